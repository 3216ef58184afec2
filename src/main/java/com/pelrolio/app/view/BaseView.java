/*
 * Minimal page contract for reporting an error message and ending a loading state.
 */
package com.pelrolio.app.view;

/**
 * 所有页面视图接口的基础
 */
public interface BaseView {

    void showError(String msg);

    void hideLoading();
}
