/*
 * Extends BaseView with two callbacks that deliver ActionInfoEntity lists: getRefreshInformations
 * and getLordmoreInformations.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.entity.actioninfo.ActionInfoEntity;
import com.pelrolio.app.view.BaseView;

import java.util.List;

public interface InformationView extends BaseView {

    void getRefreshInformations(List<ActionInfoEntity> data);

    void getLordmoreInformations(List<ActionInfoEntity> data);
}
