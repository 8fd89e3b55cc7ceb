package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Card-switch label of the pay method list: its message and the windows that show a red point.
 */
public class SwitchLabel {
    private String showMsg;
    private ArrayList<RedPoint> redPoints;

    public String getMessage() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public ArrayList<RedPoint> getRedPoints() {
        return redPoints;
    }

    public void setRedPoints(List<RedPoint> redPoints) {
        this.redPoints = redPoints == null ? null : new ArrayList<>(redPoints);
    }
}
