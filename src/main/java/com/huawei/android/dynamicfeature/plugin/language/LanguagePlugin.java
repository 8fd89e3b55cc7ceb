/*
 * Installs language resources when the application is created and re-applies them to each activity
 * as it is created, and on some resumes. appOnCreate picks a synchronous or background install
 * from the device languages, queues removal of splits left by other app versions, and registers
 * lifecycle callbacks that call activityInit. Each language init runs between
 * ResourceUtils.setEnabled calls, and resources are always re-enabled afterwards.
 */
package com.huawei.android.dynamicfeature.plugin.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.android.dynamicfeature.plugin.language.utils.Logger;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseEnvironmentUtil;

import java.util.Set;

public class LanguagePlugin extends Plugin {
    private static final String TAG = "LanguagePlugin";

    /**
     * Triggers WebView setup only when the device has a language other than "zh-CN" or "en", and
     * at most once per call. For example, {"en", "de"} reaches initWebview on "de", while
     * {"zh-CN", "en"} or an empty set does nothing. A failure to read the languages is logged and
     * skipped.
     */
    public static void ifNeedInitWebview(Context context) {
        Set<String> installedLanguages;
        try {
            installedLanguages = LanguageInstaller.getDeviceLanguages(context);
        } catch (Exception e) {
            Logger.d(TAG, "get device language failed");
            return;
        }
        for (String lang : installedLanguages) {
            if (lang.equals("zh-CN") || lang.equals("en")) {
                continue;
            }
            Logger.info(TAG, "init webview");
            WebviewManager.initWebview(context);
            return;
        }
    }

    private boolean isInWhiteList(Activity activity) {
        // getCanonicalName is null for anonymous and local classes, so those never match.
        if (TextUtils.equals("com.huawei.wallet.view.MainActivity", activity.getClass().getCanonicalName())) {
            return true;
        }
        return false;
    }

    @Override // com.huawei.android.dynamicfeature.plugin.language.Plugin
    public void appInit(Context context, Application application) {
    }

    /**
     * The cleanup is queued on the single-thread executor after the install. In the async case it
     * starts only once the install task finishes, and in the sync case only after the install has
     * already returned.
     */
    private void onCreateInstalllanguage(final Application application, Boolean needAsync) {
        Logger.info(TAG, "start languageplugin. needAync=" + needAsync);
        if (needAsync.booleanValue()) {
            LanguagePluginExecutor.getExecutor().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    LanguagePlugin.this.installllanguage(application);
                }
            });
        } else {
            installllanguage(application);
        }
        LanguagePluginExecutor.getExecutor().execute(
                () -> LanguageStroageManager.getInstance(application, "hw").cleanOldVersionSplits());
        Logger.info(TAG, "onCreate install end");
    }

    /**
     * Resources stay disabled only while LanguageFeatureCompat.init runs, and the finally block
     * re-enables them even when install or init throws.
     */
    private void installllanguage(Application application) {
        try {
            Logger.info(TAG, "start install");
            new LanguageInstaller(application).install();
            Logger.info(TAG, "after Languages Installer");
            ResourceUtils.setEnabled(false);
            LanguageFeatureCompat.init(application);
            Logger.info(TAG, "after Language Feature Compat");
        } catch (Exception e) {
            Logger.error(TAG, "failed to install language feature at appOnCreate", e);
        } finally {
            ResourceUtils.setEnabled(true);
        }
    }

    @Override // com.huawei.android.dynamicfeature.plugin.language.Plugin
    public void appOnCreate(Application application) {
        // From API 28 a WebView data directory cannot be shared between processes, so each
        // secondary process gets its own suffix. The main process, or an unknown process name,
        // keeps the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = BaseEnvironmentUtil.getProcessName(application);
            if (!(processName == null || application.getPackageName().equals(processName))) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        Set<String> languages = LanguageInstaller.getDeviceLanguages(application.getApplicationContext());
        // The install runs in the background when "en" is present, or when "zh-CN" is present in
        // bundle mode. For example, {"fr"} installs synchronously on the calling thread, while
        // {"fr", "en"} is queued.
        onCreateInstalllanguage(application,
                (languages.contains("zh-CN") && BundleDFManager.isBundleMode(application.getApplicationContext()))
                        || languages.contains("en"));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // One flag is shared by every activity. Creation clears it, so the first resume after
            // a create only sets it, and later resumes re-run activityInit when BundleDFManager
            // allows it.
            public boolean resumed = false;

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle bundle) {
                this.resumed = false;
                LanguagePlugin.this.activityInit(activity);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
                if (this.resumed && BundleDFManager.shouldReinitOnResume()) {
                    LanguagePlugin.this.activityInit(activity);
                }
                this.resumed = true;
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
                // Outside bundle mode the language init is applied again to the shared base
                // context each time an activity stops.
                if (!BundleDFManager.isBundleMode(activity.getApplicationContext())) {
                    LanguageFeatureCompat.init(BaseCommonContext.getInstance().getContext());
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
            }
        });
    }

    @Override // com.huawei.android.dynamicfeature.plugin.language.Plugin
    public void activityInit(Activity activity) {
        try {
            ifNeedInitWebview(activity);
        } catch (Exception e) {
            Logger.d(TAG, "failed to init webview");
        } catch (Error e) {
            Logger.error(TAG, "failed to init webview because of system error", e);
        }
        // The whitelisted activity runs the application-level init with resources disabled, and
        // every other activity runs it with them enabled.
        if (!BundleDFManager.isBundleMode(activity)) {
            boolean enabled = false;
            if (!isInWhiteList(activity)) {
                enabled = true;
            }
            ResourceUtils.setEnabled(enabled);
            try {
                LanguageFeatureCompat.init(activity.getApplication());
            } catch (Exception e) {
                Logger.error(TAG, "application init failed", e);
            }
        }
        try {
            LanguageFeatureCompat.init(activity);
        } catch (Exception e) {
            Logger.error(TAG, "activity init failed", e);
        }
        // Resources are re-enabled whatever the outcome of the inits above.
        ResourceUtils.setEnabled(true);
        try {
            // The label is re-applied after the language init so the title resolves through the
            // updated resources. A labelRes of 0 means no label, and the title is left as it is.
            int labelRes = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).labelRes;
            if (labelRes > 0) {
                activity.setTitle(labelRes);
                return;
            }
            return;
        } catch (Exception e) {
            Logger.error(TAG, "get activity info failed", e);
        }
    }
}
