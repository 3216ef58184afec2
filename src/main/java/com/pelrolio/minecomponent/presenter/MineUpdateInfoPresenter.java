/*
 * Starts an avatar upload from a local image file and reports back asynchronously.
 */
package com.pelrolio.minecomponent.presenter;

import android.content.Context;

import java.io.File;

public interface MineUpdateInfoPresenter {
    void acquireIcon(Context context, File file);
}
