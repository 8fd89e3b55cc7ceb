package com.huawei.wallet.idcard.constant;

/**
 * Identity card (eID / CTID) constants. The eID issuer id doubles as card id, BI scene and
 * module tag of every eID report.
 */
public final class Constant {
    public static final String EID_ISSUER_ID = "1040034";
    public static final String CTID_ISSUER_ID = "1049999";
    public static final String EID_AID = "A000000003454944";
    public static final String EID_CARD_AID = EID_AID;
    public static final String EID_CARD_TYPE = "EIDCARD";
    public static final String CARDTYPE_EID = EID_CARD_TYPE;
    public static final String WHOLE_PASS_TYPE = EID_CARD_TYPE;
    public static final String EID_DELETE_TYPE = EID_CARD_TYPE;
    public static final String EID_CARD_ID = EID_ISSUER_ID;
    public static final String ISSUER_ID_EID = EID_ISSUER_ID;
    public static final String ISSUER_ID = EID_ISSUER_ID;
    public static final String EID_ISSUER = EID_ISSUER_ID;
    public static final String DEFAULT_STATE_ISSUER = EID_ISSUER_ID;
    public static final String EID_DELETE_SCENE = EID_ISSUER_ID;
    public static final String EID_AWARDS_KEY = EID_ISSUER_ID;
    public static final String EID_REPORT_VALUE = EID_ISSUER_ID;
    public static final String SCENE_CODE = EID_ISSUER_ID;
    public static final String EID_SCENE_TYPE = EID_ISSUER_ID;
    public static final String EID_MODULE = EID_ISSUER_ID;
    public static final String EID_MODULE_NAME = EID_ISSUER_ID;
    public static final String BI_MODULE = EID_ISSUER_ID;
    public static final String HA_SERVICE_TAG = EID_ISSUER_ID;
    public static final String CLICK_KEY = EID_ISSUER_ID;
    public static final String EID_SERVICE = EID_ISSUER_ID;
    public static final String EID_SCENE = EID_ISSUER_ID;
    public static final String SCENE_EID = EID_ISSUER_ID;
    public static final String EID_SCENE_NAME = EID_ISSUER_ID;
    public static final String EID_SOURCE = EID_ISSUER_ID;
    public static final String EID_BUSINESS_TYPE = EID_ISSUER_ID;
    public static final String REPORT_VERSION = "1";

    private Constant() {
    }
}
