/*
 * Forwards a reported list of service cards to a Handler as one Message. The message's what is
 * callBackType and its obj is the list object itself.
 */
package com.huawei.wallet.usercenter.walletcard.callback;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.util.ServiceCardStatisticCallBack;

import java.util.List;

public class MServiceCardStatisticCallBack implements ServiceCardStatisticCallBack {
    public Handler handler;

    public int callBackType;

    public MServiceCardStatisticCallBack(int type, Handler handler) {
        this.callBackType = type;
        this.handler = handler;
    }

    @Override
    public void onServiceCardsReported(List<BaseServiceCardBean> cards) {
        Message msg = handler.obtainMessage();
        msg.what = callBackType;
        // The same list reference is put in the message, so the handler sees whatever the reporter
        // later does to that list.
        msg.obj = cards;
        handler.sendMessage(msg);
    }

    @Override
    public void onCardCountReported(int cardCount) {

    }
}
