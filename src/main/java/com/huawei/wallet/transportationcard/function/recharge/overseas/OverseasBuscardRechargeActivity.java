/*
 * Drives a transit-card recharge screen for the single issuer id taken from the launching intent.
 * At init it asks the presenter for card info, pay channels, amount options, coupons, notices,
 * unfinished orders and recharge config, and the matching callbacks fill shared fields and the
 * RechargeBtnManage, PayDetailInfoManage and CouponInfoManage helpers. A recharge click passes an
 * NFC check, makes sure pay channels are loaded, then either opens SelectPayMethodFragment or
 * creates an order directly. The order's pay instance runs the payment, and on success the
 * presenter writes the recharge, whose result finishes the screen or opens a result page under
 * request code 101. Unfinished-order queries run at start and after several triggers, and flags
 * such as mTrafficOrder, mHasUnfinishedOrder, mPaused and mIsFromWindow carry state between these
 * asynchronous callbacks.
 */
package com.huawei.wallet.transportationcard.function.recharge.overseas;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.os.BuildEx;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.dynamicanimation.util.LogX;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.tencent.soter.wxpay.WXPayManager;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseActivity;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDescAdapter;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessRechargeErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.nfc.carrera.ui.bus.widget.MyListView;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.HwPayService;
import com.huawei.pay.logic.common.PayRechargeNfcListener;
import com.huawei.pay.logic.common.RechargeFlowManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.ResultPageInfo;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.base.util.TransportParserUtil;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.function.base.manage.BaseManage;
import com.huawei.wallet.transportationcard.function.base.manage.CouponInfoManage;
import com.huawei.wallet.transportationcard.function.base.manage.PayDetailInfoManage;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.base.payinstance.BasePayInstance;
import com.huawei.wallet.transportationcard.function.base.payinstance.PayInstanceManager;
import com.huawei.wallet.transportationcard.function.recharge.IRechargeView;
import com.huawei.wallet.transportationcard.function.recharge.RechargeUtils;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view (IRechargeView result methods), the pay-method picker's callback
 * (onSelectedCallback), the NFC recharge listener (onRechargeNfcResult), the schedule lock
 * callback (onLockReleased) and the dialog positive-button callback (onPositiveClick), so most
 * flow steps arrive here as callbacks rather than direct calls.
 */
public class OverseasBuscardRechargeActivity extends TransportBaseMvpActivity implements IRechargeView, View.OnClickListener, BusSimpleBaseActivity.PositiveBtnCallBack, PayRechargeNfcListener, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback {
    /**
     * When the enter-source extra equals this value, a successful recharge also starts the main
     * activity after this screen finishes; see gotoMainActivityIfPush.
     */
    public static final String ENTER_SOURCE_PUSH = "enter_source_push";
    /**
     * Intent extra key read in initParams into mEnterSource.
     */
    public static final String EXTRA_KEY_ENTER_SOURCE = "traffic_enter_source";
    /**
     * Each successful coupon query appends to this list, and the whole list is handed to
     * RechargeBtnManage.
     */
    private List<ServiceCouponInfo> mServiceCouponList = new ArrayList<>();
    /**
     * Returned by getPrefixTag and appended to every unfinished-order query message; the
     * foreground check in rechargeCallback uses its own class-name literal instead.
     */
    private static final String TAG = "BuscardRechargeAcitvity";
    private AutoScrollTextView mNoticeTextView;
    public List<CardNotice> mNoticeList;
    private RoundCornersImageView mCardImage;
    private CardDescAdapter mCardDescAdapter;
    private List<CardDescResponse> mCardDescList = new ArrayList<>();
    private RelativeLayout mCouponLayout;
    /**
     * Result of the coupon-support check in updateSupportViews; it only decides whether the coupon
     * row is visible.
     */
    private boolean mSupportCoupon;
    public CardOperateLogicApi cardOperateLogicManager;
    private LinearLayout mPayDetailLayout;
    /**
     * Set true by queryPayTypeSuccess and false by queryPayTypeFail; requestPayTypeThenRecharge
     * reads it to decide whether channels must be fetched again before a recharge.
     */
    private boolean mPayTypeLoaded = false;
    /**
     * startRecharge refuses to create an order until the amount options have loaded successfully.
     */
    private boolean mRechargeMoneyLoaded;
    private ArrayList<PromotionInfo> mPromotionInfoList;
    /**
     * Collects card mode and name, the pay channel list and the chosen amounts; it is handed to
     * SelectPayMethodFragment only when that fragment is first created.
     */
    private TrafficPaymentInfo mPaymentInfo = new TrafficPaymentInfo();
    private HwPayService mPayService = null;
    private LinearLayout mRetryWrapper;
    private Button mRetryButton;
    /**
     * Set when an unfinished-order query returns result type 10001 and cleared on 10002. While
     * true, the retry button works, startRecharge asks before creating a new order, and a failed
     * query opens the result page.
     */
    private boolean mHasUnfinishedOrder = false;
    /**
     * True when the pending orders are exactly one issue-card order, as decided by isSingleOrder;
     * it is passed to the result page opened for a failed unfinished-order query.
     */
    private boolean mOpenCard = false;
    /**
     * Current amount taken from RechargeBtnManage; it may still be null if no amount was picked,
     * which gotoSelectPayMethod and isCouponApplicable check.
     */
    private IssueMoney mSelectedMoney;
    /**
     * Set in dealPayOrderCallback when a payment starts. Cleared when a new pay method is chosen
     * and at the start of each handled unfinished-order result, so after payment success a null
     * value sends the flow to an unfinished-order query instead of a direct recharge.
     */
    private TrafficOrder mTrafficOrder;
    private TrafficCardInfo mTrafficCardInfo;
    /**
     * Pay type from the last created order; used for log upload, success reporting, and the value
     * 3 makes rechargeCallback keep the screen open when it is not in the foreground.
     */
    private int mPayType;
    /**
     * Set in onPause; together with WXPayManager's request flag it tells onWindowFocusChanged that
     * the user returned from an external payment.
     */
    private boolean mPaused = false;
    /**
     * Set when the handler resumes the flow after the window regains focus; while set,
     * handlePaySuccess does not start its own recharge.
     */
    private boolean mIsFromWindow = false;
    /**
     * Refund-day text passed to the default error messages; replaced by the card's value unless
     * that is empty.
     */
    private String mRefundDay = "1";
    /**
     * Contact-day text formatted into the not-retryable messages; kept when the card info has no
     * value.
     */
    private String mContactDay = "5";
    private String mServiceTel;
    private LinearLayout mBalanceLayout;
    private Button mGoRechargeButton;
    private TextView mBalanceDescView;
    private HwProgressDialogInterface mBalanceProgressDialog;
    /**
     * Only positive balances from an unfinished-order result are stored here, and they are shown
     * through cashFen2Yuan.
     */
    private int mBalance;
    /**
     * Polling task started with the order id while a payment runs; stopScheduleTask stops it and
     * drops the reference once the pay result arrives.
     */
    private ScheduleTask mScheduleTask = null;
    private RelativeLayout mNoticeLayout;
    private HwDialogInterface mErrorDialog;
    private String mEnterSource;
    /**
     * False while an unfinished-order query is in flight, true once its callback arrives with any
     * code other than 29; queryUnfinishedIfNeeded only starts a new query while it is false.
     */
    private boolean mUnfinishedOrderHandled = false;
    private TimeRecord mTimeRecord = TimeRecord.getInstance();
    private HianalyticsSceneInfo mHianalyticsSceneInfo;
    private Context mContext;
    private CouponInfoManage mCouponInfoManage;
    private BuscardRechargePresenter mPresenter;
    private BasePayInstance mPayInstance;
    private PayDetailInfoManage mPayDetailInfoManage;
    /**
     * Posts the delayed messages 103 (window focus regained) and 105 (lock released late).
     */
    private LocalHandler mLocalHandler = new LocalHandler(this);
    private String mPayChannelPromotionId;
    private String mActivityCode;
    private String mCouponActivityCode;
    /**
     * 1 for the query started by loadData, 2 once the user clicks recharge before channels loaded.
     * With 2, channel success continues the recharge and failure shows a dialog; with 1 both only
     * close the loading dialog.
     */
    private int mPayTypeRequestSource = 1;
    private SelectPayMethodFragment mSelectPayMethodFragment;
    /**
     * Fires showNotice once every expected condition has been reported; card info reports 1 and
     * unfinished orders report 2.
     */
    private MultiCondition mMultiCondition;
    private RechargeBtnManage mRechargeBtnManage;
    /**
     * Holds the pay-detail and coupon managers so onActivityResult can forward results to them;
     * RechargeBtnManage is not added to it.
     */
    private List<BaseManage> mManageList = new ArrayList<>();
    /**
     * Custom-amount settings from queryRechargeConfigInfoFinished, pushed into RechargeBtnManage
     * together with mCurrencyUnit.
     */
    private boolean mCanSelfDefinedAmount;
    private String mMinSelfDefinedAmount;
    private String mMaxSelfDefinedAmount;
    /**
     * Starts as the localized money-type string in initViews and is replaced by the config's
     * CurrencyUnit when that is non-empty.
     */
    private String mCurrencyUnit;

    /**
     * Resolves the activity through a weak reference and drops the message with an error log when
     * it is gone. Message 103 is posted by onWindowFocusChanged, 105 by onLockReleased, and 41
     * only closes the progress dialog.
     */
    class LocalHandler extends Handler {
        private WeakReference<OverseasBuscardRechargeActivity> mActivityRef;

        public LocalHandler(OverseasBuscardRechargeActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OverseasBuscardRechargeActivity activity = this.mActivityRef.get();
            if (activity == null) {
                LogC.e(TAG, "activity is null", false);
                return;
            }
            switch (msg.what) {
                // Closes only progressDialog; the balance dialog and the loading state of other
                // helpers are untouched.
                case 41:
                    LogC.i(TAG, "BuscardRechargeAcitvity:handler:WAIT_MULTI_THREAD_DONE");
                    OverseasBuscardRechargeActivity.this.dismissProgress(OverseasBuscardRechargeActivity.this.progressDialog);
                    break;
                case 103:
                    // Runs 300 ms after focus returned, which is why the conditions are checked
                    // again inside.
                    handleUserRechargeToFunction();
                    break;
                case 105:
                    // Posted with no delay when the schedule lock was released late.
                    OverseasBuscardRechargeActivity.this.queryUnfinishedIfNeeded();
                    break;
                default:
                    LogC.e(TAG, "BuscardRechargeAcitvity:handler:default", false);
                    break;
            }
        }

        /**
         * Rechecks the same conditions as onWindowFocusChanged, since they may have changed during
         * the delay. When all hold, it clears WXPayManager's request flag and mPaused so the
         * branch cannot run twice, sets mIsFromWindow so handlePaySuccess stays out of the way,
         * and starts an unfinished-order query with progress shown.
         */
        private void handleUserRechargeToFunction() {
            boolean isNeedStartflow;
            if (!OverseasBuscardRechargeActivity.this.mPaused || !WXPayManager.getInstance().isRequest() || TextUtils.isEmpty(OverseasBuscardRechargeActivity.this.issuerId) || OverseasBuscardRechargeActivity.this.mTrafficOrder == null || OverseasBuscardRechargeActivity.this.cardOperateLogicManager == null) {
                isNeedStartflow = false;
            } else {
                isNeedStartflow = true;
            }
            if (isNeedStartflow) {
                String message;
                WXPayManager.getInstance().setIsRequest(false);
                OverseasBuscardRechargeActivity.this.mPaused = false;
                OverseasBuscardRechargeActivity.this.mIsFromWindow = true;
                LogC.i(TAG, "user recharge to function");
                message = "Use queryAndHandleUnfinfishedOrders, because user recharge to function, card issue is " + OverseasBuscardRechargeActivity.this.issuerId + ", from " + TAG;
                OverseasBuscardRechargeActivity.this.queryUnfinishedOrders(message);
            }
        }
    }

    /**
     * Runs after the NFC check for the retry button; it calls the presenter directly, so unlike
     * queryUnfinishedOrders it shows no progress and leaves mUnfinishedOrderHandled unchanged.
     */
    class RetryUnfinishedOrderCallback implements CheckNFCAutoOpenCallback {
        RetryUnfinishedOrderCallback() {
        }

        @Override
        public void onNfcAutoOpenChecked() {
            String message = "Use queryAndHandleUnfinfishedOrders, because there is unfinished recharge order to solve , card issue is " + OverseasBuscardRechargeActivity.this.issuerId + ", from " + TAG;
            OverseasBuscardRechargeActivity.this.mPresenter.queryUnfinedOrders(OverseasBuscardRechargeActivity.this.cardOperateLogicManager, OverseasBuscardRechargeActivity.this.issuerId, message, false);
        }
    }

    /**
     * Used when the result page returns anything other than RESULT_OK; it retries through
     * queryUnfinishedOrders, which shows progress and resets the handled flag.
     */
    class RetryRechargeCallback implements CheckNFCAutoOpenCallback {
        RetryRechargeCallback() {
        }

        @Override
        public void onNfcAutoOpenChecked() {
            String message = "Use queryAndHandleUnfinfishedOrders, because retry recharge failed in recharge failed view, now is retrying again, card issue is " + OverseasBuscardRechargeActivity.this.issuerId + ", from " + TAG;
            OverseasBuscardRechargeActivity.this.queryUnfinishedOrders(message);
        }
    }

    /**
     * Attached to the amount-options error dialog, so the OK button, or any other way the dialog
     * is dismissed, closes the whole screen.
     */
    class FinishOnDismissListener implements DialogInterface.OnDismissListener {
        FinishOnDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            OverseasBuscardRechargeActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init() runs inside super.onCreate and already queries through this manager.
        cardOperateLogicManager = LogicApiFactory.createCardOperateApi(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters() {
        if (this.mPresenter == null) {
            this.mPresenter = new BuscardRechargePresenter();
        }
        addPresenter(this.mPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nfc_activity_buscard_recharge_overseas;
    }

    @Override
    public void init() {
        if (initParams()) {
            initMultiCondition();
            initViews();
            loadData();
            ScheduleUtil.registerCallback(this);
            this.mContext = this;
            return;
        }
        LogC.i(TAG, "the params is invalid", false);
        finish();
    }

    /**
     * Fails only when the issuerId extra is empty; the enter source may be absent and then never
     * matches the push value.
     */
    private boolean initParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.issuerId = intent.getStringExtra("issuerId");
        if (TextUtils.isEmpty(this.issuerId)) {
            LogC.i(TAG, "initParams false as issuerId is null");
            return false;
        }
        this.mEnterSource = intent.getStringExtra(EXTRA_KEY_ENTER_SOURCE);
        // The contact number is looked up once and reused in the error messages and error dialogs.
        this.mServiceTel = BusCardUtils.getContactNumber(this.issuerId);
        return true;
    }

    /**
     * Binds views and builds the three managers; the currency unit must be read before
     * RechargeBtnManage is created, because the constructor receives it, and the config callback
     * may later replace it through setParam.
     */
    private void initViews() {
        setTitle(R.string.nfc_buscard_recharge_title);
        this.mCurrencyUnit = getString(R.string.nfc_money_type);
        initNoticeViews();
        initCardImage();
        initCardDescList();
        initRetryViews();
        this.mBalanceLayout = (LinearLayout) findViewById(R.id.buscard_go_recharge_with_balance_rl);
        this.mBalanceDescView = (TextView) findViewById(R.id.tv_buscard_go_recharge_with_balance_desc);
        this.mGoRechargeButton = (Button) findViewById(R.id.btn_buscard_go_recharge_with_balance);
        this.mGoRechargeButton.setOnClickListener(this);
        initRechargeBtnManage();
        initPayDetailManage();
        initCouponManage();
        initAdaptation();
        this.mBalanceProgressDialog = WidgetBuilder.createProgressDialog(this);
        this.mBalanceProgressDialog.setCanceledOnTouchOutside(false);
        // Clears the flag at start, so a request flag left set before this screen opened cannot
        // satisfy the checks in onWindowFocusChanged and the handler.
        WXPayManager.getInstance().setIsRequest(false);
    }

    private void initMultiCondition() {
        LogC.i(TAG, "BuscardRechargeAcitvity multiCondition, begin");
        // Card info, unfinished orders and one more condition must be reported before the loading dialog closes.
        this.mMultiCondition = new MultiCondition(3, () -> showNotice());
    }

    /**
     * Despite its name it only closes the loading dialog, through runOnUiThread, so the dialog is
     * dismissed on the UI thread whichever thread reports the last condition.
     */
    private void showNotice() {
        runOnUiThread(() -> cancelLoading());
    }

    private void cancelLoading() {
        cancelProgress();
    }

    private void initNoticeViews() {
        this.mNoticeTextView = (AutoScrollTextView) findViewById(R.id.astv_notice_content);
        this.mNoticeLayout = (RelativeLayout) findViewById(R.id.rl_recharge_notice);
        this.mNoticeLayout.setOnClickListener(this);
    }

    private void initCardImage() {
        this.mCardImage = (RoundCornersImageView) findViewById(R.id.buscard_recharge_card_image);
        TransportUIUtil.setCardImageSizeAuto(this, this.mCardImage);
    }

    private void initCardDescList() {
        MyListView cardDescListView = (MyListView) findViewById(R.id.lv_card_desc);
        this.mCardDescAdapter = new CardDescAdapter(this, this.mCardDescList);
        this.mCardDescAdapter.setReportIssuerID(this.issuerId);
        cardDescListView.setAdapter(this.mCardDescAdapter);
    }

    private void initRetryViews() {
        this.mRetryWrapper = (LinearLayout) findViewById(R.id.overseas_recharge_retry_wrapper);
        this.mRetryButton = (Button) findViewById(R.id.overseas_retry_button);
        this.mRetryButton.setOnClickListener(this);
    }

    private void initRechargeBtnManage() {
        LinearLayout rechargeLayout = (LinearLayout) findViewById(R.id.recharge_btn_layout);
        this.mRechargeBtnManage = new RechargeBtnManage(this, rechargeLayout, this.mCurrencyUnit, "Recharge", this.issuerId);
        // Each tap on an amount button passes through onRechargeMoneyChanged.
        this.mRechargeBtnManage.setClickListener(view -> onRechargeMoneyChanged(view));
    }

    /**
     * Stores the new amount, recomputes the payable amount with the current coupon, then lets the
     * coupon row decide what to show for that amount.
     */
    private void onRechargeMoneyChanged(View view) {
        this.mSelectedMoney = this.mRechargeBtnManage.getCurrentMoney();
        if (this.mPayDetailInfoManage != null) {
            this.mPayDetailInfoManage.refreshPaymentMoney(this.mRechargeBtnManage.getCurrentMoney(), this.mCouponInfoManage.getCurrentCouponInfo());
        }
        if (this.mCouponInfoManage != null) {
            this.mCouponInfoManage.showByCurrentMoney(this.mSelectedMoney);
        }
    }

    private void initPayDetailManage() {
        this.mPayDetailLayout = (LinearLayout) findViewById(R.id.recharge_money_detail_layout);
        this.mPayDetailInfoManage = new PayDetailInfoManage(this, this.mPayDetailLayout, "Recharge");
        // Among the pay-detail clicks only the open-card button id starts a recharge; all other
        // ids are ignored.
        this.mPayDetailInfoManage.setClickListener(view -> handleOpenCardClick(view));
        this.mManageList.add(this.mPayDetailInfoManage);
    }

    private void handleOpenCardClick(View view) {
        if (view.getId() == R.id.add_buscard_activity_open_card_btn) {
            onOpenCardRequest();
        }
    }

    private void initCouponManage() {
        this.mCouponLayout = (RelativeLayout) findViewById(R.id.add_buscard_activity_coupon_layout);
        this.mCouponLayout.setOnClickListener(this);
        this.mCouponInfoManage = new CouponInfoManage(this, this.mCouponLayout, "Recharge");
        // When the coupon choice changes, the payable amount is recomputed against the current
        // amount.
        this.mCouponInfoManage.setRefreshListener(() -> refreshPayDetail());
        this.mManageList.add(this.mCouponInfoManage);
    }

    /**
     * Combines the current amount with the current coupon; both managers must already exist, which
     * initViews ensures before any click can arrive.
     */
    private void refreshPayDetail() {
        this.mPayDetailInfoManage.refreshPaymentMoney(this.mRechargeBtnManage.getCurrentMoney(), this.mCouponInfoManage.getCurrentCouponInfo());
    }

    private void loadData() {
        // One loading dialog covers all queries; it closes when the condition counter completes or
        // when a callback calls cancelProgress earlier.
        showProgress(getString(R.string.nfc_loading));
        this.mPresenter.queryTrafficCardInfo(this.cardInfoManager, this.issuerId);
        this.mPresenter.queryPayType(this.issuerId);
        this.mPresenter.queryRechargeMoneyOptions(this.cardOperateLogicManager, this.issuerId);
        this.mPresenter.queryCouponInfo(this.issuerId);
        this.mPresenter.queryCardNotice(this.cardInfoManager, this.issuerId);
        String message = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished recharge order , card issue is " + this.issuerId + ", from " + TAG;
        // The last argument is false here; only the query from doAfterPaySuccess passes true.
        this.mPresenter.queryUnfinedOrders(this.cardOperateLogicManager, this.issuerId, message, false);
        this.mPresenter.queryRechargeConfigInfo(this.issuerId);
    }

    @Override
    public void queryTrafficCardInfoFinished(int resultCode, TrafficCardInfo info) {
        LogC.i(TAG, "queryTrafficCardInfoFinished, resultCode:" + resultCode);
        this.mMultiCondition.notifyCondition(1);
        if (resultCode != 0 || info == null) {
            LogC.e(TAG, "queryTrafficCardInfoFinished, query failed");
            cancelProgress();
            return;
        }
        this.mTrafficCardInfo = info;
        this.mPaymentInfo.setPreMode(info.getMode());
        this.mPaymentInfo.setPrename(info.getName());
        // An empty refund day falls back to "1", while a blank contact day keeps its current
        // value.
        if (TextUtils.isEmpty(this.mTrafficCardInfo.getRefundDay())) {
            this.mRefundDay = "1";
        } else {
            this.mRefundDay = this.mTrafficCardInfo.getRefundDay();
        }
        this.mContactDay = StringUtil.isEmpty(info.getContactDay(), true) ? this.mContactDay : info.getContactDay();
        // The card image comes from the cached product item for the card's product id, using icon
        // variant 2.
        CardProductInfoItem myProductInfoItem = Router.getCardAndIssuerInfoCacheApi(this).cacheCardProductInfoItem(this.mTrafficCardInfo.getProductId());
        this.mCardImage.setImageBitmap(CardPicRescManager.getInstance(this).getCardIcon(myProductInfoItem.getProductId(), 2));
        initCardDescInfo(this.mTrafficCardInfo.getCardDesc());
        // Must run after mTrafficCardInfo is set, because it reads the issuer info from it.
        updateSupportViews();
    }

    @Override
    public void queryUnfinishedOrdersFinished(int resultCode, int resultType, int newErrorCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        this.mMultiCondition.notifyCondition(2);
        queryAndHandleUnfinishedOrderCallback(resultCode, resultType, newErrorCode, orderHandleResultInfo, errorInfo);
    }

    @Override
    public void queryCardNoticeFinished(List<CardNotice> noticeList) {
        if (ListUtils.isEmpty(noticeList)) {
            this.mNoticeLayout.setVisibility(View.GONE);
            return;
        }
        LogC.i(TAG, "queryCardNoticeFinished, noticeList size : " + noticeList.size());
        this.mNoticeList = noticeList;
        this.mNoticeLayout.setVisibility(View.VISIBLE);
        this.mNoticeTextView.setData(noticeList);
        this.mNoticeTextView.startAutoRun();
    }

    @Override
    public void queryPayTypeSuccess(QueryPayChannelListModelResponse response) {
        this.mPayTypeLoaded = true;
        initPayInstances(response.getPayTypeList(), "Recharge");
        this.mPromotionInfoList = response.getPromotionInfoList();
        runOnUiThread(() -> updatePayTypeInfo(response));
    }

    private void updatePayTypeInfo(QueryPayChannelListModelResponse response) {
        this.mPaymentInfo.setPromotionInfoList(response.getPromotionInfoList());
        this.mPaymentInfo.setPayTypeList(response.getPayTypeList());
        this.mPaymentInfo.setPrePaytypes(response.getPayType());
        cancelProgress();
        // Source 2 means the user clicked recharge before the channels loaded, so the recharge
        // continues now with the unfinished-order check still active.
        if (this.mPayTypeRequestSource == 2) {
            startRecharge(true);
        }
    }

    @Override
    public void queryPayTypeFail(QueryPayChannelListModelResponse queryPayTypeResp) {
        this.mPayTypeLoaded = false;
        runOnUiThread(() -> onPayTypeFailed());
    }

    private void onPayTypeFailed() {
        cancelProgress();
        // A failed refetch after a user click shows a dialog; the failure of the initial load only
        // closes the loading dialog.
        if (this.mPayTypeRequestSource == 2) {
            showSimpleDialog(getString(R.string.nfc_get_pay_type_failed));
        }
    }

    @Override
    public void queryRechargeMoneyOptionsFinished(int resultCode, List<IssueMoney> moneys) {
        if (resultCode == 0) {
            this.mRechargeMoneyLoaded = true;
            this.mRechargeBtnManage.attachMoneyInfo(moneys);
            this.mCouponInfoManage.showByCurrentMoney(this.mRechargeBtnManage.getCurrentMoney());
            return;
        }
        LogC.e(TAG, "queryRechargeMoneyOptionsFinished, query failed.");
        showRechargeErrorDialog(resultCode);
    }

    @Override
    public void queryCouponInfoSuccess(QueryUserCouponInfoResponse queryCouponResp) {
        runOnUiThread(() -> handleCouponInfo(queryCouponResp));
    }

    /**
     * Marks the coupon query successful even when the list is empty; non-empty lists are appended
     * and attached to the amount buttons before the coupon row is refreshed.
     */
    private void handleCouponInfo(QueryUserCouponInfoResponse queryCouponResp) {
        List<ServiceCouponInfo> serviceCouponInfoList = queryCouponResp.getServiceCouponInfoList();
        this.mCouponInfoManage.setQueryCouponSuccess(true);
        if (!ListUtils.isEmpty(serviceCouponInfoList)) {
            this.mServiceCouponList.addAll(serviceCouponInfoList);
            this.mRechargeBtnManage.attachCouponInfo(this.mServiceCouponList);
        }
        this.mCouponInfoManage.showByCurrentMoney(this.mRechargeBtnManage.getCurrentMoney());
    }

    @Override
    public void queryCouponInfoFail(QueryUserCouponInfoResponse queryCouponResp) {
        this.mCouponInfoManage.setQueryCouponSuccess(false);
    }

    @Override
    public void queryRechargeConfigInfoFinished(Map<String, String> configInfo) {
        if (!(configInfo == null || configInfo.isEmpty())) {
            this.mCanSelfDefinedAmount = "true".equalsIgnoreCase(configInfo.get("canSelfDefinedAmount"));
            this.mMinSelfDefinedAmount = configInfo.get("minSelfDefinedAmount");
            this.mMaxSelfDefinedAmount = configInfo.get("maxSelfDefinedAmount");
            if (!TextUtils.isEmpty(configInfo.get("CurrencyUnit"))) {
                this.mCurrencyUnit = configInfo.get("CurrencyUnit");
            }
        } else {
            this.mCanSelfDefinedAmount = true;
            this.mMinSelfDefinedAmount = "100";
            this.mMaxSelfDefinedAmount = "1000";
        }
        this.mRechargeBtnManage.setParam(this.mCurrencyUnit, this.mCanSelfDefinedAmount, this.mMinSelfDefinedAmount, this.mMaxSelfDefinedAmount);
        // The pay-detail row only gets the currency unit; its second flag is always false here.
        this.mPayDetailInfoManage.setParams(this.mCurrencyUnit, false);
    }

    @Override
    public void createOrderFinished(int resultCode, TrafficOrder trafficOrder, int newErrorCode, ErrorInfo errorInfo) {
        cancelProgress();
        if (resultCode == 0 && (trafficOrder == null || trafficOrder.getApplyOrders() == null || trafficOrder.getApplyOrders().isEmpty())) {
            LogC.e(TAG, "createOrderFinished, order not created.");
            return;
        }
        if (this.mSelectPayMethodFragment != null) {
            this.mSelectPayMethodFragment.startCountDownTimer(resultCode);
        }
        LogC.i(TAG, "applyRechargeOrderCallback, resultCode=" + resultCode);
        if (resultCode == 0) {
            this.mTimeRecord.setApplyOrderEndTime(System.currentTimeMillis());
            dealPayOrderCallback(trafficOrder, resultCode);
            return;
        }
        showDialogMessage(getErrorMessage(resultCode, false), this.mServiceTel);
    }

    @Override
    public void rechargeFinished(int resultCode, int newErrorCode, String flag, ErrorInfo errorInfo) {
        rechargeCallback(resultCode, newErrorCode, flag, errorInfo);
    }

    /**
     * Starts payment only when a pay instance was chosen in onSelectedCallback. It stores the
     * order, starts pay2 with onPayFinished as callback, and starts the schedule task with the
     * first apply order's id; mTrafficCardInfo must be loaded because its aid is read without a
     * check.
     */
    public void dealPayOrderCallback(TrafficOrder trafficOrder, int resultCode) {
        this.mHianalyticsSceneInfo = HianalyticsUtil.buildEvent("Wallet_002003", this.issuerId, 0);
        HianalyticsUtil.startStamp(this.mHianalyticsSceneInfo);
        if (this.mPayInstance != null) {
            this.mTimeRecord.setPayOrderStartTime(System.currentTimeMillis());
            this.mPayType = trafficOrder.getPayType();
            this.mTrafficOrder = trafficOrder;
            this.mPayInstance.pay2((payResultCode, payResultDesc) -> onPayFinished(payResultCode, payResultDesc), trafficOrder);
            if (this.mScheduleTask == null) {
                this.mScheduleTask = ScheduleTask.getInstance();
            }
            // The task receives mLocalHandler, so its late lock release comes back through
            // onLockReleased and message 105.
            this.mScheduleTask.setTaskData(this, this.issuerId, this.mTrafficCardInfo.getAid(), this.mTrafficCardInfo, 1, this.mLocalHandler, trafficOrder.getApplyOrders().get(0).getOrderId());
            this.mScheduleTask.startTask();
        }
    }

    /**
     * The schedule task is stopped before the result is examined, so it stops for every outcome;
     * codes other than 0, 1 and 2 are ignored.
     */
    private void onPayFinished(int payResultCode, String payResultDesc) {
        LogC.i(TAG, "pay finished payResultCode " + payResultCode + " payResultDesc is " + payResultDesc);
        stopScheduleTask();
        this.mTimeRecord.setPayOrderEndTime(System.currentTimeMillis());
        switch (payResultCode) {
            case 0:
                handlePaySuccess(payResultCode, payResultDesc);
                return;
            case 1:
                handlePayFailed(payResultCode, payResultDesc);
                return;
            case 2:
                handlePayCanceled(payResultCode, payResultDesc);
                return;
            default:
                return;
        }
    }

    private void handlePaySuccess(int payResultCode, String payResultDesc) {
        // While mIsFromWindow is set this does nothing, because the unfinished-order query started
        // by the handler already covers the paid order.
        LogC.i(TAG, "paySuccess start isFromWindow is " + this.mIsFromWindow);
        if (!this.mIsFromWindow) {
            Router.getNFCOpenApi(this.mContext).checkNfcAutoOpen(this.mContext, () -> onNfcAutoOpenChecked(payResultCode, payResultDesc));
        }
    }

    private void onNfcAutoOpenChecked(int payResultCode, String payResultDesc) {
        LogC.i(TAG, "paySuccess checkNFCForAutoOpen finish");
        doAfterPaySuccess(payResultCode, payResultDesc);
    }

    /**
     * With no stored order, it queries unfinished orders with the last argument true instead of
     * recharging. Otherwise it shows recharge progress, tags the analytics scene with the order id
     * and asks the presenter to write the recharge, whose result arrives in rechargeFinished.
     */
    private void doAfterPaySuccess(int payResultCode, String payResultDesc) {
        LogC.i(TAG, "doAfterPaySuccess start");
        if (this.mTrafficOrder == null) {
            LogC.i(TAG, "pay success but not traffic order " + this.mPayType);
            showProgress(getString(R.string.nfc_loading));
            String message = "Use queryAndHandleUnfinfishedOrders, because trafficOrder is null after " + this.mPayInstance.getPayType() + ", card issue is " + this.issuerId + ", from " + TAG;
            this.mPresenter.queryUnfinedOrders(this.cardOperateLogicManager, this.issuerId, message, true);
            return;
        }
        NfcHianalyticsUtil.reportUserAction(this, "traffic_card_recharge_click_to_pay");
        showProgress(getString(R.string.nfc_bus_card_recharge));
        HianalyticsUtil.setOrderNumber(this.mHianalyticsSceneInfo, this.mTrafficOrder.getOrderId());
        this.mTimeRecord.setRechargeToSEStartTime(System.currentTimeMillis());
        LogC.i(TAG, "pay success start recharge");
        this.mPresenter.recharge(this.cardOperateLogicManager, this.issuerId, this.mTrafficOrder);
        HianalyticsUtil.reportEventInfo(this.mHianalyticsSceneInfo, "0", 0, null, payResultDesc, null);
    }

    /**
     * A failed payment only uploads a log and reports analytics; the screen stays as it is so the
     * user can try again.
     */
    private void handlePayFailed(int payResultCode, String payResultDesc) {
        LogUploadOperator.getInstance(this).uploadRechargeLog(this.issuerId, "1400", "1400", "pay issue card money payFailed", null, null, null, null, null, null, PayChannelUtil.PAYTYPE_INT2STR.get(this.mPayType));
        HianalyticsUtil.reportEventInfo(this.mHianalyticsSceneInfo, "Wallet_002003001", -1, String.valueOf(payResultCode), "BuscardRechargeActivity " + payResultDesc, null);
        HianalyticsUtil.reportLog("HMS_Pay_Failed", payResultDesc);
    }

    private void handlePayCanceled(int payResultCode, String payResultDesc) {
        LogC.i(TAG, "BuscardRechargeAcitvity payCanceled, payCanceled");
        HianalyticsUtil.reportEventInfo(this.mHianalyticsSceneInfo, "Wallet_002003002", -1, String.valueOf(payResultCode), payResultDesc, "-2");
        HianalyticsUtil.reportLog("HMS_Pay_Failed", payResultDesc);
    }

    /**
     * An empty description leaves the current list untouched; otherwise the list is replaced and
     * pushed to the adapter only when parsing produced entries.
     */
    private void initCardDescInfo(String cardDesc) {
        if (TextUtils.isEmpty(cardDesc)) {
            LogC.i(TAG, "BusCardRechargeActivity, initCardDescInfo cardDesc is null.");
            return;
        }
        this.mCardDescList.clear();
        this.mCardDescList.addAll(TransportParserUtil.parseCardDesc(cardDesc));
        if (this.mCardDescList.size() > 0) {
            this.mCardDescAdapter.setData(this.mCardDescList);
        }
    }

    /**
     * When recharge is not supported, the coupon and pay-detail managers are told so, and the
     * retry button is disabled and recoloured.
     */
    private void updateSupportViews() {
        this.mSupportCoupon = CheckVersionAndModelUtil.isSupportCoupon(this, this.mTrafficCardInfo.getIssuerInfo());
        if (this.mSupportCoupon) {
            this.mCouponLayout.setVisibility(View.VISIBLE);
        } else {
            this.mCouponLayout.setVisibility(View.GONE);
        }
        if (!CheckVersionAndModelUtil.isSupportRecharge(this, this.mTrafficCardInfo.getIssuerInfo())) {
            this.mCouponInfoManage.setSupportRecharge(false);
            this.mPayDetailInfoManage.setSupportRecharge(false);
            this.mRetryButton.setEnabled(false);
            this.mRetryButton.setTextColor(getResources().getColor(R.color.emui_functional_blue));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mPayService = HwPayService.getInstance();
        this.mPayService.connect(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        String aid = this.mTrafficCardInfo != null ? this.mTrafficCardInfo.getAid() : "";
        CHRHianalyticsUtil.startDumpInfoReport(this, 2, this.issuerId, aid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mPayService != null) {
            this.mPayService.disconnect();
        }
    }

    private void initAdaptation() {
        // Below EMUI SDK 21 the layout keeps its default paddings.
        if (BuildEx.VERSION.EMUI_SDK_INT < 21) {
            LogX.e("adapterViewPadding", "EMUI Lower Than Need SDK");
            return;
        }
        int des_layout_margin = getResources().getDimensionPixelOffset(R.dimen.emui_dimens_text_margin_tertiary);
        UiUtil.adapterViewPadding(findViewById(R.id.tv_card_name), 0, 0, 0, 0);
        UiUtil.adapterViewPadding(findViewById(R.id.lv_card_desc), 0, 0, 0, 0);
        UiUtil.adapterViewPadding(findViewById(R.id.buscard_recharge_chose_des), 0, 0, 0, 0);
        UiUtil.adapterViewPadding(findViewById(R.id.add_buscard_activity_coupon_layout), 0, des_layout_margin, 0, des_layout_margin);
        UiUtil.adapterViewPadding(findViewById(R.id.buscard_rety_rl), 0, 0, 0, 0);
        UiUtil.adapterViewPadding(findViewById(R.id.buscard_go_recharge_with_balance_rl), 0, 0, 0, 0);
        adaptPadding(findViewById(R.id.ll_opening_charge_container), findViewById(R.id.recharge_money_detail_layout));
    }

    /**
     * The first view loses its padding; the second gets the start dimension on both sides and a
     * small top margin.
     */
    private void adaptPadding(View layout1, View layout2) {
        int pading1 = getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        UiUtil.adapterViewPadding(layout1, 0, 0, 0, 0);
        UiUtil.adapterViewPadding(layout2, pading1, getResources().getDimensionPixelOffset(R.dimen.margin_s), pading1, 0);
    }

    @Override
    public void onPositiveClick() {
        TransportJumpUtil.openOneKeyRecovery(this, "com.huawei.bus.intent.action.RCOVER_HOME");
    }

    @Override
    public void onLockReleased(boolean isCallBackInTime) {
        if (!isCallBackInTime) {
            LogC.i(TAG, "releaseLockCallback start");
            this.mLocalHandler.sendEmptyMessageDelayed(105, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.overseas_retry_button == id) {
            LogC.i(TAG, "BuscardRechargeAcitvity: Click on recharge_unfishedorder_retry_btn ");
            if (this.mHasUnfinishedOrder) {
                Router.getNFCOpenApi(this).checkNfcAutoOpen(this, new RetryUnfinishedOrderCallback());
            }
        } else if (R.id.rl_recharge_notice == id) {
            LogC.i(TAG, "BuscardRechargeAcitvity: Click on rl_recharge_notice ");
            int position = this.mNoticeTextView.getCurrentPosition();
            if (this.mNoticeList != null) {
                goIntoWebView(this.mNoticeList.get(position).getTitle(), this.mNoticeList.get(position).getClickUrl());
            } else {
                LogC.i(TAG, "BusCardRechargeAcitvity, noticeList is null!");
            }
            NfcHianalyticsUtil.onReportTrafficEvent(this.mContext, "Transportation_Function_Recharge_RechargeAmountSelect_Announce", this.issuerId);
        } else if (R.id.btn_buscard_go_recharge_with_balance == id) {
            LogC.i(TAG, "BuscardRechargeAcitvity: Click on btn_buscard_go_recharge_with_balance ");
            if (!this.mBalanceProgressDialog.isShowing()) {
                showProgress(this.mBalanceProgressDialog, getString(R.string.nfc_bus_card_recharge), false, null);
            }
            // The order created here is not kept, so this click only shows the balance progress
            // dialog.
            new TrafficOrder().setBalance(this.mBalance);
        } else {
            LogC.i(TAG, "do nothing");
        }
    }

    /**
     * The time record is reset before the NFC check, so the recorded start time belongs to this
     * click; the analytics event is sent without waiting for the check.
     */
    private void onOpenCardRequest() {
        this.mTimeRecord.clearTimeRecord();
        this.mTimeRecord.setRechargeStartTime(System.currentTimeMillis());
        Router.getNFCOpenApi(this.mContext).checkNfcAutoOpen(this.mContext, new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                OverseasBuscardRechargeActivity.this.requestPayTypeThenRecharge();
            }
        });
        LogC.i(TAG, "BuscardRechargeAcitvity: Click on add_buscard_activity_open_card_btn ");
        NfcHianalyticsUtil.onReportTrafficEvent(this.mContext, "Transportation_Function_Recharge_RechargeAmountSelect_Recharge", this.issuerId);
    }

    /**
     * When channels are already loaded the recharge starts at once; otherwise source 2 makes
     * queryPayTypeSuccess continue it once the channels arrive.
     */
    private void requestPayTypeThenRecharge() {
        if (this.mPayTypeLoaded) {
            startRecharge(true);
            return;
        }
        showProgress(getString(R.string.nfc_loading));
        this.mPayTypeRequestSource = 2;
        this.mPresenter.queryPayType(this.issuerId);
    }

    /**
     * Runs through these gates in order: the unfinished-order prompt, the amount-options check,
     * then the multi-pay-mode test. The continue dialog calls it again with false, which skips
     * only the first gate.
     */
    private void startRecharge(boolean queryUnfinishedOrder) {
        // An unfinished order exists: ask the user before a new order is created.
        if (queryUnfinishedOrder && this.mHasUnfinishedOrder) {
            showContinuePayDialog(this.mSelectedMoney);
            return;
        }
        if (!this.mRechargeMoneyLoaded) {
            showSimpleDialog(getString(R.string.nfc_get_recharge_amount_failed));
            return;
        }
        // True for mode 14 with issuer "t_sh_01", or for mode 20 or 22 when the card has a
        // non-empty traffic pay type, because && binds tighter than ||. For example, mode 22 with
        // a pay type opens the picker, while mode 22 with an empty one creates the order directly.
        boolean isMultiPayMode = this.mTrafficCardInfo != null
                && (14 == this.mTrafficCardInfo.getMode() && "t_sh_01".equals(this.issuerId)
                || (20 == this.mTrafficCardInfo.getMode() || 22 == this.mTrafficCardInfo.getMode())
                && !TextUtils.isEmpty(this.mTrafficCardInfo.getTrafficPayType()));
        if (isMultiPayMode) {
            LogC.i(TAG, "recharege isMultiPayMode is ok");
            gotoSelectPayMethod();
            return;
        }
        showProgress(getString(R.string.nfc_loading));
        // No pay type is set on this order, unlike createOrderByPayType, and the activity code is
        // filled before the order request is sent.
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(2, this.mSelectedMoney);
        applyOrderInfo.setMoneyInfo(this.mSelectedMoney);
        this.mTimeRecord.setApplyOrderStartTime(System.currentTimeMillis());
        setActivityCode(applyOrderInfo);
        this.mPresenter.createRechargeOrder(this.cardOperateLogicManager, applyOrderInfo, this.issuerId);
        // Reports the card name, issuer, the order's pay type and the supported types for
        // analytics; the card name is left out when card info never loaded.
        Map<String, String> params = new LinkedHashMap<>();
        if (this.mTrafficCardInfo != null) {
            params.put("cardName", this.mTrafficCardInfo.getName());
        }
        params.put("mIssuerId", this.issuerId);
        params.put("payType", String.valueOf(applyOrderInfo.getPayType()));
        if (this.mPaymentInfo != null) {
            params.put("support_pay_tpyes", this.mPaymentInfo.getPrePaytypes());
        }
        HianalyticsUtil.reportLog("pay_type", params);
    }

    /**
     * Continue runs startRecharge(false), which skips the unfinished-order check; cancel only
     * dismisses the dialog, and touches outside it do not close it.
     */
    private void showContinuePayDialog(IssueMoney money) {
        HwDialogInterface alertDialog = WidgetBuilder.createDialog(this);
        alertDialog.setTitle(getString(R.string.nfc_warn_title));
        alertDialog.setMessage(getString(R.string.nfc_bus_no_retry_new_order_dialog));
        alertDialog.setPositiveButton(R.string.nfc_continue_pay, (dialog, which) -> onContinuePayClicked(dialog, which));
        alertDialog.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> dismissDialog(dialog, which));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void onContinuePayClicked(DialogInterface dialog, int which) {
        startRecharge(false);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Builds the fragment once from a snapshot of mPaymentInfo. On later calls where the fragment
     * is already added, the current amounts, coupon, channel and feature go through setPayAmount
     * before it is shown again.
     */
    protected void gotoSelectPayMethod() {
        setTitle(R.string.huaweipay_channel_title);
        if (this.mSelectPayMethodFragment == null) {
            if (this.mSelectedMoney != null) {
                this.mPaymentInfo.setIssuerId(this.issuerId);
                // With an applicable coupon the payable amount comes from the pay-detail manager;
                // otherwise it is the plain pay money. For example, pay money 2000 against a
                // coupon minimum of 3000 gives 2000.
                this.mPaymentInfo.setPremount(isCouponApplicable() ? this.mPayDetailInfoManage.getRealPayAmount() : this.mSelectedMoney.getPayMoney());
                this.mPaymentInfo.setPreOriginalAmount(this.mSelectedMoney.getPayMoney());
                this.mPaymentInfo.setPreOrderType(2);
            }
            this.mPaymentInfo.setHaveCoupon(isCouponApplicable());
            this.mPaymentInfo.setCouponMoney(this.mPayDetailInfoManage.getRealCouponAmount());
            if (this.mCouponInfoManage.getCustomInfo() != null) {
                this.mPaymentInfo.setPayChannel(this.mCouponInfoManage.getCustomInfo().getPayChannel());
                this.mPaymentInfo.setFeature(this.mCouponInfoManage.getCustomInfo().getFeature());
            }
            this.mSelectPayMethodFragment = SelectPayMethodFragment.newSelectPayMethodFragment(this.mPaymentInfo, false);
        }
        if (!this.mSelectPayMethodFragment.isAdded()) {
            // The first display adds the fragment into the recharge container with a fixed tag;
            // later displays only show it again.
            getSupportFragmentManager().beginTransaction().add(R.id.recharge_container, this.mSelectPayMethodFragment, "select_fragment_recharge").commit();
        } else {
            if (this.mSelectedMoney != null) {
                if (this.mCouponInfoManage.getCustomInfo() != null) {
                    this.mSelectPayMethodFragment.setPayAmount(isCouponApplicable() ? this.mPayDetailInfoManage.getRealPayAmount() : this.mSelectedMoney.getPayMoney(), this.mPayDetailInfoManage.getRealCouponAmount(), isCouponApplicable(), this.mSelectedMoney.getPayMoney(), this.mCouponInfoManage.getCustomInfo().getPayChannel(), this.mCouponInfoManage.getCustomInfo().getFeature());
                } else {
                    this.mSelectPayMethodFragment.setPayAmount(isCouponApplicable() ? this.mPayDetailInfoManage.getRealPayAmount() : this.mSelectedMoney.getPayMoney(), this.mPayDetailInfoManage.getRealCouponAmount(), isCouponApplicable(), this.mSelectedMoney.getPayMoney(), null, null);
                }
            }
            getSupportFragmentManager().beginTransaction().show(this.mSelectPayMethodFragment).commit();
        }
    }

    /**
     * True only when a coupon exists, an amount is selected and its pay money reaches the coupon
     * minimum. For example, a minimum of 3000 accepts 3000 and rejects 2999.
     */
    private boolean isCouponApplicable() {
        return this.mCouponInfoManage.isHaveCoupon() && this.mSelectedMoney != null && this.mSelectedMoney.getPayMoney() >= this.mCouponInfoManage.getCouponMinPayAmount();
    }

    /**
     * Hiding keeps the fragment and its state for the next display and puts the recharge title
     * back.
     */
    private void hideSelectPayMethodFragment() {
        getSupportFragmentManager().beginTransaction().hide(this.mSelectPayMethodFragment).commit();
        setTitle(R.string.nfc_buscard_recharge_title);
    }

    private void goIntoWebView(String title, String clickUrl) {
        // A blank title or URL opens nothing.
        if (StringUtil.isEmpty(title, true) || StringUtil.isEmpty(clickUrl, true)) {
            LogC.i(TAG, "BuscardRechargeAcitvity goIntoWebview, title or url is empty.");
            return;
        }
        WalletWebViewIntentData mWalletWebViewIntentData = new WalletWebViewIntentData();
        mWalletWebViewIntentData.setUrl(clickUrl);
        mWalletWebViewIntentData.setTitle(title);
        mWalletWebViewIntentData.setDicName("awards");
        WalletWebViewActivity.startWalletWebViewActivity(this, mWalletWebViewIntentData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent safeData = new SafeIntent(data);
        this.mPayService.onActivityResult(requestCode, safeData, this);
        for (BaseManage manage : this.mManageList) {
            manage.notifyInfo(requestCode, resultCode, data);
        }
        if (this.mTrafficCardInfo != null && this.mTrafficCardInfo.isNeedRechargeScript()) {
            RechargeFlowManager.getInstance().clearNfcListener();
        }
        if (requestCode == 101) {
            handleResultPageResult(resultCode);
        }
    }

    /**
     * -1 is RESULT_OK, so the result is passed back up and the screen closes. Any other value,
     * including backing out of the result page, retries through the NFC check and an
     * unfinished-order query.
     */
    public void handleResultPageResult(int resultCode) {
        if (resultCode == -1) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Router.getNFCOpenApi(this.mContext).checkNfcAutoOpen(this.mContext, new RetryRechargeCallback());
    }

    /**
     * Ignored once the activity is finishing. Flag "1" forwards the code to RechargeFlowManager
     * and leaves the progress dialog open. On success the screen closes and may start the main
     * activity, except that pay type 3 keeps it open when it is not in the foreground.
     */
    public void rechargeCallback(int resultCode, int newErrorCode, String flag, ErrorInfo errorInfo) {
        if (isFinishing()) {
            LogC.w(TAG, "BuscardRechargeAcitvity rechargeCallback failed. activity finished.");
            return;
        }
        LogC.i(TAG, "rechargeCallback, resultCode=" + resultCode + " flag=" + flag);
        if ("1".equals(flag)) {
            RechargeFlowManager.getInstance().dispatchScriptResult(resultCode);
            return;
        }
        cancelProgress();
        if (resultCode == 0) {
            LogC.i(TAG, "rechargeCallback, recharge success");
            this.mTimeRecord.setRechargeToSEEndTime(System.currentTimeMillis());
            this.mTimeRecord.setRechargeEndTime(System.currentTimeMillis());
            showToast(R.string.nfc_bus_card_recharge_success);
            setResult(RESULT_OK);
            // Passes a count of 1 because this path handles a single order.
            BusCardNotificationUtil.queryRechargeAndNotify(this, this.issuerId, 1);
            BuscardRechargePresenter.reportRechargeSuccess(this.mTimeRecord, this.issuerId, this.mPayType);
            if (this.mPayType == 3) {
                LogC.i(TAG, "rechargeCallback, recharge success for huaweipay");
                if (!TransportCommonUtil.isForeground(this.mContext, "OverseasBuscardRechargeActivity")) {
                    return;
                }
            }
            finish();
            gotoMainActivityIfPush();
            return;
        }
        handleRechargeFailed(resultCode, newErrorCode);
    }

    /**
     * Builds the result page from the error codes; RechargeUtils decides whether retrying is
     * offered, and the order number comes from the current order. The last argument to
     * startBindBusResult is true only for codes 1306, 1307 and 1308.
     */
    private void handleRechargeFailed(int resultCode, int newErrorCode) {
        String aid = this.mTrafficCardInfo != null ? this.mTrafficCardInfo.getAid() : "";
        LogC.e(TAG, "rechargeCallback, recharge failed");
        boolean isRetry = RechargeUtils.isRetryableError(resultCode, newErrorCode);
        ResultPageInfo resultPageInfo = new ResultPageInfo();
        resultPageInfo.setResult(getString(R.string.nfc_bus_card_recharge_fail_dialog_content));
        resultPageInfo.setResultCode(resultCode);
        resultPageInfo.setNewResultCode(newErrorCode);
        resultPageInfo.setReason(getErrorMessage(newErrorCode, isRetry));
        resultPageInfo.setOprType(1);
        resultPageInfo.setIssuerId(this.issuerId);
        resultPageInfo.setAid(aid);
        resultPageInfo.setEntranceType(0);
        resultPageInfo.setNeedRetry(isRetry);
        resultPageInfo.setOpenCard(false);
        resultPageInfo.setOrderId(RechargeUtils.getOrderNo(this.mTrafficOrder));
        resultPageInfo.setFromType(1);
        TransportJumpUtil.startBindBusResult(this, resultPageInfo, 101, resultCode == 1306 || resultCode == 1307 || resultCode == 1308);
    }

    /**
     * Starts the main activity by explicit component name only when the screen was entered from a
     * push.
     */
    private void gotoMainActivityIfPush() {
        if (ENTER_SOURCE_PUSH.equals(this.mEnterSource)) {
            ComponentName mComponentName = new ComponentName(getPackageName(), "com.huawei.wallet.view.MainActivity");
            Intent mIntent = new Intent();
            mIntent.setComponent(mComponentName);
            SafeStartActivityUtil.startActivity(this, new SafeIntent(mIntent));
        }
    }

    private void stopScheduleTask() {
        // The reference is dropped after stopping, so the next payment calls
        // ScheduleTask.getInstance again.
        if (this.mScheduleTask != null) {
            this.mScheduleTask.stopTask();
            this.mScheduleTask = null;
        }
    }

    /**
     * Shows the amount-options error; the message depends on issuer and result code, with the
     * default recharge text as fallback.
     */
    private void showRechargeErrorDialog(int resultCode) {
        this.mErrorDialog = WidgetBuilder.createDialog(this);
        this.mErrorDialog.setTitle(R.string.nfc_card_list_dialog_title);
        this.mErrorDialog.setMessage(ServerAccessRechargeErrorStringUtil.getErrorMessage(this, this.issuerId, resultCode, getString(R.string.nfc_traffic_recharge_default_msg)));
        this.mErrorDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogC.i(TAG, "BuscardRechargeAcitvity: Click on OK ");
                OverseasBuscardRechargeActivity.this.mErrorDialog.dismiss();
            }
        });
        this.mErrorDialog.setOnDismissListener(new FinishOnDismissListener());
        this.mErrorDialog.setCanceledOnTouchOutside(false);
        this.mErrorDialog.show();
    }

    /**
     * Codes above 10000000 use the server-access messages. Otherwise the common message wins when
     * one exists, and the issuer-specific defaults come last. For example, 18113011 takes the
     * first path.
     */
    protected String getErrorMessage(int errorCode, boolean isRetry) {
        if (errorCode > 10000000) {
            return ServerAccessRechargeErrorStringUtil.getErrorMessage(this, this.issuerId, errorCode, getString(R.string.nfc_traffic_recharge_default_msg));
        }
        String errorMsg = CommonErrorMessageDistinctUtil.getInstance().getCommonErrorMessage(this.mContext, errorCode);
        if (errorMsg != null) {
            return errorMsg;
        }
        return getDefaultErrorMessage(errorCode, isRetry);
    }

    /**
     * The flag passed on is true only for issuer ids "90000028" and "t_ls_beijing". When the
     * shared helper returns nothing, 1309 joins the contact-day text with the refund text
     * formatted with 3 and 5, 1310 gives only the first part, 4006 only the second, and any other
     * code picks the retry or customer-service text.
     */
    private String getDefaultErrorMessage(int errorCode, boolean isRetry) {
        boolean isShanghai;
        if ("90000028".equals(this.issuerId) || "t_ls_beijing".equals(this.issuerId)) {
            isShanghai = true;
        } else {
            isShanghai = false;
        }
        String message = CommonErrorMessageDistinctUtil.getErrorMsg(this.mContext, errorCode, isShanghai, this.mRefundDay, this.mServiceTel);
        if (message != null) {
            return message;
        }
        switch (errorCode) {
            case 1309:
                return new StringBuilder(getString(R.string.nfc_recharge_failed_not_retryable, new Object[]{this.mContactDay})).append(getString(R.string.nfc_recharge_failed_not_retryable_will_refund, new Object[]{Integer.valueOf(3), Integer.valueOf(5)})).toString();
            case 1310:
                return getString(R.string.nfc_recharge_failed_not_retryable, new Object[]{this.mContactDay});
            case 4006:
                return getString(R.string.nfc_recharge_failed_not_retryable_will_refund, new Object[]{Integer.valueOf(3), Integer.valueOf(5)});
            default:
                if (isRetry) {
                    return getString(R.string.nfc_recharge_fail_retry_no_need_pay);
                }
                return getString(R.string.nfc_recharge_fail_customer_service_fmt, new Object[]{this.mServiceTel});
        }
    }

    /**
     * Code 29 is ignored entirely, leaving the order and the handled flag as they were. For any
     * other code the current order is saved locally and cleared. A failed query opens the result
     * page only while an unfinished order is known, and retry is withheld only for 1310 together
     * with 18113011.
     */
    public void queryAndHandleUnfinishedOrderCallback(int resultCode, int resultType, int newErrorCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        if (resultCode != 29) {
            LogC.i(TAG, "queryAndHandleUnfinishedOrderCallback resultCode = " + resultCode + ",resultType = " + resultType + ",newErrorCode = " + newErrorCode);
            TrafficOrder handledOrder = this.mTrafficOrder;
            this.mTrafficOrder = null;
            this.mUnfinishedOrderHandled = true;
            if (resultCode != 0) {
                if (this.mHasUnfinishedOrder) {
                    IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCacheApi(this).cacheIssuerInfoItem(this.issuerId);
                    boolean needRetry = resultCode != 1310 || newErrorCode != 18113011;
                    ResultPageInfo resultPageInfo = new ResultPageInfo();
                    resultPageInfo.setResult(getString(R.string.nfc_bus_card_recharge_fail_dialog_content));
                    resultPageInfo.setResultCode(resultCode);
                    resultPageInfo.setNewResultCode(newErrorCode);
                    resultPageInfo.setReason(getErrorMessage(newErrorCode, true));
                    resultPageInfo.setOprType(1);
                    resultPageInfo.setIssuerId(this.issuerId);
                    resultPageInfo.setAid(issuerInfoItem.getAid());
                    resultPageInfo.setEntranceType(0);
                    resultPageInfo.setNeedRetry(needRetry);
                    resultPageInfo.setOpenCard(this.mOpenCard);
                    resultPageInfo.setOrderId(RechargeUtils.getOrderNo(handledOrder));
                    resultPageInfo.setFromType(1);
                    TransportJumpUtil.startBindBusResult(this, resultPageInfo, 101, true);
                    return;
                }
                return;
            } else if (orderHandleResultInfo != null) {
                LogC.i(TAG, "queryAndHandleUnfinishedOrderCallback total cnt : " + orderHandleResultInfo.toString());
            }
            switch (resultType) {
                // The saved order is put back just long enough for showBalanceReachLimit to read
                // its order number, then cleared again.
                case 1201:
                    this.mTrafficOrder = handledOrder;
                    showBalanceReachLimit(resultCode, newErrorCode, errorInfo);
                    this.mTrafficOrder = null;
                    return;
                case 10004:
                    // Shows the balance row only when the result carries a positive balance.
                    updateBalanceView(orderHandleResultInfo);
                    return;
                case 10000:
                    // The success toast appears only when the retry banner was visible, that is,
                    // when a pending order has now been completed.
                    cancelProgress();
                    if (this.mRetryWrapper != null && this.mRetryWrapper.getVisibility() == View.VISIBLE) {
                        this.mRetryWrapper.setVisibility(View.GONE);
                        showToast(R.string.nfc_bus_card_recharge_success);
                        return;
                    }
                    return;
                case 10001:
                    // Shows the retry banner and arms the retry button; the open-card flag becomes
                    // true only for a single pending issue-card order.
                    this.mRetryWrapper.setVisibility(View.VISIBLE);
                    this.mOpenCard = isSingleOrder(orderHandleResultInfo);
                    this.mHasUnfinishedOrder = true;
                    cancelProgress();
                    return;
                case 10002:
                    cancelProgress();
                    // Stores the issuer id under recharge_success with a synchronous commit before
                    // the screen finishes.
                    this.mContext.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE).edit().putString("recharge_success", this.issuerId).commit();
                    showToast(R.string.nfc_bus_card_recharge_success);
                    if (orderHandleResultInfo != null) {
                        // The notification gets the number of recharge orders that were handled.
                        BusCardNotificationUtil.queryRechargeAndNotify(this, this.issuerId, orderHandleResultInfo.getRechargeOrderCount());
                    }
                    this.mHasUnfinishedOrder = false;
                    setResult(RESULT_OK);
                    finish();
                    return;
                default:
                    LogC.e(TAG, "queryAndHandleUnfinishedOrderCallback err, return resultType : " + resultType);
                    // Unexpected types only close the balance progress dialog; the general loading
                    // dialog stays as it is.
                    dismissUnfinishedProgress();
                    return;
            }
        }
    }

    /**
     * True only when there is exactly one issue-card order and exactly one order overall. For
     * example, 1 and 1 gives true, while 1 and 2 gives false.
     */
    private boolean isSingleOrder(OrderHandleResultInfo orderResult) {
        if (orderResult == null) {
            return false;
        }
        if (orderResult.getIssueCardOrderCount() != 1) {
            return false;
        }
        return orderResult.getTotalOrderCount() == 1;
    }

    /**
     * The result page opens only when card info is loaded, because its aid is needed; the screen
     * finishes in both cases.
     */
    private void showBalanceReachLimit(int resultCode, int newErrorCode, ErrorInfo errorInfo) {
        cancelProgress();
        if (this.mTrafficCardInfo != null) {
            ResultPageInfo resultPageInfo = new ResultPageInfo();
            resultPageInfo.setResult(getString(R.string.nfc_bus_card_recharge_fail_dialog_content));
            resultPageInfo.setResultCode(resultCode);
            resultPageInfo.setNewResultCode(newErrorCode);
            resultPageInfo.setReason(getString(R.string.nfc_bus_card_balance_reach_limit));
            resultPageInfo.setOprType(1);
            resultPageInfo.setIssuerId(this.issuerId);
            resultPageInfo.setAid(this.mTrafficCardInfo.getAid());
            resultPageInfo.setEntranceType(0);
            resultPageInfo.setNeedRetry(false);
            resultPageInfo.setOpenCard(false);
            resultPageInfo.setErrorInfo(errorInfo);
            resultPageInfo.setOrderId(RechargeUtils.getOrderNo(this.mTrafficOrder));
            resultPageInfo.setFromType(1);
            TransportJumpUtil.startBindBusResult(this, resultPageInfo, 101, true);
        }
        finish();
    }

    /**
     * Zero, negative or missing balances leave the row hidden and mBalance unchanged.
     */
    private void updateBalanceView(OrderHandleResultInfo orderHandleResultInfo) {
        if (orderHandleResultInfo == null) {
            return;
        }
        if (orderHandleResultInfo.getBalance() <= 0) {
            return;
        }
        this.mBalance = orderHandleResultInfo.getBalance();
        this.mBalanceLayout.setVisibility(View.VISIBLE);
        this.mBalanceDescView.setText(getString(R.string.nfc_buscard_go_recharge_with_balance_desc, new Object[]{TransportMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(orderHandleResultInfo.getBalance()))}));
    }

    /**
     * Leaves the dialog alone when the activity is finishing.
     */
    private void dismissUnfinishedProgress() {
        if (isFinishing()) {
            LogC.w(TAG, "dismissDealUnfinishedOrderProgress, activity is finishing");
        } else if (this.mBalanceProgressDialog.isShowing()) {
            this.mBalanceProgressDialog.dismiss();
        }
    }

    /**
     * After the NFC check, writes the recharge again with the stored mTrafficOrder, which may be
     * null when no payment was recorded.
     */
    @Override
    public void onRechargeNfcResult(int param) {
        LogC.i(TAG, "BuscardRechargeAcitvity, notifyVerify");
        Router.getNFCOpenApi(this.mContext).checkNfcAutoOpen(this.mContext, new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                OverseasBuscardRechargeActivity.this.mPresenter.recharge(OverseasBuscardRechargeActivity.this.cardOperateLogicManager, OverseasBuscardRechargeActivity.this.issuerId, OverseasBuscardRechargeActivity.this.mTrafficOrder);
            }
        });
    }

    /**
     * Resets the order and return-from-payment flags, looks up the promotion id for the chosen
     * channel and reports the choice. Unsupported types or channels with no instance stop here;
     * otherwise prePay must return 0 before an order is created.
     */
    @Override
    public void onSelectedCallback(int payType) {
        LogC.i(TAG, "onSelectedCallback paymethod is:" + payType);
        this.mTrafficOrder = null;
        WXPayManager.getInstance().setIsRequest(false);
        this.mPaused = false;
        this.mIsFromWindow = false;
        this.mPayChannelPromotionId = PayChannelUtil.getPayChannelPromotionId(payType, this.mPromotionInfoList);
        this.mPresenter.reportPayMethod(this.mContext, this.issuerId, payType);
        if (PayInstanceManager.isSupportedPayType(payType)) {
            this.mPayInstance = this.payInstances.get(PayChannelUtil.PAYTYPE_INT2STR.get(payType));
            if (this.mPayInstance == null) {
                LogC.e(TAG, "the instance of paymethod is not init");
                return;
            } else {
                this.mPayInstance.prePay(resultCode -> onPrePayResult(payType, resultCode));
                return;
            }
        }
        LogC.i(TAG, "onSelectedCallback paymethod is not ok");
    }

    private void onPrePayResult(int payType, int resultCode) {
        // Any nonzero pre-pay result ends the flow silently.
        if (resultCode == 0) {
            createOrderByPayType(payType);
        }
    }

    /**
     * Unlike the direct path in startRecharge, the order carries the chosen pay type.
     * mTrafficCardInfo is read without a null check here, so card info must have loaded.
     */
    private void createOrderByPayType(int payType) {
        showProgress(getString(R.string.nfc_loading));
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(2, this.mSelectedMoney);
        applyOrderInfo.setMoneyInfo(this.mSelectedMoney);
        applyOrderInfo.setPayType(payType);
        setActivityCode(applyOrderInfo);
        this.mPresenter.createRechargeOrder(this.cardOperateLogicManager, applyOrderInfo, this.issuerId);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cardName", this.mTrafficCardInfo.getName());
        params.put("mIssuerId", this.issuerId);
        params.put("payType", String.valueOf(applyOrderInfo.getPayType()));
        params.put("support_pay_tpyes", this.mPaymentInfo.getPrePaytypes());
        HianalyticsUtil.reportLog("pay_type", params);
    }

    /**
     * Priority runs from the channel promotion id, replaced by a non-empty coupon code, then the
     * amount's own code is appended after "|" or used alone. For example, promotion "P" with
     * amount code "M" gives "P|M", coupon "C" with "M" gives "C|M", and nothing at all gives "".
     */
    private void setActivityCode(ApplyOrderInfo applyOrderInfo) {
        this.mActivityCode = "";
        if (!StringUtil.isEmpty(this.mPayChannelPromotionId, true)) {
            this.mActivityCode = this.mPayChannelPromotionId;
        }
        this.mCouponActivityCode = this.mCouponInfoManage.getCouponActivityCode(applyOrderInfo);
        if (!TextUtils.isEmpty(this.mCouponActivityCode)) {
            this.mActivityCode = this.mCouponActivityCode;
        }
        if (!(this.mSelectedMoney == null || TextUtils.isEmpty(this.mSelectedMoney.getActivityCode()))) {
            if (StringUtil.isEmpty(this.mActivityCode, true)) {
                this.mActivityCode = this.mSelectedMoney.getActivityCode();
            } else {
                this.mActivityCode += "|" + this.mSelectedMoney.getActivityCode();
            }
        }
        applyOrderInfo.setActivityCode(this.mActivityCode);
    }

    @Override
    public void onBackPressed() {
        if (this.mSelectPayMethodFragment != null && this.mSelectPayMethodFragment.isVisible()) {
            hideSelectPayMethodFragment();
            return;
        }
        LogC.i(TAG, "BuscardRechargeAcitvity: Click on BackPressed");
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like back while the picker is visible and reports its
        // own analytics event; otherwise home goes to the base class after a separate event.
        if (android.R.id.home == item.getItemId() && this.mSelectPayMethodFragment != null && this.mSelectPayMethodFragment.isVisible()) {
            hideSelectPayMethodFragment();
            NfcHianalyticsUtil.onReportTrafficEvent(this.mContext, "Transportation_Function_Recharge_SelectPayRechargeMethod_Back", this.issuerId);
            return true;
        }
        if (android.R.id.home == item.getItemId()) {
            NfcHianalyticsUtil.onReportTrafficEvent(this.mContext, "Transportation_Function_Recharge_RechargeAmountSelect_Back", this.issuerId);
        }
        return super.onOptionsItemSelected(item);
    }

    private void queryUnfinishedIfNeeded() {
        // Skips the query when the last one has already been handled.
        if (!this.mUnfinishedOrderHandled) {
            queryUnfinishedOrders("Use queryAndHandleUnfinfishedOrders, because loading dialog need to dismiss, card issue is " + this.issuerId + ", from " + TAG);
        }
    }

    /**
     * Clears the handled flag before querying, so a further queryUnfinishedIfNeeded can run only
     * after this result arrives.
     */
    private void queryUnfinishedOrders(String reportFlag) {
        showProgress(getString(R.string.nfc_loading));
        this.mUnfinishedOrderHandled = false;
        this.mPresenter.queryUnfinedOrders(this.cardOperateLogicManager, this.issuerId, reportFlag, false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Fires only when focus returns after a pause during an external payment request with an
        // order in progress; the 300 ms delay lets the handler run after the focus change settles.
        if (hasFocus && this.mPaused && WXPayManager.getInstance().isRequest() && !TextUtils.isEmpty(this.issuerId) && this.mTrafficOrder != null && this.cardOperateLogicManager != null) {
            LogC.i(TAG, "user issuer to set handler");
            this.mLocalHandler.sendEmptyMessageDelayed(103, 300);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onPause() {
        // Set before the base pause so the focus check sees it when the user comes back.
        this.mPaused = true;
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out the amount buttons, the balance button width and the card image size for the
        // new configuration.
        this.mRechargeBtnManage.adapteRechargeBtnLayout();
        setButtonWidth(this.mGoRechargeButton);
        TransportUIUtil.setCardImageSizeAuto(this, this.mCardImage);
    }

    @Override
    public void setReportData(Map<String, String> params) {
        // Adds the issuer id after the base class has filled its own report fields.
        super.setReportData(params);
        params.put("issue_id", this.issuerId);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }
}
