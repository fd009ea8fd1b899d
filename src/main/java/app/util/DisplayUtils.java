package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 尺寸/分辨率 工具
 *
 */
public abstract class DisplayUtils {

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return 像素
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics include system decorations such as the navigation bar, so this is the full
        // physical width.
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return 像素
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics include the status and navigation bars, so this is the full physical
        // height.
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * dp 转 px
     *
     * @param context  上下文
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(Context context, float dpValue) {
        Resources r = context.getResources();
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 → 28.
        float px = dpValue * (r.getDisplayMetrics().density) + 0.5f;
        return (int) px;
    }

    /**
     * px 转 dp值
     *
     * @param context 上下文
     * @param pxValue px值
     * @return dp值
     */
    public static int pxToDp(Context context, float pxValue) {
        Resources r = context.getResources();
        // Same rounding as dpToPx, e.g. 28 px at density 2.75 gives 10.18 + 0.5 → 10.
        float dp = pxValue / (r.getDisplayMetrics().density) + 0.5f;
        return (int) dp;
    }

    /**
     * 是否是长屏（长边与短边之比不小于1.97）
     *
     * @param context 上下文
     * @return true：是，false：否
     */
    public static boolean isLongScreen(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();

            display.getRealSize(outPoint);
            float min = 0;
            float max = 0;
            int x = outPoint.x;
            int y = outPoint.y;
            if (x < y) {
                min = x;
                max = y;
            } else {
                min = y;
                max = x;
            }
            // Orientation does not matter since the longer side is always divided by the shorter,
            // e.g. 2340x1080 gives about 2.17.
            float rate = max / min;
           
            if (rate >= 1.97f) {
                return true;
            }
        }
        // Also false when the window service is unavailable.
        return false;
    }
    
    /**
     * 当前窗口宽度（折叠屏折叠、分屏时小于整屏宽度）
     *
     * @param context 上下文
     * @return 像素
     */
    public static int getFoldedWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕长边与短边之比，例如 2340x1080 约为 2.17
     *
     * @param context 上下文
     * @return 比值
     */
    public static double getScreenRatio(Context context) {
        int w = getScreenWidth(context);
        int h = getScreenHeight(context);
        return (double) Math.max(w, h) / Math.min(w, h);
    }

    /**
     * px 转 sp
     *
     * @param context 上下文
     * @param pxValue px值
     * @return sp值
     */
    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

}
