/*
 * Lists the MP3 files in the app's Ringtone folder and forwards a chosen path to
 * MainActivity.addmergeitem. It follows the same pattern as the Mashup list. Each onCreateView
 * first empties TrimmedAdapter.audiogmerge, then rescans the folder into the static mp3list, and
 * shows either a TrimmedAdapter-backed list or the empty-state text. Because mp3list is static,
 * every instance shares it, and it holds whatever the most recent onCreateView found.
 */
package com.dalnetra.mp3merger.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.activity.MainActivity;
import com.dalnetra.mp3merger.adapter.TrimmedAdapter;
import com.dalnetra.mp3merger.helper.Util;

import java.io.File;
import java.util.ArrayList;

public class TrimmedFragment extends Fragment implements TrimmedAdapter.TrimmedListner {
    RecyclerView audio_list;
    TextView no_audio_list;
    TrimmedAdapter trimmedAdapter;
    private ArrayList<String> audNames;
    /**
     * A separate list from TrimmedAdapter.audiogmerge, which is the one cleared in onCreateView;
     * nothing here reads or fills this one.
     */
    static public ArrayList<String> audiogmerge = new ArrayList<>();

    public TrimmedFragment() {
        // Required empty public constructor
    }

    /**
     * Replaced on every onCreateView, so a second instance building its view overwrites the list
     * the first one loaded.
     */
    public static ArrayList<String> mp3list;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_music, container, false);

        // Emptied before the folder is rescanned, so the new adapter starts with an empty list
        // rather than entries left from an earlier view.
        TrimmedAdapter.audiogmerge.clear();
        audio_list = (RecyclerView) view.findViewById(R.id.audio_list);
        no_audio_list = (TextView) view.findViewById(R.id.no_audio_list);
        audio_list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        audio_list.setLayoutManager(layoutManager);


        // Null for a missing folder and empty for a folder with no .mp3 files; both lead to the
        // empty-state branch below.
        mp3list = Util.listAllAudios(new File(Environment.getExternalStorageDirectory() + "/" + Util.App_Folder + "/" + Util.Ringtone_Folder + "/"));
        System.out.println("DD-" + mp3list);
        Log.e("HH", String.valueOf(mp3list));
        if (mp3list != null && mp3list.size() > 0) {
            audio_list.setVisibility(View.VISIBLE);
            no_audio_list.setVisibility(View.GONE);
            trimmedAdapter = new TrimmedAdapter(getContext(), TrimmedFragment.this, mp3list, this);
            audio_list.setAdapter(trimmedAdapter);
            trimmedAdapter.notifyDataSetChanged();
        } else {
            audio_list.setVisibility(View.GONE);
            no_audio_list.setVisibility(View.VISIBLE);
        }

        return view;
    }


    @Override
    public void Trimmedclick(String item) {
        if (item != null) {
            ((MainActivity) getActivity()).addmergeitem(item);
            Log.e("TAGH", "Fragment Trimmed");
        } else {
            Log.e("Else", "Trimmed Frgment");
        }
    }
}
