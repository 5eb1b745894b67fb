/*
 * Tests the first-use guide that the ball window shows in its own popup, reading the window's
 * package-visible views, animator sets and guideStep directly. JUnit runs the base class's @Before
 * first, so the flag cleared here overrides the base's true, and each showBall window starts as on
 * first use. Tests that want the guide hidden set the flag again themselves, and host callbacks
 * are checked through guard.calls.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.content.Intent;
import android.view.View;

import com.iflytek.inputmethod.depend.config.settings.RunConfig;
import com.iflytek.inputmethod.depend.config.urladdress.UrlAddresses;
import com.iflytek.inputmethod.depend.settingprocess.utils.CommonSettingUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MagicGuideTest extends WindowTestBase {

    @Before
    public void firstUse() {
        // Clearing the flag makes the next showBall open the guide. The second showBall in the
        // first test stays guide-free only if the window records the flag itself once shown.
        RunConfig.setBoolean("has_guide_shown", false);
    }

    @Test
    public void showsOnceOnTheFirstShowOverTheBall() {
        MagicBoardWindow window = showBall();
        assertTrue(window.guidePopup.isShowing());
        assertEquals(View.VISIBLE, window.stepIntro.getVisibility());
        // The two views are compared by screen position, so the guide copy must lie exactly over
        // the ball. Comparing lists prints both coordinates on failure.
        int[] ball = new int[2];
        int[] copy = new int[2];
        window.magicAnimImg.getLocationOnScreen(ball);
        window.guideImg.getLocationOnScreen(copy);
        assertEquals(Arrays.asList(ball[0], ball[1]), Arrays.asList(copy[0], copy[1]));
        // A second window in the same test sees the flag now set and shows no guide, so the guide
        // appears once.
        assertFalse(showBall().guidePopup.isShowing());
    }

    @Test
    public void stepButtonWalksToTheEndAndClosesSilently() {
        MagicBoardWindow window = showBall();
        // Each click advances guideStep by one, and the view made visible after each click tells
        // which step's page is up.
        window.stepBtn.performClick();
        assertEquals(1, window.guideStep);
        assertEquals(View.VISIBLE, window.leftGuideArrow.getVisibility());
        window.stepBtn.performClick();
        assertEquals(View.VISIBLE, window.btmGuideSwitch.getVisibility());
        window.stepBtn.performClick();
        assertEquals(View.VISIBLE, window.leftGuideDel.getVisibility());
        window.stepBtn.performClick();
        // On the last page the animation layer is hidden and the token intro is shown in its
        // place.
        assertEquals(View.VISIBLE, window.vTokenIntroLayout.getVisibility());
        assertEquals(View.GONE, window.guideAnimLayout.getVisibility());
        // One click past the last page closes the popup and brings back mainView.
        window.stepBtn.performClick();
        assertFalse(window.guidePopup.isShowing());
        assertEquals(View.VISIBLE, window.mainView.getVisibility());
        // Walking to the end reports nothing to the host, unlike skipping.
        assertTrue(guard.calls.isEmpty());
    }

    @Test
    public void skipClosesAndTellsTheHost() {
        MagicBoardWindow window = showBall();
        window.skipVGuideBtn.performClick();
        assertFalse(window.guidePopup.isShowing());
        // Skip is the path that calls onGuideClosed, exactly once.
        assertEquals(Collections.singletonList("guideClosed"), guard.calls);
    }

    @Test
    public void visitOpensTheVTokenPage() {
        MagicBoardWindow window = showBall();
        window.visitVTokenBtn.performClick();
        // Robolectric records started activities on the application shadow instead of launching
        // them, so the click's intent can be read back.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(UrlAddresses.getUrlNonblocking("voiceassistmagicguide"), intent.getDataString());
        // The extra reads 0 when absent, so a missing extra fails against 2007.
        assertEquals(2007, intent.getIntExtra(CommonSettingUtils.EXTRA_CODE, 0));
        // An unknown key yields null rather than throwing.
        assertNull(UrlAddresses.getUrlNonblocking("no such key"));
    }

    @Test
    public void setVisibleShowsItAgainAtStep1AndReleaseClosesIt() {
        // With the flag already set, showBall opens no guide. setVisible(true) reopens it anyway,
        // starting at step 1 rather than the intro page.
        RunConfig.setBoolean("has_guide_shown", true);
        MagicBoardWindow window = showBall();
        assertFalse(window.guidePopup.isShowing());
        window.setVisible(true);
        assertTrue(window.guidePopup.isShowing());
        assertEquals(1, window.guideStep);
        // release closes the guide without calling onGuideClosed.
        window.release();
        assertFalse(window.guidePopup.isShowing());
        assertTrue(guard.calls.isEmpty());
    }

    @Test
    public void eachStepAnimationLoopsWhileItsStepLasts() {
        MagicBoardWindow window = showBall();
        window.stepBtn.performClick();
        // Five seconds pass frame by frame, so a set still started afterwards is looping rather
        // than a one-shot that ran out.
        idle(5000);
        assertTrue(window.guideSet.isStarted());
        window.stepBtn.performClick();
        // Moving on a step stops the previous step's set at once, before any further time passes.
        assertFalse(window.guideSet.isStarted());
        idle(5000);
        assertTrue(window.fingerReturnSet.isStarted());
        window.stepBtn.performClick();
        assertFalse(window.fingerReturnSet.isStarted());
        idle(5000);
        assertTrue(window.fingerExitSet.isStarted());
        window.stepBtn.performClick();
        idle(5000);
        // After the last page the final set does not restart.
        assertFalse(window.fingerExitSet.isStarted());
    }
}
