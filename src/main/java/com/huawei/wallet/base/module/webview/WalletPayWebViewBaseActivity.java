/*
 * Base activity for wallet web pages that start a payment from the page and show the page's menu.
 * startPay saves tn and frontUrl in tnBackup and frontUrlBackup. It then opens the payment
 * activity at once, offers to add a card, or queries wallet info; onWalletInfoQuerySuccess
 * continues from that query. mNeedRetryStartPay carries the add-card detour over to onResume.
 * onActivityResult for REQUEST_CODE_CHECK_WEBMENUPAY may finish the page or reload frontUrlBackup
 * in the web view, and onCreate sets up the double-click guard and starts the card-list sync.
 */
package com.huawei.wallet.base.module.webview;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.container.CheckDoubleClickContainer;
import com.huawei.pay.ui.container.CheckNetWorkContainer;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.protocol.BaseBankCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.base.utils.MainActBackToHomeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Neither mWalletWebViewIntentData nor mH5ContainerView is assigned in this class. jump2Unionpay,
 * onMenuOptionClick and onActivityResult dereference mWalletWebViewIntentData, and a result code
 * of 1 dereferences mH5ContainerView, so both must be set before those run.
 */
abstract class WalletPayWebViewBaseActivity extends BaseActivity {

    /**
     * onGoScanPayActivity compares this with the intent data's user agent. An exact match sends
     * the scan straight to doStartPay instead of the scan-pay activity.
     */
    public static final String UNIONPAY_USERAGENT_HUAWEIPAY = "UnionPay/1.1 HUAWEIPAY";

    public static final String UNIONPAY_USERAGENT_HUAWEIPAYJS = "UnionPay/1.1 HUAWEIPAYJS";

    public static final String UNIONPAY_USERAGENT_MSSJYH = "UnionPay/1.0 MSSJYH";

    public static final String UNIONPAY_USERAGENT_CLOUDPAY = "UnionPay/1.0 CloudPay";

    public static final String TAG = "WalletPayWebViewBaseActivity";

    public static final String WALLET_PACKAGE_NAME = "com.huawei.wallet";

    /**
     * Activity in WALLET_PACKAGE_NAME that jump2Unionpay launches for a result.
     */
    public static final String POSTACTIVITY_NAME = "com.huawei.wallet.ui.balance.UnionPayActivity";

    /**
     * onGoScanPayActivity launches this activity after finishing any running instance of it by
     * class name.
     */
    public static final String SCANPAY_ACTIVITY =
            "com.huawei.wallet.bankcard.scanpay.ui.activity.ScanQrCodePayPlusActivity";

    /**
     * Extra key under which jump2Unionpay passes the intent data's getDicName value.
     */
    public static final String UNION_PAY_DIC_NAME = "UNION_PAY_DIC_NAME";

    /**
     * Request code shared by the payment and scan-pay launches. onActivityResult acts only on this
     * code.
     */
    public static final int REQUEST_CODE_CHECK_WEBMENUPAY = 2;

    public WalletWebViewIntentData mWalletWebViewIntentData;

    /**
     * startPay sets this before showing the add-card dialog, and jump2Unionpay clears it. While it
     * is true, every onResume counts cards again and either pays or shows the dialog.
     */
    public volatile boolean mNeedRetryStartPay = false;

    public H5ContainerView mH5ContainerView;

    /**
     * Holds the last frontUrl given to startPay. jump2Unionpay receives it on a retry, and
     * onActivityResult reloads it after result code 1.
     */
    public String frontUrlBackup;

    /**
     * Created in onCreate. While it is null, startPay skips the double-click check.
     */
    public CheckDoubleClickContainer mCheckDoubleClickContainer;

    /**
     * Non-null while an add-card dialog exists. Both dialog buttons reset it, so a later call can
     * build a new dialog.
     */
    public HwDialogInterface mAddBankCardDialog;

    /**
     * Static, so one value is shared by every instance in the process. Once it is true,
     * syncNoPayCardList stops starting syncs.
     */
    public static volatile boolean hasSyncNoPayCardSucess = false;

    /**
     * Holds the last tn given to startPay, which onResume and onWalletInfoQuerySuccess pass to
     * jump2Unionpay.
     */
    public String tnBackup;

    /**
     * Syncs the non-pay card list when no bank card is stored.
     */
    public final void queryCardList() {
        if (ListUtils.b(WalletCardInfoManagerUtil.getCardList(getApplicationContext()))) {
            BaseBankCardManagerApi baseBankCardManagerApi = Router.getBaseBankCardManager(getApplicationContext());
            if (baseBankCardManagerApi != null) {
                // The flag takes the result of isCardAvailable, so a false result lets a later
                // syncNoPayCardList try again. A null manager leaves the flag unchanged.
                hasSyncNoPayCardSucess = baseBankCardManagerApi.isCardAvailable(getApplicationContext());
            }

            LogC.k(TAG, "syncNoPayCardList hasSyncNoPayCardSucess = " + hasSyncNoPayCardSucess);
            if (baseBankCardManagerApi == null) {
                WalletWebViewActivityUtil.logWebViewLog("baseBankCardManagerApi is null");
            }
        }
    }

    /**
     * Query wallet information.
     */
    private void queryWalletInfo() {
        // Prefers the AccountManager user id and falls back to the current user id for mContext.
        // Only when both are null does it show a toast and stop without a progress dialog.
        String accountId = AccountManager.getInstance().getUserId();
        String userId = AccountManager.getInstance().getCurrentUserId(mContext);
        if (accountId == null && userId == null) {
            ToastManager.showToast(getApplicationContext(), R.string.wb_error_default_error);
            LogC.j(TAG, "accountID == null && userId == null ,queryWalletInfo fail", false);
            return;
        }
        // onWalletInfoQuerySuccess or onWalletInfoQueryFail cancels this progress.
        showProgress(getString(com.huawei.nfc.R.string.nfc_loading));
        queryWalletInfo(accountId == null ? userId : accountId, 0x00004400);
    }

    /**
     * Synchronizes the non-pay card list in the background.
     */
    public final void syncNoPayCardList() {
        if (!WalletAgreementUtil.isAgreementAccepted()) {
            return;
        }

        // Also skipped when CommonUtil.isHuaweiPayPhone is true or a previous sync has set the
        // flag. Otherwise queryCardList is handed to ThreadPoolFactory with type 10010.
        if (CommonUtil.isHuaweiPayPhone() || hasSyncNoPayCardSucess) {
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG, "syncNoPayCardList", this::queryCardList);
    }

    /**
     * Start payment.
     *
     * @param tn the tn
     * @param frontUrl the frontUrl
     */
    public final void startPay(final String tn, final String frontUrl) {
        LogC.k(TAG, "startPay start.");
        // Drops the call when the guard reports a double click for the current time.
        if (mCheckDoubleClickContainer != null && mCheckDoubleClickContainer.isDoubleClick(System.currentTimeMillis())) {
            LogC.k(TAG, "can not double click");
            return;
        }

        // With no network a toast is shown and nothing is stored, so tnBackup and frontUrlBackup
        // keep their earlier values.
        if (CheckNetWorkContainer.showToastIfNoNetwork(getApplicationContext())) {
            return;
        }

        // Stored first because onResume and onWalletInfoQuerySuccess pay later without arguments
        // and read these fields.
        tnBackup = tn;
        frontUrlBackup = frontUrl;
        // Pays at once only when Util.countMatchingCards is positive and the pay password preference is set. When
        // Util.countMatchingCards is not positive, card adding is offered. Otherwise wallet info is queried first
        // and payment continues in onWalletInfoQuerySuccess.
        if (Util.countMatchingCards(this) > 0
                && NFCPreferences.y(this).w("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            jump2Unionpay(tn, frontUrl);
        } else {
            if (Util.countMatchingCards(this) <= 0) {
                LogC.k(TAG, "startPay jump open bankCard.");
                // Set before the dialog so that onResume retries the payment once the user returns
                // from adding a card.
                mNeedRetryStartPay = true;
                showAddBankCardDialog();
            } else {
                LogC.k(TAG, "startPay query wallet info.");
                queryWalletInfo();
            }
        }
        LogC.m(TAG, "startPay end.", false);
    }

    /**
     * Builds a popup anchored at anchor with one entry per MenuItemData, in list order. A
     * WalletMenuItemClick listener is wrapped so it also receives this activity, and any other
     * listener is attached as is. menuItems must not be null.
     */
    public final PopupMenu createWebPopupMenu(View anchor, ArrayList<MenuItemData> menuItems) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        Iterator<MenuItemData> menuItemsIterator = menuItems.iterator();

        while (menuItemsIterator.hasNext()) {
            MenuItemData smallwindowMenuItem = menuItemsIterator.next();
            MenuItem menuItem = popupMenu.getMenu().add(smallwindowMenuItem.getTitle());

            if (smallwindowMenuItem.getClickListener() instanceof WalletMenuItemClick) {
                final WalletMenuItemClick specialSmallwindowMenuItemClick =
                        (WalletMenuItemClick) smallwindowMenuItem.getClickListener();
                menuItem.setOnMenuItemClickListener((item) -> specialSmallwindowMenuItemClick.onActivityMenuItemClick(this, item));
            } else {
                menuItem.setOnMenuItemClickListener(smallwindowMenuItem.getClickListener());
            }
        }

        return popupMenu;
    }

    /**
     * Maps the intent data's come-from flag to an entrance type for CardBiInfo. Each of five exact
     * strings gives its own code, for example "start_from_junlong" gives 22. Any other value,
     * including a null or empty flag, falls through every check and gives 0. The argument itself
     * must not be null.
     */
    public final int getComeFrom(WalletWebViewIntentData walletWebViewIntentData) {
        if ((!TextUtils.isEmpty(walletWebViewIntentData.getFlagComeFrom()))
                && "hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(walletWebViewIntentData.getFlagComeFrom())) {
            return 43;
        }

        if ((!TextUtils.isEmpty(walletWebViewIntentData.getFlagComeFrom()))
                && "start_from_sf_or_fenvetix".equals(walletWebViewIntentData.getFlagComeFrom())) {
            return 44;
        }

        if ((!TextUtils.isEmpty(walletWebViewIntentData.getFlagComeFrom()))
                && "start_from_junlong".equals(walletWebViewIntentData.getFlagComeFrom())) {
            return 22;
        }

        if ((!TextUtils.isEmpty(walletWebViewIntentData.getFlagComeFrom()))
                && "start_from_china_giftcard".equals(walletWebViewIntentData.getFlagComeFrom())) {
            return 46;
        }

        if ((!TextUtils.isEmpty(walletWebViewIntentData.getFlagComeFrom()))
                && "start_from_zhunong".equals(walletWebViewIntentData.getFlagComeFrom())) {
            return 51;
        }

        return 0;
    }

    /**
     * Returns the intent data's menu list when Util.isEmpty does not flag it. A null intent data
     * or a flagged list gives null, which onMenuOptionClick treats as no menu.
     */
    public final ArrayList<MenuItemData> getWebMenuItems() {
        if (mWalletWebViewIntentData != null && !Util.isEmpty(mWalletWebViewIntentData.getMenuItemData())) {
            return mWalletWebViewIntentData.getMenuItemData();
        }

        LogC.e(TAG, "getWebMenuItems is null");
        return null;
    }

    /**
     * Reports the add-card event, then opens the card-number entry activity in a new task. It
     * passes add-card type 1 and BI info built from this activity's intent, with getComeFrom's
     * entrance type and TAG as the jump source.
     */
    public final void addBankCard() {
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, System.currentTimeMillis(),
                TAG, "action_add_card_from_web_view", "", "", 1);

        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui"
                + ".bindcard.InputCardNumActivity");
        intent.putExtra("key_nfc_add_card_type", 1);

        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getIntent());
        cardBiInfo.setEntranceType(getComeFrom(mWalletWebViewIntentData));
        cardBiInfo.setJumpScr(TAG);
        intent.putExtra("key_bi_info", cardBiInfo);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    /**
     * Opens the payment activity for a result under REQUEST_CODE_CHECK_WEBMENUPAY. tn is passed
     * through ParamsEncryptUtil.encrypt. frontUrl is passed only when the result page loads in a
     * new activity; otherwise onActivityResult loads it in this page.
     */
    public final void jump2Unionpay(String tn, String frontUrl) {
        LogC.k(TAG, "jump2Unionpay start.");

        // Cleared before launching, so the onResume that follows the return does not start the
        // payment again.
        mNeedRetryStartPay = false;
        Intent intent = new Intent();
        intent.setClassName(WALLET_PACKAGE_NAME, POSTACTIVITY_NAME);

        if (mWalletWebViewIntentData.isLoadUnionPayResultH5PageInNewActivity()) {
            intent.putExtra("frontUrl", frontUrl);
        }

        intent.putExtra("tn", ParamsEncryptUtil.encrypt(tn));
        intent.putExtra(UNION_PAY_DIC_NAME, mWalletWebViewIntentData.getDicName());
        // getTitle can return null, in which case an empty title is sent.
        intent.putExtra("title", getTitle() != null ? getTitle().toString() : "");
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getIntent());
        cardBiInfo.setEntranceType(getComeFrom(mWalletWebViewIntentData));
        cardBiInfo.setJumpScr(TAG);
        intent.putExtra("key_bi_info", cardBiInfo);
        try {
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_CHECK_WEBMENUPAY);
        } catch (ActivityNotFoundException exception) {
            LogC.e(TAG, "ActivityNotFoundException");
        }
        LogC.k(TAG, "jump2Unionpay end.");
    }

    /**
     * Installs the right header button that opens the web menu. Does nothing when getWebMenuItems
     * gives no items.
     */
    public void onMenuOptionClick() {
        ArrayList<MenuItemData> menuItems = getWebMenuItems();
        if (Util.isEmpty(menuItems)) {
            LogC.e(TAG, "onShowMenu");
            return;
        }

        // The listener checks each click by view id, builds a new popup for each click it accepts,
        // and reports every click to analytics, including rejected fast clicks.
        View.OnClickListener listener = anchor -> {
            if (WalletDoubleClickUtil.isRepeatIntClick(anchor.getId())) {
                LogC.e("WalletPayWebViewBaseActivity", "onShowMenu fast click");
            } else {
                createWebPopupMenu(anchor, menuItems).show();
            }
            ViewClickInstrumentation.clickOnView(anchor);
        };

        // The custom icon is used only when its id is positive and resolves to a resource name. A
        // Resources.NotFoundException falls through to the overflow icon.
        if (mWalletWebViewIntentData.getMenuIcon() > 0) {
            try {
                if (getResources().getResourceName(mWalletWebViewIntentData.getMenuIcon()) != null) {
                    setHeadImgViewRight(mWalletWebViewIntentData.getMenuIcon(),
                            mWalletWebViewIntentData.getMenuIcon(), listener);
                    // Returning here stops the overflow icon below from replacing the custom one.
                    return;
                }
            } catch (Resources.NotFoundException exception) {
                LogC.e(TAG, "Could not find the menu icon");
            }
        }

        int overflowIcon = R.drawable.ic_action_bar_overflow_btn;
        setHeadImgViewRight(overflowIcon, overflowIcon, listener);
    }

    /**
     * Does nothing while mAddBankCardDialog is set, which is what lets onResume call this on every
     * resume without stacking dialogs.
     */
    public final void showAddBankCardDialog() {
        if (mAddBankCardDialog == null) {
            mAddBankCardDialog = WidgetBuilder.createDialog(this);
            Resources resources = getResources();
            mAddBankCardDialog.setMessage(resources.getString(R.string.wb_add_bankcard_tip));
            // Back presses and outside touches cannot dismiss the dialog, so the user must pick
            // one of the two buttons.
            mAddBankCardDialog.setCancelable(false);
            mAddBankCardDialog.setCanceledOnTouchOutside(false);
            mAddBankCardDialog
                    .setPositiveButton(R.string.go_add, (dialog, which) -> {
                        addBankCard();
                        // Cleared so that, if no card is added, the next onResume can build a new
                        // dialog.
                        mAddBankCardDialog = null;
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    });
            mAddBankCardDialog.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> {
                dialog.dismiss();

                // Cancelling closes this activity as well as the dialog, ending the pending
                // payment.
                finish();
                mAddBankCardDialog = null;
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            });

            mAddBankCardDialog.setCanceledOnTouchOutside(false);
            mAddBankCardDialog.show();
        }
    }

    /**
     * With no intent data, or a user agent equal to UNIONPAY_USERAGENT_HUAWEIPAY, the payment goes
     * to doStartPay. Otherwise the scan-pay activity opens with the scanned URI, QR code type and
     * page URL, and tn and frontUrl go unused.
     */
    public void onGoScanPayActivity(Uri scanUri, String tn, String frontUrl) {
        if (mWalletWebViewIntentData == null || TextUtils.equals(UNIONPAY_USERAGENT_HUAWEIPAY,
                mWalletWebViewIntentData.getUserAgent())) {
            doStartPay(tn, frontUrl);
            return;
        }

        try {
            // Running instances are finished first and CLEAR_TOP is added, so a fresh scan-pay
            // screen is started.
            WalletActivityManager.finishActivitiesByClassName(SCANPAY_ACTIVITY);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName(WALLET_PACKAGE_NAME, SCANPAY_ACTIVITY);
            intent.putExtra("orderContent", scanUri.toString());
            intent.putExtra("qrcodeType", mWalletWebViewIntentData.getQrCodeType());
            intent.putExtra("qrcodeUrl", mWalletWebViewIntentData.getUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_CHECK_WEBMENUPAY);
            } catch (ActivityNotFoundException exception) {
                LogC.e(TAG, "ActivityNotFoundException");
            }
        } catch (UnsupportedOperationException exception) {
            // An UnsupportedOperationException from the intent setup is only logged, and no
            // activity is launched.
            LogC.j(TAG, "WalletWebViewLoadUrl shouldOverrideUrlLoading UnsupportedOperationException.", false);
        }
    }

    public void doStartPay(String tn, String frontUrl) {
        LogC.k(TAG, "startPay");
        // When CommonUtil.isHuaweiPayPhone is false, pay directly. Otherwise log in first; startPay runs after
        // either login outcome.
        if (!CommonUtil.isHuaweiPayPhone()) {
            startPay(tn, frontUrl);
            return;
        }
        NFCAccountManager.loginHWAccount(mContext, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                LogC.m(TAG, "startPay loginHWAccount account mismatch, errorCode = " + errorCode, false);
                startPay(tn, frontUrl);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.m(TAG, "startPay loginHWAccount success", false);
                startPay(tn, frontUrl);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-null data is wrapped in a SafeIntent before it reaches the superclass.
        super.onActivityResult(requestCode, resultCode, (data == null ? null : new SafeIntent(data)));

        LogC.k(TAG,
                "onActivityResult : requestCode = " + requestCode
                        + " : resultCode = " + resultCode);
        if (requestCode == REQUEST_CODE_CHECK_WEBMENUPAY) {
            // When finish-after-pay is set, the activity finishes for any result code, going back
            // home first if jumpBackToHomeIfNeeded requires it.
            if (mWalletWebViewIntentData.isFinishActivityAfterPay()) {
                LogC.k(TAG, "onActivityResult finish");
                MainActBackToHomeUtil.jumpBackToHomeIfNeeded(this, mWalletWebViewIntentData.getFlagComeFrom());
                finish();
            }

            // Result code 1 reloads frontUrlBackup in the embedded web view only when the result
            // page stays in this activity and a frontUrl was stored.
            if (resultCode == 1) {
                if ((!mWalletWebViewIntentData.isLoadUnionPayResultH5PageInNewActivity()) && !TextUtils
                        .isEmpty(frontUrlBackup)) {
                    SafeWebView webView = mH5ContainerView.getWebView();
                    webView.loadUrl(frontUrlBackup);
                    WebViewInstrumentation.loadUrl(webView, frontUrlBackup);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard used by startPay. It is created before the sync so it exists for any payment
        // the page starts.
        mCheckDoubleClickContainer = new CheckDoubleClickContainer(1000L);
        // Runs on every creation but returns early once hasSyncNoPayCardSucess is true.
        syncNoPayCardList();
    }

    @Override
    public void onPause() {
        // Both null checks allow a pause before the container or its web view exists.
        if (mH5ContainerView != null && mH5ContainerView.getWebView() != null) {
            mH5ContainerView.getWebView().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        LogC.k(TAG, "onResume needRetryStartPay = " + mNeedRetryStartPay);
        if (mH5ContainerView != null && mH5ContainerView.getWebView() != null) {
            mH5ContainerView.getWebView().onResume();
        }
        super.onResume();

        // Retry from the add-card detour: pays with the stored values when Util.countMatchingCards is positive,
        // otherwise shows the dialog again (a no-op while one is open).
        if (mNeedRetryStartPay) {
            // Counted again because the user may have added a card while away.
            final int availableBankCard = Util.countMatchingCards(this);
            LogC.k(TAG, "onResume : availableBankCard = " + availableBankCard);
            if (availableBankCard > 0) {
                jump2Unionpay(tnBackup, frontUrlBackup);
            } else {
                showAddBankCardDialog();
            }
        }
    }

    @Override
    public void onWalletInfoQueryFail(final String errorCode) {
        // Cancels the progress shown by queryWalletInfo. No payment follows, and
        // mNeedRetryStartPay is left as it was.
        cancelProgress();
        LogC.k(TAG, "onWalletInfoQueryFail errorCode = " + errorCode);
        super.onWalletInfoQueryFail(errorCode);
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        cancelProgress();
        LogC.k(TAG, "onWalletInfoQuerySuccess");
        InitParams params = InitParams.createForPackage(getPackageName());
        // Uses getUserId only, unlike queryWalletInfo, which falls back to getCurrentUserId.
        final String accountId = AccountManager.getInstance().getUserId();
        params.setAccountId(accountId);

        boolean isNeedPerfectPayPassInfo = SecureUtil.jumpToGuideSetPwd(this, accountId, params);
        LogC.k(TAG, "onWalletInfoQuerySuccess : isNeedPerfectPayPassInfo = " + isNeedPerfectPayPassInfo);
        // When SecureUtil.jumpToGuideSetPwd returns true, payment is not started here.
        if (!isNeedPerfectPayPassInfo) {
            jump2Unionpay(tnBackup, frontUrlBackup);
        }
    }
}
