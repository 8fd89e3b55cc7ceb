/*
 * Shared constants for the certificate feature: request codes 93001 to 93010, a default
 * certificate type, a "no result" value, a key prefix, and the callback and action names that are
 * passed around as strings.
 */
package com.huawei.nfc.carrera.ui.certificate;

public class CertificateConstant {
    public static final int DEFAULT_CERT_TYPE = 1;

    /**
     * The request codes are consecutive and distinct, so a new code needs a value outside 93001 to
     * 93010 to avoid matching an existing request.
     */
    public static final int REQUEST_CODE_INQUIRE_EXIST = 93001;

    public static final int REQUEST_CODE_CERT_INFO = 93002;

    public static final int REQUEST_CODE_CERT_INFO_NO_DIALOG = 93003;

    public static final int REQUEST_CODE_SAVE_DATA = 93004;

    public static final int REQUEST_CODE_JUDGE_SAME_DATA = 93005;

    public static final int REQUEST_CODE_DESTROY = 93006;

    public static final int REQUEST_CODE_SAVE_CARD_FLOW = 93007;

    public static final int REQUEST_CODE_INQUIRE_BY_TYPE = 93008;
    public static final int REQUEST_CODE_QUERY_LIST = 93009;
    public static final int REQUEST_CODE_CARD_INFO_FLOW = 93010;

    public static final int RESULT_NONE = 0;

    public static final String CERTIFICATE_PREFIX = "certificate_";

    public static final String CALLBACK_INQUIRE_IS_EXIST_ID_CARD = "inquireIsExistIDCardCallBack";

    public static final String CALLBACK_GET_ID_CARD_CERTIFICATE_INFO = "getIDCardCertificateInfoCallBack";

    public static final String ACTION_SAVE_ID_CARD_DATA = "saveIdCardData";

    public static final String ACTION_GET_QUERY_LIST_DATA = "getQueryListData";
}
