/*
 * Swipe cashback banner whose visibility depends on an amount set from outside. setCashBack parses
 * the text, keeps the value and passes it to the BannerManager singleton. shouldShow compares that
 * value with the extend value under the key "cashBack".
 */
package com.huawei.wallet.business.huaweicard.function.banner.view;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.banner.BannerManager;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;

/**
 * 展示刷卡返现的Banner
 */
public class BannerSwipeCashBackView extends BannerBaseView {

    public long cashBack;

    public BannerSwipeCashBackView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.banner_swipe_cash_back;
    }

    @Override
    public String getPrefixTag() {
        return BannerSwipeCashBackView.class.getSimpleName();
    }

    @Override
    public boolean shouldShow(PromotionItem promotionItem) {
        // Shown once the amount reaches the threshold: cashBack 50 shows against a threshold of 30
        // or 50, but not against 80.
        return cashBack >= getExtendLong("cashBack");
    }

    @Override
    public void bindLayout(View view) {
        mImage = view.findViewById(R.id.banner_swipe_cash_back_img);
        mText = view.findViewById(R.id.banner_swipe_cash_back_text);
        BannerManager.getInstance().reset();
        super.bindLayout(view);
    }

    public void setCashBack(String cashBack) {
        // Text that cannot be parsed falls back to 0 through the default argument, and that 0 is
        // also what BannerManager receives.
        this.cashBack = NumberUtils.parseLong(cashBack, 0L);
        BannerManager.getInstance().setInviteCashBack(this.cashBack);
    }
}
