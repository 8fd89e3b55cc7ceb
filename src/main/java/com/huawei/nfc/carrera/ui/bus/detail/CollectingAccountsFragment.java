/*
 * Account-entry form hosted by CollectingAccountsActivity, which it both reads from and controls.
 * A shared watcher clears the error tip and enables next step only when all three fields are
 * filled. Next step requires the first two fields to match before a confirm dialog appears.
 * Confirming copies the host's card fields plus the entered account into an intent. The next
 * screen is started for result on the host with code 100, so the result is handled by the host's
 * onActivityResult.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseAppFragment;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

public class CollectingAccountsFragment extends BusBaseAppFragment implements View.OnClickListener {
    public static final String TAG = "CollectingAccountsFragment";
    public EditText nameInput;
    public EditText accountInput;
    public EditText aliNameInput;
    public ICustomAlertDialog confirmDialog;
    public TextView nextStepView;
    public HwErrorTipTextLayout errorTipLayout;
    /**
     * Attached to all three inputs in initView. Any edit clears the error tip and re-checks that
     * every field is non-empty by StringUtil.isEmpty with its flag set to true.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String zfbAiaccount = nameInput.getText().toString();
            String confirmAccount = accountInput.getText().toString();
            String aliAccName = aliNameInput.getText().toString();
            errorTipLayout.setError("");

            if (StringUtil.isEmpty(zfbAiaccount, true) || StringUtil.isEmpty(confirmAccount, true)
                    || StringUtil.isEmpty(aliAccName, true)) {
                nextStepView.setEnabled(false);
            } else {
                nextStepView.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_PAN pans the host window so the focused field stays visible above the keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = inflater.inflate(R.layout.collect_account_ali,
                container, false);
        // The background follows the system dark mode, since the fragment is drawn over the host's
        // own layout.
        if (BaseActionBarUtil.isDarkMode(getActivity())) {
            view.setBackgroundResource(R.color.collect_account_fragment_dark_bg);
        } else {
            view.setBackgroundResource(R.color.emui_color_subbg);
        }
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof CollectingAccountsActivity) {
            CollectingAccountsActivity collectAccountActivity = (CollectingAccountsActivity) activity;
            collectAccountActivity.hideAccountViews();
        }
    }

    /**
     * The button starts disabled and only the watcher enables it. The two tips get the numbers 1
     * and 2 with Locale.ROOT, as in the host's tip lines.
     */
    private void initView(View view) {
        nameInput = view.findViewById(R.id.et_name);
        accountInput = view.findViewById(R.id.et_account);
        aliNameInput = view.findViewById(R.id.et_ali_name);
        nameInput.addTextChangedListener(textWatcher);
        accountInput.addTextChangedListener(textWatcher);
        aliNameInput.addTextChangedListener(textWatcher);
        nextStepView = view.findViewById(R.id.next_step);
        errorTipLayout = view.findViewById(R.id.cancel_verify_error_text);
        nextStepView.setOnClickListener(this);
        nextStepView.setEnabled(false);
        TextView tipContent1View = view.findViewById(R.id.tipContent1Tv);
        TextView tipContent2View = view.findViewById(R.id.tipContent2Tv);
        tipContent1View.setText(String.format(Locale.ROOT, getString(R.string.transportation_fill_aliaccount_tip_content_1), 1));
        tipContent2View.setText(String.format(Locale.ROOT, getString(R.string.transportation_fill_aliaccount_tip_content_2), 2));
    }

    /**
     * A new dialog replaces confirmDialog on each valid click; its listener dismisses through that
     * field.
     */
    private void showConfirmDialog() {
        confirmDialog = DialogUtils.createDialog(getActivity(),
                "",
                getResources().getString(R.string.transportation_account_dialog_message),
                getResources().getString(R.string.nfc_ok),
                getResources().getString(R.string.remove_traffic_card_cancel),
                false, new TransferDialogListener());
        confirmDialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.next_step) {
            if (accountInput != null && nameInput != null) {
                // The et_name and et_account fields must be exactly equal by String.equals, so
                // "a1" and "A1" give the mismatch error and no dialog.
                if (nameInput.getText().toString().equals(accountInput.getText().toString())) {
                    showConfirmDialog();
                } else {
                    if (errorTipLayout != null) {
                        errorTipLayout.setError(getString(R.string.transportation_account_not_same));
                    }
                }
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only works when hosted by CollectingAccountsActivity; otherwise it only logs. The host's
     * launch values are forwarded under the same keys initParams read them from, so the next
     * screen receives the same card context.
     */
    private void navigateToPrivacySwitch() {
        if (getActivity() instanceof CollectingAccountsActivity) {
            CollectingAccountsActivity collectingAccountsActivity = (CollectingAccountsActivity) getActivity();
            String accId = "";
            String accName = "";
            if (accountInput != null) {
                accId = accountInput.getText().toString();
            }
            if (aliNameInput != null) {
                accName = aliNameInput.getText().toString();
            }
            if (collectingAccountsActivity != null) {
                // The account is the et_account text, then "|", then the et_ali_name text: "a1"
                // and "n1" give "a1|n1". The two parts are also sent separately as
                // refund_account_number and refund_account_name.
                String account = accId + "|" + accName;
                Intent intent = new Intent();
                intent.setClassName("com.huawei.wallet",
                        "com.huawei.nfc.carrera.ui.bus.detail.FindPrivacySwitchActivity");
                SafeIntent safeIntent = new SafeIntent(intent);
                safeIntent.putExtra("account", account);
                safeIntent.putExtra("balance", collectingAccountsActivity.getBalance());
                safeIntent.putExtra("traffic_card_name", collectingAccountsActivity.getTrafficCardName());
                safeIntent.putExtra("traffic_card_issuerId", collectingAccountsActivity.getIssuerId());
                safeIntent.putExtra("cardNO", collectingAccountsActivity.getCardNumber());
                safeIntent.putExtra("is_cross_devices_del", collectingAccountsActivity.isCrossDevicesDelete());
                safeIntent.putExtra("OPERATE_TYPE", collectingAccountsActivity.getOperateType());
                safeIntent.putExtra("FROM_DEVICE_ID", collectingAccountsActivity.getFromDeviceId());
                safeIntent.putExtra("TARGET_DEVICE_ID", collectingAccountsActivity.getTargetDeviceId());
                safeIntent.putExtra("CARDS_INFO_ENTITY", collectingAccountsActivity.getCardsInfoEntity());
                safeIntent.putExtra("cardNo", collectingAccountsActivity.getCardNo());
                safeIntent.putExtra("REFUND_REBOOT", collectingAccountsActivity.isRefundReboot());
                safeIntent.putExtra("cplc", collectingAccountsActivity.getCplc());
                safeIntent.putExtra("appletAid", collectingAccountsActivity.getAppletAid());
                safeIntent.putExtra("refund_account_number", accountInput.getText().toString());
                safeIntent.putExtra("refund_account_name", aliNameInput.getText().toString());
                safeIntent.putExtra("isSupportAutoRefundCheck", collectingAccountsActivity.isSupportAutoRefundCheck());
                safeIntent.putExtra("isCloudDelete", collectingAccountsActivity.isCloudDelete());
                safeIntent.putExtra("is_from_card_manager", collectingAccountsActivity.isFromCardManager());
                // The host starts the screen with code 100, so its onActivityResult handles result
                // codes 1 and 2 by closing itself.
                SafeStartTransActivityUtil.startActivityForResult(collectingAccountsActivity, safeIntent, 100);
            } else {
                LogC.info(TAG, "get activity is null", false);
            }
        } else {
            LogC.info(TAG, "activity is not CollectingAccountsActivity", false);
        }
    }

    /**
     * Confirm dismisses the dialog and moves to the next screen. Cancel only dismisses it and
     * keeps the entered text.
     */
    public class TransferDialogListener implements DialogUtils.OnDialogListener {
        private TransferDialogListener() {
        }

        @Override
        public void onConfirm() {
            LogC.info(TAG, "Click on OK", false);
            confirmDialog.dismiss();
            navigateToPrivacySwitch();
        }

        @Override
        public void onCancel() {
            LogC.info(TAG, "Click on Cancel", false);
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
