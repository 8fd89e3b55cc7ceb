/*
 * Static helpers that read device facts from system properties, build constants, sysfs,
 * /proc/meminfo, storage directories, resources and the telephony service, and turn them into
 * short strings or ints for trace records. The methods keep no shared state. The CPU frequency
 * reader calls the core counter to bound its loop, and getRAMTotal depends on the meminfo parser.
 * Most failures are absorbed into fallback values: 1 for the CPU readers, an empty string for RAM
 * and UDID, and "none" for manufacturer and brand.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettlementCollectionUtil {
    // CPU信息目录
    private static final String CPU_INFO_FILE = "/sys/devices/system/cpu/";

    private static final int DEVICEINFO_UNKNOWN = 1;

    private static final String TAG = "SettlementCollUtil";

    /**
     * 反射BuildEx
     */
    private static final String BUILDEX_NAME = "com.huawei.android.os.BuildEx";

    /**
     * 备选的反射类
     */
    private static final String HIHONOR_BUILDEX_NAME = "com.hihonor.android.os.Build";


    // 获取渠道信息
    public static String getExtChannel() {
        // The property is read with an empty default, so an unset property gives an empty string
        // rather than null.
        String info = CommonUtils.getSystemProperties("ro.build.2b2c.partner.ext_channel", "");
        return info;
    }

    // 获取系统版本号
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取CPU核数
     */
    public static int getNumberOfCPUCores() {
        // Counts entries in the CPU sysfs directory whose names are "cpu" followed only by digits.
        // "cpu0" and "cpu7" are counted, while "cpufreq" and "cpuidle" are not. A bare "cpu" entry
        // would also pass, because the digit loop never runs for it. Returns 1 when the directory
        // is missing or cannot be listed.
        File dir = new File(CPU_INFO_FILE);
        if (!dir.exists()) {
            Logger.w(TAG, "The file does not exist.");
            return 1;
        }
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().startsWith("cpu")) {
                    // Index 3 is the first character after the "cpu" prefix.
                    for (int i = 3; i < pathname.getName().length(); ++i) {
                        if (pathname.getName().charAt(i) < '0' || pathname.getName().charAt(i) > '9') {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        if (files == null) {
            Logger.w(TAG, "The fileList is null.");
            return 1;
        }
        return files.length;
    }

    /**
     * 获取CPU频率
     */
    public static int getCPUMaxFreqKHz() {
        // Returns the largest leading number found in any core's cpuinfo_max_freq file. For
        // example, files holding 1804800 and 2841600 give 2841600. Missing files and empty reads
        // are skipped. A value that fails to parse resets the result to 1, dropping the maximum
        // found so far, and later cores can raise it again. An IOException returns 1 at once. If
        // no file can be read, the result stays 1.
        int result = 1;
        FileInputStream inputStream = null;
        // Files are probed as cpu0, cpu1 and so on up to the core count, so this relies on cores
        // being numbered consecutively from 0.
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            String filename = CPU_INFO_FILE + "cpu" + i + "/cpufreq/cpuinfo_max_freq";
            File f = new File(filename);
            if (!f.exists()) {
                continue;
            }

            byte[] buffer = new byte[128];
            int end = 0;
            int len = 0;
            try {
                inputStream = new FileInputStream(f);
                len = inputStream.read(buffer);
                if (len == -1) {
                    Logger.i(TAG, "read buffer ret is " + len);
                    // continue inside try still runs the finally block, so the stream opened for
                    // this core is closed.
                    continue;
                }

                // 取开头的数字部分
                while ((buffer[end] >= '0' && buffer[end] <= '9') && (end < 128)) {
                    end++;
                }
                String str = new String(buffer, 0, end, "utf-8");
                try {
                    int cpu_freq = Integer.parseInt(str);
                    if (cpu_freq > result) {
                        result = cpu_freq;
                    }
                } catch (NumberFormatException e) {
                    result = 1;
                    Logger.w(TAG, "parseInt exception, input is : " + str);
                }
            } catch (IOException e) {
                return 1;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        Logger.w(TAG, "close stream failed " + e.getMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取RAM总容量
     */
    public static String getRAMTotal() {
        // An IOException from the meminfo parser is logged and treated like a missing field, so
        // the method returns an empty string.
        String ramTotal = null;
        try {
            ramTotal = getFieldFromMeminfo("MemTotal");
        } catch (IOException e) {
            Logger.d(TAG, "getFieldFromMeminfo failed: " + e.getMessage());
        }
        if (ramTotal == null) {
            return "";
        }
        // MemTotal is in kB, so dividing twice by 1024 gives GB, rounded up. For example, 5832424
        // / 1024 / 1024 ≈ 5.56, ceil gives 6, and the result is "6G".
        int ramGByte = (int) Math.ceil(Integer.parseInt(ramTotal) / 1024.00 / 1024.00);
        return String.valueOf(ramGByte) + "G";
    }

    /**
     * get field from /proc/meminfo
     */
    private static String getFieldFromMeminfo(String fieldName) throws IOException {
        // Scans /proc/meminfo for the first line whose whole text matches "<fieldName> : value"
        // and returns the second whitespace-separated token. For example, "MemTotal:   5832424 kB"
        // gives "5832424". Returns null when no line matches or when a read fails partway through.
        // A failure to open the file or to close the reader is passed on to the caller.
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo"), "UTF-8"));
        Pattern p = Pattern.compile(fieldName + "\\s*:\\s*(.*)");
        try {
            String line;
            while ((line = br.readLine()) != null) {
                Matcher m = p.matcher(line);
                if (m.matches()) {
                    String[] args = line.split("\\s+");
                    return args[1];
                }
            }
            return null;
        } catch (IOException e) {
            Logger.w(TAG, "IOException : " + e.getMessage());
        } finally {
            br.close();
        }
        return null;
    }

    /**
     * 获取ROM总容量
     */
    public static String getROMTotal() {
        // /data
        File data = Environment.getDataDirectory();
        // Total storage is the sum of the data and system partition sizes in bytes, converted with
        // decimal units and rounded up. For example, 118,500,000,000 + 5,200,000,000 bytes gives
        // 123.7, which rounds up to "124G".
        long dataTotal = data.getTotalSpace();

        // /system
        File system = Environment.getRootDirectory();
        long systemTotal = system.getTotalSpace();

        // 计算内部存储
        double romTotal = dataTotal + systemTotal;
        Logger.d(TAG, "getROMTotal, romTotal is : " + romTotal);
        int romGByte = (int) Math.ceil(romTotal / 1000.00 / 1000.00 / 1000.00);
        return String.valueOf(romGByte) + "G";
    }

    /**
     * 获取ROM剩余容量
     */
    public static String getROMFree() {
        // Only the data partition is measured. The result is in decimal gigabytes to three places,
        // and Locale.ROOT makes the decimal separator a dot: 12,345,678,901 bytes gives "12.346G".
        double romFree = (double) Environment.getDataDirectory().getFreeSpace();
        Logger.d(TAG, "getROMFree, romFree is : " + romFree);
        double romGByte = romFree / 1000 / 1000 / 1000;
        return String.format(Locale.ROOT, "%.3f", romGByte) + "G";
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getDisplayMetrics(Context context) {
        // Height comes first and both values follow the current orientation. For example, a
        // display 1080 pixels wide and 2340 high gives "2340x1080".
        DisplayMetrics dt = context.getResources().getDisplayMetrics();
        int width = dt.widthPixels;
        int height = dt.heightPixels;
        String density = height + "x" + width;
        return density;
    }

    /**
     * 获取SIM卡归属地信息
     */
    public static String getSimCountryIso(Context context) {
        // Returns and logs the country code that the telephony service reports for the SIM.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = tm.getSimCountryIso();
        Logger.d(TAG, "getSimCountryIso, simCountryIso is : " + simCountryIso);
        return simCountryIso;
    }

    /**
     * 通过反射获取UDID
     */
    public static String getUDIDByReflect() {
        // Tries the primary build class first. It falls back to the alternate class name only when
        // StringUtils.isEmpty reports the first result as empty.
        String udid = getUDID(BUILDEX_NAME);
        if (StringUtils.isEmpty(udid)) {
            udid = getUDID(HIHONOR_BUILDEX_NAME);
        }
        return udid;
    }

    /**
     * Calls a no-argument getUDID method on the named class through reflection. The class object
     * is passed as the receiver, which reflection ignores for a static method. A missing class or
     * method, an access failure or an exception thrown inside the call is logged and leaves the
     * initial empty string. A result that is not a String is also discarded.
     */
    private static String getUDID(String className) {
        String udid = "";
        try {
            Class<?> buildClass = Class.forName(className);
            Method method = buildClass.getDeclaredMethod("getUDID");
            Object object = method.invoke(buildClass);
            if (object instanceof String) {
                udid = (String) object;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ClassCastException e) {
            Logger.e(TAG, "An exception occurred when get udid: " + e.getMessage());
        }
        return udid;
    }

    // 获取设备的制造商
    public static String getManufacturer() {
        // A null or empty build value is reported as "none", so the record never carries a blank
        // manufacturer.
        String deviceManufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(deviceManufacturer)) {
            return "none";
        }
        Logger.d(TAG, "device_manufacturer: " + deviceManufacturer);
        return deviceManufacturer;
    }

    // 获取设备的品牌
    public static String getBrand() {
        // Follows the same rule as getManufacturer: a null or empty brand becomes "none".
        String deviceBrand = Build.BRAND;
        if (TextUtils.isEmpty(deviceBrand)) {
            return "none";
        }
        Logger.d(TAG, "device_brand: " + deviceBrand);
        return deviceBrand;
    }

    // 获取系统语言和国家地区，eg: zh_CN
    public static String getLocale(Context context) {
        // Case is converted using the default locale. A locale with no country gives a trailing
        // underscore, for example "en_".
        Configuration config = context.getResources().getConfiguration();
        String language = config.locale.getLanguage();
        String country = config.locale.getCountry();
        return language.toLowerCase(Locale.getDefault()) + "_" + country.toUpperCase(Locale.getDefault());
    }
}
