/*
 * Runs a screen where the user picks a home or company delivery address and applies for a physical
 * card for the bank id passed in the intent. Each resume shows a loading layout, requests an apply
 * transaction from the apply presenter and restores cached addresses from secure preferences.
 * Apply success then starts a bill config query, whose callbacks, or the apply response alone,
 * fill the two address rows. The apply button opens a payment password dialog, and the confirm
 * presenter submits addressType only after the password is verified and a transaction id is known.
 * Address edits go to a separate editor activity and return through onActivityResult, which
 * queries the bill config again; presenter callbacks post their view changes with runOnUiThread.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.EntityCardApplySuccessEvent;
import com.huawei.wallet.business.huaweicard.base.event.EntityCardEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardBillSetPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillAddressSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInfoActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardBillSetView;
import com.huawei.wallet.business.huaweicard.function.detail.util.AddressEditUtil;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardEntityApplyConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardEntityApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityApplyConfirmView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityApplyView;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view for the apply, confirm and bill set presenters; the bill set and card detail
 * callbacks it has no use for are left empty.
 */
public class HCardEntityApplyActivity extends BaseMvpActivity implements View.OnClickListener, HCardEntityApplyView, HCardEntityApplyConfirmView, HuaweiCardBillSetView {

    public static final String TAG = "HCardEntityApplyActivity";

    /**
     * These two values are what addressType, updateFlag and the radio buttons use, and addressType
     * is sent as-is in the confirm request.
     */
    public static final String ADDRESS_TYPE_HOME = "2";

    public static final String ADDRESS_TYPE_COMPANY = "1";

    public HCardBillSetPresenterImpl billSetPresenter;

    public HCardEntityApplyConfirmPresenter confirmPresenter;

    public HwTextView applyDescText;

    public HwTextView homeAddressText;

    public HwTextView companyAddressText;

    public HwRadioButton homeRadio;

    public HwRadioButton companyRadio;

    public HwButton applyButton;

    public LinearLayout cardImageLayout;

    public CardGlView cardImageView;

    public TextView companyEditText;

    public TextView homeEditText;

    /**
     * Decides which stored addresses count as usable: "1" allows both rows, "2" only the company
     * row, "3" only the home row. A non-empty address under any other value shows its edit link
     * and invalid tip. Defaults to "1" when neither preferences nor the query response supply one.
     */
    public String validFlag;

    /**
     * Last successful apply response; null until onApplySuccess. Its addresses are the fallback in
     * refreshAddress and the only source in showEntityAddresses.
     */
    public HCardEntityApplyResponse applyResponse;

    /**
     * Set to "1" or "2" by the last edit click and null before any edit click. It is read back
     * when the editor returns.
     */
    public String updateFlag;

    public HwTextView homeInvalidTip;

    public HwTextView companyInvalidTip;

    public View dividerView;

    public RelativeLayout companyAddressLayout;

    public ViewGroup contentLayout;

    public ViewGroup loadingLayout;

    public HCardEntityApplyPresenter applyPresenter;

    /**
     * Selected address type, "1" or "2"; empty means nothing is chosen or cached yet.
     * refreshAddress treats every value other than "2" as company.
     */
    public String addressType = "";

    /**
     * Set by password success and cleared by password failure. While it is true, every apply
     * success goes straight on to confirmApply.
     */
    public boolean passwordVerified = false;

    /**
     * Taken from the apply response. While it is empty, password success requests the apply
     * transaction again instead of confirming.
     */
    public String transactionId = "";

    /**
     * The merged home and company addresses that are shown on screen, and the prefill passed to
     * the address editor.
     */
    public String homeAddress = "";

    public String companyAddress = "";


    @Override
    public void onCreate(Bundle bundle) {
        // Runs before super.onCreate, so the secure keyboard setting is in place ahead of the base
        // activity's own creation steps.
        SecureKeyboardUtil.enableSecureKeyboard(this);
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation. Coming back from the editor or another
        // page therefore requests the transaction again and reloads the cached addresses.
        initData();
    }

    @SuppressLint("StringFormatInvalid")
    private void initData() {
        // The content stays invisible until one of the presenter callbacks calls
        // showLoading(false).
        showLoading(true);
        initApplyDescription();
        // The answer arrives asynchronously in onApplySuccess or onApplyFailed; the preference
        // reads below do not wait for it.
        this.applyPresenter.applyEntityCardWithCache(getIntentBankId());
        this.homeAddress = HuaweiCardSPUtil.getInstance(this).getSecureString("huawei_card_personal_homeAddress", "", getIntentBankId());
        this.companyAddress = HuaweiCardSPUtil.getInstance(this).getSecureString("huawei_card_personal_companyAddress", "", getIntentBankId());
        this.addressType = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_personal_addressType",
                "", getIntentBankId());
        this.validFlag = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_personal_vaildFlag",
                "1", getIntentBankId());
        // Cached values are applied only when home, company and addressType are all non-empty. On
        // a first resume applyResponse is usually still null, so refreshAddress takes these cached
        // strings unchanged.
        if (!TextUtils.isEmpty(this.homeAddress)
                && !TextUtils.isEmpty(this.companyAddress) && !TextUtils.isEmpty(this.addressType)) {
            refreshAddress(this.homeAddress, this.companyAddress);
        }

    }


    @Override
    public void addPresenters() {

        LogHuaweiCard.info("HCardEntityApplyActivity", "addPresenters", false);
        // The null checks reuse existing presenter instances if the base class calls this again;
        // each instance is still handed to addPresenter.
        if (this.applyPresenter == null) {
            this.applyPresenter = new HCardEntityApplyPresenter();
        }
        addPresenter(this.applyPresenter);
        if (this.confirmPresenter == null) {
            this.confirmPresenter = new HCardEntityApplyConfirmPresenter();
        }
        addPresenter(this.confirmPresenter);
        if (this.billSetPresenter == null) {
            this.billSetPresenter = new HCardBillSetPresenterImpl(this, this);
        }
        addPresenter(this.billSetPresenter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_entity_card;
    }


    @Override
    public void init() {
        setTitle(R.string.huaweicard_entity_card_apply_title);
        initView();
    }

    private void initView() {
        this.applyDescText = (HwTextView) findViewById(R.id.tv_apply_card_desc);
        this.homeAddressText = (HwTextView) findViewById(R.id.tv_home_address);
        this.companyAddressText = (HwTextView) findViewById(R.id.tv_company_address);
        // The address texts get one gravity value in right-to-left layouts and another otherwise,
        // so both rows align to the reading direction.
        if (HuaweiCardUiUtil.isRtlLayout()) {
            this.homeAddressText.setGravity(21);
            this.companyAddressText.setGravity(21);
        } else {
            this.homeAddressText.setGravity(19);
            this.companyAddressText.setGravity(19);
        }
        this.homeRadio = (HwRadioButton) findViewById(R.id.rb_home);
        this.companyRadio = (HwRadioButton) findViewById(R.id.rb_company);
        this.applyButton = (HwButton) findViewById(R.id.apply_ok_btn);
        this.homeInvalidTip = (HwTextView) findViewById(R.id.dtv_address_detail_home_invalid_tip);
        this.companyInvalidTip = (HwTextView) findViewById(R.id.dtv_address_detail_company_invalid_tip);
        this.companyEditText = (TextView) findViewById(R.id.tv_address_edit_company);
        this.homeEditText = (TextView) findViewById(R.id.tv_address_edit_home);
        this.dividerView = findViewById(R.id.divider);
        this.companyAddressLayout = (RelativeLayout) findViewById(R.id.layout_company_address);
        this.contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        this.loadingLayout = (ViewGroup) findViewById(R.id.layout_loading);
        this.homeRadio.setOnClickListener(this);
        this.companyRadio.setOnClickListener(this);
        this.applyButton.setOnClickListener(this);
        this.cardImageLayout = (LinearLayout) findViewById(R.id.default_card_image_layout);
        this.cardImageView = (CardGlView) findViewById(R.id.img_card_type);
        // The card area is sized first, and then the card image is loaded with the settings for
        // this bank id.
        HuaweiCardUiUtil.setCardSize(this, this.cardImageLayout);
        HuaweiCardUiUtil.loadCardSettings(this, this.cardImageView, getIntentBankId());
        initAddressEditListeners();
    }

    /**
     * Called once from initView. Both edit links share a single map, so the "isFrom" entry is set
     * only here.
     */
    public final void initAddressEditListeners() {
        // Both click handlers share this one map. Each handler sets its own update and valid
        // flags in it before reporting.
        LinkedHashMap<String, String> biMap = new LinkedHashMap<>();
        biMap.put("isFrom", TAG);
        this.companyEditText.setOnClickListener(view -> onCompanyAddressEditClick(biMap, view));
        this.homeEditText.setOnClickListener(view -> onHomeAddressEditClick(biMap, view));
    }

    @HAInstrumented
    public final void onCompanyAddressEditClick(LinkedHashMap<String, String> biMap, View view) {
        // A fast second tap only records the click instrumentation and skips the editor and the
        // reports. Every exit path of the handlers still calls clickOnView.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Records which address is being edited. It is read in onActivityResult and, for source
        // "update", becomes addressType in onBillConfigQueryError. The values match the radio
        // values: "1" company, "2" home.
        this.updateFlag = "1";
        biMap.put("update_flag", "1");
        AddressEditUtil.getInstance();
        // The report holds "0" when AddressEditUtil accepts the pair of updateFlag and validFlag,
        // and "-1" otherwise.
        biMap.put("valid_flag", AddressEditUtil.isValidFlag(this.updateFlag, this.validFlag) ? "0" : "-1");
        // Opens the address editor prefilled with the current company address and type "1". The
        // editor's outcome comes back in onActivityResult.
        AddressEditUtil.getInstance().startAddressChangeActivity(this, this.companyAddress, "1", true);
        BusinessBiUtil.reportEvent(this, "action_address_update_click", getIntentBankId(), biMap);

        DevOpsBiUtil.report("HuaweiCard_023", "HuaweiCard_023001",
                "0", "update company address", "", "0", new BiExtendData(getIntentBankId(), biMap));
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onHomeAddressEditClick(LinkedHashMap<String, String> biMap, View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The home counterpart of the company handler: the same steps with flag "2" and the home
        // address as prefill.
        this.updateFlag = "2";
        LogHuaweiCard.info(TAG, "onClick personal home addres", false);
        biMap.put("update_flag", "2");
        biMap.put("valid_flag", AddressEditUtil.isValidFlag(this.updateFlag, this.validFlag) ? "0" : "-1");
        AddressEditUtil.getInstance().startAddressChangeActivity(this, this.homeAddress, "2", true);
        BusinessBiUtil.reportEvent(this, "action_address_update_click", getIntentBankId(), biMap);

        DevOpsBiUtil.report("HuaweiCard_023", "HuaweiCard_023001",
                "0", "update home address", "", "0", new BiExtendData(getIntentBankId(), biMap));
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the content's layout space while loading, so the screen does
     * not jump when it is revealed.
     */
    public final void showLoading(boolean loading) {
        this.loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.contentLayout.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public void onApplySuccess(HCardEntityApplyResponse response) {
        // Loading stays visible when a bill config query is about to run and is hidden otherwise.
        // This step is posted to the UI thread because the callback may arrive on another thread.
        runOnUiThread(() -> refreshLoadingState());
        this.applyResponse = response;
        // Dismisses the progress dialog that onPayPassVerifySuccess shows when it has to request
        // the apply transaction again.
        cancelProgress();
        if (this.applyResponse != null) {
            this.transactionId = this.applyResponse.getTransactionId();
            // The password was verified before a transaction id existed, for example when the user
            // tapped apply before the first response arrived. The apply goes ahead now with the
            // fresh id.
            if (this.passwordVerified) {
                confirmApply();
            }
        }
        LogHuaweiCard.info(TAG, "queryEntityCardApplySuccess", false);
        if (this.billSetPresenter != null) {
            // Empty source: onBillConfigQueryError treats only "update" specially, so here the
            // current addressType is kept.
            this.billSetPresenter.queryBillConfig(getIntentBankId(), "");
        } else {
            // Without a bill presenter, refreshLoadingState has already hidden the loading layout,
            // and the apply response's addresses are shown as they are.
            runOnUiThread(() -> showEntityAddresses());
        }

        DevOpsBiUtil.report("HuaweiCard_005", "HuaweiCard_005002",
                "0", "success", "", "0", new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onBillAddressSetResult(HCardBillAddressSetResponse response) {
    }

    @Override
    public void onBillAddressSet(HCardBillAddressSetResponse response) {
    }

    @Override
    public void onBillConfigSetResult(HCardBillConfigSetResponse response) {
    }

    @Override
    public void onBillConfigSet(HCardBillConfigSetResponse response) {
    }

    @Override
    public void onBillConfigQueryError(HCardBillConfigQueryResponse response, String source) {
        // A null flag from the server falls back to "1", which makes both address rows usable.
        this.validFlag = response.getValidFlag() == null ? "1" : response.getValidFlag();
        // A type chosen on screen or taken from the cache wins; the response's type is used only
        // when addressType is still empty.
        this.addressType = TextUtils.isEmpty(this.addressType) ? response.getAddressType() :
                this.addressType;
        // After an edit, the edited address becomes the selection. For example, editing home
        // (updateFlag "2") while company is selected sets addressType to "2", so refreshAddress
        // checks the home radio.
        if (TextUtils.equals(source, "update")) {
            LogHuaweiCard.warn(TAG, "source is update, change flag(AddressType)...", false);
            this.addressType = this.updateFlag;
        }
        // The last fallback is company ("1"), so refreshAddress always has a definite type to
        // select.
        if (TextUtils.isEmpty(this.addressType)) {
            LogHuaweiCard.error(TAG, "flag(AddressType) is null...", false);
            this.addressType = "1";
        }
        LogHuaweiCard.info(TAG, "billConfigQuerySuccess...|validFlag: " + this.validFlag
                + ", flag(AddressType): " + this.addressType, false);
        // The view work is posted to the UI thread, while saving the response to local storage
        // runs on the calling thread.
        runOnUiThread(() -> showBillConfigAddresses(response));
        AddressEditUtil.getInstance();
        AddressEditUtil.saveAddressLocal(this, getIntentBankId(), response);
    }

    @Override
    public void onBillConfigQueried(HCardBillConfigQueryResponse response) {
        // This callback hides the loading layout and shows only the apply response's addresses; it
        // leaves validFlag, addressType and the edit links unchanged.
        LogHuaweiCard.info(TAG, "bill config query failed", false);
        runOnUiThread(() -> hideLoadingAndShowAddresses());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode: " + requestCode, false);
        // Only the address editor's request code is handled here; any other request code is only
        // logged.
        if (3002 == requestCode) {
            LinkedHashMap<String, String> biMap = new LinkedHashMap<>();
            AddressEditUtil.getInstance();
            biMap.put("valid_flag", AddressEditUtil.isValidFlag(this.updateFlag, this.validFlag) ? "0" : "-1");
            biMap.put("is_from", TAG);
            biMap.put("update_flag", this.updateFlag);
            String resultType;
            String result;
            // A result code of 1000 counts as a saved edit. A fresh bill presenter then queries
            // with source "update", and the report carries result "0" with type "1". Any other
            // result code reports "-1" with type "2".
            if (1000 == resultCode) {
                this.billSetPresenter = new HCardBillSetPresenterImpl(this, this);
                this.billSetPresenter.queryBillConfig(getIntentBankId(), "update");
                resultType = "1";
                result = "0";
            } else {
                resultType = "2";
                result = "-1";
            }
            biMap.put("result", result);
            BusinessBiUtil.reportEvent(this, "action_address_update_result", getIntentBankId(), biMap);

            DevOpsBiUtil.report("HuaweiCard_023",
                    "HuaweiCard_023002", result, "update address end",
                    "", resultType, new BiExtendData(getIntentBankId(), biMap));
        } else {
            LogHuaweiCard.info(TAG, "onActivityResult default code ", false);
        }
    }


    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Both radios are set by hand so that exactly one stays checked. addressType is then
        // updated and the colours and apply button are evaluated again for the chosen row.
        int viewId = view.getId();
        if (viewId == R.id.rb_company) {
            this.homeRadio.setChecked(false);
            this.companyRadio.setChecked(true);
            this.addressType = "1";
            refreshCompanyAddressState();
        } else if (viewId == R.id.rb_home) {
            this.homeRadio.setChecked(true);
            this.companyRadio.setChecked(false);
            this.addressType = "2";
            refreshHomeAddressState();
        } else if (viewId == R.id.apply_ok_btn) {
            // The confirm request does not start here; it follows from onPayPassVerifySuccess.
            // Note that the report counts an empty addressType as a company choice.
            showPayPassDialog();
            if (ADDRESS_TYPE_HOME.equals(this.addressType)) {
                BusinessBiUtil.reportEvent(this, "action_apply_entity_card_choose_home_address", getIntentBankId(), null);
            } else {
                BusinessBiUtil.reportEvent(this, "action_apply_entity_card_choose_company_address", getIntentBankId(),
                        null);
            }
        } else {
            LogHuaweiCard.info(TAG, "other  click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Callers reach this only after transactionId has been taken from an apply response. The
     * currently selected addressType is what gets submitted.
     */
    public final void confirmApply() {
        this.confirmPresenter.applyEntityCardConfirm(getIntentBankId(), this.addressType, this.transactionId);
    }


    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onApplyFailed(HCardEntityApplyResponse response) {
        LogHuaweiCard.info(TAG, "queryEntityCardApplyFailed:returnCode " +
                response.getReturnCode(), false);
        // Dismisses any progress dialog before the failure dialog is posted to the UI thread.
        cancelProgress();
        runOnUiThread(() -> showApplyFailed(response));

        DevOpsBiUtil.report("HuaweiCard_005", "HuaweiCard_005002", "-1", response.getErrorCodeMsg(""),
                "" + response.getErrorCode(), "2", new BiExtendData(getIntentBankId(), null));
    }


    @Override
    public void onApplyConfirmSuccess(HCardEntityApplyConfirmResponse response) {
        // Two events let subscribers elsewhere react to the completed apply, and then the user is
        // sent to the submit success page.
        EventBus.getDefault().post(new EntityCardApplySuccessEvent());
        EventBus.getDefault().post(new EntityCardEvent());
        LogHuaweiCard.info(TAG, "confirmEntityCardApplySuccess", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToEntityApplySubmitSuccess(this, true);

        DevOpsBiUtil.report("HuaweiCard_005", "HuaweiCard_005003",
                "0", "", "", "success",
                new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onApplyConfirmFailed(HCardEntityApplyConfirmResponse response) {
        LogHuaweiCard.info(TAG, "confirmEntityCardApplyFailed:returnCode "
                + response.getReturnCode(), false);
        // Shows a failure result page with the server message. This activity is then finished, so
        // going back does not return to a stale apply screen.
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this,
                false, getString(R.string.huaweicard_entity_card_apply_title),
                getString(R.string.hauweicard_apply_submit_fail), response.getErrorCodeMsg(""), "");

        DevOpsBiUtil.report("HuaweiCard_005", "HuaweiCard_005003",
                "2", response.getErrorCodeMsg(""), "" + response.getErrorCode(), "failed",
                new BiExtendData(getIntentBankId(), null));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back key and the title bar arrow both report the same back event.
        BusinessBiUtil.reportEvent(this, "action_apply_entity_card_back", getIntentBankId(), null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportEvent(this, "action_apply_entity_card_finish", getIntentBankId(), null);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        BusinessBiUtil.reportEvent(this, "action_apply_entity_card_back", getIntentBankId(), null);
    }


    @Override
    public void onCardDetailQueried(CardDetailQueryResponse response) {
    }

    @Override
    public void onPayPassVerifySuccess(String result, int type) {
        LogHuaweiCard.info(TAG, "HCardEntityApplyActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(result, type);
        // The flag is set before branching so that, when the apply transaction has to be requested
        // again, onApplySuccess continues straight into confirmApply.
        this.passwordVerified = true;
        // No transaction id yet, for example because the first apply request failed or has not
        // answered. A progress dialog is shown and the cached apply is requested again.
        if (TextUtils.isEmpty(this.transactionId)) {
            showProgress(getString(R.string.huaweicard_get_entity_card_loading));
            this.applyPresenter.applyEntityCardWithCache(getIntentBankId());
        } else {
            confirmApply();
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.info(TAG, "HCardEntityApplyActivity onPayPassVerifyFail errorCode = " +
                errorCode, false);
        super.onPayPassVerifyFail(errorCode, response);
        // Cleared so that a later apply success does not submit without a verified password.
        this.passwordVerified = false;
    }


    @Override
    public void onAlertDialogPositiveClick(int which) {
        // The positive button or back key of any base-class alert dialog ends this screen, and
        // that includes the error tip from showApplyFailed.
        super.onAlertDialogPositiveClick(which);
        LogHuaweiCard.info(TAG, "onAlertDialogPositiveClick:finish", false);
        finish();
    }

    @Override
    public void onAlertDialogKeyBack(int which) {
        super.onAlertDialogKeyBack(which);
        LogHuaweiCard.info(TAG, "onAlertDialogKeyBack:finish", false);
        finish();
    }

    public final void refreshLoadingState() {
        // Loading stays visible only while a bill presenter exists to run the follow-up query that
        // will hide it.
        showLoading(this.billSetPresenter != null);
    }

    /**
     * Fills the rows as plain text from the apply response, without the validity checks or radio
     * updates that refreshAddress performs.
     */
    public final void showEntityAddresses() {
        if (this.applyResponse != null) {
            this.homeAddressText.setText(this.applyResponse.getHomeAddress());
            this.companyAddressText.setText(this.applyResponse.getCompanyAddress());
        }
    }

    /**
     * Same as showEntityAddresses, but it also reveals the content.
     */
    public final void hideLoadingAndShowAddresses() {
        showLoading(false);
        if (this.applyResponse != null) {
            this.homeAddressText.setText(this.applyResponse.getHomeAddress());
            this.companyAddressText.setText(this.applyResponse.getCompanyAddress());
        }
    }

    /**
     * Merges the bill config addresses with the apply response's addresses through refreshAddress
     * after revealing the content.
     */
    public final void showBillConfigAddresses(HCardBillConfigQueryResponse response) {
        showLoading(false);
        refreshAddress(response.getHomeAddress(), response.getCompanyAddress());
    }

    public final void showApplyFailed(HCardEntityApplyResponse response) {
        showLoading(false);
        String errorMsg = response.getErrorCodeMsg("");
        // The dialog appears only when StringUtil finds a non-empty message; otherwise the screen
        // just leaves the loading state.
        if (!StringUtil.isEmpty(errorMsg, true)) {
            showDialogTip(0, "", errorMsg, getString(R.string.huaweicard_common_know), "", false);
        }
    }

    /**
     * A non-empty given address that differs from the apply response's wins; otherwise the apply
     * response's value is used. For example, apply home "A" with given "B" gives "B", and with
     * given "" gives "A". Without an apply response the given values are taken unchanged.
     */
    public final void refreshAddress(String home, String company) {
        if (this.applyResponse != null) {
            String entityHomeAddress = this.applyResponse.getHomeAddress();
            String entityCompanyAddress = this.applyResponse.getCompanyAddress();
            if (!TextUtils.isEmpty(home) && !home.equals(entityHomeAddress)) {
                this.homeAddress = home;
                LogHuaweiCard.info(TAG, "the entity and bill home address query result not same?!", false);
            } else {
                this.homeAddress = entityHomeAddress;
            }
            if (!TextUtils.isEmpty(company) && !company.equals(entityCompanyAddress)) {
                this.companyAddress = company;
                LogHuaweiCard.info(TAG, "the entity and bill company address query result not same?!", false);
            } else {
                this.companyAddress = entityCompanyAddress;
            }
        } else {
            this.homeAddress = home;
            this.companyAddress = company;
        }
        // Shows the company row again first, so that an earlier bank-specific hide is undone
        // before the company row is decided again.
        showViews(this.companyAddressLayout, this.dividerView);
        // Company row: an empty address shows the placeholder, validFlag "1" or "2" shows plain
        // text, and any other flag shows the address with an edit link and the invalid tip.
        if (TextUtils.isEmpty(this.companyAddress)) {
            showCompanyAddressEdit("");
        } else if ("1".equals(this.validFlag) || "2".equals(this.validFlag)) {
            this.companyAddressText.setText(this.companyAddress);
            this.companyEditText.setVisibility(View.GONE);
            this.companyInvalidTip.setVisibility(View.GONE);
        } else {
            showCompanyAddressEdit(this.companyAddress);
            this.companyInvalidTip.setVisibility(View.VISIBLE);
        }
        // Home row: the same three cases, but plain text is allowed when validFlag is "3" or "1".
        if (TextUtils.isEmpty(this.homeAddress)) {
            showHomeAddressEdit("");
        } else if ("3".equals(this.validFlag) || "1".equals(this.validFlag)) {
            this.homeAddressText.setText(this.homeAddress);
            this.homeEditText.setVisibility(View.GONE);
            this.homeInvalidTip.setVisibility(View.GONE);
        } else {
            showHomeAddressEdit(this.homeAddress);
            this.homeInvalidTip.setVisibility(View.VISIBLE);
        }
        // Only "2" selects home; every other value, including empty, selects company. The state
        // refresh that follows decides whether the apply button is enabled.
        if (ADDRESS_TYPE_HOME.equals(this.addressType)) {
            this.homeRadio.setChecked(true);
            this.companyRadio.setChecked(false);
            refreshHomeAddressState();
        } else {
            this.homeRadio.setChecked(false);
            this.companyRadio.setChecked(true);
            refreshCompanyAddressState();
        }

    }

    /**
     * An empty address shows the placeholder and an "add" label, unless this bank hides the row; a
     * real address shows a "modify" label. The edit link is made visible in every case.
     */
    public final void showCompanyAddressEdit(String address) {
        if (TextUtils.isEmpty(address)) {
            if (!hideCompanyAddressIfCitic()) {
                this.companyAddressText.setText(R.string.huaweicard_inputinform_plz_complete_address_company);
                this.companyEditText.setText(getString(R.string.huaweicard_inputinform_plz_add));
            }
        } else {
            this.companyAddressText.setText(address);
            this.companyEditText.setText(getString(R.string.bankcard_euob_account_modify));
        }
        this.companyEditText.setVisibility(View.VISIBLE);
    }

    // For CITIC cards the company address row is hidden.
    public final boolean hideCompanyAddressIfCitic() {
        // When the intent's bank id equals this literal, the company row and its divider are
        // hidden and true is returned, so the caller skips the placeholder.
        if (!TextUtils.equals(getIntentBankId(), "CITIC")) {
            return false;
        }
        hideViews(this.companyAddressLayout, this.dividerView);
        return true;
    }

    public final void showHomeAddressEdit(String address) {
        if (TextUtils.isEmpty(address)) {
            this.homeAddressText.setText(R.string.huaweicard_inputinform_plz_complete_address_home);
            this.homeEditText.setText(getString(R.string.huaweicard_inputinform_plz_add));
        } else {
            this.homeAddressText.setText(address);
            this.homeEditText.setText(getString(R.string.bankcard_euob_account_modify));
        }
        this.homeEditText.setVisibility(View.VISIBLE);
    }

    /**
     * A missing home address is detected by comparing the shown text with the placeholder string,
     * so this check depends on showHomeAddressEdit using that same resource. The placeholder is
     * highlighted and apply is disabled. Otherwise apply is enabled only for validFlag "3" or "1";
     * for example, "2" with home selected leaves it disabled.
     */
    public final void refreshHomeAddressState() {
        if (this.homeAddressText.getText().toString().equals(getString(R.string.huaweicard_inputinform_plz_complete_address_home
        ))) {
            this.homeAddressText.setTextColor(this.mContext.getResources().getColor(R.color.wallet_revision_theme_color));
            this.companyAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
            this.applyButton.setEnabled(false);
        } else {
            this.homeAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
            this.companyAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
            if ("3".equals(this.validFlag) || "1".equals(this.validFlag)) {
                this.applyButton.setEnabled(true);
            } else {
                this.applyButton.setEnabled(false);
            }
        }
    }

    /**
     * The company mirror of refreshHomeAddressState: the same placeholder check, with apply
     * enabled only for validFlag "1" or "2".
     */
    public final void refreshCompanyAddressState() {
        if (this.companyAddressText.getText().toString().equals(getString(R.string.huaweicard_inputinform_plz_complete_address_company
        ))) {
            this.companyAddressText.setTextColor(this.mContext.getResources().getColor(R.color.wallet_revision_theme_color));
            this.homeAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
            this.applyButton.setEnabled(false);
        } else {
            this.companyAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
            this.homeAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
            if ("1".equals(this.validFlag) || "2".equals(this.validFlag)) {
                this.applyButton.setEnabled(true);
            } else {
                this.applyButton.setEnabled(false);
            }
        }
    }

    /**
     * The description is formatted with "5" and the manager info title, and only that title text
     * becomes a clickable span in the theme colour. The movement method is needed so taps on the
     * span reach its handler.
     */
    public final void initApplyDescription() {
        String[] clickableTexts = new String[1];
        String managerInfoTitle = getResources().getString(R.string.huaweicard_manager_info_title);
        clickableTexts[0] = managerInfoTitle;
        String description = getResources().getString(
                R.string.huaweicard_entity_card_apply_description, "5", managerInfoTitle);
        int themeColor =
                getApplication().getResources().getColor(com.huawei.base.R.color.wallet_theme_color);
        SpannableString spannableString = new SpannableString(description);
        SpanUtil.setClickSpan(spannableString, themeColor,
                clickedText -> onProtocolClick(managerInfoTitle, clickedText), clickableTexts);
        LocalLinkMovementMethod localLinkMovementMethod = LocalLinkMovementMethod.getInstance();
        this.applyDescText.setMovementMethod(localLinkMovementMethod);
        this.applyDescText.setText(spannableString);
    }

    public final void onProtocolClick(String expectedText, String clickedText) {
        // The double-click guard is keyed on the description view's id, so rapid taps on the span
        // open at most one page.
        if (WalletDoubleClickUtil.isDoubleClick(this.applyDescText.getId())) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            return;
        }
        // Only a click whose text matches the title opens the card info activity; any other span
        // text is logged and ignored.
        if (TextUtils.equals(expectedText, clickedText)) {
            LogHuaweiCard.debug(TAG, "jump to HuaweiCardPersonalActivity", false);
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this, HuaweiCardInfoActivity.class);
            startActivity(intent);
            return;
        }
        LogHuaweiCard.debug(TAG, "nothing  click the protocol", false);
    }

}
