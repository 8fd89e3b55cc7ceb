/*
 * Reads a physical transit card over NFC and, depending on the intent, either moves that card into
 * a virtual card on the phone or (when read_entity_bus_card is set) only reads it and shows its
 * data. initParams and handleInitMode turn the jumpType extra into a mode: 1 runs the eligibility
 * check, 2 transfers the balance, 3 recharges after a rollback. Each tag discovery calls the
 * matching card-operate API, and its callback either moves to the next mode or hands off to a
 * result activity and finishes. The plastic-card path first makes sure physical-card configs are
 * cached, fetching them on a worker thread under a timeout, then reads the card and saves an
 * encrypted history record. MainHandler runs all UI follow-ups on the main thread, while the busy
 * and applying flags block leaving the screen and repeated virtualization during a card operation.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.PlasticCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.ReadPlasticCardData;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckCardVirtualizationEligibilityCallack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReadPlasticCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeContactlessCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RollBackCardVirtualizationCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.VirtualCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.NfcReadBusCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.GetPhysicalcardConfigItem;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddClickOperator;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.PlasticCardInfoReaderUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetPhysicalcardConfigResponse;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself as the listener to every card-operate call it makes, so eligibility,
 * virtualization, issuing, rollback, recharge, unfinished-order and plastic-read results all
 * return to this one instance. It is also its own click and scroll listener.
 */
@SuppressLint({"NewApi"})
public class VirtualReadCardActivity extends VirtualCardBaseActivity implements View.OnClickListener, CheckCardVirtualizationEligibilityCallack, VirtualCardCallback, SetCardDefaultCallback, IssueTrafficCardCallback, RollBackCardVirtualizationCallback, RechargeContactlessCallBack, QueryAndHandleUnfinishedOrderCallback, View.OnScrollChangeListener, ReadPlasticCardInfoCallback {
    public static final String EXTRA_ADD_MODE = "virtual_add_mode";
    public static final String EXTRA_CARD_NO = "card_no";
    public static final String EXTRA_CARD_NUM_THREE = "card_num_three";
    public static final String EXTRA_ISSUE_FAIL_CODE = "issuecard_failcode";
    public static final String EXTRA_NFC_TAG = "card_nfc_tag";
    public static final String EXTRA_RESULT_CONTENT = "show_virtual_result_content";
    public static final String EXTRA_RESULT_ERROR_INFO = "show_virtual_result_failed_errorinfo";
    public static final String EXTRA_RESULT_TITLE = "show_virtual_result_title";
    public static final String EXTRA_RESULT_TYPE = "show_virtual_result_type";
    public static final String EXTRA_TO_GO = "to_go";
    public static final String EXTRA_TRAFFIC_CARD_NAME = "traffic_card_name";
    public static final String LOG_TAG = "VirtualReadCardActivity";
    public static final int MAX_RETRY_COUNT = 6;
    public static final int MODE_CHECK_VIRTUAL = 0;
    public static final int MODE_MOVE_BALANCE = 1;
    public static final int MODE_RECOVERY = 2;
    public static final int MODE_UNFINISHED_ORDER = 3;
    public static final int MODE_SHOW_H5 = 4;
    // What-code of the message that loadCardDescription posts with the description URL;
    // MainHandler routes it to showH5Container.
    public static final int MSG_ISSUE_CARD = 305;
    // The same value 100 appears as a literal in resetProgress and in MainHandler's tick case; all
    // three must stay in step.
    public static final int MSG_PROGRESS_TICK = 100;
    public static final int PROGRESS_INTERVAL = 10;
    public static final int PROGRESS_STEP_BASE = 16;
    public static final String RESULT_CHECK_FAILED = "show_virtual_result_check_failed";
    public static final String RESULT_FALLBACK_FAILED = "show_virtual_result_fallback_faile";
    public static final String RESULT_FALLBACK_SUCCESS = "show_virtual_result_fallback_success";
    public static final String RESULT_NOT_SUPPORT = "show_virtual_result_notsupport";
    public static final String RESULT_OPEN_CARD_FAILED = "show_virtual_result_open_card_faile";
    public static final String RESULT_OPEN_CARD_SUCCESS = "show_virtual_result_open_card_success";
    public static final String RESULT_READ_TIMEOUT = "read_plastic_card_result_timeout";
    public static final String RESULT_SUPPORT = "show_virtual_result_support";
    // State values 1 to 3 are the ones passed to readCardView.setState; every exit path in this
    // class sets state 1 before leaving.
    public static final int STATE_APPLYING = 2;
    public static final int STATE_READING = 1;
    public static final int STATE_ROLLBACK = 3;
    public static final String TYPE_FALLBACK = "fallback";
    public static final String TYPE_QUERY_UNFINISH_ORDER = "query_unfinish_order";
    public static final String VIEW_ID_CHECK_VIRTUAL_SUCCESS = "view_id_check_virtual_success";
    public static final String VIEW_ID_DELETING_ROLLBACK = "view_id_deleting_card_for_rollback";
    public static final String VIEW_ID_OPEN_CARD_FAILED = "view_id_open_card_failed";
    public static final String VIEW_ID_OPEN_CARD_SUCCESS = "view_id_open_card_success";
    public static final String VIEW_ID_OPENING_CARD = "view_id_opening_card";
    public static final String VIEW_ID_PREPARE_CHECK_VIRTUAL = "view_id_prepare_read_card_for_check_virtual";
    public static final String VIEW_ID_PREPARE_MOVE_BALANCE = "view_id_prepare_read_card_for_move_balance";
    public static final String VIEW_ID_READING_CHECK_VIRTUAL = "view_id_reading_card_for_check_virtual";
    public static final String VIEW_ID_READING_MOVE_BALANCE = "view_id_reading_card_for_move_balance";
    public static final String VIEW_ID_RECHARGING = "view_id_recharging_contactless";
    public LinearLayout animLayout;
    public String applyVirtualType;
    // Set when virtualizeCard starts in mode 2 and cleared by the virtualization and issue
    // callbacks, so a second tag event during a transfer cannot start a second transfer.
    public boolean applying;
    // While true, onBackPressed and onHomeRetrunArrowClick return without doing anything, so the
    // user cannot leave during a card operation. Eligibility and recharge callbacks clear it; the
    // 1902 and 1905 eligibility branches set it again because they start a new operation.
    public boolean busy = false;
    public String cardAid;
    public String cardNum;
    // Last three digits of the card number that the user typed. judgeCutoverEligibility compares
    // them with the tail of the card id that was read.
    public String cardNumThree;
    // Stays 0 when the intent carries no request id; reportIssueCardBi then skips reporting.
    public long cardRequestId;
    public CardAndIssuerInfoCacheApi cardIssuerInfoCache;
    public ImageView animImage;
    public String addMode;
    public TextView contentCopyView;
    public TextView contentView;
    // Name of the current UI stage, kept so that a back press can report which stage the user left
    // from.
    public String currentViewId;
    // Filled either from the intent (jumpType 1) or by onEligibilityResult; showCheckResult and
    // judgeCutoverEligibility read balance, fee and card id from it.
    public CutoverInfo cutoverInfo;
    public boolean entityCardType;
    public int enterance;
    // Result of the asynchronous NXP space check; queryCanCardOpen forwards it as the
    // isCheckNxpSpace parameter.
    public boolean checkNxpSpace = false;
    // Loading dialog shown in onCreate; queryCanCardOpen either dismisses it or passes it to
    // BindBusCardAddClickOperator, which then owns its dismissal.
    public HwProgressDialogInterface progressDialog5;
    public String h5ChannelId;
    // Set to null in onDestroy, so code that may run after destruction checks it before posting.
    public Handler mainHandler = new MainHandler();
    public H5ContainerView h5Container;
    public String trafficCardName;
    // Entry route read from the Jump_to_key extra: 0 check, 1 transfer with a known CutoverInfo, 2
    // show an issue failure, 3 unfinished order or fallback, 4 check with the H5 description
    // shown.
    public int jumpType;
    public String orderNo;
    // Set by fetchPhysicalCardConfig on a failed server call, so a later empty-cache read reports
    // a server error at once instead of fetching again.
    public boolean physicalConfigFailed = false;
    // True while a card read waits for a config download. The fetch completion and the 304 timeout
    // both check this flag to decide who continues the read.
    public boolean waitingConfig = false;
    // Simulated progress shared by the three progress bars; resetProgress sets it to 0 and
    // MainHandler's tick case advances it.
    public int progress;
    public ProgressBar progressBar;
    // The copy views mirror the main ones inside the pinned header that onScrollChange shows;
    // setTitleAndTips and the tick handler update both sets.
    public ProgressBar progressBarCopy;
    public TextView notDetectedView;
    public TextView titleCopyView;
    public TextView titleView;
    public String toGo;
    public LinearLayout virtualLayout;
    // Recreated in onConfigurationChanged; setState(1) is called on it before each hand-off to a
    // result screen.
    public VirtualReadCardView readCardView;
    public HwScrollView scrollView;
    public LinearLayout greyLayout;
    public ImageView greyImage;
    public LinearLayout secondPrepareLayout;
    public LinearLayout visibilityLayout;
    public LinearLayout readLayout;
    // Chooses between the two flows: true only reads the physical card and shows its data, false
    // runs the virtualization flow.
    public boolean readEntityBusCard;
    // Read-card rule page URL. It may arrive from QueryDicsItemCallbackImpl either before or after
    // initView, and both places show the rule link when it is set.
    public String ruleUrl;
    public TextView ruleView;
    public String recommandIssuerId;
    public LinearLayout progressLayout;
    public HwProgressBar virtualProgressBar;
    public String validityDate;
    // Decides what onCardTagDiscovered does with the next tag: 1 eligibility check, 2 virtualize
    // the card, 3 recharge after rollback. Starts at 1 and is changed by handleInitMode,
    // showReadSuccessAndDelay and onRollBackResult.
    public int mode = 1;
    public Context context;
    public ImageView yctFaceImage;
    public int issueCardFailCode;
    public Bundle extras;
    public HianalyticsSceneInfo sceneInfo;
    public LinearLayout yctNoticeLayout;
    // issueId is the virtual card's issuer id used by the card-operate API and is overwritten with
    // the plastic card's issuer id after a read; issuerId is kept from the intent for error
    // strings and reports.
    public String issueId;
    public String issuerId;
    // Listener for the H5 description container shown in showH5Container.
    public SafeWebViewListenerAdapter webViewListener = new SafeWebViewListenerAdapter() {
        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            if (h5Container == null) {
                return;
            }
            if (h5Container.getWebView() == null) {
                return;
            }
            // Once the page has loaded, the WebView gets a wrap_content height so it grows with
            // its content inside the scroll view instead of keeping a fixed size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            h5Container.getWebView().setLayoutParams(params);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each clicked link in the same WebView and returns true so that the system does
            // not open it elsewhere; the instrumentation call records the load.
            view.loadUrl(url);
            WebViewInstrumentation.loadUrl(view, url);
            return true;
        }
    };
    public CheckNXPSpaceCallback nxpSpaceCallback = new CheckNXPSpaceCallback() {
        @Override
        public void onNxpSpaceChecked(boolean isNeedCheck) {
            // The flag is stored before queryCanCardOpen runs, because that method sends it as a
            // request parameter.
            checkNxpSpace = isNeedCheck;
            queryCanCardOpen();
        }
    };

    // Step for the simulated reading progress
    private int randomProgressStep() {
        // nextInt(1) can only return 0, so this evaluates to 15 + 0 * 5 = 15 on every call.
        return 15 + ((SecureCommonUtil.getSecureRandom().nextInt(1)) * 5);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        this.readLayout = findViewById(R.id.li_read);
        this.titleView = findViewById(R.id.virtual_read_card_title);
        this.notDetectedView = findViewById(R.id.not_detected_nfc_card_tv);
        this.contentView = findViewById(R.id.virtual_read_card_content);
        this.progressBar = findViewById(R.id.reg_read_progress);
        this.ruleView = findViewById(R.id.read_card_rule_tv);
        // Covers the case where the rule URL arrived before the views existed;
        // QueryDicsItemCallbackImpl covers the case where it arrives later.
        if (this.readEntityBusCard) {
            if (!TextUtils.isEmpty(this.ruleUrl)) {
                this.ruleView.setVisibility(View.VISIBLE);
            }
        }
        // In elder mode the title and hint texts are set to larger fixed sizes.
        if (ElderModeUtil.isElderMode()) {
            this.titleView.setTextSize(1, 24.0F);
            this.notDetectedView.setTextSize(1, 24.0F);
            this.contentView.setTextSize(1, 20.0F);
            this.ruleView.setTextSize(1, 20.0F);
        }
        this.ruleView.setOnClickListener(this);
        this.titleCopyView = findViewById(R.id.virtual_read_card_title_copy);
        this.contentCopyView = findViewById(R.id.virtual_read_card_content_copy);
        this.progressBarCopy = findViewById(R.id.reg_read_progress_copy);
        this.animLayout = findViewById(R.id.ll_virtual_read_card_anim);
        this.animImage = findViewById(R.id.nfc_virtual_read_animation);
        // Built here but added to the layout only in onConfigurationChanged; until then it serves
        // as the state holder for setState calls.
        this.readCardView = new VirtualReadCardView(this.context);
        this.progressLayout = findViewById(R.id.ll_virtual_progress);
        this.virtualProgressBar = findViewById(R.id.virtual_read_progress);
        // The entity path shows the tap-card animation and a prompt. The virtual path shows the
        // prepare stage or, for jumpType 1, the read-success stage.
        if (this.readEntityBusCard) {
            this.animImage.setVisibility(View.VISIBLE);
            setViewHeightByRatio(this.animImage, 0.8D);
            loadVirtualCardAnimation();
            setTitleAndTips(getString(R.string.please_nfc_close_card), R.string.transportation_reading_notice);
        } else {
            this.animImage.setVisibility(View.VISIBLE);
            setViewHeightByRatio(this.animImage, 0.8D);
            // Entry routes 0 and 4 start at the prepare stage, so progress UI is hidden until a
            // tag is found. The second format argument is always 5, and the first one rises
            // through 1 to 5 across the later stages.
            if ((this.jumpType == 0) || (this.jumpType == 4)) {
                loadAnimationImage(0);
                setTitleAndTips(getString(R.string.transportation_virtual_read_card_prepare_read, new Object[]{"1", "5"}), R.string.transportation_virtual_read_card_tips1);
                this.progressBar.setVisibility(View.GONE);
                this.progressLayout.setVisibility(View.GONE);
            } else if (this.jumpType == 1) {
                setTitleAndTips(getString(R.string.transportation_virtual_read_card_read_success, new Object[]{"3", "5"}), R.string.transportation_virtual_read_card_tips2);
                WalletImageLoader.load(new WalletImageRequest(false, "VirtualReadCardActivity_initView_nfc_virtual_read_animation", this.context, this.animImage).setUrl(TrafficCardCloudRes.virtualCardSuccessUrl));
                this.progressBar.setVisibility(View.GONE);
                this.progressLayout.setVisibility(View.VISIBLE);
            }
        }
        this.scrollView = findViewById(R.id.sv_virtual);
        this.virtualLayout = findViewById(R.id.ll_virtual);
        this.visibilityLayout = findViewById(R.id.ll_virtual_visibility);
        this.secondPrepareLayout = findViewById(R.id.ll_second_prepare);
        this.scrollView.setOnScrollChangeListener(this);
        this.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.h5Container = findViewById(R.id.wv_virtual);
        BusCardCommonUtil.initH5Container(this, this.h5Container, this.webViewListener);
        this.greyLayout = findViewById(R.id.ll_right_grey);
        this.greyImage = findViewById(R.id.iv_right_grey);
        this.greyImage.setOnClickListener(this);
        this.yctNoticeLayout = findViewById(R.id.ll_yct_notice_id);
        this.yctFaceImage = findViewById(R.id.cardYctFaceIv);
        if (this.yctFaceImage != null) {
            WalletImageLoader.load(new WalletImageRequest(false, "VirtualReadCardActivity_initView_cardYctFaceIv", this.context, this.yctFaceImage).setUrl(TrafficCardCloudRes.yctFaceUrl));
        }
        // Default stage for back-press reporting; later steps overwrite it.
        this.currentViewId = VIEW_ID_PREPARE_CHECK_VIRTUAL;
        init();
        applyTopPadding();
        // A true result means the intent extras are not valid for the chosen route, so the
        // activity closes at once.
        if (handleInitMode(this.jumpType, this.toGo)) {
            finish();
        }
    }

    // Adds a top padding that respects the safe insets to the main layout. On ROMs that report
    // below API 21 it only logs and leaves the padding unchanged.
    private void applyTopPadding() {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(LOG_TAG, "EMUI Lower Than Need SDK");
        } else {
            UiUtil.setPaddingWithSafeSide(findViewById(R.id.ll_virtual), 0, getResources().getDimensionPixelOffset(R.dimen.padding_xl), 0, 0);
        }
    }

    // Copies all entry extras into fields and connects a tag passed in the intent. Returns false
    // only when there is no intent. Extra checks per route are done later, in handleInitMode.
    private boolean initParams() {
        if (getIntent() == null) {
            LogC.error(LOG_TAG, "initParams, intent == null");
            return false;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        this.extras = intent.getExtras();
        // Connects before the remaining fields are read, so that onResume can treat a tag passed
        // in the intent as already discovered.
        connectIsoDep(intent);
        this.cardAid = intent.getStringExtra("card_aid");
        this.enterance = intent.getIntExtra("key_enterance", 0);
        this.issuerId = intent.getStringExtra("issuerId");
        this.issueId = intent.getStringExtra("virtual_issueid");
        this.addMode = intent.getStringExtra("virtual_add_mode");
        this.cardNumThree = intent.getStringExtra("card_num_three");
        this.cardRequestId = intent.getLongExtra("traffic_card_request_id", 0L);
        this.trafficCardName = intent.getStringExtra("traffic_card_name");
        this.jumpType = intent.getIntExtra("Jump_to_key", 0);
        LogC.info(LOG_TAG, "initParams, jump：" + this.jumpType);
        this.toGo = intent.getStringExtra("to_go");
        this.orderNo = intent.getStringExtra("order_no");
        // Defaults to -1 when the extra is missing; handleInitMode rejects only 0, so the missing
        // case still reaches showOpenCardFailed.
        this.issueCardFailCode = intent.getIntExtra("issuecard_failcode", -1);
        this.readEntityBusCard = intent.getBooleanExtra("read_entity_bus_card", false);
        this.h5ChannelId = intent.getStringExtra("h5Channel");
        this.applyVirtualType = intent.getStringExtra("applyVirtualType");
        LogC.infoSensitive(LOG_TAG, "initParams applyVirtualType : " + this.applyVirtualType, false);
        // The plastic-read flow fetches the rule URL and starts the config download early, so the
        // configs are often cached by the time a card is tapped. It also listens for NFC being
        // switched off.
        if (this.readEntityBusCard) {
            PlasticCardInfoReaderUtil.getReadCardRuleUrl(this, new QueryDicsItemCallbackImpl());
            loadPhysicalCardConfig();

            this.stateChangeListener = (this::onNfcStateChanged);
            registerNfcStateReceiver();
        }

        // Route 1 skips the eligibility check, so the CutoverInfo comes from the intent instead of
        // from onEligibilityResult.
        if (this.jumpType == 1) {
            this.cutoverInfo = intent.getSerializableExtra("CutoverInfo", CutoverInfo.class);
        }
        if (this.cardOperateLogicApi == null) {
            this.cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(getApplicationContext());
        }
        // Created only once. The open type comes from addMode through getIssueTypeCode and falls
        // back to "2" when addMode maps to nothing.
        if (this.sceneInfo == null) {
            this.sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001001", this.issueId, 0);
            this.sceneInfo.setOpenType(getIssueTypeCode() != null ? getIssueTypeCode() : "2");
            HianalyticsUtil.setEndTime(this.sceneInfo);
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    public final void connectIsoDep(Intent intent) {
        Tag cardTag = (Tag) SecureCommonUtil.getParcelableExtra(intent, "card_nfc_tag");
        this.tag = cardTag;
        if (cardTag != null) {
            IsoDep dep = IsoDep.get(cardTag);
            if (dep != null) {
                try {
                    dep.connect();
                    this.isoDep = dep;
                } catch (IOException e) {
                    LogC.info(LOG_TAG, "VirtualReadCardActivity checkExistsTag failed. msg : IOException");
                    this.isoDep = null;
                    try {
                        dep.close();
                    } catch (IOException e1) {
                        LogC.info(LOG_TAG, "VirtualReadCardActivity isoDep close failed. msg : IOException");
                    } catch (Exception e1) {
                        LogC.error(LOG_TAG, "checkExistsTag isoDep close failed Exception");
                    }
                } catch (Exception e) {
                    LogC.error(LOG_TAG, "checkExistsTag isoDep connect() failed Exception");
                }
            }
        }
    }

    // Sets the mode and title for each entry route and checks the extras that route needs. Returns
    // true when required extras are blank, and the caller then finishes. Route 4 matches no
    // branch, so it keeps mode 1 and returns false.
    public final boolean handleInitMode(int jumpType, String toGo) {
        if (jumpType == 0) {
            this.mode = 1;
            // The entity read needs no issuer or AID, so it returns before the extra check.
            if (this.readEntityBusCard) {
                setTitle(R.string.transportation_nfc_read_virtual_bus_card);
                return false;
            }
            setTitle(R.string.read_card);
            if (StringUtil.isEmpty(this.issueId, true) || StringUtil.isEmpty(this.cardAid, true)) {
                LogC.error(LOG_TAG, "initParams, illegal params");
                return true;
            }
        } else if (1 == jumpType) {
            setTitle(R.string.read_card);
            this.mode = 2;
            // A transfer needs the issuer, the add mode and the typed last three digits; without
            // any one of them virtualizeCard cannot run.
            if (StringUtil.isEmpty(this.issueId, true) || StringUtil.isEmpty(this.addMode, true) || StringUtil.isEmpty(this.cardNumThree, true)) {
                LogC.error(LOG_TAG, "initParams, illegal params");
                return true;
            }
            setTitleAndTips(getString(R.string.transportation_virtual_read_card_read_success, "3", "5"), R.string.transportation_virtual_read_card_tips2);
            this.currentViewId = VIEW_ID_PREPARE_MOVE_BALANCE;
            hideReadViews();
        } else if (2 == jumpType) {
            setTitle(R.string.nfc_virtual_btn_recovery);
            // Route 2 goes straight to the failure screen built from the failure code;
            // showOpenCardFailed finishes this activity.
            this.mode = 2;
            if (this.issueCardFailCode == 0) {
                LogC.error(LOG_TAG, "initParams, illegal params");
                return true;
            }
            showOpenCardFailed(getOpenCardErrorText(this.issueCardFailCode), null);
        } else if (3 == jumpType) {
            // Route 3 needs to_go. query_unfinish_order only shows the transfer text, fallback
            // starts a rollback, and any other value falls through and returns false.
            if (StringUtil.isEmpty(toGo, true)) {
                LogC.error(LOG_TAG, "initParams, illegal params");
                return true;
            }
            if (TYPE_QUERY_UNFINISH_ORDER.equals(toGo)) {
                setTitle(R.string.nfc_virtual_add_card);
                setTitleAndTips(getString(R.string.nfc_virtual_transfer_balance), R.string.nfc_virtual_transfer_balance_content);
                hideReadViews();
            } else if (TYPE_FALLBACK.equals(toGo)) {
                startRecoveryCard();
            }
        }
        return false;
    }

    public final boolean isKntDevice() {
        return PhoneDeviceUtil.getDefaultPhoneModel().contains("KNT");
    }

    private void queryCanCardOpen() {
        // With no H5 channel there is nothing to check, so only the loading dialog from onCreate
        // is dismissed. Otherwise the operator receives the dialog and checks whether the card can
        // be opened for this channel and entrance.
        if (StringUtil.isEmpty(this.h5ChannelId, true)) {
            LogC.infoSensitive(LOG_TAG, "queryCanCardOpen normal open no need query ", false);
            dismissProgressDialog(this.progressDialog5);
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("h5Channel", this.h5ChannelId);
        param.put("key_enterance", String.valueOf(this.enterance));
        param.put("isCheckNxpSpace", String.valueOf(this.checkNxpSpace));
        new BindBusCardAddClickOperator(this, this.progressDialog5, param).checkToOpenCard(new ArrayList<>(), null, this.issueId);
    }

    // Hides the grey scroll hint only when the H5 container is showing, because the hint belongs
    // to that container; the notice layout is always hidden.
    public final void hideReadViews() {
        if (this.h5Container.getVisibility() == View.VISIBLE) {
            this.h5Container.setVisibility(View.GONE);
            this.greyLayout.setVisibility(View.GONE);
        }
        this.yctNoticeLayout.setVisibility(View.GONE);
    }

    // Unlike hideReadViews, hides all three views without checking whether any is visible.
    public final void hideResultViews() {
        this.h5Container.setVisibility(View.GONE);
        this.greyLayout.setVisibility(View.GONE);
        this.yctNoticeLayout.setVisibility(View.GONE);
    }

    public final void showReadingState() {
        setTitleAndTips(getString(R.string.reading), R.string.nfc_virtual_return_balance);
    }

    // Assumes the view sits in a LinearLayout, since it casts the layout params; converts pad from
    // dp to pixels and sets it as the top margin.
    public final void setViewMargin(View view, int pad) {
        if (view != null) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, com.huawei.pay.ui.util.UiUtil.convertDpToPx(this, pad), 0, 0);
        }
    }

    // Writes the title and the hint to the main views and their pinned-header copies, so both show
    // the same stage.
    public final void setTitleAndTips(String title, int tipsId) {
        String tips = getResources().getString(tipsId);
        // Any new stage text means a card was seen, so the not-detected hint is hidden and its
        // pending 303 message is removed so it cannot reappear.
        if (this.readEntityBusCard) {
            this.notDetectedView.setVisibility(View.GONE);
            this.mainHandler.removeMessages(303);
        }

        if (BaseActionBarUtil.isDarkMode(this)) {
            this.contentCopyView.setTextColor(-7829368);
            this.contentView.setTextColor(-7829368);
        }
        // Only the generic reading title adds an 8 dp top margin to the content and to the title
        // copy.
        if (TextUtils.equals(title, getString(R.string.reading))) {
            setViewMargin(this.contentView, 8);
            setViewMargin(this.titleCopyView, 8);
        }
        this.contentView.setText(tips);
        this.contentCopyView.setText(tips);
        this.titleView.setText(title);
        this.titleCopyView.setText(title);
    }

    // Resets all three bars to 0 and posts the first tick 500 ms later; MainHandler then advances
    // by 15 every 100 ms.
    public final void resetProgress() {
        this.progress = 0;
        this.progressBar.setProgress(0);
        this.progressBarCopy.setProgress(this.progress);
        this.virtualProgressBar.setProgress(this.progress);
        this.mainHandler.sendEmptyMessageDelayed(100, 500);
    }

    // Starts the rollback; onRollBackResult then either switches to mode 3, which waits for the
    // card to be tapped for a recharge, or shows the recovery failure.
    public void startRecoveryCard() {
        setTitle(R.string.nfc_virtual_recovery_card);
        setTitleAndTips(getString(R.string.nfc_virtual_delete_card), R.string.nfc_virtual_delete_card_content);
        this.cardOperateLogicApi.rollBackCardVirtualization(this.issueId, this.orderNo, this);
        this.currentViewId = VIEW_ID_DELETING_ROLLBACK;
    }

    // Runs on a worker thread from onCreate. It looks up the issuer, then the issuer's product, in
    // the cache, and posts the product's description URL as message 305 so that showH5Container
    // runs on the main thread. A missing issuer or product just logs and stops.
    public final void loadCardDescription() {
        if (this.cardIssuerInfoCache == null) {
            this.cardIssuerInfoCache = Router.getCardAndIssuerInfoCacheApi(this.context);
        }
        IssuerInfoItem issuerInfoItem = this.cardIssuerInfoCache.getIssuerInfo(this.issueId);
        if (issuerInfoItem == null) {
            LogC.debug(LOG_TAG, "VirtualReadCardActivity run failed. issuer info dose not exist. issuerId = " + this.issueId);
            return;
        }
        CardProductInfoItem cardProductInfoItem = this.cardIssuerInfoCache.getCardProductInfo(issuerInfoItem.getProductId());
        if (cardProductInfoItem == null) {
            LogC.debug(LOG_TAG, "VirtualReadCardActivity run failed. issuer info dose not exist. productId = " + issuerInfoItem.getProductId());
            return;
        }
        Message msg = new Message();
        msg.obj = cardProductInfoItem.getDescriptionUrl();
        msg.what = 305;
        Handler handler = this.mainHandler;
        // mainHandler is null after onDestroy, so the check keeps a late lookup from posting.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    // Shows the open-card failure result screen; startResultActivity finishes this activity.
    public final void showOpenCardFailed(String errorString, ErrorInfo errorInfo) {
        String title = getResources().getString(R.string.transportation_add_error_title);
        this.readCardView.setState(1);
        startResultActivity(RESULT_OPEN_CARD_FAILED, title, errorString, errorInfo);
    }

    public final void showRecoveryFailed(String errorString, int resultCode) {
        String title = getResources().getString(R.string.nfc_virtual_recovery_fail);
        this.readCardView.setState(1);
        // The recovery failure screen receives only the numeric code, inside a new ErrorInfo.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorCode(resultCode);
        startResultActivity(RESULT_FALLBACK_FAILED, title, errorString, errorInfo);
    }

    // Shows the read-success stage, switches to mode 2 and, after 2 seconds, calls
    // onCardTagDiscovered again with the same isoDep, which starts virtualizeCard without a second
    // tap.
    public final void showReadSuccessAndDelay() {
        Glide.with(this.context).asBitmap().load(TrafficCardCloudRes.virtualCardSuccessUrl).into(this.animImage);
        setTitleAndTips(getString(R.string.transportation_virtual_read_card_read_success, "3", "5"), R.string.transportation_virtual_read_card_tips2);
        this.mode = 2;
        this.mainHandler.postDelayed(this::continueAfterAnimation, 2000L);
    }

    public final void continueAfterAnimation() {
        onCardTagDiscovered();
    }

    public final void showCheckFailed(String title, String content, ErrorInfo info) {
        this.readCardView.setState(1);
        startResultActivity(RESULT_CHECK_FAILED, title, content, info);
    }

    // Builds the check-failure screen. Without an ErrorInfo the text comes from getErrorText. With
    // one, its display message is used, and a numeric server error code, when present, replaces
    // the local code; for example server code "40012" becomes 40012, while "E01" fails to parse
    // and keeps errorCode.
    public final void showCheckOtherError(int errorCode, ErrorInfo errorInfo) {
        String title = getString(R.string.nfc_virtual_error_read_card);
        if (errorInfo == null) {
            ErrorInfo info = new ErrorInfo();
            info.setErrorReason(getErrorText(errorCode));
            info.setErrorCode(errorCode);
            showCheckFailed(title, getErrorText(errorCode), info);
        } else {
            LogC.info(LOG_TAG, "VirtualReadCardActivity showCheckVirtualOtherError errorInfo: " + errorInfo.toString());
            String content = errorInfo.getDisplayMessage();
            int errorCodeNew = errorCode;
            // A server code that does not parse is only logged, so the original errorCode is kept.
            if (!StringUtil.isEmpty(errorInfo.getServerErrorCode(), true)) {
                try {
                    errorCodeNew = Integer.parseInt(errorInfo.getServerErrorCode());
                } catch (NumberFormatException e) {
                    LogC.error(LOG_TAG, "showCheckVirtualOtherError NumberFormatException format error");
                }
            }
            errorInfo.setErrorCode(errorCodeNew);
            showCheckFailed(title, content, errorInfo);
        }
        reportIssueCardBi("view_id_check_virtual_failed", "check_virtual_failed");
    }

    // Failure screen used for code 1908 from the eligibility check: fixed reason and detail
    // strings, with getErrorText as the suggestion.
    public final void showReadCardError(int errorCode) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorReason(getString(R.string.nfc_virtual_error_read_card_reason));
        errorInfo.setErrorDetail(getString(R.string.nfc_virtual_error_read_card_reason_detail));
        errorInfo.setSuggestion(getErrorText(errorCode));
        errorInfo.setErrorCode(errorCode);
        showCheckFailed(getString(R.string.nfc_virtual_error_read_card), getErrorText(errorCode), errorInfo);
    }

    // The suggestion joins the not-supported notice with the service number string.
    public final void showNotSupportError(int errorCode) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorReason(getErrorText(errorCode));
        errorInfo.setSuggestion(getString(R.string.not_support_notice_phone) + getResources().getString(R.string.nfc_virtual_card_service_num));
        errorInfo.setErrorCode(errorCode);
        showCheckFailed(getString(R.string.nfc_virtual_error_read_card), getErrorText(errorCode), errorInfo);
    }

    public final void showBalanceDifferenceError(int errorCode) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorReason(getErrorText(errorCode));
        errorInfo.setErrorCode(errorCode);
        showCheckFailed(getString(R.string.nfc_virtual_error_card_difference_title), getErrorText(errorCode), errorInfo);
    }

    // For a supported card it formats the balance and ride count, then either shows the support
    // screen (entity read) or checks the cutover. For an unsupported card it carries the two texts
    // and the code in an ErrorInfo to the not-supported screen.
    public final void showCheckResult(boolean isSupport, String virtualcardUrl, String virUrlKit, int resultCode) {
        if (isSupport) {
            // The value from cutoverInfo.getIssuerId() is treated as an amount in fen; for example
            // "1250" becomes "12.50" yuan.
            String balanceAmount = MoneyUtil.convertFenToYuan(this.cutoverInfo.getIssuerId());
            try {
                double handingFee = Double.parseDouble(balanceAmount);
                NumberFormat format = NumberFormat.getInstance();
                format.setMinimumFractionDigits(2);
                String yuan = format.format(handingFee);
                // The plural quantity uses the integer part only, so "12.50" picks the form for
                // 12.
                String yuanOne = getResources().getQuantityString(R.plurals.readed_card_success_content_yuan,
                        Integer.parseInt(balanceAmount.split("\\.")[0]),
                        new Object[]{yuan});

                // The value from getCardStatus is parsed as the ride count, both for the number
                // shown and for the plural form.
                String rideTime = NumberFormat.getInstance().format(Integer.parseInt(this.cutoverInfo.getCardStatus()));
                String yuanTwo = getResources().getQuantityString(R.plurals.nfc_bus_card_ride_times_name,
                        Integer.parseInt(this.cutoverInfo.getCardStatus()),
                        new Object[]{rideTime});
                String content = getResources().getString(R.string.readed_card_success_content,
                        this.cutoverInfo.getCardName(), yuanOne, yuanTwo);
                this.readCardView.setState(1);

                // content is passed only on the entity path; judgeCutoverEligibility builds its
                // own next step and does not use it.
                if (this.readEntityBusCard) {
                    this.startResultActivity("show_virtual_result_support", "", content, null);
                } else {
                    judgeCutoverEligibility();
                }
            } catch (NumberFormatException e) {
                LogC.info(LOG_TAG, "showCheckVirtualResultView,numberFormatException");
                this.readCardView.setState(1);
                if (this.readEntityBusCard) {
                    startResultActivity(RESULT_SUPPORT, "", "", null);
                } else {
                    judgeCutoverEligibility();
                }
            }
            // The later hand-offs call finish but leave this method to continue, so this stage
            // name is still recorded.
            this.currentViewId = VIEW_ID_CHECK_VIRTUAL_SUCCESS;
        } else {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorReason(virtualcardUrl);
            errorInfo.setErrorDetail(virUrlKit);
            errorInfo.setErrorCode(resultCode);
            this.readCardView.setState(1);
            startResultActivity(RESULT_NOT_SUPPORT, getResources().getString(R.string.not_support), null, errorInfo);
            reportIssueCardBi("view_id_check_virtual_failed", "check_virtual_failed");
        }
    }

    // Decides the next step after a supported check. A mismatch of the last three digits sends the
    // user to re-enter them. Apply type "10" skips the fee check. Otherwise the balance must cover
    // the handling fee for the transfer to proceed.
    public final void judgeCutoverEligibility() {
        // Takes the last three characters of the card id; for example "31000012345678" gives
        // "678", which must equal cardNumThree.
        String targetCardNum = this.cutoverInfo.getCardId().substring(this.cutoverInfo.getCardId().length() - 3);
        if (!this.cardNumThree.equals(targetCardNum)) {
            startInputCardAgain();
            return;
        }
        if ("10".equals(this.applyVirtualType)) {
            showReadSuccessAndDelay();
            return;
        }
        // The fee comes from getBankName and is replaced by getStatusCode when that value is not
        // blank.
        String handingFeeAmount = this.cutoverInfo.getBankName();
        String cardStatus = this.cutoverInfo.getStatusCode();
        if (!StringUtil.isEmpty(cardStatus, true)) {
            handingFeeAmount = cardStatus;
        }
        // If either value fails to parse, both start at 0 and the one that failed stays 0; with
        // both at 0, 0 >= 0 leads to the transfer.
        long handingFee = 0;
        long balance = 0;
        try {
            handingFee = Long.parseLong(handingFeeAmount);
            balance = Long.parseLong(this.cutoverInfo.getIssuerId());
        } catch (NumberFormatException e) {
            LogC.info(LOG_TAG, "initLinkInfo NumberFormatException");
        }
        // For example, balance 1500 against fee 200 goes on to the transfer, while balance 150
        // against fee 200 shows the support screen instead.
        if (balance >= handingFee) {
            showReadSuccessAndDelay();
        } else {
            startResultActivity(RESULT_SUPPORT, "", "", null);
        }
    }

    // Result hand-off for the plastic-read flow: along with the type and title it passes the read
    // card number, validity date, recommended issuer and card type, brings an existing result
    // screen forward, finishes and slides in.
    public final void startVirtualResultActivity(String type, ErrorInfo errorInfo, String title) {
        LogC.info(LOG_TAG, "startVirtualResultActivity begin ");
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.setClassName(this, "com.huawei.nfc.carrera.ui.bus.virtualcard.ShowVirtualResultActivity");
        intent.putExtra(EXTRA_RESULT_TYPE, type);
        intent.putExtra("virtual_issueid", this.issueId);
        intent.putExtra(EXTRA_RESULT_ERROR_INFO, errorInfo);
        intent.putExtra("read_entity_bus_card", this.readEntityBusCard);
        intent.putExtra("read_entity_bus_card_validity_date", this.validityDate);
        intent.putExtra("read_entity_bus_card_num", this.cardNum);
        intent.putExtra("read_entity_bus_card_recommandIssuerId", this.recommandIssuerId);
        intent.putExtra("entity_bus_card_type", this.entityCardType);
        intent.putExtra(EXTRA_RESULT_TITLE, title);
        intent.putExtra("applyVirtualType", this.applyVirtualType);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    // Forwards every original extra, then the current state on top of them, so the re-entry screen
    // can resume the transfer with the same tag and CutoverInfo.
    public final void startInputCardAgain() {
        Intent intent = new Intent(this, VirtualInputCardAgainActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.putExtras(this.extras);
        intent.putExtra("CutoverInfo", this.cutoverInfo);
        intent.putExtra("virtual_issueid", this.issueId);
        intent.putExtra("issuerId", this.issuerId);
        intent.putExtra("card_aid", this.cardAid);
        intent.putExtra("card_nfc_tag", this.tag);
        intent.putExtra("applyVirtualType", this.applyVirtualType);
        intent.putExtra("virtual_add_mode", this.addMode);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
    }

    // Result hand-off for the virtualization flow; passes the CutoverInfo, the tag and the ids the
    // result screen may need for a retry, then finishes.
    public final void startResultActivity(String type, String title, String content, ErrorInfo errorInfo) {
        LogC.info(LOG_TAG, " startForVirtualResult,will jump ");
        SafeIntent intent = new SafeIntent(new Intent(this, ShowVirtualResultActivity.class));
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.putExtra(EXTRA_RESULT_TYPE, type);
        intent.putExtra("CutoverInfo", this.cutoverInfo);
        intent.putExtra("virtual_issueid", this.issueId);
        intent.putExtra("issuerId", this.issuerId);
        intent.putExtra("card_aid", this.cardAid);
        intent.putExtra(EXTRA_RESULT_CONTENT, content);
        intent.putExtra(EXTRA_RESULT_ERROR_INFO, errorInfo);
        intent.putExtra(EXTRA_RESULT_TITLE, title);
        intent.putExtra("card_nfc_tag", this.tag);
        intent.putExtra("applyVirtualType", this.applyVirtualType);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
    }

    // Turns the error code carried in msg.obj into reason, detail and suggestion texts. A missing
    // or non-Integer obj leaves the code at 0, which takes the generic read-failure branch.
    public final void showErrorFromMessage(Message msg) {
        int errorCode = 0;
        ErrorInfo errorInfo = new ErrorInfo();
        String result;
        if ((msg.obj != null) && ((msg.obj instanceof Integer))) {
            errorCode = (Integer) msg.obj;
        }
        // These values match the senders below: 34113006 from sendServerErrorMessage, 34113004
        // from sendNetworkErrorMessage, 34113005 from sendTimeoutDelayed.
        if (errorCode == 34113006) {
            errorInfo.setErrorReason(getString(R.string.transportation_nfc_read_plastic_card_server_connect_failed));
            errorInfo.setErrorDetail(getString(R.string.nfc_response_error));
            errorInfo.setSuggestion(getString(R.string.transportation_error_transfer_tryagain));
            errorInfo.setErrorCode(errorCode);
            result = "show_virtual_result_check_failed";
        } else if (errorCode == 34113004) {
            errorInfo.setErrorReason(getString(R.string.hwpay_common_no_network_error));
            errorInfo.setErrorDetail(getString(R.string.nfc_traffic_connect_fail));
            errorInfo.setSuggestion(getString(R.string.transportation_error_suggest_no_network));
            errorInfo.setErrorCode(errorCode);
            result = "show_virtual_result_check_failed";
        } else if (errorCode == 34113005) {
            errorInfo.setErrorReason(getString(R.string.transportation_nfc_read_plastic_card_timeout));
            errorInfo.setErrorDetail(getString(R.string.transportation_nfc_read_plastic_card_timeout_from_service));
            errorInfo.setSuggestion(getString(R.string.transportation_error_transfer_tryagain));
            errorInfo.setErrorCode(errorCode);
            // Only the timeout uses its own result type; every other error uses the check-failed
            // type.
            result = RESULT_READ_TIMEOUT;
        } else {
            // Also covers 34113002 from sendReadFailedMessage and the 34113001 case, each with
            // generic read-failure texts.
            errorInfo.setErrorReason(getString(R.string.transportation_nfc_read_plastic_card_error));
            errorInfo.setErrorDetail(getString(R.string.transportation_nfc_read_plastic_card_failed));
            errorInfo.setSuggestion(getString(R.string.transportation_error_transfer_tryagain));
            errorInfo.setErrorCode(errorCode);
            result = "show_virtual_result_check_failed";
        }
        startVirtualResultActivity(result, errorInfo, getString(R.string.nfc_virtual_error_read_card));
    }

    // Maps addMode "10" to "2" and "11" to "3"; any other value, or null, gives null.
    public final String getIssueTypeCode() {
        String issueTypeCode = null;
        if (this.addMode != null) {
            if ("10".equals(this.addMode)) {
                issueTypeCode = "2";
            } else if ("11".equals(this.addMode)) {
                issueTypeCode = "3";
            }
        }
        return issueTypeCode;
    }

    // Codes above 10000000 are looked up per issuer through the server-access util; smaller codes
    // use the common table, with a fallback text when no entry exists.
    public String getOpenCardErrorText(int issueCardErrorCode) {
        String mTip;
        if (issueCardErrorCode > 10000000) {
            mTip = ServerAccessOpenCardErrorStringUtil.getErrorString(this, this.issuerId, issueCardErrorCode, getString(R.string.nfc_traffic_default_error));
        } else {
            mTip = CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(this.context, issueCardErrorCode);
            if (mTip == null) {
                mTip = getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
            }
        }
        return mTip;
    }

    // The common message table is checked first; the switch below only gives the local text for
    // codes that table does not know, and any other code gets the server-exception text.
    public String getErrorText(int returnCode) {
        String errorString = CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(this.context, returnCode);
        if (errorString == null) {
            switch (returnCode) {
                case 1906:
                    return getString(R.string.nfc_virtual_error_card_difference);
                case 1907:
                    return getResources().getString(R.string.not_support_notice);
                case 1908:
                case 1924:
                    return getString(R.string.nfc_virtual_error_read_card_suggest);
                case 1901:
                    return getString(R.string.nfc_virtual_card_consume);
                case 1920:
                    return getString(R.string.nfc_virtual_error_balance_apply);
                case 1921:
                    return getString(R.string.nfc_virtual_error_balance_transfer);
            }
            return getString(R.string.nfc_virtual_server_exception);
        }
        return errorString;
    }

    // Same lookup order as getErrorText, with local texts for the rollback codes 1940 to 1942.
    public String getRollbackErrorText(int returnCode) {
        String errorString = CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(this.context, returnCode);
        if (errorString == null) {
            switch (returnCode) {
                case 1940:
                    return getResources().getString(R.string.nfc_virtual_fallback_card_apply);
                case 1941:
                    return getString(R.string.nfc_virtual_fallback_card_delete);
                case 1942:
                    return getString(R.string.nfc_virtual_fallback_card_balance);
            }
            return getString(R.string.nfc_virtual_server_exception);
        }
        return errorString;
    }

    // The traffic card info is cleared on every call, even when the report is skipped because the
    // request id is 0.
    public void reportIssueCardBi(String viewId, String event) {
        NfcHianalyticsUtil.clearTrafficCardInfo();
        if (0L == this.cardRequestId) {
            LogC.error(LOG_TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardVirtualProcess(this, this.cardRequestId, viewId, event, this.trafficCardName, this.issueId);
    }

    public final void exitOnCancel() {
        HianalyticsUtil.reportSceneEvent(this.sceneInfo, "Wallet_001001002", -1, null, "VirtualReadCardActivity,Canceling the card", null);
        finish();
    }

    // Can run on a worker thread, from checkPhysicalCardConfigs or fetchPhysicalCardConfig, or on
    // the main thread from the timeout handler. It reconnects the IsoDep if needed and starts the
    // plastic read; a failed reconnect is reported through onPlasticCardInfoRead as a read
    // failure.
    public final void readPlasticCardInfo() {
        try {
            LogC.info(LOG_TAG, "readPlasticCardInfo mIsoDep is not connect .");
            // A null isoDep skips the reconnect and is handed to the read call as it is.
            if (this.isoDep != null && !this.isoDep.isConnected()) {
                this.isoDep.connect();
            }
        } catch (IOException e) {
            LogC.info(LOG_TAG, "mIsodep connect IOException");
            onPlasticCardInfoRead(34113002, null);
            return;
        } catch (Exception e) {
            LogC.error(LOG_TAG, " mIsoDep connect Exception.");
            onPlasticCardInfoRead(34113002, null);
            return;
        }
        LogC.info(LOG_TAG, "readPlasticCardInfo mIsoDep is connected.");
        // Blocks back navigation while the read is running; the result path hands off to a result
        // activity rather than clearing the flag.
        this.busy = true;
        this.currentViewId = VIEW_ID_READING_CHECK_VIRTUAL;
        this.cardOperateLogicApi.readPlasticCardInfo("plastic_card", this.isoDep, this);
        // The title change is posted to the UI thread, because this method may have been called
        // from a worker thread.
        UIUtil.runOnUiThreadIfAlive(this.context, () -> showReadingState());
    }

    // Stores the card number only as its String.hashCode, a local timestamp, and the number,
    // balance and records as Gson JSON encrypted with the Aegis manager before the database write.
    // Runs on a worker thread.
    public final void saveReadCardRecord(String balance, List<RecordInfo> records, String cardName) {
        NfcReadBusCardInfoItem nfcReadBusCardInfoItem = new NfcReadBusCardInfoItem();
        nfcReadBusCardInfoItem.setCardNumHash(String.valueOf(cardNum.hashCode()));
        nfcReadBusCardInfoItem.setTimestamp(TimeUtil.formatDateWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));
        nfcReadBusCardInfoItem.setCardName(cardName);

        ReadPlasticCardData cardData = new ReadPlasticCardData();
        cardData.setCardNo(cardNum);
        cardData.setBalance(balance);
        cardData.setRecords(records);
        nfcReadBusCardInfoItem.setCardData(CommonAegisAESManager.getInstance().encryptAegisPersistentString(new Gson().toJson(cardData)));
        WalletCardInfoDBManager.getInstance(context).saveNfcReadBusCardInfo(nfcReadBusCardInfoItem);
    }

    // Reports the read start, then checks the config cache on a worker pool thread, because that
    // check touches the database.
    public final void startReadPlasticCardAsync() {
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_START",
                "", null);
        VirtualReadCardActivity activity = this;
        ThreadPoolFactory.executeByType(10010, "VirtualReadCardActivity", "readPlasticCardInfo",
                (WalletRunnable) activity::checkPhysicalCardConfigs);
    }

    // Downloads the physical-card configs on a worker pool thread; called early from initParams
    // and again when a read finds the cache empty.
    public final void loadPhysicalCardConfig() {
        VirtualReadCardActivity activity = this;
        ThreadPoolFactory.executeByType(10010, "VirtualReadCardActivity", "getPhysicalcardConfigInfos", (WalletRunnable) activity::fetchPhysicalCardConfig);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated click is ignored; only the instrumentation call still runs.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The grey arrow scrolls the view fully and then hides itself.
        if (view.getId() == R.id.iv_right_grey) {
            this.scrollView.fullScroll(130);
            this.greyLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.read_card_rule_tv) {
            TransportJumpUtil.openWebViewPage(this, ruleUrl, "");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    // Resets the hint text and rebuilds readCardView for the new configuration. The entity flow
    // reloads its animation at 0.8 of the height; the virtual flow replaces the image with
    // readCardView.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.contentView.setText(getResources().getString(R.string.transportation_reading_notice));
        this.contentCopyView.setText(getResources().getString(R.string.transportation_reading_notice));
        this.readCardView = new VirtualReadCardView(this.context);
        if (this.readEntityBusCard) {
            this.animImage.setVisibility(View.VISIBLE);
            Glide.with(this.context).clear(this.animImage);
            setViewHeightByRatio(this.animImage, 0.8D);
            loadVirtualCardAnimation();
        } else {
            this.animImage.setVisibility(View.GONE);
            this.animLayout.removeAllViews();
            this.animLayout.addView(this.readCardView);
            setViewHeightByRatio(this.readCardView, 0.8D);
        }
    }

    // Order matters: initParams fills the fields that initView reads, and the NXP space check must
    // finish before queryCanCardOpen runs, which also dismisses the dialog shown here.
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_activity_bus_card_read);
        this.context = this;
        if (!initParams()) {
            LogC.error(LOG_TAG, "VirtualReadCardActivity, initParams failed");
            finish();
            return;
        }
        initView();
        // The card description is looked up only in the virtualization flow.
        if (!this.readEntityBusCard) {
            ThreadPoolFactory.executeByType(10010, "VirtualReadCardActivity", "checkCardDescH5", new WalletRunnable() {
                @Override
                public void run() {
                    VirtualReadCardActivity.this.loadCardDescription();
                }
            });
        }
        checkNfcTag();
        this.progressDialog5 = WidgetBuilder.createProgressDialog(this);
        this.progressDialog5.setCanceledOnTouchOutside(false);
        showProgressDialog(this.progressDialog5, getString(R.string.nfc_loading), false, null);
        OpenCardUtil.asyncIsNeedCheckNxpSpace(this.context, this.nxpSpaceCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (this.readEntityBusCard) {
            inflater.inflate(R.menu.read_plastic_card_history_menu, menu);
            if (BaseActionBarUtil.isDarkMode(this)) {
                MenuItem item = menu.findItem(R.id.menu_history);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_plastic_card_read_history);
                int color = getResources().getColor(com.huawei.base.R.color.wallet_color_primary);
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                item.setIcon(drawable);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    // Drops pending ticks, timeouts and delayed continuations before destruction and nulls the
    // handler, so later worker callbacks that check it post nothing. Also releases the WebView.
    @Override
    public void onDestroy() {
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        }
        if (this.h5Container != null && this.h5Container.getWebView() != null) {
            this.h5Container.getWebView().release();
        }
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Ignored while a card operation runs, like onBackPressed.
        if (this.busy) {
            return;
        }
        this.readCardView.setState(1);
        super.onHomeRetrunArrowClick();
        exitOnCancel();
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_history) {
            // A repeated tap on the history item returns false without opening the history screen.
            if (WalletDoubleClickUtil.isRepeatIntClick(item.getItemId())) {
                LogC.info(LOG_TAG, "item is DoubleClick, return");
                ViewClickInstrumentation.clickOnMenuItem(this, item);
                return false;
            }
            Intent intent = new Intent();
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.setClassName(this, "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.ShowReadBusCardHistoryActivity");
            SafeStartTransActivityUtil.startActivity(this, intent);
        }
        // The parent still handles every item, including the history item after it starts the
        // history screen.
        boolean handled = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reader mode is on only while the activity is in the foreground.
        disableNfcReaderMode();
    }

    @Override
    public void onResume() {
        // Only entry routes 0 and 4 keep the H5 description visible when the screen resumes.
        if ((this.jumpType != 0) && (this.jumpType != 4)) {
            hideResultViews();
        }
        // The entity flow clears readerModeEnabledOnce on each resume before reader mode is
        // enabled again.
        if (this.readEntityBusCard) {
            hideResultViews();
            this.progressBar.setVisibility(View.GONE);
            this.readerModeEnabledOnce = false;
        }

        // Reader mode is enabled before super.onResume. Afterwards a tag that came in the intent,
        // with no discovery event yet, is processed right away.
        enableNfcReaderMode();
        super.onResume();
        if (!this.tagDiscovered && this.isoDep != null) {
            onCardTagDiscovered();
        }
        CHRHianalyticsUtil.reportPollingState(this, 2, this.issuerId);
    }

    // Makes a copy of the title area stick at the top. Once the visible layout scrolls up to the
    // action bar height plus its top padding plus 16 pixels, the copy layouts are shown. For
    // example, a 168 px action bar and 24 px padding give a threshold of 208.
    @Override
    @HAInstrumented
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int[] location = new int[2];
        this.visibilityLayout.getLocationOnScreen(location);
        int yPosition = location[1];
        LogC.debug(LOG_TAG, "yPosition:" + yPosition);

        int statusBarHeight = (getActionBar() != null ? getActionBar().getHeight() : 0) +
                this.visibilityLayout.getPaddingTop() + 16;
        LogC.debug(LOG_TAG, "statusBarHeight:" + statusBarHeight);

        if (yPosition <= statusBarHeight) {
            this.virtualLayout.setVisibility(View.VISIBLE);
            this.virtualLayout.setBackgroundColor(getResources().getColor(R.color.mc_home_city_list_character_title_bg));
            this.secondPrepareLayout.setVisibility(View.VISIBLE);
            this.secondPrepareLayout.setBackgroundColor(getResources().getColor(R.color.mc_home_city_list_character_title_bg));
            int padding = 72;
            this.progressBarCopy.setPadding(padding, 0, padding, 0);
        } else {
            this.virtualLayout.setVisibility(View.GONE);
            this.secondPrepareLayout.setVisibility(View.GONE);
        }

        // Hides the grey hint near the end of the content: a content height of 2000, a view height
        // of 1200 and a scrollY of 795 leave 5 pixels, which is within 10.
        View view = this.scrollView.getChildAt(0);
        int scrollViewHeight = this.scrollView.getMeasuredHeight();
        int scrollY1 = this.scrollView.getScrollY();
        int contentHeight = scrollViewHeight + scrollY1;
        if (view != null && (view.getMeasuredHeight() - contentHeight) <= 10) {
            this.greyLayout.setVisibility(View.GONE);
        }

        ViewScrollInstrumentation.scrollChangeOnView(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override
    public void onStart() {
        super.onStart();
        // In the entity flow, if no card has been read after 6 seconds, message 303 shows the
        // not-detected hint; setTitleAndTips and onPlasticCardInfoRead remove it first.
        if (this.readEntityBusCard) {
            this.mainHandler.sendEmptyMessageDelayed(303, 6000L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CHRHianalyticsUtil.startDumpInfoReportWithDump(getApplicationContext(), LOG_TAG, 2, this.issuerId, this.cardAid);
    }

    @Override
    public void onBackPressed() {
        // Ignored while busy. Otherwise it reports the stage the user left from and finishes
        // through exitOnCancel.
        if (this.busy) {
            return;
        }
        super.onBackPressed();
        this.readCardView.setState(1);
        reportIssueCardBi(this.currentViewId, "back_key_press");
        exitOnCancel();
    }

    // Shows the open-NFC dialog when the state receiver reports 1 during an entity read with an
    // adapter present.
    public final void onNfcStateChanged(final int state) {
        if (state == 1 && this.readEntityBusCard && nfcAdapter != null) {
            showOpenNfcDialog(nfcDialogCallback);
        }
    }

    public OpenNFCDialogUtil.OpenNfcDialogCallback nfcDialogCallback = new OpenNFCDialogUtil.OpenNfcDialogCallback() {
        @Override
        public void onPositive() {
            // After the user agrees, NFC is checked again, the tag from the original intent is
            // reconnected and, if no discovery event has arrived, the read starts.
            checkNfcTag();
            readerModeEnabledOnce = false;
            SafeIntent intent = new SafeIntent(VirtualReadCardActivity.this.getIntent());
            connectIsoDep(intent);
            if (!tagDiscovered && isoDep != null) {
                onCardTagDiscovered();
            }
            OpenNFCDialogUtil.getInstance(getBaseContext()).setCustomMessage("");
        }

        @Override
        public void onNegative() {
            OpenNFCDialogUtil.getInstance(getBaseContext()).setCustomMessage("");
            finish();
        }
    };

    // Central step for every card operation. Without an IsoDep it reports unsupported. Otherwise
    // it switches to reader mode and, for the entity flow, starts the async read; for the virtual
    // flow it runs the operation for the current mode and restarts the simulated progress.
    @Override
    @TargetApi(19)
    public void onCardTagDiscovered() {
        LogC.info(LOG_TAG, "VirtualReadCardActivity nextStepAfterGetTag. IsoDep:" + this.isoDep);
        // The entity flow reports 34113001 through the handler; the virtual flow goes straight to
        // the not-supported screen with that code.
        if (this.isoDep == null) {
            if (readEntityBusCard) {
                sendNotSupportMessage();
            } else {
                showCheckResult(false, getResources().getString(R.string.not_support_notice_type), null,
                        34113001);
            }
            return;
        }
        if (this.nfcAdapter != null) {
            this.nfcAdapter.enableReaderMode(this, this, 256, new Bundle());
        }
        if (this.readEntityBusCard) {
            startReadPlasticCardAsync();
            return;
        }
        this.busy = true;
        // Mode 1 runs the eligibility check; onEligibilityResult decides what follows.
        if (this.mode == 1) {
            hideReadViews();
            setTitleAndTips(getString(R.string.transportation_virtual_read_card_reading, "2", "5"), R.string.transportation_virtual_read_card_tips1);
            this.progressLayout.setVisibility(View.VISIBLE);
            loadAnimationImage(1);
            this.currentViewId = VIEW_ID_READING_CHECK_VIRTUAL;
            this.cardOperateLogicApi.checkCardVirtualizationEligibility(this.issueId, this.isoDep, this);
        } else if (this.mode == 2) {
            // The applying flag stops a repeated tag event from starting a second virtualizeCard
            // while one is running.
            if (this.applying) {
                LogC.info(LOG_TAG, "VirtualReadCardActivity return because is applying. ");
                return;
            }
            this.applying = true;
            hideReadViews();
            setTitleAndTips(getString(R.string.transportation_virtual_read_card_prepare_transfer, "4", "5"),
                    R.string.transportation_virtual_read_card_tips2);
            loadAnimationImage(2);
            this.currentViewId = VIEW_ID_READING_MOVE_BALANCE;
            this.cardOperateLogicApi.virtualizeCard(this.addMode, this.cardNumThree, this.issueId, null, this.isoDep, this);
        } else if (this.mode == 3) {
            hideReadViews();
            setTitleAndTips(getString(R.string.nfc_virtual_Returning), R.string.nfc_virtual_return_balance);
            this.currentViewId = VIEW_ID_RECHARGING;
            this.cardOperateLogicApi.rechargeContactless(this.issueId, this.orderNo, this.isoDep, this);
        }
        // Runs for modes 1 to 3; it is skipped in mode 2 when a transfer is already running,
        // because that path returns early.
        resetProgress();
    }

    @Override
    public void onIssueTrafficCardResult(int resultCode, int newErrorCode, ErrorInfo errorInfo) {
        // applying is cleared before anything else, so even the ignored code 29 allows a new
        // attempt.
        this.applying = false;
        if (29 == resultCode) {
            return;
        }
        // On success the issuer is notified of the issued card, the success screen opens and the
        // issue is reported.
        if (resultCode == 0) {
            dismissProgressDialog(this.progressDialog);
            String content = getResources().getString(R.string.nfc_virtual_abandon_content);
            this.readCardView.setState(1);
            ActivitiesCardUtil.notifyCardIssued(getApplicationContext(), this.issuerId);
            startResultActivity(RESULT_OPEN_CARD_SUCCESS, getResources().getString(R.string.nfc_bind_sucess), content, null);
            reportIssueCardBi(VIEW_ID_OPEN_CARD_SUCCESS, "issue_success");
        } else {
            // With no ErrorInfo the text comes from getOpenCardErrorText; otherwise its display
            // message is used and the new code is written into it.
            String error;
            if (errorInfo == null) {
                error = getOpenCardErrorText(newErrorCode);
            } else {
                error = errorInfo.getDisplayMessage();
                errorInfo.setErrorCode(newErrorCode);
            }
            showOpenCardFailed(error, errorInfo);
            reportIssueCardBi(VIEW_ID_OPEN_CARD_FAILED, "issue_failed");
        }
    }

    // Used for eligibility code 1903: shows the loading dialog and asks the API to handle
    // unfinished orders for this issuer, with a fixed log text; onUnfinishedOrderHandled receives
    // the result.
    public void retryUnfinishedOrder() {
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
        String log = "Use queryAndHandleUnfinfishedOrders, because virtual card then open card failed when personalize, start to retry open card ,virtual result is 1903, card issue is " + this.issueId + ", from VirtualReadCardActivity";
        this.cardOperateLogicApi.queryAndHandleUnfinishedOrders(this.issueId, 0, true, this, log);
    }

    @Override
    public void onVirtualCardResult(int returnCode, ErrorInfo errorInfo, String orderNo) {
        String title = getString(R.string.transportation_add_error_title);
        // Every result gets an ErrorInfo holding the return code, so the failure screens always
        // have a code to show.
        if (errorInfo == null) {
            errorInfo = new ErrorInfo();
        }
        LogC.info(LOG_TAG, "virtualCardCallback returnCode : " + returnCode);
        errorInfo.setErrorCode(returnCode);
        // After a transfer succeeds, the returned order number is stored and the traffic card is
        // issued with it; onIssueTrafficCardResult completes the flow.
        if (returnCode == 0) {
            Glide.with(this.context).asBitmap().load(TrafficCardCloudRes.virtualCardSuccessUrl).into(this.animImage);
            setTitleAndTips(getString(R.string.transportation_virtual_read_card_transfer_success, "5", "5"),
                    R.string.notice_generating_traffic_cards);
            this.currentViewId = VIEW_ID_OPENING_CARD;
            this.orderNo = orderNo;
            TrafficOrder mOrder = buildTrafficOrder(orderNo, "8", getIssueTypeCode());
            this.cardOperateLogicApi.issueTrafficCard(this.issueId, mOrder, false, this);
        } else {
            // 1923 and 1924 use new ErrorInfo objects with fixed reason texts, so the code set
            // above is not passed on for them.
            if (returnCode == 1923) {
                this.applying = false;
                ErrorInfo errorInfo_tmp = new ErrorInfo();
                errorInfo_tmp.setErrorReason(getString(R.string.nfc_virtual_error_read_card_balance_faile_reason));
                errorInfo_tmp.setErrorDetail(getString(R.string.nfc_virtual_error_read_card_reason_detail));
                errorInfo_tmp.setSuggestion(getErrorText(returnCode));
                showCheckFailed(title, getErrorText(returnCode), errorInfo_tmp);
            } else if (returnCode == 1924) {
                this.applying = false;
                ErrorInfo errorInfo_tmp = new ErrorInfo();
                errorInfo_tmp.setErrorReason(getString(R.string.nfc_virtual_error_read_card_reason));
                errorInfo_tmp.setErrorDetail(getString(R.string.nfc_virtual_error_read_card_reason_detail));
                errorInfo_tmp.setSuggestion(getErrorText(returnCode));
                showCheckFailed(title, getErrorText(returnCode), errorInfo_tmp);
            } else {
                this.applying = false;
                errorInfo.setErrorReason(getErrorText(returnCode));
                this.readCardView.setState(1);
                startResultActivity(RESULT_CHECK_FAILED, title, null, errorInfo);
            }
        }
        // Any failure reports a failed transfer after the screen hand-off.
        if (returnCode != 0) {
            reportIssueCardBi("view_id_read_card_for_move_balance_failed", "virtual_card_failed");
        }
    }

    @Override
    public void onContactlessRechargeResult(int returnCode) {
        // Clearing busy lets the user leave the screen if the hand-off below does not happen.
        this.busy = false;
        LogC.info(LOG_TAG, "VirtualReadCardActivity rechargeContactlessCallback resultCode: " + returnCode);
        if (returnCode == 0) {
            String title = getResources().getString(R.string.nfc_virtual_recovery_success);
            String content = getResources().getString(R.string.nfc_virtual_recovery_success_content);
            this.readCardView.setState(1);
            startResultActivity(RESULT_FALLBACK_SUCCESS, title, content, null);
            reportIssueCardBi("view_id_recharge_success", "recharge_contacrless_success");
        } else {
            showRecoveryFailed(getOpenCardErrorText(returnCode), returnCode);
            reportIssueCardBi("view_id_recharge_failed", "recharge_contactless_failed");
        }
    }

    @Override
    public void onRollBackResult(int resultCode) {
        LogC.info(LOG_TAG, "VirtualReadCardActivity rollBackCardVirtualizationCallback. resultCode: " + resultCode);
        // On success only the mode and text change; the recharge waits for the card to be tapped
        // again, which calls onCardTagDiscovered in mode 3.
        if (resultCode == 0) {
            this.mode = 3;
            setTitleAndTips(getString(R.string.nfc_virtual_prepare_recovery), R.string.nfc_virtual_transfer_balance_content);
        } else {
            showRecoveryFailed(getRollbackErrorText(resultCode), resultCode);
        }
    }

    // Routes each eligibility code to its next step. 0 checks the allow flag, 1902 issues the card
    // at once, 1903 retries unfinished orders, 1905 transfers with the existing order, and other
    // listed codes open their failure screens. Unknown codes go to showCheckOtherError.
    @Override
    public void onEligibilityResult(int returnCode, ErrorInfo errorInfo, CutoverInfo cutoverInfo) {
        this.busy = false;
        LogC.info(LOG_TAG, "VirtualReadCardActivity checkCardVirtualizationEligibilityCallback returnCode = " + returnCode);
        if (returnCode == 0) {
            this.cutoverInfo = cutoverInfo;
            boolean isSupport;
            // A card counts as supported only when the allow flag is exactly the string "true"; a
            // null CutoverInfo counts as not supported.
            if (this.cutoverInfo == null || !"true".equals(this.cutoverInfo.getAllowFlag())) {
                isSupport = false;
            } else {
                isSupport = true;
            }
            String statusText = getResources().getString(R.string.not_support_notice);
            // The not-supported text and code are passed even for a supported card;
            // showCheckResult uses them only on its unsupported branch.
            showCheckResult(isSupport, statusText, null,
                    35213001);
            LogC.debug(LOG_TAG, "VirtualReadCardActivity checkCardVirtualizationEligibilityCallback cutoverInfo: " + this.cutoverInfo);
        } else if (returnCode == 1907) {
            showCheckResult(false, getErrorText(returnCode), null, returnCode);
        } else if (returnCode == 1906) {
            showBalanceDifferenceError(returnCode);
        } else if (returnCode == 1901) {
            showNotSupportError(returnCode);
        } else if (returnCode == 1902) {
            // busy is set again because issuing starts at once, using the order id from the
            // CutoverInfo, or an empty string when there is none.
            this.busy = true;
            showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
            TrafficOrder mOrder = buildTrafficOrder(cutoverInfo != null ? cutoverInfo.getInfoId() : "", "8", getIssueTypeCode());
            this.cardOperateLogicApi.issueTrafficCard(this.issueId, mOrder, false, this);
        } else if (returnCode == 1903) {
            retryUnfinishedOrder();
        } else if (returnCode == 1905) {
            // An order already exists, so the transfer starts without a new tap, passing its id to
            // virtualizeCard.
            this.busy = true;
            setTitleAndTips(getString(R.string.transfer_balance), R.string.nfc_virtual_return_balance);
            hideReadViews();
            String orderNo = cutoverInfo != null ? cutoverInfo.getInfoId() : null;
            this.cardOperateLogicApi.virtualizeCard(this.addMode, this.cardNumThree, this.issueId, orderNo, this.isoDep, this);
        } else if (returnCode == 1908) {
            showReadCardError(returnCode);
        } else {
            showCheckOtherError(returnCode, errorInfo);
        }
    }

    // The first parameter is used as the result code: 29 is ignored, any other non-zero value
    // shows the open-card failure, and 0 hands the result type to handleUnfinishedOrderResult.
    @Override
    public void onUnfinishedOrderHandled(int issueCardRequestId, int resultType, int returnCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        if (issueCardRequestId == 29) {
            return;
        }
        String reason;
        LogC.info(LOG_TAG, "VirtualReadCardActivity-queryAndHandleUnfinishedOrderCallback, resultCode=" + issueCardRequestId + " resultType=" + resultType + ", newErrorCode= " + returnCode + ", errorInfo= " + errorInfo);
        dismissProgressDialog(this.progressDialog);

        // With no ErrorInfo the text comes from the first parameter, while the code stored is
        // returnCode.
        if (issueCardRequestId != 0) {
            if (errorInfo == null) {
                reason = getOpenCardErrorText(issueCardRequestId);
                errorInfo = new ErrorInfo();
            } else {
                reason = errorInfo.getDisplayMessage();
            }
            errorInfo.setErrorCode(returnCode);
            showOpenCardFailed(reason, errorInfo);
            return;
        }
        if (orderHandleResultInfo != null) {
            LogC.info(LOG_TAG, "queryAndHandleUnfinishedOrderCallback total cnt : " + orderHandleResultInfo.toString());
        }
        // The success path always passes a non-null ErrorInfo that carries returnCode.
        if (errorInfo == null) {
            errorInfo = new ErrorInfo();
        }
        errorInfo.setErrorCode(returnCode);
        handleUnfinishedOrderResult(resultType, orderHandleResultInfo, errorInfo);
    }

    // Only result type 10002 with at least one issued order counts as success: it shows the
    // success screen, posts the issue notification and refreshes the transport card list. Every
    // other case shows the failure screen, with a null reason for types that none of the branches
    // match.
    public void handleUnfinishedOrderResult(int resultType, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        String reason = null;
        if (resultType == 10000) {
            reason = getString(R.string.nfc_invocate_card_fail_new);
        } else if (resultType == 10002) {
            if (orderHandleResultInfo != null && orderHandleResultInfo.getIssueCardOrderCount() > 0) {
                String content = getResources().getString(R.string.nfc_virtual_abandon_content);
                this.readCardView.setState(1);
                startResultActivity(RESULT_OPEN_CARD_SUCCESS, getResources().getString(R.string.nfc_bind_sucess), content, null);
                BusCardNotificationUtil.showIssueCardNotification(this, this.issueId, orderHandleResultInfo.getIssueCardOrderCount());
                LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).refreshCardList("transportationCard");
                return;
            }
            reason = getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
        } else if (resultType == 1201) {
            reason = getString(R.string.nfc_balance_reach_limit);
        }
        showOpenCardFailed(reason, errorInfo);
    }

    // Picks the GIF for the stage: 1 reading, 2 transfer, any other value prepare, with dark
    // variants in dark mode. Glide keeps the downloaded data in its disk cache.
    public final void loadAnimationImage(int state) {
        String url;
        if (state == 1) {
            url = TrafficCardCloudRes.virtualCardReadingUrl;
        } else if (state == 2) {
            url = TrafficCardCloudRes.virtualCardTransferUrl;
        } else {
            url = TrafficCardCloudRes.virtualCardPrepareUrl;
        }
        // darkUrl starts as the light URL, so outside dark mode it is the one loaded.
        String darkUrl = url;
        if (BaseActionBarUtil.isDarkMode(this)) {
            if (state == 1) {
                darkUrl = TrafficCardCloudRes.darkVirtualCardReadingUrl;
            } else if (state == 2) {
                darkUrl = TrafficCardCloudRes.darkVirtualCardTransferUrl;
            } else {
                darkUrl = TrafficCardCloudRes.darkVirtualCardPrepareUrl;
            }
        }
        Glide.with(this.context).asGif().load(darkUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(this.animImage);
    }

    // Loads the tap-card animation for the entity flow, with a dark variant in dark mode.
    public final void loadVirtualCardAnimation() {
        String url = TrafficCardCloudRes.nfcVirtualReadAnimationUrl;
        if (BaseActionBarUtil.isDarkMode(this)) {
            url = TrafficCardCloudRes.darkNfcVirtualReadAnimationUrl;
        }
        WalletImageLoader.load(new WalletImageRequest("VirtualReadCardActivity_loadVirtualCardAnimation", this, this.animImage)
                .setUrl(url));
    }

    // Runs on a worker thread. The fields read by the 201 handler (card number, validity, issuer,
    // type) are set before this runs, so the result screen sees them.
    public final void saveRecordAndNotify(String balance, List<RecordInfo> recordInfos, String cardName) {
        saveReadCardRecord(balance, recordInfos, cardName);
        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(201);
        }
    }

    // Shows the description page only for entry route 4 with a non-blank URL; in every other case
    // the container is hidden.
    public final void showH5Container(Message msg) {
        String url = (String) msg.obj;
        if (this.h5Container == null) {
            return;
        }
        boolean isNeedShowH5 = false;
        if (this.jumpType == 4) {
            isNeedShowH5 = true;
        }
        LogC.infoSensitive(LOG_TAG, "setH5ContaintView isNeedShowH5: " + isNeedShowH5, false);
        if (StringUtil.isEmpty(url, true) || !isNeedShowH5) {
            this.h5Container.setVisibility(View.GONE);
            return;
        }
        this.h5Container.setVisibility(View.VISIBLE);
        this.h5Container.setUrl(url);
        this.h5Container.load();
    }

    // Runs on a worker thread. A failed fetch sets physicalConfigFailed and, if a read is waiting,
    // cancels the timeout and reports a server error. A successful fetch caches the configs and,
    // if a read is waiting, cancels the timeout and starts the read on this thread.
    public final void fetchPhysicalCardConfig() {
        long lastUpdateTime = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getPhysicalcardConfigLastUpdateTime();
        GetPhysicalcardConfigResponse response = SPIServiceFactory.getServerAccessService(BaseCommonContext.getContext()).getPhysicalCardConfig(lastUpdateTime);
        if (response.getReturnCode() != 0) {
            this.physicalConfigFailed = true;
            if (this.waitingConfig && this.mainHandler != null) {
                this.mainHandler.removeMessages(304);
                sendServerErrorMessage();
            }
            return;
        }
        List<GetPhysicalcardConfigItem> configList = response.getConfigItems();
        WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).savePhysicalcardConfigList(configList);
        // With no read waiting, the fetch only fills the cache for later.
        if (!this.waitingConfig) {
            return;
        }
        if (this.mainHandler != null) {
            // Removing the 304 timeout first keeps the timeout handler from starting a second read
            // or an error screen.
            this.mainHandler.removeMessages(304);
        }
        readPlasticCardInfo();
    }

    @Override
    @TargetApi(19)
    public int getReaderFlags() {
        return this.allReaderFlags;
    }

    // The sender methods below carry the error code in msg.obj; 301 opens the not-supported screen
    // and 302 opens the screen that showErrorFromMessage builds.
    public final void sendNotSupportMessage() {
        Message msg = this.mainHandler.obtainMessage();
        msg.what = 301;
        msg.obj = 34113001;
        this.mainHandler.sendMessage(msg);
    }

    public final void sendReadFailedMessage() {
        Message msg = this.mainHandler.obtainMessage();
        msg.what = 302;
        msg.obj = 34113002;
        this.mainHandler.sendMessage(msg);
    }

    public final void sendNetworkErrorMessage() {
        Message msg = this.mainHandler.obtainMessage();
        msg.what = 302;
        msg.obj = 34113004;
        this.mainHandler.sendMessage(msg);
    }

    public final void sendServerErrorMessage() {
        Message msg = this.mainHandler.obtainMessage();
        msg.what = 302;
        msg.obj = 34113006;
        this.mainHandler.sendMessage(msg);
    }

    // Waits 10 seconds for the config download; when it fires, the 304 handler checks the cache
    // once more and, if it is still empty, shows the timeout error from msg.obj 34113005.
    public final void sendTimeoutDelayed() {
        Message msg = this.mainHandler.obtainMessage();
        msg.what = 304;
        msg.obj = 34113005;
        this.mainHandler.sendMessageDelayed(msg, 10000L);
    }

    // Called by the plastic read, or directly with 34113002 when the reconnect fails. Failures go
    // through handler messages. On success the card fields are stored and the record is saved on a
    // worker thread, which then posts 201 to open the support screen.
    @Override
    public void onPlasticCardInfoRead(int resultCode, PlasticCardInfo plasticCardInfo) {
        long readFinishSpendTime = System.currentTimeMillis();
        LogC.infoSensitive(LOG_TAG, "resultCode:" + resultCode + "; read plastic card spend time: " + (readFinishSpendTime - this.tagDiscoveredTime), false);

        // A finishing activity takes no further action.
        if (isFinishing()) {
            LogC.infoSensitive(LOG_TAG, "readPlasticCardInfoCallback, activity is finishing", false);
            return;
        }
        // Any result means a card was seen, so the pending not-detected hint is cancelled.
        this.mainHandler.removeMessages(303);

        if (34113002 == resultCode) {
            LogC.errorSensitive(LOG_TAG, "plasticCard read failed", false);
            sendReadFailedMessage();
            return;
        }

        if (34113001 == resultCode) {
            LogC.errorSensitive(LOG_TAG, "plasticCard is not support", false);
            sendNotSupportMessage();
            return;
        }

        // cardNum is assigned before the emptiness check, so an empty number is still stored when
        // the read-failure path runs.
        String cardNumber = plasticCardInfo.getCardNo();
        this.cardNum = cardNumber;
        if (TextUtils.isEmpty(cardNumber)) {
            LogC.errorSensitive(LOG_TAG, "entityCardNum is null", false);
            sendReadFailedMessage();
            return;
        }
        this.validityDate = plasticCardInfo.formatDate("yyyy/MM/dd");
        // issueId is replaced by the issuer reported for the plastic card and is passed on to the
        // result screen.
        this.issueId = plasticCardInfo.getIssuerId();
        this.recommandIssuerId = plasticCardInfo.getRecommendIssuerId();
        this.entityCardType = plasticCardInfo.getEntityCardType();
        String balance = plasticCardInfo.getAmount();
        String cardName = plasticCardInfo.getCardName();
        List<RecordInfo> recordInfos = PlasticCardInfoReaderUtil.getSortedRecords(plasticCardInfo);
        ThreadPoolFactory.executeByType(10010, "VirtualReadCardActivity", "readPlasticCardInfoCallback",
                () -> saveRecordAndNotify(balance, recordInfos, cardName));
    }

    // Runs on a worker thread. With cached configs it reads at once. With an empty cache it fails
    // fast on no network or an earlier failed fetch; otherwise it marks waitingConfig, fetches
    // again and starts the 10 second timeout.
    public final void checkPhysicalCardConfigs() {
        List<GetPhysicalcardConfigItem> configList = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getPhysicalcardConfigListAll();
        if (ListUtils.isEmpty(configList)) {
            LogC.info(LOG_TAG, "readPlasticCardInfo, queryAllPhysicalCardConfigs lists is null.");
            // The network check comes before the failed-fetch check, so being offline is reported
            // as a network error even after a server failure.
            if (!NetworkUtil.isNetworkConnected(this.context) && this.mainHandler != null) {
                sendNetworkErrorMessage();
                return;
            } else if (this.physicalConfigFailed && this.mainHandler != null) {
                sendServerErrorMessage();
                return;
            }
            // waitingConfig must be set before the fetch starts, because fetchPhysicalCardConfig
            // reads it to decide whether to continue the read.
            this.waitingConfig = true;
            loadPhysicalCardConfig();
            if (this.mainHandler != null) {
                sendTimeoutDelayed();
            }
        } else {
            readPlasticCardInfo();
        }
    }

    // Only failures are shown, as a toast.
    @Override
    public void onSetDefault(int resultCode) {
        if (resultCode != 0) {
            ToastManager.showToast(this, R.string.nfc_set_default_card_fail);
        }
    }

    // The parent handling of the auto-default result is skipped during a plastic read.
    @Override
    public void onAutoDefaultResult(int resultCode) {
        if (!this.readEntityBusCard) {
            super.onAutoDefaultResult(resultCode);
        }
    }

    // Runs all delayed and cross-thread UI steps on the main thread. Its case values must match
    // the literal what-codes posted elsewhere in this class.
    public class MainHandler extends Handler {
        public static final int MSG_SUPPORT = 201;
        public static final int MSG_PLASTIC_NOT_SUPPORT = 301;
        public static final int MSG_SHOW_ERROR = 302;
        public static final int MSG_SHOW_LOADING = 303;
        public static final int MSG_CONFIG_TIMEOUT = 304;

        private MainHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Adds 15 per tick while progress is at most 900: 60 ticks reach 900, one more
                // reaches 915, and then ticking stops.
                case 100:
                    if (VirtualReadCardActivity.this.progress <= 900) {
                        VirtualReadCardActivity.this.progress += VirtualReadCardActivity.this.randomProgressStep();
                        VirtualReadCardActivity.this.progressBar.setProgress(VirtualReadCardActivity.this.progress);
                        VirtualReadCardActivity.this.progressBarCopy.setProgress(VirtualReadCardActivity.this.progress);
                        VirtualReadCardActivity.this.virtualProgressBar.setProgress(VirtualReadCardActivity.this.progress);
                        this.sendEmptyMessageDelayed(100, 100L);
                    }
                    return;
                // Posted after the read record is saved; opens the support result for the card
                // that was read.
                case 201:
                    VirtualReadCardActivity.this.startVirtualResultActivity(
                            "show_virtual_result_support", null, "");
                    return;
                // A missing or non-Integer obj leaves the code at 0 in the error info.
                case MSG_PLASTIC_NOT_SUPPORT:
                    ErrorInfo errorInfo = new ErrorInfo();
                    int errorCode = 0;
                    if ((msg.obj != null) && ((msg.obj instanceof Integer))) {
                        errorCode = (Integer) msg.obj;
                    }
                    errorInfo.setErrorReason(VirtualReadCardActivity.this.getString(R.string.transportation_nfc_not_support_read_plastic_card));
                    errorInfo.setErrorDetail(VirtualReadCardActivity.this.getString(R.string.nfc_response_error));
                    errorInfo.setSuggestion(VirtualReadCardActivity.this.getString(R.string.transportation_nfc_change_other_support_plastic_card));
                    errorInfo.setErrorCode(errorCode);
                    String title = VirtualReadCardActivity.this.getString(R.string.nfc_virtual_error_read_card);
                    VirtualReadCardActivity.this.startVirtualResultActivity(
                            "show_virtual_result_notsupport", errorInfo, title);
                    return;
                case MSG_SHOW_ERROR:
                    VirtualReadCardActivity.this.showErrorFromMessage(msg);
                    return;
                case MSG_SHOW_LOADING:
                    // No card detected yet: show the hint
                    VirtualReadCardActivity.this.notDetectedView.setVisibility(View.VISIBLE);
                    return;
                case VirtualReadCardActivity.MSG_ISSUE_CARD:
                    VirtualReadCardActivity.this.showH5Container(msg);
                    return;
                // Timeout for the config wait. waitingConfig is cleared first, then the cache is
                // read again: if the fetch filled it the read starts, otherwise the timeout error
                // from msg.obj is shown.
                case MSG_CONFIG_TIMEOUT:
                    VirtualReadCardActivity.this.waitingConfig = false;
                    List<GetPhysicalcardConfigItem> configList = WalletCardInfoDBManager.getInstance(VirtualReadCardActivity.this.context).getPhysicalcardConfigListAll();
                    if (ListUtils.isEmpty(configList)) {
                        VirtualReadCardActivity.this.showErrorFromMessage(msg);
                    } else {
                        VirtualReadCardActivity.this.readPlasticCardInfo();
                    }
                    return;
                default:
                    return;
            }
        }
    }

    // Receives the read-card rule URL. An empty result is only logged; otherwise the URL is stored
    // and the rule link is shown on the UI thread.
    public class QueryDicsItemCallbackImpl implements QueryDicsItemCallback {
        private QueryDicsItemCallbackImpl() {
        }

        @Override
        public void onResult(int resultCode, String readCardRule) {
            if (TextUtils.isEmpty(readCardRule)) {
                LogC.info(LOG_TAG, "query read card rule url failed, resultCode is " + resultCode);
                return;
            }
            VirtualReadCardActivity.this.ruleUrl = readCardRule;
            // The callback may not run on the UI thread, so the visibility change is posted there.
            VirtualReadCardActivity.this.runOnUiThread(this::showRuleLink);
        }

        private void showRuleLink() {
            // ruleView is null if the URL arrives before initView; initView then shows the link
            // itself from ruleUrl.
            if (VirtualReadCardActivity.this.ruleView != null) {
                VirtualReadCardActivity.this.ruleView.setVisibility(View.VISIBLE);
            }
        }
    }
}
