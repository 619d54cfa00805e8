/*
 * Forwards every scroll position change of a ScrollView to an optional ScrollViewListener.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.first.youmishenghuo.home.activity.storeactivity.ScrollViewListener;

/**
 * 把滚动位置的变化报给 ScrollViewListener 的 ScrollView
 */
public class SmartScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener receives the view with the new and old horizontal and vertical offsets,
        // after the ScrollView has handled the change; with no listener set, nothing is forwarded.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
