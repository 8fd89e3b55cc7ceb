/*
 * Looks up the repayment protocol link from a local dictionary and reports it through a listener.
 * queryProtocolUrl submits fetchProtocolUrl to ThreadPoolFactory under pool type 10010.
 * fetchProtocolUrl is public and static and does the lookup on whatever thread calls it.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.model;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class FinancialRepaymentSupportModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "FinancialRepaymentSupportModel";

    public static final String PROTOCOL_URL_KEY = "financialRepaymentProtocol";

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static FinancialRepaymentSupportModel getInstance() {
        return FinancialRepaymentSupportModel.Singleton.getInstance();
    }

    /**
     * 查询华为贷还款协议地址
     *
     * @param listener listener
     */
    public void queryProtocolUrl(ResultCall<String> listener) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryProtocolUrl",
            () -> fetchProtocolUrl(listener));
    }

    public static void fetchProtocolUrl(ResultCall listener) {
        // Passes the dictionary name, the entry name and PROTOCOL_URL_KEY to
        // getJsonDictInfoDefault and forwards its result straight to onResult. A null listener
        // throws NullPointerException.
        listener.onResult(HuaweiCardCommonUtil.getJsonDictInfoDefault(
            "huaweicard.dic", "huaweicard_financial_repay_protocol_url", PROTOCOL_URL_KEY));
    }

    public static class Singleton {
        public static final FinancialRepaymentSupportModel INSTANCE = new FinancialRepaymentSupportModel();

        /**
         * Returns the same INSTANCE that the outer getInstance hands out.
         */
        public static FinancialRepaymentSupportModel getInstance() {
            return INSTANCE;
        }
    }
}
