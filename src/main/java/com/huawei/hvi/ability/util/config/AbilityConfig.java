/*
 * Keeps one shared settings store, built on SafeConfigBase under the name "OTT_IPTV", and gives
 * each setting a typed getter and setter that read and write one fixed key through the inherited
 * WithSP methods.
 */
package com.huawei.hvi.ability.util.config;

import com.huawei.hvi.ability.component.store.config.SafeConfigBase;

/**
 * <pre>
 * common平台和application分离特有配置信息控制类
 * </pre>
 *
 */
public final class AbilityConfig extends SafeConfigBase {

    /**
     * Created once when the class loads, so getInstance needs no locking and every caller shares
     * the same store.
     */
    private static final AbilityConfig INSTANCE = new AbilityConfig();

    private AbilityConfig() {
        // The get and put of each pair below must use the same key string, or values written could
        // not be read back.
        super("OTT_IPTV");
    }

    public static AbilityConfig getInstance() {
        return INSTANCE;
    }

    public String getOaidWithSp() {
        return getStringWithSP("oaid");
    }

    public void putOaidWithSp(String oaid) {
        putWithSP("oaid", oaid);
    }

    public boolean isTrackLimitedWithSp() {
        return getBooleanWithSP("isTrackLimited");
    }

    public void putTrackLimitedWithSp(boolean value) {
        putWithSP("isTrackLimited", value);
    }

    public String getUuidWithSp() {
        return getStringWithSP("uuid");
    }

    public void putUuidWithSp(String uuid) {
        putWithSP("uuid", uuid);
    }

    public String getSdPathWithSp() {
        return getStringWithSP("sdPath");
    }

    public void putSdPathWithSp(String sdPath) {
        putWithSP("sdPath", sdPath);
    }

    /**
     * Read with getIntWithSP, so it must be written through the int overload of putWithSP, as
     * putSerialNumberWithSp does.
     */
    public int getSerialNumberWithSp() {
        return getIntWithSP("serialNumber");
    }

    public void putSerialNumberWithSp(int serialNumber) {
        putWithSP("serialNumber", serialNumber);
    }

     public String getSkipImeiValueWithSp() {
         return getStringWithSP("skip_device_info_IMEI");
     }
}
