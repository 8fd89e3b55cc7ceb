/*
 * Works out which card kinds the user may add in the hosting activity and starts the matching add
 * flow. initCardSupport must run first: it creates the managers, runs the support queries and
 * starts a server sync that can rerun them. In the China region four asynchronous queries each set
 * a done flag, and the progress is cancelled and eID availability derived once all four are set;
 * elsewhere onQueryResult fills the flags. The can-add flags drive dispatchAddCard, the chooser
 * dialog and onClick, which all reach loginAndAddCard with a card type code. Bank cards add a
 * limit check, a download dialog, secure-element init and local card clearing.
 */
package com.huawei.wallet.util;

import com.huawei.nfc.util.SupportBusinessUtil;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AddBankCardEntranceUtil;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpidemicTaManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the click listener for every row of the chooser dialog, as the callback
 * for secure-element init (onInitResult) and as the callback of the non-China support query
 * (onQueryResult), so its fields carry state between those paths.
 */
public class AddCardListHelper implements View.OnClickListener, InitCUPCardOperatorCallback, QuerySupportCallBack {
    public static final String TAG = "AddCardListHelper";

    /**
     * Match the literal codes 1, 2 and 3 that addBankCard, addTransportCard and addEidCard pass to
     * loginAndAddCard.
     */
    public static final int TYPE_BANK_CARD = 1;

    public static final int TYPE_TRANSPORT_CARD = 2;

    public static final int TYPE_EID_CARD = 3;

    /**
     * 888 and 889 are the literals used with the download dialog and checked in
     * handleActivityResult; 23 is passed to the settings screen, and its result only reaches the
     * warning branch of handleActivityResult.
     */
    public static final int REQUEST_DOWNLOAD_DIALOG = 888;

    public static final int REQUEST_OPEN_SETTINGS = 23;

    public static final int REQUEST_CLEAN_CARD = 889;

    public BaseActivity mActivity;

    /**
     * Created in initCardSupport; queryCardSupport calls it without a null check, so it must be
     * non-null before the China-region queries run.
     */
    public CardInfoManagerApi walletH5CardGetTransCardsAdapter = null;

    /**
     * Also created in initCardSupport; the login-error path of a bank card reads it to see whether
     * local bank cards exist, so that path needs initCardSupport to have run.
     */
    public LocalCardInfoManager localCardInfoManager = null;

    /**
     * Both are passed unchanged into the add flows; entrance is used only by the bank bind flow.
     */
    public int scene;

    public int entrance;

    /**
     * onClick dismisses this dialog and sets it to null after any click, so showAddCardTypeDialog
     * inflates a new one each time.
     */
    public HwDialogInterface addCardTypeDialog;

    /**
     * Created lazily on first use and then reused; later calls only replace its message.
     */
    public HwDialogInterface limitDialog = null;

    public HwProgressDialogInterface progressDialog;

    /**
     * Set by startBindCard and put in front of the bank-card flow's log lines; empty until then.
     */
    public String logPrefix = "";

    /**
     * Public with an empty default; sent to the download dialog and the bind flow.
     */
    public String walletProcessStartTime = "";

    /**
     * Set to the current time by addBankCard and sent as the request id to the download dialog,
     * the bind flow and the cancel report.
     */
    public long cardRequestTimestamp;

    public View anchorView;

    /**
     * Card type code of the last add request (1 bank, 2 transport, 3 eID, 4 keys, 9 ride code, 20
     * from addDcepCard, 40 epidemic card); onClearCardResult reuses it to resume the flow after
     * local cards are cleared.
     */
    public int pendingAction;

    /**
     * Done flags of the four China-region queries; they are only ever set to true, so after the
     * first full round each later callback runs the finish step again.
     */
    public boolean bankQueryDone;

    public boolean trafficQueryDone;

    public boolean huaweiPayQueryDone;

    public boolean eidQueryDone;

    /**
     * Raw results of the eID and pay-support queries; updateEidAvailability combines them into
     * canAddEidCard.
     */
    public boolean eidSupported;

    public boolean huaweiPaySupported;

    /**
     * Can-add flags read by the only-one predicates, dispatchAddCard and the chooser dialog, where
     * each false flag hides its row.
     */
    public boolean canAddDcepCard;

    public boolean canAddBusCard;

    public boolean canAddBankCard;

    public boolean canAddAccessCard;

    public boolean canAddKeys;

    public boolean canAddEidCard;

    public boolean canAddRideCode;

    public boolean canAddEpidemicCard;

    public AddCardListHelper(BaseActivity activity, int entrance, int scene, View view) {
        this.mActivity = activity;
        this.entrance = entrance;
        this.scene = scene;
        this.anchorView = view;
        // Ride-code support is fixed here once; none of the queries change it.
        this.canAddRideCode = RideCodeSupportUtil.isSupportRideCode(activity);
    }

    public static class CheckServerSyncInfoFromServerCallback implements SyncInfosFromServerCallback {
        /**
         * A WeakReference keeps a pending server sync from holding the helper, and the activity it
         * references, in memory; if the helper is gone the result is dropped.
         */
        public final WeakReference<AddCardListHelper> addCardListHelperRef;

        public CheckServerSyncInfoFromServerCallback(AddCardListHelper addCardListHelper) {
            this.addCardListHelperRef = new WeakReference<>(addCardListHelper);
        }

        @Override
        public void onIssuerInfoSynced(List<IssuerInfoItem> issuerInfoList) {
            // An empty or null issuer list leaves the earlier query results in place; only a
            // non-empty list reruns queryCardSupport.
            if (ListUtils.isEmpty(issuerInfoList)) {
                LogC.infoMessage(TAG, "syncIssuerInfosFromServerResult list is empty");
                return;
            }
            AddCardListHelper addCardListHelper = this.addCardListHelperRef.get();
            if (addCardListHelper == null) {
                LogC.infoMessage(TAG, "syncIssuerInfosFromServerResult addCardListHelper is null");
                return;
            }
            addCardListHelper.queryCardSupport();
        }

        @Override
        public void onProductInfoSynced(List<CardProductInfoItem> productInfoList) {
        }
    }

    /**
     * isCardInfoNeedUpdate is true when dispatchAddCard picks keys as the only option and false
     * from the chooser, and is passed through to startAddCard. When the keys service is disabled
     * the enable-service dialog is shown instead and no login starts.
     */
    private void addKeysCard(boolean isCardInfoNeedUpdate) {
        BasicServiceEnableControlUtil basicServiceEnableControlUtil = BasicServiceEnableControlUtil.getInstance();
        if (basicServiceEnableControlUtil.isKeysEnabled()) {
            this.pendingAction = 4;
            loginAndAddCard(4, isCardInfoNeedUpdate);
        } else {
            basicServiceEnableControlUtil.showEnableServiceDialog(this.mActivity, "basic_service_keys");
        }
    }

    private void checkBankCardLimit() {
        // Shows a loading indicator that onBankCardLimitResult dismisses once the check answers.
        OpenCardUtil.showProgress(this.mActivity, this.mActivity.getString(com.huawei.base.R.string.nfc_loading), 300);
        BankCardNumLimitUtil.checkBankCardLimit(false, result -> onBankCardLimitResult(result));
    }

    private void checkEpidemicOpen() {
        // canAddEpidemicCard becomes true only when no epidemic card info is stored, so an already
        // opened card hides the option.
        boolean bool = EpidemicTaManager.getInstance().getEpidemicCardInfo() != null;
        LogC.info(TAG, "hasOpenEpidemic=" + bool, false);
        if (!bool) {
            this.canAddEpidemicCard = true;
        } else {
            this.canAddEpidemicCard = false;
        }
    }

    private void checkKeysSupport() {
        // Runs on the thread pool, so canAddKeys keeps its old value until the task finishes and a
        // dispatch before then sees the previous result.
        ThreadPoolFactory.execute(10010, "AddCardListHelper", "isSupportKeys", new Runnable() {
            @Override
            public void run() {
                AddCardListHelper.this.refreshKeysSupport();
            }
        });
    }

    private boolean isEpidemicSupported() {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        // Both checks must pass: a tourist-China account and epidemic-card support from
        // SupportConditionManage.
        if (!AccountComonUtil.isTouristChina(context)) {
            LogC.info(TAG, "isSupportEpidemicCard\uff0cisTouristChina = false", false);
            return false;
        }
        if (!SupportConditionManage.getInstance().isEpCardSupport(context)) {
            LogC.info(TAG, "isSupportEpidemicCard, isEpCardSupport = false", false);
            return false;
        }
        return true;
    }

    private void addEpidemicCard() {
        BasicServiceEnableControlUtil basicServiceEnableControlUtil = BasicServiceEnableControlUtil.getInstance();
        // When the service is off this uses the same basic_service_eid key as addEidCard.
        if (basicServiceEnableControlUtil.isEpidemicCardEnabled()) {
            this.pendingAction = 40;
            loginAndAddCard(40, false);
        } else {
            basicServiceEnableControlUtil.showEnableServiceDialog(this.mActivity, "basic_service_eid");
        }
    }

    private void addRideCode() {
        // Ride code uses the transport service switch, like addTransportCard, but its own dialog
        // key.
        if (BasicServiceEnableControlUtil.getInstance().isTransportEnabled()) {
            this.pendingAction = 9;
            loginAndAddCard(9, false);
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this.mActivity, "basic_service_ride_code");
        }
    }

    private void clearLocalCards() {
        // Replaces any current progress dialog with a cleaning message that onClearCardResult
        // dismisses.
        this.progressDialog = DialogUtils.showProgressDialog(this.mActivity, this.progressDialog, this.mActivity
                .getString(R.string.nfc_cleaning));
        LogC.infoMessage(TAG, "AddBankOrBusCardActivity start clear card");
        Router.getCardLostManager(this.mActivity).deleteLocalCards(new HandleDeleteLocalCardsCallback() {
            @Override
            public void onDeleteLocalCardsResult(final boolean isSuccess) {
                // The result is posted to the activity's UI thread before onClearCardResult
                // touches dialogs or toasts.
                AddCardListHelper.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddCardListHelper.this.onClearCardResult(isSuccess);
                    }
                });
            }
        }, "HandSetAccountRemove");
    }

    private void tryFinishQueries() {
        // Runs the finish step only when all four queries have answered; for example, if the bank,
        // traffic and pay queries finish first, the eID answer is the one that cancels the
        // progress and sets canAddEidCard.
        if (this.bankQueryDone && this.trafficQueryDone && this.huaweiPayQueryDone && this.eidQueryDone) {
            this.mActivity.cancelProgress();
            updateEidAvailability();
        }
    }

    private void dispatchAddCard() {
        LogC.info(TAG, "canAddBankCard=" + this.canAddBankCard + ",canAddBusCard=" + this.canAddBusCard + ",canAddAccessCard=" + this.canAddAccessCard + ",canAddEidCard" + this.canAddEidCard + ",canAddKeys=" + this.canAddKeys + ", canAddRideCode = " + this.canAddRideCode, false);
        // Goes straight to a flow when exactly one of bank, bus, ride code or access card is
        // available, checked in that order; otherwise chooseAddCardType handles the rest. For
        // example bank and bus both true match no predicate and fall through to the chooser.
        if (isBankCardOnly()) {
            addBankCard();
        } else if (isBusCardOnly()) {
            addTransportCard();
        } else if (isRideCodeOnly()) {
            addRideCode();
        } else if (isAccessCardOnly()) {
            addKeysCard(true);
        } else {
            chooseAddCardType();
        }
    }

    /**
     * DCEP needs no service switch check; it goes straight to login with code 20.
     */
    public final void addDcepCard() {
        this.pendingAction = 20;
        loginAndAddCard(20, false);
    }

    private void onClearCardResult(boolean isSuccess) {
        LogC.infoMessage(TAG, "getClearCardResult isSuccess " + isSuccess);
        DialogUtils.dismissDialog(this.progressDialog);
        // On success the interrupted flow resumes with pendingAction; on failure the clean dialog
        // is offered again in its retry wording.
        if (isSuccess) {
            ToastManager.show(this.mActivity, R.string.nfc_clean_done);
            loginAndAddCard(this.pendingAction, false);
        } else {
            showCleanConfirmDialog(true);
        }
    }

    private void initEse() {
        BankCardOperateLogic bankCardOperateLogic = BankCardOperateLogic.getInstance(this.mActivity.getApplicationContext());
        // Does nothing if no BankCardOperateLogic instance is returned. Otherwise shows a waiting
        // dialog, initialises the secure element and starts the operator check whose answer
        // arrives in onInitResult, which dismisses the dialog.
        if (bankCardOperateLogic != null) {
            this.progressDialog = DialogUtils.showProgressDialog(this.mActivity, this.progressDialog, this.mActivity
                    .getString(R.string.CS_waiting_progress_message));
            LogC.info(TAG, this.logPrefix + "Start to init ESE.", false);
            bankCardOperateLogic.initEse();
            LogC.info(TAG, this.logPrefix + "Start to check ESE and SSD status.", false);
            bankCardOperateLogic.initCupCardOperator(this);
        }
    }

    public final void addTransportCard() {
        if (BasicServiceEnableControlUtil.getInstance().isTransportEnabled()) {
            this.pendingAction = 2;
            loginAndAddCard(2, false);
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this.mActivity, "basic_service_transportcard");
        }
    }

    private boolean canAddEpidemicOnly() {
        // Unlike the other only-one checks this one also requires canAddEpidemicCard to be true;
        // canAddDcepCard is ignored by all of them.
        return !(this.canAddKeys || this.canAddEidCard || this.canAddBankCard || this.canAddBusCard || this.canAddAccessCard || this.canAddRideCode) && this.canAddEpidemicCard;
    }

    /**
     * Each only-one predicate is true when its own flag is set and the other flags among bank,
     * bus, access, eID, keys and ride code are false; epidemic and DCEP flags are not checked, so
     * bank plus epidemic still counts as bank only.
     */
    public final boolean isAccessCardOnly() {
        return this.canAddAccessCard && !this.canAddBankCard && !this.canAddBusCard && !this.canAddEidCard && !this.canAddKeys && !this.canAddRideCode;
    }

    public final boolean isBankCardOnly() {
        return this.canAddBankCard && !this.canAddBusCard && !this.canAddAccessCard && !this.canAddEidCard && !this.canAddKeys && !this.canAddRideCode;
    }

    public final boolean isBusCardOnly() {
        return this.canAddBusCard && !this.canAddBankCard && !this.canAddAccessCard && !this.canAddEidCard && !this.canAddKeys && !this.canAddRideCode;
    }

    public final boolean isEidCardOnly() {
        return this.canAddEidCard && !this.canAddBankCard && !this.canAddBusCard && !this.canAddAccessCard && !this.canAddKeys && !this.canAddRideCode;
    }

    private boolean isKeysOnly() {
        return this.canAddKeys && !this.canAddEidCard && !this.canAddBankCard && !this.canAddBusCard && !this.canAddAccessCard && !this.canAddRideCode;
    }

    private boolean isRideCodeOnly() {
        return this.canAddRideCode && !this.canAddBusCard && !this.canAddBankCard && !this.canAddAccessCard && !this.canAddEidCard && !this.canAddKeys;
    }

    private void refreshKeysSupport() {
        // Zero from the cache refresh means keys are allowed; any other value disables them.
        this.canAddKeys = (WhiteCardUtil.refreshKeyControlFromCache(this.mActivity) == 0);
    }

    private void showAddCardTypeDialog() {
        // The view is inflated without a parent and given to the dialog as its list content; every
        // row and the root share this helper as click listener.
        View view = LayoutInflater.from(this.mActivity).inflate(R.layout.wt_select_add_card_type_dialog, null, false);
        this.addCardTypeDialog = WidgetBuilder.createDialog(this.mActivity);
        this.addCardTypeDialog.setListContentView(view);
        this.addCardTypeDialog.getWindow();
        LinearLayout layoutAddBankCard = view.findViewById(R.id.add_bank_card);
        layoutAddBankCard.setOnClickListener(this);
        LinearLayout layoutAddKeys = view.findViewById(R.id.add_keys);
        layoutAddKeys.setOnClickListener(this);
        LinearLayout layoutAddBusCard = view.findViewById(R.id.add_bus_card);
        layoutAddBusCard.setOnClickListener(this);
        LinearLayout layoutAddRideCode = view.findViewById(R.id.add_ride_code);
        layoutAddRideCode.setOnClickListener(this);
        TextView textView = view.findViewById(R.id.cancel_add_card);
        textView.setOnClickListener(this);
        LinearLayout layoutAddEid = view.findViewById(R.id.add_eid);
        View viewAddEid = view.findViewById(R.id.view_add_eid);
        layoutAddEid.setOnClickListener(this);
        LinearLayout layoutAddDcep = view.findViewById(R.id.add_dcep);
        layoutAddDcep.setOnClickListener(this);
        // DCEP support is read only when this dialog is built, so canAddDcepCard stays false until
        // the first chooser is shown.
        this.canAddDcepCard = DcepBaseUtil.isSupportDcep();
        LinearLayout layoutAddEpidemicCard = view.findViewById(R.id.add_epidemic_card);
        layoutAddEpidemicCard.setOnClickListener(this);
        checkEpidemicOpen();
        TextView tvAddEid = view.findViewById(R.id.tv_add_eid);
        AccessibilityUtil.setContentDescription(tvAddEid, tvAddEid.getText().toString());
        // In elder mode the cancel text wraps its content height (-2 is WRAP_CONTENT) and the eID
        // subtitle is hidden.
        if (ElderModeUtil.isElderMode()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.height = -2;
            textView.setLayoutParams(layoutParams);
            tvAddEid.setVisibility(View.GONE);
        }
        // Clicks on the dialog root also close the dialog
        LinearLayout dialogRoot = view.findViewById(R.id.dialog_root);
        dialogRoot.setOnClickListener(this);
        // Each row is hidden when its can-add flag is false; the DCEP row also needs the China
        // region and the eID row is hidden for limited accounts.
        if (!this.canAddBusCard) {
            layoutAddBusCard.setVisibility(View.GONE);
        }
        if (!this.canAddRideCode) {
            layoutAddRideCode.setVisibility(View.GONE);
        }
        if (!this.canAddDcepCard || !AccountComonUtil.isChinaRegion()) {
            layoutAddDcep.setVisibility(View.GONE);
        }
        if (!this.canAddBankCard) {
            layoutAddBankCard.setVisibility(View.GONE);
        }
        if (!this.canAddEidCard || AccountComonUtil.isLimitedAccount()) {
            layoutAddEid.setVisibility(View.GONE);
        }
        // One row serves both keys and access cards, so it stays visible while either is allowed.
        if (!this.canAddKeys && !this.canAddAccessCard) {
            layoutAddKeys.setVisibility(View.GONE);
        }
        // The epidemic row and viewAddEid are shown or hidden together, and only when no epidemic
        // card is open and isEpidemicSupported passes.
        if (this.canAddEpidemicCard && this.isEpidemicSupported()) {
            layoutAddEpidemicCard.setVisibility(View.VISIBLE);
            viewAddEid.setVisibility(View.VISIBLE);
        } else {
            layoutAddEpidemicCard.setVisibility(View.GONE);
            viewAddEid.setVisibility(View.GONE);
        }
        this.addCardTypeDialog.show();
    }

    private void showLimitDialog(int messageResId) {
        // The dialog cannot be cancelled by the back key, and its positive button has no listener,
        // so pressing it only closes the dialog.
        if (this.limitDialog == null) {
            this.limitDialog = WidgetBuilder.createDialog(this.mActivity);
            this.limitDialog.setCancelable(false);
            this.limitDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        }
        this.limitDialog.setMessage(this.mActivity.getResources().getString(messageResId));
        this.limitDialog.show();
        HiReportServerUtil.reportTrackEvent(this.mActivity, "AddBankOrBusCardActivity", "next_step", "bank_card_reach_limit", null, null, null);
    }

    private void jumpToDownloadDialog(int requestCode) {
        Intent intent = new Intent(this.mActivity, DownLoadDialogActivity.class);
        // Only the bind path (888) carries the request id and scene; the clean path (889) sends
        // just the start time.
        if (requestCode == 888) {
            intent.putExtra("card_request_id", this.cardRequestTimestamp);
            intent.putExtra("scene_source", 100);
        }
        HiReportServerUtil.reportTrackEvent(this.mActivity, "AddBankOrBusCardActivity", "next_step", "start_DownLoadDialogActivity", null, null, null);
        intent.putExtra("wallet_process_start_timestamp", this.walletProcessStartTime);
        LogC.info(TAG, this.logPrefix + "Jump to DownLoadDialogActivity, requestCode " + requestCode, false);
        SafeStartActivityUtil.startActivityForResult(this.mActivity, intent, requestCode);
    }

    private void loginAndAddCard(final int cardType, final boolean isCardInfoNeedUpdate) {
        LogC.info(TAG, this.logPrefix + "Start to check HwAccound status.", false);
        // Outside the China region a bank card skips login and goes to AddBankCardEntranceUtil.
        if (!AccountComonUtil.isChinaRegion() && cardType == 1) {
            AddBankCardEntranceUtil.startAddBankCard(this.mActivity, this.scene);
            return;
        }
        NFCAccountManager.loginHwAccount(this.mActivity, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                LogC.info(TAG, AddCardListHelper.this.logPrefix + "Check HWAccount failed, errorCode " + errorCode, false);
                // Error code 101 still lets the flow go on: other card types start directly, while
                // a bank card first asks to clean local bank cards if any exist and otherwise
                // checks the card limit. 102 shows a system-error toast; any other code only logs.
                if (101 == errorCode) {
                    int i = cardType;
                    if (i != 1) {
                        AddBankOrBusCardUtil.startAddCard(i, AddCardListHelper.this.mActivity, AddCardListHelper.this.scene, isCardInfoNeedUpdate);
                    } else {
                        if (AddCardListHelper.this.localCardInfoManager.hasGroupTypeCard(1)) {
                            AddCardListHelper.this.showCleanConfirmDialog(false);
                            HiReportServerUtil.reportTrackEvent(AddCardListHelper.this.mActivity, "AddBankOrBusCardActivity", "next_step", "show_cleanLocalBankCard", null, null, null);
                        } else {
                            AddCardListHelper.this.checkBankCardLimit();
                        }
                    }
                } else if (102 == errorCode) {
                    Toast.makeText(AddCardListHelper.this.mActivity, R.string.nfc_account_system_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.info(TAG, AddCardListHelper.this.logPrefix + "Check HWAccount successfully.", false);
                // After login a bank card goes through the limit check; every other type starts
                // its add flow directly.
                int i = cardType;
                if (i == 1) {
                    AddCardListHelper.this.checkBankCardLimit();
                } else {
                    AddBankOrBusCardUtil.startAddCard(i, AddCardListHelper.this.mActivity, AddCardListHelper.this.scene, isCardInfoNeedUpdate);
                }
            }
        }, true);
    }

    public final void onBankCardLimitResult(BankCardNumLimitUtil.CheckBankCardLimitInfoResult limitResult) {
        OpenCardUtil.dismissProgress();
        // The check answers asynchronously, so after the progress is dismissed nothing more is
        // done for an activity that is finishing.
        if (this.mActivity.isFinishing())
            return;
        if (limitResult == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.PASS_CHECK) {
            AddBankOrBusCardUtil.startBindBankCard(this.mActivity, null, this.cardRequestTimestamp, this.scene, this.entrance, this.logPrefix, this.walletProcessStartTime);
        } else if (limitResult == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX) {
            showLimitDialog(R.string.nfc_add_bank_card_reach_limit);
        } else if (limitResult == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.SPACE_NOT_ENUOUGH) {
            // The not-enough-space message depends on the region.
            int i = AccountComonUtil.isChinaRegion() ? R.string.bankcard_card_bind_fail_space_not_enough : com.huawei.base.R.string.addcard_reach_nxp_max_size;
            showLimitDialog(i);
        } else {
            // Any other result, null included, shows the server error toast through the
            // application-wide context.
            ToastManager.show(BaseCommonContext.getInstance(), com.huawei.wallet.bankcard.R.string.unconnect_server);
        }
    }

    public final void showUptsmNotInstalledDialog() {
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this.mActivity);
        Resources resources = this.mActivity.getResources();
        // Without resources the dialog is shown with no message.
        if (resources != null) {
            // The _80 text is used when the ROM version check reports false; the label comes from
            // getUnionPayApkName and may be null.
            if (!RomVersionUtil.isAboveEmui80()) {
                hwDialogInterface.setMessage(resources.getString(R.string.nfc_clean_card_open_uptsm_80, new Object[]{getUnionPayApkName()}));
            } else {
                hwDialogInterface.setMessage(resources.getString(R.string.nfc_clean_card_open_uptsm, new Object[]{getUnionPayApkName()}));
            }
        }
        hwDialogInterface.setPositiveButton(R.string.go_settings, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Opens settings with request code 23 and then closes this dialog.
                AddBankOrBusCardUtil.goToSettings(AddCardListHelper.this.mActivity, 23);
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        hwDialogInterface.setNegativeButton(R.string.nfc_cancel, null);
        hwDialogInterface.setCanceledOnTouchOutside(false);
        hwDialogInterface.show();
    }

    private void showCleanConfirmDialog(boolean cleanFailed) {
        // cleanFailed picks the retry wording; false gives the first-time prompt to remove all
        // bank cards.
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this.mActivity);
        if (cleanFailed) {
            hwDialogInterface.setMessage(R.string.nfc_retry_clean);
        } else {
            hwDialogInterface.setMessage(R.string.nfc_remove_all_bankcard_tip);
        }
        hwDialogInterface.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener returns true for every key, so the dialog consumes all key events;
                // only the back key's release (action 1 is ACTION_UP) dismisses it and reports a
                // cancel, once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK && 1 == event.getAction()) {
                    dialog.dismiss();
                    HiReportServerUtil.reportTrackEvent(AddCardListHelper.this.mActivity, "AddBankOrBusCardActivity", "user_cancel", null, null, null, null);
                    HiServerEventUtil.reportSceneEvent(AddCardListHelper.this.mActivity, 10001L);
                }
                return true;
            }
        });

        hwDialogInterface.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AddBankOrBusCardUtil.reportEvent(AddCardListHelper.this.mActivity, "AddBankOrBusCardActivity", "remove_all_bank_card_canceled", AddCardListHelper.this.cardRequestTimestamp);
                HiReportServerUtil.reportTrackEvent(AddCardListHelper.this.mActivity, "AddBankOrBusCardActivity", "user_cancel", null, null, null, null);
                HiServerEventUtil.reportSceneEvent(AddCardListHelper.this.mActivity, 10001L);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });

        hwDialogInterface.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // In the China region the secure element is initialised before cleaning, after
                // first installing or updating the service app through the download dialog (889)
                // when needed; elsewhere cards are cleared at once.
                if (AccountComonUtil.isChinaRegion()) {
                    if (!UPApkInstallOrUpdateUtil.needInstallOrUpdate(AddCardListHelper.this.mActivity.getApplicationContext())) {
                        AddCardListHelper.this.initEse();
                    } else {
                        AddCardListHelper.this.jumpToDownloadDialog(889);
                    }
                } else {
                    AddCardListHelper.this.clearLocalCards();
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        hwDialogInterface.show();
    }

    private void startBindCard() {
        // Gives the rest of the bank flow a log prefix that includes the process start time.
        this.logPrefix = "WalletProcess|BindCard|" + this.walletProcessStartTime + "|AddBankOrBusCard|";
        if (AccountComonUtil.isChinaRegion()) {
            // In China a missing or outdated service app first goes through the download dialog
            // with 888; handleActivityResult then resumes with loginAndAddCard(1) on RESULT_OK.
            if (!UPApkInstallOrUpdateUtil.needInstallOrUpdate(this.mActivity.getApplicationContext())) {
                loginAndAddCard(1, false);
            } else {
                jumpToDownloadDialog(888);
            }
        } else {
            loginAndAddCard(1, false);
        }
    }

    public void queryCardSupport() {
        // Outside the China region a single condition query answers through onQueryResult, and the
        // done flags are left unset.
        if (!AccountComonUtil.isChinaRegion()) {
            QuerySupportCondition.getInstance(this.mActivity).querySupport(this);
            return;
        }
        // When traffic cards are not a supported business the traffic query is marked done at
        // once, so the finish step waits only for the other three.
        if (SupportBusinessUtil.getInstance(this.mActivity).checkSupportBusiness("Traffic_Card")) {
            this.walletH5CardGetTransCardsAdapter.querySupportedTrafficCardList(new QuerySupportedTrafficCard());
        } else {
            this.trafficQueryDone = true;
            tryFinishQueries();
            this.canAddBusCard = false;
        }
        this.walletH5CardGetTransCardsAdapter.querySupportBankInfo(new QuerySupportBankInfoCallback() {
            @Override
            public void onSupportBankInfo(Map<String, SupportNFCBankInfo> bankInfoMap) {
                AddCardListHelper.this.bankQueryDone = true;
                tryFinishQueries();
                // A null or empty bank map disables bank cards, though updateBankCardSupport may
                // turn them back on for the oversea build.
                if (bankInfoMap != null && !bankInfoMap.isEmpty()) {
                    AddCardListHelper.this.canAddBankCard = true;
                } else {
                    AddCardListHelper.this.canAddBankCard = false;
                }
                updateBankCardSupport();
                LogC.info(TAG, "canAddBankCard isSupport = " + AddCardListHelper.this.canAddBankCard, false);
            }
        });
        NFCOpenApiImpl.isSupportHuaweiPay(this.mActivity, new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                LogC.info(TAG, "isSupportHuaweiPay isSupport = " + isSupport, false);
                AddCardListHelper.this.huaweiPayQueryDone = true;
                AddCardListHelper.this.huaweiPaySupported = isSupport;
                tryFinishQueries();
            }
        });
        // The eID query runs on the thread pool; its callback sets its done flag like the others.
        ThreadPoolFactory.execute(10010, "AddCardListHelper", "checkAndShowEntrance", new QuerySupportedEidCardRunnable(this.mActivity, new QuerySupportedEidCardCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                LogC.info(TAG, "isSupportEid isSupport = " + isSupport, false);
                AddCardListHelper.this.eidQueryDone = true;
                tryFinishQueries();
                AddCardListHelper.this.eidSupported = isSupport;
            }
        }));
        // Keys support refreshes in the background and does not count toward the finish step.
        checkKeysSupport();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        LogC.info(TAG, this.logPrefix + "OnActivityResult, request is " + requestCode + " ,result is " + resultCode, false);
        // -1 is Activity.RESULT_OK; any other result, including one for the settings request 23,
        // only logs a warning.
        if (888 == requestCode && resultCode == -1) {
            loginAndAddCard(1, false);
        } else if (889 == requestCode && resultCode == -1) {
            initEse();
        } else {
            LogC.warnMessage(TAG, "No this resultCode in onActivityResult");
        }
    }

    public void initCardSupport() {
        // Access cards start enabled only for the China region on a non-oversea build;
        // onQueryResult is the only other place that sets this flag.
        if (AccountComonUtil.isChinaRegion() && !CommonUtil.isOverseaVersion()) {
            this.canAddAccessCard = true;
        }
        this.walletH5CardGetTransCardsAdapter = Router.getCardInfoManager(this.mActivity);
        this.localCardInfoManager = new LocalCardInfoManager(this.mActivity);
        // Without a card-info manager no query or sync starts, so the query-based flags keep their
        // current values.
        if (this.walletH5CardGetTransCardsAdapter != null) {
            queryCardSupport();
            // The sync starts after the first query round; a non-empty issuer list triggers a
            // second round through the weakly held callback.
            this.walletH5CardGetTransCardsAdapter.syncInfosFromServer(new CheckServerSyncInfoFromServerCallback(this));
        }
    }

    public final void updateBankCardSupport() {
        // Can only add support: on the oversea build a true result from SupportConditionManage
        // turns bank cards on, and a false one leaves the current value.
        if (CommonUtil.isOverseaVersion()) {
            this.canAddBankCard |= SupportConditionManage.getInstance().isSupportBankCard(this.mActivity);
        }
    }

    /**
     * Reads the display label of the package looked up here for the not-installed dialog; returns
     * null when the package is missing or the lookup throws.
     */
    public String getUnionPayApkName() {
        String str = null;
        PackageManager packageManager = this.mActivity.getPackageManager();
        try {
            ApplicationInfo localApplicationInfo = packageManager
                    .getApplicationInfo("com.unionpay.tsmservice", PackageManager.GET_META_DATA);
            str = packageManager.getApplicationLabel(localApplicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogC.error(TAG, "AddBankOrBusCardActivity getUnionPayApkName failed NameNotFoundException. ", true);
        } catch (RuntimeException e) {
            LogC.errorMessage(TAG, "AddCardListHelper getUnionPayApkName RuntimeException. ");
        }
        return str;
    }

    public void resetSupportFlags(int resetType) {
        // Type 1 clears bank, eID and epidemic; type 2 also clears access and keys; type 3 clears
        // only eID; any other value clears nothing. For example type 2 with bus allowed and ride
        // code off leaves only bus, so dispatchAddCard starts the transport flow.
        if (resetType == 1) {
            this.canAddBankCard = false;
            this.canAddEidCard = false;
            this.canAddEpidemicCard = false;
        }
        if (resetType == 2) {
            this.canAddBankCard = false;
            this.canAddEidCard = false;
            this.canAddAccessCard = false;
            this.canAddKeys = false;
            this.canAddEpidemicCard = false;
        }
        if (resetType == 3) {
            this.canAddEidCard = false;
        }
        dispatchAddCard();
    }

    @Override
    @HAInstrumented
    public void onClick(View clickedView) {
        // nfc_add_next is handled as a bank-card request too; cancel and the dialog root fall to
        // the else branch and only close the chooser.
        int i = clickedView.getId();
        if (R.id.add_bus_card == i) {
            addTransportCard();
        } else if (R.id.add_ride_code == i) {
            addRideCode();
        } else if (R.id.nfc_add_next == i || R.id.add_bank_card == i) {
            addBankCard();
        } else if (R.id.add_eid == i) {
            addEidCard();
        } else if (R.id.add_dcep == i) {
            addDcepCard();
        } else if (R.id.add_keys == i) {
            addKeysCard(false);
        } else if (i == R.id.add_epidemic_card) {
            addEpidemicCard();
        } else {
            LogC.infoMessage(TAG, "onclick else");
        }
        // Every click ends by dismissing and dropping the chooser, whichever branch ran.
        HwDialogInterface hwDialogInterface = this.addCardTypeDialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.dismiss();
            this.addCardTypeDialog = null;
        }
        ViewClickInstrumentation.clickOnView(clickedView);
    }

    public final void addEidCard() {
        BasicServiceEnableControlUtil basicServiceEnableControlUtil = BasicServiceEnableControlUtil.getInstance();
        if (basicServiceEnableControlUtil.isEidEnabled()) {
            this.pendingAction = 3;
            loginAndAddCard(3, false);
        } else {
            basicServiceEnableControlUtil.showEnableServiceDialog(this.mActivity, "basic_service_eid");
        }
    }

    public final void addBankCard() {
        // The timestamp set here identifies this request in the download dialog, bind flow and
        // cancel reports.
        this.cardRequestTimestamp = System.currentTimeMillis();
        this.pendingAction = 1;
        startBindCard();
    }

    public final void chooseAddCardType() {
        // Checks the eID, keys and epidemic single cases in that order before falling back to the
        // chooser dialog.
        if (isEidCardOnly()) {
            addEidCard();
        } else if (isKeysOnly()) {
            addKeysCard(false);
        } else if (canAddEpidemicOnly()) {
            addEpidemicCard();
        } else {
            showAddCardTypeDialog();
        }
    }

    private void updateEidAvailability() {
        // eID needs both the pay-support and eID query results to be true.
        if (this.huaweiPaySupported && this.eidSupported) {
            this.canAddEidCard = true;
        } else {
            this.canAddEidCard = false;
        }
    }

    public class QuerySupportedTrafficCard implements QuerySupportedTrafficCardListCallback {
        @Override
        public void onTrafficCardList(Map<String, SupportedTrafficCardListItem> trafficCardMap) {
            // A null or empty traffic map disables bus cards; the done flag is set either way.
            AddCardListHelper.this.trafficQueryDone = true;
            AddCardListHelper.this.tryFinishQueries();
            if (trafficCardMap != null && trafficCardMap.size() > 0) {
                AddCardListHelper.this.canAddBusCard = true;
            } else {
                AddCardListHelper.this.canAddBusCard = false;
            }
            LogC.info(TAG, "canAddBusCard isSupport = " + AddCardListHelper.this.canAddBusCard, false);
        }
    }

    @Override
    public void onQueryResult(String statusCode, boolean isQuerySuccess, String msg) {
        // Bank support is computed first so updateBankCardSupport can add to it; bus support is
        // judged without the message. Only the progress is cancelled here, so canAddEidCard is
        // left as it was.
        this.canAddBankCard = WalletCardViewQueryManager.canAddBankCard(this.mActivity, statusCode, isQuerySuccess, msg);
        updateBankCardSupport();
        this.canAddAccessCard = WalletCardViewQueryManager.canAddAccessCard(this.mActivity, statusCode, isQuerySuccess, msg);
        this.canAddBusCard = WalletCardViewQueryManager.canAddBusCard(this.mActivity, statusCode, isQuerySuccess);
        LogC.info(TAG, "call canAddBankCard isSupport = " + this.canAddBankCard, false);
        LogC.info(TAG, "call canAddAccessCard isSupport = " + this.canAddAccessCard, false);
        LogC.info(TAG, "call canAddBusCard isSupport = " + this.canAddBusCard, false);
        this.mActivity.cancelProgress();
    }

    @Override
    public void onInitResult(int resultCode) {
        // Dismisses the waiting dialog from initEse and reports any nonzero code as failed. -5
        // shows the dialog that leads to settings, -3 a no-network toast, 0 clears local cards and
        // reports success, and any other code offers the clean dialog in retry wording.
        DialogUtils.dismissDialog(this.progressDialog);
        if (resultCode != 0) {
            HiReportServerUtil.reportTrackEvent(this.mActivity, "AddBankOrBusCardActivity", "user_ok", "failed", String.valueOf(resultCode), null, null);
        }
        if (resultCode != -5) {
            if (resultCode != -3) {
                if (resultCode != 0) {
                    showCleanConfirmDialog(true);
                } else {
                    clearLocalCards();
                    HiReportServerUtil.reportTrackEvent(this.mActivity, "AddBankOrBusCardActivity", "user_ok", "success", String.valueOf(resultCode), null, null);
                }
            } else {
                Toast.makeText(this.mActivity, R.string.error_no_network_failed, Toast.LENGTH_LONG).show();
            }
        } else {
            showUptsmNotInstalledDialog();
        }
    }
}
