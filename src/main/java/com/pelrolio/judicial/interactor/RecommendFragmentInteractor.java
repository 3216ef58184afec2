/*
 * Declares one call that loads recommendation data by request tag and id.
 */
package com.pelrolio.judicial.interactor;

public interface RecommendFragmentInteractor {

    void loadData(String requestTag,boolean flag,int id);
}
