/*
 * Shows the correction list for one law category, chosen with nine toggle buttons, in a ListView
 * filled from a server request. On start, initViewsAndEvents binds the views through initUi,
 * selects MF with setState, attaches the adapter, and then either starts the first fetch or shows
 * the network error view with a retry. Every category tap runs setState and then getErrorList. The
 * order matters because getErrorList builds its request from lawId, which only setState writes. A
 * successful response replaces the contents of arrayList, switches the empty view and gives the
 * list to the adapter. Item clicks read arrayList by position, so it must stay in step with the
 * rows shown. The client field keeps the last request so onDestroy can cancel by TAG_LOG.
 */
package com.pelrolio.minecomponent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.adapter.MineErrorAdapter;
import com.pelrolio.minecomponent.entity.MineErrorEntity;
import com.pelrolio.minecomponent.entity.MineRequestLawIdEntity;

import java.util.ArrayList;

/**
 * 我的-勘误列表
 */
public class MineErrorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getLoadingTargetView, so the base class draws its loading and error views over
     * this layout; it is also the view whose post starts the first fetch.
     */
    private FrameLayout frameLayout;
    // 列表
    private ListView listView;
    // 民法
    private Button btMF;
    // 刑法
    private Button btXF;
    // 行政法
    private Button btXZ;
    // 民诉
    private Button btMS;
    // 行诉
    private Button btXS;
    // 理论法
    private Button btLL;
    // 商经
    private Button btSJ;
    // 三国
    private Button btSG;
    // 其他
    private Button btOther;
    // 列表数据
    private ArrayList<MineErrorEntity> arrayList = new ArrayList<>();
    // 勘误列表适配器
    private MineErrorAdapter adapter;
    // 选择的法律id
    private String lawId;
    // 无数据背景
    private LinearLayout bgNull;
    //加载数据
    private HttpClient client;

    /**
     * No extras are read; initViewsAndEvents always selects MF before the first request.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must hold every id looked up in initUi; a missing one leaves its field null,
        // and the setOnClickListener calls there would then throw.
        return R.layout.mine_activity_error;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // This stays null until initUi has run inside initViewsAndEvents.
        return frameLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        textViewTitle.setText("勘误");
        // rightText acts as the feedback entry; its clicks reach onClick through the listener set
        // in initUi.
        rightText.setText("反馈");
        textViewTitle.setTextColor(Color.WHITE);
        rightText.setTextColor(Color.WHITE);
        rightText.setVisibility(View.VISIBLE);
        // 初始化view
        initUi();
        // 设置状态 民法
        setState("MF");
        // The adapter starts empty; rows appear only after getErrorList succeeds.
        adapter = new MineErrorAdapter(mContext);
        listView.setAdapter(adapter);

        // The click reads from arrayList rather than from the adapter, so it relies on the adapter
        // showing rows in the same order as arrayList.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The entity id is passed under the key "url"; MineErrorWebActivity reads that
                // key.
                bundle.putString("url", arrayList.get(position).getId());
                readyGo(MineErrorWebActivity.class, bundle);
            }
        });
        // Connectivity is checked only here. With a network the fetch is posted to frameLayout
        // with zero delay, so it runs on a later pass of the main thread, after this setup has
        // finished.
        if (NetUtils.isNetworkConnected(mContext)) {
            // If the layout lacks the frame, the request is skipped and no error view is shown
            // either.
            if (frameLayout != null)
                frameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(getResources().getString(R.string.loading), false);
                        getErrorList();
                    }
                }, 0);
        } else {
            // Offline start: the retry click fetches only if a network is present at that moment,
            // so a tap while still offline does nothing. The retry path shows no loading view
            // first, and lawId is still MF.
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        getErrorList();
                    }
                }
            });
        }
    }

    /**
     * Looks up the frame, the list, the nine category buttons and the empty-data layout, and makes
     * this activity the click listener for the buttons and for rightText. It must run before
     * setState, which uses every button field.
     */
    private void initUi() {
        frameLayout = (FrameLayout) findViewById(R.id.mine_error_framelayout);
        listView = (ListView) findViewById(R.id.mine_error_listview);
        btMF = (Button) findViewById(R.id.mine_error_mf);
        btXF = (Button) findViewById(R.id.mine_error_xf);
        btXZ = (Button) findViewById(R.id.mine_error_xz);
        btMS = (Button) findViewById(R.id.mine_error_ms);
        btXS = (Button) findViewById(R.id.mine_error_xs);
        btLL = (Button) findViewById(R.id.mine_error_ll);
        btSJ = (Button) findViewById(R.id.mine_error_sj);
        btSG = (Button) findViewById(R.id.mine_error_sg);
        btOther = (Button) findViewById(R.id.mine_error_other);
        bgNull = (LinearLayout) findViewById(R.id.ll_null);
        btMF.setOnClickListener(this);
        btXF.setOnClickListener(this);
        btXZ.setOnClickListener(this);
        btMS.setOnClickListener(this);
        btXS.setOnClickListener(this);
        btLL.setOnClickListener(this);
        btSJ.setOnClickListener(this);
        btSG.setOnClickListener(this);
        btOther.setOnClickListener(this);
        // rightText shares this listener; onClick tells it apart by the id R.id.ib_rightTxt.
        rightText.setOnClickListener(this);
    }

    /**
     * Regaining the network does not reload; recovery goes through the retry listeners or a
     * category tap.
     */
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

    /**
     * Maps each button id to a law code and calls setState before getErrorList, because the
     * request reads lawId. For example, a tap on the 刑法 button sets lawId to "XF", disables and
     * highlights that button, then posts with lawId XF.
     */
    @Override
    public void onClick(View v) {
        // Every law click shows the loading view first; the feedback entry navigates away without
        // it. Only enabled buttons get here, so the law that is already
        // selected cannot be fetched again by tapping it.
        if (v.getId() != R.id.ib_rightTxt) showLoading("", false);
        // 库模块中的 R.id 不是常量，不能用 switch
        int id = v.getId();
        if (id == R.id.mine_error_mf) {
            setState("MF");
            getErrorList();
        } else if (id == R.id.mine_error_xf) {
            setState("XF");
            getErrorList();
        } else if (id == R.id.mine_error_xz) {
            // The codes do not always match the field names: 行政法 sends "XZF", 理论法 "LLF", 商经 "SJF",
            // 三国 "SGF" and 其他 "QT".
            setState("XZF");
            getErrorList();
        } else if (id == R.id.mine_error_ms) {
            setState("MS");
            getErrorList();
        } else if (id == R.id.mine_error_xs) {
            setState("XS");
            getErrorList();
        } else if (id == R.id.mine_error_ll) {
            setState("LLF");
            getErrorList();
        } else if (id == R.id.mine_error_sj) {
            setState("SJF");
            getErrorList();
        } else if (id == R.id.mine_error_sg) {
            setState("SGF");
            getErrorList();
        } else if (id == R.id.mine_error_other) {
            setState("QT");
            getErrorList();
        } else if (id == R.id.ib_rightTxt) {
            // The feedback entry opens the suggestion screen and starts no request.
            readyGo(MineErrorSuggestActivity.class);
        }
    }

    /**
     * 设置状态
     *
     * @param state 法律id
     */
    public void setState(String state) {
        // Each branch sets lawId to the code it matched. It marks that one button selected,
        // disabled and white, and the other eight unselected, enabled and black. A code that
        // matches no branch changes nothing, so a following getErrorList repeats the previous
        // category. A null state throws on equals.
        if (state.equals("MF")) {
            lawId = "MF";
            btMF.setSelected(true);
            btXF.setSelected(false);
            btXZ.setSelected(false);
            btMS.setSelected(false);
            btXS.setSelected(false);
            btLL.setSelected(false);
            btSJ.setSelected(false);
            btSG.setSelected(false);
            btOther.setSelected(false);

            btMF.setEnabled(false);
            btXF.setEnabled(true);
            btXZ.setEnabled(true);
            btMS.setEnabled(true);
            btXS.setEnabled(true);
            btLL.setEnabled(true);
            btSJ.setEnabled(true);
            btSG.setEnabled(true);
            btOther.setEnabled(true);

            // Text colour is set by hand in every branch, so a new category needs a line in all
            // nine branches plus a branch of its own.
            btMF.setTextColor(Color.WHITE);
            btXF.setTextColor(Color.BLACK);
            btXZ.setTextColor(Color.BLACK);
            btMS.setTextColor(Color.BLACK);
            btXS.setTextColor(Color.BLACK);
            btLL.setTextColor(Color.BLACK);
            btSJ.setTextColor(Color.BLACK);
            btSG.setTextColor(Color.BLACK);
            btOther.setTextColor(Color.BLACK);
        } else if (state.equals("XF")) {
            lawId = "XF";
            btMF.setSelected(false);
            btXF.setSelected(true);
            btXZ.setSelected(false);
            btMS.setSelected(false);
            btXS.setSelected(false);
            btLL.setSelected(false);
            btSJ.setSelected(false);
            btSG.setSelected(false);
            btOther.setSelected(false);

            btMF.setEnabled(true);
            btXF.setEnabled(false);
            btXZ.setEnabled(true);
            btMS.setEnabled(true);
            btXS.setEnabled(true);
            btLL.setEnabled(true);
            btSJ.setEnabled(true);
            btSG.setEnabled(true);
            btOther.setEnabled(true);

            btMF.setTextColor(Color.BLACK);
            btXF.setTextColor(Color.WHITE);
            btXZ.setTextColor(Color.BLACK);
            btMS.setTextColor(Color.BLACK);
            btXS.setTextColor(Color.BLACK);
            btLL.setTextColor(Color.BLACK);
            btSJ.setTextColor(Color.BLACK);
            btSG.setTextColor(Color.BLACK);
            btOther.setTextColor(Color.BLACK);
        } else if (state.equals("XZF")) {
            lawId = "XZF";
            btMF.setSelected(false);
            btXF.setSelected(false);
            btXZ.setSelected(true);
            btMS.setSelected(false);
            btXS.setSelected(false);
            btLL.setSelected(false);
            btSJ.setSelected(false);
            btSG.setSelected(false);
            btOther.setSelected(false);

            btMF.setEnabled(true);
            btXF.setEnabled(true);
            btXZ.setEnabled(false);
            btMS.setEnabled(true);
            btXS.setEnabled(true);
            btLL.setEnabled(true);
            btSJ.setEnabled(true);
            btSG.setEnabled(true);
            btOther.setEnabled(true);

            btMF.setTextColor(Color.BLACK);
            btXF.setTextColor(Color.BLACK);
            btXZ.setTextColor(Color.WHITE);
            btMS.setTextColor(Color.BLACK);
            btXS.setTextColor(Color.BLACK);
            btLL.setTextColor(Color.BLACK);
            btSJ.setTextColor(Color.BLACK);
            btSG.setTextColor(Color.BLACK);
            btOther.setTextColor(Color.BLACK);
        } else if (state.equals("MS")) {
            lawId = "MS";
            btMF.setSelected(false);
            btXF.setSelected(false);
            btXZ.setSelected(false);
            btMS.setSelected(true);
            btXS.setSelected(false);
            btLL.setSelected(false);
            btSJ.setSelected(false);
            btSG.setSelected(false);
            btOther.setSelected(false);

            btMF.setEnabled(true);
            btXF.setEnabled(true);
            btXZ.setEnabled(true);
            btMS.setEnabled(false);
            btXS.setEnabled(true);
            btLL.setEnabled(true);
            btSJ.setEnabled(true);
            btSG.setEnabled(true);
            btOther.setEnabled(true);

            btMF.setTextColor(Color.BLACK);
            btXF.setTextColor(Color.BLACK);
            btXZ.setTextColor(Color.BLACK);
            btMS.setTextColor(Color.WHITE);
            btXS.setTextColor(Color.BLACK);
            btLL.setTextColor(Color.BLACK);
            btSJ.setTextColor(Color.BLACK);
            btSG.setTextColor(Color.BLACK);
            btOther.setTextColor(Color.BLACK);
        } else if (state.equals("XS")) {
            lawId = "XS";
            btMF.setSelected(false);
            btXF.setSelected(false);
            btXZ.setSelected(false);
            btMS.setSelected(false);
            btXS.setSelected(true);
            btLL.setSelected(false);
            btSJ.setSelected(false);
            btSG.setSelected(false);
            btOther.setSelected(false);

            btMF.setEnabled(true);
            btXF.setEnabled(true);
            btXZ.setEnabled(true);
            btMS.setEnabled(true);
            btXS.setEnabled(false);
            btLL.setEnabled(true);
            btSJ.setEnabled(true);
            btSG.setEnabled(true);
            btOther.setEnabled(true);

            btMF.setTextColor(Color.BLACK);
            btXF.setTextColor(Color.BLACK);
            btXZ.setTextColor(Color.BLACK);
            btMS.setTextColor(Color.BLACK);
            btXS.setTextColor(Color.WHITE);
            btLL.setTextColor(Color.BLACK);
            btSJ.setTextColor(Color.BLACK);
            btSG.setTextColor(Color.BLACK);
            btOther.setTextColor(Color.BLACK);
        } else if (state.equals("LLF")) {
            lawId = "LLF";
            btMF.setSelected(false);
            btXF.setSelected(false);
            btXZ.setSelected(false);
            btMS.setSelected(false);
            btXS.setSelected(false);
            btLL.setSelected(true);
            btSJ.setSelected(false);
            btSG.setSelected(false);
            btOther.setSelected(false);

            btMF.setEnabled(true);
            btXF.setEnabled(true);
            btXZ.setEnabled(true);
            btMS.setEnabled(true);
            btXS.setEnabled(true);
            btLL.setEnabled(false);
            btSJ.setEnabled(true);
            btSG.setEnabled(true);
            btOther.setEnabled(true);

            btMF.setTextColor(Color.BLACK);
            btXF.setTextColor(Color.BLACK);
            btXZ.setTextColor(Color.BLACK);
            btMS.setTextColor(Color.BLACK);
            btXS.setTextColor(Color.BLACK);
            btLL.setTextColor(Color.WHITE);
            btSJ.setTextColor(Color.BLACK);
            btSG.setTextColor(Color.BLACK);
            btOther.setTextColor(Color.BLACK);
        } else if (state.equals("SJF")) {
            lawId = "SJF";
            btMF.setSelected(false);
            btXF.setSelected(false);
            btXZ.setSelected(false);
            btMS.setSelected(false);
            btXS.setSelected(false);
            btLL.setSelected(false);
            btSJ.setSelected(true);
            btSG.setSelected(false);
            btOther.setSelected(false);

            btMF.setEnabled(true);
            btXF.setEnabled(true);
            btXZ.setEnabled(true);
            btMS.setEnabled(true);
            btXS.setEnabled(true);
            btLL.setEnabled(true);
            btSJ.setEnabled(false);
            btSG.setEnabled(true);
            btOther.setEnabled(true);

            btMF.setTextColor(Color.BLACK);
            btXF.setTextColor(Color.BLACK);
            btXZ.setTextColor(Color.BLACK);
            btMS.setTextColor(Color.BLACK);
            btXS.setTextColor(Color.BLACK);
            btLL.setTextColor(Color.BLACK);
            btSJ.setTextColor(Color.WHITE);
            btSG.setTextColor(Color.BLACK);
            btOther.setTextColor(Color.BLACK);
        } else if (state.equals("SGF")) {
            lawId = "SGF";
            btMF.setSelected(false);
            btXF.setSelected(false);
            btXZ.setSelected(false);
            btMS.setSelected(false);
            btXS.setSelected(false);
            btLL.setSelected(false);
            btSJ.setSelected(false);
            btSG.setSelected(true);
            btOther.setSelected(false);

            btMF.setEnabled(true);
            btXF.setEnabled(true);
            btXZ.setEnabled(true);
            btMS.setEnabled(true);
            btXS.setEnabled(true);
            btLL.setEnabled(true);
            btSJ.setEnabled(true);
            btSG.setEnabled(false);
            btOther.setEnabled(true);

            btMF.setTextColor(Color.BLACK);
            btXF.setTextColor(Color.BLACK);
            btXZ.setTextColor(Color.BLACK);
            btMS.setTextColor(Color.BLACK);
            btXS.setTextColor(Color.BLACK);
            btLL.setTextColor(Color.BLACK);
            btSJ.setTextColor(Color.BLACK);
            btSG.setTextColor(Color.WHITE);
            btOther.setTextColor(Color.BLACK);
        } else if (state.equals("QT")) {
            lawId = "QT";
            btMF.setSelected(false);
            btXF.setSelected(false);
            btXZ.setSelected(false);
            btMS.setSelected(false);
            btXS.setSelected(false);
            btLL.setSelected(false);
            btSJ.setSelected(false);
            btSG.setSelected(false);
            btOther.setSelected(true);

            btMF.setEnabled(true);
            btXF.setEnabled(true);
            btXZ.setEnabled(true);
            btMS.setEnabled(true);
            btXS.setEnabled(true);
            btLL.setEnabled(true);
            btSJ.setEnabled(true);
            btSG.setEnabled(true);
            btOther.setEnabled(false);

            btMF.setTextColor(Color.BLACK);
            btXF.setTextColor(Color.BLACK);
            btXZ.setTextColor(Color.BLACK);
            btMS.setTextColor(Color.BLACK);
            btXS.setTextColor(Color.BLACK);
            btLL.setTextColor(Color.BLACK);
            btSJ.setTextColor(Color.BLACK);
            btSG.setTextColor(Color.BLACK);
            btOther.setTextColor(Color.WHITE);
        }
    }

    /**
     * 获取勘误列表
     */
    public void getErrorList() {
        // lawId is read when the request is built, so whatever setState wrote last is what the
        // server receives.
        MineRequestLawIdEntity mineRequestLawIdEntity = new MineRequestLawIdEntity();
        mineRequestLawIdEntity.setLawId(lawId);
        // 包体
        client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/center/myError/anon/MY_11")
                .params("data", GsonUtils.getJson(mineRequestLawIdEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<MineErrorEntity>>>() {
                }.getType())
                .build();
        // The client field is replaced on each call. onDestroy cancels by TAG_LOG, which every
        // request built here is given, rather than by this instance. The request JSON goes under
        // the key "data", and the TypeToken gives the type the response body is parsed into.
        client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<MineErrorEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<MineErrorEntity>> result) {
                hideLoading();
                // Loading is hidden on every path. When the result is present but the code is not
                // a success or data is null, the list, the empty view and the adapter are left as
                // they were and a toast is shown.
                if (result != null) {
                    if (CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                        // The same ArrayList instance is emptied and refilled, so the item click
                        // listener, which holds this field, sees the new rows.
                        arrayList.clear();
                        arrayList.addAll(result.getData());
                        // An empty data array, for example [], shows bgNull. The adapter still
                        // receives the list afterwards.
                        if (arrayList.size() == 0) {
                            bgNull.setVisibility(View.VISIBLE);
                        } else {
                            bgNull.setVisibility(View.GONE);
                        }
                        // The adapter is given the same object that the click handler indexes.
                        adapter.addList(arrayList);

                    } else {
                        // A code that fails CommonUtils.isSuccess, or a null data field, ends
                        // here.
                        showToast(getString(R.string.common_error_friendly_msg));
                    }
                } else {
                    // A null result object gets the same message as a failed code.
                    showToast(getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                // On error the buttons already show the new category, while the list and empty
                // view keep what the last successful response left.
                hideLoading();
                showToast(getString(R.string.common_error_friendly_msg));

            }

            @Override
            public void onFailure(String message) {
                // A failure is handled the same way as onError: loading is hidden and the same
                // message is shown.
                hideLoading();
                showToast(getString(R.string.common_error_friendly_msg));
            }
        });
    }

    /**
     * Shows the base error view with a retry that calls getErrorList for the current lawId,
     * without showing the loading view first.
     */
    @Override
    public void showError(String msg) {
        toggleShowError(true, msg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getErrorList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // client is null if no request was ever built, for example after starting offline without
        // a retry. Cancelling by tag happens before the base teardown.
        if (client != null) client.cancel(TAG_LOG);
        super.onDestroy();
    }
}
