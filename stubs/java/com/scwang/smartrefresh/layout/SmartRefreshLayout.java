// Stand-in for SmartRefreshLayout 1.0.x, written from its callers here: a one-child container where
// pulling down refreshes (SwipeRefreshLayout); scrolling the list inside to its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true, loading, noMoreData, atEnd;
    private View scroller;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            noMoreData = false;
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
        setOnChildScrollUpCallback((parent, child) -> scroller() != null && scroller.canScrollVertically(-1));
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
    }

    /**
     * The listener is called at once with the spinner shown, while the library's autoRefresh first
     * animates its header down after a short delay and calls onRefresh once the refreshing state
     * is reached.
     */
    public void autoRefresh() {
        setRefreshing(true);
        noMoreData = false;
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    // Loading more here always starts on reaching the list end, so this setting changes nothing.
    public void setEnableAutoLoadmore(boolean enable) {
    }

    public boolean isLoading() {
        return loading;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * The success flag is ignored here, as in finishLoadmore(boolean), while the library uses it
     * to show a finished or failed state in its header or footer before closing.
     */
    public void finishRefresh(boolean success) {
        setRefreshing(false);
    }

    public void finishLoadmore() {
        loading = false;
    }

    public void finishLoadmore(boolean success) {
        loading = false;
    }

    public void finishLoadmoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    private View scroller() {
        if (scroller == null && getChildCount() > 1) {
            View content = getChildAt(getChildCount() - 1);
            scroller = findScroller(content);
            if (scroller == null) scroller = content;
        }
        return scroller;
    }

    private void checkEnd() {
        boolean end = scroller() != null && scroller.canScrollVertically(-1) && !scroller.canScrollVertically(1);
        if (end && !atEnd && enableLoadmore && !noMoreData && !loading && !isRefreshing() && loadmoreListener != null) {
            loading = true;
            loadmoreListener.onLoadmore(this);
        }
        atEnd = end;
    }

    private static View findScroller(View v) {
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView || v instanceof NestedScrollView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View s = findScroller(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scroller() instanceof RecyclerView) {
            ((RecyclerView) scroller).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkEnd();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        checkEnd();
        return handled;
    }
}
