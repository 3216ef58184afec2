/*
 * Binds each debate reply (DebateDetailRvEntity.DebateListBean) into an item_debate_detail_rv row
 * through the library's BaseRecycleViewAdapter, which holds the data list, asks getLayoutId for
 * the layout and calls convert for each row. convert fills in the avatar, nickname, text, like
 * count and date. It then uses two string flags to pick the like icon and the side label, colour
 * and bubble background. The Context comes from setContext, not the constructor, so it has to be
 * set before rows bind.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.DebateDetailRvEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.utils.GlideUtils;

import java.util.List;

public class DebateDetailRecyclerViewAdapter extends BaseRecycleViewAdapter<DebateDetailRvEntity.DebateListBean> {
    /**
     * Used for image loading and drawable lookup in convert; it stays null until setContext runs.
     */
    private Context mContext;

    public DebateDetailRecyclerViewAdapter(List<DebateDetailRvEntity.DebateListBean> dataList) {
        super(dataList);
    }

    public void setContext(Context c) {
        mContext = c;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_debate_detail_rv;
    }

    @Override
    public void convert(BaseRVViewHolder holder, DebateDetailRvEntity.DebateListBean debateListBean, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.debate_rv_item_img);
        TextView auther = (TextView) holder.getView(R.id.debate_rv_item_auther);
        TextView rank = (TextView) holder.getView(R.id.debate_rv_item_rank);
        TextView content = (TextView) holder.getView(R.id.debate_rv_item_content);
        ImageView likeImg = (ImageView) holder.getView(R.id.debate_rv_item_like_img);
        TextView likeNum = (TextView) holder.getView(R.id.debate_rv_item_like_num);
        TextView date = (TextView) holder.getView(R.id.debate_rv_item_date);
        GlideUtils.imageLoader50(mContext, debateListBean.getUserImg(), icon);
        auther.setText(debateListBean.getUserNc());
        content.setText(debateListBean.getContent());
        likeNum.setText(String.valueOf(debateListBean.getPraiseNum()));
        date.setText(debateListBean.getCreateDate());
        // TextUtils.equals is null-safe, so a missing flag counts as not liked; only the exact
        // string "1" selects the liked icon.
        if (TextUtils.equals(debateListBean.getPraiseFlag(), "1")) {
            likeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.thinking_is_like));
        } else {
            likeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.thinking_like));
        }
        // The side follows the same rule: "1" gives the affirmative label (正方) in blue with the
        // square-side bubble, and any other value, null included, gives the opposing label (反方) in
        // red with the other bubble.
        if (TextUtils.equals(debateListBean.getDebateFlag(), "1")) {
            rank.setText("正方");
            rank.setTextColor(Color.parseColor("#2865df"));
            content.setBackground(mContext.getResources().getDrawable(R.drawable.debate_square_9));
        } else {
            rank.setText("反方");
            rank.setTextColor(Color.parseColor("#f44646"));
            content.setBackground(mContext.getResources().getDrawable(R.drawable.debate_side_9));
        }
    }
}
