/*
 * Loads super gift service cards for a carrier and shows them in the super gift card group.
 * refreshData builds a carrier-specific query key and calls loadData, which asks the ServiceCard
 * component for that key's list. The result, or an empty list on failure, is passed to
 * getFixedServiceData, which queries the shared "coupon_supergift" list and joins both.
 * showServiceItems then parses the strings into beans on the UI thread and hands them to the group
 * view, or hides the group when nothing is left.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.manager;

import android.app.Activity;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.usercenter.main.life.leveltwopage.supergift.SuperGiftServiceCardGroup;

import java.util.ArrayList;
import java.util.List;

public class SuperGiftManager {
    private static final String TAG = "SuperGiftManager";

    private Activity activity;

    private SuperGiftServiceCardGroup cardGroupView;

    /**
     * Replaced on each display with the beans parsed from the latest combined list.
     */
    private List<BaseServiceCardBean> serviceCardBeans;

    /**
     * Set by refreshData; calling loadData on its own reuses whichever key refreshData last built.
     */
    private String cardQueryKey;

    /**
     * Looked up again on every loadData and reused by getFixedServiceData for the second query,
     * which returns early while it is still unset.
     */
    private IServiceCard serviceCardApi;

    /**
     * Constructor.
     *
     * @param activity host activity
     * @param view root view
     */
    public SuperGiftManager(Activity activity, View view) {
        // The group view is found once here and later shown, hidden or filled only through
        // runOnUiThread.
        cardGroupView = view.findViewById(R.id.view_super_gift);
        this.activity = activity;
    }

    /**
     * Request data.
     *
     * @param carrierId suffix of the super gift query key.
     */
    public void refreshData(String carrierId) {
        // For example, carrierId "12" gives the key "coupon_supergift_12".
        cardQueryKey = "coupon_supergift_" + carrierId;
        loadData();
    }

    public void loadData() {
        LogC.i(TAG, "loadFeaturedService begin : " + cardQueryKey, false);
        BaseHianalyticsUtil.reportLog("coupon_event_id", 2,
                "loadFeaturedService begin : " + cardQueryKey);
        serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        // Both outcomes continue into getFixedServiceData, so the shared list is queried even when
        // this carrier query fails.
        serviceCardApi.asyncQueryServiceCardList(activity, cardQueryKey, null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object obj) {
                LogC.i(TAG, "loadData call success", false);
                // The result is treated as a list of JSON strings and becomes the front of the
                // combined list.
                getFixedServiceData((List<String>) obj);
            }

            @Override
            public void callError(String errorCode) {
                LogC.e(TAG, "loadData errorCode = " + errorCode, false);
                BaseHianalyticsUtil.reportLog("coupon_event_id", 2,
                        "loadData errorCode = " + errorCode);
                // On failure an empty list is passed instead of null, so if the shared query fails
                // too, showServiceItems receives an empty list and hides the group.
                getFixedServiceData(new ArrayList<String>());
            }
        });
    }

    /**
     * Queries the fixed super gift cards and shows them together with the given ones.
     *
     * @param fixedServiceList service item list loaded before.
     */
    private void getFixedServiceData(final List<String> fixedServiceList) {
        if (serviceCardApi == null) {
            LogC.i(TAG, "SuperGiftManager getFixedServiceData serviceCardApi is null", false);
            return;
        }
        // The shared key has no carrier suffix, so every carrier sees these items after its own.
        serviceCardApi.asyncQueryServiceCardList(activity, "coupon_supergift", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object object) {
                LogC.i(TAG, "loadData call success", false);
                // Carrier items come first: 2 carrier strings and 3 shared strings give a list of
                // 5 in that order, and a null part is skipped.
                List list = new ArrayList();
                if (fixedServiceList != null) {
                    list.addAll(fixedServiceList);
                }
                if (object != null) {
                    list.addAll((List<String>) object);
                }
                showServiceItems(list);
            }

            @Override
            public void callError(String errorCode) {
                LogC.e(TAG, "loadData errorCode = " + errorCode, false);
                BaseHianalyticsUtil.reportLog("coupon_event_id", 2,
                        "loadData errorCode = " + errorCode);
                // A null first result hides the group directly; otherwise the first result is
                // shown alone, and an empty one also ends with the group hidden.
                if (activity != null && fixedServiceList == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cardGroupView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    showServiceItems(fixedServiceList);
                }
            }
        });
    }

    private void showServiceItems(final List<String> serviceItems) {
        LogC.i(TAG, "showSuperGiftServiceItems funIconConfigItems ", false);
        // All parsing and view updates run on the UI thread because this method is reached from
        // the query callbacks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (serviceItems == null || serviceItems.size() <= 0) {
                    LogC.i(TAG, "showSuperGiftServiceItems FunView is gone", false);
                    cardGroupView.setVisibility(View.GONE);
                    return;
                }
                // Every item is first parsed as a member card; if the first bean's business type
                // is "0", the same strings are parsed again as banner beans, which sends
                // setServiceCardGroupData into its banner branch.
                FeatureMemberCardJsonAdapter featureMemberCardJsonAdapter = new FeatureMemberCardJsonAdapter();
                serviceCardBeans = featureMemberCardJsonAdapter.getDataFromJson(serviceItems);
                if (serviceCardBeans != null && serviceCardBeans.size() > 0) {
                    if ("0".equals(((MainSubTitleBean) serviceCardBeans.get(0)).getCardBusinessType())) {
                        CardBannerJsonAdapter cardBannerJsonAdapter = new CardBannerJsonAdapter();
                        serviceCardBeans = cardBannerJsonAdapter.getDataFromJson(serviceItems);
                    }
                }
                LogC.i(TAG, "async getHuaweiMembershipList sucess size : " + serviceCardBeans.size());
                BaseHianalyticsUtil
                    .reportLog("coupon_event_id", 2,
                        "showSuperGiftServiceItems showServiceItems is " + serviceCardBeans.toString());
                cardGroupView.setVisibility(View.VISIBLE);
                cardGroupView.setServiceCardGroupData(serviceCardBeans);
            }
        });
    }
}
