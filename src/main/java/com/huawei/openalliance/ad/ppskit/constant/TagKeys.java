/*
 * Tag field name strings. Four values start with _tag_; three of them mirror value, updateTime and
 * triggerMode, while _tag_sync_time has no plain counterpart.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface TagKeys {
    String tagsKey = "tags";
    String typeKey = "type";
    String tagValueKey = "_tag_value";
    String tagUpdateTimeKey = "_tag_update_time";
    String tagTriggerModeKey = "_tag_trigger_mode";
    String tagSyncTimeKey = "_tag_sync_time";
    String valueKey = "value";
    String updateTimeKey = "updateTime";
    String triggerModeKey = "triggerMode";
}
