/*
 * Callback contract for the end of the bind-success display. It passes a result code
 * (RESULT_SUCCESS 0 or RESULT_FAILURE 1), error info, and a second int, alongside the numbered
 * code constants.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface ShownBindSuccessEndListener {
    public static final int CODE_10000 = 10000;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_SUCCESS = 0;

    void onBindSuccessEnd(int i, ErrorInfo errorInfo, int i2);
}
