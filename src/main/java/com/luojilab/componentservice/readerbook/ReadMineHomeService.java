/*
 * Single-method contract; implementations build the Fragment, and callers depend only on this
 * interface.
 */
package com.luojilab.componentservice.readerbook;

import android.support.v4.app.Fragment;

/**
 * 我的组件对外的服务：返回"我的"页的Fragment
 */
public interface ReadMineHomeService {
    Fragment getMineHomeFragment();
}
