package com.iflytek.inputmethod.magickeyboard;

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
        window.supportsStatus(2);
    }
}
