/*
 * Drives MainActivity's three tabs through the shared Screen helpers and checks what each list
 * shows and what each row action does. Music-tab songs come from the Songs provider registered
 * under the "media" authority. The Trimmed and Merged tabs list files written into the Ringtone
 * and Mashup folders before the activity is started. Actions are judged by the intent the activity
 * starts, the dialog it opens, or the file and row it removes. The Retrievers shadow counts how
 * many MediaMetadataRetriever objects are made and released.
 */
package com.dalnetra.mp3merger;

import static com.dalnetra.mp3merger.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalnetra.mp3merger.activity.MainActivity;
import com.dalnetra.mp3merger.activity.TrimmedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * The three tabs list their songs, and each row action works.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /** The device's media store, holding two songs. */
    public static class Songs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values are added by position as title, artist and path, taking whatever column names
            // the caller asks for. addRow throws if the projection has other than three columns.
            // Selection and order are ignored, so every query returns both rows.
            MatrixCursor songs = new MatrixCursor(projection);
            songs.addRow(new Object[]{"First Song", "Artist A", "/music/first.mp3"});
            songs.addRow(new Object[]{"Second Song", "Artist B", "/music/second.mp3"});
            return songs;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert gives no Uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Counts the metadata retrievers that rows make and release. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retrievers extends ShadowMediaMetadataRetriever {
        /**
         * Static, so the counts from every retriever made under this shadow add up. Nothing shown
         * resets them.
         */
        static int made, released;

        @Implementation
        protected void __constructor__() {
            made++;
        }

        @Implementation
        protected void release() {
            released++;
        }
    }

    @Test
    public void musicTabListsTheDeviceSongs() {
        // No provider is registered yet, so this first start must show the empty-list view.
        View empty = page(start(), 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_audio_list).getVisibility());

        // A fresh activity is started after registering, so the Music list is loaded with the
        // provider's two rows in place.
        Robolectric.buildContentProvider(Songs.class).create("media");
        List<String> texts = texts(page(start(), 0));
        // The list of texts is the failure message, so a miss shows everything the tab displayed.
        assertTrue(texts.toString(), texts.containsAll(List.of("First Song", "Artist A", "Second Song", "Artist B")));
        assertFalse(texts.contains("No Audio Found.."));
    }

    @Test
    @Config(shadows = Retrievers.class)
    public void trimmedAndMergedTabsListTheirFoldersWithSizes() throws Exception {
        MainActivity main = start();
        assertEquals(View.VISIBLE, page(main, 1).findViewById(R.id.no_audio_list).getVisibility());
        assertEquals(View.VISIBLE, page(main, 2).findViewById(R.id.no_audio_list).getVisibility());

        // 2 × 1048576 + 5000 = 2102152 bytes must read "2 MB", so a remainder below a whole
        // megabyte is not shown. 524288 bytes must read "512 KB".
        new RandomAccessFile(new File(folder("Ringtone"), "ring.mp3"), "rw").setLength(2 * 1024 * 1024 + 5000);
        new RandomAccessFile(new File(folder("Mashup"), "mix.mp3"), "rw").setLength(512 * 1024);
        // Started again so both tabs read their folders after the files exist.
        main = start();
        assertTrue(texts(page(main, 1)).containsAll(List.of("ring.mp3", "2 MB")));
        assertTrue(texts(page(main, 2)).containsAll(List.of("mix.mp3", "512 KB")));
        // Each listed file should need at least one retriever, and equal totals mean every
        // retriever made was also released.
        assertTrue(Retrievers.made >= 2);
        assertEquals(Retrievers.made, Retrievers.released);
    }

    @Test
    public void playOpensTheSongAsAudio() throws Exception {
        File song = song(new File(folder("Ringtone"), "a.mp3"), 2);
        MainActivity main = start();
        tap(row(page(main, 1), 0), R.id.play);
        // This pops the intent recorded by the tap. If nothing was started, it returns null and
        // the next line fails.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(Uri.fromFile(song), play.getData());
    }

    @Test
    public void shareSendsTheSongThroughAChooser() throws Exception {
        File song = song(new File(folder("Mashup"), "a.mp3"), 2);
        MainActivity main = start();
        // Share is reached through the row's popup menu; tab 2 lists the Mashup folder, where the
        // song was written.
        menu(row(page(main, 2), 0), "Share");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the song travels in EXTRA_STREAM
        // as a file URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(song), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws Exception {
        File song = song(new File(folder("Ringtone"), "a.mp3"), 2);
        View page = page(start(), 1);
        // The first pass taps the negative button, which must leave both the file and its row in
        // place.
        menu(row(page, 0), "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(song.exists());
        assertTrue(texts(page).contains("a.mp3"));

        // The second pass confirms. The same page view is read again, so the row must leave the
        // live list without a restart.
        menu(row(page, 0), "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(song.exists());
        assertFalse(texts(page).contains("a.mp3"));
    }

    @Test
    public void cutOpensTheTrimmingScreenWithTheSong() {
        Robolectric.buildContentProvider(Songs.class).create("media");
        MainActivity main = start();
        tap(row(page(main, 0), 1), R.id.cut);
        Intent cut = shadowOf(main).getNextStartedActivity();
        assertEquals(TrimmedActivity.class.getName(), cut.getComponent().getClassName());
        // Row 1 is the second song, so the extra must hold the path from the provider's third
        // column.
        assertEquals("/music/second.mp3", cut.getStringExtra("audiofilename"));
    }

    @Test
    public void mergePutsTheSongIntoTheOpenedTray() {
        Robolectric.buildContentProvider(Songs.class).create("media");
        MainActivity main = start();
        menu(row(page(main, 0), 0), "Merge");
        assertEquals(View.VISIBLE, main.findViewById(R.id.slidingLayer1).getVisibility());
        // The tray must show the song by its file name, taken from the path /music/first.mp3, not
        // by its title.
        assertTrue(texts(main.findViewById(R.id.slidingLayer1)).contains("first.mp3"));
    }
}
