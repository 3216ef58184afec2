/*
 * Binds order cards into a RecyclerView through the library BaseRecycleViewAdapter, which asks for
 * the layout id and calls convert for each row. Each card shows order number, time, total price
 * and the first product's class and teacher names, with the whole product list in a nested list
 * view. The typeId given at construction sets the state of the whole list: "2" shows paid cards,
 * and anything else shows payable, deletable ones. Pay and delete taps pass the row position to a
 * MyClickListenre that must be set through setListener first.
 */
package com.pelrolio.minecomponent.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.library.adapter.recycleviewadapter.BaseRVViewHolder;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.widgets.WrapHeightListView;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineOrderNewEntity;
import com.pelrolio.minecomponent.presenter.MineNewOrderPresenter;

import java.text.DecimalFormat;
import java.util.List;

public class MineOrderNewAdapter extends BaseRecycleViewAdapter<MineOrderNewEntity.DataBean> {
    private List<MineOrderNewEntity.DataBean> mDataList;
    private String orderId;
    private MineNewOrderPresenter mContext;
    public MineOrderNewAdapter(MineNewOrderPresenter context, List<MineOrderNewEntity.DataBean> dataList,String typeId) {
        super(dataList);
        // Kept so convert can read rows by position; it is the same list handed to the base class.
        mDataList = dataList;
        orderId=typeId;
        mContext=context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mine_order_recycle_new_item;
    }

    @Override
    public void convert(BaseRVViewHolder holder, MineOrderNewEntity.DataBean dataBean, final int position) {
        TextView mOrdernum = (TextView) holder.getView(R.id.tv_ordernum);
        TextView mOrdertime = (TextView) holder.getView(R.id.tv_ordertime);
        WrapHeightListView mList = (WrapHeightListView) holder.getView(R.id.list);
        TextView mButton = (TextView) holder.getView(R.id.tv_paly);
        TextView mMoneyAll = (TextView) holder.getView(R.id.tv_money);
        TextView packageName= (TextView) holder.getView(R.id.mine_order_name);
        TextView teacherName= (TextView) holder.getView(R.id.mine_order_techer);
        TextView classBuyNum = (TextView) holder.getView(R.id.mine_order_save);
        TextView deleteOrder= (TextView) holder.getView(R.id.tv_delete);
        // The position is captured at bind time, while the listener field is read at tap time and
        // must not be null then.
        deleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    myClickListenre.ondelete(position);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClickListenre.goPay(position);
            }
        });
        MineOrderNewEntity.DataBean orderMessageAnswerBean = mDataList.get(position);
        // The card header uses the first product, so each order must hold at least one product or
        // get(0) throws.
        MineOrderNewEntity.DataBean.SpProductListBean spProductListBean = orderMessageAnswerBean.getSpProductList().get(0);
        mOrdernum.setText("订单编号：" + orderMessageAnswerBean.getTid());
        mOrdertime.setText("下单时间：" + orderMessageAnswerBean.getCreateTime());
        mMoneyAll.setText("¥ " + getPriceString(orderMessageAnswerBean.getSfje()));
        packageName.setText(spProductListBean.getClassName());
        teacherName.setText(spProductListBean.getTeacherName());
        TextView unPay= (TextView) holder.getView(R.id.unpay);
        // Reset to disabled first because holders are recycled; only the unpaid branch enables it
        // again.
        mButton.setEnabled(false);
        if (TextUtils.equals(orderId, "2")) {
            mButton.setText("已支付");
            unPay.setVisibility(View.INVISIBLE);
            mButton.setBackgroundResource(R.drawable.mine_order_item_btn_bg);
            deleteOrder.setVisibility(View.GONE);
            // Example: getAllCou() of 10 and three products give a label with 10 and 3.
            classBuyNum.setText("共"+spProductListBean.getAllCou()+"节课/已购"+ orderMessageAnswerBean.getSpProductList().size()+"节课");
        } else {
            mButton.setEnabled(true);
            mButton.setText("去付款");
            mButton.setTextColor(Color.parseColor("#ff6c00"));
            unPay.setVisibility(View.VISIBLE);
            mButton.setBackgroundResource(R.drawable.mine_order_item_btn_pay_bg);
            deleteOrder.setVisibility(View.VISIBLE);
            classBuyNum.setText("共"+spProductListBean.getAllCou()+"节课/已选"+ orderMessageAnswerBean.getSpProductList().size()+"节课");
        }
        System.out.println("集合的长度"+orderMessageAnswerBean.getSpProductList().size());
        mList.setAdapter(new MineOrderListAdapter(orderMessageAnswerBean.getSpProductList()));
    }

    @NonNull
    private String getPriceString(double priceAll) {
        String money = ("" + priceAll).toString();
        if (money.contains(".")) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            money = decimalFormat.format(priceAll);
        } else {
            money = money + ".00";
        }
        return money;
    }


    public interface MyClickListenre {
        void goPay(int posiotn);
        void ondelete(int posiotn);

    }

    /**
     * Must be called before any pay or delete tap, because the click handlers use this field
     * directly.
     */
    public void setListener(MyClickListenre myClickListenre) {
        this.myClickListenre = myClickListenre;
    }

    public MyClickListenre myClickListenre;
}
