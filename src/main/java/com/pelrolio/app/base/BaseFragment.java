/*
 * Fragment base that reports both view errors and exceptions to the user as toasts.
 */
package com.pelrolio.app.base;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.library.base.BaseLazyFragment;

/**
 * 应用 Fragment 基类
 */
public abstract class BaseFragment extends BaseLazyFragment implements BaseView {

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    public void showException(String msg) {
        showToast(msg);
    }
}
