/*
 * An image view that renders its drawable in grayscale when ChannelStore reports theme type 2 for
 * the context. Each constructor calls applyGrayscale right after super.
 */
package com.selveno.bdviews.image;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import channel.ChannelStore;

public class BaseImageView extends AppCompatImageView {
    public BaseImageView(@NonNull Context context) {
        super(context);
        applyGrayscale(context);
    }

    /**
     * Final, so the call in each constructor always runs this version and never a subclass
     * override.
     */
    public final void applyGrayscale(Context context){
        int themeType = ChannelStore.getThemeType(context);
        // For any other theme value, the existing color filter is left unchanged; nothing is
        // cleared.
        if(themeType == 2) {
            ColorMatrix cm = new ColorMatrix();

            cm.setSaturation(0); // 设置饱和度（0为灰度）
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            // This replaces any color filter already set on the view.
            setColorFilter(f); // 应用滤镜
        }
    }
    public BaseImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyGrayscale(context);
    }

    public BaseImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyGrayscale(context);
    }
}
