/*
 * Builds a snapshot of the device network for ad metadata: the Context constructor reads the
 * network type and, only when asked, wraps the operator code data in a single CellInfo entry.
 */
package com.huawei.openalliance.ad.beans.metadata;

import android.content.Context;
import android.util.Pair;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.StoreField;
import com.huawei.openalliance.ad.utils.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

@DataKeep
public class Network {

    private int type__ = 0;

    @StoreField
    private List<CellInfo> cellInfo__ = new ArrayList<>(4);

    public Network() {

    }

    public Network(Context context, boolean needCellInfo) {
        type__ = NetworkUtil2.getNetworkType(context);
        if (needCellInfo) {
            Pair<Integer, Pair<String, String>> networkCodeData =
                    NetworkUtil2.getNetworkCodeData(context);
            // When no code data is available the list stays empty rather than holding a blank
            // entry.
            if (networkCodeData != null) {
                CellInfo cellInfo = new CellInfo();
                cellInfo.setNetworkCodeData(networkCodeData);
                cellInfo__.add(cellInfo);
            }
        }
    }

    /**
     * Returns the field itself, so changes made by a caller show up in this object.
     */
    public List<CellInfo> getCellInfo() {
        return cellInfo__;
    }
}
