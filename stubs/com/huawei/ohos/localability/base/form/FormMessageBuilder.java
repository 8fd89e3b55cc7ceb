/*
 * Stand-in for the HarmonyOS bridge's log message builder.
 */
package com.huawei.ohos.localability.base.form;

public final class FormMessageBuilder {
    private final StringBuilder sb;

    private FormMessageBuilder(String start) {
        sb = new StringBuilder(start);
    }

    public static FormMessageBuilder create(String start) {
        return new FormMessageBuilder(start);
    }

    public static FormMessageBuilder begin(String start) {
        return new FormMessageBuilder(start);
    }

    public FormMessageBuilder append(Object value) {
        sb.append(value);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
