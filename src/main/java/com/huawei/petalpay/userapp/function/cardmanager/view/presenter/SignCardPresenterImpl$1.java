/*
 * Runs the final card-binding step on a worker thread: it builds a bind request from the
 * presenter's pre-sign number, the entered verification code and the channel page, then calls the
 * card service. It then reports the outcome to BI, refreshes account data on success and tells the
 * sign-card view. All presenter state is read and written through the static accessors of
 * SignCardPresenterImpl, so presenter, verifyCode and channelPage must be assigned before run is
 * invoked.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;

class SignCardPresenterImpl$1 implements PetalPayRunnable {

    /**
     * Must be non-null when run executes, because every accessor call below dereferences it.
     */
    SignCardPresenterImpl presenter;

    String verifyCode;

    String channelPage;

    @Override
    public void run() {
        // Start and end bracket only the bindCard call, and their difference becomes the duration
        // entry of the BI params: 1000 ms to 1350 ms gives "350".
        long start = System.currentTimeMillis();
        BindCardRequest bindCardRequest = new BindCardRequest();
        bindCardRequest.setPreSignNo(SignCardPresenterImpl.getPreSignNo(presenter));
        bindCardRequest.setVerifyCode(verifyCode);
        bindCardRequest.setChannel(SignCardPresenterImpl.getSignCardView(presenter).getCardNumber());
        bindCardRequest.setChannelPage(channelPage);
        CardManagerServiceImp cardManagerService =
                new CardManagerServiceImp(SignCardPresenterImpl.getServiceContext(presenter));
        // The response comes back synchronously, and a null result is shown as a failure with an
        // empty code and message.
        BindCardResponse response = cardManagerService.bindCard(bindCardRequest, "");
        long end = System.currentTimeMillis();
        if (response == null) {
            LogPetalPay.info("SignCardPresenterImpl", "signCard failed. result is null ", false);
            DevOpsBiUtil.reportFail("Wallet_PetalPay_025", "Wallet_PetalPay_025004",
                    SignCardPresenterImpl.getDurationParams(presenter, end - start));
            if (SignCardPresenterImpl.getSignCardView(presenter) != null) {
                SignCardPresenterImpl.getSignCardView(presenter).showSignResult(false, "", "");
            }
            return;
        }

        String resultCode = response.getResultCode();
        // Only the exact code "000000" counts as success. A null or empty code falls into the
        // failure branch, where the log uses the "is null" wording.
        if (TextUtils.equals("000000", resultCode)) {
            LogPetalPay.info("SignCardPresenterImpl", "signCard success ", false);
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_025", "Wallet_PetalPay_025004",
                    resultCode, true, SignCardPresenterImpl.getDurationParams(presenter, end - start));
            // Account info is queried again and the combined-card refresh is broadcast only while
            // the presenter still has a context.
            if (SignCardPresenterImpl.getCardContext(presenter) != null) {
                CommonServiceModel.getInstance().executeQueryAccountInfo(
                        SignCardPresenterImpl.getSignContext(presenter).getApplicationContext(), null,
                        new QueryCustomerInfoRequest());
                PetalPayCardUtil.sendRefreshCombinationCardBroadcast(SignCardPresenterImpl.getAppContext(presenter));
            }

            // Upgrade status and temporary token are stored on the presenter before the view is
            // told, so they are in place when the view reacts.
            SignCardPresenterImpl.setUpgradeStatus(presenter, response.getUpgradeStatus());
            SignCardPresenterImpl.setTemporaryToken(presenter, response.getTemporaryToken());
            if (SignCardPresenterImpl.getSignCardView(presenter) != null) {
                SignCardPresenterImpl.getSignCardView(presenter).showSignResult(true, resultCode, "");
            }
        } else {
            String codeDesc = !TextUtils.isEmpty(resultCode)
                    ? "signCard failed. result code is " + resultCode : "signCard failed. result code is null";
            LogPetalPay.info("SignCardPresenterImpl", codeDesc, false);
            DevOpsBiUtil.reportFail("Wallet_PetalPay_025", "Wallet_PetalPay_025004",
                    resultCode, response.getResultDesc(), SignCardPresenterImpl.getDurationParams(presenter, end - start));
            if (SignCardPresenterImpl.getSignCardView(presenter) != null) {
                SignCardPresenterImpl.getSignCardView(presenter).showSignResult(false, resultCode,
                        response.getDisplayMsg());
            }
        }
    }
}
