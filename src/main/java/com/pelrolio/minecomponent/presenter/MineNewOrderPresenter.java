/*
 * Declares one presenter call that requests order information for an int argument.
 */
package com.pelrolio.minecomponent.presenter;

public interface MineNewOrderPresenter {
    void getOrderInfos(int current);
}
