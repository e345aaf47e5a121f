/*
 * Receives Firebase Cloud Messaging messages and turns each one into a system notification. Title,
 * body and image come from the notification part, and the deep-link IDs come from the data part,
 * with every missing value set to "". The instance fields carry these values from
 * onMessageReceived to sendNotification, which builds an intent for MainActivity with the same
 * extras the splash screen sends. Tapping the notification opens it. A subscription check starts
 * on each message, and the notification reads the static flag as it stands when it is built.
 */
package es.melsatia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Used both for the builder and for the channel created on Android O and later. The two must
     * match, or the notification has no channel to post to.
     */
    String NOTIFICATION_CHANNEL_ID = "notificacion_general_odg";

    /**
     * Overwritten on every message before sendNotification reads them, so values never carry over
     * from one message to the next.
     */
    String sTitulo, sIdNoticia, sIdComunicado, sIdFormacion = "", sTab = "", sTexto, sIdFecha = "", sMapaFiestasFecha = "", sTipoRanking, sURL = "";

    /**
     * A separate flag from the one in Inicio, and written only by this class's billing callback.
     */
    private static boolean bTieneSuscripcion = false;

    Bitmap bitmapImageNotify;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Asynchronous. sendNotification runs at the end of this method and may read the flag
        // before the query has answered.
        comprobarSuscripcion();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            scheduleJob();
        }

        // Check if message contains a notification payload.
        remoteMessage.getNotification();
        if (remoteMessage.getNotification() != null) {
            sTitulo = remoteMessage.getNotification().getTitle();
        } else {
            sTitulo = "";
        }

        // With no notification part, the title and body are "", while the data keys are still
        // read.
        sTexto = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "";

        // ------- Big Picture Notification --------
        Uri imageInUri = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getImageUrl() : null;
        bitmapImageNotify = null;
        if (imageInUri != null) {
            // Downloads on the calling thread. getBitmapFromUrl returns null on any failure, and
            // BigPictureStyle then gets a null picture.
            bitmapImageNotify = Funciones.getBitmapFromUrl(imageInUri.toString());
        }
        // -----------------------------------------

        sIdNoticia = remoteMessage.getData().get("noticia");
        sIdComunicado = remoteMessage.getData().get("comunicado");

        String sFechasFormacion = remoteMessage.getData().get("fechas_formacion");
        String sComponentesFormacion = remoteMessage.getData().get("componentes_formacion");
        String sVideos = remoteMessage.getData().get("videos_formacion");

        // Replacing null with "" keeps the extras the same shape as those Inicio sends.
        if (sIdNoticia == null) {
            sIdNoticia = "";
        }

        if (sIdComunicado == null) {
            sIdComunicado = "";
        }

        // The keys are checked in order, so if several formación keys are present "videos" wins
        // over "componentes", which wins over "fechas". A message without them carries no formación.
        sIdFormacion = "";
        sTab = "";
        if (sFechasFormacion != null) {
            sIdFormacion = sFechasFormacion;
            sTab = "fechas";
        }

        if (sComponentesFormacion != null) {
            sIdFormacion = sComponentesFormacion;
            sTab = "componentes";
        }

        if (sVideos != null) {
            sIdFormacion = sVideos;
            sTab = "videos";
        }

        sIdFecha = remoteMessage.getData().get("info_actuacion");
        sMapaFiestasFecha = remoteMessage.getData().get("mapa_fiestas_fecha");
        sTipoRanking = remoteMessage.getData().get("ranking");
        sURL = remoteMessage.getData().get("url");

        // Each missing data key becomes "", so MainActivity can test for an empty string rather
        // than for null.
        if (sIdFecha == null) { sIdFecha = ""; }
        if (sMapaFiestasFecha == null) { sMapaFiestasFecha = ""; }
        if (sTipoRanking == null) { sTipoRanking = ""; }
        if (sURL == null) { sURL = ""; }

        sendNotification();
    }

    @Override
    public void onNewToken(String token) {
        // Every refreshed token is passed on to sendRegistrationToServer.
        sendRegistrationToServer(token);
    }

    private void scheduleJob() {
    }

    private void handleNow() {
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK removes any
        // existing task, so MainActivity opens as its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (bTieneSuscripcion) {
            intent.putExtra("suscripcion", "1");
        } else {
            intent.putExtra("suscripcion", "0");
        }

        intent.putExtra("ID_Noticia", sIdNoticia);
        intent.putExtra("ID_Comunicado", sIdComunicado);
        intent.putExtra("ID_Formacion", sIdFormacion);
        intent.putExtra("ID_Fecha", sIdFecha);
        intent.putExtra("mapa_fiestas_fecha", sMapaFiestasFecha);
        intent.putExtra("Tipo_Ranking", sTipoRanking);
        intent.putExtra("tab", sTab);
        intent.putExtra("url", sURL);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, hence the version check. ONE_SHOT lets the tap
        // be used once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 and the same target give every notification the same PendingIntent
            // identity, and extras do not count towards that identity: FLAG_UPDATE_CURRENT puts
            // this message's extras in it.
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // The user's default notification sound, set on the builder. On Android O and later the
        // channel's sound setting applies.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(getResources().getColor(R.color.red_light))
                        .setContentTitle(sTitulo)
                        .setContentText(sTexto)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmapImageNotify)) // Permite incrustar una IMAGEN en la notificación
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // Fetched here because both the channel creation and the notify call need it.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists keeps its earlier importance, so calling
            // this on every message does not reset the user's settings.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "General",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The ID is fixed at 0, so each new message replaces the notification already shown
        // instead of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }

    /**
     * Same logic as Inicio's check: true when any subscription's first product is
     * "usuario_premium", false on an empty list, and unchanged otherwise.
     */
    private void comprobarSuscripcion() {

        BillingClient finalBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {

                }).build();

        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    finalBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (billingResult1, list) -> {

                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list.size() > 0) {
                                for (Purchase purchase : list) {
                                    if (purchase.getProducts().get(0).equals("usuario_premium")) {
                                        bTieneSuscripcion = true;
                                    }
                                }
                            } else {
                                bTieneSuscripcion = false;
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

}
