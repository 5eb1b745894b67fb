/*
 * Reuses the base loop with step 3 and no arrows: rewind resets only the finger's x shift and
 * opacity.
 */
package com.iflytek.inputmethod.magickeyboard;

/**
 * Loops fingerExitSet while the guide is at step 3 (delete), putting the finger back on the
 * ball before each round.
 */
public class FingerExitListener extends GuideSequenceListener {

    public FingerExitListener(MagicBoardWindow window) {
        super(window, 3, 0);
    }

    @Override
    protected void rewind() {
        window.magicFinger.setTranslationX(0);
        window.magicFinger.setAlpha(1f);
    }
}
