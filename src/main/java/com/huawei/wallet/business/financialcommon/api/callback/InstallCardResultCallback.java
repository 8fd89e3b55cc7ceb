/*
 * Declares the callback through which a card installation reports back: an integer result code, a
 * string map of extra result data, and an ErrorInfo. The constants define the code space and the
 * map keys, so a receiver compares resultCode against them and reads resultData by the KEY_ names.
 * SUCCESS_CODE is zero, CODE_100 is the only positive code, and every other code is negative,
 * running from -1 to -62 plus -99.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.Map;

public interface InstallCardResultCallback {
    public static final int SUCCESS_CODE = 0;
    /**
     * Because this value is positive, a resultCode < 0 check counts it as non-failure, while a
     * resultCode != 0 check counts it as failure.
     */
    public static final int CODE_100 = 100;
    /**
     * Each ERROR_CODE_n holds minus n, so ERROR_CODE_27 is -27. The declarations follow string
     * order (1, 10, 11 and so on, then 2, 20), not numeric order, so look codes up by name rather
     * than by position.
     */
    public static final int ERROR_CODE_1 = -1;
    public static final int ERROR_CODE_10 = -10;
    public static final int ERROR_CODE_11 = -11;
    public static final int ERROR_CODE_12 = -12;
    public static final int ERROR_CODE_13 = -13;
    public static final int ERROR_CODE_14 = -14;
    public static final int ERROR_CODE_15 = -15;
    public static final int ERROR_CODE_16 = -16;
    public static final int ERROR_CODE_17 = -17;
    public static final int ERROR_CODE_18 = -18;
    public static final int ERROR_CODE_19 = -19;
    public static final int ERROR_CODE_2 = -2;
    public static final int ERROR_CODE_20 = -20;
    public static final int ERROR_CODE_21 = -21;
    public static final int ERROR_CODE_22 = -22;
    public static final int ERROR_CODE_23 = -23;
    public static final int ERROR_CODE_24 = -24;
    public static final int ERROR_CODE_25 = -25;
    public static final int ERROR_CODE_26 = -26;
    public static final int ERROR_CODE_27 = -27;
    public static final int ERROR_CODE_28 = -28;
    public static final int ERROR_CODE_29 = -29;
    public static final int ERROR_CODE_3 = -3;
    public static final int ERROR_CODE_30 = -30;
    public static final int ERROR_CODE_31 = -31;
    public static final int ERROR_CODE_32 = -32;
    public static final int ERROR_CODE_33 = -33;
    public static final int ERROR_CODE_34 = -34;
    public static final int ERROR_CODE_35 = -35;
    public static final int ERROR_CODE_36 = -36;
    public static final int ERROR_CODE_37 = -37;
    public static final int ERROR_CODE_38 = -38;
    public static final int ERROR_CODE_39 = -39;
    public static final int ERROR_CODE_4 = -4;
    public static final int ERROR_CODE_40 = -40;
    public static final int ERROR_CODE_41 = -41;
    public static final int ERROR_CODE_42 = -42;
    public static final int ERROR_CODE_43 = -43;
    public static final int ERROR_CODE_44 = -44;
    public static final int ERROR_CODE_45 = -45;
    public static final int ERROR_CODE_46 = -46;
    public static final int ERROR_CODE_47 = -47;
    public static final int ERROR_CODE_48 = -48;
    public static final int ERROR_CODE_49 = -49;
    public static final int ERROR_CODE_5 = -5;
    public static final int ERROR_CODE_50 = -50;
    public static final int ERROR_CODE_51 = -51;
    public static final int ERROR_CODE_52 = -52;
    public static final int ERROR_CODE_53 = -53;
    public static final int ERROR_CODE_54 = -54;
    public static final int ERROR_CODE_55 = -55;
    public static final int ERROR_CODE_56 = -56;
    public static final int ERROR_CODE_57 = -57;
    public static final int ERROR_CODE_58 = -58;
    public static final int ERROR_CODE_59 = -59;
    public static final int ERROR_CODE_6 = -6;
    public static final int ERROR_CODE_60 = -60;
    public static final int ERROR_CODE_61 = -61;
    public static final int ERROR_CODE_62 = -62;
    public static final int ERROR_CODE_7 = -7;
    public static final int ERROR_CODE_8 = -8;
    public static final int ERROR_CODE_9 = -9;
    /**
     * ERROR_CODE_99 is declared separately with the same value in three other callbacks here.
     */
    public static final int ERROR_CODE_99 = -99;
    /**
     * These are keys into resultData. Its values are strings, so any numeric or flag value arrives
     * as text and the receiver must parse it.
     */
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_CONTROL_FLAG = "controlFlag";
    public static final String KEY_BLOCK_LIST_SOURCE = "blockListSource";
    public static final String KEY_BLOCK_CODE = "blockCode";
    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_REF_ID = "refId";
    public static final String KEY_PHONE_NUM = "phoneNum";
    public static final String KEY_MIME_TYPE = "mimeType";
    public static final String KEY_NEED_ENHANCE = "needEnhance";

    /**
     * The map comes second and the ErrorInfo third, the reverse of the order in
     * PayChangeCommonCallBack.
     */
    void onInstallCardResult(int resultCode, Map<String, String> resultData, ErrorInfo errorInfo);
}
