/*
 * Adds nothing to PopupWindow; its content, size and position are all set by whoever creates it.
 */
package com.iflytek.inputmethod.common.view.window;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A PopupWindow of the input method's own, created from a context (not from a content view).
 */
public class FixedPopupWindow extends PopupWindow {

    public FixedPopupWindow(Context context) {
        super(context);
    }
}
