/*
 * Single entry point for setting up the home screen's views.
 */
package com.pelrolio.judicial.presenter;

public interface HomeMainPresenter {
    void initialized();
}
