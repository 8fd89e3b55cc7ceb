/*
 * Shows a consumption alert dialog for a small-amount card, built from intent extras: the card
 * name, the transaction amount, the card balance, and a hotline row for one card management mode.
 * onCreate and onNewIntent both run readParams first and call showDialog only when it returns
 * true. The fields that showDialog reads therefore always come from the latest accepted intent. A
 * rejected intent finishes the activity in onCreate but is ignored in onNewIntent.
 */
package com.huawei.nfc.ui.quickpass;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.NfcIdRes;
import com.huawei.nfc.NfcLayoutRes;
import com.huawei.nfc.NfcStringRes;
import com.huawei.nfc.ui.NFCActivity;
import com.huawei.nfc.util.HwNfcLog;
import com.huawei.nfc.util.NfcStringUtil;

public class QuickPassDialogActivity extends NFCActivity {
    private String cardName;// 小额卡名字
    private int transAmount;// 交易金额
    private int cardBalance;// 小额卡余额
    private int cardManageMode;// 卡管理模式，为4时显示客服热线

    /**
     * Copies the four extras into the fields and returns true only when extras exist and card_name
     * is non-empty. Missing int extras read as 0 through Bundle.getInt, so an intent carrying only
     * card_name gives amount 0, balance 0 and mode 0, which hides the hotline row.
     */
    private boolean readParams() {
        Intent intent = getIntent();
        if (!hasExtras(intent)) {
            HwNfcLog.info("HwNFC", "initParam.  param error.  Activity finish.", false);
        } else {
            cardName = getIntent().getExtras().getString("card_name");
            transAmount = getIntent().getExtras().getInt("trans_amount");
            cardBalance = getIntent().getExtras().getInt("card_balance");
            cardManageMode = getIntent().getExtras().getInt("card_manage_mode");
            Log.i("QuickPassDialogActivity", "initParam::cardName=" + cardName + "  trans_amount="
                    + transAmount + "  cardBalance=" + cardBalance);

            if (NfcStringUtil.isEmpty(cardName)) {
                HwNfcLog.info("HwNFC", "initParam.  exist param is null .  Activity finish.", false);
                return false;
            }
            return true;
        }

        return false;
    }

    private void showDialog() {
        // The dialog theme is looked up by name at runtime; getIdentifier returns 0 when the
        // device has no such style.
        String str = "androidhwext:style/Theme.Emui.Dialog.Alert";
        int styleId = getResources().getIdentifier(str, null, null);
        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(this, styleId);
        View dialogView = LayoutInflater.from(context).inflate(NfcLayoutRes.nfc_quick_pass_content_view, null);

        TextView transAmountTextView = (TextView) dialogView.findViewById(NfcIdRes.trans_amount_text);
        transAmountTextView.setText(getString(NfcStringRes.nfc_balance_value, NfcStringUtil.formatAmount(transAmount)));

        TextView cardNameTextView = (TextView) dialogView.findViewById(NfcIdRes.card_name_text);
        cardNameTextView.setText(cardName);

        TextView cardBalanceTextView = (TextView) dialogView.findViewById(NfcIdRes.card_balance_text);
        // The balance line is the tip string followed directly by the formatted balance, with no
        // separator added here.
        cardBalanceTextView.setText(getString(NfcStringRes.nfc_balance_name_tip)
                + getString(NfcStringRes.nfc_balance_value, NfcStringUtil.formatAmount(cardBalance)));

        LinearLayout hotLineLayout = (LinearLayout) dialogView.findViewById(NfcIdRes.hotline_layout);
        // Only mode 4 shows the hotline row; every other value, including the default 0, hides it
        // with GONE so it takes no space.
        if (cardManageMode == 4) {
            TextView phoneNo = (TextView) dialogView.findViewById(NfcIdRes.hotline_phone);
            phoneNo.setText("555-0100");
            hotLineLayout.setVisibility(View.VISIBLE);
        } else {
            hotLineLayout.setVisibility(View.GONE);
        }

        TextView applyClickBtn = (TextView) dialogView.findViewById(NfcIdRes.enter_nfc_button);
        applyClickBtn.setOnClickListener(new EnterNfcClickListener(this));
        alertDialogBuild.setView(dialogView);
        alertDialogBuild.setTitle(context.getString(NfcStringRes.nfc_consumer_alert));
        alertDialogBuild.setInverseBackgroundForced(true);
        alertDialogBuild.setNegativeButton(context.getString(NfcStringRes.nfc_quick_pass_button_text),
                new NegativeClickListener(this));

        // Cancelling the dialog, for example with the back key, reaches CancelListener rather than
        // the negative button's listener.
        alertDialogBuild.setOnCancelListener(new CancelListener(this));

        AlertDialog alertDialog = alertDialogBuild.create();
        alertDialog.show();
        HwNfcLog.debug("HwNFC", "query part card info test finish", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HwNfcLog.info("HwNFC", "onCreate.", false);
        setContentView(NfcLayoutRes.nfc_activity_quick_pass_dialog);
        // If readParams fails, the activity finishes at once and no dialog is built.
        if (readParams()) {
            showDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HwNfcLog.info("HwNFC", "onNewIntent.", false);
        // setIntent must come first because readParams reads getIntent(); without it the extras of
        // the earlier intent would be read again.
        setIntent(intent);
        // A failed check here leaves the activity, and any dialog already shown, as they are
        // instead of finishing.
        if (readParams()) {
            showDialog();
        }
    }
}
