/*
 * Click handler that opens a membership card screen for the tapped card, chosen by the card's auth
 * state. The clicked view's tag must hold a CardBean whose original data is a CardstoreListDBInfo.
 * An auth state of 0 opens the authorization info screen; any other state opens the membership
 * detail screen. Both launches add FLAG_ACTIVITY_NEW_TASK and go through SafeStartActivityUtil,
 * using the Activity saved by the constructor.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.wallet.base.passui.cardholdergroup.PassCardBaseListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.pass.cardstore.logic.data.db.CardstoreListDBInfo;
import com.huawei.wallet.pass.cardstore.ui.cardstoreauthinfoui.MemberAuthorizionInfoActivity;
import com.huawei.wallet.pass.membership.airline.ui.detail.MemberShipDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 卡详情界面跳转
 */
public class CardStoreDetailListener extends PassCardBaseListener implements View.OnClickListener {
    private Activity activity;

    public CardStoreDetailListener(Context context) {
        super(context);
        // The cast means the listener must be built with an Activity; any other non-null Context
        // throws ClassCastException here, while a null context leaves activity null.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {

        if (v.getTag() != null && v.getTag() instanceof CardBean) {
            CardBean cardBean = (CardBean) v.getTag();

            // Original data that is not a CardstoreListDBInfo throws here; null original data
            // makes the click do nothing.
            CardstoreListDBInfo cardstoreListDBInfo = (CardstoreListDBInfo) cardBean.getOrgData();
            if (cardstoreListDBInfo != null) {
                if (cardstoreListDBInfo.getAuthState() == 0) {
                    // 跳转到待授权界面
                    jumpToAuthInfoActivity(activity);
                } else {
                    // 跳转到已授权界面
                    jumpToMemberShipDetail(activity);
                }
            }
        }
    }

    /**
     * 会员卡授权界面
     *
     * @param mContext
     */
    private void jumpToAuthInfoActivity(Context mContext) {
        // A null context only happens when the listener was built with null, and then the click is
        // logged and ignored.
        if (mContext == null) {
            LogC.i("CardStoreDetailListener", " jumpToWebActivity mContext is null ", false);
            return;
        }
        Intent intent = new Intent(mContext, MemberAuthorizionInfoActivity.class);
        // 组装通知给会员卡授权界面的数据
        Bundle bundle = new Bundle();
        // The four user fields are each sent as a single space, not as real user data.
        bundle.putString("user_name", " ");
        bundle.putString("user_sex", " ");
        bundle.putString("user_birthday", " ");
        bundle.putString("user_phone_number", " ");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    /**
     * 会员卡详情界面
     *
     * @param mContext
     */
    private void jumpToMemberShipDetail(Context mContext) {
        if (mContext == null) {
            LogC.i("CardStoreDetailListener", " jumpToWebActivity mContext is null ", false);
            return;
        }
        Intent intent = new Intent(mContext, MemberShipDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }
}
