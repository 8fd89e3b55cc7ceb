/*
 * Verifies the user for the page, either by face capture or by payment password, and returns the
 * result to JS. checkAuth picks the path from the request's clientPassType. The face path asks for
 * camera permission on the UI thread and then starts face detection, and its callback sends the
 * reply. The password path runs PwdCheckController and replies from handlePasswordResult. Each
 * reply carries the request's transaction ID. Failures use return codes "-99" when no Activity is
 * bound, "4" when the camera is denied, the password controller's code, the face error code, or
 * "499" when face detection is cancelled.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.PwdCheckController;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcAuthByFaceRes;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcAuthByPassRes;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcAuthReq;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsResponse;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.ui.helper.FaceGarraDorHelper;
import com.huawei.wallet.ui.garrador.FaceErrorInfo;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.crypto.AES;

import java.util.Locale;

public class HcardJsApiAuthSvc extends AbsHcardJsApiSvc {
    public static final String AUTH_TAG = "HcardJsApiAuthSvc";

    public static String getAuthTag() {
        return AUTH_TAG;
    }

    /**
     * Unparseable data gets no reply, because there is no transaction ID to answer.
     */
    public void checkAuth(String data) {
        LogHuaweiCard.debug(AUTH_TAG, "begin to call checkAuth...", false);
        HcAuthReq request = parseRequest(data, HcAuthReq.class);
        if (request == null) {
            LogHuaweiCard.error(AUTH_TAG, "request is null...", false);
            return;
        }
        // Only the exact string "face" selects the face path; any other value, including null,
        // falls through to the password check.
        if (TextUtils.equals(request.getClientPassType(), "face")) {
            checkAuthByFace(request);
        } else {
            checkAuthByPass(request);
        }
    }

    /**
     * Permission prompts and face capture need the UI thread, so the work is posted there after
     * the Activity check.
     */
    public final void checkAuthByFace(HcAuthReq request) {
        LogHuaweiCard.debug(AUTH_TAG, "begin to call checkAuthByFace...", false);
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(AUTH_TAG, "activity is null...", false);
            HcardJsResponse response = new HcardJsResponse(request.getTransactionId());
            response.setReturnCode("-99");
            replyToJs(response);
            return;
        }
        activity.runOnUiThread(() -> requestCameraPermission(activity, request));
    }

    public final void checkAuthByPass(HcAuthReq request) {
        LogHuaweiCard.debug(AUTH_TAG, "begin to call checkAuthByPass...", false);
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(AUTH_TAG, "activity is null...", false);
            HcardJsResponse response = new HcardJsResponse(request.getTransactionId());
            response.setReturnCode("-99");
            replyToJs(response);
            return;
        }
        PwdCheckController controller = new PwdCheckController();
        // The controller's result is passed on together with the original request, so the reply
        // can reuse its transaction ID.
        controller.checkPayPassword(activity, (code, passord) -> handlePasswordResult(request, code, passord));
    }

    public final void requestCameraPermission(Activity activity, HcAuthReq request) {
        PermissionsManager.getInstance().requestPermissions(perms -> handleCameraPermission(activity, request, perms),
            activity, "android.permission.CAMERA");
    }

    public final void handleCameraPermission(Activity activity, HcAuthReq request, int[] permissions) {
        // Only the first result is checked, and only 0 counts as granted; a null or empty array is
        // treated as denied.
        if (permissions != null && permissions.length > 0 && permissions[0] == 0) {
            FaceGarraDorHelper.getInstance().startFaceGarraDor(activity, new FaceGarraDorCallback(request));
        } else {
            LogHuaweiCard.warn(AUTH_TAG, "no camera permission...", false);
            HcardJsResponse response = new HcardJsResponse(request.getTransactionId());
            response.setReturnCode("4");
            replyToJs(response);
        }
    }

    public final void handlePasswordResult(HcAuthReq request, int code, String password) {
        // A code of 0 means the password was verified; any other code is returned to the page
        // unchanged as the return code.
        if (code == 0) {
            LogHuaweiCard.debug(AUTH_TAG, "verify password success...", false);
            HcAuthByPassRes response = buildPassResult(request, password);
            replyToJs(response);
        } else {
            LogHuaweiCard.error(AUTH_TAG, "verify password failed... | code = " + code, false);
            HcardJsResponse response = new HcardJsResponse(request.getTransactionId());
            response.setReturnCode(String.valueOf(code));
            replyToJs(response);
        }
    }

    /**
     * Builds a fresh AES key and IV for each reply. The key and IV are joined as "0-AES-key:iv"
     * and encrypted with EncryptionUtil, with huaweiRsaIndex set to 0. The password itself is
     * encrypted under that key and IV with AES/CBC/PKCS5Padding, so a receiver must recover the
     * key string first before it can decrypt clientPass.
     */
    public final HcAuthByPassRes buildPassResult(HcAuthReq request, String password) {
        String aesKey = AES.generateKey();
        String vector = AES.generateIv();
        HcAuthByPassRes response = new HcAuthByPassRes(request.getTransactionId());
        response.setSuccess(true);
        response.setHuaweiRsaIndex(0);
        response.setAesKey(EncryptionUtil.encrypt("0-AES-" + aesKey + ":" + vector));
        response.setClientPassType("pass");
        response.setClientPass(AES.encrypt(password, aesKey, vector, "AES/CBC/PKCS5Padding"));
        return response;
    }

    /**
     * An inner, non-static class, so its callbacks can call the outer replyToJs; it keeps the
     * request it has to answer. The three record callbacks only log and send no reply, while each
     * of the three detect callbacks sends exactly one reply.
     */
    public class FaceGarraDorCallback implements FaceGarraDorHelper.FaceGarraDorResultCallBack {
        public final HcAuthReq request;

        public FaceGarraDorCallback(HcAuthReq request) {
            this.request = request;
        }

        @Override
        public void onFaceRecordSuccess(String recordResult) {
            LogHuaweiCard.debug(AUTH_TAG, "on face record success...", false);
        }

        @Override
        public void onFaceRecordFailed(FaceErrorInfo errorInfo) {
            LogHuaweiCard.debug(AUTH_TAG, "on face record failed...", false);
        }

        @Override
        public void onFaceRecordCanceled() {
            LogHuaweiCard.debug(AUTH_TAG, "on face record canceled...", false);
        }

        @Override
        public void onFaceDetectSuccess(byte[] bytes) {
            LogHuaweiCard.debug(AUTH_TAG, "on face detect success...", false);
            // The image bytes are deflated and Base64-encoded, which is why compressed is set to
            // true. clientPassType goes out as "FACE" in upper case, unlike the lowercase "pass"
            // on the password path.
            HcAuthByFaceRes response = new HcAuthByFaceRes(request.getTransactionId());
            response.setSuccess(true);
            response.setCompressed(true);
            response.setImgType("03");
            response.setImgData(BitMapUtils.deflateToBase64(bytes));
            response.setClientPassType("face".toUpperCase(Locale.ROOT));
            replyToJs(response);
        }

        @Override
        public void onFaceDetectFailed(FaceErrorInfo errorInfo) {
            LogHuaweiCard.debug(AUTH_TAG, "on face detect failed... | error: " + errorInfo.getErrorMessage(), false);
            HcAuthByFaceRes response = new HcAuthByFaceRes(request.getTransactionId());
            response.setSuccess(false);
            // The face helper's numeric error code becomes the string return code.
            response.setReturnCode(String.valueOf(errorInfo.getErrorCode()));
            replyToJs(response);
        }

        @Override
        public void onFaceDetectCanceled() {
            LogHuaweiCard.debug(AUTH_TAG, "on face detect canceled...", false);
            HcAuthByFaceRes response = new HcAuthByFaceRes(request.getTransactionId());
            response.setSuccess(false);
            response.setReturnCode("499");
            replyToJs(response);
        }
    }
}
