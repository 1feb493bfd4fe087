package com.dalnetra.mp3merger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.mp3merger.activity.MainActivity;
import com.dalnetra.mp3merger.helper.Util;
import com.sun.net.httpserver.HttpServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the tests share: the app's folders, test songs, and reading and tapping the screen.
 */
public final class Screen {

    /** Frame length of the test songs (MPEG 1 layer III, 128 kbit/s, 44.1 kHz), and their ID3 tag's. */
    public static final int FRAME = 417;
    public static final int ID3 = 30;

    public static File folder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), Util.App_Folder + "/" + name);
        folder.mkdirs();
        return folder;
    }

    /** An MP3 of the given frames behind a 30-byte ID3v2 tag; frame i's body bytes are all i. */
    public static File song(File file, int frames) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, ID3 - 10});
        out.write(new byte[ID3 - 10]);
        for (int i = 0; i < frames; i++) {
            byte[] frame = new byte[FRAME];
            Arrays.fill(frame, (byte) i);
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = 0;
            out.write(frame);
        }
        out.close();
        return file;
    }

    /** Serves the files of stubs/app_list_server on 127.0.0.1 at port (0: any free one). */
    public static HttpServer serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get("stubs/app_list_server" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Starts MainActivity in touch mode, as on a phone, where no view holds the focus. */
    public static MainActivity start() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows tab i and returns its fragment's view. */
    public static View page(MainActivity main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The view of row i of the list with id audio_list inside root. */
    public static View row(View root, int i) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.audio_list);
        idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Presses and releases the back key. */
    public static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Opens the row's popup menu and taps the item with that title. */
    public static void menu(View row, String title) {
        tap(row, R.id.editaudio);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** The texts of the shown TextViews inside view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
