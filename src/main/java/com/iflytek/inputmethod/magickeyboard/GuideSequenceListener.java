/*
 * Restarts its animator from onAnimationEnd while the window's guideStep still equals this
 * listener's step, calling rewind first so each round starts from the same look. Subclasses keep
 * the loop and override rewind for other views.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Plays a guide animation again each time it ends, for as long as the guide stays at its step.
 * A cancel ends the loop. This one loops guideSet at step 1, putting the arrows back at start
 * before each round.
 */
public class GuideSequenceListener extends AnimatorListenerAdapter {

    protected final MagicBoardWindow window;
    private final int step;
    private final int start;
    private boolean cancelled;

    public GuideSequenceListener(MagicBoardWindow window, int start) {
        this(window, 1, start);
    }

    protected GuideSequenceListener(MagicBoardWindow window, int step, int start) {
        this.window = window;
        this.step = step;
        this.start = start;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Each restart fires start again, so the flag clears for the new round.
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // End follows cancel, so this flag is what keeps a cancelled set from restarting.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && window.guideStep == step) {
            rewind();
            animation.start();
        }
    }

    /**
     * Puts back what the set's later animators move, as they only take their start values once
     * they start.
     */
    protected void rewind() {
        // The arrows start mirrored: start 20 puts left and up at +20 and right and bottom at −20,
        // all transparent.
        window.leftGuideArrow.setTranslationX(start);
        window.rightGuideArrow.setTranslationX(-start);
        window.upGuideArrow.setTranslationY(start);
        window.btmGuideArrow.setTranslationY(-start);
        window.leftGuideArrow.setAlpha(0);
        window.rightGuideArrow.setAlpha(0);
        window.upGuideArrow.setAlpha(0);
        window.btmGuideArrow.setAlpha(0);
        window.magicPressArrowBg.setAlpha(0);
    }
}
