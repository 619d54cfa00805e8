/*
 * Draws a light grey line along the bottom edge of a TextView, over its text and background.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 底部带一条细分隔线的 TextView
 */
public class LineTextView extends TextView {

    private final Paint linePaint = new Paint();

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFE5E5E5);
        // Half a pixel per density unit, but at least 1 px: density 3 gives 1.5 px, and density
        // 1.5 gives 1 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Placing the stroke's center half its width above the bottom keeps the whole line inside
        // the view.
        float y = getHeight() - linePaint.getStrokeWidth() / 2;
        canvas.drawLine(0, y, getWidth(), y, linePaint);
    }
}
