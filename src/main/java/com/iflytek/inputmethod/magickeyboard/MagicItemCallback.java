/*
 * The position may be RecyclerView.NO_POSITION, as BaseMagicHolder passes getAdapterPosition on
 * unchanged.
 */
package com.iflytek.inputmethod.magickeyboard;

/**
 * Gets the clicks on a list's items.
 */
public interface MagicItemCallback {

    void onItemClick(int position);
}
