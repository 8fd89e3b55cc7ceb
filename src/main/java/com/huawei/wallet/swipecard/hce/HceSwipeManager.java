/*
 * Fronts HCE swipe activation by handing each IHceSwipe call to one delegate chosen when the
 * singleton is built. The delegate is the Bancomat manager when Bancomat is supported, otherwise
 * UnionHceSwipeManager when HCE pay is supported; if neither holds, it stays null. Static helpers
 * decide whether HCE swipe may be offered, fetch the swipe help URL from the dictionary
 * configuration by blocking until its callback answers, and open that URL in the wallet web view.
 * queryCardStatus, verifyFp and openTransaction are aliases that go through the same delegate.
 */
package com.huawei.wallet.swipecard.hce;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.concurrent.CountDownLatch;

public class HceSwipeManager implements IHceSwipe {

    public static final String TAG = "HceSwipeManager";

    public static final String SWIPE_HELP_URL_KEY = "bankcard.url.swipe.help";
    /**
     * Volatile for the double-checked locking in getInstance, so getInstance builds the manager,
     * and picks the delegate, only once.
     */
    public static volatile HceSwipeManager instance;

    public IHceSwipe swipeDelegate;

    public HceSwipeManager() {
        // Bancomat is tested first, so when both are supported the Bancomat manager is used;
        // building it also registers it with BancomatEventHandler.
        if (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isBancomatSupported()) {
            LogC.infoWithFlag("HceSwipeManager", "HceSwipeManager isSupportBancomat", false);
            this.swipeDelegate = new BancomatHceSwipeManager();
        } else if (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isHcePaySupported()) {
            LogC.infoWithFlag("HceSwipeManager", "HceSwipeManager isSupportHceBiz", false);
            this.swipeDelegate = new UnionHceSwipeManager();
        }
    }

    public static Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    public static String getSwipeHelpUrl() {
        // A one-element array lets the callback lambda hand back the value; it stays null if the
        // wait is interrupted.
        final String[] helpUrl = new String[1];
        final CountDownLatch cdl = new CountDownLatch(1);
        CfgUrlManager.getInstance(BaseCommonContext.getContext()).queryDicItem(SWIPE_HELP_URL_KEY,
                s -> onHelpUrlQueried(helpUrl, cdl, s));
        try {
            // There is no timeout: the caller blocks until onHelpUrlQueried counts the latch down.
            cdl.await();
        } catch (InterruptedException e) {
            LogC.info(TAG, "getHceBankCardSwipeHelpUrl InterruptedException");
        }
        return helpUrl[0];
    }

    public static HceSwipeManager getInstance() {
        if (instance == null) {
            synchronized (HceSwipeManager.class) {
                if (instance == null) {
                    instance = new HceSwipeManager();
                }
            }
        }
        return instance;
    }

    public static void onHelpUrlQueried(String[] helpUrl, CountDownLatch countDownLatch, String s) {
        helpUrl[0] = s;
        countDownLatch.countDown();
    }

    public static void openSwipeHelp(final Activity activity) {
        if (activity != null) {
            SwipeResultUtil.requestDismissKeyguard(activity);
            final String title = activity.getResources().getString(R.string.help_customerservice);
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            // Passed as a supplier, so the blocking URL lookup runs when the web view calls it
            // rather than here.
            walletWebViewIntentData.setGetUrlInterface(() -> getHelpUrlForWebView());
            walletWebViewIntentData.setTitle(title);
            walletWebViewIntentData.setShareEnable(false);
            WalletWebViewActivity.launchWalletWebView(activity, walletWebViewIntentData);
            // The calling activity is closed once the help page has been launched.
            activity.finish();
        }
    }

    public static String getHelpUrlForWebView() {
        String str = getSwipeHelpUrl();
        // Country and language are appended only to a non-empty URL; null or empty is returned
        // unchanged.
        return !TextUtils.isEmpty(str) ? WebViewActivityUtil.appendCountryAndLanguage(str) : str;
    }

    public static boolean isHceSwipeAvailable() {
        // Each gate returns false when it fails; true needs every gate to pass and no support data
        // to be cached yet.
        if (RomUtil.isChina()) {
            return false;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            return false;
        }
        if (TextUtils.isEmpty(AccountManager.getInstance().getUserId2())) {
            return false;
        }
        if (!TextUtils.isEmpty(AccountManager.getInstance().getUserId2())) {
            if (AccountComonUtil.isChina2()) {
                return false;
            }
        }
        // For example, a signed-in user for whom both isChina checks are false gets true while
        // nothing is cached, and false once support data is cached.
        if (TextUtils.isEmpty(SupportBusinessUtil.getInstance(getAppContext()).getCachedSupportData())) {
            return true;
        }
        return false;
    }


    /**
     * Every IHceSwipe method forwards to the delegate picked in the constructor.
     */
    @Override
    public void activeCardVerifyFp(String paramString, SwipeTransactionResultCallback paramSwipeTransactionResultCallback, VerifyFpResultCallback paramVerifyFpResultCallback) {
        this.swipeDelegate.activeCardVerifyFp(paramString, paramSwipeTransactionResultCallback, paramVerifyFpResultCallback);
    }


    @Override
    public void checkHceCardLuk(String paramString, CommonCallback paramCommonCallback) {
        this.swipeDelegate.checkHceCardLuk(paramString, paramCommonCallback);
    }


    @Override
    public void activeCardForegroundOpen(String paramString, int paramInt, SwipeTransactionResultCallback paramSwipeTransactionResultCallback) {
        this.swipeDelegate.activeCardForegroundOpen(paramString, paramInt, paramSwipeTransactionResultCallback);
    }


    @Override
    public void deactivateCard() {
        this.swipeDelegate.deactivateCard();
    }

    /** The support business data must be queried while none is cached. */
    public static boolean needQuerySupportBusiness() {
        return isHceSwipeAvailable();
    }

    /** The card is ready when the callback gets 0, after its LUK check. */
    public void queryCardStatus(String aid, CommonCallback callback) {
        checkHceCardLuk(aid, callback);
    }

    public void verifyFp(String aid, SwipeTransactionResultCallback resultCallback,
        VerifyFpResultCallback verifyFpResultCallback) {
        activeCardVerifyFp(aid, resultCallback, verifyFpResultCallback);
    }

    public void openTransaction(String aid, int verifyType, SwipeTransactionResultCallback resultCallback) {
        activeCardForegroundOpen(aid, verifyType, resultCallback);
    }
}
