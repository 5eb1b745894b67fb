/*
 * Plain data for the menu's emoji: a content carries a default folder, and each Item names its
 * image and preview and records whether it was picked.
 */
package com.iflytek.inputmethod.depend.input.magickeyboard.api;

/**
 * One emoji content (a set of expressions) of the speech ball's menu.
 */
public class MagicEmojiContent {

    /** Folder of the content's images, ending with a separator. */
    public String mResDir;

    /** One expression of a content. */
    public static class Item {
        /** Folder of this item's images, ending with a separator; empty takes the content's. */
        public String mResDir;
        /**
         * File name of the item's full-size image within its folder.
         */
        public String mSrcName;
        /** File name of a smaller image to show in the list, if any. */
        public String mPreviewImage;
        /** True when mResDir is a folder in the assets rather than on disk. */
        public boolean mIsAsserts;
        /** Set once the user has picked this item. */
        public boolean mIsMatch;
    }
}
