/*
 * Process-wide single Notifier for JS messages, created eagerly when the class loads.
 */
package com.huawei.wallet.jssdk.service.jsmsg;

import com.huawei.wallet.jssdk.support.notify.Notifier;

public class MsgNotifier extends Notifier
{
  private static MsgNotifier instance = new MsgNotifier();

  public static MsgNotifier getInstance()
  {
    return instance;
  }
}
