/*
 * Adds no methods to PayChangeAccoutInfoCallBack; only its type differs.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface OnlyPayChangeAccountInfoCallBack extends PayChangeAccoutInfoCallBack {
}
