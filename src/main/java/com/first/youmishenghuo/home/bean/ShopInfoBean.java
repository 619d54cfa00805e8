/*
 * Holds one page of the member's messages: a success flag and a result whose resultList gives each
 * message's relation id, title, text, time and read flag, in the order returned.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 会员消息 (Member/MessageList): one page of the member's messages, newest first.
 */
public class ShopInfoBean {

    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null unless filled, so check it before iterating.
         */
        private ArrayList<ResultListBean> resultList;

        public ArrayList<ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * One message; relationId is the RelationId that MessageWebActivity loads.
         */
        public static class ResultListBean {

            /**
             * An absent id reads as 0.
             */
            private int relationId;
            private String title;
            private String content;
            private String addTime;
            /**
             * A missing flag reads as false, so the message counts as unread.
             */
            private boolean isRead;

            public int getRelationId() {
                return relationId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getAddTime() {
                return addTime;
            }

            public boolean isIsRead() {
                return isRead;
            }
        }
    }
}
