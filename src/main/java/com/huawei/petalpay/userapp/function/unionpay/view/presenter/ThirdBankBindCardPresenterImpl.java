package com.huawei.petalpay.userapp.function.unionpay.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionConfig;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.SignPayPresenter;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.SignCardOtpView;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionBindCardRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionPreBindRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionBindCardResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPreBindResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.userapp.function.unionpay.http.task.PetalPayUnionPreBindTask;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;

/**
 * 三方银行卡签约与签约PresenterImpl。
 *
 */
public class ThirdBankBindCardPresenterImpl extends SignPayPresenter {

    private static final String TAG = "ThirdBankBindCardPresenterImpl";

    private SignCardOtpView mView;

    private String mBindCardSn = "";

    public ThirdBankBindCardPresenterImpl(Context context, SignCardOtpView view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void preSign(Context context, BindCardElement bindCardElement) {
        LogPetalPay.info(TAG, "preSign start");
        preSignNo = "";

        UnionPreBindRequest request = new UnionPreBindRequest();
        request.setState(bindCardElement.getThirdBankRequestNo());

        ThreadPoolManagerUtils.execute(TAG, "", new PetalPayUnionPreBindTask(context, request,
                new ResultCall<UnionPreBindResponse>() {
                    @Override
                    public void onResult(UnionPreBindResponse resp) {
                        LogPetalPay.info(TAG, "preSign resp code is " + resp.getResultCode());

                        if (mView == null) {
                            LogPetalPay.info(TAG, "preSign|mView is null.", false);
                            return;
                        }

                        if (TextUtils.equals("000000", resp.getResultCode())) {
                            LogPetalPay.info(TAG, "preSign success.", false);
                            preSignNo = resp.getPreSignNo();
                            if (!TextUtils.isEmpty(preSignNo)) {
                                // preSignNo存入本地公共pref
                                PetalPaySharePreference.getInstance(context).putString("",
                                        PetalPayAegisAESUtil.encryptAegisPersistent(preSignNo));
                            }

                            DevOpsBiUtil.reportSuccess("PetalPay_thirdBank_bindCard",
                                    "PetalPay_thirdBank_bindCard_preBind", mView.getOtpParams());
                            mView.showOtpResult(true, "",
                                    "");
                        } else {
                            LogPetalPay.warn(TAG, "preSign failed. code is " + resp.getResultCode(), false);
                            DevOpsBiUtil.reportFail("PetalPay_thirdBank_bindCard",
                                    "PetalPay_thirdBank_bindCard_preBind", resp.getResultCode(), resp.getDisplayMsg(),
                                    mView.getOtpParams());
                            mView.showOtpResult(false, resp.getResultCode(),
                                    resp.getDisplayMsg());
                        }
                    }
                }));
    }

    @Override
    public void signCard(String otpCode, String transPwd) {
        LogPetalPay.info(TAG, "signCard start");
        PromotionConfig.refreshConfig();
        // 执行签约请求
        ThreadPoolManagerUtils.execute(TAG, "signCard", () -> {
            // 申请publicKey,用于后续报文敏感数据加密
            GenTransKeyResp genTransKeyResp = new CommonPwdServiceImp(mContext)
                    .genTranskey(new GenTransKeyReq());
            if (!TextUtils.equals(genTransKeyResp.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "GenTransKey response failed", false);
                if (mView == null) {
                    LogPetalPay.info(TAG, "signCard|genTranskey|failed|mView is null.", false);
                } else {
                    mView.showOtpResultWithPromotion(false,
                            genTransKeyResp.getResultCode(),
                            genTransKeyResp.getDisplayMsg(), genTransKeyResp.getNextOperation(), null);
                }

                return;
            }

            if (mView == null) {
                LogPetalPay.info(TAG, "signCard|genTranskey|mView is null.", false);
                return;
            }

            String publicKey = genTransKeyResp.getPublicKey();
            if (TextUtils.isEmpty(publicKey)) {
                mView.showOtpResultWithPromotion(false, "",
                        mContext.getResources().getString(R.string.petalpay_error_system_error),
                        "", null);
                return;
            }

            // 构造绑卡请求
            UnionBindCardRequest signRequest = new UnionBindCardRequest();
            signRequest.setChannel(mView.getOrderNo());
            signRequest.setChannelPage(mView.getChannelPage());
            signRequest.setVerifyCode(otpCode);
            signRequest.setPreSignNo(preSignNo);

            // 生成sessionKey,并用其加密transPwd
            String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
            if (!StringUtil.isEmpty(transPwd, true)) {
                signRequest.setTransPwd(SmCryptoUtil.encryptWithSm4(sessionKey, transPwd));
            }

            // 对sessionKey进行加密,作为请求密钥
            String sessionKeyEncrypt = SmCryptoUtil.encryptWithSm2(publicKey, sessionKey);

            UnionBindCardResponse bindCardResponse = new UnionPayServiceImp(mContext)
                    .unionBindCard(signRequest, sessionKeyEncrypt);

            if (bindCardResponse == null) {
                LogPetalPay.error(TAG, "signCard|response is null.", false);
                bindCardResponse = BaseResponse.initWithSystemError(new UnionBindCardResponse());
            }

            if (mView == null) {
                LogPetalPay.info(TAG, "signCard|unionBindCard|mView is null.", false);
                return;
            }

            // 处理响应
            if (TextUtils.equals("000000", bindCardResponse.getResultCode())) {
                LogPetalPay.info(TAG, "signCard success.", false);
                String nextStep = "";
                if (!bindCardResponse.getTransPwdFlag()) {
                    mBindCardSn = bindCardResponse.getBindCardSn();
                }

                PetalPayCardUtil.sendRefreshCombinationCardBroadcast(mContext);
                mView.showOtpResultWithPromotion(true,
                        "",
                        "", nextStep, bindCardResponse.getPromotionBasicInfo());
                DevOpsBiUtil.reportSuccess("PetalPay_thirdBank_bindCard",
                        "PetalPay_thirdBank_bindCard_bind", true, mView.getOtpParams());
            } else {
                LogPetalPay.warn(TAG,
                        "signCard failed. code is " + bindCardResponse.getResultCode(), false);
                String nextStep = "";
                if (bindCardResponse.getResultExtend() != null) {
                    nextStep = bindCardResponse.getResultExtend().getNextOperation();
                }
                mView.showOtpResultWithPromotion(false,
                        bindCardResponse.getResultCode(),
                        bindCardResponse.getDisplayMsg(), nextStep, null);
                DevOpsBiUtil.reportFail("PetalPay_thirdBank_bindCard",
                        "PetalPay_thirdBank_bindCard_bind", bindCardResponse.getResultCode(),
                        bindCardResponse.getDisplayMsg(), mView.getOtpParams());
            }
        });
    }

    /**
     *  返回签约成功后保存的银行卡Sn号
     *
     * @return String - 银行卡Sn号
     */
    public String getBindCardSn() {
        LogPetalPay.info(TAG,
                "mBindCardSn length is " + (TextUtils.isEmpty(mBindCardSn) ? 0 : mBindCardSn.length()));
        return mBindCardSn;
    }
}
