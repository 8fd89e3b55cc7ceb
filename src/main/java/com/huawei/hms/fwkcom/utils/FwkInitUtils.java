/*
 * Resolves the on-device path of a framework kit APK for a given kit name. It chooses among an
 * already installed copy, an APK bundled in the app's assets and a preinstalled copy in a system
 * directory. readApkInfoFromJson first parses the kit's entry from the asset config and, when a
 * ROM property matches, from the system directory's config, and records on the shared FwkKitInfo
 * which source has the higher version. The public path getters then derive a versioned target
 * directory, compare it with the highest numbered installed version, and otherwise take a file
 * lock before copying the asset APK through a temp file or symlinking the system APK and its oat
 * files. FileLockBean carries the lock resources, which closeLockResource releases after use.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Trace;
import android.system.Os;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.hms.fwkcom.FwkKitInfo;
import com.huawei.hms.fwkcom.FwkKitMapper;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helpers: every member is static, and all per-kit state travels in the FwkKitInfo
 * passed between them.
 */
public class FwkInitUtils {
    /**
     * Keys read from each entry of the config JSON arrays.
     */
    private static final String JSONKEY_PKG_NAME = "pkg_name";
    private static final String JSONKEY_KIT_NAME = "kit_name";
    private static final String JSONKEY_VERSIONCODE = "version_code";
    private static final String JSONKEY_APK_NAME = "apk_name";
    private static final String JSONKEY_FILENAME = "file_name";
    /**
     * Top-level array names; kits is used when present, and internal_kits is read only when kits
     * is absent.
     */
    private static final String JSONKEY_KITS = "kits";
    private static final String JSONKEY_INTERKITS = "internal_kits";
    /**
     * Keys of the intermediate map that parseApkInfo fills and that isJsonInfoValid and
     * fillKitInfo read.
     */
    private static final String KEY_KITNAME_IN_JSON = "kitNameInJson";
    private static final String KEY_KITVERSON_IN_JSON = "kitVersionInJson";
    private static final String KEY_APKNAME_IN_JSON = "apkNameInJson";
    private static final String KEY_PKGNAME_IN_JSON = "pkgNameInJson";
    /**
     * Config file names; in both the assets and the system directory the first name is looked up
     * before the second.
     */
    private static final String KITS_CONFIG_FILE_NAME = "kits_config.json";
    private static final String CONFIG_FILE_NAME = "modules_internal_config.json";
    /**
     * Asset folders holding kit APKs, tried in this order by copyKit.
     */
    private static final String ASSET_KITS_PATH = "kits/";
    private static final String ASSET_INTERNAL_PATH = "modules/internal/";
    private static final String ASSET_CONFIG_PATH = "raw/";
    private static final String ASSET_KITS_CONFIG_PATH = ASSET_CONFIG_PATH + KITS_CONFIG_FILE_NAME;
    private static final String ASSET_MODULE_INTERNAL_CONFIG_PATH = ASSET_CONFIG_PATH + CONFIG_FILE_NAME;
    /**
     * The lock loop sleeps 50 ms between attempts for up to MAX_TIMES attempts, so a contended
     * lock is waited on for roughly 50 seconds before lockKitFile gives up.
     */
    private static final long TRY_LOCK_WAIT = TimeUnit.MILLISECONDS.toMillis(50L);
    private static final int MAX_TIMES = 1000;
    private static final String TAG = "utils_fiu";
    /**
     * Map key under which getInstalledKitInfo stores the name of the highest numbered installed
     * version directory, as a string.
     */
    private static final String KEY_LASTEST_KIT_VERSION = "installedLastestVersion";

    /**
     * Treats the file as an APK only if java.util.zip can open it as an archive; any IOException,
     * including a missing file, gives false.
     */
    private static boolean checkZipFileFormat(String src) {
        try {
            ZipFile zf = new ZipFile(src);
            zf.close();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "failed to check apk file", e);
            return false;
        }
    }

    /**
     * close fileLock , fileChannel, fileRandomAccessFile of {@link FileLockBean}
     *
     * @param fileLockBean FileLockBean object
     */
    public static void closeLockResource(FileLockBean fileLockBean) {
        if (fileLockBean == null) {
            Logger.w(TAG, "failed closeLockResource, fileLockBean == null");
            return;
        }
        // Each resource is closed in its own try so that a failure on one still lets the later
        // ones close; members left null by a partly built bean are skipped.
        if (fileLockBean.fileLock != null) {
            try {
                fileLockBean.fileLock.release();
            } catch (IOException e) {
                Logger.e(TAG, "failed to release lock", e);
            }
        }
        if (fileLockBean.lockChannel != null) {
            try {
                fileLockBean.lockChannel.close();
            } catch (IOException e) {
                Logger.e(TAG, "failed to close channel", e);
            }
        }
        if (fileLockBean.lockRaf != null) {
            try {
                fileLockBean.lockRaf.close();
            } catch (IOException e) {
                Logger.e(TAG, "failed to close raf", e);
            }
        }
        Logger.i(TAG, "closeLockResource successfully");
    }

    /**
     * Picks either the asset entry or the system entry and applies it to fwkitInfo. When both are
     * valid, the system copy wins on equal versions: system 5 with asset 7 picks the asset, and
     * system 7 with asset 7 picks the system app. If neither map is valid, fwkitInfo is left
     * untouched and the method returns early.
     */
    private static void compareVersionAndSetResult(Map<String, String> currentAssetMap,
        Map<String, String> currentSystemAppMap, FwkKitInfo fwkitInfo) {
        boolean isJsonInfoValidInAsset;
        boolean isJsonInfoValidInSystemApp;
        isJsonInfoValidInAsset = isJsonInfoValid(currentAssetMap);
        isJsonInfoValidInSystemApp = isJsonInfoValid(currentSystemAppMap);
        Logger.i(TAG, "json in asset and system app isAssetJsonValid:" + isJsonInfoValidInAsset
            + " isSysAppJsonValid:" + isJsonInfoValidInSystemApp);
        if (isJsonInfoValidInAsset && isJsonInfoValidInSystemApp) {
            if (StringUtils.parseInt(currentSystemAppMap.get(KEY_KITVERSON_IN_JSON)) < StringUtils.parseInt(
                currentAssetMap.get(KEY_KITVERSON_IN_JSON))) {
                fwkitInfo.setSystemApp(false);
            } else {
                fwkitInfo.setSystemApp(true);
            }
        } else if (isJsonInfoValidInAsset) {
            fwkitInfo.setSystemApp(false);
        } else if (isJsonInfoValidInSystemApp) {
            fwkitInfo.setSystemApp(true);
        } else {
            Logger.e(TAG, "json in asset and system app are invalid");
            return;
        }
        // Only the winning map is applied, so a value that is present only in the losing config is
        // never used.
        if (fwkitInfo.isSystemApp()) {
            fillKitInfo(fwkitInfo, currentSystemAppMap);
        } else {
            fillKitInfo(fwkitInfo, currentAssetMap);
        }
        Logger.i(TAG, "read " + fwkitInfo.getFwkKitName() + " from json successfully,"
            + (fwkitInfo.isSystemApp() ? "it is system app," : "it is not system app,") + "apk name:"
            + fwkitInfo.getKitApkNameInJson() + ",apk version:" + fwkitInfo.getKitApkVerInJson());
    }

    /**
     * Fills one map per source and hands both to compareVersionAndSetResult; a source that cannot
     * be read leaves its map empty, and isJsonInfoValid rejects an empty map.
     */
    private static void compareVersionFromJson(Context context, FwkKitInfo fwkitInfo) {
        Map<String, String> currentAssetMap = new HashMap<>();
        // The newer asset config is tried first. The older file is read only when the first throws
        // IOException, not when it parses but lacks this kit.
        try (InputStream inputStream = context.getAssets().open(ASSET_KITS_CONFIG_PATH)) {
            Logger.d(TAG, "asset config json at " + ASSET_KITS_CONFIG_PATH);
            parseApkInfo(inputStream, fwkitInfo.getKitPkgName(), fwkitInfo.getFwkKitName(), currentAssetMap);
        } catch (IOException e) {
            Logger.w(TAG, "config json not found in Asset new");
            try (InputStream oldInputStream = context.getAssets().open(ASSET_MODULE_INTERNAL_CONFIG_PATH)) {
                Logger.d(TAG, "asset config json at " + ASSET_MODULE_INTERNAL_CONFIG_PATH);
                parseApkInfo(oldInputStream, fwkitInfo.getKitPkgName(), fwkitInfo.getFwkKitName(),
                    currentAssetMap);
            } catch (IOException e1) {
                Logger.w(TAG, "config json not found in Asset old");
            }
        }
        Map<String, String> currentSystemAppMap = new HashMap<>();

        // The system directory is consulted only when this property equals the literal below;
        // otherwise the system map stays empty and only the asset entry can win.
        String rom = RomPropertiesReader.getPropertyPackageName(context);
        if ("hms".equals(rom)) {
            String systemAppDir = CommonUtils.getPrecastModulePath(context) + File.separator;
            String systemAppKitsConfigPath = systemAppDir + KITS_CONFIG_FILE_NAME;
            File systemAppKitsConfigFile = new File(systemAppKitsConfigPath);
            // When the new config exists in the system directory, the old config there is never
            // read, even if the new one lacks this kit.
            if (systemAppKitsConfigFile.exists()) {
                try (InputStream sysAppConfigStream = new FileInputStream(systemAppKitsConfigFile)) {
                    Logger.i(TAG, "system config json at "
                        + systemAppKitsConfigPath
                        + ",time:"
                        + FileUtil.getFileTimeStamp(systemAppKitsConfigPath));
                    parseApkInfo(sysAppConfigStream, fwkitInfo.getKitPkgName(), fwkitInfo.getFwkKitName(),
                        currentSystemAppMap);
                } catch (IOException e) {
                    Logger.w(TAG, "config json not found in new system app");
                }
            } else {
                String oldSystemAppConfigPath = systemAppDir + CONFIG_FILE_NAME;
                File oldSystemAppConfigFile = new File(oldSystemAppConfigPath);
                if (oldSystemAppConfigFile.exists()) {
                    try (InputStream sysAppConfigStream = new FileInputStream(oldSystemAppConfigFile)) {
                        Logger.i(TAG, "system config json at " + oldSystemAppConfigPath);
                        parseApkInfo(sysAppConfigStream, fwkitInfo.getKitPkgName(), fwkitInfo.getFwkKitName(),
                            currentSystemAppMap);
                    } catch (IOException e) {
                        Logger.w(TAG, "config json not found in old system app");
                    }
                }
            }
        }
        compareVersionAndSetResult(currentAssetMap, currentSystemAppMap, fwkitInfo);
    }

    /**
     * get fwk kit path on the device , return canonical path.
     *
     * @param ctx target context
     * @param fwkName fwk kit name
     * @return fwkKitPath apk path
     */
    public static String copyApkFromAssetWhileException(Context ctx, String fwkName) {
        // Every path below is resolved against device-protected storage, which is available before
        // the user unlocks the device.
        Context context = ctx.createDeviceProtectedStorageContext();
        FwkKitInfo fwkitInfo = FwkKitMapper.getFwkKitInfo(fwkName);
        if (fwkitInfo == null) {
            Logger.e(TAG, "failed to get fwkitInfo");
            return null;
        }
        // Sets the kit name, version, package name and system-app flag that the target directory
        // and the later copy steps depend on, so it must run before the directory is derived.
        readApkInfoFromJson(context, fwkitInfo);
        try {
            // The target directory is files/framework/earlyinstall/<package>/<json version>; for
            // example, package p at version 30 resolves to .../earlyinstall/p/30.
            fwkitInfo.setTargetDirPath(context.getFilesDir().getCanonicalPath()
                + File.separator
                + "framework"
                + File.separator
                + "earlyinstall"
                + File.separator
                + fwkitInfo.getKitPkgName()
                + File.separator
                + fwkitInfo.getKitApkVerInJson());
        } catch (IOException e) {
            Logger.e(TAG, "failed to get TargetDirPath");
        }
        // Guards the case where the canonical path above could not be resolved.
        if (TextUtils.isEmpty(fwkitInfo.getTargetDirPath())) {
            Logger.e(TAG, "targetDirPath is null");
            return null;
        }
        // Unlike getFwkKitApkPath, this ignores any installed version and goes straight to the
        // locked asset or system path.
        return getApkPathByHmsApkOrSystemApp(context, fwkitInfo);
    }

    /**
     * Releases the named asset apk into targetFilePath under targetKitApkName. kits/ is tried
     * first and a success returns at once. modules/internal/ is tried when the kits/ asset cannot
     * be opened or its release returned false.
     */
    private static void copyKit(Context context, String sourceKitApkName, String targetFilePath,
        String targetKitApkName) {
        // Stays true only if the kits/ release succeeded, and in that case the method has already
        // returned, so the fallback block runs on every other outcome.
        boolean likelyIsNewConfig = true;

        try (InputStream in = context.getAssets().open(ASSET_KITS_PATH + sourceKitApkName)) {
            if (!releaseApkFromStream(sourceKitApkName, in, targetFilePath, targetKitApkName)) {
                likelyIsNewConfig = false;
                Logger.w(TAG, "copyKit try old path");
            } else {
                return;
            }
        } catch (IOException e) {
            likelyIsNewConfig = false;
            Logger.w(TAG, "copyKit fail:" + e.getMessage());
        }
        if (!likelyIsNewConfig) {
            // The fallback's return value is not checked, so a failed copy shows only in the log
            // and as a missing file.
            try (InputStream inputStreamNew = context.getAssets().open(ASSET_INTERNAL_PATH + sourceKitApkName)) {
                releaseApkFromStream(sourceKitApkName, inputStreamNew, targetFilePath, targetKitApkName);
            } catch (IOException e) {
                Logger.w(TAG, "copyKit fail:" + e.getMessage());
            }
        }
    }

    /**
     *  检查目录是否存在，不存在则创建,
     *  @param targetPath 目录的绝对路径
     *  @return 检查/创建 是否成功
     */
    public static boolean createFwkDirIfNeed(String targetPath) {
        File apkPathFile = new File(targetPath);
        if (apkPathFile.exists()) {
            Logger.d(TAG, "framework dir exists");
        } else {
            // A failed mkdirs is not final by itself: the exists() check below still returns true
            // if another process created the directory in the meantime.
            if (!apkPathFile.mkdirs()) {
                Logger.e(TAG, "failed to create framework dir");
            }
        }
        return apkPathFile.exists();
    }

    /**
     * Removes a leftover file so that the later write and rename start clean; a failed delete is
     * only logged.
     */
    private static void deleteFileIfExist(String targetPath, String fileName) {
        File file = new File(targetPath, fileName);
        if (file.exists()) {
            if (file.delete()) {
                Logger.i(TAG, "success to delete exist file");
            } else {
                Logger.i(TAG, "failed to delete exist file");
            }
        }
    }

    /**
     * Makes dstOatDir/<nameDstPrefix><oatSuffix> a symlink to srcOatFile. An existing entry that
     * already resolves to the source is kept, and any other existing entry is deleted first.
     * Os.symlink errors are logged rather than thrown, while an IOException from getCanonicalPath
     * propagates to symlinkOat.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void doSymlink(File srcOatFile, File dstOatDir, String nameDstPrefix, String oatSuffix)
        throws IOException {
        String dstPath = dstOatDir.getCanonicalPath() + File.separator + nameDstPrefix + oatSuffix;
        File dstOatFile = new File(dstPath);
        // getCanonicalPath follows a symlink, so this comparison detects a link that still points
        // at the current source file.
        if (dstOatFile.exists() && !dstOatFile.getCanonicalPath().equals(srcOatFile.getCanonicalPath())) {
            FileUtil.deleteQuietly(dstOatFile);
        }
        if (!dstOatFile.exists()) {
            try {
                Os.symlink(srcOatFile.getCanonicalPath(), dstPath);
                Logger.i(TAG, "symlinkOat success:" + srcOatFile.getName());
            } catch (Exception ex) {
                Logger.w(TAG, "symlinkOat failed:" + ex.getMessage());
            }
        }
    }

    /**
     * Copies the winning config entry into fwkitInfo and derives the install names from the
     * package name: for package p, the installed file is p.apk and the installed path is /kits/p/.
     * Setting apk-in-asset to true here is what later allows the asset copy branch, even when the
     * system entry won.
     */
    private static void fillKitInfo(FwkKitInfo fwkitInfo, Map<String, String> currentMap) {
        Logger.i(TAG, "fillKitInfo kitPkgName:" + fwkitInfo.getKitPkgName() + " >>> " + currentMap);
        fwkitInfo.setApkInAssetOk(true);
        fwkitInfo.setKitApkNameInJson(currentMap.get(KEY_KITNAME_IN_JSON));
        fwkitInfo.setKitApkVerInJson(StringUtils.parseInt(currentMap.get(KEY_KITVERSON_IN_JSON)));
        fwkitInfo.setKitApkName(currentMap.get(KEY_APKNAME_IN_JSON));
        String pkgName = currentMap.get(KEY_PKGNAME_IN_JSON);
        fwkitInfo.setKitPkgName(pkgName);
        fwkitInfo.setInstalledKitName(pkgName + ".apk");
        fwkitInfo.setInstalledKitPath("/kits/" + pkgName + "/");
    }

    /**
     * Returns the copied APK in the target directory when it can be reused, and otherwise copies
     * it from the assets. getApkPathByHmsApkOrSystemApp calls it while holding the kit file lock.
     */
    private static String getApkPathByHmsApk(Context context, FwkKitInfo fwkitInfo) {
        if (context == null || fwkitInfo == null) {
            Logger.w(TAG, "context is null or fwkit info is null");
            return null;
        }
        final String targetFilePath = fwkitInfo.getTargetDirPath();
        final String targetKitApkName = fwkitInfo.getInstalledKitName();
        Logger.i(TAG, "targetKitApkName:" + targetKitApkName);
        // 目标目录下已存在拷贝的apk
        if (!fwkitInfo.isEarlyInstall() && isKitApkCopied(fwkitInfo)) {
            // 读取已拷贝apk的版本号
            int localKitApkVersion = CommonUtils.getVerisonCodeFromApk(context,
                targetFilePath + File.separator + targetKitApkName);
            // 已拷贝apk的版本号不低于配置中的版本号时，继续使用已拷贝的apk
            if (!fwkitInfo.isApkInAssetOk() || (localKitApkVersion != 0
                && localKitApkVersion >= fwkitInfo.getKitApkVerInJson())) {
                // For example, json version 30 with a copied APK at version 31 or 30 reuses the
                // copy, while 29, or 0 when the version cannot be read, falls through to a fresh
                // copy. With no usable asset entry, the copy is reused whatever its version.
                Logger.i(TAG, fwkitInfo.getFwkKitName() + " versionCode: " + fwkitInfo.getKitApkVerInJson()
                    + ", localKitApkVersion: " + localKitApkVersion
                    + ", use copied apk");
                return targetFilePath + File.separator + targetKitApkName;
            }
        }

        // 否则从asset拷贝apk
        if (fwkitInfo.isApkInAssetOk()) {
            String currentKitApkName = fwkitInfo.getKitApkNameInJson();
            // Early-install directories are versioned by the json version, so an existing file
            // there is taken as current and not copied again.
            if (fwkitInfo.isEarlyInstall() && new File(targetFilePath, targetKitApkName).exists()) {
                Logger.i(TAG, currentKitApkName + " earlyKit already exists, no need re-copy");
            } else {
                Logger.i(TAG, "now start to copy " + currentKitApkName + " from asset");
                copyKit(context, fwkitInfo.getKitApkNameInJson(), targetFilePath, targetKitApkName);
            }
            // The path is returned even if the copy failed, because copyKit reports no result.
            return targetFilePath + File.separator + targetKitApkName;
        } else {
            Logger.e(TAG, fwkitInfo.getFwkKitName() + " Apk in Asset and Installed dir and Files Dir is not correct");
            return null;
        }
    }

    /**
     * Creates the target directory, takes the per-kit file lock there, and runs the system or
     * asset branch while holding it. The finally block releases the lock on every exit, including
     * the returns inside the try.
     */
    private static String getApkPathByHmsApkOrSystemApp(Context context, FwkKitInfo fwkitInfo) {
        if (context == null || fwkitInfo == null) {
            Logger.w(TAG, "context is null or fwkit info is null");
            return null;
        }
        // 检查目标目录是否存在，不存在则创建
        if (!createFwkDirIfNeed(fwkitInfo.getTargetDirPath())) {
            Logger.w(TAG, "failed to create framework dir");
            return null;
        }
        final String kitFileLockPath =
            fwkitInfo.getTargetDirPath() + File.separator + fwkitInfo.getLockFileName();

        // lockKitFile returns null if the lock file cannot be created, or a bean without a valid
        // lock after its retries; isKitFileLockValid covers both cases.
        FileLockBean fileLockBean = lockKitFile(kitFileLockPath);
        try {
            if (!isKitFileLockValid(fileLockBean)) {
                Logger.e(TAG, "failed to get lock:" + fwkitInfo.getLockFileName());
                // Without the lock, early install gives up, while the normal path falls back to a
                // backup copy named per process, so concurrent processes write different files.
                if (fwkitInfo.isEarlyInstall()) {
                    return null;
                }
                return getKitBackUpApkPath(context, fwkitInfo);
            }
            if (!fwkitInfo.isSystemApp()) {
                return getApkPathByHmsApk(context, fwkitInfo);
            } else {
                return getApkPathBySystemApp(context, fwkitInfo);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "An error occured while get apk path from asset or system app");
        } finally {
            closeLockResource(fileLockBean);
        }
        return null;
    }

    private static String getApkPathBySystemApp(Context context, FwkKitInfo fwkitInfo) {
        if (context == null || fwkitInfo == null) {
            Logger.w(TAG, "context is null or fwkit info is null");
            return null;
        }
        String kitApkPath = null;
        // Only a system entry that has an APK name can be linked; otherwise null is returned.
        if (fwkitInfo.getKitApkNameInJson() != null) {
            kitApkPath = getSymlinkFromSystemApp(context, fwkitInfo);
        } else {
            Logger.w(TAG, fwkitInfo.getKitApkNameInJson() + " is system app, but apk name is null");
        }
        return kitApkPath;
    }

    /**
     * getEarlyInstallKitFilePath
     *
     * @param ctx app context
     * @param fwkName fwk kit name
     * @return early install kit path, or null if an installed version is newer or none is available
     */
    public static String getEarlyInstallKitPath(Context ctx, String fwkName) {
        Context context = ctx.createDeviceProtectedStorageContext();
        FwkKitInfo fwkitInfo = FwkKitMapper.getFwkKitInfo(fwkName);
        if (fwkitInfo == null) {
            Logger.e(TAG, "failed to get fwkitInfo");
            return null;
        }
        readApkInfoFromJson(context, fwkitInfo);
        try {
            fwkitInfo.setTargetDirPath(context.getFilesDir().getCanonicalPath()
                + File.separator
                + "framework"
                + File.separator
                + "earlyinstall"
                + File.separator
                + fwkitInfo.getKitPkgName()
                + File.separator
                + fwkitInfo.getKitApkVerInJson());
        } catch (IOException e) {
            Logger.e(TAG, "failed to get TargetDirPath");
        }
        if (TextUtils.isEmpty(fwkitInfo.getTargetDirPath())) {
            return null;
        }
        Logger.d(TAG, fwkName + ":" + fwkitInfo);
        // Early install is skipped when there is no usable asset entry, or when an installed
        // version is strictly newer than the json version. For example, installed 31 against json
        // 30 returns null, while installed 30 against json 30 continues.
        Map<String, String> installedApkInfo = getInstalledKitInfo(context, fwkitInfo);
        if (installedApkInfo != null) {
            int installedLatestVersion =
                StringUtils.parseInt(installedApkInfo.get(KEY_LASTEST_KIT_VERSION));
            if (!fwkitInfo.isApkInAssetOk() || installedLatestVersion > fwkitInfo.getKitApkVerInJson()) {
                Logger.i(TAG, fwkitInfo.getFwkKitName() + " versionCode in json: " + fwkitInfo.getKitApkVerInJson()
                    + " ,installedLatestVersion: " + installedLatestVersion);
                return null;
            }
        }
        // An early-install file that has already been released is returned without taking the
        // lock; only a missing file goes through the locked copy or link.
        File earlyInstallKitFile = new File(fwkitInfo.getTargetDirPath(), fwkitInfo.getInstalledKitName());
        if (earlyInstallKitFile.exists()) {
            try {
                return earlyInstallKitFile.getCanonicalPath();
            } catch (IOException e) {
                Logger.e(TAG, "failed to get earlyInstallKitFile path:" + e.getMessage());
            }
        }
        return getApkPathByHmsApkOrSystemApp(context, fwkitInfo);
    }

    /**
     * Prefers apk_name over file_name. Returns an empty string for null input, when neither key
     * exists, or when reading a value throws.
     */
    private static String getFileNameForAdapter(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        try {
            if (jsonObject.has(JSONKEY_APK_NAME)) {
                return jsonObject.getString(JSONKEY_APK_NAME);
            }
            if (jsonObject.has(JSONKEY_FILENAME)) {
                return jsonObject.getString(JSONKEY_FILENAME);
            }
        } catch (JSONException e) {
            Logger.w(TAG, "getFileNameForAdapter exception for:" + jsonObject);
        }
        return "";
    }

    /**
     * Returns -1 for a missing path or a directory, so the log lines show -1B in that case.
     */
    private static long getFileSize(String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            Logger.e(TAG, "file is not existed");
            return -1;
        }
        return file.length();
    }

    /**
     * get fwk kit path on the device.
     *
     * @param ctx target context
     * @param fwkName fwk kit name
     * @return fwkKitPath apk path
     */
    public static String getFwkKitApkPath(Context ctx, String fwkName) {
        // Does the same json read and target derivation as getEarlyInstallKitPath. Both must come
        // before getInstalledKitInfo, which uses the installed kit path set by fillKitInfo.
        Context context = CommonUtils.createDeviceProtectedStorageContext(ctx);
        FwkKitInfo fwkitInfo = FwkKitMapper.getFwkKitInfo(fwkName);
        if (fwkitInfo == null) {
            Logger.e(TAG, "failed to get fwkitInfo");
            return null;
        }
        readApkInfoFromJson(context, fwkitInfo);
        try {
            fwkitInfo.setTargetDirPath(new StringBuilder(100)
                .append(context.getFilesDir().getCanonicalPath())
                .append(File.separator)
                .append("framework")
                .append(File.separator)
                .append("earlyinstall")
                .append(File.separator)
                .append(fwkitInfo.getKitPkgName())
                .append(File.separator)
                .append(fwkitInfo.getKitApkVerInJson())
                .toString());
        } catch (IOException e) {
            Logger.e(TAG, "failed to get TargetDirPath");
        }
        if (TextUtils.isEmpty(fwkitInfo.getTargetDirPath())) {
            return null;
        }
        Map<String, String> installedApkInfo = getInstalledKitInfo(context, fwkitInfo);
        if (installedApkInfo != null) {
            int installedLatestVersion =
                StringUtils.parseInt(installedApkInfo.get(KEY_LASTEST_KIT_VERSION));
            // The installed copy wins ties here: installed 30 against json 30 returns the
            // installed path, while installed 29 falls back to the asset or system copy.
            if (!fwkitInfo.isApkInAssetOk() || installedLatestVersion >= fwkitInfo.getKitApkVerInJson()) {
                // The path is used as getInstalledKitInfo built it; getFileSize logs -1B if that
                // file is absent.
                String installedApkPath =
                    installedApkInfo.get(fwkitInfo.getKeyToInstalledKitPath());
                Logger.i(TAG, fwkitInfo.getFwkKitName() + " versionCode in json: " + fwkitInfo.getKitApkVerInJson()
                    + " ,installedLatestVersion: " + installedLatestVersion
                    + ", time:" + FileUtil.getFileTimeStamp(installedApkPath)
                    + ", fileSize: " + getFileSize(installedApkPath) + "B, use installed apk.");
                return installedApkPath;
            } else {
                Logger.i(TAG, fwkitInfo.getFwkKitName() + " versionCode in json: " + fwkitInfo.getKitApkVerInJson()
                    + " ,installedLatestVersion: " + installedLatestVersion + ", don't use installed apk");
            }
        }
        return getApkPathByHmsApkOrSystemApp(context, fwkitInfo);
    }

    /**
     * Resolves the files directory plus the installed path, for example .../files/kits/p/, and
     * takes the highest numeric version subdirectory from it. Returns a map holding the full APK
     * path, such as .../files/kits/p/31/p.apk, under the kit's key, and "31" under
     * KEY_LASTEST_KIT_VERSION. Returns null if the path cannot be resolved or does not exist, or
     * if it has no numeric version directory.
     */
    private static Map<String, String> getInstalledKitInfo(Context context, FwkKitInfo fwkitInfo) {
        // get the installed apk dir if exists
        String filesDir;
        try {
            filesDir = context.getFilesDir().getCanonicalPath() + fwkitInfo.getInstalledKitPath();
        } catch (IOException e) {
            Logger.e(TAG, "Fail to get installed " + fwkitInfo.getFwkKitName() + " apk", e);
            return null;
        }
        File installedKitApk = new File(filesDir);
        if (!installedKitApk.exists()) {
            Logger.i(TAG, fwkitInfo.getFwkKitName() + " is not installed");
            return null;
        }
        String installedApkDir = getLatestInstalledApkDir(installedKitApk);
        if (TextUtils.isEmpty(installedApkDir)) {
            Logger.e(TAG, "failed to get latest Installed apk dir failed");
            return null;
        }
        Map<String, String> installedApkInfo = new HashMap<>();
        installedApkInfo.put(fwkitInfo.getKeyToInstalledKitPath(),
            filesDir + installedApkDir + File.separator + fwkitInfo.getInstalledKitName());
        installedApkInfo.put(KEY_LASTEST_KIT_VERSION, installedApkDir);
        return installedApkInfo;
    }

    /**
     * Prefixes the name from getLockApkName with the current process name when one is known. For
     * example, process a:b and name k.apk give a:b.k.apk, so each process gets its own backup
     * file.
     */
    private static String getKitBackUpApkName(Context context, FwkKitInfo fwkitInfo) {
        final String backupApkName = fwkitInfo.getLockApkName();
        final String processName = CommonUtils.getProcessName(context);
        return (!TextUtils.isEmpty(processName)
            ? processName + "." : "") + backupApkName;
    }

    /**
     * Fallback used when the kit lock could not be taken. Asset kits are copied to the
     * process-specific name without the lock, and system kits are returned in place from the
     * system directory without symlinking.
     */
    private static String getKitBackUpApkPath(Context context, FwkKitInfo fwkitInfo) {
        if (context == null || fwkitInfo == null) {
            Logger.w(TAG, "context is null or fwkit info is null");
            return null;
        }
        if (!fwkitInfo.isSystemApp()) {
            final String lockApkName = getKitBackUpApkName(context, fwkitInfo);
            final String targetFilePath = fwkitInfo.getTargetDirPath();
            copyKit(context, fwkitInfo.getKitApkNameInJson(), targetFilePath, lockApkName);
            return targetFilePath + File.separator + lockApkName;
        } else {
            Logger.w(TAG, "read system app directly");
            return CommonUtils.getPrecastModulePath(context)
                + File.separator
                + fwkitInfo.getKitApkNameInJson();
        }
    }

    /**
     * Returns the largest entry name that parses as an int, skipping names ending in _tmp and
     * non-numeric names; for example, entries 29, 31, 32_tmp and x give "31". Returns null for a
     * non-directory, an empty or unreadable listing, or when no name parses.
     */
    private static String getLatestInstalledApkDir(File installedKitApk) {
        if (installedKitApk.isDirectory()) {
            String latestApkVersion = null;
            String[] apks = installedKitApk.list();
            if (apks == null || apks.length == 0) {
                Logger.e(TAG, "failed to get InstalledApk");
                return latestApkVersion;
            }
            int[] temp = new int[apks.length];
            boolean hasInstalledApkDir = false;
            for (int i = 0; i < apks.length; i++) {
                temp[i] = 0;
                if (apks[i].endsWith("_tmp")) {
                    Logger.w(TAG, "apk is not installed, dir is: " + apks[i]);
                    continue;
                }
                try {
                    temp[i] = Integer.parseInt(apks[i]);
                    hasInstalledApkDir = true;
                } catch (NumberFormatException e) {
                    Logger.e(TAG, "failed to read InstalledApk dir: " + apks[i]);
                }
            }
            if (!hasInstalledApkDir) {
                return latestApkVersion;
            }
            // Skipped and unparsable slots hold 0, so they never exceed a positive parsed version.
            int tempVersion = temp[0];
            for (int apk : temp) {
                if (apk > tempVersion) {
                    tempVersion = apk;
                }
            }
            latestApkVersion = String.valueOf(tempVersion);
            return latestApkVersion;
        }
        return null;
    }

    /**
     * Links the system APK and its oat files into the target directory under the installed name.
     * symlinkOat first links the odex and vdex files. Then an existing target whose canonical path
     * differs from the system APK is deleted and linked again. Any exception, including one from
     * Os.symlink, gives null.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static String getSymlinkFromSystemApp(Context context, FwkKitInfo fwkitInfo) {
        if (context == null || fwkitInfo == null) {
            Logger.w(TAG, "context is null or fwkit info is null");
            return null;
        }
        final String currentKitApkName = fwkitInfo.getKitApkNameInJson();
        final String currentInstalledKitName = fwkitInfo.getInstalledKitName();
        final String sysAppPath = CommonUtils.getPrecastModulePath(context) + File.separator;
        final String sysFullPath = sysAppPath + currentKitApkName;
        String fwKitInstalledPath;
        try {
            final String targetFullFilePath = fwkitInfo.getTargetDirPath() + File.separator + currentInstalledKitName;

            Logger.i(TAG, "Start link symbolFile from:"
                + currentKitApkName + " to:" + currentInstalledKitName);
            symlinkOat(context, sysAppPath, currentKitApkName, fwkitInfo.getTargetDirPath(),
                currentInstalledKitName);
            // 已有软链接文件，源文件发生变更了
            File targetSymbolFile = new File(targetFullFilePath);
            // getCanonicalPath resolves the link, so a link that still points at the current
            // system APK is kept, while a regular file or a link to another source is removed.
            if (targetSymbolFile.exists() && !targetSymbolFile.getCanonicalPath().equals(sysFullPath)) {
                Logger.w(TAG, "delete old symbolFile, result:" + targetSymbolFile.delete());
            }
            if (!targetSymbolFile.exists()) {
                Os.symlink(sysFullPath, targetFullFilePath);
                Logger.i(TAG, "symlinkApk success:" + currentKitApkName);
            } else {
                Logger.i(TAG, "no need symlinkApk, symbolFile exists");
            }
            fwKitInstalledPath = targetFullFilePath;
            Logger.i(TAG, "End link symbolFile to target:" + sysFullPath);
        } catch (Exception e) {
            Logger.e(TAG, "failed to link apk file for:" + currentKitApkName);
            return null;
        }
        Logger.i(TAG, currentKitApkName + " is system app, and link apk file successfully");
        return fwKitInstalledPath;
    }

    private static String getSystemAppPath(Context context, FwkKitInfo fwkitInfo) {
        if (context == null || fwkitInfo == null) {
            Logger.w(TAG, "context is null or fwkit info is null");
            return null;
        }
        // Joins the system directory and the APK name from the json; returns null only for null
        // arguments.
        return CommonUtils.getPrecastModulePath(context) + File.separator + fwkitInfo.getKitApkNameInJson();
    }

    /**
     * isApkFileOk
     *
     * @param apkPath apkPath
     * @return true if the path is not empty and the file is a valid zip file.
     */
    public static boolean isApkFileOk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        }
        // Only zip readability is checked here; signatures are checked separately by
        // signatureValid.
        if (!checkZipFileFormat(apkPath)) {
            Logger.i(TAG, "current file is not an apk file of zip format");
            return false;
        }
        Logger.i(TAG,
            "curr file " + FileUtil.getLastSectionName(apkPath) + " ok:" + getFileSize(apkPath) + "B");
        return true;
    }

    /**
     * Valid only when the file name and the version are both present and the version parses to a
     * non-zero int. For example, "30" is valid, while "0", "abc" or a missing version are not. An
     * empty file name from getFileNameForAdapter still counts as present.
     */
    private static boolean isJsonInfoValid(Map<String, String> currentInfoMap) {
        int versionCode = 0;
        if (currentInfoMap.get(KEY_KITNAME_IN_JSON) == null || currentInfoMap.get(KEY_KITVERSON_IN_JSON) == null) {
            return false;
        }
        try {
            versionCode = Integer.parseInt(currentInfoMap.get(KEY_KITVERSON_IN_JSON));
        } catch (NumberFormatException e) {
            Logger.e(TAG,
                "illegal input versioncode:" + currentInfoMap.get(KEY_KITVERSON_IN_JSON));
        }
        return versionCode != 0;
    }

    /**
     * Checks only that the file exists in the target directory, not its contents or its version.
     */
    private static boolean isKitApkCopied(FwkKitInfo fwkitInfo) {
        String targetFilePath = fwkitInfo.getTargetDirPath();
        File file = new File(targetFilePath + File.separator
            + fwkitInfo.getInstalledKitName());
        if (file.exists()) {
            return true;
        }
        Logger.i(TAG, "apk: " + fwkitInfo.getInstalledKitName() + " don't exist in files dir");
        return false;
    }

    /**
     * isKitFileLockValid
     *
     * @param fileLockBean FileLockBean object
     * @return fileLock != null && isValid
     */
    public static boolean isKitFileLockValid(FileLockBean fileLockBean) {
        if (fileLockBean == null) {
            Logger.w(TAG, "failed check KitFileLockValid, fileLockBean is null");
            return false;
        }
        // A lock stops being valid once it is released or its channel is closed, so a bean already
        // passed to closeLockResource fails this check.
        return fileLockBean.fileLock != null && fileLockBean.fileLock.isValid();
    }

    /**
     * lock file
     *
     * @param currentFileLock lock file path
     * @return return {@link FileLockBean}, return null if the lock file cannot be created
     */
    public static FileLockBean lockKitFile(String currentFileLock) {
        int times = 0;
        File lockFile = new File(currentFileLock);
        Logger.i(TAG, "now start to try to get file lock:" + lockFile.getName());
        FileLockBean fileLockBean = new FileLockBean();
        try {
            // Mode rw creates the lock file if it is missing; failing to create it is the only
            // case that returns null.
            fileLockBean.lockRaf = new RandomAccessFile(lockFile, "rw");
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "An error occurred when create lock file");
            return null;
        }
        // The same channel is reused for every attempt, and the RandomAccessFile stays open in the
        // bean, so the lock lasts until closeLockResource.
        fileLockBean.lockChannel = fileLockBean.lockRaf.getChannel();
        while (times < MAX_TIMES) {
            try {
                // tryLock does not block. It returns null while another process holds the lock,
                // and throws OverlappingFileLockException while this JVM holds an overlapping
                // lock, so both cases retry after the sleep.
                fileLockBean.fileLock = fileLockBean.lockChannel.tryLock();
                if (fileLockBean.fileLock != null && fileLockBean.fileLock.isValid()) {
                    Logger.i(TAG, "success to get lock: " + fileLockBean.fileLock.hashCode() 
                        + ", isShared:" +fileLockBean.fileLock.isShared());
                    break;
                }
            } catch (ClosedChannelException e) {
                Logger.e(TAG, "channel is closed", e);
            } catch (OverlappingFileLockException e) {
                Logger.e(TAG, "lock an overlapping region", e);
            } catch (IOException e) {
                Logger.e(TAG, "failed to block on lock", e);
            }
            try {
                Thread.sleep(TRY_LOCK_WAIT);
                times++;
            } catch (InterruptedException e) {
                Logger.e(TAG, "An error occurred when sleep", e);
                break;
            }
        }
        // The bean is returned even after MAX_TIMES failed attempts, with fileLock null, so
        // callers must check isKitFileLockValid and close the bean either way.
        return fileLockBean;
    }

    /**
     * Reads the whole stream and fills currentInfoMap from the first array entry whose pkg_name
     * equals pkgName or contains kitName. JSON errors are logged and leave whatever was already
     * put in the map. Only stream read errors propagate as IOException, which is what makes
     * callers try the other config file.
     */
    private static void parseApkInfo(InputStream inputStream, String pkgName, String kitName,
        Map<String, String> currentInfoMap) throws IOException {
        String configContent = StreamUtils.readRawToString(inputStream);
        if (TextUtils.isEmpty(configContent)) {
            Logger.w(TAG, "configContent is null.");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(configContent);
            JSONArray jsonArray = null;
            if (jsonObject.has(JSONKEY_KITS)) {
                jsonArray = jsonObject.getJSONArray(JSONKEY_KITS);
            } else if (jsonObject.has(JSONKEY_INTERKITS)) {
                jsonArray = jsonObject.getJSONArray(JSONKEY_INTERKITS);
            } else {
                Logger.i(TAG, "get " + pkgName + " apk kits from config JSONKEY_INTERKITS is null");
            }
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject currentKitObj = jsonArray.getJSONObject(i);
                // getString throws JSONException for an entry that lacks pkg_name or kit_name, and
                // that ends the whole scan instead of skipping the entry.
                String currentPkgName = currentKitObj.getString(JSONKEY_PKG_NAME);
                String currentKitName = currentKitObj.getString(JSONKEY_KIT_NAME);
                if (TextUtils.isEmpty(currentPkgName) || TextUtils.isEmpty(currentKitName)) {
                    continue;
                }
                // Because kitName is matched as a substring, a kit name core matches package
                // a.core.b; the break makes the first match win.
                if (currentPkgName.equals(pkgName) || currentPkgName.contains(kitName)) {
                    try {
                        currentInfoMap.put(KEY_KITNAME_IN_JSON, getFileNameForAdapter(currentKitObj));
                        // version_code is required. If it is missing, JSONException is thrown
                        // after the file name was already put, leaving a map that isJsonInfoValid
                        // rejects.
                        currentInfoMap.put(KEY_KITVERSON_IN_JSON, currentKitObj.getString(JSONKEY_VERSIONCODE));
                        // optString gives an empty string when apk_name is absent.
                        currentInfoMap.put(KEY_APKNAME_IN_JSON, currentKitObj.optString(JSONKEY_APK_NAME));
                        currentInfoMap.put(KEY_PKGNAME_IN_JSON, currentKitObj.getString(JSONKEY_PKG_NAME));
                        Logger.i(TAG, "parseApkInfo kitPkgName:" + pkgName + " >>> " + currentInfoMap);
                        break;
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, "Fail to parse versioncode , pkgName: " + pkgName, e);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Fail to read json obj ", e);
        }
    }

    /**
     * Strips the last extension, so a.b.apk gives a.b. Names without a dot, and null or empty
     * names, give an empty string, which makes symlinkOat stop.
     */
    private static String prefixName(String inputName) {
        if (TextUtils.isEmpty(inputName)) {
            return "";
        }
        final int index = inputName.lastIndexOf('.');
        if (index != -1) {
            return inputName.substring(0, index);
        }
        return "";
    }

    /**
     * readApkInfoFromJson
     *
     * @param ctx context
     * @param fwkInfo {@link FwkKitInfo}
     */
    public static void readApkInfoFromJson(Context ctx, FwkKitInfo fwkInfo) {
        // Wraps the config reads in a named trace section for platform tracing.
        Trace.beginSection("utils_fiu_readApkInfoFromJson");
        final Context context = CommonUtils.createDeviceProtectedStorageContext(ctx);
        compareVersionFromJson(context, fwkInfo);
        Trace.endSection();
    }

    /**
     * Writes the stream to <name>.tmp, syncs it to storage, then renames it to the final name, so
     * a partly written file never appears under the final name. Returns false if the directory
     * cannot be made, the rename fails or an IOException occurs. The wrapper closes the source
     * stream in every case.
     */
    private static boolean releaseApkFromStream(final String currentKit, InputStream sourceStream,
        final String targetFilePath, final String targetKitApkName) {
        final String tmpKitName = targetKitApkName + ".tmp";
        try (InputStream bufIns = new BufferedInputStream(sourceStream)) {
            if (!createFwkDirIfNeed(targetFilePath)) {
                return false;
            }
            // 这里先将文件拷贝到一个临时文件，然后再进行命名
            deleteFileIfExist(targetFilePath, tmpKitName);
            // The old final file is removed before the copy, so no file exists under the final
            // name until the rename completes.
            deleteFileIfExist(targetFilePath, targetKitApkName);

            File tempFile = new File(targetFilePath, tmpKitName);
            try (FileOutputStream outputStreamTemp = new FileOutputStream(tempFile)) {
                FileDescriptor fd = outputStreamTemp.getFD();
                // Copies in 32 KiB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[32768];
                int byteCount = 0;

                // 读取目标文件并写到指定路径
                while ((byteCount = bufIns.read(buffer, 0, buffer.length)) != -1) {
                    outputStreamTemp.write(buffer, 0, byteCount);
                }
                outputStreamTemp.flush();
                // sync forces the written bytes to storage before the rename, so the renamed file
                // is complete on disk.
                fd.sync();
            }
            File curFile = new File(targetFilePath, targetKitApkName);
            if (!tempFile.renameTo(curFile)) {
                Logger.w(TAG, "copy " + currentKit + " apk from asset failed");
                return false;
            }
            Logger.i(TAG, "copy " + currentKit + " apk from asset successfully");
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "Cannot get apkFile!", e);
        }
        return false;
    }

    /**
     * verifying packageSignature
     *
     * @param ctx context
     * @param archiveFilePath archive file path
     * @return true if the archive has a first signature or the context is null.
     */
    public static boolean signatureValid(final Context ctx, final String archiveFilePath) {
        Logger.i(TAG, "enter signatureValid");
        // A null context passes the check rather than failing it.
        if (ctx == null) {
            Logger.w(TAG, "the context is null");
            return true;
        }
        try {
            if (TextUtils.isEmpty(archiveFilePath)) {
                Logger.w(TAG, "checkSignature failed for in params is null.");
                return false;
            }
            PackageInfo pkgInfo = null;
            try {
                // GET_SIGNATURES asks the package manager to parse the archive's certificates; any
                // exception here is treated like an unparsable archive.
                pkgInfo = ctx.getPackageManager().getPackageArchiveInfo(
                    archiveFilePath, PackageManager.GET_SIGNATURES);
            } catch (Exception e) {
                Logger.i(TAG, "get application cls happened exception:", e);
            }
            if (pkgInfo == null) {
                Logger.w(TAG, "checkSignature failed for pkg is null.");
                return false;
            }
            // Only the presence of a first signature is checked; it is not compared with any
            // expected certificate.
            final Signature[] signatures = pkgInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                Logger.w(TAG, "checkSignature failed for first signatures is null.");
                return false;
            } else if (signatures[0] == null) {
                Logger.w(TAG, "checkSignature failed for first signature is null.");
                return false;
            }
        } finally {
            Logger.i(TAG, "exit signatureValid");
        }
        return true;
    }

    /**
     * Links the compiled odex and vdex of the source APK into dstPath/oat/<isa>/ under the
     * destination's base name. For example, source s.apk, destination d.apk and isa arm64 link
     * oat/arm64/s.odex and s.vdex as d.odex and d.vdex. Does nothing if either name lacks an
     * extension, the source oat directory or either file is missing, or the destination directory
     * cannot be made.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void symlinkOat(Context context, String srcPath, String nameSrc, String dstPath,
        String nameDst) {
        String nameSrcPrefix = prefixName(nameSrc);
        String nameDstPrefix = prefixName(nameDst);
        if (TextUtils.isEmpty(nameSrcPrefix) || TextUtils.isEmpty(nameDstPrefix)) {
            Logger.w(TAG, "get PrefixName failed");
            return;
        }
        String strCurrentInstructionSet = CommonUtils.getPreferredInstructionSet(context);
        String oatDetailDir = "oat" + File.separator + strCurrentInstructionSet;
        File srcOatDir = new File(srcPath, oatDetailDir);
        if (!srcOatDir.exists()) {
            Logger.w(TAG, "srcOatArm64Dir not exists");
            return;
        }
        File srcOatOdexFile = new File(srcOatDir, nameSrcPrefix + ".odex");
        File srcOatVdexFile = new File(srcOatDir, nameSrcPrefix + ".vdex");
        if (!srcOatOdexFile.exists() || !srcOatVdexFile.exists()) {
            Logger.w(TAG, "symlinkOat failed:" + nameSrcPrefix + " odex:"
                + srcOatOdexFile.exists() + " vdex:" + srcOatVdexFile.exists());
            return;
        }

        File dstOatDir = new File(dstPath, oatDetailDir);
        if (!dstOatDir.exists()) {
            if (!dstOatDir.mkdirs()) {
                Logger.w(TAG, "symlinkOat failed: mkdirs failed:" + dstOatDir);
                return;
            }
        }
        try {
            // The odex link is attempted first, and an IOException from it skips the vdex link.
            doSymlink(srcOatOdexFile, dstOatDir, nameDstPrefix, ".odex");
            doSymlink(srcOatVdexFile, dstOatDir, nameDstPrefix, ".vdex");
        } catch (Exception ex) {
            Logger.w(TAG, "symlinkOat failed:" + ex.getMessage());
        }
    }

    /**
     * Holds the file, channel and lock from one lockKitFile call; the fields are package-private,
     * and closeLockResource closes them together.
     */
    public static class FileLockBean {
        RandomAccessFile lockRaf;

        FileChannel lockChannel;

        FileLock fileLock;
    }
}
