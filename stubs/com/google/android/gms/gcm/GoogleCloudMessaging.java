/*
 * Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm), which no registry
 * here serves. Push delivery is Google's server and is not rebuilt: a push is the c2dm RECEIVE
 * broadcast that the server would send. Only the members the app calls.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * The message type the broadcast carries in its "message_type" extra, or null.
     */
    public String getMessageType(Intent intent) {
        return intent.getStringExtra("message_type");
    }
}
