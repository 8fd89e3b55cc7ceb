/*
 * Gives one shared instance, held in the nested Singleton class, whose hasSubCard reports whether
 * an account has any supplementary cards. It builds a list query request from the account id and
 * passes it to SubCardManageModel. The response comes back directly from that call, so the answer
 * is ready only after the query returns.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.util;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.model.SubCardManageModel;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;

public class SubCardUtil {
    public static final String TAG = "SubCardUtil";

    private SubCardUtil() {
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does
     * once.
     */
    public static class Singleton {
        public static final SubCardUtil INSTANCE = new SubCardUtil();

        public static SubCardUtil getInstance() {
            return INSTANCE;
        }
    }

    public static SubCardUtil getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 判断卡是否有附属卡
     *
     * @return 是否有附属卡
     */
    public boolean hasSubCard(String accountId) {
        HcardSupplementQueryResponse hcardSupplementQueryResponse = SubCardManageModel.getInstance().querySubCardList(
                new HcardSupplementQueryRequest(accountId));
        List<SupplementCardInfo> supplementCards = hcardSupplementQueryResponse.getSupplementCards();
        // When ListUtils reports the returned list as empty, the method logs and answers false;
        // any other list answers true.
        if (ListUtils.isEmpty(supplementCards)) {
            LogHuaweiCard.info(TAG, "have not subCard", false);
            return false;
        }
        return true;
    }
}
