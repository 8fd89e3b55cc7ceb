/*
 * Lets an existing cardholder choose whether to receive a physical card and which mailing address
 * (company or home) it goes to, returning that choice to the calling activity. init builds the
 * views, shows a loading state and asks the presenter for the saved addresses; the presenter
 * answers through showMailingAddress or showAddressError, which repaint on the UI thread. Tapping
 * an edit link starts the address editor with a request code, and onActivityResult feeds the
 * returned address into applyAddressResult. The two radio buttons share checkAddressButton, which
 * also decides whether the apply button is enabled. A 15-minute timer ends the page as a decline
 * if the user does nothing.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletRadioButtonWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.util.AddressEditUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.OldUserEntityPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.MailingAddressQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.OldUserEntityView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class OldUserEntityCardApplyActivity extends BaseMvpActivity implements OldUserEntityView {
    /**
     * Result extra carrying the edited AddressInfo; it is null unless the user actually saved an
     * address on this page.
     */
    public static final String keyEntityAddress = "key_entity_address";

    /**
     * Result extra that is true when the company row was selected; it is only written when a card
     * is requested.
     */
    public static final String keyEntityIsCompany = "key_entity_is_company";

    /**
     * Result extra that is always written; false means the user declined the physical card or the
     * page timed out.
     */
    public static final String keyEntityNeedEntity = "key_entity_need_entity";

    public static final String TAG301 = "OldUserEntityCardApplyActivity";

    // input 地址请求码requestCode
    public static final int companyRequestCode = 10008;
    /**
     * The two codes also tell applyAddressResult which row (company or home) the returned address
     * belongs to.
     */
    public static final int homeRequestCode = 10009;

    /**
     * 15 × 60 × 1000 = 900000 ms, the delay before startLeaveTimer's task closes the page.
     */
    public static final int leaveTimeoutMillis = (15 * 60 * 1000);

    public RelativeLayout companyAddressLayout = null;

    public RelativeLayout homeAddressLayout = null;

    public TextView companyAddressText = null;

    public TextView homeAddressText = null;

    public WalletRadioButtonWithBi companyCheckButton = null;

    public WalletRadioButtonWithBi homeCheckButton = null;

    /**
     * Holds exactly the company and home radio buttons so checkAddressButton can check one and
     * uncheck the other.
     */
    public List<HwRadioButton> checkButtons = null;

    public WalletTextViewWithBi companyEditText = null;

    public WalletTextViewWithBi homeEditText = null;

    public WalletTextViewWithBi noNeedEntityButton = null;

    public WalletButtonBi needEntityButton = null;

    public LinearLayout defaultCardImageLayout = null;

    public CardGlView cardView;

    public OldUserEntityPresenter presenter = null;

    /**
     * Validity code from the address query, defaulted to "1" when absent; displayAddresses hides
     * the company warning for "1" or "2" and the home warning for "1" or "3".
     */
    public String validFlag;

    public String cardType;

    public String cardSpellName;

    /**
     * "1" after the company edit link is tapped, "2" after the home one; onActivityResult reads it
     * back for its report.
     */
    public String updateFlag;

    /**
     * Stays null until the address editor returns a result for the matching request code.
     */
    public AddressInfo companyAddressInfo = null;

    public AddressInfo homeAddressInfo = null;

    /**
     * Reset in init and set only by applyAddressResult; while false, no address object is put into
     * the result intent.
     */
    public boolean addressEdited;

    public ViewGroup loadingLayout = null;
    public ViewGroup contentLayout = null;
    public HwTextView homeInvalidTip;
    public HwTextView companyInvalidTip;
    /**
     * Created in startLeaveTimer and cancelled in onDestroy so the timeout cannot fire after the
     * activity is gone.
     */
    public Timer leaveTimer;
    /**
     * Creates the presenter only on the first call, so repeated calls register the same instance
     * again rather than a new one.
     */
    @Override
    public void addPresenters() {
        if (this.presenter == null) {
            this.presenter = new OldUserEntityPresenter();
        }
        this.addPresenter(this.presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_old_user_apply_entity_card;
    }

    @Override
    public String getPrefixTag() {
        return TAG301;
    }

    /**
     * initView has to run first because updateLoadingVisibility and the presenter callbacks use
     * the views it looks up.
     */
    @Override
    public void init() {
        initView();
        addressEdited = false;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Keeps the content hidden until the presenter reports either the addresses or a failure,
        // each of which turns loading off.
        updateLoadingVisibility(true);
        if (presenter != null) {
            presenter.queryMailAddress(getIntentBankId(), safeIntent.getStringExtra("key_transaction_id"));
        }
        cardType = safeIntent.getStringExtra("key_cardtype");
        cardSpellName = safeIntent.getStringExtra("key_spellname");
    }

    /**
     * Handles only the two address-editor request codes; any other result just goes to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestValue, int resultCode, Intent data) {
        super.onActivityResult(requestValue, resultCode, data);
        if (companyRequestCode == requestValue || homeRequestCode == requestValue) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // The validity report is "0" when AddressEditUtil accepts the current updateFlag and
            // validFlag pair, otherwise "-1".
            map.put("valid_flag", AddressEditUtil.getInstance().isValidFlag(updateFlag, validFlag) ? "0" : "-1");
            map.put("is_from", TAG301);
            map.put("update_flag", updateFlag);
            SafeIntent safeIntent = new SafeIntent(data);
            String result;
            String result1;
            // -1 is Activity.RESULT_OK; an OK result with an empty address string still counts as
            // a failure and is reported as "-1"/"2" without touching the rows.
            if (resultCode == -1 && !TextUtils.isEmpty(safeIntent.getStringExtra("key_address_value"))) {
                applyAddressResult(requestValue, (AddressInfo) safeIntent.getParcelableExtra("key_address_info"),
                        safeIntent.getStringExtra("key_address_value"));
                result1 = "0";
                result = "1";
            } else {
                result1 = "-1";
                result = "2";
            }
            map.put("result", result1);
            map.put("bank_id", getIntentBankId());
            BusinessBiUtil.reportBiWithExtras(this, "action_address_update_result", getIntentBankId(), map);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_023", "HuaweiCard_023002", result1, "update address end", "", result, new BiExtendData(getIntentBankId(), map));
        }
    }

    /**
     * Routes every registered click: the edit links open the address editor and report the tap,
     * the two bottom buttons finish the page, and taps on a radio button or its row select that
     * address.
     */
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("isFrom", TAG301);
        if (R.id.tv_address_edit_company == id) {
            LogHuaweiCard.info(TAG301, "edit company clicked", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToEntityAddressEdit(this, true, companyRequestCode);
            updateFlag = "1";
            map.put("update_flag", "1");
            map.put("valid_flag", AddressEditUtil.getInstance().isValidFlag(updateFlag, validFlag) ? "0" : "-1");
            map.put("bank_id", getIntentBankId());
            BusinessBiUtil.reportBiWithExtras(this, "action_address_update_click", getIntentBankId(), map);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_023", "HuaweiCard_023001", "0", "update company address", "", "0", new BiExtendData(getIntentBankId(), map));
        } else if (R.id.tv_address_edit_home == id) {
            LogHuaweiCard.info(TAG301, "edit home clicked", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToEntityAddressEdit(this, false, homeRequestCode);
            updateFlag = "2";
            map.put("update_flag", "2");
            map.put("valid_flag", AddressEditUtil.getInstance().isValidFlag(updateFlag, validFlag) ? "0" : "-1");
            map.put("bank_id", getIntentBankId());
            BusinessBiUtil.reportBiWithExtras(this, "action_address_update_click", getIntentBankId(), map);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_023", "HuaweiCard_023001", "0", "update home address", "", "0", new BiExtendData(getIntentBankId(), map));
        } else {
            if (R.id.btn_need_entity_card == id) {
                // The selected address is passed only when something was edited; finishWithResult
                // clears it again in that case anyway.
                finishWithResult(true, companyCheckButton.isChecked(), addressEdited ? getSelectedAddress() : null);
            } else if (R.id.btn_no_need_entity_card == id) {
                finishWithResult(false, companyCheckButton.isChecked(), addressEdited ? getSelectedAddress() : null);
            } else if (R.id.btn_address_check_company == id || R.id.layout_company_address == id) {
                checkAddressButton(companyCheckButton);
            } else if (R.id.btn_address_check_home == id || R.id.layout_home_address == id) {
                checkAddressButton(homeCheckButton);
            } else {
                LogHuaweiCard.info(TAG301, "current no this click case", false);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The content uses INVISIBLE rather than GONE, so it keeps its space while the loading view is
     * shown.
     */
    private void updateLoadingVisibility(boolean isLoading){
        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hides the company row and returns true only when the bank id equals the one checked value; a
     * null bank id returns false and leaves the row shown.
     */
    private boolean hideCompanyAddressForCiticBank(){
        String bankId = getIntentBankId();
        if (!TextUtils.equals(bankId, "CITIC")){
            return false;
        }

        companyAddressLayout.setVisibility(View.GONE);
        return true;
    }

    /**
     * Finds every view, points all click targets at onClick, and builds the card preview before
     * starting the inactivity timer.
     */
    private void initView() {
        setTitle(getString(R.string.huaweicard_namage_physical_card_new));
        companyAddressLayout = findViewById(R.id.layout_company_address);
        homeAddressLayout = findViewById(R.id.layout_home_address);
        companyAddressText = findViewById(R.id.tv_address_detail_company);
        homeAddressText = findViewById(R.id.tv_address_detail_home);
        companyCheckButton = findViewById(R.id.btn_address_check_company);
        homeCheckButton = findViewById(R.id.btn_address_check_home);
        companyEditText = findViewById(R.id.tv_address_edit_company);
        homeEditText = findViewById(R.id.tv_address_edit_home);
        noNeedEntityButton = findViewById(R.id.btn_no_need_entity_card);
        needEntityButton = findViewById(R.id.btn_need_entity_card);
        defaultCardImageLayout = findViewById(R.id.default_card_image_layout);
        homeInvalidTip = findViewById(R.id.dtv_address_detail_home_invalid_tip);
        companyInvalidTip = findViewById(R.id.dtv_address_detail_company_invalid_tip);
        contentLayout = findViewById(R.id.content_layout);
        loadingLayout = findViewById(R.id.layout_loading);
        cardView = findViewById(R.id.img_card_type);
        this.companyEditText.setText(getString(R.string.bankcard_euob_account_modify));
        this.homeEditText.setText(getString(R.string.bankcard_euob_account_modify));
        // Order matters only for iteration in checkAddressButton; each call checks the matching
        // button and unchecks the rest.
        this.checkButtons = new ArrayList();
        this.checkButtons.add(this.companyCheckButton);
        this.checkButtons.add(this.homeCheckButton);
        this.companyAddressLayout.setClickable(true);
        this.homeAddressLayout.setClickable(true);
        this.companyEditText.setOnClickListener(this);
        this.homeEditText.setOnClickListener(this);
        this.needEntityButton.setOnClickListener(this);
        this.noNeedEntityButton.setOnClickListener(this);
        this.companyCheckButton.setOnClickListener(this);
        this.homeCheckButton.setOnClickListener(this);
        this.companyAddressLayout.setOnClickListener(this);
        this.homeAddressLayout.setOnClickListener(this);
        HuaweiCardUiUtil.setCardWidthWithMargin36(this, cardView);
        CardSettings cardSettings = new CardSettings();
        String bankId = getIntentBankId();
        cardSettings.setBankId(bankId);
        String productId = HuaweiCardUiUtil.getProductId(cardType, getIntentBankId());
        // Falls back to a fixed product id when none can be derived from the card type and bank
        // id.
        if (TextUtils.isEmpty(productId)) {
            productId = "HuaweiCard_02";
        }
        cardSettings.setProductId(productId);
        cardSettings.setName(TextUtils.isEmpty(cardSpellName) ? "" : cardSpellName);
        cardSettings.setCardImageUrl(PhysicalCardManage.getInstance().getCardFaceUrl(bankId));
        cardView.setCornerRadius(24);
        cardView.setCardSettings(cardSettings);
        // The timer starts here, so the 15 minutes count from when the views are built, not from
        // the user's last action.
        startLeaveTimer();
    }

    /**
     * On a failed query both rows offer the "please add" prompt and the company button is
     * preselected.
     */
    @Override
    public void showAddressError(String errorCode) {
        LogHuaweiCard.info(TAG301, "query mail address failed", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLoadingVisibility(false);
                checkAddressButton(companyCheckButton);
                companyEditText.setText(getString(R.string.huaweicard_inputinform_plz_add));
                homeEditText.setText(getString(R.string.huaweicard_inputinform_plz_add));
            }
        });
    }

    /**
     * A null response returns early, so the loading view stays up and no row is repainted.
     */
    @Override
    public void showMailingAddress(final MailingAddressQueryResponse info) {
        if (info == null) {
            LogHuaweiCard.error(TAG301, "MailingAddressQueryResponse is null", false);
            return;
        }

        final String companyAddress = info.getCompanyAddress();
        final String homeAddress = info.getHomeAddress();
        final String addrType = info.getAddressType();
        // Stored before the UI runnable is posted, so displayAddresses reads the new value when it
        // runs.
        this.validFlag = info.getValidFlag() == null ? "1" : info.getValidFlag();
        LogHuaweiCard.info(TAG301, "queryMailAddressSuccess validFlag " + this.validFlag, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLoadingVisibility(false);
                displayAddresses(companyAddress, homeAddress, addrType);
            }
        });
    }

    /**
     * Fills both rows from the query and then preselects one by addressType, which lets
     * checkAddressButton read the warnings set just above.
     */
    public final void displayAddresses(String companyAddress, String homeAddress, String addressType){
        if (!TextUtils.isEmpty(companyAddress)) {
            companyAddressLayout.setVisibility(View.VISIBLE);
            // Example: validFlag "3" shows the company address with its warning visible but the
            // home address without one.
            if ("1".equals(this.validFlag) || "2".equals(this.validFlag)) {
                this.companyAddressText.setText(companyAddress);
                companyInvalidTip.setVisibility(View.GONE);
            } else {
                this.companyAddressText.setText(companyAddress);
                companyInvalidTip.setVisibility(View.VISIBLE);
            }
        } else {
            // For CITIC the company address row is hidden instead of asking for one
            if (!hideCompanyAddressForCiticBank()) {
                companyInvalidTip.setVisibility(View.VISIBLE);
                this.companyEditText.setText(getString(R.string.huaweicard_inputinform_plz_add));
            }
        }
        if (!TextUtils.isEmpty(homeAddress)) {
            // The home layout visibility is never changed here, unlike the company row.
            if ("3".equals(this.validFlag) || "1".equals(this.validFlag)) {
                this.homeAddressText.setText(homeAddress);
                homeInvalidTip.setVisibility(View.GONE);
            } else {
                this.homeAddressText.setText(homeAddress);
                homeInvalidTip.setVisibility(View.VISIBLE);
            }
        } else {
            homeInvalidTip.setVisibility(View.VISIBLE);
            this.homeEditText.setText(getString(R.string.huaweicard_inputinform_plz_add));
        }
        // "1" selects company and "2" selects home; any other value leaves both buttons as they
        // were, so the apply button keeps its earlier state.
        if ("1".equals(addressType)) {
            checkAddressButton(companyCheckButton);
        } else if ("2".equals(addressType)) {
            checkAddressButton(homeCheckButton);
        } else {
            LogHuaweiCard.info(TAG301, "the address type not correct", false);
        }
    }



    /**
     * When the company button is not checked the home object is returned, even if the home button
     * is not checked either.
     */
    public final AddressInfo getSelectedAddress() {
        return this.companyCheckButton.isChecked() ? this.companyAddressInfo : this.homeAddressInfo;
    }

    /**
     * Declining writes only the need-entity flag; accepting also writes the company flag and the
     * address, and both paths set RESULT_OK before finishing.
     */
    public final void finishWithResult(boolean needEntityCard, boolean isCompanyAddress, AddressInfo addressInfo) {
        LogHuaweiCard.info(TAG301, "need entity card? " + needEntityCard + " isCompanyAddress? " + isCompanyAddress, false);
        Intent resultIntent = new SafeIntent(new Intent());
        resultIntent.putExtra(keyEntityNeedEntity, needEntityCard);
        if (!needEntityCard) {
            setResult(RESULT_OK, resultIntent);
            finish();
            return;
        }
        resultIntent.putExtra(keyEntityIsCompany, isCompanyAddress);
        // This check repeats the one in the callers, so no address is sent unless the user edited
        // one on this page.
        if (!this.addressEdited) {
            LogHuaweiCard.info(TAG301, "the default address is not edited!", false);
            addressInfo = null;
        }
        resultIntent.putExtra(keyEntityAddress, addressInfo);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Selecting a row recolors the address texts, rewrites the edit link text and recomputes
     * whether the apply button may be enabled.
     */
    public final void checkAddressButton(HwRadioButton currentButton) {
        for (HwRadioButton temp : this.checkButtons) {
            if (temp == currentButton) {
                temp.setChecked(true);
                // The title format is filled with an empty string, giving the link text used when
                // the row already holds an address.
                String checkAddress = String.format(Locale.ROOT, getString(R.string.huaweicard_inputinform_edit_entity_title), "");
                if (this.companyCheckButton == currentButton) {
                    // A row still showing the "please complete" prompt is highlighted in the theme
                    // color, and applying stays disabled until an address is entered.
                    if (this.companyAddressText.getText().toString().equals(getString(R.string.huaweicard_inputinform_plz_complete_address_company))) {
                        this.companyAddressText.setTextColor(this.mContext.getResources().getColor(R.color.wallet_revision_theme_color));
                        this.homeAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
                        this.needEntityButton.setEnabled(false);
                        this.companyEditText.setText(getString(R.string.huaweicard_inputinform_plz_add));
                    } else {
                        this.companyAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
                        this.companyEditText.setText(checkAddress);
                        // A visible invalid-address warning also blocks applying, so a row without
                        // a warning is needed before the button is enabled.
                        if (companyInvalidTip.getVisibility() == View.VISIBLE) {
                            needEntityButton.setEnabled(false);
                        } else {
                            needEntityButton.setEnabled(true);
                        }
                    }
                } else if (this.homeAddressText.getText().toString().equals(getString(R.string.huaweicard_inputinform_plz_complete_address_home))) {
                    this.homeAddressText.setTextColor(this.mContext.getResources().getColor(R.color.wallet_revision_theme_color));
                    this.companyAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
                    this.needEntityButton.setEnabled(false);
                    this.homeEditText.setText(getString(R.string.huaweicard_inputinform_plz_add));
                } else {
                    this.homeAddressText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_text_secondary));
                    this.homeEditText.setText(checkAddress);
                    if (homeInvalidTip.getVisibility() == View.VISIBLE) {
                        needEntityButton.setEnabled(false);
                    } else {
                        needEntityButton.setEnabled(true);
                    }
                }
            } else {
                temp.setChecked(false);
            }
        }
        // Runs after the enabled state is final, so the style matches whether applying is allowed.
        PhysicalCardManage.getInstance().applyButtonStyle(this.needEntityButton, getContext());
    }

    /**
     * 设置15分钟的定时器
     */
    public final void startLeaveTimer() {
        LogHuaweiCard.info(TAG301, "startTimerForLeave start", false);
        // A new Timer is created on each call, and only the last one is held for cancelling.
        this.leaveTimer = new Timer();
        TimerTask noOpTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                LogHuaweiCard.info(TAG301, "startTimerForLeave end", false);
                // The timeout reports a decline, keeping whichever row is selected and any edited
                // address.
                finishWithResult(false, companyCheckButton.isChecked(), addressEdited ? getSelectedAddress() : null);
            }
        };
        this.leaveTimer.schedule(noOpTimeoutTask, leaveTimeoutMillis);
    }

    /**
     * Cancelling the timer drops the pending timeout task, so it cannot finish an already
     * destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.leaveTimer != null) {
            this.leaveTimer.cancel();
        }
    }

    /**
     * 获取地址输入页面返回的信息，更新对应地址显示
     */
    public final void applyAddressResult(final int requestCode, final AddressInfo addressInfo, final String displayedAddress) {
        // A missing address object changes nothing, so addressEdited stays false and no address is
        // sent back.
        if (addressInfo == null) {
            LogHuaweiCard.info(TAG301, "bundle info is error", false);
            return;
        }
        this.addressEdited = true;
        if (companyRequestCode == requestCode) {
            this.companyAddressInfo = addressInfo;
            // The warning is hidden before checkAddressButton runs, because that method reads the
            // warning's visibility to enable the apply button.
            this.companyInvalidTip.setVisibility(View.GONE);
            this.companyAddressText.setText(displayedAddress);
            checkAddressButton(companyCheckButton);
            return;
        }
        if (homeRequestCode == requestCode) {
            this.homeAddressInfo = addressInfo;
            this.homeInvalidTip.setVisibility(View.GONE);
            this.homeAddressText.setText(displayedAddress);
            checkAddressButton(homeCheckButton);
            return;
        }
        LogHuaweiCard.info(TAG301, "no this requestCode", false);
    }
}
