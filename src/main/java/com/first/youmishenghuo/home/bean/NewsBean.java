package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 公司新闻 (HomePage/CompanyNews/List): one page of Take items from IndexPage.
 */
public class NewsBean {

    private boolean isSuccess;
    private String message;
    /**
     * Nothing in this class assigns result or list, so each stays null unless the response fills
     * it. Check both before reading items.
     */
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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One news item; id opens its page in HomeWebActivity. The picture path is relative to the
         * image host.
         */
        public static class ListBean {

            /**
             * id is a plain int and is the value HomeWebActivity is opened with.
             */
            private int id;
            private String title;
            private String imgUrl;
            private String addTime;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getAddTime() {
                return addTime;
            }
        }
    }
}
