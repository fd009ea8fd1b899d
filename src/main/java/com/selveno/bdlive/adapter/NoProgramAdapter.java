/*
 * Lists Domain entries and highlights the one whose id equals currentId with a white title, an
 * APNG play animation read from the asset "playing_pic.png", and a selected state. Taps are
 * reported to an OnProgramSelectListener with the holder's adapter position read at click time.
 * The highlighted row's play button alternates between onItemSelected and onItemDeselected through
 * the shared clickEnabled flag, and every other tap resets that flag to true. setListener has to
 * be called before rows can be tapped, because the click handlers call the listener directly.
 * setCurrentId moves the highlight and rebinds all rows.
 */
package com.selveno.bdlive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Domain;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import java.util.List;

import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import image.ImageLoader;

public class NoProgramAdapter extends RecyclerView.Adapter<NoProgramAdapter.NoProgramViewHolder> {

    /**
     * Raw list holding Domain objects, cast on each bind.
     */
    public final List data;
    public final Context context;
    /**
     * Compared with each item's id at bind time; it must not be null once rows are bound, because
     * equals is called on it.
     */
    public String currentId;
    /**
     * A single loader is kept, and a new APNGDrawable is built from it each time the current row
     * is bound.
     */
    public AssetStreamLoader asset;
    public OnProgramSelectListener listener;

    /**
     * onItemSelected and onItemDeselected come only from the current row's play button; onClick
     * comes from any row body and from the play buttons of the other rows.
     */
    public interface  OnProgramSelectListener {
        public void onItemSelected(int position);
        public void onItemDeselected(int position);
        public void onClick(int position);
    }

    public NoProgramAdapter(Context context,List data,String currentId) {
        this.data = data;
        this.context = context;
        this.currentId = currentId;
        asset = new AssetStreamLoader(context,"playing_pic.png");

    }

    @NonNull
    @Override
    public NoProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_program_item, parent, false);
        return new NoProgramViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NoProgramViewHolder holder, int position) {
        Domain item = (Domain) data.get(position);
        String itemName = item.getShowName();

        holder.name.setText(itemName);
        ImageLoader.load(context, item.getCover(),holder.logo,R.mipmap.pic_loading,R.mipmap.pic_loading);
        holder.describe.setText(item.getExplains());
        // Binding compares currentId with item.getId(), so only rows whose ids match exactly are
        // highlighted.
        if(currentId.equals(item.getId())) {
            holder.name.setTextColor(Color.WHITE);
            holder.playIcon.setVisibility(View.VISIBLE);
            APNGDrawable drawable = new APNGDrawable(asset);
            holder.playIcon.setImageDrawable(drawable);
            holder.itemView.setSelected(true);
            holder.playButton.setSelected(true);
            // The play button of the current item toggles between the two listener callbacks
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trace with the flag at its initial true: the first tap calls onItemSelected,
                    // unselects the button and sets the flag to false; the second tap calls
                    // onItemDeselected, reselects the button and sets it back to true.
                    if (clickEnabled) {
                        // The position is read when the tap happens, so it follows any shifts
                        // after the bind.
                        listener.onItemSelected(holder.getAbsoluteAdapterPosition());
                        holder.playButton.setSelected(false);
                        clickEnabled = false;
                    } else {
                        listener.onItemDeselected(holder.getAbsoluteAdapterPosition());
                        holder.playButton.setSelected(true);
                        clickEnabled = true;
                    }
                }
            });
        } else {
            // Every highlighted property is reset here because a recycled holder may still carry
            // the highlight from an earlier bind.
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.playIcon.setVisibility(View.GONE);
            holder.itemView.setSelected(false);
            holder.playButton.setSelected(false);
            // Setting a new listener replaces the toggling one a recycled holder may carry.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(holder.getAbsoluteAdapterPosition());
                    // Resetting the flag means that when a row next becomes current, the first tap
                    // on its play button calls onItemSelected.
                    clickEnabled = true;
                }
            });
        }
        // A tap on the row body, highlighted or not, only calls onClick and rearms the toggle.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(holder.getAbsoluteAdapterPosition());
                clickEnabled = true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class NoProgramViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView logo;
        public TextView name;
        public TextView describe;
        public BaseImageView playIcon,playButton;

        public NoProgramViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.no_program_logo);
            name = itemView.findViewById(R.id.no_program_name);
            describe = itemView.findViewById(R.id.no_program_describe);
            playIcon = itemView.findViewById(R.id.no_program_play_icon);
            playButton = itemView.findViewById(R.id.no_program_play_btn);
        }
    }

    public void setListener(OnProgramSelectListener listener) {
        this.listener = listener;
    }

    /**
     * One flag shared by the whole adapter, not by each holder.
     */
    public boolean clickEnabled = true;
    /**
     * A full refresh is needed because both the old and the new current rows change their look;
     * clickEnabled is left as it is.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setCurrentId(String currentId) {
        this.currentId = currentId;
        notifyDataSetChanged();
    }
}
