/*
 * Runs a four-page guide screen, then opens MainActivity. onCreate sets the layout, wires the
 * enter button and loads the pages, in that order. Any message id from the launch intent is passed
 * on to MainActivity.
 */
package com.pelrolio.judicial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.pelrolio.judicial.R;

/**
 * 描述：欢迎页面
 */
public class GuideActivity extends Activity {

    private static final String TAG = GuideActivity.class.getSimpleName();

    private BGABanner mBackgroundBanner;
    private BGABanner mForegroundBanner;
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        processLogic();
    }

    private void initView() {
        setContentView(R.layout.activity_guide);
        mBackgroundBanner = (BGABanner) findViewById(R.id.banner_guide_background);
        mForegroundBanner = (BGABanner) findViewById(R.id.banner_guide_foreground);
        // This value is null when the intent carries no such extra.
        messageId = getIntent().getStringExtra("SYSTEM_BUNDLE_ID");
    }

    private void setListener() {
        // The foreground banner calls this when the view with id btn_guide_enter is tapped.
        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, 0, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                // The id is forwarded only when non-empty, so MainActivity receives no such extra
                // otherwise.
                if (!TextUtils.isEmpty(messageId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SYSTEM_BUNDLE_ID", messageId);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                // Finishing removes the guide, so pressing back in MainActivity does not return to
                // it.
                finish();
            }
        });
    }

    private void processLogic() {
        // Both banners get the same four drawables in the same order.
        mBackgroundBanner.setData(R.drawable.splash_01, R.drawable.splash_02, R.drawable.splash_03, R.drawable.splash_04);
        mForegroundBanner.setData(R.drawable.splash_01, R.drawable.splash_02, R.drawable.splash_03, R.drawable.splash_04);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBackgroundBanner.setBackgroundResource(android.R.color.black);
    }
}
