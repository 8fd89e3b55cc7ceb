/*
 * Drives the ride-code home screen. It picks which ride code to show, fetches that code's QR codes
 * and any unfinished business, then shows one of three things: a pager of RideCodeShowView pages,
 * a trip, repay or unpaid-order view, or a failure or loading view hosted in failedView.
 * loadRideCodeData resets queryQrResult and queryBusinessResult to -1000 and starts two queries;
 * each callback calls showCodeOrBusinessView, which acts only once the results it needs have
 * arrived. currentCodeInfo, qrCodeInfo, localCodeInfos and selectedIndex are shared by the
 * location, tab, pager and event handlers. Repayment runs through startRepayOrder, repayCallback,
 * a polling countdown and goRepayResult.
 */
package com.huawei.wallet.transportationridecode.view;

import com.huawei.server.uniwallet.util.NetworkUtil;
import android.app.Activity;
import android.content.DialogInterface;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.RideCodeSwitch;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.sms.CountDownTimerTool;
import com.huawei.pay.logic.sms.CountTimerCallBack;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationridecode.bean.WelfareInfoBean;
import com.huawei.wallet.transportationridecode.callback.LocationListener;
import com.huawei.wallet.transportationridecode.callback.QueryFunctionListCallback;
import com.huawei.wallet.transportationridecode.databinding.RideCodeHomeBinding;
import com.huawei.wallet.transportationridecode.event.UpdateRecordEvent;
import com.huawei.wallet.transportationridecode.event.UpdateUnregisterEvent;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.LocationHelper;
import com.huawei.wallet.transportationridecode.util.RideCodeBankInfoCheckUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeQueryWelfareUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeServiceCard;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeActivityAdapter;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeConsumeRecordAdapter;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeFuncAdapter;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodePageAdapter;
import com.huawei.wallet.transportationridecode.view.base.DataBindingFragment;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeShowView;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SystemConfigUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object receives every location, click, pager, sub-tab, show-view and list-item event of the
 * screen, so all handlers read and write the same fields. binding, context, activity, operateLogic
 * and isVisibleToUser are not declared here and come from the superclass chain.
 */
public class RideCodeHomeFragment extends DataBindingFragment<RideCodeHomeBinding> implements LocationListener, View.OnClickListener, HwViewPager.OnPageChangeListener, HwSubTabListener, RideCodeShowView.ShowViewListener, AdapterView.OnItemClickListener {
    /**
     * 大字体时内容区高度的放大倍数
     */
    public static final float ELDER_HEIGHT_RATIO = 1.8F;

    /**
     * 高龄模式下字体每增加一倍时额外增加的高度比例
     */
    public static final float ELDER_SCALE_STEP = 0.25F;

    /**
     * Corner radius passed to the card banner in initViewPagerStyle, together with cornerImgWidth
     * and cornerImgHeight.
     */
    public static final float CORNER_RADIUS = 16F;

    /**
     * Length of the polling window after a successful repay request. repayCallback also copies it
     * into remainRepayTime, so a poll made before the first tick sees a positive remainder and
     * keeps waiting.
     */
    public static final long REPAY_COUNTDOWN_MS = 30000L;

    /**
     * Interval between countdown ticks; each tick triggers one order query, so a 30000 window with
     * a 5000 step polls about six times before the finish callback.
     */
    public static final long REPAY_TICK_MS = 5000L;

    /**
     * Value given to remainRepayTime when an UpdateRecordEvent cuts the countdown short.
     * queryRepayResult then marks a still-unpaid order "03" instead of "99".
     */
    public static final long TIME_UNSET = -1L;

    /**
     * String forms of the open-ride-code flag handed to RideCodeServiceCard by
     * refreshServiceBanner.
     */
    public static final String TRUE_TEXT = "true";

    public static final String FALSE_TEXT = "false";

    public static final String LOG_TAG = "RideCodeHomeFragment";

    public static final String BANK_CARD_TYPE = "bankCard";

    public static final int MAX_DISPLAY_COUNT = 50;

    public static final String RIDE_CODE_ID_KEY = "rideCodeId";

    /**
     * Static, so it is shared by every instance and outlives the fragment. It is loaded lazily
     * from preferences and decrypted in showLocationDialogIfNeeded, and it holds the city code for
     * which the switch-city prompt is no longer offered.
     */
    public static String notTipCityCode;

    /**
     * QR code that belongs to currentCodeInfo, found with RideCommonUtil.findQrCode over both QR
     * lists. Null means the shown code has none, which selects notice "101", skips the bind-card
     * check and passes false to the service banner.
     */
    public RideQRCodeInfo qrCodeInfo;

    /**
     * Consume record waiting for repayment, set by showRepayQrCode. While it is non-null, a
     * successful bank-card update goes on to repay instead of reloading the screen.
     */
    public RideCodeConsumeRecordItem repayRecord;

    /**
     * Raw lists from the unfinished-business query; showRepayQrCode, showTripQrCode and
     * handleFailedButton search them for a record or trip that matches a QR code.
     */
    public List<RideCodeConsumeRecordItem> consumeRecords;

    public List<RideCodeTripInfo> tripInfos;

    /**
     * Database access for ride-code items by card id or by city. initData creates it before
     * initCurrentRideCode, which already needs it.
     */
    public RideCodeDataOperator dataOperator;

    /**
     * Card id requested by whoever opened the screen, read from the arguments or later from the
     * host intent. While it is set, initLocationData does not use location to choose a city.
     */
    public String targetCardId;

    /**
     * Passed as true only to the next showView call; showRideCodeTab clears it after that call.
     */
    public boolean isApplyCode;

    /**
     * Timing scene started in initData and handed to every showView call.
     */
    public HianalyticsSceneInfo loadTimeScene;

    /**
     * Ride code whose page, city, records and banner are on screen. While it is null and
     * locationReady is false, several show paths return and wait for the location callbacks.
     */
    public RideCodeInfoItem currentCodeInfo;

    /**
     * City code obtained from location. Empty means unknown: showQrCodeLoading then picks the
     * location-failed view over not-supported, and onLocationTimeout records status "4".
     */
    public String cityCode = "";

    /**
     * 显示中的城市下的乘车码信息
     */
    public List<RideCodeInfoItem> localCodeInfos = new ArrayList<>();

    /**
     * 定位城市下的乘车码信息
     */
    public List<RideCodeInfoItem> locatedCodeInfos = new ArrayList<>();

    /**
     * QR codes from operateLogic kept in two lists; every lookup passes both lists to
     * RideCommonUtil, and a bank-card change updates the ref id in both.
     */
    public List<RideQRCodeInfo> localQrCodes = new ArrayList<>();

    public List<RideQRCodeInfo> businessQrCodes = new ArrayList<>();

    /**
     * Card id last saved under "card_id". saveCurrentCardId compares against it so that the same
     * value is not written again.
     */
    public String lastCardId;

    /**
     * Result code of the QR-code query. -1000 is the sentinel for "not answered yet";
     * loadRideCodeData sets it before each query.
     */
    public int queryQrResult = -1000;

    /**
     * Result code of the unfinished-business query, with the same -1000 sentinel as queryQrResult.
     */
    public int queryBusinessResult = -1000;

    /**
     * Passenger-code bank cards last read from the router. It is refreshed before each bind, apply
     * or repay decision and replaced by the available cards in onBankCardsQueried.
     */
    public List<BaseCardInfo> bankCards;

    /**
     * Last value reported by onRefreshStateChanged. When a query fails while this is true, a QR
     * code exists, no business is shown and nothing is loading, showCodeOrBusinessView leaves the
     * current screen as it is.
     */
    public boolean isOnline = false;

    /**
     * Created once in showRideCodeTab over showViews; later calls only notify it, because
     * showViews is resized in place.
     */
    public RideCodePageAdapter pageAdapter;

    /**
     * Index shared by localCodeInfos, showViews and the sub-tabs. The pager, the tab listeners and
     * showRideCodeTab all keep it pointing at the shown code.
     */
    public int selectedIndex = 0;

    /**
     * One page per entry in localCodeInfos. showRideCodeTab grows or trims it to that size, and
     * onDestroyView releases and clears it.
     */
    public List<RideCodeShowView> showViews = new ArrayList<>(4);

    /**
     * Timing scene for a repay. showRepayQrCode creates it, the repay and update paths restart its
     * clock, and repayCallback reports the result to it.
     */
    public HianalyticsSceneInfo repayScene;

    public boolean hasLoaded;

    /**
     * Built once by showLocationDialog and reused on later prompts.
     */
    public HwDialogInterface locationDialog;

    /**
     * Holds a location_status code written by onLocationFound and onLocationTimeout.
     */
    public LinkedHashMap<String, String> locationStatusMap = new LinkedHashMap<>();

    /**
     * Width and height passed to the card banner together with CORNER_RADIUS.
     */
    public int cornerImgWidth = 328;

    public int cornerImgHeight = 131;

    /**
     * Rebuilt on each refreshServiceBanner call, for the given city and flag.
     */
    public RideCodeServiceCard serviceCard;

    public RideCodeConsumeRecordAdapter recordAdapter;

    /**
     * Backing list of recordAdapter. updateConsumeRecordList clears and refills it in place so the
     * adapter keeps the same list, and onItemClick indexes into it by position.
     */
    public List<RideCodeConsumeRecordItem> recordItems = new ArrayList<>();

    /**
     * Created on the first repay and reused; dismissed by goRepayResult, by queryRepayResult once
     * polling has stopped, and by onDestroyView.
     */
    public HwProgressDialogInterface repayProgressDialog;

    /**
     * True once a city source is settled, either from onLocationFound, from onLocationTimeout or
     * from a saved city in initCurrentByCity. While it is false and no code is chosen,
     * showQrCodeResult and showCodeOrBusinessView wait.
     */
    public boolean locationReady;

    /**
     * Set when the switch-city dialog is dismissed, so the prompt appears at most once per
     * fragment instance.
     */
    public boolean locationTipShown;

    /**
     * One-shot flag shared by reportOnce and the first-show event in showRideCodeTab; whichever
     * runs first consumes it, and the other then stays silent.
     */
    public boolean eventReported;

    /**
     * Set by onWindowVisible and cleared when the user hint turns false; isSecureScreenNeeded
     * reads it.
     */
    public boolean isWindowVisible;

    public LocationHelper locationHelper;

    /**
     * 是否绑卡中
     */
    public boolean isBinding;

    /**
     * 当前选中的服乘码信息
     */
    public RideCodeInfoItem pendingCodeInfo;

    /**
     * First code of the located city. When it differs from currentCodeInfo, the switch-city dialog
     * may be offered.
     */
    public RideCodeInfoItem locatedCodeInfo;

    /**
     * 失败界面需要展示的二维码信息
     */
    public RideQRCodeInfo repayQrCode;

    /**
     * Created once in loadWelfareData; initWelfareBanner replaces its data.
     */
    public RideCodeActivityAdapter activityAdapter;

    /**
     * Bank card id chosen by matchBankCardId or getPayCardId. updateBankCard receives it, and on
     * success it becomes the new ref id of the QR codes.
     */
    public String matchedCardId;

    /**
     * Ride code that owns repayQrCode, looked up by its card id. isShowStopService compares it
     * with currentCodeInfo.
     */
    public RideCodeInfoItem matchedCodeInfo;

    /**
     * Notice found for the shown card by showCardNotice; the notice click opens its URL.
     */
    public CardNotice cardNotice;

    /**
     * Non-null only while a repay result is being polled. The tick, finish and query callbacks
     * test it to learn whether polling is still wanted, and goRepayResult and onDestroyView null
     * it.
     */
    public CountDownTimerTool repayCountDown;

    /**
     * Positive means keep polling, 0 means the countdown finished, and TIME_UNSET means an event
     * cut it short. queryRepayResult chooses the final status from this value.
     */
    public long remainRepayTime;

    /**
     * Swipe time returned by a successful repay; goRepayResult forwards it to the result page.
     */
    public String swipeTime;

    public FaqStart.Builder faqBuilder;

    /**
     * Set by RideCodeHomeFaqSdkListener once the FAQ SDK reports its init; passed to FAQUtil.toFaq
     * from the help entry.
     */
    public boolean faqReadyFlag = false;

    public RideCodeHomeFaqSdkListener faqListener;

    /**
     * True while a trip, repay or unpaid-order view stands in for the pager.
     * showUnfinishedBusiness saves it as "unfinish_business", so the next start can skip the
     * cached pager.
     */
    public boolean hasBusiness;

    /**
     * 系统的HOME按键监听
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomePressed() {
            LogC.i("RideCodeHomeFragment", "on HomePressed");
            // Cancels pending messages of kind 8, the same call this class makes whenever the QR
            // pager is hidden or replaced.
            operateLogic.cancelApplyMessages(8);
        }

        @Override
        public void onHomeLongPressed() {
            // A long press is handled exactly like a short press.
            onHomePressed();
        }
    };

    /**
     * 系统的屏幕亮灭监听
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
            LogC.i("RideCodeHomeFragment", "onScreenOff");
            operateLogic.cancelApplyMessages(8);
        }
    };

    /**
     * Stores the business results and moves on only if the QR query has already answered;
     * otherwise qrCodeCallback moves on when the QR query arrives.
     */
    public QueryRideCodeUnfinishedBusinessCallback unfinishedBusinessCallback = new QueryRideCodeUnfinishedBusinessCallback() {
        @Override
        public void onUnfinishedBusinessQueried(int returnCode, List<RideCodeConsumeRecordItem> records, List<RideCodeTripInfo> trips) {
            LogC.i("RideCodeHomeFragment", "loadUnfinishedBusinessCallback: " + returnCode + ", queryQRCodeResult: " + queryQrResult);
            // Results that arrive after isActivityGone reports the host gone are dropped and leave
            // the fields unchanged.
            if (isActivityGone()) {
                return;
            }

            consumeRecords = records;
            tripInfos = trips;
            queryBusinessResult = returnCode;
            if (queryQrResult != -1000) {
                LogC.i("RideCodeHomeFragment", "showQRcodeOrBusinessView has load qrCode show business view");
                showCodeOrBusinessView();
            }
        }
    };

    /**
     * Filters each bean's function list through FunctionUtil in place, since the return value is
     * not used, and then builds the function grid from the beans.
     */
    public QueryFunctionListCallback functionListCallback = new QueryFunctionListCallback() {
        @Override
        public void onFunctionListResult(List<UpdateFunctionBean> functionList) {
            LogC.i("RideCodeHomeFragment", "queryFunctionListCallback, functionList size is " + functionList.size());
            if (isActivityGone()) {
                return;
            }
            for (UpdateFunctionBean func : functionList) {
                FunctionUtil.filterUnsupportedFunctions(context, func.getFunctionList());
            }
            buildFunctionGrid(functionList);
        }
    };

    /**
     * An offline push cancels pending messages and reruns both queries without showing the loading
     * view.
     */
    public RideCodePushOfflineListener pushOfflineListener = new RideCodePushOfflineListener() {
        @Override
        public void notifyOffline() {
            if (isActivityGone()) {
                return;
            }
            operateLogic.cancelApplyMessages(8);
            loadRideCodeData(false);
        }
    };

    /**
     * A failed QR query is shown at once, without waiting for the business query. A successful one
     * stores both lists and waits for the business result unless that result is already in.
     */
    public QueryRideQRCodeCallback qrCodeCallback = new QueryRideQRCodeCallback() {
        @Override
        public void onRideQRCodesQueried(int returnCode, List<RideQRCodeInfo> rideQRCodeInfos, List<RideQRCodeInfo> businessCodes) {
            if (isActivityGone()) {
                return;
            }
            LogC.i("RideCodeHomeFragment", "loadQRCodeListCallback returnCode: " + returnCode + ", localSize: " + rideQRCodeInfos.size() + ", queryBusinessResult: " + queryBusinessResult);
            // The result is recorded before branching, so the business callback can see that this
            // query has answered even when it failed.
            queryQrResult = returnCode;
            if (returnCode == 0) {
                localQrCodes = rideQRCodeInfos;
                businessQrCodes = businessCodes;
                if (queryBusinessResult != -1000) {
                    showCodeOrBusinessView();
                }
            } else {
                showCodeOrBusinessView();
            }
        }
    };

    /**
     * The tick and the finish callbacks each trigger one order poll. The null test stops polling
     * after goRepayResult has released the timer.
     */
    public CountTimerCallBack repayCountCallback = new CountTimerCallBack() {
        @Override
        public void onCountDownTick(long remainSeconds) {
            remainRepayTime = remainSeconds;
            LogC.i("RideCodeHomeFragment", "repay count remainTime: " + remainRepayTime + ", countTime: " + (repayCountDown != null));
            if (repayCountDown != null) {
                queryRepayResult();
            }
        }

        @Override
        public void onCountDownFinish() {
            LogC.i("RideCodeHomeFragment", "repay count finished countTime: " + (repayCountDown != null));
            // Zero tells queryRepayResult that the window is over, so an order that is still
            // unpaid ends with status "99".
            remainRepayTime = 0L;
            if (repayCountDown != null) {
                queryRepayResult();
            }
        }
    };

    /**
     * On success it starts the polling window over and keeps the swipe time for the result page.
     * On failure it goes straight to the result page with the failure code.
     */
    public RideCodeRepayCallback repayCallback = new RideCodeRepayCallback() {
        @Override
        public void onRepayResult(int returnCode, String time, String extra, String extraInfo) {
            LogC.i("RideCodeHomeFragment", "rideCodeRepayCallback: " + returnCode);
            if (isActivityGone()) {
                return;
            }
            // Any repay result ends the bind-in-progress state that makes reloadData return early.
            isBinding = false;
            HianalyticsUtil.reportResult(repayScene, returnCode + "", returnCode, "0", "RideCodeHomeFragment repay result: " + returnCode, null);
            if (returnCode == 0) {
                remainRepayTime = REPAY_COUNTDOWN_MS;
                // An existing timer is cancelled and restarted instead of replaced, so at most one
                // countdown is running.
                if (repayCountDown != null) {
                    repayCountDown.cancel();
                } else {
                    repayCountDown = new CountDownTimerTool(REPAY_COUNTDOWN_MS, REPAY_TICK_MS, repayCountCallback);
                }
                repayCountDown.start();
                swipeTime = time;
            } else {
                goRepayResult(returnCode);
            }
        }
    };

    /**
     * Result of a bank-card update. A failure shows the failure view. A success with a pending
     * repay re-shows the repay view and repays with the card chosen by getPayCardId. Any other
     * success reloads both queries.
     */
    public RideCodeUpdateCallback updateBankCardCallback = new RideCodeUpdateCallback() {
        @Override
        public void onUpdateResult(int returnCode) {
            if (isActivityGone()) {
                return;
            }
            LogC.i("RideCodeHomeFragment", "updateBankCardCallback returnCode: " + returnCode + ", isBindCard: " + isBinding);
            BaseHianalyticsUtil.reportTrack("ridecode_track", 2, "RideCodeHomeFragment updateBankCard returnCode: " + returnCode + ", isBankCard: " + isBinding + ", isRepay: " + (repayRecord != null));
            if (returnCode != 0) {
                binding.failedView.showFailedView(RideCodeHomeFragment.this);
                binding.viewPager.setVisibility(View.GONE);
                isBinding = false;
                return;
            }
            if (repayRecord != null) {
                LogC.i("RideCodeHomeFragment", "updateBankCardCallback repay start");
                // Recomputes the pay card from the current bankCards, because this path can follow
                // onBankCardsQueried, which replaced that list.
                matchedCardId = RideCommonUtil.getPayCardId(bankCards, "");
                binding.failedView.showRepayView(currentCodeInfo, matchedCodeInfo, repayRecord, RideCodeHomeFragment.this);
                binding.viewPager.setVisibility(View.GONE);
                startRepayOrder();
            } else {
                loadRideCodeData(false);
            }
        }
    };

    public final QueryBankCardCallback bankCardCallback = cards -> onBankCardsQueried(cards);

    /**
     * Registered before the user is sent to add a bank card. When the card list reloads, it
     * queries the passenger-code cards again. It marks a bind as in progress only if no cards were
     * known, and that makes reloadData skip.
     */
    public final CardListInfoListener cardListInfoListener = new CardListInfoListener() {
        @Override
        public void onCardsLoaded(int type, List<UniCardInfo> cardInfos) {
            LogC.i("RideCodeHomeFragment", "refreshCardListInfo type = " + type);
            if (ListUtils.isEmpty(bankCards)) {
                isBinding = true;
            }
            operateLogic.queryBankCards(bankCardCallback);
        }

        @Override
        public void onError(int code) {
            LogC.i("RideCodeHomeFragment", "refreshError errorCode = " + code);
            isBinding = false;
        }
    };


    /**
     * Order matters here. dataOperator and the arguments must exist before initCurrentRideCode
     * reads targetCardId, and the current code must be chosen before showCachedRideCodeView,
     * loadWelfareData and queryLicense read it.
     */
    @Override
    public void initData() {
        // Registers for UpdateUnregisterEvent and UpdateRecordEvent; onDestroyView unregisters.
        EventBus.getDefault().register(this);

        dataOperator = new RideCodeDataOperator(context);
        loadTimeScene = HianalyticsUtil.createSceneInfo("RideCode_show_time_consuming", "", 0);
        loadTimeScene.setSceneId("RideCode_consuming");
        loadTimeScene.setStartTime(System.currentTimeMillis());

        // The offline listener is removed again in onDestroyView, before operateLogic is released.
        operateLogic.registerPushOfflineListener(pushOfflineListener);
        locationHelper = new LocationHelper(this, this);
        readArguments();
        initCurrentRideCode();
        showCachedRideCodeView();
        String param = "initData cardId: " + targetCardId + ", lastCardId: " + lastCardId;
        LogC.i(LOG_TAG, param);
        BaseHianalyticsUtil.reportTrack("ridecode_track", 2, LOG_TAG + " " + param);

        faqBuilder = new FaqStart.Builder(activity);
        faqListener = new RideCodeHomeFaqSdkListener(this);

        // The third card's background follows the dark-mode setting once, at init.
        if (BaseActionBarUtil.isDarkMode(context)) {
            binding.thirdCard.setCardBackgroundColor(getResources().getColor(com.huawei.base.R.color.emui_card_panel_bg_dark));
        } else {
            binding.thirdCard.setCardBackgroundColor(getResources().getColor(com.huawei.base.R.color.emui_card_panel_bg));
        }

        binding.titleLayout.setOnClickListener(this);
        binding.headerLayout.setOnClickListener(this);
        binding.linearTop.setOnClickListener(this);

        binding.tvHint.setOnClickListener(this);
        binding.noScrollList.setOnItemClickListener(this);

        loadWelfareData();
        initViewPagerStyle();
        registerSystemListeners();
        // The license query runs on the thread pool and returns at once when no code is chosen.
        ThreadPoolFactory.execute(10010, "RideCodeHomeFragment", "initData", () -> this.queryLicense());

        // The side margins are cleared before adaptLayoutWidth, so the width adaptation starts
        // from zero margins.
        FrameLayout.LayoutParams loadParams = (FrameLayout.LayoutParams) binding.failedView.getLayoutParams();
        loadParams.leftMargin = 0;
        loadParams.rightMargin = 0;
        UiUtil.adaptLayoutWidth(binding.failedView);

        updateContentParam();
        initStringResources();
    }

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.transportationridecode.R.layout.ride_code_home;
    }

    /**
     * Returns early while a card bind is running or failedView shows a widget, so coming back to
     * the screen does not overwrite those states. Otherwise it takes any new card id from the host
     * intent, updates brightness and reloads both queries without the loading view.
     */
    @Override
    public void reloadData() {
        if (isBinding) {
            LogC.i(LOG_TAG, "reloadData isBinding card");
            return;
        }
        if (binding.failedView.isWidgetVisible()) {
            return;
        }
        reloadFromIntent();
        updateTopBar();
        loadRideCodeData(false);
    }

    /**
     * Brightness is set on the calling thread; the database-heavy first load runs on the pool.
     */
    @Override
    public void firstLoadData() {
        updateTopBar();
        ThreadPoolFactory.execute(10010, LOG_TAG, "firstLoadData", () -> this.doFirstLoadData());
    }

    @Override
    public boolean isLoading() {
        return (binding).failedView.isLoading();
    }

    @Override
    public boolean isFailedShown() {
        return (binding).failedView.isWidgetVisible();
    }

    /**
     * Clearing locationReady makes the next show without a chosen code wait again.
     */
    @Override
    public void onLocationError() {
        locationReady = false;
    }

    /**
     * Matters only when no code is chosen yet. It shows a result if both queries are in and the
     * business query succeeded, then shows the choose-city header. It records status "3" when both
     * the location switch and the permission are on, and "2" otherwise.
     */
    @Override
    public void onLocationFound() {
        locationReady = true;
        if (currentCodeInfo != null) {
            return;
        }
        LogC.i("RideCodeHomeFragment", "locationFailed hasLoaded: " + hasLoaded);
        if ((queryQrResult != -1000) && (queryBusinessResult == 0)) {
            showCodeOrBusinessView();
        }
        showCityName("", true);

        boolean isSwitchOn = WalletLocationUtil.isLocationEnabled();
        boolean hasPermission = locationHelper.hasLocationPermission();

        if (isSwitchOn && hasPermission) {
            locationStatusMap.put("location_status", "3");
        } else {
            locationStatusMap.put("location_status", "2");
        }
    }

    /**
     * Reads the city from RideCommonUtil and loads that city's codes, merged with the QR lists. If
     * a code is already shown, it only offers the switch dialog. Otherwise, once both queries are
     * in and the business query succeeded, it shows the result.
     */
    @Override
    public void onLocationTimeout() {
        locationReady = true;
        cityCode = RideCommonUtil.getRideCodeCityId();
        locatedCodeInfos = dataOperator.queryRideCodesByCity(cityCode);
        RideCommonUtil.mergeVisibleCodeItems(context, locatedCodeInfos, localQrCodes, businessQrCodes);
        if (!ListUtils.isEmpty(locatedCodeInfos)) {
            locatedCodeInfo = locatedCodeInfos.get(0);
        }

        if (currentCodeInfo != null) {
            showLocationDialogIfNeeded();
            return;
        }

        LogC.i("RideCodeHomeFragment", "locationEnd hasLoaded: " + hasLoaded);
        if ((queryQrResult != -1000) && (queryBusinessResult == 0)) {
            // After a failed QR query no code was chosen from query data, so the located city's
            // first code is adopted here. After a successful query, showQrCodeResult does the
            // choosing instead.
            if (queryQrResult != 0) {
                localCodeInfos = locatedCodeInfos;
                if (!ListUtils.isEmpty(localCodeInfos)) {
                    currentCodeInfo = localCodeInfos.get(0);
                }

                refreshCodeInfoAsync(currentCodeInfo);
                qrCodeInfo = RideCommonUtil.findQrCode(localQrCodes, businessQrCodes, currentCodeInfo);
            }
            showCodeOrBusinessView();
        }

        // Status "1" when a city code was found, "4" when it is empty.
        locationStatusMap.put("location_status", TextUtils.isEmpty(cityCode) ? "4" : "1");
    }

    /**
     * Called by a show view; the pager becomes visible again. Without a QR code it shows notice
     * "101" and returns before the secure-screen and location-dialog steps. With one it shows
     * notice "102" and continues.
     */
    @Override
    public void onRefreshStateChanged(boolean isOnline) {
        this.isOnline = isOnline;
        binding.viewPager.setVisibility(View.VISIBLE);
        binding.failedView.setVisibility(View.GONE);
        if (currentCodeInfo != null && qrCodeInfo == null) {
            showCardNotice("101");
            return;
        } else if (currentCodeInfo != null) {
            showCardNotice("102");
        }

        updateSecureScreen();
        showLocationDialogIfNeeded();
    }

    /**
     * Called by a show view; the pager is replaced with the failure view.
     */
    @Override
    public void onClosed() {
        binding.viewPager.setVisibility(View.GONE);
        binding.failedView.showFailedView(this);
    }

    @Override
    public void onWindowVisible() {
        isWindowVisible = true;
        updateSecureScreen();
    }

    /**
     * Only clears isWindowVisible; onWindowVisible sets it again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (!isVisible) {
            isWindowVisible = false;
        }
    }

    /**
     * Needs a network and at least one passenger-code bank card. Without cards, RideCodeUtil
     * handles the no-card case. With cards, it shows loading and activates the current code with
     * the card that matches the QR ref id. currentCodeInfo and qrCodeInfo must both be set on that
     * path.
     */
    public void applyRideCode() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            RideCodeUtil.showNoNetworkDialog(activity, null);
            return;
        }

        bankCards = Router.getBankCardPassengerCodeManager(getContext()).getPassengerCodeCards(getContext());
        if (ListUtils.isEmpty(bankCards)) {
            RideCodeUtil.handleNoBankCard(getContext(), false, currentCodeInfo.getCardId());
        } else {
            binding.failedView.showLoadingView(isTabLayoutVisible());
            binding.viewPager.setVisibility(View.GONE);
            String cardId = RideCommonUtil.matchBankCardId(qrCodeInfo.getRefId(), bankCards);
            operateLogic.activateRideCode(currentCodeInfo.getCardId(), cardId, new ApplyRideCodeCallback() {
                @Override
                public void onApplyResult(int returnCode, String s2, String s3, String s4) {
                    LogC.i(LOG_TAG, "activateRideCode callback: " + returnCode);
                    if (isActivityGone()) {
                        return;
                    }
                    // A true result from handleApplyResult means that call has dealt with the
                    // code; only the other cases are reported and reloaded.
                    if (RideCodeUtil.handleApplyResult(activity, returnCode, currentCodeInfo.getCardId(), true)) {
                        return;
                    }
                    RideCommonUtil.reportBusiness("RideCode_005", "RideCode_005003", currentCodeInfo.getCardId(), "" + returnCode, "RideCodeHomeFragment activate ridecode success", "0");
                    loadRideCodeData(false);
                }
            });
        }
    }

    /**
     * Choice order: first the requested or last-used card. If no QR code matched and
     * isVersionSupported rejects that code, the saved city's first code is tried. If that fails
     * too, the first QR code after sorting both lists is used.
     */
    public final void initCurrentRideCode() {
        currentCodeInfo = getSelectCodeInfo();
        localQrCodes = operateLogic.getLocalQrCodes();
        businessQrCodes = operateLogic.getOtherQrCodes();
        qrCodeInfo = RideCommonUtil.findQrCode(localQrCodes, businessQrCodes, currentCodeInfo);
        if (qrCodeInfo == null && !RideCommonUtil.isVersionSupported(currentCodeInfo, context)) {
            currentCodeInfo = null;
            if (initCurrentByCity()) {
                return;
            }
            initCurrentByQrSort();
        } else {
            // localCodeInfos becomes every code in the chosen code's city, merged with the visible
            // QR codes; the tabs and pages are built from it.
            localCodeInfos = dataOperator.queryRideCodesByCity(currentCodeInfo.getCityCode());
            RideCommonUtil.mergeVisibleCodeItems(context, localCodeInfos, localQrCodes, businessQrCodes);
            LogC.i(LOG_TAG, "initCurrentRideCode getCodeInfo by cardId: " + targetCardId + ", lastCardId: " + lastCardId);
        }
    }

    /**
     * Returns false when no city is saved or the city has no codes. Setting locationReady means
     * later show paths do not wait for a new fix.
     */
    public final boolean initCurrentByCity() {
        cityCode = RideCommonUtil.getRideCodeCityId();
        if (TextUtils.isEmpty(cityCode)) {
            return false;
        }
        locationReady = true;
        localCodeInfos = dataOperator.queryRideCodesByCity(cityCode);
        RideCommonUtil.mergeVisibleCodeItems(context, localCodeInfos, localQrCodes, businessQrCodes);
        if (!ListUtils.isEmpty(localCodeInfos)) {
            currentCodeInfo = localCodeInfos.get(0);
            qrCodeInfo = RideCommonUtil.findQrCode(localQrCodes, businessQrCodes, currentCodeInfo);
        } else {
            return false;
        }
        LogC.i(LOG_TAG, "initCurrentRideCode getCodeInfo by cityCode: " + currentCodeInfo.getCardId());
        return true;
    }

    /**
     * Copies both QR lists into a new list, so sorting leaves the originals untouched, and takes
     * the first entry in RideQRCodeInfo's natural order. That code is kept only if the database
     * knows its card; otherwise qrCodeInfo is cleared and false is returned.
     */
    public final boolean initCurrentByQrSort() {
        if (ListUtils.isEmpty(localQrCodes) && ListUtils.isEmpty(businessQrCodes)) {
            return false;
        }
        List<RideQRCodeInfo> qrCodes = new ArrayList<>(localQrCodes);
        qrCodes.addAll(businessQrCodes);
        Collections.sort(qrCodes);
        qrCodeInfo = qrCodes.get(0);
        currentCodeInfo = dataOperator.queryRideCodeByCardId(qrCodeInfo.getCardId());
        if (currentCodeInfo != null) {
            localCodeInfos = dataOperator.queryRideCodesByCity(qrCodes.get(0).getCityCode());
            RideCommonUtil.mergeVisibleCodeItems(context, localCodeInfos, localQrCodes, businessQrCodes);
            LogC.i(LOG_TAG, "initCurrentRideCode getCodeInfo by sort: " + currentCodeInfo.getCardId());
            return true;
        } else {
            qrCodeInfo = null;
            LogC.i(LOG_TAG, "initCurrentRideCode getCodeInfo by sort local empty");
        }
        return false;
    }

    /**
     * Any OK result is reported as success to reportChildAccountAuthDialog, whatever the request
     * code. Request 100 shows the apply-success view on the selected page. Request 200 continues
     * the login started from the help entry by opening the FAQ. For 100 and 200 a non-OK result
     * reports "fail".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            RideCommonUtil.reportChildAccountAuthDialog(context, "success");
            if (requestCode == 100) {
                // The selected page exists only if showViews has been built past selectedIndex;
                // otherwise the result is only logged.
                if (!ListUtils.isEmpty(showViews) && showViews.size() > selectedIndex) {
                    showViews.get(selectedIndex).showApplySuccessView();
                    return;
                }
                LogC.i("RideCodeHomeFragment", "onActivityResult viewList is null.");
                return;
            } else if (requestCode == 200) {
                FAQUtil.toFaq(activity, faqBuilder, faqListener, Boolean.FALSE);
                LinkedHashMap<String, String> linkedMap = new LinkedHashMap<>();
                linkedMap.put("serviceType", "Ridecode");
                linkedMap.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(context)));

                LogC.infoWithFlag(LOG_TAG, "onReport action_traffic_help_service_click success.", false);
                WalletHiAnalytics.onReport(0, "action_traffic_help_service_click", linkedMap);
                return;
            }
        } else if (requestCode == 100 || requestCode == 200) {
            RideCommonUtil.reportChildAccountAuthDialog(context, "fail");
        }

        // Request 1001 reaches this test because only 100 and 200 return early. With the bind-card
        // button showing it updates the card; otherwise it applies for the ride code.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (binding.failedView.isBindBankCardButtonShown()) {
                binding.failedView.showLoadingView(isTabLayoutVisible());
                binding.viewPager.setVisibility(View.GONE);
                operateLogic.updateBankCard(matchedCardId, updateBankCardCallback);
            } else {
                applyRideCode();
            }
        }
    }

    /**
     * Double clicks are reported and ignored. The id tests below are not exclusive, and
     * handleViewClick checks further ids, so each id must match only one branch.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.notice_Layout) {
            if ((this.cardNotice != null) && (!TextUtils.isEmpty(this.cardNotice.getUrl()))) {
                RideCommonUtil.openWebPage(getContext(), this.cardNotice.getUrl(), this.cardNotice.getTitle(), false);
            }
        }

        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.loadFailLayout) {
            // Reloads with the loading view after a failed load.
            loadRideCodeData(true);
        }

        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.refresh_btn_layout || view.getId() == com.huawei.wallet.transportationridecode.R.id.btn_refresh_no_dark) {
            BaseLibUtil.refreshActivity(activity);
        }
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.location_layout) {
            NfcHianalyticsUtil.reportEventWithCommonFields(context, "EVENT_RIDE_CODE_HOME_CHOOSE_CITY", null, null);
            Intent cityIntent = new SafeIntent(new Intent());
            cityIntent.setClassName("com.huawei.wallet", RideCodeChooseActivity.class.getName());
            // Tells the city chooser whether a code is already on screen.
            cityIntent.putExtra("ride_code_switch_city", currentCodeInfo != null);
            cityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartRideActivityUtil.startActivity(activity, cityIntent);
        }
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.failed_btn) {
            handleFailedButton();
        }
        handleViewClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The agreement entry opens the first entry of the agreement map in its iteration order, with
     * the key used as title and the value as URL. Help asks for a login first, and that login
     * continues in onActivityResult under request 200.
     */
    public final void handleViewClick(View view) {
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.agreement_layout) {
            if (currentCodeInfo == null || currentCodeInfo.getAgreements() == null || currentCodeInfo.getAgreements().isEmpty()) {
                LogC.i(LOG_TAG, "agreement error");
                return;
            }
            Map agreements = currentCodeInfo.getAgreements();
            String title = (String) new ArrayList<>(agreements.keySet()).get(0);
            String url = (String) agreements.get(title);
            RideCommonUtil.openWebPage(context, url, title, true);
        }
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.help_layout) {
            if (AccountComonUtil.needLogin()) {
                AccountComonUtil.startLogin(activity, null, 200);
            } else {
                faqBuilder.setTypeCode("SF-10044870-2");
                FAQUtil.toFaq(activity, faqBuilder, faqListener, faqReadyFlag);
            }
            NfcHianalyticsUtil.reportEventWithCommonFields(context, "EVENT_RIDE_CODE_HOME_HELP", currentCodeInfo == null ? null : currentCodeInfo.getIssuerId(), null);
        }
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.moreTv) {
            Intent recordIntent = new SafeIntent(new Intent());
            recordIntent.setClassName("com.huawei.wallet", RideCodeConsumeRecordActivity.class.getName());
            recordIntent.putExtra("card_id", currentCodeInfo != null ? currentCodeInfo.getCardId() : "");
            SafeStartRideActivityUtil.startActivity(activity, recordIntent);
            NfcHianalyticsUtil.reportEventWithCommonFields(context, "EVENT_RIDE_CODE_HOME_RECORD", currentCodeInfo == null ? null : currentCodeInfo.getIssuerId(), null);
        }
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.repay_detail_layout) {
            // The repay-detail entry expects currentCodeInfo and repayQrCode to be set, which
            // holds while the repay view that contains it is showing.
            RideCommonUtil.reportBusiness("RideCode_010", "RideCode_010001", currentCodeInfo.getCardId(), "0", "RideCodeHomeFragment click repay detail btn ", "0");
            Intent detailIntent = new SafeIntent(new Intent());
            detailIntent.setClassName("com.huawei.wallet", RideCodeRePayDetailActivity.class.getName());
            detailIntent.putExtra("orderNo", repayRecord);
            detailIntent.putExtra("refId", repayQrCode.getRefId());
            detailIntent.putExtra("consume_status", repayQrCode.getConsumeStatus());
            SafeStartRideActivityUtil.startActivity(activity, detailIntent);
        }
    }

    /**
     * Width, page margin and tab widths all depend on screen size, so a configuration change
     * redoes all three.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateContentParam();
        updatePageMargin();
        postTabLayoutMeasure();
    }

    /**
     * dp340 when the parsed switch asks for extra info, dp320 otherwise. The smaller value is also
     * used when no switch could be parsed.
     */
    private int getSwipeCardHeight(RideCodeSwitch rideCodeSwitch) {
        int cardHeight;
        if ((rideCodeSwitch != null) && (rideCodeSwitch.isShowExtraInfo())) {
            cardHeight = getResources().getDimensionPixelSize(R.dimen.dp340);
        } else {
            cardHeight = getResources().getDimensionPixelSize(R.dimen.dp320);
        }

        return cardHeight;
    }

    /**
     * In screen mode 1 the content takes half the screen width; otherwise it fills the parent. The
     * height comes from the switch-based card height scaled by font size; see the worked example
     * below.
     */
    public final void updateContentParam() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        if (UiUtil.getScreenMode(context, null) == 1) {
            layoutParams.width = com.huawei.pay.ui.util.UiUtil.getScreenWidth(context) / 2;
        } else {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        // Only the first filtered issuer extra is parsed. Bad JSON leaves the switch null, so the
        // smaller card height is used.
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> switchList = null;

        if (currentCodeInfo != null) {
            switchList = RideCommonUtil.filterIssuerExtras(WalletCardInfoDBManager.getInstance(getContext()).queryIssuerExtraList(currentCodeInfo.getCardId()));
        }

        RideCodeSwitch rideCodeSwitch = null;
        if (!ListUtils.isEmpty(switchList)) {
            try {
                rideCodeSwitch = new RideCodeSwitch(new JSONObject(switchList.get(0).getValue()));
            } catch (JSONException e) {
                LogC.e("RideCodeHomeFragment", "initContentParam, JSONObject exception");
            }
        }

        int cardHeight = getSwipeCardHeight(rideCodeSwitch);

        // Example: card height 320 px and font scale 1.5 give 320 × (1.8 + 0.25 × 0.5) = 616 in
        // elder mode and 320 × 1.8 = 576 otherwise. Any scale of 1 or below keeps 320.
        float fontScale = SystemConfigUtil.getFontScale();
        if (fontScale > 1) {
            if (ElderModeUtil.isElderMode()) {
                layoutParams.height = (int) (cardHeight * (ELDER_HEIGHT_RATIO + ELDER_SCALE_STEP * (fontScale - 1)));
            } else {
                layoutParams.height = (int) (cardHeight * ELDER_HEIGHT_RATIO);
            }
        } else {
            layoutParams.height = cardHeight;
        }
        binding.contentLayout.setLayoutParams(layoutParams);
    }

    public final void initViewPagerStyle() {
        binding.cardBanner.setCornerImgWidthAndHeight(CORNER_RADIUS, cornerImgWidth, cornerImgHeight);
        updatePageMargin();
    }

    public final void requestLocationAgain() {
        locationHelper.requestLocation();
    }

    /**
     * Tries targetCardId first, then the id saved under "card_id". lastCardId is read from
     * preferences only when the first lookup fails.
     */
    public final RideCodeInfoItem getSelectCodeInfo() {
        RideCodeInfoItem codeInfo = null;
        if (!TextUtils.isEmpty(targetCardId)) {
            codeInfo = dataOperator.queryRideCodeByCardId(targetCardId);
        }
        if (codeInfo == null) {
            lastCardId = NFCPreferences.getInstance(context).getString("card_id", "");
            if (!TextUtils.isEmpty(lastCardId)) {
                codeInfo = dataOperator.queryRideCodeByCardId(lastCardId);
            }
        }

        LogC.i(LOG_TAG, "getSelectCodeInfo codeInfo: " + (codeInfo != null) + ", cardId: " + targetCardId + ", laseSelectId: " + lastCardId);
        return codeInfo;
    }

    /**
     * With a target card, location plays no part. When isLocationValid rejects the stored location
     * for the 3600000 limit, a fresh fix is requested on the UI thread. Otherwise the stored city
     * and its first code are used.
     */
    public final void initLocationData() {
        if (!TextUtils.isEmpty(targetCardId)) {
            LogC.i(LOG_TAG, "initLocationData is showing target cardId: " + targetCardId);
            return;
        }

        if (!WalletLocationUtil.isLocationValid(context, 3600000L)) {
            UIUtil.runOnUiThread(this::requestLocationAgain);
            return;
        }

        cityCode = RideCommonUtil.getRideCodeCityId();
        locatedCodeInfos = dataOperator.queryRideCodesByCity(cityCode);
        RideCommonUtil.mergeVisibleCodeItems(context, locatedCodeInfos, localQrCodes, businessQrCodes);
        if (!ListUtils.isEmpty(locatedCodeInfos)) {
            locatedCodeInfo = locatedCodeInfos.get(0);
        }
    }

    /**
     * Offers the switch only when all of these hold: the located code differs from the shown one,
     * its city is not the stored no-prompt city, the dialog has not been dismissed in this
     * fragment, and it is not already showing.
     */
    public final void showLocationDialogIfNeeded() {
        if ((locatedCodeInfo == null) || (locatedCodeInfo.equals(currentCodeInfo))) {
            return;
        }

        // The stored city is decrypted once and then kept in the static field for all later
        // checks.
        if (notTipCityCode == null) {
            String cityCodeStr = NFCPreferences.getInstance(context).getString("ride_code_location_not_tip_city", "");
            notTipCityCode = CommonAegisAESManager.getInstance().decrypt(cityCodeStr);
        }
        LogC.i(LOG_TAG, "showLocationDialog notTips: " + !TextUtils.isEmpty(notTipCityCode) + ", tipShowed: " + locationTipShown);
        if (TextUtils.equals(locatedCodeInfo.getCityCode(), notTipCityCode)) {
            return;
        }
        if (locationTipShown) {
            return;
        }

        if (locationDialog == null) {
            showLocationDialog();
        }
        // The dialog is built on the first call just above, so it exists by this point.
        if (locationDialog.isShowing()) {
            return;
        }
        locationDialog.show();
        // When online, the dialog window is marked secure too; onDismiss turns that off.
        if (this.isOnline) {
            HwSecureScreen.setSecureScreen(locationDialog.getWindow(), true);
        }
    }

    public final void showLocationDialog() {
        locationDialog = WidgetBuilder.createDialog(activity);
        String msg = context.getString(R.string.transportation_ride_code_location_dialog_message, locatedCodeInfo.getCityName());
        String positiveBtn = context.getString(R.string.transportation_switch);
        String negativeBtn = context.getString(R.string.remove_traffic_card_cancel);
        locationDialog.setMessage(msg);
        locationDialog.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons store the located city, encrypted, so that city is not prompted
                // again even after a restart.
                notTipCityCode = locatedCodeInfo.getCityCode();
                String notTipEncryptStr = CommonAegisAESManager.getInstance().encrypt(notTipCityCode);
                NFCPreferences.getInstance(context).putString("ride_code_location_not_tip_city", notTipEncryptStr);
                operateLogic.cancelApplyMessages(8);
                // The positive button switches to the located city: it adopts that city's code and
                // code list, then refreshes header, records, banner and welfare before re-showing.
                currentCodeInfo = locatedCodeInfo;
                localCodeInfos = locatedCodeInfos;
                LogC.i(LOG_TAG, "showLocationDialog qrCodeResult: " + queryQrResult);
                qrCodeInfo = RideCommonUtil.findQrCode(localQrCodes, businessQrCodes, currentCodeInfo);
                refreshCodeInfoAsync(currentCodeInfo);
                refreshRecordsByQr(qrCodeInfo);
                refreshServiceBanner(currentCodeInfo.getCityCode(), qrCodeInfo != null);
                loadWelfareData();
                showCodeOrBusinessView();

                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        locationDialog.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                notTipCityCode = locatedCodeInfo.getCityCode();
                String notTipEncryptStr = CommonAegisAESManager.getInstance().encrypt(notTipCityCode);
                NFCPreferences.getInstance(context).putString("ride_code_location_not_tip_city", notTipEncryptStr);

                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        locationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, by a button or otherwise, ends prompting for this fragment.
                locationTipShown = true;
                HwSecureScreen.setSecureScreen(locationDialog.getWindow(), false);
            }
        });
    }

    public void registerSystemListeners() {
        SystemBroadcastManager.registerHomeListener(LOG_TAG, homePressedListener);
        SystemBroadcastManager.registerScreenListener(LOG_TAG, screenListener);
    }

    /**
     * Runs after a successful QR query. It keeps the previous code and QR pair so it can restore
     * them when nothing can be chosen before location answers.
     */
    public final void showQrCodeResult() {
        RideQRCodeInfo cacheQRCodeInfo = qrCodeInfo;
        RideCodeInfoItem cacheCodeInfo = currentCodeInfo;

        refreshCurrentCode();
        if (currentCodeInfo == null && !locationReady) {
            qrCodeInfo = cacheQRCodeInfo;
            currentCodeInfo = cacheCodeInfo;
            LogC.i("RideCodeHomeFragment", "showCodeOrBusinessView has qrCode wait location");
            return;
        }
        // Each check compares against the cached pair, so header, records and banner are refetched
        // only for what changed.
        if ((currentCodeInfo == null) || (!currentCodeInfo.equals(cacheCodeInfo))) {
            refreshCodeInfoAsync(currentCodeInfo);
        }
        if ((qrCodeInfo == null) || (!qrCodeInfo.equals(cacheQRCodeInfo))) {
            refreshRecordsByQr(qrCodeInfo);
        }
        if ((currentCodeInfo != null) && (!currentCodeInfo.equals(cacheCodeInfo))) {
            refreshServiceBanner(currentCodeInfo.getCityCode(), qrCodeInfo != null);
        }
        // A successful business query is checked first, and business takes priority over the
        // pager. A failed one with hasBusiness left over shows the failure view rather than a
        // pager that may be stale.
        if (queryBusinessResult == 0) {
            showUnfinishedBusiness(queryBusinessResult);
            if (hasBusiness) {
                return;
            }
            showQrCodeLoading();
        } else if (hasBusiness) {
            binding.failedView.showFailedView(RideCodeHomeFragment.this);
            binding.viewPager.setVisibility(View.GONE);
            operateLogic.cancelApplyMessages(8);
            RideCommonUtil.reportPageEvent(context, "2", "5", (currentCodeInfo != null) ? currentCodeInfo.getIssuerId() : "");
        } else {
            showQrCodeLoading();
        }
    }

    /**
     * An empty name shows the choose-city prompt instead of a name.
     */
    public final void showCityName(String cityName, boolean isVisible) {
        binding.linearTop.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(cityName)) {
            binding.tvHeaderTitle.setText(R.string.transportation_ride_code_choose_city);
        } else {
            binding.tvHeaderTitle.setText(cityName);
        }
    }

    /**
     * Acts only when the host is a TrafficMainActivity that is not finishing and the fragment is
     * added. It resets both pendant flags before asking the activity to show the pendant for the
     * current card id, or "" when there is none.
     */
    public final void showTrafficPendant() {
        Activity hostActivity = getActivity();
        if (hostActivity instanceof TrafficMainActivity && !hostActivity.isFinishing() && isAdded()) {
            TrafficMainActivity mainActivity = (TrafficMainActivity) hostActivity;
            BusPendentUtil.setPendantShowing(false);
            BusPendentUtil.setPendantClosed(false);
            mainActivity.showTrafficPendantView((currentCodeInfo != null && currentCodeInfo.getCardId() != null) ? currentCodeInfo.getCardId() : "");
            return;
        }
        LogC.i(LOG_TAG, "showTrafficPendant won't show");
    }

    /**
     * Waits while the QR query is pending. A successful QR query goes to showQrCodeResult. After a
     * failed one: if the business query is pending or failed, a loading screen with a fresh cached
     * QR shows the pager, an online screen already showing a QR code is kept, and anything else
     * shows the failure view. If the business query succeeded, the result is business, pager or
     * failure.
     */
    public final void showCodeOrBusinessView() {
        showTrafficPendant();
        if (queryQrResult == -1000) {
            return;
        }
        // Any QR result ends the bind-in-progress state that reloadData checks.
        isBinding = false;
        LogC.i("RideCodeHomeFragment", "showCodeOrBusinessView queryQRCodeResult: " + queryQrResult + ", queryBusinessResult: " + queryBusinessResult);
        if (queryQrResult == 0) {
            showQrCodeResult();
            return;
        }

        resolveCurrentCode();
        if (queryBusinessResult == -1000) {
            if (binding.failedView.isLoading() && (qrCodeInfo != null) && (!hasBusiness) && RideCommonUtil.isRideQRCodeFresh(context)) {
                showRideCodeTab();
            } else if (isOnline && (qrCodeInfo != null) && (!hasBusiness) && (!binding.failedView.isLoading())) {
                return;
            } else {
                binding.failedView.showFailedView(RideCodeHomeFragment.this);
                binding.viewPager.setVisibility(View.GONE);
            }
        } else if (queryBusinessResult == 0) {
            // With a successful business query but no code chosen, nothing is shown until a
            // location callback calls back in.
            if ((currentCodeInfo == null)  && (!locationReady)) {
                LogC.i(LOG_TAG, "showCodeOrBusinessView has business wait location");
                return;
            }
            showUnfinishedBusiness(queryBusinessResult);
            if (hasBusiness) {
                return;
            } else if ((qrCodeInfo != null) && (currentCodeInfo != null)) {
                showRideCodeTab();
            } else {
                binding.failedView.showFailedView(RideCodeHomeFragment.this);
                binding.viewPager.setVisibility(View.GONE);
            }
        } else if (isOnline && (qrCodeInfo != null) && (!hasBusiness)
                && (!binding.failedView.isLoading())) {
            return;
        } else {
            binding.failedView.showFailedView(RideCodeHomeFragment.this);
            binding.viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * If neither a pending nor a located code applied, it re-runs initCurrentRideCode when no code
     * is chosen, or else just refinds the QR code. Either way the result is saved as the last
     * card.
     */
    public final void refreshCurrentCode() {
        if (!resolveCurrentCode()) {
            if (currentCodeInfo == null) {
                initCurrentRideCode();
            } else {
                qrCodeInfo = RideCommonUtil.findQrCode(localQrCodes, businessQrCodes, currentCodeInfo);
            }
        }
        saveCurrentCardId();
    }

    /**
     * The pending code wins when it differs from the current one. Otherwise, when the located code
     * equals the current one, the QR code is refound. Returns true when qrCodeInfo was refreshed
     * by either branch.
     */
    public final boolean resolveCurrentCode() {
        if ((pendingCodeInfo != null) && (!pendingCodeInfo.equals(currentCodeInfo))) {
            currentCodeInfo = pendingCodeInfo;
            qrCodeInfo = RideCommonUtil.findQrCode(localQrCodes, businessQrCodes, currentCodeInfo);
            return true;
        }
        if ((locatedCodeInfo != null) && (locatedCodeInfo.equals(currentCodeInfo))) {
            qrCodeInfo = RideCommonUtil.findQrCode(localQrCodes, businessQrCodes, currentCodeInfo);
            return true;
        }

        return false;
    }

    /**
     * Records the page's code as pending. During loading it defers to showCodeOrBusinessView. A
     * visible failure widget reloads with the loading view. With business shown, it re-shows the
     * page only when isShowStopService holds. Otherwise it saves the card, may switch to binding,
     * and shows the page.
     */
    private void refreshPageAt(int position) {
        operateLogic.cancelApplyMessages(8);
        pendingCodeInfo = localCodeInfos.get(position);
        if (binding.failedView.isLoading()) {
            LogC.i(LOG_TAG, "refreshViewPageData is loading");
            showCodeOrBusinessView();
            return;
        }
        resolveCurrentCode();
        if (binding.failedView.isWidgetVisible()) {
            loadRideCodeData(true);
        } else if (hasBusiness) {
            LogC.i(LOG_TAG, "refreshViewPageData has unfinish business");
            if (isShowStopService()) {
                showViews.get(position).showView(currentCodeInfo, qrCodeInfo, false, this, false, loadTimeScene);
                saveCurrentCardId();
                return;
            }
            showUnfinishedBusiness(queryBusinessResult);
        } else {
            saveCurrentCardId();
            if (checkBindAndUpdateCard(qrCodeInfo, true)) {
                return;
            }
            showViews.get(position).showView(currentCodeInfo, qrCodeInfo, false, this, false, loadTimeScene);
        }
    }

    /**
     * A missing QR code or consume status "2" skips the check. Returns true only when there are no
     * passenger-code cards, isSwitch is set and the current code's status is 0, after switching to
     * the bind-card view.
     */
    public final boolean checkBindAndUpdateCard(RideQRCodeInfo qrCodeInfo, boolean isSwitch) {
        boolean isRideCodeNotBind = false;
        if ((qrCodeInfo == null) || ("2".equals(qrCodeInfo.getConsumeStatus()))) {
            LogC.i(LOG_TAG, "autoBindBankCard qrCodeInfo: " + (qrCodeInfo == null));
            return isRideCodeNotBind;
        } else {
            bankCards = Router.getBankCardPassengerCodeManager(context).getPassengerCodeCards(context);
            if (ListUtils.isEmpty(bankCards)) {
                isRideCodeNotBind = (isSwitch && (currentCodeInfo != null) && (currentCodeInfo.getStatus() == 0));
                LogC.i(LOG_TAG, "showQRCode need bind card: " + isRideCodeNotBind);
                if (isRideCodeNotBind) {
                    binding.viewPager.setVisibility(View.GONE);
                    operateLogic.cancelApplyMessages(8);
                    binding.failedView.showBindBankCardView(RideCodeHomeFragment.this, "");
                }
            } else {
                // With cards present, a best match that differs from the QR ref id is updated in
                // the background when online, and the method still returns false at once. Offline,
                // the mismatch is left as it is.
                matchedCardId = RideCommonUtil.matchBankCardId(qrCodeInfo.getRefId(), bankCards);
                if (TextUtils.equals(matchedCardId, qrCodeInfo.getRefId())) {
                    LogC.i(LOG_TAG, "showQRCode matched card");
                    return isRideCodeNotBind;
                }
                else if (!NetworkUtil.isNetworkConnected(context)) {
                    return isRideCodeNotBind;
                }
                LogC.i(LOG_TAG, "showQRCode not matched update card");
                operateLogic.updateBankCard(matchedCardId, new RideCodeUpdateCallback() {
                    @Override
                    public void onUpdateResult(int returnCode) {
                        if (isActivityGone()) {
                            return;
                        }
                        LogC.i(LOG_TAG, "showQRCode update returnCode: " + returnCode);
                        // On success, the new card id is written into both QR lists, into
                        // qrCodeInfo and into repayQrCode, so later matches see it. The pager is
                        // re-shown only for a switch.
                        if (returnCode == 0) {
                            // 换卡成功后更新二维码关联的卡号
                            RideCommonUtil.updateRefId(localQrCodes, matchedCardId);
                            RideCommonUtil.updateRefId(businessQrCodes, matchedCardId);
                            if (RideCodeHomeFragment.this.qrCodeInfo != null) {
                                RideCodeHomeFragment.this.qrCodeInfo.setRefId(matchedCardId);
                            }
                            if (repayQrCode != null) {
                                repayQrCode.setRefId(matchedCardId);
                            }
                            if (isSwitch) {
                                showRideCodeTab();
                            }
                        }
                    }
                });
                return isRideCodeNotBind;
            }
            return isRideCodeNotBind;
        }
    }

    /**
     * Asks for the functions of the code's single city; the result comes back in
     * functionListCallback.
     */
    public final void queryFunctionList(RideCodeInfoItem codeInfo) {
        if (codeInfo == null) {
            LogC.i(LOG_TAG, "queryFunctionList no city");
            return;
        }
        List<String> cityCodeList = new ArrayList<>(0);
        cityCodeList.add(codeInfo.getCityCode());
        operateLogic.queryFunctionList(cityCodeList, functionListCallback);
    }

    /**
     * Places all items in one row, since the span count equals the item count. An empty list hides
     * the grid. The decoration is added only on the first build, so rebuilding does not stack
     * offsets.
     */
    public final void buildFunctionGrid(List<UpdateFunctionBean> functionList) {
        if (currentCodeInfo == null) {
            return;
        }
        List functionItems = RideCommonUtil.getFunctionItems(currentCodeInfo.getCityCode(), functionList);
        if (ListUtils.isEmpty(functionItems)) {
            binding.recyclerView.setVisibility(View.GONE);
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, functionItems.size());
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.recyclerView.setLayoutManager(layoutManager);
        if (binding.recyclerView.getItemDecorationCount() == 0) {
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int dp4 = getResources().getDimensionPixelSize(R.dimen.dp4);
                    int position = parent.getChildLayoutPosition(view);
                    // Every column after the first gets 4dp on its leading side, right in RTL and
                    // left otherwise, and the first column gets 4dp on its right. With three items
                    // in LTR that is right 4, left 4, left 4.
                    if (position % ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() != 0) {
                        if (RtlUtil.isRtl()) {
                            outRect.right = dp4;
                        } else {
                            outRect.left = dp4;
                        }
                    } else {
                        outRect.left = 0;
                        outRect.right = dp4;
                    }
                }
            };

            binding.recyclerView.addItemDecoration(itemDecoration);
        }

        RideCodeFuncAdapter adapter = new RideCodeFuncAdapter(getActivity(), context, functionItems, new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }

                // The view's tag must be an Integer index into functionItems.
                int position = (Integer) view.getTag();
                TrafficCardFuncConfigItem item = (TrafficCardFuncConfigItem) functionItems.get(position);
                FunIconClickManager clickManager = new FunIconClickManager(activity);
                clickManager.onIconClick((TrafficCardFuncConfigItem) functionItems.get(position));
                LinkedHashMap<String, String> linkedMap = new LinkedHashMap<>();
                linkedMap.put("name", item.getTitle());
                linkedMap.put("issue_id", (currentCodeInfo != null) ? currentCodeInfo.getIssuerId() : "");
                NfcHianalyticsUtil.reportEventWithCommonFields(context, "EVENT_RIDE_CODE_HOME_FUNCTION", null, linkedMap);

                ViewClickInstrumentation.clickOnView(view);
            }
        });

        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Both results are reset to -1000 before the queries start; that is what lets each callback
     * tell whether the other has answered. The loading view is scheduled 50 ms later and appears
     * only if a query is still pending then, so fast answers do not flash it. Wallet info is also
     * requested when none is cached for the user.
     */
    public final void loadRideCodeData(boolean isLoadView) {
        hasLoaded = false;
        queryQrResult = -1000;
        queryBusinessResult = -1000;
        if (isLoadView) {
            UIUtil.runOnUiThreadDelayed(() -> refreshLoadingState(), 50L);
        }
        operateLogic.queryQrCodes(qrCodeCallback);
        operateLogic.queryUnfinishedBusiness(unfinishedBusinessCallback);
        if (WalletInfoManager.getInstance().getWalletInfo(NFCAccountManager.getInstance().getUserId()) == null) {
            WalletInfoManager.getInstance().queryWalletInfo(NFCAccountManager.getInstance().getUserId(), 17408, null, 0, 0, true);
        }
    }

    public final void refreshLoadingState() {
        if ((queryQrResult == -1000) || (queryBusinessResult == -1000)) {
            binding.failedView.showLoadingView(isTabLayoutVisible());
        }
    }

    /**
     * The bundle is cleared after reading, so later reads of getArguments find no card id.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        targetCardId = bundle.getString("card_id");
        isApplyCode = bundle.getBoolean("is_apply_code", false);
        bundle.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("card_id", targetCardId);
        outState.putBoolean("is_apply_code", isApplyCode);
    }

    /**
     * Requires currentCodeInfo. A missing notice or empty content hides the bottom bar. Otherwise
     * the single notice scrolls and the bar routes its clicks to onClick.
     */
    public final void showCardNotice(String rideCode) {
        cardNotice = RideCommonUtil.getNoticeCard(context, currentCodeInfo.getCardId(), rideCode);
        if ((cardNotice == null) || (TextUtils.isEmpty(cardNotice.getContent()))) {
            binding.linearBottom.setVisibility(View.GONE);
            return;
        }

        List<CardNotice> data = new ArrayList<>();
        data.add(cardNotice);
        binding.autoScrollText.setData(data);
        binding.autoScrollText.startScroll();
        binding.linearBottom.setVisibility(View.VISIBLE);
        binding.linearBottom.setOnClickListener(this);
    }

    /**
     * Without a code it shows the located city name when cityCode is known, else the choose-city
     * prompt. The footer, function grid and tabs appear only with a code.
     */
    public final void refreshCodeInfoView(RideCodeInfoItem codeInfo) {
        if (codeInfo != null) {
            showCityName(codeInfo.getCityName(), true);
        } else {
            String cityName = TextUtils.isEmpty(cityCode) ? "" : WalletHmsLocationManager.getInstance().getCityName();
            showCityName(cityName, true);
        }

        setFooterVisible(codeInfo != null);
        if (codeInfo != null) {
            queryFunctionList(codeInfo);
            showTabLayout();
        }
    }

    /**
     * Tabs are built from localCodeInfos and sized after layout, and the selected index is marked.
     */
    public final void showTabLayout() {
        if (ListUtils.isEmpty(localCodeInfos)) {
            LogC.i(LOG_TAG, "showTabLayout localRideCodes empty");
            return;
        }

        RideCommonUtil.setupSubTabs(context, binding.subTabWidget, this, localCodeInfos);
        postTabLayoutMeasure();
        binding.subTabWidget.setSubTabSelected(selectedIndex);

        if (binding.subTabWidget.P(selectedIndex) != null) {
            binding.subTabWidget.P(selectedIndex).setBackgroundResource(com.huawei.wallet.customview.R.drawable.revision_hwbutton_emphasize_small_emui);
        }
    }

    public final boolean isTabLayoutVisible() {
        return (binding).subTabWidget.getVisibility() == View.VISIBLE;
    }

    /**
     * 先显示本地缓存的消费记录，再从服务器查询最新记录
     */
    public final void refreshRecordsByQr(RideQRCodeInfo qrCodeInfo) {
        // No QR code means no records, so the list is emptied.
        if (qrCodeInfo == null) {
            showConsumeRecords(new ArrayList<>(0));
            return;
        }

        List<RideCodeConsumeRecordItem> cacheItems = operateLogic.getCachedRecords(qrCodeInfo.getCardId());
        showConsumeRecords(cacheItems);
        List<String> ids = new ArrayList<>(1);
        ids.add(qrCodeInfo.getCardId());
        // The callback uses the card id of the QR code passed in, captured when the call was made.
        // A failed query keeps the cached list on screen.
        operateLogic.queryOrders(ids, new QueryRideCodeOrderCallback() {
            @Override
            public void onOrdersQueried(int returnCode, List<RideCodeConsumeRecordItem> items) {
                if (isActivityGone()) {
                    return;
                }
                LogC.i(LOG_TAG, "queryRecords callback: " + returnCode);
                if (returnCode != 0) {
                    return;
                }
                operateLogic.saveRecords(qrCodeInfo.getCardId(), items);
                showConsumeRecords(items);
            }
        });
    }

    /**
     * Posts the header refresh to the UI thread, because callers include the pool thread in
     * doFirstLoadData.
     */
    public final void refreshCodeInfoAsync(RideCodeInfoItem codeInfo) {
        UIUtil.runOnUiThread(() -> refreshCodeInfoView(codeInfo));
    }

    /**
     * A new service card is built for every call, for the given city, with the open flag as text.
     */
    public final void refreshServiceBanner(String cityCode, boolean hasRideCode) {
        serviceCard = new RideCodeServiceCard(activity, binding.cardBanner, cityCode, "ride_code_main_banner");
        serviceCard.setOpenRideCodeFlag(hasRideCode ? TRUE_TEXT : FALSE_TEXT);
        serviceCard.loadData();
    }

    /**
     * Returns without a current code. The adapter and layout manager are attached only on the
     * first call; later calls only query the activities again.
     */
    public final void loadWelfareData() {
        if (currentCodeInfo == null) {
            return;
        }
        if (activityAdapter == null) {
            activityAdapter = new RideCodeActivityAdapter(context, new ArrayList<>());
            binding.plainRecyclerView.setLayoutManager(new NoScrollLinearLayoutManager(context));
            binding.plainRecyclerView.setAdapter(activityAdapter);
        }
        RideCodeQueryWelfareUtil.queryActivities(context, bannerList -> initWelfareBanner(bannerList));
    }

    /**
     * An empty result hides the banner area. Otherwise entries are filtered for the current card.
     * The adapter data is replaced on the calling thread and the notification is posted to the UI
     * thread.
     */
    public final void initWelfareBanner(List bannerList) {
        if (ListUtils.isEmpty(bannerList)) {
            LogC.e("RideCodeHomeFragment", "initRideCodeWelfareBanner list isEmpty");
            UIUtil.runOnUiThread(() -> hideFailedBanner());
            return;
        }

        List<WelfareInfoBean> data = RideCodeQueryWelfareUtil.getWelfareList(bannerList, currentCodeInfo.getCardId());
        if (ListUtils.isEmpty(data)) {
            LogC.e("RideCodeHomeFragment", "initRideCodeWelfareBanner data isEmpty");
            return;
        }

        activityAdapter.setData(data);
        if (activity == null) {
            LogC.e("RideCodeHomeFragment", "initRideCodeWelfareBanner mActivity null");
            return;
        }
        activity.runOnUiThread(this::notifyWelfareBanner);
    }

    public final void notifyWelfareBanner() {
        activityAdapter.notifyDataSetChanged();
        binding.emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void hideFailedBanner() {
        binding.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * The id is written to preferences only when it changed. saveNonPayBankCard runs on every call
     * with a QR code.
     */
    public final void saveCurrentCardId() {
        if ((qrCodeInfo != null) && (!TextUtils.equals(lastCardId, qrCodeInfo.getCardId()))) {
            lastCardId = qrCodeInfo.getCardId();
            NFCPreferences.getInstance(context).putString("card_id", qrCodeInfo.getCardId());
        }
        if (qrCodeInfo != null) {
            RideCommonUtil.saveNonPayBankCard(context, qrCodeInfo.getCardId());
        }
    }

    public final void setFooterVisible(boolean isVisible) {
        binding.titleLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.divider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public final void initStringResources() {
        binding.tvTab.setText(R.string.nfc_trade_record);
        binding.tvHint.setText(R.string.traffic_cover_more);
        binding.emptyText.setText(R.string.nfc_detail_no_data);
        binding.tvSubtitle.setText(R.string.help_customerservice);
        binding.titleText.setText(R.string.transportation_ride_code_agreement);
    }

    /**
     * When both the code and its QR code are cached and the last run did not end with unfinished
     * business, the pager is shown before any query returns.
     */
    public final void showCachedRideCodeView() {
        if ((qrCodeInfo != null) && (currentCodeInfo != null)) {
            saveCurrentCardId();
            hasBusiness = NFCPreferences.getInstance(context).getBoolean("unfinish_business", false);
            if (!hasBusiness) {
                showRideCodeTab();
            }
        } else {
            LogC.i(LOG_TAG, "showCachedRideCodeView empty");
        }
    }

    /**
     * Runs on the pool thread. Without cached codes it requests location and loads with the
     * loading view. With a cache it refreshes the header, records and banner, then shows the
     * loading view unless a QR code exists and no business was saved.
     */
    public final void doFirstLoadData() {
        if ((currentCodeInfo == null) || (ListUtils.isEmpty(localCodeInfos))) {
            LogC.i(LOG_TAG, "firstLoadData no cache code");
            UIUtil.runOnUiThread((Runnable) this::requestLocation);
            loadRideCodeData(true);
            return;
        }

        initLocationData();
        refreshCodeInfoAsync(currentCodeInfo);
        refreshRecordsByQr(qrCodeInfo);
        refreshServiceBanner(currentCodeInfo.getCityCode(), qrCodeInfo != null);
        hasBusiness = NFCPreferences.getInstance(context).getBoolean("unfinish_business", false);
        if (hasBusiness) {
            LogC.i(LOG_TAG, "firstLoadData hasBusiness");
            loadRideCodeData(true);
        } else if (qrCodeInfo != null) {
            LogC.i(LOG_TAG, "firstLoadData show rideCodeTab");
            loadRideCodeData(false);
        } else {
            LogC.i(LOG_TAG, "firstLoadData show loading");
            loadRideCodeData(true);
        }
    }

    public final void queryLicense() {
        if (currentCodeInfo == null) {
            LogC.i(LOG_TAG, "currentRideCode is null");
            return;
        }
        QueryLicenseUtil.queryLicenseForRideCode(activity, currentCodeInfo, null);
    }

    /**
     * Full brightness only while a QR code is visible on screen; otherwise brightness is reset.
     */
    public final void updateTopBar() {
        if (isSecureScreenNeeded()) {
            RideCodeUtil.setMaxScreenBrightness(activity);
        } else {
            com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.resetScreenBrightness(activity);
        }
    }

    public final void updateSecureScreen() {
        HwSecureScreen.setSecureScreen(activity.getWindow(), isSecureScreenNeeded());
    }

    public final void requestLocation() {
        locationHelper.requestLocation();
    }

    /**
     * True only when the fragment is visible, by window or by user hint, the pager is showing and
     * the selected page reports its QR content as visible.
     */
    public final boolean isSecureScreenNeeded() {
        if (!isWindowVisible && !isVisibleToUser) {
            return false;
        }

        if (binding.viewPager.getVisibility() == View.VISIBLE) {
            if (!ListUtils.isEmpty(showViews) && (showViews.size() > selectedIndex)) {
                return showViews.get(selectedIndex).isQrContentVisible();
            }
            return false;
        }

        return false;
    }

    /**
     * The measurement runs in a posted task, after layout, so the measured widths are current.
     */
    public final void postTabLayoutMeasure() {
        if (binding.subTabWidget.N(0) == null) {
            return;
        }

        binding.subTabWidget.post(this::adjustTabWidth);
    }

    /**
     * If the tabs, the title, 10dp and twice 16dp fit inside the content width, the tabs are shown
     * as measured. Otherwise the tab bar and any wider tab are clamped.
     */
    public final void adjustTabWidth() {
        FragmentActivity activity = getActivity();
        if ((activity == null) || (activity.isFinishing())) {
            LogC.e(LOG_TAG, "activity is null or finishing");
            return;
        }
        Resources resource = activity.getResources();
        int dp10 = resource.getDimensionPixelSize(R.dimen.dp10);
        int dp16 = resource.getDimensionPixelSize(R.dimen.dp16);
        int container = binding.contentLayout.getMeasuredWidth();
        int tabLayoutWidth = binding.subTabWidget.getMeasuredWidth();
        int titleWidth = binding.linearTop.getMeasuredWidth();

        if (tabLayoutWidth + titleWidth + dp10 + 2 * dp16 < container) {
            binding.subTabWidget.setVisibility(View.VISIBLE);
            return;
        }

        // Example: content 1080, title 300, dp10 30, dp16 48 gives 1080 − 300 − 30 − 96 = 654, so
        // a tab bar measured at 800 is set to 654.
        int maxTabWidth = container - titleWidth - dp10 - 2 * dp16;
        // 空间不足时限制标签栏及各标签的宽度
        FrameLayout.LayoutParams layoutWidthParams = (FrameLayout.LayoutParams) binding.subTabWidget.getLayoutParams();
        layoutWidthParams.width = maxTabWidth;
        binding.subTabWidget.setLayoutParams(layoutWidthParams);

        for (int index = 0; index < localCodeInfos.size(); index += 1) {
            View subTabItem = binding.subTabWidget.P(index);
            if (subTabItem.getMeasuredWidth() >= maxTabWidth) {
                LinearLayout.LayoutParams itemWidthParams = (LinearLayout.LayoutParams) subTabItem.getLayoutParams();
                itemWidthParams.width = maxTabWidth;
                subTabItem.setLayoutParams(itemWidthParams);
            }
        }
        binding.subTabWidget.setVisibility(View.VISIBLE);
    }

    /**
     * Screen mode 1 uses the medium page margin, all other modes the large one.
     */
    private void updatePageMargin() {
        if (UiUtil.getScreenMode(context, null) == 1) {
            binding.cardBanner.setPageMargin(R.dimen.margin_m);
        } else {
            binding.cardBanner.setPageMargin(R.dimen.margin_l);
        }
    }

    /**
     * The pager stays hidden while loading. If binding is needed, the bind view replaces it and
     * the method returns after a one-time report. Otherwise showViews is sized to localCodeInfos
     * and only the selected page is filled. currentCodeInfo must be non-null here, since it is
     * compared with each entry.
     */
    public final void showRideCodeTab() {
        binding.viewPager.setVisibility(binding.failedView.isLoading() ? View.GONE : View.VISIBLE);
        if (checkBindAndUpdateCard(qrCodeInfo, true)) {
            reportOnce("RideCode_008", "RideCode_008001", targetCardId, "1", "RideCodeHomeFragment show bind bank card", "-2");
            showLocationDialogIfNeeded();
            return;
        }

        int cityCount = localCodeInfos.size();
        // If the current code is not found in the list, selectedIndex keeps its old value.
        for (int index = 0; index < cityCount; index += 1) {
            if (currentCodeInfo.equals(localCodeInfos.get(index))) {
                selectedIndex = index;
                break;
            }
        }

        int viewCount = showViews.size();
        if (viewCount < cityCount) {
            for (int index = viewCount; index < cityCount; index += 1) {
                showViews.add(new RideCodeShowView(activity));
            }
        } else {
            // Surplus pages are removed from the end, so the first pages keep their views.
            for (int index = viewCount; index > cityCount; index -= 1) {
                showViews.remove(index - 1);
            }
        }

        if (ListUtils.isEmpty(showViews) || (showViews.size() <= selectedIndex)) {
            LogC.i(LOG_TAG, "showRideCodeTab start viewList isEmpty");
            return;
        }


        showViews.get(selectedIndex).setShowViewListener(this);
        // Only the first show in the fragment's life gets the first-show flag, and only if
        // reportOnce has not already fired.
        boolean firstShowEvent = !eventReported;
        eventReported = true;
        showViews.get(selectedIndex).showView(currentCodeInfo, qrCodeInfo, isApplyCode, this, firstShowEvent, loadTimeScene);
        if (pageAdapter == null) {
            pageAdapter = new RideCodePageAdapter(showViews);
            binding.viewPager.setAdapter(pageAdapter);
        } else {
            pageAdapter.notifyDataSetChanged();
        }
        // The listener is removed before it is added, so repeated calls leave it registered once.
        binding.viewPager.removeOnPageChangeListener(this);
        binding.viewPager.addOnPageChangeListener(this);
        binding.viewPager.setCurrentItem(selectedIndex);

        showTabLayout();
        isApplyCode = false;
        LogC.i("RideCodeHomeFragment", "showRideCodeTab end:isHuaweiPayPhone\uff1a" + CommonUtil.isHuaweiPayPhone());
        // When that phone check is false, ride code is recorded as the last transaction card under
        // type 9.
        if (!CommonUtil.isHuaweiPayPhone()) {
            Router.getTransactionManager(context).setLastTransactionCard(9, "rideCodeId");
            LogC.i("RideCodeHomeFragment", "set last transaction ride code:rideCodeId ");
        }
        LinkedHashMap<String, String> linkedMap = new LinkedHashMap<>();
        linkedMap.put("name", (currentCodeInfo != null) ? currentCodeInfo.getTitle() : "");
        linkedMap.put("issue_id", (currentCodeInfo != null) ? currentCodeInfo.getIssuerId() : "");
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "EVENT_RIDE_CODE_HOME_TAB", null, linkedMap);
    }

    /**
     * Reacts only to a successful unregister of the shown card. It drops the QR code, empties the
     * records and re-shows the screen with the banner flag false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backThread(UpdateUnregisterEvent event) {
        if ((currentCodeInfo != null) && (event != null) && Boolean.TRUE.equals(event.getSuccess()) && (event.getCardId().equals(currentCodeInfo.getCardId()))) {
            qrCodeInfo = null;
            showConsumeRecords(new ArrayList<>(0));
            showRideCodeTab();
            refreshServiceBanner(currentCodeInfo.getCityCode(), qrCodeInfo != null);
        }
    }

    /**
     * While a repay is polling, the event cancels the countdown and polls at once with TIME_UNSET,
     * so an unpaid order ends as "03". With a current code it then refreshes the records.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecord(UpdateRecordEvent event) {
        if (repayCountDown != null && repayRecord != null) {
            LogC.i(LOG_TAG, "updateRecord start query repay result");
            remainRepayTime = TIME_UNSET;
            repayCountDown.cancel();
            queryRepayResult();
        }
        if (currentCodeInfo != null && event != null) {
            refreshRecordsByQr(qrCodeInfo);
        }
    }

    /**
     * Shows the pager when a code and its city list exist. Otherwise it shows the location-failed
     * view with no city or the not-supported view with one, and hides the pager, function grid and
     * footer.
     */
    public final void showQrCodeLoading() {
        LogC.i(LOG_TAG, "showQRCode start");
        if ((currentCodeInfo != null) && (!ListUtils.isEmpty(localCodeInfos))) {
            showRideCodeTab();
            return;
        }
        if (TextUtils.isEmpty(cityCode)) {
            binding.failedView.showLocationFailedView();
        } else {
            binding.failedView.showNotSupportView();
        }
        operateLogic.cancelApplyMessages(8);
        binding.viewPager.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        setFooterVisible(false);
    }

    /**
     * Priority is trip, then repay, then an unpaid order; the unpaid-order view is skipped when
     * isShowStopService holds. A successful query with none of these clears the flag, while a
     * failed one leaves it as it was. The result is saved to preferences.
     */
    public final void showUnfinishedBusiness(int queryResult) {
        if (showTripQrCode()) {
            hasBusiness = true;
        } else if (showRepayQrCode()) {
            hasBusiness = true;
        } else if (RideCodeUtil.hasUnpaidOrder(consumeRecords) && (!isShowStopService())) {
            hasBusiness = true;
            binding.failedView.showOrderErrorView();
            binding.viewPager.setVisibility(View.GONE);
            RideCommonUtil.reportPageEvent(context, "2", "3", (currentCodeInfo != null) ? currentCodeInfo.getIssuerId() : "");
        } else if (queryResult == 0) {
            hasBusiness = false;
        }

        if (hasBusiness) {
            operateLogic.cancelApplyMessages(8);
            reportOnce("RideCode_008", "RideCode_008001", (currentCodeInfo != null) ? currentCodeInfo.getCardId() : "", "" + queryResult, "RideCodeHomeFragment has unfinished business", "-2");
            showLocationDialogIfNeeded();
        }
        LogC.i(LOG_TAG, "showUnFinishBusinessView hasBusiness: " + hasBusiness);
        NFCPreferences.getInstance(context).putBoolean("unfinish_business", hasBusiness);
    }

    /**
     * Returns false on any missing link: no repay QR code, no ride code for its card, or no
     * matching order. When no code is shown yet, it adopts the matched code and that code's city
     * list.
     */
    public final boolean showRepayQrCode() {
        repayQrCode = RideCommonUtil.findRepayQrCode(cityCode, dataOperator, consumeRecords, localQrCodes, businessQrCodes);
        if (repayQrCode == null) {
            return false;
        }

        LogC.i(LOG_TAG, "showQRCode repay");
        matchedCodeInfo = dataOperator.queryRideCodeByCardId(repayQrCode.getCardId());
        if (matchedCodeInfo == null) {
            LogC.i(LOG_TAG, "dataOperator queryRideCodeByCardId return null");
            return false;
        }
        if (currentCodeInfo == null) {
            LogC.i(LOG_TAG, "showQRCode repay no current");
            currentCodeInfo = matchedCodeInfo;
            localCodeInfos = dataOperator.queryRideCodesByCity(currentCodeInfo.getCityCode());
            RideCommonUtil.mergeVisibleCodeItems(context, localCodeInfos, localQrCodes, businessQrCodes);
            refreshCodeInfoAsync(currentCodeInfo);
        }

        // isSwitch is false, so a mismatched card is updated in the background without re-showing
        // the pager, and the returned value is ignored.
        checkBindAndUpdateCard(repayQrCode, false);
        repayRecord = RideCommonUtil.findRepayRecord(repayQrCode, dataOperator, consumeRecords);
        if (repayRecord == null) {
            LogC.i(LOG_TAG, "showQRCode repay not matched order");
            return false;
        }

        repayScene = HianalyticsUtil.createSceneInfo("RideCode_002003", repayQrCode.getCardId(), 0);
        repayScene.setSceneId("RideCode_002");
        binding.failedView.showRepayView(currentCodeInfo, matchedCodeInfo, repayRecord, RideCodeHomeFragment.this);

        binding.viewPager.setVisibility(View.GONE);
        RideCommonUtil.reportPageEvent(context, "2", "3", (currentCodeInfo != null) ? currentCodeInfo.getIssuerId() : "");
        return true;
    }

    /**
     * Writes repayQrCode and matchedCodeInfo like showRepayQrCode does. Returns true once a trip
     * matches, even when isShowStopService holds and the incomplete-trip view is not shown.
     */
    public final boolean showTripQrCode() {
        repayQrCode = RideCommonUtil.findTripQrCode(cityCode, dataOperator, tripInfos, localQrCodes, businessQrCodes);
        if (repayQrCode == null) {
            return false;
        }

        LogC.i(LOG_TAG, "showQRCode trip");
        matchedCodeInfo = dataOperator.queryRideCodeByCardId(repayQrCode.getCardId());
        if (matchedCodeInfo == null) {
            LogC.i(LOG_TAG, "dataOperator queryRideCodeByCardId return null");
            return false;
        }
        if (currentCodeInfo == null) {
            LogC.i(LOG_TAG, "showQRCode trip no current");
            currentCodeInfo = matchedCodeInfo;
            localCodeInfos = dataOperator.queryRideCodesByCity(currentCodeInfo.getCityCode());
            RideCommonUtil.mergeVisibleCodeItems(context, localCodeInfos, localQrCodes, businessQrCodes);
            refreshCodeInfoAsync(currentCodeInfo);
        }

        RideCodeTripInfo tripHit = RideCommonUtil.findTripInfo(repayQrCode, dataOperator, tripInfos);
        if (tripHit == null) {
            LogC.i(LOG_TAG, "showQRCode trip not match trip");
            return false;
        }

        if (!isShowStopService()) {
            binding.failedView.showIncompleteTripView(matchedCodeInfo, currentCodeInfo, tripHit, RideCodeHomeFragment.this);
            binding.viewPager.setVisibility(View.GONE);
        }
        RideCommonUtil.reportPageEvent(context, "2", "3", (currentCodeInfo != null) ? currentCodeInfo.getIssuerId() : "");
        return true;
    }

    /**
     * True when the business belongs to the shown code, that code's status is not 0 and a QR code
     * exists. Business views then give way to the pager.
     */
    public final boolean isShowStopService() {
        boolean needSupplement = ((matchedCodeInfo != null) && (matchedCodeInfo.getStatus() != 0) && (matchedCodeInfo.equals(currentCodeInfo)) && (qrCodeInfo != null));
        LogC.i(LOG_TAG, "checkShowStopService: " + needSupplement);
        return needSupplement;
    }

    /**
     * With consume status "0" and no cards, it registers for card-list changes and starts adding a
     * card. With a matching card it repays. With another card it updates first, and
     * updateBankCardCallback continues the repay. Any other status opens the payment page instead.
     */
    public final void handleRepayClick() {
        bankCards = Router.getBankCardPassengerCodeManager(context).getPassengerCodeCards(context);
        RideCommonUtil.reportBusiness("RideCode_002", "RideCode_002001", targetCardId, "0", "RideCodeHomeFragment start repay bankCard: " + bankCards.size(), "0");
        if ("0".equals(repayQrCode.getConsumeStatus())) {
            if (ListUtils.isEmpty(bankCards)) {
                Router.getCardInfoManager(context).registerCardListListener(cardListInfoListener, "bankCard");
                RideCommonUtil.startAddBankCard(context, false, "");
                return;
            }

            matchedCardId = RideCommonUtil.matchBankCardId(repayQrCode.getRefId(), bankCards);
            boolean isMatched = TextUtils.equals(matchedCardId, repayQrCode.getRefId());
            if (isMatched) {
                if (repayScene != null) {
                    repayScene.setStartTime(System.currentTimeMillis());
                }
                startRepayOrder();
            } else {
                clickUpdateBankCard(repayQrCode);
            }
        } else {
            Intent repayIntent = new SafeIntent(new Intent());
            RideCodeUtil.putRepayExtras(repayIntent, repayRecord, repayQrCode.getCardId());
            repayIntent.setClassName("com.huawei.wallet", RideCodePaymentActivity.class.getName());
            repayIntent.putExtra("refId", repayQrCode.getRefId());
            repayIntent.putExtra("is_repay", true);
            SafeStartRideActivityUtil.startActivity(activity, repayIntent);
        }
    }

    /**
     * Chooses the action by the view failedView shows: repay when its content is visible,
     * supplement when the trip button shows, binding when the bind button shows. Missing repay or
     * QR data reloads the screen instead.
     */
    public final void handleFailedButton() {
        if (binding.failedView.isContentVisible()) {
            LogC.i(LOG_TAG, "click start repay");
            if ((repayQrCode == null) || (repayRecord == null)) {
                LogC.i(LOG_TAG, "click repay error");
                loadRideCodeData(false);
                return;
            }
            handleRepayClick();
        } else if (binding.failedView.isUnfinishedTripButtonShown()) {
            RideCodeTripInfo tripInfo = RideCommonUtil.findTripInfo(repayQrCode, dataOperator, tripInfos);
            LogC.i(LOG_TAG, "click start supplement: " + (tripInfo != null));
            if (tripInfo != null) {
                RideCommonUtil.reportBusiness("RideCode_003", "RideCode_003001", targetCardId, "0", "RideCodeHomeFragment start supplement", "0");
                Intent supplementIntent = new SafeIntent(new Intent());
                supplementIntent.putExtra("trip_info", tripInfo);
                supplementIntent.setClassName("com.huawei.wallet", RideCodeSupplementActivity.class.getName());
                SafeStartRideActivityUtil.startActivity(activity, supplementIntent);
            }
        } else if (binding.failedView.isBindBankCardButtonShown()) {
            if (qrCodeInfo == null) {
                LogC.i(LOG_TAG, "click bind card error");
                loadRideCodeData(false);
                return;
            }

            bankCards = Router.getBankCardPassengerCodeManager(context).getPassengerCodeCards(context);
            if (ListUtils.isEmpty(bankCards)) {
                Router.getCardInfoManager(context).registerCardListListener(cardListInfoListener, "bankCard");
                RideCommonUtil.startAddBankCard(activity, false, "");
                return;
            }

            matchedCardId = RideCommonUtil.matchBankCardId(qrCodeInfo.getRefId(), bankCards);
            clickUpdateBankCard(qrCodeInfo);
        }
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "CLICK_EVENT_PASSENGERCODE_HOME_NOTICE", (matchedCodeInfo != null) ? matchedCodeInfo.getIssuerId() : null, null);
    }

    /**
     * An empty match reloads with the loading view and an offline device gets the no-network
     * dialog. Otherwise it shows loading and updates the card; the result arrives in
     * updateBankCardCallback.
     */
    public final void clickUpdateBankCard(RideQRCodeInfo qrCodeInfo) {
        if (TextUtils.isEmpty(matchedCardId)) {
            LogC.i(LOG_TAG, "clickUpdateBankCard error");
            binding.viewPager.setVisibility(View.GONE);
            loadRideCodeData(true);
            return;
        }

        if (NetworkUtil.isNetworkConnected(context)) {
            binding.failedView.showLoadingView(isTabLayoutVisible());
            binding.viewPager.setVisibility(View.GONE);
            LogC.i(LOG_TAG, "clickUpdateBankCard start");
            if (repayScene != null) {
                repayScene.setStartTime(System.currentTimeMillis());
            }
            operateLogic.updateBankCard(matchedCardId, updateBankCardCallback);
            return;
        }
        RideCodeUtil.showNoNetworkDialog(activity, null);
    }

    /**
     * If any card fails isAvailable, that card's issuer is queried and the check result is shown.
     * If all pass, the list is kept and the listener unregistered, and after 1000 ms the ride code
     * is moved to the pay card. With three usable cards canPaySize reaches 3 and matches the size;
     * if the second is unusable the issuer query runs for it.
     */
    public final void onBankCardsQueried(List cards) {
        if (isActivityGone()) {
            return;
        }
        LogC.i(LOG_TAG, "queryBackCardCallback:" + cards.size());
        // 遇到第一张不可支付的卡时停止统计，canPaySize 置为 -1
        int canPaySize = 0;
        BaseCardInfo cannotPayCard = null;
        for (Object card : cards) {
            BaseCardInfo cardInfo = (BaseCardInfo) card;
            if (!RideCodeBankInfoCheckUtil.isAvailable(cardInfo)) {
                canPaySize = -1;
                cannotPayCard = cardInfo;
                break;
            }
            canPaySize++;
        }
        if (canPaySize == -1 && cannotPayCard != null) {
            LogC.i(LOG_TAG, "queryBackCardCallback: canPaySize = " + canPaySize);
            BaseCardInfo checkCard = cannotPayCard;
            Router.getCardInfoManager(context).queryBankIssuerInfo(checkCard.getIssuerId(), (returnCode, issuerInfo) -> onBankIssuerQueried(checkCard, returnCode, issuerInfo));
            return;
        }
        if (cards.size() == canPaySize) {
            bankCards = cards;
            LogC.i(LOG_TAG, "queryBackCardCallback: canPay start canPaySize: " + canPaySize);
            Router.getCardInfoManager(context).unregisterCardListListener(cardListInfoListener, "bankCard");
            // An empty list still unregisters the listener, but no update is sent.
            if (canPaySize == 0) {
                return;
            }
            UIUtil.runOnUiThreadDelayed(() -> updateBankCardByCards(cards), 1000L);
            LogC.i(LOG_TAG, "queryBackCardCallback: canPay end ");
        }
    }

    public final void onBankIssuerQueried(BaseCardInfo cardInfo, int returnCode, BankIssuerInfo bankIssuerInfo) {
        LogC.i(LOG_TAG, "queryBankIssuerInfoCallback: " + returnCode);
        // The issuer callback may not be on the UI thread, so the result view is posted there.
        UIUtil.runOnUiThread(() -> showBankCardCheckResult(cardInfo, bankIssuerInfo));
    }

    public final void updateBankCardByCards(List cards) {
        operateLogic.updateBankCard(RideCommonUtil.getPayCardId(cards, ""), updateBankCardCallback);
    }

    /**
     * Hides the pager and shows the bind view with a description of the card that failed the
     * check.
     */
    public final void showBankCardCheckResult(BaseCardInfo cardInfo, BankIssuerInfo bankIssuerInfo) {
        binding.viewPager.setVisibility(View.GONE);
        operateLogic.cancelApplyMessages(8);
        binding.failedView.showBindBankCardView(null, RideCodeBankInfoCheckUtil.buildCardDescription(context, cardInfo, bankIssuerInfo));
    }

    public final void showProgressDialog(HwProgressDialogInterface dialog, String message, boolean isCancelable,
            DialogInterface.OnCancelListener cancelListener) {
        HwDialogUtil.showProgressDialog(activity, dialog, message, isCancelable, cancelListener);
    }

    public final void dismissProgress(HwProgressDialogInterface dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Without a pending order it only logs. Otherwise it shows a progress dialog that cannot be
     * cancelled and sends the repay; the result arrives in repayCallback.
     */
    private void startRepayOrder() {
        if (repayRecord == null) {
            LogC.i(LOG_TAG, "startRepay order empty");
            return;
        }
        if (repayProgressDialog == null) {
            repayProgressDialog = WidgetBuilder.createProgressDialog(activity);
        }
        showProgressDialog(repayProgressDialog, getString(R.string.transportation_ride_code_repay_progress_tip), false, null);
        operateLogic.repay(repayRecord.getOrderNo(), repayCallback);
    }

    /**
     * If the timer was released meanwhile, it only dismisses progress. A failed query opens the
     * result page. An order found in the list, by equals, becomes "02". An unpaid order waits for
     * the next tick while time remains, then ends as "03" or "99".
     */
    private void queryRepayResult() {
        List<String> rideCodeIds = new ArrayList<>();
        rideCodeIds.add(repayRecord.getCardId());
        operateLogic.queryOrders(rideCodeIds, new QueryRideCodeOrderCallback() {
            @Override
            public void onOrdersQueried(int returnCode, List<RideCodeConsumeRecordItem> items) {
                if (isActivityGone()) {
                    return;
                }
                LogC.i(LOG_TAG, "queryRepayResult queryOrderCallback: " + returnCode + ", countTimer: " + (repayCountDown != null));
                if (repayCountDown == null) {
                    dismissProgress(repayProgressDialog);
                    return;
                }
                if (returnCode != 0) {
                    goRepayResult(0);
                    return;
                }
                if ((!ListUtils.isEmpty(items)) && (items.contains(repayRecord))) {
                    repayRecord.setStatus("02");
                    goRepayResult(0);
                    return;
                }
                LogC.i(LOG_TAG, "queryRepayResult not payed remainTime: " + remainRepayTime);
                if (remainRepayTime > 0L) {
                    return;
                }
                if (remainRepayTime == TIME_UNSET) {
                    repayRecord.setStatus("03");
                } else if (remainRepayTime == 0L) {
                    repayRecord.setStatus("99");
                }
                goRepayResult(0);
            }
        });
    }

    /**
     * The timer is released before leaving, so ticks still pending stop polling. The ref id is
     * added only for consume status "2".
     */
    private void goRepayResult(int resultCode) {
        dismissProgress(repayProgressDialog);
        if (repayCountDown != null) {
            repayCountDown.cancel();
            repayCountDown = null;
        }
        Intent repayResultIntent = new SafeIntent(new Intent());
        repayResultIntent.setClassName("com.huawei.wallet", RideCodeRePayResultActivity.class.getName());
        String cardId = (repayQrCode != null) ? repayQrCode.getCardId() : "";
        RideCodeUtil.putRepayExtras(repayResultIntent, repayRecord, cardId);
        repayResultIntent.putExtra("error_code", resultCode);
        if ((repayQrCode != null) && ("2".equals(repayQrCode.getConsumeStatus()))) {
            repayResultIntent.putExtra("refId", matchedCardId);
        }
        repayResultIntent.putExtra("swipe_time", swipeTime);
        SafeStartRideActivityUtil.startActivity(activity, repayResultIntent);
        LogC.i(LOG_TAG, "goRepayResultActivity end");
    }

    /**
     * Posts to the UI thread, because order callbacks and the pool thread call it.
     */
    public final void showConsumeRecords(List<RideCodeConsumeRecordItem> curRecords) {
        UIUtil.runOnUiThread(() -> updateConsumeRecordList(curRecords));
    }

    /**
     * An empty list shows the empty text and hides the hint and list. The adapter is created on
     * the first non-empty list and only notified afterwards.
     */
    public final void updateConsumeRecordList(List<RideCodeConsumeRecordItem> curRecords) {
        recordItems.clear();
        recordItems.addAll(curRecords);
        if (ListUtils.isEmpty(recordItems)) {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.tvHint.setVisibility(View.GONE);
            binding.noScrollList.setVisibility(View.GONE);
            return;
        }

        binding.emptyText.setVisibility(View.GONE);
        binding.tvHint.setVisibility(View.VISIBLE);
        binding.noScrollList.setVisibility(View.VISIBLE);
        if (recordAdapter == null) {
            recordAdapter = new RideCodeConsumeRecordAdapter(context, recordItems);
            binding.noScrollList.setAdapter(recordAdapter);
        } else {
            recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Undoes the registrations made in initData and registerSystemListeners, stops any repay
     * polling, and releases every page view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Router.getCardInfoManager(context).unregisterCardListListener(cardListInfoListener, "bankCard");
        // Clears the shared is_qr_code_show flag when the view goes away.
        NFCPreferences.getInstance(context).putBoolean("is_qr_code_show", false);
        operateLogic.unregisterPushOfflineListener(pushOfflineListener);
        operateLogic.cancelApplyMessages(8);
        operateLogic.release();
        dismissProgress(repayProgressDialog);
        if (repayCountDown != null) {
            repayCountDown.cancel();
            repayCountDown = null;
        }
        for (RideCodeShowView view : showViews) {
            view.releaseResources();
        }
        showViews.clear();
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }

        SystemBroadcastManager.unregisterHomeListener(LOG_TAG, homePressedListener);
        SystemBroadcastManager.unregisterScreenListener(LOG_TAG, screenListener);
        LogC.i(LOG_TAG, "onDestroyView");
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float someFloatProportion, int someIntPixelPosition) {
        // Moves the tab indicator together with the pager's scroll offset.
        binding.subTabWidget.setSubTabScrollingOffsets(position, someFloatProportion);
    }

    /**
     * When a swipe changes the page, the tab highlight moves with it. A page chosen from a tab
     * arrives with selectedIndex already set, so only the page refresh runs.
     */
    @Override
    public void onPageSelected(int index) {
        LogC.i(LOG_TAG, "viewPager select position: " + index);
        operateLogic.cancelApplyMessages(8);
        if ((index != selectedIndex) && (index < localCodeInfos.size())) {
            binding.subTabWidget.setSubTabSelected(index);
            binding.subTabWidget.P(index).setBackgroundResource(com.huawei.wallet.customview.R.drawable.revision_hwbutton_emphasize_small_emui);
            binding.subTabWidget.P(selectedIndex).setBackgroundResource(com.huawei.wallet.transportationridecode.R.drawable.wallet_hwsubtab_item_bg);
            selectedIndex = index;
        }

        if (ListUtils.isEmpty(showViews) || (showViews.size() <= index)) {
            return;
        }

        refreshPageAt(index);
    }

    @Override
    public void onSubTabReselected(HwSubTab selectedSubTab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * Ignores reselection and indexes outside localCodeInfos. It moves the highlight and updates
     * selectedIndex before moving the pager, so onPageSelected does not redo the tab update.
     */
    @Override
    public void onSubTabSelected(HwSubTab selectedSubTab, FragmentTransaction fragmentTransaction) {
        LogC.i("RideCodeHomeFragment", "tab select: " + selectedSubTab.c() + ", current: " + selectedIndex);
        if ((selectedIndex == selectedSubTab.c()) || (selectedSubTab.c() >= localCodeInfos.size())) {
            return;
        }

        binding.subTabWidget.P(selectedIndex).setBackgroundResource(com.huawei.wallet.transportationridecode.R.drawable.wallet_hwsubtab_item_bg);
        binding.subTabWidget.P(selectedSubTab.c()).setBackgroundResource(com.huawei.wallet.customview.R.drawable.revision_hwbutton_emphasize_small_emui);
        selectedIndex = selectedSubTab.c();
        binding.viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void onSubTabUnselected(HwSubTab unSelectedSubTab, FragmentTransaction fragmentTransaction) {
        if (unSelectedSubTab.c() < localCodeInfos.size()) {
            binding.subTabWidget.P(unSelectedSubTab.c()).setBackgroundResource(com.huawei.wallet.transportationridecode.R.drawable.wallet_hwsubtab_item_bg);
        }
    }

    /**
     * Opens the detail page for the record at the clicked position in recordItems; double clicks
     * are reported and ignored.
     */
    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, index);
            return;
        }

        NfcHianalyticsUtil.reportEventWithCommonFields(activity, "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_ITEM", null, null);
        Intent recordDetailIntent = new SafeIntent(new Intent());
        recordDetailIntent.setClassName("com.huawei.wallet", RideCodeConsumeDetailActivity.class.getName());
        recordDetailIntent.putExtra("RidingCodeTransRecordItem", recordItems.get(index));
        SafeStartRideActivityUtil.startActivity(activity, recordDetailIntent);

        ViewClickInstrumentation.clickOnListView(adapterView, view, index);
    }

    /**
     * Reads a card id from the host intent. When it names a code other than the shown one, it
     * reselects the code and refreshes header, records, banner and welfare.
     */
    public void reloadFromIntent() {
        Activity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }
        Intent intent = hostActivity.getIntent();
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        SafeBundle bundle = new SafeBundle(safeIntent.getExtras());
        String cardId = bundle.i0("card_id");
        if (!TextUtils.isEmpty(cardId)) {
            bundle.a();
            targetCardId = cardId;
            if (currentCodeInfo == null || !TextUtils.equals(cardId, currentCodeInfo.getCardId())) {
                initCurrentRideCode();
                refreshCodeInfoAsync(currentCodeInfo);
                refreshRecordsByQr(qrCodeInfo);
                if (currentCodeInfo != null) {
                    refreshServiceBanner(currentCodeInfo.getCityCode(), qrCodeInfo != null);
                }
                loadWelfareData();
            }
        }
    }

    /**
     * Shares eventReported with the first-show flag in showRideCodeTab, so at most one such report
     * is sent per fragment.
     */
    public final void reportOnce(String reportId, String event, String result, String remark, String message, String limit) {
        if (eventReported) {
            return;
        }
        eventReported = true;
        RideCommonUtil.reportBusiness(reportId, event, result, remark, message, limit);
    }

    /**
     * Holds the fragment weakly; callbacks that arrive after it is gone, or while its activity is
     * finishing, do nothing.
     */
    public static class RideCodeHomeFaqSdkListener implements SdkListener {
        public final WeakReference<RideCodeHomeFragment> fragmentRef;

        public RideCodeHomeFaqSdkListener(RideCodeHomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public final boolean isFragmentGone(RideCodeHomeFragment fragment) {
            return (fragment == null) || (fragment.getActivity() == null) || (fragment.getActivity().isFinishing());
        }

        @Override
        public boolean haveSdkErr(String code) {
            return false;
        }

        @Override
        public void onSdkErr(String code, String errorMessage) {
            RideCodeHomeFragment faqFragment = fragmentRef.get();
            if (isFragmentGone(faqFragment)) {
                return;
            }
            LogC.i(LOG_TAG, "init faq err " + code);
            faqFragment.faqReadyFlag = false;
        }

        /**
         * Reports the init scene on every call. Code 0 marks the FAQ as ready and prepares the
         * builder with the help type code; any other code marks it as not ready.
         */
        @Override
        public void onSdkInit(int code, int result, String message) {
            RideCodeHomeFragment faqFragment = fragmentRef.get();
            if (isFragmentGone(faqFragment)) {
                return;
            }
            HianalyticsSceneInfo tracker = HianalyticsUtil.createSceneInfo("Wallet_014001", faqFragment.targetCardId, 0);
            tracker.setSceneId("Wallet_014");
            HianalyticsUtil.reportSceneInfo(tracker);
            if (code == 0) {
                faqFragment.faqReadyFlag = true;
                LogC.i(LOG_TAG, "init faq success");
                faqFragment.faqBuilder.setTypeCode("SF-10044870-2");
                faqFragment.faqBuilder.build().prepare();
            } else {
                faqFragment.faqReadyFlag = false;
            }
        }
    }
}
