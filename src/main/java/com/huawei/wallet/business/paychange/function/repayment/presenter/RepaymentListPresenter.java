/*
 * Loads the user's credit cards for a bank for the list view, and turns card-list JSON back into
 * BindCardInfo objects. refreshList queries with card type CREDIT and the view's bank id from a
 * task on ThreadPoolFactory. It joins bound and unbound cards into one list, hands that list to
 * showBindCards, then files a BI scene report. getBindCardList works on a JSON string already in
 * hand, on the caller's thread. The view is held by a strong reference set in the constructor.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentListPresenter;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentListView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RepaymentListPresenter implements IRepaymentListPresenter {
    public static final String TAG = "RepaymentNavPresenterImp";
    public IRepaymentListView view;

    public RepaymentListPresenter(IRepaymentListView view) {
        this.view = view;
    }



    @Override
    public void refreshList() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryRepayList", new Runnable() {
            @Override
            public void run() {
                QueryPayChangeCardRequest request = new QueryPayChangeCardRequest();
                request.setCardType("CREDIT");
                request.setBankId(view.getBankId6());
                PayChangeCardServiceImp payChangeCardService;
                payChangeCardService = new PayChangeCardServiceImp(view.getContext());

                // 发送请求
                QueryPayChangeCardResponse response = payChangeCardService.queryBindCard(request);
                // A null reply is replaced by a response with return code -99, so the view still
                // gets a list and the report still runs.
                if (response == null) {
                    LogPayChange.logDebug(TAG, "queryRepayList is null.", false);
                    response = new QueryPayChangeCardResponse();
                    response.setReturnCode(-99);
                }
                // Bound cards come first and unbound cards after. For example, 2 bound cards and 1
                // unbound card give a list of 3 with the unbound card last. A null bound list or
                // an empty unbound list adds nothing.
                List<BindCardInfo> bindCardList = new ArrayList<>();
                // 处理结果
                if (response.getReturnCode() == 0) {
                    //此处是多张卡列表
                    if (response.getBindCards() != null) {
                        LogPayChange.logWarn(TAG, "queryRepayList success. ", false);
                        bindCardList.addAll(response.getBindCards());
                    } else {
                        LogPayChange.logWarn(TAG, "queryRepayList success. size is 0", false);
                    }

                    if (!Util.isListEmpty(response.getUnBindCards())) {
                        LogPayChange.logWarn(TAG, "queryRepayList petal success. ", false);
                        bindCardList.addAll(response.getUnBindCards());
                    } else {
                        LogPayChange.logWarn(TAG, "queryRepayList petal success. size is 0", false);
                    }
                    view.showBindCards(bindCardList);
                } else {
                    LogPayChange.logWarn(TAG, "queryRepayList fail.", false);
                    // On any nonzero return code the view receives an empty list, so showBindCards
                    // is called exactly once per refresh on both paths.
                    view.showBindCards(new ArrayList<BindCardInfo>());
                }
                reportQueryResult(response);
            }
        });
    }

    @Override
    public List<BindCardInfo> getBindCardList(String json) {
        LogPayChange.logDebug(TAG, "getCreditList start", false);

        List<BindCardInfo> creditList = new ArrayList<>();

        // Input that StringUtil.isEmpty rejects returns the empty list without any parsing.
        if (StringUtil.isEmpty(json, true)) {
            LogPayChange.logDebug(TAG, "getCreditList is null.", false);
            return creditList;
        }

        view.getContext();

        Gson gson = new Gson();

        // If JsonSyntaxException is thrown, the assignment never happens and the empty list
        // created above is returned. Valid JSON "[]" yields a list of size 0.
        try {
            // JsonType subclasses TypeToken so that the generic List<BindCardInfo> type is kept,
            // and Gson builds BindCardInfo elements.
            creditList = gson.fromJson(json, new JsonType().getType());
            LogPayChange.logDebug(TAG, "getCreditList end, list size " + creditList.size(), false);
        } catch (JsonSyntaxException e) {
            LogPayChange.logWarn(TAG, "json is JsonSyntaxException", false);
        }

        return creditList;
    }

    /**
     * JsonType
     *
     */
    public static class JsonType extends TypeToken<List<BindCardInfo>> {
    }

    /**
     * Reports under scene Wallet_paychange_020 and sub-scene 020001, with the return code as text,
     * the description and the error code. The last argument is empty on return code 0 and "-1"
     * otherwise. The bank id is added only when a view is set, and a null response reports
     * nothing.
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
