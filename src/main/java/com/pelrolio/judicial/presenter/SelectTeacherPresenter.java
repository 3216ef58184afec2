/*
 * Fetches the teacher selection data for the given request tag.
 */
package com.pelrolio.judicial.presenter;

public interface SelectTeacherPresenter {

    void getData(String requestTag);
}
