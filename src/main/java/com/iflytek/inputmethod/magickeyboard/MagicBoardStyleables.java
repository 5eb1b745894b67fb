package com.iflytek.inputmethod.magickeyboard;

/**
 * The attributes that SpeechBallMenuLayout reads, in the order of their indices there. The ids
 * ascend in this order, as obtainStyledAttributes needs, since res/values/attrs.xml declares them
 * in it.
 */
public class MagicBoardStyleables {

    public static final int[] SpeechBallMenuLayout = {
            R.attr.menuCornerRadius,
            R.attr.menuBackgroundColor,
            R.attr.menuShadowEnabled,
            R.attr.menuShadowColor,
            R.attr.menuShadowRadius,
            R.attr.menuShadowDx,
            R.attr.menuShadowDy,
    };
}
