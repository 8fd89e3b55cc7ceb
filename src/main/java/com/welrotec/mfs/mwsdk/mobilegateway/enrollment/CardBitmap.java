package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** One card art image: its file type, bytes and size. */
public interface CardBitmap {
    String getFileType();

    byte[] getResource();

    CardArtSize getSize();
}
