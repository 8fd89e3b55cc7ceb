/*
 * Shared constants for DCEP: package names used as issuer ids and payment modes, an intent extra
 * key, integer statuses, a type code and a retry limit of 3.
 */
package com.huawei.wallet.dcep.base.constant;

public class DcepBaseConstant {
    public static final String CURRENCY_SYMBOL_YUAN = "\u00A5";

    public static final String DCEP_PACKAGE_NAME = "cn.gov.pbc.dcep";

    public static final String DCEP_ACCOUNT_PACKAGE_NAME = "cn.gov.pbc.dcep.account";

    public static final String WILDCARD_PACKAGE_NAME = "**.**";

    public static final String EXTRA_KEY_IS_FROM_DCEP = "intent_extra_key_is_from_dcep";

    /**
     * The operators compare server return codes and entrance flags against this value.
     */
    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_ONE = 1;

    public static final int STATUS_TWO = 2;

    public static final int STATUS_THREE = 3;

    public static final String DCEP_TYPE_CODE = "02";

    public static final int DCEP_RETRY_LIMIT = 3;

    public static final String DCEP_POWEROFF_PACKAGE_NAME = "cn.gov.pbc.dcep.poweroff";
}
