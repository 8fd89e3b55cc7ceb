package com.huawei.membership.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 参数监听
 */
public interface IParamListener {
    // 回调变化
    void onChanged(@NonNull String paramName, @Nullable SafeBundle oldBundle, @Nullable SafeBundle newBundle);
}
