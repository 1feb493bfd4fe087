/*
 * Calls setNetworkdetail on the BackActivity given at construction for each broadcast it receives,
 * without reading the intent, so the filter it is registered with alone decides what counts as a
 * change.
 */
package com.dalnetra.mp3merger.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.mp3merger.activity.BackActivity;

/**
 * Registered by BackActivity for connectivity changes; each change re-runs its setNetworkdetail.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final BackActivity activity;

    public NetworkChangeReceiver(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}
