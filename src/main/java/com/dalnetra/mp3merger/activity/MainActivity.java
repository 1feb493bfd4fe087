/*
 * Main screen with three tabs (Music, Trimmed, Merged) and a sliding layer that lists tracks
 * picked for merging through addmergeitem. Tapping the merge-done image needs exactly two entries
 * in MergeTempAdapter.audiogmerge. It then runs AsyncTaskExample, whose background step
 * getTwoFiles creates a timestamped file in the app's mashup folder and fills it with the first
 * track's bytes followed by the second's through createCombineRecFile. After a successful merge, a
 * dialog renames the file and the activity restarts itself. The back key first closes an open
 * sliding layer; otherwise it opens BackActivity, and a RESULT_OK from it finishes this activity.
 */
package com.dalnetra.mp3merger.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.adapter.MergeTempAdapter;
import com.dalnetra.mp3merger.fragment.MergedFragment;
import com.dalnetra.mp3merger.fragment.MusicFragment;
import com.dalnetra.mp3merger.fragment.TrimmedFragment;
import com.dalnetra.mp3merger.helper.Util;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Static list of the two source paths; getTwoFiles rebuilds it, and createCombineRecFile and
     * TowFiles read entries 0 and 1 from it.
     */
    private static ArrayList<String> audNames;
    public static ArrayList<String> mp3list;

    private ProgressDialog prgDialog;
    /**
     * file is the output of the latest merge, set in getTwoFiles and renamed later by the dialog;
     * newfile is its renamed path.
     */
    private File file, newfile;
    private RecyclerView audio_list;
    public MergeTempAdapter mergeTempAdapter;
    private ImageView img_merge_done;
    private SlidingLayer mSlidingLayer;
    private TextView no_audio_list;
    private RelativeLayout adViewContainer;
    private FileOutputStream fos;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView menu;

    private int[] tabIcons = {R.drawable.play2, R.drawable.cut, R.drawable.merged};




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);




        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();

        mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
        audio_list = (RecyclerView) findViewById(R.id.audio_list);
        no_audio_list = (TextView) findViewById(R.id.no_audio_list);
        audio_list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        audio_list.setLayoutManager(layoutManager);
        // The adapter starts with an empty list; addmergeitem adds each picked path.
        mergeTempAdapter = new MergeTempAdapter(this, new ArrayList<String>());
        audio_list.setAdapter(mergeTempAdapter);

        img_merge_done = (ImageView) findViewById(R.id.img_merge_done);
        img_merge_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exactly two selections are required: one or three entries both show the toast
                // and start no merge.
                if (MergeTempAdapter.audiogmerge.size() != 2) {

                    Util.showToast(getApplicationContext(), "Select atleast two Song");

                } else {

                    new AsyncTaskExample().execute();




                }

            }
        });
        // audiogmerge is static and outlives any one activity, so it is cleared here; the restart
        // after a rename therefore begins with no picks.
        MergeTempAdapter.audiogmerge.clear();



    }

    private void setupSlidingLayerPosition() {
        mSlidingLayer.setStickTo(-2);
    }


    /**
     * tabLayout.getTabAt(0..2) needs the three pages to already be attached, so this must run
     * after setupViewPager and setupWithViewPager, as onCreate does.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText("Music");
        tabOne.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("Trimmed");
        tabTwo.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText("Merged");
        tabThree.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(2).setCustomView(tabThree);

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new MusicFragment(), "Music");
        adapter.addFrag(new TrimmedFragment(), "Trimmed");
        adapter.addFrag(new MergedFragment(), "Merged");

        viewPager.setAdapter(adapter);

    }

    /**
     * The fragment and title lists are kept the same length by addFrag, so one position indexes
     * both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * Appends the path to the temporary merge list and slides the layer open so the new pick is
     * visible.
     */
    public void addmergeitem(String path) {


        mergeTempAdapter.additem(path);
        Log.e("TAGH", " " + path);
        mSlidingLayer.openLayer(true);


    }

    public void buttonClicked(View v) {
        switch (v.getId()) {
            case R.id.buttonOpen:
                mSlidingLayer.openLayer(true);
                break;
            case R.id.buttonClose:
                mSlidingLayer.closeLayer(true);
                break;
        }
    }

    /**
     * With the layer open, back only closes it and is consumed; otherwise the default handling
     * runs, which leads on to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mSlidingLayer.isOpened()) {
                    mSlidingLayer.closeLayer(true);
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * Reached when back finds the sliding layer closed: the exit screen asks, and RESULT_OK from
     * it ends the app.
     */
    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, BackActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Copies audNames entries 0 and 1 into path p one byte at a time, the first file's bytes
     * followed by the second's through a SequenceInputStream; audNames must already hold two
     * paths.
     */
    public void TowFiles(String p) throws IOException {

        FileInputStream fistream1 = new FileInputStream(audNames.get(0));
        FileInputStream fistream2 = new FileInputStream(audNames.get(1));
        Log.e("TAGNEWa", audNames.get(0));
        Log.e("TAGNEWa", audNames.get(1));
        SequenceInputStream sistream = new SequenceInputStream(fistream1, fistream2);
        FileOutputStream fostream = new FileOutputStream(p);
        Log.e("TAD", p);

        int temp;

        while ((temp = sistream.read()) != -1) {
            fostream.write(temp);
        }
        fostream.close();
        sistream.close();
        fistream1.close();
        fistream2.close();

    }


    /**
     * Names the output Mashup_ plus the time as hour.minute.second_year.month.day with .mp3, then
     * copies the first two picks into audNames before joining them.
     */
    private void getTwoFiles() throws IOException {
        audNames = new ArrayList<>();

        file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Util.App_Folder + "/" + Util.Mashup_Folder + "/" + "Mashup_" + new SimpleDateFormat("HH.mm.ss_yyyy.MM.dd").format(new Date()) + ".mp3");

        try {
            // mkdirs creates the app and mashup folders when they are missing.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        // Fewer than two entries throws an IndexOutOfBoundsException here, which doInBackground
        // turns into "Failed".
        audNames.add(MergeTempAdapter.audiogmerge.get(0));
        audNames.add(MergeTempAdapter.audiogmerge.get(1));

        createCombineRecFile(file.toString());

    }

    /**
     * Reads each source whole into an array sized by File.length, joins the two arrays, and writes
     * the result in one call to a stream opened in append mode. Exceptions are printed and
     * rethrown so the task reports failure.
     */
    public void createCombineRecFile(String AudRecordFilesPath) throws IOException {
        try {
            fos = new FileOutputStream(AudRecordFilesPath, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }

        try {

            File file1 = new File(audNames.get(0));
            File file2 = new File(audNames.get(1));
            Log.e("TAGN", audNames.get(0));
            Log.e("TAGN", audNames.get(1));
            Log.e("Record Message", "File Length === >>>" + file1.length() + "-----" + ">" + file2.length());
            byte[] mybytearray1 = new byte[(int) file1.length()];
            FileInputStream fis1 = new FileInputStream(audNames.get(0));
            int ch = fis1.read(mybytearray1);
            fis1.close();

            byte[] mybytearray2 = new byte[(int) file2.length()];
            FileInputStream fis2 = new FileInputStream(audNames.get(1));
            fis2.read(mybytearray2);
            fis2.close();

            Log.e("Record Message", "Number Of Bytes Readed === >>>" + ch);

            // first file's bytes followed by the second file's bytes
            byte[] bytejoin = new byte[mybytearray1.length + mybytearray2.length];

            for (int i = 0; i < bytejoin.length; i++) {
                // Lengths 3 and 2 give a 5-byte array: i 0 to 2 copy from the first array, then i
                // 3 and 4 take the second array's indices 0 and 1.
                bytejoin[i] = (i < mybytearray1.length) ? mybytearray1[i] : mybytearray2[i - mybytearray1.length];
                Log.d("TAGhh", String.valueOf(i));

            }

            fos.write(bytejoin);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The output stream is closed whether or not the reads failed; an error while closing
            // is only printed.
            try {
                fos.close();
                Log.v("Record Message", "===== Combine File Closed =====");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes every existing file in files, in order, into fileRes through a 1 KB buffer; opening
     * fileRes for output first empties it.
     */
    private void mergeSongs(File fileRes, File... files) {
        InputStream is = null;
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(fileRes);
            is = new FileInputStream(fileRes);

            for (File mp3File : files) {
                // A file that does not exist is skipped and adds no bytes.
                if (!mp3File.exists()) {
                    continue;
                }
                FileInputStream fis = new FileInputStream(mp3File);
                SequenceInputStream sis = new SequenceInputStream(is, fis);
                int n;
                byte[] buffer = new byte[1024];
                try {
                    while ((n = fis.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                    if (sis != null) {
                        sis.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the merge off the main thread. response stays "" on success and becomes "Failed" on any
     * exception, and the rename dialog follows only a run that succeeded.
     */
    private class AsyncTaskExample extends AsyncTask<String, String, String> {
        private ProgressDialog Dialog;
        String response = "";

        @Override
        protected void onPreExecute() {


            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            prgDialog = new ProgressDialog(MainActivity.this);
            prgDialog.setMessage("Merging Mp3 file." + "\n" + "Please wait....");
            prgDialog.setIndeterminate(false);
            prgDialog.setMax(100);
            prgDialog.setCancelable(false);
            prgDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Any exception, whether I/O or a bad index, sets response to "Failed"; otherwise
                // response stays "".
                getTwoFiles();

            } catch (Exception e) {

                response = "Failed";

            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {


            prgDialog.dismiss();
            if (result.equals("Failed")) {
                Util.showToast(getApplicationContext(), "Failed");
                return;
            }

            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_rename);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            Button btn_rename = (Button) dialog.findViewById(R.id.btnRename);
            btn_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edt = (EditText) dialog.findViewById(R.id.edtText);
                    String ch = edt.getText().toString();
                    // An empty name only sets an error on the field and keeps the dialog open.
                    if (ch.matches("")) {
                        edt.setError("Please Enter Name.");
                    } else {

                        File oldname = file;

                        // The new name stays in the same mashup folder with .mp3 appended, for
                        // example a typed "mix" gives mix.mp3.
                        newfile = new File(Environment.getExternalStorageDirectory() + "/" + Util.App_Folder + "/" + Util.Mashup_Folder + "/" + ch + ".mp3");

                        // A failed rename keeps the dialog open for another name.
                        if (!oldname.renameTo(newfile)) {
                            Util.showToast(getApplicationContext(), "Failed");
                            return;
                        }
                        Log.e("TAG Save", String.valueOf(newfile));
                        Toast.makeText(getApplicationContext(), "Done..", Toast.LENGTH_LONG).show();

                        MergeTempAdapter.audiogallary.clear();

                        mergeTempAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        mSlidingLayer.closeLayer(true);


                        //Start Activity...
                        Intent i = new Intent(MainActivity.this, MainActivity.class);
                        // Starts a fresh MainActivity, whose onCreate clears the selection list,
                        // in place of this one.
                        startActivity(i);
                        finish();

                    }


                }
            });

            // Cancel only closes the dialog; the merged file keeps its timestamped name.
            Button btn_cancle = (Button) dialog.findViewById(R.id.cancle);
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
