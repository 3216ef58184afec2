/*
 * Web activity whose title and consult page URL are written into its own intent before
 * super.onCreate runs. The base web activity therefore finds them as extras while it is being
 * created.
 */
package com.pelrolio.minecomponent.activity;

import android.os.Bundle;

import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.http.HttpClient;

/**
 * 我的咨询 / 联系客服（网页）
 */
public class MineConsultActivity extends BaseWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("BUNDLE_KEY_TITLE", "我的咨询")
                .putExtra("BUNDLE_KEY_URL", HttpClient.BASE_URL + "static/lsxy/law/consult.html");
        super.onCreate(savedInstanceState);
    }
}
