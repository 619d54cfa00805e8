/*
 * Lists common questions as ResultBean rows of id and title, with no success flag.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 常见问题 (GetCommonQuestionList).
 */
public class KefuQuestionBean {

    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * the "id" KefuQuestionWebActivity loads
         */
        private int id;
        /**
         * Only the title comes with the list, and no answer text is kept here.
         */
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
