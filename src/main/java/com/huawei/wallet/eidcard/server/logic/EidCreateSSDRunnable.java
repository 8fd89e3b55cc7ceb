/*
 * Runs the whole eID add flow as a Runnable. It first clears stale card data and any old SSD, then
 * installs and personalizes the applet, then activates the eID through a chain of server, TA and
 * secure-element steps. Each server step goes through checkOperationResult, which stores the
 * outcome in the shared resultCode, resultMsg and errorInfo fields and turns a pending cancel into
 * a failure. Progress and the final outcome go to the EidTSMOperateCallback, and analytics events
 * are filled from the biData object that runEidFlow creates at the start. Flags set along the way
 * tell the failure handler which steps to undo, and cancel only sets a volatile flag that later
 * steps check.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.SM2PublicKey;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CloseUtil;
import com.huawei.wallet.eidcard.server.EIdCardServer;
import com.huawei.wallet.eidcard.server.EIdCardServerOperator;
import com.huawei.wallet.eidcard.server.EIdCardServerOperatorResult;
import com.huawei.wallet.eidcard.server.request.EidApplyPassRequest;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.eidcard.ui.EIDAddDetailActivity;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.server.IdCardServerOperatorResult;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.idcard.util.TimeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.stub.eidsdk.EidCardActivationSwitch;
import com.huawei.wallet.stub.eidsdk.FaceAPIUseJar;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * All state lives in public fields that the steps read and overwrite in turn. runEidFlow does not
 * reset the flags, so a second run on the same instance starts with the values left by the first.
 */
public class EidCreateSSDRunnable implements Runnable {
    public static final String TAG = "IDCard:EidCreateSSDRunnable";

    /**
     * Sent unchanged to the server on every activeEid attempt.
     */
    public String activationCode;

    public String cardId;

    /**
     * Used for the server operator, for deactivation, and as both aid and instance AID in the TA
     * card record.
     */
    public String aid;

    /**
     * Together with remoteEidId, identifies the eID that cancelOtherDeviceEid asks the server to
     * cancel.
     */
    public String deviceId;

    /**
     * Non-null means an existing eID has to be handled before install. cleanupBeforeInstall sets
     * it to null once that remote step succeeds.
     */
    public String remoteEidId;

    /**
     * When remoteEidId is set, chooses remote deletion (true) or cancelling the other device's eID
     * (false).
     */
    public boolean needRemoteDelete;

    public String resultMsg;

    /**
     * Taken from the certificate of the successful activeEid result and written into the TA card
     * record by updateTa.
     */
    public String activeToken;

    /**
     * Base64 of the SM2 X bytes followed by the Y bytes, set by fetchSm2PublicKey. If every read
     * attempt fails it keeps its old value, which is null on a first run.
     */
    public String publicKey;

    public ErrorInfo errorInfo;

    /**
     * Outcome of the latest step, written together with resultMsg and errorInfo by
     * checkOperationResult and by the local failure branches; 0 means success. Each later step
     * overwrites it, so failure paths copy the three values before running rollback.
     */
    public int resultCode;

    /**
     * Whole seconds since the flow started, refreshed by updateElapsedTime just before each
     * callback.
     */
    public long elapsedSeconds;

    /**
     * Built once in the constructor for this cardId and aid; several of its calls receive this
     * runnable.
     */
    public EIdCardServerOperator serverOperator;

    public EidTSMOperateCallback callback;

    /**
     * Created by runEidFlow. reportEidEvent and deleteSsd read it, so neither may run before
     * runEidFlow has set it.
     */
    public CtidBIDataForAdd biData;

    /**
     * Set only by handleActiveFailure, that is, when install succeeded but activation did not.
     */
    public boolean failed = false;

    /**
     * Volatile, so a cancel() made from another thread is seen here. It is checked by
     * checkOperationResult and by the guards of the later activation steps.
     */
    public volatile boolean canceled;

    public Context context;

    /**
     * Result of the TA card write in updateTa; handleActiveFailure removes the TA entry when it is
     * set.
     */
    public boolean taUpdated = false;

    /**
     * Set once the eID image and key have reached the TA, so that handleActiveFailure knows to
     * remove that data.
     */
    public boolean imgInfoSaved = false;

    /**
     * Set after the server accepted the activation report; on a later failure handleActiveFailure
     * asks the server to cancel the eID.
     */
    public boolean reportDone = false;

    /** True from a successful applet install until the SSD is deleted again. */
    public volatile boolean ssdCreated = false;

    /**
     * Stamps the shared biData with the time since its start, the code and the message, then sends
     * it under the given event type, such as "eID_install" or "eID_active".
     */
    public final void reportEidEvent(int resultCode, String msg, String type) {
        biData.setDuration(TimeUtil.getDuration(biData.getStartTime()));
        biData.setResultCode(resultCode);
        biData.setResultDesc(msg);
        EidHiAnalyticsUtil.reportAddCardEvent(context, type, biData);
    }

    /**
     * The event id is the scene plus a suffix: "002" for errorCode 1003, the code reportUserCancel
     * uses, and "001" otherwise. For example, scene "Wallet_031011" with 429490 gives
     * "Wallet_031011001". The scene info always carries 10, not errorCode.
     */
    public final void reportFailure(String scene, String failedReason, int errorCode) {
        int errorCodeTS = 10;
        EidHiAnalyticsUtil.reportSceneEvent(
                EidHiAnalyticsUtil.createSceneInfo(scene, Constant.EID_SERVICE, errorCodeTS),
                1003 == errorCode ? (scene + "002") : (scene + "001"),
                errorCode, null, failedReason, null);
    }

    /**
     * Uses a fresh record started at call time instead of the shared biData, so the reported
     * duration is measured from this call rather than from the flow start.
     */
    public final void reportCancelEvent(String eventType, int resultCode, String msg) {
        CtidBIDataForAdd biData = new CtidBIDataForAdd(System.currentTimeMillis());
        biData.setDuration(TimeUtil.getDuration(biData.getStartTime()));
        biData.setResultCode(resultCode);
        biData.setResultDesc(msg);
        EidHiAnalyticsUtil.reportAddCardEvent(context, eventType, biData);
    }

    /**
     * Copies the download parameters and builds the server operator; no network or TA work happens
     * here.
     */
    public EidCreateSSDRunnable(Context context, EIDDownloadParam param, EidTSMOperateCallback callback) {
        this.context = context;
        this.cardId = param.getCardId();
        this.aid = param.getAid();
        this.activationCode = param.getActivationCode();
        this.deviceId = param.getDeviceId();
        this.remoteEidId = param.getRemoteEidId();
        this.needRemoteDelete = param.isNeedRemoteDelete();
        this.callback = callback;
        this.serverOperator = new EIdCardServerOperator(this.context, this.cardId, this.aid);
        this.resultCode = 0;
    }

    public final boolean installApplet() {
        LogC.info(TAG, "installApplet begin", false);
        IdCardServerOperatorResult result = serverOperator.installApplet(this);
        boolean isInstalled = checkOperationResult("installApplet", result);
        if (isInstalled) {
            // Stays true until a later deleteSsd attempt succeeds.
            ssdCreated = true;
        }
        return isInstalled;
    }

    public boolean hasCreatedSsd() {
        return ssdCreated;
    }

    /**
     * Cancel is checked first: when it is set, the cancel is reported for optType and false is
     * returned without reading result, so the result fields keep their earlier values. Otherwise
     * the code, description and error info are copied into the shared fields, and only code 0
     * counts as success.
     */
    public final boolean checkOperationResult(String optType, IdCardServerOperatorResult result) {
        if (canceled) {
            LogC.info(TAG, optType + " has been canceled.", false);
            reportUserCancel(optType);
            return false;
        }
        resultCode = result.getResultCode();
        resultMsg = result.getResultDesc();
        errorInfo = result.getErrorInfo();
        if (resultCode != 0) {
            LogC.e(TAG, optType + " fail, result = " + resultCode);
            return false;
        }
        LogC.info(TAG, optType + " success", false);
        return true;
    }

    /**
     * Runs only after installApplet succeeded, because runEidFlow joins the two with a
     * short-circuit or.
     */
    public final boolean personalize() {
        LogC.info(TAG, "personalized begin", false);
        IdCardServerOperatorResult result = serverOperator.personalizeApplet(this);
        return checkOperationResult("personalized", result);
    }

    /**
     * Both inputs are Base64. An empty input or a TA system error sets a code and message, reports
     * an "eID_active" failure and returns false. On success imgInfoSaved is set for rollback.
     */
    public final boolean saveEidImageToTa(String decryptImgKey, String eidImg) {
        LogC.info(TAG, "saveEidImgInfoToTA begin", false);
        try {
            if (TextUtils.isEmpty(decryptImgKey)) {
                LogC.error(TAG, "saveEidImgInfoToTA fail, decryptImgKey is null", false);
                resultCode = 429490;
                resultMsg = "activeEID saveEidImgInfoToTA fail, decryptImgKey is null";
                reportFailure("Wallet_031011", resultMsg, resultCode);
                reportEidEvent(resultCode, "active eID fail, result = " + resultCode + ", msg = " + resultMsg,
                        "eID_active");
                return false;
            }
            if (TextUtils.isEmpty(eidImg)) {
                LogC.error(TAG, "saveEidImgInfoToTA fail, eIDImg is null", false);
                resultCode = 429491;
                resultMsg = "activeEID saveEidImgInfoToTA fail, eIDImg is null";
                reportFailure("Wallet_031011", resultMsg, resultCode);
                reportEidEvent(resultCode, "active eID fail, result = " + resultCode + ", msg = " + resultMsg,
                        "eID_active");
                return false;
            }
            // The key bytes become hex, and the first two hex digits (one byte) are dropped before
            // DER encoding. For example, a 113-byte key gives 226 digits, and 224 remain after the
            // cut: the 112 bytes that decryptImgKeyAsn1 slices.
            byte[] key = Base64.getDecoder().decode(decryptImgKey);
            String mDecryptImgKey = FormatBytesUtil.bytesToHex(key);
            String mASN1DecryptImgKey = "";
            int start = 2;
            if (mDecryptImgKey.length() >= 2) {
                mASN1DecryptImgKey = decryptImgKeyAsn1(mDecryptImgKey.substring(start));
            } else {
                // A key shorter than one byte leaves the ASN.1 form as the empty string set above.
                LogC.error(TAG, "saveEidImgInfoToTA mASN1DecryptImgKey length is wrong", false);
            }
            byte[] img = Base64.getDecoder().decode(eidImg);
            String mEidImg = FormatBytesUtil.bytesToHex(img);
            // This is the complement of the test in fetchSm2PublicKey. Devices that read the key
            // through getHiseeKey get the DER-encoded key, and those using getGcomKey get the raw
            // hex key, first byte included.
            if (!FaceAPIUseJar.isGcomPhone() || PhoneDeviceUtil.isHonor()) {
                WalletTaManager.getOrInitInstance(context).setCardPin(mASN1DecryptImgKey, mEidImg);
            } else {
                WalletTaManager.getOrInitInstance(context).setCardPin(mDecryptImgKey, mEidImg);
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "saveEidImgInfoToTA fail, WalletTaSystemErrorException errorCode = " + e.getErrorCode(),
                    false);
            resultCode = 429492;
            resultMsg = "activeEID saveEidImgInfoToTA fail, WalletTaSystemErrorException errorCode = "
                    + e.getErrorCode();
            reportFailure("Wallet_031011", resultMsg, resultCode);
            reportEidEvent(resultCode, "active eID fail, result = " + resultCode + ", msg = " + resultMsg,
                    "eID_active");
            return false;

        }
        // Reached only when setCardPin returned without throwing.
        imgInfoSaved = true;
        return true;
    }

    public boolean isFailed() {
        return failed;
    }

    @Override
    public void run() {

        runEidFlow();
    }

    /**
     * Reports progress 1 before any work and 2 once install and personalize have succeeded. Every
     * return path ends with exactly one callback: onFailure from cleanup, install or activation
     * failure, or onSuccess at the end.
     */
    public final void runEidFlow() {
        callback.onProgress(1);
        long startTime = System.currentTimeMillis();
        biData = new CtidBIDataForAdd(startTime);
        LogC.error(TAG, "aid=" + this.aid, true);

        if (!cleanupBeforeInstall(startTime)) {
            return;
        }

        if (!installApplet() || !personalize()) {
            // Copied before deleteSsd, whose own checks overwrite resultCode, resultMsg and
            // errorInfo. Without the copy, the callback would carry the delete outcome instead of
            // the install failure.
            int resultCodeTmp = resultCode;
            String resultMsgTmp = resultMsg;
            ErrorInfo errorInfoTmp = errorInfo;
            reportEidEvent(resultCodeTmp, "install eID fail, result = " + resultCodeTmp + ", msg = " + resultMsgTmp,
                    "eID_install");
            updateElapsedTime(startTime);
            // Removes the half-made SSD; its own result does not affect the callback.
            deleteSsd();
            callback.onFailure(resultCodeTmp, resultMsgTmp, elapsedSeconds, errorInfoTmp);
            return;
        }
        reportEidEvent(resultCode, "install eID success, result = " + resultCode + ", msg = " + resultMsg,
                "eID_install");
        callback.onProgress(2);
        if (!runActivationSteps()) {
            handleActiveFailure(startTime);
            return;
        }
        try {
            // The expire time is passed in seconds since the epoch. A TA error here is only
            // logged, and the flow still reports success.
            WalletTaManager.getOrInitInstance(context).setExpireTime(System.currentTimeMillis() / 1000);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(TAG, "setCheckEIDTime failed, system error", false);
        }
        updateElapsedTime(startTime);
        // onSuccess is delivered before the success event is reported.
        callback.onSuccess(elapsedSeconds);
        reportEidEvent(resultCode, "active eID success, result = " + resultCode + ", msg = " + resultMsg,
                "eID_active");
    }

    /**
     * Runs the steps in this order and stops at the first that returns false, leaving that step's
     * outcome in the result fields for handleActiveFailure. applyEidPass, deactivateEid,
     * restoreSecureElement and reportPass return false only on cancel.
     */
    public final boolean runActivationSteps() {
        return activeEid() && reportActiveResult() && applyEidPass() && deactivateEid() &&
                restoreSecureElement() && reportPass() && updateTa();
    }

    /**
     * Reads the SM2 public key, then tries activation up to three times, pausing one second after
     * each failed attempt. A success after a retry also sends an extra analytics event. The
     * returned image key and image then go to the TA, and only if that works is the certificate
     * kept as activeToken.
     */
    public final boolean activeEid() {
        fetchSm2PublicKey();
        EIdCardServerOperatorResult resultTmp = null;
        int tryCount = 1;
        while (tryCount <= 3) {
            LogC.info(TAG, "activeEID begin", false);
            resultTmp = serverOperator.activeEid(activationCode, publicKey, this);
            if (!checkOperationResult("activeEID", resultTmp)) {
                if (tryCount == 3) {
                    LogC.error(TAG, "activeEID fail, tryCount = " + tryCount, false);
                    return false;
                }
            } else {
                LogC.info(TAG, "activeEID success, tryCount = " + tryCount, false);
                if (tryCount > 1) {
                    HianalyticsSceneInfo eventIdSuc = EidHiAnalyticsUtil.createSceneInfo("Wallet_03A001",
                            Constant.EID_SERVICE, 10);
                    EidHiAnalyticsUtil.prepareScene(eventIdSuc);
                    EidHiAnalyticsUtil
                            .reportSceneEvent(eventIdSuc, "0", resultCode, "",
                                    "EIdCardServerOperator activeEID success", null);
                }
                break;
            }
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                LogC.error(TAG, "activeEID sleep InterruptedException", true);
            }
            tryCount++;
        }

        if (resultTmp == null) {
            return false;
        } else {
            if (saveEidImageToTa(resultTmp.getEidInfo(), resultTmp.getEidData())) {
                activeToken = resultTmp.getEidCertificate();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The same device test decides, in saveEidImageToTa, which key form the TA receives.
     */
    public final void fetchSm2PublicKey() {
        LogC.info(TAG, "getSM2PublicKey() begin", false);
        if (FaceAPIUseJar.isGcomPhone() && !PhoneDeviceUtil.isHonor()) {
            getGcomKey();
        } else {
            getHiseeKey();
        }
    }

    /**
     * Makes up to 10 reads with no pause between them. A null key, an empty X or Y, bytes failing
     * isHexString, or an encoding error all move on to the next read. X and Y are hex-decoded
     * twice: the first decode yields ASCII hex text and the second the key bytes, so "4142"
     * becomes "AB" and then the single byte 0xAB. The first read that passes sets publicKey and
     * ends the loop.
     */
    public final void getHiseeKey() {
        LogC.info(TAG, "HiseeGetKey begin", false);
        for (int i = 1; i <= 10; i++) {
            LogC.debug(TAG, "getSM2PublicKey(), i = " + i, false);
            SM2PublicKey mSM2PublicKey = CtidTaManager.getInstance(context).getSm2PublicKey();
            if (mSM2PublicKey == null) {
                LogC.error(TAG, "getSM2PublicKey() mSM2PublicKey is null", false);
            } else {
                String mPublicKeyX = mSM2PublicKey.getPublicKeyX();
                String mPublicKeyY = mSM2PublicKey.getPublicKeyY();
                if (TextUtils.isEmpty(mPublicKeyX)) {
                    LogC.error(TAG, "getSM2PublicKey() getPublicKeyX() is null", false);
                } else {
                    if (TextUtils.isEmpty(mPublicKeyY)) {
                        LogC.error(TAG, "getSM2PublicKey() getPublicKeyY() is null", false);
                    } else {
                        try {
                            byte[] pubX = FormatBytesUtil.hexStringToBytes(mPublicKeyX);
                            if (!FormatBytesUtil.isHexString(pubX)) {
                                LogC.error(TAG, "publicKeyX is not valid, i = " + i, false);
                            } else {
                                byte[] pubY = FormatBytesUtil.hexStringToBytes(mPublicKeyY);
                                if (!FormatBytesUtil.isHexString(pubY)) {
                                    LogC.error(TAG, "publicKeyY is not valid, i = " + i, false);
                                } else {
                                    pubX = FormatBytesUtil.hexStringToBytes(new String(pubX, "UTF-8"));
                                    pubY = FormatBytesUtil.hexStringToBytes(new String(pubY, "UTF-8"));
                                    byte[] bytePublicKey = new byte[pubX.length + pubY.length];
                                    System.arraycopy(pubX, 0, bytePublicKey, 0, pubX.length);
                                    System.arraycopy(pubY, 0, bytePublicKey, pubX.length, pubY.length);
                                    publicKey = Base64.getEncoder().encodeToString(bytePublicKey);
                                    break;
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            LogC.error(TAG, "getSM2PublicKey fail, UnsupportedEncodingException", false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same retry shape as getHiseeKey (up to 10 reads, no pause), but X and Y are hex-decoded once
     * and not checked.
     */
    public final void getGcomKey() {
        LogC.info(TAG, "GcomGetKey begin", false);
        for (int i = 1; i <= 10; i++) {
            LogC.debug(TAG, "GcomGetKey, i = " + i, false);
            SM2PublicKey mSM2PublicKey = CtidTaManager.getInstance(context).getSm2PublicKey();
            if (mSM2PublicKey == null) {
                LogC.error(TAG, "GcomGetKey mSM2PublicKey is null", false);
            } else {
                String mPublicKeyX = mSM2PublicKey.getPublicKeyX();
                String mPublicKeyY = mSM2PublicKey.getPublicKeyY();
                if (TextUtils.isEmpty(mPublicKeyX)) {
                    LogC.error(TAG, "GcomGetKey getPublicKeyX() is null", false);
                } else {
                    if (TextUtils.isEmpty(mPublicKeyY)) {
                        LogC.error(TAG, "GcomGetKey getPublicKeyY() is null", false);
                    } else {
                        byte[] pubX = FormatBytesUtil.hexStringToBytes(mPublicKeyX);
                        byte[] pubY = FormatBytesUtil.hexStringToBytes(mPublicKeyY);
                        byte[] bytePublicKey = new byte[pubX.length + pubY.length];
                        System.arraycopy(pubX, 0, bytePublicKey, 0, pubX.length);
                        System.arraycopy(pubY, 0, bytePublicKey, pubX.length, pubY.length);
                        publicKey = Base64.getEncoder().encodeToString(bytePublicKey);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Three attempts with a one-second pause after each failure. reportDone is set only when an
     * attempt succeeds, because a third failure returns before the loop ends.
     */
    public final boolean reportActiveResult() {
        IdCardServerOperatorResult result;
        for (int tryCount = 1; tryCount <= 3; tryCount++) {
            LogC.info(TAG, "activeResultReport begin", false);
            result = serverOperator.reportActiveResult();
            if (!checkOperationResult("activeResultReport", result)) {
                if (tryCount == 3) {
                    LogC.error(TAG, "activeResultReport fail, tryCount = " + tryCount, false);
                    return false;
                }
            } else {
                LogC.info(TAG, "activeResultReport success, tryCount = " + tryCount, false);
                break;
            }
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                LogC.error(TAG, "sleep InterruptedException", true);
            }
        }
        reportDone = true;
        return true;
    }

    /**
     * A cancel here is reported under "updateTA", which reportUserCancel handles in its last
     * branch. Otherwise the card with this aid is deactivated, and no result is checked.
     */
    public final boolean deactivateEid() {
        LogC.logInfo(TAG, "deactive");
        if (canceled) {
            LogC.info(TAG, "deactive has been canceled.", false);
            reportUserCancel("updateTA");
            return false;
        }
        new EidCardActivationSwitch(aid).deactivateCurrentCard();
        return true;
    }

    /**
     * Sends the CPLC from IdCardServerAccessService with service-token auth. The response, even
     * when null or an error, is only logged, so this step fails only on cancel.
     */
    public final boolean applyEidPass() {
        LogC.info(TAG, "applyEidPass", false);
        if (canceled) {
            LogC.info(TAG, "applyEidPass has been canceled.", false);
            reportUserCancel("updateTA");
            return false;
        }
        LogC.info(TAG, "applyEidPass begin", false);
        EidApplyPassRequest request = new EidApplyPassRequest();
        request.setIsNeedServiceTokenAuth(true);
        request.setCplc(IdCardServerAccessService.getInstance(context).getCplc());
        EIdCardServer eIdCardServer = new EIdCardServer(context);
        CardServerBaseResponse mResponse = eIdCardServer.applyEidPass(request);
        if (mResponse == null) {
            LogC.info(TAG, "applyEidPass mResponse is null", false);
        } else {
            LogC.info(TAG, "applyEidPass returnCode = " + mResponse.getReturnCode() + ", returnDesc = "
                    + mResponse.getResultDesc(), false);
        }
        return true;
    }

    /**
     * Builds the TA card record from cardId, aid, the account's user id and name, and activeToken;
     * the fixed type, status and group values are written as given. The TA result becomes
     * taUpdated and is the return value of the last activation step.
     */
    public final boolean updateTa() {
        LogC.info(TAG, "updateTA", false);
        if (canceled) {
            LogC.info(TAG, "updateTA has been canceled.", false);
            reportUserCancel("updateTA");
            return false;
        }

        TACardInfo cardInfo = new TACardInfo();
        cardInfo.setCardId(cardId);
        cardInfo.setAid(aid);
        cardInfo.setCardType(3);
        cardInfo.setCardStatus(2);
        cardInfo.setUserId(AccountManager.getInstance().getUserId());
        cardInfo.setInstanceAid(aid);
        cardInfo.setAccountName(AccountManager.getInstance().getAccountInfo().getAccountName());
        cardInfo.setCardGroup(12);
        cardInfo.setDefaultFlag("true");
        cardInfo.setActiveToken(activeToken);
        LogC.info(TAG, "updataTA", false);
        taUpdated = CtidTaManager.getInstance(context).addCardInfo(cardInfo);
        return taUpdated;
    }

    /**
     * Beyond the cancel check it does nothing unless PhoneFeatureAdaptUtil.needSwitchSe() is true.
     * In that case it stops card reading when the context is EIDAddDetailActivity, then calls
     * NfcUtil.getAvailableCardCount with 12 and then 11, sleeping 2 and then 3 seconds, so the
     * step blocks about five seconds. Interrupts are logged and ignored.
     */
    public final boolean restoreSecureElement() {
        LogC.logInfo(TAG, "restoreSE");
        if (canceled) {
            LogC.info(TAG, "restoreSE has been canceled.", false);
            reportUserCancel("updateTA");
            return false;
        }
        if (!PhoneFeatureAdaptUtil.needSwitchSe()) {
            return true;
        }
        if (context instanceof EIDAddDetailActivity) {
            ((EIDAddDetailActivity) context).stopReadCard();
        }
        LogC.info(TAG, "switch se to HiSee", false);
        NfcUtil.getAvailableCardCount(context, 12);
        try {
            TimeUnit.SECONDS.sleep(2);
        } catch (InterruptedException e) {
            LogC.info(TAG, "sleep InterruptedException", false);
        }
        LogC.info(TAG, "switch se to NXP", false);
        NfcUtil.getAvailableCardCount(context, 11);
        try {
            TimeUnit.SECONDS.sleep(3);
        } catch (InterruptedException e) {
            LogC.info(TAG, "sleep InterruptedException", false);
        }
        return true;
    }

    /**
     * Reports one pass of the fixed eID pass type, using the current time in milliseconds as
     * organization pass id, so each run reports a new id.
     */
    public final boolean reportPass() {
        LogC.logInfo(TAG, "passReport");
        if (canceled) {
            LogC.info(TAG, "passReport has been canceled.", false);
            reportUserCancel("updateTA");
            return false;
        }
        List<PassDBInfo> mList = new ArrayList<>();
        PassDBInfo mPassDBInfo = new PassDBInfo();
        mPassDBInfo.setPassTypeIdentifier("hwpass.eid.cn.base");
        mPassDBInfo.setOrganizationPassId(String.valueOf(System.currentTimeMillis()));
        mList.add(mPassDBInfo);
        PassReportManager mPassReportMng = new PassReportManager(context);
        mPassReportMng.reportPassByDb(mList, 1, 0, new PassReportExtraParams(new ArrayList<>()));
        return true;
    }

    /**
     * Copies the failing result first, because deleteSsd and the server calls below overwrite the
     * shared fields. It then undoes only the steps whose flags are set and hands the copied
     * failure to the callback.
     */
    public final void handleActiveFailure(long startTime) {
        int resultCodeTmp = resultCode;
        String resultMsgTmp = resultMsg;
        ErrorInfo errorInfoTmp = errorInfo;
        reportEidEvent(resultCodeTmp, "active eID fail, result = " + resultCode + ", msg = " + resultMsg,
                "eID_active");
        failed = true;
        // Without this reset, a cancelled run would send every deleteSsd attempt down the cancel
        // path, so the SSD would not be deleted and each attempt would report a user cancel.
        canceled = false;
        deleteSsd();
        if (imgInfoSaved) {
            removeEidData();
        }
        if (reportDone) {
            serverOperator.cancelEid();
        }
        if (taUpdated) {
            removeTa();
        }
        updateElapsedTime(startTime);
        callback.onFailure(resultCodeTmp, resultMsgTmp, elapsedSeconds, errorInfoTmp);
    }

    /**
     * Returns false only after it has already called onFailure. Steps in order: delete the
     * matching card info in the TA (failure gives code 1000), delete any existing SSD (failure
     * keeps the code of its last attempt), then deal with the other eID. With needRemoteDelete the
     * remote eID is deleted and the event reported; otherwise the other device's eID is cancelled,
     * and a failure there stops the flow.
     */
    public final boolean cleanupBeforeInstall(long startTime) {
        if (!deleteCtidCardInfo()) {
            LogC.error(TAG, "deleteCtidCardInTA fail", false);
            resultCode = 1000;
            resultMsg = "clean card in ta fail.";
            updateElapsedTime(startTime);
            callback.onFailure(resultCode, resultMsg, elapsedSeconds, errorInfo);
            return false;
        }
        if (!deleteSsd()) {
            updateElapsedTime(startTime);
            callback.onFailure(resultCode, resultMsg, elapsedSeconds, errorInfo);
            return false;
        }
        if (remoteEidId != null) {
            if (needRemoteDelete) {
                if (remoteDeleteEid()) {
                    updateElapsedTime(startTime);
                    EidHiAnalyticsUtil.reportRemoteDeleteEvent(context, "success", startTime, elapsedSeconds);
                    remoteEidId = null;
                } else {
                    return true;
                }
            } else if (!cancelOtherDeviceEid()) {
                updateElapsedTime(startTime);
                callback.onFailure(resultCode, resultMsg, elapsedSeconds, errorInfo);
                return false;
            } else {
                remoteEidId = null;
                return true;
            }
        }
        return true;
    }

    /**
     * Deletes the TA card with issuer "gongan" only when its tag equals the cached encoded tag. No
     * card, no cached tag or a different tag counts as nothing to delete and returns true.
     */
    public final boolean deleteCtidCardInfo() {
        TACardInfo mCardInfo = CtidTaManager.getInstance(context).getCardInfoByIssuer("gongan");
        if (mCardInfo == null) {
            return true;
        }
        String mTag = EidCache.getInstance().getEncodedTag();
        if (mTag == null) {
            return true;
        }
        if (mTag.equals(mCardInfo.getCardTag())) {
            LogC.info(TAG, "deleteCardInfo", false);
            return CtidTaManager.getInstance(context).deleteCardInfo(mCardInfo);
        }
        return true;
    }

    /**
     * Up to five attempts, one second apart. Each failed attempt sends an "eID_install" event, so
     * biData must already exist. Success clears ssdCreated. Called both before install and as
     * rollback.
     */
    public final boolean deleteSsd() {
        for (int i = 1; i <= 5; i++) {
            LogC.info(TAG, "deleteSSD begin", false);
            IdCardServerOperatorResult result = serverOperator.deleteSsdWithRunnable(this);
            if (!checkOperationResult("deleteSSD", result)) {
                reportEidEvent(this.resultCode, "deleteSSD fail, result = " + resultCode + ", msg = " + resultMsg,
                        "eID_install");
                if (i == 5) {
                    LogC.error(TAG, "deleteSSD fail, tryCount = " + i, false);
                    return false;
                }
            } else {
                LogC.info(TAG, "deleteSSD success, tryCount = " + i, false);
                ssdCreated = false;
                return true;
            }
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                LogC.error(TAG, "sleep InterruptedException", true);
            }
        }
        return true;
    }

    public final boolean remoteDeleteEid() {
        LogC.info(TAG, "remoteDeleteEID begin", false);
        // Success is judged by checkOperationResult, so a cancel also makes this return false.
        IdCardServerOperatorResult result = serverOperator.remoteDeleteEid(remoteEidId);
        return checkOperationResult("remoteDeleteEID", result);
    }

    public final boolean cancelOtherDeviceEid() {
        LogC.info(TAG, "cancelOtherDeviceEID begin", false);
        // Sends both the device id and the remote eID id to the server.
        IdCardServerOperatorResult result = serverOperator.cancelOtherEid(deviceId, remoteEidId);
        return checkOperationResult("cancelOtherDeviceEID", result);
    }

    public final void removeEidData() {
        boolean mResult = CtidTaManager.getInstance(context).removeEidData();
        LogC.info(TAG, "removeEIDData removeEIDDataResult = " + mResult, false);
    }

    public final void removeTa() {
        boolean result = CtidTaManager.getInstance(context).removeTa();
        if (result) {
            LogC.info(TAG, "removeTA Success", false);
        } else {
            LogC.info(TAG, "removeTA Fail", false);
        }
    }

    /**
     * Whole seconds, truncated: 2999 ms gives 2.
     */
    public final void updateElapsedTime(long startTime) {
        elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
    }

    /**
     * Maps the step name to the install or active event and a scene id. Any name not listed,
     * including the "updateTA" passed by the later activation steps, uses "Wallet_031012". Every
     * branch sends code 1003, which makes reportFailure choose the "002" suffix.
     */
    public final void reportUserCancel(String optType) {
        if ("deleteSSD".equals(optType)) {
            this.reportCancelEvent("eID_install", 1003, "返回键主动取消");
            this.reportFailure("Wallet_031014", "User cancel deleteSSD", 1003);
        } else if ("installApplet".equals(optType)) {
            this.reportCancelEvent("eID_install", 1003, "返回键主动取消");
            this.reportFailure("Wallet_031008", "User cancel installApplet", 1003);
        } else if ("personalized".equals(optType)) {
            this.reportCancelEvent("eID_install", 1003, "返回键主动取消");
            this.reportFailure("Wallet_031009", "User cancel personalized", 1003);
        } else if ("activeEID".equals(optType)) {
            this.reportCancelEvent("eID_active", 1003, "返回键主动取消");
            this.reportFailure("Wallet_031011", "User cancel activeEID", 1003);
        } else if ("activeResultReport".equals(optType)) {
            this.reportCancelEvent("eID_active", 1003, "返回键主动取消");
            this.reportFailure("Wallet_031012", "User cancel activeResultReport", 1003);
        } else {
            this.reportCancelEvent("eID_active", 1003, "返回键主动取消");
            this.reportFailure("Wallet_031012", "User cancel updateTA", 1003);
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Only sets the flag. A server call already in progress runs to its end, and the cancel takes
     * effect at the next check.
     */
    public void cancel() {
        LogC.info(TAG, "runnable do cancel.", false);
        canceled = true;
    }

    /**
     * Expects hex of at least 112 bytes. Bytes 0–31 become INTEGER r, 32–63 INTEGER s, 64–95 an
     * OCTET STRING named xCoordinate and 96–111 an OCTET STRING named yCoordinate; all four are
     * wrapped in one DER SEQUENCE and returned as hex. Shorter input throws in arraycopy and, like
     * any other error here, gives null. Bytes after 112 are ignored.
     */
    public final String decryptImgKeyAsn1(String decryptImgKey) {
        if (TextUtils.isEmpty(decryptImgKey)) {
            LogC.error(TAG, "asn1DecryptImgKey:  decryptImgKey is null", false);
            return null;
        }
        byte[] tmpImgKeyData = FormatBytesUtil.hexStringToBytes(decryptImgKey);
        ByteArrayOutputStream baos = null;
        Object derOutputStream = null;
        Method m2 = null;
        Method m3 = null;
        String resultAsn1;

        try {
            int mBigIntegerByteLen = 32;
            byte[] r = new byte[mBigIntegerByteLen];
            System.arraycopy(tmpImgKeyData, 0, r, 0, mBigIntegerByteLen);
            byte[] s = new byte[mBigIntegerByteLen];
            int sIndex = 32;
            System.arraycopy(tmpImgKeyData, sIndex, s, 0, mBigIntegerByteLen);
            byte[] xCoordinate = new byte[mBigIntegerByteLen];
            int xCoordinateIndex = 64;
            System.arraycopy(tmpImgKeyData, xCoordinateIndex, xCoordinate, 0, mBigIntegerByteLen);
            byte[] yCoordinate = new byte[16];
            int yCoordinateIndex = 96;
            int yCoordinateSize = 16;
            System.arraycopy(tmpImgKeyData, yCoordinateIndex, yCoordinate, 0, yCoordinateSize);
            baos = new ByteArrayOutputStream();
            // DEROutputStream is reached by reflection; a missing class or method lands in the
            // matching catch and returns null.
            Class<?> derOutputStreamClass = Class.forName("org.bouncycastle.asn1.DEROutputStream");
            Constructor<?> derOutputStreamConstructor = derOutputStreamClass.getConstructor(ByteArrayOutputStream.class);
            derOutputStream = derOutputStreamConstructor.newInstance(baos);
            m2 = derOutputStreamClass.getMethod("writeObject",
                    new Class[]{ASN1Primitive.class});
            Method flushMethod = derOutputStreamClass.getMethod("flush", new Class[0]);
            m3 = derOutputStreamClass.getMethod("close", new Class[0]);

            ASN1EncodableVector avs = new ASN1EncodableVector();
            avs.add(new ASN1Integer(r));
            avs.add(new ASN1Integer(s));
            avs.add(new DEROctetString(xCoordinate));
            avs.add(new DEROctetString(yCoordinate));
            m2.invoke(derOutputStream, new DERSequence(avs));
            // Flushed before the buffer is read, so every encoded byte is in it.
            flushMethod.invoke(derOutputStream, new Object[0]);
            resultAsn1 = FormatBytesUtil.bytesToHex(baos.toByteArray());
        } catch (RuntimeException e) {
            LogC.error(TAG, "asn1DecryptImgKey: RuntimeException", false);
            return null;
        } catch (ClassNotFoundException e) {
            LogC.error(TAG, "asn1DecryptImgKey: ClassNotFoundException", false);
            return null;
        } catch (NoSuchMethodException e) {
            LogC.error(TAG, "asn1DecryptImgKey: NoSuchMethodException", false);
            return null;
        } catch (InstantiationException e) {
            LogC.error(TAG, "asn1DecryptImgKey: InstantiationException", false);
            return null;
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "asn1DecryptImgKey: IllegalAccessException", false);
            return null;
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "asn1DecryptImgKey: InvocationTargetException", false);
            return null;
        } catch (Exception e1) {
            LogC.error(TAG, "asn1DecryptImgKey: Exception", false);
            return null;
        } finally {
            // Closes the buffer and then the DER stream through its reflected close method,
            // logging any failure from that close.
            if (baos != null) {
                CloseUtil.closeQuietly(baos);
            }
            if ((derOutputStream != null) && (m3 != null)) {
                try {
                    m3.invoke(derOutputStream, new Object[0]);
                } catch (NoSuchMethodError e) {
                    LogC.error(TAG, "asn1DecryptImgKey: derOutputStream close NoSuchMethodError", false);
                } catch (IllegalAccessException e) {
                    LogC.error(TAG, "asn1DecryptImgKey: derOutputStream close IllegalAccessException", false);
                } catch (InvocationTargetException e) {
                    LogC.error(TAG, "asn1DecryptImgKey: derOutputStream close InvocationTargetException", false);
                } catch (Exception e) {
                    LogC.error(TAG, "asn1DecryptImgKey: derOutputStream close Exception", false);
                }
            }
        }
        return resultAsn1;
    }
}
