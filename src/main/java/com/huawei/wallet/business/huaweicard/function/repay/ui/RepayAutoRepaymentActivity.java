/*
 * Drives the auto-repayment settings screen for one bank card account, identified by
 * getIntentBankId(). Setup reads the cached settings into the saved-state fields and fills two
 * choice dialogs: bound bank cards and the repayment type. It then asks the presenters for the
 * card list and the interest rate. updateConfirmButton compares the current choices with the saved
 * state and picks operationType, which sets the button text, the BI event and the finish-page
 * text. Confirm runs a pay-password check, then saveAutoRepay. The presenter either reports done,
 * or returns a token and phone for an SMS step whose result is polled before the finish page
 * opens.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.BankListChooseHelper;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.ChooseHelperCallback;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageActivity;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageIntentData;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardListPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetConfigPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetDiscPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingConfigView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingDiscView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RepayAutoRepaymentActivity extends BaseMvpActivity implements RepaySettingConfigView,
        RepaySettingDiscView, BindCardListView, ChooseHelperCallback, LicenseBackListener {
    /**
     * Tag passed to every LogHuaweiCard call here and returned from getPrefixTag.
     */
    public static final String LOG_TAG43 = "RepayAutoRepaymentActivity";

    /**
     * Biz keys tell the two dialogs apart in the shared ChooseHelperCallback methods:
     * onCardSelected handles only the bank key, and onPositiveBtnClicked handles only the model
     * key.
     */
    public static final String AUTO_BANK_ID_KEY = "autoBankId";
    public static final String AUTO_REPAY_MODEL_KEY = "autoRepayModel";
    /**
     * Flag value meaning auto repayment is on, checked against both the settings response and each
     * BindCard's autoRepayFlag.
     */
    public static final String AUTO_REPAY_ON_FLAG = "1";
    /**
     * Issuer ids of the two type entries; they match the "1"/"2" type value sent by
     * onPayPassVerifySuccess and the "2" model checked in loadRepaySettings.
     */
    public static final String ALL_TYPE_ISSUER_ID = "1";
    public static final String LESS_TYPE_ISSUER_ID = "2";
    public static final String EMPTY_SEPARATOR = " ";
    /**
     * Used as the rate in the low-type description when the stored encrypted rate decrypts to
     * empty.
     */
    public static final String DEFAULT_INTEREST_RATE = "0.05%";

    public TextView repayDateTv;

    public TextView bankCardTv;

    public TextView repayTypeTv;

    public HwButton confirmBtn;

    public TextView tipsOneTv;

    public TextView cmbBindHintTv;

    // 协议声明
    public TextView protocolTv;

    /**
     * Bank card dialog; it starts with an empty list and is filled by refreshList when the bind
     * card list arrives.
     */
    public BankListChooseHelper bankChooseHelper;

    /**
     * Holds exactly two fixed entries, index 0 for the all type and index 1 for the low-interest
     * type.
     */
    public BankListChooseHelper repayTypeChooseHelper;

    public RepaySetQueryPresenter setQueryPresenter;

    public RepaySetConfigPresenter setConfigPresenter;

    public BindCardListPresenter bindCardListPresenter;

    public RepaySetDiscPresenter setDiscPresenter;

    /**
     * Saved-state snapshot from loadRepaySettings; it stays false when no cached response exists,
     * so updateConfirmButton then always takes the operationType 1 branch.
     */
    public boolean isAutoRepayOpen;

    /**
     * Bind id of the saved card, normalised to "" when the response has none; it stays null only
     * when no response is cached, a case in which isAutoRepayOpen is false.
     */
    public String autoBindId;

    /**
     * Saved repayment type index (1 for model "2", otherwise 0), compared with the dialog's
     * current index to detect a change.
     */
    public int repayModelIndex;

    /**
     * Set only by updateConfirmButton: 1 when auto repay is off, 2 when saved settings were
     * changed, 3 when they are unchanged; 3 shows the close button text and makes saveAutoRepay
     * get false.
     */
    public int operationType;

    public RepaySettingQueryResponse queryResponse;

    /**
     * Set on each onActivityResult that refreshes the list; when true, onBindCardListLoaded
     * updates the list but keeps the current selection.
     */
    public boolean skipBankSelect = false;

    /**
     * Token kept from handleNeedAuth so pollAuthResult can query the result after the SMS page
     * returns.
     */
    public String authToken;

    /**
     * Issuer of the selected card, handed to RepaymentReportManager before the dialog BI events.
     */
    public String issuerName;

    /**
     * Link text for the protocol, compared in onProtocolClick to choose between the protocol page
     * and the privacy page.
     */
    public String protocolAgreementText;

    /**
     * Static wrapper so the anonymous TimeOutCallback in pollAuthResult can reach the private
     * jumpToFinishPage.
     */
    public static void navigateToFinish(RepayAutoRepaymentActivity activity) {
        activity.jumpToFinishPage();
    }

    private void pollAuthResult() {
        // Polls the request result for the stored authToken; onQueryCount fires on each try and
        // only logs, while onResult carries the final status.
        new TimeOutUtil(getContext(), getIntentBankId()).start3(authToken, new TimeOutCallBack() {
            @Override
            public void onResult(String status, String errorCode, String errorMsg) {
                // An empty status ends the callback here, with no UI change and no thread switch.
                if (TextUtils.isEmpty(status)) {
                    LogHuaweiCard.debug(RepayAutoRepaymentActivity.LOG_TAG43, "the result of request is empty...",
                            false);
                    return;
                }
                LogHuaweiCard.debug(RepayAutoRepaymentActivity.LOG_TAG43, "finished to query the result of request...",
                        false);
                // The callback may not run on the main thread, so the status handling that touches
                // views is posted to it.
                RepayAutoRepaymentActivity.this.runOnUiThread(() -> handleQueryStatus(status, errorMsg));
            }

            private void handleQueryStatus(String status, String errorMsg) {
                // Status is compared case-insensitively, so "success" also counts; any other
                // non-empty status shows the failure result page with errorMsg.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    LogHuaweiCard.info(RepayAutoRepaymentActivity.LOG_TAG43, "send sms code to user phone success", false);
                    RepayAutoRepaymentActivity.this.cancelProgress();
                    RepayAutoRepaymentActivity.navigateToFinish(RepayAutoRepaymentActivity.this);
                } else {
                    RepayAutoRepaymentActivity.this.cancelProgress();
                    RepayAutoRepaymentActivity.this.onSettingConfigError(errorMsg);
                    LogHuaweiCard
                            .warn(RepayAutoRepaymentActivity.LOG_TAG43,
                                    "query result of request failed(" + "status: " + status + ")...", false);
                }
            }

            @Override
            public void onQueryCount(int interval) {
                LogHuaweiCard.debug(RepayAutoRepaymentActivity.LOG_TAG43, "querying the result of request...",
                        false);
            }
        });
    }

    /**
     * 查询配置信息
     */
    private void loadRepaySettings() {
        // A null response leaves every saved-state field at its default and the text views
        // unchanged.
        queryResponse = setQueryPresenter.loadResponseFromSp(getIntentBankId());
        if (queryResponse == null) {
            return;
        }
        isAutoRepayOpen = AUTO_REPAY_ON_FLAG.equals(queryResponse.getAutoRepayFlag());
        autoBindId = queryResponse.getBindId() == null ? "" : queryResponse.getBindId();
        // Only model "2" maps to the low-interest entry; null or any other value falls back to
        // index 0, the all type.
        repayModelIndex = LESS_TYPE_ISSUER_ID.equals(queryResponse.getAutoRepayModel()) ? 1 : 0;
        // repayTypeChooseHelper must already be built by initBankChooseHelpers, which setData
        // calls first.
        repayTypeChooseHelper.setSelectedIndex(repayModelIndex);
        BindCard type = repayTypeChooseHelper.getCardAt(repayModelIndex);
        if (type != null) {
            repayTypeTv.setText(type.getExtraStr());
        }
        String day = queryResponse.getRepayDay();
        if (!TextUtils.isEmpty(day)) {
            repayDateTv.setText(RepayUtils.getMonthTextOf(getContext(), day));
        }
    }

    /**
     * 跳转还款调整完成页面
     */
    private void jumpToFinishPage() {
        // Close mode shows fixed close texts. Every other mode builds the text from the repay date
        // view and the selected card. With no selected card the description stays "". The activity
        // finishes after either jump.
        if (operationType == 3) {
            HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true,
                    getString(R.string.huaweicard_repay_set_auto),
                    getString(R.string.huaweicard_repay_auto_set_close_success),
                    getString(R.string.huaweicard_repay_auto_set_close_success_tips), "1");
        } else {
            LogHuaweiCard.info(LOG_TAG43, "jumpRepayDateModifyFinishActivity", false);
            BindCard card = bankChooseHelper == null ? null : bankChooseHelper.getSelectedCard();
            String desc = "";
            if (card != null) {
                LogHuaweiCard.info(LOG_TAG43, "jumpToFinish card", false);
                desc = getString(R.string.huaweicard_repay_auto_set_success_text_new,
                        repayDateTv.getText().toString(), card.getIssuerName(),
                        card.getLastDigits());
            }
            HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true,
                    getString(R.string.huaweicard_repay_set_auto),
                    getString(R.string.huaweicard_repay_auto_set_success), desc, "1");
        }
        finish();
    }

    public final void initBankChooseHelpers() {
        bankChooseHelper = new BankListChooseHelper();
        BankListChooseHelper.HelperConfig config = new BankListChooseHelper.HelperConfig();
        config.setTitle(getString(R.string.huaweicard_repay_bankcard_select));
        config.setBizKey(AUTO_BANK_ID_KEY);
        config.setNegativeText(getString(R.string.huaweipay_hcoin_use_flow_cancel));
        // Starts with an empty list; the real cards arrive through onBindCardListLoaded and
        // refreshList.
        bankChooseHelper.setupDialogDefault(this, config, new ArrayList<>(), this);
        bankChooseHelper.setShowAddCard(true);

        List<BindCard> typeList = new ArrayList<>();
        BindCard allType = new BindCard();
        allType.setExtraStr(getString(R.string.huaweicard_repay_auto_all));
        allType.setDesc(getString(R.string.huaweicard_repay_auto_all_desc));
        allType.setIssuerId(ALL_TYPE_ISSUER_ID);
        typeList.add(allType);
        BindCard lessType = new BindCard();
        lessType.setExtraStr(getString(R.string.huaweicard_repay_auto_low));
        lessType.setExtraTitleStr(getString(R.string.huaweicard_repay_auto_type_interest));
        lessType.setIssuerId(LESS_TYPE_ISSUER_ID);
        // The stored rate is read per bank id and decrypted; for example an empty decrypt result
        // makes the description use 0.05%.
        String rate = CommonAegisAESManager.getInstance().decrypt(HuaweiCardSPUtil.getInstance(this)
                .getString("huawei_card_repay_interest", "", getIntentBankId()));
        if (TextUtils.isEmpty(rate)) {
            rate = DEFAULT_INTEREST_RATE;
        }
        // Temporary description; handleDiscSuccess overwrites it with the rate returned by
        // queryInterestRate.
        lessType.setDesc(getString(R.string.huaweicard_repay_auto_low_desc, rate));
        typeList.add(lessType);
        repayTypeChooseHelper = new BankListChooseHelper();
        BankListChooseHelper.HelperConfig typeConfig = new BankListChooseHelper.HelperConfig();
        typeConfig.setTitle(getString(R.string.huaweicard_repay_reyap_type_select));
        typeConfig.setPositiveText(getString(R.string.hwpay_sure));
        typeConfig.setBizKey(AUTO_REPAY_MODEL_KEY);
        typeConfig.setNegativeText(getString(R.string.huaweipay_hcoin_use_flow_cancel));
        repayTypeChooseHelper.setShowBankIcon(false);
        repayTypeChooseHelper.setShowCardNo(false);
        repayTypeChooseHelper.setupDialogDefault(this, typeConfig, typeList, this);
    }

    @Override
    public void showBindCards(List<BindCard> bindCard, List<BindCard> baseInfoList, boolean isAutoSelect,
            String pay) {
        // Only the bound list and the auto-select flag are used; baseInfoList and pay are ignored,
        // and the list is applied on the UI thread.
        runOnUiThread(() -> onBindCardListLoaded(bindCard, isAutoSelect));
    }

    @Override
    public void onProtocolClick(String text) {
        // The double-click guard is keyed by the clicked text, so taps on two different links are
        // not treated as a double click.
        if (!WalletDoubleClickUtil.isDoubleClick(text)) {
            // Only the exact protocol link text opens the protocol URL from setDiscPresenter; any
            // other text, empty included, opens the privacy statement page.
            if (!TextUtils.isEmpty(text) && text.equals(protocolAgreementText)) {
                RepaymentReportManager.getInstance()
                        .sendBiCustom("HuaweiCard_006114", "0", "", "", "0",
                                getIntentBankId());
                HuaweiCardPageJumpUtil.getInstance().openWebPage(this, setDiscPresenter.getProtocolUrl(),
                        EMPTY_SEPARATOR, getIntentBankId());
            } else {
                RepaymentReportManager.getInstance()
                        .sendBiCustom("HuaweiCard_006115", "0", "", "", "0",
                                getIntentBankId());
                HuaweiCardPageJumpUtil.getInstance().openPrivacyStatementPage(this);
            }
        }
    }

    /**
     * 处理确认按钮、银行卡和还款方式的点击
     *
     * @param view view
     */
    public void repayClick(View view) {
        // One handler for three views, picked by view id, after a fast-double-click guard and a
        // network check that shows a toast and stops when offline.
        LogHuaweiCard.info(LOG_TAG43, "onclick confirm", false);
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info(LOG_TAG43, "repayClick isFastDoubleClick", false);
            return;
        }
        if (!networkConnected) {
            BaseLibUtil.showNoNetworkToast(this);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.repay_setting_auto_confirm) {
            // The password dialog opens first, and the BI event reports the operationType the
            // button showed at that moment; the save itself waits for onPayPassVerifySuccess.
            showPayPassDialog();
            reportSubmitBi();
        } else if (viewId == R.id.repay_setting_auto_bankcard) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_type",
                    getIntentBankId(), null);
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().setBankName(issuerName);
            RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006112", "0",
                    "", "", "0", getIntentBankId());
            int size = bankChooseHelper.getCardCount();
            // With no cards, the tap opens the add-card page with request code 100 instead of an
            // empty dialog; its result reaches onActivityResult and reloads the list.
            if (size == 0) {
                HuaweiCardPageJumpUtil.getInstance().jumpToBindCardAdd(this, getIntentBankId(), 100);
            } else {
                bankChooseHelper.show();
            }
        } else if (viewId == R.id.repay_setting_auto_type_tv) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_card",
                    getIntentBankId(), null);
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().setBankName(issuerName);
            RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006113", "0", "",
                    "", "0", getIntentBankId());
            repayTypeChooseHelper.show();
        } else {
            LogHuaweiCard.info(LOG_TAG43, "nothing click", false);
        }
    }

    @Override
    public void showDiscMessage(String disc) {
        runOnUiThread(() -> handleDiscSuccess(disc));
    }

    /**
     * Index 1 is the low-interest entry built in initBankChooseHelpers; the new description
     * applies to that BindCard object, and a missing entry is skipped.
     */
    public final void handleDiscSuccess(String disc) {
        LogHuaweiCard.warn(LOG_TAG43, "discSuccess success", false);
        BindCard lessType = repayTypeChooseHelper.getCardAt(1);
        if (lessType != null) {
            lessType.setDesc(getString(R.string.huaweicard_repay_auto_low_desc, disc));
        }
    }

    @Override
    public void onSettingConfigError(String errMsg) {
        runOnUiThread(() -> showSetFailed(errMsg));
    }

    public final void showRepayTips(String tips) {
        tipsOneTv.setText(tips);
    }

    public final void loadRepayTipsText() {
        // Called on a pool thread from setData, so the dictionary lookup stays off the main thread
        // and only setText is posted back.
        String repayTipsText = HuaweiCardCommonUtil.getDicValue("huaweicard.dic",
                "auto_repayment_tips", "language", "default");
        runOnUiThread(() -> showRepayTips(repayTipsText));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String codeId = null;
        // SafeIntent wraps data even when it is null, but extras are read only for non-null data,
        // so codeId stays null without a result intent.
        SafeIntent safeIntent = new SafeIntent(data);
        if (data != null) {
            codeId = safeIntent.getStringExtra("codeId");
        }
        // Request 99 with a non-empty codeId starts polling under a progress dialog. Every other
        // result, including 99 without a codeId, reloads the bind card list.
        if (requestCode == 99 && !TextUtils.isEmpty(codeId)) {
            LogHuaweiCard.info(LOG_TAG43, "requestCode is 99", false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(mContext.getResources()
                            .getString(R.string.huaweicard_repay_progress));
                }
            });
            pollAuthResult();
        } else {
            LogHuaweiCard.info(LOG_TAG43, "needAuth", false);
            // If cards were already shown, the reload must not replace the user's current
            // selection, so the skip flag is set first.
            skipBankSelect = bankChooseHelper.getCardCount() != 0;
            bindCardListPresenter.queryBindCardList(getIntentBankId());
        }
    }

    @Override
    public void onSettingConfigSaved(String authToken, String phone) {
        LogHuaweiCard.info(LOG_TAG43, "needAuth", false);
        // Runs on the UI thread because handleNeedAuth dismisses progress and starts an activity.
        runOnUiThread(() -> handleNeedAuth(authToken, phone));
    }

    public final void handleNeedAuth(String authToken, String phone) {
        cancelProgress();
        // Stored for pollAuthResult, which runs after the SMS page returns to onActivityResult.
        this.authToken = authToken;
        LogHuaweiCard.info(LOG_TAG43, "needAuth", false);
        HCardSendMessageIntentData intentData = new HCardSendMessageIntentData();
        intentData.setTitle(getTitle().toString());
        intentData.setCardType(getString(R.string.huaweicard_sms_sent, phone));
        intentData.setSmsType(SmsType.MANUAL_REPAY);
        intentData.setPageType("");
        intentData.setToken(authToken);
        intentData.setRetry(Boolean.TRUE);
        // The SMS page is started for a result so its return reaches onActivityResult; a missing
        // activity is only logged.
        intentData.setForResult(true);

        try {
            HCardSendMessageActivity.startForResult(RepayAutoRepaymentActivity.this, intentData);
        } catch (ActivityNotFoundException e) {
            LogHuaweiCard.warn(LOG_TAG43, "needAuth no activity found", false);
        }
    }

    /**
     * 还款设置完成
     */
    @Override
    public void onSettingConfigDone() {
        // The save needed no SMS step, so the finish page opens directly on the UI thread.
        runOnUiThread(() -> handleQuerySuccess());
    }

    public final void handleQuerySuccess() {
        cancelProgress();
        LogHuaweiCard.info(LOG_TAG43, "querySuccess", false);
        jumpToFinishPage();
    }

    @Override
    public void onBindCardError(String resultCode, String resultDesc, String doubleButtonFlag) {
        LogHuaweiCard.info(LOG_TAG43, "queryBindCardListFailed", false);
    }

    @Override
    public void onPayPassVerifySuccess(String passWebToken, int isSetPassWord) {
        LogHuaweiCard.info(LOG_TAG43, "passWd verify success.", false);
        super.onPayPassVerifySuccess(passWebToken, isSetPassWord);
        showProgress(mContext.getResources().getString(R.string.huaweicard_repay_progress));
        // Without a selected card the saved bindId and the cached card number are sent, and the
        // card number is "" when nothing is cached. Type is "1" for index 0, otherwise "2". The
        // enable flag is false only in close mode.
        BindCard card = bankChooseHelper.getSelectedCard();
        String bindId = card == null ? autoBindId : card.getBindId();
        String type = repayTypeChooseHelper.getSelectedIndex() == 0 ? "1" : "2";
        String cardNo;
        if (card != null) {
            cardNo = card.getCardNo();
        } else {
            cardNo = queryResponse == null ? "" : queryResponse.getCardNo();
        }
        setConfigPresenter.saveAutoRepay(getIntentBankId(), operationType != 3, bindId, type,
                cardNo, passWebToken, isSetPassWord);
    }

    @Override
    public void onPopupDismissed() {
        // Dismissing the popup opens the add-card page with request code 100, so onActivityResult
        // later reloads the card list.
        HuaweiCardPageJumpUtil.getInstance().jumpToBindCardAdd(this, getIntentBankId(), 100);
        if (bankChooseHelper != null) {
            bankChooseHelper.dismiss();
        }
    }

    @Override
    public void onCardSelected(String bizKey, int index, BindCard card) {
        // Selections from the type dialog are ignored here; that choice is applied in
        // onPositiveBtnClicked.
        if (AUTO_BANK_ID_KEY.equals(bizKey)) {
            bankChooseHelper.setSelectedIndex(index);
            refreshSelectedBank();
        }
    }

    private void refreshSelectedBank() {
        BindCard card = bankChooseHelper.getSelectedCard();
        if (card != null) {
            bankCardTv.setText(mContext.getString(R.string.huaweicard_bank_info,
                    card.getIssuerName(), card.getLastDigits()));
            issuerName = card.getIssuerName();
            // The extra hint row is shown only for cards whose extend field passes isCmbBank, and
            // hidden otherwise.
            if (HuaweiCardCommonUtil.isCmbBank(card.getExtend())) {
                cmbBindHintTv.setVisibility(View.VISIBLE);
            } else {
                cmbBindHintTv.setVisibility(View.GONE);
            }
        }
        // The bank choice may now differ from the saved one, so the button mode is computed again.
        updateConfirmButton(false);
    }

    private void updateConfirmButton(boolean isInit) {
        BindCard card = bankChooseHelper.getSelectedCard();
        boolean isSelectSameBindId = false;
        if (isAutoRepayOpen) {
            // "Same card" holds when nothing was saved and nothing is selected, or when the
            // selected bindId equals the saved one. For example, saved "B1" with "B2" selected is
            // a change.
            if ((TextUtils.isEmpty(autoBindId) && card == null) || (card != null && autoBindId
                    .equals(card.getBindId()))) {
                isSelectSameBindId = true;
            }
            // unchanged settings offer closing, changed ones offer saving
            if (isInit || (repayModelIndex == repayTypeChooseHelper.getSelectedIndex() && isSelectSameBindId)) {
                operationType = 3;
                confirmBtn.setText(getString(R.string.huaweicard_repay_auto_close_btn));
            } else {
                operationType = 2;
                // The save text is looked up by resource name at run time rather than through an R
                // constant.
                int changeResourceId = ResourceUtil.getStringId(mContext, "driver_save_description");
                confirmBtn.setText(getString(changeResourceId));
            }
        } else {
            operationType = 1;
            confirmBtn.setText(getString(R.string.huaweicard_repay_auto_open_btn));
            // Only the open mode gates the button on a selected card; modes 2 and 3 leave the
            // enabled state as it was.
            confirmBtn.setEnabled(card != null);
        }
    }

    private void updateDefaultBankInfo(boolean isAutoSelect) {
        // Only when loading with auto-select, auto repay on and no saved bindId: the card shown
        // comes from the cached response, shown as issuer plus last four digits.
        if (isAutoSelect && isAutoRepayOpen && TextUtils.isEmpty(autoBindId)) {
            if (queryResponse != null) {
                bankCardTv.setText(getString(R.string.huaweicard_bank_info, queryResponse.getIssuerName(),
                        RepayUtils.getLastFourDigits(queryResponse.getCardNo())));
                issuerName = queryResponse.getIssuerName();
            }
        }
    }

    private void reportSubmitBi() {
        if (operationType == 1) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_open", getIntentBankId(), null);
        } else if (operationType == 2) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_change", getIntentBankId(), null);
        } else if (operationType == 3) {
            BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_close", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(LOG_TAG43, "setBi nothing", false);
        }
    }

    // cards with auto repayment already on are sorted last
    public static int compareAutoRepayFlag(BindCard card, BindCard otherCard) {
        // Flag "1" maps to 1 and anything else, null included, to 0. Sorting by that value puts
        // cards with flags [1,0,1,0] in the order [0,0,1,1].
        return Integer.valueOf(AUTO_REPAY_ON_FLAG.equals(card.getAutoRepayFlag()) ? 1 : 0)
                .compareTo(Integer.valueOf(AUTO_REPAY_ON_FLAG.equals(otherCard.getAutoRepayFlag()) ? 1 : 0));
    }

    public final void onBindCardListLoaded(List<BindCard> list, boolean isAutoSelect) {
        cancelProgress();
        // An empty or null list leaves the dialog's old list in place and only tries to show the
        // cached card.
        if (list == null || list.size() == 0) {
            updateDefaultBankInfo(isAutoSelect);
            return;
        }
        // Collections.sort is stable, so cards keep their server order within each flag group.
        Collections.sort(list, (card, otherCard) -> compareAutoRepayFlag(card, otherCard));
        bankChooseHelper.refreshList(list);
        if (skipBankSelect) {
            return;
        }
        // The saved bindId is looked for first; -1 means no match.
        int selectPos = -1;
        if (!TextUtils.isEmpty(autoBindId)) {
            for (int i = 0; i < list.size(); i++) {
                if (autoBindId.equals(list.get(i).getBindId())) {
                    selectPos = i;
                    break;
                }
            }
        }
        LogHuaweiCard.info(LOG_TAG43, "bankListChooseHelper select =" + selectPos, false);
        // Without a match, the first card whose flag is not "1" is chosen, except when auto-select
        // is on with auto repay open. Then selectPos can stay -1 and the cached card is shown
        // through updateDefaultBankInfo.
        if (selectPos == -1 && (!isAutoSelect || !isAutoRepayOpen)) {
            for (int i = 0; i < list.size(); i++) {
                if (!AUTO_REPAY_ON_FLAG.equals(
                        list.get(i).getAutoRepayFlag())) {
                    selectPos = i;
                    break;
                }
            }
        }
        bankChooseHelper.setSelectedIndex(selectPos);
        refreshSelectedBank();
        updateDefaultBankInfo(isAutoSelect);
    }

    public final void showSetFailed(String errMsg) {
        cancelProgress();
        // The failure result page shows errMsg as its description.
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false,
                getString(R.string.huaweicard_repay_set_auto),
                getString(R.string.huaweicard_repay_auto_set_failed),
                errMsg, "");
    }

    @Override
    public void onNegativeBtnClicked() {
        LogHuaweiCard.info(LOG_TAG43, "on show bank list choose dialog negative btn clicked", false);
    }

    @Override
    public void onPositiveBtnClicked(String bizKey, int selectIndex) {
        LogHuaweiCard.info(LOG_TAG43, "on show bank list choose dialog positive btn clicked", false);
        // Only the type dialog's confirm is handled here: the type text is updated, then the
        // button mode is checked again against the saved type.
        if (AUTO_REPAY_MODEL_KEY.equals(bizKey)) {
            BindCard card = repayTypeChooseHelper.getCardAt(selectIndex);
            if (card != null) {
                repayTypeTv.setText(card.getExtraStr());
            }
            updateConfirmButton(false);
            if (selectIndex == 0) {
                BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_type_all", getIntentBankId(), null);
            } else {
                BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_type_less", getIntentBankId(), null);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_auto_repayment;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG43;
    }

    @Override
    public void init() {
        // set title
        setTitle(R.string.huaweicard_repay_set_auto);
        // findView
        repayDateTv = findViewById(R.id.repay_setting_auto_date);
        bankCardTv = findViewById(R.id.repay_setting_auto_bankcard);
        repayTypeTv = findViewById(R.id.repay_setting_auto_type_tv);
        confirmBtn = findViewById(R.id.repay_setting_auto_confirm);
        tipsOneTv = findViewById(R.id.repay_setting_auto_tips_one);
        cmbBindHintTv = findViewById(R.id.tv_cmb_bind_hint);
        protocolTv = findViewById(R.id.repay_setting_auto_protocol);

        // set view data
        setData();
    }

    private void setData() {
        LogHuaweiCard.info(LOG_TAG43, "setData", false);
        if (BaseActionBarUtil.isDarkMode(getContext())) {
            findViewById(R.id.repay_setting_auto_tips_ll).setBackground(ContextCompat
                    .getDrawable(getContext(), R.drawable.detail_function_bg_dark));
        }

        // The tips text is loaded on a pool thread.
        ThreadPoolFactory.execute(10010, LOG_TAG43,
                "init", this::loadRepayTipsText);

        String keyStr = getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint_param);
        String source = getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint, keyStr);
        LicenseClickUtil.setProtocolClickText(this, cmbBindHintTv, source, keyStr);
        protocolAgreementText = getResources().getString(R.string.huaweicard_repay_protocol_agreement_2);
        String protocolPrefx = getResources().getString(R.string.huaweicard_repay_protocol_agreement_1,
                protocolAgreementText);
        LicenseClickUtil.setProtocolClickText(this, protocolTv, protocolPrefx, protocolAgreementText);
        cmbBindHintTv.setVisibility(View.GONE);

        // Order matters: loadRepaySettings uses repayTypeChooseHelper, and updateConfirmButton
        // reads both helpers and the saved-state fields. The presenters must already exist from
        // addPresenters.
        initBankChooseHelpers();
        loadRepaySettings();
        // get bind card list
        SafeIntent intent = new SafeIntent(getIntent());
        String action = intent.getStringExtra("action");
        // With this action extra the plain list query runs; any other launch uses the variant that
        // receives true, which shows up as isAutoSelect in showBindCards.
        if (TextUtils.equals(action, "com.huawei.huaweicard.intent.action.AUTO_REPAYMENT_SETTING")) {
            bindCardListPresenter.queryBindCardList(getIntentBankId());
        } else {
            bindCardListPresenter.queryBindCardListWithAutoCard(getIntentBankId(), true);
        }

        setDiscPresenter.queryInterestRate(this, getIntentBankId());
        // First computation with isInit true; the list and selection that arrive later call it
        // again with false.
        updateConfirmButton(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessBiUtil.reportEvent(this, "action_repayment_set_auto_back", getIntentBankId(), null);
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        // Any progress dialog still open is closed so it does not stay on screen after the
        // connection drops.
        cancelProgress();
        LogHuaweiCard.info(LOG_TAG43, "onNetworkDisconnected", false);
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.info(LOG_TAG43, "OpenCardNaviActivity onPayPassVerifyFail errorCode", false);
        super.onPayPassVerifyFail(errorCode, response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure flag is set before super.onCreate.
        SecureKeyboardUtil.setSecureFlag(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(LOG_TAG43, "addPresenters", false);
        // Each presenter is kept in a field for direct calls and also registered with the base
        // class through addPresenter.
        setConfigPresenter = new RepaySetConfigPresenter();
        bindCardListPresenter = new BindCardListPresenter();
        setDiscPresenter = new RepaySetDiscPresenter();
        setQueryPresenter = new RepaySetQueryPresenter();

        addPresenter(setConfigPresenter);
        addPresenter(bindCardListPresenter);
        addPresenter(setDiscPresenter);
        addPresenter(setQueryPresenter);
    }
}
