/*
 * Stand-in for the on-device AI engine's request for a plugin by id.
 */
package com.huawei.hiai.pdk.pluginservice;

public class PluginRequest {
    public PluginRequest(int pluginId) {
    }
}
