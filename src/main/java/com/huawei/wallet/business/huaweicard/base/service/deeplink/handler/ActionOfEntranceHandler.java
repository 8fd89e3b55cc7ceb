/*
 * Routes a fixed set of card deep-link actions to the single entrance activity, which receives the
 * original action plus the link's routing extras. Only the bill action has a side effect first: it
 * stores, per bank, which bill tab should be selected. Actions outside the list are declined with
 * false, so nothing is written or started.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ActionOfEntranceHandler extends AbsActionHandler {

    public static final String ENTRANCE_TAG = ActionOfEntranceHandler.class.getSimpleName();

    /**
     * Lookup is an exact, case-sensitive string match, so entries such as Equity and BillActivity
     * must arrive with that mixed case. The list is wrapped as unmodifiable, so adding an action
     * means editing this literal.
     */
    public static final List<String> SUPPORTED_ACTIONS = Collections.unmodifiableList(
            Arrays.asList("com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD",
                    "com.huawei.huaweicard.intent.action.OPEN_FRAGMENT",
                    "com.huawei.huaweicard.intent.action.ENTITY_MANAGEMENT",
                    "com.huawei.huaweicard.intent.action.CARD_MANAGEMENT",
                    "com.huawei.huaweicard.intent.action.AUTO_REPAYMENT_SETTING",
                    "com.huawei.huaweicard.intent.action.Equity", "com.huawei.huaweicard.intent.action.BillActivity",
                    "com.huawei.huaweicard.intent.action.ChangeFace",
                    "com.huawei.huaweicard.intent.action.AnnualFee",
                    "com.huawei.huaweicard.intent.action.ChangeNum",
                    "com.huawei.huaweicard.intent.action.Repayment",
                    "com.huawei.huaweicard.intent.action.RepayInstallment",
                    "com.huawei.huaweicard.intent.action.CashBack",
                    "com.huawei.huaweicard.intent.action.CARD_REPAYMENT_UPGRADE",
                    "com.huawei.huaweicard.intent.action.OPEN_WEB",
                    "com.huawei.huaweicard.intent.action.BIND_CARD",
                    "com.huawei.huaweicard.intent.action.OPEN_CAR_MGM",
                    "com.huawei.huaweicard.intent.action.OPEN_MGM",
                    "com.huawei.huaweicard.intent.action.BIND_PETALPAY",
                    "com.huawei.huaweicard.intent.action.SUBCARD_MANAGEMENT",
                    "com.huawei.huaweicard.intent.action.JUMP_UNBOUNDED_CARD",
                    "com.huawei.huaweicard.intent.action.JUMP_BALANCE_CARD_EQUITY",
                    "com.huawei.huaweicard.intent.action.MerchantList"));

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        // A null action is not in the list, so contains returns false and the link is declined
        // here.
        if (!SUPPORTED_ACTIONS.contains(deeplinkData.getAction())) {
            return false;
        }

        if (TextUtils.equals("com.huawei.huaweicard.intent.action.BillActivity", deeplinkData.getAction())) {
            int oneValue = 1;
            // Example: index "1" stores "1", while "2", an empty string or a null index all store
            // "0". The flag is therefore rewritten on every bill link rather than left over from
            // an earlier one.
            if (TextUtils.equals(deeplinkData.getIndex(), String.valueOf(oneValue))) {
                // The value is written under the bank ID, so each bank keeps its own bill-tab
                // choice.
                HuaweiCardSPUtil.getInstance(activity)
                        .putStringMultiBank("huawei_card_bill_fragment_checked", "1",
                                deeplinkData.getBankId());
            } else {
                HuaweiCardSPUtil.getInstance(activity)
                        .putStringMultiBank("huawei_card_bill_fragment_checked", "0",
                                deeplinkData.getBankId());
            }
        }

        SafeIntent intent = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
        intent.setClass(activity, EntranceActivity.class);
        // The deep-link action is copied onto the intent as its action, so the one target activity
        // is reached with whichever listed action arrived.
        intent.setAction(deeplinkData.getAction());
        // With SINGLE_TOP and CLEAR_TOP, an existing entrance activity in the task is reused and
        // the activities above it are closed, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each routing field of the link is copied under its own extra key. This includes bankId,
        // even though it is also given to createIntentFromParams.
        intent.putExtra("sourceid", deeplinkData.getSourceId());
        intent.putExtra("channel", deeplinkData.getChannel());
        intent.putExtra("channel_ext", deeplinkData.getChannelExt());
        intent.putExtra("extend", deeplinkData.getExtend());
        intent.putExtra("subChannel", deeplinkData.getSubChannel());
        intent.putExtra("bankId", deeplinkData.getBankId());
        intent.putExtra("versionCode", deeplinkData.getVersionCode());
        intent.putExtra("rewardPackageValue", deeplinkData.getRewardPackageValue());
        intent.putExtra("skipType", deeplinkData.getSkipType());
        intent.putExtra("activityCode", deeplinkData.getActivityCode());
        intent.putExtra("keepAlive", deeplinkData.getKeepAlive());
        SafeStartActivityUtil.startActivityPlain(activity, intent);

        return true;
    }
}
