/*
 * Shows in-progress downloads in a RecyclerView backed by DownloadingRvAdapter and drives them
 * through the OkDownload singleton: pause or start all, select and delete.
 * DownloadControllerActivity starts edit mode with the EVENT_MEDIA_DOWNLOAD_STASUS event. Edit
 * mode swaps the pause-all bar for the select/delete bar, turns on row checkboxes and pauses every
 * task; leaving it starts every task again. Each time the tab becomes visible it tells the
 * activity to show its edit text and reloads the adapter, and when the tab is hidden it tells the
 * activity to hide that text.
 */
package com.pelrolio.downloadcomponent.lsxy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.Constants;
import com.pelrolio.downloadcomponent.R;
import com.pelrolio.library.eventbus.EventCenter;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.task.XExecutor;

import org.greenrobot.eventbus.EventBus;

public class DownloadingFragment extends BaseFragment implements View.OnClickListener, XExecutor.OnAllTaskEndListener {
    private RelativeLayout parentView;
    private LinearLayout edtiParent;
    private RelativeLayout pauseAllParent;
    private TextView pauseAll, checkAll, delete;
    private LinearLayout checkAllParent;
    private CheckBox checkAllBox;
    private RecyclerView lv;
    private LinearLayout haveData, nothing;
    private OkDownload okDownload;
    private DownloadingRvAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.download_fragment_downloading_new;
    }

    @Override
    protected void onFirstUserVisible() {
        // Posting true asks DownloadControllerActivity to show its 编辑 text in the title bar;
        // onUserInvisible posts false to hide it again.
        EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_DOWNLOAD__EDIT, true));
        initData();
    }

    @Override
    protected void onUserVisible() {
        EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_DOWNLOAD__EDIT, true));
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViewsAndEvents() {
        parentView = (RelativeLayout) view.findViewById(R.id.parent_view);
        lv = (RecyclerView) view.findViewById(R.id.downloading_lv);
        edtiParent = (LinearLayout) view.findViewById(R.id.downloading_edit_parent);
        pauseAllParent = (RelativeLayout) view.findViewById(R.id.downloading_palse_all_parent);
        pauseAll = (TextView) view.findViewById(R.id.downloading_pause_all);
        checkAll = (TextView) view.findViewById(R.id.downloading_check_all);
        delete = (TextView) view.findViewById(R.id.downloading_delete);
        checkAllBox = (CheckBox) view.findViewById(R.id.batch_download_checkbox);
        checkAllParent = (LinearLayout) view.findViewById(R.id.check_all_parent);
        haveData = (LinearLayout) view.findViewById(R.id.ll_havedata);
        nothing = (LinearLayout) view.findViewById(R.id.ll_nothing);
        pauseAll.setOnClickListener(this);
        checkAllParent.setOnClickListener(this);
        delete.setOnClickListener(this);
        okDownload = OkDownload.getInstance();
        // The listener is registered here and removed in onDestroyView, so the pair follows the
        // view's lifetime.
        okDownload.addOnAllTaskEndListener(this);
        adapter = new DownloadingRvAdapter(mContext);
        lv.setLayoutManager(new LinearLayoutManager(mContext));
        lv.setAdapter(adapter);

    }

    private void initData() {
        adapter.updateData(2);
        adapter.getItemCount();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.downloading_pause_all) {
            // The label text is the state: 全部暂停 pauses every task and relabels the button to 全部开始,
            // and the reverse. Because the label flips before the call, it always names the next
            // action.
            if ("全部暂停".equals(pauseAll.getText())) {
                pauseAll.setText("全部开始");
                okDownload.pauseAll();
            } else if ("全部开始".equals(pauseAll.getText())) {
                pauseAll.setText("全部暂停");
                okDownload.startAll();
            }
            pauseAll.setEnabled(false);
            pauseAll.setClickable(false);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            };
            thread.start();
            pauseAll.setEnabled(true);
            pauseAll.setClickable(true);
        } else if (viewId == R.id.check_all_parent) {
            // Select-all is chosen by the label text and tells the adapter to set every row's
            // check to match.
            if (checkAll.getText().equals("全选")) {
                checkAllBox.setChecked(true);
                checkAll.setText("取消全选");
                adapter.checkAll(true);
            } else if (checkAll.getText().equals("取消全选")) {
                checkAllBox.setChecked(false);
                checkAll.setText("全选");
                adapter.checkAll(false);
            }
        } else if (viewId == R.id.downloading_delete) {
            /**
             * 删除
             */
            adapter.deleteChecked();
            // After a delete, the select/delete bar is hidden only when select-all was on, because
            // then every row was checked and deleted.
            if (checkAll.getText().equals("取消全选")) {
                edtiParent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_MEDIA_DOWNLOAD_STASUS) {
            boolean showDelete = (boolean) eventCenter.getData();
            // Entering edit mode also pauses every task. Leaving it calls startAll, which starts
            // every task OkDownload holds.
            if (showDelete) {
                pauseAllParent.setVisibility(View.GONE);
                edtiParent.setVisibility(View.VISIBLE);
                adapter.setCheckBoxStatus(true);
                okDownload.pauseAll();
            } else {
                edtiParent.setVisibility(View.GONE);
                pauseAllParent.setVisibility(View.VISIBLE);
                adapter.setCheckBoxStatus(false);
                okDownload.startAll();
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_MEDIA_DOWNLOAD__ISSHOWNOTHING) {
            boolean showNothing = (boolean) eventCenter.getData();
            showNothingPage(showNothing);
        } else if (eventCenter.getEventCode() == Constants.EVENT_MEDIA_DOWNLOAD__NETWORK_CONNECT) {
            // DownloadControllerActivity sends true when the network drops; the null check covers
            // an event that arrives while okDownload is still unset.
            boolean pauseAll = (boolean) eventCenter.getData();
            if (pauseAll) {
                if (okDownload != null) {
                    okDownload.pauseAll();
                }
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_MEDIA_DOWNLOAD_ISCHECKALL) {
            // Keeps the select-all checkbox and label matched to the rows when an event reports
            // whether every row is now checked.
            boolean isCheckAll = (boolean) eventCenter.getData();
            if (isCheckAll) {
                checkAllBox.setChecked(true);
                checkAll.setText("取消全选");
            } else {
                checkAllBox.setChecked(false);
                checkAll.setText("全选");
            }
        }
    }

    @Override
    protected void onUserInvisible() {
        EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_DOWNLOAD__EDIT, false));
    }

    @Override
    protected View getLoadingTargetView() {
        return parentView;
    }


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onAllTaskEnd() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the singleton and its tasks so they hold no reference to this fragment
        // or the list's rows after its view is gone.
        okDownload.removeOnAllTaskEndListener(this);
        adapter.unRegister();
    }

    /**
     * Swaps the list panel and the empty panel, so exactly one of them is visible after each call.
     */
    public void showNothingPage(boolean show) {
        if (show) {
            haveData.setVisibility(View.GONE);
            nothing.setVisibility(View.VISIBLE);
        } else {
            nothing.setVisibility(View.GONE);
            haveData.setVisibility(View.VISIBLE);
        }
    }
}
