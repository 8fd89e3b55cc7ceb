/*
 * Receives a bind result code and reference id, and supplies the context and activity that a bind
 * flow runs with.
 */
package com.huawei.wallet.clone.bankcard;

import android.app.Activity;
import android.content.Context;

public interface CloneBankCardViewInterface {
    void onBindResult(int resultCode, String bindReferenceId);

    Context getContext();

    Activity getViewActivity();
}
