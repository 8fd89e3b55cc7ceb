/*
 * Three WalletException subtypes for database errors (data existing, data missing, illegal
 * parameters), each catchable alone or together as WalletDBException.
 */
package com.huawei.nfc.carrera.logic.oversea.exception;

import com.huawei.nfc.carrera.logic.exception.WalletException;

public class WalletDBException extends WalletException {

    public static class WalletDBDataExistedException extends WalletDBException {
    }

    public static class WalletDBDataNotExistException extends WalletDBException {
    }

    public static class WalletDBParamsIllegalException extends WalletDBException {
    }
}
