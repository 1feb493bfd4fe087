/*
 * Static helpers and shared state for the app. It holds the folder names under external storage, a
 * scan that returns the .mp3 paths for the list fragments, a millisecond-to-clock formatter, a
 * connectivity check, keyboard hiding and a toast helper. Every field is static, so each value is
 * shared by the whole process and lasts until the process ends.
 */
package com.dalnetra.mp3merger.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalnetra.mp3merger.model.App_Model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Util {
    /**
     * Null until assigned; nothing in this class sets them.
     */
    public static String videoduration;
    public static String albumname;
    public static String[] audiotrack;
    /**
     * Counters and flags that start at the values shown, addfuncalityno at 1 and the others at 0.
     * Nothing in this class changes or resets them.
     */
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
     * Folders under external storage: merges go to App_Folder/Mashup_Folder, cuts to
     * App_Folder/Ringtone_Folder.
     */
    public static final String App_Folder = "Mp3Merger";
    public static final String Mashup_Folder = "Mashup";
    public static final String Ringtone_Folder = "Ringtone";

    /**
     * The exit screen's app list from the last server response; empty until one arrives.
     */
    public static ArrayList<App_Model> exitAppLists = new ArrayList<>();

    /**
     * Toast needs a thread with a Looper, so call this from the main thread.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The .mp3 files directly in folder, as paths sorted by name. Null when the folder does not
     * exist.
     */
    public static ArrayList<String> listAllAudios(File folder) {
        // listFiles also returns null when the path exists but is not a directory, or when the
        // read fails.
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        // File ordering compares full paths case-sensitively on Android, so "B.mp3" sorts before
        // "a.mp3".
        Arrays.sort(files);
        ArrayList<String> audios = new ArrayList<>();
        for (File file : files) {
            // The extension check ignores case, so "Song.MP3" is kept. Subfolders are skipped
            // rather than searched.
            if (file.isFile() && file.getName().toLowerCase().endsWith(".mp3")) {
                audios.add(file.getPath());
            }
        }
        return audios;
    }

    /**
     * m:ss, or h:mm:ss from one hour up.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Integer division drops leftover milliseconds, so 1,999 ms gives "0:01". For example,
        // 125,000 ms is 125 s and gives "2:05", while 3,725,000 ms is 3725 s, which reaches the
        // hour branch and gives "1:02:05".
        long seconds = milliseconds / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }



    public static boolean isOnline(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static void HideKeyBoard(Context activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that holds view, with no extra flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
