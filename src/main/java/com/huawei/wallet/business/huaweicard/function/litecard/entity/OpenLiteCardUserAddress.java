/*
 * Holds a user's address as province, city and area, each a name with a code, plus a free-text
 * location line. It converts to and from the ordered option lists of a cascading picker and can be
 * sent between Android components as a Parcelable. The two conversions mirror each other. One
 * reads the name and code from each option's text and value, and the other builds HpBaseAddress
 * options that give the same text and value back.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class OpenLiteCardUserAddress implements Parcelable {
    public static final Parcelable.Creator<OpenLiteCardUserAddress> CREATOR = new Parcelable.Creator<OpenLiteCardUserAddress>() {
        @Override
        public OpenLiteCardUserAddress createFromParcel(Parcel source) {
            return new OpenLiteCardUserAddress(source);
        }

        @Override
        public OpenLiteCardUserAddress[] newArray(int size) {
            return new OpenLiteCardUserAddress[size];
        }
    };
    private String area;
    private String areaCode;
    private String city;
    private String cityCode;
    private String location;
    private String province;
    private String provinceCode;

    public OpenLiteCardUserAddress() {
    }

    /**
     * Options are read by position: index 0 fills province, 1 fills city and 2 fills area, and any
     * beyond the third are ignored. With two options, only province and city are set and area
     * stays null. A null or empty list leaves all six level fields null, while location is still
     * stored. Each option used must return non-null text, since toString is called on it.
     */
    public OpenLiteCardUserAddress(List<ICascaderOption> cascaderOptions, String location) {
        this.location = location;
        if (cascaderOptions != null && !cascaderOptions.isEmpty()) {
            this.province = cascaderOptions.get(0).getCascaderText().toString();
            this.provinceCode = cascaderOptions.get(0).getCascaderValue();
            if (cascaderOptions.size() >= 2) {
                this.city = cascaderOptions.get(1).getCascaderText().toString();
                this.cityCode = cascaderOptions.get(1).getCascaderValue();
                if (cascaderOptions.size() >= 3) {
                    this.area = cascaderOptions.get(2).getCascaderText().toString();
                    this.areaCode = cascaderOptions.get(2).getCascaderValue();
                }
            }
        }
    }

    /**
     * Reads in the same order writeToParcel writes: province, province code, city, city code,
     * area, area code, location.
     */
    public OpenLiteCardUserAddress(Parcel source) {
        this.province = source.readString();
        this.provinceCode = source.readString();
        this.city = source.readString();
        this.cityCode = source.readString();
        this.area = source.readString();
        this.areaCode = source.readString();
        this.location = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getArea() {
        return this.area;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getLocation() {
        return this.location;
    }

    public String getProvince() {
        return this.province;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public List<ICascaderOption> transformToCascaderOptions() {
        List<ICascaderOption> options = new ArrayList<>();
        // Stops at the first level whose name or code is empty, so a gap hides all deeper levels.
        // For example, province and city set with area missing yields two options, and a missing
        // city yields one option even if area is set.
        if (TextUtils.isEmpty(this.province) || TextUtils.isEmpty(this.provinceCode)) {
            return options;
        }
        // The code goes in as label and the name as value because HpBaseAddress returns value as
        // its text and label as its value. Each option therefore shows the name and carries the
        // code.
        options.add(new HpBaseAddress(this.provinceCode, this.province));
        if (TextUtils.isEmpty(this.city) || TextUtils.isEmpty(this.cityCode)) {
            return options;
        }
        options.add(new HpBaseAddress(this.cityCode, this.city));
        if (TextUtils.isEmpty(this.area) || TextUtils.isEmpty(this.areaCode)) {
            return options;
        }
        options.add(new HpBaseAddress(this.areaCode, this.area));
        return options;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province);
        dest.writeString(this.provinceCode);
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeString(this.area);
        dest.writeString(this.areaCode);
        dest.writeString(this.location);
    }
}
