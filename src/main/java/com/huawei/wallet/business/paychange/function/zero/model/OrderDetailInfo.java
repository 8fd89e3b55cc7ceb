/*
 * Parcelable holding one order: its code, time, status, delivery info, and lists of shipments,
 * unshipped products, logistics entries and products. writeToParcel and the Parcel constructor
 * handle the fields in the same fixed sequence, and the nested items are read back through each
 * element type's CREATOR. The getters return the object's own list references, and the setters
 * store the caller's references, so changes made through either are shared.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.pay.util.Util;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class OrderDetailInfo implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an instance from the parcel written by
     * writeToParcel, and calls newArray for typed arrays.
     */
    public static final Creator<OrderDetailInfo> CREATOR = new Creator<OrderDetailInfo>() {
        @Override
        public OrderDetailInfo createFromParcel(Parcel source) {
            return new OrderDetailInfo(source);
        }

        @Override
        public OrderDetailInfo[] newArray(int size) {
            return new OrderDetailInfo[size];
        }
    };
    private DeliveryInfo delivery;
    private ArrayList<OrderLogistics> orderLogisticsList = new ArrayList();
    private ArrayList<OrderShipment> orderShipmentList = new ArrayList();
    private String orderCode;
    private String orderTime;
    private int orderStatus;
    private ArrayList<OrderProduct> productList = new ArrayList();
    private ArrayList<ShipProduct> unShipProductList = new ArrayList();

    /**
     * Reads orderCode, orderTime, orderStatus, delivery, then the shipment, unshipped, logistics
     * and product lists, which is the exact sequence writeToParcel writes. Any field added or
     * moved has to change in both places, or every later value is read from the wrong position.
     */
    public OrderDetailInfo(Parcel in) {
        orderCode = in.readString();
        orderTime = in.readString();
        orderStatus = in.readInt();
        // The class loader of DeliveryInfo is passed so the parcel can instantiate the class named
        // in the data that writeParcelable wrote.
        delivery = (DeliveryInfo) in.readParcelable(
                DeliveryInfo.class.getClassLoader());
        // The field initializers have already created empty lists, so this branch always replaces
        // them with new empty lists. readTypedList fills the list it is given in place, so that
        // list must not be null.
        if (Util.isListEmpty(orderShipmentList)) {
            orderShipmentList = new ArrayList();
        }
        in.readTypedList(orderShipmentList, OrderShipment.CREATOR);
        if (Util.isListEmpty(unShipProductList)) {
            unShipProductList = new ArrayList();
        }
        in.readTypedList(unShipProductList, ShipProduct.CREATOR);
        if (Util.isListEmpty(orderLogisticsList)) {
            orderLogisticsList = new ArrayList();
        }
        in.readTypedList(orderLogisticsList, OrderLogistics.CREATOR);
        if (Util.isListEmpty(productList)) {
            productList = new ArrayList();
        }
        in.readTypedList(productList, OrderProduct.CREATOR);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public DeliveryInfo getDelivery() {
        return this.delivery;
    }

    public String getOrderCode() {
        return this.orderCode;
    }

    /**
     * Returns the live list rather than a copy, so callers that change it change this order.
     */
    public ArrayList<OrderLogistics> getOrderLogisticsList() {
        return this.orderLogisticsList;
    }

    public ArrayList<OrderShipment> getOrderShipmentList() {
        return this.orderShipmentList;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public ArrayList<OrderProduct> getProductList() {
        return this.productList;
    }

    public ArrayList<ShipProduct> getUnShipProductList() {
        return this.unShipProductList;
    }

    public void setDelivery(DeliveryInfo delivery) {
        this.delivery = delivery;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Stores the given list reference as is; a null passed here is written by writeToParcel as a
     * null typed list.
     */
    public void setOrderLogisticsList(ArrayList<OrderLogistics> orderLogisticsList) {
        this.orderLogisticsList = orderLogisticsList;
    }

    public void setOrderShipmentList(ArrayList<OrderShipment> orderShipmentList) {
        this.orderShipmentList = orderShipmentList;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setProductList(ArrayList<OrderProduct> productList) {
        this.productList = productList;
    }

    public void setUnShipProductList(ArrayList<ShipProduct> unShipProductList) {
        this.unShipProductList = unShipProductList;
    }

    /**
     * The delivery is written with flags 0, and each list is written through its element's
     * writeToParcel; the sequence must stay in step with the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderCode);
        dest.writeString(this.orderTime);
        dest.writeInt(this.orderStatus);
        dest.writeParcelable(this.delivery, 0);
        dest.writeTypedList(this.orderShipmentList);
        dest.writeTypedList(this.unShipProductList);
        dest.writeTypedList(this.orderLogisticsList);
        dest.writeTypedList(this.productList);
    }
}
