/*
 * Shows audio files by path with their name, playing time and size, and turns each row's buttons
 * into actions on that file. On every bind, onBindViewHolder reads the duration from the file's
 * metadata and the size from its length, then attaches listeners that look the path up by the
 * captured position when clicked. A popup menu offers delete, play, cut, share and merge, and
 * separate play, cut and merger buttons repeat three of them. Cut opens TrimmedActivity after
 * resetting Glob.current, Glob.check and Util.songpostion; merge hands the path string to the
 * TrimmedListner given at construction.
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

public class TrimmedAdapter extends RecyclerView.Adapter<TrimmedAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Because this field is static, one list is shared by every TrimmedAdapter and by any code
     * that reaches it through the class.
     */
    public static ArrayList<String> audiogmerge = new ArrayList<>();
    /**
     * Holds file paths. The constructor replaces this empty list with the caller's list, so
     * deletes here shrink the caller's list too.
     */
    ArrayList<String> audiogallary = new ArrayList<>();
    Context context;
    Fragment fragment;
    /**
     * Receives the chosen file's path from both the popup's merge item and the merger button.
     */
    TrimmedAdapter.TrimmedListner trimmedListner;
    MediaMetadataRetriever metaRetriever;
    int i;
    boolean check;
    /**
     * Static fields belong to the class rather than to one adapter, so their values outlive any
     * single instance.
     */
    static boolean value;
    static String FILEPATH;

    /**
     * Stores the arguments as given, without copying the list.
     */
    public TrimmedAdapter(Context activity, Fragment fragment, ArrayList<String> daudiogallary, TrimmedListner trimmedListner) {
        this.context = activity;
        this.fragment = fragment;
        this.audiogallary = daudiogallary;
        this.trimmedListner = trimmedListner;
    }


    @Override
    public TrimmedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_trimmed_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final TrimmedAdapter.ViewHolder holder, final int position) {

        // Creates one retriever per bind and releases it in the finally block, so none is left
        // open after the row is filled.
        metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(audiogallary.get(position));
            // If the duration key is absent, extractMetadata returns null and parseLong throws
            // NumberFormatException. That case and an unreadable path both reach the catch, which
            // shows "unknown".
            long duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            holder.duration.setText(Util.milliSecondsToTimer(duration));


        } catch (Exception e) {
            e.printStackTrace();
            holder.duration.setText("unknown");
        } finally {
            // Guarded separately so that an error while releasing cannot propagate out of the
            // bind.
            try {
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.title.setText(new File(audiogallary.get(position)).getName());
        // Length is floored to whole KB, then to whole MB once above 1024 KB. For example,
        // 5,300,000 bytes gives 5175 KB, shown as "5 MB", while 900,000 bytes gives 878 KB, shown
        // as "878 KB". A missing file reports length 0 and shows "0 KB".
        int file_size = (int) (new File(audiogallary.get(position)).length() / 1024);
        if (file_size > 1024) {
            holder.size.setText(file_size / 1024 + " MB");
        } else {
            holder.size.setText(file_size + " KB");
        }

        holder.editaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Anchors the menu to this row's edit button.
                PopupMenu popup = new PopupMenu(context, holder.editaudio);
                popup.inflate(R.menu.options_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // Returns false for every item after acting on it, reporting the click as not
                    // handled.
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // Handles both dialog buttons. Only BUTTON_POSITIVE does anything,
                                // so Cancel simply closes the dialog.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                File fD = new File(audiogallary.get(position));
                                                // A file that no longer exists passes this check and
                                                // its path is still removed. Only an existing file
                                                // whose delete returns false shows "Failed" and
                                                // keeps the row.
                                                if (fD.exists() && !fD.delete()) {
                                                    Util.showToast(context, "Failed");
                                                    break;

                                                }
                                                // The entry is removed unless the file
                                                // delete failed. notifyDataSetChanged rebinds
                                                // every row so each captured position is refreshed.
                                                audiogallary.remove(position);
                                                // Prompts the media scanner to rescan the path so
                                                // the media index drops the deleted file.
                                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fD)));
                                                notifyDataSetChanged();
                                                // When the last path is deleted, for example in a
                                                // list of one, the size drops to 0 and the long "No
                                                // Audio Found.." toast appears.
                                                if (audiogallary.size() == 0) {

                                                    Toast.makeText(context, "No Audio Found..", Toast.LENGTH_LONG).show();
                                                }

                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Do you want to delete?").setPositiveButton("Delete", dialogClickListener)
                                        .setNegativeButton("Cancel", dialogClickListener).show();

                                break;
                            case R.id.play:
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                File file = new File(audiogallary.get(position));
                                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                                context.startActivity(intent);
                                popup.dismiss();
                                break;

                            case R.id.cut:
                                // TrimmedActivity receives the position as the "songpostion" extra
                                // and in the static Util.songpostion, with the path as
                                // "audiofilename". Glob.current and Glob.check are reset first.
                                Intent i = new Intent(context, TrimmedActivity.class);
                                i.putExtra("songpostion", position);
                                Glob.current = 0;
                                Glob.check = false;
                                Util.songpostion = position;
                                String filename = audiogallary.get(position);
                                i.putExtra("audiofilename", filename);
                                context.startActivity(i);
                                popup.dismiss();
                                break;

                            case R.id.share:
                                // Shares the file as EXTRA_STREAM behind a chooser titled "Share
                                // Sound File".
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("audio/*");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(audiogallary.get(position))));
                                context.startActivity(Intent.createChooser(share, "Share Sound File"));
                                popup.dismiss();

                                break;

                            case R.id.merge:
                                // Passes only the path string to the listener, not a model object.
                                trimmedListner.Trimmedclick(audiogallary.get(position));
                                Log.e("TAGH", "TrimmedAdapter Click ");
                                break;


                        }
                        return false;

                    }
                });
                popup.show();
            }
        });


        // Same ACTION_VIEW launch as the popup's play item.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                File file = new File(audiogallary.get(position));
                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                context.startActivity(intent);
            }
        });
        // Same launch as the popup's cut item, with the same Glob and Util resets.
        holder.cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, TrimmedActivity.class);
                intent.putExtra("songpostion", position);
                Glob.current = 0;
                Glob.check = false;
                Util.songpostion = position;
                String fname = audiogallary.get(position);
                intent.putExtra("audiofilename", fname);
                context.startActivity(intent);

            }
        });
        // Same callback as the popup's merge item.
        holder.merger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                trimmedListner.Trimmedclick(audiogallary.get(position));
                Log.e("TAGH", "TrimmedAdapter Click ");
            }
        });

    }


    @Override
    public int getItemCount() {

        // Counts the shared path list, which shrinks as rows are deleted.
        return audiogallary.size();
    }

    /**
     * Finds the row's views once per inflated row so that each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIconVideo, image;
        TextView title;
        TextView duration;
        TextView size;
        LinearLayout play, merger, cut,editaudio;


        public ViewHolder(View itemView) {
            super(itemView);
            editaudio=(LinearLayout) itemView.findViewById(R.id.editaudio);
            imgIconVideo = (ImageView) itemView.findViewById(R.id.imgIconVideo);
            title = (TextView) itemView.findViewById(R.id.txtAudioTitle);
            duration = (TextView) itemView.findViewById(R.id.textDURATION);
            size = (TextView) itemView.findViewById(R.id.txtSize);
            play = (LinearLayout) itemView.findViewById(R.id.play);
            cut = (LinearLayout) itemView.findViewById(R.id.cut);
            merger = (LinearLayout) itemView.findViewById(R.id.merger);


        }
    }


    /**
     * Implemented by the host to receive a path chosen for merging.
     */
    public interface TrimmedListner {

        void Trimmedclick(String selected);
    }


}
