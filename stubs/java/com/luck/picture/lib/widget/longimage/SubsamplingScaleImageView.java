// Stand-in for PictureSelector's long-image view, written from its caller here (BigImageFragment):
// the served subsampling-scale-image-view, taking this package's ImageSource.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;

public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {
    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(ImageSource imageSource) {
        setImage(imageSource.source);
    }
}
