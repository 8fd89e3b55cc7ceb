/*
 * Collects PassCardInfo entries, the type from the report.model package rather than the model
 * package used by other responses here. The constructor creates an empty list, so addCardInfo can
 * append without any setup.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * QueryMjkOperResponse
 *
 */
public class QueryMjkOperResponse extends CardServerBaseResponse
{
    public List<PassCardInfo> cardInfos;

    public QueryMjkOperResponse() {
        this.cardInfos = new ArrayList<>();
    }

    /**
     * add card info
     *
     * @param cardInfo - pass card info
     */
    public void addCardInfo(PassCardInfo cardInfo) {
        cardInfos.add(cardInfo);
    }

    public List<PassCardInfo> getCardInfos()
    {
        return this.cardInfos;
    }

    /**
     * After this call addCardInfo appends to the list given here, so that list must be non-null
     * and modifiable.
     */
    public void setCardInfos(List<PassCardInfo> cardInfos)
    {
        this.cardInfos = cardInfos;
    }
}
