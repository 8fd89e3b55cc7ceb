/*
 * Defines the three category levels an adapter group item reports.
 */
package com.huawei.nfc.carrera.logic.api;

public interface AdapterGroupApi {
    public static final int CONTENT = 2;
    public static final int HEAD = 1;
    public static final int SUB_CONTENT = 3;

    int getCategory();
}
