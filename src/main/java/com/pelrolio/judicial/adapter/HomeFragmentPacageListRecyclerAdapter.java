/*
 * Displays course phase packages (LsxyClassPacageListEntity.PhaseListBean) in a RecyclerView, with
 * one footer row after the data. getItemCount reports one more than the list size, and
 * getItemViewType marks the last position as FOOT_VIEW. onCreateViewHolder inflates the footer or
 * item layout to match, and MyViewHolder looks up child views only for item rows. onBindViewHolder
 * fills the item rows and, if a listener was registered earlier through setOnItemClinckListener,
 * forwards clicks and long clicks with the holder's current layout position.
 */
package com.pelrolio.judicial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.LsxyClassPacageListEntity;
import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.utils.StringEmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPacageListRecyclerAdapter extends RecyclerView.Adapter<HomeFragmentPacageListRecyclerAdapter.MyViewHolder> {
    private List<LsxyClassPacageListEntity.PhaseListBean> list = new ArrayList<>();
    private Context context;
    /**
     * Footer view type; every other row uses the default type from super.getItemViewType, which is
     * 0.
     */
    private static final int FOOT_VIEW = 1;

    public HomeFragmentPacageListRecyclerAdapter(Context context) {
        this.context = context;
    }
    /**
     * Replaces rather than appends: the list is cleared first, so null or an empty list leaves
     * only the footer, and notifyDataSetChanged redraws every row.
     */
    public void addData(List<LsxyClassPacageListEntity.PhaseListBean> datas) {
        list.clear();
        if (datas != null && datas.size() > 0){
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it show only after a notify
     * call.
     */
    public List<LsxyClassPacageListEntity.PhaseListBean> getData() {
        return list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyViewHolder myViewHolder = null;
        View inflate;
        if (viewType== FOOT_VIEW){
             inflate = View.inflate(context, R.layout.homefragment_recyclerview_footview, null);
             myViewHolder = new MyViewHolder(inflate, viewType);
        }else {
             inflate = View.inflate(context, R.layout.homefragment_recyclerview_item, null);
             myViewHolder = new MyViewHolder(inflate, viewType);
        }
        return myViewHolder;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView=null;
        private TextView title=null;
        private TextView teacher=null;
        private TextView classNum=null;

        public MyViewHolder(View itemView,int viewType) {
            super(itemView);
            // Footer holders keep all four fields null, which is why binding must skip the footer
            // position.
            if (viewType!=FOOT_VIEW){
                imageView = (ImageView) itemView.findViewById(R.id.pacage_list_img);
                title =  (TextView) itemView.findViewById(R.id.pacage_list_title);
                teacher =  (TextView) itemView.findViewById(R.id.pacage_list_teacher);
                classNum = (TextView) itemView.findViewById(R.id.pacage_list_class_num);
            }

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        // Skipping the footer means list.get(i) is only called for i below list.size().
        if (getItemViewType(i) != FOOT_VIEW){
            // Each text field goes through StringEmptyUtils.isEmptyResuleString before use; the
            // lesson count is joined directly, so videoNum 8 gives "共8节课".
            GlideUtils.imageLoader(context,StringEmptyUtils.isEmptyResuleString(list.get(i).getImage()),myViewHolder.imageView);
            myViewHolder.title.setText(StringEmptyUtils.isEmptyResuleString(list.get(i).getPhaseName()));
            myViewHolder.teacher.setText("讲师:"+StringEmptyUtils.isEmptyResuleString(list.get(i).getTeacherName()));
            myViewHolder.classNum.setText("共"+list.get(i).getVideoNum()+"节课");
            // The listener is checked at bind time, so registering one later affects only rows
            // bound after that.
            if (mOnClickListener != null) {
                //为ItemView设置监听器
                myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reading the position at click time, rather than capturing i, keeps it
                        // correct after rows shift without a rebind.
                        int position = myViewHolder.getLayoutPosition();
                        mOnClickListener.onItemClickListener(myViewHolder.itemView, position);
                    }
                });
                myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = myViewHolder.getLayoutPosition();
                        mOnClickListener.onLongItemClickListener(myViewHolder.itemView, position);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, so even an empty list shows one row.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // position + 1 == list.size() + 1 reduces to position == list.size(). With 3 items,
        // positions 0 to 2 are items and 3 is the footer; with none, position 0 is the footer.
        return position + 1 == list.size() + 1  ? FOOT_VIEW : super.getItemViewType(position);
    }

    /**
     * Callback for item rows; the positions it receives match list indices because the footer sits
     * after all items.
     */
    public interface OnClickListenerr {
        void onItemClickListener(View view, int position);

        void onLongItemClickListener(View view, int position);
}
    private  OnClickListenerr mOnClickListener ;
    public void setOnItemClinckListener(OnClickListenerr onClickListener) {
        mOnClickListener = onClickListener ;
    }

}
