/*
 * Pairs a display message with a list of RedPoint entries; its toString turns that list into a
 * one-line summary for logs.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import com.huawei.petalpay.LogUtil3;
import androidx.annotation.NonNull;

import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.StringBuilderUtil;

import java.util.Arrays;
import java.util.List;

public class SwitchLabel {
    private static final String TAG = "SwitchLabel";
    private String showMsg;
    private List<RedPoint> redPoints;

    public List<RedPoint> getRedPoints() {
        return redPoints;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setRedPoints(List<RedPoint> redPoints) {
        this.redPoints = redPoints;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    @NonNull
    @Override
    public String toString() {
        // A null or empty list is logged as an error and renders as "". Otherwise two entries give
        // "in SwitchLabel, redPoints size() is: 2, details: [enableTimeFrom:a, enableTimeEnd:b,
        // ...]", with each entry rendered by RedPoint.toString.
        if (ListUtil.isNullOrEmpty(redPoints)) {
            LogUtil3.logError(TAG, "in SwitchLabel, redPoints empty", false);
            return "";
        }

        return StringBuilderUtil.newBuilder("in SwitchLabel, redPoints size() is: ").append(redPoints.size())
                .append(", details: ").append(Arrays.toString(redPoints.toArray())).toString();
    }
}
