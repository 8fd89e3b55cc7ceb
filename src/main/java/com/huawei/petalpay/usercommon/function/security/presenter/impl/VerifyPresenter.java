/*
 * Verifies the user's payment password with the server. The five-argument verifyIdentify runs on a
 * pool thread and builds a VerifySecurityRequest. It fetches a transport public key, encrypts the
 * password with an SM4 session key and that session key with SM2 under the public key, and sends
 * both. It then calls the view and a BI report with success or failure. The four-argument overload
 * forwards a null temporary token, so no client pass is attached.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.facelive.service.request.AliveClientPass;
import com.huawei.petalpay.usercommon.function.security.model.SecurityServer;
import com.huawei.petalpay.usercommon.function.security.model.request.VerifySecurityRequest;
import com.huawei.petalpay.usercommon.function.security.model.response.VerifySecurityResponse;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.function.security.presenter.inter.IPresenterVerify;
import com.huawei.petalpay.usercommon.function.security.ui.inter.VerifyIView;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

import java.util.LinkedHashMap;
import java.util.Map;

public class VerifyPresenter implements IPresenterVerify {

    private final static String TAG = "VerifyPresenter";

    private Context mContext;

    private VerifyIView iView;

    /**
     * 验证.
     *
     * @param pwd pwd
     * @param transType transType
     * @param mercOrderNo mercOrderNo
     * @param verifyMode 验证方式
     */
    @Override
    public void verifyIdentify(final String pwd, final String transType, final String mercOrderNo, final int verifyMode) {
        // A null token makes the empty check below skip the client-pass block.
        verifyIdentify(pwd, transType, mercOrderNo, null, verifyMode);
    }

    /**
     * 验证.
     *
     * @param pwd pwd
     * @param transType transType
     * @param mercOrderNo mercOrderNo
     * @param temporaryToken temporaryToken
     * @param verifyMode 验证方式
     */
    @Override
    public void verifyIdentify(final String pwd, final String transType, final String mercOrderNo, String temporaryToken, final int verifyMode) {
        ThreadPoolManagerUtils.execute(TAG, "verifyIdentify", () -> {
            String returnCode = "";
            String returnMsg = mContext.getString(R.string.petalpay_common_system_error);
            VerifySecurityRequest request = new VerifySecurityRequest();
            request.setTransType(transType);
            request.setMercOrderNo(mercOrderNo);
            request.setVerifyMode(verifyMode);
            // With a token, an AliveClientPass carrying the transaction type and token is attached
            // to the request.
            if (!TextUtils.isEmpty(temporaryToken)) {
                AliveClientPass aliveClientPass = new AliveClientPass();
                aliveClientPass.setType(transType);
                aliveClientPass.setTemporaryToken(temporaryToken);
                request.setClientPass(aliveClientPass);
            }
            // A new transport key is requested on every call. An empty public key skips encryption
            // and the verify call entirely, and that key response's own code and message become
            // the result.
            GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(mContext).genTranskey(new GenTransKeyReq());
            VerifySecurityResponse response = null;
            if (!TextUtils.isEmpty(genTransKeyResp.getPublicKey())) {
                GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
                // Of the two returned session keys, index 0 encrypts the password with SM4 and
                // index 1 is what gets SM2-encrypted and sent alongside.
                String[] sessionKeys = getSecurityRanCodeTask
                        .getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
                request.setTransPwd(SmCryptoUtil
                        .encryptWithSm4(sessionKeys[0], pwd));
                String encryptedSessionKey = SmCryptoUtil
                        .encryptWithSm2(genTransKeyResp.getPublicKey(), sessionKeys[1]);

                response = new SecurityServer(mContext)
                        .verifySecurityInfo(encryptedSessionKey, request);

                if (response != null) {
                    returnCode = response.getResultCode();
                    returnMsg = response.getDisplayMsg();
                } else {
                    // A null verify response becomes code "-99" and keeps the system-error
                    // message.
                    returnCode = "-99";
                }
            } else {
                // 获取transKey失败
                returnCode = genTransKeyResp.getResultCode();
                returnMsg = genTransKeyResp.getDisplayMsg();
            }
            LogPetalPay.info(TAG, "verifyIdentify returnCode is " + returnCode);

            // Success needs both "000000" and a response, because the temporary token comes from
            // it. So a key-fetch path that somehow returned "000000" still reports failure, since
            // response stays null there.
            if (TextUtils.equals(returnCode, "000000") && response != null) {
                if (iView != null) {
                    iView.verifySuccess(response.getTemporaryToken(), transType, verifyMode);
                }
                // 上报支付BI统计
                reportSuccess(verifyMode);
            } else {
                if (iView != null) {
                    iView.verifyFail(returnCode, returnMsg);
                }
                // 上报支付BI统计
                reportFail(returnCode, returnMsg, verifyMode);
            }
        });
    }

    /**
     * VerifyPresenter
     * @param context 上下文
     * @param view 结果回调的view
     */
    public VerifyPresenter(Context context, VerifyIView view) {
        // Only the application context is kept, so the pooled task holds no reference to the
        // caller's context.
        mContext = context.getApplicationContext();
        this.iView = view;
    }

    /**
     * 上报交易成功BI统计
     *
     * @param verifyMode 验证方式
     */
    private void reportSuccess(int verifyMode) {
        // Tags the event with the verify mode; mode 1 gives extraData "verifyMode=1".
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("extraData", "verifyMode=" + verifyMode);
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_023", "Wallet_PetalPay_023004", true, map);
    }

    /**
     * 上报失败BI统计
     *
     * @param returnCode returnCode
     * @param returnMsg returnMsg
     * @param verifyMode 验证方式
     */
    private void reportFail(String returnCode, String returnMsg, int verifyMode) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("extraData", "verifyMode=" + verifyMode);
        // Reports under the same event IDs as success, with the return code and message.
        DevOpsBiUtil.reportFail("Wallet_PetalPay_023", "Wallet_PetalPay_023004", returnCode, returnMsg);
    }
}
