// Stand-in for the mobile-services SDK's cell helper: the cells with a known country code.
package com.huawei.hms.support.api.location.common;

import android.telephony.CellIdentity;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;

import com.huawei.hms.support.api.entity.location.offlinelocation.HwCellInfo;

import java.util.ArrayList;
import java.util.List;

public final class OfflineLocationUtil {
    private OfflineLocationUtil() {
    }

    public static List<HwCellInfo> transformCellInfo(List<CellInfo> cells) {
        List<HwCellInfo> result = new ArrayList<>();
        if (cells == null) {
            return result;
        }
        for (CellInfo cell : cells) {
            String mcc = mccOf(cell.getCellIdentity());
            if (mcc != null) {
                try {
                    result.add(new HwCellInfo(Integer.parseInt(mcc)));
                } catch (NumberFormatException e) {
                    // a cell without a numeric country code is left out
                }
            }
        }
        return result;
    }

    private static String mccOf(CellIdentity id) {
        if (id instanceof CellIdentityLte) {
            return ((CellIdentityLte) id).getMccString();
        } else if (id instanceof CellIdentityGsm) {
            return ((CellIdentityGsm) id).getMccString();
        } else if (id instanceof CellIdentityWcdma) {
            return ((CellIdentityWcdma) id).getMccString();
        } else if (id instanceof CellIdentityTdscdma) {
            return ((CellIdentityTdscdma) id).getMccString();
        } else if (id instanceof CellIdentityNr) {
            return ((CellIdentityNr) id).getMccString();
        }
        return null;
    }
}
