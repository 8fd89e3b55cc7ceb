package com.huawei.openalliance.ad.ppskit.beans.metadata;

import android.util.Pair;

/**
 * The mobile cell the device is on, sent with an ad request: the phone type and the operator's
 * country and network codes.
 */
public class CellInfo {
    private int type;

    private String mcc;

    private String mnc;

    public void setOperatorInfo(Pair<Integer, Pair<String, String>> operatorInfo) {
        if (operatorInfo == null) {
            return;
        }
        type = operatorInfo.first == null ? 0 : operatorInfo.first;
        if (operatorInfo.second != null) {
            mcc = operatorInfo.second.first;
            mnc = operatorInfo.second.second;
        }
    }
}
