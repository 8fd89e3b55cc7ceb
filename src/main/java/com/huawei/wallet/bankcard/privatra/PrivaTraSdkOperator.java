/*
 * Singleton that wraps a payment SDK behind fixed results. The first getInstance call builds the
 * object, and construction runs init, which makes sure an encrypted four-digit pin exists in
 * preferences under "privaTraSdkPin", then decrypts it. Most public methods only log an error or
 * return a constant, such as false from unlockSync and isUnlocked, true from isSdkStateRegistered,
 * or an empty URL after calling unlockSync. setupPin and getBarCodeStr count their latch down
 * before awaiting, so they never block.
 */
package com.huawei.wallet.bankcard.privatra;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class PrivaTraSdkOperator {
    private static volatile PrivaTraSdkOperator instance;
    private static final String TAG = PrivaTraSdkOperator.class.getName();

    private PrivaTraSdkOperator(Context context) {
        init(context);
    }

    /**
     * The first call constructs the object and runs the pin setup. Later calls return the same
     * instance and ignore their context argument.
     */
    public static PrivaTraSdkOperator getInstance(Context context) {
        if (instance == null) {
            instance = new PrivaTraSdkOperator(context);
        }
        return instance;
    }

    public void removeCard(String str) {
        LogC.e(TAG, "removeCard BCTokenException");
    }

    public void approvePayment(long j, String str, int i) {
        LogC.e(TAG, "approvePayment has exception");
    }

    public boolean setupPin() {
        unlockSync();
        // The one-element array holds the result; nothing sets it to true, so this returns false.
        Boolean[] boolArr = new Boolean[1];
        boolArr[0] = Boolean.valueOf(false);
        CountDownLatch css = new CountDownLatch(1);
        css.countDown();
        try {
            css.await();
        } catch (InterruptedException unused) {
            PrivaTraReportUtil.reportLog("getMerchantListUrl InterruptedException");
        }
        return boolArr[0].booleanValue();
    }

    public void getRequestToken() {
        LogC.e(TAG, "getRequestToken has exception");
    }

    public void lockSdk() {
        LogC.e(TAG, "lock PrivaTra sdk has exception.");
    }

    public void approvePayment(String str, String str2) {
        LogC.e(TAG, "approvePayment has exception");
    }

    public boolean unlockSync() {
        boolean z = false;
        return z;
    }

    public String getBindCardUrl() {
        unlockSync();
        return "";
    }

    /**
     * Decrypts the stored SDK pin, creating one first if none is stored yet.
     */
    private byte[] loadPin() {
        String storedPin = getStoredPin();
        // The decrypted pin string is returned as UTF-8 bytes.
        return CommonAegisAESManager.getInstance().descryptAegisPersistent(storedPin).getBytes(StandardCharsets.UTF_8);
    }

    private String getStoredPin() {
        // The empty default means a missing key is treated the same as an empty stored value and
        // leads to creating a new pin.
        String value = UserCenterCommonBasePreferences.getInstance(getContext()).getValue("privaTraSdkPin", "");
        if (TextUtils.isEmpty(value)) {
            value = generateEncryptedPin();
            // The new pin is saved so later loads decrypt the same value instead of generating
            // another one.
            UserCenterCommonBasePreferences.getInstance(getContext()).setValue("privaTraSdkPin", value);
        }
        return value;
    }

    private Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    // Random four-digit pin, stored encrypted
    private String generateEncryptedPin() {
        SecureRandom random = new SecureRandom();
        // %04d zero-pads values from 0 to 9999, so 7 becomes "0007".
        String pin = String.format(Locale.ROOT, "%04d", Integer.valueOf(random.nextInt(10000)));
        return CommonAegisAESManager.getInstance().encryptAegisPersistent(pin);
    }

    public void setPaymentCallback() {
    }

    private void init(Context context) {
        // The decrypted pin is discarded; the only lasting effect is that a pin is now stored. The
        // context parameter is unused, because preferences come from BaseCommonContext.
        loadPin();
    }

    public String getMerchantListUrl() {
        unlockSync();
        return "";
    }

    public String getTransRecordUrl() {
        unlockSync();
        return "";
    }

    public boolean isUnlocked() {
        return false;
    }

    public boolean isSdkStateNew() {
        return false;
    }

    public boolean isSdkStateRegistered() {
        return true;
    }

    public void postQRCode(String str, String str2) {
        LogC.e(TAG, "postQRCode BCTokenException");
    }

    public String requestBarcodeForCard(String str) {
        LogC.i(TAG, "PrivaTra requestBarcodeForCard started", false);
        return null;
    }

    /**
     * privaTraCardInfo must be non-null, because its refId is read before anything else.
     */
    public String getBarCodeStr(PrivaTraCardInfo privaTraCardInfo) {
        CountDownLatch css = new CountDownLatch(1);
        // The barcode returned here is not used, and this method returns "" whatever it yields.
        requestBarcodeForCard(privaTraCardInfo.getRefId());
        css.countDown();
        try {
            css.await();
        } catch (InterruptedException e) {
            PrivaTraReportUtil.reportLog("getBarCodeStr InterruptedException " + e);
        }
        return "";
    }
}
