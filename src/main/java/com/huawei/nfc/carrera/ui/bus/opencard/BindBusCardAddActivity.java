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
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.petalpayprepaysdk.api.Pay;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.utils.StringUtil;
import java.util.Arrays;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CollapsePayTypeStrategyUtil;
import com.huawei.wallet.transportationcard.function.coupon.model.UnclaimedCouponInfo;
import com.huawei.wallet.transportationcard.function.coupon.view.CouponFragment;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.UIUtil;
import java.util.Locale;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.IntelligentCardLocationUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.base.util.ReportToBiUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.utils.PayBenefitsUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import java.util.HashMap;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryUnfinishedOrdersTask;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.PaymentOrder;
import com.unionpay.UPPayAssistEx;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.location.LocationManager;
import android.widget.Button;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerOpenParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.stream.Collectors;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.ui.bus.util.LabelJsonUtil;
import com.huawei.nfc.carrera.ui.bus.widget.NoPrepayPrivilegeFragment;
import com.huawei.nfc.carrera.ui.bus.widget.NoPrepayPrivilegeRemainFragment;
import com.huawei.nfc.carrera.ui.bus.widget.NoPrepayPrivilegeSimpleFragment;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.utils.AccountComonUtil;
import android.content.BroadcastReceiver;
import android.view.ViewGroup;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.function.coupon.model.CouponBestPicker;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NetworkUtils;
import com.huawei.nfc.carrera.logic.alipay.AliPayInfo;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.AgreementLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.PayInfo;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorStringUtil;
import com.huawei.pay.logic.common.IQuerryLedger;
import com.huawei.pay.logic.common.RequestLedgerInfo;
import com.huawei.wallet.server.dmp.DMPRecommendResponse;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.function.activities.util.SwipeGiftCardDataManager;
import com.huawei.wallet.transportationcard.function.coupon.view.SelectCouponActivity;
import com.huawei.wallet.transportationcard.function.gtrain.model.RealNameInfo;
import com.huawei.wallet.transportationcard.function.gtrain.utils.RealNameInfoManager;
import com.huawei.wallet.transportationcard.function.postpaidcard.HwPayWithHoldUtil;
import com.huawei.wallet.transportationcard.function.taiwanipass.LinePay;
import com.huawei.wallet.utils.PaymentUtil;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import com.alipay.sdk.app.PayTask;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.ui.bus.model.ChangePayChannelEvent;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrePayOpenBaseOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.cardmanager.present.TrafficCardManager;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.tencent.soter.wxpay.WXPayInfo;
import com.tencent.soter.wxpay.WXPayManager;
import java.util.LinkedHashMap;
import java.util.Set;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.res.Configuration;
import android.graphics.Color;
import com.huawei.petalpayprepaysdk.entity.PayResult;
import com.huawei.wallet.util.ElderModeUtil;
import org.greenrobot.eventbus.EventBus;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.CheckOrderTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import androidx.annotation.NonNull;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;
import android.content.IntentFilter;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.ui.bus.model.SwipeRechargeChangeEvent;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.wallet.transportationcard.function.base.manage.DuBaiBtnManner;
import java.util.Optional;
import android.os.BaseBundle;
import com.huawei.nfc.carrera.util.BackgroundAlphaUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ButtonOnClickListener;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PopToast;
import com.huawei.wallet.transportationcard.function.coupon.presenter.ICouponView;
import com.huawei.wallet.transportationcard.function.coupon.presenter.IUnclaimedCouponView;
import com.huawei.wallet.utils.SecureCommonUtil;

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
    public int cusAmtMax;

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

    public int couponState;

    public String couponSubTitle;

    public AmountDetailView amountDetailView;

    public String cusAmt;

    public TransStopServiceManager stopServiceManager;

    public HianalyticsSceneInfo sceneInfo;
    public int bizType;

    public boolean couponUnClaimed;

    public long cardRequestId;

    public TextView cardTypeView;

    /**
     * The bitmap reference may be written on one thread and read on another, so volatile makes the
     * new reference visible. It does not make changes inside the Bitmap visible.
     */
    public volatile Bitmap cardBitmap;

    public boolean swipeRechargeChecked;
    public LabelInfo activityLabel = new LabelInfo();

    public CurrencyBean currencyBean;
    public int currentAmount = -1;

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
    public String channel = "";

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
    public String cardType;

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

    public int payType;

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
            // back into paymentInfo.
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
            activity.paymentInfo.setPromotionInfoList(activity.promotionInfos);
            BindBusCardAddActivity.this.paymentInfo.setPayTypeList(payTypes);
            BindBusCardAddActivity.this.paymentInfo.setSupportHwPay(bundle.getBoolean("supportHwPay"));
            // An empty result leaves the previous payTypeList field as it was. A non-empty one is
            // stored as a shallow clone, so the field and paymentInfo do not share one list
            // object.
            if (!ListUtils.isEmpty(payTypes)) {
                BindBusCardAddActivity.setPayTypeList(BindBusCardAddActivity.this, (ArrayList) payTypes.clone());
            }
            BindBusCardAddActivity.this.paymentInfo.setPrePaytypes(prePayTypes);
            // In query mode 1 the result only marks part 4 of the pay type condition as done. In
            // any other mode it is passed straight to localHandler instead.
            if (BindBusCardAddActivity.getQueryMode(BindBusCardAddActivity.this) == 1) {
                BindBusCardAddActivity.getPayTypeCondition(BindBusCardAddActivity.this).completeTask(4);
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
        public void onNoTrafficOrder() {
            BindBusCardAddActivity activity1 = BindBusCardAddActivity.this;
            BindBusCardAddActivity.dismissIssueProgress(activity1, activity1.checkOrderDialog);
            // The callback thread is not fixed, so the toast is posted to the UI thread.
            BindBusCardAddActivity.this.runOnUiThread(() -> showConnectFailToast());
        }

        @Override
        public void onTrafficOrderReceived(TrafficOrder order) {
            BindBusCardAddActivity activity = BindBusCardAddActivity.this;
            // The order is stored before the check runs, so handleOrderCheckResult and anything it
            // triggers see this order in trafficOrder.
            activity.trafficOrder = order;
            BindBusCardAddActivity.handleOrderCheckResult(activity, BindBusCardAddActivity.hasPaidOrder(activity, order));
        }

        public final void showConnectFailToast() {
            Context context = BindBusCardAddActivity.this;
            ToastManager.show(context, context.getString(R.string.nfc_traffic_connect_fail));
        }
    };

    public CheckNXPSpaceCallback nxpSpaceCallback;

    public MultiCondition activityCondition;

    static {
        TAG = "BindBusCardAddActivity";
        TAG3 = TAG;
        TAG30 = TAG;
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
        activity.handleAlipayResult(map);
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
        activity.handleCusAmtSuccess(custAmtSwitch);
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
        handleOrderError(activity, order, errorCode, errorInfo);
    }

    /**
     * getBaseProgressDialog, getProgressDialogForIssue and getProgressDialogForRecharge all return
     * the same baseProgressDialog. Dismissing or replacing it through one route affects the
     * others.
     */
    public static HwProgressDialogInterface getBaseProgressDialog(BindBusCardAddActivity activity) {
        return activity.progressDialog2;
    }

    public static LinearLayout getCouponLayout(BindBusCardAddActivity activity) {
        return activity.couponLayout;
    }

    public static void callHandleTrafficOrder(BindBusCardAddActivity activity, TrafficOrder order) {
        handleTrafficOrder(activity, order);
    }

    public static void dismissCheckDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void callOnQueryCardInfoResult(BindBusCardAddActivity activity, TACardInfo cardInfo, int status,
            int errorCode, ErrorInfo errorInfo) {
        activity.dealIssueOrderSuccess(cardInfo, status, errorCode, errorInfo);
    }

    public static void callHandleErrorMessage(BindBusCardAddActivity activity, String message) {
        activity.handleOpenCardError(message);
    }

    public static HwAdvancedCardView getCouponCardView(BindBusCardAddActivity activity) {
        return activity.couponCardView;
    }

    public static void callOnIssueFailed(BindBusCardAddActivity activity, int errorCode, ErrorInfo errorInfo,
            boolean flag) {
        activity.finishIssueSuccess(errorCode, errorInfo, flag);
    }

    public static void callShowTipMessage(BindBusCardAddActivity activity, String message) {
        showErrorTip(activity, message);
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
        activity.jumpToResultActivity(s, i, s1, i1, s2, i2, z, z1, z2, info);
    }

    public static void dismissRechargeDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static MultiCondition getActivityCondition(BindBusCardAddActivity activity) {
        return activity.activityCondition;
    }

    public static void callRefreshAmount(BindBusCardAddActivity activity, int amount) {
        activity.refreshAmountDisplay();
    }

    public static void callScheduleOrderQuery(BindBusCardAddActivity activity, TrafficOrder order, long delay) {
        activity.scheduleOrderTask(order, delay);
    }

    public static void callRefreshView(BindBusCardAddActivity activity) {
        activity.showCardContent();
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
        activity.refreshOpenCardState();
    }

    public static CardOperateLogicApi getCardOperateApi(BindBusCardAddActivity activity) {
        return activity.cardOperateLogicApi;
    }

    public static void callUpdateCardProductInfo(BindBusCardAddActivity activity, CardProductInfoItem item) {
        activity.updateProductInfo(item);
    }

    public static HwProgressDialogInterface getProgressDialogForIssue(BindBusCardAddActivity activity) {
        return activity.progressDialog2;
    }

    public static void dismissBindDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void callShowIssueSuccess(BindBusCardAddActivity activity) {
        activity.jumpToBindSuccess(0);
    }

    public static void dismissLoadingDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void callHandleIssueMoneyError(BindBusCardAddActivity activity, int errorCode) {
        activity.onIssueMoneyResult(errorCode, null);
    }

    public static void callHandleRechargeError(BindBusCardAddActivity activity, int errorCode, String message) {
        activity.payFailed(errorCode, message);
    }

    public static void callHandleActivityCode(BindBusCardAddActivity activity, String code) {
        activity.activityCode = code;
    }

    public static void dismissWaitingDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static HwProgressDialogInterface getProgressDialogForRecharge(BindBusCardAddActivity activity) {
        return activity.progressDialog2;
    }

    public static void callUpdateIssueButton(BindBusCardAddActivity activity, boolean enabled, String text) {
        OpenCardAndRechargeUtils.setButtonEnable(activity.getConfirmButton(), enabled);
        activity.getConfirmButton().setText(text);
    }

    public static void setPromotionInfos(BindBusCardAddActivity activity, ArrayList promotionInfos) {
        activity.promotionInfos = promotionInfos;
    }

    public static void setOpenAccount(BindBusCardAddActivity activity, boolean isOpenAccount) {
        activity.isAccountReady = isOpenAccount;
    }

    public static void setAccountCanPay(BindBusCardAddActivity activity, boolean isAccountCanPay) {
        activity.isAccountValid = isAccountCanPay;
    }

    public static void setOpenCardPayingFlag(BindBusCardAddActivity activity, boolean isPaying) {
        activity.isInOpenCardPaying = isPaying;
    }

    /** 1 while the pay types load with the page, 2 once the open-card button asked for them. */
    public static int getQueryMode(BindBusCardAddActivity activity) {
        return activity.getPayTypeScene;
    }

    public static MultiCondition getPayTypeCondition(BindBusCardAddActivity activity) {
        return activity.cardInfoCondition;
    }

    public static MultiCondition getStatusCondition(BindBusCardAddActivity activity) {
        return activity.activityCondition;
    }

    /** The dismiss bridges below all close the dialog they are given. */
    public static void dismissIssueProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissBindingDialog(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissPayProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissOrderProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissBindProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissWxPayProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissDialogOnCancel(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissQueryProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissCardProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissCoinPayProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void closeWaitDialogCopy(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissRechargeProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static void dismissProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    public static HwProgressDialogInterface getLoadingDialog(BindBusCardAddActivity activity) {
        return activity.progressDialog;
    }

    public static void showIssueProgress(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.showProgressDialog(dialog, activity.getString(R.string.nfc_loading), false, null);
    }

    public static void handleOrderCheckResult(BindBusCardAddActivity activity, boolean hasPaidOrder) {
        if (hasPaidOrder) {
            activity.continueAfterPay();
        } else {
            activity.dismissProgressDialog(activity.checkOrderDialog);
        }
    }

    /** The GPS guide closed: the step it held back goes on. */
    public static void updateStep(BindBusCardAddActivity activity, int payType) {
        activity.onPayMethodSelected(payType);
    }

    public static String getInstructionSource(BindBusCardAddActivity activity) {
        return activity.agreementUrl;
    }

    public static void showErrorTip(BindBusCardAddActivity activity, String message) {
        ToastManager.show(activity, message);
    }

    public static TextView getAmountTextView(BindBusCardAddActivity activity) {
        return activity.amountText;
    }

    public static View getServiceFeeView(BindBusCardAddActivity activity) {
        return activity.serviceFeeLayout;
    }

    public static void applyCustAmtSwitch(BindBusCardAddActivity activity, CustAmtSwitch custAmtSwitch) {
        activity.handleCusAmtSuccess(custAmtSwitch);
    }

    public static void resetOpenCardState(BindBusCardAddActivity activity) {
        activity.hasUnfinishedOrders = true;
        activity.refreshOpenCardState();
    }

    public static void setUnfinishedOrdersFlag(BindBusCardAddActivity activity, boolean hasUnfinishedOrders) {
        activity.hasUnfinishedOrders = hasUnfinishedOrders;
    }

    public static void setBindingInProgress(BindBusCardAddActivity activity, boolean inProgress) {
        activity.setBindInProgress(inProgress);
    }

    public static void showTaInitError(BindBusCardAddActivity activity) {
        activity.showTaInitFailedDialog();
    }

    /** True when the card already stands in the TA; the open-card result then follows. */
    public static boolean checkCardExists(BindBusCardAddActivity activity, TACardInfo taCardInfo) {
        return activity.tryOpenCard(taCardInfo);
    }

    public static void refreshCardStatus(BindBusCardAddActivity activity) {
        activity.refreshOpenCardState();
    }

    public static void refreshBenefits(BindBusCardAddActivity activity) {
        activity.refreshBenefitsView();
    }

    public static Switch getCouponSwitch(BindBusCardAddActivity activity) {
        return activity.swipeRechargeSwitchView;
    }

    public static void showCardProduct(BindBusCardAddActivity activity, CardProductInfoItem item) {
        activity.updateProductInfo(item);
    }

    public static TrafficCardInfo getBindingCard(BindBusCardAddActivity activity) {
        return activity.trafficCardInfo;
    }

    public static CardOperateLogicApi getIssueCardApi(BindBusCardAddActivity activity) {
        return activity.cardOperateLogicApi;
    }

    public static CardOperateLogicApi getIssueOperateApi(BindBusCardAddActivity activity) {
        return activity.cardOperateLogicApi;
    }

    public static CardOperateLogicApi getOpenCardApi(BindBusCardAddActivity activity) {
        return activity.cardOperateLogicApi;
    }

    public static CardOperateLogicApi getTrafficCardApi(BindBusCardAddActivity activity) {
        return activity.cardOperateLogicApi;
    }

    public static CardOperateLogicApi getCardOperateLogic(BindBusCardAddActivity activity) {
        return activity.cardOperateLogicApi;
    }

    public static String getPayMethodName(BindBusCardAddActivity activity) {
        return activity.payMethod;
    }

    public static String getErrorTitle(BindBusCardAddActivity activity) {
        return activity.errorDialogTitle;
    }

    /** Pay type 2 (WeChat). */
    public static void handleOrderFailure(BindBusCardAddActivity activity, TrafficOrder order, int errorCode,
        ErrorInfo errorInfo) {
        activity.startWxPay(order, errorCode, errorInfo);
    }

    /** Pay types 3 (Huawei pay) and 13 (quick pass) go through the pay intent. */
    public static void handleOrderErrorCode(BindBusCardAddActivity activity, int errorCode, ErrorInfo errorInfo) {
        activity.startPayForOrder(activity.trafficOrder, activity.trafficCardInfo != null
            && activity.trafficCardInfo.isWxLedger(), errorCode, errorInfo);
    }

    /** Pay type 8 (LINE Pay). */
    public static void onOrderError(BindBusCardAddActivity activity, TrafficOrder order, int errorCode,
        ErrorInfo errorInfo) {
        activity.handleLinePayOrder(order, errorCode, errorInfo);
    }

    /** Pay type 9 (RTA pay). */
    public static void onOrderCreated(BindBusCardAddActivity activity, TrafficOrder order) {
        activity.jumpToRtaPay(order);
    }

    public static void handleFreeOrder(BindBusCardAddActivity activity) {
        activity.handleNoPayOrder();
    }

    /** Coin pay: the order progress closes before the coin pay page opens. */
    public static void handleHwPayMode(BindBusCardAddActivity activity, HwProgressDialogInterface dialog) {
        activity.dismissProgressDialog(dialog);
    }

    /** Pay type 18 (Huawei pay order string). */
    public static void showMessage(BindBusCardAddActivity activity, String payInfo) {
        activity.startPayWithOrderString(payInfo);
    }

    /** Pay type 19: the pay info is a router url. */
    public static void handlePayResult(BindBusCardAddActivity activity, String payInfo) {
        activity.openRouterUrl(payInfo);
    }

    public static void schedulePayCheck(BindBusCardAddActivity activity, TrafficOrder order, long delay) {
        activity.scheduleOrderTask(order, delay);
    }

    /** The coupon row: amount text (or "not available"), the hint beside it, its arrow and the row itself. */
    public static TextView getCouponTextView(BindBusCardAddActivity activity) {
        return activity.couponAmountTextView;
    }

    public static TextView getCouponHintView(BindBusCardAddActivity activity) {
        return activity.couponInfoTextView;
    }

    public static ImageView getCouponArrowView(BindBusCardAddActivity activity) {
        return activity.couponNextStepImageView;
    }

    public static LinearLayout getCouponContainer(BindBusCardAddActivity activity) {
        return activity.couponLayout;
    }

    public static void setPayButtonEnabled(BindBusCardAddActivity activity, boolean isEnabled) {
        activity.getConfirmButton().setEnabled(isEnabled);
    }

    public static void applyCustAmtTextChange(BindBusCardAddActivity activity, boolean isEnabled) {
        activity.getConfirmButton().setEnabled(isEnabled);
    }

    /** A pay flow ended: the open-card paying flag is cleared and the pay progress closes. */
    public final void releasePayState() {
        this.isInOpenCardPaying = false;
        dismissProgressDialog(this.payProgressDialog);
    }

    /** The pre-pay types the pay type query returned ("0", "1" or "3"). */
    public static String getPayType(BindBusCardAddActivity activity) {
        return activity.paymentInfo.getPrePaytypes();
    }

    /** Joins a code onto the order sign with "|", as appendRecord does for its records. */
    public final void appendCardNo(String code) {
        this.cardNumbers = StringUtil.isEmpty(this.cardNumbers, true) ? code : this.cardNumbers + "|" + code;
    }

    public static boolean isProgressVisible(BindBusCardAddActivity activity) {
        return activity.progressDialog2 != null && activity.progressDialog2.isShowing();
    }
    public static final String KEY_PAY_AMOUNT = "payAmount";
    public static final int REQUEST_CODE_204 = 204;
    public static final String KEY_TRANSFER_CARD_MORE_INFO = "TRANSFER_CARD _MORE_INFO";
    public static final String KEY_CARD_OPEN_MORE_INFO_URL = "cardOpenMoreInfoUrl";
    public static final String TAG_PROCESS_FRAGMENT = "process_fragment";
    public static final int TIME_2000 = 2000;
    public static final int CODE_200 = 200;
    public static final int CODE_300 = 300;
    public static final int CODE_1008 = 1008;
    public static final String KEY_ACTIVITY_CODE = "activityCode";
    public static final String KEY_BUSCARD_REMIND = "nfc_buscard_remind";
    public static final String KEY_H5_CHANNEL = "h5Channel";
    public static final String TAG_SELECT_FRAGMENT = "select_fragment_bind";
    public static final int CODE_500 = 500;
    public static final String TAG_REAL_NAME_FRAGMENT = "real_name_fragment_bind";
    public static final int CODE_601 = 601;
    public static final String TAG_PRIVILEGE_SIMPLE_FRAGMENT = "privilege_simple_fragment_bind";
    public static final int CODE_30001 = 30001;
    public static final String TAG_PRIVILEGE_FRAGMENT = "privilege_fragment_bind";
    public static final int MSG_4112 = 4112;
    public static final String TAG_PRIVILEGE_REMAIN_FRAGMENT = "privilege_remain_fragment_bind";
    public static final int MSG_4113 = 4113;
    public static final String KEY_TRAFFIC_CARD_ISSUE_MONEY = "traffic_card_issuemoney";
    public static final int MSG_4114 = 4114;
    public Handler handler;
    public String couponDescription;
    public boolean payStarted;
    public HwProgressDialogInterface checkProgressDialog;
    public HwProgressDialogInterface progressDialog2;
    public String activityCode2;
    public boolean isFromWallet;
    public TextView totalAmountText;
    public TextView discountText;
    public RelativeLayout amountLayout;
    public TextView payButtonText;
    public ImageView arrowImage;
    public boolean needRecharge;
    public String payChannel;
    public String issuerId2;
    public QueryCardNoticeCallback noticeCallAcquireBlurBackground;
    public String activityCode3;
    public String cardNumbers;

    /** The BI report key and value the traffic card manager hands back for this open. */
    public String biReportKey;
    public String biReportValue;
    public boolean isHwPayEnabled;

    public String payMode;
    public String fromView;
    public String plasticCardReadResult;
    public String channel2;
    public String cityName;
    public String displayAmount;
    public TextView tipsText;
    public int couponState2;
    public MultiCondition multiCondition;
    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public boolean couponEnabled2 = false;
    public int currentStep = 1;
    public boolean isBinding = false;
    public boolean isIssuing = false;
    public boolean isPayFinished = false;
    public boolean isRefreshing = false;
    public boolean isCouponLoaded = false;
    public boolean isOrderCreated = false;
    public boolean bindInProgress = false;
    public boolean isNoPrePayCard = false;
    public boolean isActivityCardOpen = false;
    public CheckNXPSpaceCallback checkNxpSpaceCallback;
    public MultiCondition payCondition;

    public static TransPrivilegeBean parseTransPrivilegeBean(String replyData) {
        return StringUtil.fromJson(replyData, TransPrivilegeBean.class);
    }

    /**
     * Starts the payment for an order string. The progress dialog is dismissed, the order number
     * is defaulted and the pay API is created before the empty check, so these happen even when no
     * payment is started.
     */
    private void startPayWithOrderString(String orderString) {
        dismissProgressDialog(this.progressDialog2);
        if (payOrderNumber == null) {
            payOrderNumber = "DIRECT_PAY";
        }
        // Created lazily and kept, so later payments reuse the same instance.
        if (this.payApi == null) {
            this.payApi = Pay.initPay(this.context);
        }
        if (TextUtils.isEmpty(orderString)) {
            LogC.warn(TAG, "mercOrderString is empty!");
            return;
        }
        // With a selected payment type the pay runs on a worker thread, otherwise through the router
        SelectPayMethodFragment selectPayMethodFragment = this.payMethodFragment;
        // When swipe recharge is checked, payWithApi is used whether or not a payment type is
        // selected. The router and the worker thread are used only when it is unchecked.
        if (selectPayMethodFragment == null || selectPayMethodFragment.getSelectedPaymentType() == null) {
            if (!this.swipeRechargeChecked) {
                Router.getWalletCommonManager(this).startPay(this, orderString);
            } else {
                startHuaweiPayWithholdOrder(this.payApi, orderString, this.payOrderNumber);
            }
        } else if (!this.swipeRechargeChecked) {
            // The selected type is read here, before the hand-off, so the worker pays with the
            // type chosen at this moment even if the selection changes later.
            SupportPaymentType supportPaymentType = this.payMethodFragment.getSelectedPaymentType();
            ThreadPoolFactory.executeByType(10010, TAG, "hwpay", () -> {
                requestInnerPay(supportPaymentType, orderString);
            });
        } else {
            startHuaweiPayWithholdOrder(this.payApi, orderString, this.payOrderNumber);
        }
    }

    private void releaseScheduleTask() {
        ScheduleTask scheduleTask = this.scheduleTask;
        if (scheduleTask != null) {
            scheduleTask.stopTask();
            // Cleared after stopping, so a second call is a no-op and does not stop the same task
            // twice.
            this.scheduleTask = null;
        }
    }

    /**
     * Does nothing unless the fragment is visible, so the title and card content are restored only
     * when a fragment was actually hidden.
     */
    private void hideFragment(Fragment fragmentName) {
        if (fragmentName != null && fragmentName.isVisible()) {
            // commitAllowingStateLoss lets the hide go through even after the state has been
            // saved. In that case the hide may be lost when the state is restored.
            getSupportFragmentManager().beginTransaction().hide(fragmentName).commitAllowingStateLoss();
            setTitle(getTitleResId());
            showCardContent();
        }
    }

    /**
     * Builds the sign string for the order. Set assignments come before the appendCardNo calls, so
     * the leading value is decided first and every later code is added after it in a fixed order.
     */
    private void appendOrderExtras(ApplyOrderInfo info) {
        // Reset on every call so nothing from an earlier order carries into this one.
        this.cardNumbers = "";
        if (!StringUtil.isEmpty(this.payChannel, true)) {
            this.cardNumbers = this.payChannel;
        }
        // This overwrites any pay channel stored just above, so the activity code and the pay
        // channel never both lead the sign. A balance equal to the threshold qualifies: with a
        // threshold of 100, a balance of 100 uses the activity code.
        if (this.couponEnabled2 && this.balanceAmount >= this.couponThreshold) {
            this.cardNumbers = this.activityCode;
        }
        if (!(this.issueMoney == null || TextUtils.isEmpty(this.issueMoney.getActivityCode()))) {
            appendCardNo(this.issueMoney.getActivityCode());
        }
        if (!TextUtils.isEmpty(this.activityCode3)) {
            appendCardNo(this.activityCode3);
        }
        String channel = PayChannelUtil.getChannelNameForPayType(this.payChannels, this.swipeRechargeChecked, info.getPayType());
        if (!StringUtil.isEmpty(channel, true)) {
            appendCardNo(channel);
        }
        if (this.amountEnabled && !StringUtil.isNullOrEmpty(this.activityCode2)) {
            appendCardNo(this.activityCode2);
        }
        // Called before setSign so the invitation code is saved whenever a sign is produced.
        saveInvitationCode();
        info.setSign(this.cardNumbers);
    }

    /**
     * All four dialogs ignore touches outside them, so a tap outside cannot close them while their
     * step is still running.
     */
    private void createProgressDialogs() {
        this.checkProgressDialog = WidgetBuilder.createProgressDialog(this);
        this.checkProgressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog2 = WidgetBuilder.createProgressDialog(this);
        this.progressDialog2.setCanceledOnTouchOutside(false);
        this.bindingDialog = WidgetBuilder.createProgressDialog(this);
        this.bindingDialog.setCanceledOnTouchOutside(false);
        this.issueProgressDialog = WidgetBuilder.createProgressDialog(this);
        this.issueProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the launch intent into fields. Returns false only when the issuer id is blank.
     */
    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.bizType = safeIntent.getIntExtra("key_enterance", 0);
        this.couponState2 = safeIntent.getIntExtra("from_type", 0);
        this.channel = safeIntent.getStringExtra("channel");
        this.h5ActivityCode = safeIntent.getStringExtra("activityCode");
        this.channel2 = safeIntent.getStringExtra("h5Channel");
        this.issuerId = this.issuerId2 = safeIntent.getStringExtra("traffic_card_issuerId");
        Object obj = safeIntent.getSerializableExtra("welfareList_activities");
        // Replaced only when the extra is a List. Otherwise the field keeps its initial empty
        // list, so it is not null after this method.
        if (obj instanceof List) {
            this.labelList = (List) obj;
        }
        this.freeCardId = safeIntent.getStringExtra("freeCardId");
        this.cardHolderName = safeIntent.getStringExtra("gift");
        // Reads the same extra as h5ActivityCode above, so both fields start with the same value.
        this.activityCode3 = safeIntent.getStringExtra("activityCode");
        this.fromView = safeIntent.getStringExtra("fromView");
        boolean z = false;
        // True only when an activity code is present and the page was not opened from the bind bus
        // card page.
        this.isActivityCardOpen = !TextUtils.isEmpty(this.activityCode3) && !"from_view_bind_bus_card_page".equals(this.fromView);
        this.isHwPayEnabled = safeIntent.getBooleanExtra("travelcard", false);
        this.plasticCardReadResult = safeIntent.getStringExtra("plastic_card_read_result_banner");
        this.selectedCardItem = (SupportedTrafficCardListItem) safeIntent.getParcelableExtra("trafficCardInfo");
        this.supportedCardItems = safeIntent.getParcelableArrayListExtra("cardOpenListInfo");
        this.isActivating = safeIntent.getBooleanExtra("hasAutoBindCard", false);
        // Only these two channel values count as coming from the wallet. A missing channel gives
        // false.
        this.isFromWallet = "airTouch".equals(this.channel2) || "h5Channel".equals(this.channel2);
        // Must come before issuerId2.contains below, which would throw on a null id. On false,
        // none of the later setup runs, including the pay type fetch.
        if (StringUtil.isEmpty(this.issuerId2, true)) {
            LogC.error(TAG, "initParams, illegal params");
            return false;
        }
        this.isNoPrePayCard = IssuerInfoUtils.isNoPrePayCardById(this.context, this.issuerId2);
        reloadNoPrePayPromoData();
        this.noticeCallback = new QueryCardNoticeCallback(this, 0);
        this.noticeCallAcquireBlurBackground = new QueryCardNoticeCallback(this, 1);
        List<String> openCardFlowList = Arrays.asList("t_hg_bj_jd", "t_bj_bj_mot", "t_hg_bj_mot_1", "90000028");
        // Either an exact issuer id from the list or any id containing "beijing" turns on the open
        // card flow. The match is case sensitive.
        if (openCardFlowList.contains(this.issuerId2) || this.issuerId2.contains("beijing")) {
            z = true;
        }
        setOpenCardFlow(z);
        this.addCardSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_addcard_time_consuming", this.issuerId2, 0);
        this.cityName = BusCardUtils.getServiceTel(this.issuerId2);
        this.cardRequestId = safeIntent.getLongExtra("traffic_card_request_id", 0L);
        this.cardName = safeIntent.getStringExtra("traffic_card_name");
        this.isCardSelected = safeIntent.getBooleanExtra("start_from_my_coupon", false);
        this.isAccountBound = safeIntent.getBooleanExtra("jumpFromSwitchActivity", false);
        this.bindInProgress = safeIntent.getBooleanExtra("isCheckNxpSpace", false);
        // Runs last, after the issuer id has been checked and the card fields have been read.
        startPayTypeFetch();
        return true;
    }

    /**
     * Only ever sets the flag to true, never back to false. Once it is set, appendOrderExtras may
     * put the activity code in place of the pay channel.
     */
    private void checkPayChannelBound() {
        TrafficPaymentInfo paymentInfo = this.paymentInfo;
        if (paymentInfo != null && paymentInfo.getmPayChannel() != null) {
            this.couponEnabled2 = true;
        }
    }
    public HwButton openCardButton;
    /**
     * In fen; -1 until set and read only while amountEnabled.
     */
    public int customOpenAmount = -1;
    public Handler extraHandler;
    public HwProgressDialogInterface progressDialog;
    public String applyOrderNo = null;
    public int openCardAmount;
    public int selectedPayType;

    /**
     * The confirm event is always sent; a per-method event follows only for the listed types.
     */
    private void reportPayMethodConfirm(int payType) {
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_SelectPay_Confirm", this.issuerId);
        String payMethodStr = null;
        if (payType == 2) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_Weixin";
        } else if (payType == 3) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_Huawei";
        } else if (payType == 13) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_Quickpass";
        } else if (payType == 5) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_ALIPAY";
        } else if (6 == payType) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_CoinPay";
        } else if (7 == payType) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_JdPay";
        } else if (8 == payType) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_linePay";
        } else if (9 == payType) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_rtaPay";
        } else {
            payMethodStr = null;
        }
        if (payMethodStr != null) {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, payMethodStr, this.issuerId);
        }
    }

    public static void accessContinueAfterPay(BindBusCardAddActivity mContext) {
        mContext.continueAfterPay();
    }

    /**
     * Returns the value it stores so the call can sit inside a condition.
     */
    public static boolean setGetPayTypeSuccess(BindBusCardAddActivity mContext, boolean isSuccess) {
        mContext.isGetPayTypeSuccess = isSuccess;
        return isSuccess;
    }

    public static void handleTrafficOrder(BindBusCardAddActivity mContext, TrafficOrder order) {
        mContext.jumpToCoinPay(order);
    }

    public static void closeWaitDialog(BindBusCardAddActivity mContext, HwProgressDialogInterface dialog) {
        mContext.dismissProgressDialog(dialog);
    }

    public static void dismissWaitDialog(BindBusCardAddActivity mContext, HwProgressDialogInterface dialog) {
        mContext.dismissProgressDialog(dialog);
    }

    public static void handleOrderError(BindBusCardAddActivity mContext, TrafficOrder order, int errorCode, ErrorInfo errorInfo) {
        mContext.handleAliPayOrder(order, errorCode, errorInfo);
    }

    /**
     * Whether the GPS guide should be shown: the pay or wallet switch state is not 1 and the guide is not ignored.
     */
    public final boolean shouldShowGpsGuide(boolean isPaymentSwitch, boolean ignoreGuide) {
        GPSSwitchManager gpsSwitchManager = GPSSwitchManager.getInstance(getApplicationContext());
        if (isPaymentSwitch) {
            return gpsSwitchManager.getPaySwitchState() != 1 && !ignoreGuide;
        }
        return gpsSwitchManager.getWalletSwitchState() != 1 && !ignoreGuide;
    }

    /**
     * Does nothing when localHandler is null.
     */
    public final void sendRefreshMessage() {
        if (null == localHandler) {
            return;
        }
        localHandler.sendEmptyMessage(4355);
    }

    public final void uploadOpenCardLog(String issuerId, String resultCode, String stageDesc) {
        LogUploadOperator.getInstance(this).uploadLog(issuerId, resultCode, stageDesc, 11);
    }

    public void setOpenCardFlow(boolean flag) {
        cardVisible = flag;
    }

    /**
     * The list refresh is posted to the UI thread, while the fragment work below runs on the
     * calling thread. A null or empty list only triggers the refresh.
     */
    public final void showCouponList(List<UnclaimedCouponInfo> couponResults) {
        runOnUiThread(() -> {
            refreshCouponViewVisibility(couponResults);
        });
        // 处理优惠券信息
        if (!ListUtils.isEmpty(couponResults)) {
            CouponFragment couponFragment =
                    (CouponFragment) getSupportFragmentManager().findFragmentByTag("CouponFragment");
            // The fragment is added once under the "CouponFragment" tag; commitAllowingStateLoss
            // avoids an exception if state has already been saved.
            if (couponFragment == null) {
                couponFragment = new CouponFragment();
                couponFragment.setPresenter(unclaimedCouponPresenter);
                couponFragment.setNoTopMargin(shouldShowCouponEntry());
                couponFragment.setFilterKey("0");
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.buscard_unclaimed_coupon_layout, couponFragment, "CouponFragment")
                        .commitAllowingStateLoss();
            } else {
                // Later lists go to the existing fragment only while it is added and not detached.
                if (!couponFragment.isDetached() && couponFragment.isAdded()) {
                    couponFragment.showUnclaimedCoupons(couponResults);
                }
            }
        }
    }

    /**
     * The double-click swipe entry needs a free card id; any other non-empty fromView counts as a
     * source.
     */
    public final boolean hasCardSource() {
        if ("from_view_double_click_swipe".equals(fromView)) {
            return !TextUtils.isEmpty(freeCardId);
        } else {
            return !TextUtils.isEmpty(fromView);
        }
    }

    /**
     * TextUtils.equals treats two null issuer ids as equal; card itself must not be null.
     */
    public final boolean isSameIssuer(CardListItem card) {
        return TextUtils.equals(card.getIssuerId(), this.issuerId);
    }

    /**
     * Both buttons save the "no reminder" checkbox and then advance to paySuccessfulStep, so the
     * flow continues whether or not settings are opened. The back key only dismisses the dialog
     * and does not advance the step.
     */
    public final void showGpsGuideDialog(final boolean isPaymentSwitch, final int paySuccessfulStep) {
        final CommonAlertDialogListener dialogListener = new CommonAlertDialogListener() {

            public static boolean onKeyBack(CommonBaseDialogFragment fragment, DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the down event of the back key is consumed; every other key event is left
                // unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                    return true;
                }
                return false;
            }

            @Override
            @SuppressLint("InflateParams")
            public void initDialog(HwDialogInterface dialog, CommonBaseDialogFragment fragment) {
                dialog.setTitle(com.huawei.pay.R.string.open_location_services);

                final View customView = LayoutInflater.from(BindBusCardAddActivity.this)
                        .inflate(com.huawei.pay.R.layout.gps_guide_diolag, null);
                final CheckBox noRemainderCheckBox =
                        (CheckBox) customView.findViewById(com.huawei.pay.R.id.gps_guide_noremainder);
                TextView guidExplain = (TextView) customView.findViewById(com.huawei.pay.R.id.gps_guide_explain);

                guidExplain.setText(BindBusCardAddActivity.this.getString(
                        com.huawei.pay.R.string.open_location_services_explain,
                        BindBusCardAddActivity.this.getString(isPaymentSwitch
                                ? com.huawei.pay.R.string.hwpay_pay : com.huawei.pay.R.string.hwpay_wallet)));
                final GPSSwitchManager gpsSwitchManager =
                        GPSSwitchManager.getInstance(BindBusCardAddActivity.this.getApplicationContext());

                dialog.setCustomContentView(customView);
                // Outside touches are ignored, so the dialog ends only through a button or the
                // back key.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setNegativeButton(com.huawei.pay.R.string.cancel,
                        (dialog1, which) -> onNegativeClick(fragment, gpsSwitchManager, noRemainderCheckBox,
                                isPaymentSwitch, paySuccessfulStep, dialog1, which));
                dialog.setPositiveButton(BindBusCardAddActivity.this.getString(com.huawei.pay.R.string.start)
                                .toUpperCase(Locale.getDefault()),
                        (dialog1, which) -> onPositiveClick(fragment, gpsSwitchManager, noRemainderCheckBox,
                                isPaymentSwitch, paySuccessfulStep, dialog1, which));
                dialog.setOnKeyListener((keyDialog, keyCode, event) -> onKeyBack(fragment, keyDialog, keyCode, event));
            }

            @HAInstrumented
            public final void onNegativeClick(CommonBaseDialogFragment fragment, GPSSwitchManager gpsSwitchManager, CheckBox noRemainderCheckBox, boolean isPaymentSwitch, int paySuccessfulStep, DialogInterface dialog1, int which) {
                if (fragment != null) {
                    fragment.dismiss();
                }
                gpsSwitchManager.saveSwitchState(noRemainderCheckBox.isChecked(), isPaymentSwitch);
                BindBusCardAddActivity.updateStep(BindBusCardAddActivity.this, paySuccessfulStep);
                ViewClickInstrumentation.clickOnDialog(dialog1, which);
            }

            @HAInstrumented
            public final void onPositiveClick(CommonBaseDialogFragment fragment, GPSSwitchManager gpsSwitchManager, CheckBox noRemainderCheckBox, boolean isPaymentSwitch, int paySuccessfulStep, DialogInterface dialog1, int which) {
                if (fragment != null) {
                    fragment.dismiss();
                }
                gpsSwitchManager.saveSwitchState(noRemainderCheckBox.isChecked(), isPaymentSwitch);
                GPSSwitchManager.getInstance(BindBusCardAddActivity.this.getApplicationContext()).openLocationSettings(BindBusCardAddActivity.this);
                BindBusCardAddActivity.updateStep(BindBusCardAddActivity.this, paySuccessfulStep);
                ViewClickInstrumentation.clickOnDialog(dialog1, which);
            }

        };
        final CommonBaseDialogFragment gpsDialogFragment = new CommonBaseDialogFragment(dialogListener);
        showDialogFragment(gpsDialogFragment, "gpsDialog");
    }

    /**
     * Amounts are held in fen. The custom amount is used only while amountEnabled, otherwise
     * openCardAmount. Example: openCardAmount 2000 is shown as the yuan value 20 with the currency
     * symbol and grouping. currencyBean, amountText and amountDetailView must already be set.
     */
    public final void updateOpenCardAmountText() {
        LogC.info(TAG, "setOpenCardAmountText");
        String openAmount = "";
        String depositAmount = "";
        String showAmount = "";

        if (amountEnabled) {
            showAmount = customOpenAmount + "";
        } else {
            showAmount = openCardAmount + "";
        }
        String zeroStr = "0";
        showAmount = MoneyUtil.fenToYuanString(Integer.parseInt(showAmount));
        zeroStr = MoneyUtil.fenToYuanString(0L);

        openAmount = currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(zeroStr);
        depositAmount = currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(showAmount);

        // Deposit mode 3 shows a zero opening amount and the amount as deposit; any other mode, or
        // no issuer info, shows the amount as the opening amount and hides the deposit row.
        if (null != issuerInfo && 3 == issuerInfo.getDepositMode()) {
            amountText.setText(depositAmount);
            amountDetailView.setOpenAmount(openAmount);
            amountDetailView.setDepositAmount(depositAmount);
        } else {
            amountText.setText(depositAmount);
            amountDetailView.setOpenAmount(depositAmount);
            depositLayout.setVisibility(View.GONE);
        }
    }

    public final void handleOrderStatus(TrafficOrder trafficOrder, int errorCode, ErrorInfo errorInfo) {
        // A finished order returns here before the progress dialog is dismissed, so
        // handleFinishedOrder owns the dialog in that case.
        if (trafficOrder.isFinished()) {
            handleNoPayOrder();
            return;
        }
        if (trafficOrder.getPayType() == 2) {
            startWxPay(trafficOrder, errorCode, errorInfo);
        } else if (trafficOrder.getPayType() == 5) {
            handleAliPayOrder(trafficOrder, errorCode, errorInfo);
        } else if (7 == trafficOrder.getPayType()) {
            // Dismissed before the JD Pay flow starts; the shared dismissal below runs again
            // afterwards.
            dismissProgressDialog(progressDialog);
            JDPayManager.getInstance().startJDPay(trafficOrder, this);
        } else if (8 == trafficOrder.getPayType()) {
            handleLinePayOrder(trafficOrder, errorCode, errorInfo);
        } else if (18 == trafficOrder.getPayType()) {
            startPayWithOrderString(trafficOrder.getPaymentOrder().getPayInfoString());
        } else if (19 == trafficOrder.getPayType()) {
            openRouterUrl(trafficOrder.getPaymentOrder().getPayInfoString());
        }
        // Runs for every unfinished order, including pay types that have no branch above.
        dismissProgressDialog(progressDialog);

        // 跳转点卡充值
        if (6 == trafficOrder.getPayType() && null != trafficOrder.getCoinPayInfo()) {
            jumpToCoinPay(trafficOrder);
        }
    }

    /**
     * Order matters: a missing layout or coupons disabled for the issuer always hide the entry,
     * even when "showHbCard" is configured. That config shows the entry without looking at
     * coupons. Otherwise card info, a supported version and a non-empty coupon list are all
     * required.
     */
    public final boolean shouldShowCouponEntry() {
        if (couponLayout == null) {
            return false;
        }
        if (IssuerInfoUtils.isCouponDisabled(this, issuerId)) {
            return false;
        }
        if (BusCardCommonUtil.hasIssuerFlag(issuerId, "showHbCard")) {
            return true;
        }
        boolean showEntry = false;
        if (trafficCardInfo != null) {
            boolean isSupported = CheckVersionAndModelUtil.isSupportCoupon(this, trafficCardInfo.getIssuerInfo());
            boolean hasCoupons = !couponPresenter.getCouponList().isEmpty();
            if (isSupported && hasCoupons) {
                showEntry = true;
            }
        }
        return showEntry;
    }

    /**
     * Enables or disables all five buttons together; disabled is unboxed and must not be null.
     */
    public final void setButtonsDisabled(Boolean disabled) {
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(openCardButton, !disabled);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), !disabled);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(btnRecharge, !disabled);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(btnSubmit, !disabled);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(btnCancel, !disabled);
    }

    /**
     * The selection and the strategy fetch happen before the app check, so they are kept even when
     * the user is redirected to install an app.
     */
    public final void onPayMethodSelected(int payType) {
        this.selectedPayType = payType;
        CollapsePayTypeStrategyUtil.fetchStrategyDic(this, PayChannelUtil.getChannelNameByCode(payType));
        // WeChat, Alipay and UnionPay need their app installed; a redirect ends the selection
        // here.
        if (payType == 2) {
            if (PayChannelUtil.redirectIfPackageMissing(this, "com.tencent.mm", R.string.transportation_wechat_install_notice_tips)) {
                return;
            }
        } else if (payType == 5) {
            if (PayChannelUtil.redirectIfPackageMissing(this, "com.eg.android.AlipayGphone",
                    R.string.transportation_alipay_install_notice_tips)) {
                return;
            }
        } else if (payType == 13) {
            if (PayChannelUtil.redirectIfPackageMissing(this,
                    "com.unionpay", R.string.transportation_quickpass_install_notice_tips)) {
                return;
            }
        }

        // Types 3 and 19 first query payable cards and type 6 goes through the open-card click;
        // none of them reaches the reminder dialog.
        if (payType == 3 || payType == 19) {
            queryPayableCards(payType);
        } else if (6 == payType) {
            handleOpenCardClick(payType);
        } else {
            if (payType == 13) {
                // For type 13 the reminder dialog appears unless the user has hidden it.
                if (NFCPreferences.getInstance(
                        this).getBoolean("nfc_buscard_remind", false)) {
                    onPayMethodSelected2(payType);
                } else {
                    showPayMethodDialog(payType);
                }
            } else {
                boolean hiddenTip = NFCPreferences.getInstance(this).getBoolean("nfc_buscard_remind", false);
                LogC.info(TAG, "onSelectedCallback paymethod is openPayMethodDialog " + isAutoQuery);
                LogC.info(TAG, "onSelectedCallback paymethod is remind " + hiddenTip);
                // Other types show the reminder only for an automatic query with WeChat while the
                // reminder is not hidden.
                if (isAutoQuery && payType == 2 && !hiddenTip) {
                    showPayMethodDialog(payType);
                } else {
                    onPayMethodSelected2(payType);
                }
            }
        }
    }

    /**
     * The channel is cleared only when there is no Huawei Pay coupon and either no service coupon
     * or useCouponPayChannel is false; otherwise the service coupon's channel is used.
     */
    public final void updatePayChannel(boolean useCouponPayChannel) {
        if (!hasHwpayCoupon() && (null == serviceCouponInfo || !useCouponPayChannel)) {
            paymentInfo.setmPayChannel(null);
        } else {
            paymentInfo.setmPayChannel(serviceCouponInfo.getPayChannel());
        }
    }

    /**
     * Resumes with payMethodType from the base class, not with selectedPayType.
     */
    @Override
    public void onPayPasswordExists() {
        onPayMethodSelected2(payMethodType);
    }

    /**
     * Agreement info loads in the background in every case. For a no-prepay card the pay type
     * fetch is skipped and task 4 of cardInfoCondition is completed at once, so it is not left
     * pending.
     */
    public final void startPayTypeFetch() {
        ThreadPoolFactory.executeByType(10010, TAG, "exeuteThread", this::loadAgreementInfo);
        if (isNoPrePayCard) {
            isGetPayTypeSuccess = true;
            cardInfoCondition.completeTask(4);
        } else {
            getPayTypeRunnable = new GetPayTypeRunnable(context, payTypeHandler, issuerId, "opencard");
            ThreadPoolFactory.executeByType(10010, TAG, "exeuteThread", getPayTypeRunnable);
        }
    }

    /**
     * Reattaches a RealNameFragment kept by the fragment manager under "real_name_fragment_bind"
     * and hides the card content; returns false when there is none.
     */
    public final boolean restoreRealNameFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("real_name_fragment_bind");
        if (fragment instanceof RealNameFragment) {
            setTitle(R.string.transportation_ride_code_auth_title);
            realNameFragment = (RealNameFragment) fragment;
            hideCardContent();
            setNavBarColor(0);
            return true;
        }
        return false;
    }

    /**
     * Agreement state is stored only when the buttons are being enabled (flag false). flag is
     * unboxed, so it must not be null. The button change is posted to the main thread, so this may
     * be called from another thread.
     */
    public final void setPayDialogState(boolean saveAgreeState, Boolean flag) {
        if (!flag) {
            isAgreementChecked = saveAgreeState;
        }
        isAutoBindSkipped = flag;
        UIUtil.runOnMainThread(() -> {
            setButtonsDisabled(flag);
        });
    }

    /**
     * The pre-installed card is cleaned with a message chosen by whether resultMessage is empty,
     * and the failure is reported to several analytics channels.
     */
    public final void payFailed(int resultCode, String resultMessage) {
        reportIssueCardProcessBI("HuaweiPayActivity", "pay_failed");
        uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay, payFailed");
        HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity payFailed, user pay failed");
        try {
            CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("BindBusCardAddActivity payFailed, user pay failed").report();
        } catch (NumberFormatException e) {
            LogC.info(TAG, "payReallyFailed,numberFormatException");
        }
        cleanPreInstallCard(false, StringUtil.isEmpty(resultMessage, true) ? "Delet card because cleanPreInstall, BindBusCardAddActivity pay failed, no unfinished order in sp, really failed. from BindBusCardAddActivity"
                : "Delete card because cleanPreInstall, the resultMessage after pay realy failed: " + resultMessage + ", from BindBusCardAddActivity");
        HianalyticsUtil.reportScene(this.sceneInfo, "Wallet_001003001", -1, String.valueOf(resultCode), "BindBusCardAddActivity payFailed" + resultMessage, null);
        HianalyticsUtil.reportSegmented("HMS_Pay_Failed", "BindBusCardAddActivity payFailed, user pay failed, resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    /**
     * Chooses the order pay type. Price is the tip text converted from yuan to fen, or -1 when the
     * fragment or its tip view is missing, so type 15 is used only when premount plus service fee
     * is 0 and the shown price is also 0. Example: premount 0, fee 0 and tip "0.00" give 15; tip
     * "10.00" gives 1000 fen and the caller's payType.
     */
    public final void fillOrderPayInfo(int payType, ApplyOrderInfo order) {
        int price =
                (!(null == payMethodFragment || null == payMethodFragment.getPayTipTextView()) ?
                        MoneyUtil.convertYuanToFen(payMethodFragment.getPayTipTextView().getText().toString().trim()) : -1);
        if (null != paymentInfo) {
            LogC.info(TAG,
                    "buildOrderInfo, " + (0 == paymentInfo.getPremount()) + "|" + (0 == paymentInfo.getServiceFee())
                            + "|" + (0 == price));
            if (0 == (paymentInfo.getPremount() + paymentInfo.getServiceFee()) && 0 == price) {
                order.setPayType(15);
            } else {
                order.setPayType(payType);
            }
        } else {
            order.setPayType(payType);
        }
    }

    @Override
    public void paySuccessful() {
        timeRecord.setSignStartTime(System.currentTimeMillis());

        LogC.info(TAG, "BindBusCardAddActivity paySuccessful");
        hidePayProgressDialog();
        // Checked first: without wallet TA info no card can be opened, so the failure dialog is
        // shown and none of the later branches run.
        if (null == WalletTaManager.getOrInitInstance(this).getTaInfo()) {
            LogC.info(TAG, "BindBusCardAddActivity taInit Error can not open card");
            HianalyticsUtil.reportSegmented("taInit Analysis", "BindBusCardAddActivity taInit Error can not open card");
            showTaInitFailedDialog();
        } else if (tryOpenCard(WalletTaManager.getOrInitInstance(this).getCard(this.cardId))) {
            LogC.info(TAG, "BindBusCardAddActivity paySuccessful, card exist aready");
        } else if (isOpeningCard) {
            LogC.info(TAG, "BindBusCardAddActivity paySuccessful, isOpenningCard is true, return.");
            HianalyticsUtil.reportSegmented("openningCardConflict", "BindBusCardAddActivity paySuccessful, openning card conflict.");
        } else {
            // The flag is set before any order or open-card work starts, so a second paySuccessful
            // callback in this activity is only logged as a conflict instead of opening the card
            // twice.
            isOpeningCard = true;
            HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity paySuccessful");
            applyOrderNo = "0";
            // Without a stored order the issue order is applied again with isCityChanged set;
            // otherwise the pay-complete step runs through the NFC open API.
            if (null == trafficOrder) {
                try {
                    CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("issue trafficOrder is null").report();
                } catch (NumberFormatException e) {
                    LogC.info(TAG, "paySuccessful,numberFormatException");
                }
                uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay," + "issue trafficOrder is null");
                isCityChanged = true;
                applyIssueOrder();
            } else {
                Router.getInstance(this.context).checkNfcAndRun(this.context, BindBusCardAddActivity.this::onPayComplete);
            }
        }
    }
    public int cardType2;
    public boolean isCardActive = false;
    public boolean supportSwipeRecharge;
    public boolean isCardReady = false;
    public String cardIssueId;
    public TextView serviceAmountSubView;
    public boolean isRechargeInPersoFlow;
    public String cardCompanyName;
    public String agreementText;

    /**
     * Clears payOrderNumber first, so no outcome keeps the old order number. The coupon flag is
     * stored whenever the payment carried a service coupon, whatever the result code.
     */
    @Override
    public void onPayBack(int resultCode, String resultDesc, String failReason) {
        LogC.info(TAG, "onPayResultGetted resultCode=" + resultCode);
        payOrderNumber = null;
        if (paymentInfo != null && paymentInfo.getServiceCouponInfo() != null) {
            TransportPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("use_coupon_create_order", true);
        }
        // The code is matched as its decimal text, so -1 becomes "-1". Any code not listed falls
        // to default and does nothing: no dialog is closed and no screen is left.
        switch (String.valueOf(resultCode)) {
            case "30003":
                payViewManager.refreshPaymentTypes();
                HwDialogUtil.showMessageDialog(this, getResources().getString(R.string.hwpay_pay_retry_tips),
                        getResources().getString(R.string.confirm));
                break;
            case "30000":
                onPayCanceled(18);
                break;
            case "30004":
                // The refund flag goes on the order before onCancel runs, so the order already
                // carries it by then. With no order, only the cancel happens.
                if (trafficOrder != null) {
                    trafficOrder.setNeedRefund(true);
                }
                onCancel();
                break;
            case "-1":
                onPayFailed(18, resultCode);
                break;
            case "0":
                onCancel();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in this order: account set up, then account valid, then payment. elderlyFlag
     * is only passed on to payment.
     */
    public final void handleOpenCardClick(int elderlyFlag) {
        if (!isAccountReady) {
            showOpenAccountDialog(this);
        } else if (!isAccountValid) {
            OpenCardAndRechargeUtils.showNoticeDialog(context,
                    getString(R.string.transportation_coin_pay_account_err_global));
        } else {
            onPayMethodSelected2(elderlyFlag);
        }
    }


    /**
     * Hands checkUnfinishedOrder to the thread pool instead of running it on the calling thread.
     */
    public final void startQueryUnfinishedOrder() {
        WalletRunnable queryAndHandleIssueOrderRun = () -> checkUnfinishedOrder();
        ThreadPoolFactory.executeByType(10010, TAG, "queryAndHandleUnfinishedIssueOrder",
                queryAndHandleIssueOrderRun);
    }

    /**
     * Nothing happens for a no-prepay card, or when amountEnabled is set and activityCode2 is
     * non-empty. Every later step uses serviceFeeInfo, so a default one with refund off is made
     * when none was loaded.
     */
    public final void updateServiceAmountDesc() {
        if (isNoPrePayCard) {
            return;
        }

        LogC.info(TAG, "setServiceAmountDesc " + cardCompanyName);
        if (amountEnabled && !StringUtil.isEmpty(activityCode2)) {
            LogC.info(TAG, "setServiceAmountDesc is RentCard");
            return;
        }
        if (serviceFeeInfo == null) {
            serviceFeeInfo = new IssueServiceFeeInfo();
            serviceFeeInfo.setRefund(false);
        }
        if (!TextUtils.isEmpty(serviceFeeInfo.getUrl())) {
            fromActivityUrl = serviceFeeInfo.getUrl();
        } else {
            openMoreInfo();
        }
        // Title order: the server title first, then the fixed open-card text for card-type-five
        // issuers, then getServiceFeeTextId.
        if (!TextUtils.isEmpty(serviceFeeInfo.getTitle(context))) {
            openCardAmountDesView.setText(serviceFeeInfo.getTitle(context));
        } else {
            int descId;
            if (!IssuerInfoUtils.isCardTypeFiveById(context, issuerId2)) {
                descId = getServiceFeeTitleRes();
            } else {
                descId = R.string.transportation_card_open_card_amount_desc;
            }
            setTextIfNotNull(openCardAmountDesView, descId);
        }
        amountDetailView.setCardServiceFeeDesc(cardCompanyName);
        findViewById(R.id.amount_info).setContentDescription(getResources().getString(R.string.bus_card_QA));
        findViewById(R.id.add_buscard_activity_servicefee_part).setVisibility(View.VISIBLE);
        // Subtitle order: the server subtitle with a service link. With no subtitle and no company
        // name, the line is hidden. Otherwise the company hint is shown, with an empty contact
        // part when there is no city.
        if (!TextUtils.isEmpty(serviceFeeInfo.getSubTitle())) {
            setTextWithServiceLink(serviceAmountSubView, serviceFeeInfo.getSubTitle());
            serviceAmountSubView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(cardCompanyName)) {
            serviceAmountSubView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(cityName)) {
                String countryAmountDesc = getResources().getString(
                        R.string.transportation_add_buscard_activity_amount_hint, cardCompanyName, "");
                serviceAmountSubView.setText(countryAmountDesc);
            } else {
                String contact = getResources().getString(
                        R.string.transportation_add_buscard_activity_contact_customer_service);
                String serviceAmountDesc = getResources().getString(
                        R.string.transportation_add_buscard_activity_amount_hint, cardCompanyName, contact);
                SpannableString spanString = AlignedTextUtils.applyTelSpan(this, serviceAmountDesc, contact, cityName);
                // Without LinkMovementMethod the phone span would draw but ignore taps.
                serviceAmountSubView.setMovementMethod(LinkMovementMethod.getInstance());
                serviceAmountSubView.setText(spanString);
            }
            serviceAmountSubView.setVisibility(View.VISIBLE);
        }
    }

    public final int getTitleResId() {
        return R.string.nfc_bind_bus_card_title;
    }

    /**
     * Recharge runs after issue in two cases: a first issue with rechargeAmount above 0, or a
     * repeated query whose card is ready. Both are skipped when the issuer has a
     * rechargeInPersoFlow record.
     */
    public final void onIssueCardSuccess(int newResultCode2) {
        NfcHianalyticsUtil.recordOpenTrafficCardStartTime();
        isRechargeInPersoFlow = WalletCardInfoDBManager.getInstance(context)
            .isCardInfoExist(issuerId2, "rechargeInPersoFlow");
        LogC.infoWithFlag(TAG, "isRetryIssueCard:" + isQueryDone + ",isNeedRecharge:" + isCardReady
            + ",rechargeInPersoFlow: " + isRechargeInPersoFlow, false);

        boolean isNeedRecharge = false;
        if (isQueryDone && isCardReady && !isRechargeInPersoFlow) {
            isNeedRecharge = true;
        }
        if ((!isQueryDone && rechargeAmount > 0 && !isRechargeInPersoFlow) || isNeedRecharge) {
            // With no order this logs and returns. It shows no result screen and leaves the
            // progress dialogs as they are.
            if (trafficOrder == null) {
                LogC.error(TAG, "issueTrafficCardCallback fail, trafficOrder is null");
                return;
            }
            trafficOrder.setOrderType("order_type_issue_recharge");
            // Returns after submitting. The success report and result screen are then left to the
            // recharge path, not done here.
            Router.getInstance(context).checkNfcAndRun(context, this::submitTrafficOrder);
            return;
        }

        // Each figure below is one recorded timestamp minus another. For example, a download start
        // of 1000 and end of 1600 gives 600.
        timeRecord.setIssueSuccessTime(System.currentTimeMillis());
        String timeLog = "total_time_consuming:"
            + String.valueOf(timeRecord.getCardQueryEndTime() - timeRecord.getIssueCardStartTime())
            + ", applyOrder_time_consuming:"
            + String.valueOf(timeRecord.getPayEndTime() - timeRecord.getPayStartTime())
            + ", pay_time_consuming: "
            + String.valueOf(timeRecord.getOrderCreateStartTime() - timeRecord.getPayEndTime())
            + ", create_ssd_consuming:"
            + String.valueOf(timeRecord.getTokenEndTime() - timeRecord.getTokenStartTime())
            + ", down_time_consuming:"
            + String.valueOf(timeRecord.getDownloadEndTime() - timeRecord.getDownloadStartTime())
            + ", per_time_consuming:"
            + String.valueOf(timeRecord.getWriteEndTime() - timeRecord.getWriteStartTime());
        // The scene is made on demand so reportScene never gets a null scene.
        if (addCardSceneInfo == null) {
            LogC.infoWithFlag(TAG, "BindBusCardAddActivity issueTrafficCardSuccess info is null", false);
            addCardSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_addcard_time_consuming", issuerId2, 0);
        }
        HianalyticsUtil.reportScene(addCardSceneInfo, "0", 0, null, timeLog, "issue success,but not recharge ");
        LogC.infoWithFlag(TAG, timeLog, false);
        NfcHianalyticsUtil.recordOpenTrafficCardEndTime();
        NfcHianalyticsUtil.reportOpenTrafficCardInfo(this);

        // For a no-prepay card with a free card id, the activity card status is changed first
        // ("12" when the activity card path opened it, otherwise "13"). The result screen is then
        // left to onActivityCardStatusChanged.
        if (isNoPrePayCard && !TextUtils.isEmpty(freeCardId)) {
            String type = isActivityCardOpen ? "12" : "13";
            requestChangeActivityCardStatus(false, false, type, response -> {
                onActivityCardStatusChanged(newResultCode2, response);
            });
        } else {
            jumpToBindSuccess(newResultCode2);
        }
    }

    public final void onPayTypeDialogCancel(DialogInterface dialogInterface) {
        LogC.info(TAG, "BindBusCardAddActivity onClickOpenCardButton, cancel get pay type dialog. isGetPayTypeSuccess="
                + isGetPayTypeSuccess);
    }

    /**
     * Both progress dialogs are closed before leaving. oprType 0 tells jumpToResultActivity to
     * finish this screen.
     */
    public final void jumpToBindSuccess(int newResultCode2) {
        dismissProgressDialog(issueProgressDialog);
        dismissProgressDialog(progressDialog2);
        String message = getString(R.string.nfc_bind_bus_card_success);
        jumpToResultActivity(message, newResultCode2, null, 0, issuerId2, bizType, false,
                true, false, null);
    }

    /**
     * runOnUiThread lets this run from the status-change callback on any thread.
     */
    public final void onPaySuccessful(ChangeActivityCardStatusResponse response) {
        cardOperateLogicApi.issueTrafficCard(issuerId2, trafficOrder, false, this);
        runOnUiThread(this::showBindBusCardProgress);
        reportCardIssueResult();
        HianalyticsUtil.reportScene(sceneInfo, "0", 0, null, "BindBusCardAddActivity paySuccessful", null);
    }

    public final void queryPayBenefits() {
        PayBenefitsUtil.queryPayBenefits(issuerId2, "TRANS_OPENCARD_WELFARE",
                (couponList, bestCouponText) -> updateBenefits(couponList, bestCouponText));
    }

    /**
     * The order-create start time is taken before the card status change, so that wait counts
     * toward it. With a card source, payment success is reported only after the status call
     * answers.
     */
    public final void onPayComplete() {
        HianalyticsUtil.fillPaymentInfo(sceneInfo, trafficOrder);
        timeRecord.setOrderCreateStartTime(System.currentTimeMillis());
        if (hasCardSource()) {
            changeActivityCardStatus(true, response -> {
                onPaySuccessful(response);
            });
        } else {
            cardOperateLogicApi.issueTrafficCard(issuerId2, trafficOrder, false, this);
            showBindBusCardProgress();
            reportCardIssueResult();
            HianalyticsUtil.reportScene(sceneInfo, "0", 0, null, "BindBusCardAddActivity paySuccessful", null);
        }
    }

    /**
     * The once-only flag is set before any work, so a check that fails or finds nothing is not run
     * again on later calls.
     */
    public final void queryCanCardOpen() {
        if (isCanCardOpenChecked) {
            LogC.infoWithFlag(TAG, "queryCanCardOpen has checked ", false);
            return;
        }
        isCanCardOpenChecked = true;

        // A null or blank channel2 means a normal open. The check dialog is closed here and no
        // open check runs.
        if (StringUtil.isEmptyOrNull(channel2, true)) {
            LogC.infoWithFlag(TAG, "queryCanCardOpen normal open no need query ", false);
            dismissProgressDialog(checkProgressDialog);
            reportCanCardLoadingDuration();
            return;
        }

        // Values such as activityCode and plasticCardReadResult may be null. HashMap keeps null
        // values.
        HashMap<String, String> metaData = new HashMap<>();
        metaData.put("h5Channel", channel2);
        metaData.put("activityCode", activityCode);
        metaData.put("plastic_card_read_result_banner", plasticCardReadResult);
        metaData.put("key_enterance", String.valueOf(bizType));
        metaData.put("start_from_my_coupon", String.valueOf(isCardSelected));
        metaData.put("isCheckNxpSpace", String.valueOf(bindInProgress));
        clickOperator = new BindBusCardAddClickOperator(this, checkProgressDialog, metaData);
        // checkToOpenCard always gets a list, empty when none was loaded.
        if (supportedCardItems == null) {
            supportedCardItems = new ArrayList<SupportedTrafficCardListItem>();
        }
        clickOperator.checkToOpenCard(supportedCardItems, selectedCardItem, issuerId2);
        reportCanCardLoadingDuration();
    }

    public final void setTextIfNotNull(TextView textView, int labelResId) {
        if (textView != null) {
            textView.setText(labelResId);
        }
    }

    /**
     * Expects a non-empty rate list; only the first entry is used. The rate is kept in the field
     * even when the fragment does not exist yet.
     */
    public final void onRechargeRateLoaded(GetRechargeBean getRechargeBean) {
        rateData = getRechargeBean.getRateDataList().get(0);
        if (payMethodFragment != null) {
            payMethodFragment.setRateData(rateData);
        }
    }

    /**
     * An empty or null channel list returns without touching the view, so its earlier visibility
     * stays. The text shows only when swipe recharge is supported and the default channel has a
     * code.
     */
    public final void updatePayChannelText() {
        if (ListUtils.isEmpty(payChannels)) {
            return;
        }
        if (supportSwipeRecharge) {
            PayChannel payChannel = PayChannelUtil.getDefaultPayChannel(payChannels, true);
            if (payChannel != null && !StringUtil.isEmpty(payChannel.getChannelCode())) {
                payChannelTextView.setMultiText(payChannel.getChannelCode());
                payChannelTextView.setVisibility(View.VISIBLE);
                return;
            }
        }
        payChannelTextView.setVisibility(View.GONE);
    }

    public final String getAgreementText() {
        return StringUtil.isEmpty(agreementText)
            ? getString(R.string.transportation_card_agreement_global) : agreementText;
    }

    /**
     * Result code 29 is dropped before any logging, reporting or dialog change.
     */
    public final void onIssueTrafficCardResult2(int resultCode, final int newResultCode, final ErrorInfo errorInfo) {
        if (29 == resultCode) {
            return;
        }
        LogC.info(TAG, "issueTrafficCardCallback resultCode : " + resultCode);
        LogC.info(TAG, "BdtErrorInfo issueTrafficCardCallback resultCode : " + resultCode
                + " newResultCode is " + newResultCode);
        if (errorInfo != null) {
            LogC.info(TAG, "BdtErrorInfo issueTrafficCardCallback errorInfo is " + errorInfo);
        }
        // No-prepay cards report "0" only for result code 0 and "1" for any other code.
        if (isNoPrePayCard) {
            String result = (resultCode == 0) ? "0" : "1";
            String failReason = "open result is " + resultCode;
            String orderType = "1";
            NoPrePayCardUtil.reportEventSimple(issuerId2, cardIssueId, orderType, result, failReason);
        }
        // Success returns before the dialogs below are closed. onIssueCardSuccess closes them or
        // passes on to recharge.
        if (resultCode == 0) {
            ActivitiesCardUtil.addNewCardMarkByIssuer(getApplicationContext(), issuerId2);
            timeRecord.setIssueSuccessTime(System.currentTimeMillis());
            onIssueCardSuccess(newResultCode);
            return;
        }

        dismissProgressDialog(issueProgressDialog);
        dismissProgressDialog(progressDialog2);
        // 1101 and 14 share the count-limit path. Only the final else branch passes isRetry true
        // to the result screen.
        if (resultCode == 1101 || resultCode == 14) {
            reportIssueCardProcessBI("ShowBindBusResultActivity", "issue_over_count");
            Map<String, String> metaData = new HashMap<String, String>(5);
            metaData.put("fail_reason", "BindBusCardAddActivity issue traffic card count reach limit");
            metaData.put("fail_code", String.valueOf(resultCode));
            metaData.put("issuerId", issuerId2);
            metaData.put("cardName", cardName);
            metaData.put("cardAid", cardId);
            LogC.logWithMetadata(TAG, 907125860, metaData,
                    "BindBusCardAddActivity issue traffic card count reach limit", false, false);

            String message = getString(R.string.nfc_traffic_bind_card_fail);
            jumpToResultActivity(message, newResultCode, getErrorMessage(newResultCode), 1, issuerId2,
                bizType, false, true, false, errorInfo);
        } else if (resultCode == 1110 || resultCode == 1109) {
            reportIssueCardProcessBI("ShowBindBusResultActivity", "issue_failed");
            String message = getString(R.string.nfc_traffic_bind_card_fail);
            jumpToResultActivity(message, newResultCode, getErrorMessage(newResultCode), 1, issuerId2,
                bizType, false, true, false, errorInfo);
        } else if (resultCode == 1120) {
            LogC.debug(TAG, "BindBusCardAddActivity fm server issueCard failed and refunded");
            reportIssueCardProcessBI("ShowBindBusResultActivity", "issue_failed");
            String message = getString(R.string.nfc_buscard_refunding_update);
            jumpToResultActivity(message, newResultCode, getErrorMessage(newResultCode), 1, issuerId2,
                bizType, false, true, false, errorInfo);
        } else {
            reportIssueCardProcessBI("ShowBindBusResultActivity", "issue_failed");
            String message = getResources().getString(R.string.nfc_traffic_bind_card_fail);
            jumpToResultActivity(message, newResultCode, getErrorMessage(newResultCode), 1, issuerId2,
                bizType, true, true, false, errorInfo);
            LogC.error(TAG, "issueTrafficCardCallback, issue Traffic Card fail");
        }
    }

    /**
     * oprType 0 ends this screen with RESULT_OK after the result screen starts, and so does 1. Any
     * other value starts the result screen but keeps this one open.
     */
    public final void jumpToResultActivity(String failDesc, int newResultCode2, String failReason, int oprType,
                                      String issuerId, int keyEnterance,
                                      boolean isRetry, boolean isOpenCard,
                                      boolean isRecharegeFail, ErrorInfo errorInfo) {
        LogC.info(TAG, "jump2ResultActivity, lossFocusFlag:" + isCardActive + ",isRetryIssueCard:" + isQueryDone);
        if (isOpenCard) {
            String actCode = isActivityCardOpen ? activityCode : "";
            ReportToBiUtil.reportBindCardResult(issuerId, actCode, mainChannel, subChannel, failDesc, newResultCode2);
        }
        // When isCardActive is set and the query is not done, no result screen is shown. Location
        // starts only for a successful open, the card cache is cleared, and the screen finishes.
        if (isCardActive && !isQueryDone) {
            LogC.info(TAG, "jump2ResultActivity, loss focus,timer is opening card intent background,"
                    + "do not jump to resultActivity");
            if (oprType == 0 && isOpenCard) {
                IntelligentCardLocationUtil mIntelligentCardLocationUtil = new IntelligentCardLocationUtil(
                        BaseCommonContext.getContext());
                mIntelligentCardLocationUtil.startLocationWithoutActivity(2000005, cardId);
            }
            LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).refreshCardList("transportationCard");
            // RESULT_OK is set here only for a visible card or coupon state 4 or 5. Otherwise the
            // caller gets the default result.
            if (cardVisible || couponState2 == 5 || couponState2 == 4) {
                this.setResult(RESULT_OK);
            }
            finish();
            // The swipe screen opens on both the finish path and the result-screen path when
            // coming from a double click.
            if ("from_view_double_click_swipe".equals(fromView)) {
                CommonUtil.openSwipeActivity();
            }
            return;
        }
        Bundle mData = new Bundle();
        mData.putString("channel", channel);
        mData.putString("fail_desc", failDesc);
        mData.putString("fail_reason", failReason);
        mData.putInt("new_result_code", newResultCode2);
        mData.putInt("opr_type", oprType);
        mData.putString("issuerId", issuerId);
        mData.putInt("key_enterance", keyEnterance);
        mData.putLong("card_request_id", cardRequestId);
        mData.putString("card_name", cardName);
        mData.putString("card_aid", cardId);
        mData.putBoolean("open_card", isOpenCard);
        mData.putBoolean("is_recharge_fail", isRecharegeFail);
        mData.putBoolean("need_retry", isRetry);
        mData.putString("payChannel", PayChannelUtil.getChannelNameByCode(cardType2));
        mData.putBoolean("isOpenSwipeRecharge", swipeRechargeChecked);
        mData.putSerializable("key_errorinfo", errorInfo);
        Intent toSendIntent = new Intent(BindBusCardAddActivity.this, ShowBindBusResultActivity.class);
        // The intent is bound to this package before starting.
        ActivityUtil.setIntentPackage(toSendIntent, this.getPackageName());
        toSendIntent.putExtras(mData);
        toSendIntent.putExtra("mainChannel", mainChannel);
        toSendIntent.putExtra("subChannel", subChannel);
        toSendIntent.putExtra("activityCode", activityCode3);
        SafeStartTransActivityUtil.startActivitySafely(this, toSendIntent);
        if (oprType == 0) {
            ActivitiesCardUtil.reportGiftCardGotten(this, fromView, activityCode, issuerId, activityCode3);
            setResult(RESULT_OK);
            finish();
        }
        if (1 == oprType) {
            this.setResult(RESULT_OK);
            finish();
        }

        if ("from_view_double_click_swipe".equals(fromView)) {
            CommonUtil.openSwipeActivity();
        }
    }

    public final void dismissPaymentDialog() {
        dismissProgressDialog(progressDialog2);
    }

    /**
     * Gson returns null for null input, so a missing extra clears isCardIssued and leaves the
     * button text unchanged.
     */
    public final void parseCollectPhoneInfo(QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra) {
        Gson gson = new Gson();
        try {
            collectPhoneInfo = gson.fromJson(issuerExtra.getExtraJson(), CollectPhoneInfo.class);
            if (collectPhoneInfo == null) {
                isCardIssued = false;
            } else {
                // Phone collection counts only when the switch is on and the installed wallet
                // version is at least the configured one. For example, version 120 against a
                // configured 110 passes.
                isCardIssued = collectPhoneInfo.getSwitchValue()
                    && PackageUtil.getVersionCode(context) >= collectPhoneInfo.getWalletVersion();
                // Any of the three flags means another step follows, so the button reads "next
                // step" instead of "open".
                if (cardVisible || isCardIssued || isCollectRealNameSwitch) {
                    getConfirmButton().setText(getString(R.string.nfc_next_step));
                } else {
                    getConfirmButton().setText(getString(R.string.nfc_bind_bus_card_sure_open));
                }
            }
        } catch (JsonSyntaxException e) {
            LogC.infoWithFlag(TAG, "queryCollectPhoneInfo json syntax exception.", false);
        }
    }

    /**
     * The confirm button and amount detail always share one visibility.
     */
    public void setBottomVisibility(int visibility) {
        getConfirmButton().setVisibility(visibility);
        amountDetailView.setVisibility(visibility);
    }

    // Falls back from the built message to the server error info, then to a generic apply-order failure text.
    public String getIssueFailReason(int errorCode, ErrorInfo errorInfo) {
        String errorMessage = buildErrorMessage(errorCode, false);
        if (StringUtil.isEmptyOrNull(errorMessage, true) && errorInfo != null
                && !StringUtil.isEmptyOrNull(errorInfo.getErrorMessage(), true)) {
            errorMessage = errorInfo.getErrorMessage();
        }
        if (StringUtil.isEmptyOrNull(errorMessage, true)) {
            // Only reached when neither the built message nor the server message has text.
            TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.getTrafficErrorInfo(context, errorCode);
            if (!StringUtil.isEmptyOrNull(trafficErrorInfo.getErrorDesc(), true)) {
                errorMessage = trafficErrorInfo.getErrorDesc();
            } else {
                errorMessage = context.getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
            }
        }
        return errorMessage;
    }
    public boolean isPaid = false;
    public String bannerType = "5";
    public int amountType;
    public String cardTypeCode = "1";
    public boolean isCardContentHidden;
    public HwProgressDialogInterface payProgressDialog;
    public boolean couponEnabled = false;
    public MultiCondition extraCondition;

    public final void showCardDetail() {
        // A cached URL opens directly. Otherwise a loading dialog shows while the dictionary is
        // fetched, and the result goes through the handler.
        String cardDetailUrl = NFCPreferences.getInstance(this.context).getString("cardDetail_url", "");
        if (!TextUtils.isEmpty(cardDetailUrl)) {
            QueryDicUtil.openCardDetail(this.context, cardDetailUrl, this.trafficCardInfo);
        } else {
            showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
            GetDicUtil.getDicDataWithCallback("transport_card_general_config", "card_info_url", res -> BindBusCardAddActivity.this.sendIssueMessage(res));
        }
    }

    public final void checkUnfinishedOrder() {
        QueryUnfinishedOrdersTask task = new QueryUnfinishedOrdersTask(this, this.issuerId, this.cardId, this.trafficCardInfo);
        // Posted to the UI thread so this method can run off the main thread.
        runOnUiThread(() -> BindBusCardAddActivity.this.dismissPaymentDialog());
        if (task.hasUnfinishedIssueOrder()) {
            LogC.info(TAG, "BindBusCardAddActivity handleWindowFocus, Has unfinished order in sp, card error probability, immediacy open bus card." + this.issuerId + "|" + this.cardId);
            HianalyticsUtil.reportSegmented("queryAndHandleUnfinishedIssueOrder", "BindBusCardAddActivity handleWindowFocus, Has unfinished order in sp, Reduce card error probability, immediacy open bus card.");
            if (this.localHandler != null) {
                // Message 103 starts opening the card right away. With no handler, nothing further
                // happens.
                this.localHandler.sendEmptyMessage(103);
                return;
            }
            return;
        }
        LogC.info(TAG, "BindBusCardAddActivity handleWindowFocus, But no unfinished order in sp, card really pay failed." + this.issuerId + "|" + this.cardId);
        HianalyticsUtil.reportSegmented("queryAndHandleUnfinishedIssueOrder", "BindBusCardAddActivity handleWindowFocus, But no unfinished order in sp, card really pay failed.");
    }

    public final void queryCollectRealNameInfo(QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra) {
        try {
            JSONObject object = new JSONObject(issuerExtra.getExtraInfo());
            this.issuerCollectRealName = new IssuerCollectRealName(object);
            // Real-name collection needs the switch on and the installed version code at or above
            // getMinWalletVersion(). A lower version disables it even when the switch is on.
            this.isCollectRealNameSwitch = this.issuerCollectRealName.isSwitchValue() && PackageUtil.getVersionCode(this.context) >= this.issuerCollectRealName.getWalletVersion2();
            // Any of these three conditions means another screen follows, so the button reads
            // "next step" instead of the open-card text.
            if (this.isCardContentHidden || this.isCardIssued || this.isCollectRealNameSwitch) {
                getConfirmButton().setText(getString(R.string.nfc_next_step));
            } else {
                getConfirmButton().setText(getString(R.string.nfc_bind_bus_card_sure_open));
            }
        } catch (JSONException e) {
            // The button text is left as it was, and issuerCollectRealName keeps any earlier
            // value.
            this.isCollectRealNameSwitch = false;
            LogC.error(TAG, "queryCollectRealNameInfo JSONException.");
        }
    }

    public final void showAgreementDialog() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_confirm_aggree, null);
        TextView textView = (TextView) contentView.findViewById(R.id.agreementTv);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(getString(R.string.transportation_card_agreement_global));
        int confirmHintRes = R.string.transportation_card_agreement_read_dialog_global;
        // The list text is used only for two or more agreements. An empty list, a single entry, or
        // setAgreementText returning false falls back to the single keyword below.
        if (!this.agreementList.isEmpty() && this.agreementList.size() != 1) {
            boolean isSupport = setAgreementText(this.agreementList, confirmHintRes, textView);
            if (isSupport) {
                showConfirmDialog(contentView, dialog);
                return;
            }
        }
        String agreementKeyWord = getAgreementText();
        String normalSpan = getString(confirmHintRes, new Object[]{agreementKeyWord});
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(normalSpan);
        // The formatted hint must contain the keyword. The spans cover its first occurrence, from
        // stIndex to stIndex plus the keyword length.
        int stIndex = normalSpan.indexOf(agreementKeyWord);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not join the
        // span. StyleSpan(0) is Typeface.NORMAL.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), stIndex, agreementKeyWord.length() + stIndex, 33);
        spannableStringBuilder.setSpan(new StyleSpan(0), stIndex, agreementKeyWord.length() + stIndex, 33);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                BindBusCardAddActivity bindBusCardAddActivity = BindBusCardAddActivity.this;
                bindBusCardAddActivity.goIntoWebview(bindBusCardAddActivity.getString(R.string.nfc_open_buscard_instruction), BindBusCardAddActivity.getInstructionSource(BindBusCardAddActivity.this));
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(BindBusCardAddActivity.this.getColor(R.color.wallet_revision_theme_color));
                // The link keeps the theme colour and drops the default underline that
                // ClickableSpan draws.
                textPaint.setUnderlineText(false);
            }
        }, stIndex, agreementKeyWord.length() + stIndex, 33);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
        showConfirmDialog(contentView, dialog);
    }

    public final void openMoreInfo() {
        QueryDicsRequset queryDicsRequset = new DefaultQueryDicsRequest();
        queryDicsRequset.setDicName("TRANSFER_CARD _MORE_INFO");
        queryDicsRequset.setItemName("cardOpenMoreInfoUrl");
        GetDicUtil.getDicDataWithCallback("TRANSFER_CARD _MORE_INFO", "cardOpenMoreInfoUrl", res -> BindBusCardAddActivity.this.setFromActivityUrl(res));
    }

    public final void jumpToCoinPay(TrafficOrder order) {
        LogC.info(TAG, "BindBusCardAddActivity jumpToCoinPay");
        Map<String, Object> consumerMessageMap = order.getConsumerMessageMap();
        if (consumerMessageMap == null) {
            consumerMessageMap = new HashMap<>();
        }
        // When the order already has a map, the "source" entry is written into that same map.
        consumerMessageMap.put("source", "TransportationCard");
        Router.getInstance(this.context).startCoinPay(this.context, consumerMessageMap, new AddCardCoinPayResultCallBack());
        showProgressDialog(this.payProgressDialog, getString(R.string.nfc_loading), false, null);
    }

    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo2) {
        LogC.info(TAG, "queryTrafficCardInfoCallback, resultcode:" + resultCode);
        if (isFinishing()) {
            LogC.info(TAG, "queryTrafficCardInfoCallback, activity is finishing");
            return;
        }
        // Task 1 is marked complete before the result is checked, so a failed query still releases
        // the condition. Nothing is marked once the activity is finishing.
        this.cardInfoCondition.completeTask(1);
        if (resultCode != 0 || trafficCardInfo2 == null) {
            LogC.error(TAG, "queryTrafficCardInfoCallback, query failed");
            reportIssueCardProcessBI("BindBusCardAddActivity", "get_issue_cost_failed");
            showCardListDialog(getString(R.string.nfc_bus_no_net_dialog, new Object[]{""}));
            return;
        }
        this.trafficCardInfo = trafficCardInfo2;
        this.paymentInfo.setPreMode(this.trafficCardInfo.getMode());
        this.paymentInfo.setPrename(OpenCardAndRechargeUtils.getIssuerDisplayName(this.context, this.issuerInfo, this.cardName));
        this.cardId = this.trafficCardInfo.getAid();
        // Blank values keep the defaults cardTypeCode "1" and bannerType "5".
        String tempCardTypeCode = this.trafficCardInfo.getRefundDay();
        if (!StringUtil.isEmpty(tempCardTypeCode, true)) {
            this.cardTypeCode = tempCardTypeCode;
        }
        String tempBannerType = this.trafficCardInfo.getContactDay();
        if (!StringUtil.isEmpty(tempBannerType, true)) {
            this.bannerType = tempBannerType;
        }
        checkDeviceSupport();
        this.stopServiceManager.queryStopServiceStatus(this.issuerId, isSupport -> BindBusCardAddActivity.this.setCouponTitleVisible(isSupport));
        showCardContent();
    }

    public final void updateBenefits(List list, List discountList) {
        // The lists are final and are refilled in place, so anything holding them sees the new
        // contents.
        this.benefitsList.clear();
        this.benefitsList.addAll(list);
        this.discountBenefitsList.clear();
        this.discountBenefitsList.addAll(discountList);
        // Flag 128 is completed on both conditions, and activityCondition2 may not exist yet.
        this.cardInfoCondition.completeTask(128);
        MultiCondition multiCondition = this.activityCondition2;
        if (multiCondition != null) {
            multiCondition.completeTask(128);
        }
    }

    public final void updateCouponState(boolean isOpened) {
        this.couponPresenter.queryCoupons(isOpened, hasCardSource(), "0");
    }

    public final void showCardListDialog(String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.nfc_card_list_dialog_title);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, (dialogInterface, id) -> BindBusCardAddActivity.this.onFinishDialogClick(dialogInterface, id));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onPayFailed(int resultCode, String resultMessage) {
        reportIssueCardProcessBI("HuaweiPayActivity", "pay_failed");
        uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay, paySuccessfulButCheckFailed");
        HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity paySuccessfulButCheckFailed, paySuccessfulButCheckFailed");
        try {
            CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("BindBusCardAddActivity paySuccessfulButCheckFailed, paySuccessfulButCheckFailed").upload();
        } catch (NumberFormatException e) {
            LogC.info(TAG, "paySuccessfulButCheckFailed numberFormatException");
        }
        HianalyticsUtil.reportScene(this.sceneInfo, "Wallet_001003001", -1, String.valueOf(resultCode), "BindBusCardAddActivity paySuccessfulButCheckFailed, paySuccessfulButCheckFailed" + resultMessage, null);
        HianalyticsUtil.reportSegmented("HMS_Pay_Failed", "BindBusCardAddActivity paySuccessfulButCheckFailed, paySuccessfulButCheckFailed, resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    public final View createWxPayDialogView(Context context2) {
        View contentView = LayoutInflater.from(context2).inflate(R.layout.transportation_buscard_recharge_wxpay_dialog_layout, null);
        RelativeLayout root = (RelativeLayout) contentView.findViewById(R.id.transportation_buscard_wxpay_rl);
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.transportation_buscard_wxpay_checkbox);
        // The box starts checked and the preference is set to match at once. The box cannot be
        // clicked itself, so taps go through the row listener.
        checkBox.setChecked(true);
        NFCPreferences.getInstance(this).putBoolean("nfc_buscard_remind", true);
        checkBox.setClickable(false);
        root.setOnClickListener(v -> BindBusCardAddActivity.this.onRemindCheckClick(checkBox, v));
        return contentView;
    }

    public final void invokeUnionPay(String unionPayTn) {
        LogC.infoWithFlag(TAG, "Begin to invoke the union pay tsm sdk.", false);
        HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "BusPayBaseActivity tn is " + unionPayTn);
        try {
            String serverMode = ServiceConfig.getUnionPayServerMode();
            LogC.infoWithFlag(TAG, "Begin To Invoke China Union Pay SDK and mode is :" + serverMode, false);
            // Any exception from the SDK is caught and reported so the activity stays up. No
            // payment starts in that case.
            UPPayAssistEx.startPay(this, null, null, unionPayTn, serverMode);
            LogC.infoWithFlag(TAG, "End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.error(TAG, "Failed to invoke China Union Pay SDK, Exception");
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "Failed to invoke China Union Pay SDK" + e.getMessage());
        }
    }

    public final void handleCusAmtResult(QueryTransCardIssuerExtraResponse.IssuerExtra item) {
        String cusAmtStr = item.getExtraInfo();
        try {
            this.custAmtSwitch = new CustAmtSwitch(new JSONObject(cusAmtStr), this.context, this.issuerId);
        } catch (JSONException e) {
            // On a parse failure the field keeps its previous value, which is null on the first
            // call. The message below is still sent, so the handler always gets a reply.
            LogC.errorWithFlag(TAG, "queryCusAmt, JSONException", false);
        }
        if (this.custAmtSwitch != null) {
            boolean isCusAmtSwitchValue = this.custAmtSwitch.getSwitchValue(this.context);
            String cusAmtScene = this.custAmtSwitch.getScene();
            // Custom entry needs both the switch to be on and a scene of "1" or "3". Any other
            // scene, including null, keeps the field not focusable.
            this.editFocusable = isCusAmtSwitchValue && ("1".equals(cusAmtScene) || "3".equals(cusAmtScene));
        }
        // Runs on a pool thread, so the result is handed to the main-looper handler as message
        // 1008 instead of touching views here.
        if (this.localHandler != null) {
            Message message = Message.obtain();
            message.what = 1008;
            message.obj = this.custAmtSwitch;
            this.localHandler.sendMessage(message);
        }
    }

    // Parses the custom amount config on a worker thread; the result is posted back to the handler.
    public final void queryCusAmtInBackground(QueryTransCardIssuerExtraResponse.IssuerExtra item) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryCusAmt", () -> BindBusCardAddActivity.this.handleCusAmtResult(item));
    }

    public void showBindBusCardProgress() {
        LogC.info(TAG, "BindBusCardAddActivity showBindBusCardProgress");
        hideFragment(this.payMethodFragment);
        setTitle(getTitleResId());
        showCardContent();
        // Created lazily and reused, so issuerId is passed in only on the first call.
        if (this.progressFragment == null) {
            this.progressFragment = new BindBusCardProgressFragment();
            Bundle args = new Bundle();
            args.putString("issuerId", this.issuerId);
            this.progressFragment.setArguments(args);
        }
        setTransparentStatusBar();
        // isPaid makes the progress fragment attach at most once. commitAllowingStateLoss avoids
        // the IllegalStateException a normal commit throws after the state has been saved.
        if (!isFinishing() && !this.progressFragment.isAdded() && !this.isPaid) {
            // 4 is View.INVISIBLE. The bottom area keeps its space but is hidden while progress
            // shows.
            setBottomVisibility(4);
            getFragmentManager().beginTransaction().add(R.id.bind_container, this.progressFragment, "process_fragment").commitAllowingStateLoss();
            this.progressFragment.resetProgress();
            this.isPaid = true;
            LogC.info(TAG, "showBindBusCardProgress processFragment add");
        }
    }

    @Override
    public void onIssueTrafficCardResult(int issueResult, int type, ErrorInfo errorInfo) {
        onIssueTrafficCardResult2(issueResult, type, errorInfo);
    }

    public final int getSelectedIndex() {
        // With coupons enabled the index equals couponCount, otherwise it is 0.
        if (this.couponEnabled) {
            return this.couponCount;
        }
        return 0;
    }

    public final void jumpToRtaPay(TrafficOrder trafficOrder2) {
        // The dialog is closed first, so a JSON failure leaves no spinner and no web view.
        dismissProgressDialog(this.payProgressDialog);
        PaymentOrder paymentOrder = trafficOrder2.getPaymentOrder();
        try {
            String paymentUrl = JsonUtil.getStringValue(new JSONObject(paymentOrder.getPayInfoString()), "paymentUrl");
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(paymentUrl);
            // The result returns to onActivityResult with request code 300.
            WalletWebViewActivity.startWalletWebViewForResult(this, walletWebViewIntentData, 300);
        } catch (JSONException e) {
            LogC.error(TAG, "jumpToRtaPay JSONException");
        }
    }

    public final void handleIssuerExtraList(List list) {
        if (!isFinishing()) {
            // Null and empty lists are treated alike. Otherwise only the first entry is parsed.
            if (list == null || list.isEmpty()) {
                updateServiceAmountDesc();
            } else {
                parseServiceFee((QueryTransCardIssuerExtraResponse.IssuerExtra) list.get(0));
            }
        }
    }

    public final void handleCusAmtSuccess(CustAmtSwitch custAmtSwitch2) {
        boolean isSupportCusAmt = true;
        // editFocusable was set on the worker thread in handleCusAmtResult. A null switch, for
        // example after a parse failure, takes this branch and disables custom amounts.
        if (custAmtSwitch2 == null || !this.editFocusable) {
            LogC.info(TAG, "queryCusAmtSuccess, cusAmtSwitch is null or isSupportCusAmt is " + this.editFocusable);
            this.rechargeBtnManage.updateCustAmtConfig(this.currencyBean.getCurrencySymbol(), false, "", "");
            return;
        }
        if (this.epurseParam != null) {
            custAmtSwitch2.applyEpurseLimit(this.context, this.epurseParam, this.issuerId);
            // Integer division by 100 drops any remainder. For example, a purse minimum of 2050
            // becomes 20. This overrides the minimum that the custom amount config supplied.
            custAmtSwitch2.setMinAmount(this.epurseParam.getCardSaleMinPurse() / 100);
        }
        String scene = custAmtSwitch2.getScene();
        LogC.info(TAG, "queryCusAmtSuccess, cusAmtScene is " + scene);
        if (!"1".equals(scene) && !"3".equals(scene)) {
            isSupportCusAmt = false;
        }
        this.editFocusable = isSupportCusAmt;
        if (isSupportCusAmt) {
            this.amountType = custAmtSwitch2.getMinAmount();
            this.cusAmtMax = custAmtSwitch2.getMaxAmount();
            this.defaultRechargeAmount = this.amountType;
            // The cap comes from the epurse maximum divided by 100 when an epurse is present,
            // otherwise from the config. A value of zero or below applies no cap. For example, a
            // max of 500 with maxRecharge 200 gives 200, and maxRecharge 0 leaves 500.
            int maxRecharge = this.epurseParam != null ? this.epurseParam.getMaxTopupAmount() / 100 : custAmtSwitch2.getMaxRecharge();
            if (maxRecharge > 0) {
                this.cusAmtMax = Math.min(this.cusAmtMax, maxRecharge);
            }
            // If the cap falls below the minimum (for example min 50, max 30), custom entry is
            // turned off and the method returns without completing task 16.
            if (this.cusAmtMax >= this.amountType) {
                this.rechargeBtnManage.updateCustAmtConfig(this.currencyBean.getCurrencySymbol(), true, String.valueOf(this.amountType), String.valueOf(this.cusAmtMax));
                selectDefaultRechargeMoney();
            } else {
                this.editFocusable = false;
                LogC.info(TAG, "queryCusAmtSuccess, cusAmtMin or cusAmtMax format is error.");
                return;
            }
        }
        // Reached only when the scene is neither "1" nor "3", or when the custom range is valid.
        // The early returns above leave task 16 of activityCondition incomplete.
        this.activityCondition.completeTask(16);
    }

    public final void showCardContent() {
        if (!this.isCardContentHidden) {
            // 0 is View.VISIBLE. When content is hidden, both views stay as they are.
            findViewById(R.id.add_buscard_activity_card_scroll).setVisibility(View.VISIBLE);
            this.amountDetailView.setVisibility(View.VISIBLE);
        }
    }

    public final void adjustNoticeLayout() {
        // Safe-side padding is skipped on ROMs below API 21.
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        int padding16 = getResources().getDimensionPixelOffset(R.dimen.dp12);
        UiUtil.setPaddingWithSafeSide((View) findViewById(R.id.iv_notice_hint).getParent(), padding16, 0, padding16, 0);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.add_buscard_activity_chose_recharge_money_des), 0, 0, 0, 0);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.buscard_rety_rl), 0, 0, 0, 0);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.rl_bus_agreement_title), 0, 0, 0, 0);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.service_fee_view), 0, 0, 0, 0);
    }

    public final String getLoadingText() {
        // The activation wait text shows only when the card is both no-prepay and activating.
        if (!this.isNoPrePayCard || !this.isActivating) {
            return getString(R.string.nfc_loading);
        }
        return getString(R.string.nfc_waiting_for_active_card);
    }

    public final void handleCardStatusResponse(boolean isSucc, ChangeActivityCardStatusResponse changeActivityCardStatusResponse) {
        // The issue request is sent before the progress screen is posted to the UI thread.
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId, this.trafficOrder, isSucc, this);
        runOnUiThread(() -> BindBusCardAddActivity.this.showBindBusCardProgress());
        reportCardIssueResult();
        HianalyticsUtil.reportScene(this.sceneInfo, "0", this.actionCode, null, "BindBusCardAddActivity onActivityResult success", null);
    }
    public Handler mainHandler;
    public boolean isMultiPayMode;
    public boolean showCustomAmount;
    public IssueMoney mIssueMoney;

    /**
     * This reads the DB on the calling thread and hands the result back to the UI thread;
     * queryServiceFeeAsync runs it on a pool thread.
     */
    public final void loadServiceFeeFromDb() {
        List serviceFeeResult = WalletCardInfoDBManager.getInstance(this.context).queryIssuerExtra(this.issuerId2, "issueServiceFee");
        UIUtil.runOnUiThread(() -> handleIssuerExtraList(serviceFeeResult));
    }

    public final void queryServiceFeeAsync() {
        ThreadPoolFactory.execute(10010, TAG, "queryDBCardServiceFee", this::loadServiceFeeFromDb);
    }

    /**
     * This acts only when a custom amount is selected and the coupon query succeeded. With no
     * usable coupons for that amount, the coupon view is switched to state 2.
     */
    public final void refreshCustAmtCoupon() {
        boolean isSelectCustAmt = rechargeBtnManage.isSelectCustomAmount();
        LogC.i(TAG, "isSelectCustAmt is " + isSelectCustAmt + ", isQueryCouponSuccess is " + couponEnabled);
        if (isSelectCustAmt && couponEnabled) {
            int count = couponPresenter.countUsableCoupons(rechargeBtnManage.getCustomIssueMoney());
            LogC.i(TAG, "showCustAmtCoupon count is " + count);
            refreshIssueMoney(0, rechargeBtnManage.getCustomIssueMoney());
            if (count <= 0) {
                couponPresenter.updateCouponView(2);
            }

        }
    }

    /**
     * Failure is reported first, then the pre-installed card is deleted, and the scene result is
     * reported last.
     */
    public final void handlePayFailed() {
        reportIssueCardProcessBI("HuaweiPayActivity", "pay_failed");
        uploadOpenCardLog(issuerId2, "1400", "pay issue card money,hwpay," + applyOrderNo);
        HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult\uff0c user pay failed");
        CloudEyeLogger.error(907125871, "1400", issuerId2).actionCode(actionCode)
                .message("BindBusCardAddActivity onActivityResult\uff0c user pay failed").upload();
        cleanPreInstallCard(false, "Delete card because cleanPreInstall, "
                + "BindBusCardAddActivity onActivityResult\uff0c user pay failed"
                + ", from BindBusCardAddActivity");
        HianalyticsUtil.reportResult(sceneInfo, "Wallet_001003001", actionCode, null,
                "BindBusCardAddActivity onActivityResult "
                + "BindBusCardAddActivity onActivityResult\uff0c user pay failed", null);
    }

    public String getErrorMessage(int code) {
        return buildErrorMessage(code, true);
    }

    /**
     * With a card source, the card status is changed first and the paid order is handled in its
     * callback. Without one, the order is handled here directly.
     */
    public final void handleOpenCardResult(boolean success) {
        HianalyticsUtil.reportOrderInfo(this.sceneInfo, this.trafficOrder);
        if (hasCardSource()) {
            this.changeActivityCardStatus(true, cardResponse -> this.handleCardStatusResponse(success, cardResponse));
        } else {
            this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, success, this);
            showBindBusCardProgress();
            reportCardIssueResult();
            HianalyticsUtil.reportResult(this.sceneInfo, "0", this.actionCode, null, "BindBusCardAddActivity onActivityResult success", null);
        }
    }

    /**
     * This makes a blocking server call, so it must run on a worker thread, as
     * queryIssuerExtraAsync does.
     */
    public final void queryIssuerExtra() {
        QueryTransCardIssuerExtraResponse QueryTransCardIssuerExtraResp = ServerServiceFactory.getServerService(this.context).queryTransCardIssuerExtra(new QueryTransCardIssuerExtraRequest(this.issuerId2));
        // If the handler is gone, nothing is posted and nothing is cached.
        if (this.localHandler == null) {
            return;
        }
        // On failure, message 111 is still sent so the UI side is not left waiting. The DB is not
        // touched.
        if (QueryTransCardIssuerExtraResp == null || QueryTransCardIssuerExtraResp.returnCode != 0) {
            LogC.i(TAG, "BindBusCardAddActivity queryIssuerExtra failed");
            sendHandlerMessage(111);
            return;
        }
        LogC.i(TAG, "BindBusCardAddActivity queryIssuerExtra success");
        // The list is posted to the UI before it is saved to the DB, so the UI may see it first.
        Message message = this.localHandler.obtainMessage(111);
        message.obj = QueryTransCardIssuerExtraResp.getIssuerExtraList();
        this.localHandler.sendMessage(message);
        WalletCardInfoDBManager.getInstance(this.context).saveIssuerExtra(QueryTransCardIssuerExtraResp.getIssuerExtraList(), this.issuerId2);
    }

    public final void queryIssuerExtraAsync() {
        ThreadPoolFactory.execute(10010, TAG, "queryIssuerExtra", this::queryIssuerExtra);
    }

    /**
     * Until an amount is enabled, every amount button shows the currency symbol followed by "_._".
     * No-prepay cards and an empty button list return before any text changes.
     */
    public final void showDefaultView() {
        List<Button> buttonList = this.rechargeBtnManage.getAmountButtons();
        if (buttonList == null || buttonList.isEmpty()) {
            LogC.i(TAG, "showDefaultView buttonList is null.");
            return;
        }
        if (this.isNoPrePayCard) {
            return;
        }
        String string = this.currencyBean.getSymbol() + "_._";
        if (this.amountEnabled) {
            // currentPayIndex is formatted here as an amount, through MoneyUtil.toMainUnit.
            string = MoneyUtils.formatAmount(MoneyUtil.fenToYuan(this.currentPayIndex));
            string = this.currencyBean.getSymbol() + string;
        }
        for (int i = 0; i < buttonList.size(); i++) {
            Button button = buttonList.get(i);
            button.setText(string);
        }
        // When offline, the confirm button is disabled here. Nothing in this method enables it
        // again.
        if (!NetworkUtil.isNetworkConnected(this)) {
            OpenCardAndRechargeUtils.setButtonEnable(this.getConfirmButton(), false);
        }
        this.amountText.setText(string);
        this.amountDetailView.setOpenAmount(string);
        this.amountDetailView.setRealPayMoney(string);
    }

    public final void openCardAfterRoute(boolean isSuccess) {
        Router.getInstance(this.context).checkNfcAndRun(this.context, () -> handleOpenCardResult(isSuccess));
    }

    /**
     * Codes above 10000000 go to the server-access table. With shouldFillMessage false, that table
     * gets "" instead of the default error text.
     */
    public String buildErrorMessage(int code, boolean shouldFillMessage) {
        if (code > 10000000) {
            return ServerAccessOpenCardErrorStringUtil.getErrorString(this, this.issuerId2, code, shouldFillMessage ? getString(R.string.nfc_traffic_default_error) : "");
        }
        // Rate-changed is tested before fraud suspicion, so a code matching both shows the
        // rate-changed text. Only when neither matches is the common mapping used.
        String errorMessage = OpenCardAndRechargeUtils.isRateChangedError(this.issuerInfo, code) ? getString(R.string.transportation_card_rate_changed) : (OpenCardAndRechargeUtils.isFraudSuspicionError(this.issuerInfo, code) ? getString(R.string.transportation_card_octopus_fraud_suspicion_error) : CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(this.context, code));
        // If no mapping yields text, getApplyOrderErrorMessage decides, with the same fill flag.
        return errorMessage == null ? getApplyOrderErrorMessage(code, shouldFillMessage) : errorMessage;
    }

    /**
     * This runs from the changeCardStatus callback, which may not be on the main thread, so the
     * progress view is posted with runOnUiThread. The response is not read, and the paid order is
     * always handled as failed.
     */
    public final void handleChangeCardStatusResult(String str, ChangeActivityCardStatusResponse response) {
        cardOperateLogicApi.issueTrafficCard(issuerId2, trafficOrder, false, BindBusCardAddActivity.this);
        runOnUiThread(() -> showBindBusCardProgress());
        reportCardIssueResult();
        HianalyticsUtil.reportResult(sceneInfo, "0", 0, null, "BindBusCardAddActivity " + str, null);
    }

    /**
     * This is true only for card type "3" with a non-empty swipe config. A null issuer info gives
     * false.
     */
    public final boolean isSupportSwipe() {
        boolean z = false;
        if (this.issuerInfo == null) {
            return z;
        }
        String cardType = String.valueOf(this.issuerInfo.getCardType());
        if (StringUtil.isEmpty(cardType, true) || !"3".equals(cardType) || StringUtil.isEmpty(this.issuerInfo.getSwipeConfig(), true)) {
            return z;
        }
        return true;
    }

    /**
     * Touching outside does not close this dialog; one of the two buttons must be chosen.
     */
    public final void showNotSupportSwipeDialog() {
        LogC.i(TAG, "showNotSupportSwipeDialog. ");
        HwDialogInterface hdi = WidgetBuilder.createDialog(BindBusCardAddActivity.this.context);
        hdi.setMessage(context.getString(R.string.transportation_current_coupon_not_support_swipe));
        hdi.setPositiveButton(R.string.transportation_use_current_coupon, (di, i) -> onOpenWithoutCouponClick(di, i));
        hdi.setNegativeButton(R.string.transportation_see_again, new HwDialogUtil.DialogDismiss());
        hdi.setCanceledOnTouchOutside(false);
        hdi.show();
    }

    /**
     * Without a city name, the plain text is shown with no link. With one, the service link is
     * appended after a space, and LinkMovementMethod makes the span clickable.
     */
    public final void setTextWithServiceLink(TextView color, String defText) {
        if (TextUtils.isEmpty(this.cityName)) {
            color.setText(defText);
            return;
        }
        String servicelink = getResources().getString(R.string.transportation_add_buscard_activity_contact_customer_service);
        SpannableString defText2 = AlignedTextUtils.buildServiceLinkText(this, defText + " " + servicelink, servicelink, this.cityName);
        color.setMovementMethod(LinkMovementMethod.getInstance());
        color.setText(defText2);
    }

    /**
     * Order type is 3 when a recharge amount is set, otherwise 1. The progress dialog is shown
     * before the issue money is checked.
     */
    public final void onPayMethodSelected2(int type) {
        if (!OpenCardAndRechargeUtils.isValidPayMethod(type)) {
            LogC.i(TAG, "onSelectedCallback paymethod is not ok");
            return;
        }
        showProgressDialog(this.progressDialog2, getString(R.string.nfc_loading), false, null);
        int orderType = rechargeAmount > 0 ? 3 : 1;
        if (this.issueMoney == null) {
            LogC.e(TAG, "getFmOrder mIssueMoney is null");
            return;
        }
        // A negative issue money falls back to the standard issue money. For example,
        // getIssueMoney() of -1 sends getIssueStdMoney() instead, while a value of 0 is kept.
        int issueMoneyValue = this.issueMoney.getIssueMoney();
        issueMoneyValue = issueMoneyValue >= 0 ? issueMoneyValue : this.issueMoney.getIssueStdMoney();

        int mStdIssueMoney = issueMoney.getIssueStdMoney();
        cardType2 = type;
        ApplyOrderInfo orderInfo = buildApplyOrderInfo(cardType2, orderType, issueMoneyValue, mStdIssueMoney);
        // Type 7, which getPayChannelName maps to "JdPay", passes through a permission check
        // before the order is applied; all other valid types apply directly.
        if (type == 7) {
            requestNetworkPermissionAndApply(orderInfo);
        } else {
            applyOrder(orderInfo);
        }
    }

    /**
     * Notices arriving after finishing are ignored. An empty or null list hides the notice area.
     * The full list is kept, but only the first notice is shown.
     */
    @Override
    public void onCardNotices(List<CardNotice> list) {
        if (isFinishing()) {
            LogC.i(TAG, "dismissQueryCardNoticeCallbackProgress, activity is finishing");
            return;
        }

        if (ListUtils.isEmpty(list)) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }

        LogC.i(TAG, "queryCardNoticeCallback, noticeList size : " + list.size());
        cardNotices = list;
        noticeLayout.setVisibility(View.VISIBLE);
        noticeContentView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString defText = AlignedTextUtils.buildNoticeText(this, list.get(0));
        noticeContentView.setText(defText);
    }

    /**
     * Pay and open end times are recorded before the branch, so both paths carry them.
     */
    public final void handleOpenCardError(String str) {
        HianalyticsUtil.reportOrderInfo(this.sceneInfo, this.trafficOrder);
        this.timeRecord.setPayEndTime(System.currentTimeMillis());
        this.timeRecord.setOpenEndTime(System.currentTimeMillis());
        if (hasCardSource()) {
            changeActivityCardStatus(true, cardResponse -> handleChangeCardStatusResult(str, cardResponse));
        } else {
            this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, false, this);
            showBindBusCardProgress();
            reportCardIssueResult();
            HianalyticsUtil.reportResult(this.sceneInfo, "0", 0, null, "BindBusCardAddActivity " + str, null);
        }
    }

    /**
     * This replaces privilegeList with a new ArrayList of converted items, then refreshes the UI
     * on the main thread.
     */
    public final void setPrivilegeList(List<String> list) {
        this.privilegeList = (ArrayList) list.stream().map(item -> parseTransPrivilegeBean(item)).collect(Collectors.toCollection(ArrayList::new));
        updateUiOnMainThread();
    }

    /**
     * The shared ScheduleTask is fetched once and then re-initialised with the current card fields
     * on every call before it is started.
     */
    public final void scheduleOrderTask(TrafficOrder data, long j) {
        if (this.scheduleTask == null) {
            this.scheduleTask = ScheduleTask.getInstance();
        }
        String orderId = BusCardCommonUtil.getOrderId(data);
        this.scheduleTask.setTaskData(this, this.issuerId2, this.cardId, this.trafficCardInfo, 0, this.localHandler, orderId);
        this.scheduleTask.startTaskWithDelay(j);
    }

    public void showOpenAccountDialog(Activity activity) {
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this);
        hwDialogInterface.setTitle(getString(R.string.transportation_coin_pay_account_open));
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setMessage(getString(R.string.transportation_open_account_prompt));
        hwDialogInterface.setNegativeButton(getString(R.string.cancel), null);
        hwDialogInterface.setPositiveButton(getString(R.string.transportation_open_account), (dialog, which) -> onOpenThirdAccountClick(activity, dialog, which));
        hwDialogInterface.show();
    }

    /**
     * Multi-pay mode needs applyOrderNo other than "0" and a non-null card info, plus either mode
     * 14 on issuer "t_sh_01", or mode 20 or 22 with non-empty prepay types. Because && binds
     * tighter than ||, the "t_sh_01" check applies only to mode 14.
     */
    public final void applyIssueOrder() {
        boolean z = false;
        if (!"0".equals(applyOrderNo) && trafficCardInfo != null && (14 == trafficCardInfo.getMode() && "t_sh_01".equals(issuerId2) || (20 == trafficCardInfo.getMode() || 22 == trafficCardInfo.getMode())
                && !TextUtils.isEmpty(this.paymentInfo.getPrePaytypes()))) {
            z = true;
        }
        this.isMultiPayMode = z;
        if (this.isMultiPayMode) {
            LogC.i(TAG, "applyIssueOrder isMultiPayMode is ok");
            requestShOrder(couponEnabled2, couponCount, issueChannel);
            return;
        }
        // Outside multi-pay mode the old order is dropped and the dialog and bound flags are reset
        // before the pay type is fixed to 3.
        LogC.i(TAG, "applyIssueOrder isMultiPayMode is not ok");
        this.trafficOrder = null;

        reportPayMethodConfirm(3);

        dialogShowing = false;
        isCardBound = false;

        int payType = 3;
        cardType2 = payType;
        payChannel = PayChannelUtil.getPromotionId(payType, promotionInfos);
        int queryType = 3;
        // "location" is the value of Context.LOCATION_SERVICE.
        LocationManager systemService = (LocationManager) getSystemService("location");
        boolean isThirdInvokeToPay = isThirdInvokeToPay();
        // The GPS guide appears only for these three issuers, and only when isGpsSwitchDisabled
        // says so; every other case goes straight to the payable-card query.
        if (shouldShowGpsGuide(isThirdInvokeToPay, systemService.isProviderEnabled("gps"))
                && (issuerId2.equals("90000029") || issuerId2.equals("t_yt_lnt") || issuerId2.equals("t_yt_lnt_mot"))) {
            showGpsGuideDialog(isThirdInvokeToPay, queryType);
        } else {
            queryPayableCards(queryType);
        }
    }

    /**
     * The amount is formatted, parsed back to a number, and formatted again with the default
     * locale's NumberFormat, so grouping follows the locale.
     */
    public final String formatMoney(long amount) {
        String displayMoney = MoneyUtils.formatAmount(MoneyUtil.fenToYuan(amount));

        NumberFormat intanceFormat = NumberFormat.getInstance();
        return intanceFormat.format(TransportNumberUtil.toNumber(displayMoney));
    }

    /**
     * This is used when the card is already open and pay is pressed again. Unfinished orders are
     * queried instead of opening the card a second time.
     */
    public final void queryUnfinishedOrderAfterOpen(TACardInfo taCardInfo) {
        LogC.i(TAG, "BindBusCardAddActivity card has opened and click pay again");
        int cardStatus = taCardInfo.getCardStatus();
        String tag = "Use queryAndHandleUnfinfishedOrders, because back to the view after open card, card issue is "
                + issuerId2 + ", card status is " + cardStatus + ", from BindBusCardAddActivity";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId2, 2, true, noticeCallback, tag);
    }

    public final void hideCardView() {
        cardView.setVisibility(View.GONE);
    }

    /**
     * For prepay cards, condition 32 is completed at once without a query; only no-prepay cards
     * query pay benefits.
     */
    public final void queryPayBenefits2() {
        if (!this.isNoPrePayCard) {
            this.cardInfoCondition.complete(32);
            return;
        }
        PayBenefitsUtil.queryMyfIconConfig(this.issuerId2, privilegeList2 -> setPrivilegeList(privilegeList2));
    }

    public final void setAmountButtonsVisible(List<Button> list, boolean visible) {
        for (Button button : list) {
            // the buttons that carry an amount come first; stop at the first one without
            if ((IssueMoney) button.getTag() == null) {
                break;
            }
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The custom amount view follows the same visibility, but only when custom amounts are
        // shown.
        if (showCustomAmount) {
            rechargeBtnManage.getCustomAmountView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * While a background auto sync runs for this issuer, the activity just shows a toast and
     * closes. Pending orders are retried instead of starting a new open.
     */
    public final void applyOpenPrePayCard() {
        if (NoPrePayCardUtil.isAutoSyncing(issuerId2)) {
            LogTransUtil.info(TAG, "applyOpenPrePayCard but auto sync in background.");
            ToastManager.show(context, getString(R.string.nfc_waiting_for_active_card));
            finish();
            return;
        }
        if (hasUnfinishedOrders) {
            retryIssueCardOrRetryRecharge();
            return;
        }

        isCityChanged = true;
        showProgressDialog(progressDialog2, getLoadingText(), false, null);

        // cardNo is "4" when cardHolderName is "0", otherwise "1".
        String pass = "0".equals(cardHolderName) ? "4" : "1";
        ServiceManagerOpenParams params = new ServiceManagerOpenParams(TAG, issuerId2, new WeakReference<Activity>(this),
                operatorResult -> {
                    handleOperatorResult(operatorResult);
                }, (errorCode, subCode, errorInfo) -> onIssueTrafficCardResult2(errorCode, subCode, errorInfo)
        );
        params.cardNo = pass;
        params.needToast = false;
        params.from = "NoPrepayCard";
        DeviceSynchronizationStrategyFactory.execute(ServiceManagerTypeEnum.OPEN, params);
    }

    /**
     * Unknown types fall back to "Pay".
     */
    public final String getPayChannelName(int i) {
        String str = "Pay";
        if (2 == i) {
            str = "WXPay";
        } else if (5 == i) {
            str = "AliPay";
        } else if (6 == i) {
            str = "CoinPay";
        } else if (7 == i) {
            str = "JdPay";
        } else if (8 == i) {
            str = "LinePay";
        } else if (9 == i) {
            str = "rtaPay";
        }
        return str;
    }

    /**
     * The agreement flag is set and the box checked before the open-card flow starts. The dialog
     * click is passed to instrumentation last.
     */
    @HAInstrumented
    public final void onAgreeProtocolDialogClick(DialogInterface di, int i) {
        isAgreementChecked = true;
        agreementCheckBox.setChecked(true);
        startOpenCard("agreeProtocolDialog");
        ViewClickInstrumentation.clickOnDialog(di, i);
    }
    public static final String TAG3;
    public OrderHandleResultInfo orderResultInfo;
    public QueryCardNoticeCallback noticeCallbackImpl;
    public MultiCondition activityCondition2;
    public ArrayList<ActivitiesItem> activities = new ArrayList<>();
    public List<LabelInfo> activityLabels = new ArrayList<>();
    public boolean cardOpening = false;

    /**
     * This dismisses the dialog it was built with, then reports the click to analytics.
     */
    public static class TaInitFailedClick implements DialogInterface.OnClickListener {
        public HwDialogInterface dialog;

        public TaInitFailedClick(HwDialogInterface dialog2) {
            this.dialog = dialog2;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog2, int p1) {
            this.dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog2, p1);
        }
    }

    public final void handleActivitiesResponse(boolean autoReceive, QueryActivitiesResponse response) {
        // The list is always cleared. If the response is null or has a non-zero return code, it
        // stays empty, and the pay channels below are rebuilt from the empty list.
        this.activities.clear();
        if (response != null && response.getReturnCode() == 0) {
            this.activities.addAll(response.getActivities());
        }
        if (this.amountEnabled) {
            this.currentPayIndex = this.currentAmount;
        }
        if (!ListUtils.isEmpty(this.labelList)) {
            this.labelList.clear();
        }
        this.payChannels = PayChannelUtil.getSortedActivityPayChannels(this.activities, this.issuerId2);
        runOnUiThread(() -> updatePayChannelText());
        List<LabelInfo> topActivities = LabelJsonUtil.getActivitiesByIssuerId(this.activities, this.issuerId2, 0);
        // Top labels are replaced only when new ones exist, so an empty result keeps the previous
        // labels.
        if (!ListUtils.isEmpty(topActivities)) {
            this.activityLabels.clear();
            this.activityLabels.addAll(topActivities);
        }
        List<LabelInfo> promoList = LabelJsonUtil.getActivitiesByIssuerId(this.activities, this.issuerId2, 11);
        // The first promo entry becomes the single activity label and code. It is removed from the
        // returned list before the rest is appended, so it never appears twice.
        if (!ListUtils.isEmpty(promoList) && promoList.get(0) != null) {
            this.activityCode2 = promoList.get(0).getActivityCode();
            this.activityLabel = promoList.get(0);
            promoList.remove(0);
            this.activityLabels.addAll(promoList);
        }
        // Task 64 is marked done whatever the response held.
        if (this.activityCondition2 != null) {
            this.activityCondition2.completeTask(64);
        }
        if (autoReceive) {
            // Coupons count as usable only when auto-receive returns false and no card is
            // selected.
            updateCouponState(!this.unclaimedCouponPresenter.autoReceiveCoupons(this.activities, "0", this.issuerId2) && !this.isCardSelected);
            showCouponList(this.unclaimedCouponPresenter.getCouponList());
            if (this.payViewManager != null) {
                this.payViewManager.refreshPaymentTypes();
                return;
            }
            return;
        }
        showCouponList(this.unclaimedCouponPresenter.filterCoupons(this.activities, "0", this.issuerId2));
    }

    public final void queryActivities(final String type, final boolean autoReceive) {
        // A no-prepay card never queries activities. Tasks 64 and 2 are completed here so the
        // conditions waiting on them are still satisfied, and the card view is hidden.
        if (this.isNoPrePayCard) {
            if (this.activityCondition2 != null) {
                this.activityCondition2.completeTask(64);
            }
            this.cardInfoCondition.completeTask(2);
            runOnUiThread(() -> hideCardView());
            return;
        }
        ActivityManageOperate.queryActivities(this.context, type, "", response -> handleActivitiesResponse(autoReceive, response));
    }

    public final void showPrivilegeFragment() {
        showDialogFragment(NoPrepayPrivilegeFragment.newInstance(this.privilegeList), "privilege_fragment_bind");
    }

    /**
     * Any earlier callback is marked canceled before it is replaced, so only the callback of the
     * latest request is left uncanceled.
     */
    public void applyOrder(ApplyOrderInfo applyOrderInfo) {
        if (this.applyPayCallback != null) {
            this.applyPayCallback.setCanceled(true);
        }
        this.applyPayCallback = new ApplyPayOrderCallbackImpl();
        appendOrderExtras(applyOrderInfo);
        // When a custom amount is selected, the card serial is fixed to "0.00" and no issue-money
        // uuid is sent, even if issueMoney is set.
        if (this.rechargeBtnManage.isCustMoneySelected()) {
            applyOrderInfo.setCardSerial("0.00");
        } else if (this.issueMoney != null) {
            applyOrderInfo.setUuid(this.issueMoney.getUuid());
        }
        if (!TextUtils.isEmpty(this.cardHolderName)) {
            applyOrderInfo.setCardId(this.cardHolderName);
        }
        // The channel code goes into the card balance field first. When Huawei Pay is enabled,
        // both this field and the card id field (which may hold the holder name) are overwritten
        // with "7", so the order of these setters matters.
        applyOrderInfo.setCardBalance(this.channelCode);
        if (this.isHwPayEnabled) {
            applyOrderInfo.setCardId("7");
            applyOrderInfo.setCardBalance("7");
        }
        LogC.info(TAG3, "applyOrder, isHaveCoupon is " + this.couponEnabled2);
        if (this.couponEnabled2) {
            applyOrderInfo.setTicketName(this.couponCode);
        }
        if (this.amountEnabled) {
            applyOrderInfo.setBusinessType("13");
        }
        if (!TextUtils.isEmpty(this.subChannel)) {
            // Only the tail of the sub channel that fits the order field is sent.
            int subchannelLength = AccountComonUtil.isChina2() ? 64 : 32;
            // Example: outside China the limit is 32, so a 40-character sub channel loses its
            // first 8 characters. A sub channel at or under the limit is sent unchanged.
            if (this.subChannel.length() > subchannelLength) {
                applyOrderInfo.setOrderNo(this.subChannel.substring(this.subChannel.length() - subchannelLength));
            } else {
                applyOrderInfo.setOrderNo(this.subChannel);
            }
        }
        // For a no-prepay card the free card id is attached only when it is non-empty and the
        // promo card was opened. Otherwise the problem is only logged and the order is still
        // placed without it.
        if (this.isNoPrePayCard) {
            if (TextUtils.isEmpty(this.freeCardId)) {
                LogTransUtil.logError(TAG3, "applyOrder, Error:create noPrePayCard order param freeCardId is null.");
            } else if (!this.isActivityCardOpen) {
                LogTransUtil.logVerbose(TAG3, "applyOrder, Error:not click promo, from:" + this.subChannel);
            } else {
                applyOrderInfo.setCityCode(this.freeCardId);
            }
        }
        this.cardOperateLogicApi.applyPayOrder(this.issuerId2, applyOrderInfo, this.applyPayCallback);
        reportPayType(applyOrderInfo);
    }

    public Button getConfirmButton() {
        return this.amountDetailView.getConfirmButton();
    }

    /**
     * The change-status response is not inspected. Issuing starts as soon as this callback runs,
     * and the progress view is switched to the UI thread.
     */
    public final void handleCoinPaySuccess(ChangeActivityCardStatusResponse response) {
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, false, this);
        runOnUiThread(this::showBindBusCardProgress);
        reportCardIssueResult();
        HianalyticsUtil.reportScene(this.sceneInfo, "0", 0, null, "BindBusCardAddActivity CoinPaySuccess", null);
    }

    public final void updateCouponTitleColor() {
        // The coupon amount takes the coupon title's color and is dimmed to 60% opacity.
        if (this.couponAmountView != null) {
            TextView couponContentTitle = (TextView) findViewById(R.id.add_buscard_activity_coupon_title);
            if (couponContentTitle != null) {
                this.couponAmountView.setTextColor(couponContentTitle.getCurrentTextColor());
            }
            this.couponAmountView.setAlpha(0.6f);
        }
    }

    /**
     * A new Commission replaces the old one before the fee view and fee amount are refreshed, so
     * both use the current issuer data.
     */
    public final void applyIssuerExtra(QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra) {
        this.commission = new Commission(issuerExtra);
        this.commission.setCurrentScene(Commission.Scene.SCENE_ADD);
        BusCardCommonUtil.initServiceFeeView(this.context, this.commission, this.serviceFeeLayout, true);
        updateServiceFeeAmount(this.issueMoney);
    }

    public final void showPrivilegeRemainFragment() {
        NoPrepayPrivilegeRemainFragment privilegeRemainFragment = NoPrepayPrivilegeRemainFragment.newInstance(this.privilegeList, this.benefitsList, this.issuerId2, this.agreementList, this.agreementUrl, this.agreementText, this.mainChannel, this.subChannel, this.isAgreementChecked, this.fromView, this.activityCode3);
        privilegeRemainFragment.setDismissListener(view -> onDismissViewClick(view));
        privilegeRemainFragment.setLeftClickListener(view -> onRemainDialogCloseClick(view));
        privilegeRemainFragment.setActiveClickListener(view -> onPromoCardClick(view));
        showDialogFragment(privilegeRemainFragment, "privilege_remain_fragment_bind");
    }

    public final void refreshAmountDisplay() {
        updateOpenCardAmountText();
        // This requires both currencyBean and issueMoney to be non-null.
        this.amountDetailView.setRechargeAmount(this.currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(this.issueMoney.getRechargeMoney())));
        // Amounts are in fen. The value from getSelectedIndex() is subtracted after adding the
        // fee: with payMoney 2000, fee 100 and 500 returned, 1600 fen is shown as the symbol plus
        // "16.00", and 1600 is also what queryPaymentList receives.
        int realPayMoneyInt = (this.issueMoney.getPayMoney() + this.commission.getFeeAsInt()) - getSelectedIndex();
        this.amountDetailView.setRealPayMoney(this.currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(realPayMoneyInt)));
        if (this.payViewManager != null) {
            this.payViewManager.queryPaymentList(realPayMoneyInt);
        }
        refreshCouponDiscount();
    }

    /**
     * Codes without a mapping return an empty string, unless sortTenBus is true, which gives the
     * generic retry-without-paying text.
     */
    public final String getApplyOrderErrorMessage(int errorCode, boolean sortTenBus) {
        if (errorCode == 10) {
            return getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
        }
        if (errorCode == 25) {
            return getString(R.string.nfc_common_wifi_error_suggestion);
        }
        if (errorCode == 1005) {
            return getString(R.string.nfc_card_sold_out);
        }
        if (errorCode == 1102) {
            return getString(R.string.nfc_open_bus_card_repeat_order_fmt_new);
        }
        if (errorCode == 1199) {
            return getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
        }
        if (errorCode == 1207) {
            return getString(R.string.nfc_open_bus_card_apply_order_sp_return_cost_refresh);
        }
        if (errorCode == 10001) {
            return getString(R.string.apply_order_mkt_campain_is_over);
        }
        if (errorCode == 735088) {
            return this.context.getString(R.string.transportation_dubai_open_limit);
        }
        switch (errorCode) {
            case 1107:
                // The card type code parsed as an int (1 when unparsable) selects the plural form.
                // The raw code, 3 and 5 are the format arguments.
                return getResources().getQuantityString(R.plurals.nfc_open_bus_immediate_retryable_new, TransportNumberUtil.parseInt(this.cardTypeCode, 1), this.cardTypeCode, 3, 5);
            case 1108:
                return getResources().getQuantityString(R.plurals.nfc_open_bus_not_immediate_retryable_new, TransportNumberUtil.parseInt(this.cardTypeCode, 1), this.cardTypeCode, 3, 5);
            case 1109:
                // For 1109 the not-retryable text and the refund notice are joined into one
                // message.
                return new StringBuilder(getString(R.string.nfc_open_bus_not_retryable, new Object[]{this.bannerType})).append(getString(R.string.nfc_open_bus_not_retryable_will_refund, new Object[]{3, 5})).toString();
            case 1110:
                return getString(R.string.nfc_open_bus_not_retryable, new Object[]{this.bannerType});
            default:
                if (sortTenBus) {
                    return getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                }
                return "";
        }
    }

    public final void startCoinPay() {
        HianalyticsUtil.fillPaymentInfo(this.sceneInfo, this.trafficOrder);
        // The sign and order-create start times come from two separate clock reads taken back to
        // back.
        this.timeRecord.setSignStartTime(System.currentTimeMillis());
        this.timeRecord.setOrderCreateStartTime(System.currentTimeMillis());
        // With a card source, the card status is changed first and issuing waits for that
        // callback. Without one, issuing starts at once on the calling thread.
        if (hasCardSource()) {
            changeActivityCardStatus(true, response -> handleCoinPaySuccess(response));
            return;
        }
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, false, this);
        showBindBusCardProgress();
        reportCardIssueResult();
        HianalyticsUtil.reportScene(this.sceneInfo, "0", 0, null, "BindBusCardAddActivity CoinPaySuccess", null);
    }

    public final void setCouponTitleVisible(Boolean isVisible) {
        // The Boolean is unboxed, so null throws. The title is recolored only when the value is
        // true.
        this.isAutoBindSkipped = isVisible.booleanValue();
        if (isVisible.booleanValue()) {
            UIUtil.runOnUiThread(() -> updateCouponTitleColor());
        }
    }

    /**
     * The order check touches stored orders, so it runs on the thread pool rather than the
     * caller's thread.
     */
    public final void queryUnfinishedIssueOrder() {
        WalletRunnable runnable = () -> checkUnfinishedOrder2();
        ThreadPoolFactory.executeByType(10010, TAG3, "queryUnfinishedIssueOrder", runnable);
    }

    /**
     * The dialog cannot be canceled, so only its OK button closes it. Title and message are
     * skipped when context is null.
     */
    public final void showTaInitFailedDialog() {
        HwDialogInterface dialogInterfaceInit = WidgetBuilder.createDialog(this.context);
        if (this.context != null) {
            dialogInterfaceInit.setTitle(this.context.getString(R.string.nfc_card_list_dialog_title));
        }
        dialogInterfaceInit.setCancelable(false);
        if (this.context != null) {
            dialogInterfaceInit.setMessage(this.context.getString(R.string.transportation_traffic_ta_init_fail));
        }
        dialogInterfaceInit.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new TaInitFailedClick(dialogInterfaceInit));
        dialogInterfaceInit.show();
    }

    @Override
    public void onIssueMoneyResult(int resultCode, GetRechargeBean getRechargeBean) {
        if (isFinishing()) {
            LogC.info(TAG3, "queryTrafficCardIssueMoneyCallback, activity is finishing");
        } else if (this.rechargeBtnManage == null) {
            LogC.info(TAG3, "queryTrafficCardIssueMoneyCallback, rechargeBtnManage is null");
        } else {
            LogC.info(TAG3, "queryTrafficCardIssueMoneyCallback, resultCd is " + resultCode);
            if (resultCode == 0) {
                // When the coupon flag is set and rate data is present, only the rates are
                // refreshed. The money list, the default amount and the e-purse parameters are
                // left as they were.
                if (this.isCouponValid && getRechargeBean != null && !ListUtils.isEmpty(getRechargeBean.getRateDataList())) {
                    LogC.info(TAG3, "mJustRefreshRate is true");
                    onRechargeRateLoaded(getRechargeBean);
                    return;
                }
                if (getRechargeBean != null) {
                    this.rechargeBtnManage.attachMoneyInfo(getRechargeBean.getIssueMoneyList());
                }
                // isAutoBind is set before the default amount is selected, so that selection sees
                // it as true.
                this.isAutoBind = true;
                selectDefaultRechargeMoney();
                if (getRechargeBean != null) {
                    this.epurseParam = getRechargeBean.getEpurseParam();
                    if (!ListUtils.isEmpty(getRechargeBean.getRateDataList())) {
                        onRechargeRateLoaded(getRechargeBean);
                    }
                }
            } else if (resultCode == 10113503) {
                com.huawei.wallet.util.CommonUtil.showServerErrView(this.context);
                finish();
            } else {
                this.rechargeBtnManage.layoutCustAmtInput();
                // When swipe is supported the error dialog is suppressed. The custom-amount layout
                // is still applied.
                if (isSupportSwipe()) {
                    LogC.info(TAG3, "queryTrafficCardIssueMoneyCallback no need show");
                } else {
                    showDialogMessage(getErrorMessage(resultCode), this.cityName);
                }
            }
        }
    }

    /**
     * The channel name is resolved before the flow ends, because the cancel reports and the
     * pre-installed card cleanup use it.
     */
    public final void onPayCanceled(int payType) {
        String payChannel = getPayChannelName(payType);
        releasePayState();
        LogC.info(TAG3, "BindBusCardAddActivity atferPayCancel, user canceled, payType: " + payType);
        HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity user canceled");
        reportIssueCardProcessBI(payChannel + "Cancel", "pay_canceled");
        cleanPreInstallCard(true, "Delete card because cleanPreInstall, " + payChannel + "Cancel, user canceled, from BindBusCardAddActivity");
        HianalyticsUtil.reportScene(this.sceneInfo, "Wallet_001003002", -1, null, "BindBusCardAddActivity " + payChannel + "Cancel", "-2");
    }

    public void rechargeCardAgain(boolean actualAmount) {
        LogC.info(TAG3, "BindBusCardAddActivity,getRechargeCardAgain");
        // The pay method fragment is hidden only when it exists, is visible and actualAmount is
        // false.
        if (!(this.payMethodFragment == null || !this.payMethodFragment.isVisible() || actualAmount)) {
            getSupportFragmentManager().beginTransaction().hide(this.payMethodFragment).commitAllowingStateLoss();
            setTitle(getTitleResId());
            showCardContent();
        }
        this.cardOperateLogicApi.queryTrafficCardIssueMoney(this.issuerId2, this);
        // This flag is what onIssueMoneyResult reads to decide between a rate-only refresh and a
        // full reload of the amounts.
        this.isCouponValid = actualAmount;
        queryActivities("2", false);
    }

    public final void showPrivilegeSimpleFragment() {
        // Task 32 is completed on both paths. 8 is View.GONE and 0 is View.VISIBLE.
        if (ListUtils.isEmpty(this.privilegeList)) {
            LogC.info(TAG3, "queryPrivilege not data");
            this.privilegeLayout.setVisibility(View.GONE);
            this.cardInfoCondition.completeTask(32);
            return;
        }
        NoPrepayPrivilegeSimpleFragment privilegeSimpleFragment = NoPrepayPrivilegeSimpleFragment.newInstance(this.privilegeList);
        // State loss is allowed so the commit does not throw after the activity state is saved.
        getSupportFragmentManager().beginTransaction().add(R.id.privilege_ha, privilegeSimpleFragment, "privilege_simple_fragment_bind").commitAllowingStateLoss();
        this.privilegeLayout.setVisibility(View.VISIBLE);
        privilegeSimpleFragment.setOnClickListener(view -> showPrivilegeFragment());
        this.cardInfoCondition.completeTask(32);
    }

    /**
     * This runs on the worker thread from queryUnfinishedIssueOrder. The results are posted to the
     * main-looper handler: 103 when an unfinished issue order exists, 104 when the payment really
     * failed.
     */
    public final void checkUnfinishedOrder2() {
        QueryUnfinishedOrdersTask unfinishedOrdersTask = new QueryUnfinishedOrdersTask(this, this.issuerId2, this.cardId, this.trafficCardInfo);
        if (this.localHandler == null) {
            return;
        }
        if (unfinishedOrdersTask.hasUnfinishedIssueOrder()) {
            LogC.info(TAG3, "BindBusCardAddActivity pay failed, But has unfinished order in sp, so continue.");
            HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity pay failed, But has unfinished order in sp, so continue.");
            this.localHandler.sendEmptyMessageDelayed(103, 0);
            return;
        }
        LogC.info(TAG3, "BindBusCardAddActivity pay failed, But no unfinished order in sp, really failed.");
        HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity pay failed, But no unfinished order in sp, really failed.");
        this.localHandler.sendEmptyMessageDelayed(104, 0);
    }

    /**
     * This resets the opening state and creates the logic API if it is missing before querying
     * unfinished orders with type 11.
     */
    public final void restoreCard() {
        this.cardOpening = false;
        this.orderResultInfo = null;
        String restoreFrom = "Because has restore order,but not have ta card,so restore card firstly, card issue is " + this.issuerId2 + ", from BindBusCardAddActivity";
        if (this.cardOperateLogicApi == null) {
            this.cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(getApplicationContext());
        }
        this.cardOperateLogicApi.queryAndHandleUnfinishedOrders(this.issuerId2, 11, false, this.noticeCallbackImpl, restoreFrom);
    }

    public final void showPayMethodDialog(final int amount) {
        HwDialogInterface payMethodDialog = WidgetBuilder.createDialog(this);
        // This dialog cannot be canceled either. The amount is passed to the click handler when OK
        // is pressed.
        payMethodDialog.setCancelable(false);
        payMethodDialog.setMessage(getString(R.string.nfc_bus_paymethod_dialog_message));
        payMethodDialog.setCustomContentView(createWxPayDialogView(this));
        payMethodDialog.setPositiveButton(getString(R.string.nfc_cvv_code_introduction_ok), (dialog, which) -> onPromoDialogClick(amount, dialog, which));
        payMethodDialog.show();
    }

    @Override
    public void onPayError(int payType, String errorMessage) {
        releasePayState();
        // A null card info fails directly. Only modes 20 and 22 first check for an unfinished
        // issue order before treating the payment as failed.
        if (this.trafficCardInfo == null || !(this.trafficCardInfo.getMode() == 20 || this.trafficCardInfo.getMode() == 22)) {
            payFailed(payType, errorMessage);
        } else {
            queryUnfinishedIssueOrder();
        }
    }

    @Override
    public void onLockReleased(boolean isReleased) {
        // This code acts only when the lock was not released. It unregisters the schedule callback
        // first, then checks unfinished orders with type 0 through noticeCallback.
        if (!isReleased) {
            ScheduleUtil.unregisterCallback();
            String restoreFrom = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished issue order , card issue is " + this.issuerId2 + ", from BindBusCardAddActivity";
            this.cardOperateLogicApi.queryAndHandleUnfinishedOrders(this.issuerId2, 0, false, this.noticeCallback, restoreFrom);
        }
    }
    public boolean isBeijingCard;
    public Handler nfcStatusHandler;
    public int serviceFeeAmount;
    public String couponId;
    public String payMethod;
    public int issuePayMoney;
    public int actualPayMoney;
    public boolean isCouponSupported;
    public String issueMoneyUuid;
    public int payMoneyWithoutServiceFee;
    public View contentView;
    public String appendedRecords;
    public long requestId;
    public String fromSource;
    public String aid;
    public int entrance;
    public int orderType;
    public int sourceType;
    public boolean isAfterPayIgnored = false;
    public boolean couponSelected = false;
    public Commission serviceCommission = new Commission();
    public boolean isRealNameFragmentAdded = false;
    public boolean couponApplicable = true;
    public boolean isDeviceSupported = true;
    public boolean isProcessing = false;
    public boolean needCollectPhone = false;
    public boolean needRealName = false;
    public boolean isSwipeRechargeConfigLoaded = false;

    /**
     * Pay state is released first. Then the failure is reported, and the pre-installed card is
     * cleaned up with the channel and error code in the reason text.
     */
    public final void onPayFailed(int payChannel, int errorCode) {
        String payChannelName = getPayChannelName(payChannel);
        releasePayState();
        LogC.info(TAG, "BindBusCardAddActivity " + payChannelName + "Fail, user pay fail");
        reportIssueCardProcessBI(payChannelName + "Fail", "pay_failed");
        uploadOpenCardLog(issuerId, "1400", "pay issue card money," + payChannelName + "Fail," + errorCode);
        String message = "BindBusCardAddActivity " + payChannelName + "Fail\uff0c user pay failed";
        HianalyticsUtil.reportLog("Deleting Card Analysis", message);
        CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(errorCode).setMessage(message).upload();
        cleanPreInstallCard(false, "Delete card because cleanPreInstall, " + payChannelName + "Fail: " + errorCode
                + ", from BindBusCardAddActivity");
        // Error code -9999 is reported under a separate event id. Every other code shares
        // Wallet_001003001.
        String eventId = errorCode == -9999 ? "Wallet_001003002" : "Wallet_001003001";
        HianalyticsUtil.reportSceneResult(sceneInfo, eventId, -1, null, message, null);
    }

    public View getContentView() {
        return contentView;
    }

    @HAInstrumented
    public final void onActionViewClick(View view) {
        openQuestionPage();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The order is applied only when the first result is 0, which is
     * PackageManager.PERMISSION_GRANTED. An empty or null array leaves the order unsent.
     */
    public final void applyAfterPermission(ApplyOrderInfo order, int[] permissions) {
        if (permissions != null && permissions.length > 0 && permissions[0] == 0) {
            order.setDescription(JDPayManager.getInstance().getH5Url(this));
            order.setSubject(NetworkUtils.getClientIp(this));
            applyOrder(order);
        }
    }

    /**
     * The branches are tried in a fixed order: Beijing card, phone collection, real-name check,
     * cash pay, prepaid card, and finally a plain open and recharge. Each branch returns, so a
     * call follows one path only.
     */
    public final void openBusCard() {
        if (isBeijingCard) {
            if (issueMoney == null) {
                LogC.error(TAG, "openBusCard mIssueMoney is null");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("traffic_card_issuerId", issuerId);
            bundle.putLong("traffic_card_request_id", requestId);
            // Only issueMoney is null-checked on this path. trafficCardInfo must already be set,
            // or these lines throw.
            bundle.putString("card_aid", trafficCardInfo.getAid());
            bundle.putString("traffic_card_name", trafficCardInfo.getName());
            bundle.putBoolean("traffic_card_wxledger", trafficCardInfo.isWxLedger());
            bundle.putSerializable("traffic_card_issuemoney", issueMoney);
            // canUseCoupon is taken from couponSelected before applyServiceCoupon runs, so the
            // isHaveCoupon extra reflects the state before that call.
            boolean canUseCoupon = canUseCoupon(couponSelected);
            applyServiceCoupon();
            updateCouponState(canUseCoupon);
            bundle.putSerializable("traffic_card_paytypeinfo", paymentInfo);
            bundle.putParcelable("traffic_card_TrafficCardInfo", trafficCardInfo);
            bundle.putSerializable("serviceFee", serviceCommission);
            IssueServiceFeeInfo serviceFeeInfo = this.serviceFeeInfo;
            if (serviceFeeInfo != null) {
                bundle.putString("title", serviceFeeInfo.getTitle(context));
            }
            bundle.putInt("key_enterance", entrance);
            bundle.putBoolean("isHaveCoupon", canUseCoupon);
            bundle.putBoolean("isSelectCustAmt", rechargeBtnManage.isCustomAmountSelected());
            bundle.putInt("couponMoneyAfterCount", couponCount);
            bundle.putInt("payMoney", actualPayMoney);
            bundle.putString("couponId", couponId);
            if (!TextUtils.isEmpty(issueMoney.getActivityCode())) {
                bundle.putSerializable("activityCodeMoney", issueMoney.getActivityCode());
            }
            bundle.putSerializable("activityCode", activityCode);
            bundle.putBoolean("supportSwipeRecharge", supportSwipeRecharge);
            bundle.putBoolean("swipeRechargeChecked", swipeRechargeChecked);
            Intent intent = new Intent(this, BindBusCardBeiJingActivity.class);
            intent.putExtras(bundle);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            SafeStartTransActivityUtil.startActivityForResult(this, intent, 101);
            return;
        }
        if (collectPhoneInfo != null && needCollectPhone) {
            Intent intent = new Intent(context, CollectPhoneNumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("traffic_card_issuerId", issuerId);
            bundle.putString("cardCompanyName", cardCompanyName);
            bundle.putString("collectPhoneSpId", collectPhoneInfo.getSpId());
            bundle.putBoolean("collectPhoneVerifySms", collectPhoneInfo.getSmsVerify());
            intent.putExtras(bundle);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            SafeStartTransActivityUtil.startActivityForResult(this, intent, 200);
            return;
        }
        if (issuerCollectRealName != null && needRealName) {
            setTitle(R.string.transportation_ride_code_auth_title);
            hideCardContent();
            setNavBarColor(0);
            // The fragment is built once and reused on later calls. Its verify-success callback
            // resumes the flow through openCardAndRecharge.
            if (realNameFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("collectPhoneNo", issuerCollectRealName.isCollectPhoneNo());
                bundle.putBoolean("verifyPhone", issuerCollectRealName.isVerifyPhone());
                bundle.putString("publicKey", issuerCollectRealName.getActivePublicKey());
                bundle.putString("issuerId", issuerId);
                bundle.putString("cardCompanyName", cardCompanyName);
                BindBusCardAddActivity activity = this;
                (realNameFragment = RealNameFragment.newInstance(bundle))
                        .setVerifySuccessCallBack(() -> activity.applyIssueOrder());
            }
            // The flag and isAdded() together keep the fragment from being added twice. A fragment
            // that is already added is only shown again.
            if (!isRealNameFragmentAdded && !realNameFragment.isAdded()) {
                isRealNameFragmentAdded = true;
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.bind_container, realNameFragment, "real_name_fragment_bind")
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().show(realNameFragment).commitAllowingStateLoss();
            }
            return;
        }
        if (IssuerInfoUtils.supportsCashPay(issuerInfo) && TextUtils.equals("Cash", payMethod)) {
            ApplyOrderInfo order = new ApplyOrderInfo(3, 0, 0);
            // rateData takes priority for the currency. Without it, currencyBean must be non-null.
            RateData rateData = this.rateData;
            if (rateData != null) {
                order.setCurrency(rateData.getCurrencyCode());
            } else {
                order.setCurrency(currencyBean.getCurrencyCode());
            }
            // issueMoney is not null-checked on the cash path.
            order.setIssueAmount(issueMoney.getIssueMoney(), issueMoney.getIssueStdMoney());
            order.setDiscountInfo(0, 0);
            order.setPayType(11);
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            applyOrder(order);
            return;
        }
        if (IssuerInfoUtils.isPrePayCard(issuerInfo)) {
            applyOpenPrePayCard();
            return;
        }
        applyIssueOrder();
    }

    /**
     * Unless sourceType is 4 or 5 or fromSource is set, back goes to the switch activity. The
     * flags are FLAG_ACTIVITY_NO_ANIMATION (65536) and FLAG_ACTIVITY_SINGLE_TOP (536870912).
     * Otherwise the activity just finishes.
     */
    public final void handleBackPressed() {
        int sourceType = this.sourceType;
        if (sourceType != 5 && sourceType != 4 && TextUtils.isEmpty(fromSource)) {
            Intent intent = new Intent();
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.setFlags(65536);
            intent.addFlags(536870912);
            reportIssueCardProcessBI("BindBusCardAddActivity", "back_key_press");
            intent.setClass(this, BindBusCardSwitchActivity.class);
            intent.putExtra("guardian_auth_status", true);
            intent.putExtra("key_enterance", entrance);
            intent.putExtra("start_from_wallet", true);
            intent.putExtra("traffic_card_issuerId", issuerId);
            SafeStartTransActivityUtil.startActivity(this, intent);
            return;
        }
        LogC.debug(TAG, "come from issuerGroupActivity or CompositeEntranceActivity", false);
        finish();
    }

    /**
     * Releases the pay state before anything else, so it is cleared even when isAfterPayIgnored
     * makes this return at once. The checks then run in a fixed order: missing order, TA init,
     * existing card, opening already in progress. Only a call that passes all of them opens the
     * card.
     */
    public final void afterPaySuccess(int payChannel) {
        releasePayState();
        if (isAfterPayIgnored) {
            return;
        }
        String payChannelName = getPayChannelName(payChannel);
        if (trafficOrder == null) {
            LogC.info(TAG, "BindBusCardAddActivity atferPaySuccess, atferPaySuccess: trafficOrder is null");
            CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(0)
                    .setMessage("BindBusCardAddActivity atferPaySuccess, issue trafficOrder is null").upload();
            uploadOpenCardLog(issuerId, "1400",
                    "pay issue card money," + payChannelName
                    + ",0,BindBusCardAddActivity atferPaySuccess, issue trafficOrder is null");
            handlePayFailed();
            HianalyticsUtil.reportSceneResult(sceneInfo, "Wallet_001003001", -1, null,
                    "BindBusCardAddActivity " + payChannelName + " null == trafficOrder", null);
        } else {
            String tag = TAG;
            LogC.info(tag, "BindBusCardAddActivity atferPaySuccess, user pay success2");
            // The card is marked as opening before the TA and existing-card checks, so it stays
            // marked when one of those checks returns early.
            this.hasPaid = true;
            if (WalletTaManager.getInstance(this).getTaInfo() == null) {
                LogC.info(tag, "BindBusCardAddActivity taInit Error can not open card");
                HianalyticsUtil.reportLog("taInit Analysis", "BindBusCardAddActivity taInit Error can not open card");
                showTaInitFailedDialog();
                return;
            }
            if (tryOpenCard(WalletTaManager.getInstance(this).getCardInfoByAid(aid))) {
                LogC.info(tag, "BindBusCardAddActivity atferPaySuccess, card exist aready");
                return;
            }
            if (isOpeningCard) {
                LogC.info(tag, "BindBusCardAddActivity atferPaySuccess, isOpenningCard is true, return.");
                HianalyticsUtil.reportLog("openningCardConflict",
                        "BindBusCardAddActivity " + payChannelName + ", openning card conflict.");
                return;
            }
            // Set before the card lock is requested, so a second success callback that arrives
            // while the first is still queued returns at the isOpeningCard check instead of
            // opening the card twice.
            isOpeningCard = true;
            trafficOrder.setOrderType(orderType);
            BindBusCardAddActivity activity = this;
            // The paid card is issued once the NFC check has passed.
            activity.openCardAfterRoute(true);
        }
    }

    /**
     * Checks run in priority order. Offline gives the generic title. An Octopus issuer gives the
     * returnable-deposit title. A zero fee gives the generic title. Only after those is
     * serviceFeeInfo read, so it must be set whenever the fee is non-zero and the network is up.
     */
    public final int getServiceFeeTitleRes() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return R.string.transportation_card_service_fee;
        }
        if (IssuerInfoUtils.isOctopusCard(this, issuerId)) {
            return R.string.transportation_octopus_deposit_canreturn;
        }
        if (serviceFeeAmount == 0) {
            return R.string.transportation_card_service_fee;
        }
        return serviceFeeInfo.isRefund() ? R.string.transportation_card_service_fee_refund_yes
                : R.string.transportation_card_service_fee_refund_no;
    }

    @Override
    public void startPayFailed(int resultCode, String resultMessage) {
        reportIssueCardProcessBI("HuaweiPayActivity", "pay_failed");
        uploadOpenCardLog(issuerId, "1400", "pay issue card money,hwpay, startPayFailed");
        HianalyticsUtil.reportLog("Deleting Card Analysis", "BindBusCardAddActivity startPayFailed, startPayFailed");
        try {
            CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(Integer.parseInt("1400"))
                    .setMessage("BindBusCardAddActivity startPayFailed, startPayFailed").upload();
        } catch (NumberFormatException e) {
            LogC.info(TAG, "startPayFailed,numberFormatException");
        }
        cleanPreInstallCard(false,
                "Delete card because cleanPreInstall, startPayFailed , " + resultMessage + ", from BindBusCardAddActivity");
        HianalyticsUtil.reportSceneResult(sceneInfo, "Wallet_001003001", -1, String.valueOf(resultCode),
                "BindBusCardAddActivity payFailed" + resultMessage, null);
        HianalyticsUtil.reportLog("HMS_Pay_Failed",
                "BindBusCardAddActivity startPayFailed, startPayFailed, resultCode = " + resultCode
                + ", resultMessage = " + resultMessage);
    }

    /**
     * The amount description is VISIBLE (0) while processing and GONE (8) otherwise. All four
     * buttons are disabled while processing. A null Boolean throws on unboxing.
     */
    public final void applyProcessingUi(Boolean processing) {
        openCardAmountDesView.setVisibility(processing.booleanValue() ? View.VISIBLE : View.GONE);
        OpenCardAndRechargeUtils.setButtonEnabled(getConfirmButton(), !processing);
        OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, !processing);
        OpenCardAndRechargeUtils.setButtonEnabled(btnSubmit, !processing);
        OpenCardAndRechargeUtils.setButtonEnabled(btnCancel, !processing);
    }

    public final void onActivityCardStatusChanged(ChangeActivityCardStatusResponse response) {
        cardInfoManager.queryTrafficCardInfo(issuerId, 1, this);
    }

    /**
     * Records are joined with "|". Example: after "a" on a blank value, appending "b" gives "a|b".
     */
    public final void appendRecord(String record) {
        if (StringUtil.isEmpty(this.appendedRecords, true)) {
            this.appendedRecords = record;
        } else {
            this.appendedRecords = this.appendedRecords + "|" + record;
        }
    }

    public final void startCacheCardProductInfoTask() {
        BindBusCardAddActivity activity = this;
        ThreadPoolFactory.executeByType(10010, TAG, "startCacheCardProductInfoItem",
                (WalletRunnable) () -> activity.cacheCardProductInfo());
    }

    /**
     * A null view is ignored. Otherwise the image is fixed at 152 x 96 dp.
     */
    public void adjustCardImageSize(ImageView view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = UiUtil.dpToPx(this, 152.0F);
        layoutParams.height = UiUtil.dpToPx(this, 96.0F);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Writes the picked count and best coupon back onto the given money object, from all coupons
     * the presenter holds.
     */
    public final void pickBestCoupon(IssueMoney money) {
        CouponBestPicker picker = new CouponBestPicker(couponPresenter.getAllCoupons());
        picker.setIssueMoney(money);
        picker.siftBestCoupon();
        money.setCouponCount(picker.getCouponCount());
        money.setBestCoupon(picker.getBestCoupon());
    }

    /**
     * Skips the query once the config has loaded. This method does not set the flag itself.
     */
    public final void loadSwipeRechargeConfig() {
        if (isSwipeRechargeConfigLoaded) {
            return;
        }
        BindBusCardAddActivity activity = this;
        WalletRunnable runnable = () -> activity.initSwipeRechargeSwitch();
        ThreadPoolFactory.executeByType(10010, TAG, "getSwipeRechargeConfig", runnable);
    }

    /**
     * The field is set on the calling thread. The views are updated on the UI thread.
     */
    public final void setProcessing(Boolean processing) {
        isProcessing = processing;
        BindBusCardAddActivity activity = this;
        UIUtil.runOnUiThread(() -> activity.applyProcessingUi(processing));
    }

    /**
     * The progress dialog is hidden on every outcome. A return code of 0 always reaches the
     * callback. A failing code opens the bind-fail result page when showFailPage is true and then
     * skips the callback. Otherwise the callback still gets the failing response.
     */
    public final void handleChangeActivityCardStatus(ResultCall call, boolean showFailPage,
            ChangeActivityCardStatusResponse response) {
        dismissProgressDialog(progressDialog2);
        LogC.info(TAG, "changeActivityCardStatus returnCode " + response.getReturnCode());
        if (response.getReturnCode() == 0) {
            call.onResult(response);
        } else if (showFailPage) {
            jumpToResultActivity(getResources().getString(R.string.nfc_traffic_bind_card_fail),
                    response.getReturnCode(), getErrorMessage(response.getReturnCode()), 1, issuerId, entrance,
                    false, true, false, null);
        } else {
            call.onResult(response);
        }
    }

    /**
     * couponCount is converted with fenToYuanString before grouping. Example: 150 is shown as "- "
     * plus the currency symbol plus "1.50". A count of 0 or below shows the not-available text.
     */
    public final void refreshCouponDiscount() {
        if (couponCount > 0) {
            String content = "- " + currencyBean.getCurrencySymbol()
                    + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(couponCount));
            couponAmountView.setText(content);
        } else {
            couponAmountView.setText(getString(R.string.transportation_not_available));
        }
    }

    /**
     * The handler is built only once, so a later call with another receiver keeps the first one.
     * The no-argument Handler constructor binds to the calling thread's Looper.
     */
    public final void initNfcStatusHandler(final BroadcastReceiver nfcStatusReceiver) {
        if (this.handler3 == null) {
            this.handler3 = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    // The registered flag is checked and then cleared, so this handler unregisters
                    // the receiver at most once. Unregistering a receiver that is not registered
                    // throws IllegalArgumentException.
                    if (BindBusCardAddActivity.this.context != null
                            && BindBusCardAddActivity.this.isReceiverRegistered) {
                        BindBusCardAddActivity.this.context.unregisterReceiver(nfcStatusReceiver);
                        BindBusCardAddActivity.this.isReceiverRegistered = false;
                    }
                    BindBusCardAddActivity.showErrorTip(BindBusCardAddActivity.this,
                            BindBusCardAddActivity.this.getString(R.string.nfc_nfc_not_open));
                    BindBusCardAddActivity.dismissWaitDialog(BindBusCardAddActivity.this,
                            BindBusCardAddActivity.this.bindingDialog);
                }
            };
        }
    }

    /**
     * Nothing happens when coupons are unsupported. Button id 0 only updates the coupon fields on
     * money. Any other id also tags the matching recharge button with money.
     */
    public final void updateRechargeButtonCoupon(int buttonId, IssueMoney money) {
        if (buttonId == 0 && isCouponSupported) {
            pickBestCoupon(money);
            return;
        }
        if (isCouponSupported) {
            pickBestCoupon(money);
            List<Button> buttons = rechargeBtnManage.getRechargeButtons();
            if (buttons != null && !buttons.isEmpty()) {
                for (int index = 0; index < buttons.size(); index++) {
                    View view = buttons.get(index);
                    if (buttonId == view.getId()) {
                        view.setTag(money);
                    }
                }
            }
        }
    }

    /**
     * Opens the web view only when both title and url are non-blank. Otherwise it only logs.
     */
    public void goIntoWebview(String title, String url) {
        if (!StringUtil.isEmpty(title, true) && !StringUtil.isEmpty(url, true)) {
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setTitle(title);
            data.setUrl(TransportCommonUtil.getFullUrl(url));
            data.setBkgNeedAdapterDarkTheme(BaseActionBarUtil.isDarkTheme(this));
            WalletWebViewActivity.start(this, data);
            return;
        }
        LogC.info(TAG, "BindBusCardAddActivity goIntoWebview, title or url is empty.");
    }

    /**
     * An empty title or subtitle leaves the previous text in place. The fee part is made visible
     * and then hidden again whenever the activity label type is blank.
     */
    public final void refreshServiceFeeView() {
        if (!TextUtils.isEmpty(serviceFeeInfo.getTitle(context))) {
            openCardAmountDesView.setText(serviceFeeInfo.getTitle(context));
        }
        if (!TextUtils.isEmpty(serviceFeeInfo.getSubTitle())) {
            serviceAmountSubView.setText(serviceFeeInfo.getSubTitle());
        }
        int serviceFeePartId = R.id.add_buscard_activity_servicefee_part;
        findViewById(serviceFeePartId).setVisibility(View.VISIBLE);
        if (StringUtil.isBlank(activityLabel.getLabelType())) {
            findViewById(serviceFeePartId).setVisibility(View.GONE);
        }
        updateOpenCardAmountText();
    }

    @HAInstrumented
    public final void onFinishDialogClick(DialogInterface dialog, int which) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * A null issueMoney leaves every field unchanged. The pay amounts are stored before the view
     * and coupon updates, which read them. Example: pay money 3000 with a service fee of 2000
     * gives payMoneyWithoutServiceFee 1000.
     */
    public final void refreshIssueMoney(int buttonId, IssueMoney issueMoney) {
        if (issueMoney == null) {
            LogC.error(TAG, "refreshIssueMoney issueMoney is null");
            return;
        }
        this.issueMoney = issueMoney;
        openCardAmount = issueMoney.getIssueMoney();
        updateServiceFeeAmount(issueMoney);
        issuePayMoney = issueMoney.getPayMoney();
        issueMoneyUuid = issueMoney.getUuid();
        payMoneyWithoutServiceFee = issuePayMoney - serviceFeeAmount;
        refreshAmountDisplay();
        // When the coupon does not apply, the selection and the coupon amount are reset to 0
        // instead of picking a best coupon.
        if (!couponPresenter.isCouponApplicable(issueMoney)) {
            couponApplicable = false;
            couponSelected = false;
            couponCount = 0;
        } else {
            updateRechargeButtonCoupon(buttonId, issueMoney);
        }
        // Runs last, so the pay total uses both the new amounts and the coupon state.
        refreshCouponDiscount();
    }

    /**
     * The cache task starts whatever the outcome. An unsupported device only disables the confirm
     * button, and this method never enables it again.
     */
    @SuppressLint("NewApi")
    public final void checkDeviceSupport() {
        startCacheCardProductInfoTask();
        if (!CheckVersionAndModelUtil.isSupportIssuerCard(this, trafficCardInfo.getIssuerInfo())) {
            isDeviceSupported = false;
            OpenCardAndRechargeUtils.setButtonEnabled(getConfirmButton(), false);
        }
    }
    public boolean swipeRechargeEnabled;
    public int rechargeMode;
    public boolean hasOpened;
    public boolean dismissClicked;
    public String promotionId;
    public String promotionCardNo;
    public boolean hasPaid;
    public int lastErrorCode;
    public String pageSource;
    public String errorDialogTitle;
    public int agreementValue;
    public Switch swipeRechargeSwitch2;
    public boolean isIssueStarted = false;
    public boolean isCouponApplicable = true;
    public boolean needCollectRealName = false;

    /**
     * Static so the ledger query holds no reference to the activity. It returns null when there is
     * no context.
     */
    public static class IQuerryLedgerImp implements IQuerryLedger {
        @Override
        public String queryLedger(Context context, String channel, String deawaType, String productType,
                                  String key, String sign)
        {
            // Without a context no logic API is created, and null is returned in place of a
            // signature.
            if (context == null)
            {
                return null;
            }

            return LogicApiFactory.createCardOperateLogicApi(context)
                    .computeSignature(channel, deawaType, productType, key, sign);
        }
    }

    public final void openCouponSelectPage() {
        if (this.issueMoney == null) {
            LogC.info(TAG, "go to SelectCouponActivity, mIssueMoney is null");
            return;
        }

        // When coupons do not apply, the coupon code is cleared so the selection page gets no best
        // coupon to preselect.
        if (!isCouponApplicable) {
            couponCode = "";
        }
        ArrayList<ServiceCouponInfo> arrayList = new ArrayList<>();
        // classifyCoupons fills arrayList, and it is sent as the disabled list next to the
        // presenter's usable coupons.
        this.couponPresenter.classifyCoupons(isCouponApplicable, arrayList, issueMoney, couponState, couponCode);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.context, SelectCouponActivity.class);
        ActivityUtil.setIntentPackage(safeIntent, getPackageName());
        safeIntent.putExtra("usableCoupons", (Serializable) this.couponPresenter.getUsableCoupons());
        safeIntent.putExtra("disableCoupons", arrayList);
        safeIntent.putExtra("bestCouponCardId", couponCode);
        safeIntent.putExtra("issuerId", this.issuerId2);
        safeIntent.putExtra("jumpToCouponRedeem", 0);
        safeIntent.putExtra("issueMoney", issueMoney);
        safeIntent.putExtra("issueCost", couponState);
        // The result comes back under request code 1004.
        SafeStartTransActivityUtil.startActivityForResult(this, safeIntent, 1004);
    }

    public final void refreshAfterCardStatusChange(ChangeActivityCardStatusResponse response) {
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, true, this);
        // issueTrafficCard is called with true here, and the progress dialog is posted to the UI
        // thread because this callback may arrive off it.
        runOnUiThread(this::showBindBusCardProgress);
        reportCardIssueResult();
    }

    @HAInstrumented
    public final void onOpenWithoutCouponClick(DialogInterface dialogInterface, int which) {
        // Swipe recharge is switched off in both state and switch before the card is opened
        // without a coupon.
        this.swipeRechargeEnabled = false;
        this.swipeRechargeSwitch2.setChecked(false);
        startOpenCard("openCardWithoutCoupon");
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public final void refreshMoneyByCoupon(SafeIntent safeIntent) {
        int selectedPosition = safeIntent.getIntExtra("selectedPosition", -1);
        LogC.info(TAG, "refreshMoneyByCoupon, selectedPosition is " + selectedPosition);
        // -1 means the coupon page returned no selection. The coupon count is reset and the
        // selection is cleared. An extra that is not a ServiceCouponInfo is ignored without any
        // change.
        if (selectedPosition == -1) {
            LogC.info(TAG, "refreshMoneyByCoupon, couponInfo is null.");
            HianalyticsUtil.reportEvent("Select_Coupon", "refreshMoneyByCoupon, couponInfo is null.");
            this.couponCount = 0;
            clearCoupon();
        } else {
            Serializable serializableExtra = safeIntent.getSerializableExtra("selectUsableCoupon");
            if (serializableExtra instanceof ServiceCouponInfo) {
                ServiceCouponInfo serviceCouponInfo = (ServiceCouponInfo) serializableExtra;
                HianalyticsUtil.reportEvent("Select_Coupon", "select coupon : " + serviceCouponInfo.getCouponCardId() + "coupon name : "
                        + serviceCouponInfo.getCouponName());
                handleMoneyByCoupon(serviceCouponInfo);
            }
        }
    }

    /**
     * Does nothing when there is no PayApi or it does not support WITHHOLD_ORDER. Otherwise the
     * order runs on a pool thread.
     */
    public final void startHuaweiPayWithholdOrder(PayApi payApi, String orderInfo, String orderNo) {
        if (payApi == null) {
            return;
        }
        if (!HwPayWithHoldUtil.checkSupportWithhold(payApi, "WITHHOLD_ORDER")) {
            return;
        }
        // the two order strings are passed on in swapped order
        ThreadPoolFactory.execute(10010, TAG, "startHuaweiPayWithholdOrder",
                () -> doWithholdOrder(payApi, orderNo, orderInfo));
    }

    public final ApplyOrderInfo buildApplyOrderInfo(int payType, int orderAmount, int discountValue, int payValue) {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(orderAmount, this.balanceAmount, 0);
        fillOrderPayInfo(payType, applyOrderInfo);
        applyOrderInfo.setDiscountInfo(discountValue, payValue);
        if (this.amountEnabled) {
            int payIndex = this.currentPayIndex;
            // -1 is the "nothing chosen" value for both index and amount. The selected amount goes
            // into the order only when amountEnabled is set and both values have been set.
            if (payIndex != -1) {
                int amount = this.currentAmount;
                if (amount != -1) {
                    applyOrderInfo.setSelectedAmount(payIndex, amount);
                }
            }
        }
        // issueMoney and currencyBean are dereferenced without a check, so both must be set before
        // an order is built.
        applyOrderInfo.setRechargeMoney(this.issueMoney.getRechargeMoney());
        fillSwipeRechargeSignInfo(payType, applyOrderInfo);
        RateData rate = this.rateData;
        // The exchange rate's currency, when present, wins as pay currency. The card currency is
        // always taken from currencyBean, so the two can differ.
        if (rate != null) {
            applyOrderInfo.setPayCurrency(rate.getCurrencyCode());
        } else {
            applyOrderInfo.setPayCurrency(this.currencyBean.getCurrencyCode());
        }
        applyOrderInfo.setCardCurrency(this.currencyBean.getCurrencyCode());
        SelectPayMethodFragment fragment = this.payMethodFragment;
        if (fragment != null && fragment.getPayTipView() != null) {
            applyOrderInfo.setPayTip(this.payMethodFragment.getPayTipView().getText().toString());
        }
        // bizType 11 marks the order source as H5; every other value is reported as wallet.
        if (this.bizType == 11) {
            applyOrderInfo.setSource("H5");
        } else {
            applyOrderInfo.setSource("wallet");
        }
        if (!TextUtils.isEmpty(this.promotionId)) {
            applyOrderInfo.setPromotionId(this.promotionId);
        }
        // The commission goes out only when positive, as a decimal string: an amount of 150
        // becomes "150".
        if (this.commission.getAmount() > 0) {
            applyOrderInfo.setCommission("" + this.commission.getAmount());
        }
        if (this.issuerCollectRealName != null && this.needCollectRealName) {
            RealNameInfo realNameInfo = RealNameInfoManager.TRANSPORT.getRealNameInfo();
            // A missing real-name record returns the order without a certificate id, which is the
            // same result as reaching the end. An empty id number is never sent.
            if (realNameInfo == null) {
                return applyOrderInfo;
            }
            if (!TextUtils.isEmpty(realNameInfo.getIdNumber())) {
                applyOrderInfo.setCertificateId(realNameInfo.getIdNumber());
            }
        }
        return applyOrderInfo;
    }

    public final void handleAliPayOrder(TrafficOrder trafficOrder, int i, ErrorInfo errorInfo) {
        // The progress dialog is dismissed before AliPay is started on a pool thread, so it does
        // not stay over the payment UI.
        dismissProgressDialog(this.progressDialog2);
        AliPayInfo aliPayInfo = PaymentUtil.getAliPayInfo(trafficOrder);
        if (aliPayInfo != null) {
            WalletRunnable walletRunnable = () -> startAliPay(aliPayInfo);
            ThreadPoolFactory.execute(10010, TAG, "PayTask", walletRunnable);
            return;
        }
        LogC.error(TAG, "handleAliPay, apply failed for AliPayInfo is null");
        showDialogMessage(getIssueFailReason(i, errorInfo), this.errorDialogTitle);
    }

    public final void handleLinePayOrder(TrafficOrder trafficOrder, int i, ErrorInfo errorInfo) {
        JSONObject jsonObject = PaymentUtil.getPayInfoJson(trafficOrder);
        if (jsonObject != null) {
            new LinePay(this, JsonUtil.getString(jsonObject, "paymentUrl")).launch();
            // isDiscount is set only after LinePay has launched.
            this.isDiscount = true;
            return;
        }

        LogC.error(TAG, "handleLinePay, apply failed for LinePay order is null");
        showDialogMessage(getIssueFailReason(i, errorInfo), this.errorDialogTitle);
    }

    public final void filterLabelsByDmp(List<LabelInfo> list, DMPRecommendResponse dMPRecommendResponse) {
        if (dMPRecommendResponse == null || dMPRecommendResponse.returnCode != 0) {
            LogC.info(TAG, "DMPRecommendResponse is null or returnCode is not success");
            // complete(8) is reached on every path, including a missing response or an empty draw
            // list, so whatever waits on activityCondition2 is never left pending. On those
            // failure paths selectedLabels keeps its earlier contents.
            this.activityCondition2.complete(8);
        } else {
            List<Long> drawCodeList = dMPRecommendResponse.getDrawCodes();
            if (drawCodeList == null || ListUtils.isEmpty(drawCodeList)) {
                LogC.info(TAG, "DMPRecommendResponse DrawCodeList is null");
                this.activityCondition2.complete(8);
            } else {
                LogC.debug(TAG, "check user dmp tag success");
                // The list is rebuilt only when the DMP answer has draw codes.
                this.selectedLabels.clear();
                for (LabelInfo labelInfo : list) {
                    // A label with no tag ids is never filtered out. A tagged label is kept once
                    // any draw code matches, and the break stops it being added twice.
                    if (StringUtil.isEmpty(labelInfo.getTagIds(), true)) {
                        this.selectedLabels.add(labelInfo);
                    } else {
                        for (Long l : drawCodeList) {
                            // This is a substring match on the tag id string. Draw code 12 also
                            // matches a label whose tagIds are "123,45".
                            if (labelInfo.getTagIds().contains("" + l)) {
                                this.selectedLabels.add(labelInfo);
                                break;
                            }
                        }
                    }
                }
                this.activityCondition2.complete(8);
            }
        }
    }

    @HAInstrumented
    public final void onOpenThirdAccountClick(Activity activity, DialogInterface dialogInterface, int which) {
        Map<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(30001));
        // The request code travels as a string parameter so the account page can hand the result
        // back.
        params.put("requestCode", String.valueOf(601));
        params.put("returnInvokePage", "true");
        params.put("openThirdAcct", "true");
        Router.getBasePayChangeManager(this.context).openFinancialRoute(activity, params);
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public final void reportAgreementLicense() {
        // The agreement is reported only when issuerId2 is non-blank.
        if (StringUtil.isEmpty(this.issuerId2, true)) {
            LogC.info(TAG, "reportAgreement issuerId is null");
            return;
        }
        AgreementLicenseUtil.reportTransAgreement(this, this.agreementValue, this.issuerId2);
    }

    public final void handleIssueOrderCallback(int errorCode, ErrorInfo errorInfo) {
        dismissProgressDialog(this.progressDialog2);

        JSONObject jsonObject = PaymentUtil.getPayInfoJson(this.trafficOrder);
        String tn;

        // The TN is taken from the pay order JSON first. The order's UnionPayInfo is used only
        // when there is no JSON and its TN is non-empty. A blank TN from either source counts as a
        // failed order and shows the error dialog.
        if (jsonObject != null) {
            tn = JsonUtil.getString(jsonObject, "tn");
        } else if (this.trafficOrder.getUnionPayInfo() != null && !TextUtils.isEmpty(this.trafficOrder.getUnionPayInfo().getTn())) {
            tn = this.trafficOrder.getUnionPayInfo().getTn();
        } else {
            tn = null;
        }

        if (!StringUtil.isEmpty(tn, true)) {
            // Pay start time is stamped before either UnionPay launch, so the measured pay time
            // includes the SDK start-up.
            this.timeRecord.setPayStartTime(System.currentTimeMillis());
            LogC.info(TAG, "applyIssueOrderCallback,Union start");
            // A previous code of 13 sends the TN through invokeUnionPay; any other value launches
            // the UnionPay SDK directly. Setting lastErrorCode to 3 right after means the next
            // order goes to the SDK path unless something sets 13 again.
            if (lastErrorCode == 13) {
                invokeUnionPay(tn);
            } else {
                startUnionPaySdk(this, tn);
            }
            lastErrorCode = 3;
        } else {
            reportIssueCardProcessBI("BindBusCardAddActivity", "apply_pay_order_failed");
            LogC.error(TAG, "applyIssueOrderCallback, apply failed：TN is ept");
            showDialogMessage(getIssueFailReason(errorCode, errorInfo), this.errorDialogTitle);
        }
    }

    @Override
    public void onRechargeResult(int resultCode, int operateType, String message, ErrorInfo errorInfo) {
        // A result arriving after the activity started finishing is dropped. Both dialogs are
        // dismissed because either one may be showing.
        if (isFinishing()) {
            return;
        }
        LogC.info(TAG, "rechargeCallback, resultCode=" + resultCode);
        dismissProgressDialog(this.rechargeProgressDialog);
        dismissProgressDialog(this.progressDialog2);
        if (resultCode != 0) {
            LogC.warn(TAG, "rechargeCallback, recharge failed");
            reportIssueCardProcessBI("BindBusCardAddActivity", "recharge_failed");
            jumpToResultActivity(getString(R.string.nfc_bus_card_recharge_fail_dialog_content), operateType,
                    ErrorStringUtil.getErrorString(this, this.issuerId2, resultCode, "1", "5", getString(R.string.nfc_recharge_fail)),
                    1, this.issuerId2, this.bizType, true, true, true, errorInfo);
        } else {
            this.timeRecord.setIssueEndTime(System.currentTimeMillis());
            // The pay span runs from the end of apply order to the end of payment, not from the
            // recorded pay start. Each span is an end minus start from the shared TimeRecord.
            String timeConsuming = "total_time_consuming:"
                    + String.valueOf(this.timeRecord.getTotalEndTime() - this.timeRecord.getTotalStartTime())
                    + ", applyOrder_time_consuming:"
                    + String.valueOf(this.timeRecord.getApplyOrderEndTime() - this.timeRecord.getApplyOrderStartTime())
                    + ", pay_time_consuming: "
                    + String.valueOf(this.timeRecord.getPayEndTime() - this.timeRecord.getApplyOrderEndTime())
                    + ", create_ssd_consuming:"
                    + String.valueOf(this.timeRecord.getCreateSsdEndTime() - this.timeRecord.getCreateSsdStartTime())
                    + ", down_time_consuming:"
                    + String.valueOf(this.timeRecord.getDownloadEndTime() - this.timeRecord.getDownloadStartTime())
                    + ", per_time_consuming:"
                    + String.valueOf(this.timeRecord.getPersonalizeEndTime() - this.timeRecord.getPersonalizeStartTime());
            LogC.infoWithMask(TAG, timeConsuming, false);
            // The scene info is created on demand so the success report always has a scene to
            // attach to.
            if (this.addCardSceneInfo == null) {
                LogC.infoWithMask(TAG, "BindBusCardAddActivity rechargeCallback info is null", false);
                this.addCardSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_addcard_time_consuming", this.issuerId2, 0);
            }
            HianalyticsUtil.reportSceneResult(this.addCardSceneInfo, "0", 0, null, timeConsuming, "issue and recharge success");
            finishIssueSuccess(operateType, errorInfo, false);
        }
    }

    public final boolean tryOpenCard(TACardInfo taCardInfo) {
        // Card status 38 is treated the same as no card: the open flow does not continue.
        if (taCardInfo == null || taCardInfo.getCardStatus() == 38) {
            LogC.info(TAG, "BindBusCardAddActivity , mTaCardInfo is null");
            return false;
        }

        // The unfinished-order query after the open is posted to the UI thread.
        runOnUiThread(() -> queryUnfinishedOrderAfterOpen(taCardInfo));
        LogC.info(TAG, "BindBusCardAddActivity card has opened success");
        return true;
    }

    public final void handleMoneyByCoupon(ServiceCouponInfo serviceCouponInfo) {
        String failedReason;

        if (serviceCouponInfo == null) {
            failedReason = "handleMoneyByCoupon, couponInfo is null";
            LogC.info(TAG, failedReason);
            return;
        }

        // The coupon is stored before its face value is parsed. A value that does not parse leaves
        // serviceCouponInfo replaced while couponEnabled2 is false and the other coupon fields
        // keep their previous values.
        this.serviceCouponInfo = serviceCouponInfo;
        try {
            // cardStatus holds the coupon face value here, and it is shown through formatMoney
            // next to the threshold.
            cardStatus = Integer.parseInt(serviceCouponInfo.getFaceValue());
            couponEnabled2 = true;
        } catch (NumberFormatException e) {
            couponEnabled2 = false;
            failedReason = "handleMoneyByCoupon, NumberFormatException";
            LogC.info(TAG, failedReason);
            return;
        }
        couponType = serviceCouponInfo.getCouponType();
        couponCode = serviceCouponInfo.getCouponCardId();
        // The threshold string is converted with convertToCent so it can be formatted the same way
        // as the face value.
        couponThreshold = TransportMoneyUtil.getInstance().convertToCent(serviceCouponInfo.getThreshold());
        couponSubTitle = serviceCouponInfo.getSubTitle();
        activityCode = serviceCouponInfo.getActivityCode();

        couponFullMinusView.setVisibility(View.VISIBLE);
        couponFullMinusView.setText(getString(R.string.transportation_coupon_full_minus,
                formatMoney(couponThreshold), formatMoney(cardStatus)));
        // The description view is only ever shown here, never hidden, so a coupon without a
        // description leaves an earlier text in place.
        if (!StringUtil.isEmpty(serviceCouponInfo.getDescription(), true)) {
            couponDescView.setText(serviceCouponInfo.getDescription());
            couponDescView.setVisibility(View.VISIBLE);
        }
        LogC.info(TAG, "handleMoneyByCoupon, couponFaceValue is " + cardStatus + " couponType is " + couponType);
        setMoneyWithCoupon();
    }

    public final void refreshCouponViewVisibility(List list) {
        this.flCardFace.setVisibility(ListUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
        CouponViewVisibilityListener listener = this.couponViewVisibilityListener;
        if (listener != null) {
            // The listener gets the coupon layout visibility unchanged, together with the card
            // face visibility just set from the list.
            listener.onVisibilityChanged(this.couponLayout.getVisibility(), this.flCardFace.getVisibility());
        }
    }

    @HAInstrumented
    public final void onDismissViewClick(View view) {
        this.dismissClicked = true;
        ViewClickInstrumentation.clickOnView(view);
    }

    public void reportCardIssueResult() {
        NfcHianalyticsUtil.reportOpenCardResult(this, this.trafficCardInfo.getAid(), this.trafficCardInfo.getName(), this.issuerId2, 11,
                this.trafficCardInfo.getCityCode());
        NfcHianalyticsUtil.reportBindCard(this, this.trafficCardInfo.getAid(), this.issuerId2, this.trafficCardInfo.getName());
    }

    public void startPayForOrder(TrafficOrder trafficOrder, boolean z, int i, ErrorInfo errorInfo) {
        PayInfo payInfo = trafficOrder.getPayInfo();
        if (payInfo != null) {
            dismissProgressDialog(this.progressDialog2);
            payInfo.setIssuerId(this.issuerId2);
            RequestLedgerInfo requestLedgerInfo = new RequestLedgerInfo();
            requestLedgerInfo.setIssuerId(this.issuerId2);
            requestLedgerInfo.setLedgerType("1");
            requestLedgerInfo.setQuerier(new IQuerryLedgerImp());
            // The new pay version is copied to the pay info only when z is set and the order
            // itself uses the new version.
            if (!z || !trafficOrder.isNewPayVersion()) {
                HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity startPay else");
            } else {
                payInfo.setNewPayVersion(trafficOrder.isNewPayVersion());
                HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity startPay forWxLedger && order.isNewPayVersion");
            }

            SafeStartTransActivityUtil.startActivityForResult(this, PayInfo.createPayIntent(payInfo, requestLedgerInfo, z, this, 100), 100);
        }

        // The order status is handled whether or not a pay intent was started.
        handleOrderStatus(trafficOrder, i, errorInfo);
    }

    public final void refreshCouponPayMethod() {
        // This runs once per custom recharge: the flag is cleared before refreshing.
        if (!this.isCustomRecharge || this.payMethodFragment == null) {
            return;
        }

        this.isCustomRecharge = false;
        int supportMethod;
        boolean couponUsable = canUseCoupon(this.couponEnabled2);
        // With a usable coupon, issueChannel is passed as the supported method; otherwise
        // balanceAmount is.
        if (couponUsable) {
            supportMethod = this.issueChannel;
        } else {
            supportMethod = this.balanceAmount;
        }
        this.payMethodFragment.refreshPayMethod(supportMethod, this.couponCount, couponUsable, this.issueMoney.getPayMoney());
    }

    public final void handleNoPayOrder() {
        LogC.info(TAG, "handleNoPay, go to issueTrafficCard with no pay order");
        dismissProgressDialog(this.progressDialog2);
        // Issuing with false marks the no-pay path, where no payment preceded the issue.
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, false, this);
        showBindBusCardProgress();
        reportCardIssueResult();
        HianalyticsUtil.reportSceneResult(this.sceneInfo, "0", 0, null, "BindBusCardAddActivity no pay order", null);
    }

    public final void refreshCardFaceName() {
        if (IssuerInfoUtils.isCustomCardFace(this.issuerInfo)) {
            showCardImage();
        }
        OpenCardFaceView faceView = this.cardFaceView;
        if (faceView != null) {
            faceView.setCardName(OpenCardAndRechargeUtils.getCardDisplayName(this.context, this.issuerInfo, this.cardName));
        }
    }

    @HAInstrumented
    public final void onRemainDialogCloseClick(View view) {
        if (!"from_view_bind_bus_card_page".equals(this.pageSource)) {
            IssuerInfoItem item = Router.getIssuerInfoApi(BaseCommonContext.getContext()).queryIssuerInfo(this.issuerId2);
            if (item != null) {
                BaseCardInfo cardInfo = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCard(item.getAid());
                // The promo card is deleted only when the TA still reports status 38 for the
                // issuer's AID. This step is skipped entirely when the page was opened from the
                // bind bus card page.
                if (cardInfo != null && cardInfo.getCardStatus() == 38) {
                    SwipeGiftCardDataManager.removeTaAndSpCacheAndNoShow(this.issuerId2, this.activityCode, this.promotionId,
                            this.promotionCardNo, TAG, null);
                } else {
                    LogTransUtil.info(TAG, "showRemainDialog, close dialog, ta status:"
                            + (cardInfo == null ? "null" : (Object) Integer.valueOf(cardInfo.getCardStatus())));
                }
            } else {
                LogTransUtil.info(TAG, "showRemainDialog, close dialog, issuerInfo is null(" + this.issuerId2 + ").");
            }
        } else {
            LogTransUtil.debug(TAG, "showRemainDialog, not promo card access this page, don't delete promo TA.");
        }
        // The pre-installed card is cleaned only for a wallet entry where the card was neither opened nor
        // paid. Every path finishes the activity.
        if (!this.hasOpened && !this.hasPaid && this.isFromWallet) {
            cleanPreInstallCard(true, "exit open card flow, from BindBusCardAddActivity");
            finish();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void reportIssueCardProcessBI(String sourceName, String eventName) {
        NfcHianalyticsUtil.recordIssueStep();
        // A request id of 0 means no issue process was started, so no step is reported.
        // recordIssueStep still runs first.
        long requestId = this.cardRequestId;
        if (0L == requestId) {
            LogC.error(TAG, "reportIssueCardProcessBI: this issue process was invalid, "
                    + "mCardRequestId = " + this.cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, requestId, sourceName, eventName, this.cardName, this.issuerId2, 2);
    }

    public final void finishIssueSuccess(int errorCode, ErrorInfo errorInfo, boolean isSpecialSuccess) {
        // The tracked issue process is cleared before success is reported and the result page
        // opens.
        NfcHianalyticsUtil.clearIssueProcess();
        NfcHianalyticsUtil.reportIssueSuccess(this);
        BusCardNotificationUtil.sendNotification(this, this.issuerId2, 1);
        jumpToResultActivity(getString(R.string.nfc_bind_bus_card_success), errorCode, null, 0, this.issuerId2,
                             this.bizType, false, true, isSpecialSuccess, errorInfo);
    }
    public static final String TAG30;

    public String swipeRechargeTitle;

    public String swipeRechargeText;

    public String swipeRechargeTips;

    public List<View> viewList;

    public String cardProductInfoText;

    public String openSource;

    public int swipeOriginalAmount = -1;

    public int swipeActualAmount = -1;

    public boolean initialized = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePayChannel(ChangePayChannelEvent changePayChannelEvent) {
        // A null event or a blank message shows no toast.
        if (changePayChannelEvent != null && !StringUtil.isEmpty(changePayChannelEvent.getChannel(), true)) {
            new FakeToastHelper(BindBusCardAddActivity.this).show(changePayChannelEvent.getChannel(), 1);
        }
    }

    @HAInstrumented
    public final void onPromoDialogClick(int authMode, DialogInterface dialog, int which) {
        // The flag is cleared before the dismiss and the pay method handling, so code run by
        // onPayMethodSelected2 sees no dialog showing.
        dialogShowing = false;
        dialog.dismiss();
        onPayMethodSelected2(authMode);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void resetPayMethodView() {
        // commitAllowingStateLoss lets the hide run even after the state has been saved, where
        // commit would throw IllegalStateException.
        if (payMethodFragment != null && payMethodFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(payMethodFragment)
                    .commitAllowingStateLoss();
            setTitle(getTitleResId());
            showCardContent();
        }
        // The confirm button stays disabled until it is enabled again elsewhere.
        initialized = false;
        OpenCardAndRechargeUtils.setButtonEnabled(getConfirmButton(), false);
        if (couponAmountView != null) {
            TextView couponAmountViewTitle = findViewById(R.id.add_buscard_activity_coupon_title);
            if (couponAmountViewTitle != null) {
                couponAmountView.setTextColor(couponAmountViewTitle.getCurrentTextColor());
                // The coupon amount takes the title's colour at 60% opacity. It is left unchanged
                // when the title view is absent.
                couponAmountView.setAlpha(0.6F);
            }
        }
    }

    @Override
    public void onPayResult(int returnCode, String returnMsg) {
        // Every result reported here is handled as a cancel: pay state is cleared and the
        // preinstalled card is removed.
        releasePayState();
        LogC.info(TAG30, "payCanceled");
        HianalyticsUtil.reportEvent("Deleting Card Analysis",
                "BindBusCardAddActivity payCanceled");
        reportIssueCardProcessBI("HuaweiPayActivity", "pay_canceled");
        cleanPreInstallCard(
                true, "Delete card because cleanPreInstall, payCanceled, from BindBusCardAddActivity");
        HianalyticsUtil.reportScene(sceneInfo, "Wallet_001003002",
                -1, returnCode + "", "BindBusCardAddActivity payCanceled" + returnMsg,
                "-2");
        HianalyticsUtil.reportEvent("HMS_Pay_Failed", "BindBusCardAddActivity payCanceled, resultCode = " + returnCode + ", resultMessage = " + returnMsg);
    }

    public final void handleOperatorResult(NoPrePayOpenBaseOperator.OperatorResult result) {
        TrafficErrorInfo errorInfo = result.errorInfo;
        if (errorInfo != null) {
            // Errors and the finished state both touch the UI, so they are posted to the UI
            // thread. The error check comes first, so a result with errorInfo is never treated as
            // finished.
            runOnUiThread(() -> onNoPrePayOperateFail(result));
        } else if (result.finished) {
            runOnUiThread(() -> dismissProgressDialog(progressDialog2));
        } else {
            int type = NoPrePayCardUtil.getCreditCardType(issuerId2);
            // -1 means no credit card type was found. The error is reported and no order is
            // applied.
            if (-1 == type) {
                NoPrePayCardUtil.reportEventSimple(issuerId2, cardIssueId,
                        "1", "1", "getCredit failed");

                LogTransUtil.reportErrorDetail(TAG30, "NoPrepayCard", "getCredit failed.");
                UIUtil.runOnUiThread(() -> showNetworkError());
                return;
            }
            // The credit card type is passed to createBusOrder as the amount argument, together
            // with the issue id and the selected method from the operator result.
            rechargeAmount = type;
            cardIssueId = result.entrustRequestId;
            String selectMethodValue = result.prepayCardToken;
            ApplyOrderInfo applyOrderInfo =
                    ApplyOrderInfo.createBusOrder(type, cardIssueId, selectMethodValue);
            applyOrder(applyOrderInfo);
        }
    }

    public final void loadAgreementInfo() {
        // Work before runOnUiThread runs on the calling thread. Only the view update is posted to
        // the UI thread.
        this.issuerInfo =
                Router.getCardAndIssuerInfoCache(this.context).queryIssuerInfo(this.issuerId2);
        this.agreementList = QueryLicenseUtil.parseBusAgreements(this.issuerId2);
        // With no parsed agreements, the issuer's own agreement URL and title are used. Otherwise
        // only the first agreement in the list is used.
        if (this.agreementList.isEmpty()) {
            LogC.info(TAG30, "mAgreeList is empty");
            if (issuerInfo != null) {
                agreementUrl = issuerInfo.getAgreementUrl();
                agreementText = issuerInfo.getAgreementTitle();
                if (!StringUtil.isEmpty(agreementText, true)) {
                    // The 《》 title brackets are stripped before the text is shown.
                    agreementText = agreementText.replaceAll("[《》]", "");
                }
            }
        } else {
            BusAgreementInfo agreementInfo = agreementList.get(0);
            if (agreementInfo == null) {
                // A null first entry returns early, so updateAgreementView is not posted.
                return;
            }
            agreementUrl = agreementInfo.getUrl();
            agreementText = agreementInfo.getTitle();
            if (!StringUtil.isEmpty(agreementText, true)) {
                agreementText = agreementText.replaceAll("[《》]", "");
            }
            if (!StringUtil.isEmpty(agreementInfo.getAgreementValue(), true)) {
                try {
                    // On a parse failure agreementValue keeps its previous value.
                    agreementValue = Integer.parseInt(agreementInfo.getAgreementValue());
                } catch (NumberFormatException e) {
                    LogC.info(TAG30, "exeuteThread NumberFormatException");
                }
            }
        }
        // Missing URL or title is only logged. The agreement view is still updated.
        if (StringUtil.isEmpty(agreementUrl, true) || StringUtil.isEmpty(agreementText, true)) {
            LogC.info(TAG30, "mAgreementUrl or mAgreementTitle is null");
        }

        runOnUiThread(() -> refreshAgreementText());
    }

    @HAInstrumented
    public final void onPromoCardClick(View view) {
        // The promo card counts as accepting the agreement, so the box is checked before the open
        // flow starts.
        isAgreementChecked = true;
        agreementCheckBox.setChecked(true);
        startOpenCard("promoCardRemainDialog");
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void reportCanCardLoadingDuration() {
        long elapsedTime = System.currentTimeMillis() - dialogStartTime;
        HianalyticsUtil.reportEvent("canCard loading", "canCardOpenDialog loading duration is " + elapsedTime + "ms");
    }

    public final void startWxPay(TrafficOrder trafficOrder, int resultCode, ErrorInfo errInfo) {
        dismissProgressDialog(progressDialog2);
        WXPayInfo issueCardWxPayInfo = PaymentUtil.getWxPayInfo(trafficOrder);
        if (issueCardWxPayInfo != null) {
            // Set before the launch so that continueAfterPay later passes 2 to afterPaySuccess
            // instead of cancelling.
            lastErrorCode = 2;
            timeRecord.setOrderCreateEndTime(System.currentTimeMillis());
            boolean isWxPay = WXPayManager.getInstance().pay(issueCardWxPayInfo, this);
            LogC.info(TAG30, "applyIssueOrderCallback, wxPay start");
            HianalyticsUtil.reportEvent("Deleting Card Analysis",
                    "BindBusCardAddActivity applyIssueOrderCallback, wxPay start");
            if (!isWxPay) {
                LogC.error(TAG30, "applyIssueOrderCallback, wxpay is fail");
                HianalyticsUtil.reportEvent("Deleting Card Analysis",
                        "BindBusCardAddActivity applyIssueOrderCallback, wxpay is fail");
                // Clears the manager's request flag when the pay call returns false.
                WXPayManager.getInstance().setIsRequest(false);
            }
        } else {
            LogC.error(TAG30, "startWxPay, apply failed for issueCardWxPayInfo is null");
            showDialogMessage(getIssueFailReason(resultCode, errInfo), cityName);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the amount detail popup was open, this touch only closes it and is consumed.
        if (amountDetailView != null && amountDetailView.hideDetail()) {
            return true;
        }

        // Only ACTION_DOWN is inspected. Touches pass through unchanged before the recharge
        // buttons exist or while the real-name fragment is shown.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View view1 = getCurrentFocus();
            if (rechargeBtnManage == null) {
                return super.dispatchTouchEvent(ev);
            }
            if (realNameFragment != null && realNameFragment.isVisible()) {
                return super.dispatchTouchEvent(ev);
            }
            // 当前有EditText，而且没有点到EditText，清除EditText焦点
            if (TransportCommonUtil.isTouchOutsideInput(view1, ev)) {
                OpenCardAndRechargeUtils.hideSoftInput(context, view1);
                rechargeBtnManage.setTouchEvent(ev);
                rechargeBtnManage.clearCustAmtFocus();
                LogC.debug(TAG30, "dispatchTouchEvent, after clear et focus.");
                // A touch on one of the views in viewList still reaches it. Any other touch
                // outside the input is consumed after the keyboard is hidden.
                if (OpenCardAndRechargeUtils.isTouchOtherView(ev, viewList)) {
                    boolean b = super.dispatchTouchEvent(ev);
                    LogC.info(TAG30, "dispatchTouchEvent, click other view, b is " + b);
                    return b;
                } else {
                    // 有EditText，并且点到EditText，不处理。如果touch事件要向ScrolledView等传递，就super.dispatchTouchEvent(ev)
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // True for the result codes -1, 202 and 201
    public final boolean isSpecialResultCode(int resultCode) {
        return -1 == resultCode || 202 == resultCode || 201 == resultCode;
    }

    public final void focusInputOrClick(List<Button> amountBtnList) {
        // The custom amount input gets focus and the keyboard only when it is focusable and swipe
        // recharge is checked. Otherwise the first amount button is clicked, so amountBtnList must
        // not be empty.
        if (editFocusable && swipeRechargeChecked) {
            rechargeBtnManage.getCustAmtInput().setFocusable(true);
            rechargeBtnManage.getCustAmtInput().setFocusableInTouchMode(true);
            rechargeBtnManage.getCustAmtInput().requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(rechargeBtnManage.getCustAmtInput(), 0);
        } else {
            amountBtnList.get(0).callOnClick();
            rechargeBtnManage.getCustAmtInput().clearFocus();
        }
    }

    /**
     * 设置来源activity的Url
     *
     * @param fromActivityUrl 来源activity的Url
     */
    public final void setFromActivityUrl(String fromActivityUrl) {
        // Empty or blank values are ignored, and the previous URL is kept.
        if (!StringUtil.isEmpty(fromActivityUrl, true)) {
            this.fromActivityUrl = fromActivityUrl;
        }
    }

    @HAInstrumented
    public final void onRemindCheckClick(CheckBox remindCheckbox, View view) {
        // The checkbox is flipped by hand and the new state is stored under "nfc_buscard_remind",
        // so the preference always matches the box.
        if (remindCheckbox.isChecked()) {
            remindCheckbox.setChecked(false);
            NFCPreferences.getInstance(BindBusCardAddActivity.this).putBoolean("nfc_buscard_remind", false);
        } else {
            remindCheckbox.setChecked(true);
            NFCPreferences.getInstance(BindBusCardAddActivity.this).putBoolean("nfc_buscard_remind", true);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void cacheCardProductInfo() {
        LogC.logInfo(TAG30, "BindBusCardAddActivity start cacheCardProductInfoItemRunnable", false);
        CardProductInfoItem cardProductInfoItem = Router.getCardAndIssuerInfoCache(getApplicationContext())
                .queryCardProductInfo(trafficCardInfo.getProductId());
        cardProductInfoText = IssuerInfoUtils.getProductInfoText(cardProductInfoItem);
        if (localHandler != null) {
            Message message = new Message();
            message.what = 204;
            message.obj = cardProductInfoItem;
            localHandler.sendMessage(message);
        }
    }

    public final void reportToBi() {
        String[] biInfo = TrafficCardManager.getChannelInfo(this);
        // The array from getBiReportInfo must hold at least two entries.
        biReportKey = biInfo[0];
        biReportValue = biInfo[1];
        LogC.info(TAG30, "reportToBI:" + Arrays.toString(biInfo));
        // Only the "airTouch" and "member" open sources are reported. A null openSource falls
        // through to the log.
        if ("airTouch".equals(openSource)) {
            ReportToBiUtil.aiTouchReportToBI(issuerId2, TAG30, this);
        } else if ("member".equals(openSource)) {
            ReportToBiUtil.memberReportToBI(issuerId2, TAG30, this);
        } else {
            LogC.info(TAG30, "No need to report to BI");
        }
    }

    public final void cleanPreInstallCard(boolean isCancel, String reason) {
        // While the schedule lock is held a card may be being opened, so nothing is removed.
        if (ScheduleUtil.isLocked()) {
            HianalyticsUtil.reportEvent("Deleting Card Analysis",
                    "can not clean preinstall card because of ScheduleUtil is lock, may be is opening card.");
            LogC.info(TAG30,
                    "BindBusCardAddActivity cleanPreInstallCar return by lock. Can not clean preinstall card because of ScheduleUtil is lock, may be is opening card.");
            return;
        }
        Set<String> taCardIds = CardOperateUtil.getTaIssueIds(this);
        // A null set means the TA card list could not be read. The card is kept rather than
        // removed without knowing its state.
        if (taCardIds == null) {
            LogC.info(TAG30, "BindBusCardAddActivity cleanPreInstallCard but TA is faild");
            HianalyticsUtil.reportEvent("Deleting Card Analysis",
                    "BindBusCardAddActivity cleanPreInstallCard but TA is faild issueId = " + issuerId2);
            NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, issuerId2, channel2, 11, "card_remove_taexist");
            return;
        }
        // The issuer already has a card in the TA, so the installed card is not treated as a
        // leftover preinstall.
        if (taCardIds.contains(issuerId2)) {
            LogC.info(TAG30, "BindBusCardAddActivity cleanPreInstallCard but TA exist");
            HianalyticsUtil.reportEvent("Deleting Card Analysis",
                    "BindBusCardAddActivity cleanPreInstallCard but TA exist issueId = " + issuerId2);
            NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, issuerId2, channel2, 11, "card_remove_taexist");
            return;
        }
        LogC.info(TAG30, "BindBusCardAddActivity uninstallTrafficCard begin issueId = " + issuerId2);
        HianalyticsUtil.reportEvent("Deleting Card Analysis",
                "BindBusCardAddActivity uninstallTrafficCard begin issueId = " + issuerId2 + ", isCancel = " + isCancel);
        NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, issuerId2, channel2, 11,
                isCancel ? "card_remove_paycancel" : "card_remove_payfail");
        // Reached only when the lock is free and the TA list was read without containing
        // issuerId2.
        LogicApiFactory.getCardOperateApi(getApplicationContext())
                .uninstallTrafficCardWithNotice(issuerId2, null, false, null, "CleanSpace", reason, "4", null, null, null, false);
    }

    public final void updateSwipePriceView() {
        int originalAmount;
        int actualAmount;
        // Both amounts fall back to 0 unless amountEnabled is set and an original price was
        // configured (-1 means none), so the price row is hidden in that case. Inside the show
        // branch amountEnabled is therefore always true and the per-month text is the one
        // displayed. Example: original 1000 and actual 800 fen show the symbol, then 8.00, then
        // "/" and the month string.
        if (amountEnabled && (originalAmount = this.swipeOriginalAmount) != -1) {
            actualAmount = this.swipeActualAmount;
        } else {
            originalAmount = 0;
            actualAmount = 0;
        }
        if (Math.abs(originalAmount - actualAmount) > 0) {
            String symbol = currencyBean.getSymbol();
            long amount = actualAmount;
            String priceText = symbol + MoneyUtils.formatAmount(MoneyUtil.fenToYuan(amount));
            String displayText = amountEnabled
                    ? currencyBean.getSymbol() + MoneyUtils.formatAmount(MoneyUtil.fenToYuan(amount)) + "/" + getString(R.string.wb_month)
                    : priceText;
            UIUtil.runOnUiThread(() -> showOriginalPrice(displayText));
        } else {
            UIUtil.runOnUiThread(() -> hideOriginalPrice());
        }
    }

    public final void initSwipeRechargeSwitch() {
        // The switch is assigned inside the call, so swipeRechargeSwitch is already set when
        // isSupportSwipeRecharge reads it on the next line.
        SwipeRechargeUtil.initSwitchConfig(swipeRechargeSwitch = SwipeRechargeUtil.querySwipeRechargeSwitch(context, issuerId2));
        if (SwipeRechargeUtil.isSupportSwipeRecharge(swipeRechargeSwitch)) {
            swipeRechargeText = swipeRechargeSwitch.getSubTitle();
            swipeRechargeTitle = swipeRechargeSwitch.getTitle();
            swipeRechargeChecked = swipeRechargeSwitch.isDefaultChecked();
            supportSwipeRecharge = true;
            swipeRechargeTips = swipeRechargeSwitch.getTips();
            if (!StringUtil.isEmpty(swipeRechargeSwitch.getAmount(), true)) {
                // Both amounts start equal to the configured amount in fen, so the price row stays
                // hidden until swipeActualAmount is changed to differ from swipeOriginalAmount.
                swipeOriginalAmount = swipeActualAmount = StringUtil.parseToInt(swipeRechargeSwitch.getAmount());
            }
            // The handler runs on the main looper, so these messages move the view update onto the
            // UI thread: 4119 when the switch is forced on, 4113 otherwise, and 4112 when swipe
            // recharge is not supported.
            if (swipeRechargeSwitch.isForceOn()) {
                localHandler.sendEmptyMessage(4119);
            } else {
                localHandler.sendEmptyMessage(4113);
            }
        } else {
            supportSwipeRecharge = false;
            localHandler.sendEmptyMessage(4112);
        }
    }

    public final void handleInnerPayResult(InnerPayResult result, String payInfo) {
        String returnCode = result.getReturnCode();
        // TextUtils.equals is null-safe, so a null return code takes the failure path with the
        // parsed code.
        if (TextUtils.equals(returnCode, "0")) {
            dismissPaymentDialog();
            payViewManager.handlePayResult(this, result, payInfo);
            return;
        }
        payFailed(TransportNumberUtil.parseInt(returnCode), null);
    }

    public final void reportChildAuthDialog(String result) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("className", getClass().getSimpleName());
        linkedHashMap.put("module", "TransportationCard");
        linkedHashMap.put("result", result);
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "Child_Account_Auth_Dialog", "", linkedHashMap);
    }

    public final void openQuestionPage() {
        // The query string is joined with "&" when the URL already has a "?" and with "?"
        // otherwise. For example, "page?a=1" becomes "page?a=1&fromActivity=1003&issuerId=…". With
        // no source URL, the bus card QA page is opened.
        String url = !StringUtil.isEmpty(fromActivityUrl, false)
                ? fromActivityUrl.contains("?")
                        ? fromActivityUrl + "&fromActivity=1003&issuerId=" + issuerId2
                        : fromActivityUrl + "?fromActivity=1003&issuerId=" + issuerId2
                : UrlUtil.getBusCardQaUrl() + "?issuerId=" + issuerId2;
        String title = getResources().getString(R.string.bus_card_QA);
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(TransportCommonUtil.appendCommonParams(url));
        data.setBkgNeedAdapterDarkTheme(BaseActionBarUtil.isDarkTheme(BaseCommonContext.getContext()));
        data.setTitle(title);
        WalletWebViewActivity.launch(this, data);
    }

    public final void enableButtons(List<Button> amountBtnList) {
        for (Button button : amountBtnList) {
            OpenCardAndRechargeUtils.setButtonEnabled(button, true);
        }
    }

    public final void handleSelectedCoupon(int resultCode, SafeIntent intent) {
        LogC.info(TAG30, "handleSelectedCoupon, resultCode = " + resultCode);
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. The intent is read only on RESULT_OK,
        // so it may be null for other codes.
        if (resultCode != -1) {
            if (resultCode == 0) {
                LogC.info(TAG30, "RESULT_CANCELED");
            }
        } else {
            couponRedeemed = intent.getBooleanExtra("successful_redeem_coupon", false);
            refreshMoneyByCoupon(intent);
        }
    }

    public final void startAliPay(AliPayInfo aliPayInfo) {
        // payV2 blocks until the payment flow ends, so this method must not run on the main
        // thread. The result map is handed back through localHandler as message 107.
        Map<String, String> result = new PayTask(this).payV2(aliPayInfo.getOrderInfo(), true);
        if (localHandler == null) {
            return;
        }
        Message message = new Message();
        message.what = 107;
        message.obj = result;
        localHandler.sendMessage(message);
    }

    public void reportPayType(ApplyOrderInfo applyOrderInfo) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        if (this.trafficCardInfo != null) {
            linkedHashMap.put("cardName", this.trafficCardInfo.getName());
        }
        linkedHashMap.put("mIssuerId", this.issuerId2);
        linkedHashMap.put("payType", String.valueOf(applyOrderInfo.getPeriod()));
        if (this.paymentInfo != null) {
            linkedHashMap.put("support_pay_tpyes", paymentInfo.getPrePaytypes());
        }
        HianalyticsUtil.reportMapAsText("pay_type", linkedHashMap);
    }

    public final void openRouterUrl(String url) {
        // The progress dialog is closed before the URL is opened so it does not remain on screen.
        dismissProgressDialog(progressDialog2);
        Router.getWalletCommonManager(this).openUrl(this, url);
    }

    public final void openRouterWithCallback() {
        // startOpenCard is passed as the callback to run after the check.
        Router.getInstance(this.context).checkNfcAndRun(this.context, () -> startOpenCard());
    }

    /** Coin pay went through and the NFC check passed: the card opens as after any paid order (6 is CoinPay). */
    public final void issueCardAfterPay() {
        afterPaySuccess(6);
    }

    public final void continueAfterPay() {
        dismissProgressDialog(progressDialog2);
        // lastErrorCode values 1, 2, 4 and 5 continue as a paid order; any other value, including
        // the initial 0, is handled as a cancel.
        if (Arrays.asList(new Integer[]{1, 4, 2, 5}).contains(lastErrorCode)) {
            afterPaySuccess(lastErrorCode);
        } else {
            onPayCanceled(lastErrorCode);
        }
    }
    public HwButton cancelButton;
    public boolean isChannelRefreshed;
    public String swipeRechargeAmountText;
    public boolean isSwipeRechargeChecked;
    public int couponFaceValue;
    public TextView amountRealTextView;
    public TextView depositAmountTextView;
    public String orderParams;
    public TextView originalAmountTextView;
    public View agreementLayout;
    public TextView openCardAmountDesTextView;
    public TextView serviceFeeDescTextView;
    public boolean isIssueMoneyReady;
    public RelativeLayout rechargeNoticeLayout;
    public TextView couponTagTextView;
    public TextView rechargeMoneyDesTextView;
    public LinearLayout retryLayout;
    public TextView couponAmountTextView;
    public ImageView couponNextStepImageView;
    public boolean supportCustomAmount;
    public int maxRechargeAmount;
    public List<View> views;
    public String issueMode;
    public TextView noticeContentTextView;
    public int customAmountMin;
    public TextView couponInfoTextView;
    public int customAmountMax;
    public FrameLayout unclaimedCouponLayout;
    public HwAdvancedCardView swipeRechargeLayout;
    public MultiLanguageTextView swipeRechargeTag;
    public TextView swipeRechargeTextView;
    public TextView swipeRechargeDescTextView;
    public HwButton prePayOpenCardButton;
    public boolean hasCoupon = false;
    public boolean isMonthlyCard = false;
    /**
     * -1 means the monthly amount is not yet known.
     */
    public int monthlyPayAmount = -1;
    public int monthlyStdAmount = -1;
    /**
     * Set when the pay-method fragment's add is committed, before the add has actually run.
     */
    public boolean payFragmentAdded = false;
    public boolean canRecharge = true;
    /**
     * Query type for issue money, chosen from issueMode in init().
     */
    public String issueQueryType = "1";
    public ArrayList<PayTypeInfo> payTypeInfos = new ArrayList<>();
    public boolean isPayStarted = false;
    public boolean agreementAccepted = false;

    /**
     * Builds the amount-detail popup from the current on-screen texts each time it opens, so it
     * reflects the latest amount and fee.
     */
    public class MyOnPopListener implements AmountDetailView.OnPopListener {
        private MyOnPopListener() {
        }

        @Override
        public void onPop() {
            AmountDetailView.PopDate popData = new AmountDetailView.PopDate();
            popData.title = BindBusCardAddActivity.getAmountTextView(BindBusCardAddActivity.this).getText();
            popData.cardIssuerId = issuerId;
            popData.issuerInfo = issuerInfo;
            popData.commission = commission;
            popData.commissionLabel = commission.formatFee(
                    BindBusCardAddActivity.this.currencyBean.getCurrencySymbol());
            popData.commissionText = ((TextView) BindBusCardAddActivity.getServiceFeeView(BindBusCardAddActivity.this)
                    .findViewById(R.id.service_fee_label)).getText();
            BindBusCardAddActivity.this.amountDetailView.bindData(popData);
        }
    }

    /**
     * No payment is attempted without a merchant order in the bundle. The result is always handled
     * on the UI thread, whatever thread calls this.
     */
    public final void requestInnerPay(SupportPaymentType type, String payType) {
        Bundle bundle = payViewManager.buildPayBundle(type, payType, orderParams);
        if (new SafeBundle(bundle).i0("merchantOrder").isEmpty()) {
            LogC.info(TAG, "payBundle mercOrderString is empty!");
            return;
        }
        InnerPayResult result = payApi.pay(bundle);
        runOnUiThread(() -> handleInnerPayResult(result, payType));
    }

    /**
     * Coupon-use events are reported only when a coupon was applied. LinkedHashMap keeps the keys
     * in insertion order.
     */
    public final void reportCouponUse(int resultCode, TrafficOrder order) {
        if (!hasCoupon) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("operateType", "use");
        map.put("resultCode", String.valueOf(resultCode));
        map.put("couponType", couponType);
        map.put("issuerId", issuerId);
        map.put("couponFaceValue", String.valueOf(couponFaceValue));
        map.put("orderNumber", BusCardCommonUtil.getOrderNumber(order));
        map.put("activityCode", activityCode);
        map.put("activityName", BindBusCardAddActivity.class.getSimpleName());
        NfcHianalyticsUtil.reportCouponEvent(context, map);
    }

    /**
     * Forwarded only while the progress fragment exists and is attached.
     */
    public final void notifyProgressFragmentConfigChanged(Configuration configuration) {
        if (progressFragment != null && progressFragment.isAdded()) {
            progressFragment.onConfigurationChanged(configuration);
        }
    }

    /**
     * Touching outside does not close the dialog, so the user must agree or cancel. Cancel only
     * dismisses it.
     */
    public final void showConfirmDialog(View view, HwDialogInterface dialog) {
        dialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure,
                (dialogInterface, which) -> onAgreeProtocolDialogClick(dialogInterface, which));
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.setCustomContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows a struck-through original price only when the payable amount differs from the standard
     * amount. Amounts are in fen: with issue money 1000 and standard 2000, the struck-through text
     * is the currency symbol plus the formatted 20 yuan. Monthly cards also get a "/month" suffix.
     */
    public final void refreshOriginalAmount() {
        int stdAmount;
        if (!isMonthlyCard && issueMoney != null) {
            issueMoneyAmount = issueMoney.getIssueMoney();
            stdAmount = issueMoney.getIssueStdMoney();
            // A negative issue amount is treated as "not set", so the standard amount is charged
            // instead and no struck-through price appears.
            if (issueMoneyAmount < 0) {
                issueMoneyAmount = stdAmount;
            }
        } else {
            stdAmount = -1;
        }
        int amount = issueMoneyAmount;
        // Monthly amounts are used only once both are known. Until then each stays at -1 and the
        // non-monthly values apply.
        if (isMonthlyCard && monthlyPayAmount != -1 && monthlyStdAmount != -1) {
            amount = monthlyPayAmount;
            stdAmount = monthlyStdAmount;
        }
        if (Math.abs(amount - stdAmount) > 0) {
            originalAmountTextView.setVisibility(View.VISIBLE);
            String amountText = currencyBean.getCurrencySymbol()
                    + MoneyUtils.formatAmount(MoneyUtil.fenToYuan((long) stdAmount));
            String text = isMonthlyCard ? amountText + "/" + getString(R.string.wb_month) : amountText;
            originalAmountTextView.setText(text);
            // strike-through, anti-aliased
            originalAmountTextView.getPaint().setFlags(17);
        } else {
            originalAmountTextView.setVisibility(View.GONE);
        }
    }

    public final void onNoPrePayOperateFail(NoPrePayOpenBaseOperator.OperatorResult result) {
        dismissProgressDialog(payProgressDialog);
        QueryErrorUtil.showErrorDialog(TAG, result.errorInfo, this);
    }

    /**
     * The return code is converted to an int and routed through the same onPayBack path as other
     * payment results.
     */
    public final void handlePayApiResult(PayResult result) {
        onPayBack(TransportNumberUtil.toInt(result.getReturnCode()), null, null);
    }

    /**
     * Only the first call builds paymentInfo and the fragment; later calls push new amounts into
     * the existing fragment. Without issue money there is nothing to price, so nothing happens.
     * Monthly cards never reach the pay-method page.
     */
    public void requestShOrder(boolean useCoupon, int couponMoney, int couponPayAmount) {
        if (issueMoney == null) {
            LogC.info(TAG, "requestShOrder...issue money is null");
            return;
        }
        boolean couponUsable = canUseCoupon(useCoupon);
        if (isMonthlyCard) {
            applyServiceCoupon();
            // Monthly cards go straight to payment with request type 18, without the pay-method
            // fragment.
            onPayRequested(18, couponUsable);
            return;
        }
        setTitle(R.string.huaweipay_channel_title);
        hideCardContent();
        if (payMethodFragment == null) {
            // The two pre-amounts use different conditions. The general one takes the coupon price
            // only when the coupon is usable. The Huawei Pay one takes it whenever an Huawei Pay
            // coupon exists.
            paymentInfo.setPremount(couponUsable ? couponPayAmount : payAmount);
            paymentInfo.setHwPayPreAmount(hasHwpayCoupon() ? couponPayAmount : payAmount);
            paymentInfo.setPreOrderType(1);
            paymentInfo.setmAid(aid);
            paymentInfo.setIssuerId(issuerId);
            paymentInfo.setCouponMoney(couponMoney);
            paymentInfo.setHaveCoupon(couponUsable);
            paymentInfo.setServiceFee(commission.getFeeAsInt());
            if (issueMoney != null) {
                paymentInfo.setPreOriginalAmount(issueMoney.getPayMoney());
            }
            paymentInfo.setRateData(rateData);
            paymentInfo.setCouponSubTitle(couponSubTitle);
            paymentInfo.setSwipeRechargeChecked(isSwipeRechargeChecked);
            paymentInfo.setSupportSwipeRecharge(supportSwipeRecharge);
            paymentInfo.setOpenCard(true);
            payMethodFragment = SelectPayMethodFragment.newInstance(paymentInfo, false);
            payMethodFragment.setAmountRange(customAmountMin, customAmountMax);
            payMethodFragment.setHuaweiPayManager(payViewManager, this);
        }
        if (isSwipeRechargeChecked) {
            // Tip scene "3" marks that swipe recharge is selected, and "0" the plain open-card
            // case. It is set on every call so toggling the switch is reflected.
            paymentInfo.setPayPageTipScene("3");
        } else {
            paymentInfo.setPayPageTipScene("0");
        }
        if (payChannels != null) {
            paymentInfo.setPayChannelList(payChannels);
        }
        // Resets the started flag so a new payment can begin from this page.
        isPayStarted = false;
        // Coupon and channel refresh happen only once per channel load, so repeated calls do not
        // re-query.
        if (!isChannelRefreshed) {
            applyServiceCoupon();
            updatePayChannel(couponUsable);
        }
        if (issuerCollectRealName != null && isCollectRealNameSwitch && realNameFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(realNameFragment).commitAllowingStateLoss();
        }
        setNavBarColor(0);
        // A committed add runs asynchronously, so isAdded() can still be false right after commit.
        // The payFragmentAdded flag stops a second add of the same fragment.
        // commitAllowingStateLoss lets this run even after the activity state was saved.
        if (!payFragmentAdded && !payMethodFragment.isAdded()) {
            payFragmentAdded = true;
            payMethodFragment.setTrafficPaymentInfo(paymentInfo);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bind_container, payMethodFragment, "select_fragment_bind")
                    .commitAllowingStateLoss();
        } else {
            // Existing fragment: amounts, coupon subtitle and pay types are refreshed in place
            // before it is shown again.
            paymentInfo.setServiceFee(commission.getFeeAsInt());
            paymentInfo.setPremount(couponUsable ? couponPayAmount : payAmount);
            paymentInfo.setHwPayPreAmount(hasHwpayCoupon() ? couponPayAmount : payAmount);
            LogC.info(TAG, "setPay uuid=" + issueMoney.getUuid());
            payMethodFragment.updatePayAmount(!couponUsable ? payAmount : couponPayAmount, couponMoney, couponUsable,
                    issueMoney.getPayMoney());
            paymentInfo.setCouponSubTitle(couponSubTitle);
            payMethodFragment.setTrafficPaymentInfo(paymentInfo);
            paymentInfo.setSwipeRechargeChecked(isSwipeRechargeChecked);
            paymentInfo.setSupportSwipeRecharge(supportSwipeRecharge);
            payMethodFragment.setOriginalPayTypes(payTypeInfos);
            payMethodFragment.setTrafficPaymentInfo(paymentInfo);
            payMethodFragment.refreshPayInfo();
            setNavBarColor(0);
            getSupportFragmentManager().beginTransaction().show(payMethodFragment).commitAllowingStateLoss();
        }
        hideCardView();
    }

    /**
     * With custom amounts and swipe recharge on, the swipe amount is used only if it exceeds the
     * current amount; otherwise the default applies. For example, current 5000 with swipe "10000"
     * gives 10000, and swipe "3000" gives the default. The default money selection always runs
     * afterwards.
     */
    public final void refreshRechargeAmount() {
        if (supportCustomAmount) {
            if (isSwipeRechargeChecked) {
                int swipeAmount = TransportNumberUtil.toInt(swipeRechargeAmountText);
                rechargeAmount = swipeAmount <= rechargeAmount ? defaultRechargeAmount : swipeAmount;
            } else {
                rechargeAmount = defaultRechargeAmount;
            }
            if (rechargeBtnManage != null) {
                rechargeBtnManage.updateCustAmtConfig(currencyBean.getCurrencySymbol(), true,
                        String.valueOf(rechargeAmount), String.valueOf(maxRechargeAmount));
            }
        }
        selectDefaultRechargeMoney();
    }

    /**
     * Order matters here. Views are looked up before listeners and queries use them, and the
     * currency must be known before any amount text is built.
     */
    @Override
    public void init() {
        super.init();
        EventBus.getDefault().register(this);
        sceneInfo = null;
        cardFaceView = (OpenCardFaceView) findViewById(R.id.open_card_face_view);
        cardFaceView.flipCardIfRtl();
        // The currency symbol is needed by paymentInfo, the recharge buttons and every formatted
        // amount below.
        currencyBean = TransportCommonUtil.getCurrencyBean(this, issuerId);
        paymentInfo.setCurrencySymbol(currencyBean.getCurrencySymbol());
        initRechargeBtnManage();
        couponPresenter = new CouponPresenter(new CouponView(), issuerId);
        unclaimedCouponPresenter = new UnclaimedCouponPresenter(context, new UnclaimedCouponView());
        originalAmountTextView = (TextView) findViewById(R.id.add_buscard_activity_open_card_amount_orginal);
        amountText = (TextView) findViewById(R.id.add_buscard_activity_open_card_amount_real);
        depositLayout = (LinearLayout) findViewById(R.id.add_buscard_deposit_part);
        depositAmountTextView = (TextView) findViewById(R.id.add_busecard_deposit_fee_amount);
        findViewById(R.id.swipeRechargeIntroIv).setOnClickListener(this);
        cardView = (HwAdvancedCardView) findViewById(R.id.swipe_recharge_layout);
        swipeRechargeTextView = (TextView) findViewById(R.id.swipe_recharge_tv);
        swipeRechargeDescTextView = (TextView) findViewById(R.id.swipe_recharge_desc_tv);
        swipeRechargeTag = (MultiLanguageTextView) findViewById(R.id.swipe_recharge_tag);
        if (ElderModeUtil.isElderMode()) {
            UiUtil.setPadding(swipeRechargeTag, 0, 4, 0, 4);
        }
        swipeRechargeSwitchView = (Switch) findViewById(R.id.swipe_recharge_switch);
        swipeRechargeSwitchView.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onSwipeSwitchCheckedChanged(buttonView, isChecked));
        prePayOpenCardButton = (HwButton) findViewById(R.id.bt_pre_pay_openCard);
        openCardButton = (HwButton) findViewById(R.id.nfc_add_bus_card_btn_open);
        cancelButton = (HwButton) findViewById(R.id.nfc_add_bus_card_btn_cancel);
        // Issuers with an open-card amount show that row. Otherwise, for no-prepay cards, issue
        // mode "0" outside the bind page gets open and cancel buttons, and every other case gets
        // the single prepay button.
        if (IssuerInfoUtils.isSupportOpenCardAmount(this, issuerId)) {
            findViewById(R.id.add_buscard_activity_open_card_amount_ll).setVisibility(View.VISIBLE);
        } else if (isNoPrePayCard) {
            findViewById(R.id.agreement_container_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.bus_card_amount_ha).setVisibility(View.GONE);
            findViewById(R.id.amountDetailView).setVisibility(View.GONE);
            if ("0".equals(issueMode) && !"from_view_bind_bus_card_page".equals(fromView)) {
                prePayOpenCardButton.setVisibility(View.GONE);
                openCardButton.setVisibility(View.VISIBLE);
                openCardButton.setOnClickListener(this);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(this);
                findViewById(R.id.nfc_add_bus_card_btn_space).setVisibility(View.VISIBLE);
            } else {
                prePayOpenCardButton.setOnClickListener(this);
                prePayOpenCardButton.setVisibility(View.VISIBLE);
                openCardButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                findViewById(R.id.nfc_add_bus_card_btn_space).setVisibility(View.GONE);
            }
        }
        findViewById(R.id.add_buscard_activity_servicefee_part).setVisibility(View.GONE);
        openCardAmountDesView = (TextView) findViewById(R.id.add_buscard_activity_open_card_amount_des);
        openCardAmountDesView.setOnClickListener(this);
        serviceAmountSubView = (TextView) findViewById(R.id.card_service_fee_desc);
        retryLayout = (LinearLayout) findViewById(R.id.buscard_rety_rl);
        findViewById(R.id.nfc_retry).setOnClickListener(this);
        amountLimitView = (TextView) findViewById(R.id.add_buscard_activity_chose_recharge_money_des);
        amountDetailView = (AmountDetailView) findViewById(R.id.amountDetailView);
        amountDetailView.setOnPopListener(new MyOnPopListener());
        getConfirmButton().setOnClickListener(this);
        stopServiceManager.queryStatus(issuerId, isShow -> setButtonsDisabled(isShow));
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_recharge_notice);
        noticeLayout.setOnClickListener(this);
        couponLayout = (LinearLayout) findViewById(R.id.add_buscard_activity_coupon_layout);
        couponCardView = (HwAdvancedCardView) findViewById(R.id.bus_card_coupon_ha);
        couponLayout.setOnClickListener(this);
        couponAmountView = couponAmountTextView = (TextView) findViewById(R.id.add_buscard_activity_coupon_amount);
        couponInfoTextView = (TextView) findViewById(R.id.couponInfoTv);
        flCardFace = (FrameLayout) findViewById(R.id.buscard_unclaimed_coupon_layout);
        couponTagTextView = (TextView) findViewById(R.id.couponTagTv);
        couponNextStepImageView = (ImageView) findViewById(R.id.coupon_next_step);
        cardFaceView.setCardName(OpenCardAndRechargeUtils.getCardName(context, issuerInfo, cardName));
        cardFaceView.setCardDetailClickListener(this);
        privilegeLayout = (FrameLayout) findViewById(R.id.privilege_ha);
        benefitsView = (BenefitsView) findViewById(R.id.benefits_View);
        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_cb);
        // For no-prepay cards the agreement starts checked if it was accepted before; otherwise
        // the per-issuer saved state is used.
        if (isNoPrePayCard) {
            if (agreementAccepted) {
                isAgreementChecked = true;
            } else {
                isAgreementChecked = NoPrePayCardUtil.isAgreementChecked(issuerId);
            }
        }
        // The box is checked before the listener is attached, so restoring the initial state does
        // not fire onCheckedChanged.
        agreementCheckBox.setChecked(isAgreementChecked);
        agreementCheckBox.setOnCheckedChangeListener(this);
        if (BaseActionBarUtil.isDarkTheme(context)) {
            originalAmountTextView.setTextColor(Color.GRAY);
        }
        initAgreementView();
        serviceFeeLayout = (RelativeLayout) findViewById(R.id.service_fee_view);
        noticeContentView = (TextView) noticeLayout.findViewById(R.id.tv_notice_content);
        queryServiceFeeAsync();
        payViewManager = new HuaweiPayViewManager(this, issuerId);
        queryIssuerExtraAsync();
        restoreCard();
        queryPayBenefits2();
        queryPayBenefits();
        // The loading dialog can be cancelled by the user, which cancels the issue-money query.
        // The pay progress dialog shown below cannot be.
        showProgressDialog(progressDialog, getLoadingText(), true, dialog -> onQueryIssueMoneyCancel(dialog));
        queryActivities("0|1|2|11", true);
        Router.getInstance(this).prepare();
        WXPayManager.getInstance().setIsRequest(false);
        showProgressDialog(payProgressDialog, getLoadingText(), true, null);
        // Issue mode "0" or "1" queries with type "4", mode "3" with type "6", and any other mode
        // with type "1".
        if (!TextUtils.equals(issueMode, "0") && !TextUtils.equals(issueMode, "1")) {
            if (TextUtils.equals(issueMode, "3")) {
                issueQueryType = "6";
            } else if (isNoPrePayCard && "0".equals(issueMode)) {
                issueQueryType = "4";
            } else {
                issueQueryType = "1";
            }
        } else {
            issueQueryType = "4";
        }
        // No-prepay cards have no issue money to fetch, so they are marked ready at once.
        if (isNoPrePayCard) {
            isIssueMoneyReady = true;
        } else {
            cardOperateLogicApi.queryTrafficCardIssueMoneyByCard(issueQueryType, issuerId, this);
        }
        cardInfoManager.queryTrafficCardInfo(issuerId, 1, this);
        cardInfoManager.queryCardNotice(issuerId, "2", this);
        initViewsAndQueryOrders();
        adjustNoticeLayout();
        views = new ArrayList<>();
        views.add(getConfirmButton());
        views.add(amountDetailView.getArrowLayout());
        loadSwipeRechargeConfig();
        // Monthly cards cannot be recharged here. The confirm button starts disabled, and the
        // original price is recomputed now that the monthly flag is set.
        if (IssuerInfoUtils.isMonthlyCard(this, issuerId)) {
            isMonthlyCard = true;
            canRecharge = false;
            OpenCardAndRechargeUtils.setBtnEnable(getConfirmButton(), false);
            refreshOriginalAmount();
        }
        setCouponVisibilityListener((state1, state2) -> updateCouponLayoutVisibility(state1, state2));
    }

    public boolean isThirdInvokeToPay() {
        return GPSSwitchManager.getInstance(getApplicationContext()).isThirdInvokeToPay();
    }

    /**
     * An unaccepted agreement that is on screen blocks opening and shows the agreement dialog
     * instead.
     */
    public final void checkAndStartOpenCard(String version) {
        if (!isAgreementChecked && agreementLayout.getVisibility() == View.VISIBLE) {
            showAgreementDialog();
            return;
        }
        // The coupon counts only when the pay amount reaches its threshold. With a threshold of
        // 1000, a pay amount of 999 does not qualify.
        boolean couponUsable = hasCoupon && payAmount >= couponThreshold;
        boolean hasPayType = PayChannelUtil.hasAvailablePayType(
                PayChannelUtil.getSwipeRechargePayTypes(payTypeInfos, context, issuerId), couponUsable,
                serviceCouponInfo);
        // Swipe recharge needs at least one pay type that supports it. Without one, the user is
        // told it is unsupported and opening does not start.
        if (supportSwipeRecharge && isSwipeRechargeChecked) {
            if (hasPayType) {
                startOpenCard(version);
            } else {
                showNotSupportSwipeDialog();
            }
        } else {
            startOpenCard(version);
        }
    }

    /**
     * Resets every coupon field together so no stale code or activity is reused. INVISIBLE keeps
     * the layout space, and the displayed amount is then recomputed without the coupon.
     */
    public final void clearCoupon() {
        hasCoupon = false;
        couponType = null;
        couponSubTitle = null;
        activityCode = null;
        couponCode = null;
        serviceCouponInfo = null;
        couponAmountTextView.setVisibility(View.INVISIBLE);
        couponInfoTextView.setVisibility(View.INVISIBLE);
        amountDetailView.setCoupon("");
        refreshAmountDisplay();
    }

    public final void hidePayProgressDialog() {
        dismissProgressDialog(payProgressDialog);
    }
    public HwButton mBtnOpenCard;
    public HwButton mBtnCancel;
    public boolean mIsShowCardContent;
    public SwipeRechargeSwitch mSwipeRechargeSwitch;
    public String mMinAmount;
    public boolean mSwipeRechargeSwitchChecked;
    public TextView mOriginalPrice;
    public TrafficOrder mTrafficOrder;
    public RechargeBtnManage mBtnManager;
    public TextView agreementTextView;
    public String mIssuerId;
    public IssuerInfoItem mIssuerInfoItem;
    public boolean mIsAuthorized;
    public String mGift;
    public AmountDetailView mPayDetailView;
    public CurrencyBean mCurrency;
    public String mCardAid;
    public int mOrderFrom;
    public TextView mRechargeArriveTitle;
    public TextView mRechargeArriveSubtitle;
    public HwButton mBtnSubmit;
    /**
     * Bound to the main looper, so handled messages run on the UI thread.
     */
    public LocalHandler mLocalHandler = new LocalHandler(Looper.getMainLooper(), this);
    public boolean mIsCouponEnable = false;
    public boolean mIsPaySuccess = false;
    public boolean mIsRetrying = false;
    public List<BusAgreementInfo> mAgreementList = new ArrayList<>();
    public boolean mIsAuthResultReceived = false;
    public boolean mIsAuthSuccess = false;
    public boolean mIsChildAccountAuthorized = false;
    public boolean mIsForceMinAmount = false;

    /**
     * withholdOrder returns its result directly, and the handling is posted to the UI thread.
     */
    public final void doWithholdOrder(PayApi api, String s, String s1) {
        PayResult result = api.withholdOrder(HwPayWithHoldUtil.buildPayBundle(s, s1));
        BindBusCardAddActivity activity = this;
        runOnUiThread(() -> activity.handlePayApiResult(result));
    }

    public final void requestNetworkPermissionAndApply(ApplyOrderInfo info) {
        BindBusCardAddActivity activity = this;
        PermissionsManager.getInstance().requestPermissions(is -> activity.applyAfterPermission(info, is),
                "android.permission.ACCESS_NETWORK_STATE");
    }

    public final void updateProductInfo(CardProductInfoItem item) {
        BindBusCardAddActivity activity = this;
        // Image loading runs off the main thread. loadCardImage posts showCardImage back to the
        // main thread once the bitmap is ready.
        WalletRunnable runnable = () -> activity.loadCardImage(item);
        ThreadPoolFactory.execute(10010, TAG, "updateProductInfo", runnable);
    }

    // 9000: success, 6001: cancelled by user, otherwise failure
    public final void handleAlipayResult(Map<String, String> map) {
        if ("9000".equals(map.get("resultStatus"))) {
            afterPaySuccess(5);
        } else if ("6001".equals(map.get("resultStatus"))) {
            onPayCanceled(5);
        } else {
            // An unparsable resultStatus is reported as -1.
            onPayFailed(5, TransportNumberUtil.parseInt(map.get("resultStatus"), -1));
        }
    }

    /**
     * Chooses and clicks the initial recharge amount. With swipe recharge off and no forced
     * minimum, it picks the first amount that has a usable coupon. Otherwise it picks the first
     * amount at or above mMinAmount. If nothing matches, focusInputOrClick decides.
     */
    public final void selectDefaultRechargeMoney() {
        rechargeBtnManage.refreshButtons();
        List list = rechargeBtnManage.getButtonList();
        setAmountButtonsVisible(list, true);
        // Buttons are enabled only while swipe recharge is off, so the forced-minimum branch below
        // can still run on them.
        if (!swipeRechargeChecked) { enableButtons(list); }
        int i = 0;
        while (i < list.size()) {
            IssueMoney tag = (IssueMoney) ((Button) list.get(i)).getTag();
            // Buttons appear to carry their IssueMoney tag in order, so a null tag ends the scan.
            if (tag != null) {
                if (!swipeRechargeChecked && !mIsForceMinAmount) {
                    // Clicking a coupon amount marks the coupon as enabled. Amounts without
                    // available coupons are passed over here.
                    if (couponPresenter.shouldShowCouponLayout(tag) && couponPresenter.countAvailableCoupons(tag) > 0) {
                        mIsCouponEnable = true;
                        ((Button) list.get(i)).callOnClick();
                        return;
                    }
                } else {
                    // pick the first amount that reaches the minimum
                    int j = TransportMoneyUtil.getInstance().yuanToFen(mMinAmount);
                    if (tag.getRechargeMoney() >= j) {
                        ((Button) list.get(i)).setVisibility(View.VISIBLE);
                        ((Button) list.get(i)).callOnClick();
                        if (couponPresenter.shouldShowCouponLayout(tag) && couponPresenter.countAvailableCoupons(tag) > 0) {
                            mIsCouponEnable = true;
                        }
                        return;
                    }
                }
                i++;
                continue;
            }
            // If the very first button has no tag, nothing is selected at all, not even the
            // default.
            if (i == 0) {
                return;
            }
            break;
        }
        focusInputOrClick(list);
    }

    public final void showNetworkError() {
        dismissProgressDialog(progressDialog);
        QueryErrorUtil.showErrorDialog(TAG, ErrorInfoUtil.getErrorInfo(-1), this);
    }

    public final void showCardImage() {
        // The image load is asynchronous, so the activity may already be finishing or the view may
        // not exist yet.
        if (!isFinishing()) {
            OpenCardFaceView cardFaceView = this.cardFaceView;
            if (cardFaceView != null) {
                cardFaceView.setCardImageContent(cardBitmap);
            }
        }
    }

    /**
     * Retries whichever step failed, based on the card status in the TA. Statuses 11 and 12 retry
     * opening the card. Status 13 reissues the card. Status 2 retries the recharge after a
     * successful open. Any other status is only logged.
     */
    public final void retryIssueCardOrRetryRecharge() {
        String s = TAG;
        LogC.i(s, "retryIssueCardOrRetryRecharge", false);
        mIsRetrying = true;
        showProgressDialog(issueProgressDialog, getString(com.huawei.nfc.R.string.nfc_bind_bus_opening_card), false, null);
        // The TA card is read before the running-task check, because the branches after that check
        // depend on it.
        BaseCardInfo info = WalletTaManager.getInstance(this).getCard(mCardAid);
        if (cardOperateLogicApi == null) {
            cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(getApplicationContext());
        }
        // If a check-order task is already running, this activity and its callback are attached to
        // that task. No second task is started.
        if (CheckOrderTask.getInstance().isRunning()) {
            LogC.i(s, "BindBusCardAddActivity retryIssueCard, RetryIssueCardOrRetryRechargeService is retry now", false);
            CheckOrderTask task = CheckOrderTask.getInstance();
            task.setContext(this);
            task.setOrderCallback(trafficOrderCallback);
            return;
        }
        // Without a TA card record there is no status to branch on, so the generic check-order
        // task runs on the pool.
        if (info == null) {
            LogC.i(s, "BindBusCardAddActivity retryIssueCard, taCardInfo == null", false);
            ThreadPoolFactory.execute(10010, s, "retryIssueTrafficCard", buildCheckOrderTask());
            return;
        }
        int cardStatus = info.getCardStatus();
        LogC.i(s, "retryIssueTrafficCard, cardStatus:" + cardStatus, false);
        if (11 != cardStatus && 12 != cardStatus) {
            if (13 == cardStatus) {
                // Cards that came from an activity first have their activity status changed. The
                // reissue is then driven from onCardStatusChanged.
                if (hasCardSource()) {
                    BindBusCardAddActivity activity = this;
                    changeActivityCardStatus(false, response -> activity.onActivityCardStatusChanged(response));
                } else {
                    cardOperateLogicApi.issueTrafficCard(issuerId2, null, true, this);
                }
            } else if (2 == cardStatus) {
                // While the schedule lock is held, the retry waits for the ReleaseLockCallback
                // instead of running alongside the locked work.
                if (ScheduleUtil.isLocked()) {
                    ScheduleUtil.registerCallback(this);
                } else {
                    String s1 = "Use queryAndHandleUnfinfishedOrders, because open card success but recharge failed, start to retry recharge ,cardStatus is "
                            + cardStatus + ", card issue is " + info.getIssuerId() + ", from BindBusCardAddActivity";
                    // Mode 2 handles unfinished recharge orders. The string is log context only.
                    cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId2, 2, true, noticeCallback, s1);
                }
            } else {
                LogC.i(s, "retryIssueTrafficCard, error cardStatus:" + cardStatus, false);
            }
        } else if (ScheduleUtil.isLocked()) {
            ScheduleUtil.registerCallback(this);
        } else {
            String s1 = "Use queryAndHandleUnfinfishedOrders, because open card failed, start to retry open card ,cardStatus is "
                    + cardStatus + ", card issue is " + info.getIssuerId() + ", from BindBusCardAddActivity";
            // Mode 0 handles unfinished open-card orders.
            cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId2, 0, true, noticeCallback, s1);
        }
    }

    /**
     * The amount to pay is payMoney plus the service fee minus the coupon discount. For example,
     * 2000 + 100 - 500 = 1600 fen, shown as 16 yuan with the currency symbol. Nothing changes when
     * the commission scene is NONE or money is null.
     */
    public final void updateServiceFeeAmount(IssueMoney money) {
        Commission commission = this.commission;
        if (commission != null && commission.getScene() != Commission.Scene.SCENE_NONE && money != null) {
            this.commission.computeFee(money.getIssueStdMoney(), money.getRechargeMoney());
            ((TextView) serviceFeeLayout.findViewById(R.id.service_fee_amount))
                    .setText(this.commission.formatFee(currencyBean.getCurrencySymbol()));
            int i = money.getPayMoney() + this.commission.getFeeAsInt() - getSelectedIndex();
            amountDetailView.setRealPayMoney(currencyBean.getCurrencySymbol()
                    + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(i)));
            HuaweiPayViewManager payViewManager = this.payViewManager;
            if (payViewManager != null) {
                // The payment list is queried with the same total, so the offered methods match
                // the amount that will be charged.
                payViewManager.queryPaymentList(i);
            }
        }
    }

    /**
     * -1 finishes the activity, 202 retries, and 201 opens the card again without the flag. Other
     * codes are ignored.
     */
    public final void handleDialogResult(int i) {
        if (-1 == i) {
            finish();
        } else if (202 == i) {
            retryIssueCardOrRetryRecharge();
        } else if (201 == i) {
            openCardAfterRoute(false);
        }
    }

    // Returns true when NFC was off and has been switched on here
    public final boolean openNfcIfNeeded() throws TrafficCardOperateException {
        // Throws instead of returning false when NFC cannot be switched on, either because
        // toggling is unsupported or because enabling failed. Both cases use the same "1300"
        // error.
        if (!NfcUtil.isEnabled(context, false)) {
            if (!Router.getInstance(context).supportsNfcToggle(context)) {
                throw new TrafficCardOperateException(12, 12, "1300", "NFC is disabled.", null);
            }
            if (!NfcUtil.enableNfc(context)) {
                throw new TrafficCardOperateException(12, 12, "1300", "NFC is disabled.", null);
            }
            return true;
        }
        return false;
    }

    public final void showOriginalPrice(String s) {
        mOriginalPrice.setVisibility(View.VISIBLE);
        mOriginalPrice.setText(s);
        // strike-through and anti-alias
        mOriginalPrice.getPaint().setFlags(17);
    }

    public final void loadCardImage(CardProductInfoItem item) {
        cardBitmap = CardPicRescManager.getInstance(getApplicationContext()).getCardBitmap(item.getProductId(), 2);
        BindBusCardAddActivity activity = this;
        UIUtil.runOnMainThread(() -> activity.showCardImage());
    }

    public final void changeActivityCardStatus(boolean showLoading, ResultCall<ChangeActivityCardStatusResponse> call) {
        // Status "12" is sent, and the response is handled because handleResult is true.
        requestChangeActivityCardStatus(showLoading, true, "12", call);
    }

    public final void refreshSwipeRechargeTips() {
        SwipeRechargeSwitch srs = swipeRechargeSwitch;
        if (srs == null) {
            return;
        }
        String title = srs.getTitle();
        // A blank title or subtitle keeps the text already in the layout.
        if (!StringUtil.isEmpty(title, true)) {
            mRechargeArriveTitle.setText(title);
        }
        String s = swipeRechargeSwitch.getSubtitle();
        if (!StringUtil.isEmpty(s, true)) {
            mRechargeArriveSubtitle.setText(s);
        }
    }

    /**
     * -1 is Activity.RESULT_OK. Any other result reports a failure and closes the activity.
     */
    public final void handleChildAccountResult(int i) {
        if (i == -1) {
            mIsChildAccountAuthorized = true;
            reportChildAuthDialog("success");
        } else {
            reportChildAuthDialog("fail");
            finish();
        }
    }

    public void hideCardContentView() {
        // The view is only hidden while card content is meant to be shown.
        if (getContentView() != null && mIsShowCardContent) {
            getContentView().setVisibility(View.GONE);
        }
    }

    public final void hideOriginalPrice() {
        mOriginalPrice.setVisibility(View.GONE);
    }

    /**
     * On malformed JSON, serviceFeeInfo keeps its previous value, and the view is refreshed either
     * way.
     */
    public final void parseServiceFee(QueryTransCardIssuerExtraResponse.IssuerExtra extra) {
        Gson gson = new Gson();
        try {
            serviceFeeInfo = gson.fromJson(extra.getExtraInfo(), IssueServiceFeeInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.log(TAG, "queryCardServiceFee json syntax exception.");
        }
        refreshServiceFeeView();
    }

    public final void requestChangeActivityCardStatus(boolean showLoading, boolean handleResult, String s,
            ResultCall<ChangeActivityCardStatusResponse> call) {
        LogC.log(TAG, "pay success ; fromView is " + fromView + " freeCardId is : " + freeCardId
                + " newActivityCode is : " + activityCode);
        if (showLoading) {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        }
        ChangeActivityCardStatusRequest request = new ChangeActivityCardStatusRequest();
        request.setFreeCardId(freeCardId);
        request.setStatus(s);
        request.setGift(mGift);
        BindBusCardAddActivity activity = this;
        ActivityManageOperate.changeActivityCardStatus(this, request, fromView, activityCode,
                response -> activity.handleChangeActivityCardStatus(call, handleResult, response));
    }

    /**
     * The account check run at the end of onCreate: a child account is asked for its guardian's
     * authorization. The Beijing page overrides it to skip the check.
     */
    public void showAccountLoginIfNeeded() {
        checkChildAccount();
    }

    public void checkChildAccount() {
        // Only child accounts are asked. The airTouch channel always asks, even when already
        // authorized.
        if (AccountComonUtil.isChildAccount() && (TextUtils.equals("airTouch", channel) || !mIsAuthorized)) {
            // Request code 500 identifies this result when it comes back.
            AccountComonUtil.startChildAccountAuth(this, null, 500);
        }
    }

    public final void handleAuthResult(int i) {
        // Only 6000 counts as a successful auth. Other codes leave both flags untouched and do not
        // continue.
        if (6000 == i) {
            mIsAuthResultReceived = true;
            mIsAuthSuccess = true;
            openBusCard();
        }
    }

    public final void hideCardContent() {
        // This only runs when card content is not to be shown. The scroll area, the agreement and
        // the pay detail are hidden together.
        if (!mIsShowCardContent) {
            findViewById(R.id.add_buscard_activity_card_scroll).setVisibility(View.GONE);
            findViewById(R.id.agreement_container_ll).setVisibility(View.GONE);
            amountDetailView.setVisibility(View.GONE);
        }
    }

    @HAInstrumented
    public final void onSwipeSwitchCheckedChanged(CompoundButton button, boolean checked) {
        swipeRechargeChecked = checked;
        selectDefaultRechargeMoney();
        ViewClickInstrumentation.clickOnView(button);
    }

    public final void sendHandlerMessage(int i) {
        Handler handler = this.localHandler;
        if (handler != null) {
            handler.sendEmptyMessage(i);
        }
    }

    public final void refreshAgreementText() {
        IssuerInfoItem issuerInfoItem = this.mIssuerInfoItem;
        if (issuerInfoItem != null && issuerInfoItem.isHideAgreement()) {
            agreementTitleView.setVisibility(View.GONE);
            return;
        }
        int transportation_card_agreement_read_global = R.string.transportation_card_agreement_read_global;
        // The multi-agreement text is used only for two or more agreements, and only when
        // setAgreementText reports success. Otherwise the single default text below is built.
        if (!agreementList.isEmpty() && agreementList.size() != 1
                && setAgreementText(agreementList, transportation_card_agreement_read_global, agreementTextView)) {
            return;
        }
        // default agreement text with a clickable link
        Object[] args = new Object[1];
        String s = getAgreementText();
        args[0] = s;
        String string1 = getString(transportation_card_agreement_read_global, args);
        SpannableStringBuilder builder = new SpannableStringBuilder(string1);
        // s is substituted into the format string, so indexOf finds the link text inside it.
        int indexOf = string1.indexOf(s);
        int i = s.length() + indexOf;
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text is inserted
        // at its edges.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), indexOf,
                i, 33);
        // StyleSpan(0) is Typeface.NORMAL.
        builder.setSpan(new StyleSpan(0), indexOf, i, 33);
        builder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                BindBusCardAddActivity activity = BindBusCardAddActivity.this;
                activity.goIntoWebview(activity.getString(R.string.nfc_open_buscard_instruction),
                        BindBusCardAddActivity.getInstructionSource(BindBusCardAddActivity.this));
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(BindBusCardAddActivity.this.getColor(R.color.wallet_revision_theme_color));
                // Keeps the theme color and drops the underline that ClickableSpan draws by
                // default.
                paint.setUnderlineText(false);
            }
        }, indexOf, i, 33);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(builder);
    }

    /**
     * A result of 0 means success. Any other value is the failure code, which is logged and then
     * used to remove the pre-installed card.
     */
    public final void dealCoinPayResult(int i) {
        if (i == 0) {
            TrafficOrder order = trafficOrder;
            // Payment went through but no order is held. The pay request is raised again with the
            // same order source and coupon flag.
            if (order == null) {
                LogC.log(TAG, "BindBusCardAddActivity dealCoinPayResult PaySuccess:but trafficOrder is null");
                CloudEyeLogger.create(907125871, "1400", issuerId2).setResultCode(0)
                        .setErrorReason("BindBusCardAddActivity dealCoinPayResult PaySuccess:but trafficOrder is null").log();
                uploadOpenCardLog(issuerId2, "1400",
                        new StringBuilder().append("pay issue card money,CoinPay,0,")
                        .append("BindBusCardAddActivity dealCoinPayResult PaySuccess:but trafficOrder is null")
                        .toString());
                onPayRequested(mOrderFrom, mIsCouponEnable);
                HianalyticsUtil.reportEvent(sceneInfo, "Wallet_001003001", -1, null,
                        "BindBusCardAddActivity CoinPaySuccess null == trafficOrder", null);
            } else {
                // The paid flag and order source are set before the card is issued, which only
                // happens once the NFC check passes.
                mIsPaySuccess = true;
                order.setOrderFrom(mOrderFrom);
                BindBusCardAddActivity activity = this;
                Router.getInstance(context).checkNfcAndRun(context, () -> activity.issueCardAfterPay());
            }
        } else {
            LogC.log(TAG, "BindBusCardAddActivity user CoinPayFail");
            reportIssueCardProcessBI("CoinPayFail", "pay_failed");
            uploadOpenCardLog(issuerId2, "1400", "pay issue card money,CoinPayFail," + i);
            HianalyticsUtil.reportLog("Deleting Card Analysis", "BindBusCardAddActivity user CoinPayFail");
            CloudEyeLogger.create(907125871, "1400", issuerId2).setResultCode(i)
                    .setErrorReason("BindBusCardAddActivity user CoinPayFail").log();
            cleanPreInstallCard(false, "Delete card because cleanPreInstall, CoinPayFail: " + i + ", from BindBusCardAddActivity");
        }
    }

    public final void hideFragmentAndShowTitle(Fragment fragment) {
        setNavBarColor(getResources().getColor(R.color.nfc_bind_card_bottom_bg));
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // state has been saved.
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        setTitle(getTitleResId());
        showCardContent();
        // Called after the fragment is hidden, so the action bar and card content come back
        // together.
        actionBar.show();
    }

    /**
     * b is unboxed, so it must not be null. true disables all four buttons and false enables them.
     */
    public final void setButtonsLocked(Boolean b) {
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(btnSubmit, !b);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), !b);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(btnOpenCard, !b);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(btnCancel, !b);
    }

    public final void setAgreementSpan(SpannableStringBuilder builder, String s, String s1, String e) {
        int indexOf = s1.indexOf(s);
        int i = s.length() + indexOf;
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), indexOf,
                i, 33);
        builder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Rapid repeated taps on the same view are ignored, so only one webview opens.
                if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                    LogC.log(BindBusCardAddActivity.getLogTag(), "viewID is DoubleClick, return");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                BindBusCardAddActivity activity = BindBusCardAddActivity.this;
                activity.goIntoWebview(activity.getString(R.string.nfc_open_buscard_instruction), e);
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(BindBusCardAddActivity.this.getColor(R.color.wallet_revision_theme_color));
                paint.setUnderlineText(false);
            }
        }, indexOf, i, 33);
    }

    public final void initAgreementView() {
        // Card type seven has no agreement view, so the views are never looked up for it.
        if (IssuerInfoUtils.isCardTypeSevenById(context, issuerId2)) {
            return;
        }
        agreementTitleView = findViewById(R.id.rl_bus_agreement_title);
        agreementTextView = (TextView) findViewById(R.id.nfc_set_default_card_text);
        if (!TextUtils.isEmpty(issuerId2) && IssuerInfoUtils.isCardTypeSevenById(context, issuerId2)) {
            agreementTitleView.setVisibility(View.GONE);
        } else {
            agreementTitleView.setVisibility(View.VISIBLE);
            refreshAgreementText();
        }
    }

    @Override
    public void onActivityReenter(int i, Intent intent) {
        super.onActivityReenter(i, intent);
    }

    public HwProgressDialogInterface queryIssueMoneyDialog;

    public HwProgressDialogInterface waitingDialog;

    public HwProgressDialogInterface queryProgressDialog;

    public boolean hasOpenedCard;

    public int payResultCode;

    public String invitationCodes;

    public boolean isForeground;

    public int issueStep;

    public boolean isCardBlocked = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        super.onActivityResult(requestCode, resultCode, safeIntent);
        isMultiPayMode = false;
        LogC.i(TAG, "onActivityResult request : " + requestCode + " result : " + resultCode);

        if (100 == requestCode && 1024 == resultCode) {
            handleJdPayResult(safeIntent);
        } else if (100 == requestCode) {
            handlePayResult(resultCode, safeIntent);
        } else if (101 == requestCode && isSpecialResultCode(resultCode)) {
            handleDialogResult(resultCode);
        } else if (1004 == requestCode) {
            handleSelectedCoupon(resultCode, safeIntent);
            // couponRedeemed is read after handleSelectedCoupon has run, so the state set by that
            // call decides whether the coupon view is reset.
            if (couponRedeemed) {
                updateCouponState(false);
            }
        } else if (601 == requestCode) {
            handleAuthResult(resultCode);
        } else if (500 == requestCode) {
            handleChildAccountResult(resultCode);
        } else {
            handleActivityResult(requestCode, resultCode, safeIntent);
        }
    }

    @Override
    public void onBackPressed() {
        LogC.i(TAG, "onBackPressed");
        if (null != progressFragment && progressFragment.isAdded()) {
            return;
        }

        if (null != payMethodFragment && payMethodFragment.isRetryCountingDown()) {
            LogC.i(TAG, "CountDownTime is count and cannot back");
            return;
        }

        if (payMethodFragment != null && payMethodFragment.isVisible()) {
            resetPayMethodView();
            backFromPayMethod();
        } else if (null != realNameFragment && realNameFragment.isVisible()) {
            hideFragmentAndShowTitle(realNameFragment);
        } else if (isNoPrePayCard && !hasOpenedCard && !isAutoBindSkipped) {
            showPrivilegeRemainFragment();
        } else {
            super.onBackPressed();
            if (!isFromWallet && !isCardSelected && isAccountBound) {
                handleBackPressed();
            } else {
                finish();
            }
        }
    }

    @Override
    @HAInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The pay dialog state is set asynchronously, once the stop-service status returns;
        // isChecked is captured for that callback.
        stopServiceManager.queryStopServiceStatus(issuerId, result -> {
            setPayDialogState(isChecked, result);
        });
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @Override
    @HAInstrumented
    public void onClick(final View view) {
        int viewId = view.getId();

        // Recharge amount selection runs before the double-click filter, so every tap on an amount
        // button updates the amount; only the actions below are debounced.
        if (rechargeBtnManage.isRechargeButtonId(viewId)) {
            couponApplicable = true;
            amountLimitView.setTextColor(getResources().getColor(R.color.emui_color_text_primary));
            if (isCardBlocked && initialized && !isAutoBindSkipped) {
                OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), true);
            }
            refreshIssueMoney(viewId, rechargeBtnManage.getSelectedMoney());
        }

        // Click instrumentation is reported on this early return as well as at the end, so every
        // click is counted exactly once.
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogC.i(TAG, "viewID is DoubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (getConfirmButton().getId() == viewId || R.id.bt_pre_pay_openCard == viewId
                || R.id.nfc_add_bus_card_btn_open == viewId) {
            startOpenCard("clickActivate");
        } else if (R.id.rl_recharge_notice == viewId) {
            // Only the first notice is opened. An empty or null list opens nothing, but the
            // announce event is still reported.
            if (!ListUtils.isEmpty(cardNotices)) {
                goIntoWebview(cardNotices.get(0).getTitle(), cardNotices.get(0).getClickUrl());
            }
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_BindCard_Announce", issuerId);
        } else if (R.id.nfc_add_bus_card_btn_cancel == viewId) {
            onBackPressed();
        } else {
            handleViewClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Texts are reset only on a locale change. Buttons, card image size and the recharge
        // amount are refreshed on every configuration change. The confirm label rule matches
        // initViewsAndQueryOrders; keep both the same.
        if (isLocaleChanged()) {
            setTitle(getTitleResId());
            showCardContent();
            setTextIfNotNull(amountLimitView, R.string.transportation_recharge_amount);
            setTextIfNotNull((TextView) findViewById(R.id.add_buscard_activity_coupon_title), R.string.transportation_coupon);
            setTextIfNotNull((TextView) findViewById(R.id.open_card_payment_type_des), R.string.transportation_payment_mode);
            setTextIfNotNull((TextView) findViewById(R.id.tv_bank_pay), R.string.transportation_nol_card_pay_bank_global);
            setTextIfNotNull((TextView) findViewById(R.id.tv_cash_pay), R.string.transportation_nol_card_pay_cash_global);
            refreshCouponDiscount();
            updateServiceAmountDesc();
            BusCardCommonUtil.initServiceFeeView(context, commission, serviceFeeLayout, true);
            if (cardVisible || isCardIssued || isCollectRealNameSwitch) {
                getConfirmButton().setText(getString(R.string.nfc_next_step));
            } else {
                getConfirmButton().setText(getString(R.string.nfc_bind_bus_card_sure_open));
            }
            if (null != noticeLayout) {
                ((ImageView) noticeLayout.findViewById(R.id.iv_notice_arrow))
                        .setImageDrawable(getResources().getDrawable(R.drawable.nfc_carrera_card_list_arrow));
            }
        }
        if (null != rechargeBtnManage) {
            rechargeBtnManage.initButtons();
        }
        if (null != cardFaceView) {
            cardFaceView.setBigScreenCardImageSize();
        }
        refreshRechargeAmount();
        notifyProgressFragmentConfigChanged(newConfig);
        restoreRealNameFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initMultiConditions runs before setupActivity and initData, so the conditions exist when
        // those steps run. dialogStartTime is taken just before the loading dialog appears.
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        setNavBarColor(getResources().getColor(R.color.nfc_bind_card_bottom_bg));
        context = this;
        stopServiceManager = new TransStopServiceManager();
        initMultiConditions();
        setupActivity();
        createProgressDialogs();
        dialogStartTime = System.currentTimeMillis();
        showProgress(queryIssueMoneyDialog, getLoadingText(), false, null);
        OpenCardUtil.checkNxpSpace(context, nxpSpaceCallback);
        if (ExpandReportUtil.getInstance().isEnabled()) {
            ExpandReportUtil.reportStart(this, new SafeIntent(getIntent()).getBooleanExtra("start_from_wallet", false));
        }
        // bi埋点
        reportToBi();
        showAccountLoginIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != scheduleTask) {
            scheduleTask.release();
        }

        if (null != localHandler) {
            localHandler.removeCallbacksAndMessages(null);
            localHandler = null;
        }
        noticeCallback = null;
        EventBus.getDefault().unregister(this);

        dismissProgressDialog(issueProgressDialog);
        dismissProgressDialog(bindingDialog);
        dismissProgressDialog(waitingDialog);
        dismissProgressDialog(queryProgressDialog);
        dismissProgressDialog(progressDialog);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.i(TAG, "BindBusCardAddActivity,onHomeRetrunArrowClick");

        if (null != progressFragment && progressFragment.isAdded()) {
            return;
        }

        if (null != payMethodFragment && payMethodFragment.isRetryCountingDown()) {
            LogC.i(TAG, "CountDownTime is count and cannot back");
            return;
        }

        if (null != payMethodFragment && payMethodFragment.isVisible()) {
            resetPayMethodView();
            backFromPayMethod();
        } else if (null != realNameFragment && realNameFragment.isVisible()) {
            NfcCommonUtil.hideKeyboard(this);
            hideFragmentAndShowTitle(realNameFragment);
        } else if (isNoPrePayCard && !hasOpenedCard && !isAutoBindSkipped) {
            showPrivilegeRemainFragment();
        } else {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_BindCard_Back", issuerId);
            super.onHomeRetrunArrowClick();
            if (!isFromWallet && !isCardSelected && isAccountBound) {
                handleBackPressed();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Only when leaving multi-window mode, and only if the tagged progress fragment is found
        // in the platform fragment manager, is its intro refreshed.
        if (!isInMultiWindowMode) {
            if (null == getFragmentManager().findFragmentByTag("process_fragment")) {
                return;
            } else {
                ((BindBusCardProgressFragment) getFragmentManager().findFragmentByTag("process_fragment")).refreshIntro();
            }
        }
    }

    @Override
    public void onPause() {
        LogC.i(TAG, "BindBusCardAddActivity onPause");
        super.onPause();
        // For non-child accounts this always runs; for child accounts only while the pay page is
        // visible. The callback registered in initViewsAndQueryOrders is released here.
        if ((AccountComonUtil.isChildAccount() && isPayPageVisible) || !AccountComonUtil.isChildAccount()) {
            isForeground = false;
            ScheduleUtil.unregisterCallback();
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored real-name fragment wins. The pay method fragment is only reattached when
        // there is none. The payment list is queried again with the amount saved under
        // "payAmount", or 1 if it is missing.
        if (restoreRealNameFragment()) {
            return;
        }
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag("select_fragment_bind");
        if (mFragment == null) {
            return;
        }
        if (mFragment instanceof SelectPayMethodFragment) {
            payMethodFragment = (SelectPayMethodFragment) mFragment;
            payMethodFragment.setHuaweiPayManager(payViewManager, this);
        }
        int payAmount = new SafeBundle(savedInstanceState).getInt("payAmount", 1);
        payViewManager.queryPaymentList(payAmount);
    }

    @Override
    public void onResume() {
        LogC.i(TAG, "BindBusCardAddActivity onResume");
        // This work runs before super.onResume. isDiscount is one-shot: it is cleared once the
        // unfinished-order query starts.
        if (trafficCardInfo != null && cardFaceView != null) {
            LogC.log(TAG, "BindBusCardAddActivity startCacheCardProductInfoItem", false);
            startCacheCardProductInfoTask();
        }
        if (isDiscount) {
            startQueryUnfinishedOrder();
            isDiscount = false;
        }
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("payAmount", payViewManager.getAmount());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        LogC.i(TAG, "BindBusCardAddActivity onStop");
        dialogShowing = true;
        super.onStop();
        CHRHianalyticsUtil.startDumpInfoReportWithDump(getApplicationContext(), TAG, 2, issuerId, cardId);
    }

    @Override
    public void onWXPayCancel() {
        onPayCanceled(2);
    }

    @Override
    public void onWXPayComplete(PayResp payResp) {
        LogC.i(TAG, "onWXPayComplete " + (null == payResp ? "failed" : payResp.errCode));
    }

    @Override
    public void onWXPayFail(int failReason) {
        onPayFailed(2, failReason);
    }

    @Override
    public void onWXPaySuccess() {
        LogC.i(TAG, "BindBusCardAddActivity onWXPaySuccess, user pay success");
        afterPaySuccess(2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // No-prepay issuers skip all focus handling, including the isCardActive update.
        if (IssuerInfoUtils.isNoPrePayCardById(this, issuerId)) {
            LogTransUtil.logWarn(TAG, "onWindowFocusChanged no deal.");
            return;
        }
        boolean isToFun = false;
        isCardActive = !hasFocus;
        // The delayed 102 message is posted only while foreground, after onStop has set
        // dialogShowing, while a WeChat pay request is pending and an order and logic API exist.
        // The log's hasFocus and isFinish labels print isForeground and dialogShowing.
        if (isForeground && dialogShowing && WXPayManager.getInstance().isRequest() && !TextUtils.isEmpty(issuerId)
                && trafficOrder != null && cardOperateLogicApi != null) {
            isToFun = true;
        }

        LogC.i(TAG, "BindBusCardAddActivity onWindowFocusChanged, isToFun=" + isToFun + ", hasFocus=" + isForeground
                + ", isFinish=" + dialogShowing);

        if (isToFun) {
            LogC.i(TAG, "user issuer to set handler");
            localHandler.sendEmptyMessageDelayed(102, 300L);
        }
    }

    /**
     * The parsed pay result replaces resultCode only when it is numeric; otherwise the code from
     * the caller is kept for logging and reporting. applyOrderNo always receives the parsed
     * string, whatever the outcome. Only the cancel and failure branches reach the scene report at
     * the end; "0" and "-1" return before it.
     */
    public final void handlePayResult(int resultCode, Intent intent) {
        String decryptResultInfo = ParseDataUtil.parsePayResult(intent, trafficOrder);
        try {
            resultCode = Integer.parseInt(decryptResultInfo);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "BindBusCardAddActivity onActivityResult, NumberFormatException");
            HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult, NumberFormatException");
        }
        applyOrderNo = decryptResultInfo;
        this.payResultCode = resultCode;
        LogC.i(TAG, "BindBusCardAddActivity onActivityResult, result=" + decryptResultInfo);
        HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult, result=" + decryptResultInfo);
        // With no trafficOrder, a "0" result marks the city as changed and applies the issue order
        // instead of opening the card. Any other result goes on to the normal branches below while
        // the order is still null.
        if (null == trafficOrder) {
            CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(resultCode)
                    .setResultDesc("issue trafficOrder is null").report();
            uploadOpenCardLog(issuerId, "1400", "pay issue card money,hwpay," + decryptResultInfo
                    + ",issue trafficOrder is null");
            if ("0".equals(decryptResultInfo)) {
                isCityChanged = true;
                applyIssueOrder();
                return;
            }
        }

        String eventDesc;
        String eventId;
        String errorCode;
        // On success, the sign start time and the order create start time are stamped just before
        // openCardAfterRoute, so both timers start together.
        if ("0".equals(decryptResultInfo)) {
            timeRecord.setSignStartTime(System.currentTimeMillis());
            timeRecord.setOrderCreateStartTime(System.currentTimeMillis());
            openCardAfterRoute(false);
            return;
        } else if ("-1".equals(decryptResultInfo)) {
            refreshOpenCardState();
            return;
        } else if ("30000".equals(decryptResultInfo)) {
            LogC.i(TAG, "BindBusCardAddActivity onActivityResult, pay canceled");
            HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult, pay canceled");
            reportIssueCardProcessBI("HuaweiPayActivity", "pay_canceled");
            cleanPreInstallCard(true, "Delete card because cleanPreInstall, onActivityResult pay canceled, result is : " + decryptResultInfo
                    + ", from BindBusCardAddActivity");
            eventDesc = "cancel";
            eventId = "Wallet_001003002";
            errorCode = "-2";
        } else {
            uploadOpenCardLog(issuerId, "1400", "pay issue card money,hwpay," + decryptResultInfo);
            eventDesc = "BindBusCardAddActivity onActivityResult, pay failed";
            HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult, pay failed");
            CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(resultCode)
                    .setResultDesc("BindBusCardAddActivity onActivityResult, pay failed").report();
            cleanPreInstallCard(false, "Delete card because cleanPreInstall, onActivityResult pay failed, result is : " + decryptResultInfo
                    + ", from BindBusCardAddActivity");
            eventId = "Wallet_001003001";
            errorCode = null;
        }
        HianalyticsUtil.reportSceneEvent(sceneInfo, eventId, resultCode, null,
                "BindBusCardAddActivity onActivityResult " + eventDesc, errorCode);
    }

    public final void backFromPayMethod() {
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_PayMethod_Back", issuerId);
        // Returns to the real-name page only when real-name collection is on and that fragment
        // exists; otherwise it just hides the pay method fragment. commitAllowingStateLoss keeps
        // the commit from throwing after state has been saved.
        if (null != issuerCollectRealName && isCollectRealNameSwitch && null != realNameFragment) {
            setTitle(R.string.transportation_ride_code_auth_title);
            getSupportFragmentManager().beginTransaction().hide(payMethodFragment).show(realNameFragment).commitAllowingStateLoss();
        } else {
            hideFragmentAndShowTitle(payMethodFragment);
        }
    }

    /**
     * The field is set at once on the calling thread, but the view update is posted to the UI
     * thread. skipped must not be null, since unboxing it throws.
     */
    public final void setAutoBindSkipped(Boolean skipped) {
        isAutoBindSkipped = skipped;
        UIUtil.runOnUiThread(() -> {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), !skipped);
        });
    }

    public final void initMultiConditions() {
        LogC.i(TAG, "BindBusCardAddActivity multiCondition, begin");
        // sendRefreshMessage and refreshLabels run as the completion actions of these two
        // conditions.
        cardInfoCondition = new MultiCondition(191, () -> {
            sendRefreshMessage();
        });
        activityCondition2 = new MultiCondition(200, () -> {
            refreshLabels();
        });
    }

    /**
     * All three stored values must be non-empty, and the code must be unexpired and not already
     * contained in invitationCodes, which must be non-null here. Codes are joined with "|": adding
     * "B" to "A" gives "A|B". The existence check is a substring test on the joined string.
     */
    public final void saveInvitationCode() {
        String issueIdKey = ParseDataUtil.buildSpKey(issuerId, "issuerId");
        String expriedDateKey = ParseDataUtil.buildSpKey(issuerId, "expiredDate");
        String codeKey = ParseDataUtil.buildSpKey(issuerId, "activityCode");
        String expriedDateStr = NFCPreferences.getInstance(context).getString(expriedDateKey, "");
        String issueIdStr = NFCPreferences.getInstance(context).getString(issueIdKey, "");
        String codeStr = NFCPreferences.getInstance(context).getString(codeKey, "");
        if (TextUtils.isEmpty(expriedDateStr) || TextUtils.isEmpty(issueIdStr) || TextUtils.isEmpty(codeStr)) {
            LogC.i(TAG, "dealInvitationSpData param is null");
        } else if (this.invitationCodes.contains(codeStr)) {
            LogC.i(TAG, "dealInvitationSpData code is exist");
        } else if (TransportDateUtil.isNotExpired(expriedDateStr)) {
            LogC.i(TAG, "dealInvitationSpData code add sucess");
            if (StringUtil.isEmpty(this.invitationCodes, true)) {
                this.invitationCodes = codeStr;
            } else {
                this.invitationCodes = this.invitationCodes + "|" + codeStr;
            }
        }
    }

    public final void initViewsAndQueryOrders() {
        if (cardVisible || isCardIssued || isCollectRealNameSwitch) {
            getConfirmButton().setText(getString(R.string.nfc_next_step));
        } else {
            getConfirmButton().setText(getString(R.string.nfc_bind_bus_card_sure_open));
        }
        // isAutoQuery records whether the pay method dialog was already shown before the
        // unfinished-order query starts.
        isAutoQuery = isPayMethodDialogShown();
        amountInfoIcon = (ImageView) findViewById(R.id.amount_info);
        amountInfoIcon.setOnClickListener(this);

        HianalyticsSceneInfo info = HianalyticsUtil.createSceneInfo("Wallet_007001", issuerId, 0);
        info.setSceneId("Wallet_07");
        HianalyticsUtil.setEndTime(info);

        // The release-lock callback is registered before the unfinished-order query starts, and it
        // is released again in onPause.
        ScheduleUtil.registerCallback(this);
        final String logicFlowNo = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished issue order , card issue is "
                + issuerId + ", from BindBusCardAddActivity";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 0, false, noticeCallback, logicFlowNo);
    }

    /**
     * Cancelling the issue-money query finishes the activity.
     */
    public final void onQueryIssueMoneyCancel(DialogInterface dialogInterface) {
        LogC.i(TAG, "onCreate, cancel queryIssueMoney");
        reportIssueCardProcessBI("BindBusCardAddActivity", "get_issue_cost_canceled");
        finish();
    }

    public int couponDiscount;

    public String swipeRechargeOrderDesc;

    public boolean hasUnavailableCoupon;

    public CouponViewVisibilityListener couponVisibilityListener;

    public String promotionChannel;

    /**
     * Lower bound shown in the custom-amount limit message when the card is blocked.
     */
    public int custAmtMin;

    /**
     * Upper bound shown in the custom-amount limit message when the card is blocked.
     */
    public int custAmtMax;

    public String giftType;

    public String sourceChannel;

    public boolean isPayRequested = false;

    public boolean isPayCompleted = false;

    public int getPayTypeScene = 1;

    /**
     * Keeps the NFC state receiver from being registered twice when the open button is pressed
     * again.
     */
    public boolean isReceiverRegistered = false;

    public final void initRechargeBtnManage() {
        // currencyBean and issuerId must be set before this runs. The currency symbol is read at
        // once.
        rechargeBtnManage = new RechargeBtnManage(this,
                (LinearLayout) findViewById(R.id.amounts_layout), currencyBean.getCurrencySymbol(),
                "OpenCard", issuerId);
        rechargeBtnManage.setClickListener(this);
        // Turns off automatic amount selection, so the user's first choice or the pay-method
        // switch sets the amount.
        rechargeBtnManage.setSkipAutoSelect(true);
        rechargeBtnManage.setOnCustAmtTextChangeListener(new OnCustAmtTextChangeListener());
        rechargeBtnManage.setOnCustAmtFocusChangeListener(new OnCustAmtFocusChangedListener());
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        // An empty or "h5Channel" source reports the plain channel. Any other source only adds H5
        // fields when bizType is 11.
        if (StringUtil.isEmpty(sourceChannel, true) || "h5Channel".equals(sourceChannel)) {
            map.put("channel", channel);
        } else if (bizType == 11) {
            LogC.info(TAG, "BindBusCardAddActivity,report H5 success!");
            map.put("activityCode", h5ActivityCode);
            map.put("channel", sourceChannel);
        }
        // Written after the H5 branch, so an open activity card's code replaces any H5 activity
        // code already in the map.
        if (!TextUtils.isEmpty(activityCode) && isActivityCardOpen) {
            map.put("activityCode", activityCode);
        }
        map.put("issue_id", issuerId);
        LogTransUtil.reportToBi(TAG, map);
    }

    public class OnCustAmtTextChangeListener implements RechargeBtnManage.OnCustAmtTextChangeListener {
        private OnCustAmtTextChangeListener() {
        }

        public void onCustAmtTextChange(boolean enabled) {
            BindBusCardAddActivity.applyCustAmtTextChange(BindBusCardAddActivity.this, enabled);
        }

        @Override
        public void onCustAmtTextChanged(boolean isEnable)
        {
            setPayButtonEnabled(BindBusCardAddActivity.this, isEnable);
        }
    }

    /**
     * CheckOrderTask is a shared instance. Each call overwrites the issuer, card, context and
     * callbacks set by any earlier caller.
     */
    public final CheckOrderTask buildCheckOrderTask() {
        CheckOrderTask instance = CheckOrderTask.getInstance();
        instance.setLogicApi(cardOperateLogicApi);
        instance.setIssuerId(issuerId);
        instance.setContext(this);
        instance.setCallback(this);
        instance.setCardNumber(cardId);
        instance.setOrderCallback(trafficOrderCallback);
        return instance;
    }

    /**
     * Moves on to the bind-success page whatever return code the status change gave. The code is
     * only logged.
     */
    public final void onActivityCardStatusChanged(int cardType, ChangeActivityCardStatusResponse changeActivityCardStatusResponse) {
        LogTransUtil.logWarn(TAG, "issueTrafficCardSuccess, set noPrePay activity card status:" + changeActivityCardStatusResponse.getReturnCode());
        jumpToBindSuccess(cardType);
    }

    public final void updateUiOnMainThread() {
        runOnUiThread(BindBusCardAddActivity.this::showPrivilegeSimpleFragment);
    }

    /**
     * 0 counts as success, -2 as a user cancel, and any other code as a failure. 7 is passed as
     * the pay type on every path.
     */
    public final void handleJdPayResult(Intent intent) {
        String stringExtra = new SafeIntent(intent).getStringExtra("jdpay_Result");
        int handleJDPayResult = JDPayManager.getInstance().handleJDPayResult(stringExtra);
        if (handleJDPayResult == 0) {
            afterPaySuccess(7);
        } else if (-2 == handleJDPayResult) {
            onPayCanceled(7);
        } else {
            onPayFailed(7, handleJDPayResult);
        }
    }

    /**
     * Opens the card only when it is bound and auto bind was not skipped.
     */
    public final void autoBindCardIfAllowed() {
        if (isCardBound && !isAutoBindSkipped) {
            LogTransUtil.logWarn(TAG, "onAllowCardOpening, auto bind card...");
            startOpenCard("noPrePayPromoCardAutoBind");
        }
    }

    /**
     * For no-prepay cards, refills activityCode, freeCardId and giftType from saved promo cards
     * when any of the three is empty. It does nothing if all three are already set.
     */
    public final void reloadNoPrePayPromoData() {
        if (!isNoPrePayCard) {
            return;
        }
        if (!TextUtils.isEmpty(activityCode) && !TextUtils.isEmpty(freeCardId) && !TextUtils.isEmpty(giftType)) {
            return;
        }
        TACardInfo taCardInfo = NoPrePayCardUtil.getTaCardInfo(issuerId);
        if (taCardInfo == null) {
            LogC.info(TAG, "noPrePayPromoCardDataProofreading, taCardInfo is null");
            return;
        }
        // When several saved promo cards match this issuer, findAny may return any one of them.
        Optional<CardListItem> findAny = new PromoCardOperate().loadPromoCardsFromSp().stream()
                .filter(BindBusCardAddActivity.this::isSameIssuer).findAny();
        // Only a gift card item changes the fields. Any other match leaves them as they were.
        if (findAny.isPresent() && (findAny.get() instanceof GiftCardListItem)) {
            GiftCardListItem giftCardListItem = (GiftCardListItem) findAny.get();
            activityCode = giftCardListItem.getActivityCode();
            freeCardId = giftCardListItem.getFreeCardId();
            giftType = giftCardListItem.getGiftType();
            // The activity-card flag stays off when the page was reached from the bind bus card
            // page.
            isActivityCardOpen = (!TextUtils.isEmpty(activityCode) && !"from_view_bind_bus_card_page".equals(fromView));
        }
        LogC.debug(TAG, "noPrePayPromoCardDataProofreading, reload promo card data, activityCode:" + activityCode + ", freeCardId:" + freeCardId + ", gift:" + giftType);
        // Logs whether all three promo fields are now filled.
        LogC.info(TAG, "noPrePayPromoCardDataProofreading, reload promo card data:" + (!TextUtils.isEmpty(activityCode) && !TextUtils.isEmpty(freeCardId) && !TextUtils.isEmpty(giftType)));
    }

    public void setScrollView(View view) {
        rootView = view;
    }

    public final void setCouponVisibilityListener(CouponViewVisibilityListener couponVisibilityListener) {
        this.couponVisibilityListener = couponVisibilityListener;
    }

    public final void updateCouponVisibility() {
        final boolean showCoupon = shouldShowCouponEntry();
        // The listener only hears about changes when couponLayout exists. flCardFace must then be
        // non-null too.
        if (couponLayout != null) {
            couponLayout.setVisibility(showCoupon ? View.VISIBLE : View.GONE);
            if (couponVisibilityListener != null) {
                couponVisibilityListener.onVisibilityChanged(couponLayout.getVisibility(), flCardFace.getVisibility());
            }
        }
        if (unclaimedCouponPresenter != null) {
            unclaimedCouponPresenter.setCouponEntryVisible(showCoupon);
        }
    }

    public final void updateCouponLayoutVisibility(int couponLayoutVisibility, int mUnclaimedCouponLayoutVisibility) {
        LogC.info(TAG, "couponLayoutVisibility：" + couponLayoutVisibility + ", mUnclaimedCouponLayoutVisibility:" + mUnclaimedCouponLayoutVisibility, false);
        // The card holding the coupon rows stays visible while either coupon row is visible.
        if (couponLayoutVisibility == View.VISIBLE || mUnclaimedCouponLayoutVisibility == View.VISIBLE) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSwipeRechargeChange(SwipeRechargeChangeEvent swipeRechargeChangeEvent) {
        if (swipeRechargeChangeEvent == null || swipeRechargeSwitchView == null) {
            return;
        }
        // Set before setChecked, which can call the checked-change listener at once, so that
        // callback sees the change as coming from the event.
        isCustomRecharge = true;
        swipeRechargeSwitchView.setChecked(swipeRechargeChangeEvent.isRechargeEnabled());
    }

    public final void updateCustAmtLimitState(final boolean isCardBlocked) {
        this.isCardBlocked = isCardBlocked;
        // A blocked amount turns the confirm button off. Clearing the block only turns it back on
        // once the page is initialized and auto bind was not skipped.
        if (isCardBlocked) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), false);
            amountLimitView.setText(getString(R.string.transportation_cust_amt_limit, String.valueOf(custAmtMin), String.valueOf(custAmtMax)));
            amountLimitView.setTextColor(getResources().getColor(R.color.wallet_functional_red));
            rechargeBtnManage.setErrorBackground();
        } else {
            amountLimitView.setTextColor(getResources().getColor(R.color.emui_color_text_primary));
            amountLimitView.setText(getString(R.string.transportation_recharge_amount));
            if (initialized && !isAutoBindSkipped) {
                OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), true);
            }
        }
    }

    public final void setCouponCount(final int couponCount, final IssueMoney issueMoney) {
        if (issueMoney == null) {
            LogC.info(TAG, "BindBusCardAddActivity setCouponCount, issueMoney is null");
            return;
        }
        updateRechargeButtonCoupon(couponCount, issueMoney);
        // The coupon status comes from issueMoney's own count, not from the couponCount argument.
        // 3 means coupons are usable, 2 means only unusable coupons exist, and 1 means there are
        // none.
        final int couponCount2 = issueMoney.getCouponCount();
        final String format = "BindBusCardAddActivity setCouponCount, couponCount is " + couponCount2;
        LogC.info(TAG, format);
        HianalyticsUtil.reportEvent("Select_Coupon", format);
        if (couponCount2 > 0) {
            couponApplicable = true;
            couponPresenter.setCouponStatus(3);
            handleMoneyByCoupon(issueMoney.getBestCoupon());
        } else if (hasUnavailableCoupon) {
            couponPresenter.setCouponStatus(2);
        } else {
            couponPresenter.setCouponStatus(1);
        }
    }

    /**
     * The bizType argument decides between issue-only success and recharge failure. The bizType
     * field is what goes to the result page.
     */
    public final void dealIssueOrderSuccess(TACardInfo taCardInfo, int returnCode, int bizType,
                                            ErrorInfo errorInfo) {
        // With no card info, the result page reports a failed bind and the order is not handled
        // further.
        if (taCardInfo == null) {
            LogC.e(TAG, "dealIssueOrderSuccess queryAndHandleUnfinishedOrderCallback, " +
                    "taCardInfo is null");
            jumpToResultActivity(getResources()
                            .getString(R.string.nfc_traffic_bind_card_fail), returnCode,
                    getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay),
                    1, issuerId, this.bizType, true, true,
                    false, errorInfo);
            return;
        }

        // Card status 2 means the card was issued. A non-zero bizType then means the recharge part
        // of the order did not go through.
        if (2 == taCardInfo.getCardStatus()) {
            if (0 != bizType) {
                LogC.e(TAG, "dealIssueOrderSuccess queryAndHandleUnfinishedOrderCallback, " +
                        "issue success,but recharge fail");
                jumpToResultActivity(getString(R.string.nfc_bus_card_recharge_fail_dialog_content),
                        returnCode,
                        getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay),
                        1, issuerId, this.bizType, true, true,
                        true, errorInfo);
            } else {
                finishIssueSuccess(returnCode, errorInfo, false);
            }
        } else {
            LogC.e(TAG, "dealIssueOrderSuccess queryAndHandleUnfinishedOrderCallback, " +
                    "issue Traffic Card fail");
            jumpToResultActivity(getResources().getString(R.string.nfc_traffic_bind_card_fail),
                    returnCode,
                    getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay),
                    1, issuerId, this.bizType, true, true,
                    false, errorInfo);

        }
        // Reached on every path except the null-card-info one.
        reportIssueCardProcessBI("ShowBindBusResultActivity", "issue_failed");
    }

    public final void showCouponUnavailable() {
        couponApplicable = false;
        couponEnabled = false;
        couponFullMinusView.setVisibility(View.GONE);
        couponDescView.setVisibility(View.GONE);
        couponAmountView.setVisibility(View.VISIBLE);
        couponAmountView.setText(getString(R.string.transportation_not_available));
        couponAmountView.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
    }

    public final void initDuBaiButtons() {
        BindBusCardAddActivity bindBusCardAddActivity = this;
        DuBaiBtnManner duBaiBtnManner = new DuBaiBtnManner(context, (LinearLayout) findViewById(R.id.open_card_select_layout));
        duBaiBtnManner.setPaymentChangeListener(payMethod -> bindBusCardAddActivity.onPayMethodChanged(payMethod));
    }

    /**
     * "Online" shows the amount buttons and selects the first one. "Cash" hides them and drops the
     * recharge amount. Any other value only records payMode.
     */
    public final void onPayMethodChanged(String payMethod) {
        payMode = payMethod;
        if (TextUtils.equals(payMethod, "Online")) {
            amountLimitView.setVisibility(View.VISIBLE);
            rechargeBtnManage.setContainerVisibility(View.VISIBLE);
            rechargeBtnManage.selectFirstButton();
        } else if (TextUtils.equals(payMethod, "Cash")) {
            rechargeAmount = 0;
            amountDetailView.setRechargeAmount("");
            rechargeBtnManage.setContainerVisibility(View.GONE);
            amountLimitView.setVisibility(View.GONE);
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), true);
            // Without issueMoney or commission, the cash path stops before the real-pay amount is
            // updated, so the old text remains.
            if (issueMoney == null || commission == null) {
                return;
            }
            // Amounts are in fen. For example, an issue fee of 2000 plus a commission of 100 gives
            // 2100 fen, shown as 21.00.
            amountDetailView.setRealPayMoney(currencyBean.getCurrencySymbol()
                    + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuan(issueMoney.getIssueMoney() + commission.getFeeAsInt())));
        }
    }

    public final void refreshOpenCardState() {
        queryUnfinishedIssueOrder();
    }

    public final void submitTrafficOrder() {
        // The confirm start time is taken before the issue call, so the recorded duration includes
        // the whole request.
        timeRecord.setConfirmStartTime(System.currentTimeMillis());
        cardOperateLogicApi.issueTrafficCard(issuerId, trafficOrder, false, this);
    }

    public final void startOpenCard(String activityCradType) {
        LogC.info(TAG, "BindBusCardAddActivity clear and set time");
        // Clears earlier timings so this attempt's issue duration starts from now.
        timeRecord.clear();
        timeRecord.setIssueCardStartTime(System.currentTimeMillis());
        LogC.info(TAG, "BindBusCardAddActivity clear and set time over");
        if (WalletTaManager.getOrInitInstance(this).getTaInfo() == null) {
            LogC.info(TAG, "BindBusCardAddActivity taInit Error can not open card");
            HianalyticsUtil.reportEvent("taInit Analysis", "BindBusCardAddActivity taInit Error can not open card");
            showTaInitFailedDialog();
            return;
        }

        final TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this).getCardInfo(cardId);
        // Card status 2 means this card is already on the device. The user is told and the page
        // closes.
        if (taCardInfo != null && taCardInfo.getCardStatus() == 2) {
            LogTransUtil.reportError(TAG, "BindBusCardAddActivity onClick, card exist aready");
            ToastManager.show(context, getString(R.string.nfc_bind_bus_card_fail_conflict_detail, cardName));
            finish();
            return;
        }

        if (tryOpenCard(taCardInfo)) {
            LogC.info(TAG, "BindBusCardAddActivity onClick, card exist aready");
            return;
        }
        onClickOpenCardButton();
        final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // rechargeType is 1 when there is no recharge amount and 3 otherwise. The int is widened
        // to compare with 0.0.
        linkedHashMap.put("rechargeType", String.valueOf((rechargeAmount <= 0.0) ? 1 : 3));
        linkedHashMap.put("isCustomMoney", String.valueOf(rechargeBtnManage.isCustMoneySelected()));
        linkedHashMap.put("methodSource", activityCradType);
        linkedHashMap.put("mainChannel", mainChannel);
        linkedHashMap.put("subChannel", subChannel);
        if (!TextUtils.isEmpty(activityCode)) {
            linkedHashMap.put("activityCode", activityCode);
        }
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "Transportation_Function_Bind_Card_BindCard_Confirm", issuerId, linkedHashMap);
        LogTransUtil.reportToBi("Transportation_Function_Bind_Card_BindCard_Confirm", linkedHashMap);

    }

    public final void onClickOpenCardButton() {
        LogC.info(TAG, "BindBusCardAddActivity onClickOpenCardButton, " +
                "isGetPayTypeSuccess=" + isGetPayTypeSuccess);
        // Once pay types are loaded, opening continues at once. Otherwise they are fetched first,
        // behind a cancellable progress dialog.
        if (isGetPayTypeSuccess) {
            openRouterWithCallback();
        } else {
            showProgressDialog(bindingDialog, getString(R.string.nfc_loading),
                    true, (dialog) -> onPayTypeDialogCancel(dialog));
            // Marks this pay-type fetch as started by the open button.
            getPayTypeScene = 2;
            boolean hasNFCAutoOpen;
            try {
                hasNFCAutoOpen = openNfcIfNeeded();
            } catch (TrafficCardOperateException e) {
                LogC.info(TAG, "check nfc auto open exception");
                hasNFCAutoOpen = false;
            }
            LogC.info(TAG, "BindBusCardAddActivity onClickOpenCardButton, " +
                    "hasNFCAutoOpen=" + hasNFCAutoOpen);
            // While NFC is being turned on, the receiver listens for adapter state changes instead
            // of fetching pay types straight away.
            if (hasNFCAutoOpen) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
                EnableNfcResultReceiver enableNfcResultReceiver = new EnableNfcResultReceiver();
                if (context != null && !isReceiverRegistered) {
                    context.registerReceiver(enableNfcResultReceiver, intentFilter);
                    isReceiverRegistered = true;
                }
                initNfcStatusHandler(enableNfcResultReceiver);
            } else {
                ThreadPoolFactory.executeByType(10010,
                        TAG, "onClickOpenCardButton", getPayTypeRunnable);
            }
        }
    }

    public final void setCardDetail() {
        if (issuerInfo == null) {
            LogC.info(TAG, "setCardDetail info is null ", false);
            return;
        }
        String cardDetail = issuerInfo.getDescription();
        // A missing or blank description leaves the card face as it was.
        if (StringUtil.isEmpty(cardDetail, true)) {
            LogC.info(TAG, "setCardDetail description is null ", false);
            return;
        }
        cardFaceView.setCardDetail(cardDetail);
    }

    public void updateCouponDisplay() {
        // issueMoney must be non-null here. It is dereferenced before any check.
        final ServiceCouponInfo bestCoupon = issueMoney.getBestCoupon();
        if (couponEnabled && bestCoupon != null) {
            // Type "2" coupons always qualify. Type "0" coupons qualify only while couponState is
            // non-zero.
            if ((couponState != 0 && TextUtils.equals(bestCoupon.getCouponType(), "0"))
                    || TextUtils.equals(bestCoupon.getCouponType(), "2")) {
                // The discount applies only once the balance reaches the threshold. For example, a
                // 1000 threshold with a 200 discount applies to a 1500 balance but not to a 900
                // one.
                if (balanceAmount >= couponThreshold) {
                    couponFullMinusView.setText(getString(R.string.transportation_coupon_full_minus,
                            formatMoney(couponThreshold), formatMoney(couponDiscount)));
                    couponFullMinusView.setVisibility(View.VISIBLE);
                    setMoneyWithCoupon();
                    if (!StringUtil.isEmpty(bestCoupon.getCouponTag(), true)) {
                        couponDescView.setText(bestCoupon.getCouponTag());
                        couponDescView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Below the threshold, the coupon line is cleared and the plain amount is shown.
                amountDetailView.setCoupon("");
            }
            refreshAmountDisplay();
            return;
        }
        amountDetailView.setCoupon("");
        refreshAmountDisplay();
    }

    /**
     * Returns true if any order's amount field equals "2". A null order or a null list gives
     * false.
     */
    public final boolean hasPaidOrder(TrafficOrder trafficOrder) {
        boolean hasPaidOrder = false;
        if (trafficOrder != null) {
            List<QueryOrder> trafficCardOrderList = trafficOrder.getQueryOrderList();
            if (trafficCardOrderList == null) {
                return false;
            }
            for (QueryOrder queryOrder : trafficCardOrderList) {
                if (queryOrder != null && "2".equals(queryOrder.getAmount())) {
                    hasPaidOrder = true;
                }
            }
        }
        return hasPaidOrder;
    }

    public final void sendIssueMessage(String obj) {
        Message message = localHandler.obtainMessage();
        message.obj = obj;
        // Message code 113 carries the issue text to the main-thread handler.
        message.what = 113;
        localHandler.sendMessage(message);
    }

    // Adds the swipe-recharge signing fields to the order when swipe recharge is switched on.
    public final void fillSwipeRechargeSignInfo(int payMethod, ApplyOrderInfo applyOrderInfo) {
        if (!swipeRechargeChecked) {
            return;
        }
        // Pay method 2 adds the user id. Pay method 3 adds an order description, with a default
        // text used and kept when none is set.
        if (payMethod == 2) {
            applyOrderInfo.setUserId(PayAccountManager.getInstance().getUserId(context));
        }
        if (payMethod == 3) {
            if (TextUtils.isEmpty(swipeRechargeOrderDesc)) {
                swipeRechargeOrderDesc = getString(R.string.transportation_swiperecharge_unpay_sign_order_desc_default);
            }
            applyOrderInfo.setOrderDesc(swipeRechargeOrderDesc);
        }
        // Order type and swipe flag are set for every pay method once swipe recharge is on.
        applyOrderInfo.setOrderType(2);
        applyOrderInfo.setSwipeRechargeFlag("true");
    }

    /** Huawei Pay was cancelled by the user. */
    @Override
    public void onCancel() {
        onPayCanceled(18);
    }

    /** Huawei Pay is still processing; its outcome arrives later through onPayResult. */
    @Override
    public void onPayProcessing(int resultCode, String resultMessage) {
        LogC.info(TAG, "onPayProcessing resultCode=" + resultCode);
    }

    @Override
    public void onPayRequested(int payType, boolean couponEnabled) {
        LogC.info(TAG, "onSelectedCallback paymethod is:" + payType);
        // Clearing the order and the pay flags means a newly chosen method starts a new order
        // instead of reusing the last one.
        trafficOrder = null;
        WXPayManager.getInstance().setIsRequest(false);
        reportPayMethodConfirm(payType);
        isPayRequested = false;
        isPayCompleted = false;
        this.payType = payType;
        this.couponEnabled = couponEnabled;
        promotionChannel = PayChannelUtil.getPromotionId(payType, promotionInfos);
        LocationManager locationManager = (LocationManager) getSystemService("location");
        boolean thirdInvokeToPay = isThirdInvokeToPay();
        // The GPS guide dialog applies only to the three listed issuers. issuerId must be non-null
        // here.
        if (shouldShowGpsGuide(thirdInvokeToPay, locationManager.isProviderEnabled("gps"))
                && (issuerId.equals("90000029") || issuerId.equals("t_yt_lnt") || issuerId.equals("t_yt_lnt_mot"))) {
            showGpsGuideDialog(thirdInvokeToPay, payType);
        } else {
            onPayMethodSelected(payType);
        }
    }
    public static final int REQUEST_CODE_1 = 1;

    public Handler handler3;

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity in memory.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<BindBusCardAddActivity> activityRef;

        public LocalHandler(@NonNull Looper looper, BindBusCardAddActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * False when no card info is loaded; only modes 20 and 22 count.
         */
        public boolean isCardModeSupported(BindBusCardAddActivity activity) {
            if (activity.trafficCardInfo == null) {
                return false;
            }
            if (activity.trafficCardInfo.getMode() == 20) {
                return true;
            }
            return activity.trafficCardInfo.getMode() == 22;
        }

        /**
         * Uses the same mode test as isCardModeSupported. Those modes cancel; anything else,
         * including missing card info, marks the card as opening and resumes its unfinished order.
         */
        public void handleCardModeCheck(BindBusCardAddActivity activity) {
            if (activity.trafficCardInfo != null
                && (activity.trafficCardInfo.getMode() == 20 || activity.trafficCardInfo.getMode() == 22)) {
                activity.onCancel();
            } else {
                activity.cardOpening = true;
                activity.startOpenCard();
            }
        }

        public final void dispatchOtherMessage(BindBusCardAddActivity activity, Message message) {
            switch (message.what) {
                case 1008:
                    BindBusCardAddActivity.applyCustAmtSwitch(activity, (CustAmtSwitch) message.obj);
                    break;
                case 113:
                    BindBusCardAddActivity.dismissRechargeProgress(activity,
                            BindBusCardAddActivity.getLoadingDialog(activity));
                    NFCPreferences.getInstance(activity).putString("cardDetail_url", (String) message.obj);
                    QueryDicUtil.openCardDetail(activity, (String) message.obj, activity.trafficCardInfo);
                    break;
                case 999:
                    BindBusCardAddActivity.closeWaitDialog(activity, activity.progressDialog2);
                    break;
                case 888:
                    LogC.info(BindBusCardAddActivity.getLogTag(),
                            "BindBusCardAddActivity:handler:HANDLE_HAS_UNFINISHED_ORDER");
                    BindBusCardAddActivity.resetOpenCardState(activity);
                    break;
                // message.obj must be a non-null Float here, because unboxing null throws.
                case 106:
                    BackgroundAlphaUtil.setBackgroundAlpha(activity, (Float) message.obj);
                    break;
                case 107:
                    if (message.obj != null) {
                        BindBusCardAddActivity.callHandleCardInfoResult(activity, (Map) message.obj);
                    }
                    break;
                default:
                    handleCardStatusMessage(activity, message);
                    LogC.errorWithFlagRaw(BindBusCardAddActivity.getLogTag(),
                            "BindBusCardAddActivity:handler:handleMessage3 default", false);
                    break;
            }
        }

        public final void dispatchMessage(BindBusCardAddActivity activity, Message message) {
            switch (message.what) {
                case 111:
                    // Task 8 is completed before the payload is checked, so a null or empty
                    // benefit list still advances activityCondition2.
                    activity.activityCondition2.completeTask(8);
                    if (message.obj == null) {
                        return;
                    }
                    List benefits = (List) message.obj;
                    if (benefits.isEmpty()) {
                        return;
                    }
                    activity.handleIssuerExtraList(benefits);
                    break;
                case 102:
                    handleWindowFocus(activity);
                    break;
                default:
                    LogC.errorWithFlagRaw(BindBusCardAddActivity.getLogTag(),
                            "BindBusCardAddActivity:handler:handleMessage2 default", false);
                    // Codes other than 111 and 102 are logged here and then passed on. Those not
                    // handled there either end in handleCardStatusMessage.
                    dispatchOtherMessage(activity, message);
                    break;
            }
        }

        @SuppressWarnings("checkstyle:MethodLength")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindBusCardAddActivity activity = this.activityRef.get();

            if ((activity == null) || activity.isFinishing()) {

                LogC.warn(getLogTag(), "activity is null", false);

                return;
            }
            LogTransUtil.logWarn(getLogTag(), "handleMessage, what:" + msg.what);

            switch (msg.what) {
                case 104:
                    if (this.isCardModeSupported(activity)) {
                        showErrorTip(activity, activity.getErrorMessage(104));
                    } else {
                        handleCardModeCheck(activity);
                    }
                    break;
                case 103:
                    this.handleCardModeCheck(activity);
                    break;
                case 105:
                    dismissBindingDialog(activity, activity.bindingDialog);
                    // arg1 carries the result of getting the pay type. Any nonzero value shows the
                    // failure text instead of loading.
                    int returnCode = msg.arg1;
                    LogC.info(getLogTag(), "BindBusCardAddActivity:handler:HANDLE_CLOSE_GET_PAY_TYPE_RESULT"
                        + ", returnCode=" + returnCode);
                    if (0 != returnCode) {
                        showErrorTip(activity, activity.getString(R.string.nfc_get_pay_type_failed));
                    } else {
                        activity.openRouterWithCallback();
                    }
                    break;
                // Multi-thread results are prepared before the privilege fragment is shown and the
                // presenter attached.
                case 41:
                    LogC.info(getLogTag(), "BindBusCardAddActivity:handler:WAIT_MULTI_THREAD_DONE");
                    activity.showCardContent();
                    activity.showPrivilegeSimpleFragment();
                    activity.refreshBenefitsView();
                    activity.showPrivilegeRemainFragment();
                    break;
                case 204:
                    // msg.obj must be a CardProductInfoItem, or the cast throws
                    // ClassCastException.
                    showCardProduct(activity, (CardProductInfoItem) msg.obj);
                    activity.refreshCardFaceName();
                    break;
                default:
                    LogC.warn(getLogTag(), "BindBusCardAddActivity:handler:default", false);
                    // Calls the two-argument dispatchMessage of this handler, not
                    // Handler.dispatchMessage(Message).
                    this.dispatchMessage(activity, msg);
                    break;
            }
        }

        /**
         * Last step of the message chain. Codes not matched here are only logged.
         */
        public final void handleOrderMessage(BindBusCardAddActivity activity, Message msg) {
            switch (msg.what) {
                case 3:
                case 4114:
                    dismissPayProgress(activity, activity.progressDialog);
                    LogC.info(getLogTag(), "go to create order");
                    activity.applyIssueOrder();
                    break;
                case 5:
                case 6:
                case 4116:
                case 4117:
                case 4118:
                    dismissIssueProgress(activity, activity.issueProgressDialog);
                    break;
                case 4115:
                    // The handler itself is passed in, so scheduled work reports back through this
                    // handler.
                    HwPayWithHoldUtil.startAutoRechargeSchedule(activity, this, activity.issuerId2);
                    break;
                default:
                    LogC.warn(getLogTag(), "BindBusCardAddActivity:handler:handleMessage5 "
                        + "unknown msg: " + msg.what, false);
                    break;
            }
        }

        /**
         * The default case forwards to handleOrderMessage and then logs the code as unknown, even
         * when handleOrderMessage handled it.
         */
        public final void handleCardStatusMessage(BindBusCardAddActivity activity, Message msg) {
            switch (msg.what) {
				// 4113 keeps the user's swipe-recharge choice. 4119 forces it on and locks the
				// switch. 4112 hides the card view and unchecks it. All three set condition 32.
				case 4113:
					refreshBenefits(activity);
					activity.cardView.setVisibility(View.VISIBLE);
					getCouponSwitch(activity).setChecked(activity.swipeRechargeChecked);
					getActivityCondition(activity).setCondition(32);
					break;
				case 4119:
					refreshBenefits(activity);
					activity.cardView.setVisibility(View.VISIBLE);
					activity.swipeRechargeChecked = true;
					getCouponSwitch(activity).setEnabled(false);
					getCouponSwitch(activity).setChecked(activity.swipeRechargeChecked);
					getActivityCondition(activity).setCondition(32);
					break;
				case 4112:
					activity.cardView.setVisibility(View.GONE);
					getCouponSwitch(activity).setChecked(false);
					getActivityCondition(activity).setCondition(32);
					break;
				case 4355:
					refreshCardStatus(activity);
					break;
				default:
					handleOrderMessage(activity, msg);
					LogC.warn(getLogTag(), "BindBusCardAddActivity:handler:handleMessage4 unknown msg: "
						+ msg.what, false);
					break;
            }
        }
        
        /**
         * Runs the WeChat return path only when all five conditions hold. A missing issuer, order
         * or binding card skips it silently.
         */
        public final void handleWindowFocus(BindBusCardAddActivity activity) {
	        boolean isToFun = activity.dialogShowing
		        && WXPayManager.getInstance().isRequest()
		        && !TextUtils.isEmpty(activity.issuerId2)
		        && activity.trafficOrder != null
		        && getBindingCard(activity) != null;
	        LogC.info(getLogTag(), "BindBusCardAddActivity handleWindowFocus, user issuer to function."
		        + " isToFun=" + isToFun);
	        if (isToFun) {
		        // Set first, so the next apply-order result is treated as a possible WeChat
		        // cancel. This also holds when the TA or card-exists checks below return early.
		        activity.isCardBound = true;

		        // Both flags are consumed here, so this branch runs at most once per WeChat
		        // request.
		        WXPayManager.getInstance().setIsRequest(false);
		        activity.dialogShowing = false;
		        setBindingInProgress(activity, true);
		        // Without a TA instance, the card cannot be opened and the flow stops after
		        // showing the error.
		        if (WalletTaManager.getOrInitInstance(activity).getTaInfo() == null) {
			        LogC.info(getLogTag(), "BindBusCardAddActivity taInit Error can not open card");
			        HianalyticsUtil.reportLog("taInit Analysis",
				        "BindBusCardAddActivity taInit Error can not open card");
			        showTaInitError(activity);
			        return;
		        }
		        // If the card already exists for this wallet id, nothing more is done. Otherwise
		        // any unfinished issue order is queried and resumed.
		        if (checkCardExists(activity, WalletTaManager.getOrInitInstance(
			        activity).getCardByWalletId(activity.cardId))) {
			        LogC.info(getLogTag(), "BindBusCardAddActivity handleWindowFocus, card exist already");
			        return;
		        }
		        LogC.info(getLogTag(), "BindBusCardAddActivity handleWindowFocus, "
			        + "queryAndHandleUnfinishedIssueOrder");
		        activity.queryUnfinishedIssueOrder();
	        }
        }
    }

    /**
     * The stop-service status query is issued before the label check, so it runs even when the
     * label is incomplete.
     */
    public final void loadRentFeeInfo() {
        stopServiceManager.queryStatusFor1(issuerId2, this::setCouponTitleVisible);
        if (this.activityLabel == null
                || this.activityLabel.getLabelIcon() == null
                || this.activityLabel.getLabelTag() == null) {
            LogC.error(TAG30, "rentCardInfo or rentFee is null!");
            return;
        }

        // The label's icon and tag fields carry the pay index and the amount as numeric strings.
        this.currentPayIndex = StringUtil.toInt(this.activityLabel.getLabelIcon());
        this.currentAmount = StringUtil.toInt(this.activityLabel.getLabelTag());

        if (this.serviceFeeInfo == null) {
            this.serviceFeeInfo = new IssueServiceFeeInfo();
        }

        // An empty name or type leaves the earlier title or subtitle in place.
        if (!TextUtils.isEmpty(this.activityLabel.getLabelName())) {
            this.serviceFeeInfo.setTitle(this.activityLabel.getLabelName());
        }

        if (!TextUtils.isEmpty(this.activityLabel.getLabelType())) {
            this.serviceFeeInfo.setSubTitle(this.activityLabel.getLabelType());
        }

        // Posted to the UI thread so this method can be called from a background thread.
        UIUtil.runOnUiThread(this::refreshServiceFeeView);
    }

    public final void sendRefreshMessage2() {
        if (this.localHandler == null) {
            return;
        }
        this.localHandler.sendEmptyMessage(41);
    }

    public final void handleViewClick(View view) {
        int id = view.getId();
        if (R.id.amount_info == id || R.id.add_buscard_activity_open_card_amount_des == id) {
            openQuestionPage();
            NfcHianalyticsUtil.reportEventWithCommonFields(
                    this, "Transportation_Function_Bind_Card_BindCard_Service_Fee_Intro",
                    this.issuerId2, null);
        } else if (R.id.nfc_retry == id) {
            LogC.infoWithFlag(TAG30, "Click on nfc_retry,isHasUnfinishedOrders: "
                + this.hasUnfinishedOrders, false);
            // The retry button does nothing unless unfinished orders were found.
            if (this.hasUnfinishedOrders) {
                retryIssueCardOrRetryRecharge();
            }
        } else if (R.id.add_buscard_activity_coupon_layout == id) {
            openCouponSelectPage();
            NfcHianalyticsUtil.reportEventWithCommonFields(
                    this, "Transportation_Function_Bind_Card_BindCard_Coupon", issuerId2, null);
        } else if (R.id.card_intro_layout == id) {
            showCardDetail();
        } else if (R.id.swipeRechargeIntroIv == id) {
            EntrustRechargeUtils.openWebPage(this,
                    getResources().getString(R.string.bus_card_QA), cardType);
        } else if (R.id.cut_card_view == id) {
            // For the pay request that follows, payOrderNumber holds this marker instead of an
            // order number.
            this.payOrderNumber = "SELECT_LIST_PAY";
            onPayRequested(18, paymentInfo.isHaveCoupon());
        }
    }

    /**
     * Only request 200 with RESULT_OK (-1) applies the order. Requests 300 and 400 requery
     * unfinished orders whatever the result, and 1088 is treated as a pay-back with code 0. Every
     * other request code is read as a union pay result.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_200 == requestCode && -1 == resultCode) {
            applyIssueOrder();
            return;
        }
        if (300 == requestCode || 400 == requestCode) {
            showProgressDialog(progressDialog2, getString(R.string.nfc_loading), false, null);
            startQueryUnfinishedOrder();
            return;
        }
        if (1088 == requestCode) {
            onPayBack(0, null, null);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(data);
        BaseBundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.infoWithFlag(TAG30,
                    "The union pay result data extras is null", false);
            return;
        }
        // Concatenating with "" turns a missing pay_result into the text "null". That text matches
        // none of the branches and ends in the last one instead of throwing.
        String payResult = ("" + bundle.getString("pay_result"));
        if (payResult.equalsIgnoreCase("success")) {
            LogC.infoWithFlag(TAG30,
                    "BindBusCardAddActivity unionPay success", false);
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                    "BindBusCardAddActivity unionPay success");
            onCancel();
        } else if (payResult.equalsIgnoreCase("fail")) {
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                    "BindBusCardAddActivity unionPay failed");
            LogC.infoWithFlag(TAG30, ("BindBusCardAddActivity unionPay failed"), false);
            onPayError(resultCode, payResult);
        } else if (payResult.equalsIgnoreCase("cancel")) {
            LogC.infoWithFlag(TAG30,
                    "BindBusCardAddActivity unionPay canceled", false);
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE",
                    "BindBusCardAddActivity unionPay canceled");
            onPayResult(resultCode, payResult);
        } else {
            LogC.error(TAG30,
                    ("onActivityResult, illegal requestCode"));
        }
    }

    /**
     * An hwpay coupon always rules this out. Otherwise a balance equal to the threshold qualifies.
     */
    public final boolean canUseCoupon(boolean couponAvailable) {
        if (hasHwpayCoupon()) {
            return false;
        }
        return couponAvailable
                && (balanceAmount >= couponThreshold);
    }

    /**
     * Hidden only when all three lists are empty.
     */
    public final void refreshBenefitsView() {
        if (ListUtils.isEmpty(benefitsList) && ListUtils.isEmpty(discountBenefitsList)
            && ListUtils.isEmpty(activityLabels)) {
            this.benefitsView.setVisibility(View.GONE);
        } else {
            this.benefitsView.setVisibility(View.VISIBLE);
            this.benefitsView.setIssuerId(this.issuerId2);
            this.benefitsView.setData(this.benefitsList, this.discountBenefitsList, this.activityLabels);
        }
    }

    public void setupActivity() {
        setTitle(getTitleResId());
        if (ElderModeUtil.isElderModeActive()) {
            setContentView(R.layout.nfc_add_bus_card_elder);
        } else {
            setContentView(R.layout.nfc_add_bus_card);
        }

        // The layout is set first so the activity has content before it finishes. init and
        // showDefaultView run only when the params are valid.
        if (!initParams()) {
            LogC.error(TAG30,
                    ("BindBusCardAddActivity, initParams failed"));
            finish();
            return;
        }
        init();
        showDefaultView();
    }

    /**
     * paymentInfo carries a coupon only in the hwpay case; any other coupon is cleared from it.
     */
    public final void applyServiceCoupon() {
        if (hasHwpayCoupon()) {
            paymentInfo.setServiceCouponInfo(this.serviceCouponInfo);
        } else {
            paymentInfo.setServiceCouponInfo(null);
        }
    }

    public final void checkApplyPayOrderResult() {
        LogC.info(TAG30,
                "BindBusCardAddActivity checkApplyPayOrderResult,HasUnusedIssueOrder.so show bindBusCardProgress");
        // The loading dialog is dismissed first so it does not overlap the bind progress shown
        // next.
        dismissProgressDialog(progressDialog2);
        if (!hasCardSource()) {
            cardOperateLogicApi.issueTrafficCard(issuerId2,
                    trafficOrder, true, this);
            showBindBusCardProgress();
            reportCardIssueResult();
        } else {
            changeActivityCardStatus(true, response -> handleCardStatusResponse(true, response));
        }
    }

    /**
     * Order matters. A disabled coupon always gives false. Next, the field serviceCouponInfo
     * decides on its own whenever it is set, even when it is not an hwpay coupon. paymentInfo's
     * coupon is consulted only while that field is null and cardVisible is set.
     */
    public final boolean hasHwpayCoupon() {
        if (!this.couponEnabled2) {
            return false;
        }
        if (this.serviceCouponInfo != null) {
            return TextUtils.equals("hwpayCouponPlatform", this.serviceCouponInfo.getCouponSource());
        }
        if (!this.cardVisible) {
            return false;
        }
        ServiceCouponInfo serviceCoupon = this.paymentInfo.getServiceCouponInfo();
        return serviceCoupon != null
                ? TextUtils.equals("hwpayCouponPlatform", serviceCoupon.getCouponSource())
                : false;
    }

    /**
     * selectedLabels are appended on every call without removing earlier copies, so repeated calls
     * add them to activityLabels again.
     */
    public final void refreshLabels() {
        if (this.localHandler == null) {
            return;
        }
        if (!ListUtils.isEmpty(selectedLabels)) {
            activityLabels.addAll(selectedLabels);
        }
        UIUtil.runOnUiThread(this::refreshBenefitsView);
        if (amountEnabled) {
            loadRentFeeInfo();
            updateSwipePriceView();
        }
    }

    public final void setMoneyWithCoupon() {
        // Only couponType "0" and "2" are handled. Any other value disables the coupon and returns
        // before any view or amount is touched.
        if ("0".equals(this.couponType)) {
            this.couponCount = Math.min(this.couponState, this.cardStatus);
        } else if ("2".equals(this.couponType)) {
            this.couponCount = Math.min(this.balanceAmount, this.cardStatus);
        } else {
            this.couponEnabled2 = false;
            LogC.info(TAG30,
                    "BindBusCardAddActivity setMoney, couponType is exception");
            return;
        }
        this.couponAmountView.setVisibility(View.VISIBLE);
        // Amounts are in fen, as the fenToYuanString calls show. For example, with couponType "0",
        // couponState 500, rechargeAmount 2000 and cardStatus 300 give couponCount 300 and
        // issueChannel 500 + 2000 - 300 = 2200 fen, before the commission fee is added.
        this.issueChannel = (this.couponState + this.rechargeAmount) - this.couponCount;
        LogC.info(TAG30,
                "BindBusCardAddActivity setMoneyWithCoupon, payAmountAfterCount");
        this.couponAmountView.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        StringBuilder couponText = new StringBuilder("- ");
        couponText.append(this.currencyBean.getCurrencySymbol()).append(
                MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(this.couponCount)));
        this.couponAmountView.setText(couponText.toString());
        this.amountDetailView.setCoupon("- " + this.currencyBean.getCurrencySymbol()
                + MoneyUtils.getGroupedAmount(
                MoneyUtil.fenToYuanString(this.couponCount)));
        updateOpenCardAmountText();
        this.amountDetailView.setRechargeAmount(this.currencyBean.getCurrencySymbol()
                + MoneyUtils.getGroupedAmount(
                MoneyUtil.fenToYuanString(this.issueMoney.getRechargeMoney())));
        this.amountDetailView.setRealPayMoney(this.currencyBean.getCurrencySymbol()
                + MoneyUtils.getGroupedAmount(
                MoneyUtil.fenToYuanString(this.issueChannel + this.commission.getFeeAsInt())));
        // With an hwpay coupon the payment list is queried for the undiscounted getPayMoney plus
        // fee. The coupon-reduced issueChannel is used only otherwise.
        if (this.payViewManager != null) {
            if (hasHwpayCoupon()) {
                this.payViewManager.queryPaymentList(this.issueMoney.getPayMoney() + this.commission.getFeeAsInt());
            } else {
                this.payViewManager.queryPaymentList(this.issueChannel + this.commission.getFeeAsInt());
            }
        }
    }

    /**
     * An empty list skips the loop and completes task 8 at once. While labelList is non-empty,
     * welfareConfig entries are ignored and checkDmpTags runs once for every extra entry. Each
     * other key is handled on its own, and entries with a blank value are skipped.
     */
    public final void parseIssuerExtras(List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList) {
        boolean hasWelfareConfig = false;
        for (int i = 0; i < extraList.size(); i++) {
            if (!ListUtils.isEmpty(this.labelList)) {
                checkDmpTags(this.labelList);
            } else if (TextUtils.equals("welfareConfig", extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                LogC.info(TAG30,
                        ("BindBusCardAddActivity initLabel"));
                LabelJsonUtil parser = new LabelJsonUtil(
                        extraList.get(i).getValue().trim());
                if (!ListUtils.isEmpty(parser.provisonWelfareLabels)) {
                    checkDmpTags(parser.provisonWelfareLabels);
                    hasWelfareConfig = true;
                }
            }
            if ("issueServiceFee".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                parseServiceFee(extraList.get(i));
            }
            if ("commission".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                applyIssuerExtra(extraList.get(i));
            }
            if ("custAmt".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                queryCusAmtInBackground(extraList.get(i));
            }
            if ("mobileCollect".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                parseCollectPhoneInfo(extraList.get(i));
            }
            if ("collectRealName".equals(extraList.get(i).getKey())
                    && !StringUtil.isEmpty(extraList.get(i).getValue(), true)) {
                queryCollectRealNameInfo(extraList.get(i));
            }
        }
        // Message 111 also completes task 8. Completing it here keeps activityCondition2 from
        // waiting on it when no welfare labels were parsed.
        if (!hasWelfareConfig) {
            activityCondition2.completeTask(8);
        }
    }

    /**
     * Java's % keeps the sign of the dividend, so any non-negative code ending in the five digits
     * 13013 matches (13013, 1113013, 11113013). A code of -13013 gives -13013 and does not match.
     */
    public boolean isIgnorableErrorCode(int resultCode) {
        return resultCode % 100000 == 13013 || resultCode == 11113017
                || resultCode == 10001 || resultCode == 101101104
                || resultCode == 11113021 || resultCode == 11113022
                || resultCode == 11113023 || resultCode == 11113024
                || resultCode == 11113025
            || OpenCardAndRechargeUtils.isTransCard184(issuerInfo, resultCode);
    }

    /**
     * Every change re-runs queryCanCardOpen.
     */
    public final void setBindInProgress(boolean inProgress) {
        this.bindInProgress = inProgress;
        queryCanCardOpen();
    }

    /**
     * The timings are cleared even when the device is marked lost. The lost check that follows then
     * blocks every branch.
     */
    public final void startOpenCard() {
        timeRecord.clear();
        boolean isDeviceLost = NFCPreferences.getInstance(this).getBoolean(
                "device_lost", false);
        LogC.info(TAG30, "BindBusCardAddActivity isDeviceLost:"
           + (isDeviceLost ? "true" : "false"));
        if (isDeviceLost) {
            ToastManager.showToast(getApplicationContext(),
                    R.string.nfc_device_lost_status_tips);
            return;
        }
        // An opening already in progress takes precedence: it resumes the existing order instead
        // of starting a new one.
        if (this.cardOpening) {
            ButtonOnClickListener listener = new ButtonOnClickListener(this,
                    this.issuerId2, this.cardId, this.cardName);
            listener.showProgressDialog(
                    getString(com.huawei.nfc.R.string.nfc_bind_bus_opening_card),
                    false, null);
            listener.queryTransferOrder(this.orderResultInfo);
        } else if (!this.isAutoBind) {
            reportIssueCardProcessBI("BindBusCardAddActivity", "get_issue_cost_failed");
            showSimpleDialog(getString(R.string.nfc_get_card_fee_failed));
        } else {
            openBusCard();
        }
    }

    /**
     * Returns false and leaves agreementView untouched for a null or empty list. Titles are
     * stripped of the 《 》 brackets and joined with the ideographic comma 、.
     */
    public final boolean setAgreementText(List<BusAgreementInfo> agreements, int formatResId,
                                     TextView agreementView) {
        if (ListUtils.isEmpty(agreements)) {
            return false;
        }
        StringBuilder cardTabBuilder = new StringBuilder();
        for (int i = 0; i < agreements.size(); i++) {
            if (agreements.get(i) != null
                    && !TextUtils.isEmpty(agreements.get(i).getTitle())) {
                if (cardTabBuilder.length() > 0) {
                    cardTabBuilder.append("\u3001");
                }
                String cardTab = agreements.get(i)
                        .getTitle().replaceAll("[\u300a\u300b]", "");
                cardTabBuilder.append(cardTab);
            }
        }
        StringBuilder agreementContent = new StringBuilder(getString(formatResId,
                cardTabBuilder.toString()));
        SpannableStringBuilder spannableContent = new SpannableStringBuilder(
                agreementContent.toString());
        for (int i = 0; i < agreements.size(); i++) {
            // entries without a title were left out of the text above
            if (agreements.get(i) == null || TextUtils.isEmpty(agreements.get(i).getTitle())) {
                continue;
            }
            // Stripped the same way as above so the span text matches the formatted string.
            String cardTab = agreements.get(i).getTitle()
                    .replaceAll("[\u300a\u300b]", "");
            String url = agreements.get(i).getUrl();
            setAgreementSpan(spannableContent, cardTab,
                    agreementContent.toString(), url);
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(spannableContent);
        // A transparent highlight keeps a tapped link from leaving a coloured background.
        agreementView.setHighlightColor(context.getResources().getColor(
                android.R.color.transparent));
        return true;
    }

    public final void checkDmpTags(List<LabelInfo> labelInfoList) {
        LogC.debug(TAG30, "check user dmp tag");
        ActivityManageOperate.checkUserDMPTag(context, response -> {
            this.filterLabelsByDmp(labelInfoList, response);
        });
    }
    
    public boolean statusFlag;
    
    /**
     * Handles the result of applying for a pay order. Once canceled is set, later results only
     * update the pay method fragment and are then dropped.
     */
    public class ApplyPayOrderCallbackImpl implements ApplyPayOrderCallback
    {
        public boolean canceled = false;

        private ApplyPayOrderCallbackImpl() {}
        
    private void handleApplyOrderResult(int resultCode, TrafficOrder trafficOrder, ErrorInfo errorInfo) {
    
        LogC.info(getLogTag(), "applyIssueOrderCallback, resultCode=" + resultCode);
        HianalyticsUtil.reportLog("Deleting Card Analysis",
            "BindBusCardAddActivity applyIssueOrderCallback, resultCode=" + resultCode);
        // This runs before the failure check, so it also sees failed results and a null order.
        BindBusCardAddActivity.this.reportCouponUse(resultCode, trafficOrder);
        
        // A zero result code with a null order also counts as a failure.
        if ((resultCode != 0) || (trafficOrder == null)) {
            handleApplyOrderFailure(resultCode, errorInfo);
            return;
        }
        // Card types 3 and 13 prepare issuing with a new order that carries only the card type.
        // That order is replaced at line 160 by the server's order. Special issuers skip the
        // prepare step entirely.
        if ((BindBusCardAddActivity.this.cardType2 == 3) || (BindBusCardAddActivity.this.cardType2 == 13)) {
            BindBusCardAddActivity.this.trafficOrder = new TrafficOrder();
            BindBusCardAddActivity.this.trafficOrder.setCardType(BindBusCardAddActivity.this.cardType2);
            getCardOperateApi(BindBusCardAddActivity.this).preIssueTrafficCard(BindBusCardAddActivity.this.issuerId2,
                BindBusCardAddActivity.this.trafficOrder, null);
        } else if (!IssuerInfoUtils.isSpecialIssuer(BindBusCardAddActivity.this.context,
            BindBusCardAddActivity.this.issuerId2)) {
            getIssueCardApi(BindBusCardAddActivity.this).preIssueTrafficCard(BindBusCardAddActivity.this.issuerId2, null, null);
        }
        
        BindBusCardAddActivity.this.timeRecord.setApplyOrderEndTime(System.currentTimeMillis());
        BindBusCardAddActivity.this.trafficOrder = trafficOrder;
        // Maps pay type to pay mode: "0" or "1" gives "4", "3" gives "6", and anything else gives
        // "1".
        if ((TextUtils.equals(getPayType(BindBusCardAddActivity.this), "0")) || (TextUtils.equals(getPayType(BindBusCardAddActivity.this), "1"))) {
            BindBusCardAddActivity.this.trafficOrder.setPayMode("4");
        } else if (TextUtils.equals(getPayType(BindBusCardAddActivity.this), "3")) {
            BindBusCardAddActivity.this.trafficOrder.setPayMode("6");
        } else {
            BindBusCardAddActivity.this.trafficOrder.setPayMode("1");
        }

        // No-prepay cards override the mapping above. Only "0" keeps "4", and every other pay type
        // becomes "1". For example, pay type "3" is first set to "6", then ends as "1".
        if (BindBusCardAddActivity.this.isNoPrePayCard) {
            BindBusCardAddActivity.this.trafficOrder.setPayMode(!"0".equals(getPayType(BindBusCardAddActivity.this)) ? "1" : "4");
        }

        // && binds tighter than ||, so no-prepay cards always take this branch. Cash needs both
        // issuer support and the method name "Cash". The card is issued straight away with no
        // payment dispatch, and the method returns before handleApplyOrderSuccess.
        if (BindBusCardAddActivity.this.isNoPrePayCard || IssuerInfoUtils.isCashPaySupported(BindBusCardAddActivity.this.issuerInfo) && TextUtils.equals("Cash", getPayMethodName(BindBusCardAddActivity.this))) {
            showIssueProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            getIssueOperateApi(BindBusCardAddActivity.this).issueTrafficCard(BindBusCardAddActivity.this.issuerId2, BindBusCardAddActivity.this.trafficOrder, false, BindBusCardAddActivity.this);
            BindBusCardAddActivity.this.findViewById(R.id.agreement_container_ll).setVisibility(View.GONE);
            BindBusCardAddActivity.this.showBindBusCardProgress();
            BindBusCardAddActivity.this.reportCardIssueResult();
            return;
        }

        // In multi-pay mode the server order is stamped with the local card type before dispatch.
        if (BindBusCardAddActivity.this.isMultiPayMode) {
        	BindBusCardAddActivity.this.trafficOrder.setCardType(BindBusCardAddActivity.this.cardType2);
        }

        handleApplyOrderSuccess(trafficOrder, resultCode, errorInfo);
    }

    /**
     * A new scene info is created on every dispatch. Its open type is set only for pay types "0",
     * "1" and "3".
     */
    public void dispatchPayType(TrafficOrder trafficOrder, int resultCode, ErrorInfo errorInfo) {
        BindBusCardAddActivity.this.sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001003", BindBusCardAddActivity.this.issuerId2, 0);
        if (TextUtils.equals(getPayType(BindBusCardAddActivity.this), "0") || TextUtils.equals(getPayType(BindBusCardAddActivity.this), "1")) {
            BindBusCardAddActivity.this.sceneInfo.setOpenType("4");
        } else if (TextUtils.equals(getPayType(BindBusCardAddActivity.this), "3")) {
            BindBusCardAddActivity.this.sceneInfo.setOpenType("6");
        }
        HianalyticsUtil.reportSceneInfo(BindBusCardAddActivity.this.sceneInfo);
        HianalyticsUtil.updateSceneOrder(BindBusCardAddActivity.this.sceneInfo, trafficOrder);

        // Free orders and pay type 9 return here and skip both the progress dismissal and the pay
        // check below. Every other branch, and any unlisted pay type, falls through to them.
        if (trafficOrder.isFreeOrder()) {
            handleFreeOrder(BindBusCardAddActivity.this);
            return;
        } else if (trafficOrder.getPayType() == 2) {
            handleOrderFailure(BindBusCardAddActivity.this, trafficOrder, resultCode, errorInfo);
        } else if ((trafficOrder.getPayType() == 3)
            || (trafficOrder.getPayType() == 13)) {
            handleOrderErrorCode(BindBusCardAddActivity.this, resultCode, errorInfo);
        } else if (6 == trafficOrder.getPayType()) {
            handleHwPayMode(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            handleTrafficOrder(BindBusCardAddActivity.this, trafficOrder);
        } else if (5 == trafficOrder.getPayType()) {
            handleOrderError(BindBusCardAddActivity.this, trafficOrder, resultCode, errorInfo);
        } else if (7 == trafficOrder.getPayType()) {
            JDPayManager.getInstance().startJDPay(trafficOrder, BindBusCardAddActivity.this);
        } else if (8 == trafficOrder.getPayType()) {
            onOrderError(BindBusCardAddActivity.this, trafficOrder, resultCode, errorInfo);
        } else if (9 == trafficOrder.getPayType()) {
            onOrderCreated(BindBusCardAddActivity.this, trafficOrder);
            return;
        } else if (18 == trafficOrder.getPayType()) {
            // For types 18 and 19, a missing payment order returns early, so the progress dialog
            // stays up and no pay check is scheduled.
            if (trafficOrder.getPaymentOrder() == null) {
                LogC.info(getLogTag(), "PAY_TYPE_HWPAY order.getmPaymentOrder() is null");
                return;
            }
            showMessage(BindBusCardAddActivity.this, trafficOrder.getPaymentOrder().getPayInfoString());
        } else if (19 == trafficOrder.getPayType()) {
            if (trafficOrder.getPaymentOrder() == null) {
                LogC.info(getLogTag(), "PAY_TYPE_XL_HWPAY order.getmPaymentOrder() is null");
                return;
            }
            handlePayResult(BindBusCardAddActivity.this, trafficOrder.getPaymentOrder().getPayInfoString());
        }

        dismissOrderProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);

        // A pay check is scheduled only when there is at least one app order or a payment order.
        if (((trafficOrder.getApplyOrders() == null) || (trafficOrder.getApplyOrders().size() == 0)) && (trafficOrder.getPaymentOrder() == null)) {
            LogC.e(getLogTag(), "applyIssueOrderCallback, appOrders is null or size is 0");
            return;
        }
        schedulePayCheck(BindBusCardAddActivity.this, trafficOrder, 20000L);
    }

    public final void handleApplyOrderFailure(int resultCode, ErrorInfo errorInfo) {
        BindBusCardAddActivity.this.reportIssueCardProcessBI("BindBusCardAddActivity", "apply_pay_order_failed");
        LogC.e(getLogTag(), "applyIssueOrderCallback, apply failed");
        String errorMessage = BindBusCardAddActivity.this.getIssueFailReason(resultCode, errorInfo);
        if (BindBusCardAddActivity.this.isNoPrePayCard) {
            // successFlag is "0" only when the code is 0, which reaches here when the order was
            // null. For example, code 0 with a null order reports "0" with the text "apply order
            // failed 0".
            String successFlag = resultCode == 0 ? "0" : "1";
            NoPrePayCardUtil.reportIssueResult(BindBusCardAddActivity.this.issuerId2, BindBusCardAddActivity.this.cardNumber, "1", successFlag, "apply order failed " + resultCode);
        }
        dismissBindProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
        // The error dialog is shown before the special handling of the result codes below.
        BindBusCardAddActivity.this.showErrorDialog(getErrorTitle(BindBusCardAddActivity.this), errorMessage);
        // 11113010 is handled as already bound. Other ignorable codes try the recharge again with
        // issuer-specific error info.
        if (resultCode == 11113010) {
            BindBusCardAddActivity.this.refreshOpenCardState();
        } else if (BindBusCardAddActivity.this.isIgnorableErrorCode(resultCode)) {
            BindBusCardAddActivity.this.rechargeCardAgain(OpenCardAndRechargeUtils.isRateChangedError(BindBusCardAddActivity.this.issuerInfo, resultCode));
        }
    }

    /**
     * Checked in this order: coin pay, subscription, the WeChat return flag, then normal dispatch.
     */
    public final void handleApplyOrderSuccess(TrafficOrder trafficOrder, int resultCode, ErrorInfo errorInfo) {
        if (trafficOrder.isCoinPay()) {
            handleTrafficOrder(BindBusCardAddActivity.this, trafficOrder);
        } else if (trafficOrder.isSubscriptionOrder()) {
            // A subscription order carries no recharge, so the amount is reset to 0 before
            // issuing.
            BindBusCardAddActivity.this.rechargeAmount = 0;
            dismissProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            // Either the card status is changed first and issuing happens in the callback, or
            // issuing starts at once. Both paths pass true, unlike the cash path at line 175.
            if (BindBusCardAddActivity.this.hasCardSource()) {
                changeActivityCardStatus(true,
                    (ResultCall<ChangeActivityCardStatusResponse>) response -> refreshAfterCardStatusChange(response));
            } else {
                getOpenCardApi(BindBusCardAddActivity.this).issueTrafficCard(BindBusCardAddActivity.this.issuerId2, BindBusCardAddActivity.this.trafficOrder, true, BindBusCardAddActivity.this);
                BindBusCardAddActivity.this.showBindBusCardProgress();
            }
        } else if (BindBusCardAddActivity.this.isCardBound) {
            BindBusCardAddActivity.this.isCardBound = false;
            dismissWxPayProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            LogC.e(getLogTag(), "applyIssueOrderCallback, wxpay maybe cancel");
            HianalyticsUtil.reportLog("Deleting Card Analysis",
                "BindBusCardAddActivity applyIssueOrderCallback, wxpay maybe cancel");
        } else {
            dispatchPayType(trafficOrder, resultCode, errorInfo);
        }
    }

    /**
     * The response content is not inspected, so issuing starts whatever the status change
     * returned. The progress view is posted to the UI thread, unlike the direct call at line 270.
     */
    public final void refreshAfterCardStatusChange(ChangeActivityCardStatusResponse response) {
        getTrafficCardApi(BindBusCardAddActivity.this).issueTrafficCard(BindBusCardAddActivity.this.issuerId2, BindBusCardAddActivity.this.trafficOrder, true, BindBusCardAddActivity.this);
        BindBusCardAddActivity.this.runOnUiThread(() -> BindBusCardAddActivity.this.showBindBusCardProgress());
    }

    @Override
    public void onApplyPayOrderResult(int resultCode, TrafficOrder trafficOrder, int arg2,
			ErrorInfo errorInfo) {
        // The fragment gets the pay status before the cancel check, so it is updated even for
        // canceled requests.
        if (BindBusCardAddActivity.this.payMethodFragment != null) {
            BindBusCardAddActivity.this.payMethodFragment.setPayStatus(resultCode);
        }
        if (this.canceled) {
            LogC.info(getLogTag(), "applyIssueOrderCallback, no need to handle callback, isCanceled true");
            HianalyticsUtil.reportLog("Deleting Card Analysis",
                "BindBusCardAddActivity applyIssueOrderCallback, no need to handle callback, isCanceled true");
            return;
        }
        // The result is handled only while a subscription is pending, or while both progress
        // checks report showing. It then runs through runWhenReady. Otherwise the dialog is
        // dismissed and the result is dropped. progressDialog2 must be non-null here.
        if (BindBusCardAddActivity.this.isInOpenCardPaying || ((BindBusCardAddActivity.this.progressDialog2.isShowing()) && (isProgressVisible(BindBusCardAddActivity.this)))) {
            Router.getInstance(BindBusCardAddActivity.this.context).checkNfcAndRun(BindBusCardAddActivity.this.context, () -> applyOrderResult(resultCode, trafficOrder, errorInfo));
        }
        else {
            dismissDialogOnCancel(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            LogC.info(getLogTag(), "applyIssueOrderCallback, no need to handle callback, progress dialog showing=" + BindBusCardAddActivity.this.progressDialog2.isShowing() + ", isVisible=" + isProgressVisible(BindBusCardAddActivity.this));
        }
    }

    public final void applyOrderResult(int resultCode, TrafficOrder trafficOrder, ErrorInfo errorInfo) {
        handleApplyOrderResult(resultCode, trafficOrder, errorInfo);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
    public static final int MSG_WHAT_5 = 5;

    public static final int COUPON_STATE_2 = 2;

    public static final int MSG_0 = 0;
    public static final int MSG_102 = 102;
    public static final int MSG_103 = 103;
    public static final int MSG_107 = 107;
    public static final String SEPARATOR_UNDERSCORE = "_._";

    public static final int VALUE_2000 = 2000;
    public static final int VALUE_500 = 500;

    public HuaweiPayViewManager mPayViewManager;

    public HwProgressDialogInterface mIssueProgressDialog;

    public HianalyticsSceneInfo mHianalyticsSceneInfo;

    /**
     * Receives the coin payment result; canResult decides between submit, error and cancel.
     */
    public class AddCardCoinPayResultCallBack implements CoinPayResultCallBack
    {
        private AddCardCoinPayResultCallBack()
        {
        }

        @Override
        public void onPayStatus(int payStatus, Bundle mData)
        {
            LogC.info(getLogTag(), "AddCardCoinPayResultCallBack onCoinResult :" + payStatus);
        }

        public final void handleCoinPayError(final Bundle data)
        {
            OpenCardAndRechargeUtils.showNoticeDialog(context,
                    CommonErrorMessageDistinctUtil
                            .getInstance()
                            .getCoinPayErrorMessage(context, data));
        }

        @Override
        public void onResult(int canResult, Bundle data)
        {
            LogC.info(getLogTag(), "AddCardCoinPayResultCallBack onResult :" + canResult);

            // 0 lets the payment go on. The order is handed to submitCoinPay, and its result comes
            // back through AddCardSubmitCoinPayCallBack, which closes the progress dialog.
            if (0 == canResult)
            {
                // 调用logic提交查询接口
                getCardOperateLogic(BindBusCardAddActivity.this)
                        .submitCoinPay(trafficOrder, data, new AddCardSubmitCoinPayCallBack());
            }
            else if (1 == canResult)
            {
                // 1 is an error. Progress is closed first, and the message dialog is posted with
                // runOnUiThread so it is shown from the UI thread whatever thread delivers this
                // result.
                dismissQueryProgress(BindBusCardAddActivity.this, progressDialog2);
                runOnUiThread(() -> handleCoinPayError(data));

                dealCoinPayResult(canResult);

            }

            else
            {
                // Any other value is handled as a user cancel. The card is cleaned up through
                // onUnfinishedOrder with true, and the cancel is reported both as a log event and
                // as a scene report with result -2.
                dismissCardProgress(BindBusCardAddActivity.this, progressDialog2);
                LogC.info(getLogTag(), "add card user CoinPayCancel");
                HianalyticsUtil.logEvent("Deleting Card Analysis", "BindBusCardAddActivity user canceled");
                reportIssueCardProcessBI("CoinPayCancel", "pay_canceled");
                cleanPreInstallCard(true,
                        "Delete card because cleanPreInstall, CoinPayCancel from BindBusCardAddActivity");
                HianalyticsUtil.reportEvent(mHianalyticsSceneInfo, "Wallet_001003002", -1, null,
                        "BindBusCardAddActivity CoinPayCancel", "-2");
            }
        }
    }

    public class AddCardSubmitCoinPayCallBack implements SubmitCoinPayCallBack
    {
        private AddCardSubmitCoinPayCallBack()
        {
        }

        @Override
        public void onSubmitCoinPayResult(int coinPayResult, ErrorInfo errorInfo)
        {
            LogC.info(getLogTag(), "AddCardSubmitCoinPayCallBack coinPayResult :" + coinPayResult);
            // Progress is closed on every result. Only coinPayResult reaches handleStatus;
            // errorInfo is not used here.
            dismissCoinPayProgress(BindBusCardAddActivity.this, progressDialog2);

            dealCoinPayResult(coinPayResult);
        }
    }

    /**
     * Static and held through a WeakReference so that a pending query does not keep a finished
     * activity alive. Results that arrive after the activity is gone or finishing are dropped.
     */
    public static class QueryCardNoticeCallback implements QueryAndHandleUnfinishedOrderCallback
    {
        public final WeakReference<BindBusCardAddActivity> activityRef;
        public final int callType;

        public QueryCardNoticeCallback(BindBusCardAddActivity activity, int callType)
        {
            this.activityRef = new WeakReference<>(activity);
            this.callType = callType;
        }

        @Override
        public void onUnfinishedOrderHandled(
                int handleOrderResult, int queryUnfinishedOrderResult, int errorCode,
                OrderHandleResultInfo handleUnfinishedCardInfo  , ErrorInfo errorInfo)
        {
            BindBusCardAddActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
            {
                return;
            }

            // callType 1 is a query-only pass. It records condition FLAG_16 and whether an
            // unfinished order exists (10006, keeping its info in orderResultInfo). It then
            // returns without releasing the schedule lock or closing any dialog.
            if (callType == 1)
            {
                if (getStatusCondition(activity) != null)
                {
                    getStatusCondition(activity).setCondition(FLAG_16);
                }

                // 未完成订单
                if (10006 == queryUnfinishedOrderResult)
                {
                    setUnfinishedOrdersFlag(activity, true);
                    activity.orderResultInfo = handleUnfinishedCardInfo;
                }
                else
                {
                    setUnfinishedOrdersFlag(activity, false);
                }
                return;
            }
            // handleOrderResult 29 also returns before the lock release and dialog cleanup below,
            // so both are left as they were.
            if (handleOrderResult == 29)
            {
                return;
            }

            LogC.info(getLogTag(),
                    "QueryCardNoticeCallback->queryAndHandleUnfinishedOrderCallback,resultCode:"
                            + handleOrderResult + ",resultType:" + queryUnfinishedOrderResult);
            // From here on every result releases the lock and closes both progress dialogs. The
            // privilege layout and AR flag are reset to hidden and false, and only case 10001
            // turns them back on.
            ScheduleUtil.releaseLock();

            closeWaitDialogCopy(activity, activity.progressDialog2);
            dismissIssueProgress(activity, activity.issueProgressDialog);

            activity.statusFlag = false;

            if (activity.privilegeLayout != null)
            {
                activity.privilegeLayout.setVisibility(View.GONE);
            }
            // Card state is read from the TA by cardId and may be null. It is null-checked only in
            // case 10000; case 10002 passes it on as it is.
            WalletTaManager taManager = WalletTaManager.getOrInitInstance(activity.context);
            TACardInfo taCardInfo = taManager.getCard(activity.cardId);
            switch (queryUnfinishedOrderResult)
            {
                case 10000:
                    if (taCardInfo == null)
                    {
                        LogC.error(getLogTag(),
                                "QueryCardNoticeCallback queryAndHandleUnfinishedOrderCallback, card has opened,"
                                        + " taCardInfo is null");
                        break;
                    }
                    // Status 2 is the one the log reports as open success and goes to
                    // onIssueError. 38 only logs "to be activated". Any other status shows the
                    // bind failure with the no-need-to-pay retry message.
                    if (2 == taCardInfo.getCardStatus())
                    {
                        callOnIssueFailed(activity, errorCode, errorInfo, false);
                        LogC.error(getLogTag(),
                                "BindBusCardAddActivity queryAndHandleUnfinishedOrderCallback, no unfinished orders, open success");
                    }
                    else if (38 == taCardInfo.getCardStatus())
                    {
                        LogC.info(getLogTag(),
                                "QueryCardNoticeCallback queryAndHandleUnfinishedOrderCallback, "
                                        + "no unfinished orders, to be activated");
                    }
                    else
                    {
                        callReportIssueResult(activity, activity.getResources().getString(
                                        R.string.nfc_traffic_bind_card_fail), errorCode, activity.getString(
                                        R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay), 1,
                                activity.issuerId2, activity.bizType, true, true, false, errorInfo);
                        LogC.error(getLogTag(),
                                "BindBusCardAddActivity queryAndHandleUnfinishedOrderCallback, no unfinished orders");
                    }
                    break;
                case 10001:
                    // Shown only when the issuer does not hide the privilege section.
                    if (activity.privilegeLayout != null && !IssuerInfoUtils.isPrivilegeHidden(activity.context,
                            activity.issuerId2))
                    {
                        activity.privilegeLayout.setVisibility(View.VISIBLE);
                    }
                    activity.statusFlag = true;

                    break;
                case 10002:
                    callOnQueryCardInfoResult(activity, taCardInfo, errorCode, handleOrderResult, errorInfo);
                    break;
                // Any unlisted result shows the same bind failure as an unknown card status in
                // case 10000.
                default:
                    callReportIssueResult(activity, activity.getResources()
                            .getString(R.string.nfc_traffic_bind_card_fail), errorCode, activity
                            .getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay), 1,
                            activity.issuerId2, activity.bizType, true, true, false, errorInfo);
                    break;
            }

        }
    }

    public class CouponView implements ICouponView
    {
        private CouponView()
        {
        }

        @Override
        public void showState(int status)
        {
            HianalyticsUtil.logEvent(getLogTag(), "refreshCouponLayout " + status);
            // States 1 to 3 all set condition 2 and differ only in whether coupons are enabled and
            // what follows. 4 resets the coupon; other values are ignored.
            switch (status)
            {
                case 1:
                    getStatusCondition(BindBusCardAddActivity.this).setCondition(2);
                    BindBusCardAddActivity.this.couponEnabled = false;
                    break;
                case COUPON_STATE_2:
                    getStatusCondition(BindBusCardAddActivity.this).setCondition(2);
                    BindBusCardAddActivity.this.couponEnabled = true;
                    BindBusCardAddActivity.this.refreshCouponDiscount();
                    break;
                case 3:
                    getStatusCondition(BindBusCardAddActivity.this).setCondition(2);
                    BindBusCardAddActivity.this.couponEnabled = true;
                    // Coupon status is refreshed only when no coupon is currently available.
                    if (!BindBusCardAddActivity.this.hasCoupon)
                    {
                        BindBusCardAddActivity.this.refreshCouponDiscount();
                    }
                    break;
                case 4:
                    BindBusCardAddActivity.this.clearCoupon();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void updateState(int feeState)
        {
            // 0 shows the not-available text. 1 hides the text and hint but keeps their space
            // (INVISIBLE) and removes the arrow. 2 shows loading, and 3 shows text, container and
            // hint.
            switch (feeState)
            {
                case 0:
                    getCouponHintView(BindBusCardAddActivity.this).setVisibility(View.GONE);
                    getCouponArrowView(BindBusCardAddActivity.this).setVisibility(View.GONE);

                    getCouponTextView(BindBusCardAddActivity.this).setVisibility(View.VISIBLE);
                    getCouponTextView(BindBusCardAddActivity.this)
                            .setText(getString(R.string.transportation_not_available));
                    getCouponTextView(BindBusCardAddActivity.this)
                            .setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
                    break;
                case 1:
                    getCouponTextView(BindBusCardAddActivity.this).setVisibility(View.INVISIBLE);
                    getCouponHintView(BindBusCardAddActivity.this).setVisibility(View.INVISIBLE);
                    getCouponArrowView(BindBusCardAddActivity.this).setVisibility(View.GONE);
                    break;
                case COUPON_STATE_2:
                    getCouponTextView(BindBusCardAddActivity.this).setText(R.string.nfc_loading);
                    break;
                case 3:
                    getCouponTextView(BindBusCardAddActivity.this).setVisibility(View.VISIBLE);
                    getCouponTextView(BindBusCardAddActivity.this).setTextColor(BindBusCardAddActivity.this.getResources()
                            .getColor(R.color.emui_color_text_secondary));
                    getCouponContainer(BindBusCardAddActivity.this).setVisibility(View.VISIBLE);

                    getCouponHintView(BindBusCardAddActivity.this).setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    }

    public class UnclaimedCouponView implements IUnclaimedCouponView
    {
        private UnclaimedCouponView()
        {
        }

        @Override
        public void showCouponStatus(final int returnCode, final int claimedCount)
        {
            // Everything is skipped, toasts included, when context is null, because each toast
            // reads its text from context resources.
            if (context == null)
            {
                return;
            }

            LogC.debug(getLogTag(), "refreshAfterGetCoupon, returnCode=" + returnCode);

            PopToast toast = new PopToast(BindBusCardAddActivity.this);

            // Only the toasts are posted to the UI thread. On success, clearing the loading flag,
            // the claim report and the pay view refresh run on the calling thread.
            if (returnCode == 0)
            {
                runOnUiThread(() -> showClaimSuccessToast(toast, claimedCount));

                unclaimedCouponPresenter.setLoading(false);
                queryActivities("2", false);

                payViewManager.refresh();
            }
            else if (returnCode == 11113025)
            {
                runOnUiThread(() -> showNoCouponToast(toast));
            }

            else if (returnCode == 11113022)
            {
                runOnUiThread(() -> showSizeLimitToast(toast));

            }

            else if (returnCode == 11113021)
            {
                runOnUiThread(() -> showActivityEndedToast(toast));

            }

            else
            {
                runOnUiThread(() -> showClaimFailedToast(toast));
            }
        }

        public final void showClaimSuccessToast(PopToast toast, int claimedCount)
        {
            toast.showMessage(context.getResources()
                    .getString(R.string.transportation_claiming_coupon_success));

            // The listener is optional; the claimed count is forwarded only when one is set.
            if (BindBusCardAddActivity.this.unclaimedCouponPresenter != null)
            {
                BindBusCardAddActivity.this.unclaimedCouponPresenter.onCouponClaimed(claimedCount);
            }
        }

        public final void showNoCouponToast(PopToast toast)
        {
            toast.showMessage(context.getResources()
                    .getString(R.string.transportation_claiming_no_coupon_failed));
        }

        public final void showSizeLimitToast(PopToast toast)
        {
            toast.showMessage(context.getResources()
                    .getString(R.string.transportation_claiming_size_limit_failed));
        }

        public final void showActivityEndedToast(PopToast toast)
        {
            toast.showMessage(context.getResources()
                    .getString(R.string.transportation_claiming_activity_ended_failed));
        }

        public final void showClaimFailedToast(PopToast toast)
        {
            toast.showMessage(context.getResources()
                    .getString(R.string.transportation_claiming_coupon_failed));

        }
    }

    /**
     * Waits for NFC to turn on, then starts the NFC timeout runnable and unregisters itself.
     */
    public class EnableNfcResultReceiver extends BroadcastReceiver
    {
        private EnableNfcResultReceiver()
        {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent)
        {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // The extra is NfcAdapter.EXTRA_ADAPTER_STATE and 3 is STATE_ON. The default of 3
            // means an intent without the extra is also treated as NFC on. Other states are
            // ignored and the receiver stays registered.
            if (SecureCommonUtil.getIntExtra(intent, "android.nfc.extra.ADAPTER_STATE",
                    3) == 3)
            {
                // Message 0 is removed and the handler dropped before the runnable starts, so that
                // message can no longer fire as well.
                if (BindBusCardAddActivity.this.handler != null)
                {
                    BindBusCardAddActivity.this.handler.removeMessages(0);
                    BindBusCardAddActivity.this.handler = null;
                }
                ThreadPoolFactory.execute(
                        10010, getLogTag(), "onReceive", BindBusCardAddActivity.this.getPayTypeRunnable);
                // Unregisters only once. The registered flag guards against a second
                // unregisterReceiver, which throws IllegalArgumentException for a receiver that is
                // no longer registered.
                if (BindBusCardAddActivity.this.context != null
                        && BindBusCardAddActivity.this.isReceiverRegistered)
                {
                    BindBusCardAddActivity.this.context.unregisterReceiver(this);
                    BindBusCardAddActivity.this.isReceiverRegistered = false;
                }
            }
        }
    }

    public class OnCustAmtFocusChangedListener implements RechargeBtnManage.OnCustAmtFocusChangedListener
    {
        private OnCustAmtFocusChangedListener()
        {
        }

        @Override
        public void onCustAmtFocusChanged(boolean hasFocus, boolean oldValue, boolean newValue)
        {
            // The field is overwritten even when the selection is null. After the early return,
            // mIssueMoney is null and rechargeAmount keeps its previous value.
            issueMoney = BindBusCardAddActivity.this.rechargeBtnManage.getSelectedMoney();
            if (issueMoney == null)
            {
                LogC.info(getLogTag(), "OnCustAmtFocusChangedListener mIssueMoney is null");
                return;
            }
            // Top-up is the paid amount minus the issue fee, in the units IssueMoney uses. For
            // example, payMoney 3000 and issueMoney 2000 give rechargeAmount 1000.
            rechargeAmount = issueMoney.getPayMoney() - issueMoney.getIssueMoney();
            BindBusCardAddActivity.this.refreshAmountDisplay();
            BindBusCardAddActivity.this.refreshCustAmtCoupon();

            if (!hasFocus)
            {
                OpenCardAndRechargeUtils.hideSoftInput(BindBusCardAddActivity.this, BindBusCardAddActivity.this.rechargeBtnManage.getCustAmtInputView());
                // When focus is lost in custom-amount mode with an empty input, the coupon status
                // is refreshed.
                if (BindBusCardAddActivity.this.rechargeBtnManage.isCustMoneySelected() && TextUtils.isEmpty(
                        BindBusCardAddActivity.this.rechargeBtnManage.getCustAmtInputView().getText()
                        .toString()))
                {
                    BindBusCardAddActivity.this.refreshCouponDiscount();
                }
            }
            // Enabled only on a change from false to true. Every other pair disables the button,
            // whatever the text listener last set.
            setPayButtonEnabled(BindBusCardAddActivity.this, !oldValue && newValue);
        }
    }

    public static String getLogTag() {
        return TAG;
    }
}
