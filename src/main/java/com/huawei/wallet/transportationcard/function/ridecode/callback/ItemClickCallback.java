/*
 * Reports an item click, tagged as coming from a line or a station, with an int.
 */
package com.huawei.wallet.transportationcard.function.ridecode.callback;

import androidx.annotation.NonNull;

public interface ItemClickCallback {
    enum ClickEventSource {
        LINE,
        STATION;
    }

    void itemClick(@NonNull ClickEventSource clickEventSource, @NonNull int pis);

}
