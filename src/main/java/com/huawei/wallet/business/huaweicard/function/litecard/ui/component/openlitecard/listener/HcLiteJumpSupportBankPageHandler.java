/*
 * Opens the supported-banks page for the lite card flow when the bank card OCR screen asks for it.
 * jumpToSupportBank checks that the context is an Activity, then hands it to
 * OpenLiteCardByCoinService.supportBankList with empty params and a static callback, which only
 * logs whatever the result.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard.listener;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.SupportBanksParams;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.SupportBanksResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.service.OpenLiteCardByCoinService;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.BankCardOcrActivity;

public class HcLiteJumpSupportBankPageHandler implements BankCardOcrActivity.IJumpSupportBankPageHandler {
    private static final long serialVersionUID = 4223757075808115471L;

    public static final String TAG = "HcLiteJumpSupportBankPageHandler";

    @Override
    public void jumpToSupportBank(Context context) {
        OpenLiteCardByCoinService service = new OpenLiteCardByCoinService();
        // The service call needs an Activity; with any other context this logs and does nothing.
        if (!(context instanceof Activity)) {
            LogHuaweiCard.error(TAG, "context isn't activity, break click listener...", false);
            return;
        }
        service.supportBankList((Activity)context, new SupportBanksParams(), HcLiteJumpSupportBankPageHandler::onSupportBanksResult);
    }

    /**
     * Logs the same success line for every resultCode and ignores errorInfo and the response.
     */
    public static void onSupportBanksResult(int resultCode, ErrorInfo errorInfo, SupportBanksResponse componentResp) {
        LogHuaweiCard.info(TAG, "jump to SupportBanksPage of PayChange success...", false);
    }
}
