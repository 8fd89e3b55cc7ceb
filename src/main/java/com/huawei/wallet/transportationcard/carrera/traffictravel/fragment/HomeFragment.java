package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeSuccessReceiver;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.ActivateCardPageAdapter;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.JdBeiJingCardUtil;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.base.EmailOperator;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.CloudCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.OtherDeviceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.OpenCardEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.TransferOutSucceedEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.AutoRechargeManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.PopOrGuideManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.handler.ActivateCardManageHandler;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.utils.MultiCondition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import android.animation.Animator;
import android.content.DialogInterface;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRechargeRecordsRequest;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.Map;
import android.text.SpannableString;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardDialogUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.MoreRecordSwitch;
import com.huawei.wallet.transportationcard.function.reporthci.PostpaidCardHciUtil;
import java.lang.ref.WeakReference;
import java.util.Set;
import android.content.ContentValues;
import android.os.Message;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.server.card.request.AnonymousAccountRequest;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.util.TransportBalanceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.BannerOperation;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.NoPrepayCardQueryRecordRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRechargeRecordsResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeRecordItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordRequest;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeResultActivity;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;
import java.util.concurrent.Future;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Handler;
import androidx.core.content.res.ResourcesCompat;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransactionsResponse;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import java.util.HashSet;
import android.app.Activity;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.server.card.request.QueryTransactionsRequest;
import com.huawei.nfc.carrera.ui.bus.util.ApplyRefundSuccessToDeleteCardFlag;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.ChangeEntrustRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.RecordCloudServer;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.res.ColorStateList;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.OperateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ButtonOnClickListener;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.pay.util.DialogUtil;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import android.net.Uri;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.ui.bus.model.TransactionDescriptionSwitch;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.CollectingRefundDataActivity;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RentOrderItem;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitchSpReminder;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.TimeUtil;
import android.app.KeyguardManager;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QueryCardNotice;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciService;
import com.huawei.wallet.utils.ResourceUtil;
import android.text.method.LinkMovementMethod;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransAmountActivityResponse;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.DeleteReasonView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardUtil;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTransportationCardJsInterface;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.NoPrepayCardOrderDetailActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SpecialTransaRecordCompare;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import androidx.annotation.Nullable;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardInfolActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardConfirmActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.transportationcard.function.cardmanager.events.DeleteCardCallbackManager;
import com.huawei.wallet.transportationcard.function.operator.docardsession.CardSessionOperator;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.wallet.transportationcard.base.util.TransportParserUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.constant.TrafficTravelConstants;
import com.huawei.wallet.util.ElderModeUtil;
import org.greenrobot.eventbus.EventBus;
import android.content.ContentResolver;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperaFailOperator;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperateFailItem;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrePayOpenBaseOperator;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerOpenParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CloudCardRetryUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.BuyTicketEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.RechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.RefundEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransaRecordCompare;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.util.LocalCloudAndOtherDeviceUtil;
import android.view.ViewGroup;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.wallet.transportationcard.base.util.FunctionBtnManager;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.FuncIconUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.base.manage.TransportDataQueryManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import java.util.concurrent.Callable;
import android.content.BroadcastReceiver;
import android.view.MotionEvent;
import androidx.fragment.app.Fragment;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRecordsListCallback;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WeakHandler;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;

    /**
     * Home screen of the traffic-card area. It implements the query and operation callback
     * interfaces itself, so results for card info, records, notices, unfinished orders, entrust
     * changes and rent orders arrive directly on this fragment.
     */
    public class HomeFragment
        extends BaseFragment<HomeFragmentPresenter>
        implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener,
                                                  QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback,
                                                  ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback,
                                                  CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback,
                                                  ChangeEnturstCallBack, QueryRentOrdersCallBack
    {

        /**
         * Request codes used for activity results must stay distinct from each other. Results
         * started from an androidx Fragment must also fit in the lower 16 bits, which every value
         * here does (largest is 10004).
         */
        public static final int REQUEST_CODE_CARD_OPERATION = 10004;

        public static final int CARD_TYPE_TRANSIT = 2;

        public static final int REQUEST_CODE_RECHARGE = 101;

        public static final int PAGE_SIZE_RECORDS = 20;

        public static final String KEY_OPEN_SERVICE = "openService";

        public static final int REQUEST_CODE_SWIPE = 328;

        public static final String KEY_OVER_LIMIT_UNLOCK = "overLimitUnlock";

        public static final int REQUEST_CODE_BIND = 131;

        public static final String KEY_OFFLINE_UNLOCK = "offLineUnlock";

        public static final String ACTION_TRANSFER_AND_DELETE_CARD = "HuaweiPay_Transfer_And_Delete_Card";

        public static final String KEY_REPAYMENT = "repayment";

        public static final String ACTION_TRANSFER_AND_DELETE_CARD_NEW = "HuaweiPay_Transfer_And_Delete_Card_New";

        public static final int REQUEST_CODE_SETTINGS = 14;

        public static final String TRANSFER_DELETE_CARD_TAG = "transfer delete card";

        public static final int REQUEST_CODE_TOP_UP = 54;

        public static final float FAQ_TEXT_SIZE = 16.0f;

        public static final int REQUEST_CODE_LOGIN = 15;

        public static final String KEY_TRANSFER_CARD_MORE_INFO = "TRANSFER_CARD _MORE_INFO";

        public static final int REQUEST_CODE_FAQ = 17;

        public static final String KEY_CARD_STATUS_MORE_INFO_URL = "cardStatusMoreInfoUrl";

        public static final int REQUEST_CODE_DETAIL = 19;

        public static final String SERVICE_ID_TRANSPORT = "1004";

        public static final int REQUEST_CODE_BANNER = 22;

        public static final String KEY_TRANS_FUNCTION_BANNER = "TRANS_FUNCTION_BANNER";

        public static final int REQUEST_CODE_ACCOUNT = 23;

        public static final String PKG_PREFIX_WALLET = "pkg|com.huawei.wallet";

        public static final int REQUEST_CODE_REFRESH = 24;

        public static final int NO_VALUE = -1;

        public static final int REQUEST_CODE_PAY = 25;

        public static final int SPACING_DP = 16;

        public static final int REQUEST_CODE_CHECK = 26;

        public static final int MAX_LINES = 8;

        public static final int REQUEST_CODE_ORDER = 27;

        /**
         * Delay in milliseconds: 300 means 0.3 s.
         */
        public static final int DELAY_MILLIS = 300;

        public static final int REQUEST_CODE_ENTITLEMENT = 28;

        public static final int PERCENT_BASE = 100;

        public static final int REQUEST_CODE_HOME_PAGE = 30;

        public static final int MAX_ICON_COUNT = 6;

        public static final int REQUEST_CODE_NOTICE = 31;

        public static final int REQUEST_CODE_SERVICE = 32;

        public static final int REQUEST_CODE_UNBIND = 33;

        public static final int REQUEST_CODE_TRANSFER = 36;

        public static final int REQUEST_CODE_QUERY = 39;

        public static final int REQUEST_CODE_HISTORY = 44;

        public static final int REQUEST_CODE_50 = 50;

        /**
         * View types are separate from the card-type and state constants. The equal value 2 in
         * CARD_TYPE_TRANSIT and STATE_TWO carries no link to VIEW_TYPE_OTHER_DEVICE.
         */
        public static final int VIEW_TYPE_CLOUD = 1;

        public static final int VIEW_TYPE_OTHER_DEVICE = 2;

        public static final int VIEW_TYPE_BANNER = 4;

        public static final int REQUEST_CODE_60 = 60;

        public static final int REQUEST_CODE_61 = 61;

        public static final int REQUEST_CODE_62 = 62;

        public static final int REQUEST_CODE_63 = 63;

        public static final int REQUEST_CODE_64 = 64;

        public static final int REQUEST_CODE_65 = 65;

        public static final double AMOUNT_LIMIT = 5000.0;

        public static final String TAG = "HomeFragment";

        public static final String KEY_UPGRADE_SUCCESS = "upgradeSuccess";

        public static final String FAQ_PREFIX = "hot_faq_";

        public static final String FAQ_COMMON_KEY = "hot_faq_common";

        public static final int STATE_TWO = 2;

        public static final int STATE_ONE = 1;

        public static final int MODE_ONE = 1;

        public static final String KEY_IS_TRANSFER_OUT_ING = "isTransferOutIng";

        public static final int MODE_ZERO = 0;

        public static final String KEY_IS_FROM_TRAFFIC_TRAVEL = "isFromTrafficTravel";

        public static final int FLAG_ZERO = 0;

        public static final String BANNER_CONFIG_KEY = "traffic_card_main_banner";

        public static final String KEY_MORE_RECORDS = "moreRecords";

        public static final String COUNTRY_CODE_CN = "CN";

        public static final int FLAG_ONE = 1;

        public static final String KEY_ANONYMOUS_ACCOUNT_URL = "Anonymous_Account_Url";

        /**
         * Message ids, a separate namespace from the request codes, even where the numbers sit
         * close to them.
         */
        public static final int CARD_STATUS_MSG = 10000;

        public static final int CARD_DETAIL_MSG = 10001;

        public static final String KEY_ACCOUNT_DIFFERENT_INFO = "account_different_info";

        public static final int REQUEST_CODE_10002 = 10002;

        public static final String KEY_ACCOUNT_URL = "account_url";

        public static final int QUERY_REQUEST_CODE = 1003;

        public static final String KEY_ACCOUNT_DIALOG = "account_dialog";

        public MultiCondition cardCondition;
        public AddBalanceHandler addBalanceHandler;
        public MultiCondition recordCondition;
        public MultiCondition serviceCardCondition;
        public ICustomAlertDialog customAlertDialog;
        public AppInfo appInfo;
        public View rootView;
        public TrafficCardInfo trafficCardInfo;
        public OneByOneViewPager cardViewPager;
        public H5ContainerView h5ContainerView;
        public HwDotsPageIndicator hwDotsPageIndicator;
        public ImageView activateCardImage;
        public CardDetailPageAdapter cardDetailPageAdapter;
        public RelativeLayout h5Layout;
        public String selectedAid;
        public CloudCardAdapter cloudCardAdapter;
        public String selectedCardNo;
        public OtherDeviceCardAdapter otherDeviceCardAdapter;
        public ICustomAlertDialog tipAlertDialog;
        public String selectedCardName;
        public RelativeLayout faqLayout;
        public String selectedBalance;
        public String cardId;
        public TextView faqTitleText;
        public String selectedCardStatus;
        public RecyclerView funcIconRecyclerView;
        public FoldTextView faqContentView;
        public FunIconClickManager funIconClickManager;
        public RelativeLayout activateCardLayout;
        public GridLayoutManager gridLayoutManager;
        public TextView faqMoreText;
        public HwViewPager activateCardPager;
        public RecyclerView serviceCardRecyclerView;
        public List<FAQItem> faqItems;
        public HwDotsPageIndicator activateCardIndicator;
        public String cardType;
        public List<FAQItem> commonFaqItems;
        public HwButton activateButton;
        public HwAdvancedCardView cardView;
        public NoSrollListView faqListView;
        public ImageView activateBannerImage;
        public Button retryButton;
        public ScrollView cardScrollView;
        public RelativeLayout activateRootLayout;
        public LinearLayout errorLayout;
        public RelativeLayout recordLayout;
        public RelativeLayout activateContentLayout;
        public ImageView errorImage;
        public RelativeLayout serviceCardLayout;
        public TextView activateTipText;
        public RelativeLayout loadingLayout;
        public ImageView bannerImage;
        public boolean isActivatePageShown;
        public View loadingView;
        public CardBanner cardBanner;
        public ActivateCardPageAdapter activateCardPageAdapter;
        public View errorView;
        public Button moreRecordsButton;
        public TrafficCardListItem currentCardItem;
        public View contentView;
        public LinearLayout cardInfoLayout;
        public TranscationRecordAdapter transcationRecordAdapter;
        public int recordCount;
        public LinearLayout balanceLayout;
        public RelativeLayout noticeLayout;

    public String balanceText;
        public TextView cardNoText;
        public TextView noticeText;
        public SwipeSuccessReceiver swipeSuccessReceiver;
        public TransportServiceCard transportServiceCard;
        public int cardCount;
        public CardAddListener cardAddListener;
        public String noticeUrl;
        public String noticeTitle;
        public TextView noticeTitleText;
        public List<CardNotice> cardNotices;
        public TextView balanceUnitText;
        public TextView statusText;
        public TextView statusDescText;
        public View dividerView;
        public LinearLayout statusLayout;
        public LocalBroadcastManager localBroadcastManager;
        public View emptyView;
        public String emptyTip;
        public CardOperateLogicApi cardOperateApi;
        public MultiCondition refreshCondition;
        public TrafficCardListItem selectedCardItem;
        public TextView cardNameText;
        public ActivateCardManageHandler activateCardManageHandler;
        public int selectedPosition;
        public int cardPosition;
        public TextView emptyTipText;
        public TextView expireText;
        public CardFaceChangeReceiver cardFaceChangeReceiver;
        public JdBeiJingCardUtil jdBeiJingCardUtil;
        public TransStopServiceManager transStopServiceManager;
        public TextView cardStatusText;
        public TextView stopServiceText;
        public TextView recordTitleText;
        public TextView accountText;
        public HomeFuncIconManager funcIconManager;
        public TextView cardIdText;
        public AutoRechargeManager autoRechargeManager;
        public FrameLayout frameContainer;
        public HomeLocalCardViewManage localCardViewManage;
        public List<Transactions> transactions;
        public String aid;
        public List<Transactions> cachedTransactions;
        public String issuerId;
        public TextView recordEmptyText;
        public String activityId;
        public List<RecordInfo> recordInfos;
        public IssuerInfoItem issuerInfo;
        public Button openCardButton;
        public ImageView emptyImage;
        public Button transferButton;
        public String recordQueryKey;
        public CurrencyBean currencyBean;
        public HwTextView cardTypeTextView;
        public CustomPopWindow popWindow;
        public String recordsCardNo;
        public boolean isCardLoaded;
        public boolean isViewCreated;
        public int cardState;

    public RelativeLayout accountLayout;
        public TextView accountTipText;
        public View anonymousAccountView;
        public boolean isVisibleToUser;
        public String cardStatusMoreInfoUrl;
        public HwDialogInterface hwDialog;
        public RelativeLayout transferLayout;
        public String transferTip;
        public View transferView;
        public RelativeLayout stopServiceLayout;
        public String transferMoreInfoUrl;
        public CardOperateLogicApi cardOperateLogicApi;
        public ImageView accountImage;
        public CardInfoManagerApi cardInfoManagerApi;
        public View topDivider;
        /**
         * Volatile because the value is written and read from different threads. This gives
         * visibility of each write but does not make check-then-set sequences on it atomic.
         */
        public volatile String cplc;
        public String accountUrl;
        public EmailOperator emailOperator;
        public HomeServiceCardDataManage serviceCardDataManage;
        public TextView accountTitleText;
        public OfflineTrafficCardInfo offlineTrafficCardInfo;
        public PopOrGuideManager popOrGuideManager;
        public TextView accountDescText;
        public MultiCondition initCondition;
        public boolean isRefreshing;
        public SimpleHandler simpleHandler;
        public boolean hasLoadedCards = false;
        public String moreRecordUrl = null;
        public String entranceId = "";
        /**
         * The final lists keep one instance for the fragment's lifetime, so they must be cleared
         * and refilled rather than replaced. allCardItems and cloudCardList are not final and may
         * be reassigned.
         */
        public final List<TrafficCardListItem> cardList = new ArrayList<>();
        public List<TrafficCardListItem> allCardItems = new ArrayList<>();
        public List<TrafficCardListItem> cloudCardList = new ArrayList<>();
        public final List<TrafficCardListItem> localCardList = new ArrayList<>();
        public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();
        public final List<TrafficCardListItem> nfcCardList = new ArrayList<>();
        public final List<TrafficCardListItem> activatedCardList = new ArrayList<>();
        public final List<TrafficCardListItem> inactiveCardList = new ArrayList<>();
        public final List<TrafficCardListItem> removedCardList = new ArrayList<>();
        public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfos = new ArrayList<>();
        public final List<String> issuerIds = new ArrayList<>();
        public int currentCardIndex = 0;
        /**
         * Record paging starts at 1, not 0. PAGE_SIZE_RECORDS gives the number of records per
         * page.
         */
        public int pageIndex = 1;
        /**
         * Read by the TransferOutSucceedEvent handler to decide whether the reload picks a card by
         * itself.
         */
        public boolean autoSelect = true;
        public boolean needRefresh = true;
        public final StringBuilder reportedIssueIds = new StringBuilder();
        /**
         * Final and set only in the constructor: 7 and 39.
         */
        public final int shortLimit;
        public final int longLimit;
        public String currentAid;
        public int lastPosition;
        public int lastCloudPosition;
        public int lastOtherPosition;
        public final List<TransactionRecordItem> recordItems;
        public String lastIssuerId;
        public String lastCardNo;
        public boolean isDefaultCard;
        public boolean isAgreementShown;
        public Object cacheData;
        public final HashMap<String, List<BaseServiceCardBean>> serviceCardMap;
        public final Bundle extraBundle;
        public boolean isSkipRefresh;
        public boolean isFirstResume;
        public boolean isActivityPaused;
        public boolean isBannerLoaded;
        public boolean isOpenCardFlow;
        public boolean showTip;
        public String pendingIssuerId;
        public String pendingAid;
        public HwProgressDialogInterface progressDialog;
        public String transferIssuerId;
        public String transferAid;
        public String transferCardName;
        public boolean isInProgress;
        public boolean showPopup;
        public boolean isQueried;
        public boolean isBannerRefreshed;
        public boolean isDataRefreshed;
        public String transferStatus;
        public boolean isBusy;
        public boolean isRecordLoading;
        public boolean isNoticeLoading;
        public String activityUrl;
        public boolean isFirstShow;
        public boolean isEmailSent;
        public boolean showRecords;
        public boolean showServiceCards;
        public boolean showBanner;
        public boolean showFuncIcons;
        public boolean isUpgradeSuccess;
        public boolean isFromTrafficTravel;
        public final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
        public final QueryOfflineTrafficCardInfoCallback offlineCardInfoCallback;
        public final ResultCall<CheckOpenCardConditionResponse> openCardConditionCall;
        public final QueryAndHandleUnfinishedOrderCallback unfinishedOrderCallback;

        /**
         * Delivered on the main thread because the handlers touch views. Nothing happens unless
         * the event reports auto-recharge as enabled.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void mainThread(AutoRechargeEvent event) {
            if (event.getEnabled()) {
                LogC.info(TAG, "receive the eventBus AutoRechargeEvent post, refresh func icons");
                refreshFuncIcons();
                // A suspended state changes more than the icons, so the whole page is refreshed as
                // well. The icon refresh still runs first.
                if (event.getSuspended()) {
                    refreshPage(true);
                }
            }

        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void mainThread(OpenCardEvent event) {
            if (event.getSucceeded()) {
                LogC.info(TAG, "receive the eventBus OpenCardEvent post, refresh func icons");
                refreshPage(true);
                refreshFuncIcons();
                // The event message is treated as an issuer id here. Card-type-nine handling runs
                // only after the page and icon refresh, and only for a successful open.
                if (IssuerInfoUtils.isCardTypeNineById(context, event.getMessage())) {
                    // Takes the event message directly, so it runs with the new issuer id even
                    // though the issuerId field is assigned only on the next line.
                    updateRentRecharge(event.getMessage());
                    issuerId = event.getMessage();
                    // The instanceof test is also false when getActivity() returns null after
                    // detach, so a late event cannot throw here. Other host activities never get
                    // the customer-service issuer.
                    if (getActivity() instanceof TrafficMainActivity) {
                        ((TrafficMainActivity) getActivity()).setCustomerSvcIssuer(issuerId);
                    }
                }
            }
        }

        /**
         * Runs on the main thread because it ends in view and adapter updates. Failed
         * transfer-outs are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void mainThread(TransferOutSucceedEvent event) {
            if (event.getSucceeded()) {
                LogC.info(TAG, "receive the eventBus TransferOutSucceedEvent post, refresh cloud cards");
                // This passes the current autoSelect value unchanged. The first argument is always
                // false for this event.
                boolean autoSelectCard = false;
                if (this.autoSelect) {
                    autoSelectCard = true;
                }
                reloadCardData(false, autoSelectCard);

            }
        }

        /**
         * Every field not set inline is given its starting value here. Booleans that start true
         * (isFirstResume, isFirstShow, showTip, showPopup, the show* flags) let the first pass be
         * told apart from later ones.
         */
        public HomeFragment() {
            shortLimit = 7;
            longLimit = 39;
            currentAid = "";
            // The last-position fields start at -1, equal to NO_VALUE, so any real index, 0 or
            // above, compares as a change on first use.
            lastPosition = -1;
            lastCloudPosition = -1;
            lastOtherPosition = -1;
            recordItems = new ArrayList<>();
            lastIssuerId = "";
            lastCardNo = "";
            isDefaultCard = false;
            isAgreementShown = false;
            // Declared as Object but starts as an empty list, so any reader must check the runtime
            // type before casting.
            cacheData = new ArrayList<>();
            serviceCardMap = new HashMap<>();
            extraBundle = new Bundle();
            isSkipRefresh = false;
            isFirstResume = true;
            isActivityPaused = false;
            isBannerLoaded = false;
            isOpenCardFlow = false;
            showTip = true;
            pendingIssuerId = "";
            pendingAid = "";
            progressDialog = null;
            transferIssuerId = "";
            transferAid = "";
            transferCardName = "";
            isInProgress = false;
            showPopup = true;
            isQueried = false;
            isBannerRefreshed = false;
            isDataRefreshed = false;
            transferStatus = "";
            isBusy = false;
            isRecordLoading = false;
            isNoticeLoading = false;
            activityUrl = "";
            isFirstShow = true;
            isEmailSent = false;
            showRecords = true;
            showServiceCards = true;
            showBanner = true;
            showFuncIcons = true;
            isUpgradeSuccess = false;
            isFromTrafficTravel = false;
            // SharedPreferences holds change listeners only weakly, so the listener is kept in a
            // final field; an inline lambda passed straight to registration could be
            // garbage-collected and stop firing.
            preferenceChangeListener = (preferences, key) -> onPreferenceChanged(preferences, key);
            // A separate callback instance rather than the fragment itself, so offline-balance
            // results go through the card-id filter below instead of the fragment's own
            // onOfflineCardInfoResult.
            offlineCardInfoCallback = new QueryOfflineTrafficCardInfoCallback() {
                @Override
                public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo info) {
                    // Only handle the result for the card that is currently shown
                    if (HomeFragment.this.currentCardId != null && info != null && info.getCardNo() != null
                            && HomeFragment.this.currentCardId.equals(info.getCardNo())) {
                        // Result code 0 is the only success path. A result whose card id is null,
                        // or whose fragment has no current card id, is dropped without touching
                        // the shown balance.
                        if (resultCode == 0) {
                            HomeFragment.accessSetOfflineBalance(HomeFragment.this, info.getBalance());
                            HomeFragment.accessShowOfflineBalance(HomeFragment.this, HomeFragment.accessOfflineBalance(HomeFragment.this));
                        } else {
                            LogC.warn(TAG, "QueryOfflineTrafficCardInfoCallback, resultCode:" + resultCode);
                            // On failure the stored balance becomes an empty string, not null, and
                            // the display is cleared, so a balance from an earlier successful
                            // query for this card is not left on screen.
                            HomeFragment.accessSetOfflineBalance(HomeFragment.this, "");
                            HomeFragment.accessClearOfflineBalance(HomeFragment.this);
                        }
                    }
                }
            };
            // Kept as fields so the same callback objects can be handed out repeatedly. The
            // fragment also implements these interfaces directly, so these route to
            // handleOpenCardConditionResponse and onUnfinishedOrderHandled instead.
            openCardConditionCall = response -> handleOpenCardConditionResponse(response);
            checkCardConditionCallback = openCardConditionCall;
            checkOpenCardConditionCall = openCardConditionCall;
            offlineCardCallback = offlineCardInfoCallback;
            unfinishedOrderCallback = (resultCode, orderType, orderStatus, info, errorInfo)
                    -> onUnfinishedOrderHandled(resultCode, orderType, orderStatus, info, errorInfo);
            queryUnfinishedOrderCallback = unfinishedOrderCallback;
        }

        // Static accessors for this fragment's state.
        public static void accessHandleAsyncResult(HomeFragment fragment, Object o) {
            fragment.handleAsyncResult(o);
        }

        public static CardDetailPageAdapter accessCardDetailPageAdapter(HomeFragment fragment) {
            return fragment.cardDetailPageAdapter;
        }

        public static void accessOnRecordsQueried(HomeFragment fragment, int resultCode, int recordType, List records, String cardNo,
                                                  String queryKey, List transactionList) {
            fragment.onQueryLocalRecordResult(resultCode, recordType, records, queryKey, cardNo, transactionList);
        }

        public static TrafficCardListItem accessCurrentCardItem(HomeFragment fragment) {
            return fragment.currentCardItem;
        }

        public static Context accessContext(HomeFragment fragment) {
            return fragment.context;
        }

        public static ICustomAlertDialog accessCustomAlertDialog(HomeFragment fragment) {
            return fragment.customAlertDialog;
        }

        /**
         * Returns the item it stored, so a caller can assign and use it in one expression.
         */
        public static TrafficCardListItem accessSetCurrentCardItem(HomeFragment fragment, TrafficCardListItem item) {
            fragment.currentCardItem = item;
            return item;
        }

        /**
         * Returns the same field as accessContext.
         */
        public static Context getFragmentContext(HomeFragment fragment) {
            return fragment.context;
        }

    public LinearLayout accountLayout2;

    public String cacheMode;

    public String accountName;

    /**
     * volatile makes a new accountId visible to other threads without locking.
     */
    public volatile String accountId;

    public String cardKey;

    public RelativeLayout cardContainer;

    public View cardContainerView;

    public TextView errorTextView;

    public HwButton actionButton;

    public TextView analyzeDescView;

    public boolean queryFinished;

    public boolean firstLoad;

    public final List<TrafficCardListItem> allCardItems2 = new ArrayList<>();

    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();

    public String availableCardId;

    public String currentCardId;

    public String cachedCardNo;

    public int deleteMode = 1;

    public String activateCardTag;

    public int cardStatus;

    public SimpleHandler handler;

    public ICustomAlertDialog alertDialog;

    public TransStopServiceManager stopServiceManager;

    private void applyCardViewPadding() {
        // Older EMUI versions keep the default layout.
        if (RomVersionUtil.isEmuiLowerThanRequired()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        } else {
            if (rootView == null) {
                return;
            }
            // The transaction and FAQ rows get margin_l on both sides. The error and other-device
            // blocks get zero padding, and the remaining views are reset.
            int paddingMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
            UiUtil.setPadding(
                    rootView.findViewById(R.id.transactionRecordRL), paddingMargin, 0, paddingMargin, 0);
            UiUtil.setPadding(
                    rootView.findViewById(R.id.normalCardNewFAQRL), paddingMargin, 0, paddingMargin, 0);
            UiUtil.resetPadding(rootView.findViewById(R.id.normalCardAppInfoRL));

            UiUtil.setPadding(rootView.findViewById(R.id.errorInfoLL), 0, 0, 0, 0);
            UiUtil.setPadding(rootView.findViewById(R.id.otherDeviceCardLL), 0, 0, 0, 0);
            UiUtil.resetPadding(rootView.findViewById(R.id.card_issuer_info_wrapper));
            UiUtil.resetPadding(rootView.findViewById(R.id.hotNumAndEmailParent));
            UiUtil.resetPadding(rootView.findViewById(R.id.ll_group_balance_and_button));
            UiUtil.resetPadding(rootView.findViewById(R.id.activateCardLayout));

            // The notice margin is adjusted only after the padding above has been applied.
            adjustUnfinishedNoticeMargin();
        }
    }

    private void filterHiddenCards(List<BaseCardInfo> allCardList) {
        if (ListUtils.isEmpty(allCardList)) {
            return;
        }
        // Removal goes through the iterator so the list can shrink while it is walked. This
        // changes the caller's list in place. Null entries are skipped and kept.
        Iterator<BaseCardInfo> iterator = allCardList.iterator();
        BaseCardInfo baseCardInfo;
        int cardStatus2;
        while (iterator.hasNext()) {
            baseCardInfo = iterator.next();
            if (baseCardInfo == null) {
                continue;
            }
            cardStatus2 = baseCardInfo.getCardStatus();
            if (CardControlUtil.isNotBlockedType(cardStatus2)) {
                LogC.info(TAG, "The card should not be showed, aid: "
                        + baseCardInfo.getAid() + " and status: " + cardStatus2);
                // Cards matching isNotBlockedType are dropped unless their group type is 6. All
                // other cards are dropped only when shouldRemoveCard says so.
                if (6 != baseCardInfo.getCardGroupType()) {
                    iterator.remove();
                }
            } else if (isCardNotVisibleToAccount(baseCardInfo)) {
                iterator.remove();
            }
        }
    }

    private void showNetworkStatus() {
        // The status view is not shown while account or card content is visible. cardScrollView is
        // dereferenced without a null check, so it must already be bound.
        if ((accountLayout != null && accountLayout.getVisibility() == View.VISIBLE)
                || cardScrollView.getVisibility() == View.VISIBLE) {
            return;
        }
        cardContainerView.setVisibility(View.VISIBLE);
        // Connected or available counts as online. Then the failure is reported as a connection
        // failure with no retry button. Offline shows the no-network text with retry.
        boolean hasNetWork = getActivity() != null && (NetworkUtil.isConnectingOrConnected(getActivity())
                || NetworkUtil.isNetworkAvailable(getActivity()));
        // The container is already visible at this point even if the text is never set.
        if (getContext() == null) {
            return;
        }
        if (hasNetWork) {
            errorTextView.setText(getString(R.string.nfc_traffic_connect_fail));
            retryButton.setVisibility(View.GONE);
        } else {
            errorTextView.setText(getString(R.string.hwpay_common_no_network_error));
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    private void checkAccount() {
        if (!isAdded()) {
            LogC.e(TAG, "checkAccount not added");
            return;
        }
        // The account notice dialog is shown at most once per install. The "account_dialog" flag
        // is set right after the first display.
        boolean isShowAccount = NFCPreferences.getInstance(getContext()).getBoolean("account_dialog", false);
        // currentCardItem must be non-null here. Its color value also serves as the preferences
        // key for the encrypted account name.
        if (!FunctionUtil.isCurrentAccount(currentCardItem.getColor())) {
            accountName = FunctionUtil.getCardUserName(currentCardItem, userPublicInfoList);
            // The name from public account info is preferred. The stored encrypted name is only a
            // fallback when that is empty.
            if (TextUtils.isEmpty(accountName)) {
                String accountEncode = NFCPreferences.getInstance(getContext()).getString(currentCardItem.getColor(), "");
                accountName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(accountEncode);
            }

            if (!isShowAccount) {
                String accountText = getString(R.string.transportation_account_not_dialog_new);
                // Without a usable account name, the generic text without a name is shown.
                if (!StringUtil.isEmpty(accountName, true)) {
                    accountText = getString(R.string.transportation_account_not_dialog, accountName);
                }
                HwDialogUtil.showNoticeDialog(getContext(), accountText,
                        getString(R.string.transportation_know_notice));
                NFCPreferences.getInstance(getContext()).putBoolean("account_dialog", true);
            }
            updateMarginLayout();
        } else {
            // Cards with no account hide the account row and never show the dialog.
            accountLayout2.setVisibility(View.GONE);
        }
    }

    private void updateOnUiThread(final String cardNo) {
        // Runs only while the host is alive and on the home tab. The cast assumes the host
        // activity is always a TrafficMainActivity.
        if (null != getActivity() && !getActivity().isFinishing() && ((TrafficMainActivity) getActivity()).isHomeTabSelected()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCardError(cardNo);
                }
            });
        }
    }

    private void dismissPopWindow() {
        popWindow.dismiss();
    }

    private void registerReceivers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Refresh the card face when a card face change is broadcast.
        cardFaceChangeReceiver = new CardFaceChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("card_face_change");
        localBroadcastManager.registerReceiver(cardFaceChangeReceiver, intentFilter);
        // Listen for detected NFC transactions.
        swipeSuccessReceiver = new SwipeSuccessReceiver(handler, issuerId);
        IntentFilter mNFCIntentFilter = new IntentFilter();
        mNFCIntentFilter.addAction("com.nxp.action.TRANSACTION_DETECTED");
        mNFCIntentFilter.addAction("com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL");
        // The card-face receiver uses the in-process LocalBroadcastManager. The transaction
        // receiver is registered on the activity so it can receive the NFC transaction actions.
        getActivity().registerReceiver(swipeSuccessReceiver, mNFCIntentFilter);
    }

    private void checkDeleteCardTimes() {
        String times = NFCPreferences.getInstance(getContext())
                .getString("bj_delete_card_times_day", "");
        Calendar calendar = Calendar.getInstance();
        // Builds a yyyymmdd-style integer so days compare numerically: year Y, month index 2
        // (March, since Calendar.MONTH counts from 0) and day 7 give Y * 10000 + 307.
        int todayDay = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DATE);
        int deleteDay = 0;
        int deleteTime = 0;
        try {
            if (!TextUtils.isEmpty(times)) {
                // The saved value is read as "day-count". With fewer than two parts, or an empty
                // value, deleteDay stays 0 and the card is deleted without the daily-limit query.
                String[] timeArray = times.split("-");
                if (timeArray.length > 1) {
                    deleteDay = Integer.parseInt(timeArray[0]);
                    deleteTime = Integer.parseInt(timeArray[1]);
                }
            }
            if (deleteDay != 0) {
                // Copied into final locals because the lambda below can capture only effectively
                // final variables.
                final int savedDeleteDay = deleteDay;
                final int savedDeleteTime = deleteTime;
                ThreadPoolFactory.execute(10010, TAG, "checkBjDeleteCardTimes",
                        new QueryDicsItemTask(getContext(), "transport_card_general_config",
                                "bj_delete_card_times", (dbTimesDay, dbDeleteTime) -> handleQueryResult(
                                todayDay, savedDeleteDay, savedDeleteTime, dbTimesDay, dbDeleteTime)));
            } else {
                LogC.debug(TAG, "not delete card times.", false);
                deleteCard();
            }
        } catch (NumberFormatException exception) {
            LogC.e(TAG, "checkBjDeleteCardTimes, NumberFormatException");
        }
    }

    private void closePopWindow() {
        popWindow.dismiss();
    }

    private void showUnfinishedOrderAndNotice() {
        int frontCard = -1;
        int behindCard = -1;
        if (!ListUtils.isEmpty(cardNotices)) {
            // A notice for the back of the card is looked up only when none exists for the front.
            // -1 means no such notice.
            frontCard = getFrontCardNoticeIndex();
            if (frontCard == -1) {
                behindCard = getBehindCardNoticeIndex();
            }
        }
        LogC.info(TAG, "showUnfinishedOrderAndNotice front : " + frontCard + ", behind : "
                + behindCard);
        List<CardNotice> cardNoticeList = buildUnfinishNotices(frontCard, behindCard);
        showCardNotices(cardNoticeList);
        funcIconManager.refreshFuncIcons(true);

        if (null != currentCardItem && IssuerInfoUtils.isNolIssuer(context, currentCardItem.getIssueId())) {
            showNolEntry();
        }
    }

    private void refreshCardAdapters() {
        // Adapters are not refreshed while the loading or error view is visible.
        if ((loadingView != null && loadingView.getVisibility() == View.VISIBLE)
                || (cardContainerView != null
                && cardContainerView.getVisibility() == View.VISIBLE)) {
            return;
        }
        // Both adapters refresh only for cards of type 8. The card list info refreshes in every
        // case that passes the visibility check.
        if (currentCardItem != null && currentCardItem.getType() == 8) {
            if (cloudCardAdapter != null) {
                cloudCardAdapter.notifyDataSetChanged();
            }
        }
        if (currentCardItem != null && currentCardItem.getType() == 8) {
            if (otherDeviceCardAdapter != null) {
                otherDeviceCardAdapter.notifyDataSetChanged();
            }
        }
        refreshCardListInfo();
    }

    private void goToSwipe() {
        LogC.info(TAG, "goToSwipe");
        String targetAid = "";
        if (currentCardItem != null) {
            targetAid = currentCardItem.getCardAid();
        }
        SafeIntent intent = new SafeIntent(new Intent());
        // With no AID the extra is omitted, and the swipe screen is opened without a target card.
        if (!TextUtils.isEmpty(targetAid)) {
            intent.putExtra("target_transaction_card_aid", targetAid);
        } else {
            LogC.info(TAG, "goToSwipe trafficCardInfo is null");
        }
        intent.putExtra("jump_src", "card_detail");
        // The activity is named by string, so a rename of that class is not caught at compile
        // time.
        intent.setClassName(context, "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    /**
     * Updates the top-up button, setting it to clickable or non-clickable.
     *
     * @param button button
     * @param isLost when true, the button is set non-clickable
     */
    public static void updateRechargeButton(Button button, Boolean isLost) {
        // isLost is unboxed, so it must be non-null. A lost card gets a disabled button.
        OpenCardAndRechargeUtils.setButtonEnabled(button, !isLost);
    }

    /**
     * Is gift card
     */
    public static boolean isGiftCard(TrafficCardListItem card) {
        ActivityCardInfo activityCardInfo = card.getActivityCardInfo();
        // A gift card needs activity info with gift type "0" and a gift issuer. card itself must
        // be non-null.
        return activityCardInfo != null && "0".equals(activityCardInfo.getGiftType()) && IssuerInfoUtils.isGiftIssuer(activityCardInfo.getIssuerId());
    }

    /**
     * Load transaction records.
     */
    private void loadTransactions(int position, List<Transactions> transactions) {
        // The card number is resolved from the app-wide context and the issuerId field.
        Context context = BaseCommonContext.getContext();
        String cardNo = BusCardNumUtil.getCardNo(context, issuerId);
        this.queryLocalRecord(issuerId, cardNo, transactions);
    }

    private boolean findTaCard(String issuerId) {
        List<TACardInfo> taList = WalletTaManager.getOrInitInstance(getContext()).getAllCards();
        // An empty or null TA list returns false without touching cardKey.
        if (ListUtils.isEmpty(taList)) {
            return false;
        }

        boolean isFound = false;
        for (TACardInfo ta: taList) {
            // issuerId must be non-null because equals is called on it. Only the first match sets
            // cardKey. When nothing matches, cardKey keeps its earlier value.
            if (ta != null && issuerId.equals(ta.getBankIssuerId())) {
                cardKey = ta.getUserId();
                isFound = true;
                break;
            }
        }

        return isFound;
    }

    private void reportChildAccountAuth(String result) {
        // LinkedHashMap keeps the keys in insertion order in the reported event.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("className", this.getClass().getSimpleName());
        map.put("module", "TransportationCard");
        map.put("result", result);

        NfcHianalyticsUtil.reportEventWithCommonFields(getActivity(), "Child_Account_Auth_Dialog", "", map);
    }

    public TrafficCardInfo cardInfo;

    public HwDotsPageIndicator dotsIndicator;

    public CardDetailPageAdapter cardDetailAdapter;

    public String alertMessage;

    public ImageView cardTipImage;

    public TextView balanceTextView;

    public View cardListView;

    public View bannerView;

    public View bottomView;

    public List<Transactions> transactionList;

    public TextView nullifiedTipView;

    public HwDialogInterface dialog;

    public boolean accountChecked;

    public List<TrafficCardListItem> cachedLocalList = new ArrayList<>();

    public String authenticationUrl;

    public boolean openOrDownloadStarted;

    public boolean cardCheckDone;

    public String targetIssuerId;

    public boolean cardListReady;

    public boolean firstPageShown;

    public boolean giftWindowEnabled;

    public final ResultCall<CheckOpenCardConditionResponse> checkCardConditionCallback;

    /**
     * Needs appInfo with a non-empty app id and title. The started flag is set before opening.
     * With missing data it only logs.
     */
    private void startOpenOrDownload() {
        AppInfo info = appInfo;
        if (info != null && !TextUtils.isEmpty(info.getAppId()) && !TextUtils.isEmpty(appInfo.getTitle())) {
            openOrDownloadStarted = true;
            AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(getContext(), appInfo.getAppId(),
                    appInfo.getTitle(), appInfo.getSubtitle());
            appOpenOrDownHelper.setCardTypeFive(IssuerInfoUtils.isCardTypeFiveById(getActivity(), issuerId));
            appOpenOrDownHelper.openOrDown();
            return;
        }
        LogC.info("HomeFragment", "startOpenOrDownload is null.");
    }

    /**
     * Each JS object is stored under its own interface name, so two objects with the same name
     * would leave only the last one. h5ContainerView must already be set.
     */
    private Map<String, Object> buildJsInterfaceMap() {
        Map<String, Object> hashMap = new HashMap<>();
        // 获取到H5容器里的浏览器
        SafeWebView webView = h5ContainerView.getWebView();
        // 设置不显示横向滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // 设置不显示纵向滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 根据当前主题设置背景颜色
        if (BaseActionBarUtil.isDarkTheme(BaseCommonContext.getContext())) {
            webView.setBackgroundColor(BaseCommonContext.getContext().getColor(R.color.wallet_color_gray_4));
        } else {
            webView.setBackgroundColor(BaseCommonContext.getContext().getColor(R.color.emui_card_panel_bg));
        }
        // 获取到Token的JS实例化对象
        WalletTokenInfoJsInterface tokenJs = new WalletTokenInfoJsInterface(getActivity(), webView);
        // 获取到账户信息的JS实例化对象
        WalletAccountInfoJsInterface accountJs = new WalletAccountInfoJsInterface(getActivity(), webView);

        hashMap.put(tokenJs.getJSInterfaceName(), tokenJs);
        hashMap.put(accountJs.getJSInterfaceName(), accountJs);
        return hashMap;
    }

    public static void callShowAlertDialog(HomeFragment fragment, String message) {
        fragment.showAlertDialog(message);
    }

    public static ImageView getActivateCardImage(HomeFragment fragment) {
        return fragment.activateCardImage;
    }

    /**
     * May be called from a background thread. The button update is always posted to the UI thread.
     */
    public static void deleteCardCheck(Button button, Boolean hasStopService) {
        LogC.info("HomeFragment", "deleteCardCheck, has stop service:" + hasStopService);
        UIUtil.runOnUiThread(() -> updateRechargeButton(button, hasStopService));
    }

    /**
     * Rebuilds cardList from scratch on every call. Local cards come first (allCardItems, then
     * cachedLocalList), and only when hasPendingCards() is true. A type 8 item follows when there
     * are cloud or other-device cards.
     */
    private void notifyDataChange() {
        cardList.clear();

        // 将本地的卡数据合并到一个list
        if (hasPendingCards()) {
            if (!allCardItems.isEmpty()) {
                cardList.addAll(allCardItems);
            }
            if (!cachedLocalList.isEmpty()) {
                cardList.addAll(cachedLocalList);
            }
        }

        LogC.debug("HomeFragment", "notifyDataChange cloudCardData size is " + cloudCardList.size());
        if (!cloudCardList.isEmpty()) {
            // The same isCardIdAbsent(8) check guards the other-device block below, so whether two
            // type 8 items can appear when both lists are filled depends on that check.
            if (isCardIdAbsent(8)) {
                TrafficCardListItem transCardInfo = new TrafficCardListItem();
                transCardInfo.setType(8);
                cardList.add(transCardInfo);
            }
            cloudCardAdapter.notifyDataSetChanged();
        }

        if (!otherDeviceCardList.isEmpty()) {
            if (isCardIdAbsent(8)) {
                TrafficCardListItem transCardInfo = new TrafficCardListItem();
                transCardInfo.setType(8);
                cardList.add(transCardInfo);
            }
            otherDeviceCardAdapter.notifyDataSetChanged();
        }

        // Dots show only when there is more than one page. With a single card they are GONE.
        dotsIndicator.setVisibility(cardList.size() > 1 ? View.VISIBLE : View.GONE);
        cardDetailAdapter.notifyDataSetChanged();
        if (currentCardItem != null && !cardList.isEmpty()) {
            int sel = cardViewPager.getCurrentItem();
            // The pager index can point past a list that has just shrunk, for example index 3 with
            // 2 cards. In that case the method returns instead of reading out of range.
            if (sel >= cardList.size()) {
                return;
            }
            TrafficCardListItem trafficCardInfo = cardList.get(sel);
            // The item is replaced only when it has the same issuer but a different status. This
            // way a status change refreshes the shown card without moving to another card.
            if (TextUtils.equals(currentCardItem.getIssueId(), trafficCardInfo.getIssueId())) {
                if (currentCardItem.getStatus() != trafficCardInfo.getStatus()) {
                    currentCardItem = trafficCardInfo;
                    refreshCurrentCard();
                }
            }
        }
    }

    /**
     * Each receiver field is nulled after it is unregistered, so a second call skips it. The swipe
     * receiver can be unregistered only while an activity is attached.
     */
    private void unregisterReceivers() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(cardFaceChangeReceiver);
            cardFaceChangeReceiver = null;
        }
        if (getActivity() != null && swipeSuccessReceiver != null) {
            getActivity().unregisterReceiver(swipeSuccessReceiver);
            swipeSuccessReceiver = null;
        }
    }

    private void dismissLoadingView() {
        LogC.info("HomeFragment", " dismissLoadingView");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public static View getCardListView(HomeFragment fragment) {
        return fragment.cardListView;
    }

    public static ImageView getCardTipImage(HomeFragment fragment) {
        return fragment.cardTipImage;
    }

    /**
     * Static, so it depends only on the dialog. It dismisses the dialog first and then reports the
     * click.
     */
    @HAInstrumented
    public static void onDeleteForLockCancel(DialogInterface dialogInterface, int which) {
        LogC.info("HomeFragment", "deleteForLockDialog user cancel");
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public static CloudCardAdapter getCloudCardAdapter(HomeFragment fragment) {
        return fragment.cloudCardAdapter;
    }

    /**
     * Returns the same url it stores, so the call can be used as an expression.
     */
    public static String setAuthenticationUrl(HomeFragment fragment, String url) {
        fragment.authenticationUrl = url;
        return url;
    }

    public static boolean isAutoSelect(HomeFragment fragment) {
        return fragment.autoSelect;
    }

    public static View getBannerView(HomeFragment fragment) {
        return fragment.bannerView;
    }

    public static TrafficCardListItem getSelectedCardItem(HomeFragment fragment) {
        return fragment.selectedCardItem;
    }

    public static HomeLocalCardViewManage getLocalCardViewManager(HomeFragment fragment) {
        return fragment.localCardViewManage;
    }

    public static HomeLocalCardViewManage getLocalCardViewManage(HomeFragment fragment) {
        return fragment.localCardViewManage;
    }

    public static CurrencyBean getCurrencyBean(HomeFragment fragment) {
        return fragment.currencyBean;
    }

    public static SimpleHandler getSimpleHandler(HomeFragment fragment) {
        return fragment.handler;
    }

    public static AddBalanceHandler getAddBalanceHandler(HomeFragment fragment) {
        return fragment.addBalanceHandler;
    }

    public static ScrollView getContentScrollView(HomeFragment fragment) {
        return fragment.cardScrollView;
    }

    public static HwProgressDialogInterface getProgressDialog(HomeFragment fragment) {
        return fragment.progressDialog;
    }

    public static OtherDeviceCardAdapter getOtherDeviceCardAdapter(HomeFragment fragment) {
        return fragment.otherDeviceCardAdapter;
    }

    public static void callDismissLoadingView(HomeFragment fragment) {
        fragment.dismissLoadingView();
    }

    /**
     * Replaces the list reference rather than copying its items.
     */
    public static List setAllCardItems(HomeFragment fragment, List cardItems) {
        fragment.allCardItems = cardItems;
        return cardItems;
    }

    /**
     * Keeps the offline balance in yuan; the query reports it in fen, and a failed query stores "".
     */
    public static void accessSetOfflineBalance(HomeFragment fragment, Integer balanceFen) {
        fragment.cardBalance = balanceFen == null ? "" : TransportMoneyUtil.getInstance().fenToYuan(String.valueOf(balanceFen));
    }

    public static void accessSetOfflineBalance(HomeFragment fragment, String balance) {
        fragment.cardBalance = balance;
    }

    public static String accessOfflineBalance(HomeFragment fragment) {
        return fragment.cardBalance;
    }

    public static void accessShowOfflineBalance(HomeFragment fragment, String balance) {
        fragment.localCardViewManage.setBalanceText(balance, fragment.currencyBean);
        fragment.localCardViewManage.showBalanceView();
    }

    public static void accessClearOfflineBalance(HomeFragment fragment) {
        fragment.localCardViewManage.setBalanceText("", fragment.currencyBean);
    }

    public static ResultCall getCheckCardConditionCallback(HomeFragment fragment) {
        return fragment.checkCardConditionCallback;
    }

    /**
     * 切换到指定的卡片页，第一页时直接刷新当前卡片
     */
    private void setCurrentPage(int index) {
        // When page 0 is requested but the pager is elsewhere, the reset is posted to the view's
        // queue and runs later. When the pager is already on page 0, the current card is handled
        // right here.
        if (index == 0) {
            if (cardViewPager.getCurrentItem() != 0) {
                cardViewPager.post(() -> cardViewPager.setCurrentItem(0));
            } else {
                TrafficCardListItem item = currentCardItem;
                if (item != null) {
                    handleCardType(item.getType());
                    // The account check is skipped while the gift window is enabled.
                    if (!giftWindowEnabled) {
                        checkAccount();
                    }
                    // This is set only when a current card exists. A null item still reaches
                    // refreshCurrentPage(null).
                    firstPageShown = true;
                }
                refreshCurrentPage(currentCardItem);
            }
            LogC.info("HomeFragment", " enter setCurrentPage currentIndex = " + index);
        } else {
            cardViewPager.setCurrentItem(index);
            refreshCurrentPage(currentCardItem);
        }
    }

    public static void callHandleQueryResult(HomeFragment fragment, String result) {
        fragment.handleQueryResult(fragment.currentCardIndex, fragment.pageIndex, 0, 0, result);
    }

    public static List getCachedLocalList(HomeFragment fragment) {
        return fragment.cachedLocalList;
    }

    public static CustomPopWindow getPopWindow(HomeFragment fragment) {
        return fragment.popWindow;
    }

    public static View getBottomView(HomeFragment fragment) {
        return fragment.bottomView;
    }

    public static void callInitMultiCondition(HomeFragment fragment) {
        fragment.initMultiCondition();
    }

    public static Context getAttachedContext(HomeFragment fragment) {
        return fragment.context;
    }

    public static Context getOwnerContext(HomeFragment fragment) {
        return fragment.context;
    }

    public static List getCardList(HomeFragment fragment) {
        return fragment.cardList;
    }

    public static void callSetProgressDialog(HomeFragment fragment, HwProgressDialogInterface progressDialog) {
        fragment.progressDialog = progressDialog;
    }

    /**
     * 根据是否有卡设置首页的展示，主要是卡片区域和图片的展示
     *
     * @param show 为true时展示卡片相关布局，为false时隐藏并重置相关布局
     */
    private void showHomeCardView(boolean show) {
        // Both views are required because every branch below changes them. Without them the method
        // only logs.
        if ((this.cardScrollView == null) || (this.cardContainerView == null)) {
            LogC.error("HomeFragment", "showHomeCardView... layout is null");
            return;
        }
        if (show) {
            hideAccountLayout();
            loadImgGiftWindow();
            updateCardPager();
            // Gift-window mode needs both the flag and a non-empty allCardItems2. INVISIBLE keeps
            // the image's layout space, while GONE in the else-branch below would not.
            if (giftWindowEnabled && !ListUtils.isEmpty(allCardItems2)) {
                this.cardScrollView.setVisibility(View.GONE);
                activateCardImage.setVisibility(View.INVISIBLE);
                if (activateCardLayout != null) {
                    activateCardLayout.setVisibility(View.VISIBLE);
                }
                cardTipImage.setVisibility(ListUtils.isEmpty(cardList) ? View.GONE : View.VISIBLE);
            } else {
                hideEmptyLayout();
                this.cardScrollView.setVisibility(View.VISIBLE);
                activateCardImage.setVisibility(ListUtils.isEmpty(allCardItems2) ? View.INVISIBLE : View.VISIBLE);
            }
            // The pendant flags come from the same conditions as the layout above, so the pendant
            // matches the mode that was just chosen.
            showTrafficPendant(activateCardImage.getVisibility() == View.VISIBLE,
                               giftWindowEnabled && !ListUtils.isEmpty(allCardItems2));
        } else {
            resetHomeViews();
            this.cardScrollView.setVisibility(View.GONE);
            hideEmptyLayout();
            activateCardImage.setVisibility(View.GONE);
            showTrafficPendant(false, false);
        }
        // The card container ends up hidden in both branches.
        this.cardContainerView.setVisibility(View.GONE);
    }

    public static ImageView getBannerImage(HomeFragment fragment) {
        return fragment.bannerImage;
    }

    /**
     * Without a card number nothing is queried. When there is one, the auto-recharge query runs on
     * a pool thread and reports to MyQueryAutoRechargeCallBack.
     */
    private void updateRentRecharge(String issueId) {
        String cardNo = BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), issueId);
        if (!StringUtil.isEmpty(cardNo)) {
            List<String> cardNoList = new ArrayList<>();
            cardNoList.add(cardNo);
            ThreadPoolFactory.execute(10010,
                                      "HomeFragment",
                                      "updateRentRecharge",
                                      new QueryAutoRechargeRunnable(context, new MyQueryAutoRechargeCallBack(),
                                                                    cardNoList));
        }
    }

    public static void callRefreshServiceCard(HomeFragment fragment, String issueId) {
        fragment.refreshServiceCard(issueId);
    }

    public static Context getHostContext(HomeFragment fragment) {
        return fragment.context;
    }

    /**
     * Card list load errors are ignored by this fragment.
     */
    @Override
    public void onError(int state) {}

    /**
     * 礼包图标移动到布局中心并放大，动画结束后展示礼包布局
     */
    public final void clickImgGiftWindow() {
        // Moves the gift image to the centre of activateCardLayout and doubles its size over 300
        // ms, then swaps in the gift layout. It does nothing when that layout is null.
        View view = activateCardLayout;
        if (view == null) {
            return;
        }
        float width = view.getWidth();
        float height = activateCardLayout.getHeight();
        // A zero width or height means the layout has not been measured yet, so the root view's
        // size is used as the area to centre in.
        if (TransportNumberUtil.isZero(width) || TransportNumberUtil.isZero(height)) {
            width = rootView.getWidth();
            height = rootView.getHeight();
        }
        float imageWidth = activateCardImage.getWidth();
        float imageHeight = activateCardImage.getHeight();
        float x = activateCardImage.getX();
        float y = activateCardImage.getY();
        // The offset centres the image in that area. For a 1080x1920 area and a 200x200 image at
        // (800, 1600): X = (1080-200)/2 - 800 = -360 and Y = (1920-200)/2 - 1600 = -740.
        activateCardImage.animate().translationX((width - imageWidth) / 2.0F - x)
                .translationY((height - imageHeight) / 2.0F - y).scaleX(2.0F).scaleY(2.0F)
                .setDuration(300L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(@NonNull Animator animator) {}

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // The scale and translation are reset to identity here, so the hidden image is
                // back in its own place and size the next time it is made visible.
                Log.i("HomeFragment", "clickImgGiftWindow, onAnimationEnd.");
                HomeFragment.this.accountChecked = true;
                HomeFragment.getContentScrollView(HomeFragment.this).setVisibility(View.GONE);
                HomeFragment.getActivateCardImage(HomeFragment.this).setVisibility(View.GONE);
                HomeFragment.getActivateCardImage(HomeFragment.this).setScaleX(1.0F);
                HomeFragment.getActivateCardImage(HomeFragment.this).setScaleY(1.0F);
                HomeFragment.getActivateCardImage(HomeFragment.this).setTranslationX(0.0F);
                HomeFragment.getActivateCardImage(HomeFragment.this).setTranslationY(0.0F);
                HomeFragment.this.networkErrorLayout.setVisibility(View.VISIBLE);
                HomeFragment.getCardTipImage(HomeFragment.this).setVisibility(View.VISIBLE);
                BusPendentUtil.setCommonPendantShow(false);
                BusPendentUtil.setGiftWindowShow(true);
                FragmentActivity activity = HomeFragment.this.getActivity();
                if (activity instanceof TrafficMainActivity) {
                    ((TrafficMainActivity) activity).setBusCloseAndPendantVisibility(true, false);
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {}

            @Override
            public void onAnimationStart(@NonNull Animator animator) {}
        });
    }

    /**
     * Runs the device card check on a pool thread. It runs only for card type five and only while
     * cardCheckDone is false.
     */
    public final void disposeCardCheckRsp(String cardNumber) {
        if (IssuerInfoUtils.isCardTypeFiveById(getContext(), issuerId) && !cardCheckDone) {
            ThreadPoolFactory.execute(10010, "HomeFragment", "disposeCardCheckRsp",
                    () -> checkDeviceCardStatus(cardNumber));
        }
    }

    /**
     * Returns an empty string, never null, when there is no current card or it has no AID.
     */
    public String getCurrentAvailableBusCardAid() {
        TrafficCardListItem item = this.currentCardItem;
        if (item == null) {
            return "";
        }
        if (TextUtils.isEmpty(item.getCardAid())) {
            return "";
        }
        LogC.info("HomeFragment", "getCurrentAvailableBusCardAid is not null");
        return this.currentCardItem.getCardAid();
    }

    /**
     * Always asks for page 1 with 3 records, using record types 13 and 27. Type 5 is added only
     * when issuerId is "t_mjh_tianjin".
     */
    public final QueryRechargeRecordsRequest buildRechargeRecordsRequest(String appletAid, String cardNo) {
        QueryRechargeRecordsRequest request = new QueryRechargeRecordsRequest();
        List<Integer> recordTypes = new ArrayList<>();
        recordTypes.add(Integer.valueOf(13));
        recordTypes.add(Integer.valueOf(27));
        if ("t_mjh_tianjin".equals(issuerId)) {
            recordTypes.add(Integer.valueOf(5));
        }
        request.setRecordTypes(recordTypes);
        request.setPageNum(1);
        request.setPageSize(3);
        // cplc is volatile, so this reads the latest value written by any thread.
        request.setCplc(cplc);
        request.setAppletAid(appletAid);
        request.setCardNo(cardNo);
        return request;
    }

    /**
     * On the delete branch the card is deleted before the dialog is dismissed. On the transfer and
     * cancel branches the dialog is dismissed first. Each of the three delete-dialog buttons
     * reports its own click event with issuerId.
     */
    public final void handleClickById(int id) {
        if (id == R.id.delete_tips_move) {
            if (dialog != null) {
                dialog.dismiss();
            }
            LogC.info("HomeFragment", "transferNotifyDialog,jump transfer");
            funIconClickManager.jumpToTransfer(cardInfo, issuerId, getCurrentAvailableBusCardAid());
            NfcHianalyticsUtil.reportClickEvent(getContext(),
                    "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Transfer", issuerId);
        } else if (id == R.id.delete_tips_delete) {
            deleteCard();
            LogC.info("HomeFragment", "transferNotifyDialog,delete continue");
            if (dialog != null) {
                dialog.dismiss();
            }
            NfcHianalyticsUtil.reportClickEvent(getContext(),
                    "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Delete", issuerId);
        } else if (id == R.id.delete_tips_cancel) {
            if (dialog != null) {
                dialog.dismiss();
            }
            LogC.info("HomeFragment", "transferNotifyDialog,delete cancel");
            NfcHianalyticsUtil.reportClickEvent(getContext(),
                    "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Cancel", issuerId);
        } else if (id == R.id.noAccountLayout) {
            openAccountUrl();
        } else if (id == R.id.refresh_btn_layout) {
            BaseLibUtil.openNetworkSettings(getContext());
        } else if (id == R.id.btnActivateNow) {
            LogC.info("HomeFragment", "btnActivateNow");
            if (selectedCardItem == null) {
                LogC.info("HomeFragment", "btnActivateNow onClick, selectedCardItem is null.");
                return;
            }
            // Status 6 triggers activation. Any other status only updates the stored activation
            // state and turns off automatic activation.
            if (selectedCardItem.getStatus() == 6) {
                onActivateCard();
            } else {
                needAutoActivate = false;
                updateActivityCardStatus(selectedCardItem.getIssuerId(), false);
            }
            BusPendentUtil.setPendantClosed(true);
            FragmentActivity activity = getActivity();
            if (activity instanceof TrafficMainActivity) {
                ((TrafficMainActivity) activity).setBusCloseAndPendantVisibility(false, false);
            }
        } else if (id == R.id.tvRollBackCard) {
            LogC.info("HomeFragment", "btnRollBackCard");
            if (selectedCardItem == null) {
                LogC.info("HomeFragment", "btnRollBackCard onClick, selectedCardItem is null.");
            } else if (selectedCardItem.getStatus() == 6 && getActivity() instanceof TrafficMainActivity) {
                ((TrafficMainActivity) getActivity()).selectTabByName(TrafficMainActivity.SERVICE_FRAGMENT_TAG);
            } else {
                DeleteCardUtil.deleteActivityCard(getActivity(), selectedCardItem, "from_view_home",
                    result -> reloadCardData(false, autoSelect));
            }
        } else if (id == R.id.cardRechargeBt) {
            openFunIconManager();
        } else if (id == R.id.rl_unfinish_and_notice) {
            clickUnfinishedOrderAndNotice();
        } else if (id == R.id.imgZoomOut) {
            animateActivateCardLayout();
        } else if (id == R.id.imgGiftWindow) {
            clickImgGiftWindow();
        } else if (id == R.id.swipe_Btn) {
            goToSwipe();
        } else {
            LogC.info("HomeFragment", "onClick unknown click");
        }
    }

    /**
     * Only a response with return code 0 and a non-empty activity list goes on to load a picture.
     * Null items and items without attributes are skipped.
     */
    public final void handleTransAmountAndGuideDialog(QueryActivitiesResponse response) {
        if (response != null && response.getReturnCode() == 0) {
            List<ActivitiesItem> activities = response.getActivities();
            if (ListUtils.isEmpty(activities)) {
                LogC.info("HomeFragment", "handleTransAmountAndGuideDialog activities is empty.");
                return;
            }
            String picUrl = "";
            // 查找适用于当前卡的活动图片
            for (ActivitiesItem item : activities) {
                if (item == null) {
                    continue;
                }
                Map<String, String> activityAttr = item.getActivityAttr();
                if (activityAttr == null || activityAttr.isEmpty()) {
                    continue;
                }
                String activityIssuerId = activityAttr.get("issuerId");
                picUrl = activityAttr.get("picUrl");
                if (!TextUtils.isEmpty(activityIssuerId) && !TextUtils.isEmpty(picUrl)
                        && (TextUtils.equals(activityIssuerId, "ALL") || activityIssuerId.contains(targetIssuerId))) {
                    break;
                }
            }
            // The lambda can capture only an effectively final local, so picUrl is copied first.
            String finalPicUrl = picUrl;
            // The load runs on the UI thread and only while the activity is alive.
            UIUtil.runOnUiThreadIfAlive(getActivity(), () -> loadCardByIssuer(finalPicUrl));
            return;
        }
        LogC.info("HomeFragment", "handleTransAmountAndGuideDialog response is null or failed.");
    }

    /**
     * The card is deleted before the dialog click is reported.
     */
    @HAInstrumented
    public final void onDeleteConfirmClick(DialogInterface dialogInterface, int which) {
        deleteCard();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public final void onOneKeyRecoveryClick(View view) {
        LogC.info("HomeFragment", "setErrorInfo Click on onekeyRecovery");
        TransportJumpUtil.openOneKeyRecovery(getActivity(), "com.huawei.bus.intent.action.RCOVER_HOME");
        ViewClickInstrumentation.clickOnView(view);
    }
    public boolean abnormalCardHandled;
    public Button actionButton3;
    public LinearLayout bottomNoticeLayout;
    public TextView emailView;
    public TextView contactTextView;
    public String defaultCardExtValue;
    public String deleteGuideUrl;
    public String issuerName;
    public LinearLayout bottomLayout2;
    public CardOperateLogicApi cardOperateApi2;
    public boolean adShown;
    public View divideLine1;
    public String otherDeviceInfo;
    public String issuerServiceName;
    public boolean cardBlocked;
    /**
     * Reset to -1 each time an unfinished-order check starts.
     */
    public int unfinishedOrderState;
    /**
     * Banner beans per issuer id, shown before a fresh banner query returns.
     */
    public final HashMap<String, List<BaseServiceCardBean>> bannerCache = new HashMap<>();
    public boolean flagBr;
    public OfflineTrafficCardInfo offlineCardInfo;

    /**
     * The state is reset to -1 before the request so an earlier result is not read as the answer
     * to this one. The message string only records why the check is made; this fragment receives
     * the result.
     */
    public final void checkIssuerIdUnfinishedOrder() {
        String str = "Use checkIssuerIdUnfinishedOrder, because need to check unfinished recharge order , card issue is " + this.issuerId + ", from HomeFragment";
        this.unfinishedOrderState = -1;
        this.cardOperateApi2.handleUnfinishedOrderWithFlag(this.issuerId, 1, false, this, str);
    }

    /**
     * This can be reached after the fragment is detached; refresh needs a live activity, so a
     * detached fragment does nothing.
     */
    public final void refreshLocalCardView() {
        if (!isAdded() || getContext() == null || getActivity() == null) {
            return;
        }
        HomeLocalCardViewManage homeLocalCardViewManage = this.localCardViewManage;
        if (homeLocalCardViewManage != null) {
            homeLocalCardViewManage.applyLayoutPadding(getActivity());
        }
    }

    /**
     * Copies the image URL of a matching issuer onto the current card and onto the first matching
     * entry of cardList. Does nothing without an adapter, with an empty cardList, or with anything
     * but a TrafficCardListItem.
     */
    public final void updateTotalList(Object cardListItem) {
        if (this.cardDetailAdapter == null) {
            return;
        }
        if (ListUtils.isEmpty(this.cardList) || !(cardListItem instanceof TrafficCardListItem)) {
            return;
        }
        TrafficCardListItem trafficCardListItem = (TrafficCardListItem) cardListItem;
        LogC.info("HomeFragment", "Method{updateTotalList} - issuerId：" + trafficCardListItem.getIssueId());
        // A blank issuer id never updates the current card, but the list loop below can still
        // match a non-null one.
        if (!StringUtil.isEmptyString(trafficCardListItem.getIssueId(), true) && trafficCardListItem.getIssueId().equals(this.currentCardItem.getIssueId())) {
            this.currentCardItem.setImageUrl(trafficCardListItem.getImageUrl());
            this.availableCardId = trafficCardListItem.getImageUrl();
            ActivitiesCardUtil.removeNewCardMark(getActivity(), this.availableCardId);
        }
        // Only the first entry with the same issuer id is updated; the loop returns after it.
        for (TrafficCardListItem trafficCardListItem2 : this.cardList) {
            if (trafficCardListItem2 != null && trafficCardListItem.getIssueId() != null && trafficCardListItem.getIssueId().equals(trafficCardListItem2.getIssueId())) {
                trafficCardListItem2.setImageUrl(trafficCardListItem.getImageUrl());
                return;
            }
        }
    }

    @Override
    public void initData() {
        LogC.info("HomeFragment", "onPrepare start");
        // Local card data is loaded before the cloud card info is prepared.
        onCardDataLoaded();
        prepareCloudCardInfo();
    }

    /**
     * Nothing is shown when the card key belongs to the current account. The name comes from the
     * public info list first, then from the decrypted value stored under the card key; if both are
     * empty, the dialog uses the text without a name.
     */
    public final void showAccountNotice() {
        if (FunctionUtil.isCurrentAccount(this.cardKey)) {
            return;
        }
        String anonymousNameById = FunctionUtil.getUserNameByHash(this.cardKey, this.userPublicInfoList);
        this.accountName = anonymousNameById;
        String string = getString(R.string.transportation_account_not_showdialog, "");
        if (StringUtil.isEmptyString(anonymousNameById, true)) {
            this.accountName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(NFCPreferences.getInstance(getContext()).getString(this.cardKey, ""));
        }
        showDialogWithButton(null, !StringUtil.isEmptyString(this.accountName, true) ? getString(R.string.transportation_account_not_showdialog, FunctionUtil.wrapInParentheses(this.accountName)) : string, getString(R.string.transportation_know_notice));
    }

    /**
     * A cached URL in preferences opens at once. Otherwise a progress dialog stays up while the
     * dictionary entry loads, and the result goes to the handler with code 24 through a weak
     * reference.
     */
    public final void openAccountUrl() {
        String string = NFCPreferences.getInstance(getContext()).getString("account_url", "");
        if (!TextUtils.isEmpty(string)) {
            openWalletWebView(string);
            return;
        }
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        QueryDicUtil.loadDicItemAsync(getContext(), "Anonymous_Account_Url", "account_different_info", new WeakReference(this.handler), 24);
    }

    /**
     * Runs off the main thread. Results for an issuer other than the current card are dropped,
     * since the user may have switched cards meanwhile.
     */
    public final void getRechargeRecords(String str, Set<TransactionRecordItem> set, List<Transactions> list) {
        if (str == null || this.currentCardItem == null || this.currentCardItem.getIssueId() == null || !str.equals(this.currentCardItem.getIssueId())) {
            return;
        }
        // The log below calls this value cardNo; here it is the image URL.
        String imageUrl = this.currentCardItem.getImageUrl();
        String cardAid = this.currentCardItem.getCardAid();
        LogC.info("HomeFragment", "Method{getRechargeRecords} subThread start - issuerId：" + str);
        if (isInvalidCardItem(this.currentCardItem, cardAid, set)) {
            return;
        }
        // cplc is volatile because it is written here on the worker thread and read elsewhere.
        this.cplc = ESEInfoManager.getInstance(getContext()).getAppVersion();
        FragmentActivity activity = getActivity();
        // Without a card number, cplc or activity only recharge records are skipped; transaction
        // records are still collected below.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(this.cplc) || activity == null) {
            LogC.error("HomeFragment", " getRechargeRecords|" + str + ": cardNo or cplc is null");
        } else {
            getRechargeRecords(buildRechargeRecordsRequest(cardAid, imageUrl), set, imageUrl);
        }
        handleTransRecord(list, set);
        LogC.info("HomeFragment", "Method{getRechargeRecords} subThread end - issuerId：" + str);
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE. The bottom notice is shown only when the email
     * operator reports the card info as available.
     */
    public final void updateContactView(TrafficCardInfo trafficCardInfo) {
        boolean isAvailable = this.emailOperator.isAvailable(trafficCardInfo);
        LinearLayout linearLayout = this.bottomNoticeLayout;
        int i = 8;
        if (isAvailable) {
            i = 0;
        }
        linearLayout.setVisibility(i);
        // With no email info the shared divider is hidden and the generic contact text is shown.
        if (!isAvailable || trafficCardInfo == null || trafficCardInfo.getIssuerInfo() == null || trafficCardInfo.getIssuerInfo().getEmailInfo() == null) {
            this.rootView.findViewById(R.id.div_line).setVisibility(View.GONE);
            this.contactTextView.setText(R.string.nfc_contact_to_huawei_client);
            return;
        }
        String email = EmailOperator.getEmail(trafficCardInfo);
        this.issuerServiceName = email;
        this.emailView.setText(email);
        // When the H5 layout is gone, the email sits beside the first divider instead of the
        // shared one.
        if (this.h5Layout.getVisibility() == View.GONE) {
            this.divideLine1.setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.div_line).setVisibility(View.GONE);
            this.contactTextView.setText(R.string.nfc_contact_to_huawei_client);
            return;
        }
        this.rootView.findViewById(R.id.div_line).setVisibility(View.VISIBLE);
        this.contactTextView.setText(R.string.transportation_oct_customer_service_mobile);
    }

    public final boolean hasPendingCards() {
        return !this.allCardItems.isEmpty() || !this.cachedLocalList.isEmpty();
    }

    public final void onMoreRecordSwitch(MoreRecordSwitch switchInfo, List list) {
        updateRecordView(switchInfo, list);
    }

    /**
     * If the card type differs from the expected one, 0 is passed in place of the title resource.
     * Any progress dialog is closed first so the two do not overlap.
     */
    public final void showDeleteCardDialog(int cardType, int expectedType, int positiveResId, int negativeMsgResId, int negativeResId, int title) {
        dismissProgressDialog(progressDialog);
        DialogInterface.OnClickListener listener = (dialog, which) -> onDeleteConfirmClick(dialog, which);
        if (cardType != expectedType) {
            DeleteCardDialogUtil.showDialog(getContext(), listener, 0, positiveResId, negativeMsgResId, negativeResId);
        } else {
            DeleteCardDialogUtil.showDialog(getContext(), listener, title, positiveResId, negativeMsgResId, negativeResId);
        }
    }

    public final void queryHomeBannerData() {
        // The issuer id is captured once so the async result is filed under the issuer the query
        // was made for, even if issuerId changes before it returns.
        String str = this.issuerId;
        LogC.info("HomeFragment", "queryHomeBannerData start, current issuerId = " + str);
        // An unknown issuer yields an empty list; null is logged only if the cache holds a null
        // value.
        List<BaseServiceCardBean> orDefault = bannerCache.getOrDefault(str, new ArrayList());
        StringBuilder sb = new StringBuilder();
        sb.append("queryHomeBannerData, localBannerData = ");
        sb.append(orDefault == null ? "null" : Integer.valueOf(orDefault.size()));
        LogC.info("HomeFragment", sb.toString());
        TransportServiceCard transportServiceCard = this.transportServiceCard;
        if (transportServiceCard != null) {
            // Cached banners are shown right away on the UI thread; the fresh query below replaces
            // them when it returns.
            UIUtil.runOnUiThread(() -> showHomeBanner(orDefault));
        }
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(BaseCommonContext.getAppContext());
        recommendGoodsManager.setIssuerId(str);
        ArrayList arrayList = new ArrayList();
        arrayList.add("TRANS_FUNCTION_BANNER");
        recommendGoodsManager.queryGoodsListAsync(arrayList, list -> onHomeBannerResult(str, list));
    }

    /**
     * Order matters: a matching local card wins; then a card only in the cloud; every other mix
     * goes to handleOtherCardStatus.
     */
    public final void handleSourceData(boolean flag1, boolean isSourceChange, boolean isTargetData, boolean isOtherDevice, String cardNo) {
        if (flag1) {
            LogC.info("HomeFragment", "getSourceData has same local card");
            // An old-format card gets the upgrade dialog instead of the account notice.
            if (IssuerInfoUtils.isShIssuerSignatureValid(getContext(), cardNo)) {
                LogC.info("HomeFragment", "needUpgradeDialog card is old fdw ");
                showNeedUpgradeDialog(cardNo);
                return;
            }
            showAccountNotice();
        } else if (!isSourceChange && isTargetData && !isOtherDevice) {
            LogC.info("HomeFragment", "getSourceData card is in cloud ");
            showDialogWithButton(null, getString(R.string.transportation_card_has_migrate_to_cloud_global, this.issuerName), getString(R.string.transportation_know_notice));
        } else {
            handleOtherCardStatus(isSourceChange, isTargetData, isOtherDevice, cardNo);
        }
    }

    /**
     * Results for a card that is no longer current, or that arrive after the fragment is detached,
     * are dropped.
     */
    public final void handleOfflineCardInfo(int code, OfflineTrafficCardInfo offlineCardInfo, TrafficCardListItem cardItem) {
        if (offlineCardInfo == null || !isCurrentCard(cardItem) || !isAdded()) {
            return;
        }
        // Code 30 keeps the card shown as valid but resets the function icons and marks the
        // balance unavailable.
        if (code == 30) {
            this.cardList.get(this.currentCardIndex).setValid(true);
            this.cardDetailAdapter.notifyDataSetChanged();
            this.funcIconManager.refreshViewPageAdapter();
            this.localCardViewManage.showBalanceState();
            this.localCardViewManage.showBalanceUnavailable();
            return;
        }

        if (!TransportCommonUtil.isIssuerAvailable(getContext(), cardItem.getIssueId())) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(this.actionButton3, false);
            // INVISIBLE, not GONE, keeps the button's space in the layout for flow mode two.
            this.actionButton3.setVisibility(IssuerInfoUtils.isFlowModeTwo(this.context, cardItem.getIssueId()) ? View.INVISIBLE : View.VISIBLE);
            this.localCardViewManage.showBalanceState();
            this.localCardViewManage.showBalanceUnavailable();
        } else if (code == 0) {
            this.offlineCardInfo = offlineCardInfo;
            showBalanceIfNormal(code, offlineCardInfo, cardItem);
        } else if (cardItem.getType() == 1) {
            this.localCardViewManage.showBalanceState();
            this.localCardViewManage.showBalanceUnavailable();
            this.balanceText = "";

        }
    }

    @Override
    public void onLazyLoad() {
        refreshCurrentCard();
    }

    public final void openWalletWebView(String str) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        // The query is appended with "?", so the given URL must not already carry one.
        // currentCardItem must be set.
        walletWebViewIntentData.setUrl(TransportCommonUtil.buildUrl(str + "?account=" + this.accountName + "&issuerId=" + this.currentCardItem.getIssueId()));
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.launchWalletWebView(getContext(), walletWebViewIntentData);
    }

    /**
     * Only the first notice is acted on. Its click URL doubles as an action code: "1", "6", "7"
     * and "8" are actions, and anything else is opened as a link with the notice title.
     */
    public final void clickUnfinishedOrderAndNotice() {
        LogC.info("HomeFragment", "HomeFragment: Click on clickUnfinishedOrderAndNotice ");
        if (!ListUtils.isEmpty(this.cardNotices)) {
            CardNotice cardNotice = this.cardNotices.get(0);
            if ("1".equals(cardNotice.getClickUrl())) {
                handleRechargeOrRetry();
            } else if ("6".equals(cardNotice.getClickUrl())) {
                openAccountUrl();
                LogC.info("HomeFragment", "HomeFragment: Click on clickUnfinishedOrderAndNotice " + cardNotice.getClickUrl());
            } else if ("7".equals(cardNotice.getClickUrl())) {
                // An unparsable status becomes -1 and matches neither branch below.
                int parseIntOrDefault = TransportNumberUtil.parseIntOrDefault(cardNotice.getStatus(), -1);
                if (parseIntOrDefault == 33) {
                    handlePostpaidCardNotice(cardNotice.getIssuerId());
                }
                if (parseIntOrDefault == 34) {
                    showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
                    PostpaidCardHciUtil.reportHciData(this.context, cardNotice.getIssuerId(), this.handler);
                }
            } else if ("8".equals(cardNotice.getClickUrl())) {
                if (getActivity() == null) {
                    LogC.info("HomeFragment", "clickUnfinishedOrderAndNotice activity is null.");
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(getActivity(), EntrustRechargeDetailActivity.class);
                safeIntent.putExtra("logicCardNo", this.availableCardId);
                safeIntent.putExtra("entrustType", "4");
                safeIntent.putExtra("cardType", 3);
                // Request code 110 tags the result from the entrust recharge detail page.
                SafeStartTransActivityUtil.startTransActivity(getActivity(), safeIntent, 110);
            } else {
                HashMap hashMap = new HashMap();
                hashMap.put("url", cardNotice.getClickUrl());
                hashMap.put("title", cardNotice.getTitle());
                ServiceCardUtil.handleClick(this.context, hashMap);
            }
        }
    }

    public final void handleQueryError(Object obj) {
        if (getActivity() == null) {
            return;
        }
        // A null argument is allowed and takes the generic branches below.
        TrafficErrorInfo trafficErrorInfo = (TrafficErrorInfo) obj;
        HomeFuncIconManager homeFuncIconManager = this.funcIconManager;
        if (homeFuncIconManager != null) {
            // Error code 7010 keeps only delete and transfer enabled; any other error, or none,
            // disables every function.
            if (trafficErrorInfo == null || trafficErrorInfo.getErrorCode() != 7010) {
                this.funcIconManager.disableAllFunctions();
            } else {
                this.funcIconManager.disableNonEssentialFunctions();
            }
        }
        HomeLocalCardViewManage homeLocalCardViewManage = this.localCardViewManage;
        if (homeLocalCardViewManage != null) {
            homeLocalCardViewManage.disableActionButtons();
        }

        if (ListUtils.isEmpty(this.cardList)) {
            return;
        }

        // Assumes currentCardIndex is within cardList.
        TrafficCardListItem cardItem = this.cardList.get(this.currentCardIndex);
        // A missing error or button type "-1" falls back to the generic invalid-card text.
        if (trafficErrorInfo == null || TextUtils.equals(trafficErrorInfo.getButtonType(), "-1")) {
            cardItem.setDescription(getString(R.string.transportation_invalid_card_global));
            this.localCardViewManage.setAbnormalNoticeVisible(this.cardBlocked, null);
        } else {
            cardItem.setDescription(trafficErrorInfo.getTips());
            this.localCardViewManage.setAbnormalNoticeVisible(this.cardBlocked, trafficErrorInfo.getSuggestNew());
        }


        if (this.cardDetailAdapter != null) {
            cardItem.setValid(true);
            cardItem.setHidden(true);
            this.cardDetailAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Both the default value and the delete guide URL must be present, or no item is touched.
     */
    public final void initCardExtValue() {
        LogC.info("HomeFragment", "initCardExtValue");
        if (this.otherDeviceCardList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(this.defaultCardExtValue) || TextUtils.isEmpty(this.deleteGuideUrl)) {
            return;
        }
        // Iterates over a copy, so changes to the shared list during the loop cannot break the
        // iteration.
        for (TrafficCardListItem trafficCardListItem : new ArrayList<>(this.otherDeviceCardList)) {
            // Type 42 cards get the delete guide URL; all others get the default value.
            if (42 == trafficCardListItem.getType()) {
                trafficCardListItem.buildIssueUrl(this.deleteGuideUrl);
            } else {
                trafficCardListItem.buildIssueUrl(this.defaultCardExtValue);
            }
        }
    }

    @HAInstrumented
    public final void onDialogDismiss(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Reopens the click gate closed by checkClickable.
        this.needRefresh = true;
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public final void showHomeBanner(List list) {
        this.transportServiceCard.dispatchCards(list);
    }

    @HAInstrumented
    public final void onCardDetailClick(TrafficCardListItem trafficCardListItem, View view) {
        BusCardCommonUtil.goToStatusInfoHelpView2(view, getActivity(), this.entranceId, "1004", trafficCardListItem.getIssueId());
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showErrorDialog2(SpannableString spannableString) {
        // Null or empty text falls back to the default error dialog.
        if (TextUtils.isEmpty(spannableString)) {
            showDefaultErrorDialog();
        } else {
            HwDialogUtil.showSpannableNoticeDialog(getActivity(), spannableString);
        }
    }

    public void startFunctionActivation(TrafficCardFuncConfigItem trafficCardFuncConfigItem) {
        this.funIconClickManager = getFunIconClickManager();
        TransCardServiceCardBean serviceCardBean = this.transportServiceCard.getServiceCardBean((List) this.cacheData, this.issuerId);

        // With no cached service cards, only actions 1 and 2 may proceed; others show the
        // activation failure toast.
        if (ListUtils.isEmpty((List) this.cacheData) && 2 != trafficCardFuncConfigItem.getAction() && 1 != trafficCardFuncConfigItem.getAction()) {
            ToastManager.showToastText(getContext(), getString(R.string.wb_activate_fail_tips_global));
        } else if (TextUtils.isEmpty(serviceCardBean.getSignKeyVersion())) {
            funcIconManager.handleItemClick(trafficCardFuncConfigItem);
        } else {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            this.transportServiceCard.queryJumpUrl(serviceCardBean, (jumpUrl) -> onQueryJumpUrlCallback(trafficCardFuncConfigItem, jumpUrl));
        }
    }

    /**
     * Handles a card that is only on another device, and every remaining case.
     */
    public final void handleOtherCardStatus(boolean z, boolean z2, boolean z3, String str) {
        if (!z && !z2 && z3) {
            LogC.info("HomeFragment", "getSourceData card is in otherDevice ");
            // With flagBr set, the different-device text is used, which omits the device info.
            if (this.flagBr) {
                showDialogWithButton(null, getString(R.string.transportation_card_in_other_different_device_global, this.issuerName), getString(R.string.transportation_know_notice));
                return;
            } else {
                showDialogWithButton(null, getString(R.string.transportation_card_in_other_device_global, this.issuerName, this.otherDeviceInfo), getString(R.string.transportation_know_notice));
                return;
            }
        }
        LogC.info("HomeFragment", "getSourceData other status ");
        // An empty issuer name is filled from the local database so the dialog does not show a
        // blank name.
        if (StringUtil.isEmptyString(this.issuerName, true)) {
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(getContext()).getIssuerInfo(str);
            if (issuerInfo != null) {
                this.issuerName = issuerInfo.getIssuerName();
            } else {
                LogC.info("HomeFragment", "getSourceData issuerInfo is null ");
            }
        }
        showDialogWithButton(null, getString(R.string.transportation_no_avaliable_card_global, this.issuerName), getString(R.string.transportation_know_notice));
    }

    /**
     * One-shot gate against repeated taps: the first call returns true and closes the gate until
     * needRefresh is set again.
     */
    public final boolean checkClickable() {
        if (!this.needRefresh) {
            LogC.info("HomeFragment", "HomeFragment: isClickable is false");
            return false;
        }
        this.needRefresh = false;
        return true;
    }

    public final void adjustUnfinishedNoticeMargin() {
        View findViewById = (RelativeLayout) this.rootView.findViewById(R.id.rl_unfinish_and_notice);
        UiUtil.adjustMarginForSafeSide(findViewById);
        // The parent must be a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById.getLayoutParams();
        // Copies the left and right margins into start and end. Start and end margins, once set,
        // take precedence when the layout resolves, so this keeps both pairs equal.
        layoutParams.setMarginStart(layoutParams.leftMargin);
        layoutParams.setMarginEnd(layoutParams.rightMargin);
    }

    public HwViewPager homeViewPager;

    public String jumpUrl;

    public boolean useNoPrePayBalance;

    public LinearLayout cardStatusLayout;

    public TextView reasonNameView;

    public TextView cardIdView;

    public TextView balanceView;

    public ActivateCardManageHandler activateHandler;

    public TextView failTipsText;

    public TextView analyzeNameView;

    public String thirdDeleteGuideUrl;

    public LinearLayout bottomLayout;

    public List<TrafficCardListItem> allCards = new ArrayList<>();

    /**
     * 1 when deletion is supported and 0 when not. The t_sh_01 device rule can force it to 0.
     */
    public int deleteSupportState = 0;

    public boolean needQueryFromChip;

    /**
     * Consumed by the first call of queryCardLicense.
     */
    public boolean needQueryLicense;

    /**
     * Checks run in this order: network, NFC, API, activity card info, then a running issue task.
     * selectedCardItem must be non-null when this is called.
     */
    public final void onActivateCard() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastManager.show(context, context.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            return;
        }
        if (!NfcUtil.isNfcAvailable(getActivity())) {
            activateHandler = new ActivateCardManageHandler(getActivity());
            // NFC being off is passed to the open-card handler as a condition-check response on
            // message what 0, so it gets that handler's prompt.
            CheckOpenCardConditionResponse checkOpenCardConditionResponse = new CheckOpenCardConditionResponse(11330007);
            activateHandler.handleMessage(activateHandler.obtainMessage(0, checkOpenCardConditionResponse));
            return;
        }
        if (cardInfoManagerApi == null) {
            return;
        }
        if (selectedCardItem.getActivityCardInfo() == null) {
            return;
        }
        // While a traffic card issue task is running, activation is refused with a dialog rather
        // than starting a second task.
        if (getActivity() != null && CardOperateLogic.getInstance(getActivity()).isIssueTrafficCardTaskRunning()) {
            HwDialogUtil.showTipDialog(getActivity(),
                    getActivity().getResources()
                            .getQuantityString(com.huawei.nfc.R.plurals.nfc_bind_bus_card_tip_text, 1, 1),
                    getActivity().getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok));
            LogC.info("HomeFragment", "doActivateCard, IssueTrafficCard task is running");
            return;
        }
        startActivateCard();
    }

    /**
     * The loading dialog is closed first. Touching outside does not close the notice; only the
     * button does.
     */
    public final void showNoticeDialog(String message) {
        dismissProgressDialog(progressDialog);
        HwDialogInterface dialog = WidgetBuilder.createDialog(getContext());
        dialog.setMessage(AlignedTextUtils.getAlignedText(getContext(), message));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.transportation_know_notice,
                (dialogInterface, which) -> onDialogDismiss(dialogInterface, which));
        dialog.show();
    }

    public final void refreshServiceCards(List<BaseServiceCardBean> serviceCards) {
        transportServiceCard.refreshBanners(serviceCards, issuerId);
    }

    public final void showErrorDialogOnUiThread(SpannableString message) {
        UIUtil.runOnUiThread(() -> showErrorDialog2(message));
    }

    public final void queryCardLicense(TrafficCardListItem cardItem) {
        LogC.info("HomeFragment", "queryLicense");
        if (!needQueryLicense) {
            return;
        }
        // The flag is cleared before any check. A call that stops on a missing card or on another
        // account's card still uses up the one query.
        needQueryLicense = false;
        if (cardItem == null || StringUtil.isEmpty(cardItem.getIssueId(), true)) {
            LogC.info("HomeFragment", "queryLicense CardInfo or issuerId is null");
            return;
        }
        // The card is looked up in the TA by its AID. Only a card bound to the current account
        // goes on to the license query.
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(cardItem.getCardAid());
        if (taCardInfo == null) {
            return;
        }
        if (!FunctionUtil.isCurrentAccount(taCardInfo.getUserId())) {
            LogC.info("HomeFragment", "queryLicense,Non-local account card");
            return;
        }
        if (!TextUtils.equals(taCardInfo.getCardArt(), "pkg|com.huawei.wallet")) {
            LogC.info("HomeFragment", "queryLicense,taCardInfo is null or not walletApp opencard");
        }
        LogC.info("HomeFragment", "queryLicense tocache");
        QueryLicenseUtil.queryLicenseForTrans(getActivity(), cardItem.getIssueId(), cardItem.getSubDesc(), null);
    }

    public final void showCardBalance(TrafficCardListItem cardItem) {
        // Status 32 takes the no-prepay path. The balance comes from NoPrePayCardUtil in cents,
        // and trade records are queried without reading the chip.
        if (cardItem.getStatus() == 32) {
            int balanceCents = NoPrePayCardUtil.getBalanceCents(cardItem.getIssueId());
            runIfCurrentCard(cardItem, () -> showNoPrePayCardBalance(balanceCents, cardItem));
            queryStationInfo(cardItem.getIssueId(), cardItem.getCardNumber());
            return;
        }
        List<Map<String, String>> balanceInfo = TransportBalanceUtil.parseBalanceInfo(cardItem.getCardBalanceInfo());
        String balance;
        // A balance that cannot be parsed is treated like a missing one and falls through to the
        // chip query below.
        try {
            if (useNoPrePayBalance && IssuerInfoUtils.isNoPrePayCardIssuer(cardItem.getIssueId())) {
                balance = TransportMoneyUtil.getInstance()
                        .formatMoney("" + NoPrePayCardUtil.getBalanceValue(cardItem.getIssueId()));
            } else {
                balance = TransportBalanceUtil.getBalanceYuanFromCardBalanceInfo(balanceInfo);
            }
        } catch (NumberFormatException e) {
            LogC.info("HomeFragment", "getBalanceYuanByCardBalanceInfo NumberFormatException, need query from chip.");
            balance = "";
        }
        String extraBalanceInfo = getExtraBalanceInfo(balanceInfo);
        // Only a non-empty, non-zero stored balance is shown directly. Both "" and "0.00" are read
        // from the chip instead.
        if (!TextUtils.isEmpty(balance) && !balance.equals("0.00")) {
            // When the view manager asks for a chip read, the stored balance is neither shown nor
            // kept in balanceText.
            if (localCardViewManage.needQueryChipBalance()) {
                startQueryLocalTrafficCard(cardItem);
                return;
            }
            balanceText = balance;
            // balance is reassigned in the try block, so it is not effectively final. This copy is
            // what lets the lambda capture it.
            String shownBalance = balance;
            // Only the display is wrapped in runIfCurrentCard. The queries below run for cardItem
            // either way.
            runIfCurrentCard(cardItem, () -> showBalance(shownBalance, cardItem, extraBalanceInfo));
            if (needQueryFromChip) {
                LogC.info("HomeFragment", "Need query from chip.");
                needQueryFromChip = false;
                startQueryLocalTrafficCard(cardItem);
                return;
            }
            LogC.debug("HomeFragment", "Show balance, and query trade record.");
            queryStationInfo(cardItem.getIssueId(), cardItem.getCardNumber());
            updateCardState(balanceText, "", cardItem);
            return;
        }
        LogC.info("HomeFragment", "Balance is empty or 0.00 in DB, need query from chip.");
        runIfCurrentCard(cardItem, () -> showEmptyBalance());
        startQueryLocalTrafficCard(cardItem);
    }

    public final void startActivateCard() {
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), true, null);
        CardInfoManagerApi cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(getActivity());
        // The free card id is read here, before the task is queued, so the background activation
        // uses the card selected at this moment.
        String freeCardId = selectedCardItem.getActivityCardInfo().getFreeCardId();
        autoSelect = false;
        ThreadPoolFactory.execute(10010, "HomeFragment", "doActivateCard",
                (WalletRunnable) () -> doActivateCard(freeCardId, cardInfoManagerApi));
    }

    public TrafficCardListItem getCurrentCardItem() {
        return currentCardItem;
    }

    public final void deleteCard() {
        if (!canDeleteCard()) {
            return;
        }
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(getContext(),
                "Transportation_Function_Recharge_TransportationCardDetail_Delete", issuerId);
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        // Deletion waits for this card info query, and onDeleteCardInfoQueried decides the next step
        // from its result.
        LogicApiFactory.createCardInfoManagerApi(getContext())
                .queryTrafficCardInfo(issuerId, 0, (resultCode, info) -> onDeleteCardInfoQueried(resultCode, info));
    }

    public final void notifyAdapterChanged() {
        cardDetailAdapter.notifyDataSetChanged();
    }

    public final void onHomeBannerResult(String tmpIssuerId, List<GoodsMatchInfo> goodsMatchInfoList) {
        LogC.info("HomeFragment", "queryHomeBannerData queryGoodsInfoFromServer result() start.");
        if (ListUtils.isEmpty(goodsMatchInfoList) || goodsMatchInfoList.get(0) == null
                || ListUtils.isEmpty(goodsMatchInfoList.get(0).getMatchGoodsInfo())) {
            LogC.info("HomeFragment", "queryHomeBannerData not return data");
            return;
        }
        // Only the first match entry is used; any further entries are ignored.
        List<MatchGoodsInfo> matchGoodsInfoList = goodsMatchInfoList.get(0).getMatchGoodsInfo();
        final List<BaseServiceCardBean> serviceCards = new ArrayList<>();
        for (MatchGoodsInfo goodsInfo : matchGoodsInfoList) {
            if (TextUtils.isEmpty(goodsInfo.getShowInfo())) {
                continue;
            }
            // Entries whose show info is empty, or whose parse yields null, are skipped rather
            // than turned into blank cards.
            BannerOperation bannerInfo
                    = StringUtil.fromJson(goodsInfo.getShowInfo(), BannerOperation.class);
            if (bannerInfo != null) {
                TransCardServiceCardBean cardBean = new TransCardServiceCardBean();
                cardBean.setPicUrl(bannerInfo.getPicUrl());
                cardBean.setPicDarkUrl(bannerInfo.getDarkPicUrl());
                // The same jump URI serves as both the web redirect and the quick app link.
                cardBean.setRedirectUrl(bannerInfo.getJumpUri());
                cardBean.setQuickAppJumpUrl(bannerInfo.getJumpUri());
                cardBean.setRedirectName(bannerInfo.getJumpTitle());
                cardBean.setQuickAppPackageName(bannerInfo.getThirdPackageName());
                cardBean.setServiceCardId(String.valueOf(goodsInfo.getGoodsId()));
                serviceCards.add(cardBean);
            }
        }

        // The list is cached even when empty, so an issuer with no valid banners is still
        // recorded. A null issuer id is never cached.
        if (tmpIssuerId != null) {
            bannerCache.put(tmpIssuerId, serviceCards);
        }
        LogC.info("HomeFragment", "queryHomeBannerData end, current issuerId = "
                + issuerId + ", tmpIssuerId = " + tmpIssuerId);
        // The result may belong to a card that is no longer shown
        if (transportServiceCard != null && TextUtils.equals(issuerId, tmpIssuerId)) {
            UIUtil.runOnUiThread(() -> refreshServiceCards(serviceCards));
        }
    }

    public final void queryLocalRecord(String recordIssuerId, String cardNumber, List<Transactions> transactions) {
        LogC.info("HomeFragment", "Method{queryLocalRecord} - issuerId\uff1a" + recordIssuerId);
        QueryRecordsCallback callback = new QueryRecordsCallback(this);
        callback.setIssuerName(recordIssuerId);
        callback.setCardNumber(cardNumber);
        callback.setTransactions(transactions);
        ContentValues values = new ContentValues();
        values.put("issuerId", recordIssuerId);
        // Only records with status 0 for this issuer, flagged multi-readable, are queried.
        values.put("recordStatus", 0);
        values.put("isMultiReadable", Boolean.TRUE);
        cardOperateApi.queryRecordsList(values, callback);
    }

    public final void showCardList(int resultCode) {
        LogC.info("HomeFragment", "showCardList start");
        // Views are reset first, so an error or an empty list never leaves the previous card on
        // screen.
        resetCardViews();
        if (showCurrentCard(resultCode) != 0) {
            showEmptyState(0);
            return;
        }
        showCardPager();
        setCardListVisible(true);
        refreshCurrentCard();
        refreshCardListLayout(false);
    }

    /**
     * Moves records that are not of type 11 to {@code otherRecords}, drops incomplete type 11 records
     * and collects the transactions of the remaining ones.
     */
    public final void splitRecords(List<TransactionRecordItem> records, List<TransactionRecordItem> otherRecords,
            List<Transactions> transactions) {
        Iterator<TransactionRecordItem> iterator = records.iterator();
        while (iterator.hasNext()) {
            TransactionRecordItem record = iterator.next();
            // Null entries stay in records; they are neither moved nor collected.
            if (record == null) {
                continue;
            }
            if (record.getRecordType() != 11) {
                otherRecords.add(record);
                // Removal goes through the iterator, since removing from the list while iterating
                // would throw ConcurrentModificationException.
                iterator.remove();
                continue;
            }
            if (record.getTransactions() == null) {
                iterator.remove();
                continue;
            }
            // A type 11 record is kept only if issuer id, card number, transaction time and
            // transaction number are all non-empty.
            if (StringUtil.isAnyEmpty(true, record.getIssuerId(), record.getCardNumber(),
                    record.getTransactions().getTransactionTime(), record.getTransactions().getTransNo())) {
                iterator.remove();
                continue;
            }
            transactions.add(record.getTransactions());
        }
    }

    /**
     * Cards are matched by issuer id when the current card has one, and by equals otherwise.
     * Returns -1 when nothing matches. currentCardItem must be non-null whenever cardList is not
     * empty.
     */
    public final int getCurrentCardIndex() {
        int index;
        for (index = 0; index < cardList.size(); index++) {
            TrafficCardListItem cardItem = cardList.get(index);
            if (TextUtils.isEmpty(currentCardItem.getIssueId())
                    ? cardItem.equals(currentCardItem)
                    : TextUtils.equals(cardItem.getIssueId(), currentCardItem.getIssueId())) {
                return index;
            }
        }
        index = -1;
        return index;
    }

    public final void updateDeleteSupport(TrafficCardInfo info) {
        if (info.getSupportDeleteWalletVersion() != null) {
            // When the server gives a minimum wallet version, support depends on this app's
            // version code (1 or 0). Otherwise the legacy flag is used as is and the mode falls
            // back to 1.
            deleteSupportState = info.isSupportDelete(PackageUtil.getVersionCode(getContext())) ? 1 : 0;
            deleteMode = info.getDeleteMode();
            thirdDeleteGuideUrl = info.getThirdDeleteGuideUrl();
            LogC.info("HomeFragment", "HomeFragment delete, supportDelete");
        } else {
            deleteSupportState = info.getIsSupportDelete();
            deleteMode = 1;
        }
        String deviceModel = PhoneDeviceUtil.getDeviceModel();
        // Because && binds tighter than ||, deletion for t_sh_01 stays enabled only when the
        // device model is non-empty and contains KNT or FRD. An empty model always turns it off.
        if ("t_sh_01".equals(issuerId) && (TextUtils.isEmpty(deviceModel)
                || !deviceModel.contains("KNT") && !deviceModel.contains("FRD"))) {
            deleteSupportState = 0;
            LogC.info("HomeFragment", "HomeFragment delete, shanghai ");
        }
        refreshDeleteMenu();
    }

    /**
     * Runs only on success and when an adapter exists. The refresh is posted to the UI thread.
     */
    public final void refreshAdapterIfSuccess(int resultCode) {
        if (resultCode == 0 && cardDetailAdapter != null) {
            UIUtil.runOnUiThread(() -> notifyAdapterChanged());
        }
    }

    public final void refreshCardItemsOnUiThread() {
        UIUtil.runOnUiThread(() -> notifyAdapterChanged());
    }

    public final void onQueryJumpUrlCallback(TrafficCardFuncConfigItem configItem, String jumpUrl) {
        // jumpUrl is stored before the message is sent, so it is already set when message 54 is
        // handled.
        this.jumpUrl = jumpUrl;
        LogC.infoWithFlag("HomeFragment", "onQueryJumpUrlCallback sendMessage QUERY_HOME_BANNER_OF_BUTTON_LINK ", false);
        Message message = handler.obtainMessage();
        message.obj = configItem;
        message.what = 54;
        handler.sendMessage(message);
    }

    public final void showNoPrePayCardBalance(int balanceCents, TrafficCardListItem cardItem) {
        if (balanceCents != -1) {
            // Integer division drops the cents, so 1250 shows as "12". A value of -1 skips setting
            // a balance, but the balance view is still shown.
            localCardViewManage.setBalance("" + balanceCents / 100, currencyBean, cardItem.getIssueId());
        }
        localCardViewManage.showBalanceView();
        showNoPrePayCardView(cardItem.getIssueId(), "", cardItem.getCardBalanceInfo(), cardDetailAdapter,
                view -> onCardDetailClick(cardItem, view));
    }

    public final void queryOfflineCardInfo(QueryOfflineTrafficCardInfoCallback callback) {
        ThreadPoolFactory.submitCallableByType(10010, createCardInfoTask(callback));
    }

    public final void showCardStatus(TrafficCardListItem cardItem) {
        if (cardItem == null) {
            LogC.info("HomeFragment", "showCardStatus, cardItem is null.");
            return;
        }
        LogC.info("HomeFragment", "showCardStatus, cardStatus is " + cardItem.getStatus());
        // Status 3 hides the balance, card id, tips and retry button, leaving only the status line
        // and the nullified tip.
        if (cardItem.getStatus() == 3) {
            cardStatusText.setText(com.huawei.nfc.R.string.nfc_card_instruction_nullifying);
            cardTypeTextView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            cardStatusLayout.setVisibility(View.VISIBLE);
            balanceView.setVisibility(View.GONE);
            failTipsText.setVisibility(View.GONE);
            reasonNameView.setVisibility(View.GONE);
            analyzeDescView.setVisibility(View.GONE);
            analyzeNameView.setVisibility(View.GONE);
            cardIdView.setVisibility(View.GONE);
            nullifiedTipView.setVisibility(View.VISIBLE);
            nullifiedTipView.setText(BaseCommonContext.getInstance().getString(R.string.transportation_card_nullified_tips));
        } else {
            // Any other status rebuilds the service area for the fragment's issuerId, not for
            // cardItem's issuer id.
            initTransportService(issuerId);
            updateActionButton(cardItem);
        }
    }

    public final boolean isCurrentCard(TrafficCardListItem cardItem) {
        if (cardItem == null) {
            LogC.info("HomeFragment", "cardItem is null");
            return false;
        }
        int flag = cardItem.getFlag();
        String cardIssuerId = cardItem.getIssueId();
        String aid = cardItem.getCardAid();
        // Flag, issuer id and AID must all match. With no current card the result is always false.
        if (currentCardItem != null && flag == currentCardItem.getFlag()
                && TextUtils.equals(cardIssuerId, currentCardItem.getIssueId())
                && TextUtils.equals(aid, currentCardItem.getCardAid())) {
            return true;
        }
        if (currentCardItem != null) {
            LogC.debug("HomeFragment",
                    "Not match,target flag:" + flag + " issuerId:" + cardIssuerId + " aid:" + aid
                    + ",current flag:" + currentCardItem.getFlag()
                    + " issuerId:" + currentCardItem.getIssueId() + " aid:" + currentCardItem.getCardAid());
        }
        return false;
    }

    public final void refreshDeleteMenu() {
        refreshDeleteFunc();
        handler.sendEmptyMessage(15);
    }

    public final void initFuncIconManager() {
        // Nothing is built while the fragment is detached, because both the activity and rootView
        // are needed.
        if (isAdded() && getContext() != null && getActivity() != null) {
            // The listener holds the fragment only through a WeakReference, so the icon manager
            // does not keep the fragment reachable.
            FuncIconListener listener = new FuncIconListener(new WeakReference<>(this));
            funcIconManager = new HomeFuncIconManager(getActivity(), listener,
                    (HwViewPager) rootView.findViewById(R.id.home_grid_view_pager),
                    (HwDotsPageIndicator) rootView.findViewById(R.id.home_view_pager_dots));
        }
    }

    public final void handleQueryResult(int currentPage, int indexPage, int forceRefresh, int statusCode,
            String cardId) {
        // Any non-zero status takes the delete path instead of showing cards.
        if (statusCode == 0) {
            showCardsByResult(cardId, currentPage, indexPage, forceRefresh);
        } else {
            deleteCard();
        }
    }

    /**
     * Queries the public info of the accounts that own cards of other accounts, once, if any such card
     * has no cached info yet.
     */
    public final void queryAnonymousAccounts() {
        for (TrafficCardListItem cardItem : allCards) {
            // A card is skipped when it lacks a user or issuer id, belongs to the current account,
            // or already has decrypted public info stored under its user id.
            if (TextUtils.isEmpty(cardItem.getUserId()) || TextUtils.isEmpty(cardItem.getIssueId())
                    || FunctionUtil.isCurrentAccount(cardItem.getUserId())
                    || !TextUtils.isEmpty(CommonAegisAESManager.getInstance()
                            .decrypt(NFCPreferences.getInstance(getContext()).getString(cardItem.getUserId(), "")))) {
                continue;
            }
            List<AnonymousAccountRequest.AnonymousCardInfo> cardInfos = new ArrayList<>();
            // The request lists every card with a user and issuer id, not only the card that
            // triggered it.
            for (TrafficCardListItem item : allCards) {
                if (!TextUtils.isEmpty(item.getUserId()) && !TextUtils.isEmpty(item.getIssueId())) {
                    cardInfos.add(new AnonymousAccountRequest.AnonymousCardInfo(item.getUserId(), item.getIssueId(),
                            item.getCardAid(), item.getCardNumber()));
                }
            }
            List<AnonymousAccountResponse.UserPublicInfo> publicInfos =
                    FunctionUtil.queryAnonymousAccount(getContext(), cardInfos);
            if (!ListUtils.isEmpty(publicInfos)) {
                userPublicInfoList.addAll(publicInfos);
            }
            // At most one request is made per call, because the loop stops after the first card
            // needing info.
            break;
        }
    }
    public ImageView cardImageView;
    public RelativeLayout titleLayout;
    public String currentTitle;
    public String currentTip;
    public String currentUrl;
    public TextView faqTitleView;
    public RecyclerView cloudCardRecyclerView;
    public GridLayoutManager cloudCardLayoutManager;
    public TextView faqMoreView;
    public RecyclerView otherDeviceRecyclerView;
    public List<FAQItem> faqList;
    public ScrollView hasCardScrollView;
    public LinearLayout emptyCardLayout;
    public View cardPagerView;
    public View cardContentView;
    public LinearLayout addCardLayout;
    public boolean needCheckUnfinishedOrder;
    public RelativeLayout networkErrorLayout;
    public MultiCondition multiCondition;
    public String fromPage = "";
    public final List<TrafficCardListItem> cloudCardItems = new ArrayList<>();
    public final List<TrafficCardListItem> otherDeviceCardItems = new ArrayList<>();
    /**
     * With 0, type-1 cards lose the delete icon until this becomes 1.
     */
    public int supportDelete = 0;
    public String cardNo;
    public String nolIssuerId;
    public boolean skipChildCheck;
    public boolean childCheckPending;
    public boolean childAuthChecked;
    public boolean isCustomized;
    public boolean useBackupCardNo;
    public String backupCardNo;

    /**
     * This forwards to handleOfflineCardInfo with the arguments reordered as status, info, item.
     */
    public final void onOfflineCardInfoQueried(TrafficCardListItem item, int i, OfflineTrafficCardInfo info) {
        handleOfflineCardInfo(i, info, item);
    }

    /**
     * 启动交通卡查询
     *
     * @param item 交通卡项
     */
    public final void startQueryLocalTrafficCard(TrafficCardListItem item) {
        LogC.debug("HomeFragment", "queryLocalTrafficCardInfo");
        // This runs on pool type 10010 because queryLocalTrafficCardInfo blocks its thread until
        // the offline query task is done.
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "queryLocalTrafficCardInfo",
                () -> queryLocalTrafficCardInfo(item));
    }

    /**
     * 更新 FAQ
     */
    public final void updateFaqItem(FAQItem item) {
        // The FAQ views change only for type-1 cards. currentCardItem must be non-null.
        if (currentCardItem.getType() == 1) {
            faqTitleView.setText(FAQUtil.getFaqField(item, 1));
            faqContentView.setFoldContent(FAQUtil.getFaqField(item, 2), FAQUtil.getFaqField(item, 3));
        }
    }

    @Override
    public void refreshNotice() {
        // This is one-shot: the flag is cleared after the check, so later notice refreshes skip it
        // until something sets the flag again.
        if (needCheckUnfinishedOrder) {
            checkIssuerIdUnfinishedOrder();
            needCheckUnfinishedOrder = false;
        }
    }

    public void runOnWithRouter(String str, String str2) {
        // The API is built from the application context. applyTrafficOrder runs only after the NFC
        // open API has finished initializing.
        cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(context.getApplicationContext());
        Router.getNFCOpenApi(context).runAfterInit(context, () -> applyTrafficOrder(str, str2));
    }

    /**
     * 初始化多条件
     */
    public final void initMultiCondition() {
        // The condition is created before prepareHomeView runs, so it is non-null during that
        // call. refreshHomeView is the action attached to it.
        multiCondition = new MultiCondition(1, () -> refreshHomeView());
        prepareHomeView();
    }

    @Override
    public void onChangeEntrustFailed(int i) {
        LogC.info("HomeFragment", "ChangeEntrust failed " + i);
        Intent intent = new Intent(getActivity(), EntrustRechargeResultActivity.class);
        // issuerInfo must be non-null here. The issuer id comes from issuerInfo while the rent
        // price uses the issuerId field, so both must describe the same card.
        intent.putExtra("issuerId", issuerInfo.getIssuerId());
        intent.putExtra("entrustType", "4");
        intent.putExtra("isSuccess", false);
        intent.putExtra("resultCode", i);
        intent.putExtra("isOpen", false);
        intent.putExtra("failType", 0);
        intent.putExtra("rechargeAmount", RentEntrustUtils.getRentCardPrice(issuerId));
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
    }

    /**
     * init LVLayout Manager
     */
    public final void initLVLayoutManager() {
        if (isAdded() && getContext() != null && getActivity() != null) {
            if (cloudCardLayoutManager != null && otherDeviceRecyclerView != null && cloudCardRecyclerView != null) {
                // Screen status 1 on a non-customized layout lays out two columns. Each span
                // lookup reads cloudCardItems by position, so that list must match the adapter's
                // contents. Every other case gives each cloud card the full row and puts
                // other-device cards in one column.
                if (1 == UiUtil.getScreenStatus(getContext()) && !isCustomized) {
                    cloudCardLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            // modes 0, 2 and 5 take the full row
                            if (HomeFragment.this.cloudCardItems.get(i).getCardMode() != 0
                                    && HomeFragment.this.cloudCardItems.get(i).getCardMode() != 2
                                    && HomeFragment.this.cloudCardItems.get(i).getCardMode() != 5) {
                                return 1;
                            }
                            return 2;
                        }
                    });
                    otherDeviceRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                } else {
                    cloudCardLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            return 2;
                        }
                    });
                    otherDeviceRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                }
                cloudCardRecyclerView.setLayoutManager(cloudCardLayoutManager);
                // The adapter shares the cloudCardItems list itself, and each call replaces any
                // earlier adapter.
                cloudCardAdapter = new CloudCardAdapter(getActivity(), getContext(), cloudCardItems);
                cloudCardRecyclerView.setAdapter(cloudCardAdapter);
                cloudCardAdapter.setRevokeClickEndCallBack(() -> reloadCardData(false, false));
                // Other-device setup returns early when hasCardScrollView is null, leaving
                // otherDeviceCardAdapter unset.
                initLVLayoutManagerEx();
                return;
            }
            // The fragment is attached but views are missing, so no adapter is set.
            LogC.info("HomeFragment", "initLVLayoutManager is null");
        }
    }

    public final void sendRefreshMessage() {
        // Removing before sending collapses repeated calls into a single pending message 60.
        handler.removeMessages(60);
        handler.sendEmptyMessage(60);
    }

    public final void handleDeleteResult(String str, int i) {
        // An issuer-id match in str wins over a nonzero result code. Only a zero code with no
        // match continues the deletion, and that path leaves the progress dialog open.
        if (!StringUtil.isEmpty(str, true) && ParseDataUtil.containsIssuerId(str, issuerId)) {
            dismissProgressDialog(progressDialog);
            showMessageDialog(null, getString(R.string.transportation_hisee_root_delete_card_tip3));
        } else if (i != 0) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.nfc_traffic_connect_fail));
        } else {
            deleteCurrentCard();
        }
    }

    public final void showLocalCardLoading() {
        localCardViewManage.showLoadingState();
    }

    public final String getCurrentCardNo() {
        TrafficCardListItem item = this.currentCardItem;
        // Priority is the current item's non-empty card number, then backupCardNo when
        // useBackupCardNo is set, then cardNo.
        return item != null && !TextUtils.isEmpty(item.getCardNo()) ? this.currentCardItem.getCardNo()
                : useBackupCardNo ? backupCardNo : cardNo;
    }

    /**
     * 校验儿童账户切换状态
     */
    public final void checkAccountState() {
        // This runs only for child accounts while TrafficMainActivity is in front, and only until
        // childAuthChecked is set. For type-1 cards the dialog appears only when the TA holds the
        // card under a different user. When the TA has no record, nothing is set and the check
        // repeats on the next call.
        if (AccountComonUtil.isChildAccount() && !skipChildCheck && !childAuthChecked && getActivity() != null
                && ActivityUtil.getCurrentActivity() instanceof TrafficMainActivity) {
            TrafficCardListItem item = this.currentCardItem;
            if (item != null) {
                if (item.getType() != 1) {
                    AccountComonUtil.startVerifyChildAuthDialog(getActivity(), this, 100);
                    childAuthChecked = true;
                } else {
                    BaseCardInfo info = WalletTaManager.getOrInitInstance(context)
                            .queryCardByWalletId(this.currentCardItem.getCardAid());
                    if (info != null && !EntrustRechargeUtils.isSameAccount(info.getUserId())) {
                        AccountComonUtil.startVerifyChildAuthDialog(getActivity(), this, 100);
                        childAuthChecked = true;
                    }
                }
            } else {
                // With no current card, only the pending flag is cleared, and childAuthChecked
                // stays false.
                childCheckPending = false;
            }
        }
    }

    public final void reportFuncClick(TrafficCardFuncConfigItem item) {
        if (item == null) {
            LogC.info("HomeFragment", "User Click Function button and ConfigItem is null");
            return;
        }
        // LinkedHashMap keeps the fields in insertion order, and the sort and display values are
        // reported as strings.
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("issuer_id", item.getIssuerId());
        map.put("configItem_name", item.getTitle());
        map.put("configItem_name_en", item.getTitleEn());
        map.put("configItem_sort", String.valueOf(item.getDisplaySeq()));
        map.put("configItem_action", item.getUrl());
        map.put("configItem_isDisplay", String.valueOf(item.isEnabled()));
        NfcHianalyticsUtil.reportEvent(getContext(), "Transportation_Function_Home_Click", map);
    }

    public final void getRechargeRecords(QueryRechargeRecordsRequest request, Set<TransactionRecordItem> set, String str) {
        // This runs synchronously on the calling thread. Records are added only when the total
        // count is positive, and duplicates collapse according to the set's equality.
        QueryRechargeRecordsResponse response = new TransportCommonCardServer(getActivity())
                .queryRechargeRecords(request);
        LogC.info("HomeFragment", " getRechargeRecords|" + issuerId + ", size: " + response.getTotalCount());
        if (response.getTotalCount() > 0) {
            for (RechargeRecordItem item : response.getRecords()) {
                set.add(buildTransactionRecord(item, issuerId, str));
            }
        }
    }

    public final void refreshDeleteFunc() {
        LogC.info("HomeFragment", " delete, isSupportDelete=" + deleteSupportState + ";cardStatus = " + cardStatus);
        // For type-1 cards the delete icon stays only when deleteSupportState is 1 and cardStatus is 2.
        // Other card types are left untouched.
        if (currentCardItem.getType() == 1 && (deleteSupportState != 1 || cardStatus != 2)) {
            funcIconManager.handleDeleteIcon();
        }
    }

    @HAInstrumented
    public final void onCardItemClick(TrafficCardListItem item, View view) {
        BusCardCommonUtil.handleCardClick(view, getActivity(), fromPage, "1004", item.getIssueId());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 确认删卡
     */
    @HAInstrumented
    public final void onCardDeleteConfirm(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        HomeFuncIconManager manager = this.funcIconManager;
        // When bit 0 of the stop-service flags is set, the stop-service tip is queried first instead
        // of deleting right away. The dialog is dismissed on both paths.
        if (manager != null && (manager.getStopServiceFlag() & 1) == 1) {
            stopServiceManager.queryStopServiceTip(issuerId, tip -> showEnableServiceTips(tip));
        } else {
            deleteCard();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * 查询刷卡记录
     */
    public final void querySwipeRecords() {
        String cardNumber = BusCardNumUtil.getCardNo(BaseCommonContext.getAppContext(), issuerId);
        NoPrepayCardQueryRecordRequest request = new NoPrepayCardQueryRecordRequest();
        request.setIssuerId(issuerId);
        request.setCardNo(cardNumber);
        request.setQueryFlag("0");
        // The card number comes from BusCardNumUtil for issuerId, not from currentCardItem. The
        // result arrives through loadTransactions on a pool thread.
        request.setPageSize(100);
        request.setPageNum(1);
        request.setLimit(6);
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "querySwipeRecord",
                new NoPrepayCardQueryRecordRunnable(request, (i, list) -> loadTransactions(i, list)));
    }

    public final void showCardListView() {
        // 8 is GONE and 0 is VISIBLE.
        emptyCardLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        cardPagerView.setVisibility(View.VISIBLE);
        cardContentView.setVisibility(View.VISIBLE);
        addCardLayout.setVisibility(View.GONE);
        frameContainer.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        // Dots show only for more than one card. With one card or none, the pager gets the
        // margin_s top margin instead of 0.
        dotsIndicator.setVisibility(cardList.size() > 1 ? View.VISIBLE : View.GONE);
        ((LinearLayout.LayoutParams) cardPagerView.getLayoutParams()).topMargin = cardList.size() <= 1
                ? cardPagerView.getResources().getDimensionPixelOffset(R.dimen.margin_s) : 0;
    }

    /**
     * Merges the records not yet reported with the ones stored locally.
     *
     * @param list 本地刷卡记录
     */
    public final List<Transactions> adjustRecordsIfHciReportUnfinished(List<Transactions> list) {
        // A null or empty local list returns a new empty list, without processing and without
        // reading the database.
        if (ListUtils.isEmpty(list)) {
            LogC.info("HomeFragment", "adjustRecordsIfHciReportUnfinished, notUploadRds isEmpty");
            return new ArrayList<>();
        }
        List dbRecords = ReadRecordsUtil.queryDbRecords(issuerId);
        LogC.info("HomeFragment", "adjustRecordsIfHciReportUnfinished, dbRds size: " + dbRecords.size());
        // With nothing stored for this issuer, only the local list is processed.
        if (ListUtils.isEmpty(dbRecords)) {
            return TransactionsRecordUtil.processLocalTransactions(BaseCommonContext.getAppContext(), list);
        }
        List mergedRecords = TransactionsRecordUtil.toTransactionsList(dbRecords);
        // Records from the database come first, and a local record is appended only if no equal
        // record is already in the list, so duplicates collapse by Transactions.equals. For
        // example, 3 database records plus 2 local records, one of which equals a database record,
        // give 4 records.
        for (Transactions transactions : list) {
            if (!mergedRecords.contains(transactions)) {
                mergedRecords.add(transactions);
            }
        }
        LogC.info("HomeFragment", "adjustRecordsIfHciReportUnfinished, unReported records size: " + mergedRecords.size());
        return TransactionsRecordUtil.processLocalTransactions(BaseCommonContext.getAppContext(), mergedRecords);
    }

    public final void deactivateMaxBalanceCard(TACardInfo tACardInfo, String currentAid) {
        // Nothing happens unless the card is currently activated. The TA is updated only after
        // deactivation succeeds, and the result of that update is only logged.
        if (getContext() != null && tACardInfo != null && tACardInfo.isActivated()) {
            LogC.info("HomeFragment", "current aid = " + currentAid + " isActivated");
            if (new CardActivationSwitch(getContext()).deactivateCard(currentAid)) {
                tACardInfo.setActivated(false);
                LogC.info("HomeFragment",
                        "deactivateMaxBalanceCard, isUpdateSuccess is "
                        + new ServiceSecurityOperator(getContext(), tACardInfo).updateTaToAvailableWithTaInfo());
            }
        }
    }

    public final int getRechargeRecordType(RechargeRecordItem rechargeRecordItem) {
        int bizType = rechargeRecordItem.getBizType();
        String status = rechargeRecordItem.getRechargeStatus();
        // Worked rule: the type starts at 10 and becomes 12 when the status is not "1", bizType is
        // not 13, and the status is "2", bizType is 27, or bizType is 5 for issuer
        // "t_mjh_tianjin". Order type "11" then forces 14, and order type "12" gives 15 unless the
        // type is already 12. For example, bizType 27 with status "0" and order type "12" stays
        // 12, while status "1" with order type "12" gives 15.
        boolean isTianjinRecharge = 5 == bizType && "t_mjh_tianjin".equals(issuerId);
        boolean equals = "1".equals(status);
        int type = 10;
        if (!equals && bizType != 13 && ("2".equals(status) || bizType == 27 || isTianjinRecharge)) {
            type = 12;
        }
        if ("11".equals(rechargeRecordItem.getOrderType())) {
            type = 14;
        }
        return "12".equals(rechargeRecordItem.getOrderType()) && 12 != type ? 15 : type;
    }

    /**
     * 更新faq相关信息
     *
     * @param list FAQItem集合
     */
    public final void setFaqList(List<FAQItem> list) {
        faqList = list;
        // faqList is stored even when it is empty or the card is not type 1. The layout is only
        // ever shown here, never hidden.
        if (!ListUtils.isEmpty(list) && currentCardItem.getType() == 1) {
            faqLayout.setVisibility(View.VISIBLE);
            faqTitleView.setText(FAQUtil.getFaqField(list.get(0), 1));
            faqContentView.setFoldContent(FAQUtil.getFaqField(list.get(0), 2), FAQUtil.getFaqField(list.get(0), 3));
            if (list.size() == 1) {
                // 4 is INVISIBLE, so the "more" view keeps its space when there is only one FAQ.
                faqMoreView.setVisibility(View.INVISIBLE);
            } else {
                faqMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * init LVLayout Manager Ex
     */
    public final void initLVLayoutManagerEx() {
        View view = hasCardScrollView;
        if (view == null) {
            LogC.info("HomeFragment", "initLVLayoutManagerEx : hasCardSV is null");
            return;
        }
        view.setOnScrollChangeListener((scrollView, i, i1, i2, i3) -> loadMoreCards(scrollView, i, i1, i2, i3));
        otherDeviceCardAdapter = new OtherDeviceCardAdapter(getActivity(), getContext(), otherDeviceCardItems);
        otherDeviceRecyclerView.setAdapter(otherDeviceCardAdapter);
    }

    public final void postDeleteResult(int i, String str) {
        // The arguments are swapped to match handleDeleteResult, which then runs on the UI thread.
        UIUtil.runOnUiThread(() -> handleDeleteResult(str, i));
    }

    public final void queryLocalTrafficCardInfo(TrafficCardListItem item) {
        Future<?> future = ThreadPoolFactory.submitCallableByType(10010,
                createCardInfoTask((i, info) -> onOfflineCardInfoQueried(item, i, info)));
        // wait until the offline card info query has finished
        while (!future.isDone()) {}
        // The trade record query runs only after the offline card task has finished. It uses the
        // cardNo field, not getCurrentCardNo().
        if (IssuerInfoUtils.isCardRecordIssuer(getContext(), issuerId)) {
            LogC.debug("HomeFragment", "getTradeRecord");
            queryStationInfo(issuerId, cardNo);
        }
    }

    public final void updateNolCardStatus() {
        LogC.info("HomeFragment", "upDateNolCardStatus begin");
        TrafficCardListItem item = this.currentCardItem;
        if (item == null) {
            // nolIssuerId is kept only for type-five issuers while a presenter exists. Every other
            // case, including flow mode two, clears it.
            nolIssuerId = "";
            return;
        }
        String issueId = item.getIssueId();
        if (presenter != null && IssuerInfoUtils.isCardTypeFiveById(getActivity(), issueId)) {
            nolIssuerId = issueId;
            // The status query runs off the calling thread on pool type 10010.
            ThreadPoolFactory.executeByType(10010, "HomeFragment", "upDateNolCardStatus",
                    (WalletRunnable) () -> queryNolCardStatus(issueId));
        } else if (IssuerInfoUtils.isFlowModeTwo(getActivity(), issueId)) {
            nolIssuerId = "";
        } else {
            nolIssuerId = "";
        }
    }

    public final void showTipDialog(String message) {
        FragmentActivity activity = getActivity();
        // The dialog is shown only while the activity is alive. alertDialog is assigned before
        // show(), so the click handler can dismiss it. Only the positive button marks the dialog
        // as confirmed.
        if (activity != null && !activity.isFinishing()) {
            String gotIt = activity.getResources().getString(R.string.gotit);
            (alertDialog = DialogUtils.createAlertDialog(getActivity(), null, message, gotIt, null, false,
                    new DialogUtils.OnDialogListener() {
                @Override
                public void onPositiveClick() {
                    HomeFragment.this.alertDialog.dismiss();
                    HomeFragment.setDialogConfirmed(HomeFragment.this, true);
                }

                @Override
                public void onNegativeClick() {}

                @Override
                public void onKeyBack() {}
            })).show();
            return;
        }
        LogC.error("HomeFragment", "activity is null or finishing");
    }
    public String serviceTel;
    public String pendingCardId;
    public RelativeLayout rlActivateCardLayout;
    public HwViewPager activateCardViewPager;
    public HwDotsPageIndicator activateCardViewPagerDots;
    public HwButton btnActivateNow;
    public HwAdvancedCardView homeCardBalance;
    public ImageView imgZoomOut;
    public Button btnCardFunctionBalance;
    public TranscationRecordAdapter recordAdapter;
    public TextView tvEmptyView;
    public HomeLocalCardViewManage homeLocalCardViewManage;
    public List<Transactions> rentTransactions;
    public Button btnAddCard;
    public String recordCardNumber;
    public String recordIssuerId;
    public boolean supportAutoRefundCheck;
    public View viewLocalCardContainer;
    public ImageView ivCardImgBalance;
    public TextView tvCardNameBalance;
    public TextView tvCardFuncSubTitle;
    public final List<TrafficCardListItem> activateCardList = new ArrayList<>();
    public int balanceCheckState;
    public boolean isFirstLayoutDone;
    public boolean isDataChanged;
    public boolean isErrorShown;

    @Override
    public void onRetryButtonClicked(TrafficCardListItem cardListItem) {
        if (!ListUtils.isEmpty(cardList)) {
            cardList.remove(cardListItem);
            cardDetailPageAdapter.notifyDataSetChanged();
            // With no cards left in either list, the card layout is switched off and no page is
            // selected.
            if (ListUtils.isEmpty(cardList) && ListUtils.isEmpty(allCardItems2)) {
                showHomeCardView(false);
                return;
            }
            // When the pager is already on page 0, the item now at index 0 becomes the current
            // card and its page is refreshed here.
            if (cardViewPager.getCurrentItem() == 0 && !ListUtils.isEmpty(cardList)) {
                currentCardItem = cardList.get(0);
                homeLocalCardViewManage.setCardItem(currentCardItem);
                refreshCurrentPage(currentCardItem);
            }
            setCurrentPage(0);
        }
    }

    public final void handleDealTypeIntent(TrafficCardListItem cardListItem) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = getActivity().getIntent();
            String dealType = new SafeIntent(intent).getStringExtra("key_deal_type");
            if (StringUtil.isEmpty(dealType, true)) {
                return;
            }
            switch (dealType) {
                case "openService":
                case "overLimitUnlock":
                case "offLineUnlock":
                case "repayment":
                    runDealAction(cardListItem);
                    break;
                default:
                    break;
            }
            // The extra is cleared after any non-empty deal type, so a later call on the same
            // activity intent does nothing. An empty type returns early and leaves the extra as it
            // is.
            intent.putExtra("key_deal_type", "");
        }
    }

    /**
     * Runs what a deal-type link asks for, picked by the card's state as the function icons pick
     * it: 32 (suspended) starts the service, 33 and 34 ask to lift the over-limit lock, 35 shows
     * the repayment notice. Any other state does nothing.
     */
    public final void runDealAction(TrafficCardListItem cardListItem) {
        if (cardListItem == null) {
            return;
        }
        switch (cardListItem.getCardStatus()) {
            case 32:
                startNoPrepayService();
                break;
            case 33:
                showActivateOverLimitDialog();
                break;
            case 34:
                showUnlockOverLimitDialog();
                break;
            case 35:
                showNoPrepayCardDialog();
                break;
            default:
                LogC.info("HomeFragment", "runDealAction, nothing to do for status " + cardListItem.getCardStatus());
                break;
        }
    }

    // 依次取第一个不为 -1 的值, 都为 -1 时返回 fallback
    public final int pickValidValue(int first, int fallback, int second) {
        if (first != -1) {
            return first;
        }
        // The fallback argument sits between the two candidates. For example, (-1, 5, 7) gives 7
        // and (-1, 5, -1) gives 5.
        return second != -1 ? second : fallback;
    }

    public final void refreshPageOnUiThread() {
        UIUtil.runOnUiThread(() -> refreshPage(false));
    }

    /**
     * Rechecks the card lists, then redraws the shown card. Forcing also selects the first card.
     */
    public final void refreshPage(boolean force) {
        checkCardListChanged(force);
        refreshCurrentCard();
    }

    /**
     * Whether cardList holds no item of the given type yet.
     */
    public final boolean isCardIdAbsent(int type) {
        for (TrafficCardListItem item : cardList) {
            if (item != null && item.getType() == type) {
                return false;
            }
        }
        return true;
    }

    public final void clearRecordsIfEmptyViewHidden() {
        View emptyView = this.tvEmptyView;
        // Records are cleared only when the empty view exists and is not visible. A null view
        // leaves them untouched.
        if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            recordItems.clear();
            recordAdapter.notifyDataSetChanged();
        }
    }

    public final void waitMultiThreadDone() {
        LogC.info("HomeFragment", "mCardDataHandler, wait multi thread done msg");
        loadCardData(false);
    }

    public final void refreshCardList() {
        reloadCardData(true, autoSelect);
    }

    public final void updateNolCardStatus(String status) {
        // Skipped when the fragment is detached. When attached, currentCardItem must not be null.
        if (!isAdded()) {
            LogC.info("HomeFragment", "upDateNolCardStatus not add.");
            return;
        }
        // The Nol tickets are read with the card's aid and product id (data flag 2048) for the issuer passed in.
        presenter.updateTicketInfo(currentCardItem.getCardAid(), status, currentCardItem.getProductId(), 2048);
    }

    public final void showBalanceIfNormal(int resultCode, OfflineTrafficCardInfo info, TrafficCardListItem currentItem) {
        // Only type 1 items show a balance; other types are ignored.
        if (currentItem.getType() == 1) {
            handleBalanceShow(resultCode, info, currentItem);
        }
    }

    /**
     * Checks run in this order. Auto and swipe recharge always get the notice dialog. Plain
     * recharge gets it only when the issuer disallows recharge. An issuer without an account in
     * flow mode two gets the account dialog. Only the remaining cases reach handleFuncItemClick.
     */
    public final void handleFunctionJump(TrafficCardFuncConfigItem item,String balanceText,String functionName,String action) {
        if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_AUTORECHARGE",action)
                || TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_SWIPERECHARGE",action)){
            HwDialogUtil.showMessageDialog(getContext(),getString(R.string.transportation_account_not_showdialog,
                    functionName),getString(R.string.transportation_know_notice));
        } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECHARGE",action)

                && !IssuerInfoUtils.allowsRecharge(getContext(), issuerId)) {
            HwDialogUtil.showMessageDialog(getContext(),getString(R.string.transportation_account_not_showdialog,
                    functionName), getString(R.string.transportation_know_notice));
        } else if (!TransportCommonUtil.isCurrentUserCard(context, issuerId)
                && IssuerInfoUtils.isFlowModeTwo(context,issuerId)) {
            String noAccountMessage = getString(R.string.transportation_account_not_dialog_new);
            // The message names the balance text when there is one, and falls back to the generic
            // no-account text otherwise.
            String message = !StringUtil.isEmpty(balanceText, true) ? getString(R.string.transportation_account_not_dialog, balanceText) : noAccountMessage;
            HwDialogUtil.showMessageDialog(getContext(),message,getString(R.string.transportation_know_notice));
        } else {
            handleFuncItemClick(item);
        }
    }

    public final void handleBalanceShow(int resultCode, OfflineTrafficCardInfo offlineCardInfo, TrafficCardListItem currentItem) {
        LogC.info("HomeFragment", "handleBalanceShow, queryOfflineTrafficCardInfo resultCode:" + resultCode);
        // balanceText is set here before reportIfNeeded and updateCardState, which receive it.
        balanceText = offlineCardInfo.getBankCardName();
        homeLocalCardViewManage.updateBalance(offlineCardInfo.getBankCardName(), currencyBean, offlineCardInfo.getAppletVersion());
        homeLocalCardViewManage.showBalanceState();
        showCardDetail(offlineCardInfo.getAppletVersion(), offlineCardInfo.getIssuer(), offlineCardInfo.getCardSerial(), cardDetailPageAdapter,
                view -> onCardDetailClick(currentItem, view));
        startReportBalanceTask();
        // The reserved record is rewritten only when the operate logic says this issuer needs it.
        if (CardOperateLogic.getInstance(getContext()).isSupportQueryInOutStationStatus(currentItem.getIssueId())) {
            String reserved = BusCardCommonUtil.createReservedJson(offlineCardInfo.getIssuer(), offlineCardInfo.getAccountCityCode());
            BusCardCommonUtil.insertReservedRecord(getContext(), currentItem.getCardAid(), currentItem.getIssueId(), reserved, "update from HomeFragment after query chip.");
        }
        jdBeiJingCardUtil.reportIfNeeded(issuerId, balanceText);
        updateCardState(balanceText, offlineCardInfo.getCardNumber(), currentItem);
    }

    @Override
    public HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter(this);
    }

    /**
     * 查询到线上卡回调
     */
    @Override
    public void onTrafficCardInfo(int resultCode, final TrafficCardInfo info) {
        String LOG_TAG = "HomeFragment";

        if (!isSameIssuer(info)){
            return;
        }

        // 1. 检查 activity 状态
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.info(LOG_TAG, "queryTrafficCardInfoCallback, activity is finishing");
            return;
        }

        // 2.检查错误码
        if (resultCode != 0) {
            // Any non-zero result code closes the whole page after the error is handled.
            CommonUtil.handleErrorCode(BaseCommonContext.getInstance(), resultCode, issuerId);
            getActivity().finish();
            return;
        }

        // 3. 检查基础信息
        if (info == null) {
            LogC.error("HomeFragment", "queryTrafficCardInfoCallback, info is null");
            return;
        }
        if (info.getIssuerInfo() == null) {
            LogC.error("HomeFragment", "queryTrafficCardInfoCallback, info.getIssuerInfo() = null");
            return;
        }

        //4. 更新卡信息
        this.cardInfo = info;
        updateAppInfo();
        updateCardHeader();
        updateCardScope();
        cardStatus = info.getCardStatus();

        // Types 1 and 6 both refresh the auto-refund flag and delete info, but only type 1 binds
        // the card display and provider line. currentCardItem must not be null here.
        if (currentCardItem.getType()==1){
            supportAutoRefundCheck = info.isSupportAutoRefundCheck();
            updateDeleteSupport(info);
            // 卡数据展示
            bindCardDisplay(info, homeCardBalance, ivCardImgBalance, tvCardNameBalance,btnCardFunctionBalance,viewLocalCardContainer);

            // 5. 更新卡 服务提供商信息显示
            AppInfo currentAppInfo = appInfo;
            if (currentAppInfo != null && !TextUtils.isEmpty(currentAppInfo.getPackageName())) {
                tvCardFuncSubTitle.setText(appInfo.getPackageName());
                // display
                tvCardFuncSubTitle.setVisibility(View.VISIBLE);
            } else {
                // hide
                tvCardFuncSubTitle.setVisibility(View.GONE);
            }
            updateContactView(info);
        }
        if (currentCardItem.getType()==6){
            supportAutoRefundCheck = info.isSupportAutoRefundCheck();
            updateDeleteSupport(info);
        }
    }

    public final void queryRecordForNormalCard() {
        LogC.info("HomeFragment", "queryRecordForNormalCard for Rent Card.");
        // The list is created lazily, so an earlier list is extended, not replaced.
        if (transactionList == null) {
            transactionList = new ArrayList<>();
        }
        // rentTransactions must not be null. Each call appends it again to the existing
        // transactionList.
        transactionList.addAll(rentTransactions);
        mergeRecords(transactionList, recordInfos, recordIssuerId, recordCardNumber);
    }

    /**
     * Delete, transfer, update and card-face actions only show an explanatory dialog. Anything
     * else goes to handleFunctionJump for further checks.
     */
    public void onFunctionItemClick(TrafficCardFuncConfigItem item) {
        String balanceText = getCardBalanceText(currentCardItem, userPublicInfoList);
        String functionName = FunctionUtil.wrapInParentheses(balanceText);
        String action = getFunIconClickManager().getJumpAction(item.getUrl());
        if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD", action)) {
            HwDialogUtil.showMessageDialog(getContext(), getString(R.string.transportation_account_not_delete, functionName), getString(R.string.transportation_know_notice));
        } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER", action)) {
            HwDialogUtil.showMessageDialog(getContext(), getString(R.string.transportation_account_not_transfer, functionName), getString(R.string.transportation_know_notice));
        } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_UPDATE", action)) {
            String content = getString(R.string.transportation_account_not_dialog_new);
            if (!StringUtil.isEmpty(balanceText, true)) {
                content = getString(R.string.transportation_account_not_dialog, balanceText);
            }
            HwDialogUtil.showMessageDialog(getContext(), content, getString(R.string.transportation_know_notice));
        } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER", action) ||
                TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECOMMEND_COVER", action) ||
                R.drawable.ic_skin == item.getIconID()) {
            HwDialogUtil.showMessageDialog(getContext(), getString(R.string.transportation_account_not_change_cardface, functionName), getString(R.string.transportation_know_notice));
        } else {
            handleFunctionJump(item,balanceText,functionName,action);
        }
    }

    public final void applyPayOrderCallback(String orderIssuerId, int resultCode, TrafficOrder order, int newResultCode, ErrorInfo errorInfo) {
        LogC.info("HomeFragment", "applyPayOrderCallback, resultCode:" + resultCode + ", newResultCode:" + newResultCode);
        // Paying needs both result 0 and an order. newResultCode is only logged.
        if (resultCode == 0 && order != null) {
            checkTrafficOrder(orderIssuerId, order);
        } else {
            // On failure the progress dialog is dismissed before the toast, so it is not left
            // open.
            dismissProgressDialog(progressDialog);
            ToastManager.showToastInfo(getContext(), getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed));
        }
    }

    public final void handleTransactionsResponse(String queryIssuerId, String defaultServiceName, QueryTransactionsResponse response) {
        // A failed response still calls showTransactions, with null transactions, so the view is
        // always updated. response itself must not be null.
        if (response.getReturnCode() != 0) {
            LogC.info("HomeFragment", "queryTransactionsResponse has error");
            showTransactions(queryIssuerId, defaultServiceName, null);
            return;
        }
        showTransactions(queryIssuerId, defaultServiceName, response.getTransactions());
    }

    public final void markDataChanged() {
        isDataChanged = true;
    }

    /**
     * Only records with status 0 are kept. Type 11 is always kept; type 10 is kept only for
     * rent-card issuers. Duplicates collapse only as far as TransactionRecordItem's equals and
     * hashCode allow. A null or empty record list yields an empty set.
     */
    public final void mergeRecords(List<Transactions> transactions, List<RecordInfo> records, String recordIssuer, String cardNumber) {
        Set<TransactionRecordItem> recordSet = new HashSet<>();
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(recordIssuer);
        if (!ListUtils.isEmpty(records)) {
            for (RecordInfo info : records) {
                if (info.getStatus() != 0) {
                    continue;
                }
                int recordType = info.getRecordType();
                if (recordType == 11) {
                    // currencyBean must not be null once any record passes the filters.
                    recordSet.add(TransactionRecordItem.fromRecordInfo(info, recordIssuer, cardNumber, currencyBean.getCurrencySymbol()));
                    continue;
                }
                if (recordType == 10 && IssuerInfoUtils.isRentCardIssuer(issuerInfoItem)) {
                    recordSet.add(TransactionRecordItem.fromRecordInfo(info, recordIssuer, cardNumber, currencyBean.getCurrencySymbol()));
                }
            }
        }
        // Issuers that are neither rent-card nor order-record issuers go to showRecords. The rest
        // are merged with the transactions.
        if (!IssuerInfoUtils.isRentCardIssuer(issuerInfoItem) && !IssuerInfoUtils.isOrderRecordIssuer(issuerInfoItem)) {
            showRecords(recordIssuer, recordSet, transactions);
            return;
        }
        mergeAndShowRecords(transactions, recordSet);
    }

    @Override
    public void onTicketInfoUpdated(NolTrafficTicketInfo nolTrafficTicketInfo, String cardId, boolean success) {
        if (getActivity() != null) {
            // The result is handled on the UI thread and dropped when the fragment has no
            // activity.
            getActivity().runOnUiThread(() -> updateLocalCardView(nolTrafficTicketInfo, cardId, success));
        }
    }

    public final void showArrearageTip() {
        Object[] args = {BusCardUtils.getServiceTel(issuerId)};
        String message = getResources().getString(R.string.transportation_nfc_withdraw_card_arrearage_new, args);
        // The balance check state is reset before the dialog is posted. The failure is reported
        // either way.
        balanceCheckState = 0;
        UIUtil.runOnUiThread(() -> showAlertDialog(message));
        uploadCardLog("delete failed because balance overdraft.");
    }

    public final void initActivateCardViews() {
        rlActivateCardLayout = (RelativeLayout) rootView.findViewById(R.id.rlActivateCardLayout);
        activateCardViewPager = (HwViewPager) rootView.findViewById(R.id.activateCardViewPager);
        activateCardViewPagerDots = (HwDotsPageIndicator) rootView.findViewById(R.id.activateCardViewPagerDots);
        btnActivateNow = (HwButton) rootView.findViewById(R.id.btnActivateNow);
        imgZoomOut = (ImageView) rootView.findViewById(R.id.imgZoomOut);
        // The zoom-out icon is tinted only in dark mode. If the drawable can't be loaded, the
        // default image stays.
        if (BaseActionBarUtil.isDarkMode(context)) {
            Drawable zoomOutDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_public_zoom_out, null);
            if (zoomOutDrawable != null) {
                zoomOutDrawable.setColorFilter(new PorterDuffColorFilter(context.getColor(R.color.traffic_home_menu_bg),
                        PorterDuff.Mode.SRC_ATOP));
                imgZoomOut.setImageDrawable(zoomOutDrawable);
            }
        }
        ((TextView) rootView.findViewById(R.id.tvRollBackCard)).setOnClickListener(this);
        btnActivateNow.setOnClickListener(this);
        imgZoomOut.setOnClickListener(this);
        // Unclipped children, three offscreen pages and an 8 dp margin let neighbouring cards show
        // beside the current one.
        activateCardViewPager.setClipChildren(false);
        activateCardViewPager.setOffscreenPageLimit(3);
        activateCardViewPager.setPageMargin(UiUtil.dpToPx(getActivity(), 8.0F));
        activateCardPageAdapter = new ActivateCardPageAdapter(getActivity(), allCardItems2);
        activateCardPageAdapter.setCommonUrl(activateCardTag);
        activateCardViewPagerDots.setVisibility(allCardItems2.size() <= 1 ? View.GONE : View.VISIBLE);
        // The adapter copies the indicator's visibility, so the dots' visibility must be set
        // first. Dots are hidden for zero or one card.
        activateCardPageAdapter.setIndicatorVisibility(activateCardViewPagerDots.getVisibility());
        activateCardViewPager.setAdapter(activateCardPageAdapter);
        activateCardViewPagerDots.setViewPager(activateCardViewPager);
        updateActivateCardLayout();
    }

    public final void handleSourceData() {
        if (getActivity() == null) {
            return;
        }
        String udid = PhoneDeviceUtil.getUdid(getContext());
        SafeIntent sourceIntent = new SafeIntent(getActivity().getIntent());
        BaseBundle bundle = sourceIntent.getExtras();
        if (bundle == null) {
            LogC.info("HomeFragment", "getSourceData bundle is null ");
            return;
        }

        boolean isBackSysAbnormal = bundle.getBoolean("abnormalScenes", false);
        // Nothing is done unless the intent marks an abnormal scene and carries an issuer id.
        if (isBackSysAbnormal) {
            // 卡所属设备udid、卡所属运营商
            String sourceDeviceUdid = bundle.getString("udid");
            String sourceIssuerId = bundle.getString("traffic_card_issuerId");
            if (StringUtil.isEmpty(sourceIssuerId, true)) {
                LogC.info("HomeFragment", "getSourceData no issuerId get form source ");
                return;
            }

            boolean hasCard = findTaCard(sourceIssuerId);
            // An empty local udid never counts as the current device, even if the source udid is
            // also empty.
            boolean isCurrentDevice = (!StringUtil.isEmpty(udid, true)) && udid.equals(sourceDeviceUdid);
            boolean isCloudDataHasCardIssuerId = hasCardInCloud(sourceIssuerId);
            boolean isOtherDeviceDataHasCardIssuerId = hasCardInOtherDevice(sourceIssuerId);
            LogC.info("HomeFragment", "getSourceData isCurrentDevice: " + isCurrentDevice + ", isCloudDataHasCardIssuerId: "
                    + isCloudDataHasCardIssuerId + ", isOtherDeviceDataHasCardIssuerId: " + isOtherDeviceDataHasCardIssuerId);
            handleSourceData(hasCard, isCurrentDevice, isCloudDataHasCardIssuerId, isOtherDeviceDataHasCardIssuerId, sourceIssuerId);
        }
    }

    public final void handleLocalCardList() {
        LogC.info("HomeFragment", "handleLocalCardList start");
        // The cached lists are refreshed only while the presenter exists and the fragment is
        // added. Otherwise the previous lists are kept.
        if (this.presenter != null && isAdded()) {
            allCardItems = this.presenter.getSortedCards();
            cachedLocalList = this.presenter.getUserCacheCards();
            LogC.info("HomeFragment", "local card get again");
        }
        BaseFragmentPresenter currentPresenter = this.presenter;
        // Any cloud card forces the empty state, even when local cards exist.
        if (currentPresenter != null && !ListUtils.isEmpty(((HomeFragmentPresenter) currentPresenter).getCloudCards())) {
            showEmptyState(0);
            return;
        }
        // && binds tighter than ||, so this reads (no pending cards and an empty local list) or a
        // card needing activity. Either case shows the empty state.
        if (!hasPendingCards() && isLocalCardListEmpty() || ActivitiesCardUtil.hasNeedActivityCard(context)) {
            showEmptyState(0);
            showNoCardLayout();
            return;
        }
        showCardList(1);
    }

    public final boolean isInvalidCardItem(TrafficCardListItem item, String cardAid, Set<TransactionRecordItem> transrecords) {
        // True when any argument is null or the AIDs differ. A null item AID counts as a mismatch.
        return item == null || cardAid == null || !cardAid.equals(item.getCardAid()) || transrecords == null;
    }
    public HwDotsPageIndicator activateCardDots;
    public LinearLayout contentLayout;
    public final List<TrafficCardListItem> allCardList = new ArrayList<>();
    public MultiCondition queryCondition;
    public boolean activityUpdateFailed;
    public int faqIndex;
    public MultiCondition pageCondition;

    /**
     * 跳转到无卡界面
     *
     * @param state 标识
     */
    public final void showEmptyState(int state) {
        // Views are changed only when all four exist. The account and empty layouts are hidden
        // either way.
        if (loadingView != null && cardContainerView != null && cardScrollView != null &&
                activateCardImage != null) {
            loadingView.setVisibility(state);
            cardContainerView.setVisibility(View.GONE);
            cardScrollView.setVisibility(View.GONE);
            activateCardImage.setVisibility(View.INVISIBLE);
        }
        hideAccountLayout();
        hideEmptyLayout();
    }

    public final void loadMoreCards(View v, int changedX, int changedY, int oldX, int oldY) {
        // Any vertical scroll while the pop-up is showing snaps the page back to the top.
        if (changedY != 0 && popWindow != null && popWindow.isShowing()) {
            cardScrollView.smoothScrollTo(0, 0);
        }
        // Paging applies only to item type 8 while part of allCardList is still unshown. Each time
        // the bottom is reached, the next 20 items are copied into cloudCardList.
        if (currentCardItem != null && currentCardItem.getItemType() == 8
                && cloudCardList.size() < allCardList.size()) {
            // This is true only when the scroll offset equals content height minus viewport
            // height, that is, when the view sits exactly at the bottom.
            if (changedY == cardScrollView.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                // The strict "<" also sends an exact final page of 20 to the else branch. Example:
                // with 45 items and 20 shown, items 20..39 are added. On the next hit 60 is not
                // below 45, so items 40..44 are added and other-device cards are shown.
                if ((cloudCardList.size() + 20) < allCardList.size()) {
                    // subList is a view backed by allCardList; addAll copies its elements, so
                    // cloudCardList does not change with later edits to allCardList.
                    List<TrafficCardListItem> tempMuchMoreCards = allCardList.subList(cloudCardList.size(),
                            cloudCardList.size() + 20);
                    cloudCardList.addAll(tempMuchMoreCards);
                    cloudCardAdapter.notifyDataSetChanged();
                } else {
                    List<TrafficCardListItem> tempMuchMoreCards = allCardList.subList(cloudCardList.size(),
                            allCardList.size());
                    cloudCardList.addAll(tempMuchMoreCards);
                    // Other-device cards are filled in only once the cloud list is complete, so
                    // they appear after the last page.
                    handleOtherDeviceCard();
                    cloudCardAdapter.notifyDataSetChanged();
                    otherDeviceCardAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public final void loadHomeBanner() {
        ServiceCardUtil.queryServiceCard(context.getApplicationContext(), "traffic_card_main_banner",
                new ServiceCardCallBack(this));
    }

    public final void bindCardItem(String cardTypeFlag, final TrafficCardListItem trafficCardListItem, String balanceFormat) {
        // This uses the item's own issuer id, not the issuerId field.
        localCardViewManage.setBalance(cardTypeFlag, currencyBean, trafficCardListItem.getIssuerId());
        localCardViewManage.showBalanceView();
        HomeFragment fragment = this;
        showCardDetail(trafficCardListItem.getIssuerId(), balanceFormat, trafficCardListItem.getCardNumber(),
                cardDetailAdapter, view -> fragment.onCardDetailClick(trafficCardListItem, view));
    }

    /**
     * 查询卡交易记录
     */
    public final void queryCardTransactions(String balanceFormat, final String logicCardNum) {
        HomeFragment fragment = this;
        // This condition is created before the early returns, so a fresh three-part condition
        // replaces the previous one even when no query is sent. When all three parts are done, it
        // runs queryRecordForRentCard.
        pageCondition = new MultiCondition(3, () -> fragment.queryRecordForRentCard());
        String logicCardNo = BusCardNumUtil.getLogicCardNum(BaseCommonContext.getContext(), balanceFormat);
        if (TextUtils.isEmpty(logicCardNo)) {
            LogC.info("HomeFragment", "get card logicNum failed");
            return;
        }
        // Swipe cards use their own record query and skip both the cloud transaction query and the
        // rent-order query.
        if (IssuerInfoUtils.isSwipeCard(context, issuerId)) {
            querySwipeRecords();
            return;
        }
        QueryTransactionsRequest queryTransactionsRequest = new QueryTransactionsRequest();
        queryTransactionsRequest.setCardNo(logicCardNo);
        // Only the latest 6 transactions are requested.
        queryTransactionsRequest.setLimit(6);
        RecordCloudServer.queryTransactions2(BaseCommonContext.getContext(), queryTransactionsRequest,
                queryTransactionsResponse -> fragment.handleTransactionsResponse(balanceFormat, logicCardNum,
                        queryTransactionsResponse));
        //查询租金记录(租金)
        if (IssuerInfoUtils.isRentCard(context, balanceFormat) && !TextUtils.isEmpty(logicCardNum)) {
            // Rent orders are queried alongside the transactions, but only for rent cards with a
            // non-empty logic card number.
            RentEntrustUtils.queryRentOrders(logicCardNum, this);
        }
    }

    public final void handleLockedCard(TrafficCardListItem trafficCardListItem) {
        String lockCardError = LockCardErrorUtils.getLockErrorCode(trafficCardListItem.getAid());
        // A stored lock error takes priority. Otherwise unissued cards show the open-card state
        // and issued ones the recharge button, both only while the card is still shown.
        if (!StringUtil.isEmpty(lockCardError, true)) {
            updateOnUiThread(lockCardError);
        } else if (!TransportCommonUtil.isCardOnDevice(getContext(), trafficCardListItem.getIssuerId())) {
            runIfCurrentCard(trafficCardListItem, () -> showOpenCardState());
        } else {
            runIfCurrentCard(trafficCardListItem, () -> updateRechargeButtonState());
        }
    }

    public final String findOtherCardId(String cardAid) {
        List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getCardList(getContext());
        // Hidden cards are dropped before the search, so they are never picked as the other card.
        filterHiddenCards(cardList);
        int cardCount = cardList == null ? 0 : cardList.size();
        for (int i = 0; i < cardCount; ++i) {
            BaseCardInfo nfcCard = cardList.get(i);
            if (nfcCard != null) {
                String otherAid = nfcCard.getAid();
                int cardGroup = nfcCard.getCardGroup();
                String dpan = nfcCard.getDpanDigest();
                // Group 1 cards are compared by aid but returned by their dpan digest; other
                // groups are returned by aid. The first match wins, and "" means none was found.
                if (1 == cardGroup) {
                    if (!TextUtils.isEmpty(otherAid) && !otherAid.equals(cardAid)) {
                        LogC.info("HomeFragment", "find card bank dpanDigest = " + dpan);
                        return dpan;
                    }
                } else {
                    if (!TextUtils.isEmpty(otherAid) && !otherAid.equals(cardAid)) {
                        LogC.info("HomeFragment", "find card aid = " + otherAid);
                        return otherAid;
                    }
                }
            }
        }
        return "";
    }

    public final boolean isSameIssuer(TrafficCardInfo busCard) {
        // Returns false unless the fragment is attached, a card is selected, and both issuer ids
        // are present and equal.
        if (!isAdded()) {
            return false;
        }

        if (currentCardItem == null) {
            return false;
        }

        if (null == busCard) {
            return false;
        } else if (busCard.getIssuerInfo() == null) {
            return false;
        } else if (null == currentCardItem.getIssuerId()) {
            return false;
        } else if (null == busCard.getIssuerInfo().getIssuerId()) {
            return false;
        } else if (!busCard.getIssuerInfo().getIssuerId().equals(currentCardItem.getIssuerId())) {
            return false;
        }

        return true;
    }

    public final void applyTrafficOrder(final String cityCode, final String cardNum) {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(2, null);
        applyOrderInfo.setCityCode(cityCode);
        applyOrderInfo.setBusinessType("12");
        HomeFragment fragment = this;
        // The result is forwarded with the same card number to applyPayOrderCallback.
        cardOperateApi.applyPayOrder(cardNum, applyOrderInfo,
                (retCode, trafficOrder, errorCode, errorInfo) ->
                        fragment.applyPayOrderCallback(cardNum, retCode, trafficOrder, errorCode, errorInfo));
    }

    /**
     * 刷新交通卡界面
     */
    public final void refreshLocalCards() {
        localCardViewManage.refresh();
    }

    public final void initServiceCard() {
        transportServiceCard = new TransportServiceCard(getActivity(), cardBanner);
        // Banner data is loaded on a pool thread, off the UI thread.
        ThreadPoolFactory.execute(10010, "HomeFragment", "getHomeBannerData", new Runnable() {
            @Override
            public  void run() {
                loadHomeBanner();
            }
        });
    }

    public final void runWithCardCheck(TrafficCardListItem trafficCardListItem) {
        runIfCurrentCard(trafficCardListItem, () -> showLocalCardLayout(trafficCardListItem));
    }

    @Override
    public void onCardNotices(List<CardNotice> list) {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.info("HomeFragment", "dismissQueryCardNoticeCallbackProgress, activity is finishing");
            return;
        }
        if (ListUtils.isEmpty(list)) {
            cardNotices = null;
            // Condition 2 is marked in both branches, so the wait can finish when there are no
            // notices. When the activity is finishing, it is not marked at all.
            multiCondition.markDone(2);
            return;
        }
        LogC.info("HomeFragment", "queryCardNoticeCallback list size : " + list.size());
        cardNotices = list;
        multiCondition.markDone(2);
    }

    public final void routeDefaultCard() {
        boolean isDefaultCard = DefaultCardUtil.isDefaultCardSet(context);
        LogC.logInfo("HomeFragment", "default card is " + isDefaultCard, false);
        BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(context);
        String currentCardAid = currentCardItem == null ? "" : currentCardItem.getAid();
        if (isDefaultCard && null != defaultCard) {
            String defaultCardAid = defaultCard.getAid();
            if (!TextUtils.isEmpty(currentCardAid) && currentCardAid.equals(defaultCardAid)) {
                // The current card is the default, so the default moves to another card. This card
                // list is tried first, then any other wallet card. The id may be empty when no
                // other card exists.
                String otherCardId = findOtherListCardId(currentCardAid);
                if (TextUtils.isEmpty(otherCardId)) {
                    otherCardId = findOtherCardId(currentCardAid);
                }
                Router.getCardInfoManager(getContext()).setCardDefault(otherCardId, true, this::refreshCardDetail,
                        2);
            }
        }
    }

    public final String findOtherListCardId(String currentCardAid) {
        // Null entries count as having no aid and are skipped; the first differing non-empty aid
        // is returned.
        int count = allCardItems == null ? 0 : allCardItems.size();
        for (int i = 0; i < count; ++i) {
            TrafficCardListItem otherCardInfo = allCardItems.get(i);
            String otherAid = otherCardInfo == null ? "" : otherCardInfo.getAid();
            if (!TextUtils.isEmpty(otherAid) && !otherAid.equals(currentCardAid)) {
                return otherAid;
            }
        }
        return "";
    }

    public final int getInitialCardIndex(int intentEntrySource) {
        FragmentActivity activity = getActivity();
        // Returns 0 when there is no activity, no intent or no extras.
        if (activity == null) {
            return 0;
        }
        int initialIndex = 0;
        Intent homeIntent = getActivity().getIntent();
        if (null != homeIntent) {
            SafeIntent safeIntent = new SafeIntent(homeIntent);
            BaseBundle homePageBundle = safeIntent.getExtras();
            if (null != homePageBundle) {
                String targetIssuerId = homePageBundle.getString("traffic_card_issuerId");
                int currentIndex = 0;
                if (!TextUtils.isEmpty(targetIssuerId)) {
                    currentIndex = findCardPositionInLists(targetIssuerId);
                } else if (intentEntrySource == 10) {
                    currentIndex = cardViewPager.getCurrentItem();
                }
                LogC.info("HomeFragment", "issuerId = " + targetIssuerId
                        + ", currentIndex = " + currentIndex);
                boolean needShowAbnormal = homeIntent.getBooleanExtra("abnormal_card", false);
                LogC.info("HomeFragment", " is show abnormal: " + needShowAbnormal);
                // 如果需要显示异常卡界面，则优先跳转
                initialIndex = needShowAbnormal ? indexOfSelectableCard() : currentIndex;
            }
        }
        return initialIndex;
    }

    /**
     * 显示开卡操作页
     */
    public final void showOpenCardState() {
        cardInfoLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        // Swipe cards leave the open-card button untouched. For other cards it starts disabled and
        // is hidden when opening is disabled for the issuer.
        if (!IssuerInfoUtils.isSwipeCard(getContext(), issuerId)) {
            OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, false);
            openCardButton.setVisibility(IssuerInfoUtils.isOpenCardDisabled(context, issuerId)
                    ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public final void postUiUpdate() {
        final Activity parent = getActivity();
        // Skipped once the activity is gone or finishing, since runOnUiThread needs a live
        // activity.
        if (parent == null || parent.isFinishing()) {
            return;
        }
        parent.runOnUiThread(this::waitMultiThreadDone);
    }

    public final void queryTransferGuideUrls() {
        // Both URLs are cleared before the async query, so a failed or partial result never leaves
        // URLs from an earlier run.
        defaultCardExtValue = "";
        deleteGuideUrl = "";
        HomeFragment fragment = this;
        ThreadPoolFactory.execute(10010, "HomeFragment", "queryTransferAndDeleteH5Url",
                new QueryDicsItemTask(getContext(), "HuaweiPay_Transfer_And_Delete_Card",
                        "HuaweiPay_Transfer_And_Delete_Card_New",
                        (resultCode, resultJsonStr) -> fragment.handleTransferGuideResult(resultCode, resultJsonStr)));
    }

    public final void updateActionButton(@NonNull TrafficCardListItem card) {
        int status = card.getStatus();

        // A successful refund for this same issuer replaces the status tip with the delete-card
        // text. card.getIssuerId() must not be null when the refund flag is set.
        String message = ApplyRefundSuccessToDeleteCardFlag.isApplied()
                && card.getIssuerId().equals(ApplyRefundSuccessToDeleteCardFlag.getIssuerId())
                ? getResources().getString(com.huawei.nfc.R.string.nfc_virtual_delete_card)
                : CommonUtil.getCardStatusDescription(getContext(), card.getStatus(), issuerInfo);
        String btnWord;
        // Statuses 22 and 15 get the transfer-out retry label, and 115 and 122 the
        // continue-upgrade label. All other labels come from CommonUtil.
        if (status == 22 || status == 15) {
            btnWord = getResources().getString(com.huawei.nfc.R.string.nfc_transfer_out_failed_retry_btn);
        } else if (status == 115 || status == 122) {
            btnWord = getResources().getString(R.string.transportation_continue_upgrade);
        } else {
            btnWord = CommonUtil.getCardStatusText(getContext(), issuerId, status);
        }

        failTipsText.setText(message);
        updateRetryButton(btnWord, cardStatus, card);
    }

    public final void showNextFaq() {
        // The index advances before the null check and wraps to 0 past the end. Example: with 3
        // items, index 2 becomes 3 and resets to 0. An empty list shows nothing.
        ++faqIndex;

        if (faqItems == null) {
            return;
        }

        if (faqItems.size() <= faqIndex) {
            faqIndex = 0;
        }

        if (faqItems.size() > faqIndex) {
            updateFaqItem(faqItems.get(faqIndex));
        }
    }

    public final void changeEntrust() {
        String logicCardNo = BusCardNumUtil.getLogicCardNum(BaseCommonContext.getContext(), issuerId);
        // The entrust change runs on a pool thread and reports back through this fragment as
        // ChangeEnturstCallBack.
        ThreadPoolFactory.execute(10010, "HomeFragment", "entrust.change",
                new ChangeEntrustRunnable(context, issuerId, logicCardNo, this));
    }

    public final void dispatchHandlerMessage(Message msg) {
        switch (msg.what) {
            // 更新公交其他设备卡片
            case 26:
                updateOtherDeviceCardData();
                break;
            case 27:
                // The flag is set before handling, so the list update sees the abnormal card as
                // handled. arg1 carries the value passed to handleCardListSuccess.
                abnormalCardHandled = true;
                handleQueryCardListSuccess(msg.arg1);
                break;
            case 28:
                if (getActivity() != null) {
                    com.huawei.wallet.util.CommonUtil.handleExit(getActivity());
                    getActivity().finish();
                }
                break;
            case 24:
                dismissProgressDialog(progressDialog);
                // msg.obj must be a String here. The URL is stored before the web view opens.
                NFCPreferences.getInstance(getContext()).putString("account_url", (String) msg.obj);
                openWalletWebView((String) msg.obj);
                break;
            case 113:
                dismissProgressDialog(progressDialog);
                // Non-String payloads are ignored, but the progress dialog is still dismissed.
                if (msg.obj instanceof String) {
                    String cardUrl = (String) msg.obj;
                    NFCPreferences.getInstance(getContext()).putString("cardDetail_url", cardUrl);
                    QueryDicUtil.openCardDetailUrl(getContext(), cardUrl, cardInfo);
                }
                break;
            case 39:
                handleQueryError(msg.obj);
                break;
            default:
                break;
        }
    }

    public final void handleTransferGuideResult(int resultCode, String resultJsonStr) {
        if (resultCode == 0) {
            try {
                JSONObject resultJson = new JSONObject(resultJsonStr);
                if (resultJson.has("transfer_card_guide_new")) {
                    defaultCardExtValue = TransportCommonUtil
                            .parseH5Url(resultJson.getString("transfer_card_guide_new"));
                    defaultCardExtValue = TransportCommonUtil.appendH5Params(defaultCardExtValue);
                }
                if (resultJson.has("delete_card_guide_new")) {
                    deleteGuideUrl = TransportCommonUtil
                            .parseH5Url(resultJson.getString("delete_card_guide_new"));
                }
                // This key is checked after delete_card_guide_new, so when both keys are present
                // the withdraw URL wins.
                if (resultJson.has("delete_card_guide_withdraw")) {
                    deleteGuideUrl = TransportCommonUtil
                            .parseH5Url(resultJson.getString("delete_card_guide_withdraw"));
                }
                // Reached only when parsing succeeds. A JSONException after an earlier assignment
                // leaves that value set but skips initCardExtValue.
                initCardExtValue();
            } catch (JSONException e) {
                LogC.error("HomeFragment", " queryTransferAndDeleteH5Url JSONException");
            }
        } else {
            LogC.error("HomeFragment", " queryTransferAndDeleteH5Url failed.");
        }
    }

    @HAInstrumented
    public final void onDetailClicked(View v) {
        openCardDetailPage(currentCardItem);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void activateTaCard(String cardNumber, boolean silentMode) {
        String taCardNo;
        IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(context).queryIssuerInfo(cardNumber);
        // Every failed step sets activityUpdateFailed and returns before the promo hook and the
        // status report.
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getAid())) {
            activityUpdateFailed = true;
            return;
        }
        taCardNo = issuerInfoItem.getAid();
        TACardInfo taInfo = WalletTaManager.getInstance(context).getCard(taCardNo);
        if (taInfo == null) {
            activityUpdateFailed = true;
            return;
        }
        // The status is set on the TA record before the security operator writes it. If the write
        // fails, the flag is set and nothing is reported.
        taInfo.setStatus(2);
        ServiceSecurityOperator securityOperator = new ServiceSecurityOperator(context, taInfo);
        boolean isUpdateSuccess = securityOperator.updateTaToAvailableWithTaInfo();
        LogC.info("HomeFragment",
                "traffic_service_security_919_updateActivityCardTaStatus, isUpdateSuccess is " + isUpdateSuccess);
        if (!isUpdateSuccess) {
            activityUpdateFailed = true;
            return;
        }
        PromoCardOperate.deletePromoItem(cardNumber);
        if (!silentMode) {
            LogC.logInfo("HomeFragment",
                    "begin to jumpToSuccessResultActivity , issuerID: " + cardNumber, false);
            showBindBusResult(issuerInfoItem.getAid(), cardNumber);
            HomeFragment fragment = this;
            // Only in non-silent mode, the rent query is marked done one second after the result
            // page is shown.
            new Handler().postDelayed(() -> fragment.markRentQueryDone(), 1000L);
        }
        String newPhysicCardNo = BusCardNumUtil.getCardNum(getActivity(), issuerInfoItem.getAid(), 2);
        // run() executes the report on the calling thread. It is reached only after a successful
        // activation update.
        new ReportCardStatusTask(getActivity(),
                issuerInfoItem.getAid(), "0", null, issuerInfoItem.getProductId(),
                newPhysicCardNo, issuerInfoItem.getIssuerId(), issuerInfoItem.getCardType(), null).run();
    }

    public final void queryOfflineCards() {
        // Reset to -1 before each offline query; the result arrives in handleOfflineBalance.
        balanceCheckState = -1;
        HomeFragment fragment = this;
        queryOfflineCardInfo((resultCode, radomCardDataList) -> fragment.handleOfflineBalance(resultCode,
                radomCardDataList));
    }

    public RelativeLayout emptyLayout;

    public Button refreshButton;

    public RelativeLayout cardRootLayout;

    public LinearLayout cardListLayout;

    public NoSrollListView recordListView;

    public RelativeLayout transactionRecordLayout;

    public HwDotsPageIndicator bannerDotsIndicator;

    public RelativeLayout emptyLayout2;

    public ImageView cardImage;

    public TextView appInfoNameText;

    public TextView appInfoSubtitleText;

    public Button actionButton2;

    public TextView noticeContentText;

    public TextView faqTextView;

    public TextView changeNextText;

    public View cardContainer2;

    public MultiCondition multiCondition2;

    public String cardName;

    public boolean needUpdate;

    public boolean refreshPending;

    /**
     * One-shot flag that updateRetryButton reads and clears.
     */
    public boolean showOneKeyButton;

    /**
     * Update failure retry button
     *
     * @param titleString     display title
     * @param errorLogicInt   error Logic
     * @param trafficCardItem TrafficCardListItem
     */
    public final void updateRetryButton(String titleString, int errorLogicInt, TrafficCardListItem trafficCardItem) {
        if (TextUtils.isEmpty(titleString)) {
            retryButton.setVisibility(View.GONE);
            cardTypeTextView.setVisibility(View.GONE);
        } else {
            adjustGuideLayout();
            // Only error logic 11 shows the one-key recovery link next to the retry button.
            if (11 == errorLogicInt) {
                cardTypeTextView.setVisibility(View.VISIBLE);
                cardTypeTextView.setOnClickListener(this::onOneKeyRecoveryClick);
            } else {
                cardTypeTextView.setVisibility(View.GONE);
            }
            retryButton.setText(titleString);
        }
        // Set elsewhere, this shows the one-key link even when the title is empty or the error
        // logic isn't 11. It is reset here, so it applies to one update only.
        if (showOneKeyButton) {
            cardTypeTextView.setVisibility(View.VISIBLE);
            showOneKeyButton = false;
        }
        // The listener is attached even when the retry button has just been hidden.
        retryButton.setOnClickListener(new ButtonOnClickListener(getActivity(), this, trafficCardItem));
    }

    public final void bindViews() {
        cardNameText = rootView.findViewById(R.id.cardNameTv);
        failTipsText = rootView.findViewById(R.id.failTipsTv);
        retryButton = rootView.findViewById(R.id.retryBtn);
        adjustButtonWidth(retryButton);
        cardTypeTextView = rootView.findViewById(R.id.oneKeyBtn);
        bottomLayout2 = rootView.findViewById(R.id.buttonBottomLL);
        cardScrollView = rootView.findViewById(R.id.hasCardSV);
        cardBanner = rootView.findViewById(R.id.homeBanner);
        refreshButton = rootView.findViewById(R.id.refresh_btn_layout);
        refreshButton.setOnClickListener(this);
        recordListView = rootView.findViewById(R.id.transactionRecordLV);
        // The adapter wraps recordItems itself, so later changes to that list show once the
        // adapter is notified.
        recordAdapter = new TranscationRecordAdapter(getContext(), recordItems);
        recordListView.setFocusable(false);
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnTouchListener(new NoSlideOnTouchListener());
        faqLayout = rootView.findViewById(R.id.normalCardNewFAQRL);
        faqTextView = faqLayout.findViewById(R.id.faqTitleTv);
        changeNextText = faqLayout.findViewById(R.id.changeNextTv);
        changeNextText.setOnClickListener(this);
        cardInfoLayout = rootView.findViewById(R.id.cardInfoRL);
        cardInfoLayout.setOnClickListener(this);
        bottomLayout = rootView.findViewById(R.id.card_issuer_info_wrapper);
        // Binds the local-card, pager and function-icon views, which need rootView already set.
        initLocalViews();
    }

    public final int indexOfSelectableCard() {
        // Returns the first card whose status is selectable, or -1 when none is or the list is
        // empty.
        final int listSize = cardList.size();

        for (int i = 0; i < listSize; i++) {
            TrafficCardListItem item = cardList.get(i);
            if (CardControlUtil.isCardSelectable(item.getStatus())) {
                return i;
            }
        }
        return -1;
    }

    public final void updateRechargeButtonState() {
        cardInfoLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3,
                funcIconManager == null || (funcIconManager.getStopServiceFlag() & 2) == 0);
        // Visibility is only ever turned on here. For a no-prepay card the button keeps whatever
        // visibility it already had.
        if (!IssuerInfoUtils.isNoPrePayCardById(getContext(), issuerId)) {
            actionButton3.setVisibility(View.VISIBLE);
        }
    }

    public final void handleOfflineBalance(int resultCode, OfflineTrafficCardInfo cardInfo) {
        // Results for a card other than the current issuer are dropped before anything else runs,
        // and in that case the balance check is never marked complete.
        if (null == issuerId || null == cardInfo || null == cardInfo.getIssuerId()
                || !issuerId.equals(cardInfo.getIssuerId())) {
            return;
        }

        // A failed query leaves this empty, so the balance below stays 0 and the card counts as
        // checked rather than negative.
        String balanceString = "";
        if (0 == resultCode) {
            balanceString = String.valueOf(cardInfo.getBalance());
            balanceText = balanceString;
        } else {
            balanceText = "";
            CommonUtil.handleErrorCode(BaseCommonContext.getContext(), resultCode, issuerId);
        }

        // Deal with the situation where the balance is less than 0
        double balance = 0;
        try {
            if (!StringUtil.isEmpty(balanceString, true)) {
                balance = Double.parseDouble(balanceString);
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, "format balance error", false);
        }
        if (balance < 0 && !IssuerInfoUtils.isCardTypeThreeById(getContext(),
                issuerId) && !IssuerInfoUtils.isCardTypeFiveById(getContext(), issuerId)) {
            showArrearageTip();
        } else {
            // 1 means the balance was checked and is not negative, or couldn't be read.
            balanceCheckState = 1;
        }
        // Reached for every result that passes the issuer check, so a failed query still completes
        // task 1.
        multiCondition2.completeTask(1);
    }

    public final void showLocalCardLayout(TrafficCardListItem trafficCardItem) {
        int check = IssuerInfoUtils
                .isNoPrePayCardById(getContext(), issuerId) ? View.INVISIBLE : View.VISIBLE;
        actionButton3.setVisibility(check);
        cardDetailAdapter.setStatusInfo("\u2014 \u2014", null, issuerId);
        cardListView.setVisibility(View.GONE);
        cardDetailAdapter.setTipsLayout(this::onDetailClicked);
        handleDealTypeIntent(trafficCardItem);
        bottomView.setVisibility(View.GONE);
        cardListLayout.setVisibility(View.VISIBLE);
        cardRootLayout.setVisibility(View.GONE);
        frameContainer.setVisibility(View.VISIBLE);
        // adjust local card layout
        localCardViewManage.updateLayoutForStatus(0);
        transactionRecordLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.divideLine2).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.divideLine_1).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.div_line).setVisibility(View.GONE);
        cardInfoLayout.setVisibility(View.VISIBLE);
        bottomNoticeLayout.setVisibility(View.GONE);
        // With one card or none the dots stay invisible but still take up space. The no-card
        // layout uses GONE instead.
        dotsIndicator.setVisibility(cardList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public final void checkTrafficOrder(String cardId, final TrafficOrder order) {
        cardOperateApi.rechargeTrafficCard(cardId, order, "0", true,
                (awardFlag, rechargeType, rechargeMsg, errinfo) -> rechargeCallback(cardId, order, awardFlag, rechargeType, rechargeMsg, errinfo));
    }

    public final void showNoCardLayout() {
        if (getActivity() == null) {
            return;
        }
        if (AccountComonUtil.isChina2()) {
            noCardLayoutPending = TextUtils.isEmpty(alertMessage) && needInflateNoCardLayout;
            if (!TextUtils.isEmpty(alertMessage) && needInflateNoCardLayout) {
                // The flag is cleared before inflating because a ViewStub can be inflated only
                // once. After that it is gone from the layout, and findViewById would return null
                // for it. The China branch needs a non-empty alertMessage. Without one, nothing is
                // inflated and the flag stays true, so the address's arrival can still inflate.
                needInflateNoCardLayout = false;
                ((ViewStub) rootView.findViewById(R.id.noCardLayout)).inflate();
                accountLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoCardLayout);
                HwButton hwButton = rootView.findViewById(R.id.openCardBtn);
                int width = SystemBarUtils.getScreenWidth(getActivity());
                // The button is half the screen width. For example, a 1080 px screen gives 540 px.
                hwButton.setWidth(width / 2);
                hwButton.setOnClickListener(cardAddListener);
                h5ContainerView = (H5ContainerView) rootView.findViewById(R.id.h5_open_card_view);
                h5ContainerView.setJsObjMap(buildJsInterfaceMap());
                h5ContainerView.setUrl(alertMessage);
                h5ContainerView.load();
            }
            // This stays null until the stub has been inflated, so the layout is only shown once
            // it exists.
            if (accountLayout != null && accountLayout.getVisibility() != View.VISIBLE) {
                accountLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (needInflateNoCardLayout) {
                needInflateNoCardLayout = false;
                ((ViewStub) rootView.findViewById(R.id.noCardLayoutOverseas)).inflate();
                overseasNoCardLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoCardLayoutOverseas);
                noCardGuideImg = (ImageView) rootView.findViewById(R.id.transportation_home_img_guide);
                HwButton overseaAddCardBtn = rootView.findViewById(R.id.openCardBtnOverseas);
                int screenWidth = SystemBarUtils.getScreenWidth(getActivity());
                overseaAddCardBtn.setWidth(screenWidth / 2);
                overseaAddCardBtn.setOnClickListener(cardAddListener);
                setNoCardGuideBg();
            }
            if (overseasNoCardLayout != null && overseasNoCardLayout.getVisibility() != View.VISIBLE) {
                overseasNoCardLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setStationId(String id) {
        // An empty id leaves the previous entrance id in place.
        if (!StringUtil.isEmpty(id)) {
            entranceId = id;
        }
    }

    public final void refreshLocalAvailableCards(TrafficCardListItem item) {
        // A null item logs and returns without changing any state.
        if (item == null) {
            LogC.info(TAG, "refreshAvailableCardData cardItem is null");
            return;
        }
        LogC.debug(TAG, "refresh local available card data start.");
        // init info
        availableCardId = item.getAid();
        // Without issuer info the card name becomes empty, not null.
        cardName = issuerInfo == null ? "" : OpenCardAndRechargeUtils
                .getCardName(getActivity(), issuerInfo, issuerInfo.getName());
        // The current card is only saved when the item has a non-empty aid.
        if (!TextUtils.isEmpty(availableCardId)) {
            ActivitiesCardUtil.saveCurrentCard(context, availableCardId);
        }
        runWithCardCheck(item);
        refreshCardBalance(item);
        queryOfflineCardBalance();
        updateCardPageView(item);
        queryHomeBannerData();
        // The notice and mandate queries use the issuerId field, not a value from the item.
        queryCardNotice(issuerId);
        queryRentOrders();
        queryMandateSwitchInfo(issuerId);
        handleCardCheckResult(availableCardId);
        queryCardLicense(item);
        LogC.debug(TAG, "refresh local available card data end.");
    }

    public final void initLocalViews() {
        cardContentView = cardListLayout = rootView.findViewById(R.id.localAvailableCardLL);
        homeLocalCardViewManage = localCardViewManage = new HomeLocalCardViewManage();
        // Must run before the elder margin adjustment below, which is handed this manager.
        localCardViewManage.init(getActivity(), rootView, this.progressDialog);
        localCardViewManage.setOrderCallback(this.unfinishedOrderCallback);
        cardListView = rootView.findViewById(R.id.cloudCardLL);
        bottomView = rootView.findViewById(R.id.otherDeviceCardLL);
        // Adjust the margins for the elderly version
        ElderViewAdapter.applyElderBalanceTextMargins(rootView, localCardViewManage);
        transactionRecordLayout = rootView.findViewById(R.id.transactionRecordRL);
        // Needs transactionRecordLayout, which is assigned just above.
        initTransactionRecordView();
        cardRootLayout = rootView.findViewById(R.id.localOtherCardRL);
        cardView = rootView.findViewById(R.id.normalCardAppInfoRL);
        cardImage = cardView.findViewById(R.id.appInfoIconIv);
        appInfoNameText = cardView.findViewById(R.id.appInfoNameTv);
        appInfoSubtitleText = tvCardFuncSubTitle = cardView.findViewById(R.id.app_info_subtitle);
        actionButton2 = cardView.findViewById(R.id.btnCardAppInfo);
        cardView.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        cloudCardRecyclerView = rootView.findViewById(R.id.cloudCardLV);
        // Turned off so these lists scroll with the outer scroll view and not on their own.
        cloudCardRecyclerView.setNestedScrollingEnabled(false);
        cloudCardRecyclerView.setFocusable(false);

        otherDeviceRecyclerView = rootView.findViewById(R.id.otherDeviceCardLV);
        otherDeviceRecyclerView.setNestedScrollingEnabled(false);
        otherDeviceRecyclerView.setFocusable(false);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Runs last because it looks up more views from rootView and sets up the pager and
        // function icons.
        initViewPager();
    }

    public final int findCardPosition(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            // An empty id gives position 0, the first page, while a non-empty id that isn't found
            // gives -1.
            return 0;
        }
        // Loops over a snapshot, so changes to allCardItems2 during the loop don't affect it.
        List<TrafficCardListItem> itemsCopy = new ArrayList<>(allCardItems2);
        for (int i = 0; i < itemsCopy.size(); i++) {
            TrafficCardListItem item = itemsCopy.get(i);
            if (item != null && TextUtils.equals(item.getCardId(), cardId)) {
                return i;
            }
        }
        return -1;
    }

    public final int findCardPositionInLists(String cardNo) {
        // Positions count across both lists joined end to end. With 3 items in allCardItems, a
        // match at cachedLocalList index 1 returns 4.
        List<TrafficCardListItem> allCardItemsList = new ArrayList<>();
        allCardItemsList.addAll(allCardItems);
        allCardItemsList.addAll(cachedLocalList);
        for (int i = 0; i < allCardItemsList.size(); i++) {
            // A null cardNo never matches, so it always returns -1.
            if (allCardItemsList.get(i) != null && allCardItemsList.get(i).getCardId() != null &&
                    allCardItemsList.get(i).getCardId().equals(cardNo)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isFragmentVisible() {
        return prepared;
    }

    public final void hideRechargeButton() {
        // Keeps the button's visibility as it is and only disables and dims it.
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, false);
    }

    public final void markRefreshPending() {
        // The flag is set before refreshCardList runs so the refresh can see it.
        refreshPending = true;
        refreshCardList();
    }

    public void refreshCurrentCard() {
        // Clears the old records and display first so the previous card's data isn't shown while
        // the page refreshes.
        clearTransRecords();
        clearCardDisplay();
        refreshCurrentPage(currentCardItem);
    }

    public final void showTrafficPendant(boolean isGiftPendantShow, boolean isCommonPendantShow) {
        Activity activity = getActivity();
        // Pendant flags are only set when the fragment is attached to a TrafficMainActivity that
        // isn't finishing.
        if (activity instanceof TrafficMainActivity && !activity.isFinishing() && isAdded()) {
            final TrafficMainActivity mainActivity = (TrafficMainActivity) activity;
            LogC.info(TAG, " showMarketPendant showTrafficPendantView  issuerId: "
                    + issuerId + ", giftPendantShow: " + isGiftPendantShow
                    + ", giftCardShow: " + isCommonPendantShow);
            BusPendentUtil.setGiftPendantShow(isGiftPendantShow);
            BusPendentUtil.setCommonPendantShow(isCommonPendantShow);
            FragmentActivity currentActivity = getActivity();
            if (currentActivity instanceof TrafficMainActivity) {
                ((TrafficMainActivity) currentActivity).setBusCloseAndPendantVisibility(isCommonPendantShow, isGiftPendantShow);
            }
            // A null issuer id is passed on as an empty string.
            mainActivity.showTrafficPendantView(issuerId == null ? "" : issuerId);
            return;
        }
        LogC.info(TAG, "showMarketPendant won't show");
    }

    public final void updateMarginLayout() {
        // Margins are only changed when the layout params are LinearLayout.LayoutParams.
        if (accountLayout2.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // Stays 0 below API 21, so only the fixed margins apply there.
            int safeMarginStart = 0;
            int marginMl = getResources().getDimensionPixelOffset(R.dimen.margin_l);
            int marginMaxStart = getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
            int marginMaxEnd = getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_end);
            if (!RomVersionUtil.isRomBelowApi21()) {
                safeMarginStart = UiUtil.getSafeSideDistance();
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (accountLayout2.getLayoutParams());
            // The safe side distance is added to both start and end. For example, a start of 24
            // with a safe distance of 10 gives 34.
            layoutParams.setMargins(marginMaxStart + safeMarginStart, marginMl, marginMaxEnd + safeMarginStart, 0);
            accountLayout2.setLayoutParams(layoutParams);
        }
    }

    public final void initViewPager() {
        initLVLayoutManager();
        actionButton3 = rootView.findViewById(R.id.cardRechargeBt);
        actionButton3.setOnClickListener(this);
        cardPagerView = cardViewPager = rootView.findViewById(R.id.viewPager);
        dotsIndicator = rootView.findViewById(R.id.viewpager_dots);
        divideLine1 = rootView.findViewById(R.id.divideLine_1);
        cardContainer2 = rootView.findViewById(R.id.divideLine2);
        // The adapter shares cardList, so the pages follow changes to that list once the adapter
        // is notified.
        cardDetailPageAdapter = cardDetailAdapter = new CardDetailPageAdapter(getContext(), cardList, cardViewPager);
        cardViewPager.setAdapter(cardDetailAdapter);
        dotsIndicator.setViewPager(cardViewPager);
        cardViewPager.setOnPageSelectedListener(this);
        cardViewPager.setClipToPadding(false);
        Activity activity = getActivity();
        if (activity instanceof TrafficMainActivity) {
            ((TrafficMainActivity) activity).setPagerForTab("HomeFragment", cardViewPager);
        }

        frameContainer = (FrameLayout) rootView.findViewById(R.id.grid_frame);
        initFuncIconManager();
        applyCardViewPadding();

        emptyLayout2 = noticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_unfinish_and_notice);
        ((ImageView) rootView.findViewById(R.id.iv_notice_hint)).setImageTintList(
                ColorStateList.valueOf(context.getColor(R.color.color_item_warn_text)));
        emptyLayout2.setOnClickListener(this);
        rootView.findViewById(R.id.astv_notice_content).setVisibility(View.GONE);
        noticeContentText = rootView.findViewById(R.id.tv_notice_content);
        noticeContentText.setVisibility(View.VISIBLE);
    }

    public String getCardNo() {
        return cardNo;
    }

    public final void queryStationInfo(String issuerId2, String cardId) {
        // Notifies the record list before the new query starts.
        notifyTransRecordsChanged();
        if (StationInfoManager.INSTANCE.isSupportStationShown(issuerId)) {
            // Inquire about trading information
            queryCardTransactions(issuerId2, cardId);
        } else {
            queryLocalRecord(issuerId2, cardId, null);
        }
    }

    public final void updateFaqList(List<FAQItem> cityFaqList) {
        // Process querying common issues
        if (faqItems == null) {
            // The common list isn't loaded yet, so the city list is shown alone.
            showHotFaq(cityFaqList);
        } else {
            // Merge the city list with the common list
            Message msg = handler.obtainMessage();
            ArrayList<FAQItem> ret = new ArrayList<>();
            if (cityFaqList != null) {
                LogC.info(TAG, "city size:" + cityFaqList.size());
                ret.addAll(cityFaqList);
            }
            LogC.info(TAG, "common size:" + faqItems.size());
            ret.addAll(faqItems);
            msg.obj = ret;
            msg.what = 30;
            handler.sendMessage(msg);
        }
    }

    public final void refreshCardInfo(String cardId, String balanceValue) {
        showMaxBalanceDialog(cardId, balanceValue);
        if (this.funcIconManager != null) {
            this.funcIconManager.refreshFuncIcons(true);
        }
    }

    @Override
    public void onLockReleased(boolean resultCode) {
        String desc;
        if (resultCode) {
            // True needs no further action and the callback stays registered.
            return;
        } else {
            ScheduleUtil.unregisterCallback();
            desc = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished recharge order"
                    + " , card issue is " + issuerId
                    + ", from " + TAG;
            // Marks the unfinished-order state before the query so the result callback on this
            // fragment sees -1.
            unfinishedOrderState = -1;
        }
        // Reached only when the lock result is false.
        cardOperateApi2.handleUnfinishedOrderWithFlag(issuerId, 1, false, this, desc);
    }

    public final void handleCardError(String errorMsg) {
        // Disables the recharge button and function icons before any dialog appears. Both are
        // null-checked because the views may not be bound yet.
        if (actionButton3 != null) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, false);
        }
        if (funcIconManager != null) {
            funcIconManager.disableAllFunctions();
        }

        // The broken-card delete dialog needs issuer info whose card type qualifies; otherwise the
        // generic error dialog is shown.
        if (issuerInfo != null &&
                OperateUtil.isBrokenCardDeleteDialog(String.valueOf(issuerInfo.getCardType()))) {
            LogC.info(TAG, "isShowBrokenCardDeleteDialog is true");
            showBrokenCardDeleteDialog(errorMsg);
        } else {
            showErrorDialog(errorMsg);
        }
    }

    public ImageView cardIssueUrlImg;

    public String balanceText2;

    public boolean flagTm;

    public View cardContainerLl;

    public boolean flagEu;

    public boolean flagAv = true;

    public boolean flagBu;

    public String cloudCardNoticeText;

    public boolean flagAw;

    public MultiCondition cardPageCondition;

    public boolean flagCp;

    public final List<String> shownNoticeKeys = new ArrayList<>();

    public int cardStateCode;

    public boolean isBarClick;

    public final TransactionRecordItem buildTransactionRecord(RechargeRecordItem rechargeRecordItem, String currencyName, String requestId) {
        int rechargeType = getRechargeRecordType(rechargeRecordItem);
        TransactionRecordItem transactionRecordItem = new TransactionRecordItem();
        transactionRecordItem.setTime(rechargeRecordItem.getOrderCreateTime());
        transactionRecordItem.setStation(rechargeRecordItem.getRequestId());
        transactionRecordItem.setRecordId(rechargeRecordItem.getOrderOwner());
        transactionRecordItem.setRecordType(rechargeType);
        transactionRecordItem.setRecordId(currencyName);
        transactionRecordItem.setFare(requestId);
        // currencyBean must be set before this is called; it is dereferenced without a check.
        transactionRecordItem.setCurrencySymbol(currencyBean.getCurrencySymbol());
        return transactionRecordItem;
    }

    public final void applyCondition() {
        if (cardPageCondition != null) {
            // This completes task 1 of the card page condition and does nothing when no condition
            // is set.
            cardPageCondition.completeTask(1);
        }
    }

    public void refreshCurrentCardIfNeeded() {
        // The card is refreshed only when its issuer is flagged as needing it.
        if (currentCardItem != null && IssuerInfoUtils.isNeedRefreshCard(context, currentCardItem.getIssueId())) {
            refreshCardInfo();
        }
    }

    public final int getFrontCardNoticeIndex() {
        int frontNoticeIndex0T = -1;
        int frontNoticeIndex0P = -1;
        int frontNoticeIndex1T = -1;
        // cardNotices must be non-null. Only notices whose notice type is "2" count, and a later
        // match of the same type overwrites an earlier index. An empty list leaves every index at
        // -1.
        for (int i = 0; i < cardNotices.size(); i++) {
            CardNotice cardNotice = cardNotices.get(i);
            String cardNoticeCode = cardNotice.getType();
            if ("2".equals(cardNotice.getNoticeType())) {
                if ("4".equals(cardNoticeCode)) {
                    frontNoticeIndex1T = i;
                } else if ("1".equals(cardNoticeCode)) {
                    frontNoticeIndex0P = i;
                } else if ("2".equals(cardNoticeCode)) {
                    frontNoticeIndex0T = i;
                }
            }
        }
        Log.i("HomeFragment", "getFrontCardNoticeIndex : " + frontNoticeIndex1T + frontNoticeIndex0T + "-1");
        return pickValidValue(frontNoticeIndex1T, -1, frontNoticeIndex0P);
    }

    public final void handleOtherDeviceCard() {
        LogC.debugWithFlag("HomeFragment", "handleOtherDeviceCard update view", false);
        // With no sorted cards, or with the fragment detached, the adapter and the list are left
        // untouched.
        if (ListUtils.isEmpty(serviceCardDataManage.getSortedCards())) {
            LogC.debugWithFlag("HomeFragment", "getOtherDeviceCardData size is 0", false);
        } else if (getContext() == null) {
            LogC.info("HomeFragment", "handleOtherDeviceCard, getContext() is null.");
        } else {
            otherDeviceCardAdapter.setDevices(serviceCardDataManage.getDevices());
            // This appends, so it relies on reloadCardData having cleared the list first.
            otherDeviceCardList.addAll(serviceCardDataManage.getSortedCards());
            for (TrafficCardListItem trafficCardListItem : otherDeviceCardList) {
                if (trafficCardListItem != null) {
                    IssuerInfoItem item = WalletCardInfoDBManager.getInstance(getContext())
                        .getIssuerInfo(trafficCardListItem.getIssueId());
                    if (item != null) {
                        // A card with issuer info becomes type 41, with the default extension URL,
                        // when it is not blocked and either is a special-issuer card on a wearable
                        // model or supports transfer. Otherwise it becomes type 42 with the
                        // delete-guide URL. Cards with no issuer record are left as they are.
                        if (!isDeviceCardBlocked(trafficCardListItem) && ((WearableDeviceUtil.isWearableDeviceModel(
                            getContext(), trafficCardListItem.getExtraInfo()) && WearableDeviceUtil
                            .isSpecialIssuerId(trafficCardListItem.getIssueId()))
                            || FunctionUtil.isSupportTransfer(item, getContext()))) {
                            trafficCardListItem.setType(41);
                            trafficCardListItem.buildIssueUrl(defaultCardExtValue);
                        } else {
                            trafficCardListItem.setType(42);
                            trafficCardListItem.buildIssueUrl(deleteGuideUrl);
                        }
                    }
                }
            }
        }
    }

    public final void updateCardPager() {
        if (!ListUtils.isEmpty(allCardItems2)) {
            // The ViewStub can be inflated only once, so flagAv limits inflation to the first
            // non-empty update. Later updates just refresh the dots and the adapter.
            if (flagAv) {
                flagAv = false;
                ((ViewStub) rootView.findViewById(R.id.activateCardLayout)).inflate();
                activateCardLayout = (RelativeLayout) rootView.findViewById(R.id.rlActivateCardLayout);
                initActivateCardViews();
            } else {
                // The dots are GONE (8) for zero or one card and VISIBLE (0) otherwise. The
                // adapter's bottom margin follows the dots' visibility, so the visibility must be
                // set first.
                activateCardViewPagerDots.setVisibility(allCardItems2.size() <= 1 ? View.GONE : View.VISIBLE);
                activateCardPageAdapter.setBottomMarginType(activateCardViewPagerDots.getVisibility());
                activateCardPageAdapter.setListData(allCardItems2);
            }
            // A state code of -1 keeps the pager on its current page.
            if (cardStateCode != -1) {
                activateCardViewPager.setCurrentItem(cardStateCode);
            }
        }
    }

    public final void showCardWithCallback(TrafficCardListItem cardInfo) {
        runIfCurrentCard(cardInfo, new Runnable() {
            public void run() {
                HomeFragment.this.updateCardListVisibility();
            }
        });
    }

    public final void showMaxBalanceDialog(String cardNo, String balanceStr) {
        // shownNoticeKeys makes this dialog appear at most once per card number while the fragment
        // lives; reloadCardData does not clear it.
        if (getActivity() != null && !getActivity().isFinishing() && !shownNoticeKeys.contains(cardNo)) {
            reportIllegalBalance(balanceStr);
            shownNoticeKeys.add(cardNo);
            DialogUtil.showSimpleDialog(getActivity(), "", getString(R.string.transportation_max_balance_threshold_new),
                    getString(R.string.transportation_know_notice), null);
        }
    }

    public final void showPopTop(int flag, TrafficCardListItem cardInfo) {
        LogC.info("HomeFragment", "showPopTop start");
        // popWindow must already exist here; it is created in showPopupWindow and dismissed
        // without a null check.
        popWindow.dismiss();
        if (getActivity() instanceof TrafficMainActivity && ((TrafficMainActivity) getActivity()).isHomeTabSelected()) {
            TextView tvOverTen = (TextView) bannerView.findViewById(R.id.tv_over_ten);
            tvOverTen.setOnClickListener(this);
            String value = CardControlUtil.getLowBalanceTip(issuerId);
            if (StringUtil.isEmpty(value, true)) {
                tvOverTen.setText(getString(R.string.transportation_traffic_card_balance_too_low_tip));
            } else {
                tvOverTen.setText(value);
            }
            // Sizes and screen position are read in a global layout callback because the balance
            // view's width and height are 0 until it has been laid out.
            localCardViewManage.getBalanceView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int screenWidth;
                            int arrowOffset;
                            LogC.info("HomeFragment", "onGlobalLayout start");
                            int textViewWidth = HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView()
                                    .getWidth();
                            int layoutTextHeight = HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView()
                                    .getHeight();
                            // The listener is removed on this path and on the normal path, so it
                            // runs once per showPopTop call. If the view has no size yet, nothing
                            // is shown and nothing waits for a later layout.
                            if (textViewWidth == 0 || layoutTextHeight == 0) {
                                LogC.info("HomeFragment", "onGlobalLayout textView is empty");
                                HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView()
                                        .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                return;
                            }
                            HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView().getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            int[] overTenSize = TransportUIUtil.measureTextSize(HomeFragment.getOwnerContext(HomeFragment.this),
                                    tvOverTen);
                            int[] balanceText = new int[2];
                            HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView()
                                    .getLocationOnScreen(balanceText);
                            // The offset is passed negated to showAsDropDown, so the popup is
                            // lifted by its own content height plus the balance view height and
                            // ends up above the balance view rather than below it.
                            int yoff = HomeFragment.getPopWindow(HomeFragment.this).getHeight() + layoutTextHeight;
                            HwBubbleLayout hwBubbleLayout = (HwBubbleLayout) HomeFragment.getBannerView(HomeFragment.this)
                                    .findViewById(R.id.hwBubbleLayout);
                            hwBubbleLayout.setArrowStartLocation(1);
                            // The bubble corner correction is (2 - √2) × 2 × radius, about 1.17 ×
                            // radius, truncated to int. For a bubble radius of 20 px that is
                            // 23.43, giving 23 px subtracted from the arrow start.
                            int correctCornerWidth = (int) ((2.0d - Math.sqrt(2.0d)) * 2.0d * hwBubbleLayout.getBubbleRadius());
                            if (UiUtil.isRtlLayoutDefault()) {
                                screenWidth = (ScreenUtil.getScreenWidth(HomeFragment.getOwnerContext(HomeFragment.this))
                                        - UiUtil.dpToPx(HomeFragment.getOwnerContext(HomeFragment.this), 11.0f))
                                        - correctCornerWidth - balanceText[0];
                                arrowOffset = textViewWidth / 2;
                            } else {
                                screenWidth = (textViewWidth / 2) - correctCornerWidth;
                                arrowOffset = UiUtil.dpToPx(HomeFragment.getOwnerContext(HomeFragment.this), 11.0f);
                            }
                            // In left-to-right layout the arrow sits at half the balance view
                            // width, minus the corner correction, minus 11dp. For example, a 200
                            // px view, a 23 px correction and 11dp at density 3 (33 px) give 100 -
                            // 23 - 33 = 44 px. Right-to-left layout measures from the screen's
                            // right edge, using the view's on-screen x instead.
                            int arrowPos = screenWidth - arrowOffset;
                            // When the measured tip width plus 80dp reaches the screen width, the
                            // popup is raised by one more text height. The arrow is then placed
                            // from the balance view's absolute screen x, less 16dp and 11dp, and
                            // less 32dp more unless the card is type five.
                            if (overTenSize[0] + UiUtil.dpToPx(HomeFragment.getOwnerContext(HomeFragment.this), 80.0f)
                                    >= ScreenUtil.getScreenWidth(HomeFragment.getHostContext(HomeFragment.this))) {
                                yoff += overTenSize[1];
                                arrowPos = ((((balanceText[0] + (textViewWidth / 2)) - correctCornerWidth) - UiUtil
                                        .dpToPx(HomeFragment.getFragmentContext(HomeFragment.this), 16.0f))
                                        - UiUtil.dpToPx(HomeFragment.getOwnerContext(HomeFragment.this), 11.0f));
                                if (!IssuerInfoUtils.isCardTypeFiveById(HomeFragment.getOwnerContext(HomeFragment.this),
                                        HomeFragment.this.getCardNo())) {
                                    arrowPos -= UiUtil.dpToPx(HomeFragment.getOwnerContext(HomeFragment.this), 32.0f);
                                }
                            }
                            LogC.info("HomeFragment",
                                    "onGlobalLayout arrowPos=" + arrowPos + ",yOff=" + yoff);
                            // Every early return below comes after the listener is removed and
                            // before the pop time is recorded, so a skipped popup does not count
                            // as shown.
                            if (!HomeFragment.this.isCurrentCard(cardInfo)) {
                                return;
                            }
                            if (TextUtils.isEmpty(HomeFragment.this.balanceText)) {
                                LogC.errorDefault("HomeFragment", "onGlobalLayout, load error, mBalanceYuan is null");
                                return;
                            }
                            // Only flag 0 on a card that is not type five uses the forwarded
                            // popup. Every other case uses the arrow position computed above and a
                            // drop-down anchored on the balance view.
                            if (flag == 0 && !IssuerInfoUtils.isCardTypeFiveById(HomeFragment
                                    .getOwnerContext(HomeFragment.this), HomeFragment.this.getCardNo())) {
                                LogC.info("HomeFragment",
                                        "onGlobalLayout getPopContent, yOff=" + yoff);
                                HomeFragment fragment = HomeFragment.this;
                                fragment.showPopContent(tvOverTen, hwBubbleLayout,
                                        HomeFragment.getPopWindow(fragment), cardInfo, yoff);
                            } else {
                                hwBubbleLayout.setArrowPosition(arrowPos);
                                LogC.info("HomeFragment", "onGlobalLayout showAsDropDown, yOff=" + yoff);
                                HomeFragment.getPopWindow(HomeFragment.this).showAsDropDown(
                                        HomeFragment.getLocalCardViewManage(HomeFragment.this).getBalanceView(), 0, -yoff);
                            }
                            BarrierfreeUtils.sendFocusEventDelayed(tvOverTen);
                            // The pop time is recorded under the card number, only after one of
                            // the two show paths has run.
                            ActivitiesCardUtil.recordInsufficientBalancePopTime(HomeFragment.this.getActivity(),
                                    HomeFragment.this.getCardNo());
                        }
                    });
        }
    }

    public final FunIconClickManager getFunIconClickManager() {
        // The manager is created on first use and bound to the activity present at that moment.
        if (funIconClickManager == null) {
            funIconClickManager = new FunIconClickManager(getActivity());
        }
        return funIconClickManager;
    }

    public void reloadCardData(boolean isBarClick, boolean isResume) {
        // The three lists are emptied before the new query because handleOtherDeviceCard appends
        // to otherDeviceCardList without clearing it. Skipping this would duplicate devices on
        // every reload.
        this.isBarClick = isBarClick;
        cloudCardList.clear();
        otherDeviceCardList.clear();
        allCardItems2.clear();
        // Without an activity the lists stay empty and no query is started.
        if (getActivity() != null) {
            CrossBusCardUtil.asyncNotifyControl(getActivity(), otherDeviceCardAdapter);
            serviceCardDataManage.queryServiceTrafficCards(handler, 19, isResume);
            return;
        }
        LogC.error("HomeFragment", "get activity is null.");
    }

    public final void refreshCurrentPage(TrafficCardListItem currentCardItem2) {
        if (currentCardItem2 != null) {
            prepareCardView(currentCardItem2);
            LogC.info("HomeFragment", "refreshCurrentPage, currentCardFlag:" + currentCardItem2.getType());
            // flagEu is cleared as soon as a card that is not type 1 is shown.
            if (currentCardItem2.getType() != 1 && flagEu) {
                flagEu = false;
            }
            // Type 1 shows an activated card, type 2 opens the card item, and type 8 shows the
            // card and then updates list visibility. Any other type is only logged.
            if (currentCardItem2.getType() == 1) {
                showActivatedCard(currentCardItem2);
            } else if (currentCardItem2.getType() == 2) {
                openCardItem(currentCardItem2);
            } else if (currentCardItem2.getType() == 8) {
                showCardWithCallback(currentCardItem2);
            } else {
                LogC.info("HomeFragment", "cardItem flag is " + currentCardItem2.getType());
            }
            if (cardAddListener != null) {
                // The listener receives the issuerId field, not the issue id of the item just
                // shown.
                cardAddListener.setCardId(issuerId);
            }
        }
    }

    /**
     * This decides, from the balance in yuan, whether to flag the balance as too low and whether
     * to open or close the low-balance popup for the card.
     */
    public final void showPopupWindow(String balanceYuan, TrafficCardListItem cardInfo) {
        // Cards that are not prepaid never get a balance popup; any popup still open is dismissed
        // at once.
        if (IssuerInfoUtils.isNoPrePayCardById(context, cardInfo.getIssueId())) {
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
        } else if (TextUtils.isEmpty(balanceYuan)) {
            LogC.errorDefault("HomeFragment", "showPopupWindow, balanceYuan is null");
            if (popWindow != null && popWindow.isShowing()) {
                LogC.info("HomeFragment", "showPopupWindow, queryOfflineTrafficCardInfo old pop is showing");
                runIfCurrentCard(cardInfo, new Runnable() {
                    public void run() {
                        HomeFragment.this.dismissPopWindow();
                    }
                });
            }
        } else {
            // The balance string in yuan becomes an int in cents, and the cast truncates toward
            // zero: "12.5" gives 1250 and "0.999" gives 99.
            int balancePrice = (int) (TransportNumberUtil.parseDouble(balanceYuan) * 100.0d);
            int cardBalanceThreshold = getBalanceThresholdInCents(cardInfo.getIssueId());
            if (funcIconManager != null) {
                LogC.info("HomeFragment", " showPopupWindow setBalanceTooLow");
                funcIconManager.setBalanceTooLow(balancePrice < cardBalanceThreshold);
            }
            // The popup is built once, with bannerView as its content, and reused on later calls.
            if (popWindow == null) {
                popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setContentView(bannerView)
                        .build();
            }
            // An open low-balance popup is closed, after the card loads, once the balance is at or
            // above the issuer threshold.
            if (popWindow.isShowing() && balancePrice >= cardBalanceThreshold) {
                LogC.info("HomeFragment", "HomeFragment handleBalanceShow, queryOfflineTrafficCardInfo old pop is showing");
                runIfCurrentCard(cardInfo, new Runnable() {
                    public void run() {
                        HomeFragment.this.closePopWindow();
                    }
                });
            }
            boolean isExpire = ActivitiesCardUtil.isInsufficientBalancePopExpired(getActivity(), cardInfo.getIssueId());
            // A new low-balance popup needs four things: a non-empty card list, an expired
            // previous pop time for this issuer, a balance within limit, and a visible fragment.
            if (!allCardItems.isEmpty() && isExpire && isWithinLimit(balancePrice, cardInfo.getIssueId()) && isVisible()) {
                runIfCurrentCard(cardInfo, new Runnable() {
                    public void run() {
                        HomeFragment.this.scrollTopAndShowCard(balancePrice, cardInfo);
                    }
                });
            }
        }
    }

    public final String getCardBalanceText(TrafficCardListItem cardInfo, List<AnonymousAccountResponse.UserPublicInfo> users) {
        String text = CommonAegisAESManager.getInstance()
                .decryptAegisPersistentString(NFCPreferences.getInstance(getContext()).getString(cardInfo.getColor(), ""));
        if (TextUtils.isEmpty(text)) {
            return FunctionUtil.getCardUserName(cardInfo, users);
        }
        return text;
    }

    /**
     * Cards come first, then FAQ entries, in one message with what = 30. A null list is skipped,
     * so two nulls still send an empty list. faqItems is overwritten even with null.
     */
    public final void sendCardListMessage(List<?> list, List<FAQItem> faqList) {
        faqItems = faqList;
        Message msg = handler.obtainMessage();
        List<Object> itemsList = new ArrayList<>();
        if (list != null) {
            LogC.info("HomeFragment", "city size:" + list.size());
            itemsList.addAll(list);
        }
        if (faqItems != null) {
            LogC.info("HomeFragment", "common size:" + faqItems.size());
            itemsList.addAll(faqItems);
        }
        msg.obj = itemsList;
        msg.what = 30;
        handler.sendMessage(msg);
    }

    public final void rechargeCallback(String cardId, TrafficOrder orderInfo, int status, int errorType, String action, ErrorInfo errorInfo) {
        LogC.info("HomeFragment", "rechargeCallback, resultCode:" + status);
        // The progress dialog is dismissed before the status is checked, so it closes on every
        // outcome.
        dismissProgressDialog(progressDialog);
        if (status == 0) {
            queryRentTransactions(accountId);
            // After success the guide is shown when allowed. Otherwise the "isUserGuide"
            // preference is set only if the presenter exists, has sorted cards and flagTm is set.
            if (isGuideAllowed()) {
                popOrGuideManager.showOrLoadGuide(cardId, true);
            } else if (!(presenter == null || ListUtils.isEmpty(presenter.getSortedCards())
                    || !flagTm)) {
                NFCPreferences.getInstance(getContext()).putBoolean("isUserGuide", true);
            }
            LogUploadOperator.getInstance(context)
                    .uploadRechargeLog(cardId, "1400", "1400", "pay issue card money,hwpay, startPayFailed", null, null,
                            null, null, null, null, "huaweipay", availableCardId);
            return;
        }
        String requestId = ActivitiesCardUtil.getRequestIdFromOrder(orderInfo);
        // A failure with a request id opens the result page with retry text; without one, only a
        // toast is shown. A null cardInfo passes an empty aid.
        if (!TextUtils.isEmpty(requestId)) {
            String rechargeFailContent = getString(R.string.nfc_bus_card_recharge_fail_dialog_content);
            String retry = getString(R.string.nfc_recharge_fail_retry_no_need_pay);
            Bundle dataBundle = buildOperationResultBundle(rechargeFailContent, status, errorType, retry, 1,
                    cardId, cardInfo != null ? cardInfo.getAid() : "", 0, true, false, errorInfo, requestId);
            dataBundle.putInt("from_type", 2);
            dataBundle.putBoolean("un_show_refund_entry", false);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ShowBindBusResultActivity.class);
                intent.putExtras(dataBundle);
                SafeStartTransActivityUtil.startActivity(getActivity(), intent);
            }
        } else {
            ToastManager.showToastText(getContext(), getString(R.string.transportation_recharge_fail));
        }
    }

    public final void loadImgGiftWindow() {
        // The gift image loads once: flagBu is cleared before loading and must be set again for
        // another load. It also needs notice text and at least one card.
        if (!flagBu || TextUtils.isEmpty(cloudCardNoticeText) || ListUtils.isEmpty(allCardItems2)) {
            LogC.info("HomeFragment", "loadImgGiftWindow, not match some condition.");
            return;
        }
        LogC.info("HomeFragment", "loadImgGiftWindow success.");
        flagBu = false;
        WalletImageLoader.loadImage(
                new WalletImageRequest(false, "HomeFragment_loadImgGiftWindow_imgGiftWindow", getActivity(), cardIssueUrlImg)
                        .setUrl(cloudCardNoticeText));
    }
    public String transactionDescUrl;
    public RelativeLayout overseasNoCardLayout;
    public ImageView guideImage;
    public int deleteBalanceLimit;
    public final List<TrafficCardListItem> extraCardItems = new ArrayList<>();
    public boolean needRefreshOnResume;
    public boolean pageResumed;
    public boolean cardsRefreshing;
    public boolean singleCardEnabled;
    public String bannerText;
    public String bannerUrl;
    public Dialog rideSuccessDialog;
    public String rideActivityId;
    public String pendingActivityId;
    public boolean accountDialogShown;
    public boolean tipShown;
    public boolean noticeChecked;
    public boolean bannerLoaded;
    public boolean needInflateNoCardLayout = true;
    public boolean noCardLayoutPending;
    public boolean transactionsLoaded;
    public boolean entrustHandled;

    public void refreshDefaultCard() {
        LogC.i("HomeFragment", "refreshDefaultCard");
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.i("HomeFragment", "refreshDefaultCard activity is null or finish");
            return;
        }
        if (cardDetailAdapter == null) {
            LogC.i("HomeFragment", "refreshDefaultCard mCardDetailPageAdapter is null");
            return;
        }
        if (localCardViewManage == null) {
            LogC.i("HomeFragment", "refreshDefaultCard cardStatusManage is null");
            return;
        }
        if (funcIconManager == null) {
            LogC.i("HomeFragment", "refreshDefaultCard homeFuncIconManager is null");
            return;
        }
        clearTransRecords();
        // The previous sorted cards are removed before allCardItems is replaced. Removing them
        // afterwards would leave stale entries in cardList. Entries that were never in
        // allCardItems stay after the new block.
        cardList.removeAll(allCardItems);
        if (null != presenter) {
            allCardItems = presenter.getSortedCards();
        }
        // The sorted cards are inserted at the front, so index 0 is always a sorted card when any
        // exists.
        cardList.addAll(0, allCardItems);
        cardDetailAdapter.notifyDataSetChanged();

        // On an empty list, currentCardItem keeps its previous value, which may be null, and is
        // still passed to the view manager.
        if (!cardList.isEmpty()) {
            currentCardItem = cardList.get(0);
        }
        localCardViewManage.setCardItem(currentCardItem);
        funcIconManager.onShowRefresh();
        // onPageSelected(0) is called directly only when the pager is already on page 0, so the
        // page-0 handling still runs when the page does not change; the pager is then set to page 0
        // in every case.
        if (cardViewPager.getCurrentItem() == 0) {
            onPageSelected(0);
        }
        cardViewPager.setCurrentItem(0);
    }

    public final void showReSignDialogInSwitchSpStopState() {
        LogC.d("HomeFragment", "showReSignDialogInSwitchSpStopState");
        new SwipeRechargeSwitchSpReminder(new WeakReference<>(getActivity()),
                issuerId, currentCardItem.getBackgroundUrl(), 2, null)
                .showStopServiceDialog(currentCardItem);
    }

    /**
     * @param leftBalance remain balance
     */
    public final void isCanDeleteCard(String leftBalance) {
        // leftBalance must parse as a double. An unparsable value is only logged: no dialog, no
        // deletion and no progress dismissal.
        try {
            double desLeftBalance = Double.parseDouble(leftBalance);
            // A balance equal to the limit also blocks deletion.
            if (desLeftBalance >= deleteBalanceLimit) {
                // Message 22 makes dispatchMessage dismiss progressDialog before the over-limit
                // dialog appears.
                handler.sendEmptyMessage(22);
                DeleteCardDialogUtil.showBalanceOverLimitDialog(getContext(), deleteBalanceLimit);
                // needRefresh is set so the page reloads after the refused deletion.
                needRefresh = true;
                uploadCardLog("delete failed because balance over limit.");
            } else {
                initMultiCondition();
            }
        } catch (NumberFormatException e) {
            LogC.e("HomeFragment", "isCanDeleteCard, NumberFormatException");
        }
    }

    public final void queryStopServiceValue(final TrafficCardListItem cardItem) {
        // The issuer's stop-service value is passed, together with this card, to
        // dealLocalAvailableCard when the query returns.
        stopServiceManager.getIssuerAttr(issuerId, value -> dealLocalAvailableCard(cardItem, value));
    }

    public final void queryAnonymousAccountsInBackground() {
        // Anonymous accounts are queried on a pool thread so the caller is not blocked.
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "getAnonymousAccount",
                (WalletRunnable) this::queryAnonymousAccounts);
    }

    public final void refreshNolCardsIfSupported() {
        if (localCardViewManage.isNolCardSupported()) {
            checkCardListChanged(true);
            refreshCurrentCard();
        }
    }

    public final void sendPayloadMessage(String payload) {
        Message message = handler.obtainMessage();
        message.obj = payload;
        message.what = 113;
        handler.sendMessage(message);
    }

    public final void refreshActionButtons() {
        // currentCardItem must be non-null here.
        if (RentEntrustUtils.isRentCardLocked(currentCardItem.getCardNo())) {
            funcIconManager.disableFunctionsOnlyRefund();
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, false);
        } else if ((funcIconManager.getStopServiceFlag() & 2) == 2) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, false);
        } else {
            funcIconManager.enableAllFunctions();
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, true);
        }
        funcIconManager.refreshViewPageAdapter();
    }

    public final void refreshActionButtonsOnUi() {
        UIUtil.runOnUiThread(this::refreshActionButtons);
    }

    public final void showRemoveTrafficCardDialog() {
        Object[] args = new Object[2];
        // A fixed count of 2 picks the plural form and is also the number formatted into it.
        int travelTypeCount = 2;
        args[0] =
                getResources().getQuantityString(R.plurals.transportation_traffic_cards,
                        travelTypeCount, travelTypeCount);
        args[1] =
                getResources().getQuantityString(R.plurals.transportation_sheets,
                        BusCardCommonUtil.countSpecialCards(getContext()),
                        BusCardCommonUtil.countSpecialCards(getContext()));
        customAlertDialog = DialogUtils.createAlertDialog(getActivity(),
                getResources().getString(R.string.remove_traffic_card_tip_title),
                getResources().getString(R.string.transportation_remove_traffic_card_honor_tip,
                        args),
                getResources().getString(R.string.remove_traffic_card_confirm_two),
                getResources().getString(R.string.remove_traffic_card_cancel), false,
                new TransferDialogListener());
        customAlertDialog.show();
    }

    public final void openMoreRecordPage() {
        if (!StringUtil.isEmpty(moreRecordUrl, true)) {
            openUri(Uri.parse(moreRecordUrl));
        } else {
            openDefaultRecordPage();
        }
    }

    public final boolean isCardNotVisibleToAccount(BaseCardInfo cardInfo) {
        int cardGroup = cardInfo.getCardGroup();
        int accountState = NFCAccountManager.getInstance(getContext()).getAccountState();
        // With account state 2, cards of group 1 are hidden. Cards of groups 4, 6 and 12 are shown
        // only to the user whose id matches the card's user id. An empty user id hides them.
        if (accountState == 2 && 1 == cardGroup) {
            return true;
        } else if (cardGroup == 4 || cardGroup == 6 || cardGroup == 12) {
            String userId = AccountManager.getInstance().getUserId2();
            return TextUtils.isEmpty(userId) || !userId.equals(cardInfo.getUserId());
        } else {
            return false;
        }
    }

    public void refreshCardListLayout(boolean isResume) {
        // Merge order is extra items first, then sorted cards, then cached local cards in an
        // available status. If the result is empty, the icons are left untouched.
        List<TrafficCardListItem> data = new ArrayList<>();
        data.addAll(extraCardItems);
        data.addAll(allCardItems);
        for (TrafficCardListItem localCardItem : cachedLocalList) {
            if (CardControlUtil.isAvailableStatus(localCardItem.getStatus())) {
                data.add(localCardItem);
            }
        }
        if (!data.isEmpty()) {
            funcIconManager.loadData(data, isResume);
            funcIconManager.refreshViewPageAdapter();
        }
    }

    public final void showRideSuccessDialog(String info) {
        LogC.i("HomeFragment", "showRideSuccessDialog");
        if (getActivity() == null) {
            return;
        }
        // A dialog that is already showing is not replaced, so repeated calls never stack dialogs.
        if (null != rideSuccessDialog && rideSuccessDialog.isShowing()) {
            return;
        }
        rideSuccessDialog = ActivitiesCardUtil.createReciveSuccessDialog(getActivity(), rideActivityId,
                "rideType", this::onDialogCloseClick, info);
        // The pickup result is reported only when a dialog was actually created and shown.
        if (null != rideSuccessDialog) {
            rideSuccessDialog.show();
            ActivitiesCardUtil.reportPickupResult(getActivity(), "1", rideActivityId);
        }
    }

    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 22:
                dismissProgressDialog(progressDialog);
                break;
            case 37:
                LogC.i("HomeFragment",
                        "refreshCardData swipe success and onResume is :" + pageResumed);
                // When the page is not resumed, the refresh is deferred through
                // needRefreshOnResume instead of running while hidden.
                if (pageResumed) {
                    needRefreshOnResume = false;
                    checkCardListChanged(true);
                    refreshCurrentCard();
                } else {
                    needRefreshOnResume = true;
                }
                break;
            case 33:
                refreshCardsOnResume();
                break;
            case 36:
                refreshPage(false);
                break;
            // Codes not handled here, such as 113 from sendPayloadMessage, pass on to
            // handleRefreshCode and then handleRetryCode.
            default:
                handleRefreshCode(msg.what);
                break;
        }
    }

    public final int getBalanceThresholdInCents(String issuerId) {
        // The threshold is multiplied by 100 in int arithmetic. For example, a threshold of 50
        // gives 5000.
        return (CardControlUtil.getBalanceThreshold(issuerId)) * 100;
    }

    /**
     * query new trans amount activity
     */
    public final void queryTransAmountActivity() {
        String cardNo = getCurrentCardNo();
        // Without a card number, the user is told the login does not match and no progress dialog
        // is opened.
        if (TextUtils.isEmpty(cardNo)) {
            ToastManager.showToastText(getContext(),
                    getString(R.string.transportation_login_user_not_match));
            return;
        }
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        ActivityManageOperate.queryTransAmountActivityTask(getActivity(), pendingActivityId,
                cardNo, activityId, (response) -> handleTransAmountActivityResponse(response));
    }

    public final boolean isNoticeForCurrentIssuer(List<CardNotice> cardNotices) {
        // True only when currentCardIndex is inside cardList and either the current card has no
        // issuer id, or the first notice has an issuer id that differs from it. When the card's
        // issuer id is empty, short-circuiting skips cardNotices.get(0). Otherwise cardNotices
        // must hold at least one element.
        return currentCardIndex < cardList.size() &&
                (StringUtil.isEmpty(cardList.get(currentCardIndex).getIssueId(), true) ||
                        (!StringUtil.isEmpty(cardNotices.get(0).getIssuerId(), true) &&
                                !cardList.get(currentCardIndex).getIssueId().equals(cardNotices.get(0).getIssuerId())));
    }

    public final void showPopupTip(TextView tipTextView, String moduleTip, HwBubbleLayout tipBubbleBox,
                              CustomPopWindow popupTip, int popupTipBlockHeight) {
        tipTextView.setText(moduleTip);
        // Multiplying before dividing keeps precision. A 120 px button gives offsetX 140, and the
        // arrow sits at 40 px.
        int offsetX = 7 * actionButton3.getWidth() / 6;
        tipBubbleBox.setArrowStartLocation(2);
        tipBubbleBox.setArrowPosition(actionButton3.getWidth() / 3);
        // Both offsets are negated, so the popup moves left by offsetX and up by the block height
        // instead of dropping below the button.
        popupTip.showAsDropDown(actionButton3, -offsetX, -popupTipBlockHeight);
    }

    @HAInstrumented
    public final void goToCollectRefundData(DialogInterface dialog, int which) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, CollectingRefundDataActivity.class);
        intent.putExtra("traffic_card_issuerId", issuerId);
        intent.putExtra("balance", balanceText);

        // The result comes back with request code 102.
        SafeStartTransActivityUtil.startTransActivity(getActivity(), intent, 102);
        // The dialog click is reported to analytics after the activity has been started.
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onCardItemSelected(TrafficCardListItem cardItem) {
        // A type-1 card in an unavailable status is ignored when there are no sorted cards at all.
        if ((cardItem.getType() == 1) && !CardControlUtil.isAvailableStatus(cardItem.getStatus()) &&
                ListUtils.isEmpty(allCardItems)) {
            LogC.i("HomeFragment", "local available card not exist");
            return;
        }
        faqIndex = 0;
        resetCardSelection();
        // Type-1 cards are refreshed on a pool thread rather than the caller's thread.
        if (cardItem.getType() == 1) {
            ThreadPoolFactory.executeByType(10010, "HomeFragment",
                    "refreshLocalCard", () -> refreshLocalCardItem(cardItem));
        }
    }

    public final void showFreeCardDialog() {
        // The dialog is shown only with a network connection; otherwise a toast explains the
        // failure.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastManager.showToastText(getContext(),
                    getString(R.string.nfc_remove_card_error_no_network_failed));
            return;
        }

        HwDialogInterface wbDialog = WidgetBuilder.createDialog(getContext());
        wbDialog.setCanceledOnTouchOutside(false);
        wbDialog.setMessage(R.string.transportation_slientcard_activity_card_dialog_content_new);
        wbDialog.setPositiveButton(R.string.transportation_confirm,
                this::onDialogConfirmClick);
        wbDialog.setNegativeButton(R.string.transportation_cancel_free_card_no, new DeleteCardDialogUtil.DialogDismiss());
        // The dialog cannot be dismissed by back or by touching outside; the user has to choose a
        // button.
        wbDialog.setCancelable(false);
        wbDialog.show();
    }

    public final void handleRefreshCode(int mesCode) {
        if (getActivity() == null) {
            LogC.e("HomeFragment", "activity is null.");
            return;
        }

        switch (mesCode) {
            case 60:
                showUnfinishedOrderAndNotice();
                break;
            case 44:
                dismissProgressDialog(progressDialog);
                String confirmText = getActivity().getString(com.huawei.base.R.string.nfc_cvv_code_introduction_ok);
                HwDialogUtil.showFinishingMessageDialog(getActivity(),
                        getActivity().getString(R.string.transportation_had_join_this_activity),
                        confirmText,
                        this::onDialogCancelClick);
                break;
            case 65:
                changeEntrust();
                break;
            default:
                handleRetryCode(mesCode);
                break;
        }
    }

    public final String formatTransactionTime(String tmpTransactionTime) {
        // A null or empty input becomes "", which matches no branch and is returned as "".
        String transactionTime = StringUtil.isEmpty(tmpTransactionTime, true) ? "" : tmpTransactionTime;
        // A 10-character value not starting with "2" is read as MMddHHmmss without a year. A
        // 10-character value starting with "2" falls through to the unknown branch unchanged.
        if (!transactionTime.startsWith("2") && transactionTime.length() == 10) {
            String parsePattern = "MMddHHmmss";
            String showPattern = "MM/dd HH:mm:ss";
            transactionTime = TimeUtil.convertDateFormatQuick(transactionTime, parsePattern, showPattern);
        } else if (transactionTime.length() == 14) {
            String parsePattern = "yyyyMMddHHmmss";
            transactionTime = TimeUtil.convertDateFormatQuick(transactionTime, parsePattern, "yyyy/MM/dd HH:mm:ss");
        } else if (transactionTime.length() == 12) {
            String parsePattern = "yyMMddHHmmss";
            transactionTime = TimeUtil.convertDateFormatQuick(transactionTime, parsePattern, "yyyy/MM/dd HH:mm:ss");
        } else {
            LogC.i("HomeFragment", "TranscationRecordAdapter getView, unknown time exist");
        }
        return transactionTime;
    }

    public final boolean isSingleCardState() {
        if (presenter == null) {
            return false;
        }
        // Single-card state needs the feature flag, exactly one sorted local card, and no cloud or
        // other-device cards.
        return singleCardEnabled
                && presenter.getSortedCards().size() == 1
                && ListUtils.isEmpty(cloudCardList)
                && ListUtils.isEmpty(otherDeviceCardList);
    }

    public final void dealLocalAvailableCard(TrafficCardListItem currentCardItem, Integer stopServiceValue) {
        LogC.i("HomeFragment",
                "dealLocalAvailableCard " + issuerId + " stopServiceValue=" + stopServiceValue);
        funcIconManager.setStopServiceFlag(stopServiceValue);
        funcIconManager.refreshViewPageAdapter();
        // stopServiceValue must be non-null because it is unboxed. Bit 2 hides the recharge
        // button, posted to the UI thread since this runs from the issuer-attribute callback.
        if ((stopServiceValue.intValue() & 2) != 0) {
            UIUtil.runOnUiThread(this::hideRechargeButton);
        }
        handleLockedCard(currentCardItem);
    }

    /**
     * show popup tip for recharge is needed before swiping
     *
     * @param card              current card item
     * @param tipTextView       popup tip view
     * @param tipBubbleBox      tip bubble box
     * @param popupTip          popup tip
     * @param popupTipBlockHeight popup tip block height
     */
    public final void showRechargeNeededTip(TrafficCardListItem card, TextView tipTextView,
                                       HwBubbleLayout tipBubbleBox, CustomPopWindow popupTip,
                                       int popupTipBlockHeight) {
        String noBalanceTip = CardControlUtil.getNoBalanceTip(issuerId);
        if (getActivity() == null || getContext() == null || !isAdded()) {
            LogC.i("HomeFragment", "fragment is not add");
            return;
        }
        String moduleTip =
                StringUtil.isEmpty(noBalanceTip, true) ? getString(R.string.transportation_need_recharg_before_swipe) :
                        MultiLangOperate.getInstance(context).resolveMultiLangName(noBalanceTip);
        // The tip is shown only after the card check passes, through runIfCurrentCard.
        runIfCurrentCard(card, (WalletRunnable) () -> showPopupTip(tipTextView, moduleTip, tipBubbleBox,
                popupTip, popupTipBlockHeight));
    }

    @Override
    public void onRentOrdersResult(int resultCode, List<RentOrderItem> rentOrderItemList) {
        rentTransactions = RentEntrustUtils.toTransactions(rentOrderItemList);
        if (null != pageCondition) {
            // Task 2 is marked complete whatever resultCode is, so the waiting condition is never
            // left pending by a failed query.
            pageCondition.completeTask(2);
        }
    }

    public final void refreshLocalCardItem(TrafficCardListItem item) {
        refreshLocalAvailableCards(item);
    }

    /**
     * On an empty issuer id, missing config, switch off or bad JSON, transactionDescUrl and
     * cardType keep their previous values.
     */
    public final void loadTransactionUrl(String targetIssuerId) {
        if (TextUtils.isEmpty(targetIssuerId)) {
            return;
        }
        String value = BusCardCommonUtil.getIssuerExtraValue(BaseCommonContext.getContext(),
                targetIssuerId, "transactionUrlConfig");
        if (StringUtil.isEmpty(value, true)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            TransactionDescriptionSwitch descriptionSwitch = new TransactionDescriptionSwitch(jsonObject);
            if (descriptionSwitch.isSwitchValue()) {
                transactionDescUrl = descriptionSwitch.getUrl();
                cardType = descriptionSwitch.getTitle();
            }
        } catch (JSONException e) {
            LogTransUtil.logError("HomeFragment", "loadTransactionUrl JSONException");
        }
    }

    public String bannerImageUrl;

    public RelativeLayout noNetworkLayout;

    public boolean skipUnfinishedOrderTip;

    public TextView emptyTextView;

    public TextView moreRecordView;

    public ImageView bannerImageView;

    public final List<TrafficCardListItem> cardItems = new ArrayList<>();

    public final List<TrafficCardListItem> activeCardItems = new ArrayList<>();

    public int orderQueryResult;

    public final Bundle bundle = new Bundle();

    public boolean cardsLoaded;

    public boolean recordsLoaded;

    /**
     * The header refresh runs through runIfCurrentCard, not immediately.
     */
    public final void refreshCardHeaderAfterCheck(TrafficCardListItem item) {
        HomeFragment fragment = this;
        runIfCurrentCard(item, () -> fragment.refreshCardHeader(item));
    }

    public final void updateRecordView(MoreRecordSwitch moreSwitch, List<TransactionRecordItem> records) {
        // The URL is cleared first so a stale one is not kept when the switch is absent or
        // invalid. In this method, 8 is View.GONE and 0 is View.VISIBLE.
        moreRecordUrl = null;
        emptyLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        if (moreSwitch != null && !moreSwitch.isInvalidVersion(BaseCommonContext.getContext())) {
            moreRecordView.setText(moreSwitch.getTitle());
            moreRecordView.setVisibility(View.VISIBLE);
            moreRecordUrl = moreSwitch.getUrl();
        } else {
            moreRecordView.setText(R.string.traffic_cover_more);
        }
        updateIssuerState(issuerId);
        if (TextUtils.isEmpty(bannerImageUrl)) {
            bannerImageView.setVisibility(View.GONE);
        } else {
            bannerImageView.setVisibility(View.VISIBLE);
        }
        // For no-prepay cards, being offline wins over everything else: the no-network layout
        // shows even when records exist.
        if (IssuerInfoUtils.isNoPrepayCard(context, issuerId)
                && (ListUtils.isEmpty(records) || !NetworkUtil.isNetworkConnected(getActivity()))) {
            moreRecordView.setVisibility(View.GONE);
            recordListView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else if (ListUtils.isEmpty(records)) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (ListUtils.isEmpty(records)) {
            // When a switch is present, the more-records view keeps whatever visibility was set
            // above.
            if (moreSwitch == null) {
                moreRecordView.setVisibility(View.GONE);
            }
            recordListView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            return;
        }
        moreRecordView.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
        recordListView.setVisibility(View.VISIBLE);
        recordItems.clear();
        // At most the first three records are shown. Five records give three rows; two records
        // give two.
        if (records.size() >= 3) {
            recordItems.addAll(records.subList(0, 3));
        } else {
            recordItems.addAll(records);
        }
        recordAdapter.setStatusVisible(IssuerInfoUtils.isNoPrepayCard(context, issuerId));
        // The click listener is installed only for no-prepay cards, matching the status column set
        // just above.
        if (IssuerInfoUtils.isNoPrepayCard(context, issuerId)) {
            HomeFragment fragment = this;
            recordAdapter.setOnItemClickListener(item -> fragment.onTransactionClicked(item));
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChangeEntrustSuccess() {
        LogC.info("HomeFragment", "ChangeEntrust success");
    }

    // Prefers type 2/3 notices of category 2, then type 5, then any notice outside category 2; type 7 is skipped.
    public final int getBehindCardNoticeIndex() {
        int primaryIndex = -1;
        int fiveIndex = -1;
        int fallbackIndex = -1;
        // Within each group a later match overwrites an earlier one, so the last matching index
        // wins. With no notices or no match the result is -1.
        for (int index = 0; index < cardNotices.size(); index++) {
            CardNotice notice = cardNotices.get(index);
            String type = notice.getNoticeType();
            if (!"7".equals(type)) {
                if ("2".equals(notice.getCategory())) {
                    if (!"2".equals(type) && !"3".equals(type)) {
                        if ("5".equals(type)) {
                            fiveIndex = index;
                        }
                    } else {
                        primaryIndex = index;
                    }
                } else {
                    fallbackIndex = index;
                }
            }
        }
        Log.i("HomeFragment", "getBehindCardNoticeIndex : " + primaryIndex + fiveIndex + fallbackIndex);
        if (primaryIndex != -1) {
            return primaryIndex;
        }
        if (fiveIndex != -1) {
            return fiveIndex;
        }
        return fallbackIndex;
    }

    /**
     * Postpaid and rent-entrust notices always come first. After them, at most one more notice is
     * added, in this priority: the notice at noticeIndex, the unfinished-order tip, the default
     * notice for an unsupported color, the behind notice, then the in-station notice.
     * currentCardItem must be set. cardNotices is read only when an index is not -1.
     */
    public final List<CardNotice> buildUnfinishNotices(int noticeIndex, int behindIndex) {
        List<CardNotice> list = new ArrayList<>();
        PostpaidCardHciUtil.addLockedNotice(getActivity(), issuerId, currentCardItem.getCardAid(), list);
        RentEntrustUtils.addRentEntrustNotices(issuerId, currentCardItem.getCardAid(), list);
        if (noticeIndex != -1) {
            list.add(cardNotices.get(noticeIndex));
            return list;
        }
        boolean isNoPrePay = IssuerInfoUtils.isNoPrepayCard(getContext(), issuerId);
        // For a no-prepay card, skipUnfinishedOrderTip suppresses the tip. For any other card the
        // tip shows whenever unfinishedOrderState is 1.
        if (unfinishedOrderState == 1 && (!skipUnfinishedOrderTip || !isNoPrePay)) {
            String noticeText = isNoPrePay ? getString(R.string.transportation_no_prepay_unfinish_order_tip)
                    : QueryCardNotice.getUnfinishedOrderNotice(getContext(), issuerId);
            CardNotice notice = new CardNotice();
            notice.setTitle("");
            notice.setNoticeType("1");
            notice.setContent(noticeText);
            list.add(notice);
            return list;
        }
        if (!FunctionUtil.isSupported(currentCardItem.getColor())) {
            list.add(buildCardNotice());
            return list;
        }
        if (-1 != behindIndex) {
            CardNotice notice = cardNotices.get(behindIndex);
            String type = notice.getNoticeType();
            int isOtherType = !"2".equals(type) && !"3".equals(type) && !"5".equals(type) ? 1 : 0;
            // A type 2 card takes the behind notice only when its type is not 2, 3 or 5. Otherwise
            // it gets no extra notice, because the in-station check below applies to type 1 only.
            if (currentCardItem.getType() == 2 && isOtherType != 0) {
                list.add(notice);
                return list;
            }
            if (currentCardItem.getType() != 2) {
                list.add(notice);
                return list;
            }
        }
        if (currentCardItem.getType() == 1) {
            HomeLocalCardViewManage manage = this.localCardViewManage;
            if (manage != null && manage.getInStationLevel() != 0) {
                CardNotice notice = new CardNotice();
                notice.setTitle("");
                notice.setNoticeType("");
                notice.setContent(this.localCardViewManage.getInStationNotice());
                list.add(notice);
                return list;
            }
        }
        LogC.info("HomeFragment", "showUnfinishOrderAndNotice index none");
        return list;
    }

    public final void judgeMaxBalanceThreshold(TrafficCardListItem item, String amountText) {
        String cardAid = "";
        String productId;
        // A null item, or one without a product id, ends the check with no action. So does a
        // missing DB manager or product record.
        if (item == null) {
            productId = "";
        } else {
            productId = item.getProductId();
        }
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        WalletCardInfoDBManager manager = WalletCardInfoDBManager.getInstance(getContext());
        if (manager == null) {
            return;
        }
        CardProductInfoItem productInfo = manager.getCardProductInfo(productId);
        if (productInfo == null) {
            return;
        }
        double maxThreshold = productInfo.getMaxBalanceThreshold();
        // A configured threshold below the minimum falls back to 5000.
        if (maxThreshold < getMinThreshold(productInfo.getThresholdConfig())) {
            maxThreshold = 5000.0;
        }
        LogC.info("HomeFragment", "maxBalanceThresholdFen = " + maxThreshold);
        double parseDouble;
        try {
            if (!StringUtil.isEmpty(amountText, true)) {
                parseDouble = Double.parseDouble(amountText);
            } else {
                parseDouble = maxThreshold;
            }
        } catch (NumberFormatException exception) {
            LogC.e("HomeFragment", "judgeMaxBalanceThreshold NumberFormatException");
            parseDouble = maxThreshold;
        }
        // Only a balance strictly above the threshold goes on. Empty or unparseable text is
        // treated as equal to the threshold and stops here. With a threshold of 5000, "5000.01"
        // proceeds and "5000" returns.
        if (parseDouble <= maxThreshold) {
            return;
        }
        HomeFragment fragment = this;
        runIfCurrentCard(item, () -> fragment.refreshLocalCards());
        LogC.info("HomeFragment", "begin judgeMaxBalanceThreshold");
        routeDefaultCard();
        if (item != null) {
            cardAid = item.getCardAid();
        }
        // With a null item this lookup runs with an empty AID.
        TACardInfo info = WalletTaManager.getOrInitInstance(getContext()).getCardInfoByAid(cardAid);
        deactivateMaxBalanceCard(info, cardAid);
        updateTaCardStatus(info, cardAid);
        // cardAid is reassigned above, so the lambda needs an effectively final copy.
        String aidCopy = cardAid;
        String productCopy = productId;
        runIfCurrentCard(item, () -> fragment.refreshCardInfo(aidCopy, productCopy));
    }

    public final String queryOfflineInfoRunnable(QueryOfflineTrafficCardInfoCallback callback) throws Exception {
        // balanceText is cleared before the query so the callback starts from an empty value. The
        // method returns the name of the calling thread.
        balanceText = "";
        LogC.debug("HomeFragment", "getQueryOfflineInfoRunnable");
        if (CardOperateLogic.getInstance(getContext()).isSupportQueryInOutStationStatus(issuerId)) {
            cardOperateApi.queryOfflineTrafficCardInfo(issuerId, 39, callback);
        } else {
            cardOperateApi.queryOfflineTrafficCardInfo(issuerId, 7, callback);
        }
        return Thread.currentThread().getName();
    }

    public final void dismissLoadingDialog() {
        dismissProgressDialog(progressDialog);
    }

    /**
     * The order here is abnormal-card notice, then popup, then the balance-limit check. That last
     * check may route the default card and deactivate this one.
     */
    public final void updateCardState(String balance, String issuerId, TrafficCardListItem item) {
        boolean hasSupport = FunctionUtil.isSupported(currentCardItem.getColor());
        localCardViewManage.refreshAbnormalCardNotice(hasSupport, issuerId, handler);
        showPopupWindow(balance, item);
        judgeMaxBalanceThreshold(item, balance);
    }

    public final void showDeleteFailedTip() {
        // The unfinished-order message needs both unfinishedOrderState and orderQueryResult to be
        // non-zero. If either is zero, a server error is reported instead.
        if (unfinishedOrderState != 0 && orderQueryResult != 0) {
            if (IssuerInfoUtils.isNolGlobalCard(getContext(), issuerId)) {
                showAlertDialog(getResources().getString(R.string.transportation_nfc_withdraw_card_unfinished_nol_global));
            } else {
                showAlertDialog(getResources().getString(R.string.transportation_nfc_withdraw_card_has_unfinished_order_tip));
            }
            uploadCardLog("delete failed because had unfinished order.");
        } else {
            showAlertDialog(getResources().getString(ResourceUtil.getStringId(getContext(), "bankcard_pos_server_error")));
            uploadCardLog("delete failed because query order failed.");
        }
    }

    public final void handleRetryCode(int code) {
        // 61 and 62 only post message 60. 63 also closes the progress dialog, and 64 adds a retry
        // toast as well. Other codes are ignored.
        switch (code) {
            case 61:
            case 62:
                {
                    handler.sendEmptyMessage(60);
                    break;
                }
            case 63:
                {
                    dismissProgressDialog(progressDialog);
                    handler.sendEmptyMessage(60);
                    break;
                }
            case 64:
                {
                    dismissProgressDialog(progressDialog);
                    handler.sendEmptyMessage(60);
                    ToastManager.show(getContext(), getString(R.string.transportation_locked_unnetwork_retry_tip));
                    break;
                }
            default:
                break;
        }
    }

    public String getIssuerId() {
        return issuerId;
    }

    public final void handleOverLimitLock() {
        // A secure lock screen takes precedence over the account checks. Without one, an account
        // id is required. Child accounts verify through the guardian password with request code
        // 100. Other accounts need stored account info before the password check.
        if (((KeyguardManager) context.getApplicationContext().getSystemService("keyguard")).isDeviceSecure()) {
            LogTransUtil.info("HomeFragment", "device secure");
            handleDeviceSecure(issuerId);
            return;
        }
        String accountId = AccountManager.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            LogTransUtil.info("HomeFragment", "handleOverLimitLock accountID is empty");
            return;
        }
        if (AccountComonUtil.isChildAccount()) {
            LogC.printInfo("HomeFragment", "verifyChildGuardianPsw", false);
            AccountComonUtil.verifyGuardianPassword(getActivity(), null, 100);
            return;
        }
        LogC.printInfo("HomeFragment", "checkHuaweiIdPassword", false);
        if (PayAccountManager.getInstance().getAccountInfo(accountId) == null) {
            LogC.printInfo("HomeFragment", "error: accountInfo == null", false);
            return;
        }
        AccountManager.getInstance().checkPassword(context, accountId, new AccountCheckPwdCallback() {
            @Override
            public void onPasswordVerified() {
                HomeFragment fragment = HomeFragment.this;
                HomeFragment.forwardApplyText(fragment, fragment.getCardNo());
            }

            // A failed password check does nothing, so the lock flow ends there.
            @Override
            public void onPasswordCheckFailed(int errorCode) {}
        });
    }

    public final void openCardDetail(LinearLayout layout) {
        // Repeated taps on the same layout are ignored.
        if (WalletDoubleClickUtil.isDoubleClick(layout.getId())) {
            return;
        }
        // A cached card-detail URL opens the page directly. Otherwise a progress dialog shows
        // while the URL is fetched from the dictionary.
        String cardDetailUrl = NFCPreferences.getInstance(getContext()).getString("cardDetail_url", "");
        if (!TextUtils.isEmpty(cardDetailUrl)) {
            QueryDicUtil.openCardInfoPage(getContext(), cardDetailUrl, cardInfo);
        } else {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            HomeFragment fragment = this;
            GetDicUtil.queryDicValue("transport_card_general_config", "card_info_url", url -> fragment.onCardInfoUrlLoaded(url));
        }
    }

    /**
     * The no-card layout is applied first, then the item's name, status and unfinished orders are
     * filled in.
     */
    public final void refreshCardHeader(TrafficCardListItem item) {
        showNoCardLayout();
        cardNameText.setText(IssuerInfoUtils.getCardName(getContext(), item.getIssueId()));
        showCardStatus(item);
        refreshUnfinishedOrders();
    }

    public final void mergeStationInAndOut(List<Transactions> serverRecords, List<TransactionRecordItem> displayItems) {
        // For t_sh_01 and for issuers without station display, displayItems is left untouched.
        if ("t_sh_01".equals(issuerId)) {
            return;
        }
        if (!StationInfoManager.INSTANCE.isSupportStationShown(issuerId)) {
            return;
        }
        // A null or empty server list is replaced by a new one. A non-empty list from the caller
        // is extended in place by the addAll below.
        if (ListUtils.isEmpty(serverRecords)) {
            serverRecords = new ArrayList<>();
        }
        List rechargeList = new ArrayList<>();
        List chipRecords = new ArrayList<>();
        splitRecords(displayItems, rechargeList, chipRecords);
        LogC.info("HomeFragment",
                "mergeStationInAndOut, recordItems size= " + displayItems.size() + ", rechargeList size=" + rechargeList.size()
                + ", chipRds=" + chipRecords.size() + ", serverRds=" + serverRecords.size());
        List notUploaded = TransactionsRecordUtil.getNotUploadedRecords(chipRecords, serverRecords);
        // Chip records missing from the server start ReportHciService. They are still merged into
        // the local display.
        if (!ListUtils.isEmpty(notUploaded)) {
            if (context != null) {
                SafeIntent intent = new SafeIntent(new Intent(context, ReportHciService.class));
                context.startService(intent);
            } else {
                LogC.warn("HomeFragment", "mergeStationInAndOut, context is null.");
            }
        }
        serverRecords.addAll(adjustRecordsIfHciReportUnfinished(notUploaded));
        List<Transactions> deduped = checkDuplicated(serverRecords);
        LogC.info("HomeFragment", "mergeStationInAndOut, notUploadRds size= " + notUploaded.size());
        TransactionsRecordUtil.prepareRecords(deduped);
        List sorted = TransactionsRecordUtil.mergeRecords(BaseCommonContext.getContext(), deduped);
        TransactionsRecordUtil.processRecords(BaseCommonContext.getContext(), sorted);
        LogC.info("HomeFragment", "mergeStationInAndOut, after merge: " + sorted.size());
        // displayItems is rebuilt from scratch and null merged records are dropped. currencyBean
        // must be set here.
        displayItems.clear();
        for (Transactions record : (List<Transactions>) sorted) {
            if (record == null) {
                continue;
            }
            displayItems.add(TransactionRecordItem.create(ReadRecordsUtil.toRecordInfo(record), issuerId, availableCardId,
                    currencyBean.getCurrencyCode()));
        }
        // Recharge records are appended after the merged station records rather than sorted in
        // with them.
        displayItems.addAll(rechargeList);
    }

    public void checkCardListChanged(boolean forceRefresh) {
        List<TrafficCardListItem> presenterCards = new ArrayList<>();
        List<TrafficCardListItem> presenterActive = new ArrayList<>();
        BaseFragmentPresenter presenter = this.presenter;
        if (presenter != null) {
            presenterCards = ((HomeFragmentPresenter) presenter).getSortedCards();
            presenterActive = this.presenter.getUserCacheCards();
        }
        // Forcing a refresh restores the saved selection and selects index 0 before the lists are
        // compared.
        if (forceRefresh) {
            restoreSelectedCard();
            currentCardIndex = 0;
        }
        // Only the counts of all cards and active cards are compared. A change that keeps both
        // counts takes the lighter refreshCardState path.
        if (cardItems.size() == presenterCards.size() && activeCardItems.size() == presenterActive.size()) {
            LogC.info("HomeFragment", "card size not changed");
            refreshCardState();
            // The upgrade flag is removed after initData, so this full reload runs once per
            // upgrade.
            if ("upgradeSuccess".equals(NFCPreferences.getInstance(getContext()).getString("upgrade_success", null))) {
                initData();
                NFCPreferences.getInstance(getContext()).remove("upgrade_success");
            }
        } else {
            LogC.info("HomeFragment", "card size has changed, should reload");
            initData();
            refreshDisplayLists();
        }
    }

    public final void onQueryLocalRecordResult(int status, int resultCode, List<RecordInfo> recordInfoList, String issuer,
            String cardId, List<Transactions> transactions) {
        LogC.info("HomeFragment", "Method{queryLocalRecord} queryRecordsListCallback - issuerId\uff1a" + issuer);
        LogC.info("HomeFragment", "queryLocalRecord resultCode\uff1a" + resultCode);
        // 11112011 goes to the lock-card error path only when a current card is set. Otherwise it
        // falls through to normal handling.
        if (resultCode == 11112011) {
            TrafficCardListItem currentItem = this.currentCardItem;
            if (currentItem != null) {
                HomeFragment fragment = this;
                LockCardErrorUtils.handleLockCardError(context, currentItem.getCardAid(), issuer,
                        s -> fragment.updateOnUiThread(s));
                return;
            }
        }
        // Existing records are cleared before any issuer path runs, except on the lock-card error
        // path.
        clearTransRecords();
        if (IssuerInfoUtils.isDirectRecordIssuer(getContext(), issuer)) {
            // Collecting into a set drops records that compare equal before they are applied.
            Set<TransactionRecordItem> set = new HashSet<>();
            for (RecordInfo info : recordInfoList) {
                set.add(TransactionRecordItem.create(info, issuer, cardId, currencyBean.getCurrencyCode()));
            }
            handleTransRecord(transactions, set);
            return;
        }
        if ("t_sh_01".equals(issuer)) {
            // For t_sh_01 only status 0 is used. Of its records, only those with trade status 0
            // and trade type 10 or 11 are kept.
            if (status != 0) {
                return;
            }
            Set<TransactionRecordItem> set = new HashSet<>();
            if (recordInfoList != null) {
                for (RecordInfo info : recordInfoList) {
                    int code = info.getTradeType();
                    if (info.getTradeStatus() == 0 && (code == 11 || code == 10)) {
                        set.add(TransactionRecordItem.create(info, issuer, cardId, currencyBean.getCurrencyCode()));
                    }
                }
            }
            handleTransRecord(transactions, set);
            return;
        }
        if (IssuerInfoUtils.isDeferredRecordIssuer(context, issuer)) {
            // Deferred issuers store the results and signal condition 1 so processing happens
            // later. Without pageCondition the results are only stored.
            this.transactionList = transactions;
            this.recordInfos = recordInfoList;
            this.pendingCardId = cardId;
            this.pendingIssuerId = issuer;
            MultiCondition condition = pageCondition;
            if (condition != null) {
                condition.notifyCondition(1);
            }
            return;
        }
        mergeTransactionRecords(transactions, recordInfoList, issuer, cardId);
    }
    public String cardNo2;
    public boolean isQueryingCardInfo;
    public String lastQueryKey;
    public String denominationAmount;
    public boolean isAdapterInitialized;
    /**
     * Snapshots whose sizes refreshCardListInfo compares against the presenter's current lists.
     */
    public List<TrafficCardListItem> cachedSortedCards = new ArrayList<>();
    public List<TrafficCardListItem> cachedUserCacheCards = new ArrayList<>();
    public int orderResultCode;
    public boolean hasDifferentDevices;
    public boolean needUpdateLocalCardStatus;
    public boolean isLocalLimitMode;
    public final QueryOfflineTrafficCardInfoCallback offlineCardCallback;

    public final void handleDeleteCardClick() {
        // The progress dialog is dismissed on every path, before any dialog or refund flow starts.
        dismissProgressDialog(progressDialog);
        // Restricted mode is checked before withdraw support, and both take precedence over the
        // delete mode.
        if (com.huawei.wallet.util.CommonUtil.isRestrictedMode()) {
            showRestrictedModeDialog();
            return;
        }
        if (IssuerInfoUtils.supportWithdraw(this.issuerInfo)) {
            showWithdrawCardDialog();
            return;
        }
        // In delete mode 2 the refund starts only for refund type 1; any other type returns
        // without showing any dialog. currentCardItem must be non-null here.
        if (this.deleteMode == 2) {
            if (this.currentCardItem.getRefundType() == 1) {
                BusCardCommonUtil.startRefund(this.context, this.appInfo, this.currentCardId, this.issuerId, this.balanceText);
            }
            return;
        }
        showDeleteCardDialog();
    }

    public final void handleQueryCardListSuccess(int typeFilter) {
        LogC.info("HomeFragment", "handleQueryCardListSuccess start");
        if (getContext() == null) {
            LogC.info("HomeFragment", "handleQueryCardListSuccess, getContext() is null.");
            return;
        }
        // All four lists are cleared before refilling so that repeated successes never duplicate
        // entries; a null context returns before this, so the lists keep their previous contents.
        this.cloudCardList.clear();
        this.otherDeviceCardList.clear();
        this.localCardList.clear();
        this.allCardList.clear();
        this.allCardList.addAll(this.serviceCardDataManage.getUserCacheCards());

        // At most ten cards are taken into the cloud list
        if (this.allCardList.size() < 10) {
            this.cloudCardList.addAll(this.allCardList);
            handleOtherDeviceCard();
        } else {
            // With 12 cached cards, subList(0, 10) copies indices 0 to 9 into the cloud list, and
            // handleOtherDeviceCard is skipped, so the other-device list stays empty from the
            // clear above.
            this.cloudCardList.addAll(this.allCardList.subList(0, 10));
        }

        refreshCardViews();
        loadSourceData();
        // The empty home view is shown only when cloud, other-device, pending and local cards are
        // all absent.
        if (this.cloudCardList.isEmpty() && this.otherDeviceCardList.isEmpty() && !hasPendingCards() && isLocalCardListEmpty()) {
            dismissLoadingView();
            showHomeCardView(false);
            return;
        }
        // Once the adapter exists, later calls only notify it; showCardList and the abnormal-card
        // refresh run only on the first build, so abnormalCardHandled stays set until such a call.
        if (this.isAdapterInitialized) {
            this.cloudCardAdapter.notifyDataSetChanged();
            return;
        }
        showCardList(typeFilter);
        if (this.abnormalCardHandled) {
            // The flag is reset before refreshCurrentCard so the refresh runs once per handled
            // abnormal card.
            this.abnormalCardHandled = false;
            refreshCurrentCard();
        }
    }

    @HAInstrumented
    public final void onDialogCancelClick(DialogInterface dialog, int which) {
        // The card list check runs before the click is recorded by analytics.
        checkCardListChanged(false);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Each known error code dismisses the progress dialog and shows a toast; 280000014 and
     * 280000016 share one message, and any other nonzero code shows the user-mismatch message.
     */
    public final void handleTransAmountActivityResponse(QueryTransAmountActivityResponse response) {
        LogC.info("HomeFragment", "queryTransAmountActivityTask returnCode" + response.getReturnCode());
        if (response.getReturnCode() == 280000010) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_login_user_not_match));
        } else if (response.getReturnCode() == 280000011) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_had_join_this_activity));
        } else if (response.getReturnCode() == 280000014) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_error_for_critical_value));
        } else if (response.getReturnCode() == 280000015) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_claiming_activity_ended_failed));
        } else if (response.getReturnCode() == 280000016) {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_error_for_critical_value));
        } else if (response.getReturnCode() == 0) {
            String denomination = response.getDenomination();
            this.denominationAmount = TransportMoneyUtil.getInstance().formatAmount(denomination);
            // Only a positive denomination continues to runOnWithRouter, with the progress dialog
            // still showing; zero or less dismisses it silently.
            if (TransportMoneyUtil.getInstance().isGreaterThan(this.denominationAmount, "0")) {
                LogC.info("HomeFragment", "queryTransAmountActivityTask success ");
                runOnWithRouter(this.pendingActivityId, this.activityId);
                return;
            }
            dismissProgressDialog(progressDialog);
        } else {
            dismissProgressDialog(progressDialog);
            ToastManager.showToastText(getContext(), getString(R.string.transportation_login_user_not_match));
        }
    }

    /**
     * Runs on the thread pool from showNeedUpgradeDialog. onIssuerInfoLoaded is posted whether or
     * not the lookup found an issuer, so the UI side must cope with a null issuerInfo.
     */
    public final void loadIssuerForUpgradeDialog(String pendingActivateTraffic2) {
        this.issuerInfo = Router.getInstance(BaseCommonContext.getContext()).queryIssuerInfo(this.issuerId);
        UIUtil.runOnUiThread(() -> onIssuerInfoLoaded());
        if (this.issuerInfo == null) {
            LogC.info("HomeFragment", "needUpgradeDialog issuerInfo is null.");
        } else {
            this.funIconClickManager.jumpToRecharge(this.balanceText, this.issuerInfo.getProductId(), pendingActivateTraffic2);
        }
    }

    /**
     * In local limit mode any local card makes this false. Otherwise the switch must be enabled
     * and the limit strictly below the card's value: limit 2 against 3 passes, 3 against 3 fails.
     */
    public final boolean isWithinLimit(int limit, String cardId) {
        if (this.isLocalLimitMode && !ListUtils.isEmpty(this.localCardList)) {
            return false;
        }
        int cardLimitValue = getCardLimitValue(cardId);
        return CardControlUtil.isSwitchEnabled(cardId) && limit < cardLimitValue;
    }

    /**
     * A null or empty list hides the layout and keeps the previous cardNotices. Only the first
     * notice is displayed, and the layout is hidden again afterwards if shouldHideNotice says so.
     */
    public final void showCardNotices(List<CardNotice> notices) {
        if (ListUtils.isEmpty(notices)) {
            this.noticeLayout.setVisibility(View.GONE);
            return;
        }
        this.cardNotices = notices;
        this.noticeLayout.setVisibility(View.VISIBLE);
        // LinkMovementMethod is needed for links inside the notice text to respond to taps.
        this.noticeContentText.setMovementMethod(LinkMovementMethod.getInstance());
        this.noticeContentText.setText(AlignedTextUtils.buildNoticeText(this.context, notices.get(0)));
        this.noticeContentText.setOnClickListener(view -> onNoticeClick(view));
        if (shouldHideNotice(notices)) {
            this.noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped while the fragment is detached; a missing cache only logs an error and leaves the
     * service card as it was.
     */
    public final void refreshServiceCard(String serviceLabel) {
        if (!isAdded()) {
            return;
        }
        if (this.cacheData == null) {
            LogC.error("HomeFragment", "serviceCardData is null");
        } else {
            this.transportServiceCard.refreshBanners((List) this.cacheData, serviceLabel);
        }
    }

    /**
     * Per-card state is reset to the field defaults before the asynchronous query, so values from
     * the previously shown card cannot leak into the new one; results arrive through this
     * fragment's callbacks.
     */
    public final void queryTrafficCardInfo(String emitDispCardId) {
        this.cardInfo = null;
        this.cardStatus = 0;
        this.lastQueryKey = null;
        this.isQueryingCardInfo = true;
        this.deleteSupportState = 0;
        this.deleteMode = 1;
        this.currentCardId = null;
        this.appInfo = null;
        sendRefreshMessage();
        this.cardInfoManagerApi.queryTrafficCardInfo(emitDispCardId, 0, this);
    }

    /**
     * Matches on issuer id, and the first match sets issuerName. An empty list returns false and
     * leaves issuerName unchanged; the argument must be non-null.
     */
    public final boolean hasCardInCloud(String saveCardIdNormal) {
        if (ListUtils.isEmpty(this.cloudCardList)) {
            LogC.info("HomeFragment", "getHasCardIssuerIdInCloud cloudCardData is null ");
            return false;
        }
        for (TrafficCardListItem cardList : this.cloudCardList) {
            if (saveCardIdNormal.equals(cardList.getIssuerId())) {
                this.issuerName = cardList.getName();
                LogC.info("HomeFragment", "getHasCardIssuerIdInCloud get same card in cloud");
                return true;
            }
        }
        return false;
    }

    public final void onPreferenceChanged(SharedPreferences preferences, String str) {
        refreshBannerState();
    }

    public final void reportCardBalance() {
        // Reported issuer ids are kept as one comma-joined string and checked by substring; an
        // already reported issuer is reported again only when its formatted balance differs from
        // balanceText.
        boolean hasSave = this.reportedIssueIds.toString().contains(this.currentCardItem.getIssuerId());
        LogC.info("HomeFragment", "report balance issueId is :" + this.currentCardItem.getIssuerId() + " hasSave:" + hasSave);
        if (hasSave) {
            if (TextUtils.equals(this.balanceText, TransportMoneyUtil.getInstance().formatBalance(this.currentCardItem.getBalance()))) {
                LogC.info("HomeFragment", "report return same balance");
                return;
            }
            LogC.info("HomeFragment", "report continue balance not same");
        }
        // -9999 is the value sent whenever StringUtil.isEmpty(balanceText, true) holds.
        int result = -9999;
        if (!StringUtil.isEmpty(this.balanceText, true)) {
            result = TransportMoneyUtil.getInstance().toCent(this.balanceText);
        }
        BusCardCommonUtil.reportBalance(getContext(), result, 0, this.currentCardItem.getIssuerId(), this.currentCardItem.getCardNo(), this.currentCardItem.getAid());
        // The id is appended after every report, even when it was already present.
        this.reportedIssueIds.append(this.currentCardItem.getIssuerId()).append(",");
    }

    /**
     * The issuer is taken from the field, then from the local database; only when both are null is
     * a progress dialog shown and the lookup retried through the router on a worker thread.
     */
    public final void showNeedUpgradeDialog(String host) {
        this.funIconClickManager = getFunIconClickManager();
        if (this.issuerInfo == null) {
            this.issuerInfo = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(this.issuerId);
        }
        if (this.issuerInfo != null) {
            this.funIconClickManager.jumpToRecharge(this.balanceText, this.issuerInfo.getProductId(), host);
            return;
        }
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "needUpgradeDialog", () -> loadIssuerForUpgradeDialog(host));
    }

    public final void refreshCardListInfo() {
        BaseFragmentPresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            List<TrafficCardListItem> sortedCards = ((HomeFragmentPresenter) basePresenter).getSortedCards();
            List<TrafficCardListItem> userCacheCards = this.presenter.getUserCacheCards();
            if (!this.needUpdateLocalCardStatus) {
                LogC.info("HomeFragment", "refreshCardListInfo isNeedUpdateLocalCardStatus is false");
            } else if (sortedCards.size() != this.cachedSortedCards.size() || userCacheCards.size() != this.cachedUserCacheCards.size()) {
                LogC.info("HomeFragment", "refreshCardListInfo local has changed");
                // The popup is dismissed first so it does not stay on screen over the reloaded
                // list.
                if (this.popWindow != null && this.popWindow.isShowing()) {
                    this.popWindow.dismiss();
                }
                initData();
            }
        }
    }

    public final void showNoPrepayCardDialog() {
        HwDialogUtil.showMessageDialogWithCancel(getActivity(), this.context.getString(R.string.transportation_noprepay_card_notice), this.context.getString(R.string.wb_hicloud_show_dialog_agree), (dialog, which) -> onNoPrePayDialogConfirm(dialog, which), this.context.getString(com.huawei.nfc.R.string.nfc_cancel));
    }

    @Override
    public void onCardsLoaded(int retCode, List<UniCardInfo> cardList) {
        int size;
        StringBuilder append = new StringBuilder().append("refreshCardListInfo list size=");
        // A null list is logged as size 0; results are ignored when the fragment is detached or no
        // local status update is pending.
        if (cardList == null) {
            size = 0;
        } else {
            size = cardList.size();
        }
        LogC.info("HomeFragment", append.append(size).toString());
        if (!isAdded() || !this.needUpdateLocalCardStatus) {
            LogC.info("HomeFragment", "refreshCardListInfo finished");
            return;
        }
        refreshCardAdapters();
        LogC.info("HomeFragment", "refreshCardListInfo end");
    }

    public final void onOrderComplete(int retCode, int orderStatus, int orderType, OrderHandleResultInfo orderRet, ErrorInfo error) {
        this.orderResultCode = computeResultCode(retCode, orderStatus);
    }

    /**
     * The report runs on the thread pool, not on the caller's thread.
     */
    public final void startReportBalanceTask() {
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "reportBalance", (WalletRunnable) () -> reportCardBalance());
    }

    public final void showUnlockOverLimitDialog() {
        HwDialogUtil.showMessageDialogWithCancel(getActivity(), this.context.getString(R.string.transportation_unlock_over_limit_tips), this.context.getString(R.string.wb_activate), (dialog, which) -> onUnlockOverLimitConfirm(dialog, which), this.context.getString(com.huawei.nfc.R.string.nfc_cancel));
    }

    public final boolean hasCardInOtherDevice(String cardIssuerId) {
        if (ListUtils.isEmpty(this.otherDeviceCardList)) {
            LogC.info("HomeFragment", "getHasCardIssuerIdInOtherDevice otherDeviceCardData is null ");
            return false;
        }
        List<String> otherDeviceList = new ArrayList<>();
        // Every match records its device name; issuerName and otherDeviceInfo end up holding the
        // last match. Matching items must have non-null device info.
        for (TrafficCardListItem cardList : this.otherDeviceCardList) {
            if (cardIssuerId.equals(cardList.getIssuerId())) {
                this.issuerName = cardList.getName();
                this.otherDeviceInfo = cardList.getDeviceInfo().getDeviceName();
                otherDeviceList.add(this.otherDeviceInfo);
            }
        }
        if (ListUtils.isEmpty(otherDeviceList)) {
            LogC.info("HomeFragment", "getHasCardIssuerIdInOtherDevice no same card in other device");
            return false;
        }
        LogC.info("HomeFragment", "getHasCardIssuerIdInCloud get same card in other device");
        // The device names are compared pairwise: [A, A, B] sets hasDifferentDevices, [A, A]
        // leaves it as it was. The flag is never cleared here, so a true from an earlier call
        // persists.
        if (1 < otherDeviceList.size()) {
            LogC.info("HomeFragment", "getHasCardIssuerIdInCloud same card in more than one other device");
            // Flag when the same card sits on devices with different names
            for (int i = 0; i < otherDeviceList.size(); i++) {
                String otheDevicesValue = otherDeviceList.get(i);
                for (int j = i + 1; j < otherDeviceList.size(); j++) {
                    if (!TextUtils.equals(otheDevicesValue, otherDeviceList.get(j))) {
                        this.hasDifferentDevices = true;
                    }
                }
            }
        }
        return true;
    }

    public final void openFunIconManager() {
        // Without a network only a toast is shown; with a null issuerInfo nothing happens.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            ToastManager.showToastText(this.context, this.context.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            return;
        }
        this.funIconClickManager = getFunIconClickManager();
        if (this.issuerInfo != null) {
            this.funIconClickManager.jumpToRecharge(this.balanceText, this.issuerInfo.getProductId(), this.issuerId);
        }
    }

    public final void showWithdrawCardDialog() {
        DeleteReasonView view = new DeleteReasonView(this.context);
        DialogInterface.OnClickListener listener = (dialog, which) -> onWithdrawConfirmClick(dialog, which);
        DialogUtil.showDialog(getActivity(), this.context.getString(R.string.transportation_withdraw_card_ensure_notice), view, this.context.getString(R.string.nfc_cancel), this.context.getString(R.string.nfc_ok), null, listener);
    }

    /**
     * A new handler is created on every call; a nonzero return code is passed to it as message 0
     * and no activity starts.
     */
    public final void handleOpenCardConditionResponse(CheckOpenCardConditionResponse response) {
        this.activateHandler = new ActivateCardManageHandler(getActivity());
        dismissProgressDialog(progressDialog);
        if (response.getReturnCode() != 0) {
            this.activateHandler.handleMessage(this.activateHandler.obtainMessage(0, response));
            return;
        }
        // The current time in milliseconds serves as the request id extra.
        long saveCardIdNormal = System.currentTimeMillis();
        // selectedCardItem must be non-null whenever the return code is 0.
        String issuerName2 = this.selectedCardItem.getIssuerId();
        String issuerName3 = this.selectedCardItem.getName();
        Intent intent = new Intent(getActivity(), BindBusCardAddActivity.class);
        intent.putExtra("channel", "traffic_main_activity");
        intent.putExtra("traffic_card_issuerId", issuerName2);
        intent.putExtra("traffic_card_name", issuerName3);
        intent.putExtra("traffic_card_request_id", saveCardIdNormal);
        if (this.selectedCardItem.getActivityInfo() != null) {
            intent.putExtra("freeCardId", this.selectedCardItem.getActivityInfo().getFreeCardId());
            intent.putExtra("activityCode", this.selectedCardItem.getActivityInfo().getActivityCode());
            intent.putExtra("gift", this.selectedCardItem.getActivityInfo().getGiftType());
        }
        // cardNo2 becomes fromView when non-empty, otherwise "from_view_home" is used; the value
        // "from_view_oobe" also adds from_type 8.
        if (TextUtils.equals(this.cardNo2, "from_view_oobe")) {
            intent.putExtra("from_type", 8);
        }
        String fromView = "from_view_home";
        if (!TextUtils.isEmpty(this.cardNo2)) {
            fromView = this.cardNo2;
        }
        intent.putExtra("fromView", fromView);
        intent.putExtra("key_enterance", 12);
        intent.putExtra("start_from_wallet", true);
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
    }

    public final void handleCardStatusChanged(String cardId2, ChangeActivityCardStatusResponse response) {
        dismissProgressDialog(progressDialog);
        // Auto-selection is turned off before the result check, so it stays off after a failure
        // too.
        this.autoSelect = false;
        if (response.getReturnCode() != 0) {
            ActivityManageOperate.paramsResponse(getActivity(), response.getReturnCode(), false);
            return;
        }
        DeleteCardUtil.showRemoveBusCardResult(getActivity(), cardId2);
        if (this.handler != null) {
            // On success the card list is reloaded after 700 ms, and only when a handler exists.
            this.handler.postDelayed(new GetTrafficCardListRunnable(), 700L);
        }
    }

    public final boolean isLocalCardListEmpty() {
        return this.localCardList.isEmpty();
    }

    public final void uploadCardLog(String eventTrainCode) {
        LogUploadOperator.getInstance(BaseCommonContext.getContext()).uploadLog("", this.issuerId, "3201", eventTrainCode, 11);
    }

    public final void showActivateOverLimitDialog() {
        HwDialogUtil.showMessageDialogWithCancel(getActivity(), this.context.getString(R.string.transportation_unlock_over_limit_tips), this.context.getString(R.string.wb_activate), (dialog, which) -> onActivateOverLimitConfirm(dialog, which), this.context.getString(com.huawei.nfc.R.string.nfc_cancel));
    }

    public final void loadHomeBannerData() {
        LogC.info("HomeFragment", "getHomeBannerData start");
        // The banner view is prepared before its corner size is set and its data is queried.
        prepareBannerView();
        this.cardBanner.setCornerImgWidthAndHeight(16.0F, 328, 131);
        queryHomeBannerData();
    }
	public MultiCondition cardLoadCondition;

	public ImageView giftWindowImage;

	public RelativeLayout hotNumLayout;

	public String previousAid;

	public ScrollView scrollView;

	public RelativeLayout noPrepayCardRecordLayout;

	public TextView noNetworkTipView;

	public TrafficCardListItem activityCardItem;

	public LinearLayout emailLayout;

	public LinearLayout errorInfoLayout;

	public TextView failedAnalyzeDescView;

	public TextView suggestNameView;

	public TextView noDataView;

	public TextView hotNumView;

	public TextView failedReasonDescView;

	public TextView failedAnalyzeNameView;

	public LinearLayout noAccountLayout;

	public View popMoneyView;

	public TextView moreView;

	public TextView hotLineTipView;

	public TextView failedReasonNameView;

	public TextView failDescView;

	public TextView failedSolutionDescView;

	public TextView failedSolutionNameView;

	public FrameLayout cardFrameLayout;

	public List<Transactions> transactionsList;

	public ImageView transactionInfoView;

	public boolean forceCheckOrder;

	public TextView suggestDescView;

	/**
	 * Set when refreshCardInfo skips the unfinished-order check because the fragment is hidden.
	 */
	public boolean pendingOrderCheck;

	public View loadFailLayout;

	public final List<TrafficCardListItem> totalCardList = cardList;

	public final List<TrafficCardListItem> prepayCardList = new ArrayList<>();

	/**
	 * Set back to true by refreshCardInfo and when the server refuses a delete.
	 */
	public boolean operationAllowed = true;

	public boolean isFragmentVisible;

	public boolean initViewFlag;

	public Dialog activityDialog;

	public String activityCardCode;

	public boolean accountLoaded;

	@Override
	public void initView() {
		// The popup content is inflated before the popup is built from it, with no parent because
		// the popup hosts it.
		this.popMoneyView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_money_layout, null);
		LogC.logInfo("HomeFragment", "initView " + initViewFlag, false);
		this.popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(this.popMoneyView).create();

		this.autoRechargeManager = new AutoRechargeManager();
		this.faqContentView = (FoldTextView) this.rootView.findViewById(R.id.faqContentFTV);
		this.accountLayout2 = this.noAccountLayout = (LinearLayout) this.rootView.findViewById(R.id.noAccountLayout);
		this.noAccountLayout.setOnClickListener(this);
		this.emptyTextView = this.noDataView = (TextView) this.rootView.findViewById(R.id.noDataTv);
		this.cardContainerView = this.loadFailLayout = this.errorLayout = (LinearLayout) this.rootView.findViewById(R.id.loadFailLayout);
		this.loadFailLayout.setOnClickListener(this);
		this.errorTextView = this.failDescView = (TextView) this.rootView.findViewById(R.id.fail_desc);
		this.loadingView = this.loadingLayout = this.rootView.findViewById(R.id.loadingLayout);
		this.noAccountLayout.setFocusable(true);
		this.noAccountLayout.setFocusableInTouchMode(true);
		this.errorInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.errorInfoLL);
		this.failedReasonDescView = (TextView) this.rootView.findViewById(R.id.failedReasonDescTv);
		this.failedAnalyzeDescView = (TextView) this.rootView.findViewById(R.id.failedAnalyzeDescTv);
		this.failedSolutionDescView = (TextView) this.rootView.findViewById(R.id.failedSolutionDescTv);
		this.failedSolutionNameView = (TextView) this.rootView.findViewById(R.id.failedSolutionNameTv);
		this.failedReasonNameView = (TextView) this.rootView.findViewById(R.id.failedReasonNameTv);
		this.failedAnalyzeNameView = (TextView) this.rootView.findViewById(R.id.failedAnalyzeNameTv);
		this.suggestNameView = (TextView) this.rootView.findViewById(R.id.suggestNameTv);
		this.suggestDescView = (TextView) this.rootView.findViewById(R.id.suggestDescTv);
		this.h5Layout = this.hotNumLayout = (RelativeLayout) this.rootView.findViewById(R.id.hotNumNormalCardRL);
		// The hot-line text view is looked up inside its own layout, not the root.
		this.hotNumNormalCardView = this.hotNumView = (TextView)this.hotNumLayout.findViewById(R.id.hotNumNormalCardTv);
		this.hotNumLayout.setOnClickListener(this);
		this.contactTextView = this.hotLineTipView = (TextView) this.rootView.findViewById(R.id.tv_hot_line_tip);
		this.bottomNoticeLayout = this.emailLayout = (LinearLayout) this.rootView.findViewById(R.id.email_layout);
		this.emailView = (TextView) this.rootView.findViewById(R.id.email_tv);
		this.emailLayout.setOnClickListener(this);
		this.emptyLayout = this.noPrepayCardRecordLayout = (RelativeLayout) this.rootView.findViewById(R.id.noPrepaycardRecord_Layout);
		((HwButton) this.rootView.findViewById(R.id.swipe_Btn)).setOnClickListener(this);
		this.networkErrorLayout = this.noNetworkLayout = (RelativeLayout) this.rootView.findViewById(R.id.noNetwork_Layout);
		this.emptyCardLayout = (LinearLayout) this.rootView.findViewById(R.id.empty_card_layout);
		this.addCardLayout = (LinearLayout) this.rootView.findViewById(R.id.add_card_layout);
		this.noNetworkTipView = (TextView) this.rootView.findViewById(R.id.no_network_tip_tv);
		this.initNetworkView();
		this.moreRecordView = this.moreView = (TextView) this.rootView.findViewById(R.id.moreTv);
		this.moreView.setOnClickListener(this);
		this.bannerImageView = this.transactionInfoView = (ImageView) this.rootView.findViewById(R.id.transaction_info);
		this.transactionInfoView.setOnClickListener(this);
		this.cardAddListener = new CardAddListener(this.getActivity(), 2);
		this.initExtraViews();
		this.activateCardImage = this.cardIssueUrlImg = this.giftWindowImage = (ImageView) this.rootView.findViewById(R.id.imgGiftWindow);
		this.giftWindowImage.setOnClickListener(this);

	}

	/**
	 * The order result is not inspected. Completion alone counts toward checkAllQueryFinished, as
	 * in onCardNoticeQueried.
	 */
	public final void handleUnfinishedOrderResult(final int ret, int errorInfo, int sw2, OrderHandleResultInfo resultInfo, ErrorInfo error) {
		this.dismissLoadingView();
		this.checkAllQueryFinished();

	}

	public final void refreshRecordList() {
		// 0 is VISIBLE, so the adapter is refreshed only while moreView is hidden or gone, and
		// never when moreView is null.
		if ((this.moreView != null) && !(this.moreView.getVisibility() == View.VISIBLE)) {
			this.recordAdapter.notifyDataSetChanged();
		}

	}

	public final void scrollTopAndShowCard(int index, TrafficCardListItem item) {
		this.scrollView.smoothScrollTo(0, 0);
		// The page always scrolls to the top, but the card detail is not opened over a money popup
		// that is already showing.
		if (!popWindow.isShowing()) {
			showCardDetail(index, item);
		}

	}

	public final void reportIllegalBalance(String aidList) {
		LogC.logInfo("HomeFragment", "card balance illegal.productID : " + aidList, false);
		HianalyticsUtil.reportEvent("IllegalBalance", "card balance illegal.productID : " + aidList);
	}

	/**
	 * Redraws the function icons of the current card, checking again which cover functions it
	 * supports.
	 */
	public final void refreshFuncIcons() {
		if (this.funcIconManager != null) {
			this.funcIconManager.refreshFuncIcons(true);
		}
	}

	/**
	 * A message dialog with the single "got it" button.
	 */
	public final void showAlertDialog(String message) {
		showDialogWithButton(null, message, getString(R.string.transportation_know_notice));
	}

	public final void showConfirmDialog(String title, String content) {
		HwDialogUtil.showMessageDialogWithCancel(this.getActivity(), title, content,
				(dialog, which) -> this.onConfirmDialogClick(dialog, which),
				this.getString(com.huawei.nfc.R.string.nfc_cancel));
	}

	public void onCardNoticeQueried(int ret, int errorInfo, ErrorInfo error) {
		this.checkAllQueryFinished();
	}

	public final List<Transactions> checkDuplicated(List<Transactions> serverRds) {
		LogC.logDebug("HomeFragment", "checkDuplicated, serverRds :" + serverRds.size());
		List<Transactions> result = new ArrayList<>();
		if (ListUtils.isEmpty(serverRds)) {
			return result;
		} else {
			Iterator<Transactions> iterator = serverRds.iterator();

			while(iterator.hasNext()) {
				Transactions info = iterator.next();
				// Duplicates are judged by Transactions.equals. The first occurrence is kept and
				// input order is preserved. contains makes this quadratic in the list size.
				if(!result.contains(info)) {
					result.add(info);
				}
			}

			LogC.logDebug("HomeFragment", "checkDuplicated, result :" + result.size());
			return result;
		}
	}

	/**
	 * recordInfo must carry Transactions. onRecordClick checks this before calling.
	 */
	public final void startOrderDetail(TransactionRecordItem recordInfo) {
		Transactions transactions = recordInfo.getTransactions();
		Bundle bundle = new Bundle();
		bundle.putString("traffic_card_issuerId", this.issuerId);
		bundle.putString("rechargeMoney", transactions.getPayAmt());
		String stationDefault = this.context.getString(R.string.nfc_bus_card_trade_details_consume);
		// Falls back to the generic consume label when the record has no station info.
		bundle.putString("stationName", transactions.getStationInfo() != null ? transactions.getStationInfo().getStationName() : stationDefault);
		bundle.putString("deviceName", transactions.getDeviceName());
		bundle.putString("payChannel", transactions.getPaymentType());
		bundle.putString("rideMoney",transactions.getTransAmount());
		bundle.putString("discountMoney", transactions.getDiscountAmt());
		bundle.putString("cpName", transactions.getCpName());
		bundle.putString("orderNo", transactions.getRechargeOrderNo());
		bundle.putString("transactionTime", this.formatTransactionTime(recordInfo.getTime()));
		bundle.putString("paymentFinishedTime", transactions.getPaymentFinishedTime());
		bundle.putString("rechargeFinishedTime", transactions.getRechargeFinishedTime());
		bundle.putString("transRecordId", transactions.getTransRecordId());
		bundle.putInt("stopPayFlag", TransportNumberUtil.parseIntOrDefault(transactions.getStopPayFlag(), 0));
		bundle.putString("updateTime", transactions.getUpdateTime());
		bundle.putBoolean("isInStation", transactions.isInStation());
		Intent intent = new SafeIntent(new Intent());
		intent.setClass(this.context, NoPrepayCardOrderDetailActivity.class);
		intent.putExtras(bundle);
		SafeStartTransActivityUtil.startActivity(this.context, intent);
	}

	public final void showDeleteError(SpannableString err) {
		this.showErrorDialog(err.toString());
	}

	public final void setCurrentAid(String currentAid) {
		this.currentAid = currentAid;
	}

	// Records with a 10-character time not starting with "2" are sorted apart and moved to the front.
	public final void sortSpecial(List<TransactionRecordItem> transactionRecordItems) {
		List<TransactionRecordItem> upDateList = new ArrayList<>();
		Iterator<TransactionRecordItem> iterator = transactionRecordItems.iterator();
		LogC.logDebug("HomeFragment", "sortSpecial start");

		while(iterator.hasNext()) {
			TransactionRecordItem recordInfo = iterator.next();
			String date = recordInfo.getTime();
			// A record moves only if its time is non-empty, exactly 10 characters and does not
			// start with "2". For example, "1234567890" moves and "2234567890" stays. The list is
			// changed in place, so it must be mutable.
			if (!TextUtils.isEmpty(date) && !date.startsWith("2") && date.length() == 10) {
				upDateList.add(recordInfo);
				iterator.remove();
			}
		}

		if (upDateList.isEmpty()) {
			LogC.logDebug("HomeFragment", "sortSpecial empty");
		} else {
			upDateList.sort(new SpecialTransaRecordCompare());
			// The moved records go to the front in comparator order. The rest keep their relative
			// order.
			transactionRecordItems.addAll(0, upDateList);
			LogC.logDebug("HomeFragment", "sortSpecial end");
		}

	}

	public final void openUri(Uri uri) {
		String scheme;
		if (uri == null) {
			scheme = null;
		} else {
			scheme = uri.getScheme();
		}

		// A tel, http or https link always opens. Any other scheme, or a null uri, shows the
		// install tip only when appInfo is set and its app is not installed.
		if (!TextUtils.equals("tel", scheme) && !TextUtils.equals("http", scheme) && !TextUtils.equals("https", scheme)
				&& this.appInfo != null && !PackageUtil.isAppInstalled(this.getContext(), this.appInfo.getAppId())) {
			this.startOpenOrDownload();
		} else {
			Intent intent;
			if (TextUtils.equals("tel", scheme)) {
				// tel links open the dialer with the number filled in instead of placing a call.
				intent = new Intent("android.intent.action.DIAL", uri);
			} else {
				intent = new Intent("android.intent.action.VIEW", uri);
			}

			SafeStartTransActivityUtil.startActivity(this.getContext(), intent);
		}

	}

	public final String parseReserved(List<Map<String, String>> maps) {
		if (maps == null) {
			return "";
		} else {
			// Only the "reserved" value of the first row is read. A null list or an empty value
			// yields "".
			String reservedStr = maps.get(0).get("reserved");
			if (TextUtils.isEmpty(reservedStr)) {
				LogC.logWarn("HomeFragment", "The reservedStr in DB is null");
				return "";
			} else {
				return BusCardCommonUtil.getReservedValue(reservedStr);
			}
		}
	}

	public final void onRecordClick(TransactionRecordItem recordInfo) {
		if ((recordInfo.getTransactions() != null)) {
			Transactions val = recordInfo.getTransactions();

			// Open the detail page when the order is paid, has no record id, has a zero amount, or
			// has status 3. Any other order is treated as unpaid and passed to handleUnpaidOrder.
			if (!TextUtils.isEmpty(val.getPaymentFinishedTime()) || TextUtils.isEmpty(val.getTransRecordId())
					|| TransportNumberUtil.parseAmount(val.getTransAmount()) == 0 || val.getStatus() == 3) {
				startOrderDetail(recordInfo);
			} else {
				NoPrePayCardUtil.handleUnpaidOrder(this.issuerId);
			}
		}
	}

	public final void handleDeleteCard(SpannableString err) {
		// An empty message means the server allows deletion. Otherwise the delete stops with
		// message 22 and the error dialog is shown on the UI thread.
		if (TextUtils.isEmpty(err)) {
			this.deleteCurrentCard();
		} else {
			LogTransUtil.logInfo("HomeFragment", "handleDeleteCard, delete failed because server stop.");
			this.handler.sendEmptyMessage(22);
			UIUtil.runOnUiThread(() -> {
				this.showDeleteError(err);
			});
			// Re-enable user actions so the delete can be tried again after the dialog.
			this.operationAllowed = true;
			this.uploadCardLog("delete failed because server stop.");
		}

	}

	public final void setPreviousAid(String ss) {
		this.previousAid = ss;
	}

	@HAInstrumented
	public final void onGiftDialogClick(View paramView) {
		Dialog dialog = this.activityDialog;
		// The activity action runs only if the dialog was still showing. The click is recorded in
		// both branches.
		if ((dialog != null) && dialog.isShowing()) {
			this.activityDialog.dismiss();
			this.onActivityDialogDismissed();
			ActivitiesCardUtil.reportPickupResult(this.getActivity(), "2", this.activityCardCode);
			ViewClickInstrumentation.clickOnView(paramView);
		} else {
			ViewClickInstrumentation.clickOnView(paramView);
		}

	}

	// True when no card of the given type is in the card list.
	public final boolean isCardTypeAbsent(int type) {
		// An empty card list counts as absent. The loop stops at the first card of the requested
		// type.
		Iterator<TrafficCardListItem> iterator = this.totalCardList.iterator();
		boolean absent = false;
		TrafficCardListItem trafficCardInfo;
		do {
			if (!iterator.hasNext()) {
				absent = true;
				break;
			}

			trafficCardInfo = iterator.next();
		} while (trafficCardInfo.getType() != type);

		return absent;
	}

	public final void changeActivityCardStatus() {
		// The issuer id is read before the asynchronous call, so the callback gets the id as it
		// was when the request was sent. activityCardItem and its activity card info must be
		// non-null here.
		String issueId = this.activityCardItem.getIssueId();
		String acCode = this.activityCardItem.getActivityCardInfo().getActivityCode();
		ChangeActivityCardStatusRequest request = new ChangeActivityCardStatusRequest();
		request.setStatus("13");
		request.setFreeCardId(this.activityCardItem.getActivityCardInfo().getFreeCardId());
		request.setGift(this.activityCardItem.getActivityCardInfo().getGiftType());
		this.showProgressDialog(this.progressDialog, this.getString(R.string.nfc_loading), false, null);
		ActivityManageOperate.changeActivityCardStatus(this.getActivity(), request,
				TextUtils.isEmpty(this.fromPage) ? "from_view_home" : this.fromPage, acCode, (response) -> {

					handleCardStatusChanged(issueId, response);
					return;
				});
	}

	public final void startBalanceAnimation() {
		// Pivot types 1 are relative to the view itself, so at 0.0 and 0.5 the balance grows from
		// its left edge, vertically centred. It goes 1.0 to 1.5 over 1300 ms, then back from 1.5
		// to 1.0 over 700 ms, about 2000 ms in all. Fill-after holds each end scale until the next
		// animation takes over.
		Animation translateAnimation = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, 1, 0.0F, 1, 0.5F);
		translateAnimation.setDuration(1300L);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation ainmation) {
				// 8 is GONE. The banner is hidden before the shrink starts, so it never shows
				// during the second animation.
				HomeFragment.getBannerImage(HomeFragment.this).setVisibility(View.GONE);

				Animation translateAnimation2 = new ScaleAnimation(1.5F, 1.0F, 1.5F, 1.0F, 1, 0.0F, 1, 0.5F);
				translateAnimation2.setDuration(700L);
				translateAnimation2.setFillAfter(true);
				translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation anim) {
						HomeFragment.getLocalCardViewManager(HomeFragment.this).setBalanceText(HomeFragment.this.balanceText,
								HomeFragment.getCurrencyBean(HomeFragment.this));
						HomeFragment.getLocalCardViewManager(HomeFragment.this).setBalanceUnsupported(false);
						HomeFragment.this.selectedBalance = HomeFragment.this.balanceText;
					}

					@Override
					public void onAnimationRepeat(Animation anim) {
					}

					@Override
					public void onAnimationStart(Animation anim) {
						HomeFragment.getAddBalanceHandler(HomeFragment.this).sendEmptyMessageDelayed(50, 1);
					}
				});
				HomeFragment.getLocalCardViewManager(HomeFragment.this).getBalanceView().startAnimation(translateAnimation2);
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationStart(Animation anim) {
				// While the balance grows, the banner is shown (0 is VISIBLE) and the balance
				// reads "0.00". The real text is set only when the shrink animation ends.
				HomeFragment.getBannerImage(HomeFragment.this).setVisibility(View.VISIBLE);
				HomeFragment.getLocalCardViewManager(HomeFragment.this).setBalanceText("0.00",
						HomeFragment.getCurrencyBean(HomeFragment.this));
				HomeFragment.this.selectedBalance = "0.00";

			}
		});
		this.localCardViewManage.getBalanceView().startAnimation(translateAnimation);

	}

    public final void refreshCardInfo() {
	    // Drop any queued message 60 first, so an earlier scheduled refresh cannot fire after this
	    // newer one.
	    this.handler.removeMessages(60);
        // Each call replaces the previous condition, so callbacks counted against the old one no
        // longer lead to sendRefreshMessage.
        this.refreshCondition = new MultiCondition(7, () -> {
            this.sendRefreshMessage();
        });
	    this.operationAllowed = true;
        if (this.cardInfoManagerApi != null) {
            this.cardInfoManagerApi.queryCardNotice(this.issuerId, "4", this);
        }
	    // A hidden fragment defers the unfinished-order check and records it in pendingOrderCheck,
	    // unless forceCheckOrder asks for it now. forceCheckOrder is one-shot and is cleared once
	    // used.
	    if (!this.isFragmentVisible && !this.forceCheckOrder) {
		    LogC.logDebug("HomeFragment", "HomeFragment inVisible don't need to check unfinished recharge order");
		    this.pendingOrderCheck = true;
	    } else {
		    this.pendingOrderCheck = false;
		    this.forceCheckOrder = false;
		    this.checkIssuerIdUnfinishedOrder();
	    }
    }

	public final int showCurrentCard(int selectCardIndex) {
		if (this.getActivity() == null) {
			return -1;
		} else {
			// With a card already shown, only move the pager back to that card. If the card is
			// gone from the list, fall back to the first card when there is one. Both paths return
			// 0.
			if ((this.currentCardItem != null)) {
				int index2 = this.getCurrentCardIndex();
				LogC.logDebug("HomeFragment", "old index (" + this.cardViewPager.getCurrentItem() + "), new index (" + index2 + ")");
				if (index2 != this.cardViewPager.getCurrentItem()) {
					if (index2 == -1) {
						if (!ListUtils.isEmpty(this.totalCardList)) {
							this.currentCardItem = this.totalCardList.get(0);
							this.localCardViewManage.setCardItem(this.currentCardItem);
							this.setCurrentPage(0);
						}

						return 0;
					}

					this.setCurrentPage(index2);
				}

				return 0;
			}

			// Only prepaid cards are loaded so far, so nothing is selected yet.
			if (ListUtils.isEmpty(this.totalCardList) && !ListUtils.isEmpty(this.prepayCardList)) {
				return 0;
			}

			int currentCardIndex = this.getInitialCardIndex(selectCardIndex);
			// With no usable index, fall back to the first card, except when selectCardIndex is 1.
			// Then -1 is returned and no card is selected.
			if (currentCardIndex == -1) {
				if (selectCardIndex == 1) {
					LogC.logDebug("HomeFragment", "currentIndex invalid, only local card here, return.");
					return -1;
				}

				currentCardIndex = 0;
			}

			// Also catches an empty totalCardList after the fallback to 0, so get() is never
			// called out of range.
			if (currentCardIndex >= this.totalCardList.size()) {
				LogC.logDebug("HomeFragment", "currentIndex more than totalCardList size.");
				return -1;
			}

			LogC.logDebug("HomeFragment", "First time to show the card, current index (" + currentCardIndex + "), current item index ("
					+ this.cardViewPager.getCurrentItem() + ")");
			this.currentCardItem = this.totalCardList.get(currentCardIndex);
			WalletTransportationCardJsInterface.setDefaultCardId(this.currentCardItem.issueId);
			this.localCardViewManage.setCardItem(this.currentCardItem);
			this.setCurrentPage(currentCardIndex);
			// The account check and step 2 of cardLoadCondition run only while the account is not
			// loaded or no prepaid card is known. Later selections skip them.
			if (!this.accountLoaded || ListUtils.isEmpty(this.prepayCardList)) {
				this.checkAccountState();
				if (this.cardLoadCondition != null) {
					this.cardLoadCondition.markDone(2);
				}
			}

			return 0;
		}
	}

	public final void onDeleteCardInfoQueried(int ret, TrafficCardInfo cardInfo) {
		// Deletion continues only with ret 0 and card info present. Every other result reports the
		// failure and sends the same message 22 as a refused delete.
		if(ret == 0 && cardInfo != null) {
			this.stopServiceManager.queryContentFor16(cardInfo.getIssuerInfo().getIssuerId(), (err) -> {
				this.handleDeleteCard(err);
			});
		} else {
			this.uploadCardLog("delete failed because queryTrafficCardInfo failed. " + ret);
			this.handler.sendEmptyMessage(22);
		}

	}
    private static final int AUTH_SUCCESS = -1;

    private static final int REQUEST_CODE_CHILD_ACCOUNT_AUTH = 100;

    private static final int REQUEST_CODE_REMOVE_CARD = 102;

    /**
     * 配置文件中的配置地址
     */
    private static final String PRO = "transport_card_general_config";

    private static final String OPEN_RECHARGE_PAGE = "6";

    private static final String EXTRA_ISSUER_ID = "issuerId";

    private static final String EXTRA_BALANCE = "balance";

    private static final String EXTRA_CARD_NO = "cardNo";

    /**
     * The task key shared by initLoadingCondition and handleActivityCard.
     */
    private static final int LOCK_QUERY = 16;

    private static final String DEFAULT_VALUE = "0";

    /**
     * 粗粒度所有加载任务条件
     */
    public MultiCondition loadingCondition;

    public final Bundle cardInfoBundle = new Bundle();

    public TextView hotNumNormalCardView;

    public boolean showDetailsArrow = false;

    public boolean activityCardFound;

    public boolean finishOnAuthFail;

    public boolean isQuietCardToActivate;

    public boolean isLargeScreen;

    public boolean accountCheckRunning;

    public CardInfoManagerApi cardInfoManagerApi2;

    public ActivateCardPageAdapter activateCardAdapter;

    public final ResultCall<CheckOpenCardConditionResponse> checkOpenCardConditionCall;

    @HAInstrumented
    public final void onCardDialogClick(DialogInterface dialog, int which) {
        // Only cards with status 6 go on to the confirm handler, but every click is still
        // reported to the instrumentation.
        if (selectedCardItem.getCardStatus() == 6) {
            handleSelectedCardDialogConfirm();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void logNoPrePayInfo(String message) {
        NoPrePayCardUtil.logInfo(TAG, message);
    }

    /**
     * 当前卡存在锁卡错误码时只允许删卡
     *
     * @return 已处理返回true
     */
    public final boolean handleDeleteCheck() {
        // While the current card carries a lock error code, only deletion is allowed. The progress
        // dialog is dismissed here because the normal delete flow is skipped.
        if (currentCardItem != null && !StringUtil.isEmpty(LockCardErrorUtils.getLockErrorCode(currentCardItem.getCardAid()), true)) {
            dismissProgressDialog();
            LogC.info(TAG, "deleteCardCheck, 9303 only delete card");
            handleDeleteCardClick();
            return true;
        }
        return false;
    }

    /**
     * Creates the loading condition that runs postUiUpdate once its task completes.
     */
    public final void initLoadingCondition() {
        final MultiCondition.Callback completeTasks = () -> postUiUpdate();
        // LOCK_QUERY is the task key. handleActivityCard completes the same key, and that is what
        // makes postUiUpdate run.
        loadingCondition = new MultiCondition(LOCK_QUERY, completeTasks);
    }

    public final void handleTipsBtnClick(TrafficCardListItem currentItem) {
        if (currentItem == null) {
            LogTransUtil.info(TAG, "handleTipsBtnClick currentItem is null.");
            return;
        }
        // Only these four status values have tip actions; any other status does nothing.
        if (32 == currentItem.getStatus()) {
            stopServiceManager.queryContentFor1(this.issuerId, string -> postSpannableText(string));
        } else if (35 == currentItem.getStatus()) {
            NoPrePayCardUtil.openPayRecordPage(this.issuerId);
        } else if (34 == currentItem.getStatus()) {
            showUnlockOverLimitDialog();
        } else if (33 == currentItem.getStatus()) {
            showActivateOverLimitDialog();
        }
    }

    public final void updateBannerVisibility() {
        // An empty service number hides the hot-line layout and its divider together.
        lastQueryKey = BusCardUtils.getServiceTel(this.issuerId);
        if (TextUtils.isEmpty(lastQueryKey)) {
            h5Layout.setVisibility(View.GONE);
            divideLine1.setVisibility(View.GONE);
        } else {
            h5Layout.setVisibility(View.VISIBLE);
            divideLine1.setVisibility(View.VISIBLE);
            hotNumNormalCardView.setText(lastQueryKey);
        }
    }

    public final void setAlertMessage(String openCardUrl) {
        this.alertMessage = openCardUrl;
    }

    public final void runIfFragmentAlive(Runnable r) {
        // A runnable is dropped when there is no activity or the fragment is detached or being
        // removed; it is not queued for later.
        if (getActivity() == null || isDetached() || isRemoving()) {
            LogC.error(TAG, "fragment not running, ignore runOnUIThread");
            return;
        }
        r.run();
    }

    public final void notifyCardDetailChanged() {
        if (cardDetailAdapter != null) {
            cardDetailAdapter.notifyDataSetChanged();
        }
    }

    public final void runIfCurrentCard(TrafficCardListItem item, Runnable r) {
        // Results for a card that is no longer current are dropped, as is a null runnable.
        if (!this.isCurrentCard(item)) {
            return;
        }
        if (r == null) {
            return;
        }
        // The liveness check runs when the runnable executes on the UI thread, not when it is
        // posted, so a fragment detached in between is caught.
        UIUtil.runOnUiThread(() -> runIfFragmentAlive(r));
    }

    public final void initActivateListeners() {
        activateCardAdapter.setCheckBoxCallBack(isChecked -> setAgreementEnabled(isChecked));
        homeViewPager.addOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // This is intentional

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This is intentional

            }

            @Override
            public void onPageSelected(int position) {
                LogC.info(TAG, "setActivateListener onPageSelected position = " + position);
                HomeFragment fragment = HomeFragment.this;
                // Position indexes allCardItems, so that list must stay in the same order as the
                // pager pages.
                HomeFragment.accessSetCurrentCardItem(fragment, fragment.allCardItems.get(position));
                if (HomeFragment.accessCurrentCardItem(HomeFragment.this) != null) {
                    // The action button is enabled only for a card whose isShowCard is true; the
                    // card's image url is then passed to setCardNoCache.
                    HomeFragment.this.actionButton
                        .setEnabled(HomeFragment.accessCurrentCardItem(HomeFragment.this).isShowCard());
                    HomeFragment currentFragment = HomeFragment.this;
                    HomeFragment.setCardNoCache(currentFragment, HomeFragment.accessCurrentCardItem(currentFragment).getImageUrl());
                }
            }
        });
    }

    public final void playAddBalanceAnimation(String balance) {
        if (getActivity() instanceof TrafficMainActivity) {
            bannerImage = ((TrafficMainActivity) getActivity()).getMoneyImage();
        }
        // The animation runs only with a live activity, a found image and a balance strictly
        // greater than "0".
        if (getActivity() != null && bannerImage != null && TransportMoneyUtil.getInstance().isGreaterThan(balance, DEFAULT_VALUE)) {
            int width = UiUtil.dp2px(getActivity(), 40.0f);
            int height = UiUtil.dp2px(getActivity(), 40.0f);
            int[] location = new int[2];
            this.localCardViewManage.getBalanceView().getLocationOnScreen(location);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            // Start x centres the image over the balance view. With 40dp = 120px, a view at x =
            // 200 that is 300px wide gives 200 + 150 - 30 = 320; x does not change during the
            // move.
            float scrollX = (float) location[0] + (float) localCardViewManage.getBalanceView().getMeasuredWidth() / 2 - (float) height / 4;
            int actionBarHeight = getActivity().getActionBar() != null ? getActivity().getActionBar().getHeight() : 0;
            int statusBarHeight = SystemBarUtils.getStatusBarHeight(getActivity());
            // Start y lifts the image half its width above the balance view and removes the action
            // bar and status bar heights. With y = 900, width 120, no action bar and a 90px status
            // bar: 900 - 60 - 0 - 90 = 750. The move runs from y = -width down to this value.
            float scrollY = (float) location[1] - (float) width / 2 - actionBarHeight - statusBarHeight;
            TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, scrollX, TranslateAnimation.ABSOLUTE, scrollX, TranslateAnimation.ABSOLUTE, -width, TranslateAnimation.ABSOLUTE,
                scrollY);
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setStartOffset(1200);
            alphaAnimation.setDuration(1300);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            // The set's duration is applied to its children, so scale, move and fade all last 1300
            // ms. The fade still waits its 1200 ms offset. The set shares the decelerate
            // interpolator, and fillAfter keeps the faded end state.
            animationSet.setDuration(1300);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setFillAfter(true);
            // Balance display is switched off before the animation starts, and is not switched
            // back on here.
            this.localCardViewManage.setBalanceUnsupported(true);

            bannerImage.startAnimation(animationSet);
            startBalanceAnimation();
        }
    }

    /**
     * 对列出的发卡方关闭迁移支持
     *
     * @param item 卡片
     * @return 是否为列出的发卡方
     */
    public final boolean updateSupportMove(TrafficCardListItem item) {
        // Move support is turned off for the listed issuer ids. The return is true for them even
        // when there is no support bean to change.
        boolean showMoveFlag = "90000025".equals(item.getIssueId())
            || "t_szds_shenzhen".equals(item.getIssueId()) || "t_vfc_szt".equals(item.getIssueId());
        if (showMoveFlag && item.getSupportBean() != null) {
            item.getSupportBean().setSupportMove(false);
        }
        return showMoveFlag;
    }

    /**
     * 获取当前所有卡列表
     *
     * @return 卡列表
     */
    public List<TrafficCardListItem> getAllCardItemsList() {
        return allCardItems;
    }

    public final void selectCardByActivityId() {
        if (ListUtils.isEmpty(allCardItems2)) {
            activityCardFound = false;
            return;
        }
        // cardStateCode holds the index in allCardItems2, with -1 for not found. selectedCardItem
        // keeps its old value when nothing is found, and activityCardFound is never set true here.
        cardStateCode = findCardPosition(activityId);
        if (cardStateCode == -1) {
            activityCardFound = false;
        } else {
            selectedCardItem = allCardItems2.get(cardStateCode);
        }
    }

    public final void startRemoveCardActivity() {
        // The extras keys issuerId, balance and cardNo are what the remove-card page reads. The
        // result comes back under REQUEST_CODE_REMOVE_CARD.
        SafeIntent intent = new SafeIntent(new Intent(getActivity(), RemoveBusCardConfirmActivity.class));
        intent.putExtra(EXTRA_ISSUER_ID, issuerId);
        intent.putExtra(EXTRA_BALANCE, balanceText);
        intent.putExtra(EXTRA_CARD_NO, availableCardId);
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, REQUEST_CODE_REMOVE_CARD);
    }

    public final void logEligibilityCheck() {
        CardSessionOperator cardSessionOperator = new CardSessionOperator(BaseCommonContext.getAppContext(), cardNo, null,
            "eligibilityCheck", "wallet", null);
        LogC.info(TAG, "eligibilityCheck result :" + cardSessionOperator.doCardSession2());
    }

    public final void setAgreementEnabled(boolean isChecked) {
        LogC.info(TAG, "setActivateListener setAgreementChecked isChecked = " + isChecked);
        actionButton.setEnabled(isChecked);
    }

    public final void initDetailsIcon() {
        ImageView rightInfoArrowImageView = (ImageView) this.rootView.findViewById(R.id.cardDetailsRightIv);
        View middleLine = this.rootView.findViewById(R.id.middle_line);
        if (showDetailsArrow) {
            rightInfoArrowImageView.setVisibility(View.VISIBLE);
            middleLine.setVisibility(View.VISIBLE);
        } else {
            middleLine.setVisibility(View.GONE);
        }
        // The click listener is attached even when the arrow stays hidden.
        rightInfoArrowImageView.setOnClickListener(view -> openCardDetailPage(rightInfoArrowImageView, view));
    }

    public final void fetchCardStatusMoreInfoUrl() {
        GetDicUtil.getDicDataWithCallback("TRANSFER_CARD _MORE_INFO", "cardStatusMoreInfoUrl", openUrl -> setStationId(openUrl));
    }

    public final CardNotice buildCardNotice() {
        CardNotice cardNotice = new CardNotice();
        // The assignment inside the condition is deliberate. The lookup from userPublicInfoList
        // runs only when accountName is blank and the card's color value is not. The encrypted
        // preference, keyed by that color value, is read only when the lookup also comes back
        // blank.
        if (StringUtil.isEmpty(accountName, true) && !FunctionUtil.isBlank(currentCardItem.getColor())
            && StringUtil.isEmpty(accountName = FunctionUtil.getCardUserName(currentCardItem, userPublicInfoList), true)) {
            accountName = CommonAegisAESManager.getInstance()
                .decryptAegisPersistentString(
                    NFCPreferences.getInstance(getContext()).getString(currentCardItem.getColor(), ""));
        }
        String currentAccountName = FunctionUtil.wrapInParentheses(accountName);
        String notWorkContent = AccountComonUtil.isTouristChina(context) ? getString(R.string.transportation_account_not_right_showdialog_global_new)
            : getString(R.string.transportation_account_not_right_showdialog_global);
        // The account name is shown only for issuers allowed to show it; otherwise a generic text
        // is picked by the tourist check.
        String currentName = IssuerInfoUtils.isAccountBoundCard(getContext(), currentCardItem.getIssueId())
            ? getString(R.string.transportation_account_not_show, currentAccountName) : notWorkContent;
        cardNotice.setTitle("");
        // The click url is the constant OPEN_RECHARGE_PAGE, and the title is left empty.
        cardNotice.setClickUrl(OPEN_RECHARGE_PAGE);
        cardNotice.setContent(currentName);
        return cardNotice;
    }

    public final void handleActivityCard() {
        if (getActivity() == null) {
            return;
        }
        LogC.info(TAG, "handleActivityCard");
        SafeIntent safeIntent = new SafeIntent(getActivity().getIntent());
        SafeBundle bundle = new SafeBundle(safeIntent.getExtras());
        activityId = bundle.getString("traffic_card_issuerId");
        cardNo2 = bundle.getString("fromView");
        bannerText = bundle.getString("freeCardId");
        pendingActivityId = bundle.getString("transAmountActivity");
        // Cards are appended to whatever allCardItems2 already holds; the list is not cleared
        // here.
        allCardItems2.addAll(serviceCardDataManage.getCloudCards());
        if (presenter != null && !ListUtils.isEmpty(presenter.getCloudCards())) {
            allCardItems2.addAll(presenter.getCloudCards());
        }
        if (!ListUtils.isEmpty(allCardItems2)) {
            // Excluded cards are dropped before the issuer lookup and selection, so they can never
            // become the selected card.
            allCardItems2.removeIf(item -> isExcludedCard(item));
        }
        if (!TextUtils.isEmpty(activityId)) {
            for (TrafficCardListItem currentCardInfo : allCardItems2) {
                if (activityId.equals(currentCardInfo.getIssueId())) {
                    // pendingActivityId is cleared after the toast. handleTransAmountActivity then
                    // sees an empty code unless the quiet-card branch below sets it again.
                    if (!TextUtils.isEmpty(pendingActivityId)) {
                        pendingActivityId = "";
                        ToastManager.showToastText(context, getString(R.string.transportation_activity_card_global, currentCardInfo.getBackgroundUrl()));
                    }
                    break;
                }
            }
        }
        selectCardByActivityId();
        isQuietCardToActivate = bundle.getBoolean("quietCardToActivated");
        if (isQuietCardToActivate) {
            pendingActivityId = bundle.getString("quietCardActivityCode");
        }
        LogC.info(TAG, "transAmountActivityCode = " + pendingActivityId);
        handleTransAmountActivity();
        // Completing LOCK_QUERY on the loading condition triggers postUiUpdate. If
        // initLoadingCondition has not run yet, this completion is skipped.
        if (loadingCondition != null) {
            loadingCondition.completeTask(LOCK_QUERY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHILD_ACCOUNT_AUTH && getActivity() != null) {
            // AUTH_SUCCESS is -1, which is the value of Activity.RESULT_OK.
            if (resultCode == AUTH_SUCCESS) {
                reportChildAccountAuth("success");
                accountCheckRunning = true;
            } else {
                reportChildAccountAuth("fail");
                accountDialogShown = false;
                // On a failed auth, the activity finishes when the flag is set or the pager is on
                // page 0, because currentCardIndex - 1 would be negative. Otherwise the pager
                // steps back one card. The flag is reset before finishing so it fires only once.
                if (finishOnAuthFail || currentCardIndex < 1) {
                    finishOnAuthFail = false;
                    getActivity().finish();
                    return;
                }
                cardViewPager.setCurrentItem(currentCardIndex - 1);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int resId = v.getId();
        // Repeated clicks are still reported to the instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(resId)) {
            LogC.info(TAG, "is DoubleClick, return");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (resId == R.id.changeNextTv) {
            showNextFaq();
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Ask_Change",
                this.issuerId);
        } else if (resId == R.id.cardInfoRL) {
            Intent intent = new Intent(getContext(), BuscardInfolActivity.class);
            ActivityUtil.setIntentPackage(intent, context.getPackageName());
            cardInfoBundle.putString("bus_card_issuer_id", this.issuerId);
            // cardInfoBundle is a reused field. When cardInfo is null, product id and agreement
            // url from an earlier click stay in the bundle.
            if (cardInfo != null) {
                cardInfoBundle.putString("bus_card_product_id", cardInfo.getProductId());
            }
            if (cardInfo != null) {
                cardInfoBundle.putString("bus_card_agree_url", cardInfo.getAgreementUrl());
            }
            intent.putExtra("bus_card_data", cardInfoBundle);
            SafeStartTransActivityUtil.startActivity(getActivity(), intent);
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Info",
                this.issuerId);
        } else {
            handleOtherClick(v.getId());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged start");
        if (funcIconManager != null) {
            funcIconManager.onShowRefresh();
        }
        // The screen size is recomputed before the layouts are rebuilt so they use the new
        // configuration. The refresh ends with onLazyLoad to reload data.
        isLargeScreen = UiUtil.isLargeScreen(getActivity());
        refreshDeviceLayout();
        // The no-card guide background is reset only when no account is logged in.
        if (!AccountComonUtil.hasLoginAccount()) {
            setNoCardGuideBg();
        }
        initLVLayoutManager();
        refreshLocalCardView();
        initFuncIconManager();
        showHomeCardView(false);
        onLazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLargeScreen = UiUtil.isLargeScreen(getActivity());
        // Both handlers are bound to the main looper, so their messages run on the UI thread.
        handler = new SimpleHandler(this, Looper.getMainLooper());
        addBalanceHandler = new AddBalanceHandler(this, Looper.getMainLooper());
        cardOperateApi = cardOperateApi2 = LogicApiFactory.createCardOperateLogicApi(getContext());
        cardInfoManagerApi = cardInfoManagerApi2 = LogicApiFactory.createCardInfoManagerApi(getContext());
        // The listener is registered before the refresh is requested so the refreshed card list
        // reaches this fragment.
        cardInfoManagerApi2.registerCardListListener(this, "transportationCard");
        cardInfoManagerApi2.refreshCardList("transportationCard");
        emailOperator = new EmailOperator();
        updateAccountState(Boolean.TRUE);
        registerReceivers();
        stopServiceManager = new TransStopServiceManager();
        jdBeiJingCardUtil = new JdBeiJingCardUtil(getContext(), handler);
        // The preference listener is registered only when the helper exposes preferences.
        if (jdBeiJingCardUtil.getPreferences() != null) {
            jdBeiJingCardUtil.getPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        serviceCardDataManage = new HomeServiceCardDataManage(context);
        popOrGuideManager = new PopOrGuideManager(context);
        popOrGuideManager.showOrLoadGuide("", false);
        // Dictionary values arrive through callbacks, so the fields they set may still be unset
        // while the fragment is first used.
        GetDicUtil.getDicDataWithCallback(PRO, "activateCardUrl", openUrl -> setPendingCardId(openUrl));
        GetDicUtil.getDicDataWithCallback(PRO, "giftWindowUrl", openUrl -> setPendingCardStatus(openUrl));
        GetDicUtil.getDicDataWithCallback(PRO, "openCardUrl", openUrl -> {
            setAlertMessage(openUrl);
            // A card list that came first left its no-card layout waiting for this address.
            handler.post(() -> {
                if (noCardLayoutPending && !hasPendingCards() && isLocalCardListEmpty()) {
                    showNoCardLayout();
                }
            });
        });
        // The quiet-card delete callback is registered under TAG, and delete errors are routed to
        // onCardQueryError.
        DeleteCardCallbackManager.getInstance().addQuietCardDeleteCallback(TAG, (messageCode, resultCode, data) -> onCardQueryError(messageCode, resultCode, data));
    }

    private static final String CROSS_DEVICE_FINISH = "CROSS_DEVICE_FINISH";

    private static final String RIDE_SCOPE = "transport_card_general_config";

    private static final String ISSUER_ID = "issuerId";

    private static final String AREA_FOR_MOT = "area_for_mot";
    public TextView tipsTextView;
    public boolean rideScopeShown = false;
    public boolean isForeground;
    public boolean needRefreshCardInfo;
    public boolean wasPaused;
    public boolean resumed;
    public boolean pageSelected;
    public boolean pendantCardSelected;
    /**
     * One-shot flag. onPageSelected skips refreshCardList once and then clears it.
     */
    public boolean skipCardListRefresh;

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so a quiet card delete cannot call back into a fragment
        // being torn down.
        DeleteCardCallbackManager.getInstance().removeQuietCardDeleteCallback("HomeFragment");
        super.onDestroy();
        if (serviceCardDataManage != null) {
            serviceCardDataManage.release();
        }
        EventBus.getDefault().unregister(this);
        unregisterReceivers();
        // Drops pending messages, including the delayed message 26 posted in onResume and message
        // 113 from sendIssuerMessage.
        handler.removeCallbacksAndMessages(null);
        addBalanceHandler.removeCallbacksAndMessages(null);
        ScheduleUtil.unregisterCallback();
        if (activateHandler != null) {
            activateHandler.removeCallbacksAndMessages(null);
        }
        if (cardInfoManagerApi2 != null) {
            cardInfoManagerApi2.unregisterCardListListener(this, "transportationCard");
        }
        if (jdBeiJingCardUtil.getPreferences() != null) {
            jdBeiJingCardUtil.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        // The card check runs on a pool thread after teardown, and only for a card that is not
        // blocked and has a non-blank number.
        if (!cardBlocked && !StringUtil.isBlank(cardNo, true)) {
            ThreadPoolFactory.executeByType(10010, "HomeFragment", "doCardCheck", (WalletRunnable) () -> doCardCheck());
        }
        if (h5ContainerView != null && h5ContainerView.getWebView() != null) {
            h5ContainerView.getWebView().destroy();
        }
        // Clears the default card id that onPageSelected sets for the web view interface.
        WalletTransportationCardJsInterface.setDefaultCardId(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogC.infoWithFlag("HomeFragment", "onHiddenChanged = " + hidden, false);
        if (!hidden) {
            // Marks cards as refreshing while visible, so onStart leaves the popup alone.
            cardsRefreshing = true;
            if (cardDetailAdapter != null) {
                cardDetailAdapter.refreshImages();
            }
            if (needRefreshCardInfo) {
                // With no card info yet, the cards are reloaded and queried again; otherwise the
                // cached info is redrawn.
                if (cardInfo == null) {
                    sendRefreshMessage();
                    cardInfoManagerApi2.queryTrafficCardInfo(issuerId, 0, this);
                } else {
                    LogC.infoWithFlag("HomeFragment", "onHiddenChanged\u2014notifyDataSetChanged  handleAppInfo", false);
                    handleAppInfo(cardInfo, cardView, cardImage, appInfoNameText, actionButton2, cardContainer2);
                }
                // Always inside the true branch, so this always sets the flag to false. A later
                // show does not redo the work.
                needRefreshCardInfo = !needRefreshCardInfo;
            }
        } else {
            cardsRefreshing = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        LogC.info(TAG, " enter onPageSelected position = " + position);

        // Hide every page-dependent view before the new card is loaded, so views from the previous
        // card are not left showing.
        if (funcIconManager != null) {
            funcIconManager.dismissPopWindow();
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (bannerImageView != null) {
            bannerImageView.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (cardContainer != null) {
            cardContainer.setVisibility(View.GONE);
        }
        if (emptyLayout2 != null) {
            emptyLayout2.setVisibility(View.GONE);
        }
        pageSelected = true;
        currentCardIndex = position;
        // Throws if position is outside cardList, so cardList must match the pager's pages.
        currentCardItem = cardList.get(currentCardIndex);
        localCardViewManage.setCardItem(currentCardItem);
        if (currentCardItem != null) {
            updateCardType(currentCardItem.getType());
            checkAccount();
        }
        // The popup stays up when the new card has the same issuer. It is only dismissed on a
        // switch to a different issuer.
        if (popWindow != null && popWindow.isShowing() && currentCardItem != null && !TextUtils
                .equals(currentCardItem.getIssueId(), issuerId)) {
            LogC.info(TAG, " onPageSelected, old pop is showing");
            popWindow.dismiss();
        }
        refreshCurrentCard();
        checkAccountState();
        if (!skipCardListRefresh) {
            refreshCardList();
        }
        // Cleared on every call so the skip applies to just one page change.
        skipCardListRefresh = false;
        showTrafficPendant(activateCardImage.getVisibility() == View.VISIBLE,
                pendantCardSelected && !ListUtils.isEmpty(allCardItems2));
        WalletTransportationCardJsInterface.setDefaultCardId(currentCardItem.issueId);
        NfcHianalyticsUtil
                .reportTrafficEventWithIssueId(getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Slide", issuerId);
        LogC.info(TAG, " enter onPageSelected position = " + position + " end");
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs on pause and onDestroy does not change it; nothing shown here sets it back to
        // false.
        emailOperator.setActive(true);
        cardsRefreshing = false;
        wasPaused = true;
        resumed = false;
        refreshDisplayLists();
    }

    @Override
    public void onResume() {
        LogC.info(TAG, "HomeFragment onResume.");
        super.onResume();
        resumed = true;
        isForeground = true;
        // Resets the transfer-out flag each time the page returns to the foreground.
        NFCPreferences.getInstance(getActivity()).putBoolean("isTransferOutIng", false);
        if (cardDetailAdapter == null) {
            // Without the adapter nothing else can be refreshed. The refresh flags stay set and
            // are used on a later resume.
            return;
        }
        cardDetailAdapter.refreshImages();
        cardDetailAdapter.resumeDefaultImageView();
        LogC.infoWithFlag(TAG, "onResume\u2014notifyDataSetChanged", false);
        if (needRefreshCardInfo) {
            if (cardInfo == null) {
                sendRefreshMessage();
                cardInfoManagerApi2.queryTrafficCardInfo(issuerId, 0, this);
            } else {
                LogC.infoWithFlag(TAG, "onResume\u2014notifyDataSetChanged + handleAppInfo", false);
                handleAppInfo(cardInfo, cardView, cardImage, appInfoNameText, actionButton2, cardContainer2);
            }
            needQueryFromChip = true;
            refreshCurrentCard();
            // Cleared here so the checks below start from a single refresh request.
            needRefreshCardInfo = false;
        }
        refreshNotice();
        // Returning from background: refresh unless the current card's status is 2
        if (wasPaused && !ListUtils.isEmpty(cardList) && cardViewPager != null && 2 != cardList
                .get(cardViewPager.getCurrentItem()).getStatus()) {
            LogC.info(TAG, "refreshCardData onResume need refresh");
            needQueryFromChip = true;
            refreshCurrentCard();
        }
        // Cleared after use so only the first resume after a pause refreshes for that reason.
        wasPaused = false;
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            LogC.info(TAG, "refreshCardData onResume need refresh");
            needQueryFromChip = true;
            refreshCurrentCard();
        }
        if (NFCPreferences.getInstance(getContext()).getBoolean(CROSS_DEVICE_FINISH, false)) {
            // Cleared before posting so message 26 is sent once per flag set. The 500 ms delay
            // sends it after resume work has been queued.
            NFCPreferences.getInstance(getContext()).putBoolean(CROSS_DEVICE_FINISH, false);
            handler.sendEmptyMessageDelayed(26, 500L);
        }
        onResumeCardUpdate();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.infoWithFlag(TAG, "onStart check isNeedShow " + cardsRefreshing, false);
        // A popup left over while not refreshing is dismissed, and the flag is set so this happens
        // once until the next pause or hide.
        if (!cardsRefreshing && popWindow != null) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
            cardsRefreshing = true;
        }
        // EventBus throws when the same subscriber registers twice, and onStart runs on every
        // return. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        LogC.info(TAG, "HomeFragment onStop.");
        super.onStop();
        isForeground = false;
        // The activity is gone once detached, so there is no intent to clean.
        if (getActivity() == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(getActivity().getIntent());
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        // Removes the issuer extra that restoreSelectedCard reads. The removal goes through the
        // SafeIntent built here.
        if (bundle.containsKey("traffic_card_issuerId")) {
            intent.removeExtra("traffic_card_issuerId");
        }
    }

    @HAInstrumented
    public final void onNoticeClick(View view) {
        BusCardCommonUtil.goToStatusInfoHelpView2(view, getActivity(), entranceId, "1004", issuerId);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void sendIssuerMessage(String issuerId) {
        // Message 113 carries the issuer id in obj for the handler.
        Message message = handler.obtainMessage();
        message.obj = issuerId;
        message.what = 113;
        handler.sendMessage(message);
    }

    public final void notifyTransRecordsChanged() {
        LogC.info(TAG, "notifyTransRecordsDataChanged.");
        // Skipped when there is no adapter or the activity is finishing. The refresh is posted to
        // the UI thread because this may be called from a worker.
        if (recordAdapter != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> refreshRecordList());
        }
    }

    public final void updateCardScope() {
        LinearLayout rideScopeLayout = rootView.findViewById(R.id.card_ride_scope_ll);
        TextView scopeTextView = rootView.findViewById(R.id.card_scopeTv);
        TextView scopeTitleView = rootView.findViewById(R.id.card_scope_title);
        rideScopeLayout.setOnClickListener(v -> onRideScopeClick(rideScopeLayout, v));
        View middleLineView = rootView.findViewById(R.id.middle_line);
        // Each missing input below (issuer, product, description, text) hides the scope row and
        // title, and returns early.
        if (issuerInfo == null) {
            rideScopeLayout.setVisibility(View.GONE);
            scopeTitleView.setVisibility(View.GONE);
            scopeTextView.setVisibility(View.GONE);
            return;
        }
        CardProductInfoItem productInfoItem = Router.getCardAndIssuerInfoCache(context)
                .getCardProductInfo(issuerInfo.getProductId());
        if (productInfoItem == null) {
            LogC.info(TAG, "productInfo is null.");
            rideScopeLayout.setVisibility(View.GONE);
            scopeTitleView.setVisibility(View.GONE);
            scopeTextView.setVisibility(View.GONE);
            return;
        }
        List<CardDescResponse> cardDesc = TransportParserUtil.parseCardDesc(productInfoItem.getCardDesc());
        if (ListUtils.isEmpty(cardDesc)) {
            LogC.info(TAG, "cardDescResponses is null.");
            rideScopeLayout.setVisibility(View.GONE);
            scopeTitleView.setVisibility(View.GONE);
            scopeTextView.setVisibility(View.GONE);
            return;
        }
        // Only the first description entry is used.
        String scopeText = cardDesc.get(0).getValue();
        // Issuers of this type take their scope text from the dictionary entry instead of the card
        // description.
        if (TrafficTravelConstants.boxedTwo.equals(issuerInfo.getIssuerType())) {
            scopeText = GetDicUtil.getDicData(RIDE_SCOPE, AREA_FOR_MOT);
        }
        if (StringUtil.isBlank(scopeText, true)) {
            rideScopeLayout.setVisibility(View.GONE);
            scopeTitleView.setVisibility(View.GONE);
            scopeTextView.setVisibility(View.GONE);
            return;
        }
        rideScopeLayout.setVisibility(View.VISIBLE);
        middleLineView.setVisibility(View.VISIBLE);
        scopeTitleView.setVisibility(View.VISIBLE);
        scopeTextView.setVisibility(View.VISIBLE);
        scopeTextView.setText(scopeText);
        // Set true once the scope row is shown. It is never set back to false here.
        rideScopeShown = true;
        // Elder mode hides the divider after it has been made visible above.
        if (ElderModeUtil.isElderModeActive()) {
            middleLineView.setVisibility(View.GONE);
        }
    }

    public final void updateActivityCardStatus(String issuerId, boolean isOpenCard) {
        // Both failure paths set activityUpdateFailed. Only the no-network path shows a toast.
        if (TextUtils.isEmpty(issuerId)) {
            activityUpdateFailed = true;
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            ToastManager.showToastText(context, context.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            activityUpdateFailed = true;
            return;
        }
        // The card status update runs on a pool thread, not the caller's thread.
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "updateActivityCardTaStatus",
                (WalletRunnable) () -> activateTaCard(issuerId, isOpenCard));
    }

    @Override
    public void onUnfinishedOrderHandled(int resultCode, int resultType, int mode, OrderHandleResultInfo resultInfo,
                                                    ErrorInfo errorInfo) {
        // Result 29 registers for lock release and returns before the isAdded check. Task 1 of
        // multiCondition is not completed on this path.
        if (resultCode == 29) {
            ScheduleUtil.registerCallback(this);
            return;
        }
        if (!isAdded()) {
            LogC.e(TAG, "queryAndHandleUnfinishedOrderCallback,fragment is not added");
            return;
        }
        LogC.infoWithFlag(TAG, "queryAndHandleUnfinishedOrderCallback: resultCode" + resultCode + ",resultType:" + resultType, false);
        // A result for another issuer only sets the state to -1. Task 1 is not completed for it.
        if (resultInfo != null && !StringUtil.isEqual(resultInfo.getIssuerId(), issuerId)) {
            LogC.info(TAG, "queryAndHandleUnfinishedOrderCallback issuerId not equal");
            unfinishedOrderState = -1;
            return;
        }
        // The state is stored before task 1 completes, so anything waiting on multiCondition sees
        // it.
        unfinishedOrderState = resolveCardMode(resultCode, resultType);
        // Task 1 completes on both failure and success. The success path only logs the result
        // first.
        if (resultCode != 0) {
            multiCondition.completeTask(1);
            return;
        }
        if (resultInfo != null) {
            LogC.info(TAG, " queryAndHandleUnfinishedOrderCallback result info : " + resultInfo);
        }
        multiCondition.completeTask(1);
    }

    public final void handleTransAmountActivity() {
        // The activity query needs both the pending activity id and the activity id. If either is
        // empty, the no-amount path runs instead.
        if (!TextUtils.isEmpty(pendingActivityId) && !TextUtils.isEmpty(activityId)) {
            ActivityManageOperate
                    .queryActivities(BaseCommonContext.getContext(), "5", pendingActivityId,
                            response -> handleTransAmountAndGuideDialog(response));
            return;
        }
        LogC.info(TAG, "handleTransAmountAndGuideDialog transAmountActivityCode or activityCardIssuerId is empty.");
        handleNoTransAmount();
    }

    public final void showBindBusResult(String cardAid, String issuerId) {
        // Builds the result page for an opened, activated quiet card, with retry turned off.
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", getString(R.string.nfc_bind_bus_card_success));
        bundle.putInt("opr_type", 0);
        bundle.putString(ISSUER_ID, issuerId);
        bundle.putString("card_aid", cardAid);
        bundle.putBoolean("need_retry", false);
        bundle.putBoolean("open_card", true);
        bundle.putBoolean("quietCardToActivated", true);
        Intent intent = new Intent(getActivity(), ShowBindBusResultActivity.class);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
    }

    @HAInstrumented
    public final void onCardItemClick2(TrafficCardListItem cardItem, View view) {
        BusCardCommonUtil.goToStatusInfoHelpView2(view, getActivity(), entranceId, "1004", cardItem.getIssueId());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onEntranceClick(View view) {
        // A repeated click is still reported to the click instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "noticeTextView doubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        clickUnfinishedOrderAndNotice();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void restoreSelectedCard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        BaseBundle extras = safeIntent.getExtras();
        if (extras == null) {
            return;
        }
        String cardIssuerId = extras.getString("traffic_card_issuerId");
        if (TextUtils.isEmpty(cardIssuerId)) {
            return;
        }
        // With both lists empty, both selections are cleared and nothing is looked up.
        if (ListUtils.isEmpty(cardList) && ListUtils.isEmpty(allCardItems2)) {
            currentCardItem = null;
            selectedCardItem = null;
            return;
        }
        // homeViewPager cards are searched first. The index here is that pager's position.
        for (int i = 0; i < allCardItems2.size(); i++) {
            TrafficCardListItem t = allCardItems2.get(i);
            if (TextUtils.equals(t.getIssueId(), cardIssuerId)) {
                // A match here leaves currentCardItem unchanged.
                pendantCardSelected = true;
                selectedCardItem = t;
                homeViewPager.setCurrentItem(i);
                return;
            }
        }
        for (TrafficCardListItem temp : cardList) {
            if (TextUtils.equals(temp.getIssueId(), cardIssuerId)) {
                pendantCardSelected = false;
                currentCardItem = temp;
                return;
            }
        }
        // With no match in either list, the current card is cleared but selectedCardItem keeps its
        // old value.
        currentCardItem = null;
    }
    public MultiCondition autoRechargeCondition;
    public TrafficCardInfo currentCardInfo;
    public OneByOneViewPager mViewPager;
    public boolean isOpeningService;
    public CardBanner homeBanner;
    public TrafficCardListItem curActivateCardItem;
    public HomeLocalCardViewManage mHomeLocalCardViewManage;
    public String noticeMessage;
    public String orderId;
    public CurrencyBean currency;
    public HwDialogInterface deleteTipsDialog;
    public String productName;
    public volatile String cardSn;
    public OfflineTrafficCardInfo currentCardSn;
    public boolean useLargeMargin;
    public boolean isErrorInfoShown;
    public boolean needAutoActivate;
    public boolean isDataLoaded;
    public final QueryAndHandleUnfinishedOrderCallback queryUnfinishedOrderCallback;

    public final void showNoNetworkTip() {
        Object[] objArr = new Object[1];
        String linkText = getString(R.string.setnetwork);
        objArr[0] = linkText;
        String string = getString(R.string.transportation_noprepay_card_no_network_tip, objArr);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        int indexOf = string.indexOf(linkText);
        // A translation may not contain the link text. In that case the plain string is shown with
        // no clickable part.
        if (indexOf == -1) {
            this.balanceTextView.setText(string);
            return;
        }
        // The span covers [indexOf, indexOf + link length). For example, a 4-character link found
        // at index 10 spans characters 10 to 13. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
        // inserted at either edge is not styled.
        int length = linkText.length() + indexOf;
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), indexOf, length, 33);
        spannableStringBuilder.setSpan(new StyleSpan(1), indexOf, length, 33);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(@NonNull View widget) {
                BaseLibUtil.openNetworkSettings(HomeFragment.this.getContext());
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(HomeFragment.this.getResources().getColor(R.color.wallet_revision_theme_color));
                // Drops the default link underline and repaints in the theme color, so the link
                // matches the foreground span.
                ds.setUnderlineText(false);
            }
        }, indexOf, length, 33);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        this.balanceTextView.setMovementMethod(LinkMovementMethod.getInstance());
        this.balanceTextView.setText(spannableStringBuilder);
    }

    public final void updateAutoRechargeState() {
        if (this.autoRechargeManager == null) {
            LogC.info("HomeFragment", "updateAutoRecharge, autoRechargeManager is null");
            return;
        }
        // A new condition object replaces the previous one on each call, so markRefreshPending is
        // tied only to this round of queries.
        this.autoRechargeCondition = new MultiCondition(3, () -> markRefreshPending());
        List arrayList = new ArrayList<>();
        // With no cards an empty list is still sent, so the query callback runs the same way
        // either way.
        if (!ListUtils.isEmpty(this.totalCardList)) {
            for (TrafficCardListItem item : this.totalCardList) {
                arrayList.add(item.getCardNo());
            }
        }
        this.autoRechargeManager.updateAutoRecharge(arrayList, () -> applyCondition());
    }

    public final void loadHotFaq() {
        // The FAQ key is the issuer id with a "hot_faq_" prefix; for example, issuer "x1" queries
        // "hot_faq_x1".
        FAQUtil.queryFaq(getContext(), "hot_faq_" + this.issuerId, list -> updateFaqList(list));
    }

    @Override
    public View createView() {
        // rootView is assigned before elder-mode adaptation, so the adapted view is the one
        // returned and kept.
        ElderViewAdapter.adaptView(this.rootView = View.inflate(getContext(), R.layout.main_home_fragment, null));
        return this.rootView;
    }

    /**
     * Any non-zero order status gives 0. With order status 0, a status of 10000 gives 2 and any
     * other status gives 1; for example, (0, 10000) gives 2, (0, 5) gives 1 and (3, 10000) gives
     * 0.
     */
    public final int resolveCardMode(int orderStatus, int status) {
        if (orderStatus == 0) {
            return status == 10000 ? 2 : 1;
        } else {
            return 0;
        }
    }

    public final void handleAppInfo(TrafficCardInfo info, View layout, ImageView appIcon, TextView title, Button launchBtn, View divider) {
        if (info == null || info.getIssuerInfo() == null) {
            LogC.error("HomeFragment", "handleAppInfo, info is null");
            return;
        }
        List<AppInfo> appList = info.getIssuerInfo().getAppInfos();
        // Only the first app in the issuer's list is used. The app row and its divider are hidden
        // when that entry is missing or lacks a package name or download URL.
        if (ListUtils.isEmpty(appList) || appList.get(0) == null) {
            layout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            return;
        }
        AppInfo appInfo = appList.get(0);
        this.appInfo = appInfo;
        if (TextUtils.isEmpty(appInfo.getPackageName()) || TextUtils.isEmpty(this.appInfo.getDownloadUrl())) {
            layout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        WalletImageLoader.load(new WalletImageRequest(false, "HomeFragment_handleAppInfo_appInfoIconIv", getActivity(), appIcon).setUrl(this.appInfo.getIconUrl()));
        title.setText(this.appInfo.getAppName());
        // The button label depends on whether the package is already installed on the device.
        if (PackageUtil.isAppInstalled(getActivity(), this.appInfo.getPackageName())) {
            launchBtn.setText(getResources().getText(R.string.transportation_traffic_open));
        } else {
            launchBtn.setText(getResources().getText(R.string.transportation_traffic_install));
        }
    }

    public final void refreshLastCardWithUrl() {
        String appletVersion = "";
        // The last card with a non-empty issuer id wins. If no card has one, the initial empty
        // value is passed on unchanged.
        for (TrafficCardListItem tciListItem : this.totalCardList) {
            if (!TextUtils.isEmpty(tciListItem.getIssuerId())) {
                appletVersion = tciListItem.getIssuerId();
            }
        }
        refreshCardById(appletVersion);
    }

    @HAInstrumented
    public final void openCardDetailPage(ImageView tvDetailMore, View button) {
        // A repeated tap is still reported to analytics but opens nothing.
        if (WalletDoubleClickUtil.isDoubleClick(tvDetailMore.getId())) {
            ViewClickInstrumentation.clickOnView(button);
            return;
        }
        String url = NFCPreferences.getInstance(getContext()).getString("cardDetail_url", "");
        // With no cached detail URL, the URL is fetched from the dictionary service behind a
        // progress dialog; otherwise the cached URL opens at once.
        if (TextUtils.isEmpty(url)) {
            showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
            GetDicUtil.queryDicItem("transport_card_general_config", "card_info_url", value -> sendIssuerMessage(value));
        } else {
            QueryDicUtil.openCardDetailUrl(getContext(), url, this.currentCardInfo);
        }
        ViewClickInstrumentation.clickOnView(button);
    }

    @HAInstrumented
    public final void onNoPrePayDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        NoPrePayCardUtil.handleConfirm(this.issuerId);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onResumeCardUpdate() {
        // Runs before the offline-info check, so the cloud card retry happens on every resume,
        // even when there is nothing to show.
        CloudCardRetryUtil.restoreCardIfNoTaCard(getActivity());
        if (this.currentCardSn == null) {
            LogC.info("HomeFragment", " onResume no offline info");
            return;
        }
        // Skip the refresh only when the offline info names an applet version, a current item
        // exists, and the two differ. An empty version or a null current item still lets the
        // refresh proceed.
        if (!(TextUtils.isEmpty(this.currentCardSn.getAppletVersion()) || this.currentCardItem == null || TextUtils.equals(this.currentCardSn.getAppletVersion(), this.currentCardItem.getIssuerId()))) {
            LogC.info("HomeFragment", "onResume, offlineCardInfo not match currentCardItem");
            return;
        }
        // Created lazily, because resume can arrive before any card list has set up the view
        // manager.
        if (this.mHomeLocalCardViewManage == null) {
            this.mHomeLocalCardViewManage = new HomeLocalCardViewManage();
        }
        LogC.info("HomeFragment", "onResume, updateCardInfo");
        this.mHomeLocalCardViewManage.updateBalance(this.currentCardSn.getBankCardName(), this.currency, this.currentCardSn.getAppletVersion());
        showCardDetail(this.currentCardSn.getAppletVersion(), this.currentCardSn.getIssuer(), this.currentCardSn.getExpireDate(), this.cardDetailPageAdapter, view -> onEntranceClick(view));
        if (IssuerInfoUtils.isSpecialIssuer(context, this.issuerId)) {
            queryStationInfo(this.issuerId, this.currentCardId);
        }
    }

    public final void resetCurrentCardItem() {
        if (this.mViewPager == null || this.mHomeLocalCardViewManage == null || ListUtils.isEmpty(this.cardList)) {
            LogC.info("HomeFragment", "setCurrentCardItem mViewPager|cardStatusManage|totalCardList is null");
            return;
        }
        // A remembered card is re-bound to the matching instance in the fresh cardList. If no
        // entry has that issuer id, the stale item is kept and the pager position is not used as a
        // fallback.
        if (this.currentCardItem != null && !TextUtils.isEmpty(this.currentCardItem.getIssuerId())) {
            for (TrafficCardListItem tciListItem : this.cardList) {
                if (TextUtils.equals(tciListItem.getIssuerId(), this.currentCardItem.getIssuerId())) {
                    this.currentCardItem = tciListItem;
                    this.mHomeLocalCardViewManage.setCardItem(tciListItem);
                    return;
                }
            }
            return;
        }
        // Assumes the pager and cardList are in step; a position past the end of the list would
        // throw.
        int position = this.mViewPager.getCurrentItem();
        this.currentCardItem = this.cardList.get(position);
        this.mHomeLocalCardViewManage.setCardItem(this.currentCardItem);
    }

    public final void updateBannerMargin() {
        if (this.homeBanner == null) {
            LogC.info("HomeFragment", "homeBanner is null");
        } else if (getContext() == null || UiUtil.getDisplayMode(getContext(), null) != 1 || this.useLargeMargin) {
            this.homeBanner.setPageMargin(R.dimen.margin_l);
        } else {
            this.homeBanner.setPageMargin(R.dimen.margin_m);
        }
    }

    public List<TrafficCardListItem> getAllCardList() {
        return this.allCardList;
    }

    public List<TrafficCardListItem> getOtherDeviceCardList() {
        return this.otherDeviceCardList;
    }

    public final void openTradeRecord() {
        Intent intent = new Intent(getContext(), BusCardTradeRecordActivity.class);
        // currentCardItem must be set before opening trade records; the result returns under
        // request code 103.
        intent.putExtra("traffic_card_issuerId", this.currentCardItem.getIssuerId());
        intent.putExtra("appletAid", this.currentCardItem.getAid());
        intent.putExtra("cardNo", this.currentCardItem.getCardNo());
        intent.putExtra("cplc", this.cardSn);
        intent.putExtra("productName", this.productName);
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, 103);
        NfcHianalyticsUtil.reportEvent(getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Recore_More", this.issuerId);
    }

    public final void handleOpenFailure(NoPrePayOpenBaseOperator.OperatorResult result) {
        // The opening flag and progress dialog are cleared before branching, so both the error
        // dialog path and the reload path start idle.
        this.isOpeningService = false;
        dismissProgressDialog();
        TrafficErrorInfo errorInfo = result.errorInfo;
        if (errorInfo != null) {
            QueryErrorUtil.showErrorDialog("HomeFragment", errorInfo, getActivity());
        } else {
            // With no error details the page simply reloads its data.
            initData();
        }
    }

    @HAInstrumented
    public final void onCardDetailClick(LinearLayout parentLayout, View button) {
        openCardDetail(parentLayout);
        ViewClickInstrumentation.clickOnView(button);
    }

    @HAInstrumented
    public final void onReportDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The report service is started even when offline; the toast only tells the user the
        // network is down.
        context.startService(new SafeIntent(new Intent(context, ReportHciService.class)));
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastManager.showMessage(context, getString(R.string.nfc_remove_card_error_no_network_failed));
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void startNoPrepayService() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // isOpeningService stays true until a result arrives; handleOpenFailure clears it.
            this.isOpeningService = true;
            showProgressDialog(this.progressDialog, getString(R.string.transportation_service_being_started, new Object[]{"1"}), false, null);
            // The activity is held through a WeakReference, so the running sync does not keep a
            // finished activity reachable.
            ServiceManagerOpenParams openParams = new ServiceManagerOpenParams("HomeFragment", this.issuerId, new WeakReference<Activity>(getActivity()), result -> postOperatorResult(result));
            openParams.scene = "8";
            openParams.isStartService = true;
            openParams.cardType = "NoPrepayCard";
            DeviceSynchronizationStrategyFactory.execute(ServiceManagerTypeEnum.DEVICE_MANUAL_SYNC, openParams);
            return;
        }
        ToastManager.showToast(context, R.string.no_network, 1);
    }

    /**
     * Cards stay in the list; each one whose function type is unsupported is handed to
     * hideUnsupportedItem.
     */
    public final void removeUnsupportedCards(List<TrafficCardListItem> unfilteredCards) {
        for (int i = 0; i < unfilteredCards.size(); i++) {
            TrafficCardListItem card = unfilteredCards.get(i);
            if (!FunctionUtil.isSupported(card.getFunctionType())) {
                hideUnsupportedItem(card);
            }
        }
    }

    public final void checkDeleteCard() {
        if (getContext() == null) {
            dismissProgressDialog();
            LogC.info("HomeFragment", "deleteCardCheck, getContext() is null.");
            return;
        }
        // When handleDeleteCheck has taken the click (lock error: delete only) this method does nothing more, so any progress dialog
        // already showing is left to the caller.
        if (!handleDeleteCheck()) {
            // Deletion goes ahead if the issuer permits deleting while in a station, or if the
            // offline card info does not place the card in a station. Otherwise the user gets a
            // tip and a card log is uploaded.
            if (IssuerInfoUtils.canDeleteInStation(getContext(), this.issuerId) || !BusCardCommonUtil.isInStation(this.currentCardSn)) {
                // currentCardItem is dereferenced whenever currentCardInfo is non-null, so both
                // must be set together before this runs. The transfer-or-delete dialog appears
                // only when the card info exists, the item allows transfer and the function icons
                // report transfer support; otherwise the card goes straight to deletion.
                if (this.currentCardInfo == null || this.currentCardItem.isTransferDisabled() || !this.funcIconManager.isTransferEnabled()) {
                    LogC.info("HomeFragment", "the card don't support transfer");
                    // This one issuer must pass a deletion-count check first; every other issuer
                    // deletes directly.
                    if ("t_hg_beijing_mot".equals(this.issuerId)) {
                        showLoadingIfNeeded();
                        checkDeleteCardTimes();
                    } else {
                        deleteCard();
                    }
                } else {
                    dismissProgressDialog();
                    this.deleteTipsDialog = WidgetBuilder.createDialog(getContext());
                    View deleteTipsV;
                    // In elder mode the message goes into the custom layout's own text view;
                    // otherwise it is set on the dialog itself.
                    if (ElderModeUtil.isElderMode()) {
                        deleteTipsV = LayoutInflater.from(getContext()).inflate(R.layout.dialog_main_delete_tips_elder, null);
                        ((TextView) deleteTipsV.findViewById(R.id.dialog_main_delete_tips_elder_msg)).setText(R.string.transportation_delete_tips_from_cross_new_devices_global);
                    } else {
                        deleteTipsV = LayoutInflater.from(getContext()).inflate(R.layout.dialog_main_delete_tips, null);
                        this.deleteTipsDialog.setMessage(R.string.transportation_delete_tips_from_cross_new_devices_global);
                    }
                    Button moveBtn = (Button) deleteTipsV.findViewById(R.id.delete_tips_move);
                    Button deleteBtn = (Button) deleteTipsV.findViewById(R.id.delete_tips_delete);
                    Button cancelBtn = (Button) deleteTipsV.findViewById(R.id.delete_tips_cancel);
                    // All three buttons route back to this fragment's onClick, which tells them
                    // apart by view id.
                    deleteBtn.setOnClickListener(this);
                    moveBtn.setOnClickListener(this);
                    cancelBtn.setOnClickListener(this);
                    // The move button is adjusted asynchronously from the status query result, so
                    // the dialog may be shown before it settles.
                    this.stopServiceManager.queryStatusFor16(this.currentCardInfo.getIssuerInfo().getIssuerId(), b -> deleteCardCheck(moveBtn, b));
                    this.deleteTipsDialog.setCustomContentView(deleteTipsV);
                    ElderViewAdapter.applyElderDialogHeight(this.deleteTipsDialog);
                    this.deleteTipsDialog.show();
                    NfcHianalyticsUtil.reportEvent(getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Show", this.issuerId);
                }
            } else {
                dismissProgressDialog();
                LogC.info("HomeFragment", "Card is in station and cannot delete card");
                HwDialogUtil.showTipDialog(getContext(), getString(R.string.transportation_cannot_deletecard_instation_global_tip), getString(R.string.transportation_know_notice));
                uploadCardLog("delete failed because in station.");
            }
        }
    }

    public final void updateErrorState(String issuerId) {
        if (getContext() == null) {
            return;
        }
        // Special issuers never show the operation-failure banner, whatever is stored for them.
        if (IssuerInfoUtils.isSpecialIssuer(getContext(), issuerId)) {
            this.errorInfoLayout.setVisibility(View.GONE);
            this.isErrorInfoShown = false;
            return;
        }
        ContentResolver cResolver = getContext().getContentResolver();
        // With no content resolver, the banner keeps its current visibility.
        if (cResolver == null) {
            LogC.error("HomeFragment", "contentResolver is null.");
            return;
        }
        TrafficCardOperateFailItem failItem = new TrafficCardOperaFailOperator(cResolver).queryByIssuerId(issuerId);
        // A stored failure record for this issuer drives the banner; no record hides it.
        if (failItem != null) {
            showOperateFailInfo(failItem);
        } else {
            this.errorInfoLayout.setVisibility(View.GONE);
            this.isErrorInfoShown = false;
        }
    }

    /**
     * Taken from the issuer's "cardDeleteAmountLimit" extra in preDeleteBusCardServerLimit.
     */
    public int deleteAmountLimit;

    public TextView solutionDescView;

    public TextView bottomTipView;

    public String transactionInfoUrl;

    public FrameLayout contentFrameLayout;

    public String extraText;

    public boolean deleteCardFlag;

    public boolean checkUnfinishedOrder;

    /**
     * Volatile so a write on one thread is visible to reads on another.
     */
    public volatile String pendingText;

    public String auxiliaryText;

    public boolean hasRideDiscount = false;

    public int currentIndex;

    public boolean canShowGuide;

    public String secondaryText;

    public String optionText;

    public boolean needPreCheck;

    public boolean recoveryEntryShown;

    public final void openTransactionInfo() {
        // Without a URL there is nothing to open, so the click is ignored.
        if (TextUtils.isEmpty(transactionInfoUrl)) {
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setTitle(cardType);
        walletWebViewIntentData.setUrl(transactionInfoUrl);
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.launchWalletWebView(context, walletWebViewIntentData);
    }

    /**
     * An empty span falls back to the generic confirm dialog built from cardName.
     */
    public final void showEnableServiceTips(SpannableString spannableString) {
        if (TextUtils.isEmpty(spannableString)) {
            showConfirmDialog(context.getString(R.string.transportation_enable_service_tips, cardName),
                context.getString(R.string.transportation_enable_service_confirm));
        } else {
            HwDialogUtil.showSpannableNoticeDialog(getActivity(), spannableString);
        }
    }

    public final void postOperatorResult(final NoPrePayOpenBaseOperator.OperatorResult operatorResult) {
        // Results may arrive off the main thread, so handling is posted to the UI thread.
        UIUtil.runOnUiThread(() -> handleOpenFailure(operatorResult));
    }

    public final void resetScrollPosition() {
        // Scrolls to the top and jumps to the first card without animation.
        cardScrollView.scrollTo(0, 0);
        cardViewPager.setCurrentItem(0, false);
    }

    /**
     * Decides whether deleting the card needs a warning dialog first. The "+1" counts the deletion
     * about to happen. With totalThreshold 5 and a stored total of 4, 5 <= 4 + 1 holds and the
     * dialog is shown. With a stored total of 3 it does not, and the card is deleted at once.
     */
    public final void checkBjDeleteCardTimes(String response, int maxRemoveTimes, int removeTimesData, int totalRemoveTimes) {
        try {
            // The running total comes from preferences and is 0 when nothing has been stored yet.
            int removeTimeTotal = NFCPreferences.getInstance(getContext()).getInt("bj_delete_card_times_total", 0);
            JSONObject jsonObject = new JSONObject(response);
            int perDay = Integer.parseInt(JsonUtil.getString(jsonObject, "perDay"));
            int total = Integer.parseInt(JsonUtil.getString(jsonObject, "total"));
            int perDayThreshold = Integer.parseInt(JsonUtil.getString(jsonObject, "perDayThreshold"));
            int totalThreshold = Integer.parseInt(JsonUtil.getString(jsonObject, "totalThreshold"));
            LogC.infoWithFlag("HomeFragment", "removeTimesData: " + removeTimesData
                + ",removeTimes: " + totalRemoveTimes + ",removeTimeTotal: " + removeTimeTotal, false);

            // The per-day limit applies only when maxRemoveTimes equals removeTimesData. The total
            // limit applies on its own.
            if ((maxRemoveTimes == removeTimesData && perDayThreshold <= totalRemoveTimes + 1)
                || totalThreshold <= removeTimeTotal + 1) {
                // The dialog is posted to the UI thread, so this method need not run on it. The
                // direct deleteCard paths run on the calling thread.
                UIUtil.runOnUiThread(() -> showDeleteCardDialog(maxRemoveTimes, removeTimesData, removeTimeTotal,
                    perDay, total, totalRemoveTimes));
            } else {
                deleteCard();
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw("HomeFragment", "checkBjDeleteCardTimes JSONException", false);
            deleteCard();
        } catch (Exception e) {
            LogC.errorWithFlagRaw("HomeFragment", "checkBjDeleteCardTimes Exception", false);
            deleteCard();
        }
    }

    /**
     * The click listener is attached before the null check, so the layout keeps it even while
     * hidden.
     */
    public final void setupRideDiscount() {
        LinearLayout discountLayout = rootView.findViewById(R.id.card_ride_discount_ll);
        TextView discountText = rootView.findViewById(R.id.discountTv);
        TextView discountTitleText = rootView.findViewById(R.id.card_discount_title);
        discountLayout.setOnClickListener((layout) -> onLayoutClicked(discountLayout, layout));
        View cardItemLineView = rootView.findViewById(R.id.middle_line);
        if (issuerInfo == null) {
            discountLayout.setVisibility(View.GONE);
            discountTitleText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
            cardItemLineView.setVisibility(View.GONE);
            return;
        }

        String discountInfo = issuerInfo.getRideDiscount();
        if (StringUtil.isEmpty(discountInfo, true)) {
            discountLayout.setVisibility(View.GONE);
            discountTitleText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
            cardItemLineView.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            cardItemLineView.setVisibility(View.VISIBLE);
            discountTitleText.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(discountInfo);
            // Only ever set to true here. Hiding the discount does not reset it.
            hasRideDiscount = true;
            // In elder mode the divider stays hidden even when a discount is shown.
            if (ElderModeUtil.isElderMode()) {
                cardItemLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns without change when the issuer has no AID or no card is found for it. Only one type
     * and status pair marks the activity card status.
     */
    public final void checkSpecialCardStatus(TrafficCardListItem cardItem) {
        IssuerInfoItem issuerInfoItem = Router.getInstance(context).queryIssuerInfo(cardItem.getIssuerId());
        if ((issuerInfoItem == null) || TextUtils.isEmpty(issuerInfoItem.getAid())) {
            return;
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(context).getCard(issuerInfoItem.getAid());
        if (baseCardInfo == null) {
            return;
        }
        if ((cardItem.getType() == 7) && (baseCardInfo.getCardStatus() == 1)) {
            updateActivityCardStatus(cardItem.getIssuerId(), true);
        }
    }

    /**
     * Only one such dialog at a time. The flag is set after showing and cleared only by the
     * dismiss listener.
     */
    public final void showDeleteForLockDialog(String description) {
        if (errorDialogShown) {
            LogC.error("HomeFragment", "dialog has been show.");
            return;
        }
        DialogInterface.OnClickListener clickListener0 = (dialogInterface, btnValue) -> onDeleteForLockCancel(dialogInterface, btnValue);
        DialogInterface.OnClickListener clickListener1 = (dialogInterface, btnValue) -> onDeleteForLockConfirm(dialogInterface, btnValue);
        DialogInterface.OnDismissListener onDismissListener = dialogInterface -> onDeleteDialogDismiss(dialogInterface);
        HwDialogUtil.showAlignedTextDialog(getActivity(), description, getString(R.string.alert_cancel_button),
            clickListener0, getString(R.string.nfc_buscard_refund_records_delete),
            clickListener1, onDismissListener);
        errorDialogShown = true;
    }

    @HAInstrumented
    public final void onDeleteForLockConfirm(DialogInterface dialogInterface, int btnValue) {
        LogC.info("HomeFragment", "deleteForLockDialog delete card");
        // Deletion is started before the click is passed to analytics instrumentation.
        confirmDeleteCard();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, btnValue);
    }

    /**
     * Both app info ids open or download the app, but only the row id reports an analytics click.
     */
    public final void onCardViewClick(View view) {
        int btnId = view.getId();
        if ((btnId == R.id.normalCardAppInfoRL) || (btnId == R.id.btnCardAppInfo)) {
            startOpenOrDownload();
            if (btnId == R.id.normalCardAppInfoRL) {
                NfcHianalyticsUtil.reportClickEvent(getContext(), "Transportation_Function_Recharge_TransportationCardDetail_App", issuerId);
            }
        } else if (btnId == R.id.moreTv) {
            openMoreRecordPage();
        } else if (btnId == R.id.transaction_info) {
            openTransactionInfo();
        } else if (R.id.hotNumNormalCardRL == btnId) {
            TransportJumpUtil.callHotLineNumber(getActivity(), lastQueryKey);
        } else {
            handleOtherClick(btnId);
        }
    }

    public final void showOperateFailInfo(TrafficCardOperateFailItem failItem) {
        errorInfoLayout.setVisibility(View.VISIBLE);
        // The two-stage branch leaves the visibility of the card id and solution views as they
        // are. TwoStageUtil receives them and controls them.
        if (failItem.isTwoStage()) {
            balanceView.setVisibility(View.GONE);
            reasonNameView.setVisibility(View.GONE);
            analyzeDescView.setVisibility(View.GONE);
            analyzeNameView.setVisibility(View.GONE);

            nullifiedTipView.setVisibility(View.VISIBLE);
            bottomTipView.setVisibility(View.VISIBLE);
            solutionDescView.setText(failItem.getSuggestNew());
            nullifiedTipView.setText(failItem.getTips());

            TwoStageUtil twoStageUtil = new TwoStageUtil(cardIdView, solutionDescView, bottomTipView, nullifiedTipView);
            twoStageUtil.setOperateFailTwoStageText(failItem);
            // The recovery entry is shown only for recovery type "1". recoveryEntryShown is not
            // reset here when it is hidden.
            if ("1".equals(failItem.getRecoveryType())) {
                recoveryEntryShown = true;
                cardTypeTextView.setVisibility(View.VISIBLE);
                cardTypeTextView.setOnClickListener((v) -> onErrorRecoveryClick(v));
            } else {
                cardTypeTextView.setVisibility(View.GONE);
            }
        } else {
            balanceView.setVisibility(View.VISIBLE);
            reasonNameView.setVisibility(View.VISIBLE);
            analyzeDescView.setVisibility(View.VISIBLE);
            analyzeNameView.setVisibility(View.VISIBLE);
            cardIdView.setVisibility(View.VISIBLE);
            solutionDescView.setVisibility(View.VISIBLE);
            nullifiedTipView.setVisibility(View.GONE);
            bottomTipView.setVisibility(View.GONE);

            balanceView.setText(failItem.getReason());
            analyzeDescView.setText(failItem.getAnalyzeDesc());
            solutionDescView.setText(failItem.getSolution());
        }
    }

    // After a recharge succeeds, the card data must be refreshed.
    public final void refreshCardDataAfterRecharge() {
        if ((jdBeiJingCardUtil != null) && (jdBeiJingCardUtil.getPreferences() != null)) {
            String issuerIdTemp = jdBeiJingCardUtil.getPreferences().getString("recharge_success", null);
            if (!TextUtils.isEmpty(issuerIdTemp)
                && issuerIdTemp.equals(this.issuerId)) {
                LogC.info("HomeFragment", "refreshCardData after recharge");
                // The unfinished-order check flag and card-list readiness are set before
                // refreshCurrentCard.
                checkUnfinishedOrder = true;
                setCardListReady(true);
                refreshCurrentCard();
                jdBeiJingCardUtil.getPreferences().edit().remove("recharge_success").apply();
            }
        }
    }


    /**
     * Checks the network before deleting the shown card (currentCardItem).
     */
    public final void deleteCurrentCard() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastManager.showToastText(getContext(), getString(R.string.nfc_remove_card_error_no_network_failed));
        } else {
            DeleteCardUtil.startDeleteCard(getActivity(), currentCardItem.getIssuerId(), currentCardItem.getCardName(), deleteCardFlag);
        }
    }

    /**
     * Shows the guide only while the "isUserGuide" preference is false. Otherwise, when the
     * presenter has cards and canShowGuide is set, the preference is marked true without showing
     * anything.
     */
    public final void showUserGuide(String issuerId) {
        if (isNeedUserGuide() && !NFCPreferences.getInstance(getContext()).getBoolean("isUserGuide", false)) {
            popOrGuideManager.showOrLoadGuide(issuerId, true);
        } else if ((presenter != null) && !ListUtils.isEmpty(presenter.getSortedCards()) && canShowGuide) {
            NFCPreferences.getInstance(getContext()).putBoolean("isUserGuide", true);
        }
    }

    /**
     * Balance refresh after recharge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBalance(RechargeEvent rechargeEvent) {
        if (rechargeEvent.getSucceeded()) {
            LogC.infoWithFlag("HomeFragment", "updateBalance, recharge success", false);
            setCardListReady(true);
            refreshCurrentCard();
        }
    }

    /**
     * Balance refresh after refund.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCardAllProperties(RefundEvent refundEvent) {
        if (refundEvent.getSucceeded()) {
            LogC.infoWithFlag("HomeFragment", "updateCardAllProperties, Refund success", false);
            setCardListReady(true);
            refreshCurrentCard();
        }
    }

    /**
     * Nol card update, such as balance refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNolCardInfo(BuyTicketEvent buyTicketEvent) {
        LogC.infoWithFlag("HomeFragment", "updateNolCardInfo, buy Ticket result is :" + buyTicketEvent.getSucceeded(), false);
        if (buyTicketEvent.getSucceeded()) {
            setCardListReady(true);
            refreshCurrentCard();
        }
        // Runs whether or not the purchase succeeded: the index is reset and unfinished orders are
        // queried again.
        currentIndex = -1;
        localCardViewManage.queryUnfinishedOrder();

    }

    /**
     * The argument is compared against view ids.
     */
    public final void handleOtherClick(int errCode) {
        if (R.id.email_layout == errCode) {
            emailOperator.sendEmail(getContext(), handler, issuerServiceName);
        } else if (errCode == R.id.loadFailLayout) {
            // The retry sequence hides the no-card view, shows the empty state, then reloads. The
            // card list view is refreshed only if items are already held.
            hideNoCardView();
            showEmptyState(0);
            reloadCardData(false, autoSelect);
            if (!allCardItems.isEmpty()) {
                showCardListView();
            }
        } else if (errCode == R.id.tv_over_ten) {
            CustomPopWindow window = popWindow;
            if (window != null && window.isShowing()) {
                popWindow.dismiss();
            }
        } else {
            handleClickById(errCode);
        }
    }

    /**
     * Only the value 8 clears the red points. Any other value, or no signed-in user, does nothing.
     */
    public final void updateLocalCardRedPoint(int m) {
        String userId = AccountManager.getInstance().getUserId();

        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (m == 8) {
            LocalCloudAndOtherDeviceUtil.clearLocalRedPoint(getActivity(), userId);
            LocalCloudAndOtherDeviceUtil.clearOtherDeviceRedPoint(getActivity(), userId);
        }
    }

    /**
     * Switches the fragment to another issuer. issuerId must be set before the currency and issuer
     * lookups that use it.
     */
    public final void updateIssuerInfo(TrafficCardListItem trafficCardListItem) {
        issuerId = trafficCardListItem.getIssuerId();
        LogC.info("HomeFragment", "updateIssuerInfo issuerId=" + issuerId);
        currencyBean = TransportCommonUtil.getCurrencyBean(getContext(), issuerId);
        issuerInfo = WalletCardInfoDBManager.getInstance(context)
            .queryIssuerInfo(issuerId);
        // Clears the previous card's values so its transaction link, title or offline data are not
        // shown for the new card. openTransactionInfo does nothing until a new URL is set.
        transactionInfoUrl = "";
        cardType = "";
        offlineCardInfo = null;

        if (recordAdapter != null) {
            recordAdapter.setIssuerInfo(issuerId, issuerInfo);
        }

        if (localCardViewManage != null) {
            localCardViewManage.showLoadingState();
        }

        if (getActivity() instanceof TrafficMainActivity) {
            ((TrafficMainActivity) getActivity()).setCustomerSvcIssuer(issuerId);
        }

    }

    /**
     * Keeps only records whose issuer id and card number both match the current card, merges and
     * sorts them, then hands them to the UI thread.
     */
    public final void handleTransRecord(final List<Transactions> transactionList, final Set<TransactionRecordItem> transactionRecordItems) {
        LogC.info("HomeFragment", "handleTransRecord,,"
            + " chip & recharge records Size："
            + transactionRecordItems.size() + ", result size："
            + recordItems.size()
            + " | "
            + issuerId
        );

        List<TransactionRecordItem> displayItems = new ArrayList<>();
        Iterator<TransactionRecordItem> iterator = transactionRecordItems.iterator();
        boolean issuerIdEqual;
        boolean cardNoEqual;
        while (iterator.hasNext()) {
            TransactionRecordItem transactionRecordItem = iterator.next();
            issuerIdEqual = StringUtil.isEqual(issuerId, transactionRecordItem.getIssuerId());
            cardNoEqual = StringUtil.isEqual(cardNo, transactionRecordItem.getCardNo());
            LogC.info("HomeFragment", "issuerId is equal: "
                + issuerIdEqual + " ,issuerId is "
                + issuerId + " ,cardNo is equal:" + cardNoEqual);
            // Both checks must pass, so a record from another card of the same issuer is dropped.
            if (issuerIdEqual && cardNoEqual) {
                displayItems.add(transactionRecordItem);
            } else {
                LogC.info("HomeFragment", "issuerId from record is" + transactionRecordItem.getIssuerId());
            }
        }

        // Merging and the special ordering run before the final sort, so TransaRecordCompare
        // decides the final order.
        mergeStationInAndOut(transactionList, displayItems);
        sortSpecial(displayItems);
        displayItems.sort(new TransaRecordCompare());

        // This local shadows the field and holds the issuer's "moreRecords" config JSON, not an
        // id. The field is read through this.issuerId.
        String issuerId = BusCardCommonUtil.getIssuerConfig(getContext(), this.issuerId, "moreRecords");

        MoreRecordSwitch moreRecordSwitch1 = null;
        // Convert JSON to object
        if (!StringUtil.isEmpty(issuerId, true)) {
            try {
                JSONObject jSONObject = new JSONObject(issuerId);
                moreRecordSwitch1 = new MoreRecordSwitch(jSONObject);
            } catch (JSONException e2) {
                LogC.info("HomeFragment", "moreRecordSwitch JSONException");
            }
        }

        // Switch to the main thread to display
        Activity activity = getActivity();
        // If the fragment is no longer attached to an activity, the records are dropped.
        if (activity != null) {
            MoreRecordSwitch moreRecordSwitch = moreRecordSwitch1;
            activity.runOnUiThread(() -> onMoreRecordSwitch(moreRecordSwitch, displayItems));
        }
    }

    /**
     * A pending jumpUrl takes priority and is used once. Clearing it sends later calls to the
     * function icon handler.
     */
    public final void jumpWithUrl(TrafficCardFuncConfigItem trafficCardFuncConfigItem) {
        dismissProgressDialog(progressDialog);
        funIconClickManager = getFunIconClickManager();
        LogC.infoWithFlag("HomeFragment", "jumpWithUrlToHap", false);
        if (!StringUtil.isEmpty(jumpUrl, true)) {
            funIconClickManager.jumpWithUrl(jumpUrl);
            // Cleared so the same URL is not opened again.
            jumpUrl = "";
        } else {
            funcIconManager.handleItemClick(trafficCardFuncConfigItem);
        }
    }

    public final void onDeleteDialogDismiss(DialogInterface dialogInterface) {
        errorDialogShown = false;
    }

    /**
     * Reads the issuer's "cardDeleteAmountLimit" extra before deleting. Without it, falls back to
     * initMultiCondition.
     */
    public final void preDeleteBusCardServerLimit() {
        if (cardInfo == null || cardInfo.getIssuerInfo() == null) {
            LogC.error("HomeFragment", "preDeleteBusCardServerLimit, mTrafficCardInfo is null");
            return;
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtra = WalletCardInfoDBManager
            .getInstance(getContext())
            .queryIssuerExtra(cardInfo.getIssuerInfo().getIssuerId(),
            "cardDeleteAmountLimit"
        );
        if (issuerExtra == null || issuerExtra.isEmpty()) {
            initMultiCondition();
        } else {
            // Only the first extra entry is used.
            deleteAmountLimit = TransportNumberUtil.toInt(issuerExtra.get(0).getValue());
            // With no cached balance, the balance is fetched through offlineCardCallback and the
            // check continues there. Otherwise the cached text is checked at once.
            if (TextUtils.isEmpty(balanceText)) {
                cardOperateApi2.queryOfflineTrafficCardInfo(issuerId, 7, offlineCardCallback);
            } else {
                LogC.error("HomeFragment", "isCanDeleteCard, begin");
                isCanDeleteCard(balanceText);
            }
        }
    }

    /**
     * The argument must be non-null because it is unboxed into a boolean field.
     */
    public void setCardListReady(Boolean cardListReady) {
        this.cardListReady = cardListReady;
    }

    public int otherOrderState;

    public ImageView noCardGuideImg;

    public boolean popTipShown = false;

    /**
     * The contents are copied, so later reassignment of allCardItems or cachedLocalList does not
     * change these lists.
     */
    public final void refreshDisplayLists() {
        this.cardItems.clear();
        this.activeCardItems.clear();
        this.cardItems.addAll(allCardItems);
        this.activeCardItems.addAll(cachedLocalList);
    }

    public final void showLoadingAndRefresh() {
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
        // needRefresh is set before the query starts, so the result of that query is handled as a
        // refresh.
        this.needRefresh = true;
        queryOfflineCards();
    }

    public final void hideNoCardView() {
        this.cardContainerView.setVisibility(View.GONE);
    }

    public final void showHotFaq(List<FAQItem> hotCardList) {
        // The hot list is passed through to the callback together with the common list.
        FAQUtil.queryFaq(getContext(), "hot_faq_common", commonList -> sendCardListMessage(hotCardList, commonList));
    }

    public final void setCardPage(int i) {
        // The page changes without a scroll animation.
        this.cardViewPager.setCurrentItem(i, false);
    }

    public final void updateLocalCardView(NolTrafficTicketInfo ticketInfo, String simpleHash, boolean isCardError) {
        this.localCardViewManage.showTicketInfo(ticketInfo, simpleHash, isCardError);
    }

    @HAInstrumented
    public final void onLayoutClicked(LinearLayout layout, View view) {
        openCardDetail(layout);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void prepareCloudCardInfo() {
        if (getActivity() == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(getActivity().getIntent());
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        if (bundle.containsKey("isRefreshCloud")) {
            // A launch extra of "true" for isRefreshCloud turns the cache off, so the card list is
            // reloaded. Any other value turns it on, and an absent key keeps the current value.
            autoSelect = !TextUtils.equals("true", bundle.getString("isRefreshCloud"));
        }

        boolean isEmpty = ListUtils.isEmpty(new TransportDataQueryManager().getCachedTrafficCards());

        // An empty cloud card cache always disables cache use, whatever the intent extra asked
        // for.
        if (isEmpty) {
            autoSelect = false;
        }

        LogC.info("HomeFragment", "prepareCloudCardInfo canUseCache = " + autoSelect +
                ", cloudCardList empty is " + isEmpty);

        // The guide URLs are queried before the reload. reloadCardData gets autoSelect after both
        // rules above are applied.
        queryTransferGuideUrls();
        reloadCardData(false, autoSelect);
        refreshPageState();
    }

    public final void setNoCardGuideBg() {
        if (this.noCardGuideImg == null) {
            LogC.info("HomeFragment", "noCardGuideImg is null");
            return;
        }

        final ViewGroup.LayoutParams layoutParams = this.noCardGuideImg.getLayoutParams();
        // When UiUtil.getOrientation reports 1, the image is a square half the screen width. For a
        // 1080 px width that is 540 x 540.
        if (getContext() != null && UiUtil.getOrientation(getContext()) == 1) {
            int screenWidth = UiUtil.getScreenWidth(getContext());
            layoutParams.width = screenWidth / 2;
            layoutParams.height = screenWidth / 2;
        } else {
            // Otherwise the image spans the full width and keeps a 1186:1440 ratio. Multiplying
            // before dividing keeps integer precision. For example, 1080 * 1186 / 1440 = 889 px.
            layoutParams.height = ScreenUtil.getScreenWidth(getContext()) * 1186 / 1440;
            layoutParams.width = ScreenUtil.getScreenWidth(getContext());
        }

        this.noCardGuideImg.setLayoutParams(layoutParams);

        String url = TrafficCardCloudRes.noCardGuideUrl;

        WalletImageRequest request = new WalletImageRequest(false, "HomeFragment_setNoCardGuideBg_noCardGuideImg"
                , getActivity(), this.noCardGuideImg).setUrl(url);

        WalletImageLoader.load(request);
    }

    public final void updateTaCardStatus(TACardInfo taCardInfo, String aid) {
        // A null info or a card already at status 31 is left alone, so the TA is written only when
        // the status changes.
        if ((taCardInfo != null) && (taCardInfo.getCardStatus() != 31)) {
            try {
                WalletTaManager.getInstance(getContext()).updateCardStatus(aid, 31);
            } catch (WalletTaException.WalletTaCardNotExistException e1) {
                LogC.e("HomeFragment", "WalletTaCardNotExistException, update card status = " + taCardInfo.getCardStatus() + "\t newStatus = 31");
            } catch (WalletTaException.WalletTaSystemErrorException e1) {
                LogC.e("HomeFragment", "WalletTaSystemErrorException, update card status = " + taCardInfo.getCardStatus() + "\t newStatus = 31");
            } catch (Exception e4) {
                LogC.e("HomeFragment", "Exception, update card status = " + taCardInfo.getCardStatus() + "\t newStatus = 31");
            }
        }
    }

    public final void showPopContent(final TextView txt, final HwBubbleLayout gui, final CustomPopWindow popWindow, final TrafficCardListItem itemTmp, final int i) {
        // The pop content is built on pool task 10010, away from the calling thread.
        ThreadPoolFactory.execute(10010, "HomeFragment", "getPopContent",
                (WalletRunnable) () -> buildPopContent(itemTmp, txt, gui, popWindow, i));
    }

    public final void checkCardState() {
        // The balance check is tested first. A state of 0 stops the flow before any order state is
        // looked at.
        if (this.balanceCheckState == 0) {
            dismissProgressDialog(this.progressDialog);
            LogC.warn("HomeFragment", "has check balance failed", false);
            return;
        }

        // An unfinished-order or other-order state of 0 or 1 blocks the click and shows the
        // delete-failed tip. Any other value lets the click through.
        if ((this.unfinishedOrderState == 1) || (this.unfinishedOrderState == 0) || (this.otherOrderState == 1) || (this.otherOrderState == 0)) {
            dismissProgressDialog(this.progressDialog);
            LogC.warn("HomeFragment", "has check unfinished order failed", false);
            showDeleteFailedTip();
            return;
        }

        handleDeleteCardClick();
    }

    public void handleFuncItemClick(TrafficCardFuncConfigItem item) {
        if (item == null || StringUtil.isEmpty(item.getUrl(), true)) {
            LogC.error("HomeFragment", "the config item is illegal,check it!", false);
            return;
        }

        // This is called before funIconClickManager is used in the final branch below.
        getFunIconClickManager();
        FunctionBtnManager.markIconTagShown(getContext(), item.getItemId(), issuerId);
        reportFuncClick(item);

        // Statuses 32 and 35 block only the set-default item. With no current card, all status
        // checks are skipped.
        if (FuncIconUtils.isSetDefault(item) && this.currentCardItem != null) {
            if (this.currentCardItem.getCardStatus() == 32) {
                showConfirmDialog(getString(R.string.transportation_cannot_set_default_card_because_suspend_tips, new Object[] {
                                cardName}),
                        getString(R.string.transportation_enable_service));
                return;
            }
            if (this.currentCardItem.getCardStatus() == 35) {
                showNoPrepayCardDialog();
                return;
            }
        }

        // Statuses 33 and 34 block both set-default and card-operate items. They are checked after
        // 32 and 35.
        if ((FuncIconUtils.isSetDefault(item) || FuncIconUtils.isCardOperateItem(item)) && this.currentCardItem != null) {
            int status = this.currentCardItem.getCardStatus();

            if (status == 33) {
                showActivateOverLimitDialog();
                return;
            }
            if (status == 34) {
                showUnlockOverLimitDialog();
                return;
            }
        }

        // The delete path is taken for a delete-card item or for the remark "transfer delete
        // card". Such items never reach funIconClickManager.
        if ((FuncIconUtils.isDeleteCard(item)) || ("transfer delete card".equals(item.getRemark()))) {
            String productVersion = ProductConfigUtil.getProductVersion();
            boolean rooted = com.huawei.wallet.utils.RootUtil.isRooted();

            if (ProductConfigUtil.isHiseeProduct()) {
                // On Hisee products, deletion is refused for version "02" or a rooted device.
                // Otherwise the issuer list is queried first.
                if (("02".equals(productVersion)) || (rooted)) {
                    showMessageDialog(null, getString(R.string.transportation_hisee_root_delete_card_tip3));
                    return;
                }
                queryIssuerListDics();
            } else {
                showDeleteCardTip();
            }
        }else{
            // Here currentCardIndex must be a valid index into cardList, because get is called
            // without a bounds check.
            String productId = this.cardList.get(this.currentCardIndex).getProductId();
            funIconClickManager.handleFunIconClick(item, cardInfo, balanceText, issuerId, getCurrentAvailableBusCardAid(), productId);
        }
    }

    @Override
    public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo cardInfo) {
        // The card item current when the result arrives is passed on, not the one current when the
        // query started.
        handleOfflineCardInfo( resultCode, cardInfo,currentCardItem);

    }

    /**
     * The server call returns its response directly, so this method waits on the query before
     * checking any card.
     */
    public final void checkDeviceCardStatus(final String mCPLC) {
        QueryTrafficCardListRequest request = new QueryTrafficCardListRequest();
        request.setQueryFlag("0");
        QueryTrafficCardListResponse response = new TransportCommonCardServer(getContext()).queryTrafficCardList(request);
        if (response.getReturnCode() != 0) {
            LogC.e("HomeFragment", "QueryTrafficCardList failed:" + response.getReturnCode());
            // cardCheckDone is set on every return path. It marks that the check ended, not that
            // it succeeded.
            cardCheckDone = true;
            return;
        }

        ArrayList<TrafficCardItem> cardItems = response.getCardList();
        long cardSum = response.getCardCount();
        // A zero count and an empty list are both treated as having no cloud card.
        if ((cardSum == 0L) || (ListUtils.isEmpty(cardItems))) {
            LogC.e("HomeFragment", "No device card in Cloud, card count:" + cardSum);
            cardCheckDone = true;
            return;
        }

        String aCardCPLC;
        for (TrafficCardItem card : cardItems) {
            aCardCPLC = card.getCplc();
            // Only the first cloud card whose CPLC matches is used. With no match, nothing is
            // stored and no error is sent.
            if (!TextUtils.equals(aCardCPLC, mCPLC)) {
                continue;
            }

            String state = card.getStatus();
            int intState = TransportNumberUtil.parseInt(state);
            // The parsed status is saved for the matching card whether or not it is blocked.
            NFCPreferences.getInstance(getActivity()).putInt("nol_card_status", intState);
            // Sub-status "15" marks the card blocked. The error lookup uses status + 7000, so
            // status 2 maps to 7002.
            if (TextUtils.equals(card.getSubStatus(), "15")) {
                cardBlocked = true;

                TrafficErrorInfo errorInfo = QueryErrorUtil.getErrorInfoOrDefault(getContext(), intState + 7000);
                handler.obtainMessage(39, errorInfo).sendToTarget();
                LogC.e("HomeFragment", "Card status is blocked, set card invalid.");
            }
            break;
        }

        LogC.e("HomeFragment", "Card check end.");
        cardCheckDone = true;
    }

    @HAInstrumented
    public final void onDialogButtonClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the lock is handled. The click is reported last.
        dialog.dismiss();
        handleOverLimitLock();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onCardDataLoaded() {
        showEmptyState(View.GONE);

        // With no presenter, the previous lists are kept and only re-synced.
        if (this.presenter != null) {
            allCardItems = this.presenter.getSortedCards();
            cachedLocalList = this.presenter.getUserCacheCards();
        }

        syncCardLists();

        if (!allCardItems.isEmpty()) {
            showCardPager();
        }

        // With no presenter, an empty list is used, so no records are shown.
        List<TrafficCardListItem> cardListItemList = this.presenter != null ? this.presenter.getCloudCards() : new ArrayList<>();

        if (!cardListItemList.isEmpty()) {
            showRecordList(cardListItemList);
        }

        initServiceCard();
        loadHomeBannerData();
        loadCardRecords();
        // Posting to rootView queues handleLocalCardList behind the work already on the view's
        // message queue, so it runs after the steps above.
        rootView.post(new Runnable() {
            public void run() {
                handleLocalCardList();
            }
        });
    }

    public final void adjustGuideLayout() {
        // The retry button is shown in every mode. Only the layout rules below are skipped in
        // elder mode.
        retryButton.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = null;
        // Both rules are removed and then added again on the same params object, so any earlier
        // BELOW anchor is replaced.
        if (bottomLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams&& !ElderModeUtil.isElderMode()) {
            layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        if (layoutParams != null && !ElderModeUtil.isElderMode()) {
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    public void updateOtherDeviceCardData() {
        StringBuilder result = new StringBuilder();
        result.append("updateOtherDeviceCardData and dataManage = null is ");
        result.append(this.serviceCardDataManage == null);
        LogC.info("HomeFragment", result.toString());
        if (this.serviceCardDataManage != null) {
            // The result is delivered to the handler as message 27.
            this.serviceCardDataManage.queryServiceTrafficCards(this.handler, 27, false);
        }
    }

    public final void clearTransRecords() {
        LogC.info("HomeFragment", "clearTransRecords, clear.");
        // Nothing is cleared with no adapter or a finishing activity. Otherwise the clearing runs
        // on the UI thread.
        if (this.recordAdapter == null || getActivity() == null ||
                getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                clearRecordsIfEmptyViewHidden();
            }
        });
    }

    /**
     * The query does not run until the Callable is called. The given callback is passed through to
     * it unchanged.
     */
    public final Callable<String> createCardInfoTask(final QueryOfflineTrafficCardInfoCallback callback) {
        return new Callable<String>() {
            public String call() throws Exception {
                return HomeFragment.this.queryOfflineInfoRunnable(callback);
            }
        };
    }

    public final void doActivateCard(String availableStatus, CardInfoManagerApi cardInfoManager) {
        // selectedCardItem must be non-null here. If the activity is unavailable, its promo entry
        // is removed and message 44 is sent.
        if (!ActivitiesCardUtil.hasFreeCardInTrafficList(getActivity(), availableStatus)) {
            PromoCardOperate.deletePromoItem(HomeFragment.this.selectedCardItem.getIssuerId());
            handler.sendEmptyMessage(44);
            return;
        }

        cardInfoManager.syncInfosFromServer(new SyncInfosFromServerCallback() {
            @Override
            public void onIssuerInfoSynced(List<IssuerInfoItem> issuerInfoItems) {
                // The sync result can arrive after the item is cleared or the fragment is
                // detached. Either case ends the flow.
                if ((HomeFragment.getSelectedCardItem(HomeFragment.this) == null) || (HomeFragment.this.getActivity() == null)) {
                    LogC.info("HomeFragment", "doActivateCard item or activity is null.");
                    return;
                }

                String cardIssuerId = HomeFragment.getSelectedCardItem(HomeFragment.this).getIssuerId();
                IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(HomeFragment.getOwnerContext(HomeFragment.this))
                        .queryIssuerInfoItem(cardIssuerId);
                // Cards that support zero-open are downloaded directly. All others first go
                // through the open-condition check.
                if (CheckVersionAndModelUtil.isSupportZeroOpenCard(HomeFragment.this.getActivity(), infoItem)) {
                    LogC.info("HomeFragment", "isSupportZeroOpenCard is true.");

                    HomeFragment.getSelectedCardItem(HomeFragment.this)
                            .executeOperator(new DownloadCardOperator(HomeFragment.getOwnerContext(HomeFragment.this),
                            HomeFragment.getSelectedCardItem(HomeFragment.this), HomeFragment.getProgressDialog(HomeFragment.this)));
                } else {
                    ActivityManageOperate.checkOpendCardConditionTask(HomeFragment.this.getActivity(), cardIssuerId,
                            HomeFragment.getCheckCardConditionCallback(HomeFragment.this));
                }
            }

            @Override
            public void onProductInfoSynced(List<CardProductInfoItem> productInfoItems) {}
        });
    }

    public final void postSpannableText(final SpannableString spannableString) {
        UIUtil.runOnUiThread(() -> applySpannableText(spannableString));
    }

    public final void showLoadingIfNeeded() {
        // Nothing is shown if the dialog is absent or already showing, so the loading text is
        // never shown twice.
        if ((this.progressDialog != null) && (!this.progressDialog.isShowing())) {
            showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
        }
    }

    public final void hideEmptyLayout() {
        if (this.activateCardLayout != null) {
            this.activateCardLayout.setVisibility(View.GONE);
        }
    }

    public String cachedText;

    public RelativeLayout loginPromptLayout;

    public RelativeLayout accountInfoLayout;

    public TextView descTextView;

    public String cardBalance;

    public boolean isProcessing;

    public boolean isUpdated;

    public final void animateActivateCardLayout() {
        if (activateCardLayout == null) {
            return;
        }
        // dx and dy are how far the image's centre sits from the layout's centre. For example,
        // with a layout 400 wide, an image 100 wide and image x of 20, dx is (400 - 100) / 2 - 20
        // = 130.
        float dx = (activateCardLayout.getWidth() - activateCardImage.getWidth()) / 2.0F - activateCardImage.getX();
        float dy = (activateCardLayout.getHeight() - activateCardImage.getHeight()) / 2.0F - activateCardImage.getY();
        // Translating by -dx/-dy moves the layout's centre onto the image's centre, and the 0.1
        // scale shrinks it there, so the layout appears to collapse into the image over 300 ms.
        // setListener replaces any listener set earlier on this animator.
        activateCardLayout.animate().translationX(-dx).translationY(-dy).scaleX(0.1f).scaleY(0.1f).setDuration(300L).setListener(
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    // The scroll view is made visible as the shrink starts, so it shows beneath
                    // the collapsing layout.
                    HomeFragment.getContentScrollView(HomeFragment.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    Log.i("HomeFragment", "clickActivateCardLayout, onAnimationEnd.");
                    // Card data is refreshed only when a card is selected. The account flag,
                    // layout reset and pendant state below are applied either way.
                    if (HomeFragment.getSelectedCardItem(HomeFragment.this) != null) {
                        HomeFragment fragment = HomeFragment.this;
                        fragment.updateCardState(fragment.balanceText, fragment.issuerId,
                            HomeFragment.getSelectedCardItem(HomeFragment.this));
                        HomeFragment.this.checkAccount();
                        HomeFragment.forwardLoadData(HomeFragment.this);
                        HomeFragment.forwardRefreshUi(HomeFragment.this);
                    }
                    HomeFragment.this.accountChecked = false;
                    // The layout is hidden and its scale and translation put back to 1 and 0, so
                    // it is not still shrunk or offset when shown again.
                    HomeFragment.this.networkErrorLayout.setVisibility(View.GONE);
                    HomeFragment.this.networkErrorLayout.setScaleX(1.0f);
                    HomeFragment.this.networkErrorLayout.setScaleY(1.0f);
                    HomeFragment.this.networkErrorLayout.setTranslationX(0.0f);
                    HomeFragment.this.networkErrorLayout.setTranslationY(0.0f);
                    HomeFragment.getActivateCardImage(HomeFragment.this).setVisibility(View.VISIBLE);
                    // The gift pendant is shown and the common pendant hidden, matching the flags
                    // passed to TrafficMainActivity below.
                    BusPendentUtil.setGiftPendantShow(true);
                    BusPendentUtil.setCommonPendantShow(false);
                    FragmentActivity fragmentactivity = HomeFragment.this.getActivity();
                    // Only TrafficMainActivity keeps pendant flags; other hosts are skipped.
                    if (fragmentactivity instanceof TrafficMainActivity) {
                        ((TrafficMainActivity) fragmentactivity).setBusCloseAndPendantVisibility(false, true);
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            });
    }

    // Unfinished recharge orders are handled first; otherwise the recharge page is opened.
    public final void jumpToRecharge() {
        // While an unfinished order must be handled, the recharge page is not opened. The result
        // goes to handleOrderFailure instead.
        if (IssuerInfoUtils.isNeedHandleUnfinishedOrder(context, issuerId)) {
            showProgressDialog(progressDialog, getString(R.string.loading), false, null);
            String description = "Use queryAndHandleUnfinfishedOrders, because there is unfinished recharge order to solve , card issue is "
                + issuerId + ", from HomeFragment";
            HomeFragment fragment = this;
            cardOperateApi.queryAndHandleUnfinishedOrders(issuerId, 1, true,
                (responseCode, statusCode, orderState, resultInfo, errorInfo) -> fragment.onUnfinishedOrderHandled(responseCode,
                    statusCode, orderState, resultInfo, errorInfo), description);
            return;
        }
        Intent intent = new Intent(context, TransportationCardRechargeActivity.class);
        ActivityUtil.setPackageName(intent, context.getPackageName());
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("retry_auto", true);
        // The balance is encrypted before it is put into the intent extras.
        intent.putExtra("card_balance", CommonAegisAESManager.getInstance().encrypt(cardBalance));
        // REQUEST_CODE_RECHARGE lets the result of the recharge page be recognised when it
        // returns.
        SafeStartTransActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_RECHARGE);
    }

    public final void queryIssuerListDics() {
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        HomeFragment fragment = this;
        // The dictionary query runs on the 10010 thread pool, and its result is delivered to
        // postDeleteResult.
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "handlerFunConfigItemClickedEx",
            new QueryDicsItemTask(getContext(), "security_domain_type_issuerlist", "dm_issuerlist",
                (resultCode, result) -> fragment.postDeleteResult(resultCode, result)));
    }

    public final void doRefreshCardByIssuer(String issuer) {
        refreshCardByIssuer(issuer);
    }

    public final void dismissProgressDialog() {
        HwProgressDialogInterface progressDialog = this.progressDialog;
        // Nothing is done if no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgressDialog(this.progressDialog);
        }
    }

    /**
     * When logged in, only the login prompt is hidden; when logged out, only the account info is
     * hidden. The other layout is left as it is.
     */
    public final void hideAccountLayout() {
        if (AccountComonUtil.isLogin()) {
            View view = loginPromptLayout;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        View view = accountInfoLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the fragment only weakly so the icon manager does not keep it alive. Every callback
     * does nothing, or returns null, once the fragment is no longer valid.
     */
    public static class FuncIconListener implements HomeFuncIconManager.IHomeFuncIconListener {
        public final WeakReference<HomeFragment> fragmentWeakReference;

        public FuncIconListener(WeakReference<HomeFragment> fragmentWeakReference) {
            this.fragmentWeakReference = fragmentWeakReference;
        }

        @Override
        public Fragment getFragment() {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                return null;
            }
            return baseFragment;
        }

        @Override
        public TrafficCardListItem getCurrentCardItem() {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                return null;
            }
            return baseFragment.getCurrentCardItem();
        }

        @Override
        public void onCardFunctionClick(TrafficCardFuncConfigItem item) {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                return;
            }
            baseFragment.onFunctionItemClick(item);
        }

        @Override
        public void onDefaultFunctionClick(TrafficCardFuncConfigItem item) {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                return;
            }
            baseFragment.handleFuncItemClick(item);
        }

        @Override
        public void onSkinFunctionClick(TrafficCardFuncConfigItem item) {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                Log.i("HomeFragment", "jumpWithUrlToHap isFragmentAdded, false");
                return;
            }
            baseFragment.startFunctionActivation(item);
        }

        /**
         * The fragment counts as valid only if it is still referenced and added, and its activity
         * exists and is not finishing.
         */
        public final boolean isFragmentValid(HomeFragment baseFragment) {
            if (baseFragment == null || !baseFragment.isAdded() || baseFragment.getActivity() == null || baseFragment.getActivity().isFinishing()) {
                Log.i("HomeFragment", "FuncIconListener isFragmentAdded, false");
                return false;
            }
            return true;
        }
    }

    public static class ServiceCardCallBack implements IServiceCardCallBack {
        public final WeakReference<HomeFragment> fragmentRef;

        public ServiceCardCallBack(HomeFragment homeFragment) {
            fragmentRef = new WeakReference<>(homeFragment);
        }

        @Override
        public void onError(String info) {
            HomeFragment homeFragment = fragmentRef.get();
            if (isFragmentGone(homeFragment)) {
                LogC.info("HomeFragment", "ServiceCardCallBack callError checkNullState ");
                return;
            }
            HomeFragment.getSimpleHandler(homeFragment).sendEmptyMessage(-1);
        }

        @Override
        public void onSuccess(Object object) {
            HomeFragment homeFragment = fragmentRef.get();
            if (isFragmentGone(homeFragment)) {
                LogC.info("HomeFragment", "ServiceCardCallBack callSuccess checkNullState ");
                return;
            }
            // Success data is wrapped into a message with code 14, which SimpleHandler stores as
            // cache data before updating the card state.
            ServiceCardUtil.sendDataToHandler(object, HomeFragment.getSimpleHandler(homeFragment), 14);
        }

        /**
         * Unlike FuncIconListener.isFragmentValid, this does not check isAdded.
         */
        public final boolean isFragmentGone(HomeFragment homeFragment) {
            return (homeFragment == null || homeFragment.getActivity() == null || homeFragment.getActivity().isFinishing());
        }
    }

    public final void updateTerminalStation(String aid, String cardAid, String issuerId, CardDetailPageAdapter cardDetailPageAdapter,
        View.OnClickListener clickListener) {
        localCardViewManage.updateStationStatus(aid, cardAid, issuerId, cardDetailPageAdapter, clickListener);
        // Task 4 of multiCondition is completed only after the station status has been updated.
        multiCondition.completeTask(4);
    }

    public class MyQueryAutoRechargeCallBack implements QueryAutoRechargeCallBack {
        private MyQueryAutoRechargeCallBack() {
        }

        @Override
        public void onAutoRechargeResult(int resultCode, List<AutoRecharge> autoRechargeList) {
            LogC.info("HomeFragment", "resultCode = " + resultCode);
            if (resultCode != 0) {
                return;
            }
            // Only the first auto recharge entry is looked at. Code 65 is sent only if that entry
            // has a next deduction date; non-zero result codes and empty lists send nothing.
            if (!ListUtils.isEmpty(autoRechargeList)) {
                LogC.info("HomeFragment", "autoRechargeList size is " + autoRechargeList.size());
                AutoRecharge autoRecharge = autoRechargeList.get(0);
                if ((autoRecharge != null) && StringUtil.isNotEmpty(autoRecharge.getNextDeductionDate())) {
                    HomeFragment.getSimpleHandler(HomeFragment.this).sendEmptyMessage(65);
                }
            }
        }
    }

    // Helpers that the fragment's own call sites name, each built on the fragment's existing logic.

    public final void handleAsyncResult(Object result) {
        // Message 23 carries the latest queried data; it replaces the cached data.
        cacheData = result;
    }

    public static void forwardShowTransactions(HomeFragment fragment, String cardNo, String issuer,
            List<Transactions> list) {
        fragment.queryLocalRecord(issuer, cardNo, list == null ? new ArrayList<>() : list);
    }

    public static String getCityCode(HomeFragment fragment) {
        return fragment.issuerId;
    }

    public final void showTransactions(String queryIssuerId, String defaultServiceName, List<Transactions> list) {
        LogC.info("HomeFragment", "showTransactions " + queryIssuerId + ", " + defaultServiceName);
        this.transactions = list == null ? new ArrayList<>() : list;
        queryLocalRecord(queryIssuerId, BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), queryIssuerId),
                this.transactions);
    }

    public final void showRecords(String recordIssuer, Set<TransactionRecordItem> recordSet, List<Transactions> list) {
        LogC.info("HomeFragment", "showRecords " + recordIssuer);
        handleTransRecord(list == null ? new ArrayList<>() : list, recordSet);
    }

    public final void mergeAndShowRecords(List<Transactions> list, Set<TransactionRecordItem> recordSet) {
        handleTransRecord(list == null ? new ArrayList<>() : list, recordSet);
    }

    public final void mergeTransactionRecords(List<Transactions> list, List<RecordInfo> records, String issuer,
            String cardNumber) {
        mergeRecords(list, records, issuer, cardNumber);
    }

    public final void showNolEntry() {
        refreshNolCardsIfSupported();
    }

    public final void handleCardType(int type) {
        updateCardType(type);
    }

    public final void updateCardType(int type) {
        // Type 1 cards (activated on this device) keep the action buttons; the others hide the balance.
        if (balanceLayout != null) {
            balanceLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        }
        refreshActionButtons();
    }

    public final void resetHomeViews() {
        hideAccountLayout();
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    public final void loadCardByIssuer(String picUrl) {
        this.activityUrl = picUrl;
        loadImgGiftWindow();
    }

    public final void handleRechargeOrRetry() {
        if (currentCardItem != null) {
            jumpToRecharge();
        } else {
            refreshCardList();
        }
    }

    public final void handlePostpaidCardNotice(String noticeIssuerId) {
        LogC.info("HomeFragment", "handlePostpaidCardNotice " + noticeIssuerId);
        showUnlockOverLimitDialog();
    }

    public final void showDefaultErrorDialog() {
        showTipDialog(getString(R.string.nfc_card_list_error_unknown));
    }

    public final String getExtraBalanceInfo(List<Map<String, String>> balanceInfo) {
        // Entries after the main balance are joined as "name:value" pairs.
        if (ListUtils.isEmpty(balanceInfo) || balanceInfo.size() < 2) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> entry : balanceInfo.subList(1, balanceInfo.size())) {
            for (Map.Entry<String, String> e : entry.entrySet()) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(e.getKey()).append(':').append(e.getValue());
            }
        }
        return sb.toString();
    }

    public final void showBalance(String balance, TrafficCardListItem cardItem, String extraBalanceInfo) {
        this.balanceText = balance;
        if (balanceTextView != null) {
            balanceTextView.setText(TextUtils.isEmpty(extraBalanceInfo) ? balance : balance + " " + extraBalanceInfo);
        }
        if (balanceLayout != null) {
            balanceLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showEmptyBalance() {
        this.balanceText = "";
        if (balanceTextView != null) {
            balanceTextView.setText("");
        }
    }

    public final boolean canDeleteCard() {
        return currentCardItem != null && NetworkUtil.isNetworkAvailable(getContext());
    }

    public final void resetCardViews() {
        clearTransRecords();
        showEmptyBalance();
    }

    public final void showCardPager() {
        showCardListView();
        updateCardPager();
    }

    public final void setCardListVisible(boolean visible) {
        if (cardScrollView != null) {
            cardScrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void showNoPrePayCardView(String cardIssuerId, String status, String balanceInfo,
            CardDetailPageAdapter adapter, View.OnClickListener listener) {
        showCardDetail(cardIssuerId, status, balanceInfo, adapter, listener);
    }

    public final void showCardDetail(String cardIssuerId, String status, String detailCardId,
            CardDetailPageAdapter adapter, View.OnClickListener listener) {
        if (adapter == null) {
            return;
        }
        adapter.clickListener = listener;
        adapter.statusText = status;
        adapter.cardId = detailCardId;
        adapter.notifyDataSetChanged();
    }

    public final void showCardDetail(int index, TrafficCardListItem item) {
        setCurrentPage(index);
        refreshCurrentPage(item);
    }

    public final void initTransportService(String serviceIssuerId) {
        refreshServiceCard(serviceIssuerId);
    }

    public final void showCardsByResult(String resultCardId, int currentPage, int indexPage, int forceRefresh) {
        this.cardId = resultCardId;
        this.pageIndex = indexPage;
        setCurrentPage(currentPage);
        if (forceRefresh != 0) {
            refreshCurrentCard();
        }
    }

    public final void refreshHomeView() {
        refreshPage(false);
    }

    public final void prepareHomeView() {
        showLoadingAndRefresh();
    }

    public final void queryNolCardStatus(String nolCardIssuerId) {
        updateNolCardStatus(nolCardIssuerId);
    }

    public static void setDialogConfirmed(HomeFragment fragment, boolean confirmed) {
        fragment.operationAllowed = confirmed;
    }

    public final void loadCardData(boolean isResume) {
        reloadCardData(false, isResume);
    }

    public final void updateAppInfo() {
        if (cardInfo != null && cardInfo.getIssuerInfo() != null) {
            this.issuerInfo = cardInfo.getIssuerInfo();
        }
    }

    public final void updateCardHeader() {
        // The name line of the card shown; refreshCardHeader also switches to the no-card layout.
        if (currentCardItem != null) {
            cardNameText.setText(IssuerInfoUtils.getCardName(getContext(), currentCardItem.getIssueId()));
        }
    }

    public final void bindCardDisplay(TrafficCardInfo info, HwAdvancedCardView cardView, ImageView cardImage,
            TextView cardNameView, Button functionButton, View container) {
        if (info == null) {
            return;
        }
        if (cardNameView != null && currentCardItem != null) {
            cardNameView.setText(currentCardItem.getCardName());
        }
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        if (functionButton != null) {
            functionButton.setVisibility(View.VISIBLE);
        }
    }

    public final void updateActivateCardLayout() {
        if (activateCardLayout != null) {
            activateCardLayout.setVisibility(ListUtils.isEmpty(allCardItems2) ? View.GONE : View.VISIBLE);
        }
    }

    public final void queryRecordForRentCard() {
        queryRecordForNormalCard();
    }

    public final void markRentQueryDone() {
        if (pageCondition != null) {
            pageCondition.notifyCondition(1);
        }
    }

    public final void refreshCardBalance(TrafficCardListItem item) {
        showCardBalance(item);
    }

    public final void queryOfflineCardBalance() {
        queryOfflineCardInfo(offlineCardInfoCallback);
    }

    public final void updateCardPageView(TrafficCardListItem item) {
        showCardStatus(item);
        updateActionButton(item);
    }

    public final void queryCardNotice(String noticeIssuerId) {
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi.queryCardNotice(noticeIssuerId, "4", this);
        }
    }

    public final void queryRentOrders() {
        updateRentRecharge(issuerId);
    }

    public final void queryMandateSwitchInfo(String mandateIssuerId) {
        updateAutoRechargeState();
    }

    public final void handleCardCheckResult(String availableCardId) {
        LogC.info("HomeFragment", "handleCardCheckResult " + availableCardId);
        checkCardState();
    }

    public final void initTransactionRecordView() {
        if (transactionRecordLayout != null) {
            transactionRecordLayout.setVisibility(showRecords ? View.VISIBLE : View.GONE);
        }
    }

    public final void clearCardDisplay() {
        showEmptyBalance();
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    public final void showBrokenCardDeleteDialog(String errorMsg) {
        DialogUtil.showDialog(getActivity(), errorMsg, null, getString(R.string.nfc_cancel),
                getString(R.string.nfc_ok), null, (dialog, which) -> onDeleteConfirmClick(dialog, which));
    }

    public final boolean isDeviceCardBlocked(TrafficCardListItem item) {
        return item != null && cardBlocked && TextUtils.equals(item.getCardNumber(), cardNo);
    }

    public final void prepareCardView(TrafficCardListItem item) {
        localCardViewManage.setCardItem(item);
        updateIssuerInfo(item);
    }

    public final void showActivatedCard(TrafficCardListItem item) {
        showCardBalance(item);
        updateCardPageView(item);
        queryTrafficCardInfo(item.getIssueId());
        runWithCardCheck(item);
    }

    public final void openCardItem(TrafficCardListItem item) {
        showLocalCardLayout(item);
    }

    public final void queryRentTransactions(String accountId) {
        LogC.info("HomeFragment", "queryRentTransactions");
        queryRecordForNormalCard();
    }

    public final boolean isGuideAllowed() {
        return isNeedUserGuide();
    }

    public final boolean isNeedUserGuide() {
        return isAdded() && presenter != null && !ListUtils.isEmpty(allCardItems);
    }

    public final void openDefaultRecordPage() {
        openTradeRecord();
    }

    public final void refreshCardsOnResume() {
        reloadCardData(false, true);
    }

    public final void resetCardSelection() {
        this.selectedPosition = 0;
        this.autoSelect = true;
    }

    public final void updateIssuerState(String stateIssuerId) {
        this.lastIssuerId = stateIssuerId;
    }

    public final void onTransactionClicked(TransactionRecordItem item) {
        LogC.info("HomeFragment", "onTransactionClicked");
        openTransactionInfo();
    }

    public final double getMinThreshold(String thresholdConfig) {
        // The config is the lowest allowed threshold in yuan; without a usable config any threshold
        // above 0 is allowed, so a product with no threshold (0) falls back.
        try {
            return TextUtils.isEmpty(thresholdConfig) ? Double.MIN_VALUE : Double.parseDouble(thresholdConfig.trim());
        } catch (NumberFormatException e) {
            return Double.MIN_VALUE;
        }
    }

    public final void handleDeviceSecure(String secureIssuerId) {
        LogC.info("HomeFragment", "handleDeviceSecure " + secureIssuerId);
        activateTaCard(getCardNo(), false);
    }

    public static void forwardApplyText(HomeFragment fragment, String applyCardNo) {
        fragment.activateTaCard(applyCardNo, false);
    }

    public final void onCardInfoUrlLoaded(String url) {
        dismissProgressDialog(progressDialog);
        if (!TextUtils.isEmpty(url)) {
            QueryDicUtil.openCardInfoPage(getContext(), url, cardInfo);
        }
    }

    public final void refreshUnfinishedOrders() {
        showUnfinishedOrderAndNotice();
    }

    public final void refreshCardState() {
        refreshCurrentCard();
    }

    public final void showRestrictedModeDialog() {
        showTipDialog(getString(R.string.transportation_restricted_mode_tips));
    }

    public final void refreshCardViews() {
        refreshCardAdapters();
    }

    public final void loadSourceData() {
        handleSourceData();
    }

    public final void onIssuerInfoLoaded() {
        if (issuerInfo != null) {
            updateDeleteSupport(cardInfo);
        }
    }

    public final int getCardLimitValue(String limitCardId) {
        return CardControlUtil.isSwitchEnabled(limitCardId) ? longLimit : shortLimit;
    }

    public final boolean shouldHideNotice(List<CardNotice> notices) {
        return ListUtils.isEmpty(notices) || TextUtils.isEmpty(notices.get(0).getContent());
    }

    public final void refreshBannerState() {
        updateBannerVisibility();
    }

    public final int computeResultCode(int retCode, int orderStatus) {
        // A successful call still fails when the order itself did not complete.
        return retCode != 0 ? retCode : orderStatus;
    }

    public final void onUnlockOverLimitConfirm(DialogInterface dialog, int which) {
        handleOverLimitLock();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onWithdrawConfirmClick(DialogInterface dialog, int which) {
        deleteCard();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onActivateOverLimitConfirm(DialogInterface dialog, int which) {
        startActivateCard();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void prepareBannerView() {
        if (cardBanner != null) {
            cardBanner.setVisibility(showBanner ? View.VISIBLE : View.GONE);
        }
    }

    public final void handleSelectedCardDialogConfirm() {
        startActivateCard();
    }

    public static void setCardNoCache(HomeFragment fragment, String imageUrl) {
        fragment.bannerImageUrl = imageUrl;
    }

    public final boolean isExcludedCard(TrafficCardListItem item) {
        return item == null || !item.isShowCard();
    }

    public final void refreshDeviceLayout() {
        updateMarginLayout();
    }

    public final void updateAccountState(Boolean checked) {
        if (Boolean.TRUE.equals(checked)) {
            checkAccountState();
        }
    }

    public final void setPendingCardId(String openUrl) {
        this.pendingCardId = openUrl;
    }

    public final void setPendingCardStatus(String openUrl) {
        this.activityUrl = openUrl;
    }

    public final void onCardQueryError(int messageCode, int resultCode, ErrorInfo data) {
        LogC.info("HomeFragment", "quiet card delete, code " + messageCode + ", result " + resultCode);
        refreshCardList();
    }

    public final void doCardCheck() {
        checkCardState();
    }

    public final void onRideScopeClick(LinearLayout rideScopeLayout, View view) {
        openUri(Uri.parse(moreRecordUrl == null ? "" : moreRecordUrl));
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void handleNoTransAmount() {
        showTrafficPendant(false, false);
    }

    public final void refreshCardById(String refreshCardId) {
        refreshCardInfo(refreshCardId, balanceText);
    }

    public final void hideUnsupportedItem(TrafficCardListItem card) {
        card.setShowCard(false);
    }

    public final void confirmDeleteCard() {
        deleteCurrentCard();
    }

    public final void onErrorRecoveryClick(View view) {
        onOneKeyRecoveryClick(view);
    }

    public final void refreshPageState() {
        updateBannerVisibility();
        // The action buttons belong to a shown card; with no card yet there are none to refresh.
        if (currentCardItem != null) {
            refreshActionButtons();
        }
    }

    public final void buildPopContent(TrafficCardListItem item, TextView txt, HwBubbleLayout gui,
            CustomPopWindow window, int index) {
        String content = item == null ? "" : item.getCardName();
        UIUtil.runOnUiThread(() -> txt.setText(content));
    }

    public final void showDeleteCardTip() {
        showRemoveTrafficCardDialog();
    }

    public final void syncCardLists() {
        refreshDisplayLists();
        notifyDataChange();
    }

    public final void showRecordList(List<TrafficCardListItem> items) {
        this.cloudCardList = new ArrayList<>(items);
        notifyAdapterChanged();
    }

    public final void loadCardRecords() {
        loadTransactions(currentCardIndex, transactions);
    }

    public final void applySpannableText(SpannableString text) {
        showErrorDialog2(text);
    }

    public static void updateCardState(HomeFragment fragment, String stateCardNo) {
        LogC.info("HomeFragment", "updateCardState from cached data");
        fragment.updateCardState(fragment.balanceText, fragment.issuerId, fragment.currentCardItem);
    }

    public final void refreshCardDetail(int resultCode) {
        LogC.info("HomeFragment", "set default card result: " + resultCode);
        UIUtil.runOnUiThread(() -> refreshCurrentCard());
    }

    public final void openCardDetailPage(TrafficCardListItem item) {
        String url = NFCPreferences.getInstance(getContext()).getString("cardDetail_url", "");
        if (TextUtils.isEmpty(url)) {
            showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
            GetDicUtil.queryDicItem("transport_card_general_config", "card_info_url", value -> sendIssuerMessage(value));
        } else {
            QueryDicUtil.openCardDetailUrl(getContext(), url, this.currentCardInfo);
        }
    }

    public final void updateCardListVisibility() {
        setCardListVisible(!ListUtils.isEmpty(cardList));
    }

    public final void onDialogCloseClick(View view) {
        if (rideSuccessDialog != null && rideSuccessDialog.isShowing()) {
            rideSuccessDialog.dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void onDialogConfirmClick(DialogInterface dialog, int which) {
        // Confirming the free-card dialog activates the selected free card.
        dialog.dismiss();
        startActivateCard();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onConfirmDialogClick(DialogInterface dialog, int which) {
        runDealAction(currentCardItem);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void showDeleteCardDialog() {
        dismissProgressDialog(progressDialog);
        DialogUtil.showDialog(getActivity(), getString(R.string.remove_traffic_card_tip_title), null,
                getString(R.string.nfc_cancel), getString(R.string.nfc_ok), null,
                (dialog, which) -> onDeleteConfirmClick(dialog, which));
    }

    public final void initNetworkView() {
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(NetworkUtil.isNetworkAvailable(getContext()) ? View.GONE : View.VISIBLE);
        }
    }

    public final void initExtraViews() {
        // The card page's own views (pager, banner, records, FAQ) are bound here.
        bindViews();
        if (moreView != null) {
            moreView.setVisibility(View.GONE);
        }
    }

    public final void checkAllQueryFinished() {
        // Every finished query (notices, unfinished orders) completes the loading condition's task.
        if (loadingCondition != null) {
            loadingCondition.completeTask(LOCK_QUERY);
        }
    }

    public final void onActivityDialogDismissed() {
        this.activityDialog = null;
    }

    public static void forwardLoadData(HomeFragment fragment) {
        fragment.initData();
    }

    public static void forwardRefreshUi(HomeFragment fragment) {
        fragment.refreshPageState();
    }

    public final void refreshCardByIssuer(String issuer) {
        this.issuerId = issuer;
        refreshCurrentCard();
    }

    /**
     * Consumes every touch, so the view it is set on never reacts to taps or swipes itself.
     */
    public static class NoSlideOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    }

    public static class SimpleHandler extends WeakHandler<HomeFragment> {
        public SimpleHandler(HomeFragment home, Looper looper) {
            super(home, looper);
        }

        @Override
        public void onMessage(HomeFragment home, @NonNull Message msg) {
            switch (msg.what) {
                case 14:
                    home.cacheData = msg.obj;
                    HomeFragment.updateCardState(home, home.getCardNo());
                    break;
                case 17:
                    HomeFragment.callDismissLoadingView(home);
                    home.showNetworkStatus();
                    break;
                case 19:
                    home.handleQueryCardListSuccess(msg.arg1);
                    break;
                case 23:
                    HomeFragment.accessHandleAsyncResult(home, msg.obj);
                    HomeFragment.forwardShowTransactions(home, home.getCardNo(),
                        HomeFragment.getCityCode(home), null);
                    break;
                case 25:
                    HomeFragment.getProgressDialog(home).show();
                    // The progress dialog is shown and the selected card number is replaced with
                    // the server error text.
                    home.selectedCardNo = (home.getResources().getString(
                        ResourceUtil.getStringId(HomeFragment.getOwnerContext(home), "bankcard_pos_server_error")));
                    break;
                case 54:
                    home.jumpWithUrl((TrafficCardFuncConfigItem) msg.obj);
                    break;
                case 30:
                    home.setFaqList((List<FAQItem>) msg.obj);
                    break;
                case 31:
                    home.contentView.setVisibility(View.VISIBLE);
                    HomeFragment.getCloudCardAdapter(home).notifyDataSetChanged();
                    break;
                case 32:
                    HomeFragment.getCardListView(home).setVisibility(View.VISIBLE);
                    HomeFragment.getOtherDeviceCardAdapter(home).notifyDataSetChanged();
                    break;
                default:
                    // Any code without its own case, such as the -1 sent on a service card error,
                    // goes to forwardHandleMessage.
                    home.dispatchHandlerMessage(msg);
            }
            // forwardProcessMessage runs after every message, including those already handled by a
            // case above.
            home.dispatchMessage(msg);
        }
    }

    public static class QueryRecordsCallback implements QueryRecordsListCallback {
        public String cardNumber;

        public String issuerName;

        public List<Transactions> transactions;

        public final WeakReference<HomeFragment> fragmentRef;

        public QueryRecordsCallback(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onRecordsListResult(final int resultCode, final int totalCount, final List<RecordInfo> recordsList,
            final List<Transactions> transactionsList) {
            final HomeFragment fragment = fragmentRef.get();
            // A late result is dropped if the fragment was collected or its activity is gone or
            // finishing.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                LogC.e("HomeFragment", "QueryRecordsCallback fragment or activity is null | finish");
                return;
            }
            QueryRecordsCallback callback = this;
            // The records are handed to the 10010 thread pool, so updateRecords does not run on
            // the main thread.
            ThreadPoolFactory.executeByType(10010, "HomeFragment", "queryRecordsListCallback",
                (WalletRunnable) () -> callback.updateRecords(fragment, resultCode, totalCount, recordsList));
        }

        public final void updateRecords(HomeFragment fragment, int resultCode, int totalCount, List recordsList) {
            // The card number, issuer name and transactions passed here are whatever the setters
            // stored before the result arrived. They are null if the setters were never called.
            HomeFragment.accessOnRecordsQueried(fragment, resultCode, totalCount, recordsList, cardNumber, issuerName, transactions);
        }

        public void setIssuerName(String name) {
            this.issuerName = name;
        }

        public void setCardNumber(String finalCardNo) {
            this.cardNumber = finalCardNo;
        }

        public void setTransactions(List<Transactions> listTran) {
            this.transactions = listTran;
        }
    }

    // Raises the shown balance step by step until it reaches the target balance.
    public static class AddBalanceHandler extends WeakHandler<HomeFragment> {
        public AddBalanceHandler(HomeFragment home, Looper looper) {
            super(home, looper);
        }

        @Override
        public void onMessage(HomeFragment home, @NonNull Message msg) {
            // Each message adds 0.04 to the running value and shows it until it reaches the
            // target. Going from 1.00 to 1.10 shows 1.04 and 1.08. The next step gives 1.12, which
            // is at or above 1.10, so the target itself is shown and the count never overshoots.
            if (msg.what == 50) {
                home.selectedBalance = TransportMoneyUtil.getInstance().add(home.selectedBalance, "0.04");
                if (!TransportMoneyUtil.getInstance().isGreaterOrEqual(home.selectedBalance, home.balanceText)) {
                    HomeFragment.getLocalCardViewManager(home).setBalanceText(home.selectedBalance,
                        HomeFragment.getCurrencyBean(home));
                    // Only this branch schedules another step, so the chain stops once the target
                    // is reached. Each step is posted 1 ms later on this handler's looper.
                    HomeFragment.getAddBalanceHandler(home).sendEmptyMessageDelayed(50, 1L);
                } else {
                    HomeFragment.getLocalCardViewManager(home).setBalanceText(home.balanceText,
                        HomeFragment.getCurrencyBean(home));
                }
            }
        }
    }

    /**
     * Only the card_face_change action is acted on; other actions are only logged.
     */
    public class CardFaceChangeReceiver extends BroadcastReceiver {
        private CardFaceChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            boolean isTransferOutIng = NFCPreferences.getInstance(context).getBoolean("isTransferOutIng", false);
            LogC.info("HomeFragment", "CardFaceChangeReceiver, action:" + action + " isTransferOutIng:" + isTransferOutIng);
            if ("card_face_change".equals(action)) {
                // Card face changes are ignored while a transfer out is in progress.
                if (isTransferOutIng) {
                    return;
                }
                List<TrafficCardListItem> sortedCards = new ArrayList<>();
                List<TrafficCardListItem> userCacheCards = new ArrayList<>();
                // Without a presenter both lists stay empty, so the counts only match when the
                // fragment also holds no cards.
                if (HomeFragment.this.presenter != null) {
                    sortedCards = HomeFragment.this.presenter.getSortedCards();
                    userCacheCards = HomeFragment.this.presenter.getUserCacheCards();
                }
                // When neither card count has changed, only the card faces are swapped in place.
                // Any change in count falls back to a full initData.
                if ((sortedCards.size() == HomeFragment.this.allCardItems.size())
                    && (userCacheCards.size() == HomeFragment.getCachedLocalList(HomeFragment.this).size())) {
                    // The old primary items must be removed before setPrimaryCardList replaces
                    // them. Removing afterwards would drop the new items instead and leave the old
                    // ones in the display list.
                    HomeFragment.getCardList(HomeFragment.this).removeAll(HomeFragment.this.allCardItems);
                    LogC.info("HomeFragment", "CardFaceChangeReceiver, card size not change");
                    HomeFragment.setAllCardItems(HomeFragment.this, sortedCards);
                    // The new primary items go back at the front, ahead of the other items that
                    // were left in place.
                    HomeFragment.getCardList(HomeFragment.this).addAll(0, HomeFragment.this.allCardItems);
                    HomeFragment.this.cardDetailAdapter.notifyDataSetChanged();
                } else {
                    LogC.info("HomeFragment", "CardFaceChangeReceiver, card size change");
                    HomeFragment.this.initData();
                }
            }
        }
    }

    public class TransferDialogListener implements DialogUtils.OnDialogListener {
        private TransferDialogListener() {
        }

        @Override
        public void onConfirm() {
            // The dialog is dismissed before either branch runs.
            HomeFragment.accessCustomAlertDialog(HomeFragment.this).dismiss();
            // The remove card guide is shown only on page 2, with a transit card id that
            // StringUtil.isEmpty(…, true) does not reject, and a card type other than 5. Every
            // other case deletes the card.
            if ((HomeFragment.this.deleteMode == 2)
                && !StringUtil.isEmpty(HomeFragment.this.thirdDeleteGuideUrl, true)
                && HomeFragment.this.issuerInfo.getCardType() != 5) {
                BusCardCommonUtil.showRemoveCardGuide(HomeFragment.getOwnerContext(HomeFragment.this),
                    HomeFragment.this.appInfo, HomeFragment.this.thirdDeleteGuideUrl,
                    HomeFragment.this.getCardNo(), HomeFragment.this.balanceText);
            } else {
                HomeFragment.this.deleteCard();
            }
        }

        @Override
        public void onCancel() {
            HomeFragment.accessCustomAlertDialog(HomeFragment.this).dismiss();
        }

        @Override
        public void onKeyBack() {
        }
    }

    public class GetTrafficCardListRunnable implements Runnable {
        private GetTrafficCardListRunnable() {
        }

        @Override
        public void run() {
            HomeFragment fragment = HomeFragment.this;
            // The card data is reloaded with false as the first argument, and auto select follows
            // the fragment's current flag.
            fragment.reloadCardData(false, HomeFragment.isAutoSelect(fragment));
        }
    }
    }
