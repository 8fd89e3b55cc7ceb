/*
 * Carries the signature block of a merchant order result: the content to verify, the key index,
 * the sign type and the signature, all as strings. Instances move between components as a Parcel,
 * so the Parcel constructor and writeToParcel must handle the four fields in the same order.
 */
package com.huawei.petalpayomni.checkout.request.querysignorder.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderRstSign implements Parcelable {
    public static final Parcelable.Creator<OrderRstSign> CREATOR = new Parcelable.Creator<OrderRstSign>() {

        /**
         * @see Parcelable.Creator#createFromParcel
         */
        public OrderRstSign createFromParcel(Parcel parcel) {
            return new OrderRstSign(parcel);
        }

        /**
         * @see Parcelable.Creator#newArray
         */
        public OrderRstSign[] newArray(int size) {
            return new OrderRstSign[size];
        }
    };
    // 待验签的商户结果密文
    private String orderRstSignContent;

    // 商户密钥索引号
    private String keyIndex;

    // 签名方法
    private String signType;

    // 签名
    private String sign;

    public OrderRstSign() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: content, key index, sign
     * type, sign. Reordering either side would shift every value into the wrong field.
     */
    public OrderRstSign(Parcel parcel) {
        this.orderRstSignContent = parcel.readString();
        this.keyIndex = parcel.readString();
        this.signType = parcel.readString();
        this.sign = parcel.readString();
    }

    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public String getOrderRstSignContent() {
        return orderRstSignContent;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setOrderRstSignContent(String orderRstSignContent) {
        this.orderRstSignContent = orderRstSignContent;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * @see Parcelable#writeToParcel(Parcel, int)
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // Null fields are written as null strings and read back as null, so an empty instance
        // round-trips unchanged.
        parcel.writeString(orderRstSignContent);
        parcel.writeString(keyIndex);
        parcel.writeString(signType);
        parcel.writeString(sign);
    }
}
