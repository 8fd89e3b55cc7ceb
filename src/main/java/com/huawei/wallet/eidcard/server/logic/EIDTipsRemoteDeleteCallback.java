/*
 * Asks the caller to show a message about remote eID deletion in the given context.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

public interface EIDTipsRemoteDeleteCallback {
    void onTipsShown(Context context, String message);
}
