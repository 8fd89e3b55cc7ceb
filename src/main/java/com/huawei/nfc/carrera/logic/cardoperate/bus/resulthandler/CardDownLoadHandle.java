/*
 * Forwards card-download results to CardDownloadCallBack by posting a CardDownLoadHandleTask to
 * the Handler, so the callback runs on that handler's thread; no analytics are reported.
 * reportResult is the short form of postResult and uses resultCode as resultType.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CardDownloadCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class CardDownLoadHandle {
    public CardDownloadCallBack callback;
    public Handler handler;

    public CardDownLoadHandle(Handler handler, CardDownloadCallBack cardDownloadCallBack) {
        this.callback = cardDownloadCallBack;
        this.handler = handler;
    }

    public void postResult(int resultCode, int resultType, ErrorInfo errorInfo) {
        this.handler.post(new CardDownLoadHandleTask(resultCode, resultType, errorInfo));
    }

    public void reportResult(int resultCode, ErrorInfo errorInfo) {
        // The same code is passed as both resultCode and resultType.
        postResult(resultCode, resultCode, errorInfo);
    }

    public class CardDownLoadHandleTask implements Runnable {
        public ErrorInfo errorInfo;
        public int resultCode;
        public int resultType;

        public CardDownLoadHandleTask(int resultCode, int resultType, ErrorInfo errorInfo) {
            this.resultCode = resultCode;
            this.resultType = resultType;
            this.errorInfo = errorInfo;
        }

        @Override
        public void run() {
            // With a null callback the task does nothing, so a result posted without a listener is
            // dropped.
            if (CardDownLoadHandle.this.callback != null) {
                CardDownLoadHandle.this.callback.onCardDownloadResult(this.resultCode, this.resultType,
                        this.errorInfo);
            }
        }
    }
}
