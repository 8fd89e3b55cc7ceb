/*
 * Hands the hosting activity and a stored add mode to MembershipCardAddJumpUtil.jumpByType on each
 * click, then records the click for analytics.
 */
package com.huawei.wallet.pass.membership.airline.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.pass.membership.common.util.MembershipCardAddJumpUtil;

public class MembershipCardAddListener implements View.OnClickListener {
    public static final int ADD_MODE_DEFAULT = 0;
    public static final int ADD_MODE_ONE = 1;
    public static final int ADD_MODE_TWO = 2;
    public static final String TAG = "MembershipCardAddListener";
    /**
     * Stays null when a non-Activity context is passed, and is then handed to jumpByType as null.
     */
    public Activity mContext;
    /**
     * Defaults to ADD_MODE_DEFAULT; the two-argument constructor stores addType with no range
     * check.
     */
    public int mJumpType = 0;
    /** Whether the card store is open (set when Huawei Pay is supported). */
    public boolean isOpenCardStoreSwitch;

    public MembershipCardAddListener(Context context) {
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
    }

    public MembershipCardAddListener(Context context, int addType) {
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
        this.mJumpType = addType;
    }

    public void setOpenCardStoreSwith(boolean isOpen) {
        this.isOpenCardStoreSwitch = isOpen;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        MembershipCardAddJumpUtil.jumpByType(this.mContext, this.mJumpType);
        // Runs after the jump, on every click.
        ViewClickInstrumentation.clickOnView(v);
    }
}
