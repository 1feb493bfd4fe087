package com.dalnetra.mp3merger.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * App-wide static state that lasts as long as the process. Every int starts at 0 except
 * addfuncalityno, which starts at 1.
 */
public class Util {
    public static String videoduration;
    public static String albumname;
    public static String[] audiotrack;
    public static int screenrotationobject = 0;
    public static int slideshow = 0;
    public static int btnrotation1 = 0;
    public static int rotationlayout = 0;
    public static int rotationscreen = 0;
    public static int unhidealllayout = 0;
    public static int fiftienzoom = 0;
    public static int rotationpostionsong = 0;
    public static int stopsongstop=0;
    public static int passincresesong=0;
    public static int dialogdismiss=0;
    public static int oneplaysong=0;
    public static int loopallsong=0;
    public static int allplaysong=0;
    public static int songpostion=0;
    public static int   addfuncalityno=1;
    public static int  onetimesong =0;
    public static int cureentpostion=0;



    /**
     * A network that is still connecting counts as online. The result is false when there is no
     * active network.
     */
    public static boolean isOnline(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Uses the window token of view, so view should be attached to a window when this is called.
     */
    public static void HideKeyBoard(Context activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
