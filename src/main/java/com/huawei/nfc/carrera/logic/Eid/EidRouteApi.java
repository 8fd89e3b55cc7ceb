package com.huawei.nfc.carrera.logic.Eid;

import android.content.Context;

/**
 * Entry points of the eID module, obtained at runtime through EidRouteService.
 */
public interface EidRouteApi {
    void init(Context context);

    int eidAvailable();

    int createeID();

    void readPaper(String enrollStatusString, ReadPaperCallback readPaperCallback);

    boolean signEid(Context context, String randomstring, String paperurl);

    boolean checkValidity(Context context, long l);

    /** Whether the eID check time (seconds) is past the allowed span: checkValidity's answer. */
    default boolean isEidOverTime(Context context, long checkTime) {
        return checkValidity(context, checkTime);
    }

    /** Queries the eID card's status on the server (signEid, whose implementation runs that check). */
    default boolean checkServiceStatus(Context context, String cplc, String aid) {
        return signEid(context, cplc, aid);
    }
}
