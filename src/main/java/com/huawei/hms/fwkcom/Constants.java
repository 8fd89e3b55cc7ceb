package com.huawei.hms.fwkcom;

/**
 * The runtime permissions of each permission group, as PermissionUtil groups them.
 */
public class Constants {
    public static final String[] PER_SMS = {"android.permission.RECEIVE_MMS", "android.permission.RECEIVE_SMS",
        "android.permission.SEND_SMS", "android.permission.READ_CELL_BROADCASTS", "android.permission.READ_SMS",
        "android.permission.RECEIVE_WAP_PUSH"};

    public static final String[] PER_CONTACTS = {"android.permission.GET_ACCOUNTS",
        "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"};

    public static final String[] PER_CALLS = {"android.permission.PROCESS_OUTGOING_CALLS",
        "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"};

    public static final String[] PER_PHONES = {"android.permission.USE_SIP", "android.permission.ANSWER_PHONE_CALLS",
        "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
        "com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission.READ_PHONE_NUMBERS",
        "android.permission.ACCEPT_HANDOVER", "android.permission.READ_PRIVILEGED_PHONE_STATE"};

    public static final String[] PER_CALENDARS = {"android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR"};

    public static final String[] PER_STORAGES = {"android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION"};

    public static final String[] PER_RECOGNITION_GROUP = {"android.permission.ACTIVITY_RECOGNITION"};

    public static final String[] PER_SENSORS_GROUP = {"android.permission.BODY_SENSORS"};

    public static final String[] PER_AUDIOS_GROUP = {"android.permission.RECORD_AUDIO"};

    public static final String[] PER_CAMERA_GROUP = {"android.permission.CAMERA"};

    public static final String[] PER_LOCATIONS = {"android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"};

    public static final String[] PER_NEARBY_DEVICES = {"android.permission.BLUETOOTH_CONNECT",
        "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN"};
}
