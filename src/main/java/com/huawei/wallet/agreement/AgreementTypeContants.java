/*
 * Holds agreement type codes. getAgreementTypes returns only 104, 10005 and 10371 in a new array
 * on each call, so 366 and 10168 are used only where named directly.
 */
package com.huawei.wallet.agreement;

public class AgreementTypeContants {
    public static final int AGREEMENT_TYPE_104 = 104;

    public static final int AGREEMENT_TYPE_10005 = 10005;

    public static final int AGREEMENT_TYPE_10371 = 10371;

    public static final int AGREEMENT_TYPE_366 = 366;

    public static final int AGREEMENT_TYPE_10168 = 10168;

    public static int[] getAgreementTypes() {
        int[] types = {AGREEMENT_TYPE_104, AGREEMENT_TYPE_10005, AGREEMENT_TYPE_10371};
        return types;
    }
}
