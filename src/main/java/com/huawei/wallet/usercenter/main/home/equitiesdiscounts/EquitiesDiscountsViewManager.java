/*
 * Loads the equities and discounts service cards and shows them in a single-line card group. The
 * card type is picked once at construction from the cached pay-support result. loadData then asks
 * the "ServiceCard" component for the list of cards of that type asynchronously. Its success
 * callback parses the JSON strings into beans on the UI thread and binds them, together with click
 * listeners, to the group view. Language and configuration changes are forwarded to the group
 * view.
 */
package com.huawei.wallet.usercenter.main.home.equitiesdiscounts;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.columnscomplex.DoubleColumnsComplexCardJsonAdapter;
import com.huawei.wallet.customview.servicecardgroup.singlelinegroup.SingleLineGroupView;
import com.huawei.wallet.usercenter.main.home.servicecardclick.ServicecardClickListener;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;

import java.util.List;

public class EquitiesDiscountsViewManager {

    private static final String TAG = "EquitiesDiscountsViewManager";

    private Activity activity;

    private SingleLineGroupView singleLineGroupView;

    /**
     * The initial value matches the pay-supported case; the constructor always overwrites it.
     */
    private String serviceCardType = "equities_discounts";

    public EquitiesDiscountsViewManager(Activity activity, View rootView) {
        this.activity = activity;
        // Decided once per instance from the cached result: true gives "equities_discounts" and
        // false gives "nonpay_equities_discounts". A later change in support is not picked up.
        if (QuerySupportCondition.getInstance(this.activity).isSupportHuaweiPayCached()) {
            serviceCardType = "equities_discounts";
        } else {
            serviceCardType = "nonpay_equities_discounts";
        }
    }

    public void loadData() {
        LogC.d(TAG, TAG + " loadData begin : " + serviceCardType, false);
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class)
                .asyncQueryServiceCardList(activity, serviceCardType, null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object servicecardList) {
                LogC.i(TAG, TAG + " loadData call Success", false);
                // Unchecked cast: the component's result is treated as a list of card JSON
                // strings.
                showServiceCards((List<String>) servicecardList);
            }

            @Override
            public void callError(String errorCode) {
                // On error the failure is only logged, and whatever the group view already shows
                // stays unchanged.
                LogC.e(TAG, TAG + " loadData errorCode = " + errorCode, false);
            }
        });
    }

    private void showServiceCards(final List<String> serviceCardJsonList) {
        // A null list only skips this size log; it is still passed on to the adapter and the click
        // listener.
        if (null != serviceCardJsonList) {
            LogC.i(TAG, "equities discounts servicecardJsonList size = " + serviceCardJsonList.size(), false);
        }
        // The callback thread is not guaranteed here, so all view updates are posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<BaseServiceCardBean> serviceCardBeanList = new DoubleColumnsComplexCardJsonAdapter().getDataFromJson(serviceCardJsonList);
                singleLineGroupView.setMoreViewListener(new ServicecardEquitiesDiscountsMoreClickListener(activity));
                // The item listener receives the raw JSON list rather than the parsed beans.
                singleLineGroupView.setItemRootViewListener(new ServicecardClickListener(activity,
                        serviceCardJsonList, 2));
                singleLineGroupView.setServiceCardGroupData(serviceCardBeanList);
            }
        });
    }

    public void languageChange() {
        LogC.i(TAG, "languageChange", false);
        singleLineGroupView.updateTitleText();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogC.i(TAG, "EquitiesDiscountsViewManager will be onConfigurationChanged", false);
        singleLineGroupView.onConfigurationChanged(newConfig);
    }

}
