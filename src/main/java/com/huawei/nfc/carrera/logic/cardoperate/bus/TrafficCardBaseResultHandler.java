/*
 * Two int constants, equal to TrafficCardBaseCallback's RESULT_CODE_10 and RESULT_CODE_11.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus;

public interface TrafficCardBaseResultHandler {
    final int RESULT_CODE_10 = 10;

    final int RESULT_CODE_11 = 11;
}
