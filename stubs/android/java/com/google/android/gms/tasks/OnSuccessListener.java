/*
 * Stand-in for the Google Play services Tasks API (outside SDK, not available to this build).
 * OnSuccessListener: called with the result when a Task succeeds.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
