/*
 * A transparent hand-off activity that reads a "jumpType" extra, sends the user to the matching
 * wallet screen and then usually finishes itself. onCreate registers the activity with
 * WalletActivityManager and calls initIntentData, which validates the type, calls dispatchJump and
 * decides whether to finish. dispatchJump either delegates to FunIconClickManager or
 * MembershipCardAddJumpUtil, or uses jumpToFunIcon to rebuild a FunIconConfigItem from the intent
 * extras. onDestroy unregisters this instance and finishes any other live instances of the same
 * class that the manager still tracks.
 */
package com.huawei.wallet.usercenter.main.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.common.util.MembershipCardAddJumpUtil;
import com.huawei.wallet.usercenter.funicon.click.FunIconClickManager;
import com.huawei.wallet.usercenter.funicon.click.HandleItemClick;
import com.huawei.wallet.utils.WalletActivityManager;

public class InWalletJumpActivity extends BaseReportFragmentActivity {
    public static final String IS_NEED_FINISH = "isNeedFinish";

    public static final String JUMP_TYPE = "jumpType";

    public static final String OLD_FUN_GRID_VIEW = "oldFunGridView";

    public static final String PAY_CHANGE = "payChange";

    public static final String PETAL_PAY = "petalPay";

    public static final String BANK_PICKS = "bankPicks";

    public static final String MEMBERSHIP = "membership";

    public static final String TAG = "InWalletJumpActivity";

    public static final String VALUE_TRUE = "1";

    public String jumpType;

    private void initIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        jumpType = safeIntent.getStringExtra(JUMP_TYPE);
        // A null or empty type finishes at once and returns, so dispatchJump never sees a null
        // switch key.
        if (TextUtils.isEmpty(jumpType)) {
            finish();
            return;
        }

        dispatchJump(safeIntent);

        // Only the exact string "1" keeps the activity open; an absent extra or any other value
        // such as "true" finishes it after the jump starts.
        if (!(VALUE_TRUE.equals(safeIntent.getStringExtra(IS_NEED_FINISH)))) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(1);
        super.onCreate(bundle);
        LogC.info(TAG, "InWalletJumpActivity  onCreate");
        // This registration pairs with the removal in onDestroy and lets another instance's
        // onDestroy find this one.
        WalletActivityManager.addActivity(this);
        initIntentData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "InWalletJumpActivity  onDestroy", false);
        // This instance is removed first, so the loop below only sees other registered activities.
        WalletActivityManager.removeActivity(this);
        try {
            // Finish any other still-alive instances of this activity.
            for (Activity activity : WalletActivityManager.getActivities()) {
                // Matching on the exact class name means subclasses are not finished; instances
                // already destroyed or finishing are skipped.
                if (activity.getClass().getName().equals(getClass().getName()) && !activity.isDestroyed() && !activity.isFinishing()) {
                    LogC.infoWithFlag(TAG, "destroy all NFCEntranceActivity", false);
                    activity.finish();
                }
            }
        } catch (Exception unused) {
            LogC.errorWithFlagRaw(TAG, "check InWalletJumpActivity error", false);
        }
    }

    public final void dispatchJump(SafeIntent safeIntent) {
        String str = jumpType;
        // Unknown types fall to default and do nothing, and initIntentData then applies the
        // isNeedFinish rule as usual.
        switch (str) {
            case BANK_PICKS:
            case PAY_CHANGE:
                safeIntent.putExtra("source", "services");
                // The tagged intent is installed as this activity's intent so that getIntent()
                // returns the "source" extra; jumpToPayChange receives only this activity.
                setIntent(safeIntent);
                FunIconClickManager.jumpToPayChange(this);
                break;
            case MEMBERSHIP:
                MembershipCardAddJumpUtil.jumpByType(this, 1);
                break;
            case OLD_FUN_GRID_VIEW:
                jumpToFunIcon(safeIntent);
                break;
            case PETAL_PAY:
                FunIconClickManager.jumpToPetalPayBalance(this);
                break;
            default:
                break;
        }
    }

    public final void jumpToFunIcon(SafeIntent safeIntent) {
        // The item is built from five string extras, and any missing extra is left as null on the
        // item.
        FunIconConfigItem funIconConfigItem = new FunIconConfigItem();
        funIconConfigItem.setIcon(safeIntent.getStringExtra("icon"));
        funIconConfigItem.setUrl(safeIntent.getStringExtra("url"));
        funIconConfigItem.setExtAttr(safeIntent.getStringExtra("extAttr"));
        funIconConfigItem.setAction(safeIntent.getStringExtra("action"));
        funIconConfigItem.setClientVersion(safeIntent.getStringExtra("clientVersion"));
        new HandleItemClick(this, new FunIconClickManager(this)).handleItemClick(funIconConfigItem);
    }
}
