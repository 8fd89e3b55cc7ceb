/*
 * Carries a cloud cut-over reply: a status integer, a list of TrafficCutOverCard entries and an
 * ErrorInfo. getTotal and getCardList are second names for cutOverStatus and cutOverCards, so each
 * pair of getters always agrees.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.List;

public class QueryCloudCutOverResponse extends ServerAccessBaseResponse {
    public int cutOverStatus;

    public List<TrafficCutOverCard> cutOverCards;

    public ErrorInfo errorInfo;

    public int getCutOverStatus() {
        return cutOverStatus;
    }

    public List<TrafficCutOverCard> getCutOverCards() {
        return cutOverCards;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setCutOverStatus(int cutOverStatus) {
        this.cutOverStatus = cutOverStatus;
    }

    public void setCutOverCards(List<TrafficCutOverCard> cutOverCards) {
        this.cutOverCards = cutOverCards;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * The count of cut-over cards in the cloud, which the query stores as cutOverStatus.
     */
    public int getTotal() {
        return cutOverStatus;
    }

    /**
     * Returns the same list object as getCutOverCards, null until a setter or field write assigns
     * one.
     */
    public List<TrafficCutOverCard> getCardList() {
        return cutOverCards;
    }
}
