package com.huawei.wallet.business.paychange.function.convergence.constant;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One product flag of a bank: its key (such as "isSupportPrecharge"), whether it is supported
 * ("true"/"false" in value) and the texts shown for it.
 */
@KeepNotProguard
public class BankFlagInfo {
    private String key;
    private String value;
    private String title;
    private String secondTitle;
    private String description;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getDescription() {
        return description;
    }
}
