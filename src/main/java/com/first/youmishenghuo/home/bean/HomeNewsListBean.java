package com.first.youmishenghuo.home.bean;

/**
 * 首页公司新闻 (HomePage/CompanyNews/List): the same reply CompanyNewsActivity reads as NewsBean.
 */
public class HomeNewsListBean extends NewsBean {
}
