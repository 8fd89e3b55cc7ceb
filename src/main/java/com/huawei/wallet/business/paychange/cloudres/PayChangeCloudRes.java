/*
 * Builds the addresses of the pay-change images kept on the server. Each constant joins the server
 * base URL with a fixed path in the PayChange cloud resource folder. The constants are computed
 * once, when the class is first initialised, so they hold whatever base URL ServerConstant
 * returned at that moment. A later change of base URL reaches only direct calls to getBaseUrl, not
 * these fields. Callers that need the current base URL should build paths from getBaseUrl
 * themselves.
 */
package com.huawei.wallet.business.paychange.cloudres;

import com.huawei.oto.server.ServerConstant;

/**
 * 云端资源文件地址
 */
public class PayChangeCloudRes {

    /**
     * 获取基础URL
     */
    public static String getBaseUrl() {
        // Read afresh on each call. The static constants call it only during class initialisation,
        // each capturing the base URL returned then.
        return ServerConstant.getBaseUrl();
    }

    /**
     * 顶部背景图
     */
    public static final String detailTopImg = getBaseUrl()
            + "/PayChange/cloudRes/paychange_detail_top.png";

    /**
     * 顶部插图
     */
    public static final String topIllustrationImg = getBaseUrl()
            + "/PayChange/cloudRes/paychange_top_illustration_2020_11_24.webp";

    /**
     * 借款优惠图
     */
    public static final String loanBorrowDiscountImg = getBaseUrl()
            + "/PayChange/cloudRes/paychange_loan_borrow_discount.png";

    /**
     * 还款-添加新卡图标
     */
    public static final String repaymentNewCardLogo = getBaseUrl()
            + "/PayChange/cloudRes/repayment_add_new_card_logo_2020_11_24.webp";

    /**
     * 理财产品--存款产品
     */
    public static final String productDepositIcon = getBaseUrl()
            + "/PayChange/cloudRes/paychange_product_deposit_icon.png";

    /**
     * 理财产品-基金产品
     */
    public static final String productFundIcon = getBaseUrl()
            + "/PayChange/cloudRes/paychange_product_fund_icon.png";

    /**
     * 理财产品-贷款借款产品
     */
    public static final String productLoanIcon = getBaseUrl()
            + "/PayChange/cloudRes/paychange_product_loan_icon.png";

    /**
     * 升级背景图
     */
    public static final String upgradeBgImg = getBaseUrl()
            + "/PayChange/cloudRes/upgrade_pay_change_bg_2020_11_24.webp";

    /**
     * zero logo
     */
    public static final String zeroLogo = getBaseUrl()
            + "/PayChange/cloudRes/paychange_zero_logo.webp";

    /**
     * 理财产品-0元购产品-图标
     */
    public static final String productZerobuyIcon = getBaseUrl()
            + "/PayChange/cloudRes/paychange_product_zerobuy_icon.png";

    /**
     * 第三方应用使用指导图
     */
    public static final String thirdAppUseGuide = getBaseUrl()
            + "/PayChange/cloudRes/paychange_third_app_use_guide.webp";

    /**
     * 第三方应用使用指导图-红色
     */
    public static final String thirdAppUseGuideRed = getBaseUrl()
            + "/PayChange/cloudRes/paychange_third_app_use_guide_red.webp";

    /**
     * 添加银行卡引导图
     */
    public static final String addCardGuideImg = getBaseUrl()
            + "/PayChange/cloudRes/card/paychange_add_card_guide_img_2020_11_30.webp";

    /**
     * 添加银行卡引导图（no double）
     */
    public static final String addCardGuideNoDoubleImg = getBaseUrl()
            + "/PayChange/cloudRes/card/paychange_add_card_guide_no_double_img_new.webp";

    /**
     * 添加银行卡引导图（non pay）
     */
    public static final String addCardGuideNonPayImg = getBaseUrl()
            + "/PayChange/cloudRes/card/paychange_add_card_guide_non_pay_img_new.webp";

    /**
     * 首页引导图
     */
    public static final String guideHomeImg = getBaseUrl()
            + "/PayChange/cloudRes/paychange_guide_home.png";

    /**
     * 首页头部背景
     */
    public static final String homeHeadBg = getBaseUrl()
            + "/PayChange/cloudRes/merge_home_head_bg.webp";

    /**
     * 存款利率规则
     */
    public static final String depositRateRule = getBaseUrl()
            + "/PayChange/cloudRes/deposit_rate_rule.png";

    /**
     * 存款利率规则-招行
     */
    public static final String depositRateRuleCmb = getBaseUrl()
            + "/PayChange/cloudRes/deposit_rate_rule_cmb.png";

    /**
     * 聚合区介绍
     */
    public static final String convergenceIntroduce = getBaseUrl()
            + "/PayChange/cloudRes/convergence_introduce.png";

    /**
     * 聚合区介绍-new
     */
    public static final String convergenceIntroduceNew = getBaseUrl()
            + "/PayChange/cloudRes/convergence_introduce_new.png";

    /**
     * 借款icon
     */
    public static final String borrowIcon = getBaseUrl()
            + "/PayChange/cloudRes/ic_borrow.png";

    /**
     * 基金icon
     */
    public static final String fundIcon = getBaseUrl()
            + "/PayChange/cloudRes/ic_fund.png";

    /**
     * use before icon
     */
    public static final String useBeforeIcon = getBaseUrl()
            + "/PayChange/cloudRes/ic_use_before.png";

    /**
     * zero icon
     */
    public static final String zeroIcon = getBaseUrl()
            + "/PayChange/cloudRes/ic_zero.png";

    /**
     * CGB logo
     */
    public static final String bankCgbImg = getBaseUrl()
            + "/PayChange/cloudRes/paychange_bank_cgb.png";

    /**
     * 中信logo
     */
    public static final String bankCiticImg = getBaseUrl()
            + "/PayChange/cloudRes/paychange_bank_citic.png";

    /**
     * 民生logo
     */
    public static final String bankCmbcImg = getBaseUrl()
            + "/PayChange/cloudRes/paychange_bank_cmbc.png";

    /**
     * 工行logo
     */
    public static final String bankIcbcImg = getBaseUrl()
            + "/PayChange/cloudRes/paychange_bank_icbc.png";

    /**
     * 聚合区介绍图-new
     */
    public static final String convergenceIntroductNew = getBaseUrl()
            + "/PayChange/cloudRes/paychange_convergence_introduct_new.png";

    /**
     * 聚合区开通引导图-new
     */
    public static final String convergenceGuideOpenNew = getBaseUrl()
            + "/PayChange/cloudRes/paychange_convergence_guide_open_new.png";

    /**
     * CGB默认银行卡背景
     */
    public static final String defaultCardbgBankCgb = getBaseUrl()
            + "/PayChange/cloudRes/paychange_default_cardbg_bank_cgb.png";
}
