/*
 * Fetches updated pass data for one card and returns it as a local file inside an
 * UpdatePassDataResponse. startDownLoad builds an Authorization header from the bean's token and
 * an update URL, then picks a route by card type. Type "2" downloads the file directly. Type "1"
 * goes through startDownloadNew, which asks the pass server for the data, encrypted first and then
 * plain, writes it to the target path, and falls back to the same download only when no data comes
 * back. Both routes yield an AsyncDownloadResponse whose status startDownLoad maps to its own
 * return codes.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.server.download.hianalytics.HmsDownloadHiAnalytical;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.server.uniwallet.restclienthttp.BaseRestClient;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.QueryPassesRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassesResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.QueryPassesTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.UpdatePassDataResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.util.UrlUtil;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HmsUpdatePassDataTask {
    private static final String TAG = HmsUpdatePassDataTask.class.getSimpleName();

    /**
     * Card type that takes the pass-server query route in startDownloadNew.
     */
    private static final String PASS_TYPE = "1";

    /**
     * Card type that is downloaded directly as a file.
     */
    private static final String SERVICE_CARD_TYPE = "2";

    /**
     * Encrypt-pass flag that asks the query interface for encrypted pass data.
     */
    private static final String PASS_FLAG_NEW_INTERFACE = "1";

    /**
     * Flag for the plain query interface, used when the first reply holds no usable data.
     */
    private static final String PASS_FLAG_OLD_INTERFACE = "0";

    private Context mContext;

    /**
     * Supplies every input of the update: the token, the URLs, the pass identity, the card type
     * and the file suffix.
     */
    private HmsUpdatePassDataTaskBean taskBean;

    public HmsUpdatePassDataTask(Context context, HmsUpdatePassDataTaskBean taskBean) {
        this.mContext = context;
        this.taskBean = taskBean;
    }

    public UpdatePassDataResponse startDownLoad(String taskName) {
        UpdatePassDataResponse response = new UpdatePassDataResponse();
        String authorizationToken;
        try {
            // Example: token "abc" becomes "HuaweiPassToken YWJj", the Base64 of its UTF-8 bytes
            // without line breaks.
            authorizationToken = "HuaweiPassToken " + Base64.encodeToString(taskBean.getAuthorizationToken().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            LogC.errorLog(TAG, "UpdatePassDataResponse authorizationToken.getBytes UnsupportedEncodingException", false);
            // On this path only passStatus is set; returnCode keeps the response object's default.
            response.setPassStatus(-99);
            return response;
        }

        Map<String, String> mHeaders = BaseRestClient.getDefaultMaps();
        mHeaders.put("Authorization", authorizationToken);
        String url = UrlUtil.getUpdatePassUrl(taskBean.getPassUrl(), taskBean.getPassTypeIdentifier(),
            taskBean.getVersion(), taskBean.getSerialNumber());
        // The same path is given to both routes, so on the query route the returned file path
        // equals filePath.
        String filePath = PassFileOperation.getPassFilePath(mContext, url, taskBean.getCardType(), taskBean.getSuffix());
        AsyncDownloadResponse downloadResponse = new AsyncDownloadResponse();
        LogC.infoLog(TAG, "startDownLoad : cardType = " + taskBean.getCardType() +", taskName = " + taskName, true);
        // Card types other than "1" and "2" start no request, and the AsyncDownloadResponse
        // created above is inspected as it is.
        if (SERVICE_CARD_TYPE.equals(taskBean.getCardType())) {
            downloadResponse = new HmsDownloadTask().download(mContext, taskName, url, filePath, mHeaders, null);
        } else if (PASS_TYPE.equals(taskBean.getCardType())) {
            downloadResponse = startDownloadNew(taskName, url, filePath, mHeaders);
            LogC.infoLog(TAG, "UpdatePassDataTask start downLoad end response  state " + downloadResponse.getStatus(), false);
        }
        LogC.infoLog(TAG, "UpdatePassDataTask start downLoad end response  state " + downloadResponse.getStatus(), false);
        // Status mapping: 0 returns the file with code 0 and -1 gives -1 (no network). A download
        // exception with code 401 gives 401 (pass deleted), any other exception gives -2, and all
        // remaining cases give -99.
        if (downloadResponse.getStatus() == 0) {
            String passFilePath = downloadResponse.getTaskBean().getFilePath();
            File passFile = new File(passFilePath);
            response.setReturnCode(0);
            response.setPassFile(passFile);
        } else if (downloadResponse.getStatus() == -1) {
            response.returnCode = -1;
            LogC.errorLog(TAG, "HmsUpdatePassDataTask ERROR_CODE_NO_NETWORK", false);
        } else if (downloadResponse.getException() != null) {
            DownloadException downloadException = downloadResponse.getException();
            if (downloadException != null && downloadException.getErrorCode() == 401) {
                response.returnCode = 401;
                LogC.errorLog(TAG, "HmsUpdatePassDataTask pass is delete", false);
            } else if (downloadException != null) {
                LogC.errorLog(TAG, "errorCode= " + downloadException.getErrorCode(), false);
                // Only failures other than 401 are reported to analytics.
                HmsDownloadHiAnalytical.reportDownload("errorCode= " + downloadException.getErrorCode());
                response.returnCode = -2;
            }
        } else {
            response.returnCode = -99;
        }
        return response;
    }

    // Queries the pass data from the pass server, preferring the encrypted form, and writes it to filePath;
    // falls back to the plain interface and finally to a file download.
    private AsyncDownloadResponse startDownloadNew(String taskName, String url, String filePath,
                                                   Map<String, String> headers) {
        // The request identifies the pass by type identifier and serial number and carries the raw
        // token, not the Base64 header form.
        QueryPassesRequest request = new QueryPassesRequest();
        AsyncDownloadResponse asyncDownloadResponse = new AsyncDownloadResponse();
        request.setPassType(taskBean.getPassTypeIdentifier());
        request.setPassNumber(taskBean.getSerialNumber());
        request.setPassToken(taskBean.getAuthorizationToken());
        request.setEncryptPassFlag(PASS_FLAG_NEW_INTERFACE);
        // The query goes to the pass URL plus a fixed path and the configured suffix, a different
        // endpoint from url, which is used only by the download fallback.
        String queryPassesUrl = taskBean.getPassUrl() + "/v1/client/passes/query" + AddressNameMgr.getUrlSuffix();
        HttpConnTask<QueryPassesResponse, QueryPassesRequest> queryPassesContrast = new QueryPassesTask(mContext, queryPassesUrl);
        QueryPassesResponse updateResonse = queryPassesContrast.processTask(request);
        // The encrypted branch needs both this exact algorithm name and non-empty encrypted data;
        // otherwise the plain passData of the same reply is tried next.
        if (TextUtils.equals("AES/CBC/PKCS5Padding", updateResonse.getEncryptAlgorithm())
                && !TextUtils.isEmpty(updateResonse.getEncryptPassData())) {
            byte[] encryptPassDataByte = Base64Util.decode(updateResonse.getEncryptPassData(), 0);
            // The aad bytes join the algorithm name and IV. For example, IV "xyz" gives the UTF-8
            // bytes of "AES/CBC/PKCS5Padding|xyz|", which go with the ciphertext to
            // PassFileOperation.decrypt.
            byte[] aad = ("AES/CBC/PKCS5Padding" + "|" + updateResonse.getEncryptIv() + "|").getBytes(StandardCharsets.UTF_8);
            if (aad.length == 0) {
                LogC.e(TAG, "startDownloadNew has UnsupportedEncodingException");
                request.setEncryptPassFlag(PASS_FLAG_OLD_INTERFACE);
                updateResonse = queryPassesContrast.processTask(request);
                String passData = updateResonse.getPassData();
                WhiteCardUtils.writeBase64ToFile(passData, filePath);
            } else {
                byte[] passData = PassFileOperation.decrypt(aad, encryptPassDataByte);
                // The decrypted bytes are re-encoded to Base64 because writeBase64ToFile takes
                // Base64 text, the same form the plain passData arrives in.
                String base64DecodePassData = Base64Util.encode(passData);
                WhiteCardUtils.writeBase64ToFile(base64DecodePassData, filePath);
            }
        } else if (!TextUtils.isEmpty(updateResonse.getPassData())) {
            String passData = updateResonse.getPassData();
            WhiteCardUtils.writeBase64ToFile(passData, filePath);
        } else {
            // Neither encrypted nor plain data came back, so the same request object is resent
            // with the old-interface flag.
            request.setEncryptPassFlag(PASS_FLAG_OLD_INTERFACE);
            updateResonse = queryPassesContrast.processTask(request);
            if (TextUtils.isEmpty(updateResonse.getPassData())) {
                // Only here is the download response returned as is; its status then drives
                // startDownLoad's mapping.
                asyncDownloadResponse = new HmsDownloadTask().download(mContext, taskName, url, filePath, headers, null);
                return asyncDownloadResponse;
            }
            String passData = updateResonse.getPassData();
            WhiteCardUtils.writeBase64ToFile(passData, filePath);
        }
        // Each query-route path that wrote the file reports status 0 with filePath, which
        // startDownLoad turns into the returned pass file. This local taskBean shadows the field
        // of the same name.
        DownloadTaskBean taskBean = new DownloadTaskBean();
        taskBean.setFilePath(filePath);
        asyncDownloadResponse.setStatus(0);
        asyncDownloadResponse.setTaskBean(taskBean);
        return asyncDownloadResponse;
    }
}
