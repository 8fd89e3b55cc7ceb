/*
 * Mutable holder for what was read from an ID card: text fields, the card image, a return code and
 * an integer side type. The no-arg constructor marks an empty result by setting retCode to -1,
 * while the full constructor stores every argument as given. Getters and setters expose each field
 * directly, and toString lays the text fields out over three lines.
 */
package com.huawei.hms.mlsdk.card.icr;

import android.graphics.Bitmap;

import com.huawei.hms.ml.common.utils.KeepOriginal;

@KeepOriginal
public class MLIdCard {
    public String name;
    public String sex;
    public String nation;
    public String birthday;
    public String address;
    public String idNum;
    public String authority;
    public String validDate;
    /**
     * Status of recognition; -1 when the card came from the no-arg constructor, otherwise whatever
     * value was passed in.
     */
    public int retCode;
    public Bitmap cardBitmap;
    /**
     * An int here, while the analyzer setting carries the side as a String such as "FRONT".
     */
    public int sideType;

    public MLIdCard() {
        this.retCode = -1;
    }

    /**
     * Argument order differs from field order: retCode and sideType come before cardBitmap, so
     * positional calls must follow this signature.
     */
    public MLIdCard(String name, String sex, String nation, String birthday, String address, String idNum, String authority, String validDate, int retCode, int sideType, Bitmap cardBitmap) {
        this.name = name;
        this.sex = sex;
        this.nation = nation;
        this.birthday = birthday;
        this.address = address;
        this.idNum = idNum;
        this.authority = authority;
        this.validDate = validDate;
        this.retCode = retCode;
        this.sideType = sideType;
        this.cardBitmap = cardBitmap;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNation() {
        return this.nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNum() {
        return this.idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getValidDate() {
        return this.validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getAuthority() {
        return this.authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public Bitmap getCardBitmap() {
        return this.cardBitmap;
    }

    public void setCardBitmap(Bitmap cardBitmap) {
        this.cardBitmap = cardBitmap;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getSideType() {
        return this.sideType;
    }

    public void setSideType(int sideType) {
        this.sideType = sideType;
    }

    @Override
    public String toString() {
        // StringBuffer is synchronized; the builder is local, so that locking buys nothing here
        // but changes no output.
        StringBuffer build = new StringBuffer();
        // Fields are tab-separated and null ones print as "null"; line one is name, sex, nation
        // and birthday, line two address and ID number, line three authority and valid date. The
        // bitmap, retCode and sideType never appear.
        build.append(this.name).append("\t").append(this.sex).append("\t").append(this.nation).append("\t").append(this.birthday).append("\n");
        build.append(this.address).append("\t").append(this.idNum).append("\n");
        build.append(this.authority).append("\t").append(this.validDate);
        return build.toString();
    }
}
