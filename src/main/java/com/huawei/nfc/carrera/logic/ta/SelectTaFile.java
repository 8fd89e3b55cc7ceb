/*
 * Picks which TA file this device should load and stages that file for use. initTa sorts the
 * device into one of three branches (isHonor devices, special platforms, everything else), and
 * each branch writes the shared static taDir, taType and taFileName through the setters. Until
 * initTa runs, the getters return the field defaults. prepareTaFile reads those choices only
 * through its des argument: it pulls the chosen file out of a 7z archive into the app's files
 * directory and returns the file's digest. For isHonor devices, the per-model overrides in
 * honorOperationByModel run after the branch defaults and before the file name is chosen.
 */
package com.huawei.nfc.carrera.logic.ta;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.ConfictedAidUtil;
import com.huawei.nfc.carrera.logic.util.Un7zUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.ShaUtil;
import com.huawei.pay.logic.hccm.PropertyUtils;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CloseUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.TelephonyManagerUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SelectTaFile {
    public static final String TAG = "SelectTaFile";

    /**
     * Selects the loading variant: initHonorDevice uses 3 and 4, initSpecialDevice and the Taro
     * override use 2, and the default and SelectTaFileForMTK use 1.
     */
    public static int taType = 1;

    /**
     * Default name, which initHonorDevice sets again for every type other than 3; initCommonDevice
     * leaves it unchanged.
     */
    public static String taFileName = "4ae7ba51-2810-4cee-abbe-a42307b4ace3.sec";

    public static String taDir = "ta_sec/common/";

    /**
     * Keyed by the ro.board.platform value; initSpecialDevice uses it to override its default
     * directory.
     */
    public static final Map<String, String> taDirByPlatform = new HashMap();

    /**
     * Counts bundle install requests made by retryBundleDfInit, which stops requesting once it
     * reaches MAX_RETRY_TIMES.
     */
    public static int initRetryCount = 0;

    /**
     * Keyed by the ro.boot.product.vendor.sku value rather than the board platform, so the
     * "lahaina" key here is looked up separately from the one in taDirByPlatform.
     */
    public static final Map<String, SelectTaFileForHonorOperation> honorOperationByModel = new HashMap();

    private static final String BRAND_TARO = "taro";
    private static final String TA_V1_PLATFORM_SEC_FILE_PATH = "ta_sec/";

    private static final String BRAND_HOLI = "holi";

    private static final int MAX_RETRY_TIMES = 6;

    private static final int TYPE_ASSET = 3;

    private static final int TYPE_ASSET_TARO = 4;

    private static final int RETRY_COUNT = 1;

    public static String getTag() {
        return TAG;
    }

    /**
     * Bumps the caller's count only for type 1, or for type 2 when not in China and below API 29;
     * every other case resets it to 0. For example, count 3 with type 1 gives 4, and count 3 with
     * type 4 gives 0.
     */
    public static int addInitCountFilter(int count) {
        LogC.info(TAG,
                "addInitCountFilter , taType = " + taType + ", sdk = " + EMUIBuildUtil.VERSION.EMUI_SDK_INT
                        + ", isChina = " + RomUtil.isChina());

        if (taType == 1) {
            return count + 1;
        } else if ((taType == 2) && !RomUtil.isChina() && RomVersionUtil.isRomBelowApi29()) {
            return count + 1;
        }
        return 0;
    }

    /**
     * A null or empty result from ShaUtil is returned as "", so callers only ever compare against
     * a non-null string.
     */
    public static String getFileDigest(Context context, String des) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir());
        sb.append("/");
        sb.append(des);
        String digest = ShaUtil.getLocalFileDigest(sb.toString());
        if (TextUtils.isEmpty(digest)) {
            return "";
        } else {
            String msg = ConfictedAidUtil.getLogPrefix() + "copy7zFileToFiles beg digest = " + digest;
            LogC.infoWithFlag(TAG, msg, false);
        }
        return digest;
    }

    /**
     * Works only when the bundle is not restricted and des is one of the two listed directories;
     * any other des returns "" with nothing copied.
     */
    public static String prepareTaFile(Context context, String des, String sourceName) {
        if (!BundleDFManager.getInstance().isRestricted()
                && ("ta_sec/taro/".equals(des) || "ta_sec/gcom8/".equals(des))) {
            // Hashes the copy already in the files directory so an up-to-date file can be reused
            // without extracting the archive again.
            String digest = getFileDigest(context, sourceName);
            if (("BD94E2454259CCAF275D6E2CDFCE9FA0045AE530855E72DFD81D3AA3B6DAD08A".equalsIgnoreCase(digest))
                    || ("BD94E2454259CCAF275D6E2CDFCE9FA0045AE530855E72DFD81D3AA3B6DAD08A".equalsIgnoreCase(digest))) {
                return digest;

            } else {

                // Stale or different file: extract a fresh copy from the archive. If that fails,
                // the old digest is returned, which may be "".
                byte[] buffer = readTaFileBytes(context, des, sourceName);
                if (buffer == null) {
                    LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "read input buffer fail");
                    return digest;
                }

                // writeTaFile only logs its failures, so the digest is taken again here; a failed
                // write shows up as a mismatched or empty digest.
                writeTaFile(context, sourceName, buffer);
                return getFileDigest(context, sourceName);
            }
        } else {
            LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "copy7zFileToFiles no permission");
            return "";
        }
    }

    public static String getTaDir() {
        return taDir;
    }

    public static String getTaFileName() {
        return taFileName;
    }

    public static int getTaType() {
        return taType;
    }

    /** Whether the TA selected for this device is one of the gcom platform TAs ("ta_sec/gcom..."). */
    public static boolean isGcomTaFile() {
        return taDir != null && taDir.startsWith("ta_sec/gcom");
    }

    /**
     * Checks run in order: the feature must be supported, the process must be the wallet process,
     * and the CPU display string must contain neither of the two listed markers. Any failing check
     * returns true.
     */
    public static boolean shouldIgnoreInitTa(String processName) {
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.infoWithFlag(TAG, "This is not owner,ignore init TA.", false);
            return true;
        }
        if (!"com.huawei.wallet".equals(processName)) {
            LogC.infoWithFlag(TAG, "Illegal process " + processName, false);
            return true;
        }
        // The property default is used as a fallback, and it contains neither marker.
        String cpuinfo = PropertyUtils.getProperty("ro.config.cpu_info_display", "HUAWEI");
        if ((cpuinfo != null) && (cpuinfo.contains("Unisoc") || cpuinfo.contains("Qualcomm Snapdragon 4350"))) {
            LogC.info(TAG, "special device ignore init TA");
            return true;
        }
        return false;
    }

    public static boolean isCurrentPlatformSpecial() {
        String cpuinfo = PropertyUtils.getProperty("ro.config.cpu_info_display", "HUAWEI");
        return isSpecialPlatform(cpuinfo);
    }

    /**
     * The two named CPU strings match without regard to case. Otherwise the result comes from
     * isQcomPlatform2, but only when the ROM is not below API 21 and a default
     * TelephonyManagerUtil exists.
     */
    public static boolean isSpecialPlatform(String cpuinfo) {
        boolean isSpecial;
        if (("Qualcomm Snapdragon 460".equalsIgnoreCase(cpuinfo))
                || ("Qualcomm Snapdragon 662".equalsIgnoreCase(cpuinfo))) {
            isSpecial = true;
        } else {
            isSpecial = false;
            // Any exception or missing method leaves isSpecial false, so the device falls back to
            // initCommonDevice.
            if ((!RomVersionUtil.isRomBelowApi21())
                    && (TelephonyManagerUtil.getDefault() != null)) {
                try {
                    isSpecial = TelephonyManagerUtil.isQcomPlatform2();
                } catch (Exception ex) {
                    LogC.errorWithFlagRaw(TAG, "WalletTaManager isSpecialPlatform RuntimeException", false);
                } catch (NoSuchMethodError ex) {
                    LogC.errorWithFlagRaw(TAG, "WalletTaManager isSpecialPlatform NoSuchMethod", false);
                }
            }
        }
        return isSpecial;
    }

    /**
     * Parses the major part of the platform version. "4.0.1" gives 4 and returns true, the "3.0.0"
     * default returns false, and a value with no dot, a leading dot or a non-numeric major part
     * also returns false.
     */
    public static boolean isPlatformVersionAtLeast4() {
        String mVer = PropertyUtils.getProperty("hw_sc.build.platform.version", "3.0.0");
        if ((!TextUtils.isEmpty(mVer)) && (mVer.contains(".")) && (mVer.indexOf(".") > 0)) {
            mVer = mVer.substring(0, mVer.indexOf("."));
            try {
                int digVer = Integer.parseInt(mVer);
                if (digVer >= 4) {
                    return true;
                }
            } catch (NumberFormatException ex) {
                LogC.info(TAG, "NumberFormatException::parseInt::range.");
            }
        }
        return false;
    }

    /**
     * Requests installation only when the wallet does not need init, and at most MAX_RETRY_TIMES
     * times in total, because the shared counter is never reset here.
     */
    public static void retryBundleDfInit(Context context, boolean isWalletNeedInit) {
        if (!isWalletNeedInit) {
            if (initRetryCount < MAX_RETRY_TIMES) {
                BundleDFManager.requestInstall(context, true, true);
                initRetryCount += RETRY_COUNT;
            }
        }
    }

    /**
     * Returns the bytes of <decompress dir>/des/sourceName after a fresh extraction, or null if
     * the stale copy cannot be deleted, extraction fails or the file cannot be opened.
     */
    public static byte[] readTaFileBytes(Context context, String des, String sourceName) {
        FileInputStream fis = null;

        byte[] buffer = null;
        try {
            String dirPath = Un7zUtil.getDecompressDir(context) + "/" + des + sourceName;
            File tempFile = new File(dirPath);
            // Deleting first means that any file found after decompression was written by this
            // extraction, not left over from an earlier one.
            if (tempFile.exists() && !FileUtil.deleteFileByPath(dirPath)) {
                LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "file exist but delete file failed");
                return buffer;
            }
            // Extracts the whole archive; the archive name depends only on isHonor, while des
            // selects the file inside it.
            boolean ret = Un7zUtil.decompress7zFile(context,
                    PhoneDeviceUtil.isHonor() ? "ta_sec_honor" : "ta_sec_emui");
            if (!ret) {
                LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "decompress 7z file failed");
                return buffer;
            }
            fis = new FileInputStream(dirPath);

            // The buffer is sized from available(), which for a local file stream is the remaining
            // file length.
            int length = fis.available();
            buffer = new byte[length];
            ret = fis.read(buffer) != -1;
            if (!ret) {
                LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "copyAssetFileToFiles, read file error.");
            }
        } catch (IOException e) {
            buffer = null;
            LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "InputStream open failed");
        } finally {
            CloseUtil.closeQuietly(fis);
        }
        return buffer;
    }

    /**
     * Branch order sets precedence: isHonor devices never reach the special-platform check, even
     * on one of the special CPUs.
     */
    public static void initTa() {
        if (PhoneDeviceUtil.isHonor()) {
            initHonorDevice();
        } else if (isCurrentPlatformSpecial()) {
            initSpecialDevice();
        } else {
            initCommonDevice();
        }
    }

    /**
     * Sets all three fields: type 2, file walletta.mbn and the "ta_sec/" directory, which later
     * steps may replace.
     */
    public static void initSpecialDevice() {
        LogC.info(TAG, "special device init TA");
        setTaDir(TA_V1_PLATFORM_SEC_FILE_PATH);
        setTaType(2);
        setTaFileName("walletta.mbn");

        String hwscUseBrand = PropertyUtils.getProperty("hw_sc.product.useBrandCust", "HUAWEI");
        // Only the exact string "true" clears the directory; the platform mapping below still
        // overrides this. For example, board "bengal" gives "ta_sec/gcom6/" either way.
        if ((hwscUseBrand != null) && (hwscUseBrand.equals("true"))) {
            setTaDir("");
        }

        String plat = PropertyUtils.getProperty("ro.board.platform", "HUAWEI");
        if ((plat != null) && (!TextUtils.isEmpty(taDirByPlatform.get(plat)))) {
            setTaDir(taDirByPlatform.get(plat));
        }
    }

    /**
     * Sets only the directory and keeps the current type and file name. Each version branch adds a
     * ta4iic subdirectory when PhoneFeatureAdaptUtil reports support.
     */
    public static void initCommonDevice() {
        boolean p7MtkMdp = PhoneFeatureAdaptUtil.isTa4iicSupported();

        String taDirValue;
        // Checked before the HarmonyOS test, so a ROM at or above API 11 but below API 21 always
        // gets V2TAVersion.
        if (RomVersionUtil.isRomBelowApi21() && !RomVersionUtil.isRomBelowApi11()) {
            if (p7MtkMdp) {
                taDirValue = "ta_sec/V2TAVersion/ta4iic/";
            } else {
                taDirValue = "ta_sec/V2TAVersion/";
            }
        } else if (RomVersionUtil.isHarmonyOsAtLeast7()) {
            if (isPlatformVersionAtLeast4()) {
                if (p7MtkMdp) {
                    taDirValue = "ta_sec/LLVM/ta4iic/";
                } else {
                    taDirValue = "ta_sec/LLVM/";
                }
            } else if (p7MtkMdp) {
                taDirValue = "ta_sec/ARM64TA/ta4iic/";
            } else {
                taDirValue = "ta_sec/ARM64TA/";
            }
        } else if (RomVersionUtil.isRomBelowApi11()) {
            if (p7MtkMdp) {
                taDirValue = "ta_sec/V1TAVersion/ta4iic/";
            } else {
                taDirValue = "ta_sec/V1TAVersion/";
            }
        } else {
            if (p7MtkMdp) {
                taDirValue = "ta_sec/common/ta4iic/";
            } else {
                taDirValue = "ta_sec/common/";
            }
        }
        setTaDir(taDirValue);
    }

    /**
     * Applies defaults first, then the htee.version switch, then the per-SKU override, and chooses
     * the file name last so that it follows the final type.
     */
    public static void initHonorDevice() {
        LogC.info(TAG, "more special device init TA");
        setTaDir("ta_sec/honor/");
        if (PhoneFeatureAdaptUtil.isTa4iicSupported()) {
            setTaDir("ta_sec/honor/ta4iic/");
        }
        String version = PropertyUtils.getProperty("htee.version", "HUAWEI");
        // Any non-empty value other than the property default moves the device to the taro
        // directory with type 4.
        if ((!TextUtils.isEmpty(version)) && (!version.equalsIgnoreCase("HUAWEI"))) {
            setTaDir("ta_sec/honor/taro/");
            setTaType(TYPE_ASSET_TARO);
        }

        String vendorBrand = PropertyUtils.getProperty("ro.boot.product.vendor.sku", "HUAWEI");
        LogC.debug(TAG, "honor property " + vendorBrand);
        if (!TextUtils.isEmpty(vendorBrand)) {
            // A matching SKU replaces the directory and type set above; for example, "yupik" gives
            // "ta_sec/honor/q7/" with type 3.
            if (honorOperationByModel.get(vendorBrand) != null) {
                honorOperationByModel.get(vendorBrand).applyConfig();
            }
        }

        // Only type 3 uses the .mbn name, so the q7 and q8 overrides get it, while types 1, 2 and
        // 4 get the .sec name.
        if (getTaType() == TYPE_ASSET) {
            setTaFileName("4AE7BA51-2810-4CEE-ABBEA42307B4ACE3.mbn");
        } else {
            setTaFileName("4ae7ba51-2810-4cee-abbe-a42307b4ace3.sec");
        }
    }

    public static void setTaDir(String taDir) {
        SelectTaFile.taDir = taDir;
    }

    public static void setTaFileName(String taFileName) {
        SelectTaFile.taFileName = taFileName;
    }

    public static void setTaType(int taType) {
        SelectTaFile.taType = taType;
    }

    /**
     * Replaces files/<sourceName> with buffer. Each failure is logged and returned from without an
     * exception, so the caller must check the result itself.
     */
    public static void writeTaFile(Context context, String sourceName, byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir());
        sb.append("/");
        sb.append(sourceName);
        File destFile = new File(sb.toString());
        // An existing file that cannot be deleted aborts the write, and the old contents are left
        // as they are.
        if (destFile.exists() && !destFile.delete()) {
            LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "delete File fail.");
            return;
        }
        try {
            boolean createFileRst = destFile.createNewFile();
            if (!createFileRst) {
                LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "create File fail.");
                return;
            }
        } catch (IOException e) {
            LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "FileOutputStream write failed");
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destFile);
            fos.write(buffer);
        } catch (FileNotFoundException fe) {
            LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "FileOutputStream get failed");
        } catch (IOException ie) {
            LogC.error(TAG, ConfictedAidUtil.getLogPrefix() + "FileOutputStream write failed");
        } finally {
            CloseUtil.closeQuietly(fos);
        }
    }

    /**
     * Per-model hook that initHonorDevice runs after its defaults; implementations set only the
     * directory and type, not the file name.
     */
    public interface SelectTaFileForHonorOperation {
        void applyConfig();
    }

    /**
     * Type 3 here makes initHonorDevice pick the .mbn file name.
     */
    public static class SelectTaFileForHonorQ7 implements SelectTaFileForHonorOperation {
        @Override
        public void applyConfig() {
            setTaDir("ta_sec/honor/q7/");
            setTaType(TYPE_ASSET);
        }
    }

    public static class SelectTaFileForHonorQ8 implements SelectTaFileForHonorOperation {
        @Override
        public void applyConfig() {
            setTaDir("ta_sec/honor/q8/");
            setTaType(TYPE_ASSET);
        }
    }

    /**
     * A build product that is null or contains neither "MGI" nor "DIA" gets the taro directory
     * with type 4. One containing either gets the base directory with type 2 and therefore the
     * .sec name.
     */
    public static class SelectTaFileForHonorTaro implements SelectTaFileForHonorOperation {
        @Override
        public void applyConfig() {
            String taroVersion = PropertyUtils.getProperty("ro.build.product", "HUAWEI");
            LogC.debug(getTag(), "special device ignore init TA" + taroVersion);
            if ((taroVersion == null) || ((!taroVersion.contains("MGI")) && (!taroVersion.contains("DIA")))) {
                setTaDir("ta_sec/honor/taro/");
                setTaType(TYPE_ASSET_TARO);
            } else {
                setTaDir("ta_sec/honor/");
                setTaType(2);
            }
        }
    }

    /**
     * Restores the same directory choice as the start of initHonorDevice and sets type 1, which
     * undoes any earlier htee.version switch to taro.
     */
    public static class SelectTaFileForMTK implements SelectTaFileForHonorOperation {
        @Override
        public void applyConfig() {
            setTaDir("ta_sec/honor/");
            if (PhoneFeatureAdaptUtil.isTa4iicSupported()) {
                setTaDir("ta_sec/honor/ta4iic/");
            }
            setTaType(1);
        }
    }

    static {
        // Two different platforms, "bengal" and BRAND_HOLI, map to the same gcom6 directory.
        taDirByPlatform.put("lahaina", "ta_sec/gcom8/");
        taDirByPlatform.put("bengal", "ta_sec/gcom6/");
        taDirByPlatform.put(BRAND_TARO, "ta_sec/taro/");
        taDirByPlatform.put(BRAND_HOLI, "ta_sec/gcom6/");

        // Five SKUs share separate SelectTaFileForMTK instances, which hold no state.
        honorOperationByModel.put("yupik", new SelectTaFileForHonorQ7());
        honorOperationByModel.put("lahaina", new SelectTaFileForHonorQ8());
        honorOperationByModel.put("taro", new SelectTaFileForHonorTaro());
        honorOperationByModel.put("YOR-AN00", new SelectTaFileForMTK());
        honorOperationByModel.put("YOR-AN10", new SelectTaFileForMTK());
        honorOperationByModel.put("HJC-AN90", new SelectTaFileForMTK());
        honorOperationByModel.put("HJC-AN00", new SelectTaFileForMTK());
        honorOperationByModel.put("KKG-AN70", new SelectTaFileForMTK());
    }
}
