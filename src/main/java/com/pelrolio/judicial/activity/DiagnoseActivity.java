/*
 * Learning-diagnosis screen that acts both as the view and as the interactor's listener. It starts
 * a request through DiagnoseIntervalInteractorImpl, covers the content TextView with a loading
 * state, and on success writes two fields of the returned entity into it. Errors and exceptions
 * share one path: an error view whose click retries the load.
 */
package com.pelrolio.judicial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.DiagnoseEntity;
import com.pelrolio.judicial.interactor.DiagnoseIntervalInteractor;
import com.pelrolio.judicial.interactor.impl.DiagnoseIntervalInteractorImpl;
import com.pelrolio.judicial.view.DiagnoseIntervalView;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;

/**
 * 学习诊断
 */
public class DiagnoseActivity extends BaseActivity implements DiagnoseIntervalView, BaseMultiLoadedListener<DiagnoseEntity> {
    private TextView content;
    private DiagnoseIntervalInteractor interactor;

    @Override
    protected void initViewsAndEvents() {
        setTitle("学习诊断");
        content = (TextView) findViewById(R.id.diagnose_content);
        // The activity is passed twice, once as the view and once as the listener that receives
        // the result.
        interactor = new DiagnoseIntervalInteractorImpl(mContext, this, this);
        // Posting with no delay defers the first load to a later turn of the main message queue,
        // after initViewsAndEvents and the rest of setup have finished.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 0);
    }

    private void loadData() {
        showLoading("", true);
        interactor.getDiagnoseInterval(TAG_LOG);
    }

    @Override
    public void getDiagnoseInterval(DiagnoseEntity data) {
        // The two fields go on separate lines; a null field prints as the text "null".
        content.setText(data.getNcName() + "\n" + data.getUserName());
    }

    @Override
    public void onSuccess(int event_tag, DiagnoseEntity data) {
        // Loading ends before the null check, so a null result keeps the old text and shows no
        // error.
        hideLoading();
        if (data != null) {
            getDiagnoseInterval(data);
        }
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        showError(msg);
    }

    @Override
    public void onException(String msg) {
        // Exceptions take the same path as errors, so both end loading and show the retryable
        // error view.
        onError(msg);
    }

    @Override
    public void showError(String msg) {
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry runs the whole load again, loading state included.
                loadData();
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        // The content TextView is the area that the loading and error states cover.
        return content;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_diagnose;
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
