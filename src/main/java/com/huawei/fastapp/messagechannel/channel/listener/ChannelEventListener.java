/*
 * Callback contract for a channel's lifecycle: opening, an error with code and message, each
 * received message, and closing with a code and reason.
 */
package com.huawei.fastapp.messagechannel.channel.listener;

import com.huawei.fastapp.messagechannel.channel.ChannelMessage;
import com.huawei.fastapp.messagechannel.channel.IChannel;

public interface ChannelEventListener {
  void onOpened(IChannel channel);

  void onError(IChannel channel, int errorCode, String errorMsg);

  void onMessageReceived(IChannel channel, ChannelMessage message);

  void onClosed(IChannel channel, int code, String reason);
}
