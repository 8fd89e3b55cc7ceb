package com.huawei.wallet.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.crypto.SHA_256;

/**
 * Device values on phones of other makers: plain Android build values and the Android id. Such
 * phones have no UDID, so the UDID reads give "".
 */
public class OtherPhoneDeviceUtil implements PhoneDeviceUtilApi {
    private static final String TAG = "OtherPhoneDeviceUtil";

    private static final String RANDOM_CHARS = "0123456789abcdef";

    private static final OtherPhoneDeviceUtil INSTANCE = new OtherPhoneDeviceUtil();

    protected OtherPhoneDeviceUtil() {
    }

    public static OtherPhoneDeviceUtil getInstance() {
        return INSTANCE;
    }

    @Override
    public String queryDeviceInfo(Context context) {
        return getDeviceBrand() + " " + getDeviceModel() + " " + getDeviceVersion();
    }

    @Override
    public String readDeviceInfo(Context context) {
        return queryDeviceInfo(context);
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getBuildInfo() {
        return Build.DISPLAY;
    }

    @Override
    public String getSystemInfo() {
        return "Android";
    }

    @Override
    public String getVersionInfo() {
        return Build.VERSION.INCREMENTAL;
    }

    @Override
    public String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceNumber(Context context) {
        return getFallbackDeviceId(context);
    }

    @Override
    public int[] getDeviceSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Needs READ_PHONE_STATE; without it, or when the serial cannot be read, "".
     */
    @Override
    public String getSerialNumber() {
        try {
            String serial = Build.getSerial();
            return Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (SecurityException e) {
            LogC.info(TAG, "getSerialNumber, no permission");
            return "";
        }
    }

    @Override
    public String getUdidNew(Context context, boolean isServerStrategy) {
        return "";
    }

    @Override
    public String getUdid(Context context) {
        return "";
    }

    @Override
    public String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * A device is supported when it has NFC.
     */
    @Override
    public boolean isDeviceSupported() {
        Context context = BaseCommonContext.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    @Override
    public String getDeviceLabel() {
        return Build.PRODUCT;
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getFallbackDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * A token for server requests that stands for this device without showing its id: the SHA-256
     * of the device number.
     */
    @Override
    public String getDeviceToken(Context context) {
        String number = getDeviceNumber(context);
        return number == null || number.isEmpty() ? "" : SHA_256.digest(number, "SHA-256");
    }

    @Override
    public String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(SecureCommonUtil.getSecureRandom().nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * 0 on a low-RAM device, else 1.
     */
    @Override
    public int getDeviceLevel() {
        Context context = BaseCommonContext.getContext();
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice() ? 0 : 1;
    }

    @Override
    public String getDeviceCode(Context context) {
        return Build.HARDWARE;
    }
}
