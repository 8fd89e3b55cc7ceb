package com.huawei.openalliance.ad.beans.metadata;

import android.util.Pair;

import com.huawei.openalliance.ad.annotations.DataKeep;

/**
 * One cell of the network the device is on, sent with an ad request: its code type and the
 * two code parts (country and network code).
 */
@DataKeep
public class CellInfo {
    private int codeType;

    private String mcc;

    private String mnc;

    /** Takes the type and, when present, the two code parts of the pair. */
    public void setNetworkCodeData(Pair<Integer, Pair<String, String>> networkCodeData) {
        if (networkCodeData == null) {
            return;
        }
        codeType = networkCodeData.first == null ? 0 : networkCodeData.first;
        if (networkCodeData.second != null) {
            mcc = networkCodeData.second.first;
            mnc = networkCodeData.second.second;
        }
    }
}
