/*
 * Activity base that reads the bankId and source extras right after the superclass onCreate. It
 * also offers a server-error dialog that closes the page. Subclasses can use bankId and source
 * once super.onCreate returns, and each stays null when its extra is absent.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

/**
 * 支持多币种的基础返回页面
 */
public class CoinMultiCommonBaseActivity extends CommonBaseActivity {
    public static final String TAG = "CoinMultiCommonBaseActivity";
    public String bankId;
    public String source;

    private void initCommonIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.hasExtra("bankId")) {
            this.bankId = intent.getStringExtra("bankId");
            LogPayChange.logInfo(TAG, "initCommonIntentParams has bankId, bankId is " + this.bankId, false);
        } else {
            LogPayChange.logDebugPair(TAG, "initCommonIntentParams no bankId", false);
        }

        if (intent.hasExtra("source")) {
            this.source = intent.getStringExtra("source");
            LogPayChange.logWarn(TAG, "initCommonIntentParams jumpSource ：" + this.source, false);
        }
    }

    public void showAboutDialog() {
        // Dialog id -99 ties this dialog to the positive-click handler below; no title and no
        // negative button are passed.
        showDialogTip(-99, null, getString(PayChangeConstant.SERVER_ERROR_RES_ID),
                getString(R.string.hwpay_about_know), null, false);
    }

    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        // Acknowledging the server-error dialog closes the activity; other ids get only the
        // superclass handling.
        if (dialogId == -99) {
            finish();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCommonIntentParams();
    }
}
