/*
 * Opens card number entry for a result as soon as it is created. It flags the request as a
 * third-party call that continues to payment and carries BI info with entrance type 48. When that
 * screen returns, it reports a fast-app card event and finishes.
 */
package com.huawei.wallet.bankcard.unionpay.function.intounion.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class UPFastAppCheckActivity extends BaseActivity {

    public static final String TAG = "UPFastAppCheckActivity";

    public static final int REQUEST_CODE_CHECK = 10001;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setClass, which uses it as the package context.
        mContext = this;
        // Starts from an empty intent, so no extras of the launching intent are forwarded besides
        // the BI info and flags set below.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, InputCardNumActivity.class);
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getIntent());
        cardBiInfo.setJumpScr(this.getClass().getSimpleName());
        cardBiInfo.setEntranceType(48);
        intent.putExtra("key_bi_info", cardBiInfo);
        intent.putExtra("key_third_invoke", true);
        intent.putExtra("is_next_pay", true);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_CHECK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_CHECK == requestCode) {
            // The fast-app card event is sent for this request whatever the result code. The activity finishes in
            // every case.
            Router.getCardInfoManager(this).notifyFastAppCardEvent(48, 3, "");
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.k(TAG, "onDestroy");
    }
}
