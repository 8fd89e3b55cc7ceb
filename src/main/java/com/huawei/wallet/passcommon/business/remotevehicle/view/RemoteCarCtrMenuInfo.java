/*
 * Holds one car-control button's state: its operator, current status and the title, colors and
 * icon derived from them. init loads the title and the three colors, updateStatus copies the
 * status field that matches the operator key from the vehicle info, and updateDisplay turns that
 * status into the icon and tint the adapter shows. The adapter calls updateStatus on each item
 * after a successful command and then rebinds it.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.view;

import android.content.Context;

import com.huawei.wallet.passcommon.business.remotevehicle.constants.RemoteCarConstants;
import com.huawei.wallet.passcommon.business.remotevehicle.data.OperatorInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;

public class RemoteCarCtrMenuInfo {

    public static final int DEFAULT_STATUS = 0;

    public OperatorInfo operatorInfo;

    /**
     * 0 is the default status; any other value counts as non-default for display.
     */
    public int status;

    public int iconRes;

    public int tintColor;

    public String title;

    public int disabledColor;

    public int enabledColor;

    public int loadingColor;

    public RemoteCarCtrMenuInfo(OperatorInfo operatorInfo) {
        this.operatorInfo = operatorInfo;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getDisabledColor() {
        return disabledColor;
    }

    public int getEnabledColor() {
        return enabledColor;
    }

    public int getLoadingColor() {
        return loadingColor;
    }

    public int getTintColor() {
        return tintColor;
    }

    public String getTitle() {
        return title;
    }

    public OperatorInfo getOperatorInfo() {
        return operatorInfo;
    }

    public final boolean isDefaultStatus() {
        return status == DEFAULT_STATUS;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Does nothing without an operator; updateStatus runs before the colors are stored, so
     * updateDisplay is repeated at the end with the new colors.
     */
    public void init(Context context, RemoteVehicleInfo vehicleInfo, int enabledColor, int disabledColor, int loadingColor) {
        if (operatorInfo == null) {
            return;
        }
        updateStatus(vehicleInfo);
        int titleRes = RemoteCarConstants.getOperateTitle(operatorInfo.getKey());
        title = context.getResources().getString(titleRes);
        this.enabledColor = enabledColor;
        this.disabledColor = disabledColor;
        this.loadingColor = loadingColor;
        updateDisplay();
    }

    public final void updateDisplay() {
        if (operatorInfo == null) {
            return;
        }
        // Status 0 takes the enabled color and icon index 0; any other status takes the disabled
        // color and icon index 1.
        if (isDefaultStatus()) {
            tintColor = enabledColor;
            iconRes = RemoteCarConstants.getOperateIcons(operatorInfo.getKey())[0];
        } else {
            tintColor = disabledColor;
            iconRes = RemoteCarConstants.getOperateIcons(operatorInfo.getKey())[1];
        }
    }

    /**
     * Null info keeps the previous status; otherwise the display is recomputed from the new
     * status.
     */
    public void updateStatus(RemoteVehicleInfo vehicleInfo) {
        if (vehicleInfo == null) {
            return;
        }

        switch (operatorInfo.getKey()) {
            case 1:
                status = vehicleInfo.getLockStatus();
                break;
            case 2:
                status = vehicleInfo.getSearchStatus();
                break;
            case 3:
                status = vehicleInfo.getWindowStatus();
                break;
            case 4:
                status = vehicleInfo.getAirStatus();
                break;
            case 5:
                status = vehicleInfo.getTrunkStatus();
                break;
            case 6:
                status = vehicleInfo.getAirWarmStatus();
                break;
            case 7:
                status = vehicleInfo.getAirCoolStatus();
                break;
            // Unknown operator keys reset to the default status 0.
            default:
                status = 0;
                break;
        }
        updateDisplay();
    }
}
