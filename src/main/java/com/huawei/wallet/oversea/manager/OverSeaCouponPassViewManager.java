/*
 * Drives the coupon group view on the overseas main page. loadData starts a CouponCardDataManager
 * load whose callback refills cardViewBeans in place and calls handleCardData. handleCardData
 * binds the list and a coupon detail click listener to the group view, then shows or hides the
 * group by list size and passes that size to the info callback. showCardView stores the display
 * flag in the preload cache under key_show_oversea_coupon, and languageChange reloads.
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
import com.huawei.wallet.pass.oversea.coupon.CouponCardDataManager;
import com.huawei.wallet.pass.oversea.coupon.OverSeaCouponPassDetailListener;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;

import java.util.ArrayList;
import java.util.List;

public class OverSeaCouponPassViewManager {
    /**
     * Resolves to OVS_TAG_MAINOverSeaCouponPassViewManager and is shared with the callback class.
     */
    static final String logTag = "OVS_TAG_MAIN" + OverSeaCouponPassViewManager.class.getSimpleName();

    Activity activity;
    /**
     * Package-visible so the callback can clear and refill it; the instance itself is kept across
     * loads.
     */
    List<CardViewBean> cardViewBeans = new ArrayList<>();
    private OverseasCardGroupView cardGroupView;
    private OverseaCardInfoCallBack infoCallBack;

    public OverSeaCouponPassViewManager(OverseasCardGroupView cardGroupView, Activity activity, OverseaCardInfoCallBack callBack) {
        this.cardGroupView = cardGroupView;
        this.activity = activity;
        infoCallBack = callBack;
    }

    public void loadData() {
        // Each call creates a fresh loader and callback, so every reload delivers a separate
        // result.
        new CouponCardDataManager(activity, new OverSeaCouponPassViewManager$1(this)).loadData();
    }

    final void handleCardData() {
        //should run in ui thread
        if (cardViewBeans == null) {
            LogC.e(logTag, "handleCardData : listReturn == null", false);
            reportHianalytics("handleCardData : listReturn == null");
        } else {
            LogC.i(logTag, "handleCardData : mCardViewBeans.size() is " + cardViewBeans.size(), false);
        }

        cardGroupView.setItemClickListener(new OverSeaCouponPassDetailListener(activity));
        // The group view receives the manager's own list, which the next load clears and refills.
        cardGroupView.setDataList(cardViewBeans);
        showCouponPassGroup();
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
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_oversea_coupon",
                bupdate ? "1" : "0");
        // For a non-null list this replaces the visibility set above: bupdate false with two
        // coupons ends VISIBLE, bupdate true with none ends GONE; the returned value is bupdate
        // unchanged.
        showCouponPassGroup();
        return bupdate;
    }

    private void showCouponPassGroup() {
        if (cardViewBeans == null) {
            LogC.e(logTag, "showCouponPassGroup : mCardViewBeans == null", false);
            return;
        }
        int size = cardViewBeans.size();
        LogC.i(logTag, "showCouponPassGroup : beans size :" + size, false);
        if (infoCallBack != null) {
            infoCallBack.overseaCouponPassInfo(size);
        }
        if (size <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void setVisibility(int visibility) {
        LogC.i(logTag, "setVisibility : " + visibility, false);
        // Values other than the three View constants are logged and dropped.
        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            cardGroupView.setVisibility(visibility);
        }
    }

    public void languageChange() {
        LogC.i(logTag, "languageChange", false);
        loadData();
    }

    static void reportHianalytics(final String msg) {
        // Entries go under key_oversea_main_page_coupon, prefixed with the tag and " : ".
        BaseHianalyticsUtil.reportLog("key_oversea_main_page_coupon", logTag + " : " + msg);
    }

    public void onConfigurationChanged(Configuration config) {
        cardGroupView.onScreenChanged(config);
    }
}
