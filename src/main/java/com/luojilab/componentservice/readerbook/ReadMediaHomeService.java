/*
 * Single-method contract; implementations supply the Fragment, so callers need only this
 * interface.
 */
package com.luojilab.componentservice.readerbook;

import android.support.v4.app.Fragment;

/**
 * 媒体组件对外的服务：返回组件首页的Fragment
 */
public interface ReadMediaHomeService {
    Fragment getMediaHomeFragment();
}
