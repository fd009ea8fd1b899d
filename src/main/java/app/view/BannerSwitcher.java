package app.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a TextSwitcher into a rolling headline strip: shows the given texts one after another
 * every three seconds; a tap reports the texts and the index shown.
 */
public class BannerSwitcher {
    public final TextSwitcher switcher;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public List<String> texts = new ArrayList<>();
    public int position = 0;
    public ClickListener listener;
    public final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (texts.size() > 1) {
                position = (position + 1) % texts.size();
                switcher.setText(texts.get(position));
                handler.postDelayed(this, 3000);
            }
        }
    };

    public BannerSwitcher(Activity activity, TextSwitcher switcher) {
        this.switcher = switcher;
        if (switcher.getChildCount() == 0) {
            switcher.setFactory(() -> {
                TextView text = new TextView(activity);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setSingleLine(true);
                return text;
            });
        }
        switcher.setOnClickListener(v -> {
            if (listener != null && !texts.isEmpty()) listener.onClick(texts, position);
        });
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setTexts(List<String> texts) {
        handler.removeCallbacks(nextTask);
        this.texts = texts == null ? new ArrayList<>() : texts;
        position = 0;
        if (!this.texts.isEmpty()) {
            switcher.setText(this.texts.get(0));
            handler.postDelayed(nextTask, 3000);
        }
    }

    public interface ClickListener {
        void onClick(List<String> texts, int position);
    }
}
