/*
 * Runs the server and TSM steps that add or remove an eID on the device: code activation,
 * reporting the activation result, creating and deleting the SSD, installing and personalizing the
 * applet, and cancelling or remotely deleting an eID. Each operation builds a request from the
 * user id, terminal id and product version fixed at construction, plus a cplc fetched once and
 * cached by ensureCplc. It sends the request through a singleton access service, TSMOperator or
 * EIdCardServer, then copies the response code into a result object. Most operations also time an
 * analytics scene and report a success or failure event.
 */
package com.huawei.wallet.eidcard.server;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.logic.EidCreateSSDRunnable;
import com.huawei.wallet.eidcard.server.request.ServerAccessActiveEidCardRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessActiveResultReportRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessCancelEidRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessRemoteDeleteEidRequest;
import com.huawei.wallet.eidcard.server.response.ActiveEIDCardResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessRemoteDeleteEidResponse;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.server.IdCardServerOperatorResult;
import com.huawei.wallet.idcard.server.request.ServerAccessDeleteAppletRequest;
import com.huawei.wallet.idcard.server.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.wallet.idcard.server.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.ICertificateRequest;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Base64;

/**
 * Every operation runs synchronously on the caller's thread and blocks until its server or TSM
 * call returns; activeEid also sleeps for three seconds first.
 */
public class EIdCardServerOperator {
    /**
     * Set on every activation, delete, install and personalize request through setCardType, after
     * the request has been constructed.
     */
    public static final String CARD_TYPE = "12";

    public Context context;

    public String userId;

    public String terminalId;

    /**
     * Read once in the constructor and sent unchanged with the activation, delete, install and
     * personalize requests of this instance.
     */
    public String productConfig;

    /**
     * Stays null until ensureCplc first fetches it, then is reused by every later request of this
     * instance; if the fetch yields null, the next ensureCplc call tries again.
     */
    public String cplc;

    /**
     * 构造参数
     *
     * @param context    android上下文
     * @param userId     用户ID
     * @param terminalId 终端ID
     */
    public EIdCardServerOperator(Context context, String userId, String terminalId) {
        this.context = context;
        this.userId = userId;
        this.terminalId = terminalId;
        this.productConfig = ProductConfigUtil.getProductVersion();
    }

    /**
     * 联网激活eID
     *
     * @param activateCode 激活码
     * @param cardType     卡类型
     * @param r            Runnable
     * @return 激活结果
     */
    public EIdCardServerOperatorResult activeEid(String activateCode, String cardType, EidCreateSSDRunnable r) {
        // With no certificate request available, a default failure is returned before any pause,
        // server call or analytics event.
        ICertificateRequest certificateRequest = FaceAPICommon.getCertificateRequest(context, true);
        if (certificateRequest == null) {
            EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
            result.setDefaultFail();
            return result;
        }
        // 休眠3秒
        try {
            // An interruption of the pause is only logged, and activation carries on as if the
            // full three seconds had passed.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            LogC.info("activeEID", "InterruptedException");
        }
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil
                .createSceneInfo("Wallet_031011", Constant.EID_MODULE, 10);
        // The scene is stamped only after the pause, so the three-second wait comes before the
        // timed part.
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        String certId = certificateRequest.getCertId();
        // The certificate's public key is passed as the signature argument of the activation
        // request.
        String signaturec = certificateRequest.getPublicKey();
        String finger = certificateRequest.getFinger();
        String carrierPubKey = certificateRequest.getCarrierPubKey();
        String deviceType = AccountManager.getInstance().getAccountInfo2().getDeviceType();
        ensureCplc();
        // The cardType argument goes into the constructor, but setCardType below then replaces it
        // with CARD_TYPE; the literal "2" is passed as is.
        ServerAccessActiveEidCardRequest request = new ServerAccessActiveEidCardRequest(userId, cplc, terminalId,
                Build.MODEL, productConfig, deviceType, activateCode, signaturec, finger, "2", cardType);
        request.setSn(" ");
        request.setCardType(CARD_TYPE);
        request.setCarrierPubKey(carrierPubKey);
        ActiveEIDCardResponse response = EIdCardServerAccessService.getInstance(context).activeEidCard(request);
        // The APDU error and transaction id are attached to the scene before the cancel check, but
        // the event itself is only reported when r is not cancelled.
        EidHiAnalyticsUtil.setSceneAttribute(sceneInfo, response.getApduError());
        EidHiAnalyticsUtil.setSceneLabel(sceneInfo, response.getTransactionId());
        EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
        // r is dereferenced here, so it must not be null; when it is cancelled, no code, eID data
        // or event is set, and only the description is filled in below.
        if (!r.isCanceled()) {
            if (response.getResultCode() != 0) {
                result.setResultCode(response.getResultCode());
                result.setErrorInfo(response.getErrorInfo());
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_031011001",
                        response.getResultCode(), response.getOriginResultCode() + "",
                        "EIdCardServerOperator activeEID fail，" + response.getResultDesc(), null);
            } else {
                result.setResultCode(0);
                result.setEidInfo(response.getEidInfo());
                result.setEidData(response.getEidData());
                // The certificate field holds the certId of the local certificate request, not a
                // value returned by the server.
                result.setEidCertificate(certId);
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0",
                        response.getResultCode(), response.getOriginResultCode() + "",
                        "EIdCardServerOperator activeEID success", null);
            }
        }
        result.setResultDesc(response.getResultDesc());
        return result;
    }

    /**
     * 上报激活码激活结果
     *
     * @return 调用结果并返回EIdCardServerOperatorResult
     */
    public EIdCardServerOperatorResult reportActiveResult() {
        // Unlike activeEid, the scene is timed before the certificate lookup, and a missing
        // certificate returns a default failure without reporting any event.
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil
                .createSceneInfo("Wallet_031012", Constant.EID_MODULE, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        // Uses createCertificateRequest(null) instead of the getCertificateRequest(context, true)
        // call used by activation.
        ICertificateRequest certificateRequest = FaceAPICommon.createCertificateRequest(null);
        if (certificateRequest == null) {
            EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
            result.setDefaultFail();
            return result;
        }
        String certId = certificateRequest.getCertId();
        // A fixed hex constant is turned into bytes and Base64-encoded, so every report carries
        // the same signature value.
        byte[] byteSignature = FormatBytesUtil.hexStringToBytes("7e37be2022c0914b26eeeb10b9");
        String signatureStr = Base64.getEncoder().encodeToString(byteSignature);
        ensureCplc();
        ServerAccessActiveResultReportRequest request = new ServerAccessActiveResultReportRequest(cplc, certId,
                signatureStr);
        // The reported result is always 1, whatever happened before this call.
        request.setResult(1);
        BaseResponse response = EIdCardServerAccessService.getInstance(context).reportActiveResult(request);
        EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
        if (response.getResultCode() != 0) {
            result.setResultCode(response.getResultCode());
            result.setErrorInfo(response.getErrorInfo());
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo,
                    "Wallet_031012001", response.getResultCode(),
                    response.getOriginResultCode() + "",
                    "EIdCardServerOperator activeResultReport fail，" + response.getResultDesc(), null);
        } else {
            result.setResultCode(0);
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0",
                    response.getResultCode(), response.getOriginResultCode() + "",
                    "EIdCardServerOperator activeResultReport success", "0");
        }
        result.setResultDesc(response.getResultDesc());
        return result;
    }

    /**
     * 清理环境
     */
    public void cleanUp() {
        // Both access-service singletons are cleaned up, but the cplc cached in this instance is
        // kept.
        IdCardServerAccessService.getInstance(context).cleanUp();
        EIdCardServerAccessService.getInstance(context).cleanUp();
    }

    /**
     * 注销eID
     *
     * @return 调用结果并返回eIdCardServerOperatorResult
     */
    public EIdCardServerOperatorResult cancelEid() {
        // Cancelling reports no analytics, and the cplc is sent without the empty check used in
        // executeDeleteSsd.
        ServerAccessCancelEidRequest request = new ServerAccessCancelEidRequest();
        request.setIsNeedServiceTokenAuth(true);
        ensureCplc();
        request.setCplc(cplc);
        BaseResponse response = EIdCardServerAccessService.getInstance(context).cancelEid(request);
        EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
        if (response.getResultCode() != 0) {
            result.setResultCode(response.getResultCode());
            result.setErrorInfo(response.getErrorInfo());
        } else {
            result.setResultCode(0);
        }
        result.setResultDesc(response.getResultDesc());
        return result;
    }

    /**
     * 注销其他eID
     *
     * @param issueId   发卡方ID
     * @param carrierSn 载体SN
     * @return 调用结果并返回EIdCardServerOperatorResult
     */
    public EIdCardServerOperatorResult cancelOtherEid(String issueId, String carrierSn) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil
                .createSceneInfo("Wallet_034001", Constant.EID_MODULE, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        ServerAccessCancelEidRequest request = new ServerAccessCancelEidRequest();
        request.setIsNeedServiceTokenAuth(true);
        ensureCplc();
        request.setCplc(cplc);
        // Builds the same request as cancelEid, adding the issuer id and carrier SN passed in.
        request.setIssuerId(issueId);
        request.setCarrierSn(carrierSn);
        BaseResponse response = EIdCardServerAccessService.getInstance(context).cancelEid(request);
        EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
        if (response.getResultCode() != 0) {
            result.setResultCode(response.getResultCode());
            result.setErrorInfo(response.getErrorInfo());
            // The failure event carries the server error code from errorInfo rather than the
            // origin result code, and null when errorInfo is absent.
            String serverErrorCode = null;
            if (response.getErrorInfo() != null) {
                serverErrorCode = response.getErrorInfo().getServerErrorCode();
            }
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo,
                    "Wallet_034001001", response.getResultCode(),
                    serverErrorCode, "EIdCardServerOperator cancelOtherEID fail, " + response.getResultDesc(), null);
        } else {
            result.setResultCode(0);
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0", 0,
                    null, "EIdCardServerOperator cancelOtherEID success", null);
        }
        result.setResultDesc(response.getResultDesc());
        return result;
    }

    /**
     * 创建SSD
     *
     * @return 调用结果并返回idCardServerOperatorResult
     */
    public IdCardServerOperatorResult createSsd() {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil
                .createSceneInfo("Wallet_031007", Constant.EID_MODULE, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        // Goes through TSMOperator rather than an access service, and success there is code
        // 100000, which is mapped to 0 below.
        TSMOperateResponse response = TSMOperator.getInstance(context).createSsd(terminalId, userId);
        IdCardServerOperatorResult result = new IdCardServerOperatorResult();
        if (response != null) {
            EidHiAnalyticsUtil.setSceneAttribute(sceneInfo, response.getApduError());
            if (response.getResultCode() != 100000) {
                result.setResultCode(response.getResultCode());
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo,
                        "Wallet_031007001", response.getResultCode(), null,
                        "EIdCardServerOperator createSSD fail，" + response.getResultDesc(), null);
            } else {
                result.setResultCode(0);
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0",
                        response.getResultCode(), null, "EIdCardServerOperator createSSD success", null);
            }
            result.setResultDesc(response.getResultDesc());
        } else {
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo,
                    "Wallet_031007001", -1, null,
                    "EIdCardServerOperator createSSD fail", null);
        }
        return result;
    }

    /**
     * 删除SSD
     *
     * @return 调用结果并返回eIdCardServerOperatorResult
     */
    public EIdCardServerOperatorResult deleteSsd() {
        // Passing null skips the cancel check in executeDeleteSsd.
        return executeDeleteSsd(null);
    }

    /**
     * 删除SSD
     *
     * @param r 用于判断是否已取消的Runnable
     * @return 调用结果并返回eIdCardServerOperatorResult
     */
    public EIdCardServerOperatorResult deleteSsdWithRunnable(EidCreateSSDRunnable r) {
        return executeDeleteSsd(r);
    }

    /**
     * Fetches the cplc on first use and caches it in the field; a null result is retried on the
     * next call.
     */
    public final void ensureCplc() {
        if (this.cplc == null) this.cplc = IdCardServerAccessService.getInstance(context).getCplc();
    }

    /**
     * Gives the fixed code -3333 with the text "get cplc fail", which executeDeleteSsd returns
     * when no cplc can be obtained.
     */
    public final EIdCardServerOperatorResult getCplcFailResult() {
        EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
        result.setResultCode(-3333);
        result.setResultDesc("get cplc fail");
        return result;
    }

    public final EIdCardServerOperatorResult executeDeleteSsd(EidCreateSSDRunnable runnable) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil
                .createSceneInfo("Wallet_031014", Constant.EID_MODULE, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        ensureCplc();
        // With an empty or missing cplc, the method returns before any request is sent and reports
        // no event, even though the scene was already timed.
        if (StringUtil.isEmpty(cplc, true)) {
            return getCplcFailResult();
        }
        ServerAccessDeleteAppletRequest request = new ServerAccessDeleteAppletRequest(userId, cplc, terminalId,
                Build.MODEL, productConfig);
        request.setSn(" ");
        request.setCardType(CARD_TYPE);
        // The delete flag "false" and instance type "4" are sent exactly as written.
        request.setDeleteFlag("false");
        request.setInstanceType("4");
        BaseResponse response = IdCardServerAccessService.getInstance(context).deleteApplet(request);
        EidHiAnalyticsUtil.setSceneAttribute(sceneInfo, response.getApduError());
        EidHiAnalyticsUtil.setSceneLabel(sceneInfo, response.getTransactionId());
        EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
        // The cancel check comes after the server call has finished, so a cancelled run still
        // deleted on the server side but gets back only the description.
        if (runnable != null && runnable.isCanceled()) {
            result.setResultDesc(response.getResultDesc());
            return result;
        }
        // 5002 按删除成功处理
        if (response.getResultCode() == 0
                || response.getResultCode() == 5002) {
            result.setResultCode(0);
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0", 0, null,
                    "EIdCardServerOperatorResult deleteSSD success", null);
        } else {
            result.setResultCode(response.getResultCode());
            result.setErrorInfo(response.getErrorInfo());
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_031014001",
                    response.getResultCode(), response.getOriginResultCode() + "",
                    "EIdCardServerOperatorResult deleteSSD fail，" + response.getResultDesc(), null);
        }
        result.setResultDesc(response.getResultDesc());
        return result;
    }

    /**
     * 下载安装eID applet
     *
     * @param r 用于判断是否已取消的Runnable
     * @return 调用结果并返回idCardServerOperatorResult
     */
    public IdCardServerOperatorResult installApplet(EidCreateSSDRunnable r) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil
                .createSceneInfo("Wallet_031008", Constant.EID_MODULE, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        // The device type comes from the current account info, which must be available here.
        String deviceType = AccountManager.getInstance().getAccountInfo2().getDeviceType();
        ensureCplc();
        ServerAccessDownloadAndInstallAppletRequest request = new ServerAccessDownloadAndInstallAppletRequest(userId,
                cplc, terminalId, Build.MODEL, productConfig, deviceType);
        request.setInstallFlag("false");
        request.setSn(" ");
        request.setCardType(CARD_TYPE);
        // The reserved field is set to a bare key-value fragment without braces; personalizeApplet
        // sends the same value.
        request.setReserved("\"uimode\":\"1\"");
        BaseResponse response = IdCardServerAccessService.getInstance(context).downloadAndInstallApplet(request);
        EidHiAnalyticsUtil.setSceneAttribute(sceneInfo, response.getApduError());
        EidHiAnalyticsUtil.setSceneLabel(sceneInfo, response.getTransactionId());
        IdCardServerOperatorResult result = new IdCardServerOperatorResult();
        // r must be non-null; when it is cancelled, the result keeps its default code and only the
        // description is set.
        if (!r.isCanceled()) {
            if (response.getResultCode() != 0) {
                result.setResultCode(response.getResultCode());
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo,
                        "Wallet_031008001", response.getResultCode(),
                        response.getOriginResultCode() + "",
                        "EIdCardServerOperator installApplet fail，" + response.getResultDesc(), null);
            } else {
                result.setResultCode(0);
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0",
                        response.getResultCode(), response.getOriginResultCode() + "",
                        "EIdCardServerOperator installApplet success", null);
            }
        }
        result.setResultDesc(response.getResultDesc());
        return result;
    }

    /**
     * 创建EIDApplet个人EId信息
     *
     * @param r 用于判断是否已取消的Runnable
     * @return 个人化eID信息， 并返回idCardServerOperatorResult
     */
    public IdCardServerOperatorResult personalizeApplet(EidCreateSSDRunnable r) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil
                .createSceneInfo("Wallet_031009", Constant.EID_MODULE, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        ensureCplc();
        // Built like the install request but without a device type or install flag; the cancel
        // handling below follows the same pattern as installApplet.
        ServerAccessPersonalizeAppletRequest request = new ServerAccessPersonalizeAppletRequest(userId, cplc,
                terminalId, Build.MODEL, productConfig);
        request.setSn(" ");
        request.setCardType(CARD_TYPE);
        request.setReserved("\"uimode\":\"1\"");
        BaseResponse response = IdCardServerAccessService.getInstance(context).personalizeApplet(request);
        EidHiAnalyticsUtil.setSceneAttribute(sceneInfo, response.getApduError());
        EidHiAnalyticsUtil.setSceneLabel(sceneInfo, response.getTransactionId());
        IdCardServerOperatorResult result = new IdCardServerOperatorResult();
        if (!r.isCanceled()) {
            if (response.getResultCode() != 0) {
                result.setResultCode(response.getResultCode());
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo,
                        "Wallet_031009001",
                        response.getResultCode(), response.getOriginResultCode() + "",
                        "EIdCardServerOperator personalized fail，" + response.getResultDesc(), null);
            } else {
                result.setResultCode(0);
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0",
                        response.getResultCode(), response.getOriginResultCode() + "",
                        "EIdCardServerOperator personalized success", null);
            }
        }
        result.setResultDesc(response.getResultDesc());
        return result;
    }

    /**
     * 调用EID远程删除接口
     *
     * @param uniCardId 载体SN
     * @return 调用结果并返回eIdCardServerOperatorResult
     */
    public EIdCardServerOperatorResult remoteDeleteEid(String uniCardId) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil
                .createSceneInfo("Wallet_03A001", Constant.EID_MODULE, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        ServerAccessRemoteDeleteEidRequest request = new ServerAccessRemoteDeleteEidRequest();
        request.setIsNeedServiceTokenAuth(true);
        request.setCarrierSn(uniCardId);
        // A new EIdCardServer is created for each call instead of using the singleton service, and
        // no cplc is sent.
        ServerAccessRemoteDeleteEidResponse response = new EIdCardServer(context).remoteDeleteEid(request);
        EidHiAnalyticsUtil.setSceneLabel(sceneInfo, response.getTransactionId());
        EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
        // Success is decided by getReturnCode, and that value is copied into the result, while the
        // failure event reports getResultCode.
        if (response.getReturnCode() != 0) {
            result.setResultCode(response.getReturnCode());
            result.setErrorInfo(response.getErrorInfo());
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo,
                    "Wallet_03A001001", response.getResultCode(),
                    response.getOriginResultCode() + "", "remoteDeleteEID fail，" + response.getResultDesc(), null);
        } else {
            result.setResultCode(0);
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0", 0, null,
                    "remoteDeleteEID success", null);
        }
        result.setResultDesc(response.getResultDesc());
        return result;
    }
}
