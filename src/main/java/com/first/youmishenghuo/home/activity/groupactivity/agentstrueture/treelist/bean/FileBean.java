/*
 * Plain record for one tree entry: its id, its parent's id and its display name, each tagged with
 * the matching runtime annotation. It also holds the StructureSearchBean.ResultBeanX record it was
 * built from, which is readable only through its getter; the constructor sets every field once,
 * and there are no setters.
 */
package com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.bean;

import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean.TreeNodeId;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean.TreeNodeLabel;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean.TreeNodePid;
import com.first.youmishenghuo.home.bean.StructureSearchBean;

public class FileBean {

	@TreeNodeId
	private int _id;
	@TreeNodePid
	private int parentId;
	@TreeNodeLabel
	private String name;
	private StructureSearchBean.ResultBeanX agentStructureBean;
	public FileBean(int _id, int parentId, String name, StructureSearchBean.ResultBeanX agentStructureBean)
	{
		super();
		this._id = _id;
		this.parentId = parentId;
		this.name = name;

		this.agentStructureBean = agentStructureBean;
	}

	public StructureSearchBean.ResultBeanX getAgentStructureBean() {
		return agentStructureBean;
	}
}
