/*
 * Gets the content together with the clicked item, so the host knows the item's folder too.
 */
package com.iflytek.inputmethod.magickeyboard;

import com.iflytek.inputmethod.depend.input.magickeyboard.api.MagicEmojiContent;

/**
 * The host's answer to a click on an expression of the speech ball's menu.
 */
public interface EmojiClickListener {

    void onEmojiClick(MagicEmojiContent content, MagicEmojiContent.Item item);
}
