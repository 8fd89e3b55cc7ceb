/*
 * Runs the same CREDIT card query as RepaymentListPresenter.refreshList, from a task on
 * ThreadPoolFactory, using the view's bank id and context. Instead of a list of objects, it gives
 * the view the card count and a JSON copy of the cards. On success the result goes to
 * showNavCodeError, and on failure the error code goes to showNavError. A BI scene report follows
 * in both cases.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter;

import com.google.gson.Gson;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentNavPresenter;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentNavView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

public class RepaymentNavPresenterImp implements IRepaymentNavPresenter {
    public static final String TAG = "RepaymentNavPresenterImp";
    public IRepaymentNavView view;

    public RepaymentNavPresenterImp(IRepaymentNavView view) {
        this.view = view;
    }

    @Override
    public void navigate() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryRepayList", new Runnable() {
            @Override
            public void run() {
                QueryPayChangeCardRequest request = new QueryPayChangeCardRequest();
                request.setCardType("CREDIT");
                request.setBankId(view.getBankId6());
                PayChangeCardServiceImp payChangeCardService;
                payChangeCardService = new PayChangeCardServiceImp(view.getContext());
                QueryPayChangeCardResponse response = payChangeCardService.queryBindCard(request);
                // A null reply becomes a response with return code -99, which takes the failure
                // branch below and is still reported.
                if (response == null) {
                    LogPayChange.logDebug(TAG, "CoinLoanRepayRepayAmountResponse is null.", false);
                    response = new QueryPayChangeCardResponse();
                    response.setReturnCode(-99);
                }
                // 处理结果
                if (response.getReturnCode() == 0) {
                    LogPayChange.logWarn(TAG, "coinLoanProductQuery success.", false);
                    // Bound cards are added first and unbound cards after, and a null or empty
                    // list is skipped. With 1 bound card and 2 unbound cards, the view gets size
                    // 3.
                    List<BindCardInfo> bindList = new ArrayList<>();
                    if (response.getBindCards() != null) {
                        bindList.addAll(response.getBindCards());
                    }
                    if (!Util.isListEmpty(response.getUnBindCards())) {
                        bindList.addAll(response.getUnBindCards());
                    }

                    // The JSON is a Gson array of BindCardInfo, the form that
                    // RepaymentListPresenter.getBindCardList parses back. A size of 0 comes with
                    // the array "[]".
                    view.showNavCodeError(bindList.size(), new Gson().toJson(bindList));
                } else {
                    // On failure only the error code is passed, and the view gets no card data.
                    view.showNavError(response.getErrorCode());
                    LogPayChange.logWarn(TAG, "coinLoanProductQuery fail.", false);
                }
                reportQueryResult(response);
            }
        });
    }

    /**
     * Same report as in RepaymentListPresenter: sub-scene 020001 under Wallet_paychange_020, with
     * a last argument that is empty for return code 0 and "-1" otherwise. The bank id is added
     * only when a view is set, and a null response reports nothing.
     */
    public final void reportQueryResult(QueryPayChangeCardResponse response) {
        if (response == null) {
            return;
        }
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_020", "Wallet_paychange_020001");
        if (view != null) {
            sceneInfo.setBankId(view.getBankId6());
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(),
                response.getReturnCode() == 0 ? "" : "-1");
    }
}
