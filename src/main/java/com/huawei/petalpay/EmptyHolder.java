/*
 * Empty final class with no members; it holds no state or behavior.
 */
package com.huawei.petalpay;

public final class EmptyHolder {
}
