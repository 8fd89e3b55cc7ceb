package com.huawei.openalliance.ad.ppskit;

import android.view.View;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

public interface VideoController {
    void play();
    void pause();
    void bind(View view, ContentRecord contentRecord);
    boolean isPlaying();
    void setAutoRepeat(boolean auto);
    void setRadius(int radius);
}
