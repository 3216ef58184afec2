/*
 * Lets the user switch the base server address, either from a preset list or by typing one that
 * starts with "http". Opening the screen first resets the stored address to an empty string.
 * Choosing an address calls the logout endpoint and stores the address under HttpClient.TEST_URL,
 * whatever the outcome. It then clears the cookie, stored user info and login preferences, posts a
 * logout event and opens the login screen. The only case that skips this clearing is a success
 * that carries a null result.
 */
package com.pelrolio.judicial.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import org.greenrobot.eventbus.EventBus;

public class TestActivity extends BaseActivity {

    /**
     * Rows of the list appear in this order, and a tapped position indexes this array.
     */
    String[] urlArray ={"http://app.example/","http://web.example:9180/",
            "http://web.example:9183/",
            "http://192.168.1.180:9180/",
            "http://192.168.1.150/",
            "http://192.168.1.163/"
          };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_test;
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
        setTitle("切换域名");
        // Each time this screen opens, the stored address is reset to an empty string before a new
        // one is chosen.
        SharePreferencesUtil.putPreferences(HttpClient.TEST_URL,"",mContext);
        ListView listview=(ListView)findViewById(R.id.test_lv);
        final EditText et=(EditText) findViewById(R.id.test_et);
        Button bt=(Button)findViewById(R.id.test_btn);
        listview.setAdapter(new ArrayAdapter(mContext,android.R.layout.simple_expandable_list_item_1, urlArray));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goOut(urlArray[position]);
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s =et.getText().toString();
                // Empty input is rejected with a toast, and so is any text not starting with
                // "http". Anything that starts with "http" is accepted as typed.
                if(TextUtils.isEmpty(s)){
                    showToast("卧槽，你不输地址，改个锤子");
                }else if(s.startsWith("http")){
                    goOut(s);
                }else{
                    showToast("卧槽，地址不对吧弟弟");
                }
            }
        });

    }

    /**
     * The chosen address is stored only inside the callbacks, after the logout request has already
     * been sent.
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
                SharePreferencesUtil.putPreferences(HttpClient.TEST_URL,testBaseUrl,mContext);
                if(result!=null){
                    clear();
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed logout still switches the address and clears the session, after a
                // toast.
                showToast(getString(R.string.common_error_friendly_msg));
                SharePreferencesUtil.putPreferences(HttpClient.TEST_URL,testBaseUrl,mContext);
                clear();
            }

            @Override
            public void onFailure(String message) {
                showToast(getString(R.string.common_error_friendly_msg));
                SharePreferencesUtil.putPreferences(HttpClient.TEST_URL,testBaseUrl,mContext);
                clear();
            }
        });
    }

    private void clear() {
        // Clears the cookie, the stored user info, the user id in the application and the saved
        // login fields.
        HttpClient.clearCookie();
        SerializeUtils.setInfoEntity(mContext, null);
        AppApplication.getInstance().setUserId(null);
        SharePreferencesUtil.putPreferences("userId", "", mContext);
        SharePreferencesUtil.putPreferences("login_type", "", mContext);
        SharePreferencesUtil.putPreferences("sign_date", "", mContext);
        // The logout event is posted before the login screen is opened through the router.
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LOGOUT, true));
        UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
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
}
