/*
 * Robolectric tests of MagicBoardWindow through the fixture of WindowTestBase: activity, anchor, a
 * RecordingGuard that records host calls as strings, idle, touch and showBall. They cover showing
 * and the status it starts in, moving the ball, which status changes are taken, toasts, hiding,
 * the animation each speech state plays, tap and drag routing, and what is forwarded to the host.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.depend.config.settings.Settings;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MagicBoardWindowTest extends WindowTestBase {

    @After
    public void tearDown() {
        // Settings is static, so without this the long-speech mode set by one test would leak into
        // the next.
        Settings.setLongSpeechMode(false);
    }

    @Test
    public void showsTheBallThenGoesIdle() {
        MagicBoardWindow window = new MagicBoardWindow(activity, guard);
        // Status is -1 before any show; setOffset shows the ball in status 1, which ends by
        // itself.
        assertEquals(-1, window.getStatus());
        window.setOffset(10, 20);
        assertTrue(window.isShowing());
        assertEquals(1, window.getStatus());
        idle(20);
        assertEquals(2, window.getStatus());
        assertFalse(window.guidePopup.isShowing());
    }

    @Test
    public void showWaitsForTheAnchorToAttach() {
        FrameLayout detached = new FrameLayout(activity);
        // A guard whose anchor is not yet attached, so showing must wait.
        guard = new RecordingGuard(detached);
        MagicBoardWindow window = new MagicBoardWindow(activity, guard);
        window.setOffset(10, 20);
        assertFalse(window.isShowing());
        anchor.addView(detached);
        // Once attached and idled, the deferred show has run and the prompt has already ended.
        idle(20);
        assertTrue(window.isShowing());
        assertEquals(2, window.getStatus());
    }

    @Test
    public void movesTheShowingBall() {
        MagicBoardWindow window = showBall();
        window.setOffsetAnimated(50, 60, false);
        idle(20);
        int[] location = new int[2];
        window.mainView.getLocationOnScreen(location);
        assertEquals(Arrays.asList(50, 60), Arrays.asList(location[0], location[1]));
        window.setOffsetAnimated(70, 80, true);
        idle(20);
        window.mainView.getLocationOnScreen(location);
        assertTrue(window.isShowing());
        assertEquals(Arrays.asList(70, 80), Arrays.asList(location[0], location[1]));
    }

    @Test
    public void refusedChangeKeepsStatusAndRecognizingTimesOut() {
        MagicBoardWindow window = showBall();
        // From idle (2), 5 is refused and so is 7; 4 then 5 is the accepted path.
        assertFalse(window.supportsStatus(5));
        assertFalse(window.supportsStatus(7));
        assertEquals(2, window.getStatus());
        assertTrue(window.supportsStatus(4));
        assertTrue(window.supportsStatus(5));
        // Still recognizing after 19000 ms and idle by 20100, so the timeout falls in between.
        idle(19000);
        assertEquals(5, window.getStatus());
        idle(1100);
        assertEquals(2, window.getStatus());
    }

    @Test
    public void errorAndHintAreToasted() {
        MagicBoardWindow window = showBall();
        window.showText("no network");
        assertEquals(3, window.getStatus());
        assertEquals("no network", ShadowToast.getTextOfLatestToast());
        window.supportsStatus(4);
        window.setHint("say hello");
        // A hint during status 4 moves to 7, and each later hint toasts anew.
        assertEquals(7, window.getStatus());
        assertEquals("say hello", ShadowToast.getTextOfLatestToast());
        window.setHint("say bye");
        assertEquals("say bye", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void start2HidesEverything() {
        MagicBoardWindow window = showBall();
        // A move with no press first is enough to show the exit target.
        window.onTouchMove(window.magicAnimImg, 0, 0);
        assertTrue(window.exitPopup.isShowing());
        window.start2();
        assertEquals(-1, window.getStatus());
        assertFalse(window.isShowing());
        assertFalse(window.exitPopup.isShowing());
    }

    /**
     * Sums the frame durations of the drawable on magicAnimImg; the total tells which animation is
     * set, such as 800 ms for listening.
     */
    private static int animLength(MagicBoardWindow window) {
        AnimationDrawable anim = (AnimationDrawable) window.magicAnimImg.getDrawable();
        int total = 0;
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {
            total += anim.getDuration(i);
        }
        return total;
    }

    @Test
    public void eachSpeechStatePlaysItsAnimation() {
        MagicBoardWindow window = showBall();
        window.setSpeechState(2);
        assertEquals(800, animLength(window));
        window.setSpeechState(4);
        assertEquals(3776, animLength(window));
        window.setSpeechState(3);
        assertEquals(600, animLength(window));
        // From recognizing, the after-recognition animation plays first, then the asked state.
        window.setSpeechState(2);
        assertEquals(2580, animLength(window));
        assertEquals(6, window.speechState);
        // 2600 ms covers the 2580 ms animation, after which the asked state 2 is set.
        idle(2600);
        assertEquals(800, animLength(window));
        assertEquals(2, window.speechState);
    }

    @Test
    public void idleStatesPlayRandomAnimationsWithGrowingGaps() {
        MagicBoardWindow window = showBall();
        window.setSpeechState(0);
        assertEquals(3000, MagicHandler.animDelay);
        idle(20);
        // One of three idle animations, told apart by their lengths; the gap has grown by 3000.
        assertTrue(Arrays.asList(2112, 2232, 360).contains(animLength(window)));
        assertEquals(6000, MagicHandler.animDelay);
        int first = window.lastAnimIndex;
        // The longest idle animation plus 3000 ms and some slack, after which another pick has
        // been made, different from the first.
        idle(2232 + 3000 + 20);
        assertEquals(9000, MagicHandler.animDelay);
        assertTrue(first != window.lastAnimIndex);
    }

    @Test
    public void tapRoutesByStatus() {
        MagicBoardWindow window = showBall();
        // In idle the tap goes to onIdleBallClick; in status 4 it goes to onListeningBallClick.
        tap(window);
        window.supportsStatus(4);
        tap(window);
        assertEquals(Arrays.asList("idleClick", "listeningClick"), guard.calls);
    }

    @Test
    public void longSpeechModeDropsASecondTapWithin800ms() {
        Settings.setLongSpeechMode(true);
        MagicBoardWindow window = showBall();
        tap(window);
        // Comes straight after the first, inside the 800 ms window, so the host sees one click.
        tap(window);
        assertEquals(Collections.singletonList("idleClick"), guard.calls);
    }

    private static void tap(MagicBoardWindow window) {
        touch(window.magicAnimImg, MotionEvent.ACTION_DOWN, 30, 30);
        // A 1 px move each way stays inside the touch slop, so the up counts as a click.
        touch(window.magicAnimImg, MotionEvent.ACTION_MOVE, 31, 31);
        touch(window.magicAnimImg, MotionEvent.ACTION_UP, 31, 31);
    }

    @Test
    public void dragFollowsTheFingerAndReleasesAwayFromExit() {
        MagicBoardWindow window = showBall();
        touch(window.magicAnimImg, MotionEvent.ACTION_DOWN, 30, 300);
        // 30 px to the right passes the slop: the drag is accepted, status is 6 and the exit
        // target shows.
        touch(window.magicAnimImg, MotionEvent.ACTION_MOVE, 60, 300);
        assertEquals(6, window.getStatus());
        assertTrue(window.exitPopup.isShowing());
        idle(20);
        // Relative to the down this is 40 right and 20 up, against 30 and 0 before.
        touch(window.magicAnimImg, MotionEvent.ACTION_MOVE, 70, 280);
        String[] first = guard.calls.get(0).split(" ");
        String[] second = guard.calls.get(1).split(" ");
        // Right and up by 10 and 20 px: the bottom-left offsets grow by as much.
        assertEquals(10, Integer.parseInt(second[2]) - Integer.parseInt(first[2]));
        assertEquals(20, Integer.parseInt(second[3]) - Integer.parseInt(first[3]));
        touch(window.magicAnimImg, MotionEvent.ACTION_UP, 70, 280);
        // Released away from the exit target: the host is told, status goes back to 2 and the exit
        // target hides.
        assertEquals("released", guard.calls.get(2));
        assertEquals(2, window.getStatus());
        assertFalse(window.exitPopup.isShowing());
    }

    @Test
    public void dropOverTheExitTarget() {
        MagicBoardWindow window = showBall();
        touch(window.magicAnimImg, MotionEvent.ACTION_DOWN, 30, 300);
        touch(window.magicAnimImg, MotionEvent.ACTION_MOVE, 60, 300);
        idle(20);
        // Put the ball's centre on the exit target's centre, as the host does with the offsets.
        int[] exit = new int[2];
        window.exitLayout.getLocationOnScreen(exit);
        int ball = window.magicAnimImg.getWidth();
        // The exit target's top-left plus half its size, minus half the ball and the ball's place
        // inside mainView; the ball's width serves for both axes.
        window.setOffsetAnimated(exit[0] + window.exitWidth / 2 - ball / 2 - window.magicAnimImg.getLeft(),
                exit[1] + window.exitHeight / 2 - ball / 2 - window.magicAnimImg.getTop(), false);
        idle(20);
        touch(window.magicAnimImg, MotionEvent.ACTION_UP, 60, 300);
        assertEquals("dropOnExit", guard.calls.get(guard.calls.size() - 1));
    }

    @Test
    public void refusedPressIsNoDrag() {
        MagicBoardWindow window = showBall();
        // Status 4 makes onPressStart refuse, so the 50 px move is no drag.
        window.supportsStatus(4);
        touch(window.magicAnimImg, MotionEvent.ACTION_DOWN, 30, 300);
        touch(window.magicAnimImg, MotionEvent.ACTION_MOVE, 80, 300);
        touch(window.magicAnimImg, MotionEvent.ACTION_UP, 80, 300);
        assertEquals(4, window.getStatus());
        // A refused drag ends with no click or release, so the host hears nothing.
        assertTrue(guard.calls.isEmpty());
    }

    @Test
    public void forwardsToTheHost() {
        MagicBoardWindow window = showBall();
        window.onSpeechLevel(7);
        window.onExitRequest();
        window.onGuideEvent(3);
        // onExitRequest reaches the host as onBallMoved(true, 0, 0).
        assertEquals(Arrays.asList("level 7", "moved true 0 0", "guideEvent 3"), guard.calls);
    }

    @Test
    public void sizeIsTheBallsMeasuredSize() {
        MagicBoardWindow window = showBall();
        int expected = window.mainView.getWidth();
        assertTrue(expected > 0);
        assertEquals(expected, window.getWidth());
        assertEquals(window.mainView.getHeight(), window.getHeight());
    }
}
