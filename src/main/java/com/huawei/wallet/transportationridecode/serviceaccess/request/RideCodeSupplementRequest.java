/*
 * Collects the trip, line, station, ticket and operator details of a ride code supplement request
 * so they can be checked before the request is sent. Fields are filled one by one through setters
 * or direct assignment. isValid then tests ten of them in a fixed order and logs the name of the
 * first one that is empty. cardId is carried but never checked, so a request without it still
 * passes.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class RideCodeSupplementRequest extends CardServerBaseRequest {
    /**
     * Log tag used by isValid when it reports an empty field.
     */
    public static final String TAG = "RideCodeSupplementRequest";
    public String cardId;
    public String direction;
    public String fellowNo;
    public String lineName;
    public String lineNo;
    public String opId;
    public String serviceId;
    public String stationName;
    public String stationNo;
    public String ticketType;
    public String tripNo;

    public String getDirection() {
        return this.direction;
    }

    public String getFellowNo() {
        return this.fellowNo;
    }

    public String getLineName() {
        return this.lineName;
    }

    public String getLineNo() {
        return this.lineNo;
    }

    public String getOpId() {
        return this.opId;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getStationNo() {
        return this.stationNo;
    }

    public String getTicketType() {
        return this.ticketType;
    }

    public String getTripNo() {
        return this.tripNo;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getStationName() {
        return this.stationName;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFellowNo(String fellowNo) {
        this.fellowNo = fellowNo;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

    /**
     * Returns true only when all ten checked fields are non-empty. The order is tripNo, fellowNo,
     * direction, opId, ticketType, serviceId, lineNo, lineName, stationNo, then stationName. The
     * first empty field ends the check, so only that one is logged. For example, when both tripNo
     * and lineNo are empty, only "tripNo is empty" appears.
     */
    public boolean isValid() {
        if (StringUtil.isEmpty(this.tripNo, true)) {
            LogC.info(TAG, "tripNo is empty");
            return false;
        } else if (StringUtil.isEmpty(this.fellowNo, true)) {
            LogC.info(TAG, "fellowNo is empty");
            return false;
        } else if (StringUtil.isEmpty(this.direction, true)) {
            LogC.info(TAG, "direction is empty");
            return false;
        } else if (StringUtil.isEmpty(this.opId, true)) {
            LogC.info(TAG, "opId is empty");
            return false;
        } else if (StringUtil.isEmpty(this.ticketType, true)) {
            LogC.info(TAG, "ticketType is empty");
            return false;
        } else if (StringUtil.isEmpty(this.serviceId, true)) {
            LogC.info(TAG, "serviceId is empty");
            return false;
        } else if (StringUtil.isEmpty(this.lineNo, true)) {
            LogC.info(TAG, "lineNo is empty");
            return false;
        } else if (StringUtil.isEmpty(this.lineName, true)) {
            LogC.info(TAG, "lineName is empty");
            return false;
        } else if (StringUtil.isEmpty(this.stationNo, true)) {
            LogC.info(TAG, "stationNo is empty");
            return false;
        } else if (!StringUtil.isEmpty(this.stationName, true)) {
            return true;
        } else {
            LogC.info(TAG, "stationName is empty");
            return false;
        }
    }
}
