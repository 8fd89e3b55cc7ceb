/*
 * Base IEntranceHandler in which every callback does nothing and every boolean hook returns false,
 * meaning not handled. Subclasses override only the hooks they act on, such as doSupportedBefore,
 * interceptEntrance or handleTips.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;

public class DefaultHandler implements IEntranceHandler {

    @Override
    public boolean canFinishOnBack(Activity activity) {
        return false;
    }

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String status) {
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intant) {

    }

    @Override
    public boolean interceptEntrance(Activity activity, EntranceEvent mEntranceEvent, String status) {return false;}

    @Override
    public boolean onLoginChanged(Activity activity, boolean isLogin) { return false; }

    @Override
    public boolean canShowDialog(Activity activity) {
        return false;
    }

    @Override
    public boolean handleOnResume(Activity activity) { return false;}

    @Override
    public boolean handleOnPause(Activity activity) { return false;}

    @Override
    public boolean handleOnDestroy(Activity activity) {return  false;}

    /**
     * Tips are reported as unhandled unless a subclass overrides this, as the
     * ErrorDialogBaseHandler subclasses do for EntranceActivity hosts.
     */
    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) { return false;}

    @Override
    public boolean handleErrorText(Activity activity,String text){ return false;}
}
