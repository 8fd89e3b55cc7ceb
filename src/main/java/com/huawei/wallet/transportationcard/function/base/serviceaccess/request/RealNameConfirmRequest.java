/*
 * Carries a real-name confirmation to the server access layer as a private auth type, encrypted
 * key, parameter string and sync flag. The public constants hold key names such as "ctfCode" and
 * "photoInfos", but the class itself never reads them, and param is a single plain string.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameConfirmRequest extends ServerAccessBaseRequest {
    public static final String RN_CTF_CODE = "ctfCode";

    public static final String RN_CTF_TYPE = "ctfType";

    public static final String RN_IMAGE_CONTENT = "imageContent";

    public static final String RN_IMAGE_TYPE = "imageType";

    public static final String RN_NAME = "name";

    public static final String RN_PHOTO_INFOS = "photoInfos";

    public static final String RN_PHOTO_TYPE = "photoType";

    private String authType;

    /**
     * Stored and returned exactly as given; the class does no encryption or decoding of this
     * value.
     */
    private String encryptedKey;

    private String param;

    /**
     * Starts false, so the request reports no sync until setSyncInfoToUP(true) is called.
     */
    private boolean syncInfoToUP;

    public String getAuthType() {
        return this.authType;
    }

    public String getEncryptedKey() {
        return this.encryptedKey;
    }

    public String getParam() {
        return this.param;
    }

    public boolean isSyncInfoToUP() {
        return this.syncInfoToUP;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setSyncInfoToUP(boolean syncInfoToUP) {
        this.syncInfoToUP = syncInfoToUP;
    }
}
