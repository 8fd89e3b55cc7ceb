/*
 * Keeps one process-wide helper that opens the children permission page and passes that page's
 * outcome back to whichever caller opened it last. Each gotoChildrenActivity overload stores the
 * caller's callback in the shared field and then starts the page; the second overload also passes
 * a business type and a flag as extras. The three result methods forward to the stored callback
 * and then clear it, so each stored callback hears at most one result. A success also records the
 * guardian token and the current time in the account manager before anything else.
 */
package com.huawei.petalpay.usercommon.function.facelive.helper;

import android.content.Context;
import android.content.Intent;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.facelive.activity.PetalPayChildrenActivity;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayChildrenCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Permission sign helper
 */
public class PetalPayChildrenHelper implements PetalPayChildrenCallBack {

    private static final String TAG = "PetalPayChildrenHelper";

    /**
     * The single pending listener shared by both launch overloads and all three result methods. A
     * later launch replaces an earlier one that has not been answered yet, and it is null once a
     * result has been forwarded.
     */
    private PetalPayChildrenCallBack mChildrenCallBack;

    private PetalPayChildrenHelper() {

    }

    /**
     * Holder idiom: INSTANCE is created once, when this nested class is first initialised, which
     * the JVM does thread-safely, normally on the first getInstance call.
     */
    public static class ChildrenHolder {
        public static final PetalPayChildrenHelper INSTANCE = new PetalPayChildrenHelper();

        private ChildrenHolder() {

        }
    }

    public static PetalPayChildrenHelper getInstance() {
        return ChildrenHolder.INSTANCE;
    }

    /**
     * jump to permission sign page
     *
     * @param context                 Page context
     * @param petalPayChildrenCallBack Page callbacks
     */
    public void gotoChildrenActivity(Context context, PetalPayChildrenCallBack petalPayChildrenCallBack) {

        LogPetalPay.info(TAG, "gotoChildrenActivity");

        // The callback is stored before the page starts, so a result passed back into this
        // helper's result methods while the page runs already has a target.
        this.setChildrenCallBack(petalPayChildrenCallBack);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, PetalPayChildrenActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * jump to permission sign page
     *
     * @param context                 Page context
     * @param petalPayChildrenCallBack Page callbacks
     * @param businessType              Authorized business type
     * @param canUseGuardianByPetal          Whether the guardian can be set through Petal
     */
    public void gotoChildrenActivity(Context context, PetalPayChildrenCallBack petalPayChildrenCallBack,
                                     String businessType, boolean canUseGuardianByPetal) {
        LogPetalPay.info(TAG, "gotoChildrenActivity");
        this.setChildrenCallBack(petalPayChildrenCallBack);
        SafeIntent intent = new SafeIntent(new Intent());
        // The page receives the business type and the guardian flag under these two keys, so
        // renaming either key changes what arrives.
        intent.putExtra("CHILDREN_BUSINESS_TYPE", businessType);
        intent.putExtra("CAN_GURDIAN_BY_PETAL", canUseGuardianByPetal);
        intent.setClass(context, PetalPayChildrenActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Cancel notification
     */
    @Override
    public void childrenCancel() {
        LogPetalPay.info(TAG, "childrenCancel");
        // With no stored callback the cancel is only logged, for example when a second result
        // comes after one was already delivered.
        if (mChildrenCallBack == null) {
            LogPetalPay.info(TAG, "childrenCancel mChildrenCallBack is null.");
            return;
        }
        mChildrenCallBack.childrenCancel();
        // Clearing after forwarding makes delivery one-shot: a repeated cancel, failure or success
        // finds null and stops at the check above.
        this.setChildrenCallBack(null);
    }

    /**
     * The monitoring page fails
     *
     * @param errorCode error code
     * @param errorMsg  error message
     */
    @Override
    public void childrenFailed(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "childrenFailed");
        if (mChildrenCallBack == null) {
            LogPetalPay.info(TAG, "childrenFailed mChildrenCallBack is null.");
            return;
        }
        mChildrenCallBack.childrenFailed(errorCode, errorMsg);
        this.setChildrenCallBack(null);
    }

    /**
     * Monitor page success
     *
     * @param guardianToken guardian token.
     * @param cardIndex card index
     */
    @Override
    public void childrenSuccess(String guardianToken, String cardIndex) {
        LogPetalPay.info(TAG, "childrenSuccess");

        // The authorization time and guardian token are written before the null check, so they are
        // stored even when no caller is waiting. The time is wall-clock milliseconds.
        PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext())
                .setCashierAuthorizationTime(System.currentTimeMillis());
        PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext())
                .setmGuardianToken(guardianToken);

        if (mChildrenCallBack == null) {
            LogPetalPay.info(TAG, "childrenSuccess mChildrenCallBack is null.");
            return;
        }
        mChildrenCallBack.childrenSuccess(guardianToken, cardIndex);
        this.setChildrenCallBack(null);
    }

    /**
     * Public, so a caller can also set or clear the pending listener directly without starting the
     * page.
     */
    public void setChildrenCallBack(PetalPayChildrenCallBack mChildrenCallBack) {
        this.mChildrenCallBack = mChildrenCallBack;
    }

}
