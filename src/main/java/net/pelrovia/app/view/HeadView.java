package net.pelrovia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.pelrovia.app.R;

import image.ImageLoader;

/**
 * 旧版首页头部: 背景图 + 扫一扫按钮
 */
public class HeadView extends FrameLayout {
    public ImageView background;
    public Runnable callback;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_head, this);
        background = findViewById(R.id.head_bg);
        findViewById(R.id.head_scan).setOnClickListener(v -> {
            if (callback != null) callback.run();
        });
    }

    public void setHeadBg(String path) {
        ImageLoader.load(getContext(), path, background);
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}
