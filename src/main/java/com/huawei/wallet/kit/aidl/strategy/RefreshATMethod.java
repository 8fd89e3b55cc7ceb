/*
 * Answers an AIDL request by refreshing the account access token and returning the outcome as
 * JSON. The request string is not read. execute blocks the calling thread on a one-count latch
 * until the refresh callback fires or the timeout passes. It then serializes a response with
 * return code "0000" and the new token, or "0001" otherwise.
 */
package com.huawei.wallet.kit.aidl.strategy;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.aidl.response.KitAidlBaseResponse;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * RefreshATMethod
 */
public class RefreshATMethod implements StrategyInterface {

    private static final String TAG = "RefreshATMethod";

    /**
     * Upper bound in milliseconds that execute waits for the refresh callback; after 6000 ms the
     * response is serialized as it stands.
     */
    private static final long AIDL_TIMEOUT = 6000L;

    @Override
    public String execute(String requestJson) {
        LogC.info(TAG, "RefreshAT execute enter");
        final RefreshATResponse response = new RefreshATResponse();
        // Failure is preset, so a timeout, an interrupt or a nonzero result code all yield "0001"
        // with no token.
        response.setReturnCode("0001"); // fail
        final CountDownLatch downLatch = new CountDownLatch(1);

        LiteAccountManager.getInstance().refreshAccessToken(false, resultCode -> {
            LogC.info(TAG, "accessToken resultCode = " + resultCode);
            // Success needs both result code 0 and non-null account info, and the token is read
            // from that same account info.
            if (resultCode == 0 && AccountManager.getInstance().getAccountInfo2() != null) {
                response.setNewAT(AccountManager.getInstance().getAccountInfo2().getAccessToken());
                response.setReturnCode("0000"); // success
            }
            downLatch.countDown();
        });
        try {
            downLatch.await(AIDL_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogC.error(TAG, "execute, InterruptedException");
        }
        String result = KitJsonUtil.toJson(response);
        LogC.info(TAG, "RefreshAT execute end, result is empty: " + TextUtils.isEmpty(result));
        return result;
    }

    /**
     * Serialized by Gson with newAT beside the base response fields; the private constructor
     * limits creation to the enclosing class.
     */
    public static class RefreshATResponse extends KitAidlBaseResponse {

        private String newAT;

        private RefreshATResponse() {
        }

        public String getNewAT() {
            return newAT;
        }

        public void setNewAT(String newAT) {
            this.newAT = newAT;
        }
    }
}
