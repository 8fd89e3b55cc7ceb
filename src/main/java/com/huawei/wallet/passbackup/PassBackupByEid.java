/*
 * Obtains a server-encrypted eID signature for pass backup by chaining network calls with a
 * blocking on-device signing step. getEncryptedSign calls getSignatureByEid. That uses
 * getSignaturePass to read the configured base URL, download a signing pass and take the content
 * to sign from its first common field, then startEidSign to sign it and wait for the result. The
 * signature is finally posted by getSecurityEncrypt. The singleton keeps url and signature as
 * instance fields shared by these steps, so getSignaturePass must run before getSecurityEncrypt,
 * and concurrent callers share both fields.
 */
package com.huawei.wallet.passbackup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.model.EidBIDataForSign;
import com.huawei.wallet.eidcard.server.task.EidPassHttpConnTask;
import com.huawei.wallet.eidcard.server.task.EidUploadSignDataTask;
import com.huawei.wallet.eidcard.util.DataDictionaryUtil;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.idcard.server.IdCardServer;
import com.huawei.wallet.idcard.server.request.CardStatusQueryRequest;
import com.huawei.wallet.idcard.server.request.EidPassRequest;
import com.huawei.wallet.idcard.server.response.CardStatusQueryResponse;
import com.huawei.wallet.idcard.server.response.EidPassResponse;
import com.huawei.wallet.idcard.server.response.IdCardStatusItem;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.UpdatePassDataResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task.UpdatePassDataTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.util.UrlUtil;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.stub.eidsdk.EIDCameraActivity;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.FaceAPISignServiceData;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PassBackupByEid {
    public static final String BACKUP_PASS_ID = "hwpass.com.huawei.wallet.eid.backuppass";
    public static final String EID_TYPE = "1";
    public static final Object LOCK = new Object();
    public static final String TAG = "PassBackupByEid";
    public static final String VERSION_V1 = "v1";
    public static final String VERSION_V2 = "v2";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile PassBackupByEid instance;
    /**
     * Written by the signing callback and read once the latch in startEidSign opens.
     */
    public String signature = null;
    /**
     * Set by getSignaturePass and reused by getSecurityEncrypt to build the upload URL.
     */
    public String url;

    public static PassBackupByEid getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PassBackupByEid();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes the encrypted pass file named from the backup pass id and serial number, then the
     * database row; the row is deleted even when the file deletion fails. getSignaturePass passes
     * the card type as the serial number.
     */
    public final void deleteBackupPass(Context context, String serialNumber) {
        if (!PassUtil.deletePassFile(PassUtil.getEncryptDirectory(), PassUtil.joinWithUnderscore(BACKUP_PASS_ID, serialNumber) + ".hwpass")) {
            LogC.info(TAG, "passDeleteData delete file is fail", false);
        }
        PassOperateManager manager = PassOperateManager.getInstance(context);
        manager.deletePass(BACKUP_PASS_ID, serialNumber);
    }

    /**
     * requestId is sent as the app id of the upload request. Signing and encryption failures each
     * report their own result code before null is returned.
     */
    public String getEncryptedSign(Context context, String cardNo, String requestId, String serviceProvider, String cardType) {
        String signResult = getSignatureByEid(context, cardNo, cardType);
        if (TextUtils.isEmpty(signResult)) {
            PassUtil.reportPassResult("Wallet_071064", 3057, "local eid sign error", "local eid sign error");
            LogC.error(TAG, "get signResult null", false);
            return null;
        }
        String encryptResult = getSecurityEncrypt(context, signResult, requestId, cardType, serviceProvider);
        if (!TextUtils.isEmpty(encryptResult)) {
            return encryptResult;
        }
        PassUtil.reportPassResult("Wallet_071065", 3058, "eid sign encrypt or decrypt from server error", "encrypt or decrypt from server error");
        LogC.error(TAG, "get encryptResult from server fail, can't get encryptResult", false);
        return null;
    }

    /**
     * cardNo plays no part in building the signature; only cardType reaches the server call.
     */
    public final String getSignatureByEid(Context context, String cardNo, String cardType) {
        String signContent = getSignaturePass(context, cardType);
        if (!TextUtils.isEmpty(signContent)) {
            return startEidSign(context, signContent);
        }
        PassUtil.reportPassResult("Wallet_071067", 3060, "get signContent from server error", "get signContent from server error");
        LogC.error(TAG, "get SignContent form server fail, can't get signContent", false);
        return null;
    }

    /**
     * Not part of the signing chain: queries card status for card type 1 and returns the QR code
     * of the first item. Null is returned when the list is empty, the first item is null, it has
     * no QR code, or the return code is non-zero; only the last case is reported.
     */
    public String getQrCodeInfo(Context context) {
        String qrCodeContent = null;
        CardStatusQueryRequest request = new CardStatusQueryRequest();
        request.setIsNeedServiceTokenAuth(true);
        request.setCardType("1");
        CardStatusQueryResponse response = new IdCardServer(context).queryCardStatus(request);
        if (response.returnCode == 0) {
            List<IdCardStatusItem> cardStatusItemList = response.getData();
            if (cardStatusItemList == null || cardStatusItemList.isEmpty()) {
                LogC.error(TAG, "getQrCodeInfo fail, items is null", false);
                return null;
            }
            IdCardStatusItem idCardStatusItem = cardStatusItemList.get(0);
            if (idCardStatusItem == null) {
                LogC.error(TAG, "getQrCodeInfo fail, IdCardStatusItem is null", false);
                return null;
            } else if (TextUtils.isEmpty(idCardStatusItem.getQrCode())) {
                LogC.error(TAG, "getQrCodeInfo fail, qrcode is null", false);
                return null;
            } else {
                qrCodeContent = idCardStatusItem.getQrCode();
            }
        } else {
            PassUtil.reportPassResult("Wallet_071070", 3063, "eidSign getQrCode fail from server", "getQrCode fail" + response.getReturnCode() + " returnDesc: " + response.getResultDesc());
            LogC.error(TAG, "getQrCodeInfo fail, returnCode: " + response.getReturnCode() + " returnDesc: " + response.getResultDesc(), false);
        }
        return qrCodeContent;
    }

    public final String getSecurityEncrypt(Context context, String securityDataCell, String appId, String cardType, String serviceProvider) {
        // Uses the v2 endpoint, whereas the pass download uses v1. The url field must already hold
        // the value read by getSignaturePass.
        EidPassHttpConnTask<EidPassResponse, EidPassRequest> eidPassHttpConnTask = new EidUploadSignDataTask(context, EidManager.getEidUrl(this.url, "hwpass.com.huawei.wallet.eid.backuppass", "v2", cardType));
        EidPassRequest request = new EidPassRequest();
        request.setSecurityDataCell(securityDataCell);
        request.setServiceProvider(serviceProvider);
        request.setAppId(appId);
        // A null response and an empty encrypt result are both treated as failure.
        EidPassResponse response = eidPassHttpConnTask.processTask(request, "POST", null);
        if (response == null || TextUtils.isEmpty(response.getEncryptResult())) {
            LogC.error(TAG, "getSecurityEncrypt from server fail\uff01", false);
            return null;
        }
        String encryptResult = response.getEncryptResult();
        LogC.info(TAG, "getSecurityEncrypt success", false);
        return encryptResult;
    }

    public String getSignaturePass(Context context, String cardType) {
        // The data dictionary query runs before the URL is read from CtidPreferences. An empty URL
        // ends the backup with null.
        DataDictionaryUtil.queryDataDictionary(context, "sysinfor", "eid", "eid_configuration", null);
        this.url = CtidPreferences.getInstance(context).getString("eid_pass_backup_url", "");
        if (TextUtils.isEmpty(this.url)) {
            LogC.error(TAG, "don't configure eidSign url", false);
            return null;
        }
        UpdatePassDataTask updatePassDataTask = new UpdatePassDataTask(context, UrlUtil.getUpdatePassUrl(this.url, "hwpass.com.huawei.wallet.eid.backuppass", "v1", cardType));
        UpdatePassDataResponse updatePassDataResponse = updatePassDataTask.processTask(null, "GET", null, EID_TYPE, "");
        // A null response returns without logging, unlike a response that lacks a pass file.
        if (updatePassDataResponse == null) {
            return null;
        }
        if (updatePassDataResponse.getPassFile() == null) {
            LogC.error(TAG, "getSignaturePass: get sign pass file form server fail", false);
            return null;
        }
        String signContent = null;
        // The downloaded pass is handled under fixed common file names inside the pass file
        // directory, so every run uses the same paths.
        String downLoadDir = PassUtil.getPassFileDir(context) + PassUtil.appendSlash("common");
        String passFile = PassUtil.getPassFileDir(context) + "common.hwpass";
        String zipFile = PassUtil.getPassFileDir(context) + "common.zip";
        PassDBInfo passDBInfo = PassFileManager.getInstance(context).updatePassDataDefault(context, "", "", passFile, zipFile, downLoadDir, PassUtil.getPassFileDir(context)).getPassDBInfo();
        if (passDBInfo == null || TextUtils.isEmpty(passDBInfo.getPassData())) {
            LogC.error(TAG, "getSignaturePass: get sign pass form server fail", false);
            return null;
        }
        String passJson = passDBInfo.getPassData();
        try {
            // The sign content is the value of the first common field. An empty field list returns
            // before the backup pass is deleted.
            List<PassDataFieldInfo> commonFields = new Gson().fromJson(passJson, PassDataInfo.class).getFields().getCommonFields();
            if (commonFields.size() < 1) {
                LogC.error(TAG, "getSignaturePass: pass from server don't contain authData", false);
                return null;
            }
            signContent = commonFields.get(0).getValue();
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "getSignaturePass: Parse json Exception", false);
        }
        // The stored backup pass is deleted once its content has been read, with the card type
        // used as the serial number.
        deleteBackupPass(context, cardType);
        return signContent;
    }

    public void setSignRemoteResult(String signEidResult) {
        LogC.debug(TAG, "setSignRemoteResult enter");
    }

    /**
     * Blocks the calling thread on a one-count latch until the signing callback fires; the wait
     * has no timeout.
     */
    public String startEidSign(Context context, String signContent) {
        LogC.info(TAG, "signature begin", false);
        final HianalyticsSceneInfo reportSignInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033005", Constant.SCENE_EID, 20);
        EidHiAnalyticsUtil.reportSceneStart(reportSignInfo);
        final EidBIDataForSign eidBIDataForSign = new EidBIDataForSign("Passbackup", "1", "eid", "");
        eidBIDataForSign.setStartTime(System.currentTimeMillis());
        // Cleared first, so a failed sign cannot return the previous call's signature.
        this.signature = null;
        final CountDownLatch signLatch = new CountDownLatch(1);
        FaceAPICommon.signData(context, signContent, new FaceAPISignServiceData() {
            @Override
            public void onSignServiceResult(int resultCode, byte[] bytSignResult) {
                eidBIDataForSign.setResultCode(resultCode);
                // Only resultCode 0 with non-null bytes stores a signature. Both failure branches
                // report the same scene end and leave signature null.
                if (resultCode == 0 && bytSignResult != null) {
                    eidBIDataForSign.setResultDesc("sign data success");
                    EidHiAnalyticsUtil.reportSignData(context, eidBIDataForSign, "eID_signature");
                    EidHiAnalyticsUtil.reportSceneEnd(reportSignInfo, "0", resultCode, null, "sign data success ", null);
                    PassBackupByEid.this.signature = FormatBytesUtil.bytesToString(bytSignResult, 0, bytSignResult.length);
                    LogC.info(PassBackupByEid.TAG, "Pass backup sign result success", false);
                } else if (bytSignResult == null) {
                    eidBIDataForSign.setResultDesc("sign data return error");
                    EidHiAnalyticsUtil.reportSignData(context, eidBIDataForSign, "eID_signature");
                    EidHiAnalyticsUtil.reportSceneEnd(reportSignInfo, "Wallet_033005001", resultCode, null, "sign data failed", null);
                    LogC.error(PassBackupByEid.TAG, "Pass backup sign result fail", false);
                } else {
                    eidBIDataForSign.setResultDesc("sign data return error");
                    EidHiAnalyticsUtil.reportSignData(context, eidBIDataForSign, "eID_signature");
                    EidHiAnalyticsUtil.reportSceneEnd(reportSignInfo, "Wallet_033005001", resultCode, null, "sign data failed", null);
                    LogC.error(PassBackupByEid.TAG, "Pass backup sign result fail", false);
                }
                // Counted down on every outcome, so the waiting thread always resumes.
                signLatch.countDown();
            }

            @Override
            public void onSignServiceStatus(boolean secureCamera) {
                Intent cameraIntent = new Intent(context, EIDCameraActivity.class).putExtra("secureCamera", secureCamera);
                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(cameraIntent);
            }
        });
        try {
            signLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and gives up with null.
            Thread.currentThread().interrupt();
            LogC.error(TAG, "signature wait interrupted", false);
            return null;
        }
        return this.signature;
    }
}
