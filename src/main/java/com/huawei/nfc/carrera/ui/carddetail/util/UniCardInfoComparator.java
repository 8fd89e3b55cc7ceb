/*
 * Orders UniCardInfo values by last timestamp, newest first.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import com.huawei.wallet.model.unicard.UniCardInfo;

import java.io.Serializable;
import java.util.Comparator;

public class UniCardInfoComparator  implements Comparator<UniCardInfo>, Serializable
{
    private static final long serialVersionUID = -4863289577287918309L;

    @Override
    public int compare(UniCardInfo lhs, UniCardInfo rhs)
    {
        // Larger timestamps sort earlier; equal timestamps compare as 0.
        if (lhs.getLastTimestamp() < rhs.getLastTimestamp()) {
            return 1;
        }
        if (lhs.getLastTimestamp() > rhs.getLastTimestamp()) {
            return -1;
        }
        return 0;
    }
}
