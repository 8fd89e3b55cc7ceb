/*
 * No-op implementation of every ChannelEventListener callback, so a subclass can override just the
 * events it needs. Each body is empty, so events that are not overridden are dropped without
 * effect.
 */
package com.huawei.fastapp.messagechannel.channel.listener;

import com.huawei.fastapp.messagechannel.channel.ChannelMessage;
import com.huawei.fastapp.messagechannel.channel.IChannel;

public class EventListenerAdapter implements ChannelEventListener{


    @Override
    public void onOpened(IChannel channel) {}

    @Override
    public void onError(IChannel channel, int errorCode, String errorMsg) {}

    @Override
    public void onMessageReceived(IChannel channel, ChannelMessage message) {}

    @Override
    public void onClosed(IChannel channel, int code, String reason) {}
}
