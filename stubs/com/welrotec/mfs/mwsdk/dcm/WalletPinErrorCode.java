// Stand-in for com.welrotec.mfs.mwsdk.dcm.WalletPinErrorCode (the partner's mobile payment SDK):
// why a wallet PIN operation failed.
package com.welrotec.mfs.mwsdk.dcm;

public enum WalletPinErrorCode {
    PIN_CONDITION_NOT_SATISFIED,
    PIN_SET_FAILED,
    PIN_VERIFY_INTERNAL_ERROR,
    PIN_NOT_CHANGED
}
