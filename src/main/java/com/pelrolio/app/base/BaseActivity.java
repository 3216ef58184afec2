/*
 * Base activity that places every content layout beneath a shared title bar. It caches the bar's
 * views in protected fields for subclasses and injects router parameters once the views exist.
 * Title changes go through setTitle, so the bar text follows the activity title.
 */
package com.pelrolio.app.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luojilab.component.componentlib.router.Router;
import com.pelrolio.app.R;
import com.pelrolio.app.view.BaseView;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.utils.SharePreferencesUtil;

import java.util.Calendar;

/**
 * 应用 Activity 基类：在页面内容上方加统一标题栏
 */
public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView {

    /**
     * These fields stay null until setContentView runs; setTitle guards against that.
     */
    protected View mToolbar;
    protected TextView textViewTitle;
    protected View leftBtn;
    protected TextView leftText;
    protected ImageButton rightBtn;
    protected TextView rightText;
    protected View rightTab;
    protected TextView rightTabMessage;

    @Override
    public void setContentView(int layoutResID) {
        // Vertical root: the title bar sits on top and the page layout sits below it.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.common_title_bar_base, root);
        // Inflated with attachToRoot false so it can be added with zero height and weight 1,
        // filling whatever space the title bar leaves.
        root.addView(getLayoutInflater().inflate(layoutResID, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        mToolbar = findViewById(R.id.base_toolbar);
        textViewTitle = findViewById(R.id.base_title);
        leftBtn = findViewById(R.id.ib_leftbtn);
        leftText = findViewById(R.id.base_left_text);
        rightBtn = findViewById(R.id.ib_rightbtn);
        rightText = findViewById(R.id.ib_rightTxt);
        rightTab = findViewById(R.id.base_right_tab);
        rightTabMessage = findViewById(R.id.base_right_tab_message);
        // The left button closes the page without any further checks.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs at the end of setContentView, so subclasses must read injected parameters only
        // after calling it.
        Router.injectParams(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Null when a title is set before setContentView.
        if (textViewTitle != null) {
            textViewTitle.setText(title);
        }
    }

    /**
     * 今天是否已打卡：比较偏好 "sign_date"（年+月+日，不补零）与今天
     */
    protected boolean getCurrentDate() {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; parts are joined without zero padding, so
        // month index 2 and day 5 add "35" after the year, and the stored value must be built the
        // same way.
        String today = "" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE);
        // False when no sign_date is stored, because the empty default never equals a built date
        // string.
        return today.equals(SharePreferencesUtil.getPreferences("sign_date", "", this));
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * Shown the same way as showError, as a toast.
     */
    public void showException(String msg) {
        showToast(msg);
    }

    /**
     * 网络断开提示
     */
    public AlertDialog showBrokenNetDialog(Context context) {
        // Shown at once; the returned dialog lets the caller dismiss it later.
        return new AlertDialog.Builder(context).setMessage("网络似乎出现了点问题").show();
    }
}
