package com.huawei.hvi.ability.component.init;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.hwhttp.okhttp.OkHttpClientGlobal;
import com.huawei.hvi.ability.component.db.DBConfig;
import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;
import com.huawei.hvi.ability.component.encrypt.aes.AES128Encrypter;
import com.huawei.hvi.ability.component.exception.UnHandleException;
import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;
import com.huawei.hvi.ability.component.log.ILog;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.PackageUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * HVIAbilitySDK util class for ability sdk, this class provide init operation for each of module in ability sdk
 */
public final class HVIAbilitySDK {

    /**
     * ability version
     */
    private static final String VERSION = "1.1.6.304";

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    private static final int maxRequests = cpuCount * 2 + 1;

    private static AbilityInitStatus initStatus = new AbilityInitStatus();

    /**
     * init AppContext,should be called one time at App init
     *
     * @param context app context
     */
    public static void initContext(Context context) {
        if (context == null) {
            throw new UnHandleException("invalid app context, it is null...");
        }
        AppContext.init(context.getApplicationContext());
        checkModuleVersions();
        initStatus.triggerContextInit();
    }

    /**
     * check context init status
     *
     * @return context init status
     */
    public static boolean isContextInit() {
        return initStatus.isContextInit();
    }

    /**
     * init network
     */
    public static void initNetwork() {
        NetworkStartup.init();
        initStatus.triggerNetworkInit();
    }

    /**
     * check network init status
     *
     * @return network init status
     */
    public static boolean isNetworkInit() {
        return initStatus.isNetworkInit();
    }

    /**
     * init ability logger
     *
     * @param config logger config object,if null will use default config
     */
    public static void initLogger(LogConfig config) {
        Logger.initialize(config == null ? LogConfig.build() : config);
        initStatus.triggerLoggerInit();
    }

    /**
     * init third logger
     *
     * @param config logger config object,if null will use default config
     * @return ilog ability logger,use this logger can write third logger to file
     */
    public static ILog initThirdLogger(LogConfig config) {
        ILog ilog = Logger.initializeThird(config == null ? LogConfig.buildThird() : config);
        initStatus.triggerThirdLoggerInit();
        return ilog;
    }

    /**
     * init ability logger with client logger
     *
     * @param lu Logger utils
     */
    public static void initLogger(ILog lu) {
        Logger.setOtherLogUtils(lu);
        initStatus.triggerLoggerInit();
    }

    /**
     * check logger init status
     *
     * @return logger init status
     */
    public static boolean isLoggerInit() {
        return initStatus.isLoggerInit();
    }

    /**
     * check third logger init status
     *
     * @return third logger init status
     */
    public static boolean isThirdLoggerInit() {
        return initStatus.isThirdLoggerInit();
    }

    /**
     * init aes config
     *
     * @param config aes config object,if null will use default config
     */
    public static void initAESEncrypter(AESConfig config) {
        if (config == null) {
            // Use the default configuration if AesConfig is empty
            config = AESConfig.build();
        }

        if (!config.isValid()) {
            throw new IllegalArgumentException("invalid  AES Config!");
        }

        AES128Encrypter.init(config.getAesInitIV());
        initStatus.triggerAESEncrypterInit();
    }

    /**
     * check aes config init status
     *
     * @return aes config init status
     */
    public static boolean isAESEncrypterInit() {
        return initStatus.isAESEncrypterInit();
    }

    /**
     * init dbconfig
     *
     * @param config dbconfig
     */
    public static void initDBConfig(DBConfig config) {
        DBConfig finalConfig = config == null ? DBConfig.build() : config;
        ConfigMgr.getInstance().setFilteredDB(finalConfig.getFilteredDB());
        initStatus.triggerDBConfInit();
    }

    /**
     * check dbconfig init status
     *
     * @return dbconfig init status
     */
    public static boolean isDBConfigInit() {
        return initStatus.isDBConfInit();
    }

    /**
     * init httpconfig
     *
     * @param config config object,if null nothing is changed
     */
    public static void initHttpConfig(HttpConfig config) {
        if (config == null) {
            return;
        }
        HttpGlobalConfig.getInstance().setCusHostNameVerifier(config.getCusHostNameVerifier());
        HttpGlobalConfig.getInstance().setDynamicConfig(config.getDynamicConfig());
    }

    /**
     * check all modules version, if not the same, will throw UnHandleException
     */
    public static void checkModuleVersions() {
        Set<Integer> versionSet = new HashSet<Integer>();
        for (Module module : Module.values()) {
            String metaKey = module.getMetaKey();
            if (StringUtils.isEmpty(metaKey)) {
                continue;
            }
            int versionCode = PackageUtils.getIntPackageMeta(metaKey, 0);
            Logger.i("HVIAbilitySDK", metaKey + " : " + versionCode);
            if (versionCode != 0) {
                versionSet.add(versionCode);
            }
        }

        if (versionSet.size() > 1) {
            Logger.w("HVIAbilitySDK", "the version code of all the modules are not the same.");
            throw new UnHandleException("the version code of all the modules are not the same.");
        }

        Logger.i("HVIAbilitySDK", "the version code of all the modules are the same.");
    }

    /**
     * init ability rest client
     */
    public static void initRestClient() {
        OkHttpClientGlobal.init(maxRequests, 10L, TimeUnit.MINUTES);
        initStatus.triggerRestClientInit();
    }

    /**
     * check rest client init status
     *
     * @return rest client init status
     */
    public static boolean isRestClientInit() {
        return initStatus.isRestClientInit();
    }

    /**
     * get ability version
     *
     * @return ability version
     */
    public static String getVersion() {
        return VERSION;
    }
}
