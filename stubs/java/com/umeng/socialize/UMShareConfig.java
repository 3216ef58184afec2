// Stand-in for UMeng's share settings, written from its caller here (LoginActivity).
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
