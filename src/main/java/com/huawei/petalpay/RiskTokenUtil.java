/*
 * Starts background security checks through the shared UserServiceManager and reads the stored
 * root result. Both fetch methods create the manager's userService on first use, then hand a task
 * to the shared thread pool executor and return without waiting. isRootDetected reads the
 * sys_safety_detect_root preference and only runs a local check when it is empty.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.detect.RootDetect;

/**
 * 获取用户身份信息
 */
public final class RiskTokenUtil {

    public static String riskToken = "";

    /**
     * 获取令牌
     */
    public static void fetchRiskToken(Context context) {
        PetalPayLogger.logWithTag("SafeDetectRiskTokenUtil", "getRiskTokenFormApp", false);
        UserServiceManager manager = UserServiceManager.InstanceHolder.instance;
        // The callback overrides nothing, so the task gets a listener with only PayEventCallback's
        // own behaviour.
        PayEventCallback callback = new PayEventCallback() {
        };
        PetalPayLogger.logWithTag("UserServiceManager", "start getSysSafetyDetectInfo", false);
        if (context != null && !TextUtils.isEmpty("event_risk_token")) {
            if (manager.userService == null) {
                // userService is built lazily, the same check SmsPermissionCallback makes before
                // using it.
                manager.userService = manager.createUserService();
            }
            RiskTokenRunnable task = new RiskTokenRunnable(manager, context, callback);
            ThreadPoolManager2.SingletonHolder.instance.executor.execute(task);
        } else {
            LogUtil3.logError("UserServiceManager", "context or event is null", false);
        }
    }

    /**
     * 检测root
     */
    public static void fetchRootDetectInfo(Context context) {
        boolean isEmpty =
            TextUtils.isEmpty(
                SpManager2.getInstance(context)
                    .getString("sys_safety_detect_root", ""));
        // Detection is scheduled only while the stored root value is empty; once any value is
        // stored, this method does nothing.
        if (isEmpty) {
            PetalPayLogger.logWithTag(
                "SafeDetectRiskTokenUtil", "get getSystemIntegrityRoot SP is null.", false);
            UserServiceManager manager = UserServiceManager.InstanceHolder.instance;
            PetalPayLogger.logWithTag("UserServiceManager", "start getRootDetectInfo", false);
            if (context == null) {
                LogUtil3.logError("UserServiceManager", "context or event is null", false);
            } else {
                if (manager.userService == null) {
                    manager.userService = manager.createUserService();
                }
                SysSafetyDetectTask task = new SysSafetyDetectTask(manager, context);
                ThreadPoolManager2.SingletonHolder.instance.executor.execute(task);
            }
        }
    }

    /**
     * 检测root
     */
    public static boolean isRootDetected(Context context) {
        String isRoot =
            SpManager2.getInstance(context).getString("sys_safety_detect_root", "");
        // 查询sp中是否有已检测到ROOT的标志
        if (TextUtils.isEmpty(isRoot)) {
            PetalPayLogger.logWithTag(
                "SafeDetectRiskTokenUtil", "get systemIntegrity is empty.", false);
            // RootDetect检测本地是否是ROOT环境
            return RootDetect.h();
        } else {
            // Only the stored text "1" counts as rooted; "0" or any other non-empty value gives
            // false.
            return "1".equals(isRoot);
        }
    }
}
