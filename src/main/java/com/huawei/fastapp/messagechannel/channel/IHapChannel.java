/*
 * Abstracts a channel to a HapApplication that is opened with a URL and then sends ChannelMessage
 * objects.
 */
package com.huawei.fastapp.messagechannel.channel;

import com.huawei.fastapp.messagechannel.channel.appinfo.HapApplication;

public interface IHapChannel {
    int getStatus();
    HapApplication getApp();
    boolean open(String url);
    boolean send(ChannelMessage message);
}
