// Stand-in for the mobile-services SDK's payment API. The payment service is not rebuilt: every
// call answers that HMS Core is missing, and no payment is ever made (the app sees it unpaid).
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.entity.pay.HwWalletInfoRequest;
import com.huawei.hms.support.api.entity.pay.InternalPayRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;

public final class HuaweiPay {
    public static final Api<Api.ApiOptions.NoOptions> PAY_API = new Api<>("HuaweiPay.API");
    public static final Scope SCOPE_IAP_QUERY_WALLETINFO = new Scope("https://www.huawei.com/auth/pay/querywalletinfo");

    private HuaweiPay() {
    }

    private static Status missing() {
        return new Status(ConnectionResult.SERVICE_MISSING, "HMS Core is not installed");
    }

    public static final class HuaweiPayApi {
        /** returnCode of a payment that did not happen. */
        public static final int NOT_PAID = -1;

        private HuaweiPayApi() {
        }

        public static PendingResult<PayResult> pay(HuaweiApiClient client, PayReq request) {
            return new PendingResult<>(new PayResult(missing()));
        }

        public static PendingResult<PayResult> addWithholdingPlan(HuaweiApiClient client, WithholdRequest request) {
            return new PendingResult<>(new PayResult(missing()));
        }

        public static PendingResult<PayResult> internalPay(HuaweiApiClient client, InternalPayRequest request) {
            return new PendingResult<>(new PayResult(missing()));
        }

        public static PendingResult<GetWalletUiIntentResult> getWalletUiIntent(HuaweiApiClient client, int action) {
            return new PendingResult<>(new GetWalletUiIntentResult(missing()));
        }

        public static PendingResult<HwWalletInfoResult> queryWalletInfo(HuaweiApiClient client,
                HwWalletInfoRequest request) {
            return new PendingResult<>(new HwWalletInfoResult(missing(), null));
        }

        /** Always unpaid: no payment screen ran. */
        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            PayResultInfo info = new PayResultInfo();
            info.setReturnCode(NOT_PAID);
            info.setErrMsg("payment service not available");
            return info;
        }
    }
}
