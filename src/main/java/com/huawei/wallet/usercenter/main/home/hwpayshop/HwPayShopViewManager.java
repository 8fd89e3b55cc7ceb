/*
 * Loads a shop section made of double-column service cards. The constructor picks the card type
 * from the cached pay-support flag. loadData then queries the ServiceCard component asynchronously
 * with that type. On success, showServiceCards turns the returned JSON strings into card beans and
 * binds them on the UI thread, together with a "more" listener and an item listener. Errors are
 * only logged, so the group keeps whatever it already showed. languageChange and
 * onConfigurationChanged just forward to the group view.
 */
package com.huawei.wallet.usercenter.main.home.hwpayshop;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.columnscomplex.DoubleColumnsComplexCardJsonAdapter;
import com.huawei.wallet.customview.servicecardgroup.columnscomplexgroup.DoubleColumnsComplexGroupView;
import com.huawei.wallet.usercenter.main.home.servicecardclick.ServicecardClickListener;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;

import java.util.List;

public class HwPayShopViewManager {
    private static final String TAG = "HwPayShopViewManager";

    private Activity activity;
    private DoubleColumnsComplexGroupView serviceCardGroupView;

    /**
     * This default is always overwritten, because the constructor assigns one of two types in both
     * branches.
     */
    private String shopType = "hwpay_shop";

    public HwPayShopViewManager(Activity activity, View contentView) {
        this.activity = activity;
        // This reads the cached support flag instead of running a query: true selects "hwpay_shop"
        // and false selects "nonpay_hwpay_shop".
        if (QuerySupportCondition.getInstance(this.activity).isSupportHuaweiPayCached()) {
            shopType = "hwpay_shop";
        } else {
            shopType = "nonpay_hwpay_shop";
        }
    }

    public void loadData(){
        LogC.d(TAG, "hwpay shop loadData begin : " + shopType, false);
        // The service is looked up by component name on each call. Its result goes to
        // showServiceCards, which moves all view work onto the UI thread.
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class)
                .asyncQueryServiceCardList(activity, shopType, null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object servicecardJsonList) {
                        LogC.i(TAG, "hwpay shop loadData call Success", false);
                        // The success payload is treated as a list of JSON strings; a payload of
                        // any other type fails this cast.
                        showServiceCards((List<String>) servicecardJsonList);
                    }
                    @Override
                    public void callError(String errorCode) {
                        LogC.e(TAG, "hwpay shop loadData errorCode = " + errorCode, false);
                    }
                });
    }

    private void showServiceCards(final List<String> servicecardJsonList) {
        // A null list only skips the size log and is still posted to the adapter and to the item
        // listener.
        if (null != servicecardJsonList) {
            LogC.i(TAG, "hwpay shop servicecardJsonList size = " + servicecardJsonList.size(), false);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON conversion runs inside the runnable, so it happens on the UI thread.
                List<BaseServiceCardBean> hwPayShopList = new DoubleColumnsComplexCardJsonAdapter().getDataFromJson(servicecardJsonList);
                serviceCardGroupView.setMoreViewListener(new ServicecardHwShopMoreClickListener(activity));
                // The item listener gets the raw JSON strings that the displayed beans were built
                // from.
                serviceCardGroupView.setItemRootViewListener(new ServicecardClickListener(activity, servicecardJsonList, 2));
                serviceCardGroupView.setServiceCardGroupData(hwPayShopList);
            }
        });
    }

    public void languageChange() {
        LogC.i(TAG, "languageChange", false);
        serviceCardGroupView.updateTitleText();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogC.i(TAG, "HwPayShopViewManager will be onConfigurationChanged", false);
        serviceCardGroupView.onConfigurationChanged(newConfig);
    }
}
