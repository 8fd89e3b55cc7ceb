package com.huawei.fastapp.messagechannel.channel;

/**
 * A channel to a quick app, as the channel event listeners see it.
 */
public interface IChannel extends IHapChannel {
}
