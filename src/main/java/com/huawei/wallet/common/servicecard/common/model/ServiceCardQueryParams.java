/*
 * Describes a service card query built through Builder. Item name and business data are fixed when
 * the builder is created, alongside optional DB-first and timeout settings and a map of extra
 * keyed parameters. Each Builder helper writes fixed keys into that map and returns the builder
 * for chaining. build() hands the builder to the constructor, which copies its fields.
 */
package com.huawei.wallet.common.servicecard.common.model;

import java.util.HashMap;

public class ServiceCardQueryParams {
    final String busiData;
    HashMap<String, Object> externalParams;

    final String itemName;

    final boolean onlyCheckDb;

    final long timeOut;

    public ServiceCardQueryParams(Builder builder) {
        itemName = builder.itemName;
        busiData = builder.busiData;
        timeOut = builder.timeOut;
        // The map is shared, not copied, so builder calls made after build() also change this
        // object's parameters.
        externalParams = builder.externalParams;
        onlyCheckDb = builder.onlyCheckDb;
    }

    /**
     * Returns the onlyCheckDb flag, which is false unless Builder.dbFirst(true) was called.
     */
    public boolean dbFirst() {
        return onlyCheckDb;
    }

    public String getBusiData() {
        return busiData;
    }

    public HashMap<String, Object> getExternalParams() {
        return externalParams;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Returns -1 when queryTimeout was never called.
     */
    public long timeOut() {
        return timeOut;
    }

    public static final class Builder {
        final String busiData;
        HashMap<String, Object> externalParams = new HashMap<>();

        final String itemName;

        boolean onlyCheckDb;

        long timeOut;

        public Builder(String itemName, String busiData) {
            this.itemName = itemName;
            this.busiData = busiData;
            onlyCheckDb = false;
            timeOut = -1L;
        }

        public ServiceCardQueryParams build() {
            return new ServiceCardQueryParams(this);
        }

        /**
         * Same as cityFromAllCountry(cityCode, false): sets cityCode and stores isFromCountry as
         * false.
         */
        public Builder city(String cityCode) {
            return cityFromAllCountry(cityCode, false);
        }

        public Builder cityFromAllCountry(String cityCode, boolean flag) {
            // Repeated calls overwrite both keys, since HashMap keeps one value per key.
            externalParams.put("cityCode", cityCode);
            externalParams.put("isFromCountry", Boolean.valueOf(flag));
            return this;
        }

        public Builder dbFirst(boolean onlyCheckDb) {
            this.onlyCheckDb = onlyCheckDb;
            return this;
        }

        public Builder matchCardTypeMode(boolean flag) {
            externalParams.put("matchCardTypeMode", Boolean.valueOf(flag));
            return this;
        }

        public Builder preLoad(boolean flag) {
            externalParams.put("isPreLoad", Boolean.valueOf(flag));
            return this;
        }

        public Builder queryTimeout(long timeout) {
            timeOut = timeout;
            return this;
        }

        public Builder serviceAndCardType(String serviceId, String cardType) {
            externalParams.put("service", serviceId);
            externalParams.put("cardType", cardType);
            return this;
        }
    }
}
