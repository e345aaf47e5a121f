/*
 * Stand-in for Firebase Cloud Messaging (outside SDK, not available to this build).
 * FirebaseMessagingService: a plain Service whose callbacks do nothing until overridden. Nothing
 * delivers messages here; the host calls onMessageReceived itself with a RemoteMessage it builds.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
