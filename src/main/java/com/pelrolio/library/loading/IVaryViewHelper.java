/*
 * Contract for swapping a status layout in and out over a target view. It covers inflating a
 * layout, showing it, restoring the original view and giving the context to inflate with.
 */
package com.pelrolio.library.loading;

import android.content.Context;
import android.view.View;

/**
 * 切换页面状态布局的帮助接口
 */
public interface IVaryViewHelper {

    View inflate(int layoutId);

    void showLayout(View layout, boolean isTopView);

    void restoreView();

    Context getContext();
}
