/*
 * Holds a discount type code and name. An instance is built either from a JSON object through
 * buildFromJson or from a Parcel, and it is written back to a Parcel in the same two-field order.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountInfo implements Parcelable {
  public static final String TAG = "DiscountInfo";
  
  public int discountType;
  
  public String discountName;
  
  public static final Parcelable.Creator<DiscountInfo> CREATOR = new Parcelable.Creator<DiscountInfo>() {
      public DiscountInfo createFromParcel(Parcel param1Parcel) {
        return new DiscountInfo(param1Parcel);
      }
      
      public DiscountInfo[] newArray(int param1Int) {
        return new DiscountInfo[param1Int];
      }
    };
  
  public DiscountInfo() {}
  
  public String getDiscountName() {
    return this.discountName;
  }
  
  public int getDiscountType() {
    return this.discountType;
  }
  
  public void setDiscountName(String paramString) {
    this.discountName = paramString;
  }
  
  public int describeContents() {
    return 0;
  }
  
  /**
   * Returns null for null input; otherwise it reads discountType and discountName through
   * JSONHelper. If a JSONException is thrown, it logs under the DiscountInfo tag and returns null
   * instead of a half-filled object. Callers must therefore handle null in both cases.
   */
  public static DiscountInfo buildFromJson(JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      return null; 
    DiscountInfo discountInfo = new DiscountInfo();
    try {
      discountInfo.setDiscountType(JSONHelper.optInt(paramJSONObject, "discountType"));
      discountInfo.setDiscountName(JSONHelper.optString(paramJSONObject, "discountName"));
      return discountInfo;
    } catch (JSONException jSONException) {
      LogC.e(TAG, "buildFromJson JSONException");
      return null;
    } 
  }
  
  public void setDiscountType(int paramInt) {
    this.discountType = paramInt;
  }
  
  /**
   * discountType is written first as an int, then discountName. The Parcel constructor reads them
   * in the same order, so both methods must change together.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeInt(this.discountType);
    paramParcel.writeString(this.discountName);
  }
  
  public DiscountInfo(Parcel paramParcel) {
    this.discountType = paramParcel.readInt();
    this.discountName = paramParcel.readString();
  }
}
