/*
 * Multi-autocomplete text view that keeps emoji spans on its editable text. initialize reads the
 * size, alignment and system-default options from Emojicon XML attributes. Every text change then
 * reapplies the spans through EmojiSpanHelper with those settings.
 */
package com.selveno.emjio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.selveno.emjio.R;

import emoji.EmojiSpanHelper;

/**
 * 带emoji表情的输入框
 */
public class EmojiMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

    public int emojiconSize;
    public int emojiconAlignment;
    public int textSize;
    public boolean useSystemDefault = false;

    public EmojiMultiAutoCompleteTextView(Context context) {
        super(context);
        initialize((AttributeSet)null);
    }

    public EmojiMultiAutoCompleteTextView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize(attr);
    }

    public EmojiMultiAutoCompleteTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initialize(attr);
    }

    public final void initialize(AttributeSet attrs) {
        // Both sizes default to the current text size in pixels; emojiconAlignment stays 0 unless
        // XML is given, where its default is 1.
        emojiconSize = (int)getTextSize();
        textSize = (int)getTextSize();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconSize = (int)a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            emojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
            useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // Re-setting the text triggers onTextChanged, so the existing text gets spans built with
        // the settings just read.
        setText(getText());
    }

    public final void refreshEmojis() {
        EmojiSpanHelper.addEditableEmojiSpans(this.getContext(), this.getText(), this.emojiconSize, this.emojiconAlignment, this.textSize, this.useSystemDefault);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Spans are applied to the view's own editable on each change, using the field values
        // current at that moment.
        this.refreshEmojis();
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        refreshEmojis();
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Only stores the flag; it applies from the next text change or size change.
        this.useSystemDefault = useSystemDefault;
    }
}
