/*
 * Handles unbinding a bank card for the card detail screen. unBindCard returns at once and does
 * its work in a pooled task: it fetches a transaction public key, encrypts the payment password,
 * and sends the unbind request. init must run first, because the results are shown through the
 * cardView field it fills. The outcome is sent as a DevOps report and then shown either as a
 * deleted card plus a refresh broadcast, or as a failure object built from the response's code and
 * display messages. A missing key or a null server reply becomes a locally built error response,
 * so both branches always have a response to read.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.bean.UnBindCardFailInfo;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.CardDetailView;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.bean.DisplayBusinessMsg;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

import java.util.ArrayList;

public class CardDetailPresenterImp extends CardDetailPresenter {
    private static final String TAG = "CardDetailPresenterImp";

    /**
     * Holds the view cast once in init, and the unbind results are displayed through it. The
     * liveness check inside unBindCard reads getView afresh instead of using this field.
     */
    private CardDetailView cardView;

    @Override
    public void init() {
        cardView = (CardDetailView) getView();
    }

    /**
     * accountNoHash and cardTag identify the card. transPwd is the plain password, encrypted
     * before it is sent. verifyMode is copied into the request, and bankBean only feeds the
     * report's bank map.
     */
    public void unBindCard(String accountNoHash, String transPwd, int verifyMode, String cardTag, SupportBankBean bankBean) {
        ThreadPoolManagerUtils.execute(TAG, "unBindCard", new PetalPayRunnable() {
            @Override
            public void run() {
                UnBindCardRequest requestParams = new UnBindCardRequest();
                requestParams.setAccountNoHash(accountNoHash);
                requestParams.setCardTag(cardTag);

                CommonPwdServiceImp pwdService = new CommonPwdServiceImp(getContext());
                GenTransKeyReq req = new GenTransKeyReq();
                // The key response decides whether the request is sent at all: the request goes
                // out only when it carries a non-empty public key.
                GenTransKeyResp resp = pwdService.genTranskey(req);

                BaseResponse response = null;
                if (!TextUtils.isEmpty(resp.getPublicKey())) {
                    // 使用国密加密
                    GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
                    // Yields two session key strings. Element 0 is the SM4 key used on the
                    // password. Element 1 is wrapped with SM2 under the server's public key and
                    // sent alongside the request as sessionKey.
                    String[] sessionKeys = getSecurityRanCodeTask.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
                    // 使用SM4加密
                    String encryPwd = SmCryptoUtil.encryptWithSm4(sessionKeys[0], transPwd);
                    // 使用SM2加密
                    String sessionKey = SmCryptoUtil.encryptWithSm2(resp.getPublicKey(), sessionKeys[1]);
                    requestParams.setTransPwd(encryPwd);
                    requestParams.setVerifyMode(verifyMode);

                    CardManagerServiceImp cardManagerService = new CardManagerServiceImp(getContext());
                    response = cardManagerService.unBindCard(requestParams, sessionKey);
                }

                // Reached when the public key was empty or the service returned null. The fallback
                // code "-99" never equals the success code, so these cases take the failure branch
                // and carry a generic system error text.
                if (response == null) {
                    response = new UnBindCardResponse();
                    response.setResultCode("-99");
                    response.setResultDesc(mContext.getResources()
                            .getString(R.string.petalpay_common_system_error));
                }
                // Re-reads the view because the screen may have gone while the request ran. If it
                // has, the result is only logged, and no report or display follows.
                CardDetailView unbindView = (CardDetailView) getView();
                if (unbindView == null) {
                    LogPetalPay.info(TAG, "sendUnBindCode end, view is null", false);
                    return;
                }

                // Only "000000" counts as success; any other code, including the local fallback,
                // goes to the failure branch.
                if (TextUtils.equals(response.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "sendUnBindCode success", false);
                    // Both branches report the same two event ids. They differ only in the
                    // description ("success" or the server text) and the status ("0" or "-1").
                    DevOpsBiUtil.report("Wallet_PetalPay_003",
                            "Wallet_PetalPay_003003",
                            response.getResultCode(),
                            "success",
                            "0",
                            true,
                            PetalPayCardUtil.toBankMap(bankBean));
                    cardView.showCardDeleted();
                    PetalPayCardUtil.sendRefreshCombinationCardBroadcast(unbindView.getContext());
                } else {
                    LogPetalPay.info(TAG, "sendUnBindCode failed", false);
                    DevOpsBiUtil.report("Wallet_PetalPay_003",
                            "Wallet_PetalPay_003003",
                            response.getResultCode(),
                            response.getResultDesc(),
                            "-1",
                            true,
                            PetalPayCardUtil.toBankMap(bankBean));
                    UnBindCardFailInfo failInfo = new UnBindCardFailInfo();
                    failInfo.setErrCode(response.getResultCode());
                    failInfo.setErrMsg(response.getDisplayMsg());
                    ArrayList<DisplayBusinessMsg> displayBusinessMsgList = new ArrayList<>();
                    // Each entry in the extended list is a JSON string parsed into a
                    // DisplayBusinessMsg, with order kept. If either level is null, the fail info
                    // gets no list at all rather than an empty one.
                    if (response.getResultExtend() != null && response.getResultExtend().getDisplayBusinessMsgList() != null) {
                        for (int i = 0; i < response.getResultExtend().getDisplayBusinessMsgList().size(); i++) {
                            DisplayBusinessMsg displayBusinessMsg =
                                    StringUtil.fromJson(response.getResultExtend().getDisplayBusinessMsgList().get(i),
                                            DisplayBusinessMsg.class);
                            displayBusinessMsgList.add(displayBusinessMsg);
                        }
                        failInfo.setDisplayBusinessMsgList(displayBusinessMsgList);
                    }
                    cardView.showUnBindFailure(failInfo);
                }
            }
        });
    }
}
