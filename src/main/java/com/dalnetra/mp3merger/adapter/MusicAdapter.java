/*
 * Shows a list of AudioModel entries as rows with title and artist, and turns each row's buttons
 * into actions on that entry's file. onCreateViewHolder inflates a row, ViewHolder finds its
 * views, and onBindViewHolder fills in the text and attaches click listeners that capture the
 * row's position and read the entry back from audioModelArrayList when clicked. A popup menu
 * offers delete, play, cut, share and merge, while separate play, cut and merger buttons repeat
 * three of those actions directly. Cut opens TrimmedActivity after resetting Glob.current,
 * Glob.check and Util.songpostion; merge hands the AudioModel to the MusicListner given at
 * construction. setFilter swaps in a copied list and redraws every row.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.activity.TrimmedActivity;
import com.dalnetra.mp3merger.helper.Glob;
import com.dalnetra.mp3merger.helper.Util;
import com.dalnetra.mp3merger.model.AudioModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {


    /**
     * Holds the entries shown. The constructor replaces this initial empty list with the caller's
     * list itself, so deletes here also shrink the caller's list until setFilter installs a copy.
     */
    ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();
    Context context;
    Fragment fragment;
    MediaMetadataRetriever metaRetriever;
    int i;
    /**
     * Receives the selected AudioModel from both the popup's merge item and the merger button.
     */
    MusicListner musicListner;

    /**
     * Stores the arguments as given, without copying the list. getItemCount accepts a null list
     * and then reports zero rows.
     */
    public MusicAdapter(Context activity, Fragment fragment, ArrayList<AudioModel> audioModelArrayList, MusicListner musicListner) {
        this.context = activity;
        this.fragment = fragment;
        this.audioModelArrayList = audioModelArrayList;
        this.musicListner = musicListner;

    }


    @Override
    public MusicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that RecyclerView, not the parent, adds the row to
        // the layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_music_item, parent, false);
        return new MusicAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MusicAdapter.ViewHolder holder, final int position) {


        // Every listener below reads the entry at the captured position when it is clicked, not
        // when it is bound, so it sees the list as it is at the moment of the tap.
        holder.item_title.setText(audioModelArrayList.get(position).getaName());
        holder.item_artist.setText(audioModelArrayList.get(position).getaArtist());
        holder.editaudio.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                  // Anchors the menu to this row's edit button so it opens beside the tapped row.
                  PopupMenu popup = new PopupMenu(context, holder.editaudio);
                  popup.inflate(R.menu.options_menu);
                  popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                      // Returns false for every item after acting on it, so the click is reported
                      // as not handled.
                      public boolean onMenuItemClick(MenuItem item) {
                          switch (item.getItemId()) {
                              case R.id.delete:
                                  // Used for both dialog buttons. Only BUTTON_POSITIVE is handled,
                                  // so Cancel just closes the dialog.
                                  DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          switch (which){
                                              case DialogInterface.BUTTON_POSITIVE:
                                                  File fD = new File(audioModelArrayList.get(position).getaPath());
                                                  // A file that is already missing counts as deleted:
                                                  // the check passes and the entry is removed anyway.
                                                  // Only an existing file that refuses deletion shows
                                                  // "Failed" and leaves the list as it was.
                                                  if (fD.exists() && !fD.delete()) {
                                                      Util.showToast(context, "Failed");
                                                      break;

                                                  }
                                                  // The entry is removed only once the file is gone; a
                                                  // failed delete keeps it.
                                                  // notifyDataSetChanged then rebinds every row, so
                                                  // each listener captures its row's new index.
                                                  audioModelArrayList.remove(position);
                                                  // Asks the media scanner to rescan the now-missing
                                                  // path so the device's media index drops it too.
                                                  context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fD)));
                                                  notifyDataSetChanged();
                                                  // Deleting the last remaining entry, for example in
                                                  // a list of one, leaves size 0 and shows the long
                                                  // "No Audio Found.." toast.
                                                  if (audioModelArrayList.size()==0){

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
                                  Intent in = new Intent();
                                  in.setAction(Intent.ACTION_VIEW);
                                  in.setDataAndType(Uri.fromFile(new File(audioModelArrayList.get(position).getaPath())), "audio/*");
                                  context.startActivity(in);
                                  popup.dismiss();
                                  break;

                              case R.id.cut:
                                  // TrimmedActivity gets the position both as the "songpostion"
                                  // extra and through the static Util.songpostion, and the path as
                                  // "audiofilename". Glob.current and Glob.check are reset before
                                  // it starts.
                                  Intent i = new Intent(context, TrimmedActivity.class);
                                  i.putExtra("songpostion", position);
                                  Glob.current = 0;
                                  Glob.check = false;
                                  Util.songpostion = position;
                                  String filename = audioModelArrayList.get(position).getaPath();
                                  i.putExtra("audiofilename", filename);
                                  context.startActivity(i);
                                  popup.dismiss();
                                  break;

                              case R.id.share:
                                  // Sends the file as EXTRA_STREAM and wraps the intent in a
                                  // chooser so the user picks the target app.
                                  Intent share = new Intent(Intent.ACTION_SEND);
                                  share.setType("audio/*");
                                  share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(audioModelArrayList.get(position).getaPath())));
                                  context.startActivity(Intent.createChooser(share, "Share Sound File"));
                                  popup.dismiss();
                                  break;

                              case R.id.merge:
                                  // Passes the whole AudioModel to the listener, not just its
                                  // path.
                                  musicListner.Musicclick(audioModelArrayList.get(position));
                                  Log.e("TAGH", "MusicAdapter Click ");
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
                File file = new File(audioModelArrayList.get(position).getaPath());
                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                context.startActivity(intent);
            }
        });
        // Same launch as the popup's cut item, including the reset of Glob.current and Glob.check
        // and the setting of Util.songpostion.
        holder.cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TrimmedActivity.class);
                intent.putExtra("songpostion", position);
                Glob.current = 0;
                Glob.check = false;
                Util.songpostion = position;
                String fname = audioModelArrayList.get(position).getaPath();
                intent.putExtra("audiofilename", fname);
                context.startActivity(intent);

            }
        });
        // Same callback as the popup's merge item.
        holder.merger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicListner.Musicclick(audioModelArrayList.get(position));


                Log.e("TAGH", "MusicAdapter Click ");
            }
        });

    }


    @Override
    public int getItemCount() {

        // A null list gives zero rows instead of a NullPointerException.
        return audioModelArrayList == null ? 0 : audioModelArrayList.size();
    }

    /**
     * Caches the row's views once per inflated row so that binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;

        TextView item_album, duration,size;
        TextView item_title;
        TextView item_artist;
        LinearLayout play,editaudio;
        LinearLayout cut;
        LinearLayout itemoftrack;
        LinearLayout merger;


        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            itemoftrack = (LinearLayout) itemView.findViewById(R.id.itemoftrack);
            editaudio = (LinearLayout) itemView.findViewById(R.id.editaudio);
            item_title = (TextView) itemView.findViewById(R.id.item_title);

            item_artist = (TextView) itemView.findViewById(R.id.item_artist);
            play = (LinearLayout) itemView.findViewById(R.id.play);
            cut = (LinearLayout) itemView.findViewById(R.id.cut);
            merger = (LinearLayout) itemView.findViewById(R.id.merger);

        }
    }

    /**
     * Copies adList into a fresh ArrayList, so later deletes change only this copy, then redraws
     * every row. An empty adList shows no rows.
     */
    public void setFilter(List<AudioModel> adList) {
        audioModelArrayList = new ArrayList<AudioModel>();
        audioModelArrayList.addAll(adList);
        notifyDataSetChanged();
    }


    /**
     * Implemented by the host to react when an entry is chosen for merging.
     */
    public interface MusicListner {

        void Musicclick(AudioModel selected);
    }


}
