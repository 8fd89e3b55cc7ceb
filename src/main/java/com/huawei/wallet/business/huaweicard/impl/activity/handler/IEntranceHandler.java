package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;

/**
 * Contract between the entrance activity and each per-action handler. In the handlers shown,
 * doSupportedBefore returns true only after it has started the target page and finished the
 * entrance activity, and false before anything is started. handleTips and handleErrorText return
 * true once they have shown or routed the message, and false when they leave it to the caller.
 * onBeforeStart and onAfterStart do nothing by default, so implementations override them only when
 * needed. Instances taken from the factory map are shared, so implementations should hold no
 * per-entrance state.
 */
public interface IEntranceHandler {
    /**
     * 业务层拦截入口行为
     *
     * @param activity      The current activity instance (EntranceActivity)
     * @param event cccard entrance info
     * @param statusString  cccard user state
     * @return Intercept or not
     */
    boolean interceptEntrance(final Activity activity, EntranceEvent event, String statusString);

    /**
     * 各业务根据不同的用户状态进行跳转
     *
     * @param activity      The current activity instance (EntranceActivity)
     * @param event cccard entrance info
     * @param statusString  cccard user state
     * @return deliver or not
     */
    boolean doSupportedBefore(Activity activity, EntranceEvent event, String statusString);

    /**
     * check the entrance is can finish
     *
     * @param entranceActivity The current activity instance (EntranceActivity)
     * @return finish or not
     */
    boolean canFinishOnBack(Activity entranceActivity);

    /**
     * check the activity is can show dialog
     *
     * @param entranceActivity The current activity instance (EntranceActivity)
     * @return show or not
     */
    boolean canShowDialog(Activity entranceActivity);

    /**
     * handle login status changed
     *
     * @param entranceActivity The current activity instance (EntranceActivity)
     * @param isLogEd          the login status
     * @return finish
     */
    boolean onLoginChanged(Activity entranceActivity, boolean isLogEd);

    /**
     * before start activity
     *
     * @param entranceActivity The current activity instance (EntranceActivity)
     * @param requestCode      request Code
     */
    default void onBeforeStart(Activity entranceActivity, int requestCode) {

    }

    /**
     * after start activity
     *
     * @param entranceActivity The current activity instance (EntranceActivity)
     * @param requestCode      request Code
     */
    default void onAfterStart(Activity entranceActivity, int requestCode) {

    }

    /**
     * handle onResume
     *
     * @param entranceActivity The current activity instance (EntranceActivity)
     * @return Running or interruption
     */
    boolean handleOnResume(final Activity entranceActivity);

    /**
     * handle onPause
     *
     * @param entranceActivity The current activity instance (EntranceActivity)
     * @return Running or interruption
     */
    boolean handleOnPause(final Activity entranceActivity);

    /**
     * handle onDestroy
     *
     * @param entranceActivity The current activity instance (EntranceActivity)
     * @return Running or interruption
     */
    boolean handleOnDestroy(final Activity entranceActivity);

    /**
     * handle tips
     *
     * @param activity activity instance
     * @param tipsInfo tips text and drainage
     * @return handle or not
     */
    boolean handleTips(Activity activity, TipsInfo tipsInfo);

    /**
     * handle error text
     *
     * @param activity              activity instance
     * @param cdcLiteCardErrorCodeEn error text
     * @return handle or not
     */
    boolean handleErrorText(Activity activity, String cdcLiteCardErrorCodeEn);

    /**
     * onActivityResult
     *
     * @param entranceActivity activity instance
     * @param requestCode      request Code
     * @param resultCode       result Code
     * @param intent           data
     */
    void onActivityResult(Activity entranceActivity, int requestCode, int resultCode, Intent intent);
}
