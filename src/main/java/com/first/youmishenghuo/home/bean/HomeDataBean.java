/*
 * Models the home page reply: ResultBean gathers carousel entries, company news, notices and the
 * addresses of the brand, company and history pictures. News rows reuse NewsBean's list row
 * through CompanyNewsListBean, so they share that row's fields. There is no success flag, so a
 * failed load shows only as null fields.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 首页 (HomePage/Index): banners, company news and notices, and the three intro pictures.
 */
public class HomeDataBean {

    /**
     * This is null when nothing filled it, so check it before reading any list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<CarouselImgListBean> carouselImgList;
        private List<CompanyNewsListBean> companyNewsList;
        private List<CompanyNoticeListBean> companyNoticeList;
        private String brandIntroduceImgUrl;
        private String companyIntroduceImgUrl;
        private String companyHistoryImgUrl;

        public List<CarouselImgListBean> getCarouselImgList() {
            return carouselImgList;
        }

        public List<CompanyNewsListBean> getCompanyNewsList() {
            return companyNewsList;
        }

        public List<CompanyNoticeListBean> getCompanyNoticeList() {
            return companyNoticeList;
        }

        public String getBrandIntroduceImgUrl() {
            return brandIntroduceImgUrl;
        }

        public String getCompanyIntroduceImgUrl() {
            return companyIntroduceImgUrl;
        }

        public String getCompanyHistoryImgUrl() {
            return companyHistoryImgUrl;
        }

        public static class CarouselImgListBean {

            private String imgUrl;
            /**
             * A carousel item carries both linkUrl and brandId, and brandId reads 0 when absent.
             */
            private String linkUrl;
            private int brandId;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public int getBrandId() {
                return brandId;
            }
        }

        /**
         * This adds nothing to its parent, so this reply's news rows have exactly the NewsBean
         * row's fields and getters.
         */
        public static class CompanyNewsListBean extends NewsBean.ResultBean.ListBean {
        }

        public static class CompanyNoticeListBean {

            /**
             * The notice id is an int and reads 0 when absent.
             */
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
