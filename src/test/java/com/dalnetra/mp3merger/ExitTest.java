/*
 * Robolectric tests of BackActivity, the screen MainActivity opens on back. The exit answer
 * travels back to MainActivity as an activity result. The app grid is filled either from a local
 * HTTP server or, when offline, from the exit_json setting after a connectivity broadcast.
 */
package com.dalnetra.mp3merger;

import static com.dalnetra.mp3merger.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnetra.mp3merger.activity.BackActivity;
import com.dalnetra.mp3merger.activity.MainActivity;
import com.dalnetra.mp3merger.gcm_notification.PreferencesUtils;
import com.dalnetra.mp3merger.helper.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit screen: back asks to exit, and the app grid comes from the app-list server or its cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Before
    public void setUp() {
        // The background part of each AsyncTask runs on the test thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Util.exitAppLists is static and outlives each activity, so it is reset here to keep one
        // test's grid from leaking into the next.
        Util.exitAppLists = new ArrayList<>();
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the exit screen takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private BackActivity exitScreen() {
        return Robolectric.buildActivity(BackActivity.class).setup().get();
    }

    @Test
    public void backWithTheTrayClosedAsksAndOnlyYesEndsTheApp() {
        offline();
        MainActivity main = start();
        // Back with the tray closed must start BackActivity for a result instead of finishing
        // main.
        back(main);
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BackActivity.class.getName(), ask.getComponent().getClassName());

        // Both answers are tried on fresh activities built from the same request, and each result
        // code is fed to main by hand through receiveResult.
        BackActivity no = Robolectric.buildActivity(BackActivity.class, ask).setup().get();
        tap(no.getWindow().getDecorView(), R.id.btnNo);
        assertTrue(no.isFinishing());
        shadowOf(main).receiveResult(ask, shadowOf(no).getResultCode(), null);
        assertFalse(main.isFinishing());

        BackActivity yes = Robolectric.buildActivity(BackActivity.class, ask).setup().get();
        tap(yes.getWindow().getDecorView(), R.id.btnYes);
        shadowOf(main).receiveResult(ask, shadowOf(yes).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlineTheGridComesFromTheServerAndIsCached() throws Exception {
        // The server is stopped in finally, so the port is released even when an assertion fails.
        HttpServer server = serve(8089);
        try {
            BackActivity back = exitScreen();
            idle();
            View grid = back.findViewById(R.id.rvApplist);
            assertTrue(texts(grid).containsAll(List.of("Ringtone Maker", "Voice Recorder", "Music Player")));
            // The raw response body, not the parsed list, is what lands in exit_json.
            assertTrue(PreferencesUtils.getInstance(back).getPrefString("exit_json").contains("\"Voice Recorder\""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineTheGridComesFromTheCacheAndACardOpensItsLink() {
        offline();
        BackActivity back = exitScreen();
        RecyclerView grid = (RecyclerView) back.findViewById(R.id.rvApplist);
        // Offline and with nothing cached, the grid starts hidden.
        assertEquals(View.GONE, grid.getVisibility());

        PreferencesUtils.getInstance(back).setPrefString("exit_json",
                "{\"data\":[{\"app_name\":\"Cached App\",\"icon\":\"\",\"play_link\":\"market://details?id=cached\"}]}");
        // This broadcast reaches the activity's NetworkChangeReceiver, which reruns
        // setNetworkdetail; still offline, it now finds the cache and fills the grid.
        back.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(List.of("Cached App"), texts(grid));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(back).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("market://details?id=cached"), open.getData());
    }
}
