/*
 * Marks the field holding a node's parent id; allowed only on fields and kept at runtime, as on
 * FileBean.parentId.
 */
package com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodePid
{

}
