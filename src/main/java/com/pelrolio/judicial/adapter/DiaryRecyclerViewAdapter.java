/*
 * Lists diary entries as item_diary_rv rows through BaseRecycleViewAdapter. convert loads each
 * DiaryListEntity's show image with GlideUtils.imageLoader and fills in its name, direction and
 * planning text. The image load uses mContext, which is supplied only through setContext, so the
 * owner calls setContext before the list binds.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.DiaryListEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.utils.GlideUtils;

import java.util.List;

public class DiaryRecyclerViewAdapter extends BaseRecycleViewAdapter<DiaryListEntity> {
    private Context mContext;

    public DiaryRecyclerViewAdapter(List<DiaryListEntity> dataList) {
        super(dataList);
    }

    public void setContext(Context c) {
        mContext = c;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_diary_rv;
    }

    @Override
    public void convert(BaseRVViewHolder holder, DiaryListEntity diaryListEntity, int position) {
         ImageView imageView =   (ImageView) holder.getView(R.id.diary_item_img);
        TextView name =  (TextView) holder.getView(R.id.diary_item_name);
        TextView orientation =   (TextView) holder.getView(R.id.diary_item_orientation);
        TextView plan =   (TextView) holder.getView(R.id.diary_item_plan);
        // Uses imageLoader rather than imageLoader50 as the debate adapters do, and passes the
        // context stored by setContext.
        GlideUtils.imageLoader(mContext,diaryListEntity.getShowImage(),imageView);
        name.setText(diaryListEntity.getName());
        orientation.setText(diaryListEntity.getDirection());
        plan.setText(diaryListEntity.getPlanning());
    }

}
