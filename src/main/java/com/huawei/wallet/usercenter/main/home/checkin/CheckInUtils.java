/*
 * Helpers for the home check-in entry. They gate the entry by screen size and device model,
 * request a service card for the "CheckInTips" scene, save a slogan string to a file and load it
 * back on the main thread, and debounce clicks and loading toasts to one-second windows. Two
 * static timestamps hold the debounce state across calls.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardAddMoreListener;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.impl.ServiceCardRequestParams;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;

public class CheckInUtils {
    /**
     * Starting at 0 means the first isRapidClick call is never treated as rapid.
     */
    private static long lastCheckTime = 0;
    private static long lastToastTime = 0;

    public interface ICallCheckSloganUiCallback {
        void onSloganLoaded(String slogan);
    }

    /**
     * Returns null when check-in is unavailable, so callers must check for it. Otherwise the card
     * from the "ServiceCard" component is returned as soon as the request for card type "5" has
     * been issued, and its data arrives later through the given callback.
     */
    public static IServiceCard createServiceCard(Context context, IServiceCardCallBack iServiceCardCallBack, IServiceCardAddMoreListener iServiceCardAddMoreListener) {
        if (!isCheckInAvailable(context)) {
            return null;
        }
        IServiceCard iServiceCard = ComponentRepository.ˏ().ˎ("ServiceCard").ˋ(IServiceCard.class);
        ServiceCardRequestParams serviceCardRequestParams = new ServiceCardRequestParams();
        serviceCardRequestParams.setCardType("5");
        serviceCardRequestParams.setCallBack(iServiceCardCallBack);
        serviceCardRequestParams.setAddMoreListener(iServiceCardAddMoreListener);
        serviceCardRequestParams.setScene("CheckInTips");
        iServiceCard.requestData(context, serviceCardRequestParams);
        return iServiceCard;
    }

    // not offered on large screens or on the listed device models
    public static boolean isCheckInAvailable(Context context) {
        return !UiUtil.isLargeScreen(context) && !PhoneDeviceUtil.getDeviceModel().contains("RHA") && !PhoneDeviceUtil.getDeviceModel().contains("RLI") && !PhoneDeviceUtil.getDeviceModel().contains("TAH");
    }

    /**
     * The file is read on the pool chosen by 10020, then the result is posted to the main looper,
     * so the callback always runs on the UI thread and gets "" rather than null when nothing was
     * read.
     */
    public static void loadSlogan(final ICallCheckSloganUiCallback iCallCheckSloganUiCallback) {
        ThreadPoolFactory.execute(10020, new Runnable() {
            public void run() {
                final String slogan = FileUtil.readFile("checkInData", false);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (TextUtils.isEmpty(slogan)) {
                            iCallCheckSloganUiCallback.onSloganLoaded("");
                        } else {
                            iCallCheckSloganUiCallback.onSloganLoaded(slogan);
                        }
                    }
                });
            }
        });
    }

    /**
     * The synchronized method and the inner block lock the same class monitor, which is reentrant,
     * so the check-and-update stays atomic. Example: calls at 5000 and 5600 ms give false and then
     * true. Each call stores its own time even when rapid, so taps 900 ms apart keep reporting
     * true, and Math.abs also treats a clock that moved back by under a second as rapid.
     */
    public static synchronized boolean isRapidClick() {
        boolean z;
        synchronized (CheckInUtils.class) {
            long currentTimeMillis = System.currentTimeMillis();
            z = Math.abs(currentTimeMillis - lastCheckTime) < 1000;
            lastCheckTime = currentTimeMillis;
        }
        return z;
    }

    /**
     * An empty or null slogan deletes the file under the external-storage
     * "/Huawei/Wallet/checkInData" path; an IOException from resolving that path is only logged. A
     * non-empty slogan is written under the name "checkInData".
     */
    public static void saveSlogan(final String str) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(str)) {
                    try {
                        FileUtil.deleteFile(Environment.getExternalStorageDirectory().getCanonicalPath() + "/Huawei/Wallet/checkInData");
                    } catch (IOException unused) {
                        LogC.e("CheckInUtils", "setCheckInSloganValue IOException");
                    }
                } else {
                    FileUtil.writeFile("checkInData", str, false);
                }
            }
        });
    }

    /**
     * A suppressed call also resets lastToastTime, so a steady run of taps keeps the toast hidden.
     * Example: toast at 0 ms, tap at 800 ms suppressed, tap at 1500 ms also suppressed because 700
     * < 1000.
     */
    public static void showLoadingToast(Context context) {
        if (System.currentTimeMillis() - lastToastTime < 1000) {
            lastToastTime = System.currentTimeMillis();
            return;
        }
        lastToastTime = System.currentTimeMillis();
        Toast.makeText(context, R.string.loading, Toast.LENGTH_SHORT).show();
    }
}
