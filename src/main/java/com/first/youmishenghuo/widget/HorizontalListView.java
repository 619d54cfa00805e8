/*
 * Shows every item of a ListAdapter side by side in one row and lets the user drag or fling the
 * row horizontally through the view's own scroll offset. fillViews creates one child per adapter
 * item, onLayout places them left to right and computes mMaxX, the largest allowed scroll, and
 * clamp keeps every animated or dragged scroll between 0 and mMaxX. A GestureDetector fed from
 * dispatchTouchEvent turns drags into immediate scrolls and taps into item clicks. Flings and
 * scrollTo(int) become Scroller animations stepped by mScrollRunnable.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向排列、可左右拖动的列表，条目来自 ListAdapter，点击条目回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Largest scroll offset, set in onLayout; it is 0 until the first layout, so any scroll before
     * then stays at 0.
     */
    private int mMaxX;
    private Scroller mScroller;
    private GestureDetector mGesture;

    /**
     * Rebuilds all children whenever the adapter reports a change or an invalidation.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling; returning true lets the detector go on to
                // report scrolls, flings and taps.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a parent scroll container from taking over once dragging starts. distanceX
                // is positive when the finger moves left, so adding it moves the content left.
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollToX(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because scroll x grows opposite to finger motion; the end
                // position is limited to 0 through mMaxX.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                postOnAnimation(mScrollRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                // Child hit rects are in unscrolled content coordinates, so the scroll offset is
                // added to the touch x. The child index equals the adapter position because
                // fillViews adds one child per item, in order.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at the left edge.
        scrollTo(0, 0);
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 平滑滚动到横向位置 x（像素）
     */
    public void scrollTo(int x) {
        // Unlike the two-argument View.scrollTo, this animates from the current offset to the
        // clamped target.
        mScroller.forceFinished(true);
        mScroller.startScroll(getScrollX(), 0, clamp(x) - getScrollX(), 0);
        postOnAnimation(mScrollRunnable);
    }

    private void fillViews() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Every item gets a new view up front, with no convertView, so all items exist as
                // views at once.
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                // Items without layout params fill the row height and take their natural width.
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Fixed widths are used as given; WRAP_CONTENT and MATCH_PARENT both measure
            // unbounded, so such children take their natural width rather than the row's.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Height is the tallest child plus padding, limited by the parent's spec; width is
        // whatever the parent allows.
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: three 100 px children, no padding and a 250 px wide view give x = 300 and mMaxX
        // = 50. If the content has shrunk below the current offset, the view snaps back to the new
        // end.
        mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
        if (getScrollX() > mMaxX) {
            scrollTo(mMaxX, 0);
        }
    }

    /**
     * 每帧按 Scroller 的位置滚动，直到滚动结束
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame reads the Scroller's position, clamps it, and reposts itself until the
            // Scroller reports it has finished.
            if (mScroller.computeScrollOffset()) {
                scrollTo(clamp(mScroller.getCurrX()), 0);
                postOnAnimation(this);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children get the event first, and the detector then sees every event, including ones a
        // child consumed.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, mMaxX));
    }

    private void scrollToX(int x) {
        scrollTo(clamp(x), 0);
    }
}
