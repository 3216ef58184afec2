// Stand-in for UMeng's WeChat callback activity, written from its subclass here (WXEntryActivity):
// a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
