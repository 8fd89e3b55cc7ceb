/*
 * Single-method callback that delivers two boolean flags, named for listing and refreshing, in one
 * call.
 */
package com.huawei.wallet.passcommon.business.whitecard.ui;

public interface IQueryStandardCardStatusCallback {

    void onCardStatusResult(boolean hasListSE, boolean hasRefreshSE);
}
