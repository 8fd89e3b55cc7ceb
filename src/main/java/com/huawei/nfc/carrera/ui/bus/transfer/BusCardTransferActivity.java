/*
 * Runs the screen that moves a transit card off this device: it reads issuer and card parameters
 * from the launch intent, loads issuer configuration on a worker thread, and shows an H5 page
 * whose URL comes from a dictionary query. The UI thread and that worker meet at a two-party
 * CyclicBarrier, so setup values such as exData, isFromCloudTransfer and cardAid are in place
 * before the views are built. A tap on the start button runs a condition check through
 * cardOperateLogicApi. It may also read the card's station status offline, then requests the
 * transfer-out. Results arrive through the two inner callback classes, either directly or
 * re-posted through EventBus as a TransferOutEvent. transferStep is saved across recreation so
 * handleTransferStep can resume, show progress, or close the screen.
 */
package com.huawei.nfc.carrera.ui.bus.transfer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardStationStatusReader;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckTransferOutConditionCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TransferOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.SignAgreementInfoThread;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.OperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.model.TransferOutEvent;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardManageErrorCodeUtil;
import com.huawei.nfc.carrera.ui.bus.util.IntelligentCardLocationUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.widget.OpenWebViewClickableSpan;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.CardPackageDataUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.TransferOutSucceedEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCustomerSvcMenuManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BusCardTransferActivity extends BusBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TimeoutListener, QueryOfflineTrafficCardInfoCallback {
    public static final String extraUsedRemoveTimes = "usedRemoveTimes";

    public static final int operationTwo = 2;

    /**
     * Result code set in onClick (btn_ok) when transferType equals transferTypeBus, which
     * updateTransferType writes for any non-zero transfer result.
     */
    public static final int resultCodeBusCardDone = 1000;

    /**
     * Result code set in onClick (btn_ok) when transferType is "1", a value that only the
     * transfer_status extra can supply here.
     */
    public static final int resultCodeApplyDone = 1005;

    /**
     * Action put on the TrafficMainActivity intent that finishTransfer starts when the screen was
     * not opened from the card list or from a finishing caller.
     */
    public static final String actionTransMain = "com.huawei.wallet.trans.MAIN";

    /**
     * One of the JSON keys that parseTransferConfig copies from the dictionary extendData into the
     * transfer map, when present.
     */
    public static final String transferWaitConfirmNewKey = "transfer_waitconfirm_new";

    public static final String transferOutKey = "transfer_out";

    /**
     * Banner key handed to TransportServiceCard when initBannerCard fills the success banner.
     */
    public static final String bannerTransferOut = "traffic_transferout_banner";

    /**
     * 默认为"0" ： 默认没有执行任何操作
     */
    public static final String defaultTransferType = "0";

    /**
     * transferStep for a fresh start; handleTransferStep then runs
     * executeByOperationType(operation) and loads the H5 page.
     */
    public static final int stateInit = 0;

    /**
     * transferStep set by handleTransferOutResult once a result is drawn; an activity recreated in
     * this step finishes straight away instead of repeating the flow.
     */
    public static final int stateFinished = 2;

    /**
     * Extra read into fromActivity; finishTransfer and onBackPressed compare it with
     * fromActivityFinish and stepOne to choose where to go.
     */
    public static final String extraFromActivity = "from_activity";

    /**
     * Dictionary item key passed to QueryDicsItemTask in queryH5Url; the returned extendData is
     * the JSON that parseTransferConfig reads.
     */
    public static final String dicsProgressKey = "Bus_Card_Transfer_Progress_New";

    /**
     * Result set by onPositiveClick when the dialog is dismissed while the transferring view is
     * still visible.
     */
    public static final int resultCodeCancelled = 1001;

    /**
     * Used in three roles: as an operation it starts the condition check, as a transferStep it
     * marks a transfer the user has requested, and as a fromActivity value it sends finishTransfer
     * back to the card list.
     */
    public static final int stepOne = 1;

    public static final String transferInKey = "transfer_in";

    /**
     * The URL under this key is the one showTransferHelp passes on as the help link.
     */
    public static final String transferHelpKey = "transfer_help";

    /**
     * transferType written by updateTransferType for any non-zero result; onClick maps it to
     * resultCodeBusCardDone.
     */
    public static final String transferTypeBus = "7";

    public static final int flagOne = 1;

    /**
     * Operation value that makes executeByOperationType skip the check and request transfer-out at
     * once; dealCloudStatus chooses it when the card info status is 16.
     */
    public static final int operationRetry = 4;

    /**
     * Extra copied into removeAllowedTimes, which buildH5Url appends to the H5 page URL.
     */
    public static final String extraRemoveAllowedTimes = "remove_allowed_times";

    /**
     * Result that finishTransfer sets before any of its three exits.
     */
    public static final int resultCodeDone = 1002;

    public static final String TAG = "BusCardTransferActivity";

    public static final String extraTransferUrl = "transfer_url";

    /**
     * fromActivity value for which finishTransfer and onBackPressed simply finish without opening
     * the card list or the main screen.
     */
    public static final int fromActivityFinish = 2;

    /**
     * Static, so the value written by initParams is shared by every instance of this class and
     * read by the worker in getIssuerInfoAndConfig.
     */
    public static String issuerId;

    /**
     * Bundle key under which onSaveInstanceState stores transferStep and onCreate reads it back.
     */
    public static final String extraTransferStepKey = "transferStepKey";

    /**
     * Key that setCloudTransferKey stores in currentTransferKey, so buildH5Url picks the
     * cloud_transfer_out page from the transfer map.
     */
    public static final String cloudTransferOutKey = "cloud_transfer_out";

    public static final String extraIsCloudTransfer = "is_cloud_transfer";

    public static final String cloudTransferOutHealthKey = "cloud_transfer_out_health";

    /**
     * Sentinel for a station status that is not yet known; transferStart then goes straight to
     * checkTransferOutCondition instead of dealCloudStatus.
     */
    public static final int noStatus = -1;

    /**
     * Message what used by getIssuerInfoAndConfig to hand an IssuerInfoItem to the UI thread,
     * where handleMessage may call initAgreementView.
     */
    public static final int msgIssuerInfo = 1006;

    public static final int flagTwo = 1;

    /**
     * When currentTransferKey equals this key, parseTransferConfig also schedules showTransferHelp
     * on the UI thread.
     */
    public static final String transferApplyKey = "transfer_apply";

    public static final int flagThree = 1;

    public static final String transferWaitConfirmKey = "transfer_waitconfirm";

    /**
     * Upgrade configuration for the issuer; when non-null, its newIssuerId, upgrade_notice and
     * upgrade_notice_url entries take the place of the IssuerInfoItem values throughout this
     * class.
     */
    public Map<String, String> issuerConfigMap;

    public Context context;

    public RelativeLayout agreeCardTransferLayout;

    public HwButton transferStartButton;

    /**
     * Starts as the card_aid extra, but the worker in getIssuerInfoAndConfig overwrites it with
     * the issuer's AID before the barrier, so initParams checks the overwritten value.
     */
    public String cardAid;

    public CardBanner transferResultBanner;

    /**
     * Two-party barrier shared by initParams on the UI thread and the getIssuerInfoAndConfig
     * worker; neither continues until both have reached await.
     */
    public CyclicBarrier initBarrier;

    public LinearLayout transferringView;

    public LinearLayout transferResultView;

    public LinearLayout transferResultContent;

    public ImageView transferResultImage;

    public HwTextView resultTitleText;

    public HwTextView resultCodeText;

    public HwTextView resultCodeText2;

    public HwTextView resultCodeText3;

    public HwTextView failedReasonName;

    public HwTextView failedAnalyzeName;

    public HwTextView failedSolutionName;

    public HwTextView suggestionsName;

    public HwTextView suggestionsDesc;

    public HwTextView hintsName;

    public HwTextView hintsDesc;

    public TextView agreementText;

    public CheckBox agreeCheckBox;

    /**
     * Key into the transfer map that decides which H5 page buildH5Url returns; setCloudTransferKey
     * is the only writer in this class.
     */
    public String currentTransferKey;

    public RelativeLayout webViewContainer;

    /**
     * Customer-service URL delivered by handler message 1010; onOptionsItemSelected uses it when
     * the new action bar style is on.
     */
    public String customServiceUrl;

    public BusCustomerSvcMenuManager customerSvcMenuManager;

    public H5ContainerView h5Container;

    public TransportServiceCard transportServiceCard;

    /**
     * Dialog most recently built by showConfirmDialog; onPositiveClick and onNegativeClick dismiss
     * this field, not the dialog passed to them.
     */
    public HwDialogInterface dialog3;

    public ResultButtonManager resultButtonManager;

    /**
     * 默认为"0" ： 默认没有执行任何操作
     */
    public String transferType;

    public HwButton doneButton;

    /**
     * Comes from the operation extra and must be non-zero for initParams to succeed;
     * dealCloudStatus rewrites it to operationRetry or stepOne from the card info status.
     */
    public int operation;

    /**
     * Created after a successful transfer to start location work; onActivityResult restarts it
     * when the location request returns with GPS on.
     */
    public IntelligentCardLocationUtil cardLocationUtil;

    /**
     * resultCode of the last condition check; checkTransferOutCondition branches on it, and 1779
     * plus a live network lets doTransferOut2 rerun the check.
     */
    public int checkResultCode;

    /**
     * newResultCode of the last condition check; when checkResultCode is 1787 it selects the
     * message in showInOutStationDialog.
     */
    public int inOutStationStatus;

    /**
     * Failure details stored by showErrorInfo; onClick and updateResultButton read it only after
     * hasErrorInfo is set.
     */
    public TrafficErrorInfo errorInfo;

    /**
     * 用于显示"退卡中"的状态
     */
    public LinearLayout cloudTransferringView;

    public HwTextView cloudTransferTitle;

    public String removeAllowedTimes;

    public String customServiceFallback;

    /**
     * Card info read in dealCloudStatus; its status picks the operation and the start button label
     * in showTransferStartButton.
     */
    public TACardInfo taCardInfo;

    /**
     * Bit flags from the backup configuration or the issuer default; updateTransferTip tests bits
     * 1, 2 and 4, and a negative value hides the third tip.
     */
    public int exData;

    public String usedRemoveTimes;

    /**
     * One of stateInit, stepOne or stateFinished; it decides both how handleTransferStep resumes
     * and how LocalTransferOutCallback delivers results.
     */
    public int transferStep;

    /**
     * Last resultCode of the offline card query; a non-zero value is appended to the check-failure
     * report in showCheckFailure.
     */
    public int queryInOutReturnCode = 0;

    /**
     * Station status index of the offline card plus one; above 0 marks the card as in station, and
     * -1 means no query has answered yet.
     */
    public int statusInAidNumber = -1;

    /**
     * Step labels used in the cloud transfer tips; onCreate replaces them with
     * TransportNumberUtil.formatNumber(0, n) before initViews reads them.
     */
    public String stepOneText = "1";

    public String stepTwoText = "2";

    public String stepThreeText = "3";

    public int fromActivity = 0;

    /**
     * Handshake between the offline query callback and the flow that started it: the first
     * callback only sets this to true, and any later callback runs checkTransferOutCondition.
     */
    public boolean getCardStatus = false;

    public boolean isRentCard = false;

    // 查询离线卡信息时使用的标志位
    public int queryFlags = 0;

    /**
     * Set on the worker thread in getIssuerInfoAndConfig before the barrier; it splits the flow
     * between cloud transfer and the plain path in many methods.
     */
    public boolean isFromCloudTransfer = false;

    /**
     * -1 while unknown, 0 once dealCloudStatus accepts the card, or the in/out station value from
     * onOfflineCardInfoResult; checkTransferOutCondition lets 0 and out-station through.
     */
    public int cardInOutStatus = -1;

    /**
     * Set once the user has started the check or transfer; it lets transfer results through
     * showTransferResult and keeps progress up when the H5 page finishes loading.
     */
    public boolean isCheckTransfer = false;

    /**
     * Becomes true when the condition-check callback returns; until then doTransferOut2 only shows
     * a progress message and waits for that callback.
     */
    public boolean checkRemoveReturn = false;

    /**
     * Shared singleton of timing marks; startTransferOut resets it, and the cloud success path
     * reports the differences.
     */
    public TimeRecord timeRecord = TimeRecord.getInstance();

    /**
     * Set by doTransferOut2 when a no-network check result is retried after the network comes
     * back; the check callback then goes straight to transferStart and clears it.
     */
    public boolean networkRestored = false;

    /**
     * Set by showErrorInfo, so updateResultButton reports only after a failure view exists.
     */
    public boolean hasErrorInfo = false;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * which lets worker threads hand results to the UI through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgIssuerInfo:
                    IssuerInfoItem issuerInfoItem = (IssuerInfoItem) msg.obj;
                    if (issuerInfoItem != null) {
                        String newIssuerId;
                        if (issuerConfigMap != null) {
                            newIssuerId = issuerConfigMap.get("newIssuerId");
                        } else {
                            newIssuerId = issuerInfoItem.getNewIssuerId();
                        }
                        // The agreement view is shown only when a new issuer id exists, taken from
                        // issuerConfigMap when present and otherwise from the item itself.
                        if (!StringUtil.isEmpty(newIssuerId, true)) {
                            initAgreementView(issuerInfoItem);
                        }
                    }
                    break;
                // String payload kept as the customer-service fallback URL for the menu item; 1010
                // below fills the new-style URL the same way.
                case 1009:
                    customServiceFallback = (String) msg.obj;
                    break;
                case 1010:
                    customServiceUrl = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both requests receive handler, and the two customer-service URL fields are filled only
     * through handler messages 1009 and 1010.
     */
    private void initTwoStageHandlers() {
        new TwoStageUtil(this).requestOnlineCustomUrlDefault(handler);
        new TwoStageUtil(this).requestOnlineCustomUrl(handler, true);
    }

    /**
     * Only the transfer help page gets back navigation and no share option; any other title opens
     * with the web view defaults.
     */
    private void openWebView(String title, String url) {
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setTitle(title);
        data.setUrl(url);
        if (getString(R.string.nfc_transfer_help).equals(title)) {
            data.setCanGoBack(true);
            data.setShareEnable(false);
        }
        WalletWebViewActivity.startWebView(this, data);
    }

    /**
     * 安全组件初始化BusCardTransferActivity参数
     *
     * @return 是否初始化成功
     */
    private boolean initParams() {
        // Extras are read through SafeIntent; with no extras at all initParams fails and onCreate
        // finishes the activity.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            LogC.e(TAG, "bundle empty.");
            return false;
        }
        issuerId = bundle.getString("issuerId");
        transferType = bundle.getString("transfer_status");
        cardAid = bundle.getString("card_aid");
        operation = bundle.getInt("operation");
        removeAllowedTimes = bundle.getString(extraRemoveAllowedTimes);
        usedRemoveTimes = bundle.getString(extraUsedRemoveTimes);
        fromActivity = bundle.getInt(extraFromActivity, 0);
        // A fresh two-party barrier for this start; the worker started by getIssuerInfoAndConfig
        // is the other party.
        initBarrier = new CyclicBarrier(2);
        // The upgrade config is read before the worker starts, so the worker sees it when choosing
        // newIssuerId after the barrier.
        issuerConfigMap = BusCardCommonUtil.getIssuerConfigMap(context, issuerId, "upgradeCfg",
                PackageUtil.getVersionCode(context));
        getIssuerInfoAndConfig();
        try {
            // await returns only after the worker has also reached its await, so exData, cardAid,
            // isFromCloudTransfer and the default transferType are set by then; an interrupt or
            // broken barrier is only logged.
            initBarrier.await();
        } catch (InterruptedException interruptedException) {
            LogC.warn(TAG, "InterruptedException : cyclicBarrier await ", false);
        } catch (BrokenBarrierException brokenBarrierException) {
            LogC.warn(TAG, "BrokenBarrierException : cyclicBarrier await ", false);
        }

        // Checked after the barrier, so cardAid may already be the worker's value; for example an
        // operation of 0 returns false and onCreate finishes.
        if (!StringUtil.isEmpty(issuerId, true) && operation != 0 && !StringUtil.isEmpty(cardAid, true)) {
            return true;
        }
        LogC.e(TAG, "initParams, illegal params.mIssuerId:" + issuerId + ", mOperation:" + operation
                + ", aid:" + cardAid);
        return false;
    }

    /**
     * Must run after initParams, since ResultButtonManager takes issuerId and updateTransferTip
     * reads isRentCard and exData.
     */
    private void initViews() {
        ElderViewAdapter.adaptView(findViewById(R.id.Rl_transfer));
        webViewContainer = findViewById(R.id.ll_transfer_frame);
        h5Container = findViewById(R.id.wv_transfer);
        initWebView(h5Container);
        // The container asks this supplier for its URL; queryH5Url blocks the calling thread until
        // the dictionary query answers.
        h5Container.setGetUrlInterface(new IGetUrlInterface() {
            @Override
            public String getUrl() {
                return queryH5Url();
            }
        });
        initWebViewLayout();
        // init cloud transferring view
        cloudTransferringView = findViewById(R.id.cloud_transferring_view);
        HwTextView cloudTransferringDes1 = findViewById(R.id.cloud_transferring_des1);
        HwTextView cloudTransferringDes2 = findViewById(R.id.cloud_transferring_des2);
        doneButton = findViewById(R.id.btn_ok);
        setHwButtonWidth(doneButton);
        resultButtonManager = new ResultButtonManager(this, doneButton, issuerId, 10, false);
        String tranferDesCnoneText = getString(R.string.transportation_move_to_cloud_new_desc1_global, stepOneText);
        cloudTransferringDes1.setText(tranferDesCnoneText);
        String tranferDesCtwoText = getString(R.string.transportation_move_to_cloud_new_desc2_global, stepTwoText);
        cloudTransferringDes2.setText(tranferDesCtwoText);
        HwTextView cloudTransferringDes3 = findViewById(R.id.cloud_transferring_des3);
        updateTransferTip(cloudTransferringDes3);
        adjustLayoutPadding();
    }

    /**
     * Reports an auto-NFC mode event with one result_info parameter; doTransferOut2 posts it to
     * the report handler.
     */
    public static void reportAutoNfcMode(String ohterResultInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("result_info", ohterResultInfo);
        WalletReportUtil.reportEvent("auto_nfc_mode", params);
    }

    /**
     * Runs the offline card query on the thread pool; the answer comes back through
     * onOfflineCardInfoResult.
     */
    private void queryOfflineInfoInBackground() {
        ThreadPoolFactory.submit(10010, TAG, "queryOfflineTrafficCardInfo",
                (WalletRunnable) this::queryOfflineTrafficCardInfo);
    }

    /**
     * Signs the agreement of the new issuer: it resolves the new issuer item and parses its
     * agrType, and gives up when the item is missing or agrType parses to 0.
     */
    private void reportAgreement() {
        int agrType = 0;
        CardAndIssuerInfoCacheApi issuerInfoCacheApi = Router.getCardAndIssuerInfoCacheApi(context);
        IssuerInfoItem newIssuerInfoItem = null;
        IssuerInfoItem issuerInfoItem = issuerInfoCacheApi.getIssuerInfoItem(issuerId);
        if (issuerInfoItem != null) {
            String newIssuerId;
            if (issuerConfigMap != null) {
                newIssuerId = issuerConfigMap.get("newIssuerId");
            } else {
                newIssuerId = issuerInfoItem.getNewIssuerId();
            }
            newIssuerInfoItem = issuerInfoCacheApi.getIssuerInfoItem(newIssuerId);
        }
        if (newIssuerInfoItem != null && !StringUtil.isEmpty(String.valueOf(newIssuerInfoItem.getAgrType()), true)) {
            // parseInt falls back to 0, so an agrType that does not parse is handled like a
            // missing one and nothing is submitted.
            agrType = StringUtil.parseInt(newIssuerInfoItem.getAgrType(), 0);
            if (0 == agrType) {
                LogC.info(TAG, "BusCardTransferActivity reportAgreement agrType is null");
                return;
            }
        } else {
            LogC.info(TAG, "BusCardTransferActivity reportAgreement agrType is null");
            return;
        }
        ThreadPoolFactory.submit(10010, TAG, "reportAgreement",
                new SignAgreementInfoThread(this, true, agrType));
    }

    /**
     * Prepares the scene and reports the event, then logs the event id, or a note that the scene
     * was null.
     */
    private void reportEvent(HianalyticsSceneInfo sceneInfo, String eventType,
                             int processCode, String processLogic, String buscardTransfer,
                             String hmsAnalytics) {
        HianalyticsUtil.prepareSceneInfo(sceneInfo);
        HianalyticsUtil.reportEvent(sceneInfo, eventType, processCode, processLogic, buscardTransfer, hmsAnalytics);
        if (sceneInfo != null) {
            LogC.info(TAG,
                    "BusCardTransferActivity reportEvent, reportEventInfo has been used, internalCode："
                            + processCode + ", eventId:" + sceneInfo.getEventId()
                            + ", eventResultDes: " + buscardTransfer);
        } else {
            LogC.info(TAG, "BusCardTransferActivity reportEvent, sceneInfo is null");
        }
    }

    /**
     * Reports the button click for the current failure; an error code of -1 is reported as "5",
     * and any other code as its decimal text.
     */
    private void updateResultButton() {
        if (null != errorInfo && hasErrorInfo) {
            String code = -1 == errorInfo.getErrorCode() ? "5" : String.valueOf(errorInfo.getErrorCode());
            int clientType = errorInfo.getClientType();
            resultButtonManager.reportClickedEvent(code, clientType, true);
        }
    }

    /**
     * Shows the result banner with fixed corner and image sizes, then lets TransportServiceCard
     * load its content under bannerTransferOut.
     */
    @SuppressWarnings("PMD.AvoidDoubleAndFloat")
    private void initBannerCard() {
        transferResultBanner.setVisibility(View.VISIBLE);
        transferResultBanner.setPageMargin(com.huawei.nfc.R.dimen.margin_xl);
        transferResultBanner.setCornerImgWidthAndHeight(8.0f, 312, 125);
        transportServiceCard = new TransportServiceCard(this, transferResultBanner, issuerId, bannerTransferOut);
        transportServiceCard.loadData();
    }

    /**
     * A null message shows nothing; an empty button label leaves that button out; the dialog
     * cannot be cancelled by back or by touching outside, and isShowErro recolours the positive
     * button after show().
     */
    private void showConfirmDialog(String getErrorStr, final String okButton, final String cancelButton,
            boolean isShowErro) {
        if (null == getErrorStr) {
            return;
        }
        dialog3 = WidgetBuilder.createDialog(BusCardTransferActivity.this);
        SpannableString msSpan = AlignedTextUtils.getAlignedText(context, getErrorStr);
        View layout =
                LayoutInflater.from(BusCardTransferActivity.this).inflate(R.layout.custom_dialog_contentview_notitle,
                        null);
        TextView queryErrorText = layout.findViewById(R.id.nfc_query_fail_tv);
        queryErrorText.setText(msSpan);
        // LinkMovementMethod makes the clickable spans in the aligned text respond to taps.
        queryErrorText.setMovementMethod(LinkMovementMethod.getInstance());
        dialog3.setCustomContentView(layout);
        if (!TextUtils.isEmpty(okButton)) {
            dialog3.setPositiveButton(okButton,
                    (dialog, which) -> onPositiveClick(dialog, which));
        }
        if (!TextUtils.isEmpty(cancelButton)) {
            dialog3.setNegativeButton(cancelButton,
                    (dialog, which) -> onNegativeClick(dialog, which));
        }
        dialog3.setCancelable(false);
        dialog3.setCanceledOnTouchOutside(false);
        dialog3.show();
        if (isShowErro) {
            dialog3.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                    getResources().getColor(R.color.pwd_error_tip_color));
        }
    }

    private void showWebView() {
        if (null != webViewContainer) {
            webViewContainer.setVisibility(View.VISIBLE);
        }
        LogC.info(TAG, "BusCardTransferActivity showWebView has used");
    }

    /**
     * On ROM versions below the required one the layout padding is left as inflated; otherwise the
     * agreement and transferring areas lose padding and the result and cloud views get margin_l on
     * every side.
     */
    private void adjustLayoutPadding() {
        if (RomVersionUtil.isLowerThanRequiredEmui()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        int bottomPadding = getResources().getDimensionPixelOffset(R.dimen.margin_l);
        UiUtil.setPadding(findViewById(R.id.ll_agree_card_transfer), 0, 0, 0, 0);
        UiUtil.setPadding(findViewById(R.id.ll_transferring_view), 0, 0, 0, 0);
        UiUtil.setPadding(findViewById(R.id.transfer_result_layout_content), bottomPadding, bottomPadding,
                bottomPadding, bottomPadding);
        UiUtil.setPadding(findViewById(R.id.cloud_transferring_view), bottomPadding, bottomPadding, bottomPadding,
                bottomPadding);
        UiUtil.adaptWidth(findViewById(R.id.wv_transfer));
    }

    /**
     * Maps the station status from the check to a message per transport type; any unknown code
     * gets the generic in-station message.
     */
    private void showInOutStationDialog(int errorCode) {
        switch (errorCode) {
            case 20113010:
                showSimpleDialog(null, getString(R.string.transportation_inoutstation_metro));
                break;
            case 20113011:
                showSimpleDialog(null, getString(R.string.transportation_inoutstation_bus));
                break;
            case 20113012:
                showSimpleDialog(null, getString(R.string.transportation_inoutstation_park));
                break;
            case 20113013:
                showSimpleDialog(null, getString(R.string.transportation_inoutstation_maglev));
                break;
            default:
                showSimpleDialog(null, getString(R.string.tranfer_inoutstation_other));
                break;
        }
    }

    /**
     * Asks the card info manager to refresh transit card data after a result, when the factory
     * returns one.
     */
    private void refreshTransportCard() {
        CardInfoManagerApi cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(getApplicationContext());
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi.refreshCardInfo("transportationCard");
        }
    }

    /**
     * Maps a check result code to a message; 1781 depends on the issuer, 1784 on
     * isFromCloudTransfer, and an unknown code gives "", which checkTransferOutCondition then
     * resolves on a worker thread.
     */
    private String getErrorMessage(int errorCode) {
        String errorResult;
        switch (errorCode) {
            case 1779:
                errorResult = getResources().getString(R.string.nfc_traffic_no_network);
                break;
            case 1781:
                if ("t_sh_01".equals(issuerId)) {
                    errorResult = getResources()
                            .getString(R.string.transportation_shanghai_transfer_unfinished_order_dialog_tip);
                } else if (IssuerInfoUtils.isNolIssuer(this, issuerId)) {
                    errorResult = getResources()
                            .getString(R.string.transportation_transfer_unfinished_nol_global);
                } else {
                    errorResult = CardManageErrorCodeUtil.getErrorDescription(context, issuerId, 20113017,
                            getResources().getString(R.string.transportation_transfer_unfinished_order_dialog_tip));
                }
                break;
            case 1782:
                errorResult = getResources()
                        .getString(R.string.transportation_nfc_traffic_card_query_balance_failed_global_new);
                break;
            case 1783:
                Object[] formatArgs = new Object[]{BusCardUtils.getIssuerDisplayName(issuerId)};
                errorResult = getResources().getString(R.string.nfc_transfer_out_balance_overdraft, formatArgs);
                break;
            case 1784:
                errorResult = isFromCloudTransfer ? getResources().getString(R.string.cloud_tranfer_verify_error)
                        : getResources().getString(R.string.nfc_transfer_out_verify_failed);
                break;
            case 1785:
                errorResult = getResources().getString(R.string.transportation_nfc_traffic_transfer_check_des2);
                break;
            case 1786:
                errorResult = getResources().getString(R.string.tranfer_inoutstation_failed);
                break;
            default:
                errorResult = "";
                break;
        }
        return errorResult;
    }

    /**
     * Sets resultCodeDone, then either just finishes (fromActivityFinish), opens the card list tab
     * (stepOne), or announces success over EventBus and reopens the main transit screen on top of
     * a cleared task.
     */
    public final void finishTransfer() {
        setResult(resultCodeDone);
        if (fromActivity == fromActivityFinish) {
            finish();
            return;
        }
        if (fromActivity == stepOne) {
            jumpToTrafficCardList();
            this.finish();
            return;
        }
        EventBus.getDefault().post(new TransferOutSucceedEvent(true));
        Intent intent = new Intent();
        intent.setClass(this, TrafficMainActivity.class);
        intent.setAction(actionTransMain);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartTransActivityUtil.startTransActivity(this, intent);
        finish();
    }

    /**
     * Hides the H5 container only when it is currently visible.
     */
    public final void hideWebView() {
        if (null != webViewContainer && View.VISIBLE == webViewContainer.getVisibility()) {
            webViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the agreement row with its link spans; the start button stays disabled until
     * onCheckedChanged sees the box ticked, and nothing is shown when the new issuer item cannot
     * be found.
     */
    public final void initAgreementView(IssuerInfoItem issuerInfoItem) {
        CardAndIssuerInfoCacheApi routerApi = Router.getCardAndIssuerInfoCacheApi(context);
        String newIssuerId;
        if (issuerConfigMap != null) {
            newIssuerId = issuerConfigMap.get("newIssuerId");
        } else {
            newIssuerId = issuerInfoItem.getNewIssuerId();
        }
        IssuerInfoItem newIssuerInfoItem = routerApi.getIssuerInfoItem(newIssuerId);
        if (newIssuerInfoItem == null) {
            return;
        }
        LogC.debug(TAG, "BusCardTransferActivity initAgreementView", false);
        agreeCardTransferLayout = findViewById(R.id.ll_agree_card_transfer);
        agreeCardTransferLayout.setVisibility(View.VISIBLE);
        agreementText = findViewById(R.id.tv_transfer_agreement);
        agreeCheckBox = findViewById(R.id.cb_transfer_agree);
        transferStartButton = findViewById(R.id.btn_transfer_start);
        transferStartButton.setEnabled(false);
        agreeCheckBox.setOnCheckedChangeListener(this);
        if (agreementText != null) {
            // initialize the parts of agreement text
            String agreeTitle = getResources().getString(R.string.transportation_upgrade_notice_agree);
            String noticeTitle;
            String noticeTitleUrl;
            String upgradeNotice;
            String upgradeNoticeUrl;
            SpannableStringBuilder spBuilder = new SpannableStringBuilder();
            spBuilder.append(agreeTitle);
            // Span ranges follow the append order; for example a title of 8 chars, a notice of 10,
            // a joiner of 5 and an upgrade notice of 6 give links over [8,18) and [23,29).
            int index1 = agreeTitle.length();
            noticeTitle = newIssuerInfoItem.getNoticeTitle();
            noticeTitleUrl = newIssuerInfoItem.getNoticeUrl();
            if (issuerConfigMap != null) {
                upgradeNotice = issuerConfigMap.get("upgrade_notice");
            } else {
                upgradeNotice = issuerInfoItem.getUpgradeNotice();
            }
            if (issuerConfigMap != null) {
                upgradeNoticeUrl = issuerConfigMap.get("upgrade_notice_url");
            } else {
                upgradeNoticeUrl = issuerInfoItem.getUpgradeNoticeUrl();
            }
            int index2 = 0;
            if (noticeTitle != null) {
                index2 = noticeTitle.length();
                spBuilder.append(noticeTitle);
                spBuilder.setSpan(new OpenWebViewClickableSpan(this, noticeTitle, noticeTitleUrl), index1,
                        index1 + index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The second link is added only when both the upgrade notice text and its URL are
            // non-blank.
            if (!(StringUtil.isEmpty(upgradeNotice, true) || StringUtil.isEmpty(upgradeNoticeUrl, true))) {
                String additionTitle = getResources().getString(R.string.nfc_and_text);
                spBuilder.append(additionTitle);
                spBuilder.append(upgradeNotice);
                spBuilder.setSpan(new OpenWebViewClickableSpan(this, upgradeNotice, upgradeNoticeUrl),
                        index1 + index2 + additionTitle.length(),
                        index1 + index2 + additionTitle.length() + upgradeNotice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            agreementText.setText(spBuilder);

            // Alignment is decided after layout, when the real view width is known, by comparing
            // it with the width of the whole text on one line.
            agreementText.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int textViewWidth = agreementText.getWidth();
                            float allTextWidth = agreementText.getPaint().measureText(
                                    agreementText.getText().toString());
                            RelativeLayout.LayoutParams params;
                            // For example a 300 px wide view holding text that measures 420 px
                            // wraps, so both views align to the top; 250 px of text keeps them
                            // vertically centred.
                            if (allTextWidth > (double) textViewWidth) {
                                // 文本超过一行时，checkBox和文本顶部对齐
                                params = (RelativeLayout.LayoutParams) agreeCheckBox
                                        .getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                agreeCheckBox.setLayoutParams(params);
                                params = (RelativeLayout.LayoutParams) agreementText
                                        .getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                agreementText.setLayoutParams(params);
                            } else {
                                // 垂直居中对齐
                                params = (RelativeLayout.LayoutParams) agreeCheckBox
                                        .getLayoutParams();
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                agreeCheckBox.setLayoutParams(params);
                                params = (RelativeLayout.LayoutParams) agreementText
                                        .getLayoutParams();
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                agreementText.setLayoutParams(params);
                            }
                        }
                    });
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // getIdentifier returns 0 when no such drawable exists, and then the checkbox keeps its
        // default button image.
        int checkBoxImgId = getResources().getIdentifier(
                "btn_check_emui_ignore", "drawable", "androidhwext");
        if (checkBoxImgId != 0) {
            Drawable drawable = getResources().getDrawable(checkBoxImgId, getTheme());
            agreeCheckBox.setButtonDrawable(drawable);
        }
    }

    /**
     * Switches the screen to the result layout and hides every other panel; the start button is
     * made INVISIBLE rather than GONE, so it keeps its place in the layout.
     */
    public final void initResultView() {
        transferringView = findViewById(R.id.ll_transferring_view);
        transferringView.setVisibility(View.GONE);
        transferResultView = findViewById(R.id.ll_transfer_result);
        transferResultView.setVisibility(View.VISIBLE);
        transferResultContent = findViewById(R.id.transfer_result_layout_content);
        transferResultBanner = findViewById(R.id.transfer_result_banner);
        transferResultBanner.setVisibility(View.GONE);
        transferStartButton = findViewById(R.id.btn_transfer_start);
        transferStartButton.setVisibility(View.INVISIBLE);
        transferResultImage = findViewById(R.id.img_transfer_card_result);
        ViewGroup.LayoutParams vlp = transferResultImage.getLayoutParams();
        // The result image is fixed at 72 dp on each side, converted to pixels for the current
        // density.
        vlp.height = com.huawei.pay.ui.util.UiUtil.dp2px(context, 72.0f);
        vlp.width = com.huawei.pay.ui.util.UiUtil.dp2px(context, 72.0f);
        transferResultImage.setLayoutParams(vlp);
        resultTitleText = findViewById(R.id.tv_transfer_card_result);
        resultCodeText = findViewById(R.id.tv_transfer_card_result_code);
        resultCodeText2 = findViewById(R.id.tv_transfer_card_result_code2);
        resultCodeText3 = findViewById(R.id.tv_transfer_card_result_code3);
        failedReasonName = findViewById(R.id.tv_transferring_failed_reason_name);
        failedReasonName.setVisibility(View.GONE);
        failedAnalyzeName = findViewById(R.id.tv_transferring_failed_analyze_name);
        failedAnalyzeName.setVisibility(View.GONE);
        failedSolutionName = findViewById(R.id.tv_transferring_failed_solution_name);
        failedSolutionName.setVisibility(View.GONE);
        suggestionsName = findViewById(R.id.tv_check_transfer_failed_suggestions_name);
        suggestionsDesc = findViewById(R.id.tv_check_transfer_failed_suggestions_desc);
        hintsName = findViewById(R.id.tv_check_transfer_failed_hints_name);
        hintsDesc = findViewById(R.id.tv_check_transfer_failed_hints_desc);
        cloudTransferTitle = findViewById(R.id.cloud_transferring_title);
        cloudTransferringView.setVisibility(View.GONE);
        agreeCardTransferLayout = findViewById(R.id.ll_agree_card_transfer);
        agreeCardTransferLayout.setVisibility(View.GONE);
        hideWebView();
    }

    /**
     * On screen type 1 the content fills the width with one eighth of the screen as side padding
     * (1080 px gives 135 px); otherwise its width is the screen minus two margin_l.
     */
    public final void adjustResultLayout() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = transferResultContent.getLayoutParams();

        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenType(this)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int padding = screenWidth / 8;
            transferResultContent.setPadding(padding, 0, padding, 0);
        } else {
            // 屏幕宽度减去左右两侧边距
            layoutParams.width = screenWidth - (int) getResources().getDimension(R.dimen.margin_l) * 2;
            transferResultContent.setPadding(0, 0, 0, 0);
        }

        transferResultContent.setLayoutParams(layoutParams);
    }

    /**
     * 初始化webview响应事件
     *
     * @param webView H5容器
     */
    public final void initWebView(H5ContainerView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getWebView() == null) {
            return;
        }
        webView.getWebView().setBackgroundColor(Color.parseColor("#00000000"));
        BusCardCommonUtil.initH5Container(this, webView, new SafeWebViewListenerAdapter() {
            @Override
            public void onPageFinished(String str) {
                super.onPageFinished(str);
                findViewById(R.id.hw_lrlt_transfer_start).setVisibility(View.VISIBLE);
                if (!isCheckTransfer) {
                    cancelProgress();
                }
            }
        });
    }

    /**
     * Copies only the eight known keys that are present into a new map; bad JSON is logged and
     * leaves the map with whatever was copied before the failing key.
     */
    public final Map<String, String> parseTransferConfig(String extData) {
        Map<String, String> transferMap = new HashMap<>(1);
        try {
            JSONObject jsonObject = new JSONObject(extData);
            putJsonValue(transferMap, jsonObject, transferApplyKey);
            putJsonValue(transferMap, jsonObject, transferWaitConfirmKey);
            putJsonValue(transferMap, jsonObject, transferWaitConfirmNewKey);
            putJsonValue(transferMap, jsonObject, transferOutKey);
            putJsonValue(transferMap, jsonObject, transferInKey);
            putJsonValue(transferMap, jsonObject, transferHelpKey);
            putJsonValue(transferMap, jsonObject, cloudTransferOutKey);
            putJsonValue(transferMap, jsonObject, cloudTransferOutHealthKey);
        } catch (JSONException jsonException) {
            LogC.warn(TAG, " json2Map parseLimitJsonInfo JSONException ", true);
        }
        // Help text is refreshed only when the current page is the apply page, and runOnUiThread
        // keeps that view work on the UI thread.
        if (transferApplyKey.equals(currentTransferKey)) {
            runOnUiThread(() -> showTransferHelp(transferMap));
        }
        return transferMap;
    }

    /**
     * Always marks the check as done; only for cloud transfer does it sign the agreement, show
     * progress and start the transfer-out.
     */
    public final void jumpToApplyTransferCard() {
        LogC.info(TAG, "jumpToApplyTransferCard");
        isCheckTransfer = true;
        if (isFromCloudTransfer) {
            reportAgreement();
            showProgress(getString(R.string.transportation_nfc_traffic_cloud_transfering_tip));
            startTransferOut();
        }
    }

    /**
     * Opens the traffic card screen on its card list tab through a bundle key.
     */
    public final void jumpToTrafficCardList() {
        Bundle bundle = new Bundle();
        bundle.putString("key_jump_tab", "TrafficCardListFragment");
        TransportJumpUtil.loadBundleAndOpenTrafficCard(this, bundle);
    }

    /**
     * Runs on a pool thread from checkTransferOutCondition; the looked-up reason serves as both
     * the dialog text and the report note.
     */
    public final void handleCheckResultMsg(HianalyticsSceneInfo sceneInfo, String gotIt) {
        String checkErrorMessage = getCheckErrorMessage(checkResultCode);
        showCheckFailure(checkErrorMessage, checkErrorMessage, sceneInfo, gotIt);
    }

    public final void showCheckDialog(String errorResult, String gotIt) {
        showConfirmDialog(errorResult, gotIt, null, false);
    }

    /**
     * Uses the transfer_help URL from the map, which may be null if the JSON lacked that key.
     */
    public final void showTransferHelp(Map<String, String> transferMap) {
        String url = transferMap.get(transferHelpKey);
        showTransferHelpLink(url);
    }

    /**
     * 查询离线卡信息
     */
    public final void queryOfflineTrafficCardInfo() {
        // Bits are ORed into a field that is never cleared here, so repeat queries keep earlier
        // bits; an issuer that supports both checks sends 0x60.
        if (CardOperateLogic.getInstance(getApplicationContext()).isSupportQueryInOutStationStatus(issuerId)) {
            queryFlags |= 0x20;
        }
        if (CardOperateLogic.getInstance(getApplicationContext()).isSupportCardStatusCheck(issuerId)) {
            queryFlags |= 0x40;
        }
        LogC.info(TAG, "queryOfflineTrafficCardInfo mGetCardStatus: " + getCardStatus);
        // Passing this routes the answer to onOfflineCardInfoResult.
        cardOperateLogicApi.queryOfflineTrafficCardInfo(issuerId, queryFlags, this);
    }

    /**
     * Dialog button presses are still recorded for analytics after the dialog is dismissed.
     */
    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialogInterface, int i) {
        dialog3.dismiss();
        // Closing the dialog while the transfer is still in progress cancels the whole screen with
        // resultCodeCancelled.
        if ((transferringView != null && View.VISIBLE == transferringView.getVisibility())) {
            setResult(resultCodeCancelled);
            finish();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onNegativeClick(DialogInterface dialogInterface, int i) {
        dialog3.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Falls back to a generic check message when the looked-up reason is blank.
     */
    public final String getCheckErrorMessage(int errorCode) {
        TrafficErrorInfo checkErrorInfo = QueryErrorUtil.getCheckErrorInfo(this, errorCode);
        if (!StringUtil.isEmpty(checkErrorInfo.getErrorReason(), true)) {
            return checkErrorInfo.getErrorReason();
        }
        return getResources().getString(R.string.transportation_nfc_traffic_transfer_check_des3);
    }

    /**
     * Blocks the calling thread on a one-count latch until the dictionary task answers; a non-zero
     * return leaves the URL null.
     */
    public final String queryH5Url() {
        final String[] h5UrlBf = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        ThreadPoolFactory.submit(10010, TAG, "queryTransferH5Url",
                new QueryDicsItemTask(this, "HUAWEIPAY_TRANSFER_CARD", dicsProgressKey,
                        new QueryDicsItemCallback() {
                            @Override
                            public void onResult(int returnCode, String extendData) {
                                // On success, cloud transfer also reveals the start button, and
                                // the key is fixed to the cloud page before the map is parsed and
                                // the URL is built.
                                if (returnCode == 0) {
                                    if (isFromCloudTransfer) {
                                        showTransferStartButton();
                                    }
                                    setCloudTransferKey();
                                    Map<String, String> map = parseTransferConfig(extendData);
                                    h5UrlBf[0] = buildH5Url(map);
                                }
                                // Counted down on every answer, success or not, so the waiting
                                // caller is released once the task reports.
                                latch.countDown();
                            }

                            // Appends the query parameters to the page from the map; for example a
                            // base BASE gives
                            // BASE?issuer_id=ID&removeAllowedTimes=3&usedRemoveTimes=1&language=LANG.
                            public final String buildH5Url(Map<String, String> map) {
                                StringBuilder transferUrl = new StringBuilder("?issuer_id=").append(issuerId)
                                        .append("&removeAllowedTimes=").append(removeAllowedTimes)
                                        .append("&usedRemoveTimes=").append(usedRemoveTimes);

                                String isoVerified = LanguageUtil.getLanguage(true);
                                transferUrl.append("&language=").append(isoVerified);
                                String currentProgress = map.get(currentTransferKey);
                                return currentProgress + transferUrl.toString();
                            }
                        }));
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogC.e(TAG, "queryTransferH5Url InterruptedException");
        }
        return h5UrlBf[0];
    }

    /**
     * Requires the view to sit in a LinearLayout, since its layout params are cast to
     * LinearLayout.LayoutParams.
     */
    public final void setGravity(View view, int gravityStyle) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravityStyle;
        view.setLayoutParams(params);
    }

    /**
     * A result of 0 becomes "3" and any other result becomes transferTypeBus, which onClick then
     * maps to a result code.
     */
    public final void updateTransferType(int resultCode) {
        if (resultCode == 0) {
            this.transferType = "3";
        } else {
            this.transferType = transferTypeBus;
        }
    }

    /**
     * 云端退卡时设置当前展示的H5页面对应的key
     */
    public final void setCloudTransferKey() {
        this.currentTransferKey = cloudTransferOutKey;
    }

    /**
     * On screen type 1 the H5 container takes half the display width, centred (2000 px gives 1000
     * px); otherwise it fills its parent.
     */
    public final void initWebViewLayout() {
        int width = ScreenUtil.getDisplayWidth(this);

        h5Container = findViewById(R.id.wv_transfer);
        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenType(this)) {
            // 仅半屏显示
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    width / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            h5Container.setLayoutParams(layoutParam);
        } else {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            h5Container.setLayoutParams(layoutParam);
        }
    }

    /**
     * Rent cards always get the rent-card tip; otherwise, for a non-negative exData, the bit tests
     * apply to the value parseBinaryString returns for exData's binary text.
     */
    public final void updateTransferTip(HwTextView cloudTransferringDesc3) {
        if (isRentCard) {
            String tranferDesCthreeText =
                    getString(R.string.transportation_move_to_cloud_new_desc3_rentcard, stepThreeText);
            cloudTransferringDesc3.setText(tranferDesCthreeText);
            cloudTransferringDesc3.setVisibility(View.VISIBLE);
        } else if (exData >= 0) {
            int binaryInt = TransportNumberUtil.parseBinaryString(Integer.toBinaryString(exData));
            // For example a decoded value of 3 (bits 1 and 2) gives the apply tip, 8 (none of 1,
            // 2, 4) gives the global tip, and 1 leaves the existing text in place.
            if ((binaryInt & 1) != 0 && (binaryInt & 2) != 0) {
                String tranferDesCfourText =
                        getString(R.string.transportation_nfc_traffic_cloud_apply_desc4, stepThreeText);
                cloudTransferringDesc3.setText(tranferDesCfourText);
            } else if ((binaryInt & 1) == 0 && (binaryInt & 2) == 0 && (binaryInt & 4) == 0) {
                String tranferDesCthreeText =
                        getString(R.string.transportation_move_to_cloud_new_desc3_global, stepThreeText);
                cloudTransferringDesc3.setText(tranferDesCthreeText);
            }
        } else {
            cloudTransferringDesc3.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the UI thread because it is called from check and dictionary callbacks; the cloud
     * transferring panel is shown only when this is not a cloud transfer.
     */
    public final void showTransferStartButton() {
        BusCardTransferActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                transferStartButton = findViewById(R.id.btn_transfer_start);
                transferStartButton.setVisibility(View.VISIBLE);
                transferStartButton.setOnClickListener(BusCardTransferActivity.this);
                cloudTransferTitle = findViewById(R.id.cloud_transferring_title);
                if (!isFromCloudTransfer) {
                    cloudTransferTitle.setVisibility(View.VISIBLE);
                    cloudTransferringView.setVisibility(View.VISIBLE);
                }
                setCloudTransferKey();
                showWebView();
                // A card info status of 15 labels the button as a retry; any other status, or no
                // card info, uses the confirm label.
                if (taCardInfo != null && taCardInfo.getStatus() == 15) {
                    transferStartButton.setText(getString(R.string.nfc_transfer_out_failed_retry_btn));
                } else {
                    transferStartButton.setText(getString(R.string.cloud_tranfer_confirm_1));
                }
            }
        });
    }

    /**
     * Places the clickable help span over firstStr, found with indexOf in the joined text, so it
     * is the first occurrence of that string.
     */
    public final void showTransferHelpLink(String link) {
        String result = getString(R.string.nfc_transfer_apply_desc2);
        String firstStr = getString(R.string.nfc_transfer_apply_desc3);
        String secondStr = getString(R.string.nfc_transfer_help);
        SpannableString spannableString = new SpannableString(result + firstStr);
        int index = spannableString.toString().indexOf(firstStr);
        spannableString.setSpan(new ClickSpan(this, secondStr, link), index, index + firstStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 一键退卡按钮控制方法
     */
    public final void transferStart() {
        LogC.info(TAG, "transferStart mCardInOutStatus: " + cardInOutStatus);
        // Once a station status is known, the card status is re-read with the check dialog
        // allowed; otherwise the condition check runs straight away.
        if (cardInOutStatus != noStatus) {
            showProgress(getString(R.string.nfc_loading));
            dealCloudStatus(true);
        } else {
            checkTransferOutCondition();
        }
    }

    /**
     * Picks one of three failure layouts: two-stage errors go to TwoStageUtil, showType 2 shows
     * only the centred suggestion, and any other type shows reason, detail and suggestion.
     */
    public final void updateFailureView(int showType) {
        if (errorInfo.isTwoStage()) {
            failedReasonName.setVisibility(View.GONE);
            failedAnalyzeName.setVisibility(View.GONE);
            failedSolutionName.setVisibility(View.GONE);

            resultCodeText.setVisibility(View.GONE);
            resultCodeText2.setVisibility(View.GONE);
            resultCodeText3.setVisibility(View.GONE);
            new TwoStageUtil(suggestionsName, suggestionsDesc, hintsName, hintsDesc)
                    .setTwoStageView(errorInfo, this);
        } else {
            if (showType == 2) {
                failedReasonName.setVisibility(View.GONE);
                failedAnalyzeName.setVisibility(View.GONE);
                failedSolutionName.setVisibility(View.GONE);
                resultCodeText2.setVisibility(View.GONE);
                resultCodeText3.setVisibility(View.GONE);
                // 设置居中
                resultCodeText.setVisibility(View.VISIBLE);
                setGravity(resultCodeText, Gravity.CENTER);
                setGravity(transferResultContent, Gravity.LEFT);
                resultCodeText.setText(errorInfo.getSuggest());
            } else {
                failedReasonName.setVisibility(View.VISIBLE);
                failedAnalyzeName.setVisibility(View.VISIBLE);
                failedSolutionName.setVisibility(View.VISIBLE);
                resultCodeText.setVisibility(View.VISIBLE);
                resultCodeText2.setVisibility(View.VISIBLE);
                resultCodeText3.setVisibility(View.VISIBLE);
                suggestionsName.setVisibility(View.GONE);
                suggestionsDesc.setVisibility(View.GONE);
                hintsName.setVisibility(View.GONE);
                hintsDesc.setVisibility(View.GONE);
                setGravity(resultCodeText, Gravity.LEFT);
                setGravity(transferResultContent, Gravity.CENTER);
                resultCodeText.setText(errorInfo.getErrorReason());
                resultCodeText2.setText(errorInfo.getReasonDetail());
                String failedSuggest = errorInfo.getSuggest();
                if (!TextUtils.isEmpty(failedSuggest)) {
                    // "|" separators in the suggestion become line breaks, so "A|B" shows on two
                    // lines.
                    failedSuggest = failedSuggest.replaceAll("\\|", "\n");
                }
                resultCodeText3.setText(failedSuggest);
            }
        }
        refreshTransportCard();
    }

    /**
     * Marks card package data for refresh, then drops the result for a cloud transfer that the
     * user has not started; the plain path is always handled.
     */
    public final void showTransferResult(int resultCode, TrafficErrorInfo errorInfo) {
        CardPackageDataUtil.setNeedRefresh(true);
        LogC.info(TAG, "updateToTransferResultView, mIsFromCloudTransfer: " + isFromCloudTransfer
                + ", isCheckTransfer: " + isCheckTransfer);
        if (!isFromCloudTransfer || isCheckTransfer) {
            handleTransferOutResult(resultCode, errorInfo);
        }
    }

    /**
     * 开始转出流程调用具体方法
     */
    public final void startTransferOut() {
        // Disables the start button so a second tap cannot start a second transfer-out while one
        // is running.
        if (null != transferStartButton) {
            transferStartButton.setEnabled(false);
        }
        // Timing restarts here, and the cloud success path later reports differences between these
        // marks.
        timeRecord.reset();
        timeRecord.setRemoveStartTime(System.currentTimeMillis());
        // The result comes back through LocalTransferOutCallback, which chooses event or direct
        // delivery from transferStep.
        cardOperateLogicApi.transferOutTrafficCardWithId(null, issuerId, new LocalTransferOutCallback(), "UserOperation");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(TAG,
                "onActivityResult requestCode/resultCode = " + requestCode + "/" + resultCode, false);
        // Returning from the location settings screen restarts location work only if GPS is now
        // enabled and a location helper already exists.
        if (10528 == requestCode) {
            boolean isGpsOpen = GPSSwitchManager.getInstance(getApplicationContext()).isLocationServiceEnabled(
                    getApplicationContext());
            LogC.debug(TAG, "onActivityResult,receive JUMP_TO_GPS_REQUEST_CODE, isGpsOpen=" + isGpsOpen, false);
            HianalyticsUtil.reportInfo("intelligent_card_switch_default_card_need_location_permission",
                    "BusCardTransferActivity on activity result, is gps open= " + isGpsOpen);
            if (isGpsOpen && null != cardLocationUtil) {
                cardLocationUtil.startLocation(2000007, null);
            }
        }
        // Forwards every result to the customer-service menu, which handles its own request codes.
        if (customerSvcMenuManager != null) {
            customerSvcMenuManager.handleActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        HwButton doneButton = findViewById(R.id.btn_done);
        // A visible btn_done means a successful result is on screen; back then opens the card list
        // unless the caller asked to just finish, and super.onBackPressed still runs afterwards.
        if (doneButton.getVisibility() == View.VISIBLE) {
            if (fromActivity != fromActivityFinish) {
                jumpToTrafficCardList();
            }
            finish();
        }
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The start button follows the agreement checkbox, so the transfer cannot start until the
        // agreement is ticked.
        transferStartButton.setEnabled(isChecked);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int clickId = view.getId();
        if (clickId == R.id.btn_transfer_start) {
            doTransferOut2();
        } else if (clickId == R.id.btn_done) {
            finishTransfer();
        } else if (clickId == R.id.btn_ok) {
            updateResultButton();
            // An error code of 2 makes btn_ok retry the transfer instead of closing, and returns
            // early after recording the click.
            if (errorInfo != null && 2 == errorInfo.getErrorCode()) {
                doTransferOut2();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if ("1".equals(transferType)) {
                setResult(resultCodeApplyDone);
            }
            if (transferTypeBus.equals(transferType)) {
                setResult(resultCodeBusCardDone);
            }
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The H5 width depends on screen type and display width, so it is recomputed on every
        // rotation or resize.
        super.onConfigurationChanged(newConfig);
        // 在ui切换横竖屏的时候重新设置webView的大小
        initWebViewLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: EventBus registration comes first, transferStep is restored before
        // handleTransferStep reads it, and the step labels are formatted before initViews uses
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_activity_bus_card_cloud_transfer);
        EventBus.getDefault().register(this);
        // A recreated activity resumes at the saved step, while a fresh start begins at stateInit.
        transferStep = savedInstanceState == null ? stateInit
                : new SafeBundle(savedInstanceState).getInt(extraTransferStepKey);
        context = this;
        stepOneText = TransportNumberUtil.formatNumber(0, 1);
        stepTwoText = TransportNumberUtil.formatNumber(0, 2);
        stepThreeText = TransportNumberUtil.formatNumber(0, 3);
        if (LanguageUtil.isChinese()) {
            showHead(R.string.nfc_bus_card_transfer);
        } else {
            showHead(R.string.transportation_return_backup_global);
        }
        // initParams blocks on the barrier until the issuer worker is ready; invalid parameters
        // close the screen before any view is built.
        if (!initParams()) {
            finish();
            return;
        }
        if (ExpandReportUtil.getInstance().isEnabled()
                && new SafeIntent(getIntent()).getBooleanExtra("start_from_push", false)) {
            ExpandReportUtil.setSource(ExpandReportUtil.Source.START_FORM_PUSH_MESSAGE.toString());
        }
        if (IssuerInfoUtils.isRentCard(BusCardTransferActivity.this, issuerId)) {
            isRentCard = true;
        }
        this.init();
        this.initViews();
        customerSvcMenuManager =
                new BusCustomerSvcMenuManager(this, TAG, issuerId);
        // Runs after initViews because every branch that continues the flow loads h5Container.
        handleTransferStep();
        initTwoStageHandlers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.buscard_result_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed and progress is cancelled before EventBus deregistration, so
        // no late TransferOutEvent reaches a dead screen.
        if (h5Container != null && h5Container.getWebView() != null) {
            h5Container.getWebView().destroy();
        }
        cancelProgress();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_custom) {
            // The new action bar style uses customServiceUrl and the old one the fallback; if the
            // chosen URL is still empty a fresh request is made and no page opens this time.
            String serviceUrl =
                    BaseActionBarUtil.isNewStyle(this) ? customServiceUrl : customServiceFallback;
            if (StringUtil.isEmpty(serviceUrl, false)) {
                TwoStageUtil util = new TwoStageUtil(this);
                util.requestOnlineCustomUrl(null, BaseActionBarUtil.isNewStyle(this));
                boolean onOptionsItemResult = super.onOptionsItemSelected(item);
                ViewClickInstrumentation.clickOnMenuItem(this, item);
                return onOptionsItemResult;
            }
            openQaPage(serviceUrl);
        }
        boolean onOptionsItemResult = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onOptionsItemResult;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (customerSvcMenuManager != null) {
            customerSvcMenuManager.prepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前退卡步骤，界面重建时恢复
        outState.putInt(extraTransferStepKey, transferStep);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Starts a dump-info report for this issuer and card whenever the screen leaves the
        // foreground.
        CHRHianalyticsUtil.startDumpInfoReportWithDump(getApplicationContext(), TAG, 2, issuerId, cardAid);
    }

    /**
     * Stores the error before updateFailureView, which reads the field; a null error still shows
     * the done button and still hands null to the button manager.
     */
    public final void showErrorInfo(TrafficErrorInfo error) {
        this.errorInfo = error;
        hasErrorInfo = true;
        if (null != error) {
            updateFailureView(error.getErrorType());
        }
        doneButton.setVisibility(View.VISIBLE);
        resultButtonManager.setTrafficButton(this.errorInfo);
    }

    /**
     * 检查转出条件
     */
    public void checkTransferOutCondition() {
        LogC.info(TAG,
                "BusCardTransferActivity checkTransferOutCondition, mCheckTransferOutConditionResult:"
                        + this.checkResultCode);
        // An AID and issuer mismatch is only logged, and the check continues below.
        if (this.checkResultCode == 100100108) {
            LogC.e(TAG, "BusCardTransferActivity remove.check fail,appletAid and issuerid is not matched");
        }
        // Reaching the transfer limit ends the flow with a simple dialog and no analytics event.
        if (this.checkResultCode == 100100107) {
            LogC.e(TAG, "BusCardTransferActivity remove.check reach limit");
            showSimpleDialog(null, getString(R.string.cloud_tranfer_reach_limit));
            return;
        }
        HianalyticsSceneInfo sceneInfo =
                HianalyticsUtil.createSceneInfo("Wallet_Backup_Check", issuerId, 0);
        sceneInfo.setSceneId("Wallet_Backup");
        sceneInfo.setOperationType("UserOperation");
        // A station check code reports the station status and shows the per-transport message from
        // showInOutStationDialog.
        if (this.checkResultCode == 1787) {
            LogC.e(TAG, "BusCardTransferActivity remove.check inoutstationstatus");
            HianalyticsUtil.reportEvent(sceneInfo, "Wallet_Backup_Check002",
                    this.checkResultCode, "" + this.inOutStationStatus,
                    "BusCardTransferActivity remove.check in station status", "-2");
            showInOutStationDialog(this.inOutStationStatus);
            return;
        }
        // A passed check goes on to apply when station status does not matter for this issuer, or
        // when the card is out of station or was accepted with status 0.
        if (this.checkResultCode == 0) {
            if (!CardOperateLogic.getInstance(getApplicationContext())
                    .isSupportQueryInOutStationStatus(issuerId) || OperateUtil.isBackupLocalConditionCheck(
                    issuerId)) {
                LogC.info(TAG,
                        "isBackupLocalConditionCheck is true or not SupportQueryInOutStationStatus, no need check in out station");
                jumpToApplyTransferCard();
                return;
            } else if (this.cardInOutStatus
                    == CardStationStatusReader.OUT_STATION_STATUS.intValue() || this.cardInOutStatus == 0) {
                jumpToApplyTransferCard();
                return;
            }
        }
        String gotItStr = getResources().getString(R.string.gotit);
        String errorResult = "";
        String faqTransfer = "";
        // Station-specific messages apply only to issuers whose station status is checked online:
        // an unknown status gives the query-failed text and an in-station card gives the
        // in-station text.
        if (CardOperateLogic.getInstance(getApplicationContext()).isSupportQueryInOutStationStatus(issuerId)
                && !OperateUtil.isBackupLocalConditionCheck(issuerId)) {
            if (this.cardInOutStatus == -1) {
                String temp = getString(R.string.tranfer_inoutstation_failed);
                errorResult = CardManageErrorCodeUtil.getErrorDescription(context, issuerId, 20113016, temp);
                faqTransfer = getString(R.string.transportation_nfc_traffic_transfer_check_des1_1);
            } else if (this.cardInOutStatus == CardStationStatusReader.IN_STATION_STATUS.intValue()) {
                String temp = getString(R.string.transportation_nfc_traffic_transfer_check_des1);
                errorResult = CardManageErrorCodeUtil.getErrorDescription(context, issuerId, 20113010, temp);
                faqTransfer = getString(R.string.transportation_nfc_traffic_transfer_check_des1_2);
            }
        }
        // Without a station message, an overdraft issuer with result 1783 gets its own dialog;
        // otherwise the message comes from getErrorMessage.
        if (StringUtil.isNullOrEmpty(errorResult)) {
            if (BusCardCommonUtil.isBalanceOverdraftIssuer(context, issuerId) && 1783 == this.checkResultCode) {
                BusCardCommonUtil.showBalanceOverdraftDialog(context);
                HianalyticsUtil.reportEvent(sceneInfo, "Wallet_Backup_Check002",
                        this.checkResultCode, "" + this.inOutStationStatus,
                        "BusCardTransferActivity remove.check balance overdrawn", "-2");
                return;
            }
            errorResult = getErrorMessage(this.checkResultCode);
            faqTransfer = errorResult;
        }
        final String errorResult2 = errorResult;
        final String faqTransfer2 = faqTransfer;
        // For example a passed check with an in-station card shows the in-station dialog here,
        // while an unmapped code with an empty message is resolved on a pool thread.
        if (!StringUtil.isNullOrEmpty(errorResult2)) {
            showCheckFailure(errorResult2, faqTransfer2, sceneInfo, gotItStr);
        } else {
            ThreadPoolFactory.submit(10010, TAG, "checkTransferOutCondition",
                    (WalletRunnable) () -> handleCheckResultMsg(sceneInfo, gotItStr));
        }
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        // Adds the issuer id to the base class report data under issue_id.
        reportData.put("issue_id", issuerId);
    }

    /**
     * Copies a key only when the JSON has it, so absent keys never appear in the map.
     */
    public final void putJsonValue(Map<String, String> map, JSONObject jsonObject,
                              String mapKey)
            throws JSONException {
        if (jsonObject.has(mapKey)) {
            map.put(mapKey, jsonObject.getString(mapKey));
        }
    }

    @Override
    public void timeout() {
        // The timeout only logs; no flow state changes.
        LogC.info(TAG, "BusCardTransferActivity timeout is used");
    }

    /**
     * A non-cloud transfer just accepts the card with status 0; a cloud transfer reads the card
     * info, picks the retry or check operation, and for status 2 starts an offline query instead
     * of accepting.
     */
    public final void dealCloudStatus(boolean needShowCheckDialog) {
        LogC.info(TAG, "dealCloudStatus needCheck: " + needShowCheckDialog + ", mIsFromCloudTransfer: "
                + isFromCloudTransfer);
        if (!isFromCloudTransfer) {
            cardInOutStatus = 0;
            return;
        }
        // With no card info the method returns without touching cardInOutStatus, so transferStart
        // keeps using the earlier value.
        taCardInfo = WalletTaManager.getInstance(this).getCardInfo(cardAid);
        if (taCardInfo == null) {
            return;
        }
        LogC.info(TAG, "dealCloudStatus cardStatus: " + this.taCardInfo.getStatus());
        if (taCardInfo.getStatus() == 16) {
            this.operation = operationRetry;
        } else {
            this.operation = stepOne;
        }
        if (taCardInfo.getStatus() == 2) {
            // The offline query answers later, in onOfflineCardInfoResult, where getCardStatus
            // decides whether the check runs.
            queryOfflineInfoInBackground();
            return;
        }
        cardInOutStatus = 0;
        // The init call from the worker passes false, so only transferStart cancels progress here
        // and shows the check outcome.
        if (needShowCheckDialog) {
            cancelProgress();
            checkTransferOutCondition();
        }
    }

    /**
     * 先退回主界面，在根据界面传参，跳转至退卡结果界面
     *
     * @param event 退卡结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTransferResultView(TransferOutEvent event) {
        // Delivered on the main thread through ThreadMode.MAIN; the event carries the result
        // posted by LocalTransferOutCallback during stepOne.
        if (event == null) {
            return;
        }
        showTransferResult(event.getTransferType(), event.getErrorInfo());
        updateTransferType(event.getTransferType());
    }

    /**
     * Reports the failure with station details and then shows the dialog on the main thread, since
     * handleCheckResultMsg calls this from a pool thread.
     */
    public final void showCheckFailure(String errorResult, String faqTransfer, HianalyticsSceneInfo sceneInfo,
            String gotIt) {
        String checkTransferSuffix = "";
        // For example a query code of 30 and a status index of 2 give ", queryInOutStatus Failed
        // ReturnCode: 30, StatusInAidNumber: Card aid2".
        if (queryInOutReturnCode != 0) {
            checkTransferSuffix = checkTransferSuffix + ", queryInOutStatus Failed ReturnCode: " + queryInOutReturnCode;
        }
        if (statusInAidNumber > 0) {
            checkTransferSuffix = checkTransferSuffix + ", StatusInAidNumber: Card aid" + statusInAidNumber;
        }
        HianalyticsUtil.reportEvent(sceneInfo, "Wallet_Backup_Check002", checkResultCode,
                "" + inOutStationStatus, "BusCardTransferActivity remove.check:" + faqTransfer
                        + " and mCardInOutStatus is " + cardInOutStatus + checkTransferSuffix, "-2");
        UIUtil.runOnMainThread(() -> showCheckDialog(errorResult, gotIt));
    }

    public final void handleTransferStep() {
        LogC.info(TAG, "transferStep " + transferStep);
        // stateInit starts the operation and loads the page; stepOne is a recreation during a
        // requested transfer, so it shows progress and waits for the result event; stateFinished
        // closes the screen.
        if (transferStep == stateInit) {
            executeByOperationType(operation);
            h5Container.loadUrl();
        } else if (transferStep == stepOne) {
            isCheckTransfer = true;
            showProgress(getString(R.string.transportation_nfc_traffic_cloud_transfering_tip));
            h5Container.loadUrl();
        } else if (transferStep == stateFinished) {
            finish();
        } else {
            LogC.info(TAG, "error transferStep");
        }
    }

    /**
     * 最后的转卡结果处理方法
     *
     * @param resultCode 转出结果码
     * @param errorInfo 错误信息
     */
    public final void handleTransferOutResult(int resultCode, TrafficErrorInfo errorInfo) {
        // The result layout replaces all other panels before either branch fills it.
        initResultView();
        // 转出完成，状态位清除
        NFCPreferences.getInstance(this).putBoolean("isTransferOutIng", false);
        // 置界面显示标识
        transferStep = stateFinished;
        // A result of 0 shows the success image and title, refreshes card data, fills the banner
        // and hides all failure labels.
        if (resultCode == 0) {
            LogC.info(TAG, "transferTrafficCardCallback, transfer out success. issuerId = " + issuerId);
            failedReasonName.setVisibility(View.GONE);
            failedAnalyzeName.setVisibility(View.GONE);
            failedSolutionName.setVisibility(View.GONE);
            suggestionsName.setVisibility(View.GONE);
            suggestionsDesc.setVisibility(View.GONE);
            hintsName.setVisibility(View.GONE);
            hintsDesc.setVisibility(View.GONE);
            transferResultImage.setImageResource(R.drawable.ic_successful_normal);
            if (LanguageUtil.isChinese()) {
                resultTitleText.setText(R.string.nfc_transfer_out_result_success);
            } else {
                resultTitleText.setText(R.string.transportation_backup_success_global);
            }
            refreshTransportCard();
            initBannerCard();
            // Cloud transfer in Chinese also reports stage durations and shows the three follow-up
            // steps; other cases hide the step texts.
            if (isFromCloudTransfer && LanguageUtil.isChinese()) {
                timeRecord.setRemoveEndTime(System.currentTimeMillis());
                HianalyticsSceneInfo sceneInfo =
                        HianalyticsUtil.createSceneInfo("wallet_remove_time_consuming", issuerId, 0);

                // Each duration is an end mark minus a start mark; for example a start at 1000 ms
                // and an end at 4500 ms report total_time_consuming:3500.
                String logNotes =
                        "total_time_consuming:" + (timeRecord.getRemoveEndTime() - timeRecord.getRemoveStartTime())
                                + ", " + "check_time_consuming:"
                                + (timeRecord.getCheckEndTime() - timeRecord.getCheckStartTime()) + ", "
                                + "backup_time_consuming: "
                                + (timeRecord.getBackupEndTime() - timeRecord.getBackupStartTime()) + ", "
                                + "deleteCard_time_consuming: "
                                + (timeRecord.getDeleteCardEndTime() - timeRecord.getDeleteCardStartTime());
                HianalyticsUtil.reportEvent(sceneInfo, "0", 0, null,
                        logNotes,
                        "issue success,but recharge fail");
                LogC.debug(TAG, logNotes, false);
                HianalyticsSceneInfo sceneInfo1 =
                        HianalyticsUtil.createSceneInfo("Wallet_Backup_Report", issuerId, 0);
                sceneInfo1.setSceneId("Wallet_Backup");
                String reportMsg = "BusCardTransferActivity dealWithTransferOutResult, cloud transfer out success";
                reportEvent(sceneInfo1, "0", resultCode, String.valueOf(resultCode), reportMsg, "0");
                resultCodeText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams resultCode1 = (LinearLayout.LayoutParams) resultCodeText.getLayoutParams();
                resultCode1.gravity = Gravity.LEFT;
                resultCodeText.setLayoutParams(resultCode1);
                resultCodeText2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams resultCode2 = (LinearLayout.LayoutParams) resultCodeText2.getLayoutParams();
                resultCode2.gravity = Gravity.LEFT;
                resultCodeText2.setLayoutParams(resultCode2);
                resultCodeText3.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams resultCode3 = (LinearLayout.LayoutParams) resultCodeText3.getLayoutParams();
                resultCode3.gravity = Gravity.LEFT;
                resultCodeText3.setLayoutParams(resultCode3);

                resultCodeText.setText(getString(R.string.transportation_after_move_to_cloud_new_desc1_global,
                        stepOneText));
                resultCodeText2.setText(getString(R.string.transportation_move_to_cloud_new_desc2_global,
                        stepTwoText));
                updateTransferTip(resultCodeText3);
            } else {
                cancelProgress();
                resultCodeText.setVisibility(View.INVISIBLE);
                resultCodeText2.setVisibility(View.INVISIBLE);
            }
            cancelProgress();
            if (doneButton != null) {
                doneButton.setVisibility(View.GONE);
            }
            // On success the error-path button is hidden and btn_done takes over, which is what
            // onBackPressed checks for.
            HwButton doneButton1 = findViewById(R.id.btn_done);
            doneButton1.setVisibility(View.VISIBLE);
            doneButton1.setOnClickListener(this);
            BusCardCommonUtil.onTransferOutSuccess(this, issuerId);
            // A new location helper starts after every success; onActivityResult may restart it
            // later.
            cardLocationUtil = new IntelligentCardLocationUtil(this);
            cardLocationUtil.startLocation(2000007, null);
        } else {
            // Failure cancels progress, sets the failed title in both the header and the result
            // text, and lays out the error details.
            cancelProgress();
            LogC.info(TAG, "transferTrafficCardCallback, transfer out failed. issuerId = " + issuerId);
            transferResultImage.setImageResource(R.drawable.ic_failure_new);
            showHead(R.string.nfc_transfer_out_result_failed);
            resultTitleText.setText(R.string.nfc_transfer_out_result_failed);
            showErrorInfo(errorInfo);
        }
    }

    /**
     * 查询离线卡信息回调
     */
    @Override
    public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo offlineTrafficCardInfo) {
        // Stored before any branch so showCheckFailure can report a failed query code.
        queryInOutReturnCode = resultCode;
        if (resultCode == 0) {
            if (offlineTrafficCardInfo == null) {
                return;
            }
            // getStationStatusIndex plus one: an index of -1 gives 0 and the card counts as out of
            // station, while 2 gives 3 and counts as in station.
            statusInAidNumber = BusCardCommonUtil.getStationStatusIndex(offlineTrafficCardInfo.getIssuer()) + 1;
            if (statusInAidNumber > 0) {
                cardInOutStatus = CardStationStatusReader.IN_STATION_STATUS;
            } else {
                cardInOutStatus = CardStationStatusReader.OUT_STATION_STATUS;
            }
        } else if (IssuerInfoUtils.isAbsentAsOutStation(context, issuerId) && resultCode == 30) {
            cardInOutStatus = CardStationStatusReader.OUT_STATION_STATUS;
        }
        LogC.info(TAG,
                "queryOfflineTrafficCardInfoCallback resultCode: " + resultCode + ", mGetCardStatus: " + getCardStatus);
        cancelProgress();
        // The first answer only flips getCardStatus; every later one runs the condition check.
        if (getCardStatus) {
            checkTransferOutCondition();
        } else {
            getCardStatus = true;
        }
    }

    /**
     * 用户点击一键退卡按钮
     */
    public final void doTransferOut2() {
        LogC.info(TAG, "doTransferOut checkRemoveReturn:" + checkRemoveReturn);
        isCheckTransfer = true;
        // The in-progress preference is set here and cleared in handleTransferOutResult once any
        // result is drawn.
        NFCPreferences.getInstance(this).putBoolean("isTransferOutIng", true);
        // NFC is switched on if it is off, and an always-on auto-NFC mode is turned off and
        // reported first.
        if (!NfcUtil.isNfcEnabled(this)) {
            if (AutoNfcOpenUtil.isAlwaysOnMode()) {
                AutoNfcOpenUtil.setAlwaysOnMode(false);
                BaseHianalyticsUtil.reportEvent("auto_nfc_mode", 2,
                        "The selected autoNFC mode is alwaysOn, from BusCardTransferActivity doTransferOut()");
                WalletHandlerManager.getInstance().getReportHandler().post(() -> reportAutoNfcMode(
                        "The selected autoNFC mode is alwaysOn, from BusCardTransferActivity doTransferOut()"));
            }
            NfcUtil.openNfc(this);
        }
        // Until the check callback has returned, this only shows progress; the callback then
        // continues the flow because isCheckTransfer is now true.
        if (!checkRemoveReturn) {
            showProgress(getResources().getString(R.string.transportation_check_is_transfer_conditions));
            return;
        }
        // A no-network check result while the network is now up reruns the check, and the callback
        // then goes straight to transferStart.
        if (checkResultCode == 1779 && NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "doTransferOut isNetworkBackToNormal");
            networkRestored = true;
            executeByOperationType(operation);
            return;
        }
        // stepOne makes LocalTransferOutCallback deliver the result through EventBus, and is the
        // step saved if the activity is recreated.
        transferStep = stepOne;
        transferStart();
    }

    /**
     * stepOne runs the condition check with a loading message and starts the check timer;
     * operationRetry starts the transfer-out at once and reveals the start button; other values do
     * nothing.
     */
    public final void executeByOperationType(int operation) {
        LogC.info(TAG, "BusCardTransferActivity  executeByOperationType, operation:" + operation);
        switch (operation) {
            case stepOne:
                showProgress(getString(R.string.nfc_loading));
                timeRecord.setCheckStartTime(System.currentTimeMillis());
                cardOperateLogicApi.checkTransferOutConditionWithId(issuerId,
                        new LocalcheckTransferOutConditionCallback(), "UserOperation");
                break;
            case operationRetry:
                cardOperateLogicApi.transferOutTrafficCardWithId(null, issuerId, new LocalTransferOutCallback(),
                        "UserOperation");
                showTransferStartButton();
                break;
            default:
                break;
        }
    }

    /**
     * Worker task that loads the issuer item and backup config, decides the cloud path, meets
     * initParams at the barrier, then asks the UI thread to show the agreement.
     */
    public final void getIssuerInfoAndConfig() {
        ThreadPoolFactory.submit(10010, TAG, "getIssuerInfoItemInfo", new WalletRunnable() {
            @Override
            public void run() {
                IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCacheApi(context)
                        .getIssuerInfoItem(issuerId);
                if (issuerInfoItem != null) {
                    cardAid = issuerInfoItem.getAid();
                    Map<String, String> backupCfgInfo = BusCardCommonUtil.getIssuerConfigMap(context,
                            issuerId, "backupCfg", PackageUtil.getVersionCode(context));
                    // exData comes from the backup config when one exists, with the issuer default
                    // as fallback, and is the plain issuer default otherwise.
                    exData = backupCfgInfo != null
                            ? TransportNumberUtil.parseExData(backupCfgInfo.get("exData"), issuerInfoItem.defaultExData)
                            : issuerInfoItem.defaultExData;
                    LogC.debug(TAG, "getIssuerInfoItemInfo : mAid = " + cardAid
                            + "  mIssuerId =" + issuerId + ", exData=" + exData, false);
                }
                isFromCloudTransfer = CheckVersionAndModelUtil.isSupportCloudTransfer(context, issuerInfoItem,
                        PackageUtil.getVersionCode(context));
                // Runs on the worker thread with the dialog disabled, so it only sets status,
                // operation or the offline query.
                dealCloudStatus(false);
                // A missing transfer_status extra becomes defaultTransferType before initParams
                // resumes.
                if (transferType == null) {
                    transferType = defaultTransferType;
                }

                // Everything above must finish before initParams can continue, so the UI thread
                // sees these fields fully set.
                try {
                    initBarrier.await();
                } catch (InterruptedException interruptedException) {
                    LogC.warn(TAG, "InterruptedException : cyclicBarrier await ", false);
                } catch (BrokenBarrierException brokenBarrierException) {
                    LogC.warn(TAG, "BrokenBarrierException : cyclicBarrier await ", false);
                }
                // 存在新的发卡机构时，通知主线程展示协议
                if (issuerInfoItem != null) {
                    String newIssuerId;
                    if (issuerConfigMap != null) {
                        newIssuerId = issuerConfigMap.get("newIssuerId");
                    } else {
                        newIssuerId = issuerInfoItem.getNewIssuerId();
                    }
                    // Without a new issuer id no message is sent and the agreement row stays
                    // hidden.
                    if (StringUtil.isEmpty(newIssuerId, true)) {
                        return;
                    }
                    Message uiMsg = new Message();
                    uiMsg.what = msgIssuerInfo;
                    uiMsg.obj = issuerInfoItem;
                    handler.sendMessage(uiMsg);
                }
            }
        });
    }

    /**
     * Receives the condition check result; the constructor is private, so only this class creates
     * it.
     */
    public class LocalcheckTransferOutConditionCallback implements CheckTransferOutConditionCallback {
        private LocalcheckTransferOutConditionCallback() {
        }

        @Override
        public void onTransferOutConditionResult(int resultCode, int newResultCode, ErrorInfo errorInfo) {
            LogC.info(TAG,
                    "BusCardTransferActivity checkTransferOutConditionCallback, resultCode:" + resultCode
                            + "newResultCode:" + newResultCode);
            // checkRemoveReturn is set and the codes are stored before any branch, so every path
            // below sees the fresh values.
            checkRemoveReturn = true;
            cancelProgress();
            checkResultCode = resultCode;
            inOutStationStatus = newResultCode;
            // 网络恢复后重新检查的场景，直接继续退卡
            if (networkRestored) {
                transferStart();
                networkRestored = false;
            } else {
                // For cloud transfer the check timer stops and the start button appears; the check
                // outcome is evaluated only if the user has already asked for the transfer.
                if (isFromCloudTransfer) {
                    timeRecord.setCheckEndTime(System.currentTimeMillis());
                    showTransferStartButton();
                }
                if (isCheckTransfer) {
                    checkTransferOutCondition();
                }
            }
        }
    }

    /**
     * Receives the transfer-out result; results that arrive while the activity is finishing are
     * dropped.
     */
    public class LocalTransferOutCallback implements TransferOutTrafficCardCallback {
        private LocalTransferOutCallback() {
        }

        @Override
        public void onTransferOutResult(int resultCode, int newResultCode, TrafficErrorInfo trafficErrorInfo) {
            if (BusCardTransferActivity.this.isFinishing()) {
                LogC.info(TAG, "transferOutCallback, activity is finishing");
                return;
            }
            LogC.info(TAG, "transferOutCallback, resultCode=" + resultCode + ", newResultCode=" + newResultCode
                    + ", transferStep=" + transferStep);
            // During stepOne the result is re-posted through EventBus and handled in
            // updateTransferResultView; otherwise it is shown directly.
            if (transferStep == stepOne) {
                EventBus.getDefault()
                        .post(new TransferOutEvent(resultCode, newResultCode, trafficErrorInfo));
            } else {
                showTransferResult(resultCode, trafficErrorInfo);
                updateTransferType(resultCode);
            }
        }
    }

    /**
     * Clickable span that opens the given URL in the wallet web view, titled with its label.
     */
    public static final class ClickSpan extends ClickableSpan {
        public final BusCardTransferActivity activity;

        public final String label;

        public final String url;

        private ClickSpan(BusCardTransferActivity transerActivity, String label, String url) {
            this.activity = transerActivity;
            this.label = label;
            this.url = url;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            this.activity.openWebView(this.label, this.url);
            ViewClickInstrumentation.clickOnView(view);
        }

        /**
         * Drawn in the theme colour, in bold and without underline, in place of the default link
         * style.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(this.activity.getColor(R.color.wallet_revision_theme_color));
            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            ds.setUnderlineText(false);
        }
    }
}
