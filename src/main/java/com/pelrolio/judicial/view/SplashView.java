/*
 * Extends BaseView with one callback, getSplashAdvertisement, that receives an ArrayList of
 * SplashEntity items.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.judicial.entity.SplashEntity;

import java.util.ArrayList;

public interface SplashView extends BaseView {

    void getSplashAdvertisement(ArrayList<SplashEntity> data);
}
