/*
 * Reads the biometric IDs that WalletTaManager returns for type 1 and gives them back as decimal
 * strings. Either TA exception is logged and yields an empty list, so the result is never null.
 */
package com.huawei.pay.logic.finger.changerfinger;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class FpSaveDataCotroller {
    private static final String LOG_TAG = FpSaveDataCotroller.class.getSimpleName();

    public static final String FINGER_ID_NOT_EXIST_TAG = "-1";

    /**
     * Returns a raw List of Strings, e.g. TA ids {3, 7} become ["3", "7"]. A null or empty id
     * array leaves the list empty.
     */
    public List getTAFpidList(Context context) {
        List fingerIdList = new ArrayList();
        int[] ids = null;
        try {
            ids = WalletTaManager.getInstance(context).getBiometricsIds(1);

        } catch (WalletTaException.WalletTaFingerIdNotExistException e) {
            LogC.e(LOG_TAG, "FpManagerReceiver  WalletTaFingerIdNotExistException");

        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(LOG_TAG, "FpManagerReceiver WalletTaSystemErrorException");
        }

        if (ids != null && ids.length > 0) {

            int length = ids.length;

            for (int i = 0; i < length; i++) {
                fingerIdList.add(ids[i] + "");
            }
        }

        return fingerIdList;
    }

}
