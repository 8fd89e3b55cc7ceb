/*
 * Carries one station-to-station ride record as strings: entry and exit station, line and time,
 * plus business, operator and update fields. It can be built from a JSON object or from an Android
 * Parcel. The JSON constructor fills every field except updateType from same-named keys, and the
 * caller supplies updateType. writeToParcel and the Parcel constructor move all fourteen fields in
 * one fixed order, so the two must change together.
 */
package com.huawei.wallet.transportationridecode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONObject;

@KeepNotProguard
public class RideCodeStationTripInfo
  implements Parcelable
{
  /**
   * Lets Android rebuild instances from a Parcel. createFromParcel hands off to the Parcel
   * constructor, and newArray returns an array of nulls of the requested size.
   */
  public static final Parcelable.Creator<RideCodeStationTripInfo> CREATOR = new Parcelable.Creator<RideCodeStationTripInfo>()
  {
    public RideCodeStationTripInfo createFromParcel(Parcel parcel)
    {
      return new RideCodeStationTripInfo(parcel);
    }
    
    public RideCodeStationTripInfo[] newArray(int size)
    {
      return new RideCodeStationTripInfo[size];
    }
  };
  private String businessCode;
  private String inLineName;
  private String inLineNo;
  private String inStationName;
  private String inStationNo;
  private String inTime;
  private String operationUnit;
  private String outLineName;
  private String outLineNo;
  private String outStationName;
  private String outStationNo;
  private String outTime;
  /**
   * Every field stays null until a setter or constructor sets it. Null strings also survive the
   * parcel round trip, because writeString accepts null.
   */
  private String updateCode;
  private String updateType;
  
  public RideCodeStationTripInfo() {}
  
  /**
   * Reads the fourteen strings in exactly the order writeToParcel writes them, starting with
   * updateCode and then updateType. Reading in any other order shifts values into the wrong
   * fields; for example, swapping the two inStation reads would put the station name into
   * inStationNo.
   */
  public RideCodeStationTripInfo(Parcel parcel)
  {
    updateCode = parcel.readString();
    updateType = parcel.readString();
    inStationNo = parcel.readString();
    inStationName = parcel.readString();
    inTime = parcel.readString();
    outStationNo = parcel.readString();
    outStationName = parcel.readString();
    outTime = parcel.readString();
    inLineNo = parcel.readString();
    inLineName = parcel.readString();
    outLineNo = parcel.readString();
    outLineName = parcel.readString();
    businessCode = parcel.readString();
    operationUnit = parcel.readString();
  }
  
  /**
   * Fills thirteen fields from same-named JSON keys through JsonUtil.getString. updateType is
   * never read from the JSON and comes only from the argument, so the caller decides how each
   * record is tagged.
   */
  public RideCodeStationTripInfo(JSONObject json, String updateType)
  {
    this.updateType = updateType;
    setBusinessCode(JsonUtil.getString(json, "businessCode"));
    setInLineName(JsonUtil.getString(json, "inLineName"));
    setInLineNo(JsonUtil.getString(json, "inLineNo"));
    setInStationName(JsonUtil.getString(json, "inStationName"));
    setInStationNo(JsonUtil.getString(json, "inStationNo"));
    setInTime(JsonUtil.getString(json, "inTime"));
    setOperationUnit(JsonUtil.getString(json, "operationUnit"));
    setOutLineName(JsonUtil.getString(json, "outLineName"));
    setOutLineNo(JsonUtil.getString(json, "outLineNo"));
    setOutStationName(JsonUtil.getString(json, "outStationName"));
    setOutStationNo(JsonUtil.getString(json, "outStationNo"));
    setOutTime(JsonUtil.getString(json, "outTime"));
    setUpdateCode(JsonUtil.getString(json, "updateCode"));
  }
  
  /**
   * Returns 0 because the parcel holds only strings and no file descriptors.
   */
  public int describeContents()
  {
    return 0;
  }
  
  public String getBusinessCode()
  {
    return businessCode;
  }
  
  public String getInLineName()
  {
    return inLineName;
  }
  
  public String getInLineNo()
  {
    return inLineNo;
  }
  
  public String getInStationName()
  {
    return inStationName;
  }
  
  public String getInStationNo()
  {
    return inStationNo;
  }
  
  public String getInTime()
  {
    return inTime;
  }
  
  public String getOperationUnit()
  {
    return operationUnit;
  }
  
  public String getOutLineName()
  {
    return outLineName;
  }
  
  public String getOutLineNo()
  {
    return outLineNo;
  }
  
  public String getOutStationName()
  {
    return outStationName;
  }
  
  public String getOutStationNo()
  {
    return outStationNo;
  }
  
  public String getOutTime()
  {
    return outTime;
  }
  
  public String getUpdateCode()
  {
    return updateCode;
  }
  
  public String getUpdateType()
  {
    return updateType;
  }
  
  public void setBusinessCode(String businessCode)
  {
    this.businessCode = businessCode;
  }
  
  public void setInLineName(String inLineName)
  {
    this.inLineName = inLineName;
  }
  
  public void setInLineNo(String inLineNo)
  {
    this.inLineNo = inLineNo;
  }
  
  public void setInStationName(String inStationName)
  {
    this.inStationName = inStationName;
  }
  
  public void setInStationNo(String inStationNo)
  {
    this.inStationNo = inStationNo;
  }
  
  public void setInTime(String inTime)
  {
    this.inTime = inTime;
  }
  
  public void setOperationUnit(String operationUnit)
  {
    this.operationUnit = operationUnit;
  }
  
  public void setOutLineName(String outLineName)
  {
    this.outLineName = outLineName;
  }
  
  public void setOutLineNo(String outLineNo)
  {
    this.outLineNo = outLineNo;
  }
  
  public void setOutStationName(String outStationName)
  {
    this.outStationName = outStationName;
  }
  
  public void setOutStationNo(String outStationNo)
  {
    this.outStationNo = outStationNo;
  }
  
  public void setOutTime(String outTime)
  {
    this.outTime = outTime;
  }
  
  public void setUpdateCode(String updateCode)
  {
    this.updateCode = updateCode;
  }
  
  public void setUpdateType(String updateType)
  {
    this.updateType = updateType;
  }
  
  /**
   * Writes the fields in the fixed order the Parcel constructor reads them, so a new field must go
   * at the same position in both places. The flags argument is not used.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(updateCode);
    parcel.writeString(updateType);
    parcel.writeString(inStationNo);
    parcel.writeString(inStationName);
    parcel.writeString(inTime);
    parcel.writeString(outStationNo);
    parcel.writeString(outStationName);
    parcel.writeString(outTime);
    parcel.writeString(inLineNo);
    parcel.writeString(inLineName);
    parcel.writeString(outLineNo);
    parcel.writeString(outLineName);
    parcel.writeString(businessCode);
    parcel.writeString(operationUnit);
  }
}
