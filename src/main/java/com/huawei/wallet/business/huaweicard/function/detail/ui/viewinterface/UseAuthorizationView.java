package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 确认框接口
 *
 */
public interface UseAuthorizationView extends IBaseView {
    /**
     * message
     *
     * @param textmessage textmessage
     */
    @WorkerThread
    default void onAuthorizationMessage(String textmessage) {

    }

    /**
     * 授权
     *
     * @param errMessage errMessage
     * @param license    license
     */
    @WorkerThread
    default void onLicenseAuthorized(String errMessage, @Nullable License license) {

    }

    /**
     * url
     *
     * @param urlmate urlmate
     */
    @WorkerThread
    default void onAuthUrlFetched(@Nullable UrlFetchResponse urlmate) {

    }

    /**
     * authorization change
     *
     * @param textres textres
     */
    @WorkerThread
    default void onAuthorizationResult(String textres) {

    }

    /**
     * update
     *
     * @param errContext errContext
     */
    @WorkerThread
    default void onAuthorizationNotice(String errContext) {

    }
}
