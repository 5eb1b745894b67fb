/*
 * Builds a live Activity whose content is an empty FrameLayout, wraps it in a RecordingGuard and
 * marks the guide as already shown before any window exists. showBall builds a window on that
 * host, idle drives the paused clock a frame at a time, and touch sends a single raw event.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.depend.config.settings.RunConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** An Activity whose content view is the anchor, as the input method hands it in. */
@RunWith(RobolectricTestRunner.class)
public abstract class WindowTestBase {

    Activity activity;
    FrameLayout anchor;
    RecordingGuard guard;

    @Before
    public void setUpHost() {
        // Frames only as the clock moves, so that the looping guide and arrow animations do not
        // keep an idle looper busy for ever.
        ShadowChoreographer.setPaused(true);
        // A subclass's own @Before runs after this one and may clear the flag again.
        RunConfig.setBoolean("has_guide_shown", true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        guard = new RecordingGuard(anchor);
        // Runs main-looper work queued by setup before a test starts.
        idle(20);
    }

    /** Lets the clock run, a frame at a time, so that animations see each frame. */
    static void idle(long millis) {
        // Steps are 16 ms with a shorter last one: idle(20) runs 16 then 4, and zero or a negative
        // value runs nothing.
        for (long left = millis; left > 0; left -= 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, 16)));
        }
    }

    /** The ball shown, laid out and idle (status 2). */
    MagicBoardWindow showBall() {
        MagicBoardWindow window = new MagicBoardWindow(activity, guard);
        window.setOffset(10, 20);
        // The 20 ms idle runs queued layout and posted work, so tests read a shown, positioned
        // ball.
        idle(20);
        return window;
    }

    static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the coordinates are raw. The event goes
        // straight to the view's dispatch rather than through its window, and is recycled once
        // dispatch returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
