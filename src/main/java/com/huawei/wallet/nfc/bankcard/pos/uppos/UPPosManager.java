/*
 * Manages the connection to an external mobile POS service app through UPPosAddon and reports each
 * step to analytics. A single process-wide instance, built from the application context, offers
 * bind2 and unbind2, and both only log when the service package is not installed. Binding reports
 * a start event and leaves the outcome to CusUPPosConnectionListener, which reports success on
 * connect and failure on disconnect.
 */
package com.huawei.wallet.nfc.bankcard.pos.uppos;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.PosHianalyticsUtil;
import com.unionpay.pos.UPPosAddon;

public class UPPosManager {
    public static final String LOG_TAG = "UPPosManager";
    /**
     * Empty array used only as the monitor while the singleton is created.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * volatile, so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    public static volatile UPPosManager instance;
    public Context context;

    public static class CusUPPosConnectionListener implements UPPosAddon.UPPosConnectionListener {
        private CusUPPosConnectionListener() {
        }

        @Override
        public void onConnected() {
            PosHianalyticsUtil.reportPosEvent(PosHianalyticsUtil.EVENT_POS_RESULT, "----", "bind", PosHianalyticsUtil.SUCCESS);
            LogC.infoWithFlag(UPPosManager.LOG_TAG, "onConnected --", false);
            PosHianalyticsUtil.posBiReport(PosHianalyticsUtil.EVENT_BIND, BankCardReportUtil.EventResult.SUCCESS, null);
        }

        @Override
        public void onDisconnected() {
            // A disconnect is counted as a failed bind in both reporting channels, even after an
            // earlier successful connect.
            PosHianalyticsUtil.reportPosEvent(PosHianalyticsUtil.EVENT_POS_RESULT, "----", "bind", "fail onDisconnected ");
            PosHianalyticsUtil.posBiReport(PosHianalyticsUtil.EVENT_BIND, BankCardReportUtil.EventResult.FAIL, null);
            LogC.errorWithFlagRaw(UPPosManager.LOG_TAG, "onDisconnected --", false);
        }
    }

    public static UPPosManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The application context is stored instead of the caller's context. Once the
                    // instance exists, the context passed to later calls is ignored.
                    instance = new UPPosManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public UPPosManager(Context context) {
        this.context = context;
    }

    public void bind2() {
        if (!PackageUtil.isAppInstalled(this.context, "com.unionpay.mobileposservice")) {
            LogC.infoWithFlag(LOG_TAG, "bind --not install ", false);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "bind --", false);
        PosHianalyticsUtil.reportPosEvent(PosHianalyticsUtil.EVENT_POS, "----", "bind", PosHianalyticsUtil.START);
        UPPosAddon.getInstance(this.context).bind(new CusUPPosConnectionListener());
    }

    public void unbind2() {
        if (!PackageUtil.isAppInstalled(this.context, "com.unionpay.mobileposservice")) {
            LogC.infoWithFlag(LOG_TAG, "unBindService --not install ", false);
        } else if (UPPosAddon.getInstance(this.context).getServiceExist()) {
            LogC.infoWithFlag(LOG_TAG, "unbind --", false);
            PosHianalyticsUtil.reportPosEvent(PosHianalyticsUtil.EVENT_POS, "----", "unBind", PosHianalyticsUtil.START);
            UPPosAddon.getInstance(this.context).unbind();
            // Success is reported right after unbind() returns, without waiting for any callback.
            PosHianalyticsUtil.reportPosEvent(PosHianalyticsUtil.EVENT_POS_RESULT, "----", "unBind", PosHianalyticsUtil.SUCCESS);
            BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.SUCCESS;
            // Setting the shared posFlag before posBiReport makes this unbind report carry a true
            // scene result flag, and so does every later report until the flag is changed.
            PosHianalyticsUtil.setPosFlag(true);
            PosHianalyticsUtil.posBiReport(PosHianalyticsUtil.EVENT_UNBIND, eventResult, null);
        } else {
            LogC.infoWithFlag(LOG_TAG, "unBindService --Service not exist ", false);
        }
    }
}
