/*
 * Asks for idle through supportsStatus and ignores its answer, so a refused change leaves the
 * status as it is.
 */
package com.iflytek.inputmethod.magickeyboard;

import com.iflytek.inputmethod.magickeyboard.view.IMagicBoardView;

/**
 * Ends the speech prompt of status 1: the ball becomes idle (status 2).
 */
public class RecognizeRunnable implements Runnable {

    private final MagicBoardWindow window;

    public RecognizeRunnable(MagicBoardWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.supportsStatus(IMagicBoardView.MagicBoardStatus.STATUS_IDLE);
    }
}
