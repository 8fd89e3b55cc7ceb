/*
 * Closes the instalment-record web view by posting a finish event tagged INSTALMENTRECORD_WEB_FLAG
 * when the matching result link arrives with a bank ID. Every decline and the accepted action are
 * logged.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.utils.StringUtil;

public class ActionOfH5InstalmentRecordHandler extends AbsActionHandler {

    public static final String H5_INSTALMENT_RECORD_TAG = ActionOfH5InstalmentRecordHandler.class.getSimpleName();

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        // The bank ID check comes first and logs at error level, so an empty bank ID is reported
        // even for links with other actions.
        if (StringUtil.isEmpty(deeplinkData.getBankId(), true)) {
            LogHuaweiCard.error(H5_INSTALMENT_RECORD_TAG, "bank ID is null with " + deeplinkData.getAction(), false);
            return false;
        }

        final String action = "com.huawei.huaweicard.intent.action.INSTALMENT_RECORD_BANK_RESULT_PAGE";

        if (!TextUtils.equals(action, deeplinkData.getAction())) {
            // Every non-matching action is logged at error level as well.
            LogHuaweiCard.error(H5_INSTALMENT_RECORD_TAG, "action not equals" + deeplinkData.getAction(), false);
            return false;
        }

        LogHuaweiCard.info(H5_INSTALMENT_RECORD_TAG, "dealAction" + deeplinkData.getAction(), false);

        WalletWebViewActivity.postFinishEvent("INSTALMENTRECORD_WEB_FLAG");

        return true;
    }
}
