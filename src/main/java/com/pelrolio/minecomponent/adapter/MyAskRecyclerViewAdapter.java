/*
 * Binds each question entity to one row of the list, putting its title and its summary into the
 * row's two text views; the base adapter supplies the holder and calls convert once for each
 * visible position.
 */
package com.pelrolio.minecomponent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MyAskFragmentEntity;

import java.util.List;

/**
 * 我的提问adapter
 */
public class MyAskRecyclerViewAdapter extends BaseRecycleViewAdapter<MyAskFragmentEntity> {

    private Context mContext;
    public MyAskRecyclerViewAdapter(List<MyAskFragmentEntity> dataList) {
        super(dataList);
    }

    public void setContext(Context mContext) {
        this.mContext=mContext;
    }

    /**
     * Every row uses this one layout whatever the view type, so the ids looked up in convert must
     * exist in it.
     */
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_my_ask_fragment_rv;
    }

    @Override
    public void convert(BaseRVViewHolder holder, MyAskFragmentEntity o, int position) {
        TextView title;

        TextView content;

        // The views are looked up through the holder on each bind, so a recycled row is refilled
        // from the entity at the new position.
        title = (TextView) holder.getView(R.id.my_ask_rv_title);
        content = (TextView) holder.getView(R.id.my_ask_rv_content);
        title.setText(o.getTitle());
        content.setText(o.getSummary());
    }
}
