/*
 * Declares no members, so implementing it adds no methods; it can act only as a type tag.
 */
package com.huawei.wallet.api;

public interface IDFPass {
}
