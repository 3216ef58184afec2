/*
 * Binds one discussion-list entry to each row of the item_thinking_home_rv layout: avatar,
 * optional cover picture, author, title, summary, and interaction and follower counts. convert
 * reads every view from the holder and fills it from the item, passing mContext to the image
 * loader, so each load uses whatever context setContext last supplied.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.ThinkingHomeListEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.utils.GlideUtils;

import java.util.List;

/**
 * 功能：讨论分析列表 RecyclerView Adapter
 */
public class ThinkingHomeRecyclerViewAdapter extends BaseRecycleViewAdapter<ThinkingHomeListEntity> {

    /**
     * Null until setContext is called; used only for image loading.
     */
    private Context mContext;


    public ThinkingHomeRecyclerViewAdapter(List<ThinkingHomeListEntity> dataList) {
        super(dataList);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void convert(BaseRVViewHolder holder,
                        ThinkingHomeListEntity item, int position) {
        ImageView icon = (ImageView)holder.getView(R.id.thinking_rv_item_photo);
        ImageView image = (ImageView)holder.getView(R.id.thinking_rv_item_img);

        TextView auther = (TextView)holder.getView(R.id.thinking_rv_item_auther);
        TextView title = (TextView)holder.getView(R.id.thinking_rv_item_title);
        TextView content = (TextView)holder.getView(R.id.thinking_rv_item_content);
        TextView interaction = (TextView)holder.getView(R.id.thinking_rv_item_interaction);
        TextView follow = (TextView)holder.getView(R.id.thinking_rv_item_follow);

        // An empty or null image URL collapses the picture with GONE; the else branch sets VISIBLE
        // again because a recycled row may still be hidden from an earlier item.
        if (TextUtils.isEmpty(item.getImg())){
            image.setVisibility(View.GONE);
        }else {
            image.setVisibility(View.VISIBLE);
            GlideUtils.imageLoader(mContext,item.getImg(),image);
        }
        GlideUtils.imageLoader50(mContext,item.getPhoto(),icon);
        auther.setText(item.getName());
        title.setText(item.getTitle());
        content.setText(item.getSummary());
        // Counts are joined with their label, so a join count of 12 shows as 12人互动 and a follow
        // count of 3 as 3人关注.
        interaction.setText(item.getJoinNums()+"人互动");
        follow.setText(item.getFollowNums()+"人关注");
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_thinking_home_rv;
    }
}
