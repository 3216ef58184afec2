/*
 * A developer screen for switching the server base address. The user either taps one of a fixed
 * list of addresses or types one that starts with "http". The current session is then logged out,
 * the chosen address is stored under HttpClient.TEST_URL, and local login state is cleared before
 * the login screen opens. Building the view first blanks the stored address.
 */
package com.pelrolio.judicial.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import org.greenrobot.eventbus.EventBus;

public class TestFragment extends BaseFragment {
    /**
     * These five candidate base addresses are shown in array order, so a tapped list position
     * indexes straight into this array.
     */
    String[] urlArray = new String[]{
            "http://app.example/",
            "http://web.example:9180/",
            "http://192.168.1.180:9180/",
            "http://192.168.1.150/",
            "http://192.168.1.163/"};

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Blanks the stored address each time the views are built, so it stays empty unless a
        // choice finishes below.
        SharePreferencesUtil.putPreferences(HttpClient.TEST_URL, "", mContext);
        final ListView listview = (ListView) view.findViewById(R.id.test_lv);
        final EditText et = (EditText) view.findViewById(R.id.test_et);
        Button bt = (Button) view.findViewById(R.id.test_btn);
        listview.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_expandable_list_item_1, urlArray));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goOut(urlArray[position]);
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = et.getText().toString();
                // A typed address must be non-empty and start with "http"; otherwise a toast is
                // shown and no request is sent.
                if (TextUtils.isEmpty(s)) {
                    showToast("卧槽，你不输地址，改个锤子");
                } else if (s.startsWith("http")) {
                    goOut(s);
                } else {
                    showToast("卧槽，地址不对吧弟弟");
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_test;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Sends a logout request, then stores the chosen address in all three outcomes. Storing
     * happens in the callbacks, so it occurs only after the request has been made. clear runs on
     * error and failure, but on success only when the result is non-null.
     */
    private void goOut(String testBaseUrl) {
        HttpClient httpClient = new HttpClient.Builder().url("api/sys/anon/logout")
                .tag(TAG_LOG)
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                SharePreferencesUtil.putPreferences(HttpClient.TEST_URL, testBaseUrl, mContext);
                if (result != null) {
                    clear();
                }
            }

            @Override
            public void onError(int code, String message) {
                showToast(getString(R.string.common_error_friendly_msg));
                SharePreferencesUtil.putPreferences(HttpClient.TEST_URL, testBaseUrl, mContext);
                clear();
            }

            @Override
            public void onFailure(String message) {
                showToast(getString(R.string.common_error_friendly_msg));
                SharePreferencesUtil.putPreferences(HttpClient.TEST_URL, testBaseUrl, mContext);
                clear();
            }
        });
    }

    /**
     * Drops the cookies, the stored info entity, the in-memory user id and three login
     * preferences. Only after that does it broadcast EVENT_LOGOUT and open the login screen, so
     * listeners already see the logged-out state.
     */
    private void clear() {
        HttpClient.clearCookie();
        SerializeUtils.setInfoEntity(mContext, null);
        AppApplication.getInstance().setUserId(null);
        SharePreferencesUtil.putPreferences("userId", "", mContext);
        SharePreferencesUtil.putPreferences("login_type", "", mContext);
        SharePreferencesUtil.putPreferences("sign_date", "", mContext);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LOGOUT, true));
        UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
    }
}
