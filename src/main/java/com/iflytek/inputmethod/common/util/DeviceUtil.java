/*
 * View and unit helpers: dpToPx keeps the fractional result of the density scaling, so 1.5 dp at
 * density 2 gives 3.0, with no rounding.
 */
package com.iflytek.inputmethod.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public class DeviceUtil {

    public static void compatSetBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
