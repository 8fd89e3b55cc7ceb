/*
 * The single entry point for callers: a medal-list query whose result or error is delivered
 * through MedalListCallback.
 */
package com.huawei.membership.sdk;

import androidx.annotation.NonNull;

import com.huawei.membership.sdk.callback.MedalListCallback;

public interface IHWMembershipService {

    void getMedalList(@NonNull String accessToken,
                      @NonNull String serviceID,
                      String medalSeriesID,
                      boolean needMedalInfo,
                      MedalListCallback callback);
}
