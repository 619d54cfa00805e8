package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * One product's comment as OrderComments takes it; sent as JSON, so the field
 * names are the request's keys.
 */
public class CommentsInfo {

    /**
     * The capitalised names are the keys sent, so renaming any field changes the request.
     */
    private int ProductId;
    private int StarCount;
    private String CommentContent;
    /**
     * urls of the uploaded pictures
     */
    private List<String> CommentImgs;

    public void setProductId(int ProductId) {
        this.ProductId = ProductId;
    }

    public void setStarCount(int StarCount) {
        this.StarCount = StarCount;
    }

    public void setCommentContent(String CommentContent) {
        this.CommentContent = CommentContent;
    }

    /**
     * If this is never set, CommentImgs stays null rather than empty.
     */
    public void setCommentImgs(List<String> CommentImgs) {
        this.CommentImgs = CommentImgs;
    }
}
