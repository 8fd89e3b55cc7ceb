/*
 * Describes an entry point as two display lines, a target url and an optional list of key-value
 * extras for that url. Each SerializedName key equals its field name, so Gson maps JSON keys of
 * those names straight onto the fields. Every top-level field is nullable and unchecked, so
 * callers must handle a missing line, url or extras list.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 权益次页入口归一化实体
 */
@KeepNotProguard
public class EquityAddSummary {
    @SerializedName("firstLine")
    @Nullable
    private String firstLine;

    @SerializedName("secondLine")
    @Nullable
    private String secondLine;

    @SerializedName("url")
    @Nullable
    private String url;

    /**
     * List order is kept as received. Entries may repeat a key, since nothing here checks for
     * duplicates.
     */
    @SerializedName("urlExtra")
    @Nullable
    private List<Extra> urlExtra;

    @Nullable
    public String getFirstLine() {
        return firstLine;
    }

    @Nullable
    public String getSecondLine() {
        return secondLine;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public List<Extra> getUrlExtra() {
        return urlExtra;
    }

    public void setFirstLine(@Nullable String firstLine) {
        this.firstLine = firstLine;
    }

    public void setSecondLine(@Nullable String secondLine) {
        this.secondLine = secondLine;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    public void setUrlExtra(@Nullable List<Extra> urlExtra) {
        this.urlExtra = urlExtra;
    }

    /**
     * 协议跳转额外携带的参数
     */
    public static class Extra {
        /**
         * No setters exist, so an Extra keeps the key and value it was built with.
         */
        @SerializedName("key")
        private final String key;

        @SerializedName("value")
        private final String value;

        /**
         * 构造函数
         *
         * @param key key
         * @param value value
         */
        public Extra(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
