/*
 * Shows a list of teachers under a header view. It fetches the list and a web-info block through
 * SelectTeacherPresenter, which calls back getPreparationsInfo or showError on this activity.
 * initViewsAndEvents inflates the header, creates the presenter, and then either starts a fetch or
 * shows a network-error view whose click retries. getPreparationsInfo fills the adapter and the
 * header. Tapping a teacher row opens a teacher-info page through UIRouter with that teacher as a
 * parcel, and the header button opens a web page in BaseWebActivity.
 */
package com.pelrolio.judicial.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.entity.ChangeTeacherEntity;
import com.pelrolio.app.entity.WebInfoEntity;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.SelectTeacherAdapter;
import com.pelrolio.judicial.entity.TeacherListAndWebEntity;
import com.pelrolio.judicial.presenter.SelectTeacherPresenter;
import com.pelrolio.judicial.presenter.impl.SelectTeacherPresenterImpl;
import com.pelrolio.judicial.view.SelectTeacherView;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.ArrayList;

public class SelectTeacherActivity extends BaseActivity implements SelectTeacherView, AdapterView.OnItemClickListener {

    /**
     * Page name appended to a fixed host address when the header button opens the web view.
     */
    private final String chooseTeacherUrl = "chooseTeacher.html";
    @BindView(R.id.listview)
    ListView listView;
    /**
     * Header text views, set in initViewsAndEvents; getPreparationsInfo writes to them, so they
     * must be assigned before any presenter callback arrives.
     */
    private TextView titleInfo;
    private TextView titleBtn;
    private SelectTeacherPresenter teacherPresenter;
    /**
     * Created only when the response holds at least one teacher; onItemClick reads from it and is
     * registered only in that same case.
     */
    private SelectTeacherAdapter selectTeacherAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_teacher;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // The base class places its loading, error and network-error views over the list.
        return listView;
    }

    @Override
    protected void initViewsAndEvents() {
        textViewTitle.setText("挑选老师");
        textViewTitle.setTextColor(Color.WHITE);
        // Inflated with listView as parent but attachToRoot false, so layout params come from the
        // list and addHeaderView does the attaching. The header takes position 0, which shifts
        // every teacher row down by one.
        View header = LayoutInflater.from(this).inflate(R.layout.select_teacher_header, listView, false);
        listView.addHeaderView(header);
        titleInfo = (TextView) header.findViewById(R.id.tv_info);
        titleBtn = (TextView) header.findViewById(R.id.tv_btn);

        teacherPresenter = new SelectTeacherPresenterImpl(mContext, this);
        if (NetUtils.isNetworkConnected(mContext)) {
            if (null != listView) {
                // Posting with zero delay moves the first fetch to a later pass of the main
                // message queue, after this setup method has returned.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        teacherPresenter.getData(TAG_LOG);
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While still offline the retry click does nothing, so the error view stays in
                    // place.
                    if (NetUtils.isNetworkConnected(mContext)) {
                        teacherPresenter.getData(TAG_LOG);
                    }
                }
            });
        }

    }

    @Override
    public void showError(String msg) {
        // This retry fetches again without checking the network first.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherPresenter.getData(TAG_LOG);
            }
        });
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

    @Override
    public void getPreparationsInfo(TeacherListAndWebEntity teacherListAndWebEntity) {
        // A null or empty list leaves the ListView with no adapter and no click listener, so only
        // the header shows.
        final ArrayList<ChangeTeacherEntity> teacherIntroEntities = teacherListAndWebEntity.getTeacherEntities();
        if (teacherIntroEntities != null && teacherIntroEntities.size() > 0) {
            selectTeacherAdapter = new SelectTeacherAdapter(mContext, teacherIntroEntities);
            listView.setAdapter(selectTeacherAdapter);
            listView.setOnItemClickListener(this);
        }
        final WebInfoEntity webInfoEntity = teacherListAndWebEntity.getWebInfoEntity();
        // Without web info, the header title keeps its layout text and the button gets no click
        // handler.
        if (null != webInfoEntity) {
            titleInfo.setText(webInfoEntity.getTitle());
            titleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The web page opens with the same title as this screen and without the bottom
                    // bar.
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_TITLE", "挑选老师");
                    bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                    bundle.putString("BUNDLE_KEY_URL", "http://cms.edu-app.example//site/hd/resources/app/" + chooseTeacherUrl);
                    readyGo(BaseWebActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0项为列表头
        if (position != 0) {
            Bundle bundle = new Bundle();
            // Adapter positions exclude the header, so list position 1 maps to adapter item 0; the
            // item is cast to ChangeTeacherEntity and passed under the key teacherEntity.
            bundle.putParcelable("teacherEntity", (ChangeTeacherEntity) selectTeacherAdapter.getItem(position - 1));
            UIRouter.getInstance().openUri(mContext, "DDComp://media/mediaTeacherInfo", bundle);
        }
    }
}
