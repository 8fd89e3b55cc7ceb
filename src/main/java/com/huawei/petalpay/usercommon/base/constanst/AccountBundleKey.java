/*
 * Holds the string keys under which account screens put values into a bundle and read them back.
 * These values include the entry source, the mission, the login mode, phone number, name, ID
 * number, age group and freeze details. Each constant only names an entry; the type of value
 * stored under it is set by the code that writes it. The sender and the receiver must therefore
 * use the same constant for a value to arrive. Masked and plain forms of the same field use
 * separate keys, for example KEY_BUNDLE_MOBILE and KEY_BUNDLE_ENCRYPT_MOBILE.
 */
package com.huawei.petalpay.usercommon.base.constanst;

/**
* 账号相关bundle参数KEY
*/
public interface AccountBundleKey {
    /**
     * 传递来源的bundle key
     */
    String KEY_BUNDLE_SOURCE = "sourceBundleKey";

    /**
     * Bundle key for the entrance type of the account flow; its value differs from
     * EntranceType.ENTRANCE_TYPE, which is "type", so the two keys never read each other's
     * entries.
     */
    String KEY_ENTRANCE_TYPE = "entranceTypeKey";

    /**
     * Bundle key under which a login tip is passed along with the other account values.
     */
    String KEY_LOGIN_TIP = "loginTipKey";

    /**
     * 传递任务的bundle key
     */
    String KEY_MISSION = "missionKey";

    /**
     * 传递任务id的bundle key
     */
    String KEY_MISSION_ID = "missionIdKey";

    /**
     * 传递登录模式 短信或者密码的bundle key
     */
    String KEY_BUNDLE_SMS_LOGIN = "smsLoginBundleKey";

    /**
     * 传递活动页信息的bundle key
     */
    String KEY_BUNDLE_ACTIVITY_PAGE = "activityPageBundleKey";

    /**
     * 传递账号类型的bundle key
     */
    String KEY_BUNDLE_ACCOUNT_TYPE = "accountTypeBundleKey";

    /**
     * 传递手机号的bundle key
     */
    String KEY_BUNDLE_MOBILE = "mobileBundleKey";

    /**
     * 传递账号名的bundle key
     */
    String KEY_BUNDLE_NAME = "nameBundleKey";

    /**
     * 传递脱敏手机号的bundle key
     */
    String KEY_BUNDLE_ENCRYPT_MOBILE = "encryptMobileBundleKey";

    /**
     * 传递脱敏账号名的bundle key
     */
    String KEY_BUNDLE_ENCRYPT_NAME = "encryptNameBundleKey";

    /**
     * 传递脱敏证件号的bundle key
     */
    String KEY_BUNDLE_ENCRYPT_ID_NO = "encryptIdNoBundleKey";

    /**
     * 传递用户是否已设置支付密码
     */
    String KEY_BUNDLE_HAS_PD = "hasPDBundleKey";

    /**
     * 传递用户是否刚刚完成注册
     */
    String KEY_BUNDLE_JUST_REGISTER = "justRegisterBundleKey";

    /**
     * 传递账号证件号的bundle key
     */
    String KEY_BUNDLE_ID_NO = "idNoBundleKey";

    /**
     * 传递账号证件类型的bundle key
     */
    String KEY_ID_TYPE = "idTypeKey";

    /**
     * 传递账号是否是回退的bundle key
     */
    String KEY_BUNDLE_IS_BACK = "isBackBundleKey";

    /**
     * 传递年龄类型的bundle key
     */
    String KEY_BUNDLE_AGE_GROUP = "ageGroupBundleKey";

    /**
     * 冻结原因
     */
    String FREEZE_REASON = "freezeReason";

    /**
     * 冻结原因描述
     */
    String FREEZE_DESC = "freezeDesc";

    /**
     * 冻结状态
     */
    String FREEZE_STATUS = "freeze";

    /**
     * 引导九要素
     */
    String GUIDE_NINE_ESSENCE = "guideNineEssence";

    /**
     * 用户升级安全手机号
      */
    String UPDATE_SAFE_MOBILE = "updateSafeMobile";
}
