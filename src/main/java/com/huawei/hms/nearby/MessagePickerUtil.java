/*
 * Decides from a MessagePicker which kinds of received message a get request should forward.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.nearby.message.MessagePicker;

public class MessagePickerUtil {

    public static boolean isNeedAppMessage(MessagePicker picker) {
        // No picker means no filter for app and beacon messages, but iBeacon and Eddystone below
        // still need explicit picker data.
        if (picker == null) {
            return true;
        }
        if (picker.getIncludeAll()) {
            return true;
        }
        // Without includeAll, a non-empty type list is required; app and beacon messages use this
        // same test.
        if (picker.getMsgType() == null || picker.getMsgType().isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean isNeedBeaconMessage(MessagePicker picker) {
        if (picker == null) {
            return true;
        }
        if (picker.getIncludeAll()) {
            return true;
        }
        if (picker.getMsgType() == null || picker.getMsgType().isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean isNeedIBeacon(MessagePicker picker) {
        if (picker == null) {
            return false;
        }
        // includeAll has no effect here; only a non-empty beacon info list enables iBeacon
        // forwarding.
        if (picker.getBeaconInfo() == null || picker.getBeaconInfo().isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean isNeedEddystone(MessagePicker picker) {
        if (picker == null) {
            return false;
        }
        if (picker.getEddystoneUid() == null || picker.getEddystoneUid().isEmpty()) {
            return false;
        }
        return true;
    }
}
