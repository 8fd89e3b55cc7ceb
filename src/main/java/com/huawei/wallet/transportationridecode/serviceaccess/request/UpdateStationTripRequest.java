/*
 * Builds a station trip update request from a RideCodeStationTripInfo. It copies the operation
 * unit, business code and update type from the trip info and takes the operator id from the
 * caller. The constructor picks tripTime by update type. For two types the time is shifted half an
 * hour, either forward from the recorded in-time or back from the current time. Any other type
 * uses the caller's value.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.transportationridecode.bean.RideCodeStationTripInfo;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Calendar;

public class UpdateStationTripRequest extends ServerAccessBaseRequest {
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    public static final long HALF_HOUR_MILLIS = 1800000;
    public String businessCode;
    public String operationUnit;
    public String operatorId;
    public String tripTime;
    public String updateType;

    public UpdateStationTripRequest(RideCodeStationTripInfo tripInfo, String operationId, String tripTime) {
        this.operationUnit = tripInfo.getOperationUnit();
        this.businessCode = tripInfo.getBusinessCode();
        this.updateType = tripInfo.getUpdateType();
        this.operatorId = operationId;
        // Type "00" with a non-empty in-time parses it as yyyyMMddHHmmss and adds half an hour.
        // For example, an in-time ending in 120000 gives a trip time ending in 123000, and the
        // caller's tripTime is ignored.
        if ("00".equals(this.updateType) && !TextUtils.isEmpty(tripInfo.getInTime())) {
            this.tripTime = TimeUtil.formatMillis(TimeUtil.parseTimeMillis(tripInfo.getInTime(), "yyyyMMddHHmmss") + HALF_HOUR_MILLIS, "yyyyMMddHHmmss");
        } else if ("01".equals(this.updateType)) {
            this.tripTime = TimeUtil.formatMillis(Calendar.getInstance().getTimeInMillis() - HALF_HOUR_MILLIS, "yyyyMMddHHmmss");
        } else {
            this.tripTime = tripTime;
        }
    }

    public String getBusinessCode() {
        return this.businessCode;
    }

    public String getOperatorId() {
        return this.operatorId;
    }

    public String getTripTime() {
        return this.tripTime;
    }

    public String getOperationUnit() {
        return this.operationUnit;
    }

    public String getUpdateType() {
        return this.updateType;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }

    public void setOperationUnit(String operationUnit) {
        this.operationUnit = operationUnit;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }
}
