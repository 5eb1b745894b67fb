/*
 * Runs a floating voice-input ball in a popup anchored to the view supplied by the ClickGuard
 * controller. It also runs a first-run full-screen guide popup and a drag-to-exit target popup.
 * Every status request goes through supportsStatus. It checks canChangeStatus, runs one show or
 * hide helper, and only then stores the new status. The helpers drive setSpeechState (frame
 * animations plus MagicHandler messages) and the arrow animations. Touch callbacks from
 * BallTouchListener change status and report to the controller, and guide steps advance through
 * setGuideStep. If the anchor is not yet attached, the first show waits for
 * onViewAttachedToWindow.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.util.data.ConvertUtils;
import com.iflytek.common.util.display.ToastUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.PhoneInfoUtils;
import com.iflytek.inputmethod.common.util.DeviceUtil;
import com.iflytek.inputmethod.common.view.window.FixedPopupWindow;
import com.iflytek.inputmethod.depend.config.settings.RunConfig;
import com.iflytek.inputmethod.depend.config.settings.Settings;
import com.iflytek.inputmethod.depend.config.urladdress.UrlAddresses;
import com.iflytek.inputmethod.depend.input.skin.DisplayUtils;
import com.iflytek.inputmethod.depend.settingprocess.utils.CommonSettingUtils;
import com.iflytek.inputmethod.magickeyboard.view.IMagicBoardView;
import com.iflytek.inputmethod.magickeyboard.view.ring.SpeechBallState;

public class MagicBoardWindow
        implements View.OnAttachStateChangeListener,
        View.OnClickListener,
        BoardCallback,
        IMagicBoardView {

    public static final String TAG = MagicBoardWindow.class.getSimpleName();
    /**
     * Delay, 20 s, before timeoutRunnable runs; startTimeout posts it on magicAnimImg when
     * entering STATUS_RECOGNIZING.
     */
    private static final int TIMEOUT_DELAY_MILLIS = 20000;

    /**
     * setOffset sets this and the two coordinates below when the anchor is not attached;
     * onViewAttachedToWindow consumes them, and hideAll drops them.
     */
    public boolean pendingShow;
    public int pendingX;
    public int pendingY;

    public Context context;
    public ClickGuard controller;
    public MagicHandler handler;
    public ViewGroup mainView;
    public ViewGroup guideView;
    /**
     * The ball popup and the full-screen guide popup are built in initPopups; exitPopup stays null
     * until initExitPopup first runs.
     */
    public FixedPopupWindow mainPopup;
    public FixedPopupWindow guidePopup;
    public FixedPopupWindow exitPopup;

    /**
     * Measured once, from exitLayout with unspecified specs, and reused to centre the exit popup
     * and for the hit test in isOverBall.
     */
    public int exitWidth;
    public int exitHeight;
    /**
     * Refreshed by updateScreenHeight on every setOffset and setOffsetAnimated call.
     */
    public int screenHeight;
    public LinearLayout exitLayout;
    public ImageView magicAnimImg;

    public RelativeLayout guideAnimLayout;
    public RelativeLayout vTokenIntroLayout;
    public TextView vTokenDetail;
    public TextView skipVGuideBtn;
    public TextView visitVTokenBtn;

    public ImageView guideImg;
    public TextView stepIntro;

    public ImageView magicPressArrowBg;
    public ImageView leftGuideArrow;
    public ImageView upGuideArrow;
    public ImageView btmGuideArrow;
    public ImageView rightGuideArrow;

    public View leftArrow;
    public View upArrow;
    public View rightArrow;
    public View downArrow;

    /**
     * Built once by initArrowAnimations and shared by every start in setArrowsAnimating.
     */
    public TranslateAnimation leftArrowAnim;
    public TranslateAnimation upArrowAnim;
    public TranslateAnimation rightArrowAnim;
    public TranslateAnimation downArrowAnim;

    public ImageView leftGuideDel;
    public ImageView btmGuideSwitch;

    public ImageView magicFinger;
    public ImageView magicStepIc;
    public TextView magicStepTxt;
    public TextView stepBtn;

    public LinearLayout guideTipLl;

    /**
     * All five sets are built together by initGuideAnimations, which uses guideSet being null as
     * its only guard.
     */
    public AnimatorSet guideSet;
    public AnimatorSet showDelSet;
    public AnimatorSet fingerExitSet;
    public AnimatorSet btmSwitchSet;
    public AnimatorSet fingerReturnSet;

    /**
     * Both are created lazily and posted on magicAnimImg, so removal must go through that same
     * view; removals elsewhere check for null or tolerate an unset runnable.
     */
    public Runnable recogRunnable;
    public Runnable timeoutRunnable;

    /**
     * Last text given to showText or setHint; showError and showHint toast it, so it must be set
     * before the status request that runs them.
     */
    public String pendingText;

    /**
     * 引导步骤：0 为开场介绍，1~3 为操作演示，4 为 V 令牌介绍，5 为结束。
     */
    public int guideStep;
    /**
     * Last state passed to setSpeechState, or 6 while the after-recognition animation plays;
     * lastAnimIndex lets playRandomAnim avoid repeating an idle animation twice in a row.
     */
    public int speechState;
    public int lastAnimIndex;

    /**
     * Time of the last accepted click; onClick drops clicks within 800 ms of it, but only in long
     * speech mode.
     */
    public long lastClickTime;

    /**
     * Changed only by supportsStatus; initMainView starts it at STATUS_INVALID.
     */
    @IMagicBoardView.MagicBoardStatus
    public int status;

    /**
     * Builds the handler and every view eagerly, except the exit popup and, when the guide was
     * already shown, the guide view.
     */
    public MagicBoardWindow(Context context, ClickGuard controller) {
        this.context = context;
        this.controller = controller;
        handler = new MagicHandler(this);
        initViews();
    }

    /**
     * Popups are created first because both content views are attached to them afterwards. The
     * guide view is inflated here only while the has_guide_shown flag is false; otherwise
     * setVisible(true) inflates it on demand.
     */
    public void initViews() {
        initPopups();
        initMainView();
        if (!RunConfig.getBoolean("has_guide_shown", false)) {
            initGuideView();
            guidePopup.setContentView(guideView);
        }
        mainPopup.setContentView(mainView);
    }

    public void initMainView() {
        mainView =
                (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_magic_board, null, false);
        DeviceUtil.compatSetBackground(mainView, null);
        magicAnimImg = findViewTyped(R.id.magic_anim_img);
        leftArrow = findViewTyped(R.id.iv_left_arrow);
        upArrow = findViewTyped(R.id.iv_up_arrow);
        rightArrow = findViewTyped(R.id.iv_right_arrow);
        downArrow = findViewTyped(R.id.iv_down_arrow);
        // Starting from STATUS_INVALID is what lets the STATUS_INIT request in setOffset pass
        // canChangeStatus.
        status = MagicBoardStatus.STATUS_INVALID;
        // Ball touches go to BallTouchListener, which is given this window; the BoardCallback
        // methods further down are this class's side of that exchange.
        magicAnimImg.setOnTouchListener(new BallTouchListener(this, context));
    }

    public void initGuideView() {
        guideView =
                (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_magic_guide, null, false);
        guideAnimLayout = guideView.findViewById(R.id.guide_anim_layout);
        vTokenIntroLayout = guideView.findViewById(R.id.v_token_intro_layout);
        // Kept hidden until guide step 4 swaps it in place of guideAnimLayout.
        vTokenIntroLayout.setVisibility(View.GONE);
        vTokenDetail = guideView.findViewById(R.id.v_token_detail);
        // The detail string holds HTML markup, so it is rendered through Html.fromHtml rather than
        // set as plain text.
        vTokenDetail.setText(Html.fromHtml(context.getResources().getString(R.string.v_token_detail_intro)));
        skipVGuideBtn = guideView.findViewById(R.id.skip_v_guide_btn);
        skipVGuideBtn.setOnClickListener(this);
        visitVTokenBtn = guideView.findViewById(R.id.visit_v_token_btn);
        visitVTokenBtn.setOnClickListener(this);
        guideImg = guideView.findViewById(R.id.magic_guide_img);
        stepIntro = guideView.findViewById(R.id.step_intro0);
        magicPressArrowBg = guideView.findViewById(R.id.magic_press_arrow_bg);
        leftGuideArrow = guideView.findViewById(R.id.left_guide_arrow);
        upGuideArrow = guideView.findViewById(R.id.up_guide_arrow);
        rightGuideArrow = guideView.findViewById(R.id.right_guide_arrow);
        btmGuideArrow = guideView.findViewById(R.id.btm_guide_arrow);
        leftGuideDel = guideView.findViewById(R.id.left_guide_del);
        btmGuideSwitch = guideView.findViewById(R.id.btm_guide_switch);
        magicFinger = guideView.findViewById(R.id.magic_finger);
        magicStepIc = guideView.findViewById(R.id.magic_step_ic);
        magicStepTxt = guideView.findViewById(R.id.magic_step_txt);
        stepBtn = guideView.findViewById(R.id.magic_step_btn);
        guideTipLl = guideView.findViewById(R.id.guide_tip_ll);
        stepBtn.setOnClickListener(this);
        // The layout listener gets this window and watches the step button's view tree for layout
        // passes.
        stepBtn.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));
    }

    /**
     * All popups are non-focusable and use INPUT_METHOD_NOT_NEEDED, so showing them does not take
     * focus or input-method state from the window below. Clipping is off so they can be placed
     * partly outside the screen bounds. The ball popup wraps its content, while the guide popup
     * fills the parent.
     */
    public void initPopups() {
        mainPopup = new FixedPopupWindow(context);
        mainPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mainPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mainPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mainPopup.setClippingEnabled(false);
        mainPopup.setOutsideTouchable(false);
        mainPopup.setFocusable(false);
        mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        guidePopup = new FixedPopupWindow(context);
        guidePopup.setBackgroundDrawable(null);
        guidePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        guidePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        guidePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        guidePopup.setClippingEnabled(false);
        guidePopup.setOutsideTouchable(false);
        guidePopup.setFocusable(false);
    }

    /**
     * First placement of the ball at (x, y) from the bottom-left of the anchor. It requests
     * STATUS_INIT, which starts the speech prompt when coming from STATUS_INVALID. On API 19+ a
     * detached anchor defers the show until attach. Below API 19, isAttachedToWindow is not
     * called, and the popup is always shown immediately.
     */
    @Override
    public void setOffset(int x, int y) {
        if (null != mainPopup) {
            updateScreenHeight();
            supportsStatus(MagicBoardStatus.STATUS_INIT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && !controller.getAnchorView().isAttachedToWindow()) {
                controller.getAnchorView().addOnAttachStateChangeListener(this);
                pendingShow = true;
                pendingX = x;
                pendingY = y;
            } else {
                mainPopup.showAtLocation(controller.getAnchorView(), Gravity.BOTTOM | Gravity.LEFT, x, y);
                // Called with false only to bring up the guide popup on first run; see setVisible.
                setVisible(false);
                pendingShow = false;
            }
        } else if (Logging.isDebugLogging()) {
            Logging.d(TAG, "show magicboard at location failed");
        }
    }

    public void updateScreenHeight() {
        screenHeight = DisplayUtils.getAbsScreenHeight(context);
    }

    /**
     * Moves the ball. It re-shows the popup when it is hidden or when recreate is set, dismissing
     * first in the latter case; otherwise it updates the popup in place with wrap-content size.
     * Unlike setOffset, it has no deferral path, so the anchor must already be attached.
     */
    @Override
    public void setOffsetAnimated(int x, int y, boolean recreate) {
        if ((!mainPopup.isShowing()) || recreate) {
            if (recreate) {
                mainPopup.dismiss();
            }
            mainPopup.showAtLocation(controller.getAnchorView(), Gravity.BOTTOM | Gravity.LEFT, x, y);
            setVisible(false);
        } else {
            mainPopup.update(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        updateScreenHeight();
    }

    /**
     * The has_guide_shown flag is read once at entry, so the second block acts on the state from
     * before this call. For example, a first-run setVisible(false) shows the guide popup and sets
     * the flag, and later setVisible(false) calls do nothing. With visible true, the guide view is
     * inflated if needed, the flag is set, and the guide starts at step 1, skipping the step 0
     * intro.
     */
    @Override
    public void setVisible(boolean visible) {
        boolean guideShown =
                RunConfig.getBoolean("has_guide_shown", false);
        if (guidePopup != null) {
            if (visible) {
                if (guideView == null) {
                    initGuideView();
                    guidePopup.setContentView(guideView);
                }
                guidePopup.showAtLocation(controller.getAnchorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                guideView.setVisibility(View.VISIBLE);
                RunConfig.setBoolean("has_guide_shown", true);
                advanceGuide(1);
            }
            if (!guideShown) {
                guidePopup.showAtLocation(controller.getAnchorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                RunConfig.setBoolean("has_guide_shown", true);
            }
        }
    }

    /**
     * Requests STATUS_INVALID, which runs hideAll unless the status is already STATUS_INVALID, in
     * which case nothing happens.
     */
    @Override
    public void start2() {
        supportsStatus(MagicBoardStatus.STATUS_INVALID);
    }

    @Override
    public boolean isShowing() {
        return mainPopup.isShowing();
    }

    /**
     * Measures with UNSPECIFIED specs on every call, so the result is the content's natural size
     * and not any layout-imposed size; it returns 0 before mainView exists.
     */
    @Override
    public int getWidth() {
        measureView(mainView);
        return mainView == null ? 0 : mainView.getMeasuredWidth();
    }

    /**
     * A size of 0 with UNSPECIFIED lets the view report its full desired size in both dimensions.
     */
    public void measureView(View view) {
        if (view != null) {
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mainView.measure(measureSpec, measureSpec);
        }
    }

    @Override
    public int getHeight() {
        measureView(mainView);
        return mainView == null ? 0 : mainView.getMeasuredHeight();
    }

    @Override
    public void reset() {
    }

    /**
     * Lazy, so this is built on the first drag. The popup is not touchable and never intercepts
     * the drag; dropping on it is detected geometrically in isOverBall. measure(0, 0) uses spec 0,
     * which is UNSPECIFIED with size 0, giving the natural size that is stored in exitWidth and
     * exitHeight.
     */
    public void initExitPopup() {
        if (exitPopup == null) {
            exitPopup = new FixedPopupWindow(context);
            exitPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            exitPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            exitPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            exitPopup.setClippingEnabled(false);
            exitPopup.setOutsideTouchable(false);
            exitPopup.setFocusable(false);
            exitPopup.setTouchable(false);
            exitPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exitLayout =
                    (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.layout_magic_board_exit_layout, null);
            exitLayout.measure(0, 0);
            exitWidth = exitLayout.getMeasuredWidth();
            exitHeight = exitLayout.getMeasuredHeight();
            exitPopup.setContentView(exitLayout);
        }
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Jumps the guide to step 5 with canClose false, so the guide popup is dismissed without
     * notifying the controller. setGuideStep ignores this when the guide popup is not showing.
     */
    @Override
    public void release() {
        setGuideStep(5, false);
    }

    /**
     * Unchecked cast over a lookup in mainView only: it must run after mainView is inflated, and a
     * wrong target type fails with ClassCastException at the assignment.
     */
    public <T> T findViewTyped(@IdRes int viewId) {
        return (T) mainView.findViewById(viewId);
    }

    /**
     * Hidden means GONE, not INVISIBLE; the visibility is written only when it differs, which
     * avoids a redundant call.
     */
    public void setViewVisible(View view, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Null or empty text, or a null context, shows nothing.
     */
    public void showToast(String text) {
        if (!TextUtils.isEmpty(text) && context != null) {
            ToastUtils.show(context, text, false);
        }
    }

    /**
     * The four arrows are shown and start looping, or they are set GONE and their animations
     * cleared. The same four animation objects are reused on every start.
     */
    public void setArrowsAnimating(boolean animating) {
        setViewVisible(leftArrow, animating);
        setViewVisible(upArrow, animating);
        setViewVisible(rightArrow, animating);
        setViewVisible(downArrow, animating);
        if (animating) {
            initArrowAnimations();
            leftArrow.startAnimation(leftArrowAnim);
            upArrow.startAnimation(upArrowAnim);
            rightArrow.startAnimation(rightArrowAnim);
            downArrow.startAnimation(downArrowAnim);
        } else {
            leftArrow.clearAnimation();
            upArrow.clearAnimation();
            rightArrow.clearAnimation();
            downArrow.clearAnimation();
        }
    }

    /**
     * Each arrow slides outward by magic_board_arrow_margin in its own direction over 500 ms.
     * INFINITE with REVERSE makes it glide out and back, so one full cycle lasts 1000 ms. Left and
     * up use a negative distance, right and down a positive one.
     */
    public void initArrowAnimations() {
        if (leftArrowAnim == null) {
            final int distance =
                    context.getResources().getDimensionPixelOffset(R.dimen.magic_board_arrow_margin);
            leftArrowAnim = new TranslateAnimation(0, -distance, 0, 0);
            leftArrowAnim.setDuration(500);
            leftArrowAnim.setRepeatCount(Animation.INFINITE);
            leftArrowAnim.setRepeatMode(Animation.REVERSE);
            upArrowAnim = new TranslateAnimation(0, 0, 0, -distance);
            upArrowAnim.setDuration(500);
            upArrowAnim.setRepeatCount(Animation.INFINITE);
            upArrowAnim.setRepeatMode(Animation.REVERSE);
            rightArrowAnim = new TranslateAnimation(0, distance, 0, 0);
            rightArrowAnim.setDuration(500);
            rightArrowAnim.setRepeatCount(Animation.INFINITE);
            rightArrowAnim.setRepeatMode(Animation.REVERSE);
            downArrowAnim = new TranslateAnimation(0, 0, 0, distance);
            downArrowAnim.setDuration(500);
            downArrowAnim.setRepeatCount(Animation.INFINITE);
            downArrowAnim.setRepeatMode(Animation.REVERSE);
        }
    }

    /**
     * Guide timeline: the finger slides from (offset, offset) to (0, 0) in 460 ms, holds for 500
     * ms, then all four arrows and the press background slide and fade in together over 540 ms,
     * followed by a 500 ms hold. That is 460 + 500 + 540 + 500 = 2000 ms in total. Right and
     * bottom arrows mirror the left and up ones by negating start and end.
     */
    public void initGuideAnimations() {
        if (guideSet == null) {
            final int start =
                    context.getResources().getDimensionPixelOffset(R.dimen.magic_guide_arrow_start);
            final int end = context.getResources().getDimensionPixelOffset(R.dimen.magic_guide_arrow_end);
            final int offset =
                    context.getResources().getDimensionPixelOffset(R.dimen.magic_press_distance);
            ObjectAnimator leftInAnim = ObjectAnimator.ofFloat(leftGuideArrow, "translationX", start, end);
            leftInAnim.setDuration(540);
            ObjectAnimator leftInAlphaAnim = ObjectAnimator.ofFloat(leftGuideArrow, "alpha", 0, 1);
            leftInAlphaAnim.setDuration(540);
            ObjectAnimator pressInBgAlphaAnim =
                    ObjectAnimator.ofFloat(magicPressArrowBg, "alpha", 0, 1);
            pressInBgAlphaAnim.setDuration(540);
            ObjectAnimator rightInAnim =
                    ObjectAnimator.ofFloat(rightGuideArrow, "translationX", -start, -end);
            rightInAnim.setDuration(540);
            ObjectAnimator rightInAlphaAnim = ObjectAnimator.ofFloat(rightGuideArrow, "alpha", 0, 1);
            rightInAlphaAnim.setDuration(540);
            ObjectAnimator upInAnim = ObjectAnimator.ofFloat(upGuideArrow, "translationY", start, end);
            upInAnim.setDuration(540);
            ObjectAnimator upInAlphaAnim = ObjectAnimator.ofFloat(upGuideArrow, "alpha", 0, 1);
            upInAlphaAnim.setDuration(540);
            ObjectAnimator btmInAnim = ObjectAnimator.ofFloat(btmGuideArrow, "translationY", -start, -end);
            btmInAnim.setDuration(540);
            ObjectAnimator btmInAlphaAnim = ObjectAnimator.ofFloat(btmGuideArrow, "alpha", 0, 1);
            btmInAlphaAnim.setDuration(540);
            ObjectAnimator fingerInX =
                    ObjectAnimator.ofFloat(magicFinger, "translationX", offset, 0);
            fingerInX.setInterpolator(new LinearInterpolator());
            fingerInX.setDuration(460);
            ObjectAnimator fingerInY =
                    ObjectAnimator.ofFloat(magicFinger, "translationY", offset, 0);
            fingerInY.setInterpolator(new LinearInterpolator());
            fingerInY.setDuration(460);
            ObjectAnimator fingerOutAlpha = ObjectAnimator.ofFloat(magicFinger, "alpha", 1, 0);
            fingerOutAlpha.setDuration(460);
            ObjectAnimator fingerStayX = ObjectAnimator.ofFloat(magicFinger, "translationX", 0, 0);
            fingerStayX.setDuration(500);
            ObjectAnimator fingerStayAlpha = ObjectAnimator.ofFloat(magicFinger, "alpha", 1, 1);
            fingerStayAlpha.setDuration(500);
            ObjectAnimator fingerFadeAlpha = ObjectAnimator.ofFloat(magicFinger, "alpha", 1, 0);
            fingerFadeAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
            fingerFadeAlpha.setDuration(550);
            guideSet = new AnimatorSet();
            guideSet.play(fingerInX).with(fingerInY);
            guideSet.play(fingerInX).before(fingerStayAlpha);
            guideSet.play(fingerStayAlpha).before(leftInAnim);
            guideSet
                    .play(leftInAnim)
                    .with(leftInAlphaAnim)
                    .with(pressInBgAlphaAnim)
                    .with(rightInAnim)
                    .with(rightInAlphaAnim)
                    .with(upInAnim)
                    .with(upInAlphaAnim)
                    .with(btmInAnim)
                    .with(btmInAlphaAnim);
            // fingerStayX is the trailing 500 ms no-op hold in guideSet, fingerExitSet and
            // fingerReturnSet alike.
            guideSet.play(fingerStayX).after(leftInAnim);
            // The listener receives the arrow start offset along with this window.
            guideSet.addListener(new GuideSequenceListener(this, start));
            // 113 dp and 24 dp in pixels. The delete icon slides along x from the first to the
            // second and fades in over 320 ms; the switch icon does the same along negative y.
            final int from = ConvertUtils.convertDipOrPx(context, 113);
            final int to = ConvertUtils.convertDipOrPx(context, 24);
            ObjectAnimator showDelXAnim = ObjectAnimator.ofFloat(leftGuideDel, "translationX", from, to);
            showDelXAnim.setDuration(320);
            ObjectAnimator showDelAnim = ObjectAnimator.ofFloat(leftGuideDel, "alpha", 0, 1);
            showDelAnim.setDuration(320);
            showDelSet = new AnimatorSet();
            showDelSet.playTogether(showDelXAnim, showDelAnim);
            // Minus 82 dp. The exit set moves the finger left by that much in 550 ms, fades it in
            // 550 ms, and holds for 500 ms, giving 1600 ms before FingerExitListener is notified
            // of the end.
            final int exitOffset = -ConvertUtils.convertDipOrPx(context, 82);
            ObjectAnimator fingerHideDelX =
                    ObjectAnimator.ofFloat(magicFinger, "translationX", 0, exitOffset);
            fingerHideDelX.setInterpolator(new AccelerateDecelerateInterpolator());
            fingerHideDelX.setDuration(550);
            fingerExitSet = new AnimatorSet();
            fingerExitSet.play(fingerHideDelX);
            fingerExitSet.play(fingerFadeAlpha).after(fingerHideDelX);
            fingerExitSet.play(fingerStayX).after(fingerFadeAlpha);
            fingerExitSet.addListener(new FingerExitListener(this));
            ObjectAnimator btmShowAnim = ObjectAnimator.ofFloat(btmGuideSwitch, "translationY", -from, -to);
            btmShowAnim.setDuration(320);
            ObjectAnimator btmShowAlphaAnim = ObjectAnimator.ofFloat(btmGuideSwitch, "alpha", 0, 1);
            btmShowAlphaAnim.setDuration(320);
            btmSwitchSet = new AnimatorSet();
            btmSwitchSet.playTogether(btmShowAnim, btmShowAlphaAnim);
            // The finger moves down by 82 dp (the negated exitOffset) in 550 ms, fades in 460 ms,
            // and holds for 500 ms, which is 1510 ms in total.
            ObjectAnimator mainFingerDownY =
                    ObjectAnimator.ofFloat(magicFinger, "translationY", 0, -exitOffset);
            mainFingerDownY.setInterpolator(new AccelerateDecelerateInterpolator());
            mainFingerDownY.setDuration(550);
            fingerReturnSet = new AnimatorSet();
            fingerReturnSet.play(mainFingerDownY);
            fingerReturnSet.play(fingerOutAlpha).after(mainFingerDownY);
            fingerReturnSet.play(fingerStayX).after(fingerOutAlpha);
            fingerReturnSet.addListener(new FingerReturnListener(this));
        }
    }

    /**
     * Used by the step button and setVisible; it never notifies the controller when reaching step
     * 5.
     */
    public void advanceGuide(int step) {
        setGuideStep(step, false);
    }

    /**
     * Does nothing unless the guide popup is showing and both views exist. Steps 1 to 3 each
     * cancel the previous step's animator set before starting their own. Step 3 leaves the button
     * text from step 2. Values above 5 are stored without changing any view.
     */
    public void setGuideStep(int step, boolean canClose) {
        if (mainView == null || guidePopup == null || guideView == null || !guidePopup.isShowing()) {
            return;
        }
        // Stored before branching, so onClick's ++guideStep continues from here; step 5 resets it
        // to 0 at its end.
        guideStep = step;
        initGuideAnimations();
        if (guideStep == 0) {
            // The main ball view stays hidden through steps 0 to 3 so only the guide's
            // demonstration is visible; step 4 leaves it as it was.
            mainView.setVisibility(View.GONE);
            vTokenIntroLayout.setVisibility(View.GONE);
            guideAnimLayout.setVisibility(View.VISIBLE);
            magicAnimImg.setVisibility(View.VISIBLE);
            stepIntro.setVisibility(View.VISIBLE);
            leftGuideDel.setVisibility(View.GONE);
            btmGuideSwitch.setVisibility(View.GONE);
            magicPressArrowBg.setVisibility(View.GONE);
            leftGuideArrow.setVisibility(View.GONE);
            upGuideArrow.setVisibility(View.GONE);
            btmGuideArrow.setVisibility(View.GONE);
            rightGuideArrow.setVisibility(View.GONE);
            magicFinger.setVisibility(View.GONE);
            guideTipLl.setVisibility(View.INVISIBLE);
            stepBtn.setText(context.getResources().getText(R.string.magic_btn_next_step));
        } else if (guideStep == 1) {
            vTokenIntroLayout.setVisibility(View.GONE);
            guideAnimLayout.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            magicAnimImg.setVisibility(View.VISIBLE);
            magicFinger.setVisibility(View.VISIBLE);
            guideTipLl.setVisibility(View.VISIBLE);
            magicPressArrowBg.setVisibility(View.VISIBLE);
            leftGuideArrow.setVisibility(View.VISIBLE);
            upGuideArrow.setVisibility(View.VISIBLE);
            btmGuideArrow.setVisibility(View.VISIBLE);
            rightGuideArrow.setVisibility(View.VISIBLE);
            guideSet.start();
            stepIntro.setVisibility(View.GONE);
            leftGuideDel.setVisibility(View.GONE);
            btmGuideSwitch.setVisibility(View.GONE);
            magicStepIc.setImageResource(R.drawable.magic_step1);
            magicStepTxt.setText(context.getResources().getText(R.string.magic_guide_txt1));
            stepBtn.setText(context.getResources().getText(R.string.magic_btn_next_step));
        } else if (guideStep == 2) {
            magicAnimImg.setVisibility(View.VISIBLE);
            stepIntro.setVisibility(View.GONE);
            magicFinger.setVisibility(View.VISIBLE);
            guideTipLl.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            leftGuideDel.setVisibility(View.GONE);
            btmGuideSwitch.setVisibility(View.VISIBLE);
            leftGuideArrow.setVisibility(View.GONE);
            upGuideArrow.setVisibility(View.GONE);
            btmGuideArrow.setVisibility(View.GONE);
            rightGuideArrow.setVisibility(View.GONE);
            magicPressArrowBg.setVisibility(View.GONE);
            btmSwitchSet.start();
            // The 320 ms delay equals btmSwitchSet's duration, so the finger starts moving only
            // once the switch icon has finished appearing.
            fingerReturnSet.setStartDelay(320);
            guideSet.cancel();
            fingerReturnSet.start();
            magicStepIc.setImageResource(R.drawable.magic_step2);
            magicStepTxt.setText(context.getResources().getText(R.string.magic_guide_txt2));
            stepBtn.setText(context.getResources().getText(R.string.magic_btn_next_step));
        } else if (guideStep == 3) {
            fingerReturnSet.cancel();
            magicAnimImg.setVisibility(View.VISIBLE);
            stepIntro.setVisibility(View.GONE);
            magicFinger.setVisibility(View.VISIBLE);
            guideTipLl.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            leftGuideDel.setVisibility(View.VISIBLE);
            btmGuideSwitch.setVisibility(View.GONE);
            leftGuideArrow.setVisibility(View.GONE);
            upGuideArrow.setVisibility(View.GONE);
            btmGuideArrow.setVisibility(View.GONE);
            rightGuideArrow.setVisibility(View.GONE);
            magicPressArrowBg.setVisibility(View.GONE);
            showDelSet.start();
            // The same 320 ms hand-off as in step 2, here waiting for showDelSet to finish
            // revealing the delete icon.
            fingerExitSet.setStartDelay(320);
            fingerExitSet.start();
            magicStepIc.setImageResource(R.drawable.magic_step3);
            magicStepTxt.setText(context.getResources().getText(R.string.magic_guide_txt3));
        } else if (guideStep == 4) {
            vTokenIntroLayout.setVisibility(View.VISIBLE);
            guideAnimLayout.setVisibility(View.GONE);
        } else if (guideStep == 5) {
            guidePopup.dismiss();
            guideView.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            // Only the skip button passes canClose true, so release() and advanceGuide reaching
            // step 5 close the guide silently.
            if (null != controller && canClose) {
                controller.onGuideClosed();
            }
            guideStep = 0;
        }
    }

    /**
     * The text is stored before the status request so that a helper that toasts pendingText shows
     * this text.
     */
    @Override
    public void showText(String text) {
        pendingText = text;
        supportsStatus(3);
    }

    @Override
    public void setHint(String hint) {
        // When already in status 7, supportsStatus would return early without calling showHint,
        // so the new hint is toasted directly.
        pendingText = hint;
        if (status == MagicBoardStatus.STATUS_COMMEND) {
            showToast(pendingText);
        } else {
            supportsStatus(MagicBoardStatus.STATUS_COMMEND);
        }
    }

    @Override
    public void setStatus(@IntRange(from = 0, to = 6) int status) {
    }

    /**
     * Returns true with no side effects when already in newStatus, so the helper is not rerun. It
     * returns false and leaves status unchanged when canChangeStatus refuses. Otherwise it runs
     * the helper for newStatus and then stores it. For example, from STATUS_INVALID a STATUS_INIT
     * request runs startSpeechPrompt and returns true, while a STATUS_MOVING request from
     * STATUS_INIT is refused.
     */
    @Override
    public boolean supportsStatus(@MagicBoardStatus int newStatus) {
        boolean result;
        if (status == newStatus) {
            result = true;
        } else if (!canChangeStatus(status, newStatus)) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "failed to change magic board status from " +
                        status + " to " + newStatus);
            }
            result = false;
        } else {
            switch (newStatus) {
                case MagicBoardStatus.STATUS_INVALID:
                    hideAll();
                    break;
                case MagicBoardStatus.STATUS_INIT:
                    startSpeechPrompt();
                    break;
                case MagicBoardStatus.STATUS_IDLE:
                    showIdle();
                    break;
                case MagicBoardStatus.STATUS_ERROR:
                    showError();
                    break;
                case MagicBoardStatus.STATUS_RECORDING:
                    showRecording();
                    break;
                case MagicBoardStatus.STATUS_RECOGNIZING:
                    startTimeout();
                    break;
                case MagicBoardStatus.STATUS_MOVING:
                    showMoveArrows();
                    break;
                case MagicBoardStatus.STATUS_COMMEND:
                    showHint();
                    break;
                default:break;
            }
            // Assigned after the helper, so inside the helper getStatus, isIdle and isRecording
            // still report the old status.
            status = newStatus;
            result = true;
        }
        return result;
    }

    /**
     * Pending timeout and recognize posts are cancelled so neither fires after the hint. The ball
     * returns to the listening animation (state 2) and the arrows stop before the hint is toasted.
     */
    public void showHint() {
        magicAnimImg.removeCallbacks(timeoutRunnable);
        magicAnimImg.removeCallbacks(recogRunnable);
        setSpeechState(2);
        setArrowsAnimating(false);
        showToast(pendingText);
    }

    /**
     * Clearing pendingShow and unregistering from the anchor drops any show still waiting for the
     * anchor to attach. Speech state 5 is set only when the main popup was actually showing.
     */
    public void hideAll() {
        pendingShow = false;
        controller.getAnchorView().removeOnAttachStateChangeListener(this);
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.dismiss();
            setSpeechState(5);
        }
        if (exitPopup != null && exitPopup.isShowing()) {
            exitPopup.dismiss();
        }
        // Null checks are needed because both runnables are created lazily and may never have been
        // posted.
        if (recogRunnable != null) {
            magicAnimImg.removeCallbacks(recogRunnable);
        }
        if (timeoutRunnable != null) {
            magicAnimImg.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Listening animation (state 2), with the move arrows stopped.
     */
    public void showRecording() {
        setSpeechState(2);
        setArrowsAnimating(false);
    }

    /**
     * Shown only when it is not already up, so repeated move events do not re-show it. It is
     * centred horizontally: in landscape the centre comes from getAbsScreenHeight with y 0, and in
     * portrait from getAbsScreenWidth with y raised by the navigation bar height. For example, a
     * width of 1080 and an exitWidth of 200 give x = 440.
     */
    public void showExitPopup() {
        if (exitPopup == null || !exitPopup.isShowing()) {
            initExitPopup();
            exitPopup.dismiss();
            if (PhoneInfoUtils.isLandscape(context)) {
                exitPopup.showAtLocation(controller.getAnchorView(),
                        Gravity.BOTTOM | Gravity.LEFT,
                        (DisplayUtils.getAbsScreenHeight(context) - exitWidth) / 2, 0);
            } else {
                exitPopup.showAtLocation(controller.getAnchorView(),
                        Gravity.BOTTOM | Gravity.LEFT,
                        (DisplayUtils.getAbsScreenWidth(context) - exitWidth) / 2,
                        DisplayUtils.getNavigationBarHeight(context));
            }
        }
    }

    /**
     * Recognizing animation (state 3). Removing before posting means repeated calls restart the 20
     * s countdown instead of stacking several timeouts.
     */
    public void startTimeout() {
        setSpeechState(3);
        setArrowsAnimating(false);
        if (timeoutRunnable == null) {
            timeoutRunnable = new TimeoutRunnable(this);
        }
        magicAnimImg.removeCallbacks(timeoutRunnable);
        magicAnimImg.postDelayed(timeoutRunnable, TIMEOUT_DELAY_MILLIS);
    }

    /**
     * Move status: state 1, with the four arrows looping to show the drag directions.
     */
    public void showMoveArrows() {
        setSpeechState(1);
        setArrowsAnimating(true);
    }

    /**
     * Only the timeout is cancelled here; a pending recogRunnable is left to run.
     */
    public void showIdle() {
        magicAnimImg.removeCallbacks(timeoutRunnable);
        setSpeechState(1);
        setArrowsAnimating(false);
    }

    public void showError() {
        magicAnimImg.removeCallbacks(timeoutRunnable);
        magicAnimImg.removeCallbacks(recogRunnable);
        setSpeechState(4);
        setArrowsAnimating(false);
        showToast(pendingText);
    }

    /**
     * State 0 and no arrows. recogRunnable runs on the next pass of the UI message loop through
     * magicAnimImg; removing it first keeps at most one copy queued.
     */
    public void startSpeechPrompt() {
        setSpeechState(0);
        setArrowsAnimating(false);
        if (recogRunnable == null) {
            recogRunnable = new RecognizeRunnable(this);
        }
        magicAnimImg.removeCallbacks(recogRunnable);
        magicAnimImg.post(recogRunnable);
    }

    /**
     * Transition table. Apart from the two any-state targets, the allowed moves are:
     * STATUS_INVALID to STATUS_INIT; STATUS_INIT to STATUS_IDLE; STATUS_IDLE or STATUS_ERROR to
     * STATUS_MOVING or STATUS_RECORDING (STATUS_ERROR may also go to STATUS_IDLE);
     * STATUS_RECORDING to STATUS_RECOGNIZING or STATUS_COMMEND; STATUS_COMMEND to
     * STATUS_RECOGNIZING; STATUS_RECOGNIZING or STATUS_MOVING back to STATUS_IDLE. For example,
     * STATUS_IDLE to STATUS_RECOGNIZING is refused and must pass through STATUS_RECORDING. Unknown
     * old values refuse everything.
     */
    public boolean canChangeStatus(@IMagicBoardView.MagicBoardStatus int oldStatus,
                                   @IMagicBoardView.MagicBoardStatus int newStatus) {
        // -1 与 3 可由任意状态切换进入
        if (newStatus == MagicBoardStatus.STATUS_INVALID
                || newStatus == MagicBoardStatus.STATUS_ERROR) {
            return true;
        }
        switch (oldStatus) {
            case MagicBoardStatus.STATUS_INVALID:
                return newStatus == MagicBoardStatus.STATUS_INIT;
            case MagicBoardStatus.STATUS_INIT:
                return newStatus == MagicBoardStatus.STATUS_IDLE;
            case MagicBoardStatus.STATUS_IDLE:
                return newStatus == MagicBoardStatus.STATUS_MOVING
                        || newStatus == MagicBoardStatus.STATUS_RECORDING;
            case MagicBoardStatus.STATUS_ERROR:
                return newStatus == MagicBoardStatus.STATUS_IDLE
                        || newStatus == MagicBoardStatus.STATUS_MOVING
                        || newStatus == MagicBoardStatus.STATUS_RECORDING;
            case MagicBoardStatus.STATUS_RECORDING:
                return newStatus == MagicBoardStatus.STATUS_RECOGNIZING
                        || newStatus == MagicBoardStatus.STATUS_COMMEND;
            case MagicBoardStatus.STATUS_RECOGNIZING:
                return newStatus == MagicBoardStatus.STATUS_IDLE;
            case MagicBoardStatus.STATUS_MOVING:
                return newStatus == MagicBoardStatus.STATUS_IDLE;
            case MagicBoardStatus.STATUS_COMMEND:
                return newStatus == MagicBoardStatus.STATUS_RECOGNIZING;
            default:
                return false;
        }
    }

    /**
     * A drag may begin only from STATUS_IDLE or STATUS_ERROR, or while already moving; the return
     * value tells the caller whether it was accepted.
     */
    @Override
    public boolean onPressStart(View v) {
        return supportsStatus(MagicBoardStatus.STATUS_MOVING);
    }

    /**
     * Clicks refused by the debounce do not update lastClickTime, so the 800 ms window counts from
     * the last accepted click. A ball click calls onIdleBallClick in STATUS_IDLE, STATUS_ERROR or
     * STATUS_INIT, calls onListeningBallClick in STATUS_RECORDING, and is ignored in any other
     * status.
     */
    @Override
    public void onClick(View v) {
        if (Settings.isLongSpeechMode()
                && System.currentTimeMillis() - lastClickTime < 800L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v == magicAnimImg) {
            if (isIdle()) {
                controller.onIdleBallClick();
            } else if (isRecording()) {
                controller.onListeningBallClick();
            }
        } else if (v == stepBtn) {
            // Pre-increment advances to the next step; for example, step 1 goes to 2, and step 3
            // goes to 4 (the V token intro).
            advanceGuide(++guideStep);
        } else if (v == skipVGuideBtn) {
            // The only path that closes the guide with canClose true, so the controller hears
            // onGuideClosed.
            setGuideStep(5, true);
        } else if (v == visitVTokenBtn) {
            CommonSettingUtils.launchMmpActivity(context,
                    UrlAddresses.getUrlNonblocking("voiceassistmagicguide"),
                    false, 2007);
        }
    }

    /**
     * Counts STATUS_ERROR and STATUS_INIT as idle, so a ball click in either starts the same
     * action as in STATUS_IDLE.
     */
    public boolean isIdle() {
        int status = getStatus();
        return status == MagicBoardStatus.STATUS_IDLE
                || status == MagicBoardStatus.STATUS_ERROR
                || status == MagicBoardStatus.STATUS_INIT;
    }

    public boolean isRecording() {
        int status = getStatus();
        return status == MagicBoardStatus.STATUS_RECORDING;
    }

    /**
     * Ignored unless the ball popup is showing. Each move keeps the exit target up and forwards
     * the coordinates with false; onExitRequest below sends true with (0, 0).
     */
    @Override
    public void onTouchMove(View view, int x, int y) {
        if (mainPopup != null && mainPopup.isShowing()) {
            showExitPopup();
            if (controller != null) {
                controller.onBallMoved(false, x, y);
            }
        }
    }

    @Override
    public void onExitRequest() {
        if (controller != null) {
            controller.onBallMoved(true, 0, 0);
        }
    }

    /**
     * On entry, location holds the ball's screen position, and the array is overwritten with
     * exitView's position. Centres use the measured exitWidth and exitHeight rather than
     * exitView's own size. The test is a square of half the ball diameter on each axis. For
     * example, with a 96 px ball the radius is 48, so centres 30 px apart in x and 40 in y count
     * as over the target.
     */
    public boolean isOverBall(View ball, int[] location, View exitView) {
        float ballCenterX = location[0] + ball.getWidth() / 2;
        float ballCenterY = location[1] + ball.getHeight() / 2;
        exitView.getLocationOnScreen(location);
        float exitCenterX = location[0] + exitWidth / 2;
        float exitCenterY = location[1] + exitHeight / 2;
        int radius =
                (int) context.getResources().getDimension(R.dimen.voice_magic_ball_wh) / 2;
        return Math.abs(ballCenterX - exitCenterX) <= radius
                && Math.abs(ballCenterY - exitCenterY) <= radius;
    }

    /**
     * The STATUS_IDLE request comes first and succeeds from STATUS_MOVING, STATUS_RECOGNIZING,
     * STATUS_ERROR or STATUS_INIT. If the exit layout was never built or the ball is not over it,
     * the exit popup is dismissed and a normal release is reported. Otherwise onDropOnExit is
     * called and the exit popup is left as it is.
     */
    @Override
    public void onBallReleased(View ball) {
        supportsStatus(MagicBoardStatus.STATUS_IDLE);
        int[] location = new int[2];
        ball.getLocationOnScreen(location);
        if (exitLayout == null || !isOverBall(ball, location, exitLayout)) {
            if (exitPopup != null && exitPopup.isShowing()) {
                exitPopup.dismiss();
            }
            if (controller != null) {
                controller.onBallReleased();
            }
        } else if (controller != null) {
            controller.onDropOnExit();
        }
    }

    @Override
    public void onSpeechLevel(int level) {
        if (controller != null) {
            controller.onSpeechLevel(level);
        }
    }

    /**
     * Every call clears all handler messages and the view animation, and resets the static
     * MagicHandler.animDelay (shared by all instances) to 3000. Leaving state 3 plays the one-shot
     * after-recognition animation unless the target is 4, records 6, and sends message 1 carrying
     * the requested state in arg1 after 2580 ms. Otherwise states 2 and 3 loop their animations, 4
     * plays once and sends message 0 after 3776 ms, and -1, 0 and 1 send message 0 at once.
     */
    public void setSpeechState(@SpeechBallState int state) {
        if (magicAnimImg != null) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            MagicHandler.animDelay = 3000;
            magicAnimImg.clearAnimation();
            if (speechState == 3) {
                if (state != 4) {
                    magicAnimImg.setImageResource(R.drawable.magic_after_recog_anim);
                    AnimationDrawable anim = (AnimationDrawable) magicAnimImg.getDrawable();
                    anim.setOneShot(true);
                    anim.start();
                }
                speechState = 6;
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.sendMessageDelayed(handler.obtainMessage(1, state, 0), 2580);
                }
            } else {
                if (state != -1 && state != 0
                        && state != 1) {
                    if (state == 2) {
                        magicAnimImg.setImageResource(R.drawable.magic_listening_anim);
                        ((AnimationDrawable) magicAnimImg.getDrawable()).start();
                    } else if (state == 3) {
                        magicAnimImg.setImageResource(R.drawable.magic_recog_anim);
                        ((AnimationDrawable) magicAnimImg.getDrawable()).start();
                    } else if (state == 4) {
                        magicAnimImg.setImageResource(R.drawable.magic_err_anim);
                        AnimationDrawable anim = (AnimationDrawable) magicAnimImg.getDrawable();
                        anim.setOneShot(true);
                        anim.start();
                        if (handler != null) {
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 3776);
                        }
                    } else if (state == 5) {
                        magicAnimImg.clearAnimation();
                    }
                } else if (handler != null) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(0);
                }
                speechState = state;
            }
        }
    }

    /**
     * Index 0 to 4 comes from Math.random() * 100 % 5; for example, 0.537 gives 53.7 % 5 = 3.7,
     * which becomes 3. A repeat of lastAnimIndex is bumped by one mod 5. The next message 0 fires
     * after the animation's length plus animDelay. animDelay then grows by 3000 while below 30000:
     * 3000, 6000 and so on up to 30000. A first left animation therefore fires after 2112 + 3000 =
     * 5112 ms.
     */
    public void playRandomAnim() {
        int delay = 0;
        if (magicAnimImg != null) {
            magicAnimImg.clearAnimation();
            int index = (int) (Math.random() * 100 % 5);
            if (index == lastAnimIndex) {
                index = (index + 1) % 5;
            }
            if (index == 0) {
                magicAnimImg.setImageResource(R.drawable.magic_left_anim);
                delay = 2112;
            } else if (index == 1) {
                magicAnimImg.setImageResource(R.drawable.magic_right_anim);
                delay = 2112;
            } else if (index == 2) {
                magicAnimImg.setImageResource(R.drawable.magic_up_anim);
                delay = 2232;
            } else if (index == 3) {
                magicAnimImg.setImageResource(R.drawable.magic_down_anim);
                delay = 2232;
            } else if (index == 4) {
                magicAnimImg.setImageResource(R.drawable.magic_blink_anim);
                delay = 360;
            }
            lastAnimIndex = index;
            AnimationDrawable anim = (AnimationDrawable) magicAnimImg.getDrawable();
            anim.setOneShot(true);
            anim.start();
            if (handler != null && delay > 0) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, delay + MagicHandler.animDelay);
                if (MagicHandler.animDelay < 30000) {
                    MagicHandler.animDelay += 3000;
                }
            }
        }
    }

    /**
     * Performs the show deferred by setOffset, then unregisters and clears the flag so later
     * attach events on the anchor do nothing.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        if (pendingShow) {
            mainPopup.showAtLocation(controller.getAnchorView(), Gravity.BOTTOM | Gravity.LEFT, pendingX, pendingY);
            setVisible(false);
            controller.getAnchorView().removeOnAttachStateChangeListener(this);
            pendingShow = false;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    /**
     * Guide events are forwarded to the controller, and dropped when there is none.
     */
    @Override
    public void onGuideEvent(int eventType) {
        if (null != controller) {
            controller.onGuideEvent(eventType);
        }
    }
}
