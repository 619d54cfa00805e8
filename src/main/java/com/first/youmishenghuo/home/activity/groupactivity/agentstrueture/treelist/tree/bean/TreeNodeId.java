/*
 * Marks the field holding a tree node's own id; allowed only on fields and kept at runtime, as on
 * FileBean._id.
 */
package com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)//设置修饰目标
@Retention(RetentionPolicy.RUNTIME)//保留到运行时
public @interface TreeNodeId
{

}
