/*
 * Declares a notice that hands over the current list of new message entries.
 */
package com.huawei.wallet.newmessage.callback;

import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;

import java.util.List;

public abstract interface INewMessageChangeCallback
{
    public abstract void onNewMessagesChanged(List<NewMessageDataInfo> paramList);
}
