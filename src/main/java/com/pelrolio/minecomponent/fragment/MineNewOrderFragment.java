/*
 * Lists the user's orders for one status in a pull-to-refresh list and takes unpaid orders through
 * payment. Once the fragment is first visible, it binds its views, builds the adapter over the
 * shared orderEntities list and loads page 1. Refresh, load-more, onResume and a matching event
 * all go through getOrderInfos, which fills or replaces that list. Tapping pay runs a chain of
 * calls in order: selectOrder checks the order, the pay dialog picks a channel, channelPay fetches
 * the pay data, the Alipay or WeChat SDK runs, and loadResult asks the server for the outcome and
 * reloads the list. The tid and payPosition fields carry the chosen order through that chain.
 */
package com.pelrolio.minecomponent.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.Currency;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.PurchaseEvent;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.pay.alipay.Alipay;
import com.pelrolio.library.pay.wechatPay.WXPay;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.ToastUtils;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.adapter.MineOrderNewAdapter;
import com.pelrolio.minecomponent.been.OrderPayBeen;
import com.pelrolio.minecomponent.entity.MineOrderNewEntity;
import com.pelrolio.minecomponent.presenter.MineNewOrderPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MineNewOrderFragment extends BaseFragment implements OnRefreshLoadmoreListener,
        MineNewOrderPresenter {
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyData;
    private ImageView emptyImg;
    private TextView emptyTv;
    private RecyclerView recyclerView;
    private MineOrderNewAdapter adapter;
    /**
     * Order id of the last order whose pay button was tapped; selectOrderResult reads it after the
     * SDK returns, so the payment query always targets that order.
     */
    private String tid;
    /**
     * Status filter sent with each list request and given to the adapter; set it via setTypeId
     * before the fragment is first visible, because the adapter is built with its value then.
     */
    private String typeId;
    /**
     * Page currently loaded, starting at 1; each request asks for 10 orders per page.
     */
    private int pageNum = 1;
    /**
     * The same list object is handed to the adapter, so clearing or appending here and then
     * calling notifyDataSetChanged is how rows change on screen.
     */
    private ArrayList<MineOrderNewEntity.DataBean> orderEntities = new ArrayList<>();
    /**
     * Index of the order being paid, or -1 for none; it is set only after the duplicate check
     * passes and is cleared when the pay dialog is cancelled.
     */
    private int payPosition = -1;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Views are bound here, not in initViewsAndEvents, so refreshLayout and the other view
        // fields stay null until the fragment is first shown, which is why later code checks
        // refreshLayout for null.
        findIds();

        adapter = new MineOrderNewAdapter(this, orderEntities, typeId);

        adapter.setListener(new MineOrderNewAdapter.MyClickListenre() {
            @Override
            public void ondelete(int position) {
                deleteOrder(orderEntities.get(position).getTid());
            }

            @Override
            public void goPay(int position) {
                // Kept in the field so that selectOrderResult can query this order once the
                // payment SDK returns.
                tid = orderEntities.get(position).getTid();
                selectOrder(tid, position);
            }
        });

        recyclerView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        // When online, the request is posted with a zero delay, so it runs after the current UI
        // work and only once refreshLayout exists. When offline, the base class's network error
        // view is shown, and its retry requests the current page only if the network is back by
        // then.
        if (NetUtils.isNetworkConnected(mContext)) {
            if (refreshLayout != null) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderInfos(typeId, pageNum);
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        getOrderInfos(typeId, pageNum);
                    }
                }
            });
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return view.findViewById(R.id.fl_root);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_fragment_order_new;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter != null && Constants.EVENT_REFRESH_ORDER_LIST == eventCenter.getEventCode()) {
            // The event data must be a Boolean: null throws on unboxing, and any other type throws
            // on the cast. Only true triggers a refresh.
            boolean data = (Boolean) eventCenter.getData();
            if (data && refreshLayout != null) {
                // autoRefresh shows the refresh header and calls onRefresh, which reloads from
                // page 1.
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // pageNum is stepped back if the request fails. A refresh or a retry from the error view
        // resets it to 1.
        pageNum++;
        getOrderInfos(typeId, pageNum);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getOrderInfos(typeId, pageNum);
    }

    /**
     * 获取列表信息
     *
     * @param typeId
     * @param pageNum
     */
    private void getOrderInfos(String typeId, final int pageNum) {
        // The query string carries the status, the page and a fixed page size of 10, and the reply
        // is parsed as MineOrderNewEntity.
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sp/order/spOrders/getOrders2?status=" + typeId + "&&pageNum=" + pageNum + "&&pageSize=10")
                .bodyType(3, new TypeToken<MineOrderNewEntity>() {
                }.getType())
                .build();

        httpClient.post(mContext, new OnResultListener<MineOrderNewEntity>() {
            @Override
            public void onSuccess(MineOrderNewEntity result) {
                if (refreshLayout != null) {
                    // Both finish calls run whichever gesture started the request, so neither the
                    // header nor the footer spinner stays stuck.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
                if (result != null) {
                    if (TextUtils.equals(result.getCode(), "1")) {
                        System.out.println("列表请求成功");
                        // Page 1 replaces the list and later pages append to it. For example,
                        // after a refresh the 10 old rows are cleared before the new ones are
                        // added.
                        if (pageNum == 1) {
                            orderEntities.clear();
                        }

                        // Load-more stays off until a later page returns data.
                        if (result.getData() == null) {
                            refreshLayout.setEnableLoadmore(false);
                            ToastUtils.showLongToast(mContext, "暂无更多数据");
                            adapter.notifyDataSetChanged();
                            showEmpty(orderEntities.size() == 0);
                            return;
                        }
                        refreshLayout.setEnableLoadmore(true);
                        orderEntities.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        System.out.println("集合的长度是" + orderEntities.size());
                    }
                    // This runs even when the code is not "1": the list is left untouched, but the
                    // empty view still follows its current size.
                    if (orderEntities.size() == 0) {
                        showEmpty(true);
                    } else {
                        showEmpty(false);
                    }

                }
            }

            @Override
            public void onError(int code, String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
                // The parameter shadows the field. The field goes back one step only if this was a
                // load-more request and no newer request has changed the page since. For example,
                // if page 3 fails, pageNum goes from 3 to 2, but if a refresh has already reset it
                // to 1, it is left alone.
                if (pageNum > 1 && MineNewOrderFragment.this.pageNum == pageNum) {
                    MineNewOrderFragment.this.pageNum--;
                }
            }

            @Override
            public void onFailure(String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
                if (pageNum > 1 && MineNewOrderFragment.this.pageNum == pageNum) {
                    MineNewOrderFragment.this.pageNum--;
                }
            }
        });
    }

    private void showEmpty(boolean b) {
        if (b) {
            // A typeId of "2" picks the paid-orders image and text; any other value, including
            // null, picks the unpaid ones.
            if (TextUtils.equals(typeId, "2")) {
                emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.empty_is_pay));
                emptyTv.setText("当前没有已支付订单");
            } else {
                emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.empty_no_pay));
                emptyTv.setText("当前没有未支付订单");
            }
            emptyData.setVisibility(View.VISIBLE);
        } else {
            emptyData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null on resumes before the first visible call, so only later resumes reload the list,
        // from page 1.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showError(String msg) {
        // The retry on this error view reloads the list from page 1 and does not repeat a failed
        // payment request.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 1;
                getOrderInfos(typeId, pageNum);
            }
        });
    }

    private void findIds() {
        emptyData = (LinearLayout) view.findViewById(R.id.empty_data);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyImg = (ImageView) view.findViewById(R.id.mine_order_emoty_img);
        emptyTv = (TextView) view.findViewById(R.id.mine_order_emoty_tv);
        // The fragment itself handles both pull-to-refresh and load-more.
        refreshLayout.setOnRefreshLoadmoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }


    /**
     * 支付
     *
     * @param mGoodesCode :订单code
     */
    private void channelPay(final String type, String mGoodesCode) {
        // type is "1" for Alipay and "2" for WeChat, as chosen in the pay dialog; mGoodesCode is
        // the order's tid.
        HttpClient httpClient = new HttpClient.Builder()
                .tag("order")
                .url("api/sp/pay/anon/pay?orderNo=" + mGoodesCode + "&&payType=" + type)
                .bodyType(3, new TypeToken<OrderPayBeen>() {
                }.getType())
                .build();
        httpClient.post(getContext(), new OnResultListener<OrderPayBeen>() {
            @Override
            public void onSuccess(OrderPayBeen result) {
                if (result != null) {
                    String code = result.getCode();
                    System.out.println("阿里支付的订单号码" + code);
                    // The SDK starts only when the code is "1" and the data is non-null; otherwise
                    // nothing happens and no error view appears.
                    if (TextUtils.equals(code, "1")) {
                        String payData = result.getData();
                        if (payData != null) {
                            if (TextUtils.equals(type, "1")) {
                                //支付宝支付
                                doAliPay(payData);
                            } else {
                                //微信支付
                                doWeChatPay(payData);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                showError(mContext.getString(R.string.common_empty_msg));
            }

            @Override
            public void onFailure(String message) {
                showError(mContext.getString(R.string.common_empty_msg));
            }
        });
    }

    /**
     * 执行支付宝支付
     *
     * @param orderEntity
     */
    private void doAliPay(String orderEntity) {
        new Alipay(getContext(), orderEntity, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                // Every Alipay outcome, success or not, ends in a server-side payment query, so
                // the toast and the reloaded list reflect the server's status, not the SDK's.
                selectOrderResult();
                // On success, one JAnalytics purchase event is sent per product of the paid order,
                // using its id, name, paid amount and product type, with a count of 1.
                if (payPosition != -1 && orderEntities != null && orderEntities.size() > 0) {
                    List<MineOrderNewEntity.DataBean.SpProductListBean> spProductList = orderEntities.get(payPosition).getSpProductList();
                    for (int i = 0; i < spProductList.size(); i++) {
                        PurchaseEvent pEvent = new PurchaseEvent("" + spProductList.get(i).getId(), spProductList.get(i).getClassVideoName(), spProductList.get(i).getSfje(), true, Currency.CNY, "" + spProductList.get(i).getProdType(), 1);
                        JAnalyticsInterface.onEvent(mContext, pEvent);
                    }
                }

            }

            @Override
            public void onDealing() {
                selectOrderResult();
            }

            @Override
            public void onError(int error_code) {
                // All error codes take the same path.
                switch (error_code) {
                    case 1:
                        selectOrderResult();
                        break;
                    case 2:
                        selectOrderResult();
                        break;
                    case 3:
                        selectOrderResult();
                        break;
                    default:
                        selectOrderResult();
                        break;
                }
            }

            @Override
            public void onCancel() {
                selectOrderResult();
            }
        }).doPay();
    }

    /**
     * 微信支付
     */
    private void doWeChatPay(String orderEntity) {
        String wx_appid = "YOUR_WX_APP_ID";
        // The WeChat pay helper is set up with the application context and app id before each
        // payment, and only then is its shared instance used.
        WXPay.init(getContext().getApplicationContext(), wx_appid);
        WXPay.getInstance().doPay(orderEntity, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                selectOrderResult();
                if (payPosition != -1 && orderEntities != null && orderEntities.size() > 0) {
                    List<MineOrderNewEntity.DataBean.SpProductListBean> spProductList = orderEntities.get(payPosition).getSpProductList();
                    for (int i = 0; i < spProductList.size(); i++) {
                        PurchaseEvent pEvent = new PurchaseEvent("" + spProductList.get(i).getId(), spProductList.get(i).getClassVideoName(), spProductList.get(i).getSfje(), true, Currency.CNY, "" + spProductList.get(i).getProdType(), 1);
                        JAnalyticsInterface.onEvent(mContext, pEvent);
                    }
                }

            }

            @Override
            public void onError(int error_code) {
                // Codes 1 to 3 query the server, as in the Alipay flow; any other error code
                // triggers no query, so the list is not reloaded.
                switch (error_code) {
                    case 1:
                        selectOrderResult();
                        break;
                    case 2:
                        selectOrderResult();
                        break;
                    case 3:
                        selectOrderResult();
                        break;
                    default:

                        break;
                }
            }

            @Override
            public void onCancel() {
                selectOrderResult();
            }
        });
    }

    /**
     * 查询订单信息
     */
    private void selectOrderResult() {
        // Does nothing until a pay button has set tid.
        if (!TextUtils.isEmpty(tid)) {
            loadResult(tid);
        }
    }

    /**
     * 查询支付结果
     *
     * @param orderNum
     */
    private void loadResult(String orderNum) {
        // The order number is sent as a form parameter, and the reply only needs a code and a
        // message.
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sp/pay/anon/payquery")
                .params("orderNo", orderNum)
                .bodyType(3, new TypeToken<BaseResultEntity>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                // The list is reloaded before the toast, whatever the result, so a paid order
                // moves out of the unpaid list.
                loadData();
                // CommonUtils.isSuccess judges the code here, while the other requests in this
                // class compare the code with "1" directly.
                if (result != null && CommonUtils.isSuccess(result.getCode())) {
                    ToastUtils.showShortToast(mContext, "支付成功");
                } else if (result != null) {
                    ToastUtils.showShortToast(mContext, result.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showShortToast(mContext, "支付失败");
                loadData();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShortToast(mContext, "支付失败");
                loadData();
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Called once selectOrder has passed. It opens the pay dialog with the order's formatted
     * price, and the dialog's returned label picks the channel code.
     */
    @Override
    public void getOrderInfos(final int position) {
        Dialog.ShowPayDialog(getContext(), getPriceString(orderEntities.get(position).getSfje()),
                new Dialog.DialogPayClickListener() {
                    @Override
                    public void confirm(String result) {
                        // Only these two labels start a payment; any other result is ignored.
                        if ("支付宝".equals(result)) {
                            channelPay("1", orderEntities.get(position).getTid());
                        } else if ("微信".equals(result)) {
                            channelPay("2", orderEntities.get(position).getTid());
                        }
                    }

                    @Override
                    public void cancle() {
                        // Clearing payPosition keeps a later payment success from sending
                        // analytics events for this order.
                        payPosition = -1;
                    }
                });
    }

    /**
     * 处理价格字符串
     *
     * @param priceAll
     * @return
     */
    @NonNull
    private String getPriceString(double priceAll) {
        // Pads the price to at least two decimals. For example, 12.5 becomes "12.5" and then
        // "12.50", 12.0 becomes "12.00", and 12.25 stays "12.25". One or more than two decimals
        // are left as they are.
        String money = ("" + priceAll).toString();
        if (money.contains(".")) {
            int index = money.indexOf(".");
            String max = money.substring(0, index);
            String min = money.substring(index, money.length());
            if (min.length() == 2) {
                money = max + min + "0";
            } else {
                money = max + min;
            }
        } else {
            money = (money + ".00").toString();
        }
        return money;
    }

    /**
     * 取消订单
     */
    private void deleteOrder(String tid) {
        // Posts the order's tid to the cancel endpoint; the list is then refreshed from page 1
        // whatever the outcome.
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sp/order/spOrders/cancelOrders")
                .params("tid", tid)
                .bodyType(3, new TypeToken<BaseResultEntity>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
                // The server's message is shown on success whatever its code, so a refused cancel
                // still shows its message.
                ToastUtils.showLongToast(mContext, result.getMessage());
            }

            @Override
            public void onError(int code, String message) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
                Log.e("deleteOrder: ", message);
            }

            @Override
            public void onFailure(String message) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
                Log.e("deleteOrder: ", message);
            }
        });
    }

    /**
     * 查询是否产生重复订单
     */
    private void selectOrder(String tid, final int position) {
        // Posts the tapped order's tid to the verify endpoint; the reply decides whether the pay
        // dialog opens.
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sp/order/spOrders/anon/verifyIsDoubleOrdering")
                .params("tid", tid)
                .bodyType(3, new TypeToken<BaseResultEntity>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                // Code "1" lets payment go ahead. Only then is payPosition set and the dialog
                // shown. Any other code shows the server's message, while errors and failures are
                // logged and show a generic message.
                if (TextUtils.equals("1", result.getCode())) {
                    payPosition = position;
                    getOrderInfos(position);
                } else {
                    ToastUtils.showLongToast(mContext, result.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e("selectOrder: ", message);
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.common_empty_msg));
            }

            @Override
            public void onFailure(String message) {
                Log.e("selectOrder: ", message);
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.common_empty_msg));
            }
        });
    }

}
