/*
 * Holds a list of PassCardInfo and a separate count. The count is not derived from the list, so
 * the two can differ unless whoever fills them keeps them in step. getData, getPassCardInfos,
 * getPassCardInfoList and getCardInfoList all delegate to getCardInfos, and setData to
 * setCardInfos, so every accessor reads or writes the one cardInfos field.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;

import java.util.List;

/**
 * PassAllHmsCardsResponse
 *
 */
public class PassAllHmsCardsResponse extends CardServerBaseResponse {
    /**
     * count
     */
    public int count;

    /**
     * PassCardInfo
     */
    public List<PassCardInfo> cardInfos;

    /**
     * getCardInfos
     * @return
     */
    public List<PassCardInfo> getCardInfos() {
        // Null until a list is set, and each alias below returns this same reference.
        return cardInfos;
    }

    /**
     * setCardInfos
     * @param cardInfos
     */
    public void setCardInfos(List<PassCardInfo> cardInfos) {
        this.cardInfos = cardInfos;
    }

    /**
     * getCount
     * @return
     */
    public int getCount() {
        return count;
    }

    /**
     * setCount
     * @param count
     */
    public void setCount(int count) {
        this.count = count;
    }

    public List<PassCardInfo> getData() {
        return getCardInfos();
    }

    public List<PassCardInfo> getPassCardInfos() {
        return getCardInfos();
    }

    /**
     * Stores the given reference through setCardInfos, replacing what every getter returns; the
     * list is not copied.
     */
    public void setData(List<PassCardInfo> data) {
        setCardInfos(data);
    }

    public List<PassCardInfo> getPassCardInfoList() {
        return getCardInfos();
    }

    public List<PassCardInfo> getCardInfoList() {
        return getCardInfos();
    }
}
