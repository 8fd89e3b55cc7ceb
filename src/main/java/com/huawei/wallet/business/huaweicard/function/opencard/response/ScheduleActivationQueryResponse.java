/*
 * Holds the reply to a scheduled activation query: a status, a date, a time, a combined date-time
 * string, a delivery address as raw text and as a structured AddressInfo, and a province/city/area
 * tree. It implements Parcelable so Android components can pass it to each other, and
 * writeToParcel and the Parcel constructor must keep the same field order. When the structured
 * address is missing, handleNullAddress builds one by splitting addressStr against the region
 * tree. The region list is handed out only as a copy.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.entity.CityConfigDoInfo;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 预约激活查询
 *
 */
@KeepNotProguard
public class ScheduleActivationQueryResponse extends HuaweiCardBaseResponse implements Parcelable
{
    /**
     * 激活状态
     */
    private String status;

    /**
     * 收货地址
     */
    private AddressInfo address;

    /**
     * 预约日期
     */
    private String date;

    /**
     * 收货地址
     */
    private String addressStr;

    /**
     * 预约时间
     */
    private String time;

    /**
     * 预约日期时间
     */
    private String allTimes;

    /**
     * 省市区数据
     */
    @SerializedName("cityConfigDos")
    @Nullable
    public ArrayList<CityConfigDoInfo> configDoInfoList;

    public ScheduleActivationQueryResponse()
    {
    }

    /**
     * Reads in the order writeToParcel writes: status, address, date, addressStr, time, allTimes,
     * then the region list. Changing one side alone shifts every later value.
     */
    public ScheduleActivationQueryResponse(Parcel in)
    {
        status = in.readString();
        address = in.readParcelable(AddressInfo.class.getClassLoader());
        date = in.readString();
        addressStr = in.readString();
        time = in.readString();
        allTimes = in.readString();
        ArrayList<?> list = in.readArrayList(CityConfigDoInfo.class.getClassLoader());
        // When ListUtils reports the list empty, configDoInfoList stays null, so a null list that
        // was written as an empty one comes back as null.
        if (!ListUtils.isEmpty(list))
        {
            configDoInfoList = new ArrayList<>();
            for (Object item: list)
            {
                if (item instanceof CityConfigDoInfo)
                {
                    configDoInfoList.add((CityConfigDoInfo) item);
                }
                else
                {
                    // One element of another type throws away everything read so far, leaving a
                    // non-null empty list rather than a partial one.
                    configDoInfoList.clear();
                    break;
                }
            }
        }
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public static final Creator<ScheduleActivationQueryResponse> CREATOR = new Creator<ScheduleActivationQueryResponse>()
    {
        @Override
        public ScheduleActivationQueryResponse createFromParcel(Parcel in)
        {
            return new ScheduleActivationQueryResponse(in);
        }

        @Override
        public ScheduleActivationQueryResponse[] newArray(int size)
        {
            return new ScheduleActivationQueryResponse[size];
        }
    };

    /**
     * Splits addressStr into province, city, area and a detail remainder by walking the region
     * tree from the top. Each level removes the prefix it matched and passes the rest down. For
     * example, if addressStr is "P1C1A1Road5" and the lookups match "P1", "C1" and "A1", the
     * remainders are "C1A1Road5", then "A1Road5", then "Road5". this.address is assigned only at
     * the end, so a missing level or an empty remainder leaves the field as it was.
     */
    private void setupAddressInfo()
    {
        String address = this.addressStr;
        if (this.configDoInfoList == null || StringUtil.isEmpty(address))
        {
            return;
        }

        // 用于保存省市区街道的解析结果
        final AddressInfo addressInfo;
        // The first entry that has children and whose name starts the address is used as the
        // province.
        CityConfigDoInfo province = this.configDoInfoList.stream().filter(param -> !ListUtils.isEmpty(param.getChildrenList())
            && !StringUtil.isEmpty(param.getValue()) && address.startsWith(param.getValue())).findFirst().orElse(null);
        if (province == null)
        {
            return;
        }

        addressInfo = new AddressInfo();
        if (StringUtil.isEmpty(province.getLabel()) || StringUtil.isEmpty(province.getValue()))
        {
            return;
        }

        addressInfo.setProvinceCode(province.getLabel());
        addressInfo.setProvince(province.getValue());
        if (!address.startsWith(addressInfo.getProvince()) || address.length() <= province.getValue().length())
        {
            return;
        }

        String cityPrefix = address.substring(province.getValue().length());
        CityConfigDoInfo city = CityConfigDoInfo.findFirstStartWith(cityPrefix, province);
        // City and area each need text left over after their value, so an exact match with nothing
        // after it ends the parse.
        if (city == null || cityPrefix.length() <= city.getValue().length())
        {
            return;
        }

        addressInfo.setCityCode(city.getLabel());
        addressInfo.setCity(city.getValue());
        String areaPrefix = cityPrefix.substring(city.getValue().length());
        CityConfigDoInfo area = CityConfigDoInfo.findFirstStartWith(areaPrefix, city);
        if (area == null || areaPrefix.length() <= area.getValue().length())
        {
            return;
        }

        addressInfo.setAreaCode(area.getLabel());
        addressInfo.setArea(area.getValue());
        String restAddress = areaPrefix.substring(area.getValue().length());
        if (StringUtil.isEmpty(restAddress))
        {
            return;
        }

        addressInfo.setAddress(restAddress);
        this.address = addressInfo;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(status);
        dest.writeParcelable(address, flags);
        dest.writeString(date);
        dest.writeString(addressStr);
        dest.writeString(time);
        dest.writeString(allTimes);
        if (configDoInfoList == null)
        {
            // Writes an empty list instead of null so the reader always finds a list at this
            // position.
            dest.writeList(new ArrayList<CityConfigDoInfo>());
        }
        else
        {
            dest.writeList(configDoInfoList);
        }
    }

    /**
     * Null until it is set, or until handleNullAddress completes a full match.
     */
    @Nullable
    public AddressInfo getAddress()
    {
        return address;
    }

    public String getAddressStr()
    {
        return addressStr;
    }

    public String getAllTimes()
    {
        return allTimes;
    }

    @NotNull
    public List<CityConfigDoInfo> getConfigDoInfoList()
    {
        if (this.configDoInfoList == null)
        {
            return new ArrayList<>();
        }
        // Copies into a new array and wraps it, so the caller gets a fixed-size list that cannot
        // grow and does not change this object's list. A null field gives a new empty list.
        return Arrays.asList(this.configDoInfoList.toArray(new CityConfigDoInfo[]{}));
    }

    public String getDate()
    {
        return date;
    }

    public String getStatus()
    {
        return status;
    }

    public String getTime()
    {
        return time;
    }

    /**
     * Parses only when address is null, so a value from the server or from setAddress is never
     * replaced. configDoInfoList and addressStr must be set beforehand, or nothing changes.
     */
    public void handleNullAddress()
    {
        if (this.address == null)
        {
            setupAddressInfo();
        }
    }

    public void setAddress(AddressInfo address)
    {
        this.address = address;
    }

    public void setAddressStr(String addressStr)
    {
        this.addressStr = addressStr;
    }

    public void setAllTimes(String allTimes)
    {
        this.allTimes = allTimes;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
}
