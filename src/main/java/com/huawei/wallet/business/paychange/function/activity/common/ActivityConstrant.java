/*
 * Defines four string keys, for account status, award status, receive account type and type, plus
 * two integer constants: a request code of 712 and a result code of 713.
 */
package com.huawei.wallet.business.paychange.function.activity.common;

public class ActivityConstrant {
    public static final String accountStatusKey = "accountStatus";

    public static final String awardStatusKey = "awardStatus";

    public static final String receiveAccountTypeKey = "receiveAccountType";

    public static final String typeKey = "type";

    public static final int activityRequestCode = 712;

    public static final int activityResultCode = 713;
}
