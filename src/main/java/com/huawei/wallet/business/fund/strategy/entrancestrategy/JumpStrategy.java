/*
 * Entrance jumps: getType names the kind, jump performs it using string parameters.
 */
package com.huawei.wallet.business.fund.strategy.entrancestrategy;

import android.app.Activity;

import java.util.Map;

public interface JumpStrategy {
    String getType();

    void jump(Activity activity, Map<String, String> map);
}
