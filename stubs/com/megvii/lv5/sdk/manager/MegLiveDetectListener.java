// Stand-in for com.megvii.lv5.sdk.manager.MegLiveDetectListener (the partner's face-liveness SDK):
// the outcome of a check.
package com.megvii.lv5.sdk.manager;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface MegLiveDetectListener {
    void onPreDetectFinish(int errorCode, String bizToken);

    void onDetectFinish(int errorCode, String subCode, String bizToken);

    void onLivenessFileCallback(String filePath);

    void onLivenessLocalFileCallBack(MegliveLocalFileInfo info);
}
