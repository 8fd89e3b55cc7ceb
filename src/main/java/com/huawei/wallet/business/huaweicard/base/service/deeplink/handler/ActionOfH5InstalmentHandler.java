/*
 * Closes the instalment web view, through a finish event tagged INSTALMENT_WEB_FLAG, when the
 * instalment bank result link arrives with a bank ID. Nothing else is opened.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.utils.StringUtil;

public class ActionOfH5InstalmentHandler extends AbsActionHandler {

    public static final String H5_INSTALMENT_TAG = ActionOfH5InstalmentHandler.class.getSimpleName();

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        // The bank ID is checked before the action, so any link with an empty bank ID is declined
        // and logged at debug level, whatever its action.
        if (StringUtil.isEmpty(deeplinkData.getBankId(), true)) {
            LogHuaweiCard.debug(H5_INSTALMENT_TAG, "bank ID is null with " + deeplinkData.getAction(), false);
            return false;
        }

        final String action = "com.huawei.huaweicard.intent.action.INSTALMENT_BANK_RESULT_PAGE";

        if (!TextUtils.equals(action, deeplinkData.getAction())) {
            return false;
        }

        WalletWebViewActivity.postFinishEvent("INSTALMENT_WEB_FLAG");

        return true;
    }
}
