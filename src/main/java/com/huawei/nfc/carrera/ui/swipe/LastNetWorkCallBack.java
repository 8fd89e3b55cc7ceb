/*
 * Passes last-network check results to a Handler as message 14, carrying the AID and the need-auth
 * flag in a Bundle, and starts the check through WalletCheckLastNetWorkManager. The Handler must
 * be set with setHandler before a result arrives, or that result is dropped.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LastNetWorkCallBack
    implements WalletLastNetWorkCallback
{
    public Handler handler;

    public LastNetWorkCallBack()
    {
    }

    @Override
    public void onLastNetWorkResult(boolean paramBoolean, String paramString)
    {
        Handler localHandler = this.handler;
        if (localHandler != null)
        {
            // Pending message 14 entries are removed first so only the newest result stays queued.
            localHandler.removeMessages(14);
            Message localMessage = new Message();
            localMessage.what = 14;
            Bundle localBundle = new Bundle();
            localBundle.putString("bunlde_aid", paramString);
            localBundle.putBoolean("bunlde_isNeedAuth", paramBoolean);
            localMessage.setData(localBundle);
            this.handler.sendMessage(localMessage);
        }
    }

    public void requestLastNetWork(Context paramContext, String paramString1, String paramString2)
    {
        WalletCheckLastNetWorkManager.getInstance(paramContext).checkLastNetWork(paramContext, paramString1, paramString2);
    }

    public void setHandler(Handler paramHandler)
    {
        this.handler = paramHandler;
    }
}
