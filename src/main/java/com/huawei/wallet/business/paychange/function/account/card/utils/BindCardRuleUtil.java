package com.huawei.wallet.business.paychange.function.account.card.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.paychange.base.module.CoinBindCardRule;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.task.QueryBindCardRuleTask;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinBindCardRulesQueryResponse;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Queries, caches per bank and applies the bind-card rules.
 */
public final class BindCardRuleUtil {
    private static final String TAG = "BindCardRuleUtil";

    private static final Map<String, CoinBindCardRule> RULES = new ConcurrentHashMap<>();

    private BindCardRuleUtil() {
    }

    public static void queryBindCardRules(String bankId, ResultCall<CoinBindCardRulesQueryResponse> callback) {
        PayChangeRequest request = new PayChangeRequest();
        request.setBankId(bankId);
        ThreadPoolFactory.executeByType(10010, TAG, "queryBindCardRules",
            new QueryBindCardRuleTask(BaseCommonContext.getInstance().getContext(), request, callback));
    }

    public static void saveBindCardRule(String bankId, CoinBindCardRule rule) {
        if (bankId == null) {
            return;
        }
        if (rule == null) {
            RULES.remove(bankId);
        } else {
            RULES.put(bankId, rule);
        }
    }

    public static CoinBindCardRule getBindCardRule(String bankId) {
        return bankId == null ? null : RULES.get(bankId);
    }

    /** Adding a card is offered unless the bank's rule closes binding. */
    public static boolean isAddCardSupported(String bankId) {
        CoinBindCardRule rule = getBindCardRule(bankId);
        return rule == null || !rule.isCloseBindCard();
    }

    public static boolean canContinueBindCard(CoinBindCardRule rule) {
        return rule == null || (!rule.isCloseBindCard() && !rule.isLimitBindCard());
    }

    /** False, with the rule's message shown, when the bank's rule stops binding a card. */
    public static boolean checkBindCardRule(Context context, String bankId) {
        CoinBindCardRule rule = getBindCardRule(bankId);
        if (canContinueBindCard(rule)) {
            return true;
        }
        LogPayChange.logWarn(TAG, "bind card not allowed by rule", false);
        if (context != null && !TextUtils.isEmpty(rule.getBindCardMsg())) {
            ToastManager.showToast(context, rule.getBindCardMsg(), Toast.LENGTH_LONG);
        }
        return false;
    }

    /** An otp is usable once a code has been sent for it and entered. */
    public static boolean isOtpInfoInvalid(OtpInfo otpInfo, String tag, String bankId) {
        if (otpInfo == null || TextUtils.isEmpty(otpInfo.getCodeId()) || TextUtils.isEmpty(otpInfo.getOtpValue())) {
            LogPayChange.logDebug(tag, "otp info invalid, bankId " + bankId, false);
            return true;
        }
        return false;
    }
}
