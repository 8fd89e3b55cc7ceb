/*
 * Orders UniCardInfo objects by last timestamp, newest first.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import com.huawei.wallet.model.unicard.UniCardInfo;

import java.io.Serializable;
import java.util.Comparator;

public class UniCardInfoComparator implements Comparator<UniCardInfo>, Serializable {
    private static final long serialVersionUID = 371071030106236423L;

    @Override
    public int compare(UniCardInfo uniCardInfo, UniCardInfo uniCardInfo2) {
        // Returning 1 when the first is older puts larger timestamps first; equal timestamps give
        // 0. Example: 200 against 100 gives -1, so 200 sorts ahead.
        if (uniCardInfo.getLastTimestamp() < uniCardInfo2.getLastTimestamp()) {
            return 1;
        }
        return uniCardInfo.getLastTimestamp() > uniCardInfo2.getLastTimestamp() ? -1 : 0;
    }
}
