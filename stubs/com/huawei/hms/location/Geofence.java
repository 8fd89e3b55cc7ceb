/*
 * Stand-in for the mobile-services location kit's geofence: a round area with an id.
 */
package com.huawei.hms.location;

public class Geofence {
    private final String uniqueId;

    private Geofence(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public static class Builder {
        private String uniqueId;

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder setRoundArea(double latitude, double longitude, float radius) {
            return this;
        }

        public Builder setValidContinueTime(long validContinueTime) {
            return this;
        }

        public Builder setConversions(int conversions) {
            return this;
        }

        public Geofence build() {
            return new Geofence(uniqueId);
        }
    }
}
