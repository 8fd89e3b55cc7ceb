/*
 * Uploads the front and back ID card photos from a runnable and reports the outcome through
 * Callback. run first compresses both bitmaps to bytes and rejects the pair if either is larger
 * than 512000 bytes. It then asks the password service for a transport public key. Both images are
 * encrypted with one freshly generated SM4 session key, that key is wrapped with SM2 under the
 * public key, and the upload request is sent. onSuccess receives the request number, and the size
 * check, a failed key request and a failed upload each call onError. The byte fields are filled by
 * loadImageBytes and read by buildUploadRequest, so the order of steps inside run matters.
 */
package com.huawei.petalpay.userapp.function.register.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.register.http.request.UploadImageReq;
import com.huawei.petalpay.userapp.function.register.http.response.UploadImageRsp;
import com.huawei.petalpay.userapp.function.register.http.service.RegisterServiceImp;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.util.FileUtil;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

public class UploadRegisterIDCardTask implements PetalPayRunnable {
    /**
     * Encoded image data: null until loadImageBytes runs, then read by buildUploadRequest.
     */
    private byte[] backBytes;
    private final Bitmap frontBitmap;
    private final Bitmap backBitmap;
    private byte[] frontBytes;
    private final Callback callback;

    private Context getAppContext() {
        return AppContextWrapper.getApplicationContext();
    }

    /**
     * Both images are encrypted under the same session key. Only that key, wrapped with SM2 under
     * publicKey, is put into the request, next to the fixed jpg file types.
     */
    private UploadImageReq buildUploadRequest(String publicKey) {
        UploadImageReq req = new UploadImageReq();
        String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
        req.setIdCardFrontObject(SmCryptoUtil.encryptAsBase64WithSm4(sessionKey, frontBytes));
        req.setIdCardBackObject(SmCryptoUtil.encryptAsBase64WithSm4(sessionKey, backBytes));
        req.setIdCardBackFileType("jpg");
        req.setIdCardFrontFileType("jpg");
        req.setSessionKey(SmCryptoUtil.encryptWithSm2(publicKey, sessionKey));
        return req;
    }

    public UploadRegisterIDCardTask(Bitmap frontBitmap, Bitmap backBitmap, Callback callback) {
        this.frontBitmap = frontBitmap;
        this.backBitmap = backBitmap;
        this.callback = callback;
    }

    /**
     * When the result code is not the success code, this calls onError itself and returns an empty
     * string. run treats an empty key as the signal to stop.
     */
    private String fetchPublicKey() {
        CommonPwdServiceImp pwdServiceImp = new CommonPwdServiceImp(getAppContext());
        GenTransKeyResp genTransKeyResp = pwdServiceImp.genTranskey(new GenTransKeyReq());

        if (!TextUtils.equals(genTransKeyResp.getResultCode(), "000000")) {
            callback.onError(genTransKeyResp.getResultCode(),
                    genTransKeyResp.getResultDesc(), genTransKeyResp.getDisplayMsg());
            return "";
        }
        return genTransKeyResp.getPublicKey();
    }

    /**
     * Both bitmaps are encoded at quality 100 before the check. One oversize image fails the pair:
     * a 600000-byte front with a 100000-byte back still calls onError with CST100001.
     */
    private boolean loadImageBytes() {
        this.frontBytes = FileUtil.getBitmapBytes(frontBitmap, 100);
        this.backBytes = FileUtil.getBitmapBytes(backBitmap, 100);
        if (frontBytes.length > 512000L
                || backBytes.length > 512000L) {
            callback.onError("CST100001", "image has oversize", "");
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        // Without a callback no result can be reported, so nothing is loaded or uploaded.
        if (callback == null) {
            return;
        }

        String tag = "UploadRegisterIDCardTask";
        String errMessage;
        if (!loadImageBytes()) {
            errMessage = "load file fail";
        } else {
            String publicKey = fetchPublicKey();
            // An empty key skips the upload and falls through to the error log below.
            if (!TextUtils.isEmpty(publicKey)) {
                UploadImageReq req = buildUploadRequest(publicKey);
                RegisterServiceImp registerService = new RegisterServiceImp(getAppContext());
                UploadImageRsp uploadIdCardImage = registerService.uploadIdCardImage(req);
                if ("000000".equals(uploadIdCardImage.getResultCode())) {
                    LogPetalPay.info(tag, "upload success");
                    callback.onSuccess(uploadIdCardImage.getRequestNo());
                } else {
                    LogPetalPay.info(tag, "upload fail");
                    callback.onError(uploadIdCardImage.getResultCode(),
                            uploadIdCardImage.getResultDesc(), uploadIdCardImage.getDisplayMsg());
                }
                // Returning here limits the error log at the end to the two early failures.
                return;
            }
            errMessage = "get publicKey fail";
        }
        LogPetalPay.error(tag, errMessage);
    }

    public interface Callback {
        void onSuccess(String requestNo);

        void onError(String resultCode, String resultMessage, String displayMsg);
    }
}
