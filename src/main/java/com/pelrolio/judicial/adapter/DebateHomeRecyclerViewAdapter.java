/*
 * Binds each debate topic (DebateListEntity.ArgumentListBean) into an item_thinking_home_rv row
 * through BaseRecycleViewAdapter. convert loads the author's avatar with GlideUtils.imageLoader50
 * and writes the nickname, title, brief and two counters. mContext arrives only through setContext
 * and is handed to the image loader, so setContext is called before the list binds.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.DebateListEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.utils.GlideUtils;

import java.util.List;

public class DebateHomeRecyclerViewAdapter extends BaseRecycleViewAdapter<DebateListEntity.ArgumentListBean> {
    /**
     * Stays null until setContext runs; only convert reads it.
     */
    private Context mContext;

    public DebateHomeRecyclerViewAdapter(List<DebateListEntity.ArgumentListBean> dataList) {
        super(dataList);
    }

    public void setContext(Context c) {
        mContext = c;
    }
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_thinking_home_rv;
    }

    @Override
    public void convert(BaseRVViewHolder holder, DebateListEntity.ArgumentListBean argumentListBean, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.thinking_rv_item_photo);
        ImageView view = (ImageView) holder.getView(R.id.thinking_rv_item_img);
        TextView auther = (TextView) holder.getView(R.id.thinking_rv_item_auther);
        TextView title = (TextView) holder.getView(R.id.thinking_rv_item_title);
        TextView content = (TextView) holder.getView(R.id.thinking_rv_item_content);
        TextView interaction = (TextView) holder.getView(R.id.thinking_rv_item_interaction);
        TextView follow = (TextView) holder.getView(R.id.thinking_rv_item_follow);
        GlideUtils.imageLoader50(mContext, argumentListBean.getUserImg(), icon);
        auther.setText(argumentListBean.getUserNc());
        title.setText(argumentListBean.getTitle());
        content.setText(argumentListBean.getBrief());
        // Each count is joined to a fixed suffix, so participateNum 12 becomes "12人互动" and, on the
        // next line, attentionNum 5 becomes "5人关注".
        interaction.setText(argumentListBean.getParticipateNum() + "人互动");
        follow.setText(argumentListBean.getAttentionNum() + "人关注");
    }
}
