/*
 * Runs the ball window inside a host activity the way an input method would, and prints what
 * happens. HostActivity owns the symbol and emoji menus and the ball, and is itself every listener
 * they call. Each callback prints through say, and the ball callbacks also drive the ball: an
 * idle-ball click answers with supportsStatus(4), a listening-ball click with supportsStatus(5).
 * The run test taps the ball twice, clicks a symbol and an emoji, then writes PNGs of the activity
 * window and of the ball popup under target.
 */
package com.iflytek.inputmethod.magickeyboard.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.depend.input.magickeyboard.api.MagicEmojiContent;
import com.iflytek.inputmethod.magickeyboard.ClickGuard;
import com.iflytek.inputmethod.magickeyboard.EmojiClickListener;
import com.iflytek.inputmethod.magickeyboard.MagicBoardWindow;
import com.iflytek.inputmethod.magickeyboard.SymbolClickListener;
import com.iflytek.inputmethod.magickeyboard.view.MagicBoardLayoutContainer;
import com.iflytek.inputmethod.magickeyboard.view.SpeechBallMenuLayout;
import com.iflytek.inputmethod.magickeyboard.view.magicboardmenu.MagicBoardEmojiAdapter;
import com.iflytek.inputmethod.magickeyboard.view.magicboardmenu.MagicBoardSymbolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The speech ball as an input method uses it, run under Robolectric:
 * {@code mvn -q test -Dtest=MagicBoardExample}. Prints each callback and the ball's status.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicBoardExample {

    /** Plays the input method: the host of the ball and of its menu. */
    public static class HostActivity extends Activity
            implements ClickGuard, SymbolClickListener, EmojiClickListener {

        /**
         * Created at the end of onCreate, so say must not be called before then because it reads
         * the ball's status.
         */
        MagicBoardWindow ball;
        RecyclerView symbols;
        RecyclerView emoji;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each adapter gets this activity as both guard and listener before its items are set.
            MagicBoardSymbolAdapter symbolAdapter = new MagicBoardSymbolAdapter();
            symbolAdapter.clickGuard = this;
            symbolAdapter.symbolListener = this;
            // run clicks the third child, which holds ? when all four items are laid out.
            symbolAdapter.setItems(Arrays.asList(",", ".", "?", "!"));
            symbols = list(symbolAdapter);

            MagicEmojiContent content = new MagicEmojiContent();
            // An emoji click prints mResDir followed by mSrcName, so this item prints
            // emoji/smile.png.
            content.mResDir = "emoji/";
            MagicEmojiContent.Item smile = new MagicEmojiContent.Item();
            smile.mSrcName = "smile.png";
            smile.mIsAsserts = true;
            MagicBoardEmojiAdapter emojiAdapter = new MagicBoardEmojiAdapter();
            emojiAdapter.emojiContent = content;
            emojiAdapter.clickGuard = this;
            emojiAdapter.emojiListener = this;
            emojiAdapter.setItems(Collections.singletonList(smile));
            emoji = list(emojiAdapter);

            // The menu stacks the symbols row above the emoji row, with 40 px of padding on every
            // side.
            SpeechBallMenuLayout menu = new SpeechBallMenuLayout(this);
            menu.setOrientation(LinearLayout.VERTICAL);
            menu.setPadding(40, 40, 40, 40);
            menu.addView(symbols);
            menu.addView(emoji);
            MagicBoardLayoutContainer container = new MagicBoardLayoutContainer(this);
            // The container fills the width and wraps the menu's height.
            container.addView(menu, new MagicBoardLayoutContainer.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(container);

            // The activity is both context and ClickGuard for the ball, and its getAnchorView
            // hands back the decor view.
            ball = new MagicBoardWindow(this, this);
            ball.setOffset(40, 120);
        }

        private RecyclerView list(RecyclerView.Adapter<?> adapter) {
            RecyclerView list = new RecyclerView(this);
            // Horizontal and not reversed, so each list lays its items out in one row.
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
            return list;
        }

        private void say(String what) {
            // Appends the ball's current status to every message, so the printout shows how each
            // callback and the host's reply move it.
            System.out.println(what + " (ball status " + ball.getStatus() + ")");
        }

        @Override public View getAnchorView() { return getWindow().getDecorView(); }
        @Override public boolean isClickEnabled() { return true; }

        @Override
        public void onIdleBallClick() {
            say("onIdleBallClick: start recording");
            ball.supportsStatus(4);
        }

        @Override
        public void onListeningBallClick() {
            say("onListeningBallClick: start recognizing");
            ball.supportsStatus(5);
        }

        @Override
        public void onBallMoved(boolean exit, int x, int y) {
            say("onBallMoved " + exit + " " + x + " " + y);
            // Follows the drag by moving the ball to the reported point, passing false as the last
            // argument.
            ball.setOffsetAnimated(x, y, false);
        }

        @Override
        public void onDropOnExit() {
            say("onDropOnExit: hide the ball");
            ball.start2();
        }

        @Override public void onBallReleased() { say("onBallReleased"); }
        @Override public void onSpeechLevel(int level) { say("onSpeechLevel " + level); }
        @Override public void onGuideEvent(int eventType) { say("onGuideEvent " + eventType); }
        @Override public void onGuideClosed() { say("onGuideClosed"); }
        @Override public void onSymbolClick(String symbol) { say("onSymbolClick " + symbol); }

        @Override
        public void onEmojiClick(MagicEmojiContent content, MagicEmojiContent.Item item) {
            say("onEmojiClick " + content.mResDir + item.mSrcName);
        }
    }

    /**
     * Runs everything due on the main looper without advancing the clock. Unlike WindowTestBase,
     * this test leaves the choreographer unpaused.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same instant at 10, 10, so a view handling touch sees a short
        // press.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void save(View view, String file) throws IOException {
        // Sized from the view's last layout. A view not yet laid out has zero width or height, and
        // createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The stream closes even if compress fails. The quality 100 has no effect for lossless
        // PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    @Test
    public void run() throws IOException {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        host.say("shown: " + host.ball.isShowing() + ", guide: " + host.ball.guidePopup.isShowing());
        // The host answers each ball click by passing a new status to supportsStatus, so the
        // second tap meets the ball after the first tap's reply.
        tap(host.ball.magicAnimImg);
        tap(host.ball.magicAnimImg);
        // The children exist only because setup and idle have already laid the lists out.
        host.symbols.getChildAt(2).performClick();
        host.emoji.getChildAt(0).performClick();
        // Runs work posted by the clicks before the screenshots are taken.
        idle();
        save(host.getWindow().getDecorView(), "target/magic-board-window.png");
        // The ball lives in its own popup, not in the activity's view tree, so it is saved from
        // the popup's content view.
        save(host.ball.mainPopup.getContentView(), "target/magic-board-ball.png");
    }
}
