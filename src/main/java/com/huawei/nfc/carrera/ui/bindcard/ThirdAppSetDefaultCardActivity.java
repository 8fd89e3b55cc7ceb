/*
 * Asks the user to confirm making the card with the given aid the default, then sets it and
 * reports the outcome to a callback passed in the launching intent. onCreate reads the callback,
 * the issuer name and the aid, and shows a confirm dialog. Agreeing checks NFC and detours through
 * the NFC settings activity when NFC is off; changeDefaultCard then picks how to set the default
 * from the intelligent-switch settings. Each path after the dialog posts one result code to the
 * callback, if present, and finishes. It posts 0 on success or when the location-based switch
 * makes a change needless, 10804 when the user declines or NFC is not turned on, and 10805 when
 * setting fails.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ThirdAppSetDefaultCardCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;

public class ThirdAppSetDefaultCardActivity extends Activity {
    /**
     * Request code for the NFC settings detour; the literal 1 passed in checkNfcAndChangeCard has
     * the same value.
     */
    public static final int REQUEST_CODE_OPEN_NFC = 1;
    public static final String TAG = "ThirdAppSetDefaultCardActivity";
    /**
     * Aid of the card to make default; onCreate replaces it with the "aid" extra.
     */
    public String aid = "";
    /**
     * Stays null when the intent carries no callback of this type; every result post checks for
     * null, so results are then dropped.
     */
    public ThirdAppSetDefaultCardCallback setDefaultCardCallback = null;
    public HwProgressDialogInterface progressDialog;

    /**
     * Nulls the field after dismissing, so repeat calls do nothing.
     */
    public final void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    public final void checkNfcAndChangeCard() {
        // With NFC on the card is changed at once. Otherwise an explicit intent opens the wallet's
        // NFC entrance activity with the open-NFC-setting action, and its result comes back in
        // onActivityResult.
        if (NfcUtil.isNfcEnabled(this)) {
            LogC.logInfo(TAG, "Start to change default card.", false);
            changeDefaultCard();
            return;
        }
        LogC.logInfo(TAG, "Jump to NFCEntranceActivity", false);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.wallet", "com.huawei.nfc.NFCEntranceActivity"));
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        ActivityUtil.setIntentPackage(intent, getPackageName());
        SafeStartTransActivityUtil.startActivityForResult(this, intent, 1);
    }

    public final void changeDefaultCard() {
        // The progress dialog stays up until the set-default callback or the early return below
        // dismisses it.
        showProgressDialog(getResources().getString(R.string.nfc_open_swipe_setting));
        // With the intelligent switch and location-based switching both on, the default card is
        // left untouched and 0 is posted. With only the intelligent switch on, 5 is used as the
        // last argument of setCardDefault. With the switch off, 2 is used.
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(this)) {
            if (IntelligentSwitchCardUtil.isLocationBasedSwitchOn(this)) {
                LogC.logMessage(TAG, "IntelligentSwitch is on and isLocationBasedSwitch on,so no need to set default card");
                dismissProgressDialog();
                if (this.setDefaultCardCallback != null) {
                    this.setDefaultCardCallback.postResultCode(0);
                }
                finish();
                return;
            }
            BaseCardInfo defaultCard = IntelligentSwitchCardUtil.getDefaultTrafficCard(this);
            // remember the newly chosen traffic card when it differs from the current one
            if (!StringUtil.isEmpty(this.aid, true) && (defaultCard == null || !this.aid.equals(defaultCard.getAid()))) {
                // A null current default also counts as different, as long as aid is not empty.
                NFCPreferences.getInstance(this).putString("changed_traffic_card_aid", this.aid);
                IntelligentSwitchCardUtil.onTrafficCardChanged(this);
            }
            setDefaultCard(5);
            return;
        }
        setDefaultCard(2);
    }

    public final void setDefaultCard(int i) {
        // The result arrives later in onSetDefault, which dismisses the progress dialog, posts 0
        // or 10805 and finishes in either case; i is passed on as the last argument unchanged.
        LogicApiFactory.createCardInfoManagerApi(this).setCardDefault(this.aid, false, new SetCardDefaultCallback() {
            @Override
            public void onSetDefault(int resultCode) {
                ThirdAppSetDefaultCardActivity.this.dismissProgressDialog();
                if (resultCode == 0) {
                    LogC.logMessage(TAG, "set default card success");
                    if (ThirdAppSetDefaultCardActivity.this.setDefaultCardCallback != null) {
                        ThirdAppSetDefaultCardActivity.this.setDefaultCardCallback.postResultCode(0);
                        // The broadcast is sent only when a callback exists, so a success without
                        // a callback sends none.
                        ThirdAppSetDefaultCardActivity.this.sendSetDefaultBroadcast();
                    }
                } else {
                    LogC.logMessage(TAG, "set default card failed");
                    if (ThirdAppSetDefaultCardActivity.this.setDefaultCardCallback != null) {
                        ThirdAppSetDefaultCardActivity.this.setDefaultCardCallback.postResultCode(10805);
                    }
                }
                ThirdAppSetDefaultCardActivity.this.finish();
            }
        }, i);
    }

    public final void sendSetDefaultBroadcast() {
        // Goes through LocalBroadcastManager, so only receivers registered in this process get it;
        // the intent's package is set to the wallet package.
        Intent intent = new Intent("com.huawei.intent.action.SETDEFAULT_ACTION");
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void showProgressDialog(String str) {
        // Skipped once the activity is finishing. The dialog ignores the back key and outside
        // touches, so only dismissProgressDialog closes it.
        if (!isFinishing()) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this);
            this.progressDialog.setMessage(str);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    public final void showConfirmDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A blank issuer name falls back to the generic transportation title, which is then
        // inserted into the message.
        if (StringUtil.isEmpty(str, true)) {
            str = getString(R.string.transportation_title);
        }
        builder.setTitle(R.string.transportation_set_default_card);
        builder.setMessage(getString(R.string.transportation_argree_set_default_card_or_not, new Object[]{str}));
        // Not cancelable, so the user has to pick one of the two buttons.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.transportation_ask_whether_upgrade_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining posts 10804, closes the dialog and finishes.
                LogC.logMessage(TAG, "set default card cancel");
                if (ThirdAppSetDefaultCardActivity.this.setDefaultCardCallback != null) {
                    ThirdAppSetDefaultCardActivity.this.setDefaultCardCallback.postResultCode(10804);
                }
                dialogInterface.dismiss();
                ThirdAppSetDefaultCardActivity.this.finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        builder.setPositiveButton(R.string.transportation_upgrade_notice_agree, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog closes on its own after the button press, and the flow continues with
                // the NFC check.
                ThirdAppSetDefaultCardActivity.this.checkNfcAndChangeCard();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the NFC settings request is handled; RESULT_OK continues with the change, and any
        // other result is treated as a decline with 10804.
        if (requestCode == REQUEST_CODE_OPEN_NFC) {
            LogC.logInfo(TAG, "ThirdAppSetDefaultCardActivity onActivityResult end, requestCode CARD_HOLDER_JUMP_TO_NFC_ENTRANCE_REQUEST_CODE, resultCode " + resultCode, false);
            if (resultCode == RESULT_OK) {
                changeDefaultCard();
                return;
            }
            if (this.setDefaultCardCallback != null) {
                this.setDefaultCardCallback.postResultCode(10804);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window feature 1 is FEATURE_NO_TITLE; it is requested before super.onCreate because
        // window features must be requested before content is added.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Only a serializable of the callback type is accepted; anything else leaves the field
        // null.
        Serializable serializableExtra = safeIntent.getSerializableExtra("setDefaultCardCallback");
        if (serializableExtra instanceof ThirdAppSetDefaultCardCallback) {
            this.setDefaultCardCallback = (ThirdAppSetDefaultCardCallback) serializableExtra;
        }
        // The issuer is looked up by the "issueId" extra; when none is found, the dialog uses the
        // default title.
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this).queryIssuerInfo(safeIntent.getStringExtra("issueId"));
        this.aid = safeIntent.getStringExtra("aid");
        showConfirmDialog(issuerInfo == null ? null : issuerInfo.getIssuerName());
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only reports the intent to analytics; the extras of a new intent are not read, so aid
        // and callback keep their onCreate values.
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }
}
