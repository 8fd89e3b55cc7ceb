/*
 * Loads loyalty cards through LoyaltyCardDataManager, keeps them in one list and shows them in an
 * OverseasCardGroupView, reporting the card count to OverseaCardInfoCallBack. loadData is the
 * entry point. Its success callback moves to the UI thread and replaces the list. handleCardData
 * then binds the click listener and the data, and showCardGroup reports the count and hides the
 * group when it is empty. showCardView sets visibility, stores the flag in the preload cache and
 * then reruns showCardGroup. Failures are only logged and sent to analytics.
 */
package com.huawei.wallet.oversea.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.oversea.groupview.view.OverseasCardGroupView;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.pass.oversea.loyalty.clicklisener.OverSeaLoyaltyCardDetailListener;
import com.huawei.wallet.pass.oversea.presenter.ILoyaltyCardDataCallBack;
import com.huawei.wallet.pass.oversea.presenter.LoyaltyCardDataManager;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外会员卡管家
 */
public class OverSeaLoyaltyCardViewManager {
    private static final String TAG = "OVS_TAG_MAIN" + OverSeaLoyaltyCardViewManager.class.getSimpleName();

    private OverseasCardGroupView cardGroupView;

    /**
     * Reused across loads: it is cleared and refilled in place, and this same instance is passed
     * to setDataList each time.
     */
    private List<CardViewBean> cardViewBeans = new ArrayList<>();

    private OverseaCardInfoCallBack cardInfoCallBack;

    private Activity activity;

    public OverSeaLoyaltyCardViewManager(OverseasCardGroupView cardGroupView, Activity activity
        , OverseaCardInfoCallBack cardInfoCallBack) {
        this.cardGroupView = cardGroupView;
        this.activity = activity;
        this.cardInfoCallBack = cardInfoCallBack;
    }

    // 加载现有的卡片数据
    public void loadData() {
        // A new data manager is built on every call, so languageChange reloads through a fresh
        // one. The success callback posts its work to the UI thread before it touches the list or
        // the view.
        LoyaltyCardDataManager manager = new LoyaltyCardDataManager(activity, new ILoyaltyCardDataCallBack() {
            @Override
            public void success(final List<CardViewBean> list) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.i(TAG, "loadData : success list size : "
                            + (list == null ? "" : list.size()), false);
                        // A null list counts as empty: the old cards are cleared, so the group is
                        // hidden and a count of 0 is reported.
                        cardViewBeans.clear();
                        if (list != null) {
                            cardViewBeans.addAll(list);
                        }
                        handleCardData();
                    }
                });
            }

            @Override
            public void fail(int error) {
                LogC.i(TAG, "loadData : fail error is " + error, false);
                reportHianalytics("loadData : fail error is " + error);
            }
        });
        manager.loadData();
    }

    // 展示卡片
    private void handleCardData() {
        if (cardViewBeans != null) {
            LogC.i(TAG, "handleCardData : mCardViewBeans.size() is " + cardViewBeans.size(), false);
        } else {
            LogC.e(TAG, "handleCardData : listReturn == null", false);
            reportHianalytics("handleCardData : listReturn == null");
        }
        // The listener is set again before the data on every load, each time as a new
        // OverSeaLoyaltyCardDetailListener.
        cardGroupView.setItemClickListener(new OverSeaLoyaltyCardDetailListener(activity));
        cardGroupView.setDataList(cardViewBeans);
        showCardGroup();
    }

    // 会员卡管家处理
    private void showCardGroup() {
        if (cardViewBeans == null) {
            LogC.e(TAG, "showOvereaCardGroup : mCardViewBeans == null", false);
            return;
        }
        // cardNum drives both the callback and the visibility: 0 cards reports 0 and sets GONE,
        // while 2 cards reports 2 and sets VISIBLE.
        int cardNum = cardViewBeans.size();
        LogC.i(TAG, "showOvereaCardGroup : beans size :" + cardNum, false);

        // 更新卡券管家界面
        if (cardInfoCallBack != null) {
            cardInfoCallBack.overseaLoyaltyCardInfo(cardNum);
        }
        // 如果会员卡管家里没有卡券，那么会员卡管家需要隐藏
        setVisibility(cardNum <= 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * 展示会员卡管家
     */
    public boolean showCardView(boolean showCard) {
        LogC.i(TAG, "showCardView : start", false);
        // The visibility set here is provisional. showCardGroup below sets it again from the card
        // count, so with 3 loaded cards the group ends VISIBLE even for false, and with none it
        // ends GONE even for true.
        if (showCard) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        String hianalyticsMsg = "showCardView : supportBusiness and display :" + showCard;
        LogC.i(TAG, hianalyticsMsg, false);
        reportHianalytics(hianalyticsMsg);
        // The flag is persisted in the preload cache as "1" or "0" under key_show_oversea_loyalty.
        PreLoadLocalDataManager.getInstance().
            updateCacheItem("key_show_oversea_loyalty", showCard ? "1" : "0");
        showCardGroup();
        // Returns the argument unchanged.
        return showCard;
    }

    public void setVisibility(int visibility) {
        LogC.i(TAG, "setVisibility : " + visibility, false);
        // Any other value is logged and ignored, and the view keeps its current visibility.
        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            cardGroupView.setVisibility(visibility);
        }
    }

    /**
     * 当切换语言时，loyalty需要进行切换语言
     */
    public void languageChange() {
        LogC.i(TAG, "languageChange", false);
        // Reloads the whole list instead of only re-rendering the current cards.
        loadData();

    }

    // 采集日志
    private static void reportHianalytics(String str) {
        // Every report goes under one fixed key, with the class TAG put in front of the message.
        BaseHianalyticsUtil.reportLog("key_oversea_main_page_loyalty", TAG + " : " + str);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only forwards the configuration; the cards are not reloaded.
        cardGroupView.onScreenChanged(newConfig);
    }
}
