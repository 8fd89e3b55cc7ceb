/*
 * Drives the home page card grid. It wraps a CardAreaViewManager bound to the grid view and a
 * CardAreaQueryUtil that refreshes card data. onResume logs into the account on a pool thread and
 * stores in preferences whether the user holds a valid all-purpose or campus card. It then shows
 * card items on the UI thread and refreshes data unless this is the first home page visit.
 * updateCardArea and refreshData do nothing on devices PhoneDeviceUtil reports as other phones.
 * onDestroy releases both helpers.
 */
package com.huawei.wallet.usercenter.main.home.cardgrid;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.usercenter.cardarea.main.CardAreaViewManager;
import com.huawei.wallet.usercenter.cardarea.query.CardAreaQueryUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;

/**
 * ClassName： CardGridManager
 */
public class CardGridManager {
    /**
     * Preference key written in onLoginSuccess with the result of hasOneCardForUser.
     */
    public static final String REQUEST_YKT_IS_SHOW_KEY = "request_ykt_isShow";

    public static final String TAG = "CardGridManager";

    public Activity activity;

    public CardAreaQueryUtil cardAreaQueryUtil;

    /**
     * 网格会员卡管理类
     */
    public CardAreaViewManager cardAreaViewManager;

    /**
     * 更多入口所在的layout
     */
    public View moreLayout;

    /**
     * 标题栏所在的layout
     */
    public View titleLayout;

    public CardGridManager(Activity activity, View view) {
        this.activity = activity;
        this.cardAreaViewManager = new CardAreaViewManager(activity, view, R.id.card_grid_view);
        // Both layouts are looked up in the given view and later passed unchanged to
        // setHeaderAndMoreViews in updateCardArea.
        this.titleLayout = view.findViewById(R.id.card_grid_title_layout);
        this.moreLayout = view.findViewById(R.id.card_area_more_layout);
        this.cardAreaQueryUtil = new CardAreaQueryUtil(activity);
    }

    /**
     * Fetches the sorted cards from WalletTaManager, keeps those that pass isValidOneCard for this
     * user, and returns true if any remain; a null or empty card list returns false. For example,
     * three cards of which only one matches the user, issuer and status 2 leave one card, so the
     * result is true.
     */
    public final boolean hasOneCardForUser(String paramString) {
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this.activity);
        ArrayList<TACardInfo> arrayList = walletTaManager.getAllCardsSorted();
        if (arrayList != null && arrayList.size() != 0) {
            ArrayList<TACardInfo> list = new ArrayList<>();
            for (int j = 0; j < arrayList.size(); j++) {
                if (isValidOneCard(paramString, arrayList.get(j)))
                    list.add(arrayList.get(j));
            }
            if (list.size() > 0) {
                LogC.info("CardGridManager", "show onecard", false);
                return true;
            }
            return false;
        }
        LogC.info("CardGridManager", "onecard dose not exist", false);
        return false;
    }

    /**
     * A card qualifies only when its user id equals paramString, its issuer is card_allpowerful or
     * a campus package, and its status is exactly 2. A null card returns false, but a null
     * paramString throws, since equals is called on it.
     */
    public final boolean isValidOneCard(String paramString, TACardInfo paramTACardInfo) {
        if (paramTACardInfo == null)
            return false;
        if (paramString.equals(paramTACardInfo.getUserId()) && ("card_allpowerful".equals(paramTACardInfo.getIssuerId()) || CampusPassTypeUtil.isCampusPackage(paramTACardInfo.getIssuerId())) && paramTACardInfo.getCardStatus() == 2) {
            LogC.info("CardGridManager", "has valid onecard", false);
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration paramConfiguration, int paramInt) {
        LogC.info("CardGridManager", "CardGridManager will be onConfigurationChanged", false);
        this.cardAreaViewManager.onConfigurationChanged(paramConfiguration, paramInt);
    }

    public void onDestroy() {
        if (this.cardAreaViewManager != null)
            this.cardAreaViewManager.releaseManagers();
        if (this.cardAreaQueryUtil != null)
            this.cardAreaQueryUtil.unregisterCallbacks();
    }

    public void onLanguageChange() {
        LogC.info("CardGridManager", "languageChange", false);
        this.cardAreaViewManager.onLanguageChanged();
    }

    public void onResume(final boolean isFirstComeIntoHomePage) {
        // Login runs on a pool thread. Login errors are only logged, and a null account or empty
        // user id stops before any preference is written.
        ThreadPoolFactory.executeByType(10010, "CardGridManager", "onResume", new WalletRunnable() {
            @Override
            public void run() {
                AccountManager.getInstance().loginHWAccount(CardGridManager.this.activity, new AccountLoginCallback() {
                    // Runs on the UI thread; refreshes card data only when not the first entry into the home page
                    public final void handleLoginResult(boolean isFirstComeIntoHomePage) {
                        if (CardGridManager.this.cardAreaViewManager != null) {
                            // On every successful login the card items are shown before the
                            // optional refresh.
                            CardGridManager.this.cardAreaViewManager.showCardItems(null);
                            // The parameter shadows the outer isFirstComeIntoHomePage, but
                            // onLoginSuccess passes the outer value in, so the two are equal.
                            if (CardGridManager.this.cardAreaQueryUtil != null && !isFirstComeIntoHomePage)
                                CardGridManager.this.cardAreaQueryUtil.refreshCardAreaData(CommonUtil.isDeviceUnsupported());
                        }
                    }

                    @Override
                    public void onLoginError(int param1Int) {
                        LogC.info("CardGridManager", "login failed", false);
                    }

                    @Override
                    public void onLoginSuccess(AccountInfo param1AccountInfo) {
                        if (param1AccountInfo == null || TextUtils.isEmpty(param1AccountInfo.getUserId())) {
                            LogC.error("CardGridManager", "accountInfo is null", false);
                            return;
                        }
                        // The card lookup and preference writes still run on the pool thread,
                        // before the hop to the UI thread.
                        boolean bool = CardGridManager.this.hasOneCardForUser(param1AccountInfo.getUserId());
                        // The same result is stored under two keys, request_ykt_isShow and
                        // ic_card_package_key.
                        UserCenterPreferences.getInstance(CardGridManager.this.activity).putBoolean("request_ykt_isShow", bool);
                        UserCenterPreferences.getInstance(CardGridManager.this.activity).putBoolean("ic_card_package_key", bool);
                        LogC.info("CardGridManager", "request_ykt_isShow " + bool + ", isFirstComeIntoHomePage = " + isFirstComeIntoHomePage, false);
                        // With a null activity the UI update is skipped, although the preferences
                        // have already been written.
                        if (CardGridManager.this.activity != null)
                            CardGridManager.this.activity.runOnUiThread(() -> handleLoginResult(isFirstComeIntoHomePage));
                    }
                });
            }
        });
    }

    public void refreshData() {
        if (PhoneDeviceUtil.isOtherPhone())
            return;
        this.cardAreaViewManager.reloadCardArea();
    }

    public void updateCardArea() {
        if (PhoneDeviceUtil.isOtherPhone())
            return;
        // Header and more views are handed to the view manager before loadData runs.
        this.cardAreaViewManager.setHeaderAndMoreViews(this.titleLayout, this.moreLayout);
        this.cardAreaViewManager.loadData();
    }
}
