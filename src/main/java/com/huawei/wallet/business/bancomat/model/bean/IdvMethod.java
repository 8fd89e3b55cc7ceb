/*
 * Describes one identity verification method as four strings and moves it either as an Android
 * Parcel or, for whole lists, as Gson JSON. The Parcel constructor and writeToParcel must use the
 * same order, which is id, type, value, otpRequired rather than the declaration order. The two
 * static helpers convert a list to JSON and back, turning a JsonSyntaxException into an empty
 * string or an empty list instead of letting it escape.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class IdvMethod implements Parcelable {
    /**
     * The platform finds this field by name when unparceling, so it must stay public, static and
     * named CREATOR; it rebuilds each instance through the Parcel constructor.
     */
    public static final Creator<IdvMethod> CREATOR = new Creator<IdvMethod>() {
        @Override
        public IdvMethod createFromParcel(Parcel parcel) {
            return new IdvMethod(parcel);
        }

        @Override
        public IdvMethod[] newArray(int i) {
            return new IdvMethod[i];
        }
    };
    private String id;
    private String otpRequired;
    private String type;
    private String value;

    public IdvMethod() {
    }

    /**
     * Reads in the order id, type, value, otpRequired; changing this without the same change in
     * writeToParcel would shift values into the wrong fields.
     */
    public IdvMethod(Parcel parcel) {
        this.id = parcel.readString();
        this.type = parcel.readString();
        this.value = parcel.readString();
        this.otpRequired = parcel.readString();
    }

    /**
     * Serializes the whole list with Gson; on JsonSyntaxException it logs and returns an empty
     * string.
     */
    public static String idvMethodList2String(List<IdvMethod> list) {
        String str = "";
        try {
            return new Gson().toJson(list);
        } catch (JsonSyntaxException unused) {
            LogC.errorWithFlagRaw("idvMethodList2String", "JsonSyntaxException", false);
            return str;
        }
    }

    public static List<IdvMethod> string2idvMethodList(String str) {
        List list = new ArrayList<IdvMethod>();
        try {
            List parsed = new Gson().fromJson(str, new TypeToken<List<IdvMethod>>() {
            }.getType());
            // Gson yields null for empty input; keep the empty list then
            if (parsed != null) {
                list = parsed;
            }
        } catch (JsonSyntaxException unused) {
            LogC.errorWithFlagRaw("string2idvMethodList", "JsonSyntaxException", false);
        }
        // Logs only the size of the list, not its contents.
        LogC.infoWithFlag("string2idvMethodList", "size=" + list.size(), false);
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.id;
    }

    public String getOtpRequired() {
        return this.otpRequired;
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOtpRequired(String otpRequired) {
        this.otpRequired = otpRequired;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.type);
        parcel.writeString(this.value);
        parcel.writeString(this.otpRequired);
    }
}
