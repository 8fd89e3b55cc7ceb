/*
 * Stand-in for the on-device AI engine's data service record: every record names the device
 * (udid) and the user (uid) it belongs to.
 */
package com.huawei.hiai.pdk.dataservice.standard;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Entity {
    @SerializedName("udid")
    private final String udid;

    @SerializedName("uid")
    private final String uid;

    protected Entity(Builder<?> builder) {
        this.udid = builder.udid;
        this.uid = builder.uid;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(udid) && !TextUtils.isEmpty(uid);
    }

    public abstract static class Builder<T extends Builder<T>> {
        private String udid;
        private String uid;

        public T udid(String udid) {
            this.udid = udid;
            return self();
        }

        public T uid(String uid) {
            this.uid = uid;
            return self();
        }

        public abstract T self();
    }
}
