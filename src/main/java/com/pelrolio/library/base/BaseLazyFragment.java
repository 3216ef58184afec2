/*
 * Base Fragment that inflates and binds its layout, optionally registers with EventBus, and maps
 * visibility to three hooks. onFirstUserVisible runs once, and after that onUserVisible and
 * onUserInvisible follow. isPrepared holds back hints that arrive before initViewsAndEvents.
 * isFirstVisible suppresses invisible calls before the first visible one.
 */
package com.pelrolio.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.loading.VaryViewHelperController;
import com.pelrolio.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;

/**
 * 懒加载 Fragment 基类：在 ViewPager 中随 setUserVisibleHint 回调可见/不可见，
 * 不在 ViewPager 中时第一次 onResume 即视为第一次可见
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext;
    protected String TAG_LOG = getClass().getSimpleName();
    protected View view;
    protected int mScreenWidth;
    private String name;
    private boolean isPrepared;
    /**
     * Stays true until the first visible call and is not reset when the view is recreated, so
     * onFirstUserVisible runs once per instance.
     */
    private boolean isFirstVisible = true;
    private VaryViewHelperController mVaryViewHelperController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Screen width in pixels, from the attaching context's display metrics.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            // Registered in onCreate and removed in onDestroy, so events can arrive before
            // onCreateView and after the view is destroyed.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getContentViewLayoutID(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset so that a recreated view gets a new controller around the new loading target, not
        // one wrapping a view from the old layout.
        mVaryViewHelperController = null;
        initViewsAndEvents();
        // Set only after initViewsAndEvents, so no visibility hint can fire hooks before the views
        // are set up.
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are dropped; onResume covers the first showing
        // in that case.
        if (isPrepared) {
            visibleChanged(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outside a ViewPager the hint stays at its default of true, so the first resume fires
        // onFirstUserVisible. Later resumes do nothing because isFirstVisible is then false.
        if (isFirstVisible && getUserVisibleHint()) {
            visibleChanged(true);
        }
    }

    /**
     * E.g. a later ViewPager page has hint false at resume, so nothing fires.
     * setUserVisibleHint(true) then calls onFirstUserVisible, and swiping away calls
     * onUserInvisible.
     */
    private void visibleChanged(boolean visible) {
        if (!visible) {
            if (!isFirstVisible) {
                onUserInvisible();
            }
        } else if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(EventCenter eventCenter) {
        onEventComming(eventCenter);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract View getLoadingTargetView();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventCenter eventCenter);

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showToast(String msg) {
        ToastUtils.showShortToast(mContext, msg);
    }

    private VaryViewHelperController vary() {
        if (mVaryViewHelperController == null && getLoadingTargetView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        return mVaryViewHelperController;
    }

    /**
     * @param isTopView true 时加载布局顶替目标 View，false 时浮在页面上
     */
    protected void showLoading(String msg, boolean isTopView) {
        if (vary() != null) {
            mVaryViewHelperController.showLoading(msg, isTopView);
        }
    }

    public void hideLoading() {
        if (vary() != null) {
            mVaryViewHelperController.restore();
        }
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (!toggle) {
            hideLoading();
        } else if (vary() != null) {
            mVaryViewHelperController.showError(msg, onClickListener);
        }
    }

    protected void toggleNetworkError(boolean toggle, View.OnClickListener onClickListener) {
        if (!toggle) {
            hideLoading();
        } else if (vary() != null) {
            mVaryViewHelperController.showNetworkError(onClickListener);
        }
    }
}
