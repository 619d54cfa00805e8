/*
 * Holds an order number and a list of CommentsInfo entries, and its accessors pass both through
 * with no checks.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

public class CommentBean {

    /**
     * Package-private, unlike OrderNo, so code in this package can read or replace it without the
     * accessors.
     */
    List<CommentsInfo> CommentsInfo;
    private String OrderNo;

    public List<CommentsInfo> getCommentsInfo() {
        return CommentsInfo;
    }

    public void setCommentsInfo(List<CommentsInfo> commentsInfo) {
        CommentsInfo = commentsInfo;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }
}
