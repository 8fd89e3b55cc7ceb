package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.LocalChannelInfo;

public interface LocalChannelStore {

    LocalChannelInfo getChannelInfo(String packageName);

    boolean saveChannelInfo(String packageName, LocalChannelInfo channelInfo);

    LocalChannelInfo getCachedChannelInfo(String packageName);

    void deleteChannel(String packageName);

}
