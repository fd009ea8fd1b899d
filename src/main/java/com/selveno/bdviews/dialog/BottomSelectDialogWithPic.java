/*
 * Bottom dialog that shows picture options in a grid with a cancel icon. The constructor pads the
 * root view using dp values converted to pixels and creates an empty PicOptionAdapter. setOptions
 * later fills the adapter and sets the column count.
 */
package com.selveno.bdviews.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.selveno.bdviews.R;

import app.util.DisplayUtils;

import app.options.PicOptionAdapter;

import java.util.List;

public class BottomSelectDialogWithPic extends AppCompatDialog {
    public PicOptionAdapter adapter;
    public GridView gridView;

    public BottomSelectDialogWithPic(Context context, int mLeftRightPadding, int mBottomPadding) {
        super(context);
        setContentView(R.layout.bottom_pop_pic_view);
        View view = findViewById(R.id.bottom_with_pic_container); // 布局根视图

        // dp 转换为 px
        int leftRightPaddingPx = DisplayUtils.dpToPx(context, mLeftRightPadding);
        // The left/right value pads both sides, and the bottom value pads both top and bottom.
        int bottomPaddingPx = DisplayUtils.dpToPx(context, mBottomPadding);

        // 设置视图的 padding
        view.setPadding(leftRightPaddingPx, bottomPaddingPx, leftRightPaddingPx, bottomPaddingPx);


        ImageView cancel = view.findViewById(R.id.cancel);
        gridView = view.findViewById(R.id.options);

        // Cancel dismisses without reporting any selection.
        cancel.setOnClickListener(v -> dismiss());
        adapter = new PicOptionAdapter(context);
        gridView.setAdapter(adapter);


        setContentView(view);
        configureWindow();
    }

    private void configureWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCancelable(true);
        // Background is a rounded drawable set after the size attributes, and the slide animation
        // follows.
        getWindow().setBackgroundDrawableResource(R.drawable.bottom_select_bg_r12);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.bottom_spread_anim_style);
        }
    }

    public void setOptions(List options) {
        // Column count equals the number of options, so all options sit in one row; e.g. 4 options
        // give 4 columns.
        gridView.setNumColumns(options.size());
        adapter.setItems(options);
    }

    public void setOnItemClickListener(PicOptionAdapter.OnItemClickListener listener) {
        adapter.setClickListener(listener);
    }
}
