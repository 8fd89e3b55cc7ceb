/*
 * Fetches the smart-repayment protocol URL from the card dictionary config and hands it to a
 * ResultCall. queryProtocolUrl is the public entry point; it queues loadProtocolUrl on a pooled
 * thread, and that method parses the config as JSON and reads the smartRepaymentProtocol field.
 * Callers reach the one shared instance through getInstance, which delegates to the nested
 * Singleton holder.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.model;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Smart Repayment support model.
 *
 */
public class SmartRepaymentSupportModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "SmartRepaymentSupportModel";
    public static final String SMART_REPAYMENT_PROTOCOL = "smartRepaymentProtocol";
    public static final String MIN_SUPPORT_VERSION = "minSupportVersion";

    /**
     * Obtain SmartRepaymentSupportModel instance.
     *
     * @return SmartRepaymentSupportModel
     */
    public static SmartRepaymentSupportModel getInstance() {
        return SmartRepaymentSupportModel.Singleton.getInstance();
    }

    /**
     * Obtain service protocol url config.
     *
     * @param result callback
     */
    public void queryProtocolUrl(ResultCall<String> result) {
        // The callback therefore runs on the pool thread, not on the caller's thread, so callers
        // that update UI must switch threads themselves.
        ThreadPoolFactory.executeByType(10010, TAG, "queryProtocolUrl", () -> {
            loadProtocolUrl(result);
        });
    }

    private static void loadProtocolUrl(ResultCall result) {
        // Reads the protocol url entry from the dictionary config
        String config = HuaweiCardCommonUtil
                .getJsonDictInfoDefault("huaweicard.dic",
                        "huaweicard_smart_repay_protocol_url");
        try {
            JSONObject object = new JSONObject(config);
            // optString yields an empty string when the key is absent, so a config without the
            // field still reports a result, just an empty one.
            result.onResult(object.optString(SMART_REPAYMENT_PROTOCOL));
        } catch (JSONException e) {
            // When the config is not valid JSON the callback is never invoked and only a log line
            // is written, so callers must not wait on it unconditionally.
            LogHuaweiCard.info(TAG, "SmartRepaymentSupportModel JSONException", false);
        }
    }

    public static class Singleton {
        /**
         * Created once, when the Singleton class is first used, and returned unchanged by every
         * later getInstance call.
         */
        public static final SmartRepaymentSupportModel INSTANCE = new SmartRepaymentSupportModel();

        /**
         * Obtain Singleton instance.
         *
         * @return instance
         */
        public static SmartRepaymentSupportModel getInstance() {
            return INSTANCE;
        }
    }
}
