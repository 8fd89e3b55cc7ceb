/*
 * Answers a page's question of whether this device can act as a mobile POS terminal. doTask parses
 * the reserved value and calls nextStep. nextStep uses a cached support flag from NFC preferences
 * when one is set and otherwise queries the server. sendSupportResult turns the flag and a root
 * check into the bundle returned through callBack.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.listener.SupportPOSDeviceListener;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.ProductConfigUtil;

import org.json.JSONException;

/**
 * js交互查询设备是否支持手机POS
 *
 */
public class JSSupportTask extends JSBaseTask {
    public static final String logTag = "JSSupportTask";

    public JSSupportTask(MobilePosJsCallBack callBack, String eventName, Activity activity) {
        super(callBack, eventName, activity);
    }

    @Override
    public void doTask(String reserved) {
        try {
            // A JSONException from parsing skips nextStep, so the page gets no answer.
            this.reserved = parseReserved(reserved);
            nextStep();
        } catch (JSONException e) {
            LogC.infoWithFlag(logTag, "JSONException", false);
        }
    }

    @Override
    public void nextStep() throws JSONException {
        // Old ROMs are answered as unsupported without reading the cache.
        if (RomVersionUtil.isRomBelowApi19()) {
            sendSupportResult(-1);
        } else {
            int supportValue = NFCPreferences.getInstance(context)
                .getInt("is_support_device", 0);
            LogC.infoWithFlag(logTag, "support value is " + supportValue, false);
            SupportPOSDeviceListener listener = null;
            // 0 is the preference default and means no stored answer; the network check must pass
            // first, and if it fails nothing more is sent from here.
            if (supportValue == 0) {
                if (!checkNetwork()) {
                    return;
                }
                listener = new SupportPOSDeviceListener() {
                    @Override
                    public void onQuerySuccess(boolean isSupport) {
                        // The isSupport argument is not used; the answer is the stored value read
                        // at callback time, and a value still at zero is sent as unsupported.
                        int supportValue = NFCPreferences.getInstance(context)
                            .getInt("is_support_device", 0);
                        LogC.infoWithFlag(logTag, "success isSupport value is " + supportValue, false);
                        sendSupportResult(supportValue);
                    }

                    @Override
                    public void onQueryFail(int errorCode, String errorMsg) {
                        LogC.errorWithFlag(logTag, "fail errorCode is " + errorCode, false);
                        callBack.reportError(eventName, "5010101",
                            "server error", reserved);
                    }
                };
            } else {
                // A cached value answers at once, and the query below still runs, with a null
                // listener.
                sendSupportResult(supportValue);
            }
            MobilePosUtil.querySupportPosDevice(context, listener);
        }
    }

    public final void sendSupportResult(int isSupport) {
        Bundle bundle = new Bundle();
        // Only 1 counts as support; 0, -1 or any other value gives "-1" with the not-supported
        // message.
        bundle.putString("isSupport",
            isSupport == 1 ? "1" : "-1");
        if (isSupport != 1) {
            bundle.putString("errorCode", "5010901");
            bundle.putString("errorMsg", context.getString(R.string.bankcard_pos_not_support));
        } else {
            // A supported device that isRootDevice flags is reported as unsupported, with the root
            // message instead.
            if (isRootDevice()) {
                bundle.putString("isSupport", "-1");
                bundle.putString("errorCode", "5010902");
                bundle.putString("errorMsg",
                    context.getString(R.string.bankcard_pos_not_support_root));
            }
        }
        callBack.notifySuccess(eventName, bundle, reserved);
    }

    public final boolean isRootDevice() {
        boolean isRoot = false;
        final int sp = NFCPreferences.getInstance(context)
            .getInt("root_sp", -1);
        LogC.infoWithFlag(logTag, "isRoot ROOT_SP:" + sp, false);
        // -1 is the default and means nothing is stored, so the product configuration decides; a
        // stored 1 means root, and any other stored value means not root.
        if (sp == -1) {
            isRoot = ProductConfigUtil.isCustomProduct();
        } else {
            if (sp == 1) {
                isRoot = true;
            }
        }
        LogC.infoWithFlag(logTag, "isRoot " + sp, false);
        return isRoot;
    }
}
