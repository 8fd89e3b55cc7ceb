package com.huawei.openalliance.ad.ppskit.beans.metadata;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's network as sent with an ad request: the connection type (0 none, 1 Wi-Fi,
 * 2 other) and the cells the caller adds.
 */
public class Network {
    private int type;

    private final List<CellInfo> cellInfo = new ArrayList<>(4);

    /** needCellInfo only tells the caller whether to add cells; none are read here. */
    public Network(Context context, boolean needCellInfo) {
        if (NetworkUtils2.isWifiConnected(context)) {
            type = 1;
        } else if (NetworkUtils2.isNetworkAvailable(context)) {
            type = 2;
        }
    }

    /** The list itself, so callers add to it. */
    public List<CellInfo> getCellInfos() {
        return cellInfo;
    }
}
