/*
 * Constant keys and values for assembling face-verification parameters, plus a helper that reads
 * the current account name.
 */
package com.huawei.pay.ui.setting.realname.bean;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;

public class VerifyFaceParamsBean {
    public static final String DATA_KEY = "data";
    public static final String EXTRA_INFO_KEY = "extraInfo";
    public static final String FACE_VERIFY_URL = "hwid://com.huawei.hwid/realNameFaceVerify";
    public static final String ID_TYPE_CODE_0 = "0";
    public static final String ID_TYPE_CODE_1 = "1";
    public static final String ID_TYPE_KEY = "idType";
    public static final String ID_VALUE_KEY = "idValue";
    public static final String ORIGINAL_APP_ID_KEY = "originalAppId";

    /**
     * Delegates straight to NFCAccountManager.getAccountName2 and holds no cached value, so each
     * call asks the manager again.
     */
    public static String getAccountInfo() {
        return NFCAccountManager.getAccountName2();
    }
}
