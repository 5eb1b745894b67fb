/*
 * Starts a view intent for the url with two extras under fixed keys, which the receiving activity
 * reads back.
 */
package com.iflytek.inputmethod.depend.settingprocess.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommonSettingUtils {

    public static final String EXTRA_FLAG = "mmp_flag";
    public static final String EXTRA_CODE = "mmp_code";

    /**
     * Opens the page at url in an activity of its own task, passing flag and code as extras.
     */
    public static void launchMmpActivity(Context context, String url, boolean flag, int code) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity; without it, startActivity from a
        // non-activity context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FLAG, flag);
        intent.putExtra(EXTRA_CODE, code);
        context.startActivity(intent);
    }
}
