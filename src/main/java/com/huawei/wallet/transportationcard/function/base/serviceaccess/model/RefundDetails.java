package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refund progress of a card order, read from the server's refund detail answer.
 */
public class RefundDetails {
    private String refundChannel;
    private String refundReason;
    private String refundSource;
    private String refundType;
    private String refundAmount;
    private String remindState;
    private String logicCardNo;
    private String cardNumber;
    private String deviceName;
    private String workOrderNumber;
    private String orderType;
    private String orderStatus;
    private String spPhone;
    private String confirmBalanceTime;
    private String firstStageDays;
    private String secondStageDays;
    private String thirdStageDays;
    private String fourthStageDays;
    private String acceptTime;
    private String channelPhone;
    private String arrivalDays;
    private String refundTime;
    private String thirdAppRefundInfo;
    private ArrayList<Procedures> procedures;

    private static String str(JSONObject obj, String key) throws JSONException {
        return obj.has(key) ? obj.getString(key) : null;
    }

    public static RefundDetails fromJson(JSONObject obj) throws JSONException {
        RefundDetails d = new RefundDetails();
        d.refundChannel = str(obj, "refundChannel");
        d.refundReason = str(obj, "refundReason");
        d.refundSource = str(obj, "refundSource");
        d.refundType = str(obj, "refundType");
        d.refundAmount = str(obj, "refundAmount");
        d.remindState = str(obj, "remindState");
        d.logicCardNo = str(obj, "logicCardNo");
        d.cardNumber = str(obj, "cardNumber");
        d.deviceName = str(obj, "deviceName");
        d.workOrderNumber = str(obj, "workOrderNumber");
        d.orderType = str(obj, "orderType");
        d.orderStatus = str(obj, "orderStatus");
        d.spPhone = str(obj, "spPhone");
        d.confirmBalanceTime = str(obj, "balanceConfirmTime");
        d.firstStageDays = str(obj, "firstStageDays");
        d.secondStageDays = str(obj, "secondStageDays");
        d.thirdStageDays = str(obj, "thirdStageDays");
        d.fourthStageDays = str(obj, "fourthStageDays");
        d.acceptTime = str(obj, "acceptTime");
        d.channelPhone = str(obj, "channelPhone");
        d.arrivalDays = str(obj, "bankArrivedTime");
        d.refundTime = str(obj, "processTime");
        d.thirdAppRefundInfo = str(obj, "thirdAppRefundInfo");
        if (obj.has("procedures")) {
            JSONArray arr = obj.getJSONArray("procedures");
            d.procedures = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                Procedures p = new Procedures();
                p.setStatus(str(item, "status"));
                p.setTime(str(item, "date"));
                d.procedures.add(p);
            }
        }
        return d;
    }

    public String getRefundChannel() {
        return refundChannel;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getRefundSource() {
        return refundSource;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRemindState() {
        return remindState;
    }

    public String getLogicCardNo() {
        return logicCardNo;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getWorkOrderNumber() {
        return workOrderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getSpPhone() {
        return spPhone;
    }

    public String getConfirmBalanceTime() {
        return confirmBalanceTime;
    }

    public String getFirstStageDays() {
        return firstStageDays;
    }

    public String getSecondStageDays() {
        return secondStageDays;
    }

    public String getThirdStageDays() {
        return thirdStageDays;
    }

    public String getFourthStageDays() {
        return fourthStageDays;
    }

    public String getChannel() {
        return refundChannel;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getChannelPhone() {
        return channelPhone;
    }

    /** Days the bank takes for the money to arrive. */
    public String getArrivalDays() {
        return arrivalDays;
    }

    /** Days the refund takes to be processed. */
    public String getRefundTime() {
        return refundTime;
    }

    public String getThirdAppRefundInfo() {
        return thirdAppRefundInfo;
    }

    public ArrayList<Procedures> getProcedures() {
        return procedures;
    }

    /**
     * One step of the refund: its status and when it happened.
     */
    public static class Procedures {
        private String status;
        private String time;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
