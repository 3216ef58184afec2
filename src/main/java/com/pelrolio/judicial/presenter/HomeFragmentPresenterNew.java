/*
 * Presenter contract that mirrors the interactor's loadData(requestTag, refresh) call.
 */
package com.pelrolio.judicial.presenter;

public interface HomeFragmentPresenterNew {

    void loadData(String requestTag, boolean refresh);
}
