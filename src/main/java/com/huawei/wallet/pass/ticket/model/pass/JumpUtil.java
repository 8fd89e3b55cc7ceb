/*
 * Opens the ticket detail screen for a DeveloperTicketBean. It packs fixed layout, view, rule and
 * title resources into an Intent for TicketPassDetailActivity. From the bean it takes only the
 * pass type identifier and the pass id, then starts the activity through SafeStartActivityUtil.
 */
package com.huawei.wallet.pass.ticket.model.pass;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class JumpUtil {
    private static final String TAG = JumpUtil.class.getSimpleName();

    /**
     * 跳转到电影票详情页面
     *
     * @param activity
     * @param bean
     */
    public static void jumpTicketDetail(Activity activity, DeveloperTicketBean bean) {
        LogC.i(TAG, "jumpTicketDetail passType : " + bean.getPassTypeIdentifier(), false);
        Intent intent = new Intent(activity, TicketPassDetailActivity.class);
        // The layout, view id, rule name and title extras are fixed for every ticket; only
        // "PassType" and "PassId" vary with the bean.
        intent.putExtra("LayoutId", R.layout.layout_membercenter_ticket_detail);
        intent.putExtra("DetailViewId", R.id.detail_card_view);
        intent.putExtra("PassViewId", R.layout.layout_ticket_developersticket_cardview);
        intent.putExtra("PassType", bean.getPassTypeIdentifier());
        intent.putExtra("PassId", bean.getPassId());
        intent.putExtra("RuleName", "developer_ticket_rule_default_detail");
        intent.putExtra("TitleId", R.string.ps_movie_detail);
        SafeStartActivityUtil.startActivity(activity, intent);
    }
}
