/*
 * Success callbacks for avatar, sex and area updates, each given a message.
 */
package com.pelrolio.minecomponent.view;

import com.pelrolio.app.view.BaseView;

public interface MineUpdateInfoView extends BaseView {
    void onSuccessIcon(String msg);

    void onSuccessSex(String msg);

    void onSuccessArea(String msg);
}
