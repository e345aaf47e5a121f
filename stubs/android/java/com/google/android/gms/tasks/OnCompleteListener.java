/*
 * Stand-in for the Google Play services Tasks API (outside SDK, not available to this build).
 * OnCompleteListener: called when a Task completes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
