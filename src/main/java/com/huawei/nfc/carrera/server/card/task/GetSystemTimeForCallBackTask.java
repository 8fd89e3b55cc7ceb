/*
 * Fetches the server's system time and reports it through GetSystemTimeCallBack. On success the
 * callback gets code 0 with the time string and milliseconds; on failure it gets code 1 with null
 * and 0.
 */
package com.huawei.nfc.carrera.server.card.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.nfc.carrera.server.card.callback.GetSystemTimeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.StringUtil;

public class GetSystemTimeForCallBackTask implements WalletRunnable {

    public static final String TAG = "GetSystemTimeForCallBackTask";

    public Context context;

    public GetSystemTimeCallBack callBack;

    public GetSystemTimeForCallBackTask(GetSystemTimeCallBack paramGetSystemTimeCallBack, Context paramContext) {
        this.callBack = paramGetSystemTimeCallBack;
        this.context = paramContext;
    }

    /**
     * The argument order here is code, time, millis, while the callback takes time, code, millis.
     * With a null callback the result is dropped silently.
     */
    public final void notifyResult(int paramInt, String paramString, long paramLong) {
        if (this.callBack != null) {
            this.callBack.onSystemTimeGot(paramString, paramInt, paramLong);
        }
    }

    @Override
    public void run() {
        ServerAccessGetSystemTimeResponse localCardServerGetSystemTimeResponse
                = SPIServiceFactory.getSPIService(this.context).getServerSystemTime();
        // A null response reports failure at once, without logging the result code.
        if (localCardServerGetSystemTimeResponse == null) {
            notifyResult(1, null, 0L);
            return;
        }

        String str = localCardServerGetSystemTimeResponse.getSystemTime();
        long l = localCardServerGetSystemTimeResponse.getSystemTimeMillis();
        int i = localCardServerGetSystemTimeResponse.getResultCode();

        LogC.infoWithFlag(TAG, "returncode is " + i, false);
        // Success is judged by a non-blank time string alone, not by the result code. A non-zero
        // code that comes with a time still reports 0, with the millis value as returned.
        if (!StringUtil.isEmpty(str, true)) {
            notifyResult(0, str, l);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "GetSystemTime failed. query server failed. retCode = " + i, false);
        notifyResult(1, null, 0L);
    }
}
