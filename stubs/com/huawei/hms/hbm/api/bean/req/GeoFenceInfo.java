/*
 * Stand-in for the service message kit's geofence report item.
 */
package com.huawei.hms.hbm.api.bean.req;

public class GeoFenceInfo {
}
