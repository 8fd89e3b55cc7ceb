/*
 * Interceptor step that may show a dialog guiding the user to turn on biometric payment before the
 * flow continues. It skips the guide when the order's inner params report no default payment.
 * Otherwise it shows the dialog only if the configured number of hours has passed since the last
 * guide, saved through SpManager2 under "last_time_guide_open_biology". When no dialog is shown,
 * the callback proceeds at once; otherwise the dialog result decides between proceed and abort.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 开通生物识别拦截器
 */
public final class OpenBiologyInterceptor extends BaseInterceptor {
    public final String title;

    /**
     * 构造函数
     *
     * @param orderId orderId
     * @param activity activity
     * @param title title
     */
    public OpenBiologyInterceptor(String orderId, Activity activity, String title) {
        super(orderId, activity);
        this.title = title;
    }

    private void onGuideResult(InterceptorCallback callback, int resultCode, Bundle bundle) {
        PetalPayLogger.logWithTag("OpenBiologyInterceptor",
                "showGuideToast onResult, resultCode = " + resultCode, false);
        ReportUtil2.reportInfo("PetalPay_show_user_dialog", "success", "guideOpenBiologyDialog resultCode is " + resultCode);
        // A RESULT_OK result resets the saved guide time to 0 and continues the chain; any other
        // result code aborts it.
        if (resultCode == Activity.RESULT_OK) {
            SpManager2.getInstance(activity).putLong("last_time_guide_open_biology", 0L);
            callback.proceed();
        } else {
            callback.abort();
        }
    }

    @Override
    public void intercept(InterceptorCallback callback) {
        InnerParams innerParams = CacheStore.getPetalInnerParams(orderId);
        // Missing params are only logged, and the interval check below still runs. When
        // hasDefaultPay is false, by contrast, the chain proceeds straight away.
        if (innerParams == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getGuideOpenBiology but innerParams is null",
                    null, false);
        } else if (!innerParams.hasDefaultPay) {
            PetalPayLogger.logWithTag("OpenBiologyInterceptor", "special scene no need guide", false);
            callback.proceed();
            return;
        }
        if (activity == null) {
            LogUtil3.logError("PayUtil", "in shouldOpenBiologyDialogPopup(), context null", false);
        } else {
            String intervalText = DataDicManager.InstanceHolder.INSTANCE
                    .getDicDataByKey("CUST_BUS", "guide_open_biology_hour");
            int intervalHours;
            if (TextUtils.isEmpty(intervalText)) {
                LogUtil3.logError("DataDicManager",
                        "getIntervalInHoursGuideOpenBiology, but getDicDataByKey return null", false);
                // 12 hours is used when the dictionary has no "guide_open_biology_hour" entry, for
                // example before the dictionary has been loaded.
                intervalHours = 12;
            } else {
                intervalHours = StringUtil.parseInt(intervalText);
            }
            // 距上次引导已超过配置的小时数才弹框
            if (ContractNavigator.shouldDialogPopup2(activity, "last_time_guide_open_biology", intervalHours)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("temporaryToken", InnerParamsUtil.getTempToken(orderId));
                // The time is saved before the dialog is shown, so the interval restarts even if
                // the dialog never reports a result.
                SpManager2.getInstance(activity).putLong("last_time_guide_open_biology", System.currentTimeMillis());
                UserServiceManager.InstanceHolder.instance.showDialog(activity, "guideOpenBiologyDialog", bundle,
                        (resultCode, data) -> onGuideResult(callback, resultCode, data));
                return;
            }
        }
        // Reached when the activity is null or the interval has not elapsed; both cases continue
        // the chain without a dialog.
        PetalPayLogger.logWithTag("OpenBiologyInterceptor", "dic return false", false);
        callback.proceed();
    }
}
