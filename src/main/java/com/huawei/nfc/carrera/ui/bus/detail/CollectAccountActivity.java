/*
 * Collects a refund account entry with a confirmation copy and an account name, then hands it back
 * to the caller as an activity result. Typing in any of the three fields runs the shared watcher,
 * which clears the error tip and enables the next-step button only when all three are filled.
 * Tapping next step compares the entry with its confirmation: a match opens a confirm dialog, and
 * a mismatch shows an error. Confirming the dialog packs the entry and name into one "|"-joined
 * string and finishes with RESULT_OK.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

public class CollectAccountActivity extends BusBaseActivity
        implements View.OnClickListener {
    public static final String TAG = "CollectAccountActivity";
    public static final String EXTRA_ACCOUNT = "account";
    /**
     * Bound in initView, which onCreate runs after setContentView; the watcher and click handler
     * read these fields, so they must not be used before that.
     */
    public EditText accountInput;
    public EditText confirmAccountInput;
    public EditText accountNameInput;
    public ICustomAlertDialog confirmDialog;
    public TextView nextStepView;
    public HwErrorTipTextLayout errorTipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_account);
        init();
        initView();
    }

    /**
     * All three inputs share one watcher, so an edit in any field re-checks every field. The
     * button starts disabled because no watcher callback fires until the user types.
     */
    private void initView() {
        accountInput = findViewById(R.id.et_account);
        confirmAccountInput = findViewById(R.id.et_confirm_account);
        accountNameInput = findViewById(R.id.et_account_name);
        accountInput.addTextChangedListener(textWatcher);
        confirmAccountInput.addTextChangedListener(textWatcher);
        accountNameInput.addTextChangedListener(textWatcher);
        nextStepView = findViewById(R.id.next_step);
        errorTipLayout = findViewById(R.id.cancel_verify_error_text);
        nextStepView.setOnClickListener(this);
        nextStepView.setEnabled(false);
        TextView tipContent1View = findViewById(R.id.tipContent1Tv);
        TextView tipContent2View = findViewById(R.id.tipContent2Tv);
        // The two tip templates take their list numbers 1 and 2 here; Locale.ROOT keeps the
        // formatted digits the same whatever the device language.
        tipContent1View.setText(String.format(Locale.ROOT, getString(R.string.transportation_fill_aliaccount_tip_content_1), 1));
        tipContent2View.setText(String.format(Locale.ROOT, getString(R.string.transportation_fill_aliaccount_tip_content_2), 2));
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.next_step) {
            // String.equals is exact, so case or a trailing space counts as a difference: "a1"
            // against "a1 " shows the mismatch error instead of the dialog.
            if (accountInput.getText().toString().equals(confirmAccountInput.getText().toString())) {
                showConfirmDialog();
            } else {
                if (errorTipLayout != null) {
                    errorTipLayout.setError(getString(R.string.transportation_account_not_same));
                }
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only onTextChanged does work; the before and after callbacks are left empty.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String account = accountInput.getText().toString();
            String confirmAccount = confirmAccountInput.getText().toString();
            String accountName = accountNameInput.getText().toString();
            // Any edit clears a mismatch error left by an earlier click, so the error only shows
            // until the user changes something.
            errorTipLayout.setError("");
            // The button is enabled only when all three fields are non-empty by StringUtil.isEmpty
            // with its second flag set to true. For example, account "a1", confirmation "a1" and
            // an empty name keep it disabled.
            if (StringUtil.isEmpty(account, true) || StringUtil.isEmpty(confirmAccount, true) || StringUtil.isEmpty(accountName, true)) {
                nextStepView.setEnabled(false);
            } else {
                nextStepView.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Runs only from the dialog's confirm path. The result extra under EXTRA_ACCOUNT is the
     * account, then "|", then the name: account "a1" and name "n1" give "a1|n1".
     */
    public final void returnAccountResult() {
        String realNameAccount = accountInput.getText().toString() + "|" + accountNameInput.getText().toString();
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra(EXTRA_ACCOUNT, realNameAccount);
        setResult(Activity.RESULT_OK, safeIntent);
        finish();
    }

    /**
     * Each click builds a new dialog and overwrites confirmDialog. The listener dismisses
     * whichever dialog that field holds at the time.
     */
    public final void showConfirmDialog() {
        confirmDialog = DialogUtils.createDialog(this,
                "",
                getResources().getString(R.string.transportation_account_dialog_message),
                getResources().getString(R.string.nfc_ok),
                getResources().getString(R.string.remove_traffic_card_cancel),
                false, new ConfirmDialogListener());
        confirmDialog.show();
    }

    /**
     * Confirm dismisses the dialog and returns the result. Cancel only dismisses it, so the user
     * stays on the form with their input intact.
     */
    public class ConfirmDialogListener implements DialogUtils.OnDialogListener {
        private ConfirmDialogListener() {
        }

        @Override
        public void onConfirm() {
            confirmDialog.dismiss();
            returnAccountResult();
        }

        @Override
        public void onCancel() {
            confirmDialog.dismiss();
        }

        /**
         * Back-key events reaching this listener are ignored here.
         */
        @Override
        public void onKeyBack() {
        }
    }
}
