/*
 * Parcelable holding one logistics entry: a shipment number, the logistics name and numbers as
 * strings, and a list of OrderLogisticsLog items. The Parcel constructor reads the three strings
 * and then the list in the same sequence writeToParcel writes them, and it rebuilds each log
 * through OrderLogisticsLog.CREATOR. The getter returns the live log list, and the setter stores
 * whatever list it is given.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.pay.util.Util;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class OrderLogistics implements Parcelable {
    /**
     * Used by readTypedList in OrderDetailInfo to rebuild each element of its logistics list.
     */
    public static final Creator<OrderLogistics> CREATOR = new Creator<OrderLogistics>() {
        @Override
        public OrderLogistics createFromParcel(Parcel source) {
            return new OrderLogistics(source);
        }

        @Override
        public OrderLogistics[] newArray(int size) {
            return new OrderLogistics[size];
        }
    };
    private String logisticsName;
    private String logisticsNumbers;
    /**
     * Declared as a List, so setOrderLogisticsLogs may store any List implementation, including
     * null.
     */
    private List<OrderLogisticsLog> orderLogisticsLogs = new ArrayList();
    private String shipmentNumber;

    /**
     * Reads shipmentNumber, logisticsName and logisticsNumbers, then the logs, in the same
     * sequence writeToParcel writes them.
     */
    public OrderLogistics(Parcel in) {
        shipmentNumber = in.readString();
        logisticsName = in.readString();
        logisticsNumbers = in.readString();
        // The field initializer has already made an empty list, and readTypedList needs a non-null
        // list to fill in place.
        if (Util.isListEmpty(orderLogisticsLogs)) {
            orderLogisticsLogs = new ArrayList();
        }
        in.readTypedList(orderLogisticsLogs, OrderLogisticsLog.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public String getLogisticsName() {
        return this.logisticsName;
    }

    public String getLogisticsNumbers() {
        return this.logisticsNumbers;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by this object and by
     * later parcelling.
     */
    public List<OrderLogisticsLog> getOrderLogisticsLogs() {
        return this.orderLogisticsLogs;
    }

    public String getShipmentNumber() {
        return this.shipmentNumber;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public void setLogisticsNumbers(String logisticsNumbers) {
        this.logisticsNumbers = logisticsNumbers;
    }

    public void setOrderLogisticsLogs(List<OrderLogisticsLog> orderLogisticsLogs) {
        this.orderLogisticsLogs = orderLogisticsLogs;
    }

    public void setShipmentNumber(String shipmentNumber) {
        this.shipmentNumber = shipmentNumber;
    }

    /**
     * Writes the three strings before the log list; this sequence must match the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shipmentNumber);
        dest.writeString(this.logisticsName);
        dest.writeString(this.logisticsNumbers);
        dest.writeTypedList(this.orderLogisticsLogs);
    }
}
