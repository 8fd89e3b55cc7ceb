package com.huawei.wallet.ui.constant;

/**
 * 对DCEP相关的、通过云侧传输的发卡行数据进行描述
 *
 */
public class DcepIssuerPicInfoConstant {
    // 发卡行数据key的前缀
    public static final String issuerPicInfoPrefix = "dcep_issuer_pic_info_";

    //卡列表页背景图片与颜色
    public static final String cardListPrefix = "dcep_card_list_";

    //swipeCard页背景图片
    public static final String swipeCardPrefix = "dcep_swipe_card_";

    //swipeCard页结果页背景图片、颜色
    public static final String swipeResultPrefix = "dcep_swipe_result_";

    //swipeCard页引导图片
    public static final String swipeGuidePrefix = "dcep_swipe_guide_";

    // 颜色数据前缀
    public static final String colorPrefix = "color_";
}
