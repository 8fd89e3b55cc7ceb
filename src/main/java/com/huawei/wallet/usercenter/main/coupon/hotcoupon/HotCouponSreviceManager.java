/*
 * Loads the hot-coupon operation cards for the coupon center and shows them in
 * HotCouponServiceCardGroup. The constructor finds the group in the given view, sets its title and
 * picks the card-group ID from cached HuaweiPay support. loadServiceCards then requests that group
 * from the IServiceCard component. On success the JSON strings go to renderServiceItems, which
 * converts them, fills the group and routes item clicks to jumpToServiceCard; an error or an empty
 * result hides the group. loadServiceCards must run before any card is clicked, because the click
 * handler uses the serviceCardApi it sets.
 */
package com.huawei.wallet.usercenter.main.coupon.hotcoupon;

import android.app.Activity;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.usercenter.main.coupon.constant.CouponConstant;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * Description: 主要实现卡券中心热门卡券运营位卡片的加载与渲染
 */
public class HotCouponSreviceManager {
    public IServiceCard serviceCardApi;

    public Activity activity;
    public String cardGroupId;
    public HotCouponServiceCardGroup serviceCardGroup;

    public static final String logTag = "HotCouponSreviceManager";

    public HotCouponSreviceManager(Activity activity, View view) {
        this.activity = activity;
        this.serviceCardGroup = view.findViewById(R.id.coupon_service_card_group);
        this.serviceCardGroup.setGroupTitle(activity.getResources().getString(R.string.huaweipay_coupon_service_card_group));
        // Uses the cached support flag: pay-supported devices get couponMainAlt2
        // ("coupon_main_2"), and all others get couponMainNonPay2.
        if (QuerySupportCondition.getInstance(activity).isSupportHuaweiPayCached()) {
            cardGroupId = CouponConstant.couponMainAlt2;
        } else {
            cardGroupId = CouponConstant.couponMainNonPay2;
        }
    }

    /**
     * 加载运营位服务卡片数据
     */
    public void loadServiceCards() {
        LogC.infoWithFlag(logTag, "loadFeaturedService begin : " + cardGroupId, false);
        serviceCardApi = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        serviceCardApi.requestServiceCard(activity, cardGroupId, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object resultData) {
                LogC.infoWithFlag(logTag, "loadLifeFeaturedServiceData call success", false);
                // Takes the result to be a list of JSON strings; the cast is unchecked.
                renderServiceItems((List<String>) resultData);
            }

            @Override
            public void onError(String errorCode) {
                LogC.errorWithFlagRaw(logTag, "loadLifeFeaturedServiceData errorCode = " + errorCode, false);
                // Hiding is posted to the UI thread because view changes must happen there,
                // whatever thread the callback runs on.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (serviceCardGroup != null) {
                                serviceCardGroup.setHotVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 功能：渲染服务卡片列表
     */
    public final void renderServiceItems(final List<String> items) {
        LogC.infoWithFlag(logTag, "showHotCouponServiceItems funIconConfigItems ", false);
        // Everything below touches views, so it runs on the UI thread; items is final so the
        // Runnable can capture it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (items != null && items.size() > 0) {
                    HotCouponServiceCardJsonAdapter jsonAdapter = new HotCouponServiceCardJsonAdapter();
                    // Each string becomes a bean through the JSON adapter; setServiceCardGroupData
                    // then shows up to three of them, plus a more row when there are more.
                    List<BaseServiceCardBean> list = jsonAdapter.getDataFromJson(items);
                    serviceCardGroup.setServiceCardGroupData(list);
                    // The listener is replaced on each render; a click hands the bean to
                    // serviceCardApi.jumpToServiceCard with this activity.
                    serviceCardGroup.setOnItemClickListener(cardBean -> serviceCardApi.jumpToServiceCard(activity, cardBean));
                    if (serviceCardGroup != null) {
                        serviceCardGroup.setHotVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or empty list hides the list, the title and the more row.
                    LogC.infoWithFlag(logTag, "showHotCouponServiceItems FunView is gone", false);
                    if (serviceCardGroup != null) {
                        serviceCardGroup.setHotVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
