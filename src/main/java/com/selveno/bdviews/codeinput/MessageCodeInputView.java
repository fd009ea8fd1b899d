/*
 * Builds a horizontal row of single-character numeric boxes from XML attributes and keeps input
 * and focus flowing between them. Each SingleCodeEditText reports back here. Extra characters
 * typed or pasted into one box are pushed into the next box by onMultiCharInput, and that box
 * trims them again in turn. Emptying a box calls moveFocusToPrevious. The constructor must assign
 * every final field before initEditTexts runs, because box creation reads them, and getValue later
 * joins the boxes in row order.
 */
package com.selveno.bdviews.codeinput;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selveno.bdviews.R;

import java.util.ArrayList;
import java.util.List;


/**
 * A row of single-character boxes that together hold one numeric code; each box reports back
 * through the CodeBoxListener callbacks below.
 */
public class MessageCodeInputView extends LinearLayout implements CodeBoxListener {
    /**
     * Number of boxes built, default 4; with 0 no box is created and nothing gets the initial
     * focus.
     */
    public final int editCount;
    public final float dividerWidth;
    public final int cursorRes;
    public final int backgroundRes;
    public final int textColor;
    public final float textSize;
    public final List<EditText> editTexts = new ArrayList<>();


    public MessageCodeInputView(Context context) {
        this(context, null);
    }


    public MessageCodeInputView(Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public MessageCodeInputView(Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        this(context, attr, defStyleAttr, 0);
    }


    public MessageCodeInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attributes resolve through defStyleAttr only; defStyleRes is passed to the superclass
        // but not used for these attributes.
        @SuppressLint("CustomViewStyleable") TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageCodeInputView, defStyleAttr, 0);
        editCount = a.getInt(R.styleable.MessageCodeInputView_mci_edit_count, 4);
        backgroundRes = a.getResourceId(R.styleable.MessageCodeInputView_mci_edit_background, R.drawable.message_code_input_background_default);
        cursorRes = a.getResourceId(R.styleable.MessageCodeInputView_mci_edit_cursor, R.drawable.message_code_input_cursor_default);
        textColor = a.getColor(R.styleable.MessageCodeInputView_mci_edit_text_color, Color.BLACK);
        // Read as an integer and later handed to setTextSize(float), which treats it as sp.
        textSize = a.getInt(R.styleable.MessageCodeInputView_mci_edit_text_size, 24);
        // The default 9 is a raw pixel value; it is applied as both left and right margin, so
        // neighbouring boxes sit 18 px apart with the default.
        dividerWidth = a.getDimension(R.styleable.MessageCodeInputView_mci_edit_divider_width, 9);
        a.recycle();
        // Runs last so the boxes pick up the attribute values assigned above.
        initEditTexts(context);
    }


    /**
     * chars is what a box had left after keeping its first character; writing it into the next box
     * re-runs that box's watcher, so pasting "1234" into box 0 leaves "1", "2", "3", "4" across
     * four boxes, and anything beyond the last box is dropped.
     */
    @Override
    public void onMultiCharInput(int position, String chars) {
        if (!TextUtils.isEmpty(chars)) {
            if (position < editCount - 1) {
                editTexts.get(position + 1).setText(chars);
            }
        }
    }

    @Override
    public void onInputChanged() {

    }

    @Override
    public void moveFocusToPrevious(int position) {
        // Walks left to the nearest non-empty box, or box 0 if all are empty; e.g. boxes "1", "",
        // "" with box 2 cleared skips empty box 1 and focuses box 0, while position 0 changes
        // nothing.
        while (position > 0) {
            position--;
            if (editTexts.get(position).getText().length() != 0 || position == 0) {
                editTexts.get(position).requestFocus();
                break;
            }
        }
    }

    /**
     * Appends boxes rather than rebuilding, so a second call would add another editCount boxes to
     * the row and list.
     */
    public final void initEditTexts(Context context) {
        for (int i = 0; i < editCount; i++) {
            SingleCodeEditText editText = new SingleCodeEditText(context);
            editText.setBackgroundResource(backgroundRes);
            // setTextCursorDrawable(int) exists only from API 29; older devices keep the default
            // cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(cursorRes);
            }
            editText.setPosition(i);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextColor(textColor);
            editText.setTextSize(textSize);
            editText.setGravity(Gravity.CENTER_HORIZONTAL);
            editText.setListener(this);

            // Zero width with weight 1 splits the row's width equally among the boxes.
            LinearLayout.LayoutParams params = new LinearLayoutCompat.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.leftMargin = params.rightMargin = (int) dividerWidth;
            editText.setLayoutParams(params);

            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);

            editText.setCursorVisible(true);

            addView(editText);
            editTexts.add(editText);
        }

        if (editTexts.size() > 0) {
            editTexts.get(0).requestFocus();
        }
    }

    /**
     * 获取字符。
     *
     * @return 填入的字符。
     */
    public String getValue() {
        // Empty boxes add nothing, so the result can be shorter than editCount, e.g. "12" when
        // only the first two of four boxes are filled.
        StringBuilder s = new StringBuilder();
        for (EditText editText : editTexts) {
            s.append(editText.getText().toString());
        }
        return s.toString();
    }


    public void setListener(CodeInputListener l) {

    }
}
