/*
 * Reads the orientation from the context's current configuration; anything but landscape,
 * undefined included, gives false.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.content.res.Configuration;

public class PhoneInfoUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
