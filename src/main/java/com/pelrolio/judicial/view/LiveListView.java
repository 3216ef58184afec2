/*
 * Extends BaseView with the same two callback names as InformationView, but each takes an
 * ArrayList of LiveItemEntity.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.entity.live.LiveItemEntity;
import com.pelrolio.app.view.BaseView;

import java.util.ArrayList;

public interface LiveListView extends BaseView {

    void getRefreshInformations(ArrayList<LiveItemEntity> data);

    void getLordmoreInformations(ArrayList<LiveItemEntity> data);
}
