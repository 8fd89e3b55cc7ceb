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
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import androidx.fragment.app.Fragment;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.petalpayprepaysdk.api.Pay;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.function.coupon.model.UnclaimedCouponInfo;
import com.huawei.wallet.transportationcard.function.coupon.view.CouponFragment;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.utils.UIUtil;
import java.text.NumberFormat;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.widget.Button;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import android.annotation.SuppressLint;
import android.os.BaseBundle;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardCloudUpgradeActivity;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransPendantServiceCardBean;
import com.huawei.wallet.transportationcard.function.coupon.view.SelectCouponActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.PayBenefitsUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.unionpay.UPPayAssistEx;
import java.util.LinkedHashMap;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.model.PayChannelInfo;
import com.huawei.nfc.carrera.ui.bus.util.LabelJsonUtil;
import com.huawei.nfc.carrera.ui.bus.widget.BenefitsView;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRechargeRecordsRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRechargeRecordsResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.NetworkUtils;
import com.huawei.wallet.utils.PaymentUtil;
import org.json.JSONObject;
import android.os.Bundle;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.ui.bus.exception.RechargeSuccessActivity;
import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeRecordItem;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;
import com.huawei.wallet.util.UserDrawUtil;
import com.tencent.soter.wxpay.WXPayManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessRechargeErrorStringUtil;
import com.huawei.pay.util.DialogUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.recharge.RechargeUtils;
import java.util.Arrays;
import com.huawei.nfc.carrera.logic.alipay.AliPayInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import org.json.JSONException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.transportationcard.function.taiwanipass.LinePay;
import com.tencent.soter.wxpay.WXPayInfo;
import android.content.res.Configuration;
import android.view.MenuItem;
import androidx.annotation.Nullable;
import com.alipay.sdk.app.PayTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QueryCardNotice;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.huawei.nfc.carrera.server.card.request.AnonymousAccountRequest;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.coupon.model.CouponBestPicker;
import java.util.concurrent.TimeUnit;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CollapsePayTypeStrategyUtil;
import android.view.ViewStub;
import androidx.appcompat.content.res.AppCompatResources;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.util.BackgroundAlphaUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.utils.ResourceUtil;
import java.lang.ref.WeakReference;
import java.util.Locale;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PopToast;
import com.huawei.wallet.transportationcard.function.coupon.presenter.ICouponView;
import com.huawei.wallet.transportationcard.function.coupon.presenter.IUnclaimedCouponView;
import com.huawei.wallet.transportationcard.function.octopus.QueryBankInfoCallBack;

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

    public Activity hostActivity;

    public CardOperateLogicApi cardOperateLogicApi;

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
            NormalRechargeFragment.setPromotionInfos(NormalRechargeFragment.this, (ArrayList) message.obj);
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
            NormalRechargeFragment.setAccountValid(NormalRechargeFragment.this, bundle.getBoolean("accountCanPay"));
            LogC.info("NormalRechargeFragment", "handleMessage, user issuer to set handler, returnCode=" + returnCode);
            // The query counts as successful only for return code 0. Any other code, including a
            // missing one, which reads as 0 from the bundle, is handled through this flag.
            NormalRechargeFragment.setGetPayTypeSuccess(NormalRechargeFragment.this, returnCode == 0);
            // This has to follow the setter above, because the getter returns the list just taken
            // from message.obj.
            NormalRechargeFragment.paymentInfoOf(NormalRechargeFragment.this)
                    .setPromotionInfoList(NormalRechargeFragment.getPromotionInfos(NormalRechargeFragment.this));
            NormalRechargeFragment.paymentInfoOf(NormalRechargeFragment.this).setPayTypeList(payTypeList);
            NormalRechargeFragment.paymentInfoOf(NormalRechargeFragment.this).setPrePaytypes(prePayType);
            // The flag is stored on the fragment first and then copied into the payment info, so
            // the two always agree after this handler runs.
            NormalRechargeFragment.this.supportHwPay = bundle.getBoolean("supportHwPay");
            NormalRechargeFragment.paymentInfoOf(NormalRechargeFragment.this)
                    .setSupportHwPay(NormalRechargeFragment.this.supportHwPay);
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            // This is computed from the list actually delivered. An empty list is passed as is.
            NormalRechargeFragment.setHasSupportedPayType(fragment,
                    NormalRechargeFragment.containsSupportedPayType(fragment, payTypeList));
            // In query mode 1 the result is reported by completing task 2 on the pay type
            // condition and task 1 on the recharge condition. In any other mode it is forwarded to
            // the local handler as message 104, with the return code in arg1.
            if (NormalRechargeFragment.getPayTypeQueryMode(NormalRechargeFragment.this) == 1) {
                NormalRechargeFragment.getPayTypeCondition(NormalRechargeFragment.this).completeTask(2);
                NormalRechargeFragment.this.rechargeCondition.completeTask(1);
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
                    String currentOrderId = NormalRechargeFragment.callGetOrderNo(NormalRechargeFragment.this);
                    // Both order ids must be non-empty. If either is blank the push is ignored
                    // rather than treated as a match.
                    if (!StringUtil.isEmpty(info.getOrderId(), true) && !StringUtil.isEmpty(currentOrderId, true)) {
                        // A result for a different order than the current one is ignored, so a
                        // late push cannot complete this recharge.
                        if (!currentOrderId.equals(info.getOrderId())) {
                            return;
                        }
                        NormalRechargeFragment fragment = NormalRechargeFragment.this;
                        NormalRechargeFragment.dismissProgressDialogOf(fragment,
                                NormalRechargeFragment.getPayProgressDialog(fragment));
                        // -1 is Activity.RESULT_OK. The caller sees success before the success
                        // handling runs.
                        NormalRechargeFragment.this.getActivity().setResult(Activity.RESULT_OK);
                        ToastManager.showToastText(context,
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
            CardProductInfoItem item = Router.getCardInfoManager(NormalRechargeFragment.getFragmentContext(NormalRechargeFragment.this)
                    .getApplicationContext()).queryCardProductInfo(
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
        return fragment.mContext;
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
        this.couponFullMinusText.setVisibility(View.GONE);
        this.couponDescView.setVisibility(View.GONE);
        this.couponAmountTv.setVisibility(View.VISIBLE);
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
            NormalRechargeFragment.setIssueMoney(fragment,
                    NormalRechargeFragment.getRechargeBtnManage(fragment).getSelectedMoney());
            if (NormalRechargeFragment.getIssueMoney(NormalRechargeFragment.this) == null) {
                LogC.info("NormalRechargeFragment", "OnCustAmtTextChangeListener mRechargeMoney is null");
                return;
            }
            // The flag from the button manager is passed on unchanged as the loading state.
            NormalRechargeFragment.invokeSetLoading(NormalRechargeFragment.this, z);
        }
    }

    public MultiCondition balanceCondition;

    public MultiCondition customAmountCondition;

    public MultiCondition couponSelectCondition;

    public String payMode;

    public String retryRechargeMoneyYuan;

    public HuaweiPayViewManager huaweiPayViewManager;

    public TextView cardBalanceView;

    public View balanceProgressView;

    public boolean rechargeStarted = false;

    public boolean confirmButtonEnabled = true;

    public boolean couponRedeemed = false;

    /**
     * This listener flips the checkbox and stores its new state under "nfc_buscard_remind",
     * keeping the preference in step with what is shown.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public final CheckBox checkBox;

        public MyOnClickListener(CheckBox checkbox) {
            this.checkBox = checkbox;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            if (this.checkBox.isChecked()) {
                this.checkBox.setChecked(false);
                NFCPreferences.getInstance(NormalRechargeFragment.contextOf(NormalRechargeFragment.this)).putBoolean("nfc_buscard_remind", false);
            } else {
                this.checkBox.setChecked(true);
                NFCPreferences.getInstance(NormalRechargeFragment.getContextFor(NormalRechargeFragment.this)).putBoolean("nfc_buscard_remind", true);
            }
            LogC.i("NormalRechargeFragment", "onSelectedCallback payMethod checkBox.isChecked() = " + this.checkBox.isChecked());
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    private void updateCouponLayoutVisibility() {
        boolean visible = isCouponLayoutVisible();
        View couponLayout = this.couponLayout;
        if (couponLayout != null) {
            couponLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // The presenter's loading state follows the layout visibility, so a hidden coupon section
        // does not show a loader.
        UnclaimedCouponPresenter unclaimedCouponPresenter = this.unclaimedCouponPresenter;
        if (unclaimedCouponPresenter != null) {
            unclaimedCouponPresenter.setLoading(visible);
        }
    }

    public static void callUpdateRechargeView(NormalRechargeFragment fragment) {
        fragment.refreshRechargeView();
    }

    /**
     * The reminder is turned on, and written to preferences, as soon as the dialog view is built,
     * even if the user never touches it.
     */
    private View createWxPayDialogView(Context context) {
        View dialogLayout = LayoutInflater.from(context).inflate(com.huawei.wallet.transportationcard.R.layout.transportation_buscard_recharge_wxpay_dialog_layout, null);
        View relativeLayout = (RelativeLayout) dialogLayout.findViewById(com.huawei.wallet.transportationcard.R.id.transportation_buscard_wxpay_rl);
        CheckBox checkBox = (CheckBox) dialogLayout.findViewById(com.huawei.wallet.transportationcard.R.id.transportation_buscard_wxpay_checkbox);
        checkBox.setChecked(true);
        NFCPreferences.getInstance(context).putBoolean("nfc_buscard_remind", true);
        // The checkbox itself is not clickable. The surrounding row toggles it through
        // MyOnClickListener, so a tap anywhere on the row counts.
        checkBox.setClickable(false);
        relativeLayout.setOnClickListener(new MyOnClickListener(checkBox));
        return dialogLayout;
    }

    /**
     * The dialog is dismissed before the click is reported to analytics.
     */
    @HAInstrumented
    public static void dismissDialogOnClick(HwDialogInterface dialog, View view) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The progress dialog is dismissed and the coupon refresh flag is written before the order
     * string is checked. Both therefore happen even when the method returns on an empty string.
     */
    private void startHuaweiPay(String merchantOrderString) {
        dismissProgressDialog(this.payProgressDialog);
        if (isUseCouponCreateOrder()) {
            LogC.i("NormalRechargeFragment", "set use_coupon_create_order refresh flag to true in startHuaweiPay");
            HianalyticsUtil.reportEvent("Select_Coupon", "set use_coupon_create_order refresh flag to true in startHuaweiPay");
            TransportPreferences.getInstance(BaseCommonContext.get()).putBoolean("use_coupon_create_order", true);
        }
        if (TextUtils.isEmpty(merchantOrderString)) {
            LogC.i("NormalRechargeFragment", "mercOrderString is empty!");
            return;
        }
        // In-app payment runs only when a payment type has been picked and quick pay is absent or
        // off. Every other case falls through to the router.
        SelectPayMethodFragment selectPayMethodFragment = this.selectPayMethodFragment;
        if (selectPayMethodFragment != null && selectPayMethodFragment.getSupportPaymentType() != null) {
            CompoundButton quickPaySwitch = this.quickPaySwitch;
            if (quickPaySwitch == null || !quickPaySwitch.isChecked()) {
                SupportPaymentType type = this.selectPayMethodFragment.getSupportPaymentType();
                // With no mode set, the payment is treated as DIRECT_PAY.
                if (this.payMode == null) {
                    this.payMode = "DIRECT_PAY";
                }
                // The pay API is created lazily and needs an attached activity. If the fragment is
                // detached, payApi stays null here.
                if (this.payApi == null && getActivity() != null) {
                    this.payApi = Pay.initPay(getActivity());
                }
                NormalRechargeFragment fragment = this;
                // The payment call runs on a pool thread, not the UI thread. The values it needs
                // are captured in locals first.
                ThreadPoolFactory.executeByType(10010, "NormalRechargeFragment", "hwpay", () -> fragment.doHuaweiPay(type, merchantOrderString));
                return;
            }
        }
        // Quick pay switched on or no payment type selected: hand the order to the router
        Router.getWalletCommonManager(getActivity()).startPay(getActivity(), merchantOrderString);
    }

    public static boolean isCouponRedeemed(NormalRechargeFragment fragment) {
        return fragment.couponRedeemed;
    }

    public static void callRefreshRechargeView(NormalRechargeFragment fragment) {
        fragment.refreshRechargeView();
    }

    public static boolean setGetPayTypeSuccess(NormalRechargeFragment fragment, boolean isGetPayTypeSuccess) {
        fragment.isGetPayTypeSuccess = isGetPayTypeSuccess;
        return isGetPayTypeSuccess;
    }

    public static void callUpdateCouponLayoutVisibility(NormalRechargeFragment fragment) {
        fragment.updateCouponLayoutVisibility();
    }

    /**
     * Only coupons from that platform are attached to the payment info. Any other coupon is
     * removed, so a stale one is not sent with the order.
     */
    private void updateServiceCouponInfo() {
        if (isHuaweiCouponSelected()) {
            this.paymentInfo.setServiceCouponInfo(this.serviceCouponInfo);
        } else {
            this.paymentInfo.setServiceCouponInfo(null);
        }
    }

    /**
     * A visible pay-method panel is closed before the button is disabled. bottomLayout and
     * amountDetailView must already be inflated, or this throws.
     */
    private void disableConfirmButton() {
        Fragment fragment = this.selectPayMethodFragment;
        if (fragment != null && fragment.isVisible()) {
            passSelectPayMethod();
        }

        this.confirmButtonEnabled = false;
        this.bottomLayout.setEnabled(false);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(this.amountDetailView.getConfirmButton(), false);
    }

    public static boolean setForceRecharge(NormalRechargeFragment fragment, boolean forceRecharge) {
        fragment.forceRecharge = forceRecharge;
        return forceRecharge;
    }

    public static Context getContextFor(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    public static void callDismissProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    /**
     * Both conditions must hold: a coupon must be flagged as present, and its platform must be
     * exactly "hwpayCouponPlatform". A null coupon counts as not selected.
     */
    private boolean isHuaweiCouponSelected() {
        if (this.hasCoupon) {
            ServiceCouponInfo serviceCouponInfo = this.serviceCouponInfo;
            if (serviceCouponInfo != null && TextUtils.equals(serviceCouponInfo.getCouponPlatform(), "hwpayCouponPlatform")) {
                return true;
            }
        }
        return false;
    }

    public static void callRefreshPayState(NormalRechargeFragment fragment, boolean flag) {
        fragment.refreshPayState(flag);
    }

    public static boolean callIsSinglePayTypeAvailable(NormalRechargeFragment fragment, ArrayList payTypeInfos) {
        return fragment.isSinglePayChoice(payTypeInfos);
    }

    /**
     * Unfinished orders are queried only while the pay progress dialog is up, and not while one
     * query is already being handled. This keeps concurrent queries from piling up.
     */
    private void handleUnfinishedOrderIfNeeded() {
        HwProgressDialogInterface dialog = this.payProgressDialog;
        if (dialog != null && dialog.isShowing() && !this.isDealingUnfinishedOrder) {
            String logInfo = "Use queryAndHandleUnfinfishedOrders, because loading dialog need to dismiss, card issue is " + this.issuerId + ", from NormalRechargeFragment";
            this.cardOperateLogicApi.queryAndHandleUnfinishedOrders(this.issuerId, 1, false, this, logInfo);
        }
    }

    private void loadIssuerExtrasAsync() {
        NormalRechargeFragment fragment = this;
        ThreadPoolFactory.executeByType(10010, "NormalRechargeFragment", "queryIssuerExtra", (WalletRunnable) () -> fragment.loadIssuerExtras());
    }

    public static void callStartRecharge(NormalRechargeFragment fragment) {
        fragment.startRecharge();
    }

    public static void callShowErrorDialog(NormalRechargeFragment fragment, String str) {
        fragment.showErrorDialog(str);
    }

    /**
     * When a Huawei coupon is selected, its channel is always used. Any other coupon supplies its
     * channel only when required is true. With no coupon, the channel is cleared. The else branch
     * never sees a null serviceCouponInfo.
     */
    private void updatePayChannel(boolean required) {
        if (!isHuaweiCouponSelected() && (this.serviceCouponInfo == null || !required)) {
            this.paymentInfo.setmPayChannel(null);
        } else {
            this.paymentInfo.setmPayChannel(this.serviceCouponInfo.getPayChannel());
        }
    }

    public static TrafficOrder getTrafficOrder(NormalRechargeFragment fragment) {
        return fragment.trafficOrder;
    }

    /**
     * The runnable is kept in a field before it is handed to the pool, so it can still be reached
     * after it starts.
     */
    private void initGetPayTypeRunnable() {
        ThreadPoolFactory.executeByType(10010, "NormalRechargeFragment", "initParams",
                this.getPayTypeRunnable = new GetPayTypeRunnable(this.mContext, this.payTypeHandler, this.issuerId, "recharge"));
    }

    public static void callShowBenefitsView(NormalRechargeFragment fragment) {
        fragment.refreshBenefitsView();
    }

    public static TrafficOrder setTrafficOrder(NormalRechargeFragment fragment, TrafficOrder order) {
        fragment.trafficOrder = order;
        return order;
    }

    public static void callQueryCouponInfo(NormalRechargeFragment fragment) {
        fragment.queryCouponInfo(false);
    }

    /**
     * The amount is read from the text of the pay-method view and converted to fen. It stays at -1
     * when that view is missing, so pay type 15 is chosen only when the view exists and shows
     * zero.
     */
    private void buildOrderInfo(int payType, ApplyOrderInfo info) {
        SelectPayMethodFragment selectPayMethodFragment = this.selectPayMethodFragment;
        int amount;
        if (selectPayMethodFragment != null && selectPayMethodFragment.getAmountTextView() != null) {
            amount = MoneyUtil.yuanToFen(this.selectPayMethodFragment.getAmountTextView().getText().toString().trim());
        } else {
            amount = -1;
        }
        LogC.i("NormalRechargeFragment",
                new StringBuilder().append("buildOrderInfo, ").append(this.paymentInfo.getPremount() == 0).append("|")
                .append(this.paymentInfo.getServiceFee() == 0).append("|").append(amount == 0).toString());
        // Nothing left to pay: use pay type 15 instead of the selected one
        if (this.paymentInfo.getPremount() + this.paymentInfo.getServiceFee() == 0 && amount == 0) {
            info.setPayType(15);
        } else {
            info.setPayType(payType);
        }
    }

    public static HuaweiPayViewManager getHuaweiPayViewManager(NormalRechargeFragment fragment) {
        return fragment.huaweiPayViewManager;
    }

    public static boolean isFinishFlag(NormalRechargeFragment fragment) {
        return fragment.finishFlag;
    }

    public static TrafficCardInfo getTrafficCardInfo(NormalRechargeFragment fragment) {
        return fragment.trafficCardInfo;
    }

    public static boolean setFinishFlag(NormalRechargeFragment fragment, boolean finishFlag) {
        fragment.finishFlag = finishFlag;
        return finishFlag;
    }

    public static UnclaimedCouponPresenter getUnclaimedCouponPresenter(NormalRechargeFragment fragment) {
        return fragment.unclaimedCouponPresenter;
    }

    /**
     * These are AliPay status strings: "9000" succeeds and "6001" is a user cancel. Any other
     * status is reported as a failure with its numeric value, or -1 when it is not a number. Pay
     * type 5 matches "AliPay" in getPayTypeName.
     */
    private void handleAliPayResult(Map<String, String> result) {
        if ("9000".equals(result.get("resultStatus"))) {
            routeToRecharge(5);
        } else if ("6001".equals(result.get("resultStatus"))) {
            onPayCancel(5);
        } else {
            onPayFail(5, TransportNumberUtil.parseInt(result.get("resultStatus"), -1));
        }
    }

    /**
     * The yuan string is parsed back to a double and reformatted with the default locale. This
     * applies local grouping and decimal marks and drops trailing zeros: "1234.50" becomes
     * "1,234.5" in an English locale. If the string cannot be parsed, it is returned unchanged.
     */
    private String getFormatMoney(long money) {
        String moneyString = MoneyUtils.formatMoney(MoneyUtil.fenToYuan(money));
        Object value = moneyString;
        try {
            value = Double.parseDouble(moneyString);
        } catch (NumberFormatException e) {
            LogC.e("NormalRechargeFragment",
                    "NormalRechargeFragment getFormatMoney, NumberFormatException parse failed");
            return moneyString;
        }
        return NumberFormat.getInstance().format(value);
    }

    /**
     * A missing layout always hides the section. The "showHbCard" issuer flag always shows it.
     * Otherwise the section needs card info, coupon support for that issuer, and a non-empty
     * coupon list. couponPresenter must be set once trafficCardInfo is.
     */
    private boolean isCouponLayoutVisible() {
        RelativeLayout couponLayout = this.couponLayout;
        boolean visible = false;
        if (couponLayout == null) {
            return false;
        }
        if (BusCardCommonUtil.hasIssuerFlag(this.issuerId, "showHbCard")) {
            return true;
        }
        TrafficCardInfo info = this.trafficCardInfo;
        if (info != null) {
            boolean supported = CheckVersionAndModelUtil.isSupportCoupon(this.mContext, info.getIssuerInfo());
            boolean hasCoupons = !this.couponPresenter.getCouponList().isEmpty();
            if (supported && hasCoupons) {
                visible = true;
            }
        }
        return visible;
    }

    /**
     * With no channels, nothing is shown. The view update is posted to the UI thread because this
     * may be called from a worker.
     */
    private void showDefaultPayChannel() {
        if (ListUtils.isEmpty(this.payChannelList)) {
            return;
        }
        PayChannel channel = PayChannelUtil.getDefaultPayChannel(this.payChannelList, true);
        NormalRechargeFragment fragment = this;
        UIUtil.runOnUiThread(() -> fragment.updateDefaultPayChannel(channel));
    }

    public static LocalHandler getLocalHandler(NormalRechargeFragment fragment) {
        return fragment.localHandler;
    }

    public static OctopusSupportBankInfoManager getOctopusBankInfoManager(NormalRechargeFragment fragment) {
        return fragment.octopusBankInfoManager;
    }

    public static void dismissProgressDialogOf(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    /**
     * All conditions must exist before any callback calls completeTask on them, as showCardBalance
     * does.
     */
    private void initMultiCondition() {
        LogC.i("NormalRechargeFragment", "NormalRechargeFragment multiCondition, begin");
        NormalRechargeFragment fragment = this;
        this.benefitsCondition = new MultiCondition(399, () -> fragment.onBenefitsConditionMet());
        this.balanceCondition = new MultiCondition(28, () -> fragment.onBalanceConditionMet());
        this.applyOrderCondition = new MultiCondition(201, () -> fragment.onApplyOrderConditionMet());
        this.noticeCondition = new MultiCondition(3, () -> fragment.onNoticeConditionMet());
        this.couponCondition = new MultiCondition(472, () -> fragment.onCouponConditionMet());
        this.customAmountCondition = new MultiCondition(7, () -> fragment.onCustomAmountConditionMet());
        this.couponSelectCondition = new MultiCondition(143, () -> fragment.onCouponSelectConditionMet());
        // The coupon tasks 64, 128 and 256 that couponCondition2 is given are couponCondition's.
        this.couponCondition2 = this.couponCondition;
        // The balance settling (task 16, on success or failure) with the amounts (4) and the
        // custom-amount switch (8): balanceCondition's tasks, under the name the amount code reads.
        this.customAmountInputCondition = this.balanceCondition;
        // The card info, pay type, quick-pay and draw-code results are waited for under names
        // whose waiting step no code names: each gathers the tasks it is given.
        this.rechargeAmountCondition = new MultiCondition(1, null);
        this.pageLoadCondition = new MultiCondition(9, null);
        this.issuerExtraCondition = new MultiCondition(8, null);
        this.payTypeCondition = new MultiCondition(2, null);
        this.rechargeCondition = new MultiCondition(17, null);
        this.quickPayCondition = new MultiCondition(6, null);
    }

    public static void closeProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static boolean setRechargeStarted(NormalRechargeFragment fragment, boolean rechargeStarted) {
        fragment.rechargeStarted = rechargeStarted;
        return rechargeStarted;
    }

    public static void callRefreshPayTypeView(NormalRechargeFragment fragment) {
        fragment.refreshPayTypeView();
    }

    public static Context readContext(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    /**
     * cardBalance is a string of fen, for example "1050", which is shown as 10.50 with the
     * currency symbol. currencyBean must be set before this runs.
     */
    private void showCardBalance(String cardBalance) {
        this.balanceProgressView.setVisibility(View.GONE);
        this.cardBalanceView.setVisibility(View.VISIBLE);
        this.cardBalance = cardBalance;
        this.cardBalanceView.setText(this.mContext.getString(com.huawei.wallet.transportationcard.R.string.transportation_balance_txt,
                MoneyUtil.formatWithCurrency(MoneyUtil.fenToYuanString(TransportNumberUtil.parseLong(cardBalance)), this.currencyBean.getSymbol())));
        // The condition task is completed last, so the field and view already hold the new balance
        // when the condition fires.
        this.balanceCondition.completeTask(16);
    }

    public static void callUpdateSelectMode(NormalRechargeFragment fragment, int selectMode) {
        fragment.updateSelectMode(selectMode);
    }

    public static Context fetchContext(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Unlisted pay types, including 15, are named "Pay".
     */
    private String getPayTypeName(int payType) {
        if (2 == payType) {
            return "WXPay";
        }
        if (5 == payType) {
            return "AliPay";
        }
        if (6 == payType) {
            return "CoinPay";
        }
        if (7 == payType) {
            return "JdPay";
        }
        if (8 == payType) {
            return "LinePay";
        }
        if (9 == payType) {
            return "rtaPay";
        }
        return "Pay";
    }

    /**
     * The field is cleared after cancelling, so a second call does nothing.
     */
    private void cancelScheduleTask() {
        ScheduleTask scheduleTask = this.scheduleTask;
        if (scheduleTask != null) {
            scheduleTask.stopTask();
            this.scheduleTask = null;
        }
    }

    public static String callGetOrderNo(NormalRechargeFragment fragment) {
        return fragment.getOrderNo();
    }

    public static CardOperateLogicApi getCardOperateLogicApi(NormalRechargeFragment fragment) {
        return fragment.cardOperateLogicApi;
    }

    public static MultiCondition getBenefitsCondition(NormalRechargeFragment fragment) {
        return fragment.benefitsCondition;
    }

    /**
     * The unclaimed coupon view is refreshed even when the list is empty or the activity is
     * finishing. Only adding or updating the coupon fragment is skipped in those cases.
     */
    private void displayUnclaimedCoupon(List<UnclaimedCouponInfo> list) {
        NormalRechargeFragment fragment = this;
        UIUtil.runOnUiThread(() -> fragment.showUnclaimedCouponView(list));
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!ListUtils.isEmpty(list)) {
                // The fragment is found by tag so that repeated results update one instance
                // instead of stacking new ones.
                CouponFragment couponFragment = (CouponFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("CouponFragment");
                if (couponFragment == null) {
                    CouponFragment newFragment = new CouponFragment();
                    newFragment.setPresenter(this.unclaimedCouponPresenter);
                    newFragment.setNoTopMargin(isCouponLayoutVisible());
                    newFragment.setFilterKey("1");
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(com.huawei.wallet.transportationcard.R.id.buscard_unclaimed_coupon_layout, newFragment,
                            "CouponFragment").commitAllowingStateLoss();
                } else if (!couponFragment.isDetached() && couponFragment.isAdded()) {
                    couponFragment.showUnclaimedCoupons(list);
                }
            }
            return;
        }
        LogC.i("NormalRechargeFragment", "displayUnclaimedCoupon, activity is finishing");
    }

    /**
     * The request id of the pay order takes priority. Without a pay order, the number comes from
     * an apply order of type "1". Null is returned when there is no order, no apply orders, or no
     * apply order of that type.
     */
    private String getOrderNo() {
        TrafficOrder order = this.trafficOrder;
        String defaultOrderNo = null;
        if (order == null) {
            LogC.e("NormalRechargeFragment", "getOrderNo, get orderNo err!");
            return null;
        }
        List<ApplyOrder> applyOrders = order.getApplyOrders();
        String requestId;
        if (this.trafficOrder.getPaymentOrder() != null) {
            requestId = this.trafficOrder.getPaymentOrder().getRequestId();
        } else {
            if (ListUtils.isEmpty(applyOrders)) {
                LogC.e("NormalRechargeFragment", "getOrderNo, get applyOrders err!");
                return null;
            }
            ApplyOrder matchedOrder = null;
            // The loop has no break, so when several apply orders have type "1", the last one in
            // the list wins.
            for (ApplyOrder applyOrder : applyOrders) {
                if (applyOrder != null && "1".equals(applyOrder.getOrderType())) {
                    matchedOrder = applyOrder;
                }
            }
            requestId = matchedOrder != null ? matchedOrder.getOrderNo() : defaultOrderNo;
        }
        return requestId;
    }

    public static HwProgressDialogInterface getPayProgressDialog(NormalRechargeFragment fragment) {
        return fragment.payProgressDialog;
    }

    public static void hideProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static void callUpdateRechargeState(NormalRechargeFragment fragment, boolean isChecked) {
        fragment.updateRechargeState(isChecked);
    }

    /**
     * -1 and 0 are the activity result codes for OK and cancel. On OK, data must be non-null. The
     * redeem flag defaults to false when the extra is absent.
     */
    private void handleSelectedCoupon(int resultCode, SafeIntent data) {
        LogC.i("NormalRechargeFragment", "handleSelectedCoupon, resultCode = " + resultCode);
        if (resultCode != -1) {
            if (resultCode == 0) {
                LogC.i("NormalRechargeFragment", "RESULT_CANCELED");
            }
        } else {
            this.couponRedeemed = data.getBooleanExtra("successful_redeem_coupon", false);
            onCouponSelectResult(data);
        }
    }

    public static void callOnPayFail(NormalRechargeFragment fragment, int payType, int errorCode) {
        fragment.onPayFail(payType, errorCode);
    }

    public static void releaseProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static String getRetryRechargeMoneyYuan(NormalRechargeFragment fragment) {
        return fragment.retryRechargeMoneyYuan;
    }

    /**
     * JD Pay result: 0 succeeds and -2 is a cancel. Any other code is passed on as the failure
     * code under pay type 7.
     */
    private void handleJdPayResult(Intent intent) {
        String payResult = new SafeIntent(intent).getStringExtra("jdpay_Result");
        int resultCode = JDPayManager.getInstance().handleJDPayResult(payResult);
        if (resultCode == 0) {
            routeToRecharge(7);
        } else if (-2 == resultCode) {
            onPayCancel(7);
        } else {
            onPayFail(7, resultCode);
        }
    }
    public FrameLayout benefitsContainer;
    public String bestCouponCardId;
    public String couponType;
    public ViewGroup contentContainer;
    public MultiLanguageTextView quickPayLabelTv;
    public TextView swipeRechargeDescTv;
    public String retryMoneyType;
    public ImageView iconImage;
    public RelativeLayout serviceFeeLayout;
    public TextView emptyMoneyView;
    public TextView confirmText;
    public MultiLanguageTextView priceTextView;
    public ImageView cardImage;
    public HwProgressDialogInterface loadingProgressDialog;
    public boolean isCouponSwitchOff = false;

    public static TrafficPaymentInfo paymentInfoOf(NormalRechargeFragment fragment) {
        return fragment.paymentInfo;
    }

    /**
     * Returns the value it stores so a caller can assign and use it in one expression.
     */
    public static String setRetryMoneyType(NormalRechargeFragment fragment, String retryMoneyType) {
        fragment.retryMoneyType = retryMoneyType;
        return retryMoneyType;
    }

    private void loadPendantData() {
        // Pendants are not loaded when the extended service is closed or the account is a child
        // account.
        if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen() || AccountComonUtil.isChildAccount()) {
            LogC.info("NormalRechargeFragment", "getPendantData no need get, is child account "
                    + AccountComonUtil.isChildAccount());
            return;
        }
        ServiceCardUtil.loadServiceCard(BaseCommonContext.getInstance(), "traffic_market_pendant", new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object response) {
                List pendantList = BusPendentUtil.parsePendantList(BaseCommonContext.getInstance(), response);
                showTrafficPendant(pendantList);
            }

            @Override
            public void onError(String error) {
                LogC.info("NormalRechargeFragment", "getPendantData callError");
                // On failure null is passed, so showTrafficPendant must handle null as well as a
                // parsed list.
                showTrafficPendant(null);
            }
        });
    }

    public static void dismissDialogOf(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static void dismissDialogFor(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static String setRetryRechargeMoneyYuan(NormalRechargeFragment fragment, String retryRechargeMoneyYuan) {
        fragment.retryRechargeMoneyYuan = retryRechargeMoneyYuan;
        return retryRechargeMoneyYuan;
    }

    /**
     * A cached detail URL opens the page at once. Without one, a loading dialog is shown before
     * the dictionary lookup, and the fetched URL is passed to sendPayInfoMessage when the callback
     * runs.
     */
    private void loadCardDetail() {
        String cardDetailUrl = NFCPreferences.getInstance(context)
                .getString("cardDetail_url", "");
        if (!TextUtils.isEmpty(cardDetailUrl)) {
            QueryDicUtil.openCardDetail(context, cardDetailUrl, trafficCardInfo);
            return;
        }
        showProgressDialog(loadingProgressDialog, getString(R.string.nfc_loading), false, null);
        GetDicUtil.getDicDataWithCallback("transport_card_general_config", "card_info_url", url -> sendPayInfoMessage(url));
    }

    public static void callQueryCardInfo(NormalRechargeFragment fragment) {
        fragment.queryCardInfo();
    }

    /**
     * Clears every coupon field so no earlier coupon can be applied to the next order. The real
     * pay amount falls back to pay money plus service fee, both in fen. For example, 5000 + 100
     * fen is shown as 51 yuan with the currency symbol. Assumes currencyBean, issueMoney and
     * commission are already set.
     */
    private void resetCouponState() {
        couponChecked = false;
        hasCoupon = false;
        couponType = null;
        bestCouponCardId = null;
        activityCode = null;
        serviceCouponInfo = null;
        couponAmountTv.setVisibility(View.INVISIBLE);
        couponFullMinusText.setVisibility(View.INVISIBLE);
        couponDescView.setVisibility(View.GONE);
        amountDetailView.setCoupon("");
        amountDetailView.setRealPayMoney(currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(issueMoney.getPayMoney() + commission.getFeeAsInt())));
        // The payment list is refreshed with the same total only when the pay view manager exists.
        if (huaweiPayViewManager != null) {
            huaweiPayViewManager.queryPaymentList(issueMoney.getPayMoney() + commission.getFeeAsInt());
        }
    }

    /**
     * Picks the amount to show first. A current amount that has a usable coupon is kept and only
     * its coupon count is updated. Otherwise the first button whose amount has a coupon is
     * clicked. If none has one, the first button is clicked. Requires at least one button, or
     * get(0) throws.
     */
    private void selectDefaultAmount() {
        List<Button> buttonList = rechargeBtnManage.getButtonList();
        if (issueMoney != null && couponPresenter.hasRechargeCouponAvailable(issueMoney)) {
            setCouponCount(0, issueMoney);
        } else {
            for (int i = 0; i < buttonList.size(); i++) {
                IssueMoney money = (IssueMoney) buttonList.get(i).getTag();
                // Scanning stops at the first button with no amount tag, and the code falls
                // through to the first-button default.
                if (money == null) {
                    break;
                }
                if (couponPresenter.hasRechargeCouponAvailable(money)) {
                    // callOnClick runs the same handler as a user tap, so selection state and
                    // totals update the usual way.
                    buttonList.get(i).callOnClick();
                    return;
                }
            }
            buttonList.get(0).callOnClick();
        }
    }

    public static void callHandleRechargeResult(NormalRechargeFragment fragment, int result) {
        fragment.finishWithResult(result);
    }

    public static void callResetPayState(NormalRechargeFragment fragment) {
        fragment.resetPayState();
    }

    /**
     * The order may carry no business content, so an empty map is created before the source tag is
     * added.
     */
    private void startCoinPay(TrafficOrder trafficOrder) {
        Map<String, Object> bizContent = trafficOrder.getExtraInfo();
        if (bizContent == null) {
            bizContent = new HashMap<>();
        }
        bizContent.put("source", "TransportationCard");
        Router.getBasePayChangeManager(context).payByCoin(context, bizContent, new BusRechargeCoinPayResultCallBack(trafficOrder));
        // The progress dialog is shown after the coin payment is started. Its dismissal depends on
        // the result callback.
        showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), false, null);
    }

    /**
     * Loads the card face and sets the service-fee label from the localized product name.
     * Placeholder, fallback and error all use the default card drawable, so a failed or missing
     * image never leaves the view empty. The URL must not be null.
     */
    private void updateProductInfo(CardProductInfoItem cardProductInfoItem) {
        String cardName = IssuerInfoUtils.getLocalizedProductName(cardProductInfoItem);
        amountDetailView.setCardServiceFeeDesc(cardName);
        String productId = cardProductInfoItem.getProductId();
        String coverProductId =
                TrafficCoverProductsUtils.getCoverProductId(context, productId);
        String url =
                CardPicRescManager.getInstance(context).getCardPicUrl(productId, coverProductId);
        RequestOptions requestOptions =
                new RequestOptions().placeholder(R.drawable.bus_card_default).fallback(R.drawable.bus_card_default).error(R.drawable.bus_card_default);
        // GIF covers must go through Glide's GIF path to animate. A logo provider, when one
        // exists, adds its logo through a transformation.
        if (url.contains(".gif")) {
            TrafficGifLogoProvider trafficGifLogoProvider =
                    Router.getBusCardCoverServer(context).getTrafficGifLogoProvider(context, productId);
            if (trafficGifLogoProvider != null) {
                Glide.with(context).asGif().load(url).apply(requestOptions)
                        .transform(new TrafficGifIconTransformation(context, trafficGifLogoProvider)).into(cardImageView);
            } else {
                Glide.with(context).asGif().load(url).apply(requestOptions).into(cardImageView);
            }
        } else {
            WalletImageRequest walletImageRequest = new WalletImageRequest(
                    false, "NormalRechargeFragment_updateProductInfo_res", context, cardImageView)
                    .setUrl(url).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(walletImageRequest);
        }
    }

    public static void callUpdateProductInfo(NormalRechargeFragment fragment, CardProductInfoItem item) {
        fragment.updateProductInfo(item);
    }

    public static String issuerIdOf(NormalRechargeFragment fragment) {
        return fragment.issuerId;
    }

    public static void callUpdateServiceFeeInfo(NormalRechargeFragment fragment, Map map) {
        fragment.updateServiceFeeInfo(map);
    }

    public static boolean retryAutoOf(NormalRechargeFragment fragment) {
        return fragment.isRetryAuto;
    }

    public static CardOperateLogicApi cardOperateApiOf(NormalRechargeFragment fragment) {
        return fragment.cardOperateLogicApi;
    }

    public static void callFinishActivity(NormalRechargeFragment fragment) {
        fragment.finishActivity();
    }

    public static void callRefreshCouponInfo(NormalRechargeFragment fragment) {
        fragment.refreshCouponInfo();
    }

    public static void callShowProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog, String message, boolean cancelable,
            DialogInterface.OnCancelListener listener) {
        fragment.showProgressDialog(dialog, message, cancelable, listener);
    }

    /**
     * The coin pay account's opening (isCardSupported) is checked before whether it can pay, so an
     * account not opened always gets the open-account dialog first. An order is applied for only
     * when both checks pass.
     */
    private void checkAndRecharge(int payType) {
        if (!isCardSupported) {
            showOpenAccountDialog();
            return;
        }
        if (!isAccountValid) {
            OpenCardAndRechargeUtils.showNoticeDialog(context, getString(R.string.transportation_coin_pay_account_err_global));
            return;
        }
        applyPayOrder(payType);
    }

    private void finishActivity() {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and finishing is then skipped.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The analytics click report is sent after the page is opened.
     */
    @HAInstrumented
    private void onRechargeGuideClick(View view) {
        String title = getResources().getString(R.string.bus_card_QA);
        EntrustRechargeUtils.openWebPage(context, title, quickPayConfig.getUrl());
        ViewClickInstrumentation.clickOnView(view);
    }

    public static Context contextOf(NormalRechargeFragment fragment) {
        return fragment.context;
    }

    public static boolean setCouponSwitchOff(NormalRechargeFragment fragment, boolean isCouponSwitchOff) {
        fragment.isCouponSwitchOff = isCouponSwitchOff;
        return isCouponSwitchOff;
    }

    /**
     * Nothing is computed or shown when the commission has no scene. Otherwise the fee is
     * recomputed for the new recharge amount before its text is formatted.
     */
    private void updateServiceFee(IssueMoney issueMoney) {
        if (commission.getScene() == Commission.Scene.SCENE_NONE) {
            return;
        }
        commission.computeFee(0, issueMoney.getRechargeMoney());
        TextView serviceFeeTv = serviceFeeLayout.findViewById(R.id.service_fee_amount);
        serviceFeeTv.setText(commission.formatFee(currencyBean.getCurrencySymbol()));
    }

    public static String issuerIdFor(NormalRechargeFragment fragment) {
        return fragment.issuerId;
    }

    /**
     * Showing the limit disables confirm, marks the limit as shown, turns the hint red and sets
     * the amount buttons' error background. Hiding it restores the normal hint but re-enables
     * confirm only if confirmButtonEnabled allows it.
     */
    private void updateAmountLimitText(boolean show) {
        if (show) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(amountDetailView.getConfirmButton(), false);
            isAmountLimitShown = true;
            // The default-amount variant is used only when the default is neither 0 nor 1. For
            // example, with min 10, max 500 and default 50, the hint includes the plural "50 yuan"
            // text. With default 0 or 1, only min and max are shown.
            if (customAmountDefault != 0 && customAmountDefault != 1) {
                confirmText.setText(getString(R.string.transportation_raylway_cust_amt_limit, String.valueOf(customAmountMin), String.valueOf(customAmountMax), getResources().getQuantityString(R.plurals.readed_card_success_content_yuan, customAmountDefault, customAmountDefault)));
            } else {
                confirmText.setText(getString(R.string.transportation_cust_amt_limit, String.valueOf(customAmountMin), String.valueOf(customAmountMax)));
            }
            confirmText.setTextColor(BaseCommonContext.getInstance().getColor(R.color.wallet_functional_red));
            rechargeBtnManage.setErrorBackground();
        } else {
            confirmText.setTextColor(BaseCommonContext.getInstance().getColor(R.color.emui_color_text_primary));
            confirmText.setText(getString(R.string.nfc_bus_card_recharge_plz_select));
            if (confirmButtonEnabled) {
                OpenCardAndRechargeUtils.setButtonEnableAndAlpha(amountDetailView.getConfirmButton(), true);
            }
        }
        // Forces a redraw after the text and color change.
        confirmText.invalidate();
    }

    private void registerPushRetryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.wallet.ACTION_PUSH_RETRY");
        // Registered on the local broadcast manager with the application context, so only
        // in-process broadcasts of this action reach retryResultReceiver.
        LocalBroadcastManager.getInstance(BaseCommonContext.getInstance()).registerReceiver(retryResultReceiver, filter);
    }

    public static void callShowTrafficPendant(NormalRechargeFragment fragment, List list) {
        fragment.showTrafficPendant(list);
    }

    public static Context contextFrom(NormalRechargeFragment fragment) {
        return fragment.context;
    }

    public static void dismissDialogFrom(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static String issuerIdFrom(NormalRechargeFragment fragment) {
        return fragment.issuerId;
    }

    /**
     * Binds views and listeners. Coupon views must be chosen before the click listener is set, and
     * issuerId must be known before the presenters are built.
     */
    public void initView() {
        swipeRechargeBanner = rootView.findViewById(R.id.swipeRechargeLayout);
        swipeRechargeTv = rootView.findViewById(R.id.swipe_recharge_tv);
        swipeRechargeDescTv = rootView.findViewById(R.id.swipeRechargeDescTv);
        channelTextView = rootView.findViewById(R.id.swipe_recharge_tag);

        rootView.findViewById(R.id.swipeRechargeIntroIv).setOnClickListener(this);
        openSwipeRechargeBtn = rootView.findViewById(R.id.openSwipeRechargeBtn);
        amountDetailView = rootView.findViewById(R.id.amountDetailView);
        amountDetailView.setOnPopListener(new RechargeOnPopListener());
        amountDetailView.setIssuerId(issuerId);
        // Records a per-issuer quick-pay flag each time the view is built.
        NFCPreferences.getInstance(getContext()).putBoolean(
                "transportation_quick_pay_sp_key" + issuerId, true);
        couponLayout = rootView.findViewById(R.id.add_buscard_activity_coupon_layout);
        couponAmountTv = rootView.findViewById(R.id.add_buscard_activity_coupon_amount);

        couponFullMinusText = rootView.findViewById(R.id.couponInfoTv);
        couponDescView = rootView.findViewById(R.id.couponTagTv);

        // In elder mode the standard coupon layout is hidden and every coupon field is rebound to
        // its elder variant, so later updates go to the visible views. couponArrowView is assigned
        // only here and stays null otherwise.
        if (ElderModeUtil.isElderModeActive()) {
            rootView.findViewById(R.id.add_buscard_activity_coupon_layout).setVisibility(View.GONE);
            couponLayout = rootView.findViewById(R.id.add_buscard_activity_coupon_layout_elder);
            couponFullMinusText = rootView.findViewById(R.id.couponInfoTv_elder);
            couponDescView = rootView.findViewById(R.id.couponTagTv_elder);
            couponAmountTv = rootView.findViewById(R.id.add_buscard_activity_coupon_amount_elder);
            couponArrowView = rootView.findViewById(R.id.coupon_next_step_elder);
        }
        // Set after the elder swap so the listener is attached to whichever coupon layout is
        // visible.
        couponLayout.setOnClickListener(this);
        benefitsContainer = rootView.findViewById(R.id.buscard_unclaimed_coupon_layout);
        couponBannerView = rootView.findViewById(R.id.ll_coupon_own_and_unclaimed);
        couponPresenter = new CouponPresenter(new CouponView(), issuerId);
        unclaimedCouponPresenter = new UnclaimedCouponPresenter(context, new UnclaimedCouponView());

        emptyMoneyView = rootView.findViewById(R.id.tvGetPayAmountFail);
        moneyLayout = rootView.findViewById(R.id.llPayAmountLoading);
        confirmText = rootView.findViewById(R.id.buscard_recharge_chose_des);
        amountDetailView.getConfirmButton().setOnClickListener(this);
        amountDetailView.getConfirmButton().setText(getString(R.string.nfc_bus_card_recharge_now));
        emptyMoneyView.setOnClickListener(this);
        adjustLayoutPadding();

        hwpayBannerView = rootView.findViewById(R.id.recharge_quick_pay_layout);
        contentContainer = rootView.findViewById(R.id.llPayMethond);
        iconImage = rootView.findViewById(R.id.iv_pay_method2_arrow);
        payTypeDivideLine = rootView.findViewById(R.id.pay_type_divide_line);
        multiLanguageText = rootView.findViewById(R.id.tv_recharge_quickpay_title);
        cardImage = rootView.findViewById(R.id.iv_recharge_guide);
        cardImage.setOnClickListener(v -> onRechargeGuideClick(v));
        priceTextView = rootView.findViewById(R.id.tv_recharge_quickpay_desc);
        quickPayLabelTv = rootView.findViewById(R.id.tv_recharge_quickpay_label);
        quickPaySwitch = rootView.findViewById(R.id.recharge_quick_pay_switch);
        initBannerViews();
    }

    public static boolean setAccountValid(NormalRechargeFragment fragment, boolean isAccountValid) {
        fragment.isAccountValid = isAccountValid;
        return isAccountValid;
    }

    public String cardName;

    public String trafficEnterSource;

    public ErrorInfo errorInfo;

    public String couponActivityCode;

    /**
     * Compared inclusively against the amount's pay money to decide whether a selected coupon's
     * code is used.
     */
    public int couponThreshold;

    public String payScene;

    public boolean isRechargeStarted;

    public TextView payAmountFailView;

    public ArrayList<PromotionInfo> promotionInfos;

    public String promotionActivityCode;

    public MultiLanguageTextView multiLanguageTextView;

    public LinearLayout payAmountLoadingLayout;

    public TextView tipTextView;

    public String rateString;

    public final TrafficPaymentInfo trafficPaymentInfo = new TrafficPaymentInfo();

    public boolean isCouponSelected = false;

    public boolean useCouponActivity = false;

    public boolean usePromotionActivity = false;

    public boolean isEntrustCard = false;

    // Static accessors used by callbacks running outside this instance.

    public static void callRefreshRechargeState(NormalRechargeFragment fragment) {
        fragment.refreshRechargeState();
    }

    public static void callUpdateCardView(NormalRechargeFragment fragment) {
        fragment.updateCardView();
    }

    public static IssueMoney getIssueMoney(NormalRechargeFragment fragment) {
        return fragment.issueMoney;
    }

    public static void dismissProgress(NormalRechargeFragment fragment, HwProgressDialogInterface progressDialog) {
        fragment.dismissProgressDialog(progressDialog);
    }

    public static TransStopServiceManager getStopServiceManager(NormalRechargeFragment fragment) {
        return fragment.stopServiceManager;
    }

    public void showPayMethodPage() {
        if (getActivity() == null) {
            return;
        }

        boolean isCouponPay = isCouponSelected();

        // The saved switch state is restored only when benefits are loaded, quick pay is hidden
        // and a value exists under the per-issuer key.
        if (benefitsLoaded && isHwQuickPayHidden()
            && NFCPreferences.getInstance(getContext()).contains("transportation_quick_pay_sp_key" + issuerId)) {
            LogC.info("NormalRechargeFragment", "quickPaySwitch setChecked.");
            quickPaySwitch.setChecked(NFCPreferences.getInstance(getContext()).getBoolean("transportation_quick_pay_sp_key" + issuerId, false));
        }

        // A checked switch skips the method page and goes straight to channel 18.
        if (quickPaySwitch != null && quickPaySwitch.isChecked()) {
            prepareShowPayMethod();
            onPayMethodSelected(18, isCouponPay);
            return;
        }

        getActivity().setTitle(com.huawei.wallet.transportationcard.R.string.huaweipay_channel_title);
        // A zero amount is treated as nothing selected, and the first button's tag is used
        // instead. This needs a non-empty button list.
        if (issueMoney == null || issueMoney.getRechargeMoney() == 0) {
            issueMoney = (IssueMoney) rechargeBtnManage.getButtonList().get(0).getTag();
        }

        // The method fragment is built once. Later calls reuse it, and only the pay info is
        // refreshed below.
        if (null == selectPayMethodFragment) {
            if (issueMoney != null) {
                paymentInfo.setIssuerId(issuerId);
                // With a coupon, the pre-amount is payAmount; otherwise it is the full pay money.
                // The original amount is always the full pay money.
                paymentInfo.setPremount(isCouponPay ? payAmount : issueMoney.getPayMoney());
                paymentInfo.setHwPayPreAmount(isHwPayUseCouponAmount() ? payAmount : issueMoney.getPayMoney());
                paymentInfo.setPreOriginalAmount(issueMoney.getPayMoney());
                paymentInfo.setPreOrderType(2);
            }
            paymentInfo.setServiceFee(commission.getFeeAsInt());
            paymentInfo.setHaveCoupon(isCouponPay);
            paymentInfo.setCouponMoney(couponMoney);
            paymentInfo.setRateData(rateData);
            paymentInfo.setCouponSubTitle(couponSubTitle);
            paymentInfo.setPayPageTipScene("1");

            selectPayMethodFragment = SelectPayMethodFragment.newInstance(paymentInfo, true);
            selectPayMethodFragment.setHuaweiPayManager(huaweiPayViewManager, this);
        }

        prepareShowPayMethod();
        updateCouponView(isCouponPay);

        // hasShownPayMethod, or the fragment already being added, prevents showing it a second
        // time. The flag is set before showing.
        if (hasShownPayMethod || selectPayMethodFragment.isAdded()) {
            updatePayInfo(isCouponPay);
            return;
        }

        hasShownPayMethod = true;
        selectPayMethodFragment.setTrafficPaymentInfo(paymentInfo);
        setNavigationBarColor2(0);
        ((TransportationCardRechargeActivity) getActivity()).showSelectPayMethod(selectPayMethodFragment);
    }

    public static void callUpdatePayMethod(NormalRechargeFragment fragment, int payType) {
        fragment.updatePayMethod(payType);
    }

    public static void callInitPayChannels(NormalRechargeFragment fragment) {
        fragment.initPayChannels();
    }

    /**
     * Like the other static setters here, this returns the value it assigned so callers can use
     * the call as an expression.
     */
    public static IssueMoney setIssueMoney(NormalRechargeFragment fragment, IssueMoney issueMoney) {
        fragment.issueMoney = issueMoney;
        return issueMoney;
    }

    public static void callHandleRechargeResult(NormalRechargeFragment fragment, String s, int i, int i1, String s1,
            int i2, boolean z, boolean z1, ErrorInfo info, boolean z2, boolean z3) {
        fragment.jumpToResultActivity(s, i, i1, s1, i2, z, z1, info, z2, z3);
    }

    private void invokeUnionPaySdk(String tsmToken) {
        LogC.infoWithFlag("NormalRechargeFragment", "Begin to invoke the union pay tsm sdk.", false);
        HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "BusPayBaseActivity tn is " + tsmToken);
        try {
            // The payment SDK is started against the hosting activity, so nothing is started when
            // it is gone or finishing. This case is only logged and reported.
            if (getActivity() == null || getActivity().isFinishing()) {
                LogC.infoWithFlag("NormalRechargeFragment", "Begin to invoke the union pay tsm sdk but activity error",
                        false);
                HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                        "Failed to invoke China Union Pay SDK activity error");
                return;
            }
            String mode = ServiceConfig.getUnionPayServerMode();
            LogC.infoWithFlag("NormalRechargeFragment", "Begin To Invoke China Union Pay SDK and mode is :" + mode,
                    false);
            // The server mode comes from ServiceConfig on each call. The two null arguments are
            // passed as is to the SDK.
            UPPayAssistEx.startPay(getActivity(), null, null, tsmToken, mode);
            LogC.infoWithFlag("NormalRechargeFragment", "End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.error("NormalRechargeFragment", "Failed to invoke China Union Pay SDK, Exception");
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                    "Failed to invoke China Union Pay SDK" + e.getMessage());
        }
    }

    private void handleViewClick(View view) {
        int viewId = view.getId();
        // Both the normal and the elder coupon layouts open the coupon picker; every other id is
        // handled inside this branch.
        if (com.huawei.wallet.transportationcard.R.id.add_buscard_activity_coupon_layout != viewId
                && com.huawei.wallet.transportationcard.R.id.add_buscard_activity_coupon_layout_elder != viewId) {
            if (com.huawei.wallet.transportationcard.R.id.tvGetPayAmountFail == viewId) {
                LogC.info("NormalRechargeFragment", ": Click on tvGetPayAmountFail");
                // Retrying the failed pay amount query switches back to the loading state before
                // the query. The answer arrives through this fragment's recharge money callback.
                moneyLayout.setVisibility(View.VISIBLE);
                emptyMoneyView.setVisibility(View.GONE);
                cardOperateLogicApi.queryTrafficCardRechargeMoney(issuerId, this);
            } else if (com.huawei.wallet.transportationcard.R.id.tv_card_detail == viewId) {
                loadCardDetail();
            } else if (com.huawei.wallet.transportationcard.R.id.openSwipeRechargeBtn == viewId) {
                openSwipeRecharge();
            } else if (com.huawei.wallet.transportationcard.R.id.cut_card_view == viewId) {
                // The pay scene is set before startPayment so the payment started from this view
                // carries it.
                payScene = "SELECT_LIST_PAY";
                startPayment(18, trafficPaymentInfo.isHaveCoupon());
            } else {
                LogC.error("NormalRechargeFragment", "onClickOperation, not find viewId");
            }
        } else {
            goToSelectCardTicket();
        }
    }

    public static RechargeBtnManage getRechargeBtnManage(NormalRechargeFragment fragment) {
        return fragment.rechargeBtnManage;
    }

    public static void callRefreshCardInfo(NormalRechargeFragment fragment) {
        fragment.refreshCardInfo();
    }

    public static boolean setConfirmButtonEnabled(NormalRechargeFragment fragment, boolean confirmButtonEnabled) {
        fragment.confirmButtonEnabled = confirmButtonEnabled;
        return confirmButtonEnabled;
    }

    public static ArrayList getPromotionInfos(NormalRechargeFragment fragment) {
        return fragment.promotionInfos;
    }

    public static void callSetRechargeButtonState(NormalRechargeFragment fragment, boolean enabled) {
        fragment.setRechargeButtonState(enabled);
    }

    private void adapterViewPadding() {
        // On a lower EMUI version the layout keeps its default padding.
        if (RomVersionUtil.isLowerThanRequiredEmui()) {
            LogC.error("adapterViewPadding", "EMUI Lower Than Need SDK");
            return;
        }
        int dimensionPixelOffset = getResources()
                .getDimensionPixelOffset(com.huawei.wallet.transportationcard.R.dimen.dp12);
        // The notice hint's parent gets 12dp of horizontal padding, while the card name and the
        // balance row lose all padding.
        UiUtil.setViewPadding(
                (View) rootView.findViewById(com.huawei.wallet.transportationcard.R.id.iv_notice_hint).getParent(),
                dimensionPixelOffset, 0, dimensionPixelOffset, 0);
        UiUtil.setViewPadding(rootView.findViewById(com.huawei.wallet.transportationcard.R.id.tv_card_name), 0, 0, 0,
                0);
        UiUtil.setViewPadding(
                rootView.findViewById(com.huawei.wallet.transportationcard.R.id.buscard_go_recharge_with_balance_rl),
                0, 0, 0, 0);
    }

    public static ArrayList setPromotionInfos(NormalRechargeFragment fragment, ArrayList promotionInfos) {
        fragment.promotionInfos = promotionInfos;
        return promotionInfos;
    }

    public static Context getPageContext(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    private void reportCouponUse(int resultCode, TrafficOrder order) {
        // Coupon use is reported only when a coupon was selected; the order number is taken from
        // the given order.
        if (!isCouponSelected) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("operateType", "use");
        map.put("resultCode", String.valueOf(resultCode));
        map.put("couponType", couponType);
        map.put("issuerId", issuerId);
        map.put("couponFaceValue", String.valueOf(couponFaceValue));
        map.put("orderNumber", BusCardCommonUtil.getOrderNumber(order));
        map.put("activityCode", couponActivityCode);
        map.put("activityName", TransportationCardRechargeActivity.class.getSimpleName());
        NfcHianalyticsUtil.reportCouponEvent(getActivity(), map);
    }

    public static CurrencyBean getCurrencyBean(NormalRechargeFragment fragment) {
        return fragment.currencyBean;
    }

    public static void callShowDialog(NormalRechargeFragment fragment, String message,
            BusSimpleBaseFragment.PositiveBtnCallBack callBack, String positiveText,
            BusSimpleBaseFragment.OnDialogDismissListener listener) {
        fragment.showPositiveDialog(message, callBack, positiveText, listener);
    }

    private void updateRateData(GetRechargeBean bean) {
        // Only the first entry of the rate list is used. It is cached on the fragment even when
        // the pay method page does not exist yet.
        RateData data = rateData = bean.getRateDataList().get(0);
        SelectPayMethodFragment payMethodFragment = this.selectPayMethodFragment;
        if (payMethodFragment != null) {
            payMethodFragment.setRateData(data);
        }
    }

    private void reportPayMethodSelected(int payType) {
        // The generic "Done" event is always sent. A second, method-specific event is sent only
        // for the pay types listed below; any other type sends just the first.
        NfcHianalyticsUtil.reportEvent(mContext, "Transportation_Function_Recharge_SelectPayRechargeMethod_Done",
                issuerId);
        String eventId;
        if (payType == 2) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_Weixin";
        } else if (payType == 3) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_Huawei";
        } else if (payType == 13) {
            eventId = "Transportation_Function_Bind_Card_PayMethod_Quickpass";
        } else if (payType == 6) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_Change";
        } else if (payType == 5) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_AliPay";
        } else if (payType == 7) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_JdPay";
        } else if (payType == 8) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_LinePay";
        } else if (payType == 9) {
            eventId = "Transportation_Function_Recharge_SelectPayRechargeMethod_rtaPay";
        } else {
            eventId = null;
        }
        if (eventId != null) {
            NfcHianalyticsUtil.reportEvent(mContext, eventId, issuerId);
        }
    }

    public static MultiCondition getApplyOrderCondition(NormalRechargeFragment fragment) {
        return fragment.applyOrderCondition;
    }

    public static Commission getCommission(NormalRechargeFragment fragment) {
        return fragment.commission;
    }

    public static boolean checkPaymentInProgress(NormalRechargeFragment fragment) {
        return fragment.isPaymentInProgress;
    }

    public static int getRechargeMode(NormalRechargeFragment fragment) {
        return fragment.rechargeMode;
    }

    /**
     * Returns false only when there are no arguments, and then every field keeps its previous
     * value.
     */
    private boolean readArguments() {
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        // issuerId is assigned and reported in one step; cardName below is derived from it, so it
        // must be read first.
        putReportParam("issue_id", issuerId = arguments.getString("issuerId"));
        String encryptedBalance = arguments.getString("card_balance");
        // The balance arrives encrypted. It is decrypted only when present, so a missing value
        // leaves cardBalance as it was.
        if (!TextUtils.isEmpty(encryptedBalance)) {
            cardBalance = CommonAegisAESManager.getInstance().decrypt(encryptedBalance);
        }
        fromWalletToHealth = arguments.getBoolean("from_wallet_to_health", false);
        trafficEnterSource = arguments.getString("traffic_enter_source");
        mainChannel = arguments.getString("mainChannel");
        subChannel = arguments.getString("subChannel");
        fromSwipe = arguments.getBoolean("isFromSwipe", false);
        isRetryAuto = arguments.getBoolean("retry_auto", false);
        channel = arguments.getString("channel");
        cardName = IssuerInfoUtils.getCardName(mContext, issuerId);
        return true;
    }

    private void requestNetworkPermission(int rechargeType) {
        // The recharge type is carried through the permission callback so the result handler knows
        // which recharge to continue.
        PermissionsManager.getInstance().checkPermissions(
                grantResults -> onPermissionResult(rechargeType, grantResults),
                "android.permission.ACCESS_NETWORK_STATE");
    }

    public static RelativeLayout getBottomLayout(NormalRechargeFragment fragment) {
        return fragment.bottomLayout;
    }

    public static boolean isRechargeStarted(NormalRechargeFragment fragment) {
        return fragment.isRechargeStarted;
    }

    private void showTrafficPendant(List<TransPendantServiceCardBean> list) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Pendant views are added on the UI thread and only while the activity is alive;
            // otherwise the list is dropped after a log line.
            UIUtil.runOnUiThread(activity, () -> addTrafficPendantViews(activity, list));
            return;
        }
        LogC.info("NormalRechargeFragment", "showTrafficPendant activity is null");
    }

    public static RechargeAmountDetailView getAmountDetailView(NormalRechargeFragment fragment) {
        return fragment.amountDetailView;
    }

    public static boolean setHasMoneyButtons(NormalRechargeFragment fragment, boolean hasMoneyButtons) {
        fragment.hasMoneyButtons = hasMoneyButtons;
        return hasMoneyButtons;
    }

    public static Context getViewContext(NormalRechargeFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Needs trafficCardInfo to be set; every card extra is read from it. The result comes back
     * under request code 106.
     */
    private void goToCloudUpgrade() {
        Intent intent = new Intent(mContext, BusCardCloudUpgradeActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_name", trafficCardInfo.getName());
        intent.putExtra("card_aid", trafficCardInfo.getAid());
        // String.valueOf turns a null balance into the text "null" rather than an absent extra.
        intent.putExtra("card_balance", String.valueOf(cardBalance));
        intent.putExtra("upgrade_new_issuer_id", trafficCardInfo.getUpgradeNewIssuerId());
        intent.putExtra("upgrade_illustrate_url", trafficCardInfo.getUpgradeIllustrateUrl());
        intent.putExtra("card_num", trafficCardInfo.getCardNum());
        intent.putExtra("logic_card_num", trafficCardInfo.getLogicCardNum());
        intent.putExtra("from_type", 2);
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, 106);
    }

    /**
     * Combines the promotion, coupon and pay channel activity codes into the order.
     */
    private void applyActivityCode(ApplyOrderInfo info) {
        // Builds one activity code for the order. A promotion code is the base unless a selected
        // coupon qualifies, in which case the coupon code replaces it. The pay channel code and
        // the amount's own code are then joined on, each only when non-empty.
        String activityCode;
        if (!StringUtil.isEmpty(this.promotionActivityCode, true)) {
            activityCode = this.promotionActivityCode;
            usePromotionActivity = true;
        } else {
            activityCode = "";
        }
        // Reset on every call so a coupon that no longer qualifies, for example after the amount
        // was lowered, is not reported as used.
        useCouponActivity = false;
        if (isCouponSelected) {
            RechargeMoney rechargeMoney = this.issueMoney;
            // The threshold is inclusive: with a pay money of 1000 and a couponThreshold of 1000
            // the coupon code wins; at 999 the promotion code, if any, stays.
            if (rechargeMoney != null && rechargeMoney.getPayMoney() >= couponThreshold) {
                activityCode = couponActivityCode;
                usePromotionActivity = false;
                useCouponActivity = true;
            }
        }
        // The channel code is looked up from the pay type already set on the order, so setPayType
        // must run before this method.
        String channelActivityCode = PayChannelUtil.getChannelActivityCode(payChannelList, false, info.getPayType());
        if (!StringUtil.isEmpty(channelActivityCode, true)) {
            activityCode = concatNonEmpty(activityCode, channelActivityCode);
        }
        RechargeMoney money = this.issueMoney;
        // The amount's own code goes last, after the promotion or coupon code and the channel
        // code.
        info.setActivityCode(money != null && !TextUtils.isEmpty(money.getActivityCode())
                ? concatNonEmpty(activityCode, this.issueMoney.getActivityCode()) : activityCode);
    }

    public static void callApplyRechargeOrder(NormalRechargeFragment fragment) {
        fragment.applyRechargeOrder();
    }

    private void queryPayBenefits() {
        PayBenefitsUtil.queryPayBenefits(issuerId, "TRANS_RECHARGE_WELFARE",
                (list, list1) -> onBenefitsQueried(list, list1));
    }

    public static boolean setHasPayTypeDiscount(NormalRechargeFragment fragment, boolean hasPayTypeDiscount) {
        fragment.hasPayTypeDiscount = hasPayTypeDiscount;
        return hasPayTypeDiscount;
    }

    public static ErrorInfo getErrorInfo(NormalRechargeFragment fragment) {
        return fragment.errorInfo;
    }

    /**
     * Does nothing until an amount is chosen, since the coupon split depends on the amount.
     */
    private void goToSelectCardTicket() {
        if (issueMoney == null) {
            LogC.info("NormalRechargeFragment", "goToSelectCardTicket, mRechargeMoney is null");
            return;
        }
        ArrayList<ServiceCouponInfo> disableCoupons = new ArrayList<>();
        boolean couponAvailable = this.isCouponAvailable;
        // When coupons are marked unavailable the best coupon id is cleared before the split, so
        // no coupon is passed on as the best one.
        if (!couponAvailable) {
            bestCouponCardId = "";
        }
        // disableCoupons is passed in empty and then sent to the picker as it is after the split;
        // the usable list is read back from the presenter.
        couponPresenter.fillRechargeCoupons(couponAvailable, disableCoupons, issueMoney, bestCouponCardId);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, SelectCouponActivity.class);
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.putExtra("usableCoupons", (Serializable) couponPresenter.getUsableCoupons());
        intent.putExtra("disableCoupons", disableCoupons);
        intent.putExtra("bestCouponCardId", bestCouponCardId);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("jumpToCouponRedeem", 1);
        intent.putExtra("issueMoney", issueMoney);
        // The picker's result comes back under request code 1003.
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, 1003);
    }

    private void showPayMethodDialog(int payType) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setTitle(getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_paymethod_dialog_title));
        dialog.setMessage(getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_paymethod_dialog_message));
        // The dialog cannot be cancelled, so it closes only through the positive button, which
        // passes on the pay type it was opened with.
        dialog.setCancelable(false);
        dialog.setCustomContentView(createPayMethodDialogView(mContext));
        dialog.setPositiveButton(getString(com.huawei.wallet.transportationcard.R.string.nfc_cvv_code_introduction_ok),
                (dialogInterface, which) -> onPayMethodDialogConfirm(payType, dialogInterface, which));
        dialog.show();
    }

    public static void callHandleRechargeError(NormalRechargeFragment fragment, int i, int i1, ErrorInfo info) {
        fragment.handleRechargeResult(i, i1, info);
    }

    @SuppressLint("NewApi")
    private void bindViews() {
        // Without card info nothing is bound, no dialog is dismissed and no condition task is
        // completed.
        if (trafficCardInfo == null) {
            LogC.info("NormalRechargeFragment", " BusCardRechargeActivity bindViews, mTrafficCardInfo is null");
            return;
        }
        // The bind task runs on the thread pool and is not awaited, so the code below runs while
        // it may still be in progress.
        ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "bindViews", bindViewsTask);
        // Entrust cards skip the stop-service query. The loading dialog is dismissed and condition
        // task 2 is completed here directly. On the other branch nothing here completes it, so it
        // depends on the stop-service result.
        if (RentEntrustUtils.isEntrustCard(trafficCardInfo.getAid())) {
            dismissLoadingDialog();
            LogC.info("NormalRechargeFragment", "bindViews, dismiss dialog");
            isEntrustCard = true;
            showEntrustCardView();
            couponSelectCondition.completeTask(2);
        } else {
            stopServiceManager.queryStopService(trafficCardInfo.getIssuerInfo().getIssuerId(),
                    stopped -> onStopServiceChecked(stopped));
        }
    }
    public String rechargeCardNo;
    public MultiCondition couponCondition2;
    public boolean isHuaweiPayRecharge;
    public boolean payInProgress;
    public boolean pageLoaded;
    public HwProgressDialogInterface progressDialog18;
    public boolean isCouponQueried = false;

    public final void queryRechargeOrder() {
        // isDialogShowing marks the loading dialog as shown while unfinished orders are queried
        // after H5 pay.
        showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), true, null);
        isDialogShowing = true;

        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId,
            1, true, this,
            "after h5 pay query order to recharge");
    }

    /**
     * Branch order matters here. Request 100 with result 1024 must be tested before the general
     * 100 branch. Result 1 or 2 finishes the fragment for any request code except 100 and 101,
     * which are matched first. Request 1002 only applies the order when the result is -1; any
     * other 1002 result falls through to onUnionPayResult, as does every unmatched code.
     */
    public void handleActivityResult(int requestCode, int result, Intent data) {
        SafeIntent intent = new SafeIntent(data);
        LogC.info("NormalRechargeFragment", "onActivityResult request : " + requestCode + " result : " + result);
        // For card type three the recharge progress dialog is shown for every returning request
        // except 1003.
        if (IssuerInfoUtils.isCardTypeThreeById(context, issuerId) && 1003 != requestCode) {
            showProgressDialog(progressDialog18, getString(R.string.nfc_bus_card_recharge),
                false, null);
        }
        // Result 1024 on request 100 goes to the bus card handler instead of the Huawei Pay intent
        // parser below.
        if (100 == requestCode && 1024 == result) {
            handleBusCardResult(data);
        } else if (100 == requestCode) {
            handleHwPayIntentResult(intent, result);
        } else if (101 == requestCode) {
            handleCouponResult(result);
        } else if (1 == result || 2 == result) {
            finishWithResult(result);
        } else if (1003 == requestCode) {
            handleCardIntentResult(result, intent);
            handleSelectedCoupon(result, intent);
            if (needReloadCard) {
                refreshCardAndBalance(false);
            }
        } else if (603 == requestCode) {
            onSelectPayResult(result);
        } else if (300 == requestCode || 400 == requestCode) {
            queryRechargeOrder();
        } else if (1088 == requestCode) {
            handleHwPayResult(0, null, null);
        } else if (1002 == requestCode && -1 == result) {
            applyPayOrder(19);
        } else {
            handleUnionPayResult(intent, result);
        }
    }

    /**
     * Recharge order.
     */
    public final void submitRechargeOrder() {
        // Unlike handlePaySuccessful, this path does not check trafficOrder for null and does not
        // record the confirm start time.
        showProgressDialog(progressDialog18, getString(R.string.nfc_bus_card_recharge), false, null);
        HianalyticsUtil.fillPaymentInfo(sceneInfo, trafficOrder);
        cardOperateLogicApi.rechargeTrafficCard(
            issuerId, trafficOrder, "0", false, this);
    }

    /**
     * This runs as the NFC auto-open callback from paySuccessful. If the fragment is no longer
     * added, nothing is recharged.
     */
    public final void handlePaySuccessful() {
        if (isAdded()) {
            // Payment has succeeded but there is no order to recharge, so it is reported and
            // recovered by querying the issuer's unfinished orders.
            if (trafficOrder == null) {
                try {
                    CloudEyeLogger.create(907125872, "1400", issuerId)
                        .resultCode(Integer.parseInt("1400"))
                        .resultDesc("recharge trafficOrder is null")
                        .report();
                } catch (NumberFormatException e) {
                    LogC.info("NormalRechargeFragment", "paySuccessful numberFormatException");
                }
                LogUploadOperator.getInstance(context)
                    .uploadRechargeLog(issuerId, "1400",
                        "1400",
                        "pay issue card money,hwpay,"
                            + "recharge trafficOrder is null",
                        null, null, null, null, null, null,
                        "huaweipay", getFormattedCardNo(2));
                showToast(R.string.nfc_bus_card_recharge_continue);
                // The recharge dialog is dismissed before the loading dialog is shown, so only one
                // of the two is visible.
                dismissProgressDialog(progressDialog18);
                showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), true, null);
                String from = "Use queryAndHandleUnfinfishedOrders, "
                    + "because trafficOrder is null after pay success, "
                    + "card issue is " + issuerId + ", from NormalRechargeFragment";
                cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 1, false, this, from);
                return;
            }
            showProgressDialog(progressDialog18, getString(R.string.nfc_bus_card_recharge), false, null);
            HianalyticsUtil.fillPaymentInfo(sceneInfo, trafficOrder);
            // The confirm start time must be set before recharge starts so the timing record
            // measures the whole recharge.
            timeRecord.setConfirmStartTime(System.currentTimeMillis());
            cardOperateLogicApi.rechargeTrafficCard(
                issuerId, trafficOrder, "0", false, this);
            HianalyticsUtil.reportScene(sceneInfo, "0", 0, null,
                "NormalRechargeFragment paySuccessful", null);
        } else {
            LogC.warn("NormalRechargeFragment", "paySuccessful checkNFCAutoOpenCallback, fragment is not add");
        }
    }

    public final void applyPayOrderCallbackHelper() {
        // loadComponentSort runs on a pool thread of type 10010, not on the calling thread.
        ThreadPoolFactory.executeByType(10010, "NormalRechargeFragment",
            "queryComponentSortCfg", (WalletRunnable) this::loadComponentSort);
    }

    /**
     * The card id is stored as its SHA-256 hex, so the DB is queried by hash. Only the first
     * matching row is read. Returns "" for an empty id, no rows, a null first row or an empty
     * balance.
     */
    public final String getCardBalanceText(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return "";
        }
        String cardIdHash = CommonUtil.sha256Hex(cardId);
        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        List<Map<String, String>> cardInfoList = dbManager.getCardInfoMapList(cardIdHash);
        if (ListUtils.isEmpty(cardInfoList) || cardInfoList.get(0) == null) {
            return "";
        }
        String jsonObjString = cardInfoList.get(0).get("balance");
        if (TextUtils.isEmpty(jsonObjString)) {
            LogC.warn("NormalRechargeFragment", "The balance in DB is null");
            return "";
        }
        // The stored balance passes through CommonUtil.encryptWithAegis before it is formatted.
        return TransportMoneyUtil.getInstance().formatMoney(CommonUtil.encryptWithAegis(jsonObjString));
    }

    public final void handleHwPayIntentResult(SafeIntent intent, int result) {
        String resultCode = ParseDataUtil.getPayResultCode(intent, trafficOrder);
        try {
            // If the code cannot be parsed, the activity result passed in is kept as the pay
            // result.
            result = Integer.parseInt(resultCode);
        } catch (NumberFormatException e) {
            LogC.error("NormalRechargeFragment", "onActivityResult, NumberFormatException");
        }
        LogC.info("NormalRechargeFragment", "onActivityResult, result=" + resultCode);
        String subErrCode = "Wallet_002003001";
        String from = "NormalRechargeFragment onActivityResult startPay ";
        // With no order, only a successful code ("0") switches to querying unfinished orders. Any
        // other code still reaches handlePayResult with a null trafficOrder.
        if (trafficOrder == null) {
            CloudEyeLogger.create(907125872, "1400", issuerId)
                .resultCode(result)
                .resultDesc("recharge trafficOrder is null")
                .report();
            LogUploadOperator.getInstance(context)
                .uploadRechargeLog(issuerId, "1400",
                    "1400",
                    "pay issue card money,hwpay," + resultCode + ",recharge trafficOrder is null", null,
                    null, null, null, null, null, "IAP", getFormattedCardNo(2));
            showToast(R.string.nfc_bus_card_recharge_continue);
            from += "recharge trafficOrder is null";
            if ("0".equals(resultCode)) {
                showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), true, null);
                String note = "Use queryAndHandleUnfinfishedOrders, "
                    + "because trafficOrder is null after pay, "
                    + "card issue is " + issuerId + ", from NormalRechargeFragment";
                cardOperateLogicApi.queryAndHandleUnfinishedOrders(
                    issuerId, 1, false, this, note);
                return;
            }
        }
        handlePayResult(subErrCode, from, resultCode, result);
    }

    public final void setBenefitsData(List<TransBenefitsBean> originalBenefitsList,
        List<TransBenefitsBean> specialBenefitsList) {
        // The benefit lists are final, so their contents are replaced in place. Both arguments
        // must be non-null or addAll throws.
        benefitsList.clear();
        benefitsList.addAll(originalBenefitsList);
        extraBenefitsList.clear();
        extraBenefitsList.addAll(specialBenefitsList);
        benefitsCondition.setCondition(256);
        if (couponCondition2 != null) {
            couponCondition2.setCondition(256);
        }
    }

    @HAInstrumented
    public final void onNoticeClick(View view) {
        // clickOnView is called on both paths so every click is recorded, including repeated ones.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info("NormalRechargeFragment", "tvNoticeContent doubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        onNoticeOrRetryClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void queryActivitiesForRecharge() {
        ActivityManageOperate.queryActivities(
            context, "2", "", this::onQueryActivitiesResult);
    }

    public final boolean getBooleanArgument(String keyName) {
        SafeBundle bundle = new SafeBundle(getArguments());
        // Returns false when the key is absent.
        return bundle.getBoolean(keyName, false);
    }

    public void handleHwPayResult(int requestType, String appid, String orderInfo) {
        LogC.info("NormalRechargeFragment", "handleHWPayResult resultCode=" + requestType);
        // The merchant order string is cleared for every result, including ones the switch
        // ignores.
        merchantOrderString = null;
        // The int code is matched as a string. "0" and "30004" are both treated as success, and
        // codes not listed are ignored.
        switch (String.valueOf(requestType)) {
            case "0":
            case "30004":
                notifyCouponUsed();
                routeToRecharge(18);
                break;
            case "-1":
                onPayFail(18, requestType);
                break;
            case "30000":
                onPayCancel(18);
                break;
            case "30003":
                // On "30003" the payment types are refreshed before the retry tip is shown.
                huaweiPayViewManager.refreshPaymentTypes();
                HwDialogUtil.showMessageDialog(getContext(),
                    getResources().getString(R.string.hwpay_pay_retry_tips),
                    getResources().getString(R.string.confirm));
                break;
            default:
                break;
        }
    }

    public final void filterLabelInfos(String labelMsg) {
        LabelJsonUtil labelJsonUtil = new LabelJsonUtil(labelMsg);
        LogC.debug("NormalRechargeFragment", "label is : " + labelMsg);
        // If either list is empty nothing is added, so even labels with an empty key are dropped
        // when hideQuickPayList is empty.
        if (ListUtils.isEmpty(labelJsonUtil.labelInfos) || ListUtils.isEmpty(hideQuickPayList)) {
            return;
        }
        for (LabelInfo info : labelJsonUtil.labelInfos) {
            for (String hide : hideQuickPayList) {
                // A label is kept when its key is empty or matches a hidden entry. The break adds
                // each label at most once. Results are appended to labelInfoList without clearing
                // it.
                if (StringUtil.isEmpty(info.getLabelKey(), true)
                    || info.getLabelKey().equals(hide)) {
                    labelInfoList.add(info);
                    break;
                }
            }
        }
    }

    /**
     * A null item leaves the button and the coupon views unchanged.
     */
    public final void setCouponCount(int position, RechargeMoney item) {
        if (item == null) {
            LogC.info("NormalRechargeFragment", "setCouponCount, mRechargeMoney is null");
            return;
        }
        bindMoneyToButton(position, item);
        int couponCount = item.getCouponCount();
        String from = "setCouponCount, couponCount is " + couponCount;
        LogC.info("NormalRechargeFragment", from);
        HianalyticsUtil.reportSegmented("Select_Coupon", from);
        // Three states: coupons present shows the coupon row and selects the best coupon; no
        // coupons with money buttons shows the no-coupon text; otherwise the coupon texts are
        // hidden and the description is removed.
        if (couponCount > 0) {
            isCouponAvailable = true;
            couponAmountTv.setVisibility(View.VISIBLE);
            couponAmountTv.setTextColor(
                BaseCommonContext.getContext().getColor(R.color.emui_color_text_secondary));
            couponArrowView.setVisibility(View.VISIBLE);
            couponFullMinusText.setVisibility(View.VISIBLE);
            onCouponSelected(item.getBestCoupon());
        } else if (hasMoneyButtons) {
            showNoCouponDesc();
        } else {
            couponAmountTv.setVisibility(View.INVISIBLE);
            couponFullMinusText.setVisibility(View.INVISIBLE);
            couponDescView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "" when the issuer has no stored info.
     */
    public final String getFormattedCardNo(final int type) {
        IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        if (infoItem != null) {
            String phyNumber = infoItem.getAid();
            return BusCardNumUtil.getCardNum(context, phyNumber, type);
        }
        return "";
    }

    public final boolean hasHwPayChannel() {
        // 没有更新coupon，默认有华为钱包的支付方式
        if (!hasCoupon || serviceCouponInfo == null || serviceCouponInfo.getPayChannel() == null) {
            return true;
        }
        // An empty channel list returns false; only a null list defaults to true.
        List<PayChannelInfo> payChannelInfos = serviceCouponInfo.getPayChannel().getChannelInfos();
        if (payChannelInfos == null) {
            return true;
        }
        for (PayChannelInfo channelInfo : payChannelInfos) {
            if (TextUtils.equals(channelInfo.getName(), "hwpay")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void paySuccessful() {
        // The recharge lock is released before any check, so it is freed even when this callback
        // is ignored.
        releaseRechargeLock();
        if (!isHuaweiPayRecharge) {
            LogC.info("NormalRechargeFragment", "is not the huaweiPay recharge callback");
            return;
        }
        if (isDetached()) {
            LogC.info("NormalRechargeFragment", "paySuccessful, isDetached");
            return;
        }
        LogC.info("NormalRechargeFragment", "paySuccessful");

        // The flag is set before the NFC check. The recharge itself only starts inside
        // handlePaySuccessful.
        paySuccessFlag = true;
        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, this::handlePaySuccessful);
    }

    /**
     * commission, rechargeBtnManage and currencyBean must be non-null. issueMoney is passed both
     * to the constructor and to setMoneyInfo.
     */
    public final ApplyOrderInfo getApplyOrderInfo(int tempPayType) {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(2, issueMoney);
        applyOrderInfo.setMoneyInfo(issueMoney);
        // An empty channel marks the order as "wallet", any non-empty channel as "H5".
        if (StringUtil.isEmpty(channel, true)) {
            applyOrderInfo.setSerialNo("wallet");
        } else {
            applyOrderInfo.setSerialNo("H5");
        }
        // The fee is sent only when positive. For a fee of 150 the app id becomes "150".
        if (commission.getFeeAsInt() > 0) {
            applyOrderInfo.setAppId(commission.getFeeAsInt() + "");
        }
        if (rechargeBtnManage.isCustMoneySelected()) {
            applyOrderInfo.setCardSerial(offlineBalance);
        }
        // The rate data currency takes precedence over currencyBean for the order currency, but
        // the merchant id below always uses currencyBean's code.
        if (rateData != null) {
            applyOrderInfo.setCurrency(rateData.getCurrencyCode());
        } else {
            applyOrderInfo.setCurrency(currencyBean.getCurrencyCode());
        }
        applyOrderInfo.setOrderNo(getCardNumber());
        applyOrderInfo.setMerchantId(currencyBean.getCurrencyCode());
        if (selectPayMethodFragment != null && selectPayMethodFragment.getPayTipTextView() != null) {
            applyOrderInfo.setPayChannel(selectPayMethodFragment.getPayTipTextView().getText().toString());
        }
        LogC.info("NormalRechargeFragment", "getFromOrder, isHaveCoupon is " + hasCoupon);
        // The best coupon id is attached only when a coupon is in use.
        if (hasCoupon) {
            applyOrderInfo.setTicketName(bestCouponCardId);
        }
        // JD Pay needs the device info and the client IP
        if (tempPayType == 7) {
            applyOrderInfo.setDescription(JDPayManager.getInstance().getDeviceInfo(getContext()));
            applyOrderInfo.setSubject(NetworkUtils.getClientIp(getContext()));
        }
        // The pay-specific fields and the activity code are applied last and can overwrite fields
        // set above.
        applyPaySpecificInfo(tempPayType, applyOrderInfo);
        applyActivityCode(applyOrderInfo);
        return applyOrderInfo;
    }

    public final void refreshBenefitsView() {
        // Labels are rebuilt from scratch. Welfare labels come first, then activity labels for
        // this issuer.
        labelInfoList.clear();
        List<LabelInfo> labelInfos =
            LabelJsonUtil.getActivitiesByIssuerId(activitiesItems, issuerId, 2);

        if (!ListUtils.isEmpty(issuerExtraList)) {
            initWelfareLabel(issuerExtraList);
        }

        if (!ListUtils.isEmpty(labelInfos)) {
            labelInfoList.addAll(labelInfos);
        }
        BenefitsView benefitsView = rootView.findViewById(R.id.benefits_View);
        // The view is hidden only when the benefit, extra benefit and label lists are all empty.
        if (ListUtils.isEmpty(benefitsList) && ListUtils.isEmpty(extraBenefitsList)
            && ListUtils.isEmpty(labelInfoList)) {
            benefitsView.setVisibility(View.GONE);
        } else {
            benefitsView.setVisibility(View.VISIBLE);
            benefitsView.setIssuerId(issuerId);
            benefitsView.setData(benefitsList, extraBenefitsList, labelInfoList);
        }

        // A null payChannelList leaves the previous channel list in paymentInfo.
        if (payChannelList != null) {
            paymentInfo.setPayChannelList(payChannelList);
        }
    }

    public final boolean isCouponPayRequired() {
        // Skipping coupons takes precedence over everything else.
        if (checkSkipCoupon()) {
            return false;
        }
        // The threshold is inclusive: with couponThreshold 1000, a pay money of 1000 requires
        // coupon pay. issueMoney must be non-null whenever hasCoupon is true.
        return hasCoupon && issueMoney.getPayMoney() >= couponThreshold;
    }

    public final void setBenefitsContainerVisibility(List list) {
        benefitsContainer.setVisibility(ListUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
    }

    @HAInstrumented
    public final void onDialogConfirmClick(HwDialogInterface dialog, View view) {
        dialog.dismiss();
        onNoticeOrRetryClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Query recharge records.
     */
    public final QueryRechargeRecordsResponse queryRechargeRecords2(final String requestId) {
        // Only records in states 13 and 27 are queried.
        List<Integer> cardStatelist = new ArrayList<>();
        cardStatelist.add(13);
        cardStatelist.add(27);

        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        // The issuer info is dereferenced without a null check, so the issuer must have stored
        // info.
        IssuerInfoItem infoItem = dbManager.getIssuerInfo(issuerId);
        String cardNo = BusCardNumUtil.getCardNum(context, infoItem.getAid(), 2);
        String cplc = ESEInfoManager.getInstance(context).getAppVersion();

        QueryRechargeRecordsRequest request = new QueryRechargeRecordsRequest();
        request.setStatusList(cardStatelist);
        request.setCplc(cplc);
        request.setRequestId(requestId);
        request.setAppletAid(infoItem.getAid());
        request.setCardNo(cardNo);
        // Page 1 with size 1 asks the server for at most one record.
        request.setPageNum(1);
        request.setPageSize(1);

        return new TransportCommonCardServer(context).queryRechargeRecords(request);
    }

    public final void handleApplyRechargeOrderResult(int errorCode, ErrorInfo errorInfo) {
        dismissProgressDialog(payProgressDialog);
        // The TN is read from the parsed pay info. If that fails, it is read from the order's
        // UnionPayInfo, so trafficOrder must be non-null on that path.
        JSONObject jsonObj = PaymentUtil.getPayInfoJson(trafficOrder);
        String tn;
        if (jsonObj != null) {
            tn = JsonUtil.getString(jsonObj, "tn");
        } else {
            if (trafficOrder.getUnionPayInfo() == null || TextUtils.isEmpty(trafficOrder.getUnionPayInfo().getTn())) {
                tn = null;
            } else {
                tn = trafficOrder.getUnionPayInfo().getTn();
            }
        }
        if (!StringUtil.isEmpty(tn, true)) {
            timeRecord.setOrderCreateEndTime(System.currentTimeMillis());
            // Pay type 13 calls the UnionPay SDK directly, and other types jump to the UnionPay
            // page. Either way payType is then reset to 3.
            if (payType == 13) {
                invokeUnionPaySdk(tn);
            } else {
                jumpToUnionPay(context, tn);
            }
            payType = 3;
        } else {
            LogC.error("NormalRechargeFragment", "applyRechargeOrderCallback, apply failed for TN is null");
            String promptMessage = getApplyOrderErrorMessage(errorCode, errorInfo);
            dismissProgressDialog(payProgressDialog);
            showDialogWithCallback(promptMessage, this, cardDisplayName);
        }
    }
    /// The time out threshold. Unit ms.
    private static final int TIME_OUT_THRESHOLD = 10000;

    private static final String TAG = "NormalRechargeFragment";

    /// Progress dialog shown while loading.
    public HwProgressDialogInterface progDialog18;

    /// Progress dialog object.
    public HwProgressDialogInterface progDialog2;

    /// Recharge bean model.
    public GetRechargeBean rechargeBean;

    /// Customized amount min.
    public int custAmtMin;

    /// Customized amount step.
    public int custAmtDefault;

    /// Customized amount max.
    public int custAmtMax;

    /// Entry source of the traffic card page.
    public String enterSource;

    public String couponId;

    public String couponBatchId;

    public String huaweiOrderString;

    public boolean isFirstLoad;

    // Query order info
    public final void queryRechargeOrder(String rechargeOrderNo) {
        // Every path through this method posts exactly one message to localHandler: 65557 with a
        // request id when a record is found, otherwise 65558.
        QueryRechargeRecordsResponse queryRecord = queryRechargeRecords2(rechargeOrderNo);
        if (queryRecord == null) {
            Message message = localHandler.obtainMessage();
            message.what = 65558;
            localHandler.sendMessage(message);
            return;
        }

        int returnCode = queryRecord.getReturnCode();
        LogC.info(TAG, " getRechargeOrderInfo, returnCode = " + returnCode);
        if (returnCode == 0) {
            int totalCount = queryRecord.getTotalCount();
            if (totalCount > 0) {
                RechargeRecordItem record =
                    queryRecord.getRecords().get(0);

                // The first record can be null, and then the request id is sent as an empty string
                // rather than null.
                String requestIDPickUp = "";
                if (record != null) {
                    requestIDPickUp = record.getRequestId();
                }

                Message message = localHandler.obtainMessage();
                message.what = 65557;
                message.obj = requestIDPickUp;
                localHandler.sendMessage(message);
                return;
            }
        }

        // This is reached both for a non-zero return code and for a zero total count.
        Message message = localHandler.obtainMessage();
        message.what = 65558;
        localHandler.sendMessage(message);
    }

    public void markPayChannelSelected() {
        // This only ever sets the flag. Nothing here clears it when the channel is null.
        if (paymentInfo.getmPayChannel() != null) {
            hasCoupon = true;
        }
    }

    public final int calcCustomAmountMax(CustAmtSwitch custAmtSwitch) {
        int maxAmountInt = custAmtSwitch.getMaxAmount();
        String maxAmountStr = String.valueOf(maxAmountInt);
        int amountMax = TransportMoneyUtil.getInstance().calcCustAmtMaxValue(maxAmountStr, offlineBalance);

        if (rechargeBean != null && rechargeBean.getEpurseParam() != null) {
            NolAmountInfo.EpurseParamBean epurseParam = rechargeBean.getEpurseParam();
            if (epurseParam.getMaxTopupAmount() > 0) {
                // The e-purse limit is divided by 100 before comparing, like the minimum in
                // onCustomAmountQuerySuccess. For example, a maxTopupAmount of 50000 gives 500,
                // then the smaller of 500 and amountMax is used. A limit of zero or below leaves
                // amountMax unchanged.
                int epurseAmountMax = Math.min(epurseParam.getMaxTopupAmount() / 100, amountMax);
                amountMax = epurseAmountMax;
            }
        }

        return amountMax;
    }

    public final boolean isHwQuickPayHidden() {
        // With the switch off, quick pay is shown whatever the draw code list holds.
        if (!quickPayConfig.isHideQuickPay()) {
            LogC.info(TAG, "isHideHwQuickPay is close");
            return false;
        }

        // With the switch on and no draw codes configured, quick pay is hidden for every user.
        if (StringUtil.isEmpty(quickPayConfig.getHideQuickPayDmp(), true)) {
            LogC.info(TAG, "isHideHwQuickPay getHideQuickPayDMP is empty");
            return true;
        }

        // Otherwise it is hidden only when one of hideQuickPayList's codes matches the configured
        // ones.
        if (UserDrawUtil.anyDrawCodeMatches(hideQuickPayList, quickPayConfig.getHideQuickPayDmp())) {
            LogC.info(TAG, "isHideHwQuickPay in hideQuickPayDMP");
            return true;
        }
        return false;
    }

    public boolean isRechargeErrorCode(int errorCode) {
        // Fixed codes apply to every card. The last check depends on the issuer.
        return errorCode == 11113017
            || errorCode == 11113013
            || errorCode == 11113021
            || errorCode == 11113022
            || errorCode == 11113023
            || OpenCardAndRechargeUtils.isTransCard184(getContext(), issuerId, errorCode);
    }

    /**
     * Dialog click handler that starts the card upgrade.
     */
    @HAInstrumented
    public final void onRechargeDialogCancel(DialogInterface dialog, int position) {
        // The upgrade starts before the click is reported to instrumentation.
        startCardUpgrade();
        ViewClickInstrumentation.clickOnDialog(dialog, position);
    }

    public final void queryCustomAmountSwitch() {
        custAmtSwitch = OpenCardAndRechargeUtils.queryCustAmtSwitch(context, issuerId);
        if (custAmtSwitch != null) {
            supportCustomAmount = custAmtSwitch.getSwitchValue(context);
            LogC.info(TAG, "cusAmtSwitch, isSupportCusAmt is " + supportCustomAmount);
        } else {
            LogC.error(TAG, "cusAmtSwitch, cusAmtSwitch is null!");
        }

        // Both conditions are completed even when the switch is null. Anything waiting on them is
        // never held back by a failed switch query.
        customAmountInputCondition.completeTask(8);
        benefitsCondition.completeTask(8);
    }

    /**
     * Shows loading and starts all queries of the recharge page.
     */
    public final void startQueryProcess() {
        LogC.debug(TAG, "startQueryProcess, show loading");

        // Cancelling this loading dialog calls onQueryRechargeMoneyCancel, which closes the page.
        showProgressDialog(
                progDialog18,
                getString(com.huawei.wallet.transportationcard.R.string.nfc_loading),
                true,
                this::onQueryRechargeMoneyCancel);

        scheduleQueryComponentSort();
        queryQuickPayConfigAsync();
        WXPayManager.getInstance().setIsRequest(false);

        loadLocalState();
        resetViews();
        setLoadingState(true);
        initBalanceViews();
        // the service fee settings, which an amount's selection reads, before the amounts arrive
        loadCommission();
        // Without a CPLC the card info refresh is skipped and message 116 is posted instead.
        if (TextUtils.isEmpty(ESEInfoManager
            .getInstance(context)
            .queryCplc())) {
            localHandler.sendEmptyMessage(116);
        } else {
            refreshCardInfo();
        }

        queryUnfinishedOrders();
        queryCardNotice();

        // This is read before the card info and balance queries start.
        isFirstLoad = isPayMethodDialogShown();
        queryTrafficCardInfo();
        queryBalance();
        queryPeopleId();
        loadPendantData();
        loadWelfareBenefits();
        // Posted last, so the 10000 ms delay counts from after every query has been started.
        localHandler.sendEmptyMessageDelayed(
            65568, TIME_OUT_THRESHOLD);
    }

    @Override
    public void onButtonResult(String schemaUrl) {
        // An empty URL opens nothing.
        if (StringUtil.isEmpty(schemaUrl, true)) {
            LogC.info(TAG, "url is empty");
            return;
        }

        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(schemaUrl);
        intentData.setBizName("awards");
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    public final void refreshUnclaimedCoupons() {
        // With no activities loaded, the presenter's coupon list is not consulted.
        if (ListUtils.isEmpty(activitiesItems)) {
            return;
        }

        displayUnclaimedCoupon(unclaimedCouponPresenter.getCouponList());
    }

    public final void uploadIssueCardFailLog(String errorMessage) {
        LogUploadOperator.getInstance(context)
            .uploadRechargeLog(
                issuerId,
                "1400",
                "1400",
                "pay issue card money,hwpay," + errorMessage,
                null,
                null,
                null,
                null,
                null,
                null,
                "IAP",
                getFormattedCardNo(2));
    }

    public final boolean hasHwPayBankCardBound() {
        LogC.info(TAG, "isHwPayBindBankCard");
        // Uses the application context from BaseCommonContext, not the fragment's context.
        DBCombinationBankCardManager manager = DBCombinationBankCardManager.getInstance(BaseCommonContext.getContext());
        List<DBCombinationBankCardInfo> cardInfos = manager.getAllCombinationCards();
        if (ListUtils.isEmpty(cardInfos)) {
            LogC.info(TAG, "combinationBankCardInfoList is empty");
            return false;
        }

        for (DBCombinationBankCardInfo bankCardInfo : cardInfos) {
            // The card list is scanned only until the first card with status 2. An empty or null
            // list gives false.
            if (bankCardInfo.getPetalPayStatus() == 2) {
                LogC.info(TAG, "combinationBankCardInfoList has bind hwPay");
                return true;
            }
        }

        return false;
    }

    public final void onCustomAmountQuerySuccess() {
        // The fixed amount buttons are shown before any custom amount check, so they appear even
        // when custom amounts end up disabled.
        showRechargeMoneyButton(rechargeBean, queryResultCode);
        if (custAmtSwitch == null || !supportCustomAmount) {
            LogC.error(TAG, "queryCusAmtSuccess, cusAmtSwitch is null or isSupportCusAmt is "
                    + supportCustomAmount);
            rechargeBtnManage.updateCustAmtConfig(
                    currencyBean.getCurrencySymbol(), false, "", "");
            return;
        }

        if (rechargeBean != null && rechargeBean.getEpurseParam() != null) {
            NolAmountInfo.EpurseParamBean epurseParam = rechargeBean.getEpurseParam();
            // The e-purse limit is applied before the minimum is overwritten below, so the minimum
            // set here is the one that stays.
            custAmtSwitch.applyEpurseLimit(context, epurseParam, issuerId);

            // The minimum must at least cover a negative offline balance. For example, a balance
            // of "-3.5" floors to -4 and gives 4. A balance of "12.3" gives -12, so a
            // minTopupAmount of 1000 (10 after dividing by 100) wins.
            int floorAmount =
                    (int) Math.floor(TransportNumberUtil.toDouble(offlineBalance));
            int min =
                    Math.max(epurseParam.getMinTopupAmount() / 100, -floorAmount);
            custAmtSwitch.setMinAmount(min);
        }
        String cusAmtScene = custAmtSwitch.getScene();
        LogC.info(TAG, "queryCusAmtSuccess, cusAmtScene is " + cusAmtScene);
        // Custom amounts are only offered for scenes "2" and "3". Every other scene turns them
        // off.
        if ("2".equals(cusAmtScene) || "3".equals(cusAmtScene)) {
            // The maximum is derived from the offline balance, so no balance means no custom
            // amount.
            if (TextUtils.isEmpty(offlineBalance)) {
                LogC.info(TAG, "queryCusAmtSuccess, mOffLineBalance is null.");
                supportCustomAmount = false;
                return;
            }
            custAmtDefault = custAmtSwitch.getStep();
            custAmtMin = custAmtSwitch.getMinAmount();

            custAmtMax = calcCustomAmountMax(custAmtSwitch);
            int maxRecharge = custAmtSwitch.getMaxRecharge();
            // The switch's recharge cap only narrows the range when it is positive.
            if (maxRecharge > 0) {
                custAmtMax = Math.min(custAmtMax, maxRecharge);
            }

            // This rejects a maximum of zero or below, and a range whose maximum is below its
            // minimum.
            if ((custAmtMax <= 0) || custAmtMax < custAmtMin) {
                supportCustomAmount = false;
                LogC.info(TAG, "queryCusAmtSuccess, cusAmtMin or cusAmtMax format is error.");
                return;
            }

            rechargeBtnManage.updateCustAmtConfig(
                    currencyBean.getCurrencySymbol(),
                    true,
                    String.valueOf(custAmtMin),
                    String.valueOf(custAmtMax));
            rechargeBtnManage.setCustAmtMultiple(custAmtDefault);
        } else {
            supportCustomAmount = false;
        }
    }

    public final void refreshPayMoneyByCoupon(boolean isSwitchRechargeCoupon) {
        // Only coupon types "1" and "2" change the amount. Any other type clears hasCoupon and
        // returns before the total or payment list is touched.
        int moneyBeforeCoupon = issueMoney.getPayMoney();
        if ("1".equals(couponType)
            || "2".equals(couponType)) {
            // The amount paid never goes below zero, and the deduction never exceeds the amount.
            // For example, 500 with an 800 coupon gives payAmount 0 and couponMoney 500. 3000 with
            // a 500 coupon gives 2500 and 500.
            payAmount = Math.max(moneyBeforeCoupon - couponFaceValue, 0);
            couponMoney = moneyBeforeCoupon - couponFaceValue < 0
                ? moneyBeforeCoupon
                : couponFaceValue;
            if (isSwitchRechargeCoupon) {
                LogC.info(TAG, "setMoney isSwitchRecharge"
                    + " lastSwitchRechargeCoupon:"
                    + lastSwitchCouponValue
                    + ", couponFaceValue:"
                    + couponFaceValue);
                // The toast shows only when a coupon was applied by a previous switch and its
                // value differs. The first switch records the value without a toast.
                if (lastSwitchCouponValue > 0
                    && lastSwitchCouponValue != couponFaceValue) {
                    ToastManager.showToastText(
                        context,
                        context.getString(com.huawei
                            .wallet
                            .transportationcard.R.string.transportation_recharge_switch_coupon_toast));
                }
                lastSwitchCouponValue = couponFaceValue;
            }
            couponAmountTv.setVisibility(View.VISIBLE);
            couponAmountTv.setTextColor(BaseCommonContext.getContext().getColor(com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
            String couponMoneyStr = currencyBean.getCurrencySymbol()
                    + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuan(couponMoney));
            String couponNegtiveMoneyStr = "- " + couponMoneyStr;
            couponAmountTv.setText(couponNegtiveMoneyStr);
            couponAmountTv.setContentDescription(
                    getString(com.huawei.wallet.transportationcard.R.string.transportation_coupon_minus)
                    + couponMoneyStr);
            amountDetailView.setCoupon(couponNegtiveMoneyStr);
            amountDetailView.getCouponTV().setContentDescription(
                getString(com.huawei.wallet.transportationcard.R.string.transportation_coupon_minus) + couponMoneyStr);
        } else {
            hasCoupon = false;
            LogC.info(TAG, "setMoney, couponType is exception couponType is " + couponType);
            return;
        }
        // The total shown adds the commission fee to the amount after the coupon.
        String realPayMoney = currencyBean.getCurrencySymbol()
                + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuan(payAmount + commission
                        .getFeeAsInt()));
        amountDetailView.setRealPayMoney(realPayMoney);// set total amount in UI
        if (huaweiPayViewManager != null) {
            // In this mode the payment list is queried with the amount before the coupon, plus the
            // fee. Other modes use the amount after the coupon.
            if (isHwPayMode()) {
                huaweiPayViewManager.queryPaymentList(moneyBeforeCoupon + commission.getFeeAsInt());
            } else {
                huaweiPayViewManager.queryPaymentList(payAmount + commission.getFeeAsInt());
            }
        }
    }

    public final void dismissUnfinishedOrderProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.errorDefault(TAG, "dismissDealUnfinishedOrderProgress, activity is finishing");
            return;
        }

        // Both dialogs are closed only when the dialog-dismissed flag and the unfinished-order
        // flag are both set.
        if (isDialogDismissed && isDealingUnfinishedOrder) {
            dismissProgressDialog(progDialog2);
            dismissProgressDialog(payProgressDialog);
        }
    }

    public final void sortComponentViews(String sort) {
        LinearLayout componentParent = rootView.findViewById(com.huawei.wallet.transportationcard.R.id.ll_4_component_parent);
        // Every child is removed first, so a banner missing from the sort string is dropped from
        // the page.
        componentParent.removeAllViews();
        // split takes a regex, so the bar must be escaped. Ids with no matching banner view are
        // skipped.
        String[] componentIds = sort.split("\\|");

        for (String packageName : componentIds) {
            View view = bannerViews.get(packageName);
            if (view != null) {
                componentParent.addView(view);
            }
        }

        resetConditions();
    }

    @HAInstrumented
    public final void onRechargeDialogConfirm(int type, DialogInterface dialog, int position) {
        // The flag is reset before the order is applied. The dialog is dismissed before
        // applyPayOrder runs.
        finishFlag = false;
        LogC.info(TAG, "NormalRechargeFragment: Click on OK ");
        dialog.dismiss();
        applyPayOrder(type);
        ViewClickInstrumentation.clickOnDialog(dialog, position);
    }

    @Override
    public void onPayFailed(int errCode, String errMsg) {
        LogUploadOperator.getInstance(context)
            .uploadRechargeLog(
                issuerId,
                "1400",
                "1400",
                "pay issue card money,hwpay, paySuccessfulButCheckFailed",
                null,
                null,
                null,
                null,
                null,
                null,
                "huaweipay",
                getFormattedCardNo(2));
        // The parse sits in a try, so a parse failure still lets the analytics reports below run.
        try {
            CloudEyeLogger
                .create(
                    907125872,
                    "1400",
                    issuerId)
                .setResultCode(Integer.parseInt("1400"))
                .setResultDesc("NormalRechargeFragment paySuccessfulButCheckFailed, paySuccessfulButCheckFailed")
                .report();
        } catch (NumberFormatException numberFormatException) {
            LogC.info(TAG, "paySuccessfulButCheckFailed,numberFormatException");
        }
        HianalyticsUtil.reportScene(
                sceneInfo,
                "Wallet_002003001",
                -1,
                String.valueOf(errCode),
                "NormalRechargeFragment paySuccessfulButCheckFailed" + errMsg,
                null);
        HianalyticsUtil.reportSegmented(
                "HMS_Pay_Failed",
                "NormalRechargeFragment paySuccessfulButCheckFailed, paySuccessfulButCheckFailed, "
                + "resultCode = "
                + errCode
                + ", resultMessage = "
                + errMsg);
    }

    public String getMoneyText(int money, boolean isMoneyStyle) {
        // Passes true as the third argument on every call.
        return getRechargeErrorMessage(money, isMoneyStyle, true);
    }

    public final void loadComponentSort() {
        // This dictionary read is synchronous. Only the view reorder is posted to the UI thread.
        String sort = GetDicUtil
            .getDicDataSync(
                "transportation_recharge_component_sort_Dic",
                "transportation_recharge_component_sort");
        // A missing sort value, or one equal to this order, leaves the views as laid out and only
        // resets the conditions.
        if (StringUtil.isEmpty(sort, true)) {
            resetConditions();
            return;
        }

        if ("hwpayBanner|swipeRechargeBanner|couponBanner|welfareBanner"
            .equals(sort)) {
            resetConditions();
            return;
        }

        Activity activity = getActivity();
        // No reorder is posted once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(() -> sortComponentViews(sort));
    }

    public final void onPetalPayResult(InnerPayResult result) {
        // The return code arrives as a string and is converted with toInt before handlePayResultCode.
        handlePayResultCode(TransportNumberUtil.toInt(result.getReturnCode()));
    }

    public final boolean isFragmentDetached() {
        return !isAdded() || getActivity() == null;
    }

    public final void handleMoneyBySelectCoupon(ServiceCouponInfo couponInfo) {
        // The condition is completed first, so a null coupon or an unparsable face value still
        // releases whatever waits on it.
        couponSelectCondition.completeTask(8);
        if (couponInfo == null) {
            LogC.info(TAG, "handleMoneyBySelectCoupon, couponInfo is null");
            return;
        }
        this.serviceCouponInfo = couponInfo;
        try {
            // A non-numeric face value clears hasCoupon and leaves the previous coupon id, type
            // and threshold in place.
            couponFaceValue = Integer.parseInt(couponInfo.getFaceValue());
            hasCoupon = true;
        } catch (NumberFormatException numberFormatException) {
            hasCoupon = false;
            LogC.info(TAG, "handleMoneyBySelectCoupon, NumberFormatException");
            return;
        }
        couponType = couponInfo.getCouponType();
        couponId = couponInfo.getCouponId();
        // The threshold arrives in yuan and is converted. For example, "10" becomes 1000. The face
        // value is used as parsed.
        couponThreshold = TransportMoneyUtil.getInstance().yuanToFen(couponInfo.getThreshold());
        couponBatchId = couponInfo.getBatchId();
        activityCode = couponInfo.getActivityCode();
        couponFullMinusText.setVisibility(View.VISIBLE);
        couponFullMinusText.setText(context.getString(
                com.huawei.wallet.transportationcard.R.string.transportation_coupon_full_minus,
                formatCouponMoney(couponThreshold),
                formatCouponMoney(couponFaceValue)));
        // The description view is only ever made visible here and is never hidden when the
        // description is empty.
        if (!StringUtil.isEmpty(couponInfo.getDescription(), true)) {
            couponDescView.setText(couponInfo.getDescription());
            couponDescView.setVisibility(View.VISIBLE);
        }
        LogC.info(TAG, "handleMoneyBySelectCoupon, couponFaceValue is " + couponFaceValue
                + " couponType is " + couponType);
        refreshPayMoneyByCoupon(false);
    }

    public final void onQueryActivitiesResult(QueryActivitiesResponse response) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The list is cleared even on a failed or null response, so stale activities never
            // survive a new query.
            activitiesItems.clear();
            if (response != null && response.getReturnCode() == 0) {
                activitiesItems.addAll(response.getActivities());
            }
            handleUnclaimedCoupons(unclaimedCouponPresenter.filterCoupons(activitiesItems, "1", issuerId));
        }
    }

    public final void payWithPetalPay(SupportPaymentType paymentType, String payInfo) {
        Bundle payBundle = huaweiPayViewManager.buildPayBundle(paymentType, payInfo, huaweiOrderString);
        // Without a merchant order in the bundle, no payment is started.
        if (StringUtil.isEmpty(new SafeBundle(payBundle).getString("merchantOrder"), true)) {
            LogC.info(TAG, "payBundle mercOrderString is empty!");
            return;
        }
        // pay returns its result directly, so the calling thread waits for it. The result is
        // handled on the UI thread, and only while the activity is alive.
        InnerPayResult payResult = payApi.pay(payBundle);
        if (getActivity() != null && !getActivity().isFinishing()) {
            UIUtil.runOnUiThread(() -> onPetalPayResult(payResult));
        }
    }

    public final void startRechargeSuccessActivity() {
        LogC.info(TAG, "Recharge Success");
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.setClass(context, RechargeSuccessActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("traffic_enter_source", trafficEnterSource);
        intent.putExtra("isFromSwipe", fromSwipe);
        intent.putExtra("commission", commission.getFeeAsInt());
        intent.putExtra("payType", payType);
        int rechargeMoney = getRechargeMoney();
        LogC.debug(TAG, "apply recharge money : " + rechargeMoney);
        intent.putExtra("rechargeMoney", rechargeMoney);
        intent.putExtra("hasPayTypeDiscount", hasPayTypeDiscount);
        // The coupon deduction is passed only when a coupon was checked.
        if (couponChecked) {
            intent.putExtra("couponMoneyAfterCount", couponMoney);
        }
        if (trafficCardInfo != null) {
            intent.putExtra("card_aid", trafficCardInfo.getAid());
        }
        // Pre mode 14 uses a fixed recharge name. Other modes append a suffix to the card's
        // prename.
        if (paymentInfo.getPreMode() == 14) {
            intent.putExtra("rechargeName", "\u4e0a\u6d77\u516c\u5171\u4ea4\u901a\u5361\u5145\u503c");
        } else {
            intent.putExtra("rechargeName", paymentInfo.getPrename() + "\u5145\u503c");
        }
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
        // The fragment's activity is finished after the success page is started, so the user does
        // not return to this page.
        finishActivity();
    }
    public List<CardNotice> cardNotices;

    public MultiCondition rechargeAmountCondition;

    public MultiCondition pageLoadCondition;

    public MultiCondition issuerExtraCondition;

    /**
     * This is in the same unit as IssueMoney.getPayMoney(), and it is compared with it to decide
     * whether the full-minus coupon applies.
     */
    public int minPayment;

    public String extraMessage;

    public boolean accountConsistent;

    public HwProgressDialogInterface rechargeProgressDialog;

    public String accountName;

    public boolean amountSelected = false;

    public boolean paymentAborted = false;

    public boolean refreshPayMethods = false;

    public boolean swipeRechargeEntered = false;

    public final boolean isMultiPayMode() {
        TrafficCardInfo info = this.trafficCardInfo;
        // && binds tighter than ||, so this reads as: card info present AND (mode 14 on issuer
        // "t_sh_01", OR mode 20/22 with a non-empty pay type list). A null trafficCardInfo always
        // gives false.
        return info != null && (14 == info.getMode() && "t_sh_01".equals(this.issuerId)
            || (20 == this.trafficCardInfo.getMode() || 22 == this.trafficCardInfo.getMode())
            && !this.paymentInfo.getPayTypeList().isEmpty());
    }

    public final void onQueryRechargeMoneyCancel(DialogInterface dialog) {
        // Cancelling the amount query leaves nothing to show, so the activity closes.
        LogC.info("NormalRechargeFragment", "onCreate, cancel queryRechargeMoney");
        finishActivity();
    }

    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo info) {
        LogC.info("NormalRechargeFragment", "queryTrafficCardInfoCallback, resultCode:" + resultCode);
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.info("NormalRechargeFragment", "queryRechargeMoneyCallback, activity is finishing");
            return;
        }

        // Both conditions are satisfied before the result is checked, so a failed query still lets
        // the page finish loading. Only the finishing-activity return above skips them.
        this.rechargeAmountCondition.satisfy(1);
        this.pageLoadCondition.satisfy(1);
        if (resultCode == 0 && info != null) {
            // For this issuer, the amount list comes from the card info, so cardInfoLoaded is set
            // here rather than elsewhere.
            if ("t_sh_01".equals(this.issuerId)) {
                LogC.info("NormalRechargeFragment", "queryTrafficCardInfoCallback end:" + info.isWxPaySupport());
                this.cardInfoLoaded = true;
                this.rechargeBtnManage.setSkipAutoSelect(this.amountSelected);
                this.rechargeBtnManage.attachMoneyInfo(OpenCardAndRechargeUtils.toAmountList(info.getRechargeAmounts()));
                refreshPayView();
                showRechargeAmounts(info.getRechargeAmounts());
            }
            this.trafficCardInfo = info;
            this.paymentInfo.setPreMode(info.getMode());
            this.paymentInfo.setPrename(
                OpenCardAndRechargeUtils.getCardDisplayName(this.context, info.getIssuerInfo(), info.getName()));
            String refundDay = this.trafficCardInfo.getRefundDay();
            // A blank refund day falls back to "1".
            this.refundDay = StringUtil.isEmpty(refundDay, true) ? "1" : refundDay;
            String contactDay = info.getContactDay();
            // A blank contact day keeps the current value (initially "5"), not a fixed default.
            this.contactDay = StringUtil.isEmpty(contactDay, true) ? this.contactDay : contactDay;
            initCardInfoView();
            return;
        }
        LogC.e("NormalRechargeFragment", "queryRechargeMoneyCallback, query failed");
        handleQueryCardInfoFailed(resultCode);
    }

    public final boolean displayHwQuickPayBar() {
        LogC.info("NormalRechargeFragment", "displayHwQuickPayBar");
        if (isCouponSupportHwPay() && hasHwPayBankCardBound()) {
            LogC.info("NormalRechargeFragment", "displayHwQuickPayBar have bankCard bind huawei pay");
            if (isHwQuickPayHidden()) {
                LogC.info("NormalRechargeFragment", "displayHwQuickPayBar HideQuickPay is true");
                hwpayBannerView.setVisibility(View.GONE);
                // With quick pay hidden and a bound card, the switch is forced off. This is the
                // only path that returns true.
                setQuickPayChecked(false, true);
                if (isQuickPayDisabled) {
                    contentContainer.setVisibility(View.GONE);
                } else {
                    contentContainer.setVisibility(View.VISIBLE);
                }
                iconImage.setVisibility(View.VISIBLE);
                payTypeDivideLine.setVisibility(View.VISIBLE);
                return true;
            }
            hwpayBannerView.setVisibility(View.VISIBLE);
            return false;
        }
        hwpayBannerView.setVisibility(View.VISIBLE);
        if (isHwQuickPayHidden()) {
            setQuickPayChecked(true, false);

            // The stored preference is per issuer, so clearing it here does not affect other
            // cards.
            NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + this.issuerId, false);
        }
        return false;
    }

    public String getRechargeErrorMessage(int returnCode, boolean isRetryable, boolean showCs) {
        // Codes above this bound come from the server and carry their own message
        if (returnCode > 10000000) {
            return ServerAccessRechargeErrorStringUtil.getErrorString(this.context, this.issuerId, returnCode,
                showCs ? getString(R.string.nfc_traffic_recharge_default_msg) : "");
        }
        String errorMsg;
        if (OpenCardAndRechargeUtils.isRateChangedError(getContext(), this.issuerId, returnCode)) {
            errorMsg = getString(R.string.transportation_card_rate_changed);
        } else if (OpenCardAndRechargeUtils.isFraudSuspicionError(getContext(), this.issuerId, returnCode)) {
            errorMsg = getString(R.string.transportation_card_octopus_fraud_suspicion_error);
        } else {
            errorMsg = CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(this.context, returnCode);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }
        // Reached only when none of the specific lookups produced text.
        return getRechargeFailMessage(returnCode, isRetryable, showCs);
    }

    public final void onRechargeClick() {
        // An unfinished order blocks every recharge path, including the multi-pay page.
        if (this.hasUnfinishedOrder) {
            showUnfinishedOrderDialog();
            return;
        }

        if (!this.cardInfoLoaded) {
            showErrorDialog(getString(R.string.nfc_get_recharge_amount_failed));
        } else if (isMultiPayMode()) {
            LogC.info("NormalRechargeFragment", "recharge isMultiPayMode is ok");
            showPayMethodPage();
        } else {
            LogC.info("NormalRechargeFragment", "recharge isMultiPayMode is not ok");
            // The order state from any earlier attempt is cleared before a new single-method
            // payment starts.
            this.trafficOrder = null;
            this.finishFlag = false;
            this.forceRecharge = false;
            reportPayMethodSelected(3);

            // Pay type 3 is the same value reported just above, so the coupon code matches the
            // reported method.
            this.couponCode = PayChannelUtil.getCouponCode(3, this.promotionInfos);
            queryPayableCards();
        }
    }

    public final String getRechargeFailMessage(int returnCode, boolean isRetryable, boolean showCs) {
        // Only these two issuers show the refund day in the message.
        boolean showRefundDay = "90000028".equals(this.issuerId) || "t_ls_beijing".equals(this.issuerId);
        String msg = CommonErrorMessageDistinctUtil.getIssueErrorMessage(this.context, returnCode, showRefundDay,
            this.refundDay, this.cardDisplayName);

        if (msg != null) {
            return msg;
        }

        switch (returnCode) {
            case 1309:
                // Code 1309 joins the "not retryable" text with the "will refund" text. 1310 and
                // 4006 each use only one of them.
                return new StringBuilder(getString(R.string.nfc_recharge_failed_not_retryable, contactDay)).append(
                    getString(R.string.nfc_recharge_failed_not_retryable_will_refund, 3, 5)).toString();
            case 1310:
                return getString(R.string.nfc_recharge_failed_not_retryable, contactDay);
            case 4006:
                return getString(R.string.nfc_recharge_failed_not_retryable_will_refund, 3, 5);
            case 735042:
            case 735043:
                return getString(R.string.remove_traffic_card_failure_accout);
            default:
                // With showCs false, unmatched codes give an empty string, which callers receive
                // as "no message".
                if (showCs) {
                    if (isRetryable) {
                        return getString(R.string.nfc_recharge_fail_retry_no_need_pay);
                    } else {
                        return getString(R.string.nfc_recharge_fail_customer_service_fmt_new);
                    }
                } else {
                    return "";
                }
        }
    }

    public final void handleNoPay(String orderType) {
        LogC.info("NormalRechargeFragment",
            "handleNoPay, go to recharge with no pay order, orderType = " + orderType);
        // The pay dialog is closed before the recharge dialog opens, so the two are never shown
        // together.
        dismissProgressDialog(this.payProgressDialog);
        this.timeRecord.setClickPayTime(System.currentTimeMillis());
        NfcHianalyticsUtil.reportEvent(this.context, "traffic_card_recharge_click_to_pay");
        showProgressDialog(this.rechargeProgressDialog, getString(R.string.nfc_bus_card_recharge), false, null);
        HianalyticsUtil.reportRechargeStart(this.sceneInfo, this.trafficOrder);
        this.timeRecord.setRechargeStartTime(System.currentTimeMillis());
        // The recharge runs with pay flag "0" because nothing was paid. The result event is sent
        // right after the call is issued, not from the recharge callback.
        this.cardOperateLogicApi.rechargeTrafficCard(this.issuerId, this.trafficOrder, "0", false, this);
        HianalyticsUtil.reportRechargeResult(this.sceneInfo, "0", 0, null,
            "NormalRechargeFragment on no pay order", null);
    }

    public final void queryIssuerExtra() {
        // Show the cached extras first, then refresh them from the server
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> cachedList =
            WalletCardInfoDBManager.getInstance(this.context).queryIssuerExtraList(this.issuerId);
        if (!ListUtils.isEmpty(cachedList)) {
            this.issuerExtraList.clear();
            this.issuerExtraList.addAll(cachedList);
            this.issuerExtraCondition.satisfy(8);
            this.pageLoadCondition.satisfy(8);
            refreshIssuerExtraView();
            refreshPromotionView();
        }
        QueryTransCardIssuerExtraRequest request = new QueryTransCardIssuerExtraRequest(this.issuerId);
        // The server call returns its response directly and blocks until the query finishes.
        QueryTransCardIssuerExtraResponse response =
            ServerServiceFactory.getServerService(this.context).queryTransCardIssuerExtra(request);
        if (response != null && response.returnCode == 0) {
            WalletCardInfoDBManager.getInstance(this.context).saveIssuerExtras(response.getIssuerExtras(), this.issuerId);
            LogC.info("NormalRechargeFragment", "queryIssuerExtra from server success");
            this.noticeCondition.satisfy(4);
            this.localHandler.sendEmptyMessage(65561);
            refreshIssuerExtraView();
            refreshPromotionView();
        } else {
            LogC.info("NormalRechargeFragment", "queryIssuerExtra from server failed");
        }
        // This runs whenever a response exists, even with a non-zero returnCode. The server list
        // is copied only when nothing was cached. When the cache held entries, issuerExtraList
        // keeps the cached values here, even though the server data was saved to the database.
        if (response != null && ListUtils.isEmpty(this.issuerExtraList)) {
            this.issuerExtraList.addAll(response.getIssuerExtras());
            this.issuerExtraCondition.satisfy(8);
            // If nothing was cached and the response is null, condition 8 is never satisfied by
            // this method.
            this.pageLoadCondition.satisfy(8);
        }
    }

    public final void moveRechargeActivityToTop() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            LogC.e("NormalRechargeFragment", "moveRechargeActivityToTop activity is null");
            return;
        }
        Intent intent = new SafeIntent(activity.getIntent());
        // CLEAR_TOP with SINGLE_TOP reuses an existing recharge activity and delivers this intent
        // to it instead of creating a new one. The copied intent keeps the original extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(activity, TransportationCardRechargeActivity.class);
        SafeStartTransActivityUtil.startActivity(activity, intent);
    }

    public final void queryPeopleId() {
        // The query runs on the thread pool, not on the caller's thread.
        ThreadPoolFactory.submit(10010, "NormalRechargeFragment", "queryPeopleId",
            (WalletRunnable) () -> doQueryPeopleId());
    }

    public final void clickRechargeAmountButton(int index) {
        // This is set before the null check, so the choice is remembered even when amounts are not
        // loaded yet. queryTrafficCardInfoCallback passes it on to rechargeBtnManage.
        this.amountSelected = true;
        LogC.info("NormalRechargeFragment", "Click on RechargeAmountButton");
        IssueMoney money = this.issueMoney;
        if (money == null) {
            LogC.info("NormalRechargeFragment", "clickRechargeAmountButton mRechargeMoney is null");
            return;
        }
        selectRechargeAmount(index, money);
        updateSelectedMoney(this.issueMoney);
        if (this.cardInfoLoaded) {
            // minPayment is compared with getPayMoney(), so both are in the same unit (fen, as
            // fenToYuan below implies). The full-minus branch returns early and leaves
            // amountDetailView unchanged.
            if (this.hasCoupon && this.issueMoney.getPayMoney() >= this.minPayment) {
                LogC.info("NormalRechargeFragment", "clickRechargeAmountButton, payMoney >= minPayment ");
                this.couponFullMinusText.setVisibility(View.VISIBLE);
                this.couponFullMinusText.setText(getString(R.string.transportation_coupon_full_minus,
                    getFormatMoney(this.minPayment), getFormatMoney(this.couponFaceValue)));
                updateCouponState(true);
                return;
            }
            this.amountDetailView.setCoupon("");
            this.amountDetailView.setRealPayMoney(this.currencyBean.getCurrencySymbol()
                + MoneyUtils.formatAmount(MoneyUtil.fenToYuan(this.issueMoney.getPayMoney() + this.commission.getAmount())));
            this.amountDetailView.setOpenAmount(this.currencyBean.getCurrencySymbol()
                + MoneyUtils.formatAmount(MoneyUtil.fenToYuan(this.issueMoney.getRechargeMoney())));
            HuaweiPayViewManager payViewManager = this.huaweiPayViewManager;
            if (payViewManager != null) {
                payViewManager.updatePayMoney(this.issueMoney.getPayMoney() + this.commission.getAmount());
            }
        } else {
            // Until card info is loaded, the amount is unknown, so a placeholder is shown instead
            // of a number.
            this.amountDetailView.setRealPayMoney(this.currencyBean.getCurrencySymbol() + "_._");
        }
    }

    public final void queryOctopusBankInfo() {
        showProgressDialog(this.rechargeProgressDialog, getString(R.string.nfc_loading), false, null);
        this.octopusBankInfoManager = new OctopusSupportBankInfoManager(getContext(), this.issuerId, 200,
            new RechargeQueryBankInfoCall());
        this.octopusBankInfoManager.queryPayableCards();
    }

    public final boolean isOrderHandleSuccess(OrderHandleResultInfo info) {
        if (info == null) {
            return false;
        }
        if (info.getResultCode() != 1) {
            return false;
        }
        // Success needs both resultCode 1 and rechargeStatus 1. A null info is treated as failure.
        return info.getRechargeStatus() == 1;
    }

    public final void queryQuickPayDicCfg() {
        String jsonValue = GetDicUtil.getDicValue("transportation_recharge_quickpayDic", "transportation_recharge_quickpay");
        if (!StringUtil.isEmpty(jsonValue, true)) {
            try {
                this.quickPayConfig = new QuickPayConfig(new JSONObject(jsonValue));
                this.quickPayTitle = MultiLangOperate.getInstance(this.context).getMultiLangValue(this.quickPayConfig.getTitle());
                this.closePayDlgDesc = MultiLangOperate.getInstance(this.context).getMultiLangValue(this.quickPayConfig.getClosePayDlgDesc());
            } catch (JSONException e) {
                LogC.info("NormalRechargeFragment", "queryQuickPayDicCfg JSONException");
            }
        }
        // The task is completed even when the value is blank or the JSON fails to parse, so
        // quickPayCondition does not wait forever on a bad config. In that case quickPayConfig
        // keeps its earlier value.
        this.quickPayCondition.completeTask(2);
    }

    public final void setQuickPayChecked(boolean isV1Default, boolean checked) {
        this.quickPaySwitch.setChecked(checked);
        // The first flag only chooses the report key. The reported value is the string "true" or
        // "false".
        putReportParam(isV1Default ? "quickPayV1DefaultStatus" : "quickPayV2DefaultStatus", "" + checked);
    }

    @Override
    public void onCardNotices(List<CardNotice> list) {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.info("NormalRechargeFragment", "dismissQueryCardNoticeCallbackProgress, activity is finishing");
            return;
        }
        // Condition 2 is satisfied whether or not notices exist. An empty list leaves cardNoticeList
        // at its previous value.
        if (ListUtils.isEmpty(list)) {
            this.noticeCondition.satisfy(2);
            return;
        }
        LogC.info("NormalRechargeFragment", "noticeList size : " + list.size());
        this.cardNoticeList = list;
        this.noticeCondition.satisfy(2);
    }

    @HAInstrumented
    public final void onRechargeConfirmClick(String couponMsg, DialogInterface dialog, int which) {
        // The coupon selection is cancelled before the choice is handled, so the recharge goes
        // ahead without it.
        cancelCouponSelection();
        RechargeUtils.saveQuickPaySwitch(this.context, true, couponMsg);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void openRouterPage(String url) {
        // The dialog is closed before leaving, so it does not outlive the page.
        dismissProgressDialog(this.payProgressDialog);
        Router.getWalletCommonManager(getActivity()).openWalletPage(getActivity(), url);
    }

    public final void handlePayResultCode(int code) {
        // Only code 6000 is handled. The list is refreshed now if the pay method page is visible.
        // Otherwise refreshPayMethods stays set for later.
        if (6000 == code) {
            this.paymentAborted = true;
            this.refreshPayMethods = true;
            if (this.selectPayMethodFragment != null && this.selectPayMethodFragment.isVisible()) {
                refreshSelectPayMethod();
            }
        }
    }

    public final void applyPayOrder(int index) {
        if (this.selectPayMethodFragment != null && this.selectPayMethodFragment.isShowing()) {
            // The sheet is dismissed only while it is attached, because dismissing a fragment that
            // is not added would fail.
            if (this.selectPayMethodFragment != null && this.selectPayMethodFragment.isAdded()) {
                this.selectPayMethodFragment.dismiss();
            }
        }
        showProgressDialog(this.payProgressDialog, getString(R.string.nfc_loading), false, null);
        ApplyOrderInfo orderInfo = getApplyOrderInfo(index);
        this.cardOperateLogicApi.applyPayOrder(this.issuerId, orderInfo, this);
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        TrafficCardInfo cardInfo = this.trafficCardInfo;
        // Report keys are sent as written. Renaming them changes the reported data.
        reportParams.put("cardName", cardInfo == null ? "" : cardInfo.getName());
        reportParams.put("mIssuerId", this.issuerId);
        reportParams.put("payType", String.valueOf(orderInfo.getPayType()));
        reportParams.put("support_pay_tpyes", this.paymentInfo.getPrePaytypes());
        HianalyticsUtil.reportEvent("pay_type", reportParams);
    }

    public final void checkCouponAndRecharge(String couponMsg) {
        boolean isSupportHwPay = isCouponSupportHwPay();
        LogC.info("NormalRechargeFragment", "isCouponSupportHwPay = " + isSupportHwPay);
        // There are three paths: HW Pay support goes straight on, a blank tip cancels the coupon
        // and goes on, and otherwise the user chooses in a dialog.
        if (isSupportHwPay) {
            RechargeUtils.saveQuickPaySwitch(this.context, true, couponMsg);
            return;
        }

        String couponTip = quickPayConfig.getCouponDlgDesc();
        if (TextUtils.isEmpty(couponTip)) {
            cancelCouponSelection();
            RechargeUtils.saveQuickPaySwitch(this.context, true, couponMsg);
            return;
        }

        DialogInterface.OnClickListener positiveListener = (di, i) -> onRechargeConfirmClick(couponMsg, di, i);
        DialogInterface.OnClickListener negativeListener = (di, i) -> onUseCurrentCouponClick(di, i);
        DialogUtil.showDialogWithMessage(getActivity(), "", couponTip, getString(R.string.transportation_use_current_coupon),
            getString(R.string.transportation_confirm), negativeListener, positiveListener);
    }

    public final void checkAccountAndRecharge() {
        // A mismatched account blocks swipe recharge and names the expected account instead.
        if (this.accountConsistent) {
            this.swipeRechargeEntered = true;
            SwipeRechargeUtil.startSwipeRecharge(this.issuerId, "TRANSPORTATION_CLICK_EVENT_RECHARGE_TO_RECHARGE_ENTER");
        } else {
            HwDialogUtil.showNoticeDialog(getContext(),
                getString(R.string.transportation_account_not_showdialog, this.accountName),
                getString(R.string.transportation_know_notice));
        }
    }

    public final boolean isSinglePayChoice(ArrayList<PayTypeInfo> list) {
        // Returns true when fewer than two methods are enabled. For example, 3 types with 2
        // disabled leaves 1 enabled, which gives true. The list must be non-null.
        if (list.size() < 2) {
            return true;
        }
        int disabledCount = 0;
        for (PayTypeInfo info : list) {
            if (info.isDisabled()) {
                disabledCount++;
            }
        }
        return list.size() - disabledCount < 2;
    }

    public void updateNavigationBarColor(int color) {
        Activity activity = getActivity();
        // A detached fragment has no window to recolor.
        if (activity == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(color);
    }

    public final void initLabel(List<QueryTransCardIssuerExtraResponse.IssuerExtra> list) {
        // Every "welfareConfig" entry with a non-blank value is shown, not just the first one.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals("welfareConfig", list.get(i).getKey())
                && !StringUtil.isEmpty(list.get(i).getValue(), true)) {
                LogC.info("NormalRechargeFragment", "initLabel");
                showWelfareLabel(list.get(i).getValue().trim());
            }
        }
    }

    public final void returnToRechargePage() {
        dismissProgressDialog(this.payProgressDialog);
        moveRechargeActivityToTop();
        // Only these pay types resume payment. Any other type cancels. The int is boxed, so
        // contains compares by value.
        if (Arrays.asList(new Integer[]{1, 4, 18, 19, 2, 5}).contains(this.payType)) {
            handlePayType(this.payType);
        } else {
            onCancel();
        }
    }
    public MultiCondition rechargeCondition;
    public MultiCondition quickPayCondition;
    public HwDialogInterface confirmDialog;
    public HwProgressDialogInterface resultProgressDialog;
    public int lastPageId;
    public String swipeRechargeDesc;
    public ViewGroup rootLayout;
    public String swipeRechargeTitle;
    public String closePayDlgDesc;
    public String quickPayTitle;
    public boolean isQueryCouponSuccess;
    public boolean ignoreSwitchChange;
    /**
     * Set only when the Hebei update notice is shown. This keeps the notice to once per fragment
     * instance.
     */
    public boolean hasShownUpdateDialog = false;
    public List<String> baseLocationIds = new ArrayList<>();

    /**
     * Sync results are only logged. The synced lists are not used here.
     */
    public static class BuscardRechargeSyncInfosFromServerCallback implements SyncInfosFromServerCallback {
        @Override
        public void onIssuerInfoSynced(List<IssuerInfoItem> list) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment syncIssuerAndProductInfo issuerInfo");
        }

        @Override
        public void onProductInfoSynced(List<CardProductInfoItem> list) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment syncIssuerAndProductInfo productInfo");
        }
        // Same as onIssuerInfoSynced; not part of SyncInfosFromServerCallback.
        public void onIssuerInfosSynced(List<IssuerInfoItem> list) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment syncIssuerAndProductInfo issuerInfo");
        }

        // Same as onProductInfoSynced; not part of SyncInfosFromServerCallback.
        public void onProductInfosSynced(List<CardProductInfoItem> list) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment syncIssuerAndProductInfo productInfo");
        }
    }

    /**
     * The constructor is private, so only this class creates it. A click dismisses the dialog and
     * then reports the click.
     */
    public static class UpdateBusCardDialogDismiss implements DialogInterface.OnClickListener {
        private UpdateBusCardDialogDismiss() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Builds the result bundle and opens ShowBindBusResultActivity. The AID is empty when no card
     * info is loaded. With finishNoResult the page starts plainly and the host finishes. Otherwise
     * it starts for a result with request code 101.
     */
    public final void jumpToResultActivity(String description, int resultCode, int subErrorCode, String amountText, int type, boolean retry, boolean showIconMsg, ErrorInfo errorInfo, boolean finishNoResult, boolean hideRefundEntry) {
        String otcOrderTraceId = getOrderTraceId();
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.setClass(this.context, ShowBindBusResultActivity.class);
        String str = this.issuerId;
        String str2 = "";
        if (this.trafficCardInfo != null) {
            str2 = this.trafficCardInfo.getAid();
        }
        Bundle operationResultBundle = buildOperationResultBundle(description, resultCode, subErrorCode, amountText, 1, str, str2, type, retry, showIconMsg, errorInfo, otcOrderTraceId);
        operationResultBundle.putInt("from_type", 1);
        operationResultBundle.putBoolean("un_show_refund_entry", hideRefundEntry);
        intent.putExtras(operationResultBundle);
        LogC.info("NormalRechargeFragment", "jump2ResultActivity, notStartForResult is " + finishNoResult);
        if (finishNoResult) {
            SafeStartTransActivityUtil.startActivity(getActivity(), intent);
            finishActivity();
            return;
        }
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, 101);
    }

    @HAInstrumented
    public final void onCancelQuickPayClick(DialogInterface dialog, int whichButton) {
        // The flag must be set before setChecked, because setChecked calls the checked-change
        // listener right away when the state changes. onQuickPaySwitchChanged then sees the flag,
        // clears it and skips the change.
        ignoreSwitchChange = true;
        this.quickPaySwitch.setChecked(false);
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public final void queryCouponActivities(boolean isInit) {
        // The result is handled in onQueryActivitiesResult.
        ActivityManageOperate.queryActivities(this.context, "1|2", "", response -> onQueryActivitiesResult(response));
    }

    /**
     * This only acts when a custom amount is selected and the coupon query succeeded. If any
     * coupon fits, the amount click path is re-run. Otherwise the coupon is cleared and the
     * payment list is queried again without one.
     */
    public final void checkCustomAmtCoupon() {
        boolean isSelectCustomAmt = this.rechargeBtnManage.isCustMoneySelected();
        LogC.info("NormalRechargeFragment", "isSelectCustomAmt is " + isSelectCustomAmt + ", isQueryCouponSuccess is " + this.isQueryCouponSuccess);
        if (isSelectCustomAmt && this.isQueryCouponSuccess) {
            this.issueMoney = this.rechargeBtnManage.getSelectedMoney();
            int couponCount = this.couponPresenter.countAvailableCoupons(this.issueMoney);
            LogC.info("NormalRechargeFragment", "showCustomAmtCoupon couponCount is " + couponCount);
            if (couponCount > 0) {
                onRechargeAmountClick(0);
            } else {
                this.amountDetailView.setCoupon("");
                resetCouponSelection();
                if (this.huaweiPayViewManager != null) {
                    // The query amount is the pay money plus the fee. For example, 1000 plus a fee
                    // of 50 queries 1050. commission must already be set by loadCommission.
                    this.huaweiPayViewManager.queryPaymentList(this.issueMoney.getPayMoney() + this.commission.getFeeAsInt());
                }
            }
        }
    }

    @Override
    public void onPayError(int resultCode, String desc) {
        // The pay progress is dismissed first, so the failure reports below run with the dialog
        // already gone.
        dismissPayProgress();
        LogUploadOperator.getInstance(this.context).uploadRechargeLog(this.issuerId, "1400", "1400", "pay issue card money,hwpay, payFailed", null, null, null, null, null, null, "huaweipay", getFormattedCardNo(2));
        try {
            CloudEyeLogger.create(907125872, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("NormalRechargeFragment payFailed, payFailed").report();
        } catch (NumberFormatException e) {
            LogC.info("NormalRechargeFragment", "payFailed numberFormatException");
        }
        String str = "NormalRechargeFragment payFailed";
        HianalyticsUtil.reportSceneResult(this.sceneInfo, "Wallet_002003001", -1, String.valueOf(resultCode), str + desc, null);
        HianalyticsUtil.reportEvent("HMS_Pay_Failed", "NormalRechargeFragment payFailed, payFailed, resultCode = " + resultCode + ", resultMessage = " + desc);
    }

    public final void onRechargeFailed(int errorCode, int subErrorCode, ErrorInfo errorInfo) {
        LogC.error("NormalRechargeFragment", "rechargeCallback, recharge failed");
        // A code in either list turns retry off for the result page. Any other failure can be
        // retried. The subcode list is only read.
        List invalidCode = Arrays.asList(new Integer[]{Integer.valueOf(1301), Integer.valueOf(1304), Integer.valueOf(1305), Integer.valueOf(1307), Integer.valueOf(1306), Integer.valueOf(1308), Integer.valueOf(14), Integer.valueOf(1309), Integer.valueOf(1310), Integer.valueOf(4006)});
        List invalidSubCode = new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(18113011), Integer.valueOf(18113159)}));
        boolean retry = true;
        if (invalidCode.contains(Integer.valueOf(errorCode)) || invalidSubCode.contains(Integer.valueOf(subErrorCode))) {
            retry = false;
        }
        dismissProgressDialog(this.resultProgressDialog);
        // finishNoResult is true here, so the result page starts without a result and the host
        // activity finishes.
        jumpToResultActivity(getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge_fail_dialog_content), errorCode, subErrorCode, getMoneyText(subErrorCode, retry), 0, retry, false, errorInfo, true, false);
    }

    @HAInstrumented
    public final void onQuickPayDisableConfirm(String quickDiscount, DialogInterface dialog, int whichButton) {
        // Quick pay is turned off in two places: through RechargeUtils and in a preference key
        // that ends with the issuer ID. Each issuer keeps its own flag.
        RechargeUtils.saveQuickPaySwitch(this.context, false, quickDiscount);
        NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + this.issuerId, false);
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public final void showLockCardError() {
        IssuerInfoItem issuerInfoItem = Router.getInstance(this.context).getIssuerInfo(this.issuerId);
        LockCardErrorUtils.handleLockCardError(this.context, issuerInfoItem.getIssuerName(), this.issuerId, result -> onLockCardErrorHandled(result));
    }

    public final void registerCardInfoCallbacks() {
        // The card info result comes back through this fragment's QueryTrafficCardInfoCallback
        // methods.
        this.cardInfoManagerApi.queryTrafficCardInfo(this.issuerId, 2, this);
        if (this.cardInfoManagerApi != null) {
            this.cardInfoManagerApi.syncInfosFromServer(new BuscardRechargeSyncInfosFromServerCallback());
        }
    }

    @Override
    public void onLockReleased(boolean isDefaultAid) {
        // The lock release is handled only when the AID is not the default one. Message 105 is
        // queued with no delay, so it runs later on the handler's looper instead of inside this
        // callback.
        if (!isDefaultAid) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment releaseLockCallback start");
            this.localHandler.sendEmptyMessageDelayed(105, 0);
        }
    }

    @HAInstrumented
    public final void onContinueQuickPayClick(DialogInterface dialog, int whichButton) {
        // The flag is set first for the same reason as in onCancelQuickPayClick. Here the switch
        // goes back on, and onQuickPaySwitchChanged treats that as a reset rather than a new user
        // choice.
        ignoreSwitchChange = true;
        this.quickPaySwitch.setChecked(true);
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public final void prepareRecharge() {
        // The confirm button and the bottom layout are disabled to stop repeated taps. Nothing in
        // this method enables them again.
        this.confirmButtonEnabled = false;
        OpenCardAndRechargeUtils.setButtonEnabled(this.amountDetailView.getConfirmButton(), false);
        this.bottomLayout.setEnabled(false);
        int cardVersionCode = PackageUtil.getVersionCode(this.context);
        // The update dialog is considered only when the card supports a cloud upgrade at the app's
        // version code and a network is connected.
        if (this.trafficCardInfo.isSupportCloudUpgrade(this.context, cardVersionCode) && NetworkUtil.isNetworkConnected(this.context)) {
            showUpdateBusCardDialogIfNeeded(this.trafficCardInfo.getIssuerInfo().getIssuerKey());
        }
    }

    @Override
    public void onPayProcessing(int resultCode, String resultMessage) {
        LogUploadOperator.getInstance(this.context).uploadRechargeLog(this.issuerId, "1400", "1400", "pay issue card money,hwpay, startPayFailed", null, null, null, null, null, null, "huaweipay", getFormattedCardNo(2));
        try {
            CloudEyeLogger.create(907125872, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("NormalRechargeFragment startPayFailed, startPayFailed").report();
        } catch (NumberFormatException e) {
            LogC.info("NormalRechargeFragment", "startPayFailed numberFormatException");
        }
        String str = "NormalRechargeFragment startPayFailed";
        HianalyticsUtil.reportSceneResult(this.sceneInfo, "Wallet_002003001", -1, String.valueOf(resultCode), str + resultMessage, null);
        HianalyticsUtil.reportEvent("HMS_Pay_Failed", "NormalRechargeFragment startPayFailed, startPayFailed, resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    public final void doAfterPaySuccess(int payChannel) {
        // Return early when the fragment is not attached. getString below needs a context and
        // would throw otherwise.
        if (!isAdded()) {
            LogC.errorDefault("NormalRechargeFragment", "doAfterPaySuccess, fragment is not add");
            return;
        }
        String payName = getPayChannelName(payChannel);
        // Without an order there is nothing to recharge with, so the issuer's unfinished orders
        // are queried and handled instead. The result comes back through
        // QueryAndHandleUnfinishedOrderCallback.
        if (this.trafficOrder == null) {
            // Only channel 2 clears the WXPayManager request flag. Other channels go straight to
            // the fallback.
            if (2 == payChannel) {
                WXPayManager.getInstance().setIsRequest(false);
            }
            this.finishFlag = false;
            LogC.info("NormalRechargeFragment", "on" + payName + "Success:trafficOrder is null");
            showProgressDialog(this.payProgressDialog, getString(com.huawei.wallet.transportationcard.R.string.nfc_loading), true, null);
            this.cardOperateLogicApi.handleUnfinishedOrderWithFlag(this.issuerId, 1, true, this, "Use queryAndHandleUnfinfishedOrders, because trafficOrder is null after " + payName + ", card issue is " + this.issuerId + ", from NormalRechargeFragment");
            HianalyticsUtil.reportSceneResult(this.sceneInfo, "Wallet_002003001", -1, null, "NormalRechargeFragment on" + payName + "Success null == trafficOrder", null);
            return;
        }
        showProgressDialog(this.rechargeProgressDialog, getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge), false, null);
        // The pay end time is stamped before the recharge start time, so the gap between them
        // stays in order in the shared TimeRecord.
        this.timeRecord.setPayEndTime(System.currentTimeMillis());
        NfcHianalyticsUtil.reportClickEvent(this.context, "traffic_card_recharge_click_to_pay");
        HianalyticsUtil.setSceneOrder(this.sceneInfo, this.trafficOrder);
        this.timeRecord.setRechargeStartTime(System.currentTimeMillis());
        // The result of the recharge arrives in onRechargeResult.
        this.cardOperateLogicApi.rechargeTrafficCard(this.issuerId, this.trafficOrder, "0", false, this);
        HianalyticsUtil.reportSceneResult(this.sceneInfo, "0", 0, null, "NormalRechargeFragment on" + payName + "Success", null);
    }

    @HAInstrumented
    public final void onQuickPaySwitchChanged(String quickDiscount, CompoundButton buttonView, boolean isChecked) {
        // The switch was reset from a dialog button; skip this change once
        if (ignoreSwitchChange) {
            ignoreSwitchChange = false;
            ViewClickInstrumentation.clickOnView(buttonView);
        } else if (isChecked) {
            // The coupon check and recharge start before the preference is saved as on.
            checkCouponAndRecharge(quickDiscount);
            NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + this.issuerId, true);
            ViewClickInstrumentation.clickOnView(buttonView);
        } else if (this.quickPayConfig.isDisableCloseDlg()) {
            RechargeUtils.saveQuickPaySwitch(this.context, false, quickDiscount);
            NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + this.issuerId, false);
            ViewClickInstrumentation.clickOnView(buttonView);
        } else {
            // The dialog cannot be cancelled, so the user must pick a button. Until then the
            // switch shows off, but the stored preference for this issuer still says on.
            HwDialogInterface hwDialog = WidgetBuilder.createDialog(this.context);
            hwDialog.setCanceledOnTouchOutside(false);
            hwDialog.setCancelable(false);
            hwDialog.setMessage(this.closePayDlgDesc);
            hwDialog.setNegativeButton(this.context.getString(com.huawei.base.R.string.bank_card_scan_off), (dialog, which) -> onQuickPayDisableConfirm(quickDiscount, dialog, which));
            hwDialog.setPositiveButton(this.context.getString(com.huawei.pay.R.string.huaweipay_continue), (dialog, which) -> onContinueQuickPayClick(dialog, which));
            hwDialog.show();
            ViewClickInstrumentation.clickOnView(buttonView);
        }
    }

    /**
     * This completes task 16 of rechargeCondition and task 4 of quickPayCondition.
     * queryQuickPayDicCfg completes task 2 of quickPayCondition, so these conditions combine
     * separate loading steps.
     */
    public final void initDrawCodes() {
        this.baseLocationIds = UserDrawUtil.getUserDrawCodes(this.context, false);
        this.paymentInfo.setBaseLocationIdsFromDMPList(this.baseLocationIds);
        this.rechargeCondition.completeTask(16);
        this.quickPayCondition.completeTask(4);
    }

    public final void showUpdateBusCardDialogIfNeeded(String tKey) {
        // Nothing happens for an empty key or once the notice was shown. Only the key
        // "t_vfc_hebei" goes on to the balance check.
        if (!TextUtils.isEmpty(tKey) && !this.hasShownUpdateDialog) {
            HwDialogInterface updateDialog = WidgetBuilder.createDialog(getActivity());
            if ("t_vfc_hebei".equals(tKey)) {
                try {
                    // The balance is parsed as a decimal. For example, "5.00" shows the notice and
                    // "4.99" goes to showUpdateBusCardDialog. Text that does not parse is logged
                    // and no dialog is shown.
                    if (Double.parseDouble(this.cardBalance) >= 5.0d) {
                        updateDialog.setMessage(com.huawei.wallet.transportationcard.R.string.transportation_update_notice);
                        updateDialog.setCanceledOnTouchOutside(false);
                        updateDialog.setPositiveButton(com.huawei.wallet.transportationcard.R.string.transportation_know_notice, new UpdateBusCardDialogDismiss());
                        // Only the notice branch marks the dialog as shown, so
                        // showUpdateBusCardDialog can run again on a later prepareRecharge.
                        this.hasShownUpdateDialog = true;
                        updateDialog.show();
                    } else {
                        showUpdateBusCardDialog(updateDialog);
                    }
                } catch (NumberFormatException e) {
                    LogC.error("NormalRechargeFragment", "updateBusCard, NumberFormatException");
                }
            }
        }
    }

    public RechargeBtnManage getRechargeBtnManage() {
        return this.rechargeBtnManage;
    }

    public final void setSwipeRechargeBannerVisible(boolean isVisible) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a hidden banner takes no layout
        // space. Title and description replace the layout text only when not empty.
        if (isVisible) {
            this.swipeRechargeBanner.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(this.swipeRechargeTitle, true)) {
                this.swipeRechargeTv.setText(this.swipeRechargeTitle);
            }
            if (!StringUtil.isEmpty(this.swipeRechargeDesc, true)) {
                this.swipeRechargeDescTv.setText(this.swipeRechargeDesc);
            }
            // Clicks on the open button reach this fragment's onClick.
            this.openSwipeRechargeBtn.setOnClickListener(this);
            return;
        }
        this.swipeRechargeBanner.setVisibility(View.GONE);
    }

    /**
     * When the API is null, the query is skipped with no callback. Otherwise the result comes back
     * through QueryTrafficCardRechargeMoneyCallback.
     */
    public final void queryRechargeMoney() {
        if (this.cardOperateLogicApi != null) {
            this.cardOperateLogicApi.queryTrafficCardRechargeMoney(this.issuerId, this);
        }
    }

    public final void executeRechargeTask(TrafficOrder trafficOrder, long time) {
        // The task is created on first use and reused after that. If card info is missing, the pay
        // progress is dismissed and the task is left unstarted.
        if (this.scheduleTask == null) {
            this.scheduleTask = new ScheduleTask();
        }
        String orderNo = BusCardCommonUtil.getOrderNo(trafficOrder);
        if (this.trafficCardInfo == null) {
            dismissProgressDialog(this.payProgressDialog);
            LogC.info("NormalRechargeFragment", "executeRechargeTask, mTrafficCardInfo is null!");
            return;
        }
        // localHandler is passed in, so the task reports back to this fragment's handler.
        this.scheduleTask.setTaskData(this.context, this.issuerId, this.trafficCardInfo.getAid(), this.trafficCardInfo, 1, this.localHandler, orderNo);
        this.scheduleTask.startTaskWithDelay(time);
    }

    /**
     * Loads the issuer's commission rows from the database and sets the scene to recharge. Later
     * fee sums read this object.
     */
    public final void loadCommission() {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> commissionList = WalletCardInfoDBManager.getInstance(this.context).queryIssuerExtraList(this.issuerId, "commission");
        this.commission = new Commission(commissionList);
        this.commission.setScene(Commission.Scene.SCENE_RECHARGE);
        BusCardCommonUtil.initServiceFeeView(this.context, this.commission, this.serviceFeeLayout, false);
    }

    @Override
    public void onRechargeResult(int stateResultCode, int errorCode, String cplc, ErrorInfo errorInfo) {
        // Results are dropped when the host activity is gone or finishing, because the dialogs and
        // result page below need it.
        if (getActivity() == null) {
            LogC.errorDefault("NormalRechargeFragment", "rechargeCallback, getActivity is null");
        } else if (getActivity().isFinishing()) {
            LogC.errorDefault("NormalRechargeFragment", "rechargeCallback failed. activity finished.");
        } else {
            LogC.info("NormalRechargeFragment", "rechargeCallback, resultCode=" + stateResultCode + " flag=" + cplc);
            // In the swipe flow the result is held back by 2000 ms as message 112. Only the two
            // codes fit in the map, so the ErrorInfo is kept in lastErrorInfo for the handler to
            // read.
            if (this.fromSwipe) {
                this.lastErrorInfo = errorInfo;
                Message result = new Message();
                Map<String, Integer> resultMap = new HashMap<>();
                resultMap.put("resultCode", Integer.valueOf(stateResultCode));
                resultMap.put("newResultCode", Integer.valueOf(errorCode));
                result.what = 112;
                result.obj = resultMap;
                this.localHandler.sendMessageDelayed(result, 2000);
                return;
            }
            handleRechargeResult(stateResultCode, errorCode, errorInfo);
        }
    }

    public final void jumpToAliPay(int errorCode, ErrorInfo errorInfo) {
        dismissProgressDialog(this.payProgressDialog);
        AliPayInfo payInfo = PaymentUtil.getAliPayInfo(this.trafficOrder);
        if (payInfo != null) {
            // startAliPay runs on the thread pool, not on the calling thread.
            ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "jumpToAliPay", (WalletRunnable) () -> startAliPay(payInfo));
        } else {
            LogC.error("NormalRechargeFragment", "jumpToAliPay, apply failed for aliPayInfo is null");
            dismissProgressDialog(this.payProgressDialog);
            showTitledMessageDialog(getApplyOrderErrorMessage(errorCode, errorInfo), this.cardDisplayName);
        }
    }

    public final void checkSwipeRechargeTip() {
        // A closed tip skips the query and sends the progress message directly. Otherwise the tip
        // is queried on the thread pool.
        if (IssuerInfoUtils.isSwipeRechargeTipClosed(getContext(), this.issuerId)) {
            sendProgressMessage(false);
        } else {
            ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "querySwipeRechargeTip", () -> querySwipeRechargeTip());
        }
    }
    private static final String SWIPE_RECHARGE = "2";

    /**
     * Message code for the delayed WeChat pay retry.
     */
    private static final int APP_WX_PAY_TIMEOUT_CORE = 103;

    /**
     * 1000 * 5L is 5000 ms, the delay before the order query scheduled after payment.
     */
    private static final long SCHEDULE_INTERVAL = 1000 * 5L;

    public HwProgressDialogInterface payProgressDialog2;

    public TextView balanceRechargeDescView;

    public boolean isEntrustRecharge;

    public boolean benefitsLoaded;

    public boolean isCardSelected;

    /**
     * The refresh flag is written only when a coupon is attached to the payment info.
     */
    public final void notifyCouponUsed() {
        if (paymentInfo.getServiceCouponInfo() != null) {
            String message = "handleHWPayResult set use_coupon_create_order refresh flag to true";
            LogC.info("NormalRechargeFragment", message);
            HianalyticsUtil.reportSegmented("Select_Coupon", message);
            TransportPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("use_coupon_create_order", true);
        }
    }

    /**
     * Results are dropped when the activity is gone or finishing. A null bean keeps the previous
     * rechargeBean, but the condition task is still completed.
     */
    @Override
    public void onRechargeMoneyResult(final int resultCode, final GetRechargeBean rechargeMoneyBean) {
        if (getActivity() == null) {
            String message = "queryTrafficCardRechargeMoneyCallback, activity is null autoAcceptCouponTip";
            LogC.info("NormalRechargeFragment", message);
        } else if (getActivity().isFinishing()) {
            String message = "queryTrafficCardRechargeMoneyCallback, activity is finishing";
            LogC.info("NormalRechargeFragment", message);
        } else {
            LogC.info("NormalRechargeFragment", "queryTrafficCardRechargeMoneyCallback");
            this.queryResultCode = resultCode;
            if (rechargeMoneyBean != null) {
                rechargeBean = rechargeMoneyBean;
            }
            customAmountInputCondition.completeTask(4);
        }
    }

    /**
     * A retry is posted only when every guard holds: a card is selected, finishFlag is set, a
     * WeChat request is pending, and issuer, order and API are present. The retry message fires
     * after 300 ms.
     */
    public void scheduleWxPayRetry(final boolean isGetInfRequired) {
        if (isCardSelected && finishFlag && WXPayManager.getInstance().isRequest() && !TextUtils.isEmpty(
            issuerId) && trafficOrder != null && cardOperateLogicApi != null) {
            String logInfo = "user issuer to set handler";
            LogC.info("NormalRechargeFragment", logInfo);
            localHandler.sendEmptyMessageDelayed(NormalRechargeFragment.APP_WX_PAY_TIMEOUT_CORE, 300L);
        }
    }

    /**
     * The list is cleared first, so a failed or non-zero response leaves no stale activities
     * behind. couponCondition2 is completed before the unclaimed-coupon handling and
     * couponCondition after it.
     */
    public final void handleCouponActivities(final boolean isEntrustedRecharge,
        final QueryActivitiesResponse activitiesResponse) {
        activitiesItems.clear();
        if (activitiesResponse != null && activitiesResponse.getReturnCode() == 0) {
            activitiesItems.addAll(activitiesResponse.getActivities());
        }
        payChannelList = PayChannelUtil.getPayChannelList(activitiesItems, issuerId);
        refreshPayChannelView();
        couponCondition2.completeTask(64);
        if (isEntrustedRecharge) {
            // The prompt is treated as a fresh page only when no unclaimed coupons were handled
            // and the page was not opened from the coupon list.
            final boolean isFreshPage = !unclaimedCouponPresenter.autoReceiveCoupons(activitiesItems, "1", issuerId)
                && !getBooleanArgument("start_from_my_coupon");
            showCouponPrompt(isFreshPage);
        } else {
            handleUnclaimedCoupons(unclaimedCouponPresenter.filterCoupons(activitiesItems, "1", issuerId));
        }
        couponCondition.completeTask(64);
    }

    /**
     * Without the logic API the query is skipped silently. The params string is a log description
     * only.
     */
    public final void queryUnfinishedOrders() {
        if (cardOperateLogicApi == null) {
            return;
        }
        String funcParams = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished recharge order "
            + ", card issue is " + issuerId + ", from NormalRechargeFragment";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 17, false, this,
            funcParams);
    }

    public final void queryUnfinishedOrders2() {
        // The progress view is shown before the query. The reason string travels with the request
        // to identify its origin.
        showUnfinishedOrderProgress();
        String reason = "Use queryAndHandleUnfinfishedOrders, because there is unfinished recharge order to solve , card issue is "
                + issuerId + ", from NormalRechargeFragment";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 1, true, this, reason);
    }

    /**
     * When the activity is gone or finishing, only an error is logged and no dialog is shown.
     */
    public final void showUnfinishedOrderProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.errorDefault("NormalRechargeFragment", "showDealUnfinishedOrderProgress, activity is finishing");
            return;
        }
        showProgressDialog(payProgressDialog2, getString(R.string.nfc_bus_card_recharge2), false, null);
    }

    public final void onCouponSelected(final ServiceCouponInfo selectedCoupon) {
        handleCouponSelected(selectedCoupon);
    }

    /**
     * Without an activity neither the result nor finish is applied.
     */
    public final void finishWithResult(final int result) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(result);
            activity.finish();
        }
    }

    /**
     * Every exit sends exactly one progress message. It is true only when the switch is on, the
     * issuer and TA card exist, and no entrusted swipe recharge is already active for the card.
     */
    public final void querySwipeRechargeTip() {
        SwipeRechargeSwitch swipeRechargeSwitch = SwipeRechargeUtil.querySwipeRechargeSwitch(context, issuerId);
        if (!SwipeRechargeUtil.isSwipeRechargeSwitchOn(swipeRechargeSwitch)) {
            sendProgressMessage(false);
            return;
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        if (issuerInfoItem == null) {
            sendProgressMessage(false);
            return;
        }
        String cardEncNum = BusCardNumUtil.getCardNum(context, issuerInfoItem.getAid(), 2);
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(issuerInfoItem.getAid());
        if (taCardInfo == null) {
            LogC.error("NormalRechargeFragment", "querySwipeRechargeTip taCardInfo is empty");
            sendProgressMessage(false);
            return;
        }
        isEntrustRecharge = EntrustRechargeUtils.isSameAccount(taCardInfo.getUserId());
        // accountDisplayName is only refreshed for another account's card. For the same account it
        // keeps whatever value it held before.
        if (!isEntrustRecharge) {
            accountDisplayName = queryAnonymousAccount(taCardInfo.getUserId(), issuerInfoItem.getAid(), cardEncNum);
        }
        if (AutoRechargeUtil.checkEntrustedRecharge(SWIPE_RECHARGE, cardEncNum)) {
            sendProgressMessage(false);
            return;
        }
        SwipeRechargeUtil.fillDefaultSwipeRechargeConfig(swipeRechargeSwitch);
        helpUrl = swipeRechargeSwitch.getUrl();
        swipeRechargeTitle = swipeRechargeSwitch.getTitle();
        cardTypeCode = swipeRechargeSwitch.getSubTitle();
        sendProgressMessage(true);
    }

    /**
     * Joins with "|", so "A" and "B" give "A|B". When first is empty, second is returned
     * unchanged.
     */
    public final String concatNonEmpty(final String first, final String second) {
        return !StringUtil.isEmpty(first, true) ? first + "|" + second : second;
    }

    /**
     * Both pay dialogs and progressDialog18 are closed before reporting. Every result arriving
     * here is logged and reported as a cancel, whatever the code.
     */
    @Override
    public void onPayResult(final int resultCode, final String result) {
        dismissPayDialogs();
        dismissProgressDialog(progressDialog18);
        LogC.info("NormalRechargeFragment", "NormalRechargeFragment payCanceled, payCanceled");
        HianalyticsUtil.reportScene(sceneInfo, "Wallet_002003002", -1, String.valueOf(resultCode),
            "NormalRechargeFragment payCanceled" + result, "-2");
        HianalyticsUtil.reportSegmented("HMS_Pay_Failed",
            "NormalRechargeFragment payCanceled, payCanceled, resultCode = " + resultCode + ", resultMessage = "
                + result);
    }

    @Override
    public void onPayReady() {
        applyPayOrder(payType);
    }

    /**
     * The pay-method page is passed only on a non-retry restart while it is visible.
     * isRechargeAgain is assigned after the card query is issued.
     */
    public void restartRechargeCard(final boolean isRetry) {
        String logInfo = "BusCardRechargeActivity,getRechargeCardAgain";
        LogC.info("NormalRechargeFragment", logInfo);
        if (selectPayMethodFragment != null && selectPayMethodFragment.isVisible() && !isRetry) {
            passSelectPayMethod();
        }
        cardInfoManagerApi.queryTrafficCardInfo(issuerId, 2, this);
        isRechargeAgain = isRetry;
        refreshRechargeData();
        updateRechargeState(false);
    }

    /**
     * payType is set to 2 before paying, so a later onPayReady or permission result reapplies the
     * WeChat path. If pay() returns false, the request flag is cleared, and that stops
     * scheduleWxPayRetry, which requires isRequest().
     */
    public final void handleWxPay(final TrafficOrder order, final int resultCode, final ErrorInfo error) {
        dismissProgressDialog(payProgressDialog);
        WXPayInfo wxPayInfo = PaymentUtil.getWxPayInfo(order);
        if (wxPayInfo != null) {
            payType = 2;
            timeRecord.setOrderCreateEndTime(System.currentTimeMillis());
            boolean payRes = WXPayManager.getInstance().pay(wxPayInfo, this);
            LogC.info("NormalRechargeFragment", "applyIssueOrderCallback, wxPay start");
            if (!payRes) {
                LogC.error("NormalRechargeFragment", "applyRechargeOrderCallback, wxPay is fail");
                WXPayManager.getInstance().setIsRequest(false);
            }
        } else {
            LogC.error("NormalRechargeFragment", "handleWxPay, apply failed for rechargeWxPayInfo is null");
            dismissProgressDialog(payProgressDialog);
            String userTip = getApplyOrderErrorMessage(resultCode, error);
            showTitledMessageDialog(userTip, cardDisplayName);
        }
    }

    /**
     * The progress dialog can be cancelled. This retry passes a different mode to the
     * unfinished-order query than queryUnfinishedOrders does.
     */
    public final void retryRecharge() {
        showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), true, null);
        String funcParams = "Use queryAndHandleUnfinfishedOrders, because "
            + "retry recharge failed in recharge failed view, now is retrying again, card issue is " + issuerId
            + ", from NormalRechargeFragment";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 1, false,
            this, funcParams);
    }

    /**
     * Completes task 128 on all four conditions at once, so none of them is left waiting.
     */
    public final void resetConditions() {
        couponSelectCondition.completeTask(128);
        couponCondition.completeTask(128);
        benefitsCondition.completeTask(128);
        couponCondition2.completeTask(128);
    }

    /**
     * The default -1 covers both a missing extra and an explicit "no coupon", and both reset the
     * coupon state. A payload that is not a ServiceCouponInfo changes nothing.
     */
    public final void onCouponSelectResult(final SafeIntent intent) {
        int selectedPosition = intent.getIntExtra("selectedPosition", -1);
        LogC.info("NormalRechargeFragment", "refreshMoneyBySelectCoupon, selectedPosition is " + selectedPosition);
        if (selectedPosition == -1) {
            String message = "refreshMoneyBySelectCoupon, couponInfo is null.";
            LogC.info("NormalRechargeFragment", message);
            HianalyticsUtil.reportSegmented("", message);
            resetCouponState();
            return;
        }

        Serializable couponInfoSerializable = intent.getSerializableExtra("selectUsableCoupon");
        if (couponInfoSerializable instanceof ServiceCouponInfo) {
            ServiceCouponInfo selectCoupon = (ServiceCouponInfo) couponInfoSerializable;
            HianalyticsUtil.reportSegmented("Select_Coupon",
                "select coupon : " + selectCoupon.getCouponId() + "coupon name : "
                    + selectCoupon.getCouponName());
            handleCouponSelected(selectCoupon);
            // This runs after the coupon is applied, so the quick-pay switch reacts to the new
            // selection.
            showSwipeRechargeNotice();
        }
    }

    /**
     * The handle result's code is read as the balance amount. Zero or negative leaves the layout
     * hidden and the progress dialog untouched.
     */
    public final void showBalanceHint(OrderHandleResultInfo orderHandleResultInfo) {
        if (orderHandleResultInfo == null) {
            return;
        }
        int amount = orderHandleResultInfo.getResultCode();
        if (amount <= 0) {
            return;
        }
        balanceAmount = amount;
        balanceLayout.setVisibility(View.VISIBLE);
        balanceRechargeDescView.setText(
            getString(R.string.nfc_buscard_go_recharge_with_balance_desc, MoneyUtil.formatMoney(amount)));
        dismissProgressDialog(payProgressDialog);
    }

    /**
     * Only the first result is checked, against 0, which is PackageManager.PERMISSION_GRANTED. The
     * request type is reused as the pay type to apply.
     */
    public final void onPermissionResult(final int requestType, final int[] permissionResults) {
        if ((permissionResults != null) && (permissionResults.length > 0) && (0
            == permissionResults[0])) {
            applyPayOrder(requestType);
        }
    }

    /**
     * With an unfinished order the click retries it through runWithCheck. Otherwise only the first
     * notice is opened, and the announce event is reported even when there are no notices.
     */
    public final void onNoticeOrRetryClick() {
        if (hasUnfinishedOrder) {
            String tag = "NormalRechargeFragment: ";
            LogC.info("NormalRechargeFragment", tag + "Click on nfc_retry ");
            NormalRechargeFragment fragment = this;
            Router.getNFCOpenApi(context).checkNfcAutoOpen(context, () -> fragment.queryUnfinishedOrders2());
        } else {
            String tag = "NormalRechargeFragment: ";
            LogC.info("NormalRechargeFragment", tag + "Click on rl_recharge_notice ");
            if (!ListUtils.isEmpty(cardNoticeList)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", cardNoticeList.get(0).getClickUrl());
                map.put("title", cardNoticeList.get(0).getTitle());
                ServiceCardUtil.handleClick(context, map);
            } else {
                LogC.info("NormalRechargeFragment", "NormalRechargeFragment, noticeList is null!");
            }
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context,
                "Transportation_Function_Recharge_RechargeAmountSelect_Announce", issuerId);

        }
    }

    /**
     * Can be called off the UI thread. The activity is checked at call time, not when the posted
     * action runs.
     */
    public final void showErrorOnUi(String content) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            NormalRechargeFragment fragment = this;
            getActivity().runOnUiThread(() -> fragment.showErrorDialogWithButton(content));
        }
    }

    /**
     * With no HW pay channel, choosing a coupon turns quick pay off. isCouponSwitchOff records
     * that this path did it. The dialog is skipped when no close text is configured.
     */
    public final void showSwipeRechargeNotice() {
        if (hasHwPayChannel()) {
            return;
        }
        if ((null != quickPaySwitch) && (quickPaySwitch.isChecked()) && (null != quickPayConfig)) {
            isCouponSwitchOff = true;
            quickPaySwitch.setChecked(false);
            String closeDlgContext = quickPayConfig.getCloseDlgDescCouponNotMatch();
            if (TextUtils.isEmpty(closeDlgContext)) {
                return;
            }
            DialogUtil.showSimpleDialog(getActivity(), "", closeDlgContext,
                getString(R.string.transportation_know_notice), null);
        }
    }

    /**
     * The order is stored before dispatch so later retries and queries see it. No-pay orders
     * return before any polling is scheduled. The order is dereferenced without a check, so it
     * must not be null, and pay types 18 and 19 also need a non-null third-party order.
     */
    public void handlePayOrderResult(final TrafficOrder order, final int resultCode, final ErrorInfo error) {
        reportQuickPayStatus();
        sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_002003", issuerId, 0);
        HianalyticsUtil.setEndTime(sceneInfo);
        trafficOrder = order;
        if (order.isNoPayOrder()) {
            handleNoPayOrder(order.getNoPayTip());
            return;
        }
        if (order.getPayType() == 2) {
            handleWxPay(order, resultCode, error);
        } else if (order.getPayType() == 3 || order.getPayType() == 13) {
            handleApplyRechargeOrderResult(resultCode, error);
        } else if (order.getPayType() == 5) {
            handleOrderStatusError(resultCode, error);
        } else if (order.getPayType() == 6) {
            startCoinPay(order);
        } else if (order.getPayType() == 7) {
            dismissProgressDialog(payProgressDialog);
            JDPayManager.getInstance().startJDPay(order, getActivity());
        } else if (8 == order.getPayType()) {
            jumpToLinePay(order, resultCode, error);
        } else if (9 == order.getPayType()) {
            jumpToRtaPay(order, resultCode, error);
        } else if (18 == order.getPayType()) {
            startHuaweiPay(order.getPaymentOrder().getPayInfoString());
        } else if (19 == order.getPayType()) {
            openRouterPage(order.getPaymentOrder().getPayInfoString());
        } else {
            dismissProgressDialog(payProgressDialog);
            LogC.error("NormalRechargeFragment", "dealPayOrderCallback, not find payType");
        }
        // This check runs even after an unknown pay type. Polling starts only when the order has
        // app orders or a third-party order, first after SCHEDULE_INTERVAL (5 s).
        if (ListUtils.isEmpty(order.getApplyOrders()) && order.getThirdPayOrder() == null) {
            LogC.error("NormalRechargeFragment", "applyRechargeOrderCallback, appOrders is null or size is 0");
        } else {
            scheduleOrderQuery(order, SCHEDULE_INTERVAL);
        }
    }

    /**
     * The failure is shown first, then the activity finishes, so this screen does not stay open
     * after the limit error.
     */
    public final void handleBalanceLimitError(final int resultCode, final int logicRetCode, final ErrorInfo error) {
        dismissUnfinishedOrderProgress();
        String errorMessage = getString(R.string.nfc_bus_card_recharge_fail_dialog_content);
        String errorTitle = getString(R.string.nfc_bus_card_balance_reach_limit);
        showRechargeFailure(errorMessage, resultCode, logicRetCode, errorTitle, 0,
            false, false, error, true, false);
        finishActivity();
    }

    /**
     * isLinePayStarted is set only after launch() returns. A missing pay info shows the error
     * dialog instead.
     */
    public final void jumpToLinePay(final TrafficOrder order, final int resultCode, final ErrorInfo error) {
        dismissProgressDialog(payProgressDialog);
        JSONObject payInfo = PaymentUtil.getPayInfoJson(order);
        if (payInfo != null) {
            String paymentUrl = JsonUtil.getString(payInfo, "paymentUrl");
            LinePay linePay = new LinePay(getActivity(), paymentUrl);
            linePay.launch();
            isLinePayStarted = true;
        } else {
            String logInfo = "jumpToLinePay, apply failed for line PayInfo is null";
            LogC.error("NormalRechargeFragment", logInfo);
            final String userTip = getApplyOrderErrorMessage(resultCode, error);
            showTitledMessageDialog(userTip, cardDisplayName);
        }
    }

    /**
     * The label is hidden for a null channel or an empty channel code.
     */
    public final void showPayChannelText(PayChannel payChannel) {
        if (payChannel == null || StringUtil.isNullOrEmpty(payChannel.getChannelCode())) {
            channelTextView.setVisibility(View.GONE);
        } else {
            channelTextView.setMultiText(payChannel.getChannelCode());
            channelTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Card type three goes through the Octopus bank query first. All other cards open directly.
     */
    public final void routeByIssuerState() {
        boolean isCardTypeThree = IssuerInfoUtils.isCardTypeThreeById(context, issuerId);
        if (isCardTypeThree) {
            queryOctopusBankInfo();
        } else {
            onOpenCardButtonClick();
        }
    }

    /**
     * Outside touches cannot close the dialog, so it ends only through the button or the dismiss
     * listener.
     */
    public final void showRechargeErrorDialog(int rechargeErrorCode) {
        int errorCode = rechargeErrorCode;
        confirmDialog = WidgetBuilder.createDialog(getActivity());
        confirmDialog.setTitle(R.string.nfc_card_list_dialog_title);
        String erroeMsg = ServerAccessRechargeErrorStringUtil.getErrorString(context, issuerId, errorCode,
            getString(R.string.nfc_traffic_recharge_default_msg));
        confirmDialog.setMessage(erroeMsg);
        NormalRechargeFragment fragment = this;
        confirmDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok,
            (dialog, which) -> fragment.onOpenAccountConfirmClick(dialog, which));
        confirmDialog.setOnDismissListener(dialog -> fragment.onOpenAccountDialogDismiss(dialog));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * The pay info travels as message 1001 and is handled on the handler's thread.
     */
    public final void sendPayInfoMessage(final String thirdPayInfo) {
        Message message = localHandler.obtainMessage();
        message.obj = thirdPayInfo;
        message.what = 1001;
        localHandler.sendMessage(message);
    }

    /**
     * The confirm button is disabled before the error shows, so the same request cannot be resent
     * from behind the dialog.
     */
    public final void showErrorDialogWithButton(final String message) {
        OpenCardAndRechargeUtils.setButtonEnable(amountDetailView.getConfirmButton(), false);
        showErrorDialog(message);
    }

    /**
     * Until pay types are loaded, the click fetches them on the pool instead of recharging.
     * rechargeMode is set to 2 before the runnable is queued.
     */
    public final void onClickDoRecharge() {
        if (isGetPayTypeSuccess) {
            onRechargeClick();
        } else {
            NormalRechargeFragment fragment = this;
            showProgressDialog(balanceProgressDialog, getString(R.string.nfc_loading),
                true, (dialog) -> fragment.onGetPayTypeDialogCancel(dialog));
            rechargeMode = 2;
            ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "onClickDoRecharge",
                getPayTypeRunnable);
        }
    }

    /**
     * The progress dialog is always closed first. On success, a missing activity stops everything
     * after the confirm end time is stored, so no result is set and no report is sent.
     */
    public final void handleRechargeResult(final int resultCode, final int logicRetCode, final ErrorInfo error) {
        dismissProgressDialog(progressDialog18);
        if (0 == resultCode) {
            timeRecord.setConfirmEndTime(System.currentTimeMillis());
            if (getActivity() == null) {
                return;
            }
            getActivity().setResult(Activity.RESULT_OK);
            BusCardNotificationUtil.queryRecordsAndNotify(context, issuerId, 1);
            timeRecord.setActivateEndTime(System.currentTimeMillis());
            final HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_recharge_time_consuming",
                issuerId, 0);
            // Each figure is a difference of stored timestamps, for example an activate start of
            // 1000 and an end of 4500 gives total_time_consuming:3500.
            String totalTimeConsuming = "total_time_consuming:"
                + String.valueOf(timeRecord.getActivateEndTime() - timeRecord.getActivateStartTime());
            String applyOrderTimeConsuming = ", applyOrder_time_consuming:"
                + String.valueOf(timeRecord.getPayEndTime() - timeRecord.getPayStartTime());
            // The pay figure runs from the pay end to the confirm start, so it covers the gap
            // between paying and confirming.
            String payTimeConsuming =
                ", pay_time_consuming: " + String.valueOf(timeRecord.getConfirmStartTime() - timeRecord.getPayEndTime());
            String rechargeTimeConsuming =
                ", recharge_time_consuming:" + String.valueOf(timeRecord.getConfirmEndTime() - timeRecord.getConfirmStartTime());
            final String timeCostStr = totalTimeConsuming + applyOrderTimeConsuming + payTimeConsuming
                + rechargeTimeConsuming;
            HianalyticsUtil.reportScene(sceneInfo, "0", 0, null, timeCostStr, "issue success,but recharge fail");
            LogC.infoWithFlag("NormalRechargeFragment", timeCostStr, false);
            startRechargeSuccessActivity();
            // The task moves to the back only after the success activity is started.
            if (fromWalletToHealth) {
                getActivity().moveTaskToBack(true);
            }
        } else {
            handleRechargeError(resultCode, logicRetCode, error);
        }
    }

    public boolean isForeground;

    public HwProgressDialogInterface rtaProgressDialog;

    public HwDialogInterface noticeDialog;

    public boolean isMoneyLoaded;

    public String issuerName;

    public ViewGroup contentLayout;

    public String retryOrderRechargeMoneyYuan;

    public boolean keepPayDialog;

    public boolean needOpenAccount;

    public boolean isPayStarted = false;

    public boolean isPaused = false;

    public boolean justRefreshRate = false;

    public boolean showCustomAmount = false;

    public boolean isTaskRunning = false;

    public boolean canEnableConfirm = true;

    public boolean pendingQuery = false;

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so this must not run on the main thread.
     * The result map is passed through localHandler as message 107 rather than handled here. With
     * null info, nothing is sent.
     */
    public final void startAliPay(AliPayInfo info) {
        PayTask task = new PayTask(getActivity());
        if (info != null) {
            Map<String, String> map = task.payV2(info.getOrderInfo(), true);
            Message message = new Message();
            message.what = 107;
            message.obj = map;
            localHandler.sendMessage(message);
        }
    }

    public final void requestRechargeOrderInfo(String orderNo) {
        NormalRechargeFragment fragment = this;
        ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "getRechargeOrderInfo",
                (WalletRunnable) () -> fragment.getRechargeOrderInfo(orderNo));
    }

    /**
     * The page is started for a result with request code 300, so its result comes back to the
     * activity.
     */
    public final void openWebPage(String webUrl) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(webUrl);
        WalletWebViewActivity.startForResult(getActivity(), webViewIntentData, 300);
    }

    /**
     * A result code of -1 is handled as a cancel. Any other code routes first and reports
     * afterwards.
     */
    public void onReportParamsResult(int resultCode) {
        LogC.info("NormalRechargeFragment", "reportParams, resultCode : " + resultCode);
        if (resultCode == -1) {
            handleResultCanceled(resultCode);
        } else {
            NormalRechargeFragment fragment = this;
            Router.get(hostActivity).route(hostActivity, () -> fragment.reportParamsAfterRoute());
        }
    }

    /**
     * Order matters here. Retry state is reset and the success preference is written first. The
     * unfinished-order flag and info are then cleared before any UI refresh, so the refresh no
     * longer sees the old order. The notification count is only updated when info is non-null.
     */
    public final void dealRechargeRetryResult(OrderHandleResultInfo info) {
        LogC.info("NormalRechargeFragment", "dealRechargeRetryResult start");
        resetRetryState();
        hostActivity.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE).edit()
                .putString("recharge_success", issuerId).apply();
        if (info != null) {
            int totalOrderCnt = info.getTotalOrderCount();
            LogC.info("NormalRechargeFragment", "dealRechargeRetryResult mTotalOrderCnt = " + totalOrderCnt);
            BusCardNotificationUtil.queryRechargeAndNotify(hostActivity, issuerId, totalOrderCnt);
        }
        hasUnfinishedOrder = false;
        unfinishedOrderInfo = null;
        if (getActivity() != null && !getActivity().isFinishing()) {
            // A known amount is used directly. Failing that, the order is fetched by number on a
            // pool thread. With neither, or when the count is zero, the screen is just refreshed.
            if (info != null && info.getTotalOrderCount() >= 1) {
                String rechargeMoney = info.getRechargeMoney();
                if (!TextUtils.isEmpty(rechargeMoney)) {
                    LogC.info("NormalRechargeFragment", "dealRechargeRetryResult has rechargeMoney");
                    retryOrderRechargeMoneyYuan = rechargeMoney;
                    refreshAfterRetry();
                    return;
                }
                String orderNo = info.getOrderId();
                if (!TextUtils.isEmpty(orderNo)) {
                    LogC.info("NormalRechargeFragment", "dealRechargeRetryResult call getRechargeOrderInfo");
                    requestRechargeOrderInfo(orderNo);
                    return;
                }
            }
            LogC.e("NormalRechargeFragment", "No find order.");
            refreshAfterRetry();
            return;
        }
        LogC.info("NormalRechargeFragment", "dealRechargeRetryResult activity is null or finish");
    }

    /**
     * Source precedence: a non-empty retry amount wins, then a positive pre-original amount, then
     * the selected money button. A retry string without a point, such as "1000", is parsed as fen
     * as is.
     */
    public final int getAmountFen() {
        if (!TextUtils.isEmpty(retryOrderRechargeMoneyYuan)) {
            LogC.debug("NormalRechargeFragment",
                    "getAmountFen from retryOrderRechargeMoneyYuan:" + retryOrderRechargeMoneyYuan);
            // A decimal point means the amount is given in yuan, otherwise in fen
            if (retryOrderRechargeMoneyYuan.contains(".")) {
                LogC.info("NormalRechargeFragment", "getAmountFen, yuan to retryOrderRechargeMoneyYuan");
                return TransportMoneyUtil.getInstance().yuanToFen(retryOrderRechargeMoneyYuan);
            }
            LogC.info("NormalRechargeFragment", "getAmountFen, fen to retryOrderRechargeMoneyYuan");
            return StringUtil.parseInt(retryOrderRechargeMoneyYuan);
        }
        if (paymentInfo.getPreOriginalAmount() > 0) {
            LogC.info("NormalRechargeFragment", "getAmountFen from getPreOriginalAmount");
            return paymentInfo.getPreOriginalAmount();
        }
        // This also overwrites issueMoney as a side effect, so the field matches the amount
        // returned.
        issueMoney = rechargeBtnManage.getCurrentMoney();
        LogC.info("NormalRechargeFragment", "getAmountFen from rechargeBtnManage.getCurrentMoney");
        return issueMoney.getPayMoney();
    }

    public final void sendRefreshMoneyMessage() {
        localHandler.sendEmptyMessage(41);
    }

    /**
     * With no extras, the pay progress stays only when keepPayDialog is set. A missing pay_result
     * becomes "" and falls through to the error log. Only success records the pay end time.
     */
    public void handleUnionPayResult(SafeIntent intent, int requestCode) {
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            if (!keepPayDialog) {
                dismissProgressDialog(payProgressDialog);
            }
            LogC.print("NormalRechargeFragment", "The union pay result data extras is null", false);
            return;
        }
        String payResult = extras.getString("pay_result");
        if (payResult == null) {
            payResult = "";
        }
        // Matching ignores case, so "SUCCESS" and "success" behave alike.
        if (payResult.equalsIgnoreCase("success")) {
            LogC.print("NormalRechargeFragment", "unionPay succeed and load the frontUrl by the webView.", false);
            timeRecord.setPayEndTime(System.currentTimeMillis());
            HianalyticsUtil.reportEvent("HUAWEIPAYONLINE_OPERATE",
                    "unionPay succeed and load the frontUrl by the webView.");
            onUnionPaySuccess();
            return;
        }
        if (payResult.equalsIgnoreCase("fail")) {
            LogC.print("NormalRechargeFragment", "unionPay failed", false);
            HianalyticsUtil.reportEvent("HUAWEIPAYONLINE_OPERATE", "unionPay failed");
            onUnionPayFailed(requestCode, payResult);
            return;
        }
        if (payResult.equalsIgnoreCase("cancel")) {
            LogC.print("NormalRechargeFragment", "unionPay canceled", false);
            HianalyticsUtil.reportEvent("HUAWEIPAYONLINE_OPERATE", "unionPay canceled");
            onUnionPayCanceled(requestCode, payResult);
            return;
        }
        LogC.e("NormalRechargeFragment", "onActivityResult, illegal requestCode");
    }

    public TrafficCardInfo getTrafficCardInfo() {
        return trafficCardInfo;
    }

    public final void sendUpdateBalanceMessage() {
        localHandler.sendEmptyMessage(114);
    }

    /**
     * An unfinished order hides all server notices and yields a single built notice of type "1".
     * Otherwise the cardNoticeList field itself is returned, not a copy. Null gives a new empty
     * list.
     */
    public final List<CardNotice> getCardNoticeList() {
        List<CardNotice> noticeList = new ArrayList<>();
        if (hasUnfinishedOrder) {
            CardNotice notice = new CardNotice();
            notice.setNoticeTitle("");
            notice.setNoticeType("1");
            notice.setContent(QueryCardNotice.getUnfinishedOrderNotice(hostActivity, issuerId));
            noticeList.add(notice);
            return noticeList;
        }
        List<CardNotice> notices = cardNoticeList;
        if (notices != null) {
            return notices;
        }
        LogC.info("NormalRechargeFragment", "showUnfinishedOrderAndNotice list is null");
        return noticeList;
    }

    public final void sendRefreshNoticeMessage() {
        localHandler.sendEmptyMessage(111);
    }

    /**
     * The page opens only when both title and url are non-empty. Otherwise the call only logs.
     */
    public final void goIntoWebView(String title, String url) {
        if (!StringUtil.isEmpty(title, true) && !StringUtil.isEmpty(url, true)) {
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setUrl(url);
            data.setTitle(title);
            data.setBizName("awards");
            WalletWebViewActivity.start(hostActivity, data);
            return;
        }
        LogC.info("NormalRechargeFragment", "goIntoWebView, title or url is empty.");
    }

    /**
     * The refresh message is posted 200 ms later rather than handled at once.
     */
    public final void sendDelayedRefreshMessage() {
        localHandler.sendEmptyMessageDelayed(65559, 200L);
    }

    /**
     * The notice dialog field is dismissed rather than the dialog argument. Instrumentation still
     * records the argument.
     */
    @HAInstrumented
    public final void onOkDialogClick(DialogInterface dialog, int which) {
        LogC.info("NormalRechargeFragment", "NormalRechargeFragment: Click on OK ");
        noticeDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Nothing is reported while the quick-pay switch is off or missing. The hidden-HW-quick-pay
     * check picks the V2 key, read from the amount view, or the V1 key, read from the switch.
     * Values are "true" or "false" strings.
     */
    public final void reportQuickPayStatus() {
        BaseSwitch baseSwitch = this.quickPayConfig;
        if (baseSwitch != null && baseSwitch.getSwitchValue(BaseCommonContext.getAppContext())) {
            if (isHwQuickPayHidden()) {
                if (amountDetailView == null) {
                    LogC.e("NormalRechargeFragment", "reportQuickPayStatus mAmountDetailView is empty.");
                    return;
                }
                putReportParam("quickPayV2PayStatus", "" + amountDetailView.isQuickPayChecked());
            } else {
                if (quickPaySwitch == null) {
                    LogC.e("NormalRechargeFragment", "reportQuickPayStatus quickPaySwitch is empty.");
                    return;
                }
                putReportParam("quickPayV1PayStatus", "" + quickPaySwitch.isChecked());
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside touch. Only the two buttons close it.
     */
    public final void showOpenAccountDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setTitle(getString(com.huawei.wallet.transportationcard.R.string.transportation_coin_pay_account_open));
        dialog.setCancelable(false);
        dialog.setMessage(getString(com.huawei.wallet.transportationcard.R.string.transportation_open_account_prompt));
        dialog.setNegativeButton(getString(com.huawei.wallet.transportationcard.R.string.cancel), null);
        NormalRechargeFragment fragment = this;
        dialog.setPositiveButton(getString(com.huawei.wallet.transportationcard.R.string.transportation_open_account),
                (dialogInterface, which) -> fragment.onOpenAccountDialogClick(dialogInterface, which));
        dialog.show();
    }

    /**
     * The RTA progress is dismissed before either branch. A null pay info shows the error dialog
     * instead of opening a page.
     */
    public final void jumpToRtaPay(TrafficOrder order, int resultCode, ErrorInfo info) {
        dismissProgressDialog(rtaProgressDialog);
        JSONObject payInfo = PaymentUtil.getPayInfoJson(order);
        if (payInfo != null) {
            openWebPage(JsonUtil.getString(payInfo, "paymentUrl"));
        } else {
            LogC.e("NormalRechargeFragment", "jumpToRtaPay, apply failed for rta PayInfo is null");
            showTitledMessageDialog(getApplyOrderErrorMessage(resultCode, info), cardName);
        }
    }

    public final void sendUpdateViewMessage() {
        localHandler.sendEmptyMessage(115);
    }

    public final void onDialogDismissFinish(DialogInterface dialog) {
        finishActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Every branch falls through to the click instrumentation at the end.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // A money button re-enables the confirm state and colour. The confirm button itself is
        // enabled only when the amount limit has been shown and enabling is allowed. issueMoney is
        // refreshed before the amount click is handled.
        if (rechargeBtnManage.isMoneyButton(viewId)) {
            confirmButtonEnabled = true;
            confirmText.setTextColor(BaseCommonContext.getAppContext()
                    .getColor(com.huawei.wallet.transportationcard.R.color.emui_color_text_primary));
            if (isAmountLimitShown && canEnableConfirm) {
                OpenCardAndRechargeUtils.setButtonEnabled(amountDetailView.getConfirmButton(), true);
            }
            issueMoney = rechargeBtnManage.getCurrentMoney();
            onRechargeAmountClick(viewId);
        } else if (amountDetailView.getConfirmButton().getId() == viewId) {
            routeByIssuerState();
        } else if (com.huawei.wallet.transportationcard.R.id.rl_recharge_notice == viewId) {
            onNoticeOrRetryClick();
        } else if (com.huawei.wallet.transportationcard.R.id.btn_buscard_go_recharge_with_balance == viewId) {
            LogC.info("NormalRechargeFragment",
                    "NormalRechargeFragment: Click on btn_buscard_go_recharge_with_balance ");
            showProgressDialog(balanceProgressDialog,
                    getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge), false, null);
            // A balance recharge uses balanceAmount as the order amount. The same button's balance
            // progress dialog is dismissed by the result callbacks.
            TrafficOrder trafficOrder = new TrafficOrder();
            trafficOrder.setAmount(balanceAmount);
            cardOperateLogicApi.rechargeTrafficCard(issuerId, trafficOrder, "4", false, this);
        } else if (com.huawei.wallet.transportationcard.R.id.swipeRechargeIntroIv == viewId) {
            String titleName = getResources().getString(com.huawei.wallet.transportationcard.R.string.bus_card_QA);
            EntrustRechargeUtils.openWebPage(getContext(), titleName, helpUrl);
        } else {
            handleOtherClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The amount buttons are relaid on every change. The card image is adjusted only when UiUtil
     * reports orientation 1.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info("NormalRechargeFragment", "NormalRechargeFragment,onConfigurationChanged");
        rechargeBtnManage.refreshLayout();
        if (UiUtil.getOrientation(hostActivity) == 1) {
            adjustCardImage(cardImageView);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(context.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initBaseData();
        initMultiCondition();
        LogC.info("NormalRechargeFragment", "onCreate");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle bundle) {
        return inflater.inflate(com.huawei.wallet.transportationcard.R.layout.fragment_normal_recharge, container,
                false);
    }

    /**
     * Queued handler messages are removed so none reach a destroyed fragment. The retry receiver
     * is nulled after unregistering, so a second destroy cannot unregister it again. The schedule
     * task is cancelled after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog(payProgressDialog);
        dismissProgressDialog(rtaProgressDialog);
        dismissProgressDialog(loadingProgressDialog);
        dismissProgressDialog(balanceProgressDialog);
        localHandler.removeCallbacksAndMessages(null);
        JDPayManager.getInstance().setPaying(false);
        if (retryResultReceiver != null) {
            LocalBroadcastManager.getInstance(BaseCommonContext.getAppContext()).unregisterReceiver(retryResultReceiver);
            retryResultReceiver = null;
        }
        super.onDestroy();
        isTaskRunning = false;
        ScheduleTask task = this.scheduleTask;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * While the pay-method fragment is visible, Home only hides it and returns true, so super
     * never sees the event. Otherwise the back click is reported and super handles it.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            Fragment fragment = this.selectPayMethodFragment;
            if (fragment != null && fragment.isVisible()) {
                hideSelectPayMethodFragment();
                NfcHianalyticsUtil.reportClickEvent(hostActivity,
                        "Transportation_Function_Recharge_SelectPayRechargeMethod_Back", issuerId);
                ViewClickInstrumentation.clickOnMenuItem(this, item);
                return true;
            }
            NfcHianalyticsUtil.reportClickEvent(hostActivity,
                    "Transportation_Function_Recharge_RechargeAmountSelect_Back", issuerId);
        }
        boolean handled = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return handled;
    }

    @Override
    public void onPause() {
        isPaused = true;
        isForeground = false;
        super.onPause();
    }

    /**
     * onResume clears the retry amount below. getAmountFen therefore reads it only until the next
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // Rebinding runs off the main thread, and only after a pause, once card info is loaded and
        // the card image already has a drawable. isPaused is never reset here, so every later
        // resume qualifies.
        if (isPaused && trafficCardInfo != null && cardImageView.getDrawable() != null) {
            ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "onResumeBindViews",
                    onResumeBindViewsRunnable);
        } else {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment onResume, isFinish " + isPaused
                    + ", is null " + (trafficCardInfo == null));
        }
        // pendingRefresh is cleared after its handler, so a re-request made inside the handler is
        // dropped. pendingQuery is cleared before its handler, so a re-request made inside it
        // survives.
        if (pendingRefresh) {
            handlePendingRefresh();
            pendingRefresh = false;
        }
        if (pendingQuery) {
            pendingQuery = false;
            handlePendingQuery();
        }
        if (!TextUtils.isEmpty(retryOrderRechargeMoneyYuan)) {
            retryOrderRechargeMoneyYuan = "";
            LogC.info("NormalRechargeFragment", "retryOrderRechargeMoneyYuan is not null, clean.");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The CHR event is reported with an empty aid when card info is not loaded yet, and skipped
     * when detached.
     */
    @Override
    public void onStop() {
        super.onStop();
        TrafficCardInfo info = trafficCardInfo;
        String aid = info != null ? info.getAid() : "";
        if (getActivity() != null) {
            CHRHianalyticsUtil.startDumpInfoReportWithDump(getActivity().getApplicationContext(), "NormalRechargeFragment", 2,
                    issuerId, aid);
        }
    }

    /**
     * If initParams fails, the activity finishes before the release-lock callback is set or data
     * is loaded.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rootView = view;
        initView();
        if (!initParams()) {
            LogC.e("NormalRechargeFragment", "NormalRechargeFragment, initParams failed!");
            finishActivity();
            return;
        }
        ScheduleUtil.registerCallback(this);
        loadData();
    }

    @Override
    public void onWXPayCancel() {
        onPayCancel(2);
    }

    /**
     * Completion is only logged, and a null response is logged as "failed". Success, failure and
     * cancel arrive through the other callbacks, each passing 2 as the pay type.
     */
    @Override
    public void onWXPayComplete(PayResp resp) {
        LogC.info("NormalRechargeFragment",
                "onWXPayComplete " + (resp == null ? "failed" : String.valueOf(resp.errCode)));
    }

    @Override
    public void onWXPayFail(int errorCode) {
        onPayFail(2, errorCode);
    }

    @Override
    public void onWXPaySuccess() {
        LogC.info("NormalRechargeFragment", "user success");
        routeToRecharge(2);
    }

    /**
     * Results are dropped once the activity is gone or finishing.
     */
    public final void showRechargeMoneyButton(GetRechargeBean bean, int resultCode) {
        LogC.info("NormalRechargeFragment", "showRechargeMoneyButton resultCd = " + resultCode);
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (resultCode == 0) {
                // With justRefreshRate set and rates present, only the rates are redrawn. The
                // money list and isMoneyLoaded stay as they were.
                if (justRefreshRate && bean != null && !ListUtils.isEmpty(bean.getRateDataList())) {
                    LogC.info("NormalRechargeFragment", "mJustRefreshRate is true");
                    showRechargeRate(bean);
                    return;
                }
                isMoneyLoaded = true;
                rechargeBtnManage.setCustomAmountVisible(showCustomAmount);
                if (bean != null) {
                    rechargeBtnManage.attachMoneyInfo(OpenCardAndRechargeUtils.toMoneyList(bean.getRechargeMoneyList()));
                }
                refreshAmountViews();
                if (bean != null) {
                    showRechargeMoneyList(bean.getRechargeMoneyList());
                    if (!ListUtils.isEmpty(bean.getRateDataList())) {
                        showRechargeRate(bean);
                    }
                }
            } else if (resultCode == 10113503) {
                CommonUtil.handleAccountError(hostActivity);
                finishActivity();
            } else {
                LogC.e("NormalRechargeFragment", "showRechargeMoneyButton, query failed.");
                showQueryMoneyError(resultCode);
            }
            return;
        }
        LogC.e("NormalRechargeFragment", "showRechargeMoneyButton getActivity error");
    }

    /**
     * When reportParams is null, the value is silently dropped.
     */
    public void putReportParam(String key, String value) {
        Map<String, String> map = this.reportParams;
        if (map != null) {
            map.put(key, value);
        }
    }

    public boolean hasShownPayMethod = false;

    @Override
    public void onUnfinishedOrderHandled(int jobResult, int newJobResult, int newErrorCode, OrderHandleResultInfo info, ErrorInfo error) {
        // Code 29 returns before the schedule callback is unregistered and before noticeCondition
        // task 1 completes, so only a later call with another result finishes that task.
        if (jobResult == 29) {
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback is running.");
            isDealingUnfinishedOrder = true;
            hideLoadingView();
            return;
        }

        LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback resultCode = " + jobResult + ",resultType = " + newJobResult + ",newErrorCode = " + newErrorCode);

        // The old order is dropped and the callback unregistered before branching, so both the
        // failure path and the dispatch path start without a pending order.
        trafficOrder = null;
        isDealingUnfinishedOrder = true;
        ScheduleUtil.unregisterCallback();

        // Any non-zero result clears the retry amount. The two early returns below also skip
        // noticeCondition.completeTask(1).
        if (jobResult != 0) {
            retryRechargeMoneyYuan = "";
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback, clear retryOrderRechargeMoneyYuan");
            hideLoadingView();

            // && binds tighter than ||, so this reads hasUnfinishedOrder || (isDialogShowing &&
            // newJobResult == 10002).
            if (hasUnfinishedOrder || isDialogShowing && 10002 == newJobResult) {
                if (!isAdded()) {
                    LogC.warn("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback, fragment is not add");
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    LogC.warn("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback, activity is finishing");
                    return;
                }

                String msg = getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge_fail_dialog_content);

                // The button stays visible only for the exact pair jobResult 1310 with
                // newErrorCode 18113011. Every other combination hides it.
                boolean isHideButton = jobResult != 1310 || newErrorCode != 18113011;
                showRefreshAndRetryDialog(msg, jobResult, newErrorCode, getMoneyText(newErrorCode, true),
                    0, isHideButton, showRetryButton, null, true, false);
            }
            noticeCondition.completeTask(1);
            return;
        }

        // The fresh info wins over the cached unfinishedOrderInfo. If both are null,
        // retryRechargeMoneyYuan keeps its previous value.
        if (info != null) {
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback total cnt : " + info);
            retryRechargeMoneyYuan = info.getRechargeMoney();
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback info.getRechargeMoney():" + !TextUtils.isEmpty(retryRechargeMoneyYuan));
        } else if (unfinishedOrderInfo != null) {
            retryRechargeMoneyYuan = unfinishedOrderInfo.getRechargeMoney();
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback unfinishOrderInfo.getRechargeMoney():" + !TextUtils.isEmpty(retryRechargeMoneyYuan));
        }

        // The dispatch runs before task 1 is completed, so fields it sets, such as
        // hasUnfinishedOrder, are already updated when the condition is told.
        dispatchUnfinishedOrderResult(newJobResult, info, jobResult, newErrorCode, error);
        noticeCondition.completeTask(1);
    }

    public final void onOpenCardButtonClick() {
        // The timer is restarted on every click. The analytics event below is sent right after the
        // check is started, whatever that check's outcome.
        timeRecord.reset();
        timeRecord.setStartTime(System.currentTimeMillis());
        LogC.info("NormalRechargeFragment", "click on add_buscard_activity_open_card_btn");
        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, () -> onClickDoRecharge());

        LinkedHashMap<String, String> isCustomMoneyMap = new LinkedHashMap<>();
        isCustomMoneyMap.put("isCustomMoney", String.valueOf(rechargeBtnManage.isCustMoneySelected()));
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "Transportation_Function_Recharge_RechargeAmountSelect_Recharge",
            issuerId, isCustomMoneyMap);
    }

    public final void onRouteFinished(int action) {
        handleRouteAction(action);
    }

    public final void sendRefreshMessage() {
        localHandler.sendEmptyMessage(60);
    }

    @HAInstrumented
    public final void onOpenAccountDialogClick(DialogInterface dialog, int i) {
        // Capacity 4 matches the four entries put below.
        Map<String, String> params = new HashMap<>(4);
        params.put("source", String.valueOf(30002));
        params.put("requestCode", String.valueOf(603));
        params.put("returnInvokePage", "true");
        params.put("openThirdAcct", "true");
        Router.getBasePayChangeManager(context).openFinancialRoute(getActivity(), params);

        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, i);
    }

    public final void onPayCancel(int payChannel) {
        String channelName = getPayChannelName(payChannel);
        resetPayState();
        LogC.info("NormalRechargeFragment", "NormalRechargeFragment on" + channelName + "Cancel, pay canceled");
        String failDesc = "NormalRechargeFragment on" + channelName + "Cancel, pay canceled";
        HianalyticsUtil.reportEvent(sceneInfo, "Wallet_002003002", -1, null, failDesc, "-2");
    }

    public final void handlePayResult(String failEventId, String descPrefix, String resultCode, int errorCode) {
        String extra = null;
        String description;
        String eventId;
        // "0" submits the order. "30000" is reported as a cancel with extra "-2". "30066" goes to
        // handleRechargeFail with 1306 and uploads no fail log. Every other code, "-1" included,
        // uploads a fail log and reports failEventId.
        if ("0".equals(resultCode)) {
            description = descPrefix + "Success";
            NfcHianalyticsUtil.reportEvent(context, "traffic_card_recharge_click_to_pay");
            Router.getNFCOpenApi(context).checkNfcAutoOpen(context, () -> submitRechargeOrder());
            eventId = "0";
        } else if ("-1".equals(resultCode)) {
            NfcHianalyticsUtil.reportEvent(context, "traffic_card_recharge_click_to_pay");
            uploadIssueCardFailLog(resultCode);
            CloudEyeLogger.create(907125872, "1400", issuerId).setErrorCode(String.valueOf(errorCode)).setMessage("NormalRechargeFragment onActivityResult, user pay failed").upload();
            description = descPrefix + "NormalRechargeFragment onActivityResult, user pay failed";
            eventId = failEventId;
        } else if ("30000".equals(resultCode)) {
            LogC.info("NormalRechargeFragment", "onActivityResult, pay canceled");
            description = descPrefix + "pay canceled";
            extra = "-2";
            eventId = "Wallet_002003002";
        } else {
            if ("30066".equals(resultCode)) {
                LogC.error("NormalRechargeFragment", "onActivityResult, recharge script failed");
                handleRechargeFail(1306, 1306, null);
                description = descPrefix + " recharge script failed";
            } else {
                uploadIssueCardFailLog(resultCode);
                CloudEyeLogger.create(907125872, "1400", issuerId).setErrorCode(String.valueOf(errorCode)).setMessage("NormalRechargeFragment onActivityResult, pay failed").upload();
                description = descPrefix + "NormalRechargeFragment onActivityResult, pay failed";
            }
            eventId = failEventId;
        }

        HianalyticsUtil.reportEvent(sceneInfo, eventId, errorCode, resultCode, description, extra);
    }

    public final String queryAnonymousAccount(String cardNo, String productName, String issuerText) {
        // The account is cached in preferences under the card number and stored encrypted. An
        // empty result means no cache entry, which triggers the server query.
        String str = CommonAegisAESManager.getInstance().decryptAegisPersistentString(NFCPreferences.getInstance(getContext()).getString(cardNo, ""));
        if (TextUtils.isEmpty(str)) {
            // No cached account for this card, ask the server
            List<AnonymousAccountRequest.AnonymousCardInfo> cardInfos = new ArrayList<>();
            cardInfos.add(new AnonymousAccountRequest.AnonymousCardInfo(cardNo, issuerId, productName, issuerText));
            List<AnonymousAccountResponse.UserPublicInfo> userPublicInfos = FunctionUtil.queryAnonymousAccounts(getContext(), cardInfos);
            // If the server returns nothing, str stays empty and is still passed to
            // wrapInParentheses.
            if (!ListUtils.isEmpty(userPublicInfos)) {
                str = FunctionUtil.getAccountByCardNo(cardNo, userPublicInfos);
            }
        }

        return FunctionUtil.wrapInParentheses(str);
    }

    /**
     * welfareBanner is looked up from rootView, so rootView must already be set. The other three
     * fields are stored as they are, null included.
     */
    public final void initBannerViews() {
        bannerViews.put("hwpayBanner", hwpayBannerView);
        bannerViews.put("swipeRechargeBanner", swipeRechargeBanner);
        bannerViews.put("couponBanner", couponBannerView);
        bannerViews.put("welfareBanner", rootView.findViewById(com.huawei.wallet.transportationcard.R.id.benefits_View));
    }

    public final void refreshRechargeView() {
        hideLoadingView();
    }

    public final void sendUpdateMessage() {
        localHandler.sendEmptyMessage(300);
    }

    public final void onPayFail(int payChannel, int errorCode) {
        String channelName = getPayChannelName(payChannel);
        resetPayState();
        NfcHianalyticsUtil.reportEvent(context, "traffic_card_recharge_click_to_pay");
        LogUploadOperator.getInstance(context).uploadRechargeLog(issuerId, "1400", "1400", "pay issue card money," + channelName + "," + errorCode, null, null, null, null, null, null, channelName, getFormattedCardNo(2));
        String failDesc = "NormalRechargeFragment on" + channelName + "Fail, user pay failed";
        CloudEyeLogger.create(907125872, "1400", issuerId).setErrorCode(String.valueOf(errorCode)).setMessage(failDesc).upload();
        // -9999 is reported with the same event id that onPayCancel uses. All other codes use the
        // fail id.
        String eventId = errorCode == -9999 ? "Wallet_002003002" : "Wallet_002003001";
        HianalyticsUtil.reportEvent(sceneInfo, eventId, -1, null, failDesc, null);
    }

    /**
     * 有未完成订单进行处理
     *
     * @param resultType 回调类型
     * @param info       未完成的订单信息
     * @param jobResult  处理结果
     * @param errorCode  错误码
     * @param errorInfo  充值错误信息
     */
    public final void dispatchUnfinishedOrderResult(int resultType, OrderHandleResultInfo info, int jobResult, int errorCode, ErrorInfo errorInfo) {
        switch (resultType) {
            case 10000:
                hideLoadingView();
                RelativeLayout relativeLayout = this.bottomLayout;
                // The bottom layout is hidden only when it is visible and an unfinished order was
                // flagged.
                if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE && hasUnfinishedOrder) {
                    this.bottomLayout.setVisibility(View.GONE);
                    resetRechargeButton();
                }
                break;

            case 10004:
                handleUnfinishedOrderUpdate(info);
                break;

            case 1201:
                handleUnfinishedOrderFailed(jobResult, errorCode, errorInfo);
                break;

            case 10001:
                // The retry button follows isOrderSuccess. Completing applyOrderCondition task 1
                // here releases whatever waits on it.
                showRetryButton = isOrderHandleSuccess(info);
                hasUnfinishedOrder = true;
                this.unfinishedOrderInfo = info;

                dismissProgressDialog(payProgressDialog);
                applyOrderCondition.completeTask(1);
                break;

            case 10002:
                processUnfinishedOrder(info);
                break;

            default:
                LogC.error("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback err, return resultType : " + resultType);
                hideLoadingView();
                break;
        }
    }

    @HAInstrumented
    public final void onPendantCardClick(TransPendantServiceCardBean serviceCard, Activity activity, View view) {
        String aidValue = trafficCardInfo != null ? trafficCardInfo.getAid() : "";
        BusPendentUtil.handlePendantClick(serviceCard, activity.getApplicationContext(), aidValue, this.issuerId);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void routeToRecharge(int action) {
        // Pay state is reset even when forceRecharge stops the routing.
        resetPayState();
        if (forceRecharge) {
            return;
        }

        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, () -> onRouteFinished(action));
    }

    public final void initQuickPayView(String key, String quickPayInfos, boolean isCouponPay) {
        boolean isCouponSupportHwPay = isCouponSupportHwPay();
        LogC.info("NormalRechargeFragment", "isCouponSupportHwPay = " + isCouponSupportHwPay);
        if (!isCouponSupportHwPay) {
            showQuickPayView(true, false);
            return;
        }

        if (isHwQuickPayHidden()) {
            LogC.info("NormalRechargeFragment", "isHideQuickPay is open.");
            showQuickPayView(true, false);
            return;
        }

        // With no stored value, the switch defaults to the coupon choice.
        if (StringUtil.isEmpty(quickPayInfos, true)) {
            showQuickPayView(true, isCouponPay);
            return;
        }

        // Stored as "<timestamp>|<checked>"
        String[] datas = quickPayInfos.split("\\|");
        if (datas.length == 2) {
            try {
                long time = Long.parseLong(datas[0]);
                // parseBoolean yields false for anything but "true", ignoring case.
                boolean isChecked = Boolean.parseBoolean(datas[1]);

                // timeLimit is in days. For example, 7 gives 604800000 ms. Older entries are
                // removed and the default is shown.
                if (System.currentTimeMillis() - time > TimeUnit.DAYS.toMillis(quickPayConfig.getTimeLimit())) {
                    NFCPreferences.getInstance(context).remove(key);
                    showQuickPayView(true, isCouponPay);
                } else {
                    showQuickPayView(true, isChecked);
                }
            } catch (NumberFormatException e) {
                // A bad timestamp only logs, and the view is left as it was.
                LogC.info("NormalRechargeFragment", "initQuickPayView NumberFormatException");
            }
        }
    }

    @Override
    public void onApplyPayOrderResult(int resultCode, TrafficOrder trafficOrder, int result2, ErrorInfo error) {
        // 通知selectPayMethodFragment处理支付状态
        if (selectPayMethodFragment != null) {
            // The pay page gets the status before the visibility check, so it is updated even when
            // this callback is otherwise ignored.
            selectPayMethodFragment.setPayStatus(resultCode);
        }
        // If the dialog was already closed or the fragment is hidden, the result is dropped. The
        // dialog is still dismissed either way.
        if (!payProgressDialog.isShowing() || !isVisible()) {
            LogC.info("NormalRechargeFragment", "applyIssueOrderCallback, no need to handle callback; applyOrderProgressDialog.isShowing = " + payProgressDialog.isShowing() + " ;isVisible = " + isVisible());
            dismissProgressDialog(payProgressDialog);
            return;
        }

        // The result is recorded before branching, so both success and failure are recorded.
        recordApplyOrderResult(resultCode, trafficOrder);

        LogC.info("NormalRechargeFragment", "applyRechargeOrderCallback, resultCode=" + resultCode);
        if (0 != resultCode || null == trafficOrder) {
            String msg = getApplyOrderErrorMessage(resultCode, error);

            // 取消弹窗
            dismissProgressDialog(payProgressDialog);
            // A server title switches to the customizable dialog. Empty button text becomes "".
            if (null != error && !StringUtil.isEmpty(error.getTitle(), true)) {
                String title = error.getTitle();
                String cancel = getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_cancel);
                String confirm = StringUtil.isEmpty(error.getButtonText(), true) ? "" : error.getButtonText();
                HwDialogUtil.showCustomizeDialog(context, null, msg, title, cancel, confirm, this);
            } else {
                showDialogWithCallback(msg, this, cardDisplayName);
            }

            // 11113010 is checked first, so it never reaches handleRechargeErrorCode.
            if (resultCode == 11113010) {
                onApplyOrderSpecialError();
            } else if (isRechargeErrorCode(resultCode)) {
                boolean isLocalTransCard = OpenCardAndRechargeUtils.isTransCard184(getContext(), issuerId, resultCode);
                handleRechargeErrorCode(isLocalTransCard);
            }
        } else {
            timeRecord.setPayEndTime(System.currentTimeMillis());
            onApplyOrderSuccess(trafficOrder, resultCode, error);
        }
    }

    public final void pickBestCoupon(RechargeMoney rechargeMoney) {
        // The count and best coupon are written into the caller's rechargeMoney object.
        CouponBestPicker picker = new CouponBestPicker(couponPresenter.getUsableCoupons());
        picker.setRechargeMoney(rechargeMoney);
        picker.siftBestRechargeCoupon();
        rechargeMoney.setCouponCount(picker.getCouponCount());
        rechargeMoney.setBestCoupon(picker.getBestCoupon());
    }

    public final void setQuickPaySwitchListener(String quickpayKey) {
        // This replaces any earlier listener, and the key is captured for each change.
        quickPaySwitch.setOnCheckedChangeListener(
                (button, isChecked) -> onQuickPaySwitchChanged(quickpayKey, button, isChecked));
    }

    /**
     * Task id released in customAmountInputCondition once the balance query has settled on
     * failure.
     */
    private static final int LOCK_CUSTOM = 16;

    private static final int UPDATE_BALANCE = 4357;

    private static final int FEED_BACK = 113;

    /**
     * Delay in milliseconds before a swipe-triggered order result is handled, via the FEED_BACK
     * message.
     */
    private static final long FEED_BACK_DELAY = 2000L;

    private static final int BALANCE_TIME_OUT = 11112011;
    private static final int RECHARGE_LIMIT_ERROR = 11101099;

    public String quickPayDescription;

    public TextView noticeContentView;

    public MultiLanguageTextView quickPayTitleView;

    public ImageView quickPayTipsIcon;

    public void onPayMethodSelected(int payMethod, boolean hasCoupon) {
        LogC.info(TAG, "onSelectedCallback payMethod is:" + payMethod);
        // Per-attempt state is reset before any check, so an order or paying flag from the
        // previously chosen channel never carries over. This happens even when the method below
        // turns out to be unsupported.
        this.trafficOrder = null;
        this.payType = payMethod;
        WXPayManager.getInstance().setIsRequest(false);
        JDPayManager.getInstance().setPaying(false);
        this.finishFlag = false;
        this.forceRecharge = false;
        this.hasCoupon = hasCoupon;
        reportPayMethodSelected(payMethod);
        // The coupon code follows the chosen method, taken from the loaded promotionInfos.
        this.couponCode = PayChannelUtil.getPromotionValue(payMethod, this.promotionInfos);
        CollapsePayTypeStrategyUtil.fetchStrategyDic(getActivity(),
                PayChannelUtil.getChannelNameByCode(this.payType));
        // Stopping here leaves the reset state in place with no order applied.
        if (!OpenCardAndRechargeUtils.isPayChannelSupported(payMethod)) {
            LogC.info(TAG, "onSelectedCallback payMethod is not ok");
            return;
        }
        if (isActivityUnavailable()) {
            LogC.warn(TAG, "onSelectedCallback, fragment is not add");
            return;
        }
        // Redirect to install the payment app when it is missing
        if (payMethod == 2) {
            if (PayChannelUtil.redirectIfPackageMissing(context, "com.tencent.mm",
                    R.string.transportation_wechat_install_notice_tips)) {
                return;
            }
        } else if (payMethod == 5) {
            if (PayChannelUtil.redirectIfPackageMissing(context, "com.eg.android.AlipayGphone",
                    R.string.transportation_alipay_install_notice_tips)) {
                return;
            }
        } else if (payMethod == 13 && PayChannelUtil.redirectIfPackageMissing(context, "com.unionpay",
                R.string.transportation_quickpass_install_notice_tips)) {
            return;
        }
        // Methods 3 and 19 are flagged as Huawei Pay recharges. A child account choosing 19 must
        // pass verification (request code 1002) before payable cards are queried.
        if (payMethod == 3 || payMethod == 19) {
            this.isHuaweiPayRecharge = true;
            if (AccountComonUtil.isChildAccount() && payMethod == 19) {
                AccountComonUtil.startVerifyChildAuthDialog(getActivity(), this, 1002);
            } else {
                queryPayableCards();
            }
        } else if (6 == payMethod) {
            checkAndRecharge(payMethod);
        } else if (payMethod == 7) {
            requestNetworkPermission(payMethod);
        } else if (payMethod == 13) {
            // Method 13 is also flagged as a Huawei Pay recharge. The pay-method dialog appears
            // until the "nfc_buscard_remind" preference is set.
            this.isHuaweiPayRecharge = true;
            boolean remind = NFCPreferences.getInstance(context).getBoolean("nfc_buscard_remind", false);
            if (!remind) {
                showPayMethodDialog(payMethod);
            } else {
                applyPayOrder(payMethod);
            }
        } else {
            boolean remind2 = NFCPreferences.getInstance(context).getBoolean("nfc_buscard_remind", false);
            LogC.info(TAG, "onSelectedCallback payMethod is remind " + remind2);
            LogC.info(TAG, "onSelectedCallback payMethod is openPayMethodDialog " + isFirstLoad);
            // In this branch the dialog is shown only on first load and only for method 2. Every
            // other case applies the order directly.
            if (isFirstLoad && payMethod == 2 && !remind2) {
                showPayMethodDialog(payMethod);
            } else {
                applyPayOrder(payMethod);
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // Views, the currency symbol and the progress dialogs are set up before startQueryProcess,
        // which starts the card queries.
        super.showProgressDialog();
        this.cardImageView = (RoundCornersImageView) rootView.findViewById(R.id.buscard_recharge_card_res);
        if (UiUtil.getScreenStatus(this.context) == 1) {
            setCardImageSize(this.cardImageView);
        }
        couponArrowView = rootView.findViewById(R.id.coupon_next_step);
        this.balanceLayout = rootView.findViewById(R.id.buscard_go_recharge_with_balance_rl);
        this.balanceRechargeDescView = rootView.findViewById(R.id.tv_buscard_go_recharge_with_balance_desc);
        Button balanceRechargeButton = rootView.findViewById(R.id.btn_buscard_go_recharge_with_balance);
        balanceRechargeButton.setOnClickListener(this);

        this.currencyBean = TransportCommonUtil.getCurrencyBean(context, issuerId);
        this.paymentInfo.setCurrencySymbol(this.currencyBean.getCurrencySymbol());
        initView();
        initCouponView();
        initRechargeButtons();
        bottomLayout = rootView.findViewById(R.id.rl_recharge_notice);
        bottomLayout.setOnClickListener(this);
        noticeContentView = bottomLayout.findViewById(R.id.tv_notice_content);
        cardBalanceView = rootView.findViewById(R.id.tv_card_balance);
        balanceProgressView = rootView.findViewById(R.id.balance_progress);
        TextView cardDetailView = rootView.findViewById(R.id.tv_card_detail);
        cardDetailView.setOnClickListener(this);
        serviceFeeLayout = rootView.findViewById(R.id.service_fee_view);
        progressDialog18 = WidgetBuilder.createProgressDialog(getContext());
        progressDialog18.setCanceledOnTouchOutside(false);
        payProgressDialog = WidgetBuilder.createProgressDialog(context);
        payProgressDialog.setCanceledOnTouchOutside(false);
        payProgressDialog2 = WidgetBuilder.createProgressDialog(context);
        payProgressDialog2.setCanceledOnTouchOutside(false);
        balanceProgressDialog = WidgetBuilder.createProgressDialog(context);
        balanceProgressDialog.setCanceledOnTouchOutside(false);
        startQueryProcess();
        // If the fragment is detached, payApi, huaweiPayViewManager and stopServiceManager are not
        // created here.
        if (getActivity() == null) {
            return;
        }
        payApi = Pay.initPay(getActivity());
        huaweiPayViewManager = new HuaweiPayViewManager(context, issuerId);
        stopServiceManager = new TransStopServiceManager();
    }

    public final void bindRechargeButtons(List<RechargeMoney> rechargeMoneys) {
        // A null or empty list shows the empty hint. moneyLayout is hidden in either case.
        if (rechargeMoneys != null && !rechargeMoneys.isEmpty()) {
            LogC.info(TAG, "bindRechargeButtons:::moneys::" + rechargeMoneys.size());
            emptyMoneyView.setVisibility(View.GONE);
        } else {
            LogC.info(TAG, "bindRechargeButtons:::moneys is null");
            emptyMoneyView.setVisibility(View.VISIBLE);
        }
        moneyLayout.setVisibility(View.GONE);
    }

    /**
     * A cached balance is shown as is, unless it is empty or the issuer is a known transport
     * issuer. In those cases the card is queried again, and the result arrives in
     * queryOfflineTrafficCardInfoCallback.
     */
    public final void queryBalance() {
        String balance = getCardBalanceText(getFormattedCardNo(2));
        if (TextUtils.isEmpty(balance) || IssuerInfoUtils.isKnownTransportIssuer(issuerId)) {
            balanceProgressView.setVisibility(View.VISIBLE);
            cardBalanceView.setVisibility(View.GONE);
            cardOperateLogicApi.queryOfflineTrafficCardInfo(issuerId, 2, this);
        } else {
            showCardBalance(balance);
        }
    }

    public final void sendProgressMessage(boolean visible) {
        // Posted to localHandler as UPDATE_BALANCE with a Boolean obj, so the visibility change
        // runs on the handler's thread and not the caller's.
        Message mess = localHandler.obtainMessage();
        mess.obj = visible;
        mess.what = UPDATE_BALANCE;
        localHandler.sendMessage(mess);
    }

    public final void showRechargeNotice() {
        // Only the first notice is shown. LinkMovementMethod is needed for the tel links in the
        // span to react to taps.
        List<CardNotice> noticeList = getCardNoticeList();
        if (noticeList.isEmpty()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            noticeContentView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString notice = AlignedTextUtils.createNoticeTelLinks(getContext(), noticeList.get(0));
            noticeContentView.setText(notice);
            noticeContentView.setOnClickListener(view -> onNoticeClick(view));
        }
    }

    public final void bindMoneyToButton(int btnId, RechargeMoney money) {
        // btnId 0 only picks the best coupon and tags no button. Without money buttons nothing
        // happens. Otherwise every button whose id matches gets the money as its tag.
        if (btnId == 0 && this.hasMoneyButtons) {
            pickBestCoupon(money);
        } else if (!this.hasMoneyButtons) {
        } else {
            pickBestCoupon(money);
            List<Button> btnList = this.rechargeBtnManage.getButtonList();
            if (btnList != null && !btnList.isEmpty()) {
                for (int i = 0; i < btnList.size(); i++) {
                    Button button = btnList.get(i);
                    if (btnId == button.getId()) {
                        button.setTag(money);
                    }
                }
            }
        }
    }

    public final void initQuickPayView() {
        LogC.info(TAG, "initQuickPayView quickPayConfig");
        if (this.quickPayConfig == null) {
            LogC.info(TAG, "initQuickPayView quickPayConfig is null");
            return;
        }
        // The key is the SHA-256 hex of a fixed prefix plus the user id, so the quick-pay switch
        // state is stored per account.
        String saveKey = CommonUtil.sha256Hex("transportation_recharge_quickpay_"
                + AccountManager.getInstance().getUserIdFromPreferences(context));
        String value = NFCPreferences.getInstance(context).getString(saveKey, "");
        // Hidden unless benefits are loaded and the config switch is on. isQuickPayDisabled hides
        // it as well.
        boolean isSupportQuickPay = this.benefitsLoaded &&
                this.quickPayConfig.getSwitchValue(context);
        LogC.info(TAG, "isSupportQuickPay:" + isSupportQuickPay);
        if (!isSupportQuickPay || this.isQuickPayDisabled) {
            hwpayBannerView.setVisibility(View.GONE);
            return;
        }
        // When this returns true, the bar has been handled there and none of the quick-pay fields
        // below are set.
        if (displayHwQuickPayBar()) {
            return;
        }
        quickPayTitleView.setMultiText(this.quickPayConfig.getTitle());
        if (StringUtil.isEmpty(this.quickPayConfig.getUrl(), true)) {
            quickPayTipsIcon.setVisibility(View.GONE);
        } else {
            quickPayTipsIcon.setVisibility(View.VISIBLE);
            quickPayTipsIcon.setContentDescription(quickPayDescription);
        }
        String label = this.quickPayConfig.getLabel();
        String description = this.quickPayConfig.getDescription();
        boolean defaultSelected = false;
        boolean inDrawAndDmp = false;
        String dmpCode = "";
        QuickPayConfig.DMPCfg config2 = this.quickPayConfig.getDmpCfg();
        if (config2 != null) {
            // Default-on applies only when getDefaultOnDmp is non-empty and all of its codes are
            // in hideQuickPayList.
            defaultSelected = !StringUtil.isEmpty(this.quickPayConfig.getDefaultOnDmp(), true) &&
                    UserDrawUtil.containsAllDrawCodes(this.hideQuickPayList, this.quickPayConfig.getDefaultOnDmp());
            dmpCode = config2.getDmp();
            long startTime = TimeUtil.parseDateTimeToMillis(config2.getStartTime());
            long endTime = TimeUtil.parseDateTimeToMillis(config2.getEndTime());
            // Both bounds are exclusive: the window is open only strictly after the start time and
            // strictly before the end time.
            inDrawAndDmp = startTime < System.currentTimeMillis() && System.currentTimeMillis() < endTime;
        }
        // The DMP label and description replace the defaults only inside the window, with a
        // non-empty code fully contained in hideQuickPayList.
        if (inDrawAndDmp && !StringUtil.isEmpty(dmpCode, true) &&
                UserDrawUtil.containsAllDrawCodes(hideQuickPayList, dmpCode)) {
            description = config2.getDesc();
            label = config2.getLabel();
        }
        priceTextView.setMultiText(description);
        if (StringUtil.isEmpty(label, true)) {
            quickPayLabelTv.setVisibility(View.GONE);
        } else {
            quickPayLabelTv.setVisibility(View.VISIBLE);
            // One line normally, five in elder mode, so the label is not cut off at larger text
            // sizes.
            int maxlines = 1;
            if (ElderModeUtil.isElderModeActive()) {
                maxlines = 5;
            }
            quickPayLabelTv.setMaxLines(maxlines);
            quickPayLabelTv.setMultiText(label);
        }
        setupQuickPaySwitch(saveKey, value, defaultSelected);
        setQuickPaySwitchListener(saveKey);
    }

    public final void bindViews(Boolean fromSuccessCallback) {
        // Dialogs are dismissed only on the success path, but isDialogDismissed is set either way.
        if (fromSuccessCallback) {
            dismissProgressDialogs();
        }
        LogC.info(TAG, "bindViews, dismiss dialog.");
        this.isDialogDismissed = true;
        UIUtil.runOnUiThread(() -> refreshRechargeView());
        // Releases task 2 of applyOrderCondition whatever the source of the call. The view refresh
        // itself is posted to the UI thread.
        applyOrderCondition.completeTask(2);
    }

    public final void showUnfinishedOrderDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vertical_tips,
                null);
        HwDialogInterface dialog = WidgetBuilder.createDialog(getContext());
        dialog.setMessage(R.string.transportation_unfinfished_order_handle_global);
        dialog.setCustomContentView(view);
        ElderViewAdapter.applyElderDialogTips(view, dialog);
        // The dialog is shown before its buttons are wired. The buttons come from the custom view,
        // not from the dialog's own buttons.
        dialog.show();
        Button firstButton = view.findViewById(R.id.tips_1);
        firstButton.setOnClickListener(view1 -> onDialogConfirmClick(dialog, view1));
        Button secondButton = view.findViewById(R.id.tips_2);
        // cardInfoLoaded is passed by value, so this listener keeps the value from when the dialog
        // opened.
        secondButton.setOnClickListener(
                new DialogInterfacePositiveListener(this, this.trafficCardInfo, this.cardInfoLoaded, this.issuerId,
                        dialog));
        Button thirdButton = view.findViewById(R.id.tips_3);
        thirdButton.setOnClickListener(view1 -> onTipsThreeClick(dialog, view1));
    }

    public final void handleOrderResult(OrderHandleResultInfo orderHandleResultInfo) {
        // After a swipe the result is handled 2000 ms later through FEED_BACK, not right away.
        if (this.fromSwipe) {
            Message message = new Message();
            message.what = FEED_BACK;
            message.obj = orderHandleResultInfo;
            this.localHandler.sendMessageDelayed(message, FEED_BACK_DELAY);
            return;
        }
        dealRechargeRetryResult(orderHandleResultInfo);
    }

    public String getApplyOrderErrorMessage(int resultCode, ErrorInfo errorInfo) {
        // For the limit error, the message shows the issuer's limit formatted as money with the
        // currency symbol. currencyBean must already be set.
        if (resultCode == RECHARGE_LIMIT_ERROR) {
            GetRechargeBean bean = rechargeBean;
            NolAmountInfo.EpurseParamBean epurseParam = bean != null ? bean.getEpurseParam() : null;
            int limit = IssuerInfoUtils.getRechargeLimit(getContext(), issuerId, epurseParam);
            String limitText = TransportMoneyUtil.getInstance().formatMoney(String.valueOf(limit));
            return getString(R.string.transportation_recharge_limit, currencyBean.getCurrencySymbol() + limitText);
        }
        // Fallback order: the recharge error text, then the server's display overview, then the
        // local error table's display message, then its error message, and last the generic
        // apply-order failure string.
        String message = getRechargeErrorMessage(resultCode, false, false);
        if (StringUtil.isEmpty(message, true) && errorInfo != null
                && !StringUtil.isEmpty(errorInfo.getDisplayOverview(), true)) {
            message = errorInfo.getDisplayOverview();
        }
        if (StringUtil.isEmpty(message, true)) {
            TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.getTrafficErrorInfo(context, resultCode);
            if (!StringUtil.isEmpty(trafficErrorInfo.getErrorDesc(), true)) {
                message = trafficErrorInfo.getErrorDesc();
            } else if (!StringUtil.isEmpty(trafficErrorInfo.getErrorMessage(), true)) {
                message = trafficErrorInfo.getErrorMessage();
            } else {
                message = context.getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
            }
        }
        return message;
    }

    @HAInstrumented
    public final void onPendantClick(TransPendantServiceCardBean bean, Activity activity, View view) {
        // The click is recorded before the pendant is hidden. clickOnView reports the click to
        // analytics.
        BusPendentUtil.recordCloseDuration(bean, activity.getApplicationContext());
        pendantLayout.setVisibility(View.GONE);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo info) {
        LogC.info(TAG, "queryOfflineTrafficCardInfoCallback resultCode is " + resultCode);
        // Each timeout schedules another query on the UI thread and returns, so LOCK_CUSTOM
        // stays held until a later result arrives.
        if (resultCode == BALANCE_TIME_OUT) {
            // The balance query timed out: query again on the UI thread
            UIUtil.runOnUiThread(() -> queryOfflineCardInfo());
            return;
        }
        // A success code alone is not enough; a missing balance falls through to the failure path.
        if (resultCode == 0 && info.getBalance() != null) {
            showCardBalance(String.valueOf(info.getBalance()));
            return;
        }
        // Only this failure path releases LOCK_CUSTOM in this method.
        cardBalanceView.setText("--");
        LogC.info(TAG, "queryOfflineTrafficCardInfoCallback balance fail or balance is null");
        customAmountInputCondition.completeTask(LOCK_CUSTOM);
    }

    public HwButton closeButton;

    public int stateCode;

    public boolean hasPendingAction = false;

    /**
     * Routes fragment messages by what value to the first switch and then to the UI, result and
     * card dispatchers.
     */
    public class LocalHandler extends Handler {
        public final WeakReference<NormalRechargeFragment> activityRef;

        public LocalHandler(NormalRechargeFragment context) {
            activityRef = new WeakReference<>(context);
        }

        public void callFinishActivity(NormalRechargeFragment fragment) {
            NormalRechargeFragment.callFinishActivity(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The handler is an inner class, so NormalRechargeFragment.this is reachable
            // regardless; the weak reference is only checked here as an early exit once it has
            // been cleared.
            NormalRechargeFragment activity = activityRef.get();
            if (activity == null) {
                LogC.errorWithFlagRaw("NormalRechargeFragment", "activity is null", false);
                return;
            }
            if (NormalRechargeFragment.this.isDetached()) {
                LogC.errorWithFlagRaw("NormalRechargeFragment", "handleMessage, fragment is isDetached", false);
                return;
            }
            switch (msg.what) {
                case 104:
                    NormalRechargeFragment.dismissProgress(NormalRechargeFragment.this, balanceProgressDialog);
                    int returnCode = msg.arg1;
                    LogC.info("NormalRechargeFragment", "NormalRechargeFragment:handler:HANDLE_CLOSE_GET_PAY_TYPE_RESULT"
                            + ", returnCode=" + returnCode);
                    // 0 mean get payment info success
                    if (0 != returnCode) {
                        NormalRechargeFragment.callShowErrorDialog(NormalRechargeFragment.this,
                            BaseCommonContext.getContext().getResources().getString(
                            R.string.nfc_get_pay_type_failed));
                        return;
                    }

                    NormalRechargeFragment.invokeUpdateState(NormalRechargeFragment.this);
                    break;
                case 116:
                    NormalRechargeFragment.dismissProgress(NormalRechargeFragment.this, progressDialog18);
                    // The same code "95030" appears in the tip text and is passed as the error
                    // code. Closing the dialog finishes the activity.
                    String alertContent = NormalRechargeFragment.getFragmentContext(NormalRechargeFragment.this).getString(
                            R.string.transportation_get_cplc_failed_tips, "95030");
                    String errorCode = "95030";
                    NormalRechargeFragment fragment = NormalRechargeFragment.this;
                    NormalRechargeFragment.invokeShowDialog(NormalRechargeFragment.this, alertContent, activity,
                            errorCode, () -> callFinishActivity(fragment));
                    return;
                case 204:
                    NormalRechargeFragment.callUpdateProductInfo(NormalRechargeFragment.this,
                            (CardProductInfoItem) msg.obj);
                    break;
                case 107:
                    // A query result without a payload is ignored, and the sub-dispatchers still
                    // run.
                    if (msg.obj == null) {
                        break;
                    }

                    Map result = (Map) msg.obj;
                    NormalRechargeFragment.handleQueryResult(NormalRechargeFragment.this, result);
                    break;
                default:
                    // do nothing
                    break;
            }
            // All three sub-dispatchers run for every message that gets past the first switch, so
            // a what value must be handled in only one of the four switches. The returns above
            // (104 failure, 116) skip them entirely.
            handleUiMessage(msg);
            handleResultMessage(msg);
            handleCardMessage(msg);
        }

        /**
         * auto retry
         */
        public final void onAutoRetryResult(Boolean success) {
            // The argument is unboxed, so a null result throws. On success payment is disabled
            // first, then the button is disabled on the UI thread because the callback may arrive
            // on another thread.
            if (success) {
                NormalRechargeFragment.setConfirmButtonEnabled(NormalRechargeFragment.this, false);
                UIUtil.runOnUiThread(this::disableRechargeButton);
            }
        }

        /**
         * disable recharge button
         */
        public final void disableRechargeButton(){
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(
                NormalRechargeFragment.getAmountDetailView(NormalRechargeFragment.this).getConfirmButton(),
                false);
            NormalRechargeFragment.getBottomLayout(NormalRechargeFragment.this).setEnabled(false);
        }

        /**
         * disable recharge button and hide the recharge button area
         */
        public final void hideNoticeView(){
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(
                NormalRechargeFragment.getAmountDetailView(NormalRechargeFragment.this).getConfirmButton(),
                false);
            NormalRechargeFragment.getRechargeBtnManage(NormalRechargeFragment.this).setContainerVisibility(View.GONE);
        }

        public final void handleResultMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 112:
                    if (msg.obj == null) {
                        LogC.info("NormalRechargeFragment", "handleMessage2 content is null");
                        // A message without a payload is reported with -1 for both codes and the
                        // last error info.
                        NormalRechargeFragment.invokeErrorHandler(NormalRechargeFragment.this, -1, -1,
                            NormalRechargeFragment.this.lastErrorInfo);
                    } else {
                        // Both "resultCode" and "newResultCode" must be present, because they are
                        // unboxed to int and a missing key throws.
                        Map<String, Integer> map = (Map<String, Integer>) msg.obj;
                        int resultCode = map.get("resultCode");
                        int newResultCode = map.get("newResultCode");
                        NormalRechargeFragment.invokeErrorHandler(NormalRechargeFragment.this, resultCode,
                            newResultCode, NormalRechargeFragment.this.lastErrorInfo);
                    }
                    break;
                case 103:
                    queryUnfinishedOrders();
                    break;
                case 113:
                    if (msg.obj == null) {
                        // A null payload is passed on as null, so handlePayResult must accept a
                        // missing result.
                        NormalRechargeFragment.handlePayResult(NormalRechargeFragment.this, null);
                    } else {
                        OrderHandleResultInfo queryXOResultInfo = (OrderHandleResultInfo) msg.obj;
                        NormalRechargeFragment.handlePayResult(NormalRechargeFragment.this, queryXOResultInfo);
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        public final void handleCardMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 111:
                    NormalRechargeFragment.handleRechargeRequest(NormalRechargeFragment.this);
                    break;
                case 1001:
                    NormalRechargeFragment.dismissProgress(NormalRechargeFragment.this, progressDialog18);
                    // The URL is stored under "cardDetail_url" before the detail page is opened.
                    NFCPreferences.getInstance(NormalRechargeFragment.getFragmentContext(NormalRechargeFragment.this))
                            .putString("cardDetail_url", (String) msg.obj);
                    String cardDetailUrl = (String) msg.obj;
                    QueryDicUtil.openCardDetail(NormalRechargeFragment.getFragmentContext(NormalRechargeFragment.this),
                            cardDetailUrl, NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this));
                    break;
                case 4357:
                    // Only a Boolean payload shows or hides the balance's progress. Anything else is ignored.
                    if (msg.obj instanceof Boolean) {
                        NormalRechargeFragment.onQuickPaySwitched(NormalRechargeFragment.this, (Boolean) msg.obj);
                    }
                    break;
                case 114:
                    NormalRechargeFragment.updateCommissionRate(NormalRechargeFragment.this);
                    break;
                case 115:
                    NormalRechargeFragment.checkPayTypeResult(NormalRechargeFragment.this);
                    break;
                case 65557:
                    // A String payload is stored as the retry recharge money. The page is
                    // refreshed even when no payload came with the message.
                    if (msg.obj instanceof String) {
                        NormalRechargeFragment.setRetryRechargeMoneyYuan(NormalRechargeFragment.this, (String) msg.obj);
                        LogC.info("NormalRechargeFragment", "handleMessage3 retryOrderRechargeMoneyYuan:"
                                + !TextUtils.isEmpty(NormalRechargeFragment.getRetryRechargeMoneyYuan(NormalRechargeFragment.this)));
                    }
                    NormalRechargeFragment.callRefreshRechargeView(NormalRechargeFragment.this);
                    break;
                case 65558:
                    NormalRechargeFragment.callRefreshRechargeView(NormalRechargeFragment.this);
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        public final void handleUiMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 60:
                    NormalRechargeFragment.onRefreshMainShow(NormalRechargeFragment.this);
                    break;
                case 41:
                    // dismiss loading dialog
                    LogC.info("NormalRechargeFragment", "Dismiss progressDialog loading");
                    // Once this message arrives the payment counts as in progress, so a later
                    // 65568 message no longer dismisses the dialog or shows the network error
                    // toast.
                    NormalRechargeFragment.callResetPayState(NormalRechargeFragment.this);
                    NormalRechargeFragment.setPaymentInProgress(NormalRechargeFragment.this, true);
                    NormalRechargeFragment.dismissProgress(NormalRechargeFragment.this, progressDialog18);
                    // deal with unclaimed coupons
                    NormalRechargeFragment.getUnclaimedCouponPresenter(NormalRechargeFragment.this)
                        .showToast(getActivity());
                    break;
                case 999:
                    // dismiss balance loading dialog
                    NormalRechargeFragment.dismissAccountDialog(NormalRechargeFragment.this,
                        NormalRechargeFragment.this.balanceProgressDialog);
                    break;
                case 106:
                    // The payload must be a Float alpha value, because it is cast without a check.
                    BackgroundAlphaUtil.setBackgroundAlpha(getActivity(),
                        (Float) msg.obj);
                    break;
                case 65568:
                    // Acts only while the loading dialog is still up and no payment has started;
                    // otherwise a late arrival of this message is ignored.
                    if (progressDialog18.isShowing()
                            && !NormalRechargeFragment.checkPaymentInProgress(NormalRechargeFragment.this)) {
                        NormalRechargeFragment.dismissProgress(NormalRechargeFragment.this, progressDialog18);
                        ToastManager.showToastText(NormalRechargeFragment.getFragmentContext(NormalRechargeFragment.this),
                                NormalRechargeFragment.this.getResources().getString(
                                R.string.transportation_toast_request_net_error));
                        // Disables the confirm button and hides the recharge button area so the
                        // user cannot retry from this page after the network error.
                        UIUtil.runOnUiThread(() -> hideNoticeView());
                    }
                    break;
                case 65561:
                    // get card detail info
                    if (NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this) == null
                            || NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this)
                            .getIssuerInfo() == null) {
                        return;
                    }

                    NormalRechargeFragment.getStopServiceManager(NormalRechargeFragment.this)
                            .queryStopService(NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this)
                            .getIssuerInfo()
                            .getIssuerId(), this::onAutoRetryResult);
                    break;
                case 65559:
                    LogC.logInfoWithFlag("NormalRechargeFragment", "QUERY_AUTO_RETRY_SUCCESS retryAuto : "
                            + NormalRechargeFragment.retryAutoOf(NormalRechargeFragment.this), false);
                    // Auto retry starts only when the fragment's auto-retry flag is set; otherwise
                    // the message is only logged.
                    if (NormalRechargeFragment.retryAutoOf(NormalRechargeFragment.this)) {
                        NormalRechargeFragment.startAutoRetry(NormalRechargeFragment.this);
                    }
                    break;
                case 105:
                    NormalRechargeFragment.onPayOrderCompleted(NormalRechargeFragment.this);
                    break;
                case 300:
                    NormalRechargeFragment.onUserInfoChanged(NormalRechargeFragment.this);
                    break;
                case 888:
                    NormalRechargeFragment.invokeRefreshViews(NormalRechargeFragment.this);
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        public final void queryUnfinishedOrders() {
            // All five conditions must hold: a pending WeChat Pay request, a non-empty issuer id,
            // a pending order and an operate API. Otherwise nothing happens.
            if (NormalRechargeFragment.isWaitingForWxPay(NormalRechargeFragment.this)
                    && WXPayManager.getInstance().isRequest()
                    && !TextUtils.isEmpty(NormalRechargeFragment.issuerIdOf(NormalRechargeFragment.this))
                    && NormalRechargeFragment.getTrafficOrder(NormalRechargeFragment.this) != null
                    && NormalRechargeFragment.cardOperateApiOf(NormalRechargeFragment.this) != null) {
                // The request flag is cleared before querying, so the same WeChat Pay request
                // triggers the unfinished-order query only once.
                WXPayManager.getInstance().setIsRequest(false);
                // The finish flag is cleared and recharge is forced before the query starts, so
                // the callbacks of queryAndHandleUnfinishedOrders see these values.
                NormalRechargeFragment.setFinishFlag(NormalRechargeFragment.this, false);
                NormalRechargeFragment.setForceRecharge(NormalRechargeFragment.this, true);
                LogC.info("NormalRechargeFragment", "user recharge to function");
                NormalRechargeFragment.callShowProgressDialog(NormalRechargeFragment.this,
                        NormalRechargeFragment.this.balanceProgressDialog,
                        NormalRechargeFragment.this.getString(R.string.nfc_loading), true, null);
                String dialogTitle = "Use queryAndHandleUnfinishedOrders, "
                            + "because user recharge to function, card issue is "
                            + NormalRechargeFragment.issuerIdOf(NormalRechargeFragment.this)
                            + ", from NormalRechargeFragment";
                NormalRechargeFragment.getCardOperateLogicApi(NormalRechargeFragment.this).queryAndHandleUnfinishedOrders(
                        NormalRechargeFragment.issuerIdOf(NormalRechargeFragment.this), 1, true,
                        NormalRechargeFragment.this, dialogTitle);
            }
        }
    }

    @Override
    public void onPositiveClick() {
        // go to one key
        TransportJumpUtil.openOneKeyRecovery(getActivity(), "com.huawei.bus.intent.action.RCOVER_HOME");
    }

    public final void showUpdateBusCardDialog(HwDialogInterface hdi) {
        LayoutInflater suggestLayout = LayoutInflater.from(context);
        View updateSuggestView = suggestLayout.inflate(
            R.layout.transportation_update_buscard_dialog, null);
        TextView tvSuggestOne = updateSuggestView.findViewById(R.id.tv_suggest_one);
        // Locale.ROOT keeps the step numbers 1 and 2 formatted as ASCII digits whatever the device
        // locale.
        tvSuggestOne.setText(String.format(Locale.ROOT,
            getString(R.string.transportation_upgrade_buscard_suggest_one), 1));
        TextView tvSuggestTwo = updateSuggestView.findViewById(R.id.tv_suggest_two);
        tvSuggestTwo.setText(String.format(Locale.ROOT,
            getString(R.string.transportation_upgrade_buscard_suggest_two), 2));
        hdi.setCustomContentView(updateSuggestView);
        hdi.setTitle(R.string.transportation_update_buscard_free);
        // The dialog can be left only through its buttons: cancel dismisses it, and upgrade calls
        // onRechargeDialogCancel.
        hdi.setCanceledOnTouchOutside(false);
        hdi.setNegativeButton(R.string.nfc_cancel, new UpdateBusCardDialogDismiss());
        hdi.setPositiveButton(R.string.transportation_upgrade_buscard, this::onRechargeDialogCancel);
        // The destroyed flag is set when the dialog is shown, before the user picks either button.
        destroyed = true;
        hdi.show();
    }

    /**
     * called when the get pay type dialog is cancelled
     *  @param dialog   Dialog
     */
    public final void onGetPayTypeDialogCancel(DialogInterface dialog) {
        LogC.info("NormalRechargeFragment", "onClickDoRecharge, cancel get pay type dialog. isGetPayTypeSuccess="
                        + isGetPayTypeSuccess);
    }

    /**
     * update pay info
     *
     * @param isShowProduct
     *            is show product
     */
    public final void updatePayInfo(boolean isShowProduct) {
        // Without issueMoney no amounts are updated, but the pay dialog is still shown with
        // whatever the payment info already holds.
        if (issueMoney != null) {
            // add commission
            paymentInfo.setServiceFee(commission.getFeeAsInt());

            // A shown product charges payAmount; otherwise the issue money's pay money is used.
            // For example, with payAmount 5000 and pay money 3000, this gives 5000 when
            // isShowProduct is true and 3000 when it is false.
            paymentInfo.setPremount(isShowProduct ? payAmount : issueMoney.getPayMoney());

            // huawei pay use
            paymentInfo.setHwPayPreAmount(
                isHwPayPreAmountEnabled() ? payAmount : issueMoney.getPayMoney());

            // actual pay amounts
            selectPayMethodFragment.updatePayAmounts(
                isShowProduct ? payAmount : issueMoney.getPayMoney(),
                couponMoney, isShowProduct, issueMoney.getPayMoney());
            paymentInfo.setCouponSubTitle(couponSubTitle);

            // refresh pay amount info
            selectPayMethodFragment.refreshPayInfo();
            // The payment info is handed over after the refresh, with the service fee, amounts and
            // coupon subtitle already set.
            selectPayMethodFragment.setTrafficPaymentInfo(paymentInfo);
        }
        setNavigationBarColor2(0);
        // The hosting activity must be a TransportationCardRechargeActivity, or the cast throws. A
        // null activity (fragment detached) only skips showing the dialog.
        TransportationCardRechargeActivity activity = (TransportationCardRechargeActivity) getActivity();
        if (activity != null) {
            activity.showSelectPayDialog(selectPayMethodFragment);
        }
    }

    public final void showTrafficPendant(Activity activity, List<TransPendantServiceCardBean> pendantCardList) {
        if (rootView == null) {
            LogC.info("NormalRechargeFragment", "showTrafficPendant view is null");
            return;
        }
        pendantLayout = rootView.findViewById(R.id.rl_traffic_pendant);

        // A ViewStub can be inflated only once. The layout is looked up first, so later calls
        // reuse the inflated view instead of inflating again.
        if (pendantLayout == null) {
            ((ViewStub) rootView.findViewById(R.id.vs_recharge_pendant)).inflate();
            pendantLayout = rootView.findViewById(R.id.rl_traffic_pendant);
        }
        // The pendant stays hidden here on every path. No branch in this method makes the layout
        // visible.
        pendantLayout.setVisibility(View.GONE);

        pendantImage = rootView.findViewById(R.id.img_pendant);
        closeButton = rootView.findViewById(R.id.img_pendant_close);
        BusPendentUtil.tintWhiteIcon(activity.getApplicationContext(), closeButton.getBackground());
        if (ListUtils.isEmpty(pendantCardList)) {
            pendantLayout.setVisibility(View.GONE);
            return;
        }
        // Both pendant-shown flags are reset before the current pendant is chosen for this scene.
        BusPendentUtil.setGiftPendantShow(false);
        BusPendentUtil.setCommonPendantShow(false);
        String scences = "rechargeActivity";
        TransPendantServiceCardBean card = BusPendentUtil.getCurrentPendant(
            activity.getApplicationContext(), pendantCardList, scences, issuerId);
        // A missing card or an empty URL hides the pendant and loads no image.
        if (card == null || StringUtil.isEmpty(card.getUrl(), true)) {
            pendantLayout.setVisibility(View.GONE);
            return;
        }
        RequestOptions diskCacheStrategy = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        WalletImageRequest walletImageRequest = new WalletImageRequest(
            false, "showTrafficPendant", activity.getApplicationContext(), pendantImage);
        WalletImageLoader.loadImage(walletImageRequest.setRequestOptions(diskCacheStrategy)
            .setUrl(card.getImageIcon())
            .setListener(new PicRequestListener(pendantLayout)));
        // Only cards scoped to "rechargeActivity" or "all" keep their close button and click
        // handlers. Other scopes hide the layout, even though the image load above has already
        // started.
        if (!TextUtils.equals(scences, card.getConfigScopeId()) && !TextUtils.equals("all", card.getConfigScopeId())) {
            pendantLayout.setVisibility(View.GONE);
            return;
        }
        int isCloseIconVisibility;
        if (card.getCloseIcon()) {
            isCloseIconVisibility = View.VISIBLE;
        } else {
            isCloseIconVisibility = View.GONE;
        }
        closeButton.setVisibility(isCloseIconVisibility);
        // The tint applied earlier is on the old background, which is replaced here by the
        // ic_public_close drawable.
        closeButton.setBackground(AppCompatResources.getDrawable(BaseCommonContext.getContext(),
            ResourceUtil.getDrawableId(BaseCommonContext.getContext(), "ic_public_close")));
        pendantImage.setVisibility(View.VISIBLE);
        pendantImage.setOnClickListener(view -> onPendantCardClick(card, activity, view));
        closeButton.setOnClickListener(view -> onPendantClick(card, activity, view));
    }

    public final void queryCardNotice() {
        CardInfoManagerApi cardInfoManagerApi = this.cardInfoManagerApi;
        // Without a card info API no notice is requested and this fragment gets no notice
        // callback.
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi.queryCardNotice(issuerId, "1", this);
        }
    }
    public int currentState;
    public View contentView;
    public HwProgressDialogInterface bankProgressDialog;

    public class RechargeQueryBankInfoCall implements QueryBankInfoCallBack {

        /**
         * Dismisses the bank progress dialog before querying again, so a new query never starts
         * under a stale spinner.
         */
        public final void dismissAndQueryBankInfo() {
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            NormalRechargeFragment.dismissProgressDialogOf(fragment, fragment.bankProgressDialog);
            NormalRechargeFragment.this.queryOctopusBankInfo();
        }

        private RechargeQueryBankInfoCall() {
        }

        @Override // com.huawei.wallet.transportationcard.function.octopus.QueryBankInfoCallBack
        public void onQueryResult(int retCode) {
            // This callback may arrive after the activity is gone. The guard drops it then, and
            // otherwise the dialog dismissal and re-query are posted to the UI thread.
            if (NormalRechargeFragment.this.getActivity() != null && !NormalRechargeFragment.this.getActivity().isFinishing()) {
                NormalRechargeFragment.this.getActivity().runOnUiThread(() -> dismissAndQueryBankInfo());
            }
        }

        @Override // com.huawei.wallet.transportationcard.function.octopus.QueryBankInfoCallBack
        public void onOpenTypeSelected(int type) {
            // Type 200 re-runs the bank info query directly. Any other type asks for supported
            // banks using the first AppInfo of the temporary card's issuer, so that list must not
            // be empty.
            if (200 == type) {
                NormalRechargeFragment.this.queryOctopusBankInfo();
                return;
            }
            NormalRechargeFragment.getOctopusBankInfoManager(NormalRechargeFragment.this)
                    .openApp(NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this).getIssuerInfo().getAppInfos().get(0));
        }
    }

    /**
     * Static nested class holding the fragment only through a WeakReference, so a dialog that
     * outlives the fragment does not keep it alive.
     */
    public static class DialogInterfacePositiveListener implements View.OnClickListener {
        public final WeakReference<NormalRechargeFragment> fragmentRef;
        public final boolean isSuccess;
        public final String payChannel;
        public final TrafficCardInfo cardInfo;
        public final HwDialogInterface dialog;

        public DialogInterfacePositiveListener(NormalRechargeFragment fragment, TrafficCardInfo trafficCardInfo, boolean z, String str, HwDialogInterface hwDialogInterface) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.isSuccess = z;
            this.payChannel = str;
            this.cardInfo = trafficCardInfo;
            this.dialog = hwDialogInterface;
        }

        @Override // android.view.View.OnClickListener
        @HAInstrumented
        public void onClick(View view) {
            // The dialog is dismissed first on every path, including when the fragment is gone or
            // the amount query failed.
            HwDialogInterface hwDialogInterface = this.dialog;
            if (hwDialogInterface != null) {
                hwDialogInterface.dismiss();
            }
            // The fragment may already be collected; then the click is only recorded for analytics
            // and no recharge starts.
            NormalRechargeFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                ViewClickInstrumentation.clickOnView(view);
            } else if (!this.isSuccess) {
                NormalRechargeFragment.callShowErrorDialog(fragment, fragment.getString(com.huawei.wallet.transportationcard.R.string.nfc_get_recharge_amount_failed));
                ViewClickInstrumentation.clickOnView(view);
            } else {
                // Cards with several pay methods open the pay method page, the others recharge directly.
                if (this.cardInfo != null && ((14 == this.cardInfo.getMode() && "t_sh_01".equals(this.payChannel)) || ((20 == this.cardInfo.getMode() || 22 == this.cardInfo.getMode()) && !TextUtils.isEmpty(this.cardInfo.getTrafficPayType())))) {
                    LogC.info("NormalRechargeFragment", "dialog recharge isMultiPayMode is ok");
                    fragment.showPayMethodPage();
                } else {
                    LogC.info("NormalRechargeFragment", "recharge isHasUnfinishedOrders DialogInterface onclick");
                    LogC.info("NormalRechargeFragment", "dialog recharge isMultiPayMode is not ok");
                    // Clears the previous order and its finish and force flags so startRecharge
                    // begins a fresh order, not a retry of an old one.
                    NormalRechargeFragment.setTrafficOrder(fragment, null);
                    NormalRechargeFragment.setFinishFlag(fragment, false);
                    NormalRechargeFragment.setForceRecharge(fragment, false);
                    NormalRechargeFragment.setRechargeType(fragment, 3);
                    // The transaction id is derived for recharge type 3, the same type set on the
                    // line before, so these two values must change together.
                    NormalRechargeFragment.setTransactionId(fragment, PayChannelUtil.getPayChannelDisplayName(3, NormalRechargeFragment.getPromotionInfos(fragment)));
                    NormalRechargeFragment.callStartRecharge(fragment);
                }
                // Every branch records the click exactly once, right before it returns.
                ViewClickInstrumentation.clickOnView(view);
            }
        }
    }

    public static class PicRequestListener implements RequestListener<Drawable> {
        public final RelativeLayout layout;

        public PicRequestListener(RelativeLayout relativeLayout) {
            this.layout = relativeLayout;
        }

        /**
         * Returning false from both Glide callbacks lets Glide still update the target itself. The
         * listener only toggles the container: 8 (GONE) hides it on failure, and 0 (VISIBLE) shows
         * it once the image is ready.
         */
        @Override // com.bumptech.glide.request.RequestListener
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // A null layout is tolerated and only logged.
            if (this.layout == null) {
                LogC.info("NormalRechargeFragment", " PicRequestListener onLoadFailed layout is null ");
                return false;
            }
            LogC.info("NormalRechargeFragment", " PicRequestListener onLoadFailed, isFirstResource " + isFirstResource);
            this.layout.setVisibility(View.GONE);
            return false;
        }

        @Override // com.bumptech.glide.request.RequestListener
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean z) {
            if (this.layout == null) {
                LogC.info("NormalRechargeFragment", " PicRequestListener onResourceReady layout is null ");
                return false;
            }
            LogC.info("NormalRechargeFragment", " PicRequestListener onResourceReady isFirstResource: " + z);
            this.layout.setVisibility(View.VISIBLE);
            return false;
        }
    }

    public class RechargeOnPopListener implements AmountDetailView.OnPopListener {
        private RechargeOnPopListener() {
        }

        @Override // com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView.OnPopListener
        public void onPop() {
            AmountDetailView.PopDate popDate = new AmountDetailView.PopDate();
            // Prefers the stored recharge money and falls back to the current button selection. If
            // both are null, the detail view keeps its old data.
            popDate.issueMoney = NormalRechargeFragment.getIssueMoney(NormalRechargeFragment.this);
            if (popDate.issueMoney == null) {
                popDate.issueMoney = NormalRechargeFragment.getRechargeBtnManage(NormalRechargeFragment.this).getSelectedMoney();
            }
            if (popDate.issueMoney == null) {
                LogC.info("NormalRechargeFragment", "popDate.rechargeMoney is null");
                return;
            }
            // The coupon tip shows the pay money display string, grouped and prefixed with the
            // currency symbol.
            popDate.couponText = NormalRechargeFragment.getCurrencyBean(NormalRechargeFragment.this).getSymbol() + MoneyUtils.getGroupedAmount(popDate.issueMoney.getPayMoneyDispStr());
            popDate.commission = NormalRechargeFragment.getCommission(NormalRechargeFragment.this);
            popDate.commissionLabel = NormalRechargeFragment.getCommission(NormalRechargeFragment.this).getFeeText(NormalRechargeFragment.getCurrencyBean(NormalRechargeFragment.this).getSymbol());
            NormalRechargeFragment.getAmountDetailView(NormalRechargeFragment.this).bindData(popDate);
        }
    }

    public class OnCustAmtFocusChangedListener implements RechargeBtnManage.OnCustAmtFocusChangedListener {
        private OnCustAmtFocusChangedListener() {
        }

        @Override // com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage.OnCustAmtFocusChangedListener
        public void onCustAmtFocusChanged(boolean focus, boolean canRecharge, boolean isEmpty) {
            if (NormalRechargeFragment.this.getActivity() == null || NormalRechargeFragment.this.getActivity().isFinishing()) {
                LogC.info("NormalRechargeFragment", "getActivity error");
                return;
            }
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            NormalRechargeFragment.setIssueMoney(fragment, NormalRechargeFragment.getRechargeBtnManage(fragment).getSelectedMoney());
            if (NormalRechargeFragment.getIssueMoney(NormalRechargeFragment.this) == null) {
                LogC.info("NormalRechargeFragment", "onCustAmtFocusChangedListener mRechargeMoney is null");
                return;
            }
            // The real pay amount adds the commission fee to the pay money, both in fen. For
            // example, 1000 fen plus a 50 fen fee gives 1050 fen, shown as 10.50 yuan with the
            // currency symbol and grouping.
            NormalRechargeFragment.getAmountDetailView(NormalRechargeFragment.this).setRealPayMoney(NormalRechargeFragment.getCurrencyBean(NormalRechargeFragment.this).getSymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(NormalRechargeFragment.getIssueMoney(NormalRechargeFragment.this).getPayMoney() + NormalRechargeFragment.getCommission(NormalRechargeFragment.this).getFee())));
            // The open amount shows the recharge money alone, without the fee.
            NormalRechargeFragment.getAmountDetailView(NormalRechargeFragment.this).setOpenAmount(NormalRechargeFragment.getCurrencyBean(NormalRechargeFragment.this).getSymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(NormalRechargeFragment.getIssueMoney(NormalRechargeFragment.this).getRechargeMoney())));
            if (!focus) {
                NormalRechargeFragment.onCustAmtFocusLost(NormalRechargeFragment.this);
                // When focus leaves an empty custom amount field while custom amounts are enabled,
                // the selection is reset, so the stored money does not stay at a partial value.
                if (NormalRechargeFragment.isSupportCustomAmount(NormalRechargeFragment.this) && TextUtils.isEmpty(NormalRechargeFragment.getRechargeBtnManage(NormalRechargeFragment.this).getCustAmtInput().getText().toString())) {
                    NormalRechargeFragment.resetRechargeMoney(NormalRechargeFragment.this);
                }
            }
            // Loading is shown only when recharge is not possible and the input is empty.
            NormalRechargeFragment.setLoading(NormalRechargeFragment.this, !canRecharge && isEmpty);
        }
    }

    public class BusRechargeSubmitCoinPayCallBack implements SubmitCoinPayCallBack {
        private BusRechargeSubmitCoinPayCallBack() {
        }

        @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack
        public void onSubmitCoinPayResult(int coinPayResult, ErrorInfo coinPayOrderResult) {
            LogC.info("NormalRechargeFragment", "BusRechargeSubmitCoinPayCallBack coinPayResult :" + coinPayResult);
            // State is restored and progress hidden before branching, so both the success and the
            // failure dialog start with no spinner showing.
            NormalRechargeFragment.setupState(NormalRechargeFragment.this);
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            NormalRechargeFragment.dismissProgress(fragment, NormalRechargeFragment.getPayProgressDialog(fragment));
            if (coinPayResult == 0) {
                NormalRechargeFragment.onCoinPaySuccess(NormalRechargeFragment.this, 6);
            } else {
                NormalRechargeFragment failedFragment = NormalRechargeFragment.this;
                // The failure dialog receives the coin pay result code in both code positions, and
                // the server error info is passed along.
                NormalRechargeFragment.showRechargeFailDialog(failedFragment, failedFragment.getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge_fail_dialog_content), coinPayResult, coinPayResult, NormalRechargeFragment.this.getMoneyText(coinPayResult, false), 0, false, false, coinPayOrderResult, true, true);
            }
        }
    }

    public class CouponView implements ICouponView {
        private CouponView() {
        }

        @Override // com.huawei.wallet.transportationcard.function.coupon.presenter.ICouponView
        public void showState(int state) {
            HianalyticsUtil.reportSegmented("NormalRechargeFragment", "refreshCouponLayout " + state);
            // Maps coupon query states. 1 is a failure: coupon views are hidden and transfer is
            // not pending. 2 is success without data: views are hidden, transfer is pending and
            // the empty-data handling runs. 3 hides the state view and resets the money when no
            // coupon is available. 4 shows the unavailable state. Any other state changes nothing.
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        if (state == 4) {
                            NormalRechargeFragment.showCouponUnavailable(NormalRechargeFragment.this);
                        }
                    } else {
                        // Visibility 4 (INVISIBLE) keeps the view's layout space, while the
                        // payment condition view uses 8 (GONE) and gives its space up.
                        NormalRechargeFragment.getCouponStateView(NormalRechargeFragment.this).setVisibility(View.INVISIBLE);
                        NormalRechargeFragment.setTransferPending(NormalRechargeFragment.this, true);
                        if (!NormalRechargeFragment.hasAvailableCoupons(NormalRechargeFragment.this)) {
                            NormalRechargeFragment.resetRechargeMoney(NormalRechargeFragment.this);
                        }
                    }
                } else {
                    LogC.info("NormalRechargeFragment", "NormalRechargeFragment queryCouponInfo, success but no data");
                    NormalRechargeFragment.getCouponStateView(NormalRechargeFragment.this).setVisibility(View.INVISIBLE);
                    NormalRechargeFragment.getPaymentCondition(NormalRechargeFragment.this).setVisibility(View.GONE);
                    NormalRechargeFragment.setTransferPending(NormalRechargeFragment.this, true);
                    NormalRechargeFragment.handleEmptyCouponData(NormalRechargeFragment.this);
                }
            } else {
                LogC.info("NormalRechargeFragment", "NormalRechargeFragment queryCouponInfo, failed");
                NormalRechargeFragment.getCouponStateView(NormalRechargeFragment.this).setVisibility(View.INVISIBLE);
                NormalRechargeFragment.getPaymentCondition(NormalRechargeFragment.this).setVisibility(View.GONE);
                NormalRechargeFragment.setTransferPending(NormalRechargeFragment.this, false);
            }
        }

        @Override // com.huawei.wallet.transportationcard.function.coupon.presenter.ICouponView
        public void updateState(int oldState) {
        }
    }

    public class UnclaimedCouponView implements IUnclaimedCouponView {
        private UnclaimedCouponView() {
        }

        public final void showCouponSuccess(PopToast popToast, FragmentActivity activity, int couponId) {
            popToast.showMessage(activity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_coupon_success));
            // The presenter may be null; the claimed coupon is then not reported to it.
            if (NormalRechargeFragment.getUnclaimedCouponPresenter(NormalRechargeFragment.this) != null) {
                NormalRechargeFragment.getUnclaimedCouponPresenter(NormalRechargeFragment.this).onCouponClaimed(couponId);
            }
        }

        @Override // com.huawei.wallet.transportationcard.function.coupon.presenter.IUnclaimedCouponView
        public void showCouponStatus(int returnCode, int couponId) {
            FragmentActivity activity = NormalRechargeFragment.this.getActivity();
            if (activity != null) {
                LogC.info("NormalRechargeFragment", "refreshAfterGetCoupon, returnCode=" + returnCode);
                PopToast popToast = new PopToast(activity);
                if (returnCode == 0) {
                    // Only the toast is posted to the UI thread. The flag reset and both refreshes
                    // run at once on the calling thread, possibly before the toast appears.
                    activity.runOnUiThread(() -> showCouponSuccess(popToast, activity, couponId));
                    NormalRechargeFragment.setCouponClaiming(NormalRechargeFragment.this, false);
                    NormalRechargeFragment.refreshCouponDisplay(NormalRechargeFragment.this);
                    NormalRechargeFragment.getHuaweiPayViewManager(NormalRechargeFragment.this).refresh();
                } else if (returnCode == 11113025) {
                    activity.runOnUiThread(() -> showNoCouponToast(popToast, activity));
                } else if (returnCode == 11113022) {
                    activity.runOnUiThread(() -> showSizeLimitToast(popToast, activity));
                } else if (returnCode == 11113021) {
                    activity.runOnUiThread(() -> showActivityEndedToast(popToast, activity));
                } else {
                    activity.runOnUiThread(() -> showCouponFailedToast(popToast, activity));
                }
            }
        }

        public static void showCouponFailedToast(PopToast popToast, FragmentActivity fragmentActivity) {
            popToast.showMessage(fragmentActivity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_coupon_failed));
        }

        public static void showActivityEndedToast(PopToast popToast, FragmentActivity fragmentActivity) {
            popToast.showMessage(fragmentActivity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_activity_ended_failed));
        }

        public static void showSizeLimitToast(PopToast popToast, FragmentActivity fragmentActivity) {
            popToast.showMessage(fragmentActivity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_size_limit_failed));
        }

        public static void showNoCouponToast(PopToast popToast, FragmentActivity fragmentActivity) {
            popToast.showMessage(fragmentActivity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_no_coupon_failed));
        }
    }

    public class BusRechargeCoinPayResultCallBack implements CoinPayResultCallBack {

        public final TrafficOrder trafficOrder;

        public BusRechargeCoinPayResultCallBack(TrafficOrder trafficOrder) {
            this.trafficOrder = trafficOrder;
        }

        private void showCoinPayError(Bundle bundle) {
            OpenCardAndRechargeUtils.showNoticeDialog(NormalRechargeFragment.getFragmentContext(NormalRechargeFragment.this), CommonErrorMessageDistinctUtil.getInstance().getCoinPayErrorMessage(NormalRechargeFragment.getFragmentContext(NormalRechargeFragment.this), bundle));
        }

        @Override // com.huawei.protocol.listener.CoinPayResultCallBack
        public void onPayStatus(int status, Bundle bundle) {
            LogC.info("NormalRechargeFragment", "BusRechargeCoinPayResultCallBack onCoinResult :" + status);
        }

        @Override // com.huawei.protocol.listener.CoinPayResultCallBack
        public void onResult(int result, Bundle bundle) {
            LogC.info("NormalRechargeFragment", "BusRechargeCoinPayResultCallBack onResult :" + result);
            // Result 0 passes the pay bundle on to the server submission. Result 1 dismisses
            // progress and shows the error built from the bundle. Any other result hides loading
            // and finishes the coin pay step.
            if (result == 0) {
                NormalRechargeFragment.getCardOperateLogicApi(NormalRechargeFragment.this).submitCoinPay(this.trafficOrder, bundle, new BusRechargeSubmitCoinPayCallBack());
            } else if (1 == result) {
                NormalRechargeFragment fragment = NormalRechargeFragment.this;
                NormalRechargeFragment.dismissProgress(fragment, NormalRechargeFragment.getPayProgressDialog(fragment));
                // Both the error dialog and the step record are skipped when the activity is gone,
                // though the progress dialog above is still dismissed.
                if (NormalRechargeFragment.this.getActivity() != null) {
                    NormalRechargeFragment.this.getActivity().runOnUiThread(() -> showCoinPayError(bundle));
                    NormalRechargeFragment.stepWithResult(NormalRechargeFragment.this, 6, result);
                }
            } else {
                NormalRechargeFragment fragment = NormalRechargeFragment.this;
                NormalRechargeFragment.dismissProgress(fragment, NormalRechargeFragment.getPayProgressDialog(fragment));
                NormalRechargeFragment.onCoinPayFinished(NormalRechargeFragment.this, 6);
            }
        }
    }

    // Helpers the screen's callbacks call; each works on the fields and methods above.

    public int payTypeQueryMode;

    public MultiCondition payTypeCondition;

    public boolean transferPending;

    public boolean couponClaiming;

    public String transactionId;

    public int rechargeType;

    public final Runnable bindViewsTask = () -> bindViews(Boolean.TRUE);

    public final Runnable onResumeBindViewsRunnable = () -> bindViews(Boolean.FALSE);

    /** Whether the coin pay account is open, which checkAndRecharge asks before a coin payment. */
    public static void setOpenAccount(NormalRechargeFragment fragment, boolean openAccount) {
        fragment.isCardSupported = openAccount;
    }

    public static boolean containsSupportedPayType(NormalRechargeFragment fragment, ArrayList payTypeList) {
        return !ListUtils.isEmpty(payTypeList);
    }

    public static int getPayTypeQueryMode(NormalRechargeFragment fragment) {
        return fragment.payTypeQueryMode;
    }

    public static MultiCondition getPayTypeCondition(NormalRechargeFragment fragment) {
        return fragment.payTypeCondition;
    }

    public static void handleRechargeSuccess(NormalRechargeFragment fragment) {
        fragment.finishActivity();
    }

    public static void invokeSetLoading(NormalRechargeFragment fragment, boolean isLoading) {
        fragment.setLoadingState(isLoading);
    }

    private boolean isCouponSelected() {
        return hasCoupon && serviceCouponInfo != null;
    }

    private boolean isUseCouponCreateOrder() {
        return isCouponSelected();
    }

    private void doHuaweiPay(SupportPaymentType type, String merchantOrderString) {
        payWithPetalPay(type, merchantOrderString);
    }

    private void hideSelectPayMethodFragment() {
        if (selectPayMethodFragment != null && isAdded()) {
            getChildFragmentManager().beginTransaction().hide(selectPayMethodFragment).commitAllowingStateLoss();
        }
    }

    private void passSelectPayMethod() {
        hideSelectPayMethodFragment();
    }

    private void refreshPayState(boolean isPaying) {
        isPaymentInProgress = isPaying;
        setRechargeButtonState(!isPaying);
    }

    private void loadIssuerExtras() {
        queryIssuerExtra();
    }

    private void startRecharge() {
        onClickDoRecharge();
    }

    private void updateDefaultPayChannel(PayChannel channel) {
        showPayChannelText(channel);
    }

    private void onBenefitsConditionMet() {
        refreshBenefitsView();
    }

    /**
     * The amounts' answer (task 4), the custom-amount switch (8) and the settled balance (16, on
     * success or failure) are all in: the amount buttons and the custom amount are shown.
     */
    private void onBalanceConditionMet() {
        onCustomAmountQuerySuccess();
    }

    private void onApplyOrderConditionMet() {
        submitRechargeOrder();
    }

    private void onNoticeConditionMet() {
        showRechargeNotice();
    }

    private void onCouponConditionMet() {
        refreshPayMoneyByCoupon(false);
    }

    private void onCustomAmountConditionMet() {
        onCustomAmountQuerySuccess();
    }

    private void onCouponSelectConditionMet() {
        checkCustomAmtCoupon();
    }

    private void refreshPayTypeView() {
        showDefaultPayChannel();
    }

    private void updateSelectMode(int selectMode) {
        rechargeMode = selectMode;
        refreshRechargeView();
    }

    private void showUnclaimedCouponView(List<UnclaimedCouponInfo> list) {
        if (unclaimedCouponPresenter != null) {
            unclaimedCouponPresenter.setLoading(ListUtils.isEmpty(list));
        }
    }

    private void updateRechargeState(boolean isStarted) {
        rechargeStarted = isStarted;
    }

    private void queryCardInfo() {
        cardInfoManagerApi.queryTrafficCardInfo(issuerId, 2, this);
    }

    private void resetPayState() {
        isPaymentInProgress = false;
        paymentAborted = false;
        dismissProgressDialog(payProgressDialog);
    }

    private void updateServiceFeeInfo(Map map) {
        updateServiceFee(issueMoney);
    }

    private void refreshCouponInfo() {
        queryCouponInfo(false);
    }

    private void adjustLayoutPadding() {
        adapterViewPadding();
    }

    private void refreshRechargeState() {
        refreshRechargeView();
    }

    private void updateCardView() {
        if (cardNameTextView != null) {
            cardNameTextView.setText(cardDisplayName);
        }
        showCardBalance(cardBalance);
    }

    /** The amount's keyboard goes before the pay methods show; showPayMethodPage shows them once. */
    private void prepareShowPayMethod() {
        OpenCardAndRechargeUtils.hideSoftInput(context, rootView);
    }

    private boolean isHwPayUseCouponAmount() {
        return isHuaweiCouponSelected();
    }

    private boolean isHwPayPreAmountEnabled() {
        return isHuaweiCouponSelected();
    }

    private void updateCouponView(boolean isCouponPay) {
        updateCouponLayoutVisibility();
    }

    private void updatePayMethod(int payType) {
        this.payType = payType;
        markPayChannelSelected();
    }

    private void initPayChannels() {
        initGetPayTypeRunnable();
    }

    private void openSwipeRecharge() {
        Intent intent = new Intent(mContext, SwipeRechargeActivity.class);
        intent.putExtra("issuerId", issuerId);
        startActivity(intent);
    }

    private void startPayment(int payMethod, boolean hasCoupon) {
        onPayMethodSelected(payMethod, hasCoupon);
    }

    private void refreshCardInfo() {
        queryCardInfo();
    }

    private void setRechargeButtonState(boolean enabled) {
        confirmButtonEnabled = enabled;
        if (rechargeButton != null) {
            rechargeButton.setEnabled(enabled);
        }
    }

    private void showPositiveDialog(String message, BusSimpleBaseFragment.PositiveBtnCallBack callBack,
            String positiveText, BusSimpleBaseFragment.OnDialogDismissListener listener) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveText, (di, which) -> {
            di.dismiss();
            if (callBack != null) {
                callBack.onPositiveClick();
            }
        });
        dialog.setOnDismissListener(di -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        dialog.show();
    }

    private void addTrafficPendantViews(Activity activity, List<TransPendantServiceCardBean> list) {
        showTrafficPendant(activity, list);
    }

    private void applyRechargeOrder() {
        submitRechargeOrder();
    }

    private void onBenefitsQueried(List<TransBenefitsBean> list, List<TransBenefitsBean> extraList) {
        setBenefitsData(list, extraList);
        benefitsCondition.completeTask(1);
    }

    private View createPayMethodDialogView(Context context) {
        return createWxPayDialogView(context);
    }

    private void onPayMethodDialogConfirm(int payType, DialogInterface dialog, int which) {
        onRechargeDialogConfirm(payType, dialog, which);
    }

    private void dismissLoadingDialog() {
        dismissProgressDialog(balanceProgressDialog);
    }

    private void showEntrustCardView() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        rechargeBtnManage.setContainerVisibility(View.GONE);
    }

    private void onStopServiceChecked(Boolean stopped) {
        dismissLoadingDialog();
        if (Boolean.TRUE.equals(stopped)) {
            showEntrustCardView();
        }
        couponSelectCondition.completeTask(2);
    }

    private void handleBusCardResult(Intent data) {
        needReloadCard = true;
        refreshCardAndBalance(true);
    }

    private void handleCouponResult(int result) {
        if (result == Activity.RESULT_OK) {
            queryCouponInfo(false);
        }
    }

    private void handleCardIntentResult(int result, SafeIntent intent) {
        needReloadCard = result == Activity.RESULT_OK;
    }

    private void refreshCardAndBalance(boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        queryCardInfo();
        queryBalance();
    }

    private void onSelectPayResult(int result) {
        if (result == Activity.RESULT_OK) {
            showPayMethodPage();
        }
    }

    private void showNoCouponDesc() {
        couponFullMinusText.setVisibility(View.GONE);
        couponDescView.setVisibility(View.VISIBLE);
    }

    private void releaseRechargeLock() {
        rechargeStarted = false;
    }

    private String getCardNumber() {
        return cardNumber;
    }

    private void applyPaySpecificInfo(int tempPayType, ApplyOrderInfo applyOrderInfo) {
        buildOrderInfo(tempPayType, applyOrderInfo);
    }

    private void initWelfareLabel(List<QueryTransCardIssuerExtraResponse.IssuerExtra> list) {
        initLabel(list);
    }

    private boolean checkSkipCoupon() {
        return isCloseFetchCoupon || !isCouponAvailable;
    }

    private void startCardUpgrade() {
        goToCloudUpgrade();
    }

    private void scheduleQueryComponentSort() {
        loadComponentSort();
    }

    private void queryQuickPayConfigAsync() {
        queryQuickPayDicCfg();
    }

    /** The state kept on the phone: the issuer's custom-amount switch. */
    private void loadLocalState() {
        isFirstLoad = true;
        cardInfoLoaded = false;
        queryCustomAmountSwitch();
    }

    /**
     * Before the queries no amount is chosen yet, so only the conditions are reset: the coupon state
     * (resetCouponState) shows the chosen amount's price.
     */
    private void resetViews() {
        resetConditions();
    }

    private void setLoadingState(boolean isLoading) {
        sendProgressMessage(isLoading);
    }

    private void initBalanceViews() {
        if (balanceProgressView != null) {
            balanceProgressView.setVisibility(View.VISIBLE);
        }
    }

    /** The card's info and its amounts, as a restart (restartRechargeCard) asks for them. */
    private void queryTrafficCardInfo() {
        queryCardInfo();
        queryRechargeMoney();
    }

    private void loadWelfareBenefits() {
        queryPayBenefits();
    }

    private boolean isHwPayMode() {
        return payType == 18;
    }

    private String formatCouponMoney(int money) {
        return getFormatMoney(money);
    }

    private void handleUnclaimedCoupons(List<UnclaimedCouponInfo> list) {
        displayUnclaimedCoupon(list);
    }

    private int getRechargeMoney() {
        return issueMoney == null ? 0 : issueMoney.getPayMoney();
    }

    private void refreshPayView() {
        refreshRechargeView();
    }

    private void showRechargeAmounts(List<RechargeMoney> list) {
        bindRechargeButtons(list);
    }

    private void initCardInfoView() {
        cardInfoLoaded = true;
        updateCardView();
    }

    private void handleQueryCardInfoFailed(int resultCode) {
        showQueryMoneyError(resultCode);
    }

    private boolean isCouponSupportHwPay() {
        return !isCouponSelected() || isHuaweiCouponSelected();
    }

    private void refreshIssuerExtraView() {
        initLabel(issuerExtraList);
    }

    private void refreshPromotionView() {
        refreshBenefitsView();
    }

    private void doQueryPeopleId() {
        queryAnonymousAccount(cardNumber, cardDisplayName, issuerId);
    }

    private void selectRechargeAmount(int index, IssueMoney money) {
        this.issueMoney = money;
        this.amountSelected = true;
    }

    private void updateSelectedMoney(IssueMoney money) {
        updateServiceFee(money);
        refreshPayMoneyByCoupon(false);
    }

    private void updateCouponState(boolean hasCouponSelected) {
        couponChecked = hasCouponSelected;
        updateCouponLayoutVisibility();
    }

    private void cancelCouponSelection() {
        hasCoupon = false;
        couponChecked = false;
        serviceCouponInfo = null;
        updateServiceCouponInfo();
    }

    private void refreshSelectPayMethod() {
        refreshPayMethods = false;
        showPayMethodPage();
    }

    private void onUseCurrentCouponClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        checkAccountAndRecharge();
    }

    private void showWelfareLabel(String label) {
        filterLabelInfos(label);
    }

    private void handlePayType(int payType) {
        checkAndRecharge(payType);
    }

    private String getOrderTraceId() {
        return trafficOrder == null ? "" : trafficOrder.getOrderId();
    }

    private void onRechargeAmountClick(int index) {
        clickRechargeAmountButton(index);
    }

    private void resetCouponSelection() {
        cancelCouponSelection();
        couponMoney = 0;
    }

    private void dismissPayProgress() {
        dismissProgressDialog(payProgressDialog);
    }

    private String getPayChannelName(int payChannel) {
        return getPayTypeName(payChannel);
    }

    private void refreshPayChannelView() {
        showDefaultPayChannel();
    }

    private void showCouponPrompt(boolean isFreshPage) {
        if (isFreshPage) {
            queryCouponInfo(false);
        }
    }

    private void handleCouponSelected(ServiceCouponInfo selectedCoupon) {
        handleMoneyBySelectCoupon(selectedCoupon);
    }

    private void dismissPayDialogs() {
        dismissProgressDialog(payProgressDialog);
        dismissProgressDialog(retryProgressDialog);
    }

    private void refreshRechargeData() {
        queryRechargeMoney();
    }

    private void handleNoPayOrder(String noPayTip) {
        handleNoPay(noPayTip);
    }

    private void handleOrderStatusError(int resultCode, ErrorInfo error) {
        handleApplyRechargeOrderResult(resultCode, error);
    }

    private void scheduleOrderQuery(TrafficOrder order, long interval) {
        executeRechargeTask(order, interval);
    }

    private void showRechargeFailure(String description, int resultCode, int subErrorCode, String amountText,
            int type, boolean retry, boolean showCs, ErrorInfo errorInfo, boolean isRetryable, boolean isRefund) {
        jumpToResultActivity(description, resultCode, subErrorCode, amountText, type, retry, showCs, errorInfo,
            isRetryable, isRefund);
    }

    /** The notice's OK closes it; the open-account prompt follows the choice of coin pay (checkAndRecharge). */
    private void onOpenAccountConfirmClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onOpenAccountDialogDismiss(DialogInterface dialog) {
        isDialogShowing = false;
    }

    private void handleRechargeError(int resultCode, int logicRetCode, ErrorInfo error) {
        onRechargeFailed(resultCode, logicRetCode, error);
    }

    private void getRechargeOrderInfo(String orderNo) {
        queryRechargeOrder(orderNo);
    }

    private void handleResultCanceled(int resultCode) {
        finishWithResult(resultCode);
    }

    private void reportParamsAfterRoute() {
        routeByIssuerState();
    }

    private void resetRetryState() {
        isRetryAuto = false;
        retryOrderRechargeMoneyYuan = null;
    }

    private void refreshAfterRetry() {
        restartRechargeCard(true);
    }

    private void onUnionPaySuccess() {
        paySuccessful();
    }

    private void onUnionPayFailed(int requestCode, String payResult) {
        onPayFailed(requestCode, payResult);
    }

    private void onUnionPayCanceled(int requestCode, String payResult) {
        onPayCancel(requestCode);
    }

    private void handleOtherClick(View view) {
        handleViewClick(view);
    }

    private void adjustCardImage(RoundCornersImageView imageView) {
        if (imageView != null) {
            imageView.requestLayout();
        }
    }

    private void initBaseData() {
        mContext = getContext();
        hostActivity = getActivity();
    }

    private void handlePendingRefresh() {
        sendRefreshMessage();
    }

    private void handlePendingQuery() {
        queryUnfinishedOrders();
    }

    /** The card's arguments, then its pay types, asked on the pool (initGetPayTypeRunnable). */
    private boolean initParams() {
        if (!readArguments()) {
            return false;
        }
        initGetPayTypeRunnable();
        return true;
    }

    /**
     * The progress, the views that need the issuer's currency and the dialogs are set up first
     * (showProgressDialog), which then starts the queries.
     */
    private void loadData() {
        showProgressDialog();
    }

    private void showRechargeRate(GetRechargeBean bean) {
        updateRateData(bean);
    }

    private void refreshAmountViews() {
        rechargeBtnManage.refreshButtons();
    }

    private void showRechargeMoneyList(List<RechargeMoney> list) {
        bindRechargeButtons(list);
        selectDefaultAmount();
    }

    private void showQueryMoneyError(int resultCode) {
        showRechargeErrorDialog(resultCode);
    }

    private void hideLoadingView() {
        dismissProgressDialog(balanceProgressDialog);
        if (balanceProgressView != null) {
            balanceProgressView.setVisibility(View.GONE);
        }
    }

    private void showRefreshAndRetryDialog(String description, int resultCode, int subErrorCode, String amountText,
            int type, boolean retry, boolean showCs, ErrorInfo errorInfo, boolean isRetryable, boolean isRefund) {
        showRechargeFailure(description, resultCode, subErrorCode, amountText, type, retry, showCs, errorInfo,
            isRetryable, isRefund);
    }

    private void handleRouteAction(int action) {
        routeToRecharge(action);
    }

    private void handleRechargeFail(int resultCode, int logicRetCode, ErrorInfo error) {
        onRechargeFailed(resultCode, logicRetCode, error);
    }

    private void resetRechargeButton() {
        setRechargeButtonState(true);
    }

    private void handleUnfinishedOrderUpdate(OrderHandleResultInfo info) {
        handleOrderResult(info);
    }

    private void handleUnfinishedOrderFailed(int jobResult, int errorCode, ErrorInfo errorInfo) {
        dismissUnfinishedOrderProgress();
        onRechargeFailed(jobResult, errorCode, errorInfo);
    }

    private void processUnfinishedOrder(OrderHandleResultInfo info) {
        unfinishedOrderInfo = info;
        dealRechargeRetryResult(info);
    }

    private void showQuickPayView(boolean isHidden, boolean isChecked) {
        if (quickPaySwitch != null) {
            quickPaySwitch.setVisibility(isHidden ? View.GONE : View.VISIBLE);
            quickPaySwitch.setChecked(isChecked);
        }
    }

    private void recordApplyOrderResult(int resultCode, TrafficOrder order) {
        httpRetCode = resultCode;
        this.trafficOrder = order;
    }

    /**
     * The lock-card tips may arrive off the UI thread; they are shown in the error dialog while
     * the page is alive.
     */
    private void onLockCardErrorHandled(String tips) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(tips)) {
            return;
        }
        activity.runOnUiThread(() -> showErrorDialog(tips));
    }

    private void onApplyOrderSpecialError() {
        showLockCardError();
    }

    private void handleRechargeErrorCode(boolean isLocalTransCard) {
        if (isLocalTransCard) {
            routeByIssuerState();
        } else {
            showRechargeErrorDialog(httpRetCode);
        }
    }

    private void onApplyOrderSuccess(TrafficOrder order, int resultCode, ErrorInfo error) {
        handlePayOrderResult(order, resultCode, error);
    }

    private boolean isActivityUnavailable() {
        return isFragmentDetached() || getActivity() == null || getActivity().isFinishing();
    }

    private void initCouponView() {
        updateCouponLayoutVisibility();
    }

    private void setupQuickPaySwitch(String saveKey, String value, boolean defaultSelected) {
        setQuickPayChecked(defaultSelected, TransportPreferences.getInstance(mContext).getBoolean(saveKey, defaultSelected));
    }

    private void dismissProgressDialogs() {
        dismissProgressDialog(balanceProgressDialog);
        dismissProgressDialog(payProgressDialog);
        dismissProgressDialog(retryProgressDialog);
    }

    private void onTipsThreeClick(HwDialogInterface dialog, View view) {
        dialog.dismiss();
        onNoticeOrRetryClick();
    }

    private void queryOfflineCardInfo() {
        queryBalance();
    }

    public static void invokeUpdateState(NormalRechargeFragment fragment) {
        fragment.refreshRechargeState();
    }

    public static void invokeShowDialog(NormalRechargeFragment fragment, String message, NormalRechargeFragment host,
            String errorCode, BusSimpleBaseFragment.PositiveBtnCallBack callBack) {
        LogC.info("NormalRechargeFragment", "invokeShowDialog, errorCode " + errorCode);
        fragment.showPositiveDialog(message, callBack, host.getString(R.string.nfc_cvv_code_introduction_ok), null);
    }

    public static void handleQueryResult(NormalRechargeFragment fragment, Map result) {
        fragment.handleAliPayResult(result);
    }

    public static void invokeErrorHandler(NormalRechargeFragment fragment, int resultCode, int logicRetCode,
            ErrorInfo error) {
        fragment.handleRechargeError(resultCode, logicRetCode, error);
    }

    public static void handleRechargeRequest(NormalRechargeFragment fragment) {
        fragment.onClickDoRecharge();
    }

    /** The balance's progress (UPDATE_BALANCE, sendProgressMessage), shown or hidden. */
    public static void onQuickPaySwitched(NormalRechargeFragment fragment, Boolean visible) {
        fragment.balanceProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void updateCommissionRate(NormalRechargeFragment fragment) {
        fragment.loadCommission();
    }

    public static void checkPayTypeResult(NormalRechargeFragment fragment) {
        if (!fragment.isGetPayTypeSuccess) {
            fragment.initPayChannels();
        }
    }

    public static void onRefreshMainShow(NormalRechargeFragment fragment) {
        fragment.refreshRechargeView();
    }

    public static void dismissAccountDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static void startAutoRetry(NormalRechargeFragment fragment) {
        fragment.retryRecharge();
    }

    public static void onPayOrderCompleted(NormalRechargeFragment fragment) {
        fragment.applyPayOrderCallbackHelper();
    }

    public static void onUserInfoChanged(NormalRechargeFragment fragment) {
        fragment.queryPeopleId();
    }

    public static void invokeRefreshViews(NormalRechargeFragment fragment) {
        fragment.refreshRechargeView();
    }

    public static boolean isWaitingForWxPay(NormalRechargeFragment fragment) {
        return fragment.payType == 2;
    }

    public static void setRechargeType(NormalRechargeFragment fragment, int rechargeType) {
        fragment.rechargeType = rechargeType;
    }

    public static void setTransactionId(NormalRechargeFragment fragment, String transactionId) {
        fragment.transactionId = transactionId;
    }

    public static void onCustAmtFocusLost(NormalRechargeFragment fragment) {
        fragment.rechargeBtnManage.clearCustAmtFocus();
    }

    public static void resetRechargeMoney(NormalRechargeFragment fragment) {
        fragment.issueMoney = null;
        fragment.amountSelected = false;
    }

    public static void setLoading(NormalRechargeFragment fragment, boolean isLoading) {
        fragment.setLoadingState(isLoading);
    }

    public static void setupState(NormalRechargeFragment fragment) {
        fragment.resetPayState();
    }

    public static void onCoinPaySuccess(NormalRechargeFragment fragment, int payChannel) {
        fragment.doAfterPaySuccess(payChannel);
    }

    public static void showRechargeFailDialog(NormalRechargeFragment fragment, String description, int resultCode,
            int subErrorCode, String amountText, int type, boolean retry, boolean showCs, ErrorInfo errorInfo,
            boolean isRetryable, boolean isRefund) {
        fragment.showRechargeFailure(description, resultCode, subErrorCode, amountText, type, retry, showCs,
            errorInfo, isRetryable, isRefund);
    }

    public static void showCouponUnavailable(NormalRechargeFragment fragment) {
        fragment.isCouponAvailable = false;
        fragment.setCouponLayoutDisable();
    }

    public static View getCouponStateView(NormalRechargeFragment fragment) {
        return fragment.couponLayout;
    }

    public static void setTransferPending(NormalRechargeFragment fragment, boolean isPending) {
        fragment.transferPending = isPending;
    }

    public static boolean hasAvailableCoupons(NormalRechargeFragment fragment) {
        return fragment.couponPresenter != null && fragment.couponPresenter.countAvailableCoupons(fragment.issueMoney) > 0;
    }

    public static View getPaymentCondition(NormalRechargeFragment fragment) {
        return fragment.couponFullMinusText;
    }

    public static void handleEmptyCouponData(NormalRechargeFragment fragment) {
        fragment.cancelCouponSelection();
        fragment.showNoCouponDesc();
    }

    public static void setCouponClaiming(NormalRechargeFragment fragment, boolean isClaiming) {
        fragment.couponClaiming = isClaiming;
    }

    public static void refreshCouponDisplay(NormalRechargeFragment fragment) {
        fragment.queryCouponInfo(false);
    }

    public static void stepWithResult(NormalRechargeFragment fragment, int payChannel, int result) {
        fragment.onPayFail(payChannel, result);
    }

    public static void onCoinPayFinished(NormalRechargeFragment fragment, int payChannel) {
        fragment.onPayCancel(payChannel);
    }

    public Map<String, String> reportParams = new HashMap<>();

    public static void setHasSupportedPayType(NormalRechargeFragment fragment, boolean hasSupportedPayType) {
        fragment.hasSupportedPayType = hasSupportedPayType;
    }

    public static void handlePayResult(NormalRechargeFragment fragment, OrderHandleResultInfo info) {
        if (info == null) {
            fragment.dismissUnfinishedOrderProgress();
            return;
        }
        fragment.handleOrderResult(info);
    }

    public void reset() {
        resetPayState();
        refreshRechargeView();
    }

    public void handlePayBack(int failReason, String politeMsg, String rawMsg) {
        LogC.info("NormalRechargeFragment", "handlePayBack, failReason " + failReason + ", " + rawMsg);
        onPayFailed(failReason, politeMsg);
    }

    public void handleWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            handleUnfinishedOrderIfNeeded();
        }
    }
}
