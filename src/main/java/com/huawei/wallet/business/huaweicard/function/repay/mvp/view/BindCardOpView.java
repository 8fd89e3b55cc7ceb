/*
 * Declares the callbacks through which bind-card work reports back to the screen hosting it:
 * progress, hints, notices and warnings, server check responses, the issuer list, and the final
 * error, failure, result or success. A presenter holding an implementation calls whichever method
 * matches the stage reached. A screen overrides only the events it shows.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.base.entity.IssuerInfo;
import com.huawei.wallet.business.huaweicard.function.financing.response.CheckPaychangeBankNumResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardCheckResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * Five callbacks are abstract: onOpError, onOpFailed, onOpResult, onBindSuccess and
 * onSubmitSuccess. The rest have empty default bodies, so a view that does not override one
 * ignores that event without any error.
 */
public interface BindCardOpView extends IBaseView {
    default void onCheckFinished() {
    }

    /**
     * The three strings are passed through as they are; nothing in the interface gives them a
     * format.
     */
    default void onOpCallback(String extend, String issuerName, String lastDigits) {
    }

    default void onOpCancelled() {
    }

    void onOpError(String errorCode, String errorMessage);

    void onOpFailed(String message);

    default void onOpHint(String hintTitle, String hintContent) {
    }

    default void onOpNotice(String noticeCode, String noticeMessage) {
    }

    default void onOpProgress(String title, String message) {
    }

    void onOpResult(String resultCode, String resultMessage);

    default void onOpRetry() {
    }

    default void onWarning(String warningCode, String warningMessage) {
    }

    /**
     * The response type comes from the financing package, so a change to that class reaches this
     * interface as well.
     */
    default void onPaychangeBankNumChecked(CheckPaychangeBankNumResponse response) {
    }

    default void onBindCardCheck(BindCardCheckResponse response) {
    }

    void onBindSuccess();

    /**
     * The list is handed over as given, so an implementation must handle an empty or null list
     * itself.
     */
    default void onIssuerListLoaded(List<IssuerInfo> issuerInfoList) {
    }

    default void onOpDetail(String errorCode, String errorDesc) {
    }

    void onSubmitSuccess();
}
