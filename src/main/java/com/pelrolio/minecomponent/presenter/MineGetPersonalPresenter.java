/*
 * Two fetch triggers; results reach the view through callbacks, not return values.
 */
package com.pelrolio.minecomponent.presenter;

public interface MineGetPersonalPresenter {
    void acquirePersonal();

    void acquireScore();
}
