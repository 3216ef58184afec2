/*
 * Single-method contract for requesting the diagnose interval under a request tag.
 */
package com.pelrolio.judicial.interactor;

public interface DiagnoseIntervalInteractor {

    void getDiagnoseInterval(String requestTag);
}
