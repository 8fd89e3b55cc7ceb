/*
 * Helpers for the check-in screen: an optional paged query of service cards, a debounce test for
 * clicks, and reading, writing or deleting a slogan stored in a checkInData file under the wallet
 * directory. Querying and storing the slogan are handed to task objects on thread pools, so both
 * public calls return at once. A read ends by posting the file contents to the main looper, where
 * the callback receives empty text in place of null.
 */
package com.huawei.wallet.usercenter.main.home.checkin.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.util.FileUtil;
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

import unnamed.SloganCallbackTask;
import unnamed.SloganQueryTask;
import unnamed.SloganStoreTask;

public class CheckInUtils {
    public static final int ADD_MORE_COUNT = 5;
    /**
     * Epoch milliseconds of the latest isDoubleClicked call. It is shared by all callers and
     * guarded by the class lock.
     */
    private static long lastClickTime;

    public interface ICallCheckSloganUiCallback {
        void call(String str);
    }

    /**
     * Returns null without querying when isAllowQueryServiceCard is false, so callers must
     * null-check the result. Otherwise results arrive asynchronously through the given callback in
     * pages of 5, the same value as ADD_MORE_COUNT.
     */
    public static IServiceCard queryCheckInServiceCard(Context context, IServiceCardCallBack serviceCardCallback,
            IServiceCardAddMoreListener serviceCardAddMoreListener) {
        IServiceCard serviceCard = null;
        if (isAllowQueryServiceCard(context)) {
            serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
            ServiceCardRequestParams requestParams = new ServiceCardRequestParams();
            requestParams.setAddOnceCount(5);
            requestParams.setCallback(serviceCardCallback);
            requestParams.setServiceCardAddMoreListener(serviceCardAddMoreListener);
            requestParams.setProjectGroup("CheckInTips");
            serviceCard.asyncPagingQueryServiceCardList(context, requestParams);
        }
        return serviceCard;
    }

    /**
     * False on tablets and whenever the device type string contains any of the five listed codes;
     * every other device is allowed.
     */
    public static boolean isAllowQueryServiceCard(Context context) {
        return !UiUtil.getPhoneIsPad(context) && !PhoneDeviceUtil.getDeviceType().contains("RHA") && !PhoneDeviceUtil.getDeviceType().contains("RLI") && !PhoneDeviceUtil.getDeviceType().contains("TAH") && !PhoneDeviceUtil.getDeviceType().contains("TXL") && !PhoneDeviceUtil.getDeviceType().contains("TET");
    }

    /**
     * Returns at once, handing the callback to a SloganQueryTask on the thread pool.
     */
    public static void queryCheckInSloganValue(ICallCheckSloganUiCallback iCallCheckSloganUi) {
        ThreadPoolFactory.execute(10020, new SloganQueryTask(iCallCheckSloganUi));
    }

    /**
     * Reads the file on the calling thread, then posts the result to the main looper so the UI
     * callback runs on the main thread.
     */
    private static void readSloganToMainThread(ICallCheckSloganUiCallback iCallCheckSloganUi) {
        String slogan = FileUtil.getDataFromSdcardWalletDirectory("checkInData", false);
        new Handler(Looper.getMainLooper()).post(new SloganCallbackTask(iCallCheckSloganUi, slogan));
    }

    /**
     * A null or empty slogan is passed on as "", so the callback never receives null.
     */
    private static void invokeSloganCallback(ICallCheckSloganUiCallback iCallCheckSloganUi, String slogan) {
        if (TextUtils.isEmpty(slogan)) {
            slogan = "";
        }
        iCallCheckSloganUi.call(slogan);
    }

    /**
     * The synchronized method and the inner block both lock the class object; because the lock is
     * reentrant, this only serializes callers. Every call updates lastClickTime, including one
     * reported as a double click.
     */
    public static synchronized boolean isDoubleClicked() {
        boolean doubleClicked;
        synchronized (CheckInUtils.class) {
            long currentTime = System.currentTimeMillis();
            // abs measures a backward clock change by its size. Calls at 5000 and then 5800 ms
            // give a gap of 800, which is under 1000 and so a double click; 5000 and then 6000
            // give exactly 1000, which is not. The first call compares against 0 and returns
            // false.
            long timeD = Math.abs(currentTime - lastClickTime);
            lastClickTime = currentTime;
            doubleClicked = timeD < 1000;
        }
        return doubleClicked;
    }

    /**
     * Returns at once; the write or delete runs through a SloganStoreTask on the ThreadPoolManager
     * pool.
     */
    public static void setCheckInSloganValue(String sloganValue) {
        ThreadPoolManager.getInstance().execute(new SloganStoreTask(sloganValue));
    }

    private static void writeSloganToSdcard(String sloganValue) {
        // Null or empty text deletes the file instead of writing an empty one. If getCanonicalPath
        // throws, the error is logged and the method returns without deleting.
        if (TextUtils.isEmpty(sloganValue)) {
            try {
                FileUtil.deleteFile(Environment.getExternalStorageDirectory().getCanonicalPath() + "/Huawei/Wallet/" + "checkInData");
            } catch (IOException e) {
                LogC.e("CheckInUtils", "setCheckInSloganValue IOException");
            }
            return;
        }
        // Saves under the same checkInData name that readSloganToMainThread reads.
        FileUtil.saveToSdcardWalletDirectory("checkInData", sloganValue, false);
    }

    // Entry points for the slogan task classes, which live in another package.
    public static void readSlogan(ICallCheckSloganUiCallback callback) {
        readSloganToMainThread(callback);
    }

    public static void deliverSloganCallback(ICallCheckSloganUiCallback callback, String slogan) {
        invokeSloganCallback(callback, slogan);
    }

    public static void storeSloganLocally(String sloganValue) {
        writeSloganToSdcard(sloganValue);
    }
}
