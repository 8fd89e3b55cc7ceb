/*
 * Fetches a card's detail record from the server over an encrypted exchange and hands the result
 * to a PetalCardDetailInfoCallback. run first gets a server public key through fetchPublicKey,
 * generates an SM4 session key and derives a key array from it with GetSecurityRanCodeTask, then
 * sends the request with the public key encrypted under index 1 of that array. A successful
 * response is copied into a PetalBaseCardDetailInfo by genCardInfo, and its account number,
 * contract id and bank mobile number are decrypted with index 0 before the callback fires. Once a
 * callback is present, each path reports a BI event and ends in exactly one callback call.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBaseCardDetailInfo;
import com.huawei.petalpay.userapp.function.cardmanager.callback.PetalCardDetailInfoCallback;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PetalCardDetailQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PetalCardDetailQueryResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * 查询卡详情
 */
public class QueryPetalCardDetailInfoTask implements PetalPayRunnable {
    private static final String TAG = "QueryPetalCardDetailInfoTask";

    /**
     * Compared against the result code of both the key response and the card response; any other
     * value, including null, is treated as failure.
     */
    private static final String RESULT_SUCCESS = "000000";

    private static final String BI_ID_WALLET = "Wallet_PetalPay_047";

    private static final String DEFAULT_BI_ID_047003 = "Wallet_PetalPay_047003";

    private static final String DEFAULT_BI_ID_047004 = "Wallet_PetalPay_047004";

    private static final String DEFAULT_BI_ID_047005 = "Wallet_PetalPay_047005";

    private Context mContext;
    private PetalCardDetailQueryRequest mRequest;
    /**
     * Required: run returns at once, with only a log entry, when it is null.
     */
    private PetalCardDetailInfoCallback mCallback;

    public QueryPetalCardDetailInfoTask(Context context, PetalCardDetailQueryRequest request,
                                        PetalCardDetailInfoCallback callback) {
        this.mContext = context;
        this.mRequest = request;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "QueryPetalCardDetailInfoTask start.", false);

        // Checked before any network call, so no key request or query is made when nobody would
        // receive the result.
        if (null == mCallback) {
            LogPetalPay.error(TAG, "mCallback is null.", false);
            return;
        }

        // An empty string here means the key request failed; the query is then skipped, and the
        // null response below becomes a system error.
        String publicKey = fetchPublicKey();
        String sK = SmCryptoUtil.genSessionKeyForSm4();
        // Index 1 encrypts the public key sent with the query and index 0 decrypts the reply's
        // sensitive fields, so both are taken from this single array.
        String[] SK = new GetSecurityRanCodeTask().getXorSessionKeys(mContext, sK);
        PetalCardDetailQueryResponse response = null;
        if (!TextUtils.isEmpty(publicKey)) {
            String encPublicKey = SmCryptoUtil.encryptWithSm2(publicKey, SK[1]);
            // 封装服务器响应消息体
            CardManagerServiceImp service = new CardManagerServiceImp(mContext);
            response = service.queryCardDetailInfo(mRequest, encPublicKey);
        }
        // Covers both a skipped query and a null from the service, so the code below can read the
        // result code without a null check.
        if (null == response) {
            LogPetalPay.error(TAG, "response is null", false);
            response = BaseResponse.initWithSystemError(new PetalCardDetailQueryResponse());
        }

        // 获取结果码
        String errCode = response.getResultCode();
        // 判断结果码是否成功
        if (!TextUtils.equals(RESULT_SUCCESS, errCode)) {
            LogPetalPay.error(TAG, "response failed : " + errCode, false);
            String displayMsg = response.getDisplayMsg();
            // The failure is reported to BI with the server's code and message, and then the
            // callback receives the same pair.
            dataReport(errCode, displayMsg);
            mCallback.onFail(errCode, displayMsg);
            return;
        }

        // 响应转换为卡详情信息
        PetalBaseCardDetailInfo cardDetail = genCardInfo(response);
        if (null == cardDetail) {
            LogPetalPay.error(TAG, "cardDetail from server is null", false);
            dataReport(errCode, "cardDetail from server is null");
            mCallback.onDetailInfoLoaded(null);
            return;
        }

        // 卡详情敏感信息解密处理
        decryptSensitiveFields(SK, cardDetail);

        // The success event is reported only after decryption has replaced the encrypted fields,
        // just before the callback.
        DevOpsBiUtil.reportSuccess(BI_ID_WALLET, DEFAULT_BI_ID_047005, true);
        // 返回客户端卡详情信息
        mCallback.onDetailInfoLoaded(cardDetail);
        LogPetalPay.info(TAG, "QueryPetalCardDetailInfoTask end.", false);
    }

    /**
     * 卡详情敏感信息解密处理
     * @param SK XOR计算出的会话密钥
     * @param cardDetail 卡信息
     */
    private void decryptSensitiveFields(String[] SK, PetalBaseCardDetailInfo cardDetail) {
        // decryptAccount returns "" for an empty field, so the length report below does not
        // receive null from that branch. The stored value is replaced only when the result is
        // non-empty; otherwise the value copied from the response stays.
        String accountNo = decryptAccount(cardDetail.getAccountNo(), SK[0]);
        // Only the length of the decrypted number goes into the report, for example "AccountNo
        // length is 16", not the number itself.
        DevOpsBiUtil.report(BI_ID_WALLET, DEFAULT_BI_ID_047004, "0",
                "AccountNo length is " + accountNo.length());
        if (!TextUtils.isEmpty(accountNo)) {
            cardDetail.setAccountNo(accountNo);
        }
        String ucContractId = cardDetail.getUnionPayContractId();
        // StringUtil.isEmpty(..., false) guards decryption, so absent contract ids and mobile
        // numbers are left untouched. Unlike the account number, a decrypted value here is written
        // back even if it comes out empty.
        if (!StringUtil.isEmpty(ucContractId, false)) {
            ucContractId = SmCryptoUtil.decryptWithSm4(SK[0], ucContractId);
            cardDetail.setUnionPayContractId(ucContractId);
        }
        String mobileNum = cardDetail.getBankMobileNo();
        if (!StringUtil.isEmpty(mobileNum, false)) {
            mobileNum = SmCryptoUtil.decryptWithSm4(SK[0], mobileNum);
            cardDetail.setBankMobileNo(mobileNum);
        }
    }

    /**
     * Failures are reported under the same event id that run uses for success, so both outcomes of
     * a query fall under one event.
     */
    private void dataReport(String errCode, String errMsg) {
        DevOpsBiUtil.reportFail(BI_ID_WALLET, DEFAULT_BI_ID_047005,
                errCode, errMsg);
    }

    /**
     * 解密卡号
     * @param encryptAccountNo 加密后的卡号
     * @param sk0 解密密钥
     * @return 解密后的卡号
     */
    private String decryptAccount(String encryptAccountNo, String sk0) {
        LogPetalPay.info(TAG, "decryptAccount start.", false);
        // An empty input is reported as its own BI event with code "0" and yields "" rather than
        // null, which lets the caller take its length safely.
        if (TextUtils.isEmpty(encryptAccountNo)) {
            LogPetalPay.warn(TAG, "encryptAccountNo is empty.", false);
            String bizId = BI_ID_WALLET;
            String eventId = DEFAULT_BI_ID_047004;
            String bizCode = "0";
            String desc = "encryptAccountNo is empty.";
            DevOpsBiUtil.report(bizId, eventId, bizCode, desc);
            return "";
        }

        return SmCryptoUtil.decryptWithSm4(sk0, encryptAccountNo);
    }

    /**
     * 卡详情响应转换为卡详情信息
     *
     * @param response 服务器响应
     * @return 卡详情信息
     */
    private PetalBaseCardDetailInfo genCardInfo(PetalCardDetailQueryResponse response) {
        LogPetalPay.info(TAG, "genCardInfo start.", false);
        if (response == null) {
            LogPetalPay.error(TAG, "genCardInfo|response is null", false);
            return null;
        }

        // 判断结果码是否成功
        if (TextUtils.equals(RESULT_SUCCESS, response.getResultCode())) {
            PetalBaseCardDetailInfo cardDetailInfo = new PetalBaseCardDetailInfo();
            cardDetailInfo.setBankCode(response.getBankCode());
            cardDetailInfo.setBankName(response.getBankName());
            cardDetailInfo.setAccountNo(response.getAccountNo());
            cardDetailInfo.setAccountNoHash(response.getAccountNoHash());
            cardDetailInfo.setAccountNoMask(response.getAccountNoMask());
            cardDetailInfo.setCurrency(response.getCurrency());
            cardDetailInfo.setPaymentStatus(response.getPaymentStatus());
            cardDetailInfo.setAccountStatus(response.getAccountStatus());
            cardDetailInfo.setAccountType(response.getAccountType());
            cardDetailInfo.setLimitSumDay(response.getLimitSumDay());
            cardDetailInfo.setLimitSingleTrans(response.getLimitSingleTrans());
            cardDetailInfo.setLastUpdateTime(response.getLastUpdateTime());
            cardDetailInfo.setUnionPayContractId(response.getUnionPayContractId());
            cardDetailInfo.setBankMobileNo(response.getBankMobileNo());
            return cardDetailInfo;
        }

        LogPetalPay.error(TAG, "genCardInfo|response code is " + response.getResultCode(), false);
        return null;
    }

    /**
     * 从服务器获取公钥
     *
     * @return 公钥
     */
    private String fetchPublicKey() {
        // Requests a transaction key with an empty GenTransKeyReq. On a non-success code it
        // reports under the key-failure event and returns "", which run treats as the signal to
        // skip the card query.
        GenTransKeyReq req = new GenTransKeyReq();
        CommonPwdServiceImp mService = new CommonPwdServiceImp(mContext);
        GenTransKeyResp mResp = mService.genTranskey(req);
        String errCode = mResp.getResultCode();
        if (!TextUtils.equals(RESULT_SUCCESS, errCode)) {
            LogPetalPay.error(TAG, "genTranskey failed." + errCode, false);
            DevOpsBiUtil.reportFail(BI_ID_WALLET, DEFAULT_BI_ID_047003, errCode,
                    mResp.getDisplayMsg());
            return "";
        }
        return mResp.getPublicKey();
    }
}
