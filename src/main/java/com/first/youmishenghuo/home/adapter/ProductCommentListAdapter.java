/*
 * Shows product comments in a list, one per row, each with the reviewer's name, the date part of
 * the comment time, the text or a placeholder, a star rating and an avatar loaded with Universal
 * Image Loader. Rows can also hold up to five comment pictures, which displayImage loads through
 * Fresco. getView reuses rows through ViewHolder, so every bind must reset what an earlier row
 * left behind. View tags keep the last image path given to each image view, so an unchanged path
 * is not requested again. Taps on the text area or a picture go to the OnContentClicker with the
 * row position and a picture index, so that listener must be set with setOnContentClicker before
 * rows can be tapped.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.ProductCommentBean;
import com.first.youmishenghuo.utils.DataUtil;
import com.first.youmishenghuo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 描述:商品评论适配器
 */

public class ProductCommentListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, since the constructor only assigns the reference; changes
     * the caller makes to that list show up on the next getView.
     */
    private ArrayList<ProductCommentBean.ResultBean.ResultListBean> list = new ArrayList<>();
    Context context;

    public ProductCommentListAdapter(ArrayList<ProductCommentBean.ResultBean.ResultListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnContentClicker(final OnContentClicker onContentClicker) {
        this.onContentClicker = onContentClicker;
    }

    /**
     * Receives row and picture taps; the click handlers call it without a null check, so it has to
     * be set before any tap.
     */
    OnContentClicker onContentClicker;

    public interface OnContentClicker {
        /**
         * product gets the row position and image the index into that row's getCommentImg list,
         * from 0 to 4.
         */
        void onContentClick(int product, int image);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse; its child views are looked up
        // once and kept in a ViewHolder stored as the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_comment, parent, false);
            viewHolder.tvUseName = (TextView) convertView.findViewById(R.id.tv_use_name);
            viewHolder.tvUseComment = (TextView) convertView.findViewById(R.id.tv_use_comment);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rat_comment);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.iv1 = (SimpleDraweeView) convertView.findViewById(R.id.iv1);
            viewHolder.iv2 = (SimpleDraweeView) convertView.findViewById(R.id.iv2);
            viewHolder.iv3 = (SimpleDraweeView) convertView.findViewById(R.id.iv3);
            viewHolder.iv4 = (SimpleDraweeView) convertView.findViewById(R.id.iv4);
            viewHolder.iv5 = (SimpleDraweeView) convertView.findViewById(R.id.iv5);
            viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.imageHeader = (RoundImageView) convertView.findViewById(R.id.use_header);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_image);
            viewHolder.linearLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_image2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvUseName.setText(list.get(position).getName());
        // Keeps the text before the first space of getAddTime, e.g. "day time" gives "day"; a
        // value with no space is shown whole.
        viewHolder.tvTime.setText(list.get(position).getAddTime().split(" ")[0]);
        // An empty or null content shows a fixed placeholder text instead.
        viewHolder.tvUseComment.setText(TextUtils.isEmpty(list.get(position).getContent()) ? "此用户没有填写评论!" : list.get(position).getContent());
        LayerDrawable layerDrawable = (LayerDrawable) viewHolder.ratingBar.getProgressDrawable();
        // With no avatar URL, the pending ImageLoader task on this reused view is cancelled so a
        // late load cannot draw an earlier row's avatar. The image is cleared so the default
        // background shows, and the tag is reset so the next row with a URL loads it.
        if (TextUtils.isEmpty(list.get(position).getHeadUrl())) {
            viewHolder.imageHeader.setBackground(context.getResources().getDrawable(R.mipmap.default_header));
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageHeader);
            viewHolder.imageHeader.setImageDrawable(null);
            viewHolder.imageHeader.setTag(null);
        } else if (!TextUtils.isEmpty(list.get(position).getHeadUrl())) {
            // The tag holds the last avatar URL requested for this view, so rebinding a row with
            // the same URL starts no new load.
            if (!list.get(position).getHeadUrl().equals(viewHolder.imageHeader.getTag())) {
                ImageLoader.getInstance().displayImage(list.get(position).getHeadUrl(), viewHolder.imageHeader);
                viewHolder.imageHeader.setTag(list.get(position).getHeadUrl());
            }
        } else {
            viewHolder.imageHeader.setImageResource(R.mipmap.default_header);
        }
        // Listeners are set again on every bind because each captures the current position; a
        // reused row would otherwise report the row it showed before.
        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text area opens the first picture, and only when the comment has at
                // least one.
                if (list.get(position).getCommentImg() != null && list.get(position).getCommentImg().size() > 0) {
                    onContentClicker.onContentClick(position, 0);
                }
            }
        });
        viewHolder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slot reports its index only when the list is longer than that index; with 3
                // pictures, tapping iv4 (index 3) does nothing because 3 > 3 is false.
                if (list.get(position).getCommentImg().size() > 0) {
                    onContentClicker.onContentClick(position, 0);
                }
            }
        });
        viewHolder.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getCommentImg().size() > 1) {
                    onContentClicker.onContentClick(position, 1);
                }
            }
        });
        viewHolder.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getCommentImg().size() > 2) {
                    onContentClicker.onContentClick(position, 2);
                }
            }
        });
        viewHolder.iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getCommentImg().size() > 3) {
                    onContentClicker.onContentClick(position, 3);
                }
            }
        });
        viewHolder.iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getCommentImg().size() > 4) {
                    onContentClicker.onContentClick(position, 4);
                }
            }
        });

        // The rating is set from getStarCount on every bind so a reused row does not keep the
        // previous value.
        viewHolder.ratingBar.setRating(list.get(position).getStarCount());
        if (list.get(position).getCommentImg() != null && list.get(position).getCommentImg().size() > 0) {
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            // The second picture row appears only for more than three pictures: 2 pictures leave
            // it GONE, 4 make it VISIBLE.
            if (list.get(position).getCommentImg().size() > 3) {
                viewHolder.linearLayout2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.linearLayout2.setVisibility(View.GONE);
            }
            // Slots beyond the image count are cleared when the row is reused. The click guards
            // above stop them from reporting a missing index.
            SimpleDraweeView[] slots = {viewHolder.iv1, viewHolder.iv2, viewHolder.iv3, viewHolder.iv4, viewHolder.iv5};
            // With 2 pictures, i runs from 2 to 4 and clears iv3, iv4 and iv5; resetting the tag
            // makes the path check below load again if one of these slots later gets a picture.
            for (int i = list.get(position).getCommentImg().size(); i < slots.length; i++) {
                slots[i].setImageURI((Uri) null);
                slots[i].setTag(null);
            }
            // Index i fills slot i+1, so only the first five paths are shown. A slot whose tag
            // already equals the path keeps its image; otherwise the path is appended to a fixed
            // address prefix and loaded.
            for (int i = 0; i < list.get(position).getCommentImg().size(); i++) {
                if (i == 0) {
                    if (!list.get(position).getCommentImg().get(i).equals(viewHolder.iv1.getTag())) {
                        displayImage(Uri.parse("http://img.shop.example/pic" + list.get(position).getCommentImg().get(i)), viewHolder.iv1);
                        viewHolder.iv1.setTag(list.get(position).getCommentImg().get(i));
                    }
                } else if (i == 1) {
                    if (!list.get(position).getCommentImg().get(i).equals(viewHolder.iv2.getTag())) {
                        displayImage(Uri.parse("http://img.shop.example/pic" + list.get(position).getCommentImg().get(i)), viewHolder.iv2);
                        viewHolder.iv2.setTag(list.get(position).getCommentImg().get(i));
                    }
                } else if (i == 2) {
                    if (!list.get(position).getCommentImg().get(i).equals(viewHolder.iv3.getTag())) {
                        displayImage(Uri.parse("http://img.shop.example/pic" + list.get(position).getCommentImg().get(i)), viewHolder.iv3);
                        viewHolder.iv3.setTag(list.get(position).getCommentImg().get(i));
                    }
                } else if (i == 3) {
                    if (!list.get(position).getCommentImg().get(i).equals(viewHolder.iv4.getTag())) {
                        displayImage(Uri.parse("http://img.shop.example/pic" + list.get(position).getCommentImg().get(i)), viewHolder.iv4);
                        viewHolder.iv4.setTag(list.get(position).getCommentImg().get(i));
                    }
                } else if (i == 4) {
                    if (!list.get(position).getCommentImg().get(i).equals(viewHolder.iv5.getTag())) {
                        displayImage(Uri.parse("http://img.shop.example/pic" + list.get(position).getCommentImg().get(i)), viewHolder.iv5);
                        viewHolder.iv5.setTag(list.get(position).getCommentImg().get(i));
                    }
                }
            }
        } else {
            // Without pictures the first picture row is hidden; slot tags are left as they are.
            viewHolder.linearLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds a Fresco request for the URI, asking for the image resized to DataUtil.dp2px(context,
     * 60.0f) in both width and height. It passes the view's current controller as the old one so
     * the builder can reuse it, then attaches the new controller.
     */
    public void displayImage(Uri uri, SimpleDraweeView simpleDraweeView) {
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(DataUtil.dp2px(context, 60.0f), DataUtil.dp2px(context, 60.0f)))
                        .build();

        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController())
                .build();

        simpleDraweeView.setController(ctrl);
    }

    class ViewHolder {
        TextView tvUseName;
        TextView tvUseComment;
        RatingBar ratingBar;
        TextView tvTime;
        SimpleDraweeView iv1;
        SimpleDraweeView iv2;
        SimpleDraweeView iv3;
        SimpleDraweeView iv4;
        SimpleDraweeView iv5;
        LinearLayout llContent;
        RoundImageView imageHeader;
        LinearLayout linearLayout;
        LinearLayout linearLayout2;
    }
}
