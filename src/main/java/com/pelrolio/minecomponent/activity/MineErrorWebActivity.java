/*
 * Web activity for one erratum: it replaces the incoming extras with a fixed title and a detail
 * page URL. The URL is built from the "url" extra, which holds the entry id. The new bundle, not
 * the original, is then passed to the base class.
 */
package com.pelrolio.minecomponent.activity;

import android.os.Bundle;

import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.http.HttpClient;

/**
 * 勘误详情网页，extras "url" 为勘误条目的 id
 */
public class MineErrorWebActivity extends BaseWebActivity {
    @Override
    protected void getBundleExtras(Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", "勘误详情");
        bundle.putString("BUNDLE_KEY_URL", HttpClient.BASE_URL + "static/lsxy/law/errorDetail.html?id=" + extras.getString("url"));
        super.getBundleExtras(bundle);
    }
}
