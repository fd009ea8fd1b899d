/*
 * Builds a title bar with a back icon, a title and a publish icon, and routes their clicks. A back
 * click goes to an optional listener. A publish click opens a photo choice dialog, which is
 * created once and then reused; each of its three choices starts SendActivity with the circle id.
 * setId should be called before a choice is made, because the dialog callbacks read circleId at
 * click time, not when the dialog is built.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.hooks.RouteDispatcher;
import app.session.AppConfig;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.activity.SendActivity;

import api.ApiProvider;

import toast.ToastUtil;

public class CircleTitleView extends LinearLayout implements View.OnClickListener {
    public ImageView backView;
    public TextView titleView;
    public ImageView publishView;
    public String circleId;
    public Context context;
    public OnBackClickListener listener;

    /**
     * Created on the first publish click and then kept, so later clicks refresh its buttons
     * instead of building a new dialog.
     */
    public DialogChoosePhoto photoDialog = null;

    public interface OnBackClickListener {
        void onBackClick();
    }

    public CircleTitleView(Context context) {
        this(context, null);
    }

    public CircleTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout, so the title does not move
     * sideways.
     */
    public void hideBackView(){
        backView.setVisibility(INVISIBLE);
    }

    /**
     * Every constructor delegates to the four-argument one, which calls this, so the child views
     * are always bound before any setter can run.
     */
    public final void initView(Context context) {
        this.context = context;
        // 1.加载布局
        LayoutInflater.from(context).inflate(R.layout.view_circle_title, this);
        // 2.查找控件
        this.backView = (ImageView) findViewById(R.id.circle_back);
        this.titleView = (TextView) findViewById(R.id.circle_title);
        this.publishView = (ImageView) findViewById(R.id.circle_pub);
        // 3.绑定监听器
        this.backView.setOnClickListener(this);
        this.publishView.setOnClickListener(this);
    }

    public void applyWhiteStyle() {
        this.titleView.setTextColor(0xFFFFFFFF);
        this.publishView.setImageResource(R.mipmap.camera_btn_bai);
    }

    public void setListener(OnBackClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * An overload taking a String, so it stores the circle id for SendActivity and leaves the
     * view's integer id unchanged.
     */
    public void setId(String id) {
        this.circleId = id;
    }

    public void showPhotoDialog() {
        // The user is sent to the home page only when both checks fail: not logged in through
        // ApiProvider and not connected in AppConfig. If either one holds, the dialog opens.
        if (!ApiProvider.getInstance().isLoggedIn() && !AppConfig.getInstance(context).isConnected()) {
            ToastUtil.show("请先登录");
            RouteDispatcher.openHomePage(context);
            return;
        }

        if(this.photoDialog == null){
            this.photoDialog = new DialogChoosePhoto(this.context) {
                @Override
                public void onPickBySelect() {
                    SendActivity.start(CircleTitleView.this.context, circleId, 6);
                }

                @Override
                public void onPickByTake() {
                    SendActivity.start(CircleTitleView.this.context, circleId, 3);
                }
                @Override
                public void onWriteLongWord() {
                    SendActivity.start(CircleTitleView.this.context, circleId, 0);
                }

                @Override
                public void onCancelClick() {
                    // nothing to do
                }
            };
        } else {
            // The reused dialog re-reads the connection state, so its pick buttons match the
            // current session.
            this.photoDialog.refreshButtons();
        }

        // Prevents a second show call when the icon is tapped while the dialog is already open.
        if (!this.photoDialog.isShowing()) {
            this.photoDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.backView) {
            if (listener != null) listener.onBackClick();
        } else if (v == this.publishView) {
            showPhotoDialog();
        }
    }
}
