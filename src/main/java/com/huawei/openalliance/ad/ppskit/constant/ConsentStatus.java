/*
 * Maps three consent states to the integers 0, 1 and 2 and back again.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import com.huawei.openalliance.ad.ppskit.IllegalValueException;

public enum ConsentStatus {
    PERSONALIZED(0),

    NON_PERSONALIZED(1),

    UNKNOWN(2);

    private int value;

    public int getValue() {
        return value;
    }

    ConsentStatus(int value) {
        this.value = value;
    }

    /**
     * Reverses getValue for 0 to 2. Any other int, such as 3 or -1, throws IllegalValueException
     * instead of returning UNKNOWN.
     */
    public static ConsentStatus fromValue(int value) {
        switch (value) {
            case 0:
                return PERSONALIZED;
            case 1:
                return NON_PERSONALIZED;
            case 2:
                return UNKNOWN;
            default:
                throw new IllegalValueException("invalid ConsentStatus value: " + value);
        }
    }
}
