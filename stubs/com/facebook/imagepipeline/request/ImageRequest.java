// Stand-in for Fresco (com.facebook.fresco is served, but does not run under Robolectric: 1.x
// throws in SoLoader.init, having no native library folder, and 2.x needs AndroidX beside the
// app's support library). Only the members the app calls; pictures are loaded by Universal
// Image Loader.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {
    private final Uri sourceUri;
    private final ResizeOptions resizeOptions;

    ImageRequest(Uri sourceUri, ResizeOptions resizeOptions) {
        this.sourceUri = sourceUri;
        this.resizeOptions = resizeOptions;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public ResizeOptions getResizeOptions() {
        return resizeOptions;
    }
}
