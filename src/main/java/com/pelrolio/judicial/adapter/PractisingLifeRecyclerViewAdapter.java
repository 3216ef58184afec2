/*
 * Binds practising-life articles (PractisingLifeEntity) into item_practising_life_rv rows through
 * BaseRecycleViewAdapter. convert shows an optional cover image, the teacher's avatar, and the
 * title, brief and author text. Images load through GlideUtils with the context from setContext,
 * so that call must come before binding.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.PractisingLifeEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.utils.GlideUtils;

import java.util.List;

public class PractisingLifeRecyclerViewAdapter extends BaseRecycleViewAdapter<PractisingLifeEntity> {
    /**
     * Null until setContext runs; convert passes it to every image load.
     */
    private Context mContext;

    public PractisingLifeRecyclerViewAdapter(List<PractisingLifeEntity> dataList) {
        super(dataList);
    }

    public void setContext(Context c) {
        mContext = c;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_practising_life_rv;
    }

    @Override
    public void convert(BaseRVViewHolder holder, PractisingLifeEntity practisingLifeEntity, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.practising_life_item_img);
        ImageView teacherImg = (ImageView) holder.getView(R.id.practising_life_item_teacher_image);
        TextView title = (TextView) holder.getView(R.id.practising_life_item_title);
        TextView content = (TextView) holder.getView(R.id.practising_life_item_content);
        TextView teacherName = (TextView) holder.getView(R.id.practising_life_item_teacher_name);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the cover.
        if(TextUtils.isEmpty(practisingLifeEntity.getShowImage())){
            imageView.setVisibility(View.GONE);
        }else {
            // VISIBLE is set explicitly because holders are recycled; a row hidden earlier for an
            // article without a cover would otherwise stay hidden.
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.imageLoader(mContext,practisingLifeEntity.getShowImage(), imageView);
        }
        // The avatar loads on every bind, whatever its value, with no empty check like the
        // cover's.
        GlideUtils.imageLoader(mContext,practisingLifeEntity.getTeacherImg(), teacherImg);
        title.setText(practisingLifeEntity.getName());
        content.setText(practisingLifeEntity.getBrief());
        teacherName.setText(practisingLifeEntity.getAuthor());
    }
}
