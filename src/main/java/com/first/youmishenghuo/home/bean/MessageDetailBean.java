/*
 * Holds one message's title, time and content behind a success flag.
 */
package com.first.youmishenghuo.home.bean;

/**
 * 消息详情 (GetMessageInfo).
 */
public class MessageDetailBean {

    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String title;
        private String addTime;
        /**
         * The content is stored as plain text, and the time beside it is also text that nothing
         * here parses.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getContent() {
            return content;
        }
    }
}
