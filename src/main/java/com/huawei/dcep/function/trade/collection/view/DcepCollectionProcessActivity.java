/*
 * Runs one offline collection screen: on create it reads the amount from the intent, shows the
 * start animation and asks the collection presenter to begin. It then reacts to the presenter's
 * callbacks by switching the tip and GIF once progress reaches 65, or by showing the success
 * layout, a failure dialog or a limit screen. The back button, the dialog button, the know button
 * and both limit screens close it through finishAct, which marks the screen as finishing and
 * finishes it 500 ms later on the shared scheduled pool. NFC, network and screen receivers are
 * registered in initRegister and released in onDestroy. The NFC reader runs between onResume and
 * onPause.
 */
package com.huawei.dcep.function.trade.collection.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.presenter.net.DcepNetReceiverCallBackInter;
import com.huawei.dcep.base.presenter.net.DcepNetRegisterReceiverInter;
import com.huawei.dcep.base.presenter.net.DcepNetRegisterReceiverPresenter;
import com.huawei.dcep.base.presenter.nfc.DcepNfcReceiverCallBackInter;
import com.huawei.dcep.base.presenter.nfc.DcepNfcRegisterReceiverInter;
import com.huawei.dcep.base.presenter.nfc.DcepNfcRegisterReceiverPresenter;
import com.huawei.dcep.base.presenter.nfcread.NFCReaderHelper;
import com.huawei.dcep.base.presenter.srceen.ScreenListener;
import com.huawei.dcep.base.presenter.srceen.ScreenStateListener;
import com.huawei.dcep.base.util.nfc.DcepOpenNFCDialogUtil;
import com.huawei.dcep.base.util.sync.DcepSyncViewRemindUtils;
import com.huawei.dcep.base.util.ui.DcepPicCloudRes;
import com.huawei.dcep.base.util.ui.ErrorCodeUtils;
import com.huawei.dcep.base.util.ui.GlideUtils;
import com.huawei.dcep.base.util.ui.SystemBarUtils;
import com.huawei.dcep.function.trade.collection.presenter.DcepCollectionPresenter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DcepCollectionProcessActivity extends DcepBaseActivity {
    static final String TAG = "tag-" + DcepCollectionProcessActivity.class.getSimpleName();

    /**
     * Delay in milliseconds between finishAct and the actual finish call.
     */
    private static final int ACT_FINISH_DELAY_TIME = 500;

    /**
     * Progress from which the trade counts as started: at or above it the tip and GIF switch and a
     * failure shows a dialog, while below it a failure is ignored.
     */
    private static final int COLLECTION_BEGIN = 65;

    /**
     * Progress at or above which a reported failure is treated as success; for example, a failure
     * arriving at progress 96 runs the success path.
     */
    private static final int COLLECTION_SUCCESS = 95;

    DcepCollectionPresenter collectionPresenter;

    ImageView tradeGif;

    TextView collectionTipsTv;

    TextView offlineTradeTv;

    ScheduledExecutorService scheduledThreadPool;

    Activity mActivity;

    /**
     * Set by finishAct, so onResume stops restarting NFC reading while the delayed finish is
     * pending.
     */
    boolean isFinishAct = false;

    private LinearLayout collectionBody0Layout;

    private RelativeLayout collectionBody1Layout;

    private LinearLayout animationLayout;

    private String collectionAmount;

    private NFCReaderHelper nfcReaderHelper;

    /**
     * Last foreground activity short name; it keeps its old value, or null, when the activity
     * manager is unavailable.
     */
    private String contextActivity;

    /**
     * Network changes are only logged and do not affect the collection.
     */
    private static DcepNetReceiverCallBackInter callBackNet = () -> logNetworkChange();

    private ScreenListener screenListener;

    private DcepNetRegisterReceiverInter netRegisterReceiverPresenter;

    private DcepNfcRegisterReceiverInter nfcRegisterReceiverPresenter;

    private DcepNfcReceiverCallBackInter callBackNfc = new DcepNfcReceiverCallBackInter() {
        @Override
        public void stateOff() {
            // NFC was turned off, so the running collection is stopped before the dialog asking to
            // turn NFC back on is shown.
            collectionPresenter.destroy();
            nfcRegisterReceiverPresenter.showNfcDialog();
        }

        @Override
        public void connect() {
            LogC.i(TAG, "------callBackNfc---connect-------");
            errorMsg(getString(R.string.dcep_collection_try_tips));
        }

        @Override
        public void cancel() {
            // Cancelling that dialog closes the screen at once, without finishAct's delay.
            finish();
        }
    };

    private ScreenStateListener screenStateListener = new ScreenStateListener() {
        // Auto-finish task scheduled when the screen turns off; it is cancelled if the screen
        // comes back on within 30 seconds.
        private ScheduledFuture<?> future;

        @Override
        public void onScreenOn() {
            LogC.i(TAG, "onScreenOn");
            if (future != null) {
                future.cancel(true);
            }
        }

        @Override
        public void onScreenOff() {
            LogC.i(TAG, "onScreenOff");
            // Skipped until initData has created the pool, so a screen-off before then schedules
            // nothing.
            if (scheduledThreadPool != null) {
                future = scheduledThreadPool.schedule(() -> {
                    finish();
                }, 30000L, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public void onUserPresent() {
            LogC.i(TAG, "onUserPresent");
        }
    };

    private DcepCollectionProcessViewInterface callBackCollection = new DcepCollectionProcessViewInterface() {
        // Latest progress from collectionProgress, starting at 0; collectionCallBackFailed uses it
        // to choose between success, silence and a dialog.
        int progress;

        @Override
        public void collectionCallBackSuccess() {
            // Stops the presenter first, then shows the success layout and lowers the offline
            // trade count shown in offlineTradeTv.
            collectionPresenter.destroy();
            playCollectionAnimal();
            DcepSyncViewRemindUtils.getInstance(mActivity).reduceOfflineTradeNumber();
            offlineTradeTv.setText(DcepSyncViewRemindUtils.getInstance(mActivity).getOfflineText());
        }

        @Override
        public void collectionCallBackFailed(String errCode, String errorMsg) {
            LogC.i(TAG, "errCode:" + errCode + ",errorMsg:" + errorMsg);
            // 进度已接近完成时按收款成功处理
            if (progress >= COLLECTION_SUCCESS) {
                collectionCallBackSuccess();
                return;
            }
            // Before the trade has started, below 65, failures are dropped without any message.
            if (progress < COLLECTION_BEGIN) {
                return;
            }
            errorMsg(ErrorCodeUtils.getErrorString(errCode, getString(R.string.dcep_collection_failed_tips)));
        }

        @Override
        public void collectionCallBackError() {
            errorMsg(getString(R.string.dcep_wallet_unused));
        }

        @Override
        public void finishAct() {
            LogC.i(TAG, "-----finishAct()-----");
            if (DcepOpenNFCDialogUtil.getInstance().isShowing()) {
                DcepOpenNFCDialogUtil.getInstance().dismissDialog();
            }
            isFinishAct = true;
            // The finish runs 500 ms later on a pool thread rather than at once.
            scheduledThreadPool.schedule(() -> {
                finish();
            }, ACT_FINISH_DELAY_TIME, TimeUnit.MILLISECONDS);
        }

        // 收款数量限制
        @Override
        public void collectionQuantitativeRestrictions() {
            // Collection limit reached: opens the failure screen with current_need_mobile_sync set
            // to true, then closes this one through the delayed finish.
            Intent intent = new Intent(DcepCollectionProcessActivity.this, DcepCollectionFailedActivity.class);
            intent.putExtra("current_need_mobile_sync", true);
            startActivity(intent);
            finishAct();
        }

        // 付款数量限制
        @Override
        public void payQuantitativeRestrictions() {
            // Payment limit reached: same failure screen, but with current_need_mobile_sync set to
            // false.
            Intent intent = new Intent(DcepCollectionProcessActivity.this, DcepCollectionFailedActivity.class);
            intent.putExtra("current_need_mobile_sync", false);
            startActivity(intent);
            finishAct();
        }

        @Override
        public void collectionProgress(int progress) {
            this.progress = progress;
            // The UI changes only at 65 or more, switching to the in-progress tip and GIF; the GIF
            // is reloaded on every such update.
            if (progress >= COLLECTION_BEGIN) {
                collectionTipsTv.setText(R.string.dcep_payment_tips_porgress);
                Glide.with(DcepCollectionProcessActivity.this).asGif().load(DcepPicCloudRes.DCEP_COLLECTION_TRADE_BEING)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(tradeGif);
            }
        }
    };

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_collection_process;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_collect_money;
    }

    @Override
    public void initBaseOnCreate() {
        // Replaces the base header with the layout's own title bar, whose back button closes
        // through finishAct like the other exits.
        hideHead();
        setContentView(setLayoutId());
        View view = findViewById(R.id.status_bar_theme_bg_gradient);
        ((TextView) findViewById(R.id.title_name_left)).setText(titleId());
        findViewById(R.id.title_imagebutton_right).setVisibility(isTittleBtnRightVisible() ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_imagebutton_left).setOnClickListener(v -> {
            LogC.i(TAG, "--------onclick-back---------");
            callBackCollection.finishAct();
        });
        new SystemBarUtils(this, view, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Amount string from the caller; it is shown as-is after the yuan sign and passed to the
        // presenter.
        collectionAmount = getIntent().getStringExtra("intent_collection_amount");
        initView();
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        FrameLayout fl = findViewById(R.id.dcep_fragment);
        collectionBody0Layout = findViewById(R.id.decp_collection_body0);
        collectionBody1Layout = findViewById(R.id.decp_collection_body1);
        TextView collectionAmountTv = findViewById(R.id.dcep_collection_amount_0);
        tradeGif = findViewById(R.id.dcep_trade_action);
        TextView collectionFromUserTv = findViewById(R.id.dcep_collection_from_user);
        TextView collectionSAmountTv = findViewById(R.id.dcep_collection_amount_1);
        collectionTipsTv = findViewById(R.id.dcep_collection_tips);
        animationLayout = (LinearLayout) findViewById(R.id.dcep_collection_action_success);

        ImageView successIv = (ImageView) findViewById(R.id.imageView);
        Glide.with(this)
                .load(DcepPicCloudRes.DCEP_ANIMAL_COLLECTION)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(successIv);

        offlineTradeTv = findViewById(R.id.dcep_offline_number);
        // The from-user label is both removed from the frame and hidden.
        fl.removeView(collectionFromUserTv);
        collectionSAmountTv.setText("\u00a5" + collectionAmount);
        collectionAmountTv.setText("\u00a5" + collectionAmount);
        collectionTipsTv.setText(R.string.dcep_payment_tips);
        collectionBody0Layout.setVisibility(View.VISIBLE);
        collectionBody1Layout.setVisibility(View.GONE);
        collectionFromUserTv.setVisibility(View.GONE);
        // The start GIF stays until progress reaches 65.
        Glide.with(this).asGif().load(DcepPicCloudRes.DCEP_COLLECTION_TRADE_START)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(tradeGif);
        findViewById(R.id.dcep_buttonname_know).setOnClickListener(v -> callBackCollection.finishAct());
    }

    private void initData() {
        // Pool shared by finishAct and the screen-off timer; it is created here and shut down in
        // onDestroy.
        scheduledThreadPool = Executors.newScheduledThreadPool(5);
        collectionPresenter = new DcepCollectionPresenter(this, callBackCollection);
        // Starts the offline collection, whose results come back through callBackCollection.
        collectionPresenter.collectionOffline(collectionAmount);
    }

    /**
     * Success view: hides the waiting body, shows the result body and animation layout, and loads
     * the money GIF and success icon with a GifListener.
     */
    final void playCollectionAnimal() {
        animationLayout.setVisibility(View.VISIBLE);
        collectionBody0Layout.setVisibility(View.GONE);
        collectionBody1Layout.setVisibility(View.VISIBLE);
        ImageView rewardBgImageView = (ImageView) findViewById(R.id.dcep_collection_success_gif);
        Glide.with(this)
                .load(DcepPicCloudRes.DCEP_COLLECTION_SUCCESS_MONEY_GIF)
                .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new GlideUtils.GifListener())
                .into(rewardBgImageView);
        ImageView rewardIconImageView = (ImageView) findViewById(R.id.dcep_collection_success_icon);
        Glide.with(this)
                .load(R.drawable.dcep_collection_success_icon_gif)
                .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new GlideUtils.GifListener())
                .into(rewardIconImageView);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "-----onResume()-----");
        // 界面即将关闭时不再读取NFC
        if (isFinishAct) {
            return;
        }
        // Relies on initRegister having already created nfcReaderHelper.
        nfcReaderHelper.read();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.i(TAG, "-------onNewIntent-------");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogC.i(TAG, "-----onRestart()-----");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.i(TAG, "-----onPause()-----");
        // Stops NFC reading while the screen is not in the foreground; onResume restarts it.
        nfcReaderHelper.disable();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.i(TAG, "-----onStop()-----");
        // Checks which activity is now on top: unless it is NFCActivity or MainActivity, leaving
        // this screen shows the retry dialog, so moving to another screen counts as an interrupted
        // collection.
        String curryActivity = getAppPackageActName(this);
        LogC.i(TAG, "----------curryActivity--" + curryActivity);
        if (!TextUtils.equals(curryActivity, "NFCActivity") && !TextUtils.equals(curryActivity, "MainActivity")) {
            errorMsg(getString(R.string.dcep_collection_try_tips));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(TAG, "-----onDestroy()-----");
        // Stops the collection, unregisters all three listeners and cancels any pending finish or
        // screen-off tasks on the pool.
        collectionPresenter.destroy();
        nfcRegisterReceiverPresenter.unregisterReceiver();
        netRegisterReceiverPresenter.unregisterReceiver();
        screenListener.unregisterListener();
        scheduledThreadPool.shutdownNow();
    }

    @Override
    public void initRegister() {
        // NFC state events go to callBackNfc and network changes to callBackNet; the reader helper
        // is built here for onResume and onPause to use.
        nfcRegisterReceiverPresenter = new DcepNfcRegisterReceiverPresenter(this, callBackNfc);
        nfcRegisterReceiverPresenter.registerReceiver();

        netRegisterReceiverPresenter = new DcepNetRegisterReceiverPresenter(this, callBackNet);
        netRegisterReceiverPresenter.registerReceiver();

        nfcReaderHelper = new NFCReaderHelper(this);

        screenListener = new ScreenListener(this);
        screenListener.begin(screenStateListener);
    }

    public String getAppPackageActName(Context context) {
        // 获取activity管理器
        ActivityManager manager = (ActivityManager) context.getSystemService(
                ACTIVITY_SERVICE);
        // 判断是否成功得到activity管理
        if (manager != null) {
            // 获取在前台的activity名称
            String className = Objects.requireNonNull(
                    manager.getRunningTasks(1).get(0).topActivity).getClassName();
            // Keeps only the simple class name, so a.b.MainActivity gives MainActivity, which
            // onStop compares.
            contextActivity = className.substring(className.lastIndexOf(".") + 1);
            LogC.i(TAG, "contextActivity:" + contextActivity);
        }
        return contextActivity;
    }

    final void errorMsg(String errMessage) {
        /*
         * 初始化dialog 根据构造类生成对应的Dialog示例
         */
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);

        dialog.setMessage(errMessage);
        // The button closes the screen through finishAct; a second tap within the fast
        // double-click window is ignored.
        dialog.setNegativeButton(R.string.dcep_res_buttonname_know, (dialogInterface, which) -> {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            dialogInterface.dismiss();
            callBackCollection.finishAct();
        });
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    static void logNetworkChange() {
        LogC.i(TAG, "---------NetWorkConnect-change----------");
    }
}
