/*
 * Bound to the main looper, so messages run there whatever thread sends them; other what values
 * are ignored.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Plays the idle animations of one window on the main thread: message 0 plays a random one,
 * message 1 sets the speech state in arg1.
 */
public class MagicHandler extends Handler {

    /** Gap, in ms, before the next idle animation; shared by every window. */
    public static int animDelay = 3000;

    private final MagicBoardWindow window;

    /**
     * Holds the window strongly, so messages left in the queue keep it alive until they are
     * handled.
     */
    public MagicHandler(MagicBoardWindow window) {
        super(Looper.getMainLooper());
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            window.playRandomAnim();
        } else if (msg.what == 1) {
            window.setSpeechState(msg.arg1);
        }
    }
}
