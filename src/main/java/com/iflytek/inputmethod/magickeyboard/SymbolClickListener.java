/*
 * Gets the clicked symbol's text as the list shows it.
 */
package com.iflytek.inputmethod.magickeyboard;

/**
 * The host's answer to a click on a symbol of the speech ball's menu.
 */
public interface SymbolClickListener {

    void onSymbolClick(String symbol);
}
