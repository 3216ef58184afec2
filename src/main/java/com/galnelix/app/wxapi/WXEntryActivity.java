/*
 * Empty subclass that inherits all behaviour from Umeng's WeChat callback activity.
 */
package com.galnelix.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
