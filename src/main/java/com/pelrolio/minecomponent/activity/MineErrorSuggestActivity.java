/*
 * Collects an erratum report (a subject picked from a fixed list, a book name, a page number and
 * details), stops at the first empty field, then posts the report, serialized by GsonUtils under a
 * "data" parameter, and closes on success. The picker writes the chosen label into tvLaw and,
 * through updateLaws, the matching code into the lawId field. onClick checks the label shown on
 * screen, while submit sends the field. initViewsAndEvents sets the title and binds the views and
 * listeners, and onDestroy cancels the request by its tag.
 */
package com.pelrolio.minecomponent.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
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
import com.pelrolio.library.widgets.ClearEditText;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineRequestLawIdEntity;

import java.util.Arrays;
import java.util.List;

public class MineErrorSuggestActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollView;
    private TextView tvLaw;
    private ClearEditText etName;
    private ClearEditText etNum;
    private ClearEditText etContent;
    private HttpClient client;
    /**
     * Picker labels, rebuilt by addLaw each time the picker opens and indexed by the selected
     * option.
     */
    private List<String> lawLists;
    /**
     * Code sent as subId; it stays null until a subject is picked and updateLaws sets it.
     */
    private String lawId;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_suggest;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // This is null until initUi has run inside initViewsAndEvents.
        return scrollView;
    }

    @Override
    protected void initViewsAndEvents() {
        textViewTitle.setText("勘误反馈");
        textViewTitle.setTextColor(0xffffffff);
        initUi();
    }

    private void initUi() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        LinearLayout llLaw = (LinearLayout) findViewById(R.id.mine_ll_suggest);
        tvLaw = (TextView) findViewById(R.id.mine_tv_law);
        etName = (ClearEditText) findViewById(R.id.mine_et_name);
        etNum = (ClearEditText) findViewById(R.id.mine_et_num);
        etContent = (ClearEditText) findViewById(R.id.mine_et_content);
        Button bt = (Button) findViewById(R.id.mine_bt);
        llLaw.setOnClickListener(this);
        bt.setOnClickListener(this);
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches needs the whole text to fit the pattern, so only a field holding
                // exactly "0" is cleared: a leading "0" typed first is wiped, while "05" or "10"
                // stay.
                if (etNum.getText().toString().matches("^0")) {
                    // Clearing the text fires this watcher again, but the empty text does not
                    // match, so it does not recurse.
                    etNum.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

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
        int id = v.getId();
        if (id == R.id.mine_ll_suggest) {
            showPickerView();
        } else if (id == R.id.mine_bt) {
            // This local shadows the field; it holds the label shown in tvLaw, not the code that
            // submit sends.
            String lawId = tvLaw.getText().toString().trim();
            String name = etName.getText().toString().trim();
            String num = etNum.getText().toString().trim();
            String content = etContent.getText().toString().trim();
            // An empty label and the prompt text are both treated as no choice made.
            if (TextUtils.isEmpty(lawId) || TextUtils.equals(lawId, "请选择部门法")) {
                showToast("请选择部门法");
                return;
            }
            if (TextUtils.isEmpty(name)) {
                showToast("请输入勘误书籍");
                return;
            }
            if (TextUtils.isEmpty(num)) {
                showToast("请输入书籍页码");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                showToast("请输入详细内容");
                return;
            }
            // Checks run in on-screen order and return at the first empty field, so only one toast
            // is shown per tap.
            submit(name, num, content);
        }
    }

    //提交
    private void submit(String name, String num, String content) {
        MineRequestLawIdEntity entity = new MineRequestLawIdEntity();
        entity.setSubId(lawId);
        entity.setBookName(name);
        entity.setPageNum(num);
        entity.setContent(content);
        // Kept in a field so that onDestroy can cancel the request through TAG_LOG.
        client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/center/myErrorSubmit/anon/MY_12")
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                hideLoading();
                if (result != null) {
                    // Success needs both a success code and non-null data; any other reply shows
                    // the server's message and keeps the form open.
                    if (CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                        hideInputMethod();
                        // The keyboard is hidden before the activity finishes, and the toast uses
                        // mContext.
                        MineErrorSuggestActivity.this.finish();
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    } else {
                        showToast(result.getMessage());
                    }
                } else {
                    showToast(getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                // Error and failure both show the same generic message, without the code or
                // message passed in.
                showToast(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showToast(getString(R.string.common_error_friendly_msg));
            }
        });
    }

    private void showPickerView() {
        addLaw();
        //选项选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first column is used; options1 indexes the list that addLaw built just
                // before the picker was shown.
                String lawStr = lawLists.get(options1);
                tvLaw.setText(lawStr);
                updateLaws(lawStr);
            }
        })
                .build();
        pvOptions.setPicker(lawLists);
        pvOptions.show();
    }

    public void addLaw() {
        String moneyDate[] = new String[]{"民法", "刑法", "行政", "民诉", "刑诉", "理论", "商经", "三国", "其他"};
        // Arrays.asList returns a fixed-size list backed by the array.
        lawLists = Arrays.asList(moneyDate);

    }

    /**
     * Maps a picker label to its code; for example, "商经" sets "SJF". A label with no branch leaves
     * lawId unchanged, but each of the nine labels from addLaw has one.
     */
    private void updateLaws(String laws) {
        if (laws.equals("民法")) {
            lawId = "MF";
        } else if (laws.equals("刑法")) {
            lawId = "XF";
        } else if (laws.equals("行政")) {
            lawId = "XZF";
        } else if (laws.equals("三国")) {
            lawId = "SGF";
        } else if (laws.equals("商经")) {
            lawId = "SJF";
        } else if (laws.equals("刑诉")) {
            lawId = "XS";
        } else if (laws.equals("理论")) {
            lawId = "LLF";
        } else if (laws.equals("民诉")) {
            lawId = "MS";
        } else if (laws.equals("其他")) {
            lawId = "QT";
        }
    }

    @Override
    protected void onDestroy() {
        // client is null if submit never ran.
        if (client != null) {
            client.cancel(TAG_LOG);
        }
        super.onDestroy();
    }
}
