package com.megvii.lv5;

import android.content.Context;

/**
 * The texts and pictures of the detection screens, looked up by key among the app's resources.
 */
public final class InnerParams {
    private static volatile InnerParams instance;
    private final Context context;

    private InnerParams(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InnerParams getInstance(Context context) {
        if (instance == null) {
            synchronized (InnerParams.class) {
                if (instance == null) {
                    instance = new InnerParams(context);
                }
            }
        }
        return instance;
    }

    /** The string resource named key; the key itself when there is none. */
    public String getString(String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }

    /** The drawable resource named key; the platform's spinner picture when there is none. */
    public int getDrawableRes(String key) {
        int id = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
        return id == 0 ? android.R.drawable.ic_popup_sync : id;
    }
}
