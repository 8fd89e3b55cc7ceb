/*
 * Runs a step-by-step NFC swipe tuning flow for one access card: it parses a list of
 * radio-frequency settings from an intent string, applies each in turn, and after a wait asks the
 * user whether a swipe at the reader worked. Pages move from a tip screen, to a waiting screen
 * that reacts to an RF-field broadcast, to an optimizing screen, and end on a success or failure
 * screen; pageStep tracks which one is up. A main-thread Handler drives the sequence through
 * message codes. Applying a level, re-enabling card emulation, showing the confirm dialog and the
 * per-second countdown are all delayed messages that removePendingMessages can cancel. On success
 * the chosen value is stored in preferences and written into the card's pass data on a worker
 * thread. Page state survives recreation through onSaveInstanceState and restorePageByStep.
 */
package com.huawei.wallet.accesscard.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.api.OpenCardChannelCallback;
import com.huawei.wallet.accesscard.logic.task.CloseCardChannelRunnable;
import com.huawei.wallet.accesscard.logic.task.OpenCardChannelRunnable;
import com.huawei.wallet.accesscard.ui.entity.SwipeOptimizationBean;
import com.huawei.wallet.accesscard.ui.optimization.SwipeOptimizationAdapter;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.model.AcRadioFrequencyBean;
import com.huawei.wallet.model.AcRadioFrequencyListBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.route.AccessCardRouteService;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SwipeOptimizationActivity extends AccessCardNfcBaseActivity implements OpenCardChannelCallback {
    /**
     * Broadcast action the receiver listens for; it is only acted on while the waiting (no-swipe)
     * page is showing.
     */
    public static final String ACTION_RF_FIELD_ON_DETECTED = "com.android.nfc_extras.action.RF_FIELD_ON_DETECTED";

    public static final String LOG_TAG = "SwipeOptimizationActivity";

    /**
     * Bundle keys written by onSaveInstanceState and read back by restorePageByStep; both sides
     * must use the same key for each value.
     */
    public static final String KEY_LIST = "key_list";

    public static final String KEY_VALUE_NUMBER = "key_value_number";

    public static final String KEY_DIC_OPTIMIZATION = "key_dic_optimization";

    public static final String KEY_LAST_OPTIMIZATION_NFC = "key_last_optimization_nfc";

    public static final String KEY_PAGE_STEP = "key_page_step";

    public static final String KEY_COUNT_TIME = "key_count_time";

    public static final String KEY_OPTIMIZING = "key_optimizing";

    /**
     * Page steps held in pageStep and restored on recreation; restorePageByStep switches on these
     * five values.
     */
    public static final int PAGE_STEP_INIT = 0;

    public static final int PAGE_STEP_NO_SWIPE = 1;

    public static final int PAGE_STEP_OPTIMIZING = 2;

    public static final int PAGE_STEP_FAILED = 3;

    public static final int PAGE_STEP_SUCCESS = 4;

    /**
     * Handler message codes, 1 to 6. They share one Handler, so each value must differ from the
     * others; the PAGE_STEP values are a separate range and are never posted.
     */
    public static final int MESSAGE_UPDATE_PASS = 5;

    public static final int MESSAGE_RF_FIELD_DETECTED = 6;

    public static final int MESSAGE_START_OPTIMIZATION = 1;

    public static final int MESSAGE_SHOW_DIALOG = 2;

    public static final int MESSAGE_DIALOG_COUNTDOWN = 3;

    public static final int MESSAGE_ACTIVATE_NFC = 4;

    /**
     * Page containers. Which one is visible decides the page shown, and several callbacks treat a
     * visible swipeOptimizationLayout as "optimization is running".
     */
    public RelativeLayout tipLayout;

    public LinearLayout swipeOptimizationLayout;

    public LinearLayout noSwipeLayout;

    public RelativeLayout failLayout;

    public RelativeLayout successLayout;

    public RecyclerView optimizationList;

    /**
     * One entry per tuning level, in the order given by the intent string; currentIndex indexes
     * into it, and the whole list is saved in the instance state.
     */
    public ArrayList<SwipeOptimizationBean> optimizationBeans;

    public ImageView startImage;

    public ImageView endImage;

    public SwipeOptimizationAdapter adapter;

    // 当前优化的挡位索引
    public int currentIndex = -1;

    /**
     * Wallet card id from the intent extra "AID". It keys the card lookup, the preference key, the
     * RF config call and the reflective adapter calls.
     */
    public String aid;

    /**
     * First card part from AccessDetailUtil; getAcUid trims it at "|" before it is masked for the
     * RF config.
     */
    public String uid;

    /**
     * Non-null only while registered; unregisterNfcReceiver relies on this so it never unregisters
     * twice.
     */
    public SwipeReceiver swipeReceiver;

    /**
     * Set by initParams. onCreate finishes the activity when it is null, so later code reads it
     * without checks.
     */
    public TACardInfo cardInfo;

    // 每档优化开始后弹出确认框前的等待时间（毫秒）
    public int optimizationTimeout = 5000;

    /**
     * Raw tuning list from the intent, e.g. "a|b&c"; kept so restartSelf can hand the same string
     * to a new instance.
     */
    public String dicOptimizationData;

    public boolean lastOptimizationNfc = false;

    /**
     * 已尝试的挡位，用于刷新列表
     */
    public ArrayList<Integer> completedSteps = new ArrayList<Integer>();

    /**
     * Read from the intent, -1 when absent; only the value 4 makes routeBackIfNeeded open the card
     * page.
     */
    public int fromFlag;

    /**
     * 是否正在查询帮助页地址
     */
    public boolean isQueryingHelpUrl = false;

    /**
     * 是否是要从恢复出来的界面，继续优化
     */
    public boolean isResumedOptimizing = false;

    /**
     * 优化过程的dialog本体
     */
    public HwDialogInterface optimizationDialog;

    /**
     * Seconds left on the dialog's failure button. It is reset to 5 whenever a dialog is shown or
     * a level ends, and saved across recreation.
     */
    public int countdownSeconds = 5;

    public int pageStep = PAGE_STEP_INIT;

    /**
     * Null until onCreateOptionsMenu runs. Page methods check it and also record
     * isDetailMenuVisible, so a menu created later picks up the right state.
     */
    public MenuItem detailMenuItem;

    public boolean isDetailMenuVisible = true;

    /**
     * True from the moment a level is applied until the user answers, the countdown ends, NFC goes
     * off or the activity stops. While true it stops startSwipeOptimization from applying a level
     * twice; once false, dialog messages only close the dialog.
     */
    public boolean isOptimizing = false;

    /**
     * Set by onNfcEnabled and cleared by onNfcDisabled; a level is only applied, and a dialog only
     * kept open, while it is true.
     */
    public boolean isNfcOpened = false;

    /**
     * Built in createHandler before any page method can post to it.
     */
    public Handler handler = null;

    /**
     * Shared by the card-channel open and close tasks run in onNfcEnabled and onStop.
     */
    public CardActivationSwitch cardActivationSwitch;

    /**
     * dialog上的失败按钮：关闭弹窗并进入下一档优化
     */
    public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(LOG_TAG, "refreshDialogNegative setNegativeButton", false);
            if (null != optimizationDialog) {
                optimizationDialog.dismiss();
            }
            // The pending countdown tick is removed, so it cannot advance a further level after
            // this click has already done so.
            isOptimizing = false;
            optimizationDialog = null;
            countdownSeconds = 5;
            handler.removeMessages(MESSAGE_DIALOG_COUNTDOWN);
            advanceAndStart();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };


    /**
     * The no-argument Handler binds to the calling thread's looper. onCreate runs on the main
     * thread, so every message below, and the UI work it does, runs there in post order.
     */
    @SuppressLint("HandlerLeak")
    private void createHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Posted by onNfcEnabled when the optimizing page is visible, to reapply the
                    // current level.
                    case MESSAGE_START_OPTIMIZATION:
                        LogC.info(LOG_TAG, "[AccseeCard]SWIPE_OPTIMATION valueNumber"
                                + SwipeOptimizationActivity.this.currentIndex, false);
                        startSwipeOptimization();
                        break;
                    // Posted optimizationTimeout ms after a level is applied.
                    case MESSAGE_SHOW_DIALOG:
                        showDialogFromMessage();
                        break;
                    // Posted once a second while the dialog is up; each tick either relabels the
                    // failure button or moves to the next level.
                    case MESSAGE_DIALOG_COUNTDOWN:
                        onDialogCountdown();
                        break;
                    // Posted 500 ms after a level is applied: card emulation is switched off
                    // before the RF config change and turned back on here.
                    case MESSAGE_ACTIVATE_NFC:
                        LogC.info(LOG_TAG, "SWIPE_OPTIMATION_ACTIVE", false);
                        CardEmulationSwitch.enableAAndB(SwipeOptimizationActivity.this);
                        break;
                    // Posted by SwipeReceiver, so the page switch runs on this thread rather than
                    // inside the broadcast callback.
                    case MESSAGE_RF_FIELD_DETECTED:
                        showOptimizingPage();
                        break;
                    // Posted by the dialog's positive button after the success page is shown;
                    // currentIndex still points at the level the user confirmed.
                    case MESSAGE_UPDATE_PASS:
                        LogC.info(LOG_TAG, "UPDATE_PASS_SP", false);
                        SwipeOptimizationBean swipeOptimizationBean =
                            optimizationBeans.get(currentIndex);

                        // A null entry stops here, so nothing is saved or reported for that level.
                        if (swipeOptimizationBean == null) {
                            LogC.info(LOG_TAG, "SwipeOptimizationBean is null", false);
                            return;
                        }
                        // 优化值
                        String value = swipeOptimizationBean.getTuningValue();
                        String defaultRfValue = swipeOptimizationBean.getDefaultValue();
                        // The pass update runs on a worker thread, while the preference save below
                        // runs here at the same time.
                        submitUpdatePass(value, defaultRfValue);

                        // 保存优化值
                        if (TextUtils.isEmpty(defaultRfValue)) {
                            defaultRfValue = value;
                        } else {
                            defaultRfValue = value + "|" + defaultRfValue;
                        }
                        saveOptimizationRf(defaultRfValue);
                        // The success report carries the confirmed level's value and index,
                        // matching the process report sent when that level started.
                        AccessNfcHianalyticsUtil.reportSceneCode("ac_swipe_optimization",
                            String.valueOf(cardInfo.getCardType()), "9029",
                            buildAnalyticsInfo(value, currentIndex));
                        AccessNfcHianalyticsUtil.onReportForOptimizationRfAction(mContext, value, cardInfo.getCardId(),
                            currentIndex, "optimization success");
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 获取传入的参数
     *
     */
    private boolean initParams() {
        LogC.info(LOG_TAG, "[AccseeCard]initParams", false);
        SafeIntent intent = new SafeIntent(getIntent());
        aid = intent.getStringExtra("AID");
        fromFlag = intent.getIntExtra("fromFlag", -1);
        // Looks up the card by its wallet id. When none is found it returns false, so onCreate
        // finishes before any layout or handler exists.
        TACardInfo tacardInfo = WalletTaManager.getOrInitInstance(this).queryCardByWalletId(aid);
        this.cardInfo = tacardInfo;
        if (null == tacardInfo) {
            LogC.info(LOG_TAG, "currentTaCardInfo == null , " + "error and exit", false);
            return false;
        }
        // uid comes from the card's first part and feeds setAccessCardRfConf.
        uid = AccessDetailUtil.getFirstCardPart(cardInfo);
        return true;
    }

    /**
     * 注册射频场检测广播
     *
     */
    private void registerNfcReceiver() {
        // Registered by restorePageByStep for a fresh start, the tip page and the waiting page.
        // showOptimizingPage and resumeOptimizing unregister it, and onDestroy unregisters any
        // that remains.
        LogC.info(LOG_TAG, "[AccseeCard]registerNFCRecevier", false);
        swipeReceiver = new SwipeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RF_FIELD_ON_DETECTED);
        registerReceiver(swipeReceiver, filter);
    }

    /**
     * 更新pass
     */
    private void submitUpdatePass(final String value, final String defaultRfValue) {
        // Pass writes query the card store and pass data, so they run on the thread pool instead
        // of the main thread.
        ThreadPoolFactory.executeByType(10010,
            "SwipeOptimizationActivity", "updatePass", () -> runUpdatePass(value, defaultRfValue));
    }

    /**
     * 初始化数据
     *
     */
    private void initData() {
        LogC.info(LOG_TAG, "[AccseeCard]initData", false);

        cardActivationSwitch = new CardActivationSwitch(mContext);

        // 获取优化长串
        SafeIntent intent = new SafeIntent(getIntent());
        // A missing or empty string ends the activity. onCreate then finds optimizationBeans still
        // null and returns before initView.
        SwipeOptimizationActivity.this.dicOptimizationData =
            intent.getStringExtra("dicOptimizationData");
        LogC.info(LOG_TAG,
            "dicOptimizationData is " + SwipeOptimizationActivity.this.dicOptimizationData, false);
        if (TextUtils.isEmpty(dicOptimizationData)) {
            LogC.info(LOG_TAG, "[AccseeCard]initData finish", false);
            finish();
            return;
        }
        parseOptimizationData();
        LogC.info(LOG_TAG,
            "dicOptimization.length is " + SwipeOptimizationActivity.this.optimizationBeans.size(),
            false);
        // Asynchronous: until its reply arrives, levels use the default 5000 ms wait.
        queryOptimizationTime();

        // 通过反射设置NXP适配器的动态场强
        enableAutoAdjustRf();

        // Paired with onLeaveFenceSwitch in onDestroy.
        IntelligentSwitchCardUtil.onEnterFenceSwitch(mContext);
    }

    /**
     * 初始化视图
     *
     */
    @SuppressLint("StringFormatInvalid")
    private void initView() {
        LogC.info(LOG_TAG, "[AccseeCard]initView", false);
        setTitle(getString(R.string.ac_swipe_optimization_title));
        tipLayout = (RelativeLayout) findViewById(R.id.rl_optimization_tip);
        swipeOptimizationLayout = (LinearLayout) findViewById(R.id.ll_swipe_optimization);
        noSwipeLayout = (LinearLayout) findViewById(R.id.ll_no_swipe);
        failLayout = (RelativeLayout) findViewById(R.id.rl_fail);
        successLayout = (RelativeLayout) findViewById(R.id.rl_success);
        startImage = (ImageView) findViewById(R.id.iv_swipe_optimization_start);
        endImage = (ImageView) findViewById(R.id.iv_swipe_optimization_end);

        setWarmContentText((TextView) findViewById(R.id.warm_content_1),
            R.string.ac_swipe_optimization_warm_content_1, "1");
        setWarmContentText((TextView) findViewById(R.id.warm_content_2),
            R.string.ac_swipe_optimization_warm_content_2, "2");

        // 加载优化图片
        ImageView optimizationImageView = (ImageView) findViewById(R.id.iv_swipe_optimization);
        // The theme picks both the image URL and the fallback drawable shown if loading fails.
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.ac_image_optimization_darktheme);
            WalletImageRequest walletRequest = new WalletImageRequest(false,
                "SwipeOptimizationActivity_initView_iv_swipe_optimization_start", mContext,
                startImage).setUrl(AccessCardResConstant.getOptimizationSwipeingDarkUrl())
                .setRequestOptions(options);
            WalletImageLoader.loadImage(walletRequest);
        } else {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.ac_image_optimization);
            WalletImageRequest walletRequest = new WalletImageRequest(false,
                "SwipeOptimizationActivity_initView_iv_swipe_optimization_start", mContext,
                startImage).setUrl(AccessCardResConstant.getOptimizationSwipeingUrl())
                .setRequestOptions(options);
            WalletImageLoader.loadImage(walletRequest);
        }

        optimizationList = (RecyclerView) findViewById(R.id.rv_optimization);

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        optimizationList.setLayoutManager(layoutManager);

        // The adapter only receives the level count; the list of tried levels is pushed later
        // through setFailures in startSwipeOptimization.
        adapter = new SwipeOptimizationAdapter(this, optimizationBeans.size());

        // 设置adapter
        optimizationList.setAdapter(adapter);

        TextView failOneView = (TextView) findViewById(R.id.tv_failed_reason_one);
        failOneView.setText(getString(R.string.ac_swipe_optimization_advise_one, 1));

        TextView failTwoView = (TextView) findViewById(R.id.tv_failed_reason_two);
        failTwoView.setText(getString(R.string.ac_swipe_optimization_advise_two, 2));

        ImageView optimizationTipView = (ImageView) findViewById(R.id.iv_optimization_tip);

        // This options object is shared by the tip image and the end image, so both fall back to
        // the same theme drawable.
        RequestOptions options = new RequestOptions();
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            options.error(R.drawable.ac_image_optimization_darktheme);
        } else {
            options.error(R.drawable.ac_image_optimization);
        }
        WalletImageRequest walletRequest = new WalletImageRequest(false,
            "SwipeOptimizationActivity_initView_iv_optimization_tip", mContext, optimizationTipView)
            .setUrl(AccessCardResConstant.getOptimizationTipUrl());
        walletRequest.setRequestOptions(options);
        WalletImageLoader.loadImage(walletRequest);

        walletRequest = new WalletImageRequest(false,
            "SwipeOptimizationActivity_initView_iv_optimization_tip", mContext, endImage).setUrl(
            AccessCardResConstant.getSwipeOptimizationEndUrl());
        walletRequest.setRequestOptions(options);
        WalletImageLoader.loadImage(walletRequest);

        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            RequestOptions options1 = new RequestOptions();
            options1.error(R.drawable.ac_image_optimization_darktheme);
            walletRequest = new WalletImageRequest(false,
                "SwipeOptimizationActivity_initView_iv_swipe_optimization", mContext,
                optimizationImageView).setUrl(AccessCardResConstant.getOptimizationSwipeingDarkUrl());
            WalletImageLoader.loadImage(walletRequest);
        } else {
            RequestOptions options2 = new RequestOptions();
            options2.error(R.drawable.ac_image_optimization);
            walletRequest = new WalletImageRequest(false,
                "SwipeOptimizationActivity_initView_iv_swipe_optimization", mContext,
                optimizationImageView).setUrl(AccessCardResConstant.getOptimizationSwipeingUrl());
            WalletImageLoader.loadImage(walletRequest);
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) startImage.getLayoutParams();
        // In display mode 1 the three step images get a height of half the screen width, and the
        // tip image gets (width - 64) / 2; e.g. a 1080 px width gives 540 and 508. Other modes
        // leave sizing to ImgToTahitiUtil.
        if (UiUtil.getDisplayMode(mContext) == 1) {
            lp.height = ScreenUtil.getScreenWidth(this) / 2;
            startImage.setLayoutParams(lp);
            endImage.setLayoutParams(lp);
            optimizationImageView.setLayoutParams(lp);

            LinearLayout.LayoutParams tipLayoutParams =
                (LinearLayout.LayoutParams) optimizationTipView.getLayoutParams();
            tipLayoutParams.height =
                (ScreenUtil.getScreenWidth(this) - 64) / 2;
            optimizationTipView.setLayoutParams(tipLayoutParams);
        } else {
            ImgToTahitiUtil.showImageView(this, optimizationImageView);
            ImgToTahitiUtil.showImageView(this, startImage);
            ImgToTahitiUtil.showImageView(this, endImage);
            ImgToTahitiUtil.showImageView(this, optimizationTipView);
        }
        // Listeners are bound last, after every view they touch has been looked up.
        bindClickListeners();
    }

    /**
     * Only dismisses; unlike the dialog buttons, it leaves optimizationDialog set.
     */
    private void dismissOptimizationDialog() {
        if (optimizationDialog != null && optimizationDialog.isShowing()) {
            LogC.info(LOG_TAG, "showOptimizationDialog,dismiss it", false);
            optimizationDialog.dismiss();
        }
    }

    /**
     * Starts a fresh instance with the same tuning string and AID and finishes this one, so
     * indexes, lists and flags all start over. fromFlag is not passed, so the new instance reads
     * -1.
     */
    public final void restartSelf() {
        Intent intent = new Intent(SwipeOptimizationActivity.this, SwipeOptimizationActivity.class);
        intent.putExtra("dicOptimizationData", dicOptimizationData);
        intent.putExtra("AID", aid);
        startActivity(intent);
        finish();
    }

    /**
     * advanceStep bumps currentIndex and clears isOptimizing. startSwipeOptimization then either
     * applies the next level or, past the end, shows the failure page.
     */
    public final void advanceAndStart() {
        advanceStep();
        startSwipeOptimization();
    }

    @Override
    public void onNfcEnabled() {
        LogC.print(LOG_TAG, "[AccseeCard]checkAndOpenNFCEnvSuccess---");
        isNfcOpened = true;
        ThreadPoolFactory.executeByType(10010,
            "SwipeOptimizationActivity", "checkAndOpenNFCEnvSuccess",
            new OpenCardChannelRunnable(mContext, cardInfo, cardActivationSwitch, this,
                "[SwipeOptimization]" + LOG_TAG));
        if (swipeOptimizationLayout.getVisibility() == View.VISIBLE) {
            handler.removeMessages(MESSAGE_START_OPTIMIZATION);
            handler.sendEmptyMessage(MESSAGE_START_OPTIMIZATION);
        }
    }

    /**
     * dialog上取消按钮文字变化效果方法，定时窗口关闭
     *
     */
    public final void onDialogCountdown() {
        // Each tick checks NFC and isOptimizing first, so a tick arriving after NFC went off or
        // the level ended only closes the dialog. Trace: the dialog appears showing 5; ticks lower
        // the count to 4, 3, 2 and 1; the fifth tick, at 1, closes the dialog and moves on, about
        // five seconds after it appeared.
        LogC.info(LOG_TAG, "SWIPE_OPTIMATION_DIALOG_TIME: " + countdownSeconds, false);
        if (!isNfcOpened) {
            LogC.info(LOG_TAG, "not open NFC ,return and dismiss Dialog", false);

            dismissOptimizationDialog();
            return;
        }
        if (!isOptimizing) {
            LogC.info(LOG_TAG, "not optimizing ,return and dismiss Dialog", false);
            dismissOptimizationDialog();
            return;
        }
        if (countdownSeconds <= 1) {
            if (null != optimizationDialog) {
                optimizationDialog.dismiss();
            }
            // Resetting the count before advancing means the next level's dialog starts at 5
            // again.
            countdownSeconds = 5;
            isOptimizing = false;
            advanceAndStart();
            return;
        }
        countdownSeconds--;
        refreshDialogNegative();
    }

    public final void showDialogFromMessage() {
        LogC.info(LOG_TAG, "[AccseeCard]SWIPE_OPTIMATION_DIALOG: " + currentIndex, false);

        showOptimizationDialog();
    }

    public final void showOptimizingPage() {
        // Entered when the RF field is first detected on the waiting page. It stops listening for
        // further field broadcasts and starts level 0, since currentIndex goes from -1 to 0.
        pageStep = PAGE_STEP_OPTIMIZING;
        noSwipeLayout.setVisibility(View.GONE);
        swipeOptimizationLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        detailMenuItem.setVisible(false);
        // Both this line and advanceStep append the list's current size, so entries run 0, 1, 2 in
        // order; after this call and the first advance the list is [0, 1].
        completedSteps.add(completedSteps.size());
        unregisterNfcReceiver();

        // 进入下一档并开始优化
        advanceAndStart();
    }

    public final void bindClickListeners() {
        // The start button moves from the tip page to the waiting page; nothing is applied until
        // the field broadcast arrives.
        findViewById(R.id.btn_optimizatiom_start).setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                LogC.info(LOG_TAG, "btn_optimizatiom_start", false);
                showNoSwipePage();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                LogC.info(LOG_TAG, "btn_ok", false);
                // Reports the event code as given and closes the page.
                AccessNfcHianalyticsUtil.reportSceneCode("swiping_optimization_know", String.valueOf(cardInfo.getCardType()),
                    "9023", "");
                finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                LogC.info(LOG_TAG, "btn_complete", false);
                finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                LogC.info(LOG_TAG, "btn_retry", false);
                AccessNfcHianalyticsUtil.reportSceneCode("swiping_optimization_retry", String.valueOf(cardInfo.getCardType()),
                    "9024",
                    "");
                // Pending messages are removed before restarting, so no delayed start, dialog or
                // countdown from this instance fires while it finishes.
                removePendingMessages();
                restartSelf();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        // A method reference, so the network check and the default-pay step live in
        // onWriteCardClick.
        findViewById(R.id.btn_write_card).setOnClickListener(this::onWriteCardClick);
    }

    @Override
    public void onNfcDisabled() {
        // Clearing both flags makes any tick or dialog message still queued close the dialog
        // instead of advancing. Pending messages and the dialog are only dropped when the
        // optimizing page is visible; the open-NFC prompt is shown in every case.
        isNfcOpened = false;
        isOptimizing = false;
        if (swipeOptimizationLayout.getVisibility() == View.VISIBLE) {
            removePendingMessages();
            if (null != optimizationDialog) {
                optimizationDialog.dismiss();
            }
        }
        showOpenNfcDialog(false);
    }

    public final void restorePageByStep(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, "initPageByStep: start", false);

        // A null bundle means a first launch: the activity starts on the tip page with the
        // receiver listening.
        if (null == savedInstanceState) {
            registerNfcReceiver();
            return;
        }

        pageStep = savedInstanceState.getInt(KEY_PAGE_STEP, PAGE_STEP_INIT);
        ArrayList<Integer> temp = savedInstanceState.getIntegerArrayList(KEY_LIST);
        // An empty or missing saved list keeps the field's initial empty list.
        if (temp != null && !temp.isEmpty()) {
            completedSteps = temp;
        }
        int tempValueNumber = savedInstanceState.getInt(KEY_VALUE_NUMBER, -1);
        if (tempValueNumber != -1) {
            currentIndex = tempValueNumber;
        }
        try {
            Serializable stringList = savedInstanceState.getSerializable(KEY_DIC_OPTIMIZATION);
            // Without a non-empty saved level list the method returns here. pageStep, the tried
            // list and currentIndex are already restored by then, but no page is shown and no
            // receiver is registered.
            if (stringList != null && stringList instanceof ArrayList) {
                ArrayList<SwipeOptimizationBean> strings = (ArrayList) stringList;
                if (!ListUtils.isEmpty(strings)) {
                    optimizationBeans = strings;
                } else {
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e) {
            LogC.print(LOG_TAG, "initPageByStep error");
            return;
        }

        // The NFC flag, the countdown and isOptimizing are only restored when the level list was.
        lastOptimizationNfc =
            savedInstanceState.getBoolean(KEY_LAST_OPTIMIZATION_NFC, false);
        countdownSeconds = savedInstanceState.getInt(KEY_COUNT_TIME, 5);
        isOptimizing = savedInstanceState.getBoolean(KEY_OPTIMIZING, false);

        // Failed and success pages are redrawn without the receiver. The optimizing page goes
        // through resumeOptimizing; since isNfcOpened starts false in a new instance, the level
        // runs once onNfcEnabled reposts the start message.
        switch (pageStep) {
            case PAGE_STEP_NO_SWIPE:
                registerNfcReceiver();
                showNoSwipePage();
                break;
            case PAGE_STEP_OPTIMIZING:
                resumeOptimizing();
                break;
            case PAGE_STEP_INIT:
                registerNfcReceiver();
                break;
            case PAGE_STEP_FAILED:
                showFailedPage();
                break;
            case PAGE_STEP_SUCCESS:
                showSuccessPage();
                break;
            default:
                break;
        }

        LogC.info(LOG_TAG, "initPageByStep: end", false);
    }

    @HAInstrumented
    public final void onWriteCardClick(View v) {
        // Without a network the click only shows a toast. Otherwise checkNfcSetDefaultPay is
        // called with the arguments as given, and the page closes.
        if (!Util.isNetworkAvailable(mContext)) {
            LogC.info(LOG_TAG, "no network ", false);
            Toast.makeText(mContext, R.string.no_network, Toast.LENGTH_LONG).show();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogC.info(LOG_TAG, "btn_write_card", false);
        AccessCardUtils.checkNfcSetDefaultPay(SwipeOptimizationActivity.this, aid, 96, false);
        finish();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Delegates to updatePass; this is the body the pool runs.
     */
    public final void runUpdatePass(final String value, final String defaultRfValue) {
        updatePass(value, defaultRfValue);
    }

    public final void refreshDialogNegative() {
        LogC.info(LOG_TAG, "refreshDialogNegative start", false);
        // Relabels the failure button with the plural string for countdownSeconds and schedules
        // the next tick one second later. It ends the chain by closing the dialog when NFC is off
        // or the level has ended.
        if (null == optimizationDialog) {
            LogC.print(LOG_TAG, "refreshDialogNegative alertDialog is null");
            return;
        }
        if (!isNfcOpened) {
            LogC.info(LOG_TAG, "not open nfc ,return and dismiss Dialog", false);
            dismissOptimizationDialog();
            return;
        }
        if (!isOptimizing) {
            LogC.info(LOG_TAG, "not optimizing ,return and dismiss Dialog", false);
            dismissOptimizationDialog();
            return;
        }
        optimizationDialog.setNegativeButton(
            getResources().getQuantityString(
                R.plurals.ac_swipe_optimization_dialog_failure, countdownSeconds,
                countdownSeconds), negativeButtonListener);

        LogC.info(LOG_TAG, "refreshDialogNegative SWIPE_OPTIMATION_DIALOG_TIME", false);
        handler.sendEmptyMessageDelayed(MESSAGE_DIALOG_COUNTDOWN, 1000);
    }

    /**
     * Cancels the four delayed messages that drive a level. MESSAGE_UPDATE_PASS and
     * MESSAGE_RF_FIELD_DETECTED are left alone, so callers that need those gone remove them
     * themselves.
     */
    public final void removePendingMessages() {
        handler.removeMessages(MESSAGE_ACTIVATE_NFC);
        handler.removeMessages(MESSAGE_SHOW_DIALOG);
        handler.removeMessages(MESSAGE_START_OPTIMIZATION);
        handler.removeMessages(MESSAGE_DIALOG_COUNTDOWN);
    }

    /**
     * An empty uid or an empty config leaves the current RF setting untouched. Only when both are
     * present is the config sent, together with the package name, the masked uid and the aid.
     */
    public final void setAccessCardRfConf(String rfConfig) {
        LogC.info(LOG_TAG, "setAccessCardRFConf begin", false);
        if (TextUtils.isEmpty(uid)) {
            LogC.info(LOG_TAG,
                "mUid is empty," + "Set AccessCard default RFConf accord defaultRFConfPath file",
                false);
            return;
        }
        // The uid is cut at "|" first and then masked, so only the masked part before "|" is
        // passed on.
        String ACUid = getAcUid(uid);
        String mHashUid = WalletCommonCheckAuthManager.maskMiddleChars(ACUid);
        if (TextUtils.isEmpty(rfConfig)) {
            LogC.info(LOG_TAG, "Query AC RF is empty,"
                    + "Set AccessCard default RFConf accord defaultRFConfPath file",
                false);
            return;
        }

        RFConfChangeManager.getInstance(SwipeOptimizationActivity.this)
            .setRfConfig(rfConfig,
                SwipeOptimizationActivity.this.getPackageName(), mHashUid, aid);

    }

    @Override
    public void onNfcOpenedByUser() {
        // Delegates to the base class's success path.
        onOpenNfcSuccess();
    }

    @Override
    public void onOpenCardChannelResult(boolean openChannelCode) {
        // The channel result is only logged; the flow does not wait for it.
        LogC.info(LOG_TAG, "openChannelCode is " + openChannelCode, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogC.info(LOG_TAG, "[AccseeCard]SwipeOptimizationActivity onCreate", false);

        // The portrait lock and keep-screen-on hold the page steady and awake through the
        // multi-second waits while the phone is at a reader.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Order matters here. The card lookup must succeed before the layout is set, the Handler
        // must exist before any page method posts, and initView needs the parsed level list.
        if (!initParams()) {
            LogC.info(LOG_TAG, "[AccseeCard]onCreate: finish---", false);
            finish();
            return;
        }
        setContentView(R.layout.activity_ac_swipe_optimization);

        createHandler();

        initData();
        // Null here means initData found no tuning string and has already called finish.
        if (optimizationBeans == null) {
            return;
        }

        initView();

        restorePageByStep(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (SystemUtil.isNewMenuStyle()) {
            getMenuInflater().inflate(R.menu.access_detail_new, menu);
        } else {
            getMenuInflater().inflate(R.menu.access_detail, menu);
        }
        // The detail item's visibility comes from the flag, because page changes can happen before
        // the menu exists.
        menu.findItem(R.id.access_card_delete).setVisible(false);
        detailMenuItem = menu.findItem(R.id.menu_detail);
        detailMenuItem.setVisible(isDetailMenuVisible);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        IntelligentSwitchCardUtil.onLeaveFenceSwitch(mContext);
        super.onDestroy();
        LogC.info(LOG_TAG, "onDestroy()", false);
        // unregisterNfcReceiver does nothing if the receiver was already removed when leaving the
        // waiting page.
        unregisterNfcReceiver();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        // Quitting while the optimizing page is visible is reported with index 1, as given;
        // routeBackIfNeeded may then open the card page.
        if (swipeOptimizationLayout.getVisibility() == View.VISIBLE) {
            AccessNfcHianalyticsUtil.onReportForOptimizationRfAction(mContext, " ", cardInfo.getCardId(), 1,
                "optimization loading user actively quit ");
        }
        routeBackIfNeeded();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same quit report for the back key; routeBackIfNeeded below is called for every key code,
        // not only back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (swipeOptimizationLayout.getVisibility() == View.VISIBLE) {
                AccessNfcHianalyticsUtil.onReportForOptimizationRfAction(mContext, " ", cardInfo.getCardId(), 1,
                    "optimization loading user actively quit ");
            }
        }
        routeBackIfNeeded();
        return super.onKeyDown(keyCode, event);
    }

    @HAInstrumented
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int itemId = item.getItemId();
        // Only the help item is handled here; every item still goes on to super.
        if (itemId == R.id.access_card_help) {
            LogC.info(LOG_TAG, "[AccseeCard]onMenuItemSelected", false);
            openHelpPage();
        }
        boolean isOnMenuItemSelected = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return isOnMenuItemSelected;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onResume() {
        LogC.info(LOG_TAG, "[AccseeCard]SwipeOptimizationActivity onResume", false);
        super.onResume();

        // NFC state is rechecked on every resume, because onStop cleared isOptimizing and removed
        // all level messages.
        checkNfcAndEnable();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogC.info(LOG_TAG, "onSaveInstanceState: start", false);
        super.onSaveInstanceState(outState);
        // Every value restorePageByStep reads is written here under the same key;
        // optimizationBeans goes in as a Serializable list.
        outState.putInt(KEY_PAGE_STEP, pageStep);
        outState.putIntegerArrayList(KEY_LIST, completedSteps);
        outState.putInt(KEY_VALUE_NUMBER, currentIndex);
        outState.putSerializable(KEY_DIC_OPTIMIZATION, optimizationBeans);
        outState.putBoolean(KEY_LAST_OPTIMIZATION_NFC, lastOptimizationNfc);
        outState.putInt(KEY_COUNT_TIME, countdownSeconds);
        outState.putBoolean(KEY_OPTIMIZING, isOptimizing);
        LogC.info(LOG_TAG, "onSaveInstanceState: end", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.print(LOG_TAG, "[SwipeOptimizationActivity]onStop()");
        // Closes the card channel on the pool, sends a dump report, and drops all level messages
        // and the optimizing flag. A level left mid-wait is therefore reapplied from its start on
        // return rather than resuming its timers.
        ThreadPoolFactory.executeByType(10010,
            "SwipeOptimizationActivity", "onStop",
            new CloseCardChannelRunnable(mContext, cardActivationSwitch,
                "[SwipeOptimization]" + LOG_TAG));
        CHRHianalyticsUtil.startDumpInfoReport(SwipeOptimizationActivity.this,
            4,
            cardInfo.getIssuerId(), aid);
        // 移除待处理的消息
        removePendingMessages();
        isOptimizing = false;
    }

    public final void updatePass(String value, String defaultRfValue) {
        LogC.info(LOG_TAG, " updatePass deviceRadioFrequency is " + value, false);
        // Runs on a worker thread. It reads the pass field "radioFrequency" as a JSON list of
        // per-device entries, adds or updates the entry for this device, and writes the JSON back
        // into the pass.
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this);
        TACardInfo taCardInfo = walletTaManager.queryCardByWalletId(aid);
        PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(taCardInfo.getIssuerId(),
            taCardInfo.getPassTypeId());
        if (null == passDataInfo) {
            LogC.info(LOG_TAG, " addPassInfo passDataInfo is null", false);
            return;
        }
        String data = WhiteCardUtils.getPassFieldValue(passDataInfo, "radioFrequency");
        AcRadioFrequencyListBean arcBean;
        // An empty or unparsable field starts from a new, empty list bean.
        if (!TextUtils.isEmpty(data)) {
            LogC.info(LOG_TAG, " updatePass data is not null", false);
            try {
                arcBean = new Gson().fromJson(data, AcRadioFrequencyListBean.class);
            } catch (JsonSyntaxException e) {
                LogC.warn(LOG_TAG, " updatePass data JsonSyntaxException", false);
                arcBean = new AcRadioFrequencyListBean();
            }
        } else {
            LogC.info(LOG_TAG, " updatePass data is null", false);
            arcBean = new AcRadioFrequencyListBean();
        }
        // The device key is the UDID, falling back to the CPLC from the secure element; with
        // neither, nothing is written.
        String phoneDeviceId =  PhoneDeviceUtil.getUdidValue(this);
        if (TextUtils.isEmpty(phoneDeviceId)) {
            LogC.info(LOG_TAG, "DeviceId is null", false);
            phoneDeviceId = ESEInfoManager.getInstance(mContext).queryCplc();
        }
        if (TextUtils.isEmpty(phoneDeviceId)) {
            LogC.info(LOG_TAG, "DeviceId and cplc is null", false);
            return;
        }
        List<AcRadioFrequencyBean> acRadioFrequencyBeans = arcBean.getAcRadioFrequencyBeanList();
        LogC.info(LOG_TAG, " updatePass acRadioFrequencyBeanList is " + acRadioFrequencyBeans.size(),
            false);

        // A new entry is appended when there is no data, when the device id appears nowhere in the
        // raw JSON, or when the list is empty.
        if (TextUtils.isEmpty(data) || !data.contains(phoneDeviceId) || acRadioFrequencyBeans.size()
            <= 0) {
            LogC.info(LOG_TAG, "first add acRadioFrequency pass", false);
            AcRadioFrequencyBean acRadioFrequencyBean = new AcRadioFrequencyBean();
            acRadioFrequencyBean.setPhoneUdid(phoneDeviceId);
            acRadioFrequencyBean.setDeviceRadioFrequency(value);
            acRadioFrequencyBean.setDeviceDefaultFrequency(defaultRfValue);
            acRadioFrequencyBeans.add(acRadioFrequencyBean);
            arcBean.setAcRadioFrequencyBeanList(acRadioFrequencyBeans);
        } else {
            // Otherwise the first entry whose udid equals the id gets the new tuning value. Its
            // default is only filled in if it had none, so the first recorded default survives
            // later tunings.
            for (int index = 0; index < acRadioFrequencyBeans.size(); index++) {
                AcRadioFrequencyBean bean = acRadioFrequencyBeans.get(index);
                LogC.info(LOG_TAG, bean.getDeviceRadioFrequency(), false);
                if (phoneDeviceId.equals(acRadioFrequencyBeans.get(index).getPhoneUdid())) {
                    LogC.info(LOG_TAG, " updatePass PhoneDeviceID deviceRadioFrequency is " + value,
                        false);
                    if (TextUtils.isEmpty(bean.getDeviceDefaultFrequency())) {
                        bean.setDeviceDefaultFrequency(defaultRfValue);
                    }
                    bean.setDeviceRadioFrequency(value);
                    break;
                }
            }
        }
        // The whole list is re-serialized and replaces the field before the pass is saved.
        String newData = new Gson().toJson(arcBean);
        WhiteCardUtils.putPassDataField(passDataInfo,
            new PassDataFieldInfo("radioFrequency", "射频参数", newData));
        // Cards of type "super_accesscard" are written through updatePassData; all
        // others go through ClaimWhiteCardOperator.
        if (TextUtils.equals("super_accesscard", taCardInfo.getIssuerId())) {
            boolean isUpdated = AccessCardUtils.updatePassData(passDataInfo, false);
            LogC.print(LOG_TAG, " upSuperAccessCard updated: " + isUpdated);
        } else {
            new ClaimWhiteCardOperator(this, null).updatePassData(passDataInfo);
            LogC.print(LOG_TAG, " upDataPass passIdOfNewPass");
        }
    }

    /**
     * Only when fromFlag is 4 and the card is known does this open the card page and close this
     * one; otherwise it returns and the caller's own back handling goes on.
     */
    public final void routeBackIfNeeded() {
        if (4 != fromFlag) {
            return;
        }
        if (null == cardInfo) {
            return;
        }
        com.huawei.wallet.route.AccessCardRouteApi routeServiceApi = AccessCardRouteService
            .createAccessCardRouteApi(SwipeOptimizationActivity.this);
        routeServiceApi.openCardPage(this, cardInfo.getIssuerId(),
            cardInfo.getPassTypeId());
        finish();
    }

    /**
     * 切换到下一档
     *
     */
    public final void advanceStep() {
        // currentIndex starts at -1, so the first call selects level 0; the tried list grows by
        // one entry each call.
        currentIndex++;
        isOptimizing = Boolean.valueOf(false);
        completedSteps.add(completedSteps.size());
    }

    public final void parseOptimizationData() {
        // Splits on "&" into levels, and each level on "|" into tuning value and default; e.g.
        // "a|b&c" gives tuning a with default b, then tuning c with no default. A level like "a|"
        // yields only tuning a, because split drops trailing empty strings.
        String[] strAttrs = dicOptimizationData.split("&");
        int size = strAttrs.length;
        optimizationBeans = new ArrayList<SwipeOptimizationBean>();
        for (int i = 0; i < size; i++) {
            String strTmp = strAttrs[i];
            SwipeOptimizationBean swipeOptimizationBean = new SwipeOptimizationBean();
            if (strTmp.contains("|")) {
                // The pipe is escaped because split takes a regular expression; an unescaped "|"
                // would split between every character.
                String[] strValues = strTmp.split("\\|");
                swipeOptimizationBean.setTuningValue(strValues[0]);
                if (strValues.length > 1) {
                    swipeOptimizationBean.setDefaultValue(strValues[1]);
                }
            } else {
                swipeOptimizationBean.setTuningValue(strTmp);
            }
            optimizationBeans.add(swipeOptimizationBean);
        }
    }

    /**
     * 通过反射调用NXP适配器的setAutoAdjustRf，依次传入1和0
     *
     */
    public final boolean enableAutoAdjustRf() {
        // Loads the adapter class by name and gets its instance through a static lookup method
        // that takes the NfcAdapter. It then calls setAutoAdjustRf(aid, 1) followed by
        // setAutoAdjustRf(aid, 0). A missing class or method, or any failure, is logged and
        // returns false, so devices without that class skip this step. It is called from initData
        // and before each level.
        LogC.info(LOG_TAG, "setAutoAdjustRf start", false);
        try {
            NfcAdapter adapter = CardEmulationSwitch.getNfcAdapter(this);
            if (adapter == null) {
                LogC.info(LOG_TAG, "setAutoAdjustRf adapter is null", false);
                return false;
            }
            Class<?> clzzNxpNfcAdapter = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Method getNxpNfcAdapter =
                clzzNxpNfcAdapter.getDeclaredMethod("getNxpNfcAdapter", NfcAdapter.class);
            // The target is null because the lookup method is static.
            Object nxpNfcAdapter = getNxpNfcAdapter.invoke(null, adapter);
            Method method = clzzNxpNfcAdapter.getMethod("setAutoAdjustRf", String.class, int.class);
            LogC.info(LOG_TAG, "setAutoAdjustRf start setAutoAdjustRfMethod one", false);
            method.invoke(nxpNfcAdapter, aid, 1);
            LogC.info(LOG_TAG, "setAutoAdjustRf start setAutoAdjustRfMethod two", false);
            method.invoke(nxpNfcAdapter, aid, 0);
            // Reached only after both calls returned.
            return true;
        } catch (NoSuchMethodException e) {
            LogC.info(LOG_TAG, "setAutoAdjustRf" + " NoSuchMethodException", false);
        } catch (ClassNotFoundException e) {
            LogC.info(LOG_TAG, "setAutoAdjustRf" + " ClassNotFoundException", false);
        } catch (IllegalArgumentException e) {
            LogC.info(LOG_TAG, "setAutoAdjustRf" + " IllegalArgumentException", false);
        } catch (IllegalAccessException e) {
            LogC.info(LOG_TAG, "setAutoAdjustRf" + " IllegalAccessException", false);
        } catch (InvocationTargetException e) {
            LogC.info(LOG_TAG, "setAutoAdjustRf" + " InvocationTargetException", false);
        } catch (RuntimeException e) {
            LogC.info(LOG_TAG, "setAutoAdjustRf" + " RuntimeException", false);
        } catch (Exception e) {
            LogC.info(LOG_TAG, "setAutoAdjustRf" + " Exception", false);
        }
        return false;
    }

    /**
     * 保存优化后的射频值
     *
     * @param value 优化值，存在默认值时以"|"拼接
     */
    public final void saveOptimizationRf(String value) {
        // 生成存储key
        String encrptKey = SHA_256.digest(
            ("optimization" + this.aid).toUpperCase(Locale.ENGLISH), null);
        // The key is the SHA-256 digest of "optimization" + aid uppercased with Locale.ENGLISH, so
        // it does not vary with the device locale and one aid always maps to one entry; a later
        // success overwrites the earlier value.
        PaySettingPreferences.getInstance(this).putString(encrptKey, value);
        LogC.print(LOG_TAG, "setOptimizationRfSp");
    }

    public final String buildAnalyticsInfo(String rfValue, int packageSequence) {
        // Example: rfValue "x" and sequence 2 give " rfValue:x packageSequence:2", leading space
        // included.
        StringBuilder sb = new StringBuilder();
        sb.append(" ").append("rfValue:").append(rfValue).append(" ").append("packageSequence:")
            .append(packageSequence);
        return sb.toString();
    }

    public final String getAcUid(String uid) {
        LogC.info(LOG_TAG, "getACUid begin", false);
        // Keeps the part before the first "|"; e.g. "x|y" gives "x", "|y" gives "", and "|" alone
        // splits to an empty array and gives null. Input without "|" comes back unchanged.
        String ACUid = uid;
        if (ACUid.contains("|")) {
            String[] strValues = ACUid.split("\\|");
            if (strValues.length > 0) {
                ACUid = strValues[0];
            } else {
                ACUid = null;
            }
        }
        return ACUid;
    }

    /**
     * 设置提示文本
     */
    public final void setWarmContentText(TextView warnTextView, int id, String arg) {
        // Formats the string resource with arg as its format argument.
        String content = getResources().getString(id, arg);
        warnTextView.setText(content);
    }

    public final void showOptimizationDialog() {
        LogC.info(LOG_TAG, "showOptimizationDialog start", false);
        // Shows the dialog only while NFC is on and a level is running; otherwise it just closes
        // any open dialog. A previous dialog is closed before a new one replaces the field, and
        // the first countdown tick is scheduled one second after showing.
        if (!isNfcOpened) {
            LogC.info(LOG_TAG, "not open nfc ,return and dismiss Dialog", false);

            dismissOptimizationDialog();
            return;
        }
        if (!isOptimizing) {
            LogC.info(LOG_TAG, "not optimizing ,return and dismiss Dialog", false);

            dismissOptimizationDialog();
            return;
        }
        countdownSeconds = 5;
        dismissOptimizationDialog();

        optimizationDialog = WidgetBuilder.createDialog(this);
        // The dialog cannot be cancelled or closed by touching outside it, so the flow only
        // continues through one of the two buttons or the countdown.
        optimizationDialog.setCancelable(false);
        optimizationDialog.setMessage(
            mContext.getString(R.string.ac_swipe_optimization_dialog_content));
        optimizationDialog.setPositiveButton(R.string.ac_swipe_optimization_dialog_true,
            new DialogInterface.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogC.info(LOG_TAG, "showOptimizationDialog setPositiveButton", false);
                    if (null != optimizationDialog) {
                        optimizationDialog.dismiss();
                    }
                    optimizationDialog = null;

                    // The success page is shown first. The level messages are then cancelled so no
                    // countdown or next level follows, and a single MESSAGE_UPDATE_PASS is queued
                    // to save currentIndex's value.
                    showSuccessPage();

                    removePendingMessages();
                    handler.removeMessages(MESSAGE_UPDATE_PASS);
                    handler.sendEmptyMessage(MESSAGE_UPDATE_PASS);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            }).setNegativeButton(
            getResources().getQuantityString(
                R.plurals.ac_swipe_optimization_dialog_failure, countdownSeconds,
                countdownSeconds), negativeButtonListener);
        optimizationDialog.setCanceledOnTouchOutside(false);
        optimizationDialog.show();

        handler.removeMessages(MESSAGE_DIALOG_COUNTDOWN);
        handler.sendEmptyMessageDelayed(MESSAGE_DIALOG_COUNTDOWN, 1000);
    }

    public final void startSwipeOptimization() {
        // Applies the level at currentIndex. Past the end of the list it shows the failure page
        // and restores the last level's default. Otherwise it needs NFC on and no level running;
        // it then switches card emulation off, applies the RF config, and queues re-enabling after
        // 500 ms and the confirm dialog after optimizationTimeout.
        int size = this.optimizationBeans.size();
        // 判断是否超出优化长度，未超出，正常优化，超出，优化完成
        if (currentIndex >= size) {
            isOptimizing = Boolean.valueOf(false);
            // 优化失败，恢复最后一档的默认射频值
            showFailedPage();
            // E.g. with 3 levels, indexes 0 to 2 have been tried when currentIndex reaches 3, so
            // lastIndex is 2 and level 2's default is restored.
            int lastIndex = size - 1;
            String lastRfValue = "";
            String defaultRfVlue = "";
            SwipeOptimizationBean swipeOptimizationBean = optimizationBeans.get(lastIndex);
            if (null != swipeOptimizationBean) {
                lastRfValue = swipeOptimizationBean.getTuningValue();
                defaultRfVlue = swipeOptimizationBean.getDefaultValue();

                setAccessCardRfConf(defaultRfVlue);
            }
            // Failure is reported with the last level's value and index.
            AccessNfcHianalyticsUtil.reportSceneCode("ac_swipe_optimization",
                String.valueOf(cardInfo.getCardType()), "9028",
                buildAnalyticsInfo(lastRfValue, lastIndex));
            AccessNfcHianalyticsUtil.onReportForOptimizationRfAction(mContext, lastRfValue, cardInfo.getCardId(),
                lastIndex, "optimization fail");

            return;
        }

        // 刷新界面
        adapter.setFailures(completedSteps);

        // The list is refreshed even when NFC is off, so tried levels show before the level itself
        // can run.
        if (!isNfcOpened) {
            return;
        }

        // 正在优化时不重复开始
        if (isOptimizing) {
            return;
        }

        // Set before the slower steps, so a repeated start message arriving during this level is
        // ignored.
        isOptimizing = true;

        enableAutoAdjustRf();
        // Card emulation stays off while the config changes; MESSAGE_ACTIVATE_NFC turns A and B
        // back on 500 ms later.
        CardEmulationSwitch.disable(this);

        SwipeOptimizationBean swipeOptimizationBean =
                optimizationBeans.get(currentIndex);
        if (swipeOptimizationBean == null) {
            LogC.info(LOG_TAG, "startSwipeOptimization swipeOptimizationBean is null ", false);
            return;
        }
        // 取出待优化的值
        String value = swipeOptimizationBean.getTuningValue();

        // E.g. at currentIndex 2, level 1's default is applied first and then level 2's tuning
        // value, so each level starts from the previous level's default rather than its tuning.
        if (currentIndex > 0) {
            swipeOptimizationBean = this.optimizationBeans.get(currentIndex - 1);

            setAccessCardRfConf(swipeOptimizationBean.getDefaultValue()); // 先设置上一档的默认射频值
        }
        setAccessCardRfConf(value);

        LogC.info(LOG_TAG, "startSwipeOptimization  start:" + value, false);

        // Each delayed message is removed before it is sent, so at most one of each is pending per
        // level.
        handler.removeMessages(MESSAGE_ACTIVATE_NFC);
        handler.sendEmptyMessageDelayed(MESSAGE_ACTIVATE_NFC, 500);

        handler.removeMessages(MESSAGE_SHOW_DIALOG);
        handler.sendEmptyMessageDelayed(MESSAGE_SHOW_DIALOG, optimizationTimeout);

        // The process report carries the value and index of the level just applied.
        AccessNfcHianalyticsUtil.reportSceneCode("ac_swipe_optimization",
            String.valueOf(cardInfo.getCardType()), "9027",
            buildAnalyticsInfo(value, currentIndex));
        AccessNfcHianalyticsUtil.onReportForOptimizationRfAction(mContext, value, cardInfo.getCardId(),
            currentIndex, "optimization process");
    }

    public final void showFailedPage() {
        // Both end pages hide the other containers and bring the detail menu back; the flag covers
        // a menu created afterwards.
        pageStep = PAGE_STEP_FAILED;
        noSwipeLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        swipeOptimizationLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        if (null != detailMenuItem) {
            detailMenuItem.setVisible(true);
        }
        isDetailMenuVisible = true;
    }

    public final void showNoSwipePage() {
        // Only the tip is hidden here; the receiver registered earlier reacts to the next RF
        // field.
        pageStep = PAGE_STEP_NO_SWIPE;
        tipLayout.setVisibility(View.GONE);
        noSwipeLayout.setVisibility(View.VISIBLE);
    }

    public final void showSuccessPage() {
        pageStep = PAGE_STEP_SUCCESS;
        noSwipeLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        swipeOptimizationLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        if (null != detailMenuItem) {
            detailMenuItem.setVisible(true);
        }
        isDetailMenuVisible = true;
    }

    public final void resumeOptimizing() {
        // Used after recreation on the optimizing page. Like showOptimizingPage, it shows the
        // optimizing layout and stops the receiver, but it reapplies currentIndex without
        // advancing.
        isResumedOptimizing = true;
        pageStep = PAGE_STEP_OPTIMIZING;
        tipLayout.setVisibility(View.GONE);
        noSwipeLayout.setVisibility(View.GONE);
        swipeOptimizationLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        if (null != detailMenuItem) {
            detailMenuItem.setVisible(false);
        }
        isDetailMenuVisible = false;
        unregisterNfcReceiver();

        startSwipeOptimization();
    }

    public final void openHelpPage() {
        // The flag blocks repeated taps while the address is being queried. The callback clears it
        // whether or not a URL came back, and an empty URL opens nothing.
        if (isQueryingHelpUrl) {
            LogC.info(LOG_TAG, "toWebActivity", false);
            return;
        }

        LogC.info(LOG_TAG, "DIC_ITEM_OPTIMIZATION_HELP_URL,enter", false);
        isQueryingHelpUrl = true;
        CfgUrlManager cfgUrlManager = CfgUrlManager.getInstance(SwipeOptimizationActivity.this);
        cfgUrlManager.queryDicItem("accesscard.url.optimization.help",
            new QueryCfgUrlDicCallback() {

                @Override
                public void onQueryCfgUrlDicsFinish(String finalUrl) {
                    if (!TextUtils.isEmpty(finalUrl)) {
                        AccesscardManager.checkUrlThenJumpToWebActivity(SwipeOptimizationActivity.this,
                            getString(R.string.ac_swipe_optimization_help), finalUrl,
                            false, "acUrlWhiteList", "help",
                            null);
                    }
                    isQueryingHelpUrl = false;
                }
            });
    }

    public final void unregisterNfcReceiver() {
        // Can be called more than once: the field is cleared after the first unregister, so later
        // calls do nothing.
        if (swipeReceiver != null) {
            LogC.info(LOG_TAG, "[AccseeCard]unregisterReceiver", false);
            unregisterReceiver(swipeReceiver);
            swipeReceiver = null;
        }
    }

    public final void queryOptimizationTime() {
        // Fetches the per-level wait from item "optimization_time" of dictionary "AcOptimization".
        // A non-empty numeric reply replaces optimizationTimeout (e.g. "3000" gives a 3 s wait); a
        // non-numeric reply or a failure keeps the current value.
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("AcOptimization");
        request.setItemName("optimization_time");
        PortDicsManager.getInstance(mContext).asyncQueryDics(request,
            new QueryDicsResponseCallback() {

                @Override
                public void onSuccess(Object object, int requestId) {
                    LogC.info(LOG_TAG, "[WhiteCard]AccesscardManager "
                        + "getSwipeOptimizationTime asyncQueryDics onSuccess", false);
                    if (!TextUtils.isEmpty((String) object)) {
                        try {
                            optimizationTimeout = Integer.parseInt((String) object);
                        } catch (NumberFormatException e) {
                            LogC.print(LOG_TAG, "[WhiteCard]AccesscardManager "
                                + "getSwipeOptimizationTime " + "asyncQueryDics"
                                + " NumberFormatException");
                        }
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    LogC.print(LOG_TAG, "[WhiteCard]AccesscardManager "
                        + "getSwipeOptimizationTime asyncQueryDics onFail");
                }
            });
    }

    /**
     * Reacts only to the RF-field action, and only while the waiting page is visible. Removing the
     * pending message first collapses repeated broadcasts into a single page switch.
     */
    public class SwipeReceiver extends BroadcastReceiver {
        /**
         * The constructor is private, so only this activity creates the receiver.
         */
        private SwipeReceiver() {
        }

        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(
                this, context, intent);
            String action = intent.getAction();
            if (ACTION_RF_FIELD_ON_DETECTED.equals(action)) {
                LogC.info(LOG_TAG, "SwipeReceiver onReceive", false);
                if (noSwipeLayout.getVisibility() == View.VISIBLE) {
                    handler.removeMessages(MESSAGE_RF_FIELD_DETECTED);
                    handler.sendEmptyMessage(MESSAGE_RF_FIELD_DETECTED);
                }
            }
        }
    }
}
