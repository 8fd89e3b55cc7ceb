/*
 * Loads the coupon service cards for one country and shows them in a HotCouponServiceCardGroup. A
 * query for a country-specific dictionary key runs first. Its result, or an empty list on error,
 * is passed to a second query for the fixed key "coupon_coupon", and the two lists are merged. The
 * merged JSON strings become card beans on the UI thread, and the group's hot area is hidden when
 * nothing is left to show. loadHotCouponServiceData must run first, because it creates
 * serviceCardApi, which the second query and card clicks reuse.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.manager;

import android.app.Activity;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.usercenter.main.coupon.hotcoupon.HotCouponServiceCardGroup;
import com.huawei.wallet.usercenter.main.coupon.hotcoupon.HotCouponServiceCardJsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponSreviceManager {
    private static final String TAG = "CouponSreviceManager";

    /**
     * Rebuilt on every load as "coupon_coupon_" plus the country code, for example
     * "coupon_coupon_CN" for countryIso "CN".
     */
    private String queryKey;

    Activity activity;

    /**
     * Assigned only in loadHotCouponServiceData; loadFixedServiceData returns early while it is
     * null, and performCardClick calls it directly.
     */
    IServiceCard serviceCardApi;

    HotCouponServiceCardGroup serviceCardGroup;

    /**
     * The passed view must contain coupon_service_card_group as a HotCouponServiceCardGroup, or
     * the cast throws; the title is set once here, not on each load.
     */
    public CouponSreviceManager(Activity activity, View view) {
        this.activity = activity;
        serviceCardGroup = (HotCouponServiceCardGroup) view.findViewById(R.id.coupon_service_card_group);
        serviceCardGroup.setGroupTitle(activity.getResources().getString(R.string.wallet_coupon_center_coupon));
    }

    public void loadHotCouponServiceData(String countryIso) {
        queryKey = "coupon_coupon_"+countryIso;
        LogC.i(TAG, "CouponSreviceManager loadHotCouponServiceData begin : " + queryKey, false);
        // A new IServiceCard is looked up on each load and replaces the previous one, so later
        // clicks go through the latest instance.
        serviceCardApi =
                ComponentRepository.getRepository().lookup("ServiceCard")
                        .create(IServiceCard.class);
        serviceCardApi.asyncQueryServiceCardList(activity, queryKey, null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object objValue) {
                LogC.i(TAG, "CouponSreviceManager loadHotCouponServiceData call success", false);
                // Unchecked cast: the success payload is taken to be a list of JSON strings, and a
                // different type only fails later, when the list is used.
                List<String> funIconConfigItems = (List<String>) objValue;
                loadFixedServiceData(funIconConfigItems);
            }
            @Override
            public void callError(String errorCode) {
                LogC.e(TAG, "CouponSreviceManager loadHotCouponServiceData errorCode = " + errorCode, false);
                // An error still goes on to the fixed query, with an empty country list, so the
                // fixed cards alone can be shown.
                List<String> funIconConfigItems = new ArrayList<>();
                loadFixedServiceData(funIconConfigItems);
            }
        });
    }

    /**
     * Receives the country-specific items and places them after the fixed items; for example, 3
     * fixed strings and 2 country strings give 5 cards, with the fixed ones first.
     */
    private void loadFixedServiceData(List<String> hotCouponConfigItems) {
        if (serviceCardApi == null) {
            LogC.i(TAG, "CouponSreviceManager getFixedServiceData serviceCardApi is null", false);
            return;
        }
        serviceCardApi.asyncQueryServiceCardList(activity, "coupon_coupon", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object objValue) {
                LogC.i(TAG, "CouponSreviceManager loadHotCouponServiceData call success", false);
                List<String> allItems = new ArrayList<>();
                List<String> funIconConfigItems = (List<String>) objValue;
                allItems.addAll(funIconConfigItems);
                allItems.addAll(hotCouponConfigItems);
                showServiceItems(allItems);
            }

            @Override
            public void callError(String errorCode) {
                LogC.e(TAG, "CouponSreviceManager loadHotCouponServiceData errorCode = " + errorCode, false);
                // Hides the group only when the country list is null; otherwise the country items
                // alone are shown, and an empty list is then hidden by the size check in
                // showServiceItems.
                if (activity != null && hotCouponConfigItems == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (serviceCardGroup != null) {
                                serviceCardGroup.setHotVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    showServiceItems(hotCouponConfigItems);
                }

            }
        });
    }

    /**
     * Callbacks can arrive off the main thread, so all view changes are posted with runOnUiThread.
     */
    private void showServiceItems(final List<String> items) {
        LogC.i(TAG, "CouponSreviceManager showServiceItems funIconConfigItems ", false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list hides the hot area instead of showing an empty group.
                if (items != null && items.size() > 0) {
                    LogC.i(TAG, "CouponSreviceManager showServiceItems FunView is " + items.size(), false);
                    HotCouponServiceCardJsonAdapter jsonAdapter = new HotCouponServiceCardJsonAdapter();
                    List<BaseServiceCardBean> serviceCardBeans = jsonAdapter.getDataFromJson(items);
                    serviceCardGroup.setServiceCardGroupData(serviceCardBeans);
                    // The listener is registered again on every successful show, so it always
                    // calls performCardClick on this manager.
                    serviceCardGroup.setOnItemClickListener(
                            baseServiceCardBean -> performCardClick(baseServiceCardBean));
                    if (serviceCardGroup != null) {
                        serviceCardGroup.setHotVisibility(View.VISIBLE);
                    }
                } else {
                    LogC.i(TAG, "CouponSreviceManager showServiceItems FunView is gone", false);
                    if (serviceCardGroup != null) {
                        serviceCardGroup.setHotVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Forwards the click to the service-card API only when CtidUtil.whetherResponseClick() returns
     * true.
     */
    private void performCardClick(BaseServiceCardBean serviceCardBean) {
        if (CtidUtil.whetherResponseClick()) {
            serviceCardApi.setServicecardClickWithTitle(activity, serviceCardBean);
        }
    }
}
