/*
 * Every ClickGuard callback appends one string to calls, in call order, with its arguments joined
 * to its name, so tests compare the whole list at once.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The host's side for tests: records each call as a word. */
class RecordingGuard implements ClickGuard {

    final View anchor;
    final List<String> calls = new ArrayList<>();
    /**
     * Returned by isClickEnabled. It starts true and tests may change it.
     */
    boolean clickEnabled = true;

    RecordingGuard(View anchor) {
        this.anchor = anchor;
    }

    @Override public View getAnchorView() { return anchor; }
    @Override public void onIdleBallClick() { calls.add("idleClick"); }
    @Override public void onListeningBallClick() { calls.add("listeningClick"); }
    /**
     * Arguments are joined by single spaces: exit true at 3, 4 is recorded as "moved true 3 4".
     */
    @Override public void onBallMoved(boolean exit, int x, int y) { calls.add("moved " + exit + " " + x + " " + y); }
    @Override public void onBallReleased() { calls.add("released"); }
    @Override public void onDropOnExit() { calls.add("dropOnExit"); }
    @Override public void onSpeechLevel(int level) { calls.add("level " + level); }
    @Override public void onGuideEvent(int eventType) { calls.add("guideEvent " + eventType); }
    @Override public void onGuideClosed() { calls.add("guideClosed"); }
    @Override public boolean isClickEnabled() { return clickEnabled; }
}
