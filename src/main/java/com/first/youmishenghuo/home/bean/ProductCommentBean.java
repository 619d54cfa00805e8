/*
 * Holds one page of a product's comments: totalCount beside the page's resultList. Each comment
 * has the author's name and avatar path, a time, text, a star count and picture paths. The same
 * shape serves both the full list and the pictures-only list.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价 (GetProductCommentList): one page of a product's comments, all or only those with pictures.
 */
public class ProductCommentBean {

    private boolean isSuccess;
    private String message;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * An int, so it reads 0 both when there are no comments and when the field is absent.
         */
        private int totalCount;
        private ArrayList<ResultListBean> resultList;

        public int getTotalCount() {
            return totalCount;
        }

        public ArrayList<ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * One comment. addTime is "yyyy-MM-dd HH:mm:ss"; the picture paths are relative to the
         * image host.
         */
        public static class ResultListBean {

            private String name;
            private String headUrl;
            private String addTime;
            private String content;
            /**
             * No range is enforced here, and a missing value reads as 0.
             */
            private int starCount;
            /**
             * Null unless filled, so check for null and empty before showing pictures.
             */
            private List<String> commentImg;

            public String getName() {
                return name;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getContent() {
                return content;
            }

            public int getStarCount() {
                return starCount;
            }

            public List<String> getCommentImg() {
                return commentImg;
            }
        }
    }
}
