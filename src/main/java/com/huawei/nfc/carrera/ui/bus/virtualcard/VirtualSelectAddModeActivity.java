/*
 * Lets the user choose how a virtual transit card is added: a free mode ("10") or a paid mode
 * ("11"), then confirm that choice in a dialog before moving to VirtualInputCardActivity. onCreate
 * builds the views, reads the intent extras and finishes the screen if the cutover info or either
 * id is missing. Otherwise it fills the fee labels and starts an asynchronous lookup of the
 * agreement URL. Tapping a mode opens a CommonBaseDialogFragment driven by
 * AlertDialogListenerForBankRecharge, and its positive button forwards the parsed extras to the
 * next screen. A paid-mode tap that fails isJump instead shows a static insufficient-funds dialog,
 * which onDestroy dismisses and clears.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.Locale;

public class VirtualSelectAddModeActivity extends VirtualCardBaseActivity implements View.OnClickListener {
    public static final String TAG = "VirtualSelectAddModeActivity";
    public static final String ADD_MODE_FREE = "10";

    public static final String ADD_MODE_PAY = "11";


    public static final String CARD_IMAGE_EXTRA = "card_img";

    public RelativeLayout freeAddLayout;

    public RelativeLayout payAddLayout;

    /**
     * Agreement page address, filled asynchronously by queryTrafficCardInfo; while it is null or
     * empty, openProtocol does nothing.
     */
    public String instructionUrl;

    public String virtualIssueId;

    public String issuerId;

    public String trafficCardName;

    public String cardAid;

    /**
     * Zero means no request id was passed, and reportIssueProcess then skips reporting.
     */
    public long cardRequestId;

    /**
     * Required: parseIntentParams fails without it, so every later method can read it without a
     * null check.
     */
    public CutoverInfo cutoverInfo;

    public HwTextView payNumberText;

    public HwTextView payFeeText;

    public CheckBox remindCheckBox;

    /**
     * Replaced by each showAddModeDialog call and shown through showDialog.
     */
    public CommonBaseDialogFragment dialogFragment;
    /**
     * Static, so it outlives a single instance; onDestroy dismisses it and sets it to null so no
     * destroyed activity's dialog stays referenced.
     */
    public static HwDialogInterface insufficientFundsDialog;

    /**
     * Shared button listener for the insufficient-funds dialog; being static, it reaches the
     * dialog through getDialog rather than through an instance.
     */
    public static DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.i(TAG, TAG + ": DialogInterface");
            VirtualSelectAddModeActivity.getDialog().dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.select_add_card_mode));
        setContentView(R.layout.selection_add_mode_activity);
        initViews();
        initData();
    }

    /**
     * NFC reader mode is turned off here and back on in onResume, so it is active only while the
     * screen is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        disableNfcReaderMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        enableNfcReaderMode();
    }

    @Override
    public void onDestroy() {
        if (insufficientFundsDialog != null) {
            insufficientFundsDialog.dismiss();
            insufficientFundsDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Parameters are validated before the query, so queryTrafficCardInfo never runs with a missing
     * virtualIssueId.
     */
    private void initData() {
        if (!parseIntentParams()) {
            LogC.e(TAG, "TAG, initParams failed");
            finish();
            return;
        }
        queryTrafficCardInfo();
    }

    private void initViews() {
        freeAddLayout = findViewById(R.id.rl_free_add);
        payAddLayout = findViewById(R.id.rl_pay_add);
        freeAddLayout.setOnClickListener(this);
        payAddLayout.setOnClickListener(this);
        payNumberText = findViewById(R.id.pay_add_number);
        payFeeText = findViewById(R.id.pay_add_number_fee);
        HwTextView mPayAddContent = findViewById(R.id.pay_add_content1);
        // Fills the paid-mode description by inserting the number 10 into the format string.
        mPayAddContent.setText(getString(R.string.transportation_add_mode_pay_content2_copy, 10));
        adjustAddModePadding();
    }

    /**
     * Resets the two option rows to zero padding adjusted for safe insets; on ROMs below API 21
     * the layout padding is left as it is.
     */
    private void adjustAddModePadding() {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.rl_free_add), 0, 0, 0, 0);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.rl_pay_add), 0, 0, 0, 0);
    }

    /**
     * Reads every extra first and validates afterwards. It returns false when the cutover info is
     * absent or either id is empty, and initData then finishes the activity. The request id
     * defaults to 0 and the NFC tag is stored in the inherited tag field.
     */
    private boolean parseIntentParams() {
        SafeIntent mIntent = new SafeIntent(getIntent());
        Serializable serializable = mIntent.getSerializableExtra("CutoverInfo");
        if (serializable instanceof CutoverInfo) {
            cutoverInfo = (CutoverInfo) serializable;
        }
        virtualIssueId = mIntent.getStringExtra("virtual_issueid");
        issuerId = mIntent.getStringExtra("issuerId");
        trafficCardName = mIntent.getStringExtra("traffic_card_name");
        cardAid = mIntent.getStringExtra("card_aid");
        cardRequestId = mIntent.getLongExtra("traffic_card_request_id", 0);
        tag = (Tag) SecureCommonUtil.getParcelableExtra(mIntent, "card_nfc_tag");
        if (cutoverInfo == null || StringUtil.isEmpty(virtualIssueId, true) || StringUtil.isEmpty(issuerId, true)) {
            LogC.e(TAG, "initParams, illegal params");
            return false;
        }
        // Reached only after validation, so updateFeeDisplay always gets a non-null CutoverInfo.
        updateFeeDisplay(cutoverInfo);
        return true;
    }

    /**
     * The result code is ignored. Only a non-null result sets instructionUrl; otherwise the
     * agreement link stays inactive.
     */
    private void queryTrafficCardInfo() {
        LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).queryTrafficCardInfo(virtualIssueId, 0,
                new QueryTrafficCardInfoCallback() {
                    @Override
                    public void onTrafficCardInfo(int resultCode, TrafficCardInfo result) {
                        if (result != null) {
                            instructionUrl = result.getLicUrl();
                            return;
                        }
                        LogC.e(TAG, "queryTrafficCardInfoCallback mInstructionUrl error");
                    }
                });
    }

    /**
     * Clears the cached traffic-card analytics data on every call, even when the report itself is
     * skipped because no request id was passed.
     */
    public void reportIssueProcess(String viewId, String eventType) {
        NfcHianalyticsUtil.clearTrafficCardInfo();
        if (0 == cardRequestId) {
            LogC.e(TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardVirtualProcess(this, cardRequestId, viewId, eventType, trafficCardName, virtualIssueId);
    }

    /**
     * The listener is built before the fragment because the fragment needs the listener. The
     * listener's fragment reference is then overwritten with the new fragment so that its
     * dismissFragment removes the correct one.
     */
    public final void showAddModeDialog(boolean isRemind, String virtualAddMode) {
        AlertDialogListenerForBankRecharge listener =
                new AlertDialogListenerForBankRecharge(this, remindCheckBox, dialogFragment, isRemind, virtualAddMode);
        dialogFragment = new CommonBaseDialogFragment(listener);
        listener.dialogFragment = dialogFragment;
        showDialog();
        // Not cancelable, so closing the dialog goes through the listener's onKey and cancel
        // button, which also remove the fragment.
        dialogFragment.setCancelable(false);
    }

    public final void showDialog() {
        showDialogFragment(dialogFragment, null);
    }

    /**
     * Uses the bank name field as the list fee and the status code as the actual fee. If the bank
     * name is null, both are treated as "0.00", so no discount is shown. Example: "30.00" and
     * "20.00" gives 20 < 30, so the list fee is struck through and payNumberText shows the
     * formatted 20.00; equal values hide payNumberText.
     */
    public final void updateFeeDisplay(CutoverInfo cutoverInfo) {
        String adjustFree = cutoverInfo.getBankName();
        if (adjustFree == null) {
            adjustFree = "0.00";
        }
        float adjustFreeFloat = (float) TransportNumberUtil.parseDouble(adjustFree);

        String actuallyFee = cutoverInfo.getBankName();
        if (null != actuallyFee) {
            actuallyFee = cutoverInfo.getStatusCode();
        } else {
            actuallyFee = "0.00";
        }
        float actuallyFeeFloat = (float) TransportNumberUtil.parseDouble(actuallyFee);

        if (actuallyFeeFloat < adjustFreeFloat) {
            payFeeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            payNumberText.setVisibility(View.VISIBLE);
            payNumberText.setText(getResources().getString(R.string.add_mode_pay_number,
                    TransportMoneyUtil.getInstance().formatAmount(cutoverInfo.getStatusCode())));
        } else {
            payNumberText.setVisibility(View.GONE);
        }

        // The list fee is always written, struck through or not, depending on the branch above.
        payFeeText.setText(getResources().getString(R.string.add_mode_pay_number,
                TransportMoneyUtil.getInstance().formatAmount(cutoverInfo.getBankName())));
    }

    @Override
    public void onBackPressed() {
        LogC.i(TAG, "Click on onBackPressed");
        // The back-key event is reported after super.onBackPressed has started finishing the
        // screen.
        super.onBackPressed();
        reportIssueProcess("view_id_VirtualSelectAddModeActivity", "back_key_press");
    }

    /**
     * Inserts the protocol name into the agreement sentence, finds where it lands and makes only
     * that span clickable through ClickSpan, which opens instructionUrl.
     */
    private SpannableString getAgreementText() {
        final String agreeContent = getResources().getString(R.string.nfc_virtual_agree);
        final String guideContent = getResources().getString(R.string.nfc_virtual_yct_protocol);
        String totalContent = String.format(Locale.ROOT, agreeContent, guideContent);
        SpannableString spannableAgree = new SpannableString(totalContent);
        if (guideContent != null) {
            int guideIndex = spannableAgree.toString().indexOf(guideContent);
            spannableAgree.setSpan(new ClickSpan(this, guideContent), guideIndex,
                    guideIndex + guideContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableAgree;
    }

    /**
     * Only the paid mode is checked: it returns false when the formatted card price (issuer id
     * field) is strictly below the formatted user amount (status code field). For example, 10.00
     * against 20.00 gives false and onClick shows the insufficient-funds dialog, while equal
     * values give true. Any other mode, and any unparsable value, returns true.
     */
    public boolean isJump(String virtualAdd) {
        try {
            if (ADD_MODE_PAY.equals(virtualAdd)) {
                float cardPrice = Float.parseFloat(MoneyUtil.formatFenString(cutoverInfo.getIssuerId()));
                float userAmount = Float.parseFloat(MoneyUtil.formatFenString(cutoverInfo.getStatusCode()));
                if (cardPrice < userAmount) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "isJump, NumberFormatException");
        }
        return true;
    }

    /**
     * Stores the dialog in the static field so dialogClickListener and onDestroy can dismiss it;
     * tapping outside does not close it.
     */
    private void showInsufficientFundsDialog() {
        insufficientFundsDialog = WidgetBuilder.createDialog(this);
        insufficientFundsDialog.setTitle(R.string.nfc_card_list_dialog_title);
        insufficientFundsDialog.setMessage(
                getString(R.string.nfc_virtual_not_sufficient_funds, MoneyUtil.formatFenString(cutoverInfo.getStatusCode())));
        insufficientFundsDialog.setPositiveButton(getString(R.string.gotit, MoneyUtil.formatFenString(cutoverInfo.getStatusCode())), dialogClickListener);
        insufficientFundsDialog.setCanceledOnTouchOutside(false);
        insufficientFundsDialog.show();
    }

    public static HwDialogInterface getDialog() {
        return insufficientFundsDialog;
    }

    /**
     * The free mode always goes straight to the confirmation dialog, while the paid mode is
     * checked by isJump first. Both dialogs start with the reminder checkbox checked.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.rl_free_add == viewId) {
            LogC.i(TAG, "onClick rl_free_add.");
            showAddModeDialog(true, ADD_MODE_FREE);
        } else if (R.id.rl_pay_add == viewId) {
            LogC.i(TAG, "onClick rl_pay_add.");
            if (isJump(ADD_MODE_PAY)) {
                showAddModeDialog(true, ADD_MODE_PAY);
            } else {
                showInsufficientFundsDialog();
            }
        }
    }

    /**
     * Silently ignored when the title is empty or the URL has not arrived yet, so a tap before the
     * query completes does nothing.
     */
    private void openProtocol(String agreeName) {
        if (TextUtils.isEmpty(agreeName)) {
            return;
        }
        if (TextUtils.isEmpty(instructionUrl)) {
            return;
        }
        openWebView(agreeName, instructionUrl);
    }

    private void openWebView(String title, String url) {
        WalletWebViewIntentData webData = new WalletWebViewIntentData();
        webData.setUrl(url);
        webData.setTitle(title);
        WalletWebViewActivity.launchWalletWebView(this, webData);
    }

    /**
     * Passes on the same extra keys that parseIntentParams read, plus the chosen mode and the card
     * number from the cutover info. The intent is limited to this app's package, and finish()
     * removes this screen from the back stack.
     */
    public void startInputCardActivity(String virtualAdd) {
        Intent mIntent = new Intent(this, VirtualInputCardActivity.class);
        ActivityUtil.setIntentPackage(mIntent, getPackageName());
        mIntent.putExtra("virtual_issueid", virtualIssueId);
        mIntent.putExtra("issuerId", issuerId);
        mIntent.putExtra("virtual_add_mode", virtualAdd);
        mIntent.putExtra("card_no", cutoverInfo.getCardId());
        mIntent.putExtra("traffic_card_name", trafficCardName);
        mIntent.putExtra("card_nfc_tag", tag);
        mIntent.putExtra("card_aid", cardAid);
        mIntent.putExtra("traffic_card_request_id", cardRequestId);
        SafeStartTransActivityUtil.startActivity(this, mIntent);
        finish();
    }

    /**
     * Tag discovery needs no action on this screen; reader mode only uses the base flags.
     */
    @Override
    public void onCardTagDiscovered() { }

    @Override
    public int getReaderFlags() { return baseReaderFlags; }

    /**
     * Clickable span for the protocol name inside the agreement text; it keeps the activity so a
     * tap can call openProtocol.
     */
    public static final class ClickSpan extends ClickableSpan {
        public final VirtualSelectAddModeActivity activity;

        public final String protocolTitle;

        private ClickSpan(VirtualSelectAddModeActivity activity, String protocolTitle) {
            this.activity = activity;
            this.protocolTitle = protocolTitle;
        }

        @Override
        public void onClick(View view) {
            LogC.i(VirtualSelectAddModeActivity.TAG, "DialogInterfaceForBankRechange");
            activity.openProtocol(protocolTitle);
        }

        /**
         * Draws the link in the theme colour without an underline, in place of the default link
         * style.
         */
        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setColor(activity.getColor(R.color.wallet_revision_theme_color));
            textPaint.setUnderlineText(false);
        }
    }

    /**
     * Inner class, so it uses the enclosing activity's resources, fragment manager and
     * startInputCardActivity. It builds the confirmation dialog's content and buttons and handles
     * the back key for it.
     */
    public class AlertDialogListenerForBankRecharge extends CommonAlertDialogListener
            implements DialogInterface.OnKeyListener {
        public boolean remindChecked;
        public Activity activity;
        public CommonBaseDialogFragment dialogFragment;
        public CheckBox remindBox;
        public String addMode;

        @Override
        public void initDialog(final HwDialogInterface dialog, CommonBaseDialogFragment dialogFragment) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.add_card_mode_dialog, null);
            remindBox = view.findViewById(R.id.add_card_mode_remind);
            remindBox.setChecked(remindChecked);
            // When the box is unchecked, the positive button is greyed and disabled. When it is
            // checked again, the button takes the negative button's current text colour so that
            // both look alike.
            remindBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    int txtColor = dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor();
                    if (isChecked){
                        button.setTextColor(txtColor);
                        button.setEnabled(true);
                        button.setClickable(true);
                    } else {
                        button.setTextColor(VirtualSelectAddModeActivity.this.getResources()
                                .getColor(R.color.nfc_virtual_colorccc));
                        button.setEnabled(false);
                        button.setClickable(false);
                    }
                }
            });

            // LinkMovementMethod is needed for the ClickSpan inside the agreement text to receive
            // taps.
            TextView protocolText = view.findViewById(R.id.tv_add_card_mode_remind_link);
            protocolText.setText(getAgreementText());
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            TextView contentTextView = view.findViewById(R.id.add_card_mode_content);
            // Any mode other than free gets the paid title and text, and it keeps the layout's
            // default text colour.
            if (ADD_MODE_FREE.equals(addMode)) {
                dialog.setTitle(R.string.add_card_mode_free_title);
                contentTextView.setText(activity.getString(R.string.add_card_mode_free_content));
                contentTextView.setTextColor(VirtualSelectAddModeActivity.this.getResources()
                        .getColor(com.huawei.base.R.color.wallet_appbar_title));
            } else {
                dialog.setTitle(R.string.add_card_mode_pay_title);
                contentTextView.setText(activity.getString(R.string.add_card_mode_pay_content));
            }
            dialog.setCustomContentView(view);

            // Lets onKey remove the fragment on back, since the fragment itself is not cancelable.
            dialog.setOnKeyListener(this);

            dialog.setNegativeButton(activity.getString(R.string.nfc_cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogC.i(TAG, "onClick Cancel");
                    dismissFragment();
                }
            });
            // The handler constructor keeps only addMode; the activity, checkbox and fragment
            // arguments are not stored.
            dialog.setPositiveButton(activity.getString(R.string.add_title),
                    new DialogInterfaceForBankRechange(activity, remindBox, this.dialogFragment, addMode));
        }

        /**
         * Dismisses without saving state and also removes the fragment in its own transaction. It
         * then nulls this listener's reference so a second call is a no-op; the activity's own
         * dialogFragment field is not cleared.
         */
        public final void dismissFragment() {
            if (null != dialogFragment) {
                dialogFragment.dismissAllowingStateLoss();
                FragmentTransaction fragmentTransaction = VirtualSelectAddModeActivity.this.getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(dialogFragment);
                fragmentTransaction.commit();
                dialogFragment = null;
            }
        }

        public AlertDialogListenerForBankRecharge(Activity activity, CheckBox remindCheckBox,
                CommonBaseDialogFragment dialogFragment, boolean isRemind, String addMode) {
            this.remindBox = remindCheckBox;
            this.activity = activity;
            this.dialogFragment = dialogFragment;
            remindChecked = isRemind;
            this.addMode = addMode;
        }

        /**
         * Returns false, so the back key is not consumed after the fragment is removed.
         */
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissFragment();
            }
            return false;
        }

        /**
         * Confirmation handler for the positive button: it closes the dialog fragment first, then
         * opens the card input screen, which also finishes this activity.
         */
        public class DialogInterfaceForBankRechange implements DialogInterface.OnClickListener {
            public String addMode;

            public DialogInterfaceForBankRechange(Activity activity, CheckBox remindCheckBox, CommonBaseDialogFragment dialogFragment, String addMode) {
                this.addMode = addMode;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogC.i(TAG, " DialogInterfaceForBankRechange");
                dismissFragment();
                startInputCardActivity(addMode);
            }
        }
    }
}
