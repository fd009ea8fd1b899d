/*
 * Animates the crop overlay and the image together from one captured state to another over 300 ms.
 * setStartState and setEndState each take a snapshot of eight point floats, the overlay's current
 * crop window and the nine values of a Matrix. On each frame, applyTransformation blends every
 * start value toward its end value by the interpolated time. It then pushes the blended window and
 * points into the overlay and the blended values into the image matrix, and redraws both views.
 * Capture the start state before the end state, because capturing the start also resets the
 * animation.
 */
package app.crop;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.selveno.tools.crop.CropOverlayView;

/**
 * 在起止两组裁剪窗口、边界点和图片矩阵之间插值的动画。
 */
public final class CropAnimation extends Animation implements Animation.AnimationListener {
    public final ImageView imageView;
    public final CropOverlayView cropView;
    public final float[] startPoints = new float[8];
    public final float[] endPoints = new float[8];
    public final RectF startRect = new RectF();
    public final RectF endRect = new RectF();
    public final float[] startMatrix = new float[9];
    public final float[] endMatrix = new float[9];
    public final RectF currentRect = new RectF();
    public final float[] currentPoints = new float[8];
    public final float[] currentMatrix = new float[9];

    /**
     * Eases in and out, and keeps the final frame applied after the animation ends. The instance
     * also listens to its own end event.
     */
    public CropAnimation(ImageView imageView, CropOverlayView cropView) {
        this.imageView = imageView;
        this.cropView = cropView;
        setDuration(300L);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    /**
     * Reads the crop window from the overlay at call time. Call this while the overlay still shows
     * the starting window, then move the overlay and call setEndState.
     */
    public void setStartState(float[] points, Matrix matrix) {
        reset();
        System.arraycopy(points, 0, startPoints, 0, 8);
        startRect.set(cropView.getCropWindowRect());
        matrix.getValues(startMatrix);
    }

    public void setEndState(float[] points, Matrix matrix) {
        System.arraycopy(points, 0, endPoints, 0, 8);
        endRect.set(cropView.getCropWindowRect());
        matrix.getValues(endMatrix);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Each edge is blended linearly: with a start left of 0, an end left of 100 and an
        // interpolated time of 0.5, the left edge becomes 50.
        currentRect.left = startRect.left + ((endRect.left - startRect.left) * interpolatedTime);
        currentRect.top = startRect.top + ((endRect.top - startRect.top) * interpolatedTime);
        currentRect.right = startRect.right + ((endRect.right - startRect.right) * interpolatedTime);
        currentRect.bottom = startRect.bottom + ((endRect.bottom - startRect.bottom) * interpolatedTime);
        cropView.setCropWindowRect(currentRect);

        for (int i = 0; i < currentPoints.length; i++) {
            currentPoints[i] = startPoints[i] + ((endPoints[i] - startPoints[i]) * interpolatedTime);
        }
        cropView.collapseLayout(currentPoints, imageView.getWidth(), imageView.getHeight());

        for (int i = 0; i < currentMatrix.length; i++) {
            currentMatrix[i] = startMatrix[i] + ((endMatrix[i] - startMatrix[i]) * interpolatedTime);
        }
        Matrix matrix = imageView.getImageMatrix();
        matrix.setValues(currentMatrix);
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
        cropView.invalidate();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.clearAnimation();
    }
}
