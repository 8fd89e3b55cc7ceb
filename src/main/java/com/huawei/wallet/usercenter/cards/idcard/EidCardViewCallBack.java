/*
 * Package-private contract that supplies a handler and receives messages along with their codes.
 */
package com.huawei.wallet.usercenter.cards.idcard;

import android.os.Message;

interface EidCardViewCallBack {
    EidCardViewHandler getHandler();

    void onMessage(Message message, int i);
}
