/*
 * Shows one channel's name, icon, publish time with play count, and a subscribe toggle. bindData
 * fills the row, or hides it when there is no channel id, and stores the id and type that the
 * click handler later uses. A tap on the button asks ChannelOrderPresenter to change the
 * subscription. The presenter's success callback only posts a ChannelChangeEvent on the default
 * EventBus, so the button's label changes only when that event is handed to onSubscriptionChanged.
 * A tap on the icon opens ChannelActivity for the stored channel.
 */
package com.selveno.bdarticles.view;

import app.article.ChannelOrderPresenter;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ChannelActivity;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.life.LifeLinearLayout;

import clipboard.ClipboardUtil;
import date.DateHelper;

import toast.ToastUtil;
import image.ImageLoader;

import event.ChannelChangeEvent;

public class ContentChannelView extends LifeLinearLayout implements View.OnClickListener {

    public TextView channelName, channelText, subscribeButton;
    public CircleImageView channelIcon;

    private void initViews(Context context) {
        inflate(context, R.layout.view_content_channel, this);
        channelIcon = findViewById(R.id.channel_icon);
        channelName = findViewById(R.id.channel_name);
        channelText = findViewById(R.id.channel_text);
        subscribeButton = findViewById(R.id.channel_subscribe);

        // The presenter is built once per view. Its errors are shown as a toast with the message
        // it passes, and its finish callback needs no work here.
        presenter = new ChannelOrderPresenter(context, this, new ChannelOrderPresenter.ChannelOrderView() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onChannelChanged(int channelId, boolean subscribe) {
                EventBus.getDefault().post(new ChannelChangeEvent(channelId, subscribe));
            }

            @Override
            public void finish() {

            }
        });

        subscribeButton.setOnClickListener(this);
        channelIcon.setOnClickListener(this);
    }

    public ContentChannelView(Context context) {
        this(context, null);
    }

    public ContentChannelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ContentChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Stays 0 until bindData runs, so a subscribe tap on an unbound view fails the channelId > 0
     * check and does nothing.
     */
    public int channelId;
    public int channelType;
    public ChannelOrderPresenter presenter;

    public void bindData(Integer channelId, Integer channelType, String channelName,
                         String channelIcon, Long broadcastTime, Long allBroadcast, Boolean isSubscribe) {
        // A null id hides the whole row and leaves the earlier id, type and texts as they were.
        if (channelId == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A missing type falls back to 1, the value later passed to ChannelActivity.start.
        if (channelType == null) {
            channelType = 1;
        }
        this.channelId = channelId;
        this.channelType = channelType;
        this.channelName.setText(channelName);
        ImageLoader.load(getContext(), channelIcon, this.channelIcon,
                com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        if (allBroadcast == null) {
            allBroadcast = 0L;
        }
        // Without a time the line shows only the play count; with one, the time formatted as
        // yyyy-MM-dd  HH:mm comes first. A null total was turned into 0 just above, so formatCount
        // always gets a number.
        if (broadcastTime == null){
            channelText.setText("播放量  " + ClipboardUtil.formatCount(allBroadcast));
        }else{
            DateHelper publishDateHelper = new DateHelper(broadcastTime);
            channelText.setText(publishDateHelper.format("yyyy-MM-dd  HH:mm") + "     播放量  " + ClipboardUtil.formatCount(allBroadcast));
        }
        if (isSubscribe == null) {
            isSubscribe = false;
        }
        // The selected state and the label both mirror the flag, so onClick can read the current
        // subscription back from isSelected.
        subscribeButton.setSelected(isSubscribe);
        subscribeButton.setText(isSubscribe ? "已订阅" : "订阅");
    }

    /**
     * Events for any other channel id are ignored, so only the row bound to the changed channel
     * updates.
     */
    public void onSubscriptionChanged(ChannelChangeEvent event) {
        if (event.getChannelId() == channelId) {
            subscribeButton.setSelected(event.isSubscribed());
            subscribeButton.setText(event.isSubscribed() ? "已订阅" : "订阅");
        }
    }

    @Override
    public void onClick(View v) {
        // The current selected state is passed as it is, and the button is not changed here; it
        // waits for the ChannelChangeEvent that the presenter posts.
        if (v == subscribeButton && channelId > 0) {
            presenter.updateChannelOrder(channelId, subscribeButton.isSelected());
        } else if (v == channelIcon) {
            ChannelActivity.start(getContext(), channelId, channelType);
        }
    }
}
