/*
 * Holds the fields read from an ID card image along with its side type, strategy and bitmap. It
 * can serialise the name, card number and valid date into a JSON string.
 */
package com.huawei.wallet.idcard.pass.bean;

import android.graphics.Bitmap;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrResultInfo {
    private Bitmap cardBitmap;
    private String cardNum;
    private String name;
    private String sex;
    /**
     * The side type is an int defaulting to 0. Its numbering lines up with the SIDE_TYPE constants
     * in IDCardLicenseContant.
     */
    private int sideType;
    private String strategy;
    private String validDate;

    public Bitmap getCardBitmap() {
        return this.cardBitmap;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public String getName() {
        return this.name;
    }

    public String getSex() {
        return this.sex;
    }

    public int getSideType() {
        return this.sideType;
    }

    public String getStrategy() {
        return this.strategy;
    }

    public String getValidDate() {
        return this.validDate;
    }

    public void setCardBitmap(Bitmap cardBitmap) {
        this.cardBitmap = cardBitmap;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSideType(int sideType) {
        this.sideType = sideType;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Only three fields are written, under the keys "name", "ctfCode" for cardNum and
     * "ctfExpiryDate" for validDate. Sex, sideType, strategy and the bitmap are left out. With
     * Android's JSONObject, putting a null value removes the key, so unset fields are absent from
     * the output rather than written as null. For example, a name "A" with no card number or date
     * gives {"name":"A"}.
     */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", this.name);
            object.put("ctfCode", this.cardNum);
            object.put("ctfExpiryDate", this.validDate);
            return object.toString();
        } catch (JSONException e) {
            LogC.infoWithFlag("OcrResultInfo", "JSONException", false);
            return null;
        }
    }
}
