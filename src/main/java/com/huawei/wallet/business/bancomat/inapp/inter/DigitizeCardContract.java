/*
 * Contract between the card digitization screen and its presenter. The presenter is started and
 * receives privacy acceptance and entered codes, and it pushes step changes, verification methods,
 * status, errors and completion back to the view.
 */
package com.huawei.wallet.business.bancomat.inapp.inter;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bancomat.model.bean.IdvMethod;

import java.util.List;

public interface DigitizeCardContract {
    interface DigitizeCardView extends InAppContract.InAppView {
        void updateStep(int currentStep);

        void showIdvMethods(String cardRefId, String verifiedMobile, List<IdvMethod> idvMethods);

        void showVerifyStatus(String respInfo, boolean status);

        String getCardNumber();

        void showError(ErrorInfo error);

        void showProgress6();

        void showCardAdded();
    }

    interface DigitizeCardPresenter {

        void onPrivacyAccepted(boolean accepted);

        void onCodeInput(String code);

        void start();
    }
}
