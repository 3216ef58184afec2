/*
 * Extends BaseView with two callbacks that deliver MediaHistoryEntity lists:
 * getRefreshHistoryMediaList for refresh and getLoadMoreHistoryMediaList for load-more.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.entity.mediahistoryentity.MediaHistoryEntity;
import com.pelrolio.app.view.BaseView;

import java.util.List;

public interface HistoryMediaView extends BaseView {

    void getRefreshHistoryMediaList(List<MediaHistoryEntity> medias);

    void  getLoadMoreHistoryMediaList(List<MediaHistoryEntity> medias);
}
