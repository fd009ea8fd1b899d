/*
 * Shows a bottom dialog with choose-from-album, take-photo, write-text and cancel buttons, and
 * leaves the action for each to a subclass. onCreate inflates the layout, binds the four buttons
 * and sets their visibility through refreshButtons. A click on any of them calls the matching
 * abstract hook and then cancels the dialog.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.session.AppConfig;

import com.selveno.bdcircle.R;
import com.selveno.bdviews.dialog.BaseDialog;

/**
 * 图片选择弹窗(拍照，从相册选择，文字)
 */
abstract public class DialogChoosePhoto extends BaseDialog implements View.OnClickListener {
    public View pickSelectView;
    public View pickTakeView;
    public View writeView;
    public View cancelView;
    /**
     * Set only by the two-argument constructor; when true, refreshButtons hides the write button.
     */
    public boolean hideWriteButton = false;
    public DialogChoosePhoto(Context context) {
        super(context);
    }

    public DialogChoosePhoto(Context context, boolean hideWrite) {
        super(context);
        this.hideWriteButton = hideWrite;
    }

    /**
     * 刷新显示
     */
    public void refreshButtons(){
        if (this.hideWriteButton) {
            this.writeView.setVisibility(View.GONE);
        }else{
            this.writeView.setVisibility(View.VISIBLE);
        }

        // The album and camera buttons are shown or hidden together, following the AppConfig
        // connection state; the write and cancel buttons are not affected.
        if (!AppConfig.getInstance(getContext()).isConnected()) {
            this.pickTakeView.setVisibility(View.GONE);
            this.pickSelectView.setVisibility(View.GONE);
        } else {
            this.pickTakeView.setVisibility(View.VISIBLE);
            this.pickSelectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // A click from any other id is ignored and leaves the dialog open.
        int vid = view.getId();
        if (vid == R.id.btnPickBySelect) {
            onPickBySelect();
            cancel();
        } else if (vid == R.id.btnPickByTake) {
            onPickByTake();
            cancel();
        } else if (vid == R.id.btnWriteLongWord) {
            onWriteLongWord();
            cancel();
        } else if (vid == R.id.btnCancel) {
            onCancelClick();
            cancel();
        }
    }

    public abstract void onPickBySelect();

    public abstract void onPickByTake();

    public abstract void onWriteLongWord();

    public abstract void onCancelClick();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asdk_takephoto_dialog);

        this.pickTakeView = findViewById(R.id.btnPickByTake);
        this.pickSelectView = findViewById(R.id.btnPickBySelect);
        this.writeView = findViewById(R.id.btnWriteLongWord);
        this.cancelView = findViewById(R.id.btnCancel);
        // Visibility is set before the listeners are attached, so hidden buttons are already gone
        // when the dialog first appears.
        refreshButtons();
        this.pickSelectView.setOnClickListener(this);
        this.pickTakeView.setOnClickListener(this);
        this.writeView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);

        setupWindow(true, Gravity.BOTTOM);
    }
}
