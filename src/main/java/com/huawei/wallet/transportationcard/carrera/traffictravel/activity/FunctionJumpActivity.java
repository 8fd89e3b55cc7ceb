/*
 * A transparent, title-less activity that takes one action string about a transport card, resolves
 * the card's issuer record, then routes to the matching screen, dialog or background check and
 * finishes. onCreate calls initIntentData, which reads the action and parses the extras. If the
 * issuer record is still unknown, it is loaded on a pool thread before handleJumpByAction
 * dispatches on the UI thread. Most actions run as chains of callbacks. For example, a transfer
 * passes through a stop-service check, a move-times query, a migrate dialog, a transfer-out check,
 * and then either the transfer screen or an upgrade-card check. Mutable fields filled during
 * startup are read later by those callbacks on both UI and pool threads.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTransCardMoveTimesCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.ServerAccessOperatorUtils;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardMoveTimesRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardMoveTimesResponse;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardInfolActivity;
import com.huawei.nfc.carrera.ui.bus.servicemanager.ServiceManagerActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardCloudUpgradeActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardTransferActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.virtualcard.VirtualReadCardActivity;
import com.huawei.nfc.carrera.ui.webview.ThirdH5WebViewActivity;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.openapi.transit.ResetTransportationCardService;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.widget.dialog.CheckBoxListDialog;
import com.huawei.wallet.customview.widget.dialog.CheckDialogClickListener;
import com.huawei.wallet.customview.widget.dialog.CheckItem;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.NoPrepayCardQueryRecordRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.JumpShareActivityUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordRequest;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.MetroArrivalManager;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.SwipeRechargeActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;
import com.huawei.wallet.util.ConvenientCardHintDialogLimitUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function jump activity.
 */
public class FunctionJumpActivity extends BusBaseActivity {
    /**
     * Each ACTION_* value is compared with the launch intent's action in handleJumpByAction. An
     * action that matches none of them is treated as a URI by dealThirdPartyAction.
     */
    public static final String ACTION_TRANSFER = "com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER";

    public static final String ACTION_COVER = "com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER";

    public static final String ACTION_SERVICE_MANAGER =
            "com.huawei.nfc.intent.action.FUNCTIONJUMP_SERVICE_MANAGER";

    public static final String ACTION_RECOMMEND_COVER =
            "com.huawei.nfc.intent.action.FUNCTIONJUMP_RECOMMEND_COVER";

    public static final String ACTION_SETDEFAULT = "com.huawei.nfc.intent.action.FUNCTIONJUMP_SETDEFAULT";

    public static final String ACTION_UPDATE = "com.huawei.nfc.intent.action.FUNCTIONJUMP_UPDATE";

    public static final String ACTION_SHARE = "com.huawei.nfc.intent.action.FUNCTIONJUMP_SHARE";

    public static final String ACTION_DELETECARD = "com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD";

    public static final String ACTION_RECHARGE = "com.huawei.nfc.intent.action.FUNCTIONJUMP_RECHARGE";

    public static final String TAG = "FunctionJumpActivity";

    public static final String ACTION_CARDINFO = "com.huawei.nfc.intent.action.FUNCTIONJUMP_CARDINFO";

    public static final String ACTION_READ_ENTITY_CARD =
            "com.huawei.nfc.intent.action.FUNCTIONJUMP_READ_ENTITY_CARD";

    public static final String ACTION_METRO_REMIND =
            "com.huawei.nfc.intent.action.FUNCTIONJUMP_METRO_REMIND";

    public static final String ACTION_AUTORECHARGE =
            "com.huawei.nfc.intent.action.FUNCTIONJUMP_AUTORECHARGE";

    public static final String ACTION_SWIPERECHARGE =
            "com.huawei.nfc.intent.action.FUNCTIONJUMP_SWIPERECHARGE";

    /**
     * Request code used when the recharge screen or the third-party H5 recharge page is started
     * for a result.
     */
    public static final int REQUEST_CODE_RECHARGE = 100;

    public static final int REQUEST_CODE_TRANSFER = 101;

    /**
     * Request code for the cloud-upgrade screen started by goToCloudUpgrade.
     */
    public static final int REQUEST_CODE_TRANSFER_CLOUD = 106;

    /**
     * Appended to the issuer's third-party H5 URL, so a base URL becomes that URL plus
     * "/recharge".
     */
    public static final String RECHARGE_PATH = "/recharge";

    /**
     * The three limit-type keys are matched against the issuer extra's limit type. They pick the
     * query flag, the gap threshold and the message strings. Any other value falls back to the
     * all-limits flag and the generic texts.
     */
    public static final String KEY_LIMIT_PER_YEAR = "cardMoveLimitPerYear";

    public static final String KEY_LIMIT_PER_DAY = "cardMoveLimitPerDay";

    public static final String KEY_LIMIT_FOREVER = "cardMoveLimitForever";

    public static final int MAX_DAY_GAP = 2; // max gap between allowed and used times for per day limit

    public static final int MAX_OTHER_GAP = 5; // max gap between allowed and used times for other limits

    /**
     * Passed as the first format argument of the per-day migrate messages.
     */
    public static final int HOURS_PER_DAY = 24;

    /**
     * Raw limit value string from the "moveTimes" issuer extra. It is set in handleMoveTypes and
     * forwarded unchanged to the transfer screen.
     */
    public String removeAllowedTimes;

    /**
     * Whichever move count handleMoveTypes chose, as a string. It is forwarded to the transfer
     * screen next to removeAllowedTimes.
     */
    public String usedRemoveTimes;

    /**
     * Per-issuer "upgradeCfg" map read in parseIntentData. When it is non-null, its "newIssuerId"
     * entry replaces issuerInfoItem's upgrade issuer id in every lookup of the new issuer.
     */
    public Map<String, String> upgradeConfig;

    /**
     * First set from the "card_aid" extra, then overwritten by the parcelable card's AID, and
     * finally by the issuer record's AID in handleJumpByAction.
     */
    public String cardAid;

    public String productId;

    /**
     * Only the value 2 is forwarded as is to the transfer screen; any other value is sent as 1.
     */
    public int fromActivity;

    public TransStopServiceManager transStopServiceManager;

    public String action;

    public Context context;

    public TrafficCardInfo trafficCardInfo;

    public String issuerId;

    /**
     * Plain balance decrypted from the "cardBalance" extra, or null if the extra is absent. It is
     * re-encrypted for the recharge screen but passed unencrypted to the cloud-upgrade screen.
     */
    public String cardBalance;

    /**
     * Issuer record for the card. It can still be null when dispatch starts, so most handlers
     * either guard against null or stop early.
     */
    public IssuerInfoItem issuerInfoItem;

    /**
     * First entry of the issuer's app list. It is used for opening or downloading the issuer's
     * app, and stays null when the list is empty.
     */
    public AppInfo appInfo;

    public WalletCardInfoDBManager walletCardInfoDBManager;

    /**
     * First "moveTimes" extra found for the issuer. Its limit type and limit value drive the
     * move-times query and the migrate dialog.
     */
    public QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra;

    /**
     * Together with shortcutCardSet, this makes the success toast appear only once both requests
     * sent from the checkbox dialog have succeeded. Both flags start true in
     * showCardSettingDialog, and each is cleared just before its own request. For example, with
     * both boxes ticked: a successful default result sets this flag while shortcutCardSet is still
     * false, so no toast appears; the later shortcut success then shows it.
     */
    public boolean defaultCardSet = false;

    public boolean shortcutCardSet = false;

    /**
     * Set when a shortcut card is already in use before set-default starts. It makes
     * onSetDefaultCardCallback show the set-default-once dialog instead of an immediate toast.
     */
    public boolean needDefaultCardCallback = false;

    /**
     * Prevents a second move-times check from starting while one is in flight. It is cleared in
     * handleMoveTimesResult, or at once when the issuer has no "moveTimes" extra.
     */
    public boolean moveTimesChecking = false;

    /**
     * Does nothing when appInfo is null or either its package name or app name is empty. Otherwise
     * the helper opens the app or starts its download.
     */
    private void openOrDownloadApp() {
        String packageName = appInfo == null ? "" : appInfo.getPackageName();
        String appName = appInfo == null ? "" : appInfo.getAppName();
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appName)) {
            AppOpenOrDownHelper openOrDownHelper = new AppOpenOrDownHelper(FunctionJumpActivity.this,
                    packageName, appName);
            openOrDownHelper.openOrDownload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the window's content exists, which is why
        // this call comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initIntentData();
    }

    private void initIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        action = safeIntent.getAction();
        // The context and DB manager are set before the empty-action check, so they exist even on
        // the early-finish path.
        context = this;
        walletCardInfoDBManager = WalletCardInfoDBManager.getInstance(context);
        // With no action there is nothing to dispatch, so the activity closes without showing
        // anything.
        if (StringUtil.isEmpty(action, true)) {
            LogC.info(TAG, "action is empty", false);
            finish();
            return;
        }
        transStopServiceManager = new TransStopServiceManager();
        init();
        parseIntentData(safeIntent);
        // When the extras or the local DB already gave an issuer record, dispatch runs
        // synchronously. Otherwise the record is fetched through the issuer-info API on a pool
        // thread.
        if (issuerInfoItem != null) {
            handleJumpByAction();
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "init", () -> loadIssuerInfoAndDispatch());
    }

    /**
     * Runs on a pool thread. The UI work is posted back with runOnUiThread because the handlers
     * show dialogs and start activities. If the lookup returns null, handleJumpByAction still
     * runs, and each action's handler copes with the missing record on its own.
     */
    public final void loadIssuerInfoAndDispatch() {
        issuerInfoItem = Router.getIssuerInfoApi(context).getIssuerInfo(issuerId);
        runOnUiThread(this::handleJumpByAction);
    }

    private void startVirtualReadCard() {
        Intent intent = new Intent();
        ActivityUtil.setPackage(intent, getPackageName());
        intent.setClassName(getPackageName(), VirtualReadCardActivity.class.getName());
        // Extra flag telling the read-card screen to read a physical card; this activity finishes
        // right after starting it.
        intent.putExtra("read_entity_bus_card", true);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
    }

    private void setDefaultTrafficCard() {
        // skip when the card is already default, unless intelligent switch is on
        String defaultCardAid = "";
        BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(context);
        if (defaultCard != null) {
            defaultCardAid = defaultCard.getAid();
        }
        if (TextUtils.equals(cardAid, defaultCardAid) && !IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            finish();
            return;
        }

        // The progress indicator stays up until onSetDefaultCardCallback cancels it.
        showProgress(getString(R.string.nfc_open_swipe_setting));
        // When a shortcut card is already in use, the callback must show the extra
        // set-default-once dialog, so that is flagged before the request starts.
        if (DefaultCardUtil.isUsedShortcutCard(FunctionJumpActivity.this)) {
            needDefaultCardCallback = true;
        }

        // The result code arrives in onSetDefaultCardCallback, where 0 means success.
        Router.getCardManagerApi(context).setShortcutCard(cardAid, true, ret -> onSetDefaultCardCallback(ret), 2);
        LogC.log(TAG, ": set default card");
    }

    /**
     * First copies the AID and the first app info from the issuer record, when one exists, because
     * several branches read those fields. It then compares the action with each constant in turn.
     * Only some branches finish here; the rest leave finishing to their callbacks or dialogs.
     */
    private void handleJumpByAction() {
        if (issuerInfoItem != null) {
            cardAid = issuerInfoItem.getAid();
            List<AppInfo> appInfoList = issuerInfoItem.getAppInfos();
            if (!ListUtils.isEmpty(appInfoList)) {
                appInfo = appInfoList.get(0);
            }
        }
        if (ACTION_RECHARGE.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_RECHARGE issuerId = " + issuerId, false);
            // The stop-service check and the auto-recharge entrance handler are both called, in
            // this order, for the same recharge action.
            checkBusCardCharge();
            AutoRechargeUtil.handleRechargeEntrance(this, issuerId);
            NfcHianalyticsUtil.onReportTrafficEvent(context,
                    "Transportation_Function_Recharge_TransportationCardDetail_Recharge", issuerId);
        } else if (ACTION_TRANSFER.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_TRANSFER issuerId = " + issuerId,
                    false);
            checkAndGoToTransfer();
            NfcHianalyticsUtil.onReportTrafficEvent(context,
                    "Transportation_Function_Recharge_TransportationCardDetail_Transfer", issuerId);
        } else if (ACTION_COVER.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_COVER issuerId = " + issuerId, false);
            CardFaceUtil.goToCoverMarkAndFinish(this, productId);
        } else if (ACTION_RECOMMEND_COVER.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_RECOMMEND_COVER issuerId = " + issuerId,
                    false);
            CardFaceUtil.goToCardArtPage(this, trafficCardInfo);
        } else if (ACTION_SETDEFAULT.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_SETDEFAULT issuerId = " + issuerId,
                    false);
            setDefaultCard();
            NfcHianalyticsUtil.onReportTrafficEvent(context,
                    "Transportation_Function_Recharge_TransportationCardDetail_Default", issuerId);
        } else if (ACTION_CARDINFO.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_CARDINFO issuerId = " + issuerId,
                    false);
            goToBusCardInfo();
            NfcHianalyticsUtil.onReportTrafficEvent(context,
                    "Transportation_Function_Recharge_TransportationCardDetail_Info", issuerId);
            // The card-info branch finishes straight after starting the info screen, because it
            // waits for no callback.
            finish();
        } else if (ACTION_UPDATE.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_UPDATE issuerId = " + issuerId,
                    false);
            checkCanOpenCard();
        } else if (ACTION_SHARE.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_SHARE issuerId = " + issuerId,
                    false);
            JumpShareActivityUtil.goSharePicView(this, issuerId);
            NfcHianalyticsUtil.onReportTrafficEvent(context,
                    "Transportation_Function_Recharge_TransportationCardDetail_Share", issuerId);
        } else if (ACTION_READ_ENTITY_CARD.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_READ_VIRTUAL_CARD  ",
                    false);
            startVirtualReadCard();
        } else if (ACTION_AUTORECHARGE.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_AUTORECHARGE  ", false);
            // "1" selects the auto-recharge path and "2" the swipe-recharge path in
            // handleRechargeJump.
            handleRechargeJump("1");
        } else if (ACTION_SWIPERECHARGE.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_SWIPERECHARGE  ", false);
            handleRechargeJump("2");
        } else if (ACTION_SERVICE_MANAGER.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_SERVICE_SERVICE_MANAGER  ",
                    false);
            startCheckNotPayRecord();
        } else if (ACTION_METRO_REMIND.equals(action)) {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = FUNCTIONJUMP_METRO_REMIND  ", false);
            MetroArrivalManager.INSTANCE.entranceToMetroArrivalNotification(this);
        } else {
            LogC.info(TAG, "FunctionJumpActivity  jumpByAction = " + action + " issuerId = " + issuerId,
                    false);
            // Any unrecognised action string is passed on as a URI, for example a tel: link or a
            // web link.
            dealThirdPartyAction(this, action);
        }
    }

    /**
     * Opens an issuer's third-party H5 recharge page from a pool thread. It holds the activity
     * only weakly so a queued task does not keep a closed activity alive, and it returns early if
     * the activity has been collected. The page opens only when the issuer's UI mode is "3" and
     * its H5 URL is non-empty. An empty UI mode counts as "1", so nothing opens.
     */
    public static class QueryCardInfoTask implements Runnable {
        public final WeakReference<Activity> activityRef;

        public final String issuerId;

        public QueryCardInfoTask(Activity activity, String issuerId) {
            activityRef = new WeakReference<>(activity);
            this.issuerId = issuerId;
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity == null) {
                LogC.log(TAG, "FunctionJumpActivity QueryCardInfoTask activity is null");
                return;
            }

            IssuerInfoItem issuerInfoItem = Router.getIssuerInfoApi(activity).getIssuerInfo(issuerId);

            if (issuerInfoItem != null) {
                String minTransApp = issuerInfoItem.getThirdH5Url();
                String uiMode = StringUtil.isEmpty(issuerInfoItem.getUiMode(), true) ? "1" : issuerInfoItem.getUiMode();
                if ("3".equals(uiMode) && !StringUtil.isEmpty(minTransApp, true)) {
                    Intent intent = new Intent(activity, ThirdH5WebViewActivity.class);
                    ActivityUtil.setPackage(intent, activity.getPackageName());
                    intent.putExtra("webview_url", minTransApp + RECHARGE_PATH);
                    intent.putExtra("webview_call_third", true);
                    intent.putExtra("card_name", issuerInfoItem.getName());
                    // The current time in milliseconds is sent as the issue request id.
                    long currentTime = System.currentTimeMillis();
                    intent.putExtra("issuerId", issuerId);
                    intent.putExtra("webview_title", activity.getResources().getString(R.string.nfc_buscard_recharge_title));
                    intent.putExtra("card_aid", issuerInfoItem.getAid());
                    intent.putExtra("traffic_card_issue_request_id", currentTime);
                    intent.putExtra("webview_third_action", "4");
                    SafeStartTransActivityUtil.startActivity(activity, intent);
                }
            }
            LogC.log(TAG, "FunctionJumpActivity QueryCardInfoTask run end");
        }
    }

    /**
     * Opens the transfer screen for a normal (non-cloud) transfer, passing the move counts
     * gathered by the move-times check. A null issuer record gives empty name, URL and AID. The
     * activity finishes straight after starting the screen for a result.
     */
    public final void goToBusCardTransfer() {
        Intent intent = new Intent(FunctionJumpActivity.this, BusCardTransferActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_name", issuerInfoItem == null ? "" : issuerInfoItem.getName());
        intent.putExtra("transfer_url", issuerInfoItem == null ? "" : issuerInfoItem.getTransferUrl());
        intent.putExtra("card_aid", issuerInfoItem == null ? "" : issuerInfoItem.getAid());
        intent.putExtra("transfer_status", "0");
        intent.putExtra("operation", 1);
        intent.putExtra("is_cloud_transfer", false);
        intent.putExtra("remove_allowed_times", removeAllowedTimes);
        intent.putExtra("usedRemoveTimes", usedRemoveTimes);
        if (fromActivity == 2) {
            intent.putExtra("from_activity", fromActivity);
        } else {
            intent.putExtra("from_activity", 1);
        }
        SafeStartTransActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_TRANSFER);
        finish();
    }

    public final void goToServiceManager() {
        SafeIntent serviceIntent = new SafeIntent(new Intent(this, ServiceManagerActivity.class));
        serviceIntent.putExtra("issuerId", issuerId);
        SafeStartTransActivityUtil.startActivity(this, serviceIntent);
        finish();
    }

    /**
     * Posted to the UI thread from onCanAddCardResponse when the new card cannot be added. The
     * guide dialog explains how to transfer instead.
     */
    public final void hideProgressAndShowGuide() {
        cancelProgress();
        showTransferGuideDialog();
    }

    @HAInstrumented
    public final void onMigrateConfirmClick(DialogInterface dialog, int witch) {
        checkTransferOut();
        ViewClickInstrumentation.clickOnDialog(dialog, witch);
    }

    @HAInstrumented
    public final void onCloseClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * An empty message means issuing is not stopped for the upgrade issuer, so the cloud-upgrade
     * screen opens. Otherwise the message is shown in a notice dialog whose close button finishes
     * the activity.
     */
    public final void showDialogOrCloudUpgrade(SpannableString dialogMsg) {
        if (TextUtils.isEmpty(dialogMsg)) {
            goToCloudUpgrade();
        } else {
            HwDialogUtil.showSpannableNoticeDialogWithListener(context, dialogMsg,
                    view -> onCloseClick(view));
        }
    }

    public final void postShowCloudUpgradeDialog(SpannableString dialogMsg) {
        UIUtil.runOnUiThread(() -> showDialogOrCloudUpgrade(dialogMsg));
    }

    /**
     * Can run off the UI thread, so cancelling progress is posted. The branch depends only on the
     * list: an empty or null list opens the service manager, otherwise the records go to
     * NoPrePayCardUtil and the activity finishes.
     */
    public final void onNoPrepayRecordsResult(int retCode, List recordInfoList) {
        runOnUiThread(this::cancelProgress);
        if (ListUtils.isEmpty(recordInfoList)) {
            goToServiceManager();
        } else {
            NoPrePayCardUtil.handleNoPrepayRecords(issuerId, recordInfoList);
            finish();
        }
    }

    /**
     * Asks for the first page of up to 100 records for this card with query flag "1". The card
     * number comes from the AID. run() is called directly, so the query runs on the pool thread
     * that started this method.
     */
    public final void queryNoPrepayRecords() {
        NoPrepayCardQueryRecordRequest request = new NoPrepayCardQueryRecordRequest();
        request.setIssuerId(issuerId);
        String cardNum = BusCardNumUtil.getCardNum(context, cardAid, 2);
        request.setCardNo(cardNum);
        request.setQueryFlag("1");
        request.setPageSize(100);
        request.setPageNum(1);
        request.setLimit(100);
        new NoPrepayCardQueryRecordRunnable(request,
                (retCode, recordInfoList) -> onNoPrepayRecordsResult(retCode, recordInfoList)).run();
    }

    public final void showNotSupportRechargeForIssuer() {
        showNotSupportRechargeDialog(issuerId);
    }

    /**
     * Result of the double-click default card request, where 0 means success. A failure always
     * toasts; a success toasts only if the shortcut request has also succeeded.
     */
    public final void onSetDefaultCardResult(int result) {
        if (result == 0) {
            defaultCardSet = true;
            if (shortcutCardSet) {
                showToast(com.huawei.base.R.string.wb_set_default_card_success);
            }
        } else {
            showToast(com.huawei.base.R.string.wb_set_default_card_fail);
        }
    }

    /**
     * Mirror of onSetDefaultCardResult for the shortcut request. The success toast appears only
     * when defaultCardSet is already true.
     */
    public final void onSetShortcutCardResult(int result) {
        if (result == 0) {
            shortcutCardSet = true;
            if (defaultCardSet) {
                showToast(com.huawei.base.R.string.wb_set_default_card_success);
            }
        } else {
            showToast(com.huawei.base.R.string.wb_set_default_card_fail);
        }
    }

    @HAInstrumented
    public final void onCancelClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showErrorDialog(SpannableString dialogMsg) {
        HwDialogUtil.showSpannableNoticeDialogWithListener(FunctionJumpActivity.this, dialogMsg,
                view -> onCancelClick(view));
    }

    public final void showCheckingTransferProgress() {
        showProgress(getString(R.string.transportation_check_is_transfer_conditions), 1000L);
    }

    /**
     * The callback's return code is not used here; handleMoveTimesResult reads the response's own
     * return code instead.
     */
    public final void onMoveTimesResponse(int retCode, QueryTransCardMoveTimesResponse response) {
        handleMoveTimesResult(response);
    }

    /**
     * Runs on a pool thread started by checkTransferCondition. The issuer extra's limit type picks
     * the query flag, and the response comes back through onMoveTimesResponse.
     */
    public final void queryCardMoveTimes() {
        CardOperateLogicApi cardOperateLogicApi = LogicApiFactory.createCardOperateApi(context);
        QueryTransCardMoveTimesCallback callback =
                (retCode, transMoveTimes) -> onMoveTimesResponse(retCode, transMoveTimes);

        String limitKey = issuerExtra == null ? "" : issuerExtra.getLimitType();
        QueryTransCardMoveTimesRequest request = buildMoveTimesRequest(limitKey);
        cardOperateLogicApi.queryTransCardMoveTimes(callback, request);
    }

    /**
     * Callback of the transfer stop-service check. A non-empty message means transfer is stopped,
     * so an error dialog that finishes on close is shown. Otherwise the issuer's "moveTimes"
     * extras are looked up. With none, the limit check is skipped and the flow goes straight to
     * the transfer-out check. With at least one, progress is shown and the move counts are queried
     * on a pool thread. checkAndGoToTransfer has already made sure issuerInfoItem is non-null.
     */
    public final void checkTransferCondition(SpannableString dialogMsg) {
        if (!TextUtils.isEmpty(dialogMsg)) {
            UIUtil.runOnUiThread(() -> showErrorDialog(dialogMsg));
            return;
        }

        if (moveTimesChecking) {
            LogC.e(TAG, "move out checking...");
            return;
        }

        // Set before the DB lookup so that a repeat call during the check returns at the guard
        // above. Every exit path from here clears it again, either directly or in
        // handleMoveTimesResult.
        moveTimesChecking = true;
        String issuerName = issuerInfoItem.getIssuerId();
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraInfoList =
                walletCardInfoDBManager.queryIssuerExtras(issuerName, "moveTimes");
        if (ListUtils.isEmpty(extraInfoList)) {
            moveTimesChecking = false;
            checkTransferOut();
            return;
        }
        UIUtil.runOnUiThread(this::showCheckingTransferProgress);

        issuerExtra = extraInfoList.get(0);
        ThreadPoolFactory.execute(10010, TAG, "getCardMoveTimes",
                (WalletRunnable) this::queryCardMoveTimes);
    }

    @HAInstrumented
    public final void onDialogCloseClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Error dialog for a stopped recharge; closing it finishes the activity.
     */
    public final void showTransferErrorDialog(SpannableString dialogMsg) {
        HwDialogUtil.showSpannableNoticeDialogWithListener(FunctionJumpActivity.this, dialogMsg,
                view -> onDialogCloseClick(view));
    }

    /**
     * Runs on a pool thread started by goToBusCardCharge, which has already checked that appInfo
     * is non-null. An app that is not installed goes through the open-or-download helper; an
     * installed one is launched directly. The activity finishes either way.
     */
    public final void openOrDownloadThirdApp() {
        if (!PackageUtil.isInstalled(this, appInfo.getPackageName())) {
            openOrDownloadApp();
        } else {
            launchThirdApp(appInfo.getPackageName());
        }
        finish();
    }

    /**
     * Callback of the recharge stop-service check. A non-empty message means recharge is stopped.
     * Otherwise the UI mode picks the route, and an empty mode counts as "1". Mode "3" with an H5
     * URL opens the third-party page. Mode "2" with an app id opens or downloads the issuer's app.
     * Everything else goes to the built-in recharge. For example, mode "2" with a null appInfo
     * falls through to goToTrafficCardRecharge.
     */
    public final void goToBusCardCharge(SpannableString dialogMsg) {
        if (!TextUtils.isEmpty(dialogMsg)) {
            UIUtil.runOnUiThread(() -> showTransferErrorDialog(dialogMsg));
            return;
        }

        String uiMode;
        if (StringUtil.isEmpty(issuerInfoItem.getUiMode(), true)) {
            uiMode = "1";
        } else {
            uiMode = issuerInfoItem.getUiMode();
        }
        LogC.info(TAG, "goBusCardChargeActivity, uiMode: " + uiMode,
                false);
        if ("3".equals(uiMode) && !StringUtil.isEmpty(issuerInfoItem.getThirdH5Url(), true)) {
            goToThirdRecharge();
            finish();
            return;
        }

        if ("2".equals(uiMode) && appInfo != null && !StringUtil.isEmpty(appInfo.getAppId(), true)) {
            ThreadPoolFactory.execute(10010, TAG, "OpenOrDownload",
                    () -> openOrDownloadThirdApp());
        } else {
            goToTrafficCardRecharge();
        }
    }

    /**
     * Entry of the update flow after the space check. When isSuper is true, the upgrade issuer's
     * issue type is read and used to ask whether a card can still be added; a missing record or an
     * unparsable type counts as 0. When it is false, the flow goes straight to the upgrade
     * issuer's stop-service check.
     */
    public final void onOpenCardCheck(boolean isSuper) {
        if (isSuper) {
            String upgradeNewIssuerId;
            if (issuerInfoItem == null) {
                upgradeNewIssuerId = "";
            } else {
                upgradeNewIssuerId = upgradeConfig == null ? issuerInfoItem.getUpgradeNewIssuerId() :
                        upgradeConfig.get("newIssuerId");
            }
            IssuerInfoItem supportItem = Router.getIssuerInfoApi(context).getIssuerInfo(upgradeNewIssuerId);
            int allowIssueType = supportItem == null ? 0 : StringUtil.parseInt(supportItem.getIssueType(), 0);

            OpenCardUtil.checkCanAddCard(context, allowIssueType,
                    response -> onCanAddCardResponse(response));
        } else {
            queryNewCardStatus();
        }
    }

    @HAInstrumented
    public final void onCancelDialogClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showTransferOutError(SpannableString dialogMsg) {
        HwDialogUtil.showSpannableNoticeDialogWithListener(context, dialogMsg,
                view -> onCancelDialogClick(view));
    }

    /**
     * Callback of the transfer-out stop-service check for the current issuer. A non-empty message
     * is reported and shown as an error. Otherwise the plain transfer opens when the issuer is
     * "t_vfc_hebei" or no upgrade target is set; with an upgrade target, that issuer's stop status
     * is checked first. For example, a null upgradeConfig and an empty upgrade id on the record
     * lead to goToBusCardTransfer.
     */
    public final void onTransferOutResult(SpannableString msgStr) {
        if (!TextUtils.isEmpty(msgStr)) {
            String msgToCommit = "tran out failed, TransferCard stop.";
            reportBackupCheck(msgToCommit, issuerId);
            UIUtil.runOnUiThread(() -> showTransferOutError(msgStr));
            return;
        }
        String upgradeNewIssuerId = "";
        upgradeNewIssuerId = issuerInfoItem == null ? upgradeNewIssuerId : issuerInfoItem.getUpgradeNewIssuerId();
        if (issuerInfoItem == null) {
            LogC.warn(TAG, "goToBusCardTransferActivity, issuerInfoItem is null");
        }
        if ("t_vfc_hebei".equals(issuerId) ||
                StringUtil.isEmpty(upgradeConfig == null ? upgradeNewIssuerId :
                        upgradeConfig.get("newIssuerId"), true)) {
            LogC.log(TAG, "goToBusCardTransferActivity, goToBusCardTransferActivity upgradeNewIssuerId is null");
            goToBusCardTransfer();
        } else {
            LogC.log(TAG, "goToBusCardTransferActivity, goToBusCardTransferActivity upgradeNewIssuerId is not null");
            queryUpgradeNewCard(upgradeConfig == null ? upgradeNewIssuerId :
                    upgradeConfig.get("newIssuerId"));
        }
    }

    public final void onDialogDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * A null response is treated the same as "can add", so the flow continues to the upgrade
     * issuer's stop check. Only an explicit "cannot add" shows the transfer guide.
     */
    public final void onCanAddCardResponse(CanAddCardResponse response) {
        if (response == null) {
            queryNewCardStatus();
            return;
        }
        LogC.info(TAG, "CanAddCardCallback, leftSize " + response.getLeftSize(), false);
        if (response.canAddCard()) {
            queryNewCardStatus();
        } else {
            cancelProgress();
            runOnUiThread(this::hideProgressAndShowGuide);
        }
    }

    /**
     * Entry of the transfer flow. It needs the issuer record, because checkTransferCondition and
     * the later steps dereference it; without one the activity finishes.
     */
    public final void checkAndGoToTransfer() {
        if (issuerInfoItem == null) {
            LogC.log(TAG, "FunctionJumpActivity goToBusCardTransferActivity issuerInfoItem is null");
            HianalyticsUtil.reportLog(TAG, "FunctionJumpActivity goToBusCardTransferActivity issuerInfoItem null");
            finish();
            return;
        }
        transStopServiceManager.checkTransferStopService(issuerId, retStr -> checkTransferCondition(retStr));
    }

    /**
     * Upgrade button of the not-supported-recharge dialog. It restarts the same open-card check
     * chain that the update action uses.
     */
    @HAInstrumented
    public final void onUpgradeConfirmClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
        checkCanOpenCard();
        ViewClickInstrumentation.clickOnDialog(dialog, witch);
    }

    public final void onCancelDialogDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        finish();
    }

    /**
     * Shown when the move-times query fails. Both the button and cancelling the dialog finish the
     * activity; a touch outside does not dismiss it.
     */
    public final void showNoNetworkDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.nfc_card_list_dialog_title);
        dialog.setMessage(getString(R.string.nfc_traffic_no_network));
        dialog.setPositiveButton(R.string.transportation_know_notice, new UpdateBusCardDialogDismiss());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(dialogInterface -> onCancelDialogDismiss(dialogInterface));
        dialog.show();
    }

    /**
     * The in-flight flag is cleared first so a later attempt can run. A null response or a
     * non-zero return code gives the no-network dialog.
     */
    public final void handleMoveTimesResult(QueryTransCardMoveTimesResponse response) {
        moveTimesChecking = false;
        if (response == null || response.getReturnCode() != 0) {
            cancelProgress();
            showNoNetworkDialog();
        } else {
            handleMoveTypes(response.getCardMoveTypes());
        }
    }

    @HAInstrumented
    public final void onGuideDialogConfirm(DialogInterface dialog, int which) {
        BusCardCommonUtil.openTransferGuide(FunctionJumpActivity.this);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Only the first move-type entry is used. The user-initiated count wins when it is positive,
     * otherwise the general remove count is used. A limit value that cannot be parsed leaves the
     * allowed count at 0, which leads to the limit-reached notice. For example, a limit value "5"
     * with counts 0 and 3 sets usedRemoveTimes to "3" and calls showMigrateDialog with 5 and 3.
     */
    public final void handleMoveTypes(List<QueryTransCardMoveTimesResponse.CardMoveType> cardMoveTypeList) {
        if (Util.isEmpty(cardMoveTypeList)) {
            return;
        }

        QueryTransCardMoveTimesResponse.CardMoveType cardMoveType = cardMoveTypeList.get(0);
        String limitKey = issuerExtra == null ? "" : issuerExtra.getLimitType();
        removeAllowedTimes = issuerExtra == null ? "" : issuerExtra.getLimitValue();
        int allowedTimes = 0;
        try {
            allowedTimes = Integer.parseInt(removeAllowedTimes);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "migrateBusCard, NumberFormatException");
        }
        int removeValue = cardMoveType == null ? 0 : cardMoveType.getRemoveValue();
        int removeByUser = cardMoveType == null ? 0 : cardMoveType.getRemoveByUser();
        LogC.log(TAG, "FunctionJumpActivity remove times: removeValue=" + removeValue
                + ", removeByUser=" + removeByUser + "canMoveTime=" + allowedTimes);

        if (removeByUser > 0) {
            usedRemoveTimes = String.valueOf(removeByUser);
            showMigrateDialog(limitKey, allowedTimes, removeByUser);
        } else {
            usedRemoveTimes = String.valueOf(removeValue);
            showMigrateDialog(limitKey, allowedTimes, removeValue);
        }
    }

    /**
     * The card number and applet AID both come from the issuer record's AID, or from an empty
     * string when there is no record. The limit key is mapped to a query flag, and unknown keys
     * ask for all limits.
     */
    public final QueryTransCardMoveTimesRequest buildMoveTimesRequest(String limitKey) {
        QueryTransCardMoveTimesRequest request = new QueryTransCardMoveTimesRequest();
        String aid = issuerInfoItem == null ? "" : issuerInfoItem.getAid();
        String encryptedCardNo = ServerAccessOperatorUtils.getCardNo(aid, this.context);
        request.setCardNo(encryptedCardNo);
        String queryFlag;
        if (KEY_LIMIT_PER_DAY.equals(limitKey)) {
            queryFlag = "001";  // "001": per day limit
        } else if (KEY_LIMIT_PER_YEAR.equals(limitKey)) {
            queryFlag = "010"; // "010": per year limit
        } else if (KEY_LIMIT_FOREVER.equals(limitKey)) {
            queryFlag = "100"; // "100": all-time limit
        } else {
            queryFlag = "111"; // "111": all limits
        }
        request.setQueryFlag(queryFlag);
        request.setAppletAid(aid);

        // the bg_mot applet is queried with query type "1"
        String bgAppletAid = "A00000063201010510009156000014A1";
        if (bgAppletAid.equals(aid)) {
            LogC.log(TAG, "FunctionJumpActivity query bg_mot remove times");
            request.setQueryType("1");
        }
        return request;
    }

    /**
     * The issuer id, product id and agreement URL are bundled under "bus_card_data". The product
     * and agreement fields are left out when there is no issuer record.
     */
    public final void goToBusCardInfo() {
        Intent intent = new Intent(this, BuscardInfolActivity.class);
        ActivityUtil.setPackage(intent, getPackageName());
        Bundle data = new Bundle();
        data.putString("bus_card_issuer_id", issuerId);
        if (issuerInfoItem != null) {
            data.putString("bus_card_product_id",
                    issuerInfoItem.getProductId());
            data.putString("bus_card_agree_url",
                    issuerInfoItem.getAgreementUrl());
        }
        intent.putExtra("bus_card_data", data);
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    /**
     * The space-requirement answer arrives asynchronously in onOpenCardCheck.
     */
    public final void checkCanOpenCard() {
        OpenCardUtil.asyncIsNeedCheckNxpSpace(context, isSuper -> onOpenCardCheck(isSuper));
    }

    /**
     * Checks whether issuing is stopped for the upgrade issuer. The id is passed along with the
     * result so onNewCardQueried can include it in its report.
     */
    public final void queryUpgradeNewCard(String requestId) {
        transStopServiceManager.checkIssueStopService(requestId, resultString ->
                onOldNewCardQueried(requestId, resultString));
    }

    /**
     * Checks whether issuing is stopped for the current issuer before a transfer; the result goes
     * to onTransferOutResult.
     */
    public final void checkTransferOut() {
        transStopServiceManager.checkIssueStopService(issuerId, resultStr -> onTransferOutResult(resultStr));
    }

    /**
     * Blocks the calling thread until fetchNotSupportRechargeUrl counts the latch down, so it must
     * be called off the UI thread. Its only caller runs on a pool thread. The latch also makes the
     * builder's contents visible to this thread. If the wait is interrupted, whatever has been
     * appended so far is returned, which may be empty.
     */
    public final String queryNotSupportRechargeUrl(String notSupportRechargeKey) {
        runOnUiThread(() -> showProgress(""));
        CountDownLatch latch = new CountDownLatch(1);
        StringBuilder urlBuilder = new StringBuilder();
        ThreadPoolFactory.execute(10010, TAG, "queryNotSupportRechargeUrl",
                (WalletRunnable) () -> fetchNotSupportRechargeUrl(notSupportRechargeKey, urlBuilder, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogC.e(TAG, "the current thread is interrupted exception.");
        }
        runOnUiThread(this::cancelProgress);
        return urlBuilder.toString();
    }

    /**
     * The issuer id is the JSON key used to look up the URL. With no URL, the message is formatted
     * with an empty link text and has no link. Otherwise a clickable, styled span runs from the
     * first occurrence of the link text to the end of the message, and LinkMovementMethod makes it
     * respond to taps.
     */
    public final void showNotSupportRechargeDialog(String notSupportRechargeKey) {
        String url = queryNotSupportRechargeUrl(notSupportRechargeKey);
        runOnUiThread(() -> {
            View contentView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_contentview_notitle, null);
            TextView messageView = (TextView) contentView.findViewById(R.id.nfc_query_fail_tv);
            HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
            if (TextUtils.isEmpty(url)) {
                messageView.setText(getString(R.string.transportation_not_support_recharge_need_upgrade, ""));
            } else {
                String linkText = getString(R.string.hwpay_mbe_card_link_info);
                String message = getString(R.string.transportation_not_support_recharge_need_upgrade, linkText);
                SpannableString spannableMessage = new SpannableString(message);
                spannableMessage.setSpan(new ClickSpan(getApplicationContext(), url, dialog),
                        message.indexOf(linkText), message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableMessage.setSpan(new TextAppearanceSpan(this, R.style.not_support_recharge_view_details_style),
                        message.indexOf(linkText), message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                messageView.setText(spannableMessage);
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCustomContentView(contentView);
            dialog.setNegativeButton(getString(R.string.cancel), new UpdateBusCardDialogDismiss());
            dialog.setPositiveButton(getString(R.string.transportation_upgrade_buscard),
                    (dialogInterface, which) -> onUpgradeConfirmClick(dialogInterface, which));
            dialog.show();
        });
    }

    /**
     * In multi-window mode the exit animation is turned off by passing 0 for both transitions.
     */
    @Override
    public void finish() {
        super.finish();
        if (MultiWindowModeUtil.isActivityInMultiWindowMode()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The issuer "t_mjh_tianjin" submits QueryCardInfoTask and waits on its future, so the calling
     * thread blocks until the H5 page has been started or skipped; the activity then finishes.
     * Other issuers open the built-in recharge screen.
     */
    public final void goToTrafficCardRecharge() {
        NfcHianalyticsUtil.reportEvent(FunctionJumpActivity.this, "click_to_traffic_card_recharge");
        if ("t_mjh_tianjin".equals(issuerId)) {
            Future future = ThreadPoolFactory.submit(10010, TAG,
                    "dealBusCardCharge", new QueryCardInfoTask(FunctionJumpActivity.this, issuerId));
            if (future != null) {
                try {
                    LogC.info(TAG, "future" + future.get(), false);
                } catch (InterruptedException | ExecutionException e) {
                    LogC.e(TAG, "FunctionJumpActivity jumpToTrafficCardRechargeActivity");
                }
            }
            finish();
            return;
        }
        // Issuers that cannot be recharged get the not-supported dialog, whose URL is queried off
        // the UI thread, and the activity is not finished here. The dialog's buttons and link
        // finish it.
        if (IssuerInfoUtils.isNotSupportRecharge(this, issuerId)) {
            ThreadPoolFactory.execute(10010, TAG, "showNotSupportRecharge",
                    (WalletRunnable) this::showNotSupportRechargeForIssuer);
            return;
        }
        Intent intent = new Intent(FunctionJumpActivity.this, TransportationCardRechargeActivity.class);
        ActivityUtil.setPackage(intent, getPackageName());
        intent.putExtra("issuerId", issuerId);
        // The balance decrypted in parseIntentData is encrypted again with a different AES manager
        // before being passed on.
        intent.putExtra("card_balance", CommonAegisAESManager.getInstance().encrypt(cardBalance));
        SafeStartTransActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_RECHARGE);
        finish();
    }

    /**
     * Reads the "not_support_recharge_url" item of the "not_support_recharge" dictionary. The
     * first item's value is parsed as a JSON object keyed by issuer id. For example, the value
     * {"issuerA": "u"} with the key "issuerA" appends "u". A missing key, a JSON error or a failed
     * response appends nothing.
     */
    public final void fetchNotSupportRechargeUrl(String notSupportRechargeKey, StringBuilder urlBulider,
                                                 CountDownLatch latch) {
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName("not_support_recharge");
        queryDicsRequset.setItemName("not_support_recharge_url");
        QueryDicsResponse queryDicsResponse = ServerServiceFactory.createServerApi(getApplicationContext(), null).
                queryDics(queryDicsRequset);
        if (queryDicsResponse != null && queryDicsResponse.returnCode == 0 && queryDicsResponse.dicItems.size() > 0) {
            String notSupportRechargeJsonStr = queryDicsResponse.dicItems.get(0).getValue();
            try {
                JSONObject transserviceUrlsJsonObject = new JSONObject(notSupportRechargeJsonStr);
                if (transserviceUrlsJsonObject.has(notSupportRechargeKey)) {
                    urlBulider.append(transserviceUrlsJsonObject.getString(notSupportRechargeKey));
                }
            } catch (JSONException e) {
                LogC.e(TAG, " queryNotSupportRechargeUrl JSONException");
            }
        }
        // Reached on every normal return, failure included, so the waiting thread is released with
        // either the URL or an empty builder.
        latch.countDown();
    }

    /**
     * The off-screen hint appears only while the limit util still allows it. OK counts one more
     * showing and sets the card; Cancel finishes without setting anything.
     */
    public final void checkConvenientCardDialog() {
        if (ConvenientCardHintDialogLimitUtil.canShowTransportCardHint()) {
            ConvenientCardUtils.showOffScreenDialog(this, new DialogClickCallback() {
                @Override
                public void onClickOk() {
                    ConvenientCardHintDialogLimitUtil.addTransportCardHintTimes();
                    setCardAsDefault();
                }

                @Override
                public void onClickCancel() {
                    finish();
                }
            });
        } else {
            setCardAsDefault();
        }
    }

    /**
     * A non-zero result toasts a failure and finishes. On success without the extra dialog, it
     * toasts, finishes and broadcasts. When the extra dialog is needed, the flag is reset, the
     * dialog is shown, and the broadcast goes out at once rather than waiting for a button.
     */
    public final void onSetDefaultCardCallback(int result) {
        cancelProgress();
        if (result != 0) {
            showToast(R.string.nfc_set_default_card_fail);
            finish();
        } else {
            if (!needDefaultCardCallback) {
                showToast(com.huawei.base.R.string.wb_set_default_card_success);
                finish();
                sendSetDefaultBroadcast();
            } else {
                needDefaultCardCallback = false;
                DefaultCardUtil.showSetDefaultOnceDialog(FunctionJumpActivity.this, new DialogClickCallback() {
                    @Override
                    public void onClickOk() {
                        showToast(com.huawei.base.R.string.wb_set_default_card_success);
                        finish();
                    }

                    @Override
                    public void onClickCancel() {
                        finish();
                    }
                });
                sendSetDefaultBroadcast();
            }
        }
    }

    /**
     * The selected indexes follow the order built in showCardSettingDialog: 0 is the shortcut item
     * and 1 is the default item. A card that is currently the shortcut card has it cleared unless
     * 0 is the first selected index. Each selected index then sends its own request. For example,
     * [1] on a shortcut card clears the shortcut and requests default only, while [0, 1] keeps it
     * and sends both requests.
     */
    public final void applyDefaultCardSettings(final Context context, final TACardInfo taCardInfo,
                                               final List<Integer> selectedIndexs) {
        if (taCardInfo.isShortcutCard() && (Util.isEmpty(selectedIndexs) || selectedIndexs.get(0) != 0)) {
            LogC.info(TAG, "clearShortcutCard ", false);
            DefaultCardUtil.clearShortcutCard(context);
        }

        if (Util.isEmpty(selectedIndexs)) {
            return;
        }

        int size = selectedIndexs.size();
        for (int i = 0; i < size; i++) {
            if (1 == selectedIndexs.get(i)) {
                defaultCardSet = false;
                LogC.info(TAG, "set DefaultCard begin ", false);
                Router.getCardManagerApi(context).setDoubleClickDefaultCard(taCardInfo.getAid(), true,
                        ret -> onSetDefaultCardResult(ret), 2);
                LogC.info(TAG, "set DefaultCard finish ", false);
            }

            if (selectedIndexs.get(i) == 0) {
                shortcutCardSet = false;
                LogC.info(TAG, "set Shortcut begin ", false);
                Router.getCardManagerApi(context).setShortcutCard(taCardInfo.getShortcutCardId(), true,
                        ret -> onSetShortcutCardResult(ret), 2);
                LogC.info(TAG, "set Shortcut finish ", false);
            }
        }
    }

    /**
     * Result of the convenient-card request from setCardAsDefault. It arrives after finish() has
     * already been called there, and a result of 0 also sends the set-default broadcast.
     */
    public final void onSetDefaultEnd(int result) {
        if (result == 0) {
            showToast(R.string.bankcard_carddetail_setdefault_end);
            sendSetDefaultBroadcast();
        } else {
            showToast(R.string.hw_off_screen_card_set_fail);
        }
    }

    /**
     * The action is parsed as a URI. A tel scheme opens the dialer. If the issuer's app is known
     * but not installed, it is opened or downloaded instead. Any other URI is viewed with
     * ACTION_VIEW. Every path ends in finish().
     */
    public final void dealThirdPartyAction(Context context, String action) {
        if (!StringUtil.isEmpty(action, true)) {
            Uri dataUri = Uri.parse(action);
            Intent intent;
            String scheme = dataUri == null ? null : dataUri.getScheme();
            if ("tel".equals(scheme)) {
                intent = new Intent(Intent.ACTION_DIAL, dataUri);
            } else if (appInfo != null && !PackageUtil.isInstalled(this,
                    appInfo.getPackageName())) {
                openOrDownloadApp();
                finish();
                return;
            } else {
                intent = new Intent(Intent.ACTION_VIEW, dataUri);
            }
            SafeStartTransActivityUtil.startActivityOrLog(context, intent, "FunctionJumpActivity: dealThirdJumpAction");
            finish();
        } else {
            finish();
        }
    }

    /**
     * Uses an empty id when there is no issuer record, otherwise the upgrade issuer id, with the
     * config taking precedence. The stop-check result is posted to the UI thread and goes to
     * showDialogOrCloudUpgrade.
     */
    public final void queryNewCardStatus() {
        String queryIssuerId = issuerInfoItem == null ? "" : (upgradeConfig == null
                ? issuerInfoItem.getUpgradeNewIssuerId() : upgradeConfig.get("newIssuerId"));
        transStopServiceManager.checkIssueStopService(queryIssuerId, resultString ->
                postShowCloudUpgradeDialog(resultString));
    }

    /**
     * Only moves the work to the UI thread; note that onNewCardQueried takes the two arguments in
     * the opposite order.
     */
    public final void onOldNewCardQueried(String queryIssuerId, SpannableString resultString) {
        UIUtil.runOnUiThread(() -> onNewCardQueried(resultString, queryIssuerId));
    }

    /**
     * A non-empty result means the upgrade issuer has stopped issuing. The report names that new
     * issuer in its text but is filed under the current issuer id, and a dialog that finishes on
     * click is shown. An empty result opens the plain transfer screen.
     */
    public final void onNewCardQueried(SpannableString resultString, String queryIssuerId) {
        if (!TextUtils.isEmpty(resultString)) {
            LogC.log(TAG, "FunctionJumpActivity queryNewCard is open stop: true");
            String msgToCommit = "update failed, TransferCard stop." +
                    "IssuerId is " + queryIssuerId;
            reportBackupCheck(msgToCommit, issuerId);
            HwDialogUtil.showSpannableNoticeDialogWithListener(context, resultString, view -> onFinishClick(view));
        } else {
            goToBusCardTransfer();
        }
    }

    @HAInstrumented
    public final void onFinishClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Needs an AID because the card number for the record query is derived from it. Without one
     * the activity finishes before any progress is shown.
     */
    public final void startCheckNotPayRecord() {
        if (StringUtil.isEmpty(cardAid, true)) {
            LogTransUtil.warn(TAG, "checkNotPayRecord aid is null.");
            finish();
            return;
        }
        showProgress(getString(R.string.nfc_loading), 500L);
        ThreadPoolFactory.execute(10010, TAG, "checkNotPayRecord", () -> queryNoPrepayRecords());
    }

    /**
     * Progress from the move-times check is cancelled first. When moves remain, a confirm dialog
     * is shown if the remaining gap is small enough; if it is too large, the flow goes straight to
     * the transfer-out check. When the limit is reached, a notice with a single button is shown
     * and reported. For example, per-day limits with 3 allowed and 2 used give a gap of 1, which
     * is within 2, so the dialog appears; 10 allowed and 2 used under another limit give a gap of
     * 8, which is over 5, so no dialog appears.
     */
    public final void showMigrateDialog(String limitKey, int allowedTimes, int usedTimes) {
        cancelProgress();
        if (allowedTimes > usedTimes) {
            String dialogMsg = getMigrateMessage(limitKey, allowedTimes, usedTimes);
            if (TextUtils.isEmpty(dialogMsg)) {
                LogC.info(TAG, "MigrateDialog String is null", false);
                checkTransferOut();
                return;
            }
            HwDialogInterface dialog = WidgetBuilder.createDialog(FunctionJumpActivity.this);
            // Only the per-day variant gets a title; the others show the message alone.
            if (KEY_LIMIT_PER_DAY.equals(limitKey)) {
                dialog.setTitle(R.string.transportation_card_transfer_title);
            }
            dialog.setMessage(AlignedTextUtils.getAlignedText(FunctionJumpActivity.this, dialogMsg));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setNegativeButton(R.string.nfc_cancel, new UpdateBusCardDialogDismiss());
            dialog.setPositiveButton(R.string.transportation_migrating_sure_buscard,
                    (dialog1, which) -> onMigrateConfirmClick(dialog1, which));
            dialog.show();
        } else {
            HwDialogInterface dialog = WidgetBuilder.createDialog(FunctionJumpActivity.this);
            String dialogMsg = getMigrateNoticeText(limitKey, usedTimes);
            dialog.setMessage(AlignedTextUtils.getAlignedText(FunctionJumpActivity.this,
                    dialogMsg));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setPositiveButton(R.string.transportation_know_notice, new UpdateBusCardDialogDismiss());
            dialog.show();
            reportBackupCheck(dialogMsg, issuerId);
        }
    }

    /**
     * Starts a backup-check analytics scene for the card and reports the given text as its result.
     * It is used when transfer is blocked by a stop-service check or when the move limit is
     * reached.
     */
    public final void reportBackupCheck(String backCheckResult, String cardInfoID) {
        HianalyticsSceneInfo hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo(
                "Wallet_Backup_Check", cardInfoID, 0);
        HianalyticsUtil.startScene(hianalyticsSceneInfo);
        HianalyticsUtil.reportSceneResult(hianalyticsSceneInfo, "Wallet_Backup_Check002",
                0, "0", backCheckResult, null);
    }

    /**
     * Returns an empty string when more than maxGap moves remain, which callers read as "no
     * warning needed". The quantity passed to the plural is fixed at 1, so the plural form does
     * not change with the count; the count appears only as the format argument. When a service
     * number exists, the "_tel" variant is used, with the number as its last argument.
     */
    public final String getMigrateMessage(String limitKey, int allowedTimes, int usedTimes) {
        int maxGap = MAX_OTHER_GAP;
        if (KEY_LIMIT_PER_DAY.equals(limitKey)) {
            maxGap = MAX_DAY_GAP;
        }

        if (allowedTimes - usedTimes > maxGap) {
            return "";
        }

        Resources resources = getResources();
        String number = resources.getQuantityString(
                R.plurals.transportation_bus_card_migrating_times_name,
                1, allowedTimes);
        String timesNow = getResources().getQuantityString(
                R.plurals.transportation_bus_card_migrating_times_name,
                1, usedTimes);

        String tel = BusCardUtils.getServiceTel(issuerId);
        if (KEY_LIMIT_PER_DAY.equals(limitKey)) {
            if (TextUtils.isEmpty(tel)) {
                return getString(R.string.transportation_migrating_notice_buscard_hours,
                        HOURS_PER_DAY, number, timesNow);
            }
            return getString(R.string.transportation_migrating_notice_buscard_hours_tel,
                    HOURS_PER_DAY, number, timesNow, tel);
        } else if (KEY_LIMIT_PER_YEAR.equals(limitKey)) {
            if (TextUtils.isEmpty(tel)) {
                return getString(R.string.transportation_migrating_notice_buscard_peryear,
                        number, timesNow);
            }
            return getString(R.string.transportation_migrating_notice_buscard_peryear_tel, number, timesNow, tel);
        } else {
            if (TextUtils.isEmpty(tel)) {
                return getString(R.string.transportation_migrating_notice_buscard, number,
                        timesNow);
            }
            return getString(R.string.transportation_migrating_notice_buscard_tel, number, timesNow, tel);
        }
    }

    /**
     * Limit-reached text that shows only the used count, with the same fixed plural quantity,
     * per-limit variants and "_tel" choice as getMigrateMessage.
     */
    public final String getMigrateNoticeText(String limitKey, int timesNow) {
        String number = getResources().getQuantityString(
                R.plurals.transportation_bus_card_migrating_times_name,
                1, timesNow);
        String tel = BusCardUtils.getServiceTel(issuerId);
        if (KEY_LIMIT_PER_DAY.equals(limitKey)) {
            if (TextUtils.isEmpty(tel)) {
                return getString(R.string.transportation_migrating_notice_buscard_perday_limit_day_no_tel,
                        HOURS_PER_DAY, number);
            }
            return getString(R.string.transportation_migrating_notice_buscard_perday_limit_day, HOURS_PER_DAY,
                    number, tel);
        } else if (KEY_LIMIT_PER_YEAR.equals(limitKey)) {
            if (TextUtils.isEmpty(tel)) {
                return getString(R.string.transportation_migrating_notice_buscard_peryear_limit, number);
            }
            return getString(R.string.transportation_migrating_notice_buscard_peryear_limit_new, number, tel);
        } else {
            if (TextUtils.isEmpty(tel)) {
                return getString(R.string.transportation_migrating_notice_buscard_limit, number);
            }
            return getString(R.string.transportation_migrating_notice_buscard_limit_new, number, tel);
        }
    }

    /**
     * Convenient-card mode has priority, then the intelligent-switch confirmation. Otherwise the
     * card is set directly, or through the checkbox dialog.
     */
    public final void setDefaultCard() {
        if (ConvenientCardManager.getInstance().isConvenientCardOpen()) {
            checkConvenientCardDialog();
        } else if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            HwDialogUtil.showTwoButtonDialogWithDismiss(context,
                    getString(R.string.wb_set_default_card_tips),
                    getString(com.huawei.nfc.R.string.nfc_cancel),
                    new IntelligentNegativeClick(),
                    getString(R.string.walletbase_confirmation_claim),
                    new IntelligentPositiveClick(),
                    dialog -> onDialogDismiss(dialog));
        } else {
            setDefaultCardOrShowDialog();
        }
    }

    /**
     * Devices that support a shortcut card get the two-item checkbox dialog; the others set the
     * default card directly.
     */
    public final void setDefaultCardOrShowDialog() {
        if (PhoneFeatureUtil.isSupportShortcutCard()) {
            showCardSettingDialog(context, issuerInfoItem == null ? "" : issuerInfoItem.getAid());
        } else {
            setDefaultTrafficCard();
        }
    }

    /**
     * Builds the same H5 recharge intent as QueryCardInfoTask but starts it for a result. The
     * caller, goToBusCardCharge, finishes the activity afterwards.
     */
    public final void goToThirdRecharge() {
        String minTransApp = issuerInfoItem.getThirdH5Url();
        Intent intent = new Intent(FunctionJumpActivity.this, ThirdH5WebViewActivity.class);
        intent.putExtra("webview_url", minTransApp + RECHARGE_PATH);
        intent.putExtra("webview_call_third", true);
        intent.putExtra("webview_title", FunctionJumpActivity.this.getResources().getString(
                R.string.nfc_buscard_recharge_title));
        intent.putExtra("issuerId", issuerInfoItem.getIssuerId());
        intent.putExtra("card_name", issuerInfoItem.getName());
        intent.putExtra("card_aid", issuerInfoItem.getAid());
        long currentTime = System.currentTimeMillis();
        intent.putExtra("traffic_card_issue_request_id", currentTime);
        intent.putExtra("webview_third_action", "4");
        SafeStartTransActivityUtil.startActivityForResult(FunctionJumpActivity.this, intent,
                REQUEST_CODE_RECHARGE);
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launcher entry; the start
     * helper is given a log message for failures.
     */
    public final void launchThirdApp(String packageName) {
        Intent appIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        SafeStartTransActivityUtil.startActivityOrLog(FunctionJumpActivity.this, appIntent,
                "starting 3rdApp occurs ActivityNotFoundException.");
    }

    /**
     * Requests the issuer's card as the convenient card and finishes without waiting; the result
     * is handled by onSetDefaultEnd.
     */
    public final void setCardAsDefault() {
        BaseCardInfo defaultCard = WalletTaManager.getInstance(context).getCardByAid(issuerInfoItem.getAid());
        Router router = Router.getCardManagerApi(context);
        router.setConvenientCard(defaultCard.getAid(), true,
                2, result -> onSetDefaultEnd(result));
        finish();
    }

    /**
     * Used when the new card cannot be added for lack of space. The dialog's confirm button opens
     * the transfer guide. Without an upgrade config, the issuer record is dereferenced to get the
     * upgrade issuer id.
     */
    public final void showTransferGuideDialog() {
        String guideMsg = this.context.getResources().getString(R.string.transportation_open_card_with_nxp_no_space);
        String title = this.context.getResources().getString(R.string.transportation_how_to_transfer);
        Context context = this.context;
        String issuerID = upgradeConfig == null ? issuerInfoItem.getUpgradeNewIssuerId() :
                upgradeConfig.get("newIssuerId");
        HwDialogUtil.showTransferGuideDialog(context, guideMsg, title,
                issuerID,
                (dialog, which) -> onGuideDialogConfirm(dialog, which));
    }

    /**
     * Entry of the recharge flow. Like the transfer flow it needs the issuer record; the
     * stop-check result goes to goToBusCardCharge.
     */
    public final void checkBusCardCharge() {
        if (issuerInfoItem == null) {
            HianalyticsUtil.reportLog(TAG, "FunctionJumpActivity goBusCardChargeActivity issuerInfoItem null");
            finish();
            return;
        }
        transStopServiceManager.checkRechargeStopService(issuerId, ret -> goToBusCardCharge(ret));
    }

    /**
     * Forwards the upgrade issuer id and the illustration URL, with the config taking precedence,
     * plus the card number read with type 1 as "card_num" and with type 2 as "logic_card_num". The
     * local cardAid comes from the issuer record, not from the field.
     */
    public final void goToCloudUpgrade() {
        Intent intent = new Intent(FunctionJumpActivity.this, BusCardCloudUpgradeActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_name", issuerInfoItem == null ? "" : issuerInfoItem.getName());
        String cardAid = issuerInfoItem == null ? "" : issuerInfoItem.getAid();
        intent.putExtra("card_aid", cardAid);
        String upgradeNewIssuerId = issuerInfoItem == null ? "" :
                (upgradeConfig == null ? issuerInfoItem.getUpgradeNewIssuerId() :
                        upgradeConfig.get("newIssuerId"));
        intent.putExtra("upgrade_new_issuer_id", upgradeNewIssuerId);
        String upgradeIllustrateUrl = issuerInfoItem == null ? "" :
                (upgradeConfig == null ? issuerInfoItem.getUpgradeIllustrateUrl() :
                        upgradeConfig.get("upgrade_Illustrate_url"));
        intent.putExtra("upgrade_illustrate_url", upgradeIllustrateUrl);
        intent.putExtra("transfer_status", "0");
        String realCardNum = BusCardNumUtil.getCardNum(this.context, cardAid, 1);
        intent.putExtra("card_num", realCardNum);
        String showedCardNum = BusCardNumUtil.getCardNum(this.context, cardAid, 2);
        intent.putExtra("logic_card_num", showedCardNum);
        intent.putExtra("from_type", 2);
        intent.putExtra("card_balance", cardBalance);
        SafeStartTransActivityUtil.startActivityForResult(FunctionJumpActivity.this, intent,
                REQUEST_CODE_TRANSFER_CLOUD);
        finish();
    }

    /**
     * Sent only within the app process through LocalBroadcastManager, so receivers elsewhere in
     * the app can react to the new default card.
     */
    public final void sendSetDefaultBroadcast() {
        Intent intent = new Intent("com.huawei.intent.action.SETDEFAULT_ACTION");
        ActivityUtil.setPackage(intent, "com.huawei.wallet");
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("cardGroup", 2);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public boolean setWindowBackground() {
        LogC.log(TAG, "FunctionJumpActivity setWindowBackground false");
        // Returns false to the base activity's window-background hook.
        return false;
    }

    /**
     * The ticket id is the card number read with type 2 for the AID. A jump type other than "1" or
     * "2" does nothing.
     */
    public final void handleRechargeJump(String jumpType) {
        String ticketId = BusCardNumUtil.getCardNum(this, cardAid, 2);
        if ("1".equals(jumpType)) {
            handleAutoRecharge(ticketId);
        }
        if ("2".equals(jumpType)) {
            handleSwipeRecharge(ticketId);
        }
    }

    /**
     * An entrusted card always opens the entrust detail screen, whatever the switch says.
     * Otherwise the auto-recharge screen opens only when the switch is on; with the switch off,
     * nothing opens. A missing switch counts as off. Every path finishes the activity.
     */
    public final void handleAutoRecharge(String cardNumber) {
        BaseSwitch baseSwitch = AutoRechargeUtil.getAutoRechargeSwitch(this, issuerId);
        boolean autoRechargeSwitchValue;
        if (baseSwitch == null) {
            autoRechargeSwitchValue = false;
        } else {
            autoRechargeSwitchValue = baseSwitch.getSwitchValue(this);
        }

        boolean isEntrustedAuto = AutoRechargeUtil.isEntrustedRecharge(this, "1", cardNumber);
        if (!autoRechargeSwitchValue && isEntrustedAuto) {
            EntrustRechargeDetailActivity.start(this, cardNumber, "1", 1);
            finish();
            return;
        }
        if (autoRechargeSwitchValue) {
            if (isEntrustedAuto) {
                EntrustRechargeDetailActivity.start(this, cardNumber, "1", 1);
            } else {
                AutoRechargeActivity.start(this, true, null, issuerId, 0);
            }
        } else {
            LogC.debug(TAG,
                    "handleJumpAutoRecharge autoRechargeSwitchValue is false, need not to jump", false);
        }
        finish();
    }

    /**
     * Nothing opens unless the swipe switch exists and is on. An entrusted card then opens the
     * entrust detail screen, and any other card opens the swipe-recharge screen. Every path
     * finishes the activity.
     */
    public final void handleSwipeRecharge(String cardNumber) {
        BaseSwitch baseSwitch = SwipeRechargeUtil.getSwipeRechargeSwitch(this, issuerId);
        boolean swipeRechargeSwitchValue;
        if (baseSwitch != null && baseSwitch.getSwitchValue(this)) {
            swipeRechargeSwitchValue = true;
        } else {
            swipeRechargeSwitchValue = false;
        }
        if (swipeRechargeSwitchValue) {
            boolean isEntrustedAuto = AutoRechargeUtil.isEntrustedRecharge(this, "2", cardNumber);
            if (isEntrustedAuto) {
                EntrustRechargeDetailActivity.start(this, cardNumber, "2", 1);
            } else {
                SwipeRechargeActivity.start(this, issuerId);
            }
            finish();
        } else {
            LogC.debug(TAG,
                    "handleJumpSwipeRecharge swipeRechargeSwitchValue is false, need not to jump", false);
            finish();
        }
    }

    /**
     * Show checkbox dialog to set card as default and shortcut card
     *
     * @param context Context
     * @param aid     Card aid
     */
    public void showCardSettingDialog(final Context context, String aid) {
        // A card that the TA manager does not know returns before any dialog is shown.
        TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (cardInfo == null) {
            LogC.info(TAG, "taCardInfo is null", false);
            return;
        }

        // Item order matters: index 0 is the shortcut item and index 1 is the default item, which
        // is how applyDefaultCardSettings reads the selection.
        List<CheckItem> checkItemList = new ArrayList<CheckItem>();

        CheckItem shortcut = new CheckItem();
        shortcut.setContent(context.getResources().getString(
                com.huawei.base.R.string.wc_extinguish_screen_shortcard_setting_hint));
        shortcut.setTitle(context.getResources().getString(
                com.huawei.base.R.string.wc_set_to_shortcut_card));
        shortcut.setChecked(cardInfo.isShortcutCard());
        shortcut.setEnabled(true);
        checkItemList.add(shortcut);
        // Both flags start true so that a request made on its own toasts as soon as it succeeds;
        // each request clears its own flag first.
        shortcutCardSet = true;
        defaultCardSet = true;

        CheckItem defaultCard = new CheckItem();
        defaultCard.setTitle(context.getResources().getString(
                R.string.double_click_default_card_title));
        defaultCard.setContent(context.getResources().getString(
                R.string.double_click_default_card_content));

        boolean isTrafficCardDefault = DefaultCardUtil.isDefaultCard(context, cardInfo.isShortcutCard(),
                cardInfo.getAid());
        // When the card is already the default, that item is shown checked and locked.
        if (isTrafficCardDefault) {
            defaultCard.setChecked(true);
            defaultCard.setEnabled(false);
        } else {
            defaultCard.setChecked(false);
            defaultCard.setEnabled(true);
        }

        checkItemList.add(defaultCard);

        showCheckBoxDialog(context, checkItemList, cardInfo);
        finish();
    }

    /**
     * Parses the extras of the launch intent.
     *
     * @param launchIntent launch intent.
     */
    public final void parseIntentData(Intent launchIntent) {
        // A parcelable card that carries issuer info supplies the AID, issuer id and record.
        // Otherwise the issuer id extra is used to query the local DB, which can return null; that
        // null triggers the later async lookup. The upgrade config is read per issuer and app
        // version code.
        SafeIntent intent = new SafeIntent(launchIntent);
        trafficCardInfo = (TrafficCardInfo) intent.getParcelableExtra("trafficCardInfo");
        String encryptCardBalance = intent.getStringExtra("cardBalance");
        if (!TextUtils.isEmpty(encryptCardBalance)) {
            cardBalance = NFCAesManager.getInstance().decrypt(encryptCardBalance);
        }

        cardAid = intent.getStringExtra("card_aid");
        productId = intent.getStringExtra("product_id");

        fromActivity = intent.getIntExtra("from_activity", 0);

        if (trafficCardInfo != null && trafficCardInfo.getIssuerInfo() != null) {
            cardAid = trafficCardInfo.getAid();
            issuerId = trafficCardInfo.getIssuerInfo().getIssuerId();
            issuerInfoItem = trafficCardInfo.getIssuerInfo();
        } else {
            // Gets the card information from the issuerId
            issuerId = intent.getStringExtra("issuerId");
            Context context = BaseCommonContext.getContext();
            WalletCardInfoDBManager walletDBManger = WalletCardInfoDBManager.getInstance(context);
            issuerInfoItem = walletDBManger.queryIssuerInfo(issuerId);
            LogC.log(TAG, "FunctionJumpActivity issuerInfoItem null");
            HianalyticsUtil.reportLog(TAG, "FunctionJumpActivity issuerInfoItem null");
        }
        upgradeConfig = BusCardCommonUtil.getIssuerConfig(this,
                issuerId, "upgradeCfg", PackageUtil.getVersionCode(this));
        // A pending card reset is cancelled on each launch that gets this far.
        ResetTransportationCardService.cancelReset();
    }

    /**
     * Show Dialog to check default card and shortcut card checkbox.
     *
     * @param context       Context.
     * @param checkItemList checkbox message.
     * @param taCardInfo    taInfo.
     */
    public void showCheckBoxDialog(final Context context, List<CheckItem> checkItemList,
                                   final TACardInfo taCardInfo) {

        // The positive button passes the selected item indexes to applyDefaultCardSettings; the
        // negative button only logs.
        CheckBoxListDialog dialog = new CheckBoxListDialog(context);

        dialog.showDialogWithItems(context.getString(R.string.nfc_ok),
                context.getString(R.string.cancel), checkItemList, new CheckDialogClickListener() {

                    @Override
                    public void onPositiveClick(List<Integer> selectedIndexs) {
                        applyDefaultCardSettings(context, taCardInfo, selectedIndexs);
                    }

                    @Override
                    public void onNegativeClick() {
                        LogC.info(TAG, "onNegativeButtonClickListener ", false);
                    }
                });
    }

    /**
     * Click Span
     */
    public class ClickSpan extends ClickableSpan {
        /**
         * Link span in the not-supported-recharge message. A tap dismisses the dialog, opens the
         * URL and finishes the activity.
         */
        public final Context context;

        public final String url;

        public final HwDialogInterface dialog;

        private ClickSpan(Context context, String url, HwDialogInterface dialog) {
            this.context = context;
            this.url = url;
            this.dialog = dialog;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            dialog.dismiss();
            TransportJumpUtil.jumpToUrl(context, url, "");
            finish();
            ViewClickInstrumentation.clickOnView(view);
        }

        /**
         * Draws the link in the theme colour and without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Shared button listener that dismisses the dialog and finishes the activity. It is used by
     * the no-network, not-supported, migrate and limit-reached dialogs.
     */
    public class UpdateBusCardDialogDismiss implements DialogInterface.OnClickListener {
        private UpdateBusCardDialogDismiss() {
        }

        private void onUpdateDialogDismiss(DialogInterface dialog) {
            dialog.dismiss();
            FunctionJumpActivity.this.finish();
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            onUpdateDialogDismiss(dialog);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Cancel button of the intelligent-switch dialog: it dismisses the dialog and finishes.
     */
    public class IntelligentNegativeClick implements DialogInterface.OnClickListener {
        private IntelligentNegativeClick() {
        }

        private void onIntelligentNegativeClick(DialogInterface dialog) {
            dialog.dismiss();
            FunctionJumpActivity.this.finish();
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            onIntelligentNegativeClick(dialog);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Confirm button of the intelligent-switch dialog: it continues to the default-card setting.
     * The dialog's dismiss listener, set in setDefaultCard, calls finish() when the dialog closes.
     */
    public class IntelligentPositiveClick implements DialogInterface.OnClickListener {
        private IntelligentPositiveClick() {
        }

        private void onIntelligentPositiveClick(DialogInterface dialog) {
            setDefaultCardOrShowDialog();
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            onIntelligentPositiveClick(dialog);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }
}
