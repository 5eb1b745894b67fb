/*
 * Calls from the ball to its host: taps split by status, drag moves and their end, speech level
 * and guide events passed on, and a gate that lists check before acting.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.view.View;

/**
 * What the speech ball asks of its host, the input method, which implements it.
 */
public interface ClickGuard {

    /** The view over which the ball and its popups are shown. */
    View getAnchorView();

    /** The ball was tapped in status 1, 2 or 3. */
    void onIdleBallClick();

    /** The ball was tapped while recording (status 4). */
    void onListeningBallClick();

    /**
     * The ball is dragged to (x, y), its popup's bottom-left offsets; exit is true, with 0, 0, when
     * the ball asks to be closed.
     */
    void onBallMoved(boolean exit, int x, int y);

    /** A drag ended away from the exit target. */
    void onBallReleased();

    /** A drag ended over the exit target. */
    void onDropOnExit();

    /**
     * Receives the level the ball got, unchanged.
     */
    void onSpeechLevel(int level);

    /**
     * Receives the guide event the ball got, unchanged.
     */
    void onGuideEvent(int eventType);

    /** The user skipped the first-use guide. */
    void onGuideClosed();

    /** Whether the menu lists take clicks now. */
    boolean isClickEnabled();
}
