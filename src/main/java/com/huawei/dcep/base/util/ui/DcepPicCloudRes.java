/*
 * Holds the full URLs of images and animations on the cloud resource server. Each URL is the base
 * from ServerConstant.getCloudResUrl followed by a fixed path under /Dcep/cloudRes/. The bank
 * background constants are what BankCardUtils.getBankCardBg returns. Every constant is computed
 * once during class initialisation, so a later change to the base URL does not reach them.
 */
package com.huawei.dcep.base.util.ui;

import com.huawei.oto.server.ServerConstant;

/**
 * 图片云端路径地址
 *
 */
public class DcepPicCloudRes {
    /**
     * 注销动图
     */
    public static final String DCEP_CANCEL_DCEP_GIF = getCloudResUrl() + "/Dcep/cloudRes/canceldcep.gif";
    /**
     * 开通页面Banner1
     */
    public static final String DCEP_CREATE_BANNER1 = getCloudResUrl() + "/Dcep/cloudRes/create_banner1.webp";
    /**
     * 开通页面Banner2
     */
    public static final String DCEP_CREATE_BANNER2 = getCloudResUrl() + "/Dcep/cloudRes/create_banner2.webp";
    /**
     * 开通页面Banner3
     */
    public static final String DCEP_CREATE_BANNER3 = getCloudResUrl() + "/Dcep/cloudRes/create_banner3.webp";
    /**
     * 工商银行背景图
     */
    public static final String DCEP_BG_GONGSHANG = getCloudResUrl() + "/Dcep/cloudRes/dcep_bg_gongshang.webp";
    /**
     * 建设银行背景图
     */
    public static final String DCEP_BG_JIANHANG = getCloudResUrl() + "/Dcep/cloudRes/dcep_bg_jianhang.webp";
    /**
     * 邮储银行背景图
     */
    public static final String DCEP_BG_YOUCHU = getCloudResUrl() + "/Dcep/cloudRes/dcep_bg_youchu.webp";
    /**
     * 农业银行背景图
     */
    public static final String DCEP_BG_NONGYE = getCloudResUrl() + "/Dcep/cloudRes/dcep_bg_nongye.webp";
    /**
     * 中国银行背景图
     */
    public static final String DCEP_BG_ZHONGGUO = getCloudResUrl() + "/Dcep/cloudRes/dcep_bg_zhongguo.webp";
    /**
     * 主页面背景图
     */
    public static final String DCEP_FRAGMENT_MAIN_BG = getCloudResUrl() + "/Dcep/cloudRes/dcep_fragment_main_bg.webp";
    /**
     * 红包已领取图片
     */
    public static final String DCEP_RED_RECEIVE_DONE = getCloudResUrl() + "/Dcep/cloudRes/dcep_red_packet_receive_done_img.webp";
    /**
     * 红包领取提示图片
     */
    public static final String DCEP_RED_RECEIVE_TIP = getCloudResUrl() + "/Dcep/cloudRes/dcep_red_packet_receive_tip_img.webp";

    /**
     * 收款图片
     */
    public static final String DCEP_ANIMAL_COLLECTION = getCloudResUrl() + "/Dcep/cloudRes/dcep_animal_collection.webp";

    /**
     * 收款成功金额动图
     */
    public static final String DCEP_COLLECTION_SUCCESS_MONEY_GIF = getCloudResUrl() + "/Dcep/cloudRes/dcep_collection_success_money_gif.gif";

    /**
     * 支付卡片动图
     */
    public static final String DCEP_PAYMENT_CARD_GIF = getCloudResUrl() + "/Dcep/cloudRes/dcep_payment_card_gif.gif";

    /**
     * 收款交易进行中动图
     */
    public static final String DCEP_COLLECTION_TRADE_BEING = getCloudResUrl() + "/Dcep/cloudRes/dcep_collection_trade_being.gif";

    /**
     * 收款交易开始动图
     */
    public static final String DCEP_COLLECTION_TRADE_START = getCloudResUrl() + "/Dcep/cloudRes/dcep_collection_trade_start.gif";

    /**
     * 支付图标动图
     */
    public static final String DCEP_PAYMENT_ICON_GIF = getCloudResUrl() + "/Dcep/cloudRes/dcep_payment_icon_gif.gif";

    /**
     * 注销失败图片
     */
    public static final String CANCELDCEP_ERROR = getCloudResUrl() + "/Dcep/cloudRes/canceldcep_error.webp";

    /**
     * Called only by the static initialisers in this class. Each call fetches the base URL anew,
     * but because every constant is assigned just once, the value in effect at class load is the
     * one kept.
     */
    private static String getCloudResUrl() {
        return ServerConstant.getCloudResUrl();
    }
}
