/*
 * View states for a clone retry: loading, error with a message, cancelled and success.
 */
package com.huawei.wallet.clone.ui;

/**
 * ui view 接口
 */
public interface ICloneRetryResultView {
    void showRetryLoading();

    void showRetryError(String msg);

    void showRetryCancelled();

    void showRetrySuccess();
}
