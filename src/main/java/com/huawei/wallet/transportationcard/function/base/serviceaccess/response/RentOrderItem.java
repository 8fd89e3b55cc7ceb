/*
 * Models one rent order and builds it from a JSON object. buildFromJson reads some keys
 * unconditionally and others only when obj.has reports them present, so absent optional keys leave
 * their fields at null or 0. It returns null for a null input or when a JSONException is raised
 * during parsing. The class implements Serializable, so an item can be serialized as a whole.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.JSONHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class RentOrderItem implements Serializable {
    private static final String TAG = "RentOrderItem";
    /**
     * Rent amounts are ints, while dates and times are kept as the strings received.
     */
    private int actRentAmt;
    private String beginDate;
    private String cpName;
    private String endDate;
    private String logicCardNo;
    private String orderFinishedTime;
    private String orderNo;
    private String orderTime;
    private String payChannel;
    private int status;
    private int stdRentAmt;

    /**
     * Groups the status values 1, 2 and 3 under names; status itself is stored as a plain int with
     * no range check, so other values pass through.
     */
    public interface StatusType {
        public static final int ONE = 1;
        public static final int THREE = 3;
        public static final int TWO = 2;
    }

    /**
     * Returns null on a null input or on JSONException, never a partly filled item.
     */
    public static RentOrderItem buildFromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        RentOrderItem item = new RentOrderItem();
        try {
            // Keys guarded by has (orderNo, actRentAmt, orderTime, orderFinishedTime, beginDate,
            // endDate) keep their defaults when absent; the rest, namely payChannel, stdRentAmt,
            // cpname, status and logicCardNo, are always passed to JSONHelper.
            if (obj.has("orderNo")) {
                item.setOrderNo(JSONHelper.getStringValue(obj, "orderNo"));
            }
            item.setPayChannel(JSONHelper.getStringValue(obj, "payChannel"));
            item.setStdRentAmt(JSONHelper.getIntValue(obj, "stdRentAmt"));
            // When actRentAmt is missing the field stays 0, so a caller cannot tell an absent
            // value from a zero amount.
            if (obj.has("actRentAmt")) {
                item.setActRentAmt(JSONHelper.getIntValue(obj, "actRentAmt"));
            }
            // The key is cpname in lower case, although the field is cpName.
            item.setCpName(JSONHelper.getStringValue(obj, "cpname"));
            if (obj.has("orderTime")) {
                item.setOrderTime(JSONHelper.getStringValue(obj, "orderTime"));
            }
            if (obj.has("orderFinishedTime")) {
                item.setOrderFinishedTime(JSONHelper.getStringValue(obj, "orderFinishedTime"));
            }
            item.setStatus(JSONHelper.getIntValue(obj, "status"));
            if (obj.has("beginDate")) {
                item.setBeginDate(JSONHelper.getStringValue(obj, "beginDate"));
            }
            if (obj.has("endDate")) {
                item.setEndDate(JSONHelper.getStringValue(obj, "endDate"));
            }
            item.setLogicCardNo(JSONHelper.getStringValue(obj, "logicCardNo"));
            return item;
        } catch (JSONException e) {
            // Logs a fixed message only, then returns null, so the caller must handle a missing
            // item.
            LogC.e(TAG, "buildFromJson JSONException");
            return null;
        }
    }

    public int getActRentAmt() {
        return this.actRentAmt;
    }

    public String getBeginDate() {
        return this.beginDate;
    }

    public String getCpName() {
        return this.cpName;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getOrderFinishedTime() {
        return this.orderFinishedTime;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public int getStatus() {
        return this.status;
    }

    public int getStdRentAmt() {
        return this.stdRentAmt;
    }

    public void setActRentAmt(int actRentAmt) {
        this.actRentAmt = actRentAmt;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setOrderFinishedTime(String orderFinishedTime) {
        this.orderFinishedTime = orderFinishedTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStdRentAmt(int stdRentAmt) {
        this.stdRentAmt = stdRentAmt;
    }
}
