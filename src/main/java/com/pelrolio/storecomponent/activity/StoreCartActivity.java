/*
 * Shows the locally stored cart in a RecyclerView and keeps a total of the checked items up to
 * date. The adapter and a model over the stored cart are created together. Any full data-set
 * change on the adapter triggers updateMoney through a registered observer, including the redraw
 * that UPDATE_CART_MONEY events request.
 */
package com.pelrolio.storecomponent.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.storeentity.StoreCommodityEntity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.storecomponent.R;
import com.pelrolio.storecomponent.adapter.StoreCartAdapter;
import com.pelrolio.storecomponent.listener.MyQuantityChangeListener;
import com.pelrolio.storecomponent.model.StoreCommodityModel;

import java.text.DecimalFormat;

/**
 * 购物车：列出本地购物车，合计选中商品的金额，删除选中的商品
 */
public class StoreCartActivity extends BaseActivity implements MyQuantityChangeListener {
    private StoreCartAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.store_activity_cart;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("购物车");
        // The model is passed to the adapter and also supplies the initial item list.
        StoreCommodityModel model = new StoreCommodityModel(this);
        adapter = new StoreCartAdapter(this, model, this);
        // Registered before setItems so that the first load, if it notifies, already computes the
        // total. onChanged fires only for notifyDataSetChanged, not for item-range notifications,
        // so those do not update the total.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateMoney();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.store_cart_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.store_cart_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does the removal; the total follows only if it reports a full data
                // change.
                adapter.delete();
            }
        });
        adapter.setItems(model.getStoreCommodityEntities());
    }

    private void updateMoney() {
        // Sums price times quantity over checked items only; for example, checked items 9.9 x 2
        // and 5 x 1 give 24.8, shown as 合计：¥24.80.
        double money = 0;
        for (StoreCommodityEntity entity : adapter.getStoreCommodityEntities()) {
            if (entity.isChecked()) {
                money += entity.getYhj() * entity.getQuantity();
            }
        }
        ((TextView) findViewById(R.id.store_cart_money)).setText("合计：¥" + new DecimalFormat("0.00").format(money));
        // Shows the empty view when no rows remain.
        findViewById(R.id.store_cart_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onQuantityChanged(int position, int oldQuantity, int newQuantity, boolean programmatically) {
    }

    @Override
    public void onLimitReached(int position) {
        // Called when a quantity change hits its bound; the message states the range, 1 to 99.
        showToast("购买数量需在1到99之间");
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // 数量、勾选、优惠券变化：刷新各行勾选状态并重算合计
        if (eventCenter.getEventCode() == Constants.UPDATE_CART_MONEY) {
            // A full refresh fires the observer, which recomputes the total.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true binds this screen to the event bus that delivers the cart events handled
        // above.
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
