/*
 * Holds saved-state and extra keys, the entity-license pass type identifier and license type, and
 * a process-wide holder for one OCRPassDataInfo. CFG_URL is resolved once, when the class is first
 * initialized, from the application context in BaseCommonContext, so that context must already be
 * available then.
 */
package com.huawei.wallet.other.constant;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class OtherEntityConstant {
    public static final String ADD_STATE_KEY = "saveinstancestate_other_entity_add";

    public static final String AGREE_UPLOAD_KEY = "other_entity_agree_upload_key";

    public static final String CFG_URL;

    public static final String EDIT_FLAG_KEY = "saveinstancestate_other_entity_edit_flag";

    public static final String EMPTY_STRING = "";

    public static final String LICENSE_TYPE = "license_otherentity";

    public static final String OLD_ID_KEY = "saveinstancestate_other_entity_old_id";

    public static final String OTHER_ENTITY_ID_KEY = "OtherEntityId";

    public static final String OTHER_ENTITY_NAME_KEY = "OtherEntityName";

    public static final String OTHER_ENTITY_REMARKS_KEY = "OtherEntityRemarks";

    public static final String OTHER_ENTITY_VALID_DATE_KEY = "OtherEntityValidDate";

    public static final String PASS_ID_KEY = "saveinstancestate_pass_id";

    public static final String PASS_TYPE_ENABLED = "1";

    public static final String PASS_TYPE_ID = "hwpass.license.otherentity";

    public static final String PASS_TYPE_ID_ALT = "hwpass.license.otherentity";

    public static final String PHOTO_PREFIX = "photo_";

    /**
     * Mutable static slot shared by every caller through the getter and setter; it starts null and
     * holds whatever was set last.
     */
    public static OCRPassDataInfo passDataInfo;
    public static final String TITLE_KEY = "title";

    public static OCRPassDataInfo getPassDataInfo() {
        return passDataInfo;
    }

    public static void setPassDataInfo(OCRPassDataInfo ocrPassDataInfo) {
        passDataInfo = ocrPassDataInfo;
    }

    static {
        // Runs once at class initialization, so CFG_URL does not follow later changes to the
        // configured URL.
        CFG_URL = CfgUrlProperties.getOtherEntityUrl(BaseCommonContext.getInstance().getApplicationContext());
    }
}
