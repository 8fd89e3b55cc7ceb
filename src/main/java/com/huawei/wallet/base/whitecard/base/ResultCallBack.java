package com.huawei.wallet.base.whitecard.base;

/**
 * The white card result callback, under the name this module's callers use.
 */
public interface ResultCallBack extends com.huawei.wallet.passcommon.business.whitecard.base.ResultCallBack {
}
