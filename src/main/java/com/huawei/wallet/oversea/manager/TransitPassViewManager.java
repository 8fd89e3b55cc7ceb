/*
 * Loads transit pass cards through TransitPassDataManager and shows them in an
 * OverseasCardGroupView. A successful load is posted to the UI thread and stored in cardViewBeans.
 * handleCardData then binds that list and a click listener to the group view. showOverseaCardGroup
 * reports the card count to the callback and shows the group only when it holds at least one card.
 * showCardView and language and screen changes re-enter this path, and failures and notable states
 * go to analytics through reportLog.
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
import com.huawei.wallet.pass.oversea.loyalty.clicklisener.TransitPassDetailListener;
import com.huawei.wallet.pass.oversea.presenter.CardDataCallBack;
import com.huawei.wallet.pass.oversea.presenter.TransitPassDataManager;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;

import java.util.ArrayList;
import java.util.List;

public class TransitPassViewManager {
    static final String TAG = "OVS_TAG_MAIN" + TransitPassViewManager.class.getSimpleName();
    private OverseasCardGroupView cardGroupView;
    /**
     * Starts as an empty list, so a showOverseaCardGroup call before the first load reports 0 and
     * hides the group; it becomes null only if a load succeeds with a null list.
     */
    List<CardViewBean> cardViewBeans = new ArrayList();
    Activity activity;
    private OverseaCardInfoCallBack callBack;

    public TransitPassViewManager(OverseasCardGroupView cardGroupView, Activity activity, OverseaCardInfoCallBack callBack) {
        this.cardGroupView = cardGroupView;
        this.activity = activity;
        this.callBack = callBack;
    }
    public void loadData(){
         new TransitPassDataManager(activity, new CardDataCallBack() {

            @Override
            public void success(List<CardViewBean> list) {
                // Posted to the UI thread because updateCardData ends in handleCardData, which
                // touches the group view.
                activity.runOnUiThread(() -> updateCardData(list));

            }
            private void updateCardData(List<CardViewBean> listReturn){
                LogC.i(TAG, "loadData : success", false);
                cardViewBeans = listReturn;
                handleCardData();
            }

            @Override
            public void fail(int error) {
                LogC.i(TAG, "loadData : fail error is " + error, false);
                reportLog("loadData : fail error is " + error);
            }
        }).loadData();
    }
    final void handleCardData(){
        if (cardViewBeans != null) {
            LogC.i(TAG, "handleCardData : mCardViewBeans.size() is " + cardViewBeans.size(), false);
        } else {
            String msg = "handleCardData : listReturn == null";
            LogC.e(TAG, msg, false);
            reportLog(msg);
        }
        cardGroupView.setItemClickListener(new TransitPassDetailListener(activity));
        cardGroupView.setDataList(cardViewBeans);
        showOverseaCardGroup();
    }
    private void showOverseaCardGroup() {
        if (cardViewBeans == null) {
            LogC.e(TAG, "showOverseaCardGroup : mCardViewBeans == null", false);
            return;
        }
        int size = cardViewBeans.size();
        LogC.i(TAG, "showOverseaCardGroup : beans size :" + size, false);
        if (this.callBack != null) {
            this.callBack.overseaTransitPassInfo(size);
        }
        // A size of 0 gives GONE and any larger size gives VISIBLE, so the group is never shown
        // empty.
        setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }
    public boolean showCardView(boolean result){
        LogC.i(TAG, "showCardView : start", false);
        if(result){
            setVisibility(View.VISIBLE);
        }else {
            setVisibility(View.GONE);
        }
        String msg = "showCardView : supportBusiness and display :" + result;
        LogC.i(TAG, msg, false);
        reportLog(msg);
        // The cached flag only records result as "1" or "0"; the showOverseaCardGroup call below
        // re-derives visibility and the callback count from the current list.
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_oversea_transit_pass", result ? "1" : "0");
        showOverseaCardGroup();
        return result;
    }
    public void setVisibility(int visible) {
        LogC.i(TAG, "setVisibility : " + visible, false);
        // Any value other than the three View visibility constants is ignored.
        if (visible == View.GONE || visible == View.VISIBLE || visible == View.INVISIBLE) {
            cardGroupView.setVisibility(visible);
        }
    }
    public void languageChange(){
        LogC.i(TAG, "languageChange",false);
        loadData();
    }
    public void onScreenChanged(Configuration configuration) {
        LogC.i(TAG, "onScreenChanged",false);
        // Re-binds the stored list without fetching it again, unlike languageChange, which reloads
        // it.
        handleCardData();
    }
    static void reportLog(String msg) {
        BaseHianalyticsUtil.reportLog("key_oversea_main_page_transit", TAG + " : " + msg);
    }

    /**
     * Only forwards the configuration; the bound list is not re-applied here.
     */
    public void onConfigurationChanged(Configuration configuration) {
        cardGroupView.onScreenChanged(configuration);
    }
}
