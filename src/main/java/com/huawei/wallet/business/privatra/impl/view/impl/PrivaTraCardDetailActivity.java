/*
 * Shows the detail screen for the user's card list. On creation it asks the SDK operator for
 * verification, then loads all card infos on a pool thread and binds them to a swipeable pager,
 * selecting the card whose ref id came in the launch intent. The shared state is currentCard, set
 * by binding and by page changes. The modify, QR code, scan, transaction record and delete actions
 * all act on it; most first pass a double-click and network check, and some also need verification
 * while the SDK is locked. Each call to finish locks the SDK and resets the time limitation, and a
 * local broadcast receiver is kept registered only while the screen is resumed.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeMerchants;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.DialogUtil;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.PrivaTraCardManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.preseneter.impl.PrivaTraCardDetailPresenter;
import com.huawei.wallet.business.privatra.impl.preseneter.inter.IPrivaTraCardDetailPresenter;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraTimeLimitation;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraTransactionCardUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraUtil;
import com.huawei.wallet.business.privatra.impl.view.adapter.PrivaTraCardListAdapter;
import com.huawei.wallet.business.privatra.impl.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.business.privatra.impl.view.inter.PrivaTraVerifyCallback;
import com.huawei.wallet.business.privatra.impl.view.inter.IPrivaTraCardDetailView;
import com.huawei.wallet.business.privatra.impl.view.webview.PrivaTraWebViewBroadcastReceiver;
import com.huawei.wallet.business.privatra.impl.view.webview.PrivaTraWebViewUtil;
import com.huawei.wallet.business.privatra.impl.view.widget.CustomizedTitleBar;
import com.huawei.wallet.business.financialcommon.api.faq.HelpPageUtil;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoFuncItemView;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.BannerPointsView;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class PrivaTraCardDetailActivity extends PrivaTraBaseActivity implements IPrivaTraCardDetailView {
    /**
     * Minimum gap in milliseconds (30 s) between the SDK operator's last error time and now before
     * startDetailActivity will launch the screen.
     */
    public static final long FREQUENT_OPERATION_INTERVAL = 30000L;

    /**
     * Request code passed to the modify screen; onActivityResult acts only on results carrying
     * this code.
     */
    public static final int REQUEST_CODE_MODIFY = 10;

    /**
     * Intent extra key for the card ref id; startDetailActivity and loadData use the same "ref_id"
     * literal rather than this constant.
     */
    public static final String EXTRA_REF_ID = "ref_id";

    public static final String TAG = "PrivaTraCardDetailActivity";

    /**
     * Built at field initialization with this activity as its view, so it exists before onCreate
     * runs.
     */
    public IPrivaTraCardDetailPresenter presenter = new PrivaTraCardDetailPresenter(this);

    /**
     * Set true in onCreate, cleared by the first onResume, and carried across instance state;
     * isResumeAllowed hands it to the view interface.
     */
    public boolean allowResume = false;

    public OneByOneViewPager viewPager;

    public BannerPointsView pointDots;

    public View contentView;

    public PrivaTraCardListAdapter cardListAdapter;

    public View progressBar;

    public CardDetailInfoFuncItemView modifyItem;

    public CardDetailInfoFuncItemView qrCodeItem;

    public CardDetailInfoFuncItemView scanItem;

    public CardDetailInfoFuncItemView transactionRecordItem;

    /**
     * Card that the action buttons work on; it stays null until bindCardList picks one, which is
     * why each handler checks it first.
     */
    public PrivaTraCardInfo currentCard;

    public CustomizedTitleBar titleBar;

    /**
     * Created lazily on the first tap of the more button and reused; item visibility is recomputed
     * on every show.
     */
    public PopupMenu popupMenu;

    public View webViewContainer;

    /**
     * Non-null only between onResume and onPause; the null check in onResume prevents a second
     * registration.
     */
    public BroadcastReceiver broadcastReceiver;

    /**
     * Must run after initView, because it dereferences the views that initView looks up.
     */
    private void initListener() {
        viewPager.setOnPageSelectedListener(position -> onPageChanged(position));
        modifyItem.setOnClickListener(view -> onModifyClick(view));
        qrCodeItem.setOnClickListener(view -> onQrCodeClick(view));
        scanItem.setOnClickListener(view -> onScanClick(view));
        transactionRecordItem.setOnClickListener(view -> onTransactionRecordClick(view));
        titleBar.setLeftViewClickListener(view -> onBackClick(view));
        titleBar.setRightViewClickListener(view -> onMoreClick(view));
    }

    /**
     * Attaches an empty adapter here; the pager gets its cards only later, in bindCardList.
     */
    private void initView() {
        viewPager = findViewById(com.huawei.wallet.business.privatra.R.id.mViewPager);
        pointDots = findViewById(com.huawei.wallet.business.privatra.R.id.mPointDots);
        cardListAdapter = new PrivaTraCardListAdapter();
        viewPager.setAdapter(cardListAdapter);
        modifyItem = findViewById(com.huawei.wallet.business.privatra.R.id.modify);
        qrCodeItem = findViewById(com.huawei.wallet.business.privatra.R.id.qr_code);
        scanItem = findViewById(com.huawei.wallet.business.privatra.R.id.scan);
        transactionRecordItem = findViewById(com.huawei.wallet.business.privatra.R.id.tran_record);
        progressBar = findViewById(com.huawei.wallet.business.privatra.R.id.progress_bar);
        contentView = findViewById(com.huawei.wallet.business.privatra.R.id.content);
        webViewContainer = findViewById(com.huawei.wallet.business.privatra.R.id.web_view_container);
        titleBar = findViewById(com.huawei.wallet.business.privatra.R.id.titlebar);
        titleBar.setTitle(getString(R.string.bankcard_euob_account_detail));
    }

    /**
     * Keeps the dot indicator and currentCard in step with the pager; position indexes the
     * adapter's current item list.
     */
    private void onPageChanged(int position) {
        pointDots.setCurrentPosition(position);
        currentCard = cardListAdapter.getItems().get(position);
    }

    /**
     * Ignores the tap when there is no card or checkClickAllowed returns true. An already unlocked
     * SDK opens the modify screen at once; otherwise it opens only after successful verification,
     * which also restarts the time limitation. The analytics click is recorded on every path,
     * including early returns.
     */
    @HAInstrumented
    private void onModifyClick(View view) {
        if (currentCard == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (checkClickAllowed(modifyItem)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (PrivaTraSdkOperator.getInstance(getApplicationContext()).isUnlocked()) {
            PrivaTraModifyActivity.start(this, currentCard, REQUEST_CODE_MODIFY);
        } else {
            PrivaTraSdkOperator.getInstance(getApplicationContext()).startVerification(this, new PrivaTraVerifyCallback() {
                @Override
                public void onVerifySuccess() {
                    PrivaTraModifyActivity.start(PrivaTraCardDetailActivity.this, currentCard, REQUEST_CODE_MODIFY);
                    PrivaTraTimeLimitation.getInstance().markStart();
                }

                @Override
                public void onVerifyFailed() {
                    LogC.info(TAG, "PrivaTra sdk unlock failed", false);
                }
            });
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * All checks for this action live in showQrCode, so the analytics call always runs.
     */
    @HAInstrumented
    private void onQrCodeClick(View view) {
        showQrCode();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Unlike modify and records, scanning needs no verification. A restricted card gets the info
     * dialog instead, and the card's ref id is stored as the scan-pay card right after the scan
     * starts.
     */
    @HAInstrumented
    private void onScanClick(View view) {
        if (currentCard == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (checkClickAllowed(scanItem)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (currentCard.isRestricted()) {
            showKnowDialog();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        Router.getCardInfoManager(getApplicationContext()).startScan(this);
        PrivaTraTransactionCardUtil.setScanPayCardId(currentCard.getRefId());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Same gating as onModifyClick: a null card, a repeat tap or no network stops it, and a locked
     * SDK must be verified before the presenter opens the trade records.
     */
    @HAInstrumented
    private void onTransactionRecordClick(View view) {
        if (currentCard == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (checkClickAllowed(transactionRecordItem)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (PrivaTraSdkOperator.getInstance(getApplicationContext()).isUnlocked()) {
            presenter.openTradeRecords();
        } else {
            PrivaTraSdkOperator.getInstance(getApplicationContext()).startVerification(this, new PrivaTraVerifyCallback() {
                @Override
                public void onVerifySuccess() {
                    presenter.openTradeRecords();
                    PrivaTraTimeLimitation.getInstance().markStart();
                }

                @Override
                public void onVerifyFailed() {
                    LogC.info(TAG, "PrivaTra sdk unlock failed", false);
                }
            });
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Reads allowResume before the base restore; getBoolean yields false when the key is missing.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            allowResume = savedInstanceState.getBoolean("allowResume");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Static entry point. It returns silently for a null context or empty ref id, and otherwise
     * starts the screen with the ref id as an extra.
     */
    public static void startDetailActivity(Context context, String refId) {
        if (context == null || TextUtils.isEmpty(refId)) {
            return;
        }
        // Refuse to open again too soon after the last SDK operation
        if ((System.currentTimeMillis() - PrivaTraSdkOperator.getInstance(BaseCommonContext.getContext())
            .getLastErrorTime()) < FREQUENT_OPERATION_INTERVAL) {
            // Reached when the difference is under 30 000 ms. For example, an error 10 000 ms ago
            // gives 10 000 < 30 000, so only the toast shows; an error 30 000 ms or more ago lets
            // the launch proceed.
            ToastManager.showToast(BaseCommonContext.getContext(),
                    com.huawei.nfc.R.string.nfc_open_bus_card_apply_order_sp_return_operate_frequent);
            return;
        }
        Intent detailIntent = new Intent(context, PrivaTraCardDetailActivity.class);
        detailIntent.putExtra("ref_id", refId);
        SafeStartActivityUtil.startActivity(context, detailIntent);
    }

    /**
     * This view callback only runs the base class's cancelProgress on the UI thread.
     */
    @Override
    public void showLoading() {
        UIUtil.runOnUiThread(() -> cancelProgress());
    }

    /**
     * Closing the screen goes through the overridden finish, so the SDK is locked as well.
     */
    @Override
    public void hideLoading() {
        finish();
    }

    /**
     * Order matters: the layout must be set before initView, and initView before initListener.
     * Verification and loading start here, before the status bar and window-mode margins are
     * applied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.business.privatra.R.layout.activity_blue_code_card_detail_layout);
        initView();
        initListener();
        allowResume = true;
        unlockSdkAndLoad();
        initStatusBar();
        updateLayoutForWindowMode(MultiWindowModeUtil.isActivityInMultiWindowMode());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        updateLayoutForWindowMode(isInMultiWindowMode);
    }

    /**
     * Uses light (non-dark) status bar icons on the action bar background color, then hides the
     * base class header.
     */
    private void initStatusBar() {
        StatusBarUtil.setStatusBarDarkIcon(this, false);
        StatusBarUtil.setStatusBarColor(this, BaseActionBarUtil.getBackgroundColor(this));
        hideHead();
    }

    /**
     * Always requests verification, whatever the SDK's current lock state. Success marks the start
     * of the time limitation, swaps content for the spinner and starts loading; failure closes the
     * screen, which locks the SDK again.
     */
    public final void unlockSdkAndLoad() {
        PrivaTraSdkOperator.getInstance(mContext).startVerification(this, new PrivaTraVerifyCallback() {
            @Override
            public void onVerifySuccess() {
                LogC.info(TAG, "PrivaTra sdk unlocked", false);
                PrivaTraTimeLimitation.getInstance().markStart();
                showLoadingView(PrivaTraCardDetailActivity.this);
                startLoadData(PrivaTraCardDetailActivity.this);
            }

            @Override
            public void onVerifyFailed() {
                LogC.info(TAG, "PrivaTra sdk unlock failed", false);
                finish();
            }
        });
    }

    /**
     * Posts the message to the base class progress display on the UI thread.
     */
    @Override
    public void showError(String msg) {
        UIUtil.runOnUiThread(() -> showProgressMessage(msg));
    }

    /**
     * Untitled dialog with a single acknowledge button and no click listener.
     */
    @Override
    public void showMessage(String msg) {
        DialogUtil.showSimpleDialog(this, null, msg,
                getString(com.huawei.wallet.old.R.string.hwpay_about_know), null);
    }

    @Override
    public boolean isResumeAllowed() {
        return allowResume;
    }

    @HAInstrumented
    private void onBackClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onMoreClick(View view) {
        showPopupMenu(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Returns true when the click must be ignored: a repeat tap on the same view id, or no
     * network, which also shows a toast. False means the action may go ahead.
     */
    public final boolean checkClickAllowed(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return true;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(com.huawei.nfc.R.string.nfc_bindcard_error_no_network_failed);
            return true;
        }
        return false;
    }

    /**
     * Requires a network connection; without one it only shows the no-network toast.
     */
    public final void openHelpPage() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(com.huawei.nfc.R.string.nfc_bindcard_error_no_network_failed);
            return;
        }
        HelpPageUtil.loadHelpPage(this);
    }

    /**
     * Repeat taps are dropped. The shortcut item is shown only when the presenter reports no
     * existing shortcut, and the ID item only when the SDK returns a non-empty ID, titled "ID:"
     * followed by that ID.
     */
    public final void showPopupMenu(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, view, Gravity.END);
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(com.huawei.wallet.business.privatra.R.menu.blue_code_card_detail_menu,
                    popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(item));
        }
        popupMenu.getMenu().findItem(com.huawei.wallet.business.privatra.R.id.desk_short_cut)
                .setVisible(!PrivaTraCardDetailPresenter.hasShortcut());
        MenuItem menuItem = popupMenu.getMenu().findItem(com.huawei.wallet.business.privatra.R.id.blue_code_id);
        String id = PrivaTraSdkOperator.getPrivaTraId();
        menuItem.setVisible(!TextUtils.isEmpty(id));
        menuItem.setTitle("ID:" + id);
        popupMenu.show();
    }

    /**
     * Text resource used as the message of the create-shortcut dialog.
     */
    public static int getShortcutHintResId() {
        return R.string.bankcard_create_privatra_service_shortcut_hint_global;
    }

    /**
     * The cancel button only records analytics; confirm asks the presenter to add the desktop
     * shortcut.
     */
    public final void showCreateShortcutDialog() {
        DialogUtil.showDialogWithMessage(this, getString(R.string.wb_bankcard_create_short_card_hint),
            getString(getShortcutHintResId()), getString(com.huawei.pay.R.string.cancel),
            getString(com.huawei.pay.R.string.huaweipay_sure),
            (dialogInterface, i) -> onShortcutCancelClick(dialogInterface, i),
            (dialogInterface, i) -> onShortcutConfirmed(dialogInterface, i));
    }

    @HAInstrumented
    public static void onShortcutCancelClick(DialogInterface dialogInterface, int i) {
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Dispatches on the menu item id and always returns true, so the click counts as handled.
     * Analytics are recorded for every item, including unmatched ones.
     */
    @HAInstrumented
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == com.huawei.wallet.business.privatra.R.id.delete) {
            deleteCardAfterVerify();
        } else if (item.getItemId() == com.huawei.wallet.business.privatra.R.id.desk_short_cut) {
            LogC.debug(TAG, "create shortcut");
            showCreateShortcutDialog();
        } else if (item.getItemId() == com.huawei.wallet.business.privatra.R.id.help) {
            LogC.debug(TAG, "go to help page");
            openHelpPage();
        } else if (item.getItemId() == com.huawei.wallet.business.privatra.R.id.blue_code_id) {
            DialogUtil.showDialogWithMessage(this, null, getString(R.string.bankcard_privatra_id_hint_glolab),
                    getString(com.huawei.wallet.old.R.string.hwpay_about_know), null, null, null);
        } else {
            LogC.debug(TAG, "click nothing");
        }
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return true;
    }

    /**
     * Checks only the network, with no double-click filter, then always asks for verification even
     * if the SDK is unlocked. After success the current card, if any, is deleted through the
     * presenter, and both outcomes are reported.
     */
    private void deleteCardAfterVerify() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(com.huawei.nfc.R.string.nfc_bindcard_error_no_network_failed);
            return;
        }
        PrivaTraSdkOperator.getInstance(getApplicationContext()).startVerification(this, new PrivaTraVerifyCallback() {
            @Override
            public void onVerifySuccess() {
                PrivaTraReportUtil.report(TAG, "delete card verify success");
                if (currentCard == null) {
                    return;
                }
                presenter.deleteCard(currentCard);
            }

            @Override
            public void onVerifyFailed() {
                PrivaTraReportUtil.report(TAG, "delete card verify failed");
            }
        });

    }

    @HAInstrumented
    public final void onShortcutConfirmed(DialogInterface dialogInterface, int i) {
        presenter.addDesktopShortcut();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Static accessors that take the activity explicitly; showLoadingView and startLoadData are
     * called this way from the verification callback in unlockSdkAndLoad.
     */
    public static PrivaTraCardInfo getCurrentCard(PrivaTraCardDetailActivity privaTraCardDetailActivity) {
        return privaTraCardDetailActivity.currentCard;
    }

    public static IPrivaTraCardDetailPresenter getPresenter(PrivaTraCardDetailActivity privaTraCardDetailActivity) {
        return privaTraCardDetailActivity.presenter;
    }

    public static void showLoadingView(PrivaTraCardDetailActivity privaTraCardDetailActivity) {
        privaTraCardDetailActivity.showLoadingProgress();
    }

    /**
     * Runs on the UI thread, posted by loadCardList, and hands the card list and the ref id to be
     * selected to bindCardList.
     */
    public final void applyCardList(List list, final String str) {
        bindCardList(list, str);
    }

    public static void startLoadData(PrivaTraCardDetailActivity privaTraCardDetailActivity) {
        privaTraCardDetailActivity.loadData();
    }

    /**
     * Runs on the pool thread started by loadData: it reads the card infos there, then posts
     * binding to the UI thread, since views may only be touched there.
     */
    public final void loadCardList(final String str) {
        final List groups = PrivaTraCardManager.getAllCardInfos();
        runOnUiThread(() -> applyCardList(groups, str));
    }

    /**
     * A missing intent or empty ref id closes the screen; otherwise the card list is read off the
     * UI thread.
     */
    private void loadData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        final String refId = intent.getStringExtra("ref_id");
        if (TextUtils.isEmpty(refId)) {
            finish();
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "loadData", () -> loadCardList(refId));
    }

    /**
     * Loading state: content is hidden and the spinner is shown; showContent reverses both.
     */
    private void showLoadingProgress() {
        contentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void showWebContainer() {
        webViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The web container becomes visible 2000 ms after the content appears.
     */
    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        UIUtil.postDelayed(() -> showWebContainer(), 2000L);
    }

    /**
     * Handles only successful modify results that carry data, patching currentCard in place
     * instead of reloading. The product id changes only when a non-empty one comes back, while the
     * alias is always overwritten with the returned extra. notifyDataSetChanged then redraws the
     * pages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MODIFY && resultCode == RESULT_OK && data != null) {
            PrivaTraReportUtil.report(TAG, "onActivityResult modify card success");
            if (currentCard == null) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(data);
            String productId = safeIntent.getStringExtra("productId");
            if (!TextUtils.isEmpty(productId)) {
                currentCard.setProductId(productId);
            }
            String alias = safeIntent.getStringExtra("alias");
            currentCard.setAlias(alias);
            cardListAdapter.notifyDataSetChanged();
        }
    }

    public final void showProgressMessage(String msg) {
        showProgress(msg);
    }

    /**
     * Info dialog shown for restricted cards, with a single acknowledge button.
     */
    private void showKnowDialog() {
        DialogUtil.showDialogWithMessage(this, null, getString(R.string.umps_retrun_error_18_message),
                getString(com.huawei.wallet.old.R.string.hwpay_about_know), null, null, null);
    }

    /**
     * Unlike the other actions there is no network check. Repeat taps are filtered by the QR
     * item's view id, and restricted cards get the info dialog instead of the pay code screen.
     */
    public final void showQrCode() {
        if (currentCard == null) {
            return;
        }
        if (WalletDoubleClickUtil.isDoubleClick(qrCodeItem.getId())) {
            return;
        }
        if (currentCard.isRestricted()) {
            showKnowDialog();
            return;
        }
        PrivaTraPayCodeActivity.start(this, currentCard.getRefId());
    }

    /**
     * A null or empty list shows an error toast and closes the screen. The dots appear only for
     * two or more cards, and the first card matching refId becomes current. For example, with
     * cards A, B, C and refId B, the pager moves to index 1.
     */
    public final void bindCardList(List<PrivaTraCardInfo> list, String refId) {
        if (list == null || list.isEmpty()) {
            ToastManager.showToast(getApplicationContext(), com.huawei.nfc.R.string.nfc_account_system_error);
            finish();
            return;
        }
        cardListAdapter.replaceItems(list);
        pointDots.setVisibility(cardListAdapter.getItems().size() > 1 ? View.VISIBLE : View.GONE);
        pointDots.setAllCount(cardListAdapter.getItems().size());
        for (int i = 0; i < cardListAdapter.getItems().size(); i++) {
            if (TextUtils.equals(refId, cardListAdapter.getItems().get(i).getRefId())) {
                viewPager.setCurrentItem(i);
                currentCard = cardListAdapter.getItems().get(i);
                break;
            }
        }
        // When no card matched and currentCard is still null, the first card is used and the miss
        // is reported.
        if (currentCard == null) {
            currentCard = cardListAdapter.getItems().get(0);
            viewPager.setCurrentItem(0);
            PrivaTraReportUtil.reportError(TAG + " can not find the targetCar");
        }
        // commitAllowingStateLoss lets the merchant web fragment be placed even if the activity
        // state was already saved, at the cost of the change possibly being lost.
        getSupportFragmentManager().beginTransaction()
                .replace(com.huawei.wallet.business.privatra.R.id.merchant_list_webview_container,
                        PrivaTraWebViewUtil.createFragment(BCUiWebPageTypeMerchants.INSTANCE))
                .commitAllowingStateLoss();
        showContent();
    }

    /**
     * Margins come from PrivaTraUtil, based on whether the activity is in multi-window mode.
     */
    public void updateLayoutForWindowMode(boolean isInMultiWindowMode) {
        LinearLayout privaTraCardDetailLayout = (LinearLayout) findViewById(
                com.huawei.wallet.business.privatra.R.id.privatraCardDetailLayout);
        PrivaTraUtil.setLayoutMargin(mContext, isInMultiWindowMode, privaTraCardDetailLayout);
    }

    /**
     * allowResume is cleared on the first resume after creation, so any later saved state stores
     * false. The receiver listens on the local broadcast manager for the action named by
     * PrivaTraWebViewBroadcastReceiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (allowResume) {
            allowResume = false;
        }
        if (broadcastReceiver == null) {
            broadcastReceiver = new PrivaTraWebViewBroadcastReceiver(this);
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
            IntentFilter intentFilter = new IntentFilter(PrivaTraWebViewBroadcastReceiver.getActionName());
            manager.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Unregisters before the base onPause and clears the field, so the next onResume registers a
     * fresh receiver.
     */
    @Override
    public void onPause() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onPause();
    }

    /**
     * Every close, including failed verification and an empty card list, locks the SDK and resets
     * the time limitation before the activity finishes.
     */
    @Override
    public void finish() {
        PrivaTraSdkOperator.getInstance(getApplicationContext()).lockSdk();
        PrivaTraTimeLimitation.getInstance().reset();
        super.finish();
    }

    /**
     * Keeps allowResume in the saved state so onRestoreInstanceState can bring it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("allowResume", allowResume);
        }
        super.onSaveInstanceState(outState);
    }
}
