package com.huawei.petalpay.userapp.function.bindcard;

import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardView;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;

/**
 * Bind card not through results page, need to jump to the open account success page after bind card
 *
 */
public class WithUnCommonController extends WithResultCodeController {
    private BindCardParam bindCardParam;

    @Override
    public void onInit(BindCardView view, BindCardParam param) {
        super.onInit(view, param);
        // Kept for onSuccess, which reads the bind scene from it unless defaultMode is already 2.
        // This means onInit must run before onSuccess.
        bindCardParam = param;
    }

    @Override
    public void onSuccess(int cardStatus, PetalBankCard bankCard) {
        super.onSuccess(cardStatus, bankCard);
        // mode 2 is kept; otherwise choose the mode by the bind scene
        if (BindCardHelper.defaultMode != 2) {
            // Scene 2 gives mode 1 and any other scene gives mode 3. The value stays in the shared
            // static field after this call.
            BindCardHelper.defaultMode = bindCardParam.getScene() == 2 ? 1 : 3;
        }
        JumpPageCommonUtil.jumpToOpenAccountSuccess(bindCardView.getActivity(), BindCardHelper.defaultMode);
        LogPetalPay.info("WithUnCommonController", "onSuccess");
    }

}
