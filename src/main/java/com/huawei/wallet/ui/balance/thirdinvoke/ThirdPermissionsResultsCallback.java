/*
 * Receives the result of a permission request and forwards it to the ThirdInvokeActivity handler.
 * The handler is held by weak reference, so the callback does not keep it alive. A denial sends
 * empty message 14, and a grant asks SystemInfoUtil to query system info, passing the handler with
 * the values 3 and 4.
 */
package com.huawei.wallet.ui.balance.thirdinvoke;

import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity.ThirdInvokeActivityHandler;

import java.lang.ref.WeakReference;

public class ThirdPermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
    public WeakReference<ThirdInvokeActivityHandler> handlerRef;

    public ThirdPermissionsResultsCallback(ThirdInvokeActivityHandler handle) {
        this.handlerRef = new WeakReference<>(handle);
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // Only the first result is checked, where 0 is the platform's granted value, and a null or
        // empty array counts as denial. If the handler was collected, nothing is sent but the log
        // still runs.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
            ThirdInvokeActivityHandler mHandle = this.handlerRef.get();
            if (mHandle != null) {
                mHandle.sendEmptyMessage(14);
            }
            LogC.info("ThirdPermissionsResultsCallback", "ThirdInvokeActivity refuse permission", false);
            return;
        }
        ThirdInvokeActivityHandler handler = this.handlerRef.get();
        if (handler != null) {
            SystemInfoUtil.querySystemInfo(handler, 3, 4);
        }
        LogC.info("ThirdPermissionsResultsCallback", "ThirdInvokeActivity accept permission", false);
    }
}
