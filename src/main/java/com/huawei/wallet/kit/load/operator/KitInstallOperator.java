/*
 * Installs a downloaded kit APK through the kit install manager and turns the manager's result
 * code into installSuccessCode or installFailureCode on a KitCallback. installKit wraps the file
 * path in a one-element list and starts the install. The manager later calls onInstallResult,
 * which counts both a normal OK and an already-installed result as success.
 */
package com.huawei.wallet.kit.load.operator;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.kitinstall.KitInstallManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.load.KitCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Kit安装操作类
 */
public class KitInstallOperator {

    public static final String logTag = KitInstallOperator.class.getSimpleName();

    public static final int installSuccessCode = 2000;

    public static final int installFailureCode = 2001;

    /**
     * These two manager result codes count as success; every other code becomes
     * installFailureCode.
     */
    public static final int resultOk = 0;

    public static final int resultAlreadyInstalled = 106;

    public static volatile KitInstallOperator instance = null;

    public static final byte[] lock = new byte[0];

    /**
     * 获取KitInstallOperator实例
     *
     * @return KitInstallOperator实例
     */
    public static KitInstallOperator getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new KitInstallOperator();
                }
            }
        }
        return instance;
    }

    /**
     * 安装Kit
     *
     * @param filePath kit文件路径
     * @param callback KitCallback
     */
    public void installKit(String filePath, KitCallback callback) {
        LogC.info(logTag, "installKit");
        if (callback == null) {
            LogC.error(logTag, "installKit, callback is null");
            return;
        }
        // An empty path fails at once through the callback; a null callback only logs, since no
        // one could receive the result.
        if (TextUtils.isEmpty(filePath)) {
            callback.onResult(installFailureCode, null);
            LogC.error(logTag, "installKit, filePath is empty");
            return;
        }
        // A new manager is built on each call, with this call's callback captured in its listener,
        // so each install reports to its own caller.
        KitInstallManager kitInstallManager = new KitInstallManager(BaseCommonContext.getContext(),
                (resultCode, bundle) -> onInstallResult(callback, resultCode, bundle));
        List<String> apk = new ArrayList<>();
        apk.add(filePath);
        kitInstallManager.setInnerHms(); // 设置当前运行环境为境内版HMS
        kitInstallManager.installKit(apk);
    }

    public static void onInstallResult(KitCallback callback, int resultCode, Bundle bundle) {
        LogC.info(logTag, "installKit, resultCode: " + resultCode);
        // For example, 0 and 106 both report installSuccessCode with null data, while a code such
        // as 1 reports installFailureCode.
        if (resultCode == resultOk || resultCode == resultAlreadyInstalled) {
            callback.onResult(installSuccessCode, null);
            return;
        }
        callback.onResult(installFailureCode, null);
    }
}
