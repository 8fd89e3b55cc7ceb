package com.huawei.wallet.transportationcard.function.recharge.china.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.CustAmtSwitch;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.RechargeAmountDetailView;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.octopus.OctopusSupportBankInfoManager;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市公交卡充值页
 *
 */
public class NormalRechargeFragment extends BusPayBaseFragment implements
    View.OnClickListener,
    QueryTrafficCardInfoCallback,
    BusSimpleBaseFragment.PositiveBtnCallBack,
    HwDialogUtil.CustomizeBtnCallBack,
    ApplyPayOrderCallback,
    RechargeCallback,
    PayResultCallback,
    QueryAndHandleUnfinishedOrderCallback,
    QueryTrafficCardRechargeMoneyCallback,
    QueryCardNoticeCallback,
    WXPayCallback,
    ScheduleUtil.ReleaseLockCallback,
    QueryOfflineTrafficCardInfoCallback {
    public static final String BANNER_HWPAY = "hwpayBanner";

    public static final String BANNER_SWIPE_RECHARGE = "swipeRechargeBanner";

    public static final String BANNER_COUPON = "couponBanner";

    public static final String BANNER_WELFARE = "welfareBanner";

    /**
     * Expands to "hwpayBanner|swipeRechargeBanner|couponBanner|welfareBanner". The order of the
     * keys is the order of this concatenation.
     */
    public static final String BANNER_ORDER = BANNER_HWPAY + "|"
        + BANNER_SWIPE_RECHARGE + "|"
        + BANNER_COUPON + "|"
        + BANNER_WELFARE;

    public static final String LOG_TAG = "NormalRechargeFragment";

    public static final String CARD_NUM_KEY = "card_num";

    public static final String CARD_BALANCE_KEY = "card_balance";

    public static final String RECHARGE_LABEL = "充值";

    public static final String SHANGHAI_RECHARGE_TITLE = "\u4e0a\u6d77\u516c\u5171\u4ea4\u901a\u5361\u5145\u503c";

    public static final String LOGIC_CARD_NUM_KEY = "logic_card_num";

    public static final String CHANNEL_KEY = "channel";

    public static final String TRAFFIC_ENTER_SOURCE_KEY = "traffic_enter_source";

    public static final String KEY_SEPARATOR = "_._";

    public static final double DOUBLE_5 = 5.0;

    public static final int RESULT_CODE_603 = 603;

    public static final int RESULT_CODE_30002 = 30002;

    public static final String REMIND_KEY = "nfc_buscard_remind";

    public static final int SOURCE_1 = 0x01;

    public static final int SOURCE_16 = 0x10;

    public static final int SOURCE_2 = 0x02;

    public static final int RESULT_CODE_1002 = 1002;

    public static final int REQUEST_CODE_107 = 0x6B;

    public static final int REQUEST_CODE_101 = 0x65;

    public static final int REQUEST_CODE_103 = 0x67;

    public static final int REQUEST_CODE_104 = 0x68;

    public static final int REQUEST_CODE_105 = 0x69;

    /**
     * The numeric suffix in each request code name is the decimal value of its hex literal. For
     * example, 0x1105 is 4357 and 0x10020 is 65568.
     */
    public static final int REQUEST_CODE_4357 = 0x1105;

    public static final int REQUEST_CODE_65557 = 0x10015;

    public static final int REQUEST_CODE_65558 = 0x10016;

    public static final int REQUEST_CODE_65561 = 0x10019;

    public static final int REQUEST_CODE_65568 = 0x10020;

    public static final int REQUEST_CODE_65559 = 0x10017;

    public static final int REQUEST_CODE_204 = 0xCC;

    public static final int REQUEST_CODE_106 = 0x6A;

    public static final int REQUEST_CODE_112 = 0x70;

    public static final int REQUEST_CODE_113 = 0x71;

    public static final int REQUEST_CODE_114 = 0x72;

    public static final int REQUEST_CODE_115 = 0x73;

    public static final int REQUEST_CODE_116 = 0x74;

    public static final int FLAG_1 = 0x01;

    public static final int FLAG_2 = 0x02;

    public static final int FLAG_4 = 0x04;

    /**
     * This has the same value as FLAG_8, and WELFARE_TYPE below has the same value as FLAG_4 and
     * TYPE_4.
     */
    public static final int BUS_FLAG_8 = 0x08;

    public static final int FLAG_64 = 0x40;

    public static final int FLAG_16 = 0x10;

    public static final int FLAG_8 = 0x08;

    public static final int FLAG_128 = 0x80;

    public static final int FLAG_256 = 0x0100;

    public static final int STATE_1 = 0x01;

    public static final int STATE_2 = 0x02;

    public static final int TYPE_1 = 0x01;

    public static final int TYPE_2 = 0x02;

    public static final int TYPE_8 = 0x08;

    public static final int MODE_2 = 2;

    public static final int POLL_LIMIT = 300;

    public static final int REQUEST_CODE_1001 = 0x3E9;

    public static final String MY_CENTER_KEY = "wallet_MyCenter";

    public static final String MY_CENTER_URL_SUFFIX = "?wallet_MyCenter=true";

    public static final int TIMEOUT_SECONDS = 60;

    public static final String UPGRADE_URL_KEY = "upgrade_illustrate_url";

    public static final String UPGRADE_ISSUER_ID_KEY = "upgrade_new_issuer_id";

    public static final String MAIN_CHANNEL_KEY = "mainChannel";

    public static final String SUB_CHANNEL_KEY = "subChannel";

    public static final int TYPE_4 = 0x04;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_1 = 1;

    public static final int LIMIT_100 = 100;

    public static final int LIMIT_300 = 300;

    public static final int KIND_1 = 1;

    public static final int KIND_4 = 4;

    public static final int KIND_2 = 2;

    public static final String QUICK_PAY_KEY_PREFIX = "transportation_recharge_quickpay_";

    public static final String QUICK_PAY_V1_DEFAULT_STATUS_KEY = "quickPayV1DefaultStatus";

    public static final String QUICK_PAY_V2_DEFAULT_STATUS_KEY = "quickPayV2DefaultStatus";

    public static final String QUICK_PAY_V1_PAY_STATUS_KEY = "quickPayV1PayStatus";

    public static final String QUICK_PAY_V2_PAY_STATUS_KEY = "quickPayV2PayStatus";

    public static final String retryAutoKey = "retry_auto";

    public boolean running;

    public boolean paySuccessFlag;

    public String channel;

    public String mainChannel;

    public String subChannel;

    public int httpRetCode;

    public ArrayList<ActivitiesItem> activitiesItems = new ArrayList<>();

    public String cardBalance;

    public RoundCornersImageView cardImageView;

    public String logicCardNumber;

    public String cardDisplayName;

    public String cardNumber;

    public GetRechargeBean getRechargeBean;

    public TrafficCardInfo trafficCardInfo;

    public CurrencyBean currencyBean;

    public HuaweiPayViewManager hwpayViewManager;

    public IssueMoney issueMoney;

    public int rechargeMode = 1;

    public boolean isGetPayTypeSuccess = false;

    public GetPayTypeRunnable getPayTypeRunnable;

    public String activityCode;

    public List<PayChannel> payChannelList;

    public String retryPayMethodID;

    public final ArrayList<TransBenefitsBean> benefitsList = new ArrayList<>();

    public final ArrayList<TransBenefitsBean> extraBenefitsList = new ArrayList<>();

    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public int payAmount;

    public String accountDisplayName;

    public String merchantOrderString;

    public int payType;

    public String paySign;

    public TextView confirmButton;

    public TextView selectMethodNameNextTextView;

    public ImageView selectMethodNextIconImageView;

    public QuickPayConfig quickPayConfig;

    public boolean hasUnfinishedOrder = false;

    public boolean isDialogShowing = false;

    public HwDialogInterface paySignInfoDialog;

    public View rootView;

    public boolean showRetryButton = false;

    public TextView retryButton;

    public boolean finishFlag = false;

    public boolean forceRecharge = false;

    public boolean needReloadCard = true;

    public HwProgressDialogInterface balanceProgressDialog;

    public HwProgressDialogInterface payProgressDialog;

    public HwProgressDialogInterface retryProgressDialog;

    public String refundDay = "1";

    public boolean isRechargeAgain = false;

    public String contactDay = "5";

    public TransStopServiceManager stopServiceManager;

    public ScheduleTask scheduleTask = null;

    public boolean isDealingUnfinishedOrder = false;

    public int queryResultCode;

    public CustAmtSwitch custAmtSwitch;

    public String pendingMoneyText;

    public RelativeLayout pendantLayout;

    public HwImageView pendantImage;

    public RateData rateData;

    public boolean rateEnabled = false;

    public String cardTypeCode;

    public MultiLanguageTextView multiLanguageText;

    public final TimeRecord timeRecord = TimeRecord.getInstance();

    public boolean destroyed = false;

    public final LocalHandler localHandler = new LocalHandler(this);

    public RelativeLayout couponLayout;

    public ImageView couponArrowView;

    public TextView couponFullMinusText;

    public TextView couponDescView;

    public TextView couponAmountTv;

    public int couponFaceValue = 0;

    public String couponCode;

    public boolean hasCoupon = false;

    public boolean couponChecked = false;

    public String invoiceType;

    public String invoiceID;

    public boolean hasPayTypeDiscount = false;

    public int couponMoney = 0;

    public String helpUrl;

    public final List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList = new ArrayList<>();

    public boolean hasMoneyButtons;

    public int customAmountMax;

    public int customAmountMin;

    public int customAmountDefault;

    public boolean supportCustomAmount;

    public LinearLayout balanceLayout;

    public LinearLayout moneyLayout;

    public RelativeLayout bottomLayout;

    public boolean payProcessFront;

    public int balanceAmount;

    public boolean isCardSupported = false;

    public boolean isAccountValid = false;

    public boolean isStyle;

    public boolean fromSwipe = false;

    public boolean isAmountLimitShown = false;

    public boolean isLoadQuickPayLable;

    public boolean cardInfoLoaded;

    public boolean isDialogDismissed = false;

    public List<String> hideQuickPayList = new ArrayList<>();

    public MultiLanguageTextView channelTextView;

    public List<LabelInfo> labelInfoList = new ArrayList<>();

    public HwProgressDialogInterface serviceRegistrationDialog;

    public MultiCondition couponCondition;

    public MultiCondition noticeCondition;

    public MultiCondition cardInfoCondition;

    public MultiCondition rechargeMoneyCondition;

    public String offlineBalance;

    public String couponSubTitle;

    public boolean isCouponAvailable = true;

    public TextView swipeRechargeTv;

    public boolean isLinePayStarted = false;

    public TrafficOrder trafficOrder;

    public OrderHandleResultInfo unfinishedOrderInfo;

    public boolean isRetryAuto = false;

    public HianalyticsSceneInfo sceneInfo;

    public ErrorInfo lastErrorInfo;

    public MultiCondition applyOrderCondition;

    public boolean isCloseFetchCoupon;

    public int lastSwitchCouponValue;

    public static final String FROM_WALLET_TO_HEALTH_KEY = "from_wallet_to_health";

    public boolean fromWalletToHealth;

    public boolean isQuickPayDisabled = false;

    public MultiCondition benefitsCondition;

    public MultiCondition customAmountInputCondition;

    public static final int WELFARE_TYPE = 0x04;

    public List<CardNotice> cardNoticeList;

    public boolean pendingRefresh = false;
    public boolean isPaymentInProgress = false;
    public RechargeBtnManage rechargeBtnManage;
    public View couponBannerView;
    public ViewGroup hwpayBannerView;
    public RelativeLayout swipeRechargeBanner;
    public final Map<String, View> bannerViews = new HashMap<>();
    public OctopusSupportBankInfoManager octopusBankInfoManager;
    public HwButton openSwipeRechargeBtn;
    public View payTypeDivideLine;
    public View cardInfoView;
    public FrameLayout payMethodContainer;
    public RechargeAmountDetailView amountDetailView;
    public PayApi payApi;
    public Switch quickPaySwitch;
    public HwButton rechargeButton;
    public RelativeLayout invoiceLayout;
    public SelectPayMethodFragment selectPayMethodFragment;
    public TextView balanceTextView;
    public TextView rechargeTipTextView;
    public TextView cardNameTextView;
    public ArrayList<PromotionInfo> promotionInfoList;
    public CouponPresenter couponPresenter;
    public UnclaimedCouponPresenter unclaimedCouponPresenter;
    public ServiceCouponInfo serviceCouponInfo;
    public MultiLanguageTextView serviceTitleText;
    public MultiLanguageTextView serviceDescText;
    public ViewGroup bannerContainer;
    public ImageView switchIconView;
    public Commission commission;
    public boolean supportHwPay;
    public boolean accountCanPay = false;
    public boolean hasSupportedPayType = false;

    // Receives the pay type query result and stores it in the payment info.
    public Handler payTypeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            FragmentActivity activity = NormalRechargeFragment.this.getActivity();
            if (activity == null) {
                LogC.error("NormalRechargeFragment", "activity is null", false);
                return;
            }
            if (NormalRechargeFragment.this.isDetached()) {
                LogC.error("NormalRechargeFragment", "getPayTypeHandler, fragment is isDetached", false);
                return;
            }
            SafeBundle bundle = new SafeBundle(message.getData());
            NormalRechargeFragment.setPromotionInfoList(NormalRechargeFragment.this, (ArrayList) message.obj);
            // Starts as an empty list so the payment info and the supported type check never
            // receive null when the bundle has no "payTypeList" or holds another type.
            ArrayList payTypeList = new ArrayList<>();
            Serializable serializable = bundle.getSerializable("payTypeList");
            if (serializable instanceof ArrayList) {
                payTypeList = (ArrayList) serializable;
            }
            int returnCode = bundle.getInt("returnCode");
            String prePayType = bundle.getString("payType");
            NormalRechargeFragment.setOpenAccount(NormalRechargeFragment.this, bundle.getBoolean("openAccount"));
            NormalRechargeFragment.setAccountCanPay(NormalRechargeFragment.this, bundle.getBoolean("accountCanPay"));
            LogC.info("NormalRechargeFragment", "handleMessage, user issuer to set handler, returnCode=" + returnCode);
            // The query counts as successful only for return code 0. Any other code, including a
            // missing one, which reads as 0 from the bundle, is handled through this flag.
            NormalRechargeFragment.setGetPayTypeSuccess(NormalRechargeFragment.this, returnCode == 0);
            // This has to follow the setter above, because the getter returns the list just taken
            // from message.obj.
            NormalRechargeFragment.getPaymentInfo(NormalRechargeFragment.this)
                    .setPromotionInfoList(NormalRechargeFragment.getPromotionInfoList(NormalRechargeFragment.this));
            NormalRechargeFragment.getPaymentInfo(NormalRechargeFragment.this).setPayTypeList(payTypeList);
            NormalRechargeFragment.getPaymentInfo(NormalRechargeFragment.this).setPrePaytypes(prePayType);
            // The flag is stored on the fragment first and then copied into the payment info, so
            // the two always agree after this handler runs.
            NormalRechargeFragment.setSupportHwPay(NormalRechargeFragment.this, bundle.getBoolean("supportHwPay"));
            NormalRechargeFragment.getPaymentInfo(NormalRechargeFragment.this)
                    .setSupportHwPay(NormalRechargeFragment.isSupportHwPay(NormalRechargeFragment.this));
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            // This is computed from the list actually delivered. An empty list is passed as is.
            NormalRechargeFragment.setHasSupportedPayType(fragment,
                    NormalRechargeFragment.containsSupportedPayType(fragment, payTypeList));
            // In query mode 1 the result is reported by completing task 2 on the pay type
            // condition and task 1 on the recharge condition. In any other mode it is forwarded to
            // the local handler as message 104, with the return code in arg1.
            if (NormalRechargeFragment.getPayTypeQueryMode(NormalRechargeFragment.this) == 1) {
                NormalRechargeFragment.getPayTypeCondition(NormalRechargeFragment.this).completeTask(2);
                NormalRechargeFragment.getRechargeCondition(NormalRechargeFragment.this).completeTask(1);
            } else {
                Message nextMessage = new Message();
                nextMessage.arg1 = returnCode;
                nextMessage.what = 104;
                NormalRechargeFragment.getLocalHandler(NormalRechargeFragment.this).sendMessage(nextMessage);
            }
        }
    };

    // Handles the pushed result of a retried JD Pay recharge order.
    public BroadcastReceiver retryResultReceiver = new BroadcastReceiver() {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            // The instrumentation hook runs before any early return, so every delivered broadcast
            // is recorded.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Pushes that arrive after the activity is gone or finishing are dropped.
            if (NormalRechargeFragment.this.getActivity() != null
                    && !NormalRechargeFragment.this.getActivity().isFinishing()) {
                // The push is acted on only while a JD Pay payment is in progress; otherwise it is
                // ignored.
                if (!JDPayManager.getInstance().isPaying()) {
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(intent);
                // Both extras default to -1, so a push missing either one fails the check below
                // and does nothing.
                int resultCode = safeIntent.getIntExtra("result_push_retry_resultcode", -1);
                int resultType = safeIntent.getIntExtra("result_push_retry_resulttype", -1);
                if (resultCode == 0 && resultType == 10002) {
                    Serializable serializableExtra = safeIntent.getSerializableExtra("result_push_retry_resultinfo");
                    if (!(serializableExtra instanceof OrderHandleResultInfo)) {
                        return;
                    }
                    OrderHandleResultInfo info = (OrderHandleResultInfo) serializableExtra;
                    String currentOrderId = NormalRechargeFragment.getCurrentOrderId(NormalRechargeFragment.this);
                    // Both order ids must be non-empty. If either is blank the push is ignored
                    // rather than treated as a match.
                    if (!StringUtil.isEmpty(info.getOrderId(), true) && !StringUtil.isEmpty(currentOrderId, true)) {
                        // A result for a different order than the current one is ignored, so a
                        // late push cannot complete this recharge.
                        if (!currentOrderId.equals(info.getOrderId())) {
                            return;
                        }
                        NormalRechargeFragment fragment = NormalRechargeFragment.this;
                        NormalRechargeFragment.dismissProgressDialog(fragment,
                                NormalRechargeFragment.getProgressDialog(fragment));
                        // -1 is Activity.RESULT_OK. The caller sees success before the success
                        // handling runs.
                        NormalRechargeFragment.this.getActivity().setResult(-1);
                        ToastManager.showToast(context,
                                context.getString(com.huawei.wallet.transportationcard.R.string.transportation_recharge_success));
                        NormalRechargeFragment.handleRechargeSuccess(NormalRechargeFragment.this);
                    }
                }
            }
        }
    };

    public WalletRunnable queryCardProductRunnable = new WalletRunnable() {
        @Override
        public void run() {
            // This relies on the traffic card info being set before the runnable runs, since its
            // product id is read directly.
            CardProductInfoItem item = Router.getCardInfoManager(NormalRechargeFragment.getOwnerContext(NormalRechargeFragment.this)
                    .getApplicationContext()).queryCardProductInfoItem(
                    NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this).getProductId());
            // The product item, which may be null, is handed to the local handler as message 204
            // and is not used here.
            if (NormalRechargeFragment.getLocalHandler(NormalRechargeFragment.this) != null) {
                Message message = new Message();
                message.what = 204;
                message.obj = item;
                NormalRechargeFragment.getLocalHandler(NormalRechargeFragment.this).sendMessage(message);
            }
        }
    };

    /**
     * Returns the value it stored, so the call can be used inside an expression.
     */
    public static boolean setPaymentInProgress(NormalRechargeFragment fragment, boolean dl) {
        fragment.isPaymentInProgress = dl;
        return dl;
    }

    /**
     * The button manager is only built while the fragment is attached. It needs rootView to be
     * inflated and currencyBean to be non-null.
     */
    private void initRechargeButtons() {
        if (!isAdded()) {
            return;
        }
        this.rechargeBtnManage = new RechargeBtnManage(this.context,
                (LinearLayout) this.rootView.findViewById(com.huawei.wallet.transportationcard.R.id.amounts_layout),
                this.currencyBean.getCurrencySymbol(), "Recharge", this.issuerId);
        this.rechargeBtnManage.setClickListener(this);
        // The custom amount setup starts switched off, with empty texts, until later configuration
        // updates it.
        this.rechargeBtnManage.updateCustAmtConfig(this.currencyBean.getCurrencySymbol(), false, "", "");
        TrafficCardInfo trafficCardInfo = this.trafficCardInfo;
        // The service number is set only when card info is already known. Otherwise the manager is
        // left without one.
        if (trafficCardInfo != null) {
            this.rechargeBtnManage.setServiceNo(trafficCardInfo.getAid());
        }
        this.rechargeBtnManage.setOnCustAmtTextChangeListener(new OnCustAmtTextChangeListener());
        this.rechargeBtnManage.setOnCustAmtFocusChangeListener(new OnCustAmtFocusChangedListener());
    }

    @NonNull
    private String buildChannelKeys() {
        String channelKeys = "";
        if (!StringUtil.isEmpty(this.mainChannel, true)) {
            channelKeys = channelKeys + this.mainChannel;
        }
        if (!StringUtil.isEmpty(this.subChannel, true)) {
            return channelKeys + "|" + this.subChannel;
        }
        return channelKeys;
    }

    public static Context getFragmentContext(NormalRechargeFragment fragment) {
        return fragment.context;
    }

    private void queryCouponInfo(boolean requestCard) {
        // Without an issuer id no coupon query is made. The welfare task and the apply order task
        // are still marked complete, so conditions waiting on them do not stall.
        if (TextUtils.isEmpty(this.issuerId)) {
            this.benefitsCondition.completeTask(WELFARE_TYPE);
            this.applyOrderCondition.completeTask(BUS_FLAG_8);
            LogC.info("NormalRechargeFragment", "queryCouponInfo, issuerId is null.");
            return;
        }
        this.couponPresenter.queryCoupons(requestCard, false, "1");
    }

    public static boolean isSupportCustomAmount(NormalRechargeFragment fragment) {
        return fragment.supportCustomAmount;
    }

    public static void invokeDealRechargeRetryResult(NormalRechargeFragment fragment, OrderHandleResultInfo result) {
        fragment.dealRechargeRetryResult(result);
    }

    /**
     * Once this runs, the coupon row shows the not available text in the secondary color and hides
     * the full minus and description views (8 is View.GONE, 0 is View.VISIBLE). Both coupon flags
     * are set to false so later logic treats the coupon as unusable.
     */
    private void setCouponLayoutDisable() {
        // Skips the change when the fragment is not attached, because getString and the views need
        // a live fragment.
        if (!isAdded()) {
            LogC.warn("NormalRechargeFragment", "setCouponLayoutDisable, fragment is not add");
            return;
        }
        this.isCouponAvailable = false;
        this.hasCoupon = false;
        this.couponFullMinusText.setVisibility(8);
        this.couponDescView.setVisibility(8);
        this.couponAmountTv.setVisibility(0);
        this.couponAmountTv.setText(getString(com.huawei.wallet.transportationcard.R.string.transportation_not_available));
        this.couponAmountTv.setTextColor(BaseCommonContext.getContext()
                .getColor(com.huawei.wallet.transportationcard.R.color.emui_color_text_secondary));
    }

    public static void invokeSetCouponLayoutDisable(NormalRechargeFragment fragment) {
        fragment.setCouponLayoutDisable();
    }

    public static void invokeOnCustomAmountQuerySuccess(NormalRechargeFragment fragment) {
        fragment.onCustomAmountQuerySuccess();
    }

    /**
     * This is an inner class, so it keeps a reference to the enclosing fragment. It is only
     * created by the fragment through the private constructor.
     */
    public class OnCustAmtTextChangeListener implements RechargeBtnManage.OnCustAmtTextChangeListener {
        private OnCustAmtTextChangeListener() {
        }

        @Override
        public void onCustAmtTextChanged(boolean z) {
            // Text changes that arrive after the activity is gone or finishing are ignored.
            if (NormalRechargeFragment.this.getActivity() == null || NormalRechargeFragment.this.getActivity().isFinishing()) {
                LogC.info("NormalRechargeFragment", "getActivity error");
                return;
            }
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            // The selected money is read from the button manager on every change. A null value
            // leaves the loading state untouched.
            NormalRechargeFragment.setRechargeMoney(fragment,
                    NormalRechargeFragment.getRechargeBtnManage(fragment).getSelectedMoney());
            if (NormalRechargeFragment.getRechargeMoney(NormalRechargeFragment.this) == null) {
                LogC.info("NormalRechargeFragment", "OnCustAmtTextChangeListener mRechargeMoney is null");
                return;
            }
            // The flag from the button manager is passed on unchanged as the loading state.
            NormalRechargeFragment.invokeSetLoading(NormalRechargeFragment.this, z);
        }
    }
}
