/*
 * Caches the first-card-binding promotion config fetched from the common-params service and
 * supplies the award tip text from it. refreshConfig returns at once if a successful query
 * happened less than ten minutes ago; otherwise it queues queryConfig on the thread pool.
 * queryConfig sends one CUST_BUS / BIND_CARD_PROMOTION_CONFIG request. On success it stamps
 * lastQueryTime and parses the first returned entry into bindCardBean. pickAwardTips only reads
 * bindCardBean, so callers get their own default until a query has succeeded, and both static
 * fields are volatile so the pool thread's writes are visible to readers on other threads.
 */
package com.huawei.petalpay.userapp.function.bindcard.promotion;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class PromotionConfig {

    private static final String TAG = "PromotionConfig";

    // 缓存时长，10min
    private static final long CACHE_DURATION = 10 * 60 * 1000L;

    /**
     * Zero means no successful query yet, so on the first refreshConfig call the elapsed time is
     * the whole current epoch time, far above CACHE_DURATION.
     */
    private static volatile long lastQueryTime = 0;

    // 首绑营销配置
    private static volatile PromotionBindCardBean bindCardBean;

    /**
     * There are three outcomes. With no config loaded it returns defaultTip. If the loaded switch
     * is 1 it returns the configured content. Any other switch value returns an empty string,
     * which hides the tip even when a default was given.
     */
    public static String pickAwardTips(String defaultTip) {
        if (bindCardBean != null) {
            if (bindCardBean.getBindCardAwardTipsSwitch() == 1) {
                return bindCardBean.getBindCardAwardTipsContent();
            }
            return "";
        }
        return defaultTip;
    }

    /**
     * 更新配置
     */
    public static void refreshConfig() {
        // Example: if lastQueryTime was set nine minutes ago, passTime is 540000 ms, which is
        // below 600000, so nothing is queued.
        long passTime = System.currentTimeMillis() - lastQueryTime;
        if (passTime < CACHE_DURATION) {
            LogPetalPay.info(TAG, "cache is still valid");
            return;
        }
        // The query runs off the caller's thread and this method returns before the bean changes,
        // so a pickAwardTips call made right after still sees the previous value.
        ThreadPoolManagerUtils.execute(TAG, "asyncQueryConfig start", () -> queryConfig());
    }

    private static void queryConfig() {
        CommonServiceImp commonService = new CommonServiceImp(AppContextWrapper.getApplicationContext());
        QueryCommonParamsRequest queryCommonParamsRequest = new QueryCommonParamsRequest();
        queryCommonParamsRequest.setNeedBankList(false);
        List<ParamRequestBody> reqList = new ArrayList<>();
        reqList.add(new ParamRequestBody("CUST_BUS", "BIND_CARD_PROMOTION_CONFIG"));
        queryCommonParamsRequest.setParamBodyList(reqList);
        QueryCommonParamsResponse commonParamsResponse = commonService.queryCommonParamsInfo(queryCommonParamsRequest);
        // A null or failed response leaves lastQueryTime unchanged, so the next refreshConfig
        // retries at once, and it keeps any bean parsed earlier.
        if (commonParamsResponse == null || !commonParamsResponse.isSuccess()) {
            LogPetalPay.warn(TAG, "asyncQueryConfig fail");
            return;
        }
        // 请求配置成功 会更新缓存时长
        lastQueryTime = System.currentTimeMillis();
        // The timestamp is already set at this point, so an empty list also blocks retries for ten
        // minutes and leaves the old bean in place.
        List<ParamInfo> infoList = commonParamsResponse.getParaList();
        if (!CollectionUtil.isEmpty(infoList)) {
            // Only the first entry is read, matching the single request body. Its paramDesc is
            // JSON whose keys map onto PromotionBindCardBean's fields.
            bindCardBean = StringUtil.fromJson(infoList.get(0).getParamDesc(), PromotionBindCardBean.class);
        }
        LogPetalPay.info(TAG, "asyncQueryConfig finish");
    }

    /**
     * Filled from the paramDesc JSON. A missing switch key leaves the int at its default 0, which
     * pickAwardTips treats as off, because only the value 1 enables the tip.
     */
    @KeepNotProguard
    public static class PromotionBindCardBean {
        private String bindCardAwardTipsContent;
        private int bindCardAwardTipsSwitch;

        public String getBindCardAwardTipsContent() {
            return bindCardAwardTipsContent;
        }

        public int getBindCardAwardTipsSwitch() {
            return bindCardAwardTipsSwitch;
        }

        public void setBindCardAwardTipsContent(String bindCardAwardTipsContent) {
            this.bindCardAwardTipsContent = bindCardAwardTipsContent;
        }

        public void setBindCardAwardTipsSwitch(int bindCardAwardTipsSwitch) {
            this.bindCardAwardTipsSwitch = bindCardAwardTipsSwitch;
        }
    }

}
