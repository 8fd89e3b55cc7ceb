/*
 * Downloads and locally installs one named feature module, driving every step through messages on
 * a private handler thread. initEnvironment posts 256, which queries a remote dictionary, parses
 * its entry into a PluginDicModel and compares it with the installed module to choose a forced
 * download (259), a normal download (258) or immediate success (257). A download writes the fpk to
 * external storage, checks the archive version against the dictionary, copies it to an app-private
 * path and installs it through FeatureLocalInstallManager, whose progress callback posts 257 or
 * 262. Failure messages end in 262 and onFail, except 512, which falls back to 257 when an older
 * module is already installed; installInProgress keeps a second chain from starting while
 * installSuccess caches a finished install.
 */
package com.huawei.wallet.base.plugin.hmsdynamicplugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.feature.install.InstallRequest;
import com.huawei.android.feature.install.localinstall.FeatureLocalInstallManager;
import com.huawei.android.feature.install.localinstall.FeatureLocalInstallRequest;
import com.huawei.android.feature.install.localinstall.IFeatureLocalInstall;
import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.model.PluginDicModel;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.utils.DynamicFileUtils;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.utils.DynamicReportUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DynamicPlugOperator {

    /**
     * Gets onSuccess from message 257, onFail from 262 and isInstalling just before a download
     * starts.
     */
    private IBasePluginCallback callback;

    /**
     * Bound to handlerThread's looper, so all steps, including the blocking dictionary query and
     * download, run one after another off the caller's thread.
     */
    private Handler messageHandler;

    private HandlerThread handlerThread;

    /**
     * Set by queryDics and kept across runs; the download and version checks dereference it and
     * rely on 258 and 259 being posted only after it was set.
     */
    private PluginDicModel pluginDicModel;

    protected Context mContext;

    protected String mModuleName;

    /**
     * App-private copy of the archive; this is the file passed to the installer.
     */
    private String internalFpkPath;

    /**
     * Download target; compareLocalVersion reads the archive version from this file.
     */
    private String externalFpkPath;

    protected BasePluginFactory factory;

    private FeatureLocalInstallManager localInstallManager;

    /**
     * 0 on success, -101 when a forced update fails with nothing installed, -102 for download,
     * copy or version-mismatch failures, -1001 when the factory check fails, otherwise the nonzero
     * installer progress value.
     */
    private int installState;

    /**
     * Claimed by initEnvironment's compareAndSet and cleared on 257, 262 or an installer progress
     * callback, so only one chain is queued at a time.
     */
    private AtomicBoolean installInProgress = new AtomicBoolean(false);

    /**
     * Set only after a progress-0 callback whose factory check passes; once true, initEnvironment
     * returns at once.
     */
    private AtomicBoolean installSuccess = new AtomicBoolean(false);

    private String logTag = DynamicPlugOperator.class.getSimpleName();

    public DynamicPlugOperator(Context context, String moduleName, BasePluginFactory basePluginFactory,
        IBasePluginCallback operatorCallBack) {
        this.mContext = context;
        this.mModuleName = moduleName;
        this.factory = basePluginFactory;
        this.callback = operatorCallBack;
        init();
    }

    /**
     * Called from the constructor, so the handler exists before initEnvironment can post to it.
     */
    private void init() {
        String externalStorageFpk = "";
        try {
            File sdCardDirectory = Environment.getExternalStorageDirectory();
            externalStorageFpk = sdCardDirectory.getCanonicalPath();
        } catch (IOException e) {
            // ignore, fall back to an empty prefix
        }

        // If the canonical path failed the prefix is empty; for module "abc" the path is then
        // "/Huawei/Wallet/plugins/abc.fpk".
        externalFpkPath = externalStorageFpk + "/Huawei/Wallet/plugins/" + mModuleName + ".fpk";

        String internalStorageFpk = "";
        try {
            File internalDic = mContext.getFilesDir();
            // The parent of filesDir is the app data directory, giving "<data
            // dir>/plugin/<module>.fpk".
            File internalParentFile = internalDic.getParentFile();
            internalStorageFpk = internalParentFile.getCanonicalPath();
        } catch (IOException e) {
            // ignore, fall back to an empty prefix
        }
        internalFpkPath = internalStorageFpk + "/plugin/" + mModuleName + ".fpk";
        localInstallManager = new FeatureLocalInstallManager(mContext);
        handlerThread = new HandlerThread(mModuleName);
        handlerThread.start();

        messageHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                LogC.i(logTag, "receive msg, msg id:" + msg.what);
                super.handleMessage(msg);
                handleInstallMessage(msg);
            }
        };
    }

    /**
     * Returns true only after a successful install; otherwise starts one chain if none is running
     * and returns false, leaving the outcome to the callback.
     */
    public boolean initEnvironment() {
        if (installSuccess.get()) {
            LogC.i(logTag, "initEnvironment success");
            return true;
        }
        if (installInProgress.compareAndSet(false, true)) {
            messageHandler.sendEmptyMessage(256);
        }
        return false;
    }

    public boolean isInstallSucess() {
        return installSuccess.get();
    }

    public int getCurrentInstallState() {
        return installState;
    }

    /**
     * Steps: 256 query, 259 forced download, 258 normal download, 260 and 261 turn into failure
     * 262, 512 handles a failed forced update; other codes go to handleResultMessage.
     */
    private void handleInstallMessage(Message msg) {
        if (256 == msg.what) {
            queryDics();
            DynamicReportUtils.reportDynamicData("mielitesdk:asyncInstall queryDic");
            LogC.i(logTag, "mielitesdk:asyncInstall queryDic");
        } else if (259 == msg.what) {
            downloadAndInstall(true);
            DynamicReportUtils.reportDynamicData("mielitesdk:downLoadFpk");
            LogC.i(logTag, "mielitesdk:downLoadFpk");
        } else if (258 == msg.what) {
            downloadAndInstall(false);
            DynamicReportUtils.reportDynamicData("mielitesdk:install apk start");
            LogC.i(logTag, "mielitesdk:install apk start");
        } else if (260 == msg.what) {
            messageHandler.sendEmptyMessage(262);
            DynamicReportUtils.reportDynamicData("mielitesdk:get dic fail ");
            LogC.i(logTag, "mielitesdk:get dic fail ");
        } else if (261 == msg.what) {
            messageHandler.sendEmptyMessage(262);
            DynamicReportUtils.reportDynamicData("mielitesdk:install success check invalid ");
            LogC.i(logTag, "mielitesdk:install success check invalid ");
        } else if (512 == msg.what) {
            // A failed forced update still ends in success when an older version of the module is
            // installed and usable.
            if (isModuleInstalled()) {
                messageHandler.sendEmptyMessage(257);
                DynamicReportUtils.reportDynamicData("mielitesdk:force install fail run normal install apk ");
                LogC.i(logTag, "mielitesdk:force install fail run normal install apk ");
            } else {
                messageHandler.sendEmptyMessage(262);
                installState = -101;
                DynamicReportUtils.reportDynamicData("mielitesdk:force install fail local has not install old ");
                LogC.i(logTag, "mielitesdk::force install fail local has not install old");
            }
        } else {
            handleResultMessage(msg);
        }
    }

    /**
     * Handles final outcomes: 513 and 514 record -102 and fail, 257 succeeds, 262 fails.
     */
    private void handleResultMessage(Message msg) {
        if (513 == msg.what) {
            installState = -102;
            messageHandler.sendEmptyMessage(262);
            DynamicReportUtils.reportDynamicData("mielitesdk:download apk fail");
            LogC.i(logTag, "mielitesdk:download apk fail");
        } else if (514 == msg.what) {
            installState = -102;
            messageHandler.sendEmptyMessage(262);
        } else if (257 == msg.what) {
            // Clears installInProgress so a later initEnvironment can start a new chain.
            installState = 0;
            installInProgress.set(false);
            callback.onSuccess();
            DynamicReportUtils.reportDynamicData("mielitesdk:install success can use");
            LogC.i(logTag, "mielitesdk:install success can use");
        } else if (262 == msg.what) {
            installInProgress.set(false);
            callback.onFail();
            // Records in preferences that the module is not installed.
            UserCenterPreferences.getInstance(mContext).setValue("ai_is_install_mie_liete_apk", false);
            DynamicReportUtils.reportDynamicData("mielitesdk:install fail");
            LogC.i(logTag, "mielitesdk:install fail");
        } else {
            LogC.i(logTag, "wrong msg");
        }
    }

    /**
     * Runs on the handler thread; syncQueryDics blocks until the dictionary answers.
     */
    private void queryDics() {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("dynamic");
        request.setItemName(mModuleName);
        String result = PortDicsManager.getInstance(mContext).syncQueryDics(request);
        // A null result leaves the model from an earlier query in place.
        if (result != null) {
            pluginDicModel = parseDicData(result);
        }
        if (isModuleInstalled()) {
            if (pluginDicModel != null) {
                // Example with installed version 3: dictionary 5 or 2 with force set gives 259,
                // since any difference forces; 5 without force gives 258; 3 gives 257.
                if (pluginDicModel.getVersionCode() != getInstalledVersionCode()
                    && pluginDicModel.isForceInstall()) {
                    messageHandler.sendEmptyMessage(259);
                } else if (pluginDicModel != null
                    && pluginDicModel.getVersionCode() > getInstalledVersionCode()) {
                    messageHandler.sendEmptyMessage(258);
                } else {
                    messageHandler.sendEmptyMessage(257);
                }
            } else {
                messageHandler.sendEmptyMessage(257);
            }
        } else {
            // With nothing installed, only a positive dictionary version leads to a download;
            // otherwise 260 fails the chain.
            if (pluginDicModel != null && pluginDicModel.getVersionCode() > 0L) {
                messageHandler.sendEmptyMessage(258);
            } else {
                messageHandler.sendEmptyMessage(260);
            }
        }
    }

    private void downloadAndInstall(boolean downLoadForceInstall) {
        // Downloads only when the local archive is missing or older (2); a newer archive (1) skips
        // the download and fails the equality check below with 514.
        if (2 == compareLocalVersion()) {
            File fpkFile = new File(externalFpkPath);
            File fpkParentFile = fpkFile.getParentFile();
            if (!DynamicFileUtils.checkExistFile(fpkParentFile)) {
                messageHandler.sendEmptyMessage(513);
                LogC.i(logTag, "mielitesdkdownload create File fail");
                DynamicReportUtils.reportDynamicData("mielitesdk:download create File fail");
                return;
            }
            callback.isInstalling();
            HmsDownloadTask task = new HmsDownloadTask();
            // Blocking download straight into externalFpkPath.
            AsyncDownloadResponse downloadResponse = task
                .download(mContext, "", pluginDicModel.getPluginDownLoadUrl(), externalFpkPath, null, null);
            if (0 != downloadResponse.getState()) {
                // A forced update failure goes through 512 so an installed older module can still
                // be used.
                if (downLoadForceInstall) {
                    messageHandler.sendEmptyMessage(512);
                } else {
                    messageHandler.sendEmptyMessage(513);
                }
                DownloadException downloadException = downloadResponse.getDownloadException();
                if (downloadException != null) {
                    DynamicReportUtils.reportDynamicData("mielitesdk:download fail code:" + downloadException.getErrorMessage());
                    LogC.i(logTag, "mielitesdk:download fail code:" + downloadException.getErrorCode());
                } else {
                    DynamicReportUtils.reportDynamicData("mielitesdk:download fail code:" + downloadResponse.getState());
                    LogC.i(logTag, "mielitesdk:download fail code:" + downloadResponse.getState());
                }
                return;
            }
        }
        // Checked again because a download just replaced the archive; a file whose versionCode
        // differs from the dictionary still fails with 514.
        if (compareLocalVersion() == 0) {
            if (!copyLocalFpk()) {
                messageHandler.sendEmptyMessage(downLoadForceInstall ? 512 : 513);
                return;
            }
            if (downLoadForceInstall) {
                startForceInstall();
            } else {
                startLocalInstall();
            }
        } else {
            messageHandler.sendEmptyMessage(514);
            DynamicReportUtils.reportDynamicData("mielitesdklocal sdk not equals dic version");
            LogC.i(logTag, "mielitesdklocal sdk not equals dic version");
        }
    }

    /**
     * Parses "key:value" segments split on '|', such as
     * "modeName:abc|versionCode:5|isForceInstall:true|downLoadUrl:<url>", into the shared model,
     * so keys missing from a new result keep earlier values.
     */
    private PluginDicModel parseDicData(String dicResult) {
        String[] segments = dicResult.split("\\|");
        if (pluginDicModel == null) {
            pluginDicModel = new PluginDicModel();
        }
        for (String segment : segments) {
            if (segment.startsWith("modeName:")) {
                pluginDicModel.setModeName(segment.substring(9));
            } else if (segment.startsWith("versionCode:")) {
                // Substring offsets are the prefix lengths: 9 for "modeName:", 12 for
                // "versionCode:" and "downLoadUrl:", 15 for "isForceInstall:".
                String versionStr = segment.substring(12);
                try {
                    int versionInt = Integer.parseInt(versionStr);
                    pluginDicModel.setVersionCode(versionInt);
                } catch (NumberFormatException exception) {
                    DynamicReportUtils.reportDynamicData("mielitesdkget dic error parse version fail");
                    // Returns null after the model may already be partly updated; queryDics then
                    // stores that null in pluginDicModel.
                    return null;
                }
            } else if (segment.startsWith("isForceInstall:")) {
                String isForceInstall = segment.substring(15);
                // Any value other than exactly "true" clears the flag.
                if ("true".equals(isForceInstall)) {
                    pluginDicModel.setForceInstall(true);
                } else {
                    pluginDicModel.setForceInstall(false);
                }
            } else if (segment.startsWith("downLoadUrl:")) {
                String downLoadUrl = segment.substring(12);
                pluginDicModel.setPluginDownLoadUrl(downLoadUrl);
            } else {
                LogC.i(logTag, "wrong parseDicData");
            }
        }
        return pluginDicModel;
    }

    // 0: local fpk matches the dic version, 1: local fpk is newer, 2: missing or older
    private int compareLocalVersion() {
        PackageManager pm = mContext.getPackageManager();
        // Reads the version from the archive without installing it; a missing or unreadable file
        // gives null and so result 2.
        PackageInfo info = pm.getPackageArchiveInfo(externalFpkPath, PackageManager.GET_META_DATA);
        if (info != null) {
            int currentSdkVersion = info.versionCode;
            LogC.i(logTag, "local sdk version " + currentSdkVersion + " dic version "
                + pluginDicModel.getVersionCode());
            long localVersion = currentSdkVersion;
            if (localVersion == pluginDicModel.getVersionCode()) {
                return 0;
            } else if (localVersion > pluginDicModel.getVersionCode()) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Looks the module name up in the installer's list of installed modules.
     */
    private boolean isModuleInstalled() {
        if (localInstallManager.getInstallModules().contains(mModuleName)) {
            LogC.i(logTag, "has install");
            return true;
        }
        LogC.i(logTag, "has not install");
        return false;
    }

    private long getInstalledVersionCode() {
        return FeatureLocalInstallManager.getInstalledModuleVersionCode(mModuleName);
    }

    /**
     * Copies the downloaded archive into the private path; false makes the caller post 512 or 513.
     */
    private boolean copyLocalFpk() {
        File from = new File(externalFpkPath);
        String to = internalFpkPath;
        return DynamicFileUtils.copyFile(from, to);
    }

    /**
     * Used for normal installs; signed with factory.sign, and the result arrives only through the
     * progress callback.
     */
    private void startLocalInstall() {
        InstallRequest request = InstallRequest.newBuilder()
            .addModule(new FeatureLocalInstallRequest(mModuleName, internalFpkPath,
                factory.sign))
            .build();
        localInstallManager.startInstall(request, new IFeatureLocalInstall() {
            @Override
            public void onInstallFeatureBegin() {
                LogC.d(logTag, "install local feature begin", false);
            }

            @Override
            public void onInstallProgressUpdate(String moduleName, int progress) {
                onInstallProgress(moduleName, progress);
            }

            @Override
            public void onInstallFeatureEnd() {
                LogC.i(logTag, "install local feature end");
            }
        });
    }

    /**
     * Progress 0 is treated as completion and then checked through the factory; any other value
     * counts as failure and is kept in installState.
     */
    private void onInstallProgress(String moduleName, int progress) {
        if (progress == 0) {
            if (!factory.isCheckInValid()) {
                messageHandler.sendEmptyMessage(261);
                installState = -1001;
            } else {
                messageHandler.sendEmptyMessage(257);
                installSuccess.set(true);
                UserCenterPreferences.getInstance(mContext).setValue("ai_is_install_mie_liete_apk", true);
                installState = 0;
            }
        } else {
            messageHandler.sendEmptyMessage(262);
            installState = progress;
        }
        // Cleared here as well as in the 257 and 262 handlers, so a new chain may start before
        // those messages run.
        installInProgress.set(false);
    }

    /**
     * Used for forced updates (259); progress is handled the same way as in startLocalInstall.
     */
    private void startForceInstall() {
        FeatureLocalInstallRequest request = new FeatureLocalInstallRequest(mModuleName, internalFpkPath,
            factory.sign);
        localInstallManager.startInstallForce(request, new IFeatureLocalInstall() {
            @Override
            public void onInstallFeatureBegin() {
                LogC.i(logTag, "install local feature begin");
            }

            @Override
            public void onInstallProgressUpdate(String moduleName, int progress) {
                onInstallProgress(moduleName, progress);
            }

            @Override
            public void onInstallFeatureEnd() {
            }
        });
    }
}
