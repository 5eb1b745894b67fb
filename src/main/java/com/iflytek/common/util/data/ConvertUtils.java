/*
 * Turns dip into whole pixels by screen density, adding 0.5 before truncating: 3 dip at density
 * 1.5 gives 5.
 */
package com.iflytek.common.util.data;

import android.content.Context;

public class ConvertUtils {

    /**
     * Converts dip to pixels, rounded to the nearest pixel.
     */
    public static int convertDipOrPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
