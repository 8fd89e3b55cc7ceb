/*
 * Keeps one process-wide record of captured ID card data: two bitmaps, two string fields paired
 * with them, the parsed card text and the upload and contact details. Callers reach it through
 * getInstance, fill it with setters and read it back later with getters. Nothing is copied or
 * checked, so getters return exactly what was last set, or null. clearAll resets only part of the
 * record.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.idcard;

import android.graphics.Bitmap;

/**
 * 上传头像信息销毁缓存管理类
 *
 */
public class UploadIDCardCache {
    private Bitmap backBitmap;

    private String validdate;
    private Bitmap faceBitmap;
    /**
     * Stored and returned as the given String; this class does no conversion to or from bytes.
     */
    private String faceByte;
    private String backByte;

    private String name;

    private String cardNum;
    private String gender;
    private String address;
    private String addressInfo;
    private String birthDay;

    private String uploadNo;

    private String contactAddress;


    private String startDate;

    private String endDate;

    private String occupationCode;

    private String cityCode;

    /**
     * The private constructor leaves the holder's INSTANCE as the only object of this class.
     */
    private UploadIDCardCache() {
    }

    /**
     * The JVM runs this holder's initializer on first use of INSTANCE, so the cache is built
     * lazily and only once.
     */
    public static class Singleton {
        public static final UploadIDCardCache INSTANCE = new UploadIDCardCache();
    }

    /**
     * Every call returns the same object, so values set by one caller stay visible to all others
     * until overwritten or cleared.
     */
    public static UploadIDCardCache getInstance() {
        return UploadIDCardCache.Singleton.INSTANCE;
    }

    public String getValiddate() {
        return validdate;
    }

    public void setValiddate(String validdate) {
        this.validdate = validdate;
    }


    public Bitmap getBackBitmap() {
        return backBitmap;
    }

    public void setBackBitmap(Bitmap backBitmap) {
        this.backBitmap = backBitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the cached Bitmap reference itself, so the caller and the cache share one Bitmap
     * object.
     */
    public Bitmap getFaceBitmap() {
        return faceBitmap;
    }

    public void setFaceBitmap(Bitmap faceBitmap) {
        this.faceBitmap = faceBitmap;
    }

    public String getFaceByte() {
        return faceByte;
    }

    public void setFaceByte(String faceByte) {
        this.faceByte = faceByte;
    }

    public String getBackByte() {
        return backByte;
    }

    public void setBackByte(String backByte) {
        this.backByte = backByte;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getUploadNo() {
        return uploadNo;
    }

    public void setUploadNo(String uploadNo) {
        this.uploadNo = uploadNo;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Nulls nine fields; validdate, gender, uploadNo, contactAddress, startDate, endDate,
     * occupationCode and cityCode keep their values until a setter replaces them.
     */
    public void clearAll() {
        // Only the references are dropped; recycle is not called, so the bitmaps are freed once no
        // other holder keeps them.
        backBitmap = null;
        faceBitmap = null;
        faceByte = null;
        backByte = null;
        addressInfo = null;
        address = null;
        name = null;
        cardNum = null;
        birthDay = null;
    }
}
