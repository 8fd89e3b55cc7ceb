/*
 * Defines the BI event identifiers reported from the developer side as string constants, grouped
 * into nested interfaces with one interface per business scene. Most scenes build each event ID by
 * appending a three-digit suffix to a scene ID of the form Wallet_PetalPay_NNN. Const holds the
 * shared start and cancel suffixes, the result codes and the dialog action words. A static
 * initializer fills mEventMap once when the class loads, pairing every Wallet_PetalPay_ scene ID
 * with a readable PetalPay_ event name. The later scenes declare readable names directly and have
 * no map entry. Every constant here is a compile-time constant, so the map is the only runtime
 * state.
 */
package com.huawei.petalpay.usercommon.base.bi;

import java.util.HashMap;
import java.util.Map;

/**
 * BI:开发侧上报的BI事件
 */
public class Dev implements BothReportEvent {
    /*
     新旧事件id name映射关系
     */
    static final Map<String, String> mEventMap = new HashMap<>(50);

    static {
        // Keys are scene IDs only, not event IDs. Looking up a full event ID such as Account.START
        // ("Wallet_PetalPay_001001") finds no entry, and HashMap.get returns null. All 43 puts use
        // distinct keys; a repeated key would silently replace the earlier name.
        mEventMap.put(Account.SCENE_ID, "PetalPay_register_account");
        mEventMap.put(BindCard.SCENE_ID, "PetalPay_add_card");
        mEventMap.put(DeleteCard.SCENE_ID, "PetalPay_delete_card");
        mEventMap.put(Recharge.SCENE_ID, "PetalPay_recharge");
        mEventMap.put(Withdraw.SCENE_ID, "PetalPay_withdraw");
        mEventMap.put(Bill.SCENE_ID, "PetalPay_bill");
        mEventMap.put(SetPassWord.SCENE_ID, "PetalPay_set_pass");
        mEventMap.put(UpdatePassWord.SCENE_ID, "PetalPay_update_pass");
        mEventMap.put(ResetPassWord.SCENE_ID, "PetalPay_reset_pass");
        // HomePage is scene 011, yet it is placed after ResetPassWord here, and AuthoriseManage
        // (036) comes much later. HashMap keeps no insertion order, so where a put sits in this
        // block has no effect.
        mEventMap.put(HomePage.SCENE_ID, "PetalPay_home_page");
        mEventMap.put(CardList.SCENE_ID, "PetalPay_card_list");
        mEventMap.put(DeregisterAccount.SCENE_ID, "PetalPay_deregister_account");
        mEventMap.put(UploadIdCard.SCENE_ID, "PetalPay_upload_idcard");
        mEventMap.put(OpenBiometrics.SCENE_ID, "PetalPay_open_biometrics");
        mEventMap.put(CloseBiometrics.SCENE_ID, "PetalPay_close_biometrics");
        mEventMap.put(UpdateFpList.SCENE_ID, "PetalPay_update_fplist");
        mEventMap.put(Verify.SCENE_ID, "PetalPay_verify_pass");
        mEventMap.put(Unfreeze.SCENE_ID, "PetalPay_unfreeze");
        // CommonPara is scene 013 but is added between 024 and 025. As with the other puts, only
        // the key–value pair matters.
        mEventMap.put(CommonPara.SCENE_ID, "PetalPay_common_param");
        mEventMap.put(SignCard.SCENE_ID, "PetalPay_sign_card");
        mEventMap.put(GetPayList.SCENE_ID, "PetalPay_get_paylist");
        mEventMap.put(Login.SCENE_ID, "PetalPay_login");
        mEventMap.put(QuickRegister.SCENE_ID, "PetalPay_quick_register");
        mEventMap.put(Freeze.SCENE_ID, "PetalPay_freeze");
        // The name mapped for Withhold, "PetalPay_withhold", is the same string as
        // WithholdTipAndMerc.SCENE_ID. That string therefore appears both as a value in this map
        // and as a scene ID of its own.
        mEventMap.put(Withhold.SCENE_ID, "PetalPay_withhold");
        mEventMap.put(VerifyFace.SCENE_ID, "PetalPay_verify_face");
        mEventMap.put(GetUserInfoForCashier.SCENE_ID, "PetalPay_get_userinfo");
        mEventMap.put(DataCopy.SCENE_ID, "PetalPay_datacopy");
        mEventMap.put(AssignUnionPay.SCENE_ID, "PetalPay_assign_unionpay");
        mEventMap.put(OneClickBindCard.SCENE_ID, "PetalPay_one_click_bind_card");
        mEventMap.put(AuthoriseManage.SCENE_ID, "PetalPay_authorise_manage");
        mEventMap.put(PayPassWordSetting.SCENE_ID, "PetalPay_pass_setting");
        mEventMap.put(UnionMoreBank.SCENE_ID, "PetalPay_union_more_bank");
        mEventMap.put(CashierCardForCashier.SCENE_ID, "PetalPay_cashier_card");
        mEventMap.put(UserInfoNineEssence.SCENE_ID, "PetalPay_nine_essence");
        mEventMap.put(SignCompleteCard.SCENE_ID, "PetalPay_sign_complete_card");
        mEventMap.put(Coupon.SCENE_ID, "PetalPay_coupon");
        mEventMap.put(Children.SCENE_ID, "PetalPay_children_auth");
        mEventMap.put(IllegalArgument.SCENE_ID, "PetalPay_illegal_argument");
        mEventMap.put(BalanceBanner.SCENE_ID, "PetalPay_balance_or_banner");
        mEventMap.put(PromotionBindCard.SCENE_ID, "PetalPay_promotion_bind_card");
        mEventMap.put(CardQuery.SCENE_ID, "PetalPay_card_query");
        // This is the 43rd entry. HashMap rounds the requested capacity of 50 up to a 64-slot
        // table, which resizes once it holds more than 48 entries at the default 0.75 load factor.
        // So these entries fit without rehashing, and at most five more could be added before a
        // resize.
        mEventMap.put(RedPacket.SCENE_ID, "PetalPay_red_packet");
    }

    /**
     * 公共动作定义
     */
    public interface Const {
        /**
         * Outcome description texts for a reported step. NULL_DES is the text used when a response
         * came back null, as distinct from an outright fail.
         */
        String START_DES = "start";
        String SUCCESS_DES = "success";
        String FAIL_DES = "fail";
        String CANCEL_DES = "cancel";
        String NULL_DES = "resp null";

        /**
         * Scene result codes are kept as strings, not ints: "0" means success, "-1" failure and
         * "-2" cancel. Comparing them therefore needs equals, not numeric checks.
         */
        String SCENE_SUCCESS = "0";
        String SCENE_FAILED = "-1";
        String SCENE_CANCEL = "-2";

        /**
         * Tells whether a reported step ends its scene: "1" marks the last step and "0" any
         * earlier step.
         */
        String SCENE_FLAG_NOT_LAST_STEP = "0";
        String SCENE_FLAG_LAST_STEP = "1";

        /**
         * Appended to a scene ID to form that scene's start and cancel events, e.g.
         * "Wallet_PetalPay_001" + "001" gives "Wallet_PetalPay_001001". Only Account, BindCard,
         * DeleteCard, Recharge and Withdraw build from these constants. The other scenes spell
         * "001" and "002" as literals, so editing these suffixes changes only those five.
         */
        String START_EVENT_SUFFIX = "001";
        String CANCEL_EVENT_SUFFIX = "002";

        /**
         * The dialog event names stand alone and are not built from any scene ID. SHOW, BACK,
         * POSITIVE and NEGATIVE are the action words that go with them.
         */
        String DIALOG_EVENT = "PetalPay_dialog";
        String DIALOG_CLICK_EVENT = "PetalPay_dialog_click";
        String SHOW = "show";
        String BACK = "back";
        String POSITIVE = "positive";
        String NEGATIVE = "negative";
    }

    /**
     * 开通
     */
    public interface Account {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_001";

        /**
         * Evaluates to "Wallet_PetalPay_001001". Both operands are constants, so the concatenation
         * is folded at compile time and inlined into classes that read it. After changing it,
         * those classes must be recompiled to see the new value.
         */
        String START = SCENE_ID + Const.START_EVENT_SUFFIX;

        String CANCEL = SCENE_ID + Const.CANCEL_EVENT_SUFFIX;

        /**
         * After the two shared slots come suffixes 003 to 010. AGREE_PROTOCOL (004) is declared
         * last, but the ID depends on its suffix, not on declaration order.
         */
        String SMS = SCENE_ID + "003";

        String REGISTER_RESULT = SCENE_ID + "005";

        String PAY_PWD = SCENE_ID + "006";

        String BIND_CARD = SCENE_ID + "007";

        String ASSIGN_UNION_PAY = SCENE_ID + "008";

        String REGISTER_AUTH = SCENE_ID + "009";

        String CONTROL_AUTH = SCENE_ID + "010";

        String AGREE_PROTOCOL = SCENE_ID + "004";
    }

    /**
     * 绑定关系
     */
    public interface BindCard {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_002";
        /**
         * Start and cancel come from Const. The 003–010 events are the bind steps, and success and
         * failure are separate events here (009 and 010) rather than Const result codes.
         */
        String START = SCENE_ID + Const.START_EVENT_SUFFIX;
        String CANCEL = SCENE_ID + Const.CANCEL_EVENT_SUFFIX;
        String QUERY_CARDBIN = SCENE_ID + "003";
        String PRE_BIND = SCENE_ID + "004";
        String BIND = SCENE_ID + "005";
        String JUMP_SUPPORT_BANK_H5 = SCENE_ID + "006";
        String SET_PAY_PWD = SCENE_ID + "007";
        String AGREE_PROTOCOL = SCENE_ID + "008";
        String SUCCESS = SCENE_ID + "009";
        String FAIL = SCENE_ID + "010";
    }

    /**
     * 删除卡
     */
    public interface DeleteCard {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_003";
        /**
         * Only three events: the shared start and cancel, plus 003 for the unbind step.
         */
        String START = SCENE_ID + Const.START_EVENT_SUFFIX;
        String CANCEL = SCENE_ID + Const.CANCEL_EVENT_SUFFIX;
        String UNBIND = SCENE_ID + "003";
    }

    /**
     * 充值关系
     */
    public interface Recharge {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_004";
        /**
         * Recharge and Withdraw use the same suffix layout: 003 create, 004 confirm, 005 query
         * order, and 006/007 for the risk verify-code steps. Only the scene number differs, so
         * "Wallet_PetalPay_004003" and "Wallet_PetalPay_005003" are the two create-order events.
         */
        String START = SCENE_ID + Const.START_EVENT_SUFFIX;
        String CANCEL = SCENE_ID + Const.CANCEL_EVENT_SUFFIX;
        String CREATE_ORDER = SCENE_ID + "003";
        String CONFIRM_ORDER = SCENE_ID + "004";
        String QUERY_ORDER = SCENE_ID + "005";
        String RISK_GET_VERIFY_CODE = SCENE_ID + "006";
        String RISK_REPORT_VERIFY_CODE = SCENE_ID + "007";
    }

    /**
     * 提现关系
     */
    public interface Withdraw {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_005";
        String START = SCENE_ID + Const.START_EVENT_SUFFIX;
        String CANCEL = SCENE_ID + Const.CANCEL_EVENT_SUFFIX;
        String CREATE_ORDER = SCENE_ID + "003";
        String CONFIRM_ORDER = SCENE_ID + "004";
        String QUERY_ORDER = SCENE_ID + "005";
        String RISK_GET_VERIFY_CODE = SCENE_ID + "006";
        String RISK_REPORT_VERIFY_CODE = SCENE_ID + "007";
    }

    /**
     * 钱包账单
     */
    public interface Bill {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_006";
        /**
         * Bill has no start/cancel pair: 001 is the recharge query and 002 the general query. The
         * start/cancel meaning of 001 and 002 from Const does not hold in this scene.
         */
        String QUERY_RECHARGE = SCENE_ID + "001";
        String QUERY = SCENE_ID + "002";
        String QUERY_OTHER = SCENE_ID + "003";
        /**
         * These four IDs are full literals using an underscore form, not SCENE_ID concatenations.
         * Renaming SCENE_ID would leave them unchanged.
         */
        String QUERY_ALL = "Wallet_PetalPay_006_all";
        String QUERY_RED_ENVELOPE = "Wallet_PetalPay_006_redEnvelope";
        String QUERY_OTHER_EXCEPT_RED_ENVELOPE = "Wallet_PetalPay_006_other_except_red_envelope";
        String QUERY_REFUNDS = "Wallet_PetalPay_006_refunds";
    }

    /**
     * This scene ID does not start with Wallet_PetalPay_, so it has no mEventMap entry.
     * DELETE_BILL evaluates to "PetalPay_billDelete_deleteBill".
     */
    public interface BillDelete {
        String SCENE_ID = "PetalPay_billDelete";
        String DELETE_BILL = SCENE_ID + "_deleteBill";
    }

    /**
     * 用户卡包设置支付密码
     */
    public interface SetPassWord {
        /**
         * The literal "001" and "002" give the same start and cancel suffixes as Const without
         * referring to it, so a change to Const would not reach this scene.
         */
        String SCENE_ID = "Wallet_PetalPay_008";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";

        /**设置参数发起设置确认支付密码页面*/
        String CONFIRM_PASS_START = SCENE_ID + "001_02";
        /**
         * The _02 forms extend the plain start and cancel IDs, e.g. "Wallet_PetalPay_008002_02".
         * They keep the confirm-password page inside the same scene while staying distinct from
         * "Wallet_PetalPay_008002".
         */
        String CONFIRM_PASS_CANCEL = SCENE_ID + "002_02";

        /**
         *从根据加密的key重新加密支付密码页面
         */
        String RE_CLICK = SCENE_ID + "003";
        //向服务端获取公钥
        String PUB_KEY = SCENE_ID + "004";
        /**
         * 设置支付密码
         */
        String SET_PASS = SCENE_ID + "005";
        /**
         * 设置支付密码V2
         */
        String SET_V2_PASS = SCENE_ID + "006";
    }

    /**
     * 用户卡包修改支付密码
     */
    public interface UpdatePassWord {
        /**
         * The _01 and _02 variants below extend the 001 and 002 slots the same way. _01 marks the
         * step after the old password is checked, and _02 marks the confirm-new-password step.
         */
        String SCENE_ID = "Wallet_PetalPay_009";
        String START = SCENE_ID + "001";
        /**
         * Named PASS_CANCEL here, but it takes the same 002 slot that other scenes call CANCEL.
         */
        String PASS_CANCEL = SCENE_ID + "002";
        /**向服务端获取公钥以加密密码*/
        String PASS_PUB_KEY = SCENE_ID + "003";
        /**
         * Suffixes 004 to 006 continue the step numbering after the public-key request at 003.
         */
        String PASS_VERIFY = SCENE_ID + "004";
        String PASS_SET_RE_CLICK = SCENE_ID + "005";
        /**设置新支付密码*/
        String PASS_SET = SCENE_ID + "006";
        /**预修改（验证旧密码）成功发起修改密码（设置新密码）*/
        String SET_PASS_START = SCENE_ID + "001_01";
        /**预修改（验证旧密码）失败点击弹窗取消*/
        String FIRST_PASS_CANCEL = SCENE_ID + "002_01";
        /**重新设置支付密码成功发起设置新的确认支付密码*/
        String SET_CONFIRM_PASS_START = SCENE_ID + "001_02";
        /**重新设置支付密码成功发起设置新的确认支付密码时点击弹窗取消*/
        String CONFIRM_PASS_CANCEL = SCENE_ID + "002_02";
    }

    /**
     * 用户卡包重置支付密码
     */
    public interface ResetPassWord {
        /**
         * Suffixes 003–009 cover the reset steps. BIND_CANCEL (008) and RE_CLICK (009) are
         * declared after the _02 pair, but their numbers continue from PASS_SET at 007.
         */
        String SCENE_ID = "Wallet_PetalPay_010";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String BIND = SCENE_ID + "003";
        String GET_PUB_KEY = SCENE_ID + "004";
        String BIND_PRE = SCENE_ID + "005";
        String BIND_SMS = SCENE_ID + "006";
        String PASS_SET = SCENE_ID + "007";

        /**设置参数发起设置确认支付密码页面*/
        String CONFIRM_PASS_START = SCENE_ID + "001_02";
        String CONFIRM_PASS_CANCEL = SCENE_ID + "002_02";
        /**预重置支付密码点击返回*/
        String BIND_CANCEL = SCENE_ID + "008";
        /**非确认密码模式下点击重新设置支付密码*/
        String RE_CLICK = SCENE_ID + "009";
    }

    /*授权关系管理*/
    public interface AuthoriseManage {
        /**
         * The scene number 036 sits between lower-numbered scenes here. The events are the shared
         * start and cancel plus two result events, 003 and 004.
         */
        String SCENE_ID = "Wallet_PetalPay_036";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String QUERY_RESULT = SCENE_ID + "003";
        String UNAUTHORISE_RESULT = SCENE_ID + "004";
    }


    /*首页*/
    public interface HomePage {
        /**
         * No start or cancel events: 001 is the bill display and 002–007 are click events, each
         * with its own suffix. Code that treats 002 as a cancel would misread this scene.
         */
        String SCENE_ID = "Wallet_PetalPay_011";
        String SHOW_BILL = SCENE_ID + "001";
        String CLICK_RECHARGE = SCENE_ID + "002";
        String CLICK_RECHARGE_GUIDE = SCENE_ID + "003";
        String CLICK_WITHDRAW = SCENE_ID + "004";
        String CLICK_WITHDRAW_GUIDE = SCENE_ID + "005";
        String CLICK_CARDLIST = SCENE_ID + "006";
        String CLICK_CARD_BIND_GUIDE = SCENE_ID + "007";
    }

    /**
     * 卡列表页
     */
    public interface CardList {
        /**
         * Four list fetches numbered 001–004; here too, 001 is not a start event.
         */
        String SCENE_ID = "Wallet_PetalPay_012";
        /**
         * 获取银行卡列表
         */
        String GET_CARD_LIST = SCENE_ID + "001";
        /**
         * 获取推荐卡列表
         */
        String GET_CARD_RECOMMEND_LIST = SCENE_ID + "002";
        /**
         * 获取已填好相关参数的用户卡列表
         */
        String GET_COMPLETE_NUM_CARD_LIST = SCENE_ID + "003";
        /**
         * 获取还未填写相关参数的用户卡列表
         */
        String GET_NO_INPUT_CARD_LIST = SCENE_ID + "004";
    }

    /**
     * 注销
     */
    public interface DeregisterAccount {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_014";
        /**
         * The shared start and cancel slots are followed by SMS, check, deregister and key-request
         * events, 003–006.
         */
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String SMS = SCENE_ID + "003";
        String CHECK = SCENE_ID + "004";
        String DEREGISTER = SCENE_ID + "005";
        String KEY_REQUEST = SCENE_ID + "006";
    }

    /**
     * 上传身份证
     */
    public interface UploadIdCard {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_015";
        /**
         * Numbering starts at 001 with the public-key step rather than a start event, and 006 is
         * the error event for the upload flow.
         */
        String PUBLIC_KEY = SCENE_ID + "001";
        String GET_KEY = SCENE_ID + "002";
        String OBS_URL = SCENE_ID + "003";
        String IMAGE = SCENE_ID + "004";
        String CONFIRM = SCENE_ID + "005";
        String ERROR = SCENE_ID + "006";
    }

    /**
     * 开启生物识别
     */
    public interface OpenBiometrics {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_020";
        /**
         * Suffixes run 001–010. Ten is written "010" so that every event ID keeps a fixed
         * three-digit tail.
         */
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String VERIFY = SCENE_ID + "003";
        String APPLY_CERT = SCENE_ID + "004";
        String BIND_CERT = SCENE_ID + "005";
        String GET_PUBLIC_KEY = SCENE_ID + "006";
        String SIGN_DATE = SCENE_ID + "007";
        String SETTING = SCENE_ID + "008";
        String RESET_SETTING = SCENE_ID + "009";
        String RESET_APPLY_CERT = SCENE_ID + "010";
    }

    /**
     * 关闭生物识别
     */
    public interface CloseBiometrics {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_021";
        /**
         * The reset variants 004 and 005 follow the normal verify at 003.
         */
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String VERIFY = SCENE_ID + "003";
        String RESET_VERIFY = SCENE_ID + "004";
        String RESET_CLOSE = SCENE_ID + "005";
    }

    /**
     * 更新指纹
     */
    public interface UpdateFpList {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_022";
        /**
         * Only start, cancel and a single verify event.
         */
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String VERIFY = SCENE_ID + "003";
    }

    /**
     * 验证动作
     */
    public interface Verify {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_023";
        /**
         * Scene events 001–004 use the usual numbering; the constants below this group are not
         * scene-prefixed.
         */
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String SIGN_DATA = SCENE_ID + "003";
        String VERIFY = SCENE_ID + "004";
        /**
         * 验证方式
         */
        String VERIFY_PWD = "passWd";
        /**
         * The verification-mode values are plain words, not scene-prefixed event IDs.
         * VERIFY_FINGER_FACE joins the two biometric words with an underscore.
         */
        String VERIFY_FINGER = "finger";
        String VERIFY_FACE = "face";
        String VERIFY_FINGER_FACE = "finger_face";
        /**
         * 输入支付密码页面跳转埋点事件
         */
        String PAY_PASS_INPUT_FINISH = "action_pay_pass_input_finish";
        /**
         * These action strings are unprefixed as well and sit outside the Wallet_PetalPay
         * numbering, so they cannot collide with the numeric event IDs above.
         */
        String PAY_PASS_INPUT_DIGIT_PWD_FAIL = "action_pay_pass_input_digit_pwd_fail";
        String PAY_PASS_INPUT_DIGIT_PWD = "action_pay_pass_input_digit_pwd";
        String PAY_PASS_INPUT_BIO_PWD = "action_pay_pass_input_bio_pwd";
    }

    /**
     * 解冻场景ID
     */
    public interface Unfreeze {
        /**
         * 场景ID
         */
        String SCENE_ID = "Wallet_PetalPay_024";
        /**
         * Suffixes 003–009 cover the card, SMS and reset steps after the shared start and cancel.
         */
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String QUERY_CARD_LIST = SCENE_ID + "003";
        String VERIFY_SMS_CODE = SCENE_ID + "004";
        String OWNED_CARD = SCENE_ID + "005";
        String PRE_RESET = SCENE_ID + "006";
        String BIND_CARD = SCENE_ID + "007";
        String NO_CARD = SCENE_ID + "008";
        String SROLEN = SCENE_ID + "009";
    }

    /**
     * 通用参数埋点
     */
    public interface CommonPara {
        /**
         * No constant uses suffix 002. The 001 and 003–005 events are parameter, authorize,
         * register-query and token events, with no start/cancel pair.
         */
        String SCENE_ID = "Wallet_PetalPay_013";
        String GET_PARA = SCENE_ID + "001";
        String AUTHORIZE = SCENE_ID + "003";
        String REGISTER_QUERY = SCENE_ID + "004";
        String GEN_TEMP_TOKEN = SCENE_ID + "005";
    }

    /**
     * 签约卡（保密卡支付）
     */
    public interface SignCard {
        /**
         * Start and cancel, then pre-sign, sign and protocol agreement as 003–005.
         */
        String SCENE_ID = "Wallet_PetalPay_025";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String PRE_SIGN = SCENE_ID + "003";
        String SIGN = SCENE_ID + "004";
        String AGREE_PROTOCOL = SCENE_ID + "005";
    }

    /**
     * 获取支付工具（保密卡）
     */
    public interface GetPayList {
        /**
         * 001 is the finish event, not a start event; the login, auth check and list fetch events
         * take 002–004.
         */
        String SCENE_ID = "Wallet_PetalPay_026";
        String PAYLIST_FINISH = SCENE_ID + "001";
        String LOGIN_HW_ACCOUNT = SCENE_ID + "002";
        String CHECK_AUTH = SCENE_ID + "003";
        String GET_PAY_LIST = SCENE_ID + "004";
    }

    /**
     * 登录
     */
    public interface Login {
        /**
         * The shared start and cancel are followed by three login-step events, 003–005.
         */
        String SCENE_ID = "Wallet_PetalPay_027";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String SMS = SCENE_ID + "003";
        String PWD = SCENE_ID + "004";
        String TRUST = SCENE_ID + "005";
    }

    /**
     * 极速注册
     */
    public interface QuickRegister {
        /**
         * Only two events, 001 and 002, and neither is a start or cancel.
         */
        String SCENE_ID = "Wallet_PetalPay_028";
        String AUTH = SCENE_ID + "001";
        String RESULT = SCENE_ID + "002";
    }

    /**
     * 冻结
     */
    public interface Freeze {
        /**
         * Start, cancel and one result event at 003.
         */
        String SCENE_ID = "Wallet_PetalPay_029";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String RESULT = SCENE_ID + "003";
    }

    /**
     * 自动代扣
     */
    public interface Withhold {
        /**
         * mEventMap maps this scene to "PetalPay_withhold". Events 003–008 cover the query,
         * rescind, card-list, bill-list and fail-jump steps.
         */
        String SCENE_ID = "Wallet_PetalPay_030";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String QUERY_DATA = SCENE_ID + "003";
        String RESCIND = SCENE_ID + "004";
        String QUERY_CARD_LIST = SCENE_ID + "005";
        String MODIFY_CARD_LIST = SCENE_ID + "006";
        String QUERY_BILL_LIST = SCENE_ID + "007";
        String FAIL_JUMP_IAP = SCENE_ID + "008";
    }

    /**
     * 刷脸鉴权
     */
    public interface VerifyFace {
        /**
         * After start and cancel, 003 is the SDK result and 004–006 report the empty-task,
         * compression-error and switch-to-password cases.
         */
        String SCENE_ID = "Wallet_PetalPay_031";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String SDK_RESULT = SCENE_ID + "003";
        String TASK_EMPTY = SCENE_ID + "004";
        String TASK_COMPRESSION_ERROR = SCENE_ID + "005";
        String TASK_TO_PWD = SCENE_ID + "006";
    }

    /**
     * 查询支付用户信息
     */
    public interface GetUserInfoForCashier {
        /**
         * A single event at 001; the scene has no start or cancel.
         */
        String SCENE_ID = "Wallet_PetalPay_032";
        String GET_USER_INFO = SCENE_ID + "001";
    }

    /**
     * 用户数据副本
     */
    public interface DataCopy {
        /**
         * Start and cancel, then apply, query, download and PDF events as 003–006.
         */
        String SCENE_ID = "Wallet_PetalPay_033";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String APPLY = SCENE_ID + "003";
        String QUERY = SCENE_ID + "004";
        String DOWNLOAD = SCENE_ID + "005";
        String PDF = SCENE_ID + "006";
    }

    /**
     * 绑定银联借记卡
     */
    public interface AssignUnionPay {
        /**
         * SUCCESS (008) and FAIL (010) are separate events, with ACCOUNT_FROZEN (009) numbered
         * between them.
         */
        String SCENE_ID = "Wallet_PetalPay_034";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String SEND_CODE = SCENE_ID + "003";
        String ASSIGN = SCENE_ID + "004";
        String NEXT = SCENE_ID + "005";
        String FACE = SCENE_ID + "006";
        String FACE_FAIL = SCENE_ID + "007";
        String SUCCESS = SCENE_ID + "008";
        String ACCOUNT_FROZEN = SCENE_ID + "009";
        String FAIL = SCENE_ID + "010";
    }

    /**
     * 一键绑卡
     */
    public interface OneClickBindCard {
        /**
         * The largest scene, with suffixes 001–019 and no gaps. SUCCESS is 010 and FAIL 018, and
         * the web bind outcomes have their own events 012, 013 and 017.
         */
        String SCENE_ID = "Wallet_PetalPay_035";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String RESULT = SCENE_ID + "003";
        String POLLING = SCENE_ID + "004";
        String NEXT = SCENE_ID + "005";
        String FACE = SCENE_ID + "006";
        String AGREE_LICENSE = SCENE_ID + "007";
        String SWITCH = SCENE_ID + "008";
        String FACE_FAIL = SCENE_ID + "009";
        String SUCCESS = SCENE_ID + "010";
        String NO_CARD = SCENE_ID + "011";
        String WEB_BIND_CARD_SUCCESS = SCENE_ID + "012";
        String WEB_BIND_CARD_FAIL = SCENE_ID + "013";
        String INPUT_ELEMENT_INVALID = SCENE_ID + "014";
        String SETTING_COLLECT_PWD_CANCEL = SCENE_ID + "015";
        String ACCOUNT_FROZEN = SCENE_ID + "016";
        String WEB_BIND_CARD_CANCEL = SCENE_ID + "017";
        String FAIL = SCENE_ID + "018";
        String PROCESS = SCENE_ID + "019";
    }

    /**
     * 查询更多银行
     */
    public interface UnionMoreBank {
        /**
         * Start and cancel, then the bank query and bank selection as 003 and 004.
         */
        String SCENE_ID = "Wallet_PetalPay_038";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String QUERY_BANK = SCENE_ID + "003";
        String SELECT_BANK = SCENE_ID + "004";
    }

    /**
     * 收银台卡信息
     */
    public interface CashierCardForCashier {
        /**
         * A single callback-result event at 001.
         */
        String SCENE_ID = "Wallet_PetalPay_039";
        String CALLBACK_RESULT = SCENE_ID + "001";
    }

    /**
     * 保密卡支付密码设置页
     */
    public interface PayPassWordSetting {
        /**
         * Scene 037 is declared after 039. Events 004–009 cover choosing the old password or the
         * reset path and the steps of that reset.
         */
        String SCENE_ID = "Wallet_PetalPay_037";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String GUIDE_SET = SCENE_ID + "003";
        String SELECT_OLD = SCENE_ID + "004";
        String SELECT_RESET = SCENE_ID + "005";
        String SELECT_RESET_CANCEL = SCENE_ID + "006";
        String SELECT_RESET_QUERY = SCENE_ID + "007";
        String SELECT_RESET_OLD = SCENE_ID + "008";
        String SELECT_RESET_NEW = SCENE_ID + "009";
    }
    /**
     * 用户补填资料（九要素）
     */
    public interface UserInfoNineEssence {
        /**
         * After query at 003, the select/upload-result events come in pairs for gender (004/005),
         * occupation (006/007) and address (008/009).
         */
        String SCENE_ID = "Wallet_PetalPay_040";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String QUERY_RESULT = SCENE_ID + "003";
        String SELECT_GENDER = SCENE_ID + "004";
        String UPLOAD_GENDER_RESULT = SCENE_ID + "005";
        String SELECT_OCCUPATION = SCENE_ID + "006";
        String UPLOAD_OCCUPATION_RESULT = SCENE_ID + "007";
        String SELECT_ADDRESS = SCENE_ID + "008";
        String UPLOAD_ADDRESS_RESULT = SCENE_ID + "009";
    }

    /**
     * 签约补全卡
     */
    public interface SignCompleteCard {
        /**
         * No constant uses suffix 009, so SUCCESS jumps from NEXT at 008 straight to 010.
         */
        String SCENE_ID = "Wallet_PetalPay_041";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String AGREEMENT_RESULT = SCENE_ID + "003";
        String OTP_START = SCENE_ID + "004";
        String PRO_BIND_RESULT = SCENE_ID + "005";
        String BIND_RESULT = SCENE_ID + "006";
        String OTP_CANCEL = SCENE_ID + "007";
        String NEXT = SCENE_ID + "008";
        String SUCCESS = SCENE_ID + "010";
    }

    /**
     * 优惠券
     */
    public interface Coupon {
        /**
         * Start and cancel, then query, detail and size queries as 003–005, and entering and
         * quitting a page as 006 and 007.
         */
        String SCENE_ID = "Wallet_PetalPay_042";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String QUERY = SCENE_ID + "003";
        String QUERY_DETAIL = SCENE_ID + "004";
        String QUERY_SIZE = SCENE_ID + "005";
        String ENTER_USERD_PAGE = SCENE_ID + "006";
        String QUIT_USERD_PAGE = SCENE_ID + "007";
    }

    /**
     * 成长守护
     */
    public interface Children {
        /**
         * Start and cancel, then two result events as 003 and 004.
         */
        String SCENE_ID = "Wallet_PetalPay_043";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String QUERY_CHILD_PARAMS_RESULT = SCENE_ID + "003";
        String HMS_VERIFY_RESULT = SCENE_ID + "004";
    }

    /**
     * 参数有误
     */
    public interface IllegalArgument {
        /**
         * A single result event at 001, with no start or cancel.
         */
        String SCENE_ID = "Wallet_PetalPay_044";
        String RESULT = SCENE_ID + "001";
    }

    /**
     * 余额一键购金融流程图
     */
    public interface BalanceBanner {
        /**
         * Four banner events numbered 001–004, none of them a start or cancel.
         */
        String SCENE_ID = "Wallet_PetalPay_045";
        /**
         * 进入余额一键购金融流程图
         */
        String BALANCE_ONE_CLICK = SCENE_ID + "001";
        /**
         * 余额一键购金融流程图显示
         */
        String SHOW_BALANCE = SCENE_ID + "002";
        /**
         * 余额一键购金融流程图(bannerView)点击
         */
        String BALANCE_CLICK_BANNER = SCENE_ID + "003";
        /**
         * 余额一键购金融代扣banner失效期
         */
        String HIDE_BANNER = SCENE_ID + "004";
    }

    /**
     * 促活绑卡流程
     */
    public interface PromotionBindCard {
        /**
         * Suffixes 001–009 with no gaps. BANNER (006) is separate from SHOW_BANNER (007) and
         * CLICK_BANNER (008).
         */
        String SCENE_ID = "Wallet_PetalPay_046";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        String QUERY_PROMOTION = SCENE_ID + "003";
        String PRE_BIND = SCENE_ID + "004";
        String BIND = SCENE_ID + "005";
        String BANNER = SCENE_ID + "006";
        /**
         * 展示Banner
         */
        String SHOW_BANNER = SCENE_ID + "007";
        /**
         * 点击Banner
         */
        String CLICK_BANNER = SCENE_ID + "008";
        /**
         * 点击活动提示
         */
        String ACTIVITY_TIP = SCENE_ID + "009";
    }

    /**
     * No CANCEL: 002 is CHECK_PARAMS, so code that assumes suffix 002 means cancel would misread
     * this scene.
     */
    public interface CardQuery {
        String SCENE_ID = "Wallet_PetalPay_047";
        String START = SCENE_ID + "001";
        String CHECK_PARAMS = SCENE_ID + "002";
        String GET_TRANS_KEY = SCENE_ID + "003";
        String CARD_NUM_LENGTH = SCENE_ID + "004";
        String GET_CARD_INFO = SCENE_ID + "005";
    }

    /**
     * 红包
     */
    public interface RedPacket {
        /**
         * Scene 050 numbers its events 001–016. No interface here uses scene numbers 048 or 049.
         */
        String SCENE_ID = "Wallet_PetalPay_050";
        String START = SCENE_ID + "001";
        String CANCEL = SCENE_ID + "002";
        /*查询未领取红包页面*/
        String QUERY_UNCOLLECTED_REDPACKET = SCENE_ID + "003";
        /*历史红包页面*/
        String QUERY_HISTORY_REDPACKET = SCENE_ID + "004";
        /*拆新红包*/
        String REDPACKET_ACCEPT_NEW = SCENE_ID + "005";
        /*拆旧红包*/
        String REDPACKET_ACCEPT_OLD = SCENE_ID + "006";

        /*
        进入红包页面
        */
        String ENTER_ACCEPT_PAGE = SCENE_ID + "007";
        /*
        退出红包页
         */
        String QUIT_ACCEPT_PAGE = SCENE_ID + "008";
        /*
        停留拆红包页
         */
        String ACCEPT_PAGE_LOOK = SCENE_ID + "009";
        /*
        返回余额按钮
         */
        String ACCEPT_BACK_BALANCE = SCENE_ID + "010";
        /*
        点击常见问题
         */
        String FAQ = SCENE_ID + "011";
        /*
        查看使用红包记录
         */
        String ENTER_USED_REDPACKET = SCENE_ID + "012";
        /*
        退出使用红包记录
         */
        String QUIT_USED_REDPACKET = SCENE_ID + "013";
        /*
        账单详情页
         */
        String ENTER_BILL = SCENE_ID + "014";
        /*
        红包余额回退账单详情页
         */
        String ENTER_BANK_BILL = SCENE_ID + "015";
        /*拆红包页面超时*/
        String ACCEPT_TIME_OUT = SCENE_ID + "016";
    }

    /**
     * authManager
     */
    public interface AuthManager {
        /**
         * The two event names do not start with SCENE_ID and use uppercase FAIL and SUCCESS. Java
         * string comparison is case-sensitive, so they must be matched exactly.
         */
        String SCENE_ID = "PetalPay_Auth_manager";
        String AUTH_FAIL = "PetalPay_Auth_FAIL";
        String AUTH_SUCCESS = "PetalPay_Auth_SUCCESS";
    }

    /**
     * Sms login
     */
    public interface SmsCode {
        /**
         * No mEventMap entry, since the ID lacks the Wallet_PetalPay_ form. Each event name is
         * SCENE_ID followed by a word rather than a numeric suffix, though written as a full
         * literal.
         */
        String SCENE_ID = "PetalPay_sms_code";
        String SMS_SHOW = "PetalPay_sms_code_show";
        String SMS_RESEND = "PetalPay_sms_code_resend";
        String SMS_CANCEL = "PetalPay_sms_code_cancel";
        String SMS_FAIL = "petalpay_sms_code_fail";
        String SMS_CONFIRM = "PetalPay_sms_code_confirm";
    }

    /**
     * 绑卡统一收银台
     */
    public interface MergeAddCard {
        /**
         * Only some names here start with "PetalPay_merge_add_card". The retention, bind_card,
         * opened_account and start_bind_card events use other prefixes, so grouping by string
         * prefix would split this scene.
         */
        String SCENE_ID = "PetalPay_merge_add_card";
        /**
         * 返回卷二埋点
         */
        String EXIT_ALL_MODE_PAGE = "PetalPay_merge_add_card_exit";
        /**
         * 卷二页面显示埋点
         */
        String SHOW_ALL_MODE_PAGE = "PetalPay_merge_add_card_show";

        /**
         * 跳转支持银行卡页面
         */
        String CLICK_SUPPORT_BANK = "PetalPay_merge_add_card_click_support_bank";
        /**
         * 展示保留页面
         */
        String SHOW_RETENTION_PAGE = "PetalPay_retention_page_show";
        /**
         * 取消二次弹窗
         */
        String RETENTION_CONFIRM = "PetalPay_retention_confirm";
        /**
         * 继续填写
         */
        String RETENTION_CANCEL = "PetalPay_retention_cancel";

        /**
         * 一键绑卡取消
         */
        String CHECK_BIND_CARD_CANCEL = "PetalPay_bind_card_cancel";

        /**
         * 一键绑卡前，卡号前缀校验
         */
        String CHECK_PARAMS_ERROR = "PetalPay_bind_card_params_error";

        /**
         * 点击更多活动信息
         */
        String CLICK_MORE_PROMOTION_INFO = "PetalPay_merge_add_card_click_more_promotion";

        /**
         * 一键绑卡前,网络校验
         */
        String CHECK_NETWORK_CONNECTED_ERROR = "PetalPay_bind_card_network_connected_error";
        /**
         * 转联动绑卡收银台
         */
        String CLICK_ASSIGN_UNION_PAY = "PetalPay_merge_add_card_click_assign_union";

        /**
         * 设置支付密码弹窗取消
         */
        String CLICK_BIND_CARD_SET_PWD_CANCEL = "PetalPay_bind_card_set_pwd_cancel";
        /**
         * 设置支付密码弹窗确认
         */
        String CLICK_BIND_CARD_SET_PWD_CONFIRM = "PetalPay_bind_card_set_pwd_confirm";

        /**
         * 开户弹窗取消
         */
        String CLICK_OPEN_ACCOUNT_CANCEL = "PetalPay_opened_account_click_cancel";
        /**
         * 开户弹窗确认
         */
        String CLICK_OPEN_ACCOUNT_CONFIRM = "PetalPay_opened_account_click_confirm";

        /**
         * 输入卡提交校验
         */
        String SUBMIT_INPUT_CARD_INFO = "PetalPay_merge_add_card_submit_input_card_info";
        /**
         * 一键绑卡支持银行卡列表的显示
         */
        String EXPAND_ONE_CLICK_PART = "PetalPay_merge_add_card_expand_one_click_part";
        /**
         * 一键绑卡支持银行卡列表的收缩
         */
        String FOLD_ONE_CLICK_PART = "PetalPay_merge_add_card_fold_one_click_part";
        /**
         * 点击展开更多支持银行按钮
         */
        String EXPAND_ONE_CLICK_BANK_LIST = "PetalPay_merge_add_card_expand_one_click_bank_list";

        /**
         * 查看更多一键绑卡银行
         */
        String FIND_MORE_ONE_CLICK_BANK = "PetalPay_merge_add_card_find_more_one_click_bank";

        /**
         * 扫描卡结束
         */
        String SCAN_CARD_NO = "PetalPay_merge_add_card_scan_card";
        /**
         * 点击一键绑卡按钮
         */
        String CLICK_ONE_CLICK_BIND_CARD = "PetalPay_merge_add_card_click_one_click_bind";

        /**
         * 开始绑卡动作
         */
        String START_BIND_CARD = "PetalPay_start_bind_card";
    }

    /**
     * The three event names repeat the SCENE_ID text as a literal prefix instead of concatenating
     * it.
     */
    public interface HWPub {
        String SCENE_ID = "PetalPay_hwpub";
        /**
         * 开始关注
         */
        String FOLLOW = "PetalPay_hwpub_follow";
        /**
         * 关注返回的结果上报
         */
        String QUERY = "PetalPay_hwpub_query";
        /**
         * 关注账号页面返回事件
         */
        String CANCEL = "PetalPay_hwpub_cancel";
    }

    /**
     * 代扣迁移提醒和返回商户首页
     */
    public interface WithholdTipAndMerc {
        /**
         * This SCENE_ID is the same string that mEventMap gives as the name for Withhold. The
         * three events below are literals that repeat it as a prefix.
         */
        String SCENE_ID = "PetalPay_withhold";
        /**
         * 代扣迁移提醒页面显示
         */
        String TIP = "PetalPay_withhold_tip";
        /**
         * 点返回商户首页
         */
        String JUMP_MERC = "PetalPay_withhold_jump_merc";
        /**
         * 停留时间不够；唤起页面失败
         */
        String JUMP_MERC_FAIL = "PetalPay_withhold_jump_merc_fail";
    }

    /**
     * 监护人授权
     */
    public interface Underage {
        /**
         * Entry, result and cancel events. RESULT adds a "GuardianAuth" segment that the other two
         * lack.
         */
        String SCENE_ID = "PetalPay_juvenile";
        /**
         * 未成年人进入监护人授权页面
         */
        String ENTRY = "PetalPay_juvenile_entry";
        /**
         * 未成年跳转监护人授权页面
         */
        String RESULT = "PetalPay_juvenile_GuardianAuth_result";
        /**
         * 退出未成年人页面
         */
        String CANCEL = "PetalPay_juvenile_cancel";
    }

    /**
     * 悬浮挽留
     */
    public interface FloatWindow {
        /**
         * Show, close and click events for the floating view, each a full literal starting with
         * SCENE_ID.
         */
        String SCENE_ID = "PetalPay_float";
        /**
         * 悬浮窗展示
         */
        String SHOW = "PetalPay_float_show";
        /**
         * 悬浮窗关闭
         */
        String CLOSE = "PetalPay_float_close";
        /**
         * 点击悬浮窗
         */
        String CLICK = "PetalPay_float_click_floatView";
    }

    /**
     * 三方银行自动绑卡
     */
    public interface ThirdBankBindCard {
        /**
         * Eight events, each a literal starting with "PetalPay_thirdBank_bindCard_", running from
         * entry through login, account creation, card-info query, password setting, pre-bind and
         * bind.
         */
        String SCENE_ID = "PetalPay_thirdBank_bindCard";
        /**
         * 唤起三方app，进行绑卡
         */
        String ENTRY = "PetalPay_thirdBank_bindCard_entry";
        /**
         * 点击取消按钮
         */
        String CANCEL = "PetalPay_thirdBank_bindCard_cancel";
        /**
         * 点击登录按钮
         */
        String LOGIN = "PetalPay_thirdBank_bindCard_login";
        /**
         * 注册帐号
         */
        String CREATE_ACCOUNT = "PetalPay_thirdBank_bindCard_register";
        /**
         * 查询商户密钥，获取卡信息
         */
        String QUERY_CARD_INFO = "PetalPay_thirdBank_bindCard_queryCardInfo";
        /**
         * 设置支付密码
         */
        String SET_PWD = "PetalPay_thirdBank_bindCard_setPwd";
        /**
         * 预绑卡
         */
        String PRE_BIND = "PetalPay_thirdBank_bindCard_preBind";
        /**
         * 绑卡
         */
        String BIND_CARD = "PetalPay_thirdBank_bindCard_bind";
    }

    /**
     * deepLink进入钱包各阶段
     */
    public interface DeepLinkTime {
        /**
         * These names drop the PetalPay prefix and start with "deepLink_". They mark the stages of
         * entering through a deep link: support check, login, auth success or failure, register
         * and page jump.
         */
        String SCENE_ID = "deepLink_enter_petal";
        String JUDGE_SUPPORT = "deepLink_judge_support";
        String LOGIN_START = "deepLink_start_login";
        String LOGIN_END = "deepLink_start_end";
        String START_AUTH = "deepLink_start_auth";
        String END_AUTH_SUCCESS = "deepLink_end_auth_success";
        String END_AUTH_FAIL = "deepLink_end_auth_fail";
        String REGISTER = "deepLink_register";
        String GOTO_PAGE = "deepLink_goto_page";
    }
}
