/*
 * Lists the products of an order awaiting payment in a RecyclerView built on the library
 * BaseRecycleViewAdapter. convert fills each row's name, teacher, play time from chengeTime, and a
 * price padded to at least two decimals.
 */
package com.pelrolio.minecomponent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.been.OrderMessageAnswerBeen;

import java.util.List;

public class MinePalyOrederAdapter  extends BaseRecycleViewAdapter<OrderMessageAnswerBeen.DataBean.ProductListBean>{

/**
 * Reassigned on every bind, so it points at the price view of the row bound most recently.
 */
private TextView mGoodsPrice;
    private List<OrderMessageAnswerBeen.DataBean.ProductListBean> mDataList;
    private Context mContext;
    public MinePalyOrederAdapter(Context context, List<OrderMessageAnswerBeen.DataBean.ProductListBean> dataList) {
        super(dataList);
        mDataList=dataList;
        mContext=context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mine_order_paly_items;
    }

    @Override
    public void convert(BaseRVViewHolder holder, OrderMessageAnswerBeen.DataBean.ProductListBean productListBean, int position) {
        TextView mTitle=(TextView) holder.getView(R.id.mine_title_name);
        TextView mTecherName=(TextView)holder.getView(R.id.mine_tecther_name);
        TextView mPlayTime=(TextView)holder.getView(R.id.mine_paly_time);
        mGoodsPrice=(TextView)holder.getView(R.id.mine_goodes_price);
        mTitle.setText(mDataList.get(position).getName());
        mTecherName.setText("讲师:"+mDataList.get(position).getTeacherName());
        mPlayTime.setText("时长:"+chengeTime(mDataList.get(position).getVideoTime()));
        double yhj = mDataList.get(position).getYhj();
        // Pads a one-digit fraction: 9.5 gives "9.50", 9.25 stays "9.25", and longer fractions are
        // kept as they are.
        String money = (""+yhj).toString();
        if(money.contains(".")){
            int index = money.indexOf(".");
               String max=money.substring(0,index);
               String min=money.substring(index,money.length());
               if(min.length()==2){
                   money=max+min+"0";
               }else{
                   money=max+min;
               }
        }else{
            money=money+".00";
        }
        mGoodsPrice.setText("¥"+money);
    }

    /**
     * Formats seconds as mm:ss under an hour and as hh:mm:ss otherwise: 125 gives "02:05" and 3725
     * gives "01:02:05". Zero or negative gives "00:00", and 100 hours or more is capped at
     * "99:59:59".
     */
    private String chengeTime(int videoTime) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        String retStr = "00:00";
        if (videoTime <= 0)
            return "00:00";
        else {
            minute = videoTime / 60;
            if (minute < 60) {
                second = videoTime % 60;
                retStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Seconds left after taking out whole hours and minutes; e.g. 3725 - 3600 - 120 =
                // 5.
                second = videoTime - hour * 3600 - minute * 60;
                retStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return retStr;
    }

    /**
     * Adds a leading zero to 0 through 9 only; 10 and above, and negatives, print as they are.
     */
    private String unitFormat(int i) {
        String retStr = null;
        return (i >= 0 && i < 10) ? (retStr = "0" + Integer.toString(i)) : ("" + i);
    }
}
