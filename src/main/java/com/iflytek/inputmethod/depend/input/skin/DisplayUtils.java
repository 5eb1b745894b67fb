/*
 * Reads screen sizes from the real display metrics, which take in the system bars, and orders them
 * so width is the short side and height the long one. Both calls look the metrics up afresh each
 * time. On a 1080 by 1920 screen, in portrait or landscape, width is 1080 and height 1920.
 */
package com.iflytek.inputmethod.depend.input.skin;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * The long side of the real display, in pixels, whatever the orientation.
     */
    public static int getAbsScreenHeight(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The short side of the real display, in pixels, whatever the orientation.
     */
    public static int getAbsScreenWidth(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * The platform's navigation bar height, or 0 where the platform defines none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no such dimension, which is what this check
        // catches.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
