/*
 * Holds three public boolean flags, each false until assigned.
 */
package com.huawei.petalpay;

public final class DialogFlags {
    public boolean enabled;
    public boolean required;
    public boolean visible;
}
