package unnamed;

import android.view.View;

import com.huawei.wallet.usercenter.main.life.leveltwopage.couponmerchant.CouponMerchantServiceCardGroup;

/**
 * The "more" entry of CouponMerchantServiceCardGroup.
 */
public class CouponMerchantMoreClickListener implements View.OnClickListener {
    private final CouponMerchantServiceCardGroup group;

    public CouponMerchantMoreClickListener(CouponMerchantServiceCardGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        CouponMerchantServiceCardGroup.handleMoreClick(group, v);
    }
}
