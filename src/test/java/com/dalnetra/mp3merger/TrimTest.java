/*
 * Exercises TrimmedActivity on songs written into the Mashup folder, opened by feeding the intent
 * from the Merged tab's cut button into a new TrimmedActivity. Two seek bars set the span in
 * milliseconds, and the save button then asks for a name. The saved file must be exactly the run
 * of frames starting inside the span, written to the Ringtone folder. A reversed span and a file
 * with no frame header are each rejected with a toast.
 */
package com.dalnetra.mp3merger;

import static com.dalnetra.mp3merger.Screen.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnetra.mp3merger.activity.MainActivity;
import com.dalnetra.mp3merger.activity.TrimmedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The trimming screen, opened from the Merged tab's cut button.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimTest {

    /**
     * Row 0 of the Merged tab must be the song the test just wrote, as it is the only file in
     * Mashup.
     */
    private TrimmedActivity open() {
        MainActivity main = start();
        tap(row(page(main, 2), 0), R.id.cut);
        return Robolectric.buildActivity(TrimmedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The values are passed on unchecked, so a reversed span reaches the activity as given.
     */
    private void span(TrimmedActivity trim, int start, int end) {
        ((SeekBar) trim.findViewById(R.id.seekStart)).setProgress(start);
        ((SeekBar) trim.findViewById(R.id.seekEnd)).setProgress(end);
        tap(trim.getWindow().getDecorView(), R.id.btnSave);
    }

    @Test
    public void theCutKeepsTheFramesOfItsSpanAndShowsOnTheTrimmedTab() throws Exception {
        // 383 frames of 1152 samples at 44.1 kHz: 10 s.
        File song = song(new File(folder("Mashup"), "song.mp3"), 383);
        TrimmedActivity trim = open();
        // Before any change, the end label shows the song's full length.
        assertEquals("End 0:10", ((TextView) trim.findViewById(R.id.txtEnd)).getText().toString());
        span(trim, 2000, 5000);
        assertEquals("Start 0:02", ((TextView) trim.findViewById(R.id.txtStart)).getText().toString());

        Dialog name = ShadowDialog.getLatestDialog();
        EditText edt = (EditText) name.findViewById(R.id.edtText);
        // Renaming with an empty field must set an error on the field and keep the dialog open.
        tap(name.getWindow().getDecorView(), R.id.btnRename);
        assertEquals("Please Enter Name.", edt.getError());
        edt.setText("ring");
        tap(name.getWindow().getDecorView(), R.id.btnRename);

        // Frames 77 (at 2011 ms) to 191 (at 4989 ms) start inside the span; the ID3 tag is left out.
        byte[] all = Files.readAllBytes(song.toPath());
        // Frame k starts at k × 1152 / 44100 s, about 26.12 ms per frame. Frame 76 starts near
        // 1985 ms, before the span, and frame 192 near 5016 ms, after it. copyOfRange's end is
        // exclusive, so ending at frame 192 keeps frame 191 as the last.
        assertArrayEquals(Arrays.copyOfRange(all, ID3 + 77 * FRAME, ID3 + 192 * FRAME),
                Files.readAllBytes(new File(folder("Ringtone"), "ring.mp3").toPath()));
        // Saving starts MainActivity. Building it from that intent checks that the Trimmed tab now
        // lists the cut.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, shadowOf(trim).getNextStartedActivity()).setup().get();
        assertTrue(texts(page(next, 1)).contains("ring.mp3"));
    }

    @Test
    public void anEndBeforeTheStartIsNotSaved() throws Exception {
        song(new File(folder("Mashup"), "song.mp3"), 383);
        span(open(), 5000, 2000);
        assertEquals("The end must come after the start", ShadowToast.getTextOfLatestToast());
        // A reversed span must stop before the name dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFileWithoutFramesIsReported() throws Exception {
        Files.write(new File(folder("Mashup"), "notes.mp3").toPath(), "no frame sync here".getBytes());
        TrimmedActivity trim = open();
        assertEquals("Not an mp3 song", ShadowToast.getTextOfLatestToast());
        // The activity must report the bad file and finish as soon as it opens.
        assertTrue(trim.isFinishing());
    }
}
