/*
 * Shows a list of apps as cards, each with a name and an icon loaded by Glide, and opens the app's
 * stored URI through an ACTION_VIEW intent when a card is tapped. The adapter keeps the caller's
 * App_Model list by reference and reads every row from it. Each view holder wires its click
 * listener once, when it is created, and looks up the item at its current adapter position when
 * tapped.
 */
package com.dalnetra.mp3merger.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.model.App_Model;

import java.util.ArrayList;

public class AppList_Adapter extends RecyclerView.Adapter<AppList_Adapter.AppListViewHolder> {
    ArrayList<App_Model> appLists= new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    View view;
    /**
     * The list passed in replaces the empty default list, and one inflater is built from this
     * context for every row.
     */
    public AppList_Adapter(Context context, ArrayList<App_Model> appList) {
        this.context = context;
        appLists = appList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.list_exit, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, final int position) {
        holder.txtAppName.setText(appLists.get(position).getListName());
        // The app logo placeholder shows until the bitmap loads, and centerCrop fills the image
        // view.
        Glide.with(context)
                .load(appLists.get(position).getListIcon())
                .asBitmap().centerCrop()
                .placeholder(R.mipmap.app_logo)
                .into(holder.ivApp);

    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;
        ImageView ivApp;
        LinearLayout cvApp;
        CardView card_view;
        public AppListViewHolder(View itemView) {
            super(itemView);

            txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            ivApp = (ImageView) itemView.findViewById(R.id.imgLogo);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            // The listener is set once per holder, so getAdapterPosition() is read at tap time to
            // pick the row the holder shows now, not the row it was created for.
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no activity can handle the URI, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLists.get(getAdapterPosition()).getListUri())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
