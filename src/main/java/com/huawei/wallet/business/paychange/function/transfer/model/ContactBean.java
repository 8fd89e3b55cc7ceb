package com.huawei.wallet.business.paychange.function.transfer.model;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A phone contact offered as a transfer payee, sorted by the pinyin of its name.
 */
public class ContactBean {
    private String name;
    private String phoneNumber;
    private String namePinyin = "";
    private String headWord = "";
    private Bitmap bitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin == null ? "" : namePinyin;
    }

    public String getHeadWord() {
        return headWord;
    }

    public void setHeadWord(String headWord) {
        this.headWord = headWord == null ? "" : headWord;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A row of the contact table: userName, phoneNumber and the icon as PNG bytes. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("userName", name);
        values.put("phoneNumber", phoneNumber);
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("userIcon", out.toByteArray());
        }
        return values;
    }
}
