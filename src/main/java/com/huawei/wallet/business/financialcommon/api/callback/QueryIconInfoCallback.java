/*
 * Parcelable query source that takes an Activity and reports its results through
 * QueryIconInfoNotifyCallback.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import android.app.Activity;
import android.os.Parcelable;

public interface QueryIconInfoCallback extends Parcelable {
    void queryIconInfo(Activity activity, String key, String extra, boolean flag, QueryIconInfoNotifyCallback notifyCallback);
}
