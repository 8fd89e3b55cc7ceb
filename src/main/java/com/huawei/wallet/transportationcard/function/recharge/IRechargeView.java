/*
 * Callback contract that a recharge screen implements so a presenter can hand back the outcome of
 * each asynchronous query and each recharge step. Pay-type and coupon queries are split into
 * success and fail methods, chosen by the response's return code. The others pass a result code
 * alongside their data.
 */
package com.huawei.wallet.transportationcard.function.recharge;

import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.transportationcard.base.mvp.IBaseView;

import java.util.List;
import java.util.Map;

public interface IRechargeView extends IBaseView {
    /**
     * The recharge presenter passes, in order, the result code, the created order, the order type
     * and the error info.
     */
    void createOrderFinished(int i, TrafficOrder trafficOrder, int i2, ErrorInfo errorInfo);

    void queryCardNoticeFinished(List<CardNotice> list);

    void queryCouponInfoFail(QueryUserCouponInfoResponse queryUserCouponInfoResponse);

    void queryCouponInfoSuccess(QueryUserCouponInfoResponse queryUserCouponInfoResponse);

    void queryPayTypeFail(QueryPayChannelListModelResponse queryPayChannelListModelResponse);

    void queryPayTypeSuccess(QueryPayChannelListModelResponse queryPayChannelListModelResponse);

    void queryRechargeConfigInfoFinished(Map<String, String> map);

    /**
     * The int is the result code; the list is already converted to IssueMoney items before it
     * arrives here.
     */
    void queryRechargeMoneyOptionsFinished(int i, List<IssueMoney> list);

    void queryTrafficCardInfoFinished(int i, TrafficCardInfo trafficCardInfo);

    /**
     * Arguments arrive as result code, order count, order type, handling result and error info.
     */
    void queryUnfinishedOrdersFinished(int i, int i2, int i3, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo);

    /**
     * Arguments arrive as result code, order type, device card id and error info.
     */
    void rechargeFinished(int i, int i2, String str, ErrorInfo errorInfo);
}
