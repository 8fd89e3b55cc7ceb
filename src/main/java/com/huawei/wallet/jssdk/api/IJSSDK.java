/*
 * Declares an empty package-private interface with no members to implement.
 */
package com.huawei.wallet.jssdk.api;

interface IJSSDK {
}
