/*
 * Opens the ticket detail screen for a pass. It puts layout and view resource ids, a fixed rule
 * name and a title string id into the intent, then starts TicketPassDetailActivity. Only
 * passTypeIdentifier and passId are read from the bean, so a bean holding just those two fields is
 * enough.
 */
package com.huawei.wallet.pass.ticket.common.model.pass;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.common.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class JumpUtil {
    public static final String TAG = "JumpUtil";

    public static void jumpToTicketDetail(Activity activity, DeveloperTicketBean developerTicketBean) {
        // developerTicketBean must be non-null, because it is dereferenced here before anything
        // else.
        LogC.infoWithFlag(TAG, "jumpTicketDetail passType : " + developerTicketBean.getPassTypeIdentifier(), false);
        Intent intent = new Intent(activity, TicketPassDetailActivity.class);
        intent.putExtra("LayoutId", R.layout.layout_membercenter_ticket_detail);
        intent.putExtra("DetailViewId", R.id.detail_card_view);
        intent.putExtra("PassViewId", R.layout.layout_ticket_developersticket_cardview);
        intent.putExtra("PassType", developerTicketBean.getPassTypeIdentifier());
        intent.putExtra("PassId", developerTicketBean.getPassId());
        intent.putExtra("RuleName", "developer_ticket_rule_default_detail");
        intent.putExtra("TitleId", R.string.ps_movie_detail);
        // The calling activity stays open here. Callers such as TicketCardPassUiOperator finish it
        // themselves after this returns.
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }
}
