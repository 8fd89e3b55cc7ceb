package com.huawei.nfc.carrera.logic.lostmanager.callback;

/**
 * Callback type of the card transfer event report.
 */
public interface ReportCardTransferEventCallback {
}
