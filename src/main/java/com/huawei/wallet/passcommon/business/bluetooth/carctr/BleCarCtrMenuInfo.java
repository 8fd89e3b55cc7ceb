/*
 * Models one car-control button: init splits the pipe-separated value into command values and
 * loads the title, the icon pair and three tint colours, then updateInfo picks which command the
 * button would send next and restyles the button. For Window, Lock and Trunk the choice follows
 * the lock state that BleDeviceClient reports for the stored MAC address, and Search always uses
 * the first command. init must run before updateInfo, since mCommandValues is only set there.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.bluetooth.constants.BleCarCtrConstants;

public class BleCarCtrMenuInfo {
    private static final int INVALID_CAR_CTR_VALUE_INDEX = -1;
    private int mIconId;
    private String mMacAddress;
    private String[] mCommandValues;
    private String label;
    private String value;
    private String mTitle;
    private int mLockTintColor;
    private int mUnlockTintColor;
    private int mProgressTintColor;
    private int mTintColor;
    /**
     * Index into mCommandValues of the command to send next; setUnable sets it to -1 so that no
     * command is offered.
     */
    private int mToBeExecuteValueIndex = 0;
    private int[] mIconArray;

    public BleCarCtrMenuInfo(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * True for the first command or for a value holding a single command; both are shown in the
     * locked style.
     */
    private boolean isLockOrDefaultStatus() {
        return this.mToBeExecuteValueIndex == 0 || this.mCommandValues.length == 1;
    }

    /**
     * With the value "lock|unlock", index 0 gives the lock tint and icon 0, and index 1 gives the
     * unlock tint and icon 1; the icon set is looked up again by label rather than taken from
     * mIconArray.
     */
    private void updateAttrs() {
        if (this.mCommandValues.length <= 0) {
            return;
        }
        if (isLockOrDefaultStatus()) {
            this.mTintColor = this.mLockTintColor;
            this.mIconId = BleCarCtrConstants.getIconResIds(this.label)[0];
            return;
        }
        this.mTintColor = this.mUnlockTintColor;
        this.mIconId = BleCarCtrConstants.getIconResIds(this.label)[1];
    }

    public int getIconId() {
        return this.mIconId;
    }

    public String getLabel() {
        return this.label;
    }

    public int getLockTintColor() {
        return this.mLockTintColor;
    }

    public int getProgressTintColor() {
        return this.mProgressTintColor;
    }

    public int getTintColor() {
        return this.mTintColor;
    }

    public String getTitle() {
        return this.mTitle;
    }

    /**
     * The bounds check covers index -1 after setUnable, and index 1 chosen for a single-command
     * value; both return an empty string.
     */
    public String getToBeExecuteValue() {
        int index = this.mToBeExecuteValueIndex;
        String[] commandValues = this.mCommandValues;
        return index < commandValues.length && index >= 0 ? commandValues[index] : "";
    }

    public int getUnlockTintColor() {
        return this.mUnlockTintColor;
    }

    public String getValue() {
        return this.value;
    }

    public void init(Context context, String macAddress, int lockTintColor, int unlockTintColor,
            int progressTintColor) {
        // Without both a label and a value nothing is set, so mCommandValues stays null.
        if (TextUtils.isEmpty(this.label) || TextUtils.isEmpty(this.value)) {
            return;
        }
        this.mMacAddress = macAddress;
        this.mCommandValues = this.value.split("\\|");
        this.mTitle = context.getResources().getString(BleCarCtrConstants.getNameStringRes(this.label));
        this.mIconArray = BleCarCtrConstants.getIconResIds(this.label);
        this.mLockTintColor = lockTintColor;
        this.mUnlockTintColor = unlockTintColor;
        this.mProgressTintColor = progressTintColor;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Does nothing before a successful init, as mIconArray is set only there.
     */
    public void setUnable() {
        if (this.mIconArray == null) {
            return;
        }
        this.mToBeExecuteValueIndex = -1;
        this.mTintColor = this.mLockTintColor;
        this.mIconId = this.mIconArray[0];
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void updateInfo(boolean isDeviceConnected) {
        if (TextUtils.isEmpty(this.label) || TextUtils.isEmpty(this.value)) {
            return;
        }
        if (!isDeviceConnected) {
            setUnable();
            return;
        }
        // Labels other than these four keep their current index. A locked part gets index 0, and
        // anything else gets index 1.
        switch (this.label) {
            case "Search":
                this.mToBeExecuteValueIndex = 0;
                break;
            case "Window":
                this.mToBeExecuteValueIndex = BleDeviceClient.getInstance().isLocked(this.mMacAddress, "Window") ? 0 : 1;
                break;
            case "Lock":
                this.mToBeExecuteValueIndex = BleDeviceClient.getInstance().isLocked(this.mMacAddress, "Lock") ? 0 : 1;
                break;
            case "Trunk":
                this.mToBeExecuteValueIndex = BleDeviceClient.getInstance().isLocked(this.mMacAddress, "Trunk") ? 0 : 1;
                break;
            default:
                break;
        }
        updateAttrs();
    }
}
