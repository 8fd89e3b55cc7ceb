// Stand-in for com.megvii.lv5.sdk.manager.MegLiveDetectPrivateListener (the partner's face-liveness
// SDK): the outcome of a check started with a private configuration.
package com.megvii.lv5.sdk.manager;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface MegLiveDetectPrivateListener {
    void onPreDetectFinish(int errorCode, String message);

    void onDetectFinish(int errorCode, String message, String data, byte[] imageFileInfo);

    void onLivenessFileCallback(String filePath);

    void onLivenessLocalFileCallBack(MegliveLocalFileInfo info);
}
