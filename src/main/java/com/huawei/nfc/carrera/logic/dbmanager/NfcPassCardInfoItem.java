/*
 * Holds one pass record in public fields, each with a getter and a setter. isValid requires aid,
 * passType and passId to be non-empty. toContentValues maps seven of the fields to columns and
 * stores isDefault as 1 or 0. passTypeId, srcPassTypeId and passName are held only in memory and
 * are not written.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;
import android.text.TextUtils;

public class NfcPassCardInfoItem
{
    public String aid;
    public boolean isDefault;
    public String passId;
    public String passType;
    public String readerId;
    public String srcPassType;
    public int status;

    public String getAid()
    {
        return this.aid;
    }

    public String getPassId()
    {
        return this.passId;
    }

    public String getPassType()
    {
        return this.passType;
    }

    public String getReaderId()
    {
        return this.readerId;
    }

    public String getSrcPassType()
    {
        return this.srcPassType;
    }

    public int getStatus()
    {
        return this.status;
    }

    public boolean isDefault()
    {
        return this.isDefault;
    }

    public boolean isValid()
    {
        // TextUtils.isEmpty treats both null and "" as empty. readerId, srcPassType and status are
        // not checked.
        return (!TextUtils.isEmpty(this.aid)) && (!TextUtils.isEmpty(this.passType)) && (!TextUtils.isEmpty(this.passId));
    }

    public void setAid(String aid)
    {
        this.aid = aid;
    }

    public void setDefault(boolean defaultFlag)
    {
        this.isDefault = defaultFlag;
    }

    public void setPassId(String passId)
    {
        this.passId = passId;
    }

    public void setPassType(String passType)
    {
        this.passType = passType;
    }

    public void setReaderId(String readerId)
    {
        this.readerId = readerId;
    }

    public void setSrcPassType(String srcPassType)
    {
        this.srcPassType = srcPassType;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public ContentValues toContentValues()
    {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("aid", this.aid);
        localContentValues.put("passType", this.passType);
        localContentValues.put("srcPassType", this.srcPassType);
        localContentValues.put("passId", this.passId);
        // true is stored as 1 and false as 0, so whatever reads this column must compare it
        // against 1.
        localContentValues.put("isDefault", Integer.valueOf(this.isDefault ? 1 : 0));
        localContentValues.put("status", Integer.valueOf(this.status));
        localContentValues.put("readerId", this.readerId);
        return localContentValues;
    }

    /**
     * None of these extra fields go into toContentValues. srcPassTypeId can be set but has no
     * getter here.
     */
    private String passTypeId;
    private String srcPassTypeId;

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setSrcPassTypeId(String srcPassTypeId) {
        this.srcPassTypeId = srcPassTypeId;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    private String passName;

    public String getPassName() {
        return passName;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }
}
