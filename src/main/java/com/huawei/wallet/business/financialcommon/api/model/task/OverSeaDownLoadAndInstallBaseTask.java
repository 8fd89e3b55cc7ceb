/*
 * Runnable that asks the card server to download and install an applet on the secure element, then
 * hands the outcome to the subclass through onInstallResult. The constructor builds a
 * DownloadAndInstallAppletRequest from the aid, the device CPLC, the issuer id, the model and the
 * product version. run converts that request with createServerRequest and sends it. When the
 * server succeeds and returns APDU commands, run passes them to the OMA service's
 * reportServerAccessResult and copies that step's result back onto the server response. Error code
 * 100419 on either path triggers an eSE re-initialization through TSM. Call setTaskTag before run;
 * otherwise logPrefix is null and the log lines start with "null".
 */
package com.huawei.wallet.business.financialcommon.api.model.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.DownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OverSeaDownLoadAndInstallBaseTask implements Runnable {
    public static final String TAG = "OverSeaDownLoadAndInstallBaseTask";
    public final Context context;
    public CommonCardServerApi cardServer;
    public DownloadAndInstallAppletRequest downloadAndInstallAppletRequest;
    public String logPrefix;
    public String task;

    /**
     * Receives -99 with a null response when the server returned nothing. Otherwise it receives
     * the result code on the response, which may come from the reporting step.
     */
    public abstract void onInstallResult(int i, ServerAccessDownloadAndInstallAppletResponse serverAccessDownloadAndInstallAppletResponse);

    public OverSeaDownLoadAndInstallBaseTask(Context context, String aid, String issuerId) {
        this.context = context;
        // Every request from this task goes through a server bound to "BankCard".
        this.cardServer = new CommonCardServer(context, "BankCard");
        String seChipType = ProductConfigUtil.getProductVersion();
        LogC.infoWithFlag(TAG, " seChipType = " + seChipType, false);
        // The CPLC is read once, here, so the request carries the value present at construction
        // time.
        this.downloadAndInstallAppletRequest = new DownloadAndInstallAppletRequest(aid, ESEInfoManager.getInstance(context).queryCplc(), issuerId, Build.MODEL, seChipType);
        // Stores the text "false" as the download URL value, not a URL.
        this.downloadAndInstallAppletRequest.setDownloadUrl(Boolean.FALSE.toString());
    }

    /**
     * Copies the prepared request into the server request type. Several values are placed through
     * setters whose names differ from the source getters: requestToken goes to sn, sourceChannel
     * to orderId, timestamp to phoneManufacturer, deviceId to phoneNumber, seid to reserved,
     * transactionId to userId, and appletVersion to partnerId. So serverRequest.getPartnerId() in
     * run yields the applet version.
     */
    public final ServerAccessDownloadAndInstallAppletRequest createServerRequest() {
        ServerAccessDownloadAndInstallAppletRequest downloadApplet = new ServerAccessDownloadAndInstallAppletRequest(this.downloadAndInstallAppletRequest.getSessionId(), this.downloadAndInstallAppletRequest.getAccessToken(), this.downloadAndInstallAppletRequest.getOrderNo(), this.downloadAndInstallAppletRequest.getAppletId(), this.downloadAndInstallAppletRequest.getAid());
        downloadApplet.setSn(this.downloadAndInstallAppletRequest.getRequestToken());
        downloadApplet.setOrderId(this.downloadAndInstallAppletRequest.getSourceChannel());
        downloadApplet.setPhoneManufacturer(this.downloadAndInstallAppletRequest.getTimestamp());
        downloadApplet.setPhoneNumber(this.downloadAndInstallAppletRequest.getDeviceId());
        downloadApplet.setReserved(this.downloadAndInstallAppletRequest.getSeid());
        downloadApplet.setUserId(this.downloadAndInstallAppletRequest.getTransactionId());
        downloadApplet.setPackageAid(this.downloadAndInstallAppletRequest.getPackageAid());
        downloadApplet.setPartnerId(this.downloadAndInstallAppletRequest.getAppletVersion());
        downloadApplet.setDownloadUrl(this.downloadAndInstallAppletRequest.getDownloadUrl());
        return downloadApplet;
    }

    public void run() {
        LogC.infoWithFlag(TAG, this.logPrefix + "start to download and install applet", false);
        ServerAccessDownloadAndInstallAppletRequest serverRequest = createServerRequest();
        ServerAccessDownloadAndInstallAppletResponse serverResponse = this.cardServer.downloadAndInstallApplet(serverRequest);
        BaseResponse response = new DownloadAndInstallAppletResponse();
        // Remains -99 only when the server call returns null.
        int resultCode = -99;
        if (serverResponse != null) {
            // Mirrors returnCode into resultCode, so getResultCode further down reports the server
            // code when the APDU branch does not run.
            serverResponse.setResultCode(serverResponse.returnCode);
            // The transaction ids cross over: response keeps the server's srcTranID, and
            // serverResponse takes the request's.
            response.setTransactionId(serverResponse.getSrcTranID());
            serverResponse.setSrcTranID(serverRequest.getSrcTransactionID());
            LogC.infoWithFlag(TAG, this.logPrefix + "ServerAccessServiceImpl download and install applet end , response = " + serverResponse.returnCode, false);
            if (serverResponse.returnCode == 0) {
                LogC.infoWithFlag(TAG, this.logPrefix + " downloadAndInstallApplet success ", false);
                response.setResultCode(serverResponse.returnCode);
                List<ServerAccessAPDU> rawCmds = serverResponse.getApduList();
                // A success with an empty command list skips reporting, so the result stays 0 from
                // the server.
                if (!Util.isListEmpty(rawCmds)) {
                    // Context for the report: the applet aid, the issuer, the CPLC and the fixed
                    // command id "download.install.app".
                    Map<String, String> map = new HashMap<>(16);
                    map.put("appletAid", serverRequest.getAppletAid());
                    map.put("issuerid", serverRequest.getIssuerId());
                    map.put("cplc", serverRequest.getCplc());
                    map.put("commandId", "download.install.app");
                    ChannelID channelID = new ChannelID();
                    // The execute flag is true only when the server's executeFlag is exactly the
                    // string "true". A fresh ErrorInfo and ChannelID are passed in.
                    ServerAccessServiceImpl.getOmaService(this.context, "BankCard").reportServerAccessResult(serverResponse.getTransactionId(), rawCmds, response, map, serverRequest.getDeviceModel(), serverRequest.getSeChipManuFacturer(), channelID, Boolean.TRUE, serverResponse.getNextStep(), serverRequest.getPartnerId(), serverRequest.getSrcTransactionID(), TextUtils.equals(serverResponse.getExecuteFlag(), "true"), new ErrorInfo());
                    // Checks the error left on response by the reporting step, not the server's
                    // original error.
                    initEseByTsm(response.getErrorInfo(), 100419);
                    // Overwrites the server response with the reporting outcome, including
                    // returnCode, so onInstallResult sees the result after the commands were
                    // handled.
                    serverResponse.setSrcTranID(response.getTransactionId());
                    serverResponse.setResultCode(response.getResultCode());
                    serverResponse.setErrorInfo(response.getErrorInfo());
                    serverResponse.returnCode = response.getResultCode();
                    serverResponse.setResultDesc(response.getResultDesc());
                }
            } else {
                LogC.infoWithFlag(TAG, this.logPrefix + "downloadAndInstallApplet failed ", false);
                // On server failure, the server's own error decides whether the eSE is
                // re-initialized.
                initEseByTsm(serverResponse.getErrorInfo(), 100419);
            }
            // Taken after any overwrite above, so it reflects the last stage that ran.
            resultCode = serverResponse.getResultCode();
        }
        onInstallResult(resultCode, serverResponse);
    }

    /**
     * Empties both tags, so later logs carry no prefix.
     */
    public void resetTags() {
        this.task = "";
        this.logPrefix = "";
    }

    /**
     * The prefix is the task name followed by TAG; for example, task "Open" gives
     * "OpenOverSeaDownLoadAndInstallBaseTask".
     */
    public void setTaskTag(String task) {
        this.task = task;
        this.logPrefix = this.task + TAG;
    }

    // Re-initializes the eSE through TSM only when the error code matches the given one.
    public final int initEseByTsm(ErrorInfo errorInfo, int tsmErrorCode) {
        LogC.infoWithFlag(TAG, this.logPrefix + "Start to init eSE by TSM.", false);
        // Returns -99 when errorInfo is null or the code does not match. A non-numeric code also
        // parses to -99. The start message is logged in every case, even when no init happens.
        int result = -99;
        if (errorInfo != null && StringUtil.parseInt(errorInfo.getErrorCode(), -99) == tsmErrorCode) {
            // initEse is called with 0, and its result code becomes the return value.
            result = TSMOperator.getInstance(this.context).initEse(0).getResultCode();
            LogC.infoWithFlag(TAG, this.logPrefix + "end to init eSE by TSM. result is " + result, false);
        }
        return result;
    }
}
