package com.huawei.openalliance.ad.inter.data;

import java.io.Serializable;

/**
 * The video of an ad as the app sees it.
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** "y" plays the video with sound, "n" muted. */
    private String soundSwitch = "n";

    public String getSoundSwitch() {
        return soundSwitch;
    }
}
