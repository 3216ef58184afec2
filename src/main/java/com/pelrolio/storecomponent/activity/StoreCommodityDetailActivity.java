/*
 * Loads one product by the "id" extra and shows its image, name, remarks and price. The user can
 * add it to the locally stored cart or open the cart. The loaded product is kept in a field, and
 * adding does nothing until a load succeeds. A failed load shows an error view whose click runs
 * loadData again.
 */
package com.pelrolio.storecomponent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luojilab.router.facade.annotation.RouteNode;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.storeentity.StoreCommodityEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.storecomponent.R;
import com.pelrolio.storecomponent.model.StoreCommodityModel;

/**
 * 商品详情：按 "id" 取商品，可加入购物车（已在车里则数量加一）、进入购物车
 */
@RouteNode(path = "/storeCommodityDetail", desc = "商品详情")
public class StoreCommodityDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Product id from the launching intent, sent as the request parameter.
     */
    private String id;
    /**
     * Null until the first successful load; after an add it may point at the cart's copy instead.
     */
    private StoreCommodityEntity entity;

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getString("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.store_activity_commodity_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("商品详情");
        findViewById(R.id.store_detail_add).setOnClickListener(this);
        findViewById(R.id.store_detail_cart).setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        // The loading view covers the view returned by getLoadingTargetView, and every callback
        // hides it before doing anything else.
        showLoading("", true);
        // Tagged with TAG_LOG; the TypeToken makes the client parse data as StoreCommodityEntity.
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sp/product/spProduct/anon/getProductById")
                .params("id", id)
                .bodyType(3, new TypeToken<BaseResultEntity<StoreCommodityEntity>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<StoreCommodityEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<StoreCommodityEntity> result) {
                hideLoading();
                if (result != null && CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                    // Stored so the add button can use it; clicks before this point add nothing.
                    entity = result.getData();
                    // Fills the views. The price is printed as the raw double, so 9.9 shows ¥9.9
                    // and 10.0 shows ¥10.0, unlike the two-decimal format of the cart.
                    GlideUtils.imageLoader(mContext, entity.getSmPic(), (ImageView) findViewById(R.id.store_detail_img));
                    ((TextView) findViewById(R.id.store_detail_name)).setText(entity.getName());
                    ((TextView) findViewById(R.id.store_detail_remarks)).setText(entity.getRemarks());
                    ((TextView) findViewById(R.id.store_detail_price)).setText("¥" + entity.getYhj());
                } else {
                    // A null result falls back to the friendly message.
                    showError(result != null ? result.getMessage() : getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                showError(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showError(getString(R.string.common_error_friendly_msg));
            }
        });
    }

    @Override
    public void showError(String msg) {
        // Overrides the base error display to add a retry that reloads the product.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opening the cart works even before the product loads.
        if (v.getId() == R.id.store_detail_cart) {
            readyGo(StoreCartActivity.class);
        } else if (entity != null) {
            // A fresh model reads the current stored cart on each click.
            StoreCommodityModel model = new StoreCommodityModel(this);
            // Starts at quantity 1 for a product not yet in the cart. If the loop finds a product
            // with the same id, the field switches to that stored copy and its quantity goes up by
            // one, for example from 3 to 4.
            entity.setQuantity(1);
            for (StoreCommodityEntity e : model.getStoreCommodityEntities()) {
                if (e.getId() == entity.getId()) {
                    entity = e;
                    entity.setQuantity(e.getQuantity() + 1);
                }
            }
            // Saves the result, whether it is a new line or an existing line with a higher count.
            model.updateStoreCommodityEntity(entity);
            showToast("已加入购物车");
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error views cover the screen root.
        return findViewById(R.id.store_detail_root);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        // No event bus binding, so onEventComming stays empty.
        return false;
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
