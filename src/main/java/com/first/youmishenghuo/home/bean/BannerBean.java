package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 商城轮播图 (MallCarouselImgList).
 */
public class BannerBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * a full url, or a path on the image host
         */
        private String carouselImgUrl;

        /**
         * Callers must tell a full url from a host path before loading it.
         */
        public String getCarouselImgUrl() {
            return carouselImgUrl;
        }
    }
}
