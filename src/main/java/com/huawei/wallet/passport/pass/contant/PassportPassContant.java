/*
 * Holds the fixed values the passport pass code writes into each pass it builds, plus keys for
 * saved instance state, packages and flags. It also keeps static state (the pass data being worked
 * on, its pass ID and an add-card bean) that screens share through the static setters and getters
 * instead of passing it along. Values stay until overwritten, so a flow must set them before
 * another part reads them.
 */
package com.huawei.wallet.passport.pass.contant;

import com.huawei.wallet.electroniccard.model.ElectronicCardAddBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class PassportPassContant {
    /**
     * Type and style use the same string, and both PassportPassDataAdapter and the update runnable
     * stamp it onto each pass they build.
     */
    public static final String PASS_TYPE_IDENTIFIER = "hwpass.com.huawei.pass.passport";

    public static final String PASS_STYLE_IDENTIFIER = "hwpass.com.huawei.pass.passport";

    public static final String FORMAT_VERSION = "1";

    public static final String ORGANIZATION_NAME = "公安部出入境管理局";

    /**
     * Basic ISO 8601 time of day for 00:00:00 UTC.
     */
    public static final String DEFAULT_TIME_UTC = "T000000Z";

    public static final String LICENSE_TYPE_PASSPORT = "license_passport";

    public static final String FIELD_TITLE_KEY = "title";

    // 名字信息
    public static final String FIELD_NAME_KEY = "name";

    // 拼音
    public static final String FIELD_PINYIN_KEY = "pinyin";

    // 证件号码
    public static final String FIELD_ID_KEY = "id";

    // 出生日期
    public static final String FIELD_BIRTH_DATE_KEY = "birthDate";

    // 性别
    public static final String FIELD_SEX_KEY = "sex";

    // 有效期
    public static final String FIELD_VALID_DATE_KEY = "validDate";

    // 证件照
    public static final String FIELD_PHOTO_KEY = "passport photo";

    public static final double PHOTO_WIDTH = 150;

    public static final double PHOTO_HEIGHT = 95;

    public static final double CARD_HEIGHT = 220;

    public static final double CARD_WIDTH = 150;

    public static final int REQUEST_CODE = 900103305;

    public static final String HIAI_PACKAGE_NAME = "com.huawei.hiai";

    public static final String APP_MARKET_PACKAGE_NAME = "com.huawei.appmarket";

    public static final String KEY_IS_SUPPORT_PASSPORT = "is_support_passport";

    public static final String KEY_IS_ADD_ACTIVITY_FINISH = "is_add_activity_finish";

    public static final String SAVE_STATE_SHOW = "saveInstanceState_passport_show";

    public static final String SAVE_STATE_EDIT = "saveInstanceState_passport_edit";

    public static final String SAVE_STATE_DETAIL = "saveInstanceState_passport_detail";

    public static final String SAVE_STATE_EDIT_FLAG = "saveInstanceState_edit_flag";

    public static final String SAVE_STATE_SHOW_PASS_ID = "saveInstanceState_passport_show_pass_id";

    public static final String SAVE_STATE_SHOW_PAY = "saveInstanceState_passport_show_pay";

    /**
     * Evaluated once when the class is first loaded, so BaseCommonContext must already hold a
     * context by then.
     */
    public static final String AUTHORIZATION_TOKEN =
            CfgUrlProperties.getAuthorizationToken(BaseCommonContext.getInstance().getContext());

    /**
     * Whichever caller last used setPassDataInfo or setCacheInfo decides what every later
     * getPassDataInfo returns.
     */
    public static OCRPassDataInfo passDataInfo;

    public static String passId;

    public static ElectronicCardAddBean addCardBean;

    public static OCRPassDataInfo getPassDataInfo() {
        return passDataInfo;
    }

    public static void setPassDataInfo(OCRPassDataInfo passDataInfo) {
        PassportPassContant.passDataInfo = passDataInfo;
    }

    public static String getPassId() {
        return passId;
    }

    public static void setPassId(String passId) {
        PassportPassContant.passId = passId;
    }

    public static void setAddCardBean(ElectronicCardAddBean addCardBean) {
        PassportPassContant.addCardBean = addCardBean;
    }

    // Other names callers outside the identity card part use for the members above.

    public static void setCacheInfo(OCRPassDataInfo passDataInfo) {
        // Alias that writes the same static slot as setPassDataInfo.
        setPassDataInfo(passDataInfo);
    }
}
