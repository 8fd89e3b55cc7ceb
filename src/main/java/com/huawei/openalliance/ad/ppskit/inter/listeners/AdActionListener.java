/*
 * Supplies button text, app name and description, and receives show and hide events with a
 * context.
 */
package com.huawei.openalliance.ad.ppskit.inter.listeners;

import android.content.Context;

public interface AdActionListener {
    String getButtonText();

    String getAppName();

    String getAppDesc();

    void onShow(Context context);

    void onHide(Context context);
}
