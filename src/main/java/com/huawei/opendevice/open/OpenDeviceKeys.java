/*
 * Collects key names as string constants for OAID, ad ID, tracking limits, consent results,
 * collection and reset switches, data regions, package names and result codes.
 */
package com.huawei.opendevice.open;

/**
 * Interface fields are implicitly public static final, so the explicit modifiers add nothing, and
 * any class implementing this interface can use these names unqualified.
 */
public interface OpenDeviceKeys {
    public static final String adIdKey = "adid";
    public static final String adsBrainSwitchKey = "ads_brain_switch";
    public static final String appTrackKey = "app_track";
    public static final String appTrackSwitchKey = "app_track_switch";
    public static final String codeKey = "code";
    public static final String consentResultKey = "consent_result";
    public static final String consentResultTypeKey = "consent_result_type";
    /**
     * The four data-region keys differ only in their trailing digit, 1 to 4.
     */
    public static final String dataRegionKey1 = "dr1";
    public static final String dataRegionKey2 = "dr2";
    public static final String dataRegionKey3 = "dr3";
    public static final String dataRegionKey4 = "dr4";
    public static final String disableCollectionKey = "disable_collection";
    public static final String exemCountKey = "exem_cnt";
    public static final String groupIdKey = "group_id";
    public static final String limitTrackKey = "limit_track";
    public static final String oaidKey = "oaid";
    public static final String opWkKey = "op_wk";
    public static final String packageNameKey = "package_name";
    public static final String packageNameListKey = "package_name_list";
    public static final String resetOaidEnableVersionKey = "reset_oaid_enable_version";
    public static final String resultKey = "result";
    public static final String syncResultKey = "sync_result";
}
