/*
 * Loads the details of a card for the unbind flow and merges them into the caller's AccountDetail.
 * run requests a transaction key first, then sends the masked account number, bank code and
 * account type, with the key encrypted under index 1 of the session key array from
 * GetSecurityRanCodeTask. On success it copies bank name, completeness, support flag, extra info
 * and card tag onto the AccountDetail, decrypts the account number with index 0, and passes the
 * same object to onAccountQueried. Every failure after the callback check ends in onQueryFail with
 * a result code and display message.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.callback.UnbindCardQueryCallback;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardQueryResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

public class QueryUnbindCardDetailTask implements PetalPayRunnable {
    private static final String TAG = "QueryUnbindCardDetailTask";

    private static final String RESULT_SUCCESS = "000000";

    private Context mContext;
    /**
     * run updates this object in place, so the caller's instance carries the refreshed fields by
     * the time of the callback. It is dereferenced once the key request succeeds, so it must not
     * be null.
     */
    private AccountDetail mAccountDetail;
    private UnbindCardQueryCallback mCallback;

    /**
     * 构造函数
     *
     * @param context   上下文
     * @param account   账户信息
     * @param callback  请求回调
     */
    public QueryUnbindCardDetailTask(Context context, AccountDetail account,
                                     UnbindCardQueryCallback callback) {
        mContext = context;
        mAccountDetail = account;
        mCallback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "QueryUnbindCardDetailTask start.", false);
        if (null == mCallback) {
            LogPetalPay.error(TAG, "mCallback is null.", false);
            return;
        }
        // 生成传输密钥
        GenTransKeyReq req = new GenTransKeyReq();
        CommonPwdServiceImp service = new CommonPwdServiceImp(mContext);
        GenTransKeyResp resp = service.genTranskey(req);
        // The key request comes before any session key is generated. A failed key request
        // therefore returns without touching the account and reports the key service's own code.
        if (!TextUtils.equals(RESULT_SUCCESS, resp.getResultCode())) {
            LogPetalPay.info(TAG, "genTranskey failed." + resp.getResultCode(), false);
            mCallback.onQueryFail(resp.getResultCode(), resp.getDisplayMsg());
            return;
        }
        UnBindCardQueryRequest request = new UnBindCardQueryRequest();
        request.setAccountNoMask(mAccountDetail.getAccountNoMask());
        request.setBankCode(mAccountDetail.getBankCode());
        request.setCardType(mAccountDetail.getAccountType());
        String sK = SmCryptoUtil.genSessionKeyForSm4();
        String[] SK = new GetSecurityRanCodeTask().getXorSessionKeys(mContext, sK);

        UnBindCardQueryResponse response = null;
        // An empty public key leaves response null, which the next check turns into a system-error
        // failure.
        if (!TextUtils.isEmpty(resp.getPublicKey())) {
            String encPublicKey = SmCryptoUtil.encryptWithSm2(resp.getPublicKey(), SK[1]);
            response = new CardManagerServiceImp(mContext).queryUnBindCardInfo(request, encPublicKey);
        }
        if (null == response) {
            LogPetalPay.error(TAG, "response is null", false);
            response = BaseResponse.initWithSystemError(new UnBindCardQueryResponse());
        }
        if (!TextUtils.equals(RESULT_SUCCESS, response.getResultCode())) {
            mCallback.onQueryFail(response.getResultCode(), response.getDisplayMsg());
            return;
        }
        // 刷新卡账户信息
        mAccountDetail.setBankName(response.getBankName());
        mAccountDetail.setComplete(response.isComplete());
        mAccountDetail.setSupport(response.isSupport());
        mAccountDetail.setExtInfo(response.getExtInfo());
        mAccountDetail.setCardTag(response.getCardTag());
        String decryptAccountNo = decryptAccountNo(response, SK[0]);
        // The decrypted number replaces the stored one only when the server marks the card
        // complete. Otherwise the AccountDetail keeps its previous number, while the fields above
        // are still refreshed.
        if (!TextUtils.isEmpty(decryptAccountNo) && response.isComplete()) {
            LogPetalPay.info(TAG, "decryptAccountNo is valid.", false);
            mAccountDetail.setAccountNo(decryptAccountNo);
        }
        mCallback.onAccountQueried(mAccountDetail);
        LogPetalPay.info(TAG, "QueryUnbindCardDetailTask end.", false);
    }

    /**
     * 解密卡号
     * @param response 对应response
     * @param sk 解密密钥
     * @return 解密后的卡号
     */
    private String decryptAccountNo(UnBindCardQueryResponse response, String sk) {
        LogPetalPay.info(TAG, "decryptAccount start.", false);
        // 加密的卡号信息
        String accountNo = response.getAccountNo();
        // Returning "" for a missing encrypted number lets run's emptiness check leave the stored
        // account number alone.
        if (TextUtils.isEmpty(accountNo)) {
            LogPetalPay.info(TAG, "getAccountNo is empty.", false);
            return "";
        }

        return SmCryptoUtil.decryptWithSm4(sk, accountNo);
    }
}
