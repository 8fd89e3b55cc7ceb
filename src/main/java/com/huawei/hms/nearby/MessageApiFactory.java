package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.nearby.message.MessageOption;

/**
 * a factory class for create MessageApiImpl class
 */
public class MessageApiFactory {

    /**
     * create MessageApiImpl
     *
     * @param context context
     *
     * @return MessageApiImpl
     */
    public static MessageApi create(Context context, MessageOption option) {
        // Returns null for a null context. Only an Activity gets the constructor that registers
        // lifecycle callbacks.
        if (context != null) {
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                return new MessageApiImpl(activity, option);
            } else {
                return new MessageApiImpl(context, option);
            }
        }
        return null;
    }
}
