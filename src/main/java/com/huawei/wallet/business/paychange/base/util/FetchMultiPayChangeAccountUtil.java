/*
 * Reports the user's pay-change accounts per bank as PaymentAccoutInfo lists, first from the
 * in-memory list held by MultiPayChangeAccountManage and then from the server. When that list is
 * non-empty, the callback gets it at once with code 0, and the server query is then delayed by
 * DELAY_TIME. When the list is empty, the query runs with no delay. QueryMultiBankAccountInfoTask
 * fetches the main data and hands it to a ResultCall, which converts it and calls the callback
 * again with the server's return code.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccountInfoWithoutBalanceCallBack;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;

public class FetchMultiPayChangeAccountUtil {
    public static final String TAG = "FetchMultiPayChangeAccountUtil";

    /**
     * 3 * 1000 = 3000, passed to ThreadPoolFactory.executeDelayed as the wait when local data was
     * already reported.
     */
    public static final int DELAY_TIME = 3 * 1000;

    /**
     * callBack may be called twice: first on the calling thread from local data, then from the
     * pooled task. A null callBack still lets the server query run.
     */
    public static void queryPayChangeAccountInfoWithOutBalance(@NonNull Context context,
            final PayChangeAccountInfoWithoutBalanceCallBack callBack) {
        ArrayList<MultiBankAccountInfo> bankAccountInfos = MultiPayChangeAccountManage.getInstance()
                .getMultiBankAccountList();
        int waitTime = 0;

        if (!Util.isEmpty(bankAccountInfos)) {
            ArrayList<PaymentAccoutInfo> accountInfoList = new ArrayList<>();

            PaymentAccoutInfo accoutInfo;
            for (MultiBankAccountInfo info : bankAccountInfos) {
                accoutInfo = new PaymentAccoutInfo();
                accoutInfo.setBankId(info.getBankId());
                // Status "-1" marks a bank with no account, so only the bank id and
                // hasAccount=false are set. Any other status also copies the account type and
                // status.
                if (TextUtils.equals("-1", info.getMainPageAccountInfo()
                        .getStatus())) {
                    accoutInfo.setHasAccount(false);
                } else {
                    accoutInfo.setAccountType(info.getMainPageAccountInfo()
                            .getAccountType());
                    accoutInfo.setAccountStatus(info.getMainPageAccountInfo()
                            .getStatus());
                    accoutInfo.setHasAccount(true);
                }
                accountInfoList.add(accoutInfo);
            }
            if (callBack != null) {
                callBack.onAccountInfoListResult(0, accountInfoList);
            }
        }
        // Every account in the server data is marked as existing. Banks absent from it do not
        // appear, and an empty or missing list yields an empty result list.
        ResultCall<QueryMainDataResponse> call = new ResultCall<QueryMainDataResponse>() {
            @Override
            public void onResult(@NonNull QueryMainDataResponse data) {
                ArrayList<MainPageAccountInfo> multiAccounts = data.getMainPageAccountInfos();
                ArrayList<PaymentAccoutInfo> accountInfoList =
                        new ArrayList<>();
                if (!Util.isEmpty(multiAccounts)) {
                    for (MainPageAccountInfo accoutInfo : multiAccounts) {
                        PaymentAccoutInfo info = new PaymentAccoutInfo();
                        info.setHasAccount(true);
                        info.setAccountType(accoutInfo.getAccountType());
                        info.setAccountStatus(accoutInfo.getStatus());
                        info.setBankId(accoutInfo.getBankId());
                        accountInfoList.add(info);
                    }
                }
                if (callBack != null) {
                    // The response's own return code is passed through, including -99 when the
                    // service returned null.
                    callBack.onAccountInfoListResult(data.getReturnCode(), accountInfoList);
                }
            }
        };

        // waitTime stays 0 with no local accounts and otherwise becomes DELAY_TIME.
        waitTime = Util.isEmpty(bankAccountInfos) ? waitTime : DELAY_TIME;
        QueryMultiBankAccountInfoTask queryTask =
                new QueryMultiBankAccountInfoTask(call);
        ThreadPoolFactory.executeDelayed(waitTime, 10020,
                TAG, "queryPayChangeAccountInfoWithOutBalance", queryTask);
    }


    /**
     * Queries the main page data with bank querying turned off and always delivers a non-null
     * response to resultCall when one is set.
     */
    public static class QueryMultiBankAccountInfoTask implements WalletRunnable {
        public static final String TAG = "QueryMultiBankAccountInfoTask";

        public ResultCall<QueryMainDataResponse> resultCall;

        public QueryMultiBankAccountInfoTask(ResultCall<QueryMainDataResponse> call) {
            resultCall = call;
        }

        @Override
        public void run() {
            QueryMainDataRequest request = new QueryMainDataRequest();
            request.setQueryBank(false);
            CommonServiceImp service = new CommonServiceImp(BaseCommonContext.getAppContext()
                    .getApplicationContext());
            QueryMainDataResponse response = service.queryMainDataVersion5(request);
            if (response == null) {
                LogPayChange.error(TAG, "queryPayChangeAccount is null.", false);
                // A null reply becomes an empty response with return code -99, so onResult never
                // receives null, which its @NonNull parameter requires.
                response = new QueryMainDataResponse();
                response.returnCode = -99;
            }
            if (resultCall != null) {
                resultCall.onResult(response);
            }
        }
    }
}
