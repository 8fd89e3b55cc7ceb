/*
 * Stand-in for the on-device AI engine's data service answer (read with Gson).
 */
package com.huawei.hiai.pdk.dataservice.standard;

public class IdsResponse<T> {
}
