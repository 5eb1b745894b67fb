/*
 * Runs once per registration because it removes itself first. The shift is the on-screen gap
 * between ball and copy, so a ball at (100, 500) and a copy at (40, 300) give (60, 200).
 */
package com.iflytek.inputmethod.magickeyboard;

import android.view.ViewTreeObserver;

/**
 * Once the guide is laid out, moves the guide's copy of the ball, with the arrows, finger and tips
 * laid out around it, over the real ball, then stops listening.
 */
public class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final MagicBoardWindow window;

    public GuideLayoutListener(MagicBoardWindow window) {
        this.window = window;
    }

    @Override
    public void onGlobalLayout() {
        window.stepBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] ball = new int[2];
        int[] copy = new int[2];
        window.magicAnimImg.getLocationOnScreen(ball);
        window.guideImg.getLocationOnScreen(copy);
        // setTranslation replaces any earlier shift, so the result is right only while the layout
        // starts unshifted.
        window.guideAnimLayout.setTranslationX(ball[0] - copy[0]);
        window.guideAnimLayout.setTranslationY(ball[1] - copy[1]);
    }
}
