/*
 * Base ListView adapter that shows a tree as a flat list. The constructor turns FileBean records
 * into nodes through TreeHelper, keeping every node in mAllNodes and the visible ones in mNodes.
 * ListView positions index mNodes, so each expand or collapse recomputes mNodes from mAllNodes and
 * notifies the view. Subclasses supply the row view through getConvertView, and getView then
 * indents and colors each row and wires its label and toggle icon to OnTreeNodeClickListener.
 */
package com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.bean.FileBean;

import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * 存储所有可见的Node
	 */
	protected List<Node> mNodes;
	protected LayoutInflater mInflater;
	/**
	 * 存储所有的Node
	 */
	protected List<Node> mAllNodes;

	/**
	 * 点击的回调接口
	 */
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public void setOnTreeNodeClickListener(
			OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public TreeListViewAdapter(ListView mTree, Context context, List<FileBean> datas,
	                           int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		mContext = context;
		/**
		 * 对所有的Node进行排序
		 */
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
		/**
		 * 过滤出可见的Node
		 */
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		mInflater = LayoutInflater.from(context);

		/**
		 * 将ItemClick事件继续往外公布
		 */
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Row taps are forwarded only when a listener is set; otherwise they are ignored.
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(mNodes.get(position), position);
				}
			}
		});
	}

	/**
	 * 展开或关闭某节点
	 *
	 * @param position
	 */
	public void expandOrCollapse(int position) {
		Node n = mNodes.get(position);

		if (n != null)// 排除传入参数错误异常
		{
			// Leaf nodes are left as they are; for other nodes the flag flips and the visible list
			// is recomputed from all nodes, so the change shows up in mNodes.
			if (!n.isLeaf()) {
				n.setExpand(!n.isExpand());
				mNodes = TreeHelper.filterVisibleNode(mAllNodes);
				notifyDataSetChanged();// 刷新视图
			}
		}
	}

	/**
	 * 全部展开
	 *
	 */
	public void expandOrCollapse() {
		// Expands every node that has children, then uses mAllNodes itself as the visible list, so
		// both fields point to one list until a later toggle reassigns mNodes.
		for (Node node : mAllNodes) {
			if (node.getChildren() != null && node.getChildren().size() > 0)
				node.setExpand(true);
		}
		mNodes = mAllNodes;
		notifyDataSetChanged();// 刷新视图
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 设置内边距
		convertView.setPadding(node.getLevel() * 40, 40, 40, 40);
		// Only levels 0 to 4 get a background here; a deeper row keeps whatever background its
		// view already had.
		switch (node.getLevel()) {
			case 0:
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				break;
			case 1:
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.image_bg1));
				break;
			case 2:
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.image_bg2));
				break;
			case 3:
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.image_bg3));
				break;
			case 4:
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.image_bg4));
				break;
		}
		// getConvertView must return a LinearLayout whose child 1 is a TextView and whose child 4
		// is an ImageView, or these casts fail.
		LinearLayout myView = (LinearLayout) convertView;
		TextView textView = (TextView) myView.getChildAt(1);
		ImageView image = (ImageView) myView.getChildAt(4);

		// The toggle icon shows only for nodes with a positive lower member count.
		if (node.getAgentStructureBean().getLowMemberCount() > 0) {
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		// This calls the listener without a null check, so a listener must be set before labels or
		// icons are tapped.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onTreeNodeClickListener.onClickBtn(node,position);
			}
		});

		// Expanded nodes show the iv_delete icon; collapsed nodes show iv_add.
		if (node.isExpand()) {
			image.setBackground(mContext.getResources().getDrawable(R.mipmap.iv_delete));
		} else {
			image.setBackground(mContext.getResources().getDrawable(R.mipmap.iv_add));
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles first, so onClickClose sees the node's new expand state.
				expandOrCollapse(position);
				onTreeNodeClickListener.onClickClose(node,position);
			}
		});

		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView,
	                                    ViewGroup parent);

	/**
	 * onClick reports row taps, onClickBtn reports label taps, and onClickClose reports toggle
	 * icon taps after the toggle has run.
	 */
	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);

		void onClickBtn(Node node, int position);

		void onClickClose(Node node, int position);
	}


}
