/*
 * Wraps an item view for BaseMagicAdapter; subclasses override onBind to fill it, and setListener
 * turns clicks into positions.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list item of the speech ball's menu, showing one T.
 */
public class BaseMagicHolder<T> extends RecyclerView.ViewHolder {

    public BaseMagicHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * A click on the item reports its position in the adapter.
     */
    public void setListener(final MagicItemCallback callback) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it follows moves; it is RecyclerView.NO_POSITION when the
                // item is gone or a change is pending.
                callback.onItemClick(getAdapterPosition());
            }
        });
    }

    /**
     * Shows the item. Subclasses show it in their own views; the base has none.
     */
    protected void onBind(T item) {
    }
}
