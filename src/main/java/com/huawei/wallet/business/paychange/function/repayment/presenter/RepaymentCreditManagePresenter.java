/*
 * Sends the repayment reminder switch and reminder date for a bound card from a task on
 * ThreadPoolFactory, then reports the outcome to the view and to BI reporting. The view is held
 * weakly, so the task reads it only after the request fields are set. If the view has been
 * collected by then, the task stops without sending anything. After remindRepay returns, the view
 * receives either the reminder date or an error code and message, and then both an open-BI event
 * and the scene info are updated with the result.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentCreditManagePresenter;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditRepayRemindResponse;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditRepayRemindRequest;
import com.huawei.wallet.business.paychange.function.repayment.service.RepaymentServiceImp;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentCreditManageView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.lang.ref.WeakReference;

public class RepaymentCreditManagePresenter implements IRepaymentCreditManagePresenter {
    public static final String TAG = "RepaymentCreditManagePresenter";

    public static final String SWITCH_ON = "1";

    public static final String SWITCH_OFF = "0";

    /**
     * Held weakly so that a pending task does not keep a closed screen alive. Every use must go
     * through get() and cope with null.
     */
    public WeakReference<IRepaymentCreditManageView> viewRef;

    public RepaymentCreditManagePresenter(IRepaymentCreditManageView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleCreditManageResult(final boolean isOn, final String bindId, final String remindDate) {
        ThreadPoolFactory.executeByType(10010, TAG, "creditRepayRemind", new Runnable() {
            @Override
            public void run() {
                CoinCreditRepayRemindRequest req = new CoinCreditRepayRemindRequest();

                // 1:开; 0:关
                if (isOn) {
                    req.setSwitchValue(SWITCH_ON);
                } else {
                    req.setSwitchValue(SWITCH_OFF);
                }
                req.setBindId(bindId);
                req.setRemindDate(remindDate);

                IRepaymentCreditManageView view = viewRef.get();
                // Returning here skips the request and both reports, because the bank id, the
                // context and the result callbacks all come from the view.
                if (view == null) {
                    return;
                }

                req.setBankId(view.getBankId6());
                RepaymentServiceImp service = new RepaymentServiceImp(view.getContext());
                CoinCreditRepayRemindResponse resItem = service.remindRepay(req);
                String state = "failed";
                // A null response is shown as error -99 and then replaced by a response with
                // return code -99. The code below therefore takes its failure branch and still
                // files both reports.
                if (resItem == null) {
                    view.showCreditError(-99, "the response is null!");
                    resItem = new CoinCreditRepayRemindResponse();
                    resItem.setReturnCode(-99);
                }
                if (resItem.getReturnCode() == 0) {
                    view.showCreditMessage(remindDate);
                    state = "success";
                } else {
                    view.showCreditError(resItem.getOriginResultCode(),
                            resItem.getErrorCodeMsg(view.getContext().getString(R.string.paychange_repayment_remind_set_failed_default)));
                }
                PayChangeBiReportUtil.reportOpenBi(
                        view.getContext(), TAG, view.getBankId6(), state, "action_paychange_remind_date_set");

                PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_020", "Wallet_paychange_020009");
                sceneInfo.setBankId(view.getBankId6());

                // Passes the return code as text, the description and the error code. The last
                // argument is empty when the return code is 0 and "-1" otherwise.
                PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(resItem.getReturnCode()), resItem.getResultDesc(), resItem.getErrorCode(),
                        resItem.getReturnCode() == 0 ? "" : "-1");
            }
        });
    }
}
