/*
 * Runs the screen that waits for a phone card to be tapped on a reader. It opens a transaction
 * channel through SwipeTransactionPerformer, animates two wave rings owned by the host activity so
 * they take turns, and lays out the tip text, help link, balance and recharge row, service icon
 * list and marketing banner for the selected CardListItem. The lifecycle callbacks start and
 * release the channel and the keep-screen-on flag, and results come back through
 * swipeTransactionResult and go on to the SwipeResultListener. One Handler runs the wave loop and
 * receives the worker-thread balance and recharge results as messages, so views are updated on its
 * looper. Tip placement depends on three shared states (transportCardState, marketingState,
 * busCardState), each -1 until its data arrives, and on tipPositionSet, which stops the tip being
 * laid out again once it has been placed.
 */
package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;

import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryAccessIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.AccessIssuerInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionPerformer;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.FieldOffTimeoutManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.ui.bus.basefragment.BusBaseV4Fragment;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.view.CardServiceView;
import com.huawei.nfc.carrera.ui.swipe.view.WaveView;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.VibratorUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.carrera.util.logger.ProcessDurationInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.adapter.SwipeConfigJsonAdapter;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.card.service.CarKeyServiceView;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardClickReport;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeCampaignsBean;
import com.huawei.wallet.model.SwipeCampaignsServiceCardBean;
import com.huawei.wallet.model.SwipeConfigServiceCardBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.TicketCardView;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.dcep.DcepSwipeUtil;
import com.huawei.wallet.swipecard.hce.HceSwipeManager;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.SwipeCampaignsServiceCardUtil;
import com.huawei.wallet.util.SwipeServiceCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SwipeTransactionResultCallback so the performer can report into
 * swipeTransactionResult and openTransactionChannelSuccess. It also implements
 * QueryAccessIssuerInfoCallback, which receives the help page through onAccessIssuerInfo.
 */
public class WaitingTransactionFragment extends BusBaseV4Fragment implements SwipeTransactionResultCallback,
        QueryAccessIssuerInfoCallback {
    /**
     * INVALID_VALUE and the STATE constants hold the same -1, 1 and 2 values that the three state
     * fields below use as literals: -1 means not known yet, 1 means shown, 2 means nothing to
     * show.
     */
    public static final int INVALID_VALUE = -1;
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final String TAG = "WaitingTransactionFragment";
    /**
     * Handler codes. MSG_FIRST_LOADING is the repeating tick. Codes 12 and 13 make the two rings
     * take turns. Codes 14 to 16 carry balance and layout work back from worker threads.
     */
    public static final int MSG_FIRST_LOADING = 0;
    public static final int MSG_SHOW_LOADING = 11;
    public static final int MSG_STOP_WAVE_SECOND = 12;
    public static final int MSG_STOP_WAVE_FIRST = 13;
    public static final int MSG_TO_QUERY_BALANCE = 14;
    public static final int MSG_SHOW_BALANCE = 15;
    public static final int MSG_SHOW_RECHARGE_BALANCE_LAYOUT = 16;
    /**
     * Marks the one tick scheduled by MSG_SHOW_LOADING. Only that tick hands the animation from
     * the first ring to the second; later ticks carry arg1 0.
     */
    public static final int WAVE_FIRST_DONE_ARG = 1001;
    /**
     * The tick repeats every 1300 ms while the fragment is shown, and each ring runs 1600 ms
     * before the other is restarted. Each ring grows from its initial radius to 1.7 times that
     * radius (300 px becomes 510 px) over 2000 ms.
     */
    public static final int TICK_DELAY_MS = 1300;
    public static final int WAVE_DURATION_MS = 2000;
    public static final int WAVE_STOP_DELAY_MS = 1600;
    public static final float WAVE_MAX_RATIO = 1.7F;
    /**
     * Dictionary keys looked up through CfgUrlManager: the help page for card group 4, and the
     * car-key help page for one pass type in toCarHelpUrl.
     */
    public static final String HELP_URL_KEY = "accesscard.url.accesscard.help";
    public static final String ACCESS_CAR_HELP_URL_KEY = "accesscard.url.car.help";
    public static final String RECHARGE_PATH = "/recharge";
    /**
     * Used as the category for SwipeServiceCardUtil.getAvailableBean and, with a service card id
     * appended, as a BasePreferences key.
     */
    public static final String IS_SWIPE_CONFIG_SHOW = "isSwipeConfigShow";
    public static final String INTENT_BUNDLE_TITLE = "intent_bundle_title";
    public static final String WEBVIEW_URL = "WEBVIEW_URL";
    public static final String WALLET_CFG_URL = "wallet.cfg.url";
    /**
     * Becomes true the first time showTransportCardServiceData runs. While it is false,
     * showBalance replays the cached icon data for the current card.
     */
    public boolean mHasTransportCardData;
    public Button rechargeButton;
    public ProgressBar tvBalanceProgressBar;
    public TextView tvBalance;
    public TextView tvBalanceTitle;
    public HwImageView creditInfoIv;
    public CardServiceView iconListView;
    public View busLineView;
    public RoundedImageView ivDiscountIcon;
    public TextView tvDiscountTitle;
    public TextView tvSubTitle;
    public TextView tvDiscountMoney;
    public TextView tvUnit;
    public RelativeLayout discountContainer;
    public RelativeLayout busBalanceAndRechargeLayout;
    public ProgressBar recharge_progressBar;
    public LinearLayout dcepAmountLayout;
    public TextView dcepAmountText;
    /**
     * The last balance text built by showBalanceInSubThread on a worker thread.
     * jumpToBusRechargeByIssuer reads it back for one issuer.
     */
    public String busBalance;
    /**
     * 0 means not computed yet. updateWaveViews fills it once, from a dimension plus the status
     * bar height, and both rings and the text view are positioned from it.
     */
    public volatile int waveTopMargin;
    public ViewStub progressStub;
    /**
     * The bottom margin last passed to the show* methods. It is reused when the tip is laid out
     * again after a configuration change or a balance row update.
     */
    public int showBottomMargin;
    public String helpUrl;
    public CarKeyServiceView carKeyServiceView;
    public LinearLayout llNfcLayout;
    public TextView swipeTransactionTitle;
    public ImageView quickPassIcon;
    /**
     * The host activity when it implements WaveViewControlInterface, otherwise null. Every wave
     * start and stop checks it first.
     */
    public WaveViewControlInterface rechargeLinstener;
    public TextView helpView;
    public String accessHelpUrl;
    public ImageView helpArrow;
    public TextView helpConfigText;
    public ImageView ivConfigArrow;
    public RelativeLayout rlContainer;
    public RelativeLayout showContainer;
    /**
     * Created lazily by initTransactionPerformer and set back to null by releaseSwipeTransaction,
     * so a non-null value means a channel may be open.
     */
    public SwipeTransactionPerformer swipeTransactionPerformer;
    public SwipeConfigServiceCardBean swipeConfigBean;
    public String swipeCardTag;
    public WaveView waveViewFirst;
    /**
     * Makes reportWaveVisible send its report at most once per fragment instance.
     */
    public boolean isWaveReported;
    public WaveView waveViewSecond;
    public TextView autoSelectingCardText;
    public IServiceCard iServiceCard;
    /**
     * The card group of currentCard, copied in updateCardType. It chooses which tip, help and icon
     * branch updateCardCommon and onHelpClick take.
     */
    public int cardType;
    /**
     * One guard shared by queryAccessHelpUrl and getCarHelpUrl: while either lookup is pending,
     * the other returns at once. Only the lookup callback clears it.
     */
    public boolean isQuerying;
    /**
     * When true, onStop releases the channel. onWindowFocusChanged sets it to true whenever the
     * window gains focus.
     */
    public boolean keepSwipeOnStop = false;
    /**
     * Stops startPerListener from opening a second channel. releaseSwipeTransaction clears it.
     */
    public boolean isTransactionStarted = false;
    /**
     * Time of the last forwarded success result. A second success within 1000 ms of it is dropped.
     */
    public long lastResultTime = 0L;
    /**
     * The wave loop only reschedules itself and restarts rings while this is true. onStart and
     * onHiddenChanged set it, and onStop, hiding and setUserVisibleHint(false) clear it.
     */
    public boolean isShown = false;
    /**
     * Set in onPause so that onResume reloads the card info when the user comes back.
     */
    public boolean isPauseBeforeApp = false;
    /**
     * Becomes true once the tip text has been replaced by payment code guidance. After that, waves
     * are not restarted and setTipTextForCardType leaves the text alone.
     */
    public boolean isPaymentCodeShown = false;
    public boolean isNonPay = false;
    public boolean isRentParCard = false;
    /**
     * Both are set from the card in updateCardType. isPaymentCodeActive joins them to skip the NFC
     * channel and only keep the screen on.
     */
    public boolean isPayQrToken = false;
    public boolean isPetalPay = false;
    /**
     * Set after a configuration change. It lets setTipPosition lay the tip out before all states
     * are known, and stops it forcing the tip layout visible.
     */
    public boolean isChecked = false;
    /**
     * Makes initDiscountLayout look up the banner views only once, even when that lookup found
     * nothing.
     */
    public boolean isDiscountInit = false;
    /**
     * When positive, it replaces the bottomMargin passed to setTipPosition. updateTipPosition
     * computes it from the card display geometry.
     */
    public int tipOffset = 0;
    /**
     * Drives the alternating rings. MSG_SHOW_LOADING starts the first ring; 1600 ms later the
     * tagged tick starts the second; from then on codes 12 and 13 restart the rings in turn every
     * 1600 ms. Separate plain ticks repeat every 1300 ms while isShown. The no-argument Handler
     * binds to the looper of the thread that builds the fragment.
     */
    public final Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Every code except the tick goes through the switch; the tick is handled in the else
            // branch below.
            if (what != MSG_FIRST_LOADING) {
                switch (what) {
                    // Restarts the loop from a clean state. Both rings are stopped and cleared and
                    // the pending timers removed before the first ring starts, so repeated calls
                    // from onResume, focus changes or showing do not stack several loops.
                    case MSG_SHOW_LOADING: {
                        if (waveViewFirst != null) {
                            waveViewFirst.stop();
                            waveViewFirst.clearCircles();
                        }
                        if (waveViewSecond != null) {
                            waveViewSecond.stop();
                            waveViewSecond.clearCircles();
                        }
                        stopWaveTimers();
                        if (waveViewFirst != null) {
                            waveViewFirst.start();
                        }
                        // A fresh Message is needed because the handler takes the message over
                        // once it is sent. Its arg1 tag is what makes the next tick start the
                        // second ring.
                        Message message1 = new Message();
                        message1.what = MSG_FIRST_LOADING;
                        message1.arg1 = WAVE_FIRST_DONE_ARG;
                        WaitingTransactionFragment.this.mLoadingHandler.sendMessageDelayed(message1,
                                WAVE_STOP_DELAY_MS);
                        // Sends the wave-visible process report; isWaveReported keeps it to once
                        // per instance.
                        reportWaveVisible();
                        break;
                    }
                    // Despite the names, each code starts the other ring and schedules the
                    // opposite code; see stopWaveAnimation(int).
                    case MSG_STOP_WAVE_SECOND:
                        stopWaveAnimation(MSG_STOP_WAVE_SECOND);
                        break;
                    case MSG_STOP_WAVE_FIRST:
                        stopWaveAnimation(MSG_STOP_WAVE_FIRST);
                        break;
                    // Code 14 comes from queryTransportationCardInfo, code 15 from the balance
                    // lookups, and code 16 from checkShowCardServiceRecharge on a worker thread.
                    case MSG_TO_QUERY_BALANCE:
                        showRechargeAndBalanceView();
                        break;
                    case MSG_SHOW_BALANCE:
                        showBalance((String) msg.obj);
                        break;
                    case MSG_SHOW_RECHARGE_BALANCE_LAYOUT: {
                        boolean z;
                        // obj is the boxed Boolean that checkShowCardServiceRecharge sends. Any
                        // other value is read as false, which hides the balance row.
                        if (msg.obj instanceof Boolean) {
                            z = ((Boolean) msg.obj).booleanValue();
                        } else {
                            z = false;
                        }
                        setBusRechargeAndBalanceView(z);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // Only the tick tagged by MSG_SHOW_LOADING hands over to the second ring. Later
                // ticks only reschedule.
                if (msg.arg1 == WAVE_FIRST_DONE_ARG) {
                    stopWaveAnimation(MSG_STOP_WAVE_FIRST);
                }
                // The tick chain ends by itself once isShown is false; stopWaveTimers removes a
                // tick that is still pending.
                if (isShown) {
                    WaitingTransactionFragment.this.mLoadingHandler.sendEmptyMessageDelayed(MSG_FIRST_LOADING,
                            TICK_DELAY_MS);
                }
            }
        }
    };
    /**
     * Both are set in onStart from the fragment arguments. processPrefix is put before every
     * logDebug and logWarn line so the entries of one swipe flow can be grouped; before onStart it
     * is empty.
     */
    public String processStartTime = "";
    public String processPrefix = "";
    public int verifyType = -1;
    public String sourceTag = "";
    public String issuerId = "";
    /**
     * When false, startPerListener does not open a channel and only starts the field-off listener.
     * updateCardType copies it from its caller.
     */
    public boolean canStartChannel = true;
    /**
     * Filled by handleSwipeHelpConfig from the query callback and read by initSwipeHelpConfig on
     * the UI thread. The list is cleared and refilled in place.
     */
    public List<BaseServiceCardBean> serviceCardBeans = new ArrayList<>();
    /**
     * -1 means no automatic card choice yet. 1 is what isBusIntelligentResult looks for, 2 lets
     * updateCommercialDataView go ahead, and queryTransportationCardInfo writes 0 after using a
     * result. It is volatile because setIntelligentResult may run on another thread.
     */
    public volatile int intelligentResult = -1;
    /**
     * Each state is -1 when not known, 1 when its data is shown and 2 when there is none.
     * isTipPositionSet and setTipPosition read the three together.
     */
    public int marketingState = -1;
    public int transportCardState = -1;
    public int busCardState = -1;
    /**
     * Set by applyTipPosition once the tip has been placed from measured heights. A configuration
     * change, updateCardCommon with empty caches, and the banner going from state 2 to shown clear
     * it again.
     */
    public boolean tipPositionSet = false;
    /**
     * The number of service icons last given to the list. getRechargeHeight uses it to choose the
     * estimated row height.
     */
    public int serviceIconCount = 0;
    /**
     * When set, the balance row, the icon list and the banner stay hidden. setNoService also
     * forces the transport and marketing states to 2.
     */
    public boolean isNoService = false;
    public SwipeResultListener swipeResultListener;
    public CardListItem currentCard;
    public boolean isShowPaymentCode;
    public SwipeVariable swipeVariable;

    /**
     * The framework needs this constructor to re-create the fragment. With it, currentCard and
     * swipeVariable stay null.
     */
    public WaitingTransactionFragment() {
    }

    /**
     * Only stores the arguments; no view work happens until onCreateView. isNonPay is read from
     * CommonUtil here and again in initView.
     */
    public WaitingTransactionFragment(int verifyType, String sourceTag, boolean keepSwipeOnStop,
                                      SwipeResultListener swipeResultListener, CardListItem currentCard,
                                      boolean isShowPaymentCode, @NonNull SwipeVariable swipeVariable) {
        LogC.info(TAG, "new WaitingTransactionFragment verifyType:" + verifyType);
        this.isNonPay = CommonUtil.isNonPayMode();
        this.sourceTag = sourceTag;
        this.verifyType = verifyType;
        this.keepSwipeOnStop = keepSwipeOnStop;
        this.swipeResultListener = swipeResultListener;
        this.currentCard = currentCard;
        this.isShowPaymentCode = isShowPaymentCode;
        this.swipeVariable = swipeVariable;
    }

    /**
     * Does nothing for an empty url, so a help tap before the address has loaded is ignored. An
     * empty title falls back to the customer service string. markLeavingSwipe runs before the web
     * view starts, and sharing and home-key listening are turned off for the page.
     */
    private void openHelpWebView(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            logDebug("url is null");
            return;
        }
        SwipeResultUtil.markLeavingSwipe(getActivity());
        String titleContent;
        if (TextUtils.isEmpty(title)) {
            titleContent = getResources().getString(R.string.help_customerservice);
        } else {
            titleContent = title;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(titleContent);
        intentData.setShareEnable(false);
        intentData.setListenHomeKey(false);
        intentData.setJsObjList(WalletWebViewActivityUtil.getDefaultJsObjList());
        WalletWebViewActivity.startWebView(getActivity(), intentData);
    }

    /**
     * Static so that click handlers and jump helpers can share it. A null activity is only logged.
     * The dismiss request passes no callback, so its outcome is not observed.
     */
    public static void dismissKeyguard(Activity activity) {
        if (activity == null) {
            LogC.info(TAG, "WaitingTransactionFragment getActivity is null.");
            return;
        }
        ((KeyguardManager) activity.getApplicationContext().getSystemService("keyguard"))
                .requestDismissKeyguard(activity, null);
        LogC.info(TAG, "WaitingTransactionFragment SDK is Build.VERSION.SDK_INT.");
    }

    /**
     * Chooses the help target in this order: card group 4 sends an analytics scene and opens
     * accessHelpUrl with the access protocol title; issuer "key_car" goes to toCarHelpUrl; card
     * group 1 on an HCE device uses HceSwipeManager; anything else opens helpUrl with extra
     * parameters and the default title.
     */
    @HAInstrumented
    private void onHelpClick(View v) {
        logDebug("tvHelp to webview");
        if (cardType == 4) {
            HianalyticsSceneInfo analyticsInfo = HianalyticsManage.getInstance()
                    .createSceneInfo("Wallet_044001", "t_huawei_mjk", 10);
            if (analyticsInfo != null) {
                // The scene is reported with the same click time as both its start and its end.
                analyticsInfo.setStartTime(System.currentTimeMillis());
                analyticsInfo.setResultCode("0");
                analyticsInfo.setErrorCode(7004);
                analyticsInfo.setErrorCodeText("7004");
                analyticsInfo.setErrorDesc("Click Help Webview when activate card");
                analyticsInfo.setOperationType("0");
                analyticsInfo.setCardStatus("0");
                analyticsInfo.setEndTime(System.currentTimeMillis());
                HianalyticsManage.getInstance().report(analyticsInfo);
            }
            String title = getResources().getString(R.string.nfc_accesscard_use_protocol2);
            openHelpWebView(accessHelpUrl, title);
        } else if (TextUtils.equals(issuerId, "key_car")) {
            toCarHelpUrl();
        } else if (cardType == 1 && CommonUtil.isHceDevice()) {
            HceSwipeManager.getInstance().openSwipeHelp(getActivity());
        } else {
            openHelpWebView(CommonUtil.appendUrlParams(helpUrl), "");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Static wrapper so the analytics instrumentation reports the view after clickRechargeBtn has
     * handled it.
     */
    @HAInstrumented
    public static void onRechargeClick(WaitingTransactionFragment waitingTransactionFragment, View view) {
        waitingTransactionFragment.clickRechargeBtn(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Both flag helpers do nothing without an activity. startPerListener and
     * keepScreenOnWhenLocked set the flag, and releaseSwipeTransaction clears it.
     */
    private void keepScreenOn() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void clearKeepScreenOn() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Starts one asynchronous lookup for the access help address; the callback overwrites
     * accessHelpUrl. isQuerying is cleared only in the callback, so later calls are skipped until
     * it arrives.
     */
    private void queryAccessHelpUrl() {
        if (isQuerying) {
            logDebug("getFromServer, isQuerying");
            return;
        }
        logDebug("DIC_ITEM_ACCESSCARD_HELP_URL,enter");
        isQuerying = true;
        CfgUrlManager.getInstance(getActivity()).queryCfgUrl(HELP_URL_KEY, new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String url) {
                logDebug("DIC_ITEM_ACCESSCARD_HELP_URL,look up success.");
                accessHelpUrl = url;
                isQuerying = false;
            }
        });
    }

    /**
     * Order matters. The help addresses are requested first. The rings come from the host
     * activity. The tip text is sized after its view is found. The recharge views must exist
     * before queryTransportationCardInfo and the button listener use them. updateCardType runs
     * after the help views are found because updateCardCommon changes them. requestSwipeHelpConfig
     * runs after cardType has been set.
     */
    private void initView(View view) {
        FragmentActivity activity = getActivity();
        loadSwipeHelpUrl();
        loadHelpUrl();
        if (activity instanceof WaveViewControlInterface) {
            rechargeLinstener = (WaveViewControlInterface) activity;
            waveViewFirst = rechargeLinstener.getWaveView();
            waveViewSecond = rechargeLinstener.getWaveView2();
            autoSelectingCardText = rechargeLinstener.getWaveTextView();
            updateWaveViews();
        }
        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_root);
        showContainer = (RelativeLayout) view.findViewById(R.id.show_contian);
        llNfcLayout = (LinearLayout) view.findViewById(R.id.nfc_swipe_tip_layout);
        // A card of group 2 starts with the tip layout hidden; setTipPosition shows it again once
        // the balance row can be measured.
        if (currentCard != null && 2 == currentCard.getCardGroup()) {
            llNfcLayout.setVisibility(View.GONE);
        }
        swipeTransactionTitle = (TextView) view.findViewById(R.id.nfc_swipe_tip);
        adjustTipTextSize();
        adjustElderText();
        quickPassIcon = (ImageView) view.findViewById(R.id.unipay_quickpass_view);
        initRechargeViews(view);
        busLineView = view.findViewById(R.id.bus_line_view);
        progressStub = (ViewStub) view.findViewById(R.id.swipe_progress_viewstub);
        // Passing null keeps currentCard; with no card, or a card of another group, this hides the
        // balance, icons and banner.
        queryTransportationCardInfo(null);
        carKeyServiceView = (CarKeyServiceView) view.findViewById(R.id.carkey_service_view);
        updateCommercialDataView();
        rechargeButton.setOnClickListener(view2 -> onRechargeClick(this, view2));
        helpView = (TextView) view.findViewById(R.id.tv_help);
        helpView.setText(helpView.getText());
        helpView.setOnClickListener(this::onHelpClick);
        helpArrow = (ImageView) view.findViewById(R.id.img_tv_help_right_arrow);
        helpConfigText = (TextView) view.findViewById(R.id.tv_help_config);
        ivConfigArrow = (ImageView) view.findViewById(R.id.img_tv_help_config_right_arrow);
        updateCardType(currentCard, verifyType, sourceTag, isShowPaymentCode, canStartChannel);
        requestSwipeHelpConfig();
        // Runs after updateCardType and overrides whatever visibility it gave the icon: a group 1
        // card in the China region never shows it.
        if (currentCard != null && currentCard.getCardGroup() == 1 && AccountComonUtil.isChinaRegion()) {
            quickPassIcon.setVisibility(View.GONE);
        }
        // Checked again here because the mode can differ from the value read in the constructor;
        // updateSwipeUiForNonPay also stops the waves.
        if (CommonUtil.isNonPayMode()) {
            updateSwipeUiForNonPay();
        }
    }

    /**
     * Asynchronous dictionary lookup; setHelpUrlFromDic ignores an empty value, so helpUrl keeps
     * its earlier value.
     */
    private void loadSwipeHelpUrl() {
        GetDicUtil.queryDicValue(WALLET_CFG_URL, "trans.url.swipe.help", dicValue -> setHelpUrlFromDic(dicValue));
    }

    private void logWarn(String msg) {
        LogC.warn(TAG, processPrefix + msg, false);
    }

    private void logDebug(String msg) {
        LogC.debug(TAG, processPrefix + msg, false);
    }

    /**
     * The keyguard is dismissed first so that the app can come up over the lock screen. A missing
     * activity for the package is only logged.
     */
    private void jumpTo3rdApp(String transAppId) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            logDebug("jumpTo3rdAPP getActivity is null.");
            return;
        }
        dismissKeyguard(activity);
        try {
            SafeStartActivityUtil.startActivity(activity,
                    new SafeIntent(activity.getPackageManager().getLaunchIntentForPackage(transAppId)));
        } catch (ActivityNotFoundException e) {
            logWarn("starting 3rdApp occurs ActivityNotFoundException.");
        }
    }

    /**
     * Two paths. A bean with a dictionary name is opened through the IServiceCard component, with
     * the link and title copied into its redirect fields. Otherwise the click is reported and
     * SwipeServiceCardUtil opens a page from url, issuer_id, a localized title, dynamicParams and
     * aid, where aid is empty when there is no card. Nothing happens for an empty link or a
     * detached fragment.
     */
    private void dealRechargeConfigClick() {
        SwipeConfigServiceCardBean configBean = this.swipeConfigBean;
        if (configBean == null) {
            logWarn("dealClick, bean is null");
            return;
        }
        String url = configBean.getLink();
        if (!TextUtils.isEmpty(url) && getContext() != null) {
            if (this.swipeConfigBean.getDicName() != null) {
                // The component is looked up once and kept for later clicks.
                if (iServiceCard == null) {
                    iServiceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
                }
                this.swipeConfigBean.setSubRedirectUrl(this.swipeConfigBean.getLink());
                this.swipeConfigBean.setRedirectName(this.swipeConfigBean.getTitle());
                iServiceCard.openServiceCard(getActivity(), this.swipeConfigBean);
                return;
            }
            Router.getInstance(getContext()).reportServiceCardClick(getContext(),
                    this.swipeConfigBean.getServiceCardId());
            HashMap<String, String> transparentParams = new HashMap<>();
            transparentParams.put("url", url);
            transparentParams.put("issuer_id", this.issuerId);
            transparentParams.put("title", SwipeServiceCardUtil.getLocalizedText(getContext(),
                    this.swipeConfigBean.getEnTitle(), this.swipeConfigBean.getTitle()));
            transparentParams.put("dynamicParams", this.swipeConfigBean.getDynamicParams());
            CardListItem cardListItem = this.currentCard;
            transparentParams.put("aid", cardListItem == null ? "" : cardListItem.getAid());
            SwipeServiceCardUtil.openServiceCard(getContext(), transparentParams);
        }
    }

    /**
     * Runs on the main thread, through message 15 or runOnUiThread. It swaps the progress bar for
     * the text. "- -" is shown as it is; any other value gets the issuer prefix, so a prefix P and
     * "12.50" give "P12.50". If no icon data has arrived yet and the cached icons belong to this
     * card, they are shown with the cached height.
     */
    public final void showBalance(String balance) {
        tvBalanceProgressBar.setVisibility(View.GONE);
        tvBalance.setVisibility(View.VISIBLE);
        if (currentCard == null) {
            tvBalance.setText("- -");
            return;
        }
        String issuerBalance = Router.getInstance(getContext()).getBalancePrefix(getContext(),
                currentCard.getIssuerId());
        String balanceDisplay = !TextUtils.equals("- -", balance) ? issuerBalance + balance : balance;
        tvBalance.setText(balanceDisplay);
        if (!mHasTransportCardData && !ListUtils.isEmpty(SwipeCardUtils.getCardIconBeans())
                && TextUtils.equals(SwipeCardUtils.getCurrentCardId(), currentCard.getIssuerId())) {
            showTransportCardServiceData(SwipeCardUtils.getCardIconBeans(),
                    SwipeCardUtils.getCachedHeight(issuerId));
        }
    }

    public void updateMarginBottomDefault(int bottomMargin) {
        updateMarginBottom(bottomMargin, false);
    }

    /**
     * Each step checks for null, and setIconListVisible(false) never inflates the list, so this is
     * safe to call before the optional views exist.
     */
    public void hideTransportationCardInfo() {
        logDebug("WaitingTransactionFragment hideTransportationCardInfo");
        setViewVisible(busBalanceAndRechargeLayout, View.GONE);
        setIconListVisible(false);
        setViewVisible(busLineView, View.GONE);
        setViewVisible(discountContainer, View.GONE);
    }

    /**
     * A positive tipOffset wins over bottomMargin. There are two paths. If a discount is shown and
     * there is only one card (banner shown or bus card) or the screen is large, the tip is centred
     * at once. Otherwise the layout is posted until the balance row has been measured. It is
     * posted only when the transport state is known and either the marketing or the bus state is
     * known, or after a configuration change.
     */
    public void setTipPosition(boolean isShowDiscount, int bottomMargin) {
        int bottomMargin2;
        if (this.tipOffset > 0) {
            bottomMargin2 = this.tipOffset;
        } else {
            bottomMargin2 = bottomMargin;
        }
        if (llNfcLayout == null) {
            logDebug(" setTipPosition nfcSwipeTipLayout is null ");
            return;
        }
        FragmentActivity activity = getActivity();
        // Layout params and measured heights are only meaningful while the fragment is attached to
        // a live activity.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded()) {
            boolean isSingle = UiUtil.isLargeScreen();
            boolean isOneCard = marketingState == 1 || busCardState == 1;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llNfcLayout.getLayoutParams();
            if (isShowDiscount && (isOneCard || isSingle)) {
                logDebug(" setTipPosition isReset ");
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                llNfcLayout.setPadding(0, 0, 0, 0);
                llNfcLayout.setLayoutParams(lp);
                // In the centred path, a card of group 2 keeps the tip hidden.
                if (2 != currentCard.getCardGroup()) {
                    llNfcLayout.setVisibility(View.VISIBLE);
                } else {
                    llNfcLayout.setVisibility(View.GONE);
                }
                return;
            }
            if (!isChecked) {
                llNfcLayout.setVisibility(View.VISIBLE);
            }
            if (-1 != transportCardState && (-1 != marketingState || -1 != busCardState) || isChecked) {
                // Posting runs after the next layout pass, so the row and banner have measured
                // heights. isOneCard is passed on as the discount flag.
                busBalanceAndRechargeLayout.post((WalletRunnable) () -> applyTipPosition(bottomMargin2, isOneCard, lp));
                return;
            }
            logDebug(" setTipPosition no data ");
            return;
        }
        logDebug(" setTipPosition getActivity is null ");
    }

    /**
     * Returns the banner container and inflates it on the first call; it returns null when there
     * is no view yet. Because initDiscountLayout runs only once, a failed first lookup keeps
     * returning null.
     */
    public ViewGroup prepareDiscountLayout() {
        View view = getView();
        if (view == null) {
            logDebug(" showTransportMarketingData getView is null ");
            return null;
        }
        initDiscountLayout(view);
        return discountContainer;
    }

    /**
     * 刷卡亮屏获取锁屏处理函数
     */
    public final void keepScreenOnWhenLocked() {
        // Only acts while the keyguard is locked. The performer is prepared rather than started
        // and the screen is kept on. Payment-code cards use this path instead of startPerListener.
        if (KeyguardUtil.isKeyguardLocked(getContext())) {
            LogC.info(TAG, "keepScreenOnWhenLocked");
            initTransactionPerformer();
            swipeTransactionPerformer.prepareTransaction(this);
            keepScreenOn();
        }
    }

    /**
     * Safe to call repeatedly: releaseSwipeTransaction checks for null. It is used by onStop,
     * onDestroy, hiding and failed results.
     */
    public final void stopSwipeTransaction() {
        releaseSwipeTransaction();
        FieldOffTimeoutManager.getInstance(getActivity()).destroyListener();
    }

    /**
     * Alpha 25 out of 255 leaves the button background at about 10% opacity. The info icon is
     * looked up by resource name through the application context; if it is not found, the layout's
     * own image stays.
     */
    public final void initRechargeViews(View view) {
        rechargeButton = (Button) view.findViewById(R.id.add_buscard_activity_open_card_btn);
        rechargeButton.getBackground().setAlpha(25);
        busBalanceAndRechargeLayout = (RelativeLayout) view.findViewById(R.id.swipe_balance_and_recharge);
        tvBalanceProgressBar = (ProgressBar) view.findViewById(R.id.swipe_balanceTv_progress);
        recharge_progressBar = (ProgressBar) view.findViewById(R.id.swipe_replenishLuk_progress);
        tvBalance = (TextView) view.findViewById(R.id.swipe_balanceTv);
        tvBalanceTitle = (TextView) view.findViewById(R.id.swipe_balanceTitleTv);
        creditInfoIv = (HwImageView) view.findViewById(R.id.credit_info);
        Context context = BaseCommonContext.getContext();
        Drawable tagDrawable = AppCompatResources.getDrawable(context,
                ResourceUtil.getDrawableId(context, "ic_12x12_details"));
        if (tagDrawable != null) {
            creditInfoIv.setImageDrawable(tagDrawable);
        }
    }

    /**
     * Can be called many times. Once the stub is inflated it is gone from the view tree, so later
     * calls find the layout directly. Returns whether both amount views were found.
     */
    public final boolean initDcepPayAmountViews() {
        if (isDcepAmountReady()) {
            logDebug("initDcepPayAmountVs, dcepPayAmountVs has init");
            return true;
        }
        if (getView() == null) {
            logWarn("initDcepPayAmountVs, getView is null");
            return false;
        }
        ViewStub stub = (ViewStub) getView().findViewById(R.id.dcep_pay_amount_viewstub);
        if (stub != null) {
            stub.inflate();
        }
        dcepAmountLayout = (LinearLayout) getView().findViewById(R.id.dcep_pay_amount_layout);
        dcepAmountText = (TextView) getView().findViewById(R.id.dcep_amount_tv);
        return isDcepAmountReady();
    }

    /**
     * Skipped during automatic card choice without setting the flag, so a later call can still
     * report. Once per instance after that. Cards of group 1, or no card, are recorded through
     * SwipeCardProcessUtil; others get a process report whose switch mode is 1 when automatic
     * switching is on and 2 otherwise.
     */
    public void reportWaveVisible() {
        if (isIntelligentCardScene()) {
            LogC.info(TAG, "reportWaveVisible, isIntelligentCardScene");
            return;
        }
        if (!isWaveReported) {
            isWaveReported = true;
            CardListItem card = this.currentCard;
            if (card != null && card.getCardGroup() != 1) {
                ProcessDurationInfo processDurationInfo = new ProcessDurationInfo(null);
                processDurationInfo.setIssuerId(this.currentCard.getIssuerId());
                processDurationInfo.setAid(this.currentCard.getAid());
                processDurationInfo.setCardGroup(this.currentCard.getCardGroup());
                if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(BaseCommonContext.getContext())) {
                    processDurationInfo.setSwitchMode(1);
                } else {
                    processDurationInfo.setSwitchMode(2);
                }
                WalletProcessAnalysisUtil.reportProcess("Wallet_030",
                        "setWaveVisiable cardgroup " + this.currentCard.getCardGroup(), "SwipeCard_" + swipeCardTag,
                        processDurationInfo);
            } else {
                SwipeCardProcessUtil.recordProcess("setWaveVisiable", false, true);
            }
        }
    }

    /**
     * tipOffset = list top − 57 dp − bottom card height − quick-pay card height / 1.6. Example at
     * density 3: 1800 − 171 − 300 − 480/1.6 (300) = 1029 px. A null manager resets tipOffset to 0
     * without laying the tip out again.
     */
    public void updateTipPosition(boolean isShowDiscount, CardDisplayManager manager) {
        if (manager == null) {
            logDebug(" setTipPosition manager is null");
            tipOffset = 0;
        } else {
            tipOffset = (int) (manager.getListContainerTop()
                    - com.huawei.pay.ui.util.UiUtil.dp2px(BaseCommonContext.getContext(), 57.0F)
                    - manager.getBottomCardHeight()
                    - QuickPayUtil.getQuickPayCardHeight(BaseCommonContext.getContext()) / 1.6);
            setTipPosition(isShowDiscount, tipOffset);
        }
    }

    /**
     * rlContainer must sit in a LinearLayout for this cast. The call is ignored when it comes from
     * the field-on card service path, and payment code mode forces the margin to 0.
     */
    public void updateMarginBottom(int bottomMargin, boolean isFieldOnShowCardService) {
        logDebug("updateMarginBottom bottomMargin: " + bottomMargin + ",mIsShowPaymentCode " + isShowPaymentCode
                + ",isFieldOnShowCardService " + isFieldOnShowCardService);
        View container = this.rlContainer;
        if (container != null && !isFieldOnShowCardService) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.bottomMargin = isShowPaymentCode ? 0 : bottomMargin;
            this.rlContainer.setLayoutParams(params);
        }
    }

    /**
     * Runs on a worker thread started by clickRechargeBtn, because it queries the issuer database.
     * A missing issuer record ends it quietly, with no jump and no analytics event.
     */
    public final void doRecharge(Context context) {
        if (isAdded() && currentCard != null) {
            IssuerInfoItem issuerInfo = Router.getIssuerInfoManager(context).queryIssuerInfo(currentCard.getIssuerId());
            if (issuerInfo == null) {
                logDebug("clickRechargeBtn issuerInfo is null");
                return;
            }
            jumpToRechargeByMode(issuerInfo, context);
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context,
                    "Transportation_Function_Recharge_TransportationCardSwipe_Recharge", issuerId);
        }
    }

    /**
     * 0 is TextView.AUTO_SIZE_TEXT_TYPE_NONE. In elder mode automatic text sizing is turned off so
     * the tip keeps its full size.
     */
    public final void adjustElderText() {
        if (!ElderModeUtil.isElderMode()) {
            return;
        }
        swipeTransactionTitle.setAutoSizeTextTypeWithDefaults(0);
    }

    /**
     * Fold state 1 uses 12 dp text and every other state uses 14 dp; onConfigurationChanged calls
     * this again after the screen changes.
     */
    public final void adjustTipTextSize() {
        if (1 != UiUtil.getFoldScreenState(getActivity())) {
            swipeTransactionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        } else {
            swipeTransactionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        }
    }

    /**
     * A campus card with payment code gets the combined tip and returns early after its own
     * accessibility post. Otherwise fold state 1 picks one of two texts by device and region.
     * Other screens use the default text, with padding cleared for three listed models and a
     * different text on PSD devices. Event 128 is TYPE_VIEW_HOVER_ENTER, sent 100 ms later so a
     * screen reader reads the new text.
     */
    public final void updateTipText() {
        if (isShowPaymentCode && CampusPassTypeUtil.isCampusCard(currentCard.getIssuerId())) {
            String strTip = getString(R.string.campus_nfc_and_payment_tip);
            if (UiUtil.isGlobalVersion()) {
                strTip = getString(R.string.campus_nfc_and_payment_tip_gl);
            }
            swipeTransactionTitle.setText(strTip);
            swipeTransactionTitle.setContentDescription(strTip);
            postAccessibilityEvent();
            return;
        }
        if (UiUtil.getFoldScreenState(getActivity()) == 1) {
            if (!WalletPhoneStateUtil.isMatexDevice() && !UiUtil.isGlobalVersion()) {
                swipeTransactionTitle.setText(getString(R.string.transportation_nfc_swipe_wait_traffic_text_tet));
                swipeTransactionTitle.setContentDescription(
                        getString(R.string.transportation_nfc_swipe_wait_traffic_text_tet));
            } else {
                swipeTransactionTitle.setText(
                        getString(R.string.transportation_nfc_swipe_wait_traffic_text_new_matex));
                swipeTransactionTitle.setContentDescription(
                        getString(R.string.transportation_nfc_swipe_wait_traffic_text_new_matex));
            }
        } else {
            String model = PhoneDeviceUtil.getModel();
            if ("MHA-AL00".equals(model) || "KNT-AL10".equals(model) || "KNT-AL20".equals(model)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llNfcLayout.getLayoutParams();
                llNfcLayout.setPadding(0, 0, 0, 0);
                llNfcLayout.setLayoutParams(params);
            }
            swipeTransactionTitle.setText(getString(R.string.nfc_swipe_wait_traffic_text_new));
            swipeTransactionTitle.setContentDescription(getString(R.string.nfc_swipe_wait_traffic_text_new));
            if (PhoneDeviceUtil.isPsdDevice()) {
                swipeTransactionTitle.setText(getString(R.string.nfc_swipe_wait_traffic_text_psd));
                swipeTransactionTitle.setContentDescription(getString(R.string.nfc_swipe_wait_traffic_text_psd));
            }
        }
        swipeTransactionTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeTransactionTitle.sendAccessibilityEvent(128);
            }
        }, 100L);
    }

    /**
     * Constructs the performer only once, but sets the process prefix on every call because
     * onStart can set the prefix after the performer was made.
     */
    public final void initTransactionPerformer() {
        if (swipeTransactionPerformer == null) {
            swipeTransactionPerformer = new SwipeTransactionPerformer(getActivity());
        }
        swipeTransactionPerformer.setProcessPrefix(processPrefix, null);
    }

    /**
     * May run on the query callback thread. The list is replaced and then initSwipeHelpConfig is
     * posted to the UI thread. An empty result keeps the earlier beans.
     */
    public final void handleSwipeHelpConfig(List dataList) {
        if (!ListUtils.isEmpty(dataList)) {
            ServiceCardJsonBaseAdapter adapter = new SwipeConfigJsonAdapter();
            serviceCardBeans.clear();
            serviceCardBeans.addAll(adapter.getDataFromJson(dataList));
            UIUtil.runOnUiThread(() -> initSwipeHelpConfig());
        } else {
            logDebug("querySwipeHelpConfig empty");
        }
    }

    public final void hideBusRechargeAndBalance() {
        View view = busBalanceAndRechargeLayout;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            busBalanceAndRechargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at most once. The banner is inflated from its stub only when it is not already in the
     * tree, and each child view is looked up only when still null.
     */
    public final void initDiscountLayout(View view) {
        if (view != null && discountContainer == null && !isDiscountInit) {
            isDiscountInit = true;
            discountContainer = (RelativeLayout) view.findViewById(R.id.discount_layout);
            if (discountContainer == null) {
                ((ViewStub) view.findViewById(R.id.discount_stub)).inflate();
                discountContainer = (RelativeLayout) view.findViewById(R.id.discount_layout);
            }
            if (ivDiscountIcon == null) {
                ivDiscountIcon = (RoundedImageView) view.findViewById(R.id.banner_icon_iv);
            }
            if (tvDiscountTitle == null) {
                tvDiscountTitle = (TextView) view.findViewById(R.id.banner_title_tv);
            }
            if (tvSubTitle == null) {
                tvSubTitle = (TextView) view.findViewById(R.id.banner_sub_title_tv);
            }
            if (tvDiscountMoney == null) {
                tvDiscountMoney = (TextView) view.findViewById(R.id.banner_amount_tv);
            }
            if (tvUnit == null) {
                tvUnit = (TextView) view.findViewById(R.id.banner_amount_unit_tv);
            }
        }
    }

    public final void setViewVisible(View view, int visibility) {
        if (view == null) {
            logDebug("WaitingTransactionFragment setViewVisible view is null");
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Hides the tip title and the quick-pass icon; the balance row keeps its state.
     */
    public final void hideBalanceAndRecharge() {
        swipeTransactionTitle.setVisibility(View.GONE);
        quickPassIcon.setVisibility(View.GONE);
    }

    public final void setHelpUrlFromDic(String dicValue) {
        if (!TextUtils.isEmpty(dicValue)) {
            this.helpUrl = dicValue;
        }
    }

    /**
     * Only acts when the TA card info reports a locked rent card. It stops the waves and hides the
     * tip layout. A no-prepay card also gets a disabled recharge button at 0.38 alpha and the
     * entrust-failed text; other cards get empty text. isRentParCard then keeps onHiddenChanged
     * from restarting the waves.
     */
    public final void updateRentCard() {
        if (currentCard == null) {
            logDebug("mCurrentCard is null");
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(getContext()).getCardInfoByAid(currentCard.getAid());
        if (taCardInfo != null && taCardInfo.isRentCardLocked()) {
            isRentParCard = true;
            logDebug("updateRentCardLocked");
            if (rechargeLinstener != null) {
                rechargeLinstener.stopWave();
            }
            llNfcLayout.setVisibility(View.GONE);
            if (SwipeBaseUtil.isNoPrepayCard(currentCard.getIssuerId())) {
                rechargeButton.setEnabled(false);
                rechargeButton.setAlpha(0.38F);
                swipeTransactionTitle.setText(R.string.rent_card_swipe_recharge_entrust_failed);
                swipeTransactionTitle.setContentDescription(getString(R.string.rent_card_swipe_recharge_entrust_failed));
            } else {
                swipeTransactionTitle.setText("");
                swipeTransactionTitle.setContentDescription("");
            }
        }
    }

    public void resetSwipeTransactionTimer() {
        SwipeTransactionPerformer performer = this.swipeTransactionPerformer;
        if (performer == null) {
            LogC.debug(TAG, "resetSwipeTransactionTimer performer is null.", false);
            return;
        }
        performer.resetTimer();
    }

    /**
     * Also sets isNonPay, which later stops startPerListener, startSwipeIfNeeded and the wave
     * restarts.
     */
    public void updateSwipeUiForNonPay() {
        logDebug("updateSwipeUiForNonPay");
        isNonPay = true;
        if (rechargeLinstener != null) {
            rechargeLinstener.stopWave();
        }
        helpView.setVisibility(View.GONE);
        helpArrow.setVisibility(View.GONE);
        hideBalanceAndRecharge();
    }

    /**
     * y = computeWaveRadius()/2 + waveTopMargin − screen height/2 − 12 dp. Example: 615/2 + 200 −
     * 2340/2 − 36 = −698.5 px, which puts the text over the ring centre. The text starts hidden.
     */
    public final void initWaveTextView() {
        float radius = computeWaveRadius() / 2.0F + waveTopMargin;
        autoSelectingCardText.setTextColor(getResources().getColor(R.color.wallet_primary_inverse));
        autoSelectingCardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
        autoSelectingCardText.setGravity(Gravity.CENTER);
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, getResources().getDisplayMetrics());
        autoSelectingCardText.setY(radius - heightPixels / 2.0F - offset);
        autoSelectingCardText.setVisibility(View.GONE);
    }

    /**
     * Only acts when the row is being shown for a card. Credit transport cards get the credit
     * title and an info icon whose click opens the no-prepay credit dialog; other cards get the
     * balance title and no icon.
     */
    public final void updateBalanceTitle(boolean isShowRecharge) {
        if (isShowRecharge && currentCard != null) {
            String cardIssuerId = currentCard.getIssuerId();
            if (!SwipeBaseUtil.isCreditTransportCard(cardIssuerId)) {
                tvBalanceTitle.setText(getString(R.string.nfc_bus_card_balance));
                creditInfoIv.setVisibility(View.GONE);
                return;
            }
            tvBalanceTitle.setText(ResourceUtil.getString("transportation_credit"));
            creditInfoIv.setVisibility(View.VISIBLE);
            creditInfoIv.setOnClickListener(v -> onBalanceIconClick(cardIssuerId, v));
        }
    }

    /**
     * Only the two listed AIDs and cards that BydCarKeyUtils recognizes change layout. Their tip
     * fills the parent height (-1 is MATCH_PARENT), centred below the car-key service view.
     * updateCommercialDataView undoes this for other cards.
     */
    public final void updateCarKeyTipPosition() {
        if (!TextUtils.equals("A00000086849434345444B7631", currentCard.getAid())
                && !BydCarKeyUtils.isBydCarKey(currentCard.getAid())
                && !TextUtils.equals("A000000809434343444B417631", currentCard.getAid())) {
            return;
        }
        logDebug(" updateTipPosition, car key");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llNfcLayout.getLayoutParams();
        params.height = -1;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.BELOW, R.id.carkey_service_view);
        llNfcLayout.setGravity(Gravity.CENTER);
        llNfcLayout.setPadding(0, 0, 0, 0);
        llNfcLayout.setLayoutParams(params);
    }

    /**
     * Starts the wave loop only when an NFC tap is still expected: not in non-pay mode, not for a
     * payment-code card, and not after the payment code guidance has replaced the tip.
     */
    public final void startSwipeIfNeeded() {
        if (!isNonPay && !isPaymentCodeActive() && !isPaymentCodeShown) {
            mLoadingHandler.sendEmptyMessage(MSG_SHOW_LOADING);
        }
    }

    /**
     * Used by the delayed start in onStart, because after 1000 ms the activity may already be
     * finishing or destroyed.
     */
    public final void startPerListenerIfActive() {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            startPerListener();
            return;
        }
        LogC.notice(TAG, "activity is exit", false);
    }

    /**
     * Runs on the main thread through message 16. isNoService forces the row hidden. The balance
     * shows a progress bar until doQueryBalance finishes. The icon list is shown when its state is
     * 1, and the banner only when the row is visible and the tip has been placed. Last, the tip is
     * laid out again with showBottomMargin.
     */
    public final void setBusRechargeAndBalanceView(boolean isShowRecharge) {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (isNoService) {
                logDebug("setBusRechargeAndBalanceView swipeSuccess");
                isShowRecharge = false;
            }
            logDebug("setBusRechargeAndBalanceView isShowRecharge :" + isShowRecharge);
            busBalanceAndRechargeLayout.setVisibility(isShowRecharge ? View.VISIBLE : View.GONE);
            updateBalanceTitle(isShowRecharge);
            tvBalanceProgressBar.setVisibility(View.VISIBLE);
            tvBalance.setVisibility(View.GONE);
            doQueryBalance();
            updateRechargeButton(currentCard);
            if (1 == transportCardState) {
                setIconListVisible(true);
            }
            if (1 == marketingState && discountContainer != null) {
                discountContainer.setVisibility(busBalanceAndRechargeLayout.getVisibility() == View.VISIBLE
                        && tipPositionSet ? View.VISIBLE : View.GONE);
                logDebug(" setBusRechargeAndBalanceView discount status " + discountContainer.getVisibility()
                        + ", tipPositionHasSet: " + tipPositionSet);
            }
            setTipPosition(false, showBottomMargin);
            return;
        }
        LogC.notice(TAG, "setBusRechargeAndBalanceView activity is exit", false);
    }

    /**
     * Three sources, in order: no card shows "- -"; a stored balance from before the swipe is
     * shown directly; otherwise a worker thread reads it. The card is captured first so that a
     * later card change does not change which card is read.
     */
    public void doQueryBalance() {
        if (!isDetached() && getContext() != null) {
            if (currentCard == null) {
                logDebug("showBalance mCurrentCard is null");
                showBalance("- -");
                return;
            }
            if (!StringUtil.isEmpty(currentCard.getBalanceBeforeSwipe(), true)) {
                logDebug("showBalance mCurrentCard has balance");
                showBalance(currentCard.getBalanceBeforeSwipe());
                return;
            }
            CardListItem tmpCard = this.currentCard;
            ThreadPoolFactory.execute(10010, TAG, "showBalance", () -> showBalanceInSubThread(tmpCard));
            return;
        }
        logDebug("showBalance can't show");
    }

    /**
     * Example with computeWaveRadius() = 615: the initial radius is 307.5, the maximum is 307.5 ×
     * 1.7 = 522.75, and the top margin is waveTopMargin + 307.5. Colour -1 is opaque white.
     */
    public final void initWaveView(WaveView waveView) {
        float radius = computeWaveRadius() / 2.0F;
        waveView.setTopMargin(waveTopMargin + radius);
        waveView.setInitialRadius(radius);
        waveView.setMaxRadius(radius * WAVE_MAX_RATIO);
        waveView.setDuration(WAVE_DURATION_MS);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(-1);
        waveView.setSpeed(1);
        waveView.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Only card groups 2 and 4 with the extend service on can show a configured entry instead of
     * the help link. The bean is dropped while automatic card choice has no result, and always for
     * outside-region accounts, since only groups 2 and 4 get this far. The chosen case also moves
     * showContainer above the view that is shown. During automatic card choice both links end up
     * hidden.
     */
    public final void initSwipeHelpConfig() {
        if (currentCard == null) {
            return;
        }
        if (cardType != 2 && cardType != 4) {
            return;
        }
        if (getContext() != null && helpView != null && helpConfigText != null) {
            if (!ExtendServiceUtil.getInstance(getContext()).isExtendServiceEnabled()) {
                return;
            }
            BaseServiceCardBean convertBean = SwipeServiceCardUtil.getAvailableBean(getContext(), serviceCardBeans,
                    currentCard.getIssuerId(), IS_SWIPE_CONFIG_SHOW);
            if (convertBean instanceof SwipeConfigServiceCardBean) {
                swipeConfigBean = (SwipeConfigServiceCardBean) convertBean;
            } else {
                swipeConfigBean = null;
                logDebug("have not available swipeConfigServiceCardBean");
            }
            if (isIntelligentCardScene() && !hasIntelligentResult()) {
                swipeConfigBean = null;
            }
            if (AccountComonUtil.isOverseaRegion() && !isNotTransportOrAccessCard()) {
                swipeConfigBean = null;
            }
            if (swipeConfigBean != null) {
                helpView.setVisibility(View.GONE);
                helpArrow.setVisibility(View.GONE);
                helpConfigText.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) showContainer.getLayoutParams()).addRule(RelativeLayout.ABOVE,
                        R.id.tv_help_config);
                helpConfigText.setText(SwipeServiceCardUtil.getLocalizedText(getContext(),
                        swipeConfigBean.getEnText(), swipeConfigBean.getText()));
                ivConfigArrow.setVisibility(View.VISIBLE);
                // A bean without a week value is stored under the prefix plus its service card id.
                if (StringUtil.isEmpty(swipeConfigBean.getWeek(), true)) {
                    BasePreferences.getInstance(getContext())
                            .putBoolean(IS_SWIPE_CONFIG_SHOW + swipeConfigBean.getServiceCardId(), true);
                }
                helpConfigText.setOnClickListener(view -> onConfigClick(view));
            } else {
                helpView.setVisibility(View.VISIBLE);
                helpArrow.setVisibility(View.VISIBLE);
                helpConfigText.setVisibility(View.GONE);
                ivConfigArrow.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) showContainer.getLayoutParams()).addRule(RelativeLayout.ABOVE,
                        R.id.tv_help);
            }
            if (isIntelligentCardScene()) {
                helpView.setVisibility(View.GONE);
                helpArrow.setVisibility(View.GONE);
                helpConfigText.setVisibility(View.GONE);
                ivConfigArrow.setVisibility(View.GONE);
            }
        }
    }

    public final void updateQuickPassIcon() {
        if (1 == UiUtil.getFoldScreenState(getActivity())) {
            if (!WalletPhoneStateUtil.isMatexDevice() && !UiUtil.isGlobalVersion()) {
                quickPassIcon.setBackgroundResource(R.drawable.ic_pay_bus_tet);
            } else {
                quickPassIcon.setBackgroundResource(R.drawable.ic_pay_bus_matex);
            }
        } else {
            quickPassIcon.setBackgroundResource(R.drawable.ic_pay_bus);
        }
    }

    /**
     * Returns the first app entry, or null when the list is null, empty or starts with null.
     */
    @Nullable
    public final AppInfo getTransDownloadAppInfo(IssuerInfoItem issuerInfoItem) {
        List<AppInfo> dataList = issuerInfoItem.getAppInfos();
        return !ListUtils.isEmpty(dataList) && dataList.get(0) != null ? dataList.get(0) : null;
    }

    /**
     * Showing inflates the list on demand, while hiding never inflates, so hiding before data
     * arrives costs nothing.
     */
    public final void setIconListVisible(boolean isShow) {
        if (isShow && ensureIconListView()) {
            iconListView.setVisibility(View.VISIBLE);
            return;
        }
        if (!isShow) {
            View view = iconListView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setBusCardState(boolean isBusCard) {
        busCardState = isBusCard ? 1 : 2;
    }

    /**
     * Only acts while the tip is visible. Setting isPaymentCodeShown stops later restarts in
     * updateCardCommon and startSwipeIfNeeded, and the waves are stopped.
     */
    public void showPaymentCodeInSwipeFail() {
        View tipView = this.swipeTransactionTitle;
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            logDebug("ignore nfc failure and guide paymentcode");
            isPaymentCodeShown = true;
            Resources resources = getResources();
            swipeTransactionTitle.setText(resources.getString(R.string.swipecard_faild_show_payment_and_guide_v2));
            swipeTransactionTitle.setContentDescription(
                    getResources().getString(R.string.swipecard_faild_show_payment_and_guide_v2));
            if (rechargeLinstener != null) {
                rechargeLinstener.stopWave();
            }
        } else {
            logDebug("showPaymentCodeInSwipeFail but posTipTextView is abnormal");
        }
    }

    /**
     * Returns the first campaign bean whose title matches and which is valid now, after copying
     * the campaign URL into its sub redirect URL. That changes the bean inside the caller's list.
     * With no match it returns a new empty bean, never null.
     */
    public final BaseServiceCardBean findMatchingCampaignBean(List<BaseServiceCardBean> serviceCardBeanList,
                                                              SwipeCampaignsBean campaign) {
        BaseServiceCardBean bean = new BaseServiceCardBean();
        for (BaseServiceCardBean serviceCardBean : serviceCardBeanList) {
            if (!(serviceCardBean instanceof SwipeCampaignsServiceCardBean)) {
                logDebug(" getBean not swipe campaign");
                continue;
            }
            SwipeCampaignsServiceCardBean campaignCardBean = (SwipeCampaignsServiceCardBean) serviceCardBean;
            if (TextUtils.equals(campaignCardBean.getTitle(), campaign.getTitle())
                    && SwipeCampaignsServiceCardUtil.isCurValidityPeriod(campaignCardBean.getValidDate(),
                    campaignCardBean.getUnValidDate(), false)) {
                campaignCardBean.setSubRedirectUrl(campaign.getUrl());
                logDebug(" getBean get bean success");
                bean = campaignCardBean;
                break;
            }
        }
        return bean;
    }

    /**
     * Needs both rings. The top margin is computed only once, but the rings and text are set up
     * again on every call, so a configuration change resizes them to the new screen.
     */
    public final void updateWaveViews() {
        if (waveViewFirst != null && waveViewSecond != null) {
            if (waveTopMargin == 0) {
                waveTopMargin = getResources().getDimensionPixelOffset(R.dimen.swipe_scan_top_margin)
                        + SwipeCardUtils.getStatusBarHeight(getContext());
            }
            initWaveView(waveViewFirst);
            initWaveView(waveViewSecond);
            initWaveTextView();
        }
    }

    /**
     * Same visibility guard as showPaymentCodeInSwipeFail. The walletkit tip is shown only when
     * isShowPaymentCode is true, otherwise the tip is emptied; both cases stop the waves.
     */
    public void setPaymentCodeWithoutSwipe(boolean isShowPaymentCode) {
        View tipView = this.swipeTransactionTitle;
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            logDebug("ignore nfc and guide paymentcode");
            isPaymentCodeShown = true;
            if (isShowPaymentCode) {
                Resources resources = getResources();
                swipeTransactionTitle.setText(resources.getString(R.string.swipe_walletkit_tip));
                swipeTransactionTitle.setContentDescription(getResources().getString(R.string.swipe_walletkit_tip));
            } else {
                swipeTransactionTitle.setText("");
                swipeTransactionTitle.setContentDescription("");
            }
            if (rechargeLinstener != null) {
                rechargeLinstener.stopWave();
            }
        } else {
            logDebug("showPaymentCodeWithoutSwipe but posTipTextView is abnormal");
        }
    }

    /**
     * Inflates the stub only while iconListView is null, because an inflated stub is removed from
     * the tree. Returns false when there is no view yet.
     */
    public final boolean ensureIconListView() {
        if (iconListView == null && getView() != null) {
            ((ViewStub) getView().findViewById(R.id.icon_list_view_stub)).inflate();
            iconListView = (CardServiceView) getView().findViewById(R.id.icon_list_view);
        }
        return iconListView != null;
    }

    /**
     * Shares the isQuerying guard with the access help lookup. The page opens from the callback,
     * and only when the returned url is not empty.
     */
    public final void getCarHelpUrl(String key) {
        if (isQuerying) {
            logDebug("getCarHelpUrl, isQuerying");
            return;
        }
        logDebug("DIC_ITEM_KEY_CAR_HELP_URL,enter");
        isQuerying = true;
        CfgUrlManager.getInstance(getActivity()).queryCfgUrl(key, new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String url) {
                LogC.debugSensitive(TAG, "DIC_ITEM_KEY_CAR_HELP_URL,url=" + url, false);
                if (!TextUtils.isEmpty(url)) {
                    openHelpWebView(url, getResources().getString(R.string.nfc_car_key_use_protocol));
                }
                isQuerying = false;
            }
        });
    }

    public boolean isBusIntelligentResult() {
        return intelligentResult == 1;
    }

    @HAInstrumented
    public final void onBalanceIconClick(String cardIssuerId, View v) {
        Router.getTransportationCardManager(getContext()).showNoPrePayCreditDialog(getActivity(), creditInfoIv, tvBalanceTitle, cardIssuerId);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Sets transportCardState: 2 for no icons or no service, 1 otherwise. While automatic card
     * choice has not picked a bus card, the icons are handed to the list but kept hidden, and
     * applyTipPosition shows them later if the state is 1. Only the visible path reports exposure.
     * The tip is placed unless isTipPositionSet says not to. Without the list or the line view the
     * state becomes 2.
     */
    public void showTransportCardServiceData(List<CardIconBean> iconBeans, int bottomMargin) {
        mHasTransportCardData = true;
        if (ensureIconListView() && busLineView != null) {
            this.showBottomMargin = bottomMargin;
            serviceIconCount = ListUtils.isEmpty(iconBeans) ? 0 : iconBeans.size();
            if (isIntelligentCardScene() && !isBusIntelligentResult() || ListUtils.isEmpty(iconBeans) || isNoService) {
                logDebug(" showTransportCardServiceData iconBeans is empty " + ListUtils.isEmpty(iconBeans));
                transportCardState = ListUtils.isEmpty(iconBeans) || isNoService ? 2 : 1;
                if (!ListUtils.isEmpty(iconBeans)) {
                    iconListView.setCurrentCard(currentCard);
                    iconListView.setIconData("transportcard", issuerId, "", false, iconBeans);
                }
                iconListView.setVisibility(View.GONE);
                busLineView.setVisibility(View.GONE);
                if (isTipPositionSet()) {
                    logDebug(" showTransportCardServiceData noNeedSetTipPosition no data, tipPositionHasSet "
                            + tipPositionSet);
                    return;
                }
                setTipPosition(false, bottomMargin);
                return;
            }
            transportCardState = 1;
            iconListView.setCurrentCard(currentCard);
            iconListView.setIconData("transportcard", issuerId, "", false, iconBeans);
            busLineView.setVisibility(View.VISIBLE);
            iconListView.setVisibility(View.VISIBLE);
            reportExposeServiceCards(null, iconBeans);
            if (isTipPositionSet()) {
                logDebug(" showTransportCardServiceData noNeedSetTipPosition has data, tipPositionHasSet "
                        + tipPositionSet);
                return;
            }
            setTipPosition(false, bottomMargin);
            return;
        }
        transportCardState = 2;
        logDebug(" showTransportCardServiceData serviceView is null " + (iconListView == null));
    }

    /**
     * Result = min(width, height) − 2 × side margin, divided by 1.6 and cut to an int. Fold state
     * 1 uses 328 dp instead of the screen size. Example: width 1080, margin 48 → (1080 − 96)/1.6 =
     * 615. Callers halve this value to get the ring radius.
     */
    public final float computeWaveRadius() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        logDebug("loadCardListView  screenWidth  is " + screenWidth + ",,,and ,height is " + screenHeight);
        float radius = (screenWidth >= screenHeight ? screenHeight : screenWidth)
                - (int) getResources().getDimension(R.dimen.nfc_cardlist_leftorright_margin) * 2;
        return (int) ((1 == UiUtil.getFoldScreenState(getActivity())
                ? com.huawei.pay.ui.util.UiUtil.dp2px(getActivity(), 328.0F) : radius) / 1.6);
    }

    public boolean isFragmentVisible() {
        return isShown;
    }

    /**
     * Synchronized for writes; readers use the volatile field without the lock.
     */
    public synchronized void setIntelligentResult(int intelligentResult) {
        this.intelligentResult = intelligentResult;
        logDebug("setIntelligentResult, intelligentResult = " + intelligentResult);
    }

    /**
     * When the banner must be hidden, marketingState is 1 if the list has beans, the campaign
     * title is not blank and there is service, else 2. A campaign with beans but a blank title is
     * still filled into the hidden banner. When shown, a change from state 2 clears tipPositionSet
     * so the tip moves to make room; then the banner is filled and its exposure reported.
     */
    public void showTransportMarketingData(SwipeCampaignsBean campaign, List<BaseServiceCardBean> serviceCardBeanList,
                                           int bottomMargin) {
        View view = getView();
        if (view == null) {
            logDebug(" showTransportMarketingData getView is null ");
            marketingState = 2;
            return;
        }
        initDiscountLayout(view);
        this.showBottomMargin = bottomMargin;
        if (shouldHideMarketing(campaign, serviceCardBeanList)) {
            logDebug(" showTransportMarketingData beanList is null: " + ListUtils.isEmpty(serviceCardBeanList));
            marketingState = !ListUtils.isEmpty(serviceCardBeanList) && campaign != null
                    && !StringUtil.isEmpty(campaign.getTitle(), true) && !isNoService ? 1 : 2;
            if (!ListUtils.isEmpty(serviceCardBeanList) && campaign != null
                    && StringUtil.isEmpty(campaign.getTitle(), true)) {
                showMarketingData(campaign, findMatchingCampaignBean(serviceCardBeanList, campaign));
            }
            View discountView = discountContainer;
            if (discountView != null) {
                discountView.setVisibility(View.GONE);
            }
            if (isTipPositionSet()) {
                logDebug(" showTransportCardServiceData noNeedResetPosition no data, tipPositionHasSet "
                        + tipPositionSet);
                return;
            }
            setTipPosition(false, bottomMargin);
            return;
        }
        if (2 == marketingState) {
            tipPositionSet = false;
        }
        marketingState = 1;
        BaseServiceCardBean bean = findMatchingCampaignBean(serviceCardBeanList, campaign);
        showMarketingData(campaign, bean);
        reportExposeServiceCards(bean, null);
        if (isTipPositionSet()) {
            logDebug(" showTransportCardServiceData noNeedResetPosition has data, tipPositionHasSet "
                    + tipPositionSet);
            return;
        }
        setTipPosition(false, bottomMargin);
    }

    /**
     * True only when the host is SwipeActivity opened from a field-on event, automatic card
     * switching is on, and no result has been set. Any setIntelligentResult value other than -1
     * makes it false.
     */
    public boolean isIntelligentCardScene() {
        if (getActivity() instanceof SwipeActivity) {
            return ((SwipeActivity) getActivity()).getSwipeVariable().isFromFieldOn()
                    && IntelligentSwitchCardUtil.isIntelligentSwitchOpen(BaseCommonContext.getContext())
                    && !hasIntelligentResult();
        }
        logDebug("isIntelligentCardScene, not IntelligentCard Scene.");
        return false;
    }

    public final boolean isDcepAmountReady() {
        return dcepAmountLayout != null && dcepAmountText != null;
    }

    /**
     * Returns the banner's measured height. Before it has been measured, or without a banner, it
     * returns 64 dp (192 px at density 3).
     */
    public final int getTipHeight(Context context) {
        View view = discountContainer;
        if (view == null) {
            return com.huawei.pay.ui.util.UiUtil.dp2px(context, 64.0F);
        }
        int tipHeight = view.getMeasuredHeight();
        return tipHeight == 0 ? com.huawei.pay.ui.util.UiUtil.dp2px(context, 64.0F) : tipHeight;
    }

    /**
     * Runs on a worker thread. The row is hidden only when the card service shows its own recharge
     * and the account is outside the China region. The answer is sent to the main thread as
     * message 16.
     */
    public final void checkShowCardServiceRecharge() {
        boolean isShowRecharge;
        if (CardServicUtil.isShowCardServiceRecharge(getContext(), currentCard) && !AccountComonUtil.isChinaRegion()) {
            isShowRecharge = false;
        } else {
            isShowRecharge = true;
        }
        logDebug("setRechargeAndBalanceView bus isShowRecharge :" + isShowRecharge);
        Message message = new Message();
        message.what = MSG_SHOW_RECHARGE_BALANCE_LAYOUT;
        message.obj = isShowRecharge;
        mLoadingHandler.sendMessage(message);
    }

    //充值应用下载或者拉起
    public final void startOpenOrDownload(AppInfo tranAppInfo, Context context) {
        // Needs both the package name and the download URL; otherwise only the log is written and
        // nothing opens.
        dismissKeyguard(getActivity());
        String transAppId = tranAppInfo.getPackageName();
        String downUrl = tranAppInfo.getDownloadUrl();
        if (!TextUtils.isEmpty(transAppId) && !TextUtils.isEmpty(downUrl)) {
            new AppOpenOrDownHelper(context, transAppId, downUrl).start();
            return;
        }
        logDebug("startOpenOrDownload appPkg is null: " + TextUtils.isEmpty(transAppId));
    }

    public ViewGroup getDiscountLayout() {
        return discountContainer;
    }

    /**
     * Needs every banner view from initDiscountLayout. showMarketingData calls it first so no
     * text, icon or click handler is left from an earlier campaign.
     */
    public final void clearMarketingData() {
        tvDiscountTitle.setText("");
        tvSubTitle.setText("");
        tvDiscountMoney.setText("");
        tvUnit.setText("");
        ivDiscountIcon.setImageDrawable(null);
        discountContainer.setOnClickListener(null);
    }

    /**
     * Used in reportWaveVisible's process name, "SwipeCard_" + tag; a null tag becomes
     * "SwipeCard_null".
     */
    public void setSwipeCardTag(String swipeCardTag) {
        this.swipeCardTag = swipeCardTag;
    }

    public final void requestSwipeHelpConfig() {
        com.huawei.wallet.transportationcard.base.servicecard.TransportationServiceCardManager.getInstance().querySwipeHelpConfig(getContext(), dataList -> handleSwipeHelpConfig(dataList));
    }

    /**
     * 查询更新实体卡公交卡余额
     */
    public final void showBalanceInSubThread(CardListItem item) {
        // Runs on a worker thread and posts its result as message 15. TA card status 32 uses the
        // cached amount, converted by MoneyUtil.fenToYuan; -1 means no cache. Otherwise the card
        // data table is read by card number and formatted as "#0.00", so "12.5" becomes "12.50",
        // and the value is stored on the card so the next doQueryBalance skips the lookup. With no
        // TA info, nothing is posted and the progress bar stays.
        if (item == null) {
            UIUtil.runOnUiThread(() -> showBalance("- -"));
            logDebug("showBalance subThread mCurrentCard is null");
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(getContext()).getCardInfoByAid(item.getAid());
        if (taCardInfo != null && taCardInfo.getCardStatus() == 32) {
            Message message = new Message();
            int balance = Router.getInstance(getContext()).getCachedBalance(item.getIssuerId());
            if (balance == -1) {
                busBalance = "- -";
            } else {
                busBalance = MoneyUtil.fenToYuan(balance);
            }
            message.obj = busBalance;
            message.what = MSG_SHOW_BALANCE;
            mLoadingHandler.sendMessage(message);
            return;
        }
        if (taCardInfo == null) {
            logDebug("showBalance TACardInfo is null");
            return;
        }
        List<Map<String, String>> balanceList = WalletCardInfoDBManager.getInstance(getContext())
                .querySwipeCardData(CommonUtil.getCardQueryKey(taCardInfo.getCardNumber()));
        Message message = new Message();
        if (balanceList != null && balanceList.size() > 0
                && !StringUtil.isEmpty(balanceList.get(0).get("balance"), true)) {
            busBalance = MoneyUtil.formatAmount(CommonUtil.parseBalance(balanceList.get(0).get("balance")));
            try {
                busBalance = new DecimalFormat("#0.00").format(new BigDecimal(busBalance));
                item.setBalanceBeforeSwipe(busBalance);
            } catch (NumberFormatException e) {
                busBalance = "- -";
                logWarn("showBalance NumberFormatException, get right display failed");
            }
            message.obj = busBalance;
        } else {
            message.obj = "- -";
        }
        message.what = MSG_SHOW_BALANCE;
        mLoadingHandler.sendMessage(message);
    }

    /**
     * Checks run in order: non-pay opens nothing; payment-code cards only keep the screen on while
     * locked; a started channel or a missing card is only logged. When canStartChannel is false,
     * only the field-off listener starts and isTransactionStarted stays false, so a later call
     * starts it again. The normal path opens the channel, starts the listener, keeps the screen on
     * and marks the channel started.
     */
    public final void startPerListener() {
        if (isNonPay) {
            logDebug("non pay,no need open transaction channel");
            return;
        }
        if (isPaymentCodeActive()) {
            keepScreenOnWhenLocked();
            return;
        }
        if (!isTransactionStarted && currentCard != null) {
            if (!canStartChannel) {
                logDebug("do not need open transaction channel, ignore it");
                BaseHianalyticsUtil.reportError("swipe_tag", "do not need open transaction channel, ignore it");
                FieldOffTimeoutManager.getInstance(getActivity()).startListener(this);
                return;
            }
            logDebug("startPerListener");
            initTransactionPerformer();
            swipeTransactionPerformer.startSwipeTransaction(verifyType, this, currentCard, sourceTag);
            FieldOffTimeoutManager.getInstance(getActivity()).startListener(this);
            keepScreenOn();
            isTransactionStarted = true;
            return;
        }
        logDebug("startPerListener isStartAddListener " + isTransactionStarted);
    }

    @HAInstrumented
    public final void onConfigClick(View view) {
        dealRechargeConfigClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setPaymentCodeShown(boolean isShown) {
        isPaymentCodeShown = isShown;
    }

    /**
     * Ends the alternating wave loop: the pending restarts are dropped and both waves stop.
     */
    public final void stopWaveAnimation() {
        stopWaveTimers();
        if (this.waveViewFirst != null) {
            this.waveViewFirst.stop();
        }
        if (this.waveViewSecond != null) {
            this.waveViewSecond.stop();
        }
    }

    /**
     * Code 12 starts the first ring and schedules 13; any other code starts the second ring and
     * schedules 12. A ring restarts only while it is visible and isShown; otherwise the chain
     * ends. Timeline: first ring at 0 ms, second at 1600, first at 3200, second at 4800.
     */
    public final void stopWaveAnimation(int what) {
        if (what == MSG_STOP_WAVE_SECOND) {
            View waveView = this.waveViewFirst;
            if (waveView != null && waveView.getVisibility() == View.VISIBLE && isShown) {
                this.waveViewFirst.start();
                mLoadingHandler.sendEmptyMessageDelayed(MSG_STOP_WAVE_FIRST, WAVE_STOP_DELAY_MS);
            }
        } else {
            View waveView = this.waveViewSecond;
            if (waveView != null && waveView.getVisibility() == View.VISIBLE && isShown) {
                this.waveViewSecond.start();
                mLoadingHandler.sendEmptyMessageDelayed(MSG_STOP_WAVE_SECOND, WAVE_STOP_DELAY_MS);
            }
        }
    }

    public boolean isPaymentCodeGuideShown() {
        return isPaymentCodeShown;
    }

    /**
     * The icon is loaded only for a non-blank URL, and the subtitle is hidden when blank. The
     * amount is always written. The click handler exists only when the campaign has a URL: it
     * stops the background swipe activity from being finished, opens the matched bean, then
     * dismisses the keyguard.
     */
    public final void showMarketingData(SwipeCampaignsBean campaign, BaseServiceCardBean bean) {
        logDebug(" setMarketingData marketing data is setting");
        clearMarketingData();
        if (!StringUtil.isEmpty(campaign.getIcon(), true)) {
            WalletImageLoader.load(new WalletImageRequest("showTransportMarketingData", getContext(), ivDiscountIcon)
                    .setUrl(campaign.getIcon()));
        }
        if (!StringUtil.isEmpty(campaign.getTitle(), true)) {
            tvDiscountTitle.setText(campaign.getTitle());
        }
        if (!StringUtil.isEmpty(campaign.getSubTitle(), true)) {
            tvSubTitle.setText(campaign.getSubTitle());
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        tvDiscountMoney.setText(campaign.getAmount());
        if (!StringUtil.isEmpty(campaign.getUrl(), true)) {
            discountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (getActivity() == null) {
                        logDebug("setMarketingData activity is null");
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    if (getActivity() instanceof SwipeActivity) {
                        ((SwipeActivity) getActivity()).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(false);
                    }
                    LoadIconListUtil.getInstance().jumpToServiceCard(getActivity(), bean);
                    dismissKeyguard(getActivity());
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * One pass type uses ACCESS_CAR_HELP_URL_KEY; any other uses its pass type plus ".helpUrl", so
     * "x" gives "x.helpUrl". A cached address opens the access web view activity by class name
     * with the title and URL extras. Otherwise getCarHelpUrl looks it up and opens the generic web
     * view.
     */
    public final void toCarHelpUrl() {
        String passType = BydCarKeyUtils.getPassTypeByAid(currentCard.getAid());
        String key;
        if (TextUtils.equals(passType, "hwpass.carkey.byd")) {
            key = ACCESS_CAR_HELP_URL_KEY;
        } else {
            key = passType + ".helpUrl";
        }
        String url = CfgUrlManager.getInstance(getActivity()).getCfgUrl(key);
        if (!TextUtils.isEmpty(url)) {
            logDebug("toCarHelpUrl: come here");
            SwipeResultUtil.markLeavingSwipe(getActivity());
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.server.AccessWebViewActivity");
            Bundle bundle = new Bundle();
            bundle.putString(INTENT_BUNDLE_TITLE, getResources().getString(R.string.nfc_car_key_use_protocol));
            bundle.putString(WEBVIEW_URL, url);
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivity(getActivity(), intent);
        } else {
            getCarHelpUrl(key);
        }
    }

    public final boolean isPaymentCodeActive() {
        return isPayQrToken || isPetalPay;
    }

    /**
     * The argument only counts for card group 1 outside the China region. Every other group always
     * shows the icon, and group 1 in the China region always hides it.
     */
    public void setNfcLogoVisible(boolean isVisiable) {
        logDebug("setNFCLogoImageVisiable isVisiable is " + isVisiable + ", cardType is " + this.cardType);
        if (quickPassIcon != null) {
            if (this.cardType != 1) {
                isVisiable = true;
            } else if (AccountComonUtil.isChinaRegion()) {
                isVisiable = false;
            }
            quickPassIcon.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs after each card change. With both caches empty, the three layout states and
     * tipPositionSet are reset so the tip is placed from scratch. Waves restart when an NFC tap is
     * expected. Config and amount views are hidden and showContainer is put back above the help
     * link. Then a branch for each card group sets the tip, help and icon. Last,
     * initSwipeHelpConfig runs and the icon layout params are applied. The HCE bank path returns
     * early and finishes in onHceCardReady.
     */
    public void updateCardCommon(boolean isShowPaymentCode) {
        this.isShowPaymentCode = isShowPaymentCode;
        if (swipeTransactionTitle == null) {
            return;
        }
        if (isAdded()) {
            if (ListUtils.isEmpty(SwipeCardUtils.getCardIconBeans())
                    && ListUtils.isEmpty(SwipeCardUtils.getCardIdList())) {
                logDebug(" updateCardCommon reset layout");
                transportCardState = -1;
                marketingState = -1;
                tipPositionSet = false;
            }
            setTipPosition(true, 0);
            if (rechargeLinstener != null && !isPaymentCodeShown && !isNonPay && !isPaymentCodeActive()) {
                rechargeLinstener.startWave();
                startSwipeIfNeeded();
            }
            // The branches below change these params, and they only take effect at the end of the
            // method or in onHceCardReady.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) quickPassIcon.getLayoutParams();
            View configView = this.helpConfigText;
            if (configView != null) {
                configView.setVisibility(View.GONE);
                if (ivConfigArrow != null) {
                    ivConfigArrow.setVisibility(View.GONE);
                }
            }
            View dcepView = dcepAmountLayout;
            if (dcepView != null) {
                dcepView.setVisibility(View.GONE);
            }
            ((RelativeLayout.LayoutParams) showContainer.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.tv_help);
            // Card groups 2, 4 and 6 take the transit-style branch at the end. Group 3 gets its
            // own text with the help and icon hidden.
            if (cardType != 2 && cardType != 4 && cardType != 6) {
                if (cardType == 3) {
                    int tipResId;
                    if (PhoneDeviceUtil.isPsdDevice()) {
                        tipResId = R.string.transportation_nfc_swipe_wait_traffic_text_new_matex;
                    } else {
                        tipResId = R.string.nfc_swipe_wait_eid_text;
                    }
                    swipeTransactionTitle.setText(getString(tipResId));
                    swipeTransactionTitle.setContentDescription(getString(tipResId));
                    helpView.setVisibility(View.GONE);
                    quickPassIcon.setVisibility(View.GONE);
                    updateQuickPassIcon();
                    helpArrow.setVisibility(View.GONE);
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.cs_18_dp);
                    updateNfcTipForPhone();
                } else {
                    // The HCE bank path hides the tip and shows a progress bar until the
                    // asynchronous card status query answers.
                    if (cardType == 1 && CommonUtil.isHceDevice()) {
                        logDebug("isBankcardAndDeviceHCE");
                        helpView.setText(R.string.wb_bankcard_pay_faild_help_global);
                        helpView.setVisibility(BankCardTypeUtil.isNoHelpCard(issuerId) ? View.GONE : View.VISIBLE);
                        helpArrow.setVisibility(BankCardTypeUtil.isNoHelpCard(issuerId) ? View.GONE : View.VISIBLE);
                        swipeTransactionTitle.setVisibility(View.GONE);
                        quickPassIcon.setVisibility(View.GONE);
                        recharge_progressBar.setVisibility(View.VISIBLE);
                        HceSwipeManager.getInstance().queryCardStatus(currentCard.getAid(),
                                result -> onHceCardReady(isShowPaymentCode, params, result));
                        return;
                    }
                    if (cardType == 20) {
                        logDebug("updateCardCommon, cardGroupType is CARD_GROUP_TYPE_DCEP");
                        quickPassIcon.setVisibility(View.GONE);
                        swipeTransactionTitle.setText(getString(R.string.dcep_swipe_trade_nfc_tip));
                        helpView.setVisibility(View.GONE);
                        helpArrow.setVisibility(View.GONE);
                    } else if (isNonPay) {
                        hideBalanceAndRecharge();
                    } else if (isPayQrToken) {
                        setPaymentCodeWithoutSwipe(isShowPaymentCode);
                        helpView.setVisibility(View.GONE);
                        helpArrow.setVisibility(View.GONE);
                    } else if (isPetalPay) {
                        setPaymentCodeWithoutSwipe(false);
                        helpView.setVisibility(View.GONE);
                        helpArrow.setVisibility(View.GONE);
                    } else {
                        setTipTextForCardType(isShowPaymentCode, params);
                        updateQuickPassIconForPhone();
                        helpView.setVisibility(View.GONE);
                        helpArrow.setVisibility(View.GONE);
                    }
                }
            } else {
                updateTipText();
                updateCarKeyTipPosition();
                updateQuickPassIcon();
                TextView selectingText;
                // Car keys show the help link only while the auto-select text is empty; group 6
                // and ticket cards never show it; group 2 goes through the rent-card check;
                // automatic choice without a result hides it.
                if (TextUtils.equals(issuerId, "key_car") && (selectingText = this.autoSelectingCardText) != null
                        && TextUtils.isEmpty(selectingText.getText().toString())) {
                    helpView.setVisibility(View.VISIBLE);
                    helpArrow.setVisibility(View.VISIBLE);
                } else if (cardType == 6) {
                    helpView.setVisibility(View.GONE);
                    helpArrow.setVisibility(View.GONE);
                } else if (TicketCardView.isTicketCard(getActivity(), currentCard)) {
                    helpView.setVisibility(View.GONE);
                    helpArrow.setVisibility(View.GONE);
                } else if (cardType == 2) {
                    updateRentCard();
                } else if (isIntelligentCardScene() && !hasIntelligentResult()) {
                    helpView.setVisibility(View.GONE);
                    helpArrow.setVisibility(View.GONE);
                } else {
                    helpView.setVisibility(View.VISIBLE);
                    helpArrow.setVisibility(View.VISIBLE);
                }
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.cs_18_dp);
                int paddingTop = cardType == 1 ? DensityUtil.dip2px(getContext(), 30.0F) : 0;
                showContainer.setPadding(0, paddingTop, 0, 0);
                quickPassIcon.setVisibility(View.GONE);
                updateNfcTipForPhone();
                if (CardServicUtil.isHuaweiMate10()) {
                    swipeTransactionTitle.setVisibility(View.GONE);
                }
            }
            initSwipeHelpConfig();
            quickPassIcon.setLayoutParams(params);
        }
    }

    /**
     * Only an Integer 0 result shows the tip again; any other result leaves the progress bar on
     * and the tip hidden. isAdded is checked because the answer can arrive after the fragment is
     * detached.
     */
    public final void onHceCardReady(boolean isShowPaymentCode, LinearLayout.LayoutParams params, Object result) {
        if (result instanceof Integer && ((Integer) result).intValue() == 0) {
            if (!isAdded()) {
                LogC.info(TAG, "not add");
                return;
            }
            logDebug("onFinish");
            recharge_progressBar.setVisibility(View.GONE);
            swipeTransactionTitle.setVisibility(View.VISIBLE);
            quickPassIcon.setVisibility(View.VISIBLE);
            setTipTextForCardType(isShowPaymentCode, params);
            updateQuickPassIconForPhone();
            quickPassIcon.setLayoutParams(params);
        }
    }

    /**
     * Keeps the current canStartChannel value, so refreshing the card never changes whether a
     * channel may be opened.
     */
    public void refreshCard(CardListItem card, int verifyType, String sourceTag, boolean isShowPaymentCode) {
        updateCardType(card, verifyType, sourceTag, isShowPaymentCode, canStartChannel);
    }

    /**
     * Uses the cached address when there is one; otherwise it starts queryAccessHelpUrl, which
     * fills accessHelpUrl later.
     */
    public final void loadHelpUrl() {
        String url = CfgUrlManager.getInstance(getActivity()).getCfgUrl(HELP_URL_KEY);
        if (!TextUtils.isEmpty(url)) {
            accessHelpUrl = url;
        } else {
            queryAccessHelpUrl();
        }
    }

    public final void updateQuickPassIconForPhone() {
        if (1 == UiUtil.getFoldScreenState(getActivity())) {
            quickPassIcon.setBackgroundResource(R.drawable.ic_paybycard_phone_matex);
        } else {
            quickPassIcon.setBackgroundResource(R.drawable.ic_paybycard_phone);
        }
    }

    /**
     * A null card is ignored and the previous state is kept. The flags and cardType are set before
     * setNfcLogoVisible and updateCardCommon, which read them. isRentParCard is reset so
     * updateRentCard checks the new card again.
     */
    public void updateCardType(CardListItem card, int verifyType, String sourceTag, boolean isShowPaymentCode,
                               boolean canStartChannel) {
        if (card == null) {
            logWarn("updateCardType: the current transaction card is null!");
            return;
        }
        LogC.info(TAG, "updateCardType:" + verifyType);
        this.currentCard = card;
        isPayQrToken = CardUtil.isQrTokenCard(card.getAid());
        isPetalPay = BankCardCommonUtil.isPetalPayCard(this.currentCard);
        isRentParCard = false;
        this.verifyType = verifyType;
        this.sourceTag = sourceTag;
        cardType = card.getCardGroup();
        issuerId = card.getIssuerId();
        this.canStartChannel = canStartChannel;
        setNfcLogoVisible(!isShowPaymentCode);
        updateCommercialDataView();
        updateCardCommon(isShowPaymentCode);
    }

    /**
     * The voice prefix is added only to the content description, and only when the arguments flag
     * is set. A bank card with payment code gets the bank tip and a larger top margin. If the
     * guidance has not been shown yet, other cards get a regional tip; its foldable cases return
     * early and skip the margin, padding and bottom margin steps. Without payment code the tip
     * gets 54 dp top padding; with it, the container gets a 20 dp bottom margin.
     */
    public final void setTipTextForCardType(boolean isShowPaymentCode, LinearLayout.LayoutParams params) {
        boolean isFoldState = UiUtil.getFoldScreenState(getActivity()) == 1;
        boolean isMatex = WalletPhoneStateUtil.isMatexDevice() || UiUtil.isGlobalVersion();
        String voiceTip;
        if (getArguments() != null && getArguments().getBoolean("is_from_finer_print", false)) {
            voiceTip = getString(R.string.swipe_card_enter_swipe_activity_voice_tip);
        } else {
            voiceTip = "";
        }
        if (cardType == 1 && isShowPaymentCode && !isPaymentCodeShown) {
            if (PhoneDeviceUtil.isPsdDevice()) {
                swipeTransactionTitle.setText(getString(R.string.nfc_swipe_wait_pos_bank_card_text_psd));
                swipeTransactionTitle.setContentDescription(voiceTip
                        + getString(R.string.nfc_swipe_wait_pos_bank_card_text_psd));
            } else if (isFoldState && isMatex) {
                swipeTransactionTitle.setText(
                        getString(R.string.transportation_nfc_swipe_wait_pos_bank_card_text_matex));
                swipeTransactionTitle.setContentDescription(voiceTip
                        + getString(R.string.transportation_nfc_swipe_wait_pos_bank_card_text_matex));
            } else {
                swipeTransactionTitle.setText(getString(R.string.nfc_swipe_wait_pos_bank_card_text));
                swipeTransactionTitle.setContentDescription(voiceTip
                        + getString(R.string.nfc_swipe_wait_pos_bank_card_text));
            }
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_l);
        } else if (!isPaymentCodeShown) {
            if (AccountComonUtil.isChinaRegion()) {
                if (isFoldState && isMatex) {
                    swipeTransactionTitle.setText(getString(R.string.transportation_nfc_swipe_wait_pos_text_matex));
                    swipeTransactionTitle.setContentDescription(voiceTip
                            + getString(R.string.transportation_nfc_swipe_wait_pos_text_matex));
                    return;
                }
                swipeTransactionTitle.setText(getString(R.string.nfc_swipe_wait_pos_text));
                swipeTransactionTitle.setContentDescription(voiceTip + getString(R.string.nfc_swipe_wait_pos_text));
            } else {
                if (isFoldState && isMatex) {
                    swipeTransactionTitle.setText(getString(R.string.nfc_overseas_swipe_wait_pos_text_matex));
                    swipeTransactionTitle.setContentDescription(voiceTip
                            + getString(R.string.nfc_overseas_swipe_wait_pos_text_matex));
                    return;
                }
                swipeTransactionTitle.setText(getString(R.string.nfc_overseas_swipe_wait_pos_text));
                swipeTransactionTitle.setContentDescription(voiceTip
                        + getString(R.string.nfc_overseas_swipe_wait_pos_text));
            }
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.cs_18_dp);
        }
        llNfcLayout.setPadding(0, isShowPaymentCode ? 0
                : getResources().getDimensionPixelOffset(R.dimen.common_margin_54dp), 0, 0);
        if (isShowPaymentCode) {
            updateMarginBottomDefault(Util.dipToPx(getContext(), 20.0F));
        }
    }

    /**
     * Result code 0 with info uses the issuer's problem website. Any other answer falls back to
     * the config address through loadHelpUrl.
     */
    @Override
    public void onAccessIssuerInfo(int i, AccessIssuerInfo accessIssuerInfo) {
        logDebug("queryAccessIssuerInfoCallback: i :  " + i);
        if (i == 0 && accessIssuerInfo != null) {
            accessHelpUrl = accessIssuerInfo.getProblemWebsite();
        } else {
            loadHelpUrl();
        }
    }

    /**
     * Small means height/width ≤ 16/9: 1920/1080 ≈ 1.7778 counts as small, 2340/1080 ≈ 2.17 does
     * not. Without an activity it returns false.
     */
    public final boolean isSmallScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            logDebug(" getIsSmallScreen getActivity is null");
            return false;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels * 1.0F / dm.widthPixels <= 1.7777778F;
    }

    /**
     * True for any card group other than 2 and 4.
     */
    public final boolean isNotTransportOrAccessCard() {
        return cardType != 4 && cardType != 2;
    }

    /**
     * Runs from the post in setTipPosition. A zero row height means the row is hidden and not
     * measured; then nothing changes and tipPositionSet stays false, so a later call tries again.
     * Otherwise the tip is placed, the banner is shown only with the flag and service, and the
     * icon list follows transportCardState.
     */
    public final void applyTipPosition(int bottomMargin, boolean isShowDiscount, RelativeLayout.LayoutParams lp) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            logDebug(" setTipPosition post context is null");
            return;
        }
        int discountHeight = getTipHeight(context);
        int rechargeHeight = getRechargeHeight(busBalanceAndRechargeLayout.getMeasuredHeight(), context);
        if (rechargeHeight == 0) {
            logDebug(" setTipPosition recharge layout status " + busBalanceAndRechargeLayout.getVisibility());
            return;
        }
        this.tipPositionSet = true;
        RelativeLayout.LayoutParams params = computeTipLayoutParams(lp, bottomMargin, discountHeight, rechargeHeight,
                context, isShowDiscount);
        llNfcLayout.setLayoutParams(params);
        llNfcLayout.setVisibility(View.VISIBLE);
        logDebug(" setTipPosition discount will show " + isShowDiscount);
        View discountView = discountContainer;
        if (discountView != null) {
            discountView.setVisibility(isShowDiscount && !isNoService ? View.VISIBLE : View.GONE);
        }
        setIconListVisible(1 == transportCardState);
    }

    /**
     * The language plugin is set up again before super. The rings are sized again for the new
     * screen, and updateCardType rebuilds the texts. Then tipPositionSet is cleared and isChecked
     * set, so the setTipPosition call that follows lays the tip out even if the states are not all
     * known.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        new LanguagePlugin().activityInit(getActivity());
        super.onConfigurationChanged(newConfig);
        updateWaveViews();
        updateCardType(currentCard, verifyType, sourceTag, isShowPaymentCode, canStartChannel);
        tipPositionSet = false;
        isChecked = true;
        setTipPosition(false, showBottomMargin);
        adjustTipTextSize();
    }

    /**
     * Matched by the unregister call in onDestroy; registration is needed for onMessageEvent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nfc_swipe_fragment_waiting_trade, container, false);
        initView(view);
        return view;
    }

    /**
     * All queued handler messages are removed, including pending balance results, so none reach
     * the views after destroy. The channel is released and the listener reference dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logDebug("onDestroy");
        mLoadingHandler.removeCallbacksAndMessages(null);
        stopSwipeTransaction();
        swipeResultListener = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * On show, the old card info is hidden before it is loaded again, the loop and channel start,
     * and the waves start unless the mode is non-pay, payment code or locked rent card. On hide,
     * isShown is cleared and the waves stop, but the channel stays open.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        logDebug("WaitingTransactionFragment onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hideTransportationCardInfo();
            hideBusRechargeAndBalance();
            isShown = true;
            startSwipeIfNeeded();
            queryTransportationCardInfo(null);
            startPerListener();
            if (rechargeLinstener != null && !isNonPay && !isPaymentCodeActive() && !isRentParCard) {
                rechargeLinstener.startWave();
            }
        } else {
            isShown = false;
            if (rechargeLinstener != null) {
                rechargeLinstener.stopWave();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        CardListItem card = this.currentCard;
        if (card != null && card.getCardGroup() == 20 && event.getType() == 2) {
            logDebug("onMessageEvent, CARD_GROUP_TYPE_DCEP");
            if (!initDcepPayAmountViews()) {
                return;
            }
            String amount = DcepSwipeUtil.parsePayAmount((String) event.getObj());
            if (!TextUtils.isEmpty(amount)) {
                dcepAmountText.setText("\u00a5" + amount);
                dcepAmountLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the wave timers are removed; the channel stays open. The pause is remembered so
     * onResume loads the card info again.
     */
    @Override
    public void onPause() {
        super.onPause();
        logDebug("onPause");
        stopWaveTimers();
        isPauseBeforeApp = true;
    }

    /**
     * Without a card, the card info is hidden. Otherwise the loop restarts. The host's
     * finger-start flag is read and reset, so it affects just this one resume; after a pause the
     * card info is loaded again unless this resume came from a finger start.
     */
    @Override
    public void onResume() {
        super.onResume();
        logDebug("onResume");
        if (currentCard == null) {
            logDebug("onResume mCurrentCard is null");
            hideTransportationCardInfo();
            return;
        }
        startSwipeIfNeeded();
        boolean isFromFinger;
        if (getActivity() instanceof SwipeActivity) {
            SwipeActivity swipeActivity = (SwipeActivity) getActivity();
            isFromFinger = swipeActivity.isBeginSwipeFromFinger;
            swipeActivity.isBeginSwipeFromFinger = false;
        } else {
            isFromFinger = false;
        }
        if (isPauseBeforeApp && !isFromFinger) {
            queryTransportationCardInfo(null);
            isPauseBeforeApp = false;
        }
    }

    /**
     * isShown is set first so the wave loop can run. Without arguments, onStart returns before
     * opening a channel. The start time defaults to now. Non-pay opens nothing and payment-code
     * cards only keep the screen on. The channel opens now, or 1000 ms later when
     * SwipeVariableUtil asks for a delayed start.
     */
    @Override
    public void onStart() {
        super.onStart();
        isShown = true;
        BaseBundle bundle = getArguments();
        if (bundle == null) {
            LogC.info(TAG, "onStart bundle is null.");
            return;
        }
        processStartTime = bundle.getString("wallet_process_start_timestamp",
                String.valueOf(System.currentTimeMillis()));
        processPrefix = "WalletProcess|SwipeCard|" + processStartTime + "|WaitingTransactionFragment|";
        if (currentCard == null) {
            logDebug("onStart mCurrentCard is null");
            return;
        }
        logDebug("onStart");
        if (isNonPay) {
            return;
        }
        if (isPaymentCodeActive()) {
            keepScreenOnWhenLocked();
            return;
        }
        if (SwipeVariableUtil.needDelayStart()) {
            UIUtil.postDelayedOnUi(() -> startPerListenerIfActive(), 1000L);
        } else {
            startPerListener();
        }
    }

    /**
     * The channel is released only when keepSwipeOnStop is set; clearing isShown ends the wave
     * loop after its next tick.
     */
    @Override
    public void onStop() {
        super.onStop();
        logDebug("onStop");
        if (keepSwipeOnStop) {
            stopSwipeTransaction();
        }
        isShown = false;
    }

    @Override
    public void openTransactionChannelSuccess() {
        logDebug("openTransactionChannelSuccess");
        SwipeResultListener listener = this.swipeResultListener;
        if (listener == null) {
            logWarn("openTransactionChannelSuccess, null == swipeResultListener");
            return;
        }
        listener.openTransactionChannelSuccess();
    }

    /**
     * True means "do not lay the tip out now": the transport state is unknown, both the marketing
     * and bus states are unknown, or the tip is already placed. Example: transport 1, marketing
     * -1, bus 1 gives false, so the caller places the tip.
     */
    public final boolean isTipPositionSet() {
        return -1 == transportCardState || -1 == marketingState && -1 == busCardState || tipPositionSet;
    }

    /**
     * The banner is hidden during automatic choice without a bus result, without a live activity,
     * for a campaign with no title, for an empty bean list, or when there is no service. A
     * non-blank configCardId must contain "all" or the current issuer id; a blank one applies to
     * every card.
     */
    public final boolean shouldHideMarketing(SwipeCampaignsBean campaign, List<BaseServiceCardBean> serviceCardBeanList) {
        return isIntelligentCardScene() && !isBusIntelligentResult() || getActivity() == null
                || getActivity().isFinishing() || campaign == null || campaign.getTitle() == null
                || ListUtils.isEmpty(serviceCardBeanList)
                || !StringUtil.isEmpty(campaign.getConfigCardId(), true)
                && !campaign.getConfigCardId().contains("all") && !campaign.getConfigCardId().contains(issuerId)
                || isNoService;
    }

    public ViewStub getProgressStub() {
        return progressStub;
    }

    /**
     * Runs through message 14. Group 2 cards decide on a worker thread, which answers with message
     * 16. Other cards, or no card, hide the row at once.
     */
    public final void showRechargeAndBalanceView() {
        CardListItem card = this.currentCard;
        if (card != null) {
            if (2 == card.getCardGroup()) {
                ThreadPoolFactory.execute(10010, TAG, "checkShowCardServiceRecharge",
                        () -> checkShowCardServiceRecharge());
            } else {
                logDebug("setRechargeAndBalanceView current card is not bus card");
                busBalanceAndRechargeLayout.setVisibility(View.GONE);
            }
        } else {
            busBalanceAndRechargeLayout.setVisibility(View.GONE);
            logDebug("setRechargeAndBalanceView current card is null");
        }
    }

    /**
     * During automatic choice it waits until intelligentResult is 2. Non-car-key cards hide the
     * service view and set the tip back to wrap content (-2) with no gravity, undoing
     * updateCarKeyTipPosition. Car keys leave the view as it is while the auto-select text is not
     * blank; otherwise the view is shown and filled with the quick-pay card height.
     */
    public final void updateCommercialDataView() {
        CardListItem card = this.currentCard;
        if (card == null) {
            LogC.info(TAG, "updateCommercialDataView, mCurrentCard is null");
            return;
        }
        if (carKeyServiceView == null) {
            LogC.info(TAG, "updateCommercialDataView, carKeyServiceView is null");
            return;
        }
        String whitePassTypeId = card.getWhitePassTypeID();
        if (isIntelligentCardScene() && intelligentResult != 2) {
            LogC.info(TAG, "updateCommercialDataView, isIntelligentCardScene and not have intelligent result");
            return;
        }
        if (!CarKeyUtil.isCarKey(whitePassTypeId)) {
            LogC.info(TAG, "updateCommercialDataView, not car key");
            carKeyServiceView.hideBleCarCtrlView();
            carKeyServiceView.setVisibility(View.GONE);
            View tipLayout = this.llNfcLayout;
            if (tipLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipLayout.getLayoutParams();
                params.height = -2;
                this.llNfcLayout.setGravity(0);
                this.llNfcLayout.setLayoutParams(params);
            }
            return;
        }
        TextView selectingText = this.autoSelectingCardText;
        if (selectingText != null && selectingText.getText() != null) {
            String content = this.autoSelectingCardText.getText().toString();
            LogC.info(TAG, "updateCommercialDataView, mTextAutoSelectingCardContent: " + content);
            if (!StringUtil.isEmpty(content, true)) {
                return;
            }
        }
        String srcPassType = CarKeyUtil.getSrcPassType(whitePassTypeId, this.currentCard.getProductId());
        LogC.info(TAG, "updateCommercialDataView, update commercial data, srcPassType:" + srcPassType);
        carKeyServiceView.setVisibility(View.VISIBLE);
        carKeyServiceView.initData(this.currentCard,
                QuickPayUtil.getQuickPayCardHeight(getActivity().getApplicationContext()), srcPassType);
    }

    /**
     * Called by the host, not by the fragment framework. The loop is restarted only when the first
     * ring has stopped, or when no ring can be read. Gaining focus also sets keepSwipeOnStop, so a
     * later onStop releases the channel.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        LogC.verbose(TAG, "WaitingTransactionFragment onWindowFocusChanged hasFocus " + hasFocus);
        WaveView waveView;
        boolean isStartSwipe;
        if (getActivity() instanceof WaveViewControlInterface
                && (waveView = ((WaveViewControlInterface) getActivity()).getWaveView()) != null) {
            isStartSwipe = waveView.isStopped();
        } else {
            isStartSwipe = true;
        }
        if (hasFocus) {
            if (isStartSwipe) {
                startSwipeIfNeeded();
            }
            this.keepSwipeOnStop = hasFocus;
        }
    }

    /**
     * A measured height is returned unchanged. A hidden row gives 0. With no icons (state 2) it is
     * 56 dp; with 1 or 2 icons 118 dp, otherwise 128 dp. Example at density 3 with 2 icons: 354
     * px.
     */
    public final int getRechargeHeight(int defaultHeight, Context context) {
        if (defaultHeight != 0) {
            return defaultHeight;
        }
        if (busBalanceAndRechargeLayout.getVisibility() != View.VISIBLE) {
            return 0;
        }
        logDebug(" setRechargeHeight service icon count " + serviceIconCount);
        if (2 == transportCardState) {
            return com.huawei.pay.ui.util.UiUtil.dp2px(context, 56.0F);
        }
        int count = serviceIconCount;
        return count > 0 && count < 3 ? com.huawei.pay.ui.util.UiUtil.dp2px(context, 118.0F)
                : com.huawei.pay.ui.util.UiUtil.dp2px(context, 128.0F);
    }

    /**
     * The address is the issuer's recharge URL plus RECHARGE_PATH, so "base" becomes
     * "base/recharge". The request id is the current time in milliseconds, and the target activity
     * is chosen by SwipeCardProcessUtil for code 10.
     */
    public final void jumpToBusRecharge(IssuerInfoItem issuerInfoItem, Context context) {
        dismissKeyguard(getActivity());
        String rechargeUrl = issuerInfoItem.getRechargeUrl();
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setTargetActivity(context, intent, 10);
        intent.putExtra("webview_url", rechargeUrl + RECHARGE_PATH);
        intent.putExtra("webview_call_third", true);
        intent.putExtra("webview_title", getResources().getString(R.string.nfc_buscard_recharge_title));
        intent.putExtra("issuerId", issuerInfoItem.getIssuerId());
        intent.putExtra("card_name", issuerInfoItem.getName());
        intent.putExtra("card_aid", issuerInfoItem.getAid());
        intent.putExtra("traffic_card_issue_request_id", System.currentTimeMillis());
        intent.putExtra("webview_third_action", "4");
        SafeStartActivityUtil.startActivitySafely(context, intent);
    }

    /**
     * Every call clears the payment code guidance flag. Becoming invisible drops currentCard,
     * stops timers, vibration and the channel. Afterwards onResume only hides the card info until
     * updateCardType supplies a card.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logDebug("setUserVisibleHint");
        isPaymentCodeShown = false;
        if (!isVisibleToUser) {
            isShown = false;
            currentCard = null;
            stopWaveTimers();
            if (getActivity() != null) {
                VibratorUtil.cancelVibrate(getActivity().getApplicationContext());
            }
            stopSwipeTransaction();
        }
    }

    /**
     * The channel is released for a null result and for every code except 1 and 2, which keep it
     * open for the verify and timeout callbacks. Success (0) is debounced: with successes at
     * 10000, 10600 and 11100 ms, the second is dropped and the third passes, because
     * lastResultTime moves only when a result is forwarded. isFail is checked before codes 1 and
     * 2.
     */
    @Override
    public void swipeTransactionResult(SwipeTransactionResult swipeTransactionResult) {
        if (swipeTransactionResult == null || 2 != swipeTransactionResult.getResultCode()
                && 1 != swipeTransactionResult.getResultCode()) {
            logWarn("swipeTransactionResult,  removeSwipeTimeoutListener");
            stopSwipeTransaction();
        }
        if (swipeResultListener == null) {
            logWarn("swipeTransactionResult, null == swipeResultListener");
            BaseHianalyticsUtil.reportError("swipe_tag",
                    "WaitingTransactionFragment swipeTransactionResult, null == swipeResultListener");
            return;
        }
        stopWaveTimers();
        if (swipeTransactionResult == null) {
            logWarn("swipeTransactionResult, result == null");
            swipeResultListener.onDataResult(2, null, null);
            BaseHianalyticsUtil.reportError("swipe_tag",
                    "WaitingTransactionFragment swipeTransactionResult, result == null");
            return;
        }
        int resultCode = swipeTransactionResult.getResultCode();
        logDebug("swipeTransactionResult, result=" + resultCode);
        String reportMsg = "WaitingTransactionFragment swipeTransactionResult, result=" + resultCode;
        if (resultCode == 0) {
            long nowTime = System.currentTimeMillis();
            long lastTime = this.lastResultTime;
            if (lastTime != 0L && nowTime - lastTime < 1000L) {
                return;
            }
            this.lastResultTime = System.currentTimeMillis();
            swipeResultListener.onDataResult(0, swipeTransactionResult.getData(),
                    swipeTransactionResult.getExtraData());
        } else if (-2 == resultCode) {
            // Code -2 reaches the listener as data result 1, and failures as 2, the same code used
            // for a null result above.
            swipeResultListener.onDataResult(1, null, null);
        } else if (swipeTransactionResult.isFail()) {
            swipeResultListener.onDataResult(2, swipeTransactionResult.getData(),
                    swipeTransactionResult.getExtraData());
        } else if (1 == resultCode) {
            swipeResultListener.onSwipeWaitingVerify(swipeTransactionResult.getData(),
                    swipeTransactionResult.getResultCode(), swipeTransactionResult.getMessage(),
                    swipeTransactionResult.getExtraInfo());
        } else if (2 == resultCode) {
            swipeResultListener.onSwipeTimeout(swipeTransactionResult.getData());
        } else {
            logDebug("others swipeTransactionResult" + resultCode);
        }
        BaseHianalyticsUtil.reportInfo("swipe_tag", 2, reportMsg);
    }

    /**
     * The same hover-enter event as in updateTipText, but 300 ms later.
     */
    public void postAccessibilityEvent() {
        View tipView = this.swipeTransactionTitle;
        if (tipView != null) {
            tipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeTransactionTitle.sendAccessibilityEvent(128);
                }
            }, 300L);
        }
    }

    /**
     * Only card group 2 goes on to the balance. Any other card, or no card, hides the card info.
     * During automatic choice the info stays hidden until a result exists, and a used result is
     * set to 0.
     */
    public void queryTransportationCardInfo(CardListItem cardListItem) {
        if (cardListItem != null && this.currentCard != cardListItem && isIntelligentCardScene()
                && isBusIntelligentResult()) {
            logDebug("queryTransportationCardInfo intelligentResult traffic, rest mCurrentCard data");
            this.currentCard = cardListItem;
        }
        CardListItem card = this.currentCard;
        if (card != null && 2 == card.getCardGroup()) {
            LogC.verbose(TAG, "queryTransportationCardInfo, isIntelligentCardScene = " + isIntelligentCardScene());
            if (isIntelligentCardScene()) {
                if (!hasIntelligentResult()) {
                    logDebug("queryTransportationCardInfo, running smart card..., hide balance and recharge.");
                    hideTransportationCardInfo();
                    return;
                }
                if (!isBusIntelligentResult()) {
                    setIntelligentResult(0);
                    logDebug("queryTransportationCardInfo, smart card is not bus.");
                    hideTransportationCardInfo();
                    return;
                }
                setIntelligentResult(0);
                logDebug("queryTransportationCardInfo, smart card is bus.");
            }
            // A field-on start shows no balance or banner unless the user switched cards by hand;
            // swipeVariable must be set by this point.
            if (swipeVariable.isFromFieldOn() && !swipeVariable.isUserToggleCard()) {
                LogC.info(TAG, "do not show banner when start SwipeActivity from Field On");
                return;
            }
            logDebug("queryTransportationCardInfo, bus card show balance");
            mLoadingHandler.sendEmptyMessage(MSG_TO_QUERY_BALANCE);
            return;
        }
        logDebug("queryTransportationCardInfo, current card is null " + (this.currentCard == null));
        hideTransportationCardInfo();
    }

    /**
     * On tablets whose tip is visible, the text is replaced by a string looked up by resource
     * name.
     */
    public final void updateNfcTipForPhone() {
        if (PhoneDeviceUtil.isTablet() && llNfcLayout.getVisibility() == View.VISIBLE) {
            String tipName = ResourceUtil.getString("white_card_bind_step_desc2");
            swipeTransactionTitle.setText(tipName);
            swipeTransactionTitle.setContentDescription(tipName);
        }
    }

    /**
     * Guards in order: context, a double tap on the same view within 1200 ms, and network (a toast
     * when offline). doRecharge then runs on a worker thread with the captured context.
     */
    public final void clickRechargeBtn(View view) {
        Context context = getContext();
        if (context == null) {
            logDebug("clickRechargeBtn context is null");
            return;
        }
        if (WalletDoubleClickUtil.isDoubleClick(view.getId(), 1200L)) {
            logDebug("clickRechargeBtn double click.");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            SecureKeyboardUtil.showToast(context, R.string.no_network);
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "clickRechargeBtn", (WalletRunnable) () -> doRecharge(context));
    }

    public boolean hasIntelligentResult() {
        logDebug("hasIntelligentResult, intelligentResult = " + intelligentResult);
        return intelligentResult != -1;
    }

    /**
     * Passing false only clears the flag; the states forced to 2 stay until something sets them
     * again.
     */
    public void setNoService(boolean state) {
        isNoService = state;
        if (state) {
            transportCardState = 2;
            marketingState = 2;
        }
    }

    /**
     * Removes only the three loop codes, so pending balance and layout messages (14 to 16) still
     * arrive.
     */
    public final void stopWaveTimers() {
        Handler handler = this.mLoadingHandler;
        if (handler != null) {
            handler.removeMessages(MSG_FIRST_LOADING);
            this.mLoadingHandler.removeMessages(MSG_STOP_WAVE_FIRST);
            this.mLoadingHandler.removeMessages(MSG_STOP_WAVE_SECOND);
        }
    }

    /**
     * Target activity code 11. For one issuer the last busBalance is passed along, which is null
     * when no balance has been read yet.
     */
    public final void jumpToBusRechargeByIssuer(Context context) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setTargetActivity(context, safeIntent, 11);
        safeIntent.putExtra("issuerId", issuerId);
        if ("t_vfc_hebei".equals(issuerId)) {
            safeIntent.putExtra("card_balance", busBalance);
        }
        safeIntent.putExtra("isFromSwipe", true);
        SafeStartActivityUtil.startActivitySafely(context, safeIntent);
    }

    // 计算tip区域padding
    public final RelativeLayout.LayoutParams computeTipLayoutParams(RelativeLayout.LayoutParams lp, int bottomMargin,
                                                                    int discountHeight, int rechargeHeight,
                                                                    Context context, boolean isShowDiscount) {
        // Rules are added to lp in place, so rules from earlier calls stay. With no icons and no
        // discount the tip is centred. With icons it sits below the balance row: rest =
        // bottomMargin − row − 24 dp, set to 0 when under 19 dp, and the padding is half of rest,
        // plus 20 dp when bottomMargin is 0 on a normal screen. Example at density 3: 600 − 354 −
        // 72 = 174, so padding 87.
        boolean isSmallScreen;
        if (!UiUtil.isLargeScreen()) {
            isSmallScreen = isSmallScreen();
        } else {
            isSmallScreen = false;
        }
        int state = this.transportCardState;
        if (2 == state && !isShowDiscount) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            llNfcLayout.setPadding(0, 0, 0, 0);
        } else if (1 == state && !isShowDiscount) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.BELOW, R.id.swipe_balance_and_recharge);
            int restSpace = bottomMargin - rechargeHeight - com.huawei.pay.ui.util.UiUtil.dp2px(context, 24.0F);
            if (com.huawei.pay.ui.util.UiUtil.dp2px(context, 19.0F) > restSpace) {
                logDebug(" setTipPosition no discount or bounds and restSpace is not enough");
                restSpace = 0;
            }
            int tipMargin = restSpace / 2 + (bottomMargin == 0 && !isSmallScreen
                    ? com.huawei.pay.ui.util.UiUtil.dp2px(context, 20.0F) : 0);
            llNfcLayout.setPadding(0, tipMargin, 0, 0);
        } else {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.BELOW, R.id.swipe_balance_and_recharge);
            int restSpace = bottomMargin - rechargeHeight - discountHeight
                    - com.huawei.pay.ui.util.UiUtil.dp2px(context, 12.0F);
            if (com.huawei.pay.ui.util.UiUtil.dp2px(context, 19.0F) > restSpace) {
                logDebug(" setTipPosition has discount or bounds and restSpace is not enough " + isShowDiscount);
                restSpace = 0;
            }
            int tipMargin = restSpace / 2 + discountHeight + (isSmallScreen && restSpace != 0
                    ? com.huawei.pay.ui.util.UiUtil.dp2px(context, 12.0F)
                    : restSpace == 0 ? com.huawei.pay.ui.util.UiUtil.dp2px(context, 32.0F) : 0);
            llNfcLayout.setPadding(0, tipMargin, 0, 0);
        }
        return lp;
    }

    /**
     * Without an issuer id or a context the button keeps its current state. It is hidden for
     * credit transport cards, for nol cards whose stored status is not 0, and for issuer "t_sh_01"
     * when HiPkgSignManager.f returns true for this package. Otherwise it is shown.
     */
    public final void updateRechargeButton(CardListItem card) {
        if (card != null && !StringUtil.isEmpty(card.getIssuerId(), true)) {
            if (getContext() == null) {
                return;
            }
            if (SwipeBaseUtil.isCreditTransportCard(card.getIssuerId())) {
                rechargeButton.setVisibility(View.GONE);
                return;
            }
            if (SwipeBaseUtil.isNolCard(getContext(), card.getIssuerId())
                    && NFCPreferences.getInstance(getContext()).getInt("nol_card_status", 0) != 0) {
                rechargeButton.setVisibility(View.GONE);
                return;
            }
            if (TextUtils.equals("t_sh_01", card.getIssuerId()) && HiPkgSignManager.f(getContext(),
                    SignUtil.getNewPackageSignValue(), getContext().getPackageName())) {
                logDebug("hideRechargeBtn, sh card not display recharge button.");
                rechargeButton.setVisibility(View.GONE);
                return;
            }
            rechargeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the started flag and the screen flag even when there is no performer, so the next
     * startPerListener can open a new channel.
     */
    public final void releaseSwipeTransaction() {
        SwipeTransactionPerformer performer = this.swipeTransactionPerformer;
        if (performer != null) {
            performer.release();
            this.swipeTransactionPerformer = null;
        }
        clearKeepScreenOn();
        isTransactionStarted = false;
    }

    /**
     * A bean gives one report, even when its id is null. Without a bean, each icon with a service
     * card id gives one report; a null or empty icon list sends nothing, but icons that all lack
     * ids still send an empty list.
     */
    public final void reportExposeServiceCards(BaseServiceCardBean bean, List<CardIconBean> iconBeans) {
        List<ServiceCardClickReport> reports = new ArrayList<>();
        ServiceCardClickReport report = new ServiceCardClickReport();
        if (bean != null) {
            report.setServiceCardId(bean.getServiceCardId());
            report.setServiceCardName("transportcard");
            report.setUrl(bean.getRedirectUrl());
            reports.add(report);
        } else {
            if (ListUtils.isEmpty(iconBeans)) {
                logDebug("dealExposureBiReport no data report");
                return;
            }
            Iterator<CardIconBean> iterator = iconBeans.iterator();
            while (iterator.hasNext()) {
                CardIconBean iconBean = iterator.next();
                if (iconBean.getServiceCardId() != null) {
                    ServiceCardClickReport itemReport = new ServiceCardClickReport();
                    itemReport.setServiceCardId(iconBean.getServiceCardId());
                    itemReport.setServiceCardName("transportcard");
                    itemReport.setUrl(iconBean.getSubRedirectUrl());
                    reports.add(itemReport);
                }
            }
        }
        logDebug("dealExposureBiReport reportExposeServiceCard will begin");
        ServiceCardReportManager.reportServiceCardExposure(BaseCommonContext.getContext(),
                "service_card_view_exposure", reports);
    }

    //根据发卡行信息中 uiMode 字段确定充值模式
    public final void jumpToRechargeByMode(IssuerInfoItem issuerInfo, Context context) {
        // The click is reported first. A blank uiMode counts as "1". "3" with a recharge URL opens
        // the web recharge. "2" with a named app opens it, or downloads it when it is not
        // installed. Every other case, including "3" without a URL and "2" without an app, opens
        // the issuer recharge page after the keyguard is dismissed.
        NfcHianalyticsUtil.reportClickEvent(context, "click_to_traffic_card_recharge");
        String uiMode;
        if (StringUtil.isEmpty(issuerInfo.getUiMode(), true)) {
            uiMode = "1";
        } else {
            uiMode = issuerInfo.getUiMode();
        }
        logDebug("jumpToRechargeByMode, uiMode: " + uiMode);
        if ("3".equals(uiMode) && !StringUtil.isEmpty(issuerInfo.getRechargeUrl(), true)) {
            jumpToBusRecharge(issuerInfo, context);
            return;
        }
        AppInfo appInfo = getTransDownloadAppInfo(issuerInfo);
        if ("2".equals(uiMode) && appInfo != null && !StringUtil.isEmpty(appInfo.getAppName(), true)) {
            if (!PackageUtil.isAppInstalled(getContext(), appInfo.getPackageName())) {
                startOpenOrDownload(appInfo, context);
            } else {
                jumpTo3rdApp(appInfo.getPackageName());
            }
            return;
        }
        dismissKeyguard(getActivity());
        jumpToBusRechargeByIssuer(context);
    }

    /**
     * Implemented by the host activity. getWaveView and getWaveView2 give the two rings that take
     * turns, getWaveTextView gives the auto-select text, and startWave and stopWave switch the
     * host's wave display.
     */
    public interface WaveViewControlInterface {
        void stopWave();

        WaveView getWaveView();

        void startWave();

        WaveView getWaveView2();

        TextView getWaveTextView();
    }

    /** Where the swipe page was opened from. */
    public String jumpFromSrc;

    public void setJumpFromSrc(String jumpFromSrc) {
        this.jumpFromSrc = jumpFromSrc;
    }

    /** A bonus banner takes the marketing place: with one the marketing counts as shown (1) and the tip is placed again. */
    public void setHasBonusBannerData(boolean hasBonusBannerData) {
        // Passing false leaves marketingState as it is. The tip is laid out again only while the
        // fragment is attached, using showBottomMargin.
        if (hasBonusBannerData) {
            marketingState = 1;
            if (isAdded()) {
                setTipPosition(false, showBottomMargin);
            }
        }
    }
}
