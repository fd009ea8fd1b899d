/*
 * Shows albums in a RecyclerView, with item sizes computed once from the screen width when the
 * adapter is built. Each row inflates album_item and hands the album and both sizes to its
 * AlbumListItemView.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Album;
import com.selveno.bdarticles.view.AlbumListItemView;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    public final List albums;
    public final Activity activity;
    public final int itemWidth;
    public final int itemHeight;

    public AlbumAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.albums = new ArrayList();
        // Example: with a 1080 px screen and 24 dp as 72 px, maxWidth is 1008 and itemWidth is
        // 1008*395/702 = 567. With 9 dp as 27 px, itemHeight is (981/2=490)*121/171 = 346.
        int maxWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 24.0F);
        itemWidth = maxWidth * 395 / 702;
        itemHeight = (maxWidth - DisplayUtils.dpToPx(activity, 9.0F)) / 2 * 121 / 171;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.album_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        Album album = (Album) albums.get(position);
        holder.albumView.bind(album, itemWidth, itemHeight);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setAlbums(List albums) {
        // The given items are copied into the adapter's own list. A null argument makes
        // ArrayList.addAll throw.
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumListItemView albumView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            albumView = itemView.findViewById(R.id.album_item);
        }
    }
}
