/*
 * Gathers constants shared across the card module. Nested classes group auth types, real-name
 * codes, bind-card status, third-party report keys and face tip codes; top-level fields hold
 * intent actions, config keys, status and product codes, and masks. Several constants share a
 * value, such as repaymentCode and equityDetailCode (both 6), so two of them cannot both be case
 * labels in one switch. globalSwitch and enabledFlag are the only non-final fields, so they are
 * mutable static state shared by every user of the class. readOnlyAuthMethodNames is a
 * Collections.unmodifiableMap view that rejects writes but reflects any change made through
 * authMethodNames.
 */
package com.huawei.wallet.business.huaweicard.base.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * huaweicard mudule 工程的常用的值
 */
public class HuaweiCardConstant {

    /**
     * AuthType
     */
    public static class AuthType {
        /**
         * smsType
         */
        public static final String smsType = "SMS";
        /**
         * faceType
         */
        public static final String faceType = "FACE";
    }

    /**
     * Real-name auth codes "1" to "4", held as strings. They equal oneString through fourString,
     * and "1" and "2" also equal the bind-card status values, so a string compared by value cannot
     * tell which group it came from.
     */
    public static class RealNameAuthType {
        /**
         * typeOne
         */
        public static final String typeOne = "1";
        /**
         * typeTwo
         */
        public static final String typeTwo = "2";
        /**
         * typeThree
         */
        public static final String typeThree = "3";
        /**
         * typeFour
         */
        public static final String typeFour = "4";
    }

    /**
     * 绑卡识别状态
     */
    public static final class BindCardIdentifyStatus {
        /**
         * statusOne
         */
        public static final String statusOne = "1";
        /**
         * statusTwo
         */
        public static final String statusTwo = "2";
    }

    /**
     * 三方上报通用字段
     */
    public static final class ThirdReportParam {
        /**
         * mainChannelKey
         */
        public static final String mainChannelKey = "main_channel";
        /**
         * subChannelKey
         */
        public static final String subChannelKey = "sub_channel";
        /**
         * activityCodeKey
         */
        public static final String activityCodeKey = "activity_code";
        /**
         * reportExtentKey
         */
        public static final String reportExtentKey = "report_extent";
        /**
         * sourceKey
         */
        public static final String sourceKey = "source";
    }

    /**
     * FaceAuthTip
     */
    public static final class FaceAuthTip {
        /**
         * tipCode9
         */
        public static final int tipCode9 = 9;

        /**
         * tipCode18
         */
        public static final int tipCode18 = 18;

        /**
         * tipCode47
         */
        public static final int tipCode47 = 47;
    }

    /**
     * authMethodNames
     */
    public static final Map<Integer, String> authMethodNames =
            new HashMap<Integer, String>(3) {
                // The double-brace initializer makes an anonymous HashMap subclass, which is
                // Serializable through HashMap; this field pins that subclass's stream version.
                private static final long serialVersionUID = 5721904652553088186L;

                {
                    // passKey, fingerKey and fingerV2Key are declared further down, yet the map
                    // gets their text because String fields with literal initializers are
                    // compile-time constants and are inlined. A non-constant initializer there
                    // would be read during this class's static initialization while still null.
                    put(0, passKey);
                    // Keys are Integers, so get with any key outside 0 to 3 returns null.
                    put(1, fingerKey);
                    // Key 2 gives "finger_v2", the same value as key 3 on the next line.
                    put(2, fingerV2Key);
                    // Because keys 2 and 3 share "finger_v2", a search by value for "finger_v2"
                    // matches two keys, so the mapping cannot be reversed one-to-one.
                    put(3, fingerV2Key);
                }
            };
    /**
     * readOnlyAuthMethodNames
     */
    public static final Map<Integer, String> readOnlyAuthMethodNames =
            Collections.unmodifiableMap(authMethodNames);

    /**
     * flagOne
     */
    public static final int flagOne = 1;
    /**
     * codeZero
     */
    public static final int codeZero = 0;
    /**
     * codeOne
     */
    public static final int codeOne = 1;
    /**
     * codeTwo
     */
    public static final int codeTwo = 2;
    /**
     * codeThree
     */
    public static final int codeThree = 3;
    /**
     * codeFour
     */
    public static final int codeFour = 4;
    /**
     * code11
     */
    public static final int code11 = 11;
    /**
     * code15
     */
    public static final int code15 = 15;
    /**
     * code16
     */
    public static final int code16 = 16;
    /**
     * code18
     */
    public static final int code18 = 18;
    /**
     * emptyString
     */
    public static final String emptyString = "";
    /**
     * version10
     */
    public static final String version10 = "1.0";
    /**
     * version20
     */
    public static final String version20 = "2.0";
    /**
     * lossSupportConfig
     */
    public static final String lossSupportConfig = "huaweicard_loss_support";
    /**
     * cardManagementAction
     */
    public static final String cardManagementAction = "com.huawei.huaweicard.intent.action.CARD_MANAGEMENT";
    /**
     * subcardManagementAction
     */
    public static final String subcardManagementAction = "com.huawei.huaweicard.intent.action.SUBCARD_MANAGEMENT";
    /**
     * addressCiticFilterKey
     */
    public static final String addressCiticFilterKey = "address_citic_filter";
    /**
     * addressCgbFilterKey
     */
    public static final String addressCgbFilterKey = "address_cgb_filter";
    /**
     * addressLiteFilterKey
     */
    public static final String addressLiteFilterKey = "address_lite_filter";
    /**
     * relationResultAction
     */
    public static final String relationResultAction = "com.huawei.huaweicard.intent.action.RELATION_HUAWEICARD_RESULT";
    /**
     * activeResultAction
     */
    public static final String activeResultAction = "com.huawei.huaweicard.intent.action.ACTIVE_HUAWEICARD_RESULT";
    /**
     * securityResultAction
     */
    public static final String securityResultAction =
            "com.huawei.huaweicard.intent.action.SECURITY_HUAWEICARD_RESULT";
    /**
     * informationResultAction
     */
    public static final String informationResultAction =
            "com.huawei.huaweicard.intent.action.INFORMATION_HUAWEICARD_RESULT";
    /**
     * lostActiveResultAction
     */
    public static final String lostActiveResultAction = "com.huawei.huaweicard.intent.action.LOST_ACTIVE_HUAWEICARD_RESULT";
    /**
     * thirdbindResultAction
     */
    public static final String thirdbindResultAction =
            "com.huawei.huaweicard.intent.action.THIRDBIND_HUAWEICARD_RESULT";
    /**
     * keyAccount
     */
    public static final String keyAccount = "key_account";
    /**
     * keyCertifId
     */
    public static final String keyCertifId = "key_certifId";
    /**
     * keyName
     */
    public static final String keyName = "key_name";
    /**
     * keyStrId
     */
    public static final String keyStrId = "key_strId";
    /**
     * keyMobile
     */
    public static final String keyMobile = "key_mobile";
    /**
     * keyIsRelation
     */
    public static final String keyIsRelation = "key_isrelation";

    /**
     * result
     */
    public static final String resultKey = "result";
    /**
     * aesKey
     */
    public static final String aesKey = "aesKey";
    /**
     * huaweirsaIndex
     */
    public static final String huaweiRsaIndexKey = "huaweirsaIndex";
    /**
     * walletVersionKey
     */
    public static final String walletVersionKey = "walletVersion";
    /**
     * deviceIdKey
     */
    public static final String deviceIdKey = "deviceId";
    /**
     * phoneVersionKey
     */
    public static final String phoneVersionKey = "phoneVersion";
    /**
     * scan_type_photo
     */
    public static final String scanTypePhoto = "scan_type_photo";
    /**
     * scan_type_camera
     */
    public static final String scanTypeCamera = "scan_type_camera";
    /**
     * business_scence
     */
    public static final String businessScenceKey = "business_scence";
    /**
     * garraDorActionConfig
     */
    public static final String garraDorActionConfig = "live_detect_action_config";
    /**
     * new_ocr_bean
     */
    public static final String newOcrBeanKey = "new_ocr_bean";

    /**
     * OCR类型配置
     */
    public static final String ocrTypeConfig = "ocr_type_config";

    /**
     * openHuaweiCardAction
     */
    public static final String openHuaweiCardAction = "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD";
    /**
     * openHuaweiCardWalletAction
     */
    public static final String openHuaweiCardWalletAction = "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD_WALLET";
    /**
     * openHuaweiCardSilentAction
     */
    public static final String openHuaweiCardSilentAction = "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD_SILENT";
    /**
     * openHuaweiSubcardAction
     */
    public static final String openHuaweiSubcardAction = "com.huawei.huaweicard.intent.action.OPEN_HUAWEI_SUBCARD";
    /**
     * openWebAction
     */
    public static final String openWebAction = "com.huawei.huaweicard.intent.action.OPEN_WEB";
    /**
     * openFragmentAction
     */
    public static final String openFragmentAction = "com.huawei.huaweicard.intent.action.OPEN_FRAGMENT";
    /**
     * activeAction
     */
    public static final String activeAction = "com.huawei.huaweicard.intent.action.ACTIVE_HUAWEICARD";
    /**
     * errorCode10018
     */
    public static final int errorCode10018 = 10018;
    /**
     * errorCode10014
     */
    public static final int errorCode10014 = 10014;
    /**
     * errorCode10015
     */
    public static final int errorCode10015 = 10015;
    /**
     * cashBackAction
     */
    public static final String cashBackAction = "com.huawei.huaweicard.intent.action.CashBack";
    /**
     * repaymentAction
     */
    public static final String repaymentAction = "com.huawei.huaweicard.intent.action.Repayment";
    /**
     * merchantListAction
     */
    public static final String merchantListAction = "com.huawei.huaweicard.intent.action.MerchantList";
    /**
     * equityAction
     */
    public static final String equityAction = "com.huawei.huaweicard.intent.action.Equity";
    /**
     * billActivityAction
     */
    public static final String billActivityAction = "com.huawei.huaweicard.intent.action.BillActivity";
    /**
     * loanAction
     */
    public static final String loanAction = "com.huawei.huaweicard.intent.action.Loan";
    /**
     * repaymentCode
     */
    public static final int repaymentCode = 6;
    /**
     * equityDetailCode
     */
    public static final int equityDetailCode = 6;
    /**
     * equityDetailParamAction
     */
    public static final String equityDetailParamAction = "com.huawei.huaweicard.intent.action.EquityDetail_param";
    /**
     * annualFeeAction
     */
    public static final String annualFeeAction = "com.huawei.huaweicard.intent.action.AnnualFee";
    /**
     * cardCustomAction
     */
    public static final String cardCustomAction = "com.huawei.huaweicard.intent.action.CardCustom";
    /**
     * changeFaceAction
     */
    public static final String changeFaceAction = "com.huawei.huaweicard.intent.action.ChangeFace";
    /**
     * changeNumAction
     */
    public static final String changeNumAction = "com.huawei.huaweicard.intent.action.ChangeNum";
    /**
     * cashWithdrawalAction
     */
    public static final String cashWithdrawalAction = "com.huawei.huaweicard.intent.action.CASH_WITHDRAWAL";
    /**
     * financial_huaweicard
     */
    public static final String financialHuaweiCardKey = "financial_huaweicard";
    /**
     * unionpay_flag
     */
    public static final String unionpayFlagKey = "unionpay_flag";
    /**
     * schemeUriKey
     */
    public static final String schemeUriKey = "scheme_uri";
    /**
     * emailSchemeUriKey
     */
    public static final String emailSchemeUriKey = "email_scheme_uri";
    /**
     * schemeGameUriKey
     */
    public static final String schemeGameUriKey = "scheme_game_uri";
    /**
     * autoRepaymentSettingAction
     */
    public static final String autoRepaymentSettingAction =
            "com.huawei.huaweicard.intent.action.AUTO_REPAYMENT_SETTING";
    /**
     * cardRepaymentUpgradeAction
     */
    public static final String cardRepaymentUpgradeAction =
            "com.huawei.huaweicard.intent.action.CARD_REPAYMENT_UPGRADE";
    /**
     * repayInstallmentAction
     */
    public static final String repayInstallmentAction =
            "com.huawei.huaweicard.intent.action.RepayInstallment";
    /**
     * cardFinancialRepaymentAction
     */
    public static final String cardFinancialRepaymentAction =
            "com.huawei.huaweicard.intent.action.CARD_FINANCIAL_REPAYMENT";
    /**
     * switchPayChangeAction
     */
    public static final String switchPayChangeAction =
            "com.huawei.huaweicard.intent.action.SWITCH_PAY_CHANGE";
    /**
     * firstEnterConfig
     */
    public static final String firstEnterConfig = "huaweicard_first_enter";
    /**
     * unsupportTipsConfig
     */
    public static final String unsupportTipsConfig = "unsupport_tips";
    /**
     * productCode03060000
     */
    public static final String productCode03060000 = "03060000";
    /**
     * productCode030600002
     */
    public static final String productCode030600002 = "030600002";
    /**
     * productCode030600003Alt
     */
    public static final String productCode030600003Alt = "030600003";
    /**
     * productCode03020000
     */
    public static final String productCode03020000 = "03020000";
    /**
     * productCode030200003
     */
    public static final String productCode030200003 = "030200003";
    /**
     * productCode030200003Alt
     */
    public static final String productCode030200003Alt = "030200003";
    /**
     * huaweicard.dic
     */
    public static final String dicName = "huaweicard.dic";
    /**
     * dic_name_financial_repay_tips
     */
    public static final String dicNameFinancialRepayTipsKey = "dic_name_financial_repay_tips";
    /**
     * 1
     */
    public static final String oneValue = "1";
    /**
     * 1
     */
    public static final String statusOne = "1";
    /**
     * 2
     */
    public static final String twoValue = "2";
    /**
     * 2
     */
    public static final String statusTwo = "2";
    /**
     * pass
     */
    public static final String passKey = "pass";
    /**
     * finger
     */
    public static final String fingerKey = "finger";
    /**
     * finger_v2
     */
    public static final String fingerV2Key = "finger_v2";
    /**
     * detail_problem_help
     */
    public static final String detailProblemHelpKey = "detail_problem_help";
    /**
     * bankId
     */
    public static final String bankIdKey = "bankId";
    /**
     * bindCardAction
     */
    public static final String bindCardAction = "com.huawei.huaweicard.intent.action.BIND_CARD";
    /**
     * bindPetalPayAction
     */
    public static final String bindPetalPayAction = "com.huawei.huaweicard.intent.action.BIND_PETALPAY";
    /**
     * cardFlag
     */
    public static final String cardFlagKey = "cardFlag";
    /**
     * CGB_SUB
     */
    public static final String cgbSubCode = "CGB_SUB";
    /**
     * cgbCode
     */
    public static final String cgbCode = "CGB";
    /**
     * CITIC_SUB
     */
    public static final String citicSubCode = "CITIC_SUB";
    /**
     * CITIC
     */
    public static final String citicCode = "CITIC";
    /**
     * UNION
     */
    public static final String unionCode = "UNION";
    /**
     * default
     */
    public static final String defaultValue = "default";
    /**
     * face
     */
    public static final String faceKey = "face";
    /**
     * wallet
     */
    public static final String walletName = "wallet";
    /**
     * language
     */
    public static final String languageKey = "language";
    /**
     * openHuaweiCiticSubcardAction
     */
    public static final String openHuaweiCiticSubcardAction =
            "com.huawei.huaweicard.intent.action.OPEN_HUAWEI_CITIC_SUBCARD";
    /**
     * bankIssuerUrl
     */
    public static final String bankIssuerUrl = "bank_issuer_url";
    /**
     * servicePhoneNumber
     */
    public static final String servicePhoneNumber = "4000000000";
    /**
     * 四星
     */
    public static final String maskFourStars = "****";
    /**
     * 1个星
     */
    public static final String maskStar = "*";
    /**
     * 12个星
     */
    public static final String maskTwelveStars = "************";
    /**
     * 双横线
     */
    public static final String dashes = "--";
    /**
     * matex
     */
    public static final String matexSupportConfig = "matex_support";
    /**
     * cashback_rule
     */
    public static final String cashBackRuleConfig = "huaweicard_cashback_rule";
    /**
     * limitSupport
     */
    public static final String limitSupportConfig = "huaweicard_limit_support";
    /**
     * withdrawalRuleConfig
     */
    public static final String withdrawalRuleConfig = "huaweicard_withdrawl_rule";
    /**
     * withdrawalTipsConfig
     */
    public static final String withdrawalTipsConfig = "huaweicard_withdrawl_tips";
    /**
     * customNumTipsConfig
     */
    public static final String customNumTipsConfig = "huaweicard_custom_num_tips";
    /**
     * custom_num_support
     */
    public static final String customNumSupportConfig = "huaweicard_custom_num_support";
    /**
     * noticition_support
     */
    public static final String noticitionSupportConfig = "huaweicard_noticition_support";
    /**
     * smart_repay_support
     */
    public static final String smartRepaySupportConfig = "huaweicard_smart_repay_support";
    /**
     * smart_repay_protocol_url
     */
    public static final String smartRepayProtocolUrlConfig = "huaweicard_smart_repay_protocol_url";
    /**
     * financial_repay_protocol_url
     */
    public static final String financialRepayProtocolUrlConfig = "huaweicard_financial_repay_protocol_url";

    /**
     * 流程彻底失败
     */
    public static final String statusFail = "STATUS_FAIL";
    /**
     * 流程进行中
     */
    public static final String statusProcess = "STATUS_PROCESS";
    /**
     * payChange后缀
     */
    public static final String payChangeSuffix = "_paychange";
    /**
     * 流程完成
     */
    public static final String statusSuccess = "STATUS_SUCCESS";
    /**
     * code18Alt
     */
    public static final int code18Alt = 18;
    /**
     * 30分钟（毫秒）
     */
    public static final long thirtyMinutesMillis = 30 * 60 * 1000L;
    /**
     * WalletWebViewActivity类名
     */
    public static final String walletWebViewActivityName =
            "com.huawei.wallet.base.module.webview.WalletWebViewActivity";
    /**
     * WalletWebViewActivityNoReCreate类名
     */
    public static final String walletWebViewActivityNoReCreateName =
            "com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate";
    /**
     * OPENING_OFFLINE
     */
    public static final String openingOfflineStatus = "OPENING_OFFLINE";
    /**
     * CHECKED
     */
    public static final String checkedStatus = "CHECKED";
    /**
     * openDeviceId
     */
    public static final String openDeviceIdKey = "openDeviceId";
    /**
     * 1
     */
    public static final String oneString = "1";
    /**
     * twoString
     */
    public static final String twoString = "2";
    /**
     * threeString
     */
    public static final String threeString = "3";
    /**
     * fourString
     */
    public static final String fourString = "4";
    /**
     * 0.00
     */
    public static final String zeroAmount = "0.00";
    /**
     * openString
     */
    public static final String openValue = "open";

    /**
     * liteCardName
     */
    public static final String liteCardName = "HuaweiCard_Lite";

    /**
     * LITE
     */
    public static final String liteValue = "LITE";
    /**
     * liteEquityUrlKey
     */
    public static final String liteEquityUrlKey = "action.lite.quity.url";

    /**
     * manageSupportKey
     */
    public static final String managerSupportConfig = "huaweicard_manager_support";
    /**
     * managePhysicalCardKey
     */
    public static final String managePhysicalCardKey = "manage_physical_card";
    /**
     * jumpUnboundedCardAction
     */
    public static final String jumpUnboundedCardAction =
            "com.huawei.huaweicard.intent.action.JUMP_UNBOUNDED_CARD";
    /**
     * openCarMgmAction
     */
    public static final String openCarMgmAction = "com.huawei.huaweicard.intent.action.OPEN_CAR_MGM";
    /**
     * car_mgm_bank_url
     */
    public static final String carMgmBankUrlConfig = "car_mgm_bank_url";
    /**
     * openMgmAction
     */
    public static final String openMgmAction = "com.huawei.huaweicard.intent.action.OPEN_MGM";
    /**
     * jumpBalanceCardEquityAction
     */
    public static final String jumpBalanceCardEquityAction =
            "com.huawei.huaweicard.intent.action.JUMP_BALANCE_CARD_EQUITY";
    /**
     * cashBack_total_result_APP_ACTION
     */
    public static final String cashBackTotalResultAction =
            "com.huawei.huaweicard.intent.action.CASHBACKTOTAL_HUAWEICARD_RESULT";

    /**
     * opencardLoadingHintConfig
     */
    public static final String opencardLoadingHintConfig = "opencard_loading_hint_config";
    /**
     * consumeRecordAction
     */
    public static final String consumeRecordAction = "com.huawei.huaweicard.intent.action.subcard.ConsumeRecord";
    /**
     * openCardRecheckRedirectAction
     */
    public static final String opencardRecheckRedirectAction =
            "com.huawei.huaweicard.intent.action.OPENCARD_RECHECK_REDIRECT";
    /**
     * opencardQueryResultAction
     */
    public static final String opencardQueryResultAction =
            "com.huawei.huaweicard.intent.action.OPENCARD_QUERY_RESULT";

    /**
     * cgb_repayment_protocol
     */
    public static final String repaymentProtocolCgbConfig = "repayment_protocol_cgb";
    /**
     * cmb_union_pay_bind_card_faq
     */
    public static final String cmbUnionPayBindCardFaqConfig = "cmb_union_pay_bind_card_faq";
    /**
     * repayment_protocol
     */
    public static final String repaymentProtocolConfig = "repayment_protocol";
    /**
     * progress_wait_time
     */
    public static final String progressWaitTimeConfig = "progress_wait_time";
    /**
     * support_wallet_version
     */
    public static final String supportWalletVersionConfig = "support_wallet_version";
    /**
     * support_bind_card
     */
    public static final String supportBindCardConfig = "support_bind_card";
    /**
     * support_bind_card CGB
     */
    public static final String supportBindCardCgbConfig = "support_bind_card_CGB";
    /**
     * open_hwc_in_wallet
     */
    public static final String openHwcInWalletConfig = "open_hwc_in_wallet";
    /**
     * loanAmount
     */
    public static final String loanAmountKey = "loan_amount";
    /**
     * instalment_protocol_processing_authorization
     */
    public static final String instalmentProtocolAuthKey = "instalment_protocol_processing_authorization";
    /**
     * payChangeUrlKey
     */
    public static final String payChangeUrlKey = "action.paychange.url";
    /**
     * annual_fee_tips
     */
    public static final String annualFeeTipsConfig = "annual_fee_tips";
    /**
     * conceal_bank_tips
     */
    public static final String concealBankTipsConfig = "conceal_bank_tips";
    /**
     * financial_repayment_tips
     */
    public static final String financialRepaymentTipsKey = "financial_repayment_tips";
    /**
     * auto_repayment_tips
     */
    public static final String autoRepaymentTipsKey = "auto_repayment_tips";
    /**
     * INSTALMENT_PAYMENT_PAGE
     */
    public static final String instalmentPaymentPageAction = "INSTALMENT_PAYMENT_PAGE";
    /**
     * 查看限额管理的action
     */
    public static final String limitManagePageAction = "LIMIT_MANAGE_PAGE";
    /**
     * instalmentBankPageAction
     */
    public static final String instalmentBankPageAction =
            "com.huawei.huaweicard.intent.action.INSTALMENT_BANK_PAGE";
    /**
     * instalmentRecordBankResultPageAction
     */
    public static final String instalmentRecordBankResultPageAction =
            "com.huawei.huaweicard.intent.action.INSTALMENT_RECORD_BANK_RESULT_PAGE";
    /**
     * instalmentBankResultPageAction
     */
    public static final String instalmentBankResultPageAction =
            "com.huawei.huaweicard.intent.action.INSTALMENT_BANK_RESULT_PAGE";
    /**
     * BIND_CARD_LIST_ACTION
     */
    public static final String bindCardListAction = "com.huawei.huaweicard.intent.action.BINDCARD_LIST";

    /**
     * BUSINESS_URL_KEY
     */
    public static final String businessUrlKey = "business_url";

    /**
     * bill_installment_record
     */
    public static final String subcardRecordKey = "bill_installment_record";

    /**
     * HuaweiCard
     */
    public static final String huaweiCardName = "HuaweiCard";
    /**
     * cleanRealName uri
     */
    public static final String cleanRealNameUri = "hwid://com.huawei.hwid/cleanRealName";
    /**
     * realNameInfo uri
     */
    public static final String realNameInfoUri = "hwid://com.huawei.hwid/realNameInfo";
    /**
     * 全局开关
     */
    public static boolean globalSwitch;
    /**
     * Set once the entity-card retain dialog has been offered, so it is offered only once.
     */
    public static boolean enabledFlag;
    /**
     * appId
     */
    public static final String appId = "YOUR_APP_ID";
    /**
     * scheme_sub_card_receive_uri
     */
    public static final String schemeSubCardReceiveUriKey = "scheme_sub_card_receive_uri";
    /**
     * Hwc_apply_popup
     */
    public static final String hwcApplyPopupKey = "Hwc_apply_popup";
    /**
     * code11Alt
     */
    public static final int code11Alt = 11;
    /**
     * code16Alt
     */
    public static final int code16Alt = 16;
    /**
     * productCode01030201
     */
    public static final String productCode01030201 = "01030201";
    /**
     * entityManagementAction
     */
    public static final String entityManagementAction = "com.huawei.huaweicard.intent.action.ENTITY_MANAGEMENT";
    /**
     * productCode03080000
     */
    public static final String productCode03080000 = "03080000";
    /**
     * undefined
     */
    public static final String undefinedValue = "undefined";
    /**
     * productCode030600003
     */
    public static final String productCode030600003 = "030600003";
    /**
     * productCode63020000
     */
    public static final String productCode63020000 = "63020000";
    /**
     * openLiteCardDetailPageAction
     */
    public static final String openLiteCardDetailPageAction =
            "com.huawei.huaweicard.intent.action.OPEN_LITE_CARD_DETAIL_PAGE";
}
