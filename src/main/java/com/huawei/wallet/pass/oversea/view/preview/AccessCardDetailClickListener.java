/*
 * Handles a click on an access card preview item. After a PermissionsManager check, the card in
 * the view's tag is routed into the shared cardBeans list through the access-card handle API, and
 * the preview activity is finished. UniCardInfo and IPassData origins use different fill methods.
 * A standard car key that is not yet activated opens the user access list instead. If permission
 * is refused, nothing is routed and the activity stays open.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.app.Activity;
import android.view.View;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;

import java.util.List;

public class AccessCardDetailClickListener extends WalletClickListener {
    public static final String TAG = "AccessCardAddClickListener";
    public List<CardBean> cardBeans;
    public Activity activity;

    public AccessCardDetailClickListener(Activity context, List<CardBean> cardBeans) {
        super(context);
        this.cardBeans = cardBeans;
        this.activity = context;
    }

    @Override
    public void onViewClick(View v) {
        LogC.info(TAG, "onClickItem", false);
        // A null view or a view without a tag is ignored.
        if (v != null && v.getTag() != null) {
            final Object tag = v.getTag();
            this.handleCardClickWithPermission(tag);
        }

    }

    private void handleCardClickWithPermission(final Object tag) {
        // Routing happens only in the success callback, so the tag is captured as final for later
        // use. On failure the click is only logged.
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(TAG, "onHandleClickCardCheckPermission onRequestPermissionsSucess", false);
                AccessCardDetailClickListener.this.routeCardClick(tag);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "onHandleClickCardCheckPermission onRequestPermissionsFail", false);
            }
        }, null);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private void routeCardClick(Object tag) {
        if (tag instanceof CardViewBean) {
            CardViewBean mTag = (CardViewBean) tag;
            if (mTag.getOrgData() instanceof UniCardInfo) {
                UniCardInfo parseCard = (UniCardInfo) mTag.getOrgData();
                // The item's local image id is handed to the fill call as its default icon.
                int mDefaultIcon = mTag.getLocalImageId();
                PassCommonRouter.getAccessCardHandleApi(this.context).fillCardBeans(this.context, parseCard, mDefaultIcon,
                        this.cardBeans);
            } else if (mTag.getOrgData() instanceof IPassData) {
                IPassData card = (IPassData) mTag.getOrgData();
                // A standard car key that is not yet activated goes to the user access list
                // instead of the detail, as in the car-key previews. The early return avoids also
                // opening the detail.
                if (OverseaWhiteCardUtils.isStdCarNotActivated(this.context, card.getPassType(),
                        card.getPassId())) {
                    OverseaWhiteCardUtils.toUserAccessList(this.context);
                    LogC.print(TAG, "[onHandleClickCard][toUserAccessList]");
                    this.activity.finish();
                    return;
                }

                PassCommonRouter.getAccessCardHandleApi(this.context)
                        .fillCardBeansFromPass(this.context, card, 3, this.cardBeans);
            }

            // Any CardViewBean tag finishes the activity, even one whose origin data is neither
            // UniCardInfo nor IPassData. A non-CardViewBean tag leaves it open.
            this.activity.finish();
        }

    }
}
