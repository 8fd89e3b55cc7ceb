/*
 * Handles a tap on a card view by taking the PassInfo held in the view's CardViewBean tag and
 * opening the epidemic-prevention card detail screen for it. onViewClick checks the tag, checks
 * the network and extracts the item, then hands it to startToDetailActivity. That method parses
 * the pass JSON for the organization pass id and pass type and puts them in the launch intent.
 * newTaskFlag, changeable through setNewTaskFlag before a click, decides whether that intent also
 * carries SINGLE_TOP and NEW_TASK.
 */
package com.huawei.wallet.epidemicprevention.manager.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.epidemicprevention.bean.PassInfo;
import com.huawei.wallet.epidemicprevention.ui.EpidemicPreventionCardDetailActivity;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class EpidemicPreventionCardDetailListener extends WalletClickListener {
    public static final String TAG = "EpidemicPreventionCardDetailListener";

    /**
     * Defaults to true, so the launch adds NEW_TASK and SINGLE_TOP unless a caller clears it
     * first.
     */
    public boolean newTaskFlag = true;

    public EpidemicPreventionCardDetailListener(Context context) {
        super(context);
    }

    @Override
    public void onViewClick(View v) {
        // The tag is checked before connectivity, so a view without a tag only logs and never
        // shows the offline toast.
        if (v.getTag() == null) {
            LogC.warn(TAG, "onClick v.getTag() == null", false);
            return;
        }

        // When offline, a short toast is shown and nothing is parsed or launched.
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastManager.showToastWithDuration(context, R.string.error_no_network_failed, Toast.LENGTH_SHORT);
            return;
        }

        PassInfo item = null;
        // item stays null if the tag is not a CardViewBean or its original data is not a PassInfo,
        // and both cases end at the null check below.
        if (v.getTag() instanceof CardViewBean) {
            CardViewBean cardBean = (CardViewBean) v.getTag();
            if (cardBean.getOrgData() instanceof PassInfo) {
                item = (PassInfo) cardBean.getOrgData();
            }
        } else {
            LogC.warn(TAG, "onclick item view.getTag() is not instanceof CardViewBean", false);
        }

        if (item == null) {
            LogC.warn(TAG, "onclick item is null", false);
            return;
        }

        startToDetailActivity(item);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public final void startToDetailActivity(PassInfo item) {
        LogC.infoLog(TAG, "onClick startToDetailActivity & normal");
        // The pass data is a JSON string, and no activity is started when it parses to null.
        PassDataInfo data = StringUtil.fromJson(item.getPassData(), PassDataInfo.class);
        if (data == null) {
            LogC.error(TAG, "jumpToEpCardDetailActivity passDataInfo is null");
            return;
        }

        String pType = data.getPassTypeIdentifier();
        String pId = data.getOrganizationPassId();
        LogC.debug(TAG, "onClick startToDetailActivity & normal p_type:" + pType);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("PassId", pId);
        intent.putExtra("PassType", pType);
        if (newTaskFlag) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, EpidemicPreventionCardDetailActivity.class);
        // Without the flags above, the start relies on the listener's context being able to launch
        // an activity in its own task.
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    public void setNewTaskFlag(boolean newTaskFlag) {
        this.newTaskFlag = newTaskFlag;
    }
}
