/*
 * Holds comment text, a star count and a list of Android View objects, passing each through
 * without checks or copies.
 */
package com.first.youmishenghuo.home.bean;

import android.view.View;

import java.util.ArrayList;

public class GoodsCommentBean {

    private String commentStr;
    private ArrayList<View> list;
    private int starNum;

    public String getCommentStr() {
        return commentStr;
    }

    public void setCommentStr(String commentStr) {
        this.commentStr = commentStr;
    }

    /**
     * Returns the same list the setter received, so changes made through it alter this bean.
     */
    public ArrayList<View> getList() {
        return list;
    }

    public void setList(ArrayList<View> list) {
        this.list = list;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }
}
