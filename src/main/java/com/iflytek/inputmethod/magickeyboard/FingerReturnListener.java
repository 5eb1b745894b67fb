/*
 * Reuses the base loop with step 2: rewind resets only the finger's y shift and opacity, not x.
 */
package com.iflytek.inputmethod.magickeyboard;

/**
 * Loops fingerReturnSet while the guide is at step 2 (switch), putting the finger back on the
 * ball before each round.
 */
public class FingerReturnListener extends GuideSequenceListener {

    public FingerReturnListener(MagicBoardWindow window) {
        super(window, 2, 0);
    }

    @Override
    protected void rewind() {
        window.magicFinger.setTranslationY(0);
        window.magicFinger.setAlpha(1f);
    }
}
