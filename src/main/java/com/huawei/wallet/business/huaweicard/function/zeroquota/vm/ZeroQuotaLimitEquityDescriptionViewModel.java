/*
 * Reads the equity description rule config from the "huaweicard.dic" dictionary on a pool thread
 * and publishes it. requestEquityConfig queues loadEquityConfig, which logs, reports the lookup
 * result and posts the config only when one was found.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardEquityRuleConfig;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ZeroQuotaLimitEquityDescriptionViewModel extends ViewModel {
    public static final String TAG = "ZeroQuotaLimitEquityDescriptionViewModel";
    public static final String EQUITY_DESCRIPTION_CONFIG_KEY = "zero_quota_equity_description_config";
    public final MutableLiveData<ZeroQuotaCardEquityRuleConfig> equityConfig = new MutableLiveData<>();

    public MutableLiveData<ZeroQuotaCardEquityRuleConfig> getEquityConfig() {
        return this.equityConfig;
    }

    public final void loadEquityConfig() {
        ZeroQuotaCardEquityRuleConfig config = HuaweiCardCommonUtil.getDictObject("huaweicard.dic",
                EQUITY_DESCRIPTION_CONFIG_KEY, ZeroQuotaCardEquityRuleConfig.class);
        LogHuaweiCard.info(TAG, "queryZeroQuotaCardApplyConfig end\uff0cconfig is empty?" + (config == null), false);
        // The result is "-1" when the config is missing and "0" when found, under the same event
        // ids the support view model uses for its apply config, so the two lookups share one
        // report series.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031013", config == null ? "-1" : "0", "get dic", config == null ? "-1" : "0", "0", new BiExtendData(null, null));
        // A missing config posts nothing, so observers keep whatever value they already had.
        if (config != null) {
            this.equityConfig.postValue(config);
        }
    }

    public void requestEquityConfig() {
        LogHuaweiCard.info(TAG, "queryZeroQuotaCardApplyConfig start", false);
        ThreadPoolFactory.executeByType(10010, TAG, "get_apply_config", () -> loadEquityConfig());
    }
}
