/*
 * Runs the card-swipe screen: a vertically paged list of cards where the selected card shows a
 * payment state, a QR or ride code, an activation result or a swipe result, after which the page
 * closes itself. Startup registers on EventBus and for home-key and screen events, wakes the
 * screen, checks the pay password and asks DisPlayCardPresenterImp to load cards. The presenter
 * answers through the IDisPlayCardView methods, often from worker threads, so most of them move to
 * the UI thread and refresh the adapter through runOnRefresh. currentPosition and
 * currentCardListItem hold the shared selection that most methods read, and switchCard sets both
 * from a page index. The offLine latch makes showCardList wait up to two seconds for the password
 * check, and every self-close goes through scheduleFinish, whose delayed finish is skipped while
 * isSelect is true.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.push.data.PushRideQrCodeMessage;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.HciInfoHelper;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.manager.FieldOffTimeoutManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.ui.swipe.balimodel.BankCardCardListItem;
import com.huawei.nfc.carrera.ui.swipe.balipresenter.PayStatus;
import com.huawei.nfc.carrera.ui.swipe.balipresenter.imp.DisPlayCardPresenterImp;
import com.huawei.nfc.carrera.ui.swipe.balireport.BaliReportUtil;
import com.huawei.nfc.carrera.ui.swipe.baliview.IDisPlayCardView;
import com.huawei.nfc.carrera.ui.swipe.view.BaliLinearLayout;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.platform.HwFoldScreenManagerExUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.dcep.base.model.DcepHardWalletInfo;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeResult;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * BaliSwipeActivity
 *
 */
public class BaliSwipeActivity extends BaseActivity
        implements IDisPlayCardView, View.OnClickListener, View.OnTouchListener {
    /**
     * 标签
     */
    public static final String TAG = "BaliSwipeActivity";

    /**
     * 正在自动切卡页面的显示时长
     */
    public static final int SELECT_CARD_TIMEOUT_MS = 15000;

    /**
     * When jumpSrc equals this value, isSwing is set. That enables swing mode in the adapter, sets
     * the "swing_verify" and "swing_bind_card" linkage states, and makes switchCard save the last
     * used group-1 card.
     */
    public static final String JUMP_SRC_SWING = "swing";

    /**
     * 查询push信息消息类型
     */
    public static final int MSG_QUERY_PUSH = 10011;

    /**
     * 触发激活失败处理的消息类型
     */
    public static final int[] RETRY_MESSAGE_CODES = {1, 3, 4, 5, 6};

    /**
     * 结果页面显示后延迟关闭的时长
     */
    private static final int HCI_RESULT_SHOW_TIME = 5000;

    /**
     * 无效状态显示后延迟关闭的时长
     */
    private static final int WARNING_SHOW_TIME = 3000;

    /**
     * Created in onCreate before initView, because initView passes it to the BaliAdapter
     * constructor.
     */
    public DisPlayCardPresenterImp disPlayCardPresenterImp;

    /**
     * Cards in page order, as last passed to showCardList. switchCard, validateToken, showToast
     * and verifyAuthorization index it by page position, so a position must be below its size. It
     * starts empty, so the loops in showVerifyDialog and showResultPage do nothing before the
     * cards load.
     */
    public List<CardListItem> cardLists = new ArrayList<>();

    /**
     * The paged card list. showPushRideCode and swipeTransactionResult replace its layout manager
     * with MyLinearLayoutManager, which stops vertical scrolling.
     */
    public HwRecyclerView bali_rl;

    /**
     * Gets this activity's touch listener, as mGaussianBg does, and is hidden together with the
     * card list on the no-card page.
     */
    public BaliLinearLayout baliRl;

    public BaliAdapter baliAdapter;

    public RelativeLayout mGaussianBg;

    public ImageView walletImageView;

    public TextView walletText;

    public LinearLayout mNoCardTipsRl;

    public TextView noCardTip;

    public RelativeLayout bali_intelligent_select_card;

    public HwProgressBar progress_bar;

    public HwTextView progress_bar_content;

    public HwTextView selectCardFailDesc;

    public LinearLayout bali_selecting_card_root;

    public RelativeLayout selectCardFailRoot;

    public HwButton selectCardManual;

    /**
     * The selected card, kept in step with currentPosition by switchCard and showCardList.
     * updateTitle may replace it with the eID item that the presenter finds in cardLists.
     */
    public CardListItem currentCardListItem;

    /**
     * Page index used by every notifyItemChanged on the current card. It is also compared with
     * incoming positions in push polling and code refresh, so stale results for another page are
     * ignored.
     */
    public int currentPosition;

    public String jumpSrc;

    /**
     * True only when jumpSrc is "swing". It is read in onCreate, in initView for the adapter, in
     * showNoCardView and in switchCard.
     */
    public boolean isSwing;

    /**
     * Start point of a touch, read by onTouch for swipe-to-close. A value of 0 means no
     * ACTION_DOWN has been seen yet.
     */
    public float touchX1 = 0.0F;

    public float touchY1 = 0.0F;

    public float touchX2 = 0.0F;

    public float touchY2 = 0.0F;

    /**
     * Absolute distance between the two touch points. It is recomputed on every ACTION_MOVE and
     * compared with an 18 px threshold.
     */
    public float distanceX = 0.0F;

    public float distanceY = 0.0F;

    /**
     * The last ride code info passed to showRideCode. reloadRideCode needs it and does nothing
     * while it is null.
     */
    public RideCodeInfoItem mRideCodeInfoItem;

    /**
     * The check type last passed to toMainScreen, which getCurrentIndex returns.
     */
    public int mCheckResultCause;

    /**
     * Set through setSwitchEnabled and reported as "hasReportBalance" in onDestroy when the
     * current card is group 2.
     */
    public boolean mIsHasBalanceIsReported = false;

    /**
     * Set through setVerifyEnabled and reported as "isNotifySwipeInfo" in onDestroy when the
     * current card is group 2.
     */
    public boolean mIsHasUpdateBalanceThread = false;

    /**
     * Set by showEmptyState. While it is true, taps on the blurred background or the retry text
     * restart activation in onClick. hideCodeView and the retry tap clear it.
     */
    public boolean activating = false;

    /**
     * Set to true on each page selection and returned by isCodeShowing. No code here sets it back
     * to false.
     */
    public boolean pageChangeFlag = false;

    /**
     * While true, the delayed finish posted by scheduleFinish is skipped. A page selection sets
     * it. Home, screen-off and result paths clear it before scheduling a finish.
     */
    public boolean isSelect = false;

    /**
     * Tagged with jumpSrc as its source name in onCreate.
     */
    public volatile SwipeReportFlag shouldHaveFlashFlag = new SwipeReportFlag(false);

    /**
     * One-shot latch with a count of 1. It is released by whichever of checkPayPassword,
     * payPwdCheckFromServer or the two wallet-info callbacks ends first, and showCardList waits on
     * it. Later countDown calls have no effect once the count is zero.
     */
    public CountDownLatch offLine = new CountDownLatch(1);

    /**
     * Guards awakenScreen so the keyguard and screen-on work runs once per activity instance.
     */
    public boolean isScreenAwakened = false;

    /**
     * 乘车码是否可点击刷新
     */
    public boolean canRefreshRideCode = false;

    /**
     * Once a nonzero ride code check result arrives, later results and bitmaps are ignored. It is
     * cleared again by a page selection or by a pushed code.
     */
    public boolean isRideCodeFailed = false;

    /**
     * Set when message 0 reaches primaryHandler, so the next hideCodeView skips super access card
     * activation and goes straight to the success state. switchCard clears it for the next card.
     */
    public boolean isSuperStateChange = false;

    /**
     * primary handler
     */
    public final LocalHandler primaryHandler = new LocalHandler(this);

    /**
     * Set in onDestroy. queryUnionPayPush checks it, so a poll that finishes on a worker thread
     * after destruction does not queue another poll.
     */
    public boolean isActivityDestroyed = false;

    /**
     * 是否勾选通知
     */
    public boolean isOpenNotification = true;

    /**
     * 监听home
     */
    public final HomeWatchManager.OnHomePressedListener mOnHomePressedListener =
            new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomeLongPressed() {
            // Clears isSelect so the delayed finish is not skipped. A long press waits 1000 ms,
            // against 100 ms for a short press.
            LogC.i(TAG, "onHomeLongPressed");
            isSelect = false;
            scheduleFinish(1000L);
        }

        @Override
        public void onHomePressed() {
            LogC.i(TAG, "onHomePressed");
            isSelect = false;
            scheduleFinish(100L);
        }
    };

    /**
     * 监听屏幕开关闭
     */
    public final ScreenManager.ScreenListener mScreenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOff() {
            // A screen-off broadcast is checked again against PowerManager. The page closes only
            // if the screen is really off, or if the service cannot be obtained.
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager == null || !powerManager.isScreenOn()) {
                LogC.i(TAG, "onScreenOff");
                isSelect = false;
                scheduleFinish(100L);
            }
        }

        @Override
        public void onScreenOn() {
        }
    };

    /**
     * Holds the activity weakly, so queued or delayed messages do not keep a destroyed activity in
     * memory. Once the activity has been collected, messages are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<BaliSwipeActivity> weakReference;

        public LocalHandler(BaliSwipeActivity baliSwipeActivity) {
            weakReference = new WeakReference<>(baliSwipeActivity);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            BaliSwipeActivity baliSwipeActivity = weakReference.get();
            if (baliSwipeActivity == null) {
                LogC.w(BaliSwipeActivity.TAG, "activity is null", false);
                return;
            }
            baliSwipeActivity.handleLocalMessage(msg);
        }
    }

    /**
     * Handles three kinds of message on the main thread: push-polling ticks, message 0 (the state
     * change after super access card activation), and activation-failure codes. Any other value is
     * ignored.
     */
    public void handleLocalMessage(@NonNull Message msg) {
        int what = msg.what;
        if (what == MSG_QUERY_PUSH) {
            int firstPosition = msg.arg1;
            LogC.i(TAG,
                    "handleMessage query push position is " + firstPosition + " and current position is "
                            + currentPosition);
            // Polling goes on only while the user stays on the card the poll was started for. For
            // example, a poll started with arg1 2 is dropped here once the user has moved to page
            // 3, which ends the chain.
            if (firstPosition == currentPosition && msg.obj instanceof CardListItem) {
                CardListItem cardListItem = (CardListItem) msg.obj;
                String aid = cardListItem.getAid();
                String refId = cardListItem.getReferenceId();
                // A new Message is built because the Looper recycles the one being handled once
                // handleMessage returns. The old one therefore cannot be re-sent later from the
                // worker thread.
                Message msgPush = new Message();
                msgPush.what = msg.what;
                msgPush.obj = cardListItem;
                msgPush.arg1 = firstPosition;
                ThreadPoolFactory.execute(10010, TAG, "queryUnionPayPush",
                        () -> queryUnionPayPush(refId, aid, msgPush));
            }
        } else if (what == 0) {
            // Because the flag is set first, hideCodeView skips the super access card branch and
            // shows activation success instead of starting activation again.
            isSuperStateChange = true;
            hideCodeView();
        } else if (isRetryCode(what)) {
            // Any code in RETRY_MESSAGE_CODES switches the current card to the activation-failed
            // state.
            showEmptyState();
        }
    }

    /**
     * 未查到push结果时继续轮询
     */
    public final void queryUnionPayPush(String refId, String aid, Message msgPush) {
        // Runs on a worker thread. A false result from BankCardCommonUtil re-posts the same
        // message after 2 s, so polling repeats until the push is found, the page changes or the
        // activity is destroyed.
        if (!isActivityDestroyed && !BankCardCommonUtil.queryUnionPayPush(mContext, refId, aid)) {
            LogC.i(TAG, "handleMessage query push continue");
            primaryHandler.sendMessageDelayed(msgPush, 2000L);
        }
    }

    @Override
    public boolean isCodeShowing() {
        return pageChangeFlag;
    }

    /**
     * Linear scan of RETRY_MESSAGE_CODES. For example, 4 returns true, while 0 and 2 return false.
     */
    public final boolean isRetryCode(int msgWhat) {
        for (int item : RETRY_MESSAGE_CODES) {
            if (item == msgWhat) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tap on these two views counts as an activation retry only while the activation-failed
     * state is shown.
     */
    public final boolean isActivatingViewId(int viewId) {
        return activating
                && (R.id.swipe_gaussian_bg == viewId || R.id.tv_activate_retry == viewId);
    }

    /**
     * Taps on the QR image, the refresh icon or the abnormal text refresh the ride code only after
     * showRideCodeStatus or showRideCodeBitmap has set canRefreshRideCode.
     */
    public final boolean isRideCodeViewId(int viewId) {
        return canRefreshRideCode && (R.id.iv_qr_code == viewId || R.id.iv_refresh_code == viewId
                || R.id.tv_abnormal == viewId);
    }

    /**
     * Runs once per instance. If the keyguard is locked, the page is also marked as opened from
     * the lock screen and allowed to show over it. The screen is turned on in both cases, so the
     * log reads "awakenScreen setActivityOn setScreenOn" when locked and "awakenScreen
     * setScreenOn" when not.
     */
    public final void awakenScreen() {
        if (isScreenAwakened) {
            return;
        }

        isScreenAwakened = true;
        String processStage = "awakenScreen";
        boolean isLocked = KeyguardUtil.isKeyguardLocked(mContext);
        if (isLocked) {
            ScreenUtil.setFromScreenLocked(true);
            processStage += " setActivityOn";
            KeyguardUtil.setShowWhenLocked(this);
        }
        processStage += " setScreenOn";
        KeyguardUtil.setScreenOn(mContext, TAG);
        LogC.i(TAG, processStage);
    }

    /**
     * Called from onCreate after setContentView, so the views can be found. The presenter must
     * already exist, because the adapter is built with it.
     */
    private void initView() {
        // 唤醒屏幕
        awakenScreen();
        // Both receivers are unregistered in onDestroy with the same TAG and listener objects.
        SystemBroadcastManager.registerHomeKeyReceiver(TAG, mOnHomePressedListener);
        SystemBroadcastManager.registerScreenReceiver(TAG, mScreenListener);

        mNoCardTipsRl = (LinearLayout) findViewById(R.id.bali_no_card);
        walletImageView = (ImageView) findViewById(R.id.iv_wallet);
        walletText = (TextView) findViewById(R.id.tv_wallet);
        noCardTip = (TextView) findViewById(R.id.tv_no_card);

        bali_rl = (HwRecyclerView) findViewById(R.id.rl);
        baliRl = (BaliLinearLayout) findViewById(R.id.baliRl);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // PagerSnapHelper makes the vertical list settle on one card per page. The scroll listener
        // below turns each settled page into an onPageSelected call.
        bali_rl.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bali_rl.setLayoutManager(linearLayoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(bali_rl);

        // Swing mode and the view handler are set on the adapter before it is attached, so the
        // first bind already sees them.
        baliAdapter = new BaliAdapter(this, disPlayCardPresenterImp);
        baliAdapter.setSwingEnabled(isSwing);
        baliAdapter.bindViewHandler();
        bali_rl.setAdapter(baliAdapter);
        // Without an item animator, the frequent notifyItemChanged calls on the current card
        // redraw in place without change animations.
        bali_rl.setItemAnimator(null);
        if (bali_rl.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) bali_rl.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        initGaussianBg();

        bali_rl.addOnScrollListener(new RecyclerViewPageChangeListener(snapHelper,
                new RecyclerViewPageChangeListener.OnPageChangeListener() {
            @Override
            public void onPageScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onPageScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each settled page resets per-card state before switching. isSelect blocks
                // pending finishes, the field-off manager's card aid is cleared, the ride code
                // failure flag resets, and the swipe token is checked before switchCard reports
                // the new card to the presenter.
                LogC.i(TAG, "onPageSelected position:" + position);
                pageChangeFlag = true;
                isSelect = true;
                FieldOffTimeoutManager.getInstance(mContext).updateCardAid("");
                isRideCodeFailed = false;
                validateToken(position);
                // A manual swipe counts as a manual choice, and card switching is enabled again
                // before switchCard runs.
                IntelligentSwitchCardUtil.markManualSelect(mContext);
                SwipeTransactionManager.getInstance(mContext).setSwitchCardEnable(true);
                switchCard(position);
                routeToFinancialCard();
            }
        }));

        bali_intelligent_select_card = (RelativeLayout) findViewById(R.id.bali_intelligent_select_card);
        bali_selecting_card_root = (LinearLayout) findViewById(R.id.bali_selecting_card_root);
        // Hides the auto card-selection view 15 s after initView, whether or not selection has
        // finished.
        bali_selecting_card_root.postDelayed(new Runnable() {
            @Override
            public void run() {
                bali_selecting_card_root.setVisibility(View.GONE);
            }
        }, SELECT_CARD_TIMEOUT_MS);
        progress_bar = (HwProgressBar) findViewById(R.id.progress_bar);
        progress_bar_content = (HwTextView) findViewById(R.id.progress_bar_content);

        selectCardFailRoot = (RelativeLayout) findViewById(R.id.bali_select_card_fail_root);
        selectCardManual = (HwButton) findViewById(R.id.bali_select_card_manual);
        selectCardManual.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.i(TAG, "switchCard fail;position:" + currentPosition);
                selectCardFailRoot.setVisibility(View.GONE);
                // Retries selection of the current card in the presenter and stops auto switching,
                // but only once a card has been selected.
                if (disPlayCardPresenterImp != null
                        && currentPosition >= 0
                        && currentCardListItem != null) {
                    disPlayCardPresenterImp.onPageSelected(currentPosition, currentCardListItem);
                    SwipeTransactionManager.getInstance(mContext).cancelAutoSwitchCard();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        selectCardFailDesc = (HwTextView) findViewById(R.id.select_card_fail_desc);

        // Only on EMUI-style devices are the views resized to the dimensions set in
        // initUIForHWEMUI.
        if (PhoneDeviceUtil.isEmuiStyle()) {
            initUIForHWEMUI();
        }
    }

    /**
     * Making the background long-clickable lets its own touch handling take ACTION_DOWN, so the
     * following ACTION_MOVE events still reach onTouch, which returns false.
     */
    public final void initGaussianBg() {
        mGaussianBg = (RelativeLayout) findViewById(R.id.swipe_gaussian_bg);
        mGaussianBg.setLongClickable(true);
        mGaussianBg.setOnTouchListener(this);
        baliRl.setOnTouchListener(this);
    }

    /**
     * 设置老包EMUI界面
     */
    public final void initUIForHWEMUI() {
        // The casts assume the parent layouts: mGaussianBg, walletImageView, walletText, noCardTip
        // and progress_bar sit in a LinearLayout, while bali_intelligent_select_card,
        // selectCardManual and selectCardFailDesc sit in a RelativeLayout. Any other parent throws
        // a ClassCastException.
        LinearLayout.LayoutParams gaussianBgParams =
                (LinearLayout.LayoutParams) mGaussianBg.getLayoutParams();
        gaussianBgParams.width = getResources().getDimensionPixelSize(R.dimen.back_screen_width);
        gaussianBgParams.height = getResources().getDimensionPixelSize(R.dimen.back_screen_width);
        mGaussianBg.setLayoutParams(gaussianBgParams);

        LinearLayout.LayoutParams walletImageViewParams =
                (LinearLayout.LayoutParams) walletImageView.getLayoutParams();
        // 图片的显示大小
        walletImageViewParams.width = getResources().getDimensionPixelSize(R.dimen.common_36dp);
        walletImageViewParams.height = getResources().getDimensionPixelSize(R.dimen.common_36dp);
        walletImageViewParams.setMargins(0,
                getResources().getDimensionPixelSize(R.dimen.common_margin_24dp),
                0, 0);
        walletImageView.setLayoutParams(walletImageViewParams);

        LinearLayout.LayoutParams walletTextViewParams =
                (LinearLayout.LayoutParams) walletText.getLayoutParams();
        walletTextViewParams.setMargins(0,
                getResources().getDimensionPixelSize(R.dimen.margin_spacing_4dp),
                0,
                0);
        walletText.setLayoutParams(walletTextViewParams);
        // 字体的大小
        noCardTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_16dp));
        LinearLayout.LayoutParams noCardTipsParams =
                (LinearLayout.LayoutParams) noCardTip.getLayoutParams();
        // 说明文字的位置距离左右的间隔
        noCardTipsParams.setMargins(getResources().getDimensionPixelSize(R.dimen.swipe_benefit_16dp),
                getResources().getDimensionPixelSize(R.dimen.margin_spacing_12dp),
                getResources().getDimensionPixelSize(R.dimen.swipe_benefit_16dp),
                0);
        // The start and end margins are set as well as left and right, so the 16 dp side spacing
        // also holds in right-to-left layouts.
        noCardTipsParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.swipe_benefit_16dp));
        noCardTipsParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.swipe_benefit_16dp));
        // 说明文字的位置
        noCardTip.setLayoutParams(noCardTipsParams);

        RelativeLayout.LayoutParams selectCardParam =
                (RelativeLayout.LayoutParams) bali_intelligent_select_card.getLayoutParams();
        selectCardParam.width = getResources().getDimensionPixelSize(R.dimen.back_screen_width);
        selectCardParam.height = getResources().getDimensionPixelSize(R.dimen.back_screen_width);
        bali_intelligent_select_card.setLayoutParams(selectCardParam);

        LinearLayout.LayoutParams emptyAnimateImageParam =
                (LinearLayout.LayoutParams) progress_bar.getLayoutParams();
        emptyAnimateImageParam.width = getResources().getDimensionPixelSize(R.dimen.common_48dp);
        emptyAnimateImageParam.height = getResources().getDimensionPixelSize(R.dimen.common_48dp);
        progress_bar.setLayoutParams(emptyAnimateImageParam);

        // setTextSize with a single float argument uses scaled pixels, so this is 16 sp. noCardTip
        // above gets an explicit pixel size from a dimension resource instead.
        progress_bar_content.setTextSize(16.0F);

        RelativeLayout.LayoutParams emptyAnimatetextParam =
                (RelativeLayout.LayoutParams) selectCardManual.getLayoutParams();
        emptyAnimatetextParam.setMargins(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.common_margin_14dp));
        selectCardManual.setLayoutParams(emptyAnimatetextParam);

        RelativeLayout.LayoutParams emptyAnimatetextParam2 =
                (RelativeLayout.LayoutParams) selectCardFailDesc.getLayoutParams();
        emptyAnimatetextParam2.setMargins(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.common_margin_12dp));
        selectCardFailDesc.setTextSize(16.0F);
        selectCardFailDesc.setLayoutParams(emptyAnimatetextParam2);
    }

    /**
     * 初始化的时调用，加载卡信息
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers with EventBus before any result can be posted. onDestroy unregisters it.
        WalletProcessAnalysisUtil.recordProcess("Wallet_030", "BaliSwipeActivity onCreate", true);

        // 注册订阅者
        EventBus.getDefault().register(this);

        setContentView(R.layout.swipe_activity_bali);

        // The launch source is read from preferences, not from the intent, and onDestroy clears it
        // so the next launch starts from an empty source.
        jumpSrc = UserCenterPreferences.getInstance(mContext)
                .getString("jump_src", "");
        isOpenNotification = UserCenterPreferences.getInstance(mContext).getBoolean(
                "sp_key_trans_repayment_switch", true);
        shouldHaveFlashFlag.setSourceName(jumpSrc);
        isSwing = TextUtils.equals(jumpSrc, JUMP_SRC_SWING);
        // The presenter has to exist before initView, which gives it to the adapter.
        disPlayCardPresenterImp = new DisPlayCardPresenterImp(this, this);

        PayStatus.getInstance().refreshStatus();

        VerifyUtil.resetVerifyStatus();
        initView();

        // Cards load only when the presenter's status check passes. checkPayPassword starts the
        // latch work before loadData, so showCardList has something to wait for.
        disPlayCardPresenterImp.setNeedShowAutoSelectingCard();
        if (disPlayCardPresenterImp.statusCheck()) {
            if (isSwing) {
                disPlayCardPresenterImp.setLinkageStatus("swing_verify");
            }
            checkPayPassword();

            disPlayCardPresenterImp.loadData(jumpSrc, isOpenNotification);
        }

        LogC.i(TAG,
                "isOpenNotification is " + isOpenNotification);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Every requested orientation is replaced with SCREEN_ORIENTATION_UNSPECIFIED, so the page
        // never locks an orientation through this call.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set first, so a push poll still running on a worker thread stops re-posting.
        isActivityDestroyed = true;
        clearKeepScreenOn();
        // 注销
        SystemBroadcastManager.unregisterHomeKeyReceiver(TAG, mOnHomePressedListener);
        SystemBroadcastManager.unregisterScreenReceiver(TAG, mScreenListener);
        // The current pay card is cleared only when the app is no longer in the foreground.
        if (!AndroidCommonUtil.isAppForeground(this)) {
            BankCardCommonUtil.setCurrentPayCard(null);
        }
        // handler内的消息全部移除
        primaryHandler.removeMessages(MSG_QUERY_PUSH);
        primaryHandler.removeCallbacksAndMessages(null);
        UsingQrCodeUtil.setUsingQrCode(false);

        // 取消订阅者
        EventBus.getDefault().unregister(this);

        // 退出刷卡前清除该数据
        UserCenterPreferences.getInstance(this).putString("jump_src", "");

        if (disPlayCardPresenterImp != null) {
            disPlayCardPresenterImp.destroy(isOpenNotification);
        }

        // For a group-2 card, the two flags collected from the presenter are reported as the swipe
        // state. The other two state entries are always reported as false.
        if (currentCardListItem != null && currentCardListItem.getCardGroup() == 2) {
            Map<String, Boolean> stateValues = new HashMap<>();
            stateValues.put("hasReportBalance", mIsHasBalanceIsReported);
            stateValues.put("isNotifySwipeInfo", mIsHasUpdateBalanceThread);
            stateValues.put("hasSaveHciInfo", Boolean.FALSE);
            stateValues.put("isHandleInOutStatus", Boolean.FALSE);
            SwipeEventReportUtil.getInstance(this)
                    .reportSwipeState(this, currentCardListItem, stateValues);
        }

        // jump_src is cleared a second time, now by removing the key, so the next read returns its
        // default empty value.
        UserCenterPreferences.getInstance(mContext).remove("jump_src");
    }

    /**
     * The server query runs only when neither the stored preference flag nor WalletInfoManager
     * shows a pay password for the account. Otherwise the latch is released at once and
     * showCardList does not wait.
     */
    private void checkPayPassword() {
        if (!NFCPreferences.getInstance(getApplicationContext())
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)
                && !WalletInfoManager.getInstance().isSetPayPass(AccountManager.getInstance().getUserId2())) {
            LogC.i(TAG, "start payPasswordCheck");
            payPwdCheckFromServer();
        } else {
            LogC.i(TAG, "start payPasswordCheck"
                    + " have set pwd");
            if (offLine != null) {
                offLine.countDown();
            }
        }
    }

    /**
     * Prefers userId2 and falls back to the id stored in preferences. If both are null, no query
     * is made and the latch is released, so showCardList is not held for the full two seconds.
     */
    private void payPwdCheckFromServer() {
        String userId2 = AccountManager.getInstance().getUserId2();
        String userId = AccountManager.getInstance().getUserIdFromPreferences(this);
        if (userId2 != null || userId != null) {
            LogC.i(TAG, "payPwdCheckFromServer"
                    + "start queryWalletInfo");
            queryWalletInfo(userId2 == null ? userId : userId2, 17408);
        } else {
            LogC.i(TAG, "payPwdCheckFromServer");
            if (offLine != null) {
                offLine.countDown();
            }
        }
    }

    /**
     * 接收扫码支付结果
     *
     * @param message 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QrCodeResult message) {
        // Handles a QR payment result on the main thread. Result code 0 shows success (adapter
        // result 3), code 1 shows failure (result 4), and any other code leaves the page unchanged
        // apart from the event reports.
        if (null == message) {
            return;
        }
        int resultFlag;
        int resultCode = message.getResultCode();
        LogC.i(TAG, "onEvent qr pay result is " + resultCode);
        if (0 == resultCode) {
            // Building the result intent runs on the thread pool, while the amount text is
            // formatted and given to the adapter here on the main thread.
            ThreadPoolFactory.execute(10010, TAG, "buildSwipeResultIntent",
                    () -> buildSwipeResult(message));
            if (message.getTransRecord() != null) {
                String currency = CurrencyUtil.getCurrencySymbol(message.getTransRecord().getCurrency());
                String tranWordCost = CurrencyUtil.formatAmountWithSymbol(mContext, message.getTransRecord().getAmount(),
                        currency, false);
                baliAdapter.setTrafficPayAmount(tranWordCost);
            }
            resultFlag = 3;
        } else if (1 == resultCode) {
            if (disPlayCardPresenterImp != null) {
                disPlayCardPresenterImp.setTransIntent(message.getResultIntent());
                disPlayCardPresenterImp.setLinkageStatus("trans_result_fail");
            }
            resultFlag = 4;
        } else {
            resultFlag = 0;
        }
        String msg = "";
        if (message.getTransRecord() != null) {
            // Adds order and reference to the scene report in the form
            // "OrderNo:<order>|RefreId:<ref>". It stays empty when there is no transaction record.
            msg = "OrderNo:" + message.getTransRecord().getOrderNo() + "|"
                    + "RefreId:" + message.getTransRecord().getRefId();
        }
        BaliReportUtil.reportSceneEvent(jumpSrc,
                BaliReportUtil.createSceneInfo("wallet_bali", "wallet_bali_06",
                        resultCode + "", msg, 0 == resultCode ? "0" : "-1"), null);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("transCode", resultCode + "");
        if (message.getTransRecord() != null) {
            map.put("orderNo", message.getTransRecord().getOrderNo());
        }
        BaliReportUtil
                .reportEvent(jumpSrc, "wallet_bali_trans_code_action", "trans result", TAG, "", map);

        // A shown result clears isSelect, so the finish after 5 s is not skipped. It also clears
        // the current pay card.
        if (resultFlag != 0) {
            isSelect = false;
            baliAdapter.setSwipeResult(resultFlag);
            baliAdapter.notifyItemChanged(currentPosition);
            BankCardCommonUtil.setCurrentPayCard(null);
            scheduleFinish(HCI_RESULT_SHOW_TIME);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        // Forwards every MessageEvent to the presenter on the main thread.
        disPlayCardPresenterImp.onMessageEvent(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 打点上报
        BaliReportUtil.reportEvent(jumpSrc, "wallet_bali_enter_action", "success", TAG, "", null);

        BaliReportUtil.reportSceneEvent(jumpSrc,
                BaliReportUtil.createSceneInfo("wallet_bali", "wallet_bali_01", "0", "enter success", "0"), null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 打点上报
        BaliReportUtil.reportEvent(jumpSrc, "wallet_bali_leave_action", "success", TAG, "", null);

        LogC.i(TAG, "start onStop HwFoldScreenManagerExUtil.getFoldableState()"
                + HwFoldScreenManagerExUtil.getFoldableState());
        // Closes the page on stop only when the foldable state is 2. For any other state the page
        // stays open in the background.
        if (HwFoldScreenManagerExUtil.getFoldableState() == 2) {
            LogC.i(TAG, "onStop finish");
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Closes the page on a horizontal drag. For example, a down at (100,200) and a move to
        // (130,210) give dx 30 and dy 10, so the page finishes. A move to (105,240) gives dx 5 and
        // dy 40, which is vertical, so it does not.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX1 = event.getX();
                touchY1 = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no ACTION_DOWN was recorded, the first move becomes the start point.
                if (touchX1 == 0.0F) {
                    touchX1 = event.getX();
                    touchY1 = event.getY();
                } else {
                    touchX2 = event.getX();
                    touchY2 = event.getY();
                }
                distanceY = Math.abs(touchY2 - touchY1);
                distanceX = Math.abs(touchX2 - touchX1);

                // A movement under 18 px on both axes is treated as a tap jitter and ignored.
                if (distanceX < 18.0F && distanceY < 18.0F) {
                    break;
                }
                // 横向滑动关闭页面
                if (distanceX > distanceY) {
                    LogC.i(TAG, "sideslip finish");
                    finish();
                }
                break;
            default:
                break;
        }
        // Returns false, so the RecyclerView and the background still get the full gesture for
        // scrolling and long clicks.
        return false;
    }

    /**
     * 查询支付密码成功回调
     */
    @Override
    public void onWalletInfoQuerySuccess() {
        // The latch is released on success or failure, so showCardList stops waiting once the
        // query answers.
        super.onWalletInfoQuerySuccess();
        if (offLine != null) {
            offLine.countDown();
        }
        LogC.i(TAG, "onWalletInfoQuerySuccess");
    }

    /**
     * 查询支付密码失败回调
     *
     * @param ret 结果
     */
    @Override
    public void onWalletInfoQueryFail(String ret) {
        super.onWalletInfoQueryFail(ret);
        if (offLine != null) {
            offLine.countDown();
        }
        LogC.i(TAG, "onWalletInfoQueryFail");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void showCardList(List<CardListItem> datas, int position) {
        LogC.i(TAG, "loadCard position:" + position);

        // The list is stored even when it is null or empty. In that case nothing is shown and the
        // early return leaves the selection unchanged.
        cardLists = datas;
        if (datas == null || datas.size() == 0) {
            return;
        }
        try {
            LogC.i(TAG, "loadCard await start");
            // Waits at most 2 s for the pay-password check. The logged value is true when the
            // latch reached zero in time and false when the wait timed out. An interrupt is only
            // logged, and loading goes on either way.
            boolean timeout = offLine.await(2L, TimeUnit.SECONDS);
            LogC.i(TAG, "loadCard await end ,is timeout " + timeout);
        } catch (InterruptedException exception) {
            LogC.e(TAG,
                    "InterruptedException loadCard:" + position);
        }
        PayStatus.getInstance().reset();

        // The adapter update and selection run on the UI thread. position must be a valid index
        // into datas.
        UIUtil.runOnUiThread(() -> {
            baliAdapter.setCardItems(datas);
            currentPosition = position;
            currentCardListItem = cardLists.get(position);
            baliAdapter.setSwipeResult(0);

            boolean isSwitchCardOn = IntelligentSwitchCardUtil.isSwitchOn(BaliSwipeActivity.this);
            boolean isFromFieldOn = "field_on".equals(jumpSrc);
            LogC.i(TAG,
                    "loadCard isSwitchOn:" + isSwitchCardOn + ";isFromFieldOn:" + isFromFieldOn);
            // Scrolls to and selects the given card unless intelligent switching is on and the
            // page was opened from "field_on"; in that case the auto switch picks the card. For
            // example, switch on with source "swing" still scrolls.
            boolean isNeedScrollToPosition = !isSwitchCardOn || !isFromFieldOn;
            if (disPlayCardPresenterImp != null && currentCardListItem != null && isNeedScrollToPosition) {
                bali_rl.scrollToPosition(position);
                disPlayCardPresenterImp.onPageSelected(position,
                        currentCardListItem);
            }
        });
    }

    @Override
    public CardListItem getCurrentCard() {
        return currentCardListItem;
    }

    @Override
    public int getCurrentIndex() {
        return mCheckResultCause;
    }

    @Override
    public void showVerifyDialog() {
        // Every bank card is marked as needing verification, and its cached QR and bar codes are
        // cleared so no old code stays visible.
        for (int i = 0; i < cardLists.size(); i++) {
            CardListItem card = cardLists.get(i);
            if (card instanceof BankCardCardListItem) {
                BankCardCardListItem bankCard = (BankCardCardListItem) card;
                bankCard.setNeedVerify(true);
                bankCard.setBarCode("");
                bankCard.setQrCode("");
            }
        }
        // On the main thread the refresh runs directly through runOnRefresh. From another thread
        // it is first posted to the UI thread.
        if (UIUtil.isMainThread()) {
            runOnRefresh(this::notifyAdapterChanged);
        } else {
            UIUtil.runOnUiThread(this::notifyAdapterChangedOnUi);
        }
    }

    public final void notifyAdapterChanged() {
        baliAdapter.notifyDataSetChanged();
    }

    public final void notifyAdapterChangedOnUi() {
        runOnRefresh(this::notifyAdapterChangedNow);
    }

    public final void notifyAdapterChangedNow() {
        baliAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideCardView() {
        LogC.i(TAG, "refreshOpenCodeView.");
        // Verify type 1 marks verification as done. showResultPage checks this value, so it then
        // returns early.
        PayStatus.getInstance().setVerifyType(1);
        // 鉴权成功
        for (CardListItem item : cardLists) {
            if (item instanceof BankCardCardListItem) {
                BankCardCardListItem card = (BankCardCardListItem) item;
                card.setVerified(true);
                card.setNeedVerify(false);
            }
        }

        // The QR page opens only for a group-1 bank card while the QR code is in use.
        if (currentCardListItem != null && currentCardListItem.getCardGroup() == 1
                && currentCardListItem instanceof BankCardCardListItem && UsingQrCodeUtil.isUsingQrCode()) {
            // 打开刷卡码页面
            disPlayCardPresenterImp.openQr(currentCardListItem, currentPosition);
        }
    }

    @Override
    public void showResultPage(int verifyType) {
        LogC.i(TAG,
                "checkSuccess open Qr.");
        // Returns if verification already succeeded, so a repeated success callback does not
        // re-report or switch the card again.
        if (PayStatus.getInstance().getVerifyType() == 1) {
            LogC.i(TAG, "checkSuccess already.");
            return;
        }

        if (currentCardListItem != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("cardGroup", currentCardListItem.getCardGroup() + "");
            BaliReportUtil
                    .reportEvent(jumpSrc, "wallet_bali_verify_success_action", "finger verify success", TAG,
                            currentCardListItem.getIssuerId(), map);
        }

        PayStatus.getInstance().setVerifyType(1);
        // 鉴权成功
        for (CardListItem item : cardLists) {
            if (item instanceof BankCardCardListItem) {
                BankCardCardListItem card = (BankCardCardListItem) item;
                card.setVerified(true);
                card.setNeedVerify(false);
                LogC.i(TAG,
                        "change after." + card.getStatusText());
            }
        }
        // A full adapter refresh is posted for cards of any group except 1. Group-1 cards are
        // refreshed only through the switchCard call below.
        if (currentCardListItem != null
                && currentCardListItem.getCardGroup() != 1) {
            UIUtil.runOnUiThread(this::refreshAdapterDataOnUi);
        }

        int resultVerifyType = verifyAuthorization(verifyType, currentPosition);
        // Verification first writes the swipe config through verifyAuthorization. The presenter
        // then gets the resulting type, and switchCard re-selects the current card so the swipe
        // can go ahead.
        disPlayCardPresenterImp.setVerifyType(resultVerifyType);

        // 鉴权成功后刷卡
        switchCard(currentPosition);
    }

    public final void refreshAdapterDataOnUi() {
        runOnRefresh(this::refreshAdapterDataNow);
    }

    public final void refreshAdapterDataNow() {
        baliAdapter.notifyDataSetChanged();
    }

    @Override
    public void showConsumeInfo(final int retCode, final ConsumeHciInfo consumeInfo) {
        UIUtil.runOnUiThread(() -> {
            baliAdapter.setBusSwipeResult(retCode, consumeInfo);
            baliAdapter.notifyItemChanged(currentPosition);

            updatePage(retCode);
        });
    }

    /**
     * Result codes 1 and 2 close the page after 5 s, and -2 closes it after 3 s. Other codes leave
     * the page open.
     */
    private void updatePage(int retCode) {
        if (1 == retCode || 2 == retCode) {
            scheduleFinish(HCI_RESULT_SHOW_TIME);
        } else if (-2 == retCode) {
            scheduleFinish(WARNING_SHOW_TIME);
        }
    }

    public final void refreshCurrentCard() {
        baliAdapter.notifyItemChanged(currentPosition);
    }

    public final void scrollToCurrentPosition() {
        bali_rl.scrollToPosition(currentPosition);
    }

    public final void applyCardSelection(boolean clean, int position) {
        baliAdapter.setSwipeResult(0);
        baliAdapter.setCardState(0, currentPosition, clean);
        LogC.i(TAG, "runOnRefresh switchCard position=" + position);
    }

    /**
     * Runs on the thread pool. It turns off the pending balance query and marks group 20 in the
     * transaction manager, then refreshes the adapter on the UI thread only when the wallet info
     * has a non-empty balance.
     */
    public final void queryDcepBalance() {
        SwipeTransactionManager.getInstance(this).setNeedQueryBalance(false);
        DcepHardWalletInfo newDcepWalletInfo = DcepBaseUtil.queryDcepHardWalletInfo();
        SwipeTransactionManager.getInstance(this).setCurrentCardGroup(20);
        if (!TextUtils.isEmpty(newDcepWalletInfo.getBalance())) {
            UIUtil.runOnUiThread(() -> refreshDcepBalance(newDcepWalletInfo));
        }
    }

    public final void refreshDcepBalance(DcepHardWalletInfo newDcepWalletInfo) {
        baliAdapter.setBalanceHint(newDcepWalletInfo.getBalance());
        runOnRefresh(this::refreshCurrentCard);
    }

    @Override
    public void dismissProgress() {
        // Shows the auto card-selection view on the UI thread and keeps the screen on while it is
        // visible.
        LogC.i(TAG, "startIntelligentSwitch");
        UIUtil.runOnUiThread(this::showSelectingCard);
    }

    public final void showSelectingCard() {
        addKeepScreenOn();
        bali_selecting_card_root.setVisibility(View.VISIBLE);
    }

    /**
     * 切卡失败处理
     */
    @Override
    public void showLoadingView() {
        // Replaces the selecting view with the selection-failed view and button. The button's
        // click handler re-selects the current card manually.
        LogC.i(TAG, "showIntelligentSwitchFail");
        UIUtil.runOnUiThread(this::showSelectCardFail);
    }

    /**
     * The value 99 leaves the adapter's swipe result as it is, but the page is still closed after
     * the given delay.
     */
    public final void onSwipeFinished(int swipeReadResult, long delayMillisDisplay) {
        clearKeepScreenOn();
        if (99 != swipeReadResult) {
            baliAdapter.setSwipeResult(swipeReadResult);
            baliAdapter.notifyItemChanged(currentPosition);
        }
        scheduleFinish(delayMillisDisplay);
    }

    /**
     * Drops the keep-screen-on flag that showSelectingCard added before showing the failure.
     */
    public final void showSelectCardFail() {
        clearKeepScreenOn();
        // 切卡失败
        bali_selecting_card_root.setVisibility(View.GONE);
        selectCardFailRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Adds FLAG_KEEP_SCREEN_ON. It is cleared again in clearKeepScreenOn on results, failures and
     * onDestroy.
     */
    public final void addKeepScreenOn() {
        LogC.i(TAG, "addKeepScreenOnFlag ");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void cancelKeepScreenOn() {
        clearKeepScreenOn();
    }

    @Override
    public void showNoCard() {
        // Check type 2 is the plain no-card page.
        UIUtil.runOnUiThread(() -> showNoCardView(2));
    }

    @Override
    public void startCodeCountdown() {
        // Brightens the screen on the UI thread while a code is counting down.
        runOnUiThread(this::increaseBrightness);
    }

    /**
     * 调高屏幕亮度（约204/255）
     */
    public final void increaseBrightness() {
        // 0.003921569 is about 1/255, so 204 times it gives about 0.8 on the window brightness
        // scale from 0 to 1.
        setScreenBrightness(204 * 0.003921569F);
    }

    @Override
    public void showTransactionDialog(String firstText, String secondText, int position) {
        UIUtil.runOnUiThread(() -> updateCardText(firstText, secondText, position));
    }

    public final void updateCardText(String firstText, String secondText, int position) {
        baliAdapter.setCheckTexts(firstText, secondText);
        baliAdapter.notifyItemChanged(position);
    }

    @Override
    public void clearQrCode() {
        // Here clearing the code only restores the system brightness. Cached codes are cleared in
        // showVerifyDialog.
        runOnUiThread(this::resetBrightness);
    }

    @Override
    public void showToast(String msg, int position) {
        // Writes the message into the card's name, then redraws that item on the UI thread.
        // position must be a valid index.
        cardLists.get(position).setName(msg);
        UIUtil.runOnUiThread(() -> baliAdapter.notifyItemChanged(position));
    }

    @Override
    public void showQrCodes(int position, String id, String digits, Bitmap[] bitmaps) {
        LogC.i(TAG, "refreshCodeView. " + position);
        // A position outside cardLists is logged and dropped before any index is used.
        if (position < 0 || position >= cardLists.size()) {
            LogC.i(TAG, "refreshCodeView. error position");
            return;
        }
        int tempPosition = position;
        CardListItem tempCardItem = cardLists.get(position);

        // Only bank cards store the codes: the id as the QR code and the digits as the bar code.
        if (tempCardItem instanceof BankCardCardListItem) {
            BankCardCardListItem card = (BankCardCardListItem) tempCardItem;
            card.setQrCode(id);
            card.setBarCode(digits);
        }

        runOnUiThread(() -> refreshCodeView(tempPosition));
    }

    public final void refreshCodeView(int position) {
        LogC.i(TAG,
                "refreshCodeView. currentPosition:" + currentPosition
                        + ",position:" + position);
        // The code view is refreshed only if the user is still on that card. A code that arrives
        // late for another page stays stored until that page is drawn again.
        if (currentPosition == position) {
            Bundle data = new Bundle();
            data.putBoolean("refresh", true);
            // The "refresh" payload asks for a partial bind of this item instead of a full rebind.
            runOnRefresh(() -> notifyItemPartial(position, data));

            BaliReportUtil.reportEvent(jumpSrc, "wallet_bali_show_code_action", "refreshCodeView",
                    TAG, currentCardListItem.getIssuerId(), null);
        }
        LogC.i(TAG, "refreshCodeView. end");
    }

    public final void notifyItemPartial(int position, Bundle data) {
        baliAdapter.notifyItemChanged(position, data);
    }

    @Override
    public void showStatusPage(int verifyType) {
        // Verify type 2 is set even when there is no current card. Only the report and the refresh
        // depend on the card.
        PayStatus.getInstance().setVerifyType(2);

        if (currentCardListItem == null) {
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cardGroup", currentCardListItem.getCardGroup() + "");
        BaliReportUtil.reportEvent(jumpSrc, "wallet_bali_verify_fail_action", "finger verify fail", TAG,
                currentCardListItem.getIssuerId(), map);

        UIUtil.runOnUiThread(this::refreshAfterVerifyFail);
    }

    public final void refreshAfterVerifyFail() {
        runOnRefresh(this::refreshAdapterData);
    }

    public final void refreshAdapterData() {
        baliAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVerifyEnabled(boolean isNotifySwipeInfo) {
        // Despite the method name, this stores the value reported as "isNotifySwipeInfo" in
        // onDestroy.
        mIsHasUpdateBalanceThread = isNotifySwipeInfo;
    }

    @Override
    public void setSwitchEnabled(boolean isReported) {
        // Despite the method name, this stores the value reported as "hasReportBalance" in
        // onDestroy.
        mIsHasBalanceIsReported = isReported;
    }

    @Override
    public void updateStatus(int checkResultCause, int position) {
        LogC.i(TAG,
                "showRideCodeGetResult reason: " + checkResultCause + ", position: " + position);
        // The first nonzero result wins. Later results for the same page are ignored until
        // onPageSelected or showPushQrCode clears the flag.
        if (isRideCodeFailed) {
            LogC.i(TAG, "showRideCodeGetResult hasRideCodeError ");
            return;
        }
        isRideCodeFailed = 0 != checkResultCause;
        UIUtil.runOnUiThread(() -> showRideCodeStatus(checkResultCause, position));
    }

    @Override
    public void showQrCode(Bitmap bitmap, int position) {
        // A bitmap arriving after a failed result is dropped, so the error state stays on screen.
        if (isRideCodeFailed) {
            LogC.i(TAG, "showRideCode get rideCode error ");
            return;
        }
        isRideCodeFailed = false;
        UIUtil.runOnUiThread(() -> showRideCodeBitmap(bitmap, position));
    }

    @Override
    public void showPushQrCode(PushRideQrCodeMessage pushRideQrCodeMessage, int position) {
        // A pushed ride code always clears the failure flag before it is shown.
        isRideCodeFailed = false;
        UIUtil.runOnUiThread(() -> showPushRideCode(position, pushRideQrCodeMessage));
    }

    @Override
    public void showEmptyState() {
        // Setting activating here lets the next tap on the background or the retry text restart
        // activation.
        activating = true;
        UIUtil.runOnUiThread(this::onActivateFail);
    }

    @Override
    public void hideCodeView() {
        // A super access card with an aid whose secure-element status is 1 or 232 has its
        // activation handed to the presenter together with primaryHandler, and the method returns.
        // A later message 0 on that handler sets isSuperStateChange and calls this method again,
        // which then skips this branch.
        if (!isSuperStateChange) {
            String issuerId = null;
            String aid = null;
            if (currentCardListItem != null) {
                issuerId = currentCardListItem.getIssuerId();
                aid = currentCardListItem.getAid();
            }
            if ("super_accesscard".equals(issuerId)
                    && !TextUtils.isEmpty(aid)) {
                BaseCardInfo cardInfo = WalletTaManager.getInstance(mContext).queryCardByAid(aid);
                if (cardInfo != null
                        && (cardInfo.getCardStatus() == 1 || cardInfo.getCardStatus() == 232)) {
                    disPlayCardPresenterImp.activateSuperAC(aid, primaryHandler);
                    return;
                }
            }
        }
        // Every other case shows activation success on the UI thread.
        activating = false;
        UIUtil.runOnUiThread(this::onActivateSuccess);
        // For a group-20 card of type 0, the balance is queried on the thread pool after
        // activation.
        if (currentCardListItem != null
                && currentCardListItem.getCardGroup() == 20
                && currentCardListItem.getCardType() == 0) {
            LogC.i(TAG,
                    "activateSuccess, DCEP hard value");
            ThreadPoolFactory.execute(10010, TAG, "queryDcepBalance",
                    this::queryDcepBalance);
        }
    }

    public final void onActivateSuccess() {
        LogC.i(TAG, "activateSuccess ");
        // The screen is kept on after activation. The "active" payload asks the adapter for a
        // partial bind of the current card.
        addKeepScreenOn();
        baliAdapter.setRetryActivate(false);
        baliAdapter.setCardState(1, currentPosition, false);
        Bundle data = new Bundle();
        data.putBoolean("active", true);
        runOnRefresh(() -> runOnActivateSuccess(data));
    }

    public final void runOnActivateSuccess(Bundle data) {
        baliAdapter.notifyItemChanged(currentPosition, data);
        LogC.i(TAG,
                "runOnRefresh activateSuccess position=" + currentPosition);
    }

    public final void onActivateFail() {
        LogC.i(TAG, "activateFail ");
        baliAdapter.setRetryActivate(false);
        // Card state 2 marks activation failure on the current card without cleaning it, and the
        // item is redrawn through runOnRefresh.
        baliAdapter.setCardState(2, currentPosition, false);
        runOnRefresh(this::runOnActivateFail);
    }

    @Override
    public void showError(int resultCaseCause, String failCause) {
        UIUtil.runOnUiThread(() -> showErrorState(resultCaseCause, failCause));
    }

    @Override
    public void showCodeError(int checkResultCause, int position) {
        UIUtil.runOnUiThread(() -> updateCodeStatus(checkResultCause, position));
    }

    /**
     * The type argument is not used. Only the state reaches the adapter, as the check result of
     * the current card.
     */
    @Override
    public void showCodeState(int type, int state) {
        // Nothing calls this yet; the state is shown on the current card like a check result.
        showCodeError(state, currentPosition);
    }

    public final void updateCodeStatus(int checkResultCause, int position) {
        // The check result is stored in the adapter, and only the given position is redrawn.
        baliAdapter.setCheckResult(checkResultCause);
        baliAdapter.notifyItemChanged(position);
    }

    @Override
    public void setCodeMode(int swipeResult) {
        UIUtil.runOnUiThread(() -> updateSwipeResult(swipeResult));
    }

    public final void updateSwipeResult(int swipeResult) {
        // Shows the swipe result on the current card and closes the page after 5 s. isSelect is
        // not cleared here, so a page selection made earlier still blocks the close.
        clearKeepScreenOn();
        baliAdapter.setSwipeResult(swipeResult);
        baliAdapter.notifyItemChanged(currentPosition);
        scheduleFinish(HCI_RESULT_SHOW_TIME);
    }

    /**
     * Runs on the thread pool from onEvent. It stores the success intent and linkage state in the
     * presenter and skips both when the presenter is null.
     */
    public final void buildSwipeResult(QrCodeResult message) {
        if (disPlayCardPresenterImp != null) {
            disPlayCardPresenterImp.setTransIntent(
                    disPlayCardPresenterImp.buildSwipeResultIntent(message.getTransRecord()));
            disPlayCardPresenterImp.setLinkageStatus("trans_result_success");
        }
    }

    public final void runOnActivateFail() {
        baliAdapter.notifyItemChanged(currentPosition);
        LogC.i(TAG,
                "runOnRefresh activateFail position=" + currentPosition);
    }

    @Override
    public void updateCountdown(int result, long delay) {
        UIUtil.runOnUiThread(() -> onSwipeFinished(result, delay));
    }

    @Override
    public void showTransactionRecord(ConsumeHciInfo recordInfo) {
        UIUtil.runOnUiThread(() -> showHciBalance(recordInfo));
    }

    /**
     * Shows swipe result 1 with the balance and the remaining offline trade count from the
     * transaction record, then closes after 5 s.
     */
    public final void showHciBalance(ConsumeHciInfo recordInfo) {
        clearKeepScreenOn();
        baliAdapter.setSwipeResult(1);
        baliAdapter.setBalanceHint(recordInfo.getBalance());
        baliAdapter.setOfflineTradeTimes(recordInfo.getRemainingTimes());
        baliAdapter.notifyItemChanged(currentPosition);
        scheduleFinish(HCI_RESULT_SHOW_TIME);
    }

    public final void notifyItemAt(int position) {
        baliAdapter.notifyItemChanged(position);
    }

    @Override
    public void showCodeStatus(int position) {
        UIUtil.runOnUiThread(() -> notifyItemAt(position));
    }

    @Override
    public void handleMessage2(Message message) {
        // Pending push polls are removed before the new message is sent, so only one polling chain
        // runs at a time.
        primaryHandler.removeMessages(MSG_QUERY_PUSH);
        primaryHandler.sendMessage(message);
    }

    public final void showRideCodeStatus(int checkResultCause, int position) {
        baliAdapter.setRideCodeState(checkResultCause);
        baliAdapter.notifyItemChanged(position);
        // Tapping refreshes the ride code only when the check result is 8. Any other result turns
        // tap-refresh off.
        canRefreshRideCode = 8 == checkResultCause;
    }

    public final void showRideCodeBitmap(Bitmap bm, int position) {
        addKeepScreenOn();
        baliAdapter.setQrBitmap(bm);
        baliAdapter.notifyItemChanged(position);
        // A shown bitmap keeps the screen on and enables tap-refresh of the ride code.
        canRefreshRideCode = true;
    }

    public final void showPushRideCode(int position, PushRideQrCodeMessage pushRideQrCodeMessage) {
        // The non-scrolling layout manager locks the list on the pushed card. The page then closes
        // after 3 s, and isSelect is cleared so that close is not skipped.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getApplicationContext());
        bali_rl.setLayoutManager(linearLayoutManager);
        bali_rl.scrollToPosition(position);
        baliAdapter.setRideQrCodeMessage(pushRideQrCodeMessage);
        baliAdapter.notifyItemChanged(position);
        clearKeepScreenOn();
        isSelect = false;
        scheduleFinish(3000L);
    }

    @Override
    public void showRideCode(boolean isShowNext, int position, RideCodeInfoItem rideCodeInfoItem) {
        // The info is kept for reloadRideCode, which re-requests the code with it when the type
        // change view is tapped.
        mRideCodeInfoItem = rideCodeInfoItem;
        UIUtil.runOnUiThread(() -> updateRideCode(isShowNext, rideCodeInfoItem, position));
    }

    public final void updateRideCode(boolean isShowNext, RideCodeInfoItem rideCodeInfoItem, int position) {
        baliAdapter.setRideCodeInfo(isShowNext, rideCodeInfoItem);
        baliAdapter.notifyItemChanged(position);
    }

    public final void showErrorState(int resultCaseCause, String failCause) {
        // Shows the error result and DCEP error code on the current card, then closes after 5 s.
        clearKeepScreenOn();
        baliAdapter.setSwipeResult(resultCaseCause);
        baliAdapter.setDcepErrorCode(failCause);
        baliAdapter.notifyItemChanged(currentPosition);
        scheduleFinish(HCI_RESULT_SHOW_TIME);
    }

    @Override
    public void toMainScreen(int checkType) {
        // The check type is kept for getCurrentIndex before the no-card view and reports run.
        mCheckResultCause = checkType;
        UIUtil.runOnUiThread(() -> showNoCardView(checkType));
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("checkType", "" + checkType);
        BaliReportUtil.reportEvent(jumpSrc, "wallet_bali_check_action", "success." + checkType, TAG, "", map);
        BaliReportUtil.reportSceneEvent(jumpSrc,
                BaliReportUtil.createSceneInfo("wallet_bali", "wallet_bali_03", "" + checkType, "enter success", "0"),
                null);
    }

    public final void showNoCardView(int checkType) {
        bali_selecting_card_root.setVisibility(View.GONE);
        mNoCardTipsRl.setVisibility(View.VISIBLE);
        bali_rl.setVisibility(View.GONE);
        baliRl.setVisibility(View.GONE);
        // Hides the selecting view and the card list in favour of the tip. In swing mode, check
        // type 3 also sets the "swing_bind_card" linkage.
        if (isSwing && checkType == 3) {
            disPlayCardPresenterImp.setLinkageStatus("swing_bind_card");
        }
        // Check types 4 and 5 use the NFC-disabled text, 1 the license text and 2 the no-card
        // text. Type 3 uses the no-card text for a domestic account and the overseas text
        // otherwise, and any other value also gets the overseas text.
        if (checkType == 4 || checkType == 5) {
            noCardTip.setText(getResources().getText(R.string.swipe_bali_nfc_disable));
        } else if (checkType == 1) {
            noCardTip.setText(getResources().getText(R.string.swipe_bali_no_agree_license));
        } else if (checkType == 2) {
            noCardTip.setText(getResources().getText(R.string.swipe_bali_no_card));
        } else if (checkType == 3 && AccountComonUtil.isDomesticAccount(this)) {
            noCardTip.setText(getResources().getText(R.string.swipe_bali_no_card));
        } else {
            noCardTip.setText(getResources().getText(R.string.swipe_bali_no_card_oversea));
        }
    }

    /**
     * 清屏
     */
    public final void clearKeepScreenOn() {
        LogC.i(TAG, "clearKeepScreenOnFlag ");
        // Clearing the flag lets the system turn the screen off again after the result is shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 重置亮度
     */
    public final void resetBrightness() {
        // BRIGHTNESS_OVERRIDE_NONE gives control of brightness back to the system setting.
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * HCI info is reset at once, while finish runs only after the delay and only if the page is
     * not already finishing and isSelect is false. For example, a home press clears isSelect and
     * closes the page after 100 ms, but a page swipe within that time sets isSelect and the close
     * is skipped. Each call posts its own runnable, and onDestroy removes any still pending.
     */
    public final void scheduleFinish(long delay) {
        // 刷卡完成后复位
        HciInfoHelper.INSTANCE.resetHciInfo();
        primaryHandler.postDelayed(() -> {
            if (!isFinishing() && !isSelect) {
                finish();
            } else {
                LogC.i(TAG, "finishBali isSelect: " + isSelect);
            }
        }, delay);
    }

    @Override
    public void updateTitle(String aid, boolean isNeedActivate) {
        // For this one fixed aid, the secure-element card is looked up. If its product id is the
        // password-free eID product, the presenter's eID item replaces the current card, and its
        // aid is used for the position lookup below.
        boolean isEidCard = TextUtils.equals("F00000000065494446534B", aid);
        if (isEidCard) {
            TACardInfo cardInfo = WalletTaManager.getInstance(mContext).queryCardByAid(aid);
            if (cardInfo != null && "hwpass.eid.passwordfree".equals(cardInfo.getProductId())) {
                if (disPlayCardPresenterImp != null) {
                    currentCardListItem = disPlayCardPresenterImp.getEidFromList(cardLists);
                }
                if (currentCardListItem != null) {
                    aid = currentCardListItem.getAid();
                    LogC.i(TAG, "switchCard eidCard aid:" + aid
                            + ";issuerId:" + currentCardListItem.getIssuerId());
                    // Turns auth off and rewrites the issuer id on the eID item, so later checks
                    // treat it under "eid_passwordfree".
                    currentCardListItem.setNeedAuth(false);
                    currentCardListItem.setIssuerId("eid_passwordfree");
                }
            }
        }

        // The position stays 0 when there is no presenter. A negative position from the lookup
        // means the aid is not in the list and nothing is switched.
        int position = 0;
        if (disPlayCardPresenterImp != null) {
            position = disPlayCardPresenterImp.getCardPosByAid(aid);
        }
        LogC.i(TAG, "switchCard position:" + position + ";aid:" + aid
                + ";isNeedActivateCardByWalletWhenIntelligentSwitch:" + isNeedActivate);
        if (position < 0) {
            return;
        }
        final int tempPosition = position;
        // Scrolling and hiding the selecting view happen on the UI thread, while switchCard runs
        // at once on the calling thread.
        UIUtil.runOnUiThread(() -> scrollToSelected(tempPosition));
        switchCard(position);
    }

    public final void scrollToSelected(int position) {
        // Scrolls to the auto-selected card and hides the selecting view.
        bali_rl.scrollToPosition(position);
        bali_selecting_card_root.setVisibility(View.GONE);
    }

    public final void switchCard(int position) {
        // Returns without changing the selection when no cards are loaded. A non-empty list still
        // needs position to be in range.
        if (ListUtils.isEmpty(cardLists)) {
            LogC.e(TAG,
                    "switchCard fail cardLists is empty;position:" + position);
            return;
        }
        currentPosition = position;
        currentCardListItem = cardLists.get(position);
        boolean clean;
        // A bank card that already has a QR code keeps the raised brightness and is not cleaned.
        // Any other card, or a bank card without a code, gets brightness reset, and non-bank cards
        // are also cleaned in the adapter.
        if (currentCardListItem instanceof BankCardCardListItem) {
            BankCardCardListItem bankCardCardListItem =
                    (BankCardCardListItem) currentCardListItem;
            if (TextUtils.isEmpty(bankCardCardListItem.getQrCode())) {
                clearQrCode();
            } else {
                LogC.i(TAG, "switchCard not reset light ");
            }
            clean = false;
        } else {
            clearQrCode();
            clean = true;
        }
        // Group-9 cards reset the adapter's ride code data directly. Every other group resets the
        // swipe result and card state through runOnRefresh.
        if (9 != currentCardListItem.getCardGroup()) {
            boolean finalClean = clean;
            runOnRefresh(() -> this.applyCardSelection(finalClean, position));
        } else {
            LogC.i(TAG, "switchCard rideCode data reset ");
            baliAdapter.reset();
        }
        if (disPlayCardPresenterImp != null) {
            LogC.i(TAG,
                    "activateSuperACSuccess is: " + isSuperStateChange);
            // Cleared before the presenter sees the new card, so its activation goes through the
            // super access card check in hideCodeView again.
            isSuperStateChange = false;
            disPlayCardPresenterImp.onPageSelected(position, currentCardListItem);
        }
        // When intelligent switching is on, any pending automatic switch is cancelled after an
        // explicit switch.
        if (IntelligentSwitchCardUtil.isSwitchOn(this)) {
            SwipeTransactionManager.getInstance(this).cancelAutoSwitchCard();
        }
        // 将上次使用的卡保存
        if (currentCardListItem.getCardGroup() == 1 && isSwing) {
            disPlayCardPresenterImp.saveLastCard(currentCardListItem);
        }
        // Reports the group of the selected card as a switch event.
        LinkedHashMap<String, String> propertyMap = new LinkedHashMap<>();
        propertyMap.put("cardGroup", "" + currentCardListItem.getCardGroup());
        BaliReportUtil
                .reportEvent(jumpSrc, "wallet_bali_switch_card_action", "switchCard", TAG,
                        currentCardListItem.getIssuerId(), propertyMap);
    }

    public final void validateToken(int position) {
        if (ListUtils.isEmpty(cardLists)) {
            LogC.e(TAG, "tokenValidate fail cardLists is empty;position:" + position);
            return;
        }
        CardListItem item = cardLists.get(position);
        // && binds tighter than ||, so a group-1 card is checked even without verification. Other
        // cards need both a verification requirement and auth-card status.
        boolean isNeedVerify = VerifyUtil.isNeedVerify(item.getCardGroup());
        boolean isAuthCard = AccessAndWhiteCardAuthUtil.isAuthCard(mContext, item);
        if (item.getCardGroup() == 1 || isNeedVerify && isAuthCard) {
            byte[] token = WalletTaManager.getInstance(mContext).getSwipeToken();
            if (token != null && SwipeCardUtils.isTokenValid(token)) {
                // A valid stored swipe token gives the presenter verify type 4, the same value
                // verifyAuthorization returns after a successful config write.
                disPlayCardPresenterImp.setVerifyType(4);
            }
        }
    }

    public final void routeToFinancialCard() {
        if (currentCardListItem != null
                && currentCardListItem.getCardGroup() == 1) {
            // Only for group-1 cards is the current card passed to the financial router, with type
            // 1 when the card category is "1" and type 0 otherwise.
            if (TextUtils.equals(currentCardListItem.getCardCategory(), "1")) {
                FinancialRouter.getInstance(mContext)
                        .setCurrentCardInfo(mContext, 1, currentCardListItem.getReferenceId());
            } else {
                FinancialRouter.getInstance(mContext)
                        .setCurrentCardInfo(mContext, 0, currentCardListItem.getReferenceId());
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Clears activating first, so only one retry is started per failure. If the adapter or
        // presenter is missing, the click is recorded and nothing else happens.
        if (isActivatingViewId(viewId)) {
            activating = false;
            if (baliAdapter == null || disPlayCardPresenterImp == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            baliAdapter.setRetryActivate(true);
            baliAdapter.setSwipeResult(0);
            baliAdapter.setCardState(0, currentPosition, true);
            disPlayCardPresenterImp.onPageSelected(currentPosition,
                    currentCardListItem);
        } else if (isRideCodeViewId(viewId)) {
            // Resets the ride code data, marks it for reload, redraws the current card, and asks
            // the presenter for a fresh code without the stored info.
            baliAdapter.reset();
            baliAdapter.markReload();
            baliAdapter.notifyItemChanged(currentPosition);
            disPlayCardPresenterImp.refreshRideCode(currentCardListItem,
                    this, currentPosition, null);
        } else if (viewId == R.id.tv_change_type) {
            // A tap on the type change view reloads with the stored ride code info.
            reloadRideCode();
        } else {
            LogC.i(TAG, "onClick unknown id ");
        }
        // The click is recorded once on every path, including the unknown-id case.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 重新加载乘车码
     */
    public final void reloadRideCode() {
        // Does nothing until showRideCode has stored ride code info.
        if (mRideCodeInfoItem == null) {
            LogC.e(TAG,
                    "onClick next code info is null");
            return;
        }
        baliAdapter.reset();
        baliAdapter.markReload();
        baliAdapter.notifyItemChanged(currentPosition);
        disPlayCardPresenterImp.refreshRideCode(currentCardListItem,
                this, currentPosition, mRideCodeInfoItem);
    }

    /**
     * Layout manager that refuses vertical scrolling. Installing it locks the list on the shown
     * card after a pushed code or a successful swipe.
     */
    public static class MyLinearLayoutManager extends LinearLayoutManager {
        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    public final void setScreenBrightness(float val) {
        // Reads, changes and writes back the window attributes. setAttributes is the call that
        // applies the new brightness.
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.screenBrightness = val;
        getWindow().setAttributes(localLayoutParams);
    }

    public final void runOnRefresh(Runnable runnable) {
        LogC.i(TAG, "runOnRefresh");
        // Calling notify methods while the RecyclerView is computing a layout throws an
        // IllegalStateException, so the refresh is posted to run after the layout. Otherwise it
        // runs at once, which requires the UI thread.
        if (bali_rl.isComputingLayout()) {
            LogC.i(TAG, "isComputingLayout true");
            bali_rl.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 前置验密
     *
     * @param verifyType 验密方式
     * @param cardIndex  卡片位置
     */
    public final int verifyAuthorization(int verifyType, int cardIndex) {
        // 如果前置验密失败直接将验密结果返回
        if (verifyType == -1) {
            // -1 is returned unchanged without touching the secure element.
            return verifyType;
        }

        // For groups 1 and 8, the time of this system-lock verification is saved. cardIndex must
        // be a valid index.
        int cardType = cardLists.get(cardIndex).getCardGroup();
        if (1 == cardType || 8 == cardType) {
            SwipeCardUtils.saveSysLockEnableLastTime(mContext);
        }
        LogC.i(TAG, "verifyAuthor cardType is " + cardType);

        // When the offline pay code feature is on, the auth info is sent with the account id, the
        // verify type, the hex of the UTF-8 bytes of the sign data, and the signature. An encoding
        // failure is only logged.
        if (LocalOfflinePayCodeManager.getInstance(mContext).isFeatureEnabled()) {
            LogC.i(TAG, "verifyOffPayCodeAuthInfo begin "
                    + " verifyType is " + verifyType);
            try {
                WalletTaManager.getInstance(mContext).verifyOffPayCodeAuthInfo(
                        AccountManager.getInstance().getAccountId(mContext),
                        verifyType, HexByteHelper.byteArrayToHexString(
                                BiometricSecurityEnhanceManager.getInstance().getSignData("")
                                        .getBytes("UTF-8")),
                        BiometricSecurityEnhanceManager.getInstance().getSignature(""));
                LogC.i(TAG, "OffPayCode token is valid");
            } catch (UnsupportedEncodingException e) {
                LogC.i(TAG, "get signResult occur exception.");
            }
        }

        try {
            LogC.i(TAG, "start to verify swipe token");
            WalletTaManager.getInstance(mContext).writeConfig(
                    BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), verifyType,
                    BiometricSecurityEnhanceManager.getInstance().getSignData(""),
                    BiometricSecurityEnhanceManager.getInstance().getSignature(""));
            // A successful config write turns the result into 4. A WalletTaException leaves the
            // given type, so for example 2 comes back as 4 on success and as 2 on failure.
            verifyType = 4;
        } catch (WalletTaException e) {
            LogC.i(TAG, "verify swipe token WalletTaException errorCode "
                    + e.getCode());
        }
        return verifyType;
    }

    @Override
    public void swipeTransactionResult(SwipeTransactionResult message) {
        // Keep-screen-on is dropped even when there is no presenter to handle the result.
        clearKeepScreenOn();
        if (disPlayCardPresenterImp == null) {
            LogC.e(TAG, "swipeTransactionResult disPlayCardPresenterImp is null: ");
            return;
        }
        // Clears isSelect so any later scheduled finish is not blocked by an earlier page
        // selection.
        isSelect = false;
        // On result code 0 the list is locked with the non-scrolling layout manager, and the
        // current card is brought back into view on the UI thread.
        if (message.getResultCode() == 0) {
            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getApplicationContext());
            bali_rl.setLayoutManager(linearLayoutManager);
            UIUtil.runOnUiThread(this::scrollToCurrentPosition);
        }
        LogC.i(TAG,
                "swipeTransactionResult process swipe result ");
        // The adapter's swipe result is reset to 0 before the presenter processes the result for
        // the current card.
        baliAdapter.setSwipeResult(0);
        disPlayCardPresenterImp.processSwipeResultData(message, currentCardListItem);
    }
}
