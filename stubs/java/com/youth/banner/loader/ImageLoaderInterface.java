// Stand-in for youth banner 1.x's image loader, written from its caller here (ImageCycleView): the
// banner asks it for each page's view (null: a plain ImageView) and to show the image in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface {
    void displayImage(Context context, Object path, View view);

    View createImageView(Context context);
}
