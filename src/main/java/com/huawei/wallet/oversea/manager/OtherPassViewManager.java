/*
 * Loads the user's other passes and shows them in one of two card group views; which view is used
 * depends on the constructor. loadData asks an OtherCardDataManager for the cards. On success it
 * moves to the UI thread, refills the shared cardViewBeans list and runs handleCardData.
 * handleCardData gives the list to the active view, records the count in domestic mode, and ends
 * with updateGroupVisibility. That step reports the count through the callback and hides the group
 * when the list is empty.
 */
package com.huawei.wallet.oversea.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.oversea.groupview.view.OverseasCardGroupView;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.pass.other.OtherCardDataManager;
import com.huawei.wallet.pass.other.callback.OtherPassCallBack;
import com.huawei.wallet.pass.other.callback.OtherPassDetailListener;
import com.huawei.wallet.pass.other.callback.OtherPassListListener;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;

import java.util.ArrayList;
import java.util.List;

public class OtherPassViewManager {
    public static final String TAG = "OVS_TAG_MAIN" + OtherPassViewManager.class.getSimpleName();

    public CardGroupView cardGroupView;

    public OverseasCardGroupView overseasCardGroupView;

    /**
     * True only when the overseas constructor is used. It decides which view handleCardData feeds
     * and whether CardNumCountManager is updated.
     */
    public boolean isOverseas = false;

    /**
     * Never reassigned in this class: each successful load clears and refills this same instance,
     * so setDataList always receives the same list object.
     */
    public List<CardViewBean> cardViewBeans = new ArrayList<>();

    public Activity activity;

    /**
     * May be null, in which case updateGroupVisibility skips reporting the count.
     */
    public OverseaCardInfoCallBack cardCallBack;

    public OtherPassViewManager(CardGroupView cardGroupView, Activity activity, OverseaCardInfoCallBack callBack) {
        this.cardGroupView = cardGroupView;
        this.activity = activity;
        this.cardCallBack = callBack;
    }

    public OtherPassViewManager(OverseasCardGroupView overseasCardGroupView, Activity activity,
                                OverseaCardInfoCallBack callBack) {
        this.isOverseas = true;
        this.overseasCardGroupView = overseasCardGroupView;
        this.activity = activity;
        this.cardCallBack = callBack;
    }

    public final void handleCardData() {
        if ((cardViewBeans) != null) {
            LogC.infoWithFlag(TAG, "handleCardData : mCardViewBeans.size() is " + cardViewBeans.size(), false);
        } else {
            String value = "handleCardData : listReturn == null";
            LogC.errorWithFlagRaw(TAG, value, false);
            reportHianalytics(value);
        }

        // Overseas mode only hands the list to the view; the domestic branch also publishes the
        // count so the total card number can be recomputed.
        if (isOverseas) {
            if (overseasCardGroupView != null) {
                overseasCardGroupView.setDataList(cardViewBeans);
            }
        } else {
            if (cardGroupView != null) {
                cardGroupView.setDataList(cardViewBeans);
            }
            CardNumCountManager.cardNumCount.setOtherCardCount(cardViewBeans != null ? cardViewBeans.size() : 0);
            CardNumCountManager.updateTotalCard();
        }
        // Runs last so that visibility and the reported count match the list just given to the
        // view.
        updateGroupVisibility();
    }

    /**
     * Like the boarding and transit managers: the support flag sets the group's visibility, then
     * the loaded list has the last word.
     */
    public void showCardView(boolean isShow) {
        // Example: with three loaded beans, showCardView(false) first sets GONE, and then
        // updateGroupVisibility sets VISIBLE.
        LogC.infoWithFlag(TAG, "showCardView : supportBusiness and display :" + isShow, false);
        setGroupVisibility(isShow ? View.VISIBLE : View.GONE);
        updateGroupVisibility();
    }

    public void onLanguageChanged() {
        LogC.infoWithFlag(TAG, "languageChange", false);
        loadData();
    }

    public void loadData() {
        // A new data manager is created on each call. On failure only logging and analytics
        // happen, so the previous list and visibility stay on screen.
        OtherCardDataManager otherCardDataManager = new OtherCardDataManager(activity, new OtherPassCallBack() {
            @Override
            public void onLoadFailed(int cardNumCounts) {
                LogC.infoWithFlag(TAG, "loadData : fail error is " + cardNumCounts, false);
                logErrorMessage("loadData : fail error is " + cardNumCounts);
            }

            @Override
            public void onLoadSuccess(final List<CardViewBean> list) {
                // The list is replaced and the views are updated on the UI thread, whatever thread
                // delivers the result.
                activity.runOnUiThread(() -> handleSuccessList(list));
            }

            private void handleSuccessList(List<CardViewBean> list) {
                LogC.infoWithFlag(TAG, "loadData : success list size : " + (list == null ? "" : list.size()), false);
                cardViewBeans.clear();
                cardViewBeans.addAll(list);
                handleCardData();
            }
        });
        otherCardDataManager.loadData();
    }

    /**
     * Each existing view reapplies the new configuration and is then refilled from the current
     * list, which also recomputes visibility.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (overseasCardGroupView != null) {
            overseasCardGroupView.refreshForConfiguration(newConfig);
            handleCardData();
        }
        if (cardGroupView != null) {
            cardGroupView.applyConfiguration(newConfig);
            handleCardData();
        }
    }

    /**
     * The overseas view gets only an item click listener; the domestic view also gets a card-more
     * listener.
     */
    public void bindListeners() {
        if (cardGroupView != null) {
            cardGroupView.setItemClickListener(new OtherPassDetailListener(activity));
            cardGroupView.setCardMoreListener(new OtherPassListListener(activity));
        }
        if (overseasCardGroupView != null) {
            overseasCardGroupView.setItemClickListener(new OtherPassDetailListener(activity));
        }
    }

    public void setGroupVisibility(int visibility) {
        LogC.infoWithFlag(TAG, "setVisibility : " + visibility, false);
        // Values other than GONE, VISIBLE and INVISIBLE are logged and otherwise ignored. When
        // both views are set, both get the value.
        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            if (cardGroupView != null) {
                cardGroupView.setVisibility(visibility);
            }
            if (overseasCardGroupView != null) {
                overseasCardGroupView.setVisibility(visibility);
            }
        }
    }

    /**
     * Derives visibility from the list size: 0 gives GONE and 2 gives VISIBLE. In either case the
     * callback is told the size before the views change.
     */
    public final void updateGroupVisibility() {
        if ((cardViewBeans) == null) {
            LogC.errorWithFlagRaw(TAG, "showOtherPassGroup : mCardViewBeans == null", false);
            return;
        }

        int visibility;
        int beanSize = cardViewBeans.size();
        LogC.infoWithFlag(TAG, "showOtherPassGroup : beans size :" + beanSize, false);
        if (cardCallBack != null) {
            cardCallBack.onCardCountChanged(beanSize);
        }
        if (beanSize <= 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        setGroupVisibility(visibility);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Only sends the message to analytics; nothing is written to the local log here.
     */
    public static void logErrorMessage(String message) {
        reportHianalytics(message);
    }

    /**
     * Every report uses one fixed analytics key and prefixes the message with TAG, e.g.
     * "OVS_TAG_MAINOtherPassViewManager : loadData : fail error is 3".
     */
    public static void reportHianalytics(String message) {
        BaseHianalyticsUtil.reportLogImmediately("key_oversea_main_page_coupon", TAG + " : " + message);
    }

    public static Activity getActivity(OtherPassViewManager caller) {
        return caller.activity;
    }

    public static List getCardViewBeans(OtherPassViewManager caller) {
        return caller.cardViewBeans;
    }

    public static void refreshCardViews(OtherPassViewManager caller) {
        caller.handleCardData();
    }
}
