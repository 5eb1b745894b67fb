/*
 * Robolectric tests of the menu parts: the symbol and emoji adapters shown in a real RecyclerView,
 * the SpeechBallMenuLayout's drawn background, and MagicBoardLayoutContainer's layout. Lists are
 * put in the activity and the main looper is idled so a layout pass creates the children; clicks
 * go through performClick, and one RecordingGuard gates them by clickEnabled. The drawing tests
 * render the menu into a 200 by 100 bitmap and read single pixels.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.depend.input.magickeyboard.api.MagicEmojiContent;
import com.iflytek.inputmethod.magickeyboard.view.MagicBoardLayoutContainer;
import com.iflytek.inputmethod.magickeyboard.view.SpeechBallMenuLayout;
import com.iflytek.inputmethod.magickeyboard.view.magicboardmenu.MagicBoardEmojiAdapter;
import com.iflytek.inputmethod.magickeyboard.view.magicboardmenu.MagicBoardSymbolAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagicBoardMenuTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new instance per test, so each test gets a fresh activity and guard.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The tests rely on it passing clicks until clickEnabled is set false.
     */
    private final RecordingGuard guard = new RecordingGuard(null);

    private RecyclerView showList(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the layout pass that setContentView posts, so getChildCount sees the bound rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void symbolsShowAndClicksPassOnlyWhileAllowed() {
        final List<String> clicked = new ArrayList<>();
        MagicBoardSymbolAdapter adapter = new MagicBoardSymbolAdapter();
        adapter.clickGuard = guard;
        adapter.symbolListener = new SymbolClickListener() {
            @Override
            public void onSymbolClick(String symbol) {
                clicked.add(symbol);
            }
        };
        // Each symbol becomes a TextView row, read back below by position.
        adapter.setItems(Arrays.asList(",", "?", "!"));
        RecyclerView list = showList(adapter);
        assertEquals(3, list.getChildCount());
        assertEquals("?", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        // From here the guard blocks clicks, so the tap on "!" must not reach the listener.
        guard.clickEnabled = false;
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("?"), clicked);
    }

    /**
     * Writes a blank square PNG; its width alone tells the tests which file was shown.
     */
    private void savePng(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int shownWidth(RecyclerView list, int position) {
        ImageView image = (ImageView) list.getChildAt(position);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void emojiShowFromAssetsOrFilesAndClicksMarkTheMatch() throws IOException {
        savePng(folder.newFile("big.png"), 10);
        savePng(folder.newFile("small.png"), 6);
        MagicEmojiContent content = new MagicEmojiContent();
        // Folders must end with a separator, as file names are appended to them.
        content.mResDir = folder.getRoot() + "/";
        MagicEmojiContent.Item fromAssets = new MagicEmojiContent.Item();
        fromAssets.mResDir = "emoji/";
        fromAssets.mSrcName = "smile.png";
        fromAssets.mIsAsserts = true;
        MagicEmojiContent.Item withPreview = new MagicEmojiContent.Item();
        withPreview.mResDir = content.mResDir;
        withPreview.mSrcName = "big.png";
        withPreview.mPreviewImage = "small.png";
        MagicEmojiContent.Item previewMissing = new MagicEmojiContent.Item();
        // No mResDir: the adapter is expected to fill in the content's folder, which is checked
        // below.
        previewMissing.mSrcName = "big.png";
        previewMissing.mPreviewImage = "none.png";

        final List<Object> clicked = new ArrayList<>();
        MagicBoardEmojiAdapter adapter = new MagicBoardEmojiAdapter();
        adapter.emojiContent = content;
        adapter.clickGuard = guard;
        adapter.emojiListener = new EmojiClickListener() {
            @Override
            public void onEmojiClick(MagicEmojiContent c, MagicEmojiContent.Item item) {
                clicked.add(c);
                clicked.add(item);
            }
        };
        adapter.setItems(Arrays.asList(fromAssets, withPreview, previewMissing));
        RecyclerView list = showList(adapter);
        // The widths trace the choice: 12 from the bundled asset, 6 from the preview, and 10 from
        // the full image because none.png does not exist.
        assertEquals(Arrays.asList(12, 6, 10), Arrays.asList(shownWidth(list, 0), shownWidth(list, 1), shownWidth(list, 2)));
        assertEquals(content.mResDir, previewMissing.mResDir);

        list.getChildAt(1).performClick();
        // A passed click marks the item and hands over both content and item.
        assertTrue(withPreview.mIsMatch);
        assertSame(content, clicked.get(0));
        assertSame(withPreview, clicked.get(1));
        guard.clickEnabled = false;
        // A blocked click gives no match flag and no new entries.
        list.getChildAt(2).performClick();
        assertFalse(previewMissing.mIsMatch);
        assertEquals(2, clicked.size());
    }

    private Bitmap drawMenu(AttributeSet attrs) {
        SpeechBallMenuLayout menu = new SpeechBallMenuLayout(activity, attrs);
        // Exact specs fix the size at 200 by 100 whatever the view would ask; null attributes give
        // the defaults.
        menu.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        menu.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The fill is dark grey; the shadow alone has no grey in it. */
    private static boolean filled(int pixel) {
        return Color.green(pixel) > 0x20;
    }

    @Test
    public void menuDrawsAPillWithABlackShadowByDefault() {
        Bitmap bitmap = drawMenu(null);
        // Inset by the 8 px shadow radius, and 4 px more top and bottom for the offset.
        assertTrue(filled(bitmap.getPixel(100, 50)));
        // Inside the pill's box but in its rounded corner, so left empty.
        assertFalse(filled(bitmap.getPixel(20, 14)));
        // Three px under the fill: shadow with alpha but no red, so black.
        int below = bitmap.getPixel(100, 91);
        assertTrue(Color.alpha(below) > 0);
        assertEquals(0, Color.red(below));
    }

    @Test
    public void menuTakesRadiusAndShadowFromItsAttributes() {
        Bitmap bitmap = drawMenu(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.menuCornerRadius, "4dp")
                .addAttribute(R.attr.menuShadowColor, "#FFFF0000")
                .addAttribute(R.attr.menuShadowRadius, "4dp")
                .addAttribute(R.attr.menuShadowDx, "2dp")
                .addAttribute(R.attr.menuShadowDy, "6dp")
                .build());
        // Close to the top-left corner, and filled only because the radius is down to 4dp.
        assertTrue(filled(bitmap.getPixel(8, 12)));
        // The shadow below the fill now carries red from menuShadowColor.
        assertTrue(Color.red(bitmap.getPixel(100, 92)) > 0);
        // With the shadow off, the same spot below the fill is fully transparent.
        assertEquals(0, Color.alpha(drawMenu(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.menuShadowEnabled, "false").build()).getPixel(100, 91)));
    }

    @Test
    public void containerLaysItsOneChildAtTheBottom() {
        MagicBoardLayoutContainer container = new MagicBoardLayoutContainer(activity);
        View child = new View(activity);
        // Asks for 100 by 50; the layout below shows the width stretched to the container's 300.
        container.addView(child, new MagicBoardLayoutContainer.LayoutParams(100, 50));
        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        container.layout(10, 20, 310, 420);
        // Positions are relative to the container: full width, bottom edge at its 400 height, top
        // at 400 − 50.
        assertEquals(Arrays.asList(0, 350, 300, 400),
                Arrays.asList(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        container.addView(new View(activity));
        try {
            // The one-child check runs in measure, whatever the specs.
            container.measure(0, 0);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Only ONE child was allowed in this layout!", expected.getMessage());
        }
    }
}
