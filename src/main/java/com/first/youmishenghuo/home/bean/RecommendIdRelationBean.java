package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 推荐关系链: the chain of recommenders from the signed-in member down to the member picked on the
 * search screen, which hands it back as JSON in the "data" extra.
 */
public class RecommendIdRelationBean {

    /**
     * The chain runs from the signed-in member down to the picked member. Keep that order when
     * showing or walking it.
     */
    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int recommandId;
        private String name;

        public int getRecommandId() {
            return recommandId;
        }

        public String getName() {
            return name;
        }
    }
}
