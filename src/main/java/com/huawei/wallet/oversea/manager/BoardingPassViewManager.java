/*
 * Drives the boarding-pass group view on the overseas main page. loadData starts a
 * BoardingPassDataManager load whose callback writes the result into cardViewBeans and calls
 * handleCardData. handleCardData binds the list and a detail click listener to the group view,
 * then sets visibility from the list size and passes that size to the info callback. showCardView
 * stores the display flag in the preload cache, and languageChange simply reloads.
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
import com.huawei.wallet.pass.oversea.loyalty.clicklisener.BoardingPassDetailListener;
import com.huawei.wallet.pass.oversea.presenter.BoardingPassDataManager;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;

import java.util.ArrayList;
import java.util.List;

public class BoardingPassViewManager {
    /**
     * Resolves to OVS_TAG_MAINBoardingPassViewManager; the callback class also logs under it.
     */
    static final String logTag = "OVS_TAG_MAIN" + BoardingPassViewManager.class.getSimpleName();

    /**
     * Package-visible so the callback in this package can reach the activity and replace the list.
     */
    Activity activity;
    List<CardViewBean> cardViewBeans = new ArrayList<>();
    private OverseasCardGroupView cardGroupView;
    private OverseaCardInfoCallBack infoCallBack;

    public BoardingPassViewManager(OverseasCardGroupView cardGroupView, Activity activity, OverseaCardInfoCallBack callBack) {
        this.cardGroupView = cardGroupView;
        this.activity = activity;
        infoCallBack = callBack;
    }

    public void loadData() {
        // Each call builds a new data manager and callback, so repeated loads each deliver their
        // own result.
        new BoardingPassDataManager(activity, new BoardingPassViewManager$1(this)).loadData();
    }

    final void handleCardData() {
        //should run in ui thread
        if (cardViewBeans == null) {
            LogC.e(logTag, "handleCardData : listReturn == null", false);
            reportHianalytics("handleCardData : listReturn == null");
        } else {
            LogC.i(logTag, "handleCardData : mCardViewBeans.size() is " + cardViewBeans.size(), false);
        }

        cardGroupView.setItemClickListener(new BoardingPassDetailListener(activity));
        // When the callback delivered null this still passes null to the group view; showCardGroup
        // then returns early, leaving visibility and the info callback untouched.
        cardGroupView.setDataList(cardViewBeans);

        showCardGroup();
    }

    private void showCardGroup() {
        if (cardViewBeans == null) {
            LogC.e(logTag, "showOvereaCardGroup : mCardViewBeans == null", false);
            return;
        }
        int size = cardViewBeans.size();
        LogC.i(logTag, "showOvereaCardGroup : beans size :" + size, false);
        if (infoCallBack != null) {
            infoCallBack.overseaBoardingPassInfo(size);
        }
        if (size <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public boolean showCardView(boolean bupdate) {
        LogC.i(logTag, "showCardView : start", false);
        if (bupdate) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        String msg = "showCardView : supportBusiness and display :" + bupdate;
        LogC.i(logTag, msg, false);
        reportHianalytics(msg);
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_oversea_boarding_pass",
                bupdate ? "1" : "0");
        // For a non-null list this overrides the visibility just set: bupdate true with zero beans
        // ends GONE, bupdate false with three beans ends VISIBLE.
        showCardGroup();
        return bupdate;
    }

    public void setVisibility(int visibility) {
        LogC.i(logTag, "setVisibility : " + visibility, false);
        // Any other integer is logged and ignored.
        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            cardGroupView.setVisibility(visibility);
        }
    }

    public void languageChange() {
        LogC.i(logTag, "languageChange", false);
        loadData();
    }

    static void reportHianalytics(final String msg) {
        // For msg "x" the entry under key_oversea_main_page_boarding reads
        // "OVS_TAG_MAINBoardingPassViewManager : x".
        BaseHianalyticsUtil.reportLog("key_oversea_main_page_boarding", logTag + " : " + msg);
    }

    public void onConfigurationChanged(Configuration config) {
        cardGroupView.onScreenChanged(config);
    }
}
