// Stand-in for barteksc AndroidPdfViewer's PDFView (the library is not served by Maven Central):
// only the members the app calls. It shows one page at a time, rendered with the platform's
// PdfRenderer and fitted to the view's width; with swipe enabled a horizontal fling turns pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private File file;
    private int pageCount = 0;
    private int currentPage = 0;
    private boolean swipeEnabled = true;
    private OnPageChangeListener pageChangeListener;
    private Bitmap pageBitmap;
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || Math.abs(velocityX) < Math.abs(velocityY)) return false;
                jumpTo(velocityX < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Fixed at 1 in this stub, which has no zoom; the library's PDFView reports the current zoom
     * level, which pinch gestures change.
     */
    public float getZoom() {
        return 1f;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Pages lie side by side; the offset is that of the page shown. */
    public float getCurrentXOffset() {
        return -currentPage * getWidth();
    }

    /**
     * Always 0 here, as pages only lie side by side and never zoom; in the library a vertical
     * layout or a zoomed page gives a nonzero offset.
     */
    public float getCurrentYOffset() {
        return 0f;
    }

    private void jumpTo(int page) {
        if (page < 0 || page >= pageCount || page == currentPage) return;
        currentPage = page;
        render();
        if (pageChangeListener != null) pageChangeListener.onPageChanged(currentPage, pageCount);
    }

    private void render() {
        if (file == null || getWidth() == 0) return;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            if (pageCount == 0) return;
            currentPage = Math.max(0, Math.min(currentPage, pageCount - 1));
            try (PdfRenderer.Page page = renderer.openPage(currentPage)) {
                int width = getWidth();
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pageBitmap = bitmap;
            }
        } catch (IOException | RuntimeException e) {
            pageBitmap = null;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        render();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap != null) canvas.drawBitmap(pageBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public class Configurator {
        private final File source;
        private int defaultPage = 0;
        private boolean swipe = true;
        private OnPageChangeListener listener;

        private Configurator(File source) {
            this.source = source;
        }

        /**
         * This and the next three switches are ignored in this stub, unlike the library, where
         * they set layout direction, page snapping, spacing and fling.
         */
        public Configurator swipeHorizontal(boolean on) {
            return this;
        }

        public Configurator pageSnap(boolean on) {
            return this;
        }

        public Configurator autoSpacing(boolean on) {
            return this;
        }

        public Configurator pageFling(boolean on) {
            return this;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public Configurator enableSwipe(boolean on) {
            this.swipe = on;
            return this;
        }

        /**
         * Renders the page at once on the calling thread; the library's load decodes the document
         * in the background.
         */
        public void load() {
            file = source;
            currentPage = defaultPage;
            swipeEnabled = swipe;
            pageChangeListener = listener;
            render();
        }
    }
}
