/*
 * Loads the user's bound cards for a selected bank and hands them, sorted, to a bank-card list
 * view. onBankCardSelected queries PayChangeCardServiceImp inside a WalletRunnable given to
 * ThreadPoolFactory and sends the result to onGetBindCardList or onQueryBindCardFail.
 * reportQueryResult then sends the outcome to PayChangeBiReportUtil. The static PASS_TYPE_NAMES
 * table maps the numeric pass types 0, 1 and 2 to the names "pass", "finger" and "finger_v2".
 */
package com.huawei.wallet.business.paychange.function.account.rebind.presenter;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.common.BindCardListComparator;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.presenter.BaseBankCardListPresenterImpl;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.BaseBankCardListViewImpl;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weak context is used only for the failure text; the service call takes the view's context
 * directly.
 */
public class RebindMobilePresenter implements BaseBankCardListPresenterImpl {
    public static final String TAG = "RebindMobilePresenter";

    public static final int DEFAULT_CLIENT_PASS_TYPE  = 1;

    public static final int PASS_TYPE_PASSWORD = 0;
    public static final int PASS_TYPE_FINGERPRINT = 1;
    public static final int PASS_TYPE_FINGERPRINT_V2 = 2;

    /**
     * Filled in the static initializer below; e.g. PASS_TYPE_NAMES.get(2) is "finger_v2", and a
     * type outside 0 to 2 gives null.
     */
    public static final Map<Integer, String> PASS_TYPE_NAMES;

    public BaseBankCardListViewImpl bankCardListView;

    public WeakReference<Context> contextRef;


    public RebindMobilePresenter(BaseBankCardListViewImpl bankCardListView) {
        this.bankCardListView =  bankCardListView;
        this.contextRef = new WeakReference<>(bankCardListView.getContext());
    }

    static {
        PASS_TYPE_NAMES = new HashMap<Integer, String>();
        PASS_TYPE_NAMES.put(PASS_TYPE_PASSWORD, "pass");
        PASS_TYPE_NAMES.put(PASS_TYPE_FINGERPRINT, "finger");
        PASS_TYPE_NAMES.put(PASS_TYPE_FINGERPRINT_V2, "finger_v2");
    }
    @Override
    public void onBankCardSelected(final String bankId, final String deviceId, final String maxRechargeFlag) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryBindCardData",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        // Checked inside the task, so a view whose context is gone at run time
                        // ends the query quietly, with no callback and no report.
                        if (bankCardListView == null || bankCardListView.getContext() == null) {
                            LogPayChange.logWarn(TAG, "queryBindCardData rebindMobileView or Context is null.", false);
                            return;
                        }

                        QueryPayChangeCardRequest payChangeListRequest = new QueryPayChangeCardRequest();
                        payChangeListRequest.setDeviceId(deviceId);
                        // The flag is forwarded unchanged; the bank id sent comes from the view,
                        // while the bankId argument is only echoed back in the callbacks.
                        payChangeListRequest.setIsNeedMaxRechargeAmount(maxRechargeFlag);
                        payChangeListRequest.setBankId(bankCardListView.getBankId6());
                        QueryPayChangeCardResponse payChangeListResponse = new PayChangeCardServiceImp(bankCardListView.getContext())
                                .queryBindCard(payChangeListRequest);

                        // A null reply is turned into a failure with code -99 so it follows the
                        // error path and still gets reported.
                        if (null == payChangeListResponse) {
                            LogPayChange.logWarn(TAG, "queryBindCardData QueryPayChangeCardResponse is null.", false);
                            payChangeListResponse = new QueryPayChangeCardResponse();
                            payChangeListResponse.setReturnCode(-99);
                        }

                        if (payChangeListResponse.getReturnCode() == 0) {
                            LogPayChange.logWarn(TAG, "getBindCardData success.", false);
                            // Success without a card list calls neither view callback but is still
                            // reported.
                            if (null != payChangeListResponse.getBindCards()) {
                                List bindCards = payChangeListResponse.getBindCards();
                                // Collections.sort reorders the list in place with
                                // BindCardListComparator before the view sees it.
                                Collections.sort(bindCards, new BindCardListComparator());
                                bankCardListView.onGetBindCardList(bankId, bindCards);
                            }
                        } else {
                            LogPayChange.logWarn(TAG, "getBindCardData fail.", false);
                            Context context = contextRef.get();
                            // If the weak context has been collected, the view hears nothing about
                            // the failure.
                            if (null != context) {
                                String errorCodeMsg = payChangeListResponse.getErrorCodeMsg(context.getString(PayChangeConstant.SERVER_ERROR_RES_ID));
                                bankCardListView.onQueryBindCardFail(bankId,
                                        payChangeListResponse.getErrorCode(), errorCodeMsg);
                            }
                        }

                        reportQueryResult(payChangeListResponse);

                    }
                });
    }

    /**
     * Null is ignored; onBankCardSelected never passes null because it replaces a null reply
     * first.
     */
    public final void reportQueryResult(QueryPayChangeCardResponse response) {
        if (response==null) {
            return;
        }
        // Step 003004 sends the return code as text and a flag of "" for code 0 or "-1" otherwise;
        // e.g. the -99 fallback gives "-99" and "-1".
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo(
                "Wallet_paychange_003",
                "Wallet_paychange_003004");
        info.setBankId(bankCardListView.getBankId6());
        PayChangeBiReportUtil.updateSceneInfo(info,
                String.valueOf(response.getReturnCode()),
                response.getResultDesc(),
                response.getErrorCode(),
                response.getReturnCode()
                == 0
                        ? "" : "-1");
    }



}
