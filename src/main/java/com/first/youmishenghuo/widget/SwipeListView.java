/*
 * Lets the user drag a list row sideways to open or close the SwipeItemLayout inside it, while
 * taps and vertical scrolls work as in a normal ListView. Both onInterceptTouchEvent and
 * onTouchEvent run handleSwipe first, so a swipe is detected whether or not a child took the down
 * event. The fields keep the state of the current gesture between events. On release the row
 * animates fully open or closed, and on each down any other visible open row is closed.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 行内含 SwipeItemLayout 的 ListView：横向拖动一行露出它的删除菜单，松手时过半则展开、否则收回；
 * 同一时间只有一行展开，按下别处时收回已展开的行。
 */
public class SwipeListView extends ListView {

    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mStartOffset;
    private boolean mSwiping;
    private SwipeItemLayout mTouchItem;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handleSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (handleSwipe(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 返回 true 表示这次事件属于横向拖动，由本类处理
     */
    private boolean handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwiping = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Finds the row under the finger: the adapter position minus the first visible
                // position gives its child index. mStartOffset keeps the row's current scroll, so
                // dragging an already open row continues from where it is.
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouchItem = row == null ? null : findSwipeItem(row);
                closeOthers(mTouchItem);
                mStartOffset = mTouchItem == null ? 0 : mTouchItem.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mTouchItem == null) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A swipe starts only once horizontal travel passes the touch slop and exceeds
                // vertical travel. Example: with slop 16, dx -30 and dy 10 start a swipe, while dx
                // -30 and dy 40 leave the gesture to the list.
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    // 取消列表自己的按下/点击状态
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Keeps parents from taking the rest of this gesture.
                    requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    // Moving the finger left makes dx negative and raises the offset; setOffset
                    // clamps it to the menu width.
                    mTouchItem.setOffset(mStartOffset - (int) dx);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    int menuWidth = mTouchItem.getMenuWidth();
                    // Opens fully past the halfway point, otherwise closes. Example: with a 160 px
                    // menu, scroll 90 opens to 160, and scroll 70 closes to 0.
                    mTouchItem.smoothTo(mTouchItem.getScrollX() > menuWidth / 2 ? menuWidth : 0);
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only while a swipe is in
                // progress.
                return mSwiping;
        }
    }

    private void closeOthers(SwipeItemLayout keep) {
        // Only the currently visible children are checked.
        for (int i = 0; i < getChildCount(); i++) {
            SwipeItemLayout item = findSwipeItem(getChildAt(i));
            if (item != null && item != keep && item.isOpen()) {
                item.close();
            }
        }
    }

    /**
     * Depth-first search that returns the first SwipeItemLayout found in the view or its
     * descendants, or null if there is none.
     */
    private static SwipeItemLayout findSwipeItem(View view) {
        if (view instanceof SwipeItemLayout) {
            return (SwipeItemLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeItemLayout item = findSwipeItem(group.getChildAt(i));
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }
}
