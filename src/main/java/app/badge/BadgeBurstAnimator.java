/*
 * Splits a badge bitmap into a grid of colored circles and animates them drifting and shrinking as
 * a value runs from 0 to 1 over 500 ms. The constructor samples the bitmap once through
 * createParticles, which recycles it. On each frame the update listener invalidates the badge view
 * so it redraws, and drawParticles paints every particle at the current fraction. If the view is
 * gone or hidden, the animation cancels, and when it ends the view's reset is called.
 */
package app.badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import q.rorbin.badgeview.QBadgeView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class BadgeBurstAnimator extends ValueAnimator {

    /**
     * Weak so that a running animator does not keep the badge view alive after the view is
     * discarded.
     */
    public WeakReference<QBadgeView> viewRef;
    /**
     * Indexed [row][column]: the first index steps down the bitmap height and the second steps
     * across its width.
     */
    public Particle[][] particles;

    public BadgeBurstAnimator(Bitmap bm, PointF center,QBadgeView badgeView) {
        viewRef = new WeakReference<>(badgeView);
        // The fraction from 0 to 1 is what Particle.draw uses to shrink each circle to nothing by
        // the end.
        setFloatValues(0, 1);
        setDuration(500);
        particles = createParticles(bm, center);
        addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                QBadgeView badge = viewRef.get();
                if (null != badge && badge.isShown()) {
                    badge.invalidate();
                } else {
                    // ValueAnimator also delivers onAnimationEnd after cancel, so the reset below
                    // still runs on this path.
                    cancel();
                    return;
                }
            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                QBadgeView badge = viewRef.get();
                if (badge != null) {
                    badge.reset();
                }
            }

        });
    }

    public void drawParticles(Canvas canvas) {
        for (int x = 0; x < particles.length; x++) {
            for (int y = 0; y < particles[x].length; y++) {
                // The animated value is a boxed Float; its string form is parsed back into a float
                // fraction.
                particles[x][y].draw(Float.parseFloat(this.getAnimatedValue().toString()), canvas);
            }
        }
    }

    /**
     * Create particles.
     */
    public final Particle[][] createParticles(Bitmap bm, PointF center) {
        final int width = bm.getWidth();
        final int height = bm.getHeight();
        // The cell size is one sixth of the shorter side, so a 60x90 bitmap gives radius 10 and a
        // grid of 9 rows by 6 columns.
        final float radius = Math.min(width, height) / 6f;
        // Top-left corner that places the bitmap's middle on center in view coordinates.
        final float centerX = center.x - bm.getWidth() / 2f;
        final float centerY = center.y - bm.getHeight() / 2f;
        Particle[][] particles = new Particle[(int) (height / radius)][(int) (width / radius)];
        for (int x = 0; x < particles.length; x++) {
            for (int y = 0; y < particles[x].length; y++) {
                Particle particle = new Particle();
                // getPixel takes (x, y), so the column index y sets the horizontal pixel. Because
                // y < width / radius, the sampled pixel stays inside the bitmap.
                particle.color = bm.getPixel((int) (y * radius), (int) (x * radius));
                particle.x = y * radius + centerX;
                particle.y = x * radius + centerY;
                particle.radius = radius;
                // The larger side bounds the random jitter in draw.
                particle.range = Math.max(width, height);

                particles[x][y] = particle;
            }
        }
        // The bitmap is recycled here, so the caller must not use it after constructing the
        // animator.
        bm.recycle();
        return particles;
    }

    public class Particle {

        public Paint paint;
        public int color;
        public float x;
        public float y;
        public float radius;
        public int range;
        public Random random;

        public Particle() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            random = new Random();
        }

        /**
         * Moves the particle and then paints it, so the scatter builds up over as many frames as
         * the animator delivers.
         */
        public void draw(float value, Canvas canvas) {
            paint.setColor(color);
            // flow
            x += random.nextInt(this.range) * 0.1F * (random.nextFloat() - 0.5F);
            y += random.nextInt(this.range) * 0.1F * (random.nextFloat() - 0.5F);
            // Shrinking particle
            canvas.drawCircle(this.x, this.y, radius - value * radius, paint);
        }
    }
}
