/*
 * Generic RecyclerView adapter over a list given at construction. Subclasses supply the layout for
 * each view type and fill each holder in convert. One click listener can be set for a single child
 * view id. After each bind, that child, if found, gets a listener that reports the holder's
 * current adapter position.
 */
package com.pelrolio.library.adapter.recycleviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用适配器：子类给出布局并绑定数据
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseRVViewHolder> {
    /**
     * Kept by reference, so caller changes to the list show after a notify call, and a null list
     * means zero items.
     */
    private final List<T> dataList;
    private int clickViewId;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClicked(View view, int position);
    }

    public BaseRecycleViewAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(BaseRVViewHolder holder, T item, int position);

    /**
     * 条目中 id 为 viewId 的子 View 被点击时回调
     */
    public void setOnItemClickListener(int viewId, ItemClickListener listener) {
        clickViewId = viewId;
        itemClickListener = listener;
    }

    @Override
    public BaseRVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRVViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseRVViewHolder holder, int position) {
        convert(holder, dataList.get(position), position);
        View clickView = itemClickListener == null ? null : holder.getView(clickViewId);
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays right after items are
                    // inserted or removed above. It can be NO_POSITION while a change is pending.
                    itemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
