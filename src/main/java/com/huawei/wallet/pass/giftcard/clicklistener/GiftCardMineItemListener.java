/*
 * Opens the gift card detail screen when an item in the gift card list is tapped, provided the
 * debounce check passes and the tapped view has a tag.
 */
package com.huawei.wallet.pass.giftcard.clicklistener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardDetailActivity;
import com.huawei.wallet.pass.giftcard.view.widget.GiftCardListView;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class GiftCardMineItemListener implements GiftCardListView.OnGiftViewItemClickListener {
    private Activity activity;
    private ClickListenerUtil clickUtil;

    public GiftCardMineItemListener(Activity activity) {
        this.activity = activity;
        this.clickUtil = new ClickListenerUtil();
    }

    @Override // com.huawei.wallet.pass.giftcard.view.widget.GiftCardListView.OnGiftViewItemClickListener
    public void onItemClick(View view, BaseServiceCardBean bean) {
        if (!this.clickUtil.whetherResponseClick()) {
            LogC.i("GiftCardMineItemListener", "whetherResponseClick is false", false);
        } else if (view.getTag() != null) {
            openDetailActivity(this.activity);
        }
    }

    private void openDetailActivity(Activity context) {
        // Null is possible because the constructor stores whatever activity it is given; in that
        // case the jump is only logged.
        if (context == null) {
            LogC.i("GiftCardMineItemListener", " jumpToGiftCardDetailActivity mContext is null ", false);
            return;
        }
        Intent intent = new Intent(context, GiftCardDetailActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(context, intent);
    }
}
