/*
 * Decides, as one step of an interceptor chain, whether to show the small password-free guide
 * dialog for an order. intercept proceeds at once unless the order's DialogFlags are enabled, the
 * activity is present and ContractNavigator.shouldDialogPopup2 allows it for the dictionary-set
 * interval. When all three hold, it stores the current time under the
 * last_time_guide_open_small_pwd_free key, shows the dialog and returns, leaving onGuideResult to
 * resume or stop the chain. The callback must be an InterceptorChain, since every path casts it.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 开通小额免密拦截器
 */
public final class OpenSmallPwdFreeInterceptor extends BaseInterceptor {
    public final String title;

    public OpenSmallPwdFreeInterceptor(String orderId, Activity activity, String title) {
        super(orderId, activity);
        this.title = title;
    }

    /**
     * Runs when the dialog returns: RESULT_OK stores 0L under the guide time key and continues the
     * chain, while any other code interrupts it, so a cancelled guide ends the chain.
     */
    private void onGuideResult(InterceptorCallback callback, int resultCode, Bundle data) {
        String tag = "OpenSmallPwdFreeInterceptor";
        PetalPayLogger.logWithTag(tag, "resultCode = " + resultCode, false);
        ReportUtil2.reportInfo(
            "PetalPay_show_user_dialog",
            "success",
            "guideOpenBiologyDialog resultCode is "
                + resultCode
                + " type is guideSmallFreePwdDialog");

        if (resultCode == Activity.RESULT_OK) {
            SpManager2.getInstance(activity)
                .putLong("last_time_guide_open_small_pwd_free", 0L);
            ((InterceptorChain) callback).proceed();
            return;
        }

        ((InterceptorChain) callback).interrupt();
    }

    @Override
    public final void intercept(InterceptorCallback callback) {
        ConcurrentHashMap guideParams = GuideParamManager.guideParamCache;
        DialogFlags dialogIds = GuideParamManager.SingletonHolder.instance.getGuideParam(orderId);
        if (dialogIds != null && dialogIds.enabled) {
            Activity context = activity;
            ArrayList cardTags = ContractNavigator.supportCardTags;
            if (context == null) {
                LogUtil3.logError("PayUtil", "in shouldOpenSmallPwdFreeDialogPopup(), context null", false);
            } else {
                String intervalHours = DataDicManager.InstanceHolder.INSTANCE
                    .getDicDataByKey("CUST_BUS", "guide_open_small_pwd_free_hour");
                boolean isEmpty = TextUtils.isEmpty(intervalHours);
                // 72 hours is used when the dictionary has no value, and is also the fallback
                // handed to StringUtil.parseInt; for example "24" gives 24 and an empty entry
                // gives 72.
                int hours = 72;
                if (isEmpty) {
                    LogUtil3.logError("DataDicManager",
                        "getIntervalInHoursGuideOpenBiology, but getDicDataByKey return null", false);
                } else {
                    hours = StringUtil.parseInt(intervalHours, 72);
                }
                if (ContractNavigator.shouldDialogPopup2(context, "last_time_guide_open_small_pwd_free", hours)) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("temporaryToken", InnerParamsUtil.getTempToken(orderId));
                    // The time is saved before the dialog shows, so it is recorded whatever result
                    // the dialog later reports.
                    SpManager2.getInstance(activity)
                        .putLong("last_time_guide_open_small_pwd_free", System.currentTimeMillis());
                    UserServiceManager.InstanceHolder.instance
                        .showDialog(
                            activity,
                            "guideSmallFreePwdDialog",
                            bundle,
                            (resultCode, data) -> onGuideResult(callback, resultCode, data));
                    // Returning here leaves the chain waiting; only onGuideResult moves it on.
                    return;
                }
            }
            // Reached both when the context is null and when the popup check says no; either way
            // the chain proceeds.
            String tag = "OpenSmallPwdFreeInterceptor";
            PetalPayLogger.logWithTag(tag, "needGuideByDic return false", false);
            ((InterceptorChain) callback).proceed();
        } else {
            String tag = "OpenSmallPwdFreeInterceptor";
            PetalPayLogger.logWithTag(tag, "not support small pwd free", false);
            ((InterceptorChain) callback).proceed();
        }
    }
}
