/*
 * Handles one push message per intent on the IntentService worker thread, so the blocking icon
 * download is done off the main thread. onHandleIntent passes a non-empty extras bundle to
 * handleMessage and then releases the wake lock that GcmBroadcastReceiver acquired. handleMessage
 * builds a custom RemoteViews notification only when play_link, icon and app_name are all present.
 * Tapping that notification opens play_link with ACTION_VIEW. The static NOTIFICATION_ID rotates
 * through 1 to 20, which caps how many of these notifications can be shown at once.
 */
package com.dalnetra.mp3merger.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dalnetra.mp3merger.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GCMNotificationIntentService extends IntentService {
    // Sets an ID for the notification, so it can be updated
    public static int NOTIFICATION_ID = 1;
    public static int REQUESTCODE = 111222;
    public static final String TAG = "GCMIntentService";

    public GCMNotificationIntentService() {
        // IntentService uses this string to name its worker thread.
        super("GcmIntentService");
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        gcm.getMessageType(intent);

        // Only a non-empty bundle is handled. The wake lock is released on the line below whether
        // or not a message was shown.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            handleMessage(getApplicationContext(), extras);
            Log.i(TAG, "Received: " + extras.toString());
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    private void handleMessage(Context mContext, Bundle data) {

        Log.i("vv", "handleMessage:  DEVICE_ID" + data);

        // If any one of the three keys is missing, no notification is posted; "message" is
        // optional.
        if (data.getString("play_link") != null && data.getString("icon") != null && data.getString("app_name") != null) {
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);

            try {

                Log.v("TAG_IMAGE", "" + data.getString("message"));
                Log.v("TAG_IMAGE", "" + data.getString("icon"));
                Log.v("TAG_IMAGE", "" + data.getString("play_link"));
                Log.v("TAG_IMAGE", "" + data.getString("app_name"));

                String image_icon = data.getString("icon");
                String app_name = data.getString("app_name");
                String msg = data.getString("message");

                // Returns null if the download throws an IOException.
                Bitmap bitmap = getBitmapFromURL(image_icon);


                remoteViews.setImageViewBitmap(R.id.imagenotileft, bitmap);
                remoteViews.setImageViewResource(R.id.imagenotiright, R.mipmap.download);
                remoteViews.setTextViewText(R.id.title, app_name);
                remoteViews.setTextViewText(R.id.text, msg);

                String url = data.getString("play_link");

                Intent gotoIntent = new Intent(android.content.Intent.ACTION_VIEW);
                gotoIntent.setData(Uri.parse(url));

                // PendingIntents are matched by their Intent, including its data, so each distinct
                // play_link gets its own PendingIntent. A repeated link reuses the existing one,
                // updated in place.
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                //  Giving Notification Action
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSound(sound)
                        .setVibrate(new long[]{100, 250, 100, 250})
                        .setSmallIcon(R.drawable.notification_icon)
                        .setTicker(app_name).setAutoCancel(true).setContentIntent(pIntent).setContent(remoteViews);

                NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Log.e("random", " " + NOTIFICATION_ID);
                // Posting with an id that is already shown replaces that notification instead of
                // adding a new one.
                notificationmanager.notify(NOTIFICATION_ID, builder.build());

                // The ids run 1, 2, …, 20 and then return to 1. A 21st message therefore replaces
                // the first if it is still shown. The static counter goes back to 1 when the
                // process restarts.
                if (NOTIFICATION_ID != 20) {
                    NOTIFICATION_ID++;
                } else {
                    NOTIFICATION_ID = 1;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    NotificationCompat.Builder builder;
    /**
     * Resolved when the service instance is created and used as the sound for every notification
     * it builds.
     */
    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    private NotificationManager notificationManager;
    /**
     * Opens a connection to strURL and returns the image decoded from a fresh stream on the same
     * URL. A malformed URL throws MalformedURLException, which is an IOException, so it also ends
     * in null. decodeStream itself returns null for data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            BitmapFactory.decodeStream(input);
            input.close();
            InputStream again = url.openConnection().getInputStream();
            myBitmap = BitmapFactory.decodeStream(again);
            again.close();
        } catch (IOException e) {
            Log.i("vv", "getBitmapFromURL: " + e);
            e.printStackTrace();
            myBitmap = null;
        }
        return myBitmap;
    }

    private NotificationManager mNotificationManager;

}
