/*
 * Handles the end of a UMPS applet download and install: onInstallResult forwards the result code
 * to an optional listener, makes sure an ErrorInfo exists, reports the download, and posts a
 * UMPSCardEvent on the default EventBus. UMPSDeleteAppletTask subscribes to that event type to
 * decide whether to continue.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.HandleOperationResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.event.UMPSCardEvent;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.wallet.bankcard.report.OpenUMPSCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.model.task.OverSeaDownLoadAndInstallBaseTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;

import org.greenrobot.eventbus.EventBus;

public class UMPSDownloadAndInstallTask extends OverSeaDownLoadAndInstallBaseTask {
    public static final String TAG = "UMPSDownloadAndInstallTask";
    public HandleOperationResultTask mListener;
    public String mParamIssuerId;

    public UMPSDownloadAndInstallTask(Context context, String paramIssuerId,
            String paramOrderNo, HandleOperationResultTask handleOperationResultTask) {
        super(context, paramIssuerId, paramOrderNo);
        // May be null; onInstallResult then skips the direct callback but still posts the event.
        this.mListener = handleOperationResultTask;
        this.mParamIssuerId = paramIssuerId;
    }

    @Override
    public void onInstallResult(int resultCode, ServerAccessDownloadAndInstallAppletResponse response) {
        LogC.i(TAG, " dealResult resultCode = " + resultCode, false);
        if (this.mListener != null) {
            LogC.i(TAG, " dealResult mListener not null", false);
            this.mListener.onResult(resultCode);
        }
        UMPSCardEvent event = new UMPSCardEvent();
        event.setCode(UMPSCardEvent.STATUS_ONE);
        event.setResultCode(resultCode);
        ErrorInfo mErrorInfo;
        // Without a response or its error info, an ErrorInfo is built from the
        // "download.install.app" key and resultCode, so the report and event still get one.
        if (response == null || response.getErrorInfo() == null) {
            mErrorInfo = ErrorInfoUtil.createErrorInfo(this.context, "download.install.app", resultCode);
        } else {
            mErrorInfo = response.getErrorInfo();
        }
        OpenUMPSCardReportUtil.reportDownloadApplet(resultCode, mErrorInfo, this.mParamIssuerId);
        event.setErrorInfo(mErrorInfo);
        // Subscribers such as UMPSDeleteAppletTask.onEvent receive the result code set above.
        EventBus.getDefault().post(event);
    }
}
