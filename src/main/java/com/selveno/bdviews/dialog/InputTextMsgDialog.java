/*
 * Bottom-anchored text entry dialog with a live character counter and a confirm button whose
 * colour shows whether sending is allowed. It also has a listener that receives sent text and, on
 * dismissal, whatever text is left. The constructor sets the animation, builds views and listeners
 * in initViews, then sizes the window and asks for the keyboard. The dialog closes on an outside
 * tap, a tap on the input row, the back key, the keyboard hiding or a successful send. The routes
 * shown all go through closeDialog into dismiss. The setters below touch views created in
 * initViews, so they work only after construction.
 */
package com.selveno.bdviews.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.selveno.bdviews.R;

import toast.ToastUtil;

public class InputTextMsgDialog extends AppCompatDialog {
    public EditText editText;
    public OnTextSendListener onTextSendListener;
    public InputMethodManager inputMethodManager;
    public RelativeLayout outsideView;
    /**
     * Last measured gap between the root view's bottom and the visible frame's bottom; a positive
     * value means the keyboard was up.
     */
    public int keyboardHeight = 0;
    public TextView countView;
    /**
     * Upper limit on trimmed message length checked in sendMessage; 0 or less disables the check.
     */
    public int maxLength = 100;
    public TextView confirmView;
    public Context context;
    /**
     * When true, an empty message can be sent and the confirm button stays highlighted.
     */
    public boolean allowEmpty = false;


    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.commentReplyAnimStyle);
        initViews();
        configureWindow();
    }

    private void initViews() {
        setContentView(R.layout.common_dialog_input_text_msg);
        editText = (EditText) findViewById(R.id.et_input_message);
        countView = findViewById(R.id.tv_test);
        LinearLayout linearLayout = findViewById(R.id.rl_inputdlg_view);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colour follows the new length: orange when there is text or empty sends are
                // allowed, grey otherwise.
                if (s.length() > 0 || allowEmpty) {
                    confirmView.setTextColor(Color.parseColor("#FF9348"));
                } else {
                    confirmView.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters while sendMessage checks the trimmed text, so "  hi  "
                // shows 6/100 but sends "hi".
                countView.setText(s.length() + "/" + maxLength);
            }
        });

        // Only the DONE action sends; other editor actions get default handling.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendMessage();
                return true;
            }
            return false;
        });

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmView = findViewById(R.id.btConfirm);
        // The confirm click handler is attached on a later pass of the current thread's looper, so
        // taps before that pass do nothing.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage();
                    }
                });
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        outsideView = findViewById(R.id.rl_outside_view);

        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.rl_inputdlg_view) {
                    closeDialog();
                }
            }
        });

        linearLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // E.g. root height 2000 with visible bottom 1200 stores 800 (keyboard up); a later
                // layout with bottom 2000 gives 0 while 800 is stored, so the dialog closes. A
                // first layout before the keyboard appears has a stored 0 and does not close it.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                // 只有当键盘收起并且之前键盘是显示状态时，才执行dismiss操作
                if (heightDifference <= 0 && keyboardHeight > 0) {
                    // 键盘已收起
                    closeDialog();
                }
                // 记录键盘高度
                keyboardHeight = heightDifference;
            }
        });

        // Tapping the input row hides the keyboard first, then closes.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                closeDialog();
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Repeat count 0 reacts only to the first press event; returning false lets the
                // dialog's own back handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    closeDialog();
                }
                return false;
            }
        });
    }

    /**
     * With maxLength 100, a trimmed message of 101 characters shows a toast and returns with the
     * text kept. An empty message with allowEmpty false shows a toast and the text is cleared.
     */
    private void sendMessage() {
        String msg = editText.getText().toString().trim();
        if (maxLength > 0 && msg.length() > maxLength) {
            Toast.makeText(context, "超过最大字数限制" + maxLength, Toast.LENGTH_LONG).show();
            return;
        }
        // On success the box is emptied before closeDialog, so the dismiss callback receives "".
        if (allowEmpty || !TextUtils.isEmpty(msg)) {
            onTextSendListener.onTextSend(msg);
            inputMethodManager.showSoftInput(editText, 2);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);//隐藏键盘
            editText.setText("");
            closeDialog();
        } else {
            ToastUtil.show("请输入文字");
        }
        // Clears the box on both the success and the empty-input paths.
        editText.setText(null);
    }

    private void configureWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCancelable(true);


        // Asks for the soft keyboard to show when the dialog window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    /**
     * Resets keyboardHeight so the next show starts from "no keyboard". It passes on the text
     * still in the box, which is "" after a send and the typed draft after any other close.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        keyboardHeight = 0;
        if (onTextSendListener != null) {
            onTextSendListener.dismiss(editText.getText().toString());
        }
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss(String text);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.onTextSendListener = onTextSendListener;
    }

    @Override
    public void show() {
        super.show();
    }

    public final void closeDialog() {
        dismiss();
    }

    /**
     * Replaces the key listener so only the given characters are accepted.
     */
    public void setDigits(String digits) {
        editText.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    /**
     * Labels the keyboard's DONE key with the same text as the confirm button.
     */
    public void setConfirmText(String text) {
        this.confirmView.setText(text);
        this.editText.setImeActionLabel(text, EditorInfo.IME_ACTION_DONE);
    }

    /**
     * A value of 0 or less hides the counter and disables the length check in sendMessage.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (maxLength <= 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxLength);
        }
    }

    /**
     * setText also runs the watcher, so the counter and button colour update; the caret then moves
     * to the end.
     */
    public void setInputText(String inputText) {
        this.editText.setText(inputText);
        this.editText.setSelection(editText.getText().length());
    }


    public void setHint(String hint) {
        this.editText.setHint(hint);
    }

    public void setInputType(int inputType) {
        this.editText.setInputType(inputType);
    }

    public interface OnCloseListener {
    }

    public void setToCloseListener(OnCloseListener listener) {
    }

}
