/*
 * Bottom sheet that lists text options as buttons above a cancel row. The constructor inflates the
 * layout and builds a TextOptionAdapter over the options with no colours. It wires cancel, makes
 * the sheet's container transparent and pins the window full-width at the bottom. Callers then
 * attach an item listener or swap the items through the adapter.
 */
package com.selveno.bdviews.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selveno.bdviews.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.options.TextOptionAdapter;

import java.util.List;

public class BottomSelectDialogButtonStyle extends BottomSheetDialog {

    public TextOptionAdapter adapter;

    public BottomSelectDialogButtonStyle(@NonNull Context context, List<String> options) {
        super(context);
        initView(context, options, null);
    }

    public final void initView(Context context, List<String> options, List<Integer> colors) {
        // Inflated without a parent because setContentView places the view inside the bottom
        // sheet's own container.
        @SuppressLint("InflateParams") View sheetView = getLayoutInflater().inflate(R.layout.bottom_pop_view_trans, null);
        ListView list = sheetView.findViewById(R.id.list);
        TextView cancel = sheetView.findViewById(R.id.cancel);
        adapter = new TextOptionAdapter(context, R.layout.bottom_select_item_button_style, options, colors);

        list.setAdapter(adapter);
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setContentView(sheetView);
        // The container exists only after setContentView, so this must follow it; if the parent is
        // missing or not a ViewGroup, the error is printed and the container keeps its default
        // background.
        try {
            ((ViewGroup) sheetView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        configureWindow();
    }

    private void configureWindow() {
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            setCancelable(true);
        }
    }

    /**
     * adapter is created in the constructor, so these methods can be called any time after
     * construction.
     */
    public void setOnItemClickListener(TextOptionAdapter.ItemClickListener listener) {
        adapter.setClickListener(listener);
    }


    /**
     * Replaces the adapter's list with the new options.
     */
    public void updateItems(List<String> options) {
        adapter.setItems(options);
    }


}
