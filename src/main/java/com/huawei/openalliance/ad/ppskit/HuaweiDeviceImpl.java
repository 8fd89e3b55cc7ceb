/*
 * Answers device queries from system properties and secure settings: the China-region check,
 * whether the display notch is enabled, and the EMUI and Magic UI version names. The version names
 * are cached in AdContent2, with a missing property stored as "NOT_FOUND" and turned into null
 * only when returned, so an absent version is not read again on the calling thread.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.huawei.openalliance.ad.ppskit.utils.FeatureSwitch;
import com.huawei.openalliance.ad.ppskit.utils.SystemPropertyUtils;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.Locale;

public class HuaweiDeviceImpl extends BaseDeviceImpl {

    private static final String TAG = "BaseHwnDeviceImpl";
    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    private static final int NOTCH_ENABLED =  0;

    public HuaweiDeviceImpl(Context context) {
        super(context);
    }

    /**
     * Swapping null for "NOT_FOUND" keeps the cached value non-empty even when the property is
     * absent.
     */
    private String getSystemProperty(String data) {
        String value = SystemPropertyUtils.getProperty(data);
        if (value == null) {
            value = "NOT_FOUND";
        }
        return value;
    }

    private String loadMagicVersion() {
        String version = getSystemProperty("ro.build.version.magic");
        // Caches the raw result, sentinel included, so later getters skip the synchronous read.
        AdContent2.setMagicVersion(version);
        return version;
    }

    private String loadEmuiVersion() {
        String version = getSystemProperty("ro.build.version.emui");
        AdContent2.setEmuiVersion(version);
        return version;
    }

    /**
     * Uses the first non-empty source among the region property, the locale property and
     * SystemPropertyUtils.getRegion; a locale like "zh-CN" lowercases to "zh-cn" and matches by
     * substring, while the other two must equal "cn" ignoring case. All three empty gives false.
     */
    @Override
    public boolean isChinaRegion() {
        boolean isChina = false;
        String region = SystemPropertyUtils.getProperty("ro.product.locale.region");
        if (!TextUtils.isEmpty(region)) {
            isChina = "cn".equalsIgnoreCase(region);
        } else {
            String locale = SystemPropertyUtils.getProperty("ro.product.locale");
            if (!TextUtils.isEmpty(locale)) {
                isChina = locale.toLowerCase(Locale.ENGLISH).contains("cn");
            } else {
                String systemRegion = SystemPropertyUtils.getRegion();
                if (!TextUtils.isEmpty(systemRegion)) {
                    isChina = "cn".equalsIgnoreCase(systemRegion);
                }
            }
        }
        return isChina;
    }

    @Override
    public boolean isNotchEnabled(Context context) {
        int i;
        boolean enabled = false;
        // A stored value of 0 means enabled; if reading the setting throws, for instance when it
        // is absent, the answer falls back to whether getNotchHeight(null) is positive.
        try {
            i = Settings.Secure.getInt(context.getContentResolver(), DISPLAY_NOTCH_STATUS);
        } catch (Throwable t) {
            AdLogger.error(TAG, "isNotchEnable err:" + t.getClass().getSimpleName());
            if (getNotchHeight((View) null) > 0) {
                enabled = true;
            }
            return enabled;
        }
        AdLogger.info(TAG, "isNotchEnable, displayNotch: %s", Integer.valueOf(i));
        if (i == 0) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Loads synchronously only when nothing is cached; with a cached value and the switch on, a
     * background reload updates the cache for later calls while this call still returns the old
     * value.
     */
    @Override
    public String getEmuiVersionName() {
        String version = AdContent2.getEmuiVersion();
        if (TextUtils.isEmpty(version)) {
            version = loadEmuiVersion();
        } else if (FeatureSwitch.isEnabled("getEmuiVersionName")) {
            // refresh the cached value in the background
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HuaweiDeviceImpl.this.loadEmuiVersion();
                }
            });
        }
        if (TextUtils.equals("NOT_FOUND", version)) {
            version = null;
        }
        return version;
    }

    /**
     * Same flow as getEmuiVersionName, for the Magic UI property under its own switch name.
     */
    @Override
    public String getMagicVersionName() {
        String version = AdContent2.getMagicVersion();
        if (TextUtils.isEmpty(version)) {
            version = loadMagicVersion();
        } else if (FeatureSwitch.isEnabled("getMagicuiVersionName")) {
            // refresh the cached value in the background
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HuaweiDeviceImpl.this.loadMagicVersion();
                }
            });
        }
        if (TextUtils.equals("NOT_FOUND", version)) {
            version = null;
        }
        return version;
    }

}
