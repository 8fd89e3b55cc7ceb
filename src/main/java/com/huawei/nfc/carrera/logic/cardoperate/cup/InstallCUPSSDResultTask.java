/*
 * Posts SSD install result codes to an InstallCUPSSDCallback on the given Handler's thread. Each
 * postResult wraps the code in a new ResultTask, whose run forwards it to onInstallResult, or
 * drops it when the callback is null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup;

import android.os.Handler;

import com.huawei.wallet.business.financialcommon.api.callback.InstallCUPSSDCallback;

public class InstallCUPSSDResultTask {
    public InstallCUPSSDCallback callback;
    public Handler handler;

    public class ResultTask implements Runnable {
        public int resultCode;

        public ResultTask(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            if (InstallCUPSSDResultTask.this.callback != null) {
                InstallCUPSSDResultTask.this.callback.onInstallResult(this.resultCode);
            }
        }
    }

    public InstallCUPSSDResultTask(Handler handler, InstallCUPSSDCallback installCUPSSDCallback) {
        this.callback = installCUPSSDCallback;
        this.handler = handler;
    }

    public void postResult(int resultCode) {
        this.handler.post(new ResultTask(resultCode));
    }
}
