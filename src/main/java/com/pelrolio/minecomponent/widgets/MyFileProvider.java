/*
 * Subclasses the support FileProvider unchanged so that it has its own class name.
 */
package com.pelrolio.minecomponent.widgets;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
