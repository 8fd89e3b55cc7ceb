/*
 * Loads the UnionPay coupon cards for one scene and shows them in a card group found inside the
 * given coupon view. setCouponType builds the scene name, passes the type to UnionPayDataManager
 * and starts loadFeaturedService. That method looks up the ServiceCard component and requests
 * cards asynchronously. On success the returned strings go to showServiceItems, which parses them
 * on the UI thread into serviceItems and binds them with a click listener. An error or an empty
 * result hides the group. couponScene stays null until setCouponType runs.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.usercenter.main.coupon.unionpay.datamanager.UnionPayDataManager;
import com.huawei.wallet.usercenter.main.coupon.unionpay.listener.UnionPayCouponCardClickListener;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class UnionPayCouponServiceManager {
    public static final String LOG_TAG = "UnionPayCouponServiceManager";

    public UnionPayCouponServiceCardGroup cardGroup;

    public List<BaseServiceCardBean> serviceItems;

    public IServiceCard serviceCard;

    public String couponScene;

    public static int defaultIndex = -1;

    public Configuration configuration = null;

    public Activity activity;

    public UnionPayCouponServiceManager(Activity activity, View couponView) {
        this.activity = activity;
        // cardGroup is resolved once here and reused by every later show or hide step.
        cardGroup = couponView.findViewById(R.id.coupon_unionpay_service_card_group);
    }

    public void loadFeaturedService() {
        LogC.infoWithFlag(LOG_TAG, "loadFeaturedService begin : " + couponScene, false);
        BaseHianalyticsUtil.reportDescriptionWithLog(
                "coupon_event_id", 2,
                "loadFeaturedService begin : " + couponScene);

        // The component is looked up again on each load and kept in serviceCard.
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        // Both callback paths switch to the UI thread with runOnUiThread before touching
        // cardGroup, so handling doesn't depend on the thread that invokes them.
        serviceCard.requestServiceCard(activity, couponScene, null, new IServiceCardCallBack() {
            @Override
            public void onError(String error) {
                LogC.errorWithFlagRaw(LOG_TAG, "loadData errorCode = " + error, false);
                BaseHianalyticsUtil.reportDescriptionWithLog(
                        "coupon_event_id", 2,
                        "loadData errorCode = " + error);
                // When no activity is held, the hide step is skipped and only the log and report
                // remain.
                if (null != activity) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cardGroup.setUnionPayVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object data) {
                LogC.infoWithFlag(LOG_TAG, "loadData call success", false);
                // The payload is cast unchecked to a list of strings, so its element type is first
                // relied on when the JSON adapter reads it.
                showServiceItems((List<String>) data);
            }
        });
    }

    public void setCouponType(String couponType) {
        // For example, couponType "X" gives the scene "UnioPay_Coupon_X". The unprefixed type is
        // what the data manager stores as its city code.
        couponScene = "UnioPay_Coupon_" + couponType;
        UnionPayDataManager.getInstance().setCityCode(couponType);
        loadFeaturedService();
    }

    public final void showServiceItems(final List<String> serviceConfigItems) {
        LogC.infoWithFlag(LOG_TAG, "showUnionpayServiceItems funIconConfigItems ", false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list hides the group instead of binding nothing.
                if (null != serviceConfigItems && serviceConfigItems.size() > 0) {
                    ServiceCardJsonBaseAdapter unionPayCouponServiceCardJsonAdapter =
                            new UnionPayCouponServiceCardJsonAdapter();
                    // Each successful load replaces serviceItems with a freshly parsed list.
                    serviceItems = unionPayCouponServiceCardJsonAdapter.getDataFromJson(serviceConfigItems);
                    BaseHianalyticsUtil.reportDescriptionWithLog(
                            "coupon_event_id", 2,
                            "showUnionpayServiceItems showServiceItems is " + serviceItems.toString());
                    cardGroup.setUnionPayVisibility(View.VISIBLE);
                    cardGroup.setServiceCardGroupData(serviceItems);
                    // A new listener tied to the activity is installed on every successful load.
                    cardGroup.setOnItemClickListener(new UnionPayCouponCardClickListener(activity));
                } else {
                    LogC.infoWithFlag(LOG_TAG, "showUnionpayServiceItems FunView is gone", false);
                    cardGroup.setUnionPayVisibility(View.GONE);
                }
            }
        });
    }
}
