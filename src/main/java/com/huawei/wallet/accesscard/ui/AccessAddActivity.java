/*
 * Builds the screen for adding an access key: a simulated access card group and household,
 * hotel/organization and device lock groups, whose data comes from a service-card component. A tap
 * leads either to the NFC add-card activity or to a white-card open through WhiteCardAddLogic.
 * onCreate reads the intent and starts a background check that resolves the auto-entrance pass
 * group and queries per-group support flags; the results reach the main thread as numbered handler
 * messages that fill each group. When launched from a QR scan with an AID, the screen tries to
 * open the matching key by itself, using autoEntranceFlag and autoEntranceCount to decide between
 * starting the open and showing a failure dialog.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AddKeyJsonObjectAdapter;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.business.access.data.AccessM1CardCallBack;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.walletcard.util.FlowControlUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own View.OnClickListener for the simulate button and the simulate title, and
 * onClick tells them apart by view id. Lock entries get their own anonymous listeners, built in
 * the addXKeys methods.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class AccessAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Has the same value as the delay queryPassGroupSupportVersion uses for message 1, though that
     * method passes the literal 1000L.
     */
    public static final int DELAY_QUERY_MS = 1000;
    /**
     * The MSG_ constants match the literal what codes used by the handler and
     * dispatchHandlerMessage: 0 data ready, 1 check, 2 timeout, 3 organization, 4 household, 5
     * simulate, 6 device, and 11 to 13 the auto-entrance failures. Code 1 has no branch in
     * dispatchHandlerMessage; it is posted with a delay and removed in onInitDataReady.
     */
    public static final int MSG_CANCEL_ALREADY_CREATED = 13;
    public static final int MSG_CANCEL_AUTO_FAIL = 11;
    public static final int MSG_CANCEL_TIME_MAX = 12;
    public static final int MSG_DEVICE_LOADED = 6;
    public static final int MSG_HOUSE_LOADED = 4;
    public static final int MSG_ORG_LOADED = 3;
    public static final int MSG_QUERY_CHECK = 1;
    public static final int MSG_QUERY_DONE = 0;
    public static final int MSG_REQUEST_TIMEOUT = 2;
    public static final int MSG_SIMULATE_LOADED = 5;
    public static final String TAG = "AccessAddActivity";
    /**
     * Static, and it only dismisses the dialog it is attached to, so one instance serves every
     * activity without holding a reference to any of them.
     */
    public static DialogInterface.OnClickListener dismissListener = (pos, which) -> pos.dismiss();
    /**
     * Filled by addCardAction with the current user's cards from the TA store.
     * deleteAllAccessCards reads it later, so a clear acts on the list from the most recent
     * addCardAction.
     */
    public List<TACardInfo> accessCardList;
    public View loadingView;
    /**
     * Used only in "more" mode: ClickMoreListener clears and fills it with every item of one
     * group, and onBackPressed hides it again.
     */
    public AddKeyServiceCardGroup showAllGroup;
    /**
     * Holds the per-category groups. It is hidden while showAllGroup is visible and shown again on
     * back.
     */
    public LinearLayout itemPartsLayout;
    public View simulateTitleView;
    /**
     * Each of these lists is assigned either on a pool thread or on the main thread, and is read
     * by the matching addXKeys or addSimulateGroup only after its handler message arrives on the
     * main thread.
     */
    public List<BaseServiceCardBean> simulateCardData;
    public List<BaseServiceCardBean> homeLockData;
    public List<BaseServiceCardBean> hotelLockData;
    public List<BaseServiceCardBean> deviceLockData;
    public HwButton simulateItemButton;
    public AddKeyServiceCardGroup simulateGroup;
    public AddKeyServiceCardGroup smartHomeLockGroup;
    public AddKeyServiceCardGroup hotelLockGroup;
    public AddKeyServiceCardGroup deviceLockGroup;
    /**
     * Set by initServiceCard in onCreate. loadInitData, loadHouseholdKeys and loadDeviceKeys call
     * it without a null check, so it has to be set before any of them runs.
     */
    public IServiceCard serviceCard;
    /**
     * One dialog shared by showClearDialog, showInfoDialog and showContinueOpenCardDialog, which
     * create it only when it is null. Each call overwrites the message and buttons that the
     * previous user set. showForbidOpenCardDialog replaces it with a fresh instance.
     */
    public HwDialogInterface dialog;
    /**
     * Used only by the card-clearing flow through showLoadingDialog and dismissLoadingDialog. The
     * loading states elsewhere go through the inherited showProgress and cancelProgress.
     */
    public HwProgressDialogInterface progressDialog;
    /**
     * True after a group's "more" link was tapped. onBackPressed reads it to restore the grouped
     * layout instead of finishing.
     */
    public boolean inMoreMode;
    /**
     * These three flags are recomputed for every simulate card after the first in
     * addSimulateGroup, so after the loop they hold the values for the last card checked.
     */
    public boolean isBlankCard;
    public boolean filterBlankEntrance;
    public boolean userIdTailMismatch;
    /**
     * Read from the "AID" extra. A non-blank value combined with the QR-scan entrance type
     * switches on autoEntranceFlag.
     */
    public String autoEntranceAid;
    /**
     * Copied from the tapped simulate card and sent to the NFC add-card activity as the "AuthKey"
     * extra.
     */
    public String authKey;
    /**
     * First read from the intent. checkAutoEntranceStatus overwrites it with the pass type id
     * looked up from the AID, and the addXKeys methods compare each card's pass type id against
     * it.
     */
    public String autoEntrancePassTypeId;
    /**
     * For the auto flow this must end up as key_household, key_organization or key_device. Any
     * other value, or none, ends in failure message 11.
     */
    public String autoEntrancePassTypeGroup;
    public String autoEntranceType;
    /**
     * Starts as "". onCreate replaces it with the "passTypeId" extra, which may be null, and a
     * simulate card tap replaces it again. startNfcAddCard sends it as "issuer_id".
     */
    public String accPassTypeId = "";
    /**
     * Defaults to 0 when the extra is missing. It is carried into the analytics reports and into
     * the NFC add-card intent.
     */
    public long accessCardIssueRequestId;
    /**
     * The three issuer flags stay at -1 until queryPassGroupSupportVersion sets them. A value of 0
     * makes the group visible in onInitDataReady. Any other value, including -1, makes
     * needsXAutoEntrance report an unsupported target group.
     */
    public int orgIssuerFlag = -1;
    public int houseIssuerFlag = -1;
    public int deviceIssuerFlag = -1;
    /**
     * Each error callback for the target group's service-card request adds one, and so does each
     * checkXAutoEntrance call. The test is equality with 2, so message 11 goes out on the second
     * such event only; a third event moves past 2 without sending anything.
     */
    public int autoEntranceCount = 0;
    /**
     * Cleared as soon as an automatic open starts, on timeout (message 2), and in
     * showAutoEntranceFailure. Later callbacks test it, so clearing it stops any further automatic
     * action.
     */
    public boolean autoEntranceFlag = false;
    /**
     * Stops requestHelpUrl from starting a second query while one is pending. It is reset only
     * inside the query's finish callback.
     */
    public boolean helpLoading = false;

    /**
     * 最小点击间隔
     */
    public static final long CLICK_INTERVAL_MS = 1600L;

    /**
     * Same value as the request code startNfcAddCard passes. onActivityResult does nothing with it
     * beyond forwarding to super.
     */
    public static final int REQUEST_ADD_NFC_CARD = 17;

    /**
     * Service-card key for the device lock group, equal to the "key_device" literal used
     * elsewhere.
     */
    public static final String KEY_DEVICE = "key_device";

    /**
     * Created in onCreate before any data load starts. addDeviceKeys and addHouseKeys call it
     * directly to get match AIDs, toAddWhiteCardFinal clears cards through it, and
     * openCardByIssuer hands it the open parameters.
     */
    public WhiteCardAddLogic whiteCardLogic;

    /**
     * Built with a Callback and no Looper, so it is bound to the thread that constructs the
     * activity, the main thread. Pool runnables and service callbacks use it to bring results back
     * to the UI thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after destroy are consumed without touching views or dialogs.
            // Returning true marks them as handled.
            if (AccessAddActivity.this.isDestroyed()) {
                return true;
            }
            // Only 12 and 13 are handled here; every other code goes to dispatchHandlerMessage.
            // Returning false lets Handler fall through to its own handleMessage, which is empty
            // for a plain Handler.
            int i = msg.what;
            if (i != 12) {
                if (i != 13) {
                    AccessAddActivity.this.dispatchHandlerMessage(msg);
                } else {
                    // Code 13 comes from addOrgKeys when the auto-entrance target card already
                    // exists.
                    LogC.info(AccessAddActivity.TAG, "CANCEL_AUTO_ENTRANCE_CREATED");
                    AccessAddActivity accessAddActivity = AccessAddActivity.this;
                    accessAddActivity.showAutoEntranceFailure(accessAddActivity.getResources()
                            .getString(R.string.ac_household_cancel_auto_entrance_already_created));
                }
                return false;
            }
            // Code 12 comes from notifyAutoEntranceTimeout when the household or device target
            // already exists.
            LogC.info(AccessAddActivity.TAG, "CANCEL_AUTO_ENTRANCE_TIME_MAX");
            AccessAddActivity accessAddActivity2 = AccessAddActivity.this;
            accessAddActivity2.showAutoEntranceFailure(accessAddActivity2.getResources()
                    .getString(R.string.ac_household_cancel_auto_entrance_match_max));
            return false;
        }
    });

    /**
     * Callback for the organization (hotel) request made in loadInitData. A success is parsed off
     * the callback thread and ends in message 3, which runs addOrgKeys.
     */
    public IServiceCardCallBack serviceCardCallBack = new IServiceCardCallBack() {
        @Override
        public void onError(String errorMsg) {
            LogC.infoWithFlag("AccessAddActivity", "getServiceCard key_organization error", false);
            // Errors count toward autoEntranceCount only when the auto flow targets the
            // organization group. Errors in other groups are just logged.
            if (AccessAddActivity.this.autoEntranceFlag && TextUtils.equals(AccessAddActivity.this.autoEntrancePassTypeGroup, "key_organization")) {
                AccessAddActivity.this.autoEntranceCount = AccessAddActivity.this.autoEntranceCount + 1;
                if (AccessAddActivity.this.autoEntranceCount == 2) {
                    LogC.infoWithFlag("AccessAddActivity", "getServiceCard key_organization error auto_entrance_count == 2", false);
                    AccessAddActivity.this.handler.sendEmptyMessage(11);
                }
            }
        }

        @Override
        public void onSuccess(Object dataListObj) {
            // Unchecked cast. A payload that is not a List throws ClassCastException here, before
            // any parsing.
            List dataList = (List) dataListObj;
            LogC.infoWithFlag("AccessAddActivity", "getServiceCard key_organization success" + dataList.size(), false);
            // The JSON conversion runs through ThreadPoolFactory, and the handler message brings
            // the result back so addOrgKeys touches views on the main thread.
            ThreadPoolFactory.executeByType(10010, "AccessAddActivity", "IServiceCardCallBack-callSuccess", new WalletRunnable() {
                @Override
                public void run() {
                    AddKeyJsonObjectAdapter jsonAdapter = new AddKeyJsonObjectAdapter();
                    // The globalization map is built from the same list and set on the adapter
                    // before getDataFromJson, so the conversion can use the localized texts.
                    jsonAdapter.setGlobalizationMaps(AcServiceCardDataManager.getInstance().getPassTypeIdToGlobalizationMap(AccessAddActivity.this.mContext, dataList));
                    AccessAddActivity.this.hotelLockData = jsonAdapter.getDataFromJson(dataList);
                    // Duplicate removal applies only to the hotel list. The household and device
                    // lists are used as parsed.
                    HotelCardUtils.removeDuplicateHotelCard(AccessAddActivity.this.hotelLockData);
                    AccessAddActivity.this.handler.sendEmptyMessage(3);
                }
            });
        }
    };

    /**
     * Sets the title by region and reads the auto-entrance extras into fields. It returns true on
     * every path.
     */
    private boolean parseIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // In the China region the title comes from a fixed resource; elsewhere the resource is
        // looked up by name at runtime.
        if (AccountComonUtil.isChina2()) {
            setTitle(R.string.card_area_list_title_keys);
        } else {
            setTitle(ResourceUtil.getStringId(this, "hw_card_area_list_title_access_card"));
        }
        // A missing request id reads as 0, which is then forwarded unchanged.
        this.accessCardIssueRequestId = SecureCommonUtil.getLongExtra(safeIntent, "access_card_issue_request_id", 0L);
        this.autoEntranceAid = safeIntent.getStringExtra("AID");
        this.autoEntrancePassTypeId = safeIntent.getStringExtra("auto_entrance_passTypeId");
        this.autoEntrancePassTypeGroup = safeIntent.getStringExtra("auto_entrance_passTypeGroup");
        this.autoEntranceType = safeIntent.getStringExtra("auto_entrance_type");
        // Example: AID "X" with type auto_entrance_type_scan_qrcode gives true. An empty AID, or
        // any other entrance type, gives false even when the other value is present.
        this.autoEntranceFlag = !StringUtil.isEmpty(this.autoEntranceAid, true) && TextUtils.equals(this.autoEntranceType, "auto_entrance_type_scan_qrcode");
        LogC.infoWithFlag("AccessAddActivity", "auto_entrance_aid = " + this.autoEntranceAid, false);
        LogC.infoWithFlag("AccessAddActivity", "auto_entrance_passTypeId = " + this.autoEntrancePassTypeId, false);
        LogC.infoWithFlag("AccessAddActivity", "auto_entrance_passTypeGroup = " + this.autoEntrancePassTypeGroup, false);
        LogC.infoWithFlag("AccessAddActivity", "auto_entrance_type = " + this.autoEntranceType, false);
        LogC.infoWithFlag("AccessAddActivity", "auto_entrance_flag = " + this.autoEntranceFlag, false);
        return true;
    }

    /**
     * Shown when WalletTaManager has no TA info. It cannot be cancelled by back or an outside
     * touch, and its only button dismisses it.
     */
    private void showTaInitFailDialog() {
        LogC.infoWithFlag("AccessAddActivity", "showTaInitFail() begin", false);
        HwDialogInterface taInitFailAlertDialog = WidgetBuilder.createDialog(this);
        taInitFailAlertDialog.setCancelable(false);
        taInitFailAlertDialog.setMessage(getResources().getString(R.string.ac_ta_init_fail));
        taInitFailAlertDialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, dismissListener);
        taInitFailAlertDialog.show();
        LogC.infoWithFlag("AccessAddActivity", "showTaInitFail() end", false);
    }

    /**
     * A new dialog is built only when none is showing. A second call while one is visible keeps
     * the first dialog and its message.
     */
    private void showLoadingDialog(String message) {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface == null || !hwProgressDialogInterface.isShowing()) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setMessage(message);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog was ever created: the null and isShowing checks turn it into a
     * no-op.
     */
    private void dismissLoadingDialog() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Positive action of the clear dialog, for both the first prompt and the retry prompt. The
     * dialog is dismissed before deletion starts so the loading dialog is not stacked under it.
     */
    @HAInstrumented
    public final void onRetryCleanClick(DialogInterface pos, int which) {
        pos.dismiss();
        deleteAllAccessCards();
        ViewClickInstrumentation.clickOnDialog(pos, which);
    }

    /**
     * Adapter that forwards to onRetryCleanClick. showClearDialog installs it as the positive
     * button.
     */
    public DialogInterface.OnClickListener retryCleanListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface pos, int which) {
            AccessAddActivity.this.onRetryCleanClick(pos, which);
        }
    };

    /**
     * Must run after setContentView, because every findViewById here assumes the add-type layout
     * is inflated.
     */
    private void initView() {
        this.simulateTitleView = findViewById(R.id.access_card_simulate_title);
        this.loadingView = findViewById(R.id.loading);
        this.simulateItemButton = (HwButton) findViewById(R.id.access_simulate_item_btn);
        this.simulateItemButton.setOnClickListener(this);
        this.simulateTitleView.setOnClickListener(this);
        // For the "ug" locale the simulate button text is shrunk to size 10. Other languages keep
        // the layout default.
        if ("ug".equals(this.mContext.getResources().getConfiguration().locale.getLanguage())) {
            this.simulateItemButton.setTextSize(10.0f);
        }
        // The four category groups start out without cards. onInitDataReady decides which ones are
        // visible, and the addXKeys methods fill them.
        this.simulateGroup = (AddKeyServiceCardGroup) findViewById(R.id.access_card_simulate);
        this.smartHomeLockGroup = (AddKeyServiceCardGroup) findViewById(R.id.access_card_smart_home_lock);
        this.hotelLockGroup = (AddKeyServiceCardGroup) findViewById(R.id.access_card_hotel_lock);
        this.deviceLockGroup = (AddKeyServiceCardGroup) findViewById(R.id.access_card_device_lock);
        this.itemPartsLayout = (LinearLayout) findViewById(R.id.show_item_parts);
        this.showAllGroup = (AddKeyServiceCardGroup) findViewById(R.id.show_item_all);
    }

    /**
     * Opens the NFC add-card flow for add type 3, used when an access card is added. The intent is
     * limited to this app's package by setPackage, and the result is requested with code 17.
     */
    private void startNfcAddCard(int addCardType) {
        LogC.infoWithFlag("AccessAddActivity", "addNfcCard ,type = " + addCardType, false);
        LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],addNfcCard,type=" + addCardType, false);
        // Without network a long toast is shown and nothing is launched.
        if (!Util.isNetworkAvailable(this)) {
            Toast.makeText(this, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        cancelProgress();
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.putExtra("access_card_issue_request_id", this.accessCardIssueRequestId);
        intent.putExtra("key_nfc_add_card_type", addCardType);
        intent.putExtra("issuer_id", this.accPassTypeId);
        intent.putExtra("AuthKey", this.authKey);
        intent.setPackage(this.mContext.getPackageName());
        // Entrance code 30 is added only for the QR-scan entrance type.
        if (TextUtils.equals(this.autoEntranceType, "auto_entrance_type_scan_qrcode")) {
            intent.putExtra("key_enterance", 30);
        }
        // Example: with a support-blank value of 0 and the blank-card pass type id selected, the
        // intent also carries access_m1card_flag 8. Any other support value leaves the extra out.
        if (AccessCardUtils.getSupportBlankValue(this) == 0 && this.accPassTypeId != null && this.accPassTypeId.equals("hwpass.ac.blankcard")) {
            intent.putExtra("access_m1card_flag", 8);
        }
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 17);
    }

    /**
     * When the intent's passGroup is key_accesscard, the access-card add flow starts straight
     * away, without waiting for the groups to load.
     */
    private void checkPassGroupAutoEntrance() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String passGroup = safeIntent.getStringExtra("passGroup");
        if ("key_accesscard".equals(passGroup)) {
            addAccessCard();
        }
    }

    /**
     * Starts a flow-control query for the household group through FlowControlUtil.
     */
    public final void initFlowControl() {
        new FlowControlUtil(this).queryFlowControl("key_household");
    }

    /**
     * Nullifies every card in accessCardList and then reports through onClearCardResult.
     * isWithoutPass is computed before the nullify call, so the deletion report reflects the cards
     * as they were.
     */
    public final void deleteAllAccessCards() {
        LogC.info(TAG, "deleteAllAccessCard");
        showLoadingDialog(getString(com.huawei.base.R.string.CS_waiting_progress_message));
        final boolean isWithoutPass = AccessCardUtil.isAccessCardWithoutPass(this.mContext, this.accessCardList);
        AccessCardOperateLogic.getInstance(this).nullifyCards(this.accessCardList, new NullifyCardResultCallback() {
            @Override
            public void onNullifyResult(int resultCode) {
                // Result code 0 counts as success. Any other code is treated as failure and leads
                // to the retry prompt.
                if (resultCode == 0) {
                    AccessCardUtil.reportPassesOnDeleteAllCards(AccessAddActivity.this.mContext, isWithoutPass);
                    AccessAddActivity.this.onClearCardResult(true);
                    return;
                }
                AccessAddActivity.this.onClearCardResult(false);
            }
        });
    }

    /**
     * Gets the TA's default cards and passes a null list, like an empty one, straight to
     * judgeCanAddCard for the access-card issuer with card type 13.
     */
    public final void checkCardLimit() {
        ArrayList<TACardInfo> accessList = WalletTaManager.getOrInitInstance(this).getDefaultCards();
        if (accessList == null) {
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],getCardLimit,accessList==null", false);
            judgeCanAddCard("t_huawei_mjk", 13, null, null, null);
            return;
        }
        checkCardLimitList(accessList);
    }

    /**
     * An empty list skips the count check entirely and goes to the open-availability check.
     */
    public final void checkCardLimitList(ArrayList<TACardInfo> accessList) {
        if (accessList.size() > 0) {
            checkCardLimitCount(accessList);
        } else {
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],getCardLimit,accessList.size()", false);
            judgeCanAddCard("t_huawei_mjk", 13, null, null, null);
        }
    }

    /**
     * The limit is 5 cards. Example: 4 existing cards continue to judgeCanAddCard, while 5 or more
     * show the limit dialog and stop.
     */
    public final void checkCardLimitCount(ArrayList<TACardInfo> accessList) {
        if (accessList.size() >= 5) {
            showLimitDialog(R.string.nfc_add_access_card_limit);
            return;
        }
        LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],getCardLimit,5>accessList.size()>0", false);
        judgeCanAddCard("t_huawei_mjk", 13, null, null, null);
    }

    /**
     * On success a toast is shown and addCardAction runs again; it re-reads the user's cards and,
     * once none are left, goes on to the limit check. On failure the clear dialog is shown with
     * retry text, and its positive button calls deleteAllAccessCards again.
     */
    public final void onClearCardResult(boolean isSuccess) {
        LogC.info(TAG, "getClearCardResult isSuccess " + isSuccess);
        dismissLoadingDialog();
        if (isSuccess) {
            ToastManager.showToast(this, com.huawei.nfc.R.string.nfc_clean_done);
            addCardAction();
            return;
        }
        showClearDialog(true);
    }

    /**
     * The three needsXAutoEntrance checks are true when the auto flow targets that group and the
     * group's support flag is not 0. Example: target key_device with deviceIssuerFlag 1 gives
     * true, and queryPassGroupSupportVersion then posts failure 11.
     */
    public final boolean needsDeviceAutoEntrance() {
        return this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeGroup, "key_device") && this.deviceIssuerFlag != 0;
    }

    public final boolean needsOrgAutoEntrance() {
        return this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeGroup, "key_organization") && this.orgIssuerFlag != 0;
    }

    public final boolean needsHouseAutoEntrance() {
        return this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeGroup, "key_household") && this.houseIssuerFlag != 0;
    }

    /**
     * Requests the device lock cards. Errors count toward autoEntranceCount for a device target,
     * and a success is parsed off the callback thread and then sends message 6, which runs
     * addDeviceKeys.
     */
    public final void loadDeviceKeys() {
        this.serviceCard.requestServiceCard(this.mContext, KEY_DEVICE, null, new IServiceCardCallBack() {
            @Override
            public void onError(String errorMsg) {
                LogC.infoWithFlag("AccessAddActivity", "getServiceCard key_device error", false);
                if (AccessAddActivity.this.autoEntranceFlag && TextUtils.equals(AccessAddActivity.this.autoEntrancePassTypeGroup, "key_device")) {
                    AccessAddActivity.this.autoEntranceCount = AccessAddActivity.this.autoEntranceCount + 1;
                    if (AccessAddActivity.this.autoEntranceCount == 2) {
                        LogC.infoWithFlag("AccessAddActivity", "getServiceCard key_device error auto_entrance_count == 2", false);
                        AccessAddActivity.this.handler.sendEmptyMessage(11);
                    }
                }
            }

            @Override
            public void onSuccess(Object dataListObj) {
                List dataList = (List) dataListObj;
                LogC.infoWithFlag("AccessAddActivity", "getServiceCard key_device success" + dataList.size(), false);
                ThreadPoolFactory.executeByType(10010, "AccessAddActivity", "getDeviceData", new WalletRunnable() {
                    @Override
                    public void run() {
                        AddKeyJsonObjectAdapter jsonAdapter = new AddKeyJsonObjectAdapter();
                        jsonAdapter.setGlobalizationMaps(AcServiceCardDataManager.getInstance().getPassTypeIdToGlobalizationMap(AccessAddActivity.this.mContext, dataList));
                        AccessAddActivity.this.deviceLockData = jsonAdapter.getDataFromJson(dataList);
                        AccessAddActivity.this.handler.sendEmptyMessage(6);
                    }
                });
            }
        });
    }

    /**
     * Looks up the help page address from the dictionary service and opens it with the
     * acUrlWhiteList check. The helpLoading guard drops taps made while a query is pending.
     */
    public final void requestHelpUrl() {
        if (!this.helpLoading) {
            this.helpLoading = true;
            CfgUrlManager.getInstance(this).queryDicItem(AccesscardManager.getAccessCardHelpUrlKey(), new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String url) {
                    // The URL is passed on without a local empty check;
                    // checkUrlThenJumpToWebActivity receives it exactly as the callback delivered
                    // it.
                    AccesscardManager.checkUrlThenJumpToWebActivity(AccessAddActivity.this, AccessAddActivity.this.getString(R.string.access_card_use_help), url, false, "acUrlWhiteList", "help", null);
                    AccessAddActivity.this.helpLoading = false;
                }
            });
        }
    }

    /**
     * Requests the household lock cards. Errors count toward autoEntranceCount for a household
     * target, and a success is parsed off the callback thread and then sends message 4, which runs
     * addHouseKeys.
     */
    public final void loadHouseholdKeys() {
        this.serviceCard.requestServiceCard(this.mContext, "key_household", null, new IServiceCardCallBack() {
            @Override
            public void onError(String errorMsg) {
                LogC.infoWithFlag("AccessAddActivity", "getServiceCard key_household error", false);
                if (AccessAddActivity.this.autoEntranceFlag && TextUtils.equals(AccessAddActivity.this.autoEntrancePassTypeGroup, "key_household")) {
                    AccessAddActivity.this.autoEntranceCount = AccessAddActivity.this.autoEntranceCount + 1;
                    if (AccessAddActivity.this.autoEntranceCount == 2) {
                        LogC.infoWithFlag("AccessAddActivity", "getServiceCard key_household error auto_entrance_count == 2", false);
                        AccessAddActivity.this.handler.sendEmptyMessage(11);
                    }
                }
            }

            @Override
            public void onSuccess(Object dataListObj) {
                List dataList = (List) dataListObj;
                LogC.infoWithFlag("AccessAddActivity", "getServiceCard key_household success" + dataList.size(), false);
                ThreadPoolFactory.executeByType(10010, "AccessAddActivity", "getHouseholdData", new WalletRunnable() {
                    @Override
                    public void run() {
                        AddKeyJsonObjectAdapter jsonAdapter = new AddKeyJsonObjectAdapter();
                        jsonAdapter.setGlobalizationMaps(AcServiceCardDataManager.getInstance().getPassTypeIdToGlobalizationMap(AccessAddActivity.this.mContext, dataList));
                        AccessAddActivity.this.homeLockData = jsonAdapter.getDataFromJson(dataList);
                        AccessAddActivity.this.handler.sendEmptyMessage(4);
                    }
                });
            }
        });
    }

    /**
     * Shows the loading progress and moves the auto-entrance resolution and the support-flag
     * queries onto ThreadPoolFactory. Every path inside the runnable reaches
     * queryPassGroupSupportVersion.
     */
    public final void checkAutoEntranceStatus() {
        showProgress(getString(R.string.hwpay_is_loading));
        ThreadPoolFactory.executeByType(10010, "AccessAddActivity", "getKeyControl", new WalletRunnable() {
            @Override
            public void run() {
                if (AccessAddActivity.this.autoEntranceFlag && TextUtils.equals(AccessAddActivity.this.autoEntranceType, "auto_entrance_type_scan_qrcode")) {
                    // Replaces any pass type id from the intent with the one mapped from the
                    // scanned AID.
                    AccessAddActivity.this.autoEntrancePassTypeId = WhiteCardUtils.getPassTypeIdByAid(AccessAddActivity.this.mContext, AccessAddActivity.this.autoEntranceAid);
                    LogC.infoWithFlag("AccessAddActivity", "auto_entrance_passTypeId = " + AccessAddActivity.this.autoEntrancePassTypeId, false);
                    // An AID with no known pass type, a pass type with no group, or a group
                    // outside the three lock groups each post message 11. The failure takes effect
                    // only when the handler runs, so the runnable still goes on to query the
                    // flags.
                    if (StringUtil.isEmpty(AccessAddActivity.this.autoEntrancePassTypeId, true)) {
                        AccessAddActivity.this.handler.sendEmptyMessage(11);
                    } else {
                        PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(AccessAddActivity.this.mContext).getPassTypeIdInfo(AccessAddActivity.this.autoEntrancePassTypeId);
                        if (passTypeIdInfo == null || StringUtil.isEmpty(passTypeIdInfo.getPassTypeGroup(), true)) {
                            LogC.infoWithFlag("AccessAddActivity", "getPassTypeGroup fail, auto_entrance_passTypeId = " + AccessAddActivity.this.autoEntrancePassTypeId, false);
                            AccessAddActivity.this.handler.sendEmptyMessage(11);
                        } else {
                            LogC.infoWithFlag("AccessAddActivity", "getPassTypeGroup success, auto_entrance_passTypeId = " + AccessAddActivity.this.autoEntrancePassTypeId, false);
                            AccessAddActivity.this.autoEntrancePassTypeGroup = passTypeIdInfo.getPassTypeGroup();
                            LogC.infoWithFlag("AccessAddActivity", "auto_entrance_passTypeGroup = " + AccessAddActivity.this.autoEntrancePassTypeGroup, false);
                            if (!TextUtils.equals(AccessAddActivity.this.autoEntrancePassTypeGroup, "key_household") && !TextUtils.equals(AccessAddActivity.this.autoEntrancePassTypeGroup, "key_organization") && !TextUtils.equals(AccessAddActivity.this.autoEntrancePassTypeGroup, "key_device")) {
                                AccessAddActivity.this.handler.sendEmptyMessage(11);
                            }
                        }
                    }
                }
                // Reached whether or not auto entrance is active, so the normal screen load always
                // goes through this call.
                AccessAddActivity.this.queryPassGroupSupportVersion();
            }
        });
    }

    /**
     * Asks AcServiceCardDataManager whether the device supports the blank M1 card. Only the
     * supported case sends message 5, which builds the simulate group.
     */
    public final void checkMifareBlankCard() {
        AcServiceCardDataManager.getInstance().getMifareBlankCardData(this, new AccessM1CardCallBack() {
            @Override
            public void onSupported() {
                LogC.infoWithFlag("AccessAddActivity", "This device support Mifare Blank Card. ", false);
                AccessAddActivity.this.handler.sendEmptyMessage(5);
            }

            @Override
            public void onUnsupported() {
                LogC.infoWithFlag("AccessAddActivity", "This device does not support Mifare Blank Card. ", false);
            }
        });
    }

    /**
     * Runs inside the checkAutoEntranceStatus runnable. Message 1 is posted for 1 s and message 2
     * for 12 s, and onInitDataReady removes both when message 0 arrives. If the three flag queries
     * take longer than 12 s, message 2 is handled first: it shows the timeout toast and ends auto
     * entrance, but message 0 still loads the data afterwards.
     */
    public final void queryPassGroupSupportVersion() {
        LogC.infoWithFlag("AccessAddActivity", "query passGroupSupportVersion begin ", false);
        this.handler.sendEmptyMessageDelayed(1, 1000L);
        this.handler.sendEmptyMessageDelayed(2, 12000L);
        checkCapVersion();
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        this.houseIssuerFlag = iPassManager.getPassGroupSupportFlag(this.mContext, "key_household");
        LogC.infoWithFlag("AccessAddActivity", "houseIssuerFlag = " + this.houseIssuerFlag, false);
        // Each group is checked right after its flag is read, so an unsupported target group posts
        // failure 11 before the remaining flags are queried.
        if (needsHouseAutoEntrance()) {
            this.handler.sendEmptyMessage(11);
        }
        this.orgIssuerFlag = iPassManager.getPassGroupSupportFlag(this.mContext, "key_organization");
        LogC.infoWithFlag("AccessAddActivity", "orgIssuerFlag = " + this.orgIssuerFlag, false);
        if (needsOrgAutoEntrance()) {
            this.handler.sendEmptyMessage(11);
        }
        this.deviceIssuerFlag = iPassManager.getPassGroupSupportFlag(this.mContext, "key_device");
        LogC.infoWithFlag("AccessAddActivity", "deviceIssuersFlag = " + this.deviceIssuerFlag, false);
        if (needsDeviceAutoEntrance()) {
            this.handler.sendEmptyMessage(11);
        }
        LogC.infoWithFlag("AccessAddActivity", "query passGroupSupportVersion end ", false);
        // Posted last, after all three flags are set, so onInitDataReady sees the final values
        // when deciding which groups to show.
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Main-thread routing for every code except 12 and 13: 0 finishes setup, 2 is the request
     * timeout, 3 to 6 build a group, and 11 shows the recognition failure. Code 1 and unknown
     * codes fall through with no effect.
     */
    public final void dispatchHandlerMessage(Message msg) {
        int i = msg.what;
        if (i == 0) {
            onInitDataReady();
        } else if (i != 11) {
            // On timeout auto entrance is switched off first, so groups that load later do not
            // open anything automatically.
            if (i == 2) {
                this.autoEntranceFlag = false;
                cancelProgress();
                ToastManager.showToast(this, R.string.hwpay_request_timeout);
            } else if (i != 3) {
                if (i != 4) {
                    if (i != 5) {
                        if (i == 6) {
                            addDeviceKeys();
                        }
                    } else {
                        addSimulateGroup();
                    }
                } else {
                    addHouseKeys();
                }
            } else {
                addOrgKeys();
            }
        } else {
            LogC.info(TAG, "CANCEL_AUTO_FAIL");
            showAutoEntranceFailure(getResources().getString(R.string.ac_household_cancel_auto_entrance_distinguish_fail));
        }
    }

    /**
     * Starts the group loads, hides the full-screen loading view and cancels the pending check and
     * timeout messages. While auto entrance is active the progress stays up until an automatic
     * open starts or a failure dialog appears.
     */
    public final void onInitDataReady() {
        loadInitData();
        this.loadingView.setVisibility(View.GONE);
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        if (!this.autoEntranceFlag) {
            cancelProgress();
        }
        // A group becomes visible only when its support flag is exactly 0. The hotel and device
        // groups also stay hidden for child accounts. The data for a hidden group is still
        // requested and loaded into it.
        if (this.houseIssuerFlag == 0) {
            this.smartHomeLockGroup.setVisibility(View.VISIBLE);
        }
        if (this.orgIssuerFlag == 0 && !AccountComonUtil.isChildAccount()) {
            this.hotelLockGroup.setVisibility(View.VISIBLE);
        }
        if (this.deviceIssuerFlag == 0 && !AccountComonUtil.isChildAccount()) {
            this.deviceLockGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the organization, household, blank-card and device requests at once. Their answers can
     * arrive in any order, because each one reports through its own handler code.
     */
    public final void loadInitData() {
        LogC.infoWithFlag("AccessAddActivity", "initData start", false);
        this.serviceCard.requestServiceCard(this.mContext, "key_organization", null, this.serviceCardCallBack);
        loadHouseholdKeys();
        checkMifareBlankCard();
        loadDeviceKeys();
        // The handler and what code 5 are handed over, so this query can also trigger
        // addSimulateGroup through the handler.
        AcServiceCardDataManager.getInstance().queryAccessServiceCards(this.mContext, this.handler, 5);
        LogC.infoWithFlag("AccessAddActivity", "initData end", false);
    }

    /**
     * Stores the ServiceCard component looked up from the repository in serviceCard for the later
     * requests.
     */
    public final void initServiceCard() {
        this.serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    /**
     * Runs the open-availability check before a card is added, with one shortcut: a household,
     * device or second household issuer whose pass type id already has a TA card goes straight to
     * addCardByType. Example: the access-card issuer string is not in that list, so it always goes
     * through isOpenCardAvailable.
     */
    public final void judgeCanAddCard(final String issueId, final int cardType, final String passTypeId, final String autoEntranceStatus, final String imgUrl) {
        if (!("key_household".equals(issueId) || "key_device".equals(issueId) || "key_hwhousehold".equals(issueId)) || WalletTaManager.getOrInitInstance(this.mContext).getCardByAid(passTypeId) == null) {
            WhiteCardOperateLogic.getInstance(this).isOpenCardAvailable(issueId, cardType, new BaseCallback() {
                @Override
                public void onError(int errorCode, ErrorInfo errorInfo) {
                    // Error 13 stops the flow with the forbid dialog, and 12 asks the user to
                    // confirm through the continue dialog. Any other error code still proceeds
                    // with the add, as a success does.
                    if (errorCode == 13) {
                        AccessAddActivity.this.showForbidOpenCardDialog(issueId, cardType);
                    } else if (errorCode == 12) {
                        AccessAddActivity.this.showContinueOpenCardDialog(issueId, cardType, passTypeId, autoEntranceStatus, imgUrl);
                    } else {
                        LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],judgCanAddCard,onFail", false);
                        AccessAddActivity.this.addCardByType(issueId, cardType, passTypeId, autoEntranceStatus, imgUrl);
                    }
                }

                @Override
                public void onStateChanged(int state) {
                    LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],judgCanAddCard,isOpenCardAvailable onSuccess", false);
                    AccessAddActivity.this.addCardByType(issueId, cardType, passTypeId, autoEntranceStatus, imgUrl);
                }
            });
            return;
        }
        // Existing household or device key found in the TA, so the availability check is skipped
        // and the open goes ahead.
        LogC.infoWithFlag("AccessAddActivity", "House key or device key(" + issueId + ")already exists, no need to reopen the card.", false);
        addCardByType(issueId, cardType, passTypeId, autoEntranceStatus, imgUrl);
    }

    /**
     * Opens the "more" view for one group. The group is captured when the listener is built, and a
     * click copies that group's full item list into showAllGroup.
     */
    public class ClickMoreListener implements View.OnClickListener {
        public AddKeyServiceCardGroup group;

        public ClickMoreListener(AddKeyServiceCardGroup group2) {
            this.group = group2;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            LogC.infoWithFlag("AccessAddActivity", "ClickMoreListener onClick", false);
            AccessAddActivity.this.inMoreMode = true;
            AccessAddActivity.this.itemPartsLayout.setVisibility(View.GONE);
            // Cleared before filling, so items from a group opened earlier do not stay in the
            // list.
            AccessAddActivity.this.showAllGroup.clearCards();
            AccessAddActivity.this.showAllGroup.setVisibility(View.VISIBLE);
            AccessAddActivity.this.showAllGroup.addAllCards(this.group.getAllItemData());
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Uses a fresh dialog each time, not the shared dialog field. It cannot be cancelled and has
     * one button with no listener attached.
     */
    public final void showLimitDialog(int resId) {
        HwDialogInterface limitAlertDialog = WidgetBuilder.createDialog(this);
        limitAlertDialog.setCancelable(false);
        limitAlertDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        limitAlertDialog.setMessage(getResources().getString(resId));
        limitAlertDialog.show();
    }

    /**
     * isReClear picks the retry text after a failed clear or the first-time prompt. Both versions
     * run deleteAllAccessCards through retryCleanListener.
     */
    public final void showClearDialog(boolean isReClear) {
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this);
        }
        int title = isReClear ? com.huawei.nfc.R.string.nfc_retry_clean : R.string.nfc_remove_all_accesscard_tip;
        int ok = com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure;
        this.dialog.setMessage(title);
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        this.dialog.setPositiveButton(ok, this.retryCleanListener);
        this.dialog.show();
    }

    /**
     * Replaces the shared dialog with a new instance, so the message and single button set here
     * are not mixed with a previous use. Neither argument is used.
     */
    public final void showForbidOpenCardDialog(String issuerId, int opType) {
        LogC.infoWithFlag("AccessAddActivity", "showForbidOpenCardDialog: ", false);
        this.dialog = WidgetBuilder.createDialog(this);
        this.dialog.setMessage(R.string.addcard_reach_nxp_max_size);
        this.dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        this.dialog.show();
    }

    /**
     * Reuses the shared dialog, overwriting whatever message and positive button it had. Its
     * negative button, if an earlier user set one, is left as it was.
     */
    public final void showInfoDialog(String message) {
        LogC.infoWithFlag("AccessAddActivity", "showInfoDialog: ", false);
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this);
        }
        this.dialog.setMessage(message);
        this.dialog.setPositiveButton(R.string.nfc_quick_fail_button_text, null);
        this.dialog.show();
    }

    /**
     * Requests permissions and continues in toAddWhiteCardFinal only on success. A failed request
     * only logs, and the progress is left as it is.
     */
    public final void toAddWhiteCard(final String passTypeId, final int cardType, final String autoEntranceStatus, final String imgUrl) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag("AccessAddActivity", "toAddWhiteCard onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag("AccessAddActivity", "toAddWhiteCard onRequestPermissionsSucess", false);
                AccessAddActivity.this.toAddWhiteCardFinal(passTypeId, cardType, autoEntranceStatus, imgUrl);
            }
        }, null);
    }

    /**
     * Entry point for adding an NFC access card. Without TA info it cancels the progress and shows
     * the init-failure dialog; otherwise it requests permissions and continues in addCardAction.
     */
    public final void addAccessCard() {
        if (WalletTaManager.getOrInitInstance(this.mContext).getTaInfo() == null) {
            LogC.info(TAG, "AccessCardAndWhiteCardFragment taInit Error can not open card");
            cancelProgress();
            showTaInitFailDialog();
            return;
        }
        // Both permission outcomes cancel the progress, because the simulate card listener shows
        // it before calling this method.
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag("AccessAddActivity", "addAccessCard onRequestPermissionsFail", false);
                AccessAddActivity.this.cancelProgress();
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag("AccessAddActivity", "addAccessCard onRequestPermissionsSucess", false);
                AccessAddActivity.this.cancelProgress();
                AccessAddActivity.this.addCardAction();
            }
        }, null);
    }

    /**
     * Builds the callback that continues to judgeCanAddCard with card type 14 after
     * WhiteCardAddLogic has cleared cards. If whiteCardLogic is null the callback is never
     * registered and the flow stops silently.
     */
    public final void toAddWhiteCardFinal(final String passTypeId, final int cardType, final String autoEntranceStatus, final String imgUrl) {
        LogC.infoWithFlag("AccessAddActivity", "toAddWhiteCard enter", false);
        cancelProgress();
        BaseCallback baseCb = new BaseCallback() {
            @Override
            public void onStateChanged(int state) {
                // Maps the caller's card type to an issuer. Example: 5 (hotel) uses
                // HotelCardUtils.getCardKeyType(passTypeId), 11 gives key_device, 13 gives
                // key_hwhousehold, and 3 or any other value gives key_household.
                int i = cardType;
                if (i == 5) {
                    AccessAddActivity.this.judgeCanAddCard(HotelCardUtils.getCardKeyType(passTypeId), 14, passTypeId, autoEntranceStatus, imgUrl);
                } else if (i == 11) {
                    AccessAddActivity.this.judgeCanAddCard("key_device", 14, passTypeId, autoEntranceStatus, imgUrl);
                } else if (i == 13) {
                    AccessAddActivity.this.judgeCanAddCard("key_hwhousehold", 14, passTypeId, autoEntranceStatus, imgUrl);
                } else {
                    AccessAddActivity.this.judgeCanAddCard("key_household", 14, passTypeId, autoEntranceStatus, imgUrl);
                }
            }

            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
            }
        };
        WhiteCardAddLogic whiteCardAddLogic = this.whiteCardLogic;
        if (whiteCardAddLogic != null) {
            whiteCardAddLogic.setCallbackAndClearCards(baseCb);
        }
    }

    /**
     * Reports the open action, finds the signed-in user's existing access cards, and either asks
     * to clear them or goes on to the card-limit check.
     */
    public final void addCardAction() {
        LogC.info(TAG, "addCardAction: start");
        AccessNfcHianalyticsUtil.onReportForCardOpenAction(this, "t_huawei_mjk", 13);
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, this.accessCardIssueRequestId, "view_id_accesscard_add_cardlistactivity", "action_id_accesscard_onclick_add_button", "", "t_huawei_mjk", 4);
        AccessNfcHianalyticsUtil.reportCardEvent(this, getClass().getName(), String.valueOf(13), "t_huawei_mjk", "hwpass.ac.common", 0, "Access Card, click open access card", "accesscard_open");
        // The account name is preferred and the user id is the fallback. When both are empty the
        // method returns without any dialog or toast.
        String userName = NFCAccountManager.getAccountName2();
        if (TextUtils.isEmpty(userName)) {
            userName = AccountManager.getInstance().getUserId2();
        }
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        List<TACardInfo> accessCardList2 = WalletTaManager.getOrInitInstance(this).findCardsByType(userName);
        this.accessCardList = accessCardList2;
        // Existing cards lead to the clear prompt, and a successful clear comes back here through
        // onClearCardResult. Only an empty result reaches checkCardLimit.
        if (accessCardList2 != null && accessCardList2.size() > 0) {
            showClearDialog(false);
        } else {
            checkCardLimit();
        }
    }

    /**
     * Fills the simulate group from AcServiceCardDataManager, showing at most 4 items before the
     * "more" link. The first item is added as is; later items get the simulate button text and the
     * blank-card filter.
     */
    public final void addSimulateGroup() {
        LogC.infoWithFlag("AccessAddActivity", "addCardGroup ", false);
        this.simulateGroup.setDisplayNum(4);
        this.simulateGroup.setGroupTitle(getResources().getString(R.string.access_card_simulate_name));
        this.simulateGroup.clearCards();
        this.simulateGroup.setClickMoreListener(new ClickMoreListener(this.simulateGroup));
        // Read once here and used both to fetch the card list and in the blank-card filter below.
        int supportBlankFlag = AccessCardUtils.getSupportBlankValue(this.mContext);
        AcServiceCardDataManager acsInstance = AcServiceCardDataManager.getInstance();
        this.simulateCardData = acsInstance.getAccessServiceCardList(this.mContext, supportBlankFlag);
        String userIdTail = null;
        // Only the last character of the user id is kept, for matching against each item's user id
        // tail. With a null user id the tail stays null.
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        if (userId != null) {
            userIdTail = userId.substring(userId.length() - 1);
            LogC.infoWithFlag("AccessAddActivity", "The tail of userid is " + userIdTail, false);
        }
        LogC.infoWithFlag("AccessAddActivity", "cardItemData.size() = " + this.simulateCardData.size(), false);
        for (int i = 0; i < this.simulateCardData.size(); i++) {
            AddKeyServiceCard accessCardItem = (AddKeyServiceCard) this.simulateCardData.get(i);
            // An item with an empty title is only logged; it is still configured and may be added.
            if (TextUtils.isEmpty(accessCardItem.getTitle())) {
                LogC.infoWithFlag("AccessAddActivity", "accessCardItem.getTitle() is null and index = " + i, false);
            }
            accessCardItem.setButtonEnable(true);
            // Outside the China region the second content line is removed from every item.
            if (!AccountComonUtil.isChina2()) {
                accessCardItem.setContent2(null);
            }
            final String passTypeId = accessCardItem.getPassTypeId();
            final String paramAuthKey = accessCardItem.getAuthKey();
            // The tap stores this item's pass type id and auth key in the activity fields that
            // startNfcAddCard reads, shows the progress and then starts addAccessCard.
            accessCardItem.setClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // Every click listener on this screen uses the same key and a 1600 ms
                    // interval, so a second tap anywhere within that window is dropped.
                    if (WalletDoubleClickUtil.isRepeatStringClickWithin("AccessAddActivity", AccessAddActivity.CLICK_INTERVAL_MS)) {
                        LogC.infoWithFlag("AccessAddActivity", "isDoubleClick", false);
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    AccessAddActivity.this.accPassTypeId = passTypeId;
                    AccessAddActivity.this.authKey = paramAuthKey;
                    AccessAddActivity accessAddActivity = AccessAddActivity.this;
                    accessAddActivity.showProgress(accessAddActivity.getString(R.string.nfc_loading));
                    AccessAddActivity.this.addAccessCard();
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            // Simulate items have no marketing dialog, unlike lock items, whose click listeners
            // dismiss that dialog.
            accessCardItem.setMarketingDialogInfo(null);
            if (i == 0) {
                this.simulateGroup.addCard(accessCardItem);
            } else {
                // A blank card stays hidden unless the device supports it and the user id tail matches
                this.isBlankCard = passTypeId != null && passTypeId.equals("hwpass.ac.blankcard");
                // Example: with user id tail "5", an item tail of "05" contains it, so there is no
                // mismatch and, with a support-blank value of 0, the blank card stays. An item
                // tail of "12" is a mismatch and the blank card is filtered out. A null item tail
                // never counts as a mismatch.
                this.userIdTailMismatch = accessCardItem.getUserIdTail() != null && userIdTail != null && !accessCardItem.getUserIdTail().contains(userIdTail);
                // The entrance is filtered when blank cards are not supported (any value other
                // than 0), when the user id is unknown, or when the tail does not match.
                this.filterBlankEntrance = supportBlankFlag != 0 || userIdTail == null || this.userIdTailMismatch;
                // Any non-blank card is added whatever the filter says; the filter only decides
                // for the blank card.
                if (!this.isBlankCard || !this.filterBlankEntrance) {
                    // A notice color marks the second text line in the functional red color.
                    if (accessCardItem.getNoticeColor() != null) {
                        accessCardItem.setTextColor2(this.mContext.getResources().getColor(R.color.wallet_functional_red));
                    }
                    accessCardItem.setButtonName(getResources().getString(R.string.accesscard_simulate));
                    this.simulateGroup.addCard(accessCardItem);
                } else {
                    LogC.infoWithFlag("AccessAddActivity", "PassTypeID = " + passTypeId + ", Filter blankcard entrance, supportBlankFlag = " + supportBlankFlag + ", accessCardItem.getUserIdTail() = " + accessCardItem.getUserIdTail(), false);
                }
            }
        }
    }

    /**
     * Builds the device lock entries. A null data list returns before checkDeviceAutoEntrance, so
     * it does not count toward autoEntranceCount.
     */
    public final void addDeviceKeys() {
        LogC.infoWithFlag("AccessAddActivity", "addDeviceKey ", false);
        this.deviceLockGroup.setGroupTitle(getResources().getString(R.string.device_smart_lock));
        this.deviceLockGroup.clearCards();
        this.deviceLockGroup.setClickMoreListener(new ClickMoreListener(this.deviceLockGroup));
        List<BaseServiceCardBean> list = this.deviceLockData;
        if (list == null) {
            return;
        }
        for (BaseServiceCardBean bean : list) {
            final AddKeyServiceCard card = (AddKeyServiceCard) bean;
            card.setButtonName(getResources().getString(R.string.accesscard_match));
            final String passTypeId = card.getPassTypeId();
            // A card that still has to be added has no match AID. A card that exists gets its
            // match AID and goes through updateDeviceCardState, which may show it as created or
            // start the automatic open.
            boolean isNeedAddCard = needsAddCard(passTypeId);
            final String targetUrl = card.getTargetUrl();
            final String matchAid;
            if (!isNeedAddCard) {
                matchAid = this.whiteCardLogic.getOpenCardMatchAid(passTypeId);
                updateDeviceCardState(matchAid, card, passTypeId, targetUrl);
            } else {
                matchAid = null;
                autoAddDeviceCard(passTypeId, null, targetUrl);
            }
            // The same listener serves the card itself and the match button of its marketing
            // dialog, so an open dialog is dismissed first. The match AID is passed on as the
            // auto-entrance status and the open uses card type 11.
            View.OnClickListener deviceLockClickListener = new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (WalletDoubleClickUtil.isRepeatStringClickWithin("AccessAddActivity", AccessAddActivity.CLICK_INTERVAL_MS)) {
                        LogC.infoWithFlag("AccessAddActivity", "isDoubleClick", false);
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    Dialog dialog = card.getMarketingDialogInfo().getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    NfcHianalyticsUtil.reportCardIssueProcess(AccessAddActivity.this.mContext, AccessAddActivity.this.accessCardIssueRequestId, "view_id_whitecard_open_entrance_activity", "action_id_device_whitecard_click_add_button", "", "", passTypeId, "t_huawei_bk", 6);
                    if (AccessAddActivity.this.whiteCardLogic == null) {
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],addDeviceKey,deviceLockClick", false);
                    AccessAddActivity.this.toAddWhiteCard(passTypeId, 11, matchAid, targetUrl);
                    ViewClickInstrumentation.clickOnView(v);
                }
            };
            card.setClickListener(deviceLockClickListener);
            card.getMarketingDialogInfo().setMatchButNmae(getResources().getString(R.string.ac_markting_dialog_begin_creation));
            card.getMarketingDialogInfo().setMatchButListener(deviceLockClickListener);
            this.deviceLockGroup.addCard(card);
        }
        // Called after every card is processed. If an automatic open already started in the loop,
        // the flag is false and nothing is counted.
        checkDeviceAutoEntrance();
    }

    /**
     * Builds the household lock entries in the same way as addDeviceKeys, but opens with card type
     * 3 and counts through checkHouseAutoEntrance.
     */
    public final void addHouseKeys() {
        LogC.infoWithFlag("AccessAddActivity", "addHousKey ", false);
        this.smartHomeLockGroup.setGroupTitle(getResources().getString(R.string.home_smart_lock));
        this.smartHomeLockGroup.clearCards();
        this.smartHomeLockGroup.setClickMoreListener(new ClickMoreListener(this.smartHomeLockGroup));
        List<BaseServiceCardBean> list = this.homeLockData;
        if (list == null) {
            return;
        }
        for (BaseServiceCardBean bean : list) {
            final AddKeyServiceCard card = (AddKeyServiceCard) bean;
            card.setButtonName(getResources().getString(R.string.accesscard_match));
            final String passTypeId = card.getPassTypeId();
            boolean isNeedAddCard = needsAddCard(passTypeId);
            final String targetUrl = card.getTargetUrl();
            final String matchAid;
            // When the key exists, updateHouseCardState decides from the match AID whether it
            // shows as created or starts an automatic open. A missing key can start the automatic
            // open with no match AID.
            if (!isNeedAddCard) {
                matchAid = this.whiteCardLogic.getOpenCardMatchAid(passTypeId);
                updateHouseCardState(matchAid, card, passTypeId, targetUrl);
            } else {
                matchAid = null;
                autoAddHouseCard(passTypeId, null, targetUrl);
            }
            View.OnClickListener smartHomeLockClickListener = new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (WalletDoubleClickUtil.isRepeatStringClickWithin("AccessAddActivity", AccessAddActivity.CLICK_INTERVAL_MS)) {
                        LogC.infoWithFlag("AccessAddActivity", "isDoubleClick", false);
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    NfcHianalyticsUtil.reportCardIssueProcess(AccessAddActivity.this.mContext, AccessAddActivity.this.accessCardIssueRequestId, "view_id_whitecard_open_entrance_activity", "action_id_household_whitecard_click_add_button", "", "", passTypeId, "t_huawei_bk", 6);
                    if (AccessAddActivity.this.whiteCardLogic == null) {
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    // Here the marketing dialog is dismissed only after the whiteCardLogic null
                    // check, so with no logic object the dialog stays open.
                    Dialog dialog = card.getMarketingDialogInfo().getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],addHousKey,smartHomeLockClick", false);
                    AccessAddActivity.this.toAddWhiteCard(passTypeId, 3, matchAid, targetUrl);
                    ViewClickInstrumentation.clickOnView(v);
                }
            };
            card.setClickListener(smartHomeLockClickListener);
            card.getMarketingDialogInfo().setMatchButNmae(getResources().getString(R.string.ac_markting_dialog_begin_creation));
            card.getMarketingDialogInfo().setMatchButListener(smartHomeLockClickListener);
            this.smartHomeLockGroup.addCard(card);
        }
        // Reached only when homeLockData is not null. An automatic open started in the loop has
        // already cleared the flag, so this call then adds nothing.
        checkHouseAutoEntrance();
    }

    /**
     * Builds the hotel/organization entries. An existing card is shown as created and disabled,
     * and the auto-entrance target either posts code 13 (already created) or starts an open with
     * card type 5.
     */
    public final void addOrgKeys() {
        LogC.infoWithFlag("AccessAddActivity", "addOrgKey ", false);
        this.hotelLockGroup.setGroupTitle(getResources().getString(R.string.hotel_room_card));
        this.hotelLockGroup.clearCards();
        this.hotelLockGroup.setClickMoreListener(new ClickMoreListener(this.hotelLockGroup));
        List<BaseServiceCardBean> list = this.hotelLockData;
        if (list == null) {
            return;
        }
        for (BaseServiceCardBean bean : list) {
            final AddKeyServiceCard card = (AddKeyServiceCard) bean;
            card.setButtonName(getResources().getString(R.string.accesscard_creation));
            // A card with no second line of its own gets the default hotel lock tip.
            if (TextUtils.isEmpty(card.getContent2())) {
                card.setContent2(getResources().getString(R.string.hotel_smart_lock_tips));
            }
            final String passTypeId = card.getPassTypeId();
            boolean isNeedAddCard = needsAddCard(passTypeId);
            final String targetUrl = card.getTargetUrl();
            if (!isNeedAddCard) {
                card.setButtonName(getResources().getString(R.string.hotel_lock_created));
                card.setButtonEnable(false);
                if (this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeId, passTypeId)) {
                    this.handler.sendEmptyMessage(13);
                }
            } else if (this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeId, passTypeId)) {
                this.autoEntranceFlag = false;
                cancelProgress();
                LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],addOrgKey,isNeedAddCard is true", false);
                toAddWhiteCard(passTypeId, 5, null, targetUrl);
            }
            View.OnClickListener hotelLockClickListener = new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (WalletDoubleClickUtil.isRepeatStringClickWithin("AccessAddActivity", AccessAddActivity.CLICK_INTERVAL_MS)) {
                        LogC.infoWithFlag("AccessAddActivity", "isDoubleClick", false);
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    Dialog dialog = card.getMarketingDialogInfo().getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Unlike the household and device entries, this report passes an empty pass
                    // type id.
                    NfcHianalyticsUtil.reportCardIssueProcess(AccessAddActivity.this, AccessAddActivity.this.accessCardIssueRequestId, "view_id_whitecard_open_entrance_activity", "action_id_hotel_whitecard_click_add_button", "", "", "", "t_huawei_bk", 6);
                    if (AccessAddActivity.this.whiteCardLogic == null) {
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],addOrgKey,hotelLockClick", false);
                    AccessAddActivity.this.toAddWhiteCard(passTypeId, 5, null, targetUrl);
                    ViewClickInstrumentation.clickOnView(v);
                }
            };
            card.setClickListener(hotelLockClickListener);
            card.getMarketingDialogInfo().setMatchButNmae(getResources().getString(R.string.ac_markting_dialog_begin_creation));
            card.getMarketingDialogInfo().setMatchButListener(hotelLockClickListener);
            this.hotelLockGroup.addCard(card);
        }
        checkOrgAutoEntrance();
    }

    /**
     * Warns before opening and, on confirm, calls addCardByType with the original arguments.
     * Cancel has no listener, so the flow stops there.
     */
    public final void showContinueOpenCardDialog(final String issuerId, final int cardType, final String AID, final String autoEntranceStatus, final String imgUrl) {
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this);
        }
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        this.dialog.setMessage(R.string.ac_opencard_warn);
        this.dialog.setPositiveButton(R.string.nfc_bind_access_card_continue, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AccessAddActivity.this.addCardByType(issuerId, cardType, AID, autoEntranceStatus, imgUrl);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.dialog.show();
    }

    /**
     * Type 13 starts the NFC access-card activity with add type 3. Type 14 goes to
     * openCardByIssuer when whiteCardLogic exists. Any other type does nothing.
     */
    public final void addCardByType(String issuerId, int cardType, String AID, String autoEntranceStatus, String imgUrl) {
        if (cardType == 13) {
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],cardType=13.", false);
            startNfcAddCard(3);
        } else if (cardType == 14) {
            if (this.whiteCardLogic == null) {
                return;
            }
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],cardType=14.", false);
            openCardByIssuer(issuerId, cardType, AID, autoEntranceStatus, imgUrl);
        }
    }

    /**
     * Reports the open and gives WhiteCardAddLogic the open type for the issuer: household 3,
     * device 11, organization or park 5, second household 13. The AID parameter carries the pass
     * type id chosen earlier.
     */
    public final void openCardByIssuer(String issuerId, int cardType, String AID, String autoEntranceStatus, String imgUrl) {
        if ("key_household".equals(issuerId)) {
            AccessNfcHianalyticsUtil.reportCardEvent(this, getClass().getName(), String.valueOf(cardType), issuerId, AID, 0, "Access Card, click open access card", "accesscard_open");
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],issuerId=key_household", false);
            this.whiteCardLogic.setOpenCardParams(3, AID, autoEntranceStatus, null, imgUrl);
        } else if ("key_device".equals(issuerId)) {
            AccessNfcHianalyticsUtil.reportCardEvent(this, getClass().getName(), String.valueOf(cardType), issuerId, AID, 0, "Access Card, click open access card", "accesscard_open");
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],issuerId=key_device", false);
            this.whiteCardLogic.setOpenCardParams(11, AID, autoEntranceStatus, null, imgUrl);
        } else if (HotelCardUtils.isOrganizationOrParkKey(issuerId)) {
            AccessNfcHianalyticsUtil.reportCardEvent(this, getClass().getName(), String.valueOf(cardType), issuerId, AID, 0, "Access Card, click open access card", "accesscard_open");
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],issuerId=key_organization", false);
            // For organization keys the auto-entrance status is not forwarded; null is passed in
            // its place.
            this.whiteCardLogic.setOpenCardParams(5, AID, null, null, imgUrl);
        } else if ("key_hwhousehold".equals(issuerId)) {
            AccessNfcHianalyticsUtil.reportCardEvent(this, getClass().getName(), String.valueOf(cardType), issuerId, AID, 0, "Access Card, click open access card", "accesscard_open");
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard],issuerId=key_device", false);
            this.whiteCardLogic.setOpenCardParams(13, AID, autoEntranceStatus, null, imgUrl);
        } else {
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard] issuerId is not household or company", false);
        }
    }

    /**
     * Returns true when the key still has to be added: an empty id, no TA card, a TA card without
     * a product id, or no stored pass data for that pair. It returns false when pass data exists
     * or when HotelCardUtils.shouldAddCard returns true.
     */
    public final boolean needsAddCard(String aid) {
        if (TextUtils.isEmpty(aid)) {
            LogC.infoWithFlag("AccessAddActivity", "cadAddCard passTypeId is empty", false);
            return true;
        } else if (HotelCardUtils.shouldAddCard(this, aid)) {
            LogC.info(TAG, "cur is amber, and exists new version kit amber card");
            return false;
        } else {
            // The TA lookup comes after the HotelCardUtils check, so that check can mark a card as
            // present without any TA record.
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.mContext).getCardByAid(aid);
            if (cardInfo == null) {
                LogC.infoWithFlag("AccessAddActivity", "cadAddCard have no TA info", false);
                return true;
            }
            String cardCode = cardInfo.getBankProductId();
            if (TextUtils.isEmpty(cardCode)) {
                LogC.infoWithFlag("AccessAddActivity", "cadAddCard TA info invalid", false);
                return true;
            } else if (((IPassDataImpl) new IPassManagerImpl().queryPassData(aid, cardCode)).getPassData() != null) {
                return false;
            } else {
                LogC.infoWithFlag("AccessAddActivity", "cadAddCard no pass", false);
                return true;
            }
        }
    }

    /**
     * In "more" mode back returns to the grouped layout. The next back press finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (this.inMoreMode) {
            LogC.infoWithFlag("AccessAddActivity", "After Click More", false);
            this.inMoreMode = false;
            this.itemPartsLayout.setVisibility(View.VISIBLE);
            this.showAllGroup.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    /**
     * Only wraps the result intent in SafeIntent before passing it up. Request 17 gets no special
     * handling here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, new SafeIntent(data));
    }

    /**
     * The simulate button goes straight to addAccessCard without showing progress first. The title
     * reports an analytics event and opens the help page.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("AccessAddActivity", CLICK_INTERVAL_MS)) {
            LogC.infoWithFlag("AccessAddActivity", "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.access_simulate_item_btn) {
            addAccessCard();
        } else if (id == R.id.access_card_simulate_title) {
            LogC.infoWithFlag("AccessAddActivity", "whetherResponse accesscard help", false);
            HianalyticsSceneInfo hianalyticsSceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_044001", "t_huawei_mjk", 10);
            AccessHianalyticsUtil.setStartTime(hianalyticsSceneInfo);
            AccessHianalyticsUtil.reportEventWithDetail(hianalyticsSceneInfo, "0", 7005, "7005", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("7005"), "0", "0");
            LogC.infoWithFlag("AccessAddActivity", "cardSimulateTitle click enter", false);
            // The address cached in preferences is tried first. Only when it is empty is the
            // network query in requestHelpUrl started.
            String cardUrl = CfgUrlManager.getInstance(this).queryDicItemFromSp(AccesscardManager.getAccessCardHelpUrlKey());
            if (!TextUtils.isEmpty(cardUrl)) {
                AccesscardManager.checkUrlThenJumpToWebActivity(this, getString(R.string.access_card_use_help), cardUrl, false, "acUrlWhiteList", "help", null);
            } else {
                requestHelpUrl();
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.infoWithFlag("AccessAddActivity", "onConfigurationChanged", false);
        // On a foldable in full display mode the orientation is unlocked (-1). Otherwise it is
        // fixed to portrait (1).
        if (UiUtil.isFoldableDisplayModeFull()) {
            LogC.infoWithFlag("AccessAddActivity", "onConfigurationChanged gl", false);
            setRequestedOrientation(-1);
            return;
        }
        LogC.infoWithFlag("AccessAddActivity", "onConfigurationChanged normal", false);
        setRequestedOrientation(1);
    }

    /**
     * Order matters here: whiteCardLogic, the views and serviceCard must exist before
     * checkAutoEntranceStatus, because that chain ends in the handler messages that use all three.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag("AccessAddActivity", "AccessAddActivity onCreate", false);
        // A foldable in full display mode follows the activity behind (orientation 3). Other
        // devices are locked to portrait.
        if (WalletPhoneStateUtil.isFoldableDevice() && UiUtil.isFoldableDisplayModeFull()) {
            setRequestedOrientation(3);
            LogC.info(TAG, "onConfigurationChanged onCreate isDisplayModeGlobalFull");
        } else {
            LogC.info(TAG, "onConfigurationChanged onCreate normal");
            setRequestedOrientation(1);
        }
        // parseIntentExtras sets the title and the auto-entrance fields that
        // checkAutoEntranceStatus reads, so it has to run before that call.
        if (!parseIntentExtras()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_access_card_add_type);
        this.whiteCardLogic = new WhiteCardAddLogic(this);
        initView();
        initServiceCard();
        initFlowControl();
        checkAutoEntranceStatus();
        AccessCardUtils.queryAccessCommonDic(this, "mifare_encrypt_card");
        AccessCardUtils.queryAccessCommonDic(this, "accesscard_readermode_rom");
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Read after the background check has already started, so accPassTypeId is set
        // independently of the auto-entrance fields.
        this.accPassTypeId = safeIntent.getStringExtra("passTypeId");
        LogC.infoWithFlag("AccessAddActivity", "AccessAddActivity accPassTypeId: " + this.accPassTypeId, false);
        // A QR-scan launch that carries a pass type id reports the scan and starts the access-card
        // add right away, in parallel with the group loading.
        if (!StringUtil.isEmpty(this.accPassTypeId, true) && TextUtils.equals(this.autoEntranceType, "auto_entrance_type_scan_qrcode")) {
            AccessNfcHianalyticsUtil.onReportForCardIssueProcess(this, this.accessCardIssueRequestId, "AccessAddActivity", "accesscard_entrance_type_scan_qrcode", this.accPassTypeId, "", "t_huawei_mjk", 4);
            HianalyticsSceneInfo hianalyticsSceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_041004", "t_huawei_mjk", 10);
            AccessHianalyticsUtil.setStartTime(hianalyticsSceneInfo);
            AccessHianalyticsUtil.reportEventWithDetail(hianalyticsSceneInfo, "0", 8002, "8002", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("8002") + "passTypdId: " + this.accPassTypeId, null, "0");
            addAccessCard();
        }
        // This can start addAccessCard a second time if the intent also carries passGroup
        // key_accesscard.
        checkPassGroupAutoEntrance();
        // Starts the wake lock through KeyguardUtil as the last step of setup.
        KeyguardUtil.beginWakeLock(this);
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag("AccessAddActivity", "onDestroy ", false);
        // Removes pending messages, including the delayed check and timeout, so none of them
        // reaches the callback after destruction.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // On foldables the orientation follows the activity behind (3) while stopped; onCreate and
        // onConfigurationChanged set it again.
        if (WalletPhoneStateUtil.isFoldableDevice()) {
            setRequestedOrientation(3);
        }
    }

    /**
     * Counts one completion of the household group for a household target and posts failure 11 on
     * the second count. Example: an earlier household request error makes the count 1, and this
     * call raises it to 2.
     */
    public final void checkHouseAutoEntrance() {
        if (this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeGroup, "key_household")) {
            this.autoEntranceCount++;
            if (this.autoEntranceCount == 2) {
                LogC.infoWithFlag("AccessAddActivity", "addHousKey auto_entrance_count == 2", false);
                this.handler.sendEmptyMessage(11);
            }
        }
    }

    public final void updateHouseCardState(String matchAid, AddKeyServiceCard card, String passTypeId, String targetUrl) {
        // An empty match aid means the key has already been created
        if (StringUtil.isEmpty(matchAid, true)) {
            // The existing key is shown as created and cannot be tapped.
            card.setButtonName(getResources().getString(R.string.hotel_lock_created));
            card.setButtonEnable(false);
            // If this existing key is the auto-entrance target, code 12 is posted and the handler
            // shows the match-max failure.
            notifyAutoEntranceTimeout(passTypeId);
        } else {
            // The match AID is passed as the auto-entrance status, which ends up in
            // setOpenCardParams when the open runs.
            autoAddHouseCard(passTypeId, matchAid, targetUrl);
        }
    }

    /**
     * Acts only when auto entrance is active and the card is the target. The flag is cleared first
     * so no later callback starts a second open, and the open uses card type 3.
     */
    public final void autoAddHouseCard(String aid, String autoEntranceStatus, String imgUrl) {
        if (this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeId, aid)) {
            this.autoEntranceFlag = false;
            cancelProgress();
            toAddWhiteCard(aid, 3, autoEntranceStatus, imgUrl);
        }
    }

    /**
     * Posts code 12, which the handler shows as the match-max failure. It does nothing unless the
     * given id is the active auto-entrance target.
     */
    public final void notifyAutoEntranceTimeout(String aid) {
        if (this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeId, aid)) {
            this.handler.sendEmptyMessage(12);
        }
    }

    /**
     * Same counting as checkHouseAutoEntrance, for an organization target. addOrgKeys calls it
     * after its loop.
     */
    public final void checkOrgAutoEntrance() {
        if (this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeGroup, "key_organization")) {
            this.autoEntranceCount++;
            if (this.autoEntranceCount == 2) {
                LogC.infoWithFlag("AccessAddActivity", "addOrgKey auto_entrance_count == 2", false);
                this.handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Same counting as checkHouseAutoEntrance, for a device target. addDeviceKeys calls it after
     * its loop.
     */
    public final void checkDeviceAutoEntrance() {
        if (this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeGroup, "key_device")) {
            this.autoEntranceCount++;
            if (this.autoEntranceCount == 2) {
                LogC.infoWithFlag("AccessAddActivity", "addDeviceKey auto_entrance_count == 2", false);
                this.handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Same decision as updateHouseCardState, except that the automatic open goes through
     * autoAddDeviceCard with card type 11.
     */
    public final void updateDeviceCardState(String matchAid, AddKeyServiceCard card, String passTypeId, String targetUrl) {
        // An empty match aid means the key has already been created
        if (StringUtil.isEmpty(matchAid, true)) {
            card.setButtonName(getResources().getString(R.string.hotel_lock_created));
            card.setButtonEnable(false);
            notifyAutoEntranceTimeout(passTypeId);
        } else {
            autoAddDeviceCard(passTypeId, matchAid, targetUrl);
        }
    }

    /**
     * Acts only for the active auto-entrance target. The flag is cleared before the permission
     * request so later device callbacks stop counting.
     */
    public final void autoAddDeviceCard(String aid, String autoEntranceStatus, String imgUrl) {
        if (this.autoEntranceFlag && TextUtils.equals(this.autoEntrancePassTypeId, aid)) {
            this.autoEntranceFlag = false;
            cancelProgress();
            toAddWhiteCard(aid, 11, autoEntranceStatus, imgUrl);
        }
    }

    /**
     * Ends auto entrance, cancels the inherited progress and shows the message in the shared info
     * dialog. Because the flag is cleared, later groups neither count nor open automatically.
     */
    public final void showAutoEntranceFailure(String message) {
        this.autoEntranceFlag = false;
        cancelProgress();
        showInfoDialog(message);
    }

    /**
     * Runs on the flag-query thread before the support flags are read. If the preference entry is
     * already present it returns at once.
     */
    public final void checkCapVersion() {
        if (NFCPreferences.getInstance(this.mContext).getAll().containsKey("A0000003330101020063485750415020isCapVersionOver30")) {
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard]checkCapVerQingke NFCPreferences containsKey and return", false);
            return;
        }
        // With no household key card in the TA, false is stored under that entry, so later
        // launches return early at the preference check.
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.mContext).getCardByAid("hwpass.household.sekey");
        if (taCardInfo == null) {
            LogC.infoWithFlag("AccessAddActivity", "[WhiteCard]checkCapVerQingke taCardInfo == null and return", false);
            NFCPreferences.getInstance(this.mContext).putBoolean("A0000003330101020063485750415020isCapVersionOver30", false);
            return;
        }
        // With the card present, the result of WhiteCardUtils.isCapVersionOver30 is only logged
        // here; nothing is stored by this method.
        LogC.infoWithFlag("AccessAddActivity", "[WhiteCard]checkCapVerQingke isCapVersionOver30: " + WhiteCardUtils.isCapVersionOver30(this.mContext, "A0000003330101020063485750415020"), false);
    }
}
