/*
 * Cancels a deposit signing for one bank through ThreadPoolFactory. It builds an unsign request
 * from credentials the caller supplies, adds risk info, and sends it through DepositServiceImpl.
 * On success it clears this bank's cached deposit values and sets the sign status to "0", then
 * notifies the view and posts a DepositActionEvent. A null response is replaced by a blank one
 * with return code -99, and reportUnSignResult reports every outcome at the end. No encryption
 * happens here: the key, index, pass type and password arrive ready to send.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.rebind.event.DepositActionEvent;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositUnSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositUnSignRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.DepositUnSignPresenterInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositUnSignViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class DepositUnSignPresenter implements DepositUnSignPresenterInterface {
    public static final String LOG_TAG = "DepositUnSignPresenter:";

    /**
     * Read from the worker thread; volatile makes a reassigned or cleared view visible there, and
     * the task checks it for null first.
     */
    public volatile DepositUnSignViewInterface view;

    /**
     * Weak reference used only for location and risk info; get() may return null, and that value
     * is passed through unchecked.
     */
    public WeakReference<Context> contextRef;

    public DepositUnSignPresenter(DepositUnSignViewInterface depositUnSignViewInterface, Context context) {
        this.view = depositUnSignViewInterface;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void unSignDeposit(final String deviceId, final String huaweiRsaIndex, final String aes, final String pwType,
            final String pw) {

        // View callbacks in this task come from the worker thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "coinDepositUnSign", new Runnable() {
            @Override
            public void run() {

                // Stop early if the view or its context is gone, since the service and the cached
                // values need it.
                if (view == null || view.getContext() == null) {

                    LogPayChange.logDebug(LOG_TAG, "viewInterface or getContext is null.", false);
                    return;
                }

                // The parameters are copied into the request as given; none is checked for
                // emptiness here.
                DepositUnSignRequest request = new DepositUnSignRequest();

                request.setDeviceId(deviceId);

                request.setAesKey(aes);

                request.setHuaweiRsaIndex(huaweiRsaIndex);

                request.setClientPassType(pwType);

                request.setClientPass(pw);

                // contextRef.get() may be null here.
                String locationInfo = PayChangeCommonUtil.getLocationInfo(contextRef.get());

                // add riskInfo
                PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(contextRef.get(), "unknow",
                        locationInfo, "0");

                request.setRiskInfo(riskInfo);

                request.setBankId(view.getBankId6());

                DepositServiceImpl coinDepositServiceImpl = new DepositServiceImpl(view.getContext());

                DepositUnSignResponse depositUnSignResponse = coinDepositServiceImpl.unsignDeposit(request);

                // A missing response becomes a blank one with code -99, so the branches and
                // reportUnSignResult can read it.
                if (depositUnSignResponse == null) {

                    LogPayChange.logDebug(LOG_TAG, "DepositUnSignResponse is null.", false);

                    depositUnSignResponse = new DepositUnSignResponse();

                    depositUnSignResponse.returnCode = -99;
                }

                // Each cached value below is keyed by view.getBankId6(), so only this bank's
                // deposit data is cleared.
                if (depositUnSignResponse.getReturnCode() == 0) {

                    LogPayChange.logWarn(LOG_TAG, "coinDepositUnSign success.", false);

                    // 清理上次收益
                    MutilPayChangeSPUtil.getInstance(view.getContext()).removeValue(view.getBankId6(),
                            "payChange_deposit_last_income_sp");

                    // 清理近期参考年化标志
                    MutilPayChangeSPUtil.getInstance(view.getContext()).removeValue(view.getBankId6(),
                            "payChange_deposit_last_rate_sp");

                    // 清理是否隐藏余额标志
                    MutilPayChangeSPUtil.getInstance(view.getContext()).removeValue(view.getBankId6(),
                            "paychange_whether_hide_balance_deposit");

                    // The sign status is set to "0" rather than removed, so readers find an
                    // explicit unsigned state instead of a missing value.
                    MutilPayChangeSPUtil.getInstance(view.getContext()).putString(view.getBankId6(),
                            "paychange_deposit_sign_status_sp", "0");

                    // 清理总收益
                    MutilPayChangeSPUtil.getInstance(view.getContext()).removeValue(view.getBankId6(),
                            "paychange_deposit_income_sp");

                    // 清理余额
                    MutilPayChangeSPUtil.getInstance(view.getContext()).removeValue(view.getBankId6(),
                            "paychange_deposit_balance");
                    // 清理付款天数
                    MutilPayChangeSPUtil.getInstance(view.getContext()).removeValue(view.getBankId6(),
                            "paychange_deposit_payment_days");

                    // 清理利率
                    MutilPayChangeSPUtil.getInstance(view.getContext()).removeValue(view.getBankId6(),
                            "paychange_deposit_interest_rate");
                    // 清理结算规则
                    MutilPayChangeSPUtil.getInstance(view.getContext()).removeValue(view.getBankId6(),
                            "paychange_deposit_settlement_rule");

                    // The view is told only after the cache is cleared, and the event is posted
                    // after that, so subscribers that reload read the cleared values.
                    view.showUnSignDetail(depositUnSignResponse);
                    DepositActionEvent event = new DepositActionEvent();
                    EventBus.getDefault().post(event);
                } else {

                    LogPayChange.logWarn(LOG_TAG, "coinDepositUnSign fail.", false);

                    // Any non-zero code, including the -99 placeholder, goes to showUnSignResult
                    // with the whole response.
                    view.showUnSignResult(depositUnSignResponse);
                }

                reportUnSignResult(depositUnSignResponse);
            }
        });
    }

    /**
     * Reports to scene "Wallet_paychange_010"/"Wallet_paychange_010003" for the view's bank. The
     * flag is "" for code 0 and "-1" otherwise, and for -99 the description is fixed and the error
     * code is empty. Example: code 3 sends ("3", desc, errorCode, "-1").
     */
    public final void reportUnSignResult(DepositUnSignResponse unSignResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_010",
                "Wallet_paychange_010003");
        sceneInfo.setBankId(view.getBankId6());
        if (-99 == unSignResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(unSignResponse.getReturnCode()),
                    "DepositUnSignResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(unSignResponse.getReturnCode()),
                    unSignResponse.getResultDesc(), unSignResponse.getErrorCode(),
                    unSignResponse.getReturnCode() == 0 ? ""
                            : "-1");
        }
    }
}
