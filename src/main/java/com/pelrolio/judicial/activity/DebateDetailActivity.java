/*
 * Shows one debate topic and its discussion: loadData fetches the header (title, author, avatar,
 * body text, images, both sides' positions and stance counts), and getRvData fetches paged debate
 * comments into commentList. initViewsAndEvents wires the views, asks the server whether the topic
 * is collected, then initData queues loadData once the network check passes. Pull-to-refresh and
 * load-more drive getRvData through the shared pageNum counter, and item clicks reach setLike. The
 * two speak buttons open an input bar whose side is stored in sendType for sendComment.
 * collectionFlag is shared between the startup status query and the collection toggle.
 */
package com.pelrolio.judicial.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.RequestCollectionEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.DebateDetailRecyclerViewAdapter;
import com.pelrolio.judicial.adapter.DebateImgGvAdapter;
import com.pelrolio.judicial.entity.DebateDetailEntity;
import com.pelrolio.judicial.entity.DebateDetailRvEntity;
import com.pelrolio.judicial.entity.RequestDebateDetailEntity;
import com.pelrolio.judicial.entity.RequestDebateDetailRvEntity;
import com.pelrolio.judicial.entity.RequestDebatePraiseEntity;
import com.pelrolio.judicial.entity.RequestDebateSendCommentEntity;
import com.pelrolio.judicial.widgets.MyLinearLayoutManager;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.widgets.RoundImageView;
import com.pelrolio.library.widgets.WrapHeightGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class DebateDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshLoadmoreListener {
    /**
     * Key the caller uses to put the debate id into the extras bundle; getBundleExtras reads it
     * into debateId, which every request in this class sends.
     */
    public static String DEBATE_ID = "debate_id";
    /**
     * Flag sent on the next collection toggle and flipped after each successful one: "0" while the
     * topic is collected, "1" while it is not. The default "1" holds until selectCollection
     * answers.
     */
    private String collectionFlag = "1";
    @BindView(R.id.debate_detail_back)
    ImageView debateDetailBack;
    @BindView(R.id.debate_detail_collection)
    ImageView debateDetailCollection;
    @BindView(R.id.debate_detail_title)
    TextView debateDetailTitle;
    @BindView(R.id.debate_detail_auther)
    TextView debateDetailAuther;
    @BindView(R.id.debate_detail_photo)
    RoundImageView debateDetailPhoto;
    @BindView(R.id.debate_detail_content)
    TextView debateDetailContent;
    @BindView(R.id.debate_detail_image_gv)
    WrapHeightGridView debateDetailImageGv;
    @BindView(R.id.debate_detail_square_text)
    TextView debateDetailSquareText;
    @BindView(R.id.debate_detail_side_text)
    TextView debateDetailSideText;
    @BindView(R.id.debate_detail_square_speak)
    TextView debateDetailSquareSpeak;
    @BindView(R.id.debate_detail_side_speak)
    TextView debateDetailSideSpeak;
    @BindView(R.id.debate_detail_recycler)
    RecyclerView debateDetailRecycler;
    @BindView(R.id.debate_detail_loading)
    LinearLayout debateDetailLoading;
    @BindView(R.id.debate_detail_scrollview_top)
    ScrollView debateDetailScrollviewTop;
    @BindView(R.id.debate_detail_send)
    TextView debateDetailSend;
    @BindView(R.id.debate_detail_input_parent)
    RelativeLayout debateDetailInputParent;
    @BindView(R.id.debate_detail_refresh)
    SmartRefreshLayout debateDetailRefresh;
    @BindView(R.id.debate_detail_et_content)
    EditText debateDetailEtContent;
    @BindView(R.id.debate_detail_Nums)
    TextView debateDetailNums;
    private DebateImgGvAdapter imageAdapter;
    private String debateId;
    private DebateDetailRecyclerViewAdapter rvAdapter;
    /**
     * List handed to rvAdapter; the paging and like callbacks change it in place and then call
     * notifyDataSetChanged, so positions from the adapter index straight into it.
     */
    List<DebateDetailRvEntity.DebateListBean> commentList = new ArrayList<>();

    /**
     * Page size sent with each comment request; pageNum starts at 1, each load-more raises it by
     * one, and a failed load-more lowers it again.
     */
    private int pageSize = 10;
    private int pageNum = 1;

    /**
     * Side of the next comment, "1" for the square side and "2" for the opposing side; set by the
     * two speak buttons and read by sendComment.
     */
    private String sendType = "1";

    @Override
    protected void getBundleExtras(Bundle extras) {
        debateId = extras.getString(DEBATE_ID);
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.debate_detail_loading);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_debate_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        // initView must run first, because the callbacks started by selectCollection and initData
        // write into the adapters and views it sets up.
        initView();
        selectCollection();
        initData();
    }

    private void initView() {
        debateDetailBack.setOnClickListener(this);
        debateDetailCollection.setOnClickListener(this);
        debateDetailSideSpeak.setOnClickListener(this);
        debateDetailSquareSpeak.setOnClickListener(this);
        imageAdapter = new DebateImgGvAdapter(mContext);
        debateDetailImageGv.setAdapter(imageAdapter);
        debateDetailImageGv.setFocusable(false);
        debateDetailImageGv.setOnItemClickListener(this);
        debateDetailInputParent.setOnClickListener(this);
        debateDetailSend.setOnClickListener(this);
        debateDetailRefresh.setOnRefreshLoadmoreListener(this);
        // Vertical list layout for the comment RecyclerView, built from the project's own
        // MyLinearLayoutManager.
        MyLinearLayoutManager ml = new MyLinearLayoutManager(mContext);
        ml.setOrientation(LinearLayoutManager.VERTICAL);
        debateDetailRecycler.setLayoutManager(ml);
        rvAdapter = new DebateDetailRecyclerViewAdapter(commentList);
        rvAdapter.setContext(mContext);
        debateDetailRecycler.setAdapter(rvAdapter);
        // Like taps are matched by the child view id inside a row and passed to setLike with that
        // row's adapter position.
        rvAdapter.setOnItemClickListener(R.id.debate_rv_item_like_img, new BaseRecycleViewAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                setLike(position);
            }
        });
    }

    /**
     * Queries the current collection state with flag "2" and sets the icon and collectionFlag from
     * the reply, without changing anything on the server.
     */
    private void selectCollection() {
        RequestCollectionEntity rce = new RequestCollectionEntity();
        rce.setType(CollectionUtil.WB);
        rce.setFlag("2");
        rce.setItemId(debateId);
        CollectionUtil.colection(mContext, GsonUtils.getJson(rce), new CollectionUtil.CollectionSelectListener() {
            @Override
            public void success(String msg) {
                // A reply of "1" means collected, so the next tap must send "0". Any other reply,
                // or an error, leaves the topic shown as not collected with "1" queued.
                if (TextUtils.equals(msg, "1")) {
                    debateDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_is_collection));
                    //已收藏
                    collectionFlag = "0";
                } else {
                    debateDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_collection));
                    //未收藏
                    collectionFlag = "1";
                }
            }

            @Override
            public void error(String msg) {
                debateDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_collection));
                //未收藏
                collectionFlag = "1";
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.debate_detail_back) {
            finish();
        } else if (v.getId() == R.id.debate_detail_collection) {
            // Sends the current collectionFlag; the icon and flag are only flipped after the
            // server reports success, so a failed toggle leaves both as they were.
            RequestCollectionEntity rce = new RequestCollectionEntity();
            rce.setType(CollectionUtil.WB);
            rce.setFlag(collectionFlag);
            rce.setItemId(debateId);
            CollectionUtil.colection(mContext, GsonUtils.getJson(rce), new CollectionUtil.CollectionSelectListener() {
                @Override
                public void success(String msg) {
                    // The branch is chosen from the flag that was just sent. Example: flag "1" was
                    // sent, so the icon switches to collected and the flag becomes "0" for the
                    // next tap.
                    if (TextUtils.equals(collectionFlag, "1")) {
                        debateDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_is_collection));
                        collectionFlag = "0";
                    } else {
                        collectionFlag = "1";
                        debateDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_collection));
                    }
                    showToast(msg);
                }

                @Override
                public void error(String msg) {
                    showToast(msg);
                }
            });
        } else if (v.getId() == R.id.debate_detail_square_speak) {
            //发表正方观点
            debateDetailInputParent.setVisibility(View.VISIBLE);
            // Makes the field focusable and takes focus before showInputMethod, so the keyboard
            // opens on this field. The opposing-side branch below does the same with its own
            // label, colour and sendType "2".
            debateDetailEtContent.setFocusable(true);
            debateDetailEtContent.setFocusableInTouchMode(true);
            debateDetailEtContent.requestFocus();
            debateDetailSend.setText("正方表态");
            debateDetailSend.setTextColor(Color.parseColor("#2865df"));
            sendType = "1";
            showInputMethod();
        } else if (v.getId() == R.id.debate_detail_side_speak) {
            //发表反方观点
            debateDetailInputParent.setVisibility(View.VISIBLE);
            debateDetailEtContent.setFocusable(true);
            debateDetailEtContent.setFocusableInTouchMode(true);
            debateDetailEtContent.requestFocus();
            debateDetailSend.setText("反方表态");
            debateDetailSend.setTextColor(Color.parseColor("#f44646"));
            sendType = "2";
            showInputMethod();
        } else if (v.getId() == R.id.debate_detail_input_parent) {
            // Tapping the input bar's container drops the draft, hides the bar and closes the
            // keyboard.
            debateDetailEtContent.setText("");
            debateDetailInputParent.setVisibility(View.GONE);
            hideInputMethod();
        } else if (v.getId() == R.id.debate_detail_send) {
            String content = debateDetailEtContent.getText().toString();
            // TextUtils.isEmpty only rejects zero-length text, so text of only spaces is still
            // sent.
            if (TextUtils.isEmpty(content)) {
                showToast("你还没有输入内容呢~");
            } else {
                // The bar is hidden before the request starts; the typed text stays in the field.
                debateDetailInputParent.setVisibility(View.GONE);
                hideInputMethod();
                sendComment(content);

            }
        }
    }

    private void initData() {
        // With no connection, loadData is not run here; the network-error view's retry button runs
        // it only once a connection is present.
        if (NetUtils.isNetworkConnected(mContext)) {
            if (debateDetailLoading != null) {
                // A delay of 0 still posts to the message queue, so loadData runs after
                // initViewsAndEvents has returned rather than inside it.
                debateDetailLoading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        loadData();
                    }
                }
            });
        }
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
    public void showError(String msg) {
        // The retry on the error view calls loadData again, which refetches both the header and
        // the comment list.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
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

    private void loadData() {
        // The comment request is started before the header request and uses whatever pageNum
        // currently holds. Passing isFirst true lets it update the comment count label.
        getRvData(true);
        showLoading("", true);
        RequestDebateDetailEntity rdde = new RequestDebateDetailEntity();
        rdde.setArgumentId(debateId);
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/argument/get/details")
                .params("data", GsonUtils.getJson(rdde))
                .bodyType(3, new TypeToken<BaseResultEntity<DebateDetailEntity>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<DebateDetailEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<DebateDetailEntity> result) {
                hideLoading();
                // Only when the result code passes isSuccess is the header filled; any other code
                // shows the friendly error view, as do transport errors and failures.
                if (CommonUtils.isSuccess(result.getCode())) {
                    DebateDetailEntity.ArgumentBean data = result.getData().getArgument();
                    debateDetailTitle.setText(data.getTitle());
                    debateDetailAuther.setText(data.getUserNc());
                    debateDetailContent.setText(data.getContent());
                    GlideUtils.imageLoader50(mContext, data.getUserImg(), debateDetailPhoto);
                    debateDetailSquareText.setText(data.getZfArgument());
                    debateDetailSideText.setText(data.getFfArgument());
                    //+正方表态(37)
                    debateDetailSquareSpeak.setText("+正方表态(" + StringEmptyUtils.isEmptyResuleStringInt(data.getZfNum()) + ")");
                    debateDetailSideSpeak.setText("+反方表态(" + StringEmptyUtils.isEmptyResuleStringInt(data.getFfNum()) + ")");
                    // The image URLs fill the grid adapter, and onItemClick later reads them back
                    // through getList.
                    imageAdapter.addData(data.getImgList());
                } else {
                    showError(mContext.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }
        });
    }

    /**
     * isFirst is true for the initial load and for pull-to-refresh, and false for load-more; it
     * decides whether the count label is updated and whether a failure rolls pageNum back.
     */
    private void getRvData(final boolean isFirst) {
        RequestDebateDetailRvEntity rddre = new RequestDebateDetailRvEntity();
        rddre.setArgumentId(debateId);
        rddre.setPageNum(pageNum);
        rddre.setPageSize(pageSize);
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/debate/list")
                .params("data", GsonUtils.getJson(rddre))
                .bodyType(3, new TypeToken<BaseResultEntity<DebateDetailRvEntity>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<DebateDetailRvEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<DebateDetailRvEntity> result) {
                // The refresh and load-more indicators are stopped before the result code is
                // checked, so they stop even when the server reports an error.
                if (debateDetailRefresh.isLoading()) {
                    debateDetailRefresh.finishLoadmore();
                }
                if (debateDetailRefresh.isRefreshing()) {
                    debateDetailRefresh.finishRefresh();
                }
                if (CommonUtils.isSuccess(result.getCode())) {
                    DebateDetailRvEntity data = result.getData();
                    // The total count label changes only on first loads and refreshes, never on
                    // load-more pages.
                    if (isFirst) {
                        debateDetailNums.setText("辩论区 (" + data.getCount() + ")");
                    }
                    List<DebateDetailRvEntity.DebateListBean> debateList = data.getDebateList();
                    // A null or empty page leaves commentList and the adapter as they were.
                    if (debateList != null && debateList.size() > 0) {
                        // Page 1 clears the list first, so a refresh replaces the old comments
                        // instead of adding to them. Later pages are appended after the existing
                        // rows.
                        if (pageNum == 1) {
                            commentList.clear();
                        }
                        commentList.addAll(debateList);
                        rvAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Only load-more rolls back, so the next load-more asks for the same page again.
                // Example: pageNum 2, load-more makes it 3, the request fails, and it goes back to
                // 2.
                if (!isFirst) {
                    pageNum--;
                }
                if (debateDetailRefresh.isLoading()) {
                    debateDetailRefresh.finishLoadmore();
                }
                if (debateDetailRefresh.isRefreshing()) {
                    debateDetailRefresh.finishRefresh();
                }
            }

            @Override
            public void onFailure(String message) {
                if (!isFirst) {
                    pageNum--;
                }
                if (debateDetailRefresh.isLoading()) {
                    debateDetailRefresh.finishLoadmore();
                }
                if (debateDetailRefresh.isRefreshing()) {
                    debateDetailRefresh.finishRefresh();
                }
            }
        });
    }

    @Override
    //点看大图
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast works only if the adapter's list really is an ArrayList; otherwise a
        // ClassCastException is thrown. The tapped position is passed as the starting image.
        List<String> list = imageAdapter.getList();
        ArrayList<String> imgUrls = (ArrayList<String>) list;
        Bundle bundle = new Bundle();
        bundle.putInt(BigimageActivity.POSITION, position);
        bundle.putStringArrayList(BigimageActivity.DATA, imgUrls);
        readyGo(BigimageActivity.class, bundle);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // pageNum is raised before the request; getRvData(false) lowers it again if the request
        // fails.
        pageNum++;
        getRvData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets to the first page, so the success path clears commentList before adding the new
        // rows.
        pageNum = 1;
        getRvData(true);
    }

    private void setLike(final int position) {
        // The like state is read before the request, and the callback flips it based on this
        // captured value rather than what the item holds when the reply comes in.
        final String praiseFlag = commentList.get(position).getPraiseFlag();
        RequestDebatePraiseEntity rdpe = new RequestDebatePraiseEntity();
        rdpe.setDebateId(commentList.get(position).getId());
        HttpClient client;
        // "1" means the comment is already liked, so the cancel endpoint is called; any other
        // value calls the add endpoint. Both send the same body.
        if (TextUtils.equals(praiseFlag, "1")) {
            client = new HttpClient.Builder()
                    .tag(TAG_LOG)
                    .url("api/ask/debatePraise/cancel/praise")
                    .params("data", GsonUtils.getJson(rdpe))
                    .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                    }.getType())
                    .build();
        } else {
            client = new HttpClient.Builder()
                    .tag(TAG_LOG)
                    .url("api/ask/debatePraise/add/praise")
                    .params("data", GsonUtils.getJson(rdpe))
                    .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                    }.getType())
                    .build();
        }
        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                if (CommonUtils.isSuccess(result.getCode())) {
                    // Example: praiseFlag "1" with praiseNum 5 becomes "0" and 4. A flag of "0"
                    // with 5 becomes "1" and 6.
                    if (TextUtils.equals(praiseFlag, "1")) {
                        //点赞之前是点赞状态,点击后改为无点赞状态
                        commentList.get(position).setPraiseFlag("0");

                        commentList.get(position).setPraiseNum(commentList.get(position).getPraiseNum() - 1);
                    } else {
                        //点击之前是无点赞状态,点击后改为点赞状态
                        commentList.get(position).setPraiseFlag("1");
                        commentList.get(position).setPraiseNum(commentList.get(position).getPraiseNum() + 1);
                    }
                    rvAdapter.notifyDataSetChanged();
                }

            }

            // Errors and failures are ignored, so the row keeps its old flag and count and no
            // message is shown.
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void sendComment(String content) {
        RequestDebateSendCommentEntity rds = new RequestDebateSendCommentEntity();
        rds.setArgumentId(debateId);
        // sendType tells the server which side the comment is for, as last set by the speak
        // buttons.
        rds.setDebateFlag(sendType);
        rds.setContent(content);
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/debate/add")
                .params("data", GsonUtils.getJson(rds))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                if (CommonUtils.isSuccess(result.getCode())) {
                    // A success with no data shows a default confirmation; otherwise the server's
                    // text is shown. The comment list and stance counts are not reloaded here.
                    if (TextUtils.isEmpty(result.getData())) {
                        showToast("提交成功");
                    } else {
                        showToast(result.getData());
                    }
                } else {
                    // For a non-success code, the server's message is shown as it stands.
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                // Transport errors and failures both show the same generic retry message.
                showToast("提交失败，请稍后重试");
            }

            @Override
            public void onFailure(String message) {
                showToast("提交失败，请稍后重试");
            }
        });
    }
}
