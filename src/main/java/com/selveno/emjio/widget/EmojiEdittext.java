/*
 * EditText that re-renders its content as emoji after every edit. A TextWatcher added in
 * initialize refreshes the emoji spans, replaces the text with EmojiData.toEmojiText output and
 * restores the selection. It also enables an optional send button only while the text is
 * non-empty. Sizes and alignment come from Emojicon XML attributes and default to the text size.
 */
package com.selveno.emjio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.selveno.emjio.R;

import emoji.EmojiData;
import emoji.EmojiSpanHelper;

/**
 * 带emoji表情的输入框
 */
public class EmojiEdittext extends EditText {

    public View sendButton = null;
    /**
     * emojiconSize and textSize are pixel values; textSize is captured once in initialize and is
     * not updated if the text size changes later.
     */
    public int emojiconSize;
    public int emojiconAlignment;
    public int textSize;
    public boolean useSystemDefault = false;
    public TextWatcher emojiTextWatcher =  new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (sendButton != null) {
                sendButton.setEnabled(!s.toString().isEmpty());
            }
            int selectionStart = EmojiEdittext.this.getSelectionStart();
            int selectionEnd = EmojiEdittext.this.getSelectionEnd();
            // The watcher is detached while the text is replaced, because setText would otherwise
            // call afterTextChanged again and recurse without end; it is reattached at the end.
            EmojiEdittext.this.removeTextChangedListener(this);
            EmojiEdittext.this.refreshEmojis();
            CharSequence charSequence = EmojiData.toEmojiText(s.toString(), EmojiEdittext.this.getTextSize());
            EmojiEdittext.this.setText(charSequence, BufferType.SPANNABLE);
            // setText moves the cursor, so the selection saved before the replacement is put back;
            // the offsets are reused as is and refer to positions in the text before conversion.
            EmojiEdittext.this.setSelection(selectionStart, selectionEnd);
            EmojiEdittext.this.addTextChangedListener(this);
        }
    };

    public EmojiEdittext(Context context) {
        super(context);
        this.initialize((AttributeSet)null);
    }

    public EmojiEdittext(Context context, AttributeSet attr) {
        super(context, attr);
        this.initialize(attr);
    }

    public EmojiEdittext(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.initialize(attr);
    }

    public final void initialize(AttributeSet attrs) {
        this.emojiconSize = (int)this.getTextSize();
        this.textSize = (int)this.getTextSize();
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            this.emojiconSize = (int)a.getDimension(R.styleable.Emojicon_emojiconSize, this.getTextSize());
            // Without attributes emojiconAlignment keeps the field default 0; when XML is present
            // its default is 1.
            this.emojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
            this.useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // Runs before the watcher is attached, so the initial text is not passed through
        // toEmojiText here.
        this.setText(this.getText());
        this.addTextChangedListener(emojiTextWatcher);
    }

    public final void refreshEmojis() {
        EmojiSpanHelper.addEditableEmojiSpans(this.getContext(), this.getText(), this.emojiconSize, this.emojiconAlignment, this.textSize, this.useSystemDefault);
    }

    public void setEmojiconSize(int pixels) {
        this.emojiconSize = pixels;
        this.refreshEmojis();
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Only stores the flag; it takes effect at the next refresh, that is, the next edit or
        // size change.
        this.useSystemDefault = useSystemDefault;
    }
}
