/*
 * Runs on-demand installs of dynamic feature modules for the wallet app, plus the native libraries
 * and provider registrations that become usable once a module is present. The singleton from
 * getInstance first asks checkFullPackage whether the app is a full package, and only when it is
 * not does the constructor create a FeatureInstallManager and register installStateListener.
 * loadDFModule (or loadDFModuleNoActivity, through a translucent page) stores the caller's
 * callback and activity, then shows a tips dialog, an error dialog or starts installFeature.
 * Status updates then drive the progress dialog until handleInstallState or the task failure
 * listener ends the request through invokeCallback, which clears the shared activity and callback.
 * Separately, loadSystemLibs copies system libraries into a per-version files directory, checks
 * them and appends that directory to the class loader's native search path.
 */
package com.huawei.wallet.base.bundle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.android.dynamicfeature.plugin.language.LanguageInstaller;
import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.feature.install.FeatureInstallManager;
import com.huawei.hms.feature.install.FeatureInstallManagerFactory;
import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.FeatureInstallException;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.listener.OnFeatureCompleteListener;
import com.huawei.hms.feature.tasks.listener.OnFeatureFailureListener;
import com.huawei.hms.feature.tasks.listener.OnFeatureSuccessListener;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.certificate.CertificateProviderRegister;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.DownloadProgressDialog;
import com.huawei.pay.util.FileUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.apply.bankcard.ApplyBankCardManagerProviderRegister;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerProviderRegister;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerProviderRegister;
import com.huawei.wallet.base.bundle.cardart.CardArtProviderRegister;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerProviderRegister;
import com.huawei.wallet.base.bundle.dcep.DcepManagerProviderRegister;
import com.huawei.wallet.base.bundle.dfbusiness.DFBusinessManagerProviderRegister;
import com.huawei.wallet.base.bundle.digitkey.DigitkeyRegisterUtil;
import com.huawei.wallet.base.bundle.veltefen.VelteFenProviderManagerRegister;
import com.huawei.wallet.base.bundle.hbm.HbmManagerProviderRegister;
import com.huawei.wallet.base.bundle.hbm.agd.AgdManagerProviderRegister;
import com.huawei.wallet.base.bundle.hce.HceManagerProviderRegister;
import com.huawei.wallet.base.bundle.insurance.InsuranceManagerProviderRegister;
import com.huawei.wallet.base.bundle.garrador.GarraDorProviderManagerRegister;
import com.huawei.wallet.base.bundle.ocr.OcrManagerProviderRegister;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.base.bundle.phoneservice.PhoneServiceManagerProviderRegister;
import com.huawei.wallet.base.bundle.ridecode.TransportationRideCodeManagerProviderRegister;
import com.huawei.wallet.base.bundle.scankit.ScanKitManagerProviderRegister;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.feedback.AppContext;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic feature management class
 */
public class BundleDFManager {
    /**
     * Log tag for every message here; also passed as the task name when initFeatures is queued on
     * the thread pool.
     */
    public static final String TAG = BundleDFManager.class.getSimpleName();

    /**
     * Library source used by loadSystemLibs only when SYSTEM_LIB_DIR is absent and this directory
     * exists.
     */
    public static final String SYSTEM_PRIV_LIB_DIR = "/system/priv-app/HwWallet/lib/arm64";

    /**
     * Last library source: used when neither SYSTEM_LIB_DIR nor SYSTEM_PRIV_LIB_DIR exists; if it
     * is absent too, listFiles returns null and nothing is copied.
     */
    public static final String CUST_LIB_DIR = "/cust/cota/special_cust/app/HwWallet/lib/arm64";

    /**
     * Preferred library source: when it exists, loadSystemLibs copies from here and ignores the
     * other two directories.
     */
    public static final String SYSTEM_LIB_DIR = "/system/app/HwWallet/lib/arm64";

    /**
     * Created lazily by getInstance; volatile so that the double-checked locking there never hands
     * out a partly built object.
     */
    public static volatile BundleDFManager instance;

    /**
     * Cache for checkFullPackage. Nothing in this class sets it back to false, so once true, later
     * checks skip the package manager and isModuleInstalled answers true for every module.
     */
    public static volatile boolean fullPackageFlag = false;

    /**
     * Set true by handleInstallState, through setDownloaded, when the downloaded status arrives;
     * read by isBundleReady. Being static and not stored anywhere, it starts as false in each new
     * process.
     */
    public static boolean isDownloaded = false;

    /**
     * Lock used only around the creation of instance in getInstance.
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * Activity of the current request, used to build dialogs and to host user-confirm intents.
     * invokeCallback and unregisterInstallListener set it to null, after which
     * installStateListener drops every update.
     */
    public Activity activity;

    /**
     * Module of the current request, used in the install request and in log lines.
     */
    public String moduleName;

    /**
     * Callback from loadDFModule. invokeCallback calls it once and then clears it, so any further
     * result for the same request is only logged.
     */
    public CommonCallback callback;

    /**
     * Callback from loadDFModuleNoActivity; invokeNoActivityCallback calls it once and then clears
     * it.
     */
    public CommonCallback noActivityCallback;

    /**
     * True while an install is running. showDownloadDialog refuses to start another request while
     * it is set, and onDialogDismissed then skips its -1 result.
     */
    public boolean isDownloading = false;

    /**
     * Guards registerInstallListener so that installStateListener is added to
     * featureInstallManager once until unregisterInstallListener clears the flag.
     */
    public boolean isListenerRegistered = false;

    /**
     * Created by the constructor when the app is not a full package, or later by
     * registerInstallListener when still null.
     */
    public FeatureInstallManager featureInstallManager;

    /**
     * Progress dialog for the running download; created on the first progress update and dropped
     * by dismissProgressDialog or releaseProgressDialog when the install ends.
     */
    public DownloadProgressDialog progressDialog;

    /**
     * Dialog asking the user to agree to a download on certain network types; closed once download
     * progress starts.
     */
    public HwDialogInterface tipsDialog;

    /**
     * Most recent error dialog; invokeCallback closes it if it is still showing when the request
     * ends.
     */
    public HwDialogInterface failureDialog;

    /**
     * Handles the statuses that need the activity itself (the two user-confirm statuses and
     * download progress) and hands every other status to handleInstallState.
     */
    public InstallStateListener installStateListener = new InstallStateListener() {
        // Set after a license confirmation was requested; from then on, progress updates on this
        // listener show the running-task text instead of byte counts.
        public boolean waitingUserAgree = false;

        @Override
        public void onStateUpdate(InstallState state) {
            // With no activity there is nothing to show a dialog on, so the update is dropped and
            // isDownloading cleared; this also covers updates that arrive after invokeCallback has
            // ended the request.
            if (activity == null) {
                isDownloading = false;
                LogC.debugWithFlag(TAG, "mActivity is null and status:" + state.status(), false);
                return;
            }
            // Status 8, logged as waiting for license agreement: clears isDownloading, sets
            // waitingUserAgree and has featureInstallManager launch the confirmation from the
            // activity with request code 1. A failed launch is only logged.
            if (8 == state.status()) {
                isDownloading = false;
                waitingUserAgree = true;
                LogC.debugWithFlag(TAG, "wait for user agree license:" + moduleName, false);
                try {
                    featureInstallManager.triggerUserConfirm(state, activity, 1);
                } catch (IntentSender.SendIntentException e) {
                    LogC.errorWithFlagRaw(TAG, "triggerUserConfirm failed", false);
                }
                return;
            }

            // Status 10, logged as waiting for download agreement, gets the same confirmation
            // launch but leaves waitingUserAgree unchanged.
            if (10 == state.status()) {
                isDownloading = false;
                LogC.debugWithFlag(TAG, "wait for user agree download:" + moduleName, false);
                try {
                    featureInstallManager.triggerUserConfirm(state, activity, 1);
                } catch (IntentSender.SendIntentException e) {
                    LogC.errorWithFlagRaw(TAG, "triggerUserConfirm failed", false);
                }
                return;
            }
            // Status 2 is treated as download progress and keeps isDownloading true.
            if (2 == state.status()) {
                isDownloading = true;
                // Adding 0.0 forces floating-point division before the scaling; for example
                // 3,000,000 of 12,000,000 bytes gives 0.25 * 100 = 25, and the int cast drops any
                // fraction.
                int progress = (int) (((state.bytesDownloaded()+ 0.0) / state.totalBytesToDownload()) * 100);
                LogC.debugWithFlag(TAG, "wait for downloading " + progress, false);
                // The dialog is created lazily on the current activity and shown non-cancelable,
                // so the user cannot tap it away during the download.
                if (progressDialog == null) {
                    progressDialog = new DownloadProgressDialog(activity);
                }
                if (!progressDialog.isDialogShowing()) {
                    progressDialog.setDialogCancelable(false);
                    progressDialog.setTouchOutsideCancelable(false);
                    progressDialog.showDialog();
                }
                // Progress means the user is past the tips dialog, so a leftover one is closed.
                if (tipsDialog != null && tipsDialog.isShowing()) {
                    tipsDialog.dismiss();
                }
                String downloadProgressStr;
                if (waitingUserAgree) {
                    downloadProgressStr = activity.getResources().getString(R.string.wb_task_running);
                } else {
                    // Without a pending license agreement the label is the downloaded size, the
                    // path separator and the total size, such as 3 MB/12 MB, each formatted for
                    // the activity's locale.
                    downloadProgressStr = Formatter.formatFileSize(activity, state.bytesDownloaded()) +
                        File.separator + Formatter.formatFileSize(activity, state.totalBytesToDownload());
                }
                progressDialog.updateProgress(progress, downloadProgressStr);
                return;
            }

            // All remaining statuses, including downloaded, installing, installed, failed and
            // cancelled, are handled in handleInstallState.
            handleInstallState(state);
        }
    };

    /**
     * Builds the singleton from the application context held by BaseCommonContext; on a full
     * package no FeatureInstallManager is made here, because isModuleInstalled then answers true
     * without one.
     */
    public BundleDFManager() {
        Context context = BaseCommonContext.getInstance().getContext();
        boolean isFullPackage = checkFullPackage(context);
        if (!isFullPackage) {
            featureInstallManager = FeatureInstallManagerFactory.create(context);
            //register install state change listener
            registerInstallListener();
        }
    }

    /**
     * Full package means the isEmuiPrecast metadata entry is anything other than the string YES.
     * When the package lookup throws, or applicationInfo or its metaData is null, the current flag
     * is returned unchanged, which is false unless an earlier call already set it.
     */
    public static boolean checkFullPackage(Context context) {
        try {
            if (fullPackageFlag) {
                return true;
            }
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                LogC.errorWithFlagRaw(TAG, "applicationInfo is null", false);
                return fullPackageFlag;
            }
            BaseBundle metaData = appInfo.metaData;
            if (metaData == null) {
                LogC.errorWithFlagRaw(TAG, "metaData is null", false);
                return fullPackageFlag;
            }
            // equals is false for a missing key or a non-string value as well, so only an explicit
            // YES keeps the app out of full-package mode.
            if (!"YES".equals(metaData.get("isEmuiPrecast"))) {
                LogC.debugWithFlag(TAG, "This is full package", false);
                fullPackageFlag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "get metaData failed: PackageManager.NameNotFoundException", false);
        } catch (RuntimeException e2) {
            LogC.errorWithFlagRaw(TAG, "get metaData failed: RuntimeException", false);
        }
        return fullPackageFlag;
    }

    public static boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Initialises the business managers that need module code: the HCE manager only when
     * CommonUtil reports NFC fragment support, then the DCEP manager and the phone-service API
     * with the application. initDynamicFeature runs this on a pool thread.
     */
    public static void initFeatures() {
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            Router.getHceManager().initBundleHceManager();
        }
        Router.getDcepManager().initDynamicFeature();
        ApiManager.getInstance(IPhoneServiceApi.class).init(AppContext.getInstance().getApplication());
    }

    /**
     * Appends a directory to the native-library search path of the app's PathClassLoader by
     * rebuilding the nativeLibraryPathElements array inside its internal DexPathList by
     * reflection.
     */
    public static void addNativeLibraryDir(Context context, String libDirPath) {
        LogC.debugWithFlag(TAG, "load system lib start", false);
        try {
            // A class loader that is not a PathClassLoader fails this cast; the ClassCastException
            // is caught below like the reflection errors.
            PathClassLoader classLoader = (PathClassLoader) context.getClassLoader();
            Field pathListField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField(
                    "pathList");
            pathListField.setAccessible(true);
            Object dexPathList = pathListField.get(classLoader);
            // The new list holds the loader's own native directories, then the system native
            // directories, then libDirPath last, so a library of the same name in an earlier
            // directory is found before the one added here.
            List<File> nativeDirFiles = new ArrayList<File>();
            Field thisNativeDirField = dexPathList.getClass().getDeclaredField(
                    "nativeLibraryDirectories");
            thisNativeDirField.setAccessible(true);
            List<File> thisNativeDirs = (List) thisNativeDirField.get(dexPathList);
            if (thisNativeDirs != null) {
                nativeDirFiles.addAll(thisNativeDirs);
            }
            Field systemNativeDirField = dexPathList.getClass().getDeclaredField(
                    "systemNativeLibraryDirectories");
            systemNativeDirField.setAccessible(true);
            List<File> systemNativeDirs = (List) systemNativeDirField.get(dexPathList);
            if (systemNativeDirs != null) {
                nativeDirFiles.addAll(systemNativeDirs);
            }
            nativeDirFiles.add(new File(libDirPath));
            Object[] makeNativeArrayResult = null;
            // The one-argument makePathElements is tried first; if it does not exist, the
            // three-argument form is called with a null directory and a fresh list that collects
            // IOExceptions.
            try {
                Method makePathElementsMethod = dexPathList.getClass().getDeclaredMethod(
                        "makePathElements", List.class);
                makePathElementsMethod.setAccessible(true);
                makeNativeArrayResult = (Object[]) makePathElementsMethod.invoke(
                        dexPathList, nativeDirFiles);
            } catch (NoSuchMethodException e) {
                LogC.errorWithFlagRaw(TAG, "getDeclaredMethod makePathElements failed", false);
                Method makePathElementsMethod = dexPathList.getClass().getDeclaredMethod(
                        "makePathElements", List.class, File.class, List.class);
                makePathElementsMethod.setAccessible(true);
                makeNativeArrayResult = (Object[]) makePathElementsMethod.invoke(
                        dexPathList, nativeDirFiles, null, new ArrayList<IOException>());
            }

            // Only once the rebuilt array replaces nativeLibraryPathElements does
            // System.loadLibrary search libDirPath.
            Field nativeElementsField = dexPathList.getClass().getDeclaredField(
                    "nativeLibraryPathElements");
            nativeElementsField.setAccessible(true);
            nativeElementsField.set(dexPathList, makeNativeArrayResult);
            LogC.debugWithFlag(TAG, "load system lib end", false);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException
            | ClassCastException | NoSuchMethodException | InvocationTargetException e) {
            // On any reflection failure the search path stays as it was; the exception message is
            // also reported to analytics at once.
            LogC.errorWithFlagRaw(TAG, "load system lib failed", false);
            BaseHianalyticsUtil.reportLogImmediately(TAG, "load system lib failed:" + e.getMessage());
        }
    }

    /**
     * Registers the providers of every business area with their registries, on the calling thread;
     * initDynamicFeature calls this before it queues initFeatures.
     */
    public static void registerAllProviders() {
        new DcepManagerProviderRegister().registerProviders();

        new HceManagerProviderRegister().registerProviders();

        new OcrManagerProviderRegister().registerProviders();

        new GarraDorProviderManagerRegister().registerProviders();

        new PrivaTraManagerProviderRegister().registerPrivaTraManager();

        new CurveCardManagerProviderRegister().registerCurveCardManager();

        new ApplyBankCardManagerProviderRegister().registerProviders();

        new BancomatManagerProviderRegister().registerProviders();

        new TransportationRideCodeManagerProviderRegister().registerProviders();

        new CardArtProviderRegister().registerProviders();

        new CertificateProviderRegister().registerProviders();

        // Digit key registration goes through a static utility instead of a register object.
        DigitkeyRegisterUtil.startRegister();

        new PhoneServiceManagerProviderRegister().registerApi();

        new ScanKitManagerProviderRegister().register();

        //InsuranceProvider
        new InsuranceManagerProviderRegister().registerService();

        //DFBusiness
        new DFBusinessManagerProviderRegister().registerDfBusinessApi();

        //VelteFen
        new VelteFenProviderManagerRegister().registerProviders();

        // HbmLiteManager
        new HbmManagerProviderRegister().register();

        // AgdLiteManager
        new AgdManagerProviderRegister().registerApi();
    }

    public static void loadNativeLibraries(Context context) {
        // Called after a module install: rebuilds the search path with the app's own
        // nativeLibraryDir appended, then loads THIDGarraDor. An UnsatisfiedLinkError is logged
        // and swallowed, so callers cannot tell whether the library loaded.
        addNativeLibraryDir(context, context.getApplicationInfo().nativeLibraryDir);
        try {
            // Load the so library
            System.loadLibrary("THIDGarraDor");
            LogC.debugWithFlag(TAG, "load THIDGarraDor successfully", false);
        } catch (UnsatisfiedLinkError e) {
            LogC.errorWithFlagRaw(TAG, "load THIDGarraDor failed", false);
        }
    }

    public static void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public static boolean ensureDirectory(File file) {
        // True if the path already exists, whether file or directory, or mkdirs created it
        // together with any missing parents.
        return file.exists() || file.mkdirs();
    }

    public static void initSystemLibs(Context context) {
        // Starts with a retry allowed and without forcing a fresh copy.
        loadSystemLibs(context, true, false);
    }

    /**
     * Copies the prebuilt system libraries into a private per-version directory and adds it to the
     * native search path. The name is TaSoDir plus the version code, e.g. version 120 gives
     * files/TaSoDir120, so after an app update the copy starts again in a new, empty directory.
     */
    public static void loadSystemLibs(Context context, boolean isRetry, boolean isReload) {
        if (context == null) {
            LogC.debugWithFlag(TAG, "loadSystemLib context is null", false);
            return;
        }
        String tasoDirPath = context.getFilesDir().getAbsolutePath() + File.separator + "TaSoDir"
            + PackageUtil.getVersionCode(context);
        File tasoDir = new File(tasoDirPath);
        // A full package does not use the copies: a leftover directory for this version is deleted
        // and the search path is left alone.
        if (checkFullPackage(context)) {
            if (tasoDir.exists()) {
                boolean deleteResult = FileUtil.deleteFileOrDirectory(tasoDir);
                LogC.debugWithFlag(TAG, "delete TaSoDir " + deleteResult, false);
            }
            return;
        }
        // isReload forces a fresh copy by deleting the existing directory first.
        if (isReload && tasoDir.exists()) {
            boolean deleteResult = FileUtil.deleteFileOrDirectory(tasoDir);
            LogC.debugWithFlag(TAG, "reloadSo TaSoDir " + deleteResult, false);
        }

        if (!tasoDir.exists()) {
            // mkdir creates only the last level, relying on the files directory existing; a
            // failure is only logged, listFiles then returns null and the copy branch runs.
            boolean result = tasoDir.mkdir();
            LogC.debugWithFlag(TAG, "TaSoDir mkdir " + result, false);
        }

        File[] tasoDirCurrentFiles = tasoDir.listFiles();
        // A non-empty directory is taken as already copied; copySoAndVerify deletes the whole
        // directory on any failed file, so a failed copy does not leave partial content behind for
        // this check.
        if (tasoDirCurrentFiles != null && tasoDirCurrentFiles.length > 0) {
            LogC.debugWithFlag(TAG, "TaSoDir is init", false);
        } else {
            boolean copyResult = true;
            // Source order: SYSTEM_LIB_DIR if it exists, else SYSTEM_PRIV_LIB_DIR if it exists,
            // else CUST_LIB_DIR.
            File privAppLibDir = new File(SYSTEM_PRIV_LIB_DIR);
            File honorLibDir = new File(CUST_LIB_DIR);
            boolean privAppLibExists = privAppLibDir.exists();
            if (!privAppLibExists) {
                privAppLibDir = honorLibDir;
            }
            File systemSoDirForHW = new File(SYSTEM_LIB_DIR);
            boolean soIsExist = systemSoDirForHW.exists();
            LogC.info(TAG, "systemSoDirForHW is exists " + soIsExist + ", honor" + privAppLibExists);
            File[] soOriginFiles;
            if (soIsExist) {
                soOriginFiles = systemSoDirForHW.listFiles();
            } else {
                soOriginFiles = privAppLibDir.listFiles();
            }
            // Stops at the first file that fails; the directory is gone by then and this pass does
            // not touch the search path. On a hash mismatch with isRetry true, copySoAndVerify has
            // already run one more full pass.
            if (soOriginFiles != null && soOriginFiles.length > 0) {
                for (File soFile : soOriginFiles) {
                    copyResult = copySoAndVerify(context, isRetry, tasoDirPath, soFile);
                    if (!copyResult) {
                        return;
                    }
                }
            }
        }
        // The copied directory joins the search path only once the DFBusiness module is installed;
        // getInstance may build the singleton here.
        if (!getInstance().isModuleInstalled("DFBusiness")) {
            LogC.debugWithFlag(TAG, "dynamic module not exist", false);
            return;
        }
        addNativeLibraryDir(context, tasoDirPath);

    }

    /**
     * Copies one file and returns false for a null or missing source, an uncreatable parent
     * directory or an I/O error. An existing destination is overwritten; both channels are closed
     * quietly whatever happens.
     */
    public static boolean copySoFile(final File originFile, String fileDestName) {
        if (originFile == null) {
            LogC.info(TAG, "originFile == null");
            return false;
        }
        if (!originFile.exists()) {
            LogC.info(TAG, "originFile do not exist");
            return false;
        }
        // The parent is the text before the last separator, so fileDestName must contain one; the
        // callers here build it as directory, separator and file name.
        if (!ensureDirectory(new File(fileDestName.substring(0, fileDestName.lastIndexOf(File.separatorChar))))) {
            LogC.info(TAG, "checkExistFile false");
            return false;
        }
        File destFile = new File(fileDestName);
        FileChannel inputStream = null;
        FileChannel outputStream = null;
        try {
            inputStream = new FileInputStream(originFile).getChannel();
            outputStream = new FileOutputStream(destFile).getChannel();
            // Copies from position 0 for the source's full size; copySoAndVerify checks the copied
            // content by hash afterwards.
            outputStream.transferFrom(inputStream, 0, inputStream.size());
        } catch (FileNotFoundException e) {
            LogC.error(TAG, "FileNotFoundException");
            return false;
        } catch (IOException e2) {
            LogC.error(TAG, "IOException");
            return false;
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
        return true;
    }

    /**
     * Copies one library and compares the FileSHA256.c results for source and copy. On a failed
     * copy or a mismatch the whole per-version directory is deleted.
     */
    public static boolean copySoAndVerify(Context context, boolean isRetry,
                                           String tasoDirPath, File soFile) {
        // The copy keeps the source file name inside the per-version directory.
        boolean copyResult = copySoFile(soFile, tasoDirPath + File.separator + soFile.getName());
        LogC.debugWithFlag(TAG, "copy so file " + soFile.getName() + " copyResult " + copyResult, false);
        if (!copyResult) {
            FileUtil.deleteFileOrDirectory(new File(tasoDirPath));
            return false;
        }
        File tasoFile = new File(tasoDirPath + File.separator + soFile.getName());
        String tasoSha256Str = FileSHA256.c(tasoFile);
        String originSha256Str = FileSHA256.c(soFile);
        // On a mismatch the retry pass runs with isRetry false, so a second mismatch ends there
        // and does not start a third pass; false is returned either way so the caller stops its
        // loop.
        if (!TextUtils.equals(originSha256Str, tasoSha256Str)) {
            boolean deleteResult = FileUtil.deleteFileOrDirectory(new File(tasoDirPath));
            LogC.debugWithFlag(TAG, "copy file but hash is diff and isRetry " + isRetry + " deleteResult "
                + deleteResult, false);
            if (isRetry) {
                loadSystemLibs(context, false, false);
            }
            return false;
        }
        return true;
    }

    public static BundleDFManager getInstance() {
        // Double-checked lazy creation; the first call runs the constructor's package check and
        // may register the install listener.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new BundleDFManager();
                }
            }
        }
        return instance;
    }

    /**
     * whether df module is installed
     *
     * @param moduleName module name
     * @return true installed false not installed
     */
    public boolean isModuleInstalled(String moduleName) {
        // A full package reports every name as installed without asking featureInstallManager.
        if (fullPackageFlag) {
            LogC.debugWithFlag(TAG, "module is installed:" + moduleName, false);
            return true;
        }
        if (!featureInstallManager.getAllInstalledModules().contains(moduleName)) {
            LogC.debugWithFlag(TAG, "module is not installed:" + moduleName, false);
            return false;
        }
        LogC.debugWithFlag(TAG, "module is installed:" + moduleName, false);
        return true;
    }

    public final void initDynamicFeature() {
        // Providers are registered on the caller's thread before initFeatures is queued under type
        // 10010, so initFeatures may still be running after this returns.
        registerAllProviders();
        ThreadPoolFactory.executeByType(10010, TAG, "initDynamicFeature",
            () -> initFeatures());
    }

    public final void installFeature(Activity activity, String moduleName) {
        LogC.debugWithFlag(TAG, "installFeature start", false);
        // Activity and module are stored for installStateListener and the dialogs; they stay set
        // until invokeCallback clears the activity.
        this.activity = activity;
        this.moduleName = moduleName;

        // An already installed module ends the request with 0 at once.
        if (featureInstallManager.getAllInstalledModules().contains(this.moduleName)) {
            LogC.debugWithFlag(TAG, "init module is installed:" + this.moduleName, false);
            invokeCallback(0);
            return;
        }
        // With no network an error dialog is shown; dismissing it reports -1 through
        // onDialogDismissed, since isDownloading is not set here.
        if (!NetworkUtil.isNetworkConnected(this.activity)) {
            LogC.errorWithFlag(TAG, "isNetworkConnected false", false);
            showErrorDialog(this.activity.getResources().getString(R.string.no_network));
            return;
        }

        // Set before the request so that a new load request hitting showDownloadDialog gets the
        // already-downloading message instead of a second install.
        isDownloading = true;
        FeatureInstallRequest request = FeatureInstallRequest.newBuilder().addModule(this.moduleName).build();
        FeatureTask<Integer> featureTask = featureInstallManager.installFeature(request);

        // The success and complete listeners only log; progress and the final result come through
        // installStateListener.
        featureTask.addOnListener(new OnFeatureSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogC.debugWithFlag(TAG, "request successfully:" + BundleDFManager.this.moduleName, false);
            }
        });

        featureTask.addOnListener(new OnFeatureFailureListener<Integer>() {
            @Override
            public void onFailure(Exception e) {
                // Task failure ends the download. Error codes 901 and 902 go straight to the
                // caller's callback without a dialog; any other error, or an exception of another
                // type, shows the failure dialog, which reports -1 when dismissed.
                isDownloading = false;
                if (e != null && e instanceof FeatureInstallException) {
                    int errorCode = ((FeatureInstallException) e).getErrorCode();
                    LogC.debugWithFlag(TAG, "onFailure errorcode " + errorCode, false);
                    if (errorCode == 901 || errorCode == 902) {
                        invokeCallback(errorCode);
                        return;
                    }
                }
                showErrorDialog(BundleDFManager.this.activity.getResources()
                        .getString(R.string.nfc_relativite_apk_download_fail));
            }
        });

        featureTask.addOnListener(new OnFeatureCompleteListener<Integer>() {
            @Override
            public void onComplete(FeatureTask<Integer> task) {
                LogC.debugWithFlag(TAG, "request complete:" + BundleDFManager.this.moduleName, false);
            }
        });
    }

    public boolean isFullPackage() {
        return fullPackageFlag;
    }

    public final void showDownloadDialogOnUi(Activity activity, String moduleName) {
        // Target of the UI-thread post in loadDFModule.
        showDownloadDialog(activity, moduleName);
    }

    public final void onDialogDismissed(DialogInterface dialog) {
        // Dismiss listener of the failure dialog: while a download runs, closing it does not end
        // the request; otherwise the caller receives -1. When invokeCallback itself closes the
        // dialog the callback is already null, so this second call only logs.
        if (!isDownloading) {
            invokeCallback(-1);
        }
    }

    @HAInstrumented
    public final void onDownloadConfirmed(Activity activity, String moduleName, DialogInterface dialog, int which) {
        // Positive button of the tips dialog: closes it, starts installFeature, then hands the
        // click to analytics instrumentation.
        LogC.debugWithFlag(TAG, "user click to download", false);
        dialog.dismiss();
        installFeature(activity, moduleName);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onDownloadCancelled(DialogInterface dialog, int i) {
        // Negative button: ends the request with -2, the same code handleInstallState uses for
        // cancelled installs.
        LogC.debugWithFlag(TAG, "user click to cancel", false);
        dialog.dismiss();
        invokeCallback(-2);
        ViewClickInstrumentation.clickOnDialog(dialog, i);
    }

    public final void onProgressDismissed(DialogInterface dialogInterface) {
        // Set on the progress dialog after a successful install, so the caller gets 0 only after
        // the installed text was shown and the dialog closed.
        invokeCallback(0);
    }

    public final void dismissProgressDialog() {
        // if has got the result,should cancel dialog
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (progressDialog != null && progressDialog.isDialogShowing()) {
                progressDialog.dismissDialog();
            }
        }
        progressDialog = null;
    }

    public void startTranslucentActivityForResult(Activity activity, int requestCode) {
        // Opens BundleDFTranslucentActivity for a result, with no module name extra.
        SafeIntent startIntent = new SafeIntent(new Intent());
        startIntent.setClass(activity, BundleDFTranslucentActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, startIntent, requestCode);
    }

    /**
     * After the business goes in, the dynamic feature will be downloaded
     *
     * @param activity          of business
     * @param moduleName        of business
     * @param responseCallback: the callback to receive download status
     */
    public void loadDFModule(Activity activity, String moduleName, CommonCallback responseCallback) {
        LogC.debugWithFlag(TAG, "loadDFModule " + moduleName, false);
        // The callback is replaced before any check, so a new request overwrites a still-pending
        // one and only the latest caller gets a result.
        callback = responseCallback;
        // Installed modules, and every module on a full package, give 0 at once without a dialog.
        if (isModuleInstalled(moduleName)) {
            invokeCallback(0);
            return;
        }
        // check if context is valid
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogC.debugWithFlag(TAG, "activity status is bad:" + moduleName, false);
            // An unusable activity gets -1, the same code as a failed install.
            invokeCallback(-1);
            return;
        }
        // popper progress dialog
        if (UIUtil.isOnUiThread()) {
            // Dialogs must be built on the UI thread, so calls from other threads are posted
            // through showDownloadDialogOnUi.
            showDownloadDialog(activity, moduleName);
        } else {
            UIUtil.runOnUiThread(() -> showDownloadDialogOnUi(activity, moduleName));
        }
    }

    /**
     * Loads the dynamic feature without a caller activity by starting a translucent activity,
     * e.g. from a broadcast receiver or a service.
     *
     * @param moduleName:       of business
     * @param responseCallback: the callback to receive download status
     */
    public void loadDFModuleNoActivity(String moduleName, CommonCallback responseCallback) {
        LogC.debugWithFlag(TAG, "loadDFModule " + moduleName, false);
        // The result reaches this callback through invokeNoActivityCallback, which onModuleResult
        // calls for the translucent page.
        noActivityCallback = responseCallback;
        if (isModuleInstalled(moduleName)) {
            invokeNoActivityCallback(0);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        // SINGLE_TOP reuses the translucent page when it is already on top; the module name
        // travels in the module_df_name extra and the page is started from the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("module_df_name", moduleName);
        intent.setClass(BaseCommonContext.getInstance().getContext(), BundleDFTranslucentActivity.class);
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getInstance().getContext(), intent);
    }

    public void invokeNoActivityCallback(Object object) {
        // Delivers at most one result; the field is cleared even when it was null.
        LogC.debugWithFlag(TAG, "noActivityCallback", false);
        if (noActivityCallback != null) {
            noActivityCallback.callback(object);
        }
        noActivityCallback = null;
    }

    public final void showErrorDialog(final String msg) {
        // Needs a non-null activity. Closing the dialog by its button or otherwise goes through
        // onDialogDismissed, which normally ends the request with -1.
        LogC.debugWithFlag(TAG, "request failed:" + moduleName, false);
        failureDialog = WidgetBuilder.createDialog(activity);
        failureDialog.setMessage(msg);
        failureDialog.setPositiveButton(activity.getResources().getString(
                R.string.wb_pass_card_know),
                (dialog, which) -> {
                    dialog.dismiss();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
        failureDialog.setOnDismissListener(dialog -> this.onDialogDismissed(dialog));
        failureDialog.show();
    }

    public final void showDownloadDialog(final Activity activity, final String moduleName) {
        // A visible progress dialog means a download is already shown, so the call is ignored.
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            LogC.debugWithFlag(TAG, "downloadProgressDialog isShowing", false);
            return;
        }
        // A running download that has no visible progress dialog gets the downloading error
        // dialog, which does not end that download when closed.
        if (isDownloading) {
            LogC.debugWithFlag(TAG, "feature is isDownLoading", false);
            showErrorDialog(activity.getString(R.string.wb_common_downloading_global));
            return;
        }
        int networkType = NetworkUtil.getNetworkType(activity);
        // Network types 1, -1 and 99 first ask the user through the tips dialog; any other type
        // starts installFeature at once.
        if (networkType == 1 || networkType == -1 || networkType == 99) {
            // Keeps one tips dialog at a time: a showing one is closed before the new one is
            // built.
            if (tipsDialog != null && tipsDialog.isShowing()) {
                LogC.debugWithFlag(TAG, "popDownloadTips is show", false);
                tipsDialog.dismiss();
            }
            tipsDialog = WidgetBuilder.createDialog(activity);
            // Not cancelable, so the dialog only closes through agree, which installs, or cancel,
            // which reports -2.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(false);
            tipsDialog.setMessage(activity.getResources().getString(R.string.wb_df_download_tips_global));
            tipsDialog.setPositiveButton(activity.getResources().getString(R.string.licese_dialog_agree),
                    (dialog, which) -> this.onDownloadConfirmed(activity, moduleName, dialog, which));
            tipsDialog.setNegativeButton(activity.getResources().getString(R.string.cancel),
                    (dialog, which) -> this.onDownloadCancelled(dialog, which));
            tipsDialog.show();
            return;
        }
        installFeature(activity, moduleName);
    }

    public final void handleInstallState(InstallState state) {
        // Status 3, logged as downloaded, records the download for isBundleReady and fills the bar
        // with the installing text; the caller still waits for a later status.
        if (3 == state.status()) {
            LogC.debugWithFlag(TAG, "onStateUpdate downloaded", false);
            setDownloaded(true);
            if (progressDialog != null && progressDialog.isDialogShowing()) {
                progressDialog.updateProgress(100,
                        activity.getResources().getString(R.string.wb_common_installing_global));
            }
        } else if (4 == state.status()) {
            // Status 4 shows the same installing text without recording the download.
            LogC.debugWithFlag(TAG, "wait for installing", false);
            if (progressDialog != null && progressDialog.isDialogShowing()) {
                progressDialog.updateProgress(100,
                        activity.getResources().getString(R.string.wb_common_installing_global));
            }
        } else if (5 == state.status()) {
            // Status 5, logged as installed: the module's language resources are installed and
            // applied to both application and activity, native libraries are reloaded and
            // providers registered before the caller hears of it.
            LogC.debugWithFlag(TAG, "onStateUpdate installed", false);
            LanguageInstaller languageInstaller = new LanguageInstaller(activity.getApplicationContext());
            languageInstaller.install();
            LanguageFeatureCompat.init(activity.getApplication());
            LanguageFeatureCompat.init(activity);
            // These run on the listener's callback thread; initFeatures is queued to the pool by
            // initDynamicFeature.
            loadNativeLibraries(activity.getApplicationContext());
            initDynamicFeature();
            isDownloading = false;
            // With a visible dialog the installed text shows for 1000 ms, then
            // dismissProgressDialog closes it and the dismiss listener reports 0; without a dialog
            // 0 is reported at once.
            if (progressDialog != null && progressDialog.isDialogShowing()) {
                progressDialog.updateProgress(100,
                        activity.getResources().getString(R.string.wb_common_installed_global));
                // Report success once the progress dialog has been dismissed
                progressDialog.setOnDismissListener(dialog -> this.onProgressDismissed(dialog));
                UIUtil.runOnUiThreadDelayed(() -> dismissProgressDialog(), 1000);
            } else {
                progressDialog = null;
                invokeCallback(0);
            }
        } else if (6 == state.status()) {
            // Status 6, logged as failed, closes the progress dialog and reports -1.
            LogC.debugWithFlag(TAG, "onStateUpdate failed", false);
            isDownloading = false;
            releaseProgressDialog();
            invokeCallback(-1);
        } else if (7 == state.status() || 9 == state.status()) {
            // Statuses 7 and 9, logged as cancel, close the progress dialog and report -2.
            LogC.debugWithFlag(TAG, "onStateUpdate cancel", false);
            isDownloading = false;
            releaseProgressDialog();
            // The result callback send in the cancel scene is different from other failure scenarios
            invokeCallback(-2);
        } else {
            // Any other status is only logged and leaves the request open.
            LogC.debugWithFlag(TAG, "InstallState:" + state.status(), false);
        }
    }

    public void registerInstallListener() {
        // A second call only logs, so the listener is never added twice.
        if (isListenerRegistered) {
            LogC.debugWithFlag(TAG, "ignore registerInstallListener", false);
        } else {
            LogC.debugWithFlag(TAG, "registerInstallListener", false);
            // Covers the full-package case where the constructor made no manager.
            if (featureInstallManager == null) {
                featureInstallManager = FeatureInstallManagerFactory.create(
                        BaseCommonContext.getInstance().getContext());
            }
            featureInstallManager.registerInstallListener(installStateListener);
            isListenerRegistered = true;
        }
    }

    public final void releaseProgressDialog() {
        // Unlike dismissProgressDialog this closes the dialog without checking the activity's
        // state.
        if (progressDialog != null) {
            progressDialog.dismissDialog();
            progressDialog = null;
        }
    }

    public void unregisterInstallListener() {
        LogC.debugWithFlag(TAG, "unregisterInstallListener", false);
        if (featureInstallManager != null) {
            // Clearing the flag lets registerInstallListener add the listener again; dropping the
            // activity makes any late update take the null-activity branch.
            featureInstallManager.unregisterInstallListener(installStateListener);
        }
        isListenerRegistered = false;
        activity = null;
    }

    // Other names under which callers use this manager.
    public static void init() {
        // Builds the singleton if needed, registers the providers and queues initFeatures.
        getInstance().initDynamicFeature();
    }

    public static void checkSystemLib(Context context) {
        // Same as initSystemLibs: retry allowed, no forced reload.
        initSystemLibs(context);
    }

    // The translucent page, started without a module name, returns result -99 under requestCode.
    public void handleLoadFailure(Activity activity, int requestCode) {
        // Forwards to startTranslucentActivityForResult with the caller's request code.
        startTranslucentActivityForResult(activity, requestCode);
    }

    // Language splits of a bundle build may arrive after an activity was created.
    public static boolean shouldReinitOnResume() {
        // True when the app is not a full package.
        return isBundleMode(BaseCommonContext.getInstance().getContext());
    }

    // The translucent page hands the load result to the caller of loadDFModuleNoActivity.
    public void onModuleResult(Object result) {
        invokeNoActivityCallback(result);
    }

    public static BundleDFManager z() {
        // Returns the same singleton as getInstance.
        return getInstance();
    }

    public boolean isMainPackage() {
        // Reads the cached flag only and never queries the package manager.
        return isFullPackage();
    }

    public boolean isInstalledInHost() {
        return isFullPackage();
    }

    public void handleLoadFailure(String type, String errorMsg) {
        // Only logs through logNotReady, with type as the tag; no dialog, callback or state change
        // follows.
        logNotReady(type, errorMsg);
    }

    public void reportLoadFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void handleLoadFailed(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void onInstallFailed(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportLoadFailed(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportError(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void c0(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportLoadFail(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportLoadError(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportFeatureLoadFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportEvent(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void onLoadFailed(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void onFeatureLoadFailed(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void logLoadFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void handleInstallFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void handleFeatureLoadFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void handleBundleError(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public boolean isBundleInstalled(String moduleName) {
        // Same answer as isModuleInstalled, so true for any name on a full package.
        return isModuleInstalled(moduleName);
    }

    public boolean isInstalled(String moduleName) {
        return isModuleInstalled(moduleName);
    }

    public boolean isFeatureInstalled(String moduleName) {
        return isModuleInstalled(moduleName);
    }

    public boolean isApkLoaded(String moduleName) {
        return isModuleInstalled(moduleName);
    }

    public boolean isLoaded(String moduleName) {
        return isModuleInstalled(moduleName);
    }

    public boolean A(String moduleName) {
        return isModuleInstalled(moduleName);
    }

    public static boolean E(Context context) {
        // Returns the checkFullPackage result, which may set fullPackageFlag as a side effect.
        return checkFullPackage(context);
    }

    public static boolean isNotPrecastBuild(Context context) {
        return checkFullPackage(context);
    }

    public static boolean isFullPackage(Context context) {
        return checkFullPackage(context);
    }

    public static boolean isBundleInstalled(Context context) {
        return checkFullPackage(context);
    }

    public static boolean isFeatureInstalled(Context context) {
        return checkFullPackage(context);
    }

    public static boolean isBundleMode(Context context) {
        // The inverse of checkFullPackage.
        return !checkFullPackage(context);
    }

    public static boolean isDynamicBundle(Context context) {
        return !checkFullPackage(context);
    }

    public void loadBundle(Activity activity, String moduleName, CommonCallback callback) {
        // Forwards to loadDFModule, so the callback gets 0, -1, -2 or an install error code.
        loadDFModule(activity, moduleName, callback);
    }

    public void loadFeature(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void loadModule(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void loadDynamicFeature(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void installModule(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void installBundle(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void P(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void loadBundle(String moduleName, CommonCallback callback) {
        // Forwards to loadDFModuleNoActivity, which starts the translucent page when the module is
        // missing.
        loadDFModuleNoActivity(moduleName, callback);
    }

    public void loadFeature(String moduleName, CommonCallback callback) {
        loadDFModuleNoActivity(moduleName, callback);
    }

    public void loadModule(String moduleName, CommonCallback callback) {
        loadDFModuleNoActivity(moduleName, callback);
    }

    public void loadDynamicFeature(String moduleName, CommonCallback callback) {
        loadDFModuleNoActivity(moduleName, callback);
    }

    public void loadFeatureModule(String moduleName, CommonCallback callback) {
        loadDFModuleNoActivity(moduleName, callback);
    }

    public void Q(String moduleName, CommonCallback callback) {
        loadDFModuleNoActivity(moduleName, callback);
    }

    public void showLoadFailed(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportInstallFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportInstallFail(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportDownloadFail(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void reportBundleFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void recordFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void onModuleLoadFailed(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void onBundleLoadFailed(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void logError(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void handleModuleLoadFailure(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void handleModuleError(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void handleLoadFail(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public void handleBundleUnavailable(String type, String errorMsg) {
        logNotReady(type, errorMsg);
    }

    public boolean isModuleLoaded(String moduleName) {
        return isModuleInstalled(moduleName);
    }

    public boolean isDynamicFeatureInstalled(String moduleName) {
        return isModuleInstalled(moduleName);
    }

    public boolean isBundleLoaded(String moduleName) {
        return isModuleInstalled(moduleName);
    }

    public static boolean supportDynamicFeature(Context context) {
        // The inverse of checkFullPackage, like isBundleMode.
        return !checkFullPackage(context);
    }

    public static boolean isSupportDynamicFeature(Context context) {
        return !checkFullPackage(context);
    }

    public void requestBundle(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void loadFeatureForActivity(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void installDynamicFeature(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void checkAndInstall(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void checkAndDownload(Activity activity, String moduleName, CommonCallback callback) {
        loadDFModule(activity, moduleName, callback);
    }

    public void requestModule(String moduleName, CommonCallback callback) {
        loadDFModuleNoActivity(moduleName, callback);
    }

    public void loadPlugin(String moduleName, CommonCallback callback) {
        loadDFModuleNoActivity(moduleName, callback);
    }

    public void loadBundleInBackground(String moduleName, CommonCallback callback) {
        loadDFModuleNoActivity(moduleName, callback);
    }

    // A full package carries the app language itself; a bundle build re-applies it.
    public static boolean shouldKeepAppLanguage(Context context) {
        return checkFullPackage(context);
    }

    // The live-detect library ships with the DFBusiness module.
    public static boolean isBundleGarraDorSupported(Context context) {
        // True on a full package or when DFBusiness is installed; the second check may build the
        // singleton.
        return checkFullPackage(context) || getInstance().isModuleInstalled("DFBusiness");
    }

    public static boolean isBundleReady(Context context) {
        // isDownloaded only reflects downloads seen in this process.
        return checkFullPackage(context) || isDownloaded;
    }

    public static boolean isLanguageFeatureLoaded(Activity activity) {
        // The activity is used only as a Context.
        return isBundleReady(activity);
    }

    public static void requestInstall(Context context, boolean isRetry, boolean isReload) {
        // Passes both flags to loadSystemLibs unchanged.
        loadSystemLibs(context, isRetry, isReload);
    }

    public static boolean renameFile(File file, String destPath) {
        // False for a null file; otherwise the result of renameTo.
        return file != null && file.renameTo(new File(destPath));
    }

    // TA files are read from the DFBusiness module, so they are out of reach until it is installed.
    public boolean isRestricted() {
        // On a full package this is false, because isModuleInstalled answers true.
        return !isModuleInstalled("DFBusiness");
    }

    public boolean isAssetBundled() {
        return isFullPackage();
    }

    public void installBundle(String moduleName, CommonCallback callback) {
        loadDFModuleNoActivity(moduleName, callback);
    }

    public void log(String tag, String msg) {
        // Forwards to LogC.i with the caller's own tag.
        LogC.i(tag, msg);
    }

    public void logInfo(String tag, String msg) {
        LogC.i(tag, msg);
    }

    public void logNotReady(String type, String errorMsg) {
        // type serves as the log tag; the message gets the not-ready suffix.
        LogC.errorWithFlag(type, errorMsg + ":dynamic feature is not ready", false);
    }

    public final void invokeCallback(int status) {
        // Ends the current request: the callback is called once, then both callback and activity
        // are cleared so installStateListener ignores further updates. Closing a visible failure
        // dialog afterwards calls back into this method through onDialogDismissed, which then
        // finds no callback and only logs.
        LogC.debugWithFlag(TAG, "callback resultCode " + status, false);
        if (callback != null) {
            callback.callback(status);
        } else {
            LogC.debugWithFlag(TAG, "callback is null", false);
        }
        callback = null;
        activity = null;
        if (failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }
    }
}
