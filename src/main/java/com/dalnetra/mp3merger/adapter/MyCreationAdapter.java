/*
 * Lists audio files by path, showing each file's name, playing time and size, with a button to
 * play the file and one to delete it after confirmation. For every row it binds, onBindViewHolder
 * reads the duration from the file's metadata and the size from its length on disk. It then
 * attaches listeners that look the path up by the captured position when clicked. The list passed
 * to the constructor is used directly, so a delete here also removes the path from the caller's
 * list.
 */
package com.dalnetra.mp3merger.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.helper.Util;

import java.io.File;
import java.util.ArrayList;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.ViewHolder> {


    /**
     * Holds file paths. The constructor replaces this empty list with the caller's list.
     */
    ArrayList<String> audiogallary = new ArrayList<>();
    Context context;
    MediaMetadataRetriever metaRetriever;

    public MyCreationAdapter(Context activity, ArrayList<String> daudiogallary) {
        this.context = activity;
        this.audiogallary = daudiogallary;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_my_creation_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Creates a fresh retriever for each bind and releases it in the finally below, so no
        // retriever stays open once the row is filled.
        metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(audiogallary.get(position));
            // A missing duration makes parseLong throw NumberFormatException, and an unreadable
            // file fails in setDataSource. Both land in the catch, which shows "unknown".
            long duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            holder.duration.setText(Util.milliSecondsToTimer(duration));


        } catch (Exception e) {
            e.printStackTrace();
            holder.duration.setText("unknown");
        } finally {
            // The release call is guarded on its own so that a failure there cannot escape the
            // bind.
            try {
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.title.setText(new File(audiogallary.get(position)).getName());
        // Size is truncated to whole KB, then to whole MB above 1024 KB. For example, 3,500,000
        // bytes gives 3417 KB, shown as "3 MB". 1,048,576 bytes gives exactly 1024 KB, which is
        // not above 1024, so it shows "1024 KB". A missing file has length 0 and shows "0 KB".
        int file_size = (int) (new File(audiogallary.get(position)).length() / 1024);
        if (file_size > 1024) {
            holder.size.setText(file_size / 1024 + " MB");
        } else {
            holder.size.setText(file_size + " KB");
        }


        holder.imgIconVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                File file = new File(audiogallary.get(position));
                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                context.startActivity(intent);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shared by both dialog buttons. Only BUTTON_POSITIVE acts, so Cancel only closes
                // the dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                File fD = new File(audiogallary.get(position));
                                // A missing file is treated as already deleted and its path is
                                // still removed. Only an existing file that fails to delete shows
                                // "Failed" and keeps its row.
                                if (fD.exists() && !fD.delete()) {
                                    Util.showToast(context, "Failed");
                                    break;

                                }
                                // The path is removed unless the delete attempt failed. The full
                                // refresh rebinds rows so their captured
                                // positions match the shortened list.
                                audiogallary.remove(position);
                                // Tells the media scanner about the removed path so the media
                                // index forgets it.
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fD)));
                                notifyDataSetChanged();

                                if (audiogallary.size()==0){

                                    Toast.makeText(context, "No Audio Found..", Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to delete?").setPositiveButton("Delete", dialogClickListener)
                        .setNegativeButton("Cancel", dialogClickListener).show();


            }
        });

    }


    @Override
    public int getItemCount() {

        // Counts the shared path list, which shrinks as rows are deleted.
        return audiogallary.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIconVideo;
        TextView title;
        TextView duration;
        TextView size;
        LinearLayout delete;

        public ViewHolder(View itemView) {
            super(itemView);
            delete=(LinearLayout) itemView.findViewById(R.id.delete);
            imgIconVideo = (ImageView) itemView.findViewById(R.id.imgIconVideo);
            title = (TextView) itemView.findViewById(R.id.txtAudioTitle);
            duration = (TextView) itemView.findViewById(R.id.textDURATION);
            size = (TextView) itemView.findViewById(R.id.txtSize);
        }
    }
}
