/*
 * Contract for loading course page data, taking a refresh flag alongside the request tag.
 */
package com.pelrolio.judicial.interactor;

public interface HomeFragmentInteractorNew {

    void loadData(String requestTag, boolean refresh);
}
