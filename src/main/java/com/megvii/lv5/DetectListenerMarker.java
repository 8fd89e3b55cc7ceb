package com.megvii.lv5;

// Marker interface without members.
public interface DetectListenerMarker {
}
