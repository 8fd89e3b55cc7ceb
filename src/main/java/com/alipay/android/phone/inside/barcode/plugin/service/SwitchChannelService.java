/*
 * Asks the cashier pay service to switch the barcode display channel and blocks the calling thread
 * until that asynchronous call completes. The order_info string is built from the user id,
 * OtpManager's assigned channel and, for the Tao channel, an extern token. On resultStatus "10000"
 * the returned config is saved through CodeConfigManager, and the channel id of the LAST_SELECT
 * config is returned with SUCCESS. Any other status gives FAILED with an empty resultValue.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.commonbiz.ids.InsideChannel;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

public class SwitchChannelService extends AbstractInsideService {

    /**
     * A single monitor is shared by all instances. notifyAll wakes every waiting call, and each
     * rechecks its own done flag before continuing.
     */
    static final Object lock = new Object();

    @Override
    public Object startForResult(Object params) throws Exception {
        return switchChannel();
    }

    private Bundle switchChannel() throws Exception {

        Bundle resultBundleOut;

        final Bundle bundle = new Bundle();
        // bundle and done are captured by the anonymous callback. The one-element array lets the
        // callback set a flag that the waiting thread reads.
        final boolean[] done = new boolean[1];

        Bundle bundleIn = new Bundle();
        Bundle bundleExt = new Bundle();
        String externalInfo = "";
        String userId = RunningConfig.getUserId();
        if (userId == null) {
            // Without this, String.format would write the literal "null" into user_id.
            userId = "";
        }

        //外部渠道信息
        String assignedChannel = OtpManager.getInstance().getChannelInfo().getString("assignedChannel", "");

        // The Tao channel sends app_name "tb" plus extern_token. Other channels send "inside" or
        // "alipay" depending on StaticConfig.isInsideApp().
        if (StaticConfig.getInsideChannel() == InsideChannel.Tao) {
            externalInfo = String.format("biz_type=switch_channel&biz_identity=userassets10001&user_id=%s&trade_from=6003&app_name=%s&assigned_channel=%s&extern_token=%s",
                    userId, "tb", assignedChannel, OutsideConfig.getExternToken());
        } else {
            externalInfo = String.format("biz_type=switch_channel&biz_identity=userassets10001&user_id=%s&trade_from=6003&app_name=%s&assigned_channel=%s",
                    userId, StaticConfig.isInsideApp() ? "inside" : "alipay", assignedChannel);
        }

        bundleExt.putString("order_info", externalInfo);

        LoggerFactory.getBehaviorLogger().addBehavior("barcde", BehaviorType.EVENT, "BarcodeSwitchChannelReq").addExtParam("externalInfo:" + externalInfo);

        ServiceExecutor.startServiceWithCallback("com.alipay.android.phone.inside.PHONE_CASHIER_PAY", bundleExt, new IInsideServiceCallback() {

            @Override
            public void onComplted(Object object) {
                Bundle bundleOut = (Bundle) object;
                if (null != bundleOut) {
                    // A null result leaves bundle empty, so resultStatus is null and FAILED
                    // follows.
                    bundle.putAll(bundleOut);
                }

                synchronized (lock) {
                    // done is set under the lock, so a completion that arrives before the caller
                    // waits is not lost. The while loop rechecks the flag after any wakeup.
                    done[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onException(Throwable e) {
                LoggerFactory.getTraceLogger().warn("inside", e);

                synchronized (lock) {
                    // An exception also sets done so the caller does not block forever; bundle
                    // stays empty and the result is FAILED.
                    done[0] = true;
                    lock.notifyAll();
                }
            }

        });

        synchronized (lock) {
            try {
                while (!done[0]) {
                    lock.wait();
                }
            } catch (Throwable throwable) {
                // If the wait is interrupted, the method continues with whatever bundle holds,
                // possibly nothing.
                LoggerFactory.getTraceLogger().warn("inside", throwable);
            }
        }

        resultBundleOut = bundle;

        String resultStatus = resultBundleOut.getString("resultStatus");

        Behavior resultBehavior = LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "BarcodeSwitchChannelResult");
        resultBehavior.param1 = resultStatus;
        resultBehavior.addExtParam(resultBundleOut.toString());

        if (TextUtils.equals("10000", resultStatus)) {

            /**
             * 渠道切换成功处理
             */
            String newConfig = resultBundleOut.getString("result");

            // 返回结果未被{}包裹时补齐
            if (!newConfig.startsWith("{") && !newConfig.endsWith("}")) {
                // A result is wrapped only when it neither starts with "{" nor ends with "}". For
                // example, "a":1 becomes {"a":1}.
                newConfig = "{" + newConfig + "}";
            }
            // 1. 直接写入
            CodeConfigManager.getInstance().saveConfig(getContext(), newConfig);
            // 2. 返回所选展示渠道
            CodeConfig codeConfig = CodeConfigManager.getInstance()
                    .getConfig(getContext(), ChannelPolicy.LAST_SELECT);

            // A null config still yields SUCCESS, with an empty resultValue.
            String resultValue = codeConfig == null ? "" : codeConfig.getChannelId();
            resultBundleOut = buildResult("SUCCESS", resultValue);
        } else {
            resultBundleOut = buildResult("FAILED", "");
        }

        return resultBundleOut;
    }

    private static Bundle buildResult(String resultCode, String msg) {
        Bundle resultBundle = new Bundle();
        resultBundle.putString("resultCode", resultCode);
        resultBundle.putString("resultValue", msg);
        return resultBundle;
    }
}
