/*
 * Downloads an updated pass file and turns the download outcome into an UpdatePassDataResponse. A
 * caller fills an HmsUpdatePassDataTaskBean with the token, the URL parts, the card type and the
 * file suffix. It then builds the task with a Context and calls startDownLoad with a task name.
 * That method builds an Authorization header and derives the request URL and the target file path
 * from the bean. It runs an HmsDownloadTask for card types "1" and "2", then maps the download
 * state or error code to a return code.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

import android.content.Context;
import android.util.Base64;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.server.download.hianalytics.HmsDownloadHiAnalytical;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassDataResponse;
import com.huawei.wallet.base.pass.third.util.UrlUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HmsUpdatePassDataTask {

    private static final String logTag = HmsUpdatePassDataTask.class.getSimpleName();
    private HmsUpdatePassDataTaskBean taskBean;
    private Context context;

    public HmsUpdatePassDataTask(Context ctx, HmsUpdatePassDataTaskBean bean) {
        this.context = ctx;
        this.taskBean = bean;
    }

    /**
     * The return codes are: 0 with the downloaded File set; -1 when the download state is -1,
     * which is logged as no network; 401 when the download exception carries 401, which is logged
     * as pass deleted; -2 for any other download exception, which is also reported to analytics;
     * and -99 otherwise. An encoding failure sets passStatus, not returnCode, to -99 and returns
     * before any request is made.
     */
    public UpdatePassDataResponse startDownLoad(String downLoadTaskName) {
        LogC.i(logTag, "UpdatePassDataTask start downLoad " + downLoadTaskName, false);
        LogC.d(logTag, "UpdatePassDataTask start downLoad" + downLoadTaskName, false);
        UpdatePassDataResponse response = new UpdatePassDataResponse();

        String authToken;
        try {
            // The raw token is UTF-8 encoded, then Base64 encoded without line breaks, after the
            // scheme word, so token "abc" gives "HuaweiPassToken YWJj". A null token throws here,
            // because getBytes is called on it.
            authToken = "HuaweiPassToken " + Base64.encodeToString(taskBean.getAuthorizationToken().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            LogC.e(logTag, "UpdatePassDataResponse authorizationToken.getBytes UnsupportedEncodingException", false);
            response.setPassStatus(-99);
            return response;
        }

        Map<String, String> httpHeader = HttpConnTask.getDefaultMaps();
        httpHeader.put("Authorization", authToken);
        // The update URL is built from four bean fields, and the local file path is derived from
        // that URL, the card type and the suffix.
        String passUrl = UrlUtil.getUpdatePassUrl(taskBean.getPassUrl(), taskBean.getPassTypeIdentifier(), taskBean.getVersion(), taskBean.getSerialNumber());
        String filePath = PassFileOperation.getFilePath(context, passUrl, taskBean.getCardType(), taskBean.getSuffix());
        AsyncDownloadResponse respons = new AsyncDownloadResponse();
        LogC.i(logTag, "startDownLoad : cardType = " + taskBean.getCardType() + ", taskName = " + downLoadTaskName, true);
        // Only card types "1" and "2" start a download; for any other type, the checks below read
        // the state and exception of the response constructed just above.
        if ("1".equals(taskBean.getCardType()) || "2".equals(taskBean.getCardType())) {
            HmsDownloadTask task = new HmsDownloadTask();
            respons = task.download(context, downLoadTaskName, passUrl, filePath, httpHeader, null);
        }
        LogC.i(logTag, "UpdatePassDataTask start downLoad end response  state " + respons.getState(), false);
        if (respons.getState() == 0) {
            String filePathStr = respons.getDownloadTaskBean().getFilePath();
            File passFile = new File(filePathStr);
            LogC.d(logTag, "UpdatePassDataTask start downLoad filePath " + filePathStr, false);
            LogC.i(logTag, "UpdatePassListTask readSuccessResponse response str ", true);
            response.setReturnCode(0);
            response.setPassFile(passFile);
        } else if (respons.getState() == -1) {
            response.returnCode = -1;
            LogC.e(logTag, "HmsUpdatePassDataTask ERROR_CODE_NO_NETWORK", false);
        } else if (respons.getDownloadException() != null) {
            DownloadException downloadException = respons.getDownloadException();
            if (downloadException != null && downloadException.getErrorCode() == 401) {
                response.returnCode = 401;
                LogC.e(logTag, "HmsUpdatePassDataTask pass is delete", false);
            } else if (downloadException != null) {
                LogC.e(logTag, "errorCode= " + downloadException.getErrorCode(), false);
                LogC.d(logTag, "errorMsg= " + downloadException.getErrorMessage());
                HmsDownloadHiAnalytical.reportDownload("errorCode= " + downloadException.getErrorCode() + "errorMessage" + downloadException.getErrorMessage());
                response.returnCode = -2;
            }
        } else {
            response.returnCode = -99;
        }
        return response;
    }
}
