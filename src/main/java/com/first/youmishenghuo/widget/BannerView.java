/*
 * Shows a list of caller-supplied views as swipeable pages in a ViewPager, with a row of dot
 * indicators overlaid at the bottom center. setViewList copies the views into viewList, which the
 * inner adapter reads for its count and pages, and builds one dot per page. Both the page-change
 * listener and setViewList call updatePoints to recolour the dots. setPointGone must come after
 * setViewList, because setViewList makes the dots visible again.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右翻页的一组 View，底部一排圆点标出当前页
 */
public class BannerView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout pointLayout;
    /**
     * Owned copy of the pages that the adapter reads directly; it should change only through
     * setViewList, which notifies the adapter.
     */
    private final List<View> viewList = new ArrayList<>();

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(pointLayout, lp);

        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
    }

    public void setViewList(List<View> views) {
        viewList.clear();
        viewList.addAll(views);
        viewPager.getAdapter().notifyDataSetChanged();
        // Resets to the first page so the pager matches the updatePoints(0) call below.
        viewPager.setCurrentItem(0);

        pointLayout.removeAllViews();
        pointLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < viewList.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(dp(7), dp(7));
            plp.leftMargin = dp(4);
            plp.rightMargin = dp(4);
            pointLayout.addView(point, plp);
        }
        updatePoints(0);
    }

    /**
     * 只有一页时隐藏圆点
     */
    public void setPointGone() {
        pointLayout.setVisibility(View.GONE);
    }

    /**
     * Gives each dot a fresh oval drawable, highlighted for the selected index and grey for the
     * rest; a position outside the dot range leaves every dot grey.
     */
    private void updatePoints(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFF5A5F : 0xFFCCCCCC);
            pointLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            // The page is the stored view itself, added to the pager here and removed again by
            // destroyItem.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged drop and rebuild all pages,
            // so a replaced list shows no stale pages.
            return POSITION_NONE;
        }
    }
}
