package com.huawei.membership.sdk.callback;

/**
 * The answer to a medal list request; the result is the medal list.
 */
public interface MedalListCallback extends BaseCallback {
}
