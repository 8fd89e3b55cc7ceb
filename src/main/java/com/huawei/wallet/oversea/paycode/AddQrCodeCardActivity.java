/*
 * Shows a prompt screen for adding a pay-code card. onCreate looks up the views, binds the click
 * handler and fills the tip text. It then asks SupportBusinessManager whether isPrivaTraSupported
 * holds; if not, a dialog appears whose confirm button finishes the activity. A tap on the add
 * view first waits for a secure keyguard to be unlocked, using waitingKeyguardReturn and
 * onWindowFocusChanged. It then calls closeIfBlueAccount, which finishes the activity when
 * BlueAccountUtil.addBlueAccountCard returns true.
 */
package com.huawei.wallet.oversea.paycode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.pay.util.DialogUtil;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.old.R;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BlueAccountUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

public class AddQrCodeCardActivity extends NFCBaseActivity {
    public static final String TAG = "AddQrCodeCardActivity";

    /**
     * Set when a tap arrives while the keyguard is locked and secure. Cleared once focus returns
     * with the keyguard no longer restricted.
     */
    public boolean waitingKeyguardReturn = false;

    public TextView tipsTextView;

    public View addCardView;

    /**
     * PayCodeListActivity calls this when its card query finds no usable card.
     */
    public static void start(Activity caller) {
        Intent intent = new Intent(caller, AddQrCodeCardActivity.class);
        SafeStartActivityUtil.startActivityPlain(caller, intent);
    }

    public static void logMessage(String message) {
        reportHianalytics(message);
    }

    private static void reportHianalytics(String message) {
        BaseHianalyticsUtil.reportLogImmediately(TAG, message);
    }

    public static void showNotOpenedDialogFor(AddQrCodeCardActivity caller) {
        caller.showNotOpenedDialog();
    }

    private void initData() {
        String hint = getString(com.huawei.wallet.walletmain.R.string.wb_open_paycode_card_hint_global);
        String brand = getString(com.huawei.wallet.walletmain.R.string.blue_account);
        // Locale.ENGLISH fixes the formatting locale, and the brand string is the single format
        // argument for the hint.
        String tips = String.format(Locale.ENGLISH, hint, brand);
        tipsTextView.setText(tips);
    }

    private void initView() {
        tipsTextView = findViewById(com.huawei.wallet.walletmain.R.id.txt_add_card_tips);
        addCardView = findViewById(com.huawei.wallet.walletmain.R.id.add_card);
    }

    public final void querySupportBusiness() {
        // 获取海外业务信息
        SupportBusinessManager.getInstance(getApplicationContext()).getSupportBusinessData(new IOverSeasCallBack() {
            @Override
            public void onError(String errorCode) {
                logMessage("AddQrCodeCardActivity  getSupportBusinessData error, errorCode = " + errorCode);
            }

            @Override
            public void success(String serviceMap) {
                if (!SupportBusinessManager.getInstance(getApplicationContext()).isPrivaTraSupported()) {
                    showNotOpenedDialogFor(AddQrCodeCardActivity.this);
                }
            }
        });
    }

    private void showNotOpenedDialog() {
        DialogUtil.showSimpleDialog(this, "", getString(R.string.wallet_not_opened),
            getString(com.huawei.wallet.walletmain.R.string.confirm),
            (dialog, which) -> onDialogConfirmed(dialog, which));
    }

    public final void closeIfBlueAccount() {
        // Finishes only when addBlueAccountCard returns true; on false the screen stays open.
        if (BlueAccountUtil.addBlueAccountCard(this)) {
            finish();
        }
    }

    public final void bindClickListener() {
        addCardView.setOnClickListener(view -> onAddCardClicked(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.walletmain.R.layout.activity_add_qrcode_card_layout);
        KeyguardUtil.awakenScreenDefault(this);
        // initView must run before bindClickListener and initData, because both use the views it
        // looks up.
        initView();
        bindClickListener();
        initData();
        querySupportBusiness();
        // In multi-window mode the opening transition is replaced with none (0, 0).
        if (MultiWindowModeUtil.isActivityInMultiWindowMode()) {
            overridePendingTransition(0, 0);
        }
    }

    @HAInstrumented
    public final void onAddCardClicked(View view) {
        // On a secure lock screen, the add step waits until onWindowFocusChanged sees the keyguard
        // released.
        if (KeyguardUtil.isKeyguardLockedAndSecure(this)) {
            KeyguardUtil.beginWakeLock(this);
            waitingKeyguardReturn = true;
        } else {
            closeIfBlueAccount();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onDialogConfirmed(DialogInterface dialog, int which) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before closeIfBlueAccount, so later focus changes do not repeat the
        // add. While the keyguard stays restricted, the flag is kept for the next focus event.
        if (hasFocus && waitingKeyguardReturn && !KeyguardUtil.isKeyguardRestricted(this)) {
            waitingKeyguardReturn = false;
            closeIfBlueAccount();
        }
    }
}
