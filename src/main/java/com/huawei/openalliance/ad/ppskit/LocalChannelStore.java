/*
 * Keeps install channel info per package name. Saving reports a boolean result, a get-or-create
 * call sits beside the plain getter, and delete removes the package's entry.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.LocalChannelInfo;

public interface LocalChannelStore {

    LocalChannelInfo getInstallChannel(String packageName);

    boolean saveInstallChannel(String packageName, LocalChannelInfo channelInfo);

    LocalChannelInfo getOrCreateChannel(String packageName);

    void deleteChannel(String packageName);

}
