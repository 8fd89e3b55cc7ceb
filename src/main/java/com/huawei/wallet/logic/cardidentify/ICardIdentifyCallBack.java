package com.huawei.wallet.logic.cardidentify;

/**
 * Outcome of reading a bank card by camera. CardCameraIdentifyHelper calls onIdentifyStart,
 * onIdentifyResult, onIdentifyFail, onSwitch2Input and onCardBackPressed; each hands on to the
 * other names an implementation may use instead.
 */
public interface ICardIdentifyCallBack {
    default void onIdentifyStart() {
    }

    default void onIdentifyResult(CardIdentifyInfo info) {
        onIdentifySuccess(info);
    }

    default void onIdentifySuccess(CardIdentifyInfo info) {
        onIndetify(info);
    }

    default void onIndetify(CardIdentifyInfo info) {
        onCardIdentified(info);
    }

    default void onCardIdentified(CardIdentifyInfo info) {
        onIdentifyFinished(info);
    }

    default void onIdentifyFinished(CardIdentifyInfo info) {
        onCardIdentifyResult(info);
    }

    default void onCardIdentifyResult(CardIdentifyInfo info) {
    }

    /**
     * The camera page ended without a card number.
     */
    default void onIdentifyFail() {
    }

    /**
     * The user chose to type the number in.
     */
    default void onSwitch2Input() {
        onInputCardNumber();
    }

    default void onInputCardNumber() {
        onChangeToInput();
    }

    default void onChangeToInput() {
        onIdentifyChangeToInput();
    }

    default void onIdentifyChangeToInput() {
        onChangeToInputCardNum();
    }

    default void onChangeToInputCardNum() {
    }

    /**
     * The user left the camera page.
     */
    default void onCardBackPressed() {
        onIdentifyCancel();
    }

    default void onIdentifyCancel() {
        onIdentifyExit();
    }

    default void onIdentifyExit() {
        onBackPressed();
    }

    default void onBackPressed() {
    }
}
