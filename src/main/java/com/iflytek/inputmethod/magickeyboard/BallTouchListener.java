/*
 * Turns the ball's touch stream into window calls. Down records the finger and the popup's
 * position, the first move past the slop asks once whether a drag may start, later moves report
 * new offsets, and up or cancel closes the gesture. All gesture fields reset on each down.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a tap on the ball from a drag. A touch that never moves past the touch slop is a tap;
 * past it, the window is asked to start a drag, then gets each move as the popup's new
 * bottom-left offsets, and the release.
 */
public class BallTouchListener implements View.OnTouchListener {

    private final MagicBoardWindow window;
    private final int touchSlop;

    private float downX;
    private float downY;
    /** The popup's bottom-left offsets when the finger went down. */
    private int startX;
    private int startY;
    private boolean moved;
    private boolean dragging;

    public BallTouchListener(MagicBoardWindow window, Context context) {
        this.window = window;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                View root = v.getRootView();
                int[] location = new int[2];
                root.getLocationOnScreen(location);
                startX = location[0];
                // The root's top is turned into a distance from the screen bottom: screenHeight
                // 1920, top 1500 and height 200 give 220.
                startY = window.screenHeight - location[1] - root.getHeight();
                moved = false;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Squared distances spare a square root; onPressStart runs only on the first move
                // past the slop.
                if (!moved && dx * dx + dy * dy > touchSlop * touchSlop) {
                    moved = true;
                    dragging = window.onPressStart(v);
                }
                if (dragging) {
                    // Raw y grows downward and the offset grows upward, so moving 20 px up gives
                    // startY + 20.
                    window.onTouchMove(v, startX + (int) dx, startY - (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a refused drag both branches are skipped, so no click or release is sent.
                if (!moved) {
                    window.onClick(v);
                } else if (dragging) {
                    window.onBallReleased(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    window.onBallReleased(v);
                }
                break;
            default:
                break;
        }
        // Consuming the down keeps the moves and the up coming to this listener.
        return true;
    }
}
