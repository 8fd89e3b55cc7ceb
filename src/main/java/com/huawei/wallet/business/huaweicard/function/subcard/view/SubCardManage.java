/*
 * Holds two view contracts for managing supplementary cards, both extending IBaseView. One
 * receives the card list query response or its failure message. The other receives the credit
 * limit query response or its failure message, using the same response type as
 * SubCardCreditLimitSet.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.view;

import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface SubCardManage {
    interface SubCardQueryView extends IBaseView {
        /**
         * 查询附属卡信息失败
         *
         * @param errorMsg
         */
        void showQueryFailed(String errorMsg);

        /**
         * 展示附属卡列表
         *
         * @param subCardInfoList
         */
        void showSupplementCards(HcardSupplementQueryResponse subCardInfoList);
    }

    interface SubCardAmountQueryView extends IBaseView {
        /**
         * 额度查询失败
         *
         * @param errorMsg
         */
        void showAmountQueryFailed(String errorMsg);

        /**
         * 展示额度信息
         *
         * @param creditLimitQueryResponse
         */
        void showAmountQueryResult(HcardSupplementCreditlimitQueryResponse creditLimitQueryResponse);
    }
}
