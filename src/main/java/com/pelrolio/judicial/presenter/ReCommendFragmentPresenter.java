/*
 * Loads recommend data by request tag, a cache-clearing flag and an id.
 */
package com.pelrolio.judicial.presenter;

public interface ReCommendFragmentPresenter {

    void loadData(String requestTag, boolean clearCache, int id);
}
