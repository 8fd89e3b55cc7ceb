/*
 * Lazily created process-wide singleton that installs dynamic feature support once and then keeps
 * one plugin factory per module name. The constructor takes the application context from
 * PayCommonContext and runs initDynamic, which sets isInit only after InstallCompat.install
 * returns. addModule requires that flag, a context and a non-empty name; it builds the module
 * descriptor and, when the intelligent switch-card setting is on, creates and caches a
 * PluginHiMiELiteFactory. getPluginHiMiELiteFactory returns the cached factory, adding it first
 * when absent. Both methods that touch modules are synchronized on the instance.
 */
package com.huawei.wallet.base.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.feature.compat.InstallCompat;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.utils.DynamicReportUtils;
import com.huawei.wallet.base.plugin.mielitesdk.DynamicBuilder;
import com.huawei.wallet.base.plugin.mielitesdk.PluginHiMiELiteFactory;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class WalletDynamicPluginManager {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile WalletDynamicPluginManager instance;

    private static Object lock = new Object();

    private Context context;

    private static final String TAG = WalletDynamicPluginManager.class.getSimpleName();

    /**
     * Set to true only at the end of initDynamic; addModule returns false while it is false.
     */
    public AtomicBoolean isInit = new AtomicBoolean(false);

    // modulename对应modulefactory
    private HashMap modules = new HashMap<>();

    /**
     * constructor
     */
    public WalletDynamicPluginManager() {
        context = PayCommonContext.getInstance().getApplicationContext();
        initDynamic();

    }

    private synchronized void initDynamic() {
        // initDynamic is synchronized, so this check and the later set cannot interleave. If
        // InstallCompat.install throws, isInit stays false and the exception leaves the
        // constructor.
        if (isInit.get()) {
            LogC.i(TAG, "initDynamic, has init initDynamic");
            return;
        }
        LogC.i(TAG, "initDynamic, begin to init dynamic");
        DynamicReportUtils.reportDynamicData("mielitesdk:initDynamic");
        InstallCompat.install(PayCommonContext.getInstance().getApplicationContext());
        isInit.set(true);
        LogC.i(TAG, "initDynamic, init dynamic success");


    }

    public static WalletDynamicPluginManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, made while
        // holding the lock, stops two threads that both saw null from each constructing an
        // instance.
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new WalletDynamicPluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * addModule
     */
    public synchronized boolean addModule(final String modulename) {
        if (!isInit.get()) {
            LogC.i(TAG, "init not finish");
            return false;
        }

        if (this.context == null) {
            DynamicReportUtils.reportDynamicData("mielitesdk:addModule fail context is null");
            LogC.i(TAG, "addModule fail context is null");
            return false;
        }
        if (TextUtils.isEmpty(modulename)) {
            DynamicReportUtils.reportDynamicData("mielitesdk:addModule fail module is null");
            LogC.i(TAG, "addModule fail module is null");
            return false;
        }

        DynamicBuilder builder = null;
        // Only this one name yields a builder; any other non-empty name leaves builder null, and
        // the method returns false.
        if ("mielitesdk".equals(modulename)) {
            builder = DynamicBuilder.getBuilder()
                    .setModule("mielitesdk")
                    .setSign("94494E37A6B51117BDEC93857CFC1C86182B8CE155024046D563EE1C4FC46197")
                    .build();
        }

        if (null == builder) {
            return false;
        }

        // A module that is already cached returns true without rebuilding its factory or checking
        // the switch again.
        if (this.modules.containsKey(builder.getModule())) {
            return true;
        }

        if ("mielitesdk".equals(builder.getModule())) {
            // When the setting is off nothing is cached, so a later call checks the setting again
            // and can then succeed.
            if (!IntelligentSwitchCardUtil.isSwitchOn(this.context)) {
                LogC.i(TAG, "mielitesdk:create new PluginHiMiELiteFactory fail isSwitchOn false");
                DynamicReportUtils.reportDynamicData(
                        "mielitesdk:create new PluginHiMiELiteFactory fail isSwitchOn false");
                return false;
            }
            LogC.i(TAG, "mielitesdk:create new PluginHiMiELiteFactory start");
            DynamicReportUtils.reportDynamicData(
                    "mielitesdk:create new PluginHiMiELiteFactory start");
            PluginHiMiELiteFactory factory = new PluginHiMiELiteFactory(this.context, builder.getModule(),
                    builder.getSign());
            this.modules.put(builder.getModule(), factory);
            return true;
        } else {
            return false;
        }


    }

    /**
     * getPluginHiMiELiteFactory
     */
    public synchronized PluginHiMiELiteFactory getPluginHiMiELiteFactory() {
        // Returns null when the stored value is not a PluginHiMiELiteFactory, or when addModule
        // could not add one, for example because init has not finished or the switch is off.
        if (modules.containsKey("mielitesdk")) {
            if (modules.get("mielitesdk") instanceof PluginHiMiELiteFactory) {
                return (PluginHiMiELiteFactory) modules.get("mielitesdk");
            }
        } else {
            // The boolean from addModule is ignored, and the map lookup below decides the result.
            // The nested call is allowed because synchronized locks are reentrant.
            addModule("mielitesdk");
            if (modules.get("mielitesdk") instanceof PluginHiMiELiteFactory) {
                return (PluginHiMiELiteFactory) modules.get("mielitesdk");
            }
        }
        return null;
    }
}
