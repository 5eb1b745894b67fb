/*
 * Holds the items in its own list and turns RecyclerView's holder calls into the subclass's:
 * onCreateViewHolder passes a LayoutInflater to createViewHolder, and onBindViewHolder hands the
 * item at the position to the holder's onBind. Every holder must therefore be a BaseMagicHolder.
 */
package com.iflytek.inputmethod.magickeyboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the speech ball's menu. Subclasses create the holders; the items are handed in
 * with setItems.
 */
public abstract class BaseMagicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> items = new ArrayList<>();

    /**
     * Copies the given list, so later changes to it do not show until setItems is called again; a
     * null list throws from addAll.
     */
    public void setItems(List<?> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract BaseMagicHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    public void bindViewHolder(BaseMagicHolder viewHolder, int position) {
        viewHolder.onBind(getItem(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseMagicHolder) holder, position);
    }
}
