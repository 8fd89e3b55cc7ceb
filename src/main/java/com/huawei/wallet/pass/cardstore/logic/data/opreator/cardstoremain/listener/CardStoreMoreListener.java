/*
 * Click handler that opens the membership card apply list screen and passes along the original
 * data of the cards it was given. Each CardBean's getOrgData() is cast to CardstoreListDBInfo, and
 * the collected list goes under the "class_data" extra. With a null or empty card list, the screen
 * opens with no extra.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.base.passui.cardholdergroup.PassCardBaseListener;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.pass.cardstore.logic.data.db.CardstoreListDBInfo;
import com.huawei.wallet.pass.cardstore.ui.cardstormoreui.MembershipCardApplyListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;

/**
 * 跳转到更多界面
 */
public class CardStoreMoreListener extends PassCardBaseListener implements View.OnClickListener {
    private ArrayList<CardBean> cardList;

    public CardStoreMoreListener(Context context, ArrayList<CardBean> cardList) {
        super(context);
        this.cardList = cardList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, MembershipCardApplyListActivity.class);
        if (cardList != null && cardList.size() > 0) {
            ArrayList<CardstoreListDBInfo> list = new ArrayList<>();
            for (int i = 0; i < cardList.size(); i++) {
                // A card whose original data is not a CardstoreListDBInfo makes this cast throw,
                // while null data is added as a null entry.
                list.add((CardstoreListDBInfo) cardList.get(i).getOrgData());
            }
            intent.putExtra("class_data", list);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }
}
