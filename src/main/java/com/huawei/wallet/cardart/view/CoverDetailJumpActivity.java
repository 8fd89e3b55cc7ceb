/*
 * Acts as a short-lived entry point that opens the cover detail page for a card face named in the
 * launch intent. onCreate asks for a window with no title and portrait orientation, then reads
 * "intent_bundle_faceId" and the "intent_card_list" extras. An empty faceId finishes the activity
 * at once. Otherwise it calls WalletCardArt.jumpToCoverDetail with the "transportcard" type and
 * shows a loading dialog that a touch outside cannot dismiss. onStop cancels that dialog once the
 * activity is no longer visible.
 */
package com.huawei.wallet.cardart.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;

public class CoverDetailJumpActivity extends NFCBaseActivity {
    public static final String LOG_TAG = "FunctionJumpActivity";

    public SafeIntent safeIntent;

    public String faceId;

    private void initIntentData() {
        safeIntent = new SafeIntent(getIntent());
        // The progress dialog is created here, before the jump, so showProgress below has a dialog
        // to show.
        init();
        faceId = safeIntent.getStringExtra("intent_bundle_faceId");
        ArrayList cardconfigList =
                (ArrayList) safeIntent.getSerializableExtra("intent_card_list");
        if (TextUtils.isEmpty(faceId)) {
            LogC.info(LOG_TAG, "initIntentData faceId is null");
            finish();
            return;
        }
        WalletCardArt.getInstance()
                .jumpToCoverDetail(this, "transportcard", faceId, cardconfigList);
        showProgress(getString(R.string.nfc_loading), false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        initIntentData();
    }

    public void init() {
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStop() {
        LogC.info(LOG_TAG, "onStop Start");
        super.onStop();
        // Cancels the loading dialog once the activity is no longer visible, so it does not stay
        // open when the user returns.
        cancelProgress();
        LogC.info(LOG_TAG, "onStop End");
    }

    /*
     * 不使用主题背景
     */
    @Override
    public boolean setWindowBackground() {
        LogC.info(LOG_TAG, "CoverDetailJumpActivity setWindowBackground false");
        return false;
    }
}
