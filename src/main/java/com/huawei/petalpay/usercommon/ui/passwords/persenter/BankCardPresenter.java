/*
 * Fetches the user's bank card list on a pool thread and hands the outcome to the view given at
 * construction; init does no work, so nothing is queried until queryCardList runs. A null response
 * becomes a fixed system-error code, "000000" delivers the account list after fetching bank
 * configuration if none is held locally, and any other code passes through with the server's
 * message.
 */
package com.huawei.petalpay.usercommon.ui.passwords.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.BankCardListResp;
import com.huawei.petalpay.usercommon.ui.passwords.view.BankCardView;

/**
 * querying the bank card information
 */
public class BankCardPresenter extends BasePresenter<BankCardView> {
    private static final String TAG = "BankCardPresenter";
    /**
     * Held directly from the constructor and null-checked only when the task runs, so a null here
     * makes the query stop quietly after logging.
     */
    private BankCardView cardView;
    private Context context;

    // Define the constructor that obtains the context and view
    public BankCardPresenter(Context context, BankCardView cardView) {
        this.context = context;
        this.cardView = cardView;
    }

    @Override
    public void init() {
        // When an instance is created, the querying cardList operation is not performed
    }

    /**
     * query the user card list and return the result to the view layer.
     */
    public void queryCardList() {
        // All steps run on a pool thread, so the view callbacks are made from that thread, not the
        // caller's.
        ThreadPoolManagerUtils.execute(TAG, "queryCardList", () -> {
            LogPetalPay.info(TAG, "queryCardList start", false);
            if (context == null) {
                LogPetalPay.info(TAG, "context is null", false);
                return;
            }
            if (cardView == null) {
                LogPetalPay.info(TAG, "cardView is null", false);
                return;
            }
            CommonUserInfoServiceImp commonUserInfoServiceImp = new CommonUserInfoServiceImp(context.getApplicationContext());
            BankCardListResp bankCardListResp = commonUserInfoServiceImp.queryCardList(new BaseRequest());
            if (bankCardListResp == null) {
                LogPetalPay.info(TAG, "queryCardList response is null", false);
                // A missing response is reported with the fixed code CST900001 and the localized
                // system-error string.
                cardView.queryFailed("CST900001",
                        context.getString(R.string.petalpay_common_system_error));
                return;
            }
            if (TextUtils.equals(bankCardListResp.getResultCode(), "000000")) {
                // Check whether the local bank configuration needs to be pulled.
                if (!CommonParamInfoManager.getInstance().hasLocalBankInfo()) {
                    CommonParamInfoManager.getInstance().getBankInfoFromService(context);
                }
                LogPetalPay.info(TAG, "queryCardList success", false);
                cardView.querySuccess(bankCardListResp.getAccountList());
            } else {
                LogPetalPay.info(TAG, "queryCardList failed" + bankCardListResp.getResultCode(), false);
                // The server's code and display message go to the view unchanged.
                cardView.queryFailed(bankCardListResp.getResultCode(), bankCardListResp.getDisplayMsg());
            }
            LogPetalPay.info(TAG, "queryCardList end", false);
        });
    }
}
