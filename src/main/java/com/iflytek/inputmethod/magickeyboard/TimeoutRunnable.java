/*
 * Same call as RecognizeRunnable; the answer of supportsStatus is ignored, so a refused change
 * leaves the status unchanged.
 */
package com.iflytek.inputmethod.magickeyboard;

import com.iflytek.inputmethod.magickeyboard.view.IMagicBoardView;

/**
 * Ends a recognition (status 5) that got no result in time: the ball becomes idle (status 2).
 */
public class TimeoutRunnable implements Runnable {

    private final MagicBoardWindow window;

    public TimeoutRunnable(MagicBoardWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.supportsStatus(IMagicBoardView.MagicBoardStatus.STATUS_IDLE);
    }
}
