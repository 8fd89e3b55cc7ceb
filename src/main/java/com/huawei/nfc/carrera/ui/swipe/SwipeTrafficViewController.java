/*
 * Decides, for a card in group 2, whether the swipe screen shows a bonus banner or marketing icons
 * and market data, and hands the result to the activity. showTrafficIconOrBonusBanner asks
 * BonusBannerView asynchronously. onBonusBannerResult then either shows icons and skips market
 * data, or hides the banner and queries the market config, whose answer passes through
 * handleMarketResult. loadTrafficCampaignsAndIcons loads the service card icon and, when extend
 * service is off or the account is a child account, shows icons with an empty market list. Data
 * from these paths is shown through showIconAndMarketData, which drops data for a card that is no
 * longer current.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.text.TextUtils;

import android.view.View;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.swipecard.bonus.BonusBannerView;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SwipeTrafficViewController {
    public static final String TAG = "SwipeTrafficController";
    /**
     * Weak, so this controller does not keep a finished SwipeActivity alive; getActivity returns
     * null once it is gone, and each step checks again.
     */
    public WeakReference<SwipeActivity> activityRef;
    public SwipeListController listController;
    /**
     * Cleared when showTrafficIconOrBonusBanner finds no activity; only the setter turns it back
     * on.
     */
    public boolean trafficEnabled = true;

    public SwipeTrafficViewController(SwipeListController listController, SwipeActivity activity) {
        this.listController = listController;
        this.activityRef = new WeakReference<>(activity);
    }

    public final SwipeActivity getActivity() {
        WeakReference<SwipeActivity> weakReference = this.activityRef;
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return this.activityRef.get();
    }

    public void loadTrafficCampaignsAndIcons(final CardListItem cardListItem) {
        boolean z = false;
        // Only card group 2 proceeds; for any other item the logged flag tells whether the item
        // was non-null.
        if (cardListItem == null || 2 != cardListItem.getCardGroup()) {
            StringBuilder sb = new StringBuilder();
            sb.append(" getTrafficCampaignsAndIconData not traffic card: ");
            if (cardListItem != null) {
                z = true;
            }
            sb.append(z);
            logMessage(sb.toString());
            return;
        }
        logMessage(" getTrafficCampaignsAndIconData start get icon data\uff0cissuerId: " + cardListItem.getIssuerId());
        this.listController.loadServiceCardIcon(cardListItem);
        // No market data is fetched here; with extend service off or a child account, the card id
        // list is reset and only the cached icon list is shown.
        if (!ExtendServiceUtil.getInstance(BaseCommonContext.getContext()).isExtendServiceOpen() || AccountComonUtil.isChildAccount()) {
            logMessage(" getTrafficCampaignsAndIconData extend service off");
            SwipeCardUtils.setCardIdList(new ArrayList<>());
            showIconAndMarketData(new ArrayList<>(), SwipeCardUtils.getCardIconList(), cardListItem, false);
        }
    }

    public boolean isTrafficEnabled() {
        return this.trafficEnabled;
    }

    public final void hideBonusBanner() {
        // The banner is hidden only while the cached card id list is empty.
        if (getActivity() != null && getActivity().getDiscountView() != null && ListUtils.isEmpty(SwipeCardUtils.getCardIdList())) {
            getActivity().getDiscountView().setVisibility(View.GONE);
        }
    }

    public final void handleMarketResult(CardListItem cardListItem, List list) {
        logMessage(" showTrafficIconOrBonusBanner get queryTransportSwipeMarket result");
        // A null or empty result clears the cached card ids, so hideBonusBanner and later reads
        // see no market data; icons are still shown.
        if (ListUtils.isEmpty(list)) {
            logMessage(" showTrafficIconOrBonusBanner list is empty");
            SwipeCardUtils.setCardIdList(new ArrayList<>());
            showIconAndMarketData(new ArrayList<>(), SwipeCardUtils.getCardIconList(), cardListItem, false);
            return;
        }
        // The raw list is cached and also passed on as the market data.
        SwipeCardUtils.setCardIdList(list);
        showIconAndMarketData(list, SwipeCardUtils.getCardIconList(), cardListItem, false);
    }

    public final void onBonusBannerResult(CardListItem cardListItem, boolean isBannerShown) {
        // The banner result arrives asynchronously, so the activity may be gone or destroyed by
        // then.
        if (getActivity() == null || getActivity().isDestroyed()) {
            logMessage("showTrafficIconOrBonusBanner, activity is destroyed");
            return;
        }
        getActivity().postBonusBannerData(isBannerShown);
        // A shown banner takes precedence: icons are displayed with skipMarketShow true, and the
        // activity is told not to show the market.
        if (isBannerShown) {
            logMessage("showTrafficIconOrBonusBanner, bonus banner is show, skip swipe market");
            showIconAndMarketData(new ArrayList<>(), SwipeCardUtils.getCardIconList(), cardListItem, true);
            getActivity().setShowMarket(false);
            return;
        }
        // The view change is posted to the UI thread, and the market query below starts without
        // waiting for it.
        UIUtil.runOnUiThread((WalletRunnable) () -> hideBonusBanner());
        logMessage(" showTrafficIconOrBonusBanner start queryTransportSwipeMarket");
        com.huawei.wallet.transportationcard.base.servicecard.TransportationServiceCardManager.getInstance().querySwipeMarketConfig(BaseCommonContext.getContext(),
                list -> handleMarketResult(cardListItem, list));
    }

    public final void logMessage(String message) {
        LogC.infoWithFlag(TAG, message, false);
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public void showIconAndMarketData(List<String> list, List<CardIconBean> iconBeanList, CardListItem cardListItem, boolean skipMarketShow) {
        // Checks run in order: a live activity, non-null lists, both items present, data for the
        // current card, then at least one non-empty list.
        if (getActivity() == null) {
            logMessage(" showIconAndMarketData activity is destroyed");
        } else if (list == null || iconBeanList == null) {
            logMessage(" showIconAndMarketData marketDataList or iconBeans is null ");
        } else {
            SwipeListController swipeListController = this.listController;
            CardListItem currentItem = swipeListController.getCardItem(swipeListController.getCurrentIndex());
            if (cardListItem == null || currentItem == null) {
                StringBuilder sb = new StringBuilder();
                sb.append(" showIconAndMarketData item is null ");
                boolean z = false;
                // Here the logged flag is true when the passed item is null, and false when only
                // the current item is missing.
                if (cardListItem == null) {
                    z = true;
                }
                sb.append(z);
                logMessage(sb.toString());
            } else if (!TextUtils.equals(cardListItem.getIssuerId(), currentItem.getIssuerId()) && !IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(getActivity())) {
                StringBuilder sb = new StringBuilder();
                sb.append(" showIconAndMarketData not current card data ");
                sb.append(!TextUtils.equals(cardListItem.getIssuerId(), currentItem.getIssuerId()));
                logMessage(sb.toString());
                if (!this.listController.isDataLoading()) {
                    logMessage(" showIconAndMarketData get data again");
                    loadTrafficCampaignsAndIcons(currentItem);
                }
            } else if (ListUtils.isEmpty(list) && ListUtils.isEmpty(iconBeanList)) {
                logMessage(" showIconAndMarketData no icon or market data need show");
            } else {
                CardDisplayManager cardDisplayManager = this.listController.getCardDisplayManager();
                // topHeight stays 0 when there is no display manager, and that 0 is still stored
                // and passed on.
                int topHeight = 0;
                if (cardDisplayManager == null) {
                    logMessage(" showIconAndMarketData manager is null");
                } else {
                    // Space above the card is the list top minus 57 dp, the bottom card height and
                    // a card height of width / 1.6; e.g. top 1200 px, 57 dp as 171 px at density
                    // 3, bottom 300 px and width 960 px (600 px tall) give 129.
                    topHeight = (int) (cardDisplayManager.getListContainerTop()
                            - UiUtil.convertDpToPx(getActivity().getApplicationContext(), 57.0f)
                            - cardDisplayManager.getBottomCardHeight()
                            - QuickPayUtil.computeCardWidth(getActivity().getApplicationContext()) / 1.6);
                }
                // The height is stored per issuer id before the activity receives the icons and
                // market data.
                SwipeCardUtils.addHeight(cardListItem.getIssuerId(), topHeight);
                // The activity receives both the current item and the item the data was loaded
                // for.
                getActivity().dealIconListData(iconBeanList, this.listController.getCardItem(this.listController.getCurrentIndex()), cardListItem, topHeight);
                if (skipMarketShow) {
                    logMessage(" showIconAndMarketData skipMarketShow");
                } else {
                    getActivity().dealMarketData(list, this.listController.getCardItem(this.listController.getCurrentIndex()), cardListItem, topHeight);
                }
            }
        }
    }

    public void showTrafficIconOrBonusBanner(final CardListItem cardListItem) {
        boolean z = false;
        if (cardListItem == null || 2 != cardListItem.getCardGroup()) {
            StringBuilder sb = new StringBuilder();
            sb.append(" showTrafficIconOrBonusBanner not traffic card: ");
            if (cardListItem != null) {
                z = true;
            }
            sb.append(z);
            logMessage(sb.toString());
        } else if (getActivity() == null) {
            // Without an activity, traffic is marked disabled and no request is made.
            this.trafficEnabled = false;
            logMessage("showTrafficIconOrBonusBanner, swipeActivity.getDiscountView() is null");
        } else {
            // Set before the async banner request, so isCardLoaded is true even while that request
            // is pending.
            this.cardLoaded = true;
            new BonusBannerView(getActivity(), getActivity().getDiscountView()).requestBonusAsync(this.listController, cardListItem.getIssuerId(),
                    isBannerShown -> onBonusBannerResult(cardListItem, isBannerShown));
        }
    }

    /** Set once the traffic card's banner and market data were asked for. */
    public boolean cardLoaded;

    public boolean isCardLoaded() {
        return this.cardLoaded;
    }
}
