/*
 * Groups twelve public string constants, each value spelled like its constant name in camel case,
 * for other code to share instead of repeating literal strings. As compile-time constants they are
 * copied into the code that uses them, so changing a value needs that code rebuilt.
 */
package com.huawei.hwddmp.spe;

public class SpeConstant {
    public static final String ARK_DISPLAY_SCREEN = "ArkDisplayScreen";
    public static final String AUDIO = "Audio";
    public static final String BLUETOOTH_SPEAKER = "BluetoothSpeaker";
    public static final String CAST_DISPLAY = "CastDisplay";
    public static final String DISPLAY_SCREEN = "DisplayScreen";
    public static final String DMR_DISPLAY_SCREEN = "DmrDisplayScreen";
    public static final String DOCUMENT = "Document";
    public static final String LOCAL_SPEAKER = "LocalSpeaker";
    public static final String MIRROR_CAST_DISPLAY = "MirrorCastDisplay";
    public static final String SPEAKER = "Speaker";
    public static final String SPE_SYNC = "SpeSync";
    public static final String VIDEO = "Video";
}
