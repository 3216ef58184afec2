/*
 * Points lottery screen. On start it posts to the lottery info URL to show the user's points and
 * the cost per draw. The draw button posts to the draw URL, and one shared callback handles both
 * replies by updating the points, the cost and, when present, the prize. The right-hand title text
 * opens the rules page in a web activity, launched with type 2.
 */
package com.pelrolio.minecomponent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineLotteryEntity;

/**
 * 积分抽奖：显示积分，每次抽奖消耗积分；右上角"抽奖说明"
 */
public class MineLotteryActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvIntegral;
    private TextView tvResult;
    private Button btDraw;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_lottery;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("积分抽奖");
        // rightText is the base activity's title-bar text; its clicks reach onClick and are told
        // apart by view id.
        rightText.setText("抽奖说明");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        tvIntegral = findViewById(R.id.mine_lottery_integral);
        tvResult = findViewById(R.id.mine_lottery_result);
        btDraw = findViewById(R.id.mine_lottery_bt);
        btDraw.setOnClickListener(this);
        post(Constants.URL_MINE_LOTTERY_GET);
    }

    @Override
    public void onClick(View v) {
        // Any other view is treated as the draw button, since only these two views are given this
        // listener.
        if (v.getId() == R.id.ib_rightTxt) {
            Intent intent = new Intent(this, MineIntegralWebViewActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else {
            // Stays disabled until a reply arrives, so repeated taps cannot send overlapping
            // draws; every callback enables it again.
            btDraw.setEnabled(false);
            post(Constants.URL_MINE_LOTTERY);
        }
    }

    /**
     * Shared by the first info load and each draw, so both replies are parsed and shown the same
     * way; no body parameters are attached.
     */
    private void post(final String url) {
        new HttpClient.Builder()
                .tag(TAG_LOG)
                .url(url)
                .bodyType(3, new TypeToken<BaseResultEntity<MineLotteryEntity>>() {
                }.getType())
                .build()
                .post(mContext, new OnResultListener<BaseResultEntity<MineLotteryEntity>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<MineLotteryEntity> result) {
                        // Enabled again on every outcome, including the first load, where it was
                        // never disabled.
                        btDraw.setEnabled(true);
                        // Success is judged by CommonUtils.isSuccess, not by comparing the code to
                        // a fixed string.
                        if (result != null && CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                            MineLotteryEntity entity = result.getData();
                            tvIntegral.setText("我的积分：" + entity.getIntegrals());
                            btDraw.setText("抽奖（每次" + entity.getConsume() + "积分）");
                            // A null prize leaves the result text unchanged, so the last prize
                            // shown stays on screen.
                            if (entity.getPrize() != null) {
                                tvResult.setText("抽中：" + entity.getPrize());
                            }
                        } else if (result != null) {
                            showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        btDraw.setEnabled(true);
                        // Errors and failures only show a toast; the points and cost on screen are
                        // left as they were.
                        showToast(getString(R.string.common_error_friendly_msg));
                    }

                    @Override
                    public void onFailure(String message) {
                        btDraw.setEnabled(true);
                        showToast(getString(R.string.common_error_friendly_msg));
                    }
                });
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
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
