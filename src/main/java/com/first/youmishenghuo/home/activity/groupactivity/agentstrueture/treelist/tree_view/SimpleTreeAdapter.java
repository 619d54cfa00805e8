package com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.bean.FileBean;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean.Node;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean.TreeListViewAdapter;
import com.first.youmishenghuo.home.bean.StructureSearchBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Agent tree rows: head, name, level, count of lower members and the expand icon. The row is
 * item_tree_list, a horizontal LinearLayout whose child 1 is the name and child 4 the expand icon,
 * as TreeListViewAdapter reads them by position.
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    public SimpleTreeAdapter(ListView mTree, Context context, List<FileBean> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is built only when there is none to recycle; a recycled row brings its holder
        // back through the view tag.
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the list's layout
            // params; the ListView adds the row itself.
            convertView = mInflater.inflate(R.layout.item_tree_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The label is empty for nodes loaded from a relation or search, so the member's own name
        // and role are shown.
        StructureSearchBean.ResultBeanX bean = node.getAgentStructureBean();
        viewHolder.tvName.setText(bean.getName());
        viewHolder.tvLevel.setText(bean.getRoleName());
        // The text is set on every bind, including an empty one, so a recycled row never keeps the
        // last member's count. For a count of 3 it reads "下级3人"; zero or less shows nothing.
        viewHolder.tvCount.setText(bean.getLowMemberCount() > 0 ? "下级" + bean.getLowMemberCount() + "人" : "");
        // The image view's tag holds the URL it last showed, so a recycled row with the same head
        // skips reloading. A null URL clears both the image and the tag, so the next row that has
        // a URL always loads it.
        if (bean.getHeadUrl() == null) {
            ImageLoader.getInstance().displayImage(null, viewHolder.ivHead);
            viewHolder.ivHead.setTag(null);
        } else if (!bean.getHeadUrl().equals(viewHolder.ivHead.getTag())) {
            ImageLoader.getInstance().displayImage(bean.getHeadUrl(), viewHolder.ivHead);
            viewHolder.ivHead.setTag(bean.getHeadUrl());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName, tvLevel, tvCount;
    }
}
