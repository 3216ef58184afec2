/*
 * Extends BaseView with a single callback, initializeViews, that receives a list of
 * BaseLazyFragment instances.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.library.base.BaseLazyFragment;

import java.util.List;

public interface CommunityView extends BaseView {
    void initializeViews(List<BaseLazyFragment> fragments);
}
