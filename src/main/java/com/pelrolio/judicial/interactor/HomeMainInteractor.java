/*
 * Supplies the list of page fragments for the home screen, built with a given Context.
 */
package com.pelrolio.judicial.interactor;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.List;

public interface HomeMainInteractor {
    List<Fragment> getPagerFragments(Context context);
}
