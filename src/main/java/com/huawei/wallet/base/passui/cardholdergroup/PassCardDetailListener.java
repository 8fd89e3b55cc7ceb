/*
 * Click listener that opens the detail screen for the pass held by the clicked card. It reads the
 * CardBean from the view tag, takes its IPassData, and looks up a PassStyle by the pass's style
 * name. With a detail config, the config names the activity, and its non-zero ids and non-null
 * rule name go into the intent under PassDetailActivity's keys. Without one, PassDetailActivity
 * opens with its own defaults.
 */
package com.huawei.wallet.base.passui.cardholdergroup;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.passui.PassDetailActivity;
import com.huawei.wallet.base.passui.passstyle.PassMappingConfig;
import com.huawei.wallet.base.passui.passstyle.PassStyle;
import com.huawei.wallet.base.passui.passstyle.PassStyleRepo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class PassCardDetailListener extends PassCardBaseListener implements View.OnClickListener {
    public PassCardDetailListener(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            LogC.e("base:PassDtlLst", "no pass data card tag", false);
            return ;
        }
        // The tag must be a CardBean such as CardBeanAdapter builds, holding an IPassData as
        // original data; any other tag type fails this cast.
        IPassData passData = (IPassData) ((CardBean)view.getTag()).getOrgData();
        if (passData == null) {
            LogC.e("base:PassDtlLst", "CardBean no pass data", false);
            return ;
        }
        PassStyle passStyle = new PassStyleRepo(context).getPassStyle(passData.getPassStyle());
        Intent intent;
        // A missing detail config still opens a screen; getDetailActivityClass(null) gives
        // PassDetailActivity.
        if (passStyle.getDetailConfig() == null) {
            LogC.i("base:PassDtlLst", "not find pass style for " + passData.getPassStyle(), false);
            intent = new Intent(context, getDetailActivityClass(null));
        } else {
            PassMappingConfig config = passStyle.getDetailConfig();
            intent = new Intent(context, getDetailActivityClass(config.getActivity()));
            putInt(intent, PassDetailActivity.PASS_DETAIL_LAYOUT_ID, config.getLayoutId());
            putInt(intent, PassDetailActivity.PASS_DETAIL_VIEW_ID, config.getCardViewId());
            putInt(intent, PassDetailActivity.PASS_VIEW_ID, config.getMappingViewId());
            putString(intent, PassDetailActivity.PASS_RULE_NAME, config.getMappingRuleName());
            putInt(intent, PassDetailActivity.PASS_TITLE_ID, config.getTitleId());
        }
        // NEW_TASK lets the start work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    private Class<?> getDetailActivityClass(String activityName) {
        return getActivity(activityName, PassDetailActivity.class);
    }
}
