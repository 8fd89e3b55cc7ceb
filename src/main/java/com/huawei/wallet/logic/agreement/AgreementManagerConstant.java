/*
 * Constants shared by AgreementManager: the two agreement type codes sent in license queries, the
 * license screen class name and the overseas-change intent extra key.
 */
package com.huawei.wallet.logic.agreement;

public class AgreementManagerConstant {
    public static final int USER_AGREEMENT_TYPE = 104;

    public static final int PRIVACY_AGREEMENT_TYPE = 10005;

    public static final int[] AGREEMENT_TYPES = {USER_AGREEMENT_TYPE, PRIVACY_AGREEMENT_TYPE};

    public static final String LICENSE_ACTIVITY_CLASS = "com.huawei.wallet.ui.setting.LicenseActivity";

    public static final String LICENSE_CHANGE_OVERSEA_KEY = "license_change_for_oversea";
}
