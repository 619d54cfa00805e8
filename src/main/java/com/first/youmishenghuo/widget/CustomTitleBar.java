/*
 * Lays out a title bar with three FrameLayout slots, pinned left, right and centered, into which a
 * page puts its own views. Each setter goes through put, which empties the slot before adding.
 * Calling a setter again therefore replaces the old view, and passing null clears the slot. Only
 * the left slot's view is remembered, for getBt_left.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 标题栏：左边按钮、居中标题、右边按钮三个位置，内容由页面放入
 */
public class CustomTitleBar extends RelativeLayout {

    private FrameLayout leftBox, centerBox, rightBox;
    private View bt_left;

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftBox = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftBox, lp);

        rightBox = new FrameLayout(context);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightBox, lp);

        // Added last, so the center slot draws over the side slots where they overlap; it centers
        // on the whole bar, not on the space between them.
        centerBox = new FrameLayout(context);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerBox, lp);
    }

    public void setBt_left(View view) {
        bt_left = put(leftBox, view);
    }

    public View getBt_left() {
        return bt_left;
    }

    public void setTv_center(View view) {
        put(centerBox, view);
    }

    public void setBt_right(View view) {
        put(rightBox, view);
    }

    /**
     * Returns the given view, possibly null, so setBt_left can store what the slot now holds.
     */
    private View put(FrameLayout box, View view) {
        box.removeAllViews();
        if (view != null) {
            box.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        }
        return view;
    }
}
