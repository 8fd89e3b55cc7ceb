/*
 * Process-wide settings object holding preference key names, two request codes and a user UUID
 * stored through PreferencesUtils. getInstance creates the shared instance lazily, and getUserUuid
 * keeps the UUID in memory while also writing it to preferences.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import android.text.TextUtils;

public class SettingInfo {
    /**
     * Being volatile lets the double-checked locking in getInstance hand a fully built instance to
     * other threads.
     */
    private volatile static SettingInfo settingInfo;
    private int pay = 0;
    PreferencesUtils mPreferencesUtils;
    private String userUuid = "";
    public static final String UUID_KEY = "uuid_key";
    private static final String PREFERENCE_KEY_IS_AGREE = "agree_ar_find";
    public static final String CITY_KEY = "city_key";
    public static final String ALL_PER_KEY = "all_per_key";
    public static final String DEFAULT_PAY_KEY = "default_pay_key";
    public static final String NCP_REDDOT_KEY = "ncp_redDot_key";
    public static final String SHOW_TIME_KEY = "show_time_key";
    public static final String ACTIVE_TIME_KEY = "active_time_key";
    public static final String OPEN_NUM_KEY = "open_num_key";
    public static final String CHECK_KEY = "check_key";
    public static final int GPS_REQUEST_CODE = 998;
    public static final String AGREE_KEY = "agree_key";
    public static final String AGREE_BAIDU_KEY = "agree_baidu_key";
    public static final int BAIDU_REQUEST_CODE = 1098;

    private SettingInfo() {
        mPreferencesUtils = new PreferencesUtils();
    }

    public static SettingInfo getInstance() {
        if (settingInfo == null) {
            synchronized (SettingInfo.class) {
                if (settingInfo == null) {
                    settingInfo = new SettingInfo();
                }
            }
        }
        return settingInfo;
    }


    /**
     * Synchronized so that two threads cannot both generate and store different UUIDs. On the
     * first call the empty cache is filled from preferences, and a new UUID is generated and saved
     * only when none is stored. Every later call finds the cache filled and saves the same value
     * again.
     */
    public synchronized String getUserUuid() {
        if (TextUtils.isEmpty(userUuid)) {
            userUuid = mPreferencesUtils.getString(UUID_KEY);
            if (TextUtils.isEmpty(userUuid)) {
                userUuid = BaseUtils.getUUid();
                mPreferencesUtils.saveString(UUID_KEY, userUuid);
            }
        } else {
            mPreferencesUtils.saveString(UUID_KEY, userUuid);
        }
        return userUuid;
    }


}
