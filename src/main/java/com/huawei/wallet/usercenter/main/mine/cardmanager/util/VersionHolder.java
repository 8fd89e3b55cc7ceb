/*
 * Holds a current version (major, minor and a single number) next to required minimums and an
 * upgrade threshold, with -1 meaning a value was never set. The setters and isVersionOutdated
 * synchronize on lock, so a major and minor pair is read as one consistent set; the other checks
 * read the fields without the lock.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.util;

/**
 * Holds current and required version values; -1 means not set
 */
public class VersionHolder {
    public static final int UNSET_VALUE = -1;

    public final Object lock = new Object();

    public int currentMajor = UNSET_VALUE;

    public int currentMinor = UNSET_VALUE;

    public int currentVersion = UNSET_VALUE;

    public int minMajor = UNSET_VALUE;

    public int minMinor = UNSET_VALUE;

    public int requiredVersion = UNSET_VALUE;

    public int upgradeVersion = UNSET_VALUE;

    /**
     * Returns false while either number is unset; for example, required 5 with current 7 gives
     * true, and with current 4 gives false.
     */
    public boolean isCurrentVersionValid() {
        return currentVersion != UNSET_VALUE && requiredVersion != UNSET_VALUE && requiredVersion <= currentVersion;
    }

    public boolean isVersionOutdated() {
        synchronized (lock) {
            // Any unset part counts as outdated, so isVersionSatisfied stays false until all four
            // values are known.
            if (currentMinor == UNSET_VALUE || currentMajor == UNSET_VALUE || minMajor == UNSET_VALUE
                || minMinor == UNSET_VALUE) {
                return true;
            }
            // Major and minor are compared as a pair. Current 3.1 against minimum
            // 2.5 is not outdated, because 3 > 2.
            return currentMajor < minMajor || (currentMajor == minMajor && currentMinor < minMinor);
        }
    }

    public boolean hasVersionInfo() {
        // True once any requirement has been supplied; the current values play no part in this
        // check.
        return requiredVersion != UNSET_VALUE || minMajor != UNSET_VALUE || minMinor != UNSET_VALUE;
    }

    public boolean isVersionSatisfied() {
        return !isVersionOutdated();
    }

    public boolean reachesUpgradeVersion() {
        // There is no unset check here, so with both values still -1 this returns true, and an
        // unset current (-1) against an upgrade value of 10 returns false.
        return currentVersion >= upgradeVersion;
    }

    public void setVersionInfo(int major, int minor, int version, int upgradeVer) {
        synchronized (lock) {
            this.minMinor = minor;
            this.minMajor = major;
            // A version of 0 or less keeps the previous requiredVersion, while minor, major and
            // upgradeVersion are always overwritten.
            if (version > 0) {
                this.requiredVersion = version;
            }
            this.upgradeVersion = upgradeVer;
        }
    }

    public void setCurrentVersion(int currentVersion) {
        synchronized (lock) {
            this.currentVersion = currentVersion;
        }
    }

    public void setCurrentMajor(int currentMajor) {
        synchronized (lock) {
            this.currentMajor = currentMajor;
        }
    }

    public void setCurrentMinor(int currentMinor) {
        synchronized (lock) {
            this.currentMinor = currentMinor;
        }
    }
}
