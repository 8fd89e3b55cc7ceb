package com.huawei.openalliance.ad.beans.metadata;

import java.io.Serializable;

/**
 * The video of an ad's content: its address and length in milliseconds.
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String videoDownloadUrl;

    private int videoDuration;
}
