/*
 * Looks up the bank of a typed card number on a worker thread. On success it stores the bank code
 * and name on the presenter and shows the result in the sign-card view; failures are only logged.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryCardBinRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryCardBinResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.secure.android.common.util.SafeString;

class SignCardPresenterImpl$2 implements PetalPayRunnable {

    SignCardPresenterImpl presenter;

    String cardNo;

    @Override
    public void run() {
        // cardNo must be non-null; surrounding spaces are removed before the length check.
        String cutCardNo = cardNo.trim();
        // A 16-digit number keeps its first 12 digits, and numbers of 12 or fewer characters are
        // sent unchanged.
        if (cutCardNo.length() > 12) {
            // 此处仅查询前12位
            cutCardNo = SafeString.substring(cutCardNo, 0, 12);
        }

        QueryCardBinRequest request = new QueryCardBinRequest();
        request.setAccountNo(cutCardNo);
        CardManagerServiceImp cardManagerService =
                new CardManagerServiceImp(SignCardPresenterImpl.getQueryContext(presenter));
        QueryCardBinResponse response = cardManagerService.queryCardBin(request);
        if (response == null) {
            LogPetalPay.error("SignCardPresenterImpl", "response is null");
            return;
        }

        String code = response.getResultCode();
        if (TextUtils.equals("000000", code)) {
            // Stored before display, so the BI parameters the presenter builds later carry this
            // bank code and name.
            SignCardPresenterImpl.applyCardBinResult(presenter, response);
            if (SignCardPresenterImpl.getSignCardView(presenter) != null) {
                SignCardPresenterImpl.getSignCardView(presenter).showCardBin(response);
                LogPetalPay.info("SignCardPresenterImpl", "queryCardInfo success ", false);
            }
        } else {
            LogPetalPay.error("SignCardPresenterImpl", "queryCardBin failed ", false);
        }
    }
}
