/*
 * MIME type strings for MP4 video and for JPEG, PNG and GIF images. Both image/jpeg and image/jpg
 * appear, as distinct strings.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface MimeTypes {
    String mimeVideoMp4 = "video/mp4";
    String mimeImageJpeg = "image/jpeg";
    String mimeImageJpg = "image/jpg";
    String mimeImagePng = "image/png";
    String mimeImageGif = "image/gif";
}
