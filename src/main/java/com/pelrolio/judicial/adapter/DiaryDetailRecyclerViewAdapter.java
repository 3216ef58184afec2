/*
 * Shows diary detail entries as item_diary_detail_rv rows through BaseRecycleViewAdapter, which
 * hands each DiaryDetailEntity to convert along with its holder. convert writes the entry's name,
 * brief and creation date into three text views.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.DiaryDetailEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;

import java.util.List;

public class DiaryDetailRecyclerViewAdapter extends BaseRecycleViewAdapter<DiaryDetailEntity> {
    private Context mContext;

    public DiaryDetailRecyclerViewAdapter(List<DiaryDetailEntity> dataList) {
        super(dataList);
    }

    public void setContext(Context c) {
        mContext = c;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_diary_detail_rv;
    }

    @Override
    public void convert(BaseRVViewHolder holder, DiaryDetailEntity diaryDetailEntity, int position) {
        TextView title = (TextView) holder.getView(R.id.item_diary_detail_rv_title);
        TextView content = (TextView) holder.getView(R.id.item_diary_detail_rv_content);
        TextView date = (TextView) holder.getView(R.id.item_diary_detail_rv_date);
        title.setText(diaryDetailEntity.getName());
        content.setText(diaryDetailEntity.getBrief());
        date.setText(diaryDetailEntity.getCreateDate());
    }
}
