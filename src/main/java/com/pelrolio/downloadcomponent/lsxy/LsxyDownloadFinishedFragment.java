/*
 * Shows completed downloads grouped by package name, one row per distinct non-empty package name
 * found on the finished tasks. Views are built and data loaded only the first time the fragment
 * becomes visible; later visibility changes do nothing. Tapping a row opens the router page that
 * lists one package's downloads, passing the name under "packageName".
 */
package com.pelrolio.downloadcomponent.lsxy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.downloadcomponent.R;
import com.pelrolio.library.download.LsxyDownloadEntity;
import com.pelrolio.library.eventbus.EventCenter;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LsxyDownloadFinishedFragment extends BaseFragment {
    private ListView listView;
    private List<DownloadTask> downloadListAll;
    private LinearLayout nothing;
    private SmartRefreshLayout refreshLayout;
    private LsxyDownloadFinishClassPacageListAdapter adapter;

    @Override
    protected void onFirstUserVisible() {
        initView();
        initData();
    }

    private void initView() {
        nothing = (LinearLayout) view.findViewById(R.id.ll_nothing);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.lsxy_download_finish_refreshLayout);
        refreshLayout.setEnableAutoLoadmore(false);
        listView = (ListView) view.findViewById(R.id.lsxy_download_finish_list);
        adapter = new LsxyDownloadFinishClassPacageListAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used to index into the adapter's own list, which holds the names
                // given to addData.
                List<String> list = adapter.getList();
                Bundle bundle = new Bundle();
                bundle.putString("packageName", list.get(position));
                UIRouter.getInstance().openUri(mContext, "DDComp://download/DownloadLsxyList", bundle);
            }
        });
    }

    private void initData() {
        // Only finished tasks are restored. Tasks whose extra is missing or has an empty package
        // name add no row.
        downloadListAll = OkDownload.restore(DownloadManager.getInstance().getFinished());
        List<String> classPacage=new ArrayList<>();
        if (downloadListAll.size() > 0) {
            nothing.setVisibility(View.GONE);
            for (int i = 0; i < downloadListAll.size(); i++) {
                Progress progress =  downloadListAll.get(i).progress;
                final LsxyDownloadEntity eneity = (LsxyDownloadEntity) progress.extra1;
                if (eneity != null&&!TextUtils.isEmpty(eneity.getPackageName())) {
                    classPacage.add(eneity.getPackageName());
                }

            }
            // remove duplicate package names
            HashSet set=new HashSet(classPacage);
            // After deduplication, the order follows the HashSet's iteration order, not the order
            // in which the downloads finished.
            classPacage.clear();
            classPacage.addAll(set);
            // The empty view is shown again when finished tasks exist but none carry a package
            // name.
            if (classPacage.size()>0){
                nothing.setVisibility(View.GONE);
                adapter.addData(classPacage);
            }else {
                nothing.setVisibility(View.VISIBLE);
            }

        } else {
            nothing.setVisibility(View.VISIBLE);
        }
        // Ends the refresh indicator whichever branch was taken.
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return view.findViewById(R.id.download_finished_parent);
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.download_fragment_lsxy_download_finished;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // The fragment is not registered on the event bus, so onEventComming is never used for its
        // events.
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }
}
