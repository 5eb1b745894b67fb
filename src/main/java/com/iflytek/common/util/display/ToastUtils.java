/*
 * Shows the text as a toast at once, its length chosen by the flag: true for long, false for
 * short.
 */
package com.iflytek.common.util.display;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence text, boolean longDuration) {
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
