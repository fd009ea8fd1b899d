/*
 * Shows a RecyclerView list that mixes MediaTypeGroup header rows with Media rows, and lets the
 * user subscribe to a media entry or open its app. getItemViewType returns a layout resource id,
 * which onCreateViewHolder inflates directly and also uses to pick the holder class. When binding
 * a media row, isExternal picks the mode: external rows try to launch another app through an
 * implicit intent and fall back to the item listener if that fails. Internal rows show the
 * subscribe state and send a request through MediaApi. The subscribing map blocks repeat taps at a
 * position until the request finishes, and a code-200 result flips the stored state and rebinds
 * the list.
 */
package com.selveno.bdarticles.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.session.AppConfig;
import data.remote.MediaApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import image.ImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.entity.MediaTypeGroup;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 媒体号列表适配器
 */
public class MediaAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds MediaTypeGroup and Media objects mixed; any item that is not a MediaTypeGroup is cast
     * to Media in onBindViewHolder, so no other type may appear here.
     */
    public List items;    //所有数据
    public AdapterCallbacks.OnItemClickListener listener;     //媒体号被按下的监听器
    public final Context context;   //上下文
    /**
     * Set once at construction, so every media row in this adapter is bound in the same mode.
     */
    public final boolean isExternal;   //媒体号是否来自于外部
    /**
     * Maps an Integer position to a Boolean; only a stored true makes subscribe ignore a tap, and
     * onFinish writes false again.
     */
    public HashMap subscribing = new HashMap();   //各位置订阅请求是否进行中

    public MediaAllAdapter(List items,Context context,boolean isExternal){
        this.items = items;
        this.context = context;
        this.isExternal = isExternal;
    }

    public void setListener(AdapterCallbacks.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置媒体号列表数据
     * @param items
     */
    public void setItems(List items) {
        // The caller's list is kept by reference, so later changes the caller makes to it appear
        // after the next notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder needs no separate mapping
        // from type to layout.
        if (items.get(position) instanceof MediaTypeGroup){
            return R.layout.media_type_divider;
        }else {
            return R.layout.single_media_item;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        // The holder class was chosen from the same view type, so it always matches the item class
        // at this position.
        if (holder instanceof TypeViewHolder){
            MediaTypeGroup mediaTypeGroup = (MediaTypeGroup) items.get(position);
            TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
            typeViewHolder.typeText.setText(mediaTypeGroup.getName());
        }else {
            Media media = (Media) items.get(position);
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            mediaViewHolder.nameText.setText(media.getName());
            // The logo is preferred over the media picture; if both are null, no image load is
            // started for this row.
            if (media.getLogo()!=null){
                ImageLoader.load(context,media.getLogo(),mediaViewHolder.coverImage,R.mipmap.not_logged_in_icon,R.mipmap.not_logged_in_icon);
            }else if(media.getMediaPic()!=null){
                ImageLoader.load(context,media.getMediaPic(),mediaViewHolder.coverImage,R.mipmap.not_logged_in_icon,R.mipmap.not_logged_in_icon);
            }
            if (isExternal){   //是外部媒体号
                mediaViewHolder.subscribeButton.setText("打开");
                mediaViewHolder.describeText.setText(media.getName()+"官方融媒号");
                mediaViewHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URI scheme comes from the media's show name, so only an app that
                        // handles that scheme with this action can open it; if startActivity
                        // throws, the catch below passes the position to the listener instead.
                        try {
                            //Intent中需要带入scheme地址
                            Uri uri = Uri.parse(media.getShowName()+"://portal.example");
                            //设置Action和URI
                            Intent intent = new Intent("android.mivetia.action.open",uri);
                            //跳转APP
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                            // FLAG_ACTIVITY_NEW_TASK lets the launch work even when context is not
                            // an Activity.
                            context.startActivity(intent);
                        }catch (Exception e){   //跳转异常
                            if (listener!=null){
                                // The position is read when the tap happens, not when the row was
                                // bound, so it stays correct after rows move.
                                listener.onClick(holder.getAbsoluteAdapterPosition());
                            }
                        }
                    }
                });
            }else {
                mediaViewHolder.describeText.setText(media.getDescribes());
                // Only a value of 1 counts as subscribed; any other value shows the theme-coloured
                // "订阅" button.
                if (media.getSubscribe()==1){   //已经订阅
                    mediaViewHolder.subscribeButton.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_gray));
                    mediaViewHolder.subscribeButton.setText("已订阅");
                }else {
                    mediaViewHolder.subscribeButton.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_theme,context.getTheme()));
                    mediaViewHolder.subscribeButton.setText("订阅");
                }
                mediaViewHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When not connected, the user is sent to the home page and no request is
                        // made.
                        if (!AppConfig.getInstance(context).isConnected()){  //尚未连接
                            RouteDispatcher.openHomePage(context);
                            return;
                        }
                        String id  = media.getId();
                        // The click-time position serves both as the key in subscribing and as the
                        // index used to fetch the target Media.
                        subscribe(id,holder.getAbsoluteAdapterPosition());
                    }
                });
            }
            // Tapping anywhere on the row forwards the position; nothing happens if setListener
            // was never called.
            mediaViewHolder.mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onClick(holder.getAbsoluteAdapterPosition());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType,parent,false);
        if (viewType == R.layout.media_type_divider){
            return new TypeViewHolder(view);
        }else {
            return new MediaViewHolder(view);
        }
    }

    /**
     * 该类型的数据ViewHolder
     */
    public static class TypeViewHolder extends RecyclerView.ViewHolder{
        public FontTextView typeText;   //媒体号类型

        public TypeViewHolder(View view) {
            super(view);
            typeText = view.findViewById(R.id.type);
        }
    }

    /**
     * 媒体号的ViewHolder
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder{
        public FontTextView nameText;  //媒体号名称
        public FontTextView describeText;   //媒体号描述
        public BaseImageView coverImage;   //媒体号图标
        public Button subscribeButton;   //订阅or打开按钮
        public RelativeLayout mainContainer;    //整个大容器

        public MediaViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name);
            describeText = view.findViewById(R.id.describe);
            coverImage = view.findViewById(R.id.pic);
            subscribeButton = view.findViewById(R.id.subscribe);
            mainContainer = view.findViewById(R.id.main_container);
        }
    }

    /**
     * 订阅媒体号请求
     * @param mediaId
     * @param position
     */
    @SuppressLint("CheckResult")
    private void subscribe(String mediaId ,int position){
        // A missing key or a stored false lets the request go ahead.
        if (subscribing.containsKey(position)){    //包含position这个key
            if ((Boolean) subscribing.get(position)){   //正在请求，阻止多次请求
                return;
            }
        }
        subscribing.put(position,true);   //订阅中设为true
        // Keeping the object itself means the toggle below still changes this Media even if the
        // rows shift before the reply arrives.
        final Media target = (Media) items.get(position);   //请求对应的媒体号
        // The call runs on the io scheduler and the callbacks run on the main thread, so changes
        // to the adapter and its notify calls happen on the UI thread.
        RetrofitProvider.getInstance(context).createRetrofit().create(MediaApi.class).subscribeMedia(mediaId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(context) {
            @Override
            public void onData(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onFinish() {
                subscribing.put(position,false);    //订阅中设为false
            }

            /**
             * 处理订阅媒体号的请求结果
             * @param result
             */
            public void handleResult(Result result){
                if (result.getCode() == 200){   //订阅成功
                    // 1 becomes 0 and 0 becomes 1, so the next bind shows the opposite button text
                    // and background.
                    target.setSubscribe(1-target.getSubscribe());   //将订阅状态取反
                    // The whole list is rebound because the target's current index is not tracked
                    // after the request starts.
                    MediaAllAdapter.this.notifyDataSetChanged();
                }
            }

        });
    }
}
