/*
 * Stand-in for the mobile-services location kit's answer that the location settings suffice.
 */
package com.huawei.hms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
