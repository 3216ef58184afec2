/*
 * View callbacks for the profile screen: one for user info and one for the score, on top of the
 * base view behaviour.
 */
package com.pelrolio.minecomponent.view;

import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.view.BaseView;
import com.pelrolio.minecomponent.entity.MineScoreEntity;

public interface MinePersonalView extends BaseView {
    void getPersonal(UserInfoEntity infoEntity);

    void getScore(MineScoreEntity scoreEntity);
}
