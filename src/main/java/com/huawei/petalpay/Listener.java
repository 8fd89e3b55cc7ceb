/*
 * Declares an interface with no methods for types to implement.
 */
package com.huawei.petalpay;

public interface Listener {
}
