/*
 * Extends BaseView with one callback, initializeViews, that receives a list of support-library
 * Fragment instances.
 */
package com.pelrolio.judicial.view;

import android.support.v4.app.Fragment;

import com.pelrolio.app.view.BaseView;

import java.util.List;

public interface HomeMainView extends BaseView {
    void initializeViews(List<Fragment> fragments);
}
