/*
 * Fetches the raw service-card data for the DMP recommendation key through the ServiceCard
 * component and turns it into card beans. requestServiceCard forwards at most one result, either
 * error or success, to the caller's callback, using the idle flag as the guard. Success data is
 * parsed by DmpRecommendServiceCardDataAdapter.
 */
package com.huawei.wallet.usercenter.main.home.recommend;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.usercenter.main.home.recommend.analytics.DMPHianalyticsUtil;

import java.util.List;

public class DMPServiceCardUiOperator {

    public static final String logTag = "dmp_DMPServiceCardUiOperator";
    public static final String serviceCardKey = "dmpRecommendServiceCard";
    public Context context;
    /**
     * Cleared by the first callback and never set back, so any later callback on this instance is
     * dropped.
     */
    public boolean idle = true;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public DMPServiceCardUiOperator(Context context) {
        this.context = context;
    }

    /**
     * 消息封装
     *
     * @param callBack 结果回调
     */
    public void requestServiceCard(final IServiceCardCallBack<List<BaseServiceCardBean>> callBack) {

        LogC.info(logTag, "DMPServiceCardUiOperator requestServiceCard");

        (ComponentRepository.b().lookup("ServiceCard")
            .b(IServiceCard.class))
            .requestServiceCard(context, serviceCardKey, null, new IServiceCardCallBack<List<String>>() {
                @Override
                public void onError(String str) {
                    // A duplicate or late callback returns here without reaching the caller.
                    if (!idle) {
                        return;
                    }
                    idle = false;
                    if (callBack != null) {
                        callBack.onError(str);
                    }
                }

                @Override
                public void onSuccess(List<String> list) {
                    if (!idle) {
                        return;
                    }
                    idle = false;
                    if (callBack != null) {
                        callBack.onSuccess(parseDmpServiceCard(list));
                    }
                }
            });
        // Logged as soon as the request call returns, not when a result arrives.
        DMPHianalyticsUtil.reportInfo(logTag + "requestDMPServiceCard finish");

    }

    /**
     * 消息解析
     *
     * @param dataGroup 服务卡片json数据
     * @return 解析后的卡片列表
     */
    public final List<BaseServiceCardBean> parseDmpServiceCard(List<String> dataGroup) {
        // A null list yields null, which DMPRecommendUiManager reports as code 1001.
        if (dataGroup == null) {
            DMPHianalyticsUtil.reportInfo(logTag + " parseDMPServiceCard null == data");
            LogC.info(logTag, "parseDMPServiceCard data null");
            return null;
        }
        for (String item : dataGroup) {
            LogC.debug(logTag, item);
        }
        // Each item is logged at debug level, and the whole list of JSON strings is then handed to
        // the adapter's getDataFromJson to build the beans.
        return (new DmpRecommendServiceCardDataAdapter()).getDataFromJson(dataGroup);
    }
}
