/*
 * Lists audio file paths as rows showing the file name, with play, remove and select controls, and
 * keeps the selected paths in the static audiogmerge list. Both audiogmerge and audiogallary are
 * static, so every instance and any other class that reads them share the same two lists.
 * Constructing a new adapter points audiogallary at the list it is given. Tapping the row or its
 * icon hands the file to an audio player, the remove control drops the path from both lists, and
 * the toggle adds the row's path to audiogmerge or removes it.
 */
package com.dalnetra.mp3merger.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.helper.Util;

import java.io.File;
import java.util.ArrayList;

public class MergeTempAdapter extends RecyclerView.Adapter<MergeTempAdapter.ViewHolder> {

    private Context vContext;
    static boolean value;
    Context context;
    Fragment fragment;
    static String FILEPATH;
    /**
     * Paths picked by the toggles; because the list is static, selections stay after the adapter
     * instance that made them is gone.
     */
    public static ArrayList<String>audiogmerge=new ArrayList<String>();
    public static ArrayList<String>audiogallary=new ArrayList<String>();
    MediaMetadataRetriever metaRetriever;
    String audiopath;
    /**
     * count starts at 0 and gates the toggle listener: while it is below 2, checking a toggle adds
     * that row's path.
     */
    int i,count=0;
    boolean check;



    public MergeTempAdapter(Context context, ArrayList<String> daudiogallary) {

        this.context = context;
        audiogallary=daudiogallary;

    }

    @Override
    public MergeTempAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mergetemp_item, parent, false);
        return new MergeTempAdapter.ViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final MergeTempAdapter.ViewHolder holder, final int position) {

        // The title is the text after the last '/', so "/sdcard/Music/a.mp3" gives "a.mp3"; a path
        // with no '/' shows whole, because lastIndexOf returns -1 and substring starts at 0.
        holder.title.setText(audiogallary.get(position).substring(audiogallary.get(position).lastIndexOf('/') + 1));
        holder.rl_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                intent.setDataAndType(Uri.fromFile(new File(audiogallary.get(position))), "audio/*");
                context.startActivity(intent);



            }
        });
        holder.imgIconVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                intent.setDataAndType(Uri.fromFile(new File(audiogallary.get(position))), "audio/*");
                context.startActivity(intent);

            }
        });

        // Remove the item from the list
        holder.editaudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // remove(position) returns the removed path, which is then taken out of the
                // selection too, so a removed row cannot stay selected. position is the value
                // captured at bind time, and notifyDataSetChanged rebinds every row so the
                // captured positions match the shorter list again.
                audiogmerge.remove(audiogallary.remove(position));
                Log.e("TAGH","Hvv");
                notifyDataSetChanged();
                if (audiogallary.size()==0){
                    audiogallary.clear();
                    notifyDataSetChanged();
                }


            }
        });

        holder.tgb_select_music.clearFocus();
        // A recycled holder keeps its toggle and the listener of its last row, so the listener is
        // dropped before the toggle is set to this row's selection.
        holder.tgb_select_music.setOnCheckedChangeListener(null);
        // The toggle shows whether this row's path is already in audiogmerge, which keeps
        // selections correct as holders are recycled across rows.
        holder.tgb_select_music.setChecked(audiogmerge.contains(audiogallary.get(position)));

        if (audiogmerge.size() > 0 && audiogallary.contains(audiogallary.get(position).contains(String.valueOf(audiogmerge)))) {
            holder.tgb_select_music.setChecked(true);
        }
        holder.tgb_select_music.getTag(position);
        // When check is true the toggle is hidden but keeps its space, and the play icon is shown;
        // otherwise the icon is removed from the layout.
        if (check) {
            holder.tgb_select_music.setVisibility(View.INVISIBLE);
            holder.imgIconVideo.setVisibility(View.VISIBLE);
        } else {
            holder.imgIconVideo.setVisibility(View.GONE);
        }

        holder.tgb_select_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                audiopath = audiogallary.get(position);
                if (isChecked) {
                    // While count is below 2, a checked toggle adds the path once, skipping
                    // duplicates, and returns before the removal code below.
                    if (count <2) {
                        Log.e("TAGH", "Checked - True");
                        if (!audiogmerge.contains(audiopath)) {
                            audiogmerge.add(audiopath);
                            Log.e("TAGH", "HHH");

                        }
                        return;
                    } else {
                        // Otherwise count is lowered and a toast is shown, and control falls
                        // through to the removal below, the same as unchecking.
                        count--;
                        Util.showToast(context.getApplicationContext(), "Select atleast two Song");
                    }
                }
                if (audiogmerge.contains(audiopath)) {
                    audiogmerge.remove(audiopath);
                    System.out.println("DDD");

                    Log.e("TAGH", "HHH");
                }
                System.out.println("Checked - False");
                Log.e("TAGH", "Checked - False");
            }
        });
    }

    /**
     * Appends a path to the shared static list and rebinds all rows so the new item shows.
     */
    public void additem( String path) {
        audiogallary.add(path);
        Log.e("TAGH", String.valueOf(audiogallary.size()));
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return audiogallary.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,item_artist,size,duration;
        LinearLayout merger,cut,play;
        ImageView image;
        ToggleButton tgb_select_music;
        LinearLayout rl_play,editaudio;
        ImageView imgIconVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_play = (LinearLayout) itemView.findViewById(R.id.rl_play);
            editaudio= (LinearLayout) itemView.findViewById(R.id.editaudio);
            imgIconVideo = (ImageView) itemView.findViewById(R.id.imgIconVideo);
            title = (TextView) itemView.findViewById(R.id.txtAudioTitle);
            tgb_select_music = (ToggleButton) itemView.findViewById(R.id.tgb_select_music);

        }
    }
}
