package com.huawei.nfc.carrera.logic.supportquery;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QuerySupportHuaweiPayRequset;
import com.huawei.nfc.carrera.server.card.response.QuerySupportHuaweiPayResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.EMUIBuildUtil;

/**
 * Asks the card server whether this device model supports Huawei Pay, keeps the answer as the
 * SUPPORT_HUAWEI_PAY flag, and falls back to that flag when the server gives no answer. The
 * callback, when given, is called on the main thread.
 */
public class DeviceSuportHuaweiPayInCloud {
    private static final String TAG = "DeviceSuportHuaweiPayInCloud";
    private static volatile DeviceSuportHuaweiPayInCloud instance;
    private final Context context;

    private DeviceSuportHuaweiPayInCloud(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static DeviceSuportHuaweiPayInCloud getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceSuportHuaweiPayInCloud.class) {
                if (instance == null) {
                    instance = new DeviceSuportHuaweiPayInCloud(context);
                }
            }
        }
        return instance;
    }

    public void querySupport(final SupportHuaweiPayCallback callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean support = queryFromServer();
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onQueryResult(support);
                        }
                    });
                }
            }
        });
    }

    private boolean queryFromServer() {
        QuerySupportHuaweiPayRequset request = new QuerySupportHuaweiPayRequset();
        request.setTerminal(Build.MODEL);
        request.setRomVersion(EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
        QuerySupportHuaweiPayResponse response = new CommonCardServer(context).querySupportHuaweiPay(request);
        if (response == null || response.returnCode != 0) {
            LogC.info(TAG, "query support failed, use the stored flag", false);
            return CupServiceInitCheckerBase.isSupportHuaweiPay(context);
        }
        boolean support = response.isSupport;
        CupServiceInitCheckerBase.setSupportHuaweiPay(context, support);
        return support;
    }

    public void checkSupport(SupportHuaweiPayCallback callback) {
        querySupport(callback);
    }

    public void query(SupportHuaweiPayCallback callback) {
        querySupport(callback);
    }

    public void queryAsync(SupportHuaweiPayCallback callback) {
        querySupport(callback);
    }

    public void checkSupportHuaweiPay(SupportHuaweiPayCallback callback) {
        querySupport(callback);
    }

    public void isDeviceSuportHuaweiPayInCloud(SupportHuaweiPayCallback callback) {
        querySupport(callback);
    }

    public void queryDeviceSupport(SupportHuaweiPayCallback callback) {
        querySupport(callback);
    }

    public void queryHuaweiPaySupport(SupportHuaweiPayCallback callback) {
        querySupport(callback);
    }

    public void querySupportHuaweiPay(SupportHuaweiPayCallback callback) {
        querySupport(callback);
    }

    public void getSupportHuaweiPay(SupportHuaweiPayCallback callback) {
        querySupport(callback);
    }
}
