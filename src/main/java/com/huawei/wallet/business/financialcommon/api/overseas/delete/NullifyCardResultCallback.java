package com.huawei.wallet.business.financialcommon.api.overseas.delete;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * The interface Nullify card result callback.
 */
public interface NullifyCardResultCallback {

    /**
     * The constant CODE_SUCCESS.
     */
    int CODE_SUCCESS = 0;

    /**
     * The constant CODE_ERROR_1.
     */
    int CODE_ERROR_1 = -1;

    /**
     * The constant CODE_ERROR_2.
     */
    int CODE_ERROR_2 = -2;

    /**
     * The constant CODE_ERROR_3.
     */
    int CODE_ERROR_3 = -3;

    /**
     * The constant CODE_ERROR_4.
     */
    int CODE_ERROR_4 = -4;

    /**
     * The constant CODE_ERROR_5.
     */
    int CODE_ERROR_5 = -5;

    /**
     * The constant CODE_ERROR_6.
     */
    int CODE_ERROR_6 = -6;

    /**
     * The constant CODE_ERROR_7.
     */
    int CODE_ERROR_7 = -7;

    /**
     * The constant CODE_ERROR_8.
     */
    int CODE_ERROR_8 = -8;

    /**
     * The constant CODE_ERROR_9.
     */
    int CODE_ERROR_9 = -9;

    /**
     * The constant CODE_ERROR_99.
     */
    int CODE_ERROR_99 = -99;

    /**
     * The constant CODE_ERROR_900004.
     */
    int CODE_ERROR_900004 = 900004;

    /**
     * On result 2.
     *
     * @param resultCode the result code
     * @param errorInfo  the error info
     */
    void onResult2(int resultCode, ErrorInfo errorInfo);

}
