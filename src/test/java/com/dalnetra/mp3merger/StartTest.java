/*
 * Checks that the launcher intent resolves to MainActivity, then builds the activity from that
 * same intent and checks its tab strip. The tabs must read Music, Trimmed and Merged, in that
 * order.
 */
package com.dalnetra.mp3merger;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.dalnetra.mp3merger.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher intent brings up MainActivity with its three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainActivityWithThreeTabs() {
        // Limiting the intent to this app's package keeps other launcher activities out, so the
        // resolve below checks only this app's entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Music", "Trimmed", "Merged"};
        for (int i = 0; i < 3; i++) {
            // Each tab's title sits in a custom view cast to TextView. A tab with no custom view
            // would throw a NullPointerException here rather than fail the assertion.
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
    }
}
