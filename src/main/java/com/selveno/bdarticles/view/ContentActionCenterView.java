/*
 * A row of article actions: an approve toggle with a count and two share buttons, each click
 * forwarded to one ActionListener. The view keeps its own approveCount, which setApproveState sets
 * from outside and increaseApprove and decreaseApprove step by one. The count is shown through
 * ClipboardUtil.formatCount. The share buttons are shown only when AppConfig returns a non-empty
 * key at construction.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdarticles.R;

import app.session.AppConfig;

import clipboard.ClipboardUtil;

public class ContentActionCenterView extends LinearLayout implements View.OnClickListener {

    public interface ActionListener {
        void onApproveClick();
        void onShareTimeline();
        void onShareWechat();
    }

    private ActionListener listener;

    private LinearLayout approveButton;
    private ImageView approveIcon;
    private TextView approveCountView;
    private LinearLayout shareTimelineButton;
    private LinearLayout shareWechatButton;
    /**
     * Local approve total. increaseApprove always shows the count text, while decreaseApprove and
     * setApproveState hide it at zero or below.
     */
    private long approveCount;

    public ContentActionCenterView(Context context) {
        this(context, null);
    }

    public ContentActionCenterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentActionCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ContentActionCenterView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Only updates the display: it selects the icon and adds one locally, without calling the
     * listener or making any request.
     */
    public void increaseApprove() {
        approveCount++;
        approveIcon.setSelected(true);
        approveCountView.setText(ClipboardUtil.formatCount(approveCount));
        approveCountView.setVisibility(View.VISIBLE);
    }

    /**
     * Example: a count of 1 becomes 0, so the number is hidden and only the unselected icon
     * remains.
     */
    public void decreaseApprove() {
        approveCount--;
        approveIcon.setSelected(false);
        if (approveCount > 0) {
            approveCountView.setText(ClipboardUtil.formatCount(approveCount));
            approveCountView.setVisibility(View.VISIBLE);
        } else {
            approveCountView.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {


        inflate(context, R.layout.view_content_action_center, this);

        approveButton = findViewById(R.id.content_approve_btn);
        approveIcon = findViewById(R.id.content_approve_icon);
        approveCountView = findViewById(R.id.content_approve_num);
        shareTimelineButton = findViewById(R.id.content_share_pyq);
        shareWechatButton = findViewById(R.id.content_share_wx);

        approveButton.setOnClickListener(this);
        shareWechatButton.setOnClickListener(this);
        shareTimelineButton.setOnClickListener(this);

        // The key is read once here; a key set later does not reveal the buttons until a new view
        // is built.
        String key = AppConfig.getInstance(context).getKey();
        if (TextUtils.isEmpty(key)) {
            shareWechatButton.setVisibility(View.GONE);
            shareTimelineButton.setVisibility(View.GONE);
        } else {
            shareWechatButton.setVisibility(View.VISIBLE);
            shareTimelineButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the local count outright. A count of 0 hides the number, while approved still sets
     * the icon's selected state.
     */
    public void setApproveState(boolean approved, long count) {
        approveCount = count;
        approveIcon.setSelected(approved);
        if (approveCount > 0) {
            approveCountView.setText(ClipboardUtil.formatCount(approveCount));
            approveCountView.setVisibility(View.VISIBLE);
        } else {
            approveCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, and clicks are ignored while no listener is set.
        if (view == approveButton) {
            if (listener != null) {
                listener.onApproveClick();
            }
        } else if (view == shareTimelineButton) {
            if (listener != null) {
                listener.onShareTimeline();
            }
        } else if (view == shareWechatButton) {
            if (listener != null) {
                listener.onShareWechat();
            }
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

}
