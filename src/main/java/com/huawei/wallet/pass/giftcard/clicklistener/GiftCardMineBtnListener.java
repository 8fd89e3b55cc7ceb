/*
 * Answers a button tap inside the gift card list by showing a fixed toast, but only for taps that
 * pass the debounce check and come from a view that carries a tag.
 */
package com.huawei.wallet.pass.giftcard.clicklistener;

import android.app.Activity;
import android.view.View;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.view.widget.GiftCardListView;

public class GiftCardMineBtnListener implements GiftCardListView.OnGiftViewBtnClickListener {
    private Activity activity;
    private ClickListenerUtil clickUtil;

    public GiftCardMineBtnListener(Activity activity) {
        this.activity = activity;
        this.clickUtil = new ClickListenerUtil();
    }

    @Override // com.huawei.wallet.pass.giftcard.view.widget.GiftCardListView.OnGiftViewBtnClickListener
    public void onBtnClick(View view) {
        if (!this.clickUtil.whetherResponseClick()) {
            LogC.i("GiftCardMineBtnListener", "whetherResponseClick is false", false);
        } else if (view.getTag() != null) {
            showToast(this.activity);
        }
    }

    private void showToast(Activity context) {
        // A null activity, which the constructor accepts, is logged instead of being passed to
        // ToastManager.
        if (context == null) {
            LogC.i("GiftCardMineBtnListener", " jumpToGiftCardReportActivity mContext is null ", false);
        } else {
            ToastManager.show(context, "点击按钮");
        }
    }
}
