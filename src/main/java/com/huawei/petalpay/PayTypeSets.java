/*
 * Holds three fixed sets of pay-type strings for exact, case-sensitive membership checks. Each set
 * is filled once by an anonymous HashSet initializer and wrapped with Collections.unmodifiableSet,
 * so any add or remove call on them throws UnsupportedOperationException.
 */
package com.huawei.petalpay;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * payType set class
 */
public final class PayTypeSets {
    /**
     * huawei pay only
     */
    public static final Set<String> huaweiPayOnly = Collections.unmodifiableSet(new HashSet<String>() {

        {
            add("HuaweiPay");
        }
    });

    /**
     * cloud fast or huawei pay
     */
    public static final Set<String> cloudOrHuaweiPay = Collections.unmodifiableSet(new HashSet<String>() {

        {
            add("CloudFlashPayment");
            add("HuaweiPay");
        }
    });

    /**
     * card bind payType
     */
    public static final Set<String> cardBindTypes = Collections.unmodifiableSet(new HashSet<String>() {

        {
            add("HUAWEI_CARD");
            add("AGMT_CARD");
            add("UNION_PAY_BIND");
        }
    });
}
