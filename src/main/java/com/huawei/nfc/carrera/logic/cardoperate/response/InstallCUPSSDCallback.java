package com.huawei.nfc.carrera.logic.cardoperate.response;

/**
 * Codes match InitCUPCardOperatorCallback: 0 success, -3 TSM unreachable, -99 unknown.
 */
public interface InstallCUPSSDCallback {

    int SUCCESS = 0;

    int FAILED_CUP_TSM_SERVICE_UNREACHABLE = -3;

    int FAILED_UNKNOWN_ERRORS = -99;

    /**
     * Install CUP SSD result
     *
     * @param resultCode result code
     */
    void installCUPSSDResult(int resultCode);
}
