/*
 * Shows the result of opening, transferring in, upgrading or recharging a transit card, and runs
 * the follow-up actions from that screen. onCreate copies the intent extras into fields. It then
 * either draws the result at once through showResult, or shows a loading dialog and resolves error
 * texts, which return as HandlerMonitor messages. The failure path chains updateFailedView, a
 * card-info query answered in onTrafficCardInfo, and a background order query that posts a refund
 * or cancel-free-card message. Retries go through retry and the order callbacks, which rewrite
 * oprType, needRetry, failDesc and failReason before showResult redraws. Confirm, back and the
 * awards icon each install dialogCallback, which handleConfirmClick runs directly or after setting
 * the default card in onSetDefault.
 */
package com.huawei.nfc.carrera.ui.bus.exception;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.SpErrorCodeManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.QueryAppCodeSAOperator;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperaFailOperator;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperateFailItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardRechargeFailItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.swipe.station.SyncStationInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.CancelFreeCardClickSpan;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.ClickTelSpan;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.util.IntelligentCardLocationUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.util.RefundClickSpan;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessRechargeErrorStringUtil;
import com.huawei.nfc.carrera.ui.webview.BindCardSuccessDialogActivity;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.TrafficCardBaseDistinctUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.EventUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.common.CommonMarketingViewManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.OpenCardEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.HomeModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCustomerSvcMenuManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CloudCardRetryUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.EntrustSwipeRechargeServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PopToast;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WeakHandler;
import com.huawei.wallet.transportationcard.function.activities.task.QuerySupportBonusRunnable;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.SwipeGiftCardDataManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QuerySupportBonusResponse;
import com.huawei.wallet.transportationcard.function.nol.callback.RetryBuyTicketCallBack;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.WalletBaseCloudRes;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.LogUploadResponseManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the callback for card-info queries, issue and unfinished-order retries,
 * lock release and set-default calls. All of those results land in this one instance and change
 * its shared public fields, which the drawing methods read afterwards.
 */
public class ShowBindBusResultActivity extends BusBaseActivity implements QueryTrafficCardInfoCallback,
	QueryAndHandleUnfinishedOrderCallback, IssueTrafficCardCallback, RefundClickSpan.OnPositiveClickListenter,
	CancelFreeCardClickSpan.OnPositiveClickListenter, ScheduleUtil.ReleaseLockCallback, SetCardDefaultCallback,
	View.OnClickListener
{
    /**
     * One dialog is created in onCreate and reused by every show and dismiss call in this class. A
     * dismiss anywhere hides whichever loading or retrying text was shown last.
     */
    private HwProgressDialogInterface progressDialog;

    public static final String TAG = "ShowBindBusResultActivity";

    /**
     * The following codes are msg.what values for HandlerMonitor. updateOtherView posts this one
     * when hasOnekeyRecovery is 1, and the handler calls showOneKeyRecovery for it.
     */
    public static final int ONE_KEY_RECOVERY_MSG = 1003;

    /**
     * onLockReleased posts this only when the release failed. The handler then calls
     * lockHasReleased, which may start the unfinished-order retry again.
     */
    public static final int LOCK_RELEASED_MSG = 1004;

    /**
     * msg.obj carries a TrafficErrorInfo. The handler replaces trafficErrorInfo with it and
     * redraws the failure view through updateResultView.
     */
    public static final int ERROR_INFO_MSG = 1005;

    /**
     * Sent after the background order query, and also unconditionally by handleNormalOrderStatus.
     * showRefundEntry dismisses the loading dialog before it decides whether to add the entry.
     */
    public static final int REFUND_ENTRY_MSG = 1006;

    /**
     * Sent instead of REFUND_ENTRY_MSG when entranceType is 27 and no refund-like order status was
     * found. It leads to the cancel-free-card link.
     */
    public static final int CANCEL_FREE_CARD_ENTRY_MSG = 1007;

    /**
     * Used by jumpToSetDefaultCard and by the settings jump in onLicenseSpanClick.
     * onActivityResult rebuilds the default-card area when either of them returns.
     */
    public static final int REQUEST_SET_DEFAULT_CARD = 20001;

    /**
     * Matches the first run of three or more digits. For example, "call 12345 now" yields "12345",
     * while "wait 12 hours" finds nothing because 12 has only two digits.
     */
    public static final Pattern TEL_PATTERN = Pattern.compile("[0-9]{3,}");

    /**
     * finish() compares fromType with these three values: any of them makes it report RESULT_OK
     * even when a retry is still pending. updateFailedView also stores them in stageType.
     */
    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    /**
     * Service-card ids that choose which content the open-success banner and the transfer-in
     * banner request.
     */
    public static final String OPEN_SUCCESS_BANNER_ID = "traffic_open_success_banner";

    public static final String TRANSFER_IN_BANNER_ID = "traffic_transferin_banner";

    /**
     * Day count put into error and refund texts. handleTrafficCardInfo takes the card's refund
     * day, or resets this to "1" when that value is blank. updateOneKeyRecoveryHint parses it as a
     * number with 1 as the fallback.
     */
    public String refundDay = "1";

    /**
     * Inserted into error texts. Unlike refundDay, it is overwritten only when the card info has a
     * non-blank contact day, so "5" stays otherwise.
     */
    public String contactDay = "5";

    /**
     * Title of the result screen, read from the extras. The success branches of the retry
     * callbacks replace it with the success string.
     */
    public String failDesc;

    /**
     * Body text of a failure. canShowRefundOrCancel and adjustRefundTexts compare it by exact text
     * with string resources, so any change to it affects which entries appear.
     */
    public String failReason;

    /**
     * Recharge order id from the extras. When it is empty, saveRechargeErrorReasonIfNeeded stores
     * nothing.
     */
    public String orderId;

    /**
     * Decides whether the primary button retries or leaves. updateOtherView can override it from
     * the error's button type, where "2" means retry, and any successful retry callback clears it.
     */
    public boolean needRetry;

    /**
     * A value of 0 means the operation succeeded and showResult draws the success branch; any
     * other value draws the failure view. The retry callbacks set it to 0 when the card turns out
     * to be fine.
     */
    public int oprType;

    /**
     * When true, addRefundEntry shows nothing. handleNormalOrderStatus recomputes it from the
     * first order's status after a non-open-card query.
     */
    public boolean unShowRefundEntry;

    /**
     * Issuer record read in initParams. It may be null, and then the card name and aid come only
     * from the extras.
     */
    public IssuerInfoItem issuerInfoItem;

    /**
     * Created lazily by updateResultButtonManager, or replaced with a fresh instance in
     * updateOtherView. It wires the primary button to the retry or finish actions for this issuer
     * and entrance.
     */
    public ResultButtonManager resultButtonManager;

    /**
     * Carries work from background threads and callbacks back to the activity. It is static and
     * reaches the activity only through the WeakHandler base, so each case gets the activity as a
     * parameter.
     */
    public static class HandlerMonitor extends WeakHandler<ShowBindBusResultActivity>
    {
        public HandlerMonitor(ShowBindBusResultActivity activity)
        {
            super(activity);
        }

        @Override
        public void onMessage(ShowBindBusResultActivity activity, @NonNull Message msg)
        {
            // A message that arrives after finish() has been called is dropped, so a closing
            // screen never has its views changed or a retry started.
            if (activity.isFinishing())
            {
                LogC.k("ShowBindBusResultActivity", "handleMessage, isFinishing, ignore it.");
                return;
            }

            switch (msg.what)
            {
                case ONE_KEY_RECOVERY_MSG:
                    LogC.k("ShowBindBusResultActivity", "handleMessage, show one key recovery button.");
                    activity.showOneKeyRecovery();
                    break;
                case LOCK_RELEASED_MSG:
                    LogC.k("ShowBindBusResultActivity", "lockHasReleased ");
                    activity.lockHasReleased();
                    break;
                case ERROR_INFO_MSG:
                    // A later message replaces an earlier error. updateResultView calls
                    // showResult(0), so a redraw caused by this message reports "0" as the OOBE
                    // result.
                    activity.trafficErrorInfo = (TrafficErrorInfo)msg.obj;
                    activity.updateResultView();
                    break;
                case REFUND_ENTRY_MSG:
                    activity.showRefundEntry();
                    break;
                case CANCEL_FREE_CARD_ENTRY_MSG:
                    activity.updateCancelFreeCardEntry();
                    break;
                // 开卡成功奖励信息
                case 1896:
                    activity.handleAwardsMessage(msg);
                    break;
                // 开卡成功奖励图标加载完成
                case 1897:
                    LogC.k("ShowBindBusResultActivity", "handleMessage, OPEN_CARD_SUCC_LOAD_AWARDS_ICON.");
                    String bitmapStr = (String)msg.obj;
                    // The icon string goes into the marketing view only when the manager exists
                    // and the string is not empty. awardsLoaded is set in every case.
                    if (activity.isMarketingReady(bitmapStr))
                    {
                        activity.marketingViewManager.loadAwardsIcon(activity.context, bitmapStr);
                        activity.marketingViewManager.refreshView();
                    }
                    // The flag lets updateOpenCardSuccessView show the icon later, when the
                    // success view is built after this message.
                    activity.awardsLoaded = true;
                    // If the open-card success view is already on screen, the icon appears now. In
                    // every other case it stays hidden.
                    if (activity.awardsInfo != null && activity.oprType == 0 && activity.openCard)
                    {
                        activity.awardsIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                // 开卡成功获取华为币
                case 1898:
                    LogC.k("ShowBindBusResultActivity", "handleMessage, OPEN_CARD_SUCC_GET_HUAWEI_COIN.");
                    activity.jumpToHuaweiCoinDialog((String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Banner under the open-success result. getOpenBannerData makes it visible, and loadBannerData
     * fills it through entrustServiceCard.
     */
    public CardBanner resultBanner;

    /**
     * Banner for transfer-in success. getTransInSuccessBanner makes it visible and loads it, and
     * onConfigurationChanged passes new configurations to it.
     */
    public CardBanner transferInBanner;

    /**
     * Created and initialised in onCreate. handleAwardsMessage and the icon message both draw the
     * open-card awards into it.
     */
    public CommonMarketingViewManager marketingViewManager;

    /**
     * Set by the awards message, with null meaning no awards. The icon that leads to
     * onAwardsIconClick becomes visible only while this is non-null.
     */
    public LogUploadOpenCardSuccAwardsInfo awardsInfo;

    /**
     * Error texts for a failure: null until handleErrorInfo, the background query or a retry
     * callback delivers them. updateFailedView, setTextDescAndReason and the refund entries all
     * branch on null.
     */
    public TrafficErrorInfo trafficErrorInfo;

    /**
     * Set to this activity in onCreate and passed wherever a Context is needed, including to
     * background tasks.
     */
    public Context context;

    public boolean awardsLoaded;

    /**
     * Main result button. Its click goes to onClick here, and updateOtherView hands it to a
     * ResultButtonManager on failure.
     */
    public HwButton primaryBtn;

    public HwButton oobeEndBtn;

    // 子入口：Oobe流程,默认不展示
    public HwColumnLinearLayout oobeEndColumn;

    // 子入口：Oobe流程,默认不展示
    public TextView oobeFailedTips;

    /**
     * 入口点
     */
    public int entranceType;

    /**
     * Caller type from the extras, defaulting to 0. A value of 8 marks the OOBE card-move flow, 1
     * to 3 change finish and back handling, and 6 or 7 send a recharge retry down the ticket path.
     */
    public int fromType;

    /**
     * Only sent in setReportData. It may be null when the extra is missing.
     */
    public String channel = "";

    /**
     * True when the operation was issuing a card rather than recharging one. It chooses error
     * tables, retry modes and the refund business type: 1 for an open card, 2 for a recharge.
     */
    public boolean openCard;

    public ImageView awardsIcon;

    /**
     * Filled by onSupportBonusResult and passed to the main screen by jumpToTrafficMain. It stays
     * null when the bonus query is skipped or gives no code.
     */
    public String quietCardActivityCode;

    public HwColumnLinearLayout onekeyRecoveryLayout;

    public HwButton onekeyRecoveryBtn;

    public TextView onekeyRecoveryHint;

    /**
     * Set by onUnfinishedOrderHandled. A later lock-release message then does not start the same
     * unfinished-order retry again, and handleUnfinishOrder clears the flag after skipping once.
     */
    public boolean orderHandled = false;

    /**
     * Marks an opened card whose recharge failed. It changes the pay-event return code, the refund
     * span's arguments and the text chosen for result type 10000.
     */
    public boolean isRechargeFail = false;

    /**
     * Blocks a second retry while one is running. It is cleared when an issue or unfinished-order
     * callback arrives with any code other than 29.
     */
    public boolean retryClicked = false;

    public TextView refundEntryText;

    public TextView pushTipsText;

    public String cardName;

    /**
     * Card details from the query started in updateOtherView. While this is null, the refund and
     * cancel checks return false and no entry is added.
     */
    public TrafficCardInfo trafficCardInfo = null;

    /**
     * Created first in onCreate and handed to LogUploadResponseManager. onDestroy clears its queue
     * and unregisters it.
     */
    public HandlerMonitor handlerMonitor;

    /**
     * The action run after confirm, back or an awards-icon click. Each of these replaces it, so
     * the latest click decides what onSetDefault and handleConfirmClick finally run.
     */
    public DialogClickCallback dialogCallback;

    /**
     * Detailed error code from the extras or the latest unfinished-order callback. It drives error
     * lookup, retry-hint rules and the known-code check for one-key recovery.
     */
    public int newResultCode;

    /**
     * Coarse result code. A value of 4006 suppresses the push-retry hint and the order query;
     * 1107, 1108 and 27 make updateFailedDesc look up a new failReason.
     */
    public int resultCode;

    public TextView failTitleText;

    public TextView resultText;

    public String issuerId;

    /**
     * Applet id of the card. It falls back to the issuer record when the extra is empty. With no
     * aid, lockHasReleased finishes and handleConfirmClick skips setting the default card.
     */
    public String aid;

    /**
     * Service-provider order id, passed only to the cancel-free-card span.
     */
    public String orderSpId;

    public ImageView resultIcon;

    public String activityCode = "";

    /**
     * 为1时展示一键回收入口
     */
    public int hasOnekeyRecovery = 2;

    /**
     * Set before the background set-default call when a shortcut card is in use. onSetDefault then
     * shows the one-time dialog instead of running the callback directly, and clears the flag on
     * that final path.
     */
    public boolean setDefaultPending = false;

    /**
     * Id of the issue process used for analytics. A value of 0 (the default) makes
     * reportIssueCardProcessBI skip both its reports.
     */
    public long cardRequestId;

    public LinearLayout failedLayout;

    public LinearLayout queryFailView;

    /**
     * Keeps jumpToTrafficMain to one start. clickBtnOk can reach it twice: through
     * handleEntranceAfterConfirm when fromType is 3, and again in its own success branch.
     */
    public boolean jumpedToMain = false;

    /**
     * Created in loadBannerData before the banner request is queued. ServiceCardCallBack.onSuccess
     * then hands the data straight to it.
     */
    public EntrustSwipeRechargeServiceCard entrustServiceCard = null;

    /**
     * Points at whichever tip view the last success variant filled. onIntelligentCheckedChanged
     * shows or hides it.
     */
    public TextView successTipText;

    public LinearLayout setDefaultTipsLayout;

    public LinearLayout webviewTipsLayout;

    public RelativeLayout setDefaultCardLayout;

    public RelativeLayout nfcCheckboxLayout;

    public TextView autoNfcTipText;

    public CheckBox setDefaultCheckBox;

    public CheckBox nfcCheckBox;

    /**
     * When false, querySupportBonus does nothing. The value is also forwarded to the main screen
     * by jumpToTrafficMain.
     */
    public boolean quietCardToActivated;

    /**
     * Payment channel from the extras, defaulting to empty. It filters the entrust banner and goes
     * into the auto-recharge report.
     */
    public String payChannel;

    /**
     * 判断当前加成功页，用户是否选择了要设置默认卡
     */
    public boolean isSetAsDefault;

    /**
     * When true, confirm and back first turn on intelligent card switching and then go on without
     * the set-default path.
     */
    public boolean intelligentChecked;

    /**
     * True when swipe recharge was already opened during the flow. querySwipeRechargeConfig then
     * skips the entrust card.
     */
    public boolean openSwipeRecharge;

    /**
     * Created in initParams. showToast checks it, so toast requests made before that point are
     * dropped.
     */
    public PopToast popToast;

    /**
     * Text last written into a success tip by setSuccessTipText or setTipText.
     */
    public String successDesc;

    /**
     * Created in initParams. The success views start it with a location type, and onActivityResult
     * restarts it after the GPS request.
     */
    public IntelligentCardLocationUtil locationUtil;

    /**
     * Swipe-recharge offer card. showSwipeRechargeEntrust shows it, and an AutoRechargeEvent with
     * refresh set hides it again.
     */
    public HwAdvancedCardView entrustCard;

    /**
     * Rows of the staged failure layout. Reason, analysis and solution belong to the three-stage
     * view; suggestions and hints belong to the two-stage view. updateFailedView hides whichever
     * group does not apply.
     */
    public HwTextView checkVirtualReasonName;

    public HwTextView checkVirtualAnalyzeName;

    public HwTextView checkVirtualSolutionName;

    public HwTextView checkVirtualReasonDesc;

    public HwTextView checkVirtualAnalyzeDesc;

    public HwTextView checkVirtualSolutionDesc;

    public HwTextView checkVirtualSuggestionsName;

    public HwTextView checkVirtualSuggestionsDesc;

    public HwTextView checkVirtualHintsName;

    public HwTextView checkVirtualHintsDesc;

    /**
     * Container of the staged failure rows. updateStageLayoutVisibility shows either it or
     * failedLayout, never both.
     */
    public LinearLayout stage3Layout;

    public TextView cardNotSupportAddText;

    public LinearLayout errorInfoLayout;

    /**
     * Created last in onCreate and not at all when initParams fails. That is why the menu and
     * activity-result handlers check it for null.
     */
    public BusCustomerSvcMenuManager customerSvcMenuManager;

    /**
     * Server error info passed in the intent. When present, handleErrorInfo converts it on the
     * spot instead of starting the background query.
     */
    public ErrorInfo errorInfo;

    public TextView entrustTitle;

    public TextView entrustDesc;

    /**
     * Set to 1, 2 or 3 by updateFailedView. Only TYPE_ONE shows the simple failed layout; any
     * other value, including the initial 0, shows the staged layout.
     */
    public int stageType = 0;

    /**
     * Builds the screen in a fixed order. The handler comes first, then extras are read (and the
     * activity closes without them), views are looked up, and awards are hooked up. Only then is
     * the first result drawn, card lists and station info refreshed, the bonus query started and
     * the event subscription made.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        SecureKeyboardUtil.setBanOverLayActivity(this);

        setContentView(com.huawei.wallet.transportationcard.R.layout.nfc_show_bind_bus_result_activity);
        context = this;
        progressDialog = com.huawei.cp3.widget.WidgetBuilder.createProgressDialog(this);
        // The handler is created before initParams and the awards lookup, because
        // tryToGetAwardsInfo and LogUploadResponseManager.registerHandler both use it.
        handlerMonitor = new HandlerMonitor(this);

        super.init();

        // Without an extras bundle nothing can be drawn, so the screen closes before any view
        // lookup. All later code assumes the fields initParams filled.
        if (!initParams())
        {
            LogC.k(TAG, "initParams is null");
            finish();
            return;
        }

        adjustForEmui();

        resultIcon = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_bind_bus_card_fail_icon);

        failTitleText = findViewById(com.huawei.wallet.transportationcard.R.id.bind_bus_card_fail);

        primaryBtn = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_bind_bus_fail_btn);

        oobeEndBtn = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_bind_bus_oobe_end_btn);

        oobeEndColumn = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_bind_bus_oobe_end_column);

        oobeFailedTips = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_bind_bus_oobe_failed_tips);
        entrustCard = findViewById(com.huawei.wallet.transportationcard.R.id.entrustLayout);
        entrustTitle = findViewById(com.huawei.wallet.transportationcard.R.id.entrustTitle);
        entrustDesc = findViewById(com.huawei.wallet.transportationcard.R.id.entrustDesc);

        // The open button on the entrust card starts swipe recharge for this issuer, with an event
        // name for the open-success entrance.
        findViewById(com.huawei.wallet.transportationcard.R.id.openBtn).setOnClickListener(view ->
        {
            onEntrustOpenClick(view);
        });

        // 开卡成功奖励图标
        awardsIcon = findViewById(com.huawei.wallet.transportationcard.R.id.image_nfc_bind_card_succ_awards_icon);

        // 一键回收
        onekeyRecoveryLayout = findViewById(com.huawei.wallet.transportationcard.R.id.hw_lryt_nfc_onekey_recovery_btn);
        onekeyRecoveryBtn = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_onekey_recovery_btn);
        onekeyRecoveryHint = findViewById(com.huawei.wallet.transportationcard.R.id.bind_bus_card_one_key_recovery_hint);

        // 设为默认卡布局
        setDefaultCardLayout = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_card_checkbox_layout);

        nfcCheckboxLayout = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_nfc_checkbox_layout);

        setDefaultTipsLayout = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_card_tips_layout);

        webviewTipsLayout = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_webview_tips_layout);

        failedLayout = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_bind_bus_card_failed_layout);

        queryFailView = findViewById(com.huawei.wallet.transportationcard.R.id.query_fail_view);

        resultText = findViewById(com.huawei.wallet.transportationcard.R.id.bind_bus_card_result);
        refundEntryText = findViewById(com.huawei.wallet.transportationcard.R.id.bus_card_refund_entry);
        pushTipsText = findViewById(com.huawei.wallet.transportationcard.R.id.bind_bus_card_push_tips);
        autoNfcTipText = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_jump_text);

        // Gives LogUploadResponseManager this handler for awards messages. tryToGetAwardsInfo then
        // covers awards info that already existed before the screen opened.
        LogUploadResponseManager.registerHandler(handlerMonitor);
        tryToGetAwardsInfo();

        // Banner控件
        resultBanner = findViewById(com.huawei.wallet.transportationcard.R.id.buscard_result_banner);
        transferInBanner = findViewById(com.huawei.wallet.transportationcard.R.id.buscard_transferin_banner);

        stage3Layout = findViewById(com.huawei.wallet.transportationcard.R.id.stage_3_layout);
        errorInfoLayout = findViewById(com.huawei.wallet.transportationcard.R.id.ll_errorInfo);
        cardNotSupportAddText = findViewById(com.huawei.wallet.transportationcard.R.id.tv_card_not_support_add);
        checkVirtualReasonName = findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_reason_name);
        checkVirtualAnalyzeName = findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_analyze_name);
        checkVirtualSolutionName = findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_solution_name);

        checkVirtualReasonDesc = findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_reason_desc);
        checkVirtualAnalyzeDesc = findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_analyze_desc);
        checkVirtualSolutionDesc = findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_solution_desc);

        checkVirtualSuggestionsName = findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_suggestions_name);
        checkVirtualSuggestionsDesc = findViewById(
            com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_suggestions_desc);
        checkVirtualHintsName = findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_hints_name);
        checkVirtualHintsDesc = findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_virtual_failed_hints_desc);

        int marketingResId = com.huawei.wallet.transportationcard.R.id.bind_success_marketing;
        marketingViewManager = new CommonMarketingViewManager(this, null, marketingResId);

        // 市场营销控件
        marketingViewManager.init();

        // A failed operation with a nonzero detailed code needs error texts first, so loading is
        // shown and handleErrorInfo resolves them. A success, a zero code or entrance 26 is drawn
        // at once. Example: oprType 1, newResultCode 18113011 and entrance 0 take the loading
        // path.
        if (oprType != 0 && newResultCode != 0 && entranceType != 26)
        {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            handleErrorInfo();
        }
        else
        {
            // On the failure branch, showResult passes this code to reportOobeResult as the OOBE
            // result.
            showResult(newResultCode);
        }

        initListener();
        adjustLayoutParams();

        // The factory result is checked for null here before the list refresh, unlike in
        // updateOtherView.
        CardInfoManagerApi cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(getApplicationContext());
        if (cardInfoManagerApi != null)
        {
            cardInfoManagerApi.refreshCardList("transportationCard");
        }

        SyncStationInfoManager.getInstance(this).syncStationInfo(issuerId);

        // 刷新卡列表界面
        requestHomeServiceCardData();

        querySupportBonus();

        customerSvcMenuManager = new BusCustomerSvcMenuManager(this, TAG, issuerId);

        // Subscribes this activity to AutoRechargeEvent through mainThread. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    /**
     * Copies the extras into fields and creates the toast and location helpers. It returns false
     * only when there is no extras bundle. activityCode is read before that check, so it is set
     * even then.
     */
    private boolean initParams()
    {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        activityCode = safeIntent.getStringExtra("activityCode");
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null)
        {
            return false;
        }

        channel = bundle.getString("channel");
        failDesc = bundle.getString("fail_desc");
        // The value is used only when the serialized object really is an ErrorInfo. Anything else
        // leaves errorInfo null, so error texts are fetched in the background instead.
        Serializable errorInfoObject = bundle.getSerializable("key_errorinfo");
        if (errorInfoObject instanceof ErrorInfo)
        {
            errorInfo = (ErrorInfo)errorInfoObject;
        }
        resultCode = bundle.getInt("result_code");
        newResultCode = bundle.getInt("new_result_code");
        failReason = bundle.getString("fail_reason");
        oprType = bundle.getInt("opr_type");
        issuerId = bundle.getString("issuerId");
        entranceType = bundle.getInt("key_enterance");

        // The display name from the issuer record wins. The card_name extra is used only when that
        // name is empty, including when the record is missing.
        issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.a()).queryIssuerInfo(issuerId);
        cardName = IssuerInfoUtils.getCardDisplayName(this, issuerInfoItem);
        if (TextUtils.isEmpty(cardName))
        {
            cardName = bundle.getString("card_name");
        }
        cardRequestId = bundle.getLong("card_request_id", 0L);
        aid = bundle.getString("card_aid");
        if (TextUtils.isEmpty(aid) && issuerInfoItem != null)
        {
            aid = issuerInfoItem.getAid();
        }
        needRetry = bundle.getBoolean("need_retry");
        openCard = bundle.getBoolean("open_card");
        orderId = bundle.getString("order_id");
        unShowRefundEntry = bundle.getBoolean("un_show_refund_entry");
        isRechargeFail = bundle.getBoolean("is_recharge_fail", false);
        // Defaults to 2. Only the value 1 makes updateOtherView post the one-key recovery message.
        hasOnekeyRecovery = bundle.getInt("has_Onekey_Recovery", 2);
        fromType = bundle.getInt("from_type", 0);
        orderSpId = bundle.getString("order_sp_id");
        openSwipeRecharge = bundle.getBoolean("isOpenSwipeRecharge", false);

        payChannel = bundle.getString("payChannel", "");
        quietCardToActivated = bundle.getBoolean("quietCardToActivated", false);

        popToast = new PopToast(this);

        locationUtil = new IntelligentCardLocationUtil(this);
        return true;
    }

    private void adjustForEmui()
    {
        // When RomVersionUtil.isBelowEmui10() is true the four views keep their layout values; otherwise
        // UiUtil.setMargins is called with 0 for all four sides.
        if (RomVersionUtil.isBelowEmui10())
        {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        UiUtil.setMargins(findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_card_checkbox_layout), 0, 0, 0, 0);
        UiUtil.setMargins(findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_card_tips_1_txt), 0, 0, 0, 0);
        UiUtil.setMargins(findViewById(com.huawei.wallet.transportationcard.R.id.nfc_bind_bus_card_failed_layout), 0, 0, 0, 0);
        UiUtil.setMargins(findViewById(com.huawei.wallet.transportationcard.R.id.stage_3_layout), 0, 0, 0, 0);
    }

    /**
     * Takes awards info for this issuer that was produced before the screen opened, if it is at
     * most 30 seconds old. Example: timestamp 100000 and now 131000 give 130000 < 131000, so it is
     * dropped. At now 129000 it is sent as message 1896.
     */
    private void tryToGetAwardsInfo()
    {
        LogUploadOpenCardSuccAwardsInfo info = LogUploadResponseManager.getOpenCardSuccAwardsInfo(issuerId);
        if (info == null)
        {
            LogC.k(TAG, "tryToGetAwardsInfo, no awards info yet");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (info.getTimestamp() + 30000L < currentTimeMillis)
        {
            LogC.k(TAG, "tryToGetAwardsInfo, timestamp is invalid.");
            return;
        }
        LogC.k(TAG, "tryToGetAwardsInfo, get awards info success.");
        Message message = new Message();
        message.what = 1896;
        message.obj = info;
        handlerMonitor.sendMessage(message);
    }

    /**
     * The primary button uses this activity's onClick. The awards icon, one-key recovery and the
     * two OOBE controls use lambdas that forward to the annotated click methods.
     */
    private void initListener()
    {
        awardsIcon.setOnClickListener(view ->
        {
            onAwardsIconClick(view);
        });
        primaryBtn.setOnClickListener(this);

        onekeyRecoveryBtn.setOnClickListener(view ->
        {
            onOneKeyRecoveryClick(view);
        });

        oobeEndBtn.setOnClickListener(view ->
        {
            onOobeEndClick(view);
        });

        oobeFailedTips.setOnClickListener(view ->
        {
            onOobeTipsClick(view);
        });
    }

    /**
     * The OOBE tips and end button both just close the screen. finish() still reports the result
     * and broadcasts a chosen default card.
     */
    @HAInstrumented
    public void onOobeTipsClick(View view)
    {
        finish();

        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public void onOobeEndClick(View view)
    {
        finish();

        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public void onEntrustOpenClick(View view)
    {
        SwipeRechargeUtil.startSwipeRecharge(issuerId, "TRANSPORTATION_CLICK_EVENT_RECHARGE_OPEN_SUCCESS_ENTER");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opening the awards page is deferred into dialogCallback. handleConfirmClick can then apply a
     * pending set-default choice first. The page opens and progress is cancelled only when that
     * callback finally runs.
     */
    @HAInstrumented
    public void onAwardsIconClick(View view)
    {
        LogC.k(TAG, "Click on imgOpenCardSuccAwards");

        // Without an upload config path nothing is opened; the click is still reported.
        if (awardsInfo.getUploadConfigPath() == null)
        {
            LogC.e(TAG, "onCreate: awardsInfo.uploadConfigPath is null");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        dialogCallback = new DialogClickCallback()
        {
            @Override
            public void a()
            {
                openAwardsPage(awardsInfo.getAwardName(), awardsInfo.getDisplayText(),
                    awardsInfo.getUploadConfigPath());
                cancelProgress();
            }

            @Override
            public void onClickCancel()
            {
            }
        };
        handleConfirmClick();

        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public void onOneKeyRecoveryClick(View view)
    {
        LogC.k(TAG, "Click on onekeyRecovery");
        TransportJumpUtil.openOneKeyRecovery(this, "com.huawei.bus.intent.action.RCOVER_HOME");

        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only in convenient-card mode: hides the normal success image, shows the convenient-card
     * image and loads its dark or light variant. Entrances 13, 25 and 26 use the images in the
     * set-default tips area; all others use the webview tips area.
     */
    public void updateConvenientCardImage()
    {
        if (ConvenientCardManager.getInstance().isCardTypeSupported())
        {
            ImageView imgOpenSuccess = null;
            ImageView imgOpenConvenientCard = null;
            if (13 != entranceType && 25 != entranceType && 26 != entranceType)
            {
                webviewTipsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                queryFailView.setPadding(0, 0, 0, 0);
                imgOpenSuccess = findViewById(com.huawei.wallet.transportationcard.R.id.add_bus_card_success_img);
                imgOpenConvenientCard = findViewById(
                    com.huawei.wallet.transportationcard.R.id.add_convenient_card_success_img);
            }
            else
            {
                setDefaultTipsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                imgOpenSuccess = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_card_operate_img);
                imgOpenConvenientCard = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_convenient_card_operate_img);
            }
            imgOpenSuccess.setVisibility(View.GONE);
            imgOpenConvenientCard.setVisibility(View.VISIBLE);
            String addCardUrl;
            if (BaseActionBarUtil.isDarkTheme(this))
            {
                addCardUrl = WalletBaseCloudRes.QUICKCARD_SET_RESULT_BLACK_URL;
            }
            else
            {
                addCardUrl = WalletBaseCloudRes.QUICKCARD_SET_RESULT_WHITE_URL;
            }
            WalletImageLoader.loadImage(
                new WalletImageRequest(false, "ShowBindBusResultActivity_dealImage_" + "add_convenient_card_success_img",
                    this, imgOpenConvenientCard).setUrl(addCardUrl));
        }
    }

    /**
     * Entrances 13, 25, 26 and 27 count as special. clickBtnOk uses this to decide on jumping to
     * the traffic main screen after confirm.
     */
    public boolean isSpecialEntrance()
    {
        return 13 == entranceType || 25 == entranceType || 26 == entranceType || 27 == entranceType;
    }

    /**
     * Builds the coin-award dialog extras from awardsInfo and its coin info. Message 1898 calls
     * it, so the awards message must already have set awardsInfo.
     */
    private void jumpToHuaweiCoinDialog(String uploadImagePath)
    {
        Intent intent = new Intent(this, BindCardSuccessDialogActivity.class);
        Bundle bundle = new Bundle();
        HuaweiCoinInfo huaweiCoinInfo = awardsInfo.getHuaweiCoinInfo();
        bundle.putString("huawei_coin_awards_url", uploadImagePath);
        bundle.putString("huawei_coin_issuer_id", issuerId);
        bundle.putString("huawei_coin_promotion_id", awardsInfo.getPromotionId());
        bundle.putString("huawei_coin_award_id", huaweiCoinInfo.getAwardId());
        bundle.putString("huawei_coin_award_name", huaweiCoinInfo.getAwardName());
        bundle.putString("huawei_coin_awards_type", huaweiCoinInfo.getAwardType());
        bundle.putString("huawei_coin_awards_obtain_link", huaweiCoinInfo.getAwardObtainLink());
        bundle.putString("huawei_coin_award_cost", huaweiCoinInfo.getAwardCost());
        bundle.putString("huawei_coin_collect_info_type", huaweiCoinInfo.getCollectInfoType());
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    /**
     * In OOBE the screen closes instead, after reopening the card-binding switch when the
     * operation succeeded. Otherwise the traffic main screen is brought to front once, with the
     * issuer id, the quiet-card flag and the bonus activity code.
     */
    private void jumpToTrafficMain()
    {
        if (isFromOobe())
        {
            if (oprType == 0)
            {
                TransportJumpUtil.openBindBusCardSwitch(this, true, 18, true);
            }
            finish();
            return;
        }

        if (jumpedToMain)
        {
            LogC.k(TAG, "jumpToTrafficMain,already jump TrafficMainActivity, do nothing");
            return;
        }
        jumpedToMain = true;

        Intent intent = new Intent();
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(context, TrafficMainActivity.class);
        safeIntent.setAction("com.huawei.wallet.trans.MAIN");
        ActivityUtil.setIntentPackage(safeIntent, getPackageName());
        SafeBundle safeBundle = new SafeBundle();
        safeBundle.W0("traffic_card_issuerId", issuerId);
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        safeBundle.u0("quietCardToActivated", quietCardToActivated);
        safeBundle.W0("quietCardActivityCode", quietCardActivityCode);
        safeIntent.putExtras(safeBundle.i());
        SafeStartTransActivityUtil.startActivity(this, safeIntent);
    }

    public boolean isFromOobe()
    {
        return 18 == entranceType || 8 == fromType;
    }

    /**
     * Redraws after new error info arrives. Passing 0 means a failure redraw reports "0" to OOBE
     * analytics.
     */
    private void updateResultView()
    {
        showResult(0);
    }

    /**
     * Draws either the success branch (oprType 0) or the failure view. Retry callbacks call it
     * again after rewriting oprType and the texts. On success it deletes stored failure records
     * and the promo item for the issuer and reports activation, so a later visit shows no old
     * failure.
     */
    private void showResult(int type)
    {
        dismissProgressDialog(progressDialog);

        if (oprType == 0)
        {
            dismissProgressDialog(progressDialog);

            pushTipsText.setVisibility(View.GONE);

            updateButtons();
            // An open-card success builds the full default-card screen. Any other success, such as
            // a recharge, shows only the success icon, the title and the failed-layout text area.
            if (openCard)
            {
                updateOpenCardSuccessView();
            }
            else
            {
                resultIcon.setImageResource(R.drawable.ic_successful_normal);

                onekeyRecoveryLayout.setVisibility(View.GONE);
                onekeyRecoveryHint.setVisibility(View.GONE);

                showTitleText(failDesc);

                setDefaultCardLayout.setVisibility(View.GONE);
                webviewTipsLayout.setVisibility(View.GONE);
                setDefaultTipsLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                resultText.setVisibility(View.GONE);

                stage3Layout.setVisibility(View.GONE);
                refundEntryText.setVisibility(View.GONE);
            }
            BusCardCommonUtil.deleteOperationFailRecords(this, issuerId);
            PromoCardOperate.deletePromoItem(issuerId);
            SwipeGiftCardDataManager.reportActiveEvent(this, issuerId);
            setTextDescAndReason();
        }
        else
        {
            updateFailedView();

            reportOobeResult(String.valueOf(type));
        }

        if (BaseActionBarUtil.isDarkTheme(this))
        {
            initActionBar();
        }
    }

    /**
     * OOBE shows both "continue adding" and "complete" buttons. Outside OOBE, the single button
     * reads as bind success for an opened card or OK otherwise.
     */
    public void updateButtons()
    {
        if (isFromOobe())
        {
            oobeFailedTips.setVisibility(View.GONE);
            oobeEndColumn.setVisibility(View.VISIBLE);
            oobeEndBtn.setText(getString(ResourceUtil.getStringId(this, "bankcard_complete_add_card")));
            primaryBtn.setText(getString(ResourceUtil.getStringId(this, "bankcard_continue_add_card")));
        }
        else if (openCard)
        {
            primaryBtn.setText(getString(R.string.nfc_bind_success));
        }
        else
        {
            primaryBtn.setText(getString(R.string.nfc_ok));
        }
    }

    /**
     * Shows the open-success banner. When the default-card area is hidden, the banner gets the
     * bottom margin itself. For one issuer id, loading waits for a coupon count; all other issuers
     * load at once.
     */
    private void getOpenBannerData()
    {
        LogC.k(TAG, "getOpenBannerData begin");
        resultBanner.setVisibility(View.VISIBLE);
        resultBanner.setPageMargin(R.dimen.margin_l);
        if (setDefaultCardLayout.getVisibility() == View.GONE)
        {
            try
            {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)resultBanner.getLayoutParams();
                layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_l);
                resultBanner.setLayoutParams(layoutParams);
            }
            catch (ClassCastException e)
            {
                LogC.e(TAG, "getBannerData ClassCastException");
            }

        }
        resultBanner.setCornerImgWidthAndHeight(16.0F, 312, 125);
        if ("t_hg_bj_jd".equals(issuerId))
        {
            LogicApiFactory.getCardOperateLogicApi(context.getApplicationContext())
                .queryJdOpenCardCoupon(issuerId, (code, count) -> onBannerCountResult(code, count));
        }
        else
        {
            loadBannerData();
        }
    }

    /**
     * Loads the banner only for a positive count. "3" loads it; "0" or "-1" does not. A null or
     * non-numeric count throws inside parseInt and is only logged. The code argument is not
     * consulted.
     */
    public void onBannerCountResult(int code, String count)
    {
        try
        {
            if (Integer.parseInt(count) > 0)
            {
                loadBannerData();
            }
        }
        catch (NumberFormatException e)
        {
            LogC.k(TAG, "getBannerData NumberFormatException");
        }
    }

    /**
     * Applies the same margin rule as getOpenBannerData, without the cast guard. It then loads the
     * transfer-in service card into its own banner.
     */
    public void getTransInSuccessBanner()
    {
        LogC.k(TAG, "getTransInSuccessBanner begin");
        transferInBanner.setVisibility(View.VISIBLE);
        transferInBanner.setPageMargin(R.dimen.margin_xl);
        if (setDefaultCardLayout.getVisibility() == View.GONE)
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)transferInBanner.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_l);
            transferInBanner.setLayoutParams(layoutParams);
        }
        transferInBanner.setCornerImgWidthAndHeight(8.0F, 312, 125);
        TransportServiceCard transferCard = new TransportServiceCard(this, transferInBanner, issuerId,
            TRANSFER_IN_BANNER_ID);
        transferCard.setShowBanner(false);
        transferCard.loadData();
    }

    /**
     * entrustServiceCard is configured on the calling thread before the request is queued. The
     * pool task then only requests data, and the callback hands the data to this object.
     */
    public void loadBannerData()
    {
        entrustServiceCard = new EntrustSwipeRechargeServiceCard(this, resultBanner, issuerId,
            OPEN_SUCCESS_BANNER_ID);
        entrustServiceCard.setEntrustFilter(openSwipeRecharge, payChannel);
        entrustServiceCard.setFromSource("fromOpenCard");

        LogC.k(TAG, "queryBannerData");
        ThreadPoolFactory.executeByType(10010, TAG, "queryBannerData", this::loadOpenSuccessBanner);
    }

    public void requestHomeServiceCardData()
    {
        new HomeServiceCardDataManage(BaseCommonContext.a()).queryServiceTrafficCards(null, 0, false);
    }

    /**
     * Skipped when swipe recharge was already opened. Otherwise the switch lookup runs on a pool
     * thread so it does not block drawing.
     */
    public void querySwipeRechargeConfig()
    {
        if (openSwipeRecharge)
        {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "getSwipeRechargeConfig",
            (WalletRunnable)this::showSwipeRechargeIfNeeded);
    }

    /**
     * Runs on a pool thread, so the views are changed only inside the UIUtil.runOnUIThread runnable.
     */
    public void showSwipeRechargeIfNeeded()
    {
        // The switch is read off the main thread. Only a switch that passes isSupportSwipeRecharge
        // gets defaults filled and the entrust card shown.
        SwipeRechargeSwitch switchInfo = SwipeRechargeUtil.querySwipeRechargeSwitch(BaseCommonContext.a(), issuerId);
        boolean canShowEntrance = SwipeRechargeUtil.isSupportSwipeRecharge(switchInfo);
        if (!canShowEntrance)
        {
            LogC.k(TAG, "this card not need show swipe recharge.");
            return;
        }
        SwipeRechargeUtil.fillDefaultSwipeRechargeConfig(switchInfo);
        UIUtil.runOnUIThread(() -> showSwipeRechargeEntrust(switchInfo));
    }

    public void showSwipeRechargeEntrust(SwipeRechargeSwitch switchInfo)
    {
        entrustTitle.setText(switchInfo.getTitle());
        entrustDesc.setText(switchInfo.getDescription());
        entrustCard.setVisibility(View.VISIBLE);
    }

    /**
     * Reports a primary-button click to ResultButtonManager. The button code is "2" when a retry
     * is pending and "5" otherwise, and the error code is -1 when there is no error info yet.
     */
    public void updateResultButtonManager()
    {
        String btnText = needRetry ? "2" : "5";
        int errorCode = -1;
        if (trafficErrorInfo != null)
        {
            errorCode = trafficErrorInfo.getErrorCode();
        }
        if (resultButtonManager == null)
        {
            resultButtonManager = new ResultButtonManager(this, primaryBtn, issuerId, entranceType, openCard);
        }
        resultButtonManager.reportClickedEvent(btnText, errorCode, true);
    }

    /**
     * Chooses the failure layout from trafficErrorInfo: two-stage when isTwoStage, simple
     * (TYPE_ONE) for error type 2, three-stage otherwise. With no error info yet, it shows the
     * three-stage layout and starts a background query whose message redraws this view. It always
     * ends with layout visibility and updateOtherView.
     */
    public void updateFailedView()
    {
        showTitleText(failDesc);
        setDefaultCardLayout.setVisibility(View.GONE);
        setDefaultTipsLayout.setVisibility(View.GONE);
        webviewTipsLayout.setVisibility(View.GONE);
        resultIcon.setImageResource(com.huawei.wallet.transportationcard.R.drawable.ic_failure_new);

        if (trafficErrorInfo != null)
        {
            LogC.k(TAG, "updateFailedView is two stage:" + trafficErrorInfo.isTwoStage());
            if (trafficErrorInfo.isTwoStage())
            {
                stageType = TYPE_TWO;
                // 2阶段流程,隐藏三阶段的相关说明
                checkVirtualReasonName.setVisibility(View.GONE);
                checkVirtualAnalyzeName.setVisibility(View.GONE);
                checkVirtualSolutionName.setVisibility(View.GONE);

                checkVirtualReasonDesc.setVisibility(View.GONE);
                checkVirtualAnalyzeDesc.setVisibility(View.GONE);
                checkVirtualSolutionDesc.setVisibility(View.GONE);

                // 展示阶段2的相关流程
                TwoStageUtil twoStageUtil = new TwoStageUtil(checkVirtualSuggestionsName, checkVirtualSuggestionsDesc,
                    checkVirtualHintsName, checkVirtualHintsDesc);
                // TwoStageUtil fills the suggestion and hint rows. updateStageTwoLayout then fills
                // the shared rows and saves the texts.
                twoStageUtil.setTwoStageView(trafficErrorInfo, this);
                updateStageTwoLayout();
                if (shouldShowPushRetry())
                {
                    pushTipsText.setVisibility(View.VISIBLE);
                    pushTipsText.setText(R.string.nfc_bus_buscard_push_retry_result);
                }
            }
            else
            {
                stageType = TYPE_THREE;
                checkVirtualSuggestionsName.setVisibility(View.GONE);
                checkVirtualSuggestionsDesc.setVisibility(View.GONE);
                checkVirtualHintsName.setVisibility(View.GONE);
                checkVirtualHintsDesc.setVisibility(View.GONE);

                if (trafficErrorInfo.getErrorType() == 2)
                {
                    stageType = TYPE_ONE;
                    stage3Layout.setVisibility(View.GONE);
                    resultText.setText(trafficErrorInfo.getErrorSuggest());
                    resultText.setGravity(Gravity.START);
                    if (shouldShowPushRetry())
                    {
                        pushTipsText.setVisibility(View.VISIBLE);
                        pushTipsText.setText(R.string.nfc_bus_buscard_push_retry_result);
                    }
                }
                else
                {
                    updateStageTwoLayout();
                }
            }
        }
        else
        {
            stageType = TYPE_THREE;
            failedLayout.setVisibility(View.GONE);
            stage3Layout.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.GONE);
            // The answer comes back as ERROR_INFO_MSG. The handler calls updateResultView, which
            // reaches this method again, this time with error info set.
            QueryErrorUtil.queryErrorInfoInBackground(this, newResultCode, handlerMonitor, openCard,
                issuerId, refundDay, contactDay);
            if (shouldShowPushRetry())
            {
                pushTipsText.setVisibility(View.VISIBLE);
                pushTipsText.setText(R.string.nfc_bus_buscard_push_retry_result);
            }
        }
        updateStageLayoutVisibility();
        updateOtherView();
    }

    /**
     * The push-retry text is allowed unless resultCode is 4006, the entrance is 25 or 26, or
     * newResultCode is 18113011. Example: resultCode 100, entrance 0 and newResultCode 5 give
     * true.
     */
    public boolean shouldShowPushRetry()
    {
        if (4006 != resultCode && 25 != entranceType && 26 != entranceType
            && 18113011 != newResultCode)
        {
            return true;
        }
        return false;
    }

    /**
     * Fills the staged rows from trafficErrorInfo, stores them, and links a phone number. A stored
     * failure record flagged 27 first switches entranceType to 27, restoring the free-card
     * entrance that saveOperateFailItem recorded.
     */
    public void updateStageTwoLayout()
    {
        ContentResolver resolver = getContentResolver();
        if (resolver != null)
        {
            TrafficCardOperaFailOperator operator = new TrafficCardOperaFailOperator(resolver);
            TrafficCardOperateFailItem failItem = operator.queryByIssuerId(issuerId);
            if (failItem != null && failItem.getFreeCard() == 27)
            {
                entranceType = 27;
            }
        }
        LogC.k(TAG, "updateStageLayout entranceType = " + entranceType);

        failedLayout.setVisibility(View.GONE);
        String failedSuggestion = trafficErrorInfo.getErrorSuggest();
        // The retry hint is appended at most once. shouldShowRetryHint rejects text that already
        // contains it, and the joined text is written back so later readers such as addRefundEntry
        // see it.
        if (!StringUtil.isEmpty(failedSuggestion, true) && shouldShowRetryHint(failedSuggestion))
        {
            failedSuggestion += "\n" + getString(R.string.nfc_bus_buscard_push_retry_result);
            trafficErrorInfo.setErrorSuggest(failedSuggestion);
        }
        cardNotSupportAddText.setText(failDesc);
        checkVirtualReasonDesc.setText(trafficErrorInfo.getErrorReason());

        // Runs before the staged texts are saved. The recharge failure row is written on a pool
        // thread, so it does not wait on this method.
        saveRechargeErrorReasonIfNeeded();

        String errorAnalyzed = trafficErrorInfo.getErrorDetail();
        if (trafficErrorInfo.getErrorCode() != 0)
        {
            if (!StringUtil.isEmpty(trafficErrorInfo.getErrorDetail(), true)
                && !trafficErrorInfo.getErrorDetail().contains(String.valueOf(trafficErrorInfo.getErrorCode())))
            {
                errorAnalyzed = trafficErrorInfo.getErrorDetail();
            }
        }
        else
        {
            errorAnalyzed = trafficErrorInfo.getErrorDetail();
        }
        checkVirtualAnalyzeDesc.setText(errorAnalyzed);
        checkVirtualSolutionDesc.setText(failedSuggestion);
        // Saved after the hint is appended, so the stored solution matches the displayed one. The
        // free-card flag is included when entranceType is 27.
        saveOperateFailItem(trafficErrorInfo.getErrorReason(), errorAnalyzed, failedSuggestion, trafficErrorInfo);
        updateFailedTypeToTa();
        setTelSpan(failedSuggestion);
    }

    /**
     * Even when push retry is allowed, some codes suppress the hint. Example: newResultCode
     * 18113010 gives 18113010 % 100000 = 13010, so false. 33513001 to 33513003 are rejected by
     * full match.
     */
    public boolean shouldShowRetryHint(String failedSuggestion)
    {
        if (!shouldShowPushRetry())
        {
            return false;
        }
        // 已包含重试文案时不再拼装
        if (failedSuggestion.contains(getString(R.string.nfc_bus_buscard_push_retry_result)))
        {
            return false;
        }
        int errorCode = newResultCode % 100000;
        if (13010 == errorCode || (33513001 == newResultCode || 33513002 == newResultCode)
            || 33513003 == newResultCode)
        {
            return false;
        }
        return true;
    }

    /**
     * Keeps the free-card marker in step both ways. In entrance 27, a TA card whose entrance type
     * is not 1 has its limit set to 1. If the TA entry is already 1 while entranceType is 0,
     * entranceType becomes 27. setCardLimit failures are only logged.
     */
    public void updateFailedTypeToTa()
    {
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (taCardInfo == null)
        {
            LogC.k(TAG, "updateFailedTypeToTa ta is null");
            return;
        }
        int failedType = taCardInfo.getEntranceType();
        LogC.k(TAG, "updateFailedTypeToTa origin entranceType = " + entranceType + " ,origin type is " + failedType);
        if (1 != failedType && 27 == entranceType && !StringUtil.isEmpty(aid, true))
        {
            WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
            if (walletTaManager != null)
            {
                try
                {
                    walletTaManager.setCardLimit(aid, 1);
                }
                catch (WalletTaException.WalletTaSystemErrorException e)
                {
                    LogC.e(TAG, "updateFailedTypeToTa WalletTaSystemErrorException");
                }
                catch (WalletTaException.WalletTaCardNotExistException e)
                {
                    LogC.e(TAG, "updateFailedTypeToTa WalletTaCardNotExistException");
                }
            }
            else
            {
                LogC.k(TAG, "updateFailedTypeToTa walletTaManager is null");
            }
        }
        else if (1 == failedType && entranceType == 0)
        {
            entranceType = 27;
            LogC.k(TAG, "updateFailedTypeToTa update entranceType to " + entranceType);
        }
        LogC.k(TAG, "updateFailedTypeToTa entranceType = " + entranceType + " , aid is " + aid);
    }

    /**
     * Makes the first digit run in the suggestion a tappable phone span. An empty or null result
     * leaves the plain text as it was. Example: "Call 12345" spans indexes 5 to 10.
     */
    public void setTelSpan(String failedSuggestion)
    {
        String telNumbFromSuggest = getTelNumFromSuggest(failedSuggestion);
        if (!TextUtils.isEmpty(telNumbFromSuggest))
        {
            SpannableString s = new SpannableString(failedSuggestion);
            int startIndex = s.toString().indexOf(telNumbFromSuggest);
            s.setSpan(new com.huawei.nfc.carrera.ui.bus.util.ClickTelSpan(this, telNumbFromSuggest, R.color.cp3_my_brand_text_click_selector),
                startIndex, telNumbFromSuggest.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            checkVirtualSolutionDesc.setText(s);
            checkVirtualSolutionDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Dismisses loading before the query starts. The answer arrives later only as a handler
     * message.
     */
    public void addRefundOrCancelEntryByOrderStatus()
    {
        dismissProgressDialog(progressDialog);

        ThreadPoolFactory.executeByType(10010, TAG, "addRefundOrCancelEntryByOrderStatus",
            (WalletRunnable)this::queryOrderInBackground);
    }

    /**
     * Runs on a pool thread. It reads the card's CPLC and queries orders with query type "1",
     * adding an app code only for the issuers getAppCode lists. For an open card it decides
     * between refund and cancel entries; for a recharge it only updates unShowRefundEntry.
     */
    public void queryOrderInBackground()
    {
        String cplc = ESEApiFactory.getInstance(this).queryCplc();
        final QueryOrderRequest request = new QueryOrderRequest(issuerId,
            cplc, aid, PhoneDeviceUtil.getDeviceModel(),
            ProductConfigUtil.getProductVersion());
        request.setUserId(NFCAccountManager.getAccountName2());
        request.setSn(PhoneDeviceUtil.getDeviceNumber(context));
        request.setAppCode(getAppCode());
        request.setQueryType("1");
        QueryOrderResponse response = SPIServiceFactory.getServerAccessService(this).queryOrder(request);
        boolean hasRefundEntry = false;
        if (openCard)
        {
            addRefundEntryByOrderStatus(response, hasRefundEntry, cplc);
        }
        else
        {
            handleNormalOrderStatus(response);
        }
    }

    /**
     * Only the first order's status counts, and only in the branch that reads the list. The refund
     * message is sent in every case, so showRefundEntry always runs afterwards.
     */
    public void handleNormalOrderStatus(QueryOrderResponse response)
    {
        List<QueryOrder> orderList = response.getOrderList();
        if (!ListUtils.b(orderList))
        {
            String status = orderList.get(0).getStatus();
            unShowRefundEntry = "906".equals(status) || "901".equals(status);
        }
        handlerMonitor.sendEmptyMessage(REFUND_ENTRY_MSG);
    }

    /**
     * hasRefundEntry starts false. It is then decided by getHistoryOrderStatus, or by a scan for
     * status 804, 900, 906 or 908 among the listed orders. If true, no message is posted.
     * Otherwise entrance 27 gets the cancel-free-card message and every other entrance the refund
     * message.
     */
    public void addRefundEntryByOrderStatus(QueryOrderResponse response, boolean hasRefundEntry, String cplc)
    {
        if (ListUtils.b(response.getOrderList()))
        {
            hasRefundEntry = getHistoryOrderStatus(cplc);
        }
        else
        {
            LogC.k(TAG, "addRefundEntryByOrderStatus, orderList is " + response.getOrderList().size());
            for (QueryOrder queryOrder : response.getOrderList())
            {
                if ("804".equals(queryOrder.getStatus()) || "900".equals(queryOrder.getStatus())
                    || "906".equals(queryOrder.getStatus()) || "908".equals(queryOrder.getStatus()))
                {
                    hasRefundEntry = true;
                    break;
                }
            }
        }

        if (!hasRefundEntry)
        {
            LogC.k(TAG, "addRefundEntryByOrderStatus, entranceType is " + entranceType);
            if (entranceType == 27)
            {
                handlerMonitor.sendEmptyMessage(ShowBindBusResultActivity.CANCEL_FREE_CARD_ENTRY_MSG);
            }
            else
            {
                handlerMonitor.sendEmptyMessage(ShowBindBusResultActivity.REFUND_ENTRY_MSG);
            }
        }
    }

    /**
     * Leans towards true, which means no entry is posted. It returns true for a missing TA card or
     * stored order id, card status 2, a server error, or a refund-like status. It returns false
     * only when the stored order has another status or is not found.
     */
    public boolean getHistoryOrderStatus(String cplc)
    {
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (taCardInfo == null || TextUtils.isEmpty(taCardInfo.getOrderId()))
        {
            LogC.e(TAG, "getHistoryOrderStatus, taCardInfo == null or ta has no orderId");
            return true;
        }
        if (taCardInfo.getCardStatus() == 2)
        {
            LogC.k(TAG, "getHistoryOrderStatus, ta card status is normal");
            return true;
        }
        QueryOrder queryOrder;
        try
        {
            queryOrder = queryNormalOrder(taCardInfo.getOrderId(), cplc);
        }
        catch (TrafficCardOperateException e)
        {
            LogC.e(TAG, "getHistoryOrderStatus issuer query normal order server error");
            return true;
        }
        if (queryOrder != null)
        {
            if ("804".equals(queryOrder.getStatus()) || "900".equals(queryOrder.getStatus())
                || "906".equals(queryOrder.getStatus()) || "908".equals(queryOrder.getStatus()))
            {
                return true;
            }
            LogC.k(TAG, "getHistoryOrderStatus status: " + queryOrder.getStatus());
        }
        return false;
    }

    /**
     * Looks up one order by id with query type "0". A nonzero server result becomes a
     * TrafficCardOperateException carrying the converted code and a description. Otherwise it
     * returns the first listed order, or null for an empty or null list.
     */
    public QueryOrder queryNormalOrder(String taOrderId, String cplc) throws TrafficCardOperateException
    {
        QueryOrderRequest request = new QueryOrderRequest(issuerId, cplc, aid, PhoneDeviceUtil.getDeviceModel(),
            ProductConfigUtil.getProductVersion());
        request.setUserId(NFCAccountManager.getAccountName2());
        request.setQueryType("0");
        request.setSn(PhoneDeviceUtil.getDeviceNumber(context));
        request.setOrderId(taOrderId);
        request.setAppCode(getAppCode());
        QueryOrderResponse response = SPIServiceFactory.getServerAccessService(context).queryOrder(request);
        if (response.getResultCode() != 0)
        {
            String errorDesc = "query normal Order  : " + response.getResultCode() + ", desc : "
                + response.getResultDesc();
            int errorCode = TrafficCardBaseDistinctUtil.getInstance().convertResultCode(response.getResultCode(), 99);
            throw new TrafficCardOperateException(errorCode, errorCode, null, errorDesc, null);
        }
        List<QueryOrder> orderList = response.getOrderList();
        QueryOrder queryOrder;
        if (orderList != null && !orderList.isEmpty())
        {
            queryOrder = orderList.get(0);
        }
        else
        {
            queryOrder = null;
        }
        if (queryOrder != null)
        {
            LogC.k(TAG, "queryNormalOrder has normal order " + queryOrder.getStatus());
        }
        else
        {
            LogC.k(TAG, "queryNormalOrder has no normal order");
        }
        return queryOrder;
    }

    /**
     * Only three issuer ids need an app code. All others send null in the order request.
     */
    public String getAppCode()
    {
        if (!"90000029".equals(issuerId) && !"t_yt_lnt".equals(issuerId) && !"t_yt_lnt_mot".equals(issuerId))
        {
            return null;
        }

        QueryAppCodeSAOperator queryAppCodeSAOperator = new QueryAppCodeSAOperator(this);
        return queryAppCodeSAOperator.getCityCode(issuerId, aid);
    }

    /**
     * Writes the title and reason. With error info, the suggestion goes to the solution row and is
     * linked when it has a digit run. Without it, failReason goes to the result text and is linked
     * when it contains the issuer's service number. A null failReason leaves the result text
     * unchanged.
     */
    public void setTextDescAndReason()
    {
        LogC.a(TAG, "setTextDescAndReason");

        failTitleText.setText(failDesc);
        if (trafficErrorInfo != null)
        {
            String failedSuggestion = trafficErrorInfo.getErrorSuggest();
            if (!TextUtils.isEmpty(getTelNumFromSuggest(failedSuggestion)))
            {
                setTelSpan(failedSuggestion);
            }
            else
            {
                checkVirtualSolutionDesc.setText(failedSuggestion);
            }
        }
        else if (failReason != null)
        {
            // 判断失败原因是否包含客服电话
            String customerSvcPhoneNumber = BusCardUtils.getServiceNumberByCardNo(this, issuerId);
            if (failReason.contains(customerSvcPhoneNumber))
            {
                setTelSpanOnFailView(failReason);
            }
            else
            {
                resultText.setText(failReason);
            }
        }
    }

    /**
     * The span covers the issuer's service number inside the text. It goes on the solution row
     * only for error type 1; in every other case it goes on the plain result text.
     */
    public void setTelSpanOnFailView(String failedSuggestion)
    {
        String customerSvcPhoneNumber = BusCardUtils.getServiceNumberByCardNo(this, issuerId);
        SpannableString s = new SpannableString(failedSuggestion);
        int startIndex = s.toString().indexOf(customerSvcPhoneNumber);
        s.setSpan(new com.huawei.nfc.carrera.ui.bus.util.ClickTelSpan(this, customerSvcPhoneNumber, R.color.cp3_my_brand_text_click_selector),
            startIndex, customerSvcPhoneNumber.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (trafficErrorInfo != null && trafficErrorInfo.getErrorType() == 1)
        {
            checkVirtualSolutionDesc.setText(s);
            checkVirtualSolutionDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            resultText.setText(s);
            resultText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void updateStageLayoutVisibility()
    {
        if (stageType != TYPE_ONE)
        {
            stage3Layout.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
        }
        else
        {
            failedLayout.setVisibility(View.VISIBLE);
            stage3Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the card-info query, answered in onTrafficCardInfo. A retryable failure that is not
     * two-stage gets a Retry label, one-key recovery (by message when hasOnekeyRecovery is 1,
     * directly for known codes), and a reset to 2 so the message is posted once, and then returns.
     * Otherwise the error's button type can override needRetry ("-1" keeps it) and a new
     * ResultButtonManager sets up the button.
     */
    public void updateOtherView()
    {
        LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).queryTrafficCardInfo(issuerId, 1, this);
        if (isFromOobe())
        {
            oobeFailedTips.setVisibility(View.VISIBLE);
        }
        if (needRetry)
        {
            if (trafficErrorInfo == null || !trafficErrorInfo.isTwoStage())
            {
                primaryBtn.setText(getString(R.string.nfc_retry));

                LogC.k(TAG, "fromMainResOneKeyRecovery = " + hasOnekeyRecovery);
                if (hasOnekeyRecovery == 1)
                {
                    handlerMonitor.sendEmptyMessage(ShowBindBusResultActivity.ONE_KEY_RECOVERY_MSG);
                }
                else if (ErrorInfoUtil.isKnownErrorCode(newResultCode))
                {
                    onekeyRecoveryLayout.setVisibility(View.VISIBLE);
                    onekeyRecoveryBtn.setVisibility(View.VISIBLE);
                }
                hasOnekeyRecovery = 2;
                return;
            }
        }
        if (trafficErrorInfo != null)
        {
            String refundModelStr = trafficErrorInfo.getButtonType();
            if (!"-1".equals(refundModelStr))
            {
                needRetry = "2".equals(refundModelStr);
            }
        }

        setHwButtonWidth(primaryBtn);
        resultButtonManager = new ResultButtonManager(this, primaryBtn, issuerId, entranceType, openCard);
        resultButtonManager.setShowRetry(needRetry);
        resultButtonManager.setTrafficButton(trafficErrorInfo);
        LogC.k(TAG, "updateOtherView new type no need show extra");
    }

    /**
     * Codes above 10000000 come from server access and use the open-card or recharge server tables
     * with their defaults. Smaller codes try the common message first, then the open or recharge
     * tables with the refund and contact days. Example: 18113011 takes the server branch.
     */
    public String getErrorString(int errorCode)
    {
        if (errorCode > 10000000)
        {
            if (openCard)
            {
                return ServerAccessOpenCardErrorStringUtil.getErrorString(this, issuerId, errorCode,
                    getString(com.huawei.wallet.transportationcard.R.string.nfc_traffic_default_error));
            }
            else
            {
                return ServerAccessRechargeErrorStringUtil.getRechargeErrorString(this, issuerId, errorCode,
                    getString(com.huawei.wallet.transportationcard.R.string.nfc_recharge_fail));
            }
        }
        else
        {
            String errorMsg = CommonErrorMessageDistinctUtil.getInstance().getCommonErrorMessage(context, errorCode);
            if (errorMsg == null)
            {
                if (openCard)
                {
                    return ErrorStringUtil.getOpenBusErrorMessage(this, errorCode, refundDay,
                        contactDay, getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed));
                }

                return ErrorStringUtil.getRechargeErrorMessage(this, issuerId, errorCode,
                    refundDay, contactDay, getString(R.string.nfc_recharge_fail));
            }

            return errorMsg;
        }
    }

    /**
     * Entrances 13 and 25 show transfer-in success, 26 shows upgrade success, and all others show
     * open success. The checkbox is looked up first because those helpers and the reset below use
     * it. The reset lets updateSetDefaultCardView alone decide the initial choice.
     */
    public void updateOpenCardSuccessView()
    {
        showTitleText(cardName);

        onekeyRecoveryLayout.setVisibility(View.GONE);
        onekeyRecoveryHint.setVisibility(View.GONE);

        setDefaultCardLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.GONE);
        stage3Layout.setVisibility(View.GONE);
        updateConvenientCardImage();

        // 开卡成功奖励图标
        if (awardsInfo != null && awardsLoaded)
        {
            LogC.k(TAG, "updateView, show imgOpenCardSuccAwards.");
            awardsIcon.setVisibility(View.VISIBLE);
        }

        TextView failTextView = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_card_tips_1_txt);

        // 设为默认卡选项
        setDefaultCheckBox = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_card_checkbox);

        if (13 != entranceType && 25 != entranceType)
        {
            if (26 == entranceType)
            {
                showUpgradeSuccess(failTextView);
            }
            else
            {
                showOpenCardSuccess();
            }
        }
        else
        {
            transferInSuccess(failTextView);
        }

        isSetAsDefault = false;
        intelligentChecked = false;
        setDefaultCheckBox.setChecked(false);
        updateSetDefaultCardView();

        reportIssueCardProcessBI("issue_success");
    }

    /**
     * Reports the finished issue process to analytics. An id of 0 means the screen was not opened
     * by a tracked issue, so nothing is reported.
     */
    public void reportIssueCardProcessBI(String result)
    {
        if (0L == cardRequestId)
        {
            LogC.e(TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = "
                + cardRequestId);
            return;
        }

        // OOBE success is reported as "0" here, and only when the process id is valid.
        reportOobeResult("0");

        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, cardRequestId, TAG, result, cardName,
            issuerId, 2);
    }

    /**
     * Only OOBE flows report. fromType 8 is tagged as a card move, and every other OOBE entry as a
     * card issue.
     */
    public void reportOobeResult(String resultCode)
    {
        if (isFromOobe())
        {
            LinkedHashMap<String, String> moreMap = new LinkedHashMap<>();
            moreMap.put("operType",
                (8 == fromType)
                    ? "Transportation_Business_MoveCard"
                    : "Transportation_Business_IssueCard");
            moreMap.put("resultCode", resultCode);
            NfcHianalyticsUtil.reportEventWithCommonFields(this, "Wallet_OOBE", issuerId, moreMap);
        }
    }

    /**
     * Announces the new card with an OpenCardEvent and clears the stored expiry date. It then
     * shows the webview tips, checks swipe recharge, loads the banner, reports auto-recharge
     * entrust and starts location with 2000005. transferInSuccess uses 2000006 instead.
     */
    public void showOpenCardSuccess()
    {
        EventBus.getDefault().post(new OpenCardEvent(true, issuerId));
        clearExpiredDate();
        setDefaultTipsLayout.setVisibility(View.GONE);
        webviewTipsLayout.setVisibility(View.VISIBLE);
        successTipText = findViewById(com.huawei.wallet.transportationcard.R.id.add_bus_card_success_tip);
        setSuccessTipText(successTipText);
        querySwipeRechargeConfig();
        getOpenBannerData();
        SwipeRechargeUtil.reportAutoRechargeEntrust(this, issuerId, aid, payChannel);
        LogC.a(TAG, "open card success");
        if (locationUtil != null)
        {
            locationUtil.startLocation(2000005, aid);
        }
    }

    public void clearExpiredDate()
    {
        String expiredDateKey = ParseDataUtil.buildSpKey(issuerId, "expiredDate");
        if (!TextUtils.isEmpty(NFCPreferences.y(context).B(expiredDateKey, "")))
        {
            NFCPreferences.y(context).o(expiredDateKey, "");
        }
    }

    /**
     * Records the upgrade in preferences and shows the cloud-upgrade title and text. In
     * convenient-card mode the tips show the off-screen subtitle; otherwise they show the
     * transfer-in tip.
     */
    public void showUpgradeSuccess(TextView failTextView)
    {
        NFCPreferences.y(context).o("upgrade_success", "upgradeSuccess");
        setDefaultTipsLayout.setVisibility(View.VISIBLE);
        webviewTipsLayout.setVisibility(View.GONE);
        showTitleText(getString(com.huawei.wallet.transportationcard.R.string.transportation_nfc_bus_card_cloud_update));
        TextView successView = findViewById(com.huawei.wallet.transportationcard.R.id.bind_bus_card_success);
        successView.setText(
            getString(com.huawei.wallet.transportationcard.R.string.transportation_bus_card_cloud_upgrade_success));
        successTipText = successView;
        if (ConvenientCardManager.getInstance().isCardTypeSupported())
        {
            failTextView.setText(ResourceUtil.r(BaseCommonContext.a(), "hw_off_screen_setting_sub_title"));
        }
        else
        {
            failTextView.setText(getString(R.string.nfc_transfer_in_success_tips));
        }
    }

    /**
     * The tips view also serves as the success tip here, so setSuccessTipText writes into it and
     * the intelligent checkbox toggles it.
     */
    public void transferInSuccess(TextView failTextView)
    {
        EventBus.getDefault().post(new OpenCardEvent(true, issuerId));
        setDefaultTipsLayout.setVisibility(View.VISIBLE);
        webviewTipsLayout.setVisibility(View.GONE);
        showTitleText(getString(com.huawei.wallet.transportationcard.R.string.transportation_transferin_global));
        TextView successView = findViewById(com.huawei.wallet.transportationcard.R.id.bind_bus_card_success);
        successView.setText(getString(R.string.nfc_transfer_in_result_success));
        failTextView.setVisibility(View.VISIBLE);
        successTipText = failTextView;
        setSuccessTipText(failTextView);
        getTransInSuccessBanner();
        LogC.a(TAG, "transferIn card success");
        if (locationUtil != null)
        {
            locationUtil.startLocation(2000006, aid);
        }
    }

    /**
     * Convenient-card mode shows the off-screen subtitle. With intelligent switching available,
     * the text depends on whether the switch is already on. Otherwise the default-card description
     * is stored in successDesc and shown.
     */
    public void setSuccessTipText(TextView failTextView)
    {
        if (ConvenientCardManager.getInstance().isCardTypeSupported())
        {
            failTextView.setText(ResourceUtil.r(BaseCommonContext.a(), "hw_off_screen_setting_sub_title"));
        }
        else if (CardControlUtil.isIntelligentSwitchOn())
        {
            if (IntelligentSwitchCardUtil.isSwitchOn(context))
            {
                setTipText(failTextView, getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_intelligent_global));
            }
            else
            {
                setTipText(failTextView, getString(com.huawei.wallet.transportationcard.R.string
                    .transportation_first_card_add_success_des_by_intelligent_global));
            }
        }
        else
        {
            successDesc = getString(
                com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_default);
            failTextView.setText(successDesc);
        }
    }

    /**
     * With the switch on, or exactly one displayed traffic card, the given text is shown. With
     * several cards and the switch off, a link to the default-card setting replaces it. The
     * parameter shadows the field, so this.successDesc is the field.
     */
    public void setTipText(TextView failTextView, String successDesc)
    {
        if (IntelligentSwitchCardUtil.isSwitchOn(this))
        {
            this.successDesc = successDesc;
        }
        else
        {
            if (hasSingleTrafficCard())
            {
                this.successDesc = successDesc;
            }
            else
            {
                setSuccessSpan(failTextView);
                return;
            }
        }
        failTextView.setText(this.successDesc);
    }

    /**
     * Finds the clickable phrase inside the formatted sentence, then colours it, bolds it and
     * links it. A tap opens the default-card settings, and the draw state keeps the theme colour
     * without an underline.
     */
    public void setSuccessSpan(final TextView failTextView)
    {
        successTipText = failTextView;
        String successText = getString(
            com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_support_default_with_read_setting,
            getString(
                com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_support_default_with_setting));
        String clickText = getString(
            com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_support_default_with_setting);
        SpannableStringBuilder s = new SpannableStringBuilder(successText);
        int startIndex = successText.indexOf(clickText);
        int endIndex = startIndex + clickText.length();
        s.setSpan(
            new ForegroundColorSpan(
                ContextCompat.getColor(this, com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color)),
            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ClickableSpan()
        {
            @Override
            @HAInstrumented
            public void onClick(View widget)
            {
                jumpToSetDefaultCard();
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(ShowBindBusResultActivity.this,
                    com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        failTextView.setMovementMethod(LinkMovementMethod.getInstance());
        failTextView.setText(s);
        failTextView.setContentDescription(s);
    }

    /**
     * Opens the default-card settings for a result. onActivityResult then reads the switch state
     * again.
     */
    public void jumpToSetDefaultCard()
    {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.setting.SetDefaultCardActivity");
        SafeStartTransActivityUtil.startActivityForResultPlain(this, intent, REQUEST_SET_DEFAULT_CARD);
    }

    public void showNfcCheckBox()
    {
        // Offered only when AutoNfcOpenUtil.isAutoOpenNfcView() is true and b() is false. The box starts checked,
        // so confirming or going back turns on auto NFC unless it is unticked. Otherwise
        // nfcCheckBox stays null, and its users check for that.
        if (!AutoNfcOpenUtil.isAutoOpenNfcView())
        {
            return;
        }
        if (AutoNfcOpenUtil.isAutoEnableNfc())
        {
            return;
        }
        nfcCheckboxLayout.setVisibility(View.VISIBLE);
        autoNfcTipText.setVisibility(View.GONE);
        nfcCheckBox = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_nfc_checkbox);
        nfcCheckBox.setChecked(true);
    }

    /**
     * Shows the auto-NFC hint only while that option exists and auto NFC is not yet on. The
     * settings phrase inside the hint is linked through setSpanClick and gets a pressed colour.
     */
    public void setAutoNfcText()
    {
        if (!AutoNfcOpenUtil.isAutoOpenNfcView())
        {
            return;
        }
        if (AutoNfcOpenUtil.isAutoEnableNfc())
        {
            autoNfcTipText.setVisibility(View.GONE);
            return;
        }
        else
        {
            autoNfcTipText.setVisibility(View.VISIBLE);
            LocalLinkMovementMethod localLinkMovementMethod = new LocalLinkMovementMethod();
            localLinkMovementMethod
                .setPressedColor(ContextCompat.getColor(this, com.huawei.base.R.color.wt_license_click_h5));
            autoNfcTipText.setMovementMethod(localLinkMovementMethod);
            String clickText = getApplication().getString(com.huawei.base.R.string.mine_setting_swipe);
            String tempStr = context.getString(
                com.huawei.base.R.string.wb_add_success_jump_nfc_setting_desc, clickText);
            SpannableString spanStr = new SpannableString(tempStr);
            setSpanClick(spanStr,
                ContextCompat.getColor(this, com.huawei.base.R.color.wallet_revision_theme_color), context,
                clickText);
            autoNfcTipText.setText(spanStr);
        }
    }

    public void setSpanClick(SpannableString textSpan, int textColor, final Context context,
        final String clickText)
    {
        SpanUtil.b(textSpan, textColor, span ->
        {
            onLicenseSpanClick(context, clickText, span);
        }, clickText);
    }

    /**
     * A repeat tap within 850 ms on the same key is ignored. Only a tap whose text equals the
     * settings phrase opens the settings screen for card group 2, with encrypted init parameters
     * carrying the account id. The result returns on REQUEST_SET_DEFAULT_CARD.
     */
    public void onLicenseSpanClick(Context context, String clickText, String calledText)
    {
        if (context == null)
        {
            LogC.e(TAG, "[makeClickOne] context is null.");
            return;
        }
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("license_double_click_group_item", 850L))
        {
            return;
        }
        if (clickText.equals(calledText))
        {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName(context, "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity");
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            intent.putExtra("card_group", 2);
            AccountInfo accountinfo = AccountManager.getInstance().getAccountInfo();
            InitParams initParams = InitParams.createForPackage(context.getPackageName());
            initParams.setAccountId(accountinfo.getUserId());
            ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
            SafeStartTransActivityUtil.startActivityForResultPlain(this, intent, REQUEST_SET_DEFAULT_CARD);
        }
        else
        {
            LogC.t("ShowBindBusResultActivity", "unlinked string click", false);
        }
    }

    /**
     * Used for the first card while intelligent switching is off. The box starts ticked and
     * intelligentChecked is set, so confirm or back will turn switching on unless the user unticks
     * it.
     */
    public void showFirstCardAddSuccess(TextView failTextView)
    {
        nfcCheckboxLayout.setVisibility(View.GONE);
        setDefaultCardLayout.setVisibility(View.VISIBLE);
        setDefaultCheckBox.setChecked(true);
        setAutoNfcText();
        intelligentChecked = true;
        failTextView.setText(getString(com.huawei.wallet.transportationcard.R.string
            .transportation_first_card_add_success_des_by_checkbox));
        setDefaultCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            onIntelligentCheckedChanged(buttonView, isChecked);
        });
    }

    /**
     * The tip hides only when switching is off, the box is unticked and the display list does not
     * hold exactly one card. Example: two cards with the box unticked hide it. The auto-NFC hint
     * follows the box when that option applies.
     */
    @HAInstrumented
    public void onIntelligentCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        intelligentChecked = isChecked;
        boolean isFirstCard = IntelligentSwitchCardUtil.isSwitchOn(context);
        if (!isFirstCard && !intelligentChecked && !hasSingleTrafficCard())
        {
            successTipText.setVisibility(View.GONE);
        }
        else
        {
            successTipText.setVisibility(View.VISIBLE);
        }

        // 自动开启NFC
        if (AutoNfcOpenUtil.isAutoOpenNfcView() && !AutoNfcOpenUtil.isAutoEnableNfc())
        {
            autoNfcTipText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Listener installed after returning from settings. It mirrors onIntelligentCheckedChanged but
     * leaves the success tip alone.
     */
    @HAInstrumented
    public void onAutoNfcCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        intelligentChecked = isChecked;
        // 自动开启NFC
        if (AutoNfcOpenUtil.isAutoOpenNfcView() && !AutoNfcOpenUtil.isAutoEnableNfc())
        {
            autoNfcTipText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Intelligent switching: if on, hide the default box and offer auto NFC; if off, use the
     * first-card variant. Convenient-card mode sets its text and checks defaults. Classic mode
     * ticks the box and sets isSetAsDefault before initSetDefaultCardView decides whether the box
     * stays editable.
     */
    public void updateSetDefaultCardView()
    {
        TextView defaultText = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_card_text);
        if (CardControlUtil.isIntelligentSwitchOn())
        {
            if (IntelligentSwitchCardUtil.isSwitchOn(context))
            {
                setDefaultCardLayout.setVisibility(View.GONE);
                showNfcCheckBox();
            }
            else
            {
                showFirstCardAddSuccess(defaultText);
            }
        }
        else if (CardControlUtil.isConvenientCardEnabled())
        {
            defaultText.setText(ResourceUtil.r(BaseCommonContext.a(), "ac_add_check_desc_global"));
            initSetDefaultCardView();
        }
        else
        {
            setDefaultCheckBox.setChecked(true);
            defaultText.setText(getString(
                com.huawei.wallet.transportationcard.R.string.transportation_card_add_success_des_by_default_checkbox));
            isSetAsDefault = true;
            initSetDefaultCardView();
        }
    }

    /**
     * In convenient mode with no off-screen card yet, the box is hidden and the default is forced.
     * In classic mode, needSetDefaultCard locks the box ticked. In every other case the box stays
     * editable.
     */
    public void initSetDefaultCardView()
    {
        if (ConvenientCardManager.getInstance().isCardTypeSupported())
        {
            if (ConvenientCardUtils.isOffScreenConvenientCardEmpty())
            {
                setDefaultCardLayout.setVisibility(View.GONE);
                isSetAsDefault = true;
            }
            else
            {
                initSetDefaultCheckBox();
            }
        }
        else
        {
            if (needSetDefaultCard())
            {
                setDefaultCheckBox.setEnabled(false);
                setDefaultCheckBox.setChecked(true);
                isSetAsDefault = true;
            }
            else
            {
                initSetDefaultCheckBox();
            }
        }
    }

    public void initSetDefaultCheckBox()
    {
        setDefaultCheckBox.setEnabled(true);
        setDefaultCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            onSetDefaultCheckedChanged(buttonView, isChecked);
        });
    }

    /**
     * Keeps isSetAsDefault in step with the box and reports each change. handleConfirmClick and
     * finish read the flag.
     */
    @HAInstrumented
    public void onSetDefaultCheckedChanged(CompoundButton checkBox, boolean isChecked)
    {
        isSetAsDefault = isChecked;
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_BindResult_Default",
            issuerId);
        ViewClickInstrumentation.clickOnView(checkBox);
    }

    /**
     * In TA mode it returns true when there is no default card or the default already has this
     * aid. Otherwise it returns false as soon as any TA card is the default for the current user
     * id, and true otherwise, including for an empty card list.
     */
    public boolean needSetDefaultCard()
    {
        if (WalletCardInfoManagerUtil.isInTaMode(this))
        {
            // 没有默认卡则直接设置
            if (!DefaultCardUtil.hasDefaultCard(this))
            {
                return true;
            }

            BaseCardInfo baseCardInfo = DefaultCardUtil.getDefaultCard(this);
            BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(this);
            if (defaultCard == null)
            {
                return true;
            }

            return TextUtils.equals(baseCardInfo.getAid(), aid);
        }

        // 当前用户已有默认卡时返回false
        ArrayList<TACardInfo> mList = WalletTaManager.getInstance(this).getAllCards();
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        for (TACardInfo taCardInfo : mList)
        {
            if (taCardInfo.isDefaultCard() && TextUtils.equals(taCardInfo.getUserId(), userId))
            {
                return false;
            }
        }

        return true;
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean bool = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return bool;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (customerSvcMenuManager != null)
        {
            customerSvcMenuManager.prepareOptionsMenu(menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The result menu is added only for the China service. onPrepareOptionsMenu then lets the
     * customer-service manager adjust it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        if (WalletCardInfoManagerUtil.isChinaService(context))
        {
            inflater.inflate(com.huawei.wallet.transportationcard.R.menu.buscard_result_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every exit passes through here. It sets RESULT_OK for fromType 1 to 3 or when no retry is
     * pending. If this card was chosen as default, it broadcasts the set-default action locally
     * with the issuer and card group 2. Example: fromType 0 with needRetry true sets no result
     * here.
     */
    @Override
    public void finish()
    {
        if (TYPE_ONE == fromType || TYPE_TWO == fromType || TYPE_THREE == fromType || !needRetry)
        {
            setResult(RESULT_OK);
        }
        if (isSetAsDefault)
        {
            Intent intent = new SafeIntent(new Intent());
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            intent.setAction("com.huawei.intent.action.SETDEFAULT_ACTION");
            intent.putExtra("issuerId", issuerId);
            intent.putExtra("cardGroup", 2);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        super.finish();
    }

    /**
     * The log calls 10528 the GPS jump. For it, location restarts when GPS is now on, and the
     * method returns before the menu manager. REQUEST_SET_DEFAULT_CARD checks the switch again: if
     * on, the box hides and auto NFC is offered; if off, the first-card box comes back ticked with
     * the auto-NFC listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.m(TAG, "onActivityResult requestCode/resultCode = " + requestCode + "/" + resultCode,
            false);

        if (10528 == requestCode)
        {
            boolean isGpsOpen = GPSSwitchManager.getInstance(getApplicationContext()).isGpsOpen(getApplicationContext());
            LogC.m(TAG, "onActivityResult,receive JUMP_TO_GPS_REQUEST_CODE, isGpsOpen=" + isGpsOpen,
                false);
            HianalyticsUtil.reportSegmented(
                "intelligent_card_switch_default_card_need_location_permission",
                TAG + " on activity result, is gps open= " + isGpsOpen);
            if (isGpsOpen && locationUtil != null)
            {
                // Entrances 13 and 25 use 2000006 and all others 2000005, matching the values
                // transferInSuccess and showOpenCardSuccess pass.
                int arrivedCardType = (13 != entranceType && 25 != entranceType)
                    ? 2000005
                    : 2000006;
                locationUtil.startLocation(arrivedCardType, aid);
            }
            return;
        }
        // 首次加卡成功-智能切卡适配代码
        else if (requestCode == REQUEST_SET_DEFAULT_CARD)
        {
            if (IntelligentSwitchCardUtil.isSwitchOn(context))
            {
                setDefaultCardLayout.setVisibility(View.GONE);
                showNfcCheckBox();
            }
            else
            {
                nfcCheckboxLayout.setVisibility(View.GONE);
                setDefaultCardLayout.setVisibility(View.VISIBLE);
                setDefaultCheckBox.setChecked(true);
                intelligentChecked = true;
                setAutoNfcText();
                TextView tvTitle = findViewById(com.huawei.wallet.transportationcard.R.id.nfc_set_default_card_text);
                tvTitle.setText(getString(com.huawei.wallet.transportationcard.R.string
                    .transportation_first_card_add_success_des_by_checkbox));
                setDefaultCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                {
                    onAutoNfcCheckedChanged(buttonView, isChecked);
                });
            }
        }

        if (customerSvcMenuManager != null)
        {
            customerSvcMenuManager.handleActivityResult(requestCode, resultCode);
        }
    }

    /**
     * Adds channel, issuer, the open-card flag and the activity code to the report. The logical
     * card number is added when the aid has a TA card.
     */
    @Override
    public void setReportData(Map<String, String> reData)
    {
        super.setReportData(reData);

        reData.put("channel", channel);

        reData.put("issue_id", issuerId);
        reData.put("isOpenCardSuccess", Boolean.toString(openCard));

        if (!StringUtil.isEmpty(aid, true))
        {
            TACardInfo daInfo = WalletTaManager.getInstance(this).getCardByAid(aid);
            if (daInfo != null)
            {
                reData.put("cardLogicNum", daInfo.getLogicCardNo());
            }
        }

        if (!TextUtils.isEmpty(activityCode))
        {
            reData.put("activityCode", activityCode);
        }
    }

    @Override
    public void onHomeRetrunArrowClick()
    {
        onBackPressed();
    }

    /**
     * Back builds a continuation that sets the result and navigation by fromType. 1 means OK; 2
     * means main screen or finish; 3 means OK, or main for special entrances; otherwise an opened
     * card outside entrance 13 jumps to main. A ticked intelligent choice or auto-NFC box runs it
     * at once; otherwise handleConfirmClick may set the default first.
     */
    @Override
    public void onBackPressed()
    {
        dialogCallback = new DialogClickCallback()
        {
            @Override
            public void a()
            {
                LogC.k(TAG,
                    "onBackPressed, mEntranceType = " + entranceType + ", mOprType = " + oprType + ", fromType: "
                        + fromType);
                cancelProgress();

                if (1 == fromType)
                {
                    setResult(RESULT_OK);
                }

                if (2 == fromType)
                {
                    jumpToMainOrFinish();
                    setResult(RESULT_OK);
                    finish();
                    return;
                }

                if (3 == fromType)
                {
                    if (13 != entranceType && 25 != entranceType && 26 != entranceType
                        && 27 != entranceType)
                    {
                        setResult(RESULT_OK);
                    }
                    else
                    {
                        jumpToTrafficMain();
                    }
                }
                else if (oprType == 0)
                {
                    if (openCard && 13 != entranceType)
                    {
                        jumpToTrafficMain();
                    }
                }

                finish();
            }

            @Override
            public void onClickCancel()
            {
            }
        };
        if (intelligentChecked)
        {
            setIntelligentSwitch();
            dialogCallback.a();
        }
        else if (nfcCheckBox != null && nfcCheckBox.isChecked())
        {
            AutoNfcOpenUtil.setAutoEnableNfc(true);
            AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
            BaseHianalyticsUtil.reportDescriptionWithLog(
                "auto_nfc_mode",
                2,
                "The selected autoNFC mode is alwaysOn, from ShowBindBusResultActivity onBackPressed()");
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
            hashMap.put("result_info",
                "The selected autoNFC mode is alwaysOn, from ShowBindBusResultActivity onBackPressed()");
            WalletReportUtil.onBIEvent("auto_nfc_mode", hashMap);
            dialogCallback.a();
        }
        else
        {
            handleConfirmClick();
        }
    }

    /**
     * Unlike jumpToTrafficMain, this starts the main action with no target class, no extras and no
     * jumpedToMain guard. In OOBE it only finishes.
     */
    public void jumpToMainOrFinish()
    {
        if (isFromOobe())
        {
            finish();
            return;
        }
        Intent intent = new Intent();
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setAction("com.huawei.wallet.trans.MAIN");
        ActivityUtil.setIntentPackage(safeIntent, getPackageName());
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartTransActivityUtil.startActivity(this, safeIntent);
    }

    /**
     * fromType 3 gets the guarded main jump with extras; every other type gets the plain main
     * action.
     */
    public void jumpAfterConfirm()
    {
        if (3 == fromType)
        {
            jumpToTrafficMain();
        }
        else
        {
            jumpToMainOrFinish();
        }
    }

    /**
     * Recomputes the error-area margins for the new screen width and passes the configuration on
     * to both banners.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        adjustLayoutParams();
        resultBanner.setConfiguration(newConfig);
        transferInBanner.setConfiguration(newConfig);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        CloudCardRetryUtil.restoreCardIfNoTaCard(this);
    }

    /**
     * A repeat tap on the same view id is dropped. The continuation runs clickBtnOk and cancels
     * progress. With the intelligent choice ticked, it is applied first and clickBtnOk runs
     * directly, skipping the set-default path.
     */
    @HAInstrumented
    @Override
    public void onClick(View view)
    {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId()))
        {
            LogC.k(TAG, "btnOK onClick, is DoubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        LogC.k(TAG, "Click on btnOK");
        dialogCallback = new DialogClickCallback()
        {
            @Override
            public void a()
            {
                clickBtnOk();
                cancelProgress();
            }

            @Override
            public void onClickCancel()
            {
            }
        };
        if (intelligentChecked)
        {
            setIntelligentSwitch();
            clickBtnOk();
            cancelProgress();
        }
        else
        {
            handleConfirmClick();
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Applies the auto-NFC choice and any entrance-specific jump, then either leaves or retries. A
     * retry needs a TA card for the issuer; without one the screen redraws as an unknown,
     * non-retryable error. The lock callback is registered and orderHandled cleared before the NFC
     * check starts the retry.
     */
    public void clickBtnOk()
    {
        LogC.k(TAG,
            "clickBtnOk, mEntranceType = " + entranceType + ", mOprType = " + oprType + ", fromType = " + fromType);
        if (nfcCheckBox != null && nfcCheckBox.isChecked())
        {
            AutoNfcOpenUtil.setAutoEnableNfc(true);
            AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
            BaseHianalyticsUtil.reportDescriptionWithLog(
                "auto_nfc_mode",
                2,
                "The selected autoNFC mode is alwaysOn, from ShowBindBusResultActivity clickBtnOk()");
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
            hashMap.put("result_info",
                "The selected autoNFC mode is alwaysOn, from ShowBindBusResultActivity clickBtnOk()");
            WalletReportUtil.onBIEvent("auto_nfc_mode", hashMap);
        }
        boolean specialEntrance = isSpecialEntrance();
        handleEntranceAfterConfirm(specialEntrance);
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_BindResult_Confirm", issuerId);
        LogC.k(TAG, "clickBtnOk, isNeedRetry: " + needRetry);
        updateResultButtonManager();
        if (!needRetry)
        {
            // With no retry pending, a failed operation from fromType 3 at a special entrance goes
            // to main. So does an opened card outside entrance 13. jumpedToMain keeps it to one
            // start even when both hold.
            if (oprType != 0 && 3 == fromType && specialEntrance)
            {
                jumpToTrafficMain();
            }
            if (oprType == 0 && openCard && 13 != entranceType)
            {
                jumpToTrafficMain();
            }
            cancelProgress();
            finish();
            return;
        }
        TACardInfo taCardInfo = findTaCardInfo(issuerId);
        if (taCardInfo == null)
        {
            failReason = getString(R.string.nfc_unknow_error);
            needRetry = false;
            updateResultView();
            return;
        }
        ScheduleUtil.registerCallback(this);
        orderHandled = false;
        Router.getNFCOpenApi(context).checkNfcAutoOpen(context, () -> retryWithCardInfo(taCardInfo));
    }

    /**
     * Entrance 12 reports a pay event when no retry is pending. After a success, 14 and 15 notify
     * the shortcut flows, and the other special entrances jump onward. Only the first matching
     * branch runs.
     */
    public void handleEntranceAfterConfirm(Boolean isSpecialEntrance)
    {
        int entrance = entranceType;
        if (12 == entrance && !needRetry)
        {
            reportPayEvent();
        }
        else if (entrance == 14 && oprType == 0)
        {
            Intent intent = new Intent("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS");
            intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity");
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.putExtra("card_group", 2);
            SafeStartTransActivityUtil.startActivity(this, intent);
        }
        else if (entrance == 15 && oprType == 0)
        {
            Intent intent = new Intent("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SWIPE_BIND_CARD_SUCCESS");
            intent.putExtra("card_group", 2);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            SafeStartTransActivityUtil.startActivity(this, intent);
        }
        else if (oprType == 0 && isSpecialEntrance)
        {
            jumpAfterConfirm();
        }
    }

    /**
     * The return code is "6" for a success with a failed recharge, otherwise the oprType as text.
     * Example: oprType 1 gives "1".
     */
    public void reportPayEvent()
    {
        PayEvent payEvent = new PayEvent(getPackageName(), 19);
        ReportEntity reportEntity = new ReportEntity();
        reportEntity.setReturnCode(oprType == 0 && isRechargeFail ? "6" : "" + oprType);
        EventUtil.reportPayEvent(payEvent, reportEntity);
    }

    /**
     * Returns the first TA card matching the issuer id. A null card list or no match gives null,
     * which clickBtnOk turns into an unknown-error screen.
     */
    public TACardInfo findTaCardInfo(String cardIssuerId)
    {
        List<TACardInfo> cardList = WalletTaManager.getInstance(getApplicationContext()).getAllCards();
        if (cardList == null)
        {
            return null;
        }
        for (TACardInfo taCardInfo : cardList)
        {
            if (taCardInfo.matchesIssuerId(cardIssuerId))
            {
                return taCardInfo;
            }
        }
        return null;
    }

    /**
     * dialogCallback must be set before this is called. A successful open with an aid and the
     * default box ticked shows progress and sets the default card on a pool thread; onSetDefault
     * runs the callback later. Otherwise card sync is enabled and the callback runs right away.
     */
    public void handleConfirmClick()
    {
        LogC.k(TAG, "OnClick: mOprType=" + oprType + ", mIsSetAsDefaultCard=" + isSetAsDefault + ", mAid="
            + aid);

        if (openCard && oprType == 0 && !StringUtil.isEmpty(aid, true) && isSetAsDefault)
        {
            showProgress(getString(R.string.nfc_open_swipe_setting));
            if (DefaultCardUtil.isUsedShortcutCard(this))
            {
                setDefaultPending = true;
            }
            ThreadPoolFactory.executeByType(10010, TAG, "setDefaultCard", (WalletRunnable)this::setDefaultCardInBackground);
            return;
        }

        Router.getCardInfoManager(this).setSyncEnabled(true);
        dialogCallback.a();
    }

    /**
     * Runs on a pool thread. Convenient-card mode sets the off-screen card; classic mode sets the
     * default card. Both report to onSetDefault.
     */
    public void setDefaultCardInBackground()
    {
        if (ConvenientCardManager.getInstance().isCardTypeSupported())
        {
            LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).setOffScreenConvenientCard(aid, true, 3, this);
        }
        else
        {
            LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).setCardDefault(aid, true, this, 3);
        }
    }

    @Override
    public void onSetDefault(int status)
    {
        LogC.k(TAG, "setResultCallback, resultCode=" + status);

        // The real state is checked before status is trusted. In convenient-card mode
        // ConvenientCardUtils.getOffScreenConvenientCardId() must be non-blank; otherwise the TA default card must exist with
        // g() == 2. A failed check shows a toast and still continues the flow.
        if (ConvenientCardManager.getInstance().isCardTypeSupported())
        {
            if (StringUtil.isEmpty(ConvenientCardUtils.getOffScreenConvenientCardId(), true))
            {
                showToast(com.huawei.base.R.string.hw_off_screen_card_set_fail);
                this.dialogCallback.a();
                return;
            }
        }
        else
        {
            BaseCardInfo taCardInfo = WalletTaManager.getInstance(context).getDefaultCard();
            if (taCardInfo == null)
            {
                showToast(com.huawei.base.R.string.nfc_set_default_card_fail);
                this.dialogCallback.a();
                return;
            }
            if (taCardInfo.getCardGroupType() != 2)
            {
                showToast(com.huawei.base.R.string.nfc_set_default_card_fail);
                this.dialogCallback.a();
                return;
            }
            LogC.k(TAG, "The new default card issueid : " + taCardInfo.getIssuerId());
        }

        // Once the check passes, status 0 with a pending shortcut card hands the callback to the
        // one-time dialog. Every other outcome runs it directly. setDefaultPending is cleared only
        // on this final path.
        if (status == 0)
        {
            if (setDefaultPending)
            {
                DefaultCardUtil.showSetDefaultOnceDialog(this, dialogCallback);
            }
            else if (dialogCallback != null)
            {
                dialogCallback.a();
            }
        }
        else
        {
            if (dialogCallback != null)
            {
                dialogCallback.a();
            }
        }
        setDefaultPending = false;
    }

    // release lock result callback
    @Override
    public void onLockReleased(boolean success)
    {
        if (!success)
        {
            handlerMonitor.sendEmptyMessage(LOCK_RELEASED_MSG);
        }
    }

    /**
     * Code 29 returns early and leaves retryClicked set. Code 0 turns the screen into an open-card
     * success, notifies about records, marks the card as new and redraws. Any other code shows
     * loading and fetches error texts, which redraw through ERROR_INFO_MSG.
     */
    @Override
    public void onIssueTrafficCardResult(int code, int errorCode, ErrorInfo info)
    {
        if (29 == code)
        {
            return;
        }
        retryClicked = false;
        LogC.k(TAG, "issueTrafficCardCallback, resultCode=" + code);
        dismissProgressDialog(progressDialog);
        if (code == 0)
        {
            oprType = 0;
            needRetry = false;
            failDesc = getString(R.string.nfc_bind_bus_card_success);
            failReason = "";
            BusCardNotificationUtil.queryRecordsAndNotify(this, issuerId, 1);
            ActivitiesCardUtil.addNewCardMarkByIssuer(getApplicationContext(), issuerId);
            showResult(errorCode);
        }
        else
        {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            QueryErrorUtil.queryErrorInfoInBackground(this, errorCode, handlerMonitor, openCard, issuerId, refundDay, contactDay);
        }
    }

    /**
     * Ignored once the screen is finishing. On success the info is stored and
     * handleTrafficCardInfo continues the refund flow. On failure loading is dismissed and the
     * plain reason and layout are drawn.
     */
    @Override
    public void onTrafficCardInfo(int code, TrafficCardInfo info)
    {
        if (isFinishing())
        {
            LogC.k(TAG, "queryTrafficCardInfoCallback, activity is finishing");
            return;
        }
        if (code == 0 && info != null)
        {
            trafficCardInfo = info;
            handleTrafficCardInfo();
            return;
        }
        dismissProgressDialog(progressDialog);
        LogC.e(TAG, "queryTrafficCardInfoCallback, query failed");
        setTextDescAndReason();
        updateStageLayoutVisibility();
    }

    /**
     * Code 29 is ignored. Any other code records the new codes and marks the order handled before
     * the lock callback is unregistered, so a late lock-release message is skipped. A nonzero code
     * fetches error texts; code 0 applies the result type and redraws.
     */
    @Override
    public void onUnfinishedOrderHandled(int code, int resultType, int errorCode, OrderHandleResultInfo info, ErrorInfo errorInfoResult)
    {
        if (code == 29)
        {
            return;
        }
        retryClicked = false;
        resultCode = code;
        newResultCode = errorCode;
        orderHandled = true;
        ScheduleUtil.unregisterCallback();
        LogC.k(TAG, "queryAndHandleUnfinishedOrderCallback, resultCode=" + code + " resultType=" + resultType
            + ", newErrorCode=" + errorCode);
        if (code != 0)
        {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            QueryErrorUtil.queryErrorInfoInBackground(this, newResultCode, handlerMonitor, openCard, issuerId, refundDay, contactDay);
            return;
        }
        if (info != null)
        {
            LogC.k(TAG, "queryAndHandleUnfinishedOrderCallback total cnt : " + info);
        }
        handleOrderResult(resultType, info);
        showResult(errorCode);
    }

    /**
     * 1201 sets the balance-limit reason. For 10000, an open card gets the customer-service text
     * when its recharge failed, or else handleTaCardRecharge checks the card; a recharge gets the
     * customer-service text. 10001 leaves loading up. 10002 goes through handleRechargeResult.
     * Other types only dismiss loading.
     */
    public void handleOrderResult(int resultType, OrderHandleResultInfo info)
    {
        if (resultType != 1201)
        {
            switch (resultType)
            {
                case 10000:
                    if (openCard)
                    {
                        if (isRechargeFail)
                        {
                            failReason = getString(
                                com.huawei.wallet.transportationcard.R.string.nfc_recharge_fail_customer_service_fmt_new);
                        }
                        else
                        {
                            handleTaCardRecharge(info);
                        }
                    }
                    else
                    {
                        failReason = getString(
                            com.huawei.wallet.transportationcard.R.string.nfc_recharge_fail_customer_service_fmt_new);
                    }
                    needRetry = false;
                    dismissProgressDialog(progressDialog);
                    break;
                case 10001:
                    break;
                case 10002:
                    handleRechargeResult(info);
                    dismissProgressDialog(progressDialog);
                    break;
                case 10003:
                    LogC.a(TAG, "fm server delete card ");
                    dismissProgressDialog(progressDialog);
                    break;
                default:
                    dismissProgressDialog(progressDialog);
                    break;
            }
        }
        else
        {
            failReason = getString(R.string.nfc_balance_reach_limit);
            needRetry = false;
            dismissProgressDialog(progressDialog);
        }
    }

    @Override
    public void showProgressDialog(HwProgressDialogInterface dialog, String message, boolean cancelable,
        DialogInterface.OnCancelListener listener)
    {
        super.showProgressDialog(dialog, message, cancelable, listener);
    }

    /**
     * With no aid or no TA card the screen just closes. Otherwise the unfinished-order retry may
     * start.
     */
    public void lockHasReleased()
    {
        if (StringUtil.isEmpty(aid, true))
        {
            finish();
            return;
        }

        TACardInfo taCardInfo = WalletTaManager.getInstance(this).getCardByAid(aid);
        if (taCardInfo == null)
        {
            LogC.e(TAG, "lockHasReleased, mTacard is null");
            finish();
            return;
        }

        handleUnfinishOrder(taCardInfo);
    }

    /**
     * Skips once if a callback already handled the order, clearing the flag. Otherwise the retry
     * runs after the NFC auto-open check.
     */
    public void handleUnfinishOrder(TACardInfo taCardInfo)
    {
        if (orderHandled)
        {
            LogC.k(TAG, "handleUnfinishOrder, has been handled");
            orderHandled = false;
            return;
        }

        Router.getNFCOpenApi(this).checkNfcAutoOpen(this, () -> retryUnfinishedOrder(taCardInfo));
    }

    /**
     * Uses order mode 0 for an open card and 1 for a recharge. The long text is the operation
     * description passed to the logic layer.
     */
    public void retryUnfinishedOrder(TACardInfo taCardInfo)
    {
        showProgressDialog(progressDialog, getString(R.string.nfc_retrying), false, null);

        if (openCard)
        {
            LogicApiFactory.getCardOperateLogicApi(getApplicationContext()).queryAndHandleUnfinishedOrders(issuerId, 0, true, this,
                "Use queryAndHandleUnfinfishedOrders, because open card or recharge failed, "
                    + "start to retry open card ," + "cardStatus is "
                    + taCardInfo.getCardStatus() + ", card issue is "
                    + issuerId + ", from ShowBindBusResultActivity");
        }
        else
        {
            LogicApiFactory.getCardOperateLogicApi(getApplicationContext()).queryAndHandleUnfinishedOrders(issuerId, 1, true, this,
                "Use queryAndHandleUnfinfishedOrders, because recharge failed ,start to retry "
                    + "recharge ," + "cardStatus is "
                    + taCardInfo.getCardStatus() + ", card issue is "
                    + issuerId + ", from ShowBindBusResultActivity");
        }
    }

    /**
     * Shows the recovery button, layout and hint. For a recharge, updateOneKeyRecoveryHint may
     * replace the reason and hide the hint again.
     */
    public void showOneKeyRecovery()
    {
        onekeyRecoveryBtn.setVisibility(View.VISIBLE);
        onekeyRecoveryLayout.setVisibility(View.VISIBLE);
        onekeyRecoveryHint.setVisibility(View.VISIBLE);

        if (!openCard)
        {
            updateOneKeyRecoveryHint();
        }
    }

    /**
     * Certain original error codes replace failReason with recovery text and hide the hint. The
     * day count comes from refundDay, with non-numeric text giving 1. Example: refundDay "3" picks
     * the plural for 3 with arguments "3", 3 and 5. The reason is then redrawn.
     */
    public void updateOneKeyRecoveryHint()
    {
        // 更新充值失败一键回收提示语
        switch (SpErrorCodeManager.getLastOriErrorCode())
        {
            case 12:
                int daysNum = TransportNumberUtil.parseInt(refundDay, 1);
                failReason = getResources().getQuantityString(
                    com.huawei.wallet.transportationcard.R.plurals.nfc_one_key_recovery_recharge_error_new,
                    daysNum, refundDay, 3, 5);
                onekeyRecoveryHint.setVisibility(View.GONE);
                break;

            case 1117:
                failReason = getString(R.string.nfc_one_key_recovery_recharge_repay_error,
                    3, 5);
                onekeyRecoveryHint.setVisibility(View.GONE);
                break;
            case 3208:
            case 100004:
                int daysNum2 = TransportNumberUtil.parseInt(refundDay, 1);
                failReason = getResources().getQuantityString(
                    com.huawei.wallet.transportationcard.R.plurals.nfc_one_key_recovery_recharge_error_new,
                    daysNum2, refundDay, 3, 5);
                onekeyRecoveryHint.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        setTextDescAndReason();
    }

    @Override
    public void removeCardFromCache(String cardId)
    {
        super.removeCardFromCache(cardId);
    }

    @Override
    public void onPositiveClick()
    {
        finish();
    }

    /**
     * Drops the message when popToast has not been created yet, which happens only before
     * initParams.
     */
    @Override
    public void showToast(int messageRes)
    {
        if (popToast != null)
        {
            popToast.showMessage(getString(messageRes));
        }
    }

    /**
     * Turns on intelligent card switching. It does nothing if switching is already on or there are
     * no eligible cards, and stops at the first failing step. On success, auto NFC is set to
     * always on when that option exists and access uids are notified. Progress is cancelled only
     * on early exits; callers cancel it afterwards.
     */
    public void setIntelligentSwitch()
    {
        LogC.m(TAG, "[WhiteCard]setIntelligentSwitch----begin", false);
        showProgress(getString(R.string.nfc_open_swipe_setting));

        // 已经开启，直接退出
        if (IntelligentSwitchCardUtil.isSwitchOn(context))
        {
            cancelProgress();
            return;
        }

        List<TACardInfo> defaultCardList = IntelligentSwitchCardUtil.getIntelligentCardList(context);
        if (defaultCardList == null || defaultCardList.isEmpty())
        {
            cancelProgress();
        }
        else
        {
            int switchStatus = IntelligentSwitchCardUtil.setCanBeAutoActivateAids(context, 1);
            if (switchStatus != 0)
            {
                cancelProgress();
                return;
            }

            boolean result = IntelligentSwitchCardUtil.setIntelligentSwitchStatus(context, 1);
            if (!result)
            {
                LogC.j(TAG, "setIntelligentSwitch, setIntelligentSwitchStatus return fail", false);
                cancelProgress();
                return;
            }

            if (AutoNfcOpenUtil.isAutoOpenNfcView())
            {
                AutoNfcOpenUtil.setAutoEnableNfc(true);
                AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
                BaseHianalyticsUtil.reportDescriptionWithLog(
                    "auto_nfc_mode",
                    2,
                    "The selected autoNFC mode is alwaysOn,from ShowBindBusResultActivity setIntelligentSwitch()");
                LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                hashMap.put("result_info",
                    "The selected autoNFC mode is alwaysOn,from ShowBindBusResultActivity setIntelligentSwitch()");
                WalletReportUtil.onBIEvent("auto_nfc_mode", hashMap);
            }

            IntelligentSwitchCardUtil.notifyAccessUidsOnSwitchOn(context);
            if (!DoubleClickPowerBtnUtil
                .isUiPowerBtnEnabled(context))
            {
                DoubleClickPowerBtnUtil.r(this, true);
            }
        }
    }

    /**
     * Without server error info, the texts are fetched in the background. With it, they are
     * converted here and marked two-stage when a new suggestion or tips text exists. They are
     * still posted as ERROR_INFO_MSG, so drawing happens from the handler in both cases.
     */
    public void handleErrorInfo()
    {
        if (errorInfo == null)
        {
            QueryErrorUtil.queryErrorInfoInBackground(this, newResultCode, handlerMonitor, openCard,
                issuerId, refundDay, contactDay);
        }
        else
        {
            trafficErrorInfo = QueryErrorUtil.transferErrorInfo(errorInfo);
            trafficErrorInfo
                .setTwoStage(!StringUtil.isEmpty(trafficErrorInfo.getSuggestNew(), true)
                    || !StringUtil.isEmpty(trafficErrorInfo.getTips(), true));
            Message message = new Message();
            message.what = ERROR_INFO_MSG;
            message.obj = trafficErrorInfo;
            handlerMonitor.sendMessage(message);
        }
    }

    /**
     * Always fixes the layout and dismisses loading first. OOBE flows and screens without error
     * info then stop, and no refund entry is added.
     */
    public void showRefundEntry()
    {
        dismissProgressDialog(progressDialog);
        updateStageLayoutVisibility();

        if (isFromOobe())
        {
            // 如果是OOBE流程，无需展示此入口
            LogC.k(TAG, "is from oobe, not show refund entry");
            return;
        }

        if (trafficErrorInfo != null)
        {
            addRefundEntry(trafficCardInfo);
        }
    }

    /**
     * Only adds the entry once error info exists. The cancel checks in addCancelFreeCardEntry
     * decide the rest.
     */
    public void updateCancelFreeCardEntry()
    {
        if (trafficErrorInfo != null)
        {
            addCancelFreeCardEntry(trafficCardInfo);
        }
    }

    /**
     * 若该卡支持退返且满足条件，展示退返入口
     */
    public void addRefundEntry(TrafficCardInfo trafficCardInfo)
    {
        boolean addRefundEntry = canShowRefundOrCancel(trafficCardInfo);
        LogC.k(TAG, "mResultCode = " + resultCode + ",addRefundEntry=" + addRefundEntry);
        if (!addRefundEntry || unShowRefundEntry)
        {
            return;
        }

        // The text is the stage's tips (two-stage) or suggestion, a line separator, and the refund
        // description. The refund phrase becomes a click span in medium font, and a digit run
        // becomes a phone link. The click span reports back through onPositiveClick, which
        // finishes the screen.
        String customerServiceDesc = StringUtil.formatText(
            getString(R.string.nfc_buscard_apply_refund), true);
        String failedDesc;
        if (trafficErrorInfo.isTwoStage())
        {
            failedDesc = trafficErrorInfo.getTips();
        }
        else
        {
            failedDesc = trafficErrorInfo.getErrorSuggest();
        }
        String failedSuggestion = failedDesc + System.getProperty("line.separator")
            + getRefundDesc();
        SpannableString s1 = new SpannableString(failedSuggestion);
        int startIndex = s1.toString().indexOf(customerServiceDesc);
        int businessType = !openCard ? 2 : 1;
        RefundClickSpan refundClickSpan = new RefundClickSpan(this, issuerId, aid,
            trafficCardInfo.getCityCode(), trafficCardInfo.getProductId(), businessType,
            isRechargeFail);
        s1.setSpan(refundClickSpan, startIndex, customerServiceDesc.length() + startIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s1.setSpan(new TypefaceSpan("sans-serif-medium"), startIndex,
            customerServiceDesc.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String telNumbFromSuggest = getTelNumFromSuggest(failedSuggestion);
        if (!TextUtils.isEmpty(telNumbFromSuggest))
        {
            startIndex = s1.toString().indexOf(telNumbFromSuggest);
            s1.setSpan(
                new com.huawei.nfc.carrera.ui.bus.util.ClickTelSpan(this, telNumbFromSuggest,
                    R.color.cp3_my_brand_text_click_selector), startIndex,
                telNumbFromSuggest.length() + startIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        refundClickSpan.setOnPositiveClickListener(this);
        if (trafficErrorInfo.isTwoStage())
        {
            checkVirtualHintsDesc.setText(s1);
            checkVirtualHintsDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            checkVirtualSolutionDesc.setText(s1);
            checkVirtualSolutionDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 若该卡满足条件且TA中存在该卡，展示取消免费卡入口
     */
    public void addCancelFreeCardEntry(TrafficCardInfo trafficCardInfo)
    {
        boolean addRefundEntry = canShowRefundOrCancel(trafficCardInfo);
        LogC.k(TAG, "mResultCode = " + resultCode + ",addCancelFreeCardEntry=" + addRefundEntry);
        if (!addRefundEntry || !isTaCardExists(trafficCardInfo))
        {
            return;
        }

        // The text is the error suggestion, a newline and the free-card failure description. The
        // cancel phrase is linked with the service-provider order id, and a digit run becomes a
        // phone link.
        String customerServiceDesc = StringUtil.formatText(
            getString(com.huawei.wallet.transportationcard.R.string.transportation_traffic_cancel_free_card), true);
        String failedDesc = trafficErrorInfo.getErrorSuggest() + "\n" + getFreeCardFailDesc();
        SpannableString s1 = new SpannableString(failedDesc);
        int startIndex = s1.toString().indexOf(customerServiceDesc);
        int businessType = !openCard ? 2 : 1;
        CancelFreeCardClickSpan cancelFreeCardClickSpan = new CancelFreeCardClickSpan(this, issuerId, aid,
            trafficCardInfo.getCityCode(), trafficCardInfo.getProductId(), businessType, isRechargeFail,
            orderSpId);
        s1.setSpan(cancelFreeCardClickSpan, startIndex, customerServiceDesc.length() + startIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String telNumbFromSuggest = getTelNumFromSuggest(failedDesc);
        if (!TextUtils.isEmpty(telNumbFromSuggest))
        {
            startIndex = s1.toString().indexOf(telNumbFromSuggest);
            s1.setSpan(
                new com.huawei.nfc.carrera.ui.bus.util.ClickTelSpan(this, telNumbFromSuggest,
                    R.color.cp3_my_brand_text_click_selector), startIndex,
                telNumbFromSuggest.length() + startIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cancelFreeCardClickSpan.setOnPositiveClickListener(this);
        checkVirtualSolutionDesc.setText(s1);
        checkVirtualSolutionDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks that the TA still holds the card with this card info's aid. Without it, no cancel
     * entry is offered.
     */
    public boolean isTaCardExists(TrafficCardInfo trafficCardInfo)
    {
        return WalletTaManager.getInstance(this).getCardByAid(trafficCardInfo.getAid()) != null;
    }

    /**
     * 获取取消免费卡的失败说明文案
     *
     * @return 失败说明文案
     */
    public String getFreeCardFailDesc()
    {
        String cancelFreeCardDesc = StringUtil.formatText(
            getString(com.huawei.wallet.transportationcard.R.string.transportation_traffic_cancel_free_card), true);
        Object[] args = new Object[]{cancelFreeCardDesc};
        return getString(com.huawei.wallet.transportationcard.R.string.transportation_free_card_open_fail_des, args);
    }

    /**
     * For issuer t_sh_01 in mode 14, it is false only for a recharge with resultCode 100. Every
     * other card needs mode 20 or 22. Example: t_sh_01, mode 14, opening a card gives true.
     */
    public boolean isModeSupported(TrafficCardInfo trafficCardInfo)
    {
        if ("t_sh_01".equals(issuerId) && 14 == trafficCardInfo.getMode())
        {
            return !(!openCard && 100 == resultCode);
        }

        return 20 == trafficCardInfo.getMode() || 22 == trafficCardInfo.getMode();
    }

    /**
     * 判断是否可以展示退返或取消入口
     *
     * @param trafficCardInfo 交通卡信息
     * @return 是否可退返
     */
    public boolean canShowRefundOrCancel(TrafficCardInfo trafficCardInfo)
    {
        // All conditions must hold: card info present and supporting manual refund; failReason not
        // the no-network or NFC-off text; ErrorStringUtil.needShowErrorTip accepting the code for this issuer;
        // and a supported mode. A null trafficCardInfo gives false.
        return trafficCardInfo != null && trafficCardInfo.isSupportManualRefund()
            && !TextUtils.equals(getResources().getString(R.string.nfc_no_network_connection),
            failReason)
            && !TextUtils.equals(getString(R.string.nfc_nfc_not_open), failReason)
            && ErrorStringUtil.needShowErrorTip(openCard, resultCode,
            IssuerInfoUtils.isNoPrePayCard(this, issuerId))
            && isModeSupported(trafficCardInfo);
    }

    /**
     * Inserts the formatted refund phrase into the open-failed description. addRefundEntry then
     * finds that phrase again and links it.
     */
    public String getRefundDesc()
    {
        String refundDesc = StringUtil.formatText(
            getString(R.string.nfc_buscard_apply_refund), true);
        Object[] args = new Object[]{refundDesc};
        return getString(R.string.nfc_buscard_open_failed_des, args);
    }

    /**
     * Status 2 on the TA card is treated as success. The screen switches to success, notifications
     * use the issue-order count (1 without info), and the card list refreshes. A missing card or
     * any other status keeps the failure with the no-need-to-pay reason.
     */
    public void handleTaCardRecharge(OrderHandleResultInfo orderHandleResultInfo)
    {
        BaseCardInfo taCardInfo = WalletTaManager.getInstance(this).getCardByAid(aid);
        if (taCardInfo == null)
        {
            failReason = getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
        }
        else
        {
            if (2 == taCardInfo.getCardStatus())
            {
                oprType = 0;
                needRetry = false;
                failReason = "";
                failDesc = getString(R.string.nfc_bind_bus_card_success);

                if (orderHandleResultInfo != null)
                {
                    BusCardNotificationUtil.queryRecordsAndNotify(this, issuerId, orderHandleResultInfo.getIssueCardOrderCount());
                }
                else
                {
                    BusCardNotificationUtil.queryRecordsAndNotify(this, issuerId, 1);
                }
                LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).refreshCardList("transportationCard");
            }
            else
            {
                failReason = getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
            }
        }
    }

    /**
     * Any issued or recharged order for an opened card, or any recharge order for a recharge,
     * turns the screen into success. A recharge success also sets RESULT_OK. Anything else fetches
     * error texts again in the background.
     */
    public void handleRechargeResult(OrderHandleResultInfo orderHandleResultInfo)
    {
        if (openCard)
        {
            // 开卡场景
            if (orderHandleResultInfo != null
                && (orderHandleResultInfo.getRechargeOrderCount() > 0 || orderHandleResultInfo.getIssueCardOrderCount() > 0))
            {
                oprType = 0;
                needRetry = false;
                failReason = "";
                failDesc = getString(R.string.nfc_bind_bus_card_success);
                BusCardNotificationUtil.queryRecordsAndNotify(this, issuerId, orderHandleResultInfo.getIssueCardOrderCount());
                LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).refreshCardList("transportationCard");
            }
            else
            {
                QueryErrorUtil.queryErrorInfoInBackground(this, newResultCode, handlerMonitor, openCard,
                    issuerId, refundDay, contactDay);
            }
        }
        else
        {
            if (orderHandleResultInfo != null && orderHandleResultInfo.getRechargeOrderCount() > 0)
            {
                oprType = 0;
                needRetry = false;
                failReason = "";
                failDesc = getString(R.string.nfc_bus_card_recharge_success);

                setResult(RESULT_OK);

                BusCardNotificationUtil.queryRecordsAndNotify(this, issuerId, orderHandleResultInfo.getRechargeOrderCount());
            }
            else
            {
                QueryErrorUtil.queryErrorInfoInBackground(this, newResultCode, handlerMonitor, openCard,
                    issuerId, refundDay, contactDay);
            }
        }
    }

    /**
     * Rewrites the reason with refund wording, takes refund and contact days from the card,
     * refreshes the reason, then decides on the order query. resultCode 4006 or entrance 25 or 26
     * stop early; every other case queries orders for refund or cancel entries.
     */
    public void handleTrafficCardInfo()
    {
        if (trafficCardInfo != null)
        {
            String tempDay = trafficCardInfo.getRefundDay();
            String userInCard = BusCardUtils.getServiceNumberByCardNo(this, issuerId);
            adjustRefundTexts(tempDay, userInCard);
            if (!StringUtil.isEmpty(tempDay, true))
            {
                refundDay = tempDay;
            }
            else
            {
                refundDay = "1";
            }
            tempDay = trafficCardInfo.getContactDay();
            if (!StringUtil.isEmpty(tempDay, true))
            {
                contactDay = tempDay;
            }
            updateFailedDesc();
            setTextDescAndReason();

            if (4006 == resultCode || 25 == entranceType || 26 == entranceType)
            {
                updateStageLayoutVisibility();
                dismissProgressDialog(progressDialog);
            }
            else
            {
                addRefundOrCancelEntryByOrderStatus();
            }
        }
        else
        {
            updateStageLayoutVisibility();
            dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Swaps a known no-refund reason for its refund variant, and only when the card has a refund
     * day. Texts are compared by exact equality, so any other reason stays as it is.
     */
    public void adjustRefundTexts(String tempDay, String userInCard)
    {
        if (!StringUtil.isEmpty(tempDay, true) && failReason != null)
        {
            if (failReason.equals(getString(com.huawei.wallet.transportationcard.R.string.nfc_recharge_fail_customer_service_fmt_new)))
            {
                failReason = String.format(Locale.ROOT,
                    getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_recharge_fail_refund_customer_service_fmt_new),
                    3, 5);
            }
            else if (failReason.equals(getString(R.string.nfc_recharge_fail_retry_no_need_pay)))
            {
                failReason = String.format(Locale.ROOT,
                    getResources().getString(R.string.nfc_recharge_fail_refund), 3, 5);
            }
            else if (failReason.equals(getString(
                R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay)))
            {
                failReason = getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_refund,
                    3, 5);
            }
            else if (failReason.equals(getString(
                com.huawei.wallet.transportationcard.R.string.nfc_open_bus_card_repeat_order_fmt_new)))
            {
                failReason = getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_open_bus_card_repeat_order_refund_fmt,
                    userInCard);
            }
        }
    }

    /**
     * Only result codes 1107, 1108 and 27 replace failReason with a looked-up error string; all
     * others keep it.
     */
    public void updateFailedDesc()
    {
        switch (resultCode)
        {
            case 1107:
            case 1108:
            case 27:
                failReason = getErrorString(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the displayed failure texts for this issuer with insert-or-update, so a later screen
     * can read them back. The free-card flag 27 is kept only when entranceType is 27.
     */
    public void saveOperateFailItem(String errorResult, String failedReason, String failedSuggestion,
        TrafficErrorInfo info)
    {
        TrafficCardOperateFailItem failItem = new TrafficCardOperateFailItem();
        failItem.setIssuerId(issuerId);
        failItem.setReason(errorResult);
        failItem.setAnalyzeDesc(failedReason);
        failItem.setSolution(failedSuggestion);
        failItem.setSuggestNew(info.getSuggestNew());
        failItem.setTips(info.getTips());
        failItem.setAddress(info.getAddress());
        failItem.setButtonType(info.getButtonType());
        failItem.setTwoStage(info.isTwoStage());
        if (entranceType == 27)
        {
            failItem.setFreeCard(27);
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
        {
            LogC.e(TAG, "contentResolver is null.");
            return;
        }
        TrafficCardOperaFailOperator operator = new TrafficCardOperaFailOperator(resolver);
        operator.insertOrUpdate(failItem);
    }

    /**
     * Only recharge failures with an order id are written to the recharge-fail table, and the
     * write runs on a pool thread.
     */
    public void saveRechargeErrorReasonIfNeeded()
    {
        if (openCard || TextUtils.isEmpty(orderId))
        {
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG, "saveRechargeErrorReasonToDb",
            (WalletRunnable)this::saveRechargeErrorReasonToDb);
    }

    /**
     * Runs on a pool thread and reads trafficErrorInfo at that moment, after updateStageTwoLayout
     * has appended any retry hint to the suggestion.
     */
    public void saveRechargeErrorReasonToDb()
    {
        TrafficCardRechargeFailItem item = new TrafficCardRechargeFailItem(issuerId, orderId,
            trafficErrorInfo.getErrorReason());
        item.setAnalyzeDesc(trafficErrorInfo.getErrorDetail());
        item.setSolution(trafficErrorInfo.getErrorSuggest());
        item.setAddress(trafficErrorInfo.getAddress());
        item.setButtonType(trafficErrorInfo.getButtonType());
        item.setSuggestNew(trafficErrorInfo.getSuggestNew());
        item.setTips(trafficErrorInfo.getTips());
        item.setTwoStage(trafficErrorInfo.isTwoStage());
        WalletCardInfoDBManager.getInstance(context).insertTrafficCardRechargeFail(item);
    }

    /**
     * Screen type 1 gives equal side margins of one eighth of the screenWidth value, with
     * wrap-content width. Example: 1600 gives 200 on each side. Any other type uses the large
     * element margin and match-parent width.
     */
    public void adjustLayoutParams()
    {
        int screenWidth = ScreenUtil.e(this);
        LinearLayout.LayoutParams paramIv = (LinearLayout.LayoutParams)errorInfoLayout.getLayoutParams();

        int margin = getResources()
            .getDimensionPixelOffset(com.huawei.wallet.transportationcard.R.dimen.wallet_dimens_element_vertical_large);

        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenType(this))
        {
            paramIv.rightMargin = paramIv.leftMargin = screenWidth / 8;
            paramIv.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            paramIv.leftMargin = margin;
            paramIv.rightMargin = margin;
            paramIv.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        errorInfoLayout.setLayoutParams(paramIv);
    }

    /**
     * retryClicked stops a second start. An opened card with status 11 or 12 retries the open in
     * mode 0, status 13 reissues directly, and status 2 retries the recharge in mode 2. A recharge
     * from fromType 6 or 7 retries the ticket order, and any other recharge uses mode 1.
     */
    public void retry(int cardStatus)
    {
        if (retryClicked)
        {
            LogC.q(TAG, "doRetry, is on clicked");
            return;
        }
        retryClicked = true;
        LogC.k(TAG, "doRetry, cardStatus=" + cardStatus);
        if (openCard)
        {
            if (11 == cardStatus || 12 == cardStatus)
            {
                Router.getNFCOpenApi(this).checkNfcAutoOpen(this, () -> retryOpenCard(cardStatus));
            }
            else if (13 == cardStatus)
            {
                showProgressDialog(progressDialog, getString(R.string.nfc_retrying), false, null);
                LogicApiFactory.getCardOperateLogicApi(getApplicationContext()).issueTrafficCard(issuerId, null, true, this);
            }
            else if (2 == cardStatus)
            {
                Router.getNFCOpenApi(this).checkNfcAutoOpen(this, () -> retryAfterOpenSuccess(cardStatus));
            }
        }
        else
        {
            if (6 == fromType || 7 == fromType)
            {
                IssuerInfoItem ticketIssuerItem = WalletCardInfoDBManager.getInstance(this).queryIssuerInfo(issuerId);
                if (ticketIssuerItem == null)
                {
                    LogC.k(TAG, "retry but ticket issuerItem is null.");
                    return;
                }
                CardOperateLogicApi logicApi = LogicApiFactory.getCardOperateLogicApi(getApplicationContext());
                String operateDesc = "Use queryUnfinishTicketData, there is unfinished ticket order "
                    + "need to retry, card issue is " + issuerId
                    + ", from ShowBindBusResultActivity";
                Router.getNFCOpenApi(this).checkNfcAutoOpen(this,
                    () -> retryTicket(logicApi, ticketIssuerItem, operateDesc));
                return;
            }

            Router.getNFCOpenApi(this).checkNfcAutoOpen(this, () -> retryFailedRecharge(cardStatus));
        }
    }

    /**
     * Order mode 13 is used for ticket orders. RetryBuyTicketCallBack gets the shared progress
     * dialog and handles the result instead of this activity.
     */
    public void retryTicket(CardOperateLogicApi logicApi, IssuerInfoItem ticketIssuerItem,
        String operateId)
    {
        showProgressDialog(progressDialog, getString(R.string.nfc_retrying), false, null);
        logicApi.handleUnfinishedOrderWithFlag(issuerId,
            13, true,
            new RetryBuyTicketCallBack(this, progressDialog, orderId, ticketIssuerItem,
                fromType, true),
            operateId);
    }

    /**
     * Mode 2 retries a recharge after the card itself was opened. The result returns in
     * onUnfinishedOrderHandled.
     */
    public void retryAfterOpenSuccess(int cardStatus)
    {
        showProgressDialog(progressDialog, getString(R.string.nfc_retrying), false, null);

        LogicApiFactory.getCardOperateLogicApi(getApplicationContext()).queryAndHandleUnfinishedOrders(issuerId, 2, true, this,
            "Use queryAndHandleUnfinfishedOrders, because open card success but recharge failed,"
                + " start to retry recharge ," + "cardStatus is " + cardStatus
                + ", card issue is " + issuerId + ", from ShowBindBusResultActivity");
    }

    public void retryFailedRecharge(int cardStatus)
    {
        showProgressDialog(progressDialog, getString(R.string.nfc_retrying), false, null);

        LogicApiFactory.getCardOperateLogicApi(getApplicationContext()).queryAndHandleUnfinishedOrders(issuerId, 1, true, this,
            "Use queryAndHandleUnfinfishedOrders, because recharge failed need to retry , card "
                + "issue is " + issuerId + ", cardStatus is " + cardStatus
                + ", from ShowBindBusResultActivity");
    }

    public void retryOpenCard(int cardStatus)
    {
        showProgressDialog(progressDialog, getString(R.string.nfc_retrying), false, null);

        LogicApiFactory.getCardOperateLogicApi(getApplicationContext()).queryAndHandleUnfinishedOrders(issuerId, 0, true, this,
            "Use queryAndHandleUnfinfishedOrders, because open card failed, start to retry "
                + "open card ," + "cardStatus is " + cardStatus
                + ", card issue is " + issuerId + ", from ShowBindBusResultActivity");
    }

    /**
     * Runs after the NFC auto-open check and retries using the card status the TA reports.
     */
    public void retryWithCardInfo(TACardInfo mTacard)
    {
        retry(mTacard.getCardStatus());
    }

    /**
     * 加载开卡成功 banner数据
     */
    public void loadOpenSuccessBanner()
    {
        ServiceCardUtil.requestServiceCard(getApplicationContext(), OPEN_SUCCESS_BANNER_ID,
            new ServiceCardCallBack(this));
    }

    /**
     * Only a quiet card being activated, with an aid, a TA card and a logical card number, queries
     * bonus support. Every missing piece returns quietly, and the query runs on a pool thread.
     */
    public void querySupportBonus()
    {
        if (!quietCardToActivated)
        {
            LogC.k(TAG, "querySupportBonus isQuietCardToActivated is false");
            return;
        }
        if (TextUtils.isEmpty(aid))
        {
            LogC.k(TAG, "querySupportBonus aid is empty");
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (taCardInfo == null)
        {
            LogC.k(TAG, "querySupportBonus TACardInfo is null");
            return;
        }
        String logicNum = taCardInfo.getLogicCardNo();
        if (TextUtils.isEmpty(logicNum))
        {
            LogC.k(TAG, "querySupportBonus logicNum is empty");
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "querySupportBonus",
            new QuerySupportBonusRunnable(context, logicNum, response -> onSupportBonusResult(response)));
    }

    public void onSupportBonusResult(QuerySupportBonusResponse response)
    {
        // The code is kept only when returnCode is 0 and getBonusInfo() is anything but "0".
        if (response != null && response.returnCode == 0 && !TextUtils.equals(response.getBonusInfo(), "0"))
        {
            quietCardActivityCode = response.getActivityCode();
        }
    }

    /**
     * The marketing manager must exist and the icon string must be non-empty before the icon is
     * drawn.
     */
    public boolean isMarketingReady(String bitmap)
    {
        return marketingViewManager != null && !TextUtils.isEmpty(bitmap);
    }

    /**
     * 获取失败建议中的服务电话
     *
     * @return 电话号码
     */
    public String getTelNumFromSuggest(String suggest)
    {
        // A blank suggestion returns "" and a suggestion without three or more digits in a row
        // returns null. Callers test both with TextUtils.isEmpty.
        if (StringUtil.isEmpty(suggest, true))
        {
            LogC.k(TAG, "getTelNumFromSuggest suggest is empty");
            return "";
        }
        Matcher m = TEL_PATTERN.matcher(suggest);
        if (m.find())
        {
            return m.group();
        }

        return null;
    }

    /**
     * True only when exactly one card remains after getDisplayCardList filters the TA cards.
     */
    public boolean hasSingleTrafficCard()
    {
        List<TrafficCardListItem> trafficCardList = getDisplayCardList();
        if (trafficCardList.size() == 1)
        {
            return true;
        }
        return false;
    }

    public List<TrafficCardListItem> getDisplayCardList()
    {
        HomeModel homeModel = new HomeModel();

        // 查询交通卡
        List<TACardInfo> transCardList = WalletTaManager.getInstance(context).getAllCards();
        List<TrafficCardListItem> trafficCardList = homeModel.getFreeCardList(transCardList);
        List<TrafficCardListItem> resultList = new ArrayList<>();
        TrafficCardListItem defaultCardItem = null;
        // Keeps cards whose issuer record has Z0() == 0. The last kept card flagged isGiftCard() is moved
        // to the front. With no such card the order is unchanged.
        for (TrafficCardListItem listItem : trafficCardList)
        {
            IssuerInfoItem dbInfo = WalletCardInfoDBManager.getInstance(context)
                .queryIssuerInfo(listItem.getIssuerId());
            if (dbInfo != null && 0 == dbInfo.getIssuerType())
            {
                resultList.add(listItem);
                if (listItem.isGiftCard())
                {
                    defaultCardItem = listItem;
                }

            }
        }
        // Example: A (type 0), B (type 1) and C (type 0, gift) give [C, A]. With no gift card,
        // defaultCardItem is null, contains(null) is false, and the order stays.
        if (resultList.contains(defaultCardItem))
        {
            resultList.remove(defaultCardItem);
            resultList.add(0, defaultCardItem);
        }

        return resultList;
    }

    /**
     * It is true only when the issuer's first silentRefundOrder extra parses as true and
     * canShowRefundOrCancel also passes. A missing or blank value gives false.
     */
    public boolean isSilentRefund()
    {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> valueList = WalletCardInfoDBManager.getInstance(this)
            .queryIssuerExtras(issuerId, "silentRefundOrder");

        if (valueList == null || valueList.isEmpty())
        {
            return false;
        }

        if (StringUtil.isEmpty(valueList.get(0).getValue(), true))
        {
            return false;
        }

        return Boolean.parseBoolean(valueList.get(0).getValue()) && canShowRefundOrCancel(trafficCardInfo);
    }

    /**
     * Shows the award title and description in the marketing view, then lets the info process
     * itself with this handler. That processing may lead to the icon and coin messages.
     */
    public void handleAwardsMessage(Message msg)
    {
        awardsInfo = (LogUploadOpenCardSuccAwardsInfo)msg.obj;
        if (awardsInfo == null)
        {
            LogC.e(TAG, "handleMessage, OPEN_CARD_SUCC_AWARDS_MSG, " + "awardsInfo is null.");
            return;
        }

        marketingViewManager.showAwards(awardsInfo.getPromotionId(), awardsInfo.getAwardsTitle(), awardsInfo.getAwardsDesc());

        awardsInfo.processAwardsInfo(handlerMonitor);
    }

    /**
     * An event with refresh set hides the entrust card. Other auto-recharge events leave it alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(AutoRechargeEvent event)
    {
        if (event.isRefresh())
        {
            LogC.k(TAG, "refresh swipe recharge showBindBusResultActivity.");
            if (entrustCard != null)
            {
                entrustCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes pending messages and unregisters from LogUploadResponseManager, so no queued awards
     * or error message reaches a destroyed screen.
     */
    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        if (handlerMonitor != null)
        {
            handlerMonitor.removeCallbacksAndMessages(null);
            LogUploadResponseManager.unRegisterHandler();
        }
        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so a slow service-card request does not keep a closed screen in
     * memory. On success the data goes to entrustServiceCard, which loadBannerData set before the
     * request. Errors are only logged.
     */
    public static class ServiceCardCallBack implements IServiceCardCallBack<Object>
    {
        public final WeakReference<ShowBindBusResultActivity> activityRef;

        private ServiceCardCallBack(ShowBindBusResultActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Object body)
        {
            ShowBindBusResultActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing())
            {
                activity.entrustServiceCard.handleCardData(body);
            }
            else
            {
                LogC.k(TAG, "callSuccess, activity is null");
            }
        }

        @Override
        public void onError(String errorMsg)
        {
            Activity activity = activityRef.get();
            LogC.k(TAG, "load openServiceCard error, msg:" + errorMsg);
            if (activity == null || activity.isFinishing())
            {
                LogC.k(TAG, "callError, activity is null");
            }
        }
    }
}
