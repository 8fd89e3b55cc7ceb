/*
 * Static holder for the Context set by init. getFilePath derives the SDK directory from it as a
 * sibling of the files directory, so "/x/files" gives "/x/sdk_dir". It returns "" before init or
 * when the files directory is null.
 */
package com.huawei.hvi.ability.sdkdown.util;

import android.content.Context;

/**
 * 存储SDKcontext操作
 */
public final class SdkContext {
    private static Context context;

    private SdkContext() {
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 初始化SDK使用的上下文对象
     *
     * @param context 上下文对象
     */
    public static void init(Context context) {
        SdkContext.context = context;
    }

    /**
     * 获取SDK文件存放路径
     *
     * @return String
     */
    public static String getFilePath() {
        return context != null && context.getFilesDir() != null
                ? context.getFilesDir().getParent() + "/sdk_dir"
                : "";
    }
}
