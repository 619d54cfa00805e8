/*
 * Binds news beans to item_home_news rows, one row per bean in list order. A row is inflated once
 * and its three views are cached in a ViewHolder kept as the row's tag. Each bind fills the title
 * and time, builds a full picture URL and loads it through the shared ImageLoader. The image
 * view's own tag remembers the URL last loaded.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.NewsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Company news list: picture, title and time per row. CompanyNewsActivity opens a row's
 * news itself.
 */
public class HomeNewsAdapter extends BaseAdapter {
    /**
     * The wildcard lets a subclass hand in a list of a subtype, as HomeFragmentAdapter does with
     * company news beans. The reference is kept as given, so the owner's later changes show after
     * notifyDataSetChanged().
     */
    private List<? extends NewsBean.ResultBean.ListBean> list;
    private Context context;

    public HomeNewsAdapter(List<? extends NewsBean.ResultBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_news, null);
            viewHolder = new ViewHolder();
            viewHolder.ivNews = (ImageView) convertView.findViewById(R.id.iv_news);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewsBean.ResultBean.ListBean bean = list.get(position);
        viewHolder.tvTitle.setText(bean.getTitle());
        viewHolder.tvTime.setText(bean.getAddTime());
        // Relative picture paths live under the media host, as for the home banners.
        String url = bean.getImgUrl().startsWith("http") ? bean.getImgUrl() : "http://img.shop.example/media" + bean.getImgUrl();
        // A fresh row's tag is null, so its first bind always loads. A recycled row skips the load
        // only when the new URL equals the last one, for example the same news shown again after
        // scrolling back.
        if (!url.equals(viewHolder.ivNews.getTag())) {
            ImageLoader.getInstance().displayImage(url, viewHolder.ivNews);
            viewHolder.ivNews.setTag(url);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivNews;
        TextView tvTitle, tvTime;
    }
}
