package com.iflytek.inputmethod.magickeyboard.view.ring;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * What the speech ball shows: -1, 0 and 1 play the idle animations, 2 listening, 3 recognizing,
 * 4 error, 5 hidden, 6 the after-recognition animation.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {-1, 0, 1, 2, 3, 4, 5, 6})
public @interface SpeechBallState {
}
