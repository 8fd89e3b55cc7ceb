/*
 * Drives adding bank cards from backed-up card records to this device, between a
 * BackupViewInterface screen and the wallet's card services. removeCard picks a route from the
 * card's data: a special product opener, the pay-card add flow, identification by card number, or
 * the plain add-card screen. bindCard and startBackup first initialise the CUP card operator, and
 * onInitResult then continues according to initType. Results return through callbacks implemented
 * here (onInitResult, onIdentifyResult, onSuccess, onFailure, onStatusChanged) and the two inner
 * callback classes. Fields set by the entry points (backupCardInfo, refId, backupType,
 * bankCardMode, cardNumber, cardRequestId) are read later by those callbacks.
 */
package com.huawei.wallet.bankcard.backup.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.backup.ui.BackupViewInterface;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBindCardElement;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccoutInfoCallBack;
import com.huawei.wallet.business.financialcommon.api.model.CoinBankInfo;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.quickpass.util.OpenQuickPassCardUtil;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.nonpay.activity.LinkNonPayCardActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;

public class BackupPresenterImp implements BackupPresenterInterface, BankCardMigrateDataModel.CallBack<Object>, CardTypeIdentifyCallback, InitCUPCardOperatorCallback {
    /**
     * Request code for the download dialog. jumpToAddPayCard and startCardValidation pass the
     * literal 317, which equals this value, so the activity result comes back with this code.
     */
    public static final int cupDownloadRequestCode = 317;
    public static final String logTag = "BackupPresenterImp";
    /**
     * Event name that reportEvent sends when removeCard starts.
     */
    public static final String clickEventName = "click_to_bankcard_backup_add";
    // initType values: copying a backup card, or cleaning local cards before adding
    public static final int initTypeCopyCard = 1;
    public static final int initTypeCleanCard = 2;
    /**
     * Card being copied or added. bindCard and removeCard set it; onInitResult (quick-card check,
     * backupCard) and onSuccess read it later.
     */
    public BackupBindCardInfo backupCardInfo;
    /**
     * Backup type given to bindCard. It is forwarded to backupCard, startMigrateCard and the
     * pay-change account query.
     */
    public int backupType;
    /**
     * Last mode reported through onStatusChanged, and 0 until that callback runs. It is forwarded
     * to backupCard and stored as the migrate element's bind status in onSuccess.
     */
    public int bankCardMode;
    /**
     * Card type from the last identify result. It is attached to the identify report events.
     */
    public int cardType;
    /**
     * Card number saved by startCardValidation. onIdentifyResult(IdentifyCardResult) sends it
     * encrypted as the card_num extra.
     */
    public String cardNumber;
    /**
     * Timestamp set when jumpToAddPayCard starts. buildCardBiInfo copies it into every CardBiInfo
     * it builds, so it is still 0 if no add attempt has started yet.
     */
    public long cardRequestId;
    /**
     * Chooses onInitResult's success branch: 1 continues the card copy, and anything else,
     * including the default 0, deletes local cards. bindCard sets 1 and startBackup sets 2.
     */
    public int initType;
    /**
     * Reference id given to bindCard. It is forwarded to backupCard, startMigrateCard and
     * queryAccountInfo.
     */
    public String refId;
    /**
     * Screen this presenter reports to. It supplies the context and activity for the service calls
     * and receives progress, message and result updates.
     */
    public BackupViewInterface view;

    /**
     * Only keeps the view; no work starts until bindCard, removeCard or startBackup is called.
     */
    public BackupPresenterImp(BackupViewInterface backupViewInterface) {
        this.view = backupViewInterface;
    }

    /**
     * Plain add-card fallback. Mode 0 opens the card manager's add-bank-card flow and passes
     * whether the account is a child account; mode 1 only calls onPause on the view. The mode is
     * read separately for each check, and any other mode does nothing.
     */
    private void jumpToAddCard() {
        if (this.view.getDefaultMode() == 0) {
            Router.getCardInfoManager(this.view.getViewContext()).addBankCardWithSwitch(this.view.getViewActivity(), AccountComonUtil.isChildAccount());
        }
        if (1 == this.view.getDefaultMode()) {
            this.view.onPause();
        }
    }

    /**
     * Opens DownLoadDialogActivity for a result under the given request code; callers use it when
     * the CUP apk needs installing or updating. The intent carries scene_source 100 and a
     * CardBiInfo from buildCardBiInfo, and the jump is reported before the activity starts.
     */
    private void jumpToDownLoadDialog(int i) {
        Intent intent = new Intent(this.view.getViewContext(), DownLoadDialogActivity.class);
        intent.putExtra("scene_source", 100);
        intent.putExtra("key_bi_info", buildCardBiInfo());
        Context viewContext = this.view.getViewContext();
        String str = logTag;
        HiReportServerUtil.reportTrackEvent(viewContext, str, "next_step", "start_DownLoadDialogActivity", null, null, null);
        LogC.infoWithFlag(str, "Jump to DownLoadDialogActivity, requestCode " + i, false);
        SafeStartActivityUtil.startActivityForResultPlain(this.view.getViewActivity(), intent, i);
    }

    /**
     * Deletes the local cards after a successful operator init whose initType is not 1. The view
     * gets the cleaning string while the delete runs.
     */
    private void cleanLocalBankCard() {
        BackupViewInterface backupViewInterface = this.view;
        backupViewInterface.showError(backupViewInterface.getViewContext().getString(R.string.nfc_cleaning));
        LogC.info(logTag, "cleanLocalBankCard start clear card");
        Router.getCardLostManager(this.view.getViewContext()).deleteLocalCards(new HandleDeleteLocalCardsCallback() {
            @Override
            public void onDeleteLocalCardsResult(boolean z) {
                // Progress is cleared first. On success the pay-card add flow starts; on failure
                // only setLoading(true) is called.
                BackupPresenterImp.this.view.showEmpty();
                LogC.info(BackupPresenterImp.logTag, "cleanLocalBankCard handleDeletelocalcardCallback: " + z);
                if (z) {
                    BackupPresenterImp.this.jumpToAddPayCard();
                } else {
                    BackupPresenterImp.this.view.setLoading(true);
                }
            }
        }, "HandSetAccountRemove");
    }

    /**
     * Starts the pay-card add flow on a pool thread of type 10010. It stamps cardRequestId and
     * sends the user to the CUP apk download dialog when an update is needed. Otherwise it logs in
     * to the account and then runs the card-count and space check through checkBankCardLimit.
     */
    public final void jumpToAddPayCard() {
        ThreadPoolFactory.executeByType(10010, logTag, "jumpToADDPayCard", new Runnable() {
            @Override
            public void run() {
                String tag = BackupPresenterImp.logTag;
                LogC.infoWithFlag(tag, "jumpToADDPayCard start", false);
                // Stamped before the update check, so the download dialog and later reports both
                // carry this attempt's id.
                BackupPresenterImp.this.cardRequestId = System.currentTimeMillis();
                // Request code 317 equals cupDownloadRequestCode. Returning here skips login and
                // the limit check.
                if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(BackupPresenterImp.this.view.getViewContext())) {
                    LogC.infoWithFlag(BackupPresenterImp.logTag, "jumpToADDPayCard CUP apk need download", false);
                    BackupPresenterImp.this.jumpToDownLoadDialog(317);
                    return;
                }
                NFCAccountManager.loginHwAccountDefault(BackupPresenterImp.this.view.getViewContext(), false, new AccountLoginCallback() {
                    @Override
                    public void onLoginError(int i) {
                        String tag = BackupPresenterImp.logTag;
                        LogC.infoWithFlag(tag, "jumpToADDPayCard loginHWAccount onLoginError:" + i, false);
                        BackupPresenterImp.this.view.showEmpty();
                        // Only error code 101 calls setLoading(false); other login errors just
                        // clear the progress.
                        if (101 == i) {
                            BackupPresenterImp.this.view.setLoading(false);
                        }
                    }

                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        LogC.infoWithFlag(BackupPresenterImp.logTag, "jumpToADDPayCard loginHWAccount onLoginSuccess", false);
                        BackupPresenterImp.this.checkBankCardLimit();
                    }
                });
            }
        });
    }

    /**
     * Asks BankCardNumLimitUtil for the card-count and storage-space check; the result arrives at
     * handleCardLimitResult.
     */
    public final void checkBankCardLimit() {
        BankCardNumLimitUtil.checkBankBumAndSpaceLimit(checkBankCardLimitInfoResult -> handleCardLimitResult(checkBankCardLimitInfoResult));
    }

    /**
     * Turns the limit result into UI. PASS_CHECK hides loading, CARD_NUM_REACH_MAX and
     * SPACE_NOT_ENUOUGH show their messages, and any other result shows the cannot-connect toast.
     * With no view context nothing happens, not even showEmpty.
     */
    public final void handleCardLimitResult(BankCardNumLimitUtil.CheckBankCardLimitInfoResult checkBankCardLimitInfoResult) {
        if (this.view.getViewContext() != null) {
            this.view.showEmpty();
            if (checkBankCardLimitInfoResult == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.PASS_CHECK) {
                this.view.hideLoading();
            } else if (checkBankCardLimitInfoResult == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX) {
                this.view.showMessage(this.view.getViewContext().getResources().getString(R.string.nfc_add_bank_card_reach_limit));
            } else if (checkBankCardLimitInfoResult == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.SPACE_NOT_ENUOUGH) {
                this.view.showMessage(this.view.getViewContext().getResources().getString(R.string.bankcard_card_bind_fail_space_not_enough));
            } else {
                ToastManager.showToast(this.view.getViewContext(), R.string.unconnect_server);
            }
        }
    }

    /**
     * Shows the server's error text through FakeToastHelper on the view's activity. onFailure
     * calls it on the UI thread.
     */
    public final void showErrorToast(final ErrorInfo errorInfo) {
        new FakeToastHelper(BackupPresenterImp.this.view.getViewActivity()).show(errorInfo.getErrorMessage(), 1);
    }

    /**
     * Callback of openHuaweiCard. A non-zero step shows str as an error tip when str is non-empty.
     * Step 0 opens the bind-success screen with the card's issuer id and passes str as refId. str2
     * is only logged.
     */
    public final void handleOpenHuaweiCardResult(BackupBindCardInfo backupBindCardInfo, int i, String str, String str2) {
        LogC.info(logTag, "openHuaweiCard step " + i + ",info " + str2);
        if (i != 0) {
            if (!TextUtils.isEmpty(str)) {
                SecureKeyboardUtil.showErrorTip(this.view.getViewActivity(), str);
            }
        } else if (!CommonUtil.isDeviceUnsupported()) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            // The target is named by package and class strings, so it only resolves if that
            // package and activity are installed.
            safeIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
            safeIntent.putExtra("issuer_id", backupBindCardInfo.getIssuerId());
            safeIntent.putExtra("refId", str);
            safeIntent.putExtra("key_bi_info", new CardBiInfo());
            SafeStartActivityUtil.startActivityPlain(this.view.getViewActivity(), safeIntent);
        }
    }

    /**
     * Opens a card whose product id passes isHuaweiCardProductId. Product id and issuer id are
     * encoded into the card data, and the call is tagged with the backupForHuaWeiCard scene. The
     * result goes to handleOpenHuaweiCardResult together with the same card info.
     */
    public final void goToOpenHuaweiCard(final BackupBindCardInfo backupBindCardInfo) {
        FinancialRouter.getHuaweiCardManager(this.view.getViewContext()).openHuaweiCard(this.view.getViewActivity(), Router.getBaseHuaweiCardManager(this.view.getViewContext()).encodeCardData(backupBindCardInfo.getProductId(), backupBindCardInfo.getIssuerId()), "backupForHuaWeiCard", "",
                (i, str, str2) -> handleOpenHuaweiCardResult(backupBindCardInfo, i, str, str2));
    }

    /**
     * Reports a user event only when isChina2 holds. A null card still sends the event, just
     * without card type and issuer id.
     */
    public final void reportEvent(BackupBindCardInfo backupBindCardInfo, String str) {
        if (!AccountComonUtil.isChina2()) {
            LogC.info(logTag, "reportEvent not china");
            return;
        }
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        if (backupBindCardInfo != null) {
            walletHeartReportBean.setReportValue1(backupBindCardInfo.getCardType());
            walletHeartReportBean.setReportValue2(backupBindCardInfo.getIssuerId());
        }
        NfcHianalyticsUtil.reportBankCardUserEvent(this.view.getViewContext(), walletHeartReportBean, str);
    }

    /**
     * Failure callback of backupCard. Progress is cleared first. A toast follows only when
     * BlockExpUtil did not handle the error, the error is non-null, its code is not 9999 and it
     * has a message. The toast is posted with runOnUiThread so it runs on the activity's main
     * thread.
     */
    @Override
    public void onFailure(final ErrorInfo errorInfo) {
        LogC.infoWithFlag(logTag, "copyCard callBack fail", false);
        this.view.showEmpty();
        if (!BlockExpUtil.handleBlockError(this.view.getViewActivity(), errorInfo, null) && errorInfo != null && !TextUtils.equals("9999", errorInfo.getErrorCode()) && !TextUtils.isEmpty(errorInfo.getErrorMessage())) {
            this.view.getViewActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BackupPresenterImp.this.showErrorToast(errorInfo);
                }
            });
        }
    }

    /**
     * Entry point for copying a backup card. It shows the waiting string, stores the card, refId
     * and backup type, and sets initType to 1 so onInitResult continues with the copy. On a pay
     * phone, or for a card that is not a bindable backup card, the CUP operator is initialised
     * first. Otherwise backupCard runs at once and answers through onSuccess or onFailure.
     */
    @Override
    public void bindCard(BackupBindCardInfo backupBindCardInfo, String str, int i) {
        String str2 = logTag;
        LogC.infoWithFlag(str2, "copyCard start", false);
        BackupViewInterface backupViewInterface = this.view;
        backupViewInterface.showError(backupViewInterface.getViewContext().getString(R.string.returnCodex411106des));
        this.backupCardInfo = backupBindCardInfo;
        this.backupType = i;
        this.refId = str;
        this.initType = 1;
        if (PhoneDeviceUtil.isHuaweiPayPhone() || !BankCardMigrateDataModel.isBindableBackupCard(backupBindCardInfo)) {
            initCardOperator(this, false);
        } else {
            // bankCardMode is whatever onStatusChanged last set, or 0 if it was never called.
            BankBackupManager.getInstance(this.view.getViewContext()).backupCard(this.view.getViewActivity(), this.backupCardInfo, this.refId, this.backupType, this, this.bankCardMode);
        }
        LogC.infoWithFlag(str2, "copyCard end", false);
    }

    /**
     * Stores the mode used by later backupCard calls and by onSuccess.
     */
    @Override
    public void onStatusChanged(int i) {
        this.bankCardMode = i;
    }

    /**
     * Opens LinkNonPayCardActivity for an identified card whose isPinRequired is true. It passes
     * issuer mode 13, the same mode used for identification, and a BI info built from the current
     * activity. The number saved by startCardValidation is encrypted before it goes into the
     * intent, so cardNumber must already be set.
     */
    @Override
    public void onIdentifyResult(IdentifyCardResult identifyCardResult) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.view.getViewActivity(), LinkNonPayCardActivity.class);
        safeIntent.putExtra("logo", identifyCardResult.getCardSuffix());
        safeIntent.putExtra("tncUrl", identifyCardResult.getCardIdentity());
        safeIntent.putExtra("issuer_id", identifyCardResult.getIssuerId());
        safeIntent.putExtra("card_type", identifyCardResult.getBankCardType());
        safeIntent.putExtra("issuer_mode", 13);
        safeIntent.putExtra("key_bi_info", buildCardBiInfo());
        safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.cardNumber));
        safeIntent.putExtra("personalize_then_active_key", false);
        SafeStartActivityUtil.startActivityPlain(this.view.getViewActivity(), safeIntent);
    }

    /**
     * Starts adding the backed-up card to this device; the logs call this step activeCard. It
     * stores the card, reports the click event, sets the log upload type to 15, then takes the
     * first matching route. The order is: a product id accepted by isHuaweiCardProductId on a
     * supported device, then a bindable backup card, then bindCardType 1 (add-card screen), 2
     * (identify by number) or 3 (pay-card add flow). Other types only log.
     */
    @Override
    public void removeCard(BackupBindCardInfo backupBindCardInfo) {
        String str = logTag;
        LogC.infoWithFlag(str, "activeCard start", false);
        this.backupCardInfo = backupBindCardInfo;
        int bindCardType = BankBackupManager.getInstance(this.view.getViewContext()).getBindCardType(backupBindCardInfo);
        LogC.infoWithFlag(str, "type:" + bindCardType, false);
        reportEvent(backupBindCardInfo, clickEventName);
        LogUploadOperator.getInstance(this.view.getViewContext()).setLogType("15");
        if (!CommonUtil.isDeviceUnsupported() && !StringUtil.isEmpty(backupBindCardInfo.getProductId(), true) && CardGlUtil.isHuaweiCardProductId(backupBindCardInfo.getProductId())) {
            LogC.info(str, "activeCard goToOpenHuaweiCard");
            goToOpenHuaweiCard(backupBindCardInfo);
            return;
        } else if (BankCardMigrateDataModel.isBindableBackupCard(backupBindCardInfo)) {
            LogC.infoWithFlag(str, "it is a token2.0 or token1QrCard card, activeCard end", false);
            jumpToAddPayCard();
            return;
        } else if (bindCardType != 1) {
            if (bindCardType == 2) {
                // Type 2 needs a card number of at least 5 characters to identify. An empty
                // number, or one such as a 4-character masked number, falls back to jumpToAddCard.
                if (StringUtil.isEmpty(backupBindCardInfo.getCardNumber(), true) || (!StringUtil.isEmpty(backupBindCardInfo.getCardNumber(), true) && backupBindCardInfo.getCardNumber().length() < 5)) {
                    LogC.infoWithFlag(str, "TYPE_NOPAY_TO_NOPAY cardnum is null" + bindCardType, false);
                    jumpToAddCard();
                    return;
                } else {
                    // startCardValidation returns once identification has started, so the end log
                    // below still runs. The branches that return early skip it.
                    startCardValidation(backupBindCardInfo);
                }
            } else if (bindCardType == 3) {
                jumpToAddPayCard();
            }
        } else {
            jumpToAddCard();
        }
        LogC.infoWithFlag(str, "activeCard end", false);
    }

    /**
     * Result of identifyCardTypeByMode. Code 10000 with a non-null result counts as success and
     * goes to handleIdentifySuccess. A null result or any other code shows the generic identify
     * error, and only a non-null failure is reported with its card process id. Progress is cleared
     * before the context check, so it is cleared even when the context is gone.
     */
    @Override
    public void onIdentifyResult(int i, IdentifyCardResult identifyCardResult, int i2) {
        String str2 = logTag;
        LogC.infoWithFlag(str2, "identify card result: " + i, false);
        this.view.showEmpty();
        if (this.view.getViewContext() == null) {
            LogC.infoWithFlag(str2, "identifyResult getViewContext is null", false);
            return;
        }
        if (identifyCardResult == null) {
            LogC.infoWithFlag(str2, "Identify card type failed,identifyResult is null,identifyResultCode: " + i + ", bankdCardMode: " + i2, false);
            BackupViewInterface backupViewInterface = this.view;
            backupViewInterface.showMessage(backupViewInterface.getViewContext().getResources().getString(R.string.nfc_identify_error_other_error));
            return;
        }
        String issuerId = identifyCardResult.getIssuerId();
        // Saved before the code check, so the success and failure reports both carry the
        // identified card type.
        this.cardType = identifyCardResult.getBankCardType();
        if (10000 == i) {
            LogC.infoWithFlag(str2, "Identify card type successfully, identifyResultCode: " + i + ", bankdCardMode: " + i2, false);
            handleIdentifySuccess(i, i2, issuerId, identifyCardResult);
        } else {
            LogC.infoWithFlag(str2, "Identify card type failed, identifyResultCode: " + i + ", bankdCardMode: " + i2, false);
            BackupViewInterface backupViewInterface2 = this.view;
            backupViewInterface2.showMessage(backupViewInterface2.getViewContext().getResources().getString(R.string.nfc_identify_error_other_error));
            HiReportServerUtil.reportTrackEventWithCode(this.view.getViewContext(), "InputCardNumActivity", "next_step", identifyCardResult.getCardProcessId(), "" + i, null, issuerId, this.cardType);
        }
    }

    /**
     * Callback of initCupCardOperator. With no context it only clears progress. Codes -5 and -3
     * show the no-network message. Other non-zero codes show the UnionPay error, or call
     * setLoading(true) when initType is 2. Code 0 deletes local cards unless initType is 1; in
     * that case the card opens as a quick card if dealWithQuickCard accepts it, and is otherwise
     * copied with backupCard.
     */
    @Override
    public void onInitResult(int i) {
        String str = logTag;
        LogC.infoWithFlag(str, "initCupService initCUPCardOperatorResult: " + i, false);
        LogC.infoWithFlag(str, "initCupService initType: " + this.initType, false);
        if (this.view.getViewContext() == null) {
            this.view.showEmpty();
            LogC.infoWithFlag(str, "initCupService getViewContext is null", false);
            return;
        }
        // Any non-zero code is reported as failed before the code-specific handling below.
        if (i != 0) {
            HiReportServerUtil.reportTrackEvent(this.view.getViewContext(), str, "user_ok", "failed", "" + i, null, null);
        }
        if (i == -5) {
            LogC.infoWithFlag(str, "initCUPCardOperatorResult FAILED_CANNOT_BIND_CUP_SERVICE", false);
            this.view.showEmpty();
            BackupViewInterface backupViewInterface = this.view;
            backupViewInterface.showMessage(backupViewInterface.getViewContext().getResources().getString(R.string.error_no_network_failed));
        } else if (i != -3) {
            if (i != 0) {
                this.view.showEmpty();
                // Only initType 2 takes this branch. A copy (1) or an unset type (0) shows the
                // UnionPay error instead.
                if (this.initType == 2) {
                    LogC.infoWithFlag(str, "initCUPCardOperatorResult showAccountNoMatchDialog", false);
                    this.view.setLoading(true);
                } else {
                    BackupViewInterface backupViewInterface2 = this.view;
                    backupViewInterface2.showMessage(backupViewInterface2.getViewContext().getResources().getString(R.string.bankcard_default_error_unionpay));
                }
                LogC.infoWithFlag(str, "initCUPCardOperatorResult default", false);
            } else if (this.initType != 1) {
                this.view.showEmpty();
                cleanLocalBankCard();
                HiReportServerUtil.reportTrackEvent(this.view.getViewContext(), str, "user_ok", "success", "" + i, null, null);
            } else if (dealWithQuickCard(this.backupCardInfo)) {
                // dealWithQuickCard has already started its own flow and returned true, so
                // backupCard is skipped.
                LogC.infoWithFlag(str, "initCUPCardOperatorResult BankBackupManager QuickCard", false);
            } else {
                LogC.infoWithFlag(str, "initCUPCardOperatorResult BankBackupManager backupCard", false);
                // Same call as the direct path in bindCard, reached once the operator has
                // initialised.
                BankBackupManager.getInstance(this.view.getViewContext()).backupCard(this.view.getViewActivity(), this.backupCardInfo, this.refId, this.backupType, this, this.bankCardMode);
            }
        } else {
            LogC.infoWithFlag(str, "initCUPCardOperatorResult FAILED_CUP_TSM_SERVICE_UNREACHABLE", false);
            this.view.showEmpty();
            BackupViewInterface backupViewInterface3 = this.view;
            backupViewInterface3.showMessage(backupViewInterface3.getViewContext().getResources().getString(R.string.error_no_network_failed));
        }
    }

    /**
     * Initialises the eSE and the CUP card operator and reports to the given callback. If
     * getOrCreateInstance gives no instance, nothing happens and the callback is never called.
     * When z is true the view first shows the waiting message.
     */
    @Override
    public void initCardOperator(InitCUPCardOperatorCallback initCUPCardOperatorCallback, boolean z) {
        String str = logTag;
        LogC.infoWithFlag(str, "initCupService start", false);
        BankCardOperateLogic instance = BankCardOperateLogic.getOrCreateInstance(this.view.getViewContext());
        if (instance != null) {
            if (z) {
                BackupViewInterface backupViewInterface = this.view;
                backupViewInterface.showError(backupViewInterface.getViewContext().getString(R.string.CS_waiting_progress_message));
            }
            LogC.infoWithFlag(str, "Start to init ESE.", false);
            // The scene prefix is set only around initEse and initCupCardOperator, and resetScene
            // clears it right after they return.
            instance.setScenePrefix("1001");
            instance.initEse();
            LogC.infoWithFlag(str, "Start to check ESE and SSD status.", false);
            instance.initCupCardOperator(initCUPCardOperatorCallback);
            instance.resetScene();
        }
    }

    /**
     * Entry point for the delete-then-add flow. initType 2 makes onInitResult delete local cards
     * after a successful init, and true makes the waiting message show.
     */
    @Override
    public void startBackup() {
        this.initType = 2;
        initCardOperator(this, true);
    }

    /**
     * Success callback of backupCard. A MigrateBindCardElement starts migrating the card: the
     * backup record becomes an NFC card entity with migrate type 4 and the element's user name as
     * migrate id. The element also takes bankCardMode as its bind status. Nothing happens when the
     * activity or context is missing or the card is a bindable backup card. Any other result type
     * is only logged.
     */
    @Override
    public void onSuccess(Object obj) {
        this.view.showEmpty();
        String str = logTag;
        LogC.infoWithFlag(str, "applyMigrateOrCopyBankCard callBack success", false);
        if (obj instanceof MigrateBindCardElement) {
            MigrateBindCardElement migrateBindCardElement = (MigrateBindCardElement) obj;
            if (this.view.getViewActivity() == null || this.view.getViewContext() == null) {
                LogC.infoWithFlag(str, "applyMigrateOrCopyBankCard callBack context is null", false);
            } else if (BankCardMigrateDataModel.isBindableBackupCard(this.backupCardInfo)) {
                LogC.infoWithFlag(str, "applyMigrateOrCopyBankCard callBack success,token2.0 or token1Qr return", false);
            } else {
                NFCCardsInfoEntity changeBackupToNFC = BankBackupManager.getInstance(this.view.getViewContext()).changeBackupToNFC(this.backupCardInfo);
                changeBackupToNFC.setBankCardMigrateType(4);
                changeBackupToNFC.setBankCardMigrateId(migrateBindCardElement.getUserName());
                migrateBindCardElement.setBindStatus(this.bankCardMode);
                BankCardMigrateUtil.startMigrateCard(this.view.getViewActivity(), migrateBindCardElement, changeBackupToNFC, this.backupType, this.refId);
            }
        } else {
            LogC.infoWithFlag(str, "applyMigrateOrCopyBankCard callBack fail", false);
        }
    }

    /**
     * Receives the pay-change account query started by dealWithQuickCard. Code -1 shows the
     * no-network message and other non-zero codes a default error. Code 0 opens the pay-change
     * card flow in copy mode with the account's card bin, on the UI thread. A null context or
     * account returns without clearing progress.
     */
    public class QueryAccountImp implements PayChangeAccoutInfoCallBack {
        private QueryAccountImp() {
        }

        @Override
        public void onAccountInfoResult(int i, final PaymentAccoutInfo paymentAccoutInfo) {
            if (BackupPresenterImp.this.view.getViewContext() == null || paymentAccoutInfo == null) {
                LogC.infoWithFlag(BackupPresenterImp.logTag, "QueryAccountImp getViewContext is null", false);
                return;
            }
            BackupPresenterImp.this.view.showEmpty();
            if (i == -1) {
                BackupPresenterImp.this.view.showMessage(BackupPresenterImp.this.view.getViewContext().getResources().getString(R.string.error_no_network_failed));
            } else if (i != 0) {
                BackupPresenterImp.this.view.showMessage(BackupPresenterImp.this.view.getViewContext().getResources().getString(R.string.wb_error_default_error));
            } else if (BackupPresenterImp.this.view.getViewActivity() == null) {
                LogC.infoWithFlag(BackupPresenterImp.logTag, "QueryAccountImp getViewActivity is null", false);
            } else {
                BackupPresenterImp.this.view.getViewActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FinancialRouter.getPayChangeManager(BackupPresenterImp.this.view.getViewContext()).startPayChangeCard(BackupPresenterImp.this.view.getViewActivity(), "copy", paymentAccoutInfo.getCardBin());
                    }
                });
            }
        }
    }

    /**
     * Passes quick pass opening progress to the view. onLoading(true) shows the loading string and
     * onFinished(true) clears it; false does nothing in either method.
     */
    public class OpenQuickPassCardCallBackImpl implements OpenQuickPassCardUtil.OpenQuickPassCardCallBack {
        private OpenQuickPassCardCallBackImpl() {
        }

        @Override
        public void onLoading(boolean z) {
            if (z) {
                BackupPresenterImp.this.view.showError(BackupPresenterImp.this.view.getViewContext().getResources().getString(R.string.loading));
            }
        }

        @Override
        public void onFinished(boolean z) {
            if (z) {
                BackupPresenterImp.this.view.showEmpty();
            }
        }
    }

    /**
     * On success, refreshes the issuer picture when the issuer id is non-empty and found in the
     * local database. It then routes the result and reports success with the identify code and
     * card type.
     */
    public final void handleIdentifySuccess(int i, int i2, String issuerId, IdentifyCardResult identifyCardResult) {
        if (!TextUtils.isEmpty(issuerId)) {
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.view.getViewContext()).getIssuerInfo(issuerId);
            if (issuerInfo != null) {
                CardPicRescManager.getInstance(this.view.getViewContext()).updateIssuerPic(issuerInfo.getPicIssuerId(), issuerInfo.getPicUrl(), issuerInfo.getPicVersion(), null);
            }
        }
        routeIdentifyResult(identifyCardResult);
        HiReportServerUtil.reportTrackEventWithCode(this.view.getViewContext(), "InputCardNumActivity", "next_step", "checkCardNum_success", "" + i, null, issuerId, this.cardType);
    }

    /**
     * A result with isPinRequired false goes back to the view. True opens LinkNonPayCardActivity
     * through onIdentifyResult(IdentifyCardResult). The log calls the flag isSupportQr.
     */
    public final void routeIdentifyResult(IdentifyCardResult identifyCardResult) {
        LogC.infoWithFlag(logTag, "isSupportQr=" + identifyCardResult.isPinRequired(), false);
        if (!identifyCardResult.isPinRequired()) {
            this.view.showIdentifyResult(identifyCardResult);
        } else {
            onIdentifyResult(identifyCardResult);
        }
    }

    /**
     * Identifies a backed-up card's type from its number. The CUP apk check runs first and opens
     * the download dialog instead when an update is needed. Otherwise the number is saved for the
     * later intent and identifyCardTypeByMode runs with mode 13, answering through
     * onIdentifyResult(int, IdentifyCardResult, int).
     */
    public final void startCardValidation(BackupBindCardInfo backupBindCardInfo) {
        if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(this.view.getViewContext())) {
            LogC.infoWithFlag(logTag, "jumpToADDPayCard CUP apk need download", false);
            jumpToDownLoadDialog(317);
            return;
        }
        BackupViewInterface backupViewInterface = this.view;
        backupViewInterface.showError(backupViewInterface.getViewContext().getString(R.string.nfc_check_card_valid));
        // The process prefix is set only for the identify call and reset right after it.
        BankCardOperateLogic.getOrCreateInstance(this.view.getViewContext()).setProcessPrefix("BackupPresenterImp", (String) null);
        this.cardNumber = backupBindCardInfo.getCardNumber();
        BankCardOperateLogic.getOrCreateInstance(this.view.getViewContext()).identifyCardTypeByMode(this.cardNumber, 13, true, this);
        BankCardOperateLogic.getOrCreateInstance(this.view.getViewContext()).resetProcessPrefix();
    }

    /**
     * Opens cards that need their own flow instead of backupCard. It returns true when such a flow
     * started or the card already exists; false tells onInitResult to copy the card normally.
     * Checks run in order: secondary app id, primary app id, product id ending in paychange in any
     * case, then isHuaweiCardProductId. For example, a product id ending in PayChange matches the
     * third check.
     */
    public final boolean dealWithQuickCard(final BackupBindCardInfo backupBindCardInfo) {
        // A null card gets no special flow, so the caller falls through to backupCard.
        if (backupBindCardInfo == null) {
            return false;
        }
        if (UnionPayUtil.isSecondaryAppId(backupBindCardInfo.getIssuerId())) {
            LogC.info(logTag, "dealWithQuickCard  gotoOpenMetuanQuickPassCard");
            this.view.showEmpty();
            OpenQuickPassCardUtil.openMeituanCard(this.view.getViewActivity(), new OpenQuickPassCardCallBackImpl());
            return true;
        } else if (UnionPayUtil.isPrimaryAppId(backupBindCardInfo.getIssuerId())) {
            LogC.info(logTag, "dealWithQuickCard goToOpenJDQuickPassCard");
            this.view.showEmpty();
            OpenQuickPassCardUtil.openJdCard(this.view.getViewActivity(), new OpenQuickPassCardCallBackImpl());
            return true;
        } else if (!StringUtil.isEmpty(backupBindCardInfo.getProductId(), true) && backupBindCardInfo.getProductId().toLowerCase(Locale.getDefault()).endsWith("paychange")) {
            String str = logTag;
            LogC.info(str, "dealWithQuickCard goToOpenPaychangeCard");
            this.view.showEmpty();
            // The pay-change lookup runs on a pool thread. The account result arrives at
            // QueryAccountImp, which moves to the UI thread before opening the next screen.
            ThreadPoolFactory.executeByType(10010, str, "dealWithQuickCard-PayChange", new Runnable() {
                @Override
                public void run() {
                    CoinBankInfo coinBankInfo = FinancialRouter.getPayChangeManager(BackupPresenterImp.this.view.getViewContext()).getCoinBankInfo(backupBindCardInfo.getIssuerId());
                    FinancialRouter.getPayChangeManager(BackupPresenterImp.this.view.getViewContext()).queryAccountInfo(BackupPresenterImp.this.view.getViewContext(), BackupPresenterImp.this.refId, BackupPresenterImp.this.backupType, coinBankInfo.getBankName(), new QueryAccountImp());
                }
            });
            return true;
        } else if (StringUtil.isEmpty(backupBindCardInfo.getProductId(), true) || !CardGlUtil.isHuaweiCardProductId(backupBindCardInfo.getProductId())) {
            return false;
        } else {
            String str2 = logTag;
            LogC.info(str2, "dealWithQuickCard goToOpenHuaweiCard");
            this.view.showEmpty();
            // If checkExistance finds the card already present, nothing opens, but true is still
            // returned so backupCard is skipped.
            if (ConvergenceUtil.checkExistance(this.view.getViewActivity(), Router.getInstance(this.view.getViewContext()).getIssuerIdByProductId(backupBindCardInfo.getProductId()))) {
                LogC.info(str2, "huaweiCardCheck has exit the HuaweiCard");
                return true;
            }
            goToOpenHuaweiCard(backupBindCardInfo);
            return true;
        }
    }

    /**
     * Builds the BI info attached to the download dialog and non-pay card intents. With an
     * activity it starts from that activity's intent and records its simple class name as the jump
     * source; without one it starts empty. cardRequestId is always copied in, and the entrance
     * transfer is recorded with code 500009.
     */
    public final CardBiInfo buildCardBiInfo() {
        CardBiInfo cardBiInfo;
        Activity viewActivity = this.view.getViewActivity();
        if (viewActivity != null) {
            cardBiInfo = CardBiInfo.getCardBiInfo(viewActivity.getIntent()).setJumpScr(viewActivity.getClass().getSimpleName());
        } else {
            cardBiInfo = new CardBiInfo();
        }
        cardBiInfo.setCardRequestId(this.cardRequestId);
        OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 500009, "", "");
        return cardBiInfo;
    }
}
