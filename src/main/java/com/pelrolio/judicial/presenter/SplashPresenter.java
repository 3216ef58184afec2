/*
 * Fetches the splash data for the given request tag.
 */
package com.pelrolio.judicial.presenter;

public interface SplashPresenter {
    void getData(String requestTag);
}
