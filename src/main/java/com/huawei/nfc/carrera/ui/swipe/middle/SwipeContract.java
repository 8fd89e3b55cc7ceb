package com.huawei.nfc.carrera.ui.swipe.middle;

/**
 * The contract between the quick-swipe start-up (view) and the presenter that decides where the
 * swipe goes.
 */
public interface SwipeContract {
    interface ISwipeMiddleView {
        void onError();

        void onPayCodeList();

        void onCloseIntroduction();

        void onLicenseIntroduction();

        void onPayCode();

        void onLicense();

        void onSwipe();

        void onIntroduction();

        void onSetDefaultPay();

        void onSuccess();
    }

    interface ISwipeMiddlePresenter {
        boolean onStart();

        void onDestroy();
    }
}
