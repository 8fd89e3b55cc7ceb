/*
 * Fetches a random code from the server and XORs it byte by byte with the local session key,
 * producing a key for local use and a string to send. run() does the work and reports through
 * callResult, which stores both values in fields and notifies the callback if one is set.
 * getXorSessionKeys instead calls run() on the current thread and reads those fields back. On any
 * failure the local key comes back unchanged as both values. One specific result code triggers a
 * single synchronous re-authorization and one retry.
 */
package com.huawei.petalpay.usercommon.function.security.model.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.security.listener.GetSecurityCodeCallback;
import com.huawei.petalpay.usercommon.function.security.model.SecurityServer;
import com.huawei.petalpay.usercommon.function.security.model.request.SecurityRandomCodeReq;
import com.huawei.petalpay.usercommon.function.security.model.response.SecurityRandomCodeResp;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;

/**
 * 获取服务端随机数与会话密钥进行异或操作
 *
 */
public class GetSecurityRanCodeTask implements PetalPayRunnable {

    private static final String TAG = "GetSecurityRanCodeTask";

    private Context mContext;

    private String mLocalSessionKey;

    private String mXorSessionKey;

    private String mSendSessionKey;

    private GetSecurityCodeCallback mCallback;

    /**
     * Meant for use with getXorSessionKeys, which supplies the context and key; mCallback stays
     * null, so results are only read from the fields.
     */
    public GetSecurityRanCodeTask(){
    }

    public GetSecurityRanCodeTask(Context context, String sessionKey,
            @NonNull GetSecurityCodeCallback callback) {
        this.mContext = context;
        this.mLocalSessionKey = sessionKey;
        this.mCallback = callback;
    }

    /**
     * Both outputs start as resultKey. With a serial number, the sent value becomes
     * resultKey||serial||local key, for example key AB, serial 7 and local key CD give AB||7||CD.
     * With an empty serial both outputs are equal.
     */
    private void callResult(String resultKey, String serialNumber) {
        this.mXorSessionKey = resultKey;
        this.mSendSessionKey = resultKey;

        if (!TextUtils.isEmpty(serialNumber)) {
            mSendSessionKey = mSendSessionKey + "||" + serialNumber + "||" + mLocalSessionKey;
        }
        if (mCallback != null) {
            mCallback.onResult(resultKey, mSendSessionKey);
        }
    }

    /**
     * Never returns null: a missing reply is replaced by a system-error response, so callers can
     * read the result code directly.
     */
    private SecurityRandomCodeResp getResponse() {
        SecurityServer server = new SecurityServer(mContext);
        SecurityRandomCodeResp response = server.getSecurityRandomCode(new SecurityRandomCodeReq());
        if (response == null) {
            LogPetalPay.error(TAG, "getSecurityRandomCode response null", false);
            response = BaseResponse.initWithSystemError(new SecurityRandomCodeResp());
        }
        return response;
    }

    /**
     * Turns both strings into byte arrays with HexUtil, XORs them position by position over the
     * first array's length, and turns the result back into a string with HexUtil. For example,
     * bytes 0x0F and 0xF0 give 0xFF. The result length always follows the first array.
     */
    private String xorHex(String localSessionKey, String srvRandomCode) {
        byte[] byteFirst = HexUtil.c(localSessionKey);
        byte[] byteSecond = HexUtil.c(srvRandomCode);
        byte[] byteResult = new byte[byteFirst.length];
        for (int index = 0; index < byteFirst.length; index++) {
            byteResult[index] = (byte) (byteFirst[index] ^ byteSecond[index]);
        }
        return HexUtil.b(byteResult);
    }

    /**
     * 会话密钥和随机串进行异或 该方法为同步方法，运行在子线程中
     *
     * @param context 上下文
     * @param localSessionKey 本地会话密钥
     * @return 异或后的会话密钥和待发送的会话密钥
     */
    public String[] getXorSessionKeys(Context context, String localSessionKey) {
        // Replaces any context and key given to the constructor; run() reads these fields.
        this.mContext = context;
        this.mLocalSessionKey = localSessionKey;

        // Every path in run() ends in callResult, so both fields are filled by the time they are
        // read here.
        run();
        return new String[] { mXorSessionKey, mSendSessionKey };
    }


    @Override
    public void run() {
        LogPetalPay.info(TAG, "GetSecurityRanCodeTask start.", false);

        SecurityRandomCodeResp response = getResponse();
        // Retries only once. If the second response still carries this code, it falls through to
        // the failure branch below.
        if (TextUtils.equals(response.getResultCode(), "CST400001")) { /*未登录时重新授权登录后再请求*/
            PetalPayAuthTask authTask = new PetalPayAuthTask(mContext);
            authTask.syncAuthorizeLogin();
            response = getResponse();
        }

        // Keeps the flow going: the local key is passed back unchanged as both outputs, with no
        // serial suffix.
        if (!TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.error(TAG,
                    "getSecurityRandomCode result code is " + response.getResultCode(), false);
            callResult(mLocalSessionKey, "");
            return;
        }

        String srvRandomCode = response.getRandomCode();
        // An empty random code is handled like a failed call, because the XOR needs a second
        // operand.
        if (TextUtils.isEmpty(srvRandomCode)) {
            LogPetalPay.warn(TAG, "service random code is empty.", false);
            callResult(mLocalSessionKey, "");
            return;
        }

        String xorSession = xorHex(mLocalSessionKey, srvRandomCode);
        // The serial number from the same response decides whether the sent key gets the ||
        // suffix.
        callResult(xorSession, response.getSerialNumber());
        LogPetalPay.info(TAG, "GetSecurityRanCodeTask end.", false);
    }
}
