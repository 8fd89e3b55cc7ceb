package com.huawei.wisevideo;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.util.common.Constants;
import com.huawei.wisevideo.util.log.Logger;

/**
 * MediaPlayer Factory.
 */
final class PlayerFactory {
    private static final String TAG = "PlayerFactory";


    private PlayerFactory() {
        Logger.d(TAG, "private default constructor avoid Object creating");
    }


    /**
     * createPlayer method is static, can be directly entered by class name
     * Use the factory pattern to create objects
     *
     * @param engineType PlayerEngine
     * @return IMediaPlayer
     */
    static IMediaPlayer createPlayer(int engineType) {

        // NFMPlayer is used only when the FFMPEG SDK type value is "base"; every other value gets
        // an SQMPlayer.
        if (Constants.SdkType.FFMPEG.getVal().equals("base")) {
            return new NFMPlayer(engineType);
        }

        return new SQMPlayer(engineType);
    }


}
