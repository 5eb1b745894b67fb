/*
 * Value pair read by ImageLoader: fromAssets picks AssetManager.open over a FileInputStream for
 * the path.
 */
package com.iflytek.inputmethod.common.image;

/**
 * Where an image comes from: a path inside the app's assets, or a file path.
 */
public class ImageUrl {

    public final String path;
    public final boolean fromAssets;

    public ImageUrl(String path, boolean fromAssets) {
        this.path = path;
        this.fromAssets = fromAssets;
    }
}
