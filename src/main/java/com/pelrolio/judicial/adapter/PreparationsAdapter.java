/*
 * Binds each PreparationsEntity to one RecyclerView row through BaseRecycleViewAdapter, which asks
 * getLayoutId for the row layout and calls convert for each item. Every view type gets the same
 * layout.
 */
package com.pelrolio.judicial.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.PreparationsEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;

import java.util.List;

/**
 * 法考备考菜单
 */
public class PreparationsAdapter extends BaseRecycleViewAdapter<PreparationsEntity> {

    public PreparationsAdapter(List<PreparationsEntity> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_preparations;
    }

    /**
     * The icon and img values are drawable resource ids held in the entity, set with
     * setImageResource, while title, content and info fill three text fields.
     */
    @Override
    public void convert(BaseRVViewHolder holder, PreparationsEntity entity, int position) {
        ((ImageView) holder.getView(R.id.preparations_icon)).setImageResource(entity.getIcon());
        ((TextView) holder.getView(R.id.preparations_title)).setText(entity.getTitle());
        ((TextView) holder.getView(R.id.preparations_content)).setText(entity.getContent());
        ((TextView) holder.getView(R.id.preparations_info)).setText(entity.getInfo());
        ((ImageView) holder.getView(R.id.preparations_img)).setImageResource(entity.getImg());
    }
}
