/*
 * Callback that receives a paper string and a random string as two separate results.
 */
package com.huawei.nfc.carrera.logic.Eid;

public interface ReadPaperCallback {
    void onGetPaper(String str);

    void onGetRandom(String str);
}
