/*
 * Describes one step of a procedure as a name, a data string and an int code, added to the
 * Response fields, and moves it across a Parcel. The Parcel constructor and readFromParcel read
 * the Response part first through super, then name, data and code, the same order writeToParcel
 * writes them. Several getters are aliases: getStepName returns name, getValue returns data, and
 * getExecuteStatus and getCode return code.
 */
package com.huawei.wallet.ble.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BleProcedureStatus extends Response {
    public static final Parcelable.Creator<BleProcedureStatus> CREATOR = new Parcelable.Creator<BleProcedureStatus>() {

        public BleProcedureStatus createFromParcel(Parcel in) {
            return new BleProcedureStatus(in);
        }

        public BleProcedureStatus[] newArray(int size) {
            return new BleProcedureStatus[size];
        }
    };
    public int code;
    public String data;
    public String name;

    public int describeContents() {
        return 0;
    }

    /**
     * Sets only the Response result; name and data stay null and code stays 0.
     */
    public BleProcedureStatus(int result) {
        super(result);
    }

    public BleProcedureStatus(String name) {
        this(name, "");
    }

    public BleProcedureStatus(String name, String data) {
        this(name, data, 0);
    }

    /**
     * Passes 0 to Response, so every status built from a name has that base value; the shorter
     * constructors fill data with an empty string and code with 0.
     */
    public BleProcedureStatus(String name, String data, int code) {
        super(0);
        this.name = name;
        this.data = data;
        this.code = code;
    }

    public BleProcedureStatus(Parcel in) {
        super(in);
        this.name = in.readString();
        this.data = in.readString();
        this.code = in.readInt();
    }

    @Override // com.huawei.wallet.ble.service.Response
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.name = in.readString();
        this.data = in.readString();
        this.code = in.readInt();
    }

    @Override // com.huawei.wallet.ble.service.Response
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.name);
        out.writeString(this.data);
        out.writeInt(this.code);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getStepName() {
        return this.name;
    }

    public String getValue() {
        return this.data;
    }

    /** The step's execute status (code), e.g. 1 once authentication passed. */
    public int getStatus() {
        return this.code;
    }

    public int getExecuteStatus() {
        return this.code;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Equality and hashCode use only name: two statuses with the same name but different data or
     * code are equal, so a HashSet keeps just one of them.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!(o instanceof BleProcedureStatus)) {
            return false;
        }
        return Objects.equals(this.name, ((BleProcedureStatus) o).name);
    }

    public int hashCode() {
        return Objects.hash(this.name);
    }
}
