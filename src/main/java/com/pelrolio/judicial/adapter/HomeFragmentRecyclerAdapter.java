/*
 * Shows second-level menu entries (HomeFragentFuncionEntity.TwoMenuListBean) as picture-only tiles
 * in a RecyclerView. addData swaps in a new list and refreshes, and onCreateViewHolder inflates
 * item_home_recycler for every row. onBindViewHolder loads each entry's picture with GlideUtils
 * and, when a listener was set earlier through setOnItemClinckListener, reports clicks and long
 * clicks by layout position.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.HomeFragentFuncionEntity;
import com.pelrolio.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentRecyclerAdapter extends RecyclerView.Adapter<HomeFragmentRecyclerAdapter.MyViewHolder> {
    private List<HomeFragentFuncionEntity.TwoMenuListBean> list = new ArrayList<>();
    private Context context;

    public HomeFragmentRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents rather than appending; datas must be non-null because it goes straight
     * to addAll.
     */
    public void addData(List<HomeFragentFuncionEntity.TwoMenuListBean> datas) {
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; edits show only after a notify call.
     */
    public List<HomeFragentFuncionEntity.TwoMenuListBean> getData() {
        return list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = View.inflate(context, R.layout.item_home_recycler, null);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    /**
     * One view type, so every holder looks up the same icon view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_currency_icon);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        // Only the picture is bound; the tile has no text.
        GlideUtils.imageLoader(context, list.get(i).getPic(), myViewHolder.imageView);
        // Listeners are attached only if one was registered before this row bound.
        if (mOnClickListener != null) {
            //为ItemView设置监听器
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, so it follows the row's current place in
                    // the layout.
                    int position = myViewHolder.getLayoutPosition();
                    mOnClickListener.onItemClickListener(myViewHolder.itemView, position);
                }
            });
            myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = myViewHolder.getLayoutPosition();
                    mOnClickListener.onLongItemClickListener(myViewHolder.itemView, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // No header or footer: the row count equals the entry count.
        return list.size();
    }

    public interface OnClickListenerr {
        void onItemClickListener(View view, int position);

        void onLongItemClickListener(View view, int position);
    }

    private OnClickListenerr mOnClickListener;

    public void setOnItemClinckListener(OnClickListenerr onClickListener) {
        mOnClickListener = onClickListener;
    }

}
