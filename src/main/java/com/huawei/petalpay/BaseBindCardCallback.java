package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;

/**
 * Bind-card callback for the in-app checkout: cancel and fail go back through
 * bindCardCancelOrFail, success creates the order again and pays with the new card
 * (BindCardCreateOrderCallback).
 */
public class BaseBindCardCallback extends BaseBindCardController {
    public final CheckoutPresenter checkoutPresenter;

    public BaseBindCardCallback(CheckoutPresenter checkoutPresenter, String cacheKey, int bindCardScene) {
        this.checkoutPresenter = checkoutPresenter;
        mCacheKey = cacheKey;
        mBindCardScene = bindCardScene;
    }

    @Override
    public void onCancel(String errCode) {
        super.onCancel(errCode);
        finishBindCardView();
        checkoutPresenter.bindCardCancelOrFail(mBindCardScene, errCode, "bind card cancel", "30000");
    }

    @Override
    public void onFail(String errCode, String errMsg) {
        super.onFail(errCode, errMsg);
        finishBindCardView();
        checkoutPresenter.bindCardCancelOrFail(mBindCardScene, errCode, errMsg, "30000");
    }

    @Override
    public void onSuccess(int mode, PetalBankCard petalBankCard) {
        super.onSuccess(mode, petalBankCard);
        checkoutPresenter.setBindCardView(mBindCardView);
        PayTypeManager.InstanceHolder.instance.setPromotLabel2(mCacheKey, null);
        CheckoutRepository.startCreateOrder(checkoutPresenter.getActivity(), checkoutPresenter.getCreateOrderParam(),
                mCacheKey, new BindCardCreateOrderCallback(checkoutPresenter, mBindCardScene, petalBankCard));
    }

    private void finishBindCardView() {
        if (mBindCardView != null) {
            mBindCardView.finishWithOK();
        }
    }
}
