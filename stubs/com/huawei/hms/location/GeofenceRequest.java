/*
 * Stand-in for the mobile-services location kit's request to add geofences.
 */
package com.huawei.hms.location;

import java.util.List;

public class GeofenceRequest {
    private GeofenceRequest() {
    }

    public static class Builder {
        public Builder createGeofenceList(List<Geofence> geofences) {
            return this;
        }

        public Builder setInitConversions(int conversions) {
            return this;
        }

        public GeofenceRequest build() {
            return new GeofenceRequest();
        }
    }
}
