package com.huawei.ohos.localability;

/**
 * The state of a form as the form manager reports it.
 */
public enum FormState {
    UNKNOWN(-1),
    DEFAULT(0),
    READY(1);

    private final int value;

    FormState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The state for a reported value; UNKNOWN for any other value.
     */
    public static FormState intToEnum(int value) {
        for (FormState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
