/*
 * Holds remote upgrade timing settings (notification, forced and silent upgrade intervals, a
 * silent-upgrade hour window, CPU and screen-off thresholds, a mobile-network flag and an
 * excluded-period string) and moves them across a Parcel. The field constructor takes its
 * arguments in a different order from the Parcel layout and, after storing them, resets a
 * silent-upgrade window shorter than two hours to the default hours. The Parcel constructor and
 * the setters store values without that reset, so only the field constructor enforces the window
 * rule.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class KitUpgradeTimeConfig implements Parcelable {
    public static final Parcelable.Creator<KitUpgradeTimeConfig> CREATOR =
        new Parcelable.Creator<KitUpgradeTimeConfig>() {
            @Override
            public KitUpgradeTimeConfig createFromParcel(Parcel in) {
                return new KitUpgradeTimeConfig(in);
            }

            @Override
            public KitUpgradeTimeConfig[] newArray(int size) {
                return new KitUpgradeTimeConfig[size];
            }
        };

    /**
     * Log tag for the hour-correction message.
     */
    private static final String TAG = "remoteconfig";

    /**
     * Default window applied when the configured silent-upgrade window is shorter than two hours:
     * start at hour 0, end at hour 6.
     */
    public static final int SILENT_UPGRADE_START_HOUR = 0;
    public static final int SILENT_UPGRADE_END_HOUR = 6;

    private int cpNoNotificationTimeInterval;
    private int cpForceShowUpgWindowTimeInterval; // CP提供的强制显示升级窗口间隔
    private int silentUpgradeTimeInterval; // 静默升级动作生效总时间间隔

    private int forceUpgradeTimeInterval; // 强制升级动作生效总时间间隔
    /**
     * Not range-checked in this class; isNeedCorrectSilentUpgradeHour only compares start and end.
     */
    private int silentUpgradeStartHour; // 配置静默升级/下载开始小时点 [0,24)
    private int silentUpgradeEndHour; // 配置静默升级/下载截止小时点 [0,24)
    /**
     * Stored in the Parcel as an int, 1 for true and 0 for false.
     */
    private boolean
            silentUpgradeByMobileNetWork; // 配置静默升级/下载是否允许使用移动网络，true为允许，false为不允许

    private int
            minForceUpgradeNewVersionInterval; // 强制升级新版本最小间隔
    private int maxForceUpgradeNewVersionInterval; // 强制升级新版本最大间隔

    private int silentUpgradeTaskInterval; // 静默升级下载任务间隔
    private int silentUpgradeScreenOffInterval; // 静默升级屏幕熄灭间隔
    private int silentUpgradeCpuUsageRate; // 静默升级CPU利用率
    private int silentUpgradeCpuGap; // 静默升级执行CPU差值
    /**
     * Kept as raw text; this class neither parses nor validates its format.
     */
    private String
            silentUpgradeExcludeTimePeriod; // 静默升级排除时间段
    private int recommendUpgradeNextRemindInterval; // 提示升级下次提醒的时间间隔

    /**
     * Reads fields in the exact writeToParcel order, which differs from the field constructor's
     * argument order; the silent-upgrade hours are taken as given with no correction, so a
     * sender's values arrive unchanged.
     */
    public KitUpgradeTimeConfig(Parcel in) {
        cpNoNotificationTimeInterval = in.readInt();
        cpForceShowUpgWindowTimeInterval = in.readInt();
        silentUpgradeTimeInterval = in.readInt();
        forceUpgradeTimeInterval = in.readInt();
        silentUpgradeStartHour = in.readInt();
        silentUpgradeEndHour = in.readInt();
        // Any nonzero int counts as true, matching the 1 or 0 that writeToParcel emits.
        silentUpgradeByMobileNetWork = in.readInt() != 0;
        minForceUpgradeNewVersionInterval = in.readInt();
        maxForceUpgradeNewVersionInterval = in.readInt();
        silentUpgradeTaskInterval = in.readInt();
        silentUpgradeScreenOffInterval = in.readInt();
        silentUpgradeCpuUsageRate = in.readInt();
        silentUpgradeCpuGap = in.readInt();
        silentUpgradeExcludeTimePeriod = in.readString();
        recommendUpgradeNextRemindInterval = in.readInt();
    }

    /**
     * The task, screen-off, CPU and exclude-period values come right after
     * silentUpgradeTimeInterval and before forceUpgradeTimeInterval, unlike the Parcel layout;
     * callers must follow this signature order, since many adjacent parameters share the int type
     * and a misplaced value still compiles.
     */
    public KitUpgradeTimeConfig(
        int cpNoNotificationTimeInterval,
        int cpForceShowUpgWindowTimeInterval,
        int silentUpgradeTimeInterval,
        int silentUpgradeTaskInterval,
        int silentUpgradeScreenOffInterval,
        int silentUpgradeCpuUsageRate,
        int silentUpgradeCpuGap,
        String silentUpgradeExcludeTimePeriod,
        int forceUpgradeTimeInterval,
        int silentUpgradeStartHour,
        int silentUpgradeEndHour,
        boolean silentUpgradeByMobileNetWork,
        int minForceUpgradeNewVersionInterval,
        int maxForceUpgradeNewVersionInterval,
        int recommendUpgradeNextRemindInterval) {
        this.cpNoNotificationTimeInterval = cpNoNotificationTimeInterval;
        this.cpForceShowUpgWindowTimeInterval = cpForceShowUpgWindowTimeInterval;
        this.silentUpgradeTimeInterval = silentUpgradeTimeInterval;
        this.silentUpgradeTaskInterval = silentUpgradeTaskInterval;
        this.silentUpgradeScreenOffInterval = silentUpgradeScreenOffInterval;
        this.silentUpgradeCpuUsageRate = silentUpgradeCpuUsageRate;
        this.silentUpgradeCpuGap = silentUpgradeCpuGap;
        this.silentUpgradeExcludeTimePeriod = silentUpgradeExcludeTimePeriod;
        this.forceUpgradeTimeInterval = forceUpgradeTimeInterval;
        this.silentUpgradeStartHour = silentUpgradeStartHour;
        this.silentUpgradeEndHour = silentUpgradeEndHour;
        this.silentUpgradeByMobileNetWork = silentUpgradeByMobileNetWork;
        this.minForceUpgradeNewVersionInterval = minForceUpgradeNewVersionInterval;
        this.maxForceUpgradeNewVersionInterval = maxForceUpgradeNewVersionInterval;
        this.recommendUpgradeNextRemindInterval = recommendUpgradeNextRemindInterval;
        // 静默升级时间窗口过短时恢复为默认时间段
        boolean isCorrect = isNeedCorrectSilentUpgradeHour();
        if (isCorrect) {
            this.silentUpgradeStartHour = KitUpgradeTimeConfig.SILENT_UPGRADE_START_HOUR;
            this.silentUpgradeEndHour = KitUpgradeTimeConfig.SILENT_UPGRADE_END_HOUR;
            // Inside this call the bare names silentUpgradeStartHour and silentUpgradeEndHour are
            // the constructor parameters, which shadow the fields, so the original values print
            // before the this-qualified corrected ones; input 3 and 4 logs [3,4] then [0,6].
            Log.i(
                TAG,
                "silent upgrade time has be corrected. original value: ["
                    + silentUpgradeStartHour
                    + ","
                    + silentUpgradeEndHour
                    + "], new value: ["
                    + this.silentUpgradeStartHour
                    + ","
                    + this.silentUpgradeEndHour
                    + "]");
        }
    }

    /**
     * Measures the window on a 24-hour clock and returns true when it is under two hours. Equal
     * hours count as an empty window. When end exceeds start the length is end minus start, so 3
     * to 4 gives 1 and is corrected while 3 to 5 gives 2 and is kept. When end is below start the
     * window wraps midnight and the length is 24 minus start plus end, so 23 to 0 gives 1 and is
     * corrected while 22 to 1 gives 3 and is kept.
     */
    private boolean isNeedCorrectSilentUpgradeHour() {
        if (silentUpgradeStartHour == silentUpgradeEndHour) {
            return true;
        } else if (silentUpgradeEndHour > silentUpgradeStartHour) {
            if (silentUpgradeEndHour - silentUpgradeStartHour < 2) {
                return true;
            }
        } else if (silentUpgradeEndHour < silentUpgradeStartHour) {
            if ((24 - silentUpgradeStartHour + silentUpgradeEndHour) < 2) {
                return true;
            }
        }
        // Reached for any window of two hours or more; since hours are not range-checked, start 5
        // and end 30 give 25 and also pass.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCpForceShowUpgWindowTimeInterval() {
        return cpForceShowUpgWindowTimeInterval;
    }

    public int getCpNoNotificationTimeInterval() {
        return cpNoNotificationTimeInterval;
    }

    public int getForceUpgradeTimeInterval() {
        return forceUpgradeTimeInterval;
    }

    /**
     * This and the minimum interval have no setters, so both come only from one of the two
     * constructors.
     */
    public int getMaxForceUpgradeNewVersionInterval() {
        return maxForceUpgradeNewVersionInterval;
    }

    public int getMinForceUpgradeNewVersionInterval() {
        return minForceUpgradeNewVersionInterval;
    }

    public int getRecommendUpgradeNextRemindInterval() {
        return recommendUpgradeNextRemindInterval;
    }

    public int getSilentUpgradeCpuGap() {
        return silentUpgradeCpuGap;
    }

    public int getSilentUpgradeCpuUsageRate() {
        return silentUpgradeCpuUsageRate;
    }

    public int getSilentUpgradeEndHour() {
        return silentUpgradeEndHour;
    }

    public String getSilentUpgradeExcludeTimePeriod() {
        return silentUpgradeExcludeTimePeriod;
    }

    public int getSilentUpgradeScreenOffInterval() {
        return silentUpgradeScreenOffInterval;
    }

    /**
     * After the field constructor this is either the given hour or the default 0 if the window was
     * corrected.
     */
    public int getSilentUpgradeStartHour() {
        return silentUpgradeStartHour;
    }

    public int getSilentUpgradeTaskInterval() {
        return silentUpgradeTaskInterval;
    }

    public int getSilentUpgradeTimeInterval() {
        return silentUpgradeTimeInterval;
    }

    public boolean isSilentUpgradeByMobileNetWork() {
        return silentUpgradeByMobileNetWork;
    }

    public void setCpForceShowUpgWindowTimeInterval(int cpForceShowUpgWindowTimeInterval) {
        this.cpForceShowUpgWindowTimeInterval = cpForceShowUpgWindowTimeInterval;
    }

    public void setCpNoNotificationTimeInterval(int cpNoNotificationTimeInterval) {
        this.cpNoNotificationTimeInterval = cpNoNotificationTimeInterval;
    }

    public void setForceUpgradeTimeInterval(int forceUpgradeTimeInterval) {
        this.forceUpgradeTimeInterval = forceUpgradeTimeInterval;
    }

    public void setRecommendUpgradeNextRemindInterval(int recommendUpgradeNextRemindInterval) {
        this.recommendUpgradeNextRemindInterval = recommendUpgradeNextRemindInterval;
    }

    public void setSilentUpgradeByMobileNetWork(boolean silentUpgradeByMobileNetWork) {
        this.silentUpgradeByMobileNetWork = silentUpgradeByMobileNetWork;
    }

    public void setSilentUpgradeCpuGap(int silentUpgradeCpuGap) {
        this.silentUpgradeCpuGap = silentUpgradeCpuGap;
    }

    public void setSilentUpgradeCpuUsageRate(int silentUpgradeCpuUsageRate) {
        this.silentUpgradeCpuUsageRate = silentUpgradeCpuUsageRate;
    }

    /**
     * Stores the end hour without re-running the two-hour window check, so a window set through
     * the setters can be shorter than two hours.
     */
    public void setSilentUpgradeEndHour(int silentUpgradeEndHour) {
        this.silentUpgradeEndHour = silentUpgradeEndHour;
    }

    public void setSilentUpgradeExcludeTimePeriod(String silentUpgradeExcludeTimePeriod) {
        this.silentUpgradeExcludeTimePeriod = silentUpgradeExcludeTimePeriod;
    }

    public void setSilentUpgradeScreenOffInterval(int silentUpgradeScreenOffInterval) {
        this.silentUpgradeScreenOffInterval = silentUpgradeScreenOffInterval;
    }

    public void setSilentUpgradeStartHour(int silentUpgradeStartHour) {
        this.silentUpgradeStartHour = silentUpgradeStartHour;
    }

    public void setSilentUpgradeTaskInterval(int silentUpgradeTaskInterval) {
        this.silentUpgradeTaskInterval = silentUpgradeTaskInterval;
    }

    public void setSilentUpgradeTimeInterval(int silentUpgradeTimeInterval) {
        this.silentUpgradeTimeInterval = silentUpgradeTimeInterval;
    }

    /**
     * Lists fields in constructor-argument order rather than Parcel order, with no surrounding
     * braces or class name.
     */
    @Override
    public String toString() {
        return "cpNoNotificationTimeInterval="
            + cpNoNotificationTimeInterval
            + ", cpForceShowUpgWindowTimeInterval="
            + cpForceShowUpgWindowTimeInterval
            + ", silentUpgradeTimeInterval="
            + silentUpgradeTimeInterval
            + ", silentUpgradeTaskInterval="
            + silentUpgradeTaskInterval
            + ", silentUpgradeScreenOffInterval="
            + silentUpgradeScreenOffInterval
            + ", silentUpgradeCpuUsageRate="
            + silentUpgradeCpuUsageRate
            + ", silentUpgradeCpuGap="
            + silentUpgradeCpuGap
            + ", silentUpgradeExcludeTimePeriod="
            + silentUpgradeExcludeTimePeriod
            + ", forceUpgradeTimeInterval="
            + forceUpgradeTimeInterval
            + ", silentUpgradeStartHour="
            + silentUpgradeStartHour
            + ", silentUpgradeEndHour="
            + silentUpgradeEndHour
            + ", silentUpgradeByMobileNetWork="
            + silentUpgradeByMobileNetWork
            + ", minForceUpgradeNewVersionInterval="
            + minForceUpgradeNewVersionInterval
            + ", maxForceUpgradeNewVersionInterval="
            + maxForceUpgradeNewVersionInterval
            + ", recommendUpgradeNextRemindInterval="
            + recommendUpgradeNextRemindInterval;
    }

    /**
     * Writes fifteen values whose order defines the layout the Parcel constructor reads; any
     * change must be mirrored there or every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cpNoNotificationTimeInterval);
        dest.writeInt(cpForceShowUpgWindowTimeInterval);
        dest.writeInt(silentUpgradeTimeInterval);
        dest.writeInt(forceUpgradeTimeInterval);
        dest.writeInt(silentUpgradeStartHour);
        dest.writeInt(silentUpgradeEndHour);
        dest.writeInt(silentUpgradeByMobileNetWork ? 1 : 0);
        dest.writeInt(minForceUpgradeNewVersionInterval);
        dest.writeInt(maxForceUpgradeNewVersionInterval);
        dest.writeInt(silentUpgradeTaskInterval);
        dest.writeInt(silentUpgradeScreenOffInterval);
        dest.writeInt(silentUpgradeCpuUsageRate);
        dest.writeInt(silentUpgradeCpuGap);
        // The only string in the layout; a null value is written and read back as null by the
        // Parcel string methods.
        dest.writeString(silentUpgradeExcludeTimePeriod);
        dest.writeInt(recommendUpgradeNextRemindInterval);
    }
}
