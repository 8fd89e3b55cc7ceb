/*
 * Click listener on the shared wallet click base that supplies onViewClick and getTag. onViewClick
 * starts the gift card page activity from the stored context in a new task, with card type
 * "gift_card".
 */
package com.huawei.wallet.pass.giftcard.clicklistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.pass.giftcard.view.GiftCardPageMainActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class GiftCardListListener extends WalletClickListener {
    public static final String TAG = "MembershipCardAddListener";

    public GiftCardListListener(Context context) {
        super(context);
    }

    public GiftCardListListener(Context context, boolean asWall) {
        super(context);
    }

    @Override // com.huawei.wallet.customview.click.WalletClickListener
    public void onViewClick(View view) {
        LogC.info("MembershipCardAddListener", "giff onClickItem", false);
        // The new-task flag lets the activity start even when the stored context is not an
        // Activity, which Android requires for non-activity contexts.
        Intent intent = new Intent(this.context, GiftCardPageMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cardType", "gift_card");
        // Uses the context variant of the start helper because the listener holds a general
        // Context rather than an Activity.
        SafeStartActivityUtil.startContextActivity(this.context, intent);
        LogC.info("MembershipCardAddListener", "onClickItem old", false);
    }

    @Override // com.huawei.wallet.customview.click.WalletClickListener
    public String getTag() {
        return "MembershipCardAddListener";
    }
}
