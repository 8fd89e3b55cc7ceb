/*
 * Shows a page of function icons split into four category sections, with a progress bar until data
 * arrives. onCreate inflates the layout, binds the four FunIconListView sections, registers with
 * EventBus, stores NFC availability and asks QueryFunIconConfigManager for the configuration, with
 * this activity as the callback. On onSuccess the icons are re-read from the local database by
 * class id and turned into FunItem lists that carry the NFC flag. The lists are kept in fields and
 * pushed to the views on the UI thread. The stored lists are reused on configuration change and
 * rebuilt when an activation event arrives, while onFail only hides the progress bar.
 */
package com.huawei.wallet.usercenter.funicon.list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.logic.invoice.InvoiceBackupRecoverManager;
import com.huawei.wallet.transportationcard.function.activities.event.ActivateCardEvent;
import com.huawei.wallet.usercenter.funicon.FunIconDataAdapter;
import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback;
import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletHiAnalyticsUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能图页面activity
 *
 */
public class FunIconListActivity extends BaseActivity implements QueryFunIconConfigCallback {
    public static final String TAG = "FunIconListActivity";

    /**
     * Class ids passed to queryDbListByClass to split the stored rows into the four sections.
     */
    public static final String CLASS_ID_OTHER = "0";

    public static final String CLASS_ID_FINANCIAL = "1";

    public static final String CLASS_ID_LIFE = "2";

    public static final String CLASS_ID_PURCHASE = "3";

    /**
     * Applied in onCreate only when BaseActionBarUtil reports that the status bar color should be
     * set.
     */
    public static final int STATUS_BAR_COLOR = 0xe6000000; // alpha 90%

    public FunIconListView financialView;

    public FunIconListView lifeView;

    public FunIconListView purchaseView;

    public FunIconListView otherView;

    public QueryFunIconConfigManager queryConfigManager;

    public InvoiceBackupRecoverManager invoiceBackupManager;

    /**
     * Built in onSuccess and kept so onConfigurationChanged can refill the views; each stays null
     * until the first success.
     */
    public List<FunItem> financialItems;

    public List<FunItem> lifeItems;

    public List<FunItem> purchaseItems;

    public List<FunItem> otherItems;

    // 当前终端是否支持nfc
    public boolean hasNfc = false;

    /**
     * initView shows this and hides contentLayout, and showFunIcons swaps them; onFail hides only
     * the progress, so the content stays gone.
     */
    public View progressBarLayout;

    public View contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.fun_icon_list_layout, null);
        setContentView(contentView);
        UiUtil.setViewPadding(contentView, 0, 0, 0, 0);

        // Views must exist before the query starts, because getAllIconConfig can deliver onSuccess
        // synchronously from the database path.
        initView();

        // Built directly instead of through getInstance, so each activity gets its own manager; it
        // must exist before checkNfcAndInvoiceBackup, since onNfcCheckResult skips the query while
        // it is null.
        queryConfigManager = new QueryFunIconConfigManager(this);
        invoiceBackupManager = new InvoiceBackupRecoverManager(this);
        checkNfcAndInvoiceBackup();
        if (BaseActionBarUtil.isNeedSetStatusBarColor(this.mContext)) {
            Window window = getWindow();
            window.setStatusBarColor(STATUS_BAR_COLOR);
        }
    }

    private void checkNfcAndInvoiceBackup() {
        // onNfcCheckResult starts the config query, so hasNfc already holds the real result
        // when onSuccess builds the items.
        onNfcCheckResult(com.huawei.nfc.carrera.util.nfc.NfcUtil.isNfcAvailable(this.mContext));
        if (invoiceBackupManager != null) {
            invoiceBackupManager.startBackupRecover();
        }
    }

    private void initView() {
        this.setTitle(R.string.hw_home_page_my_server);

        progressBarLayout = this.findViewById(R.id.fun_icon_progressBar_layout);

        contentLayout = this.findViewById(R.id.fun_icon_layout);

        financialView = this.findViewById(R.id.fun_icon_financial);

        lifeView = this.findViewById(R.id.fun_icon_life);

        purchaseView = this.findViewById(R.id.fun_icon_purchase);

        otherView = this.findViewById(R.id.fun_icon_other);

        setProgressBarVisible(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        if (!(EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this);
        }
    }

    private void onNfcCheckResult(boolean hasNfcIn) {
        hasNfc = hasNfcIn;
        // No query is started while the manager is null.
        if (queryConfigManager != null) {
            queryConfigManager.getAllIconConfig(this);
        }
    }

    /**
     * Re-sends the stored lists so each section lays out again for the new configuration; sections
     * whose list was never built are left untouched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (financialItems != null) {
            financialView.setDataList(financialItems);
        }
        if (lifeItems != null) {
            lifeView.setDataList(lifeItems);
        }
        if (purchaseItems != null) {
            purchaseView.setDataList(purchaseItems);
        }
        if (otherItems != null) {
            otherView.setDataList(otherItems);
        }
    }

    private void setProgressBarVisible(int isVisible) {
        LogC.info(TAG, "setProgressBar isVisible is " + isVisible, false);
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(isVisible);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        WalletHiAnalyticsUtil.reportHeartEvent(this,
                getClass().getName(), null, 2, "myService click backPressed",
                0, "Wallet Home, myService click backPressed",
                "wallet_my_service");
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy", false);
        super.onDestroy();
        // Pairs with the guarded register in initView, so a destroyed activity no longer receives
        // ActivateCardEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The passed list is ignored: each section is re-read from the database by class id, so this
     * also works for the null argument sent by receiveActivityMsg. The manager can call this from
     * its query thread, so only data is built here and view updates are posted through
     * runOnUiThread.
     */
    @Override
    public void onSuccess(List<FunIconConfigItem> simpleFunList) {
        LogC.info(TAG, "onSuccess", false);

        if (queryConfigManager == null) {
            LogC.info(TAG, "onSuccess,null==queryFunIconConfigManager", false);
            return;
        }

        List<FunIconConfigItem> financialConfigList = queryConfigManager.queryDbListByClass(CLASS_ID_FINANCIAL);
        List<FunIconConfigItem> lifeConfigList = queryConfigManager.queryDbListByClass(CLASS_ID_LIFE);
        List<FunIconConfigItem> purchaseConfigList = queryConfigManager.queryDbListByClass(CLASS_ID_PURCHASE);
        List<FunIconConfigItem> otherConfigList = queryConfigManager.queryDbListByClass(CLASS_ID_OTHER);

        // hasNfc is passed to the adapter so the built items match this device's NFC support.
        financialItems = FunIconDataAdapter.buildFunItemList(getApplicationContext(), financialConfigList, hasNfc);
        lifeItems = FunIconDataAdapter.buildFunItemList(getApplicationContext(), lifeConfigList, hasNfc);
        purchaseItems = FunIconDataAdapter.buildFunItemList(getApplicationContext(), purchaseConfigList, hasNfc);
        otherItems = FunIconDataAdapter.buildFunItemList(getApplicationContext(), otherConfigList, hasNfc);

        runOnUiThread(() -> FunIconListActivity.this.showFunIcons());
    }

    /**
     * Must run on the UI thread and is reached through runOnUiThread from onSuccess; a null or
     * empty list makes setDataList hide that section.
     */
    public final void showFunIcons() {
        financialView.setDataList(financialItems);
        lifeView.setDataList(lifeItems);
        purchaseView.setDataList(purchaseItems);
        otherView.setDataList(otherItems);

        setProgressBarVisible(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered on the main thread; an activated card rebuilds every section from the database
     * through onSuccess(null), without a new server query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveActivityMsg(ActivateCardEvent activeCardEvent) {
        LogC.printInfo(TAG, "receiveActivityMsg.");
        if (activeCardEvent.isActivated()) {
            onSuccess(null);
        }
    }

    /**
     * Only the progress bar is hidden and contentLayout stays GONE, so a failure before any
     * success leaves an empty page.
     */
    @Override
    public void onFail(int errorCode) {
        LogC.info(TAG, "onFail", false);
        runOnUiThread(() -> FunIconListActivity.this.hideProgressBar());
    }

    private void hideProgressBar() {
        setProgressBarVisible(View.GONE);
    }
}
