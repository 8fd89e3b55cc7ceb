/*
 * Collects shared keys, flags, sizes and side-type codes for the ID card license pass. It also
 * holds one mutable static OCRPassDataInfo slot with a getter and setter. Compile-time String and
 * number constants are inlined at their use sites. Touching CONFIG_URL, passDataInfo or the
 * accessors initialises the class, which runs the CfgUrlProperties lookup.
 */
package com.huawei.wallet.idcard.pass.constant;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class IDCardLicenseContant {
    public static final String ADDRESS_KEY = "address";
    public static final String ALBUM_SOURCE = "album";
    public static final String BACK_PHOTO_KEY = "back_photo";
    public static final String CARD_NUM_KEY = "card_num";
    public static final String CAMERA_SOURCE = "camera";
    public static final String COMPOSITE_PHOTO_KEY = "composite_photo";
    /**
     * This value is computed once, during class initialisation, from BaseCommonContext's context.
     * That context must therefore be ready before this class is first initialised, and later
     * changes to the config are not picked up.
     */
    public static final String CONFIG_URL = CfgUrlProperties.getIdCardAuthToken(BaseCommonContext.getInstance().getContext());
    public static final String DETAIL_STATE_KEY = "saveInstanceState_idcard_detail";
    public static final String EDIT_FLAG_KEY = "saveInstanceState_idcard_edit_flag";
    public static final String EDIT_PASS_ID_KEY = "saveInstanceState_idcard_edit_pass_id";
    public static final String EDIT_STATE_KEY = "saveInstanceState_idcard_edit";
    public static final String EMPTY_STRING = "";
    public static final String ENABLED_FLAG = "1";
    public static final String FIRST_SAVE_KEY = "firstSave";
    public static final String FRONT_PHOTO_KEY = "front_photo";
    public static final String LICENSE_NAME = "license_idcard";
    public static final String LICENSE_STATUS_KEY = "licenseStatus";
    public static final String LONG_TERM_VALID_DATE = "29991231";
    public static final String NAME_KEY = "name";
    public static final String PASS_TYPE_ID = "hwpass.license.idcard";
    /**
     * PASS_TYPE_ID_ALT holds exactly the same text as PASS_TYPE_ID. The same is true of the
     * ALT/plain pairs for photo add type, update time and the yes/no statuses, so String.equals
     * treats each pair as interchangeable. Editing one member of a pair does not change the other.
     */
    public static final String PASS_TYPE_ID_ALT = "hwpass.license.idcard";
    public static final String PHOTO_ADD_TYPE_ALT_KEY = "photoAddType";
    public static final String PHOTO_ADD_TYPE_KEY = "photoAddType";
    public static final String PHOTO_ADD_TYPE_SEC_KEY = "photoAddTypeSec";
    /**
     * The preview sizes are doubles, while the text sizes further down are ints.
     */
    public static final double PREVIEW_LARGE_SIZE = 120.0d;
    public static final double PREVIEW_SMALL_SIZE = 80.0d;
    /**
     * This single slot is shared process-wide and starts null. Each setPassDataInfo call, or a
     * direct assignment, replaces the previous value for every reader.
     */
    public static OCRPassDataInfo passDataInfo = null;
    public static final String SEX_KEY = "sex";
    /**
     * The side codes are 0 for front, 1 for back and 2 for composite. Because 0 is also the
     * default of an unset int, a default sideType reads as front.
     */
    public static final int SIDE_TYPE_BACK = 1;
    public static final int SIDE_TYPE_COMPOSITE = 2;
    public static final int SIDE_TYPE_FRONT = 0;
    public static final String SHOW_PASS_ID_KEY = "saveInstanceState_idcard_show_pass_id";
    public static final String SHOW_PAY_STATE_KEY = "saveInstanceState_idcard_show_pay";
    public static final String SHOW_STATE_KEY = "saveInstanceState_idcard_show";
    /**
     * Here "0" means no and "1" means yes, as it does for ENABLED_FLAG and SUPPORT_YES.
     * IDCardAuthResult.SUPPORT uses "0", so the two support checks compare against opposite
     * strings.
     */
    public static final String STATUS_NO = "0";
    public static final String STATUS_NO_ALT = "0";
    public static final String STATUS_YES = "1";
    public static final String STATUS_YES_ALT = "1";
    public static final String SUPPORT_FLAG_KEY = "is_support_idcard";
    public static final String SUPPORT_YES = "1";
    public static final String TITLE_KEY = "title";
    public static final int TEXT_SIZE_LARGE = 18;
    public static final int TEXT_SIZE_SMALL = 12;
    public static final String UPDATE_TIME_ALT_KEY = "updateTime";
    public static final String UPDATE_TIME_KEY = "updateTime";

    public static final String A4_PHOTO_TYPE = "idcard_a4photo";
    public static final String BIRTH_DATE_KEY = "birthDate";
    public static final String VALID_DATE_KEY = "validDate";
    public static final String VERIFIED_BY_CTID_KEY = "isVerifiedbyCtid";

    /**
     * Returns whatever was last stored, or null if nothing has been set yet.
     */
    public static OCRPassDataInfo getPassDataInfo() {
        return passDataInfo;
    }

    public static void setPassDataInfo(OCRPassDataInfo dataInfo) {
        passDataInfo = dataInfo;
    }
}
