/*
 * Routes the user into the zero-quota card flows from an Activity, through one shared instance.
 * applyZeroQuotaCard checks the bank id, the bank's support for the feature and the order number,
 * in that order, and opens the entrance screen only if all three pass. applyFromExtendInfo parses
 * a JSON string into basic card info and sends its bank id and re-approval number through the same
 * checks. openApplyResult shows the result screen and closes the calling Activity.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.zeroquota.entity.ZeroQuotaCardApplyResult;
import com.huawei.wallet.business.huaweicard.function.zeroquota.ui.ZeroQuotaCardEntranceActivity;
import com.huawei.wallet.business.huaweicard.function.zeroquota.ui.ZeroQuotaCardOpenResultActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 零限额卡路由服务类
 */
public class ZeroQuotaCardRouterSvc {
    public static final String TAG = "ZeroQuotaCardRouterSvc";

    private ZeroQuotaCardRouterSvc() {

    }

    /**
     * Holder class: INSTANCE is created when this class is first loaded, which happens on the
     * first getInstance call.
     */
    public static class Singleton {
        public static final ZeroQuotaCardRouterSvc INSTANCE = new ZeroQuotaCardRouterSvc();
    }

    public static ZeroQuotaCardRouterSvc getInstance() {
        return ZeroQuotaCardRouterSvc.Singleton.INSTANCE;
    }


    /**
     * 判断是否支持零限额卡，并开始申请零限额卡
     *
     * @param context  上下文
     * @param bankId   银行id
     * @param bizCode  业务code，重新提额的订单号
     * @return true，支持零限额卡且已跳转申请；false，不满足申请条件
     */
    public boolean applyZeroQuotaCard(Activity context, String bankId, String bizCode) {
        // Checked first because the function lookup below needs a bank id; empty or null returns
        // false.
        if (TextUtils.isEmpty(bankId)) {
            LogHuaweiCard.warn(TAG, "bankId is empty...", false);
            return false;
        }

        // Asks the per-bank function set whether this bank has function "1048"; if it does not, no
        // screen is opened.
        if (!BankFunctionsetUtil.getInstance(context).hasBankFunction("1048", bankId)) {
            LogHuaweiCard.warn(TAG, "the wallet not support zero quota card...", false);
            return false;
        }

        // The order number is checked only after bank support, so an unsupported bank logs that
        // reason even when bizCode is also empty.
        if (TextUtils.isEmpty(bizCode)) {
            LogHuaweiCard.warn(TAG, "reapprovalNo is empty...", false);
            return false;
        }

        LogHuaweiCard.info(TAG, "goto apply zero quota card...", false);
        // Opening the entrance screen is the only path that returns true.
        ZeroQuotaCardEntranceActivity.launch(context, bankId, bizCode);
        return true;
    }

    /**
     * 从拓展信息跳转到开零限额卡页面
     *
     * @param context  上下文
     * @param extendInfo  拓展信息（JSON）
     * @return 是否成功跳转
     */
    public boolean applyFromExtendInfo(Activity context, String extendInfo) {

        HCardBasicInfo hCardBasicInfo;
        try {
            // Gson returns null for null or empty input instead of throwing, which the null check
            // below handles.
            hCardBasicInfo = new Gson().fromJson(extendInfo, HCardBasicInfo.class);
        } catch (JsonSyntaxException exception) {
            LogHuaweiCard.error(TAG, "catch exception while parsing extend object...", false);
            return false;
        }

        // Also covers a null or empty extendInfo, which parses to null.
        if (hCardBasicInfo == null) {
            LogHuaweiCard.warn(TAG, "there is no extend info in response...", false);

            return false;
        }

        // A missing bankId or reapprovalNo in the JSON becomes null and is rejected by the checks
        // in applyZeroQuotaCard.
        return applyZeroQuotaCard(context, hCardBasicInfo.getBankId(), hCardBasicInfo.getReapprovalNo());
    }

    /**
     * 跳转开卡结果页面
     *
     * @param context 上下文
     * @param result 申请卡结果
     */
    public void openApplyResult(Activity context, ZeroQuotaCardApplyResult result) {
        SafeIntent intent = new SafeIntent(new Intent(context, ZeroQuotaCardOpenResultActivity.class));
        // If the result screen is already in the task, the screens above it are cleared and the
        // existing instance is reused, so repeated calls do not stack result pages.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_key_apply_result", result);
        SafeStartActivityUtil.startActivityPlain(context, intent);
        // Closes the caller so that Back from the result screen does not return to it.
        context.finish();
    }
}
