/*
 * Shows the card holder's masked personal details and lets the user change the email, the home and
 * work addresses, and which of the two addresses receives bills. At start the screen is filled
 * from encrypted preferences. HCardBillSetPresenterImpl then queries the current bill settings,
 * and the answer is cached and shown. An email or bill-type change first goes through a pay
 * password prompt, and onPayPassVerifySuccess then sends the request. The server may ask for a
 * FACE or SMS step: FACE goes through FaceDetectHelper and HCardRiskVerifyPresenter, SMS through a
 * send-message page on request code 1001. operationType, transactionId, authType and the two
 * static address types carry state between these callbacks.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.AuthAnalysisActivity;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardBillSetPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillAddressSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardBillSetView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * Serves as the view for both presenters, the click listener for the four editable rows, the face
 * detection callback and the overflow menu listener.
 */
public class HuaweiCardPersonalActivity extends BaseMvpActivity implements HuaweiCardBillSetView, HCardRiskVerifyView, View.OnClickListener, FaceDetectHelper.FaceDetectResultCallBack, PopupMenu.OnMenuItemClickListener {
    /**
     * Bill address type as last loaded: 1 for work, 2 for home, -1 for unknown. The field is
     * static, so every instance in the process shares it and it keeps its value across activity
     * recreation.
     */
    private static int originalAddressType = -1;
    /**
     * Radio choice in the bill dialog: 0 for none, 1 for work, 2 for home. The static nested
     * listeners write it directly, and onPayPassVerifySuccess sends it as text.
     */
    private static int selectedAddressType = 0;

    /**
     * Same value as the literal 1001 that handleRiskVerify passes to the SMS page and that
     * onActivityResult checks.
     */
    private final int smsVerifyRequestCode = 1001;

    /**
     * Same value as the literal 3001 used to start HuaweiCardAddressChangeActivity and checked in
     * onActivityResult.
     */
    private final int addressChangeRequestCode = 3001;

    /**
     * Dialog id of the success tip. onAlertDialogPositiveClick re-queries the settings when a tip
     * with this id is confirmed.
     */
    private final int billChangeDialogId = 2001;

    /**
     * Created and registered in addPresenters. onFaceDetectSuccess uses it to send the face image
     * for the pending transaction.
     */
    private HCardRiskVerifyPresenter riskVerifyPresenter;

    /**
     * Built on the first tap of the overflow button, then reused.
     */
    private PopupMenu moreMenu;

    // Non-empty while the email dialog is shown, so it can be restored after recreation
    private String emailDialogFlag = "";

    // Non-empty while the bill address dialog is shown, so it can be restored after recreation
    private String billDialogFlag = "";

    /**
     * Reused by showBillDialog while it is non-null. onClick and onMenuItemClick null it, so the
     * next show builds a fresh dialog.
     */
    private HwDialogInterface billDialog;
    private HCardBillSetPresenterImpl billSetPresenter;
    private TextView billAddressView;
    private LinearLayout billAddressLayout;
    private TextView nameView;
    private TextView spellNameView;
    private TextView certificateTypeView;
    private TextView certificateNumView;
    private TextView phoneView;
    private LinearLayout homeAddressLayout;
    private TextView workAddressView;
    private TextView homeAddressView;
    private LinearLayout workAddressLayout;
    private HwDialogInterface emailDialog;
    /**
     * Loaded from the preference cache. The query replaces it only with a non-empty value, and a
     * query error clears it to "".
     */
    private String companyAddress;
    private String homeAddress;
    private String emailAddress;
    private TextView emailView;
    private LinearLayout emailLayout;
    private LinearLayout spellNameLayout;
    private TextView spellNameDivider;
    /**
     * "1" means work, "2" means home, and any other value, including empty, is treated as unknown.
     */
    private String addressType;

    // "email_change" or "other": which change the pay password confirmation is for
    private String operationType = "";
    private String newEmail;
    /**
     * Set from the bill address response. It is passed to risk verification and to the SMS page so
     * the server can tie the steps to one change.
     */
    private String transactionId;
    /**
     * Auth method asked for by the server, updated after each risk verification round.
     */
    private String authType;

    /**
     * Only hides the error tip once the text is a valid, non-empty email. Showing the tip is left
     * to the dialog's positive button.
     */
    static class MyTextWatcher implements TextWatcher {
        TextView errorView;

        public MyTextWatcher(TextView view) {
            this.errorView = view;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty or invalid text returns early, leaving the tip as it was.
            if (TextUtils.isEmpty(editable.toString()) || !AccountUtil.isValidEmail(editable.toString())) {
                return;
            }
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Clicking the home radio unchecks the company radio and records 2. The two radios sit in the
     * dialog's custom layout, so their mutual exclusion is done by hand here.
     */
    static class HomeOnclickListener implements View.OnClickListener {
        private RadioButton companyRadio;

        public HomeOnclickListener(RadioButton radioButton) {
            this.companyRadio = radioButton;
        }

        @Override
        public void onClick(View view) {
            this.companyRadio.setChecked(false);
            HuaweiCardPersonalActivity.selectedAddressType = 2;
        }
    }

    /**
     * Mirror of HomeOnclickListener: clicking the company radio unchecks the home radio and
     * records 1.
     */
    static class CompanyOnclickListener implements View.OnClickListener {
        private RadioButton homeRadio;

        public CompanyOnclickListener(RadioButton radioButton) {
            this.homeRadio = radioButton;
        }

        @Override
        public void onClick(View view) {
            this.homeRadio.setChecked(false);
            HuaweiCardPersonalActivity.selectedAddressType = 1;
        }
    }

    /**
     * The three face record callbacks below only log. The flow continues from onFaceDetectSuccess,
     * onFaceDetectFailed or onFaceDetectCanceled.
     */
    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceDetectStatus(String str) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onFaceDetectStatus", false);
    }

    @Override
    public void onFaceRecordSuccess(String str) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onFaceRecordSuccess", false);
    }

    /**
     * Stops the progress and shows the suggestion from the response's error info in a dismiss-only
     * tip. runOnUiThread puts the dialog on the main thread whatever thread the presenter calls
     * from.
     */
    @Override
    public void onBillConfigSet(HCardBillConfigSetResponse hCardBillConfigSetResponse) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "billConfigSetFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiCardPersonalActivity.this.cancelProgress();
                HuaweiCardPersonalActivity.this.showDialogTip(1, "", hCardBillConfigSetResponse.getErrorInfo().getSuggestion(), HuaweiCardPersonalActivity.this.getResources().getString(R.string.huaweicard_common_know), null, false);
            }
        });
    }

    /**
     * authType and transactionId are stored before handleRiskVerify, because the face and SMS
     * steps it may start read them later.
     */
    @Override
    public void onBillAddressSetResult(HCardBillAddressSetResponse hCardBillAddressSetResponse) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "billAddressSetSuccess", false);
        this.authType = hCardBillAddressSetResponse.getAuthType();
        this.transactionId = hCardBillAddressSetResponse.getTransactionId();
        handleRiskVerify(hCardBillAddressSetResponse.getNeedAuth(), hCardBillAddressSetResponse.getAuthType());
    }

    /**
     * The progress is cancelled here on the calling thread, and only the dialog is posted to the
     * UI thread.
     */
    @Override
    public void onBillAddressSet(HCardBillAddressSetResponse hCardBillAddressSetResponse) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "billAddressSetFail", false);
        cancelProgress();
        runOnUiThread(() -> showBillAddressSetError(hCardBillAddressSetResponse));
    }

    /**
     * getErrorCodeMsg is given a string resource as its argument. The tip appears only when
     * StringUtil.isEmpty reports the returned text as non-empty.
     */
    private void showBillAddressSetError(HCardBillAddressSetResponse hCardBillAddressSetResponse) {
        if (!StringUtil.isEmpty(hCardBillAddressSetResponse.getErrorCodeMsg(getResources().getString(R.string.common_face_detect_failed_title_new)), true)) {
            showDialogTip(1, "", hCardBillAddressSetResponse.getErrorCodeMsg(getResources().getString(R.string.common_face_detect_failed_title_new)), getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    /**
     * Clears both addresses in memory and shows the select hint on both rows. The email, the bill
     * row and the preference cache are left unchanged.
     */
    @Override
    public void onBillConfigQueryError(HCardBillConfigQueryResponse hCardBillConfigQueryResponse, String errorCode) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "billConfigQueryFail", false);
        cancelProgress();
        this.companyAddress = "";
        this.homeAddress = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiCardPersonalActivity.this.workAddressView.setText(HuaweiCardPersonalActivity.this.getResources().getString(R.string.huaweicard_repay_auto_select_hint));
                HuaweiCardPersonalActivity.this.homeAddressView.setText(HuaweiCardPersonalActivity.this.getResources().getString(R.string.huaweicard_repay_auto_select_hint));
            }
        });
    }

    /**
     * Uses billChangeDialogId, so confirming this tip re-queries the settings through
     * onAlertDialogPositiveClick.
     */
    @Override
    public void onBillConfigSetResult(HCardBillConfigSetResponse hCardBillConfigSetResponse) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "billConfigSetSuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiCardPersonalActivity.this.cancelProgress();
                HuaweiCardPersonalActivity.this.showDialogTip(HuaweiCardPersonalActivity.this.billChangeDialogId, "", HuaweiCardPersonalActivity.this.getResources().getString(R.string.huaweicard_bill_change_alert_dialog_button_text), HuaweiCardPersonalActivity.this.getResources().getString(R.string.huaweicard_common_know), null, false);
            }
        });
    }

    @Override
    public void onFaceDetectCanceled() {
        cancelProgress();
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onFaceDetectCanceled", false);
    }

    /**
     * Caches first, then copies into fields. An empty address keeps the value loaded from
     * preferences, but email and addressType are replaced even when empty.
     */
    @Override
    public void onBillConfigQueried(HCardBillConfigQueryResponse hCardBillConfigQueryResponse) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "billConfigQuerySuccess", false);
        cacheBillConfig(hCardBillConfigQueryResponse);
        this.addressType = hCardBillConfigQueryResponse.getAddressType();
        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getCompanyAddress())) {
            this.companyAddress = hCardBillConfigQueryResponse.getCompanyAddress();
        }
        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getHomeAddress())) {
            this.homeAddress = hCardBillConfigQueryResponse.getHomeAddress();
        }
        this.emailAddress = hCardBillConfigQueryResponse.getEmailAddress();
        runOnUiThread(() -> refreshAddressViews());
    }

    /**
     * A known address leaves its row text blank; only a missing address shows the select hint. An
     * addressType other than "1" or "2" clears the bill row and resets originalAddressType to
     * -1.
     */
    private void refreshAddressViews() {
        // Ends the spinner shown by a re-query from onActivityResult or
        // onAlertDialogPositiveClick.
        cancelProgress();
        if (!TextUtils.isEmpty(this.companyAddress)) {
            this.workAddressView.setText("");
        } else {
            this.workAddressView.setText(getResources().getString(R.string.huaweicard_repay_auto_select_hint));
        }
        if (!TextUtils.isEmpty(this.homeAddress)) {
            this.homeAddressView.setText("");
        } else {
            this.homeAddressView.setText(getResources().getString(R.string.huaweicard_repay_auto_select_hint));
        }
        this.emailView.setText(this.emailAddress);
        if ("2".equals(this.addressType)) {
            this.billAddressView.setText(R.string.huaweicard_entity_home_addres);
            originalAddressType = 2;
        } else if ("1".equals(this.addressType)) {
            this.billAddressView.setText(R.string.huaweicard_inputinform_workaddress);
            originalAddressType = 1;
        } else {
            this.billAddressView.setText("");
            originalAddressType = -1;
        }
    }

    // Stores the queried values encrypted in the preferences for the next start
    private void cacheBillConfig(HCardBillConfigQueryResponse hCardBillConfigQueryResponse) {
        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getHomeAddress())) {
            String encrypted = CommonAegisAESManager.getInstance().encryptAegisPersistent(hCardBillConfigQueryResponse.getHomeAddress());
            HuaweiCardSPUtil.getInstance(this.mContext).putString("huawei_card_personal_homeAddress", encrypted);
        }
        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getCompanyAddress())) {
            String encrypted = CommonAegisAESManager.getInstance().encryptAegisPersistent(hCardBillConfigQueryResponse.getCompanyAddress());
            HuaweiCardSPUtil.getInstance(this.mContext).putString("huawei_card_personal_companyAddress", encrypted);
        }
        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getEmailAddress())) {
            String encrypted = CommonAegisAESManager.getInstance().encryptAegisPersistent(hCardBillConfigQueryResponse.getEmailAddress());
            HuaweiCardSPUtil.getInstance(this.mContext).putString("huawei_card_personal_emailAddress", encrypted);
        }
        // Stored unencrypted, unlike the three values above. Every key is written only when
        // non-empty, so a value the server now returns empty keeps its older cached copy.
        if (!TextUtils.isEmpty(hCardBillConfigQueryResponse.getAddressType())) {
            HuaweiCardSPUtil.getInstance(this.mContext).putString("huawei_card_personal_addressType", hCardBillConfigQueryResponse.getAddressType());
        }
    }

    /**
     * A failure with no text from the detector falls back to the generic face test failed message.
     */
    @Override
    public void onFaceDetectFailed(String str) {
        cancelProgress();
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onFaceDetectFailed", false);
        String message = TextUtils.isEmpty(str) ? getResources().getString(R.string.huaweicard_entity_face_test_failed_content) : str;
        runOnUiThread(() -> showFaceDetectFailedTip(message));
    }

    private void showFaceDetectFailedTip(String message) {
        showDialogTip(1, "", message, getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    /**
     * The presenter is created only once, so repeated calls keep the same instance.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "addPresenters", false);
        if (this.riskVerifyPresenter == null) {
            this.riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        addPresenter(this.riskVerifyPresenter);
    }

    @Override
    public String getPrefixTag() {
        return "HuaweiCardPersonalActivity";
    }

    @Override
    public void onCreate(Bundle bundle) {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(bundle);
        // Reopens the dialogs that were visible when the state was saved, using the markers
        // written in onSaveInstanceState. Both dialogs are rebuilt from the current fields, so
        // text typed into the email box is not restored.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("mBillDialogShow", ""))) {
                showBillDialog();
            }
            if (!TextUtils.isEmpty(bundle.getString("mEmailDialogShow", ""))) {
                showEmailDialog();
            }
        }
    }

    /**
     * Sets the title, then wires the views. initViews also starts the first settings query.
     */
    @Override
    public void init() {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "init", false);
        setTitle(R.string.huaweicard_namage_personal_information);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_informationl;
    }

    /**
     * Saves only presence markers under the keys onCreate looks for. The dialogs' contents are not
     * saved.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onSaveInstanceState", false);
        if (!TextUtils.isEmpty(this.billDialogFlag)) {
            bundle.putString("mBillDialogShow", "mBillDialogShow");
        }
        if (!TextUtils.isEmpty(this.emailDialogFlag)) {
            bundle.putString("mEmailDialogShow", "mEmailDialogShow");
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Steps run in a fixed order: views are looked up first, cached values are shown through
     * loadSavedAddress, and only then does the presenter query. This way the callbacks find
     * populated views and cached data shows while the query runs.
     */
    private void initViews() {
        this.billAddressLayout = (LinearLayout) findViewById(R.id.huaweicard_namage_bill_address_layout);
        this.homeAddressLayout = (LinearLayout) findViewById(R.id.manage_personal_home_addres_layout);
        this.workAddressLayout = (LinearLayout) findViewById(R.id.manage_personal_workaddress_layout);
        this.emailLayout = (LinearLayout) findViewById(R.id.huaweicard_namage_email_address_layout);
        this.nameView = (TextView) findViewById(R.id.huaweicard_manage_name);
        this.spellNameView = (TextView) findViewById(R.id.huaweicard_manage_spell_name);
        this.certificateTypeView = (TextView) findViewById(R.id.huaweicard_namage_certificate_type);
        this.certificateNumView = (TextView) findViewById(R.id.huaweicard_namage_certificate_num);
        this.phoneView = (TextView) findViewById(R.id.huaweicard_namage_phone_number);
        this.emailView = (TextView) findViewById(R.id.huaweicard_namage_email_address);
        this.workAddressView = (TextView) findViewById(R.id.manage_personal_workaddress);
        this.homeAddressView = (TextView) findViewById(R.id.manage_personal_home_addres);
        this.billAddressView = (TextView) findViewById(R.id.huaweicard_namage_bill_address);
        this.spellNameLayout = (LinearLayout) findViewById(R.id.spell_name_layout);
        this.spellNameDivider = (TextView) findViewById(R.id.spell_name_divider);
        HuaweiCardUiUtil.setGravity(this.nameView);
        HuaweiCardUiUtil.setGravity(this.certificateTypeView);
        HuaweiCardUiUtil.setGravity(this.certificateNumView);
        HuaweiCardUiUtil.setGravity(this.phoneView);
        HuaweiCardUiUtil.setGravity(this.emailView);
        HuaweiCardUiUtil.setGravity(this.workAddressView);
        HuaweiCardUiUtil.setGravity(this.homeAddressView);
        HuaweiCardUiUtil.setGravity(this.billAddressView);
        // The spelled name is read encrypted from preferences. When it is empty, its row and
        // divider are hidden instead of showing a blank line.
        String descryptAegisPersistent = CommonAegisAESManager.getInstance().descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this).getString("huawei_spell_name", ""));
        if (!TextUtils.isEmpty(descryptAegisPersistent)) {
            this.spellNameView.setText(descryptAegisPersistent);
        } else {
            this.spellNameLayout.setVisibility(View.GONE);
            this.spellNameDivider.setVisibility(View.GONE);
        }
        // Name, certificate number and phone number come masked from HuaweiCardUiUtil, looked up
        // by the bank id from the intent.
        String anonymousName = HuaweiCardUiUtil.getAnonymousName(this, getIntentBankId());
        this.nameView.setText(anonymousName);
        this.certificateTypeView.setText(R.string.huaweicard_namage_card_id_card);
        String anonymousIdCard = HuaweiCardUiUtil.getAnonymousCertId(this, getIntentBankId());
        this.certificateNumView.setText(anonymousIdCard);
        String anonymousMobile = HuaweiCardUiUtil.getAnonymousMobile(this, getIntentBankId());
        this.phoneView.setText(anonymousMobile);
        this.billAddressLayout.setOnClickListener(this);
        this.homeAddressLayout.setOnClickListener(this);
        this.workAddressLayout.setOnClickListener(this);
        this.emailLayout.setOnClickListener(this);
        // The overflow icon opens the more menu.
        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, view -> showMoreMenu(view));
        loadSavedAddress();
        // Built after the views exist, since its callbacks write to them.
        this.billSetPresenter = new HCardBillSetPresenterImpl(this, this);
        this.billSetPresenter.queryBillSettingStatus(getIntentBankId());
    }

    /**
     * Taps within NoDoubleClickUtils' fast-click window are ignored. The popup is inflated once
     * and then shown again on later taps.
     */
    private void showMoreMenu(View view) {
        if (!NoDoubleClickUtils.isFastDoubleClick()) {
            if (this.moreMenu == null) {
                this.moreMenu = new PopupMenu(this, view);
                this.moreMenu.getMenuInflater().inflate(R.menu.huaweicard_person_menu, this.moreMenu.getMenu());
                this.moreMenu.setOnMenuItemClickListener(this);
            }
            this.moreMenu.show();
        }
    }

    /**
     * Drops the dialog references so the next show builds new ones. Only the collect item opens
     * AuthAnalysisActivity, and returning false reports the click as not consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        this.emailDialog = null;
        this.billDialog = null;
        if (menuItem.getItemId() == R.id.huaweicard_person_collect) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this, AuthAnalysisActivity.class);
            startActivity(safeIntent);
        } else {
            LogHuaweiCard.info("HuaweiCardPersonalActivity", "onMenuItemClick other", false);
        }
        return false;
    }

    /**
     * Without a network, the tap only opens the system settings. When
     * CardManager.dealUnifiedWithDialog returns true, the tap is not handled further. Each row
     * also ignores fast repeat taps.
     */
    @Override
    public void onClick(View view) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onClick", false);
        if (!this.networkConnected) {
            BaseLibUtil.jumpToSettings(this);
            return;
        }
        this.emailDialog = null;
        this.billDialog = null;
        if (!CardManager.dealUnifiedWithDialog(this, true)) {
            int id = view.getId();
            if (id == R.id.huaweicard_namage_email_address_layout) {
                if (!NoDoubleClickUtils.isFastDoubleClick()) {
                    LogHuaweiCard.info("HuaweiCardPersonalActivity", "onClick email address", false);
                    showEmailDialog();
                    BusinessBiUtil.reportBusinessBi(this, "action_personal_information_email", null);
                }
            } else if (id == R.id.manage_personal_workaddress_layout) {
                if (!NoDoubleClickUtils.isFastDoubleClick()) {
                    // Address rows set operationType to "other" as well, so a later pay password
                    // success is not mistaken for an email change.
                    this.operationType = "other";
                    LogHuaweiCard.info("HuaweiCardPersonalActivity", "onClick personal workaddress", false);
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    safeIntent.setClass(this, HuaweiCardAddressChangeActivity.class);
                    safeIntent.putExtra("enter_from", getResources().getString(R.string.huaweicard_inputinform_workaddress));
                    // "1" marks the work address, and the current value is passed for prefill. A
                    // RESULT_OK answer on 3001 makes onActivityResult re-query.
                    safeIntent.putExtra("flag", "1");
                    safeIntent.putExtra("address_detail", this.companyAddress);
                    SafeStartActivityUtil.startActivityForResult(this, safeIntent, 3001);
                    BusinessBiUtil.reportBusinessBi(this, "action_personal_information_work_address", null);
                }
            } else if (id == R.id.manage_personal_home_addres_layout) {
                if (!NoDoubleClickUtils.isFastDoubleClick()) {
                    this.operationType = "other";
                    LogHuaweiCard.info("HuaweiCardPersonalActivity", "onClick personal home addres", false);
                    SafeIntent safeIntent2 = new SafeIntent(new Intent());
                    safeIntent2.setClass(this, HuaweiCardAddressChangeActivity.class);
                    safeIntent2.putExtra("enter_from", getResources().getString(R.string.huaweicard_entity_home_addres));
                    safeIntent2.putExtra("address_detail", this.homeAddress);
                    safeIntent2.putExtra("flag", "2");
                    // Same as the work branch, with "2" marking the home address.
                    SafeStartActivityUtil.startActivityForResult(this, safeIntent2, 3001);
                    BusinessBiUtil.reportBusinessBi(this, "action_personal_information_home_addres", null);
                }
            } else if (id == R.id.huaweicard_namage_bill_address_layout) {
                if (!NoDoubleClickUtils.isFastDoubleClick()) {
                    this.operationType = "other";
                    LogHuaweiCard.info("HuaweiCardPersonalActivity", "onClick bill ddress", false);
                    showBillDialog();
                    BusinessBiUtil.reportBusinessBi(this, "action_personal_information_bill_address", null);
                }
            } else {
                LogHuaweiCard.info("HuaweiCardPersonalActivity", "onClick other", false);
            }
        }
    }

    /**
     * Restores the cached values into the fields. Unlike refreshAddressViews, an unknown type
     * leaves originalAddressType unchanged and the address row texts untouched.
     */
    private void loadSavedAddress() {
        this.addressType = HuaweiCardSPUtil.getInstance(this.mContext).getString("huawei_card_personal_addressType", "");
        this.companyAddress = CommonAegisAESManager.getInstance().descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this.mContext).getString("huawei_card_personal_companyAddress", ""));
        this.homeAddress = CommonAegisAESManager.getInstance().descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this.mContext).getString("huawei_card_personal_homeAddress", ""));
        this.emailAddress = CommonAegisAESManager.getInstance().descryptAegisPersistent(HuaweiCardSPUtil.getInstance(this.mContext).getString("huawei_card_personal_emailAddress", ""));
        this.emailView.setText(this.emailAddress);
        if ("2".equals(this.addressType)) {
            this.billAddressView.setText(R.string.huaweicard_entity_home_addres);
            originalAddressType = 2;
        } else if ("1".equals(this.addressType)) {
            this.billAddressView.setText(R.string.huaweicard_inputinform_workaddress);
            originalAddressType = 1;
        } else {
            this.billAddressView.setText("");
        }
    }

    /**
     * Reuses the dialog object while it is non-null, but always inflates fresh content, so earlier
     * input and error tips are gone.
     */
    private void showEmailDialog() {
        if (this.emailDialog == null) {
            this.emailDialog = WidgetBuilder.createDialog(this);
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_email_change, null);
        this.emailDialog.setTitle(R.string.huaweicard_namage_address_change);
        this.emailDialog.setCustomContentView(inflate);
        this.emailDialog.setNegativeButton(getString(R.string.huaweicard_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LogHuaweiCard.info("HuaweiCardPersonalActivity", "setNegativeButton", false);
                HuaweiCardPersonalActivity.this.emailDialog.dismiss();
                HuaweiCardPersonalActivity.this.emailDialogFlag = "";
            }
        });
        // The positive button gets a null listener here. Its real handler is set on the button
        // after show(), so the dialog closes only when the email is valid.
        this.emailDialog.setPositiveButton(getString(R.string.huaweicard_sure), null);
        this.emailDialog.setCancelable(false);
        this.emailDialog.show();
        // Set after show() so onSaveInstanceState can mark the dialog as open.
        this.emailDialogFlag = "mDialog";
        EditText editText = (EditText) inflate.findViewById(R.id.personal_email_change);
        TextView textView = (TextView) inflate.findViewById(R.id.personal_email_change_error_tips);
        // -1 is the value of DialogInterface.BUTTON_POSITIVE.
        this.emailDialog.getButton(-1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHuaweiCard.info("HuaweiCardPersonalActivity", "PositiveButton", false);
                HuaweiCardPersonalActivity.this.newEmail = editText.getText().toString();
                if (!TextUtils.isEmpty(HuaweiCardPersonalActivity.this.newEmail)
                        && AccountUtil.isValidEmail(HuaweiCardPersonalActivity.this.newEmail)) {
                    // Set before showPayPassDialog, because onPayPassVerifySuccess reads it to
                    // pick the request.
                    HuaweiCardPersonalActivity.this.operationType = "email_change";
                    HuaweiCardPersonalActivity.this.showPayPassDialog();
                    HuaweiCardPersonalActivity.this.emailDialog.dismiss();
                    HuaweiCardPersonalActivity.this.emailDialogFlag = "";
                } else {
                    // An empty field gets the empty tip and a non-empty invalid address gets the
                    // format tip. The watcher hides the tip once the text becomes valid.
                    if (TextUtils.isEmpty(HuaweiCardPersonalActivity.this.newEmail)) {
                        textView.setText(HuaweiCardPersonalActivity.this.getResources().getString(R.string.huaweicard_namage_emial_empty_tips));
                    } else {
                        textView.setText(HuaweiCardPersonalActivity.this.getResources().getString(R.string.huaweicard_namage_emial_format_tips));
                    }
                    textView.setVisibility(View.VISIBLE);
                    LogHuaweiCard.info("HuaweiCardPersonalActivity", "mEmailChangeStr is null ,can not click", false);
                }
            }
        });
        editText.addTextChangedListener(new MyTextWatcher(textView));
    }

    /**
     * Compresses the captured image and sends it with the transactionId and authType from the
     * previous response. The server answer returns through onRiskVerifySuccess or
     * onRiskVerifyFailed.
     */
    @Override
    public void onFaceDetectSuccess(byte[] bArr) {
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onFaceDetectSuccess", false);
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.compressForDeflater(bArr));
        showProgress(getResources().getString(R.string.loading));
        this.riskVerifyPresenter.riskVerify(getIntentBankId(), this.transactionId, faceAuthInfo, null, this.authType);
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        super.onPayPassVerifySuccess(str, i);
        showProgress(getResources().getString(R.string.loading));
        // operationType is the only thing that picks the request here. It must be set before
        // showPayPassDialog() is called, otherwise an email change would be sent as a bill
        // type change. selectedAddressType goes out as text, so 2 becomes "2".
        if (this.operationType.equals("email_change")) {
            // The email change sends the new email and a null address argument. The bill type
            // branch sends the selected type, for example selectedAddressType 1 becomes "1".
            this.billSetPresenter.submitBillSettingWithAddress(getIntentBankId(), str, i, "3", null, this.newEmail);
        } else {
            this.billSetPresenter.updateBillSetting(getIntentBankId(), str, i, "2", "" + selectedAddressType);
        }
    }

    /**
     * The dialog texts are filled from homeAddress and companyAddress as they are at this moment.
     * The dialog object is reused while non-null, but its content view is inflated anew each time.
     */
    private void showBillDialog() {
        if (this.billDialog == null) {
            this.billDialog = WidgetBuilder.createDialog(this);
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bill_change, null);
        TextView textView = (TextView) inflate.findViewById(R.id.dialog_bill_home_address);
        TextView textView2 = (TextView) inflate.findViewById(R.id.dialog_bill_company_address);
        textView.setText(this.homeAddress);
        textView2.setText(this.companyAddress);
        this.billDialog.setTitle(R.string.huaweicard_namage_bill_address_new);
        this.billDialog.setCustomContentView(inflate);
        RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.dialog_bill_change_home_radio);
        RadioButton radioButton2 = (RadioButton) inflate.findViewById(R.id.dialog_bill_change_company_radio);
        // The radio is preselected from the loaded type. With no known type, no radio is checked
        // and selectedAddressType is reset to 0.
        if ("2".equals(this.addressType)) {
            selectedAddressType = 2;
            radioButton.setChecked(true);
        } else if ("1".equals(this.addressType)) {
            selectedAddressType = 1;
            radioButton2.setChecked(true);
        } else {
            LogHuaweiCard.info("HuaweiCardPersonalActivity", "addressType is null", false);
            selectedAddressType = 0;
        }
        // Each radio gets the other one, so selecting one unchecks the other and sets
        // selectedAddressType.
        radioButton.setOnClickListener(new HomeOnclickListener(radioButton2));
        radioButton2.setOnClickListener(new CompanyOnclickListener(radioButton));
        this.billDialog.setNegativeButton(getString(R.string.huaweicard_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LogHuaweiCard.info("HuaweiCardPersonalActivity", "setNegativeButton", false);
                HuaweiCardPersonalActivity.this.billDialog.dismiss();
                HuaweiCardPersonalActivity.this.billDialogFlag = "";
            }
        });
        this.billDialog.setPositiveButton(getString(R.string.huaweicard_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LogHuaweiCard.info("HuaweiCardPersonalActivity", "PositiveButton", false);
                // The pay password is asked for only when a type is picked and it differs from the
                // loaded one. For example, with an original of 1, picking 1 just closes the dialog
                // and picking 2 prompts. With an original of -1, any pick prompts.
                if (HuaweiCardPersonalActivity.selectedAddressType != 0 && HuaweiCardPersonalActivity.selectedAddressType != HuaweiCardPersonalActivity.originalAddressType) {
                    HuaweiCardPersonalActivity.this.operationType = "other";
                    HuaweiCardPersonalActivity.this.showPayPassDialog();
                }
                HuaweiCardPersonalActivity.this.billDialog.dismiss();
                HuaweiCardPersonalActivity.this.billDialogFlag = "";
            }
        });
        this.billDialog.setCancelable(false);
        this.billDialog.show();
        this.billDialogFlag = "mBillDialog";
    }

    /**
     * Only authType is refreshed, and the transactionId from the first response stays in use.
     * Another FACE or SMS step may follow if the server asks for one.
     */
    @Override
    public void onRiskVerifySuccess(RiskVerifyResponse riskVerifyResponse) {
        this.authType = riskVerifyResponse.getAuthType();
        handleRiskVerify(riskVerifyResponse.getNeedAuth(), riskVerifyResponse.getAuthType());
    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse riskVerifyResponse) {
        // The progress is cancelled before the error tip is posted, matching onBillAddressSet.
        cancelProgress();
        runOnUiThread(() -> showRiskVerifyError(riskVerifyResponse));
    }

    /**
     * str is the needAuth flag and str2 the auth type. "true" starts the matching FACE or SMS
     * step, and other types only log. Any other flag value means no further step is needed, and
     * tip 2001 is shown, whose confirmation re-queries.
     */
    private void handleRiskVerify(String str, String str2) {
        if ("true".equals(str)) {
            cancelProgress();
            if (TextUtils.equals("FACE", str2)) {
                FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
            } else if (TextUtils.equals("SMS", str2)) {
                // Opens the SMS page with request code 1001 and the transactionId. Its answer
                // arrives in onActivityResult.
                HuaweiCardPageJumpUtil.getInstance().jumpToEntitySendMessage(this, 1001, "setBillAddress", this.transactionId);
            } else {
                LogHuaweiCard.info("HuaweiCardPersonalActivity", "other verify type", false);
            }
        } else {
            cancelProgress();
            runOnUiThread(() -> showEmailChangeAlert());
        }
    }

    private void showEmailChangeAlert() {
        showDialogTip(2001, "", getResources().getString(R.string.huaweicard_bill_change_alert_dialog_email_text), getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    private void showRiskVerifyError(RiskVerifyResponse riskVerifyResponse) {
        String errorCodeMsg = riskVerifyResponse.getErrorCodeMsg(getResources().getString(R.string.common_face_detect_failed_title_new));
        if (!StringUtil.isEmpty(errorCodeMsg, true)) {
            showDialogTip(1, "", errorCodeMsg, getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    /**
     * For 1001, nothing happens without an intent or with an empty "result". "success" picks the
     * notice by operationType, and any other value shows the page's errorMsg. For 3001, only
     * RESULT_OK (-1) builds a new presenter and re-queries, while other result codes are ignored.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onActivityResult|requestCode: " + i, false);
        if (1001 == i) {
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("result"))) {
                if (intent.getStringExtra("result").equals("success")) {
                    if (this.operationType.equals("email_change")) {
                        runOnUiThread(() -> showEmailChangeNotice());
                    } else {
                        runOnUiThread(() -> showBillChangeButtonAlert());
                    }
                } else {
                    runOnUiThread(() -> showErrorMsgFromIntent(intent));
                }
            }
        } else if (3001 != i) {
            LogHuaweiCard.info("HuaweiCardPersonalActivity", "onActivityResult default code ", false);
        } else if (-1 == i2) {
            this.billSetPresenter = new HCardBillSetPresenterImpl(this, this);
            this.billSetPresenter.queryBillSettingStatus(getIntentBankId());
            showProgress(getResources().getString(R.string.loading));
        }
    }

    /**
     * Dialog id 2001 is the same as billChangeDialogId, so confirming this tip re-queries the
     * settings.
     */
    private void showBillChangeButtonAlert() {
        showDialogTip(2001, "", getResources().getString(R.string.huaweicard_bill_change_alert_dialog_button_text), getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    /**
     * Also uses id 2001, so the settings are re-queried after the user confirms.
     */
    private void showEmailChangeNotice() {
        showDialogTip(2001, "", getResources().getString(R.string.huaweicard_bill_change_alert_dialog_email_text), getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    /**
     * The SMS page's errorMsg extra is shown only when StringUtil.isEmpty reports it non-empty.
     */
    private void showErrorMsgFromIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("errorMsg");
        if (!StringUtil.isEmpty(stringExtra, true)) {
            showDialogTip(1, "", stringExtra, getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    /**
     * Only the success tips with id 2001 trigger a re-query. Error tips use id 1 and are simply
     * closed.
     */
    @Override
    public void onAlertDialogPositiveClick(int i) {
        super.onAlertDialogPositiveClick(i);
        LogHuaweiCard.info("HuaweiCardPersonalActivity", "onAlertDialogPositiveClick", false);
        if (2001 == i) {
            this.billSetPresenter.queryBillSettingStatus(getIntentBankId());
            showProgress(getResources().getString(R.string.loading));
        }
    }

    /**
     * Dismisses any dialog still referenced, then reports the finish event.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HwDialogInterface hwDialogInterface = this.billDialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.dismiss();
        }
        HwDialogInterface hwDialogInterface2 = this.emailDialog;
        if (hwDialogInterface2 != null) {
            hwDialogInterface2.dismiss();
        }
        BusinessBiUtil.reportBusinessBi(this, "action_personal_information_finish", null);
    }

    /**
     * The system back key and the title bar arrow below report the same back event.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessBiUtil.reportBusinessBi(this, "action_personal_information_back", null);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        BusinessBiUtil.reportBusinessBi(this, "action_personal_information_back", null);
    }
}
