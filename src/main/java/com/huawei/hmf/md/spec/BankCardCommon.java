/*
 * Empty final class with no fields or methods, used as a type name.
 */
package com.huawei.hmf.md.spec;

public final class BankCardCommon {
}
