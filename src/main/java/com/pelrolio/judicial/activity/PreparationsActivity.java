/*
 * Shows a fixed list of five exam-preparation rows and sends a tap on each row to its own
 * destination. Instance initializers fill five parallel arrays (icon, title, subtitle, info text,
 * picture). initViewsAndEvents joins them by index into PreparationsEntity items for
 * PreparationsAdapter, and onItemClicked switches on the tapped row's position.
 */
package com.pelrolio.judicial.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.PreparationsAdapter;
import com.pelrolio.judicial.entity.PreparationsEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.ArrayList;

public class PreparationsActivity extends BaseActivity implements BaseRecycleViewAdapter.ItemClickListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Index i of each of the five parallel arrays describes row i. Every array needs at least five
     * entries, because the build loop runs a fixed five times.
     */
    private int[] icons;
    {
        icons = new int[]{R.mipmap.prepare_1, R.mipmap.prepare_2, R.mipmap.prepare_3, R.mipmap.prepare_4, R.mipmap.prepare_5};
    }

    private String[] titles;
    {
        titles = new String[]{"法考时间轴","过关经验","挑选老师","学习诊断","明途爱题库"};
    }

    private String[] contents;
    {
        contents = new String[]{"何时报名何时考试","参考借鉴学习","经验丰富好老师","努力+运气=成功","数千道题"};
    }

    private String[] infos;
    {
        // An empty string marks a row that has no info text to show.
        infos = new String[]{"","326篇","100.0%","","2000+"};
    }

    private int[] imgs;
    {
        imgs = new int[]{R.mipmap.beikao1, R.mipmap.beikao2, R.mipmap.beikao3, R.mipmap.beikao4, R.mipmap.beikao5};
    }

    private ArrayList<PreparationsEntity> preparationsEntities = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_preparations;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("法考备考");
        textViewTitle.setTextColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The row count is hard-coded to 5 rather than taken from an array length, so adding a row
        // means growing every array and this bound together.
        for (int i = 0; i < 5; i++) {
            PreparationsEntity preparationsEntity = new PreparationsEntity(icons[i], titles[i], contents[i], infos[i], imgs[i]);
            preparationsEntities.add(preparationsEntity);
        }
        PreparationsAdapter preparationsAdapter = new PreparationsAdapter(preparationsEntities);
        // The listener is tied to the R.id.root view inside each row, so a tap on the row reaches
        // onItemClicked with that row's position.
        preparationsAdapter.setOnItemClickListener(R.id.root,this);
        recyclerView.setAdapter(preparationsAdapter);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // No event-bus subscription, which matches the empty onEventComming.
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
     * Relative page name appended to the fixed base address for the timeline row.
     */
    private final String url = "bigEvent.html";

    @Override
    public void onItemClicked(View view, int position) {
        // Row 0 opens the timeline web page titled to match the row, with the bottom bar off. Rows
        // 1 and 2 open the experiences and teacher screens. Row 3 needs a login. Row 4 opens the
        // question-bank web page without the bar. Any other position does nothing.
        switch (position){
            case 0:
                Bundle lawBundle = new Bundle();
                lawBundle.putString("BUNDLE_KEY_TITLE", "法考时间轴");
                lawBundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                lawBundle.putString("BUNDLE_KEY_URL", "http://cms.example//site/hd/resources/app/" + url);
                readyGo(BaseWebActivity.class, lawBundle);

                break;
            case 1:
                readyGo(ExperiencesActivity.class);
                break;
            case 2:
                readyGo(SelectTeacherActivity.class);
                break;
            case 3:
                // An empty user id means not logged in, so the login component is opened through
                // the router instead of the diagnosis screen.
                if (TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                    Bundle bundle = new Bundle();
                    UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", bundle);
                } else {
                    readyGo(DiagnoseActivity.class);
                }
                break;
            case 4:
                Bundle aiBundle = new Bundle();
                // Unlike row 0, no title key is passed, so the web screen gets only the address
                // and the hidden bottom bar.
                aiBundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                aiBundle.putString("BUNDLE_KEY_URL", "http://a.app.qq.com/o/simple.jsp?pkgname=com.pelrolio.judicature.exam");
                readyGo(BaseWebActivity.class, aiBundle);

                break;
        }
    }
}
