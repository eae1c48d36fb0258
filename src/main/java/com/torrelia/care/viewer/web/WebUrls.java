/*
 * Holds the web page and service address templates as constants. The %1$s-style placeholders are
 * java.util.Formatter positional arguments, so String.format fills each one by its index, whatever
 * order it appears in.
 */
package com.torrelia.care.viewer.web;

/**
 * The first three constants have no placeholders and are used as they are. Every later one except
 * one takes a language value as argument 1. Most take only that, the two query and notice pages
 * take two arguments, the charge page three and the init page four.
 */
public class WebUrls {
    /* 生成支付订单 */
    public static final String suborderUrl = "http://service.example/order/suborder";
    /*已经支付过的订单 */
    public static final String paidOrderUrl = "http://service.example/order/paidorder";
    /* 购卡产品购卡 */
    public static final String payForCardUrl = "http://service.example/order/payforcard";
    /**
     * For example, String.format(tempLinksUrl, "en") puts en after language=. Extra arguments are
     * ignored, and a missing one throws MissingFormatArgumentException.
     */
    public static final String tempLinksUrl = "https://service.example:17080/temp/links?language=%1$s";
    /*购买云存储 */
    public static final String storeUrl = "https://service.example:17080/wap/store/?language=%1$s";
    /**
     * This template and the three after it differ only in path, and each takes a single language
     * argument.
     */
    public static final String customerUrl = "http://service.example:17080/wap/customer/?language=%1$s";
    public static final String agreementUrl = "http://service.example:17080/wap/agreement/?language=%1$s";
    public static final String cloudUrl = "http://service.example:17080/wap/cloud/?language=%1$s";
    public static final String ncloudUrl = "http://service.example:17080/wap/ncloud/?language=%1$s";
    /*新订单列表 */
    public static final String cloudNewOrderListUrl = "http://service.example:17080/wap/cloud-new/orderList.html?language=%1$s";
    /*定制短信套餐 */
    public static final String smsUrl = "http://service.example:17080/wap/sms/?language=%1$s";
    /*使用说明 */
    public static final String useUrl = "http://service.example:17080/wap/use/?language=%1$s";
    /*服务协议 */
    public static final String userServiceUrl = "http://service.example:17080/wap/userservice/?language=%1$s";
    /*群组列表 */
    public static final String tempGroupUrl = "https://service.example:17080/temp/group?language=%1$s";
    /*订单查询 */
    public static final String queryListUrl = "http://service.example:17080/4G/query/queryList.html?language=%1$s";
    /*流量查询 */
    public static final String hisPackUrl = "http://service.example:17080/4G/query/hispack.html?language=%1$s&uid=%2$s";
    /*页面提示 */
    public static final String noSupportUrl = "http://service.example:17080/4G/charge/noSupport.html?language=%1$s&Card=%2$s";
    /*流量充值 */
    public static final String chargeUrl = "https://service.example:17080/4G/charge/?language=%1$s&deviceName=%2$s&phoneNo=%3$s";
    /*流量功能配置初始页面 */
    public static final String initBasicUrl = "https://service.example:17080/4G/init/basic.html?language=%1$s&deviceName=%2$s&phoneNo=%3$s&did=%4$s";
    /*微信订阅文章 */
    public static final String weixinArticleUrl = "https://mp.weixin.qq.com/s?__biz=ACCOUNT_ID&mid=100000003&idx=1&sn=ARTICLE_SIGNATURE&chksm=ARTICLE_CHECKSUM#rd";
    /*官方商店 */
    public static final String qxShopUrl = "http://service.example:17080/qxshop/?language=%1$s";
}
