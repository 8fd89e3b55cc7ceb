/*
 * A lazily created singleton that holds the application Context and serves device values for
 * analytics. It hands out a persistent random UUID, stored preference values, IMEI/SN pairs,
 * hashes, encrypted values, and a ReportInfo built through DeviceIdentity. init stores the Context
 * that the context-based calls pass on; until init runs, that field is null.
 */
package com.huawei.hms.hatool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.util.UUID;

/**
 * 设备信息管理器
 *
 */
public class DeviceInfoManager2 {
    /**
     * Created on the first getInstance call. The null check and the creation run under the class
     * lock, so only one instance is made.
     */
    private static DeviceInfoManager2 instance;
    private Context context;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static DeviceInfoManager2 getInstance() {
        synchronized (DeviceInfoManager2.class) {
            if (instance == null) {
                instance = new DeviceInfoManager2();
            }
        }
        return instance;
    }

    public String getStoredValue(String name, String defaultValue) {
        return PreferenceStore.getStoredValue(context, name, defaultValue);
    }

    /**
     * 获取uuid，未保存时生成并保存随机uuid
     *
     * @param status 是否需要uuid
     * @return uuid，不需要时为空字符串
     */
    public String getUuid(boolean status) {
        // Returns an empty string when UUID use is off, without reading or writing any storage.
        if (!status) {
            return "";
        }
        // Lookup order: the in-memory GlobalConfig value first, then the uuid entry in the
        // global_v2 preferences. If both are empty, it makes a new random UUID with its dashes
        // removed (36 characters become 32), saves it and caches it, so later calls return the
        // same value.
        String uuid = GlobalConfig.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = SharedPreferencesHelper.getString(this.context,"global_v2","uuid","");
            if(TextUtils.isEmpty(uuid)){
                uuid = UUID.randomUUID().toString().replace("-","");
                SharedPreferencesHelper.putString(this.context,"global_v2","uuid",uuid);
            }
            GlobalConfig.setUuid(uuid);
        }
        return uuid;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Only the first Context is kept; later calls leave it unchanged.
        if (this.context == null) {
            this.context = context;
        }
    }

    public String getStoredValueEncrypted(String name, String defaultValue) {
        return PreferenceStore.getStoredValueEncrypted(context, name, defaultValue);
    }

    public ReportInfo createRequest(String appId, String cpCode) {
        return new DeviceIdentity(appId, cpCode).buildReportInfo(context);
    }

    public String getHash(String appId, String cpCode) {
        return CryptoHelper.getHash(appId, cpCode);
    }

    /**
     * 获取IMEI和SN码
     *
     * @param appId appId
     * @param cpCode cpCode
     * @return Pair<String, String>
     */
    public Pair<String, String> getDeviceIds(String appId, String cpCode) {
        // IDs are given out only when ConfigChecker.isSameChannel passes; otherwise both values
        // are empty strings.
        boolean sameChannelInfoStatus = ConfigChecker.isSameChannel(appId, cpCode);
        if (sameChannelInfoStatus) {
            // 优先使用缓存的imei,sn
            String imei = SettingsHolder.getInstance().getSettings().getImei();
            String sn = SettingsHolder.getInstance().getSettings().getSn();
            // Both cached values must be non-empty to be reused. If either is missing, both are
            // fetched again and both cache entries are overwritten.
            if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(sn)) {
                return new Pair<>(imei, sn);
            } else {
                Pair<String, String> imeiSnPair = DeviceIdProvider.getImeiAndSn(context);
                //缓存imei,sn
                SettingsHolder.getInstance().getSettings().setImei(imeiSnPair.first);
                SettingsHolder.getInstance().getSettings().setSn(imeiSnPair.second);
                return imeiSnPair;
            }
        } else {
            return new Pair<>("", "");
        }
    }

    public String encryptValue(String appId, String cpCode) {
        return CryptoHelper.encryptValue(appId, cpCode);
    }

    /**
     * RequestBase implementation that answers app ID, app key, device ID and flags from
     * ConfigChecker for one appId and cpCode pair.
     */
    public static class DeviceIdentity extends RequestBase {
        String appId;
        String cpCode;

        @Override
        public String getAppId() {
            return ConfigChecker.getAppId(appId, cpCode);
        }

        @Override
        public String hash(String value) {
            return SHA.b(value);
        }

        public DeviceIdentity(String appId, String cpCode) {
            this.appId = appId;
            this.cpCode = cpCode;
        }

        @Override
        public String getAppKey() {
            return ConfigChecker.getAppKey(appId, cpCode);
        }

        @Override
        public String getDeviceId() {
            return ConfigChecker.getDeviceId(appId, cpCode);
        }

        /**
         * Example: with UDID and IMEI enabled and SN disabled, this gives 4 | 0 | 1 = 5.
         */
        @Override
        public int getFlags() {
            // 位标志：4 = UDID，2 = SN，1 = IMEI
            return (ConfigChecker.isUdidEnabled(appId, cpCode) ? 4 : 0)
                    | (ConfigChecker.isSnEnabled(appId, cpCode) ? 2 : 0)
                    | (ConfigChecker.isImeiEnabled(appId, cpCode) ? 1 : 0);
        }
    }
}
