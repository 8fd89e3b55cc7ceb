/*
 * Declares an empty package-private interface with no members.
 */
package com.huawei.wallet.swipecard.api;

interface ISwipeService {
}
