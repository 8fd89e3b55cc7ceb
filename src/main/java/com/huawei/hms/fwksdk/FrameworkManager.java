/*
 * Drives framework start-up in two stages tied to the application lifecycle: onAttachBaseContext
 * stores the context and process name and runs initOnAttach, and onCreate runs initOnCreate.
 * initOnAttach resolves the manager kit apk, queues pre-boot and early-install tasks, and then
 * calls the framework's initFramework; initOnCreate calls initRuntimeActivityThread. Both stages
 * load their entry class through getFrameworkClassLoader, which builds the loader lazily from the
 * context and apk path set by the first stage, so onAttachBaseContext must run first. A static
 * flag makes a repeated call to either stage return early, and checkKitFrameworkState runs
 * whichever stage has not yet started.
 */
package com.huawei.hms.fwksdk;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.env.HmsProcUtils;
import com.huawei.hms.fwkcom.eventlog.CustomizedLogWrapper;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.ClsLoaderUtils;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.FwkInitUtils;
import com.huawei.hms.fwksdk.reflect.ReflectionHelper2;
import com.huawei.hms.timermonitor.TickTimerMonitor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;

/* 负责Framework的初始化流程：
 * 1.classloader，实现在getFrameworkClassLoader方法中
 * 2.dex2oat，实现在handleFrameworkInit方法中
 */
public class FrameworkManager {
    private static final FrameworkManager INSTANCE = new FrameworkManager();
    /**
     * Built lazily by getFrameworkClassLoader. It is volatile so that a loader set on one thread
     * is seen by others.
     */
    private volatile ClassLoader classLoader;

    /**
     * Set at the start of initOnAttach rather than on success, so an attempt that fails is not
     * retried. runtimeInitialized below follows the same rule for initOnCreate.
     */
    private volatile static boolean frameworkInitialized = false;

    private static boolean runtimeInitialized = false;

    // app context
    private Context context;
    private String processName;
    /**
     * Path of the manager kit apk. It is set by initOnAttach and replaced by
     * getFrameworkClassLoader when the file fails its check.
     */
    private String kitApkPath;

    private FrameworkManager() {
    }

    public static FrameworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forces start-up when the lifecycle hooks deferred it, as in the super-app UI process, where
     * both stages wait for an idle main looper. A stage that already ran only logs.
     */
    public void checkKitFrameworkState() {
        if (frameworkInitialized) {
            log(Log.INFO, "sdk_fm", "Framework has been init");
        } else {
            initOnAttach();
        }

        if (runtimeInitialized) {
            log(Log.INFO, "sdk_fm", "RuntimeActivityThread has been init");
        } else {
            initOnCreate();
        }
    }

    public void onAttachBaseContext(Context context) {
        long startTime = System.currentTimeMillis();
        this.context = context;
        processName = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            Logger.e("sdk_fm", "Failed to get process name");
        }
        // Dex2OatUtil.disableDex2Oat is called in every process except the dex-opt process named
        // by HmsProcUtils. A null or empty process name also takes the disable branch.
        if (HmsProcUtils.getProcDexOpt(this.context).equals(processName)) {
            Logger.i("sdk_fm", "enable Dex2Oat in DexOpt Process");
        } else {
            Logger.i("sdk_fm", "disableDex2Oat result:" + Dex2OatUtil.disableDex2Oat());
        }
        if (HmsCoreApkInfoUtils.isSuperApp(context) && isUiProcess(context)) {
            // The idle handler returns false, so it is removed after its first run. Initialisation
            // then happens once, when the main queue first goes idle, instead of during attach.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    logInfo("sdk_fm", "SuperApp UIProcess IdleHandler OnAttach");
                    triggerInitFramework(FrameworkManager.this);
                    return false;
                }
            });
        } else {
            initOnAttach();
        }
        log(Log.INFO, "sdk_fm", "FrameworkManager onAttachBaseContext cost:" + (System.currentTimeMillis() - startTime));
    }

    private void initOnAttach() {
        if (frameworkInitialized) {
            log(Log.INFO, "sdk_fm", "no need to init framework twice");
            return;
        }
        frameworkInitialized = true;
        log(Log.INFO, "sdk_fm", "onAttachBaseContext start");
        TickTimerMonitor.timerMonitorStart("CoreOnAttachBaseContext");
        try {
            // A null path stops here before the class loader or any background task is touched,
            // and frameworkInitialized stays true.
            kitApkPath = FwkInitUtils.getFwkKitApkPath(context, "manager");
            if (kitApkPath == null) {
                FrameworkManager.log(Log.ERROR, "sdk_fm", "onAttachBaseContext: can't find apk in asset");
                return;
            }

            // Pre-boot tasks are queued before initFramework is called; they run on other threads
            // and are not waited for.
            handleFrameworkInit();
            initFrameworkRuntime();
            TickTimerMonitor.timerMonitorEnd("CoreOnAttachBaseContext");
            FrameworkManager.log(Log.INFO, "sdk_fm", "onAttachBaseContext end");
        } catch (Exception e) {
            logError("sdk_fm", "An error occured while attached base context", e);
            TickTimerMonitor.timerMonitorEnd("CoreOnAttachBaseContext");
        }
    }

    public void onCreate() {
        long startTime = System.currentTimeMillis();
        // Relies on the context stored by onAttachBaseContext. The same super-app UI-process test
        // decides whether initOnCreate is deferred to the first idle moment.
        if (HmsCoreApkInfoUtils.isSuperApp(context) && isUiProcess(context)) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    logInfo("sdk_fm", "SuperApp UIProcess IdleHandler OnCreate");
                    triggerOnCreate(FrameworkManager.this);
                    return false;
                }
            });
        } else {
            initOnCreate();
        }
        log(Log.INFO, "sdk_fm", "FrameworkManager onCreate cost:" + (System.currentTimeMillis() - startTime));
    }

    private void initOnCreate() {
        if (runtimeInitialized) {
            log(Log.INFO, "sdk_fm", "no need to init RuntimeActivityThread twice, return");
            return;
        }
        runtimeInitialized = true;
        log(Log.INFO, "sdk_fm", "onCreate start");
        TickTimerMonitor.timerMonitorStart("CoreOnCreate");
        try {
            initRuntimeActivity();
            TickTimerMonitor.timerMonitorEnd("CoreOnCreate");
            log(Log.INFO, "sdk_fm", "onCreate end");
        } catch (Exception e) {
            logError("sdk_fm", "An error occured while onCreate", e);
            TickTimerMonitor.timerMonitorEnd("CoreOnCreate");
        }
    }

    private void initRuntimeActivity() {
        try {
            log(Log.INFO, "sdk_fm", "handle RuntimeActivityThread init for:" + processName);
            ClassLoader localFwkClassLoader = getFrameworkClassLoader();
            // The loader is null when there is no context or no usable apk. Because
            // runtimeInitialized is already true, a later checkKitFrameworkState will not retry
            // this step.
            if (localFwkClassLoader == null) {
                log(Log.INFO, "sdk_fm", "classloader is null");
                return;
            }
            TickTimerMonitor.timerMonitorStart("initRuntimeActivityThread");
            // FrameworkRuntimeManager is resolved from the manager kit apk through the framework
            // loader and invoked statically with the stored context.
            ReflectionHelper2.invokeStatic(localFwkClassLoader.loadClass("com.huawei.hms.fwkit.runtime.FrameworkRuntimeManager")
                , "initRuntimeActivityThread", new Class[] {Context.class}, context);

            TickTimerMonitor.timerMonitorEnd("initRuntimeActivityThread");
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            FrameworkManager.logError("sdk_fm", "mainMethod error: ", e);
            TickTimerMonitor.timerMonitorEnd("initRuntimeActivityThread");
        }
    }

    private void initFrameworkRuntime() {
        try {
            TickTimerMonitor.timerMonitorStart("initFramework");
            FrameworkManager.log(Log.INFO, "sdk_fm", "initFramework start");
            ClassLoader localFwkClassLoader = getFrameworkClassLoader();
            if (localFwkClassLoader == null) {
                FrameworkManager.log(Log.INFO, "sdk_fm", "classloader is null");
                return;
            }
            ReflectionHelper2.invokeStatic(localFwkClassLoader.loadClass("com.huawei.hms.fwkit.runtime.FrameworkRuntimeManager")
                , "initFramework", new Class[] {Context.class}, context);
            TickTimerMonitor.timerMonitorEnd("initFramework");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            FrameworkManager.logError("sdk_fm", "initFramework error: ", e);
            TickTimerMonitor.timerMonitorEnd("initFramework");
        }
    }

    /**
     * handle fwk init logic
     */
    private void handleFrameworkInit() {
        log(Log.INFO, "sdk_fm", "handle framework init for:" + processName);
        // The runtime and commonkit kits get a pre-boot task in every process; the three
        // early-install kits are added only in the core process.
        ExecutorService exec = FrameworkExecutorsUtil.newThreadExecutor(5, "PreBootDex2oat");
        exec.execute(createPreBootTask("runtime"));
        exec.execute(createPreBootTask("commonkit"));
        if (isCoreProcess()) {
            EarlyInstallManager.getInstance().setupEarlyInstallKits(context, exec);
        }
    }

    private boolean isCoreProcess() {
        return HmsProcUtils.getProcCore(context).equals(processName);
    }

    private Runnable createPreBootTask(String kitName) {
        return new PreBootDex2oatTask(this, kitName);
    }

    public final ClassLoader getFrameworkClassLoader() {
        if (classLoader == null) {
            // Without a context nothing can be resolved, so null is returned and the next call
            // tries again.
            if (context == null) {
                return null;
            }

            try {
                // 准备framework目录
                Context protectedContext = CommonUtils.createDeviceProtectedStorageContext(context);
                // An apk that fails its check is copied again from assets, and the new path
                // replaces kitApkPath for later calls.
                if (!FwkInitUtils.isApkFileOk(kitApkPath)) {
                    kitApkPath = FwkInitUtils.copyApkFromAssetWhileException(protectedContext, "manager");
                }

                // An empty path leaves classLoader null, so each later call repeats the copy
                // attempt.
                if (!TextUtils.isEmpty(kitApkPath)) {
                    String fwkDir = protectedContext.getFilesDir().getCanonicalPath() + File.separator + "framework";

                    FwkInitUtils.createFwkDirIfNeed(fwkDir);
                    // Both loaders use the system class loader as parent, so classes of the app's
                    // own loader are not reached by parent delegation. Only the dex loader is
                    // given fwkDir.
                    if (!kitApkPath.contains("framework")) {
                        classLoader = ClsLoaderUtils.getDexClsLoader(kitApkPath, fwkDir,
                            null, ClassLoader.getSystemClassLoader());
                    } else { // 第一次加载时采用PathClassloader
                        FrameworkManager.log(Log.INFO, "sdk_fm", "getFrameworkManagerClassLoader: the first time, use pathClassLoader");
                        classLoader = ClsLoaderUtils.getPathClsLoader(kitApkPath,
                            null, ClassLoader.getSystemClassLoader());
                    }
                }
            } catch (IOException ioe) {
                logError("sdk_fm", "Fail to get fwkit classloader", ioe);
            }
        }
        return classLoader;
    }

    /**
     * Lets PreBootDex2oatTask read the stored context, which is null before onAttachBaseContext.
     */
    public static Context getContext(FrameworkManager mgr) {
        return mgr.context;
    }

    public static void triggerInitFramework(FrameworkManager frameworkManager) {
        frameworkManager.initOnAttach();
    }

    public static void triggerOnCreate(FrameworkManager frameworkManager) {
        frameworkManager.initOnCreate();
    }

    /**
     * Prefers the customised logger when one is installed. Priorities other than INFO and ERROR
     * are dropped without output.
     */
    private static void log(int priority, String tag, String msg) {
        switch (priority) {
            case Log.INFO:
                if (CustomizedLogWrapper.getInstance().hasLogger()) {
                    CustomizedLogWrapper.getInstance().i(tag, msg);
                } else {
                    Logger.i(tag, msg);
                }
                break;
            case Log.ERROR:
                if (CustomizedLogWrapper.getInstance().hasLogger()) {
                    CustomizedLogWrapper.getInstance().e(tag, msg);
                } else {
                    Logger.e(tag, msg);
                }
                break;
        }
    }

    private static void logError(String tag, String msg, Throwable throwable) {
        if (CustomizedLogWrapper.getInstance().hasLogger()) {
            CustomizedLogWrapper.getInstance().e(tag, msg, throwable);
        } else {
            Logger.e(tag, msg, throwable);
        }
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    /**
     * An empty process name counts as not the UI process, so start-up then runs immediately rather
     * than when the queue is idle.
     */
    private static boolean isUiProcess(Context context) {
        String runProName = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(runProName)) {
            log(Log.INFO, "sdk_fm", "Could not find running process for:" + android.os.Process.myPid());
            return false;
        }
        String uiProName = HmsProcUtils.getProcUI(context);
        return uiProName.equals(runProName);
    }
}
