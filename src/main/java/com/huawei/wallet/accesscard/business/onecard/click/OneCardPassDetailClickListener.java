/*
 * Handles taps on one-card pass items. It reads the pass data from the tapped view's tag and stops
 * if the one-card service is turned off, showing the close dialog when the context is an Activity.
 * Otherwise it opens the access-card detail screen through AccessCardClickManager.
 */
package com.huawei.wallet.accesscard.business.onecard.click;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

public class OneCardPassDetailClickListener extends WalletClickListener {
    public static final String TAG = "OneCardPassDetailClickListener";

    public OneCardPassDetailClickListener(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onViewClick(View view) {
        LogC.d(TAG, "onClickItem", false);
        if (view == null || view.getTag() == null) {
            LogC.e(TAG, "view==null||view.getTag()==null", false);
            return;
        }
        IPassData iPassData = null;
        Object passData = view.getTag();
        // Only a CardViewBean tag yields pass data, cast from its original data; any other tag
        // ends at the null check below.
        if (passData instanceof CardViewBean) {
            iPassData = (IPassData) ((CardViewBean) passData).getOrgData();
        }
        if (iPassData == null) {
            LogC.e(TAG, "onclick item is null", false);
            return;
        }

        // A disabled service consumes the tap either way; the dialog needs an Activity, so other
        // contexts just return.
        if (!BasicServiceEnableControlUtil.getInstance().isOneCardEnabled()) {
            if (context instanceof Activity) {
                BasicServiceEnableControlUtil.getInstance()
                        .showCloseDialog((Activity) context, "basic_service_onecard");
            }
            return;
        }

        handleCardClick(iPassData);
    }

    public void handleCardClick(IPassData iPassData) {
        // A pass with an empty or null id counts as blank, and the inverse is passed to the detail
        // call.
        boolean isBlankCard = TextUtils.isEmpty(iPassData.getPassId());
        new AccessCardClickManager(context).toAccessCardDetailWithFinish(iPassData, 2, !isBlankCard);
    }
}
