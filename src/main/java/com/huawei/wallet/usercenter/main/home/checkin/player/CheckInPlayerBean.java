package com.huawei.wallet.usercenter.main.home.checkin.player;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * One tips video of the check-in page, as the tips service card carries it.
 */
public class CheckInPlayerBean extends BaseServiceCardBean {
    private String videoUrl;
    private String playMode;
    private int playTime;
    private String videoSkipUrl;
    private String videoSkipUrlTitle;
    private boolean videoSkip;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPlayMode() {
        return playMode;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getVideoSkipUrl() {
        return videoSkipUrl;
    }

    public String getVideoSkipUrlTitle() {
        return videoSkipUrlTitle;
    }

    public boolean getVideoSkip() {
        return videoSkip;
    }
}
