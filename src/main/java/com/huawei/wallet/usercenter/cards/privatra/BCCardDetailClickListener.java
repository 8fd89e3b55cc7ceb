/*
 * Opens the card detail screen for a tapped card. onViewClick reads the view's tag, and only when
 * it is a CardViewBean whose original data is a UniCardInfo does it hand the listener's context
 * and that card's reference id to PrivaTraManagerApi through ApiManager. Any other tag is ignored
 * without logging.
 */
package com.huawei.wallet.usercenter.cards.privatra;

import android.content.Context;
import android.view.View;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class BCCardDetailClickListener extends WalletClickListener {
    public static final String LOG_TAG = "com.huawei.wallet.usercenter.cards.privatra.BCCardDetailClickListener";

    public BCCardDetailClickListener(Context context) {
        super(context);
    }

    /**
     * 点击响应事件。
     *
     * @param view 触发点击动作的View。
     */
    @Override
    public void onViewClick(View view) {
        Object obj = view.getTag();
        if (obj instanceof CardViewBean) {
            CardViewBean bean = (CardViewBean) obj;
            // A bean carrying any other data type is logged and dropped, so the cast below cannot
            // fail.
            if (!(bean.getOrgData() instanceof UniCardInfo)) {
                LogC.info(LOG_TAG, "Illegal orgData in CardViewBean.", false);
                return;
            }
            UniCardInfo cardInfo = (UniCardInfo) bean.getOrgData();
            // 跳转到详情页
            ApiManager.getInstance(PrivaTraManagerApi.class).openPrivaTraCardDetailActivity(context, cardInfo.getReferenceId());
        }
    }

    /**
     * 该点击事件的唯一标识
     *
     * @return 该点击事件的标识
     */
    @Override
    public String getTag() {
        // The full class name doubles as the click event's identifier.
        return LOG_TAG;
    }
}
