/*
 * Binds one discussion-summary entry to each row of item_thinking_summary_rv: avatar, author,
 * content, creation date, like count and a like icon. The icon depends on the item's liked flag,
 * and its drawable is read through mContext, so setContext must be called before rows are bound.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.ThinkingSummaryRvEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.utils.GlideUtils;

import java.util.List;

/**
 * 功能：讨论总结列表 RecyclerView Adapter
 */
public class ThinkingSummaryRecyclerViewAdapter extends BaseRecycleViewAdapter<ThinkingSummaryRvEntity> {

    /**
     * Used both for avatar loading and for reading the two like drawables.
     */
    private Context mContext;

    public ThinkingSummaryRecyclerViewAdapter(List<ThinkingSummaryRvEntity> dataList) {
        super(dataList);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void convert(BaseRVViewHolder holder,
                        ThinkingSummaryRvEntity item, int position) {
        ImageView icon = (ImageView)holder.getView(R.id.thinking_summary_rv_item_photo);
        ImageView isLike = (ImageView)holder.getView(R.id.thinking_summary_rv_item_praise_img);

        TextView auther = (TextView)holder.getView(R.id.thinking_summary_rv_item_auther);
        TextView content = (TextView)holder.getView(R.id.thinking_summary_rv_item_content);
        TextView date = (TextView)holder.getView(R.id.thinking_summary_rv_item_date);
        TextView praise = (TextView)holder.getView(R.id.thinking_summary_rv_item_praise);
        GlideUtils.imageLoader50(mContext,item.getPhoto(),icon);
        auther.setText(item.getName());
        content.setText(item.getContent());
        date.setText(item.getCreateDate());
        praise.setText(String.valueOf(item.getLikeNums()));
        String liked = item.getLiked();


        // TextUtils.equals accepts null, so a missing flag falls to the else branch; only the
        // exact string 1 shows the liked icon, while 0, null or any other value shows the plain
        // one. Both branches set a drawable so a reused row never keeps a previous item's icon.
        if (TextUtils.equals("1",liked)){
            isLike.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.thinking_is_like));
        }else {
            isLike.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.thinking_like));
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_thinking_summary_rv;
    }
}
