/*
 * Holds string codes for bank-card and payment flows, grouped by nested interfaces that each cover
 * one flow or step. Most codes nest by prefix: CODE_10 "10" begins CODE_1001 "1001", which begins
 * ADD_CARD_101 "100101", which begins AddCard.DownloadCupApk's eight-digit base "10010100", which
 * begins the ten-digit "1001010001". Every member is a compile-time String constant, and nothing
 * is computed or stored at runtime. Since the codes are strings, "09" and "9" are different
 * values, and comparisons with runtime values must use equals rather than ==.
 */
package com.huawei.wallet.bankcard.standard;

/**
 * StandardCodeConfig
 */
public class StandardCodeConfig {
    /**
     * 错误详细码前缀
     */
    public static final String ERROR_PREFIX = "cup_tsm_addon_error_";
    /**
     * Each CODE_10xx below begins with this value. ERROR_PREFIX above is plain text with no digits
     * and takes no part in the numeric prefix scheme.
     */
    public static final String CODE_10 = "10";
    /**
     * Each four-digit code here begins every value of one group: 1001 AddCard, 1002 DeleteCard,
     * 1003 AddCardNonPay, 1004 DeleteCardNonPay, 1005 PaymentCode, 1006 OnlinePayment, 1007
     * IAPOnlinePayment, 1008 ScanQrCodePay, 1009 ReceiveCode and 1010 YsfAuth.
     */
    public static final String CODE_1001 = "1001";
    public static final String CODE_1002 = "1002";
    public static final String CODE_1003 = "1003";
    public static final String CODE_1004 = "1004";
    public static final String CODE_1005 = "1005";
    public static final String CODE_1006 = "1006";
    public static final String CODE_1007 = "1007";
    public static final String CODE_1008 = "1008";
    public static final String CODE_1009 = "1009";
    public static final String CODE_1010 = "1010";

    /**
     * CUP TSM 返回码
     */
    public interface CupTsmCode {
        /**
         * Unlike the other groups, these values share no common prefix: two are ten digits long,
         * and ten are the two-digit strings "00" to "09". The leading zero is part of each value,
         * so parsing "05" to the int 5 and printing it again gives "5", which equals no constant
         * here.
         */
        String CUP_TSM_CODE_LONG_1 = "1000100001";

        String CUP_TSM_CODE_LONG_2 = "1001300001";

        String CUP_TSM_CODE_00 = "00";

        String CUP_TSM_CODE_01 = "01";

        String CUP_TSM_CODE_02 = "02";

        String CUP_TSM_CODE_03 = "03";

        String CUP_TSM_CODE_04 = "04";

        String CUP_TSM_CODE_05 = "05";

        String CUP_TSM_CODE_06 = "06";

        String CUP_TSM_CODE_07 = "07";

        String CUP_TSM_CODE_08 = "08";

        String CUP_TSM_CODE_09 = "09";

    }

    /**
     * 用户添加银行卡
     */
    public interface AddCard {

        /**
         * AddCard's six-digit step codes cover every number from "100101" to "100136", each being
         * CODE_1001 plus two digits. They are declared out of numeric order, with 127 to 136 first
         * and then 101 to 126, so search them by value rather than by position.
         */
        String ADD_CARD_127 = "100127";

        String ADD_CARD_128 = "100128";

        String ADD_CARD_129 = "100129";

        String ADD_CARD_130 = "100130";

        String ADD_CARD_131 = "100131";

        String ADD_CARD_132 = "100132";

        String ADD_CARD_133 = "100133";
        String ADD_CARD_134 = "100134";
        String ADD_CARD_135 = "100135";
        String ADD_CARD_136 = "100136";

        String ADD_CARD_101 = "100101";

        String ADD_CARD_102 = "100102";

        String ADD_CARD_103 = "100103";

        String ADD_CARD_104 = "100104";


        String ADD_CARD_105 = "100105";

        String ADD_CARD_106 = "100106";

        String ADD_CARD_107 = "100107";

        String ADD_CARD_108 = "100108";

        String ADD_CARD_109 = "100109";

        String ADD_CARD_110 = "100110";

        String ADD_CARD_111 = "100111";

        String ADD_CARD_112 = "100112";

        String ADD_CARD_113 = "100113";
        String ADD_CARD_114 = "100114";
        String ADD_CARD_115 = "100115";
        String ADD_CARD_116 = "100116";
        String ADD_CARD_117 = "100117";
        String ADD_CARD_118 = "100118";
        String ADD_CARD_119 = "100119";
        String ADD_CARD_120 = "100120";


        String ADD_CARD_121 = "100121";

        String ADD_CARD_122 = "100122";

        String ADD_CARD_123 = "100123";

        String ADD_CARD_124 = "100124";

        String ADD_CARD_125 = "100125";

        String ADD_CARD_126 = "100126";

        /**
         * 银行卡批量绑定
         */
        interface BatchAddCard {
            /**
             * Declared without modifiers, this member interface of an interface is implicitly
             * public and static, and its fields are public static final, like every nested group
             * in this file. Its codes begin with ADD_CARD_136's "100136". A ten-digit code extends
             * an eight-digit one: BATCH_ADD_CARD_DETAIL_1 "1001360100" is BATCH_ADD_CARD_BASE
             * "10013601" plus "00".
             */
            String BATCH_ADD_CARD_BASE = "10013601";
            String BATCH_ADD_CARD_DETAIL_1 = "1001360100";
            String BATCH_ADD_CARD_DETAIL_2 = "1001360101";

            /**
             * BATCH_ADD_CARD_RETRY_BASE and BATCH_ADD_CARD_FAILED_1 are this retry code with "00"
             * and "01" appended.
             */
            String BATCH_ADD_CARD_RETRY = "10013602";
            String BATCH_ADD_CARD_RETRY_BASE = "1001360200";
            String BATCH_ADD_CARD_FAILED_1 = "1001360201";
            String BATCH_ADD_CARD_FAILED_2 = "1001360300";
        }

        /**
         * 聚合卡 碰一碰开卡/绑卡
         */
        interface ConvergenceBackupApplyNfc {

            /**
             * The base, its details and the retry codes begin with ADD_CARD_135's "100135".
             * CONVERGENCE_NFC_RETRY_BASE and CONVERGENCE_NFC_RETRY_DETAIL extend
             * CONVERGENCE_NFC_RETRY "10013501" by "00" and "01".
             */
            String CONVERGENCE_NFC_BASE = "10013500";
            String CONVERGENCE_NFC_DETAIL_1 = "1001350000";
            String CONVERGENCE_NFC_DETAIL_2 = "1001350001";

            String CONVERGENCE_NFC_RETRY = "10013501";
            String CONVERGENCE_NFC_RETRY_BASE = "1001350100";
            String CONVERGENCE_NFC_RETRY_DETAIL = "1001350101";

            String CONVERGENCE_NFC_FAILED = "10013102";
            String CONVERGENCE_NFC_FAILED_BASE = "1001310200";
            String CONVERGENCE_NFC_FAILED_DETAIL = "1001310201";
        }

        /**
         * 聚合卡 使用petal绑卡
         */
        interface ConvergenceBackupBindPetal {

            /**
             * The base extends ADD_CARD_134 "100134" by "01", and the three detail codes extend
             * the base by "00", "01" and "02".
             */
            String CONVERGENCE_PETAL_BASE = "10013401";
            String CONVERGENCE_PETAL_DETAIL_1 = "1001340100";
            String CONVERGENCE_PETAL_DETAIL_2 = "1001340101";
            String CONVERGENCE_PETAL_DETAIL_3 = "1001340102";
        }

        /**
         * 聚合卡 扫码开卡
         */
        interface ConvergenceBackupApplyQr {

            /**
             * CONVERGENCE_QR_RETRY_DETAIL_1 and _2 extend CONVERGENCE_QR_RETRY "10013302" by "01"
             * and "02", with no "00" member. CONVERGENCE_QR_FAILED_BASE, by contrast, is
             * CONVERGENCE_QR_FAILED plus "00".
             */
            String CONVERGENCE_QR_BASE = "10013301";
            String CONVERGENCE_QR_DETAIL_1 = "1001330100";
            String CONVERGENCE_QR_DETAIL_2 = "1001330101";

            String CONVERGENCE_QR_RETRY = "10013302";
            String CONVERGENCE_QR_RETRY_DETAIL_1 = "1001330201";
            String CONVERGENCE_QR_RETRY_DETAIL_2 = "1001330202";

            String CONVERGENCE_QR_FAILED = "10013303";
            String CONVERGENCE_QR_FAILED_BASE = "1001330300";
            String CONVERGENCE_QR_FAILED_DETAIL = "1001330301";
        }

        /**
         * 聚合卡 前置检查
         */
        interface ConvergenceBackupPreCheck {

            /**
             * This group has the same shape as QuickBindPayPreCheck below: an eight-digit base
             * ending in "01", plus two details adding "00" and "01". Here the prefix is
             * ADD_CARD_132 "100132".
             */
            String CONVERGENCE_PRECHECK_BASE = "10013201";
            String CONVERGENCE_PRECHECK_DETAIL_1 = "1001320100";
            String CONVERGENCE_PRECHECK_DETAIL_2 = "1001320101";
        }

        /**
         * 极速绑的碰一碰开卡绑卡
         */
        interface QuickBindPayApplyNfc {

            /**
             * QUICK_BIND_NFC_FAILED is ten digits long and extends QUICK_BIND_NFC_RETRY "10013102"
             * by "01", the same way QUICK_BIND_NFC_RETRY_BASE extends it by "00".
             */
            String QUICK_BIND_NFC_BASE = "10013101";
            String QUICK_BIND_NFC_DETAIL_1 = "1001310100";
            String QUICK_BIND_NFC_DETAIL_2 = "1001310101";

            String QUICK_BIND_NFC_RETRY = "10013102";
            String QUICK_BIND_NFC_RETRY_BASE = "1001310200";
            String QUICK_BIND_NFC_FAILED = "1001310201";
        }

        /**
         * 极速绑的扫码开卡/绑卡
         */
        interface QuickBindPayApplyQr {

            /**
             * The prefix "100130" is ADD_CARD_130, and the details add "00" and "01" to the base.
             */
            String QUICK_BIND_QR_BASE = "10013001";
            String QUICK_BIND_QR_DETAIL_1 = "1001300100";
            String QUICK_BIND_QR_DETAIL_2 = "1001300101";
        }

        /**
         * 极速绑的前置检查
         */
        interface QuickBindPayPreCheck {

            /**
             * The pattern here is step code plus "01" for the base, then base plus "00" or "01"
             * for the details; the step is ADD_CARD_129.
             */
            String QUICK_BIND_PRECHECK_BASE = "10012901";
            String QUICK_BIND_PRECHECK_DETAIL_1 = "1001290100";
            String QUICK_BIND_PRECHECK_DETAIL_2 = "1001290101";
        }


        /**
         * Petal引导支付获取卡信息
         */
        interface PetalGuidePayGetCardInfo {

            /**
             * The base "10012801" is ADD_CARD_128 "100128" with "01" appended.
             */
            String PETAL_GUIDE_CARD_INFO_BASE = "10012801";
            String PETAL_GUIDE_CARD_INFO_DETAIL_1 = "1001280100";
            String PETAL_GUIDE_CARD_INFO_DETAIL_2 = "1001280101";
        }

        /**
         * 绑定多张银联开卡/绑卡-碰一碰
         */
        interface BatchUnionCardsApplyNfc {

            /**
             * AddCard steps 126, 125 and 124 prefix this group and the next two. Only the precheck
             * group has a single detail code.
             */
            String BATCH_UNION_NFC_BASE = "10012601";
            String BATCH_UNION_NFC_DETAIL_1 = "1001260100";
            String BATCH_UNION_NFC_DETAIL_2 = "1001260101";
        }

        /**
         * 绑定多张银联开卡/绑卡-扫码
         */
        interface BatchUnionCardsApplyQr {

            String BATCH_UNION_QR_BASE = "10012501";
            String BATCH_UNION_QR_DETAIL_1 = "1001250100";
            String BATCH_UNION_QR_DETAIL_2 = "1001250101";
        }

        /**
         * 绑定多张银联开卡/绑卡-前置检查
         */
        interface BatchUnionCardsPrecheck {

            String BATCH_UNION_PRECHECK_BASE = "10012401";
            String BATCH_UNION_PRECHECK_DETAIL = "1001240100";
        }

        /**
         * 没有卡号聚合petal绑卡
         */
        interface NoCardNumConvergencePetalBind {

            /**
             * The codes begin with ADD_CARD_120 "100120", and the three details extend the base by
             * "00" to "02".
             */
            String NO_CARD_NUM_PETAL_BASE = "10012001";
            String NO_CARD_NUM_PETAL_DETAIL_1 = "1001200100";
            String NO_CARD_NUM_PETAL_DETAIL_2 = "1001200101";
            String NO_CARD_NUM_PETAL_DETAIL_3 = "1001200102";
        }

        /**
         * 卡绑定信息查询
         */
        interface BindCardQueryInfo {

            /**
             * Here the only detail adds "01" rather than "00": "1001190101" extends "10011901".
             */
            String BIND_CARD_QUERY_BASE = "10011901";
            String BIND_CARD_QUERY_DETAIL = "1001190101";
        }

        /**
         * PetalPay绑卡
         */
        interface PetalPayBindCard {

            /**
             * From this group through PetalPayQueryAgreement, detail suffixes start at "01".
             * PETAL_PAY_BIND_DETAIL_1 to _3 are the base "10011801" plus "01" to "03".
             */
            String PETAL_PAY_BIND_BASE = "10011801";
            String PETAL_PAY_BIND_DETAIL_1 = "1001180101";
            String PETAL_PAY_BIND_DETAIL_2 = "1001180102";
            String PETAL_PAY_BIND_DETAIL_3 = "1001180103";
        }

        /**
         * PetalPay预绑卡
         */
        interface PetalPayPreBindCard {

            String PETAL_PAY_PRE_BIND_BASE = "10011701";
            String PETAL_PAY_PRE_BIND_DETAIL = "1001170101";
        }

        /**
         * PetalPay查询实名认证结果
         */
        interface PetalPayQueryRealName {

            String PETAL_PAY_REAL_NAME_BASE = "10011601";
            String PETAL_PAY_REAL_NAME_DETAIL = "1001160101";
        }

        /**
         * PetalPay查询协议
         */
        interface PetalPayQueryAgreement {

            String PETAL_PAY_AGREEMENT_BASE = "10011501";
            String PETAL_PAY_AGREEMENT_DETAIL = "1001150101";
        }

        /**
         * Token2 获取其他卡片
         */
        interface Token2GetOtherCards {

            /**
             * This group has only a base and no detail codes; its prefix is ADD_CARD_114 "100114".
             */
            String TOKEN2_OTHER_CARDS_BASE = "10011401";
        }

        /**
         * Token2 OTP验证
         */
        interface Token2OTPCheck {

            /**
             * TOKEN2_OTP_CHECK_DETAIL has eight digits, the same length as the base, and differs
             * from it only in the last two digits, "02" instead of "01".
             */
            String TOKEN2_OTP_CHECK_BASE = "10011301";
            String TOKEN2_OTP_CHECK_DETAIL = "10011302";
        }

        /**
         * Token2查询token
         */
        interface Token2QueryToken {

            /**
             * Two levels coexist here. TOKEN2_QUERY_DETAIL "10011202" is another eight-digit code,
             * while DETAIL_1 to _3 extend the base "10011201" by "01" to "03".
             */
            String TOKEN2_QUERY_BASE = "10011201";
            String TOKEN2_QUERY_DETAIL = "10011202";
            String TOKEN2_QUERY_DETAIL_1 = "1001120101";
            String TOKEN2_QUERY_DETAIL_2 = "1001120102";
            String TOKEN2_QUERY_DETAIL_3 = "1001120103";
        }

        /**
         * Token2申请token
         */
        interface Token2ApplyToken {

            /**
             * The base ends in "00", and RETRY, FAILED and FAILED_BASE follow it as "01", "02" and
             * "03". DETAIL_1 and _2 extend the base by "04" and "05", while DETAIL_3 and _4 extend
             * TOKEN2_APPLY_FAILED_BASE "10011103" by "01" and "02".
             */
            String TOKEN2_APPLY_BASE = "10011100";

            String TOKEN2_APPLY_RETRY = "10011101";

            String TOKEN2_APPLY_FAILED = "10011102";

            String TOKEN2_APPLY_DETAIL_1 = "1001110004";
            String TOKEN2_APPLY_DETAIL_2 = "1001110005";
            String TOKEN2_APPLY_FAILED_BASE = "10011103";
            String TOKEN2_APPLY_DETAIL_3 = "1001110301";
            String TOKEN2_APPLY_DETAIL_4 = "1001110302";
        }

        /**
         * 用户激活卡
         */
        interface ActiveCard {

            /**
             * Most groups from here to DownloadCupApk use a base ending in "00", here ADD_CARD_109
             * plus "00". Sibling codes count up from it, such as RETRY "10010901" and FAILED
             * "10010902".
             */
            String ACTIVE_CARD_BASE = "10010900";
            String ACTIVE_CARD_RETRY = "10010901";
            String ACTIVE_CARD_FAILED = "10010902";
            String ACTIVE_CARD_DETAIL = "1001090001";
        }

        /**
         * 个人化
         */
        interface Personalize {

            /**
             * The three details append "01" to "03" to the base "10010800".
             */
            String PERSONALIZE_BASE = "10010800";
            String PERSONALIZE_DETAIL_1 = "1001080001";
            String PERSONALIZE_DETAIL_2 = "1001080002";
            String PERSONALIZE_DETAIL_3 = "1001080003";
        }

        /**
         * 安装Applet
         */
        interface InstallApplet {

            /**
             * INSTALL_APPLET_RETRY is the eight-digit sibling "10010701" of the base and is
             * declared after the details.
             */
            String INSTALL_APPLET_BASE = "10010700";
            String INSTALL_APPLET_DETAIL_1 = "1001070001";
            String INSTALL_APPLET_DETAIL_2 = "1001070002";
            String INSTALL_APPLET_DETAIL_3 = "1001070003";

            String INSTALL_APPLET_RETRY = "10010701";
        }

        /**
         * 下载推送消息
         */
        interface DownloadPush {

            String DOWNLOAD_PUSH_BASE = "10010600";
            String DOWNLOAD_PUSH_DETAIL = "1001060001";

            String DOWNLOAD_PUSH_RETRY = "10010601";
        }

        /**
         * 迁移卡片签约
         */
        interface MigrateCardEnroll {

            /**
             * The prefix is ADD_CARD_110 "100110". The group sits between DownloadPush and
             * CardRoll, whose steps are 106 and 105, so placement does not follow the numbers.
             */
            String MIGRATE_ENROLL_BASE = "10011000";
            String MIGRATE_ENROLL_DETAIL_1 = "1001100001";
            String MIGRATE_ENROLL_DETAIL_2 = "1001100002";

            String MIGRATE_ENROLL_RETRY = "10011001";
        }

        /**
         * 添加银行卡 卡片转入
         */
        interface CardRoll {

            /**
             * Detail suffixes skip "03": DETAIL_3 and DETAIL_4 end in "04" and "05".
             */
            String ADD_CARD_ROLL_BASE = "10010500";
            String ADD_CARD_ROLL_DETAIL_1 = "1001050001";
            String ADD_CARD_ROLL_DETAIL_2 = "1001050002";
            String ADD_CARD_ROLL_DETAIL_3 = "1001050004";
            String ADD_CARD_ROLL_DETAIL_4 = "1001050005";

            String ADD_CARD_ROLL_RETRY_1 = "10010501";
            String ADD_CARD_ROLL_RETRY_2 = "10010502";

            /**
             * ADD_CARD_ROLL_FAILED_DETAIL, ADD_CARD_ROLL_LOCKED and ADD_CARD_ROLL_LOCKED_DETAIL
             * are this code plus "00", "01" and "02". ADD_CARD_ROLL_TIMEOUT is an eight-digit
             * sibling.
             */
            String ADD_CARD_ROLL_FAILED = "10010504";
            String ADD_CARD_ROLL_FAILED_DETAIL = "1001050400";

            String ADD_CARD_ROLL_LOCKED = "1001050401";
            String ADD_CARD_ROLL_LOCKED_DETAIL = "1001050402";

            String ADD_CARD_ROLL_TIMEOUT = "10010505";
        }

        /**
         * 检查卡片
         */
        interface CheckCard {

            /**
             * The five details add "01" to "05" to the base. CHECK_CARD_RETRY_BASE is the
             * eight-digit sibling "10010402", not a ten-digit extension of CHECK_CARD_RETRY.
             */
            String CHECK_CARD_BASE = "10010400";
            String CHECK_CARD_DETAIL_1 = "1001040001";
            String CHECK_CARD_DETAIL_2 = "1001040002";
            String CHECK_CARD_DETAIL_3 = "1001040003";
            String CHECK_CARD_DETAIL_4 = "1001040004";
            String CHECK_CARD_DETAIL_5 = "1001040005";

            String CHECK_CARD_RETRY = "10010401";
            String CHECK_CARD_RETRY_BASE = "10010402";
        }

        /**
         * 初始化CUP TSM
         */
        interface InitCupTsm {

            /**
             * This group holds a single code, and unlike its neighbours its value ends in "01"
             * rather than "00".
             */
            String INIT_CUP_TSM = "10010301";
        }

        /**
         * 初始化ESE和SSD
         */
        interface IntEseAndSSD {

            /**
             * RETRY, RETRY_BASE, FAILED and FAILED_BASE are all eight-digit siblings counting "01"
             * to "04" after the base; only DETAIL_1 and _2 are ten digits long.
             */
            String INT_ESE_SSD_BASE = "10010200";
            String INT_ESE_SSD_DETAIL_1 = "1001020001";
            String INT_ESE_SSD_DETAIL_2 = "1001020002";

            String INT_ESE_SSD_RETRY = "10010201";
            String INT_ESE_SSD_RETRY_BASE = "10010202";

            String INT_ESE_SSD_FAILED = "10010203";
            String INT_ESE_SSD_FAILED_BASE = "10010204";
        }

        /**
         * 下载Cup的APK
         */
        interface DownloadCupApk {

            /**
             * DownloadCupApk is also the simple name of groups in DeleteCard, AddCardNonPay and
             * DeleteCardNonPay, so refer to this one as AddCard.DownloadCupApk. The field names
             * differ across the four groups, so static imports of fields do not clash. Details
             * here are the base plus "01" to "04".
             */
            String ADD_DOWNLOAD_CUP_APK_BASE = "10010100";
            String ADD_DOWNLOAD_CUP_APK_DETAIL_1 = "1001010001";
            String ADD_DOWNLOAD_CUP_APK_DETAIL_2 = "1001010002";
            String ADD_DOWNLOAD_CUP_APK_DETAIL_3 = "1001010003";
            String ADD_DOWNLOAD_CUP_APK_DETAIL_4 = "1001010004";
        }

        /**
         * Token1选卡
         */
        interface Token1SelectCard {

            /**
             * This group is declared after the "00"-based groups, but its step is ADD_CARD_122.
             * The three groups after it hold one code each, for steps 127, 123 and 121.
             */
            String TOKEN1_SELECT_BASE = "10012200";
            String TOKEN1_SELECT_DETAIL_1 = "1001220001";
            String TOKEN1_SELECT_DETAIL_2 = "1001220002";
        }

        /**
         * 批量扫码开卡
         */
        interface BatchApplyQr {

            String BATCH_APPLY_QR = "10012701";
        }

        /**
         * Token1 扫码开卡
         */
        interface Token1ApplyQr {

            String TOKEN1_APPLY_QR = "10012301";
        }

        /**
         * Token1 生成SN码
         */
        interface Token1ApplySn {

            /**
             * "10012101" is ADD_CARD_121 "100121" with "01" appended.
             */
            String TOKEN1_APPLY_SN = "10012101";
        }
    }

    /**
     * 删除银行卡
     */
    public interface DeleteCard {

        /**
         * The four step codes "100201" to "100204" fall under CODE_1002. The nested groups below
         * take them in reverse order, from DeleteCardPush on "100204" down to DownloadCupApk on
         * "100201".
         */
        String DELETE_CARD_1 = "100201";

        String DELETE_CARD_2 = "100202";

        String DELETE_CARD_3 = "100203";

        String DELETE_CARD_4 = "100204";

        /**
         * 删除推送
         */
        interface DeleteCardPush {

            /**
             * The details add "01" to "03" to the base, and RETRY is the "01" sibling, the same
             * shape as AddCard.InstallApplet.
             */
            String DELETE_CARD_PUSH_BASE = "10020400";
            String DELETE_CARD_PUSH_DETAIL_1 = "1002040001";
            String DELETE_CARD_PUSH_DETAIL_2 = "1002040002";
            String DELETE_CARD_PUSH_DETAIL_3 = "1002040003";

            String DELETE_CARD_PUSH_RETRY = "10020401";
        }

        /**
         * 碰一碰删卡
         */
        interface NfcDeleteCard {

            /**
             * RETRY, FAILED, LOCKED and TIMEOUT count "01" to "04" after the base. FAILED, LOCKED
             * and TIMEOUT each have one ten-digit detail ending in "01", for example "1002030201"
             * under "10020302".
             */
            String NFC_DELETE_CARD_BASE = "10020300";
            String NFC_DELETE_CARD_DETAIL_1 = "1002030001";

            String NFC_DELETE_CARD_RETRY = "10020301";

            String NFC_DELETE_CARD_FAILED = "10020302";
            String NFC_DELETE_CARD_FAILED_DETAIL = "1002030201";

            String NFC_DELETE_CARD_LOCKED = "10020303";
            String NFC_DELETE_CARD_LOCKED_DETAIL = "1002030301";

            String NFC_DELETE_CARD_TIMEOUT = "10020304";
            String NFC_DELETE_CARD_TIMEOUT_DETAIL = "1002030401";
        }

        /**
         * 验证交易密码
         */
        interface VerifyPayPass {

            /**
             * VerifyPayPass is also the simple name of a DeleteCardNonPay group, so qualify it
             * with the outer interface when both are used.
             */
            String VERIFY_PAY_PASS_BASE = "10020200";
            String VERIFY_PAY_PASS_DETAIL = "1002020001";
        }

        /**
         * 下载Cup Apk
         */
        interface DownloadCupApk {

            /**
             * These values begin with DELETE_CARD_1's "100201", and the four details are the base
             * plus "01" to "04".
             */
            String DOWNLOAD_CUP_APK_DELETE_BASE = "10020100";
            String DOWNLOAD_CUP_APK_DELETE_DETAIL_1 = "1002010001";
            String DOWNLOAD_CUP_APK_DELETE_DETAIL_2 = "1002010002";
            String DOWNLOAD_CUP_APK_DELETE_DETAIL_3 = "1002010003";
            String DOWNLOAD_CUP_APK_DELETE_DETAIL_4 = "1002010004";
        }
    }

    /**
     * 添加银行卡Non TEE
     */
    public interface AddCardNonPay {

        /**
         * The three step codes fall under CODE_1003. CardRoll, CheckCard and DownloadCupApk below
         * begin with "100303", "100302" and "100301".
         */
        String ADD_CARD_NON_PAY_1 = "100301";

        String ADD_CARD_NON_PAY_2 = "100302";

        String ADD_CARD_NON_PAY_3 = "100303";

        interface CardRoll {

            /**
             * The locked and timeout codes here extend CARD_ROLL_NON_PAY_FAILED_BASE "10030304" by
             * "00", "01" and "02". FAILED_BASE itself is an eight-digit sibling of
             * CARD_ROLL_NON_PAY_FAILED "10030302".
             */
            String CARD_ROLL_NON_PAY_BASE = "10030300";

            String CARD_ROLL_NON_PAY_DETAIL_1 = "1003030001";
            String CARD_ROLL_NON_PAY_DETAIL_2 = "1003030004";
            String CARD_ROLL_NON_PAY_DETAIL_3 = "1003030005";

            String CARD_ROLL_NON_PAY_RETRY = "10030301";

            String CARD_ROLL_NON_PAY_FAILED = "10030302";
            String CARD_ROLL_NON_PAY_FAILED_BASE = "10030304";

            String CARD_ROLL_NON_PAY_LOCKED = "1003030400";
            String CARD_ROLL_NON_PAY_LOCKED_DETAIL = "1003030401";

            String CARD_ROLL_NON_PAY_TIMEOUT = "1003030402";
        }

        interface CheckCard {

            /**
             * The detail suffixes are "03" and "04". CHECK_CARD_NON_PAY_RETRY_DETAIL is eight
             * digits long, the "02" sibling of the base, not a ten-digit detail of RETRY.
             */
            String CHECK_CARD_NON_PAY_BASE = "10030200";
            String CHECK_CARD_NON_PAY_DETAIL_1 = "1003020003";
            String CHECK_CARD_NON_PAY_DETAIL_2 = "1003020004";

            String CHECK_CARD_NON_PAY_RETRY = "10030201";

            String CHECK_CARD_NON_PAY_RETRY_DETAIL = "10030202";
        }

        interface DownloadCupApk {

            String DOWNLOAD_CUP_APK_NON_PAY_BASE = "10030100";
            String DOWNLOAD_CUP_APK_NON_PAY_DETAIL_1 = "1003010001";
            String DOWNLOAD_CUP_APK_NON_PAY_DETAIL_2 = "1003010002";
            String DOWNLOAD_CUP_APK_NON_PAY_DETAIL_3 = "1003010003";
            String DOWNLOAD_CUP_APK_NON_PAY_DETAIL_4 = "1003010004";
        }

    }

    /**
     * 删除银行卡Non TEE
     */
    public interface DeleteCardNonPay {

        /**
         * These fall under CODE_1004. AppDeleteCard, VerifyPayPass and DownloadCupApk begin with
         * "100403", "100402" and "100401".
         */
        String DELETE_CARD_NON_PAY_1 = "100401";

        String DELETE_CARD_NON_PAY_2 = "100402";

        String DELETE_CARD_NON_PAY_3 = "100403";

        interface AppDeleteCard {

            /**
             * APP_DELETE_CARD_FAILED_DETAIL extends APP_DELETE_CARD_FAILED "10040302" by "01", the
             * same way APP_DELETE_CARD_DETAIL extends the base.
             */
            String APP_DELETE_CARD_BASE = "10040300";
            String APP_DELETE_CARD_RETRY = "10040301";
            String APP_DELETE_CARD_FAILED = "10040302";
            String APP_DELETE_CARD_DETAIL = "1004030001";
            String APP_DELETE_CARD_FAILED_DETAIL = "1004030201";
        }

        interface VerifyPayPass {

            String VERIFY_PAY_PASS_NON_PAY_BASE = "10040200";
            String VERIFY_PAY_PASS_NON_PAY_DETAIL = "1004020001";
        }

        interface DownloadCupApk {

            String DOWNLOAD_CUP_APK_DELETE_NON_PAY_BASE = "10040100";
            String DOWNLOAD_CUP_APK_DELETE_NON_PAY_DETAIL_1 = "1004010001";
            String DOWNLOAD_CUP_APK_DELETE_NON_PAY_DETAIL_2 = "1004010002";
            String DOWNLOAD_CUP_APK_DELETE_NON_PAY_DETAIL_3 = "1004010003";
            String DOWNLOAD_CUP_APK_DELETE_NON_PAY_DETAIL_4 = "1004010004";
        }
    }

    public interface OnlinePayment {

        /**
         * This group holds only step codes and no nested groups; "100601" and "100602" begin with
         * CODE_1006.
         */
        String ONLINE_PAY_1 = "100601";

        String ONLINE_PAY_2 = "100602";
    }

    /**
     * IAP线上支付
     */
    public interface IAPOnlinePayment {

        /**
         * These are step codes only, and both begin with CODE_1007 "1007".
         */
        String IAP_ONLINE_PAY_1 = "100701";

        String IAP_ONLINE_PAY_2 = "100702";
    }


    /**
     * 扫码支付
     */
    public interface ScanQrCodePay {

        /**
         * Each six-digit code here is declared just above the group whose codes begin with it. For
         * example, SCAN_QR_PAY_1 "100801" precedes ScanPayRecognizeResult "10080100".
         */
        String SCAN_QR_PAY_1 = "100801";

        interface ScanPayRecognizeResult {
            String SCAN_PAY_RECOGNIZE_BASE = "10080100";
            /**
             * The details in this group and in ScanPaySignResult count "01" to "03" after their
             * base.
             */
            String SCAN_PAY_RECOGNIZE_DETAIL_1 = "1008010001";

            String SCAN_PAY_RECOGNIZE_DETAIL_2 = "1008010002";
            String SCAN_PAY_RECOGNIZE_DETAIL_3 = "1008010003";
        }

        String SCAN_QR_PAY_2 = "100802";

        interface ScanPaySignResult {
            String SCAN_PAY_SIGN_BASE = "10080200";
            String SCAN_PAY_SIGN_DETAIL_1 = "1008020001";

            String SCAN_PAY_SIGN_DETAIL_2 = "1008020002";

            String SCAN_PAY_SIGN_DETAIL_3 = "1008020003";
        }

        String SCAN_QR_PAY_3 = "100803";

        interface ScanPayResult {
            /**
             * ScanPayResult and ScanPayCouponResult each hold a base ending in "00" plus one
             * detail ending in "01".
             */
            String SCAN_PAY_RESULT_BASE = "10080300";
            String SCAN_PAY_RESULT_DETAIL = "1008030001";
        }

        String SCAN_QR_PAY_4 = "100804";

        interface ScanPayCouponResult {
            String SCAN_PAY_COUPON_BASE = "10080400";
            String SCAN_PAY_COUPON_DETAIL = "1008040001";
        }
    }

    /**
     * 收款码
     */
    public interface ReceiveCode {

        String RECEIVE_CODE_APPLY = "100901";

        interface ApplyCodeResult {
            /**
             * Both values begin with "100904", RECEIVE_CODE_RESULT's value. The ReceiveCode groups
             * use only eight-digit codes, with no ten-digit details.
             */
            String APPLY_CODE_RESULT_BASE = "10090400";
            String APPLY_CODE_RESULT_DETAIL = "10090401";
        }

        String RECEIVE_CODE_QUERY = "100903";

        interface QueryRealNameResult {
            /**
             * These values begin with "100901", which is RECEIVE_CODE_APPLY's value.
             */
            String QUERY_REAL_NAME_BASE = "10090100";
            String QUERY_REAL_NAME_DETAIL = "10090101";
        }

        String RECEIVE_CODE_RESULT = "100904";

        interface ToRealNameResult {
            /**
             * These begin with "100903", RECEIVE_CODE_QUERY's value. TO_REAL_NAME_RETRY and
             * TO_REAL_NAME_FAILED continue the count with "02" and "03" after DETAIL's "01".
             */
            String TO_REAL_NAME_BASE = "10090300";
            String TO_REAL_NAME_DETAIL = "10090301";
            String TO_REAL_NAME_RETRY = "10090302";
            String TO_REAL_NAME_FAILED = "10090303";
        }
    }

    /**
     * 付款码
     */
    public interface PaymentCode {

        /**
         * The ten step codes "100501" to "100510" fall under CODE_1005. Match a nested group to
         * its step by the first six digits: NfcQrCodeApply "10050101" begins with PAYMENT_CODE_1's
         * "100501".
         */
        String PAYMENT_CODE_1 = "100501";

        String PAYMENT_CODE_2 = "100502";

        interface NfcQrCodeApply {
            String NFC_QR_APPLY = "10050101";
        }

        String PAYMENT_CODE_3 = "100503";

        interface AppQrCodeApply {
            String APP_QR_APPLY = "10050201";
        }

        String PAYMENT_CODE_4 = "100504";

        interface EMVQrCodeApply {
            /**
             * This begins with "100509", PAYMENT_CODE_9's value.
             */
            String EMV_QR_APPLY = "10050901";
        }

        String PAYMENT_CODE_5 = "100505";

        interface QrCodeSeedApply {
            /**
             * From QrCodeSeedApply through GetTransactionIdentifierNonPay, each single code is the
             * six-digit code declared just above it plus "01".
             */
            String QR_SEED_APPLY = "10050501";
        }

        String PAYMENT_CODE_6 = "100506";

        interface QrCodeSeedApplyNonPay {
            String QR_SEED_APPLY_NON_PAY = "10050601";
        }

        String PAYMENT_CODE_7 = "100507";

        interface GetTransactionIdentifier {
            String TXN_IDENTIFIER = "10050701";
        }

        String PAYMENT_CODE_8 = "100508";

        interface GetTransactionIdentifierNonPay {
            String TXN_IDENTIFIER_NON_PAY = "10050801";
        }

        String PAYMENT_CODE_9 = "100509";

        interface QueryCupTransaction {
            /**
             * The base begins with "100503", PAYMENT_CODE_3, and the NonPay group below begins
             * with "100504". Each has one detail ending in "01".
             */
            String QUERY_CUP_TXN_BASE = "10050300";
            String QUERY_CUP_TXN_DETAIL = "1005030001";
        }

        String PAYMENT_CODE_10 = "100510";

        interface QueryCupTransactionNonPay {
            String QUERY_CUP_TXN_NON_PAY_BASE = "10050400";
            String QUERY_CUP_TXN_NON_PAY_DETAIL = "1005040001";
        }

        interface GetUnionPayPushResult {
            /**
             * No six-digit constant is declared directly above this group; its codes begin with
             * "100510", PAYMENT_CODE_10's value.
             */
            String UNION_PAY_PUSH_BASE = "10051000";
            String UNION_PAY_PUSH_DETAIL = "1005100001";
        }
    }

    /**
     * 云闪付认证
     */
    public interface YsfAuth {

        /**
         * The three step codes fall under CODE_1010. FaceCheck, VerifyOtp and QueryState begin
         * with "101003", "101002" and "101001".
         */
        String YSF_AUTH_1 = "101001";

        String YSF_AUTH_2 = "101002";

        String YSF_AUTH_3 = "101003";

        interface FaceCheck {
            /**
             * Field names mirror the trailing digits. FACE_CHECK_xx is "101003" plus xx, and
             * FACE_CHECK_xx_yy adds yy, so FACE_CHECK_02_01 is "1010030201".
             */
            String FACE_CHECK_00 = "10100300";
            String FACE_CHECK_01 = "10100301";
            String FACE_CHECK_01_01 = "1010030101";
            String FACE_CHECK_02 = "10100302";
            String FACE_CHECK_02_00 = "1010030200";
            String FACE_CHECK_02_01 = "1010030201";
            String FACE_CHECK_02_02 = "1010030202";
            String FACE_CHECK_03 = "10100303";
            String FACE_CHECK_03_00 = "1010030300";
            String FACE_CHECK_03_01 = "1010030301";
            String FACE_CHECK_04 = "10100304";
            String FACE_CHECK_04_00 = "1010030400";
        }

        interface VerifyOtp {
            /**
             * The same naming rule applies with prefix "101002": VERIFY_OTP_01_00 is "1010020100".
             */
            String VERIFY_OTP_00 = "10100200";
            String VERIFY_OTP_00_01 = "1010020001";
            String VERIFY_OTP_01 = "10100201";
            String VERIFY_OTP_01_00 = "1010020100";
            String VERIFY_OTP_01_01 = "1010020101";
            String VERIFY_OTP_02 = "10100202";
            String VERIFY_OTP_02_00 = "1010020200";
            String VERIFY_OTP_02_01 = "1010020201";
        }

        interface QueryState {
            /**
             * The same naming rule applies with prefix "101001". QUERY_STATE_03 has the most
             * details, three, with suffixes "00" to "02".
             */
            String QUERY_STATE_00 = "10100100";
            String QUERY_STATE_00_01 = "1010010001";
            String QUERY_STATE_00_02 = "1010010002";
            String QUERY_STATE_01 = "10100101";
            String QUERY_STATE_01_00 = "1010010100";
            String QUERY_STATE_02 = "10100102";
            String QUERY_STATE_02_00 = "1010010200";
            String QUERY_STATE_03 = "10100103";
            String QUERY_STATE_03_00 = "1010010300";
            String QUERY_STATE_03_01 = "1010010301";
            String QUERY_STATE_03_02 = "1010010302";
        }
    }
}
