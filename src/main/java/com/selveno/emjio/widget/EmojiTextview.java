/*
 * TextView that turns emoji in any text it is given into spans. The overridden setText copies
 * non-empty text into a SpannableStringBuilder. EmojiSpanHelper then adds spans with the
 * configured size, alignment and text range before the result is handed to TextView.
 */
package com.selveno.emjio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selveno.emjio.R;

import emoji.EmojiSpanHelper;

/**
 * 带原始表情的文本框
 */
public class EmojiTextview extends TextView {

    public int emojiconSize;
    public int emojiconAlignment;
    public int textSize;
    /**
     * textStart and textLength select the part of the text passed to EmojiSpanHelper; -1 is the
     * length used when neither code nor XML sets one.
     */
    public int textStart = 0;
    public int textLength = -1;
    public boolean useSystemDefault = false;

    public EmojiTextview(Context context) {
        super(context);
        initialize((AttributeSet)null);
    }

    public EmojiTextview(Context context, AttributeSet attr) {
        super(context, attr);
        initialize(attr);
    }

    public EmojiTextview(Context context, AttributeSet atters, int defStyleAttr) {
        super(context, atters, defStyleAttr);
        initialize(atters);
    }

    public final void initialize(AttributeSet attrs) {
        textSize = (int)getTextSize();
        emojiconSize = (int)getTextSize();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconSize = (int)a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            emojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
            textStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            textLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // Passing the current text back through setText rebuilds its spans with the attribute
        // values just read.
        setText(getText());
    }


    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        // super.setText(CharSequence) reaches the overridden two-argument setText, so the spans
        // are rebuilt at the new size.
        super.setText(this.getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text is passed to TextView unchanged, with no builder created.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiSpanHelper.addEmojiSpans(this.getContext(), builder, emojiconSize, emojiconAlignment, textSize, textStart, textLength, useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Only stores the flag; existing spans keep the old setting until setText runs again.
        this.useSystemDefault = useSystemDefault;
    }

}
