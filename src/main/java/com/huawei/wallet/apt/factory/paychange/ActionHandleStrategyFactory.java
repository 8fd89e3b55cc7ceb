/*
 * Builds a lookup table from pay-change action names to the strategy objects that handle them.
 * Each call to getRegisterObjectMap creates a new HashMap with a new instance of every strategy,
 * so two maps never share strategy objects.
 */
package com.huawei.wallet.apt.factory.paychange;

import com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy;
import com.huawei.wallet.business.paychange.base.strategy.impl.ApplySmsStrategyImpl;
import com.huawei.wallet.business.paychange.base.strategy.impl.CreateAvailAccountStrategyImpl;
import com.huawei.wallet.business.paychange.base.strategy.impl.QueryAccountStatusHandleStrategyImpl;
import com.huawei.wallet.business.paychange.base.strategy.impl.QueryBindCardListStrategyImpl;
import com.huawei.wallet.business.paychange.base.strategy.impl.RechargeBalanceStrategyImpl;
import com.huawei.wallet.business.paychange.base.strategy.impl.SignBindCardStrategyImpl;
import com.huawei.wallet.business.paychange.base.strategy.impl.VerifySmsStrategyImpl;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.HashMap;
import java.util.Map;

@KeepNotProguard
public class ActionHandleStrategyFactory {
    /**
     * Callers look up the action string as a key. A name that is not registered here makes get()
     * return null, so that action has no strategy. Registering a name twice would keep only the
     * later put, because HashMap replaces the earlier value.
     */
    public Map<String, IActionHandleStrategy> getRegisterObjectMap() {
        Map<String, IActionHandleStrategy> registerStrategyMap = new HashMap<>();

        registerStrategyMap.put("optApply", new ApplySmsStrategyImpl());

        registerStrategyMap.put("queryCardList", new QueryBindCardListStrategyImpl());

        registerStrategyMap.put("cardSign", new SignBindCardStrategyImpl());

        registerStrategyMap.put("otpVerify", new VerifySmsStrategyImpl());

        registerStrategyMap.put("getAvailAccount", new CreateAvailAccountStrategyImpl());

        registerStrategyMap.put("queryAccountStatus", new QueryAccountStatusHandleStrategyImpl());

        registerStrategyMap.put("recharge", new RechargeBalanceStrategyImpl());
        return registerStrategyMap;
    }

}
