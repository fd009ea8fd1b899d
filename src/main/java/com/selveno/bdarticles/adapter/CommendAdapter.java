/*
 * Shows media accounts as line or square items, depending on layoutType, with a logo, name,
 * description and an action button. When the adapter is subscribable, the button reflects each
 * item's subscribe flag and calls subscribeMedia. That method sends the request through MediaApi
 * and, on result code 200, posts a SubscribeEvent; the adapter never changes a row's state itself.
 * When it is not subscribable, the button reads "查看" and gets no listener. A tap on the item opens
 * MediaPageActivity with the media and an isArea flag that is the inverse of subscribable.
 */
package com.selveno.bdarticles.adapter;


import com.selveno.bdarticles.R;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import data.remote.MediaApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import event.SubscribeEvent;

import com.selveno.bdarticles.activity.MediaPageActivity;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class CommendAdapter extends RecyclerView.Adapter<CommendAdapter.ViewHolder> {

    /**
     * Raw list of Media objects; it starts empty, so getItemCount is 0 until setMedias is called.
     */
    public List medias = new ArrayList();
    public final Context context;
    /**
     * A value of 1 chooses the square item layout and any other value the line layout; it is read
     * only in onCreateViewHolder, so a later change affects only holders created afterwards.
     */
    public int layoutType;
    /**
     * Final, so every row of one adapter takes the same button branch in onBindViewHolder.
     */
    public final boolean subscribable;

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView headpicView;
        public FontTextView nameView;
        public FontTextView describeView;
        public FontTextView followButton;

        public ViewHolder(View view) {
            super(view);
            headpicView = view.findViewById(R.id.headpic);
            nameView = view.findViewById(R.id.name);
            describeView = view.findViewById(R.id.describe);
            followButton = view.findViewById(R.id.follow_btn);
        }

    }

    public CommendAdapter(Context context, int layoutType, boolean subscribable) {
        this.context = context;
        this.layoutType = layoutType;
        this.subscribable = subscribable;
    }

    @Override
    public CommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.element_media_area_commend_line_item;
        if (layoutType == 1) {
            layoutId = R.layout.element_media_area_commend_square_item;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommendAdapter.ViewHolder holder, int position) {
        Media media = (Media) medias.get(position);
        // The not-logged-in icon serves as both the placeholder and the error image for the logo.
        ImageLoader.load(context, media.getLogo(), holder.headpicView, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.nameView.setText(media.getName());
        holder.describeView.setText(media.getDescribes());
        if (subscribable) {
            // Only a value of 1 counts as subscribed; any other value shows "订阅" on the theme
            // background.
            if (media.getSubscribe() == 1) {
                holder.followButton.setText("已订阅");
                holder.followButton.setBackground(
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_bg_gray, context.getTheme())
                );
            } else {
                holder.followButton.setText("订阅");
                holder.followButton.setBackground(
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_bg_theme, context.getTheme())
                );
            }
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so it reflects where the holder
                    // sits at that moment rather than the position it was bound at.
                    subscribeMedia(media.getId(), holder.getAbsoluteAdapterPosition());
                }
            });
        } else {
            holder.followButton.setText("查看");
            holder.followButton.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_bg_theme, context.getTheme())
            );
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MediaPageActivity.class);
                // isArea is true exactly when the adapter was built as not subscribable.
                intent.putExtra("data", media);
                intent.putExtra("isArea", !subscribable);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    public void setMedias(List medias) {
        // Keeps the given list by reference and redraws every row.
        this.medias = medias;
        notifyDataSetChanged();
    }

    /**
     * 订阅
     */
    public final void subscribeMedia(String mediaId, int position) {
        // The request runs on the io scheduler and the result is handled on the main thread.
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(MediaApi.class)
                .subscribeMedia(mediaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    // The payload is cast to Result before it is checked.
                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    @Override
                    public void onFinish() {

                    }

                    // Only code 200 posts the event, which carries the media id and the current
                    // time in milliseconds; other codes post nothing.
                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            EventBus.getDefault().post(new SubscribeEvent(mediaId, System.currentTimeMillis()));
                        }
                    }
                });
    }
}
