package com.huawei.openalliance.ad.ppskit.msgnotify;

import android.content.Intent;

/**
 * Told of a message the kit hands on to a registered package.
 */
public interface MessageListener {
    void onMessage(String msgPkg, Intent intent);
}
