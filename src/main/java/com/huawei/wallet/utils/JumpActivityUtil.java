/*
 * Opens transit-card screens. Each method fills an Intent with extras and passes it to
 * SafeStartTransActivityUtil.startTransActivity, which performs the launch. The traffic-main jumps
 * reorder a running instance to the front and pass the caller's package name to
 * ActivityUtil.setIntentPackage. The service-manager and bind-result jumps use the application
 * context from BaseCommonContext, so callers do not supply one. The one-line methods at the end
 * are other entry points that fix a deal type or a target.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.servicemanager.ServiceManagerActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;

public class JumpActivityUtil
{
    /**
     * The issuer id travels under traffic_card_issuerId. FLAG_ACTIVITY_REORDER_TO_FRONT brings a
     * TrafficMainActivity that is already in the task to the front instead of stacking a second
     * one.
     */
    public static void jumpToTrafficMain(Context context, String issuerId)
    {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, TrafficMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startTransActivity(context, intent);
    }

    /**
     * Same launch as jumpToTrafficMain, with key_deal_type added. A null dealType is stored as a
     * null extra.
     */
    public static void jumpToTrafficMainWithDealType(Context context, String issuerId, String dealType)
    {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, TrafficMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("key_deal_type", dealType);
        bundle.putString("traffic_card_issuerId", issuerId);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startTransActivity(context, intent);
    }

    /**
     * Starts from the application context rather than an Activity and sets no package on the
     * intent.
     */
    public static void jumpToServiceManager(String issuerId, boolean isFromHwPay)
    {
        Context context = BaseCommonContext.getAppContext();
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, ServiceManagerActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("isFromHwPay", isFromHwPay);
        SafeStartTransActivityUtil.startTransActivity(context, intent);
    }

    /**
     * Packs the bind or recharge outcome into a SafeBundle, then copies its Bundle into the
     * intent, so each value becomes a separate extra.
     */
    public static void showBindBusResult(String failDesc, int newResultCode, String failReason, int oprType, String issuerId, boolean needRetry, boolean openCard, boolean isRechargeFail, ErrorInfo errorInfo, String channel)
    {
        Context context = BaseCommonContext.getAppContext();
        SafeBundle bundle = new SafeBundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("new_result_code", newResultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", issuerId);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        bundle.putBoolean("is_recharge_fail", isRechargeFail);
        bundle.Q0("key_errorinfo", errorInfo);
        bundle.putString("channel", channel);
        Intent intent = new SafeIntent(new Intent(context, ShowBindBusResultActivity.class));
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        intent.putExtras(bundle.getBundle());
        SafeStartTransActivityUtil.startTransActivity(context, intent);
    }

    public static void jumpToBindBusCardSwitch(Context context)
    {
        // The launch time in milliseconds becomes traffic_card_issue_request_id, so two jumps in
        // the same millisecond share an id.
        long requestId = System.currentTimeMillis();
        Intent intent = new SafeIntent(new Intent());
        // The activity is named by its class-name string within the package of the given context.
        intent.setClassName(context, BindBusCardSwitchActivity.class.getName());
        intent.putExtra("traffic_card_issue_request_id", requestId);
        SafeStartTransActivityUtil.startTransActivity(context, intent);
    }

    public static void jumpByType(Context context, String issuerId, String dealType) { jumpToTrafficMainWithDealType(context, issuerId, dealType); }
    /**
     * Fixes the deal type to "recharge".
     */
    public static void jumpToIssuerRecharge(Context context, String issuerId) { jumpToTrafficMainWithDealType(context, issuerId, "recharge"); }
    public static void jumpToSupportCards(Context context) { jumpToBindBusCardSwitch(context); }
}
