/*
 * Extends BaseView with one callback, getSearchInfos, that receives a list of ActionInfoEntity
 * results.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.entity.actioninfo.ActionInfoEntity;
import com.pelrolio.app.view.BaseView;

import java.util.List;

public interface InformationSearchView extends BaseView {
    void getSearchInfos(List<ActionInfoEntity> data);
}
