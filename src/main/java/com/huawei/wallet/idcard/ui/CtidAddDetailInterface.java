/*
 * Callbacks a host activity provides so detail fragments can report a tab's save success or
 * failure with a log time, the end of saving, and page switches.
 */
package com.huawei.wallet.idcard.ui;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface CtidAddDetailInterface {

    void onInfoSaved(int tabIndex, long logTimeMills);

    void onSaveFailed(int tabIndex, long logTimeMills, int resultMessage, ErrorInfo error);

    void onSaveFinished();

    void onPageSwitched(int tabIndex);
}
