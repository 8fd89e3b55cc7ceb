/*
 * Sends a click event for a displayed goods bean to the behavior-report endpoint. reportClick
 * builds the request on the calling thread from the bean's GoodsCommonData and from device fields.
 * It then hands the request to a pool thread that runs reportServer, which resolves the URL, runs
 * the network task and logs the returned code and description.
 */
package com.huawei.wallet.recommendgoods;

import android.os.Build;
import android.util.Log;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.customview.servicecard.GoodsCommonData;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recommendgoods.server.ReportBehaviorRequest;
import com.huawei.wallet.recommendgoods.server.ReportBehaviorResponse;
import com.huawei.wallet.recommendgoods.server.ReportBehaviorTask;
import com.huawei.wallet.utils.StringUtil;

public class ReportBehaviorManager {
    public static final String CLICK_TYPE = "CLICK";
    public static final String TAG = "ReportBehaviorManager";

    /**
     * cardBean and its goods data must be non-null, because both are dereferenced before any
     * check; buildGoodsBeanList is what sets the goods data.
     */
    public static void reportClick(BaseGoodsBean cardBean) {
        Log.i(TAG, "start reportServer: goodsID = " + cardBean.getGoodsId());
        final ReportBehaviorRequest request = new ReportBehaviorRequest();
        request.setActionType(CLICK_TYPE);
        GoodsCommonData goodsCommonData = cardBean.getGoodsData();
        request.setPlaceId(StringUtil.parseLong(goodsCommonData.getPlaceId()));
        request.setGoodsId(StringUtil.parseLong(goodsCommonData.getGoodsId()));
        request.setPlaceName(goodsCommonData.getPlaceName());
        request.setActionTime(System.currentTimeMillis());
        request.setClientVersion(PackageUtil.getVersionCode(BaseCommonContext.getContext()) + "");
        request.setManufacturer(Build.MANUFACTURER);
        request.setPhoneModel(Build.MODEL);
        // The request is final so that the Runnable can capture it; the report itself runs off the
        // caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "reportServer", new Runnable() {
            public void run() {
                ReportBehaviorManager.reportServer(request);
            }
        });
    }

    /**
     * Runs the task on the current thread; reportClick is the path that moves this work onto a
     * pool thread.
     */
    public static void reportServer(ReportBehaviorRequest request) {
        String url = AddressNameMgr.getInstance().getRestfulAddress("api/v1/client/serviceReportBehavior", "VirtualCard", null, BaseCommonContext.getContext());
        ReportBehaviorResponse reportBehaviorResponse = new ReportBehaviorTask(BaseCommonContext.getContext(), url).processTask(request);
        Log.i(TAG, "reportServer reCode = " + reportBehaviorResponse.getReturnCode() + "reDesc = " + reportBehaviorResponse.getReturnDesc());
    }
}
