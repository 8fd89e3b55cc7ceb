/*
 * Receives a dictionary lookup result as an event key and a possibly null value.
 */
package com.huawei.nfc.carrera.logic.util.tag;

public interface GetDicsDataCallBack {
    void onDicValue(String str, String str2);
}
