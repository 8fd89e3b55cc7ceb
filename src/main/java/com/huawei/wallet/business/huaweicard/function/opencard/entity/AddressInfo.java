/*
 * Holds a postal address as province, city and area names, each paired with a code, plus a
 * free-text address line, and carries it between Android components through a Parcel. The Parcel
 * constructor reads the seven strings in exactly the order writeToParcel writes them, so the two
 * must change together. transformToCascaderOptions turns the name and code pairs into an ordered
 * list of options for a cascading picker.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.HpBaseAddress;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * Address
 */
@KeepNotProguard
public class AddressInfo implements Parcelable
{

    private String province;

    private String provinceCode;

    private String city;

    private String cityCode;

    private String area;

    private String areaCode;

    private String address;

    public AddressInfo()
    {
    }

    /**
     * Rebuilds an instance from a Parcel. Each readString takes the next value in sequence, so
     * moving any line here without the same change in writeToParcel shifts every later field into
     * the wrong slot.
     */
    public AddressInfo(Parcel in)
    {
        this.province = in.readString();
        this.provinceCode = in.readString();
        this.city = in.readString();
        this.cityCode = in.readString();
        this.area = in.readString();
        this.areaCode = in.readString();
        this.address = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getAddress()
    {
        return address;
    }

    public String getArea()
    {
        return area;
    }

    public String getAreaCode()
    {
        return areaCode;
    }

    public String getCity()
    {
        return city;
    }

    @Nullable
    public String getCityCode()
    {
        return cityCode;
    }

    public String getProvince()
    {
        return province;
    }

    @Nullable
    public String getProvinceCode()
    {
        return provinceCode;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public void setAreaCode(String areaCode)
    {
        this.areaCode = areaCode;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setCityCode(@Nullable String cityCode)
    {
        this.cityCode = cityCode;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public void setProvinceCode(@Nullable String provinceCode)
    {
        this.provinceCode = provinceCode;
    }

    /**
     * Transform this entity into a list of cascader options;<br>
     *     a level is only added when all levels above it are present.
     *
     * @return province, city and area options, as far as they are set
     */
    public List<ICascaderOption> transformToCascaderOptions()
    {
        // Example: province and provinceCode are set, city is set but cityCode is empty, and area
        // and areaCode are set. The list then holds only the province option, because the area
        // check is nested inside the city check. The free-text address field never appears in the
        // list.
        List<ICascaderOption> opt = new ArrayList<>();
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(provinceCode))
        {
            // HpBaseAddress takes the code first and the display name second.
            opt.add(new HpBaseAddress(provinceCode, province));
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode))
            {
                opt.add(new HpBaseAddress(cityCode, city));
                if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(areaCode))
                {
                    opt.add(new HpBaseAddress(areaCode, area));
                }
            }
        }
        return opt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Null fields are written as null strings and come back as null through the Parcel
        // constructor.
        dest.writeString(this.province);
        dest.writeString(this.provinceCode);
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeString(this.area);
        dest.writeString(this.areaCode);
        dest.writeString(this.address);
    }

    /**
     * The framework looks up this field and calls createFromParcel to rebuild one instance and
     * newArray to size arrays of this type.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>()
    {
        @Override
        public AddressInfo createFromParcel(Parcel source)
        {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size)
        {
            return new AddressInfo[size];
        }
    };
}
