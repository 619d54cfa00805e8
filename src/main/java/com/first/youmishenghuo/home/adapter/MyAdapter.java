package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pager. With more than one picture the pages never end: page n shows picture
 * n % size, so the auto-scroll can keep counting up. The callers give at least three pictures then
 * (two banners are doubled), so neighbouring pages never need the same view at once.
 */
public class MyAdapter extends PagerAdapter {
    private List<ImageView> data;
    private OnImageClickListener onImageClickListener;

    public MyAdapter(List<ImageView> data, Context context, OnImageClickListener onImageClickListener) {
        this.data = data;
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public int getCount() {
        // Zero pictures give no pages and one a single fixed page; more give Integer.MAX_VALUE
        // pages, e.g. page 7 of 3 pictures shows picture 1.
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // data is never empty here, as getCount() returns 0 then.
        ImageView iv = data.get(position % data.size());
        // A picture may still sit in the pager from a page that was left; it moves to this page.
        ViewParent parent = iv.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(iv);
        }
        // Reset on each call because one view serves several pages; the click reports the page,
        // and the picture is position % size.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClickListener.onImageClick(position);
            }
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Not removed here: the view is shared by every page showing the same picture, and
        // instantiateItem moves it when it is needed again.
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }
}
