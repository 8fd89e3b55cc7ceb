/*
 * Runs the screen where the user picks an amount, applies a coupon, pays and then recharges a
 * transit card. initView starts several loads at once: card info, recharge amounts, pay types,
 * coupons, issuer extras, the offline balance and the custom-amount switch. Their results come
 * back either through the callback interfaces this class implements or as messages to
 * LocalHandler. Two MultiCondition gates collect these results: loadingCondition closes the
 * loading dialog, and callbackCondition sets up custom-amount limits. A purchase goes from
 * applyPayOrder to onApplyPayOrderResult, then to a pay channel, then to rechargeTrafficCard and
 * onRechargeResult, and ends on a success or result screen. Orders left unfinished by
 * queryAndHandleUnfinishedOrders block new orders until they are retried.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.dynamicanimation.util.LogX;
import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.CardInfoDBManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.wxpay.WXPayCallback;
import com.huawei.nfc.carrera.logic.wxpay.WXPayManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.request.QueryUserCouponInfoRequest;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseActivity;
import com.huawei.nfc.carrera.ui.bus.adapter.CardWelfareAdapter;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.CustAmtSwitch;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardCloudUpgradeActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.LabelJsonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessRechargeErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.nfc.carrera.ui.bus.widget.MyListView;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.BackgroundAlphaUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.CouponUtils;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.pay.logic.common.HwPayService;
import com.huawei.pay.logic.common.IQuerryLedger;
import com.huawei.pay.logic.common.PayRechargeNfcListener;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.logic.common.RechargeFlowManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.CoinPayResultCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.CouponComparator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.CouponInfo;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity registers itself as the callback for most of the logic-API calls it makes, so each
 * interface method listed here is entered from a query or pay call started elsewhere in this
 * class, always with this instance passed as the listener.
 */
public class BuscardRechargeAcitvity extends BusPayBaseActivity
        implements View.OnClickListener, QueryTrafficCardInfoCallback,
        BusSimpleBaseActivity.PositiveBtnCallBack, ApplyPayOrderCallback, RechargeCallback,
        PayResultCallback, QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback,
        QueryCardNoticeCallback, PayRechargeNfcListener, SelectPayMethodFragment.PayMethodCallback,
        WXPayCallback, ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {
    private static final String TAG = "BuscardRechargeAcitvity";

    /**
     * Posted by payTypeHandler only in the FLOW_ISSUE flow, carrying the pay-type returnCode in
     * arg1; LocalHandler closes the wait dialog and continues into doRecharge when arg1 is 0.
     */
    private static final int HANDLE_CLOSE_GET_PAY_TYPE_RESULT = 104;

    /**
     * Posted once loadingCondition completes; its only job is to dismiss loadingProgressDialog,
     * which initView shows until the initial loads have reported in.
     */
    private static final int HANDLE_WAIT_MULTI_THREAD_DONE = 41;

    /**
     * The handler casts obj of this message to Float and applies it as the window background
     * alpha, so a sender must always attach a Float.
     */
    private static final int HANDLE_RESET_BACK_GROUND = 106;

    /**
     * Carries the result map from PayTask.payV2, which runs on its own thread, back to the main
     * thread where handleAliPayResult reads it.
     */
    private static final int HANDLE_ENSURE_RECHARGE_RESULT_CALLBACK = 107;

    /**
     * Posted 300 ms after the window regains focus while a WXPAY result is still awaited; the
     * handler re-checks the same state before recovering the order.
     */
    private static final int HANDLE_WXPAY_WAIT_ISSUE_HANDLER = 103;

    /**
     * Handled by calling paySuccessful for pay types other than WXPAY and ALIPAY, and onPaySuccess
     * for those two.
     */
    private static final int HANDLE_WXPAY_SUCCESS_APPLY_ISSUE_FAIL = 888;

    /**
     * Despite the name, this message carries a recharge result map with keys resultCode and
     * newResultCode; it is delayed 2 s when the screen was opened from swipe and ends in
     * handleRechargeResult.
     */
    private static final int HANDLE_GET_CARD_NOTICE_LIST = 112;

    /**
     * The three coupon-query outcomes below each satisfy loadingCondition flag 4, so the loading
     * dialog can close whichever way the query ends.
     */
    private static final int HANDLE_QUERY_COUPON_SUCCESS = 108;

    /**
     * Leaves isQueryCouponSuccess false, so setCouponCount hides the coupon texts instead of
     * showing "not available".
     */
    private static final int HANDLE_QUERY_COUPON_FAILED = 109;

    /**
     * The query succeeded with an empty list; isQueryCouponSuccess is still set true so the layout
     * shows "not available".
     */
    private static final int HANDLE_QUERY_COUPON_NO_DATA = 110;

    /**
     * Sent for both success and failure of the issuer-extra query; obj is null on failure, so the
     * handler satisfies flag 8 before it checks obj.
     */
    private static final int QUERY_ISSUER_INFO_SUCCESS = 111;

    /**
     * Carries the CardProductInfoItem that loadCardProductRunnable read off the main thread; the
     * handler then sets the card picture.
     */
    private static final int HANDLE_CARD_PROUDUCT_INFO_SUCCESS = 204;

    /**
     * Carries an OrderHandleResultInfo, delayed 2 s when the screen came from swipe, and ends in
     * onUnfinishedRechargeSuccess.
     */
    private static final int HANDLE_UI_CARD_BALANCE_QUERY = 113;

    /**
     * Posted by callbackCondition when it completes, and triggers queryCustAmtSuccess on the main
     * thread.
     */
    private static final int HANDLE_QUERY_CUST_AMT = 114;

    /**
     * Posted from onLockReleased; the handler re-runs the unfinished-order query if the order
     * dialog is still up and no query has answered yet.
     */
    private static final int HANDLE_RELEASE_CALLBACK_SWEEP_LOCK_TIME = 105;

    /**
     * Reply code handed to QueryDicUtil.queryDicValue; the reply's obj is the card-detail URL
     * string.
     */
    private static final int MSG_CARD_DETAIL_URL = 1001;

    /**
     * Preference key under which the card-detail URL is cached, so later taps open it without
     * another dictionary query.
     */
    private static final String SP_TRAFFIC_CARD_DETAIL = "cardDetail_url";

    /**
     * onActivityResult parses results for this request code with ParseDataUtil.parsePayResult and
     * passes them to handlePayResult.
     */
    private static final int REQUET_PAY = 100;

    /**
     * Request code for the recharge-failure result screen; RESULT_OK finishes this screen, and any
     * other result retries the unfinished orders.
     */
    private static final int REQUET_BIND = 101;

    /**
     * Request code for the cloud-upgrade screen; onActivityResult has no branch of its own for it,
     * so its result goes through the generic checks there.
     */
    private static final int REQUET_UPGRADE = 106;

    /**
     * Request code for the external coupon selector; only RESULT_OK with returnCode "0" changes
     * the applied coupon.
     */
    private static final int REQUET_SELECT_TICKET = 1003;

    /**
     * Flag that onOfflineCardInfoResult passes to callbackCondition.satisfy.
     */
    private static final int OFFLINE_QUERY_BALANCE = 16;

    /**
     * Equals OFFLINE_QUERY_BALANCE (16) plus the 8 that queryCustAmt passes to the same condition.
     */
    private static final int CALLBACK_CONDITION = 24;

    private static String floatMenuActivity = "com.huawei.activity.FloatMenuActivity";

    /**
     * Fragment tag under which payMethodFragment is added to recharge_container.
     */
    private static String rechargeFragmentTag = "select_fragment_recharge";

    /**
     * Pay-type codes, compared against SelectPayMethodFragment choices and
     * TrafficOrder.getPayType; handleApplyOrderSuccess tests the same values as the literals 2, 3,
     * 5 and 6.
     */
    private static final int WXPAY = 2;

    private static final int BALANCEPAY = 3;

    private static final int ALIPAY = 5;

    private static final int COIN_PAY = 6;

    /**
     * the flow of payTypes
     */
    private static final int FLOW_RECHARGE = 1;

    /**
     * In FLOW_RECHARGE (the initial load) payTypeHandler only satisfies loadingCondition flag 2.
     * In FLOW_ISSUE, set when a recharge tap finds no pay types yet, it posts
     * HANDLE_CLOSE_GET_PAY_TYPE_RESULT so the tap continues once the types arrive.
     */
    private static final int FLOW_ISSUE = 2;

    /**
     * onPayFail reports an errCode equal to this value under the cancel report name instead of the
     * failure name.
     */
    private static final int INIT_CODE = -9999;
    /**
     * Set by onCardNotices; a tap on the notice bar indexes it with noticeTextView's current
     * scroll position.
     */
    public List<CardNotice> cardNoticeList;
    protected HwProgressDialogInterface getPayTypeProgressDialog;
    /**
     * Pay money minus the coupon face value, floored at 0 and in fen, as computed by setMoney;
     * shown in the pay fragment when the coupon qualifies.
     */
    protected int discountedAmount;
    /**
     * Query type passed to queryOfflineTrafficCardInfo.
     */
    private int offlineQueryType = 7;
    private Button goRechargeBalanceButton;
    private LinearLayout goRechargeBalanceLayout;
    private TextView goRechargeBalanceDesc;
    /**
     * Gate for the initial loads; when it completes it posts HANDLE_WAIT_MULTI_THREAD_DONE, which
     * dismisses the loading dialog.
     */
    private MultiCondition loadingCondition;

    /**
     * Gate whose completion posts HANDLE_QUERY_CUST_AMT; queryCustAmtSuccess reads both
     * custAmtSwitch and offlineBalance, which the two contributing paths fill in.
     */
    private MultiCondition callbackCondition;

    /**
     * Created lazily after an order is applied, and stopped and nulled by cancelScheduleTask on
     * every pay outcome.
     */
    private ScheduleTask scheduleTask = null;
    private HwDialogInterface updateDialog;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there;
     * background runnables use it to hand results to the UI.
     */
    private LocalHandler localHandler = new LocalHandler(this);
    /**
     * Set by resumeWxPayRecharge when the order is recovered through the unfinished-order query,
     * so that a later onPaySuccess does not start a second recharge; onSelectedCallback clears it
     * for each new attempt.
     */
    private boolean rechargeAfterPay = false;
    /**
     * Days shown in issuer error messages; onTrafficCardInfo resets it to "1" when the card
     * supplies none.
     */
    private String refundDay = "1";
    /**
     * Days shown in the 1309/1310 error messages; kept at its current value when the card supplies
     * none.
     */
    private String contactDay = "5";
    private CouponInfo.CustomInfo customInfo;
    private CouponInfo.UIInfo couponUiInfo;
    /**
     * Coupon face value in fen, parsed in applyCoupon; setMoney subtracts it from the pay money.
     */
    private int couponFaceValue = 0;
    /**
     * True once a coupon parsed; it stays true when the amount later drops under minPayment, so
     * each consumer re-checks payMoney against minPayment itself.
     */
    boolean couponApplied = false;
    /**
     * True only when setActivityCode, or the unfinished-order dialog, actually attached the coupon
     * code to the order; goToRecharge success then passes couponMoney on.
     */
    private boolean couponAppliedForOrder = false;
    /**
     * Set when a pay-channel promotion code is used without a coupon; forwarded to the success
     * screen.
     */
    private boolean hasPayTypeDiscount = false;
    /**
     * Coupon subtype; setMoney computes a discount only for "101" and drops the coupon for any
     * other value.
     */
    private String couponType;
    private String couponCode;
    /**
     * Minimum pay money, compared directly against getPayMoney, for the chosen coupon to count.
     */
    private long minPayment;
    /**
     * When a coupon is limited to one pay channel, this code and payChannelType restrict it: the
     * coupon is attached only if the order's pay type equals payChannelType.
     */
    private String payChannelCode;
    private int payChannelType;
    /**
     * Part of the price the coupon actually covers, capped at the pay money by setMoney.
     */
    private int couponMoney = 0;
    /**
     * Promotion activity code that PayChannelUtil maps from the chosen pay type; setActivityCode
     * puts it first in the order's activity code.
     */
    private String payChannelName;
    /**
     * Activity code carried by the coupon; it replaces payChannelName in the activity code when
     * the coupon qualifies.
     */
    private String couponPayChannel;
    /**
     * Pay path of the current order, set in handleApplyOrderSuccess; forwarded to the success
     * screen and used by HANDLE_WXPAY_SUCCESS_APPLY_ISSUE_FAIL.
     */
    private int payType;
    private String moneyType;
    /**
     * Holds BusCardUtils.getServiceTel(issuerId2) and is used only in error texts; every query
     * uses issuerId2.
     */
    private String issuerId;
    private String issuerId2;
    private HwProgressDialogInterface loadingProgressDialog;
    private CardOperateLogicApi cardOperateApi;
    private TrafficCardInfo trafficCardInfo;
    private String trafficEnterSource;
    /**
     * Intent flag; when true, results are delayed 2 s through the handler, and leaving by back
     * returns to the swipe screen.
     */
    private boolean isFromSwipe = false;
    /**
     * Computed by isNeedRecharge when an unfinished order is found, and passed as the cloudUpgrade
     * argument when that order's retry fails.
     */
    private boolean rechargeSuccessInfo = false;
    /**
     * Amount currently selected, read from rechargeBtnManage after every amount tap or
     * custom-amount edit; it stays null until the amounts load.
     */
    private IssueMoney rechargeMoney;
    private HwProgressDialogInterface applyOrderProgressDialog;
    private HwProgressDialogInterface retryProgressDialog;
    private HianalyticsSceneInfo hianalyticsScene;
    private RelativeLayout noticeLayout;
    private AutoScrollTextView noticeTextView;
    private TextView cardBalanceText;
    private TextView cardDetailText;

    /**
     * Set once any unfinished-order query answers; dismissDealUnfinishedOrderProgress closes
     * dialogs only after this and forceDismissProgress are both true.
     */
    private boolean unfinishedOrderQueried = false;
    /**
     * Passed to setSkipAutoSelect so that amounts arriving after the user already tapped one do
     * not override that choice.
     */
    private boolean isRechargeClicked = false;
    /**
     * True after the amount list loads; until then the pay amount shows a placeholder and
     * doRecharge refuses with a dialog.
     */
    private boolean rechargeMoneyLoaded;
    private RelativeLayout serviceFeeView;
    /**
     * Service fee model, built from cached issuer extras; its amount is added to every displayed
     * total and sent with each order when positive.
     */
    private Commission commission;
    /**
     * Shared timer; clickRecharge resets it, and each stage stamps it, for the cost breakdown
     * logged in handleRechargeResult.
     */
    private TimeRecord timeRecord = TimeRecord.getInstance();
    private Context context;
    private List<CardDescResponse> cardDescList = new ArrayList<>();
    /**
     * Coupons from queryCouponInfo; cleared before each query and refilled on the main thread,
     * then read by every coupon count.
     */
    private List<ServiceCouponInfo> serviceCouponList = new ArrayList<>();

    /**
     * Pay money of the last coupon-selector launch; the previous coupon code is passed back only
     * when the amount is unchanged.
     */
    private int lastSelectCardAmount;

    /**
     * Order returned by the last successful apply; cleared when unfinished orders are handled and
     * when a new pay method is picked, so a null here after payment leads to the unfinished-order
     * query.
     */
    private TrafficOrder trafficOrder;

    /**
     * Set when the unfinished-order query reports a pending order; it routes recharge taps to a
     * dialog and notice taps to a retry.
     */
    private boolean hasUnfinishedOrder = false;

    private View balanceProgress;
    private Button openCardButton;
    /**
     * Whether custom amounts are enabled; queryCustAmt writes it on a pool thread, and
     * queryCustAmtSuccess clears it on bad limits.
     */
    private boolean activityCodeParamFlag;
    /**
     * Activity code last built by setActivityCode and sent with the order.
     */
    private String activityCodeParam;
    private String channel;
    /**
     * Makes sure updateBusCard shows its dialog at most once per screen instance.
     */
    private boolean updateDialogShown = false;
    private TextView payAmountText;
    private TextView couponAmountText;
    private TextView couponInfoText;
    private TextView couponText;
    private TextView rechargeChoiceText;
    private boolean couponLayoutVisible;
    private LinearLayout couponLayout;
    private ImageView couponNextStep;
    private RoundCornersImageView cardImage;

    /**
     * Created on first use from trafficPaymentInfo; later uses refresh that same fragment instead
     * of making a new one.
     */
    private SelectPayMethodFragment payMethodFragment;
    private int selectedAmountIndex = 0;
    private TextView noPayAmountText;
    private LinearLayout hasPayAmountLayout;
    private TextView payAmountFailText;
    private LinearLayout payAmountLoadingLayout;
    /**
     * Shared by reference with payMethodFragment, so changes made here reach the fragment once
     * setTrafficPaymentInfo or updateAmount is called.
     */
    private TrafficPaymentInfo trafficPaymentInfo = new TrafficPaymentInfo();
    /**
     * Card balance from the offline query, kept as a string; it stays null when the query fails
     * and is sent with custom-amount orders.
     */
    private String offlineBalance;
    /**
     * Balance string passed in by the caller; updateBusCard parses it as a number.
     */
    private String cardBalance;
    /**
     * Decides what payTypeHandler does with a pay-type result; onClickDoRecharge switches it to
     * FLOW_ISSUE.
     */
    private int payTypeFlow = FLOW_RECHARGE;
    private boolean isGetPayTypeSuccess = false;
    private RechargeBtnManage rechargeBtnManage;
    /**
     * The same runnable instance is executed at start-up and again whenever a recharge tap finds
     * the pay types missing.
     */
    private GetPayTypeRunnable getPayTypeRunnable;
    private HwPayService hwPayService = null;
    private ArrayList<PromotionInfo> promotionInfoList;
    private boolean isFromWalletToHealth;

    private CustAmtSwitch custAmtSwitch;
    private int custAmtMin;
    private int custAmtMax;
    /**
     * Balance in fen left by an unfinished order, recharged directly when the user taps the
     * balance button.
     */
    private int balanceRechargeAmount;
    /**
     * Views that still receive a touch which only clears focus from the custom-amount field; other
     * touches outside that field are swallowed.
     */
    private List<View> openCardViews;
    private String activityCode;
    /**
     * Read once in initView; when true, choosing WXPAY first shows a one-time reminder dialog.
     */
    private boolean openPayMethodDialog;
    private boolean cardEnabled = true;
    /**
     * Coin-pay account state from the pay-type result, updated to true by a 6000 result from the
     * open-account flow.
     */
    private boolean isOpenAccount = false;
    private boolean isAccountCanPay = false;
    /**
     * Request code and source sent to the open-account route; onActivityResult matches this
     * request code to handleOpenAccountResult.
     */
    private int openAccountRequestCode = 603;
    private int openAccountSource = 30002;
    /**
     * Set before the add transaction runs, because the transaction is committed asynchronously and
     * isAdded stays false until it executes; a second tap in that window would otherwise add the
     * fragment twice.
     */
    private boolean payMethodFragmentAdded = false;

    /**
     * Set in onPause; onResume and the WXPAY recovery path use it to tell that the user came back
     * from another app or screen.
     */
    private boolean isPaused = false;
    /**
     * Script result code saved from the last flag-"1" recharge callback; a "30066" pay result
     * picks its failure mode from it.
     */
    private int rechargeResultCode;

    /**
     * Set when a custom-amount limit error disabled the recharge button, so that tapping a preset
     * amount can enable it again.
     */
    private boolean custAmtLimitShown = false;

    private HianalyticsSceneInfo rechargeHianalyticsScene;

    /**
     * Together with unfinishedOrderQueried, allows dismissDealUnfinishedOrderProgress to close the
     * order dialogs; set when issuer sync finishes either way.
     */
    private boolean forceDismissProgress = false;
    private boolean issuerInfoSynced = false;

    /**
     * True after a successful coupon query, including one that returned no coupons; false while
     * the query is pending or after it failed.
     */
    private boolean isQueryCouponSuccess;

    /**
     * Receives GetPayTypeRunnable's result on the main thread, since the handler is created while
     * the activity is constructed there. obj holds the promotion list, and the Bundle holds the
     * pay types and coin-pay account state.
     */
    Handler payTypeHandler = new Handler() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            promotionInfoList = (ArrayList<PromotionInfo>) msg.obj;
            ArrayList payTypeList = (ArrayList) data.getSerializable("payTypeList");
            int returnCode = data.getInt("returnCode");
            String payTypes = data.getString("payType");
            isOpenAccount = data.getBoolean("openAccount");
            isAccountCanPay = data.getBoolean("accountCanPay");
            LogC.i(TAG, "handleMessage, user issuer to set handler, returnCode=" + returnCode);
            // Only returnCode 0 marks success; any other code leaves the earlier value, so
            // onClickDoRecharge fetches the pay types again on the next tap.
            if (returnCode == 0) {
                isGetPayTypeSuccess = true;
            }

            trafficPaymentInfo.setPromotionInfoList(promotionInfoList);
            trafficPaymentInfo.setPayTypeList(payTypeList);
            trafficPaymentInfo.setPrePaytypes(payTypes);
            // The initial flow satisfies flag 2 even on failure so the loading dialog can still
            // close; the tap flow hands returnCode to LocalHandler instead.
            if (payTypeFlow == FLOW_RECHARGE) {
                loadingCondition.satisfy(2);
            } else {
                Message message = new Message();
                message.arg1 = returnCode;
                message.what = HANDLE_CLOSE_GET_PAY_TYPE_RESULT;
                localHandler.sendMessage(message);
            }
        }
    };
    /**
     * Reads the product item from the cache on a pool thread and posts it, because setCardImage
     * must touch the ImageView on the main thread.
     */
    private Runnable loadCardProductRunnable = new Runnable() {
        @Override
        public void run() {
            CardProductInfoItem cardProductInfoItem = Router.getCardAndIssuerInfoCache(
                    getApplicationContext()).queryCardProductInfo(trafficCardInfo.getProductId());
            if (localHandler != null) {
                Message message = new Message();
                message.what = HANDLE_CARD_PROUDUCT_INFO_SUCCESS;
                message.obj = cardProductInfoItem;
                localHandler.sendMessage(message);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The navigation bar takes the bottom-area color here; it is reset to 0 while the pay
        // fragment is shown and restored when back hides it.
        setNavBarColor(getResources().getColor(R.color.nfc_bind_card_bottom_bg));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.nfc_activity_buscard_recharge);

        // Must run before initParams, which starts GetPayTypeRunnable; its result calls
        // loadingCondition.satisfy, which would fail on a null field.
        initMultiCondition();

        // Fails only when there is no launch intent; the screen then closes before any view or
        // query is set up.
        if (!initParams()) {
            LogC.e(TAG, "BuscardRechargeAcitvity, initParams failed!");
            finish();
            return;
        }

        // Lets ScheduleUtil notify this screen when its lock is released; see onLockReleased.
        ScheduleUtil.registerCallback(this);

        initView();
    }

    private boolean initParams() {
        // 1. if intent is null
        Intent intent = getIntent();
        if (null == intent) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);

        // issuerId2 is the issuer id used for every query and order on this screen.
        issuerId2 = safeIntent.getStringExtra("issuerId");
        cardOperateApi = LogicApiFactory.createCardOperateLogicApi(getApplicationContext());
        cardBalance = safeIntent.getStringExtra("card_balance");
        isFromWalletToHealth = safeIntent.getBooleanExtra("from_wallet_to_health", false);
        trafficEnterSource = safeIntent.getStringExtra("traffic_enter_source");
        isFromSwipe = safeIntent.getBooleanExtra("isFromSwipe", false);
        channel = safeIntent.getStringExtra("channel");
        activityCode = safeIntent.getStringExtra("activityCode");

        issuerId = BusCardUtils.getServiceTel(issuerId2);

        // "recharge" is passed as the scene to the runnable; the instance is kept so
        // onClickDoRecharge can run it again.
        getPayTypeRunnable = new GetPayTypeRunnable(this, payTypeHandler, issuerId2, "recharge");
        ThreadPoolManager.getInstance().execute(getPayTypeRunnable);

        return true;
    }

    /**
     * Connects the pay service on every start; the disconnect is done in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        hwPayService = HwPayService.getInstance();
        hwPayService.connect(this);
    }

    /**
     * Refreshes the card picture only after a pause, and only once card info and a picture exist;
     * on a first start the product runnable sets the picture instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isPaused || trafficCardInfo == null || cardImage.getDrawable() == null) {
            LogC.i(TAG, " BuscardRechargeAcitvity onResume, isFinish " + isPaused + ", is null "
                    + (trafficCardInfo == null));
            return;
        }
        // Captured on the main thread before the background read, so the worker can compare
        // without touching the view.
        final Bitmap currentBitmap = ((BitmapDrawable) cardImage.getDrawable()).getBitmap();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CardProductInfoItem cardProductInfoItem = Router.getCardAndIssuerInfoCache(
                        BuscardRechargeAcitvity.this).queryCardProductInfo(trafficCardInfo.getProductId());
                final Bitmap bitmap = CardPicRescManager.getInstance(BuscardRechargeAcitvity.this)
                        .getCardPic(cardProductInfoItem.getPictureUrl(), 2);
                if (bitmap == null) {
                    LogC.i(TAG, " BuscardRechargeAcitvity onResume, get pic failed ");
                    return;
                }
                // A reference comparison: the view is reset only when the picture manager returns
                // a different Bitmap object, so the same cached object costs no UI work.
                if (currentBitmap != bitmap) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cardImage.setImageBitmap(bitmap);
                            LogC.i(TAG, " BuscardRechargeAcitvity onResume, pic reset success");
                        }
                    });
                } else {
                    LogC.i(TAG, " BuscardRechargeAcitvity onResume, don't need reset ");
                }
            }
        });
    }

    /**
     * Reports dump info on each stop, using an empty card id when card info has not arrived.
     */
    @Override
    public void onStop() {
        super.onStop();
        String accessCardId = "";
        if (null != trafficCardInfo) {
            accessCardId = trafficCardInfo.getAid();
        }
        CHRHianalyticsUtil.startDumpInfoReport(this, 2, issuerId2, accessCardId);
    }

    /**
     * Dialogs are dismissed before super.onDestroy, while their window is still attached to the
     * activity.
     */
    @Override
    public void onDestroy() {
        dismissProgress(loadingProgressDialog);
        dismissProgress(applyOrderProgressDialog);
        dismissProgress(getPayTypeProgressDialog);
        if (localHandler != null) {
            localHandler.removeCallbacks(loadCardProductRunnable);
        }
        super.onDestroy();

        if (null != hwPayService) {
            hwPayService.disconnect();
        }

        updateDialogShown = false;
    }

    /**
     * Finds views, creates the four progress dialogs, and then fires every start-up query; the
     * queries come last because their callbacks write into these views.
     */
    public void initView() {
        context = this;
        setTitle(R.string.nfc_buscard_recharge_title);
        cardImage = (RoundCornersImageView) findViewById(R.id.buscard_recharge_card_res);
        if (UiUtil.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            setCardImageSize(cardImage);
        }

        couponNextStep = (ImageView) findViewById(R.id.coupon_next_step);
        goRechargeBalanceLayout = (LinearLayout) findViewById(
                R.id.buscard_go_recharge_with_balance_rl);
        goRechargeBalanceDesc = (TextView) findViewById(
                R.id.tv_buscard_go_recharge_with_balance_desc);
        goRechargeBalanceButton = (Button) findViewById(R.id.btn_buscard_go_recharge_with_balance);
        goRechargeBalanceButton.setOnClickListener(this);

        moneyType = getString(R.string.nfc_money_type);
        initRechargeButtons();
        initPayAmountViews();

        // card notice
        noticeTextView = (AutoScrollTextView) findViewById(R.id.astv_notice_content);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_recharge_notice);
        noticeLayout.setOnClickListener(this);

        cardBalanceText = (TextView) findViewById(R.id.tv_card_balance);
        balanceProgress = findViewById(R.id.balance_progress);
        cardDetailText = (TextView) findViewById(R.id.tv_card_detail);
        cardDetailText.setOnClickListener(this);

        serviceFeeView = (RelativeLayout) findViewById(R.id.service_fee_view);

        applyOrderProgressDialog = WidgetBuilder.createProgressDialog(this);
        loadingProgressDialog = WidgetBuilder.createProgressDialog(this);
        retryProgressDialog = WidgetBuilder.createProgressDialog(this);
        applyOrderProgressDialog.setCanceledOnTouchOutside(false);
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        retryProgressDialog.setCanceledOnTouchOutside(false);
        getPayTypeProgressDialog = WidgetBuilder.createProgressDialog(this);
        getPayTypeProgressDialog.setCanceledOnTouchOutside(false);
        // The balance spinner stays visible until onOfflineCardInfoResult returns a non-null
        // balance.
        balanceProgress.setVisibility(View.VISIBLE);
        cardBalanceText.setVisibility(View.GONE);

        queryOfflineCardInfo();
        queryCouponInfo();
        queryIssuerExtra();
        // Cancelling the loading dialog closes the screen; it is otherwise dismissed by
        // HANDLE_WAIT_MULTI_THREAD_DONE once the four loads report.
        showProgress(loadingProgressDialog, getString(R.string.nfc_loading), true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LogC.i(TAG, "onCreate, cancel queryRechargeMoney");
                        finish();
                    }
                });

        // Clears any WXPAY waiting flag left from an earlier screen, so onWindowFocusChanged does
        // not resume an old order.
        WXPayManager.getInstance().setWaitingResult(false);
        // Stays up while the unfinished-order check runs; it is dismissed by a result, or by
        // dismissDealUnfinishedOrderProgress once issuer sync and the query have both finished.
        showProgress(applyOrderProgressDialog, getString(R.string.nfc_loading), true, null);

        syncIssuerAndProductInfo();
        initCommission();

        queryCustAmt();
        // Both this amount query and, for issuer "t_sh_01", the card-info callback can attach the
        // amount list to the buttons.
        cardOperateApi.queryTrafficCardRechargeMoney(issuerId2, this);
        cardInfoManager.queryTrafficCardInfo(issuerId2, 2, this);

        String logCommon = "Use queryAndHandleUnfinfishedOrders, because need to check "
                + "unfinished recharge order , card issue is " + issuerId2
                + ", from BuscardRechargeAcitvity";
        // The false flag here differs from the notice-bar retry, which passes true when it asks
        // the same API to resolve the order.
        cardOperateApi.queryAndHandleUnfinishedOrders(issuerId2, 1, false, this, logCommon);

        cardInfoManager.queryCardNotice(issuerId2, "1", this);

        openPayMethodDialog = isPayMethodDialogShown();

        // Built after initPayAmountViews so openCardButton is already set; dispatchTouchEvent
        // reads this list.
        openCardViews = new ArrayList<>();
        openCardViews.add(openCardButton);
        openCardViews.add(findViewById(R.id.ll_pay_amount_detail));
    }

    /**
     * Result arrives in onOfflineCardInfoResult, which feeds callbackCondition.
     */
    private void queryOfflineCardInfo() {
        cardOperateApi.queryOfflineTrafficCardInfo(issuerId2, offlineQueryType, this);
    }

    private void initPayAmountViews() {
        payAmountText = (TextView) findViewById(R.id.add_buscard_activity_pay_amount);
        openCardButton = (Button) findViewById(R.id.add_buscard_activity_open_card_btn);
        // When isHealthApp is true, the button height is forced to 32 dp, converted to pixels for
        // the current display density.
        if (HealthPackageUtil.isHealthApp()) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) openCardButton.getLayoutParams();
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                    BuscardRechargeAcitvity.this.getResources().getDisplayMetrics());
            openCardButton.setLayoutParams(layoutParams);
        }

        couponLayout = (LinearLayout) findViewById(R.id.add_buscard_activity_coupon_layout);
        couponLayout.setOnClickListener(this);
        couponAmountText = (TextView) findViewById(R.id.add_buscard_activity_coupon_amount);
        couponInfoText = (TextView) findViewById(R.id.couponInfoTv);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        noPayAmountText = (TextView) findViewById(R.id.tvNoPayAmount);
        hasPayAmountLayout = (LinearLayout) findViewById(R.id.llHasPayAmount);
        payAmountFailText = (TextView) findViewById(R.id.tvGetPayAmountFail);
        payAmountLoadingLayout = (LinearLayout) findViewById(R.id.llPayAmountLoading);
        rechargeChoiceText = (TextView) findViewById(R.id.buscard_recharge_chose_des);
        openCardButton.setOnClickListener(this);
        openCardButton.setText(getString(R.string.nfc_bus_card_recharge_now));
        payAmountFailText.setOnClickListener(this);
        findViewById(R.id.ll_pay_amount_detail).setOnClickListener(this);
        // Runs last, after every view it pads has been looked up.
        adapterViewPadding();
    }

    /**
     * setCustAmt with false starts with custom amounts hidden; queryCustAmtSuccess enables them
     * with limits once the switch and the balance are known.
     */
    private void initRechargeButtons() {
        rechargeBtnManage = new RechargeBtnManage(this,
                (LinearLayout) findViewById(R.id.amounts_layout), moneyType,
                "Recharge", issuerId2);
        rechargeBtnManage.setOnAmountClickListener(this);
        rechargeBtnManage.setCustAmt(moneyType, false, "", "");
        rechargeBtnManage.setOnCustAmtTextChangeListener(new OnCustAmtTextChangeListener());
        rechargeBtnManage.setOnCustAmtFocusChangeListener(new OnCustAmtFocusChangedListener());
    }

    /**
     * Fills the balance label and offlineBalance on success. It satisfies callbackCondition in
     * every case, so the custom-amount setup still runs, with a null balance, after a failed
     * query.
     */
    @Override
    public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo offlineInfo) {
        if (resultCode == 0) {
            if (offlineInfo.getBalance() != null) {
                balanceProgress.setVisibility(View.GONE);
                cardBalanceText.setVisibility(View.VISIBLE);

                // Always true here because the outer check already passed, so the "--" branch is
                // not reached from this method.
                if (offlineInfo.getBalance() != null) {
                    offlineBalance = String.valueOf(offlineInfo.getBalance());
                    cardBalanceText.setText(context.getString(R.string.transportation_balance_txt,
                            "\u00A5" + offlineInfo.getBalance()));
                } else {
                    cardBalanceText.setText("--");
                }
            } else {
                LogC.i(TAG, "queryOfflineTrafficCardInfoCallback balance is null");
            }
        } else {
            LogC.i(TAG, "queryOfflineTrafficCardInfoCallback balance fail");
        }
        callbackCondition.satisfy(OFFLINE_QUERY_BALANCE);
    }

    /**
     * true disables recharge and shows the min–max range in red; for example, limits 1 and 500
     * give the limit message filled with "1" and "500". false restores the hint and re-enables the
     * button only while the card itself is enabled.
     */
    private void showCustAmtLimit(boolean custAmtLimitSucceed) {
        if (custAmtLimitSucceed) {
            OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, false);
            custAmtLimitShown = true;
            rechargeChoiceText.setText(getString(R.string.transportation_cust_amt_limit, String
                    .valueOf(custAmtMin), String.valueOf(custAmtMax)));
            rechargeChoiceText.setTextColor(
                    getResources().getColor(R.color.emui_functional_red));
            rechargeBtnManage.showCustAmtError();
        } else {
            rechargeChoiceText.setTextColor(
                    getResources().getColor(R.color.emui_color_text_secondary));
            rechargeChoiceText.setText(getString(R.string.nfc_bus_card_recharge_plz_select));
            if (cardEnabled) {
                OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, true);
            }
        }
        rechargeChoiceText.invalidate();
    }

    /**
     * Used when the custom-amount field loses focus. It only acts when that field is selected and
     * the coupon query succeeded.
     */
    private void showCustAmtCoupon() {
        boolean isSelectCustAmt = rechargeBtnManage.isSelectCustAmt();
        LogC.i(TAG, "isSelectCustAmt is " + isSelectCustAmt
                + ", isQueryCouponSuccess is " + isQueryCouponSuccess);
        if (!isSelectCustAmt || !isQueryCouponSuccess) {
            return;
        }

        rechargeMoney = rechargeBtnManage.getSelectedMoney();
        int couponCount = 0;
        // Counts coupons whose minimum, converted with toCent, is at most the entered pay money;
        // for example, a 5000 pay money counts a coupon that converts to 3000 and skips one that
        // converts to 6000.
        for (int i = 0; i < serviceCouponList.size(); i++) {
            ServiceCouponInfo currentCoupon = serviceCouponList.get(i);
            // 判断是否满足支付条件
            if (rechargeBtnManage.getSelectedMoney().getPayMoney() >= TransportMoneyUtil.getInstance().toCent(currentCoupon.getMinPayment())) {
                couponCount++;
            }
        }

        LogC.i(TAG, "showCustAmtCoupon couponCount is " + couponCount);
        if (couponCount > 0) {
            // Id 0 tells refreshCouponCount that the custom field is selected, so the coupons are
            // recounted for the new amount and the best one applied.
            onRechargeAmountClicked(0);
        } else {
            showCouponNotAvailable();
        }
    }

    /**
     * Below EMUI SDK level 21 as reported by getEmuiSdkInt, the layout's own padding is kept
     * unchanged.
     */
    private void adapterViewPadding() {
        if (BaseEnvironmentUtil.getEmuiSdkInt() < 21) {
            LogX.i("adapterViewPadding", "EMUI Lower Than Need SDK");
            return;
        }

        int margin10 = getResources().getDimensionPixelOffset(
                R.dimen.emui_dimens_text_margin_tertiary);
        int maxStart = getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        UiUtil.setPadding((View) findViewById(R.id.iv_notice_hint).getParent(), maxStart, 0, maxStart, 0);
        UiUtil.setPadding(findViewById(R.id.tv_card_name), 0, 0, 0, 0);
        UiUtil.setPadding(findViewById(R.id.buscard_recharge_chose_des), 0, 0, 0, 0);
        UiUtil.setPadding(findViewById(R.id.add_buscard_activity_coupon_layout), 0, margin10, 0, margin10);
        UiUtil.setPadding(findViewById(R.id.buscard_go_recharge_with_balance_rl), 0, 0, 0, 0);
        adapterPayAmountPadding(findViewById(R.id.ll_opening_charge_container),
                findViewById(R.id.add_buscard_activity_pay_amount_layout));
    }

    /**
     * Shared with the pay-amount dialog so that both show the same insets.
     */
    private void adapterPayAmountPadding(View left, View right) {
        int maxStart = getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        int margin12 = getResources().getDimensionPixelOffset(R.dimen.margin_s);
        UiUtil.setPadding(left, 0, 0, 0, 0);
        UiUtil.setPadding(right, maxStart, margin12, maxStart, 0);
    }

    /**
     * Reads commission extras already cached in the local database. queryIssuerExtra refreshes
     * that cache afterwards, so this screen uses whatever was stored when it opened.
     */
    private void initCommission() {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList =
                new CardInfoDBManager(context).queryIssuerExtras(issuerId2, "commission");
        commission = new Commission(extraList);
        commission.setScene(Commission.Scene.SCENE_RECHARGE);
        BusCardCommonUtil.initServiceFeeView(context, commission, serviceFeeView, false);
    }

    /**
     * Reads the custom-amount switch on a pool thread, then satisfies flag 8 whether or not a
     * switch exists, so callbackCondition can always complete.
     */
    private void queryCustAmt() {
        Runnable queryCustAmtRunnable = new Runnable() {
            @Override
            public void run() {
                custAmtSwitch = OpenCardAndRechargeUtils.queryCustAmtSwitch(context, issuerId2);
                if (custAmtSwitch != null) {
                    activityCodeParamFlag = custAmtSwitch.getSwitchValue(context);
                    LogC.i(TAG, "queryCustAmt, isSupportCustAmt is " + activityCodeParamFlag);
                }
                callbackCondition.satisfy(8);
            }
        };

        ThreadPoolManager.getInstance().execute(queryCustAmtRunnable);
    }

    /**
     * Enables custom amounts only for switch scenes "2" and "3". The maximum comes from
     * calculateMaxAmount over the server maximum and offlineBalance, and is then capped by
     * getMaxRecharge when that is positive; for example, a computed 50000 with a limit of 20000
     * gives 20000.
     */
    private void queryCustAmtSuccess() {
        if (custAmtSwitch == null || !activityCodeParamFlag) {
            LogC.i(TAG, "queryCustAmtSuccess, custAmtSwitch is null or isSupportCustAmt is "
                    + activityCodeParamFlag);
            return;
        }

        String custAmtScene = custAmtSwitch.getScene();
        LogC.i(TAG, "queryCustAmtSuccess, custAmtScene is " + custAmtScene);
        if ("2".equals(custAmtScene) || "3".equals(custAmtScene)) {
            custAmtMin = custAmtSwitch.getMinAmount();
            int custAmtMaxServer = custAmtSwitch.getMaxAmount();
            custAmtMax = TransportMoneyUtil.getInstance().calculateMaxAmount(String.valueOf(custAmtMaxServer),
                    offlineBalance);
            int limitAmt = custAmtSwitch.getMaxRecharge();
            if (limitAmt > 0) {
                custAmtMax = custAmtMax > limitAmt ? limitAmt : custAmtMax;
            }

            // A non-positive maximum, or one below the minimum, turns custom amounts off for this
            // screen instead of showing an impossible range.
            if (custAmtMax <= 0 || custAmtMax < custAmtMin) {
                LogC.i(TAG, "queryCustAmtSuccess, custAmtMin or custAmtMax format is error.");
                activityCodeParamFlag = false;
                return;
            }

            rechargeBtnManage.setCustAmt(moneyType, true,
                    String.valueOf(custAmtMin), String.valueOf(custAmtMax));
            // Reselects an amount now that a custom button exists, so coupon counts match the
            // refreshed layout.
            selectCouponAmount();
        } else {
            activityCodeParamFlag = false;
        }
    }

    /**
     * Asks the server for this issuer's extras with query type 2 on a pool thread. It always posts
     * QUERY_ISSUER_INFO_SUCCESS so loadingCondition flag 8 is satisfied, and it caches the extras
     * after posting them.
     */
    private void queryIssuerExtra() {
        Runnable queryTransCardIssuerExtra = new Runnable() {
            @Override
            public void run() {
                CardInfoDBManager cardInfoDBManager = new CardInfoDBManager(context);
                QueryTransCardIssuerExtraRequest request = new QueryTransCardIssuerExtraRequest();
                request.setQueryType(2);

                QueryTransCardIssuerExtraRequest.IssuerId sIssuerId = new
                        QueryTransCardIssuerExtraRequest.IssuerId();
                sIssuerId.setIssuerId(issuerId2);

                List<QueryTransCardIssuerExtraRequest.IssuerId> issuerIdList = new
                        ArrayList<>(1);
                issuerIdList.add(sIssuerId);
                request.setIssuerIds(issuerIdList);

                QueryTransCardIssuerExtraResponse response = ServerServiceFactory
                        .createServerService(context).queryTransCardIssuerExtra(request);
                if (response == null || response.returnCode != 0) {
                    LogC.i(TAG, "queryIssuerExtra failed");
                    localHandler.sendEmptyMessage(QUERY_ISSUER_INFO_SUCCESS);
                } else {
                    LogC.i(TAG, "queryIssuerExtra success");
                    Message message = localHandler.obtainMessage(QUERY_ISSUER_INFO_SUCCESS);
                    message.obj = response.getIssuerExtras();
                    localHandler.sendMessage(message);
                    cardInfoDBManager.insertIssuerExtras(response.getIssuerExtras());
                }
            }
        };

        ThreadPoolManager.getInstance().execute(queryTransCardIssuerExtra);
    }

    /**
     * On a touch down outside the focused custom-amount field, the focus is cleared and the touch
     * is consumed. Only touches that land on openCardViews still reach their target, so tapping
     * elsewhere just closes the input.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocusView = getCurrentFocus();
            // rechargeBtnManage is null when initParams failed and the screen is finishing, so
            // touches then go to the default handling.
            if (null == rechargeBtnManage) {
                return super.dispatchTouchEvent(ev);
            }

            if (TransportCommonUtil.isTouchOutsideView(currentFocusView, ev)
                    && OpenCardAndRechargeUtils.isCustAmtEditView(context, currentFocusView)) {
                rechargeBtnManage.handleTouchEvent(ev);
                rechargeBtnManage.clearCustAmtFocus();

                LogC.i(TAG, "dispatchTouchEvent, after clear et focus.");
                if (OpenCardAndRechargeUtils.isTouchInViews(ev, openCardViews)) {
                    boolean showResult = super.dispatchTouchEvent(ev);
                    LogC.i(TAG, "dispatchTouchEvent, click other view, b is " + showResult);
                    return showResult;
                }
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Recalculates the fee from the recharge money (not the pay money) and updates its label;
     * nothing changes when the commission has no scene.
     */
    private void updateServiceFee(IssueMoney money) {
        if (commission.getScene() == Commission.Scene.SCENE_NONE) {
            return;
        }
        commission.calculate(0, money.getRechargeMoney());
        ((TextView) serviceFeeView.findViewById(R.id.service_fee_amount))
                .setText(commission.getAmountText(moneyType));
    }

    /**
     * Queries the user's coupons for this issuer on a pool thread and reports one of three
     * messages. A blank issuer id satisfies flag 4 at once, so loading does not wait for a query
     * that never starts.
     */
    private void queryCouponInfo() {
        if (TextUtils.isEmpty(issuerId2)) {
            loadingCondition.satisfy(4);
            LogC.i(TAG, "queryCouponInfo, issuerId is null.");
            return;
        }

        // The list is cleared here and refilled on the main thread when the success message
        // arrives. The main thread reads it again only after one of the coupon messages arrives.
        serviceCouponList.clear();
        Runnable queryCouponInfoRunnable = new Runnable() {
            @Override
            public void run() {
                QueryUserCouponInfoRequest queryCouponInfoRequest = new QueryUserCouponInfoRequest();
                queryCouponInfoRequest.setIssuerId(issuerId2);
                queryCouponInfoRequest.setQueryFlag("1");

                QueryUserCouponInfoResponse response = ServerServiceFactory
                        .createServerService(context).queryUserCouponInfo(queryCouponInfoRequest);
                if (response == null || response.returnCode != 0) {
                    localHandler.sendEmptyMessage(HANDLE_QUERY_COUPON_FAILED);
                    LogC.i(TAG, "BuscardRechargeAcitvity queryCouponInfo, failed");
                    return;
                }

                List<ServiceCouponInfo> serviceCouponInfos = response.getCouponInfos();
                // An empty or null list is reported separately so the UI can show "not available"
                // rather than hide the coupon row.
                if (serviceCouponInfos == null || serviceCouponInfos.size() <= 0) {
                    localHandler.sendEmptyMessage(HANDLE_QUERY_COUPON_NO_DATA);
                    LogC.i(TAG, "BuscardRechargeAcitvity queryCouponInfo, success but no data");
                } else {
                    localHandler.sendMessage(localHandler.obtainMessage(HANDLE_QUERY_COUPON_SUCCESS,
                            serviceCouponInfos));
                    LogC.i(TAG, "BuscardRechargeAcitvity queryCouponInfo, success");
                }
            }
        };
        ThreadPoolManager.getInstance().execute(queryCouponInfoRunnable);
    }

    private void initMultiCondition() {
        LogC.i(TAG, "BuscardRechargeAcitvity multiCondition, begin");
        // card info, pay types, coupon info and issuer extra info
        loadingCondition = new MultiCondition(15, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                localHandler.sendEmptyMessage(HANDLE_WAIT_MULTI_THREAD_DONE);
            }
        });

        // The completion callback only posts a message, so queryCustAmtSuccess always runs on the
        // main thread even when the last flag is satisfied from a pool thread.
        callbackCondition = new MultiCondition(CALLBACK_CONDITION, this::sendQueryCustAmtMessage);
    }

    private void sendQueryCustAmtMessage() {
        localHandler.sendEmptyMessage(HANDLE_QUERY_CUST_AMT);
    }

    /**
     * When issuer info syncs, the callback re-queries card info, so onTrafficCardInfo can run a
     * second time with fresher data.
     */
    private void syncIssuerAndProductInfo() {
        CardInfoManagerApi cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(this);
        if (cardInfoManagerApi == null) {
            return;
        }

        cardInfoManagerApi.syncInfosFromServer(new BuscardRechargeSyncInfosFromServerCallback());
    }

    /**
     * Positive-button callback from the base screen; it opens the recovery screen.
     */
    @Override
    public void onPositiveClick() {
        goToRecoveryHome();
    }

    /**
     * Starts that screen by explicit package and class name, with the action string it expects.
     */
    private void goToRecoveryHome() {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.recovery.OneKeyRecoveryActivity");
        intent.setAction("com.huawei.bus.intent.action.RCOVER_HOME");
        startActivity(intent);
    }

    /**
     * Only a release without the multi-wait flag is handled; it is posted to LocalHandler so the
     * follow-up query starts on the main thread.
     */
    @Override
    public void onLockReleased(boolean isWaitMultiTime) {
        if (!isWaitMultiTime) {
            LogC.i(TAG, "BuscardRechargeAcitvity releaseLockCallback start");
            localHandler.sendEmptyMessageDelayed(HANDLE_RELEASE_CALLBACK_SWEEP_LOCK_TIME, 0L);
        }
    }

    /**
     * Maps the six preset button ids to indexes 0 to 5; any other id leaves the previous index in
     * place.
     */
    private void updateSelectedAmountIndex(int id) {
        if (id == R.id.buscard_recharge_amount_1) {
            selectedAmountIndex = 0;
        } else if (id == R.id.buscard_recharge_amount_2) {
            selectedAmountIndex = 1;
        } else if (id == R.id.buscard_recharge_amount_3) {
            selectedAmountIndex = 2;
        } else if (id == R.id.buscard_recharge_amount_4) {
            selectedAmountIndex = 3;
        } else if (id == R.id.buscard_recharge_amount_5) {
            selectedAmountIndex = 4;
        } else if (id == R.id.buscard_recharge_amount_6) {
            selectedAmountIndex = 5;
        }
    }

    /**
     * Routes every click registered in this class; the amount index is updated first, for any id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        updateSelectedAmountIndex(id);

        // 选择充值金额的按钮
        if (rechargeBtnManage.isAmountButton(id)) {
            rechargeChoiceText.setTextColor(
                    getResources().getColor(R.color.emui_color_text_secondary));
            // Re-enables recharge only if a custom-amount limit error had disabled it and the card
            // is not otherwise disabled.
            if (custAmtLimitShown && cardEnabled) {
                OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, true);
            }

            // Read before onRechargeAmountClicked, which works on the field and not on the button.
            rechargeMoney = rechargeBtnManage.getSelectedMoney();
            onRechargeAmountClicked(id);
        } else if (R.id.add_buscard_activity_open_card_btn == id) {
            clickRecharge();
        } else if (R.id.rl_recharge_notice == id) {
            // With an unfinished order the notice bar is a retry button; otherwise it opens the
            // notice currently scrolled into view.
            if (hasUnfinishedOrder) {
                LogC.i(TAG, "BuscardRechargeAcitvity: Click on nfc_retry ");
                Router.getNFCOpenApi(this)
                        .checkNfcAutoOpen(BuscardRechargeAcitvity.this,
                                new CheckNFCAutoOpenCallback() {
                                    @Override
                                    public void onNfcAutoOpenChecked() {
                                        showDealUnfinishedOrderProgress();
                                        String logCommon = "Use queryAndHandleUnfinfishedOrders,"
                                                + " because there is unfinished recharge "
                                                + "order to solve , card issue is "
                                                + issuerId2
                                                + ", from BuscardRechargeAcitvity";
                                        cardOperateApi.queryAndHandleUnfinishedOrders(issuerId2, 1, true,
                                                BuscardRechargeAcitvity.this, logCommon);
                                    }
                                });
            } else {
                LogC.i(TAG, "BuscardRechargeAcitvity: Click on rl_recharge_notice ");
                // The index from the scrolling view is used on cardNoticeList, which onCardNotices
                // also passed to that view.
                final int position = noticeTextView.getCurrentPosition();
                if (null != cardNoticeList) {
                    showNoticeWebView(cardNoticeList.get(position).getTitle(),
                            cardNoticeList.get(position).getUrl());
                } else {
                    LogC.i(TAG, "BusCardRechargeAcitvity, noticeList is null!");
                }

                NfcHianalyticsUtil.reportEvent(context,
                        "Transportation_Function_Recharge_RechargeAmountSelect_Announce", issuerId2);
            }
        } else if (R.id.btn_buscard_go_recharge_with_balance == id) {
            LogC.i(TAG, "BuscardRechargeAcitvity: Click on btn_buscard_go_recharge_with_balance ");
            // Recharges the leftover balance of an unfinished order with no new payment.
            // rechargeTrafficCard is called with flag "4" here, "0" after payment and "1" from
            // onRechargeNfcResult, and its result arrives in onRechargeResult.
            if (!retryProgressDialog.isShowing()) {
                showProgress(retryProgressDialog, getString(R.string.nfc_bus_card_recharge), false, null);
            }

            TrafficOrder order = new TrafficOrder();
            order.setRechargeAmount(balanceRechargeAmount);
            cardOperateApi.rechargeTrafficCard(issuerId2, order, "4", false, this);
        } else if (R.id.ll_pay_amount_detail == id) {
            showPayAmountDetailDialog();
        } else {
            handleOtherClick(id);
        }
    }

    /**
     * Handles the clicks left over by onClick: opening the coupon selector, retrying the amount
     * query, and showing card detail.
     */
    private void handleOtherClick(int id) {
        if (R.id.add_buscard_activity_coupon_layout == id) {
            goToSelectCardTicket();
        } else if (R.id.tvGetPayAmountFail == id) {
            LogC.i(TAG, ": Click on tvGetPayAmountFail");
            // Switching to the loading layout before the query lets bindRechargeBtns or a failure
            // dialog replace it when the result arrives.
            payAmountLoadingLayout.setVisibility(View.VISIBLE);
            payAmountFailText.setVisibility(View.GONE);
            cardOperateApi.queryTrafficCardRechargeMoney(issuerId2, BuscardRechargeAcitvity.this);
        } else if (R.id.tv_card_detail == id) {
            showCardDetail();
        }
    }

    /**
     * Opens the cached card-detail URL if one exists. Otherwise it asks the dictionary service and
     * shows a dialog, and the MSG_CARD_DETAIL_URL reply caches the URL and opens it.
     */
    private void showCardDetail() {
        String res = NFCPreferences.getInstance(context).getString(SP_TRAFFIC_CARD_DETAIL, "");
        if (!TextUtils.isEmpty(res)) {
            QueryDicUtil.openCardDetail(context, res, trafficCardInfo);
        } else {
            showProgress(loadingProgressDialog, getString(R.string.nfc_loading), false, null);
            QueryDicUtil.queryDicValue(context, "transport_card_general_config",
                    "card_info_url", localHandler, MSG_CARD_DETAIL_URL);
        }
    }

    /**
     * @param id
     *            The button id that user has clicked
     */
    private void onRechargeAmountClicked(int id) {
        // Recorded before the null check, so a later amount load will not auto-select over the
        // user's choice.
        isRechargeClicked = true;
        LogC.i(TAG, "BuscardRechargeAcitvity: Click on RechargeAmountButton");

        if (rechargeMoney == null) {
            LogC.i(TAG, "clickRechargeAmountButton mRechargeMoney is null");
            return;
        }
        // May apply the best coupon, which runs setMoney and rewrites the coupon and pay texts
        // before the checks below.
        setCouponCount(id, rechargeMoney);
        updateServiceFee(rechargeMoney);

        if (rechargeMoneyLoaded) {
            if (couponApplied) {
                // The coupon still qualifies: the "full minus" text is shown again and setMoney
                // recomputes the discounted total, which includes the fee.
                if (rechargeMoney.getPayMoney() >= minPayment) {
                    LogC.i(TAG, "BusCardRechargeAcitvity clickRechargeAmountButton, "
                            + "payMoney >= minPayment ");
                    couponInfoText.setVisibility(View.VISIBLE);
                    couponInfoText.setText(
                            getString(R.string.transportation_coupon_full_minus,
                                    formatCouponMoney(minPayment), formatCouponMoney((long) couponFaceValue)));
                    setMoney();
                    return;
                }
                // The new amount is below the coupon minimum, so the discount line is blanked and
                // the full price is shown below. For example, pay money 2000 with minPayment 3000
                // shows 2000 plus the fee.
                couponText.setText("");
            }

            payAmountText.setText(moneyType + MoneyUtils.formatMoney(
                    MoneyUtil.fenToYuan(rechargeMoney.getPayMoney() + commission.getAmount())));
        } else {
            // "_._" is shown until the amount list has loaded.
            payAmountText.setText(moneyType + "_._");
        }
    }

    /**
     * Turns fen into a yuan string and then into a default-locale number, which drops trailing
     * zeros; for example, 3000 becomes "30.00" and then "30".
     */
    private String formatCouponMoney(long payMoney) {
        String payMoneyInString = MoneyUtils.formatMoney(MoneyUtil.fenToYuan(payMoney));
        return NumberFormat.getInstance().format(Double.parseDouble(payMoneyInString));
    }

    /**
     * Sets the coupon row to one of three states: coupons available (best one auto-applied), query
     * succeeded with none ("not available" and disabled), or query failed or pending (texts
     * hidden, row still tappable so the selector can be opened).
     */
    private void setCouponCount(int mID, IssueMoney money) {
        if (money == null) {
            LogC.i(TAG, "BusCardRechargeAcitvity setCouponCount, mRechargeMoney is null");
            return;
        }
        refreshCouponCount(mID, money);

        int bounty = money.getCouponCount();
        LogC.i(TAG, "BusCardRechargeAcitvity setCouponCount, couponCount is " + bounty);
        if (bounty > 0) {
            couponAmountText.setVisibility(View.VISIBLE);
            couponAmountText.setTextColor(
                    getResources().getColor(R.color.emui_color_text_secondary));
            couponNextStep.setVisibility(View.VISIBLE);
            couponInfoText.setVisibility(View.VISIBLE);
            if (cardEnabled) {
                couponLayout.setEnabled(true);
                couponAmountText.setAlpha(1f);
            }
            applyBestCoupon(money.getBestCoupon());
        } else if (isQueryCouponSuccess) {
            showCouponNotAvailable();
        } else {
            couponAmountText.setVisibility(View.INVISIBLE);
            couponInfoText.setVisibility(View.INVISIBLE);
            if (cardEnabled) {
                couponLayout.setEnabled(true);
                couponAmountText.setAlpha(1f);
            }
        }
    }

    /**
     * Converts the server coupon to the selector's CouponInfo shape so the same applyCoupon path
     * serves both automatic and manual choices.
     */
    private void applyBestCoupon(ServiceCouponInfo coupon) {
        applyCoupon(CouponUtils.parseToCouponInfo(coupon));
    }

    /**
     * Disables and dims the coupon row; only setCouponCount, when coupons are available, enables
     * it again.
     */
    private void showCouponNotAvailable() {
        couponInfoText.setVisibility(View.GONE);
        couponAmountText.setVisibility(View.VISIBLE);
        couponAmountText.setText(getString(R.string.transportation_not_available));
        couponAmountText.setTextColor(
                getResources().getColor(R.color.emui_color_text_secondary));
        couponLayout.setEnabled(false);
        couponAmountText.setAlpha(0.6f);
    }

    private void refreshCouponCount(int mID, IssueMoney money) {
        // 如果手动选择了充值自定义
        if (mID == 0 && isQueryCouponSuccess) {
            countAvailableCoupons(money);
            return;
        }

        // A negative count marks a preset amount not yet counted. It is counted once and the money
        // object is stored back on its button tag, so later taps reuse the cached count and best
        // coupon.
        if (money.getCouponCount() < 0 && isQueryCouponSuccess) {
            countAvailableCoupons(money);
            List<Button> buttons = rechargeBtnManage.getAmountButtons();
            if (buttons == null || buttons.isEmpty()) {
                return;
            }
            for (int j = 0; j < buttons.size(); j++) {
                Button button = buttons.get(j);
                if (mID == button.getId()) {
                    button.setTag(money);
                }
            }
        }
    }

    /**
     * Counts the coupons whose minimum fits the pay money and stores that count on the money, zero
     * included. The best coupon is then chosen by sorting a local copy with CouponComparator, so
     * serviceCouponList keeps its order.
     */
    private void countAvailableCoupons(IssueMoney money) {
        List<ServiceCouponInfo> availableCoupons = new ArrayList<>();
        int couponCount = 0;
        for (int j = 0; j < serviceCouponList.size(); j++) {
            ServiceCouponInfo couponInfo = serviceCouponList.get(j);
            // 判断是否满足支付条件
            if (money.getPayMoney() >= TransportMoneyUtil.getInstance().toCent(couponInfo.getMinPayment())) {
                couponCount++;
                availableCoupons.add(couponInfo);
            }
        }

        // Writing 0 as well keeps refreshCouponCount from counting this preset again, since it
        // only recounts negative values.
        money.setCouponCount(couponCount);

        if (couponCount > 0) {
            // 找出最优的券,并设置券的金额
            Collections.sort(availableCoupons, new CouponComparator());
            ServiceCouponInfo bestCoupon = availableCoupons.get(0);
            money.setBestCoupon(bestCoupon);
        }
    }

    private void goToSelectCardTicket() {
        int versionCode = PackageUtil.getVersionCode(context, "com.huawei.hwid");
        if (versionCode < 30000300) {
            LogC.i(TAG, "BuscardRechargeAcitvity goToSelectCardTicket, local "
                    + "hms version is small");
            CouponUtils.showHmsUpgradeDialog(context);
            return;
        }

        // recharge mode coupon select
        if (rechargeMoney == null) {
            LogC.i(TAG, "BuscardRechargeAcitvity goToSelectCardTicket, mRechargeMoney is null");
            return;
        }

        String cardNum = null;
        try {
            // The previous coupon code is passed back only when the amount is unchanged, so the
            // selector can mark the earlier choice.
            if (lastSelectCardAmount == rechargeMoney.getPayMoney()) {
                cardNum = couponCode;
            }
            String queryCardUrl = "pay://com.huawei.hwid.external/SelectCardActivity?queryCard=1&serviceCase="
                    + issuerId2 + "&cardType=5&subType=101&amount=" + rechargeMoney.getPayMoney()
                    + "&cardNum=" + cardNum;
            lastSelectCardAmount = rechargeMoney.getPayMoney();
            LogC.d(TAG, "BuscardRechargeAcitvity goToSelectCardTicket, "
                    + "issuerId is " + issuerId2 + " amount is "
                    + rechargeMoney.getPayMoney(), false);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(queryCardUrl));
            intent.setPackage("com.huawei.hwid");
            startActivityForResult(intent, REQUET_SELECT_TICKET);
        } catch (ActivityNotFoundException e) {
            LogC.d(TAG, "goToSelectCardTicket ActivityNotFoundException ", false);
        }
    }

    /**
     * Starts a fresh timing record. The analytics event is reported right away, while the recharge
     * itself waits for the NFC check callback.
     */
    private void clickRecharge() {
        timeRecord.reset();
        timeRecord.setStartTime(System.currentTimeMillis());

        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                onClickDoRecharge();
            }
        });
        LogC.i(TAG, "BuscardRechargeAcitvity: Click on add_buscard_activity_open_card_btn ");
        NfcHianalyticsUtil.reportEvent(context,
                "Transportation_Function_Recharge_RechargeAmountSelect_Recharge", issuerId2);
    }

    /**
     * Builds a bottom sheet that mirrors the on-screen totals. Its recharge button copies the
     * enabled state of the main one, and the fee and coupon rows appear only when they have
     * content.
     */
    private void showPayAmountDetailDialog() {
        View prepareDialogView = LayoutInflater.from(context).inflate(
                R.layout.nfc_add_bus_card_bottom, null);
        final Dialog dialog = new Dialog(context, R.style.dialog_bg_style);
        Window detailDialogWindow = dialog.getWindow();
        detailDialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        if (EMUIBuildUtil.VERSION.EMUI_SDK_INT <= Build.VERSION_CODES.KITKAT) {
            detailDialogWindow.setWindowAnimations(R.style.dialogWindowNoAnimation);
        }
        detailDialogWindow.setGravity(Gravity.BOTTOM);
        detailDialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams windowLayoutParams = detailDialogWindow.getAttributes();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        detailDialogWindow.setAttributes(windowLayoutParams);
        dialog.setContentView(prepareDialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout buttonPayAmount = (LinearLayout) prepareDialogView
                .findViewById(R.id.ll_pay_amount_detail);
        buttonPayAmount.setOnClickListener(new DialogWindowClickListener(dialog));

        Button buttonOpenCard = (Button) prepareDialogView.findViewById(
                R.id.add_buscard_activity_open_card_btn);
        buttonOpenCard.setText(getString(R.string.nfc_bus_card_recharge_now));
        buttonOpenCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickRecharge();
                dialog.dismiss();
            }
        });
        OpenCardAndRechargeUtils.setButtonEnabled(buttonOpenCard, openCardButton.isEnabled());

        ImageView arrowView = (ImageView) prepareDialogView
                .findViewById(R.id.iv_detail_arrow);
        arrowView.setImageResource(R.drawable.ic_public_down);

        TextView textPayAmount = (TextView) prepareDialogView
                .findViewById(R.id.add_buscard_activity_pay_amount);
        textPayAmount.setText(payAmountText.getText());

        TextView openChargeTitle = (TextView) prepareDialogView.findViewById(R.id.tv_left);
        openChargeTitle.setText(R.string.transportation_recharge_amount);
        TextView openChargeMoney = (TextView) prepareDialogView.findViewById(R.id.tv_opening_charge);

        // The sheet can be opened before any amount tap, so it falls back to the manager's current
        // selection, and closes the screen when there is none.
        if (rechargeMoney == null) {
            rechargeMoney = rechargeBtnManage.getSelectedMoney();
        }
        if (rechargeMoney == null) {
            finish();
            return;
        }

        openChargeMoney.setText(moneyType + MoneyUtils.formatMoney(rechargeMoney.getPayMoneyDispStr()));

        TextView openChargeCoupon = (TextView) prepareDialogView.findViewById(R.id.tv_coupon);
        openChargeCoupon.setText(couponText.getText());

        TextView openChargeFee = (TextView) prepareDialogView.findViewById(R.id.ll_service_fee_amount);
        if (commission.getAmount() > 0) {
            openChargeFee.setText(commission.getAmountText(moneyType));
            prepareDialogView.findViewById(R.id.ll_service_fee).setVisibility(View.VISIBLE);
        }
        prepareDialogView.findViewById(R.id.ll_opening_charge).setVisibility(View.VISIBLE);
        prepareDialogView.findViewById(R.id.ll_coupon)
                .setVisibility(TextUtils.isEmpty(openChargeCoupon.getText()) ? View.GONE : View.VISIBLE);
        adapterPayAmountPadding(prepareDialogView.findViewById(R.id.ll_opening_charge_container),
                prepareDialogView.findViewById(R.id.add_buscard_activity_pay_amount_layout));
    }

    /**
     * Continues at once when pay types are known. Otherwise it fetches them again in FLOW_ISSUE,
     * so payTypeHandler posts HANDLE_CLOSE_GET_PAY_TYPE_RESULT and that message calls doRecharge.
     */
    private void onClickDoRecharge() {
        if (isGetPayTypeSuccess) {
            doRecharge();
        } else {
            showProgress(getPayTypeProgressDialog, getString(R.string.nfc_loading), true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            LogC.i(TAG, "BuscardRechargeAcitvity onClickDoRecharge, "
                                    + "cancel get pay type dialog. isGetPayTypeSuccess="
                                    + isGetPayTypeSuccess);
                        }
                    });
            payTypeFlow = FLOW_ISSUE;
            ThreadPoolManager.getInstance().execute(getPayTypeRunnable);
        }
    }

    /**
     * A pending unfinished order always wins and shows a dialog. Cards of mode 14 with issuer
     * "t_sh_01", or of mode 20 or 22 with a traffic pay type, go to the pay-method fragment.
     * Others apply an order right away with the constructor's default pay type.
     */
    private void doRecharge() {
        if (hasUnfinishedOrder) {
            showUnfinishedOrderDialog();
        } else if (rechargeMoneyLoaded) {
            boolean isMultiPayMode = false;
            if (trafficCardInfo != null) {
                if (14 == trafficCardInfo.getMode() && "t_sh_01"
                        .equals(issuerId2)) {
                    isMultiPayMode = true;
                } else if (20 == trafficCardInfo.getMode()
                        || 22 == trafficCardInfo.getMode()) {
                    if (!TextUtils.isEmpty(trafficCardInfo.getTrafficPayType())) {
                        isMultiPayMode = true;
                    }
                }
            }

            if (isMultiPayMode) {
                LogC.i(TAG, "recharege isMultiPayMode is ok");
                showPayMethodFragment();
            } else {
                showProgress(applyOrderProgressDialog, getString(R.string.nfc_loading), false, null);
                // 申请充值订单
                ApplyOrderInfo orderInfo = new ApplyOrderInfo(2, rechargeMoney.getPayMoney(), rechargeMoney.getRechargeMoney());
                orderInfo.setIssueMoney(rechargeMoney);
                if (commission.getAmount() > 0) {
                    orderInfo.setServiceFee(commission.getAmount() + "");
                }

                // Only custom-amount orders carry the offline balance.
                if (rechargeBtnManage.isSelectCustAmt()) {
                    orderInfo.setBalance(offlineBalance);
                }

                timeRecord.setApplyOrderStartTime(System.currentTimeMillis());
                // Must follow construction of the order, because setActivityCode compares the
                // coupon channel against orderReq.getPayType.
                setActivityCode(orderInfo);
                cardOperateApi.applyPayOrder(issuerId2, orderInfo, this);

                LinkedHashMap<String, String> issueCardPayInfo = new LinkedHashMap<>();
                if (trafficCardInfo != null) {
                    issueCardPayInfo.put("cardName", trafficCardInfo.getName());
                }
                issueCardPayInfo.put("mIssuerId", issuerId2);
                issueCardPayInfo.put("payType", String.valueOf(orderInfo.getPayType()));
                if (trafficPaymentInfo != null) {
                    issueCardPayInfo.put("support_pay_tpyes",
                            trafficPaymentInfo.getPrePaytypes());
                }
                HianalyticsUtil.reportEvent("pay_type", issueCardPayInfo);
            }
        } else {
            showSimpleDialog(getString(R.string.nfc_get_recharge_amount_failed));
        }
    }

    /**
     * Builds the order's activity code. For example, payChannelName "A" with an amount activity
     * code "B" gives "A|B". A coupon that qualifies for this pay type replaces "A" with its own
     * channel code and attaches its coupon code.
     */
    private void setActivityCode(ApplyOrderInfo orderReq) {
        activityCodeParam = "";
        if (!StringUtil.isEmpty(payChannelName, true)) {
            activityCodeParam = payChannelName;
            hasPayTypeDiscount = true;
        }

        // 如果有优惠券支付,加上couponCode
        couponAppliedForOrder = false;
        // All three conditions must hold: the coupon is applied, its channel matches the order's
        // pay type, and the pay money still reaches the minimum.
        if (couponApplied) {
            if (!TextUtils.isEmpty(payChannelCode)
                    && payChannelType == orderReq.getPayType()) {
                if (rechargeMoney != null
                        && rechargeMoney.getPayMoney() >= minPayment) {
                    activityCodeParam = couponPayChannel;
                    orderReq.setCouponCode(couponCode);
                    hasPayTypeDiscount = false;
                    couponAppliedForOrder = true;
                }
            }
        }

        if (rechargeMoney != null && !TextUtils.isEmpty(rechargeMoney.getActivityCode())) {
            if (StringUtil.isEmpty(activityCodeParam, true)) {
                activityCodeParam = rechargeMoney.getActivityCode();
            } else {
                activityCodeParam = activityCodeParam + "|"
                        + rechargeMoney.getActivityCode();
            }
        }
        orderReq.setActivityCode(activityCodeParam);
    }

    /**
     * The dialog's listener gets a copy of the current state, so changing the amount while the
     * dialog is open does not affect the order it creates.
     */
    private void showUnfinishedOrderDialog() {
        HwDialogInterface builder = WidgetBuilder.createDialog(this);
        builder.setTitle(getString(R.string.nfc_warn_title));
        builder.setMessage(getString(R.string.nfc_bus_no_retry_new_order_dialog));
        DialogInterfacePositiveListener listener = new DialogInterfacePositiveListener(
                this,
                trafficCardInfo, rechargeMoneyLoaded, applyOrderProgressDialog,
                cardOperateApi, issuerId2, trafficPaymentInfo, couponPayChannel, couponCode,
                couponApplied, payChannelCode, payChannelType, rechargeMoney, minPayment,
                rechargeBtnManage, offlineBalance);
        listener.setCommissionAmount(commission.getAmount());
        builder.setPositiveButton(R.string.nfc_continue_pay, listener);
        builder.setNegativeButton(R.string.nfc_cancel, new DialogInterfaceNegativeListener());
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * Shows the pay-method fragment. It creates the fragment once, with the pay and original
     * amounts, the fee and the coupon data, and on later calls refreshes the existing fragment
     * instead.
     */
    protected void showPayMethodFragment() {
        setTitle(R.string.huaweipay_channel_title);
        // The coupon counts only while the pay money still reaches its minimum; the fragment then
        // shows discountedAmount instead of the full pay money.
        boolean isIssueCouponUsed = couponApplied && rechargeMoney.getPayMoney() >= minPayment;

        if (payMethodFragment == null) {
            if (rechargeMoney != null) {
                trafficPaymentInfo.setIssuerId(issuerId2);
                trafficPaymentInfo.setPremount(
                        isIssueCouponUsed ? discountedAmount : rechargeMoney.getPayMoney());
                trafficPaymentInfo.setPreOriginalAmount(rechargeMoney.getPayMoney());
                trafficPaymentInfo.setPreOrderType(2);
            }
            trafficPaymentInfo.setServiceFee(commission.getAmount());
            trafficPaymentInfo.setHaveCoupon(isIssueCouponUsed);
            trafficPaymentInfo.setCouponMoney(couponMoney);
            if (customInfo != null) {
                trafficPaymentInfo.setPayChannel(customInfo.getPayChannel());
                trafficPaymentInfo.setFeature(customInfo.getFeature());
            }
            if (couponUiInfo != null) {
                trafficPaymentInfo.setCouponSubTitle(couponUiInfo.getsN());
            } else {
                trafficPaymentInfo.setCouponSubTitle("");
            }

            payMethodFragment = SelectPayMethodFragment.newInstance(trafficPaymentInfo, false);
        }

        // The flag covers the time between commitAllowingStateLoss and the add actually running,
        // during which isAdded is still false.
        if (payMethodFragmentAdded || payMethodFragment.isAdded()) {
            refreshPayMethodFragment(isIssueCouponUsed);
        } else {
            payMethodFragmentAdded = true;
            setNavBarColor(0);
            getSupportFragmentManager().beginTransaction().add(
                    R.id.recharge_container, payMethodFragment, rechargeFragmentTag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Pushes the current amounts and coupon subtitle to the fragment that is already added, then
     * shows it again.
     */
    private void refreshPayMethodFragment(boolean isIssueCouponUsed) {
        if (rechargeMoney != null) {
            trafficPaymentInfo.setServiceFee(commission.getAmount());
            if (customInfo != null) {
                payMethodFragment.updateAmount(
                        isIssueCouponUsed ? discountedAmount : rechargeMoney.getPayMoney(),
                        couponMoney,
                        isIssueCouponUsed, rechargeMoney.getPayMoney(), customInfo.getPayChannel(),
                        customInfo.getFeature());
            } else {
                payMethodFragment.updateAmount(
                        isIssueCouponUsed ? discountedAmount : rechargeMoney.getPayMoney(),
                        couponMoney,
                        isIssueCouponUsed, rechargeMoney.getPayMoney(), null, null);
            }

            if (couponUiInfo != null) {
                trafficPaymentInfo.setCouponSubTitle(couponUiInfo.getsN());
                payMethodFragment.setTrafficPaymentInfo(trafficPaymentInfo);
            } else {
                trafficPaymentInfo.setCouponSubTitle("");
                payMethodFragment.setTrafficPaymentInfo(trafficPaymentInfo);
            }
        }

        setNavBarColor(0);
        getSupportFragmentManager().beginTransaction().show(payMethodFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Opens the notice in the wallet web view; a blank title or URL is ignored.
     */
    private void showNoticeWebView(String title, String url) {
        if (StringUtil.isEmpty(title, true) || StringUtil.isEmpty(url, true)) {
            LogC.i(TAG, "BuscardRechargeAcitvity goIntoWebview, title or url is empty.");
            return;
        }

        try {
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setUrl(url);
            intentData.setTitle(title);
            intentData.setSource("awards");
            WalletWebViewActivity.start(this, intentData);
        } catch (ActivityNotFoundException e) {
            LogC.e(TAG, "BusCard recharge goInto notice failed");
        }
    }

    /**
     * Every result goes to the pay service first, and a pending recharge script is started if the
     * card needs one. Then requests are dispatched in order: pay, bind, then any resultCode 1 or
     * 2, the coupon selector, open account, and finally union pay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SafeIntent wraps data, which may be null when the launched screen returned nothing.
        SafeIntent safeIntent = new SafeIntent(data);
        hwPayService.onActivityResult(requestCode, safeIntent, this);
        LogC.i(TAG, "onActivityResult request : " + requestCode + " result : " + resultCode);
        boolean isNeedExecuteScript =
                trafficCardInfo != null && trafficCardInfo.isNeedRechargeScript();
        if (isNeedExecuteScript) {
            RechargeFlowManager.getInstance().startRechargeScript();
        }

        if (REQUET_PAY == requestCode) {
            String commonLog = "BuscardRechargeActivity onActivityResult startPay ";
            String result = ParseDataUtil.parsePayResult(safeIntent, trafficOrder);

            // Falls back to the activity resultCode when the parsed result is not a number.
            int returnCode = resultCode;
            try {
                returnCode = Integer.parseInt(result);
            } catch (NumberFormatException e) {
                LogC.e(TAG, "BuscardRechargeAcitvity onActivityResult, NumberFormatException");
            }

            LogC.i(TAG, "BuscardRechargeAcitvity onActivityResult, result=" + result);
            // With no order to recharge, a successful payment ("0") is resolved through the
            // unfinished-order query instead of rechargeTrafficCard; other results still go to
            // handlePayResult.
            if (null == trafficOrder) {
                CloudEyeLogger.create(907125872, "1400", issuerId2).setResultCode(returnCode)
                        .setMessage("recharge trafficOrder is null").upload();

                LogUploadOperator.getInstance(this).uploadRechargeLog(issuerId2, "1400", "1400",
                        "pay issue card money,hwpay," + result + ",recharge trafficOrder is null",
                        null, null, null, null, null, null, "IAP");

                showToast(R.string.nfc_bus_card_recharge_continue);
                commonLog = "BuscardRechargeActivity onActivityResult startPay "
                        + "recharge trafficOrder is null";
                if ("0".equals(result)) {
                    showProgress(applyOrderProgressDialog, getString(R.string.nfc_loading), true, null);
                    String logCommon = "Use queryAndHandleUnfinfishedOrders, because"
                            + " trafficOrder is null after pay, card issue is " + issuerId2
                            + ", from BuscardRechargeAcitvity";
                    cardOperateApi.queryAndHandleUnfinishedOrders(issuerId2, 1, false, this, logCommon);

                    return;
                }
            }
            handlePayResult("Wallet_002003001", commonLog, result, returnCode);
        } else if (REQUET_BIND == requestCode) {
            handleBindResult(resultCode);
        } else if (1 == resultCode || 2 == resultCode) {
            setResult(resultCode);
            finish();
        } else if (REQUET_SELECT_TICKET == requestCode) {
            handleSelectTicketResult(resultCode, data);
        } else if (openAccountRequestCode == requestCode) {
            handleOpenAccountResult(resultCode);
        } else {
            handleUnionPayResult(safeIntent, requestCode, resultCode);
        }
    }

    /**
     * A 6000 result marks the coin-pay account as open and able to pay, then hides the fragment so
     * the user can choose again.
     */
    private void handleOpenAccountResult(int resultCode) {
        if (6000 == resultCode) {
            isOpenAccount = true;
            isAccountCanPay = true;
            if (payMethodFragment != null && payMethodFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().hide(payMethodFragment).commit();
                setTitle(R.string.nfc_buscard_recharge_title);
            }
        }
    }

    private void handleSelectTicketResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            refreshMoneyByCoupon(data);
        }
    }

    /**
     * Needs returnCode "0". A coupon that cannot be parsed, including an empty choice, clears the
     * current coupon.
     */
    private void refreshMoneyByCoupon(Intent data) {
        String returnCode = data.getStringExtra("returnCode");
        LogC.i(TAG, "BuscardRechargeAcitvity refreshMoneyByCoupon, returnCode is " + returnCode);
        if (!"0".equals(returnCode)) {
            return;
        }

        String listString = data.getStringExtra("cardList");
        CouponInfo couponInfo = CouponInfo.parseJsonToCouponInfo(listString);
        if (couponInfo == null) {
            LogC.i(TAG, "BuscardRechargeAcitvity refreshMoneyByCoupon, couponInfo is null.");
            clearCoupon();
            return;
        }

        applyCoupon(couponInfo);
    }

    /**
     * A face value that is not a number leaves couponApplied false and changes nothing else.
     * Otherwise every coupon field is overwritten, and payChannelCode starts as null so a coupon
     * with no custom info never keeps an earlier coupon's channel.
     */
    private void applyCoupon(CouponInfo couponInfo) {
        try {
            couponFaceValue = Integer.parseInt(couponInfo.getFaceValue());
            couponApplied = true;
        } catch (NumberFormatException e) {
            couponApplied = false;
            LogC.i(TAG, "BuscardRechargeAcitvity refreshMoneyByCoupon, NumberFormatException");
            return;
        }

        customInfo = couponInfo.getCustomInfo();
        couponUiInfo = couponInfo.getUiInfo();
        couponType = couponInfo.getSubType();
        couponCode = couponInfo.getCardNum();
        minPayment = couponInfo.getMinPayment();
        payChannelCode = null;
        if (customInfo != null) {
            couponPayChannel = customInfo.getActivityCode();
            payChannelCode = customInfo.getPayChannel();
            payChannelType = PayChannelUtil.getPayTypeByChannel(customInfo.getPayChannel());
        }

        couponInfoText.setVisibility(View.VISIBLE);
        couponInfoText.setText(getString(R.string.transportation_coupon_full_minus,
                formatCouponMoney(minPayment), formatCouponMoney((long) couponFaceValue)));
        LogC.i(TAG, "BuscardRechargeAcitvity refreshMoneyByCoupon, "
                + "couponFaceValue is " + couponFaceValue);
        setMoney();
    }

    /**
     * Resets every coupon field and shows the full price plus fee; rechargeMoney must already be
     * set.
     */
    private void clearCoupon() {
        couponAppliedForOrder = false;
        couponApplied = false;
        customInfo = null;
        couponUiInfo = null;
        couponType = null;
        couponCode = null;
        payChannelCode = null;
        couponPayChannel = null;
        couponAmountText.setVisibility(View.INVISIBLE);
        couponInfoText.setVisibility(View.INVISIBLE);
        couponText.setText("");
        payAmountText.setText(moneyType + MoneyUtils.formatMoney(MoneyUtil.fenToYuan(rechargeMoney.getPayMoney()
                + commission.getAmount())));
    }

    /**
     * For subtype "101", pay 2000 with face 500 gives discountedAmount 1500 and couponMoney 500,
     * while face 3000 gives discountedAmount 0 and couponMoney 2000. The total shown adds the fee.
     * Any other subtype drops the coupon and leaves the texts as they were.
     */
    private void setMoney() {
        int payPrice = rechargeMoney.getPayMoney();
        if ("101".equals(couponType)) {
            // 抵扣卷，计算优惠后的金额
            discountedAmount = payPrice - couponFaceValue >= 0 ? payPrice
                    - couponFaceValue : 0;
            couponMoney = payPrice - couponFaceValue >= 0 ? couponFaceValue
                    : payPrice;

            couponAmountText.setVisibility(View.VISIBLE);
            couponAmountText.setTextColor(
                    getResources().getColor(R.color.coupon_money_text_color));
            couponAmountText.setText("- " + moneyType + MoneyUtils.formatMoney(
                    MoneyUtil.fenToYuan(couponMoney)));

            couponText.setText("- " + moneyType + MoneyUtils.formatMoney(
                    MoneyUtil.fenToYuan(couponMoney)));

            payAmountText.setText(moneyType + MoneyUtils.formatMoney(
                    MoneyUtil.fenToYuan(discountedAmount + commission.getAmount())));
        } else {
            couponApplied = false;
            LogC.i(TAG, "BuscardRechargeAcitvity setMoney, subType is exception "
                    + "subType is " + couponType);
        }
    }

    /**
     * Maps the parsed result to an action and an analytics report name. "0" recharges after the
     * NFC check, "-1" and unknown codes log a failure, and "30000" is reported as a cancel with
     * errorCode "-2". "30066" opens the failure screen using the saved script code.
     */
    private void handlePayResult(String resReportName, String commonLog, String result, int returnCode) {
        String reportName = "0";
        String errorCode = null;
        if ("0".equals(result)) {
            commonLog += "Success";
            NfcHianalyticsUtil.reportClickEvent(this, "traffic_card_recharge_click_to_pay");
            Router.getNFCOpenApi(context)
                    .checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback() {
                        @Override
                        public void onNfcAutoOpenChecked() {
                            showProgress(
                                    loadingProgressDialog,
                                    getString(R.string.nfc_bus_card_recharge),
                                    false, null);
                            HianalyticsUtil.setSceneOrder(hianalyticsScene,
                                    trafficOrder);
                            cardOperateApi.rechargeTrafficCard(issuerId2,
                                    trafficOrder, "0", false,
                                    BuscardRechargeAcitvity.this);
                        }
                    });
        } else if ("-1".equals(result)) {
            NfcHianalyticsUtil.reportClickEvent(this, "traffic_card_recharge_click_to_pay");
            LogUploadOperator.getInstance(this).uploadRechargeLog(issuerId2, "1400", "1400",
                    "pay issue card money,hwpay," + result, null, null, null, null, null, null,
                    "IAP");
            CloudEyeLogger.create(907125872, "1400", issuerId2).setResultCode(returnCode)
                    .setMessage("BuscardRechargeAcitvity onActivityResult, user pay failed")
                    .upload();
            commonLog += "BuscardRechargeAcitvity onActivityResult, user pay failed";
            reportName = resReportName;
        } else if ("30000".equals(result)) {
            LogC.i(TAG, "BuscardRechargeAcitvity onActivityResult, pay canceled");
            commonLog += "pay canceled";
            reportName = "Wallet_002003002";
            errorCode = "-2";
        } else {
            if ("30066".equals(result)) {
                LogC.e(TAG, "BuscardRechargeAcitvity onActivityResult, recharge script failed");
                // A saved script code of 12 is passed on as is; any other script code is shown as
                // mode 1306.
                if (12 == rechargeResultCode) {
                    showRechargeFail(12, 12);
                } else {
                    showRechargeFail(1306, 1306);
                }
                commonLog += " recharge script failed";
            } else {
                LogUploadOperator.getInstance(this).uploadRechargeLog(issuerId2, "1400", "1400",
                        "pay issue card money,hwpay," + result, null, null, null, null, null, null,
                        "IAP");
                CloudEyeLogger.create(907125872, "1400", issuerId2).setResultCode(returnCode)
                        .setMessage("BuscardRechargeAcitvity onActivityResult, pay failed").upload();
                commonLog += "BuscardRechargeAcitvity onActivityResult, pay failed";
            }
            reportName = resReportName;
        }

        HianalyticsUtil.endScene(hianalyticsScene, reportName, returnCode,
                result, commonLog, errorCode);
    }

    /**
     * RESULT_OK from the result screen closes this screen with OK as well; any other result
     * retries the unfinished orders after the NFC check.
     */
    public void handleBindResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            Router.getNFCOpenApi(context)
                    .checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback() {
                        @Override
                        public void onNfcAutoOpenChecked() {
                            showProgress(applyOrderProgressDialog, getString(R.string.nfc_loading), true, null);
                            String logCommon = "Use queryAndHandleUnfinfishedOrders, because"
                                    + " retry recharge failed in recharge failed view, "
                                    + "now is retrying again, card issue is "
                                    + issuerId2
                                    + ", from BuscardRechargeAcitvity";
                            cardOperateApi.queryAndHandleUnfinishedOrders(issuerId2, 1,
                                    false, BuscardRechargeAcitvity.this, logCommon);
                        }
                    });
        }
    }

    /**
     * The union-pay SDK reports a "pay_result" string. Prefixing with "" turns a missing value
     * into "null", which matches none of the three outcomes and is only logged.
     */
    public void handleUnionPayResult(SafeIntent data, int requestCode, int resultCode) {
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            LogC.d(TAG, "The union pay result data extras is null", false);
            return;
        }

        String str = "" + bundle.getString("pay_result");
        String commonLog;
        String message;
        if (str.equalsIgnoreCase("success")) {
            commonLog = "BuscardRechargeAcitvity unionPay succeed and load the frontUrl "
                    + "by the webview.";
            LogC.d(TAG, commonLog, false);
            timeRecord.setPayEndTime(System.currentTimeMillis());
            HianalyticsUtil.reportInfo("HUAWEIPAYONLINE_OPERATE", commonLog);
            paySuccessful();
        } else if (str.equalsIgnoreCase("fail")) {
            message = "BuscardRechargeAcitvity unionPay failed";
            LogC.d(TAG, message, false);
            HianalyticsUtil.reportInfo("HUAWEIPAYONLINE_OPERATE", message);
            payFailed(resultCode, str);
        } else if (str.equalsIgnoreCase("cancel")) {
            message = "BuscardRechargeAcitvity unionPay canceled";
            LogC.d(TAG, message, false);
            HianalyticsUtil.reportInfo("HUAWEIPAYONLINE_OPERATE", message);
            payCanceled(resultCode, str);
        } else {
            LogC.e(TAG, "BuscardRechargeAcitvity onActivityResult, illegal requestCode");
        }
    }

    /**
     * A callback that arrives after the screen started finishing is dropped. Flag "1" only stores
     * the script result and passes it to RechargeFlowManager, and any other flag is a final
     * recharge result.
     */
    @Override
    public void onRechargeResult(int resultCode, int newResultCode, String flag, ErrorInfo errorInfo) {
        if (isFinishing()) {
            LogC.d(TAG, "BuscardRechargeAcitvity rechargeCallback failed. activity finished.");
            return;
        }

        LogC.i(TAG, "rechargeCallback, resultCode=" + resultCode + " flag=" + flag);

        // flag "1" only reports the script result to the recharge flow
        if ("1".equals(flag)) {
            rechargeResultCode = resultCode;
            RechargeFlowManager.getInstance().dispatchScriptResult(resultCode);
        } else {
            // From swipe the result is held back 2 s and sent through HANDLE_GET_CARD_NOTICE_LIST
            // with both codes boxed in a map.
            if (isFromSwipe) {
                Message message = new Message();

                Map<String, Integer> resultInfo = new HashMap<String, Integer>();
                resultInfo.put("resultCode", resultCode);
                resultInfo.put("newResultCode", newResultCode);
                message.what = HANDLE_GET_CARD_NOTICE_LIST;
                message.obj = resultInfo;
                localHandler.sendMessageDelayed(message, 2000L);
            } else {
                handleRechargeResult(resultCode, newResultCode);
            }
        }
    }

    /**
     * Only a screen opened from swipe returns to the swipe screen, passing the card aid when it is
     * known.
     */
    private void goToSwipe() {
        LogC.i(TAG, "goToSwipe isFromSwipe:" + isFromSwipe);
        if (isFromSwipe) {
            Intent it = new Intent();

            if (null != trafficCardInfo) {
                it.putExtra("target_transaction_card_aid", trafficCardInfo.getAid());
            } else {
                LogC.i(TAG, "goToSwipe trafficCardInfo is null");
            }

            it.setClassName(this, "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            SafeStartActivityUtil.startActivity(this, new SafeIntent(it));
        }
    }

    /**
     * The fragment is told the status first. The result is then ignored if its dialog is no longer
     * showing or the screen is not resumed, so a late answer after leaving does not start a
     * payment.
     */
    @Override
    public void onApplyPayOrderResult(int applyPayOrderResultCode,
                   TrafficOrder order,
                   int errorCode, ErrorInfo errorInfo) {
        if (payMethodFragment != null) {
            payMethodFragment.setPayStatus(applyPayOrderResultCode);
        }

        if (!applyOrderProgressDialog.isShowing() || !resumed) {
            LogC.i(TAG, "applyIssueOrderCallback, no need to handle"
                    + " callback; applyOrderProgressDialog.isShowing = "
                    + applyOrderProgressDialog.isShowing()
                    + " ;isVisible = " + resumed);
            dismissProgress(applyOrderProgressDialog);
            return;
        }

        LogC.i(TAG, "applyRechargeOrderCallback, resultCode=" + applyPayOrderResultCode);
        if (applyPayOrderResultCode != 0 || order == null) {
            String failInfo = getApplyOrderFailInfo(applyPayOrderResultCode, errorInfo);
            dismissProgress(applyOrderProgressDialog);
            showSimpleDialog(failInfo);
            // This code permanently disables recharge on this screen; the retry codes from
            // isNeedRetryRecharge only hide the fragment.
            if (applyPayOrderResultCode == 11113010) {
                disableRecharge();
                return;
            }

            if (isNeedRetryRecharge(applyPayOrderResultCode)) {
                retryRechargeCard();
            }
        } else {
            timeRecord.setApplyOrderEndTime(System.currentTimeMillis());
            handleApplyOrderSuccess(order, applyPayOrderResultCode, errorInfo);
        }
    }

    /**
     * Only hides the pay-method fragment and restores the title, so the user can start over from
     * the amount view.
     */
    protected void retryRechargeCard() {
        LogC.i(TAG, "BusCardRechargeActivity,getRechargeCardAgain");
        if (payMethodFragment != null && payMethodFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(payMethodFragment).commitAllowingStateLoss();
            setTitle(R.string.nfc_buscard_recharge_title);
        }
    }

    /**
     * Hides the fragment and disables every recharge control; nothing in this screen enables them
     * again.
     */
    private void disableRecharge() {
        if (payMethodFragment != null && payMethodFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(payMethodFragment).commitAllowingStateLoss();
            setTitle(R.string.nfc_bind_bus_card_title);
        }

        cardEnabled = false;
        couponLayout.setEnabled(false);
        couponAmountText.setAlpha(0.6f);
        noticeLayout.setEnabled(false);
        OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, false);
    }

    /**
     * Falls back step by step: the recharge error text without defaults, then the server's display
     * message, then the local error table, then the generic apply-order failure string.
     */
    protected String getApplyOrderFailInfo(int returnCode, ErrorInfo errorInfo) {
        String failInfo = getErrorMessage(returnCode, false, false);
        if (StringUtil.isEmpty(failInfo, true) && null != errorInfo && !StringUtil
                .isEmpty(errorInfo.getDisplayMessage(), true)) {
            failInfo = errorInfo.getDisplayMessage();
        }

        if (StringUtil.isEmpty(failInfo, true)) {
            TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.queryError(context,
                    returnCode);
            if (!StringUtil.isEmpty(trafficErrorInfo.getErrorMessage(), true)) {
                failInfo = trafficErrorInfo.getErrorMessage();
            } else {
                failInfo = context
                        .getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
            }
        }

        return failInfo;
    }

    /**
     * Opens a new analytics scene, keeps the order, and starts the matching pay channel. Pay type
     * 2 needs WXPAY info, 3 needs a union-pay TN, 5 needs PayTask order info, and 6 starts coin
     * pay; a missing pay payload shows the apply failure text instead.
     */
    public void handleApplyOrderSuccess(TrafficOrder order, int applyResultCode,
                      ErrorInfo errorInfo) {
        hianalyticsScene = HianalyticsUtil.createScene("Wallet_002003", issuerId2, 0);
        HianalyticsUtil.startScene(hianalyticsScene);
        trafficOrder = order;

        if (order.getPayType() == 2
                && order.getWxPayInfo() != null) {
            dismissProgress(applyOrderProgressDialog);
            payType = WXPAY;
            timeRecord.setPayStartTime(System.currentTimeMillis());
            boolean retWXPay = WXPayManager.getInstance().startPay(
                    order.getWxPayInfo(), this);
            LogC.i(TAG, "applyIssueOrderCallback, wxpay start");
            if (!retWXPay) {
                LogC.e(TAG, "applyRechargeOrderCallback, wxpay is fail");
                WXPayManager.getInstance().setWaitingResult(false);
            }
        } else if (order.getPayType() == 3) {
            if (trafficOrder.getUnionPayInfo() != null
                    && !TextUtils.isEmpty(trafficOrder.getUnionPayInfo().getTn())) {
                dismissProgress(applyOrderProgressDialog);
                String tn = trafficOrder.getUnionPayInfo().getTn();
                timeRecord.setPayStartTime(System.currentTimeMillis());
                startUnionPaySdk(this, tn);

                payType = 3;
            } else {
                LogC.e(TAG, "applyRechargeOrderCallback, apply failed for TN is null");
                String failInfo = getApplyOrderFailInfo(applyResultCode, errorInfo);
                dismissProgress(applyOrderProgressDialog);
                showSimpleDialog(failInfo);
            }
        } else if (order.getPayType() == 5) {
            if (trafficOrder.getAliPayInfo() != null) {
                dismissProgress(applyOrderProgressDialog);
                // payV2 blocks until the user finishes, so it runs on its own thread and its map
                // is posted back to LocalHandler.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(BuscardRechargeAcitvity.this);
                        Map<String, String> result = alipay.payV2(
                                trafficOrder.getAliPayInfo().getOrderInfo(), true);

                        Message msg = new Message();
                        msg.what = HANDLE_ENSURE_RECHARGE_RESULT_CALLBACK;
                        msg.obj = result;
                        localHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.setName("PayThread");
                payThread.start();
            } else {
                LogC.e(TAG, "applyRechargeOrderCallback, apply failed for AliPayInfo is null");
                String failInfo = getApplyOrderFailInfo(applyResultCode, errorInfo);
                dismissProgress(applyOrderProgressDialog);
                showSimpleDialog(failInfo);
            }
        } else if (order.getPayType() == 6) {
            dismissProgress(applyOrderProgressDialog);

            startCoinPay(order);
        }

        // Covers every branch above except coin pay, whose dialog stays up until its result, and
        // a pay type that matched none of them.
        if (order.getPayType() != 6) {
            dismissProgress(applyOrderProgressDialog);
        }

        // The schedule task is keyed by the first apply order's number; an order without apply
        // orders skips it. It also reads trafficCardInfo, which must already be loaded.
        if (null == order.getApplyOrders() || order.getApplyOrders().size() == 0) {
            LogC.e(TAG, "applyRechargeOrderCallback, appOrders is null or size is 0");
            return;
        }
        if (scheduleTask == null) {
            scheduleTask = ScheduleTask.getInstance();
        }

        String linkCardId = order.getApplyOrders().get(0).getOrderNo();
        scheduleTask.setTaskData(this, issuerId2,
                trafficCardInfo.getAid(), trafficCardInfo,
                1, localHandler, linkCardId);
        scheduleTask.startTask();
    }

    /**
     * Adds the "source" entry to the order's coin-pay data and starts coin pay. The order dialog
     * is shown again until BusRechargeCoinPayResultCallBack reports.
     */
    private void startCoinPay(TrafficOrder order) {
        Map<String, Object> dataMap = order.getCoinPayData();
        if (dataMap == null) {
            dataMap = new HashMap<String, Object>();
        }

        dataMap.put("source", "TransportationCard");
        Router.getInstance(context)
                .startCoinPay(context, dataMap, new BusRechargeCoinPayResultCallBack(order));
        showProgress(applyOrderProgressDialog, getString(R.string.nfc_loading),
                false, null);
    }

    /**
     * Stops and drops the task so the next applied order starts a fresh one.
     */
    private void cancelScheduleTask() {
        if (scheduleTask != null) {
            scheduleTask.stopTask();
            scheduleTask = null;
        }
    }

    @Override
    public void onWXPaySuccess() {
        LogC.i(TAG, "user success");
        onPaySuccess(WXPAY);
    }

    @Override
    public void onWXPayFail(int errCode) {
        onPayFail(WXPAY, errCode);
    }

    @Override
    public void onWXPayCancel() {
        onPayCancel(WXPAY);
    }

    /**
     * A status of "9000" is success and "6001" is a cancel. Any other status is parsed as the
     * error code, and a blank one becomes -1.
     */
    private void handleAliPayResult(Map<String, String> result) {
        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
            onPaySuccess(ALIPAY);
        } else if (TextUtils.equals(result.get("resultStatus"), "6001")) {
            onPayCancel(ALIPAY);
        } else {
            int resultStatus = -1;
            if (!StringUtil.isEmpty(result.get("resultStatus"), true)) {
                resultStatus = Integer.parseInt(result.get("resultStatus"));
            }
            onPayFail(ALIPAY, resultStatus);
        }
    }

    /**
     * The schedule task is stopped first, in every case. When resumeWxPayRecharge has already
     * recovered the order, this callback does nothing more.
     */
    private void onPaySuccess(final int payType) {
        cancelScheduleTask();

        if (rechargeAfterPay) {
            return;
        }

        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                rechargeAfterPaySuccess(payType);
            }
        });
    }

    /**
     * With no order, the payment is resolved through the unfinished-order query with flag true and
     * reported as a failure scene. Otherwise the card is recharged with flag "0" and the scene is
     * closed as success.
     */
    private void rechargeAfterPaySuccess(int payType) {
        String commonLog = getPayName(payType);

        if (trafficOrder == null) {
            if (WXPAY == payType) {
                WXPayManager.getInstance().setWaitingResult(false);
            }
            isPaused = false;
            LogC.i(TAG, "on" + commonLog + "Success:trafficOrder is null");
            showProgress(applyOrderProgressDialog, getString(R.string.nfc_loading), true, null);

            String logCommon =
                    "Use queryAndHandleUnfinfishedOrders, because trafficOrder is "
                            + "null after " + commonLog + ", card issue is " + issuerId2
                            + ", from BuscardRechargeAcitvity";
            cardOperateApi.queryAndHandleUnfinishedOrders(issuerId2, 1, true, this, logCommon);

            HianalyticsUtil.endScene(hianalyticsScene, "Wallet_002003001", -1, null,
                    "BuscardRechargeActivity on" + commonLog + "Success "
                            + "null == trafficOrder", null);
        } else {
            timeRecord.setPayEndTime(System.currentTimeMillis());
            NfcHianalyticsUtil.reportClickEvent(this, "traffic_card_recharge_click_to_pay");
            showProgress(loadingProgressDialog, getString(R.string.nfc_bus_card_recharge), false, null);
            HianalyticsUtil.setSceneOrder(hianalyticsScene, trafficOrder);
            timeRecord.setRechargeStartTime(System.currentTimeMillis());
            cardOperateApi.rechargeTrafficCard(issuerId2, trafficOrder, "0", false, this);
            HianalyticsUtil.endScene(hianalyticsScene, "0", 0, null,
                    "BuscardRechargeActivity on" + commonLog + "Success", null);
        }
    }

    /**
     * Stops the schedule task, uploads the failure and closes the scene, reporting INIT_CODE as a
     * cancel.
     */
    private void onPayFail(int payType, int errCode) {
        String payName = getPayName(payType);
        cancelScheduleTask();
        NfcHianalyticsUtil.reportClickEvent(this, "traffic_card_recharge_click_to_pay");

        LogUploadOperator.getInstance(this).uploadRechargeLog(issuerId2, "1400", "1400",
                "pay issue card money," + payName + "," + errCode, null, null, null, null,
                null, null, payName);
        String commonLog = "BuscardRechargeAcitvity on" + payName + "Fail, user pay failed";
        CloudEyeLogger.create(907125872, "1400", issuerId2).setResultCode(errCode)
                .setMessage(commonLog)
                .upload();
        String reportName = "Wallet_002003001";
        if (errCode == INIT_CODE) {
            reportName = "Wallet_002003002";
        }
        HianalyticsUtil.endScene(hianalyticsScene, reportName, -1, null, commonLog, null);
    }

    /**
     * Stops the schedule task and closes the scene with the cancel report name and errorCode "-2".
     */
    private void onPayCancel(int payType) {
        String commonLog = getPayName(payType);
        cancelScheduleTask();
        LogC.i(TAG, "BuscardRechargeAcitvity on" + commonLog + "Cancel, pay canceled");
        HianalyticsUtil.endScene(hianalyticsScene, "Wallet_002003002", -1, null,
                "BuscardRechargeAcitvity on" + commonLog + "Cancel, pay canceled", "-2");
    }

    /**
     * Called from initView and again after issuer sync, and satisfies flag 1 each time. For issuer
     * "t_sh_01", the amounts come from the card info itself.
     */
    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo cardInfo) {
        LogC.i(TAG, "queryTrafficCardInfoCallback, resultCode:" + resultCode);

        if (isFinishing()) {
            LogC.i(TAG, "queryRechargeMoneyCallback, activity is finishing");
            return;
        }

        loadingCondition.satisfy(1);
        if (resultCode == 0 && cardInfo != null) {
            if ("t_sh_01".equals(issuerId2)) {
                LogC.i(TAG, "queryTrafficCardInfoCallback end:" + cardInfo.isWxPaySupport());
                rechargeMoneyLoaded = true;
                rechargeBtnManage.setSkipAutoSelect(isRechargeClicked);
                rechargeBtnManage.attachMoneyInfo(
                        OpenCardAndRechargeUtils.toIssueMoneyList(cardInfo.getRechargeAmounts()));
                selectCouponAmount();
                bindRechargeBtns(cardInfo.getRechargeAmounts());
            }

            trafficCardInfo = cardInfo;
            trafficPaymentInfo.setPreMode(cardInfo.getMode());
            trafficPaymentInfo.setPrename(cardInfo.getName());

            // A missing refund day resets to "1", while a missing contact day keeps the current
            // value, which starts as "5".
            String refundDay = trafficCardInfo.getRefundDay();
            if (!StringUtil.isEmpty(refundDay, true)) {
                this.refundDay = refundDay;
            } else {
                this.refundDay = "1";
            }

            String contactDay = cardInfo.getContactDay();
            this.contactDay = StringUtil.isEmpty(contactDay, true)
                    ? this.contactDay : contactDay;

            initCouponLayout();
            bindViews();
        } else {
            LogC.e(TAG, "queryRechargeMoneyCallback, query failed");
            showQueryFailedDialog(resultCode);
        }
    }

    /**
     * The coupon row's visibility depends on CheckVersionAndModelUtil.isSupportCoupon for this
     * card's issuer.
     */
    private void initCouponLayout() {
        couponLayoutVisible = CheckVersionAndModelUtil.isSupportCoupon(this,
                trafficCardInfo.getIssuerInfo());
        if (couponLayoutVisible) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts loading the picture. A card that cannot be recharged gets every control disabled, and
     * an upgrade prompt when cloud upgrade is supported and the network is up.
     */
    @SuppressLint("NewApi")
    private void bindViews() {
        if (trafficCardInfo == null) {
            LogC.i(TAG, " BusCardRechargeActivity bindViews, mTrafficCardInfo is null");
            return;
        }

        ThreadPoolManager.getInstance().execute(loadCardProductRunnable);
        if (!CheckVersionAndModelUtil.isSupportRecharge(this,
                trafficCardInfo.getIssuerInfo())) {
            cardEnabled = false;
            couponLayout.setEnabled(false);
            couponAmountText.setAlpha(0.6f);
            OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, false);
            noticeLayout.setEnabled(false);
            int versionCode = PackageUtil.getAppVersionCode(context);
            if (trafficCardInfo.isSupportCloudUpgrade(context, versionCode)
                    && NetWorkUtil.isNetworkAvailable(context)) {
                updateBusCard(trafficCardInfo.getIssuerInfo().getIssuerId());
            }
        }

        // Issuer sync has already finished here, so the order dialogs may close once the
        // unfinished-order query has answered too.
        if (issuerInfoSynced) {
            LogC.i(TAG, "bindViews, dismiss dialog");
            forceDismissProgress = true;
            dismissDealUnfinishedOrderProgress();
        }
    }

    /**
     * Runs from LocalHandler on the main thread, so the ImageView can be set directly.
     */
    private void setCardImage(CardProductInfoItem cardInfoItem) {
        Bitmap bitmap = CardPicRescManager.getInstance(this).getCardPic(
                cardInfoItem.getPictureUrl(), 2);
        cardImage.setImageBitmap(bitmap);
    }

    /**
     * check need popup dialog for this kind traffic card
     *
     * @param issuerId
     *            issuer of traffic card
     */
    private void updateBusCard(String issuerId) {
        // Blank issuers are skipped, and the dialog is shown at most once per screen.
        if (TextUtils.isEmpty(issuerId) || updateDialogShown) {
            return;
        }

        HwDialogInterface builder = WidgetBuilder.createDialog(context);
        // Only issuer "t_vfc_hebei" is prompted: a balance of 5 or more gets a notice, a lower one
        // gets the upgrade dialog, and a balance that is not a number gets nothing.
        if ("t_vfc_hebei".equals(issuerId)) {
            try {
                if (Double.parseDouble(cardBalance) >= 5) {
                    builder.setMessage(R.string.transportation_update_notice);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setPositiveButton(R.string.transportation_know_notice,
                            new UpdateBusCardDialogDismiss());
                    updateDialogShown = true;
                    builder.show();
                } else {
                    showUpgradeDialog(builder);
                }
            } catch (NumberFormatException e) {
                LogC.e(TAG, "updateBusCard, NumberFormatException");
            }
        }
    }

    /**
     * Locale.ROOT formats the step numbers 1 and 2 the same way in every locale; the positive
     * button opens the cloud upgrade screen.
     */
    private void showUpgradeDialog(HwDialogInterface builder) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.transportation_update_buscard_dialog, null);
        TextView mSuggestOne = (TextView) view.findViewById(R.id.tv_suggest_one);
        mSuggestOne.setText(String.format(Locale.ROOT,
                getString(R.string.transportation_upgrade_buscard_suggest_one), 1));

        TextView mSuggestTwo = (TextView) view.findViewById(R.id.tv_suggest_two);
        mSuggestTwo.setText(String.format(Locale.ROOT,
                getString(R.string.transportation_upgrade_buscard_suggest_two), 2));
        builder.setCustomContentView(view);
        builder.setTitle(R.string.transportation_update_buscard_free);
        builder.setCanceledOnTouchOutside(false);
        builder.setNegativeButton(R.string.nfc_cancel, new UpdateBusCardDialogDismiss());
        builder.setPositiveButton(R.string.transportation_upgrade_buscard,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToCloudUpgrade();
                    }
                });
        updateDialogShown = true;
        builder.show();
    }

    /**
     * Passes the card's identity and upgrade data to the upgrade screen; cardBalance goes through
     * String.valueOf.
     */
    private void goToCloudUpgrade() {
        Intent updateIntent = new Intent(this, BusCardCloudUpgradeActivity.class);
        updateIntent.putExtra("issuerId", issuerId2);
        updateIntent.putExtra("card_name", trafficCardInfo.getName());
        updateIntent.putExtra("card_aid", trafficCardInfo.getAid());
        updateIntent.putExtra("card_balance", String.valueOf(cardBalance));
        updateIntent.putExtra("upgrade_new_issuer_id", trafficCardInfo.getUpgradeNewIssuerId());
        updateIntent.putExtra("upgrade_illustrate_url", trafficCardInfo.getUpgradeIllustrateUrl());
        updateIntent.putExtra("card_num", trafficCardInfo.getCardNum());
        updateIntent.putExtra("from_type", 2);
        startActivityForResult(updateIntent, REQUET_UPGRADE);
    }

    /**
     * An empty or missing list shows the "no amount" and retry texts and disables recharge. A
     * non-empty list shows the amounts, and the button follows cardEnabled.
     */
    private void bindRechargeBtns(List<RechargeMoney> rechargeMoneyList) {
        if (rechargeMoneyList == null || rechargeMoneyList.isEmpty()) {
            LogC.i(TAG, "bindRechargeBtns:::moneys is null");
            noPayAmountText.setVisibility(View.VISIBLE);
            hasPayAmountLayout.setVisibility(View.GONE);
            payAmountFailText.setVisibility(View.VISIBLE);
            payAmountLoadingLayout.setVisibility(View.GONE);
            OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, false);
        } else {
            LogC.i(TAG, "bindRechargeBtns:::moneys::" + rechargeMoneyList.size());
            noPayAmountText.setVisibility(View.GONE);
            hasPayAmountLayout.setVisibility(View.VISIBLE);
            payAmountFailText.setVisibility(View.GONE);
            payAmountLoadingLayout.setVisibility(View.GONE);
            OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, cardEnabled);
        }
    }

    /**
     * Any way of closing this dialog, not only its OK button, closes the screen, because the
     * dismiss listener calls finish.
     */
    private void showQueryFailedDialog(int resultCode) {
        updateDialog = WidgetBuilder.createDialog(this);
        updateDialog.setTitle(R.string.nfc_card_list_dialog_title);
        updateDialog.setMessage(ServerAccessRechargeErrorStringUtil.getErrorString(this,
                issuerId2, resultCode, getString(R.string.nfc_traffic_recharge_default_msg)));
        updateDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogC.i(TAG, "BuscardRechargeAcitvity: Click on OK ");
                        updateDialog.dismiss();
                    }
                });
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                finish();
            }
        });
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * Passes isHandleOtherError as true, so a recharge failure always gets some text.
     */
    protected String getRechargeFailInfo(int returnCode, boolean isRetryPay) {
        String errorInfo = getErrorMessage(returnCode, isRetryPay, true);
        return errorInfo;
    }

    /**
     * Codes above 10000000 go to the server-access table, with the default text only when
     * isHandleOtherError is true. Lower codes try the common table and then the recharge-specific
     * texts.
     */
    protected String getErrorMessage(int returnCode, boolean isRetryPay,
                       boolean isHandleOtherError) {
        if (returnCode > 10000000) {
            return ServerAccessRechargeErrorStringUtil.getErrorString(this,
                    issuerId2, returnCode, isHandleOtherError
                            ? getString(R.string.nfc_traffic_recharge_default_msg) : "");
        }
        String comErrorInfo = CommonErrorMessageDistinctUtil.getInstance().getCommonErrorMessage(
                context, returnCode);
        if (comErrorInfo != null) {
            return comErrorInfo;
        }
        return getRechargeErrorMessage(returnCode, isRetryPay, isHandleOtherError);
    }

    /**
     * Issuers "90000028" and "t_ls_beijing" get the isSHtransCard variant of the issuer texts.
     * Codes 1309, 1310 and 4006 get fixed texts, with 3 and 5 passed into the refund string.
     */
    private String getRechargeErrorMessage(int returnCode, boolean isRetryPay,
                     boolean isHandleOtherError) {
        boolean isSHtransCard = "90000028".equals(issuerId2)
                || "t_ls_beijing".equals(issuerId2);
        String issueErrorInfo = CommonErrorMessageDistinctUtil
                .getIssueErrorMessage(
                        context,
                        returnCode,
                        isSHtransCard,
                        refundDay,
                        issuerId);
        if (issueErrorInfo != null) {
            return issueErrorInfo;
        }

        switch (returnCode) {
            case 1310:
                return getString(
                        R.string.nfc_recharge_failed_not_retryable, contactDay);

            case 1309:
                StringBuilder str = new StringBuilder(getString(
                        R.string.nfc_recharge_failed_not_retryable, contactDay));

                str.append(
                        getString(R.string.nfc_recharge_failed_not_retryable_will_refund,
                        Integer.valueOf(3),
                        Integer.valueOf(5))
                );
                return str.toString();

            case 4006:
                return getString(
                        R.string.nfc_recharge_failed_not_retryable_will_refund,
                        Integer.valueOf(3),
                        Integer.valueOf(5)
                );

            default:
                // Without isHandleOtherError an unknown code returns "", which
                // getApplyOrderFailInfo treats as "keep looking".
                if (!isHandleOtherError) {
                    return "";
                } else if (isRetryPay) {
                    return getString(R.string.nfc_recharge_fail_retry_no_need_pay);
                } else {
                    return getString(
                            R.string.nfc_recharge_fail_customer_service_fmt, issuerId);
                }
        }
    }

    /**
     * retryPay is false for the listed modes and for error 18113011. Modes 1306, 1307 and 1308 set
     * noRecharge, which shows the result screen and closes this one; the rest wait for its
     * REQUET_BIND result.
     */
    private void showRechargeFail(int mode, int errorCode) {
        String accessCardId = "";
        if (null != trafficCardInfo) {
            accessCardId = trafficCardInfo.getAid();
        }
        LogC.e(TAG, "rechargeCallback, recharge failed");

        boolean retryPay = mode != 1301 && mode != 1304 && mode != 1305
                && mode != 1307 && mode != 1306 && mode != 1308
                && mode != 14 && mode != 1309
                && mode != 1310 && mode != 4006
                && errorCode != 18113011;
        boolean noRecharge = mode == 1306 || mode == 1307 || mode == 1308;
        goToResultActivity(
                getString(R.string.nfc_bus_card_recharge_fail_dialog_content),
                mode,
                errorCode,
                getRechargeFailInfo(errorCode, retryPay),
                1,
                issuerId2,
                accessCardId, 0, retryPay, false, null, noRecharge);
    }

    /**
     * Builds the result screen's bundle, with the order number when one can be found, and marks
     * from_type 1.
     */
    private void goToResultActivity(String titleInfo, int mode, int errorCode, String failInfo, int resultOP,
                     String issuerID, String accessCardId, int logNo, boolean retryPay,
                     boolean cloudUpgrade,
                     ErrorInfo errorInfo, boolean noRecharge) {
        String orderNo = getOrderNo();
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setClassName(this, "com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity");

        Bundle bundle = buildResultBundle(titleInfo, mode, errorCode,
                failInfo, resultOP, issuerID, accessCardId, logNo, retryPay, cloudUpgrade,
                errorInfo, orderNo);
        bundle.putInt("from_type", 1);

        intent.putExtras(bundle);
        if (noRecharge) {
            startActivity(intent);
            finish();
        } else {
            startActivityForResult(intent, REQUET_BIND);
        }
    }

    /**
     * Returns the number of the last apply order whose type is "1", or null when there is no order
     * or no such entry.
     */
    private String getOrderNo() {
        if (trafficOrder == null) {
            LogC.e(TAG, "BuscardRechargeAcitvity getOrderNo, get orderNo err!");
            return null;
        }

        List<ApplyOrder> applyOrders = trafficOrder.getApplyOrders();
        if (applyOrders == null || applyOrders.size() < 1) {
            LogC.e(TAG, "BuscardRechargeAcitvity getOrderNo, get applyOrders err!");
            return null;
        }

        ApplyOrder applyOrder = null;
        for (ApplyOrder order : applyOrders) {
            if (order != null) {
                if ("1".equals(order.getOrderType())) {
                    applyOrder = order;
                }
            }
        }

        if (applyOrder != null) {
            return applyOrder.getOrderNo();
        }

        return null;
    }

    /**
     * The pay service's success callback. It recharges with the known order, or, when the order
     * was lost, shows a toast and resolves the payment through the unfinished-order query.
     */
    @Override
    public void paySuccessful() {
        cancelScheduleTask();
        LogC.i(TAG, "paySuccessful");
        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                if (trafficOrder == null) {
                    try {
                        CloudEyeLogger.create(907125872, "1400", issuerId2)
                                .setResultCode(Integer.parseInt("1400"))
                                .setMessage("recharge trafficOrder is null")
                                .upload();
                    } catch (NumberFormatException number) {
                        LogC.i(TAG, "paySuccessful numberFormatException");
                    }

                    LogUploadOperator.getInstance(context).uploadRechargeLog(
                            issuerId2, "1400", "1400",
                            "pay issue card money,hwpay,recharge trafficOrder is null",
                            null, null, null, null, null, null,
                            "huaweipay");
                    showToast(R.string.nfc_bus_card_recharge_continue);
                    showProgress(applyOrderProgressDialog, getString(R.string.nfc_loading), true, null);

                    String logCommon = "Use queryAndHandleUnfinfishedOrders, "
                            + "because trafficOrder is null after pay success, "
                            + "card issue is " + issuerId2 + ", "
                            + "from BuscardRechargeAcitvity";
                    cardOperateApi.queryAndHandleUnfinishedOrders(issuerId2, 1,
                            false, BuscardRechargeAcitvity.this, logCommon);
                } else {
                    showProgress(loadingProgressDialog, getString(
                            R.string.nfc_bus_card_recharge), false, null);
                    HianalyticsUtil.setSceneOrder(hianalyticsScene, trafficOrder);
                    timeRecord.setRechargeStartTime(System.currentTimeMillis());
                    cardOperateApi.rechargeTrafficCard(issuerId2, trafficOrder, "0", false, BuscardRechargeAcitvity.this);
                    HianalyticsUtil.endScene(hianalyticsScene, "0", 0, null,
                            "BuscardRechargeActivity paySuccessful", null);
                }
            }
        });
    }

    /**
     * Only uploads and reports the failure; it changes no dialog and starts no recharge.
     */
    @Override
    public void paySuccessfulButCheckFailed(int errorCode, String errorInfo) {
        LogUploadOperator
                .getInstance(this)
                .uploadRechargeLog(issuerId2, "1400", "1400",
                        "pay issue card money,hwpay, paySuccessfulButCheckFailed",
                        null, null, null, null, null, null,
                        "huaweipay");
        try {
            CloudEyeLogger.create(907125872, "1400", issuerId2)
                    .setResultCode(Integer.parseInt("1400"))
                    .setMessage("BuscardRechargeAcitvity paySuccessfulButCheckFailed, "
                            + "paySuccessfulButCheckFailed").upload();
        } catch (NumberFormatException number) {
            LogC.i(TAG, "paySuccessfulButCheckFailed,numberFormatException");
        }

        HianalyticsUtil.endScene(hianalyticsScene, "Wallet_002003001", -1,
                String.valueOf(errorCode),
                "BuscardRechargeActivity paySuccessfulButCheckFailed" + errorInfo, null);
        HianalyticsUtil.reportInfo(
                "HMS_Pay_Failed",
                "BuscardRechargeAcitvity paySuccessfulButCheckFailed, "
                        + "paySuccessfulButCheckFailed, "
                        + "resultCode = " + errorCode + ", resultMessage = "
                        + errorInfo);
    }

    /**
     * Stops the schedule task and reports a cancel with errorCode "-2".
     */
    @Override
    public void payCanceled(int errorCode, String errorInfo) {
        cancelScheduleTask();
        LogC.i(TAG, "BuscardRechargeAcitvity payCanceled, payCanceled");
        HianalyticsUtil.endScene(hianalyticsScene, "Wallet_002003002", -1,
                String.valueOf(errorCode),
                "BuscardRechargeActivity payCanceled" + errorInfo, "-2");
        HianalyticsUtil.reportInfo(
                "HMS_Pay_Failed",
                "BuscardRechargeAcitvity payCanceled, payCanceled, resultCode = "
                        + errorCode + ", resultMessage = " + errorInfo);
    }

    /**
     * Stops the schedule task, uploads the failure log and reports it under the failure report
     * name.
     */
    @Override
    public void payFailed(int errorCode, String resultInfo) {
        cancelScheduleTask();
        LogUploadOperator
                .getInstance(this)
                .uploadRechargeLog(issuerId2, "1400", "1400",
                        "pay issue card money,hwpay, payFailed",
                        null, null, null, null, null, null,
                        "huaweipay");
        try {
            CloudEyeLogger.create(907125872, "1400", issuerId2)
                    .setResultCode(Integer.parseInt("1400"))
                    .setMessage("BuscardRechargeAcitvity payFailed, payFailed").upload();
        } catch (NumberFormatException number) {
            LogC.i(TAG, "payFailed numberFormatException");
        }

        HianalyticsUtil.endScene(hianalyticsScene, "Wallet_002003001", -1,
                String.valueOf(errorCode),
                "BuscardRechargeActivity payFailed" + resultInfo, null);
        HianalyticsUtil.reportInfo(
                "HMS_Pay_Failed",
                "BuscardRechargeAcitvity payFailed, payFailed, resultCode = "
                        + errorCode + ", resultMessage = " + resultInfo
        );
    }

    /**
     * Reports that the pay service could not start; unlike payFailed, it does not call
     * cancelScheduleTask.
     */
    @Override
    public void startPayFailed(int errorCode, String resultInfo) {
        LogUploadOperator
                .getInstance(this)
                .uploadRechargeLog(issuerId2, "1400", "1400",
                        "pay issue card money,hwpay, startPayFailed",
                        null, null, null, null, null, null,
                        "huaweipay");
        try {
            CloudEyeLogger.create(907125872, "1400", issuerId2)
                    .setResultCode(Integer.parseInt("1400"))
                    .setMessage("BuscardRechargeAcitvity startPayFailed, startPayFailed").upload();
        } catch (NumberFormatException number) {
            LogC.i(TAG, "startPayFailed numberFormatException");
        }

        HianalyticsUtil.endScene(hianalyticsScene, "Wallet_002003001", -1,
                String.valueOf(errorCode),
                "BuscardRechargeActivity startPayFailed" + resultInfo,
                null);
        HianalyticsUtil.reportInfo(
                "HMS_Pay_Failed",
                "BuscardRechargeAcitvity startPayFailed, startPayFailed, "
                        + "resultCode = " + errorCode + ", resultMessage = "
                        + resultInfo);
    }

    /**
     * requestType 29 is ignored outright. Any other answer clears the stored order and releases
     * the ScheduleUtil lock. A non-zero requestType is a failure, which only leads to the result
     * screen when an unfinished order was pending.
     */
    @Override
    public void onUnfinishedOrderHandled(int requestType,
                                                      int resultType, int errorCode, OrderHandleResultInfo resultInfo,
                                                      ErrorInfo errorInfo) {
        if (requestType == 29) {
            return;
        }
        LogC.i(TAG, "queryAndHandleUnfinishedOrderCallback resultCode = " + requestType
                + ",resultType = " + resultType + ",newErrorCode = " + errorCode);
        trafficOrder = null;
        unfinishedOrderQueried = true;
        ScheduleUtil.releaseLock();

        if (requestType != 0) {
            dismissDealUnfinishedOrderProgress();
            if (hasUnfinishedOrder) {
                IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this).queryIssuerInfo(issuerId2);
                goToResultActivity(
                        getString(R.string.nfc_bus_card_recharge_fail_dialog_content),
                        requestType,
                        errorCode,
                        getRechargeFailInfo(errorCode, true),
                        1,
                        issuerId2,
                        issuerInfoItem.getAid(), 0,
                        requestType != 1310 || errorCode != 18113011,
                        rechargeSuccessInfo, null, true
                );
            }
            return;
        }

        if (resultInfo != null) {
            LogC.i(TAG, "queryAndHandleUnfinishedOrderCallback total cnt : " + resultInfo.toString());
        }

        // Result 10001 writes the retry text into the notice bar, so the card notices are not
        // reloaded over it.
        if (resultType != 10001) {
            cardInfoManager.queryCardNotice(issuerId2, "1", this);
        }

        handleUnfinishedOrderResult(resultType, resultInfo, requestType, errorCode, errorInfo);
    }

    /**
     * The resultCode parameter receives the caller's requestType. Result 1201 means the balance
     * limit, 10004 leftover balance, 10002 a recovered recharge, 10001 a pending order and 10000 a
     * cleared order.
     */
    private void handleUnfinishedOrderResult(int resultType, OrderHandleResultInfo resultInfo, int resultCode,
                   int errorCode, ErrorInfo errorInfo) {
        switch (resultType) {
            case 1201:
                showBalanceReachLimit(resultCode, errorCode, errorInfo);
                break;

            case 10004:
                showRechargeWithBalance(resultInfo);
                break;

            case 10002:
                handleRechargeSuccess(resultInfo);
                break;

            case 10001:
                noticeLayout.setVisibility(View.VISIBLE);
                showRetryNotice();
                rechargeSuccessInfo = isNeedRecharge(resultInfo);
                hasUnfinishedOrder = true;
                dismissProgress(applyOrderProgressDialog);
                break;

            case 10000:
                dismissDealUnfinishedOrderProgress();
                // A success screen is shown only when this screen had been showing a pending
                // order, and the retry then cleared it.
                if (noticeLayout != null && noticeLayout.getVisibility() == View.VISIBLE
                        && hasUnfinishedOrder) {
                    noticeLayout.setVisibility(View.GONE);
                    goToRechargeSuccess();
                }
                break;

            default:
                LogC.e(TAG, "queryAndHandleUnfinishedOrderCallback err, return resultType : "
                        + resultType);
                dismissDealUnfinishedOrderProgress();
                break;
        }
    }

    /**
     * Replaces the notice bar's content with a single retry message, with warning colors and icon,
     * and starts it scrolling.
     */
    private void showRetryNotice() {
        List<CardNotice> notices = new ArrayList<>();
        CardNotice abnormalNotice = new CardNotice();
        abnormalNotice.setNoticeText(getResources().getString(R.string.nfc_manual_retry_recharge));
        notices.add(abnormalNotice);
        noticeTextView.setData(notices);
        ImageView abnormalBackGround = (ImageView) findViewById(R.id.iv_notice_hint);
        abnormalBackGround.setImageDrawable(getResources().getDrawable(R.drawable.ic_abnormal_recharge));
        noticeLayout.setBackgroundColor(getResources().getColor(R.color.traffic_recharge_order_bg));
        noticeTextView.setTextColor(getResources().getColor(R.color.traffic_recharge_order_text));
        noticeTextView.startScroll();
    }

    /**
     * From swipe, the success handling waits 2 s through HANDLE_UI_CARD_BALANCE_QUERY; otherwise
     * it runs at once.
     */
    private void handleRechargeSuccess(OrderHandleResultInfo resultInfo) {
        if (isFromSwipe) {
            Message msg = new Message();
            msg.what = HANDLE_UI_CARD_BALANCE_QUERY;
            msg.obj = resultInfo;
            localHandler.sendMessageDelayed(msg, 2000L);
        } else {
            onUnfinishedRechargeSuccess(resultInfo);
        }
    }

    /**
     * Records the issuer under "recharge_success" in shared preferences, posts a notification with
     * the amount, and clears the pending flag. The screen stays open.
     */
    private void onUnfinishedRechargeSuccess(OrderHandleResultInfo resultInfo) {
        dismissDealUnfinishedOrderProgress();
        context.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE).edit()
                .putString("recharge_success", issuerId2).commit();
        if (resultInfo != null) {
            int rechargeAmount = resultInfo.getRechargeAmount();
            BusCardNotificationUtil.showRechargeNotification(this,
                    issuerId2, rechargeAmount);
        }

        hasUnfinishedOrder = false;
        setResult(RESULT_OK);
        ToastManager.show(context,
                context.getString(R.string.transportation_recharge_success));
    }

    /**
     * True only when both the issue and the recharge results equal 1.
     */
    private boolean isNeedRecharge(OrderHandleResultInfo resultInfo) {
        if (resultInfo == null) {
            return false;
        }

        if (resultInfo.getIssueResult() != 1) {
            return false;
        }
        return resultInfo.getRechargeResult() == 1;
    }

    /**
     * The result screen is shown only when card info exists, but the screen is closed in every
     * case.
     */
    private void showBalanceReachLimit(int requestType, int errorCode, ErrorInfo errorInfo) {
        dismissDealUnfinishedOrderProgress();
        if (trafficCardInfo != null) {
            goToResultActivity(
                    getString(R.string.nfc_bus_card_recharge_fail_dialog_content),
                    requestType,
                    errorCode,
                    getString(R.string.nfc_bus_card_balance_reach_limit),
                    1,
                    issuerId2,
                    trafficCardInfo.getAid(),
                    0,
                    false, false, errorInfo, true
            );
        }

        finish();
    }

    /**
     * Shows the balance-recharge button only for a positive leftover balance, stating it in yuan.
     */
    private void showRechargeWithBalance(OrderHandleResultInfo resultInfo) {
        if (resultInfo == null) {
            return;
        }

        if (resultInfo.getBalance() <= 0) {
            return;
        }

        balanceRechargeAmount = resultInfo.getBalance();
        goRechargeBalanceLayout.setVisibility(View.VISIBLE);
        goRechargeBalanceDesc.setText(getString(R.string.nfc_buscard_go_recharge_with_balance_desc,
                MoneyUtil.fenToYuan(resultInfo.getBalance())));
        dismissProgress(applyOrderProgressDialog);
    }

    /**
     * Shows the retry dialog unless it is already up or the screen is closing.
     */
    private void showDealUnfinishedOrderProgress() {
        if (isFinishing()) {
            LogC.d(TAG, "showDealUnfinishedOrderProgress, activity is finishing");
            return;
        }

        if (!retryProgressDialog.isShowing()) {
            showProgress(retryProgressDialog, getString(R.string.nfc_sp_retry_recharge), false, null);
        }
    }

    /**
     * Closes the order dialogs only after both issuer sync and the unfinished-order query have
     * finished.
     */
    private void dismissDealUnfinishedOrderProgress() {
        if (isFinishing()) {
            LogC.d(TAG, "dismissDealUnfinishedOrderProgress, activity is finishing");
            return;
        }

        if (forceDismissProgress && unfinishedOrderQueried) {
            if (retryProgressDialog.isShowing()) {
                retryProgressDialog.dismiss();
            }

            if (applyOrderProgressDialog.isShowing()) {
                applyOrderProgressDialog.dismiss();
            }
        }
    }

    /** The recharge amounts arrive in a GetRechargeBean; its money list goes on to the handler below. */
    @Override
    public void onRechargeMoneyResult(int resultCode, GetRechargeBean rechargeBean) {
        // A null bean becomes an empty list, so a code-0 answer without a bean shows the "no
        // amount" state instead of throwing.
        queryTrafficCardRechargeMoneyCallback(resultCode,
                rechargeBean == null ? new ArrayList<>() : rechargeBean.getRechargeMoneyList());
    }

    /**
     * On success, the amounts are attached to the buttons, a coupon-friendly amount is selected
     * and the layout is bound. Any failure code shows a dialog that closes the screen.
     */
    public void queryTrafficCardRechargeMoneyCallback(int resultCode, List<RechargeMoney> rechargeMoneyList) {
        if (isFinishing()) {
            LogC.i(TAG, "queryTrafficCardRechargeMoneyCallback, activity is finishing");
            return;
        }

        if (resultCode == 0) {
            rechargeMoneyLoaded = true;
            rechargeBtnManage.setSkipAutoSelect(isRechargeClicked);
            rechargeBtnManage.attachMoneyInfo(
                    OpenCardAndRechargeUtils.toIssueMoneyList(rechargeMoneyList));
            selectCouponAmount();
            bindRechargeBtns(rechargeMoneyList);
        } else {
            LogC.e(TAG, "queryTrafficCardRechargeMoneyCallback, query failed.");
            showQueryFailedDialog(resultCode);
        }
    }

    /**
     * An empty list hides the notice bar. Otherwise the list is kept for tap handling and starts
     * scrolling.
     */
    @Override
    public void onCardNotices(List<CardNotice> noticeList) {
        if (isFinishing()) {
            LogC.i(TAG, "dismissQueryCardNoticeCallbackProgress, activity is finishing");
            return;
        }

        if (ListUtils.isEmpty(noticeList)) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            LogC.i(TAG, "noticeList size : " + noticeList.size());
            cardNoticeList = noticeList;
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTextView.setData(cardNoticeList);
            noticeTextView.startScroll();
        }
    }

    /**
     * The recharge script asks to run again; this recharges the same order with flag "1", whose
     * answer onRechargeResult forwards to RechargeFlowManager.
     */
    @Override
    public void onRechargeNfcResult(int requestType) {
        LogC.i(TAG, "BuscardRechargeAcitvity, notifyVerify");
        Router.getNFCOpenApi(context).checkNfcAutoOpen(context,
                new CheckNFCAutoOpenCallback() {
                    @Override
                    public void onNfcAutoOpenChecked() {
                        cardOperateApi.rechargeTrafficCard(issuerId2,
                                trafficOrder, "1",
                                false, BuscardRechargeAcitvity.this);
                    }
                });
    }

    /**
     * Resets the state of each attempt, reports the choice and looks up its promotion code. It
     * accepts types 1 to 6 and ignores the rest. Type 2 needs the package checked below, 3 goes to
     * union pay, 6 checks the coin account, and the others apply an order.
     */
    @Override
    public void onSelectedCallback(int payType) {
        LogC.i(TAG, "onSelectedCallback paymethod is:" + payType);
        trafficOrder = null;
        WXPayManager.getInstance().setWaitingResult(false);
        isPaused = false;
        rechargeAfterPay = false;
        reportPayMethod(payType);
        payChannelName = PayChannelUtil.getPromotionActivityCode(payType,
                promotionInfoList);
        if (payType != 2 && payType != 4 && payType != 1
                && payType != 3 && payType != 5
                && payType != 6) {
            LogC.i(TAG, "onSelectedCallback paymethod is not ok");
            return;
        }
        if (payType == 2 && !PackageUtil.isAppInstalled(this,
                "com.tencent.mm")) {
            String title = getString(R.string.huaweipay_note);
            String content = getString(
                    R.string.huaweipay_wechat_pay_err_tips);
            showErrorDialog(title, content);
        } else if (payType == 3) {
            startUnionPayOrCheckPassword();
        } else if (COIN_PAY == payType) {
            checkCoinPayAccount(payType);
        } else {
            // The WXPAY reminder appears only while openPayMethodDialog is true and the reminder
            // preference is still unset.
            boolean isReminded = NFCPreferences.getInstance(this).getBoolean(
                    "nfc_buscard_remind", false);
            LogC.i(TAG, "onSelectedCallback paymethod is remind " + isReminded);
            LogC.i(TAG, "onSelectedCallback paymethod is openPayMethodDialog " + openPayMethodDialog);
            if (openPayMethodDialog && payType == WXPAY && !isReminded) {
                showWxPayRemindDialog(payType);
            } else {
                applyRechargeOrder(payType);
            }
        }
    }

    /**
     * A closed account leads to the open-account prompt, an account that cannot pay gets an error
     * dialog, and otherwise the order is applied.
     */
    private void checkCoinPayAccount(int payType) {
        if (!isOpenAccount) {
            showOpenAccountDialog();
        } else if (!isAccountCanPay) {
            showCoinPayAccountError();
        } else {
            applyRechargeOrder(payType);
        }
    }

    private void showCoinPayAccountError() {
        HwDialogInterface coinPayAlertDialog = WidgetBuilder.createDialog(this);
        coinPayAlertDialog.setCancelable(false);
        coinPayAlertDialog
                .setMessage(getString(R.string.transportation_coin_pay_account_err_global));
        coinPayAlertDialog.setPositiveButton(getString(R.string.transportation_know_notice), null);
        coinPayAlertDialog.show();
    }

    /**
     * The positive button opens the financial route with openAccountRequestCode, so its result
     * comes back through handleOpenAccountResult.
     */
    private void showOpenAccountDialog() {
        HwDialogInterface openAccountAlertDialog = WidgetBuilder.createDialog(this);
        openAccountAlertDialog.setTitle(getString(R.string.transportation_coin_pay_account_open));
        openAccountAlertDialog.setCancelable(false);
        openAccountAlertDialog.setMessage(getString(R.string.transportation_open_account_prompt));
        openAccountAlertDialog.setNegativeButton(getString(R.string.cancel), null);
        openAccountAlertDialog.setPositiveButton(getString(R.string.transportation_open_account),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> extraInfo = new HashMap<>();
                        extraInfo.put("source", String.valueOf(openAccountSource));
                        extraInfo.put("requestCode",
                                String.valueOf(openAccountRequestCode));
                        extraInfo.put("returnInvokePage", "true");
                        extraInfo.put("openThirdAcct", "true");
                        Router.getBasePayChangeManager(context).openFinancialRoute(BuscardRechargeAcitvity.this, extraInfo);
                        dialog.dismiss();
                    }
                });
        openAccountAlertDialog.show();
    }

    /**
     * Always reports the generic "done" event, plus a pay-specific event for WXPAY, BALANCEPAY,
     * COIN_PAY and ALIPAY.
     */
    private void reportPayMethod(int payType) {
        NfcHianalyticsUtil.reportEvent(context,
                "Transportation_Function_Recharge_SelectPayRechargeMethod_Done", issuerId2);
        String subCode = null;
        if (payType == WXPAY) {
            subCode = "Transportation_Function_Recharge_SelectPayRechargeMethod_Weixin";
        } else if (payType == BALANCEPAY) {
            subCode = "Transportation_Function_Recharge_SelectPayRechargeMethod_Huawei";
        } else if (payType == COIN_PAY) {
            subCode = "Transportation_Function_Recharge_SelectPayRechargeMethod_Change";
        } else if (payType == ALIPAY) {
            subCode = "Transportation_Function_Recharge_SelectPayRechargeMethod_AliPay";
        }
        if (subCode != null) {
            NfcHianalyticsUtil.reportEvent(context, subCode, issuerId2);
        }
    }

    /**
     * The dialog cannot be cancelled; only its OK button continues, and that applies the order.
     */
    private void showWxPayRemindDialog(final int payType) {
        HwDialogInterface wxPayRemindDialog = WidgetBuilder.createDialog(this);
        wxPayRemindDialog.setTitle(getString(R.string.nfc_bus_paymethod_dialog_title));
        wxPayRemindDialog.setCancelable(false);
        wxPayRemindDialog.setCustomContentView(createWxPayRemindView(this));
        wxPayRemindDialog.setPositiveButton(getString(R.string.nfc_cvv_code_introduction_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isPaused = false;
                        LogC.i(TAG, "BuscardRechargeAcitvity: Click on OK ");
                        dialog.dismiss();
                        applyRechargeOrder(payType);
                    }
                });
        wxPayRemindDialog.show();
    }

    /**
     * Building the view already stores the reminder as seen. Tapping the row toggles both the box
     * and the preference, so a user who unchecks it sees the reminder again next time.
     */
    private View createWxPayRemindView(Context context) {
        View wxPayRemindView = LayoutInflater.from(context).inflate(
                R.layout.transportation_buscard_recharge_wxpay_dialog_layout, null);
        RelativeLayout layout = (RelativeLayout) wxPayRemindView
                .findViewById(R.id.transportation_buscard_wxpay_rl);
        final CheckBox checkBox = (CheckBox) wxPayRemindView
                .findViewById(R.id.transportation_buscard_wxpay_checkbox);
        checkBox.setChecked(true);
        NFCPreferences.getInstance(this).putBoolean("nfc_buscard_remind", true);
        checkBox.setClickable(false);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    NFCPreferences.getInstance(BuscardRechargeAcitvity.this)
                            .putBoolean("nfc_buscard_remind", false);
                } else {
                    checkBox.setChecked(true);
                    NFCPreferences.getInstance(BuscardRechargeAcitvity.this)
                            .putBoolean("nfc_buscard_remind", true);
                }

                LogC.i(TAG, "onSelectedCallback paymethod checkBox.isChecked() = "
                        + checkBox.isChecked());
            }
        });

        return wxPayRemindView;
    }

    /**
     * Applies an order with an explicit pay type. Here setActivityCode runs before the balance is
     * set, and trafficCardInfo must already be loaded for the analytics map.
     */
    private void applyRechargeOrder(int payType) {
        showProgress(applyOrderProgressDialog, getString(R.string.nfc_loading), false, null);
        ApplyOrderInfo orderInfo = new ApplyOrderInfo(2, rechargeMoney.getPayMoney(), rechargeMoney.getRechargeMoney());
        orderInfo.setIssueMoney(rechargeMoney);
        orderInfo.setPayType(payType);
        if (commission.getAmount() > 0) {
            orderInfo.setServiceFee(commission.getAmount() + "");
        }
        setActivityCode(orderInfo);

        if (rechargeBtnManage.isSelectCustAmt()) {
            orderInfo.setBalance(offlineBalance);
        }

        cardOperateApi.applyPayOrder(issuerId2, orderInfo, this);

        LinkedHashMap<String, String> issueCardPayInfo = new LinkedHashMap<>();
        issueCardPayInfo.put("cardName", trafficCardInfo.getName());
        issueCardPayInfo.put("mIssuerId", issuerId2);
        issueCardPayInfo.put("payType", String.valueOf(orderInfo.getPayType()));
        issueCardPayInfo.put("support_pay_tpyes", trafficPaymentInfo.getPrePaytypes());
        HianalyticsUtil.reportEvent("pay_type", issueCardPayInfo);
    }

    /**
     * The health flow moves the task back first and then still runs the checks below. A running
     * countdown blocks back, a visible fragment is hidden, and otherwise the screen leaves,
     * returning to swipe when it came from there.
     */
    @Override
    public void onBackPressed() {
        if (isFromWalletToHealth) {
            moveTaskToBack(true);
        }
        if (payMethodFragment != null && payMethodFragment.isCountingDown()) {
            LogC.i(TAG, "CountDownTime is count and cannot back");
            return;
        }

        if (payMethodFragment != null && payMethodFragment.isVisible()) {
            setNavBarColor(getResources().getColor(R.color.nfc_bind_card_bottom_bg));
            getSupportFragmentManager().beginTransaction().hide(payMethodFragment).commit();
            setTitle(R.string.nfc_buscard_recharge_title);
        } else {
            goToSwipe();
            LogC.i(TAG, "BuscardRechargeAcitvity: Click on BackPressed");
            super.onBackPressed();
        }
    }

    /**
     * The same countdown guard covers the toolbar's return arrow.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (payMethodFragment != null && payMethodFragment.isCountingDown()) {
            LogC.i(TAG, "CountDownTime is count and cannot back");
            return;
        }
        super.onHomeRetrunArrowClick();
    }

    /**
     * The home button hides a visible pay fragment and stays on the screen. Otherwise it is only
     * reported and passed to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            if (payMethodFragment != null && payMethodFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().hide(payMethodFragment).commit();
                setTitle(R.string.nfc_buscard_recharge_title);
                NfcHianalyticsUtil.reportEvent(context,
                        "Transportation_Function_Recharge_SelectPayRechargeMethod_Back", issuerId2);
                return true;
            } else {
                NfcHianalyticsUtil.reportEvent(context,
                        "Transportation_Function_Recharge_RechargeAmountSelect_Back", issuerId2);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the query only while the order dialog is still up and no query has answered yet, so the
     * dialog has a result that can close it.
     */
    private void queryUnfinishedOrdersIfLoading() {
        if (applyOrderProgressDialog.isShowing() && !unfinishedOrderQueried) {
            String logCommon = "Use queryAndHandleUnfinfishedOrders, because "
                    + "loading dialog need to dismiss, card issue is "
                    + issuerId2 + ", from BuscardRechargeAcitvity";
            cardOperateApi.queryAndHandleUnfinishedOrders(issuerId2, 1,
                    false, BuscardRechargeAcitvity.this, logCommon);
        }
    }

    /**
     * Coming back to a focused window after a pause, with a WXPAY result still awaited and an
     * order known, schedules recovery 300 ms later.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        boolean condition = hasFocus && isPaused
                && WXPayManager.getInstance().isWaitingResult()
                && !TextUtils.isEmpty(issuerId2)
                && trafficOrder != null
                && cardOperateApi != null;
        if (condition) {
            LogC.i(TAG, "user issuer to set handler");
            localHandler.sendEmptyMessageDelayed(HANDLE_WXPAY_WAIT_ISSUE_HANDLER,
                    300L);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The flag is set before super.onPause so it is already true while the window-focus callbacks
     * run.
     */
    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    /**
     * Applies an order paid with BALANCEPAY for the currently selected amount.
     */
    public void rechargeByBalance() {
        applyRechargeOrder(BALANCEPAY);
    }

    /**
     * The amount buttons are laid out again, and the card size recomputed in portrait, because the
     * screen handles configuration changes itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i(TAG, "BuscardRechargeAcitvity,onConfigurationChanged");
        rechargeBtnManage.refreshLayout();
        if (UiUtil.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            setCardImageSize(cardImage);
        }
    }

    /**
     * Adds the issuer to every report, and the channel and activity code when the screen was
     * opened with a channel.
     */
    @Override
    public void setReportData(Map<String, String> mapData) {
        super.setReportData(mapData);
        mapData.put("issue_id", issuerId2);
        if (!TextUtils.isEmpty(channel)) {
            LogC.i(TAG, "BuscardRechargeAcitvity,report H5 success!");
            mapData.put("channel", channel);
            mapData.put("activityCode", activityCode);
        }
    }

    // private methods for handler
    private void handleMessageNext(Message msg) {
        // The last of the three switches every LocalHandler message passes through, unless an
        // earlier branch returned.
        switch (msg.what) {
            case QUERY_ISSUER_INFO_SUCCESS:
                // Satisfied before the null check, so a failed extra query still lets loading
                // finish.
                loadingCondition.satisfy(8);
                if (msg.obj == null) {
                    return;
                }

                @SuppressWarnings("unchecked")
                List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList =
                        (List<QueryTransCardIssuerExtraResponse.IssuerExtra>) msg.obj;
                if (extraList != null && !extraList.isEmpty()) {
                    initLabels(extraList);
                }
                break;
            case HANDLE_QUERY_CUST_AMT:
                queryCustAmtSuccess();
                break;
            // The URL is cached so the next tap opens it straight from preferences.
            case MSG_CARD_DETAIL_URL:
                dismissProgress(loadingProgressDialog);
                NFCPreferences.getInstance(context).putString(SP_TRAFFIC_CARD_DETAIL,
                        (String) msg.obj);
                String cardDetailUrl = (String) msg.obj;
                QueryDicUtil.openCardDetail(context, cardDetailUrl, trafficCardInfo);
                break;
            default:
                LogC.e(TAG, "BuscardRechargeAcitvity:handler:handleMessageNext default", false);
                break;
        }
    }

    /**
     * Only non-blank "cardLabels" entries are used; each one fills the welfare list.
     */
    private void initLabels(List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList) {
        for (int i = 0; i < extraList.size(); i++) {
            if ("cardLabels".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                LogC.i(TAG, "initLabel");
                initLabel(extraList.get(i).getValue().trim());
            }
        }
    }

    /**
     * The welfare section stays hidden in the health app. Tapping an item with a URL opens it in
     * the web view, without a share button.
     */
    private void initLabel(String extraListString) {
        final LabelJsonUtil labelUtil = new LabelJsonUtil(extraListString);

        if (labelUtil.labelList != null && labelUtil.labelList.size() > 0) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.ll_recharge_welfare);
            if (HealthPackageUtil.isHealthApp()) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }

            MyListView listView = (MyListView) findViewById(R.id.lv_recharge_welfare);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    String labelUrl = labelUtil.labelList.get(pos).getUrl();
                    if (TextUtils.isEmpty(labelUrl)) {
                        return;
                    }

                    WalletWebViewIntentData intentData = new WalletWebViewIntentData();
                    intentData.setUrl(labelUrl);
                    intentData.setShowTitleBar(true);
                    intentData.setShowShare(false);
                    WalletWebViewActivity.start(context, intentData);
                }
            });
            listView.setAdapter(new CardWelfareAdapter(this, labelUtil.labelList));
        }
    }

    /**
     * On success it stamps the end times and logs each stage's duration. For example, apply order
     * ending at 800, pay ending at 5000 and recharge ending at 9000 give 4200 for pay and 4000 for
     * recharge. Any failure opens the result screen.
     */
    private void handleRechargeResult(int resultCode, int newResultCode) {
        dismissProgress(loadingProgressDialog);

        if (resultCode == 0) {
            timeRecord.setRechargeEndTime(System.currentTimeMillis());
            setResult(RESULT_OK);
            BusCardNotificationUtil.queryRechargeAndNotify(this, issuerId2, 1);

            // calculate cost time
            timeRecord.setTotalEndTime(System.currentTimeMillis());
            rechargeHianalyticsScene = HianalyticsUtil.createScene("Wallet_recharge_time_consuming",
                    issuerId2, 0);
            String logCommon = "total_time_consuming:"
                    + String.valueOf(timeRecord.getTotalEndTime() - timeRecord.getStartTime())
                    + ", applyOrder_time_consuming:"
                    + String.valueOf(timeRecord.getApplyOrderEndTime() - timeRecord.getApplyOrderStartTime())
                    + ", pay_time_consuming: "
                    + String.valueOf(timeRecord.getPayEndTime() - timeRecord.getApplyOrderEndTime())
                    + ", recharge_time_consuming:"
                    + String.valueOf(timeRecord.getRechargeEndTime() - timeRecord.getPayEndTime());
            HianalyticsUtil.endScene(rechargeHianalyticsScene, "0", 0,
                    null, logCommon, "issue success,but recharge fail");
            LogC.d(TAG, logCommon, false);
            goToRechargeSuccess();

            if (isFromWalletToHealth) {
                moveTaskToBack(true);
            }
        } else {
            showRechargeFail(resultCode, newResultCode);
        }
    }

    /**
     * Forwards the amounts, the fee, the pay type and the discount flags. couponMoney is sent only
     * when the coupon went into the order. Mode 14 uses a fixed recharge name, and other cards
     * append a fixed suffix to the card name.
     */
    private void goToRechargeSuccess() {
        LogC.i(TAG, "Recharge Success");
        Intent intentSuccess = new Intent();
        intentSuccess.setPackage(getPackageName());
        intentSuccess.setClassName(context,
                "com.huawei.nfc.carrera.ui.bus.exception.RechargeSuccessActivity");
        intentSuccess.putExtra("issuerId", issuerId2);
        intentSuccess.putExtra("traffic_enter_source", trafficEnterSource);
        intentSuccess.putExtra("isFromSwipe", isFromSwipe);
        intentSuccess.putExtra("commission", commission.getAmount());
        intentSuccess.putExtra("payType", payType);
        intentSuccess.putExtra("rechargeMoney", rechargeMoney.getPayMoney());
        intentSuccess.putExtra("hasPayTypeDiscount", hasPayTypeDiscount);
        if (couponAppliedForOrder) {
            intentSuccess.putExtra("couponMoneyAfterCount", couponMoney);
        }
        if (trafficCardInfo != null) {
            intentSuccess.putExtra("card_aid", trafficCardInfo.getAid());
        }
        if (trafficPaymentInfo != null) {
            if (trafficPaymentInfo.getPreMode() == 14) {
                intentSuccess.putExtra("rechargeName", "上海公共交通卡充值");
            } else {
                intentSuccess.putExtra("rechargeName",
                        trafficPaymentInfo.getPrename() + "充值");
            }
        }
        startActivity(intentSuccess);
        finish();
    }

    /**
     * Selects the first preset that has any qualifying coupon. Index 0 is counted directly;
     * another index is clicked, which runs the full amount-tap path. The scan stops at the first
     * button without money, and with no match the first button is counted. For example, amounts
     * 1000, 2000 and 5000 with a coupon minimum of 2000 click the second.
     */
    private void selectCouponAmount() {
        List<Button> buttonList = rechargeBtnManage.getAmountButtons();

        boolean isAvailable = false;
        for (int j = 0; j < buttonList.size(); j++) {
            IssueMoney money = (IssueMoney) buttonList.get(j).getTag();
            if (money == null) {
                break;
            }

            int currentPrice = money.getPayMoney();
            int couponCount = 0;
            for (ServiceCouponInfo item : serviceCouponList) {
                if (currentPrice >= TransportMoneyUtil.getInstance().toCent(item.getMinPayment())) {
                    couponCount++;
                }
            }
            if (couponCount > 0) {
                if (j == 0) {
                    IssueMoney firstMoney = (IssueMoney) rechargeBtnManage.getAmountButtons()
                            .get(0).getTag();
                    setCouponCount(R.id.buscard_recharge_amount_1, firstMoney);
                } else {
                    buttonList.get(j).callOnClick();
                }
                isAvailable = true;
                break;
            }
        }

        if (!isAvailable) {
            IssueMoney firstMoney = (IssueMoney) rechargeBtnManage.getAmountButtons().get(0)
                    .getTag();
            setCouponCount(R.id.buscard_recharge_amount_1, firstMoney);
        }
    }

    /**
     * Maps a pay type to the name used in logs, with "Pay" for any other type.
     */
    private String getPayName(int payType) {
        String commonLog;

        if (WXPAY == payType) {
            commonLog = "WXPay";
        } else if (ALIPAY == payType) {
            commonLog = "AliPay";
        } else if (COIN_PAY == payType) {
            commonLog = "CoinPay";
        } else {
            commonLog = "Pay";
        }

        return commonLog;
    }

    /**
     * Apply-order codes 11113017 and 11113013 send the user back to the amount view.
     */
    protected boolean isNeedRetryRecharge(int requestType) {
        return requestType == 11113017 || requestType == 11113013;
    }

    /**
     * The message goes through handleMessage, handleDelayedMessage and handleMessageNext in that
     * order, so a message handled by a later switch still logs in the default branch of the
     * earlier ones.
     */
    class LocalHandler extends Handler {
        private WeakReference<BuscardRechargeAcitvity> activityRef;

        public LocalHandler(BuscardRechargeAcitvity activity) {
            activityRef = new WeakReference<BuscardRechargeAcitvity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No message is processed once the activity held by the weak reference is gone.
            if (activityRef.get() == null) {
                LogC.e(TAG, "activity is null", false);
                return;
            }

            switch (msg.what) {
                case HANDLE_WAIT_MULTI_THREAD_DONE:
                    LogC.i(TAG, "BuscardRechargeAcitvity:handler:WAIT_MULTI_THREAD_DONE");
                    dismissProgress(loadingProgressDialog);
                    break;
                case HANDLE_CARD_PROUDUCT_INFO_SUCCESS:
                    CardProductInfoItem cardInfoItem = (CardProductInfoItem) msg.obj;
                    setCardImage(cardInfoItem);
                    break;
                case HANDLE_WXPAY_SUCCESS_APPLY_ISSUE_FAIL:
                    // WXPAY and ALIPAY continue through onPaySuccess, and other pay types through
                    // paySuccessful.
                    if (WXPAY != payType && ALIPAY != payType) {
                        paySuccessful();
                    } else {
                        onPaySuccess(payType);
                    }
                    break;
                case HANDLE_CLOSE_GET_PAY_TYPE_RESULT:
                    dismissProgress(getPayTypeProgressDialog);
                    int returnCode = msg.arg1;
                    LogC.i(TAG, "BuscardRechargeAcitvity:handler:"
                            + "HANDLE_CLOSE_GET_PAY_TYPE_RESULT, returnCode="
                            + returnCode);
                    // Returning here also skips the two later switches.
                    if (returnCode != 0) {
                        showSimpleDialog(getString(R.string.nfc_get_pay_type_failed));
                        return;
                    }
                    doRecharge();
                    break;
                case HANDLE_RELEASE_CALLBACK_SWEEP_LOCK_TIME:
                    queryUnfinishedOrdersIfLoading();
                    break;
                case HANDLE_RESET_BACK_GROUND:
                    BackgroundAlphaUtil.setBackgroundAlpha(BuscardRechargeAcitvity.this, (Float) msg.obj);
                    break;
                case HANDLE_ENSURE_RECHARGE_RESULT_CALLBACK:
                    if (null != msg.obj) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        handleAliPayResult(result);
                    }
                    break;
                default:
                    LogC.e(TAG, "BuscardRechargeAcitvity:handler:default", false);
                    break;
            }

            handleDelayedMessage(msg);
        }

        @SuppressWarnings("unchecked")
        private void handleDelayedMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_WXPAY_WAIT_ISSUE_HANDLER:
                    resumeWxPayRecharge();
                    break;
                case HANDLE_GET_CARD_NOTICE_LIST:
                    if (msg.obj == null) {
                        LogC.i(TAG, "handleMessage2 content is null");
                        handleRechargeResult(-1, -1);
                    } else {
                        Map<String, Integer> resultInfo = (Map<String, Integer>) msg.obj;
                        int resultCode = resultInfo.get("resultCode");
                        int newResultCode = resultInfo.get("newResultCode");
                        handleRechargeResult(resultCode, newResultCode);
                    }
                    break;
                case HANDLE_UI_CARD_BALANCE_QUERY:
                    if (msg.obj == null) {
                        onUnfinishedRechargeSuccess((OrderHandleResultInfo) null);
                    } else {
                        OrderHandleResultInfo resultInfos = (OrderHandleResultInfo) msg.obj;
                        onUnfinishedRechargeSuccess(resultInfos);
                    }
                    break;
                case HANDLE_QUERY_COUPON_SUCCESS:
                    // Refills the list that queryCouponInfo cleared, then recounts the first
                    // preset so its coupon row is up to date.
                    serviceCouponList.addAll((List<ServiceCouponInfo>) msg.obj);
                    loadingCondition.satisfy(4);
                    isQueryCouponSuccess = true;
                    setCouponCount(R.id.buscard_recharge_amount_1,
                            (IssueMoney) rechargeBtnManage.getAmountButtons().get(0).getTag());
                    break;
                case HANDLE_QUERY_COUPON_FAILED:
                    loadingCondition.satisfy(4);
                    isQueryCouponSuccess = false;
                    return;
                case HANDLE_QUERY_COUPON_NO_DATA:
                    loadingCondition.satisfy(4);
                    isQueryCouponSuccess = true;
                    showCouponNotAvailable();
                    return;
                default:
                    LogC.e(TAG, "BuscardRechargeAcitvity:handler:handleMessage2 default", false);
                    break;
            }

            handleMessageNext(msg);
        }

        /**
         * The state is checked again because it may have changed during the 300 ms delay. Recovery
         * goes through the unfinished-order query with flag true, and rechargeAfterPay makes a
         * later success callback do nothing.
         */
        private void resumeWxPayRecharge() {
            boolean canResume = isPaused && WXPayManager.getInstance().isWaitingResult()
                    && !TextUtils.isEmpty(issuerId2)
                    && trafficOrder != null
                    && cardOperateApi != null;
            if (canResume) {
                WXPayManager.getInstance().setWaitingResult(false);
                isPaused = false;
                rechargeAfterPay = true;
                LogC.i(TAG, "user recharge to function");
                showProgress(applyOrderProgressDialog,
                        getString(R.string.nfc_loading), true, null);
                String logCommon = "Use queryAndHandleUnfinfishedOrders,"
                        + " because user recharge to function, "
                        + "card issue is " + issuerId2
                        + ", from BuscardRechargeAcitvity";
                cardOperateApi.queryAndHandleUnfinishedOrders(issuerId2, 1,
                        true, BuscardRechargeAcitvity.this, logCommon);
            }
        }
    }

    /**
     * Issuer data that syncs re-queries card info. A null list still allows the dialogs to close,
     * so the screen does not wait for a sync that did not happen.
     */
    protected class BuscardRechargeSyncInfosFromServerCallback implements SyncInfosFromServerCallback {

        @Override
        public void onIssuerInfoSynced(List<IssuerInfoItem> issuerInfoItems) {
            LogC.i(TAG, "BuscardRechargeAcitvity syncIssuerAndProductInfo issuerInfo");
            if (issuerInfoItems != null) {
                issuerInfoSynced = true;
                cardInfoManager.queryTrafficCardInfo(issuerId2, 2, BuscardRechargeAcitvity.this);
            } else {
                LogC.i(TAG, "BuscardRechargeAcitvity insertDBItems is null");
                forceDismissProgress = true;
                dismissDealUnfinishedOrderProgress();
            }
        }

        @Override
        public void onProductInfoSynced(List<CardProductInfoItem> cardProductInfoItems) {
            LogC.i(TAG, "BuscardRechargeAcitvity syncIssuerAndProductInfo productInfo");
        }
    }

    /**
     * Delegates signature computation to the card-operate API; a null context returns null.
     */
    public static class IQuerryLedgerImp implements IQuerryLedger {

        @Override
        public String queryLedger(Context context, String businessName, String isMember,
                            String isNewNumber, String cardNo, String unionUrl) {
            if (null == context) {
                return null;
            }
            return LogicApiFactory.createCardOperateLogicApi(context).computeSignature(businessName,
                    isMember, isNewNumber, cardNo, unionUrl);
        }
    }

    /**
     * Closes the unfinished-order dialog without applying an order.
     */
    static class DialogInterfaceNegativeListener implements
            DialogInterface.OnClickListener {
        private DialogInterfaceNegativeListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            LogC.i(TAG, "BuscardRechargeAcitvity/DialogInterfaceNegativeListener: "
                    + "Click on Cancel");
        }
    }

    /**
     * Continue-payment button of the unfinished-order dialog. It works on values copied when the
     * dialog opened. Unlike setActivityCode, a qualifying coupon's channel code replaces the
     * amount's activity code rather than joining it, and the order dialog can be cancelled.
     */
    class DialogInterfacePositiveListener implements
            DialogInterface.OnClickListener {
        private WeakReference<BuscardRechargeAcitvity> activityRef;

        private boolean rechargeMoneyLoaded;

        private TrafficCardInfo cardInfo;

        private HwProgressDialogInterface progressDialog;

        private CardOperateLogicApi cardOperateApi;

        private String issuerId;

        private int commissionAmount;

        private TrafficPaymentInfo paymentInfo;

        private String payChannelParam;

        private String couponCode;

        private IssueMoney rechargeMoney;

        private String payChannelCode;

        private boolean couponApplied;

        private int payChannelType;

        private long minPayment;

        private RechargeBtnManage rechargeBtnManage;

        private String offlineBalance;

        /**
         * All values are copied at dialog time; only the activity is held through a weak
         * reference.
         */
        DialogInterfacePositiveListener(BuscardRechargeAcitvity activity,
                                        TrafficCardInfo cardInfo, boolean rechargeMoneyLoaded,
                                        HwProgressDialogInterface dialogMoney, CardOperateLogicApi api,
                                        String issuer, TrafficPaymentInfo paymentInfo,
                                        String payChannelParam, String couponCode,
                                        boolean couponApplied, String payChannelCode,
                                        int payChannelType,
                                        IssueMoney money, long minPayment,
                                        RechargeBtnManage btnManage, String spOfflineBalance) {
            this.activityRef = new WeakReference<BuscardRechargeAcitvity>(activity);
            this.rechargeMoneyLoaded = rechargeMoneyLoaded;
            this.progressDialog = dialogMoney;
            this.cardOperateApi = api;
            this.issuerId = issuer;
            this.cardInfo = cardInfo;
            this.paymentInfo = paymentInfo;
            this.couponCode = couponCode;
            this.payChannelParam = payChannelParam;
            this.couponApplied = couponApplied;
            this.payChannelCode = payChannelCode;
            this.payChannelType = payChannelType;
            this.rechargeMoney = money;
            this.minPayment = minPayment;
            this.rechargeBtnManage = btnManage;
            offlineBalance = spOfflineBalance;
        }

        /**
         * Set separately after construction; the fee is sent only when it is positive.
         */
        public void setCommissionAmount(int commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        /**
         * Does nothing when the activity is gone, refuses when amounts never loaded, and otherwise
         * uses the same multi-pay-mode rule as doRecharge.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            BuscardRechargeAcitvity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!rechargeMoneyLoaded) {
                activity.showSimpleDialog(activity
                        .getString(R.string.nfc_get_recharge_amount_failed));
                return;
            }

            boolean isMultiPayMode = false;
            if (cardInfo != null) {
                if (14 == cardInfo.getMode()
                        && "t_sh_01".equals(issuerId)) {
                    isMultiPayMode = true;
                } else if (20 == cardInfo.getMode()
                        || 22 == cardInfo.getMode()) {
                    if (!TextUtils.isEmpty(cardInfo
                            .getTrafficPayType())) {
                        isMultiPayMode = true;
                    }
                }
            }
            if (isMultiPayMode) {
                LogC.i(TAG, "dialog recharege isMultiPayMode is ok");
                activity.showPayMethodFragment();
            } else {
                LogC.i(TAG, "recharege isHasUnfinfishedOrders DialogInterface onclick");
                activity.showProgress(progressDialog,
                        activity.getString(R.string.nfc_loading), true, null);
                // 申请充值订单
                ApplyOrderInfo orderInfo = new ApplyOrderInfo(2, rechargeMoney.getPayMoney(), rechargeMoney.getRechargeMoney());
                orderInfo.setIssueMoney(rechargeMoney);
                if (commissionAmount > 0) {
                    orderInfo.setServiceFee("" + commissionAmount);
                }

                if (rechargeMoney != null && !TextUtils
                        .isEmpty(rechargeMoney
                        .getActivityCode())) {
                    orderInfo.setActivityCode(
                            rechargeMoney
                                    .getActivityCode());
                }

                if (couponApplied) {
                    if (!TextUtils
                            .isEmpty(payChannelCode)
                            && payChannelType == orderInfo
                            .getPayType()) {
                        if (rechargeMoney != null
                                && rechargeMoney
                                .getPayMoney() >= minPayment) {
                            orderInfo.setActivityCode(payChannelParam);
                            orderInfo.setCouponCode(couponCode);
                            // Writes the outer activity's field, so the success screen learns that
                            // this order carried the coupon.
                            couponAppliedForOrder = true;
                        }
                    }
                }

                if (rechargeBtnManage.isSelectCustAmt()) {
                    orderInfo.setBalance(offlineBalance);
                }

                cardOperateApi.applyPayOrder(issuerId, orderInfo, activity);

                LinkedHashMap<String, String> issueCardPayInfo = new LinkedHashMap<>();
                issueCardPayInfo.put("cardName", cardInfo != null ? cardInfo.getName() : "");
                issueCardPayInfo.put("mIssuerId", issuerId);
                issueCardPayInfo.put("payType", String.valueOf(orderInfo.getPayType()));
                issueCardPayInfo.put("support_pay_tpyes", paymentInfo.getPrePaytypes());
                HianalyticsUtil.reportEvent("pay_type", issueCardPayInfo);
            }
        }
    }

    /**
     * Closes the update or upgrade dialog without further action.
     */
    static class UpdateBusCardDialogDismiss implements DialogInterface.OnClickListener {
        private UpdateBusCardDialogDismiss() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Handles the server's confirmation of a coin payment. Code 0 goes on to recharge the card;
     * any other code opens the result screen with noRecharge, which closes this screen.
     */
    class BusRechargeSubmitCoinPayCallBack implements SubmitCoinPayCallBack {
        private BusRechargeSubmitCoinPayCallBack() {
        }

        @Override
        public void onSubmitCoinPayResult(int returnCode, ErrorInfo errorInfo) {
            LogC.i(TAG, "BusRechargeSubmitCoinPayCallBack coinPayResult :" + returnCode);
            cancelScheduleTask();
            dismissProgress(applyOrderProgressDialog);

            if (returnCode == 0) {
                rechargeAfterPaySuccess(COIN_PAY);
            } else {
                String aid = "";
                if (null != trafficCardInfo) {
                    aid = trafficCardInfo.getAid();
                }
                goToResultActivity(
                        getString(R.string.nfc_bus_card_recharge_fail_dialog_content),
                        returnCode,
                        returnCode,
                        getRechargeFailInfo(returnCode, false),
                        1,
                        issuerId2,
                        aid,
                        0,
                        false, false, errorInfo, true);
            }
        }
    }

    /**
     * Coin-pay result callback holding the order it pays for; both interface methods share the
     * handling in onResult.
     */
    class BusRechargeCoinPayResultCallBack implements CoinPayResultCallBack {
        private TrafficOrder order;

        public BusRechargeCoinPayResultCallBack(TrafficOrder order) {
            this.order = order;
        }

        @Override
        public void onCoinResult(int coinPayResult, Bundle result) {
            onResult(coinPayResult, result);
        }

        @Override
        public void onResult(int coinPayResult, Bundle result) {
            LogC.i(TAG, "BusRechargeCoinPayResultCallBack onResult :" + coinPayResult);
            // Result 0 submits the payment for server confirmation, 1 is a failure, and any other
            // value is a cancel; the last two also close the order dialog.
            if (coinPayResult == 0) {
                cardOperateApi.submitCoinPay(order, result,
                        new BusRechargeSubmitCoinPayCallBack());
            } else if (1 == coinPayResult) {
                dismissProgress(applyOrderProgressDialog);
                onPayFail(COIN_PAY, coinPayResult);
            } else {
                dismissProgress(applyOrderProgressDialog);
                onPayCancel(COIN_PAY);
            }
        }
    }

    /**
     * Closes its dialog on any click, and also starts a recharge when the clicked view is the
     * recharge button.
     */
    class DialogWindowClickListener implements View.OnClickListener {
        private Dialog dialog;

        DialogWindowClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.add_buscard_activity_open_card_btn) {
                clickRecharge();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Reads the selected amount and updates the total. On losing focus it re-evaluates coupons,
     * and it shows the limit error only for a non-empty value outside the limits.
     */
    class OnCustAmtFocusChangedListener implements RechargeBtnManage.OnCustAmtFocusChangedListener {
        private OnCustAmtFocusChangedListener() {
        }

        @Override
        public void onCustAmtFocusChanged(boolean hasFocus, boolean isEmpty, boolean isOutOfLimit) {
            rechargeMoney = rechargeBtnManage.getSelectedMoney();
            if (rechargeMoney == null) {
                LogC.i(TAG, "onCustAmtFocusChangedListener mRechargeMoney is null");
                return;
            }
            payAmountText.setText(moneyType + MoneyUtils.formatMoney(
                    MoneyUtil.fenToYuan(rechargeMoney.getPayMoney() + commission.getAmount())));
            if (!hasFocus) {
                showCustAmtCoupon();
            }
            showCustAmtLimit(!isEmpty && isOutOfLimit);
        }
    }

    /**
     * Updates the limit error on every edit, without touching coupons, which are handled when
     * focus is lost.
     */
    class OnCustAmtTextChangeListener implements RechargeBtnManage.OnCustAmtTextChangeListener {
        private OnCustAmtTextChangeListener() {
        }

        @Override
        public void onCustAmtTextChanged(boolean isOutOfLimit) {
            rechargeMoney = rechargeBtnManage.getSelectedMoney();
            if (rechargeMoney == null) {
                LogC.i(TAG, "OnCustAmtTextChangeListener mRechargeMoney is null");
                return;
            }
            showCustAmtLimit(isOutOfLimit);
        }
    }
}
