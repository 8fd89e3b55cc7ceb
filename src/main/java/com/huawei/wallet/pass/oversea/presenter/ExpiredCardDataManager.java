/*
 * Loads membership cards and reports them to an ILoyaltyCardDataCallBack. loadData subscribes for
 * the card_membership type on a pool thread. Each notifyResult converts the passes with the
 * loyalty-card converter and replaces cardList with the whole result, with no split into unused
 * and disabled items. deleteExpiredCard deletes one pass and, when no pass manager is present,
 * also sends an analytics log entry.
 */
package com.huawei.wallet.pass.oversea.presenter;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import android.app.Activity;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExpiredCardDataManager {
    private Activity activity;
    private ILoyaltyCardDataCallBack callBack;
    private List<CardViewBean> cardList;
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        public void notifyResult(List<IPassData> list) {
            LogC.i("OVS_LTC_TAG_ExpiredCardDataManager", "iPassDataCallback : notifyResult success", false);
            // Null and empty results both end with an empty list, and the converter is skipped for
            // them.
            if (list == null || list.size() == 0) {
                ExpiredCardDataManager.this.cardList.clear();
            } else {
                List<CardViewBean> cardViewBeans = MembershipPassUtils.changeBeanToLoyaltyCardList(ExpiredCardDataManager.this.activity, IPassDataImpl.fromAll(list));
                LogC.i("OVS_LTC_TAG_ExpiredCardDataManager", "iPassDataCallback : notifyResult list.size # cardViewBeans.size : " + list.size() + " # " + cardViewBeans.size(), false);
                ExpiredCardDataManager.this.cardList.clear();
                ExpiredCardDataManager.this.cardList.addAll(cardViewBeans);
            }
            // Unlike the boarding and transit managers, there is no null check here, so the
            // callback given to the constructor must not be null.
            ExpiredCardDataManager.this.callBack.success(ExpiredCardDataManager.this.cardList);
        }
    };
    private IPassManagerImpl passManager;

    public ExpiredCardDataManager(Activity activity, ILoyaltyCardDataCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.passManager = new IPassManagerImpl();
        // Copy-on-write, so the list handed to the callback can be iterated while a later
        // notification clears and refills it.
        this.cardList = new CopyOnWriteArrayList();
    }

    public void loadData() {
        boolean isActivityNull;
        StringBuilder logBuilder = new StringBuilder().append("loadData : start activity == null ? : ");
        // This only affects the log message; loading continues with a null activity.
        if (this.activity == null) {
            isActivityNull = true;
        } else {
            isActivityNull = false;
        }
        LogC.i("OVS_LTC_TAG_ExpiredCardDataManager", logBuilder.append(isActivityNull).toString(), false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                LogC.i("OVS_LTC_TAG_ExpiredCardDataManager", "loadData : find Expired card start...", false);
                List<String> passTypeList = new ArrayList();
                passTypeList.add("card_membership");
                ExpiredCardDataManager.this.passManager.subscribePassData(passTypeList, ExpiredCardDataManager.this.passDataCallback);
            }
        });
    }

    public void unregisterQueryListener() {
        // Uses the same passDataCallback object that loadData subscribed with.
        this.passManager.unsubscribePassData(this.passDataCallback);
    }

    public int deleteExpiredCard(String passType, String passId) {
        LogC.i("OVS_LTC_TAG_ExpiredCardDataManager", "deleteExpiredCard : start", false);
        if (this.passManager != null) {
            // Returns deletePass's result unchanged; -1 is used only for the missing-manager path,
            // which is also reported through reportError.
            int result = this.passManager.deletePass(passType, passId, "USER_OPERATION_DELETE_CARD");
            LogC.i("OVS_LTC_TAG_ExpiredCardDataManager", "deleteExpiredCard : result : " + result, false);
            return result;
        }
        String reportTxt = "deleteExpiredCard : passManager == null, return -1";
        LogC.i("OVS_LTC_TAG_ExpiredCardDataManager", reportTxt, false);
        reportError(reportTxt);
        return -1;
    }

    private static void reportError(String msg) {
        // Sends msg under a fixed report key, prefixed with this class's log tag so entries can be
        // traced to this manager.
        BaseHianalyticsUtil.reportLog("key_report_oversea_loyalty_expired", "OVS_LTC_TAG_ExpiredCardDataManager : " + msg);
    }
}
