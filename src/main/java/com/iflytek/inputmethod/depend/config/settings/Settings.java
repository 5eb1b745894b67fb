/*
 * Holds the mode in a volatile static that other threads see without locking; it starts false and
 * is not stored.
 */
package com.iflytek.inputmethod.depend.config.settings;

/**
 * User settings that the speech ball reads.
 */
public class Settings {

    private static volatile boolean longSpeechMode;

    public static boolean isLongSpeechMode() {
        return longSpeechMode;
    }

    public static void setLongSpeechMode(boolean enabled) {
        longSpeechMode = enabled;
    }
}
