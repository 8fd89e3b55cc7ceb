/*
 * Drives identity-card upload as a chain of blocking service calls, reporting each step to the
 * callback and to BI tracking. Each of the three key-generating entry points first requests a
 * transport public key and builds a two-part SM4 session key. uploadIDCard then fetches an
 * encrypted upload key, gets upload URLs and headers for the face and back images, pushes both
 * images and confirms with the cached card text fields. uploadIDCardConfirm goes straight to
 * confirmation, and uploadIdCardImage sends one encrypted image. publicKey, mSessionKeys and
 * imageNo are written by earlier steps and read by later ones, so key generation must come before
 * any upload or confirm on the same instance.
 */
package com.huawei.petalpay.usercommon.function.idcard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIDCardCache;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.service.QueryAccountTask;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardImageRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardResultsRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadSpecialIdCardResultsRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.response.FileUploadInfo;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadHeaders;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadIdCardImageResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadIdCardResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadIdCardResultsResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadKeyResponse;
import com.huawei.petalpay.usercommon.function.idcard.server.UploadIdCardServiceImp;
import com.huawei.petalpay.usercommon.function.idcard.util.UpLoadIdCardRequestHelper;
import com.huawei.petalpay.usercommon.function.idcard.util.UploadImageUtil;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;
import com.huawei.petalpay.usercommon.walletapi.callback.UploadIDCardCallback;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;

/**
 * Key material lives in plain instance fields with no synchronization, so two flows started on one
 * instance write the same publicKey and mSessionKeys.
 */
public class UploadIDCardPresenter {

    private static final String TAG = "UploadIDCardPresenter";

    private Context mContext;

    private UploadIDCardCallback mCardCallback;

    /**
     * Passed to UploadIdCardHelper.isSpecialIDCard to choose the confirmation endpoint; the
     * two-argument constructor leaves it null.
     */
    private String mIdType;

    public UploadIDCardPresenter(Context context, UploadIDCardCallback idCardCallback) {
        this(context, idCardCallback, null);
    }

    public UploadIDCardPresenter(Context context, UploadIDCardCallback idCardCallback, String idType) {
        this.mContext = context;
        this.mCardCallback = idCardCallback;
        this.mIdType = idType;
    }

    /**
     * Server public key from the latest successful genTranskey call; it SM2-encrypts key part 1
     * for every later request, including the fresh pair built in getUploadConfirmResp.
     */
    private String publicKey;

    /**
     * Pair from getXorSessionKeys: index 0 is used locally as the SM4 key for payloads and for
     * decrypting the upload key, and index 1 is the part sent SM2-encrypted as the session key.
     */
    private String[] mSessionKeys;

    /**
     * Set to the face image's upload URL during the two-image flow and embedded in the success
     * data; on a fresh instance that only confirms, it stays empty.
     */
    private String imageNo = "";

    /**
     * 上传身份证之前，先生成PublicKey和SessionKey
     */
    public void uploadIDCard(final byte[] faceBytes, final byte[] backBytes,
                             final String faceFileName, final String backFileName) {
        // This check runs on the caller's thread, so this failure callback fires synchronously
        // before any worker starts; the file names are not checked.
        if (faceBytes == null || backBytes == null) {
            LogPetalPay.info(TAG, "faceFile is null Or backFile is null");
            mCardCallback.uploadFailed("-99", mContext.getString(R.string.petalpay_common_file_no_exist));
            return;
        }
        // The whole key-and-upload chain runs on a pool thread because every service call below
        // blocks, so success and failure callbacks arrive on that thread.
        ThreadPoolManagerUtils.execute(TAG, "uploadIDCard", () -> {
            LogPetalPay.info(TAG, "uploadIDCard start.");

            GenTransKeyReq genTransKeyReq = new GenTransKeyReq();
            GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(mContext).genTranskey(genTransKeyReq);
            // Result code 000000 is the only success value checked in this class; any other code
            // is passed to uploadFailed with the server's display message.
            if (TextUtils.equals(genTransKeyResp.getResultCode(), "000000")) {
                operationReporting(true, "Wallet_PetalPay_015001", "", "",
                        false);

                publicKey = genTransKeyResp.getPublicKey();
                GetSecurityRanCodeTask task = new GetSecurityRanCodeTask();
                // A fresh SM4 key is made for each flow and split into the pair stored in
                // mSessionKeys; getUploadUrl indexes both elements, so this must be set first.
                mSessionKeys = task.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());

                LogPetalPay.info(TAG, "genTranskey end.");

                getUploadUrl(faceBytes, backBytes, faceFileName, backFileName);
            } else {
                LogPetalPay.info(TAG, "genTranskey end else.");
                operationReporting(false, "Wallet_PetalPay_015001", genTransKeyResp.getResultCode(),
                        genTransKeyResp.getDisplayMsg(), true);
                mCardCallback.uploadFailed(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
            }
        });
    }

    /**
     * Confirm-only flow: it regenerates keys and confirms with a null response, which makes
     * getUploadConfirm take the upload number from UploadIDCardCache.
     */
    public void uploadIDCardConfirm() {
        ThreadPoolManagerUtils.execute(TAG, "uploadIDCardConfirm", () -> {
            LogPetalPay.info(TAG, "uploadIDCardConfirm start.");

            GenTransKeyReq genTransKeyReq = new GenTransKeyReq();
            GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(mContext).genTranskey(genTransKeyReq);
            if (TextUtils.equals(genTransKeyResp.getResultCode(), "000000")) {
                operationReporting(true, "Wallet_PetalPay_015001", "", "",
                        false);

                publicKey = genTransKeyResp.getPublicKey();
                GetSecurityRanCodeTask task = new GetSecurityRanCodeTask();
                mSessionKeys = task.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());

                LogPetalPay.info(TAG, "genTranskey end.");

                getUploadConfirm(null);
            } else {
                LogPetalPay.info(TAG, "genTranskey end else.");
                operationReporting(false, "Wallet_PetalPay_015001", genTransKeyResp.getResultCode(),
                        genTransKeyResp.getDisplayMsg(), true);
                mCardCallback.uploadFailed(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
            }
        });
    }

    /**
     * Unlike the other entry points, this runs on the calling thread and blocks it through both
     * service calls before any callback fires.
     */
    public void uploadIdCardImage(byte[] idCardBytes, int idCardImgType, String idCardFileType) {
        LogPetalPay.info(TAG, "uploadIdCardImage start.");
        GenTransKeyReq genTransKeyReq = new GenTransKeyReq();
        GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(mContext).genTranskey(genTransKeyReq);
        if (TextUtils.equals(genTransKeyResp.getResultCode(), "000000")) {
            operationReporting(true, "Wallet_PetalPay_015001", "", "", false);

            publicKey = genTransKeyResp.getPublicKey();
            GetSecurityRanCodeTask task = new GetSecurityRanCodeTask();
            mSessionKeys = task.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());

            LogPetalPay.info(TAG, "genTranskey end.");

            uploadIdCardImageImpl(idCardBytes, idCardImgType, idCardFileType);
        } else {
            LogPetalPay.info(TAG, "genTranskey end else.");
            operationReporting(false, "Wallet_PetalPay_015001", genTransKeyResp.getResultCode(),
                    genTransKeyResp.getDisplayMsg(), true);
            mCardCallback.uploadFailed(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
        }
    }

    private void uploadIdCardImageImpl(byte[] idCardBytes, int idCardImgType, String idCardFileType) {
        UploadIdCardImageRequest request = new UploadIdCardImageRequest();
        // The upload number is read from the cache, so an earlier step must have stored it;
        // uploadSuccess receives the response's upload number, not this one.
        String uploadNo = UploadIDCardCache.getInstance().getUploadNo();
        LogPetalPay.info(TAG, "uploadIdCardImageImpl, idType:" + idCardFileType + ", uploadNo:" + uploadNo);
        request.setUploadNo(uploadNo);
        // Image bytes are encrypted with key part 0, the same pair whose part 1 is SM2-encrypted
        // below, so both must come from one getXorSessionKeys call.
        request.setIdCardObject(SmCryptoUtil.encryptWithSm4(mSessionKeys[0], idCardBytes));
        request.setIdCardImgType(idCardImgType);
        request.setIdCardFileType(idCardFileType);

        String newSessionKey = SmCryptoUtil.encryptWithSm2(publicKey, mSessionKeys[1]);
        UploadIdCardServiceImp uploadIdCardServiceImp = new UploadIdCardServiceImp(mContext);
        UploadIdCardImageResponse uploadIdCardImageResponse = uploadIdCardServiceImp.uploadIdCardImage(request, newSessionKey);
        if ("000000".equals(uploadIdCardImageResponse.getResultCode())) {
            // The success report here passes isBanner true, unlike the intermediate step reports
            // in the two-image flow.
            operationReporting(true, "Wallet_PetalPay_015004", "", "", true);
            LogPetalPay.info(TAG, "uploadIdCardImageImpl success, idType:" + idCardFileType + ", return uploadNo:" + uploadIdCardImageResponse.getUploadNo());
            mCardCallback.uploadSuccess(uploadIdCardImageResponse.getUploadNo());
        } else {
            operationReporting(false, "Wallet_PetalPay_015004", uploadIdCardImageResponse.getResultCode(),
                    uploadIdCardImageResponse.getDisplayMsg(), true);
            mCardCallback.uploadFailed(uploadIdCardImageResponse.getResultCode(), uploadIdCardImageResponse.getDisplayMsg());
        }
    }

    /**
     * 获取上传返回信息
     */
    private void getUploadUrl(byte[] faceBytes, byte[] backBytes,
                              String faceFileName, String backFileName) {
        LogPetalPay.info(TAG, "getUploadUrl start.", false);

        // Part 1 goes out under the server public key, and the returned upload key is decrypted
        // with part 0 of the same pair, so replacing mSessionKeys between these calls would break
        // the decryption.
        String newSessionKey = SmCryptoUtil.encryptWithSm2(publicKey, mSessionKeys[1]);

        UploadIdCardServiceImp uploadIdCardServiceImp = new UploadIdCardServiceImp(mContext);
        UploadKeyResponse uploadKeyResponse = uploadIdCardServiceImp.getUploadKey(newSessionKey);
        if (TextUtils.equals(uploadKeyResponse.getResultCode(), "000000")) {
            operationReporting(true, "Wallet_PetalPay_015002", "", "",
                    false);

            String uploadKey = uploadKeyResponse.getKey();
            String decryUploadKey = SmCryptoUtil.decryptWithSm4(mSessionKeys[0], uploadKey);
            //获取上传地址和上传头部信息
            UploadIdCardRequest request = UpLoadIdCardRequestHelper.getRequest(faceBytes, backBytes,
                    decryUploadKey, faceFileName, backFileName);

            //发起请求获取返回信息
            UploadIdCardResponse uploadIdCardResponse = new UploadIdCardServiceImp(mContext).getUploadIdCard(request);
            // Image pushing starts only after both the upload-key and the upload-URL steps
            // succeed; a failure at either step ends the flow with one uploadFailed call.
            if (TextUtils.equals(uploadIdCardResponse.getResultCode(), "000000")) {
                operationReporting(true, "Wallet_PetalPay_015003", "", "",
                        false);

                LogPetalPay.info(TAG, "getUploadUrl end.", false);
                uploadImage(uploadIdCardResponse);
            } else {
                operationReporting(false, "Wallet_PetalPay_015003", uploadIdCardResponse.getResultCode(),
                        uploadIdCardResponse.getDisplayMsg(), true);
                mCardCallback.uploadFailed(uploadIdCardResponse.getResultCode(), uploadIdCardResponse.getDisplayMsg());
            }
        } else {
            operationReporting(false, "Wallet_PetalPay_015002", uploadKeyResponse.getResultCode(),
                    uploadKeyResponse.getDisplayMsg(), true);
            mCardCallback.uploadFailed(uploadKeyResponse.getResultCode(), uploadKeyResponse.getDisplayMsg());
        }
        // This is logged on every path, after any callback has already fired.
        LogPetalPay.info(TAG, "getUploadUrl end", false);
    }

    /**
     * 上传图片
     */
    public void uploadImage(UploadIdCardResponse uploadIdCardResponse) {
        // The defaults mean failure: -99 overall and 400 for each side, until both image pushes
        // return status 200.
        int uploadStatus = -99;
        int uploadCardFaceStatus = 400;
        int uploadCardBackStatus = 400;

        // With fewer than two upload entries both pushes are skipped, both sides stay 400 and the
        // reported error code becomes 400. Entry 0 is the face side and entry 1 the back side;
        // extra entries are ignored.
        if (uploadIdCardResponse.getFileUploadInfoList() == null
                || uploadIdCardResponse.getFileUploadInfoList().size() <= 1) {
            DevOpsBiUtil.reportFail("Wallet_PetalPay_015", "Wallet_PetalPay_015006", "400",
                    "uploadIdCardResponse error, is null: " + (uploadIdCardResponse == null));
        } else {
            FileUploadInfo uploadCardFaceInfo = uploadIdCardResponse.getFileUploadInfoList().get(0);
            FileUploadInfo uploadCardBackInfo = uploadIdCardResponse.getFileUploadInfoList().get(1);

            LogPetalPay.info(TAG, "uploadImage start.");
            // The back side is pushed even when the face push fails, so the BI message carries
            // both statuses.
            uploadCardFaceStatus = uploadImage(uploadCardFaceInfo, true);
            uploadCardBackStatus = uploadImage(uploadCardBackInfo, false);
            LogPetalPay.info(TAG, "uploadImage end.");

            if (uploadCardFaceStatus == 200 && uploadCardBackStatus == 200) {
                uploadStatus = 200;
            }
        }

        if (uploadStatus == 200) {
            operationReporting(true, "Wallet_PetalPay_015004", "", "",
                    false);

            getUploadConfirm(uploadIdCardResponse);
        } else {
            LogPetalPay.info(TAG, "uploadImage error", false);
            // Example: face 200 and back 500 give 500; face 404 and back 200 give 404.
            int errorCode = getReportErrCode(uploadCardFaceStatus, uploadCardBackStatus);

            String errorMsg = mContext.getResources().getString(R.string.petalpay_common_system_error);
            operationReporting(false, "Wallet_PetalPay_015004", errorCode + "",
                    "ID page1 upload fail，" + uploadCardFaceStatus + ";ID page2 upload fail，" + uploadCardBackStatus,
                    true);
            // The caller always gets the fixed code CST900001 with generic system-error text,
            // while the per-side statuses go only to BI.
            mCardCallback.uploadFailed("CST900001", errorMsg);
        }
    }

    /**
     * 获取上传错误码
     */
    private int getReportErrCode(int faceErrCode, int backErrCode) {
        // The face status wins unless it is 200. Face 403 with back 500 gives 403, and face 200
        // with back 500 gives 500.
        return faceErrCode == 200 ? backErrCode : faceErrCode;
    }

    /**
     * Returns the push status, or 400 when the entry is null. The image content comes from
     * UploadIDCardCache, not from the byte arrays given to uploadIDCard, which only feed the
     * request built in getUploadUrl.
     */
    private int uploadImage(FileUploadInfo uploadInfo, boolean isFace) {
        int code = 400;
        if (uploadInfo != null) {
            UploadHeaders headers = uploadInfo.getHeaders();
            String fileByte = UploadIDCardCache.getInstance().getBackByte();
            if (isFace) {
                // Only the face side records its URL into imageNo, which later goes into the
                // success data.
                imageNo = uploadInfo.getUrl();
                fileByte = UploadIDCardCache.getInstance().getFaceByte();
            }
            code = UploadImageUtil.request(mContext, fileByte, headers, uploadInfo.getUrl());
        } else {
            DevOpsBiUtil.reportFail("Wallet_PetalPay_015", "Wallet_PetalPay_015006", "400",
                    "uploadInfo is null, isFace: " + isFace);
        }
        return code;
    }

    /**
     * 获取上传确认接口
     */
    private void getUploadConfirm(UploadIdCardResponse uploadIdCardResponse) {
        LogPetalPay.info(TAG, "getUploadConfirm start.");

        UploadIdCardResultsRequest request = new UploadIdCardResultsRequest();
        String uploadNo = "";
        // A null response marks the confirm-only path, where the upload number must already be
        // cached.
        if (uploadIdCardResponse != null) {
            uploadNo = uploadIdCardResponse.getUploadNo();
            LogPetalPay.info(TAG, "getUploadConfirm UploadIdCardResponse uploadNo:" + uploadNo);
        } else {
            uploadNo = UploadIDCardCache.getInstance().getUploadNo();
            LogPetalPay.info(TAG, "getUploadConfirm UploadIDCardCache uploadNo:" + uploadNo);
        }
        request.setUploadNo(uploadNo);
        // Cached text fields are stored wallet-encrypted. Each is decrypted and set only when
        // non-empty, so a missing field is left unset in the request instead of being sent empty.
        String decryptName = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getName());
        String decryptCardNum = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getCardNum());
        String decryptAddress = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getAddress());
        if (!TextUtils.isEmpty(decryptName)) {
            request.setAccountName(decryptName);
        }
        if (!TextUtils.isEmpty(decryptCardNum)) {
            request.setIdNo(decryptCardNum);
        }
        if (!TextUtils.isEmpty(decryptAddress)) {
            request.setAddress(decryptAddress);
        }
        request.setStartTime(UploadIDCardCache.getInstance().getStartDate());
        request.setExpireTime(UploadIDCardCache.getInstance().getEndDate());
        String decryptSex = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getGender());
        if (!TextUtils.isEmpty(decryptSex)) {
            // The gender text "男" maps to "1"; any other non-empty value maps to "2".
            request.setGender(TextUtils.equals(decryptSex, "男") ? "1" : "2");
        }
        request.setCityCode(UploadIDCardCache.getInstance().getCityCode());
        request.setOccupationCode(UploadIDCardCache.getInstance().getOccupationCode());
        request.setContactAddress(UploadIDCardCache.getInstance().getContactAddress());

        request.setChannel(NineEssenceManager.getInstance().getChannel());
        request.setChannelPage(NineEssenceManager.getInstance().getChannelPage());

        // The request still holds the decrypted values here; getUploadConfirmResp builds the
        // outgoing request from it with a fresh SM4 key.
        UploadIdCardResultsResponse response = getUploadConfirmResp(request);
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            operationReporting(true, "Wallet_PetalPay_015005", "", "",
                    true);
            // data must be built before clearAll, because it reads the start and end dates from
            // the cache that clearAll wipes.
            String data = UpLoadIdCardRequestHelper.beanToJson(UploadIDCardCache.getInstance().getStartDate(),
                    UploadIDCardCache.getInstance().getEndDate(), imageNo);

            UploadIDCardCache.getInstance().clearAll();
            NineEssenceManager.getInstance().clearCache();
            LogPetalPay.info(TAG, "getUploadConfirm end.");
            // Called through run() on the current thread, not submitted to a pool, and it comes
            // before the callback fires.
            syncRefreshUserInfo();
            // The manual-review flag picks which callback receives the same wallet-encrypted data.
            if (response.isManualReviewFlag()) {
                LogPetalPay.info(TAG, "go to manual review result page");
                mCardCallback.uploadManualReview(PetalPayAegisAESUtil.encryptByWallet(data));
            } else {
                mCardCallback.uploadSuccess(PetalPayAegisAESUtil.encryptByWallet(data));
            }

        } else {
            operationReporting(false, "Wallet_PetalPay_015005", response.getResultCode(),
                    response.getDisplayMsg(), true);
            mCardCallback.uploadFailed(response.getResultCode(), response.getDisplayMsg());
        }
    }

    private void syncRefreshUserInfo(){
        QueryAccountTask queryCustomerInfoTask = new QueryAccountTask(mContext, null, new QueryCustomerInfoRequest());
        queryCustomerInfoTask.run();
    }

    /**
     * Uses a new key pair instead of mSessionKeys but still needs publicKey from the preceding
     * genTranskey call. That call precedes every path that reaches here through getUploadConfirm.
     */
    private UploadIdCardResultsResponse getUploadConfirmResp(UploadIdCardResultsRequest request) {
        // 获取对称密钥
        GetSecurityRanCodeTask task = new GetSecurityRanCodeTask();
        String[] keys = task.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
        //根据请求报文生成新的请求报文
        UploadIdCardResultsRequest uploadRequest = UpLoadIdCardRequestHelper.getResultsRequest(request, keys[0]);
        //对新的对称密钥进行加密
        String newSessionKey = SmCryptoUtil.encryptWithSm2(publicKey, keys[1]);

        // Non-special types use the regular results endpoint with the request as converted; only
        // special types take the extra steps below.
        if (!UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            UploadIdCardServiceImp uploadIdCardServiceImp = new UploadIdCardServiceImp(mContext);
            return uploadIdCardServiceImp.getUploadIdCardResults(uploadRequest, newSessionKey);
        }

        // The special request is made by a JSON round trip of the already-converted request, which
        // copies its matching fields; it is then extended with birthday and region code.
        UploadSpecialIdCardResultsRequest uploadSpecialIdCardRequest =
                StringUtil.fromJson(StringUtil.toJson(uploadRequest), UploadSpecialIdCardResultsRequest.class);
        String birthDay = UploadIDCardCache.getInstance().getBirthDay();
        if (uploadSpecialIdCardRequest != null) {
            if (!TextUtils.isEmpty(birthDay)) {
                // Birthday is encrypted with the fresh key part 0, like the rest of the converted
                // request, so it matches the session key sent with it.
                uploadSpecialIdCardRequest.setBirthDay(SmCryptoUtil.encryptWithSm4(keys[0], birthDay));
            }
            PetalPayAccountManager walletAccountManager =
                    PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext());
            PetalPayAccountInfo walletAccountInfo = walletAccountManager.getPetalPayAccountInfo();
            if (walletAccountInfo != null) {
                uploadSpecialIdCardRequest.setRegionCode(walletAccountInfo.getRegionCode());
            }
        }
        UploadIdCardServiceImp uploadIdCardServiceImp = new UploadIdCardServiceImp(mContext);
        return uploadIdCardServiceImp.getUploadSpecialIdCardResults(uploadSpecialIdCardRequest, newSessionKey);
    }


    /**
     * Success reports pass isBanner on; failure reports ignore it.
     */
    private void operationReporting(boolean status, String point, String errCode, String errMsg, boolean isBanner) {
        if (status) {
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_015", point, isBanner);
        } else {
            // 错误码为-11时不上报
            if (TextUtils.equals(errCode, "-11")) {
                LogPetalPay.warn(TAG, "operationReporting code is " + errCode, false);
                return;
            }
            DevOpsBiUtil.reportFail("Wallet_PetalPay_015", point, errCode, errMsg);
        }
    }

}
