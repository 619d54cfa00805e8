/*
 * Converts dp to pixels and loads a network picture into a Fresco view, decoded at a reduced size
 * to save memory.
 */
package com.first.youmishenghuo.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DimensionConversionUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to nearest: 20dp at density 2.75
        // gives 55.5, truncated to 55.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按给定宽高（dp）缩小解码后显示网络图片
     */
    public static void displayImage(Context context, String url, SimpleDraweeView draweeView, int width, int height) {
        // width and height are in dp and become the pixel bounds the pipeline may downsample the
        // decoded image to.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(dip2px(context, width), dip2px(context, height)))
                .build();
        // Passing the old controller lets Fresco reuse it rather than build a fresh one, as when a
        // view is given a new url.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
