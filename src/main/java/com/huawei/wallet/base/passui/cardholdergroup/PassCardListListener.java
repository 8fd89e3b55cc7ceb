/*
 * Click listener that opens a pass list screen for a group of pass types. The first entry of
 * passTypeGroup selects the PassStyle. When that style has a list config, the config picks the
 * activity and supplies the layout, detail view, pass view, rule name and title extras. A missing
 * config opens PassCardListActivity with its defaults. The whole group list is attached to the
 * intent in both cases.
 */
package com.huawei.wallet.base.passui.cardholdergroup;

import android.content.Intent;
import android.view.View;

import com.huawei.wallet.base.passui.PassCardListActivity;
import com.huawei.wallet.base.passui.passstyle.PassMappingConfig;
import com.huawei.wallet.base.passui.passstyle.PassStyle;
import com.huawei.wallet.base.passui.passstyle.PassStyleRepo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;

class PassCardListListener extends PassCardBaseListener implements View.OnClickListener {
    private ArrayList<String> passTypeGroup;

    @Override
    public void onClick(View v) {
        // An empty group has no style to look up, so no activity is started.
        if (passTypeGroup.size() == 0) {
            LogC.e("base:PassListLst", "no pass type group ", false);
            return;
        }
        PassStyle passStyle = new PassStyleRepo(context).getPassStyle(passTypeGroup.get(0));
        Intent intent;
        if (passStyle.getListConfig() == null) {
            LogC.i("base:PassListLst", "not find pass style for group" + passTypeGroup.get(0), false);
            intent = new Intent(context, getListActivityClass(null));
        } else {
            PassMappingConfig config = passStyle.getListConfig();
            intent = new Intent(context, getListActivityClass(config.getActivity()));
            putInt(intent, PassCardListActivity.PASS_LIST_LAYOUT_ID, config.getLayoutId());
            // These three keys carry the same string values as PassDetailActivity's detail view,
            // pass view and rule name keys.
            putInt(intent, "DetailViewId", config.getCardViewId());
            putInt(intent, "PassViewId", config.getMappingViewId());
            putString(intent, "RuleName", config.getMappingRuleName());
            putInt(intent, PassCardListActivity.PASS_TITLE_ID, config.getTitleId());
        }
        intent.putStringArrayListExtra("passTypeGroupList", passTypeGroup);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    private Class<?> getListActivityClass(String activityName) {
        return getActivity(activityName, PassCardListActivity.class);
    }

    protected PassCardListListener() {
        super(null);
    }
}
