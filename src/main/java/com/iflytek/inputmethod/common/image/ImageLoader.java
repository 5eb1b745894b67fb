/*
 * Loads an image synchronously, from the assets or from a file as the ImageUrl says, and shows it
 * on an ImageView. The forAssets and forFile helpers build that ImageUrl, and getWrapper hands out
 * one shared loader that holds no state. Read failures are only logged, so a missing file raises
 * nothing to the caller.
 */
package com.iflytek.inputmethod.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.iflytek.common.util.log.Logging;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static final ImageLoader WRAPPER = new ImageLoader();

    public static ImageUrl forAssets(String path) {
        return new ImageUrl(path, true);
    }

    public static ImageUrl forFile(String path) {
        return new ImageUrl(path, false);
    }

    public static ImageLoader getWrapper() {
        return WRAPPER;
    }

    /**
     * Decodes the image at its own size, on the calling thread, and sets it on the view. An image
     * that cannot be read leaves the view empty, so a recycled view shows no stale image.
     */
    public void quickLoadDontTransform(Context context, ImageUrl url, ImageView imageView) {
        Bitmap bitmap = null;
        // The stream is closed by try-with-resources whether decoding succeeds or not.
        try (InputStream in = url.fromAssets ? context.getAssets().open(url.path) : new FileInputStream(url.path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logging.d(TAG, "cannot read " + url.path + ": " + e);
        }
        imageView.setImageBitmap(bitmap);
    }
}
