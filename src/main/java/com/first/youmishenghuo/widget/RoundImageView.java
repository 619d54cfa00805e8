/*
 * Clips the whole view, background included, to a circle when it is square and to rounded corners
 * of 6 dp otherwise.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：正方形时裁成圆，非正方形时裁成圆角矩形；背景和图片一起裁
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overriding draw rather than onDraw makes the clip cover the background too. A view with zero
     * width or height is drawn unclipped. Example: an 80 × 80 view gives radius 40, a full circle.
     */
    @Override
    public void draw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.draw(canvas);
            return;
        }
        float radius = w == h ? w / 2f : 6 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring around super.draw limits the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
