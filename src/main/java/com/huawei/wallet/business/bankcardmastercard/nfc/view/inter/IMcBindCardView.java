package com.huawei.wallet.business.bankcardmastercard.nfc.view.inter;

import android.os.Bundle;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

/**
 * Callbacks for the card binding flow, from showing progress through success, activation or a
 * failure result.
 */
public interface IMcBindCardView extends IBaseView {
    void digitizeSuccess();

    void jumpToActiveActivity(Bundle bundle);

    void jumpToBindSuccessActivity(String str, String str2, String str3);

    void showBindFailResultFragment(ErrorInfo errorInfo);

    void showBindProgress();
}
