/*
 * Sorts Android permission strings into named groups in four ways. Three lookups each take one
 * permission: getPermissionGroup returns a Constants array, getPermissionGroupName returns a group
 * key and getPermissionUsageDes returns a reason key. A batch call sorts a whole array into an
 * insertion-ordered map. Each single-permission lookup switches on the exact permission string to
 * get a small char index, then turns that index into a result through a nested conditional, so
 * each method has its own numbering and covers its own set of permissions. The batch path offers
 * every permission to twelve private helpers, one per group, which test it with
 * StringUtils.containStr against a Constants array.
 */
package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.fwkcom.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PermissionUtil {
    private static final String TAG = "fwui_PermissionUtil";

    /**
     * Appends permission to the caller's calendars list and stores that same list under
     * "calendars" whenever StringUtils.containStr accepts it for Constants.PER_CALENDARS. The list
     * object is shared, so later additions appear in the map without another put. A repeated put
     * for an existing key keeps that key's place in the LinkedHashMap, so the map shows each group
     * at the point where it first matched. The other add helpers follow the same pattern with
     * their own key and Constants array.
     */
    private static void addCalendarsPermission(ArrayList<String> calendars,
        LinkedHashMap<String, ArrayList<String>> permissionGroups, String permission) {
        if (StringUtils.containStr(Constants.PER_CALENDARS, permission)) {
            calendars.add(permission);
            permissionGroups.put("calendars", calendars);
        }
    }

    private static void addAudiosPermission(ArrayList<String> audios,
        LinkedHashMap<String, ArrayList<String>> permissionGroups, String permission) {
        if (StringUtils.containStr(Constants.PER_AUDIOS_GROUP, permission)) {
            audios.add(permission);
            permissionGroups.put("audios", audios);
        }
    }

    private static void addCallsPermission(ArrayList<String> calls,
        LinkedHashMap<String, ArrayList<String>> permissionGroups, String permission) {
        if (StringUtils.containStr(Constants.PER_CALLS, permission)) {
            calls.add(permission);
            permissionGroups.put("calls", calls);
        }
    }

    private static void addCameraPermission(ArrayList<String> camera, LinkedHashMap<String, ArrayList<String>> permissionGroups,
        String permission) {
        if (StringUtils.containStr(Constants.PER_CAMERA_GROUP, permission)) {
            camera.add(permission);
            permissionGroups.put("camera", camera);
        }
    }

    private static void addContactsPermission(ArrayList<String> contacts,
        LinkedHashMap<String, ArrayList<String>> permissionGroups, String permission) {
        if (StringUtils.containStr(Constants.PER_CONTACTS, permission)) {
            contacts.add(permission);
            permissionGroups.put("contacts", contacts);
        }
    }

    private static void addLocationsPermission(ArrayList<String> locations,
        LinkedHashMap<String, ArrayList<String>> permissionGroups, String permission) {
        if (StringUtils.containStr(Constants.PER_LOCATIONS, permission)) {
            locations.add(permission);
            permissionGroups.put("locations", locations);
        }
    }

    /**
     * The nearby group is filled only by this batch path: getPermissionGroup has no nearby case,
     * while the other two lookups map the three Bluetooth permissions by exact string.
     */
    private static void addNearbyPermission(ArrayList<String> nearby, LinkedHashMap<String, ArrayList<String>> permissionGroups,
        String permission) {
        if (StringUtils.containStr(Constants.PER_NEARBY_DEVICES, permission)) {
            nearby.add(permission);
            permissionGroups.put("nearby", nearby);
        }
    }

    private static void addPhonesPermission(ArrayList<String> phones, LinkedHashMap<String, ArrayList<String>> permissionGroups,
        String permission) {
        if (StringUtils.containStr(Constants.PER_PHONES, permission)) {
            phones.add(permission);
            permissionGroups.put("phones", phones);
        }
    }

    private static void addRecognitionPermission(ArrayList<String> recognition,
        LinkedHashMap<String, ArrayList<String>> permissionGroups, String permission) {
        if (StringUtils.containStr(Constants.PER_RECOGNITION_GROUP, permission)) {
            recognition.add(permission);
            permissionGroups.put("recognition", recognition);
        }
    }

    private static void addSensorsPermission(ArrayList<String> sensors,
        LinkedHashMap<String, ArrayList<String>> permissionGroups, String permission) {
        if (StringUtils.containStr(Constants.PER_SENSORS_GROUP, permission)) {
            sensors.add(permission);
            permissionGroups.put("sensors", sensors);
        }
    }

    private static void addSmsPermission(ArrayList<String> sms, LinkedHashMap<String, ArrayList<String>> permissionGroups,
        String permission) {
        if (StringUtils.containStr(Constants.PER_SMS, permission)) {
            sms.add(permission);
            permissionGroups.put("sms", sms);
        }
    }

    private static void addStoragesPermission(ArrayList<String> storages,
        LinkedHashMap<String, ArrayList<String>> permissionGroups, String permission) {
        if (StringUtils.containStr(Constants.PER_STORAGES, permission)) {
            storages.add(permission);
            permissionGroups.put("storages", storages);
        }
    }

    /**
     * Returns the Constants array for the group holding permission, or a new empty array when no
     * case matches. Matching is exact and case-sensitive, and the Bluetooth permissions that
     * getPermissionGroupName reports as "nearby" have no case here, so they also get an empty
     * array.
     */
    public static String[] getPermissionGroup(String permission) {
        // A null permission throws NullPointerException here, before the switch; the hash value
        // itself is discarded.
        permission.hashCode();
        // Group number chosen by the switch: the char literals '\b', '\t' and '\n' below are just
        // 8, 9 and 10, and 65535 means no case matched.
        char groupIndex;
        switch (permission) {
            case "android.permission.RECEIVE_MMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.SEND_SMS":
            case "android.permission.READ_CELL_BROADCASTS":
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
                groupIndex = 0;
                break;
            case "android.permission.GET_ACCOUNTS":
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.READ_CONTACTS":
                groupIndex = 1;
                break;
            case "android.permission.PROCESS_OUTGOING_CALLS":
            case "android.permission.READ_CALL_LOG":
            case "android.permission.WRITE_CALL_LOG":
                groupIndex = 2;
                break;
            case "android.permission.USE_SIP":
            case "android.permission.ANSWER_PHONE_CALLS":
            case "android.permission.CALL_PHONE":
            case "android.permission.READ_PHONE_STATE":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case "android.permission.READ_PHONE_NUMBERS":
            case "android.permission.ACCEPT_HANDOVER":
            case "android.permission.READ_PRIVILEGED_PHONE_STATE":
                groupIndex = 3;
                break;
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                groupIndex = 4;
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            // ACCESS_MEDIA_LOCATION counts as storage in all three lookups, not as location.
            case "android.permission.ACCESS_MEDIA_LOCATION":
                groupIndex = 5;
                break;
            case "android.permission.ACTIVITY_RECOGNITION":
                groupIndex = 6;
                break;
            case "android.permission.BODY_SENSORS":
                groupIndex = 7;
                break;
            case "android.permission.RECORD_AUDIO":
                groupIndex = '\b';
                break;
            case "android.permission.CAMERA":
                groupIndex = '\t';
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                groupIndex = '\n';
                break;
            default:
                groupIndex = 65535;
                break;
        }
        // Read from the outside in: index 0 gives PER_SMS, 1 PER_CONTACTS, 2 PER_CALLS, 3
        // PER_PHONES, 4 PER_CALENDARS, 5 PER_STORAGES, 6 PER_RECOGNITION_GROUP, 7
        // PER_SENSORS_GROUP, 8 PER_AUDIOS_GROUP, 9 PER_CAMERA_GROUP and 10 PER_LOCATIONS. For
        // example CAMERA sets 9, passes the first nine tests and stops at '\t', returning
        // PER_CAMERA_GROUP. An unknown string keeps 65535, passes all eleven tests and returns new
        // String[0].
        return groupIndex != 0 ? groupIndex != 1 ? groupIndex != 2 ? groupIndex != 3 ? groupIndex != 4 ? groupIndex != 5 ? groupIndex != 6 ? groupIndex != 7 ? groupIndex != '\b' ? groupIndex != '\t' ? groupIndex != '\n' ? new String[0] : Constants.PER_LOCATIONS : Constants.PER_CAMERA_GROUP : Constants.PER_AUDIOS_GROUP : Constants.PER_SENSORS_GROUP : Constants.PER_RECOGNITION_GROUP : Constants.PER_STORAGES : Constants.PER_CALENDARS : Constants.PER_PHONES : Constants.PER_CALLS : Constants.PER_CONTACTS : Constants.PER_SMS;
    }

    /**
     * Puts every permission in the array into each group it matches and returns only the groups
     * that got at least one entry, keyed by the helpers' fixed names. Each permission goes through
     * all twelve helpers, so one accepted by two Constants arrays lands in both lists, and a
     * permission that repeats in the input is added again. An empty array returns an empty map; a
     * null array throws NullPointerException at the loop.
     */
    public static LinkedHashMap<String, ArrayList<String>> getPermissionGroupMap(String[] permissions) {
        ArrayList<String> calendars = new ArrayList<>();
        ArrayList<String> camera = new ArrayList<>();
        ArrayList<String> contacts = new ArrayList<>();
        ArrayList<String> locations = new ArrayList<>();
        ArrayList<String> audios = new ArrayList<>();
        ArrayList<String> phones = new ArrayList<>();
        ArrayList<String> sensors = new ArrayList<>();
        ArrayList<String> sms = new ArrayList<>();
        ArrayList<String> storages = new ArrayList<>();
        ArrayList<String> calls = new ArrayList<>();
        ArrayList<String> recognition = new ArrayList<>();
        ArrayList<String> nearby = new ArrayList<>();
        // Only the helpers add keys, and only on a match, so a group with an empty list never
        // appears. With input {A, B}, where A matches only camera and B only calendars, the keys
        // come out as camera then calendars, even though the calendars helper runs first for each
        // element.
        LinkedHashMap<String, ArrayList<String>> permissionGroups = new LinkedHashMap<>();
        for (String permission : permissions) {
            addCalendarsPermission(calendars, permissionGroups, permission);
            addCameraPermission(camera, permissionGroups, permission);
            addContactsPermission(contacts, permissionGroups, permission);
            addLocationsPermission(locations, permissionGroups, permission);
            addAudiosPermission(audios, permissionGroups, permission);
            addPhonesPermission(phones, permissionGroups, permission);
            addSensorsPermission(sensors, permissionGroups, permission);
            addSmsPermission(sms, permissionGroups, permission);
            addStoragesPermission(storages, permissionGroups, permission);
            addCallsPermission(calls, permissionGroups, permission);
            addRecognitionPermission(recognition, permissionGroups, permission);
            addNearbyPermission(nearby, permissionGroups, permission);
        }
        return permissionGroups;
    }

    /**
     * Returns the group key that getPermissionGroupMap uses for this permission, or the empty
     * string when no case matches. Unlike getPermissionGroup, it also covers BLUETOOTH_CONNECT,
     * BLUETOOTH_ADVERTISE and BLUETOOTH_SCAN, which give "nearby".
     */
    public static String getPermissionGroupName(String permission) {
        permission.hashCode();
        char groupIndex;
        switch (permission) {
            case "android.permission.RECEIVE_MMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.SEND_SMS":
            case "android.permission.READ_CELL_BROADCASTS":
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
                groupIndex = 0;
                break;
            case "android.permission.GET_ACCOUNTS":
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.READ_CONTACTS":
                groupIndex = 1;
                break;
            case "android.permission.PROCESS_OUTGOING_CALLS":
            case "android.permission.READ_CALL_LOG":
            case "android.permission.WRITE_CALL_LOG":
                groupIndex = 2;
                break;
            case "android.permission.USE_SIP":
            case "android.permission.ANSWER_PHONE_CALLS":
            case "android.permission.CALL_PHONE":
            case "android.permission.READ_PHONE_STATE":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case "android.permission.READ_PHONE_NUMBERS":
            case "android.permission.ACCEPT_HANDOVER":
            case "android.permission.READ_PRIVILEGED_PHONE_STATE":
                groupIndex = 3;
                break;
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                groupIndex = 4;
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.ACCESS_MEDIA_LOCATION":
                groupIndex = 5;
                break;
            case "android.permission.ACTIVITY_RECOGNITION":
                groupIndex = 6;
                break;
            case "android.permission.BODY_SENSORS":
                groupIndex = 7;
                break;
            case "android.permission.RECORD_AUDIO":
                groupIndex = '\b';
                break;
            case "android.permission.CAMERA":
                groupIndex = '\t';
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                groupIndex = '\n';
                break;
            case "android.permission.BLUETOOTH_CONNECT":
            case "android.permission.BLUETOOTH_ADVERTISE":
            case "android.permission.BLUETOOTH_SCAN":
                groupIndex = 11;
                break;
            default:
                groupIndex = 65535;
                break;
        }
        // Indexes 0 to 10 name the same groups as in getPermissionGroup, and 11 gives "nearby".
        // For example READ_CALL_LOG sets 2 and returns "calls", while an unmatched permission
        // keeps 65535 and returns "".
        return groupIndex != 0 ? groupIndex != 1 ? groupIndex != 2 ? groupIndex != 3 ? groupIndex != 4 ? groupIndex != 5 ? groupIndex != 6 ? groupIndex != 7 ? groupIndex != '\b' ? groupIndex != '\t' ? groupIndex != '\n' ? groupIndex != 11 ? "" : "nearby" : "locations" : "camera" : "audios" : "sensors" : "recognition" : "storages" : "calendars" : "phones" : "calls" : "contacts" : "sms";
    }

    /**
     * Returns the reason key for the permission's group, or "" when none applies. This method
     * numbers its cases on its own: the call-log permissions, BODY_SENSORS and RECORD_AUDIO have
     * no case, so they reach the default and return the empty string. The phone permissions, for
     * instance, are index 2 here but 3 in the lookups above.
     */
    public static String getPermissionUsageDes(String permission) {
        permission.hashCode();
        char groupIndex;
        switch (permission) {
            case "android.permission.RECEIVE_MMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.SEND_SMS":
            case "android.permission.READ_CELL_BROADCASTS":
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
                groupIndex = 0;
                break;
            case "android.permission.GET_ACCOUNTS":
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.READ_CONTACTS":
                groupIndex = 1;
                break;
            case "android.permission.USE_SIP":
            case "android.permission.ANSWER_PHONE_CALLS":
            case "android.permission.CALL_PHONE":
            case "android.permission.READ_PHONE_STATE":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case "android.permission.READ_PHONE_NUMBERS":
            case "android.permission.ACCEPT_HANDOVER":
            case "android.permission.READ_PRIVILEGED_PHONE_STATE":
                groupIndex = 2;
                break;
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                groupIndex = 3;
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.ACCESS_MEDIA_LOCATION":
                groupIndex = 4;
                break;
            case "android.permission.ACTIVITY_RECOGNITION":
                groupIndex = 5;
                break;
            case "android.permission.CAMERA":
                groupIndex = 6;
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                groupIndex = 7;
                break;
            case "android.permission.BLUETOOTH_CONNECT":
            case "android.permission.BLUETOOTH_ADVERTISE":
            case "android.permission.BLUETOOTH_SCAN":
                groupIndex = '\b';
                break;
            default:
                groupIndex = 65535;
                break;
        }
        // Example: ACTIVITY_RECOGNITION sets 5 and returns "permission_reason_health_recognition",
        // and the SMS group at index 0 returns "permission_reason_sms_smart_ads".
        return groupIndex != 0 ? groupIndex != 1 ? groupIndex != 2 ? groupIndex != 3 ? groupIndex != 4 ? groupIndex != 5 ? groupIndex != 6 ? groupIndex != 7 ? groupIndex != '\b' ? "" : "permission_reason_nearby" : "permission_reason_location" : "permission_reason_camera" : "permission_reason_health_recognition" : "permission_reason_storage" : "permission_reason_calendar" : "permission_reason_phone" : "permission_reason_contacts" : "permission_reason_sms_smart_ads";
    }
}
