/*
 * Shows plain string symbols in list cells and reports taps. Each holder created here sets its
 * text from the bound string and forwards taps to onItemClick. onItemClick passes the tapped
 * string to symbolListener when a listener and a click guard are set and the guard allows clicks.
 */
package com.iflytek.inputmethod.magickeyboard.view.magicboardmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.inputmethod.magickeyboard.BaseMagicAdapter;
import com.iflytek.inputmethod.magickeyboard.BaseMagicHolder;
import com.iflytek.inputmethod.magickeyboard.ClickGuard;
import com.iflytek.inputmethod.magickeyboard.MagicItemCallback;
import com.iflytek.inputmethod.magickeyboard.R;
import com.iflytek.inputmethod.magickeyboard.SymbolClickListener;

/**
 * List of symbols
 */
public class MagicBoardSymbolAdapter extends BaseMagicAdapter implements MagicItemCallback {

    /**
     * Both fields are public and assigned by the caller, and taps are ignored while either is
     * null.
     */
    public SymbolClickListener symbolListener;
    public ClickGuard clickGuard;


    /*
     * (non-Javadoc)
     * @see com.iflytek.inputmethod.magickeyboard.BaseMagicAdapter#createViewHolder(android.view.LayoutInflater,
     * android.view.ViewGroup, int)
     */
    @Override
    public BaseMagicHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createSymbolHolder(inflater, parent, viewType);
    }


    /**
     * Create and initialize ViewHolder
     */
    public MagicBoardSymbolHolder createSymbolHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        MagicBoardSymbolHolder holder = MagicBoardSymbolHolder.createHolder(inflater, parent);
        // The adapter becomes the cell's callback, which is how a tap reaches onItemClick.
        holder.setListener(this);
        return holder;
    }


    @Override
    public void onItemClick(int position) {
        if ((symbolListener != null) && (clickGuard != null) && clickGuard.isClickEnabled()) {
            // The item is cast to String, so every item in this adapter's data must be a String.
            symbolListener.onSymbolClick((String) getItem(position));
        }
    }

    /**
     * Single symbol display
     */
    public static class MagicBoardSymbolHolder extends BaseMagicHolder<String> {

        public TextView mSymbolView;

        public static MagicBoardSymbolHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_magic_board_symbol, parent, false);
            return new MagicBoardSymbolHolder(view);
        }

        /**
         * The constructor is package-private, so code elsewhere builds holders through
         * createHolder, which inflates the cell layout first.
         */
        MagicBoardSymbolHolder(View itemView) {
            super(itemView);
            mSymbolView = (TextView) findViewById(R.id.symbol_tv);
        }

        @Override
        protected void onBind(String item) {
            super.onBind(item);
            mSymbolView.setText(item);
        }

    }

}
