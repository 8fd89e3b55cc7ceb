/*
 * Screen to view, authorize, change or delete the phone number stored for epidemic codes. On
 * creation it reads an AES-GCM ciphertext from UserCenterPreferences and decrypts it with the key
 * from CommonAegisAESManager. It then shows either the masked number or an empty state. Each
 * button ignores repeated clicks and opens a dialog. Dialog callbacks update phoneNumber and the
 * views and report the action. Confirming a delete overwrites the stored value and switches to the
 * empty state.
 */
package com.huawei.wallet.usercenter.epidemic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.epidemic.dialog.ChangePhoneNumberDialog;
import com.huawei.wallet.usercenter.epidemic.dialog.EpidemicPreAuthorisationDialog;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

public class PersonalManagementActivity extends BaseActivity {
    public static final String LOG_TAG = "PersonalManagementActivity";

    public RelativeLayout contentLayout;

    public HwTextView authorizedNumberText;

    public LinearLayout noResultsLayout;

    public HwTextView noResultsText;

    public HwButton changePhoneButton;

    public HwButton deletePhoneButton;

    public HwButton authorizePhoneButton;

    /**
     * Decrypted number kept in memory. It is passed to the change dialog and replaced by the
     * dialog callbacks.
     */
    public String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_management);
        // initView must run first, because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        showHead(getResources().getString(R.string.hw_epidemic_pre_personal));
        contentLayout = (RelativeLayout) findViewById(R.id.rl_manage_content);
        authorizedNumberText = findViewById(R.id.tv_authorized_number);
        noResultsLayout = (LinearLayout) findViewById(R.id.search_no_results);
        noResultsText = findViewById(R.id.tv_no_results_found);
        noResultsText.setText(R.string.hw_epidemic_pre_no_authorized_mobile_number);
        changePhoneButton = findViewById(R.id.bt_change_phone_number);
        deletePhoneButton = findViewById(R.id.bt_delete_phone_number);
        authorizePhoneButton = findViewById(R.id.bt_authorized_phone_number);
    }

    private void initData() {
        String phoneNumberCipher = UserCenterPreferences.getInstance(this).getString("key_epidemic_mobile_phone_number", "");
        // The stored value is ciphertext; it is decrypted with the key held by
        // CommonAegisAESManager.
        phoneNumber = AesGcm.decrypt(phoneNumberCipher, CommonAegisAESManager.getInstance().getAegisKey());
        // An empty result shows the empty state and skips showing a number.
        if (StringUtil.isEmpty(phoneNumber, false)) {
            setNoResultView(true);
            return;
        }
        showPhoneNumber(phoneNumber);
        setNoResultView(false);
    }

    private void initListener() {
        authorizePhoneButton.setOnClickListener(view -> onAuthorizeClick(view));
        changePhoneButton.setOnClickListener(view -> onChangePhoneClick(view));
        deletePhoneButton.setOnClickListener(view -> onDeleteClick(view));
    }

    @HAInstrumented
    private void onAuthorizeClick(View view) {
        // A repeated click is logged and still passed to click instrumentation, but it opens no
        // dialog. Every handler calls clickOnView on both paths.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(LOG_TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The dialog is prefilled with the device's local number from RechargeCenterDataUtil.
        String defaultPhoneNumber = RechargeCenterDataUtil.getLocalNumber(this);
        EpidemicPreAuthorisationDialog changePhoneNumberDialog = new EpidemicPreAuthorisationDialog(this, defaultPhoneNumber, "");
        // The chosen number comes back through applyAuthorizedPhone.
        changePhoneNumberDialog.setItemClickListener(item -> applyAuthorizedPhone(item));
        changePhoneNumberDialog.show();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onChangePhoneClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(LOG_TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The dialog receives the current number, and the new one returns through
        // applyChangedPhone.
        ChangePhoneNumberDialog changePhoneNumberDialog = new ChangePhoneNumberDialog(this, phoneNumber);
        changePhoneNumberDialog.setItemClickListener(item -> applyChangedPhone(item));
        changePhoneNumberDialog.show();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onDeleteClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(LOG_TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        showDeleteDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showPhoneNumber(String phoneNumber) {
        // maskPhoneNumber returns null for anything but 11 characters; the speech text for null is
        // also null.
        String mobilePhoneDisplay = maskPhoneNumber(phoneNumber);
        authorizedNumberText.setText(mobilePhoneDisplay);
        authorizedNumberText.setContentDescription(formatPhoneForSpeech(mobilePhoneDisplay));
    }

    public final String maskPhoneNumber(String mobilePhone) {
        String disPlayNumber = null;
        // Only 11-character numbers are masked. replace(3, 7) swaps indices 3 to 6, so
        // "13812345678" becomes "138****5678".
        if (!StringUtil.isEmpty(mobilePhone, false) && mobilePhone.length() == 11) {
            StringBuilder disPlayNumberBuilder = new StringBuilder(mobilePhone);
            disPlayNumber = disPlayNumberBuilder.replace(3, 7, "****").toString();
        }
        return disPlayNumber;
    }

    public final String formatPhoneForSpeech(String phoneNumber) {
        if (!StringUtil.isEmpty(phoneNumber, false)) {
            // Inserts a space after every character except the last, so "138****5678" becomes "1 3
            // 8 * * * * 5 6 7 8" and is spoken one character at a time. Empty or null input gives
            // null.
            return phoneNumber.replaceAll(".{1}(?!$)", "$0 ");
        }
        return null;
    }

    /**
     * Updates the field and the text only. Unlike applyAuthorizedPhone, it leaves the empty-state
     * visibility unchanged.
     */
    public final void applyChangedPhone(String sendPhoneNumber) {
        phoneNumber = sendPhoneNumber;
        showPhoneNumber(sendPhoneNumber);
        reportClick("event_id_change_phone_number_code", "Changed");
    }

    /**
     * After a first authorization, the view switches from the empty state to the content view.
     */
    private void applyAuthorizedPhone(String sendPhoneNumber) {
        phoneNumber = sendPhoneNumber;
        showPhoneNumber(sendPhoneNumber);
        setNoResultView(false);
        reportClick("event_id_authorize_code", "Authorized");
    }

    private void showDeleteDialog() {
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this);
        // Back and outside touches are disabled, so only the two buttons close the dialog; the
        // negative button has no action.
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setCanceledOnTouchOutside(false);
        hwDialogInterface.setMessage(getString(R.string.hw_epidemic_pre_delete_alert_content));
        hwDialogInterface.setNegativeButton(R.string.hwpay_dialog_no, null);
        hwDialogInterface.setPositiveButton(R.string.hwpay_sure, (dialog, which) -> onDeleteConfirmed(dialog, which));
        // The dialog is shown only if it is not already showing.
        if (!hwDialogInterface.isShowing()) {
            hwDialogInterface.show();
        }
    }

    @HAInstrumented
    public final void onDeleteConfirmed(DialogInterface dialog, int which) {
        LogC.info(LOG_TAG, "showDeleteDialog sure delete", false);
        // The stored ciphertext is overwritten with an empty string before the view switches to
        // the empty state.
        UserCenterPreferences.getInstance(this).putString("key_epidemic_mobile_phone_number", "");
        setNoResultView(true);
        reportClick("event_id_delete_phone_number_code", "Deleted");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Each action is reported twice under the same event id: once as analytics with a click_button
     * parameter, once as a message.
     */
    private void reportClick(String eventId, String buttonParam) {
        ReportUtil.event(eventId).analytics().context(this).param("click_button", buttonParam).report();
        ReportUtil.event(eventId).message("click_button\uff1a" + buttonParam).report();
    }

    /**
     * true hides the content and shows the empty layout and the authorize button; false does the
     * opposite. Exactly one of the two layouts is visible, and the authorize button appears only
     * in the empty state.
     */
    public final void setNoResultView(boolean isShow) {
        LogC.info(LOG_TAG, "setNotResultView view " + isShow, false);
        if (isShow) {
            contentLayout.setVisibility(View.GONE);
            noResultsLayout.setVisibility(View.VISIBLE);
            authorizePhoneButton.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noResultsLayout.setVisibility(View.GONE);
            authorizePhoneButton.setVisibility(View.GONE);
        }
    }
}
