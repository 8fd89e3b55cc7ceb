/*
 * Collects keys, pass type identifiers, photo size limits and request codes for the other-license
 * screens, plus a static holder for the pass being handled. The URL and authorization token are
 * read from configuration once, at class initialization, using the application context from
 * BaseCommonContext.
 */
package com.huawei.wallet.other.constant;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class OtherLicenseContant {
    public static final String ADD_STATE_KEY = "saveInstanceState_other_add";

    /**
     * Both configured values are fixed for the life of the process once the class has loaded.
     */
    public static final String CFG_URL = CfgUrlProperties.getOtherLicenseUrl(BaseCommonContext.getInstance().getApplicationContext());

    public static final String AUTHORIZATION_TOKEN = CfgUrlProperties.getOtherLicenseAuthToken(BaseCommonContext.getInstance().getApplicationContext());

    public static final String DETAIL_STATE_KEY = "saveInstanceState_other_detail";

    public static final String EDIT_FLAG_KEY = "saveInstanceState_other_edit_flag";

    public static final String EMPTY_STRING = "";

    public static final String FIRST_PHOTO_KEY = "firstPhoto";

    /**
     * The stored key string is "fourPhoto"; data saved under this key must be read back with
     * exactly that string.
     */
    public static final String FOURTH_PHOTO_KEY = "fourPhoto";

    public static final String IS_SUPPORT_OTHER_KEY = "is_support_other";

    public static final String LICENSE_ID_KEY = "licenseId";

    public static final String LICENSE_NAME_KEY = "licenseName";

    public static final String LICENSE_PHOTO_FLAG_KEY = "saveInstanceState_license_photo_flag";

    public static final String LICENSE_PHOTO_KEY = "saveInstanceState_license_photo";

    public static final String LICENSE_TYPE = "license_other";

    public static final String OLD_ID_KEY = "saveInstanceState_other_old_id";

    public static final String PASS_TYPE_ENABLED = "1";

    public static final String PASS_TYPE_ID = "hwpass.license.other";

    public static final String PASS_TYPE_ID_ALT = "hwpass.license.other";

    /**
     * Heights are in dp, so pixel size scales with screen density; for example 160 dp becomes 480
     * px at a density of 3.
     */
    public static final double PHOTO_HEIGHT_DP = 160.0;

    public static final double PHOTO_MAX_HEIGHT_DP = 200.0;

    /**
     * Photo count bounds by name, minimum 2 and maximum 4; there are four photo keys, first
     * through fourth.
     */
    public static final int PHOTO_COUNT_MAX = 4;

    public static final float PHOTO_MIN_HEIGHT_DP = 164f;

    public static final int PHOTO_COUNT_MIN = 2;

    public static final int PHOTO_SIZE_LIMIT = 250000;

    public static final String REMARKS_KEY = "remarks";

    /**
     * Request codes for activity results; all ten values (2, 188, 190 to 196 and 24) differ, so a
     * result handler can tell each request apart.
     */
    public static final int REQUEST_CODE_A = 2;

    public static final int REQUEST_CODE_B = 188;

    public static final int REQUEST_CODE_C = 190;

    public static final int REQUEST_CODE_D = 191;

    public static final int REQUEST_CODE_E = 192;

    public static final int REQUEST_CODE_F = 193;

    public static final int REQUEST_CODE_G = 194;

    public static final int REQUEST_CODE_H = 195;

    public static final int REQUEST_CODE_I = 196;

    /**
     * Static, mutable and initially null; the last value set is visible to every caller in the
     * process.
     */
    public static OCRPassDataInfo passDataInfo;

    public static final String SECOND_PHOTO_KEY = "secondPhoto";

    public static final float PHOTO_HEIGHT_DP1 = 102.0f;

    public static final String SHOW_PASS_ID_KEY = "saveInstanceState_other_show_pass_id";

    public static final String SHOW_PAY_KEY = "saveInstanceState_other_show_pay";

    public static final String SHOW_STATE_KEY = "saveInstanceState_other_show";

    public static final int REQUEST_CODE_D_CUSTOM = 24;

    public static final String THIRD_PHOTO_KEY = "thirdPhoto";

    public static final String TITLE_KEY = "title";

    public static final String USER_NAME_KEY = "userName";

    public static OCRPassDataInfo getPassDataInfo() {
        return passDataInfo;
    }

    public static void setPassDataInfo(OCRPassDataInfo info) {
        passDataInfo = info;
    }
}
