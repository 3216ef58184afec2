/*
 * ViewHolder that looks up each child view by id once and caches it per holder, so repeated binds
 * skip findViewById; a missing id yields null and is searched again on every call.
 */
package com.pelrolio.library.adapter.recycleviewadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 缓存条目子 View 的 ViewHolder
 */
public class BaseRVViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRVViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
