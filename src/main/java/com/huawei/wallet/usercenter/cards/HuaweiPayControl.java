/*
 * Works out pay status codes (the 0, 1, 99 and -1 constants) from a dictionary setting, the Petal
 * Pay open state, stored bank cards and the payment SDK's environment check. isHuaweiPayOpen and
 * isHuaweiPaySupported turn asynchronous callbacks into blocking calls that wait at most three
 * seconds on a CountDownLatch.
 */
package com.huawei.wallet.usercenter.cards;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.util.Router;
import com.huawei.petalpaysdk.api.Pay;
import com.huawei.petalpaysdk.entity.pay.PayEnvStatus;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPayControl {
    public static final String LOG_TAG = "HuaweiPayControl";
    public static final int STATUS_ALL = 99;
    public static final int STATUS_DISABLED = -1;
    public static final int STATUS_HUAWEI_PAY = 1;
    public static final int STATUS_HW_PAY = 0;

    /**
     * Returns 0 when Petal Pay is open or no bank cards are stored, otherwise 1. It can block for
     * up to three seconds inside isHuaweiPayOpen.
     */
    public static int resolveCardStatus(Activity activity) {
        if (isHuaweiPayOpen(activity)) {
            return 0;
        }
        if (ListUtils.isEmpty(WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(activity).getCardList())) {
            return 0;
        }
        return 1;
    }

    public static int getPayAccessControl(Activity activity) {
        int controlStatus = 0;
        // An absent value comes back as the empty default and yields 0.
        String cdvPayAccess = GetDicUtil.getDicValue("public.access.control", "payOnline", "");
        if (TextUtils.isEmpty(cdvPayAccess)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(cdvPayAccess);
            // getBoolean throws JSONException for a missing or non-boolean key, which also yields
            // 0. For example, hwPay true with huaweiPay false gives 0, and both false give -1.
            boolean walletSwipePayAccess = jsonObject.getBoolean("hwPay");
            boolean nfcLineSupportHuaweiPay = jsonObject.getBoolean("huaweiPay");
            if (walletSwipePayAccess && nfcLineSupportHuaweiPay) {
                return 99;
            }
            if (nfcLineSupportHuaweiPay) {
                return 1;
            }
            if (walletSwipePayAccess) {
                return 0;
            }
            return -1;
        } catch (JSONException e) {
            return controlStatus;
        }
    }

    public static boolean isHuaweiPayOpen(Activity activity) {
        final AtomicBoolean status = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);
        Router.getRouterPetalPayManager(activity).queryOpenStatus(activity, new PetalPayOpenStatusListener() {
            @Override
            public void openStatus(boolean isOpen) {
                status.set(isOpen);
                latch.countDown();
            }

            @Override
            public void error(String errCode, String errMsg) {
                // An error leaves status false, so a failed query reads as not open.
                latch.countDown();
            }
        });
        try {
            // The await result is ignored. After a timeout the method returns false, and a late
            // callback no longer affects the value returned.
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // On interruption, the method returns whatever status holds at that moment.
            LogC.e("HuaweiPayControl", "the current thread is interrupted");
        }
        return status.get();
    }

    public static boolean isHuaweiPaySupported(Activity activity) {
        final AtomicBoolean status = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);
        Pay.initPay(activity).checkPayEnv("HuaweiPay", map -> onPayEnvChecked(status, latch, map));
        try {
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogC.e("HuaweiPayControl", "the current thread is interrupted");
        }
        return status.get();
    }

    public static void onPayEnvChecked(AtomicBoolean status, CountDownLatch latch, Map map) {
        // Reports supported only when the map holds a non-null PayEnvStatus under the HuaweiPay
        // key whose isSupport is true.
        if (map == null || map.get("HuaweiPay") == null || !((PayEnvStatus) map.get("HuaweiPay")).isSupport()) {
            LogC.error("HuaweiPayControl", "wallet not support HuaweiPay", false);
            status.set(false);
        } else {
            status.set(true);
        }
        // Counted down in both branches, so the waiting caller is released as soon as the check
        // answers.
        latch.countDown();
    }
}
