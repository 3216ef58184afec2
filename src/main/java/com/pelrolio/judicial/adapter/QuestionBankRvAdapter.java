/*
 * Feeds a RecyclerView with question-bank rows, each showing an optional image, a title and
 * remarks text. The rows come from one backing list. addData appends to it and addDataClear
 * replaces it, and both then redraw every row. onCreateViewHolder inflates a row, and MyViewHolder
 * looks up its three views once. onBindViewHolder fills those views. If a listener was set through
 * setOnItemClinckListener before binding, it also forwards clicks and long clicks with the
 * holder's current layout position.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.QuestionBankEntity;
import com.pelrolio.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankRvAdapter extends RecyclerView.Adapter<QuestionBankRvAdapter.MyViewHolder> {

    /**
     * The same list is used by binding, counting and getData, which hands out this live reference,
     * so edits made through getData appear only after a notify call.
     */
    private List<QuestionBankEntity> list = new ArrayList<>();

    private Context context;

    /**
     * New entries go after the existing ones: with 10 rows, adding 5 places them at positions 10
     * to 14.
     */
    public void addData(ArrayList<QuestionBankEntity> arrayList) {
        list.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so passing an empty list leaves the adapter with no rows.
     */
    public void addDataClear(ArrayList<QuestionBankEntity> arrayList) {
        list.clear();
        list.addAll(arrayList);
        notifyDataSetChanged();
    }

    public List<QuestionBankEntity> getData(){
        return list;
    }

    public QuestionBankRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; RecyclerView attaches the row itself after this returns.
        View inflate = View.inflate(context, R.layout.item_question_bank_rv, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        // A null or empty picture URL hides the image. Otherwise the image is made visible again,
        // because a recycled holder may still be hidden from an earlier row.
        if (TextUtils.isEmpty(list.get(position).getPic())) {
            myViewHolder.imageView.setVisibility(View.GONE);
        } else {
            myViewHolder.imageView.setVisibility(View.VISIBLE);
            GlideUtils.imageLoader(context, list.get(position).getPic(), myViewHolder.imageView);
        }
        myViewHolder.title.setText(list.get(position).getTitle());
        myViewHolder.content.setText(list.get(position).getRemarks());

        // The listener is read at bind time, so one set later reaches only rows bound after that.
        if (mOnClickListener != null) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows the holder if rows have shifted.
                    int pos = myViewHolder.getLayoutPosition();
                    mOnClickListener.onItemClickListener(myViewHolder.itemView, pos);
                }
            });

            myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int poss = myViewHolder.getLayoutPosition();
                    mOnClickListener.onLongItemClickListener(myViewHolder.itemView, poss);
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire for it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 创建ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView = null;
        private TextView title = null;
        private TextView content = null;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.question_rv_item_image);
            title = (TextView) itemView.findViewById(R.id.question_rv_item_title);
            content = (TextView) itemView.findViewById(R.id.question_rv_item_content);
        }
    }

    /*****
     * 设置接口回调
     ********/
    public interface OnClickListenerr {
        void onItemClickListener(View itemView, int pos);

        void onLongItemClickListener(View itemView, int pos);
    }

    /****
     * 声明接口回调
     **********/
    private OnClickListenerr mOnClickListener;

    /**
     * Stores the callback that rows bound from now on will forward their clicks to.
     */
    public void setOnItemClinckListener(OnClickListenerr onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
