/*
 * Two fetch calls with no return value; their results arrive through a listener instead.
 */
package com.pelrolio.minecomponent.interactor;

public interface MinePersonalInteractor {
    void acquirePersonal();

    void acquireScore();
}
