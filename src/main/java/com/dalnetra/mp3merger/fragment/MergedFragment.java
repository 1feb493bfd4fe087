/*
 * Lists the MP3 files found in the app's Mashup folder and passes a chosen file's path to the host
 * activity. onCreateView rescans the folder every time the view is built. It then shows either the
 * RecyclerView backed by a MergedAdapter or the empty-state text, never both. The adapter reports
 * a choice through Meredclick, which hands the path to MainActivity.addmergeitem.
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
import com.dalnetra.mp3merger.adapter.MergedAdapter;
import com.dalnetra.mp3merger.helper.Util;

import java.io.File;
import java.util.ArrayList;

public class MergedFragment extends Fragment implements MergedAdapter.MergedListner {

    RecyclerView audio_list;
    TextView no_audio_list;
    private ArrayList<String> mp3list;

    MergedAdapter mergedAdapter;

    public MergedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_merged, container, false);

        audio_list = (RecyclerView) view.findViewById(R.id.audio_list);
        no_audio_list = (TextView) view.findViewById(R.id.no_audio_list);
        audio_list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        audio_list.setLayoutManager(layoutManager);
        // Null when the folder is missing or is not a directory, and an empty list when it holds
        // no .mp3 files; the check below treats both as "nothing to show".
        mp3list = Util.listAllAudios(new File(Environment.getExternalStorageDirectory() + "/" + Util.App_Folder + "/" + Util.Mashup_Folder + "/"));
        System.out.println("DD-" + mp3list);
        Log.e("HH", String.valueOf(mp3list));
        if (mp3list != null && mp3list.size() > 0) {
            audio_list.setVisibility(View.VISIBLE);
            no_audio_list.setVisibility(View.GONE);

            // The fragment is passed twice, once as the owning fragment and once as the
            // MergedListner that receives Meredclick.
            mergedAdapter = new MergedAdapter(getContext(), MergedFragment.this, mp3list, this);
            audio_list.setAdapter(mergedAdapter);
            mergedAdapter.notifyDataSetChanged();
        } else {
            audio_list.setVisibility(View.GONE);
            no_audio_list.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void Meredclick(String item) {
        if (item != null) {
            ((MainActivity) getActivity()).addmergeitem(item);
            Log.e("TAGH", "Fragment Mered");
        } else {
            Log.e("Else", "Fragment Mered");
        }
    }
}
