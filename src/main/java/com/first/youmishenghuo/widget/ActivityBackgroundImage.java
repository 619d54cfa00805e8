/*
 * Draws the drawable for the current page fully opaque and fades the next page's drawable over it
 * by the scroll fraction. Only setmDrawableLists redraws the view; after setmPosition or
 * setmDegree the caller must call invalidate for the change to show.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 引导页背景：当前页的背景图与下一页的背景图按滑动比例渐变
 */
public class ActivityBackgroundImage extends View {

    private List<Drawable> mDrawableLists;
    private int mPosition;
    private float mDegree;

    public ActivityBackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDrawableLists(List<Drawable> mDrawableLists) {
        this.mDrawableLists = mDrawableLists;
        invalidate();
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setmDegree(float mDegree) {
        this.mDegree = mDegree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawableLists == null || mDrawableLists.isEmpty()) {
            return;
        }
        // Clamps a position past the end to the last drawable.
        int current = Math.min(mPosition, mDrawableLists.size() - 1);
        drawLayer(canvas, mDrawableLists.get(current), 255);
        // No overlay when the fraction is 0 or the current page is the last; a fraction of 0.4
        // draws the next image at alpha 102 over the current one.
        if (mDegree > 0 && current + 1 < mDrawableLists.size()) {
            drawLayer(canvas, mDrawableLists.get(current + 1), (int) (mDegree * 255));
        }
    }

    private void drawLayer(Canvas canvas, Drawable drawable, int alpha) {
        // mutate gives this view its own drawable state, so setAlpha and setBounds leave other
        // users of the same resource unchanged.
        Drawable d = drawable.mutate();
        // Stretched over the whole view.
        d.setBounds(0, 0, getWidth(), getHeight());
        d.setAlpha(alpha);
        d.draw(canvas);
    }
}
