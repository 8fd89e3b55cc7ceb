/*
 * Reads device and ROM facts into static constants when the class is first loaded. Values come
 * from reflection on vendor build classes, then from system properties read through
 * HwSystemProperties, then from fixed defaults, so a missing source gives an empty string, zero or
 * a default and never an exception. Static fields initialize in declaration order, and several
 * depend on earlier ones or on the nested VERSION class. The helper methods re-read their sources
 * on each call; the constants are computed once per process.
 */
package com.huawei.appgallery.base.os;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.os.impl.ChannelUtil;
import com.huawei.appgallery.base.os.impl.EmuiVersionToSdkInt;
import com.huawei.appgallery.base.os.impl.MemoryUtil;
import com.huawei.appgallery.base.reflect.ReflectionHelper;
import com.huawei.appgallery.basement.utils.HmfUtils;
import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.devicekit.api.IHarmonyDeviceInfo;
import com.huawei.appgallery.thirdromadapter.api.RomAdapter;
import com.huawei.system.BuildEx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 系统相关接口的统一入口.
 *
 */
public class HwBuildEx {

    public static final String TAG = "HwBuildEx";

    public static final String EMUI_BRAND = "emui";

    public static final String OPTB_PROPERTY = "msc.config.optb";
    public static final String HW_OPTB_PROPERTY = "ro.config.hw_optb";
    
    public static final int OPTB_API_LEVEL = 33;
    
    public static final long INVALID_VALUE = -1L;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Declared before IS_EMUI on purpose. Reading VERSION.SDK_INT loads VERSION, whose
     * getEmuiSdkInt passes EMUI_VERSION to getSdkIntFromEmui, so EMUI_VERSION must already hold
     * its value by then.
     */
    @NonNull
    public static final String EMUI_VERSION = getEmuiVersion();

    /**
     * Default is the 3-th party rom (EMUI_SDK_INT > 0: Self-built).
     */
    public static final boolean IS_EMUI = VERSION.SDK_INT > 0;

    /***
     * 厂商名英文
     */
    public static final String MANUFACTURER = HwSystemProperties.getString("ro.product.manufacturer", "");

    public static final String BRAND = HwSystemProperties.getString("ro.product.brand", "");

    /**
     * The manufacturer match ignores case, so any casing of the literal sets this flag. An empty
     * MANUFACTURER, the default when the property can't be read, gives false.
     */
    public static final boolean IS_HONOR =
            "HONOR".equalsIgnoreCase(MANUFACTURER);

    /**
     * 是否使用Brand客制化
     */
    public static final boolean USE_BRAND_CUST =
            HwSystemProperties.getBoolean("hw_sc.product.useBrandCust", false);

    /**
     * 是否包含OPTB定制信息
     */
    public static final boolean HAS_OPTB = !"156".equals(HwSystemProperties.getString(getOptbProperty(), "0"));

    /**
     * 是否有GMS服务
     */
    public static final boolean HAS_GMS =
            !TextUtils.isEmpty(HwSystemProperties.getString("ro.com.google.gmsversion", ""));

    /**
     * 设备是否不支持华为移动服务。
     */
    public static final boolean NO_HM_SERVICE =
            !HwSystemProperties.getBoolean("hw_sc.settings.support_hm_service", true);

    /**
     * 获取EMUI版本号
     */
    public static String getEmuiVersion() {
        String emuiVersion = "";
        try {
            // Any reflection failure is swallowed, including a missing class or field or a
            // non-String value, and emuiVersion stays empty so the property fallback below is
            // used.
            Field emuiVersionField = ReflectionHelper.getField(
                    ReflectionHelper.forName("com.huawei.android.os.BuildEx"),
                    "EMUI_VERSION");
            emuiVersion = (String) ReflectionHelper.getFieldValue(emuiVersionField, null);
        } catch (Exception ex) {
            // do nothing
        }
        // An empty reflected value falls back to the ro.build.version.emui property. nullToEmpty
        // guarantees the @NonNull contract even if reflection returned null and the property read
        // yields null.
        return nullToEmpty(TextUtils.isEmpty(emuiVersion)
                ? HwSystemProperties.getString("ro.build.version.emui", "") : emuiVersion);
    }

    /**
     * 获取渠道号
     *
     * @param context 上下文
     * @return 渠道号
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        return ChannelUtil.getChannel(context);
    }

    /**
     * 获取OS Brand。
     */
    @Nullable
    public static String getOsBrand() {
        try {
            // Throwable is caught rather than Exception, so linkage errors from the factory or
            // from BuildEx also end in the EMUI_BRAND fallback instead of propagating.
            IHarmonyDeviceInfo harmonyInfo =
                    HmfUtils.create("DeviceKit", IHarmonyDeviceInfo.class);
            // The OS brand is taken only when isHarmonyRom reports true and the brand is
            // non-empty. Every other path, including failures, returns EMUI_BRAND.
            if (harmonyInfo.isHarmonyRom()) {
                String osBrand = BuildEx.getOsBrand();
                if (!TextUtils.isEmpty(osBrand)) {
                    return osBrand;
                }
            }
        } catch (Throwable e) {
            DeviceKitLog.instance.error(TAG, "getOSBrand Method failed, error: " + e.toString());
        }
        return EMUI_BRAND;
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    /**
     * OPTB属性
     */
    public static String getOptbProperty() {
        // An absent level reads as DEFAULT_VALUE (0) and selects HW_OPTB_PROPERTY. A level of
        // exactly OPTB_API_LEVEL or higher selects OPTB_PROPERTY.
        if (HwSystemProperties.getInt("ro.build.magic_api_level", DEFAULT_VALUE) >= OPTB_API_LEVEL) {
            return OPTB_PROPERTY;
        }
        return HW_OPTB_PROPERTY;
    }

    /**
     * 获取设备序列号，不可用时返回空字符串
     */
    @NonNull
    public static String getSerial() {
        String serial = "";
        try {
            // Build.getSerial throws SecurityException when the caller lacks permission. That
            // case, like an "unknown" result in any casing, leaves serial empty.
            String value = Build.getSerial();
            if (!"unknown".equalsIgnoreCase(value)) {
                serial = value;
            }
        } catch (SecurityException ex) {
            // do nothing
        }
        // If Build.getSerial returns null, equalsIgnoreCase(null) is false and serial becomes
        // null. nullToEmpty then turns it into "", so callers can test isEmpty safely.
        return nullToEmpty(serial);
    }

    public static long getTotalMemory(@NonNull Context context) {
        return MemoryUtil.getTotalMemory(context);
    }

    /**
     * 获取UDID；EMUI设备上接口不存在时返回null，其他失败返回空字符串
     */
    @Nullable
    public static String getUdid() {
        try {
            Method getUdidMethod = ReflectionHelper.getMethod(
                    ReflectionHelper.forName(RomAdapter.getClassPath("com.huawei.android.os.BuildEx")),
                    "getUDID");
            // The null and empty results are distinct signals. resolveUniqueId tries the IMEI only
            // when this returns null, that is when the class or method is missing on an IS_EMUI
            // device.
            return (String) ReflectionHelper.invokeMethod(getUdidMethod, null);
        } catch (ClassNotFoundException ex) {
            // On a device where IS_EMUI is false, a missing class or method yields "" instead of
            // null, so IMEI lookup is skipped there.
            if (!IS_EMUI) {
                return "";
            }
            return null;
        } catch (NoSuchMethodException ex) {
            if (!IS_EMUI) {
                return "";
            }
            return null;
        } catch (Exception ex) {
            // Failures of the invocation itself, such as access or target exceptions, always
            // return "" whatever IS_EMUI is.
            return "";
        }
    }

    /**
     * Constants associated with the Build.VERSION class
     */
    public static class VERSION extends Object {

        /**
         * Computed once when VERSION is first loaded. IS_EMUI in the outer class is derived from
         * this value being above zero.
         */
        public static final int SDK_INT = getEmuiSdkInt();

        public static int getEmuiSdkInt() {
            int result = DEFAULT_VALUE;
            try {
                Field emuiSdkIntField = ReflectionHelper.getField(ReflectionHelper.forName("com.huawei.android.os.BuildEx$VERSION"), "EMUI_SDK_INT");
                // A null field value makes the Integer unboxing throw, which the catch absorbs,
                // leaving result at DEFAULT_VALUE.
                result = (Integer) ReflectionHelper.getFieldValue(emuiSdkIntField, null);
            } catch (Exception ex) {
                // do nothing
            }
            // Each fallback runs only while the result is still zero or negative. For example, if
            // reflection fails and ro.build.hw_emui_api_level is 21, the result is 21 and the
            // version-string mapping is never consulted.
            if (result <= DEFAULT_VALUE) {
                result = HwSystemProperties.getInt("ro.build.hw_emui_api_level", DEFAULT_VALUE);
            }
            if (result <= DEFAULT_VALUE) {
                result = EmuiVersionToSdkInt.getSdkIntFromEmui(EMUI_VERSION);
            }
            return result;
        }
    }

    /**
     * EMUI SDK level constants.
     */
    public static class VERSION_CODES {
        /**
         * These are plain ints meant for comparison with VERSION.SDK_INT. The two _ALIAS entries
         * repeat the value of the constant they name, so both can't appear as labels in one
         * switch.
         */
        public static final int DEVELOPMENT = 10000;
        public static final int BASE = 0;
        public static final int BASE_1_1 = 1;
        public static final int CUPCAKE = 2;
        public static final int DONUT = 3;
        public static final int ECLAIR = 4;
        public static final int ECLAIR_0_1 = 5;
        public static final int ECLAIR_MR1 = 6;
        public static final int FROYO = 7;
        public static final int GINGERBREAD = 8;
        public static final int GINGERBREAD_ALIAS = GINGERBREAD;
        public static final int GINGERBREAD_MR1 = 9;
        public static final int HONEYCOMB = 10;
        public static final int HONEYCOMB_MR1 = 11;
        public static final int HONEYCOMB_MR2 = 12;
        public static final int ICE_CREAM_SANDWICH = 13;
        public static final int ICE_CREAM_SANDWICH_ALIAS = ICE_CREAM_SANDWICH;
        public static final int LEVEL_14 = 14;
        public static final int LEVEL_15 = 15;
        public static final int LEVEL_16 = 16;
        public static final int KITKAT = 17;
        public static final int LEVEL_18 = 18;
        public static final int LEVEL_19 = 19;
        public static final int LEVEL_20 = 20;
        public static final int LOLLIPOP = 21;
    }
}
