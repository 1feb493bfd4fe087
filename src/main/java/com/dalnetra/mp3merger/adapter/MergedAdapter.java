/*
 * Lists merged audio files as rows showing name, duration and size, with controls to play, trim or
 * merge a file, and a popup menu that can also delete or share it. Each bind reads the file's
 * duration with a fresh MediaMetadataRetriever and its size from the file length. Every listener
 * reads audiogallary at the position captured when the row was bound. Trimming starts
 * TrimmedActivity with the path and position after resetting Glob.current and Glob.check. Merging
 * is passed back to the owner through the MergedListner callback given to the constructor.
 */
package com.dalnetra.mp3merger.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.activity.TrimmedActivity;
import com.dalnetra.mp3merger.helper.Glob;
import com.dalnetra.mp3merger.helper.Util;

import java.io.File;
import java.util.ArrayList;

public class MergedAdapter extends RecyclerView.Adapter<MergedAdapter.ViewHolder> {

    private Context vContext;
    static boolean value;
    Context context;
    Fragment fragment;
    static String FILEPATH;
    public static ArrayList<String>audiogmerge=new ArrayList<String>();
    ArrayList<String>audiogallary=new ArrayList<String>();
    MediaMetadataRetriever metaRetriever;
    int i;
    boolean check;
    /**
     * Receives the path of the row whose merge button or merge menu item was tapped.
     */
    MergedListner mergedListner;

    public MergedAdapter(Context context, Fragment fragment, ArrayList<String> daudiogallary, MergedListner mergedListner) {

        this.context = context;
        this.fragment = fragment;
        // The caller's list is kept by reference, so deletes made here also shrink the list the
        // caller holds.
        audiogallary=daudiogallary;
        this.mergedListner=mergedListner;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_merged_item, parent, false);
        return new ViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //Set duration of the audio

        metaRetriever = new MediaMetadataRetriever();

        try {
            // extractMetadata can return null for a file with no duration tag; Long.parseLong then
            // throws, and that case, like an unreadable path, lands in the catch and shows
            // "unknown".
            metaRetriever.setDataSource(audiogallary.get(position));

            // Fetches the media duration from metadata in string and parses it as a long
            holder.duration.setText(Util.milliSecondsToTimer(Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        } catch ( Exception e ) {
            e.printStackTrace();
            //Set default duration text
            holder.duration.setText("unknown");
        } finally {
            try {
                // The retriever is released in finally so its resources are freed on both success
                // and failure; release can itself throw, so it has its own catch.
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Set name for audio

            holder.title.setText(new File(audiogallary.get(position)).getName());

        // set size for audio
        int file_size = (int) (new File(audiogallary.get(position)).length()/1024);
        // Size is whole kilobytes by integer division, switching to whole megabytes above 1024 KB.
        // For example, 3,500,000 bytes gives 3417 KB and shows "3 MB", while exactly 1,048,576
        // bytes gives 1024 KB and shows "1024 KB".
        if (file_size>1024){
            holder.size.setText(file_size/1024+" MB");
        }else{
            holder.size.setText(file_size+" KB");
        }

        // Menu
        holder.editaudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new popup is built on each tap, anchored to the menu control, and its items
                // are matched by id in the switch below.
                PopupMenu popup = new PopupMenu(context, holder.editaudio);
                popup.inflate(R.menu.options_menu);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.delete:

                                // Nothing is deleted until the dialog answers: only the positive
                                // button changes anything, and the negative button leaves the list
                                // as it is.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:

                                                // The list entry is removed unless the file exists
                                                // and delete() fails.
                                                File fD = new File(audiogallary.get(position));
                                                // delete() reports failure through its return value
                                                // rather than an exception, so the result has to be
                                                // checked here.
                                                if (fD.exists() && !fD.delete()) {
                                                    Util.showToast(context, "Failed");
                                                    break;
                                                }
                                                audiogallary.remove(position);
                                                // Asks the media scanner to scan the path again, so
                                                // the system's media index reflects the deletion.
                                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fD)));

                                                // notifyDataSetChanged rebinds every row, which
                                                // refreshes the positions the listeners captured
                                                // after the removal shifted later items up.
                                                notifyDataSetChanged();
                                                if (audiogallary.size() == 0) {

                                                    Toast.makeText(context, "No Audio Found..", Toast.LENGTH_LONG).show();
                                                }

                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:

                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Do you want to delete?").setPositiveButton("Delete", dialogClickListener)
                                        .setNegativeButton("Cancel", dialogClickListener).show();


                                break;
                            case R.id.play:
                                Intent intent=new Intent();
                                intent.setAction(Intent.ACTION_VIEW);

                                intent.setDataAndType(Uri.fromFile(new File(audiogallary.get(position))), "audio/*");
                                context.startActivity(intent);
                                popup.dismiss();
                                break;

                            case R.id.share:
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("audio/*");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(audiogallary.get(position))));
                                context.startActivity(Intent.createChooser(share, "Share Sound File"));

                                popup.dismiss();
                                break;
                            case R.id.cut:
                                Intent cut = new Intent(context, TrimmedActivity.class);
                                // The position goes both into the "songpostion" extra and into
                                // Util.songpostion, along with the full path as "audiofilename";
                                // the cut button below starts the activity the same way.
                                cut.putExtra("songpostion", position);
                                Glob.current = 0;
                                Glob.check = false;
                                Util.songpostion = position;
                                String filename = audiogallary.get(position);
                                cut.putExtra("audiofilename", filename);
                                context.startActivity(cut);
                                popup.dismiss();
                                break;

                            case R.id.merge:
                                mergedListner.Meredclick(audiogallary.get(position));
                                Log.e("TAGH","TrimmedAdapter Click ");
                                break;
                            default:
                                break;
                        }

                        // Returning false reports the click as not handled by this listener; the
                        // play, share and cut items dismiss the popup themselves.
                        return false;
                    }
                });

                popup.show();

            }
        });

        // Plays the file directly, using the same intent as the play menu item.
        holder.play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(audiogallary.get(position))), "audio/*");
                context.startActivity(intent);
            }
        });


        holder.cut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TrimmedActivity.class);
                intent.putExtra("songpostion", position);
                Glob.current = 0;
                Glob.check = false;
                Util.songpostion = position;
                String filename = audiogallary.get(position);
                intent.putExtra("audiofilename", filename);
                context.startActivity(intent);
            }
        });


        // The merge button passes the same path to the owner as the merge menu item does.
        holder.merger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mergedListner.Meredclick(audiogallary.get(position));
                Log.e("TAGH","TrimmedAdapter Click ");
            }
        });


    }

    @Override
    public int getItemCount() {
        return audiogallary.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,size,duration;
        LinearLayout merger,cut,play;
        LinearLayout editaudio;
        ImageView imgIconVideo;


        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txtAudioTitle);
            duration = (TextView) itemView.findViewById(R.id.textDURATION);
            size = (TextView) itemView.findViewById(R.id.txtSize);
            play = (LinearLayout) itemView.findViewById(R.id.play);
            editaudio= (LinearLayout) itemView.findViewById(R.id.editaudio);
            cut = (LinearLayout) itemView.findViewById(R.id.cut);
            merger = (LinearLayout) itemView.findViewById(R.id.merger);
            imgIconVideo = (ImageView) itemView.findViewById(R.id.imgIconVideo);

        }
    }

    /**
     * Implemented by the owner to receive the path of a file the user chose to merge.
     */
    public interface MergedListner{
        void Meredclick(String s);

    }
}
