/*
 * Starts a traffic card recharge through CardOperateManager. The card comes from the clicked
 * view's tag when the tag holds one, or else from the card given to the constructor. Clicks with
 * no card, or within the debounce window, are only logged.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.app.Activity;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.usercenter.walletcard.card.CardOperateManager;

public class ClickListenerTrafficCardRecharge extends CardListener {
    public static final String TAG = "ClickListenerTrafficCardRecharge";
    public UniCardInfo cardInfo = null;
    public CardOperateManager cardOperateManager;
    public String fromPage;

    public ClickListenerTrafficCardRecharge(Activity activity, String str) {
        this.cardOperateManager = new CardOperateManager(activity);
        this.fromPage = str;
    }

    public ClickListenerTrafficCardRecharge(Activity activity, UniCardInfo uniCardInfo, String str) {
        this(activity, str);
        this.cardInfo = uniCardInfo;
    }

    @Override // com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListener, android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        // A CardViewBean tag overwrites the stored cardInfo, and that value stays for later clicks
        // whose views have no such tag. getOrgData is cast to UniCardInfo, which throws
        // ClassCastException if it holds another type.
        Object tag = view.getTag();
        if (tag != null && (tag instanceof CardViewBean)) {
            this.cardInfo = (UniCardInfo) ((CardViewBean) tag).getOrgData();
        }
        // With no card from either the tag or the constructor, the click is only logged and
        // recorded.
        if (this.cardInfo == null) {
            LogC.warn(TAG, "onclick item is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (isClickAllowed()) {
            this.cardOperateManager.toTrafficCardRecharge(this.cardInfo, this.fromPage);
        } else {
            LogC.info(TAG, "whetherResponseClick is false", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
