package unnamed;

import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.recharge.overseas.BuscardRechargePresenter;

/**
 * BuscardRechargePresenter: hands the user's coupon info back to the presenter.
 */
public class CouponInfoCallback implements ResultCall<QueryUserCouponInfoResponse> {
    private final BuscardRechargePresenter presenter;

    public CouponInfoCallback(BuscardRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(QueryUserCouponInfoResponse response) {
        BuscardRechargePresenter.deliverCouponInfoResponse(presenter, response);
    }
}
