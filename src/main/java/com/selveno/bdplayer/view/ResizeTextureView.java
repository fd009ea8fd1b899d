/*
 * A TextureView that sizes itself from the video's pixel dimensions and a ScaleMode. setVideoSize
 * and setScreenScale store their input and request layout, and onMeasure turns the parent's
 * measure specs into a size for the chosen mode. When the view is rotated by 90 or 270 degrees,
 * the width and height specs are swapped first, so the fit is computed in the rotated frame.
 */
package com.selveno.bdplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import app.player2.ScaleMode;

/**
 * <p>封装的动态伸缩版本</p>
 * <p>自己 重写 CenterCrop</p>
 */

public class ResizeTextureView extends TextureView {
    /**
     * Both stay 0 until setVideoSize; the center-crop and default modes skip ratio fitting while
     * either is 0.
     */
    public int videoWidth;
    public int videoHeight;
    public ScaleMode scaleMode = ScaleMode.DEFAULT;

    public ResizeTextureView(Context context) {
        super(context);
    }

    public ResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.requestLayout();
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 90 or 270 degrees the visible width is the layout height, so the specs trade places
        // before measuring.
        if (getRotation() == 90 || getRotation() == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        // 默认的函数
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        switch (scaleMode) {
            case SCALE_ORIGINAL:
                width = videoWidth;
                height = videoHeight;
                break;
            case SCALE_4_3:
                int w = width;
                // Example: 1080 × 1920 gives h = 810, which is less than 1920, so the result is
                // 1080 × 810. With a height of 600, 600 is not above 810, so the width becomes 600
                // / 3 × 4 = 800.
                int h = h_max4_3(w);
                if (height > h) {
                    width = w;
                    height = h;
                } else {
                    width = w_max4_3(height);
                }
                break;
            case SCALE_16_9:
                w = width;
                h = h_max16_9(w);
                if (height > h) {
                    width = w;
                    height = h;
                } else {
                    width = w_max16_9(height);
                }
                break;
            case SCALE_CENTER_CROP:
                if (videoWidth > 0 && videoHeight > 0) {
                    // Cross-multiplying compares aspect ratios without division. For a 1920 × 1080
                    // video in a 1080 × 1080 box, the width becomes 1920 while the height stays
                    // 1080, overflowing the box to crop.
                    if (videoWidth * height > width * videoHeight) {
                        // 适配高度
                        width = videoWidth * height / videoHeight;
                    } else {
                        // 适配宽度
                        height = videoHeight * width / videoWidth;
                    }
                }
                break;
            case SCALE_MATCH_PARENT:
                width = widthMeasureSpec;
                height = heightMeasureSpec;
                break;
            case DEFAULT:

                int specWidth = MeasureSpec.getSize(widthMeasureSpec);
                int specHeight = MeasureSpec.getSize(heightMeasureSpec);
                int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

                if (videoWidth > 0 && videoHeight > 0) {
                    if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                        width = specWidth;
                        height = specHeight;
                        // Example: an exact 1080 × 1920 box with 1920 × 1080 video is wider than
                        // it is tall, so the height becomes 1080 × 1080 / 1920 = 607.
                        if (videoWidth * height < width * videoHeight) {
                            // 视频的实际宽高比小于规定宽高比 设置视频比屏幕窄
                            width = height * videoWidth / videoHeight;
                        } else if (videoWidth * height > width * videoHeight) {
                            // 视频的实际宽高比大于规定宽高比
                            height = width * videoHeight / videoWidth;
                        }
                    } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                        //  计算实际视频 按照规定宽比例设置的高
                        width = specWidth;
                        // The height follows the width ratio and is capped only under an AT_MOST
                        // height spec.
                        height = width * videoHeight / videoWidth;
                        if (heightSpecMode == MeasureSpec.AT_MOST && height > specHeight) {
                            // 如果按比例设置的长超过了限制长，就按照限制的长度设置宽
                            height = specHeight;
                        }
                    } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                        // 计算实际视频按照规定长比例设置的宽
                        width = height * videoWidth / videoHeight;
                        // The width from the height ratio is capped only under an AT_MOST width
                        // spec.
                        if (widthSpecMode == MeasureSpec.AT_MOST && width > specWidth) {
                            // 如果按比例设置的宽超过了限制宽 ， 就按照限制宽度设置宽
                            width = specWidth;
                        }
                    } else {
                        // With neither spec exact, this starts from the video size, then shrinks
                        // to fit the height and then the width bound, keeping the ratio.
                        width = videoWidth;
                        height = videoHeight;
                        if (heightSpecMode == MeasureSpec.AT_MOST && height > specHeight) {
                            height = specHeight;
                            width = height * videoWidth / videoHeight;
                        }
                        if (widthSpecMode == MeasureSpec.AT_MOST && width > specWidth) {
                            width = specWidth;
                            height = width * videoHeight / videoWidth;
                        }
                    }
                }
                break;
            default:
                break;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * <p>设置比列 宽换算高</p>
     *
     * @param w 宽度
     */
    private int h_max16_9(int w) {
        // Division comes before multiplication, so w = 1000 gives 62 × 9 = 558 rather than 562;
        // the other ratio helpers round the same way.
        return w / 16 * 9;
    }

    private int w_max16_9(int h) {
        return h / 9 * 16;
    }

    private int h_max4_3(int w) {
        return w / 4 * 3;
    }

    private int w_max4_3(int h) {
        return h / 3 * 4;
    }

    /**
     * Stores the mode and requests layout so onMeasure applies it.
     */
    public void setScreenScale(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        this.requestLayout();
    }

}
