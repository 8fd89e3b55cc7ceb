/*
 * Fills the hot-coupon service-card group, titled with the overvalued-voucher string, with cards
 * queried under the key "coupon_main_2". The constructor binds the group and sets its title;
 * loadHotCouponServiceData looks up the service-card component and starts an asynchronous query.
 * Its callback posts to the UI thread either the parsed cards with a click listener, or a hidden
 * group on error or empty data. Clicks go back to the same component, which is assigned only in
 * loadHotCouponServiceData, and the listener that uses it is installed only on that call's success
 * path.
 */
package com.huawei.wallet.view.manager;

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

import java.util.List;

public class OvervaluedVoucherManager {
    private String cardKey;
    Activity activity;
    HotCouponServiceCardGroup serviceCardGroup;
    IServiceCard serviceCard;

    public OvervaluedVoucherManager(Activity activity, View rootView) {
        this.activity = activity;
        serviceCardGroup = rootView.findViewById(R.id.coupon_service_card_group);
        serviceCardGroup.setGroupTitle(activity.getResources().getString(R.string.wallet_life_overvalue_voucher));
        // The query key is fixed here and only used by loadHotCouponServiceData.
        cardKey = "coupon_main_2";
    }

    public void loadHotCouponServiceData() {
        LogC.i("OvervaluedVoucherManager", "OvervaluedVoucherManager loadHotCouponServiceData begin : " + cardKey, false);
        // Each load looks up a new component instance and replaces the previous one, which later
        // clicks then use.
        serviceCard = ComponentRepository.getRepository()
                .lookup("ServiceCard")
                .create(IServiceCard.class);
        serviceCard.asyncQueryServiceCardList(activity, cardKey,
                null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object data) {
                        LogC.i("OvervaluedVoucherManager", "OvervaluedVoucherManager loadHotCouponServiceData call success", false);
                        // The data is cast to a list of JSON strings; showServiceItems handles
                        // null or empty lists by hiding the group.
                        showServiceItems((List<String>) data);
                    }

                    @Override
                    public void callError(String errorCode) {
                        LogC.e("OvervaluedVoucherManager", "OvervaluedVoucherManager loadHotCouponServiceData errorCode = " + errorCode, false);
                        if (activity != null) {
                            // Hiding is posted to the UI thread because the view is changed from
                            // this callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != serviceCardGroup) {
                                        serviceCardGroup.setHotVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void showServiceItems(final List<String> items) {
        LogC.i("OvervaluedVoucherManager", "OvervaluedVoucherManager showServiceItems funIconConfigItems ", false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty list is parsed, handed to the group and shown; null or empty hides
                // the group.
                if (items != null && items.size() > 0) {
                    LogC.i("OvervaluedVoucherManager", "CouponSreviceManager showServiceItems FunView is " + items.size(), false);
                    HotCouponServiceCardJsonAdapter jsonAdapter = new HotCouponServiceCardJsonAdapter();
                    List<BaseServiceCardBean> dataFromJson = jsonAdapter.getDataFromJson(items);
                    serviceCardGroup.setServiceCardGroupData(dataFromJson);
                    // The listener is set again on every successful load, replacing the previous
                    // one.
                    serviceCardGroup.setOnItemClickListener(dataBean -> handleItemClick(dataBean));
                    if (null != serviceCardGroup) {
                        serviceCardGroup.setHotVisibility(View.VISIBLE);
                    }
                } else {
                    LogC.i("OvervaluedVoucherManager", "OvervaluedVoucherManager showServiceItems FunView is gone", false);
                    if (null != serviceCardGroup) {
                        serviceCardGroup.setHotVisibility(View.GONE);
                    }
                }
            }

            // Clicks are passed on only while whetherResponseClick allows them; the clicked bean
            // goes to the service card with the activity.
            private void handleItemClick(BaseServiceCardBean dataBean) {
                if (CtidUtil.whetherResponseClick()) {
                    serviceCard.setServicecardClickWithTitle(activity, dataBean);
                }
            }
        });
    }
}
