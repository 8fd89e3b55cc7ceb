/*
 * Hosts the screen that shows progress while cloned cards are added in a batch. It builds a
 * detail-mode WalletCloneAddCardsProcessView, binds it and the launch intent to the shared
 * presenter, and receives install data through a sticky EventBus event. Back, the home arrow and
 * the bubble's right button all hand the launch intent to AddCardsInBatchesService with a
 * background flag and finish. The isInBackground flag then stops onDestroy from tearing down the
 * presenter and the EventBus registration, and stops onStop from showing a float view. onResume
 * restarts the card carousel and removes the float view, while onStop pauses the carousel and may
 * show the float view.
 */
package com.huawei.wallet.clone.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.card.batch.service.AddCardsInBatchesService;
import com.huawei.wallet.clone.presenter.WalletCloneAddCardsProcessPresenter;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.walletmain.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletCloneAddCardsProcessActivity extends BaseWalletActivity implements PopupMenu.OnMenuItemClickListener {
    public static final String LOG_TAG = "CLONE_" + WalletCloneAddCardsProcessActivity.class.getSimpleName();

    /**
     * Request code whose results are routed to presenter.onActivityResultEID; results for 1001 go
     * to the bank handler instead.
     */
    public static final int REQUEST_CODE_EID = 10;

    public WalletCloneAddCardsProcessPresenter presenter;
    public WalletCloneAddCardsProcessView processView;
    public PowerManager manager;
    public WithIconTextView mProgressDescTv;

    /**
     * Set only by moveToBackground, and read by onDestroy and shouldShowFloatView to keep the flow
     * alive after this screen closes.
     */
    public boolean isInBackground = false;

    private void initViews() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_wallet_clone_add_cards_process, null);
        setContentView(rootView);
        hideHead();
        processView = new WalletCloneAddCardsProcessView(this, rootView, true);
        // 初始化布局时，设置为不可见
        processView.setVisibility(View.GONE);
        // Checked with instanceof so that manager stays null if the service is missing;
        // shouldShowFloatView treats a null manager as no float view.
        Object powerService = getSystemService(Context.POWER_SERVICE);
        if (powerService instanceof PowerManager) {
            manager = (PowerManager) powerService;
        }
        mProgressDescTv = findViewById(R.id.tv_progress_desc);
        // The left bubble button only hides the bubble, while the right one moves the whole add
        // process to the background service.
        mProgressDescTv.setOnLeftButtonClick(this::handleLeftButtonClick);
        mProgressDescTv.setOnRightButtonClick(this::handleRightButtonClick);
        mProgressDescTv.setIsCloneCard(true);
    }

    public final void handleLeftButtonClick() {
        mProgressDescTv.dismissBubble();
    }

    public final void handleRightButtonClick() {
        moveToBackground(mProgressDescTv);
    }

    /**
     * Copies the launch intent so the service receives the same extras, plus its own action and
     * the background flag. isInBackground is set before finish() so that onDestroy keeps the
     * presenter and the EventBus subscription alive for the service-driven flow.
     */
    public final void moveToBackground(WithIconTextView tv) {
        LogC.info(LOG_TAG, "toBackground");
        SafeIntent intent = new SafeIntent(getIntent());
        intent.setAction("action_from_clone");
        intent.putExtra("isSyncInBackground", true);
        intent.setClass(this, AddCardsInBatchesService.class);
        startService(intent);
        tv.dismissBubble();
        isInBackground = true;
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String content = "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode;
        LogC.infoWithFlag(LOG_TAG, content, false);
        WalletCloneReportUtil.reportHianalytics("key_clone_add_process_info", LOG_TAG, content);
        SafeIntent intent = new SafeIntent(data);
        // Anything other than the bank or eID request code is only logged and reported, and the
        // presenter is not told.
        if (requestCode == 1001) {
            LogC.infoWithFlag(LOG_TAG, "onActivityResult bank begin", false);
            presenter.onActivityResultBank(resultCode, intent);
        } else if (requestCode == REQUEST_CODE_EID) {
            LogC.infoWithFlag(LOG_TAG, "onActivityResult eid begin", false);
            presenter.onActivityResultEID(resultCode, intent);
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "onActivityResult other action", false);
            WalletCloneReportUtil.reportHianalytics("key_clone_add_process_info", LOG_TAG, "onActivityResult other action");
        }
    }

    @Override
    public void onBackPressed() {
        LogC.debugWithFlag(LOG_TAG, "onBackPressed & no need exit", false);
        // Back never cancels the process here; it always continues the work in the background
        // service.
        moveToBackground(mProgressDescTv);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.infoWithFlag(LOG_TAG, "onConfigurationChanged begin", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(LOG_TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        initViews();
        // The presenter comes from getInstance() and is bound to this activity and view before
        // initData, so the callbacks initData triggers can reach the view.
        presenter = WalletCloneAddCardsProcessPresenter.getInstance().initWithView(this, processView);
        presenter.initData(getIntent());
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // guarded. Because onEvent is sticky, an event posted earlier is delivered as soon as
        // registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(LOG_TAG, "onDestroy", false);
        // After moveToBackground the presenter and subscription are left running, because the
        // background service continues the work.
        if (!isInBackground) {
            presenter.onDestroy();
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BusEvent event) {
        if (event == null) {
            LogC.info(LOG_TAG, "onEvent event is null");
            return;
        }
        // Only type 10 events with a Bundle payload are used: the install type and the decrypted
        // install token are handed to the presenter.
        if (10 == event.getType() && event.getData() instanceof Bundle) {
            Bundle bundle = (Bundle) event.getData();
            if (bundle == null) {
                return;
            }
            presenter.setInstallType(bundle.getInt("sourcePassType"));
            presenter.setInstallToken(CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle
                .getString("sourcePassWd")));
            LogC.infoWithFlag(LOG_TAG, "onEvent TYPE_SEND_SENSITIVE_INFO", false);
        } else {
            LogC.info(LOG_TAG, "onEvent type else is " + event.getType());
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @HAInstrumented
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        LogC.infoWithFlag(LOG_TAG, "onMenuItemClick begin", false);
        ViewClickInstrumentation.clickOnMenuItem(menuItem);
        // Returns false so the menu click is not reported as consumed.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.infoWithFlag(LOG_TAG, "onNewIntent", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.infoWithFlag(LOG_TAG, "onPause", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(LOG_TAG, "onResume", false);
        // The carousel restarts and any float window is removed, because the full screen is
        // visible again.
        processView.startPageSwitch();
        processView.removeFloatView();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.infoWithFlag(LOG_TAG, "onStop", false);
        processView.stopPageSwitch();
        // The float view appears only when shouldShowFloatView allows it, after the carousel has
        // been paused.
        if (shouldShowFloatView()) {
            LogC.infoWithFlag(LOG_TAG, "onStop hasShowFloatView is true.", false);
            processView.createFloatView();
        }
    }

    /**
     * 是否需要显示悬浮框
     *
     * @return 是否需要显示悬浮框 boolean
     */
    public final boolean shouldShowFloatView() {
        // Returns true only when cloning is still in progress, no result page is shown, the screen
        // is on and the flow was not moved to the background. For example, pressing Home during
        // cloning shows the float view, but pressing Back does not, because it sets isInBackground
        // first.
        if (!presenter.isCloneProcessing() || presenter.isResultPageShown() || manager == null
            || !manager.isScreenOn() || isInBackground) {
            return false;
        }
        return true;
    }
}
