// Stand-in for PictureSelector's long-image ImageSource, written from its caller here
// (BigImageFragment): wraps the served subsampling-scale-image-view ImageSource.
package com.luck.picture.lib.widget.longimage;

public final class ImageSource {
    final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    public static ImageSource uri(String uri) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(uri));
    }
}
