package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.TrafficOrderCallback;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.CollectPhoneInfo;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.CustAmtSwitch;
import com.huawei.nfc.carrera.ui.bus.model.IssueServiceFeeInfo;
import com.huawei.nfc.carrera.ui.bus.model.IssuerCollectRealName;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.OpenCardFaceView;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.widget.BenefitsView;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.RealNameFragment;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.utils.MultiCondition;
import com.tencent.soter.wxpay.WXPayCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen that adds and binds a transit card. It handles pay type results, issue and recharge
 * callbacks and order checks, and sends their results to the main thread through localHandler.
 */
public class BindBusCardAddActivity
        extends BusPayBaseActivity
        implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback,
        PayResultCallback, QueryTrafficCardIssueMoneyCallback,
        com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback,
        WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback, CompoundButton.OnCheckedChangeListener, PayBackInterface, RechargeCallback {

    /**
     * Callers get the old and the new visibility value together, so they can react only to real
     * changes.
     */
    public interface CouponViewVisibilityListener{

        void onVisibilityChanged(int oldVisible, int newVisible);
    }

    public static final String EXTRA_TRAFFIC_CARD_INFO = "traffic_card_TrafficCardInfo";

    public static final int REQUEST_CODE_4117 = 4117;

    public static final String EXTRA_TITLE = "title";

    public static final int REQUEST_CODE_4118 = 4118;

    public static final String EXTRA_CLICK_ACTIVATE = "clickActivate";

    public static final int REQUEST_CODE_4119 = 4119;

    public static final String EXTRA_AGREE_PROTOCOL_DIALOG = "agreeProtocolDialog";

    public static final int MSG_ISSUE_FAILED = 3;

    public static final String EXTRA_OPEN_CARD_WITHOUT_COUPON = "openCardWithoutCoupon";

    public static final int MSG_ISSUE_SUCCESS = 5;

    public static final String EXTRA_PROMO_CARD_REMAIN_DIALOG = "promoCardRemainDialog";

    public static final int MSG_RECHARGE_DONE = 6;

    public static final String EXTRA_SUBSCRIPTION_SUCCESS = "subscriptionSuccess";

    /**
     * Same value as FLAG_16. A message code and a bit flag are separate spaces, so the match does
     * not matter unless they are ever mixed.
     */
    public static final int MSG_UPDATE_STEP = 16;

    public static final String EXTRA_NO_PRE_PAY_PROMO_AUTO_BIND = "noPrePayPromoCardAutoBind";

    /**
     * Same value as FLAG_32, so this flag can be tested or combined like the other bit flags.
     */
    public static final int FLAG_PAY_TYPE_LIST = 32;

    public static final int REQUEST_CODE_100 = 100;

    public static final int REQUEST_CODE_4355 = 4355;

    public static final int REQUEST_CODE_101 = 101;

    public static final String CITY_BEIJING = "beijing";

    public static final int MSG_201 = 201;

    public static final int MSG_202 = 202;

    public static final String EXTRA_PAY_AMOUNT = "payAmount";

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final String PAY_TYPE_CODE_1003 = "1003";

    public static final String TAG;

    // bit flags
    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final int FLAG_4 = 4;

    public static final int FLAG_8 = 8;

    public static final int FLAG_16 = 16;

    public static final int FLAG_32 = 32;

    public static final int FLAG_64 = 64;

    /**
     * Each FLAG_* is a distinct power of two so the flags can be OR-ed into one mask without
     * overlap. For example, 16 | 32 gives 48.
     */
    public static final int FLAG_128 = 128;

    public static final int REQUEST_CODE_102 = 102;

    public static final int REQUEST_CODE_103 = 103;

    public static final int REQUEST_CODE_104 = 104;

    /**
     * payTypeHandler sends this code as the literal 105, with the pay type return code in arg1. If
     * this value changes, that literal must change too.
     */
    public static final int MSG_RECHARGE_RESULT = 105;

    public static final int MSG_204 = 204;

    public static final int RESULT_OK_0 = 0;

    public static final String EXTRA_TRANSFER_CARD_MORE_INFO = "TRANSFER_CARD _MORE_INFO";

    public static final String EXTRA_CARD_OPEN_MORE_INFO_URL = "cardOpenMoreInfoUrl";

    public static final String SEPARATOR = "_._";

    public static final String FRAGMENT_PROCESS = "process_fragment";

    public static final int REQUEST_CODE_2000 = 2000;

    public static final int REQUEST_CODE_107 = 107;

    public static final int REQUEST_CODE_200 = 200;

    public static final int REQUEST_CODE_300 = 300;

    public static final int REQUEST_CODE_113 = 113;

    public static final int REQUEST_CODE_1008 = 1008;

    public static final String EXTRA_ACTIVITY_CODE = "activityCode";

    public static final String FRAGMENT_REMIND = "nfc_buscard_remind";

    public static final String EXTRA_H5_CHANNEL = "h5Channel";

    public static final String FRAGMENT_SELECT_BIND = "select_fragment_bind";

    public static final int REQUEST_CODE_500 = 500;

    public static final String FRAGMENT_REAL_NAME_BIND = "real_name_fragment_bind";

    public static final int REQUEST_CODE_601 = 601;

    public static final String FRAGMENT_PRIVILEGE_SIMPLE_BIND = "privilege_simple_fragment_bind";

    public static final int REQUEST_CODE_30001 = 30001;

    public static final String FRAGMENT_PRIVILEGE_BIND = "privilege_fragment_bind";

    public static final int REQUEST_CODE_4112 = 4112;

    public static final String FRAGMENT_PRIVILEGE_REMAIN_BIND = "privilege_remain_fragment_bind";

    public static final int REQUEST_CODE_4113 = 4113;

    public static final String EXTRA_TRAFFIC_CARD_ISSUE_MONEY = "traffic_card_issuemoney";

    public static final int REQUEST_CODE_4114 = 4114;

    public static final String EXTRA_TRAFFIC_CARD_WX_LEDGER = "traffic_card_wxledger";

    public static final int REQUEST_CODE_4115 = 4115;

    public static final String EXTRA_TRAFFIC_CARD_PAY_TYPE_INFO = "traffic_card_paytypeinfo";

    public static final int REQUEST_CODE_4116 = 4116;

    public HwButton btnSubmit;

    public HwButton btnCancel;

    public boolean isCardIssued;

    public SwipeRechargeSwitch swipeRechargeSwitch;

    public Handler workHandler;

    public String cusAmtMax;

    public int issueType;

    public boolean isCustomRecharge;

    public String cardName;

    public String cusAmtMin;

    public List<CardNotice> cardNotices;

    public String issuerId;

    public int rechargeAmount;

    public String cardProductId;

    public String cusAmtUnit;

    public HwButton btnRecharge;

    public int issueChannel;

    public TextView amountText;

    public int cardStatus;

    public List<PayChannel> payChannels;

    public TextView amountLimitView;

    public String couponCode;

    public boolean isAgreementChecked;

    public TextView originalAmountView;

    public PayApi payApi;

    public LinearLayout depositLayout;

    public String payOrderNumber;

    public String couponType;

    public TextView depositFeeView;

    public SupportedTrafficCardListItem selectedCardItem;

    public View rootView;

    public ArrayList<SupportedTrafficCardListItem> supportedCardItems;

    public int issueMoneyAmount;

    public BindBusCardAddClickOperator clickOperator;

    public int serviceFee;

    public boolean isCardBound;

    public String cardId;

    public CouponPresenter couponPresenter;

    public CheckBox agreementCheckBox;

    public int balanceAmount;

    public UnclaimedCouponPresenter unclaimedCouponPresenter;

    public String cardNumber;

    public TrafficOrder trafficOrder;

    public HwProgressDialogInterface queryDialog;

    public GetPayTypeRunnable getPayTypeRunnable;

    public HwProgressDialogInterface issueProgressDialog;

    public View agreementTitleView;

    public HwProgressDialogInterface checkOrderDialog;

    public CouponViewVisibilityListener couponViewVisibilityListener;

    public HwProgressDialogInterface rechargeProgressDialog;

    public RechargeBtnManage rechargeBtnManage;

    public ServiceCouponInfo serviceCouponInfo;

    public HwProgressDialogInterface bindingDialog;

    public String freeCardId;

    public boolean isCouponValid;

    public boolean isGetCardInfoSuccess;

    public Context context;

    public TextView couponAmountView;

    public TextView couponDescView;

    public boolean isOpeningCard;

    public RelativeLayout noticeLayout;

    public ArrayList<PromotionInfo> promotionInfos;

    public HwAdvancedCardView cardView;

    public TextView rechargeTitleView;

    public CustAmtSwitch custAmtSwitch;

    public boolean isActivating;

    public IssueServiceFeeInfo serviceFeeInfo;

    public OrderHandleResultInfo orderHandleResultInfo;

    public TextView couponFullMinusView;

    public RelativeLayout serviceFeeLayout;

    public int minActiveValue;

    public ImageView amountInfoIcon;

    public LinearLayout couponLayout;

    public TextView rechargeDescView;

    public TextView noticeContentView;

    public ImageView couponNextStepView;

    public boolean isAccountBound;

    public HuaweiPayViewManager payViewManager;

    public boolean isQueryDone;

    public String activityCode;

    public int couponThreshold;

    public IssueMoney issueMoney;

    public SelectPayMethodFragment payMethodFragment;

    public int defaultRechargeAmount;

    public QueryCardNoticeCallback noticeCallback;

    public String orderId;

    public NolAmountInfo.EpurseParamBean epurseParam;

    public QueryCardNoticeCallback orderNoticeCallback;

    public boolean isAutoBind;

    public List<View> amountViews;

    public OpenCardFaceView cardFaceView;

    public IssuerInfoItem issuerInfo;

    public FrameLayout privilegeLayout;

    public CollectPhoneInfo collectPhoneInfo;

    public String cardImageUrl;

    public BenefitsView benefitsView;

    public IssuerCollectRealName issuerCollectRealName;

    public boolean isDiscount;

    public String couponState;

    public String couponSubTitle;

    public AmountDetailView amountDetailView;

    public String cusAmt;

    public TransStopServiceManager stopServiceManager;

    public HianalyticsSceneInfo sceneInfo;

    public String bizType;

    public boolean couponUnClaimed;

    public long cardRequestId;

    public TextView cardTypeView;

    /**
     * The bitmap reference may be written on one thread and read on another, so volatile makes the
     * new reference visible. It does not make changes inside the Bitmap visible.
     */
    public volatile Bitmap cardBitmap;

    public boolean swipeRechargeChecked;

    public String activityLabel;

    public CurrencyBean currencyBean;

    public int currentAmount;

    public String h5ActivityCode;

    public String h5Channel;

    public String cardHolderName;

    public String fromPage;

    public RateData rateData;

    public String promotionCode;

    public int couponCount;

    public BindBusCardProgressFragment progressFragment;

    public int actionCode;

    public RealNameFragment realNameFragment;

    public boolean isCityChanged;

    public String channel;

    public String issueChannelName;

    public LinearLayout llPrivilege;

    public TextView autoAddAmountTextView;

    public int payAmount;

    public FrameLayout flCardFace;

    public HwAdvancedCardView couponCardView;

    public MultiCondition cardInfoCondition;

    public MultiLanguageTextView payChannelTextView;

    public MultiCondition issueCondition;

    public String agreementUrl;

    public TextView rechargeFeeView;

    public TextView openCardAmountDesView;

    public int cardType;

    public Switch swipeRechargeSwitchView;

    public HianalyticsSceneInfo addCardSceneInfo;

    public HwButton btnOpenCard;

    public List<LabelInfo> labelList = new ArrayList<>();

    public TrafficCardInfo trafficCardInfo = null;

    public String channelCode = "1";

    public TrafficPaymentInfo trafficPaymentInfo = new TrafficPaymentInfo();

    public ArrayList<TransPrivilegeBean> privilegeList = new ArrayList<>();

    /**
     * The reference is final but the contents are not. Refresh this list by clearing and refilling
     * it, never by replacing it.
     */
    public final ArrayList<TransBenefitsBean> benefitsList = new ArrayList<>();

    public final ArrayList<TransBenefitsBean> discountBenefitsList = new ArrayList<>();

    public boolean isNeedRefresh = false;

    public boolean dialogShowing = false;

    /**
     * Bound to the main looper, so messages posted here from worker callbacks are always handled
     * on the UI thread.
     */
    public LocalHandler localHandler = new LocalHandler(Looper.getMainLooper(), this);

    public boolean isAccountReady = false;

    public boolean isAccountValid = false;

    public int retryCount = 0;

    public Commission commission = new Commission();

    public ArrayList<ActivitiesItem> activityItems = new ArrayList<>();

    public List<LabelInfo> selectedLabels = new ArrayList<>();

    public List<LabelInfo> promotionLabels = new ArrayList<>();

    public LabelInfo selectedLabel = new LabelInfo();

    public boolean isCollectRealNameSwitch = false;

    /**
     * Starts at -1 before any issue money error has been recorded.
     */
    public int issueMoneyErrorCode = -1;

    /**
     * -1 is never a valid list index, so it means no pay method has been picked yet.
     */
    public int currentPayIndex = -1;

    public ScheduleTask scheduleTask = null;

    public int lockRetry = 1;

    public boolean isInOpenCardPaying = false;

    public boolean isCardSelected = false;

    public boolean isAutoBindSkipped = false;

    public String issueScene = "5";

    public ApplyPayOrderCallbackImpl applyPayCallback = null;

    public String payType = null;

    public boolean couponRedeemed = false;

    public boolean isCanCardOpenChecked = false;

    public boolean isPayPageVisible = false;

    public boolean isEmptyCardRecharge = false;

    public boolean isActiveCardStopRefresh = false;

    public String channelSource = "";

    public boolean isAgreeProtocol = false;

    public boolean isOrderDone = false;

    public boolean hasUnfinishedOrders = false;

    public List<BusAgreementInfo> agreementList = new ArrayList<>();

    public TimeRecord timeRecord = TimeRecord.getInstance();

    public String fromActivityUrl = "";

    public boolean couponVisibleFlag = true;

    public boolean initFlag = true;

    public boolean isOperating = false;

    public boolean isGetPayTypeSuccess = false;

    public boolean isCustomRechargeEnabled = false;

    public boolean hasFocus = false;

    public boolean editFocusable = false;

    public boolean cardVisible = false;

    public boolean isAutoQuery = false;

    public String rechargeType = "1";

    public ArrayList<PayTypeInfo> payTypeList = new ArrayList<>();

    public boolean amountEnabled = false;

    public boolean swipeRecharge = false;

    public boolean isCardIssuedSuccess = false;

    public boolean isBindFinished = false;

    public boolean isSwipeRechargeOpened = false;

    public boolean isNeedRecharge = false;

    public long dialogStartTime = 0L;

    public boolean isFirstResume = false;

    public boolean isPrivilegeShown = false;

    public boolean isRemainShown = false;

    public boolean isSimplePrivilegeShown = false;

    // receives the pay type query result and stores it in the payment info
    public Handler payTypeHandler = new Handler() {
        // Reads the pay type query result from the message data. Keys that are absent fall back to
        // the SafeBundle defaults: false for the booleans, 0 for returnCode and null for payType.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            SafeBundle bundle = new SafeBundle(message.getData());
            // Promotion infos come from message.obj and must be stored before line 671 reads them
            // back into trafficPaymentInfo.
            BindBusCardAddActivity.setPromotionInfos(BindBusCardAddActivity.this, (ArrayList) message.obj);
            ArrayList payTypes = new ArrayList<>();
            Serializable serializable = bundle.getSerializable("payTypeList");
            // When the payTypeList key is missing or holds another type, payTypes stays an empty
            // list rather than null, so the calls below never get null.
            if (serializable instanceof ArrayList) {
                payTypes = (ArrayList) serializable;
            }
            String prePayTypes = bundle.getString("payType");
            int returnCode = bundle.getInt("returnCode");
            BindBusCardAddActivity.setOpenAccount(BindBusCardAddActivity.this, bundle.getBoolean("openAccount"));
            BindBusCardAddActivity.setAccountCanPay(BindBusCardAddActivity.this, bundle.getBoolean("accountCanPay"));
            LogC.info(BindBusCardAddActivity.getLogTag(),
                    "BindBusCardAddActivity handleMessage, user issuer to set handler, returnCode=" + returnCode);
            // Only a return code of 0 sets the open-card paying flag. Any other code clears it.
            BindBusCardAddActivity.setOpenCardPayingFlag(BindBusCardAddActivity.this, returnCode == 0);
            BindBusCardAddActivity activity = BindBusCardAddActivity.this;
            activity.trafficPaymentInfo.setPromotionInfoList(BindBusCardAddActivity.getPromotionInfos(activity));
            BindBusCardAddActivity.this.trafficPaymentInfo.setPayTypeList(payTypes);
            BindBusCardAddActivity.this.trafficPaymentInfo.setSupportHwPay(bundle.getBoolean("supportHwPay"));
            // An empty result leaves the previous payTypeList field as it was. A non-empty one is
            // stored as a shallow clone, so the field and trafficPaymentInfo do not share one list
            // object.
            if (!ListUtils.isEmpty(payTypes)) {
                BindBusCardAddActivity.setPayTypeList(BindBusCardAddActivity.this, (ArrayList) payTypes.clone());
            }
            BindBusCardAddActivity.this.trafficPaymentInfo.setPrePaytypes(prePayTypes);
            // In query mode 1 the result only marks part 4 of the pay type condition as done. In
            // any other mode it is passed straight to localHandler instead.
            if (BindBusCardAddActivity.getQueryMode(BindBusCardAddActivity.this) == 1) {
                BindBusCardAddActivity.getPayTypeCondition(BindBusCardAddActivity.this).markDone(4);
            } else {
                // arg1 carries the raw return code, so the receiver can tell success (0) from
                // failure without reading the bundle again.
                Message resultMessage = new Message();
                resultMessage.arg1 = returnCode;
                resultMessage.what = 105;
                Handler handler = BindBusCardAddActivity.this.localHandler;
                // Guards against a cleared handler. If there is none, the result is dropped
                // without error.
                if (handler != null) {
                    handler.sendMessage(resultMessage);
                }
            }
        }
    };

    public TrafficOrderCallback trafficOrderCallback = new TrafficOrderCallback() {
        // The dialog is dismissed before the toast, so a failed query always clears the order
        // check progress indicator.
        @Override
        public void onQueryFailed() {
            BindBusCardAddActivity activity1 = BindBusCardAddActivity.this;
            BindBusCardAddActivity.dismissIssueProgress(activity1, activity1.checkOrderDialog);
            // The callback thread is not fixed, so the toast is posted to the UI thread.
            BindBusCardAddActivity.this.runOnUiThread(() -> showConnectFailToast());
        }

        @Override
        public void onQuerySuccess(TrafficOrder order) {
            BindBusCardAddActivity activity = BindBusCardAddActivity.this;
            // The order is stored before the check runs, so handleOrderCheckResult and anything it
            // triggers see this order in trafficOrder.
            activity.trafficOrder = order;
            BindBusCardAddActivity.handleOrderCheckResult(activity, BindBusCardAddActivity.hasPaidOrder(activity, order));
        }

        public final void showConnectFailToast() {
            Context context = BindBusCardAddActivity.this;
            ToastManager.showToast(context, context.getString(R.string.nfc_traffic_connect_fail));
        }
    };

    public CheckNXPSpaceCallback nxpSpaceCallback;

    public MultiCondition activityCondition;

    static {
        TAG = "BindBusCardAddActivity";
    }

    /**
     * These callbacks capture the activity itself, so they are created in the constructor rather
     * than in field initialisers.
     */
    public BindBusCardAddActivity() {
        BindBusCardAddActivity activity = this;
        // Forwards the space check result unchanged as the bind in progress state.
        nxpSpaceCallback = z -> activity.setBindInProgress(z);
        // The mask 48 is FLAG_16 | FLAG_32 (16 + 32). sendRefreshMessage is the action tied to
        // that mask.
        activityCondition = new MultiCondition(48, () -> activity.sendRefreshMessage());
    }

    /**
     * Static bridges below let the anonymous handler and callbacks reach instance members. Each
     * one only forwards to the instance, with its arguments in the same order.
     */
    public static void callHandleCardInfoResult(BindBusCardAddActivity activity, Map map) {
        activity.handleCardInfoResult(map);
    }

    /**
     * dismissQueryDialog, dismissCheckDialog, dismissRechargeDialog, dismissBindDialog,
     * dismissLoadingDialog and dismissWaitingDialog all reach the same dismissProgressDialog. The
     * name says nothing about which dialog is closed; the argument decides that.
     */
    public static void dismissQueryDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static boolean hasPaidOrder(BindBusCardAddActivity activity, TrafficOrder order) {
        return activity.hasPaidOrder(order);
    }

    public static void callUpdateCustAmtSwitch(BindBusCardAddActivity activity, CustAmtSwitch custAmtSwitch) {
        activity.updateCustAmtSwitch(custAmtSwitch);
    }

    /**
     * Returns its argument so the call can be used inside an expression or condition.
     */
    public static boolean setAgreeProtocol(BindBusCardAddActivity activity, boolean agreeProtocol) {
        activity.isAgreeProtocol = agreeProtocol;
        return agreeProtocol;
    }

    public static void callOnOrderFailed(BindBusCardAddActivity activity, TrafficOrder order, int errorCode,
            ErrorInfo errorInfo) {
        activity.onOrderFailed(order, errorCode, errorInfo);
    }

    /**
     * getBaseProgressDialog, getProgressDialogForIssue and getProgressDialogForRecharge all return
     * the same baseProgressDialog. Dismissing or replacing it through one route affects the
     * others.
     */
    public static HwProgressDialogInterface getBaseProgressDialog(BindBusCardAddActivity activity) {
        return activity.baseProgressDialog;
    }

    public static LinearLayout getCouponLayout(BindBusCardAddActivity activity) {
        return activity.couponLayout;
    }

    public static void callHandleTrafficOrder(BindBusCardAddActivity activity, TrafficOrder order) {
        activity.handleTrafficOrder(order);
    }

    public static void dismissCheckDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void callOnQueryCardInfoResult(BindBusCardAddActivity activity, TACardInfo cardInfo, int status,
            int errorCode, ErrorInfo errorInfo) {
        activity.onQueryCardInfoResult(cardInfo, status, errorCode, errorInfo);
    }

    public static void callHandleErrorMessage(BindBusCardAddActivity activity, String message) {
        activity.handleErrorMessage(message);
    }

    public static HwAdvancedCardView getCouponCardView(BindBusCardAddActivity activity) {
        return activity.couponCardView;
    }

    public static void callOnIssueFailed(BindBusCardAddActivity activity, int errorCode, ErrorInfo errorInfo,
            boolean flag) {
        activity.onIssueFailed(errorCode, errorInfo, flag);
    }

    public static void callShowTipMessage(BindBusCardAddActivity activity, String message) {
        activity.showTipMessage(message);
    }

    public static Switch getSwipeRechargeSwitchView(BindBusCardAddActivity activity) {
        return activity.swipeRechargeSwitchView;
    }

    /**
     * Passes all ten arguments to reportIssueResult in the same order. Changing the order here
     * changes what gets reported.
     */
    public static void callReportIssueResult(BindBusCardAddActivity activity, String s, int i, String s1, int i1,
            String s2, int i2, boolean z, boolean z1, boolean z2, ErrorInfo info) {
        activity.reportIssueResult(s, i, s1, i1, s2, i2, z, z1, z2, info);
    }

    public static void dismissRechargeDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static MultiCondition getActivityCondition(BindBusCardAddActivity activity) {
        return activity.activityCondition;
    }

    public static void callRefreshAmount(BindBusCardAddActivity activity, int amount) {
        activity.refreshAmount(amount);
    }

    public static void callScheduleOrderQuery(BindBusCardAddActivity activity, TrafficOrder order, long delay) {
        activity.scheduleOrderQuery(order, delay);
    }

    public static void callRefreshView(BindBusCardAddActivity activity) {
        activity.refreshView();
    }

    /**
     * Stores the given list itself, not a copy. payTypeHandler passes a clone so later changes to
     * its own list do not reach this field. Returns the list for use in an expression.
     */
    public static ArrayList setPayTypeList(BindBusCardAddActivity activity, ArrayList list) {
        activity.payTypeList = list;
        return list;
    }

    /**
     * Same field as getCardOperateApi, so both return the same instance.
     */
    public static CardOperateLogicApi getCardOperateLogicApi(BindBusCardAddActivity activity) {
        return activity.cardOperateLogicApi;
    }

    public static void callRefreshCardStatus(BindBusCardAddActivity activity) {
        activity.refreshCardStatus();
    }

    public static CardOperateLogicApi getCardOperateApi(BindBusCardAddActivity activity) {
        return activity.cardOperateLogicApi;
    }

    public static void callUpdateCardProductInfo(BindBusCardAddActivity activity, CardProductInfoItem item) {
        activity.updateCardProductInfo(item);
    }

    public static HwProgressDialogInterface getProgressDialogForIssue(BindBusCardAddActivity activity) {
        return activity.baseProgressDialog;
    }

    public static void dismissBindDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void callShowIssueSuccess(BindBusCardAddActivity activity) {
        activity.showIssueSuccess();
    }

    public static void dismissLoadingDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void callHandleIssueMoneyError(BindBusCardAddActivity activity, int errorCode) {
        activity.handleIssueMoneyError(errorCode);
    }

    public static void callHandleRechargeError(BindBusCardAddActivity activity, int errorCode, String message) {
        activity.handleRechargeError(errorCode, message);
    }

    public static void callHandleActivityCode(BindBusCardAddActivity activity, String code) {
        activity.handleActivityCode(code);
    }

    public static void dismissWaitingDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static HwProgressDialogInterface getProgressDialogForRecharge(BindBusCardAddActivity activity) {
        return activity.baseProgressDialog;
    }

    public static void callUpdateIssueButton(BindBusCardAddActivity activity, boolean enabled, String text) {
        activity.updateIssueButton(enabled, text);
    }
}
