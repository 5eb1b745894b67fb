/*
 * BallTouchListener calls the first three in order: onPressStart, then onTouchMove for each move,
 * then onBallReleased, the last two only after onPressStart returned true.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.view.View;

/**
 * What the ball's touch handling and the speech engine report to the speech ball.
 */
public interface BoardCallback {

    /** A drag starts; false refuses it. */
    boolean onPressStart(View v);

    /** The ball is dragged; x, y are its popup's bottom-left offsets. */
    void onTouchMove(View view, int x, int y);

    void onBallReleased(View ball);

    void onExitRequest();

    void onSpeechLevel(int level);

    void onGuideEvent(int eventType);
}
