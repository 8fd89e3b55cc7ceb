/*
 * Builds the full URLs of the card's server-hosted images and icons by appending fixed paths under
 * /HuaweiCard/cloudRes/ to the server base URL. baseUrl is fetched once when the class is
 * initialized, and every other field is concatenated from it in the same static initialization.
 * All URLs therefore reflect the base URL in effect at that moment, and later changes to it are
 * not picked up. Because the values come from a method call, they are not compile-time constants,
 * so they are read at run time rather than inlined into callers.
 */
package com.huawei.wallet.business.huaweicard.cloudres;

import com.huawei.oto.server.ServerConstant;

/**
 * 华为卡云资源
 */
public class HuaweiCardCloudRes {
    /**
     * This must stay the first field, because the fields below read it during static
     * initialization, which runs in textual order. The ones that name it as
     * HuaweiCardCloudRes.baseUrl would still compile if it moved below them, but they would then
     * see null and build URLs starting with "null".
     */
    public static final String baseUrl = ServerConstant.getBaseUrl();

    /**
     * File names in these paths are not derived from the field names. A path has to match the
     * server file exactly, extension included, so .webp and .png are not interchangeable.
     */
    public static final String annualFreeImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_annual_free_2020_12_04.webp";
    public static final String cashBackImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_cash_back_2020_12_04.webp";
    public static final String vipBenefitImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_vip_benifit_2020_12_04.webp";
    /**
     * Unlike the others, this is only a prefix ending in an underscore inside the OpenCardAnim
     * folder, with no file name or extension. A caller must append the rest before the string is a
     * loadable URL.
     */
    public static final String openCardSuccessAnimPrefix = baseUrl + "/HuaweiCard/cloudRes/OpenCardAnim/open_card_success_";


    public static final String applySlantedBaseCardImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_apply_slanted_base_card.png";
    /**
     * The file name carries a _new suffix that the field name leaves out, so callers of this field
     * get that file.
     */
    public static final String applySlantedTopCardImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_apply_slanted_top_card_new.png";
    public static final String openLiteCardBgImage = baseUrl + "/HuaweiCard/cloudRes/open_lite_card_bg.webp";
    public static final String openLiteCardLogoImage = baseUrl + "/HuaweiCard/cloudRes/open_lite_card_logo.webp";
    public static final String firstLoginImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_first_login.png";

    //自动还款设置图标
    public static final String autoRepaySettingIcon = baseUrl + "/HuaweiCard/cloudRes/huaweicard_ic_auto_repay_setting.png";
    //扫一下banner图标
    public static final String scanBannerImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_ic_scan_banner.png";

    // 还款转账示意图
    public static final String illustratingRepayTransferImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_illustrating_repay_transfer.webp";

    //黄金卡背景
    public static final String bgGoldImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_bg_gold.webp";
    //白金卡背景
    public static final String bgPlatinumImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_bg_plarinum.webp";

    //广发卡LOGO
    public static final String cgbLogoGoldImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_cgb_logo_gold.png";
    /**
     * Each logo has a gold and a platinum file whose paths differ only in that word.
     */
    public static final String cgbLogoPlatinumImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_cgb_logo_plarinum.png";

    //中信卡Logo
    public static final String citicLogoGoldImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_citic_logo_gold.png";
    public static final String citicLogoPlatinumImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_citic_logo_plarinum.png";

    //权益列表背景图
    public static final String equityListBkgImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_equity_list_bkg.png";

    //申卡图标
    public static final String applyCardIcon = baseUrl + "/HuaweiCard/cloudRes/icon_card_apply.webp";
    //激活卡片图标
    public static final String activeCardIcon = baseUrl + "/HuaweiCard/cloudRes/icon_card_active.webp";
    //添加华为卡的权益
    public static final String addHuaweiCardPrivilegeImage = baseUrl + "/HuaweiCard/cloudRes/img_add_huaweicard_privelege_1.png";

    //加入华为支付头图
    public static final String addPayDialogImage = baseUrl + "/HuaweiCard/cloudRes/dialog_huaweicard_add_pay.webp";
    //申请挽留弹窗图
    public static final String applyStayDialogImage = baseUrl + "/HuaweiCard/cloudRes/dialog_huaweicard_applystay.webp";

    //权益状态背景图
    public static final String equityStatusP1Image = baseUrl + "/HuaweiCard/cloudRes/hcard_bg_equity_status_p1_3x.png";
    /**
     * The three equity status backgrounds differ only in the p1, p2 or p3 segment of the file
     * name.
     */
    public static final String equityStatusP2Image = baseUrl + "/HuaweiCard/cloudRes/hcard_bg_equity_status_p2_3x.png";
    public static final String equityStatusP3Image = baseUrl + "/HuaweiCard/cloudRes/hcard_bg_equity_status_p3_3x.png";

    //金融标题背景图
    public static final String financialTitleBgImage = baseUrl + "/HuaweiCard/cloudRes/financial_title_bg.png";
    //历史图标
    public static final String financialHistoryIcon = baseUrl + "/HuaweiCard/cloudRes/financial_ic_history.webp";

    //白金升级头图
    public static final String platinumUpgradeHeaderImage = baseUrl + "/HuaweiCard/cloudRes/platinum_upgrade_header.webp";

    //修改最后还款日图标
    public static final String financialPayChangeIcon = baseUrl + "/HuaweiCard/cloudRes/hcard_financial_paychange_icon.png";

    //主子卡开卡成功
    public static final String subcardSuccessImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_subcard_success.png";
    //子卡背景图
    public static final String subcardBakImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_subcard_bak.png";
    //申请子卡
    public static final String applySubcardImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_apply_subcard_img.png";

    //子卡开卡背景
    public static final String subCardBgImage = baseUrl + "/HuaweiCard/cloudRes/hcard_sub_card_bg.webp";

    //子卡导航页心形图标
    public static final String subcardNaviHeartIcon = baseUrl + "/HuaweiCard/cloudRes/huaweicard_subcard_navi_ic_heart.png";

    //公共分享海报
    public static final String sharePublicPosterImage = baseUrl + "/HuaweiCard/cloudRes/hcard_share_public_poster.png";
    //返现金额分享海报
    public static final String shareCashReturnAmountPosterImage = baseUrl + "/HuaweiCard/cloudRes/hcard_share_cash_return_amount_poster.png";

    //主子卡人脸识别示例图片
    public static final String subcardFaceVerifyImage = baseUrl + "/HuaweiCard/cloudRes/huaweicard_subcard_face_verify.png";

    //贷款背景图
    public static final String loanBackgroundOneImage = baseUrl + "/HuaweiCard/cloudRes/loan_background_one.webp";
    /**
     * This is the second of two loan backgrounds; it differs from the first only in the one or two
     * word.
     */
    public static final String loanBackgroundTwoImage = baseUrl + "/HuaweiCard/cloudRes/loan_background_two.webp";

    public static final String cashWithdrawalBackgroundImage = baseUrl + "/HuaweiCard/cloudRes/cash_withdrawal_backgroud.png";

    /**
     * The default and small default lite icons are separate files rather than one image scaled by
     * the caller.
     */
    public static final String liteDefaultIcon = baseUrl + "/HuaweiCard/cloudRes/lite_default_icon.webp";
    public static final String liteSmallDefaultIcon = baseUrl + "/HuaweiCard/cloudRes/lite_small_default_icon.webp";

    public static final String subcardShareToWechatImage = baseUrl + "/HuaweiCard/cloudRes/subcard_share_to_wechat.png";

    public static final String openCardPhysicalImage = baseUrl + "/HuaweiCard/cloudRes/open_card_physical.webp";

    /**
     * From here some fields qualify the base as HuaweiCardCloudRes.baseUrl. The result is the same
     * as the bare name used elsewhere, since both read the same static field.
     */
    public static final String hwMusicAdImage = HuaweiCardCloudRes.baseUrl + "/HuaweiCard/cloudRes/huaweicard_hw_music_ad.webp";
    public static final String hwVideoAdImage = HuaweiCardCloudRes.baseUrl + "/HuaweiCard/cloudRes/huaweicard_hw_video_ad.webp";

    public static final String bindThirdIcon = HuaweiCardCloudRes.baseUrl + "/HuaweiCard/cloudRes/ic_bindthird.webp";
    public static final String nightIcon = HuaweiCardCloudRes.baseUrl + "/HuaweiCard/cloudRes/hcard_icon_night.webp";
    // 挽留弹窗背景
    public static final String retentionDialogBgImage = HuaweiCardCloudRes.baseUrl + "/HuaweiCard/cloudRes/retention_dailog_bg.webp";
    //授权图标
    public static final String authIcon = baseUrl + "/HuaweiCard/cloudRes/ic_huaweicard_auth.webp";
    // 权益详情-华为应用-图标
    public static final String equityHwAppIcon = baseUrl + "/HuaweiCard/cloudRes/equity_hw_app_icon.webp";
    /**
     * The file name ends in _2, which the field name does not carry.
     */
    public static final String applyRewardItemIcon = baseUrl + "/HuaweiCard/cloudRes/apply_reward_item_ic_2.webp";

    //开卡成功
    public static final String openCardSuccessBgImage = baseUrl + "/HuaweiCard/cloudRes/open_card_success_bg.webp";
    //激活页奖励背景图
    public static final String activePageRewardMaxBgImage = baseUrl + "/HuaweiCard/cloudRes/active_page_reward_max_bg.webp";
    public static final String activePageRewardBgImage = baseUrl + "/HuaweiCard/cloudRes/active_page_reward_bg.webp";
    //华为卡logo
    public static final String huaweiLogoIcon = baseUrl + "/HuaweiCard/cloudRes/hcard_ic_huawei_logo.png";


    //Lite卡卡面图片
    public static final String liteCardFaceImage = baseUrl + "/HuaweiCard/cloudRes/lite_card_face.webp";
    /**
     * The coin variant of the lite card face is a .png while the plain face is a .webp, so the two
     * paths do not share one pattern.
     */
    public static final String liteCardFaceCoinImage = baseUrl + "/HuaweiCard/cloudRes/lite_card_face_coin.png";

    /**
     * This is distinct from liteCardFaceImage: it is the file named card_face, without the lite
     * prefix.
     */
    public static final String cardFaceImage = baseUrl + "/HuaweiCard/cloudRes/card_face.webp";

    // 关闭成功GO币图
    public static final String financialCloseSuccessGoCoinImage = baseUrl + "/HuaweiCard/cloudRes/hcard_financial_close_success_go_coin.webp";
    // 实体卡挽留卡面图
    public static final String entityRetainCardCbgImage = baseUrl + "/HuaweiCard/cloudRes/entity_retain_card_cbg.png";
    /**
     * Retention card faces come as one file per issuer, keyed cbg and citic in the file name.
     */
    public static final String entityRetainCardCiticImage = baseUrl + "/HuaweiCard/cloudRes/entity_retain_card_citic.png";

    // 零额度卡图
    public static final String zeroQuotaCardImage = baseUrl + "/HuaweiCard/cloudRes/zero_quota_card.webp";
    // 零额度存款
    public static final String zeroLimitDepositBgImage = baseUrl + "/HuaweiCard/cloudRes/hcard_zeolimit_desposit_bg.webp";
    /**
     * The background and gold images for the zero-limit deposit share a file-name stem and differ
     * only in the last word.
     */
    public static final String zeroLimitDepositGoldImage = baseUrl + "/HuaweiCard/cloudRes/hcard_zeolimit_desposit_gold.webp";

    //重新审核页头图
    public static final String reapprovalResultBgImage = baseUrl + "/HuaweiCard/cloudRes/hcard_bg_open_card_reapproval_result.png";

    //存款活动背景
    public static final String depositActivityBgImage = baseUrl + "/HuaweiCard/cloudRes/background_deposit_activity.png";
}
