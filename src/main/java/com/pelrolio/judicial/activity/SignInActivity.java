/*
 * Shows a punch-in calendar for the current user. It loads one year's punched dates, the totals
 * and the integral count, marks those dates on SignInCalendar, and lets the user page through
 * months. initViewsAndEvents asks the server whether the exchange entry should show, sets the year
 * range in initDate, and wires the clicks. It then starts the records request or shows a
 * network-error view, and submits today's punch when getCurrentDate() returns false.
 * currentStartYear and currentEndYear are shared by the first load, the retry handlers and the
 * month-change listener, and the listener reloads when the year changes.
 */
package com.pelrolio.judicial.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.RequestShowIntanalsStoreEntity;
import com.pelrolio.judicial.entity.RequestSignInEntity;
import com.pelrolio.judicial.entity.SignInEntity;
import com.pelrolio.judicial.widgets.SignInCalendar;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 打卡
 */

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.sign_in_iv_left)
    ImageView leftArrows;// 左箭头按钮
    @BindView(R.id.sign_in_iv_right)
    ImageView rightArrows;// 右箭头按钮
    @BindView(R.id.sign_in_tv_date)
    TextView tvDate;// 日期文本
    @BindView(R.id.sign_in_calendar)
    SignInCalendar signInCalendar;// 日历控件
    @BindView(R.id.tv_continuity)
    TextView tvContinuity;//连续打卡的天数
    @BindView(R.id.tv_count)
    TextView tvCount;//累计打卡的天数
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.integrals)
    TextView integrals;
    @BindView(R.id.go_convert)
    RelativeLayout goConvert;

    /**
     * Dates received from the records request, one string per date in the year-month-day form that
     * the parsing below expects.
     */
    private List<String> dateList = new ArrayList<>();

    //当前年份起始与结尾日期
    private String currentStartYear;
    /**
     * Both values are written together, in yyyy-01-01 and yyyy-12-31 form, and getListDate sends
     * them as the request range.
     */
    private String currentEndYear;
    /**
     * Relative path appended to HttpClient.BASE_URL when the rules page opens.
     */
    private final String url = "static/lsxy/clockRules.html";

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return linearLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        getCurrentTimeToday();
        textViewTitle.setText("打卡");
        textViewTitle.setTextColor(Color.WHITE);
        rightText.setText("规则");
        rightText.setTextColor(Color.WHITE);
        rightText.setVisibility(View.VISIBLE);
        // Started before the records load; its result only toggles the visibility of goConvert.
        isShowIntanalsStore();
        // Must run before the deferred load or any retry, since both read currentStartYear and
        // currentEndYear, which stay null until initDate sets them.
        initDate();
        setClick();
        if (NetUtils.isNetworkConnected(mContext)) {
            if (null != linearLayout) {
                // A zero delay still moves the loading view and the request to a later pass of the
                // main message queue.
                linearLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading("", true);
                        getListDate(currentStartYear, currentEndYear);
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        getListDate(currentStartYear, currentEndYear);
                    }
                }
            });
        }
        // The punch is submitted whatever the network branch above decided; only getCurrentDate()
        // controls it.
        if (!getCurrentDate()) {
            goSignIn();
        }
    }

    private void getListDate(String startTime, String endTime) {
        // The range is sent as JSON in the data parameter, so each request covers exactly one
        // calendar year.
        RequestSignInEntity requestSignEntity = new RequestSignInEntity();
        requestSignEntity.setStartTime(startTime);
        requestSignEntity.setEndTime(endTime);
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sys/sysusersign/punch/records")
                .params("data", GsonUtils.getJson(requestSignEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<SignInEntity>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<SignInEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<SignInEntity> result) {
                hideLoading();
                // Any other code, or a null data block, changes nothing beyond hiding the loading
                // view.
                if (null != result && "1".equals(result.getCode())) {
                    if (null != result.getData()) {
                        SignInEntity signInEntity = result.getData();
                        integrals.setText(StringEmptyUtils.isEmptyResuleStringInt(signInEntity.getIntegrals()) + "");
                        tvCount.setText(signInEntity.getTotalCount());
                        tvContinuity.setText(signInEntity.getContinuityCount());
                        List<String> list = signInEntity.getList();
                        // New dates are appended to dateList, and the loop below walks the whole
                        // list.
                        dateList.addAll(list);
                        for (int i = 0; i < dateList.size(); i++) {
                            String date = dateList.get(i);
                            // For a yyyy-MM-dd entry, the year is the text before the first dash
                            // and the month is the text between the first and last dash; an entry
                            // with no dash makes substring or parseInt throw.
                            String yearText = date.substring(0, dateList.get(i).indexOf("-"));
                            int year = Integer.parseInt(yearText);
                            int month = Integer.parseInt(date.substring(dateList.get(i).indexOf("-") + 1, date.lastIndexOf("-")));
                            // Marking happens only when the list has two or more entries, and the
                            // last entry is never given the history background; with three
                            // entries, indices 0 and 1 are marked.
                            if (dateList.size() > 1) {
                                if (i != dateList.size() - 1)
                                    signInCalendar.setCalendarDayBgColor(dateList.get(i), R.drawable.calendar_history);
                            }
                        }
                    }
                }
            }

            // Both failure paths hide the loading view, so it does not stay over the layout after
            // an error.
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                hideLoading();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                hideLoading();
            }
        });
    }


    /**
     * 点击事件注册
     */
    private void setClick() {
        leftArrows.setOnClickListener(this);
        rightArrows.setOnClickListener(this);
        rightText.setOnClickListener(this);
        goConvert.setOnClickListener(this);
    }

    /**
     * 初始化日期文本
     */
    private void initDate() {
        // The request range follows the device clock's year, while the label reads the calendar
        // widget's own year and month.
        Calendar c = Calendar.getInstance();
        final String mYear = c.get(Calendar.YEAR) + "";
        currentStartYear = mYear + "-01-01";
        currentEndYear = mYear + "-12-31";
        // Months below 10 get a leading zero, so month 3 shows as 03 and month 11 as 11.
        if (signInCalendar.getCalendarMonth() < 10) {
            tvDate.setText(signInCalendar.getCalendarYear() + "年0" + signInCalendar.getCalendarMonth() + "月");
        } else {
            tvDate.setText(signInCalendar.getCalendarYear() + "年" + signInCalendar.getCalendarMonth() + "月");
        }
        signInCalendar.setOnCalendarDateChangedListener(new SignInCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                // Compared with the last loaded year, so any change of year reloads, including a
                // return to the opening year.
                if (!currentStartYear.equals(year + "-01-01")) {
                    // The toast shows the newly selected year before its records load.
                    Toast.makeText(mContext, year + "", Toast.LENGTH_SHORT).show();
                    currentStartYear = year + "-01-01";
                    currentEndYear = year + "-12-31";
                    showLoading("", false);
                    getListDate(currentStartYear, currentEndYear);
                }
                if (month < 10) {
                    tvDate.setText(year + "年0" + month + "月");
                } else {
                    tvDate.setText(year + "年" + month + "月");
                }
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
    public void onClick(View v) {
        // Arrow clicks call the calendar's paging methods; the reload and the label update are
        // done in the listener set in initDate.
        switch (v.getId()) {
            // 点击左导航按钮
            case R.id.sign_in_iv_left:
                signInCalendar.lastMonth();
                break;
            // 点击右导航按钮
            case R.id.sign_in_iv_right:
                signInCalendar.nextMonth();
                break;
            case R.id.ib_rightTxt:
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE", "打卡规则");
                bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                // Opens the rules page from the base URL plus url, titled as rules and without the
                // bottom bar.
                bundle.putString("BUNDLE_KEY_URL", HttpClient.BASE_URL + url);
                readyGo(BaseWebActivity.class, bundle);
                break;
            case R.id.go_convert:
                // Opens the route for the exchange page with no bundle.
                UIRouter.getInstance().openUri(mContext, "DDComp://mine/mineLottery", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // Retrying reloads the current year range without checking the network first.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListDate(currentStartYear, currentEndYear);
            }
        });
    }

    /**
     * 获取今天的日期
     */
    public String getCurrentTimeToday() {
        // 格式化字符串
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 返回字符串格式
        String date = sdf.format(new Date());
        // Formatted with the device's default time zone and locale.
        return date;
    }

    /**
     * 打卡网络请求
     */
    private void goSignIn() {
        Calendar c = Calendar.getInstance();
        final String mYear = c.get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, so one is added and index 0 becomes 1.
        final String mMonth = (c.get(Calendar.MONTH) + 1) + "";
        final String mDay = c.get(Calendar.DATE) + "";
        // Year, month and day are joined without separators or zero padding, so month 3 and day 5
        // give the suffix 35; this key differs in form from the yyyy-MM-dd text of
        // getCurrentTimeToday.
        final String currentDate = mYear + mMonth + mDay;
        // The punch request sends no parameters.
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sys/sysusersign/punch")
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                hideLoading();
                // The date is stored under sign_date when the code is 1 with non-null data, or
                // when the code is 1010; any other result stores nothing.
                if (null != result && "1".equals(result.getCode())) {
                    if (null != result.getData()) {
                        SharePreferencesUtil.putPreferences("sign_date", currentDate, mContext);
                    }
                } else if (null != result && "1010".equals(result.getCode())) {
                    SharePreferencesUtil.putPreferences("sign_date", currentDate, mContext);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    private void isShowIntanalsStore() {
        RequestShowIntanalsStoreEntity requestShowIntanalsStoreEntity = new RequestShowIntanalsStoreEntity();
        // The server is asked for the single config value stored under this key.
        requestShowIntanalsStoreEntity.setKey("integralStoreFlag");
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sp/config/spDicConfig/anon/getSpDicConfigByKey")
                .params("data", GsonUtils.getJson(requestShowIntanalsStoreEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                // The flag is read from the message field, not from data: "0" hides the exchange
                // entry, "1" shows it, and any other value keeps the layout's visibility.
                if (null != result && "0".equals(result.getMessage())) {
                    goConvert.setVisibility(View.GONE);
                } else if (null != result && "1".equals(result.getMessage())) {
                    goConvert.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Failure paths hide the loading view, which the records request may have shown.
                super.onError(code, message);
                hideLoading();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                hideLoading();
            }
        });
    }
}
