/*
 * Bottom-anchored dialog that turns a press-and-drag gesture on one button into a speech
 * recognition session and reports the outcome through VoiceListener. A touch-down only notifies
 * onPress and records the start Y. startRecording must be called separately; it builds the
 * recognizer on first use and resets the result and the cancel flag. Dragging down past 50 pixels
 * marks the session cancelled, and lifting the finger stops listening. Recognizer callbacks store
 * text in the shared result field, post every TextView change to the main thread, and pass final
 * text to send unless the session was cancelled.
 */
package com.selveno.bdelements.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdelements.R;
import com.selveno.bdviews.dialog.BaseDialog;

import speech.asr.VoiceRecognizer;

public class VoiceDialogView extends BaseDialog implements View.OnClickListener, View.OnTouchListener {

    public final String tag = VoiceDialogView.class.getSimpleName();
    private Context context;
    private RelativeLayout voiceBtn;
    private TextView cancelBtn;
    private ImageView voiceBtnBg;
    private TextView tipText;
    private VoiceRecognizer recognizer;
    /**
     * Set by a downward drag or by exhausted retries and cleared only by startRecording; while
     * true, onSuccess still reports the text through onResult but skips send.
     */
    private boolean cancelling = false;
    /**
     * Y of the last ACTION_DOWN; each ACTION_MOVE is measured against it to detect the cancel
     * drag.
     */
    private float startY = -1;
    /**
     * Latest partial or final text; startRecording empties it so onFinish can tell whether
     * anything was recognised.
     */
    private String result = "";
    private final String tipHint = "按住说话，松开搜索，下拉取消";
    private VoiceListener listener;
    /**
     * Recognizer callbacks change views only through this main-looper handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public VoiceDialogView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.vioce_dialog);
        setupWindow(true, Gravity.BOTTOM);

        voiceBtn = findViewById(R.id.voice_btn);
        voiceBtnBg = findViewById(R.id.voice_btn_bg);
        cancelBtn = findViewById(R.id.voice_cancel_btn);
        tipText = findViewById(R.id.tip_text);

        voiceBtn.setOnTouchListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Runs only on the first startRecording, so one callback object serves every later session and
     * shares result and cancelling with the touch handling.
     */
    private void initRecognizer() {
        recognizer = new VoiceRecognizer(context,
                new VoiceRecognizer.RecognizerCallback() {
                    @Override
                    public void onRetriesExhausted() {
                        mainHandler.post(this::deselectVoiceBtn);
                        // 标记为取消，识别结果不再发送
                        cancelling = true;

                        // After retries run out the listener gets onStart, not a result, and
                        // cancelling stops any later send.
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    private void deselectVoiceBtn() {
                        voiceBtn.setSelected(false);
                    }

                    @Override
                    public void onPartialResult(String val) {
                        // Partial text overwrites result, so onFinish sees a non-empty value even
                        // when no final result arrives.
                        result = val;
                        mainHandler.post(this::showResultText);
                        if (listener != null) {
                            listener.onResult(val, false);
                        }
                    }
                    private void showResultText() {
                        tipText.setText(result);
                    }
                    @Override
                    public void onSuccess(String value) {
                        result = value;
                        // Both posts run in order on the main thread: the final text is shown
                        // first and then replaced by the hint, while onResult(value, true)
                        // precedes send.
                        mainHandler.post(this::showFinalResult);
                        if (listener != null) {
                            listener.onResult(value, true);

                            if (!cancelling) {
                                listener.send(result);
                            }
                        }
                        mainHandler.post(this::showFinalHint);
                    }
                    private void showFinalResult() {
                        tipText.setText(result);
                    }

                    @Override
                    public void onFinish() {
                        mainHandler.post(this::showHintText);
                        // An empty result means nothing was recognised, and the listener then gets
                        // send("") whatever cancelling is.
                        if (TextUtils.isEmpty(result))
                            if (listener != null) {
                                listener.send("");
                            }
                    }

                    private void showHintText() {
                        tipText.setText(tipHint);
                    }

                    private void showFinalHint() {
                        tipText.setText(tipHint);
                    }
                });
        recognizer.setVadEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // The cancel button is selected while a cancel drag is in progress, so a click in that
        // state does not close the dialog.
        if (v == cancelBtn && !cancelBtn.isSelected()) {
            hide();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onPress();
            }
            startY = ev.getY();
            // Returning true keeps the MOVE and UP events of this gesture coming to this view.
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            voiceBtnBg.setSelected(false);
            voiceBtnBg.setEnabled(true);
            cancelBtn.setSelected(false);
            // The listener learns of a drag-cancel before the recognizer is stopped.
            if (cancelling) {
                if (listener != null) {
                    listener.cancel();
                }
            }
            stopRecording();
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float endY = ev.getY();
            // 下拉超过 50 像素视为取消
            if ((endY - startY) > 50) {
                voiceBtnBg.setEnabled(false);
                cancelBtn.setSelected(true);
                cancelling = true;
                return true;
            }
        }
        // Moves inside the threshold are left unhandled.
        return false;
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new session: creates the recognizer if needed, clears the previous text and cancel
     * flag, and shows the button as active.
     */
    public void startRecording() {
        if (recognizer == null) {
            initRecognizer();
        }
        recognizer.startListening();
        result = "";
        voiceBtnBg.setEnabled(true);
        voiceBtnBg.setSelected(true);
        cancelBtn.setSelected(false);

        cancelling = false;
    }

    public void stopRecording() {
        // Before the first startRecording there is no recognizer, so stopping does nothing.
        if (recognizer == null) return;
        recognizer.stopListening();
    }
    /**
     * send carries text to act on, onResult each partial (false) and final (true) text, cancel a
     * drag-cancel on release, onStart the exhausted-retry case and onPress a touch-down on the
     * voice button.
     */
    public interface VoiceListener{
        void send(String val);
        void onResult(String val, boolean force);
        void cancel();
        void onStart();
        void onPress();
    }
}
