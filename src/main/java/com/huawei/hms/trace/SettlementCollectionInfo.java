/*
 * Collects device attributes for settlement tracking records and copies them into a map supplied
 * by the caller. Callers get the single lazily created instance through getInstance and then pass
 * their record map to addInfoToMap. The constructor reads most values once through
 * SettlementCollectionUtil and platform checks, and keeps them as strings for the life of the
 * process. Only free storage and locale are read again, on every addInfoToMap call.
 */
package com.huawei.hms.trace;

import android.content.Context;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;
import com.huawei.hms.fwkcom.utils.PresetUtil;

import java.util.Map;

// 结算埋点信息采集类
public class SettlementCollectionInfo {
    // 渠道信息
    private static final String EXT_CHANNEL = "extChannel";

    // 系统版本
    private static final String OS_VERION = "osVerion";

    // CPU核心数
    private static final String CPU_NUM = "cpuNum";

    // CPU频率
    private static final String CPU_FREQ = "cpuFreq";

    // 运存（RAM）容量
    private static final String RAM_TOTAL = "ramTotal";

    // 存储（ROM）容量
    private static final String ROM_TOTAL = "romTotal";

    // 是否有Google服务框架
    private static final String GMS = "gms";

    // 制造商
    private static final String MANUFACTURER = "manufacturer";

    // 品牌
    private static final String BRAND = "brand";

    // 剩余存储空间
    private static final String ROM_FREE = "romFree";

    // 屏幕分辨率
    private static final String SCREEN_SIZE = "screenSize";

    // 设备类型
    private static final String DEVICE_TYPE = "deviceType";

    // 区域语言
    private static final String LOCALE = "locale";

    // 是否预置应用
    private static final String PRE_INSTALL = "preInstall";

    // 是否是分身空间
    private static final String IS_CLONED = "isCloned";

    private static final String TAG = "SettlementCollInfo";

    /**
     * This is volatile so that the double-checked initialisation in getInstance hands other
     * threads an instance that is fully constructed.
     */
    private static volatile SettlementCollectionInfo instance;

    /**
     * Field initialisers run before the constructor body, so this context is already set when the
     * constructor passes it to the checks below.
     */
    private Context baseContext = CoreApplication.getCoreBaseContext();

    private String extChannel;

    private String osVerion;

    private String cpuNum;

    private String cpuFreq;

    private String ramTotal;

    private String romTotal;

    private String gms;

    private String manufacturer;

    private String brand;

    private String romFree;

    private String screenSize;

    private String deviceType;

    private String locale;

    private String preInstall;

    private String isCloned;

    /**
     * Captures values that stay fixed for the life of the process and encodes each yes/no flag as
     * the string "1" or "0". romFree and locale are not set here and stay null until the first
     * addInfoToMap call.
     */
    private SettlementCollectionInfo() {
        this.extChannel = SettlementCollectionUtil.getExtChannel();
        this.osVerion = SettlementCollectionUtil.getOSVersion();
        this.cpuNum = String.valueOf(SettlementCollectionUtil.getNumberOfCPUCores());
        this.cpuFreq = String.valueOf(SettlementCollectionUtil.getCPUMaxFreqKHz());
        this.ramTotal = SettlementCollectionUtil.getRAMTotal();
        this.romTotal = SettlementCollectionUtil.getROMTotal();
        // The flag is "1" only when the named package is installed as a system app. A missing or
        // user-installed package gives "0".
        this.gms = PresetUtil.isSystemApp(baseContext, "com.google.android.gms") ? "1" : "0";
        this.manufacturer = SettlementCollectionUtil.getManufacturer();
        this.brand = SettlementCollectionUtil.getBrand();
        this.screenSize = SettlementCollectionUtil.getDisplayMetrics(baseContext);
        // -1 is the default value handed to the device-type lookup, and the int it returns is
        // stored as its decimal string.
        this.deviceType = String.valueOf(HwBuildEx.getDeviceType(baseContext, -1));
        this.preInstall = PresetUtil.isSystemApp(baseContext, baseContext.getPackageName()) ? "1" : "0";
        // The test is negated and the branches swapped, so the result is "1" when the clone or
        // sub-user directory check succeeds and "0" otherwise.
        this.isCloned = !HmsTwinsManager.isClonedOrSubuserByDir(baseContext) ? "0" : "1";
    }

    /**
     * Check, lock, then check again. The lock is only taken while no instance exists, and the
     * second test stops two threads that both saw null from each building an instance.
     */
    public static SettlementCollectionInfo getInstance() {
        if (instance == null) {
            synchronized (SettlementCollectionInfo.class) {
                if (instance == null) {
                    instance = new SettlementCollectionInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Reads free storage and locale again, then writes all 15 keys into the given map, replacing
     * any values already stored under those keys. The map must be non-null and writable. The
     * refreshed values are kept in fields of the shared instance, so toString shows the values
     * from the most recent call.
     */
    public void addInfoToMap(Map<String, String> recordParams) {
        this.romFree = SettlementCollectionUtil.getROMFree();
        this.locale = SettlementCollectionUtil.getLocale(baseContext);
        recordParams.put(EXT_CHANNEL, extChannel);
        recordParams.put(OS_VERION, osVerion);
        recordParams.put(CPU_NUM, cpuNum);
        recordParams.put(CPU_FREQ, cpuFreq);
        recordParams.put(RAM_TOTAL, ramTotal);
        recordParams.put(ROM_TOTAL, romTotal);
        recordParams.put(GMS, gms);
        recordParams.put(MANUFACTURER, manufacturer);
        recordParams.put(BRAND, brand);
        recordParams.put(ROM_FREE, romFree);
        recordParams.put(SCREEN_SIZE, screenSize);
        recordParams.put(DEVICE_TYPE, deviceType);
        recordParams.put(LOCALE, locale);
        recordParams.put(PRE_INSTALL, preInstall);
        recordParams.put(IS_CLONED, isCloned);
    }

    /**
     * Prints the context and every field. romFree and locale print as null until addInfoToMap has
     * run at least once.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SettlementCollectionInfo{");
        sb.append("baseContext=").append(baseContext);
        sb.append(", extChannel='").append(extChannel).append('\'');
        sb.append(", osVerion='").append(osVerion).append('\'');
        sb.append(", cpuNum='").append(cpuNum).append('\'');
        sb.append(", cpuFreq='").append(cpuFreq).append('\'');
        sb.append(", ramTotal='").append(ramTotal).append('\'');
        sb.append(", romTotal='").append(romTotal).append('\'');
        sb.append(", gms='").append(gms).append('\'');
        sb.append(", manufacturer='").append(manufacturer).append('\'');
        sb.append(", brand='").append(brand).append('\'');
        sb.append(", romFree='").append(romFree).append('\'');
        sb.append(", screenSize='").append(screenSize).append('\'');
        sb.append(", deviceType='").append(deviceType).append('\'');
        sb.append(", locale='").append(locale).append('\'');
        sb.append(", preInstall='").append(preInstall).append('\'');
        sb.append(", isCloned='").append(isCloned).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
