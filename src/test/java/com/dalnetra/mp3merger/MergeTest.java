/*
 * Robolectric tests of the merge tray. Each setUp writes three songs into the Ringtone folder,
 * tray() adds the first n of them from the Trimmed tab, and the tests toggle selections, remove
 * rows and run a merge whose output is checked byte by byte in the Mashup folder. Selections are
 * read both from the static MergeTempAdapter.audiogmerge list and from the toggle buttons.
 */
package com.dalnetra.mp3merger;

import static com.dalnetra.mp3merger.Screen.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.dalnetra.mp3merger.activity.MainActivity;
import com.dalnetra.mp3merger.adapter.MergeTempAdapter;
import com.dalnetra.mp3merger.helper.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * The merge tray, and the merge of two songs into the Mashup folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    private final File[] songs = new File[3];

    @Before
    public void setUp() throws IOException {
        // The background part of each AsyncTask runs on the test thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int i = 0; i < 3; i++) {
            songs[i] = song(new File(folder("Ringtone"), "song" + i + ".mp3"), 3 + i);
        }
    }

    /** Adds the first n songs of the Trimmed tab to the tray and returns the tray. */
    private View tray(MainActivity main, int n) {
        View page = page(main, 1);
        for (int i = 0; i < n; i++) {
            // The merger button on a Trimmed-tab row puts that song into the tray; page 1 is that
            // tab.
            tap(row(page, i), R.id.merger);
        }
        return main.findViewById(R.id.slidingLayer1);
    }

    @Test
    public void twoSelectedSongsMergeIntoTheRenamedFileOnTheMergedTab() throws Exception {
        MainActivity main = start();
        View tray = tray(main, 2);
        tap(row(tray, 0), R.id.tgb_select_music);
        tap(row(tray, 1), R.id.tgb_select_music);
        tap(tray, R.id.img_merge_done);

        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = (EditText) rename.findViewById(R.id.edtText);
        // An empty name is refused with an error on the field, yet the Mashup folder already holds
        // one file, so the merge is written before any name is given; no activity is started until
        // a name is accepted.
        tap(rename.getWindow().getDecorView(), R.id.btnRename);
        assertEquals("Please Enter Name.", name.getError());
        assertEquals(1, folder("Mashup").list().length);
        assertNull(shadowOf(main).getNextStartedActivity());

        name.setText("party");
        tap(rename.getWindow().getDecorView(), R.id.btnRename);
        assertEquals("Done..", ShadowToast.getTextOfLatestToast());
        // The saved file must equal the first song's bytes followed by the second's, in tray
        // order.
        byte[] first = Files.readAllBytes(songs[0].toPath());
        byte[] second = Files.readAllBytes(songs[1].toPath());
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        assertArrayEquals(both, Files.readAllBytes(new File(folder("Mashup"), "party.mp3").toPath()));

        // The finished merge starts a new MainActivity, and page 2 of it must list the new file
        // first.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(List.of("party.mp3"), texts(page(next, 2)).subList(0, 1));
    }

    @Test
    public void oneOrThreeSelectedSongsAreRefused() {
        MainActivity main = start();
        View tray = tray(main, 3);
        tap(row(tray, 0), R.id.tgb_select_music);
        tap(tray, R.id.img_merge_done);
        // One selection is refused; then a second and a third are added, so three are selected and
        // are refused as well, and both attempts toast.
        tap(row(tray, 1), R.id.tgb_select_music);
        tap(row(tray, 2), R.id.tgb_select_music);
        tap(tray, R.id.img_merge_done);

        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Select atleast two Song", ShadowToast.getTextOfLatestToast());
        // No Mashup directory may exist after refused merges.
        assertFalse(new File(Environment.getExternalStorageDirectory(), Util.App_Folder + "/Mashup").exists());
    }

    @Test
    public void removingAnUnselectedRowKeepsTheOtherSelections() {
        View tray = tray(start(), 3);
        tap(row(tray, 0), R.id.tgb_select_music);
        tap(row(tray, 2), R.id.tgb_select_music);
        // Removing the unselected middle row must leave the other two paths in audiogmerge, in
        // their order, and drop its name from the tray.
        tap(row(tray, 1), R.id.editaudio);

        assertEquals(List.of(songs[0].getPath(), songs[2].getPath()), MergeTempAdapter.audiogmerge);
        assertFalse(texts(tray).contains("song1.mp3"));
    }

    @Test
    public void afterARemovalEachRowShowsItsOwnSelection() {
        View tray = tray(start(), 3);
        tap(row(tray, 1), R.id.tgb_select_music);
        // Removing row 0 moves song1 up to row 0, so its checked toggle must move with it, and the
        // new row 1, holding song2, must show unchecked.
        tap(row(tray, 0), R.id.editaudio);

        assertEquals(List.of(songs[1].getPath()), MergeTempAdapter.audiogmerge);
        assertTrue(((ToggleButton) row(tray, 0).findViewById(R.id.tgb_select_music)).isChecked());
        assertFalse(((ToggleButton) row(tray, 1).findViewById(R.id.tgb_select_music)).isChecked());
    }

    @Test
    public void aMergeThatCannotReadASongFailsWithoutARename() {
        View tray = tray(start(), 2);
        tap(row(tray, 0), R.id.tgb_select_music);
        tap(row(tray, 1), R.id.tgb_select_music);
        // Deleting the second song after it is selected leaves the merge unable to read it.
        songs[1].delete();
        tap(tray, R.id.img_merge_done);

        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // The last dialog shown must not be left open, so no rename is asked for after a failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTrayOpensAndClosesWithItsButtonsAndBack() {
        MainActivity main = start();
        View tray = main.findViewById(R.id.slidingLayer1);
        View screen = main.getWindow().getDecorView();
        tap(screen, R.id.buttonOpen);
        assertEquals(View.VISIBLE, tray.getVisibility());
        tap(screen, R.id.buttonClose);
        assertEquals(View.GONE, tray.getVisibility());

        tap(screen, R.id.buttonOpen);
        // Back with the tray open only closes the tray; unlike in ExitTest, BackActivity is not
        // started.
        back(main);
        assertEquals(View.GONE, tray.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
