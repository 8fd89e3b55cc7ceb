/*
 * Shows why a bank card delete failed on one of two sides, "pay" or "petal", and lets the user
 * retry it from this page. initData reads the choice, the delete results and the card ids from the
 * launching intent, and initView then draws the failure through initResultView. A pay-side retry
 * goes through DeletePackageManager and its outcome arrives in onCombinateResult. A petal-side
 * outcome is handled in onActivityResult under request code 1000. The huaweiPayFailed and
 * petalFailed flags decide whether a success on one side closes the page or redraws it to show the
 * other side's failure. The BackCardPackageDeleteView methods mostly pass through to base activity
 * helpers or return fields read from the intent.
 */
package com.huawei.wallet.bankcard.cardpackage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.callback.BackCardPackageDeleteView;
import com.huawei.wallet.bankcard.cardpackage.manager.DeletePackageManager;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCombinateCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class representing delete card result viewer.
 */

public class DeleteCardResultActivity extends BasePayActivity
        implements View.OnClickListener, NullifyCombinateCardResultCallback, BackCardPackageDeleteView {
    public static final String TAG = "DeleteCardResultActivity";

    /**
     * The activity itself, used as the Context for preferences, resources, managers and toasts.
     */
    public Context context = this;

    /**
     * Read from the deleteChoose extra. 5 selects the pay side and 4 the petal side; any other
     * value, including the default 0, hides the result layout.
     */
    public int chooseDeleteContent;

    /**
     * Pay-side failure. It is set from the "pay" extra, onDeleteError or onCombinateResult, and
     * set to null on success so that initResultView hides it.
     */
    public DeleteResultBean huaweiPayDeleteResult;

    /**
     * Set once initResultView has shown a petal failure. After a later pay-side success,
     * onCombinateResult redraws the page instead of finishing while this is true.
     */
    public boolean petalFailed = false;

    /**
     * Set once a pay failure has been shown. After a petal success, onActivityResult keeps the
     * page open only while this is true.
     */
    public boolean huaweiPayFailed = false;

    // 结果页面
    public LinearLayout failLayout;

    /**
     * Hidden whenever there is no valid result to show for the current choice.
     */
    public LinearLayout resultLayout;

    public HwTextView resultDescView;

    public HwTextView failTitleView;

    public HwTextView failReasonView;

    public HwTextView hpayErrorMsgView;

    public HwTextView petalErrorMsgView;

    public HwAdvancedCardView deleteSuccessCard;

    /**
     * Hidden when the petal failure is the one shown.
     */
    public HwAdvancedCardView hpayErrorCard;

    /**
     * Hidden when the pay failure is the one shown.
     */
    public HwAdvancedCardView petalErrorCard;

    public HwButton hpayRetryButton;

    public HwButton petalRetryButton;

    public HwButton finishButton;

    /**
     * Generic retry: onClick sends it to the side selected by chooseDeleteContent.
     */
    public HwButton deleteRetryButton;

    /**
     * Petal-side failure, set from the "petal" extra or showDeleteResult. It is nulled on petal
     * success, and its code and text are overwritten by failure details in onActivityResult.
     */
    public DeleteResultBean petalPayDeleteResult;

    /**
     * Copied from bankCardInfo in initData and returned by getMode.
     */
    public int mode;

    /**
     * Starts as an empty card, so the getMode call in initData has an object to read when the
     * extra is absent or of another type.
     */
    public BankCardInfo bankCardInfo = new BankCardInfo();

    /**
     * Returned by getPackageId; initData does not set it.
     */
    public String cardNo = "";

    public String issuerId = "";

    public String referenceId = "";

    /**
     * Returned both by getSourceBindId and, through it, by getCardType.
     */
    public String sourceBindId = "";

    /**
     * Both retry methods need this and only log and return when it is null.
     */
    public UniCardInfo uniCardInfo;

    public DeletePackageManager deletePackageManager;

    /**
     * Returned by getToken and appended to the retention-fail report in hideDialog.
     */
    public String reportReason = "";

    /**
     * Built in initData. retryDeletePetalPay starts its timer, and reportPetalDeleteResult fills
     * and sends it.
     */
    public HianalyticsSceneInfo hianalyticsSceneInfo;

    /**
     * Stored by setProgressVisible and returned by isFromNfc.
     */
    public boolean payPassVerified = false;

    /**
     * Redraws the failure area for the chosen side and is called again after each outcome. For 5
     * it shows the pay failure, turns the code into text through setHuaweiPayErrorMsg and hides
     * the petal card. For 4 it shows the petal failure's own text and hides the pay card. When the
     * chosen result is null, for example after that side succeeded, the whole result layout is
     * hidden.
     */
    private void initResultView() {
        if (this.chooseDeleteContent == 5) {
            if (this.huaweiPayDeleteResult == null) {
                LogC.e(TAG, "initResultView, illegal huaweiPayDeleteResult");
                this.resultLayout.setVisibility(View.GONE);
            } else {
                LogC.info(TAG, "initResultView, delete huawei pay fail, errorCode = " + this.huaweiPayDeleteResult.getErrorCode());
                this.huaweiPayFailed = true;
                this.failLayout.setVisibility(View.VISIBLE);
                this.failTitleView.setText(R.string.bankcard_delete_card_pay_failed);
                setHuaweiPayErrorMsg(this.failReasonView, this.huaweiPayDeleteResult.getErrorCode());
                this.petalErrorCard.setVisibility(View.GONE);
            }
        } else if (this.chooseDeleteContent == 4) {
            if (this.petalPayDeleteResult == null) {
                LogC.e(TAG, "initResultView, illegal petalPayDeleteResult");
                this.resultLayout.setVisibility(View.GONE);
            } else {
                LogC.info(TAG, "initResultView, delete petal fail, errorCode = " + this.petalPayDeleteResult.getErrorCode());
                this.petalFailed = true;
                this.failLayout.setVisibility(View.VISIBLE);
                this.failTitleView.setText(R.string.bankcard_delete_card_petal_failed);
                // Petal error text is shown exactly as received, whereas the pay side maps numeric
                // codes to fixed strings.
                this.failReasonView.setText(this.petalPayDeleteResult.getErrorInfo());
                this.hpayErrorCard.setVisibility(View.GONE);
            }
        } else {
            LogC.e(TAG, "initResultView, illegal chooseDeleteContent");
            this.resultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every input from the intent through SafeIntent. A serializable extra is taken only
     * when it has the expected type, so a missing or mismatched one leaves the field at its
     * default: null, or the empty BankCardInfo. This must run before initView, because
     * initResultView reads the choice and the results set here.
     */
    private void initData() {
        LogC.debug(TAG, "initData", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.chooseDeleteContent = safeIntent.getIntExtra("deleteChoose", 0);
        if (safeIntent.getSerializableExtra("uniCardInfo") instanceof UniCardInfo) {
            this.uniCardInfo = (UniCardInfo) safeIntent.getSerializableExtra("uniCardInfo");
        }
        if (safeIntent.getSerializableExtra("pay") instanceof DeleteResultBean) {
            this.huaweiPayDeleteResult = (DeleteResultBean) safeIntent.getSerializableExtra("pay");
        }
        if (safeIntent.getSerializableExtra("petal") instanceof DeleteResultBean) {
            this.petalPayDeleteResult = (DeleteResultBean) safeIntent.getSerializableExtra("petal");
        }
        if (safeIntent.getSerializableExtra("bankCardInfo") instanceof BankCardInfo) {
            this.bankCardInfo = (BankCardInfo) safeIntent.getSerializableExtra("bankCardInfo");
        }
        // Read after the bankCardInfo extra so that it comes from the passed card when one is
        // given.
        this.mode = this.bankCardInfo.getMode();
        this.issuerId = safeIntent.getStringExtra("issuerId");
        this.referenceId = safeIntent.getStringExtra("referenceId");
        this.sourceBindId = safeIntent.getStringExtra("sourceBindId");
        this.reportReason = safeIntent.getStringExtra("reportReason");
        // The manager gets this activity as its BackCardPackageDeleteView, so the getters below
        // supply its data and the callbacks receive its outcomes.
        this.deletePackageManager = new DeletePackageManager(this.context, this);
        // The device check picks the event and scene ids. reportPetalDeleteResult later branches
        // on the same check and appends "001" to this event id on failure.
        if (CommonUtil.isDeviceUnsupported()) {
            this.hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_23_notify_server_delete_bank_card",
                    this.issuerId, BankHianalyticsUtil.getEntranceChannel(this));
            this.hianalyticsSceneInfo.setSceneId("Wallet_23");
        } else {
            this.hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_024001", this.issuerId,
                    BankHianalyticsUtil.getEntranceChannel(this));
            this.hianalyticsSceneInfo.setSceneId("Wallet_024");
        }
    }

    /**
     * Every button goes to onClick. This must follow initView, which binds the buttons.
     */
    private void initListener() {
        this.finishButton.setOnClickListener(this);
        this.deleteRetryButton.setOnClickListener(this);
        this.hpayRetryButton.setOnClickListener(this);
        this.petalRetryButton.setOnClickListener(this);
    }

    /**
     * Binds the views, then draws the result. adjustButtonsForElderMode comes last because it
     * needs all four buttons bound.
     */
    private void initView() {
        setTitle(R.string.bankcard_delete_card_confirm);
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
        this.failLayout = findViewById(R.id.root_delete_card_fail);
        this.resultLayout = findViewById(R.id.ll_result_layout);
        this.resultDescView = findViewById(R.id.tv_result_desc);
        this.failTitleView = findViewById(R.id.tv_delete_fail_title);
        this.failReasonView = findViewById(R.id.tv_delete_fail_reason_dsc);
        this.deleteSuccessCard = findViewById(R.id.cv_delete_card_success);
        this.hpayErrorCard = findViewById(R.id.cv_hpay_error_card);
        this.petalErrorCard = findViewById(R.id.cv_petal_error_card);
        this.hpayErrorMsgView = findViewById(R.id.tv_hpay_error_msg);
        this.petalErrorMsgView = findViewById(R.id.tv_petal_error_msg);
        this.hpayRetryButton = findViewById(R.id.bt_hpay_retry);
        this.petalRetryButton = findViewById(R.id.bt_petal_retry);
        this.finishButton = findViewById(R.id.bt_finish);
        this.deleteRetryButton = findViewById(R.id.bt_delete_retry);
        initResultView();
        adjustButtonsForElderMode();
    }

    /**
     * Removes the stored secondary_udid only when it is non-empty and no remaining card has card
     * group 1. A null card list counts as having no such card, so the value is removed. Called
     * from onNullifySuccess.
     */
    public final void clearSecondaryUdid() {
        if (!TextUtils.isEmpty(UserCenterCommonBasePreferences.getInstance(this.context).getString("secondary_udid", ""))) {
            List<BaseCardInfo> bankCardInfoList =
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getAllCards();
            if (bankCardInfoList != null) {
                for (BaseCardInfo info : bankCardInfoList) {
                    if (info.getCardGroup() == 1) {
                        return;
                    }
                }
            }
            LogC.debug(TAG, "Clear SECONDARY_UDID sp after last card is deleted.", false);
            UserCenterCommonBasePreferences.getInstance(this.context).remove("secondary_udid");
        }
    }

    /**
     * Runs after a pay-side success. It sends both analytics reports, clears secondary_udid if no
     * group-1 card is left, shows the unlinking toast and removes the NFC preference keyed by
     * referenceId. It also removes the offline QR string stored under "qrCodeOffLineStr_" plus
     * referenceId, then asks for a bank card refresh.
     */
    public final void onNullifySuccess() {
        LogC.notice(TAG, "nullifyResultCallback: Delete card success,go to NFC HomeFragment.", false);
        reportDeletedBankCard();
        reportCardRemove();
        clearSecondaryUdid();
        showUnlinkingToast();
        NFCPreferences.getInstance(this.context).remove(this.referenceId);
        PaymentCodePreferences.getInstance(this.context).remove("qrCodeOffLineStr_" + this.referenceId);
        Router.getCardInfoManager(this.context).refreshCardInfo("bankCard");
    }

    /**
     * In elder mode all four buttons are set to wrap their content (-2 is
     * ViewGroup.LayoutParams.WRAP_CONTENT). The finish button's LayoutParams object is changed and
     * then set on all four buttons, so they share it.
     */
    public final void adjustButtonsForElderMode() {
        if (ElderModeUtil.isElderModeActive()) {
            ViewGroup.LayoutParams layoutParams = this.finishButton.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            this.finishButton.setLayoutParams(layoutParams);
            this.deleteRetryButton.setLayoutParams(layoutParams);
            this.hpayRetryButton.setLayoutParams(layoutParams);
            this.petalRetryButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The layout must be set before initView looks up views, and initData must fill the fields
        // before initView draws them.
        super.onCreate(bundle);
        setContentView(R.layout.activity_delete_card_result);
        initData();
        initView();
        initListener();
    }

    @Override
    public void onClick(View view) {
        // A fast repeat tap on the same view id is dropped. Without a network connection no button
        // acts, not even finish, and only a toast is shown.
        if (WalletDoubleClickUtil.isFastDoubleClick(view.getId())) {
            LogC.debug(TAG, "onClick fast", false);
        } else if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showToast(this, R.string.nfc_bindcard_error_no_network_failed);
        } else {
            int viewId = view.getId();
            if (R.id.bt_finish == viewId) {
                LogC.info(TAG, "onClick finishButton");
                finishActivity();
            } else if (R.id.bt_hpay_retry == viewId) {
                LogC.info(TAG, "onClick retry deleteHuaweiPayButton");
                retryDeleteHuaweiPay();
            } else if (R.id.bt_petal_retry == viewId) {
                LogC.info(TAG, "onClick retry deletePetalPayButton");
                retryDeletePetalPay();
            } else if (R.id.bt_delete_retry == viewId) {
                LogC.info(TAG, "onClick retryButton");
                // With any choice other than 5 or 4, the generic retry does nothing.
                if (this.chooseDeleteContent == 5) {
                    retryDeleteHuaweiPay();
                } else if (this.chooseDeleteContent == 4) {
                    retryDeletePetalPay();
                }
            }
        }
    }

    @Override
    public void toCheckServiceOverLoad(Object obj, String str) {
        LogC.debug(TAG, "toCheckServiceOverLoad.", false);
        // These view methods forward to the base activity helpers with the same arguments.
        checkServiceOverLoad(obj, str);
    }

    @Override
    public void setProgressVisible(Boolean payPassVerified) {
        // The value stored here is what isFromNfc later returns.
        this.payPassVerified = payPassVerified;
    }

    @Override
    public void startDelete() {
        LogC.debug(TAG, "toCancelProgress.", false);
        // Here starting a delete only dismisses the progress dialog.
        cancelProgress();
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public BankCardInfo getBankCardInfo() {
        return this.bankCardInfo;
    }

    @Override
    public InitParams getInitParams() {
        return this.mInitParams;
    }

    @Override
    public void setInitParams(InitParams initParams) {
        this.mInitParams = initParams;
    }

    @Override
    public UpdateFp2Server getUpdateFp2Server() {
        LogC.debug(TAG, "toGetMserver.", false);
        return getMserver();
    }

    @Override
    public void setResultCode(int i) {
        LogC.debug(TAG, "toShowToast.", false);
        // Shows the given code as a toast through SecureKeyboardUtil.
        SecureKeyboardUtil.showToast(this, i);
    }

    @Override
    public void showTipDialog(int i, String str, String str2, String str3, boolean z) {
        LogC.debug(TAG, "toShowErrorMessage.", false);
        showErrorMessage(i, str, str2, str3, z);
    }

    @Override
    public void finishActivity() {
        // Dismisses any progress first. finish is called only when the activity is not already
        // finishing or destroyed, so repeated calls do no further work.
        if (isShowingProgress()) {
            cancelProgress();
        }
        if (!isDestroyed() && !isFinishing()) {
            finish();
        }
    }

    @Override
    public void showLoading(String str) {
        LogC.debug(TAG, "toShowProgress.", false);
        showProgress(str);
    }

    @Override
    public void dismissLoading() {
        // Ending the loading state redraws the failure area from whatever results showDeleteResult
        // or onDeleteError last stored.
        LogC.info(TAG, "dealWithDeleteCardResult");
        initResultView();
    }

    @Override
    public boolean isPinVerified() {
        return true;
    }

    /** On the result page the delete may always go on: the contract check ran on the first page. */
    @Override
    public boolean isLoading() {
        return isFromResultPage();
    }

    /** The delete view reads the source bind id under this name, as BankCardDeleteActivity gives it. */
    @Override
    public String getCardType() {
        return getSourceBindId();
    }

    @Override
    public String getUserId5() {
        // Uses the user id from mInitParams when it is set, and otherwise the current account's
        // user id.
        if (this.mInitParams != null && this.mInitParams.getUserId() != null) {
            return this.mInitParams.getUserId();
        }
        return AccountManager.getInstance().getUserId();
    }

    /**
     * Always true here; isLoading returns it.
     */
    public boolean isFromResultPage() {
        return true;
    }

    /**
     * Sends a card_remove event with the issuer id and card name. Nothing is sent without a card
     * or an issuer id. The card type is 2 for a debit card and 3 otherwise.
     */
    public final void reportCardRemove() {
        if (this.bankCardInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(this.issuerId)) {
            return;
        }
        int cardType = 3;
        if (this.bankCardInfo.isDebitCard()) {
            cardType = 2;
        }
        NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this.context, this.issuerId, this.bankCardInfo.getCardName(),
                cardType, "card_remove");
    }

    /**
     * Looks up the card in the local card store by referenceId and reports its nickname under
     * delete_bankCard. Nothing is sent when the id is empty or no card matches.
     */
    public final void reportDeletedBankCard() {
        if (TextUtils.isEmpty(this.referenceId)) {
            return;
        }
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context)
                .getCardInfoByRefId(this.referenceId);
        if (baseCardInfo != null) {
            String cardNickname = baseCardInfo.getCardNickname();
            NfcHianalyticsUtil.reportSymbolType(this.context, "delete_bankCard", cardNickname);
        }
    }

    /**
     * Turns the pay-side error code string into a message. A null or non-numeric code raises
     * NumberFormatException, becomes -99 and falls to the generic text. For example, "-5" shows
     * nfc_detail_nullify_card_entrance_smscode_unmatch, "-9" shows
     * nfc_bind_card_fail_bank_system_err, "900004" shows the stop-service message, and "12" shows
     * nfc_detail_nullify_card_entrance_fail.
     */
    public final void setHuaweiPayErrorMsg(HwTextView hwTextView, String str) {
        int i;
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogC.debug(TAG, "setHuaweiPayErrorMsg: NumberFormatException", false);
            i = -99;
        }
        if (i == 900004) {
            hwTextView.setText(this.context.getResources().getString(R.string.bankcard_deletecard_stop_service_message));
        } else if (i != -9) {
            switch (i) {
                case -6:
                    hwTextView.setText(this.context.getResources().getString(R.string.nfc_detail_nullify_card_entrance_smscode_overtime));
                    return;
                case -5:
                    hwTextView.setText(this.context.getResources().getString(R.string.nfc_detail_nullify_card_entrance_smscode_unmatch));
                    return;
                case -4:
                    hwTextView.setText(this.context.getResources().getString(R.string.nfc_bindcard_error_connection_failed));
                    return;
                case -3:
                    hwTextView.setText(this.context.getResources().getString(R.string.huaweipay_network_error));
                    return;
                default:
                    hwTextView.setText(this.context.getResources().getString(R.string.nfc_detail_nullify_card_entrance_fail));
                    return;
            }
        } else {
            hwTextView.setText(this.context.getResources().getString(R.string.nfc_bind_card_fail_bank_system_err));
        }
    }

    /**
     * Fills and sends the shared scene info for a petal outcome, where i is the result code from
     * onActivityResult. For 2 (failure) the event result is the event id plus "001", and the
     * internal code differs by the device check. For 1 a success description is set; any other
     * value sends "0" and leaves the description unchanged. Example: event id Wallet_024001 gives
     * Wallet_024001001 on failure.
     */
    public final void reportPetalDeleteResult(int i, String str, String str2) {
        String str3;
        if (CommonUtil.isDeviceUnsupported()) {
            if (i == 2) {
                str3 = this.hianalyticsSceneInfo.getEventId() + "001";
                this.hianalyticsSceneInfo.setInternalErrcodeOverride("1002030201");
                this.hianalyticsSceneInfo.setExternalErrcode(str);
                this.hianalyticsSceneInfo
                        .setEventResultDes("Pay combinate delete petal card fail, externalErrCode = " + str + ", errMsg = " + str2);
            } else {
                if (i == 1) {
                    this.hianalyticsSceneInfo.setEventResultDes("Pay combinate delete petal card success.");
                }
                str3 = "0";
            }
        } else if (i == 2) {
            str3 = this.hianalyticsSceneInfo.getEventId() + "001";
            this.hianalyticsSceneInfo.setInternalErrcodeOverride("1004030201");
            this.hianalyticsSceneInfo.setExternalErrcode(str);
            this.hianalyticsSceneInfo
                    .setEventResultDes("Nonpay combinate delete petal card fail, externalErrCode = " + str + ", errMsg = " + str2);
        } else {
            if (i == 1) {
                this.hianalyticsSceneInfo.setEventResultDes("Nonpay combinate delete petal card success.");
            }
            str3 = "0";
        }
        // Event result and scene result always get the same value, and the order number marks the
        // report as petal-only.
        this.hianalyticsSceneInfo.setOrderNumber("delete_petal_only");
        this.hianalyticsSceneInfo.setEventResult(str3);
        this.hianalyticsSceneInfo.setSceneResult(str3);
        BankHianalyticsUtil.reportSceneInfo(this.hianalyticsSceneInfo);
    }

    @Override
    public void showDeleteResult(DeleteResultBean deleteResultBean) {
        // Only stores the result; it appears once initResultView runs, for example through
        // dismissLoading.
        this.petalPayDeleteResult = deleteResultBean;
    }

    @Override
    public void onDeleteError(DeleteResultBean deleteResultBean) {
        // Only stores the result; initResultView must run for it to show.
        this.huaweiPayDeleteResult = deleteResultBean;
    }

    public final void showUnlinkingToast() {
        ToastManager.showToastText(this.context, this.context.getResources().getString(R.string.bankcard_unlinking_tips));
    }

    @Override
    public void navigateToVerify(String str, String str2, boolean z, boolean z2, int i) {
        LogC.debug(TAG, "toShowVerifyPayPass.", false);
        showVerifyPayPass(str, str2, z, z2, i);
    }

    /**
     * Handles only request code 1000, the petal-side outcome: 1 means success, 2 means failure
     * with details in the resultData bundle, and 4 only redraws. Any other code is logged.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        SafeIntent safeIntent = new SafeIntent(intent);
        LogC.debug(TAG, "onActivityResult, requestCode = " + i + ", resultCode = " + i2, false);
        if (i != 1000) {
            return;
        }
        if (i2 == 1) {
            // Nulling the petal result makes initResultView hide it. The page stays open only if a
            // pay failure is also showing.
            this.petalPayDeleteResult = null;
            Router.getCardInfoManager(this.context).refreshCardInfo("bankCard");
            reportPetalDeleteResult(i2, "", "");
            if (this.huaweiPayFailed) {
                initResultView();
            } else {
                finishActivity();
            }
        } else if (i2 == 2) {
            // Failure details come as a JSON string under errorInfo, holding errorCode and
            // errorMsg. They overwrite the stored petal result before the redraw and the report. A
            // missing bundle returns early, and a JSON error skips both the redraw and the report.
            // An empty errorInfo still redraws and reports, with empty codes.
            try {
                if (safeIntent.getBundleExtra("resultData") == null) {
                    LogC.e(TAG, "onActivityResult error, resultData from response is null");
                    return;
                }
                BaseBundle bundleExtra = safeIntent.getBundleExtra("resultData");
                String str = "";
                String str2 = str;
                if (bundleExtra == null || TextUtils.isEmpty(bundleExtra.getString("errorInfo"))) {
                    LogC.e(TAG, "onActivityResult error, errorInfo is null");
                } else {
                    JSONObject jSONObject = new JSONObject(bundleExtra.getString("errorInfo"));
                    str = jSONObject.getString("errorCode");
                    str2 = jSONObject.getString("errorMsg");
                    this.petalPayDeleteResult.setErrorCode(str);
                    this.petalPayDeleteResult.setErrorInfo(str2);
                }
                initResultView();
                reportPetalDeleteResult(i2, str, str2);
            } catch (JSONException e) {
                LogC.e(TAG, "onActivityResult, JSONException");
            }
        } else if (i2 == 4) {
            initResultView();
        } else {
            LogC.e(TAG, "illegal resultCode.");
        }
    }

    @Override
    public void onResult2(int resultCode, ErrorInfo errorInfo) {
        // Forwards to onCombinateResult with no result list.
        onNullifyResult(resultCode, errorInfo);
    }

    public void onNullifyResult(int i, ErrorInfo errorInfo) {
        onCombinateResult(i, (List<DeleteResultBean>) null, errorInfo);
    }

    @Override
    public void onCombinateResult(int i, List<DeleteResultBean> list, ErrorInfo errorInfo) {
        LogC.notice(TAG, "nullifyResultCallback, resultCode = " + i, false);
        cancelProgress();
        if (i == 0) {
            this.huaweiPayDeleteResult = null;
            onNullifySuccess();
            if (this.petalFailed) {
                initResultView();
            } else {
                finishActivity();
            }
        } else {
            this.huaweiPayDeleteResult = new DeleteResultBean("" + i, "pay", "" + i, "");
            initResultView();
        }
    }

    /**
     * Reports the retry, then asks the manager to nullify with 5, the same value that selects the
     * pay side in chooseDeleteContent.
     */
    public final void retryDeleteHuaweiPay() {
        if (this.uniCardInfo == null) {
            LogC.e(TAG, "retryDeleteHuaweiPay error, uniCardInfo is null");
            return;
        }
        BankCardPackageReportUtil.reportSceneEvent("package_bank_card_delete",
                TAG, "retryDeleteHuaweiPay", this);
        this.deletePackageManager.startNullify(false, 5, false, this.uniCardInfo);
    }

    /**
     * Starts the analytics timer before the call so the later petal report is timed from the
     * retry. The nullify parameter carries the card's source bind id as its app id, 4 selects the
     * petal side, and this activity receives the result.
     */
    public final void retryDeletePetalPay() {
        if (this.uniCardInfo == null) {
            LogC.e(TAG, "retryDeletePetalPay error, uniCardInfo is null");
            return;
        }
        BankCardPackageReportUtil.reportSceneEvent("package_bank_card_delete",
                TAG, "retryDeletePetalPay", this);
        BankHianalyticsUtil.setStartTime(this.hianalyticsSceneInfo);
        NullifyCardParam nullifyCardParam = new NullifyCardParam();
        nullifyCardParam.setAppId(this.uniCardInfo.getSourceBindId());
        BankCardOperateLogic.getOrCreateInstance(this.context).nullifyCombinateCard(this, nullifyCardParam, 4, null);
    }

    /**
     * Reports a retention-fail event and then finishes. The text includes the bank issuer id when
     * a card is known and the reason when one is set; issuer "X" with reason "R" gives "bank is :X
     * reason is :R".
     */
    @Override
    public void hideDialog() {
        String str = "";
        if (this.uniCardInfo != null) {
            str = ("" + "bank is :") + this.uniCardInfo.getBankIssuerID();
        }
        if (!TextUtils.isEmpty(this.reportReason)) {
            str = str + " reason is :" + this.reportReason;
        }
        BankCardPackageReportUtil.reportSceneEvent("package_bank_card_retention_fail",
                TAG, str, this);
        finishActivity();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Runs on the UI thread. With a network connection it shows the set-password prompt under
     * dialog id 10112233, which the two alert click handlers below act on. Without a connection it
     * shows a toast only while the activity is still alive.
     */
    @Override
    public void resetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkConnected(DeleteCardResultActivity.this.context)) {
                    DeleteCardResultActivity deleteCardResultActivity = DeleteCardResultActivity.this;
                    deleteCardResultActivity.showDialogTip(10112233,
                            deleteCardResultActivity.getResources().getString(com.huawei.base.R.string.pay_pass_set_title),
                            DeleteCardResultActivity.this.getResources().getString(com.huawei.base.R.string.pay_pass_set_tip),
                            DeleteCardResultActivity.this.getResources().getString(com.huawei.base.R.string.go_settings),
                            DeleteCardResultActivity.this.getResources().getString(com.huawei.base.R.string.hwpay_cancel), false);
                } else if (!DeleteCardResultActivity.this.isFinishing() && !DeleteCardResultActivity.this.isDestroyed()) {
                    SecureKeyboardUtil.showToast(DeleteCardResultActivity.this.context, R.string.error_no_network_failed);
                }
            }
        });
    }

    @Override
    public String getPackageId() {
        return this.cardNo;
    }

    @Override
    public String getCardId() {
        // Only the last 6 characters of the reference id are logged.
        LogC.debug(TAG, "getReferenceId refId = " + Util.getLastChars(this.referenceId, 6), false);
        return this.referenceId;
    }

    public String getSourceBindId() {
        LogC.debug(TAG, "getSourceBindId sourceBindId = " + Util.getLastChars(this.sourceBindId, 6), false);
        return this.sourceBindId;
    }

    @Override
    public String getToken() {
        return this.reportReason;
    }

    @Override
    public String getIssuerId() {
        return this.issuerId;
    }

    @Override
    public boolean isFromNfc() {
        // Returns the value last passed to setProgressVisible.
        return this.payPassVerified;
    }

    /**
     * Any dialog's cancel dismisses the progress dialog; cancelling the set-password prompt also
     * closes the page.
     */
    @Override
    public void onAlertDialogNegativeClick(int i) {
        super.onAlertDialogNegativeClick(i);
        LogC.debug(TAG, "onAlertDialogNegativeClick what is " + i, false);
        cancelProgress();
        if (i == 10112233) {
            finishActivity();
        }
    }

    /**
     * Confirming the set-password prompt builds fresh InitParams for this package and the current
     * user, then opens the password setup guide. The page stays open.
     */
    @Override
    public void onAlertDialogPositiveClick(int i) {
        super.onAlertDialogPositiveClick(i);
        LogC.debug(TAG, "onAlertDialogPositiveClick what is " + i, false);
        if (i == 10112233) {
            this.mInitParams = InitParams.newInstance(getApplicationContext().getPackageName());
            String userId = AccountManager.getInstance().getUserId();
            this.mInitParams.setUserId(userId);
            SecureUtil.jumpToGuideSetPwd(this, userId, this.mInitParams);
        }
    }

    /**
     * After the base class fills the map, adds the card BI info carried in the launching intent.
     */
    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        ConvergenceBindCardReportUtils.fillReportParams(map, CardBiInfo.getCardBiInfo(getIntent()));
    }
}
