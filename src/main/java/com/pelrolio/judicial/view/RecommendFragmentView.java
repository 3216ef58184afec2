/*
 * Extends BaseView with getData, which receives a RecommendFragmentEntity, and a separate
 * cancleRefresh call.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.judicial.entity.RecommendFragmentEntity;

public interface RecommendFragmentView extends BaseView {

    void getData(RecommendFragmentEntity data);

    void cancleRefresh();
}
