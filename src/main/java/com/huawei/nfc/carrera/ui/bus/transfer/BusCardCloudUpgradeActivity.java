/*
 * Runs the screen that upgrades a transit card on the device by moving it out to the cloud and
 * then handing a matching card of the new issuer to CloudTransferInActivity. onCreate reads the
 * intent extras, loads issuer data on worker threads, and then either shows the agreement screen
 * (operation 0) or starts checking straight away (operation 1). Three asynchronous checks share
 * state through fields: the transfer-out condition callback, the offline card-info query and the
 * local conflict check. Each one sets its done flag, combines the others into
 * transferOutConditionMet and, once the progress dialog is showing, continues to
 * dealCloudUpgradeCondResult. After a successful transfer-out, a worker picks a cloud card and
 * posts to UpgradeHandler, which shows the success page or a failure page with a mapped message.
 */
package com.huawei.nfc.carrera.ui.bus.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardStationStatusReader;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListFromSwitchActivityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckTransferOutConditionCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TransferOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.SignAgreementInfoThread;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchManager;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;

public class BusCardCloudUpgradeActivity extends BusBaseActivity implements TransferOutTrafficCardCallback,
    CheckTransferOutConditionCallback, QueryOfflineTrafficCardInfoCallback,
    QuerySupportedTrafficCardListFromSwitchActivityCallback
{
    /**
     * Intent key for the target issuer id. loadIssuerInfo replaces this value with the issuer
     * config map whenever that map exists.
     */
    public static final String EXTRA_UPGRADE_NEW_ISSUER_ID = "upgrade_new_issuer_id";
    
    public static final String EXTRA_UPGRADE_NOTICE_TITLE = "upgrade_notice_title";
    
    public static final String EXTRA_UPGRADE_NOTICE_URL = "upgrade_notice_url";
    
    public static final String TAG = "BusCardCloudUpgradeActivity";
    
    public static final String EXTRA_LOGIC_CARD_NUM = "logic_card_num";
    
    public static final String EXTRA_CARD_NUM = "card_num";
    
    public static final String EXTRA_UPGRADE_ILLUSTRATE_URL = "upgrade_illustrate_url";
    
    public static final String EXTRA_CARD_BALANCE = "card_balance";
    
    public static final String EXTRA_TRANSFER_STATUS = "transfer_status";
    
    /**
     * OPERATION_DEFAULT and OPERATION_NEW_UPGRADE are both 0, so either one selects the fresh
     * upgrade flow in dispatchOperation.
     */
    public static final int OPERATION_DEFAULT = 0;
    
    public static final int OPERATION_NEW_UPGRADE = 0;
    
    public static final int OPERATION_CONTINUE = 1;
    
    /**
     * Boxed so that checkUnionCardForMoc2Mot can compare it with equals against the issuer type
     * returned from the cache.
     */
    public static final Integer UNION_CARD_TYPE = 2;
    
    /**
     * Request code used only when fromType is 2. onActivityResult then reports RESULT_OK_CODE and
     * finishes this screen.
     */
    public static final int REQUEST_TRANSFER_IN = 4;
    
    /**
     * Results returned to the caller. RESULT_SUCCESS_CODE and RESULT_OK_CODE are both 1, and
     * RESULT_FAIL_CODE and RESULT_CANCEL_CODE are both 2. The caller therefore sees the same code
     * for a back press on the fail page and for a tap on its OK button.
     */
    public static final int RESULT_SUCCESS_CODE = 1;
    
    public static final int RESULT_FAIL_CODE = 2;
    
    public static final int RESULT_OK_CODE = 1;
    
    public static final int RESULT_CANCEL_CODE = 2;
    
    public static final int FROM_TYPE_DEFAULT = 3;
    
    /**
     * Static, so every instance shares it; each onCreate overwrites it from the "issuerId" extra.
     */
    public static String currentIssuerId;
    
    public String cardAid;
    
    public String cardBalance;
    
    public H5ContainerView illustrateWebView;
    
    /**
     * Two-party barrier created in initParams so the main thread waits until the worker has read
     * agrType.
     */
    public CyclicBarrier initBarrier;
    
    public RelativeLayout startLayout;
    
    public TextView usageNoticeView;
    
    public CheckBox agreeCheckBox;
    
    public Button confirmButton;
    
    public RelativeLayout transferFailLayout;
    
    public ICustomAlertDialog alertDialog;
    
    public TACardInfo taCard;
    
    public int agrType;
    
    public String illustrateUrl;
    
    public String localIssuerId;
    
    /**
     * Cloud card chosen by the loadNewCardFromCloud worker and read later on the main thread when
     * the download button is tapped.
     */
    public CardStatusItem selectedCloudCard;
    
    /**
     * Set to true by any of the conflict checks and never cleared in this class. When set, both
     * the continue flow and the default flow end in showConditionError.
     */
    public boolean hasOpenedUnionCard;
    
    /**
     * Issuer name of the card that conflicts, shown inside buildConflictMessage's text. It is
     * compared with localIssuerId there.
     */
    public String conflictingCardId;
    
    public Map<String, String> issuerConfig;
    
    /**
     * Result of the space check in nxpSpaceCallback. It decides both which conflict lookup runs
     * and which conflict message is shown.
     */
    public boolean localCardConflict;
    
    public TextView resultCodeView;
    
    public TextView failReasonView;
    
    public TextView failReasonNameView;
    
    public TextView failAnalyzeView;
    
    public TextView failAnalyzeNameView;
    
    public TextView failSolutionView;
    
    public TextView failSolutionNameView;
    
    /**
     * These two flags pick the result code that onBackPressed sets; the success flag is checked
     * first.
     */
    public boolean transferOutSucceeded;
    
    public boolean transferOutFailed;
    
    public String oldCardNum;
    
    public String oldLogicCardNum;
    
    public Button successDownloadButton;
    
    public TextView successNoticeView;
    
    public String cplc;
    
    public ArrayList<TACardInfo> taBusCards;
    
    public UpgradeHandler upgradeHandler;
    
    public String noticeTitle;
    
    public String noticeUrl;
    
    public String newIssuerId;
    
    public SpannableStringBuilder promptText;
    
    public String agreementUrl;
    
    public String agreementTitle;
    
    /**
     * Filled by the loadNewCardFromCloud worker with the cards of newIssuerId only.
     * chooseCardInMultiCards then narrows this list in place.
     */
    public final ArrayList<CardStatusItem> cloudCards = new ArrayList<>();
    
    /**
     * Set by evaluateConditions once the local conflict checks are finished, whether or not a
     * conflict was found.
     */
    public boolean cloudQueryDone;
    
    public boolean checkConditionDone;
    
    /**
     * Holds whether the other two asynchronous checks had finished when the latest one reported,
     * and is not itself a verdict on the card. checkConditionResult reads it to decide whether to
     * run the decision at once.
     */
    public boolean transferOutConditionMet;
    
    /**
     * -1 until initParams reads the "operation" extra, which defaults to OPERATION_DEFAULT.
     */
    public int operation = -1;
    
    public Context appContext;
    
    public TrafficErrorInfo transferOutError;
    
    public int transferOutResultCode;
    
    public String conditionErrorMsg;
    
    public int checkResultCode;
    
    public int checkResultDetail;
    
    public int fromType = 0;
    
    /**
     * -1 means the offline query has not produced a status. For most issuers, showConditionError
     * and dealCloudUpgradeCondResult treat -1 like an abnormal card.
     */
    public int cardStatus = -1;
    
    /**
     * -1 means no station status is known; a known status comes from the first entry of the
     * offline result.
     */
    public int busStatus = -1;
    
    public boolean offlineQueryDone;
    
    // 离线查询能力标志位，按位累加
    public int offlineQueryFlags = 0;
    
    
    /**
     * The list is created here, before onCreate, because collectBusCardsFromTa only appends to it.
     */
    public BusCardCloudUpgradeActivity() {
        super();
        taBusCards = new ArrayList<>();
    }
    
    /**
     * The layout is set before initParams so that the later view lookups work. A false result from
     * initParams finishes the activity before init or any checks run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "BusCardCloudUpgradeActivity onCreate start.", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_activity_buscard_cloud_upgrade);
        showHead(R.string.transportation_nfc_bus_card_cloud_update);
        if (!initParams()) {
            finish();
            return;
        }
        init();
        dispatchOperation();
    }
    
    /**
     * Reads the intent, resolves agrType on a worker thread while the main thread waits at the
     * barrier, then validates the required extras and starts the asynchronous issuer lookup.
     * Returns false only when the issuer id or the card AID is missing.
     */
    private boolean initParams() {
        LogC.info(TAG, "Start to initParams", false);
        SafeIntent intent = new SafeIntent(getIntent());
        appContext = this;
        currentIssuerId = intent.getStringExtra("issuerId");
        cardAid = intent.getStringExtra("card_aid");
        cardBalance = intent.getStringExtra(EXTRA_CARD_BALANCE);
        newIssuerId = intent.getStringExtra(EXTRA_UPGRADE_NEW_ISSUER_ID);
        operation = intent.getIntExtra("operation", OPERATION_DEFAULT);
        oldCardNum = intent.getStringExtra(EXTRA_CARD_NUM);
        oldLogicCardNum = intent.getStringExtra(EXTRA_LOGIC_CARD_NUM);
        illustrateUrl = intent.getStringExtra(EXTRA_UPGRADE_ILLUSTRATE_URL);
        noticeTitle = intent.getStringExtra(EXTRA_UPGRADE_NOTICE_TITLE);
        noticeUrl = intent.getStringExtra(EXTRA_UPGRADE_NOTICE_URL);
        fromType = intent.getIntExtra("from_type", 0);
        // A new barrier is made for each call, so both parties are released exactly once. If the
        // worker is interrupted, the barrier breaks and the main thread continues with agrType
        // still 0.
        initBarrier = new CyclicBarrier(2);
        ThreadPoolFactory.executeByType(10010,
            TAG, "initParams", new WalletRunnable() {
                
                @Override
                public void run() {
                    // The lookup runs off the main thread. An unknown issuer leaves agrType at 0,
                    // which later makes reportAgreement skip the report.
                    IssuerInfoItem issuerInfoItem =
                        Router.getCardAndIssuerInfoCache(appContext)
                            .getIssuerInfo(currentIssuerId);
                    if (null != issuerInfoItem) {
                        agrType = StringUtil.parseInt(issuerInfoItem.getAgreementType(), 0);
                    }
                    LogC.info(TAG, "BusCardCloudUpgradeActivity initParams agrType:" + agrType, false);
                    // This await is the worker's half of the rendezvous; the main thread's await
                    // below completes it.
                    try {
                        initBarrier.await();
                    }
                    catch (InterruptedException exception) {
                        LogC.warn(TAG, "InterruptedException : cyclicBarrier await ", false);
                    }
                    catch (BrokenBarrierException exception) {
                        LogC.warn(TAG, "BrokenBarrierException : cyclicBarrier await ", false);
                    }
                    
                }
            });
        // The main thread blocks here until the cache read above has finished, so agrType is
        // settled before loadIssuerInfo and later reportAgreement run.
        try {
            initBarrier.await();
        }
        catch (InterruptedException exception) {
            LogC.warn(TAG, "InterruptedException : cyclicBarrier await ", false);
        }
        catch (BrokenBarrierException exception) {
            LogC.warn(TAG, "BrokenBarrierException : cyclicBarrier await ", false);
        }
        // The issuer id and the AID are the only extras checked here. Every other extra may be
        // null and is resolved later or tolerated.
        if (StringUtil.isEmpty(currentIssuerId, true)
            || StringUtil.isEmpty(cardAid, true)) {
            LogC.warn(TAG, "initParams: illegal params." + "mIssuerId:"
                + currentIssuerId + " "
                + operation + ", aid:" + cardAid, false);
            return false;
        }
        
        
        // Created on the main thread, so the worker threads' sendMessage calls are handled on the
        // main thread. onTransferOutResult creates it again only if it is missing.
        if (null == upgradeHandler) {
            upgradeHandler = new UpgradeHandler();
        }
        
        // The lookup uses the section name "upgradeCfg" and the app version code. A non-null map
        // later takes priority over both the intent and the issuer cache.
        issuerConfig = BusCardCommonUtil.getIssuerConfig(appContext, currentIssuerId, "upgradeCfg",
            PackageUtil.getVersionCode(appContext));
        
        // Returns before the lookup finishes. The agreement prompt that needs its results is built
        // later, through message 2 to upgradeHandler.
        loadIssuerInfo();
        
        return true;
    }
    
    @Override
    public void init() {
        // Besides the base setup, the only work here is loading the new-card picture from
        // TrafficCardCloudRes into its ImageView.
        super.init();
        ImageView upgradeNewcardImageView = (ImageView) findViewById(R.id.upgrade_newcard);
        WalletImageLoader
            .load(new WalletImageRequest(false,
                "BusCardCloudUpgradeActivity_ivUpgradeNewCard",
                this,
                upgradeNewcardImageView)
                    .setUrl(TrafficCardCloudRes.UPGRADE_NEW_CARD));
    }
    
    /**
     * 加载发卡行信息
     */
    public final void loadIssuerInfo() {
        // Resolves newIssuerId and the notice title and URL in priority order: the config map,
        // then the intent extras, then the issuer cache. It then reads the new issuer's agreement
        // details.
        ThreadPoolFactory.executeByType(10010,
            TAG, "getIssuerInfo", new WalletRunnable() {
                
                @Override
                public void run() {
                    // Example: with no config map and all three extras present, the cache is not
                    // read. If even one extra is null, all three are overwritten from the cache
                    // entry, and any of them may become null.
                    if (!loadIssuerConfigFromMap() && (null == newIssuerId
                        || null == noticeTitle
                        || null == noticeUrl)) {
                        IssuerInfoItem issuerInfoItem =
                            Router.getCardAndIssuerInfoCache(appContext)
                                .getIssuerInfo(currentIssuerId);
                        if (null != issuerInfoItem) {
                            newIssuerId = issuerInfoItem.getUpgradeNewIssuerId();
                            noticeTitle = issuerInfoItem.getUpgradeNoticeTitle();
                            noticeUrl = issuerInfoItem.getUpgradeNoticeUrl();
                        }
                    }
                    LogC.info(TAG, "The newIssuerId is " + newIssuerId, false);
                    // Second lookup, this time for the new issuer. It supplies the agreement link
                    // and title and the issuer name kept in localIssuerId, which conflict messages
                    // use.
                    IssuerInfoItem issuerInfoItem =
                        Router
                            .getCardAndIssuerInfoCache(appContext)
                            .getIssuerInfo(newIssuerId);
                    if (null != issuerInfoItem) {
                        agreementUrl = issuerInfoItem.getAgreementUrl();
                        agreementTitle = issuerInfoItem.getAgreementTitle();
                        localIssuerId = issuerInfoItem.getIssuerName();
                    }
                    
                    // Only the default flow needs the agreement prompt. continueUpgrade hides that
                    // area, so no message is posted for it.
                    if (operation == OPERATION_DEFAULT) {
                        Message msg = new Message();
                        msg.what = 2;
                        upgradeHandler.sendMessage(msg);
                    }
                }
            });
        
    }
    
    /**
     * Returns true whenever the map exists, even if a key is absent, in which case that field
     * becomes null. The notice URL is read from the "upgrade_Illustrate_url" key.
     */
    public final boolean loadIssuerConfigFromMap() {
        if (null == issuerConfig) {
            return false;
        }
        newIssuerId = issuerConfig.get("newIssuerId");
        noticeTitle = issuerConfig.get("upgrade_notice");
        noticeUrl = issuerConfig.get("upgrade_Illustrate_url");
        return true;
    }
    
    /**
     * 按操作分发
     */
    public final void dispatchOperation() {
        LogC.info(TAG, "Execute according to operation " + operation, false);
        // With any value other than 0 or 1, no flow starts and the screen is left as laid out.
        switch (operation) {
            case OPERATION_DEFAULT:
                startUpgradeFlow();
                break;
            case OPERATION_CONTINUE:
                continueUpgrade();
                break;
            default:
                break;
        }
    }
    
    /**
     * 升级操作
     */
    public final void startUpgradeFlow() {
        // The checks start while the user is still reading the agreement. Their callbacks do
        // nothing further until the confirm button shows the progress dialog.
        initCloudUpgradeView();
        adjustButtonPadding();
        checkCloudUpgradeCondition();
    }
    
    /**
     * 继续升级操作
     */
    public final void continueUpgrade() {
        // Hides the agreement row and the confirm button and shows the progress dialog at once.
        // Only the local conflict check is started; the condition and offline checks are not run
        // in this flow.
        LogC.debug(TAG, "Continue upgrade.", false);
        setupIllustrationForContinue();
        ((RelativeLayout) findViewById(R.id.buscard_upgrade_agree)).setVisibility(View.GONE);
        confirmButton = (Button) findViewById(R.id.buscard_upgrade_confirm);
        confirmButton.setVisibility(View.GONE);
        adjustButtonPadding();
        showProgressDialog(progressDialog,
            getString(R.string.transportation_check_is_upgrade_conditions),
            false,
            null);
        checkLocalCardConflict();
    }
    
    /**
     * On system builds older than the required level the layout padding is kept as it is.
     * Otherwise the agreement row and the success description get zero padding.
     */
    private void adjustButtonPadding() {
        if (RomVersionUtil.isEmuiLowerThanRequired()) {
            LogC.error(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        UiUtil.setPadding(findViewById(R.id.buscard_upgrade_agree), 0, 0, 0, 0);
        UiUtil.setPadding(findViewById(R.id.buscard_upgrade_success_desc), 0, 0, 0, 0);
    }
    
    /**
     * 设置升级说明
     */
    public final void setupIllustrationForContinue() {
        // Used by the continue flow. Unlike initCloudUpgradeView, the page URL is not set in
        // advance; the web container asks fetchUpgradeUrl for it when it loads.
        LogC.debug(TAG, "setIllustrationForContinue.", false);
        illustrateWebView = (H5ContainerView) findViewById(R.id.buscard_upgrade_illustrate_webview);
        setUpgradeIllustrate();
        illustrateWebView.setGetUrlInterface(new IGetUrlInterface()
        {
            @Override
            public String getUrl() {
                return fetchUpgradeUrl();
            }
        });
        illustrateWebView.load();
    }
    
    /**
     * Blocks the calling thread on a one-count latch until a worker has read the issuer cache,
     * then returns illustrateUrl. If the issuer is not in the cache, the intent value is returned
     * unchanged.
     */
    public final String fetchUpgradeUrl() {
        final CountDownLatch latch = new CountDownLatch(1);
        ThreadPoolFactory.executeByType(10010,
            TAG, "getUpgradeUrl", new WalletRunnable() {
                
                @Override
                public void run() {
                    IssuerInfoItem issuerInfoItem =
                        Router.getCardAndIssuerInfoCache(appContext)
                            .getIssuerInfo(currentIssuerId);
                    if (null != issuerInfoItem) {
                        // If a config map exists, its key wins even when that key is missing, so
                        // the URL can become null.
                        illustrateUrl = (null != issuerConfig) ?
                            issuerConfig.get("upgrade_Illustrate_url") :
                            issuerInfoItem.getUpgradeIllustrateUrl();
                    }
                    latch.countDown();
                }
            });
        try {
            // If interrupted, the method returns whatever illustrateUrl holds at that moment.
            latch.await();
        }
        catch (InterruptedException exception) {
            LogC.error(TAG, "getUpgradeUrl InterruptedException");
        }
        return illustrateUrl;
    }
    
    /**
     * 初始化升级界面
     */
    @RequiresApi(api = 21)
    public final void initCloudUpgradeView() {
        // Binds the agreement-screen views, hardens and loads the illustration page with the URL
        // from the intent, and wires up the checkbox and the confirm button.
        LogC.debug(TAG, "BusCardCloudUpgradeActivityStart initCloudUpgradeView", false);
        illustrateWebView = (H5ContainerView) findViewById(R.id.buscard_upgrade_illustrate_webview);
        startLayout = (RelativeLayout) findViewById(R.id.buscard_cloud_upgrade_start);
        agreeCheckBox = (CheckBox) findViewById(R.id.buscard_upgrade_agree_button);
        Resources resources = getResources();
        // The drawable is looked up by name in an "androidhwext" package at run time. An id of 0
        // means it is absent, and the layout's default checkbox is kept.
        int checkId = resources.getIdentifier("btn_check_emui_ignore", "drawable", "androidhwext");
        if (0 != checkId) {
            Drawable checkBoxDrawable = resources.getDrawable(checkId, getTheme());
            agreeCheckBox.setButtonDrawable(checkBoxDrawable);
        }
        
        usageNoticeView = (TextView) findViewById(R.id.buscard_upgrade_usage_notice);
        
        confirmButton = (Button) findViewById(R.id.buscard_upgrade_confirm);
        setUpgradeIllustrate();
        // The restrictions in setUpgradeIllustrate are applied before the page loads.
        illustrateWebView.setUrl(illustrateUrl);
        illustrateWebView.load();
        setupAgreeCheckListener();
        setupConfirmButton();
    }
    
    /**
     * Turns off password saving, file and content access, cross access from file URLs and
     * geolocation for the embedded page. It also removes three JavaScript interfaces by name so
     * the page cannot call them.
     */
    public final void setUpgradeIllustrate() {
        LogC.debug(TAG, "setUpgradeIllustrate", false);
        illustrateWebView.getWebView().getSettings().setSavePassword(false);
        illustrateWebView.getWebView().getSettings().setAllowFileAccess(false);
        illustrateWebView.getWebView().getSettings().setAllowUniversalAccessFromFileURLs(false);
        illustrateWebView.getWebView().getSettings().setAllowFileAccessFromFileURLs(false);
        illustrateWebView.getWebView().getSettings().setGeolocationEnabled(false);
        illustrateWebView.getWebView().getSettings().setAllowContentAccess(false);
        illustrateWebView.getWebView().removeJavascriptInterface("searchBoxJavaBridge_");
        illustrateWebView.getWebView().removeJavascriptInterface("accessibility");
        illustrateWebView.getWebView().removeJavascriptInterface("accessibilityTraversal");
    }
    
    /**
     * The confirm button follows the checkbox state. Its starting enabled state comes from the
     * layout, because nothing here sets it before the first change.
     */
    public final void setupAgreeCheckListener() {
        if (agreeCheckBox != null) {
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                @HAInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (null != confirmButton) {
                        confirmButton.setEnabled(isChecked);
                    }
                    ViewClickInstrumentation.clickOnView(buttonView);
                }
            });
        }
    }
    
    /**
     * Builds the agreement prompt as a single spannable: the "agree" text, the agreement link,
     * then a connector and the notice title, with clickable spans over the two link parts. In
     * right-to-left locales, line breaks are inserted before each added part, which shifts the
     * span offsets.
     */
    public final void initUpgradePrompt() {
        LogC.debug(TAG, "BusCardCloudUpgradeActivity start initUpgradePrompt.", false);
        if (null != usageNoticeView) {
            LogC.debug(TAG, "BusCardCloudUpgradeActivitystart set onclick", false);
            promptText = new SpannableStringBuilder();
            String agree = getResources().getString(R.string.transportation_upgrade_notice_agree);
            promptText.append(agree);
            int agreeLength = agree.length();
            int agreementLength = 0;
            // The visible link text is agreementUrl itself; agreementTitle is used only as the
            // title of the page that opens.
            if (null != agreementUrl) {
                agreementLength = agreementUrl.length();
                ClickableSpan agreementSpan = new ClickableSpan()
                {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.wallet_revision_theme_color));
                        ds.setUnderlineText(false);
                    }
                    
                    @Override
                    @HAInstrumented
                    public void onClick(@NonNull View view) {
                        LogC.debug(TAG, "BusCardCloudUpgradeActivity Upgrade Pormpt is clicked.", false);
                        openAgreementPage(agreementTitle, agreementUrl);
                        ViewClickInstrumentation.clickOnView(view);
                    }
                };
                
                // Example: with an "agree" text of 10 characters and a URL of 20, the span covers
                // 10 to 30 in left-to-right locales. In right-to-left locales it covers 11 to 31,
                // because of the newline appended first.
                if (isRtlLayout()) {
                    promptText.append("\n");
                    promptText.append(agreementUrl);
                    promptText.setSpan(agreementSpan,
                        agreeLength + 1, agreeLength + agreementLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else {
                    promptText.append(agreementUrl);
                    promptText.setSpan(agreementSpan,
                        agreeLength, agreeLength + agreementLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            
            // The notice link is added only when both the title and the URL are known. Otherwise
            // the prompt ends after the agreement link.
            if (null != noticeTitle && null != noticeUrl) {
                String and = getResources().getString(R.string.nfc_and_text);
                ClickableSpan noticeSpan = new ClickableSpan()
                {
                    @Override
                    @HAInstrumented
                    public void onClick(@NonNull View view) {
                        LogC.debug(TAG, "BusCardCloudUpgradeActivity Upgrade Pormpt is clicked.", false);
                        openAgreementPage(noticeTitle, noticeUrl);
                        ViewClickInstrumentation.clickOnView(view);
                    }
                    
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.wallet_revision_theme_color));
                        ds.setUnderlineText(false);
                    }
                };
                // Example, right-to-left: with 10, 20 and a connector of 1, the title starts at
                // 10+1+20+1+1+1 = 34, which equals 10+20+1+3. The +3 counts the three newlines.
                if (isRtlLayout()) {
                    promptText.append("\n");
                    promptText.append(and);
                    promptText.append("\n");
                    promptText.append(noticeTitle);
                    promptText.setSpan(noticeSpan,
                        agreeLength + agreementLength + and.length() + 3,
                        agreeLength + agreementLength + and.length() + noticeTitle.length() + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else {
                    promptText.append(and);
                    promptText.append(noticeTitle);
                    // Example, left-to-right: with 10, 20 and a connector of 1, the title span
                    // starts at 31 and ends 31 plus the title length later.
                    promptText.setSpan(noticeSpan,
                        agreeLength + agreementLength + and.length(),
                        agreeLength + agreementLength + and.length() + noticeTitle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            usageNoticeView.setText(promptText);
            // The listener stays registered and runs on every layout pass. If the one-line text
            // width exceeds the view width, so the text wraps, the checkbox and text are aligned
            // to the top; otherwise they are centred vertically.
            usageNoticeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout() {
                    double viewWidth = usageNoticeView.getWidth();
                    float textWidth = usageNoticeView.getPaint().measureText(usageNoticeView.getText().toString());
                    if (textWidth > viewWidth) {
                        RelativeLayout.LayoutParams agreeCheckLayoutParams =
                            (RelativeLayout.LayoutParams) agreeCheckBox.getLayoutParams();
                        agreeCheckLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        agreeCheckBox.setLayoutParams(agreeCheckLayoutParams);
                        RelativeLayout.LayoutParams noticeLayoutParams =
                            (RelativeLayout.LayoutParams) usageNoticeView.getLayoutParams();
                        noticeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        usageNoticeView.setLayoutParams(noticeLayoutParams);
                    }
                    else {
                        RelativeLayout.LayoutParams agreeCheckLayoutParams =
                            (RelativeLayout.LayoutParams) agreeCheckBox.getLayoutParams();
                        agreeCheckLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        agreeCheckBox.setLayoutParams(agreeCheckLayoutParams);
                        RelativeLayout.LayoutParams noticeLayoutParams =
                            (RelativeLayout.LayoutParams) usageNoticeView.getLayoutParams();
                        noticeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        usageNoticeView.setLayoutParams(noticeLayoutParams);
                    }
                }
            });
            // Without a link movement method, the ClickableSpans above would not receive taps.
            usageNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
            
        }
    }
    
    /**
     * Uses the default locale's direction rather than the direction resolved for this view.
     */
    private boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
    
    /**
     * Opens the page inside the wallet's web activity, with back navigation inside the page
     * enabled.
     */
    public final void openAgreementPage(String title, String url) {
        WalletWebViewIntentData webViewData = new WalletWebViewIntentData();
        webViewData.setUrl(url);
        webViewData.setTitle(title);
        webViewData.setCanGoBack(true);
        WalletWebViewActivity.launch(this, webViewData);
    }
    
    /**
     * The minimum width is half the window width; onConfigurationChanged recomputes it after
     * rotation.
     */
    public final void setupConfirmButton() {
        if (null != confirmButton) {
            confirmButton.setOnClickListener(view -> onConfirmClicked(view));
            int mWidth = com.huawei.wallet.customview.util.UiUtil.getWindowWidth(this) / 2;
            confirmButton.setMinWidth(mWidth);
        }
    }
    
    /**
     * The confirm tap hands over to checkConditionResult; clickOnView only records the tap for
     * analytics.
     */
    @HAInstrumented
    public final void onConfirmClicked(View view) {
        checkConditionResult();
        ViewClickInstrumentation.clickOnView(view);
    }
    
    /**
     * 检查升级的条件
     */
    public final void checkCloudUpgradeCondition() {
        // Starts three independent checks: the transfer-out condition, answered in
        // onTransferOutConditionResult; the TA card lookup, which may start the offline query; and
        // the local conflict check. If cardOperateLogicApi is null, checkConditionDone stays
        // false.
        LogC.debug(TAG, "Start to checkCloudUpgradeCondition", false);
        if (cardOperateLogicApi != null) {
            cardOperateLogicApi.checkTransferOutCondition(currentIssuerId, this, true, "Upgrade");
        }
        queryTaCardAndConditions(false);
        checkLocalCardConflict();
    }
    
    
    /**
     * A card of form 2 needs the offline query for its status. Any other form is given card status
     * 0 and, when needCheckMatch is true, goes straight to the decision. A null TA card does
     * nothing.
     */
    public void queryTaCardAndConditions(boolean needCheckMatch) {
        taCard = WalletTaManager.getInstance(this).getCard(cardAid);
        if (null != taCard) {
            if (taCard.getCardForm() == 2) {
                queryOfflineTrafficCardInfo();
            }
            else {
                cardStatus = 0; //虚拟设置卡状态为正常
                if (needCheckMatch) {
                    dealCloudUpgradeCondResult();
                }
            }
        }
    }
    
    public final void queryOfflineTrafficCardInfo() {
        // Runs on a worker thread. Flag bits are OR-ed into the field, so bits set by an earlier
        // call remain; the result arrives in onOfflineCardInfoResult.
        ThreadPoolFactory.executeByType(10010,
            TAG, "queryOfflineTrafficCardInfo", new WalletRunnable() {
                @Override
                public void run() {
                    CardOperateLogic cardOperateLogic = CardOperateLogic.getInstance(getApplicationContext());
                    if (cardOperateLogic.isSupportQueryInOutStationStatus(currentIssuerId)) {
                        offlineQueryFlags |= 32;
                    }
                    if (cardOperateLogic.isSupportQueryInOutStationStatus(currentIssuerId)) {
                        offlineQueryFlags |= 64;
                    }
                    cardOperateLogicApi.queryOfflineTrafficCardInfo(currentIssuerId, offlineQueryFlags,
                        BusCardCloudUpgradeActivity.this);
                }
            });
    }
    
    @Override
    public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo offlineTrafficCardInfo) {
        LogC.debug(TAG, "Offline Traff Card call back." + resultCode, false);
        if (resultCode == 0 && null != offlineTrafficCardInfo) {
            cardStatus = BusCardCommonUtil.parseCardStatus(offlineTrafficCardInfo.getCardStatus());
            if (null != offlineTrafficCardInfo.getStationStatus()) {
                // A missing entry at index 0 falls back to STATION_STATUS_UNKNOWN instead of
                // leaving the previous value.
                busStatus = java.util.Objects.requireNonNullElse(BusCardCommonUtil.getStationStatusByIndex(
                        offlineTrafficCardInfo.getStationStatus(), 0), CardStationStatusReader.STATION_STATUS_UNKNOWN);
            }
            else {
                busStatus = CardStationStatusReader.STATION_STATUS_UNKNOWN;
            }
        }
        // Marked done even on failure, so a failed query still lets the decision proceed.
        offlineQueryDone = true;
        transferOutConditionMet = checkConditionDone && cloudQueryDone;
        // The progress dialog acts as a gate. In the default flow it is shown only after confirm,
        // so results that arrive earlier just wait in the fields.
        if (transferOutConditionMet && progressDialog.isShowing()) {
            dealCloudUpgradeCondResult();
        }
    }
    
    /**
     * 处理升级的条件
     */
    public final void dealCloudUpgradeCondResult() {
        // Finishing is only logged here, and the decision still runs.
        if (isFinishing()) {
            LogC.debug(TAG, "BusCardCloudUpgradeActivityis finishing at the begin of dealCloudUpgradeCondResult", false);
        }
        dismissProgressDialog(progressDialog);
        // In the continue flow only a union-card conflict blocks the transfer; the condition code
        // and statuses are not looked at.
        if (1 == operation) {
            if (hasOpenedUnionCard) {
                showConditionError();
            }
            else {
                startCloudTransferOut();
            }
            
            return;
        }
        LogC.info(TAG, "Start to delaCloudUpgradeCondResult", false);
        LogC.info(TAG, "mHaveOpenedUnionCard is " + hasOpenedUnionCard, false);
        LogC.info(TAG, "mCheckTransferOutConditionResult is " + checkResultCode, false);
        LogC.info(TAG, "mCardStatus is " + cardStatus + ", busStatus is " + busStatus, false);
        // This code is only logged. It does not stop the flow and can still reach the transfer-out
        // below, if no other check blocks it.
        if (checkResultCode == 100100108) {
            LogC.warn(TAG, "BusCardCloudUpgradeActivity remove.check fail,appletAid and issuerid is not matched", false);
        }
        if (checkResultCode == 100100107) {
            LogC.warn(TAG, "BusCardCloudUpgradeActivity remove.check reach limit", false);
            showSimpleDialog(null, getString(R.string.cloud_tranfer_reach_limit));
            return;
        }
        // For this code the detail value chooses the station-specific message in
        // showInOutStationError.
        if(checkResultCode == 1787) {
            LogC.error(TAG, "BusCardCloudUpgradeActivity remove.check inoutstationstatus");
            showInOutStationError(checkResultDetail);
            return;
        }
        LogC.warn(TAG, "mCheckTransferOutConditionResult" + checkResultCode, false);
        
        // A display message from the server takes precedence over every local status check below.
        if (!TextUtils.isEmpty(conditionErrorMsg)) {
            dismissProgressDialog(progressDialog);
            showSimpleDialog(null, conditionErrorMsg);
            return;
        }
        
        // For "t_vfc_hebei" and "t_sh_01" the station status is ignored, but a card status of -1
        // blocks the transfer. For every other issuer, -1 card status passes, while station status
        // must be known and not abnormal.
        if (!"t_vfc_hebei".equals(currentIssuerId) && !"t_sh_01".equals(currentIssuerId)) {
            if (!hasOpenedUnionCard && checkResultCode == 0
                && cardStatus != CardStationStatusReader.CARD_STATUS_ABNORMAL.intValue()
                && busStatus != -1
                && busStatus != CardStationStatusReader.STATION_STATUS_ABNORMAL.intValue()) {
                
                startCloudTransferOut();
                return;
            }
        }
        else if (!hasOpenedUnionCard && checkResultCode == 0
            && cardStatus != CardStationStatusReader.CARD_STATUS_ABNORMAL.intValue()
            && cardStatus != -1) {
            startCloudTransferOut();
            return;
        }
        // Any failed condition ends here, and showConditionError picks the message by its own
        // order of checks.
        showConditionError();
    }
    
    /**
     * 检查本地卡冲突
     */
    public void checkLocalCardConflict() {
        // The result arrives in nxpSpaceCallback, which moves the UI work to the main thread with
        // runOnUiThread.
        LogC.info(TAG, "Start to check local card conflict.", false);
        OpenCardUtil.checkNxpSpace(this, nxpSpaceCallback);
    }
    
    /**
     * The TA bus cards are collected before branching so that checkExistingNewCard sees them. A
     * conflict leads to the union-card lookup; no conflict leads to the existing-card check.
     */
    public CheckNXPSpaceCallback nxpSpaceCallback = new CheckNXPSpaceCallback()
    {
        @Override
        public void onNxpSpaceChecked(boolean openCardConflict) {
            localCardConflict = openCardConflict;
            collectBusCardsFromTa();
            if (openCardConflict) {
                checkOpenedUnionCard();
            }
            else {
                runOnUiThread(() -> checkExistingNewCard());
                
            }
        }
    };
    
    public final void checkOpenedUnionCard() {
        // If the new issuer's applet already matches on the device, that counts as a conflict and
        // the decision continues at once. Otherwise the supported-card list is requested and
        // handled in onTrafficCardListFromSwitch.
        IssuerInfoItem issuerInfoItem =
            Router.getCardAndIssuerInfoCache(appContext)
                .getIssuerInfo(newIssuerId);
        if (PreOpenCardConditionCheckUtil.isCardIssuerMatch(this,
            newIssuerId, issuerInfoItem.getAid())) {
            hasOpenedUnionCard = true;
            conflictingCardId = localIssuerId;
        }
        if (hasOpenedUnionCard) {
            runOnUiThread(() -> evaluateConditions());
        }
        else {
            BindBusCardSwitchManager.getInstance().querySupportedTrafficCardList(this);
        }
        
    }
    
    @Override
    public void onTrafficCardListFromSwitch(ArrayList<SupportedTrafficCardListItem> issuerInfoItems) {
        // Stores the list for later checks by the utility. The conflicting issuer's name comes
        // from that utility's last match, and the decision always continues on the main thread.
        PreOpenCardConditionCheckUtil.setSupportedCardList(issuerInfoItems);
        if (PreOpenCardConditionCheckUtil.hasOpenedConflictCard(appContext, issuerInfoItems, null, newIssuerId, null)) {
            hasOpenedUnionCard = true;
            conflictingCardId = PreOpenCardConditionCheckUtil.getConflictIssuerItem().getIssuerName();
        }
        runOnUiThread(() -> evaluateConditions());
    }
    
    /**
     * 检查已存在的new card
     */
    public final void checkExistingNewCard() {
        // With no transit cards in TA, nothing further happens here and cloudQueryDone stays
        // false.
        if (!taBusCards.isEmpty()) {
            // For "t_sh_01", an existing card of issuer "t_fdw_shanghai" counts as a conflict with
            // the new card.
            if ("t_sh_01".equals(currentIssuerId)) {
                for (TACardInfo tacard : taBusCards) {
                    if ("t_fdw_shanghai".equals(tacard.getIssuerId())) {
                        LogC.info(TAG, "Existing sh newcard.", false);
                        hasOpenedUnionCard = true;
                        conflictingCardId = localIssuerId;
                        break;
                    }
                }
                evaluateConditions();
            }
            else if ("t_ls_beijing".equals(currentIssuerId) || "90000028".equals(currentIssuerId)) {
                checkUnionCardForMoc2Mot();
            }
            else {
                evaluateConditions();
            }
        }
    }
    
    /**
     * Looks up the issuer of each TA transit card in turn. The first union-type match records its
     * name and stops the scan, and the decision then continues on the main thread either way.
     */
    public final void checkUnionCardForMoc2Mot() {
        LogC.info(TAG, "checkWhetherExistUnionCard for moc2mot.", false);
        ThreadPoolFactory.executeByType(10010,
            TAG, "checkWhetherExistUnionCard", new WalletRunnable() {
                @Override
                public void run() {
                    for (TACardInfo tCardInfo : taBusCards) {
                        IssuerInfoItem issuerInfoItem =
                            Router.getCardAndIssuerInfoCache(appContext)
                                .getIssuerInfo(tCardInfo.getIssuerId());
                        if (issuerInfoItem != null
                            && issuerInfoItem.getIssuerType() != null
                            && UNION_CARD_TYPE.equals(issuerInfoItem.getIssuerType())) {
                            LogC.debug(TAG, "Existing union card.", false);
                            conflictingCardId = issuerInfoItem.getIssuerName();
                            hasOpenedUnionCard = true;
                            break;
                        }
                    }
                    runOnUiThread(() -> evaluateConditions());
                }
            });
    }
    
    /**
     * 计算条件
     */
    public final void evaluateConditions() {
        // In the continue flow the decision runs without waiting, because the condition and
        // offline checks were not started there.
        cloudQueryDone = true;
        transferOutConditionMet = checkConditionDone && offlineQueryDone;
        if (1 == operation || (transferOutConditionMet && progressDialog.isShowing())) {
            dealCloudUpgradeCondResult();
        }
    }
    
    public final void collectBusCardsFromTa() {
        // Keeps only cards of type 2 and appends them to the existing list, so calling it again
        // adds the same cards again.
        ArrayList<TACardInfo> tas = WalletTaManager.getInstance(this).getCardList();
        if (tas != null && !tas.isEmpty()) {
            for (TACardInfo tacard : tas) {
                if (tacard.getCardType() == 2) {
                    taBusCards.add(tacard);
                }
            }
        }
        LogC.debug(TAG, "The buscard number in TA is " + taBusCards.size(), false);
    }
    
    /**
     * Reports agreement consent first, then swaps the progress text and starts the transfer-out.
     * The result comes back in onTransferOutResult.
     */
    public final void startCloudTransferOut() {
        LogC.info(TAG, "Start cloud Transfer out.", false);
        reportAgreement();
        if (cardOperateLogicApi != null) {
            dismissProgressDialog(progressDialog);
            showProgressDialog(progressDialog, getString(R.string.transportation_buscard_is_upgrading), false, null);
            LogC.debug(TAG, "Start upgrade: The issueId is " + currentIssuerId, false);
            cardOperateLogicApi.transferOutTrafficCardWithId("cloud_upgrade", currentIssuerId, this, "Upgrade");
        }
    }
    
    
    @Override
    public void onTransferOutResult(final int resultCode, int errorId, final TrafficErrorInfo errorInfo) {
        // Results that arrive after the screen starts finishing are dropped, and no page is shown.
        if (isFinishing()) {
            LogC.debug(TAG, "transferOutCallback, activity is finishing", false);
            return;
        }
        LogC.info(TAG, "transferOutCallback, resultCode=" + resultCode, false);
        // 保存操作结果
        transferOutResultCode = resultCode;
        transferOutError = errorInfo;
        // A successful transfer-out still needs a cloud card of the new issuer before a page can
        // be shown, so the result page waits for loadNewCardFromCloud.
        if (resultCode == 0) {
            if (null == upgradeHandler) {
                upgradeHandler = new UpgradeHandler();
            }
            loadNewCardFromCloud();
        }
        else {
            dealTransferOutResult();
        }
    }
    
    @Override
    public void onTransferOutConditionResult(int resultCode, int resultDetail, ErrorInfo result) {
        LogC.debug(TAG, "checkTransferOutConditionCallback resultCode:" + resultCode, false);
        checkResultCode = resultCode;
        checkResultDetail = resultDetail;
        checkConditionDone = true;
        transferOutConditionMet = offlineQueryDone && cloudQueryDone;
        
        if (null != result) {
            conditionErrorMsg = result.getDisplayMessage();
        }
        if (transferOutConditionMet && progressDialog.isShowing()) {
            dealCloudUpgradeCondResult();
        }
    }
    
    /**
     * On a worker thread, reads the CPLC, queries the server for cards of type "2" and keeps those
     * of newIssuerId. It then posts 0 when one card is chosen or 1 when none is, to
     * upgradeHandler.
     */
    public final void loadNewCardFromCloud() {
        LogC.info(TAG, "Start to get new card info from cloud.", false);
        ThreadPoolFactory.executeByType(10010,
            TAG, "getNewCardFromCloud", new WalletRunnable() {
                
                @Override
                public void run() {
                    cplc = ESEInfoManager.getInstance(appContext).queryCplc();
                    CardStatusQueryRequest cardStatusQueryRequest = new CardStatusQueryRequest();
                    cardStatusQueryRequest.setCplc(cplc);
                    cardStatusQueryRequest.cardType = "2";
                    CardStatusQueryResponse cardStatusQueryResponse =
                        ServerServiceFactory.createCardServer(appContext, null)
                            .queryCardStatus(cardStatusQueryRequest);
                    // An error return code or an empty list leaves cloudCards empty, and message 1
                    // then reports failure code 1701.
                    if (cardStatusQueryResponse.returnCode == 0
                        && null != cardStatusQueryResponse.getCardStatusItems()
                        && cardStatusQueryResponse.getCardStatusItems().size() > 0) {
                        for (CardStatusItem item : cardStatusQueryResponse.getCardStatusItems()) {
                            LogC.debug(TAG, "Card from cloud, the balance is " + item.getBalance()
                                + " and the issueId is " + item.getIssuerId()
                                + " and the cardnum is " + item.getCardNum()
                                + " oldCardNo = " + item.getCardNum()
                                + "oldlogicCardNum = " + item.getOldCardNo(), false);
                            if (item.getIssuerId().equals(newIssuerId)) {
                                cloudCards.add(item);
                            }
                        }
                    }
                    LogC.info(TAG, "The newCardsInCloud size is " + cloudCards.size(), false);
                    Message message = new Message();
                    // Example: no match posts 1; exactly one match is taken directly; three
                    // matches go through chooseCardInMultiCards, whose result decides between 0
                    // and 1.
                    if (cloudCards.isEmpty()) {
                        LogC.info(TAG, "New cards in cloud is null.", false);
                        message.what = 1;
                        upgradeHandler.sendMessage(message);
                    }
                    else if (cloudCards.size() == 1) {
                        LogC.info(TAG, "Get the new card.", false);
                        selectedCloudCard = cloudCards.get(0);
                        message.what = 0;
                        upgradeHandler.sendMessage(message);
                    }
                    else {
                        if (chooseCardInMultiCards()) {
                            LogC.info(TAG, "Get newCard from multi cards.", false);
                            message.what = 0;
                            upgradeHandler.sendMessage(message);
                        }
                        else {
                            LogC.info(TAG, "Dont get newCard from multi cards.", false);
                            message.what = 1;
                            upgradeHandler.sendMessage(message);
                        }
                    }
                }
            });
        
    }
    
    /**
     * Narrows the list in order: by SE id, by balance, by old card number, by newest create date,
     * and finally by first remaining. Example: if one card survives the filters and matches no old
     * number, selectCardByCreateDate returns false and that single card is taken as the first.
     */
    public final boolean chooseCardInMultiCards() {
        LogC.info(TAG, "Start to select card in multi cards.", false);
        filterCloudCardsBySeid();
        filterCloudCardsByBalance();
        if (filterCloudCardsByCardNo()) {
            return true;
        }
        if (selectCardByCreateDate()) {
            return true;
        }
        if (selectedCloudCard == null && !cloudCards.isEmpty()) {
            selectedCloudCard = cloudCards.get(0);
            LogC.info(TAG, "choose first card. ", false);
            return true;
        }
        return false;
    }
    
    public final void filterCloudCardsBySeid() {
        // The SE id is characters 0 to 3 followed by 20 to 35 of the CPLC, 20 characters in all,
        // and is built only when the CPLC is longer than 36. Otherwise it stays empty.
        String seid = "";
        if (!StringUtil.isEmpty(cplc, true) && cplc.length() > 36) {
            seid =
                new StringBuilder(20).append(cplc, 0, 4).append(cplc, 20, 36).toString();
        }
        LogC.debug(TAG, "The seid is " + seid + ",mCplc=" + cplc, false);
        Iterator<CardStatusItem> iterator = cloudCards.iterator();
        while (iterator.hasNext()) {
            CardStatusItem card = iterator.next();
            LogC.debug(TAG, "The seid of cloud item is " + card.getSeid(), false);
            // Cards whose SE id matches neither the derived id nor the whole CPLC are removed, so
            // this filter can empty the list.
            if (!isSeidMatch(card.getSeid(), seid)) {
                iterator.remove();
            }
        }
        LogC.info(TAG, "The new card size after filter by seid is " + cloudCards.size(), false);
    }
    
    /**
     * A null card SE id never matches. Otherwise the value must equal either the derived SE id or
     * the full CPLC string.
     */
    public final boolean isSeidMatch(String cardSeid, String mSeid) {
        if (null == cardSeid) {
            return false;
        }
        if (TextUtils.equals(cardSeid, mSeid)) {
            return true;
        }
        if (TextUtils.equals(cardSeid, cplc)) {
            return true;
        }
        return false;
    }
    
    public final void filterCloudCardsByBalance() {
        // Skipped when at most one card is left or when no local balance was passed in the intent.
        if (cloudCards.size() <= 1 || StringUtil.isEmpty(cardBalance, true)) {
            LogC.info(TAG, "The new card size after filter by balance is " + cloudCards.size(), false);
            return;
        }
        LogC.info(TAG, "Start to filter card by balance.", false);
        Iterator<CardStatusItem> iterator = cloudCards.iterator();
        while (iterator.hasNext()) {
            CardStatusItem item = iterator.next();
            LogC.debug(TAG, "The balance of cloud item is " + item.getBalance()
                + " mBalance = " + cardBalance, false);
            if (!isBalanceEqual(cardBalance, item.getBalance())) {
                LogC.info(TAG, "Balance is not equal.", false);
                iterator.remove();
            }
        }
        LogC.info(TAG, "The new card size after filter by balance is " + cloudCards.size(), false);
    }
    
    /**
     * Both strings are parsed as floats and must be exactly equal. "10.00" matches "10", but
     * "10.0" does not match "10.01"; empty or unparseable input counts as unequal.
     */
    public final boolean isBalanceEqual(String localBal, String cloudBal) {
        if (StringUtil.isEmpty(localBal, true) || StringUtil.isEmpty(cloudBal, true)) {
            LogC.warn(TAG, "LocalBal or CloudBal is empty.", false);
            return false;
        }
        try {
            float localBalance = Float.parseFloat(localBal);
            float cloudBalance = Float.parseFloat(cloudBal);
            if (Math.abs(localBalance - cloudBalance) != 0) {
                return false;
            }
        }
        catch (NumberFormatException exception) {
            return false;
        }
        
        return true;
    }
    
    public final boolean filterCloudCardsByCardNo() {
        // Runs when either old number is present. The first card whose old number equals the
        // logical or the physical number is chosen, and list order breaks ties.
        if (!StringUtil.isEmpty(oldLogicCardNum, true)
            || !StringUtil.isEmpty(oldCardNum, true)) {
            LogC.info(TAG, "Start to filter card by oldCardNo.", false);
            for (CardStatusItem item : cloudCards) {
                LogC.debug(TAG, "The oldCardNo of cloud item is " + item.getOldCardNo()
                    + " mCardNum = " + oldCardNum
                    + " logicNumber = " + oldLogicCardNum, false);
                if (null != item.getOldCardNo()
                    && (item.getOldCardNo().equals(oldLogicCardNum)
                        || item.getOldCardNo().equals(oldCardNum))) {
                    LogC.info(TAG, "has found the card with the same card number", false);
                    selectedCloudCard = item;
                    return true;
                }
            }
        }
        LogC.info(TAG, "has not found the card with the same card number", false);
        return false;
    }
    
    public final boolean selectCardByCreateDate() {
        // Keeps the card with the latest create date. compareDates returns -1 when the current
        // pick is not later, so ties move the pick to the later item, while -2 for a missing or
        // unparseable date keeps the current pick. Example: A earlier than B, then C with no date,
        // gives B.
        if (cloudCards.size() > 1) {
            LogC.info(TAG, "Start to filter card by createdate.", false);
            CardStatusItem selectedCard = cloudCards.get(0);
            for (int i = 1; i < cloudCards.size(); i++) {
                if (compareDates(selectedCard.getCreateDate(), cloudCards.get(i)
                    .getCreateDate(), "yyyyMMddHHmmss") == -1) {
                    selectedCard = cloudCards.get(i);
                }
            }
            selectedCloudCard = selectedCard;
            LogC.debug(TAG, "The num of newcard is " + selectedCloudCard.getCardNum(), false);
            return true;
        }
        return false;
    }
    
    /**
     * Returns -2 for missing or unparseable input, -1 when date1 is the same as or earlier than
     * date2, and 1 when date1 is later.
     */
    public final int compareDates(String date1, String date2, String format) {
        if (StringUtil.isEmpty(date1, true) || StringUtil.isEmpty(date2, true)) {
            return -2;
        }
        // Parses with the default locale and the formatter's default leniency.
        DateFormat sdf = new SimpleDateFormat(format);
        Date dateNew;
        Date dateOld;
        try {
            dateNew = sdf.parse(date1);
            dateOld = sdf.parse(date2);
            long time = dateNew.getTime() - dateOld.getTime();
            if (time <= 0) {
                return -1;
            }
            else {
                return 1;
            }
        }
        catch (ParseException exception) {
            return -2;
        }
        
    }
    
    /**
     * Handles its messages on the thread that created it, the main thread in initParams. what 0
     * checks the transfer result, 1 forces failure code 1701, and 2 builds the agreement prompt.
     */
    public class UpgradeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dealTransferOutResult();
                    break;
                case 1:
                    transferOutResultCode = 1701;
                    dealTransferOutResult();
                    break;
                case 2:
                    initUpgradePrompt();
                    break;
                default:
                    break;
            }
        }
    }
    
    public final void dealTransferOutResult() {
        
        // Success needs both result code 0 and the old card being gone from TA. If the card is
        // still present after code 0, the fail page is shown and transferOutResultCode stays 0.
        LogC.debug(TAG, "deal with transfer out result and resultCode is " + transferOutResultCode, false);
        // cloud backup report
        HianalyticsSceneInfo mTransSceneInfo =
            HianalyticsUtil.createSceneInfo("Wallet_Backup_Report", currentIssuerId, 0);
        mTransSceneInfo.setSceneId("Wallet_Backup");
        if (transferOutResultCode == 0
            && null == WalletTaManager.getInstance(appContext).queryCard(cardAid)) {
            LogC.debug(TAG, "transferTrafficCardCallback, transfer out success.", false);
            // cloud transfer out success report
            reportTransferEvent(mTransSceneInfo,
                "0",
                transferOutResultCode,
                String.valueOf(transferOutResultCode),
                "BusCardCloudUpgrade dealWithTransferOutResult, cloud transfer out success",
                "0");
            showTransferOutSuccessPage();
        }
        else {
            LogC.debug(TAG, "transferTrafficCardCallback, transfer out failed.", false);
            setTaCardStatusOnFail(transferOutResultCode);
            showTransferOutFailPage();
        }
    }
    
    /**
     * Maps failure codes to TA card statuses: 99 or 1722 to 122, 1721 to 115, and 1725 to a
     * restore to available. Any other code leaves TA unchanged.
     */
    public final void setTaCardStatusOnFail(int resultCode) {
        LogC.debug(TAG, "Transfer out fail, set TA card status with resultCode " + resultCode, false);
        if (resultCode == 99 || resultCode == 1722) {
            updateTaCardStatus(122);
        }
        else if (resultCode == 1721) {
            updateTaCardStatus(115);
        }
        else if (resultCode == 1725) {
            updateTaCardInfoStatusToAvailable();
            Router.getCardInfoManager(appContext).refreshCardInfo("transportationCard");
        }
    }
    
    // cloud success report
    public final void reportTransferEvent(HianalyticsSceneInfo sceneInfo, String eventResult,
        int eventResultId, String errorCode, String eventResultDes, String isRecharged) {
        
        // The scene is prepared and then reported; a null sceneInfo changes only the log line
        // here.
        HianalyticsUtil.prepareReport(sceneInfo);
        HianalyticsUtil.reportEvent(sceneInfo, eventResult, eventResultId, errorCode, eventResultDes, isRecharged);
        if (null != sceneInfo) {
            LogC.info(TAG, "BusCardCloudUpgrade reportEvent, reportEventInfo has been used, internalCode：" +
                eventResultId + ", eventId:" + sceneInfo.getEventId() + ", eventResultDes: " + eventResultDes, false);
        }
        else {
            LogC.info(TAG, "BusCardCloudUpgrade reportEvent, sceneInfo is null", false);
        }
    }
    
    // 更新单张卡的状态
    public final void updateTaCardStatus(int newStatus) {
        LogC.info(TAG, "BusCardCloudUpgrade updateTaCardInfoStatus start, newStatus is "
            + newStatus, false);
        // Loads the TA card on demand, because the continue flow may reach here before
        // queryTaCardAndConditions has run.
        if (null == taCard) {
            taCard = WalletTaManager.getInstance(this).getCard(cardAid);
        }
        // The TA record is written first; the in-memory copy changes only if that write succeeds.
        // Card info is refreshed even when the write fails.
        try {
            WalletTaManager.getInstance(appContext).updateCardStatus(taCard.getAid(), newStatus);
            taCard.setCardStatus(newStatus);
        }
        catch (WalletTaException.WalletTaCardNotExistException walletTaCardNotExistException) {
            LogC.warn(TAG, "Update TA card status error WalletTaCardNotExistException.", false);
        }
        catch (WalletTaException.WalletTaSystemErrorException walletTaSystemErrorException) {
            LogC.warn(TAG, "Update TA card status error WalletTaSystemErrorException.", false);
        }
        Router.getCardInfoManager(appContext).refreshCardInfo("transportationCard");
        LogC.info(TAG, "BusCardCloudUpgrade updateTaCardInfoStatus end.", false);
    }
    
    public final void updateTaCardInfoStatusToAvailable() {
        // With no TA card for cardAid, nothing is restored and only a log line is written.
        if (null == taCard) {
            taCard = WalletTaManager.getInstance(this).getCard(cardAid);
        }
        if (null == taCard) {
            LogC.print(TAG,
                "traffic_service_security_919_updateTaCardInfoStatusToAvailable, mTaCardInfo is null.");
            return;
        }
        // The restore runs on a worker thread because ServiceSecurityOperator updates TA.
        ThreadPoolFactory
            .executeByType(10010,
                TAG,
                "querySign",
                () -> checkExistingNewCardCleanup());
        
    }
    
    public final void checkExistingNewCardCleanup() {
        // The local copy is set to status 2 first, so that the operator writes that status back to
        // TA.
        taCard.setCardStatus(2);
        new ServiceSecurityOperator(appContext, taCard).updateTaToAvailableWithTaInfo();
    }
    
    /**
     * 检查条件结果
     */
    public final void checkConditionResult() {
        // Runs when confirm is tapped. With NFC off it shows the fail page at once: with no error
        // info and code 0, getTransferResultMessage shows the NFC-off text unless the shared
        // mapper knows code 0.
        LogC.info(TAG, "BusCardCloudUpgradeActivitycheckWhetherGetAllCondResult start.", false);
        if (!NfcUtil.isNfcEnabled(this)) {
            showTransferOutFailPage();
            return;
        }
        // Showing this dialog is what lets the pending callbacks continue to the decision.
        showProgressDialog(progressDialog,
            getString(R.string.transportation_check_is_upgrade_conditions),
            false,
            null);
        // If the other two checks had already finished, the TA card is read again and the decision
        // runs now; for a form-2 card that goes through a new offline query. Otherwise a callback
        // that has not yet reported will continue the flow.
        if (transferOutConditionMet) {
            queryTaCardAndConditions(true);
        }
    }
    
    /**
     * 展示条件检查失败的提示或失败页
     */
    public final void showConditionError() {
        // Messages are chosen in this order: union conflict, card status, station status,
        // overdraft guide, then code-specific text. If none of these produces text, the fail page
        // is shown with the check code as the result code.
        dismissProgressDialog(progressDialog);
        String errorMsg;
        String errorButton = getResources().getString(R.string.nfc_quick_pass_button_text);
        /**
         * 检查条件出错
         */
        if (hasOpenedUnionCard) {
            errorMsg = buildConflictMessage("");
        }
        else if (cardStatus == -1
            || cardStatus == CardStationStatusReader.CARD_STATUS_ABNORMAL.intValue()) {
            errorMsg =
                getResources().getString(R.string.transportation_nfc_traffic_transfer_check_des1);
        }
        else if (busStatus == -1
            || busStatus == CardStationStatusReader.STATION_STATUS_ABNORMAL.intValue()) {
            
            errorMsg =
                getResources().getString(R.string.transportation_nfc_traffic_transfer_check_des4);
        }
        else if (BusCardCommonUtil.isBalanceOverdraftIssuer(appContext,
            currentIssuerId) && 1783 == checkResultCode) {
            // For overdraft issuers with code 1783, the overdraft guide replaces both the dialog
            // and the fail page.
            BusCardCommonUtil.showOverdrawnGuide(appContext);
            return;
        }
        else {
            // Tries the local code table first, then falls back to the generic error reason for
            // the code.
            errorMsg = getConditionMessage(checkResultCode);
            errorMsg = getErrorMessage(errorMsg, checkResultCode);
        }
        if (!StringUtil.isEmpty(errorMsg, true)) {
            showDialog(errorMsg, errorButton, null, false);
        }
        else {
            transferOutResultCode = checkResultCode;
            showTransferOutFailPage();
        }
    }
    
    public final String buildConflictMessage(String errorMsg) {
        // Three cases. With a local conflict and a different conflicting name, both names appear
        // in the text. Without a local conflict, only "t_ls_beijing" and "90000028" get a message,
        // and other issuers except "t_sh_01" get the input back. The remaining cases get the
        // local-conflict text.
        String rtn = errorMsg;
        if (localCardConflict && !localIssuerId.equals(conflictingCardId)) {
            rtn = getString(R.string.transportation_open_card_conflict_with_local,
                conflictingCardId, localIssuerId, conflictingCardId);
        }
        else if (!localCardConflict && !"t_sh_01".equals(currentIssuerId)) {
            // Example: issuer "X" with a conflict found through the switch list and no local
            // conflict gets "". showConditionError then shows the fail page instead of a dialog.
            if ("t_ls_beijing".equals(currentIssuerId) || "90000028".equals(currentIssuerId)) {
                rtn = getResources().getString(R.string.nfc_buscard_traffic_card_conflict_tips, conflictingCardId);
            }
        }
        else {
            rtn = getResources().getString(
                R.string.transportation_upgrade_local_card_conflict, conflictingCardId);
        }
        return rtn;
    }
    
    public final void showDialog(String errorMessage, String errorButton,
        String errorButton2, final boolean enableMuchOrder) {
        // A null message shows nothing. The only call in this class passes false for
        // enableMuchOrder, so the positive button keeps its default colour.
        if (null != errorMessage) {
            alertDialog = DialogUtils
                .createDialog(this, null, errorMessage, errorButton,
                    errorButton2, false, new CloudDialogListener());
            alertDialog.show();
            if (enableMuchOrder) {
                alertDialog
                    .getDialog()
                    .getButton(-1)
                    .setTextColor(getResources().getColor(
                        R.color.pwd_error_tip_color));
            }
        }
    }
    
    /**
     * Both buttons simply dismiss the dialog held in alertDialog, and the back key does nothing
     * here.
     */
    public class CloudDialogListener implements DialogUtils.OnDialogListener {
        private CloudDialogListener() {
        }
        
        @Override
        public void onPositiveClick() {
            alertDialog.dismiss();
        }
        
        @Override
        public void onNegativeClick() {
            alertDialog.dismiss();
        }
        
        @Override
        public void onKeyBack() {
            
        }
    }
    
    /**
     * 获取错误信息
     * 
     * @return message
     */
    public final String getErrorMessage(String message, int errorCode) {
        // Only fills an empty message. If the error table also has no reason, the original null or
        // empty value is returned.
        if (StringUtil.isEmpty(message, true)) {
            TrafficErrorInfo errorInfo = QueryErrorUtil.getTrafficErrorInfo(this, errorCode);
            if (!StringUtil.isEmpty(errorInfo.getErrorReason(), true)) {
                message = errorInfo.getErrorReason();
            }
        }
        return message;
    }
    
    /**
     * 获取检查结果
     * 
     * @return message
     */
    public final String getConditionMessage(int resultCode) {
        // Maps five condition codes to messages, and returns null for any other code so that
        // getErrorMessage can supply a fallback. For 1781 the text depends on whether the issuer
        // is "t_sh_01".
        String message = null;
        switch (resultCode) {
            case 1782:
                message = getResources().getString(R.string.transportation_nfc_traffic_card_query_balance_failed_global_new);
                break;
            case 1783:
                message = getResources().getString(R.string.nfc_transfer_out_balance_overdrawn);
                break;
            case 1781:
                message = "t_sh_01".equals(currentIssuerId) == true ?
                    getResources().getString(R.string.transportation_shanghai_transfer_unfinished_order_dialog_tip) :
                    getResources().getString(R.string.transportation_upgrade_unfinished_order_dialog_tip);
                break;
            case 1785:
                message = getResources().getString(R.string.transportation_nfc_traffic_transfer_check_des2);
                break;
            case 1784:
                message = getResources().getString(R.string.cloud_tranfer_verify_error);
                break;
            default:
                break;
        }
        return message;
    }
    
    /**
     * 获取转出失败信息
     * 
     *
     * @return errorMessage
     */
    public final String getTransferResultMessage(int resultCode) {
        String messageContent;
        // The shared error mapper is asked first. Only when it has no text does the NFC state
        // choose between the local code table and the NFC-off message.
        messageContent = CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(appContext, resultCode);
        if (null == messageContent) {
            if (NfcUtil.isNfcEnabled(this)) {
                messageContent = getTransferFailMessage(resultCode);
            }
            else {
                messageContent = getResources().getString(R.string.nfc_nfc_not_open);
            }
        }
        return messageContent;
    }
    
    /**
     * 获取转出异常信息
     * 
     *
     * @return errorMessage
     */
    public final String getTransferFailMessage(int resultCode) {
        // Starts from the generic failure text, so an unknown code still gets a message. 1701,
        // which UpgradeHandler sets when no cloud card is found, maps to that same text.
        String message = getResources().getString(R.string.nfc_transfer_result_failed_des);
        switch (resultCode) {
            case 1702:
                message = getResources().getString(R.string.nfc_transfer_out_query_balance_failed);
                break;
            case 1721:
                message = getResources().getString(R.string.transportation_transfer_out_backup_failed_des);
                break;
            case 1722:
                message = getResources().getString(R.string.nfc_transfer_out_failed_des);
                break;
            case 1705:
                message = getResources().getString(R.string.nfc_transfer_this_account_has_not_valid_transfer_event);
                break;
            case 1704:
                message = getResources().getString(R.string.nfc_identify_error_ese_init_err);
                break;
            case 1703:
                message = getResources().getString(R.string.nfc_transferred_but_report_failed);
                break;
            case 1724:
                message = getResources().getString(R.string.cloud_tranfer_num_limit);
                break;
            case 1761:
                message = getResources().getString(R.string.nfc_transfer_has_unfinished);
                break;
            case 1760:
                message = getResources().getString(R.string.nfc_transfer_out_apply_failed);
                break;
            case 1762:
                message = getResources().getString(R.string.nfc_transfer_out_apply_failed_wrong_userid);
                break;
            case 1720:
                message = getResources().getString(R.string.nfc_transfer_out_apply_order_failed);
                break;
            case 1723:
                message = getResources().getString(R.string.nfc_transfer_out_balance_overdrawn);
                break;
            case 1701:
            case 1779:
                message = getResources().getString(R.string.nfc_transfer_result_failed_des);
                break;
            default: break;
        }
        return message;
    }
    
    @Override
    public void onBackPressed() {
        LogC.debug(TAG, "Enter onBackPressed", false);
        // If both flags were set, the success code wins because it is checked first.
        if (transferOutSucceeded) {
            LogC.debug(TAG, "Return from transfer out success view.", false);
            setResult(RESULT_SUCCESS_CODE);
            super.onBackPressed();
            return;
        }
        if (transferOutFailed) {
            LogC.debug(TAG, "Return from transfer out fail view.", false);
            setResult(RESULT_FAIL_CODE);
            super.onBackPressed();
            return;
        }
        LogC.debug(TAG, "BusCardCloudUpgrade Default back.", false);
        super.onBackPressed();
    }
    
    public final void showTransferOutFailPage() {
        LogC.debug(TAG, "Start show transfer out fail page.", false);
        transferOutFailed = true;
        // The start layout is looked up on demand, because continueUpgrade never binds it.
        if (null != startLayout) {
            startLayout.setVisibility(View.GONE);
        }
        else {
            startLayout = (RelativeLayout) findViewById(R.id.buscard_cloud_upgrade_start);
            startLayout.setVisibility(View.GONE);
        }
        dismissProgressDialog(progressDialog);
        
        transferFailLayout = (RelativeLayout) findViewById(R.id.buscard_cloud_transfer_out_fail);
        transferFailLayout.setVisibility(View.VISIBLE);
        
        resultCodeView = (TextView) findViewById(R.id.tv_transfer_card_result_code);
        
        failReasonView = (TextView) findViewById(R.id.buscard_upgrade_fail_reason);
        failReasonNameView = (TextView) findViewById(R.id.buscard_upgrade_fail_reason_name);
        failAnalyzeNameView = (TextView) findViewById(R.id.buscard_upgrade_fail_analyze_name);
        failAnalyzeView = (TextView) findViewById(R.id.buscard_upgrade_fail_analyze);
        failSolutionView = (TextView) findViewById(R.id.buscard_upgrade_fail_solution);
        failSolutionNameView = (TextView) findViewById(R.id.buscard_upgrade_fail_solution_name);
        
        // Needs the text views bound just above, since refreshFailView writes into them.
        refreshFailView();
        
        Button okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setMinWidth(com.huawei.wallet.customview.util.UiUtil.getWindowWidth(this) / 2);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Leaving through the OK button reports RESULT_CANCEL_CODE, which has the same
                // value as RESULT_FAIL_CODE.
                setResult(RESULT_CANCEL_CODE);
                finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }
    
    public final void refreshFailView() {
        // Error type 2 shows only the suggestion, in the result-code view. Other types reveal the
        // reason, analysis and solution rows, and no error info falls back to a message derived
        // from the code.
        if (null != transferOutError) {
            if (transferOutError.getErrorType() == 2) {
                resultCodeView.setText(transferOutError.getSuggest());
            }
            else {
                failReasonNameView.setVisibility(View.VISIBLE);
                failReasonView.setVisibility(View.VISIBLE);
                failAnalyzeNameView.setVisibility(View.VISIBLE);
                failAnalyzeView.setVisibility(View.VISIBLE);
                failSolutionNameView.setVisibility(View.VISIBLE);
                failSolutionView.setVisibility(View.VISIBLE);
                failReasonView.setText(transferOutError.getErrorReason());
                failAnalyzeView.setText(transferOutError.getReasonDetail());
                failSolutionView.setText(transferOutError.getSuggest());
            }
        }
        else {
            resultCodeView.setText(getTransferResultMessage(transferOutResultCode));
        }
    }
    
    public final void showTransferOutSuccessPage() {
        LogC.debug(TAG, "BusCardCloudUpgradeActivityshowTransferOutSuccessPage start.", false);
        if (null != startLayout) {
            startLayout.setVisibility(View.GONE);
        }
        else {
            startLayout = (RelativeLayout) findViewById(R.id.buscard_cloud_upgrade_start);
            startLayout.setVisibility(View.GONE);
        }
        dismissProgressDialog(progressDialog);
        // The flag is set before the page is built so that a back press from here reports success.
        transferOutSucceeded = true;
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.buscard_cloud_upgrade_success);
        successDownloadButton = (Button) findViewById(R.id.upgrade_success_download_button);
        layout.setVisibility(View.VISIBLE);
        successNoticeView = (TextView) findViewById(R.id.upgrade_success_newcard_download_notice);
        // Has to run after successNoticeView is bound, otherwise adjustMarginsOnConfig returns
        // without doing anything.
        adjustMarginsOnConfig();
        successDownloadButton.setMinWidth(com.huawei.wallet.customview.util.UiUtil.getWindowWidth(this) / 2);
        successDownloadButton.setOnClickListener(clickedView -> onDownloadClicked(clickedView));
    }
    
    public final void adjustMarginsOnConfig() {
        // Returns early until the success page has bound the view, which makes it safe to call
        // from onConfigurationChanged at any time.
        if (null == successNoticeView) {
            return;
        }
        LinearLayout.LayoutParams para =
            (LinearLayout.LayoutParams) successNoticeView.getLayoutParams();
        // For screen type 1, each side margin is (screen width - 40dp) / 8. Example: 1080 px at
        // density 3 gives (1080 - 120) / 8 = 120 px on each side; every other type gets zero
        // margins.
        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenType(this)) {
            para.rightMargin = para.leftMargin =
                (ScreenUtil.getScreenWidth(this)
                    - com.huawei.pay.ui.util.UiUtil.dp2px(this, 40.0F)) / 8;
        }
        else {
            para.leftMargin = 0;
            para.rightMargin = 0;
        }
        successNoticeView.setLayoutParams(para);
    }
    
    @HAInstrumented
    public final void onDownloadClicked(View view) {
        // Passes the chosen card's issuer id, or "" when no card was chosen, to the stop-service
        // check.
        queryStopService(selectedCloudCard == null ? "" : selectedCloudCard.getIssuerId());
        ViewClickInstrumentation.clickOnView(view);
    }
    
    public final void queryStopService(String cplcParam) {
        
        // The checker's answer arrives through a callback and is moved to the main thread before
        // any dialog is shown.
        new TransStopServiceManager().checkStopService(cplcParam, result -> postShowConflictDialog(result));
    }
    
    public final void postShowConflictDialog(SpannableString result) {
        UIUtil.runOnMainThread(() -> handleConflictCheck(result));
    }
    
    public final void handleConflictCheck(SpannableString result) {
        // A non-empty notice stops here and shows only the dialog; an empty one continues to the
        // transfer-in.
        if (!TextUtils.isEmpty(result)) {
            HwDialogUtil.showSpannableNoticeDialog(appContext, result);
        }
        else {
            startCloudTransferIn();
        }
    }
    
    public final void startCloudTransferIn() {
        LogC.debug(TAG,
            "BusCardCloudUpgrade CloudTransferin: issueId = " + selectedCloudCard.getIssuerId()
                + " mCardAid = " + selectedCloudCard.getAid()
                + " CardName = " + selectedCloudCard.getCardName()
                + " cardNum = " + selectedCloudCard.getCardNum()
                + " CardRequestId = 0 keyEntrance = 2", true);
        // The log line reads selectedCloudCard's fields, so this step runs only after a card has
        // been chosen.
        launchTransferInActivity();
    }
    
    /**
     * 加载转入界面
     */
    public final void launchTransferInActivity() {
        // Passes the chosen cloud card's details with operate type 2, card type 11 and source
        // "resource_upgrade". With fromType 2 the screen waits for the result; otherwise it starts
        // the next screen and finishes at once.
        LogC.print(TAG, "Method{toDownLoadPage}");
        Intent transferIntent = new Intent(appContext, CloudTransferInActivity.class);
        transferIntent.putExtra("issuer_id", selectedCloudCard.getIssuerId());
        transferIntent.putExtra("operateType", 2);
        transferIntent.putExtra("card_aid", selectedCloudCard.getAid());
        transferIntent.putExtra("card_name", selectedCloudCard.getCardName());
        transferIntent.putExtra("card_type", 11);
        transferIntent.putExtra("card_number", selectedCloudCard.getCardNum());
        transferIntent.putExtra("card_request_id", 0);
        transferIntent.putExtra("transfer_in_resource", "resource_upgrade");
        if (fromType == 2) {
            transferIntent.putExtra("from_type", 2);
            SafeStartTransActivityUtil.startActivityForResult(this, transferIntent, REQUEST_TRANSFER_IN);
        } else {
            SafeStartTransActivityUtil.startActivity(this, transferIntent);
            finish();
        }
    }
    
    private void reportAgreement() {
        // Runs only for a non-zero agrType. A retry in operation 1 skips the report, and the
        // report itself is sent by SignAgreementInfoThread on a worker thread.
        if (!StringUtil.isEmpty(String.valueOf(agrType), true) && agrType != 0) {
            if (operation == 1) {
                LogC.info(TAG, "BusCardCloudUpgradeActivity reportAgreement, upgrade is try again", false);
                return;
            }
            ThreadPoolFactory.executeByType(10010, TAG, "reportAgreement",
                new SignAgreementInfoThread(this, true, agrType));
            return;
        }
        LogC.info(TAG, "BusCardCloudUpgradeActivity reportAgreement agrType is null", false);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the transfer-in screen, whatever its code, is reported to the caller as
        // RESULT_OK_CODE.
        if (requestCode == REQUEST_TRANSFER_IN) {
            setResult(RESULT_OK_CODE);
            finish();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Button widths depend on the window width, so they are recomputed here along with the
        // success-page margins.
        super.onConfigurationChanged(newConfig);
        //屏幕翻转需要重新适配屏幕宽高
        if (null !=confirmButton) {
            confirmButton.setMinWidth(com.huawei.wallet.customview.util.UiUtil.getWindowWidth(this) / 2);
        }
        if (null != successDownloadButton) {
            successDownloadButton.setMinWidth(com.huawei.wallet.customview.util.UiUtil.getWindowWidth(this) / 2);
            
        }
        adjustMarginsOnConfig();
    }
    
    @Override
    public void onDestroy() {
        // 销毁control，否则泄漏activity
        if (null != illustrateWebView) {
            // The web view is released before super.onDestroy, and only if the container and its
            // web view were created.
            if (null != illustrateWebView.getWebView()) {
                illustrateWebView.getWebView().removeAllViews();
                illustrateWebView.getWebView().release();
            }
        }
        super.onDestroy();
    }
    
    @Override
    public void onHomeRetrunArrowClick() {
        // The title-bar back arrow returns the same result codes as a hardware back press.
        onBackPressed();
    }
    
    @Override
    public void setReportData(Map<String, String> reportMap) {
        // Adds the current issuer id under "issue_id" to the base report data.
        super.setReportData(reportMap);
        reportMap.put("issue_id", currentIssuerId);
    }
    
    public final void showInOutStationError(int errorCode) {
        // The detail codes 20113010 to 20113013 each pick a station-type message; any other detail
        // gets the generic in/out-station message.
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
}
