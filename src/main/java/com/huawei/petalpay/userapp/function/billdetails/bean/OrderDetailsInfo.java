package com.huawei.petalpay.userapp.function.billdetails.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 订单详情信息
 */
@KeepNotProguard
public class OrderDetailsInfo implements Parcelable {
    /**
     * 业务名称
     */
    private String productName;

    /**
     * 子商户名称
     */
    private String mercName;

    /**
     * 订单金额
     */
    private String orderAmount;

    /**
     * All fields stay null until their setters are called.
     */
    public OrderDetailsInfo() {
    }

    /**
     * 从 Parcel 中读取 OrderDetailsInfo
     *
     * @param in 包含 OrderDetailsInfo 对象数据的 Parcel 对象
     */
    public OrderDetailsInfo(Parcel in) {
        // Read order must match writeToParcel: mercName, orderAmount, then productName. All three
        // are strings, so reordering either side silently swaps values instead of failing.
        mercName = in.readString();
        orderAmount = in.readString();
        productName = in.readString();
    }

    /**
     * 创建一个 Creator 对象，用于创建 OrderDetailsInfo 对象
     */
    public static final Creator<OrderDetailsInfo> CREATOR = new Creator<OrderDetailsInfo>() {
        /**
         * 创建一个新的 OrderDetailsInfo 对象
         *
         * @param in 包含 OrderDetailsInfo 对象数据的 Parcel 对象
         * @return 新创建的 OrderDetailsInfo 对象
         */
        @Override
        public OrderDetailsInfo createFromParcel(Parcel in) {
            return new OrderDetailsInfo(in);
        }

        /**
         * 创建一个包含指定大小的 OrderDetailsInfo 对象数组
         *
         * @param size 数组的大小
         * @return 创建的 OrderDetailsInfo 对象数组
         */
        @Override
        public OrderDetailsInfo[] newArray(int size) {
            return new OrderDetailsInfo[size];
        }
    };

    /**
     * 获取子商户名称
     *
     * @return 子商户名称
     */
    public String getMercName() {
        return mercName;
    }

    /**
     * 获取订单金额
     *
     * @return 订单金额
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    /**
     * 获取业务名称
     *
     * @return 业务名称
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 设置子商户名称
     *
     * @param mercName 子商户名称
     */
    public void setMercName(String mercName) {
        this.mercName = mercName;
    }

    /**
     * 设置订单金额
     *
     * @param orderAmount 订单金额
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * 设置业务名称
     *
     * @param productName 业务名称
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 描述内容
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are included.
        return 0;
    }

    /**
     * 将对象序列化到 Parcel 中
     *
     * @param dest  目标 Parcel 对象
     * @param flags 序列化标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is mercName, orderAmount, productName, which is not the field declaration
        // order. The Parcel constructor must read in this same order.
        dest.writeString(this.mercName);
        dest.writeString(this.orderAmount);
        dest.writeString(this.productName);
    }
}
