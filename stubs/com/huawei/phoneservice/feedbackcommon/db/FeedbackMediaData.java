/*
 * Stand-in for the customer service SDK's store of uploaded attachments: the server's attach
 * value and upload time of each cached file, in SharedPreferences.
 */
package com.huawei.phoneservice.feedbackcommon.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.phoneservice.feedbackcommon.entity.MediaEntity;

public final class FeedbackMediaData {
    private static FeedbackMediaData instance;

    private final SharedPreferences prefs;

    private FeedbackMediaData(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("feedback_media", Context.MODE_PRIVATE);
    }

    public static synchronized FeedbackMediaData getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackMediaData(context);
        }
        return instance;
    }

    public void saveMediaEntity(MediaEntity entity) {
        prefs.edit()
            .putString(entity.cache + ".attach", entity.attach)
            .putLong(entity.cache + ".updateTime", entity.updateTime)
            .apply();
    }
}
