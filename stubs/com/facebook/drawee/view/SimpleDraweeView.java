// Stand-in for Fresco (com.facebook.fresco is served, but does not run under Robolectric: 1.x
// throws in SoLoader.init, having no native library folder, and 2.x needs AndroidX beside the
// app's support library). Only the members the app calls; pictures are loaded by Universal
// Image Loader.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class SimpleDraweeView extends ImageView {
    private DraweeController controller;
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeController getController() {
        return controller;
    }

    /** Loads the controller's picture, at its resize options when given. */
    public void setController(DraweeController controller) {
        this.controller = controller;
        if (!(controller instanceof PipelineDraweeController)) {
            return;
        }
        ImageRequest request = ((PipelineDraweeController) controller).getImageRequest();
        if (request == null || request.getSourceUri() == null) {
            return;
        }
        String uri = request.getSourceUri().toString();
        ResizeOptions resize = request.getResizeOptions();
        if (resize != null) {
            ImageLoader.getInstance().displayImage(uri, this, new ImageSize(resize.width, resize.height));
        } else {
            ImageLoader.getInstance().displayImage(uri, this);
        }
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }
}
