package com.huawei.petalpay;

/**
 * Marker interface.
 */
public interface Marker {
}
