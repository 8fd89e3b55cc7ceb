/*
 * Routes an incoming pay-change action to the handler registered for its action string. The single
 * instance's constructor loads the registered handler map from ObjectFactoryUtils into the static
 * strategies map. dispatchAction then looks the action up, checks the argument types and calls
 * handleAction.
 */
package com.huawei.wallet.business.paychange.base.strategy.impl;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.utils.ObjectFactoryUtils;

import java.util.HashMap;
import java.util.Map;

public class ActionStrategyContext {
    public static final String TAG = "ActionStrategyContext";
    /**
     * Static, but filled by the private constructor, so it is populated when Singleton.INSTANCE is
     * created and is empty before that.
     */
    public static final Map<String, IActionHandleStrategy> strategies = new HashMap<>();
    /**
     * Holds the strategy of the latest dispatch; each call replaces it.
     */
    public IActionHandleStrategy currentStrategy;

    private ActionStrategyContext() {
        Map strategyFactory = ObjectFactoryUtils.loadRegisterObjectMap(IActionHandleStrategy.ACTION_HANDLE_FACTORY);
        strategies.putAll(strategyFactory);
    }

    public static class Singleton {
        public static final ActionStrategyContext INSTANCE = new ActionStrategyContext();

        public static ActionStrategyContext getInstance() {
            return INSTANCE;
        }
    }

    public static ActionStrategyContext getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Unknown actions are dropped with a debug log before any type check. A commonInfo that is not
     * a PayChangeOutActionReq is also dropped. A callBack that is not a PayChangeActionResp
     * becomes null and is still passed on, which the shown handlers test for before reporting.
     */
    public void dispatchAction(Activity activity, PayChangeCommonInfo commonInfo, PayChangeCommonCallBack callBack) {
        this.currentStrategy = strategies.get(commonInfo.getAction());
        if (this.currentStrategy == null) {
            LogPayChange.logDebug(TAG, "distribute strategy failed, action: " + commonInfo.getAction(), false);
            return;
        }
        PayChangeOutActionReq outActionReq = toOutActionReq(commonInfo);
        PayChangeActionResp actionResp = toActionResp(callBack);
        if (outActionReq == null) {
            LogPayChange.logDebug(TAG, "handleAction params is illegal", false);
            return;
        }
        LogPayChange.logWarn(TAG, "handleAction action = " + outActionReq.getAction() + " source = " + outActionReq.getSource(), false);
        this.currentStrategy.handleAction(activity, outActionReq, actionResp);
    }

    public final PayChangeActionResp toActionResp(PayChangeCommonCallBack callBack) {
        return callBack instanceof PayChangeActionResp ? (PayChangeActionResp) callBack : null;
    }

    public final PayChangeOutActionReq toOutActionReq(PayChangeCommonInfo request) {
        return request instanceof PayChangeOutActionReq ? (PayChangeOutActionReq) request : null;
    }
}
