/*
 * Read-only wrapper over tab layout settings. Callers assign the public fields of TabLayoutParams
 * and then call toWrapper(), which wraps that same object. Each holder getter forwards to a static
 * accessor that reads one field.
 */
package q.rorbin.verticaltablayout.widget;

import android.view.Gravity;
import android.view.ViewGroup;

public class TabLayoutParamsHolder {
    public TabLayoutParams params;

    public TabLayoutParamsHolder(TabLayoutParams params) {
        this.params = params;
    }

    public int getGravity() {
        return TabLayoutParams.getGravity(this.params);
    }

    public int getHeight() {
        return TabLayoutParams.getHeight(this.params);
    }

    public int getWidth() {
        return TabLayoutParams.getWidth(this.params);
    }

    public int getMarginEnd() {
        return TabLayoutParams.getMarginEnd(this.params);
    }

    public int getMarginTop() {
        return TabLayoutParams.getMarginTop(this.params);
    }

    public int getMarginStart() {
        return TabLayoutParams.getMarginStart(this.params);
    }

    public static class TabLayoutParams {
        /**
         * The defaults fill the parent in both dimensions, with start gravity and zero margins.
         * Only start, end and top margins exist; there is no bottom margin field.
         */
        public int marginEnd = 0;
        public int marginTop = 0;
        public int gravity = Gravity.START;
        public int height = ViewGroup.LayoutParams.MATCH_PARENT;
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int marginStart = 0;

        /**
         * The wrapper keeps a reference, so changing fields after toWrapper still changes what its
         * getters return.
         */
        public TabLayoutParamsHolder toWrapper() {
            return new TabLayoutParamsHolder(this);
        }

        /**
         * These accessors read fields directly, so a null params argument throws
         * NullPointerException.
         */
        public static int getMarginStart(TabLayoutParams params) {
            return params.marginStart;
        }

        public static int getMarginTop(TabLayoutParams params) {
            return params.marginTop;
        }

        public static int getGravity(TabLayoutParams params) {
            return params.gravity;
        }

        public static int getWidth(TabLayoutParams params) {
            return params.width;
        }

        public static int getHeight(TabLayoutParams params) {
            return params.height;
        }

        public static int getMarginEnd(TabLayoutParams params) {
            return params.marginEnd;
        }
    }
}
