/*
 * Declares an empty class, with no constants or methods, in this package.
 */
package com.huawei.wallet.accesscard.server;

public class AccessCardCmdConstant {
}
