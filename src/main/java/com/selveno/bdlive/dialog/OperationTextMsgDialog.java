/*
 * Opens a bottom-anchored, full-width text input dialog whose emoji board height is animated
 * either to match the soft keyboard or to a fixed 208dp. The constructor sets the window animation
 * and adjust-nothing soft input, wires the views in initViews, and then applyWindowSettings opens
 * the emoji board (inputMode 1) or the keyboard. Heights from a KeyboardPopup resize the board,
 * and a layout listener dismisses the dialog when the keyboard goes away unless the emoji board
 * was chosen. The emoji button's selected state is the shared flag for that choice. sendText hands
 * trimmed, non-empty text to the listener and dismisses; dismiss always reports the remaining
 * input through the listener's dismiss callback.
 */
package com.selveno.bdlive.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import app.util.KeyboardUtils;

import com.selveno.bdlive.R;
import com.selveno.emjio.widget.EmojiBoard;
import com.selveno.emjio.widget.EmojiEdittext;

import app.stream.KeyboardPopup;

import app.util.DisplayUtils;

import toast.ToastUtil;

public class OperationTextMsgDialog extends AppCompatDialog {

    public OnTextSendListener textSendListener;
    public RelativeLayout outsideView;
    public Activity activity;
    public InputMethodManager inputMethodManager;
    public TextView confirmButton;
    public EmojiBoard emojiBoard;
    public EmojiEdittext inputEdit;
    public ImageView emojiButton;
    public TextView counterText;
    /**
     * Used both for the counter and in sendText; a value of zero or less turns off the length
     * check in sendText.
     */
    public int maxLength = 100;
    /**
     * 1 opens with the emoji board; any other value opens the keyboard.
     */
    public int inputMode = 0;
    /**
     * Last keyboard height measured by the layout listener; a change from above zero to zero or
     * less triggers dismissal.
     */
    public int keyboardHeight = 0;

    /**
     * Time of the last ACTION_DOWN in milliseconds, or -1 before any touch.
     */
    public long lastTouchTime = -1;

    public OperationTextMsgDialog(Activity context, int theme, int inputMode) {
        super(context, theme);
        activity = context;

        getWindow().setWindowAnimations(com.selveno.bdviews.R.style.commentReplyAnimStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        this.inputMode = inputMode;
        // initViews has to run before applyWindowSettings, which uses the emoji button, input
        // field and InputMethodManager it assigns.
        initViews();
        applyWindowSettings();
    }

    /**
     * Each frame writes the animated value into the board's layout height over 150 ms. Callers
     * pass the current height as start, so a new animation continues from where the last one left
     * the board, for example from 0 up to dpToPx(208).
     */
    private void animateLayoutHeight(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                emojiBoard.getLayoutParams().height = value;
                emojiBoard.requestLayout();
            }
        });
        animator.setDuration(150);
        animator.start();
    }

    private void initViews() {
        // The content view must be set before any findViewById call below can find the views.
        setContentView(R.layout.operation_dialog_input_text_msg);

        inputEdit = (EmojiEdittext) findViewById(R.id.et_input_message);
        counterText = (TextView) findViewById(R.id.tv_test);
        emojiButton = (ImageView) findViewById(R.id.emoji);
        emojiBoard = findViewById(R.id.emoji_board);
        LinearLayout dialogContainer = (LinearLayout) findViewById(R.id.rl_inputdlg_view);

        initKeyboardListener();
        inputEdit.requestFocus();

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length()>0){
                    confirmButton.setTextColor(Color.parseColor("#FF9348"));
                }else{
                    confirmButton.setTextColor(Color.parseColor("#999999"));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the untrimmed length, for example "12/100", while sendText checks the
                // trimmed length.
                counterText.setText(editable.length()+"/"+maxLength);
            }
        });

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action sends; returning false for other actions leaves them to the
                // default handling.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    sendText();
                    return true;
                }
                return false;
            }
        });

        inputEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A height above zero means the board is open, so it is collapsed before the
                // keyboard is shown again.
                if (emojiBoard.getLayoutParams().height > 0) {
                    emojiButton.setSelected(false);
                    animateLayoutHeight(emojiBoard.getLayoutParams().height , 0);
                }
                View focusedView = getWindow().getDecorView().findFocus();
                if (focusedView != null) {
                    KeyboardUtils.showKeyboard(focusedView);
                }

            }
        });
        // A short tap closes the emoji board and brings the keyboard back
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Milliseconds since the press; presses longer than the long-press timeout
                        // skip the board handling and leave selection to the EditText.
                        long currentTime = System.currentTimeMillis() - lastTouchTime;
                        if (currentTime > ViewConfiguration.getLongPressTimeout()) {
                            return false;
                        }
                        if (emojiBoard.getLayoutParams().height > 0) {
                            emojiButton.setSelected(false);
                            animateLayoutHeight(emojiBoard.getLayoutParams().height , 0);
                        }

                        View focusedView = getWindow().getDecorView().findFocus();
                        if (focusedView != null) {
                            KeyboardUtils.showKeyboard(focusedView);
                        }
                        // The release still goes on to the EditText so it can place the cursor.
                        return false;
                }
                return false;
            }
        });


        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiClickListener() {
            @Override
            public void onClick(String content) {
                // "/DEL" is a marker from the board: a synthetic key-down delete removes one
                // character before the cursor.
                if (content.equals("/DEL")) {
                    inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // The emoji is inserted at the cursor, but the cursor is then moved to the end
                    // of the text, not just after the inserted emoji.
                    inputEdit.getText().insert(inputEdit.getSelectionStart(), content);
                    inputEdit.requestFocus();
                    inputEdit.setSelection(inputEdit.getText().length());
                }
            }
        });

        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        confirmButton = (TextView) findViewById(R.id.btConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendText();
            }
        });

        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return false;
            }
        });

        outsideView = (RelativeLayout) findViewById(R.id.rl_outside_view);

        // Dismiss the dialog once the soft keyboard has been hidden
        dialogContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // keypadHeight is the root height minus the bottom of the visible frame; for
                // example, a root of 2000 and a visible bottom of 1200 gives 800.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                // Dismissal happens only on the change from shown to hidden, and not when the
                // emoji button being selected explains the hidden keyboard.
                if (keypadHeight <= 0 && keyboardHeight > 0 && !emojiButton.isSelected()) {
                    dismiss();
                }

                // Stored after the check so the next layout pass compares against this one.
                keyboardHeight = keypadHeight;
            }
        });


        emojiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getWindow() != null) {
                    View focusedView = getWindow().getDecorView().findFocus();
                    if (focusedView != null) {
                        // The keyboard is hidden first; because the emoji button is selected, the
                        // layout listener does not dismiss when the keyboard goes away.
                        KeyboardUtils.hideKeyboard(focusedView);
                    }
                    if (emojiButton.isSelected()) {
                        emojiButton.setSelected(false);
                        animateLayoutHeight(emojiBoard.getLayoutParams().height , 0);

                    } else {
                        emojiButton.setSelected(true);
                        animateLayoutHeight(emojiBoard.getLayoutParams().height , DisplayUtils.dpToPx(activity, 208));
                    }
                }

            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back with a repeat count of 0 dismisses; returning false still lets the dialog's
                // own key handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset so a dialog shown again starts with no keyboard recorded. After a send, sendText
        // has already cleared the field, so dismiss receives an empty string.
        keyboardHeight = 0;
        if (textSendListener != null) {
            textSendListener.dismiss(inputEdit.getText().toString());
        }
    }

    public final void initKeyboardListener() {
        // Heights above 200 count as the keyboard being shown: the board grows to that height and
        // the emoji button is unselected. Lower heights collapse the board unless the emoji board
        // was chosen.
        new KeyboardPopup(activity).show().setListener(height -> {
            if (height > 200) {
                emojiButton.setSelected(false);
               animateLayoutHeight(emojiBoard.getLayoutParams().height , height);
            } else {
                if (!emojiButton.isSelected()) {
                    animateLayoutHeight(emojiBoard.getLayoutParams().height, 0);
                }
            }

        });
    }

    public void setmOnTextSendListener(OnTextSendListener textSendListener) {
        this.textSendListener = textSendListener;
    }

    /**
     * Text longer than maxLength after trimming shows a toast with the limit and keeps the input.
     * Empty text shows a prompt. Other text is sent, the keyboard is hidden, the field is cleared
     * and the dialog is dismissed.
     */
    public final void sendText() {
        String content = inputEdit.getText().toString().trim();
        if (maxLength > 0 && content.length() > maxLength) {
            Toast.makeText(activity, "超过最大字数限制" +maxLength ,Toast.LENGTH_LONG).show();
            return;
        }


        if (!TextUtils.isEmpty(content)) {
            // textSendListener must be set before non-empty text is sent, because it is called
            // here without a null check.
            textSendListener.onTextSend(content);
            inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            inputEdit.setText("");
            dismiss();
        }
        else{
            ToastUtil.show("请输入文字");
        }
        // Also reached for empty or whitespace-only input, which clears the field; the over-length
        // case returns before this.
        inputEdit.setText(null);
    }

    public void setInputHint(String hint) {
        this.inputEdit.setHint(hint);
    }

    public final void applyWindowSettings() {

        // Anchors the window at the bottom and sizes it to full width and content height.
        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        setCancelable(true);

        // Mode 1 opens with the emoji board instead of the keyboard
        if (inputMode == 1) {
            emojiButton.setSelected(true);
            animateLayoutHeight(emojiBoard.getLayoutParams().height, DisplayUtils.dpToPx(activity, 208));

        }
        else{
            // STATE_VISIBLE asks for the keyboard when the window gains focus, and the forced show
            // below requests it at once as well.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            inputEdit.requestFocus();

            inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            View focusedView = getWindow().getDecorView().findFocus();
            if (focusedView != null) {
                KeyboardUtils.showKeyboard(focusedView);
            }
        }
    }

    /**
     * onTextSend receives trimmed, non-empty text within the limit; dismiss receives whatever text
     * is in the field when the dialog closes.
     */
    public interface OnTextSendListener {
        void onTextSend(String msg);
        void dismiss(String text);
    }
}
