// Stand-in for Fresco (com.facebook.fresco is served, but does not run under Robolectric: 1.x
// throws in SoLoader.init, having no native library folder, and 2.x needs AndroidX beside the
// app's support library). Only the members the app calls; pictures are loaded by Universal
// Image Loader.
package com.facebook.imagepipeline.common;

public class ResizeOptions {
    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
