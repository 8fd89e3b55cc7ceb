package unnamed;

import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;

import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;

/**
 * OverSeaOpenCardPresent: hands the user's coupon info back to the presenter.
 */
public class CouponInfoQueryCallback implements ResultCall<QueryUserCouponInfoResponse> {
    private final OverSeaOpenCardPresent present;

    public CouponInfoQueryCallback(OverSeaOpenCardPresent present) {
        this.present = present;
    }

    @Override
    public void onResult(QueryUserCouponInfoResponse result) {
        OverSeaOpenCardPresent.dispatchCouponInfo(present, result);
    }
}
