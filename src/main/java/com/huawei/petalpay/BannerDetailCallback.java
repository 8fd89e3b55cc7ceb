package com.huawei.petalpay;

import android.view.View;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.bannercoupon.view.BannerCouponInfoActivity;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponDetailResponse;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;

/**
 * Answer of the coupon detail query: the progress hides, then the detail fills the page, or an
 * error dialog (code 1001, which closes the page when confirmed) shows.
 */
public final class BannerDetailCallback implements ResponseCallback<BannerCouponDetailResponse> {
    private final BannerCouponInfoActivity activity;

    public BannerDetailCallback(BannerCouponInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BannerCouponDetailResponse response) {
        if (!isAlive()) {
            return;
        }
        hideProgress();
        activity.updateView(response);
    }

    @Override
    public void onFailed(ErrorMessage errorMessage) {
        LogUtil3.logError("BannerCouponInfoActivity", "queryBannerDetail onFailed", false);
        if (!isAlive()) {
            return;
        }
        hideProgress();
        String message = errorMessage == null ? "" : errorMessage.obtainDisplayMsg();
        activity.showDialogFragment(CommonDialogFactory.createDialogWithText(1001, message, R.string.petalpay_sure));
    }

    private boolean isAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private void hideProgress() {
        View progressView = activity.findViewById(R.id.pay_progress_bar_layout);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
