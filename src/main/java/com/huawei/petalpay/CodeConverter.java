/*
 * Maps one integer code to another; each implementation defines its own mapping.
 */
package com.huawei.petalpay;

public interface CodeConverter {
    int convert(int code);
}
