/*
 * Request body for a face verification call, built on HuaweiCardBaseRequest, which supplies bank
 * id, card flag and the client and device fields. It adds a certificate id, a name, a use code,
 * the face auth data and supplement card info. Each of these is a plain getter and setter pair
 * with no checks, so a field left unset stays null. The three constructors only forward to the
 * matching superclass constructors, and the nested Use interface gathers the string codes meant
 * for the use field.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FaceVerifyRequest extends HuaweiCardBaseRequest {
    /**
     * A string constant declared here; nothing in this class reads it.
     */
    public static final String CASE_ID_NOT_MATCH_VERIFY = "4";
    private String certifId;
    private FaceAuthInfo faceAuthInfo;
    private String name;
    private SupplementCardInfo supplementCardInfo;
    /**
     * Holds a use code as a String; the Use constants list the values for it, though setUse
     * accepts any string.
     */
    private String use;

    public String getCertifId() {
        return this.certifId;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUse() {
        return this.use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }

    public SupplementCardInfo getSupplementCardInfo() {
        return this.supplementCardInfo;
    }

    public void setSupplementCardInfo(SupplementCardInfo supplementCardInfo) {
        this.supplementCardInfo = supplementCardInfo;
    }

    public FaceVerifyRequest(String bankId) {
        super(bankId);
    }

    public FaceVerifyRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    /**
     * Passes all five arguments unchanged to the base constructor, which hands the first three to
     * BaseLibCardServerBaseRequest and stores bankId and cardFlag.
     */
    public FaceVerifyRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra, bankId, cardFlag);
    }

    /**
     * The codes are strings, not ints, and they are not contiguous: there is no 10, 11 or 16, so a
     * caller cannot build one by counting.
     */
    public interface Use {
        public static final String USE_CODE_1 = "1";
        public static final String USE_CODE_12 = "12";
        public static final String USE_CODE_13 = "13";
        public static final String USE_CODE_14 = "14";
        public static final String USE_CODE_15 = "15";
        public static final String USE_CODE_17 = "17";
        public static final String USE_CODE_18 = "18";
        public static final String USE_CODE_2 = "2";
        public static final String USE_CODE_3 = "3";
        public static final String USE_CODE_4 = "4";
        public static final String USE_CODE_5 = "5";
        public static final String USE_CODE_6 = "6";
        public static final String USE_CODE_7 = "7";
        public static final String USE_CODE_8 = "8";
        public static final String USE_CODE_9 = "9";
    }
}
