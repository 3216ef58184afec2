/*
 * Lists locally saved audio and video playback progress in pages of 20: a pull-down refresh
 * refills from the start, and a pull-up appends the next page. Each page is read from
 * MediaHistoryViewModel on a background thread. It is then handed back on the UI thread to one of
 * the two HistoryMediaView callbacks, chosen by whether the offset was zero. The count field holds
 * how many rows are shown and serves as the offset of the next page.
 */
package com.pelrolio.judicial.activity;

import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.db.MediaHistoryViewModel;
import com.pelrolio.app.entity.mediahistoryentity.MediaHistoryEntity;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.view.HistoryMediaView;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.luojilab.router.facade.annotation.RouteNode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * 播放记录：本地保存的音视频播放进度，下拉刷新，上拉加载更多
 */
@RouteNode(path = "/mediaHistory", desc = "播放记录")
public class MediaHistoryActivity extends BaseActivity implements HistoryMediaView {
    /**
     * Rows asked for in each read from the view model.
     */
    private static final int PAGE_SIZE = 20;
    private MediaHistoryViewModel viewModel;
    private SmartRefreshLayout refreshLayout;
    private ArrayAdapter<MediaHistoryEntity> adapter;
    /**
     * Rows now in the adapter, used as the offset for the next load-more read; refresh resets it
     * to the first page's size and each appended page adds its own size.
     */
    private int count;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_media_history;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("播放记录");
        // The view model comes from ViewModelProvider with the application factory, not from a
        // constructor call, so the provider owns its instance for this activity.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(MediaHistoryViewModel.class);
        // The row's text1 first gets the item's toString from ArrayAdapter, but getView overwrites
        // both lines, so that text is never what shows.
        adapter = new ArrayAdapter<MediaHistoryEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Lets ArrayAdapter inflate or reuse the two-line row, then fills both lines from
                // the entity; type 2 is labelled video and any other type audio.
                View view = super.getView(position, convertView, parent);
                MediaHistoryEntity media = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(media.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText((media.getType() == 2 ? "视频" : "音频")
                        + "  已播放 " + time(media.getCompleteLength()) + " / " + time(media.getTotalSize()));
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.media_history_lv);
        // ListView shows this view whenever the adapter has no rows, including before the first
        // page arrives.
        listView.setEmptyView(findViewById(R.id.media_history_empty));
        listView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.media_history_refresh);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts at offset 0, which load routes to the replace path.
                load(0);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more starts where the shown rows end, e.g. after pages of 20 and 20 the
                // next read starts at 40.
                load(count);
            }
        });
        // The first fill takes the same path as a pull-down refresh.
        load(0);
    }

    /**
     * Formats milliseconds as mm:ss without wrapping minutes at 60: 125000 ms gives 2 minutes and
     * 125 % 60 = 5 seconds, "02:05", while 3725000 ms gives "62:05".
     */
    private static String time(int ms) {
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /**
     * The read runs off the UI thread, and the adapter and refresh layout are touched only inside
     * runOnUiThread; offset 0 means replace and any other offset means append.
     */
    private void load(final int offset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaHistoryEntity> medias = viewModel.getMediaHistoryList(offset, PAGE_SIZE, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (offset == 0) {
                            getRefreshHistoryMediaList(medias);
                        } else {
                            getLoadMoreHistoryMediaList(medias);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void getRefreshHistoryMediaList(List<MediaHistoryEntity> medias) {
        // Stops the refresh animation, then replaces every row, so count becomes this page's size.
        refreshLayout.finishRefresh();
        adapter.clear();
        adapter.addAll(medias);
        count = medias.size();
    }

    @Override
    public void getLoadMoreHistoryMediaList(List<MediaHistoryEntity> medias) {
        // An empty page tells the layout there is nothing more to load; a non-empty one just ends
        // the load-more animation.
        if (medias.isEmpty()) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadmore();
        }
        adapter.addAll(medias);
        // E.g. 20 rows shown plus a page of 7 gives 27, the offset of the next read.
        count += medias.size();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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

    /**
     * The event bus and custom transitions are both turned off for this screen.
     */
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
