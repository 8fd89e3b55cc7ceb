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
}
