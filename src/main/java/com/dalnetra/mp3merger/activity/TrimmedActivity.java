package com.dalnetra.mp3merger.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.helper.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Cuts a part of the song in "audiofilename" into the ringtone folder. The song is read as MPEG
 * audio frames from their headers, so its length needs no media decoder, and the cut copies the
 * frames whose start time lies from the start up to, not including, the end.
 */
public class TrimmedActivity extends AppCompatActivity {

    /**
     * kbit/s by bitrate index: MPEG 1 layers I, II, III, then MPEG 2 and 2.5 layer I, layers II
     * and III.
     */
    private static final int[][] BITRATES = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private byte[] song;
    /**
     * Each frame's offset in song, its length in bytes and its start time in whole milliseconds.
     */
    private ArrayList<int[]> frames = new ArrayList<>();
    private SeekBar seekStart, seekEnd;
    private TextView txtStart, txtEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmed);

        String audiofilename = getIntent().getStringExtra("audiofilename");
        ((TextView) findViewById(R.id.txtSongName)).setText(new File(audiofilename).getName());
        txtStart = (TextView) findViewById(R.id.txtStart);
        txtEnd = (TextView) findViewById(R.id.txtEnd);
        seekStart = (SeekBar) findViewById(R.id.seekStart);
        seekEnd = (SeekBar) findViewById(R.id.seekEnd);

        int duration;
        try {
            duration = readFrames(new File(audiofilename));
        } catch (IOException e) {
            e.printStackTrace();
            duration = 0;
        }
        if (frames.isEmpty()) {
            Util.showToast(getApplicationContext(), "Not an mp3 song");
            finish();
            return;
        }

        seekStart.setMax(duration);
        seekEnd.setMax(duration);
        seekEnd.setProgress(duration);
        SeekBar.OnSeekBarChangeListener showTimes = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekStart.setOnSeekBarChangeListener(showTimes);
        seekEnd.setOnSeekBarChangeListener(showTimes);
        showTimes();

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An end at or before the start selects no frame, and nothing is saved.
                ByteArrayOutputStream cut = cut();
                if (cut.size() == 0) {
                    Util.showToast(getApplicationContext(), "The end must come after the start");
                } else {
                    askName(cut);
                }
            }
        });
    }

    private void showTimes() {
        txtStart.setText("Start " + Util.milliSecondsToTimer(seekStart.getProgress()));
        txtEnd.setText("End " + Util.milliSecondsToTimer(seekEnd.getProgress()));
    }

    /**
     * Fills frames from the file and returns the song's length in whole milliseconds. An ID3v2 tag
     * in front is skipped, and bytes that start no valid frame header are passed over one by one.
     */
    private int readFrames(File file) throws IOException {
        song = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(song);
        in.close();

        int pos = 0;
        // "ID3", version, flags, then the tag's size in four 7-bit bytes; a footer adds ten more.
        if (song.length > 10 && song[0] == 'I' && song[1] == 'D' && song[2] == '3') {
            pos = 10 + ((song[6] & 0x7f) << 21 | (song[7] & 0x7f) << 14 | (song[8] & 0x7f) << 7 | song[9] & 0x7f)
                    + ((song[5] & 0x10) != 0 ? 10 : 0);
        }
        double time = 0;
        while (pos + 4 <= song.length) {
            int b1 = song[pos + 1] & 0xff;
            int b2 = song[pos + 2] & 0xff;
            int version = (b1 >> 3) & 3; // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5, 1: reserved
            int layer = 4 - ((b1 >> 1) & 3); // 1 to 3; 4 is reserved
            int bitrateIndex = b2 >> 4;
            int rateIndex = (b2 >> 2) & 3;
            if ((song[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || layer == 4
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            int bitrate = BITRATES[version == 3 ? layer - 1 : (layer == 1 ? 3 : 4)][bitrateIndex] * 1000;
            int rate = SAMPLE_RATES[rateIndex] / (version == 3 ? 1 : version == 2 ? 2 : 4);
            int samples = layer == 1 ? 384 : (layer == 3 && version != 3 ? 576 : 1152);
            int padding = (b2 >> 1) & 1;
            int length = layer == 1 ? (12 * bitrate / rate + padding) * 4 : samples / 8 * bitrate / rate + padding;
            if (pos + length > song.length) {
                break;
            }
            frames.add(new int[]{pos, length, (int) time});
            time += samples * 1000.0 / rate;
            pos += length;
        }
        return (int) time;
    }

    /**
     * The frames from the start up to the end, as the bytes of the new song.
     */
    private ByteArrayOutputStream cut() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] frame : frames) {
            if (frame[2] >= seekStart.getProgress() && frame[2] < seekEnd.getProgress()) {
                out.write(song, frame[0], frame[1]);
            }
        }
        return out;
    }

    private void askName(final ByteArrayOutputStream cut) {
        final Dialog dialog = new Dialog(TrimmedActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rename);
        dialog.findViewById(R.id.btnRename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edt = (EditText) dialog.findViewById(R.id.edtText);
                String name = edt.getText().toString();
                if (name.matches("")) {
                    edt.setError("Please Enter Name.");
                } else {
                    dialog.dismiss();
                    save(name, cut);
                }
            }
        });
        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes the cut to the ringtone folder and starts a fresh MainActivity, whose Trimmed tab
     * then lists it.
     */
    private void save(String name, ByteArrayOutputStream cut) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + Util.App_Folder + "/" + Util.Ringtone_Folder);
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, name + ".mp3"));
            cut.writeTo(out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Util.showToast(getApplicationContext(), "Failed");
            return;
        }
        Util.showToast(getApplicationContext(), "Saved..");
        startActivity(new Intent(TrimmedActivity.this, MainActivity.class));
        finish();
    }
}
