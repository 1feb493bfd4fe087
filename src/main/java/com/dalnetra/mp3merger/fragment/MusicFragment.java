/*
 * Builds a vertical list of the device's music when its view is created and hands the file path of
 * a tapped song to MainActivity.addmergeitem. onCreateView reads the media store once through
 * getAllAudioFromDevice, then either attaches a MusicAdapter with the rows or hides the list
 * behind the empty message. The host must be a MainActivity, since Musicclick casts getActivity()
 * to it.
 */
package com.dalnetra.mp3merger.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.dalnetra.mp3merger.adapter.MusicAdapter;
import com.dalnetra.mp3merger.model.AudioModel;

import java.util.ArrayList;

/**
 * Lists the device's songs from the media store. Taps come back through Musicclick and the song's
 * path is handed to MainActivity.
 */
public class MusicFragment extends Fragment implements MusicAdapter.MusicListner {

    RecyclerView audio_list;
    TextView no_audio_list;
    MusicAdapter musicAdapter;

    public MusicFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);

        audio_list = (RecyclerView) view.findViewById(R.id.audio_list);
        no_audio_list = (TextView) view.findViewById(R.id.no_audio_list);
        audio_list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        audio_list.setLayoutManager(layoutManager);

        ArrayList<AudioModel> songs = getAllAudioFromDevice();
        // With no songs the RecyclerView is hidden and no_audio_list is shown instead.
        if (songs.size() > 0) {
            audio_list.setVisibility(View.VISIBLE);
            no_audio_list.setVisibility(View.GONE);
            musicAdapter = new MusicAdapter(getContext(), MusicFragment.this, songs, this);
            audio_list.setAdapter(musicAdapter);
        } else {
            audio_list.setVisibility(View.GONE);
            no_audio_list.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Title, artist and file path of every music entry; empty when the media store has none or
     * cannot be read.
     */
    private ArrayList<AudioModel> getAllAudioFromDevice() {
        ArrayList<AudioModel> songs = new ArrayList<>();
        // The order of these columns fixes the cursor indexes used below: 0 is the title, 1 the
        // artist and 2 the path.
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        // Entries the media store does not flag as music are left out, and rows come back sorted
        // by title.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // query can return null, in which case the list stays empty and onCreateView shows the
        // empty message.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new AudioModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        }
        return songs;
    }

    @Override
    public void Musicclick(AudioModel selected) {
        // A null selection only logs and adds nothing to the merge list.
        if (selected != null) {
            ((MainActivity) getActivity()).addmergeitem(selected.getaPath());
            Log.e("TAGH", "Fragment Music");
        } else {
            Log.e("Else", "Fragment Music");
        }
    }
}
