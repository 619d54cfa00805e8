/*
 * Lays out a list row whose first child fills the row and whose optional second child sits just
 * past the right edge, and reveals the second child by scrolling the row's own content left.
 * onMeasure and onLayout set up this arrangement, and getMenuWidth gives the scroll limit.
 * setOffset, close and smoothTo move the scroll; smoothTo does it through Scroller steps run by
 * mScrollRunnable. Each of the three stops any running animation before changing the offset.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可侧滑的列表行：第一个子 View 是行内容，第二个子 View（删除按钮等菜单）排在内容右边，
 * 向左滑动时露出。拖动由 SwipeListView 驱动。
 */
public class SwipeItemLayout extends ViewGroup {

    private Scroller mScroller;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one child is required. The content is re-measured at exactly the row size if
        // its own measurement differed, so it always fills the row.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        if (content.getMeasuredWidth() != width || content.getMeasuredHeight() != height) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        View menu = getMenuView();
        if (menu != null) {
            LayoutParams lp = menu.getLayoutParams();
            // A fixed menu width is kept; otherwise the menu may take up to the row width. Its
            // height always matches the row.
            int menuWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getChildAt(0).layout(0, 0, width, height);
        View menu = getMenuView();
        if (menu != null) {
            // Placed at x = width, outside the visible area, so it only shows as scrollX grows.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * 菜单宽度，也就是最多能向左滑开的距离
     */
    public int getMenuWidth() {
        View menu = getMenuView();
        // A missing or GONE menu gives 0, so the row cannot be opened.
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * 拖动时把内容向左移 offset 像素（限制在 0 到菜单宽度之间）
     */
    void setOffset(int offset) {
        mScroller.forceFinished(true);
        // Example: with a 150 px menu, offset 200 gives 150 and offset -20 gives 0.
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    /**
     * 立即收回菜单
     */
    public void close() {
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    void smoothTo(int x) {
        mScroller.forceFinished(true);
        // A 200 ms animation; the target is not clamped here, so callers pass 0 or the menu width.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postOnAnimation(mScrollRunnable);
    }

    /**
     * 每帧按 Scroller 的位置滚动，直到滚动结束
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };
}
