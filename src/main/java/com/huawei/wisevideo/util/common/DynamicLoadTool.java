/*
 * Loads a player core module at startup and replaces it at runtime. init copies the caller's
 * settings into static fields. In the ":player" process it runs an install step on the calling
 * thread, then starts InitCheckVersionTask. On a background thread the task resolves the core and
 * backup directories and loads the core, either from an HFF split or from a local .fpk install;
 * outside the ":player" process it also asks the server for a newer version. A newer version is
 * announced through onNewVersion; the caller then calls sdkDownLoad, which writes the file to the
 * directory not in use and installs it with startLoadFile. PATH, INSTALLSTATE and APK_FILE_VERSION
 * are persisted so the next start finds the working copy; installManager exists only once the task
 * has created it.
 */
package com.huawei.wisevideo.util.common;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.android.feature.compat.InstallCompat;
import com.huawei.android.feature.hff.HFFInstallManager;
import com.huawei.android.feature.hff.SplitsInfo;
import com.huawei.android.feature.install.InstallRequest;
import com.huawei.android.feature.install.localinstall.FeatureLocalInstallManager;
import com.huawei.android.feature.install.localinstall.FeatureLocalInstallRequest;
import com.huawei.android.feature.install.localinstall.IFeatureLocalInstall;
import com.huawei.android.feature.module.DynamicModule;
import com.huawei.hvi.ability.sdkdown.api.HiSdkDownloadUtil;
import com.huawei.hvi.ability.sdkdown.bean.SdkInfo;
import com.huawei.hvi.ability.sdkdown.interfaces.DownloadEventListener;
import com.huawei.hvi.ability.sdkdown.interfaces.IQueryConfigInfoListener;
import com.huawei.wiseplayerimp.DmpInit;
import com.huawei.wiseplayerimp.OnStartupListener;
import com.huawei.wisevideo.OnSDKUpdateListener;
import com.huawei.wisevideo.R;
import com.huawei.wisevideo.SQMPlayer;
import com.huawei.wisevideo.entity.InitParam;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DynamicLoadTool {
    private static final String TAG = "DynamicLoadTool";

    /**
     * Value returned by getInitResult; -1 until the core starts. dmpInitListener sets it to 0, and
     * initDmpBasic sets it to the synchronous init result.
     */
    private static int initResultAsync = -1;

    /**
     * Synchronous return of DmpInit.init; -1 means not run or failed, and the install callback
     * loads the core only while it is -1.
     */
    private static int initResult = -1;

    /**
     * Newer version kept by querySuccess; sdkDownLoad downloads this one, so it must be set first.
     */
    private static SdkInfo sdkInfo;

    private static Context context;

    private static OnSDKUpdateListener updateListener;

    private static OnStartupListener startupListener;

    private static FeatureLocalInstallManager installManager;

    private static boolean downloading;

    /**
     * Stay empty if getCanonicalPath throws; set once by the background task.
     */
    private static String coreDirPath = "";

    private static String backupDirPath = "";

    private static int logLevel;

    private static String logPath = "";

    private static int logFileNum;

    private static int logFileSize;

    private static boolean dynamicLoad = false;

    /**
     * Results of creating the two directories; sdkDownLoad installs only if at least one is true.
     */
    private static boolean coreDirCreated = false;

    private static boolean backupDirCreated = false;

    /**
     * -1 until installHff runs; 0 means success, which makes the task load the core from HFF.
     */
    private static int hffInstallResult = -1;

    /**
     * 0 means unknown; each lookup is cached only once it finds a non-zero value, so a missing
     * version is looked up again on every call.
     */
    private static int hffVersion = 0;

    private static int localVersion = 0;

    /**
     * Last load failure text; when non-empty, initDmp and initDmpBasic call reportAbnormal.
     */
    private static String errorMessage = "";

    /**
     * Version code of the loaded core; stays 0 if none loaded, so any server version above 0
     * counts as newer.
     */
    private static int dmpVersion = 0;

    // Maps download error codes to the codes reported to the update listener
    private static final Map<Integer, Integer> errorCodeMap = new HashMap<Integer, Integer>() {
        {
            // Codes not in this map reach the listener as 401001.
            put(2001, 402001);
            put(2003, 402003);
            put(9999, 409999);
        }
    };

    private DynamicLoadTool() {
    }

    /**
     * Initialize some parameters, dmp is loaded directly after init.
     *
     * @param context context
     * @param initParam initParam
     * @param onSdkupdateListener onSdkupdateListener
     * @param startupListener startupListener
     */
    public static void init(Context context, InitParam initParam, OnSDKUpdateListener onSdkupdateListener,
        OnStartupListener startupListener) {
        DynamicLoadTool.context = context;
        DynamicLoadTool.dynamicLoad = initParam.isDynamicLoad();
        DynamicLoadTool.updateListener = onSdkupdateListener;
        DynamicLoadTool.startupListener = startupListener;

        DynamicLoadTool.logLevel = initParam.getLogLevel();
        DynamicLoadTool.logPath = initParam.getLogPath();
        DynamicLoadTool.logFileNum = initParam.getLogFileNum();
        DynamicLoadTool.logFileSize = initParam.getLogFileSize();

        // Only the ":player" process installs here, with installNotOverride; other processes run
        // the app install inside the task, so each process installs once.
        if (Utils.getCurProcessName(context).endsWith(":player")) {
            chooseInstall(playerInstall);
        }
        // init returns before the core is loaded; the outcome reaches the caller through
        // startupListener.
        new InitCheckVersionTask().execute();
    }

    static class InitCheckVersionTask extends AsyncTask<Integer, Void, Boolean> {
        private InitCheckVersionTask() {
        }

        @Override
        protected Boolean doInBackground(Integer... flag) {
            // The download helper is initialised before the query and any later sdkDownLoad.
            HiSdkDownloadUtil.init(context);
            if (!Utils.getCurProcessName(context).endsWith(":player")) {
                chooseInstall(appInstall);
            }
            // Created before loadDmp or startLoadFile can run, since both use it.
            installManager = new FeatureLocalInstallManager(context);
            try {
                // Example: "<filesDir>/WisePlayerCore/" and "<filesDir>/WisePlayerCoreBackUp/".
                coreDirPath = DynamicLoadTool.context.getFilesDir().getCanonicalPath() + Constants.APKFILEPATH;
                backupDirPath = DynamicLoadTool.context.getFilesDir().getCanonicalPath() + Constants.APKFILEPATH_BACKUP;
            } catch (IOException exp) {
                Logger.e(TAG, "InitCheckVersionTask: " + exp.getMessage());
            }
            coreDirCreated = FileUtil.createWisePlayerCoreDir(coreDirPath);
            backupDirCreated = FileUtil.createWisePlayerCoreDir(backupDirPath);
            String sdkPath = getSdkPath(context);
            // On a first run PATH is unset and becomes the core directory. The local sdkPath stays
            // null for this pass.
            if (sdkPath == null) {
                PropertiesUtil.setProperties(context, Constants.PATH, coreDirPath);
            }
            // A non-empty value is written before a downloaded copy is installed and cleared by
            // the install callback, so a non-empty value marks an install that never finished.
            String installState = PropertiesUtil.getProperties(context, Constants.INSTALLSTATE);
            // If HFF installed the core, load it. Otherwise, if a local .fpk exists and the module
            // is installed, load it and reinstall only when an install was left unfinished. If the
            // module is not installed, install it first; its callback then loads it. With no core
            // file at all, report INIT_SUCCESS with type 0 at once.
            if (getHffVersion() != 0 && hffInstallResult == 0) {
                loadDmp();
            } else if (FileUtil.sdkIsExists(sdkPath, Constants.WISEPLAYERCORE_FPK)) {
                if (installManager.getInstallModules().contains(Constants.WISEPLAYERCORE)) {
                    loadDmp();
                    if (!TextUtils.isEmpty(installState)) {
                        startLoadFile(Constants.WISEPLAYERCORE, sdkPath + Constants.WISEPLAYERCORE_FPK, sdkPath);
                    }
                } else {
                    startLoadFile(Constants.WISEPLAYERCORE, sdkPath + Constants.WISEPLAYERCORE_FPK, sdkPath);
                }
            } else {
                if (startupListener != null) {
                    startupListener.onResult(Constants.INIT_SUCCESS, "", 0);
                }
            }
            // The version query runs only outside the ":player" process.
            if (!Utils.getCurProcessName(context).endsWith(":player")) {
                getSDKInfo(dynamicLoad);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Picks HFF when its version is newer. Example: HFF 5, local 3 runs installHff; on failure the
     * local install runs only if localVersion is non-zero. HFF 0, local 0 runs the local install.
     */
    private static void chooseInstall(Install install) {
        if (getHffVersion() > getLocalVersion()) {
            hffInstallResult = installHff();
            if (hffInstallResult != 0 && localVersion != 0) {
                Logger.w(TAG, "install hff fail");
                install.install();
            }
        } else {
            Logger.i(TAG, "install local");
            install.install();
        }
    }

    /**
     * Asks HFF for the core split with value 1; the returned code is stored in hffInstallResult,
     * where 0 means success.
     */
    private static int installHff() {
        Logger.i(TAG, "install hff");
        Map<String, Integer> map = new HashMap<>();
        map.put(Constants.WISEPLAYERCORE, 1);
        return InstallCompat.installHFF(context, "com.huawei.hff", map);
    }

    /**
     * Reads APK_FILE_VERSION, which sdkDownLoad stores after a successful copy.
     */
    private static int getLocalVersion() {
        if (localVersion == 0) {
            String version = PropertiesUtil.getProperties(context, Constants.APK_FILE_VERSION);
            if (version != null) {
                localVersion = Integer.parseInt(version);
            }
        }
        Logger.d(TAG, "localVersion:" + localVersion);
        return localVersion;
    }

    /**
     * Searches the HFF split list for the core's split; if it is absent the version stays 0.
     */
    private static int getHffVersion() {
        if (hffVersion == 0) {
            List<SplitsInfo> splits = HFFInstallManager.getMetaSplitsInfo(context, "com.huawei.hff");
            for (SplitsInfo splitsInfo : splits) {
                if (splitsInfo.splitName.equals(Constants.WISEPLAYERCORE)) {
                    hffVersion = splitsInfo.splitVersion;
                    break;
                }
            }
        }
        Logger.d(TAG, "hffVersion:" + hffVersion);
        return hffVersion;
    }

    /**
     * Forwards every result to startupListener; only results 0 and 1 change initResultAsync.
     */
    private static OnStartupListener dmpInitListener = new OnStartupListener() {
        // Need to implement the onResult interface when use dmpInitImp's init.
        @Override
        public void onResult(int result, String desc, int type) {
            Logger.i(TAG, "onResult status:" + result + " msg:" + desc + " engine:" + type);
            if (result == 0 || result == 1) {
                initResultAsync = 0;
            }
            if (startupListener != null) {
                startupListener.onResult(result, desc, type);
            }
        }
    };

    /**
     * chooseInstall is given appInstall in the app process and playerInstall in the ":player"
     * process.
     */
    private static Install appInstall = new Install() {
        @Override
        public void install() {
            Logger.d(TAG, "app install");
            InstallCompat.install(DynamicLoadTool.context);
        }
    };

    private static Install playerInstall = new Install() {
        @Override
        public void install() {
            Logger.d(TAG, "player install");
            InstallCompat.installNotOverride(DynamicLoadTool.context);
        }
    };

    interface Install {
        void install();
    }

    /**
     * Returns the stored PATH, or null when it was never set.
     */
    private static String getSdkPath(Context context) {
        String sdkpath = PropertiesUtil.getProperties(context, Constants.PATH);
        if (sdkpath != null) {
            return sdkpath;
        }
        return null;
    }

    /**
     * Get update information.
     *
     * @param isDynamic dynamic load or not
     */
    public static void getSDKInfo(boolean isDynamic) {
        // Builds the version map from dmpVersion. A server version is kept only if higher: with
        // dmpVersion 3, version 4 is stored and triggers onNewVersion, while version 3 is ignored.
        // Failures are only logged.
        Map<String, String> custHeaders = new HashMap<>();
        custHeaders.put(Constants.APPID, Constants.APPIDNAME);
        Map<String, String> versioninfo = VersionInfoUtils.getVersionInfoMap(context, dmpVersion);
        HiSdkDownloadUtil.getSdkInfo(context, context.getResources().getString(R.string.sdk_config_id), versioninfo,
            custHeaders, isDynamic, new IQueryConfigInfoListener() {
                @Override
                public void querySuccess(SdkInfo sdkInfo) {
                    if (sdkInfo == null) {
                        Logger.d(TAG, "not updated");
                    } else {
                        Logger.i(TAG,
                            "fileName:" + sdkInfo.getFileName() + " version:" + sdkInfo.getVersion() + " dmpVer:"
                                + dmpVersion);
                        if (dmpVersion < sdkInfo.getVersion()) {
                            DynamicLoadTool.sdkInfo = sdkInfo;
                            if (updateListener != null) {
                                updateListener.onNewVersion();
                            }
                        }
                    }
                }

                @Override
                public void queryFailure(int errorCode) {
                    Logger.d(TAG, "queryFailure:" + errorCode);
                }
            });
    }

    /**
     * Download wiseplayercore.fpk.
     */
    public static void sdkDownLoad() {
        // Downloads to the temp directory using sdkInfo, which querySuccess must have set.
        String tempPath = FileUtil.getFileDirTmpPath(context);
        HiSdkDownloadUtil.download(tempPath, sdkInfo, new DownloadEventListener() {
            @Override
            public void onProgressUpdate(int progress) {
                Logger.i(TAG, "onProgressUpdate: " + progress);
                if (updateListener != null) {
                    updateListener.onProgress(progress);
                    // downloading becomes true only when an update listener is registered.
                    setIsDownloading(true);
                }
            }

            @Override
            public void onCompleted(SdkInfo sdkInfo) {
                setIsDownloading(false);
                // Writes to the directory PATH does not point at. If PATH is the core directory,
                // the file goes to the backup directory, so the copy in use is left intact until
                // the new install succeeds.
                if (coreDirCreated || backupDirCreated) {
                    final String sdkpath = PropertiesUtil.getProperties(context, Constants.PATH);
                    String targetPath = "";
                    if (coreDirPath.equals(sdkpath)) {
                        targetPath = backupDirPath;
                    } else {
                        targetPath = coreDirPath;
                    }
                    final String getPath = targetPath;
                    boolean isFileCopy =
                        FileUtil.copyAssetsFeatureTemp(context, Constants.WISEPLAYERCORE_FPK, getPath);
                    if (isFileCopy) {
                        FileUtil.clearData(FileUtil.getFileDirTmpPath(context));
                        // INSTALLSTATE is set before PATH and the version. If the process ends
                        // before the install callback, the next start sees the unfinished install
                        // and installs from the new PATH.
                        PropertiesUtil.setProperties(context, Constants.INSTALLSTATE, "installing");
                        PropertiesUtil.setProperties(context, Constants.PATH, getPath);
                        PropertiesUtil.setProperties(context, Constants.APK_FILE_VERSION,
                            String.valueOf(sdkInfo.getVersion()));
                        startLoadFile(Constants.WISEPLAYERCORE, getPath + Constants.WISEPLAYERCORE_FPK, getPath);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Logger.e(TAG, "onError:" + errorCode);
                setIsDownloading(false);
                if (updateListener != null) {
                    if (errorCodeMap.containsKey(errorCode)) {
                        updateListener.onError(errorCodeMap.get(errorCode));
                    } else {
                        updateListener.onError(401001);
                    }
                }
            }
        }, context);
    }

    /**
     * Does nothing unless the module is installed; the core's entry class is created by name and
     * cast to DmpInit.
     */
    private static void loadDmp() {
        if (installManager.getInstallModules().contains(Constants.WISEPLAYERCORE)) {
            DynamicModule dynamicModule = new DynamicModule(Constants.WISEPLAYERCORE);
            DmpInit dmpInit = (DmpInit) dynamicModule.getClassInstance("com.huawei.wisevideo.DmpInitImp", null);
            initDmp(dmpInit);
        } else {
            Logger.d(TAG, "no dmp Load");
        }
    }

    /**
     * Tries the listener-based init first. A -1 result sends INIT_FAIL, records the load error and
     * reports it if non-empty. Any Error or Exception, such as AbstractMethodError when the core
     * lacks this overload, falls back to initDmpBasic.
     */
    private static void initDmp(DmpInit dmpInit) {
        if (dmpInit != null) {
            try {
                initResult =
                    dmpInit.init(context, logLevel, logPath, logFileNum, logFileSize, dmpInitListener);
                Logger.i(TAG,
                    "dmpInitListener initResultAsync:" + initResultAsync + " initResult:" + initResult);
                // The version is parsed only after a successful init.
                if (initResult != -1 && dmpInit.getVersionCode() != null) {
                    dmpVersion = Integer.parseInt(dmpInit.getVersionCode());
                    Logger.i(TAG, "dmpInitListener dmpVer:" + dmpVersion);
                }
                if (initResult == -1) {
                    if (startupListener != null) {
                        startupListener.onResult(Constants.INIT_FAIL, Constants.DMPBASE_OPEN_FAIL, 0);
                    }
                    errorMessage = dmpInit.getLoadSoErrorMessage();
                    Logger.e(TAG, "dmpInitListener getLoadSoErrorMessage:" + errorMessage);
                    if (!errorMessage.isEmpty()) {
                        reportAbnormal();
                    }
                }
            } catch (Error error) {
                Logger.e(TAG, "dmpInitListener Error:" + error.getMessage());
                initDmpBasic(dmpInit);
            } catch (Exception exp) {
                Logger.e(TAG, "dmpInitListener Exception:" + exp.getMessage());
                initDmpBasic(dmpInit);
            }
        }
    }

    /**
     * Without a listener, this method reports the result itself. Any result other than -1 is sent
     * as INIT_SUCCESS_API_NOT_MATCH with type 1, and the description is the version or, when it is
     * 0, a mismatch message. initResultAsync copies the raw result, so getInitResult can return
     * values besides 0 and -1.
     */
    private static void initDmpBasic(DmpInit dmpInit) {
        if (dmpInit != null) {
            try {
                initResult = dmpInit.init(context, logLevel, logPath, logFileNum, logFileSize);
                initResultAsync = initResult;
                if (initResult != -1 && dmpInit.getVersionCode() != null) {
                    dmpVersion = Integer.parseInt(dmpInit.getVersionCode());
                    Logger.i(TAG, "dmpInit dmpVer:" + dmpVersion);
                }
                if (startupListener != null) {
                    if (initResultAsync != -1) {
                        startupListener.onResult(Constants.INIT_SUCCESS_API_NOT_MATCH,
                            dmpVersion == 0 ? "API level is not match" : String.valueOf(dmpVersion),
                            1);
                    } else {
                        startupListener.onResult(Constants.INIT_FAIL, "DMP load fail", 0);
                    }
                }
                Logger.i(TAG, "dmpInit initResultAsync:" + initResultAsync + " initResult:" + initResult);
                if (initResult == -1) {
                    errorMessage = dmpInit.getLoadSoErrorMessage();
                    Logger.e(TAG, "dmpInit getLoadSoErrorMessage:" + errorMessage);
                }
            } catch (Error error) {
                errorMessage = "dmpInit Error:" + error.getMessage();
                Logger.e(TAG, errorMessage);
            } catch (Exception exp) {
                errorMessage = "dmpInit Exception:" + exp.getMessage();
                Logger.e(TAG, errorMessage);
            } finally {
                // Runs even after an exception, and also reports an errorMessage left by an
                // earlier failure.
                if (!errorMessage.isEmpty()) {
                    reportAbnormal();
                }
            }
        } else if (!errorMessage.isEmpty()) {
            reportAbnormal();
        }
    }

    /**
     * Commits an abnormal event through a new SQMPlayer created with -1.
     */
    private static void reportAbnormal() {
        SQMPlayer sqm = new SQMPlayer(-1);
        sqm.commitAbnormalEvent();
    }

    /**
     * Get the message for load so failed.
     *
     * @return the message for load so failed
     */
    public static String getLoadSoErrorMessage() {
        // Returns "" when the module is not installed or the lookup throws; a fresh instance is
        // created on each call.
        String soErrorMsg = "";
        if (installManager.getInstallModules().contains(Constants.WISEPLAYERCORE)) {
            try {
                DynamicModule dynamicModule = new DynamicModule(Constants.WISEPLAYERCORE);
                DmpInit dmpInit = (DmpInit) dynamicModule.getClassInstance("com.huawei.wisevideo.DmpInitImp", null);
                soErrorMsg = dmpInit.getLoadSoErrorMessage();
                Logger.d(TAG, "getLoadSoErrorMessage: " + soErrorMsg);
            } catch (AbstractMethodError err) {
                Logger.e(TAG, "getLoadSoErrorMessage error: " + err.getMessage());
            } catch (Error error) {
                Logger.e(TAG, "getLoadSoErrorMessage error:" + error.getMessage());
            } catch (Exception exp) {
                Logger.e(TAG, "getLoadSoErrorMessage Exception:" + exp.getMessage());
            }
        }
        return soErrorMsg;
    }

    /**
     * Set downloading status.
     *
     * @param isDown downloading or not
     */
    public static void setIsDownloading(boolean isDown) {
        downloading = isDown;
    }

    /**
     * Get downloading status.
     *
     * @return true if is downloading
     */
    public static boolean isDownloading() {
        return downloading;
    }

    /**
     * Get the error message.
     *
     * @return message info
     */
    public static String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Get the initialization result.
     *
     * @return initResult
     */
    public static int getInitResult() {
        // Returns initResultAsync, the value set by the listener or fallback path, not the
        // synchronous initResult.
        return initResultAsync;
    }

    /**
     * Load the fpk file.
     *
     * @param moduleName module name
     * @param filePath file path
     * @param dirPath dir path
     */
    public static void startLoadFile(final String moduleName, final String filePath, final String dirPath) {
        // Installs one module from filePath through startInstallBackup, passing the fixed string
        // below as the request's third argument.
        InstallRequest request =
            InstallRequest.newBuilder()
                .addModule(new FeatureLocalInstallRequest(moduleName, filePath,
                    "6AE55AB41C9D5ACDBA8DDF9EAA43426B700D49E52D39BCAACE2A51BB126D472F"))
                .build();
        installManager.startInstallBackup(request, new IFeatureLocalInstall() {
            @Override
            public void onInstallFeatureBegin() {
                Logger.i(TAG, "install local feature begin");
            }

            @Override
            public void onInstallProgressUpdate(String s, int initResult) {
                Logger.i(TAG, "the module " + s + " install end. initResult = " + initResult);
                // INSTALLSTATE is cleared whatever the outcome, so the next start does not retry.
                PropertiesUtil.setProperties(context, Constants.INSTALLSTATE, "");
                // Codes 0, -13 and -14 count as installed; the core is loaded only if no earlier
                // init succeeded.
                if (initResult == 0 || initResult == -13 || initResult == -14) {
                    Logger.i(TAG,
                        "getInitResult = " + DynamicLoadTool.getInitResult() + " initResult:"
                            + DynamicLoadTool.initResult);
                    if (DynamicLoadTool.initResult == -1) {
                        loadDmp();
                    }
                } else {
                    // On failure the directory is emptied and PATH points at the other one. A
                    // failed install in the core directory sets PATH to the backup directory.
                    FileUtil.clearData(dirPath);
                    if (dirPath.equals(coreDirPath)) {
                        PropertiesUtil.setProperties(context, Constants.PATH, backupDirPath);
                    } else {
                        PropertiesUtil.setProperties(context, Constants.PATH, coreDirPath);
                    }
                }
            }

            @Override
            public void onInstallFeatureEnd() {
                Logger.i(TAG, "install local feature end");
            }
        });
    }
}
