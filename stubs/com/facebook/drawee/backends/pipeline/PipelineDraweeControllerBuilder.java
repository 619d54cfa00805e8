// Stand-in for Fresco (com.facebook.fresco is served, but does not run under Robolectric: 1.x
// throws in SoLoader.init, having no native library folder, and 2.x needs AndroidX beside the
// app's support library). Only the members the app calls; pictures are loaded by Universal
// Image Loader.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    /** The old controller is not reused: each controller only names its picture. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(imageRequest);
    }
}
