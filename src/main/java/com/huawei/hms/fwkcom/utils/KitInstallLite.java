/*
 * Prepares kit APKs so the host can load them without installing them, and records what it learned
 * about each one. installLitePkg looks for a kit's APK among the host assets, first under "kits"
 * and then under "modules/internal". If it is found, the APK is copied into filesDir/<kitName>/;
 * if not, it is symlinked there from the preset module directory, whose JSON config names the
 * file. The archive is then parsed with PackageManager into an InstallPluginLite, cached in two
 * static maps, and written to a colon-separated "store" file that later calls reuse. getInstance
 * must run first, because every file and asset access goes through the static context it sets.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.system.Os;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.timermonitor.TickTimerMonitor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KitInstallLite {
    private static final int ASSETS_COPY_SIZE = 1024;
    private static final String COLON = ":";
    private static final String CONFIG_FILE_NAME = "modules_internal_config.json";
    private static final String HOST_ASSETS_DIRECTORY = "modules" + File.separator + "internal";
    private static final String HOST_ASSETS_KITS_DIRECTORY = "kits";
    private static final String JSONKEY_APKNAME = "apk_name";
    private static final String JSONKEY_FILENAME = "file_name";
    private static final String JSONKEY_INTERKITS = "internal_kits";
    private static final String JSONKEY_KITS = "kits";
    private static final String JSONKEY_PKG_NAME = "pkg_name";
    private static final String KITS_CONFIG_FILE_NAME = "kits_config.json";
    private static final String OOBE_KIT_APK_PATH = "oobe";
    private static final String OOBE_KIT_FILE_NAME = "Framework-oobe.apk";
    private static final String PRIVACY_KIT_APK = "privacy";
    private static final String PRIVACY_KIT_APK_PATH = "privacy";
    private static final String STORE_FILE = "store";
    /**
     * Number of colon-separated fields in one store line, matching the five fields
     * storePluginInfoToPath writes and the length check in getPluginInfoFromStore.
     */
    public static final int STORE_MIN_LEN = 5;
    /**
     * Meta-data key prefix that parseKitName looks for; the text after the single colon in such a
     * key becomes the kit name.
     */
    private static final String SUBKIT_PREFIX = "com.huawei.hms.kit.api_level";
    private static final String TAG = "kpms_install_lite";
    /**
     * Maps a uid of the form kitName_versionCode to pkgName_versionCode. parsePkgInfo and
     * getPluginInfoFromStore fill it, and getPackageId reads it. It is static, so it is shared by
     * every caller in the process.
     */
    private static ConcurrentHashMap<String, String> kitUidMap = new ConcurrentHashMap<>();
    /**
     * Shared by all methods and replaced on every getInstance call, so the context from the most
     * recent caller is used by all later work.
     */
    private static Context context;
    /**
     * Package name to PackageInfo of the parsed archive. A later parse of the same package
     * replaces the earlier entry.
     */
    private static ConcurrentHashMap<String, PackageInfo> pacakgeInfoMap = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the JVM creates the single instance when this class is first initialised,
     * which happens on the first getInstance call.
     */
    public static class PluginManagerHolder {
        private static KitInstallLite instance = new KitInstallLite();

        private PluginManagerHolder() {
        }
    }

    /**
     * Stores the context before returning the shared instance. The instance never changes, but the
     * context does on each call.
     */
    public static KitInstallLite getInstance(Context context) {
        KitInstallLite.context = context;
        return PluginManagerHolder.instance;
    }

    /**
     * Returns the parsed description of a kit's APK through one of three paths: symlink from the
     * preset directory when no asset matches, a fresh copy from assets when the target file is
     * absent, or reuse of the store file when the target file exists. The store is rewritten after
     * a symlink or a copy.
     */
    public InstallPluginLite installLitePkg(String kitName) {
        Logger.d(TAG, "installLitePkg in.");
        InstallPluginLite litePkg = new InstallPluginLite();
        // Matching is by substring, so the first asset entry whose name contains kitName is taken;
        // the newer directory is searched before the older one.
        String apkNameFromAssetsPath = findKitFileNameInAssetsPath(kitName, HOST_ASSETS_KITS_DIRECTORY);
        if (apkNameFromAssetsPath == null) {
            Logger.d(TAG, "installLitePkg find json in old jsonfile.");
            apkNameFromAssetsPath = findKitFileNameInAssetsPath(kitName, HOST_ASSETS_DIRECTORY);
        }
        Logger.i(TAG, "configAdapter apkName:" + apkNameFromAssetsPath);
        // Preset fallback. Only the kit names "privacy" and "oobe" map to a package prefix, and
        // that prefix is looked up in kits_config.json first and then in
        // modules_internal_config.json.
        if (apkNameFromAssetsPath == null) {
            String pkgName = getKitPackageName(kitName);
            if (pkgName != null) {
                String privacyApkName = getKitFileNameFromPresetComp(pkgName, KITS_CONFIG_FILE_NAME);
                if (privacyApkName == null) {
                    Logger.i(TAG, "configAdapter getPrivacyKitFileNameFromPresetComp from old path");
                    privacyApkName = getKitFileNameFromPresetComp(pkgName, CONFIG_FILE_NAME);
                }
                apkNameFromAssetsPath = privacyApkName;
            }
            Logger.i(TAG, "configAdapter getPrivacyKitFileNameFromPresetComp privacyApkName:" + apkNameFromAssetsPath);
            File tmpPrivacyDir = new File(context.getFilesDir(), kitName);
            // A failure to create the directory is only logged; the symlink attempt below then
            // fails and is logged as well.
            if (!tmpPrivacyDir.exists() && !tmpPrivacyDir.mkdir()) {
                Logger.i(TAG, "Mk privacy dir failed.");
            }
            String privacyPrecastModulePath = CommonUtils.getPrecastModulePath(context);
            String privacyPrecastModulePath2 = privacyPrecastModulePath + File.separator + apkNameFromAssetsPath;
            String privacyTmpInnerPath = tmpPrivacyDir.getPath() + File.separator + apkNameFromAssetsPath;
            // A symlink avoids copying the preset APK. Its result is only logged: parsing and
            // storing run regardless, and if parsing fails litePkg keeps no PackageInfo.
            boolean symLinkSuccess = symLinkFile(privacyPrecastModulePath2, privacyTmpInnerPath);
            Logger.i(TAG, "SymLink apk from presetcomp:" + symLinkSuccess);
            parsePkgInfo(privacyTmpInnerPath, litePkg);
            storePluginInfoToPath(litePkg, kitName);
        } else {
            // Assets path. The APK lives at filesDir/<kitName>/<apkName>, and whether that file
            // exists decides between copying and reusing.
            String tmpPrivacyDirPath = context.getFilesDir().toString();
            String str = File.separator;
            String privacyTmpInnerPath2 = tmpPrivacyDirPath + str + kitName + str + apkNameFromAssetsPath;
            File tmpPrivacyFile = new File(privacyTmpInnerPath2);
            if (!tmpPrivacyFile.exists()) {
                copyApkFromAssetsToDst(apkNameFromAssetsPath, kitName);
                parsePkgInfo(privacyTmpInnerPath2, litePkg);
                storePluginInfoToPath(litePkg, kitName);
            } else {
                // The existing APK is trusted only if the store file gives back a record whose
                // archive still parses. Otherwise the file is deleted and the kit is installed
                // again from assets, so a missing or unreadable store leads to a reinstall.
                InstallPluginLite pluginLite = getPluginInfoFromStore(kitName);
                if (pluginLite == null) {
                    pluginLite = new InstallPluginLite();
                    FileUtil.deleteQuietly(tmpPrivacyFile);
                    copyApkFromAssetsToDst(apkNameFromAssetsPath, kitName);
                    parsePkgInfo(privacyTmpInnerPath2, pluginLite);
                    storePluginInfoToPath(pluginLite, kitName);
                }
                litePkg = pluginLite;
            }
        }
        Logger.d(TAG, "installLitePkg out pkgName = " + litePkg.getPkgName() + ", appClass = " + litePkg.getAppClass() + ", UID = " + litePkg.getUID() + ", apkPath = " + litePkg.getApkPath());
        return litePkg;
    }

    /**
     * Scans the APK's application meta-data keys and returns the part after the colon of the first
     * key that starts with SUBKIT_PREFIX and splits into exactly two parts. For example,
     * SUBKIT_PREFIX + ":abc" gives "abc"; a key with two colons is skipped. Returns null when
     * there is no package, application info, meta-data or matching key.
     */
    private String parseKitName(InstallPluginLite litePkg) {
        if (litePkg == null) {
            return null;
        }
        PackageInfo packageInfo = litePkg.getPackageInfo();
        String kitName = null;
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        BaseBundle bundle = packageInfo.applicationInfo.metaData;
        if (bundle == null) {
            Logger.d(TAG, "meta-data is null");
            return null;
        }
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.startsWith(SUBKIT_PREFIX)) {
                List<String> strKeys = Arrays.asList(key.split(COLON));
                if (strKeys.size() == 2) {
                    return strKeys.get(1);
                }
            }
        }
        return kitName;
    }

    /**
     * Places the oobe APK at filesDir/oobe/Framework-oobe.apk. Unlike installLitePkg, it copies
     * from the preset directory instead of symlinking, and it neither parses the APK nor writes a
     * store. An existing file is kept as it is, with no version comparison.
     */
    public void installOobePkg() {
        Logger.d(TAG, "start installOobePkg");
        String oobeFilePath = context.getFilesDir().toString();
        String str = File.separator;
        String oobeTmpDir = oobeFilePath + str + OOBE_KIT_APK_PATH;
        String oobeApkFilePath = oobeTmpDir + str + OOBE_KIT_FILE_NAME;
        if (new File(oobeApkFilePath).exists()) {
            Logger.i(TAG, "oobeApkFile exists, no need reinstall");
            return;
        }
        File oobeFile = new File(oobeTmpDir);
        if (!oobeFile.exists()) {
            Logger.i(TAG, "mkdir res = " + oobeFile.mkdir());
        }
        // Assets are preferred; the preset directory is tried only when no matching asset entry is
        // found.
        if (findOobeKitInAssets()) {
            copyApkFromAssetsToDst(OOBE_KIT_FILE_NAME, OOBE_KIT_APK_PATH);
            Logger.i(TAG, "installOobePkg from assets success");
        } else {
            Logger.d(TAG, "oobe kit not found in assets, try get it from preset directory");
            if (!findOobeKitInPreset()) {
                Logger.w(TAG, "installOobePkg failed");
            } else if (copyFile(CommonUtils.getPrecastModulePath(context) + str + OOBE_KIT_FILE_NAME, oobeApkFilePath)) {
                Logger.i(TAG, "installOobePkg from preset success");
            } else {
                Logger.w(TAG, "installOobePkg from preset failed");
            }
        }
    }

    /**
     * Counts the preset APK as present only when the config entry for the oobe package names
     * exactly Framework-oobe.apk. The newer config file is checked before the older one.
     */
    private boolean findOobeKitInPreset() {
        String oobeFileName = getKitFileNameFromPresetComp("com.huawei.hms.oobe", KITS_CONFIG_FILE_NAME);
        if (oobeFileName == null) {
            oobeFileName = getKitFileNameFromPresetComp("com.huawei.hms.oobe", CONFIG_FILE_NAME);
        }
        return oobeFileName != null && oobeFileName.equals(OOBE_KIT_FILE_NAME);
    }

    /**
     * findKitFileNameInAssetsPath returns the first entry that contains the name, so the equality
     * check rejects a hit such as "Framework-oobe.apk.bak" when that entry comes first in the
     * listing.
     */
    private boolean findOobeKitInAssets() {
        String oobeFileName = findKitFileNameInAssetsPath(OOBE_KIT_FILE_NAME, HOST_ASSETS_KITS_DIRECTORY);
        if (oobeFileName == null) {
            oobeFileName = findKitFileNameInAssetsPath(OOBE_KIT_FILE_NAME, HOST_ASSETS_DIRECTORY);
        }
        return oobeFileName != null && oobeFileName.equals(OOBE_KIT_FILE_NAME);
    }

    /**
     * Reads the whole named JSON file from the preset module directory and looks up the APK file
     * name for the given package prefix. A missing file raises FileNotFoundException, which is an
     * IOException, so the result is null.
     */
    private String getKitFileNameFromPresetComp(String pkgNamePrefix, String jsonFileName) {
        String precastModulePath = CommonUtils.getPrecastModulePath(context);
        String str = File.separator;
        String jsonFilePath = precastModulePath + str + jsonFileName;
        try (InputStream inputStream = new FileInputStream(jsonFilePath)) {
            String jsonStr = StreamUtils.readRawToString(inputStream);
            if (StringUtils.isEmpty(jsonStr)) {
                Logger.i(TAG, "Invalid json file in presetComp.");
                return null;
            }
            // The lookup result is wrapped in a one-element array before the emptiness check; a
            // null from the lookup means no entry matched.
            String[] strArr = {getKitFileNameFromConfigStr(pkgNamePrefix, jsonStr)};
            if (!StringUtils.isEmpty(strArr)) {
                return strArr[0];
            }
            return null;
        } catch (IOException e) {
            Logger.w(TAG, "Get json inputStream error.", e);
            return null;
        }
    }

    /**
     * Translates a kit directory name into the package prefix used in the preset config. Only two
     * names are recognised; any other name is logged and yields null.
     */
    private String getKitPackageName(String kitName) {
        switch (kitName) {
            case "privacy":
                return "com.huawei.hms.privacy";
            case OOBE_KIT_APK_PATH:
                return "com.huawei.hms.oobe";
            default:
                Logger.w(TAG, "Kit Name is not match, kitName is " + kitName);
                return null;
        }
    }

    /**
     * Removes only the oobe kit's store file. The next installLitePkg("oobe") that finds the APK
     * from assets then takes the reinstall path.
     */
    public void deleteStoreFile() {
        File oobeKitTmpStoreTmpDir = new File(context.getFilesDir(), OOBE_KIT_APK_PATH);
        FileUtil.deleteQuietly(new File(oobeKitTmpStoreTmpDir.getPath(), "store"));
    }

    /**
     * Creates filesDir/<apkTmpPath> if needed and copies the asset there, trying the "kits"
     * directory before "modules/internal". The second attempt's result is not checked. A null
     * apkName returns at once, before the timer starts, so the start and end timer calls stay
     * paired.
     */
    private void copyApkFromAssetsToDst(String apkName, String apkTmpPath) {
        Logger.d(TAG, "copyApkToTmpDir in.");
        if (apkName == null) {
            Logger.d(TAG, "copyApkToTmpDir out apkName == null");
            return;
        }
        TickTimerMonitor.timerMonitorStart("copyApkToTmpDir");
        File apkTmpDir = new File(context.getFilesDir(), apkTmpPath);
        if (!apkTmpDir.exists()) {
            Logger.d(TAG, "mkdir res = " + apkTmpDir.mkdir());
        }
        File dstFile = new File(apkTmpDir.getPath(), apkName);
        if (!copyApkFromAssets(HOST_ASSETS_KITS_DIRECTORY, apkName, dstFile, context)) {
            Logger.d(TAG, "configAdapter copyApkFromAssets from old path");
            copyApkFromAssets(HOST_ASSETS_DIRECTORY, apkName, dstFile, context);
        }
        Logger.d(TAG, "copyApkToTmpDir out.");
        TickTimerMonitor.timerMonitorEnd("copyApkToTmpDir");
    }

    /**
     * Streams one asset to dstFile in 1024-byte chunks. It returns true only after the whole
     * stream has been copied and flushed; errors while closing are logged but do not change that
     * result. Because the asset is opened before the output stream, a missing asset creates no
     * destination file.
     */
    private boolean copyApkFromAssets(String assetDir, String srcfileName, File dstFile, Context mContext) {
        FileOutputStream fos = null;
        Logger.i(TAG, "copyApkFromAssets in :" + (assetDir + File.separator + srcfileName));
        if (mContext == null) {
            return false;
        }
        InputStream is = null;
        try {
            String assetApk = assetDir + File.separator + srcfileName;
            is = mContext.getApplicationContext().getAssets().open(assetApk);
            Logger.d(TAG, "copyApkFromAssets dstFile path  = " + dstFile.getPath());
            fos = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int byteCount = is.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(TAG, String.format(Locale.ROOT, "copyApkFromAssets:%s,IOException:", srcfileName), e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    Logger.e(TAG, String.format(Locale.ROOT, "copyApkFromAssets:%s,IOException:", srcfileName), e2);
                }
            }
            return true;
        } catch (IOException e3) {
            Logger.e(TAG, String.format(Locale.ROOT, "copyApkFromAssets:%s,IOException:", assetDir + "," + srcfileName), e3);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                    Logger.e(TAG, String.format(Locale.ROOT, "copyApkFromAssets:%s,IOException:", srcfileName), e4);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e5) {
                    Logger.e(TAG, String.format(Locale.ROOT, "copyApkFromAssets:%s,IOException:", srcfileName), e5);
                }
            }
            Logger.d(TAG, "copyApkFromAssets out.");
            return false;
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e6) {
                    Logger.e(TAG, String.format(Locale.ROOT, "copyApkFromAssets:%s,IOException:", srcfileName), e6);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e7) {
                    Logger.e(TAG, String.format(Locale.ROOT, "copyApkFromAssets:%s,IOException:", srcfileName), e7);
                }
            }
            throw th;
        }
    }

    /**
     * Copies sourcePath to dstPath in 1024-byte chunks, replacing any existing destination. A
     * missing source or an unwritable destination gives FileNotFoundException and false. Both
     * streams are closed in finally on every path.
     */
    private boolean copyFile(String sourcePath, String dstPath) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(sourcePath);
            outputStream = new FileOutputStream(dstPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int byteCount = inputStream.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                outputStream.write(buffer, 0, byteCount);
            }
            outputStream.flush();
            return true;
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "get File stream error.", e);
            return false;
        } catch (IOException e2) {
            Logger.e(TAG, "copy file error:" + e2.getMessage());
            return false;
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Expects JSON shaped like {"kits":[{"pkg_name":..., "apk_name" or "file_name":...}]}, with
     * "internal_kits" accepted in place of "kits"; "kits" wins when both are present. Returns the
     * file name from the first entry whose pkg_name starts with the prefix: prefix "a.b" matches
     * "a.b.c". "apk_name" is preferred over "file_name". Any JSONException, such as an entry
     * without pkg_name, makes the whole lookup return null.
     */
    private String getKitFileNameFromConfigStr(String pkgNamePrefix, String configStr) {
        String fileName;
        try {
            JSONObject jsonObject = new JSONObject(configStr);
            JSONArray jsonArray = null;
            if (jsonObject.has(JSONKEY_KITS)) {
                jsonArray = jsonObject.getJSONArray(JSONKEY_KITS);
            } else if (jsonObject.has(JSONKEY_INTERKITS)) {
                jsonArray = jsonObject.getJSONArray(JSONKEY_INTERKITS);
            } else {
                Logger.i(TAG, "Invalid json file for no kits,and internal_kits");
            }
            if (jsonArray == null) {
                return null;
            }
            if (jsonArray.length() == 0) {
                Logger.i(TAG, "Invalid json file for no elements.");
                return null;
            }
            int i = 0;
            while (true) {
                if (i >= jsonArray.length()) {
                    fileName = null;
                    break;
                }
                JSONObject itemObj = jsonArray.getJSONObject(i);
                if (itemObj.getString(JSONKEY_PKG_NAME).startsWith(pkgNamePrefix)) {
                    if (itemObj.has(JSONKEY_APKNAME)) {
                        fileName = itemObj.getString(JSONKEY_APKNAME);
                    } else {
                        fileName = itemObj.getString(JSONKEY_FILENAME);
                    }
                    break;
                } else {
                    i++;
                }
            }
            return fileName;
        } catch (JSONException e) {
            Logger.e(TAG, "Fail to read json obj ", e);
            return null;
        }
    }

    /**
     * Lists the asset directory and returns the first entry whose name contains the given text, so
     * "privacy" matches "x-privacy.apk". Returns null when nothing matches, the listing is null,
     * or listing throws IOException, which is only logged.
     */
    private String findKitFileNameInAssetsPath(String pkgNamePrefix, String assetsPath) {
        Logger.d(TAG, "findApkNameInAssetsPath in: " + assetsPath);
        String fileName = null;
        try {
            String[] kits = context.getApplicationContext().getAssets().list(assetsPath);
            if (kits == null) {
                return null;
            }
            for (String str : kits) {
                if (str.contains(pkgNamePrefix)) {
                    fileName = str;
                    break;
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "findPrivacyApkName exception.");
        }
        Logger.d(TAG, "findApkNameInAssetsPath out: " + fileName);
        return fileName;
    }

    /**
     * Parses an APK file without installing it. Returns null when the package manager is missing,
     * when parsing throws a RuntimeException, or when getPackageArchiveInfo cannot read the
     * archive. The timer is ended on each return path.
     */
    private PackageInfo getApkBasicPackageInfo(String apkPath) {
        PackageInfo packageInfo = null;
        TickTimerMonitor.timerMonitorStart("getApkBasicPackageInfo");
        Logger.i(TAG, "getApkBasicPackageInfo:" + apkPath);
        try {
            PackageManager pkgManager = context.getPackageManager();
            if (pkgManager == null) {
                Logger.w(TAG, "getApkBasicPackageInfo pkgManager is null!");
                TickTimerMonitor.timerMonitorEnd("getApkBasicPackageInfo");
                return null;
            }
            // Combined PackageManager flags, including meta-data
            packageInfo = pkgManager.getPackageArchiveInfo(apkPath, 16521);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getApkBasicPackageInfo getPackageArchiveInfo exception.", e);
        }
        TickTimerMonitor.timerMonitorEnd("getApkBasicPackageInfo");
        return packageInfo;
    }

    /**
     * An empty uid gives "" while an unknown uid gives null, so callers can tell the two cases
     * apart. Only uids recorded by parsing or store reads in this process are known.
     */
    public String getPackageId(String kitUid) {
        if (StringUtils.isEmpty(kitUid)) {
            Logger.e(TAG, "kitUid: " + kitUid + " is empty");
            return "";
        }
        String packageId = kitUidMap.get(kitUid);
        Logger.d(TAG, "getPackageId kitUid:" + kitUid + ", packageId:" + packageId);
        return packageId;
    }

    /**
     * Holds only packages parsed by this class in the current process; any other name gives null.
     */
    public PackageInfo getPackageInfo(String pkgName) {
        return pacakgeInfoMap.get(pkgName);
    }

    /**
     * Os.symlink fails when the destination already exists, so an existing file is deleted first,
     * and a failed delete returns false without linking. Any exception from symlink is logged and
     * turns into false.
     */
    private boolean symLinkFile(String src, String dst) {
        File dstFile = new File(dst);
        if (dstFile.exists() && !dstFile.delete()) {
            Logger.i(TAG, "Delete dstFile failed.");
            return false;
        }
        try {
            Os.symlink(src, dst);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "Build litePkg error:", e);
            return false;
        }
    }

    /**
     * Parses the APK and fills info with its PackageInfo, path, application class, package name,
     * kit name and uid; it also records the package in both static maps. The uid joins the
     * meta-data kit name and the versionCode: kit "abc" at version 300 gives "abc_300", which maps
     * to "<pkgName>_300". If parsing fails, info is left untouched.
     */
    private void parsePkgInfo(String apkFilePath, InstallPluginLite info) {
        PackageInfo basicPkgInfo = getApkBasicPackageInfo(apkFilePath);
        if (basicPkgInfo == null) {
            Logger.w(TAG, "parseApk out, because packageInfo of " + apkFilePath + " is null.");
            return;
        }
        info.setPackageInfo(basicPkgInfo);
        pacakgeInfoMap.put(basicPkgInfo.packageName, basicPkgInfo);
        String pkgName = basicPkgInfo.packageName;
        int versionCode = basicPkgInfo.versionCode;
        String appClassName = basicPkgInfo.applicationInfo.className;
        Logger.d(TAG, "parsePkgInfo: pkgName = " + pkgName + ", versionCode = " + versionCode + ", appClass = " + appClassName);
        info.setApkPath(apkFilePath);
        info.setAppClass(appClassName);
        info.setPkgName(pkgName);
        String tmpKitName = parseKitName(info);
        String uid = tmpKitName + "_" + versionCode;
        kitUidMap.put(uid, pkgName + "_" + versionCode);
        info.setUID(uid);
        info.setKitName(tmpKitName);
        Logger.d(TAG, "parsePkgInfo out.");
    }

    /**
     * Rebuilds a record from filesDir/<kitName>/store. Each line with at least five
     * colon-separated fields replaces the previous record, so the last such line wins; reading
     * stops at the first empty or short line. The stored APK path is then parsed again to restore
     * the PackageInfo and refresh both maps. If no valid line exists or the archive no longer
     * parses, it returns null, which makes installLitePkg reinstall.
     */
    private InstallPluginLite getPluginInfoFromStore(String kitName) {
        Logger.d(TAG, "getPluginInfoFromStore in.");
        File oobeKitTmpStoreTmpDir = new File(context.getFilesDir(), kitName);
        File storeFile = new File(oobeKitTmpStoreTmpDir.getPath(), STORE_FILE);
        if (!storeFile.exists()) {
            Logger.e(TAG, "getPluginInfoFromStore failed, storeFile not exists");
            return null;
        }
        BufferedReader fileBuffer = null;
        InstallPluginLite info = null;
        try {
            fileBuffer = new BufferedReader(new InputStreamReader(new FileInputStream(storeFile), "UTF-8"));
            while (true) {
                String line = fileBuffer.readLine();
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                String[] infoArray = line.split(COLON);
                if (infoArray.length < 5) {
                    break;
                }
                info = new InstallPluginLite();
                // Field order must match storePluginInfoToPath: uid, appClass, apkPath, pkgName,
                // kitName.
                info.setUID(infoArray[0]);
                info.setAppClass(infoArray[1]);
                info.setApkPath(infoArray[2]);
                info.setPkgName(infoArray[3]);
                info.setKitName(infoArray[4]);
            }
            if (fileBuffer != null) {
                try {
                    fileBuffer.close();
                } catch (IOException e) {
                    Logger.e(TAG, "getPluginInfoFromStore fileBuffer.close IOException.");
                }
            }
        } catch (FileNotFoundException e2) {
            Logger.e(TAG, "getPluginInfoFromStore: catch FileNotFoundException.");
            if (fileBuffer != null) {
                try {
                    fileBuffer.close();
                } catch (IOException e3) {
                    Logger.e(TAG, "getPluginInfoFromStore fileBuffer.close IOException.");
                }
            }
        } catch (IOException ioe) {
            Logger.e(TAG, "getPluginInfoFromStore: catch IOException.", ioe);
            if (fileBuffer != null) {
                try {
                    fileBuffer.close();
                } catch (IOException e4) {
                    Logger.e(TAG, "getPluginInfoFromStore fileBuffer.close IOException.");
                }
            }
        } catch (Throwable th) {
            if (fileBuffer != null) {
                try {
                    fileBuffer.close();
                } catch (IOException e5) {
                    Logger.e(TAG, "getPluginInfoFromStore fileBuffer.close IOException.");
                }
            }
            throw th;
        }
        if (info == null) {
            return null;
        }
        PackageInfo packageInfo = getApkBasicPackageInfo(info.getApkPath());
        if (packageInfo == null) {
            Logger.w(TAG, "packageInfo is null");
            return null;
        }
        pacakgeInfoMap.put(packageInfo.packageName, packageInfo);
        // The uid mapping is refreshed with the version just parsed, not the version stored, so it
        // reflects the file currently on disk.
        if (!StringUtils.isEmpty(info.getUID())) {
            kitUidMap.put(info.getUID(), packageInfo.packageName + "_" + packageInfo.versionCode);
        }
        info.setPackageInfo(packageInfo);
        Logger.d(TAG, "getPluginInfoFromStore out.");
        return info;
    }

    /**
     * Writes the five record fields as one UTF-8 line to filesDir/<storeTmpPath>/store, deleting
     * any old file first. An IOException is only logged, so the caller continues without a store,
     * and the next installLitePkg for this kit takes the reinstall path.
     */
    private void storePluginInfoToPath(InstallPluginLite info, String storeTmpPath) {
        Logger.d(TAG, "storePluginInfo in.");
        BufferedWriter bufferedWriter = null;
        try {
            // Store line format: uid:appClass:apkPath:pkgName:kitName
            StringBuilder builder = new StringBuilder();
            builder.append(info.getUID());
            builder.append(COLON);
            builder.append(info.getAppClass());
            builder.append(COLON);
            builder.append(info.getApkPath());
            builder.append(COLON);
            builder.append(info.getPkgName());
            builder.append(COLON);
            builder.append(info.getKitName());
            File oobeKitTmpStoreTmpDir = new File(context.getFilesDir(), storeTmpPath);
            File storeFile = new File(oobeKitTmpStoreTmpDir.getPath(), STORE_FILE);
            if (storeFile.exists()) {
                if (storeFile.delete()) {
                    Logger.d(TAG, "storePluginInfo: " + storeFile + " exists, and delete.");
                }
            }
            BufferedWriter bufferedWriter2 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(storeFile), "UTF-8"));
            bufferedWriter = bufferedWriter2;
            bufferedWriter2.write(builder.toString());
            bufferedWriter2.flush();
            try {
                bufferedWriter.close();
            } catch (IOException e) {
                Logger.e(TAG, "storeLastModifiedAndSize: close bufferedWriter catch IOException", e);
            }
        } catch (IOException e2) {
            Logger.e(TAG, String.format(Locale.ROOT, "storePluginInfo: %s catch IOException.", e2), e2);
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e3) {
                    Logger.e(TAG, "storeLastModifiedAndSize: close bufferedWriter catch IOException", e3);
                }
            }
        } catch (Throwable th) {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e4) {
                    Logger.e(TAG, "storeLastModifiedAndSize: close bufferedWriter catch IOException", e4);
                }
            }
            throw th;
        }
        Logger.d(TAG, "storePluginInfo out.");
    }
}
