/*
 * Records power-management state (doze and app idle flags, a whitelist flag, power saver and data
 * saver codes, a freeze flag and a timestamp) and turns it into three numeric codes for
 * SystemControlMetrics. Each code getter recomputes its code from the current state and stores it
 * in its own field before returning it. toString prints those fields as last computed, so a code
 * shows 0 there until its getter has run, and shows an older value if the state changed since.
 */
package com.huawei.hms.framework.netdiag.info;

/**
 * System control implement class
 */
public class SystemControlImpl implements SystemControlMetrics {
    private boolean isDozeIdleMode;
    private boolean isAppIdleMode;
    private boolean isWhiteList;
    /**
     * getControlPolicyMode maps only the values 0, 1, 4 and 5 of this field.
     */
    private int powerSaverMode;
    /**
     * getControlPolicyMode maps only the values 0 to 3 of this field.
     */
    private int dataSaverMode;
    private long sysControlTimeStamp;
    private int sysControlMode = 0;
    private int controlPolicyMode = 0;
    private int hwControlMode = 0;
    private boolean isFreeze;

    public void setDozeIdleMode(boolean dozeIdleMode) {
        this.isDozeIdleMode = dozeIdleMode;
    }

    public void setAppIdleMode(boolean appIdleMode) {
        this.isAppIdleMode = appIdleMode;
    }

    public void setWhiteList(boolean whiteList) {
        this.isWhiteList = whiteList;
    }

    public void setPowerSaverMode(int powerSaverMode) {
        this.powerSaverMode = powerSaverMode;
    }

    public void setDataSaverMode(int dataSaverMode) {
        this.dataSaverMode = dataSaverMode;
    }

    public void setSysControlTimeStamp(long sysControlTimeStamp) {
        this.sysControlTimeStamp = sysControlTimeStamp;
    }

    /**
     * Takes no argument and only ever sets the flag; nothing in the class clears it.
     */
    public void setFreeze() {
        this.isFreeze = true;
    }

    @Override
    public long getSysControlTimeStamp() {
        return sysControlTimeStamp;
    }

    @Override
    public String toString() {
        return "SystemControlImpl{" +
                "isDozeIdleMode=" + isDozeIdleMode +
                ", isAppIdleMode=" + isAppIdleMode +
                ", isWhiteList=" + isWhiteList +
                ", isPowerSaverMode=" + powerSaverMode +
                ", isDataSaverMode=" + dataSaverMode +
                ", sysControlTimeStamp=" + sysControlTimeStamp +
                ", sysControlMode=" + sysControlMode +
                ", controlPolicyMode=" + controlPolicyMode +
                ", hwControlMode=" + hwControlMode +
                ", isFreeze=" + isFreeze +
                '}';
    }

    // 1-4 when whitelisted, 5-8 otherwise, chosen by doze and app idle state
    @Override
    public int getSysControlMode() {
        // Each half tests all four flag pairs, so exactly one assignment runs; within a half the
        // order is both idle, doze only, app idle only, then neither. Example: not whitelisted,
        // dozing and not app idle gives 6.
        if (isWhiteList) {
            if (isDozeIdleMode && isAppIdleMode) {
                sysControlMode = 1;
            }
            if (isDozeIdleMode && !isAppIdleMode) {
                sysControlMode = 2;
            }
            if (!isDozeIdleMode && isAppIdleMode) {
                sysControlMode = 3;
            }
            if (!isDozeIdleMode && !isAppIdleMode) {
                sysControlMode = 4;
            }
        } else {
            if (isDozeIdleMode && isAppIdleMode) {
                sysControlMode = 5;
            }
            if (isDozeIdleMode && !isAppIdleMode) {
                sysControlMode = 6;
            }
            if (!isDozeIdleMode && isAppIdleMode) {
                sysControlMode = 7;
            }
            if (!isDozeIdleMode && !isAppIdleMode) {
                sysControlMode = 8;
            }
        }
        return sysControlMode;
    }

    // Combines the power saver mode and the data saver status into one policy code
    @Override
    public int getControlPolicyMode() {
        // Power saver 1, 4, 5 and 0 pick rows starting at 1, 4, 7 and 13; data saver 1, 2 and 3
        // add 0, 1 and 2, while data saver 0 gives 10, 11, 12 or 16 instead. Example: power saver
        // 5 with data saver 2 gives 8. Any other pair skips every branch and returns the previous
        // value, 0 on a fresh object.
        if (powerSaverMode == 1) {
            if (dataSaverMode == 1) {
                controlPolicyMode = 1;
            } else if (dataSaverMode == 2) {
                controlPolicyMode = 2;
            } else if (dataSaverMode == 3) {
                controlPolicyMode = 3;
            } else if (dataSaverMode == 0) {
                controlPolicyMode = 10;
            }
        } else if (powerSaverMode == 4) {
            if (dataSaverMode == 1) {
                controlPolicyMode = 4;
            } else if (dataSaverMode == 2) {
                controlPolicyMode = 5;
            } else if (dataSaverMode == 3) {
                controlPolicyMode = 6;
            } else if (dataSaverMode == 0) {
                controlPolicyMode = 11;
            }
        } else if (powerSaverMode == 5) {
            if (dataSaverMode == 1) {
                controlPolicyMode = 7;
            } else if (dataSaverMode == 2) {
                controlPolicyMode = 8;
            } else if (dataSaverMode == 3) {
                controlPolicyMode = 9;
            } else if (dataSaverMode == 0) {
                controlPolicyMode = 12;
            }
        } else if (powerSaverMode == 0) {
            if (dataSaverMode == 1) {
                controlPolicyMode = 13;
            } else if (dataSaverMode == 2) {
                controlPolicyMode = 14;
            } else if (dataSaverMode == 3) {
                controlPolicyMode = 15;
            } else if (dataSaverMode == 0) {
                controlPolicyMode = 16;
            }
        }

        return controlPolicyMode;
    }

    @Override
    public int getHwControlMode() {
        // Once setFreeze has run this returns 1; otherwise it returns the initial 0, and the field
        // is never set back.
        if (isFreeze) {
            hwControlMode = 1;
        }
        return hwControlMode;
    }
}
