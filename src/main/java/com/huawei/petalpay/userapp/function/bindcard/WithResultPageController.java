package com.huawei.petalpay.userapp.function.bindcard;

import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;

/**
 * Directly jump the Page which need be constructed after bind card success
 *
 */
public class WithResultPageController extends WithResultCodeController {
    @Override
    public void onSuccess(int cardStatus, PetalBankCard bankCard) {
        // The base handling runs first for every status. Status 2 then returns without opening the
        // add-card result page.
        super.onSuccess(cardStatus, bankCard);
        // status 2: assign union pay succeeded, just go back
        if (cardStatus == 2) {
            LogPetalPay.info("WithResultPageController", "onSuccess, go back on assign union pay success");
            return;
        }

        // jump to add card result page
        LogPetalPay.info("WithResultPageController", "onSuccess, jumpAddBankCardResultActivity");

        JumpPageCommonUtil.jumpToAddCardResult(bindCardView.getActivity(), bankCard, true, "", 1111);
    }

}
