/*
 * Shows a title and a chosen value side by side and, when tapped, opens a
 * BottomSelectDialogButtonStyle listing the options as strings. A pick stores the matching option
 * object in selected and its string in valueView, then closes the dialog. Options come from
 * setOptionData; setActivity only picks the context the dialog is built with.
 */
package com.selveno.bdviews.choose;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdviews.R;
import com.selveno.bdviews.dialog.BottomSelectDialogButtonStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled "choose one" row: tapping it lists the options (their toString()) in a bottom sheet;
 * the chosen one shows in the row and getSelectObj() returns it (null until one is chosen).
 * Attributes TypeChooseView_title_text (label) and TypeChooseView_input_hint (text before a choice).
 */
public class TypeChooseView extends LinearLayout {
    public final TextView titleView;
    public final TextView valueView;
    public Activity activity;
    /**
     * Never null: setOptionData swaps a null list for an empty one.
     */
    public List<?> options = new ArrayList<>();
    /**
     * Stays null until a pick; setOptionData leaves it and the shown text unchanged.
     */
    public Object selected;

    public TypeChooseView(Context context) {
        this(context, null);
    }

    public TypeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_scrollable_choose, this);
        titleView = findViewById(R.id.edit_text_title);
        valueView = findViewById(R.id.edit_text_choose);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TypeChooseView);
        titleView.setText(ta.getString(R.styleable.TypeChooseView_TypeChooseView_title_text));
        valueView.setHint(ta.getString(R.styleable.TypeChooseView_TypeChooseView_input_hint));
        ta.recycle();
        // The whole row is the tap target, not only the value text.
        setOnClickListener(v -> showOptions());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOptionData(List<?> options) {
        this.options = options == null ? new ArrayList<>() : options;
    }

    public Object getSelectObj() {
        return selected;
    }

    private void showOptions() {
        // With no options a tap does nothing.
        if (options.isEmpty()) return;
        List<String> names = new ArrayList<>();
        // String.valueOf turns a null option into the text "null"; names keeps the same indices as
        // options, so a tapped position maps back to its object.
        for (Object option : options) names.add(String.valueOf(option));
        // Without setActivity the view's own context builds the dialog.
        BottomSelectDialogButtonStyle dialog = new BottomSelectDialogButtonStyle(activity != null ? activity : getContext(), names);
        dialog.setOnItemClickListener(position -> {
            selected = options.get(position);
            valueView.setText(names.get(position));
            dialog.dismiss();
        });
        dialog.show();
    }
}
