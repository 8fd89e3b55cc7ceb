package com.huawei.wallet.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place (community, POI) found by location search: names of its region, its "lat,lng"
 * location and its distance from the user in whole km.
 */
public class Address implements Parcelable {
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel parcel) {
            return new Address(parcel);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    private String poiId;
    private String communityName;
    private String address;
    private String provinceName;
    private String cityName;
    private String adName;
    private String location;
    private String latLonPoint;
    private int distance;
    private String distanceKMeter;

    public Address() {
    }

    protected Address(Parcel parcel) {
        poiId = parcel.readString();
        communityName = parcel.readString();
        address = parcel.readString();
        provinceName = parcel.readString();
        cityName = parcel.readString();
        adName = parcel.readString();
        location = parcel.readString();
        latLonPoint = parcel.readString();
        distance = parcel.readInt();
        distanceKMeter = parcel.readString();
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatLonPoint() {
        return latLonPoint;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getDistanceKMeter() {
        return distanceKMeter;
    }

    public void setDistanceKMeter(String distanceKMeter) {
        this.distanceKMeter = distanceKMeter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(poiId);
        parcel.writeString(communityName);
        parcel.writeString(address);
        parcel.writeString(provinceName);
        parcel.writeString(cityName);
        parcel.writeString(adName);
        parcel.writeString(location);
        parcel.writeString(latLonPoint);
        parcel.writeInt(distance);
        parcel.writeString(distanceKMeter);
    }
}
