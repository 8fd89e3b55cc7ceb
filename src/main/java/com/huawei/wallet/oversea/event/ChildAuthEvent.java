/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.huawei.wallet.oversea.event;

public class ChildAuthEvent {
}
