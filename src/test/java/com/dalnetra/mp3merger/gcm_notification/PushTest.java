/*
 * Simulates a push by broadcasting the RECEIVE action to the app's package. It checks that the
 * receiver starts GCMNotificationIntentService and that handling the intent posts a custom
 * notification. The icon URL points at a local HTTP server from Screen.serve, so the
 * notification's image is fetched over a real socket from a file on disk. The second test leaves
 * out app_name and expects nothing posted.
 */
package com.dalnetra.mp3merger.gcm_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.Screen;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A push message, the broadcast the push server would send, becomes the custom notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Broadcasts the push and runs the service it reaches; returns the posted notifications. */
    private List<Notification> push(Intent message) {
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        // Broadcast receivers run on the main looper, so idling it is what delivers the message.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver must start the service rather than post the notification itself. The
        // started-service intent is popped here and its component checked.
        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), delivered.getComponent().getClassName());
        // Robolectric does not run a started service by itself. The service is built from the
        // delivered intent, and onHandleIntent is called on this thread, so the notification is
        // posted before push returns.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, delivered).create().get().onHandleIntent(delivered);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushBecomesANotificationThatOpensItsLink() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the icon URL.
        HttpServer server = Screen.serve(0);
        List<Notification> posted;
        try {
            posted = push(new Intent().putExtra("play_link", "market://details?id=com.example.app")
                    .putExtra("icon", "http://127.0.0.1:" + server.getAddress().getPort() + "/icons/one.png")
                    .putExtra("app_name", "Example App").putExtra("message", "Try it"));
        } finally {
            // Stopping in finally keeps a failing push from leaving the port bound. The icon must
            // already be loaded, since the image is checked after the server is gone.
            server.stop(0);
        }

        assertEquals(1, posted.size());
        // The notification's content intent must view the play_link URI.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.app"), open.getData());
        // The custom layout is inflated from its RemoteViews so its title, text and image can be
        // read.
        View content = posted.get(0).contentView.apply(app, null);
        assertEquals("Example App", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("Try it", ((TextView) content.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) content.findViewById(R.id.imagenotileft)).getDrawable());
    }

    @Test
    public void aPushWithoutAppNamePostsNothing() {
        // Even with a link and an icon URL, a message without app_name must post nothing.
        assertTrue(push(new Intent().putExtra("play_link", "market://details?id=x").putExtra("icon", "http://127.0.0.1:1/i.png")).isEmpty());
    }
}
