package com.huawei.wallet.bankcard.cardpackage.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.ui.carddetail.util.ShowFaqTipDialotMgr;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.cardpackage.callback.BackCardPackageDeleteView;
import com.huawei.wallet.bankcard.cardpackage.callback.BackupPackageInterface;
import com.huawei.wallet.bankcard.cardpackage.manager.BackupPackageManager;
import com.huawei.wallet.bankcard.cardpackage.manager.DeletePackageManager;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.presenter.impl.SignRelationshipImpl;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignRelationshipActivity;
import com.huawei.wallet.bankcard.signcontract.ui.inter.IViewSignRelationship;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.common.event.EventDeleateCard;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for DeletePackageManager, BackupPackageManager, the bank card query and the
 * sign-relationship presenter at once, so several interface methods just expose or store a field,
 * and their names do not always match what they do.
 */
public class BankCardDeleteActivity extends AbsCardManagerActivity implements BackCardPackageDeleteView, QueryBankCardInfoCallback, IViewSignRelationship, BackupPackageInterface {
    /**
     * Dialog ids forwarded to BackupPackageManager.onDialogResult from onAlertDialogPositiveClick,
     * but only after the add button was pressed.
     */
    public static final int BACKUP_ADD_CANCEL_WHAT = 317;
    public static final int BACKUP_ADD_CONFIRM_WHAT = 316;
    public static final String HUAWEI_CARD_PREFIX = "Huawei Card";
    /**
     * Id of the withhold-contract warning dialog shown by showSignContractDeleteDialog; both
     * button handlers finish the activity on it, and the negative one opens the contract screen
     * first.
     */
    public static final int SIGN_CONTRACT_DIALOG_WHAT = 153;
    public static final String TAG = "BankCardDeleteActivity";
    public String aid;
    public BackupBindCardInfo backupBindCardInfo;
    public BackupPackageManager backupPackageManager;
    public String bankIssuerId;
    /**
     * Starts as an empty object so clickDeleteCard and the result intents have a value before the
     * query returns; onBankCardInfo replaces it only on a successful query.
     */
    public BankCardInfo bankCardInfo = new BankCardInfo();
    public String bindSource = "";
    public int cardMode;
    public CardInfoManagerApi cardInfoManagerApi;
    public HwDialogInterface deleteDialog;
    /**
     * False for a delete from this device only (onDeleteCardClick); the account-removal dialog
     * sets it true, which also makes hideDialog wait before finishing.
     */
    public boolean deleteAllDeviceCards = false;
    public DeletePackageManager deletePackageManager;
    /**
     * Delete variant from the intent, -1 when absent; value 4 skips the install check, the NFC
     * check and the contract check, and together with an empty reference id triggers the delete at
     * once.
     */
    public int deleteChoose;
    public FakeToastHelper fakeToastHelper;
    public InitParams initParams;
    public boolean isAddFlag = false;
    /**
     * Set once the user starts an add; it then routes password success to copyCard, routes the
     * backup dialog ids, and makes onResume finish the screen.
     */
    public boolean isClickAddFlag = false;
    public boolean isRetention = false;
    /**
     * Outcome of the pay-side delete, stored by onDeleteError; petalDeleteResult below holds the
     * other side's outcome, and both go to DeleteCardResultActivity.
     */
    public DeleteResultBean payDeleteResult;
    public DeleteResultBean petalDeleteResult;
    public int queryType = -1;
    public String referenceId;
    public String reportReason;
    /**
     * One-shot latch created in initData with a count of 1; isLoading waits on it until
     * showWithholdContracts counts it down, after which it never blocks again.
     */
    public CountDownLatch signLatch;
    public boolean signResultFlag = false;
    public HianalyticsSceneInfo sceneInfo;
    public ShowFaqTipDialotMgr faqTipDialogMgr = null;
    public String sourceBindId;
    public String startTimestamp = "";
    public int networkFailId;
    /**
     * Set to true just before every delete attempt; onEvent reports a password failure only while
     * it is set, and isPinVerified exposes it.
     */
    public boolean verifyPassPending = false;
    /**
     * Contracts delivered by showWithholdContracts; an empty list lets isLoading return true.
     */
    public List<WithholdContract> withholdContracts = new ArrayList<>();

    /**
     * Handles the two bus event types this screen cares about: type 1 reports a failed delete
     * password check to analytics, type 6 clears the card-opening flag and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent<String> busEvent) {
        LogC.debug("BankCardDeleteActivity", "onEvent.", false);
        if (busEvent != null && busEvent.getType() == 1) {
            // Events arriving while no delete is in progress or while the screen is not in front
            // are dropped without a report.
            if (this.verifyPassPending && isResume()) {
                LogC.debug("BankCardDeleteActivity", "Delete card verify password failed : " + busEvent.getData(), false);
                // Without a scene (created only in clickDeleteCard, past the mode 15 and 30
                // shortcut) there is nothing to report into.
                if (this.sceneInfo == null) {
                    return;
                }
                // The failure result is the event id plus "001", e.g. an event id of Wallet_23_01
                // gives Wallet_23_01001; the internal error code differs only by app version.
                this.sceneInfo.setEventResult(this.sceneInfo.getEventId() + "001");
                if (CommonUtil.isPayVersion()) {
                    this.sceneInfo.setInternalErrcodeOverride("1002020001");
                } else {
                    this.sceneInfo.setInternalErrcodeOverride("1004020001");
                }
                if (busEvent.getData() != null) {
                    this.sceneInfo.setExternalErrcode(busEvent.getData());
                    this.sceneInfo.setEventResultDes("Delete card verify password failed : " + busEvent.getData());
                }
                BankHianalyticsUtil.reportResult(this.sceneInfo);
            }
        } else if (busEvent != null && busEvent.getType() == 6) {
            LogC.debug("BankCardDeleteActivity", "open cardsuccess and finish activity ", false);
            UnionAccountInfoUtil.setOpeningCard(false);
            finishActivity();
        } else {
            LogC.debug("BankCardDeleteActivity", "onEvent unknow type", false);
        }
    }

    /**
     * Shows the FAQ tip dialog for card ids -3, -4 and -5 only, and never opens a second one while
     * the previous dialog is still visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDeleateCard eventDeleateCard) {
        int cardId = eventDeleateCard.getCardId();
        LogC.debug("BankCardDeleteActivity", "eventdeleatecard =" + cardId, false);
        if (cardId == -3 || cardId == -4 || cardId == -5) {
            ShowFaqTipDialotMgr showFaqTipDialotMgr = this.faqTipDialogMgr;
            if (showFaqTipDialotMgr != null && showFaqTipDialotMgr.isShowing()) {
                LogC.debug("BankCardDeleteActivity", "last faq dialog is showing", false);
                return;
            }
            ShowFaqTipDialotMgr showFaqTipDialotMgr2 = new ShowFaqTipDialotMgr(this, "10020401", cardId);
            this.faqTipDialogMgr = showFaqTipDialotMgr2;
            showFaqTipDialotMgr2.showFaqDialog();
        }
    }

    /**
     * Builds all screen state from the intent; without a UniCardInfo extra it returns early,
     * leaving the managers and the latch uncreated.
     */
    private void initData() {
        LogC.debug("BankCardDeleteActivity", "initData", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.getSerializableExtra("uniCardInfo") instanceof UniCardInfo) {
            this.uniCardInfo = (UniCardInfo) safeIntent.getSerializableExtra("uniCardInfo");
        }
        if (this.uniCardInfo == null) {
            LogC.debug("BankCardDeleteActivity", "initData uniCardInfo is null ", false);
            return;
        }
        int i2 = 1;
        // A card with no last digits falls back to its full card number, which the display and
        // isCurrentCard then use.
        if (TextUtils.isEmpty(this.uniCardInfo.getLastDigits())) {
            LogC.debug("BankCardDeleteActivity", "initData lastDigits is empty ", false);
            this.uniCardInfo.setLastDigits(this.uniCardInfo.getCardNum());
        }
        setRemoveAccountButtonVisible(false);
        this.networkFailId = R.string.nfc_bindcard_error_no_network_failed;
        this.isAddFlag = safeIntent.getBooleanExtra("isAddFlg", false);
        this.isRetention = safeIntent.getBooleanExtra("isRetention", false);
        this.reportReason = safeIntent.getStringExtra("reportReason");
        this.deleteChoose = safeIntent.getIntExtra("deleteChoose", -1);
        // Created before any query so showWithholdContracts always has a latch to release once the
        // data has loaded.
        this.signLatch = new CountDownLatch(1);
        this.deletePackageManager = new DeletePackageManager(this.mContext, this);
        this.backupPackageManager = new BackupPackageManager(this, this);
        this.cardInfoManagerApi = Router.getCardInfoManagerApi(this);
        this.referenceId = this.uniCardInfo.getReferenceId();
        this.bankIssuerId = this.uniCardInfo.getBankIssuerID();
        this.sourceBindId = this.uniCardInfo.getSourceBindId();
        Log.i(TAG, "isFromBackUpAddFlg:" + this.isAddFlag);
        // Add mode fills bankCardInfo locally from the UniCardInfo and uses mode 13 instead of
        // querying the server.
        if (this.isAddFlag) {
            showHead(R.string.wb_card_manager_title);
            updateButtonVisibility(1);
            this.bankCardInfo.setAid(this.uniCardInfo.getAid());
            this.bankCardInfo.setCardName(this.uniCardInfo.getName());
            this.bankCardInfo.setDpanFour(this.uniCardInfo.getLastDigits());
            this.bankCardInfo.setProductId(this.uniCardInfo.getBankProductID());
            BankCardInfo bankCardInfo = this.bankCardInfo;
            // i2 starts at 1 and drops to 0 for any type other than 2, so only type 2 is marked as
            // a debit card.
            if (this.uniCardInfo.getType() != 2) {
                i2 = 0;
            }
            bankCardInfo.setIsDebitCard(i2 == 0 ? false : true);
            this.bankCardInfo.setMode(13);
        } else {
            showHead(R.string.bankcard_delete_card_confirm);
            updateButtonVisibility(0);
            // The query answers through onBankCardInfo, which then runs dealWithDevice; without a
            // reference id and with a deleteChoose other than 4, the device lookup never runs.
            if (!TextUtils.isEmpty(this.referenceId)) {
                this.cardInfoManagerApi.queryBankCardInfo(this.referenceId, this);
            } else if (this.deleteChoose == 4) {
                showRemoveAccountOnly();
            } else {
                Log.i(TAG, "uniCardInfo referenceId is null" + this.isAddFlag);
            }
            // Marks the card info type by app version: "1" for the pay version, "2" otherwise.
            if (CommonUtil.isPayVersion()) {
                this.uniCardInfo.setCardInfoType("1");
            } else {
                this.uniCardInfo.setCardInfoType("2");
            }
        }
        if (!StringUtil.isEmpty(this.uniCardInfo.getLastDigits(), true)) {
            // Digits that already contain "*" are shown as they are; plain digits such as 1234 go
            // through the number format string first.
            if (this.uniCardInfo.getLastDigits().contains("*")) {
                setCardNumber(this.uniCardInfo.getLastDigits());
            } else {
                setCardNumber(getString(R.string.bankcard_nfc_card_num_show, this.uniCardInfo.getLastDigits()));
            }
        }
        updateCardImage();
        // Add mode needs the cross-device list straight away because no query callback will start
        // it.
        if (this.isAddFlag) {
            setAddToLocalText();
            dealWithDevice();
        }
        UniCardInfo uniCardInfo = this.uniCardInfo;
        if (uniCardInfo != null && !TextUtils.isEmpty(uniCardInfo.getName()) && getCardImageView() != null) {
            getCardImageView().setContentDescription(this.uniCardInfo.getName());
        }
        // With no reference id and deleteChoose 4 the delete starts without any tap, after the
        // remove-account-only layout has been shown.
        if (TextUtils.isEmpty(this.referenceId) && this.deleteChoose == 4) {
            onDeleteCardClick();
        }
    }

    /**
     * Starts the real delete: modes 15 and 30 go straight to startDelete with no analytics, and
     * every other mode reports a scene start and then either opens the download dialog or calls
     * startNullify.
     */
    private void clickDeleteCard() {
        LogC.debug("BankCardDeleteActivity", "clickDeleteCard.", false);
        BankCardInfo bankCardInfo = this.bankCardInfo;
        // bankCardInfo is only null if a caller replaced it, so the case is treated like a failed
        // load and shows the offline toast when there is no network.
        if (bankCardInfo == null) {
            LogC.debug("BankCardDeleteActivity", "clickDeleteCard mBankCardInfo is null", false);
            showNetworkError();
            return;
        }
        this.cardMode = bankCardInfo.getMode();
        // cardMode is copied here as well because getMode exposes it to DeletePackageManager.
        if (this.cardMode == 15 || this.cardMode == 30) {
            this.deletePackageManager.startDelete(this.deleteAllDeviceCards, this.isAddFlag, this.uniCardInfo);
            return;
        }
        // Scene and event ids differ by app version; the scene's event id is later reused by
        // reportCombinateDeleteResult.
        if (CommonUtil.isPayVersion()) {
            this.sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_23_01", this.bankIssuerId, BankHianalyticsUtil.getCallerSource(this));
            this.sceneInfo.setSceneId("Wallet_23");
        } else {
            this.sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_024003", this.bankIssuerId, BankHianalyticsUtil.getCallerSource(this));
            this.sceneInfo.setSceneId("Wallet_024");
        }
        // Maps deleteChoose 5, 6 and 4 to their delete-type labels; other values leave the label
        // unset.
        int i = this.deleteChoose;
        if (i == 5) {
            this.sceneInfo.setDeleteType("delete_pay_only");
        } else if (i == 6) {
            this.sceneInfo.setDeleteType("delete_pay_of_both");
        } else if (i == 4) {
            this.sceneInfo.setDeleteType("delete_petal_only");
        }
        BankHianalyticsUtil.reportStart(this.sceneInfo);
        // When the install or update check asks for it, the delete waits for
        // DownLoadDialogActivity (request 999), whose OK result re-enters this method;
        // deleteChoose 4 never needs it.
        if (UPApkInstallOrUpdateUtil.needInstallOrUpdate(getApplicationContext()) && this.deleteChoose != 4) {
            jumpToDownload();
        } else {
            BankCardPackageReportUtil.reportSceneEvent("package_bank_card_delete", TAG, "chooseDeleteContent = " + this.deleteChoose, this);
            this.deletePackageManager.startNullify(this.deleteAllDeviceCards, this.deleteChoose, this.isAddFlag, this.uniCardInfo);
        }
    }

    /**
     * Deletes at once for deleteChoose 4, for the non-pay version, or when NFC is on; otherwise
     * opens the NFC page with request 1001, whose return resumes the delete whatever its result
     * code.
     */
    private void verifyAndDelete() {
        if (this.deleteChoose == 4 || !CommonUtil.isPayVersion() || NfcUtil.isNfcEnabled(this, !PhoneFeatureAdaptUtil.isAdaptDevice())) {
            this.verifyPassPending = true;
            clickDeleteCard();
            return;
        }
        Router.getNFCOpenApi(this).openCardPageForResult(this, 27, 1001);
    }

    /**
     * Does nothing outside internal builds, so in that case neither the delete nor
     * onActivityResult request 999 follows.
     */
    private void jumpToDownload() {
        if (!AccountComonUtil.isInternal()) {
            LogC.debug("BankCardDeleteActivity", bindSource + "jumpToDownload, is not internal", false);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent(this, DownLoadDialogActivity.class));
        safeIntent.putExtra("wallet_process_start_timestamp", this.startTimestamp);
        safeIntent.putExtra("scene_source", 200);
        safeIntent.putExtra("combinate_delete_choose", this.deleteChoose);
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, 999);
    }

    /**
     * Reports the outcome of a combined delete as its own analytics record, copying event id,
     * scene id and start time from sceneInfo, so sceneInfo must already exist from
     * clickDeleteCard.
     */
    private void reportCombinateDeleteResult(int i, String str, String str2) {
        String result;
        HianalyticsSceneInfo resultInfo = BankHianalyticsUtil.createSceneInfo(this.sceneInfo.getEventId(), this.bankIssuerId, BankHianalyticsUtil.getCallerSource(this.mContext));
        resultInfo.setStartTime(this.sceneInfo.getStartTime());
        resultInfo.setSceneId(this.sceneInfo.getSceneId());
        resultInfo.setDeleteType("delete_petal_only");
        if (CommonUtil.isPayVersion()) {
            resultInfo.setActionName("Wallet_23_notify_server_delete_bank_card");
            // Result code 2 is a failure: result becomes the event id plus "001" and the error
            // code and message from the caller are attached.
            if (i == 2) {
                result = resultInfo.getEventId() + "001";
                resultInfo.setInternalErrcodeOverride("1002030201");
                resultInfo.setExternalErrcode(str);
                resultInfo.setEventResultDes("Pay combinate delete petal card fail, externalErrCode = " + str + ", errMsg = " + str2);
            } else {
                // Result code 1 adds a success text; any other non-2 code still counts as "0",
                // just without a description.
                if (i == 1) {
                    resultInfo.setEventResultDes("Pay combinate delete petal card success.");
                }
                result = "0";
            }
        } else {
            resultInfo.setActionName("Wallet_024001");
            if (i == 2) {
                result = resultInfo.getEventId() + "001";
                resultInfo.setInternalErrcodeOverride("1004030201");
                resultInfo.setExternalErrcode(str);
                resultInfo.setEventResultDes("Nonpay combinate delete petal card fail, externalErrCode = " + str + ", errMsg = " + str2);
            } else {
                if (i == 1) {
                    resultInfo.setEventResultDes("Nonpay combinate delete petal card success.");
                }
                result = "0";
            }
        }
        resultInfo.setEventResult(result);
        resultInfo.setSceneResult(result);
        BankHianalyticsUtil.reportResult(resultInfo);
    }

    /**
     * Shows the toast only when the network really is down; with a working network a failure
     * passes silently.
     */
    private void showNetworkError() {
        if (!Util.isNetworkAvailable(this)) {
            LogC.info(TAG, "showToast networkFailId");
            SecureKeyboardUtil.showToast(this, this.networkFailId);
        }
    }

    /**
     * Runs on the UI thread because BackupPackageManager may call it from elsewhere; it fills
     * initParams lazily from the signed-in account, then either verifies the pay password or
     * guides the user to set one with request 311.
     */
    @Override
    public void onBackupStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BankCardDeleteActivity.this.initParams == null || BankCardDeleteActivity.this.initParams.getUserId() == null) {
                    BankCardDeleteActivity bankCardDeleteActivity = BankCardDeleteActivity.this;
                    bankCardDeleteActivity.initParams = InitParams.create(bankCardDeleteActivity.getApplicationContext().getPackageName());
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                    BankCardDeleteActivity.this.initParams.setUserId(accountInfo.getUserId());
                }
                String userId = BankCardDeleteActivity.this.initParams.getUserId();
                // A set password leads to showVerifyPayPass, whose success callback
                // onPayPassVerifySuccess calls copyCard because isClickAddFlag is already true.
                if (SecureUtil.isPayPasswordSet(userId)) {
                    BankCardDeleteActivity.this.showVerifyPayPass(userId, "", true, true, 0);
                } else {
                    SecureUtil.jumpToGuideSetPwdForResult(BankCardDeleteActivity.this, userId, BankCardDeleteActivity.this.initParams, 311);
                }
            }
        });
    }

    @Override
    public BankCardInfo getBankCardInfo() {
        return this.bankCardInfo;
    }

    @Override
    public void onSignResult(boolean z, int i) {
        LogC.debug("BankCardDeleteActivity", "showResignResult", false);
    }

    @Override
    public void onDataLoaded(List<CardViewBeanEx> list) {
    }

    @Override
    public void showLoading(String str) {
        LogC.debug("BankCardDeleteActivity", "toShowProgress.", false);
        showProgress(str);
    }

    @Override
    public void loadData() {
        LogC.info(TAG, "loadDevicesData enter");
        initData();
    }

    /**
     * An add is refused while a card write is in progress; otherwise the card is converted to a
     * backup record, handed to BackupPackageManager, and isClickAddFlag is set so later callbacks
     * follow the add path.
     */
    @Override
    public void onAddCardClick() {
        LogC.info(TAG, "onClickAddToOwner enter");
        if (this.uniCardInfo == null) {
            LogC.e(TAG, "uniCardInfo is null");
        } else if (Router.getCardWriteApi(this.mContext).isCardWriting()) {
            // The toast helper is created lazily on the first refusal and reused after that.
            if (this.fakeToastHelper == null) {
                this.fakeToastHelper = new FakeToastHelper(this);
            }
            this.fakeToastHelper.show(getResources().getString(R.string.bankcard_check_bank_card_is_writing));
        } else {
            CardPackageReportUtils.reportClick(this.mContext, "add_to_this_machine", "0", this.uniCardInfo.getBankIssuerID());
            this.backupBindCardInfo = CardpackageCommonUtils.changeUniCardInfoToBackup(this.uniCardInfo);
            this.backupPackageManager.jumpToBackup(this.backupBindCardInfo);
            this.isClickAddFlag = true;
        }
    }

    /**
     * Delete from this device only: needs a network, resets deleteAllDeviceCards to false and
     * starts verifyAndDelete before reporting the click.
     */
    @Override
    public void onDeleteCardClick() {
        LogC.info(TAG, "onClickDeleteCard enter");
        if (!NetworkUtil.isNetworkConnected(this.mContext)) {
            SecureKeyboardUtil.showToastMessage(this, getResources().getString(R.string.no_network));
        } else if (this.uniCardInfo == null) {
            LogC.e(TAG, "uniCardInfo is null");
        } else {
            this.deleteAllDeviceCards = false;
            verifyAndDelete();
            CardPackageReportUtils.reportClick(this.mContext, "delete_from_this_machine", "0", this.uniCardInfo.getBankIssuerID());
        }
    }

    /**
     * Removing from the account always goes through showDeleteDialog, whose confirm button starts
     * the delete.
     */
    @Override
    public void onRemoveAccountClick() {
        LogC.info(TAG, "onClickDeleteFromAccount enter");
        if (this.uniCardInfo == null) {
            LogC.e(TAG, "uniCardInfo is null");
            return;
        }
        CardPackageReportUtils.reportClick(this.mContext, "delete_from_current_account", "0", this.uniCardInfo.getBankIssuerID());
        showDeleteDialog();
    }

    @Override
    public InitParams getInitParams() {
        return this.initParams;
    }

    /**
     * Despite its name, opens DeleteCardResultActivity with the card, both delete results and the
     * report data, then calls hideDialog, which finishes this screen.
     */
    @Override
    public void dismissLoading() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.mContext, DeleteCardResultActivity.class);
        safeIntent.putExtra("deleteChoose", this.deleteChoose);
        safeIntent.putExtra("uniCardInfo", this.uniCardInfo);
        safeIntent.putExtra("reportReason", this.reportReason);
        safeIntent.putExtra("bankCardInfo", this.bankCardInfo);
        safeIntent.putExtra("issuerId", this.bankIssuerId);
        safeIntent.putExtra("referenceId", this.referenceId);
        safeIntent.putExtra("pay", this.payDeleteResult);
        safeIntent.putExtra("petal", this.petalDeleteResult);
        SafeStartActivityUtil.startActivity(this.mContext, safeIntent);
        hideDialog();
    }

    @Override
    public void setInitParams(InitParams initParams2) {
        this.initParams = initParams2;
    }

    @Override
    public String getCardId() {
        LogC.debug("BankCardDeleteActivity", "getReferenceId refId = " + Util.getMaskedString(this.referenceId, 6), false);
        return this.referenceId;
    }

    @Override
    public String getPackageId() {
        return this.bindSource;
    }

    /**
     * Stores the non-pay delete outcome; dismissLoading and onActivityResult forward it to the
     * result screen.
     */
    @Override
    public void showDeleteResult(DeleteResultBean deleteResultBean) {
        LogC.debug("BankCardDeleteActivity", "setPetalPayDeleteResultBean.", false);
        this.petalDeleteResult = deleteResultBean;
    }

    @Override
    public UpdateFp2Server getUpdateFp2Server() {
        LogC.debug("BankCardDeleteActivity", "toGetMserver.", false);
        return getMserver();
    }

    /**
     * Only records the flag; isFromNfc returns it to the caller.
     */
    @Override
    public void setProgressVisible(Boolean bool) {
        this.signResultFlag = bool.booleanValue();
    }

    /**
     * Blocking contract check: returns true when the card has no withhold contract, and otherwise
     * posts the contract warning dialog to the UI thread and returns false.
     */
    @Override
    public boolean isLoading() {
        boolean z;
        // deleteChoose 4 passes without waiting on the latch.
        if (this.deleteChoose == 4) {
            return true;
        }
        try {
            // Waits until showWithholdContracts has delivered the list; on interrupt it logs and
            // checks whatever list is present.
            this.signLatch.await();
        } catch (InterruptedException unused) {
            LogC.warn("BankCardDeleteActivity", "checkSignContractRelationship InterruptedException", false);
        }
        if (Util.isEmpty(this.withholdContracts)) {
            z = true;
        } else {
            z = true;
            for (int i = 0; i < this.withholdContracts.size(); i++) {
                String str = "";
                // The pay version compares contracts against the reference id; the other version
                // looks up the stored card and uses its pay card reference id, or an empty string
                // when that lookup gives no DBBankCardInfo.
                if (CommonUtil.isPayVersion()) {
                    str = this.referenceId;
                } else {
                    BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(this.mContext).queryCardInfo(this.referenceId);
                    if (cardInfo instanceof DBBankCardInfo) {
                        str = ((DBBankCardInfo) cardInfo).getPayCardRefId();
                    }
                }
                // The first contract whose card reference id matches stops the loop.
                if (TextUtils.equals(str, this.withholdContracts.get(i).getCardRefId())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            BankCardDeleteActivity.this.showSignContractDeleteDialog();
                        }
                    });
                    z = false;
                    break;
                }
            }
        }
        LogC.debug("BankCardDeleteActivity", "checkSignContractRelationship result is " + z, false);
        return z;
    }

    @Override
    public boolean isFromNfc() {
        return this.signResultFlag;
    }

    /**
     * Replaces the contract list and releases signLatch; since onResume starts prepareSign on
     * every resume, later calls only swap the list.
     */
    @Override
    public void showWithholdContracts(List<WithholdContract> list) {
        LogC.debug("BankCardDeleteActivity", "showSignResultView", false);
        this.withholdContracts = list;
        CountDownLatch countDownLatch = this.signLatch;
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    @Override
    public void showTipDialog(int i, String str, String str2, String str3, boolean z) {
        LogC.debug("BankCardDeleteActivity", "toShowErrorMessage.", false);
        showErrorMessage(i, str, str2, str3, z);
    }

    /**
     * Closes the progress dialog first and finishes only if the activity is not already finishing
     * or destroyed, so repeated calls do no harm.
     */
    @Override
    public void finishActivity() {
        if (isShowingProgress()) {
            cancelProgress();
        }
        if (!isDestroyed() && !isFinishing()) {
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getMode() {
        return this.cardMode;
    }

    @Override
    public void onDeleteError(DeleteResultBean deleteResultBean) {
        LogC.debug("BankCardDeleteActivity", "setHuaweiPayDeleteResultBean.", false);
        this.payDeleteResult = deleteResultBean;
    }

    /**
     * Shows the given string resource id as a toast; nothing else is done.
     */
    @Override
    public void setResultCode(int i) {
        LogC.debug("BankCardDeleteActivity", "toShowToast.", false);
        SecureKeyboardUtil.showToast(this, i);
    }

    @Override
    public void onDataFailed(int i, String str) {
    }

    /**
     * Request 999 is the download dialog, 1001 the NFC page and 1000 a combined delete; for 1000
     * result 1 is success, 2 failure, 4 user cancel, and any other code only finishes.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        SafeIntent safeIntent = new SafeIntent(intent);
        LogC.debug("BankCardDeleteActivity", "onActivityResult, requestCode = " + i + ", resultCode = " + i2, false);
        if (i != 1000) {
            if (i != 1001) {
                if (i != 999) {
                    return;
                }
                // After a successful install or update the delete is retried from clickDeleteCard;
                // any other result closes the screen.
                if (i2 == Activity.RESULT_OK) {
                    this.verifyPassPending = true;
                    clickDeleteCard();
                    return;
                }
                finish();
            } else {
                // The NFC page's result code is not checked; the delete goes ahead once it
                // returns.
                this.verifyPassPending = true;
                clickDeleteCard();
            }
        } else if (i2 == 1) {
            Router.getCardInfoManagerApi(this.mContext).refreshCardList("bankCard");
            WalletActivityManager.finishActivityByName(BankCardRetentionActivity.class.getName());
            hideDialog();
            reportCombinateDeleteResult(i2, "", "");
        } else if (i2 == 2) {
            SafeIntent safeIntent2 = new SafeIntent(new Intent());
            safeIntent2.setClass(this, DeleteCardResultActivity.class);
            safeIntent2.putExtra("deleteChoose", this.deleteChoose);
            safeIntent2.putExtra("uniCardInfo", this.uniCardInfo);
            safeIntent2.putExtra("reportReason", this.reportReason);
            safeIntent2.putExtra("bankCardInfo", this.bankCardInfo);
            safeIntent2.putExtra("issuerId", this.bankIssuerId);
            safeIntent2.putExtra("referenceId", this.referenceId);
            safeIntent2.putExtra("sourceBindId", this.sourceBindId);
            String str;
            String str2;
            // A stored result wins; otherwise one is built from the errorCode and errorMsg extras
            // and kept, so the report and the result screen see the same values.
            if (this.petalDeleteResult != null) {
                safeIntent2.putExtra("petal", this.petalDeleteResult);
                str2 = this.petalDeleteResult.getErrorCode();
                str = this.petalDeleteResult.getErrorInfo();
            } else {
                str2 = safeIntent.getStringExtra("errorCode");
                str = safeIntent.getStringExtra("errorMsg");
                DeleteResultBean deleteResultBean = new DeleteResultBean(str2, "petal", str2, str);
                this.petalDeleteResult = deleteResultBean;
                safeIntent2.putExtra("petal", deleteResultBean);
            }
            reportCombinateDeleteResult(i2, str2, str);
            SafeStartActivityUtil.startActivity(this.mContext, safeIntent2);
            WalletActivityManager.finishActivityByName(BankCardRetentionActivity.class.getName());
            finishActivity();
        } else if (i2 == 4) {
            LogC.info("BankCardDeleteActivity", "onActivityResult, requestCode = " + i + ", user cancle");
            finishActivity();
        } else {
            LogC.e("BankCardDeleteActivity", "illegal resultCode.");
            finishActivity();
        }
    }

    /**
     * Dialog 153 sends the user to the contract list before closing; the password-setup dialog
     * 10112233 simply closes.
     */
    @Override
    public void onAlertDialogNegativeClick(int i) {
        super.onAlertDialogNegativeClick(i);
        LogC.debug("BankCardDeleteActivity", "onAlertDialogNegativeClick what is " + i, false);
        cancelProgress();
        if (i == 153) {
            SafeStartActivityUtil.startActivitySafely(this, new Intent(this.mContext, SignRelationshipActivity.class));
            finishActivity();
        } else if (i == 10112233) {
            finishActivity();
        }
    }

    /**
     * While an add is in progress only the backup ids 316 and 317 are acted on; otherwise 10112233
     * opens the password setup guide for the signed-in user and 153 closes the screen.
     */
    @Override
    public void onAlertDialogPositiveClick(int i) {
        super.onAlertDialogPositiveClick(i);
        LogC.debug("BankCardDeleteActivity", "onAlertDialogPositiveClick isClickAddFlg is " + this.isClickAddFlag + " what is " + i, false);
        if (this.isClickAddFlag) {
            if (i == 316) {
                this.backupPackageManager.onDialogResult(i);
            }
            if (i == 317) {
                this.backupPackageManager.onDialogResult(i);
            }
        } else if (i == 10112233) {
            InitParams params = InitParams.create(getApplicationContext().getPackageName());
            this.initParams = params;
            String userId = AccountManager.getInstance().getUserId();
            this.initParams.setUserId(userId);
            SecureUtil.jumpToGuideSetPwd(this, userId, this.initParams);
            finishActivity();
        } else if (i == 153) {
            finishActivity();
        }
    }

    /**
     * Applies the secure flag from SecureKeyboardUtil before super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        SecureKeyboardUtil.setSecureFlag(this);
        super.onCreate(bundle);
    }

    /**
     * A failed password check always ends the screen, posted to the UI thread because the callback
     * thread is not fixed here.
     */
    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
        LogC.debug("BankCardDeleteActivity", "onPayPassVerifyFail onPayPassVerifyFail", false);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BankCardDeleteActivity.this.finishActivity();
            }
        });
    }

    /**
     * The same password success serves both flows, told apart by isClickAddFlag: the add copies
     * the backup card and the delete continues in DeletePackageManager.
     */
    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        super.onPayPassVerifySuccess(str, i);
        LogC.debug("BankCardDeleteActivity", "onPayPassVerifySuccess isFromBackUpAddFlg " + this.isAddFlag, false);
        if (this.isClickAddFlag) {
            this.backupPackageManager.copyCard(this.backupBindCardInfo, str, i);
        } else {
            this.deletePackageManager.onPayPassSuccess(str, i);
        }
        WalletActivityManager.finishActivityByName(BankCardRetentionActivity.class.getName());
    }

    /**
     * Each resume asks SignRelationshipImpl for contracts again, with this activity as the view
     * that receives showWithholdContracts.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Coming back after an add has started ends the screen instead of showing it again.
        if (this.isClickAddFlag) {
            finishActivity();
        }
        new SignRelationshipImpl(this.mContext, this).prepareSign();
    }

    /**
     * Despite its name, reports a retention-fail event and finishes the screen, after 2000 ms for
     * an account-wide delete and at once otherwise.
     */
    @Override
    public void hideDialog() {
        LogC.debug("BankCardDeleteActivity", "nextStep isDeleteAllDeviceCards " + this.deleteAllDeviceCards, false);
        BankCardPackageReportUtil.reportSceneEvent("package_bank_card_retention_fail", TAG, "bank is " + this.uniCardInfo.getBankIssuerID() + "， reason is :" + this.reportReason, this);
        if (this.deleteAllDeviceCards) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BankCardDeleteActivity.this.finishActivity();
                }
            }, 2000);
        } else {
            finishActivity();
        }
    }

    @Override
    public void toCheckServiceOverLoad(Object obj, String str) {
        LogC.debug("BankCardDeleteActivity", "toCheckServiceOverLoad.", false);
        checkServiceOverLoad(obj, str);
    }

    /**
     * Non-pay version only, for supported products: copies the pay-system issuer id of the first
     * matching cross-device card into uniCardInfo, so later isCurrentCard calls can also match on
     * that id.
     */
    public void updatePayIssuerId(List<NFCCardsInfoEntity> list) {
        NFCCardsInfoEntity nFCCardsInfoEntity;
        if (!CommonUtil.isPayVersion() && Router.getCardProductApi(this.mContext).isSupportedProduct(this.uniCardInfo.getBankProductID())) {
            Iterator<NFCCardsInfoEntity> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    nFCCardsInfoEntity = it.next();
                    if (isCurrentCard(nFCCardsInfoEntity)) {
                        break;
                    }
                } else {
                    nFCCardsInfoEntity = null;
                    break;
                }
            }
            // No matching card leaves the issuer id unchanged.
            if (nFCCardsInfoEntity == null) {
                return;
            }
            this.uniCardInfo.setPayIssuerId(nFCCardsInfoEntity.getIssuerIdForPaySystem());
        }
    }

    /**
     * Returns verifyPassPending, which is set before each delete attempt.
     */
    @Override
    public boolean isPinVerified() {
        return this.verifyPassPending;
    }

    /**
     * Runs off the UI thread: copies the cross-device cards and devices (null becomes empty),
     * collects the devices that hold this card, then updates the layout on the UI thread.
     */
    public final void dealWithDevice() {
        ThreadPoolFactory.execute(10010, TAG, "dealWithDevice", new Runnable() {
            @Override
            public void run() {
                List<NFCCardsInfoEntity> cardInfos = CrossDeviceUtil.getCardsInfo(BankCardDeleteActivity.this.getActivity());
                if (cardInfos == null) {
                    cardInfos = new ArrayList<>();
                }
                final CopyOnWriteArrayList cardList = new CopyOnWriteArrayList(cardInfos);
                List<Device> devices = CrossDeviceUtil.getAllDevices(BankCardDeleteActivity.this.mContext, false);
                if (devices == null) {
                    devices = new ArrayList<>();
                }
                final CopyOnWriteArrayList deviceList = new CopyOnWriteArrayList(devices);
                LogC.info(BankCardDeleteActivity.TAG, "cardInfos size：" + cardList.size() + " allDeviceList size：" + deviceList.size());
                final List currentCardDevices = new ArrayList();
                // Runs before the matching loop so isCurrentCard can already use the copied pay
                // issuer id.
                BankCardDeleteActivity.this.updatePayIssuerId(cardList);
                Iterator it = deviceList.iterator();
                while (it.hasNext()) {
                    Device device = (Device) it.next();
                    Iterator it2 = cardList.iterator();
                    while (it2.hasNext()) {
                        NFCCardsInfoEntity nFCCardsInfoEntity = (NFCCardsInfoEntity) it2.next();
                        // A device is kept when the card is this card and sits on the device,
                        // unless it is a bank card on the current device whose account does not
                        // match.
                        if (!BankCardDeleteActivity.this.isCurrentCard(nFCCardsInfoEntity)) {
                            LogC.info(BankCardDeleteActivity.TAG, "is not current card");
                        } else if (!CardpackageCommonUtils.isCardOnDevice(nFCCardsInfoEntity, device)) {
                            LogC.info(BankCardDeleteActivity.TAG, "card not in device");
                        } else if (!nFCCardsInfoEntity.isBankCard() || CardpackageCommonUtils.isAccountMatch(BankCardDeleteActivity.this) || !device.isCurrentDevice()) {
                            LogC.info(BankCardDeleteActivity.TAG, "before currentCardDevices size " + currentCardDevices.size());
                            // contains keeps each device once even when several card entries match
                            // it.
                            if (!currentCardDevices.contains(device)) {
                                // The current device goes to the front: if it is added first the
                                // list is empty and it lands at index 0 anyway, if later it is
                                // inserted there.
                                if (device.isCurrentDevice() && currentCardDevices.size() > 0) {
                                    currentCardDevices.add(0, device);
                                } else {
                                    currentCardDevices.add(device);
                                }
                            }
                            LogC.info(BankCardDeleteActivity.TAG, "after currentCardDevices size " + currentCardDevices.size());
                        } else {
                            LogC.info(BankCardDeleteActivity.TAG, "card is bank card, but not match account");
                        }
                    }
                }
                BankCardDeleteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BankCardDeleteActivity.this.cancelProgress();
                        LogC.info(BankCardDeleteActivity.TAG, "currentCardDevices size：" + currentCardDevices.size());
                        // Add mode lists the devices that hold the card; delete mode shows only
                        // the remove-account option.
                        if (BankCardDeleteActivity.this.isAddFlag) {
                            BankCardDeleteActivity.this.showDevicesList(currentCardDevices);
                        } else {
                            BankCardDeleteActivity.this.showRemoveAccountOnly();
                        }
                        // A retention entry starts the delete from this device as soon as the
                        // layout is ready.
                        if (BankCardDeleteActivity.this.isRetention) {
                            BankCardDeleteActivity.this.onDeleteCardClick();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only closes the progress dialog.
     */
    @Override
    public void startDelete() {
        LogC.debug("BankCardDeleteActivity", "toCancelProgress.", false);
        cancelProgress();
    }

    /**
     * Returns sourceBindId, logging only a masked form.
     */
    @Override
    public String getCardType() {
        LogC.debug("BankCardDeleteActivity", "getSourceBindId sourceBindId = " + Util.getMaskedString(this.sourceBindId, 6), false);
        return this.sourceBindId;
    }

    /**
     * Adds the bind-card report fields from the intent's CardBiInfo to the map after the base
     * class has filled it.
     */
    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        ConvergenceBindCardReportUtils.fillReportParams(map, CardBiInfo.getCardBiInfo(getIntent()));
    }

    /**
     * Matches a cross-device card to this card by the last four characters of both numbers, plus
     * either the card-name rule or an issuer id; an empty number on either side never matches.
     */
    public boolean isCurrentCard(NFCCardsInfoEntity nFCCardsInfoEntity) {
        if (TextUtils.isEmpty(this.uniCardInfo.getLastDigits()) || TextUtils.isEmpty(nFCCardsInfoEntity.getCardNumber())) {
            LogC.error("BankCardDeleteActivity", "isCurrentCard LastDigits or cardInfo cardNumber is null or empty" + nFCCardsInfoEntity.getIssuerId(), false);
            return false;
        }
        // True only when the entity's name starts with HUAWEI_CARD_PREFIX.
        boolean startsWith = (TextUtils.isEmpty(nFCCardsInfoEntity.getCardName()) || !nFCCardsInfoEntity.getCardName().startsWith(HUAWEI_CARD_PREFIX)) ? false : true;
        // Non-pay version shortcut: a branded card matches on its last four digits alone, with no
        // issuer check.
        if (!CommonUtil.isPayVersion() && CardGlUtil.isHuaweiCard(this.uniCardInfo) && startsWith && TextUtils.equals(this.uniCardInfo.getLastDigits().substring(this.uniCardInfo.getLastDigits().length() - 4), nFCCardsInfoEntity.getCardNumber().substring(nFCCardsInfoEntity.getCardNumber().length() - 4))) {
            LogC.debug(TAG, "isCurrentCard is HuaweiCard", false);
            return true;
        }
        // Any of four issuer pairings counts, for example this card's bank issuer id equal to the
        // entity's pay-system issuer id, and the last four must still agree, e.g. numbers ending
        // 1234 and 1234.
        boolean equals = (TextUtils.equals(this.uniCardInfo.getPayIssuerId(), nFCCardsInfoEntity.getIssuerId()) || TextUtils.equals(this.uniCardInfo.getBankIssuerID(), nFCCardsInfoEntity.getIssuerId()) || TextUtils.equals(this.uniCardInfo.getPayIssuerId(), nFCCardsInfoEntity.getIssuerIdForPaySystem()) || TextUtils.equals(this.uniCardInfo.getBankIssuerID(), nFCCardsInfoEntity.getIssuerIdForPaySystem()))
                && TextUtils.equals(this.uniCardInfo.getLastDigits().substring(this.uniCardInfo.getLastDigits().length() - 4), nFCCardsInfoEntity.getCardNumber().substring(nFCCardsInfoEntity.getCardNumber().length() - 4));
        Log.i(TAG, "isCurrentCard: " + equals);
        return equals;
    }

    /**
     * Closes the progress dialog before showing the contract warning under id 153.
     */
    public final void showSignContractDeleteDialog() {
        cancelProgress();
        showDialogTip(153, "", getString(R.string.bankcard_sign_contract_delete_notice_new), ResourceUtil.getString("wt_set_shortcut_card_negative"), getString(R.string.bankcard_sign_contract_cancel_new), false);
    }

    @Override
    public String getIssuerId() {
        return this.bankIssuerId;
    }

    /**
     * The user of the delete: the one in the init params once set, else the signed-in account.
     */
    @Override
    public String getUserId5() {
        if (this.initParams != null && this.initParams.getUserId() != null) {
            return this.initParams.getUserId();
        }
        return AccountManager.getInstance().getUserId();
    }

    /**
     * Returns reportReason from the intent.
     */
    @Override
    public String getToken() {
        return this.reportReason;
    }

    /**
     * Add mode relabels the add button; nothing happens when the button view is absent.
     */
    public final void setAddToLocalText() {
        TextView view = this.mAddButton;
        if (view != null) {
            view.setText(getString(R.string.hw_card_package_add_to_local));
        }
    }

    /**
     * Query callback: a successful result replaces bankCardInfo and cardMode; dealWithDevice runs
     * whether or not the query succeeded.
     */
    @Override
    public void onBankCardInfo(int i, BankCardInfo bankCardInfo2) {
        LogC.debug("BankCardDeleteActivity", "queryBankCardInfo result is: " + i, false);
        // A failed query shows the offline toast only in the pay version; bankCardInfo keeps its
        // earlier value.
        if (i != 0 || bankCardInfo2 == null) {
            if (CommonUtil.isPayVersion()) {
                showNetworkError();
            }
        } else {
            this.bankCardInfo = bankCardInfo2;
            this.aid = bankCardInfo2.getAid();
            UniCardInfo uniCardInfo = this.uniCardInfo;
            // The aid is copied back into uniCardInfo only when queryType is 3.
            if (uniCardInfo != null && this.queryType == 3) {
                uniCardInfo.setAid(this.aid);
            }
            this.cardMode = bankCardInfo2.getMode();
        }
        dealWithDevice();
    }

    /**
     * Confirms removal from the account; the message names the card's last four digits and the
     * masked account name, and no dialog appears without digits or a signed-in account.
     */
    public final void showDeleteDialog() {
        LogC.info(TAG, "showDeleteDialog");
        if (TextUtils.isEmpty(this.uniCardInfo.getLastDigits())) {
            LogC.warning(TAG, "showDeleteDialog getLastDigits is null or enpty ");
            return;
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            LogC.info(TAG, "showDeleteDialog accountInfo is null ");
            return;
        }
        String format = String.format(Locale.ROOT, getResources().getString(R.string.bankcard_delete_dialog_msg), this.uniCardInfo.getLastDigits().substring(this.uniCardInfo.getLastDigits().length() - 4), AccountUtil.maskAccountName(accountInfo.getAccountName()));
        this.deleteDialog = WidgetBuilder.createDialog(getActivity());
        this.deleteDialog.setMessage(format);
        // Button -1 is DialogInterface.BUTTON_POSITIVE, tinted before the button handlers are set.
        this.deleteDialog.getButton(-1).setTextColor(this.mContext.getResources().getColor(R.color.banckcard_delete_from_account));
        this.deleteDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                BankCardPackageReportUtil.reportSceneEvent("package_bank_card_delete", BankCardDeleteActivity.TAG, "delete dialog dimiss", BankCardDeleteActivity.this);
                BankCardDeleteActivity.this.deleteDialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        this.deleteDialog.setPositiveButton(R.string.wb_menu_card_remove, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // The flag is set before verifyAndDelete so the delete manager receives an
                // account-wide delete and hideDialog later delays finishing.
                BankCardDeleteActivity.this.deleteAllDeviceCards = true;
                // In add mode the shared DeletePackageManager instance also gets the mode flag and
                // the card.
                if (BankCardDeleteActivity.this.isAddFlag) {
                    DeletePackageManager.getInstance().setUniMode(BankCardDeleteActivity.this.isAddFlag);
                    DeletePackageManager.getInstance().setUniCardInfo(BankCardDeleteActivity.this.uniCardInfo);
                }
                BankCardDeleteActivity.this.verifyAndDelete();
                BankCardPackageReportUtil.reportSceneEvent("package_bank_card_delete", BankCardDeleteActivity.TAG, "onClickDeleteFromAccount isDeleteAllDeviceCards" + BankCardDeleteActivity.this.deleteAllDeviceCards, BankCardDeleteActivity.this);
                BankCardDeleteActivity.this.deleteDialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        this.deleteDialog.show();
    }

    @Override
    public void navigateToVerify(String str, String str2, boolean z, boolean z2, int i) {
        LogC.debug("BankCardDeleteActivity", "toShowVerifyPayPass.", false);
        showVerifyPayPass(str, str2, z, z2, i);
    }

    /**
     * Despite its name, asks the user to set a pay password (dialog 10112233) when online, or
     * shows a no-network toast when offline and the screen is still alive.
     */
    @Override
    public void resetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkConnected(BankCardDeleteActivity.this.mContext)) {
                    BankCardDeleteActivity bankCardDeleteActivity = BankCardDeleteActivity.this;
                    bankCardDeleteActivity.showDialogTip(10112233, bankCardDeleteActivity.getResources().getString(com.huawei.base.R.string.pay_pass_set_title), BankCardDeleteActivity.this.getResources().getString(com.huawei.base.R.string.pay_pass_set_tip), BankCardDeleteActivity.this.getResources().getString(com.huawei.base.R.string.go_settings), BankCardDeleteActivity.this.getResources().getString(com.huawei.base.R.string.hwpay_cancel), false);
                } else if (!BankCardDeleteActivity.this.isFinishing() && !BankCardDeleteActivity.this.isDestroyed()) {
                    SecureKeyboardUtil.showToast(BankCardDeleteActivity.this.mContext, R.string.error_no_network_failed);
                }
            }
        });
    }
}
