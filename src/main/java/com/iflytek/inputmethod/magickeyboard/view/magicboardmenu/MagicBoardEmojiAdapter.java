/*
 * Feeds the emoji items of one MagicEmojiContent into list cells and reports taps. Both bind entry
 * points fill in a missing resource directory from the content before the holder loads the
 * picture. Each holder created here forwards taps to onItemClick, which marks the tapped item as
 * matched and passes it, with its content, to emojiListener. emojiContent, emojiListener and
 * clickGuard are public fields that the caller sets before use.
 */
package com.iflytek.inputmethod.magickeyboard.view.magicboardmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iflytek.common.util.io.FileUtils;
import com.iflytek.inputmethod.common.image.ImageLoader;
import com.iflytek.inputmethod.common.image.ImageUrl;
import com.iflytek.inputmethod.depend.input.magickeyboard.api.MagicEmojiContent;
import com.iflytek.inputmethod.magickeyboard.BaseMagicAdapter;
import com.iflytek.inputmethod.magickeyboard.BaseMagicHolder;
import com.iflytek.inputmethod.magickeyboard.ClickGuard;
import com.iflytek.inputmethod.magickeyboard.EmojiClickListener;
import com.iflytek.inputmethod.magickeyboard.MagicItemCallback;
import com.iflytek.inputmethod.magickeyboard.R;

/** List of the expressions of one emoji content */
public class MagicBoardEmojiAdapter extends BaseMagicAdapter implements MagicItemCallback {

    /**
     * Supplies the fallback resource directory for items that have none, so it must be set before
     * any item with an empty mResDir is bound.
     */
    public MagicEmojiContent emojiContent;
    public EmojiClickListener emojiListener;
    public ClickGuard clickGuard;


    /*
     * (non-Javadoc)
     * @see
     * com.iflytek.inputmethod.magickeyboard.BaseMagicAdapter#createViewHolder(android.view.LayoutInflater,
     * android.view.ViewGroup, int)
     */
    @Override
    public BaseMagicHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createEmojiHolder(inflater, parent, viewType);
    }


    /*
      * (non-Javadoc)
      * @see com.iflytek.inputmethod.magickeyboard.BaseMagicAdapter#bindViewHolder(com.iflytek.inputmethod.magickeyboard.
      * BaseMagicHolder, int)
      */
    @Override
    public void bindViewHolder(BaseMagicHolder viewHolder, int position) {
        // Both this method and onBindViewHolder cast to MagicBoardEmojiHolder, so every holder
        // must come from createEmojiHolder.
        bindEmojiHolder((MagicBoardEmojiHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindEmojiHolder((MagicBoardEmojiHolder) viewHolder, position);
    }


    /**
     * Create and initialize ViewHolder
     */
    public MagicBoardEmojiHolder createEmojiHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        MagicBoardEmojiHolder holder = MagicBoardEmojiHolder.createHolder(inflater, parent);
        // Registers this adapter as the callback so that a tap on the cell reaches onItemClick.
        holder.setListener(this);
        return holder;
    }


    /**
     * Binding View Holder
     */
    public void bindEmojiHolder(MagicBoardEmojiHolder holder, int position) {
        MagicEmojiContent.Item item = (MagicEmojiContent.Item) getItem(position);
        // The directory is written into the item itself, so later binds of the same item keep it
        // even if emojiContent changes.
        if (TextUtils.isEmpty(item.mResDir)) item.mResDir = emojiContent.mResDir;
        holder.onBind(item);
    }


    @Override
    public void onItemClick(int position) {
        // A tap is dropped unless a listener and a guard are both set and the guard allows clicks.
        if ((emojiListener != null) && (clickGuard != null) && clickGuard.isClickEnabled()) {
            ((MagicEmojiContent.Item) getItem(position)).mIsMatch = true;
            // mIsMatch is set on the item before the listener is called, so the listener already
            // sees it marked.
            emojiListener.onEmojiClick(emojiContent, (MagicEmojiContent.Item) getItem(position));
        }
    }

    /**
     * Single expression display
     */
    public static class MagicBoardEmojiHolder extends BaseMagicHolder<MagicEmojiContent.Item> {

        public ImageView mEmojiIv;

        public static MagicBoardEmojiHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_magic_board_emoji, parent, false);
            return new MagicBoardEmojiHolder(view);
        }

        public MagicBoardEmojiHolder(View itemView) {
            super(itemView);
            mEmojiIv = (ImageView) findViewById(R.id.emoji_iv);
        }

        @Override
        protected void onBind(MagicEmojiContent.Item item) {
            super.onBind(item);
            String path = item.mResDir;
            ImageUrl imageUrl = null;
            // Paths are joined by plain concatenation, so mResDir needs its trailing separator.
            // For a file item with mResDir "d/" and an existing preview "p.png", the loader gets
            // "d/p.png"; otherwise it gets "d/" plus mSrcName.
            if (item.mIsAsserts) {
                imageUrl = ImageLoader.forAssets(path + item.mSrcName);
            } else {
                if (item.mPreviewImage != null && FileUtils.isExist(path + item.mPreviewImage)) {
                    imageUrl = ImageLoader.forFile(path + item.mPreviewImage);
                } else {
                    imageUrl = ImageLoader.forFile(path + item.mSrcName);
                }
            }
            ImageLoader.getWrapper().quickLoadDontTransform(itemView.getContext(), imageUrl, mEmojiIv);
        }

    }
}
